/*
 * Shows the routine hub screen. It inflates its layout, binds views, and reads the showDailyTasks
 * argument to decide whether the daily tasks entry is shown. Taps on daily tasks, morning routine
 * or evening routine push a coaching or routine fragment onto the child stack with an argument
 * bundle. The back button pops that stack.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ui.fragments.Coaching.CoachingFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine.MorningRoutineFragment;

public class RoutineGroupedFragment extends ChildStackFragment {
    private static final String TAG = "RoutineGrouped";
    @BindView(R.id.dailyTasksLayout)
    RelativeLayout dailyTasksLayout;
    /**
     * Stays false when the fragment has no arguments or lacks the key, so the daily tasks entry is
     * hidden by default.
     */
    boolean showDailyTasks ;
    public static final String SHOW_DAILY_TASKS_EXTRA = "showDailyTasks";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.routine_grouped_fragment, container, false);
        ButterKnife.bind(this, rootView);

        Bundle args = getArguments();
        if (args != null){
            showDailyTasks = args.getBoolean(SHOW_DAILY_TASKS_EXTRA);
        }

        // GONE rather than INVISIBLE, so a hidden daily tasks entry takes no space in the layout.
        if(showDailyTasks){
            dailyTasksLayout.setVisibility(View.VISIBLE);
        }else {
            dailyTasksLayout.setVisibility(View.GONE);
        }

        return rootView;
    }

    @OnClick(R.id.dailyTasksLayout)
    void dailyTask(){
        Bundle args = new Bundle();
        // The coaching screen opened from here always receives isGroupCoaching as true.
        args.putBoolean("isGroupCoaching",true);
        push(new CoachingFragment(),args);
    }

    @OnClick(R.id.morningRoutineLayout)
    void morningLayout() {
        Bundle args = new Bundle();
        // Both routine entries open the same fragment class, and only this flag tells them apart:
        // true here, false in eveningLayout.
        args.putBoolean("is_morning_routine", true);
        push(new MorningRoutineFragment(), args);
    }

    @OnClick(R.id.eveningRoutineLayout)
    void eveningLayout() {
        Bundle args = new Bundle();
        args.putBoolean("is_morning_routine", false);
        push(new MorningRoutineFragment(), args);
    }

    @OnClick(R.id.backBtn)
    void back(){
        pop();
    }
}
