/*
 * Runs the sleep screen. It groups stored sleep sessions into nights and turns the selected night
 * into chart points, stage totals and arc values. It also keeps the sleep-tracking, light-sleep,
 * auto-sleep and bed-time reminder switches in step with the connected device. onCreateView groups
 * nights with setSleepNights, then runInBackgroundSleepGraph computes the first night on a worker
 * thread and draws it on the UI thread; the arrows, broadcasts and service callbacks repeat that
 * compute-then-draw sequence. The fields sleepSessions, sleepIndex and sleepValues carry state
 * between these steps, and calculateSleepTrackingDataOfDate must fill sleepValues before
 * setSleepGraph reads it. Device commands go through the ServiceCallbackRegistrar singleton, and
 * their results come back through the implemented callback interfaces, which update the switches
 * and dismiss the progress dialog.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.AlarmUtils;
import com.lanrarex.breakingbadhabits.AutomaticReadDataUtils;
import com.lanrarex.breakingbadhabits.BedTimeReminderDialog;
import com.lanrarex.breakingbadhabits.BulkSyncApisManager;
import com.lanrarex.breakingbadhabits.CustomScrollView;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.LanrarexGattAttributes;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ReminderManager;
import com.lanrarex.breakingbadhabits.ReminderUtilities;
import com.lanrarex.breakingbadhabits.ScrollViewListener;
import com.lanrarex.breakingbadhabits.SharedPrefUtils;
import com.lanrarex.breakingbadhabits.SleepUtilities;
import com.lanrarex.breakingbadhabits.SlideActionView;
import com.lanrarex.breakingbadhabits.SlidePercentageView;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.UpgradeResponse;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.PairingCallbackInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.interfaces.AddSleepPointsInterface;
import com.lanrarex.breakingbadhabits.manager.SleepTrackingNotifier;
import com.lanrarex.breakingbadhabits.model.Alarm;
import com.lanrarex.breakingbadhabits.model.BedTimeReminder;
import com.lanrarex.breakingbadhabits.model.LanrarexSettings;
import com.lanrarex.breakingbadhabits.model.SleepData;
import com.lanrarex.breakingbadhabits.model.SleepSession;
import com.lanrarex.breakingbadhabits.model.event.BatteryLifeChangedEvent;
import com.lanrarex.breakingbadhabits.model.event.DeleteAllDataEvent;
import com.lanrarex.breakingbadhabits.model.event.DisableSleepTrackingRequestedEvent;
import com.lanrarex.breakingbadhabits.model.event.OnNewSleepDataFetched;
import com.lanrarex.breakingbadhabits.model.event.ShowHideProgressOverlayEvent;
import com.lanrarex.breakingbadhabits.ui.FragmentHostInterface;
import com.lanrarex.breakingbadhabits.ui.LowBatteryDialog;
import com.lanrarex.breakingbadhabits.ui.MainActivity;
import com.lanrarex.breakingbadhabits.ui.OtaNewFlowActivity;
import com.lanrarex.breakingbadhabits.ui.ProgressDialogBuilder;
import com.lanrarex.breakingbadhabits.ui.UpgradeInfoActivity;
import com.lanrarex.breakingbadhabits.ui.view.SleepProgressView;
import com.lanrarex.breakingbadhabits.utils.UtilitiesV3;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SleepFragment extends ChildStackFragment
    implements ConnectionStateInterface, PairingCallbackInterface, CompoundButton.OnCheckedChangeListener {

  public static final String TAG = "FragmentSleep";
  /**
   * Top of the left axis for nights from automatic tracking. Plot values above 100 are squeezed as
   * (v - 100) * 0.13 + 100, so a raw 250 becomes 119.5 and still fits under 121. Other nights use
   * a top of 7, which matches the cap of 7 in the raw and plot renderers.
   */
  public static final float AUTO_SLEEP_MAX_VALUE = 121;
  /**
   * Created on each onResume to flash the connection or battery banner every two minutes, and
   * cancelled in onPause. A new instance is needed each time because a cancelled java.util.Timer
   * cannot schedule again.
   */
  Timer connectionWarningTimer;
  @BindView(R.id.sleepGraph) LineChart sleepChart;
  @BindView(R.id.sleepTrackingSwitch) Switch sleepTrackingSwitch;
  private RecyclerView.Adapter mAdapterCalendar;
  @BindView(R.id.graphsLayout) RelativeLayout mainGraphLayout;
  @BindView(R.id.sleepReminderlayout) LinearLayout sleepReminderlayout;
  @BindView(R.id.sleepSwitchLayout) LinearLayout sleepSwitchLayout;
  @BindView(R.id.sleepSlidePercentage) SlidePercentageView sleepSlidePercentage;
  @BindView(R.id.sleepHoursText) LatoRegularTextView sleepHoursText;
  @BindView(R.id.notificationTimeText) LatoHeavyTextView notificationTimeText;
  @BindView(R.id.notificationDays) LatoRegularTextView notificationDays;
  @BindView(R.id.sleepProgressView) RelativeLayout sleepProgressLayout;
  @BindView(R.id.toolbarDivider) ImageView toolbarDivider;
  @BindView(R.id.bedTimeReminderSwitch) Switch bedTimeReminderSwitch;
  @BindView(R.id.sleepCurrentTime) LatoRegularTextView sleepCurrentTime;
  @BindView(R.id.sleepDay) LatoRegularTextView sleepDayText;
  @BindView(R.id.totalSleepDuration) LatoHeavyTextView totalSleepDuration;
  @BindView(R.id.sleep_awakeText) TextView sleepAwakeText;
  @BindView(R.id.sleep_deepText) TextView sleepDeepText;
  @BindView(R.id.sleep_lightText) TextView sleepLightText;
  @BindView(R.id.connectionWarning) Button connectionWarning;
  @BindView(R.id.hoursSleptText) LatoRegularTextView hoursSleptText;
  @BindView(R.id.getMySleepDataBtn) LatoRegularButton getMySleepDataBtn;
  @BindView(R.id.bedTimeLeftText) LatoHeavyTextView bedTimeLeftText;
  @BindView(R.id.sleepBelowText) LatoRegularTextView sleepBelowText;
  @BindView(R.id.wakeUpTimeText) LatoRegularTextView wakeUpTimeText;
  @BindView(R.id.sleepProgressArc) SleepProgressView sleepProgressArc;
  @BindView(R.id.sleepStartHourText) LatoMediumTextView sleepStartHourText;
  @BindView(R.id.sleepEndHourText) LatoMediumTextView sleepEndHourText;
  @BindView(R.id.sleepBelowOverlayLayout) LinearLayout sleepBelowOverlayLayout;
  @BindView(R.id.startTimeSleep) TextView startTimeSleepText;
  @BindView(R.id.endTimeSleep) TextView endTimeSleepText;
  @BindView(R.id.midTimeSleep) TextView midTimeSleepText;
  @BindView(R.id.sleepBelowLayout) RelativeLayout sleepBelowLayout;
  @BindView(R.id.sleepGraphLayout) LinearLayout sleepGraphLayout;
  @BindView(R.id.scrollDiscriptionLayout) RelativeLayout scrollDiscriptionLayout;
  @BindView(R.id.graph) RelativeLayout sleepGraphLayoutMain;
  @BindView(R.id.sleepInsightLayout) LinearLayout sleepInsightLayout;
  @BindView(R.id.settingsIcon) ImageView settingsIcon;
  @BindView(R.id.settingsText) LatoRegularTextView settingsText;
  @BindView(R.id.bedTimeText) LatoHeavyTextView bedTimeText;
  @BindView(R.id.progressBar) ProgressBar progressBar;
  @BindView(R.id.sleepForwardArrow) LinearLayout sleepForwardArrow;
  @BindView(R.id.sleepBackwardArrow) LinearLayout sleepBackwardArrow;
  @BindView(R.id.sleepValidCircle) ImageView sleepValidCircle;
  @BindView(R.id.stop_sleep_mode_slider) SlideActionView sleepModeSlider;
  @BindView(R.id.mainScroll) CustomScrollView scrollView;
  @BindView(R.id.lightSleepSwitch) Switch lightSleepSwitch;
  @BindView(R.id.lightSleepLayout) LinearLayout lightSleepLayout;
  @BindView(R.id.autoSleepSwitch) Switch autoSleepSwitch;
  @BindView(R.id.autoSleepLayout) LinearLayout autoSleepLayout;
  @BindView(R.id.readAutoSleepBtn) LatoRegularButton readAutoSleepBtn;
 @BindView(R.id.toolbar) Toolbar toolbar;
  /**
   * Set asynchronously by CheckIfUserIsUpgradedOrNot, either from the server callback or from the
   * stored purchase key.
   */
  boolean isLanrarexUpgraded = false;
  boolean isDiscoverLanrarex = false;
  /**
   * Position in sleepSessions of the night on screen. setSleepNights resets it to 0, the backward
   * arrow raises it and the forward arrow lowers it, never below 0. Every renderer reads
   * sleepSessions.get(sleepIndex), so it must stay below sleepSessions.size();
   * calculateSleepTrackingDataOfDate checks this before anything else.
   */
  int sleepIndex = 0;
  /**
   * Chart entries for the selected night. The calculate and render methods clear and refill it,
   * possibly on the worker thread started by runInBackgroundSleepGraph. setSleepGraph and setData
   * then read it on the UI thread to build the line and its circle colours.
   */
  ArrayList<Entry> sleepValues = new ArrayList<>();
  /**
   * Progress dialog shown while tracking is being enabled or data is being read. The result
   * callbacks dismiss it, and onPercentageUpdate writes progress into it.
   */
  ProgressDialogBuilder pd;
  /**
   * Local copy of the tracking state, which decides the slider text and handle side. It is set
   * from the device settings object at creation and in onDoneReading, flipped by
   * enableSleepForLanrarex2, and forced to false by the toggle broadcast and the failure
   * callbacks.
   */
  boolean isSleepTrackingOn = false;
  boolean wasDiscoverLanrarexShown = false;
  BedTimeReminder bedTimeReminder;
  List<Calendar> sleepDays = new ArrayList<>();
  /**
   * Nights built by checkIfGraphIsInSleepTimeRange. Sessions with a MAC address that share a
   * bed-time window are merged into one entry, whose allIds list the stored sessions it covers.
   * The field stays null until setSleepNights runs.
   */
  List<SleepSession> sleepSessions;
  RecyclerView.ItemDecoration itemDecoration;
  private RecyclerView.LayoutManager mLayoutManager;
  /**
   * Root view kept so onDestroy can pass it to Utilities.unbindDrawables and then drop the
   * reference.
   */
  View v;

  /**
   * Light-sleep toggle. Lanrarex S devices only keep the choice locally. Other devices have it
   * written to the device and then checked again after a delay.
   */
  CompoundButton.OnCheckedChangeListener lightSleepCheckChanged = new CompoundButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      if (ServiceCallbackRegistrar.getInstance().isConnected() &&
          checkIfDeviceLanrarex2AndLightSleepVersion(getActivity())) {
        if (ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()) {
          Utilities.saveHasLightSleepEnabledForLanrarex2(getActivity(),isChecked);
        } else {
          LanrarexSettings newLanrarexSetting = ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj();
          newLanrarexSetting.setLightSleep(isChecked);
          // Devices other than Lanrarex S get the settings object written back with light sleep
          // set to the new value. checkIfLightSleepEnabled then re-reads the device to confirm the
          // write.
          ServiceCallbackRegistrar.getInstance().takeHandMovementAndDoubleClickActionNew((byte) 4, newLanrarexSetting);
          checkIfLightSleepEnabled(isChecked);
        }
      } else { //either not connected or not v.2 and not compatible version
        // The switch goes back to its former state with the listener detached, so the revert does
        // not run this method again or send anything to the device.
        lightSleepSwitch.setOnCheckedChangeListener(null);
        lightSleepSwitch.setChecked(!isChecked);
        lightSleepSwitch.setOnCheckedChangeListener(lightSleepCheckChanged);
        if (ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()) {
          Toast.makeText(getActivity(),"This feature is not available in your Lanrarex",Toast.LENGTH_SHORT).show();
        }
      }
    }
  };

  /**
   * Auto-sleep toggle. When a device is connected, the choice is stored in preferences and sent
   * with setAutoSleepState; setAutoSleepSwitch later restores the switch from that stored value.
   * When nothing is connected, the switch is reverted with the listener detached, and Lanrarex S
   * users also get a toast.
   */
  CompoundButton.OnCheckedChangeListener autoSleepCheckChanged = new CompoundButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      if (ServiceCallbackRegistrar.getInstance().isConnected()) {
        SharedPrefUtils.Sleep.saveIsAutoSleepEnabled(getActivity(),isChecked);
        ServiceCallbackRegistrar.getInstance().setAutoSleepState(isChecked);
      } else {
        autoSleepSwitch.setOnCheckedChangeListener(null);
        autoSleepSwitch.setChecked(!isChecked);
        autoSleepSwitch.setOnCheckedChangeListener(autoSleepCheckChanged);
        if (ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()) {
          Toast.makeText(getActivity(),"This feature is not available in your Lanrarex",Toast.LENGTH_SHORT).show();
        }
      }
    }
  };



  /**
   * Receives the update_toggle action. It forces the tracking switch and the local flag off, then
   * refreshes the slider and the alarm-dependent hint. The listener is detached while unchecking,
   * so onCheckedChanged does not send a disable command.
   */
  private BroadcastReceiver mMessageReceiverSleepToggle = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      Log.i(TAG, "in sleep tracking switch update  receiver");
      sleepTrackingSwitch.setOnCheckedChangeListener(null);
      sleepTrackingSwitch.setChecked(false);
      sleepTrackingSwitch.setOnCheckedChangeListener(SleepFragment.this);
      isSleepTrackingOn = false;
      setSleepSlider();
      setSleepTrackingDescription();
    }
  };
  /**
   * Receives broadcast_update_list-logs. Only an intent that carries SleepUtilities.IS_SLEEP_EXTRA
   * triggers any work: nights are regrouped with sleepIndex back at 0, then the first night is
   * computed and drawn. LocalBroadcastManager delivers on the main thread, so this computation
   * runs on the UI thread, unlike the first one in onCreateView.
   */
  private BroadcastReceiver mMessageReceiverUpdateList = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      Log.i(TAG, "in push log update broadcast");

      // Stops once the fragment is detached, because every step below goes through getActivity and
      // the bound views.
      if (!isAdded() || intent == null) return;

      if (intent.hasExtra(SleepUtilities.IS_SLEEP_EXTRA)) {
        // means a new sleep session came
        Log.i(TAG, "going to call set sleep again from on recive");
        setSleepNights();
        calculateSleepTrackingDataOfDate();
        setSleepGraph();
      } else if (intent.hasExtra("isZap") && intent.getBooleanExtra("isZap", false)) {
        Log.i(TAG, "----inside is zap,going to update graph too");
      } else {
        Log.i(TAG, "----inside NOT is zap ");
      }
    }
  };

  private BroadcastReceiver mMessageReceiverOpenNote = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      Log.i(TAG, "in history reciever");
      if (!isAdded()) return;
    }
  };
  /**
   * Receives battery-level-broadcast, rescales the reading, stores it, and refreshes the banner
   * text through checkBatteryLevel.
   */
  private BroadcastReceiver mMessageReceiverBattery = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {

      if (!isAdded()) return;

      Log.i(TAG, "in battery on receiver");

      int b = intent.getIntExtra("battery_level", 0);
        double batteryCal = ((double) 100 / 87);
      Log.i(TAG, "battery after first cal " + batteryCal);

      // Maps a reading of 13..100 onto 0..100. A reading of 100 gives 87 * 100 / 87 = 100, and 56
      // gives 43 * 100 / 87 ≈ 49.4, which the int cast stores as 49. Anything below 13 is clamped
      // to 0, including a missing extra, which reads as 0.
      double battery = (b - 13) * batteryCal;
      if (battery < 0) battery = 0;

      Utilities.saveLastBatteryLevel(getActivity(), (int) battery);
      checkBatteryLevel();
    }
  };

  /**
   * Binds the views, registers for EventBus events and brings every panel to its starting state.
   * setSleepNights must run before runInBackgroundSleepGraph, so that sleepSessions exists when
   * the worker thread reads it. setSleepNights also builds bedTimeReminder before it groups,
   * because the grouping reads the reminder's times.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_sleep, container, false);
    this.v = v;
    ButterKnife.bind(this, v);

    // Registered here and unregistered in onDestroy, so the @Subscribe methods can also run while
    // the fragment is paused.
    EventBus.getDefault().register(this);

    toolbarDivider.setVisibility(View.INVISIBLE);
    setSleepUI();
    setSleepNights();

    // Refreshes the bed-time countdown every 10 seconds, starting one second from now. The
    // runnable reposts itself only while the fragment is added, so the loop ends on the first tick
    // after the fragment detaches.
    final Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        if (!isAdded()) return;
        setBedTimeLeftTexts();
        handler.postDelayed(this, 10000);
      }
    }, 1000);
    // Fills the countdown at once, so the text is not blank during the first second.
    setBedTimeLeftTexts();

    sleepModeSlider.setBarDrawable(getResources().getDrawable(R.drawable.sleep_slide_bar_bg));
    sleepModeSlider.setHandleDrawable(getResources().getDrawable(R.drawable.sleep_slider_handle),
        getResources().getDrawable(R.drawable.sleep_slider_handler_selected));

    // Slide completion is the only way the slider starts or stops tracking: it checks connection
    // and firmware, warns about low battery, then calls enableSleepForLanrarex2. Scrolling is
    // locked while the handle is dragged and unlocked on completion or cancel, so the scroll view
    // does not take over the horizontal drag.
    sleepModeSlider.setOnSlideActionListener(new SlideActionView.SlideActionInterface() {
      @Override public void onSlideActionComplete() {
        Log.i(TAG, "!!!in sleep slide completion!!!!!!");
        scrollView.setEnableScrolling(true);
        if (ServiceCallbackRegistrar.getInstance().isConnected()
            && checkIfDeviceLanrarex2AndSleepTrackingVersion()) { //connected and lanrarex 2
          int batteryLevel = Utilities.getLastBatteryLevel(getActivity()); //0 means we don't know answer. null
          // A stored level of 0 means unknown and opens the dialog, as do levels 1 to 20. A level
          // above 20, or a negative one, starts at once. For example, 15 shows the warning with a
          // continue button, and 45 goes straight to enableSleepForLanrarex2.
          if (batteryLevel != 0 && (batteryLevel < 1 || batteryLevel > 20)) {
            enableSleepForLanrarex2();
          } else {
            //show low battery!
            final LowBatteryDialog dialog =
                new LowBatteryDialog(getActivity(), true, "For sleep tracking it is recommended that battery " + "level is above 20%.");

            dialog.setContinueButton(new View.OnClickListener() {
              @Override public void onClick(View v) {
                dialog.dismissDiaalog();
                enableSleepForLanrarex2();
              }
            });

            dialog.create();
          }
        } else if (!ServiceCallbackRegistrar.getInstance().isConnected()) {
          Toast.makeText(getActivity(),"No device is connected!",Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(getActivity(),R.string.lanrarex2_feature_message,Toast.LENGTH_SHORT).show( );
        }

        Log.i(TAG, "sleep tracking bool is " + isSleepTrackingOn);
        // Runs after every completion, whichever branch was taken, so the handle returns to the
        // side that matches isSleepTrackingOn. After a refused attempt, or while the low-battery
        // dialog is open, that is still the old side.
        setSleepSlider();
      }

      @Override public void onSlideActionStart() {
        scrollView.setEnableScrolling(false);
      }

      @Override public void onSlideActionCancel() {
        Log.i(TAG, "---in sleep slide cancel---------");
        scrollView.setEnableScrolling(true);
      }
    });

    // The starting state comes from the device settings object and is applied with the listener
    // detached, so showing it does not send an enable or disable command.
    sleepTrackingSwitch.setOnCheckedChangeListener(null);
    if (ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj().getIsSleepTrackingOn()) {
      Log.i(TAG, "going to turn sleep witch on (1)");
      isSleepTrackingOn = true;
      sleepTrackingSwitch.setChecked(true);
    } else {
      Log.i(TAG, "going to turn sleep switch off (1)");
      isSleepTrackingOn = false;
      sleepTrackingSwitch.setChecked(false);
    }
    sleepTrackingSwitch.setOnCheckedChangeListener(this);
    setSleepSlider();
    //check if scrolling is to bottom or not
    scrollView.setScrollViewListener(new ScrollViewListener() {

      // Shows the bottom description once the bottom of the content is within 150 px of the
      // visible bottom edge. Example: content bottom 2000, view height 1200 and scroll 700 give a
      // diff of 100, so it shows; at scroll 500 the diff is 300 and it hides.
      @Override public void onScrollChanged(CustomScrollView customScrollView, int x, int y, int oldx, int oldy) {
        // We take the last son in the scrollview
        View view = customScrollView.getChildAt(customScrollView.getChildCount() - 1);
        int diff = (view.getBottom() - (customScrollView.getHeight() + customScrollView.getScrollY()));
        if (diff <= 150) {
          //show the screen
          scrollDiscriptionLayout.setVisibility(View.VISIBLE);
        } else {
          //hide the screen
          scrollDiscriptionLayout.setVisibility(View.GONE);
        }
      }
    });

    scrollView.setFocusableInTouchMode(true);

    // The scroll view takes focus before its children and asks for it upward, so no child view
    // takes focus and scrolls the page; together with scrollTo(0, 0) the screen opens at the top.
    scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    scrollView.requestFocus(View.FOCUS_UP);
    scrollView.scrollTo(0, 0);

    Date date = new Date();
    String dayName = (String) DateFormat.format("EEEE", date); //Thursday
    String monthName = (String) DateFormat.format("MMM", date); //June
    String day = (String) DateFormat.format("dd", date); //20
    // Until a night is drawn, the header shows today. setSleepFirstGraphDate later replaces it
    // with the night's dates, and calculateSleepTrackingDataOfDate blanks it when there is no
    // night to show.
    sleepCurrentTime.setText(dayName.toUpperCase() + " " + monthName + " " + day);

    // Builds bedTimeReminder again from the stored preferences; setSleepNights already built it
    // once for the grouping above.
    makeBedTimeGoalObject();

    // set sleep tracking description
    setSleepTrackingDescription();

    // The night is computed off the UI thread and drawn on it; see runInBackgroundSleepGraph.
    runInBackgroundSleepGraph();
    // false fills the reminder texts and switch without rescheduling any notification.
    setBedTimeReminderData(false);
    setSleepBtnVisibilityAccordingToFirmwareVersion();

    // isDiscoverLanrarex is raised only when this first condition (known firmware, shock-clock
    // setting and a connection) fails and the app has never connected a device.
    if (!Utilities.getFirmwareVersion(getActivity()).equals("") && Utilities.isShockClock(getActivity())
        && ServiceCallbackRegistrar.getInstance().isConnected()) {
      Log.i(TAG, "in connected and shock clokc");
    } else {
      if (!Utilities.getIsEverLanrarexConnected(getActivity())) {
        Log.i(TAG, "never connected a lanrarex");
        isDiscoverLanrarex = true;
      }
    }

    setLightSleepSwitch();

    setAutoSleepSwitch();

    return v;
  }

  /**
   * Starts or stops tracking according to isSleepTrackingOn, then flips that flag before any
   * result arrives; if starting fails, onEnableSleepTrackingResult sets it back to false. If the
   * flag is off but the device already reports tracking on, no command is sent, yet the flag still
   * flips to true, which brings it in line with the device.
   */
  void enableSleepForLanrarex2() {
    if (!isSleepTrackingOn) {
      Log.i(TAG, " YYAY.sleep tracking is " + ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj()
          .getIsSleepTrackingOn());
      if (!ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj().getIsSleepTrackingOn()) {
        enableSleepTracking();
        FirebaseAnalytics.getInstance(getActivity()).logEvent("Home_Sleep_SleepTracker_SlideToSleep", null);
      }
    } else {
      // disabled sleep tracking
      disableSleepTracking();
    }
    isSleepTrackingOn = !isSleepTrackingOn;
  }

  /**
   * Shows either the time left until tonight's bed time or a passed-bed-time message. Bed time is
   * the stored wake-up time minus the sleep goal, placed on the night that matters at this moment.
   */
  void setBedTimeLeftTexts() {

    Calendar sleepTimeCalendar = Calendar.getInstance();
    sleepTimeCalendar = Utilities.getMidnightTimeOfDate(sleepTimeCalendar);
    int sleepHour = Utilities.getSleepNotificationHoursMins(getActivity(), true);
    int sleepMinutes = Utilities.getSleepNotificationHoursMins(getActivity(), false);
    sleepTimeCalendar.add(Calendar.HOUR_OF_DAY, sleepHour);
    sleepTimeCalendar.add(Calendar.MINUTE, sleepMinutes);

    Calendar wakeUpTimeCalendar = Calendar.getInstance();
    wakeUpTimeCalendar = Utilities.getMidnightTimeOfDate(wakeUpTimeCalendar);
    int wakeUpHour = Utilities.getSleepNotificationAwakeHoursMins(getActivity(), true);
    int wakeUpMinutes = Utilities.getSleepNotificationAwakeHoursMins(getActivity(), false);
    wakeUpTimeCalendar.add(Calendar.HOUR_OF_DAY, wakeUpHour);
    wakeUpTimeCalendar.add(Calendar.MINUTE, wakeUpMinutes);
    wakeUpTimeCalendar.add(Calendar.DATE, 1);

    sleepHour = Utilities.getSleepNotificationHoursMins(getActivity(), true);
    sleepMinutes = Utilities.getSleepNotificationHoursMins(getActivity(), false);
    // tomorrow's bed time: wake up time minus the sleep goal
    Calendar tomorrowSleepTime = Utilities.getMidnightTimeOfDate(Calendar.getInstance());
    // Example: wake-up 07:00 and a goal of 8 h give midnight + 7 h - 8 h + 1 day, which is 23:00
    // today, while wakeUpTimeCalendar is 07:00 tomorrow.
    tomorrowSleepTime.add(Calendar.HOUR_OF_DAY, wakeUpHour);
    tomorrowSleepTime.add(Calendar.MINUTE, wakeUpMinutes);
    tomorrowSleepTime.add(Calendar.HOUR_OF_DAY, -sleepHour);
    tomorrowSleepTime.add(Calendar.MINUTE, -sleepMinutes);
    tomorrowSleepTime.add(Calendar.DATE, 1);

    Calendar now = Calendar.getInstance();

    // Before this morning's wake-up time, both bounds belong to the night that started yesterday.
    Calendar todayWakeUpTime = (Calendar) wakeUpTimeCalendar.clone();
    todayWakeUpTime.add(Calendar.DATE, -1);
    // With that 23:00 to 07:00 window: at 02:00, now is before today's 07:00, so the window shifts
    // back to yesterday 23:00 until today 07:00 and the passed message shows. At 15:00 the window
    // stays today 23:00 until tomorrow 07:00, and the countdown to 23:00 shows.
    if (now.before(todayWakeUpTime)) {
      tomorrowSleepTime.add(Calendar.DATE, -1);
      wakeUpTimeCalendar.add(Calendar.DATE, -1);
    }

    Log.i(TAG,"sleep time: " + Utilities.getDateTimeInHumanReadableFormat(tomorrowSleepTime.getTimeInMillis())
    + " wakeup time: " + Utilities.getDateTimeInHumanReadableFormat(wakeUpTimeCalendar.getTimeInMillis()));

    if (now.after(tomorrowSleepTime) && now.before(wakeUpTimeCalendar)) {
      bedTimeText.setText(getResources().getText(R.string.passed_bedtime));
      bedTimeLeftText.setVisibility(View.GONE);
    } else {
      bedTimeLeftText.setText(Utilities.getTimeRemainingWithHourWord(Calendar.getInstance(), tomorrowSleepTime, getActivity(),true));
      bedTimeLeftText.setVisibility(View.VISIBLE);
    }
  }

  void calculateSleepDays() {

    if (sleepSessions.size() >= 0) return;

    Calendar startTime = Calendar.getInstance();
    startTime.setTimeInMillis(sleepSessions.get(0).getStartTime());
  }

  /**
   * True for any device that is not a Lanrarex S. A Lanrarex S must pass the firmware comparison
   * against 5.0.6.
   */
  public boolean checkIfDeviceLanrarex2AndSleepTrackingVersion() {
    return !ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS() || Utilities.compareFirmwareVersionsForLanrarex2(
        Utilities.getFirmwareVersion(getActivity()), "5.0.6");
  }

  /**
   * Same rule as checkIfDeviceLanrarex2AndSleepTrackingVersion, but with a 5.2.6 threshold. It is
   * static, so it only needs a Context and can be called without this fragment's state.
   */
  public static boolean checkIfDeviceLanrarex2AndLightSleepVersion(Context context) {
    return !ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS() || Utilities.compareFirmwareVersionsForLanrarex2(
        Utilities.getFirmwareVersion(context), "5.2.6");
  }

  /**
   * Restores the auto-sleep switch from preferences with its listener detached, so showing the
   * stored value neither writes the preference again nor calls setAutoSleepState.
   */
  void setAutoSleepSwitch() {
    if (!isAdded()) return;

    autoSleepSwitch.setOnCheckedChangeListener(null);

    if (SharedPrefUtils.Sleep.isAutoSleepEnabled(getActivity())) {
      autoSleepSwitch.setChecked(true);
    } else {
      autoSleepSwitch.setChecked(false);
    }
    autoSleepSwitch.setOnCheckedChangeListener(autoSleepCheckChanged);
  }

  /**
   * Restores the light-sleep switch with its listener detached. A Lanrarex S reads the locally
   * saved choice; other devices read the settings object last fetched from the device. When
   * nothing is connected, the switch and its layout stay as they are.
   */
  void setLightSleepSwitch() {

    lightSleepSwitch.setOnCheckedChangeListener(null);
    if (ServiceCallbackRegistrar.getInstance().isConnected()) { // connected to lanrarex
      lightSleepLayout.setVisibility(View.VISIBLE);

      if (ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()) { // kept locally, as the listener saves it

        if (Utilities.getHasLightSleepEnabledForLanrarex2(getActivity())) {
          lightSleepSwitch.setChecked(true);
        } else {
          lightSleepSwitch.setChecked(false);
        }
      } else {

        Log.i(TAG, "light sleep is " + ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj().getLightSleep());

        if (ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj().getLightSleep()) { // yes
          lightSleepSwitch.setChecked(true);
        } else { // no
          lightSleepSwitch.setChecked(false);
        }
      }

    }

    lightSleepSwitch.setOnCheckedChangeListener(lightSleepCheckChanged);
  }

  /**
   * Confirms a light-sleep write. 600 ms after the toggle the characteristic is re-read, and 700
   * ms after that the cached settings object is compared with the requested value; the second
   * delay gives the read time to update getLanrarexSettingObj. A match logs an analytics event. A
   * mismatch reverts the switch without firing its listener and shows a toast.
   */
  void checkIfLightSleepEnabled(boolean isChecked) {
    final boolean checked = isChecked;
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        ServiceCallbackRegistrar.getInstance().justReadHandMovementChrac();
        //after a short delay, pull the settings object and check if it's updated or not
        new Handler().postDelayed(new Runnable() {
          @Override public void run() {
            if (!isAdded()) return;

            LanrarexSettings settings = ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj();

            boolean lightSleepSetSuccessfully = true;
            // The write failed when the device value differs from the request, for example checked
            // is true but getLightSleep still returns false.
            if ((checked && !settings.getLightSleep()) || (!checked && settings.getLightSleep())) {
              lightSleepSetSuccessfully = false;
            }

            if (lightSleepSetSuccessfully) {
              if (checked) {
                FirebaseAnalytics.getInstance(getActivity()).logEvent("LightSleep_On", null);
              } else {
                FirebaseAnalytics.getInstance(getActivity()).logEvent("LightSleep_Off", null);
              }
            } else {
              lightSleepSwitch.setOnCheckedChangeListener(null);
              lightSleepSwitch.setChecked(!checked);
              lightSleepSwitch.setOnCheckedChangeListener(lightSleepCheckChanged);

              Toast.makeText(getActivity(), "Could not enable. Please try hard reset your device.",
                  Toast.LENGTH_SHORT).show();
            }
          }
        }, 700);
      }
    }, 600);
  }

  /**
   * The positive button's empty handler only closes the dialog, which AlertDialog does by default
   * after a button click.
   */
  @OnClick(R.id.lightSleepHelpButton) void lightSleepHelp() {
    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
    dialog.setTitle(R.string.light_sleep)
        .setMessage(R.string.light_sleep_desc)
        .setPositiveButton("Okay", new DialogInterface.OnClickListener() {

          @Override public void onClick(DialogInterface dialog, int which) {
          }
        })
        .show();
  }

  @OnClick(R.id.autoSleepHelpButton)
  void autoSleepHelp() {
    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
    dialog.setTitle("Automatic Sleep Tracking")
            .setMessage("Automatic sleep tracking records sleep sessions without need of turning sleep tracking on/off. This feature is still in beta so there can be inconsistencies in the data, so if you find any bug, please report it through Bug Report tool.")
            .setPositiveButton("Okay", new DialogInterface.OnClickListener() {

      @Override public void onClick(DialogInterface dialog, int which) {
      }
    })
        .show();
  }


  /**
   * Sets isLanrarexUpgraded from the server answer. The string "true", or a stored purchase key
   * equal to the serial number, counts as upgraded. A null response or a null field counts as not
   * upgraded.
   */
  private void CheckIfUserIsUpgradedOrNot(final Context context) {

    String serialNum = Utilities.getSerialNumber(context);
    Log.i(TAG, "serial number is " + serialNum);
    ApiFactory.getInstance().getUpgradeStatus(serialNum, new Callback<UpgradeResponse>() {
      @Override public void success(UpgradeResponse upgradeResponse, Response response) {
        if (upgradeResponse != null) {
          Log.i(TAG, "upgrade response is: " + upgradeResponse.getUpgrade());
          if (upgradeResponse.getUpgrade() != null) {
            // we have a upgrade check bool
            String key = PreferenceManager.getDefaultSharedPreferences(context).getString("macaddress-purchase-pref", "");
            if (upgradeResponse.getUpgrade().equals("true") || key.equals(Utilities.getSerialNumber(context))) {
              isLanrarexUpgraded = true;
            } else {
              isLanrarexUpgraded = false;
            }
          } else { // null or not found
            isLanrarexUpgraded = false;
          }
        } else { // response is null
          isLanrarexUpgraded = false;
        }
      }

      // On a network failure, only the stored purchase key decides: it must equal the device
      // serial number.
      @Override public void failure(RetrofitError retrofitError) {

        // get from sp too
        String key = PreferenceManager.getDefaultSharedPreferences(context).getString("macaddress-purchase-pref", "");
        if (key.equals(Utilities.getSerialNumber(context))) {
          isLanrarexUpgraded = true;
        } else {
          isLanrarexUpgraded = false;
        }
      }
    });
  }

  /**
   * Makes the slider match isSleepTrackingOn: the text names the next action, and setHandleGravity
   * takes the off and on flags in that order. reset() then clears any half-finished drag.
   */
  void setSleepSlider() {
    if (isSleepTrackingOn) {
      sleepModeSlider.setBackgroundText("< Slide to turn off");
    } else {
      sleepModeSlider.setBackgroundText("Slide when you're ready for bed >");
    }
    // setHandleGravity receives getActivity(). An IllegalStateException from it is printed, and
    // the reset below still runs.
    try {
      //isON, isOFF
      sleepModeSlider.setHandleGravity(!isSleepTrackingOn, isSleepTrackingOn, getActivity());
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
    sleepModeSlider.reset();
  }

  /**
   * Registers the service callbacks and the four local broadcast receivers. onPause removes all of
   * them except the connection-state callback, which stays until onDestroy. This method also
   * refreshes the get-data button, may open the update screen, and starts the banner timer.
   */
  @Override public void onResume() {
    super.onResume();

    setToolbar();

    scrollView.setEnableScrolling(true);
    FirebaseAnalytics.getInstance(getActivity()).logEvent("Sleep", null);
    ServiceCallbackRegistrar.getInstance().registerConnectionStateCallback(this);
    ServiceCallbackRegistrar.getInstance().registerPairingCallback(this);
    LocalBroadcastManager.getInstance(getActivity())
        .registerReceiver(mMessageReceiverSleepToggle, new IntentFilter("update_toggle"));
    LocalBroadcastManager.getInstance(getActivity())
        .registerReceiver(mMessageReceiverUpdateList, new IntentFilter("broadcast_update_list-logs"));
    LocalBroadcastManager.getInstance(getActivity())
        .registerReceiver(mMessageReceiverOpenNote, new IntentFilter("open_note_broadcast"));
    LocalBroadcastManager.getInstance(getActivity())
        .registerReceiver(mMessageReceiverBattery, new IntentFilter("battery-level-broadcast"));

    // Checked again on each resume, because the six-hour rule depends on the current time.
    checkIfToShowGetMySleepButton();
    checkAndShowOtaScreen();

    // First run after 2 minutes, then every 2 minutes. The task runs on the Timer's own thread, so
    // it changes views only through showHideConnectionWarning, which posts to the UI thread; a
    // main-looper Handler hides the banner again 2.4 s later.
    connectionWarningTimer = new Timer();
    connectionWarningTimer.schedule(new TimerTask() {
      @Override
      public void run() {
      if (!isAdded()) return;

        if (ServiceCallbackRegistrar.getInstance().isConnected()
            && Utilities.getLastBatteryLevel(getActivity()) > 20) {
          // When connected with the battery above 20 %, the banner shows at most once per day. The
          // stored time is refreshed before showing, so later ticks see fewer than 25 whole hours
          // and skip. When disconnected or low on battery, the banner flashes on every tick.
          long lastInfoShown = checkMoreThan24HoursPassed();
          if (lastInfoShown > 24) {
            Utilities.saveLastHabitInfoDisplayTime(getActivity(), Calendar.getInstance().getTimeInMillis());
            showHideConnectionWarning(true);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
              @Override
              public void run() {
                showHideConnectionWarning(false);
              }
            }, 2400);
          }
        } else {
          showHideConnectionWarning(true);
          new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
              showHideConnectionWarning(false);
            }
          }, 2400);
        }
      }
    }, 1000 * 60 * 2, 1000 * 60 * 2);
  }


  /**
   * Rebuilt on every resume: the title, back navigation that calls pop(), and the remote menu. The
   * menu's icon comes from the last stored battery level and the connection state.
   */
  private void setToolbar() {
    toolbar.setTitleTextColor(getResources().getColor(R.color.white));
    toolbar.setTitle(R.string.sleep_string);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        pop();
      }
    });
    toolbar.getMenu().clear();
    toolbar.inflateMenu(R.menu.menu_remote);
    // onBatteryLifeChangedEvent calls the same helper later, so the icon follows live battery and
    // connection events.
    Utilities.setRemoteState(new BatteryLifeChangedEvent(Utilities.getLastBatteryLevel(getActivity()), ServiceCallbackRegistrar.getInstance().isConnected()), toolbar, getActivity());
    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
          case R.id.action_help:
            Utilities.openHelp(getActivity());
            break;
          // The host activity must implement FragmentHostInterface for this cast to succeed.
          case R.id.action_remote:
            ((FragmentHostInterface) getActivity()).showHideRemote();
            break;
          case R.id.action_chat:
            FirebaseAnalytics.getInstance(getActivity()).logEvent("ChatWithHabitExperts_NewMessage",null);
            UtilitiesV3.openReAmazeChat(requireActivity());
            break;
        }
        return true;
      }
    });
  }

  /**
   * Undoes the EventBus registration from onCreateView and the callbacks from onResume, then
   * releases the drawables of the kept root view.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);
    ServiceCallbackRegistrar.getInstance().removePairingCallback(this);
    Utilities.unbindDrawables(v);
    this.v = null;
    System.gc();
    System.gc();
    Runtime.getRuntime().gc();
  }

  /**
   * Sets only the banner's text and background; showHideConnectionWarning decides whether the
   * banner is visible. When connected, a later matching check overwrites an earlier one, so an
   * outdated-firmware message replaces the low-battery one. Levels 0 (unknown) and 1 to 30 count
   * as low.
   */
  void checkBatteryLevel() {

    if (!isAdded()) return;

    if (ServiceCallbackRegistrar.getInstance().isConnected()) {
      int batteryLevel = Utilities.getLastBatteryLevel(getActivity());

      if (batteryLevel == 0 || (batteryLevel >= 1 && batteryLevel <= 30)) {
        connectionWarning.setBackgroundResource(R.drawable.remote_disconnected_bg);
        connectionWarning.setText("(!) Your device has low battery - charge");
      }

      String currentVersion = Utilities.getFirmwareVersion(getActivity());
      String serverVersion = Utilities.getServerFirmwareVersion(getActivity());

      Log.i(TAG, "current " + currentVersion + "  server " + serverVersion);
      // Firmware counts as outdated only when both versions are known, the stored server version
      // is not the literal text null, and compareFirmwareVersions(current, server) returns false.
      if (!currentVersion.isEmpty()
          && !serverVersion.toLowerCase().equals("null")
          && !serverVersion.isEmpty()
          && !Utilities.compareFirmwareVersions(currentVersion, serverVersion)) {
        connectionWarning.setBackgroundResource(R.drawable.remote_disconnected_bg);
        connectionWarning.setText(R.string.update_firmware_text);
      }
    } else {
      connectionWarning.setBackgroundResource(R.drawable.remote_disconnected_bg);
      connectionWarning.setText(R.string.disconnected_tap_to_pair);
    }
  }

  /**
   * Tapping the banner acts on the state it reports: when disconnected it sends the connect
   * broadcast, when the firmware is outdated it opens the update flow, and in any other state it
   * does nothing.
   */
  @OnClick(R.id.connectionWarning) void connect2() {
    String currentVersion = Utilities.getFirmwareVersion(getActivity());
    String serverVersion = Utilities.getServerFirmwareVersion(getActivity());

    if (!ServiceCallbackRegistrar.getInstance().isConnected()) {
      sendConnectBroadcast();
    } else if (!currentVersion.isEmpty()
        && !serverVersion.toLowerCase().equals("null")
        && !serverVersion.isEmpty()
        && !Utilities.compareFirmwareVersions(currentVersion, serverVersion)) {
      startActivity(new Intent(getActivity(), OtaNewFlowActivity.class));
    }
  }

  /**
   * Asks whatever listens for connect-lanrarex-broadcast to start connecting; this fragment only
   * sends the request.
   */
  void sendConnectBroadcast() {
    Intent intent = new Intent("connect-lanrarex-broadcast");
    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
  }

  /**
   * Computes the selected night on a new thread, then draws it on the UI thread.
   * calculateSleepTrackingDataOfDate is synchronized and posts its own view changes, so the worker
   * thread never touches views directly. The drawing is skipped if the fragment has detached in
   * the meantime.
   */
  void runInBackgroundSleepGraph() {
    Thread t = new Thread(new Runnable() {
      @Override public void run() {
        calculateSleepTrackingDataOfDate();
        if (isAdded()) {
          getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
              setSleepGraph();
            }
          });
        }
      }
    });
    t.start();
  }

  /**
   * Picks the hint under the slider. If any stored alarm has getIsAlarmEnabled() equal to 1, the
   * hint says tracking stops with that alarm; otherwise it tells the user to stop tracking by hand
   * or set an alarm.
   */
  void setSleepTrackingDescription() {
    List<Alarm> alarmList = DatabaseEditor.getInstance(getActivity()).getAlarms();
    boolean isAnyAlarmSet = false;
    for (int i = 0; i < alarmList.size(); i++) {
      if (alarmList.get(i).getIsAlarmEnabled() == 1) {
        isAnyAlarmSet = true;
        break;
      }
    }

    if (isAnyAlarmSet) {
      sleepBelowText.setText("Sleep tracking will turn off automatically with your current alarm.");
    } else {
      sleepBelowText.setText("Turn off sleep tracking when you wake up or set up a morning alarm.");
    }
  }

  /**
   * Fills the reminder panel from preferences: days, wake-up time, goal text, goal slider and
   * switch. With shouldScheduleAlarm true, calculateNotificationTime also reschedules the bed-time
   * notification; with false it only updates the bed-time text.
   */
  void setBedTimeReminderData(boolean shouldScheduleAlarm) {

    if (!isAdded()) return;

    int wakeUpHours = Utilities.getSleepNotificationAwakeHoursMins(getActivity(), true);
    int wakeUpMinutes = Utilities.getSleepNotificationAwakeHoursMins(getActivity(), false);

    String alarmDays = AlarmUtils.getDaysFromIntValue(Utilities.getBedTimeReminderDaysValue(getActivity()), getActivity());
    notificationDays.setText(alarmDays);

    // Only hour and minute are set; the date and the other fields keep the current time, which
    // does not matter because only the formatted time is shown.
    Calendar wakeUpCalendar = new GregorianCalendar();
    wakeUpCalendar.set(Calendar.HOUR_OF_DAY, wakeUpHours);
    wakeUpCalendar.set(Calendar.MINUTE, wakeUpMinutes);
    wakeUpTimeText.setText(Utilities.getTimeString(wakeUpCalendar, getContext()));

    int goalHours = Utilities.getSleepNotificationHoursMins(getActivity(), true);
    int goalMinutes =  Utilities.getSleepNotificationHoursMins(getActivity(), false);
    String goalHoursText = Utilities.getConvertedString(goalHours);
    String goalMinutesText = Utilities.getConvertedString(goalMinutes);
    totalSleepDuration.setText(goalHoursText + " hours " + goalMinutesText + " min");

    // The goal is encoded as hours plus minutes / 100 against a total of 12, so 7 h 30 min gives
    // 7.30, not 7.5.
    sleepSlidePercentage.setCurrentNumber(goalHours + ((double) goalMinutes) / 100);
    sleepSlidePercentage.setTotalNumber(12);

    // The listener is detached, so restoring the saved state neither saves it again nor touches
    // notifications through onCheckedChanged.
    bedTimeReminderSwitch.setOnCheckedChangeListener(null);
    if (Utilities.getIsBedTimeReminderOn(getActivity())) {
      bedTimeReminderSwitch.setChecked(true);
    } else {
      bedTimeReminderSwitch.setChecked(false);
    }
    bedTimeReminderSwitch.setOnCheckedChangeListener(this);

    calculateNotificationTime(shouldScheduleAlarm);
  }

  /**
   * Answer to BulkSyncApisManager.getLastSleepData, which the backward arrow starts when no older
   * night is loaded. The progress bar is hidden either way. On success, nights are regrouped from
   * the database while sleepIndex is kept; if a higher index now exists, the view steps to it with
   * the slide animation.
   */
  @Subscribe public void OnNewSleepDataSyncedEvent(OnNewSleepDataFetched event) {
    if (!isAdded()) return;

    progressBar.setVisibility(View.GONE);
    if (event.isSuccess()) {
      checkIfGraphIsInSleepTimeRange(DatabaseEditor.getInstance(getActivity()).getSleepSessions());
      Log.i(TAG, "on event success gonna rander new data");
      Log.i(TAG, "sleep sessions size " + sleepSessions.size() + " index is " + sleepIndex);
      // Example: the request was sent from index 2 of 3 nights. If the database now yields 5
      // nights, 3 < 5, so the view moves to index 3.
      if ((sleepIndex + 1) < sleepSessions.size()) {
        // new sleep available
        Log.i(TAG, "on event success have new data");
        sleepIndex += 1;
        calculateSleepTrackingDataOfDate();
        setSleepGraph();
        leftToRightAnim(sleepProgressLayout);
      }
    }
  }

  /**
   * A request to stop tracking that arrives as an event goes through the same path as the switch
   * and the get-data button.
   */
  @Subscribe
  public void onDisableSleepTrackingRequested(DisableSleepTrackingRequestedEvent event) {
    disableSleepTracking();
  }

  /**
   * Calls pop() and pushes a new SleepFragment, so the new instance rebuilds every field, view and
   * grouping from the emptied database instead of clearing them one by one.
   */
  @Subscribe
  public void onDeleteAllData(DeleteAllDataEvent event) {
    pop();
    push(new SleepFragment(), null);
  }

  /**
   * Styles the chart and hands it sleepValues through setData. It returns early when the fragment
   * is detached or there are no entries, which leaves the previous chart in place. Touch, drag and
   * scaling are all off, so the chart only displays.
   */
  void setSleepGraph() {
    if (!isAdded()) return;

    Log.i(TAG, "gonna set sleep graph sleep value size " + sleepValues.size());

    getActivity().runOnUiThread(new Runnable() {
      @Override public void run() {

        if (sleepValues.size() > 0) {
          sleepChart.invalidate();
          sleepChart.setNoDataText("");
        } else {
          return;
        }

        // no description text
        Description desc = new Description();
        desc.setText("");
        sleepChart.setDescription(desc);

        sleepChart.setDrawBorders(false);
        sleepChart.setBorderWidth(10f);

        // disable touch gestures
        sleepChart.setTouchEnabled(false);

        // disable scaling and dragging
        sleepChart.setDragEnabled(false);
        sleepChart.setScaleEnabled(false);
        sleepChart.setPinchZoom(false);

        LimitLine ll = new LimitLine(10f, "Index 10");
        ll.setLineWidth(4f);
        ll.enableDashedLine(10f, 10f, 0f);
        ll.disableDashedLine();
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll.setLabel("");
        ll.setTextSize(10f);

        XAxis xAxis = sleepChart.getXAxis();
        xAxis.disableGridDashedLine();
        xAxis.setDrawLabels(false);


        YAxis leftAxis = sleepChart.getAxisLeft();
        leftAxis.removeAllLimitLines();

        // The axis top follows the kind of night: sessions with a MAC address come from automatic
        // tracking and use 121, others use 7. The bounds check covers an empty sleepSessions list
        // or an index out of range.
        if (sleepSessions != null && sleepSessions.size() > 0 && sleepIndex<sleepSessions.size()) {
          if (sleepSessions.get(sleepIndex).getMacAddress() != null) {
            leftAxis.setAxisMaxValue(AUTO_SLEEP_MAX_VALUE);
          } else {
            leftAxis.setAxisMaxValue(7f);
          }
        } else {
          leftAxis.setAxisMaxValue(7f);
        }
        leftAxis.setAxisMinValue(0);

        Log.i(TAG, "half sleep set");
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawLimitLinesBehindData(true);

        YAxis rightAxis = sleepChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = sleepChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setFormSize(0);

        Log.i(TAG, "end sleep set");

        // setData builds the dataset and the circle colours from sleepValues and sets them on the
        // chart.
        if (sleepValues.size() > 0) {
          setData(0, 0);
        }
      }
    });
  }

  /**
   * Backward arrow. While a higher index is loaded it moves to it. At the end it asks the server
   * for older data, and OnNewSleepDataSyncedEvent takes over from there.
   */
  @OnClick(R.id.sleepBackwardArrow) void showSleepLastSession() {

    // no sessions loaded yet
    if (sleepSessions == null) {
      sleepBackwardArrow.setAlpha(0.3f);
      return;
    }

    Log.i(TAG, "sleep index is " + sleepIndex + " sessions size is " + sleepSessions.size());
    // Example with 4 nights: from index 1, 2 < 4, so the view moves to index 2. The arrow dims
    // once index + 1 reaches 4.
    if (sleepIndex + 1 < sleepSessions.size()) { // have sessions in local db
      FirebaseAnalytics.getInstance(getActivity()).logEvent("Home_Sleep_PreviousDay", null);

      sleepForwardArrow.setAlpha(1.0f);
      sleepIndex += 1;
      calculateSleepTrackingDataOfDate();
      setSleepGraph();
      leftToRightAnim(sleepProgressLayout);

      if (sleepIndex + 1 >= sleepSessions.size()) {
        sleepBackwardArrow.setAlpha(0.3f);
      } else {
        sleepBackwardArrow.setAlpha(1.0f);
      }
    } else {
      // The progress bar stays until OnNewSleepDataSyncedEvent hides it, whether or not the fetch
      // found anything.
      progressBar.setVisibility(View.VISIBLE);
      BulkSyncApisManager.getLastSleepData(getActivity());
    }
  }

  /**
   * Forward arrow. It moves toward index 0, dims once 0 is reached, and plays the opposite
   * animation to the backward arrow.
   */
  @OnClick(R.id.sleepForwardArrow) void showNextSleepSession() {

    if (sleepSessions == null) {
      sleepForwardArrow.setAlpha(0.3f);
      return;
    }

    if (sleepIndex - 1 >= 0) {
      FirebaseAnalytics.getInstance(getActivity()).logEvent("Home_Sleep_NextDay", null);

      sleepBackwardArrow.setAlpha(1.0f);
      sleepIndex -= 1;
      calculateSleepTrackingDataOfDate();
      setSleepGraph();
      rightToLeftAnim(sleepProgressLayout);

      if (sleepIndex <= 0) {
        sleepForwardArrow.setAlpha(0.3f);
      } else {
        sleepForwardArrow.setAlpha(1.0f);
      }
    } else {
      sleepForwardArrow.setAlpha(0.3f);
    }
  }

  /**
   * Plays the slide-out animation, then starts the slide-in when it ends, so the arc panel appears
   * to leave and come back from the other side.
   */
  void leftToRightAnim(final RelativeLayout view) {

    final Animation animTransation = AnimationUtils.loadAnimation(getActivity(), R.anim.left_to_right);
    Animation slide = AnimationUtils.loadAnimation(getActivity(), R.anim.right_slide);
    view.startAnimation(slide);

    slide.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {

      }

      @Override public void onAnimationEnd(Animation animation) {
        view.startAnimation(animTransation);
      }

      @Override public void onAnimationRepeat(Animation animation) {

      }
    });
  }

  /**
   * Mirror of leftToRightAnim with the other pair of animations; the forward arrow uses it.
   */
  void rightToLeftAnim(final RelativeLayout view) {
    final Animation animTransation = AnimationUtils.loadAnimation(getActivity(), R.anim.right_to_left);
    Animation slide = AnimationUtils.loadAnimation(getActivity(), R.anim.left_slide);
    view.startAnimation(slide);

    slide.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {

      }

      @Override public void onAnimationEnd(Animation animation) {
        view.startAnimation(animTransation);
      }

      @Override public void onAnimationRepeat(Animation animation) {

      }
    });
  }

  /**
   * Writes the night's date header, the start-end time line and the validation icon. The renderers
   * call it, possibly on the worker thread, so the view writes are posted to the UI thread.
   */
  void setSleepFirstGraphDate(Date sleepStartDate, Date sleepEndDate) {
    // get day and month from sleep date
    if (!isAdded()) return;

    String dayName = (String) DateFormat.format("EEEE", sleepEndDate); //Thursday
    String monthName = (String) DateFormat.format("MMM", sleepEndDate); //June
    String day = (String) DateFormat.format("dd", sleepEndDate); //20

    final String currTime;
    // getDate() is the day of the month, and only that is compared. A night from 23:00 to 07:00
    // gets the long form: start weekday, month and day, then end month and day. A night within one
    // calendar day gets the short form.
    if (sleepStartDate.getDate() == sleepEndDate.getDate()) {
      // same day. short date
      currTime = dayName.toUpperCase() + ", " + monthName + " " + day;
    } else {
      // not same day. long date
      String dayName1 = (String) DateFormat.format("EEEE", sleepStartDate);
      String monthName1 = (String) DateFormat.format("MMM", sleepStartDate);
      String day1 = (String) DateFormat.format("dd", sleepStartDate);
      currTime = dayName1.toUpperCase() + ", " + monthName1 + " " + day1 + " - " + monthName + " " + day;
    }

    getActivity().runOnUiThread(new Runnable() {
      @Override public void run() {
        sleepCurrentTime.setText(currTime);
        if (sleepSessions != null) {

          String finalTime = "";
          // startTimeSleepText and endTimeSleepText were set by runnables the renderers posted
          // earlier, so they already hold this night's times when this runnable runs after them.
          // An empty start text leaves the line blank.
          if (!startTimeSleepText.getText().equals("")) {
            finalTime = startTimeSleepText.getText() + "-" + endTimeSleepText.getText();
          }

          sleepDayText.setText(finalTime);

          int currIcon = R.drawable.home_unchecked;
          // The checked icon shows only when the session's getValidated() is 1; the bounds check
          // keeps a stale index from throwing.
          if (sleepIndex < sleepSessions.size() && sleepSessions.get(sleepIndex).getValidated() == 1) {
            currIcon = R.drawable.home_checked;
          }

          sleepValidCircle.setBackgroundResource(currIcon);
        }
      }
    });
  }

  /**
   * Sets the progress arc and its labels, with goal and slept time both in milliseconds. The goal
   * comes from the stored goal hours and minutes; the slept time is end minus start. For merged
   * automatic nights the slept label uses the sum of the stage totals instead, because their
   * start-to-end span also covers the gaps between parts.
   */
  void setStartEndTimesSleepArc(final SleepSession session, final double deep, final double light, final double awake) {

    if (!isAdded()) return;

    getActivity().runOnUiThread(new Runnable() {
      @Override public void run() {

        Calendar goalCalendar = Calendar.getInstance();
        goalCalendar = Utilities.getMidnightTimeOfDate(goalCalendar);
        int goalHours = Utilities.getSleepNotificationHoursMins(getActivity(), true);
        int goalMinutes = Utilities.getSleepNotificationHoursMins(getActivity(), false);
        goalCalendar.add(Calendar.HOUR_OF_DAY, goalHours);
        goalCalendar.add(Calendar.MINUTE, goalMinutes);

        Calendar calendar = Calendar.getInstance();
        calendar = Utilities.getMidnightTimeOfDate(calendar);
        // The goal as milliseconds since midnight: 7 h 30 min gives 27,000,000.
        long totalMilliSecondsGoal = goalCalendar.getTimeInMillis() - calendar.getTimeInMillis();
        long totalMilliSecondsSleep = session.getEndTime() - session.getStartTime();

        Log.i(TAG, "end time is " + Utilities.getDateTimeInHumanReadableFormat(session.getEndTime())
            + " start time is " + Utilities.getDateTimeInHumanReadableFormat(session.getStartTime()));

        sleepProgressArc.setTotalGoalTime(totalMilliSecondsGoal);
        sleepProgressArc.setSleepTime(totalMilliSecondsSleep);

        Log.i(TAG,"goal time " + totalMilliSecondsGoal + "  sleep time " + totalMilliSecondsSleep);

        sleepStartHourText.setText("0h");

        // The slept span is formatted by adding it to midnight and reading the fields back. 7 h 5
        // min gives "7h5m", and 40 s gives "0h40s", because seconds appear only when hours and
        // minutes are both 0.
        Calendar calendarSleep = Utilities.getMidnightTimeOfDate(Calendar.getInstance());
        calendarSleep.add(Calendar.MILLISECOND, (int) totalMilliSecondsSleep);
        int sleepHours = calendarSleep.get(Calendar.HOUR_OF_DAY);
        int sleepMinutes = calendarSleep.get(Calendar.MINUTE);
        int sleepSeconds = calendarSleep.get(Calendar.SECOND);

        String sleepSecondsDisplay = "";
        if (sleepHours == 0 && sleepMinutes == 0 && sleepSeconds > 0) {
          sleepSecondsDisplay = sleepSeconds + "s";
        }
        String sleepTime = sleepHours + "h" + ((sleepMinutes > 0) ? (sleepMinutes + "m") : "") + sleepSecondsDisplay;

        // The end label shows the goal while it is not reached, and the slept time once the goal
        // is reached.
        if (totalMilliSecondsGoal > totalMilliSecondsSleep) { // goal not reached, show the goal
          String goalTime = goalHours + "h" + ((goalMinutes > 0) ? (goalMinutes + "m") : "");
          sleepEndHourText.setText(goalTime);
        } else { // goal reached, show the sleep time
          sleepEndHourText.setText(sleepTime);
        }

        if (session.isMergedSession()) {
          String totalSleepString = "";
          // show total sleep in sleptHours instead of sleep time above
          Log.i(TAG, "deep " + deep + " light " +light + " awake " + awake);
          double totalSleepTime = deep + light + awake;
          Log.i(TAG,"total is " + totalSleepTime);

          // Stage totals are in seconds. Example: 27,030 s gives 7 h (27030 / 3600) and 30 min
          // ((27030 % 3600) / 60); the 30 s are not shown because hours are non-zero, so the label
          // reads "7h30m".
          long seconds = (long) totalSleepTime;
          long hours = seconds / 3600;
          long minutes = (seconds % 3600) / 60;
          seconds = Math.round(totalSleepTime % 60);

          Log.i(TAG, "hours " + hours + " minutes " + minutes + " seconds " + sleepSecondsDisplay);
          String totalSecondsDisplay = "";
          if (hours == 0 && minutes == 0 && seconds > 0) {
            totalSecondsDisplay = seconds + "s";
          }

          totalSleepString = hours + "h" + ((minutes > 0) ? (minutes + "m") : "") + totalSecondsDisplay;
          hoursSleptText.setText(totalSleepString);
        } else {
          hoursSleptText.setText(sleepTime);
        }
      }
    });
  }

  /**
   * Changes the passed calendar and returns it: the time of day comes from initialTime, and the
   * year, month and day come from the arguments.
   */
  private Calendar getCalenderWithDaysMonthYear(long initialTime,int day, int month, int year, Calendar calendar) {
    calendar.setTimeInMillis(initialTime);
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.MONTH, month);
    calendar.set(Calendar.DAY_OF_MONTH, day);
    return calendar;
  }

  /**
   * Groups the stored sessions into nights and stores the result in sleepSessions. Sessions
   * without a MAC address are kept one per entry. A session with a MAC address starts a group when
   * its start or end falls inside a bed-time window built from bedTimeReminder on its start date.
   * It joins the open group when it falls inside that group's window, which extends the group's
   * end time and adds its id to allIds.
   */
  private void checkIfGraphIsInSleepTimeRange(List<SleepSession> allSleepSessions) {

    Log.i(TAG,"all sleep sessions " + allSleepSessions.size());
    sleepSessions = new ArrayList<>();
    SleepSession firstSession = null;
    boolean hasSetFirstSession = false;
    Calendar sleepStartCalendar = Calendar.getInstance();
    Calendar sleepEndCalendar = Calendar.getInstance();
    // The passed list is reversed in place before the walk and the result is reversed at the end,
    // so sleepSessions keeps the order in which the list was passed in.
    Collections.reverse(allSleepSessions);

    for (int i = 0; i < allSleepSessions.size(); i++) {
      //get hours and minutes from calander objects
      Calendar bedCalendar = Calendar.getInstance();
      bedCalendar.setTimeInMillis(allSleepSessions.get(i).getStartTime());

      Calendar awakeCalendar = Calendar.getInstance();
      awakeCalendar.setTimeInMillis(allSleepSessions.get(i).getEndTime());


      //check if the macaddress is empty, if it is, add it
      if (allSleepSessions.get(i).getMacAddress() == null) {
        Log.i(TAG, "in old firmware graph");
        // An open group is closed before a session without a MAC address is added, so a group
        // never spans across such a session.
        if (hasSetFirstSession)
          sleepSessions.add(firstSession);
        sleepSessions.add(allSleepSessions.get(i));
        hasSetFirstSession = false;
        continue;
      }

      if (!hasSetFirstSession) {
        firstSession = allSleepSessions.get(i);

        Calendar temp = Calendar.getInstance();
        // Window for this session: the reminder's notification time and wake-up time, both moved
        // to the session's start date. Example: 23:00 and 07:00 for a session starting the 10th at
        // 23:30 give 10th 23:00 and 10th 07:00. The end is before the start and AM differs from
        // PM, so the end moves to the 11th at 07:00.
        sleepStartCalendar = getCalenderWithDaysMonthYear(bedTimeReminder.getNotificationTime().getTimeInMillis(),
            bedCalendar.get(Calendar.DAY_OF_MONTH), bedCalendar.get(Calendar.MONTH),
            bedCalendar.get(Calendar.YEAR),temp);

        temp = Calendar.getInstance();
        sleepEndCalendar = getCalenderWithDaysMonthYear(bedTimeReminder.getWakeUpTime().getTimeInMillis(),
            bedCalendar.get(Calendar.DAY_OF_MONTH), bedCalendar.get(Calendar.MONTH),
            bedCalendar.get(Calendar.YEAR),temp);

        long timeDiff = (sleepEndCalendar.getTimeInMillis() - sleepStartCalendar.getTimeInMillis()) / 1000;
        if (timeDiff < 0 && sleepStartCalendar.get(Calendar.AM_PM) != sleepEndCalendar.get(Calendar.AM_PM)) {
          sleepEndCalendar.add(Calendar.DAY_OF_MONTH,1);
        }

        // A session counts as inside when its start or its end lies in the window, ends included.
        // A 23:30 to 02:00 session starts at 23:30, inside the window above, so it opens a group
        // whose allIds hold only its own id.
        if ((bedCalendar.getTimeInMillis() >= sleepStartCalendar.getTimeInMillis()
            && bedCalendar.getTimeInMillis() <= sleepEndCalendar.getTimeInMillis())
            || (awakeCalendar.getTimeInMillis() >= sleepStartCalendar.getTimeInMillis()
            && awakeCalendar.getTimeInMillis() <= sleepEndCalendar.getTimeInMillis())) {
          List<Integer> idList = new ArrayList<>();
          idList.add(firstSession.getId());
          firstSession.setAllIds(idList);
          hasSetFirstSession = true;
          // If the opening session is the last one, its group is added now, because no later pass
          // would add it.
          if (i == allSleepSessions.size() - 1) {
            sleepSessions.add(firstSession);
            firstSession = null;
          }
        } else {
          // A session outside its own window is added alone, and no group stays open.
          sleepSessions.add(firstSession);
          firstSession = null;
        }
        continue;
      }

      if ((bedCalendar.getTimeInMillis() >= sleepStartCalendar.getTimeInMillis()
          && bedCalendar.getTimeInMillis() <= sleepEndCalendar.getTimeInMillis())
          || (awakeCalendar.getTimeInMillis() >= sleepStartCalendar.getTimeInMillis()
          && awakeCalendar.getTimeInMillis() <= sleepEndCalendar.getTimeInMillis())) {
        // merge two sessions if they are in between a time range (full sleep
        // time window)
        List<Integer> idList = firstSession.getAllIds();
        idList.add(allSleepSessions.get(i).getId());
        firstSession.setAllIds(idList);

        // Example: with the group from 23:30 to 02:00 open, a part from 03:00 to 06:00 on the 11th
        // lies inside 10th 23:00 to 11th 07:00. The group now ends at 06:00 and allIds hold both
        // ids. The window stays the one built from the first session.
        firstSession.setEndTime(allSleepSessions.get(i).getEndTime());

        if (i ==  allSleepSessions.size() - 1) {
          sleepSessions.add(firstSession);
          hasSetFirstSession = false;
        }
        continue;
      }

      //otherwise, close the merged session and start a new one from this session
      sleepSessions.add(firstSession);
      // A session outside the open group's window closes that group. It then gets a window built
      // on its own start date and is tested the same way as an opening session.
      firstSession = allSleepSessions.get(i);

      Calendar cal = Calendar.getInstance();
      sleepStartCalendar = getCalenderWithDaysMonthYear(bedTimeReminder.getNotificationTime().getTimeInMillis(),
              bedCalendar.get(Calendar.DAY_OF_MONTH), bedCalendar.get(Calendar.MONTH),
              bedCalendar.get(Calendar.YEAR),cal);

      cal = Calendar.getInstance();
      sleepEndCalendar = getCalenderWithDaysMonthYear(bedTimeReminder.getWakeUpTime().getTimeInMillis(),
              bedCalendar.get(Calendar.DAY_OF_MONTH), bedCalendar.get(Calendar.MONTH),
              bedCalendar.get(Calendar.YEAR),cal);

      long timeDiff = (sleepEndCalendar.getTimeInMillis() - sleepStartCalendar.getTimeInMillis()) / 1000;
      if (timeDiff < 0 && sleepStartCalendar.get(Calendar.AM_PM) != sleepEndCalendar.get(Calendar.AM_PM)) {
        sleepEndCalendar.add(Calendar.DAY_OF_MONTH,1);
      }

      Log.i(TAG,"wakeup time else  is " + Utilities.getDateTimeInHumanReadableFormat(sleepEndCalendar.getTimeInMillis())
      + " sleep time " + Utilities.getDateTimeInHumanReadableFormat(sleepStartCalendar.getTimeInMillis()));

      if ((bedCalendar.getTimeInMillis() >= sleepStartCalendar.getTimeInMillis()
          && bedCalendar.getTimeInMillis() <= sleepEndCalendar.getTimeInMillis())
          || (awakeCalendar.getTimeInMillis() >= sleepStartCalendar.getTimeInMillis()
          && awakeCalendar.getTimeInMillis() <= sleepEndCalendar.getTimeInMillis())) {
        Log.i(TAG,"boom,else  we have a session between sleep time, index " + i);

        List<Integer> idList = new ArrayList<>();
        idList.add(firstSession.getId());
        firstSession.setAllIds(idList);
        hasSetFirstSession = true;
        if (i == allSleepSessions.size() - 1) {
          sleepSessions.add(firstSession);
          firstSession = null;
        }
      } else { // no session in between sleep times
        // The session is added alone, and the next session with a MAC address starts a fresh
        // group.
        sleepSessions.add(allSleepSessions.get(i));
        hasSetFirstSession = false;
        firstSession = null;
      }
    }

    Collections.reverse(sleepSessions);
    Log.i(TAG, "final  sleep sessions " + sleepSessions.size());
  }

   /**
    * Appends one night part to sleepValues starting at graphIndex, and reports the stage totals in
    * seconds and the next free index through callback. With plot data, each value becomes one
    * point and the session's stored totals are reported. Otherwise raw samples are taken three at
    * a time, and each group adds one point at its peak and one interval of time to one stage.
    */
   private void addActualSleepPoints(SleepSession session, int graphIndex, List<SleepData> rawSleepData
        , boolean isEmptyData, List<Float> plotData, AddSleepPointsInterface callback) {

     // isEmptyData is true only for the gap filler, which passes a null plotData, as does a part
     // without plot data. In those cases the raw-sample path below runs.
     if (!isEmptyData && plotData != null) { // it's real data
       Log.i(TAG,"have value greater than 5");
       Log.i(TAG,"plot data array size " + plotData.size());
       // Example: plot values 40, 180 and 70 starting at index 5 become points (5, 40), (6, 110.4)
       // and (7, 70), and the callback receives index 8.
       for (int i = 0; i < plotData.size(); i++) {
         double floatValue = plotData.get(i);
         if (floatValue > 100) {
           floatValue = (floatValue - 100) * 0.13 + 100;
         }
         sleepValues.add(new Entry(graphIndex, (float) floatValue));
         graphIndex++;
       }
       Log.i(TAG, "deep value: " + session.getDeepSleep() + " light: " + session.getLightSleep()
                + " awake: " + session.getAwake());
       callback.onCalculationDone(session.getDeepSleep(), session.getLightSleep(), session.getAwake(),graphIndex);
     } else {
       Log.i(TAG,"graph index is  " + graphIndex);

       double deepSleepTemp = 0;
       double lightSleepTemp = 0;
       double awakeSleepTemp = 0;

       // peakOfThree holds the largest scaled value of the current group and is reset to 0 after
       // each point is added. A sample equal to EMPTY_VALUE replaces the peak when it is read,
       // whatever the current peak is.
       int i = 0;
       int lastIndexOfThree = 0;
       SleepData peakOfThree = new SleepData();
       Calendar initialTime = Calendar.getInstance();
       initialTime.setTimeInMillis(0);
       peakOfThree.setTime(initialTime);

       Log.i(TAG,"sleep data size " + rawSleepData.size());
       while (i < rawSleepData.size()) {
         SleepData rawSleep = rawSleepData.get(i);
         double val = rawSleep.getValue();

         if (val > 100) {
           val = (val - 100) * 0.13 + 100;
         }

         Log.i(TAG,"sleep value is " + val);
         if (peakOfThree.getValue() < val || val == SleepData.EMPTY_VALUE) {
           peakOfThree.setValue((float) val);
           peakOfThree.setTime(rawSleep.getTime());
         }

         Log.i(TAG, "index is " + i + " last index saved is " + lastIndexOfThree);

         // A group closes after every third sample (i = 2, 5, 8, ...) and at the last sample.
         // Example: 7 samples close at i = 2, 5 and 6, which gives 3 points.
         double valDivider = 3;

         // we have taken all 3 points, now count them in the sleep stages
         if ((i+1) % valDivider == 0 && i != 0 || i == rawSleepData.size() - 1) {
           int samplesInGroup = 3;
           // Each closed group counts 900 s toward one stage, except the last group, whose
           // interval is recomputed below.
           double intervalValue = 900;

           Log.i(TAG,"index is " + i);
           //on the last point the interval is what remains of the session duration
           if (i == rawSleepData.size() - 1) {
             // On the last sample the interval is what the session length leaves over. A session
             // of at most 900 s with at most 3 samples uses its whole length, so 600 s gives 600.
             // Otherwise the length is taken modulo graphIndex * 900 s: a 3,000 s session that
             // reaches its last sample at graphIndex 3 gives 3000 % 2700 = 300 s.
             samplesInGroup = i - lastIndexOfThree;

             long timeDiff = (session.getEndTime() - session.getStartTime()) / 1000;
             Log.i(TAG, "duration is " + timeDiff + " i is " + i + " last index of three is " + lastIndexOfThree);
             if (timeDiff <= 900 && rawSleepData.size() <= 3) {
               intervalValue = timeDiff;
             } else {
               double divisor = graphIndex * 900;
               double dividend = timeDiff;
               Log.i(TAG,"dividend is " + dividend + " divisor is " + divisor);
               intervalValue = dividend % divisor;
             }
           }

           Log.i(TAG,"minutes multiplier is " + samplesInGroup + " and intervalValue is  " + intervalValue);
           // Stage limits on the scaled peak: 26 or below, or negative unless it equals
           // EMPTY_VALUE, is deep; above 26 up to 63 is light; above 63 is awake.
           if (peakOfThree.getValue() != SleepData.EMPTY_VALUE
               && (peakOfThree.getValue() < 0 || (peakOfThree.getValue() >= 0 && peakOfThree.getValue() <= 26))) {
             deepSleepTemp += (1 * intervalValue);
             Log.i(TAG,"in deep value is " + peakOfThree.getValue());
           } else if (peakOfThree.getValue() > 26 && peakOfThree.getValue() <= 63) {
             Log.i(TAG,"in light value is " + peakOfThree.getValue());
             lightSleepTemp += (1 * intervalValue);
           } else if (peakOfThree.getValue() > 63) {
             Log.i(TAG,"in awake value is " + peakOfThree.getValue());
             awakeSleepTemp += (1 * intervalValue);
           }

           lastIndexOfThree = i;
         }

         i++;

         // Same boundary as the stage check, tested after the increment, so each closed group adds
         // exactly one point at graphIndex and then advances it.
         if ((i) % valDivider == 0 && i != 0 || i == rawSleepData.size()) {
           Log.i("BABE","in kb condition, index is " + graphIndex + " ..and adding value " + peakOfThree.getValue());
           sleepValues.add(new Entry(graphIndex, peakOfThree.getValue()));
           graphIndex++;
           peakOfThree.setValue(0);
         }
       }

       // For the gap filler, the caller keeps only the returned index; the totals count only for
       // real parts.
       callback.onCalculationDone(deepSleepTemp, lightSleepTemp, awakeSleepTemp,graphIndex);
     }
   }

  /**
   * Renders a night from automatic tracking whose allIds name several stored parts. Parts are
   * loaded in allIds order, and the gaps between them are filled with empty points. Each part is
   * drawn by addActualSleepPoints, and the stage totals are summed across parts before the arc,
   * labels and header are updated.
   */
  private void calculateAutoSleepTrackingDataOfDate() {

    int index = 0;
    List<SleepData> rawSleepData = new ArrayList<>();

    List<Integer> ids = sleepSessions.get(sleepIndex).getAllIds();

    Calendar startTimeCalendar = Calendar.getInstance();
    startTimeCalendar.setTimeInMillis(sleepSessions.get(sleepIndex).getStartTime());
    int hours1 = startTimeCalendar.get(Calendar.HOUR_OF_DAY);
    int min1 = startTimeCalendar.get(Calendar.MINUTE);
    final ArrayList<String> timeFmt1 = Utilities.getTimeFormat(hours1, min1, getActivity());

    //get end time
    Calendar endTimeCalendar = Calendar.getInstance();
    endTimeCalendar.setTimeInMillis(sleepSessions.get(sleepIndex).getEndTime());
    int hours2 = endTimeCalendar.get(Calendar.HOUR_OF_DAY);
    int min2 = endTimeCalendar.get(Calendar.MINUTE);
    final ArrayList<String> timeFmt2 = Utilities.getTimeFormat(hours2, min2, getActivity());

    Log.i(TAG, "sleep auto start time " + Utilities.getDateTimeInHumanReadableFormatMilis(startTimeCalendar.getTimeInMillis())
        + " end time is " + Utilities.getDateTimeInHumanReadableFormatMilis(endTimeCalendar.getTimeInMillis()));

    // The middle label is the average of start and end: 23:00 and 07:00 the next day give 03:00.
    long timeBtwAwakeAndBed = (endTimeCalendar.getTimeInMillis() + startTimeCalendar.getTimeInMillis()) / 2;
    Calendar midTimeCalendar = Calendar.getInstance();
    midTimeCalendar.setTimeInMillis(timeBtwAwakeAndBed);
    final int hours3 = midTimeCalendar.get(Calendar.HOUR_OF_DAY);
    final int min3 = midTimeCalendar.get(Calendar.MINUTE);
    final ArrayList<String> timeFmt3 = Utilities.getTimeFormat(hours3, min3, getActivity());

    if (isAdded()) {
      getActivity().runOnUiThread(new Runnable() {
        @Override public void run() {
          startTimeSleepText.setText(timeFmt1.get(0) + " " + timeFmt1.get(1));
          endTimeSleepText.setText(timeFmt2.get(0) + " " + timeFmt2.get(1));
          midTimeSleepText.setText(timeFmt3.get(0) + " " + timeFmt3.get(1));
        }
      });
    }

    // One-element arrays let the anonymous callbacks below add to these totals and to the running
    // index, because Java inner classes cannot assign captured local variables.
    final double[] deepSleep = new double[1];
    final double[] lightSleep = new double[1];
    final double[] awakeSleep = new double[1];
    deepSleep[0] = 0;
    lightSleep[0] = 0;
    awakeSleep[0] = 0;

    // Cleared once here and then appended to for every part, so the whole night forms one
    // continuous line.
    sleepValues.clear();
    final int[] graphIndex = new int[1];
    graphIndex[0] = 0;

    SleepSession lastSleep = null;
    while (index < ids.size()) {

      Log.i(TAG, "going to get data for session id " + ids.get(index));
      SleepSession session = DatabaseEditor.getInstance(getActivity()).getSleepSessionWithId(ids.get(index));
      Log.i(TAG, "session restless is " + session.getAwake());
      List<SleepData> sleepData = new ArrayList<>();

      //it's not first index, fill the gap since the previous session with empty points
      if (index != 0 &&  lastSleep != null) {
        Log.i(TAG,"last session end time is " + Utilities.getDateTimeInHumanReadableFormat(lastSleep.getEndTime())
        + " this session start time is " + Utilities.getDateTimeInHumanReadableFormat(session.getStartTime()));
        // Gap points: one for every whole 5 minutes between the previous part's end and this
        // part's start. Example: 23 minutes gives 23 / 5 = 4 in long division, so 4 empty points
        // are added; a gap under 5 minutes adds none.
        long timeDifference = session.getStartTime() - lastSleep.getEndTime();
        long timeDiffInMin = TimeUnit.MILLISECONDS.toMinutes(timeDifference);
        Log.i(TAG,"minutes in between are " + timeDiffInMin);
        double pointsToAdd = timeDiffInMin / 5;
        Log.i(TAG, "going to add " + pointsToAdd + " actual empty points ");
        List<SleepData> emptySleepData = new ArrayList<>();
        for (int i = 0; i < pointsToAdd; i++) {
          emptySleepData.add(new SleepData(SleepData.EMPTY_VALUE));
        }
        // The filler goes through the raw-sample path, which makes one chart point from up to
        // three empty samples, so a 4-sample gap adds 2 chart points. Only the new index is kept
        // from its callback.
        addActualSleepPoints(session, graphIndex[0], emptySleepData, true, null, new AddSleepPointsInterface() {
          @Override public void onCalculationDone(double deepSleepSession, double lightSleepSession, double awakeSleepSession
              , int currGraphIndex) {
            graphIndex[0] = currGraphIndex;
          }
        });

        rawSleepData.addAll(emptySleepData);
      }

      // Each part is drawn from its own plot string; a part without one (an empty list) is
      // passed as null, so its raw samples are drawn instead.
      List<Float> sleepSessionPlotData = new ArrayList<>();
      Log.i(TAG,"plot string is " + session.getPlotData());
      String plotDataString = session.getPlotData();
      // sleepSessionPlotData is rebuilt for each part, so parts with and without plot data can be
      // mixed within one night.
      sleepSessionPlotData = Utilities.commaStringToFloatArray(plotDataString);
      Log.i(TAG,"has plot array size" + sleepSessionPlotData.size() + " also plot data is " + plotDataString);

      sleepData = DatabaseEditor.getInstance(getActivity()).getSleepDataWithDate(ids.get(index));
      // finalAwakeSleep refers to the same array as awakeSleep, so adding to it updates
      // awakeSleep.
      final double[] finalAwakeSleep = awakeSleep;

      //render graph
      addActualSleepPoints(session, graphIndex[0], sleepData, false, sleepSessionPlotData.isEmpty() ? null : sleepSessionPlotData, new AddSleepPointsInterface() {
        @Override public void onCalculationDone(double deepSleepSession, double lightSleepSession, double awakeSleepSession
            , int currGraphIndex) {
          Log.i(TAG, "deep session is " + deepSleepSession + ", light " + lightSleepSession + ", awake " + awakeSleepSession);
          deepSleep[0] += deepSleepSession;
          lightSleep[0] += lightSleepSession;
          finalAwakeSleep[0] += awakeSleepSession;

          graphIndex[0] = currGraphIndex;
        }
      });

      // lastSleep is the previous part, so the next gap is measured from its end time.
      lastSleep = session;
      rawSleepData.addAll(sleepData);

      index++;
    }

    // When no part produced a point, nothing on screen is updated, so the previous night's arc and
    // labels remain.
    if (sleepValues.size() > 0) {
      Log.i(TAG, "sleep raw final data  size " + rawSleepData.size());
      Log.i(TAG, "final sleep values size " + sleepValues.size());
      Log.i(TAG, "deep sleep is " + deepSleep[0] + " light sleep " + lightSleep[0] + " awake " + awakeSleep[0]);

      List<Float> sleepFloatData = new ArrayList<>();
      for (int i = 0; i < sleepValues.size(); i++) {
        sleepFloatData.add(sleepValues.get(i).getY());
        Log.i(TAG, "sleep float data " + sleepValues.get(i).getY());
      }

      if (!isAdded()) return;

      getActivity().runOnUiThread(new Runnable() {
        @Override public void run() {
          // sleepFloatData is a new list built before posting and not changed afterwards, so the
          // UI thread reads a fixed copy even if sleepValues is rebuilt later.
          sleepProgressArc.setSleepData(sleepFloatData,sleepSessions.get(sleepIndex).getMacAddress(),false);
        }
      });

      final double finalAwake = awakeSleep[0];
      final double finalDeepSleep = deepSleep[0];
      final double finalLightSleep = lightSleep[0];

      if (isAdded()) {
        getActivity().runOnUiThread(new Runnable() {
          @Override public void run() {
            // Stage totals are in seconds and are formatted by FragmentDashboard.getHoursMins.
            sleepAwakeText.setText(FragmentDashboard.getHoursMins(finalAwake));
            sleepDeepText.setText(FragmentDashboard.getHoursMins(finalDeepSleep));
            sleepLightText.setText(FragmentDashboard.getHoursMins(finalLightSleep));
          }
        });
      }

      Date sleepStartDate = new Date();
      sleepStartDate.setTime(sleepSessions.get(sleepIndex).getStartTime());
      Date sleepEndDate = new Date();
      sleepEndDate.setTime(sleepSessions.get(sleepIndex).getEndTime());

      setSleepFirstGraphDate(sleepStartDate, sleepEndDate);
      setStartEndTimesSleepArc(sleepSessions.get(sleepIndex), finalDeepSleep, finalLightSleep, finalAwake);
    }
  }

  /**
   * Renders a night from manual tracking that has no plot data, directly from its stored samples.
   * The seconds per sample come from the session length divided by the sample count, and samples
   * are capped at 7. Buckets of 450 samples give both the chart points and the stage totals.
   */
  private void renderGraphWithRawData(final int currSessionId) {
    double secondsPerSample;
    Log.i(TAG, "going to get data for session id " + currSessionId);
    List<SleepData> sleepData = DatabaseEditor.getInstance(getActivity()).getSleepDataWithDate(currSessionId);
    Log.i(TAG, "got data from db,size " + sleepData.size() + " sleep night id is " + sleepSessions.get(sleepIndex).getServerId());
    if (sleepData.size() > 0) { //we have data, so actually check value
      // Example: an 8-hour session with 14,400 samples gives 28,800,000 / 14,400 = 2,000 ms, which
      // is 2.0 s per sample.
      long millisPerSample = ((sleepSessions.get(sleepIndex).getEndTime() - sleepSessions.get(sleepIndex).getStartTime())) / sleepData.size();
      Log.i(TAG, "interval is " + millisPerSample);
      //seconds per data point
      secondsPerSample = millisPerSample / 1000.0;

      Log.i(TAG, "start  time " + Utilities.getDateTimeInHumanReadableFormat(sleepSessions.get(sleepIndex).getStartTime()) + "  end time "
          + Utilities.getDateTimeInHumanReadableFormat(sleepSessions.get(sleepIndex).getEndTime()));
      Log.i(TAG, "first time " + Utilities.getDateTimeInHumanReadableFormat(sleepData.get(0).getTime().getTimeInMillis())
          + "  last time " + Utilities.getDateTimeInHumanReadableFormat(sleepData.get(sleepData.size() - 1).getTime().getTimeInMillis()));
    } else {
      // Fallback when no samples are stored; in that case nothing below is drawn.
      secondsPerSample = 2.02;
    }

    Log.i(TAG, "interval is " + secondsPerSample);
    Log.i(TAG, "end time from db is " + Utilities.getDateTimeInHumanReadableFormat(sleepSessions.get(sleepIndex).getEndTime()));

    if (sleepData.size() > 0) {

      sleepValues.clear();

      //get start time sleep, sleep data 0
      SleepData sleepTimeCalendar = sleepData.get(0);
      // Here the start and end labels come from the times of the first and last samples, not from
      // the session's start and end.
      int hours1 = sleepTimeCalendar.getTime().get(Calendar.HOUR_OF_DAY);
      int min1 = sleepTimeCalendar.getTime().get(Calendar.MINUTE);
      final ArrayList<String> timeFmt1 = Utilities.getTimeFormat(hours1, min1, getActivity());

      //get end time
      SleepData awakeTimeCalendar = sleepData.get(sleepData.size() - 1);
      int hours2 = awakeTimeCalendar.getTime().get(Calendar.HOUR_OF_DAY);
      int min2 = awakeTimeCalendar.getTime().get(Calendar.MINUTE);
      final ArrayList<String> timeFmt2 = Utilities.getTimeFormat(hours2, min2, getActivity());

      //then get time between awake time and sleep time
      long timeBtwAwakeAndBed = (awakeTimeCalendar.getTime().getTimeInMillis() + sleepTimeCalendar.getTime().getTimeInMillis()) / 2;
      Calendar midTimeCalendar = Calendar.getInstance();
      midTimeCalendar.setTimeInMillis(timeBtwAwakeAndBed);
      final int hours3 = midTimeCalendar.get(Calendar.HOUR_OF_DAY);
      final int min3 = midTimeCalendar.get(Calendar.MINUTE);
      final ArrayList<String> timeFmt3 = Utilities.getTimeFormat(hours3, min3, getActivity());

      if (isAdded()) {
        getActivity().runOnUiThread(new Runnable() {
          @Override public void run() {
            startTimeSleepText.setText(timeFmt1.get(0) + " " + timeFmt1.get(1));
            endTimeSleepText.setText(timeFmt2.get(0) + " " + timeFmt2.get(1));
            midTimeSleepText.setText(timeFmt3.get(0) + " " + timeFmt3.get(1));
          }
        });
      }

      int totalSize = sleepData.size() / 36;
      Log.i(TAG, "sub array count " + ((sleepData.size() / 36 > 0) ? (totalSize + 1) : totalSize));

      // graphPointPeak and bucketPeak track the same maximum over the same 450-sample boundaries;
      // one feeds the chart and the other the stage totals. Both are reset to 0 when a bucket
      // closes.
      SleepData graphPointPeak = new SleepData();
      SleepData bucketPeak = new SleepData();
      Calendar temp = Calendar.getInstance();
      temp.setTimeInMillis(0);
      graphPointPeak.setTime(temp);
      Log.i(TAG, "sleep data size " + sleepData.size());

      double lightSleepTemp = 0;
      double awakeSleepTemp = 0;
      // pointsInBucket counts the samples since the last close. Multiplied by secondsPerSample, it
      // gives the seconds a bucket adds to its stage.
      int pointsInBucket = 1;
      int graphIndex = 0;
      double deepSleepTemp = 0;

      for (int i = 0; i < sleepData.size(); i++) {
        SleepData rawSleep = sleepData.get(i);
        float value = rawSleep.getValue();
        // Values are capped at 7, the chart's top for these nights; setData colours them with the
        // same limits of 2 and 5 used below.
        if (value > 7) {
          value = 7;
        }

        // peak for the graph point
        if (graphPointPeak.getValue() < value) {
          graphPointPeak.setValue(value);
          graphPointPeak.setTime(rawSleep.getTime());
        }

        // peak for the sleep stage bucket
        if (bucketPeak.getValue() < value) {
          bucketPeak.setValue(value);
          bucketPeak.setTime(rawSleep.getTime());
        }

        Log.i(TAG, "sleep value is " + bucketPeak.getValue());

        // every 450 points, and on the last point, close the bucket
        int bucketPosition = i % 450;
        // A bucket closes at i = 450, 900, ... and at the last sample. Example: 1,000 samples
        // close at 450, 900 and 999, which gives 3 chart points.
        if (bucketPosition == 0 && i != 0 || i == sleepData.size() - 1) {
          Log.i(TAG, "in condition " + bucketPeak.getValue());
          //0-2 Deep
          //3-5 Light
          //5-?? Awake
          if (bucketPeak.getValue() >= 0 && bucketPeak.getValue() <= 2) {
            // A peak of 0 to 2 is deep, above 2 up to 5 is light, and above 5 is awake; a negative
            // peak counts toward no stage.
            deepSleepTemp += pointsInBucket * secondsPerSample;
          } else if (bucketPeak.getValue() > 2 && bucketPeak.getValue() <= 5) {
            lightSleepTemp += pointsInBucket * secondsPerSample;
          } else if (bucketPeak.getValue() > 5) {
            awakeSleepTemp += pointsInBucket * secondsPerSample;
          }
          bucketPeak.setValue(0);
          pointsInBucket = 0;
        }
        pointsInBucket++;

        if (bucketPosition == 0 && i != 0 || i == sleepData.size() - 1) {
          if (i == sleepData.size() - 1) {
            Log.i("BABE","in LAST kb condition, index is " + graphIndex + " ..and adding value " + graphPointPeak.getValue());
          }
          Log.i("BABE", "in kb condition, index is " + graphIndex + " ..and adding value " + graphPointPeak.getValue());
          sleepValues.add(new Entry(graphIndex, graphPointPeak.getValue()));
          graphIndex++;
          graphPointPeak.setValue(0);
        }
      }
      Log.i(TAG, "deep sleep is " + deepSleepTemp + " light sleep " + lightSleepTemp + " awake " + awakeSleepTemp);

      List<Float> sleepFloatData = new ArrayList<>();
      for (int i = 0; i < sleepValues.size(); i++) {
        sleepFloatData.add(sleepValues.get(i).getY());
      }

      if (!isAdded()) return;
      getActivity().runOnUiThread(new Runnable() {
        @Override public void run() {
          sleepProgressArc.setSleepData(sleepFloatData,sleepSessions.get(sleepIndex).getMacAddress(),false);
        }
      });

      final double finalAwake = awakeSleepTemp;
      final double finalDeepSleep = deepSleepTemp;
      final double finalLightSleep = lightSleepTemp;
      if (isAdded()) {
        getActivity().runOnUiThread(new Runnable() {
          @Override public void run() {
            sleepAwakeText.setText(FragmentDashboard.getHoursMins(finalAwake));
            sleepDeepText.setText(FragmentDashboard.getHoursMins(finalDeepSleep));
            sleepLightText.setText(FragmentDashboard.getHoursMins(finalLightSleep));
          }
        });
      }

      Date sleepStartDate = new Date();
      sleepStartDate.setTime(sleepSessions.get(sleepIndex).getStartTime());
      Date sleepEndDate = new Date();
      sleepEndDate.setTime(sleepSessions.get(sleepIndex).getEndTime());

      setSleepFirstGraphDate(sleepStartDate, sleepEndDate);
      setStartEndTimesSleepArc(sleepSessions.get(sleepIndex), finalDeepSleep, finalLightSleep, finalAwake);
    } else {
      //so there are no points
      Log.i(TAG, "found no data to display");
    }
  }

  /**
   * Renders a night from manual tracking that has stored plot data. Each value, capped at 7,
   * becomes one point at its own position. The stage totals are the session's stored deep, light
   * and awake values rather than computed ones.
   */
  private void renderGraphWithPlotData() {
    SleepSession session = sleepSessions.get(sleepIndex);
    //here we have plot data
    String plotDataString = sleepSessions.get(sleepIndex).getPlotData();
    List<Float> sleepSessionPlotData = new ArrayList<>();
    sleepSessionPlotData = Utilities.commaStringToFloatArray(plotDataString);

    Log.i(TAG, "plot array size " + sleepSessionPlotData.size());
    Log.i(TAG, "sleep values size " + sleepValues.size());
    // When the parsed list is empty, sleepValues and the labels keep their previous contents.
    if (sleepSessionPlotData.size() > 0) {

      sleepValues.clear();
      for (int i = 0; i < sleepSessionPlotData.size(); i++) {
        float plotValue = sleepSessionPlotData.get(i);
        if (plotValue > 7) plotValue = 7;
        sleepValues.add(new Entry(i, plotValue));
      }

      Calendar startTimeCalendar = Calendar.getInstance();
      startTimeCalendar.setTimeInMillis(session.getStartTime());
      int hours1 = startTimeCalendar.get(Calendar.HOUR_OF_DAY);
      int min1 = startTimeCalendar.get(Calendar.MINUTE);
      final ArrayList<String> timeFmt1 = Utilities.getTimeFormat(hours1, min1, getActivity());

      //get end time
      Calendar endTimeCalendar = Calendar.getInstance();
      endTimeCalendar.setTimeInMillis(session.getEndTime());
      int hours2 = endTimeCalendar.get(Calendar.HOUR_OF_DAY);
      int min2 = endTimeCalendar.get(Calendar.MINUTE);
      final ArrayList<String> timeFmt2 = Utilities.getTimeFormat(hours2, min2, getActivity());

      long timeBtwAwakeAndBed = (endTimeCalendar.getTimeInMillis() + startTimeCalendar.getTimeInMillis()) / 2;
      Calendar midTimeCalendar = Calendar.getInstance();
      midTimeCalendar.setTimeInMillis(timeBtwAwakeAndBed);
      final int hours3 = midTimeCalendar.get(Calendar.HOUR_OF_DAY);
      final int min3 = midTimeCalendar.get(Calendar.MINUTE);
      final ArrayList<String> timeFmt3 = Utilities.getTimeFormat(hours3, min3, getActivity());

      if (isAdded()) {
        getActivity().runOnUiThread(new Runnable() {
          @Override public void run() {
            startTimeSleepText.setText(timeFmt1.get(0) + " " + timeFmt1.get(1));
            endTimeSleepText.setText(timeFmt2.get(0) + " " + timeFmt2.get(1));
            midTimeSleepText.setText(timeFmt3.get(0) + " " + timeFmt3.get(1));
          }
        });
      }

      List<Float> sleepFloatData = new ArrayList<>();
      for (int i = 0; i < sleepValues.size(); i++) {
        sleepFloatData.add(sleepValues.get(i).getY());
      }

      Log.i(TAG, "sleep float data " + sleepFloatData.size());
      if (!isAdded()) return;
      getActivity().runOnUiThread(new Runnable() {
        @Override public void run() {
          sleepProgressArc.setSleepData(sleepFloatData,sleepSessions.get(sleepIndex).getMacAddress(), false);
        }
      });

      final double finalAwakeSleep = session.getAwake();
      final double finalDeepSleep = session.getDeepSleep();
      final double finalLightSleep = session.getLightSleep();

      if (isAdded()) {
        getActivity().runOnUiThread(new Runnable() {
          @Override public void run() {
            sleepAwakeText.setText(FragmentDashboard.getHoursMins(finalAwakeSleep));
            sleepDeepText.setText(FragmentDashboard.getHoursMins(finalDeepSleep));
            sleepLightText.setText(FragmentDashboard.getHoursMins(finalLightSleep));
          }
        });
      }

      Date sleepStartDate = new Date();
      sleepStartDate.setTime(sleepSessions.get(sleepIndex).getStartTime());
      Date sleepEndDate = new Date();
      sleepEndDate.setTime(sleepSessions.get(sleepIndex).getEndTime());

      setSleepFirstGraphDate(sleepStartDate, sleepEndDate);
      setStartEndTimesSleepArc(sleepSessions.get(sleepIndex), finalDeepSleep, finalLightSleep, finalAwakeSleep);
    }
  }

  /**
   * Plot data counts only when the string is non-empty and at least one stored stage total is
   * non-zero. A plot string with all-zero totals falls back to raw samples, because the plot
   * renderer shows the stored totals.
   */
  public static boolean hasSessionPlotData(SleepSession session) {
    return (session.getPlotData() != null && !session.getPlotData().isEmpty())
        && (session.getDeepSleep() != 0 || session.getLightSleep() != 0 || session.getAwake() != 0);
  }

  /**
   * Chooses how the selected night is drawn. A MAC address means a merged automatic night;
   * otherwise stored plot data is used if present, and raw samples if not. This may run on a
   * worker thread, so all view changes are posted to the UI thread. It is synchronized, so the
   * worker and the UI thread never fill sleepValues at the same time.
   */
  private synchronized void calculateSleepTrackingDataOfDate() {

    if (!isAdded()) return;

    // With no nights, or an index past the end, only the date header is blanked; sleepValues keeps
    // its old entries.
    if (sleepSessions == null || sleepSessions.size() <= 0 || sleepIndex >= sleepSessions.size()) {
      // there are no sessions to display
      if (isAdded()) {
        getActivity().runOnUiThread(new Runnable() {
          @Override public void run() {
            sleepCurrentTime.setText("");
          }
        });
      }
      return;
    }

    Log.i(TAG,"session mac adress is " + sleepSessions.get(sleepIndex).getMacAddress());

    // Automatic nights are recognised by a non-null MAC address. They may be merged from several
    // parts, so they are drawn part by part.
    if (sleepSessions.get(sleepIndex).getMacAddress() != null) {
      calculateAutoSleepTrackingDataOfDate();
    } else {
      final int currSessionId = sleepSessions.get(sleepIndex).getId();
      SleepSession session = sleepSessions.get(sleepIndex);

      Log.i(TAG,"sleep session plot data is " + session.getPlotData());
      if (hasSessionPlotData(session)) {
        Log.i(TAG,"gonna render graph with plot data");
        renderGraphWithPlotData();
      } else {
        Log.i(TAG,"gonna render graph with raw data");
        renderGraphWithRawData(currSessionId);
      }

    }
  }

  /**
   * Builds the chart's single line from sleepValues, with one circle colour per entry. The colour
   * limits follow the night's scale: 2 and 5 for manual nights, whose values are capped at 7, and
   * 26 and 63 for automatic nights. These are the same limits used to count stages.
   */
  private void setData(int count, float range) {

    Log.i(TAG, "gonna set sleep data");
    int deepSleep = 2;
    int lightSleep = 5;

    String mac = sleepSessions.get(sleepIndex).getMacAddress();

    if (mac == null) {
      deepSleep = 2;
      lightSleep = 5;
    } else {
      deepSleep = 26;
      lightSleep = 63;
    }

    if (!isAdded()) return;

    List<Integer> colorsList = new ArrayList<>();

    for (int i = 0; i < sleepValues.size(); i++) {
      Log.i("SLEEP!", "value X is " + sleepValues.get(i).getX() + "  value Y is " + sleepValues.get(i).getY());
      // Example for an automatic night: 20 gets the deep-sleep colour, 40 yellow and 110.4 orange.
      if ((sleepValues.get(i).getY() >= 0 && sleepValues.get(i).getY() <= deepSleep)) {
        Log.i(TAG, "colors, in deep sleep");
        colorsList.add(getResources().getColor(R.color.graph_deep_sleep));
      } else if ((sleepValues.get(i).getY() > deepSleep && sleepValues.get(i).getY() <= lightSleep)) {
        Log.i(TAG, "colors, in light sleep");
        colorsList.add(getResources().getColor(R.color.settings_yellow));
      } else if ((sleepValues.get(i).getY() > lightSleep)) {
        Log.i(TAG, "colors, in awake");
        colorsList.add(getResources().getColor(R.color.graph_orange));
      } else if (sleepValues.get(i).getY() == SleepData.EMPTY_VALUE) {
        // Reached only for a negative value that equals EMPTY_VALUE; such gap points get the
        // deep-sleep colour.
        colorsList.add(getResources().getColor(R.color.graph_deep_sleep));
      }
    }

    Log.i(TAG,"sleep values in set graph " + sleepValues.size());

    // Here we set up the sleep line, its dots and its colors
    LineDataSet vitalsDataSet = new LineDataSet(sleepValues, "");
    // Cubic Bezier smoothing with a line width of 0.1 leaves the coloured circles and the filled
    // area as the visible shape.
    vitalsDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
    vitalsDataSet.setColor(getResources().getColor(R.color.dark_blue_grad_graph));
    vitalsDataSet.setCircleColors(colorsList);
    vitalsDataSet.setLineWidth(0.1f);
    vitalsDataSet.setCircleRadius(3.0f);
    vitalsDataSet.setDrawCircleHole(false);
    vitalsDataSet.setValueTextSize(0f);
    vitalsDataSet.setDrawFilled(true);

    // Fill drawables need API level 18, which the MPAndroidChart Utils check tests; older devices
    // get a plain black fill.
    if (Utils.getSDKInt() >= 18) {
      // fill drawable only supported on api level 18 and above
      Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.sleep_graph_gradient);
      vitalsDataSet.setFillDrawable(drawable);
    } else {
      vitalsDataSet.setFillColor(Color.BLACK);
    }

    ArrayList<ILineDataSet> dataSets = new ArrayList<>();
    dataSets.add(vitalsDataSet); // add the datasets

    // create a data object with the datasets
    LineData data = new LineData(dataSets);

    // setSleepGraph called invalidate earlier in the same UI-thread runnable, so the next frame
    // draws this data.
    sleepChart.setData(data);
  }

  /**
   * Required by the implemented callback interface; this screen does nothing when the alarm state
   * changes.
   */
  @Override
  public void onAlarmStateChanged(int state, int result, int alarmTime, int remainingTime, byte[] originalBytes) {
  }

  /**
   * Resets the sleep panels to their visible state; onDoneReading calls it again after each device
   * read.
   */
  void setSleepUI() {
    sleepGraphLayout.setVisibility(View.VISIBLE);
    sleepBelowLayout.setVisibility(View.VISIBLE);
    sleepInsightLayout.setVisibility(View.GONE);
    sleepSwitchLayout.setAlpha(1.0f);
    sleepReminderlayout.setAlpha(1.0f);
    settingsIcon.setImageResource(R.drawable.sleep_settings_icon);
    settingsText.setText(getResources().getString(R.string.sleep_setting_text));
  }

  /**
   * The reminder object is rebuilt right before the dialog opens, so the dialog starts from the
   * current preferences.
   */
  @OnClick(R.id.sleepDetailEditButton) void editSleepReminder() {
    FirebaseAnalytics.getInstance(getActivity()).logEvent("Home_Sleep_SleepGoalReminder_Edit", null);
    makeBedTimeGoalObject();
    openSleepReminderDialog();
  }

  /**
   * Builds bedTimeReminder from preferences. Bed time is today's midnight plus the wake-up time
   * minus the goal: wake-up 06:30 with a goal of 8 h gives 22:30 today, while wake-up 05:00 with 8
   * h gives 21:00 the day before, because Calendar.add rolls the date back.
   */
  private void makeBedTimeGoalObject() {
    int timeToAwakeHours = Utilities.getSleepNotificationAwakeHoursMins(getActivity(), true);
    int timeToAwakeMinutes = Utilities.getSleepNotificationAwakeHoursMins(getActivity(), false);

    int goalHours = Utilities.getSleepNotificationHoursMins(getActivity(), true);
    int goalMinutes = Utilities.getSleepNotificationHoursMins(getActivity(), false);

    Calendar bedCalendar = Calendar.getInstance();
    bedCalendar = Utilities.getMidnightTimeOfDate(bedCalendar);
    int timeToBedHours = timeToAwakeHours;
    int timeToBedMinutes = timeToAwakeMinutes;
    bedCalendar.add(Calendar.HOUR_OF_DAY, timeToBedHours);
    bedCalendar.add(Calendar.MINUTE, timeToBedMinutes);
    bedCalendar.add(Calendar.HOUR_OF_DAY, -goalHours);
    bedCalendar.add(Calendar.MINUTE, -goalMinutes);

    Calendar wakeUpTimeCalendar = new GregorianCalendar();
    wakeUpTimeCalendar.set(Calendar.HOUR_OF_DAY, Utilities.getSleepNotificationAwakeHoursMins(getActivity(),
        true));
    wakeUpTimeCalendar.set(Calendar.MINUTE, Utilities.getSleepNotificationAwakeHoursMins(getActivity(),
        false));

    // checkIfGraphIsInSleepTimeRange reads this reminder's notification and wake-up times to group
    // nights, so it must exist before any grouping.
    bedTimeReminder = new BedTimeReminder(wakeUpTimeCalendar, goalHours, goalMinutes, bedCalendar,
        Utilities.getBedTimeReminderDaysValue(getActivity()), Utilities.getIsBedTimeReminderOn(getActivity()),
        Utilities.getSleepRemindMeBeforeTime(getActivity()));
  }

  @OnClick({R.id.upgradeToLanrarexBtn}) void openUpgradeLanrarexScreen2() {
    startActivity(new Intent(getActivity(), UpgradeInfoActivity.class));
  }

  /**
   * The dialog's OK button calls setBedTimeReminderData(true), which refreshes the panel from the
   * stored preferences and reschedules the notification.
   */
  void openSleepReminderDialog() {
    BedTimeReminderDialog reminderDialog = new BedTimeReminderDialog(getActivity());
    reminderDialog.setBedTimeReminderValues(bedTimeReminder).create();

    reminderDialog.setOkayButton(new View.OnClickListener() {
      @Override public void onClick(View view) {
        Log.i(TAG, "okay btn listener");
        setBedTimeReminderData(true);
      }
    });
  }

  /**
   * The dialog stays open until onEnableSleepTrackingResult dismisses it; the command's result
   * arrives only through that callback.
   */
  void enableSleepTracking() {
    pd = new ProgressDialogBuilder(getActivity());
    pd.setTitle("Enabling sleep tracking...");
    pd.create(true).show();

    ServiceCallbackRegistrar.getInstance().enableSleepTracking();
  }

  /**
   * Starts reading the night off the device, unless MainActivity already shows its own progress
   * dialog; in that case nothing is sent and false is returned. The shared
   * isReadingSleepTrackingData flag is set here and cleared in onReadingSleepTrackingData.
   */
  boolean disableSleepTracking() {
    FirebaseAnalytics.getInstance(getActivity()).logEvent("Home_Sleep_Sleep_Reading_Sleep_Data", null);
    if (MainActivity.pd == null || !MainActivity.pd.isDialogShowing()) {
      Log.i(TAG, "disabled sleep tracking");
      pd = new ProgressDialogBuilder(getActivity());
      pd.setTitle(R.string.reading_sleep_data);
      pd.create(true).show();
      MainActivity.isReadingSleepTrackingData = true;
      ServiceCallbackRegistrar.getInstance().disableSleepTracking();
      return true;
    }
    return false;
  }

  /**
   * Whole hours since the last banner display, truncated at each division: 24 h 59 min gives 24,
   * so the > 24 check in the onResume timer needs 25 hours.
   */
  long checkMoreThan24HoursPassed() {
    Calendar now = Calendar.getInstance();
    long lastHabitDisplay = Utilities.getLastHabitInfoDisplayTime(getActivity());
    long diff = now.getTimeInMillis() - lastHabitDisplay;
    diff /= 1000;
    //it's seconds
    diff /= 60;
    //it's minuts
    diff /= 60;
    //it's hours
    return diff;
  }

  /**
   * Can be called from the Timer thread, because the work is posted to the UI thread. Hiding fades
   * the banner up and sets GONE only when the animation ends; showing makes it visible at once
   * while the fade-in plays.
   */
  void showHideConnectionWarning(final boolean show) {

    if (!isAdded()) return;

    getActivity().runOnUiThread(new Runnable() {
      @Override public void run() {
        if (!show) {
          Animation slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_fade_out);
          connectionWarning.startAnimation(slideUpAnimation);
          slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }

            @Override public void onAnimationEnd(Animation animation) {
              connectionWarning.setVisibility(View.GONE);
            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
          });
        } else {
          Animation slideDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_fade_in);
          connectionWarning.startAnimation(slideDownAnimation);
          connectionWarning.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  /**
   * Shows the get-data button only while the device reports tracking on, a start time is stored,
   * and at least 6 whole hours have passed since that start. Example: 5 h 59 min truncates to 5,
   * so the button stays hidden.
   */
  void checkIfToShowGetMySleepButton() {

    if (!isAdded()) return;

    getActivity().runOnUiThread(new Runnable() {
      @Override public void run() {
        // show the button once sleep tracking has been on for 6 hours or more
        LanrarexSettings lanrarexSettings = ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj();
        if (lanrarexSettings.getIsSleepTrackingOn() && Utilities.getSleepTrackingStartTime(getActivity()) != 0) {
          long currentMilisSeconds = Calendar.getInstance().getTimeInMillis();
          long sleepStartTimeTrackingTime = Utilities.getSleepTrackingStartTime(getActivity());

          long timeDiff = currentMilisSeconds - sleepStartTimeTrackingTime;
          timeDiff = timeDiff / 1000 / 60 / 60;
          if (timeDiff >= 6) {
            getMySleepDataBtn.setVisibility(View.VISIBLE);
          } else {
            getMySleepDataBtn.setVisibility(View.GONE);
          }
        } else {
          getMySleepDataBtn.setVisibility(View.GONE);
        }
      }
    });
  }

  /**
   * Reading the data happens by stopping tracking; nothing is done when tracking is off or no
   * start time was stored.
   */
  @OnClick(R.id.getMySleepDataBtn) void getSleepData() {
    if (ServiceCallbackRegistrar.getInstance().isConnected()) {
      LanrarexSettings settings = ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj();
      if (settings.getIsSleepTrackingOn() && Utilities.getSleepTrackingStartTime(getActivity()) != 0) {
        Log.i(TAG, "going to disable sleep tracking");
        disableSleepTracking();
      }
    } else {
      Toast.makeText(getActivity(), "Lanrarex is not connected!", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Refreshes the toolbar's remote icon from the event's battery level and connection state.
   */
  @Subscribe public void onBatteryLifeChangedEvent(BatteryLifeChangedEvent event) {

    if (!isAdded()) return;

    Log.i(TAG, "on battery event");
    Utilities.setRemoteState(event,toolbar,getActivity());
  }

  /**
   * Computes tonight's bed time the same way makeBedTimeGoalObject does, and shows it. Only when
   * shouldScheduleAlarms is true and the switch is checked are reminders synced, the old bed-time
   * notifications cancelled, and a new one scheduled at that hour and minute on the stored days.
   * Cancelling first clears earlier schedules before the new one is added.
   */
  void calculateNotificationTime(boolean shouldScheduleAlarms) {
    int timeToAwakeHours = Utilities.getSleepNotificationAwakeHoursMins(getActivity(), true);
    int timeToAwakeMinutes = Utilities.getSleepNotificationAwakeHoursMins(getActivity(), false);

    int goalHours = Utilities.getSleepNotificationHoursMins(getActivity(), true);
    int goalMinutes = Utilities.getSleepNotificationHoursMins(getActivity(), false);

    Calendar bedCalendar = Calendar.getInstance();
    bedCalendar = Utilities.getMidnightTimeOfDate(bedCalendar);
    int timeToBedHours = timeToAwakeHours;
    int timeToBedMinutes = timeToAwakeMinutes;
    bedCalendar.add(Calendar.HOUR_OF_DAY, timeToBedHours);
    bedCalendar.add(Calendar.MINUTE, timeToBedMinutes);
    bedCalendar.add(Calendar.HOUR_OF_DAY, -goalHours);
    bedCalendar.add(Calendar.MINUTE, -goalMinutes);

    sleepHoursText.setText(Utilities.getTimeString(bedCalendar,getContext()));

    if (!shouldScheduleAlarms) {
      return;
    }

    if (bedTimeReminderSwitch.isChecked()) {
      Log.i(TAG, "going to set notification");
      ReminderManager.syncReminders(getActivity());
      ReminderUtilities.cancelBedTimeNotifications(getActivity());
      ReminderUtilities.scheduleBedTimeNotification(bedCalendar.get(Calendar.HOUR_OF_DAY), bedCalendar.get(Calendar.MINUTE), getActivity(),
          Utilities.getBedTimeReminderDaysValue(getActivity()));
    }
  }

  /**
   * Only a connected Lanrarex S can show the manual read button, which needs the 5.6.48 check. Auto
   * sleep needs the 5.6.172 check as well. Between the two checks the slider is hidden. Every
   * other device keeps the slider and has no read button.
   */
  private void setSleepBtnVisibilityAccordingToFirmwareVersion() {

    if (!isAdded()) return;

    boolean showReadAutoSleepBtn = false;
    boolean showAutoSleepLayout = false;

    if (ServiceCallbackRegistrar.getInstance().isConnected() &&
            ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()) {
      if (Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(getActivity()),"5.6.48")) {
        showReadAutoSleepBtn = true;
        if (Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(getActivity()),"5.6.172")) {
          showAutoSleepLayout = true;
        }
      }
    }

    if (showAutoSleepLayout) {
      autoSleepLayout.setVisibility(View.VISIBLE);
    } else {
      autoSleepLayout.setVisibility(View.GONE);
    }

    if (showReadAutoSleepBtn) {
      readAutoSleepBtn.setVisibility(View.VISIBLE);
      if (Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(getActivity()),"5.6.172")) {
        sleepModeSlider.setVisibility(View.VISIBLE);
      } else {
        sleepModeSlider.setVisibility(View.GONE);
      }
    } else {
      readAutoSleepBtn.setVisibility(View.GONE);
      sleepModeSlider.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Starts a manual read of automatic sleep data unless one is already running. The overlay event
   * is posted before the read, so the progress overlay covers the screen while the read runs. The
   * analytics event is logged only when connected, though the read is requested either way.
   */
  @OnClick(R.id.readAutoSleepBtn)
  void autoSleepReadBtnClicked() {
    if (AutomaticReadDataUtils.isReadingAutomaticData) {
      Toast.makeText(getActivity(),"already reading data in background",Toast.LENGTH_SHORT).show();
    } else {
      EventBus.getDefault().post(new ShowHideProgressOverlayEvent(true));
      ServiceCallbackRegistrar.getInstance().readSleepData(AutomaticReadDataUtils.AutoDataType.SLEEP);
      if (ServiceCallbackRegistrar.getInstance().isConnected()) {
        Bundle params = new Bundle();
        params.putString("email",Utilities.getEmail(getActivity()));
        FirebaseAnalytics.getInstance(getActivity()).logEvent("Sleep_Manual_Read_Data",params);
      }
    }
  }

  /**
   * Undoes the receivers and pairing callback registered in onResume and stops the banner timer;
   * the connection-state callback stays until onDestroy.
   */
  @Override public void onPause() {
    super.onPause();
    Log.i("PAIUS", "in on pause");
    ServiceCallbackRegistrar.getInstance().removePairingCallback(this);
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverSleepToggle);
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverBattery);

    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverUpdateList);
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverOpenNote);

    if (connectionWarningTimer != null) {
      connectionWarningTimer.cancel();
    }
  }

  /**
   * The work is posted to the UI thread because it changes views. State 0 refreshes the banner
   * text and all device-dependent controls. State 5 refreshes the banner text and the visibility
   * of the read button and slider. State 3 only logs.
   */
  @Override
  public void onServiceStateChanged(final int newState) {

    if (!isAdded()) return;

    getActivity().runOnUiThread(new Runnable() {
      @Override public void run() {
        switch (newState) {
          case 0:
            checkBatteryLevel();
            setLightSleepSwitch();
            setAutoSleepSwitch();
            setSleepBtnVisibilityAccordingToFirmwareVersion();
            break;
          case 3:
            Log.i(TAG, "connecting");
            break;
          case 5:
            Log.i(TAG, "ready in dashboard activity");
            checkBatteryLevel();
            setSleepBtnVisibilityAccordingToFirmwareVersion();
            break;
          default:
            break;
        }
      }
    });
  }

  /**
   * Result of enableSleepTracking. On failure the switch, flag and slider are reset and a toast is
   * shown; on success the result is checked again further below.
   */
  @Override public void onEnableSleepTrackingResult(boolean result) {
    Log.i(TAG, "on enable sleep tracking result, dashborad");

    if (!isAdded()) return;

    if (pd != null) {
      Log.i(TAG, "on enable sleep going to dismiss dialog");
      pd.dismissDiaalog();
    }

    if (!isAdded()) return;

    if (!result) {
      Log.i(TAG, "sleep tracking enabled failed, callback");
      sleepTrackingSwitch.setOnCheckedChangeListener(null);
      sleepTrackingSwitch.setChecked(false);
      sleepTrackingSwitch.setOnCheckedChangeListener(this);
      isSleepTrackingOn = false;
      setSleepSlider();

      final String msg = result ? "Enabled" : "Not enabled. Please try hard reset your device.";
      Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
    } else {
      // On devices other than Lanrarex S, a successful answer is checked again by re-reading the
      // characteristic 1 second later. If tracking still reads as off, the switch goes back.
      if (!ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()) {
        ServiceCallbackRegistrar.getInstance().justReadHandMovementChrac();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
          @Override public void run() {
            Log.i(TAG, "going to show toast sleep enabled/dis");
            String msg = "Enabled";

            if (!ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj().getIsSleepTrackingOn()) {
             sleepTrackingSwitch.setOnCheckedChangeListener(null);
              sleepTrackingSwitch.setChecked(false);
              sleepTrackingSwitch.setOnCheckedChangeListener(SleepFragment.this);
              isSleepTrackingOn = false;
              setSleepSlider();
              // 700 ms later, the stored tracking start time is removed and SleepTrackingNotifier
              // is told that tracking is off. The removal is skipped if the fragment has detached,
              // but the notification still goes out.
              new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override public void run() {
                  Log.i(TAG, "going to send notify sleep tracking is not enabled");
                  if (isAdded()) {
                    Utilities.removeSleepTrackingStartTime(getActivity());
                  }
                  SleepTrackingNotifier.notify(false);
                }
              }, 700);
              msg = "Not enabled. Please try hard reset your device.";
            }
            Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
          }
        }, 1000);
      }
    }
  }

  /**
   * Result of the read started by disableSleepTracking. The shared flag is cleared before the
   * isAdded check, so it is reset even when the fragment is gone. On screen the switch goes off,
   * nights are regrouped with sleepIndex at 0, and that night is computed and drawn on the UI
   * thread.
   */
  @Override public void onReadingSleepTrackingData(boolean result, boolean readingDataFromLanrarex) {
    Log.i(TAG, "on reading sleep tracking result, dashborad");
    MainActivity.isReadingSleepTrackingData = false;

    if (!isAdded()) return;

    if (pd != null) pd.dismissDiaalog();

    //first of all, turn the switches off

    getActivity().runOnUiThread(new Runnable() {
      @Override public void run() {
        // read hand movement too
        ServiceCallbackRegistrar.getInstance().readCharacteristics(LanrarexGattAttributes.CHARACTER_HAND_MOVEMENT);

        sleepTrackingSwitch.setOnCheckedChangeListener(null);
        sleepTrackingSwitch.setChecked(false);
        // A method reference to this fragment's onCheckedChanged; it handles the switch the same
        // way as passing this.
        sleepTrackingSwitch.setOnCheckedChangeListener(SleepFragment.this::onCheckedChanged);
        isSleepTrackingOn = false;
        setSleepSlider();

        //set sleep day and graph
        Log.i(TAG, "sleep session set from on reading donw");
        setSleepNights();
        calculateSleepTrackingDataOfDate();
        setSleepGraph();
        checkIfToShowGetMySleepButton();
      }
    });
  }

  @Override public void onReadingZapLogData(boolean result, boolean isReadingFromServer) {
    Log.i(TAG,"in on read zap log adata");
  }

  /**
   * Forwards read progress to the dialog. One fixed message switches the title to a processing
   * text; every other update shows the percentage.
   */
  @Override public void onPercentageUpdate(final int percentage, final String typeCommand) {

    if (!isAdded()) return;

    if (pd != null && pd.isDialogShowing()) {
      getActivity().runOnUiThread(new Runnable() {
        @Override public void run() {
          if (typeCommand.equals("Please be patient.Processing may take upto 2 minutes")) {
            pd.setTitle("Processing Data");
          } else {
            //its updating
            pd.setPercentage(percentage + "%", 0);
          }
        }
      });
    }
  }

  /**
   * Called once the device settings have been read. The switch and flag follow the settings
   * object; then light sleep, the firmware-dependent buttons and auto sleep are refreshed, the
   * banner text is refreshed 1.2 s later, and the update screen may open.
   */
  @Override
  public void onDoneReading() {

    Log.i(TAG, "on done reading");
    LanrarexSettings settings = ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj();
    sleepTrackingSwitch.setOnCheckedChangeListener(null);

    if (settings.getIsSleepTrackingOn()) {
      Log.i(TAG, "going to on sleep tracking switch");
      sleepTrackingSwitch.setChecked(true);
      isSleepTrackingOn = true;
    } else {
      Log.i(TAG, "going to off sleep tracking switch");
      isSleepTrackingOn = false;
      sleepTrackingSwitch.setChecked(false);
    }
    sleepTrackingSwitch.setOnCheckedChangeListener(this);
    setSleepSlider();

    if (isAdded()) {
      if (Utilities.isShockClock(getActivity())) {
        setSleepUI();
      } else {
        setSleepUI();
      }
    }

    //check for battery life.
    Handler handler = new Handler(Looper.getMainLooper());
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        checkBatteryLevel();
      }
    }, 1200);

    checkAndShowOtaScreen();

    // Nights are rebuilt and redrawn here only while wasDiscoverLanrarexShown is set; the flag is
    // cleared first, so this happens once each time it is set.
    if (wasDiscoverLanrarexShown) {
      wasDiscoverLanrarexShown = false;
      setSleepNights();
      calculateSleepTrackingDataOfDate();
      setSleepGraph();
    }

    setLightSleepSwitch();
    setSleepBtnVisibilityAccordingToFirmwareVersion();
    setAutoSleepSwitch();
  }

  /**
   * Regroups all stored sessions and selects index 0. The forward arrow is dimmed because it can
   * never go below index 0; the backward arrow keeps its current look.
   */
  void setSleepNights() {
    // reset arrow forward buttons
    sleepForwardArrow.setAlpha(0.3f);

    // rebuild the bed time reminder
    makeBedTimeGoalObject();
    // group the stored sessions into sleep nights
    checkIfGraphIsInSleepTimeRange(DatabaseEditor.getInstance(getActivity()).getSleepSessions());
    Log.i(TAG, "sleep session size is " + sleepSessions.size());
    sleepIndex = 0;
  }

  /**
   * Opens the update flow for devices other than Lanrarex S when the current firmware differs from
   * the server version and passes the 2.4.86 check. It opens at most once per hour after the last
   * shown time.
   */
  void checkAndShowOtaScreen() {

    if (!isAdded()) return;

    if (ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()) return;
    String currentVersion = Utilities.getFirmwareVersion(getActivity());
    String serverVersion = Utilities.getServerFirmwareVersion(getActivity());

    if (!currentVersion.isEmpty()
        && !serverVersion.toLowerCase().equals("null")
        && !serverVersion.isEmpty()
        && !Utilities.compareFirmwareVersions(currentVersion, serverVersion)) {
      if (Utilities.compareFirmwareVersions(currentVersion, "2.4.86")) {
        // show the update screen at most once an hour
        long lastTime = Utilities.getLastOtaShowTime(getActivity());
        Calendar lastCalendar = Calendar.getInstance();
        lastCalendar.setTimeInMillis(lastTime);
        lastCalendar.add(Calendar.HOUR_OF_DAY, 1);
        // compareTo > 0 means strictly later than one hour after the last show: a last show at
        // 10:00 allows opening from just after 11:00.
        if (Calendar.getInstance().compareTo(lastCalendar) > 0) {
          Intent intent = new Intent(getActivity(), OtaNewFlowActivity.class);
          intent.putExtra("last_not_now_time", true);
          startActivity(intent);
        }
      }
    }
  }

  /**
   * One listener serves both the tracking switch and the bed-time reminder switch; they are told
   * apart by view id.
   */
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    if (buttonView.getId() == R.id.sleepTrackingSwitch) {

      Log.i(TAG, "going to change sleep tracking switch");
      // Checking the switch while the device already reports tracking on sends nothing. When
      // disconnected, the switch is reverted without entering this method again.
      if (ServiceCallbackRegistrar.getInstance().isConnected()) {
        if (isChecked) {
          Log.i(TAG, " YYAY.sleep tracking is " + ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj().getIsSleepTrackingOn());
          if (!ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj().getIsSleepTrackingOn()) {
            enableSleepTracking();
          }
        } else {
          Log.i(TAG, "going to disable sleep tracking");
          disableSleepTracking();
        }
      } else {
        sleepTrackingSwitch.setOnCheckedChangeListener(null);
        sleepTrackingSwitch.setChecked(!isChecked);
        sleepTrackingSwitch.setOnCheckedChangeListener(this);
      }

    } else if (buttonView.getId() == R.id.bedTimeReminderSwitch) {

      // Turning the reminder on schedules it at once; turning it off deletes all notifications
      // through ReminderUtilities. The last-updated time is saved in both cases.
      if (isChecked) {
        Utilities.saveIsBedTimeReminderOn(getActivity(), true);
        calculateNotificationTime(true);
        FirebaseAnalytics.getInstance(getActivity()).logEvent("Home_Sleep_SGR_Notification_Set", null);
      } else {
        Utilities.saveIsBedTimeReminderOn(getActivity(), false);
        ReminderUtilities.deleteAllNotifications(getActivity());
      }
      Utilities.saveSleepRemindLastUpdatedTime(getActivity(),Calendar.getInstance().getTimeInMillis());
    }
  }

  /**
   * Opens a full-screen help dialog over a blurred copy of the activity content. setLayout(-1, -1)
   * means MATCH_PARENT in both directions. Tapping the background or the back arrow dismisses the
   * dialog.
   */
  @OnClick(R.id.sleepTrackingInfoButton) void openSleepHelp() {
    FirebaseAnalytics.getInstance(getActivity()).logEvent("Home_Sleep_SleepTracking_Info", null);
    final Dialog dialog = new Dialog(getActivity());
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCancelable(true);
    dialog.setContentView(R.layout.sleep_tracking_help_dialog);
    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    dialog.getWindow().setLayout(-1, -1);
    //Blur view
    BlurView blurView = dialog.findViewById(R.id.blurView);

    float radius = 10f;
    View decorView = getActivity().getWindow().getDecorView();
    //ViewGroup you want to start blur from. Choose root as close to BlurView in hierarchy as possible.
    ViewGroup rootView = (ViewGroup) decorView.findViewById(android.R.id.content);
    //Set drawable to draw in the beginning of each blurred frame (Optional).
    //Can be used in case your layout has a lot of transparent space and your content
    //gets a too low alpha value after blur is applied.
    Drawable windowBackground = decorView.getBackground();

    blurView.setupWith(rootView)
        .windowBackground(windowBackground)
        .blurRadius(radius);
    LinearLayout backArrow = dialog.findViewById(R.id.back_arrow);
    RelativeLayout backgroundLayout = dialog.findViewById(R.id.backgroundLayout);

    backgroundLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
      }
    });

    backArrow.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  /**
   * Click handler with an empty body, so tapping the graph details control changes nothing.
   */
  @OnClick(R.id.sleep_graphDetails) void graphDetails() {
  }

  /**
   * Pairing callbacks required by the interface; this screen takes no action on failure, success
   * or the progress indicator.
   */
  @Override
  public void onFailure(String error) {
  }

  @Override
  public void onSuccess() {

  }

  @Override
  public void progressBarIndicator(boolean show, String activityType) {

  }

}
