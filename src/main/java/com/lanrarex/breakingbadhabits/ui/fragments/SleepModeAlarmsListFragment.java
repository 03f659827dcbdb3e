/*
 * Shows the stored alarms as a list sorted by trigger time and lets the user toggle, edit, delete
 * and batch-save them. Alarms come from DatabaseEditor through init, which stamps each one with a
 * trigger time, sorts the list and binds a new AlarmAdapter to it; populate calls init on every
 * resume and after each toggle or delete. Switch toggles and deletions write straight to the
 * database, update notifications and call ServiceCallbackRegistrar.saveAlarm, but only while the
 * registrar reports a connection. Alarms arriving on the local "alarmBroadcast" stay in memory in
 * allAlarms and newAlarms until the save button inserts them and writes back every alarm's enabled
 * flag. The host context must implement OnFragmentInteractionListener, which onAttach enforces.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.AlarmUtils;
import com.lanrarex.breakingbadhabits.BedTimeReminderDialog;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ReminderUtilities;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.adapter.SleepModeAlarmAdapter;
import com.lanrarex.breakingbadhabits.background.BluetoothLeService;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.Alarm;
import com.lanrarex.breakingbadhabits.ui.AlarmSettingsActivity;
import com.lanrarex.breakingbadhabits.ui.SleepModeService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements ConnectionStateInterface so it can register with ServiceCallbackRegistrar in onResume
 * and be removed in onDetach; of those callbacks, only progressBarIndicator does anything here.
 */
public class SleepModeAlarmsListFragment extends Fragment implements ConnectionStateInterface {

