package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.CheckInsUtilities;
import com.lanrarex.breakingbadhabits.LoggingUtilities;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.CheckinPastDaysParam;
import com.lanrarex.breakingbadhabits.api.HabitCheckInResponse;
import com.lanrarex.breakingbadhabits.api.HabitGoalCheckInParam;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Volts;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.PairingCallbackInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.CheckInPastDaysResponse;
import com.lanrarex.breakingbadhabits.model.CheckInsPastDays;
import com.lanrarex.breakingbadhabits.model.HabitCheckIns;
import com.lanrarex.breakingbadhabits.model.NotesListItem;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Dashboard for the current habit. It posts urges, notes and check-ins, and keeps lists of recent
 * check-ins merged from short server polls.
 */
public class FragmentDashboard extends ChildStackFragment implements ConnectionStateInterface, PairingCallbackInterface, CompoundButton.OnCheckedChangeListener,IFragment {


    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Holds -100 until a habit id is stored. Every live check-in path refuses to post while it
     * still has this value.
     */
    int habitId = -100;

    /**
     * The four lists are only merged into here, never replaced, so entries from earlier polls stay
     * until something else clears them.
     */
    List<CheckInPastDaysResponse> checkInPastDaysResponsesList = new ArrayList<CheckInPastDaysResponse>();
    List<CheckInPastDaysResponse> urgesPastDaysResponsesList = new ArrayList<CheckInPastDaysResponse>();
    List<CheckInPastDaysResponse> notesPastDaysResponsesList = new ArrayList<CheckInPastDaysResponse>();
    List<CheckInPastDaysResponse> updatedNotesPastDaysResponsesList = new ArrayList<CheckInPastDaysResponse>();

    int habitIndex = 0;
    List<String> habitDays = new ArrayList<>();

