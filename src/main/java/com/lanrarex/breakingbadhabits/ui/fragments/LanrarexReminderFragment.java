/*
 * Lists the reminder-type alarms stored in the local database, lets the user switch, edit, delete
 * and add them, and mirrors each change to the paired device through ServiceCallbackRegistrar.
 * onResume registers this fragment for connection callbacks, asks for the current state and
 * reloads the list; onServiceStateChanged then sets the shared isConnected flag, which every row
 * action and the add button check first. displayAlarms re-reads the database and builds a fresh
 * AlarmAdapter each time, and each successful change calls it again, so rows always show stored
 * values rather than in-memory edits. Toggling or deleting also schedules or cancels the alarm's
 * phone notification.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.AlarmUtils;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ReminderUtilities;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.background.BluetoothLeService;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.Alarm;
import com.lanrarex.breakingbadhabits.model.event.BatteryLifeChangedEvent;
import com.lanrarex.breakingbadhabits.model.event.TabLayoutChangeEvent;
import com.lanrarex.breakingbadhabits.ui.FragmentHostInterface;
import com.lanrarex.breakingbadhabits.ui.LanrarexReminderSettingActivity;
import com.lanrarex.breakingbadhabits.utils.UtilitiesV3;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LanrarexReminderFragment extends ChildStackFragment implements ConnectionStateInterface {

    private static final String TAG = "ReminderFrag";

    /**
     * Intent extra key that LanrarexReminderSettingActivity reads to open an existing alarm; without
     * it, the activity is opened to add a new alarm.
     */
    public static final String EDIT_ALARM_INDEX = "edit-alarm-index";
    ImageView snozeStopArrow, snoozeStopImage;

    boolean isSnoozeStopExpanded = false;
    /**
     * Starts false and is changed only by onServiceStateChanged on the UI thread, so until a ready
     * state arrives every row action and the add button only show a toast.
     */
    boolean isConnected = false;
    /**
     * Bound by ButterKnife in onCreateView; it is null before that bind.
     */
    @BindView(R.id.alarm_list)
    ListView alarmListView;

    /**
     * Shown for 700 ms when a row is long-pressed, alongside the delete dialog.
     */
    @BindView(R.id.alarm_overlay)
    RelativeLayout alarmOverlay;

    /**
     * Shown in place of the list whenever displayAlarms finds no REMINDER alarms.
     */
    @BindView(R.id.no_alarm)
    LatoRegularTextView noAlarm;

    LinearLayout alarmFooterLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.main_progressbar)
    ProgressBar progressBar;

    /**
     * The sorted list from the latest displayAlarms; the adapter holds this same list, so row
     * positions index into it.
     */
    List<Alarm> allAlarms;
    /**
     * Replaced by a new instance on every displayAlarms call rather than updated.
     */
    AlarmAdapter adapter;


    /**
     * Binds the views, posts TabLayoutChangeEvent(false) on the default EventBus and sets up the
     * toolbar; setToolbar runs again in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lanrarex_reminder_fragment, container, false);
        // Must run before setToolbar, because the toolbar field stays null until ButterKnife binds
        // it.
        ButterKnife.bind(this, view);
        EventBus.getDefault().post(new TabLayoutChangeEvent(false));
        setToolbar();
        return view;
    }

    /**
     * Sets the title and back arrow, rebuilds the remote menu and routes its items. The back arrow
     * pops this fragment off the child stack.
     */
    private void setToolbar() {
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle("Reminders");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });
        // Clearing first stops items from piling up, since this runs in both onCreateView and
        // onResume.
        toolbar.getMenu().clear();

        toolbar.inflateMenu(R.menu.menu_remote);
        // The remote icon state comes from the last stored battery level and the registrar's own
        // connection flag, not from this fragment's isConnected field.
        Utilities.setRemoteState(new BatteryLifeChangedEvent(Utilities.getLastBatteryLevel(getActivity()), ServiceCallbackRegistrar.getInstance().isConnected()), toolbar, getActivity());
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Handle item selection
                switch (item.getItemId()) {
                    // The host activity must implement FragmentHostInterface, or this cast throws
                    // ClassCastException.
                    case R.id.action_remote:
                        ((FragmentHostInterface) getActivity()).showHideRemote();

                        return true;
                    case R.id.action_help:
                        Utilities.openHelp(getActivity());
                        return true;
                    // Logs the analytics event before opening the chat; requireActivity throws
                    // IllegalStateException if the fragment is detached.
                    case R.id.action_chat: {
                        FirebaseAnalytics firebaseAnalyticss = FirebaseAnalytics.getInstance(getActivity());
                        firebaseAnalyticss.logEvent("ChatWithHabitExperts_NewMessage", null);

                        UtilitiesV3.openReAmazeChat(requireActivity());
                        return true;
                    }
                    // Unknown ids also return true, so the toolbar treats every item click as
                    // handled.
                    default:
                        return true;
                }
            }
        });
    }

    /**
     * Inner, not static, so its row listeners can read the fragment's isConnected flag and call
     * displayAlarms and showAlarmUpdatedStatus.
     */
    public class AlarmAdapter extends ArrayAdapter<Alarm> {
        List<Alarm> data;

        public AlarmAdapter(Context context, int textViewResourceId, List<Alarm> objects) {
            super(context, textViewResourceId, objects);
            this.data = objects;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            View v = convertView;

            // Recycled rows are reused, but every view state and listener below is set again, so a
            // recycled row keeps nothing from its previous alarm.
            if (convertView == null) {
                v = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.list_item_alarm, parent, false);
            }
            final Alarm currentAlarm = data.get(position);
            LatoRegularTextView title = (LatoRegularTextView) v.findViewById(R.id.alarmTitle_list);
            LatoRegularTextView time = (LatoRegularTextView) v.findViewById(R.id.alarmTime_list);
            LatoRegularTextView amPm = (LatoRegularTextView) v.findViewById(R.id.amPm);
            LatoRegularTextView repeatingDays = (LatoRegularTextView) v.findViewById(R.id.repeatingDays_list);
            ImageView zap = (ImageView) v.findViewById(R.id.zap_list);
            ImageView vib = (ImageView) v.findViewById(R.id.vib_list);
            ImageView beep = (ImageView) v.findViewById(R.id.beep_list);
            ImageView enabled = (ImageView) v.findViewById(R.id.enabled_list);
            Switch enabledSwitch = (Switch) v.findViewById(R.id.enabled_switch);
            // Removing the listener first stops the setChecked calls below from firing the toggle
            // logic for the alarm this recycled row showed before.
            enabledSwitch.setOnCheckedChangeListener(null);

            title.setText(currentAlarm.getTitle());
            // The returned list holds the time text at index 0 and the AM/PM text at index 1, as
            // used by the two setText calls below.
            ArrayList<String> timeAndState = Utilities.getTimeFormat(currentAlarm.getHours(), currentAlarm.getMints(), getActivity());
            String days = "";
            time.setText("" + timeAndState.get(0));

            amPm.setText("" + timeAndState.get(1));

            Log.i(TAG, "alarm id is " + currentAlarm.getAlarmId());

            // Builds the subtitle: a label for snooze lock, snooze zap and QR, each followed by ",
            // ", then the repeat-day text. Example: with snooze lock and QR on, it reads "<lock
            // label>, <QR label>, <days>".
            if (currentAlarm.getIsSnoozeLockOn() == 1)
                days = days + getString(R.string.snooze_lock_alarm_string) + ", ";
            if (currentAlarm.getIsSnoozeZapOn() == 1)
                days = days + getString(R.string.snooze_zap_alarm_string) + ", ";
            if (currentAlarm.isQrAlarm() == 1)
                days = days + getString(R.string.qr_code_alarm_string) + ", ";

            Log.i(TAG, "current alarm repeat value is " + currentAlarm.getRepeatingDays());
            days = days + (AlarmUtils.getDaysFromIntValue(currentAlarm.getRepeatingDays(), getActivity()));

            repeatingDays.setText(days);

            if (currentAlarm.getIsAlarmEnabled() == 1) {
                enabledSwitch.setChecked(true);
            } else {
                enabledSwitch.setChecked(false);
            }

            // The stored stimuli int is compared to AlarmStimuliType ordinals, so these checks
            // rely on the enum's declaration order. Each icon is fully opaque when the type
            // includes that stimulus and dimmed to 0.3 otherwise; for example, VIB_BEEP lights vib
            // and beep and dims zap.
            if (currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.VIB.ordinal() || currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.VIB_ZAP.ordinal() || currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.VIB_BEEP_ZAP.ordinal() || currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.VIB_BEEP.ordinal()) {
                vib.setAlpha((float) 1.0);
            } else {
                vib.setAlpha((float) 0.3);
            }

            if (currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.BEEP.ordinal() || currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.VIB_BEEP_ZAP.ordinal() || currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.BEEP_ZAP.ordinal() || currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.VIB_BEEP.ordinal()) {
                beep.setAlpha((float) 1.0);
            } else {
                beep.setAlpha((float) 0.3);
            }

            if (currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.ZAP.ordinal() || currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.VIB_BEEP_ZAP.ordinal() || currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.BEEP_ZAP.ordinal() || currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.VIB_ZAP.ordinal()) {
                zap.setAlpha((float) 1.0);
            } else {
                zap.setAlpha((float) 0.3);
            }

            // Toggles the alarm through the enabled icon, picking the direction from the stored
            // flag rather than from the switch. It updates the database, then the device, then the
            // notification, and redraws the list.
            enabled.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isConnected) {
                        if (currentAlarm.getIsAlarmEnabled() == 1) {
                            DatabaseEditor.getInstance(getActivity()).enableDisableAlarm(currentAlarm, false);
                            ServiceCallbackRegistrar.getInstance().saveAlarm(false, true);

                            ReminderUtilities.cancelOneNotification(currentAlarm, getActivity());

                        } else {
                            DatabaseEditor.getInstance(getActivity()).enableDisableAlarm(currentAlarm, true);
                            ServiceCallbackRegistrar.getInstance().saveAlarm(true, false);

                            ReminderUtilities.scheduleOneTimeNotification(currentAlarm, getActivity());

                        }
                        displayAlarms();
                    } else {

                        Toast.makeText(getActivity(), getString(R.string.lanrarex_disconnected), Toast.LENGTH_SHORT).show();

                    }

                }
            });


            // The direction comes from currentAlarm's stored enabled flag, not from isChecked, so
            // the database value decides whether this press disables or enables.
            enabledSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isConnected) {
                        Log.i(TAG, "going to disable alarm");

                        if (currentAlarm.getIsAlarmEnabled() == 1) {
                            DatabaseEditor.getInstance(getActivity()).enableDisableAlarm(currentAlarm, false);

                            List<Alarm> redoSettingDataBaseAlarms;

                            // Read after the database update, so the disabled alarm is left out.
                            // The list covers every basic type, not only reminders. Example: with
                            // three alarms of which two are enabled, disabling one leaves count at
                            // 1, which leads to saveAlarm(true, false).
                            redoSettingDataBaseAlarms = DatabaseEditor.getInstance(getActivity()).getAlarms(Alarm.BasicType.ALL);
                            List<Alarm> enabledAlarms = new ArrayList<>();
                            int count = 0;

                            for (int i = 0; i < redoSettingDataBaseAlarms.size(); i++) {
                                if (redoSettingDataBaseAlarms.get(i).getIsAlarmEnabled() == 1) {
                                    count++;
                                    enabledAlarms.add(redoSettingDataBaseAlarms.get(i));
                                }
                            }


                            if (ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()) {
                                ServiceCallbackRegistrar.getInstance().saveAlarmInLanrarexS(enabledAlarms);
                            } else {

                                // On devices other than Lanrarex S, saving depends on whether any
                                // enabled alarm is left: with none, saveAlarm(true, true) is used
                                // and the device vibrates; otherwise saveAlarm(true, false) is
                                // used.
                                if (count == 0) {

                                    Log.i("TAGA", "SWITCH,just clear alarms");
                                    ServiceCallbackRegistrar.getInstance().saveAlarm(true, true);
                                    BluetoothLeService.vibrateDeviceAfterAlarmSave();

                                } else {
                                    Log.i("TAGA", "SWITCH,write midnight");
                                    ServiceCallbackRegistrar.getInstance().saveAlarm(true, false);
                                }

                                // On this disable path the status dialog appears only for devices
                                // other than Lanrarex S.
                                showAlarmUpdatedStatus(getString(R.string.alarm_updated));
                            }

                            // The phone notification is cancelled whichever kind of device is
                            // connected.
                            ReminderUtilities.cancelOneNotification(currentAlarm, getActivity());

                        } else {
                            Log.i(TAG, "going to enable aram");

                            DatabaseEditor.getInstance(getActivity()).enableDisableAlarm(currentAlarm, true);

                            // Lanrarex S always receives the full list of enabled alarms. The
                            // "saved" status dialog is shown only on the other branch.
                            if (ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()) {

                                // The same enabled-only filter as the disable branch, read after
                                // the update so it includes the alarm just enabled.
                                List<Alarm> temp = DatabaseEditor.getInstance(getActivity()).getAlarms(Alarm.BasicType.ALL);
                                List<Alarm> enabledAlarms = new ArrayList<>();

                                for (int i = 0; i < temp.size(); i++) {
                                    if (temp.get(i).getIsAlarmEnabled() == 1) {
                                        enabledAlarms.add(temp.get(i));
                                    }
                                }

                                ServiceCallbackRegistrar.getInstance().saveAlarmInLanrarexS(enabledAlarms);

                            } else {
                                ServiceCallbackRegistrar.getInstance().saveAlarm(true, false);
                                showAlarmUpdatedStatus(getString(R.string.alarm_saved));
                            }

                            // The notification is scheduled for both kinds of device, after the
                            // database already marks the alarm as enabled.
                            ReminderUtilities.scheduleOneTimeNotification(currentAlarm, getActivity());

                        }

                        // Rebuilds the adapter from the database, so this row is redrawn from
                        // stored values.
                        displayAlarms();
                    } else {

                        // Puts the switch back while it is detached. Calling setChecked with the
                        // listener attached would re-enter this method and flip the switch back
                        // and forth.
                        enabledSwitch.setOnCheckedChangeListener(null);
                        enabledSwitch.setChecked(!isChecked);
                        enabledSwitch.setOnCheckedChangeListener(this);


                        Toast.makeText(getActivity(), getString(R.string.lanrarex_disconnected), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // tapping a row opens the alarm for editing
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isConnected) {
                        // Passes the alarm's database id from getId, not getAlarmId, which
                        // LanrarexReminderSettingActivity reads to load that alarm.
                        Intent intent = new Intent(getActivity(), LanrarexReminderSettingActivity.class);
                        intent.putExtra(EDIT_ALARM_INDEX, currentAlarm.getId());
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.lanrarex_disconnected), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // long press offers to delete the alarm
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    if (isConnected) {
                        // The overlay is hidden again after 700 ms by a main-looper handler,
                        // whatever happens with the dialog.
                        alarmOverlay.setVisibility(View.VISIBLE);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                alarmOverlay.setVisibility(View.GONE);
                            }
                        }, 700);

                        // Alert to delete a row
                        new AlertDialog.Builder(getActivity())
                                .setTitle("Delete Alarm")
                                .setMessage("Do you want to delete this alarm?")
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        // Connection is checked again on confirm, because the
                                        // state can change while the dialog is open.
                                        if (isConnected) {
                                            // Deletes first, then counts the enabled alarms that
                                            // remain across all basic types. Unlike the switch
                                            // path, the list is redrawn before the device save and
                                            // the status dialog is shown for both kinds of device.
                                            DatabaseEditor.getInstance(getActivity()).deleteOneAlarm(currentAlarm.getId());

                                            List<Alarm> temp = DatabaseEditor.getInstance(getActivity()).getAlarms(Alarm.BasicType.ALL);
                                            List<Alarm> enabledAlarms = new ArrayList<>();
                                            int count = 0;

                                            for (int i = 0; i < temp.size(); i++) {
                                                if (temp.get(i).getIsAlarmEnabled() == 1) {
                                                    count++;
                                                    enabledAlarms.add(temp.get(i));
                                                }
                                            }

                                            ReminderUtilities.cancelOneNotification(currentAlarm, getActivity());

                                            displayAlarms();

                                            if (ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()) {
                                                ServiceCallbackRegistrar.getInstance().saveAlarmInLanrarexS(enabledAlarms);
                                            } else {

                                                if (count == 0) {

                                                    Log.i("TAGA", "DEL,just clear alarms");
                                                    ServiceCallbackRegistrar.getInstance().saveAlarm(true, true);


                                                } else {
                                                    Log.i("TAGA", "DEL,write midnight");

                                                    ServiceCallbackRegistrar.getInstance().saveAlarm(true, false);
                                                }
                                            }

                                            showAlarmUpdatedStatus(getString(R.string.alarm_updated));

                                            // Reports the deleted alarm to analytics through
                                            // SleepModeAlarmsListFragment's static helper.
                                            SleepModeAlarmsListFragment.sendDeleteAlarmDataOnAnalytics(currentAlarm, getActivity(), false);
                                        }


                                    }
                                })
                                .setNegativeButton(android.R.string.no, null).show();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.lanrarex_disconnected), Toast.LENGTH_SHORT).show();
                    }
                    // Returning true consumes the long press, so the row's click listener does not
                    // also open the editor.
                    return true;
                }
            });
            return v;
        }
    }

    /**
     * Shows a title-less dialog with a transparent window and the given text, then dismisses it
     * after 1500 ms. The Handler is bound to the calling thread's looper, which is the UI thread
     * for every caller here; being cancelable lets back or an outside tap close it sooner.
     */
    private void showAlarmUpdatedStatus(String alarmText) {
        final Dialog alarmStatusDialog = new Dialog(getActivity());
        alarmStatusDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alarmStatusDialog.setCancelable(true);
        alarmStatusDialog.setContentView(R.layout.deleted_dialog);
        alarmStatusDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        LatoRegularTextView text = (LatoRegularTextView) alarmStatusDialog.findViewById(R.id.text);
        text.setText(alarmText);
        alarmStatusDialog.show();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                alarmStatusDialog.dismiss();
            }
        }, 1500);
    }


    /**
     * ConnectionStateInterface requires this and the other empty callbacks below; this screen acts
     * only on onServiceStateChanged.
     */
    @Override
    public void onAlarmStateChanged(int alarmId, int day, int hour, int min, byte[] alarmData) {

    }

    @Override
    public void progressBarIndicator(boolean showProgress, String text) {

    }

    @Override
    public void onPercentageUpdate(int percentage, String filePath) {

    }

    @Override
    public void onReadingZapLogData(boolean isReading, boolean isError) {

    }

    @Override
    public void onEnableSleepTrackingResult(boolean success) {

    }

    @Override
    public void onReadingSleepTrackingData(boolean isReading, boolean isError) {

    }

    /**
     * Can be called from outside the UI thread, so the flag is changed in a runnable on the
     * activity's UI thread. The isAdded check avoids a null getActivity after the fragment is
     * detached.
     */
    @Override
    public void onServiceStateChanged(final int state) {
        Log.i(TAG, "on service state changed");
        if (!isAdded()) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // States 0, 1 and 2 clear isConnected, 5 sets it, and 3 or any other value leaves
                // it as it was.
                switch (state) {
                    case 0:
                        Log.i(TAG, "disconnected");
                        Log.i("yep", "in disconnect");
                        isConnected = false;

                        break;
                    case 1:
                    case 2:
                        Log.i(TAG, "bluetooth is off");
                        isConnected = false;

                        break;
                    case 3:
                        Log.i(TAG, "connecting");
                        break;
                    case 5:
                        Log.i(TAG, "ready in alarm activity");
                        isConnected = true;

                        break;

                }
            }
        });

    }

    /**
     * Registers first and then requests the state, so the reply reaches this fragment and sets
     * isConnected. The list reload also picks up changes made in LanrarexReminderSettingActivity.
     */
    @Override
    public void onResume() {
        super.onResume();

        ServiceCallbackRegistrar.getInstance().registerConnectionStateCallback(this);
        ServiceCallbackRegistrar.getInstance().requestState();
        setToolbar();
        displayAlarms();
    }

    /**
     * Removes the callback that onResume registered; until then the fragment keeps getting state
     * callbacks even while paused.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "on destroy alarm");
        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);
    }

    /**
     * Loads the REMINDER alarms, disables one-time alarms that have passed, sorts the rest by a
     * time computed for today and shows them. It shows the empty text when there are none, and
     * does nothing if the fragment is not added.
     */
    private void displayAlarms() {
        if (!isAdded()) return;
        // The list is shown only when alarm_table holds at least one REMINDER alarm, since only
        // those are listed below.
        if (DatabaseEditor.getInstance(getActivity()).doesTableHaveData("alarm_table")
                && !DatabaseEditor.getInstance(getActivity()).getAlarms(Alarm.BasicType.REMINDER).isEmpty()) {
            alarmListView.setVisibility(View.VISIBLE);
            noAlarm.setVisibility(View.GONE);
            // One "now" value is taken so that every expiry check compares against the same
            // moment.
            Long millis = Calendar.getInstance().getTimeInMillis();
            allAlarms = DatabaseEditor.getInstance(getActivity()).getAlarms(Alarm.BasicType.REMINDER);
            for (int i = 0; i < allAlarms.size(); i++) {
                Alarm currentAlarmOfList = allAlarms.get(i);
                // Only non-repeating alarms can expire. Their time is computed from the stored
                // minutes, hours, date and month; if it is earlier than now, the alarm is disabled
                // both in memory and in the database. Example: a one-time 07:00 alarm whose date
                // has passed is switched off here.
                if (currentAlarmOfList.getIsRepeatAlarm() == 0) {
                    currentAlarmOfList.setTimeInMilis(AlarmUtils.getTimeInMillis(false, currentAlarmOfList.getMints(), currentAlarmOfList.getHours(), currentAlarmOfList.getDate(), currentAlarmOfList.getMonth()));
                    Long millis2 = currentAlarmOfList.getTimeInMilis();
                    if (millis.compareTo(millis2) > 0) {
                        allAlarms.get(i).setIsEnabled(0);
                        DatabaseEditor.getInstance(getActivity()).enableDisableAlarm(allAlarms.get(i), false);
                    }
                }
            }

            // Overwrites every alarm's timeInMilis with a value built from today's date and month
            // plus the alarm's own hour and minute, with the first flag set to true. The per-date
            // values from the loop above only serve the expiry check.
            for (int i = 0; i < allAlarms.size(); i++) {
                Alarm temp = allAlarms.get(i);
                Calendar c = Calendar.getInstance();
                long time = AlarmUtils.getTimeInMillis(true, temp.getMints(), temp.getHours(), c.get(Calendar.DATE), c.get(Calendar.MONTH));
                allAlarms.get(i).setTimeInMilis(time);
            }


            // Ascending order by the values just set; compareTo is called on the returned object,
            // so a null timeInMilis would throw here.
            Collections.sort(allAlarms, new Comparator<Alarm>() {
                @Override
                public int compare(Alarm s1, Alarm s2) {
                    return s1.getTimeInMilis().compareTo(s2.getTimeInMilis());
                }
            });
            // A new adapter over allAlarms each time; the transparent selector removes the list's
            // press highlight.
            adapter = new AlarmAdapter(getActivity(), R.layout.list_item_alarm, allAlarms);
            alarmListView.setAdapter(adapter);
            alarmListView.setSelector(android.R.color.transparent);
        } else {
            // Reached when the table is empty or holds no REMINDER alarms.
            alarmListView.setVisibility(View.GONE);
            noAlarm.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Bound to the add_alarm button by ButterKnife; opens LanrarexReminderSettingActivity without
     * EDIT_ALARM_INDEX, which means adding a new alarm.
     */
    @OnClick(R.id.add_alarm)
    public void addAlarmOrHabit() {
        if (isConnected) {

            // The firmware version is read only for Lanrarex S, from Utilities.getFirmwareVersion.
            if (ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()) {

                String version = Utilities.getFirmwareVersion(getActivity());
                // Only a connected Lanrarex S whose firmware passes the comparison against "5.9.3"
                // can open the editor. A connected device of another kind gets neither the screen
                // nor a toast.
                if (Utilities.compareFirmwareVersions(version, "5.9.3")) {
                    Intent intent = new Intent(getActivity(), LanrarexReminderSettingActivity.class);
                    startActivity(intent);
                    return;
                } else {
                    Toast.makeText(getActivity(), getString(R.string.update_from_Settings_to_use_feature), Toast.LENGTH_SHORT).show();
                }
            }


        } else {
            // Shown when isConnected is false, asking the user to pair, whatever kind of device
            // was last used.
            Toast.makeText(getActivity(), getString(R.string.pair_to_use_feature), Toast.LENGTH_SHORT).show();
        }

    }


}
