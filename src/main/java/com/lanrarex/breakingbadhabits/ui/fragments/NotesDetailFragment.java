/*
 * Shows a per-day timeline for one habit: each day becomes a header row with counts of notes,
 * urges, check-ins, vibrations, beeps and zaps, followed by that day's note rows or a single
 * no-data row. The days come from the fragment arguments or the local database. They are ordered
 * newest first and added to the adapter three at a time, the first page on creation and the next
 * each time the user scrolls to the bottom. A server path, getCheckIns feeding addDataToAdapter,
 * builds the same row shapes from API responses. Tapping header counts or note rows opens dialogs
 * that push EditCheckInsFragment, edit a note, or delete it through the API and then patch the
 * adapter in place.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.CheckInsUtilities;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordResult;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.EditCheckInParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.HabitCheckInEditParam;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.BatchEditCheckin;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CheckInsListResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.NotesError;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Stats;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.CheckInPastDaysResponse;
import com.lanrarex.breakingbadhabits.model.CheckInsDatabase;
import com.lanrarex.breakingbadhabits.model.HabitDB;
import com.lanrarex.breakingbadhabits.model.NotesListItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;

import jp.wasabeef.blurry.Blurry;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Keeps its adapter and paging counters across view recreation, so coming back to this fragment
 * rebinds the same rows instead of reloading them, unless shouldUpdateNotes is set.
 */