    /**
     * Shows a read-only note in a dialog that closes on the okay button or on cancel.
     */
    void showAlertNote(String title, String note) {

        final Dialog dialog = new Dialog(getActivity(), R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCancelable(true);

        dialog.setContentView(R.layout.display_note_dialog);

        // The window background is made transparent so only the layout's own drawn background
        // shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView titleTextView = (TextView) dialog.findViewById(R.id.title);
        TextView noteTextView = (TextView) dialog.findViewById(R.id.subTitle);
        titleTextView.setText(title);
        noteTextView.setText(note);
        Button okay = (Button) dialog.findViewById(R.id.okay);
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * getCurrentHabit needs an attached activity, so nothing is loaded when the fragment becomes
     * visible before it is added.
     */
    @Override
    public void onFragmentVisible() {
        if (isAdded()) {
            Log.i("FragDashboard", "onfragment visible");
            getCurrentHabit();
        }
    }





    /**
     * Formats an epoch-millisecond time as a day key in the default time zone. For example, 0
     * gives "1970-01-01" when the zone is UTC. A new formatter is created per call because
     * SimpleDateFormat instances hold mutable state.
     */
    public static String getStringForNotesHeaderDate(long milliseconds) {


        SimpleDateFormat formatterForTitle = new SimpleDateFormat("yyyy-MM-dd");


        return formatterForTitle.format(milliseconds);
    }

    @OnClick(R.id.urgeBtn)
    void urgeBtn() {
        // Any habitDays entry before the last opens the editor for that day instead of posting.
        // Only the last entry posts a live check-in. With an empty habitDays, size() - 1 is -1, so
        // habitIndex 0 falls through to the live path.
        if (habitIndex < habitDays.size() - 1) {
            Calendar calendar = getDateFromHabitDaysAccordingToHabitIndex();

            Bundle bundle = new Bundle();
            // The check-in type is passed as an enum ordinal, so reordering CheckInType changes
            // what the editor receives.
            bundle.putInt("type", EditCheckInsFragment.CheckInType.URGE.ordinal());
            NotesListItem notesListItem = new NotesListItem();

            // The editor gets only a header date built from the selected day. The time of day is
            // dropped by the yyyy-MM-dd pattern.
            notesListItem.setHeaderDate(getStringForNotesHeaderDate(calendar.getTimeInMillis()));
            bundle.putSerializable("listItem", notesListItem);

            push(new EditCheckInsFragment(), bundle);
        } else {
            // A visible spinner means a check-in request is still in flight. Returning here stops
            // a second tap from posting a duplicate.
            if (progressBar.getVisibility() == View.VISIBLE) {

                return;
            }
            // -100 is the "no habit loaded yet" value set on the field, so no request is sent
            // until a real id has been stored.
            if (habitId == -100) {
                Toast.makeText(getActivity(), "Please try again later.", Toast.LENGTH_SHORT).show();
                return;
            }
            progressBar.setVisibility(View.VISIBLE);
            HabitGoalCheckInParam habitGoalCheckInParam = new HabitGoalCheckInParam(new HabitCheckIns(String.valueOf(habitId), "urged"));
            ApiFactory.getInstance().habitGoalCheckIn(habitGoalCheckInParam, new Callback<HabitCheckInResponse>() {
                @Override
                public void success(HabitCheckInResponse habitCheckInResponse, Response response) {
                    // The spinner is hidden before the isAdded check so the in-flight guard is
                    // cleared whatever happens to the fragment.
                    progressBar.setVisibility(View.GONE);
                    if (!isAdded()) {
                        return;
                    }
                    // A request that reaches the server but is refused shows the server's notice,
                    // if any, and skips analytics, the zap and the refresh.
                    if (!habitCheckInResponse.getSuccess()) {
                        if (habitCheckInResponse.getNotice() != null) {
                            Toast.makeText(getActivity(), "" + habitCheckInResponse.getNotice(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        // Analytics are logged only after the server accepts the check-in, tagged
                        // with the current habit name.
                        bundle.putString("habit", Utilities.getCurrentHabitName(getActivity()));
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("TrackingPanel_Added_Urge",
                                bundle);

                        if (habitCheckInResponse.getVolts() != null) {
                            Volts volts = habitCheckInResponse.getVolts();
                            Utilities.showVoltsBanner(volts.getReason(), volts
                                    .getVolts(), getActivity());
                        }
                        Toast.makeText(getActivity(), getString(R.string
                                .checked_in), Toast.LENGTH_SHORT).show();
                        // The zap log row is written before the device action and the stimuli sync
                        // runs after both, so the sync includes the row just inserted.
                        if (Utilities.getZapOnUrgeTap(getActivity())) {
                            long now = new Date().getTime();
                            DatabaseEditor.getInstance(getActivity()).
                                    insertZapLogValue
                                            (getActivity(), now,
                                                    1,
                                                    Utilities.getZapRemoteValue
                                                            (getActivity())
                                                    , "zap_type_remote", 0L);
                            ServiceCallbackRegistrar.getInstance()
                                    .takeAction(
                                            1, 1, 640, 640
                                            , Utilities.getZapRemoteValue(getActivity()), false);


                            LoggingUtilities.syncStimuliLogsToServer(getActivity(), false);

                        }
                        // Refreshes check-ins from the server after any accepted urge, whether or
                        // not a zap was fired.
                        CheckInsUtilities.getCheckInsFromServer(getActivity(), false);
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
        }
    }



    /**
     * Posts the note as a "missed" check-in for the current habit. The caller checks that no
     * request is in flight, so this method only checks the habit id.
     */
    void addNote(String note) {
        if (habitId == -100) {
            Toast.makeText(getActivity(), "Please try again later.", Toast.LENGTH_SHORT).show();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // The note text goes with the "missed" status. An empty note never reaches here, because
        // the dialog rejects it first.
        HabitGoalCheckInParam habitGoalCheckInParam = new HabitGoalCheckInParam(new HabitCheckIns(String.valueOf(habitId), "missed", note));
        ApiFactory.getInstance().habitGoalCheckIn(habitGoalCheckInParam, new Callback<HabitCheckInResponse>() {
            @Override
            public void success(HabitCheckInResponse habitCheckInResponse, Response response) {
                progressBar.setVisibility(View.GONE);
                if (!isAdded()) {
                    return;
                }
                if (!habitCheckInResponse.getSuccess()) {
                    if (habitCheckInResponse.getNotice() != null) {
                        Toast.makeText(getActivity(), "" + habitCheckInResponse.getNotice(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("habit", Utilities
                            .getCurrentHabitName(getActivity()));
                    FirebaseAnalytics.getInstance
                            (getActivity())
                            .logEvent("TrackingPanel_Added_Note", bundle);
                    if (habitCheckInResponse.getVolts() != null) {
                        Volts volts = habitCheckInResponse.getVolts();
                        Utilities.showVoltsBanner(volts.getReason(), volts
                                .getVolts(), getActivity());
                    }
                    Toast.makeText(getActivity(), getString(R.string.saved_string), Toast.LENGTH_SHORT).show();
                    CheckInsUtilities.getCheckInsFromServer(getActivity(), false);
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
    }

    /**
     * Same day routing as urgeBtn. For the last day it opens the note dialog instead of posting
     * directly.
     */
    @OnClick(R.id.openNote)
    void openNote() {
        if (habitIndex < habitDays.size() - 1) {
            Calendar calendar = getDateFromHabitDaysAccordingToHabitIndex();

            Bundle bundle = new Bundle();
            bundle.putInt("type", EditCheckInsFragment.CheckInType.NOTE.ordinal());
            NotesListItem notesListItem = new NotesListItem();

            notesListItem.setHeaderDate(getStringForNotesHeaderDate(calendar.getTimeInMillis()));
            bundle.putSerializable("listItem", notesListItem);

            push(new EditCheckInsFragment(), bundle);
        } else {
            // No dialog is opened while a request is in flight, which also keeps addNote from
            // overlapping another check-in.
            if (progressBar.getVisibility() == View.VISIBLE) {
                return;
            }
            final Dialog dialog = new Dialog(getActivity(), R.style.PauseDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setCancelable(true);

            final RelativeLayout blurryMask;
            dialog.setContentView(R.layout.note_dialog);

            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Opens the keyboard together with the dialog, so the user can type at once.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            TextView title = (TextView) dialog.findViewById(R.id.title);
            final EditText editText = (EditText) dialog.findViewById(R.id.editText);
            blurryMask = (RelativeLayout) dialog.findViewById(R.id.blurry_mask);

            final Button add = (Button) dialog.findViewById(R.id.add);
            Button cancel = (Button) dialog.findViewById(R.id.cancel);

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only an exactly empty string counts as empty, so whitespace-only text still
                    // enables the button and can be sent.
                    if (editText.getText().toString().equals("")) {
                        add.setBackgroundResource(R.drawable.gray_rounded_background);
                    } else {
                        add.setBackgroundResource(R.drawable.yellow_rounded_background_filled);
                    }
                }
            });

            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editText.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), "Please write something first.", Toast.LENGTH_SHORT).show();
                    } else {
                        // The request is started before the dialog closes. Its result is reported
                        // by toast, not in the dialog.
                        addNote(editText.getText().toString());
                        dialog.dismiss();
                        // Removes the blur layer drawn over the mask, which otherwise stays on
                        // screen after the dialog closes.
                        Blurry.delete(blurryMask);
                    }
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Blurry.delete(blurryMask);

                }
            });

            dialog.show();
        }
    }



    /**
     * Same flow as urgeBtn but posts a "completed" check-in and uses the habit-tap zap setting.
     */
    @OnClick(R.id.habitCheckin)
    void habitCheckIn() {
        if (habitIndex < habitDays.size() - 1) {
            Calendar calendar = getDateFromHabitDaysAccordingToHabitIndex();

            Bundle bundle = new Bundle();
            bundle.putInt("type", EditCheckInsFragment.CheckInType.CHECK_IN.ordinal());
            NotesListItem notesListItem = new NotesListItem();

            notesListItem.setHeaderDate(getStringForNotesHeaderDate(calendar.getTimeInMillis()));
            bundle.putSerializable("listItem", notesListItem);

            push(new EditCheckInsFragment(), bundle);
        } else {
            if (progressBar.getVisibility() == View.VISIBLE) {
                return;
            }
            if (habitId == -100) {
                Toast.makeText(getActivity(), "Please try again later.", Toast.LENGTH_SHORT).show();
                return;
            }
            progressBar.setVisibility(View.VISIBLE);
            // The status string decides how the server records this check-in: "completed" here,
            // "urged" for urges and "missed" for notes.
            HabitGoalCheckInParam habitGoalCheckInParam = new HabitGoalCheckInParam(new HabitCheckIns(String.valueOf(habitId), "completed"));
            ApiFactory.getInstance().habitGoalCheckIn(habitGoalCheckInParam, new Callback<HabitCheckInResponse>() {
                @Override
                public void success(HabitCheckInResponse habitCheckInResponse, Response response) {
                    progressBar.setVisibility(View.GONE);
                    if (!isAdded()) {
                        return;
                    }
                    if (!habitCheckInResponse.getSuccess()) {
                        if (habitCheckInResponse.getNotice() != null) {
                            Toast.makeText(getActivity(), "" + habitCheckInResponse.getNotice(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("habit", Utilities.getCurrentHabitName(getActivity()));
                        FirebaseAnalytics.getInstance(getActivity()).logEvent
                                ("TrackingPanel_Added_Habit",
                                        bundle);

                        if (habitCheckInResponse.getVolts() != null) {
                            Volts volts = habitCheckInResponse.getVolts();
                            Utilities.showVoltsBanner(volts.getReason(), volts
                                    .getVolts(), getActivity());
                        }

                        Toast.makeText(getActivity(), getString(R.string
                                .checked_in), Toast.LENGTH_SHORT).show();

                        // Fires the same logged remote zap as the urge path, gated by its own
                        // preference.
                        if (Utilities.getZapOnHabitTap(getActivity())) {
                            long now = new Date().getTime();
                            DatabaseEditor.getInstance(getActivity()).
                                    insertZapLogValue
                                            (getActivity(), now,
                                                    1,
                                                    Utilities.getZapRemoteValue
                                                            (getActivity())
                                                    , "zap_type_remote", 0L);
                            ServiceCallbackRegistrar.getInstance()
                                    .takeAction(
                                            1, 1, 640, 640
                                            , Utilities.getZapRemoteValue(getActivity()), false);

                            LoggingUtilities.syncStimuliLogsToServer(getActivity(), false);
                        }
                        CheckInsUtilities.getCheckInsFromServer(getActivity(), false);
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
        }
    }

    /**
     * Polls the server for check-ins from the last 60 seconds and merges them into all four lists.
     * Failures are ignored silently, and a null or empty result changes nothing.
     */
    void getCheckInsForPast1Minute() {
        CheckinPastDaysParam checkinPastDaysParam = new CheckinPastDaysParam(new CheckInsPastDays("seconds", 60));
        ApiFactory.getInstance().checkInsForDays(checkinPastDaysParam, new Callback<List<CheckInPastDaysResponse>>() {
            @Override
            public void success(List<CheckInPastDaysResponse> checkInPastDaysResponsesList46,
                                Response response) {
                // The API may return null as well as an empty list. Both are skipped so the merge
                // loops never see null.
                if (checkInPastDaysResponsesList46 != null && checkInPastDaysResponsesList46.size
                        () > 0) {
                    Log.i("FragDashboard", "checkins of 1 minute range");
                    addDataInCheckIns(checkInPastDaysResponsesList46);
                    addDataInUrges(checkInPastDaysResponsesList46);
                    addDataInNotes(checkInPastDaysResponsesList46);
                    // Each merge ends by calling setCheckInCountAndToday, so one poll refreshes
                    // the counts four times.
                    addDataInUpdatedNotes(checkInPastDaysResponsesList46);
                }

            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Merges a poll result into checkInPastDaysResponsesList, keeping only items with a
     * completed-at time. Existing entries are kept and new ones are appended in arrival order. An
     * empty batch adds nothing but still refreshes the counts.
     */
    void addDataInCheckIns(List<CheckInPastDaysResponse> checkInPastDaysResponsesList46) {
        for (int i = 0; i < checkInPastDaysResponsesList46.size(); i++) {
            if (checkInPastDaysResponsesList.size() > 0) {
                boolean doesNotExist = false;
                boolean completedAtNotEmpty;
                for (int j = 0; j < checkInPastDaysResponsesList.size(); j++) {
                    // The scan stops at the first stored entry with the same id, so an incoming
                    // item is added only when it matches no stored id and its urged-at, note or
                    // completed-at field (depending on the list) is set. Duplicates within one
                    // batch are added once, because the first copy is appended before the second
                    // is checked.
                    if (checkInPastDaysResponsesList46.get(i).getId() != checkInPastDaysResponsesList.get(j).getId()) {
                        if (j == checkInPastDaysResponsesList.size() - 1) {
                            completedAtNotEmpty = checkInPastDaysResponsesList46.get(i)
                                    .getCompletedAt() != null;
                            if (completedAtNotEmpty) {
                                doesNotExist = true;
                            }
                        }
                    } else {
                        break;
                    }
                }
                if (doesNotExist) {
                    checkInPastDaysResponsesList.add(checkInPastDaysResponsesList46.get(i));
                }
            } else {
                boolean completedAtNotEmpty = checkInPastDaysResponsesList46.get(i)
                        .getCompletedAt() != null;
                if (completedAtNotEmpty) {
                    checkInPastDaysResponsesList.add(checkInPastDaysResponsesList46.get(i));
                }

            }
        }

        setCheckInCountAndToday();

    }


    /**
     * Merges notes into updatedNotesPastDaysResponsesList. While the list is empty, a non-null
     * note is enough to add an item. Once it holds entries, an item also needs a skipped-at time
     * to be appended.
     */
    void addDataInUpdatedNotes(List<CheckInPastDaysResponse> checkInPastDaysResponsesList46) {
        for (int i = 0; i < checkInPastDaysResponsesList46.size(); i++) {
            if (updatedNotesPastDaysResponsesList.size() > 0) {
                boolean doesNotExist = false;
                boolean completedAtNotEmpty;
                for (int j = 0; j < updatedNotesPastDaysResponsesList.size(); j++) {
                    if (checkInPastDaysResponsesList46.get(i).getId() != updatedNotesPastDaysResponsesList
                            .get(j).getId()) {
                        // Only reached after every stored id has been compared, so j equals the
                        // last index only when no match was found.
                        if (j == updatedNotesPastDaysResponsesList.size() - 1) {
                            completedAtNotEmpty = checkInPastDaysResponsesList46.get(i)
                                    .getNote() != null
                                    && checkInPastDaysResponsesList46.get(i)
                                    .getSkippedAt() != null;
                            if (completedAtNotEmpty) {
                                doesNotExist = true;
                            }
                        }
                    } else {
                        break;
                    }
                }
                if (doesNotExist) {
                    updatedNotesPastDaysResponsesList.add(checkInPastDaysResponsesList46.get(i));
                }
            } else {
                // The empty-list path checks only the note, without the skipped-at condition used
                // above.
                boolean completedAtNotEmpty = checkInPastDaysResponsesList46.get(i)
                        .getNote() != null;
                if (completedAtNotEmpty) {
                    updatedNotesPastDaysResponsesList.add(checkInPastDaysResponsesList46.get(i));
                }

            }
        }

        setCheckInCountAndToday();

    }


    void addDataInNotes(List<CheckInPastDaysResponse> checkInPastDaysResponsesList46) {
        for (int i = 0; i < checkInPastDaysResponsesList46.size(); i++) {
            if (notesPastDaysResponsesList.size() > 0) {
                boolean doesNotExist = false;
                boolean completedAtNotEmpty;
                for (int j = 0; j < notesPastDaysResponsesList.size(); j++) {
                    if (checkInPastDaysResponsesList46.get(i).getId() != notesPastDaysResponsesList
                            .get(j).getId()) {
                        if (j == notesPastDaysResponsesList.size() - 1) {
                            completedAtNotEmpty = checkInPastDaysResponsesList46.get(i)
                                    .getNote() != null;
                            if (completedAtNotEmpty) {
                                doesNotExist = true;
                            }
                        }
                    } else {
                        break;
                    }
                }
                if (doesNotExist) {
                    notesPastDaysResponsesList.add(checkInPastDaysResponsesList46.get(i));
                }
            } else {
                boolean completedAtNotEmpty = checkInPastDaysResponsesList46.get(i)
                        .getNote() != null;
                if (completedAtNotEmpty) {
                    notesPastDaysResponsesList.add(checkInPastDaysResponsesList46.get(i));
                }

            }
        }

        setCheckInCountAndToday();

    }


    void addDataInUrges(List<CheckInPastDaysResponse> checkInPastDaysResponsesList46) {
        for (int i = 0; i < checkInPastDaysResponsesList46.size(); i++) {
            if (urgesPastDaysResponsesList.size() > 0) {
                boolean doesNotExist = false;
                boolean completedAtNotEmpty;
                for (int j = 0; j < urgesPastDaysResponsesList.size(); j++) {
                    if (checkInPastDaysResponsesList46.get(i).getId() != urgesPastDaysResponsesList
                            .get(j).getId()) {
                        if (j == urgesPastDaysResponsesList.size() - 1) {
                            completedAtNotEmpty = checkInPastDaysResponsesList46.get(i)
                                    .getUrgedAt() != null;
                            if (completedAtNotEmpty) {
                                doesNotExist = true;
                            }
                        }
                    } else {
                        break;
                    }
                }
                if (doesNotExist) {
                    urgesPastDaysResponsesList.add(checkInPastDaysResponsesList46.get(i));
                }
            } else {
                boolean completedAtNotEmpty = checkInPastDaysResponsesList46.get(i)
                        .getUrgedAt() != null;
                if (completedAtNotEmpty) {
                    urgesPastDaysResponsesList.add(checkInPastDaysResponsesList46.get(i));
                }

            }
        }

        setCheckInCountAndToday();

    }


}
