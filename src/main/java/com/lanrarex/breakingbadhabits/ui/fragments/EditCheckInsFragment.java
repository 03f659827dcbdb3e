/*
 * Shows one day's entries of a single kind (habit check-ins, urges, notes, or beep, vibrate and
 * zap stimulus logs), read from the local database, and lets the user stage additions and removals
 * before saving them. The day comes from the header date of the NotesListItem argument, and the
 * kind comes from the CheckInType ordinal argument. Rows live in listArray, which the adapter
 * shares, while toAddListArray and toDeleteListArray hold the pending changes. Save routes
 * check-ins through a batch add, then a batch delete, then a delayed server refetch. Stimuli are
 * inserted locally, then either batch-deleted by server id or synced. An EditCheckInEvent reloads
 * the list and finishes the progress dialog.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.CheckInsUtilities;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.LoggingUtilities;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordResult;
import com.lanrarex.breakingbadhabits.api.HabitCheckInResponse;
import com.lanrarex.breakingbadhabits.api.HabitGoalCheckInParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.BatchCheckInParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.BatchDeleteParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.BatchDeleteStimuli;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.BatchDeleteStimulusParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.DeleteCheckInsTargets;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.BatchCheckinReponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.BatchDeleteStimulusResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Volts;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.CheckInPastDaysResponse;
import com.lanrarex.breakingbadhabits.model.CheckInsDatabase;
import com.lanrarex.breakingbadhabits.model.HabitCheckIns;
import com.lanrarex.breakingbadhabits.model.NotesListItem;
import com.lanrarex.breakingbadhabits.model.ZapLog;
import com.lanrarex.breakingbadhabits.model.event.EditCheckInEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Uses pop() from ChildStackFragment to leave the screen, both from the back arrow and after a
 * save completes.
 */
public class EditCheckInsFragment extends ChildStackFragment {

    public static final String TAG = "EditCheckin";

    @BindView(R.id.noDataLayout)
    RelativeLayout noDataLayout;
    @BindView(R.id.title)
    LatoRegularTextView title;
    @BindView(R.id.date)
    LatoRegularTextView dateText;
    @BindView(R.id.editList)
    ListView listView;
    @BindView(R.id.back_arrow)
    LinearLayout backBtn;