public class NotesDetailFragment extends ChildStackFragment {
    public static final String TAG = "NotesDetails";
    @BindView(R.id.title)
    LatoRegularTextView title;
    @BindView(R.id.notesList)
    ListView listView;
    @BindView(R.id.main)
    RelativeLayout main;
    /**
     * Optional footer row. Every use checks it for null, and on view recreation it is added again
     * only while loadMoreGone is false.
     */
    RelativeLayout listFooterView;
    String habitName;
    String finishedAtDate;
    boolean isFinished;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Habit whose activity is counted; it filters every database query here and the server
     * check-ins in addDataToAdapter.
     */
    int habitId;
    boolean isFromDashboard;
    private NotesAdapter mAdapter;
    /**
     * Server paging offset for getCheckIns; it grows by PAGE_LIMIT after each non-empty response.
     */
    int offset = 0;
    /**
     * Days added per page, both from the database in addDataFromDb and as the limit sent to the
     * server.
     */
    public static final int PAGE_LIMIT = 3;
    /**
     * Set once the server returns an empty page, so the footer is not added again when the view is
     * rebuilt.
     */
    boolean loadMoreGone = false;
    /**
     * Index into habitDays of the next day addDataFromDb will show; it never goes past
     * habitDays.size().
     */
    int currentOffset = 0;
    /**
     * Finish time of a finished habit, used as the end of the server query; while it is null the
     * query ends at the current time.
     */
    Calendar endDateServer;
    /**
     * Day strings ordered newest first; addDataFromDb pages through this list by index.
     */
    List<String> habitDays = new ArrayList<>();
    /**
     * Days passed in the arguments; when present, getHabitDaysFromDb skips the database lookup.
     */
    String daysStr;
    /**
     * Public and static, so code outside this fragment can request a full rebuild. onCreateView
     * clears it when it acts on it, so each set causes one rebuild.
     */
    public static boolean shouldUpdateNotes = false;
    /**
     * Shown in a header count cell in place of zero.
     */
    public static final String NO_DATA = "-";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.notes_detail_fragment, container, false);
        ButterKnife.bind(this, v);
        // On first creation or a requested refresh, paging is reset and everything is rebuilt;
        // otherwise the retained adapter is just attached to the new ListView.
        if (mAdapter == null  || shouldUpdateNotes) {

            if (shouldUpdateNotes) {
                shouldUpdateNotes = false;
            }

            // Both counters restart because a new adapter is built below; keeping the old values
            // would skip days or server pages.
            currentOffset = 0;
            offset = 0;
            Bundle bundle = getArguments();
            if (bundle != null) {
                isFromDashboard = bundle.getBoolean("fromDashboard");
                if (isFromDashboard) {
                    main.setBackgroundResource(R.drawable.habit_blurred_bg);
                }

                habitName = bundle.getString("name");
                habitId = bundle.getInt("id");
                finishedAtDate = bundle.getString("finishedDate");
                isFinished = bundle.getBoolean("isFinished");

                // The array is reversed so its last entry is shown first, and the list is cleared
                // first so a rebuild does not duplicate days.
                daysStr = bundle.getString("habitDays");
                if (daysStr != null) {
                    String[] days = HabitDB.convertStringToArray(daysStr);
                    habitDays.clear();
                    for (int i = days.length - 1; i >= 0; i--) {
                        habitDays.add(days[i]);
                    }
                }
            }
            String[] words = habitName.split(" ");      //splits the name on spaces

            String header = "";
            //loop through all the split words
            for (String word : words) {
                char[] array = word.trim().toCharArray();
                if (array.length > 0) {
                    array[0] = Character.toUpperCase(array[0]);
                }
                header = header + new String(array) + " ";
            }

            title.setText(R.string.timeline_string);

            // Only finished habits get an end date here; for others endDateServer is not set.
            if (isFinished) {
                endDateServer = Utilities.getDateForHabitGoalString(finishedAtDate);
            }

            mAdapter = new NotesAdapter(getActivity());
            listView.setAdapter(mAdapter);
            // Loads the next page once the last row is visible and days remain. onScroll fires
            // often, but addDataFromDb runs synchronously and advances currentOffset before
            // returning, so each trigger adds a new page, and the loads stop when currentOffset
            // reaches habitDays.size().
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    if (currentOffset < habitDays.size()) {
                        // The totalItemCount check keeps an empty list from triggering a load.
                        if ((firstVisibleItem + visibleItemCount == totalItemCount) && totalItemCount != 0) {
                            addDataFromDb();
                        }
                    }

                }
            });
            // Fills habitDays if the arguments had none and shows the first page.
            getHabitDaysFromDb();

        } else {
            // The fragment outlived its old view, so the adapter and its rows are reused; the
            // background and the footer belong to the view and must be applied again.
            listView.setAdapter(mAdapter);
            if (isFromDashboard) {
                main.setBackgroundResource(R.drawable.habit_blurred_bg);
            }
            if (!loadMoreGone && listFooterView != null) {
                listView.addFooterView(listFooterView);
            }
        }


        return v;
    }

    /**
     * Builds habitDays from the stored habit when the arguments carried none, then loads the first
     * page. For a habit still running, the days between the last stored day and today are added
     * before the stored days, so they lead the list. Example: a stored array [d1, d2, d3], where
     * d3 is two days before today, gives [d3+2, d3+1, d3, d2, d1].
     */
    void getHabitDaysFromDb() {
        if (daysStr == null) {
            HabitDB habit = DatabaseEditor.getInstance(getActivity()).getHabitWithId(habitId);
            if (habit != null) {
                Log.i(TAG, "current habit days are " + habit.getHabitDaysArray());
                // The result is checked for null below; in that case habitDays is left as it was.
                String[] days = HabitDB.convertStringToArray(habit.getHabitDaysArray());
                if (days != null) {
                    habitDays.clear();
                    int length = days.length;
                    // Finished habits get no padding days, so their list ends at the last stored
                    // day.
                    if ((!isFinished) && length > 0) {
                        String lastCheckInDay = days[length - 1];
                        checkAndAddExtraDaysForHabits(lastCheckInDay);
                    }
                    for (int i = days.length - 1; i >= 0; i--) {
                        habitDays.add(days[i]);
                    }
                }
            }
        }
        Log.i(TAG, "habit days size new is " + habitDays.size());
        // Runs even when no days were found; addDataFromDb then adds no rows.
        addDataFromDb();
    }

    /**
     * Appends up to PAGE_LIMIT days, starting at currentOffset. Each day yields a header row built
     * from local counts over the range from the day's start to one day later, then either one
     * no-data row when every count is zero, or one row per MISSED_AT check-in. count tracks the
     * days actually added: with 7 days and currentOffset 6, only index 6 is used and currentOffset
     * becomes 7.
     */
    void addDataFromDb() {
        int count = 0;
        for (int i = currentOffset; i < currentOffset + PAGE_LIMIT ; i++) {
            if (i < habitDays.size()) {
                count++;
                String date = habitDays.get(i);
                Calendar calendarFrom = Utilities.convertStrToDateCheckIns(date);
                Calendar calendarTo = Calendar.getInstance();
                // A copy of the start, moved forward one day, gives the end of the range, while
                // calendarFrom stays unchanged for the queries.
                calendarTo.setTimeInMillis(calendarFrom.getTimeInMillis());
                calendarTo.add(Calendar.DATE, 1);

                String days = getDaysAccordingToDate(calendarFrom);

                // The zap count on the header is the sum of the remote and simple zap log types.
                int remoteZapCount = DatabaseEditor.getInstance(getActivity()).getZapLogsCountWithType(calendarFrom, calendarTo, "zap_type_remote") +
                        DatabaseEditor.getInstance(getActivity()).getZapLogsCountWithType(calendarFrom, calendarTo, "zap_type_simple");

                int beepCount = DatabaseEditor.getInstance(getActivity()).getZapLogsCountWithType(calendarFrom, calendarTo, "beep_type");

                // Vibrations
                int vibCount = DatabaseEditor.getInstance(getActivity()).getZapLogsCountWithType(calendarFrom, calendarTo, "vibrate_type");

                int checkInsCount = DatabaseEditor.getInstance(getActivity()).getCheckInsCountBetweenDatesWithType(calendarFrom, calendarTo, CheckInsUtilities.CheckInType.COMPLETED_AT.ordinal(), habitId);
                int urgesCount = DatabaseEditor.getInstance(getActivity()).getCheckInsCountBetweenDatesWithType(calendarFrom, calendarTo, CheckInsUtilities.CheckInType.URGED_AT.ordinal(), habitId);

                // The MISSED_AT check-ins of this habit are the notes: their number becomes the
                // header's notes count, and each one becomes a note row.
                List<CheckInsDatabase> checkInsDatabaseList =
                        DatabaseEditor.getInstance(getActivity()).getCheckInsBetweenDatesWithType(calendarFrom, calendarTo, CheckInsUtilities.CheckInType.MISSED_AT.ordinal(), habitId);

                int notesCount = checkInsDatabaseList.size();

                // These lists stay empty in the local path but are non-null, which matters because
                // getItemViewType treats an item with a null check-ins list as a note row.
                List<CheckInPastDaysResponse> checkIns = new ArrayList<>();
                List<CheckInPastDaysResponse> urges = new ArrayList<>();
                List<CheckInPastDaysResponse> notes = new ArrayList<>();


                // This is taken before the header is added, so it equals the header's own index.
                // Every note row of this day stores it. A delete finds the header from the row's
                // current position instead, because earlier deletes shift the rows.
                int adapterPosition = mAdapter.getCurrentSize();
                mAdapter.addSeparatorItem(new NotesListItem(notesCount, urgesCount, checkInsCount, vibCount, beepCount, remoteZapCount, habitDays.get(i), days, checkIns, urges, notes));


                // Because notes are part of this test, a day whose only activity is notes is not
                // marked empty. A day with urges or stimuli but no notes gets its header and no
                // row below it.
                if (notesCount == 0 && checkInsCount == 0 && beepCount == 0 && remoteZapCount == 0 && urgesCount == 0 && vibCount == 0) {
                    NotesListItem listItem = new NotesListItem(true);
                    mAdapter.addNoDataItem(listItem);
                } else {
                    for (int j = 0; j < checkInsDatabaseList.size(); j++) {
                        String timeStr = Utilities.getDateTimeStrAlertFormat(checkInsDatabaseList.get(j).getUpdatedAt());
                        String noteName = checkInsDatabaseList.get(j).getNote();
                        // Each note row carries its check-in id, which edit and delete send to the
                        // server, together with the header index taken above.
                        mAdapter.addItem(new NotesListItem(timeStr, noteName, checkInsDatabaseList.get(j).getId(), adapterPosition));
                    }
                }

            }
        }

        currentOffset = currentOffset + count;
    }


    /**
     * Builds one day's rows from a server response, in the same shape as addDataFromDb: a header,
     * then a no-data row or note rows. Check-ins of other habits are dropped, and each remaining
     * one goes into the first bucket it matches: completed, then urged, then having both a note
     * and missedAt. A check-in matching none of these is ignored.
     */
    void addDataToAdapter(CheckInsListResponse checkInsListResponse) {

        Calendar calendar = Utilities.convertStrToDateCheckIns(checkInsListResponse.getDate());

        String days = getDaysAccordingToDate(calendar);

        List<CheckInPastDaysResponse> checkIns = new ArrayList<>();
        List<CheckInPastDaysResponse> urges = new ArrayList<>();
        List<CheckInPastDaysResponse> notes = new ArrayList<>();

        List<CheckInPastDaysResponse> checkInPastDaysResponseList = checkInsListResponse.getCheckins();

        if (checkInPastDaysResponseList != null && checkInPastDaysResponseList.size() > 0) {
            for (int i = 0; i < checkInPastDaysResponseList.size(); i++) {

                if (checkInPastDaysResponseList.get(i).getHabitId() == habitId) {
                    String completedAt = checkInPastDaysResponseList.get(i).getCompletedAt();
                    String urgedAt = checkInPastDaysResponseList.get(i).getUrgedAt();
                    String missedAt = checkInPastDaysResponseList.get(i).getMissedAt();

                    if (completedAt != null) {
                        checkIns.add(checkInPastDaysResponseList.get(i));
                    } else if (urgedAt != null) {
                        urges.add(checkInPastDaysResponseList.get(i));
                    } else if (checkInPastDaysResponseList.get(i).getNote() != null && missedAt != null) {
                        notes.add(checkInPastDaysResponseList.get(i));
                    }
                }

            }
        }
        // Header counts come from the server stats rather than the bucket sizes, and without stats
        // no rows at all are added for this day.
        Stats stats = checkInsListResponse.getStats();
        if (stats != null) {
            int adapterPosition = mAdapter.getCurrentSize();
            mAdapter.addSeparatorItem(new NotesListItem(stats.getNote(), stats.getUrge(), stats.getCheckin(), stats.getVibration(), stats.getBeep(), stats.getShock(), checkInsListResponse.getDate(), days, checkIns, urges, notes));

            // The empty test uses the filtered bucket sizes for notes, check-ins and urges and the
            // stats for beeps, zaps and vibrations.
            if (notes.size() == 0 && checkIns.size() == 0 && stats.getBeep() == 0 && stats.getShock() == 0 && urges.size() == 0 && stats.getVibration() == 0) {
                NotesListItem listItem = new NotesListItem(true);
                mAdapter.addNoDataItem(listItem);
            } else {
                for (int i = 0; i < notes.size(); i++) {
                    String missedAt = notes.get(i).getMissedAt();
                    if (missedAt != null) {
                        // The row's time comes from parsing missedAt as a date.
                        String timeStr = Utilities.getDateTimeStrAlertFormat(Utilities.getDateForHabitGoalString(missedAt).getTimeInMillis());
                        String noteName = notes.get(i).getNote();
                        mAdapter.addItem(new NotesListItem(timeStr, noteName, notes.get(i).getId(), adapterPosition));
                    }
                }
            }
        }
    }

    /**
     * Requests one page of day summaries from the server, ending at a finished habit's finish time
     * or at now, and passes each day that has a date to addDataToAdapter. The footer is hidden
     * when a page is short, shown when it is full, and hidden for good, with loadMoreGone set,
     * when a page is empty.
     */
    void getCheckIns() {
        progressBar.setVisibility(View.VISIBLE);
        Calendar calendar = Calendar.getInstance();


        // The zone offset Z is part of the date sent in the query.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
        String dateStr;

        if (endDateServer != null) {
            dateStr = format.format(endDateServer.getTimeInMillis());
        } else {
            dateStr = format.format(calendar.getTimeInMillis());
        }


        Log.i(TAG, "datestr is " + dateStr);
        // Spaces and plus signs are both turned into %20, so a zone suffix such as ' +0100'
        // becomes '%20%200100'. Whitespace is replaced first, and the %20 it inserts contains no
        // plus sign for the second pass to change.
        dateStr = dateStr.replaceAll("\\s+", "%20");

        dateStr = dateStr.replaceAll("\\+", "%20");

        Log.i(TAG, "datestr is " + dateStr);


        ApiFactory.getInstance().getCheckInsList(String.valueOf(habitId), String.valueOf(PAGE_LIMIT), String.valueOf(offset), dateStr, new Callback<List<CheckInsListResponse>>() {
            @Override
            public void success(List<CheckInsListResponse> checkInsListResponses, Response response) {
                // The reply can arrive after the fragment is detached; views and the activity are
                // left untouched then.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);

                if (checkInsListResponses != null) {
                    if (checkInsListResponses.size() > 0) {
                        if (checkInsListResponses.size() < PAGE_LIMIT) {
                            if (listFooterView != null) {
                                listFooterView.setVisibility(View.GONE);
                            }
                        } else {
                            if (listFooterView != null) {
                                listFooterView.setVisibility(View.VISIBLE);
                            }
                        }



                        // offset moves by a whole page even when fewer days came back; in that
                        // case the short page has already hidden the footer above.
                        offset = offset + PAGE_LIMIT;
                        for (int i = 0; i < checkInsListResponses.size(); i++) {

                            CheckInsListResponse listResponse = checkInsListResponses.get(i);
                            // Days without a date are skipped, because addDataToAdapter parses it.
                            if (listResponse.getDate() != null) {
                                addDataToAdapter(listResponse);
                            }
                        }
                    } else {
                        if (listFooterView != null) {
                            loadMoreGone = true;
                            listFooterView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                if (listFooterView != null) {
                    listFooterView.setVisibility(View.GONE);
                } else {
                    Toast.makeText(getActivity(), "Something went wrong! Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    void checkError(RetrofitError retrofitError) {
        NotesError notesError = null;
        String error;
        try {
            notesError = (NotesError) retrofitError.getBodyAs(NotesError.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (notesError != null) {
            error = notesError.getMessage();
        } else {
            error = null;
        }

        if (error != null) {
            if (error.toLowerCase().contains("no checkins")) {

                if (listFooterView != null) {
                    listFooterView.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "No more data.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Something went wrong! Please try again.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "Something went wrong! Please try again.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Maps Calendar.DAY_OF_WEEK to an English day name; the result stays empty if no case matches.
     */
    String getDaysAccordingToDate(Calendar calendar) {
        String days = "";
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        switch (day) {
            case Calendar.SUNDAY:
                days = "Sunday";
                break;
            case Calendar.MONDAY:
                days = "Monday";
                break;
            case Calendar.TUESDAY:
                days = "Tuesday";
                break;
            case Calendar.WEDNESDAY:
                days = "Wednesday";
                break;
            case Calendar.THURSDAY:
                days = "Thursday";
                break;
            case Calendar.FRIDAY:
                days = "Friday";
                break;
            case Calendar.SATURDAY:
                days = "Saturday";
                break;
        }
        return days;
    }

    /**
     * Leaves this screen through pop, inherited from ChildStackFragment.
     */
    @OnClick(R.id.back)
    void goBack() {
        Log.i(TAG, "in back button");
        pop();
    }

    /**
     * Offers four entry types. Each choice pushes EditCheckInsFragment with that type's ordinal
     * and a blank list item with only its header date set. Index 3, or any other index, maps to
     * NOTE.
     */
    @OnClick(R.id.more)
    void moreIconClicked() {
        CharSequence Items[] = {"Urge", "Check in", "Beep", "Notes"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Set the dialog title.
        builder.setTitle(R.string.timeline_string);

        builder.setItems(Items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle;
                if (which == 0) {
                    bundle = new Bundle();
                    bundle.putInt("type", EditCheckInsFragment.CheckInType.URGE.ordinal());
                    NotesListItem listItem = new NotesListItem();
                    listItem.setHeaderDate("2017-02-16");
                    bundle.putSerializable("listItem", listItem);
                    push(new EditCheckInsFragment(), bundle);
                } else if (which == 1) {
                    bundle = new Bundle();
                    bundle.putInt("type", EditCheckInsFragment.CheckInType.CHECK_IN.ordinal());
                    NotesListItem listItem = new NotesListItem();
                    listItem.setHeaderDate("2017-02-16");
                    bundle.putSerializable("listItem", listItem);
                    push(new EditCheckInsFragment(), bundle);
                } else if (which == 2) {
                    bundle = new Bundle();
                    bundle.putInt("type", EditCheckInsFragment.CheckInType.BEEP.ordinal());
                    NotesListItem listItem = new NotesListItem();
                    listItem.setHeaderDate("2017-02-16");
                    bundle.putSerializable("listItem", listItem);
                    push(new EditCheckInsFragment(), bundle);
                } else {
                    bundle = new Bundle();
                    bundle.putInt("type", EditCheckInsFragment.CheckInType.NOTE.ordinal());
                    NotesListItem listItem = new NotesListItem();
                    listItem.setHeaderDate("2017-02-16");
                    bundle.putSerializable("listItem", listItem);
                    push(new EditCheckInsFragment(), bundle);
                }

            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Menu for a tapped note row. The title reads 'Note - weekday, month dd, yyyy', built from the
     * item's header date, and is empty when that date does not parse. Edit opens the text dialog;
     * any other choice deletes the note at once, with no confirmation.
     */
    private void noteDialog(final NotesListItem listItem, final int position) {
        String title = "";
        Calendar calendar = Utilities.convertStrToDateCheckIns(listItem.getHeaderDate());
        if (calendar != null) {
            title = "Note" + " - " + DateFormat.format("EEEE", calendar) + ", " + DateFormat.format("MMM", calendar) + " " + DateFormat.format("dd", calendar) + ", " + DateFormat.format("yyyy", calendar);
        }
        CharSequence Items[] = {"Edit", "Delete"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Set the dialog title.
        builder.setTitle(title);

        builder.setItems(Items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if (which == 0) {
                    openNote(listItem, position, listItem.getNotesMessage());
                } else {
                    deleteNote(listItem, position);
                }

            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Opens the edit dialog with note filled in and the cursor at its end. It does nothing while
     * the progress bar is visible, so no second edit starts while a request from this fragment is
     * running. note must be non-null, because its length sets the selection.
     */
    void openNote(final NotesListItem listItem, final int position, String note) {
        if (progressBar.getVisibility() != View.VISIBLE) {

            final Dialog dialog = new Dialog(getActivity(), R.style.PauseDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.note_dialog);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            TextView title = (TextView) dialog.findViewById(R.id.title);
            final EditText editText = (EditText) dialog.findViewById(R.id.editText);
            final RelativeLayout mainLayout = (RelativeLayout) dialog.findViewById(R.id.blurry_mask);
            final Button add = (Button) dialog.findViewById(R.id.add);
            final Button cancel = (Button) dialog.findViewById(R.id.cancel);
            editText.setText(note);
            editText.setSelection(note.length(), note.length());

            editText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                // The add button looks disabled while the text is empty; the click handler below
                // enforces the same rule.
                @Override
                public void afterTextChanged(Editable s) {
                    if (editText.getText().toString().equals("")) {
                        add.setBackgroundResource(R.drawable.gray_rounded_background);
                    } else {
                        add.setBackgroundResource(R.drawable.yellow_rounded_background_filled);
                    }
                }
            });
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Empty text is rejected with a toast and the dialog stays open; otherwise the
                    // edit is sent and the dialog closes before the reply arrives.
                    if (editText.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), "Please write something first.", Toast.LENGTH_SHORT).show();
                    } else {
                        editNote(listItem, position, editText.getText().toString());
                        dialog.dismiss();
                        // Removes the Blurry effect from the dialog's mask layout.
                        Blurry.delete(mainLayout);
                    }
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Blurry.delete(mainLayout);
                }
            });


            dialog.show();
        }
    }


    /**
     * Sends a batch edit with one entry, holding the check-in id and the new text, together with
     * the auth token. The row at position changes only when the reply lists at least one success,
     * so a rejected edit leaves the old text showing.
     */
    private void editNote(final NotesListItem listItem, final int position, final String note) {

        progressBar.setVisibility(View.VISIBLE);

        List<HabitCheckInEditParam> editParamList = new ArrayList<>();
        editParamList.add(new HabitCheckInEditParam(listItem.getId(), note));
        EditCheckInParam editCheckInParam = new EditCheckInParam(Utilities.getAuthToken(getActivity()), editParamList);

        ApiFactory.getInstance().editCheckIn(editCheckInParam, new Callback<BatchEditCheckin>() {
            @Override
            public void success(BatchEditCheckin batchEditCheckin, Response response) {

                progressBar.setVisibility(View.GONE);

                // Success is judged by the batch's success list, not by the HTTP status.
                if (batchEditCheckin != null && batchEditCheckin.getSuccess().size() > 0) {
                    Log.i(TAG, "position is " + position);

                    mAdapter.editNote(position, note);
                    // After the row is patched, CheckInsUtilities.getCheckInsFromServer is called
                    // with true.
                    CheckInsUtilities.getCheckInsFromServer(getActivity(), true);
                }
            }

            @Override
            public void failure(RetrofitError error) {

                progressBar.setVisibility(View.GONE);
                if (!isAdded()) {
                    return;
                }
                Utilities.showErrorToast(getActivity());
            }
        });

    }

    /**
     * Menu for a tapped beep, zap or vibration count. type is an EditCheckInsFragment.CheckInType
     * ordinal and picks the label; any other value leaves the label empty. Choosing the first item
     * pushes EditCheckInsFragment with that type and the day's header item.
     */
    private void stimuliEditDialog(final NotesListItem listItem, final int type) {
        String title = "";
        String stimuliName = "";

        if (type == EditCheckInsFragment.CheckInType.BEEP.ordinal()) {
            stimuliName = "Beeps";
        } else if (type == EditCheckInsFragment.CheckInType.VIBRATE.ordinal()) {
            stimuliName = "Vibrations";
        } else if (type == EditCheckInsFragment.CheckInType.ZAP.ordinal()) {
            stimuliName = "Zaps";
        }

        Calendar calendar = Utilities.convertStrToDateCheckIns(listItem.getHeaderDate());
        if (calendar != null) {
            title = stimuliName + " - " + DateFormat.format("EEEE", calendar) + ", " + DateFormat.format("MMM", calendar) + " " + DateFormat.format("dd", calendar) + ", " + DateFormat.format("yyyy", calendar);
        } else {
            title = stimuliName;
        }

        CharSequence Items[] = {"Edit " + stimuliName, "Share", "Delete All " + stimuliName};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Set the dialog title.
        builder.setTitle(title);

        builder.setItems(Items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle = null;
                if (which == 0) {
                    bundle = new Bundle();
                    bundle.putInt("type", type);
                    bundle.putSerializable("listItem", listItem);
                    push(new EditCheckInsFragment(), bundle);
                }

            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The same menu for urges or check-ins; isUrge picks both the label and the type ordinal
     * passed to EditCheckInsFragment.
     */
    private void urgesCheckInsEditDialog(final NotesListItem listItem, final boolean isUrge) {
        String title = "";
        String urgeText;
        if (isUrge) {
            urgeText = "Urges";
        } else {
            urgeText = "Check-ins";
        }
        Calendar calendar = Utilities.convertStrToDateCheckIns(listItem.getHeaderDate());
        if (calendar != null) {
            title = urgeText + " - " + DateFormat.format("EEEE", calendar) + ", " + DateFormat.format("MMM", calendar) + " " + DateFormat.format("dd", calendar) + ", " + DateFormat.format("yyyy", calendar);
        } else {
            title = urgeText;
        }

        // The log reads both list sizes, so the header item must carry non-null urge and check-in
        // lists.
        Log.i(TAG, "urges list size " + listItem.getUrgesList().size() + "  checkin size " + listItem.getCheckInsList().size());
        CharSequence Items[] = {"Edit " + urgeText, "Share", "Delete All " + urgeText};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Set the dialog title.
        builder.setTitle(title);

        builder.setItems(Items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle = null;
                if (which == 0) {
                    bundle = new Bundle();
                    if (isUrge) {
                        bundle.putInt("type", EditCheckInsFragment.CheckInType.URGE.ordinal());
                    } else {
                        bundle.putInt("type", EditCheckInsFragment.CheckInType.CHECK_IN.ordinal());
                    }

                    bundle.putSerializable("listItem", listItem);
                    push(new EditCheckInsFragment(), bundle);
                }

            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Deletes the check-in by id on the server. Only a 204 reply changes the list: the day's
     * header count drops by one, then the note row is removed. The header always sits above the
     * note, so removing the note does not move it.
     */
    void deleteNote(final NotesListItem listItem, final int position) {
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().deleteCheckIn(String.valueOf(listItem.getId()), new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult forgetPasswordResult, Response response) {
                progressBar.setVisibility(View.GONE);
                if (response.getStatus() == 204) {
                    Log.i(TAG, "position is " + position);
                    mAdapter.editNoteCount(findHeaderPosition(position));
                    mAdapter.deleteNote(position);
                    CheckInsUtilities.getCheckInsFromServer(getActivity(), true);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
                if (!isAdded()) {
                    return;
                }
                Utilities.showErrorToast(getActivity());
            }
        });
    }

    /**
     * Scans back from the row above position to the nearest header (view type 1). Example: rows
     * [H, N, N, H, N]; for position 4 it checks 3, a header, and returns 3. For position 2 it
     * checks 1, then stops at 0 without testing it, which relies on the first row being a header,
     * as every day's block starts with one.
     */
    private int findHeaderPosition(int position) {
        int i = position - 1;
        while (i > 0 && mAdapter.getItemViewType(i) != 1) {
            i--;
        }
        return i;
    }


    /**
     * Holds one flat list mixing three row kinds: day headers, note rows and no-data rows. Every
     * change calls notifyDataSetChanged, so the ListView rebinds its rows, which also refreshes
     * the positions captured by row click handlers.
     */
    public class NotesAdapter extends BaseAdapter {

        private static final int LAYOUT_0 = 0;
        private static final int LAYOUT_1 = 1;
        private static final int LAYOUT_2 = 2;
        private static final int MAX_LAYOUT_COUNT = 3;
        private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();

        private ArrayList<NotesListItem> mData = new ArrayList<NotesListItem>();
        private LayoutInflater mInflater;
        Context context;
        NotesAdapter adapter;
        int flag = -1;

        public NotesAdapter(Context context) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
        }

        public void addItem(final NotesListItem item) {
            mData.add(item);
            notifyDataSetChanged();
        }

        public int getCurrentSize() {      //gets current size of list
            return mData.size();
        }

        /**
         * Same as addItem; the row kind comes from the item itself in getItemViewType, not from
         * the method that added it.
         */
        public void addNoDataItem(final NotesListItem item) {
            mData.add(item);
            notifyDataSetChanged();
        }

        /**
         * Besides appending the header, records its index in mSeparatorsSet.
         */
        public void addSeparatorItem(final NotesListItem item) {  //used to show header
            mData.add(item);
            mSeparatorsSet.add(mData.size() - 1);

            notifyDataSetChanged();
        }

        /**
         * Removes by index, so every later row shifts up by one, and indices taken before the
         * removal no longer point at the same rows.
         */
        public void deleteNote(int position) {
            Log.i(TAG, "Going to delete on index " + position);
            mData.remove(position);
            notifyDataSetChanged();
        }

        public void editNote(int position, String notesMessage) {
            mData.get(position).setNotesMessage(notesMessage);
            notifyDataSetChanged();
        }

        /**
         * Lowers the notes count of the row at position, which must be a header; a count that
         * reaches zero shows NO_DATA.
         */
        public void editNoteCount(int position) {
            Log.i(TAG, "header position is " + position);
            mData.get(position).setNotesCount(mData.get(position).getNotesCount() - 1);
            notifyDataSetChanged();
        }

        /**
         * No-data rows are LAYOUT_2, rows with a null check-ins list are note rows (LAYOUT_0), and
         * all others are headers (LAYOUT_1). findHeaderPosition depends on headers returning 1.
         */
        @Override
        public int getItemViewType(int position) {

            if ((mData.get(position).getCheckInsList() == null) && (!mData.get(position).getIsNoDataLayout())) {
                return LAYOUT_0;

            } else if (mData.get(position).getIsNoDataLayout()) {
                return LAYOUT_2;
            } else {
                return LAYOUT_1;
            }
        }

        /**
         * With three types, the ListView hands a recycled view only to a row of the same kind, so
         * the ViewHolder in its tag has the fields that kind needs.
         */
        @Override
        public int getViewTypeCount() {
            return MAX_LAYOUT_COUNT;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public NotesListItem getItem(int position) {
            return mData.get(position);
        }

        /**
         * Ids are positions, so they change as rows are removed.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * On first use, inflates a layout for the row kind and caches its views in a ViewHolder
         * stored in the tag; recycled views reuse that holder. Text and click handlers are set on
         * every bind so they match the current item and position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final NotesListItem item = mData.get(position);
            final int rowType = getItemViewType(position);


            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                switch (rowType) {
                    case LAYOUT_1:
                        convertView = mInflater.inflate(R.layout.notes_list_header, null);
                        holder.headerDay = (LatoRegularTextView) convertView.findViewById(R.id.headerDay);
                        holder.headerDate = (LatoRegularTextView) convertView.findViewById(R.id.headerDate);
                        holder.notesCounts = (LatoRegularTextView) convertView.findViewById(R.id.notesCount);
                        holder.urgesCounts = (LatoRegularTextView) convertView.findViewById(R.id.urgesCount);
                        holder.checkInsCounts = (LatoRegularTextView) convertView.findViewById(R.id.checkInCount);
                        holder.vibCounts = (LatoRegularTextView) convertView.findViewById(R.id.vibCount);
                        holder.beepCounts = (LatoRegularTextView) convertView.findViewById(R.id.beepCount);
                        holder.zapCounts = (LatoRegularTextView) convertView.findViewById(R.id.zapCount);

                        holder.headerDay.setText("" + item.getHeaderDay());
                        holder.headerDate.setText("" + item.getHeaderDate());
                        holder.notesCounts.setText("" + ((item.getNotesCount() > 0) ? item.getNotesCount() : NO_DATA));
                        holder.urgesCounts.setText("" + ((item.getUrgesCount() > 0) ? item.getUrgesCount() : NO_DATA));
                        holder.checkInsCounts.setText("" + ((item.getCheckInsCount() > 0) ? item.getCheckInsCount() : NO_DATA));
                        holder.vibCounts.setText("" + ((item.getVibCount() > 0) ? item.getVibCount() : NO_DATA));
                        holder.beepCounts.setText("" + ((item.getBeepCount() > 0) ? item.getBeepCount() : NO_DATA));
                        holder.zapCounts.setText("" + ((item.getZapCount() > 0) ? item.getZapCount() : NO_DATA));

                        break;
                    case LAYOUT_2:
                        convertView = mInflater.inflate(R.layout.notes_no_data_row, null);

                        break;

                    case LAYOUT_0:

                        convertView = mInflater.inflate(R.layout.notes_list_row, null);

                        holder.notesMessage = (LatoRegularTextView) convertView.findViewById(R.id.notesMessage);
                        holder.notesDate = (LatoRegularTextView) convertView.findViewById(R.id.notesDate);
                        holder.notesLayout = (LinearLayout) convertView.findViewById(R.id.notesLayout);

                        holder.notesMessage.setText("" + item.getNotesMessage());
                        holder.notesDate.setText("" + item.getNotesDay());
                        break;


                }
            } else {
                // The tag holds the holder set at the end of an earlier bind of a view of the same
                // type.
                holder = (ViewHolder) convertView.getTag();
            }


            switch (rowType) {
                case LAYOUT_1:
                    holder.headerDay.setText("" + item.getHeaderDay());
                    holder.headerDate.setText("" + item.getHeaderDate());
                    holder.notesCounts.setText("" + ((item.getNotesCount() > 0) ? item.getNotesCount() : NO_DATA));
                    holder.urgesCounts.setText("" + ((item.getUrgesCount() > 0) ? item.getUrgesCount() : NO_DATA));
                    holder.checkInsCounts.setText("" + ((item.getCheckInsCount() > 0) ? item.getCheckInsCount() : NO_DATA));
                    holder.vibCounts.setText("" + ((item.getVibCount() > 0) ? item.getVibCount() : NO_DATA));
                    holder.beepCounts.setText("" + ((item.getBeepCount() > 0) ? item.getBeepCount() : NO_DATA));
                    holder.zapCounts.setText("" + ((item.getZapCount() > 0) ? item.getZapCount() : NO_DATA));

                    // Handlers are replaced on each bind, so a recycled header never acts on the
                    // day it showed before.
                    holder.urgesCounts.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            urgesCheckInsEditDialog(item, true);
                        }
                    });

                    holder.notesCounts.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });


                    holder.checkInsCounts.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            urgesCheckInsEditDialog(item, false);
                        }
                    });

                    holder.beepCounts.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            stimuliEditDialog(item, EditCheckInsFragment.CheckInType.BEEP.ordinal());
                        }
                    });

                    holder.zapCounts.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            stimuliEditDialog(item, EditCheckInsFragment.CheckInType.ZAP.ordinal());
                        }
                    });

                    holder.vibCounts.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            stimuliEditDialog(item, EditCheckInsFragment.CheckInType.VIBRATE.ordinal());
                        }
                    });
                    break;

                case LAYOUT_0:
                    holder.notesMessage.setText("" + item.getNotesMessage());
                    holder.notesDate.setText("" + item.getNotesDay());

                    // position is captured at bind time; after a delete, notifyDataSetChanged
                    // rebinds the rows, so the captured value follows the current list.
                    holder.notesLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            noteDialog(item, position);
                        }
                    });
                    break;

                case LAYOUT_2:

                    break;
            }


            // The tag is set for no-data rows too; their holder fields are all null and are never
            // read.
            convertView.setTag(holder);


            return convertView;
        }

        /**
         * Only the fields for the row kind it was built for are filled; the rest stay null.
         */
        public class ViewHolder {
            public LinearLayout notesLayout;
            public LatoRegularTextView notesMessage;
            public LatoRegularTextView notesDate;
            public LatoRegularTextView headerDay;
            public LatoRegularTextView headerDate;
            public LatoRegularTextView notesCounts;
            public LatoRegularTextView urgesCounts;
            public LatoRegularTextView checkInsCounts;
            public LatoRegularTextView beepCounts;
            public LatoRegularTextView zapCounts;
            public LatoRegularTextView vibCounts;
        }

    }

    /**
     * Appends one entry per day after the given date, up to today at midnight, newest first. For
     * example, if calculateDaysBetween returns 3, the entries for date+3, date+2 and date+1 are
     * added in that order. Nothing is added when the date is today or later.
     */
    void checkAndAddExtraDaysForHabits(String lastCheckInedDate) {         //checks for all the days between given date and today and then adds the days between


        Calendar createDate = Utilities.getDateForHabitDaysFormat(lastCheckInedDate);
        Calendar now = Calendar.getInstance();
        // Today is taken at midnight, so a last date of today compares equal and adds nothing.
        now = Utilities.getMidnightTimeOfDate(now);
        Log.i(TAG, "last saved date " + Utilities.getDateTimeInHumanReadableFormat(createDate.getTimeInMillis()) + "  now is " + Utilities.getDateTimeInHumanReadableFormat(now.getTimeInMillis()));
        if (createDate.getTimeInMillis() < now.getTimeInMillis()) {
            int days = Utilities.calculateDaysBetween(createDate, now);
            Log.i(TAG, "days bwtween are " + days);
            for (int i = days; i >= 1; i--) {
                // Each day is offset from a fresh copy of createDate, so the adds do not pile up,
                // and counting down from days to 1 puts the newest day first.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(createDate.getTimeInMillis());
                calendar.add(Calendar.DATE, i);
                String nowStr = Utilities.getStringForHabitDaysDate(calendar.getTimeInMillis());
                Log.i(TAG, "going to add " + nowStr);

                habitDays.add(nowStr);
            }
        }
    }

}
