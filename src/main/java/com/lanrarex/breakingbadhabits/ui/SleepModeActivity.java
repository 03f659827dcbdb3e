/*
 * Runs the sleep-tracking screen: onCreate logs an analytics event, tints the status bar, puts
 * SleepModeAlarmFragment in fragment_container, may start a bubble animation, shows an info dialog
 * and registers for connection-state callbacks. Fragment callbacks either push
 * SleepModeAlarmsListFragment onto the back stack, open AlarmSettingsActivity, or show or hide the
 * bubble view. Both fragments get the one SleepModeService made in init. The activity finishes
 * when EventBus reports tracking off or certain connection states, when the registrar reports
 * service states 0 to 2 or one alarm result, or when the user completes the slide action.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.model.Alarm;
import com.lanrarex.breakingbadhabits.model.event.ConnectionStateChangedEvent;
import com.lanrarex.breakingbadhabits.model.event.DisableSleepTrackingRequestedEvent;
import com.lanrarex.breakingbadhabits.model.event.SleepTrackingStateChangedEvent;
import com.lanrarex.breakingbadhabits.ui.fragments.SleepModeAlarmFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.SleepModeAlarmsListFragment;
import com.lanrarex.breakingbadhabits.ui.view.BubbleShowView;

import eightbitlab.com.blurview.BlurView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SleepModeActivity extends AppCompatActivity implements SleepModeAlarmFragment.OnFragmentInteractionListener, SleepModeAlarmsListFragment.OnFragmentInteractionListener, ConnectionStateInterface {

    public static final String TAG = "SleepModeActivity";

    /**
     * Gates the self-rescheduling bubble loop. spawnBubbles sets it true and onDestroy sets it
     * false, and it is checked both before posting and inside the posted runnable, so a pending
     * tick does nothing after destroy.
     */
    boolean continueSpawningBubbles;

    @BindView(R.id.bubble_show)
    BubbleShowView bubbleShowView;

    /**
     * Created once in init and handed to both fragments, so the alarm screen and the alarms list
     * share one instance.
     */
    private SleepModeService sleepModeService;

    /**
     * Holds the most recently shown info dialog so onDestroy can dismiss it.
     */
    private Dialog infoDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_mode);
        ButterKnife.bind(this);

        Log.i(TAG, "gonna log event sleep tracking is on");
        Bundle params = new Bundle();
        params.putString("email", Utilities.getAnalyticsEmail(this));
        FirebaseAnalytics.getInstance(this).logEvent("Sleep_Tracking_Is_On", params);

        // setStatusBarColor exists only from Lollipop, and it takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.sleep_start_color));
        }

        init();
        showInfoDialog();
        // Paired with removeConnectionStateCallback in onDestroy; onServiceStateChanged,
        // onAlarmStateChanged and the other ConnectionStateInterface methods arrive through this
        // registration.
        ServiceCallbackRegistrar.getInstance().registerConnectionStateCallback(this);

    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "on resume sleepmode act");

        // Registering in onResume and unregistering in onPause keeps the subscription balanced, so
        // the @Subscribe methods only run while the activity is in the foreground. EventBus
        // rejects a second register of the same subscriber, and this pairing avoids that.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the bubble loop: the runnable already posted on bubbleShowView sees the flag and
        // returns without spawning or rescheduling.
        continueSpawningBubbles = false;
        // Dismissing here keeps the dialog window from outliving the activity.
        if (infoDialog != null && infoDialog.isShowing()) {
            infoDialog.dismiss();
        }
        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so views inflated in this activity pass through its
        // inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    @Subscribe
    public void onSleepTrackingStateChanged(SleepTrackingStateChangedEvent event) {
        Log.i(TAG, "on sleep tracking state change in sleep activity");
        // Only a change to off closes the screen; an event reporting tracking on is ignored.
        if (!event.sleepTrackingOn) {
            finish();
        }
    }

    @Subscribe
    public void onConnectionStateChanged(ConnectionStateChangedEvent event) {
        Log.i(TAG, "in sleep, on connection state changed, state is " + event.state);
        // States 0 and 2 close the screen; any other state value leaves it open.
        if (event.state == 0 || event.state == 2) {
            finish();
        }
    }

    private void init() {
        sleepModeService = new SleepModeServiceImpl();

        ActivityManager activityManager =
                (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // totalMem is the device's total RAM in bytes, and the bubble animation starts only above
        // 1500 MB.
        long totalMemory = memoryInfo.totalMem;
        Log.i(TAG, "total memory is " + totalMemory);
        float megabytes = 0;
        if (totalMemory > 0) {
            // Integer division truncates to whole megabytes before rounding, so the result never
            // has a fraction. For example, 2,147,483,648 bytes gives 2048, times 10 is 20480, and
            // rounded and divided by 10.0 that is 2048.0, which passes the 1500 check. A totalMem
            // of 0 leaves the value at 0, so no bubbles spawn.
            megabytes =
                    (float) (Math.round((totalMemory / (1024 * 1024)) * 10) / 10.0);
        }
        Log.i(TAG, "total mbs are " + megabytes);
        if (megabytes > 1500) {
            spawnBubbles();
        }

        // Added without a back stack entry, so this is the root screen, which onBackPressed never
        // pops.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, SleepModeAlarmFragment.newInstance(sleepModeService)).commit();

    }

    private void spawnBubbles() {
        continueSpawningBubbles = true;
        spawnBubblesRec();
    }

    /**
     * Each call posts one delayed tick; the tick spawns a bubble and calls this again, giving one
     * bubble about every 2150 ms until the flag is cleared. The next call runs later on the main
     * looper, so the call stack does not grow.
     */
    private void spawnBubblesRec() {

        if(!continueSpawningBubbles) return;

        bubbleShowView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!continueSpawningBubbles) return;
                // Two independent draws decide the colour: green with probability 0.33, yellow
                // 0.67 × 0.33 ≈ 0.22, and orange the remaining ≈ 0.45.
                if (Math.random() < 0.33) {
                    bubbleShowView.spawnBubble(BubbleShowView.Circle.GREEN);
                } else if (Math.random() < 0.33) {
                    bubbleShowView.spawnBubble(BubbleShowView.Circle.YELLOW);
                } else {
                    bubbleShowView.spawnBubble(BubbleShowView.Circle.ORANGE);
                }
                spawnBubblesRec();
            }
        }, 2150);

    }


    @Override
    public void onBackPressed() {
        // Back only pops fragments. With the alarms list on the stack it returns to the alarm
        // fragment; on the root screen it does nothing, so back never closes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        }
    }

    @Override
    public void onAddAlarmButtonClick() {
        goToAlarmsListFragment();
    }

    @Override
    public void onChangeButtonClick() {

        goToAlarmsListFragment();

    }

    @Override
    public void onSlideActionComplete() {
        // Posts the disable request and closes the screen at once, without waiting for a
        // SleepTrackingStateChangedEvent.
        EventBus.getDefault().post(new DisableSleepTrackingRequestedEvent());
        finish();
    }

    @Override
    public void onInfoClick() {
        showInfoDialog();
    }

    @Override
    public void onShowBubbles() {
        bubbleShowView.setVisibility(View.VISIBLE);
    }


    private void goToAlarmsListFragment() {

        // Replaces the current fragment and records the change as "alarms list". onBackPressed,
        // and so onCancelButtonClick and onSaveButtonClick, pop back to the alarm fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.
                fragment_container, SleepModeAlarmsListFragment.newInstance(sleepModeService)).addToBackStack("alarms list").commit();
    }

    void showInfoDialog() {
        // A one-element array lets the anonymous listeners below flip the shared expanded state,
        // since they can only capture final locals; each new dialog starts collapsed.
        final boolean[] isSnoozeStopExpanded = {false};
        final Dialog dialog = new Dialog(this);
        // Each call builds a fresh dialog and replaces this reference; it runs from onCreate and
        // again from onInfoClick.
        infoDialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.sleep_info_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        BlurView blurView = dialog.findViewById(R.id.blurView);


        View decorView = getWindow().getDecorView();

        // ViewGroup you want to start blur from. Choose root as close to BlurView in hierarchy as possible.
        View rootView = decorView.findViewById(android.R.id.content);

        // Optional:
        // Set drawable to draw in the beginning of each blurred frame (Optional).
        // Can be used in case your layout has a lot of transparent space and your content
        // gets a too low alpha value after blur is applied.
        Drawable windowBackground = decorView.getBackground();

        blurView.setupWith(rootView)
                .windowBackground(windowBackground)
                .blurRadius(10f);


        /*Initalize views and add its attributes*/

        Button okay = dialog.findViewById(R.id.okayBtn);
        final ImageView snoozeStopImg = dialog.findViewById(R.id.snoozeStopImg);
        final ImageView snoozeStopArrow = dialog.findViewById(R.id.snoozeStopArrow);
        final RelativeLayout snoozeStopLayout = dialog.findViewById(R.id.snoozeStopLayout);
        LatoRegularTextView _text = dialog.findViewById(R.id.text_);

        // ORs in the underline flag so the existing paint flags are kept.
        _text.setPaintFlags( _text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Tapping the header toggles the section. Expanding shows the up arrow and the image, and
        // collapsing shows the down arrow and hides the image. The analytics event is logged only
        // when expanding.
        snoozeStopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSnoozeStopExpanded[0]) {

                    snoozeStopArrow.setBackgroundResource(R.drawable.down_arrow);
                    snoozeStopImg.setVisibility(View.GONE);

                } else {

                    snoozeStopArrow.setBackgroundResource(R.drawable.up_arrow);
                    snoozeStopImg.setVisibility(View.VISIBLE);

                    Bundle params = new Bundle();
                    params.putString("email", Utilities.getAnalyticsEmail(SleepModeActivity.this));
                    FirebaseAnalytics.getInstance(SleepModeActivity.this).logEvent("Home_Sleep_TrackingIsOn_HTSOrStopAnAlarm", params);

                }
                // XOR with true flips the flag after the views have been set for the new state.
                isSnoozeStopExpanded[0] ^= true;
            }
        });


        // The same toggle as the header listener, sharing the same flag. The image is visible only
        // while the section is expanded, so tapping it collapses the section.
        snoozeStopImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSnoozeStopExpanded[0]) {

                    snoozeStopArrow.setBackgroundResource(R.drawable.down_arrow);
                    snoozeStopImg.setVisibility(View.GONE);

                } else {

                    snoozeStopArrow.setBackgroundResource(R.drawable.up_arrow);
                    snoozeStopImg.setVisibility(View.VISIBLE);

                    Bundle params = new Bundle();
                    params.putString("email", Utilities.getAnalyticsEmail(SleepModeActivity.this));
                    FirebaseAnalytics.getInstance(SleepModeActivity.this).logEvent("Home_Sleep_TrackingIsOn_HTSOrStopAnAlarm", params);

                }
                isSnoozeStopExpanded[0] ^= true;
            }
        });


        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                params.putString("email", Utilities.getAnalyticsEmail(SleepModeActivity.this));
                FirebaseAnalytics.getInstance(SleepModeActivity.this).logEvent("Home_Sleep_Sleep_TrackingIsOn_Got_It", params);

                dialog.dismiss();
            }
        });


        dialog.show();
    }

    @Override
    public void onCancelButtonClick() {
        // Cancel and save both just pop the back stack, returning from the alarms list to the
        // alarm fragment.
        onBackPressed();
    }

    @Override
    public void onSaveButtonClick() {
        onBackPressed();
    }

    @Override
    public void onCreateNewAlarmButtonClick() {

        Log.i(TAG, "on new alarm clicked");

        // fromSleep marks the launch as coming from this screen; onAlarmClick also passes the
        // alarm's id under "edit-alarm-index".
        Intent i = new Intent(this, AlarmSettingsActivity.class);
        i.putExtra("fromSleep", true);
        startActivity(i);

    }

    @Override
    public void onAlarmClick(Alarm alarm) {
        Intent i = new Intent(this, AlarmSettingsActivity.class);
        i.putExtra("edit-alarm-index", alarm.getId());
        i.putExtra("fromSleep", true);
        startActivity(i);
    }

    @Override
    public void onHideBubbles() {
        bubbleShowView.setVisibility(View.GONE);
    }

    @Override
    public void onServiceStateChanged(int newState) {

        // runOnUiThread makes finish run on the main thread, whichever thread calls this method.
        runOnUiThread(new Runnable() {
            @Override

            public void run() {
                // Each handled state, 0, 1 and 2, finishes the activity; any other value does
                // nothing.
                switch (newState) {
                    case 0:
                        finish();
                        break;
                    case 1:
                        finish();
                        break;
                    case 2:
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    public void onAlarmStateChanged(int alarmType, int action, int result, int value, byte []payload) {
        // Only type 8 with action 2 and result 0 closes the screen; value and payload are not
        // examined.
        if(alarmType == 8 && action == 2 && result == 0) {
            finish();
        }
    }


    @Override
    public void onEnableSleepTrackingResult(boolean state) {


    }

    @Override
    public void onReadingSleepTrackingData(boolean success, boolean syncing) {

    }

    @Override
    public void onReadingZapLogData(boolean success, boolean syncing) {

    }


    @Override
    public void onVibrateButtonClick() {

    }

    @Override
    public void onBeepButtonClick() {

    }

    @Override
    public void onZapButtonClick() {

    }


    @Override
    public void onJacksButtonClick() {

    }

    @Override
    public void onZapsButtonClick() {

    }

    @Override
    public void onSharingButtonClick() {

    }

    @Override
    public void progressBarIndicator(boolean show, String text) {

    }

    @Override
    public void onPercentageUpdate(int percentage, String syncingText) {

    }
}
