/*
 * Shows the coaching tasks for one day. It reads a millisecond timestamp from the launching
 * intent, passes it as the "date" argument to a TaskSectionedCoachingFragment in the fragment_view
 * container, and closes when back is tapped.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Coaching;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.R;

import java.util.Calendar;

public class GroupCoachingTaskActivity extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_coaching_task);

        ButterKnife.bind(this);

        Intent intent = getIntent();
        long date = 0;

        if(intent != null){
            // If the intent has no "date" extra, the current time is used instead.
            date = intent.getLongExtra("date",Calendar.getInstance().getTimeInMillis());
        }

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, and replacing it here would discard its state.
        if(savedInstanceState == null){
            Bundle bundle = new Bundle();
            bundle.putLong("date",date);
            TaskSectionedCoachingFragment mFragment = new TaskSectionedCoachingFragment();
            mFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_view,mFragment).commit();
        }

    }

    @OnClick(R.id.back)
    void back(){
        finish();
    }
}