    public static final String TAG = "AlarmListSle";
    /**
     * Its alpha is raised to 1 whenever an edit sets hasDataChanged, which marks that there are
     * unsaved changes.
     */
    @BindView(R.id.save_text)
    TextView saveText;
    @BindView(R.id.alarmsList)
    ListView alarmListView;
    /**
     * Not bound by ButterKnife, because it lives in the list footer that onCreateView inflates by
     * hand; init shows or hides it depending on whether there are any alarms.
     */
    LinearLayout alarmFooterLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.progressBarContainer)
    FrameLayout progressBar;
    @BindView(R.id.noAlarmView)
    RelativeLayout noAlarmView;
    @BindView(R.id.alarmsView)
    RelativeLayout alarmsView;
    @BindView(R.id.sleepTrackingOnly)
    ImageView sleepTrackingOnlyImage;

    /**
     * Both come from the footer; the snooze-stop image is shown or hidden together with the arrow
     * icon, according to isSnoozeStopExpanded.
     */
    ImageView snoozeStopImage, snozeStopArrow;

    /**
     * Backs the list adapter. init(false) replaces it with a fresh database read, and the
     * broadcast receiver appends unsaved alarms to it.
     */
    List<Alarm> allAlarms = new ArrayList<>();
    /**
     * Alarms received by broadcast that are not yet in the database; onSaveButtonClick inserts
     * them and then empties the list.
     */
    List<Alarm> newAlarms = new ArrayList<>();
    /**
     * Rebuilt in init with one entry per alarm in allAlarms, holding true where that alarm's
     * enabled flag is 1.
     */
    List<Boolean> alarmsTick = new ArrayList<>();

    private SleepModeAlarmAdapter adapter;
    private OnFragmentInteractionListener mListener;
    /**
     * Set only through newInstance.
     */
    private SleepModeService sleepModeService;

    /**
     * Gates onSaveButtonClick: without it, pressing save writes nothing.
     */
    boolean hasDataChanged = false;
    /**
     * Flipped by both footer click listeners, so clicking either one toggles the same expanded
     * state.
     */
    boolean isSnoozeStopExpanded = false;

    /**
     * Action that mMessageReceiverAlarm listens for between onResume and onPause.
     */
    public static final String ALARM_BROADCAST = "alarmBroadcast";
    AlarmAdapter alarmAdpater;

    /**
     * The service is passed by field assignment rather than arguments, because a SleepModeService
     * cannot be put in a Bundle.
     */
    public static SleepModeAlarmsListFragment newInstance(SleepModeService sleepModeService) {
        SleepModeAlarmsListFragment fragment = new SleepModeAlarmsListFragment();
        fragment.sleepModeService = sleepModeService;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sleep_mode_alarms_list, container, false);
        ButterKnife.bind(this, view);

        LinearLayout footerView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.alarm_list_footer, null);

        // Passing false as isSelectable keeps the footer from firing onItemClick. The footer is
        // also added before init sets the adapter, which older platform versions require.
        alarmListView.addFooterView(footerView, null, false);

        snoozeStopImage = footerView.findViewById(R.id.snoozeStopImg);
        snozeStopArrow = footerView.findViewById(R.id.snoozeStopArrow);
        alarmFooterLayout = footerView.findViewById(R.id.alarmFooterLayout);
        RelativeLayout layout = footerView.findViewById(R.id.snoozeStopLayout);
        LatoRegularTextView text_ = footerView.findViewById(R.id.text_);

        // ORs in the underline flag, so the paint flags the view already has are kept.
        text_.setPaintFlags(text_.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Expanding swaps the arrow to up and shows the snooze-stop image; collapsing reverses
        // both. The boolean flips after the views are updated.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSnoozeStopExpanded) {
                    snozeStopArrow.setBackgroundResource(R.drawable.down_arrow);
                    snoozeStopImage.setVisibility(View.GONE);
                } else {
                    snozeStopArrow.setBackgroundResource(R.drawable.up_arrow);
                    snoozeStopImage.setVisibility(View.VISIBLE);
                }
                isSnoozeStopExpanded = !isSnoozeStopExpanded;
            }
        });

        // Same toggle as the layout listener, so tapping the expanded image collapses it.
        snoozeStopImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSnoozeStopExpanded) {
                    snozeStopArrow.setBackgroundResource(R.drawable.down_arrow);
                    snoozeStopImage.setVisibility(View.GONE);
                } else {
                    snozeStopArrow.setBackgroundResource(R.drawable.up_arrow);
                    snoozeStopImage.setVisibility(View.VISIBLE);
                }
                isSnoozeStopExpanded = !isSnoozeStopExpanded;
            }
        });

        // Must run after alarmFooterLayout is looked up above, because init sets its visibility.
        init(false);

        // Position i indexes allAlarms directly; that works because the only extra list item is
        // the footer, which sits last and is not selectable. The alarm id is passed under
        // "edit-alarm-index".
        alarmListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.i(TAG, "on item click");


                hasDataChanged = true;
                saveText.setAlpha(1);
                Intent intent1 = new Intent(getActivity(), AlarmSettingsActivity.class);
                intent1.putExtra("edit-alarm-index", allAlarms.get(i).getId());
                startActivity(intent1);
            }
        });

        // mListener is already set, because onAttach runs before onCreateView.
        mListener.onHideBubbles();

        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Stops the registrar from calling back into a fragment that has no activity.
        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);
    }

    /**
     * With newAlarm true, the in-memory list is kept, including broadcast-added alarms that have
     * not been saved; with false, it is reloaded from the database.
     */
    private void init(boolean newAlarm) {
        if (!newAlarm) {
            allAlarms = DatabaseEditor.getInstance(getActivity()).getAlarms(Alarm.BasicType.ALL);
        }
        Log.i(TAG, "list size " + allAlarms.size());

        alarmsTick.clear();
        for (int i = 0; i < allAlarms.size(); i++) {
            alarmsTick.add(allAlarms.get(i).getIsAlarmEnabled() == 1 ? true : false);
        }

        // Each alarm gets a trigger time from AlarmUtils, built from its hour and minute plus
        // today's date and month; the sort below orders by that value rather than by raw clock
        // time.
        for (int i = 0; i < allAlarms.size(); i++) {
            Alarm alarm = allAlarms.get(i);
            Calendar calendar = Calendar.getInstance();
            long millis = AlarmUtils.getTimeInMillis(true, alarm.getMints(), alarm.getHours(), calendar.get(Calendar.DATE), calendar.get(Calendar.MONTH));
            allAlarms.get(i).setTimeInMilis(millis);
        }

        Collections.sort(allAlarms, new Comparator<Alarm>() {
            @Override
            public int compare(Alarm t1, Alarm t2) {
                // Compares boxed values. Every element was given a value in the loop above, so
                // none is null here.
                return t1.getTimeInMilis().compareTo(t2.getTimeInMilis());
            }
        });

        // A new adapter is created on every call, holding the same list instance as allAlarms, so
        // changes to allAlarms followed by notifyDataSetChanged show up in the rows.
        alarmAdpater = new AlarmAdapter(getActivity(), R.layout.adapter_sleep_mode_alarm, allAlarms);
        alarmListView.setAdapter(alarmAdpater);

        // An empty list hides both the footer and the list view and shows noAlarmView instead.
        if (allAlarms.size() > 0) {
            alarmFooterLayout.setVisibility(View.VISIBLE);
            alarmsView.setVisibility(View.VISIBLE);
            noAlarmView.setVisibility(View.GONE);
        } else {
            alarmFooterLayout.setVisibility(View.GONE);
            alarmsView.setVisibility(View.GONE);
            noAlarmView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        ServiceCallbackRegistrar.getInstance().registerConnectionStateCallback(this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverAlarm,
                new IntentFilter(ALARM_BROADCAST));

        // Reloads from the database. Alarms received by broadcast but not yet saved drop out of
        // the displayed list, while still staying in newAlarms until save.
        populate();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverAlarm);
    }

    private void populate() {
        init(false);
    }

    @OnClick(R.id.buttonCancel)
    void onCancelButtonClick() {
        mListener.onCancelButtonClick();
    }

    /**
     * Logs each alarm's enabled flag, then behaves exactly like the cancel button.
     */
    @OnClick(R.id.cancelImg)
    void onCancelImgClick() {

        for (int i = 0; i < allAlarms.size(); i++) {
            Log.i(TAG, "alarm at " + i + " is enabled : " + allAlarms.get(i).getIsAlarmEnabled());
        }

        onCancelButtonClick();
    }

    /**
     * Order matters: every notification is cancelled first, then only enabled alarms are
     * rescheduled, so disabled alarms end with no notification and enabled ones are not scheduled
     * twice.
     */
    @OnClick(R.id.buttonSave)
    void onSaveButtonClick() {
        if (hasDataChanged) {
            // Shown here and hidden only when the registrar calls progressBarIndicator with shown
            // false.
            progressBar.setVisibility(View.VISIBLE);
            for (int i = 0; i < allAlarms.size(); i++) {
                ReminderUtilities.cancelOneNotification(allAlarms.get(i), getActivity());
            }
            for (int i = 0; i < allAlarms.size(); i++) {
                if (allAlarms.get(i).getIsAlarmEnabled() == 1) {
                    ReminderUtilities.scheduleOneTimeNotification(allAlarms.get(i), getActivity());
                }
            }


            for (int i = 0; i < newAlarms.size(); i++) {
                DatabaseEditor.getInstance(getActivity()).insertAlarm(newAlarms.get(i));
            }
            // Cleared right after inserting, so pressing save again does not insert the same
            // alarms twice.
            newAlarms.clear();

            //storing enable status to local db
            for (int i = 0; i < allAlarms.size(); i++) {
                Alarm alarm = allAlarms.get(i);
                Log.i(TAG, "going to " + alarm.getIsAlarmEnabled() + " alarm " + alarm.getHours() + ":" + alarm.getMints());
                DatabaseEditor.getInstance(getActivity()).enableDisableAlarm(alarm, alarm.getIsAlarmEnabled() == 1 ? true : false);
            }
            // Called after the database writes, so the registrar's save sees the updated enabled
            // flags.
            ServiceCallbackRegistrar.getInstance().saveAlarm(true, false);
        }

    }

    @OnClick(R.id.buttonAddNewAlarm)
    void onCreateNewAlarmButtonClick() {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.logEvent("Home_Sleep_Sleep_AddAnAlarm", null);
        mListener.onCreateNewAlarmButtonClick();
    }

    /**
     * Contract the host activity must fulfil; onAttach casts the context to it.
     */
    public interface OnFragmentInteractionListener {
        void onAlarmClick(Alarm alarm);

        void onCreateNewAlarmButtonClick();

        void onCancelButtonClick();

        void onSaveButtonClick();

        void onHideBubbles();
    }

    @Override
    public void progressBarIndicator(boolean shown, String message) {
        if (isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!shown) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * This callback and the others below are required by ConnectionStateInterface but are left
     * empty here.
     */
    @Override
    public void onServiceStateChanged(int state) {

    }

    @Override
    public void onAlarmStateChanged(int alarmTypeInBinary, int alarmHours, int alarmMinutes, int snoozeState, byte[] weekdays) {

    }

    @Override
    public void onReadingSleepTrackingData(boolean started, boolean complete) {

    }

    @Override
    public void onReadingZapLogData(boolean started, boolean complete) {

    }

    @Override
    public void onPercentageUpdate(int type, String percentage) {

    }

    @Override
    public void onEnableSleepTrackingResult(boolean enabled) {

    }

    @OnClick(R.id.sleepTrackingOnly)
    void sleepTrackingOnly() {
        hasDataChanged = true;
        saveText.setAlpha(1);
        sleepTrackingOnlyImage.setBackgroundResource(R.drawable.alarm_tick);

        for (int i = 0; i < allAlarms.size(); i++) {
            allAlarms.get(i).setIsEnabled(0);
        }

        alarmAdpater.notifyDataSetChanged();

    }

    /**
     * Shares the list instance passed in, so it reflects in-place changes to allAlarms. Each call
     * to getView wires a switch listener, a click listener and a long-click listener for that row.
     */
    public class AlarmAdapter extends BaseAdapter {

        List<Alarm> result;
        Context context;
        int layoutResourceId;

        List<Boolean> alarmTick;

        public AlarmAdapter(Context context, int layoutResourceId,
                            List<Alarm> result) {
            this.result = result;
            this.context = context;
            this.layoutResourceId = layoutResourceId;
        }

        @Override
        public int getCount() {
            return result.size();
        }

        /**
         * Returns the position itself, not the Alarm; the alarm has to be fetched from result.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        public class Holder {
            LatoRegularTextView title, timeText, days, amPm;
            ImageView zap, vib, beep, enabled;
            Switch enabledSwitch;
        }


        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View row, ViewGroup viewGroup) {
            // Rows are reused through the convertView argument, but the child views are looked up
            // again on each call because no holder is stored on the row.
            Holder holder = new Holder();

            if (row == null) {
                LayoutInflater inflater = ((Activity) context)
                        .getLayoutInflater();
                row = inflater.inflate(layoutResourceId, viewGroup, false);
            }

            holder.title = (LatoRegularTextView) row.findViewById(R.id.alarmTitle_list);
            holder.timeText =
                    (LatoRegularTextView) row.findViewById(R.id.alarmTime_list);
            holder.amPm = (LatoRegularTextView) row.findViewById(R.id.amPm);
            holder.days =
                    (LatoRegularTextView) row.findViewById(R.id.repeatingDays_list);
            holder.zap = (ImageView) row.findViewById(R.id.zap_list);
            holder.vib = (ImageView) row.findViewById(R.id.vib_list);
            holder.beep = (ImageView) row.findViewById(R.id.beep_list);
            holder.enabled =
                    (ImageView) row.findViewById(R.id.enabled_list);
            holder.enabledSwitch = row.findViewById(R.id.enabled_switch);

            final Alarm currentAlarm = result.get(position);

            // Removes the listener before setChecked below, so reusing a row does not fire the
            // previous alarm's listener.
            holder.enabledSwitch.setOnCheckedChangeListener(null);
            holder.title.setText(currentAlarm.getTitle());

            // The first entry fills the time text and the second fills the AM/PM text.
            ArrayList<String> texts = Utilities.getTimeFormat(currentAlarm.getHours(), currentAlarm.getMints(), getActivity());


            holder.timeText.setText("" + texts.get(0));
            holder.amPm.setText("" + texts.get(1));
            // For example, with both snooze lock and snooze zap on, the text becomes "Snooze Lock,
            // Snooze zap, " followed by the day string.
            String snoozeText = "";
            if (currentAlarm.getIsSnoozeLockOn() == 1) {
                snoozeText = "Snooze Lock, ";
            }
            if (currentAlarm.getIsSnoozeZapOn() == 1) {
                snoozeText = snoozeText + "Snooze zap, ";
            }
            String daysString = AlarmUtils.getDaysFromIntValue(currentAlarm.getRepeatingDays(), getActivity());
            snoozeText += daysString;
            holder.days.setText(snoozeText);
            if (currentAlarm.getIsAlarmEnabled() == 1)
                holder.enabledSwitch.setChecked(true);
            else
                holder.enabledSwitch.setChecked(false);

            // Stimulus types are compared by enum ordinal. Each icon is fully opaque when the type
            // includes that stimulus and dimmed to 0.3 otherwise; VIB_BEEP, for example, lights
            // vib and beep and dims zap.
            if (currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.VIB.ordinal() || currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.VIB_ZAP.ordinal() || currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.VIB_BEEP_ZAP.ordinal() || currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.VIB_BEEP.ordinal()) {
                holder.vib.setAlpha(1f);
            } else {
                holder.vib.setAlpha(0.3f);
            }
            if (currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.BEEP.ordinal() || currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.VIB_BEEP_ZAP.ordinal() || currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.BEEP_ZAP.ordinal() || currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.VIB_BEEP.ordinal()) {
                holder.beep.setAlpha(1f);
            } else {
                holder.beep.setAlpha(0.3f);
            }
            if (currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.ZAP.ordinal() || currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.VIB_BEEP_ZAP.ordinal() || currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.BEEP_ZAP.ordinal() || currentAlarm.getStimuliType() == Alarm.AlarmStimuliType.VIB_ZAP.ordinal()) {
                holder.zap.setAlpha(1f);
            } else {
                holder.zap.setAlpha(0.3f);
            }

            holder.enabledSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Changes are applied only while the registrar reports a connection; otherwise
                    // the else branch puts the switch back.
                    if (ServiceCallbackRegistrar.getInstance().isConnected()) {
                        // The branch follows the alarm's stored flag, not the new checked value b.
                        if (currentAlarm.getIsAlarmEnabled() == 1) {
                            Log.i(TAG, "going to disable alarm " + currentAlarm.getHours() + ":" + currentAlarm.getMints());
                            DatabaseEditor.getInstance(getActivity()).enableDisableAlarm(currentAlarm, false);
                            // Re-reads the database after disabling, to count the alarms still
                            // enabled. For example, if one alarm of three was enabled and is now
                            // off, count is 0, so saveAlarm gets true as its second argument and
                            // the device vibrates.
                            List<Alarm> allAlarms = DatabaseEditor.getInstance(getActivity()).getAlarms(Alarm.BasicType.ALL);
                            int count = 0;
                            for (int i = 0; i < allAlarms.size(); i++) {
                                if (allAlarms.get(i).getIsAlarmEnabled() == 1) {
                                    count++;
                                }
                            }

                            if (count == 0) {
                                Log.i("TAGA", "SWITCH,just clear alarms");
                                ServiceCallbackRegistrar.getInstance().saveAlarm(true, true);
                                BluetoothLeService.vibrateDeviceAfterAlarmSave();
                            } else {
                                Log.i("TAGA", "SWITCH,write midnight");
                                ServiceCallbackRegistrar.getInstance().saveAlarm(true, false);
                            }
                            ReminderUtilities.cancelOneNotification(currentAlarm, getActivity());
                            showAlarmUpdatedStatus("Alarm updated!");
                        } else {
                            Log.i(TAG, "going to enble alarm " + currentAlarm.getHours() + ":" + currentAlarm.getMints());
                            DatabaseEditor.getInstance(getActivity()).enableDisableAlarm(currentAlarm, true);
                            ServiceCallbackRegistrar.getInstance().saveAlarm(true, false);
                            ReminderUtilities.scheduleOneTimeNotification(currentAlarm, getActivity());
                            showAlarmUpdatedStatus("Alarm saved!");
                        }
                        // Reloads the list and rebuilds the adapter, so the switch shows the state
                        // that is now in the database.
                        populate();
                    } else {
                        // revert the toggle without re-triggering this listener
                        holder.enabledSwitch.setOnCheckedChangeListener(null);
                        holder.enabledSwitch.setChecked(!b);
                        holder.enabledSwitch.setOnCheckedChangeListener(this);
                        // Tells the user why the toggle did not take effect.
                        Toast.makeText(getActivity(), getString(R.string.lanrarex_disconnected), Toast.LENGTH_SHORT).show();
                    }
                }
            });


            // Unlike the list item click, this also sends "fromSleep" set to true.
            row.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AlarmSettingsActivity.class);
                    intent.putExtra("edit-alarm-index", currentAlarm.getId());
                    intent.putExtra("fromSleep", true);
                    startActivity(intent);
                }
            });

            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Connection is checked both before showing the dialog and again on
                    // confirmation, since it can drop while the dialog is open.
                    if (ServiceCallbackRegistrar.getInstance().isConnected()) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("Delete Alarm")
                                .setMessage("Do you want to delete this alarm?")
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        if (ServiceCallbackRegistrar.getInstance().isConnected()) {
                                            boolean customAlarmFlag = false;
                                            if (currentAlarm.getIsAlarmEnabled() == 1) {
                                                customAlarmFlag = true;
                                            }
                                            // The alarm is deleted before counting, so it is not
                                            // among the enabled alarms counted below.
                                            DatabaseEditor.getInstance(getActivity()).deleteOneAlarm(currentAlarm.getId());
                                            List<Alarm> allAlarms = DatabaseEditor.getInstance(getActivity()).getAlarms(Alarm.BasicType.ALL);
                                            int count = 0;
                                            for (int i = 0; i < allAlarms.size(); i++) {
                                                if (allAlarms.get(i).getIsAlarmEnabled() == 1) {
                                                    count++;
                                                }
                                            }

                                            // Uses the currentAlarm object, which remains usable
                                            // after its database row is gone.
                                            ReminderUtilities.cancelOneNotification(currentAlarm, getActivity());

                                            if (count == 0) {
                                                Log.i("TAGA", "DEL,just clear alarms");
                                                ServiceCallbackRegistrar.getInstance().saveAlarm(true, true);
                                            } else {
                                                Log.i("TAGA", "DEL,write midnight");
                                                ServiceCallbackRegistrar.getInstance().saveAlarm(true, false);
                                            }

                                            populate();
                                            showAlarmUpdatedStatus("Alarm updated!");

                                            // Logged after populate, using the captured alarm,
                                            // since it is no longer in the list.
                                            sendDeleteAlarmDataOnAnalytics(currentAlarm, getActivity(), true);
                                        }
                                    }
                                })
                                .setNegativeButton(android.R.string.no, null).show();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.lanrarex_disconnected), Toast.LENGTH_SHORT).show();
                    }
                    // Returning true consumes the long press.
                    return true;
                }
            });
            return row;
        }
    }

    /**
     * Static and takes its own Context, so any screen can call it; isFromSleepMode chooses which
     * event name is logged.
     */
    public static void sendDeleteAlarmDataOnAnalytics(Alarm alarm, Context context, boolean isFromSleepMode) {
        // Pads the binary form to 8 digits with zeros. For example, 65 gives "1000001", which
        // becomes "01000001": index 1 sets monday and index 7 sets sunday, and index 0 is ignored.
        // Values above 255, or negative values, give more than 8 characters, so the length check
        // fails and every day stays false.
        String daysBinary = String.format("%8s", Integer.toBinaryString(alarm.getRepeatingDays())).replace(' ', '0');
        boolean monday = false;
        boolean tuesday = false;
        boolean wednesday = false;
        boolean thursday = false;
        boolean friday = false;
        boolean saturday = false;
        boolean sunday = false;

        if (daysBinary.length() == 8) {
            for (int i = 0; i < daysBinary.length(); i++) {
                Character character = daysBinary.charAt(i);
                if (i == 1) {
                    monday = (character == '1');
                } else if (i == 2) {
                    tuesday = (character == '1');
                } else if (i == 3) {
                    wednesday = (character == '1');
                } else if (i == 4) {
                    thursday = (character == '1');
                } else if (i == 5) {
                    friday = (character == '1');
                } else if (i == 6) {
                    saturday = (character == '1');
                } else if (i == 7) {
                    sunday = (character == '1');
                }
            }
        }

        String event_name = "";
        // The sleep-mode flag chooses between the two event names.
        if (!isFromSleepMode) {
            event_name = "Clock_Alarm_AddAnAlarm_DeleteAlarm";
        } else {
            event_name = "Home_Sleep_Sleep_AddAnAlarm_DeleteAlarm";
        }
        Bundle bundle = new Bundle();
        // The date comes from AlarmSettingsActivity.getDateOfAlarm and is formatted by Utilities
        // for the "datetime_set" parameter.
        bundle.putString("datetime_set", Utilities.getStringForServerDateFormatWithSpaces(AlarmSettingsActivity.getDateOfAlarm(alarm).getTimeInMillis()));
        bundle.putString("alarm_name", alarm.getTitle());
        bundle.putString("repeat_settings", BedTimeReminderDialog.getDaysForAnalytics(monday, tuesday, wednesday, thursday, friday, saturday, sunday));
        bundle.putString("stimuli_settings", AlarmSettingsActivity.setTypeText(alarm.getAlarmType()));
        bundle.putString("snoozezap", alarm.getIsSnoozeZapOn() == 1 ? ("on") : ("off"));
        bundle.putString("snoozelock", alarm.getIsSnoozeLockOn() == 1 ? ("on") : ("off"));
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.logEvent(event_name, bundle);
    }

    /**
     * Shows a borderless, transparent-background status dialog that closes itself after 1500 ms;
     * since it is cancelable, the user can also close it sooner.
     */
    private void showAlarmUpdatedStatus(String text) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.deleted_dialog);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        LatoRegularTextView t = (LatoRegularTextView) dialog.findViewById(R.id.text);
        t.setText(text);

        dialog.show();

        // The no-argument Handler uses the calling thread's looper; every caller shown here runs
        // on the UI thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1500);
    }

    private BroadcastReceiver mMessageReceiverAlarm = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Stops early once the fragment is detached, because the code below touches views and
            // the activity.
            if (!isAdded()) {
                return;
            }
            if (intent != null && intent.getExtras() != null) {
                final Bundle bundle = intent.getExtras();
                // Expects the alarm as a Serializable extra under the key "alarm"; a missing extra
                // is ignored.
                final Alarm alarm = (Alarm) bundle.getSerializable("alarm");
                if (alarm != null) {
                    boolean isExist = false;
                    for (int i = 0; i < allAlarms.size(); i++) {
                        Alarm alarmInList = allAlarms.get(i);
                        // Duplicates are matched on hour and minute only, so an incoming alarm
                        // with the same time but different days counts as existing and is dropped.
                        if (alarmInList.getHours() == alarm.getHours() && alarmInList.getMints() == alarm.getMints()) {
                            isExist = true;
                            break;
                        }
                    }

                    if (!isExist) {
                        // Runs after 700 ms on the main looper. The alarm is added to both lists,
                        // and init(true) keeps the in-memory list rather than reloading it from
                        // the database.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                saveText.setAlpha(1);
                                hasDataChanged = true;
                                allAlarms.add(alarm);
                                newAlarms.add(alarm);
                                Log.i("AlarmListSle", "list size " + allAlarms.size());
                                init(true);
                            }
                        }, 700);
                    }
                }

            }

        }
    };


}