    @BindView(R.id.noDataImg)
    ImageView noDataImg;
    @BindView(R.id.noDataText)
    LatoMediumTextView noDataText;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.saveBtn)
    LatoHeavyTextView saveBtn;
    @BindView(R.id.cancelBtn)
    LatoHeavyTextView cancelBtn;

    /**
     * Its header date string, in "yyyy-MM-dd" form, fixes both the day whose entries are listed
     * and the calendar day given to every entry added here.
     */
    NotesListItem listItem;
    /**
     * Ordinal of CheckInType taken from the arguments. It picks the titles, the database source
     * and filter, the empty-state art and the server status string. It falls back to CHECK_IN when
     * the "type" key is absent.
     */
    int checkInType;

    EditCheckInAdapter adapter;

    /**
     * These four fields belong to the blocking progress dialog built by showDeletedReportedDialog.
     * They stay null until the first save, and onSubscribedEditCheckin checks dialog for null
     * before touching the others.
     */
    ProgressBar progressBarDialog;
    ImageView imgDialog;
    Dialog dialog;
    LatoRegularTextView dialogText;

    /**
     * Rows currently displayed, kept sorted newest first. The adapter holds this same instance, so
     * it must only be mutated (clear, add, remove) after the adapter is created, never reassigned.
     */
    List<EditCheckInModel> listArray = new ArrayList<>();
    /**
     * Staged removals of rows that already exist in the database. Only models carrying a
     * checkInObj or stimuliObj end up here, because staged-but-unsaved rows are dropped from
     * toAddListArray instead.
     */
    List<EditCheckInModel> toDeleteListArray = new ArrayList<>();
    /**
     * Staged additions from the time picker. They stay here until save or cancel, and a removal
     * finds its entry again by timestamp in deleteFromToAddedList.
     */
    List<EditCheckInModel> toAddListArray = new ArrayList<>();

    /**
     * Set to true after a single delete returns 204 and cleared by setFlags. While it is true,
     * onSubscribedEditCheckin ignores events, so neither the reload nor the dialog finish runs.
     */
    boolean justDeleted = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_checkins_fragment, container, false);
        ButterKnife.bind(this, view);

        EventBus.getDefault().register(this);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // A missing "type" key yields CHECK_IN. An ordinal outside the listed branches leaves
            // the title text as it is in the layout.
            checkInType = bundle.getInt("type", CheckInType.CHECK_IN.ordinal());
            listItem = (NotesListItem) bundle.getSerializable("listItem");

            if (checkInType == CheckInType.URGE.ordinal()) {
                title.setText(getString(R.string.urges_checkins));
            } else if (checkInType == CheckInType.NOTE.ordinal()) {
                title.setText(getString(R.string.notes_small_string));
            } else if (checkInType == CheckInType.CHECK_IN.ordinal()) {
                title.setText(getString(R.string.habit_checkins));
            } else if (checkInType == CheckInType.BEEP.ordinal()) {
                title.setText(getString(R.string.beeps_string));
            } else if (checkInType == CheckInType.VIBRATE.ordinal()) {
                title.setText(getString(R.string.vibrations_string));
            } else if (checkInType == CheckInType.ZAP.ordinal()) {
                title.setText(getString(R.string.zaps_string));
            }
        }

        Log.i(TAG, "header date is " + listItem.getHeaderDate());

        // The header string parses to local midnight of that day. It is then rendered as the
        // weekday abbreviation, the two-digit day, a comma, the month abbreviation and the
        // four-digit year.
        Calendar date = getDateForHeaderDateString(listItem.getHeaderDate());
        Log.i(TAG, "final date is " + date.getTime());
        String dayOfTheWeek = (String) DateFormat.format("EEE", date);
        String monthString = (String) DateFormat.format("MMM", date);
        String day = (String) DateFormat.format("dd", date);
        String year = (String) DateFormat.format("yyyy", date);

        String finalDate = dayOfTheWeek + " " + day + ", " + monthString + " " + year;
        dateText.setText(finalDate);

        // A fresh list is created before the adapter so the two share one instance. setDataFromDb
        // and the click handlers mutate it in place from then on.
        listArray = new ArrayList<>();
        adapter = new EditCheckInAdapter(getActivity(), R.layout.edit_checkin_list_item, listArray);

        listView.setAdapter(adapter);

        // Fills listArray and the empty-state view before the footer exists. The footer does not
        // affect the count used for the empty check.
        setDataFromDb();

        RelativeLayout footer = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.edit_checkins_list_footer, null);

        // The guard keeps the ListView at one footer, so only one add row appears.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footer);
        }

        RelativeLayout rl = (RelativeLayout) footer.findViewById(R.id.footerView);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "footer list clicked");
                // Notes first collect text in openNote, which then calls footerClicked with that
                // text. All other kinds go straight to the time picker with an empty string that
                // is never used.
                if (checkInType == CheckInType.NOTE.ordinal()) {
                    openNote();
                } else {
                    footerClicked("");
                }
            }
        });

        return view;
    }

    void openNote() {

        // A visible progress bar marks a single check-in request in flight (addCheckIn or
        // addUrge). Opening the dialog is refused until that request finishes.
        if (progressBar.getVisibility() == View.VISIBLE) {
            return;
        }

        // This local dialog shadows the field of the same name, so the save-progress dialog
        // referenced by onSubscribedEditCheckin is not replaced.
        final Dialog dialog = new Dialog(getActivity(), R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.note_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView title = (TextView) dialog.findViewById(R.id.title);
        final EditText editText = (EditText) dialog.findViewById(R.id.editText);
        final RelativeLayout blurry_mask = (RelativeLayout) dialog.findViewById(R.id.blurry_mask);
        final Button add = (Button) dialog.findViewById(R.id.add);
        final Button cancel = (Button) dialog.findViewById(R.id.cancel);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only changes the add button's look: gray while the text is empty, filled yellow
                // otherwise. The click handler repeats the emptiness check on its own.
                String text = editText.getText().toString();
                if (text.equals("")) {
                    add.setBackgroundResource(R.drawable.gray_rounded_background);
                } else {
                    add.setBackgroundResource(R.drawable.yellow_rounded_background_filled);
                }
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text keeps the dialog open with a toast. Otherwise the time picker opens
                // first, and only then are this dialog and its blur mask removed.
                if (editText.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please write something first.", Toast.LENGTH_SHORT).show();
                } else {
                    footerClicked(editText.getText().toString());
                    dialog.dismiss();
                    Blurry.delete(blurry_mask);
                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Blurry.delete(blurry_mask);
            }
        });

        dialog.show();
    }


    void footerClicked(final String noteText) {
        // Builds a time-picker dialog for staging one new entry on the header day. The entry is
        // kept in memory only and reaches the database or server on save.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.time_picker_checkin_layout);
        dialog.setCancelable(true);

        final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.timePicker1);
        LatoHeavyTextView title = (LatoHeavyTextView) dialog.findViewById(R.id.title);
        LatoHeavyTextView cancel = (LatoHeavyTextView) dialog.findViewById(R.id.cancel);
        LatoHeavyTextView add = (LatoHeavyTextView) dialog.findViewById(R.id.add);

        if (checkInType == CheckInType.NOTE.ordinal()) {
            title.setText(getString(R.string.add_a_note));
        } else if (checkInType == CheckInType.URGE.ordinal()) {
            title.setText(getString(R.string.add_an_urge));
        } else if (checkInType == CheckInType.CHECK_IN.ordinal()) {
            title.setText(getString(R.string.add_a_checkin));
        } else if (checkInType == CheckInType.BEEP.ordinal()) {
            title.setText(getString(R.string.add_a_beep));
        } else if (checkInType == CheckInType.ZAP.ordinal()) {
            title.setText(getString(R.string.add_a_zap));
        } else if (checkInType == CheckInType.VIBRATE.ordinal()) {
            title.setText(getString(R.string.add_a_vabiration));
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The parsed header date has zero seconds and milliseconds, so setting the hour
                // and minute gives an exact minute. For example, a picker value of 14:30 yields
                // 14:30:00.000 on the header day.
                Calendar cal = getDateForHeaderDateString(listItem.getHeaderDate());
                Log.i(TAG, "time before adding hours " + Utilities.getDateTimeInHumanReadableFormat(cal.getTimeInMillis()));
                cal.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                cal.set(Calendar.MINUTE, timePicker.getMinute());
                Log.i(TAG, "time after adding hours " + Utilities.getDateTimeInHumanReadableFormat(cal.getTimeInMillis()));

                Calendar now = Calendar.getInstance();
                // Only a strictly later instant is rejected. If the header day is today and it is
                // 14:10, then 14:10 is accepted and 14:11 is refused.
                if (now.getTimeInMillis() < cal.getTimeInMillis()) {
                    Toast.makeText(getActivity(), "You cannot select future time!", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    showSaveCancelBtns();
                    EditCheckInModel editCheck = null;
                    // The kind of model created is what later tells the row apart as unsaved. A
                    // note gets a CheckInPastDaysResponse holding only its text, while every other
                    // kind gets neither object.
                    if (checkInType == CheckInType.NOTE.ordinal()) {
                        CheckInPastDaysResponse model = new CheckInPastDaysResponse();
                        model.setNote(noteText);
                        editCheck = new EditCheckInModel(cal.getTimeInMillis(), model, null);
                    } else {
                        editCheck = new EditCheckInModel(cal.getTimeInMillis(), null, null);
                    }
                    // The same object goes into both lists, so removing it from the display and
                    // from the staged additions refers to one model.
                    toAddListArray.add(editCheck);
                    listArray.add(editCheck);
                    Collections.sort(listArray, new Comparator<EditCheckInModel>() {
                        @Override
                        public int compare(EditCheckInModel editCheckInModel, EditCheckInModel t1) {
                            // The arguments are swapped (t1 before the first), which sorts in
                            // descending order. Entries at 09:00 and 14:30 end up with 14:30 at
                            // index 0.
                            return Long.compare(t1.getDate(), editCheckInModel.getDate());
                        }
                    });
                    adapter.notifyDataSetChanged();

                }
            }
        });
        // The clock mode follows Utilities.shouldUse24HourClock and is applied before the dialog
        // is shown.
        if (Utilities.shouldUse24HourClock(getActivity())) {
            timePicker.setIs24HourView(true);
        } else {
            timePicker.setIs24HourView(false);
        }
        dialog.show();
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "on resume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "on pause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "on Destroy");
        // Registration is tied to onDestroy rather than onDestroyView, so the subscriber guards
        // itself with isAdded.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.back_arrow)
    void backBtn() {
        pop();
    }

    @OnClick(R.id.saveBtn)
    void saveDataToServer() {
        showDeletedReportedDialog();
        if (checkIfTypeIsCheckinNoteUrge()) {
            batchRegisterCheckIns();
        } else {
            batchRegisterStimulus();
        }
    }

    @OnClick(R.id.cancelBtn)
    void cancel() {
        toDeleteListArray.clear();
        toAddListArray.clear();
        setDataFromDb();
        saveBtn.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
        backBtn.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onSubscribedEditCheckin(EditCheckInEvent event) {
        Log.i(TAG, "in event bus subscribed");
        if (isAdded() && !justDeleted) {
            setDataFromDb();
            if (dialog != null) {
                dialogText.setText(getString(R.string.finished_string));
                imgDialog.setVisibility(View.VISIBLE);
                progressBarDialog.setVisibility(View.GONE);

                // The no-argument Handler binds to the looper of the thread that delivers the
                // event, which with the default posting mode is the thread that posted it.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        dialog.dismiss();
                        pop();

                    }
                }, 1500);

            }
        }
    }

    private void setDataFromDb() {

        if (!isAdded()) {
            return;
        }
        Log.i(TAG, "list item header date " + listItem.getHeaderDate());
        Calendar startCal = getDateForHeaderDateString(listItem.getHeaderDate());
        startCal = Utilities.getMidnightTimeOfDate(startCal);

        // The window runs from the start calendar to the same wall-clock time one calendar day
        // later. Calendar.add on DATE keeps 00:00 across a daylight-saving change, where adding 24
        // hours would not.
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(startCal.getTimeInMillis());
        endCal.add(Calendar.DATE, 1);

        // The list is cleared in place, because the adapter holds this exact instance.
        listArray.clear();
        if (checkIfTypeIsCheckinNoteUrge()) {
            setCheckInListFromDb(startCal, endCal);
        } else {
            setStimuliListFromDb(startCal, endCal);
        }

        Collections.sort(listArray, new Comparator<EditCheckInModel>() {
            @Override
            public int compare(EditCheckInModel editCheckInModel, EditCheckInModel t1) {
                return Long.compare(t1.getDate(), editCheckInModel.getDate());
            }
        });

        // The empty state is chosen per kind. The habit kinds show their image at full opacity,
        // and the beep, zap and vibrate kinds show theirs at half opacity.
        if (listArray.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);

            if (checkInType == CheckInType.NOTE.ordinal()) {
                noDataImg.setBackgroundResource(R.drawable.massive_add);
                noDataImg.setAlpha(1f);
                noDataText.setText(getString(R.string.no_notes_yet));
            } else if (checkInType == CheckInType.URGE.ordinal()) {
                noDataImg.setBackgroundResource(R.drawable.urge_large);
                noDataImg.setAlpha(1f);
                noDataText.setText(getString(R.string.no_urges_yet));
            } else if (checkInType == CheckInType.CHECK_IN.ordinal()) {
                noDataImg.setBackgroundResource(R.drawable.habit_large);
                noDataImg.setAlpha(1f);
                noDataText.setText(getString(R.string.no_habit_checkins_yet));
            } else if (checkInType == CheckInType.BEEP.ordinal()) {
                noDataImg.setBackgroundResource(R.drawable.beep_large);
                noDataImg.setAlpha(0.5f);
                noDataText.setText(getString(R.string.no_beeps_yet));
            } else if (checkInType == CheckInType.ZAP.ordinal()) {
                noDataImg.setBackgroundResource(R.drawable.zap_large);
                noDataImg.setAlpha(0.5f);
                noDataText.setText(getString(R.string.no_zaps_yet));
            } else if (checkInType == CheckInType.VIBRATE.ordinal()) {
                noDataImg.setBackgroundResource(R.drawable.vibrate_large);
                noDataImg.setAlpha(0.5f);
                noDataText.setText(getString(R.string.no_vibrations_yet));
            }
        } else {
            noDataLayout.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();
    }

    private void setStimuliListFromDb(Calendar startCal, Calendar endCal) {
        // Loads every stimulus log in the window and keeps the ones whose type string matches the
        // fragment's kind. ZAP accepts both "zap_type_remote" and "zap_type_simple", while BEEP
        // and VIBRATE each accept one string. Matching rows carry the ZapLog as stimuliObj and a
        // null checkInObj.
        DatabaseEditor databaseEditor = DatabaseEditor.getInstance(getActivity());
        List<ZapLog> list = databaseEditor.getAllZapLogsBetweenDates(startCal, endCal);
        Log.i(TAG, "stimuli array size " + list.size());
        for (int i = 0; i < list.size(); i++) {
            Log.i(TAG, "stimuli type is " + list.get(i).getType());
            ZapLog zapLogObj = list.get(i);
            if (checkInType == CheckInType.ZAP.ordinal()) {
                if (zapLogObj.getType().equals("zap_type_remote") || zapLogObj.getType().equals("zap_type_simple")) {
                    listArray.add(new EditCheckInModel(zapLogObj.getTime(), null, zapLogObj));
                }
            } else if (checkInType == CheckInType.BEEP.ordinal()) {
                Log.i(TAG, "in beep ordinal");
                if (zapLogObj.getType().equals("beep_type")) {
                    Log.i(TAG, "in beep ordinal inner");
                    listArray.add(new EditCheckInModel(zapLogObj.getTime(), null, zapLogObj));
                }
            } else if (checkInType == CheckInType.VIBRATE.ordinal()) {
                if (zapLogObj.getType().equals("vibrate_type")) {
                    listArray.add(new EditCheckInModel(zapLogObj.getTime(), null, zapLogObj));
                }
            }
        }
        Log.i(TAG, "list array size is " + listArray.size());
    }

    private void setCheckInListFromDb(Calendar startCal, Calendar endCal) {
        // Loads all check-in rows in the window and keeps those that belong to the current habit
        // and whose stored type ordinal matches the kind. URGE keeps URGED_AT, CHECK_IN keeps
        // COMPLETED_AT and NOTE keeps MISSED_AT. Each kept row becomes a model whose checkInObj
        // carries the database id, later used for batch deletes.
        DatabaseEditor databaseEditor = DatabaseEditor.getInstance(getActivity());
        List<CheckInsDatabase> checkInsList = databaseEditor.getCheckInsBetweenDates(startCal, endCal);

        if (checkInType == CheckInType.URGE.ordinal()) {
            for (int i = 0; i < checkInsList.size(); i++) {
                CheckInsDatabase checkInsDatabase = checkInsList.get(i);
                if (checkInsDatabase.getHabitId() != Utilities.getCurrentHabitId(getActivity())) {
                    continue;
                }
                // The row's updatedAt is both the sort and display time, and, in server format,
                // the date placed in the response object. Each kind puts it in a different
                // constructor slot.
                String date = Utilities.getStringForServerDateFormat(checkInsDatabase.getUpdatedAt());
                if (checkInsDatabase.getType() == CheckInsUtilities.CheckInType.URGED_AT.ordinal()) {
                    CheckInPastDaysResponse model = new CheckInPastDaysResponse(checkInsDatabase.getId(), checkInsDatabase.getHabitId(), null, null, null, date, "");
                    listArray.add(new EditCheckInModel(checkInsDatabase.getUpdatedAt(), model, null));
                }
            }
            Log.i(TAG, "urge list size is " + listArray.size());
        } else if (checkInType == CheckInType.CHECK_IN.ordinal()) {
            for (int i = 0; i < checkInsList.size(); i++) {
                CheckInsDatabase checkInsDatabase = checkInsList.get(i);
                if (checkInsDatabase.getHabitId() != Utilities.getCurrentHabitId(getActivity())) {
                    continue;
                }
                String date = Utilities.getStringForServerDateFormat(checkInsDatabase.getUpdatedAt());
                if (checkInsDatabase.getType() == CheckInsUtilities.CheckInType.COMPLETED_AT.ordinal()) {
                    CheckInPastDaysResponse model = new CheckInPastDaysResponse(checkInsDatabase.getId(), checkInsDatabase.getHabitId(), date, null, null, null, "");
                    listArray.add(new EditCheckInModel(checkInsDatabase.getUpdatedAt(), model, null));
                }
            }
        } else if (checkInType == CheckInType.NOTE.ordinal()) {
            for (int i = 0; i < checkInsList.size(); i++) {
                CheckInsDatabase checkInsDatabase = checkInsList.get(i);
                if (checkInsDatabase.getHabitId() != Utilities.getCurrentHabitId(getActivity())) {
                    continue;
                }
                String date = Utilities.getStringForServerDateFormat(checkInsDatabase.getUpdatedAt());
                if (checkInsDatabase.getType() == CheckInsUtilities.CheckInType.MISSED_AT.ordinal()) {
                    // Only notes copy the stored note text. The other kinds pass an empty string.
                    CheckInPastDaysResponse model = new CheckInPastDaysResponse(checkInsDatabase.getId(), checkInsDatabase.getHabitId(), null, date, null, null, checkInsDatabase.getNote());
                    listArray.add(new EditCheckInModel(checkInsDatabase.getUpdatedAt(), model, null));
                }
            }
        }
    }

    /**
     * One displayed row. Which object it carries tells its origin: stimuliObj marks a stored
     * stimulus, checkInObj marks a stored check-in or a staged note, and neither marks a staged
     * non-note entry.
     */
    class EditCheckInModel {
        private CheckInPastDaysResponse checkInObj;
        private Long date;
        private ZapLog stimuliObj;

        public EditCheckInModel(Long mDate, CheckInPastDaysResponse mCheckInObj, ZapLog mStimuliObj) {
            checkInObj = mCheckInObj;
            date = mDate;
            stimuliObj = mStimuliObj;
        }

        public CheckInPastDaysResponse getCheckInObj() {
            return checkInObj;
        }

        /**
         * Unboxes the stored Long, so callers comparing dates with == compare values, not object
         * identity.
         */
        public long getDate() {
            return date;
        }

        public ZapLog getStimuliObj() {
            return stimuliObj;
        }
    }

    /**
     * Renders each model as its time label, or for notes as a time plus text, with a cross icon
     * that stages its removal.
     */
    public class EditCheckInAdapter extends ArrayAdapter<EditCheckInModel> {
        List<EditCheckInModel> data = null;
        int layoutResourceId;
        Context mContext;
        View firstElement;

        public EditCheckInAdapter(Context mContext, int layoutResourceId, List<EditCheckInModel> data) {
            super(mContext, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.mContext = mContext;
            this.data = data;
            firstElement = null;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled row views are reused as they are. Because checkInType never changes for the
            // fragment, the note or non-note visibility set below is the same for every row.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(layoutResourceId, parent, false);
            }

            final EditCheckInModel model = data.get(position);

            LatoRegularTextView content = (LatoRegularTextView) convertView.findViewById(R.id.content);
            ImageView crossIcon = (ImageView) convertView.findViewById(R.id.crossIcon);
            LatoRegularTextView noteTime = (LatoRegularTextView) convertView.findViewById(R.id.noteTime);
            LatoRegularTextView noteText = (LatoRegularTextView) convertView.findViewById(R.id.noteText);

            if (checkInType == CheckInType.NOTE.ordinal()) {
                content.setVisibility(View.GONE);
                noteText.setVisibility(View.VISIBLE);
                noteTime.setVisibility(View.VISIBLE);
            }

            long date = model.getDate();
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(date);

            // The first two entries of Utilities.getTimeFormat, for the entry's hour and minute,
            // are joined to form the time label.
            ArrayList<String> timeFormat = Utilities.getTimeFormat(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), getActivity());

            if (checkInType == CheckInType.NOTE.ordinal()) {
                noteTime.setText(timeFormat.get(0) + timeFormat.get(1));
                if (model.checkInObj != null) {
                    noteText.setText(model.checkInObj.getNote());
                }
            } else {
                content.setText(timeFormat.get(0) + timeFormat.get(1));
            }

            // The click stages a removal, then removes the row by the position captured at bind
            // time. notifyDataSetChanged rebinds every visible row, so later rows get listeners
            // with their new positions.
            crossIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSaveCancelBtns();
                    // A model with neither object was staged in footerClicked, so it is only taken
                    // back out of toAddListArray and nothing is sent to the server for it.
                    if (model.stimuliObj == null && model.checkInObj == null) {
                        deleteFromToAddedList(model);

                    } else if (checkInType == CheckInType.NOTE.ordinal() && model.checkInObj != null && model.checkInObj.getMissedAt() == null) {
                        deleteFromToAddedList(model);   //to delete the notes which were added just now to the list but not yet saved to server
                    } else {
                        // Anything else is a stored row and is queued for deletion on save. For
                        // example, with rows [14:30 staged, 09:00 stored], tapping 09:00 queues it
                        // and removes index 1.
                        toDeleteListArray.add(model);
                    }
                    listArray.remove(position);
                    adapter.notifyDataSetChanged();
                }
            });

            return convertView;
        }

        public View getFirstElement() {
            return firstElement;
        }
    }

    private void addNote(int hour, int minute) {
    }

    private void addCheckIn(int hour, int minute) {
        // Sends one "completed" check-in for the header day at the given hour and minute straight
        // to the server. A habit id of 0 means no current habit, and it only shows the error
        // toast.
        int currentHabitId = Utilities.getCurrentHabitId(getActivity());
        if (currentHabitId != 0) {
            progressBar.setVisibility(View.VISIBLE);
            Calendar cal = getDateForHeaderDateString(listItem.getHeaderDate());
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minute);

            String date = Utilities.getStringForServerDateFormatWithSpaces(cal.getTimeInMillis());
            HabitGoalCheckInParam habitGoalCheckInParam = new HabitGoalCheckInParam(
                    new HabitCheckIns(String.valueOf(currentHabitId), "completed", date, true));
            ApiFactory.getInstance().habitGoalCheckIn(habitGoalCheckInParam, new Callback<HabitCheckInResponse>() {
                @Override
                public void success(HabitCheckInResponse habitCheckInResponse, Response response) {
                    // The progress bar is hidden before the attachment check so it never stays
                    // visible after the reply. Then setFlags re-enables event handling and marks
                    // notes for refresh.
                    progressBar.setVisibility(View.GONE);
                    setFlags();
                    if (!isAdded()) {
                        return;
                    }

                    // An unsuccessful reply shows the server notice when there is one. A
                    // successful reply shows a toast, an optional volts banner and a full refetch
                    // of check-ins.
                    if (!habitCheckInResponse.getSuccess()) {
                        if (habitCheckInResponse.getNotice() != null)
                            Toast.makeText(getActivity(), "" + habitCheckInResponse.getNotice(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.checked_in), Toast.LENGTH_SHORT).show();
                        if (habitCheckInResponse.getVolts() != null) {
                            Volts volts = habitCheckInResponse.getVolts();
                            Utilities.showVoltsBanner(volts.getReason(), volts.getVolts(), getActivity());
                        }
                        CheckInsUtilities.getCheckInsFromServer(getActivity(), true);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressBar.setVisibility(View.GONE);
                    if (!isAdded()) {
                        return;
                    }
                    Toast.makeText(getActivity(), "Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();
                }
            });
        } else
            Utilities.showErrorToast(getActivity());
    }

    private void addUrge(int hour, int minute) {
        // Same flow as addCheckIn but with the status "urged". It shows the same toasts, banner
        // and refetch.
        int currentHabitId = Utilities.getCurrentHabitId(getActivity());
        if (currentHabitId != 0) {
            progressBar.setVisibility(View.VISIBLE);
            Calendar cal = getDateForHeaderDateString(listItem.getHeaderDate());
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minute);

            String date = Utilities.getStringForServerDateFormatWithSpaces(cal.getTimeInMillis());
            HabitGoalCheckInParam habitGoalCheckInParam = new HabitGoalCheckInParam(
                    new HabitCheckIns(String.valueOf(currentHabitId), "urged", date, true));
            ApiFactory.getInstance().habitGoalCheckIn(habitGoalCheckInParam, new Callback<HabitCheckInResponse>() {
                @Override
                public void success(HabitCheckInResponse habitCheckInResponse, Response response) {
                    progressBar.setVisibility(View.GONE);
                    setFlags();
                    if (!isAdded()) {
                        return;
                    }

                    if (!habitCheckInResponse.getSuccess()) {
                        if (habitCheckInResponse.getNotice() != null)
                            Toast.makeText(getActivity(), "" + habitCheckInResponse.getNotice(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.checked_in), Toast.LENGTH_SHORT).show();
                        if (habitCheckInResponse.getVolts() != null) {
                            Volts volts = habitCheckInResponse.getVolts();
                            Utilities.showVoltsBanner(volts.getReason(), volts.getVolts(), getActivity());
                        }
                        CheckInsUtilities.getCheckInsFromServer(getActivity(), true);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressBar.setVisibility(View.GONE);
                    if (!isAdded()) {
                        return;
                    }
                    Toast.makeText(getActivity(), "Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();
                }
            });
        } else
            Utilities.showErrorToast(getActivity());
    }

    /**
     * Clears justDeleted so onSubscribedEditCheckin reacts again, and raises the static
     * NotesDetailFragment.shouldUpdateNotes flag.
     */
    void setFlags() {
        justDeleted = false;
        NotesDetailFragment.shouldUpdateNotes = true;
    }

    /**
     * Deletes one check-in by id. Only a 204 reply sets justDeleted and removes the row, and only
     * while the position is still within listArray. Any other success status just raises the notes
     * refresh flag.
     */
    void deleteCheckInUrgeNote(int checkInId, final int position) {
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().deleteCheckIn(String.valueOf(checkInId), new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult customError, Response response) {
                progressBar.setVisibility(View.GONE);
                NotesDetailFragment.shouldUpdateNotes = true;
                if (response.getStatus() == 204) {
                    justDeleted = true;
                    if (position < listArray.size()) {
                        listArray.remove(position);
                        adapter.notifyDataSetChanged();
                        CheckInsUtilities.getCheckInsFromServer(getActivity(), true);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
                Utilities.showErrorToast(getActivity());
            }
        });
    }

    private void showSaveCancelBtns() {
        // INVISIBLE, unlike GONE, keeps the back arrow's space in the layout while save and cancel
        // are offered. cancel() restores it.
        backBtn.setVisibility(View.INVISIBLE);
        saveBtn.setVisibility(View.VISIBLE);
        cancelBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Matches by timestamp only and removes the first staged entry found. With two staged entries
     * at the same minute, the one added first is taken out of toAddListArray.
     */
    private void deleteFromToAddedList(EditCheckInModel model) {
        for (int i = 0; i < toAddListArray.size(); i++) {
            if (model.getDate() == toAddListArray.get(i).getDate()) {
                toAddListArray.remove(i);
                break;
            }
        }

    }//Delete from toAddList if generated from this screen

    /**
     * True for the three habit kinds stored in the check-in table and sent through the check-in
     * API. False for BEEP, VIBRATE and ZAP, which use the stimulus log.
     */
    private boolean checkIfTypeIsCheckinNoteUrge() {
        if (checkInType == CheckInType.CHECK_IN.ordinal() || checkInType == CheckInType.URGE.ordinal()
                || checkInType == CheckInType.NOTE.ordinal()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Parses "yyyy-MM-dd" with the default time zone into local midnight of that day and returns a
     * new Calendar, so callers may change its fields freely. If parsing fails, the stack trace is
     * printed and the current time is used instead. SimpleDateFormat is lenient by default, so a
     * month of 13 rolls into the next year.
     */
    public static Calendar getDateForHeaderDateString(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dateObj = new Date();
        try {
            dateObj = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dateObj.getTime());
        return cal;
    }

    void showDeletedReportedDialog() {
        // The dialog and its three child views are stored in fields so onSubscribedEditCheckin can
        // switch it from waiting to finished. Its text starts at "please wait", the spinner shows,
        // and the image space is kept but hidden.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Non-cancelable, so the user cannot dismiss it while the batch chain runs. It closes only
        // in the event handler or the missing-habit branch.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.deleted_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialogText = (LatoRegularTextView) dialog.findViewById(R.id.text);
        progressBarDialog = (ProgressBar) dialog.findViewById(R.id.progressBar);
        imgDialog = (ImageView) dialog.findViewById(R.id.img);

        imgDialog.setVisibility(View.INVISIBLE);
        progressBarDialog.setVisibility(View.VISIBLE);
        dialogText.setText(getString(R.string.please_wait_dots));
        dialog.show();
    }

    /**
     * Writes every staged stimulus to the local log with the fixed arguments 1, 100 and 0L and a
     * type string per kind; staged zaps are stored as "zap_type_remote". No network call is made
     * for additions here. Pending deletions then go to deleteBatchStimulus; otherwise the log is
     * synced to the server.
     */
    private void batchRegisterStimulus() {
        if (toAddListArray.size() > 0) {
            NotesDetailFragment.shouldUpdateNotes = true;
        }
        for (int i = 0; i < toAddListArray.size(); i++) {

            if (checkInType == CheckInType.ZAP.ordinal()) {
                DatabaseEditor.getInstance(getActivity()).insertZapLogValue(getActivity(), toAddListArray.get(i).getDate(), 1, 100, "zap_type_remote", 0L);
            } else if (checkInType == CheckInType.BEEP.ordinal()) {
                DatabaseEditor.getInstance(getActivity()).insertZapLogValue(getActivity(), toAddListArray.get(i).getDate(), 1, 100, "beep_type", 0L);
            } else if (checkInType == CheckInType.VIBRATE.ordinal()) {
                DatabaseEditor.getInstance(getActivity()).insertZapLogValue(getActivity(), toAddListArray.get(i).getDate(), 1, 100, "vibrate_type", 0L);
            }
        }

        if (toDeleteListArray.size() > 0) {
            NotesDetailFragment.shouldUpdateNotes = true;
            deleteBatchStimulus();
        } else {
            LoggingUtilities.syncStimuliLogsToServer(getActivity(), true);
        }
    }

    private void deleteBatchStimulus() {
        // Collects the server ids of the staged deletions that hold a ZapLog, narrowed to int. The
        // auth token travels inside the parameter object.
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < toDeleteListArray.size(); i++) {
            if (toDeleteListArray.get(i).getStimuliObj() != null) {
                list.add((int) toDeleteListArray.get(i).getStimuliObj().getServerId());
            }
        }
        BatchDeleteStimuli batchDeleteStimuli = new BatchDeleteStimuli(list);
        BatchDeleteStimulusParam batchDeleteStimulusParam = new BatchDeleteStimulusParam(Utilities.getAuthToken(getActivity()), batchDeleteStimuli);
        ApiFactory.getInstance().batchDeleteStimulus(batchDeleteStimulusParam, new Callback<BatchDeleteStimulusResponse>() {
            @Override
            public void success(BatchDeleteStimulusResponse batchDeleteStimulusResponse, Response response) {
                Log.i(TAG, "in stimulus delete success");
                LoggingUtilities.getStimuliReport(getActivity(), true);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.i(TAG, "in stimulus delete failure");
                LoggingUtilities.getStimuliReport(getActivity(), true);
            }
        });
    }

    private void batchRegisterCheckIns() {
        // With nothing staged to add, the chain goes straight to the delete step. Otherwise habit
        // id 0 stops the save with an error toast and closes the progress dialog.
        if (toAddListArray.size() == 0) {
            batchDeleteCheckIns();
        } else {
            final int habitId = Utilities.getCurrentHabitId(getActivity());
            if (habitId != 0) {
                List<HabitCheckIns> list = new ArrayList<>();
                for (int i = 0; i < toAddListArray.size(); i++) {
                    EditCheckInModel editCheckInModel = toAddListArray.get(i);

                    String date = Utilities.getStringForServerDateFormatWithSpaces(editCheckInModel.getDate());

                    // The server status string comes from the kind: notes are "missed" with their
                    // text (empty if the model has no checkInObj), urges are "urged" and check-ins
                    // are "completed", each with the date in the spaced server format.
                    if (checkInType == CheckInType.NOTE.ordinal()) {
                        String noteTxt = "";
                        if (editCheckInModel.checkInObj != null) {
                            noteTxt = editCheckInModel.getCheckInObj().getNote();
                        }

                        list.add(new HabitCheckIns(String.valueOf(habitId), "missed", noteTxt, date));
                    } else if (checkInType == CheckInType.URGE.ordinal()) {
                        list.add(new HabitCheckIns(String.valueOf(habitId), "urged", date, false));
                    } else if (checkInType == CheckInType.CHECK_IN.ordinal()) {
                        list.add(new HabitCheckIns(String.valueOf(habitId), "completed", date, false));
                    }
                }

                Log.i(TAG, "final toadd list size " + list.size());
                BatchCheckInParam batchCheckInParam = new BatchCheckInParam(list);
                ApiFactory.getInstance().registerBatchCheckins(batchCheckInParam, new Callback<BatchCheckinReponse>() {
                    @Override
                    public void success(BatchCheckinReponse batchCheckinReponse, Response response) {
                        NotesDetailFragment.shouldUpdateNotes = true;
                        if (!isAdded()) {
                            return;
                        }

                        if (batchCheckinReponse != null) {
                            if (batchCheckinReponse.getVolts() != null) {
                                Volts volts = batchCheckinReponse.getVolts();
                                Utilities.showVoltsBanner(volts.getReason(), volts.getVolts(), getActivity());
                            }
                        }
                        batchDeleteCheckIns();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (!isAdded()) {
                            return;
                        }
                        Utilities.showErrorToast(getActivity());
                        batchDeleteCheckIns();
                    }
                });
            } else {
                Utilities.showErrorToast(getActivity());
                dialog.dismiss();
            }
        }
    }

    /**
     * Sends the database ids of the staged deletions in one request with the auth token, then
     * schedules the refetch. With nothing staged it schedules the refetch at once.
     */
    private void batchDeleteCheckIns() {
        if (toDeleteListArray.size() == 0) {
            startSyncCall();
        } else {
            List<Integer> list = new ArrayList<>();

            for (int i = 0; i < toDeleteListArray.size(); i++) {
                CheckInPastDaysResponse obj = toDeleteListArray.get(i).checkInObj;
                if (obj != null) {
                    list.add(obj.getId());
                }
            }
            Log.i(TAG, "final to delete list size " + list.size());

            DeleteCheckInsTargets deleteCheckInsTargets = new DeleteCheckInsTargets(list);
            BatchDeleteParam batchDeleteParam = new BatchDeleteParam(Utilities.getAuthToken(getActivity()), deleteCheckInsTargets);
            ApiFactory.getInstance().batchDeleteCheckIns(batchDeleteParam, new Callback<List<CheckInPastDaysResponse>>() {
                @Override
                public void success(List<CheckInPastDaysResponse> checkInPastDaysResponses, Response response) {
                    NotesDetailFragment.shouldUpdateNotes = true;
                    if (!isAdded()) {
                        return;
                    }

                    startSyncCall();
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failure shows a toast only while attached. It still calls startSyncCall,
                    // which itself returns early when the fragment is detached.
                    if (isAdded()) {
                        Utilities.showErrorToast(getActivity());
                    }
                    startSyncCall();
                }
            });
        }
    }

    /**
     * Resync runs on the main looper 2000 ms after the last request. It is skipped when the
     * fragment is detached; the context is taken before posting, so it also runs after Back.
     */
    private void startSyncCall() {
        if (!isAdded()) {
            return;
        }
        final Context context = getActivity();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CheckInsUtilities.getCheckInsFromServer(context, true);
            }
        }, 2000);
    }

    /**
     * These ordinals are what the "type" argument and checkInType hold: NOTE is 0, CHECK_IN 1,
     * URGE 2, BEEP 3, VIBRATE 4 and ZAP 5. Reordering the constants changes the meaning of any int
     * already passed in.
     */
    public enum CheckInType {
        NOTE,
        CHECK_IN,
        URGE,
        BEEP,
        VIBRATE,
        ZAP
    }
}
