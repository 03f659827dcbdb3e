/*
 * Shows a morning or evening routine screen, chosen by a boolean argument, with three pages
 * (tasks, bet, stats) in a pager and a device battery icon in the top panel. onCreateView inflates
 * and binds the views, reads the flag, sets the panel art, draws the battery icon from stored
 * state and builds the pager adapter, which passes the same flag to every page. Tab clicks move
 * the pager, and the page-change listener then updates the tab dividers and swipe paging. The
 * fragment listens for connection-state callbacks only between onResume and onPause, and it
 * redraws the battery icon on the UI thread when the state changes.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.CustomViewPager;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.model.event.BatteryLifeChangedEvent;
import com.lanrarex.breakingbadhabits.model.event.TabLayoutChangeEvent;
import com.lanrarex.breakingbadhabits.ui.FragmentHostInterface;
import com.lanrarex.breakingbadhabits.ui.fragments.ChildStackFragment;

import org.greenrobot.eventbus.EventBus;

public class MorningRoutineFragment extends ChildStackFragment implements ConnectionStateInterface {

    private static final String TAG = "MorningRoutine";

    @BindView(R.id.top)
    RelativeLayout topPanel;

    @BindView(R.id.pager)
    CustomViewPager pager;

    @BindView(R.id.taskTab)
    LinearLayout taskTab;

    @BindView(R.id.taskDivider)
    ImageView taskDivider;

    @BindView(R.id.betTab)
    LinearLayout betTab;

    @BindView(R.id.betDivider)
    ImageView betDivider;

    @BindView(R.id.statsTab)
    LinearLayout statsTab;

    @BindView(R.id.statsDivider)
    ImageView statsDivider;

    PagerAdapter pagerAdapter;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.remoteIcon)
    ImageView remoteIcon;

    @BindView(R.id.panelImage)
    ImageView panelImage;

    /**
     * Defaults to false, so a fragment created without arguments shows the evening art and hands
     * false to its pages.
     */
    boolean isMorningRoutine = false;

    public final static String IS_MORNING_ROUTINE = "is_morning_routine";

    public final static int EVENING_ROUTINE_REMINDER_1ST_ID = 9370;
    public final static int EVENING_ROUTINE_REMINDER_2ND_ID = 9380;
    public final static int EVENING_ROUTINE_REMINDER_3RD_ID = 9390;

    public final static int MORNING_ROUTINE_REMINDER_1ST_ID = 9470;
    public final static int MORNING_ROUTINE_REMINDER_2ND_ID = 9480;
    public final static int MORNING_ROUTINE_REMINDER_3RD_ID = 9490;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.morning_routine_fragment, container, false);

        // Binding must happen before setMorningOrNightMode, setBatteryIcon and the pager setup,
        // because all of them use the bound view fields.
        ButterKnife.bind(this, view);

        EventBus.getDefault().post(new TabLayoutChangeEvent(false));

        // getArguments returns null when no bundle was set; in that case the evening default
        // stays.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isMorningRoutine = bundle.getBoolean(IS_MORNING_ROUTINE);
        }
        Log.i(TAG, "morning routine,yo: " + isMorningRoutine);
        setMorningOrNightMode();

        // Draws the icon at once from the last stored battery level and the current connection
        // flag, so the panel is filled before any service callback arrives.
        setBatteryIcon(new BatteryLifeChangedEvent(Utilities.getLastBatteryLevel(getActivity()), ServiceCallbackRegistrar.getInstance().isConnected()));

        // Uses the child fragment manager so the page fragments are nested under this fragment and
        // not under the activity.
        pagerAdapter = new PagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every page alive once it is created, so switching
        // tabs does not rebuild them.
        pager.setOffscreenPageLimit(2);
        // Swiping starts disabled because page 0 is shown first; setTabsUi turns it on for the
        // other pages.
        pager.setPagingEnabled(false);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.i(TAG, "on page scrolled");
            }

            @Override
            public void onPageSelected(int position) {
                // Runs for both tab clicks and swipes, so dividers and paging stay in step
                // whichever way the page changed.
                setTabsUi(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.i(TAG, "on page scrolled");
            }
        });

        return view;
    }

    void setMorningOrNightMode() {
        if (isMorningRoutine) {
            panelImage.setImageResource(R.drawable.morning_sun);
            topPanel.setBackground(getActivity().getResources().getDrawable(R.drawable.morning_routine_gradient));
        } else {
            panelImage.setImageResource(R.drawable.evening_routine_moon);
            topPanel.setBackground(getActivity().getResources().getDrawable(R.drawable.evening_routine_gradient));
        }
    }

    /**
     * Builds a new page fragment on demand for positions 0 to 2, each carrying the routine flag in
     * its arguments.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // This first instance is replaced for every position from 0 to 2; it is kept only for
            // a position outside that range, which getCount does not produce.
            Fragment fragment = new TasksMorningRoutineFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean(IS_MORNING_ROUTINE, isMorningRoutine);
            switch(position) {
                case 0:
                    fragment = new TasksMorningRoutineFragment();
                    break;
                case 1:
                    fragment = new BetMorningRoutineFragment();
                    break;
                case 2:
                    fragment = new StatsMorningRoutineFragment();
                    break;
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "OBJECT " + (position + 1);
        }

        @Override
        public int getCount() {
            // Must agree with the cases in getItem and setTabsUi, and with the offscreen limit set
            // in onCreateView.
            return 3;
        }
    }


    /**
     * Swiping is off on the tasks page and on for the bet and stats pages, so a user on page 1 or
     * 2 can swipe but cannot swipe away from page 0.
     */
    void setTabsUi(int position) {
        if(position == 0) {
            pager.setPagingEnabled(false);
        } else {
            pager.setPagingEnabled(true);
        }
        switch (position) {
            case 0:
                taskDivider.setVisibility(View.VISIBLE);
                betDivider.setVisibility(View.INVISIBLE);
                statsDivider.setVisibility(View.INVISIBLE);
                break;
            case 1:
                taskDivider.setVisibility(View.INVISIBLE);
                betDivider.setVisibility(View.VISIBLE);
                statsDivider.setVisibility(View.INVISIBLE);
                break;
            case 2:
                taskDivider.setVisibility(View.INVISIBLE);
                betDivider.setVisibility(View.INVISIBLE);
                statsDivider.setVisibility(View.VISIBLE);
                break;
            // Any unexpected position falls back to the tasks-tab look.
            default:
                taskDivider.setVisibility(View.VISIBLE);
                betDivider.setVisibility(View.INVISIBLE);
                statsDivider.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * setCurrentItem fires onPageSelected only when the page actually changes, so tapping the
     * current tab leaves the UI unchanged.
     */
    @OnClick(R.id.taskTab)
    void taskTabClicked() {
        pager.setCurrentItem(0);
    }

    @OnClick(R.id.betTab)
    void coachTabClicked() {
        pager.setCurrentItem(1);
    }

    @OnClick(R.id.statsTab)
    void settingsTabClicked() {
        pager.setCurrentItem(2);
    }

    /**
     * The cast throws ClassCastException if the host activity does not implement
     * FragmentHostInterface.
     */
    @OnClick(R.id.remoteIcon)
    void remoteClicked() {
        ((FragmentHostInterface) getActivity()).showHideRemote();
    }

    @OnClick(R.id.backArrow)
    void back() {
        pop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so state callbacks reach this fragment only while it
        // is resumed.
        ServiceCallbackRegistrar.getInstance().registerConnectionStateCallback(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);
    }

    // set battery up
    private void setBatteryIcon(BatteryLifeChangedEvent event) {

        // Safety check
        if (!isAdded()) {
            // Bails out when the fragment is detached, because the bound views and resources
            // belong to an attached fragment.
            return;
        }

        Log.i(TAG, "in set battery icon");

        // Stays 0 when the device is connected but the level is below -1 or above 100, since no
        // branch matches.
        int icon = 0;

        if (event.isConnected) {
            // Each band shows the next higher icon: a level of 45 falls in 40 to 59 and gets
            // device_60_perc, a level of 5 gets device_0_perc, and 100 gets device_100_battery.
            int perc = event.life;
            if (perc == -1)
                icon = R.drawable.device_disconnected;
            // This chain is a separate if and not an else-if, but -1 matches none of its ranges,
            // so device_disconnected set just above remains.
            if (perc >= 0 && perc < 10)
                icon = R.drawable.device_0_perc;
            else if (perc >= 10 && perc < 20)
                icon = R.drawable.device_20_perc;
            else if (perc >= 20 && perc < 40)
                icon = R.drawable.device_40_perc;
            else if (perc >= 40 && perc < 60)
                icon = R.drawable.device_60_perc;
            else if (perc >= 60 && perc < 80)
                icon = R.drawable.device_80_perc;
            else if (perc >= 80 && perc <= 100)
                icon = R.drawable.device_100_battery;
        } else {
            // When the device is not connected, the stored level is ignored.
            icon = R.drawable.device_disconnected_new;
        }
        remoteIcon.setImageResource(icon);
    }

    /**
     * Left empty; the interface requires it but this screen does not react to alarm changes.
     */
    @Override
    public void onAlarmStateChanged(int alarmId, int type, int beforeSnoozeBrightness, int atSnoozeBrightness, byte[] alarmData) {

    }

    @Override
    public void onServiceStateChanged(final int newState) {

        // Safety check
        if (!isAdded()) {
            return;
        }

        // The callback is not assumed to arrive on the main thread, so the icon update is posted
        // to the UI thread, where setBatteryIcon checks isAdded again.
        getActivity().runOnUiThread(new Runnable() {

            public void run() {
                // refresh the battery icon when the device connects or disconnects
                switch (newState) {
                    // Only states 0 and 5 cause a refresh; both rebuild the event from the stored
                    // level and the current connection flag, and any other state is ignored.
                    case 0:
                        setBatteryIcon(new BatteryLifeChangedEvent(Utilities.getLastBatteryLevel(getActivity()), ServiceCallbackRegistrar.getInstance().isConnected()));
                        break;
                    case 5:
                        setBatteryIcon(new BatteryLifeChangedEvent(Utilities.getLastBatteryLevel(getActivity()), ServiceCallbackRegistrar.getInstance().isConnected()));
                        break;
                }
            }
        });
    }

    /**
     * The remaining interface callbacks are left empty; this screen only redraws the battery icon
     * on service state changes.
     */
    @Override
    public void progressBarIndicator(boolean visibility, String message) {

    }

    @Override
    public void onReadingZapLogData(boolean succeeded, boolean endOfLog) {

    }

    @Override
    public void onReadingSleepTrackingData(boolean succeeded, boolean endOfLog) {

    }

    @Override
    public void onPercentageUpdate(int percentage, String message) {

    }

    @Override
    public void onEnableSleepTrackingResult(boolean succeeded) {

    }
}
