/*
 * Shows the detail screen for one habit: its name and dates, the self-commitment message, the
 * reduction goal and counts of beeps, vibrations, zaps, urges, notes and check-ins. onCreateView
 * reads the fragment arguments and first shows any stats cached in the local database. It then
 * asks the server for the habit with its stats, and setData fills the views from that response and
 * writes the stats back to the cache. The period buttons copy one stats slice into shared counter
 * fields, which setTimes and the finish dialog both read. The underlined action link opens a
 * dialog that either finishes the habit or deletes it, and the goal and commitment edits are sent
 * to the server while the shared progressBar is visible.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordResult;
import com.lanrarex.breakingbadhabits.api.HabitGoalResponse;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.AccessTokenParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.UpdateHabitCommitmentParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.UpdateHabitGoalParam;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.FinishedHabitsMyHabit;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.HabitGoalV2;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.HabitStats;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.HabitWithStats;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.MyHabitsWithStatsResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Stats;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Volts;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.HabitDB;
import com.lanrarex.breakingbadhabits.model.HabitStatsDb;
import com.lanrarex.breakingbadhabits.model.ZapLog;
import com.lanrarex.breakingbadhabits.ui.FragmentHostInterface;
import com.lanrarex.breakingbadhabits.ui.OnBoardingInsideAppActivity;
import com.lanrarex.breakingbadhabits.utils.UtilitiesV3;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Detail screen hosted in a child fragment stack; push opens the notes screen and pop returns to
 * earlier screens, sometimes twice in a row when the habit is finished or abandoned.
 */
public class MyHabitDetailFragment extends ChildStackFragment {

    /**
     * Log tag used by every Log.i call in this class.
     */
    public static final String TAG = "HabitDetail";
    /**
     * Server id of the habit, read from the "id" argument. It stays 0 when no arguments were
     * supplied, and every API call and local database lookup here uses it.
     */
    int id = 0;

    /**
     * Latest server response. It is null until getHabitWithStats succeeds. noteCirclesClick checks
     * it for null, but changeGoalOnServer and changeSelfCommitment read its habit goal directly.
     */
    MyHabitsWithStatsResponse myHabit;

    @BindView(R.id.steppers)
    RelativeLayout steppersLayout;
    @BindView(R.id.selfCommitment)
    TextView selfCommitment;
    @BindView(R.id.selfCommitmentDate)
    LatoRegularTextView selfCommitmentDate;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.initialHabit)
    LatoRegularTextView initialHabit;

    @BindView(R.id.finishHabit)
    LatoRegularTextView finishHabit;

    @BindView(R.id.youFinishedAfterLayout)
    LinearLayout finishedAfterLayout;

    @BindView(R.id.editBtn)
    LatoRegularTextView editBtn;

    @BindView(R.id.beepCircle)
    ImageView beepCircle;

    @BindView(R.id.zapCircle)
    ImageView zapCircle;

    @BindView(R.id.vibCircle)
    ImageView vibCircle;

    @BindView(R.id.urgeCircle)
    ImageView urgeCircle;

    @BindView(R.id.noteCircle)
    ImageView noteCircle;

    @BindView(R.id.checkInCircle)
    ImageView checkInCircle;

    @BindView(R.id.startedAt)
    LatoRegularTextView startedAt;

    /**
     * Current daily reduction goal, taken from the habit goal in setData. It changes only after
     * the server accepts an update, and the plus/minus handlers keep it between 1 and 100.
     */
    int goal;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.reduceBy)
    LatoRegularTextView reduceBy;

    /**
     * Counters for the period the user has selected. perDay, perWeek, perMonth and allTimes
     * overwrite them, setTimes displays them, and showConfirmationDialog uses them to decide
     * whether the habit may be finished.
     */
    int vibInt = 0;
    int beepInt = 0;
    int zapInt = 0;
    int checkInInt = 0;
    int urgeInt = 0;
    int noteInt = 0;
    /**
     * Rounded-up averages per day, week and month. Only getStimuliCountsFromDb writes them.
     */
    double vibDay = 0;
    double vibMonth = 0;
    double vibWeek = 0;
    double beepDay = 0;
    double beepMonth = 0;
    double beepWeek = 0;
    double zapDay = 0;
    double zapMonth = 0;
    double zapWeek = 0;
    /**
     * Raw totals written by getStimuliCountsFromDb. showConfirmationDialog also overwrites
     * zapAllTimes with the all-time shock count from habitStats.
     */
    double vibAllTimes, beepAllTimes, zapAllTimes;
    /**
     * Whole days from the goal start to the finish date, or to now for a running habit. setData
     * sets it, and it stays 0 until then. The finish dialog requires more than 21.
     */
    int daysBetween = 0;

    @BindView(R.id.habitName)
    LatoRegularTextView habitName;

    @BindView(R.id.yourObjectiveLayout)
    LinearLayout yourObjectiveLayout;


    @BindView(R.id.finishedAfter)
    LatoRegularTextView finishedAfterText;



    @BindView(R.id.beepTimes)
    LatoRegularTextView beepTimes;

    @BindView(R.id.vibTimes)
    LatoRegularTextView vibTimes;

    @BindView(R.id.zapTimes)
    LatoRegularTextView zapTimes;

    @BindView(R.id.urgeTimes)
    LatoRegularTextView urgeTimes;

    @BindView(R.id.notesTimes)
    LatoRegularTextView noteTimes;

    @BindView(R.id.checkInTimes)
    LatoRegularTextView checkInTimes;

    @BindView(R.id.checkInTimesText)
    LatoRegularTextView checkInTimesText;
    @BindView(R.id.urgesTimesText)
    LatoRegularTextView urgesTimesText;
    @BindView(R.id.notesTimesText)
    LatoRegularTextView notesTimesText;

    @BindView(R.id.perDayBtn)
    Button perDayBtn;
    @BindView(R.id.perWeekBtn)
    Button perWeekBtn;
    @BindView(R.id.perMonthBtn)
    Button perMonthBtn;
    @BindView(R.id.allTimesBtn)
    Button allTimesBtn;
    /**
     * Stats slices for all time, day, week and month, filled either from the local cache or from
     * the server. While it is null, the period handlers leave the counters untouched.
     */
    HabitStats habitStats;


    /**
     * Which period button is highlighted; setButtonsState turns it into text colours.
     */
    public enum StateButtons {
        PER_DAY, PER_WEEK, PER_MONTH, ALL_TIMES
    }

    /**
     * Starts on PER_DAY because both load paths call perDay.
     */
    StateButtons stateButtons = StateButtons.PER_DAY;

    /**
     * Habit category string from the server. getScreenTypeText maps it to a unit word.
     */
    String screenType = "";

    /**
     * Taken from the "isFinished" argument. It switches the action link to deletion, the dialog to
     * delete mode, which dates are shown and which analytics event names are logged.
     */
    boolean isFinished = false;
    /**
     * Commitment message without quotes. setSelfCommitmentText adds the quotes when displaying it,
     * and the edit dialog prefills from it.
     */
    String selfCommitmentStr = "";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it, because the fragment framework adds the
        // returned view to the container itself.
        View view = inflater.inflate(R.layout.my_habit_detail_fragment, container, false);
        // Binding must happen before any annotated view field is touched below.
        ButterKnife.bind(this, view);
        // Underlines the two text links so they read as tappable.
        editBtn.setPaintFlags(editBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        finishHabit.setPaintFlags(finishHabit.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        Bundle bundle = getArguments();

        // Arguments give the name and start date at once, so the header is filled before the
        // network call returns.
        if (bundle != null) {
            id = bundle.getInt("id");
            isFinished = bundle.getBoolean("isFinished");
            String name = bundle.getString("name");
            String date = bundle.getString("startedAt");
            habitName.setText("" + name);
            startedAt.setText("" + date);
        }

        // A finished habit can only be deleted, so the action link is relabelled. A running habit
        // has no finish duration, so that row is hidden.
        if (isFinished) {
            finishHabit.setText("Delete all data");
        } else {
            finishedAfterLayout.setVisibility(View.GONE);
        }

        // Tints each stimulus circle with its own colour through setColor. The beep and zap images
        // take the filter on the ImageView, while the others apply it to their drawables.
        beepCircle.setColorFilter(setColor(getResources().getColor(R.color.my_habit_beep)));
        zapCircle.setColorFilter(setColor(getResources().getColor(R.color.my_habit_zap)));
        vibCircle.getDrawable().setColorFilter(setColor(getResources().getColor(R.color.my_habit_vib)));
        urgeCircle.getDrawable().setColorFilter(setColor(getResources().getColor(R.color.my_habit_urge)));
        noteCircle.getDrawable().setColorFilter(setColor(getResources().getColor(R.color.my_habit_note)));
        checkInCircle.getDrawable().setColorFilter(setColor(getResources().getColor(R.color.my_habit_check_in)));

        // Cached stats are loaded first, so habitStats is already set when getHabitWithStats
        // decides whether to show the spinner. The server result then replaces the cached values.
        getStatsDataFromDb();
        getHabitWithStats();

        return view;
    }

    /**
     * Rebuilds a HabitStats from the four cached slices, stored under separate ids in a
     * HabitStatsDb row, and shows the per-day slice. If this habit has nothing cached, it does
     * nothing.
     */
    void getStatsDataFromDb() {
        HabitStatsDb habitStatsDb = DatabaseEditor.getInstance(getActivity()).checkIfHabitStateExistsInDb(id);
        if (habitStatsDb != null) {
            // Each id in the HabitStatsDb row points to one stored Stats record written by
            // saveDataInDb.
            Stats allTimeStats = DatabaseEditor.getInstance(getActivity()).getHabitStatsDetailOfId(habitStatsDb.getAllTime());
            Stats days = DatabaseEditor.getInstance(getActivity()).getHabitStatsDetailOfId(habitStatsDb.getDay());
            Stats week = DatabaseEditor.getInstance(getActivity()).getHabitStatsDetailOfId(habitStatsDb.getWeek());
            Stats month = DatabaseEditor.getInstance(getActivity()).getHabitStatsDetailOfId(habitStatsDb.getMonth());
            habitStats = new HabitStats(allTimeStats, days, week, month);
            perDay();
        }
    }

    /**
     * Sums stimulus counts from local zap logs between two calendars and turns them into per-day,
     * per-week and per-month averages in the fields. The averages are rounded up, and the periods
     * are rounded up to whole weeks and 30-day months.
     */
    void getStimuliCountsFromDb(Calendar fromCalender, Calendar toCalender) {
        List<ZapLog> zapLogs = DatabaseEditor.getInstance(getActivity()).getAllZapLogsBetweenDates(fromCalender, toCalender);
        Log.i(TAG, "all zap logs count " + zapLogs.size());
        // Only the remote/simple zap, beep and vibrate types are counted; any other log type is
        // ignored.
        int beepCount = 0, vibCount = 0, zapCount = 0;//temp ints to add all counts for a particular period .
        for (int i = 0; i < zapLogs.size(); i++) {
            String type = zapLogs.get(i).getType();
            // Each log adds its own zap count rather than 1, so one log entry can stand for
            // several events.
            if (type.equals("zap_type_remote") || type.equals("zap_type_simple")) {
                zapCount += zapLogs.get(i).getZapCount();
            } else if (type.equals("beep_type")) {
                beepCount += zapLogs.get(i).getZapCount();
            } else if (type.equals("vibrate_type")) {
                vibCount += zapLogs.get(i).getZapCount();
            }
        }

        Log.i(TAG, "beep count " + beepCount + "  vibCount " + vibCount + " zap count " + zapCount);

        //From the  calender date  find out the weeks and months.

        int daysBetween = calculateDaysBetween(fromCalender.getTime(), toCalender.getTime()) + 1;
        Log.i(TAG, "days bwteen " + daysBetween);
        // Example: calendars 9 days apart give daysBetween 10, so weeks = ceil(10/7.0) = 2 and
        // months = ceil(10/30.0) = 1. With 25 zaps, zapDay = ceil(2.5) = 3, zapWeek = ceil(12.5) =
        // 13 and zapMonth = 25.
        double weeksBetweenDouble = daysBetween / 7.0;
        int weeksBetweenInt = (int) Math.ceil(weeksBetweenDouble);
        Log.i(TAG, "weeks between double " + weeksBetweenDouble + "  weeks bewen int " + weeksBetweenInt);
        double monthsBetweenDouble = daysBetween / 30.0;
        int monthsBetweenInt = (int) Math.ceil(monthsBetweenDouble);
        Log.i(TAG, "months between double " + monthsBetweenDouble + "  months bewen int " + monthsBetweenInt);


        // The guards avoid dividing by zero. If fromCalender is after toCalender, the counts can
        // be zero or negative and the old averages are kept.
        if (daysBetween > 0) {
            vibDay = vibCount / ((double) daysBetween);
            beepDay = beepCount / ((double) daysBetween);
            zapDay = zapCount / ((double) daysBetween);
            vibDay = Math.ceil(vibDay);
            beepDay = Math.ceil(beepDay);
            zapDay = Math.ceil(zapDay);
        }
        if (weeksBetweenInt > 0) {
            vibWeek = vibCount / ((double) weeksBetweenInt);
            beepWeek = beepCount / ((double) weeksBetweenInt);
            zapWeek = zapCount / ((double) weeksBetweenInt);
            vibWeek = Math.ceil(vibWeek);
            beepWeek = Math.ceil(beepWeek);
            zapWeek = Math.ceil(zapWeek);
        }
        if (monthsBetweenInt > 0) {
            vibMonth = vibCount / ((double) monthsBetweenInt);
            beepMonth = beepCount / ((double) monthsBetweenInt);
            zapMonth = zapCount / ((double) monthsBetweenInt);
            vibMonth = Math.ceil(vibMonth);
            beepMonth = Math.ceil(beepMonth);
            zapMonth = Math.ceil(zapMonth);
        }

        // The totals are stored undivided as doubles so the all-time values share a type with the
        // averages.
        vibAllTimes = vibCount;
        beepAllTimes = beepCount;
        zapAllTimes = zapCount;


    }

    /**
     * Calculate the no of days between 2 dates
     *
     * @param creationDate First Date
     * @param currentDate  Second Date
     * @return total No of Days
     */
    public int calculateDaysBetween(Date creationDate, Date currentDate) {

        // Whole days between the two dates. The millisecond difference is divided by 86400000 with
        // integer division, so part days are dropped: 36 hours gives 1 and 23 hours gives 0. If
        // currentDate is earlier, the result is negative.
        long replyDiff = (currentDate.getTime()) - (creationDate.getTime());
        int daysBetween = (int) (replyDiff / 86400000);
        return daysBetween;
    }

    /**
     * Builds a new ColorMatrixColorFilter from the colour for every call. The returned filter
     * replaces any filter already set on the view or drawable.
     */
    private ColorFilter setColor(int color) {

        // fills every pixel with the given color, keeping its alpha
        float[] cMat = new float[]{
                0, 0, 0, 0, (0xff0000 & color) / 65535,
                0, 0, 0, 0, (0xff00 & color) / 255,
                0, 0, 0, 0, color & 0xff,
                0, 0, 0, 1, 0
        };

        ColorMatrixColorFilter cmFilter = new ColorMatrixColorFilter(cMat);
        return cmFilter;
    }

    /**
     * Fetches the habit with its stats and goal from the server. The spinner is shown only when no
     * cached stats are on screen, so cached data stays visible without a loading indicator.
     */
    void getHabitWithStats() {
        if (habitStats == null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        ApiFactory.getInstance().getHabitWithStats(String.valueOf(id), new Callback<MyHabitsWithStatsResponse>() {
            @Override
            public void success(MyHabitsWithStatsResponse myHabitsResponse, Response response) {
                // The response can arrive after the fragment is detached, when getActivity and the
                // views can no longer be used, so the result is dropped.
                if (!isAdded()) {
                    return;
                }

                if (myHabitsResponse != null) {
                    myHabit = myHabitsResponse;


                    // setData hides the progress bar itself, so only the null-body branch and the
                    // failure path need to hide it here.
                    setData();

                    // Keeps the local habit record's day list in step with the dates the server
                    // returned, but only if that habit is already stored locally.
                    HabitDB habitDB = DatabaseEditor.getInstance(getActivity()).getHabitWithId(myHabitsResponse.getHabit().getId());
                    if (habitDB != null) {
                        habitDB.setHabitDaysArray(HabitDB.convertArrayToString(myHabitsResponse.getHabit().getDates()));
                        DatabaseEditor.getInstance(getActivity()).updateAUserHabit(habitDB);
                    }


                } else {
                    progressBar.setVisibility(View.GONE);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills the views from myHabit, works out daysBetween, shows the per-day slice, hides the
     * spinner and writes the stats to the cache, in that order. Both calendars start at the
     * current time, so if the server omits a date the span falls back to 0 days or to the time
     * until now.
     */
    void setData() {
        Calendar startDate = Calendar.getInstance();
        Calendar finishedDate = Calendar.getInstance();
        HabitWithStats habitWithStats = myHabit.getHabit();
        if (habitWithStats != null) {
            habitName.setText("" + habitWithStats.getName());

            startedAt.setText("" + habitWithStats.getStartedAtStr());
            screenType = habitWithStats.getScreenType();

            // For a finished habit, the date row shows the finish date instead of the start date.
            // The finish calendar is parsed only when a non-empty date string was sent; otherwise
            // it stays at now.
            if (isFinished) {
                startedAt.setText(habitWithStats.getFinishedAtStr());
                if (habitWithStats.getFinishedAtDate() != null && !habitWithStats.getFinishedAtDate().toString().isEmpty())
                    finishedDate = Utilities.getDateForHabitGoalString(habitWithStats.getFinishedAtDate());
            }


            // Server stats replace the cached slices, and saveDataInDb below persists them.
            habitStats = habitWithStats.getStats();
        }

        HabitGoalV2 goalV2 = myHabit.getHabitGoal();

        if (goalV2 != null) {
            selfCommitmentStr = goalV2.getMessage();
            setSelfCommitmentText();
            setCommitmentUpdateAt();

            // Its return value is not used; the initial count and goal drive the text.
            goalV2.getCurrentCount();
            goal = goalV2.getGoal();
            int initialCount = goalV2.getInitialCount();
            // Defaults used when the goal has no subject or time frame. For example, initialCount
            // 5 with no subject gives "5 times a day".
            String subject = "time";
            if (goalV2.getSubject() != null)
                subject = goalV2.getSubject() ;
            String timeFrame = "day";
            if (goalV2.getTimeFrame() != null)
                timeFrame = goalV2.getTimeFrame();
            String realSubject = subject;
            // Any positive count gets the plural "s"; 0 keeps the singular.
            if (initialCount > 0) {
               realSubject = realSubject + "s";
            }
            initialHabit.setText("" + initialCount + " " + realSubject + " a " + timeFrame);
            reduceBy.setText("Reduce by " + goal + " per day");

            // The goal start date is parsed only when present. Otherwise startDate stays at now,
            // and daysBetween comes out 0 for a running habit.
            if (goalV2.getStartedAt() != null && !goalV2.getStartedAt().toString().isEmpty())
                startDate = Utilities.getDateForHabitGoalString(goalV2.getStartedAt());
        }


        // For a running habit, finishedDate is still now, so this counts days since the goal
        // started. showConfirmationDialog uses this value to allow finishing.
        daysBetween = calculateDaysBetween(startDate.getTime(), finishedDate.getTime());
        if (isFinished) {
            if (habitWithStats != null) {
                // This text is overwritten a few lines down by the day count.
                finishedAfterText.setText(habitWithStats.getFinishedAtStr());
            }

            Log.i(TAG, "days bwteen " + daysBetween);
            String day = "day";
            // Any positive count gets "days". A negative count, from a finish date before the
            // start, is shown as "0 day".
            if (daysBetween > 0)
                day = day + "s";
            if (daysBetween < 0) {
                daysBetween = 0;
            }
            String dayString = daysBetween + " " + day;
            finishedAfterText.setText(dayString);
        }


        Log.i(TAG, "LOGS,s start date is " + Utilities.getDateTimeInHumanReadableFormat(startDate.getTimeInMillis()) + "\n end time is " + Utilities.getDateTimeInHumanReadableFormat(finishedDate.getTimeInMillis()));
        // Applies the fresh server slice and also resets the highlight to per-day, whichever
        // button was active before.
        perDay();


        progressBar.setVisibility(View.GONE);

        saveDataInDb();

    }

    /**
     * Writes the four stats slices to the local cache, keyed by habit id. An existing row has its
     * four records updated in place; otherwise each non-null slice is inserted, and the returned
     * ids are stored in a new HabitStatsDb row. A null slice keeps id 0 in that row.
     */
    void saveDataInDb() {
        // Skipped when detached, because the database is opened through getActivity, and when
        // there are no stats to save.
        if (!isAdded() || habitStats == null)
            return;
        HabitStatsDb habitStatsDb = DatabaseEditor.getInstance(getActivity()).checkIfHabitStateExistsInDb(id);
        Stats allTimeStats = habitStats.getAllTime();
        Stats days = habitStats.getDay();
        Stats week = habitStats.getWeek();
        Stats month = habitStats.getMonth();
        if (habitStatsDb != null) {
            Log.i(TAG, "updating habit stats data");
            DatabaseEditor.getInstance(getActivity()).updateHabitStatsDetail(allTimeStats, habitStatsDb.getAllTime());
            DatabaseEditor.getInstance(getActivity()).updateHabitStatsDetail(days, habitStatsDb.getDay());
            DatabaseEditor.getInstance(getActivity()).updateHabitStatsDetail(week, habitStatsDb.getWeek());
            DatabaseEditor.getInstance(getActivity()).updateHabitStatsDetail(month, habitStatsDb.getMonth());

        } else {
            Log.i(TAG, "adding habit stats data");
            int allTimeStatsId = 0, daysStatsId = 0, weekStatsId = 0, monthStatsId = 0;
            if (allTimeStats != null)
                allTimeStatsId = DatabaseEditor.getInstance(getActivity()).insertIntoHabitStatsDetails(allTimeStats);

            Log.i(TAG, "all times " + allTimeStatsId);
            if (days != null)
                daysStatsId = DatabaseEditor.getInstance(getActivity()).insertIntoHabitStatsDetails(days);

            Log.i(TAG, "all day " + daysStatsId);
            if (week != null)
                weekStatsId = DatabaseEditor.getInstance(getActivity()).insertIntoHabitStatsDetails(week);

            Log.i(TAG, "all week " + weekStatsId);
            if (month != null)
                monthStatsId = DatabaseEditor.getInstance(getActivity()).insertIntoHabitStatsDetails(month);

            Log.i(TAG, "all month " + monthStatsId);

            HabitStatsDb addHabitStatsDb = new HabitStatsDb(allTimeStatsId, daysStatsId, weekStatsId, monthStatsId, id);

            DatabaseEditor.getInstance(getActivity()).insertIntoHabitStats(addHabitStatsDb);
        }
    }

    /**
     * Shows when the commitment was last changed, formatted MM/dd/yyyy. It expects myHabit and its
     * habit goal to be loaded, and it leaves the old text in place when the server sent no date.
     */
    void setCommitmentUpdateAt() {
        String commitmentUpdatedAt = myHabit.getHabitGoal().getCommitmentUpdatedAt();
        if (commitmentUpdatedAt != null) {
            Calendar changedOnDate = Utilities.getDateForHabitGoalString(commitmentUpdatedAt);
            selfCommitmentDate.setText("You, on " + getConvertedDateString(changedOnDate));
        }
    }

    /**
     * Maps the habit category to a unit word: "cigarettes", "workouts" or "cravings" for the
     * matching categories. A null, unknown or other listed category gives "times".
     */
    String getScreenTypeText() {
        String word = "times";
        if (screenType != null) {
            if (screenType.equals("stop_smoking")) {
                word = "cigarettes";
            } else if (screenType.equals("get_productive") || screenType.equals("start_habit") || screenType.equals("break_habit")) {
                word = "times";
            } else if (screenType.equals("start_workout")) {
                word = "workouts";
            } else if (screenType.equals("stop_craving")) {
                word = "cravings";
            }
        }
        return word;
    }

    /**
     * SimpleDateFormat uses the device default locale and time zone, so the output follows the
     * device settings.
     */
    String getConvertedDateString(Calendar calendar) {
        Date date = new Date();
        date.setTime(calendar.getTimeInMillis());
        String format = "MM/dd/yyyy";
        SimpleDateFormat dateFinalFormat = new SimpleDateFormat(format);
        return dateFinalFormat.format(date);

    }

    /**
     * The toolbar is rebuilt on every resume, so its title, back arrow and menu are set again
     * after returning from a pushed screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        setToolbar();

    }

    /**
     * Selects the per-day slice. It also runs from getStatsDataFromDb and setData, so its
     * analytics event is logged on each data load as well as on a tap.
     */
    @OnClick(R.id.perDayBtn)
    void perDay() {
        // Event names differ for finished and running habits. The habit name is read from the
        // header, so it is the argument name or the server name, whichever was set last.
        if (isFinished) {
            Bundle bundle = new Bundle();
            bundle.putString("habit", habitName.getText().toString());
            bundle.putString("email", Utilities.getAnalyticsEmail(getActivity()));
            FirebaseAnalytics.getInstance(getActivity()).logEvent("More_Profile_MyHabit_Finished_PerDay", bundle);
        }else{
            Bundle bundle = new Bundle();
            bundle.putString("habit", habitName.getText().toString());
            bundle.putString("email", Utilities.getAnalyticsEmail(getActivity()));
            FirebaseAnalytics.getInstance(getActivity()).logEvent("More_Profile_MyHabit_CurrentHabit_PerDay", bundle);
        }
        stateButtons = StateButtons.PER_DAY;
        setButtonsState();
        // If the slice is missing, the counters keep their previous values, and setTimes shows
        // those again.
        if (habitStats != null) {
            Stats daysStat = habitStats.getDay();
            if (daysStat != null) {
                vibInt = daysStat.getVibration();
                beepInt = daysStat.getBeep();
                zapInt = daysStat.getShock();
                checkInInt = daysStat.getCheckin();
                urgeInt = daysStat.getUrge();
                noteInt = daysStat.getNote();
                Log.i(TAG,"note is "+noteInt);
            }
        }

        setTimes();
    }

    /**
     * Same as perDay, but for the week slice; it runs only when the button is tapped.
     */
    @OnClick(R.id.perWeekBtn)
    void perWeek() {
        Bundle bundle = new Bundle();
        bundle.putString("habit", habitName.getText().toString());
        bundle.putString("email", Utilities.getAnalyticsEmail(getActivity()));
        if (isFinished) {
            FirebaseAnalytics.getInstance(getActivity()).logEvent("More_Profile_MyHabit_Finished_PerWeek", bundle);
        }else{
            FirebaseAnalytics.getInstance(getActivity()).logEvent("More_Profile_MyHabit_CurrentHabitPerWeek", bundle);

        }
        stateButtons = StateButtons.PER_WEEK;
        setButtonsState();
        if (habitStats != null) {
            Stats weekStats = habitStats.getWeek();
            if (weekStats != null) {
                vibInt = weekStats.getVibration();
                beepInt = weekStats.getBeep();
                zapInt = weekStats.getShock();
                checkInInt = weekStats.getCheckin();
                urgeInt = weekStats.getUrge();
                noteInt = weekStats.getNote();
            }
        }

        setTimes();
    }

    /**
     * Same as perDay, but for the month slice.
     */
    @OnClick(R.id.perMonthBtn)
    void perMonth() {
        Bundle bundle = new Bundle();
        bundle.putString("habit", habitName.getText().toString());
        bundle.putString("email", Utilities.getAnalyticsEmail(getActivity()));
        if (isFinished) {
            FirebaseAnalytics.getInstance(getActivity()).logEvent("More_Profile_MyHabit_Finished_PerMonth", bundle);
        }else{
            FirebaseAnalytics.getInstance(getActivity()).logEvent("More_Profile_MH_CurrentHabit_PerMonth", bundle);

        }
        stateButtons = StateButtons.PER_MONTH;
        setButtonsState();
        if (habitStats != null) {
            Stats monthStats = habitStats.getMonth();
            if (monthStats != null) {
                vibInt = monthStats.getVibration();
                beepInt = monthStats.getBeep();
                zapInt = monthStats.getShock();
                checkInInt = monthStats.getCheckin();
                urgeInt = monthStats.getUrge();
                noteInt = monthStats.getNote();
            }
        }
        setTimes();
    }

    /**
     * Same as perDay, but for the all-time slice. Switching here also changes the counters the
     * finish dialog checks for notes and urges.
     */
    @OnClick(R.id.allTimesBtn)
    void allTimes() {
        Bundle bundle = new Bundle();
        bundle.putString("habit", habitName.getText().toString());
        bundle.putString("email", Utilities.getAnalyticsEmail(getActivity()));
        if (isFinished) {
            FirebaseAnalytics.getInstance(getActivity()).logEvent("More_Profile_MyHabit_Finished_AllTime", bundle);
        }else{
            FirebaseAnalytics.getInstance(getActivity()).logEvent("More_Profile_MH_CurrentHabit_AllTime", bundle);

        }
        stateButtons = StateButtons.ALL_TIMES;
        setButtonsState();
        if (habitStats != null) {
            Stats allTimeStats = habitStats.getAllTime();
            if (allTimeStats != null) {
                vibInt = allTimeStats.getVibration();
                beepInt = allTimeStats.getBeep();
                zapInt = allTimeStats.getShock();
                checkInInt = allTimeStats.getCheckin();
                urgeInt = allTimeStats.getUrge();
                noteInt = allTimeStats.getNote();
            }

        }
        setTimes();
    }

    /**
     * Shows "-" for any counter at zero or below. The three captions for urges, notes and
     * check-ins are hidden along with a zero count, so only non-zero figures get a label.
     */
    void setTimes() {
        beepTimes.setText("" + (beepInt > 0 ? beepInt : "-"));
        vibTimes.setText("" + (vibInt > 0 ? vibInt : "-"));
        zapTimes.setText("" + (zapInt > 0 ? zapInt : "-"));

        if (urgeInt > 0) {
            urgeTimes.setText("" + urgeInt);
            urgesTimesText.setVisibility(View.VISIBLE);
        } else {
            urgeTimes.setText("-");
            urgesTimesText.setVisibility(View.GONE);
        }

        if (noteInt > 0) {
            noteTimes.setText("" + noteInt);
            notesTimesText.setVisibility(View.VISIBLE);
        } else {
            noteTimes.setText("-");
            notesTimesText.setVisibility(View.GONE);
        }

        if (checkInInt > 0) {
            checkInTimes.setText("" + checkInInt);
            checkInTimesText.setVisibility(View.VISIBLE);
        } else {
            checkInTimes.setText("-");
            checkInTimesText.setVisibility(View.GONE);

        }

    }

    /**
     * The underlined link opens the same dialog for finishing and deleting; isFinished decides
     * which layout it shows.
     */
    @OnClick(R.id.finishHabit)
    void finishHabit() {
        showConfirmationDialog();
    }

    /**
     * Sends the finish request with the user's auth token. A 204 status shows a toast and leaves
     * this screen, and a volts reward in the body is shown as a banner.
     */
    void finishHabitFromServer() {
        progressBar.setVisibility(View.VISIBLE);
        AccessTokenParam accessTokenParam = new AccessTokenParam(Utilities.getAuthToken(getActivity()));
        ApiFactory.getInstance().finishHabit(accessTokenParam, String.valueOf(id), new Callback<FinishedHabitsMyHabit>() {
            @Override
            public void success(FinishedHabitsMyHabit habit, Response response) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.VISIBLE);

                // The toast and pop happen only for status 204; other success codes skip them but
                // can still show the banner.
                if (response.getStatus() == 204) {
                    Toast.makeText(getActivity(), "Marked finish!", Toast.LENGTH_SHORT).show();
                    pop();
                }
                if (habit != null) {
                    if (habit.getVolts() != null) {
                        Volts volts = habit.getVolts();

                        Utilities.showVoltsBanner(volts.getReason(),volts.getVolts(),getActivity());
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), "Something went wrong! Try again later.", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Highlights the selected period in white and dims the other three with the half-transparent
     * colour. Each case sets all four buttons, so no earlier highlight can remain.
     */
    void setButtonsState() {
        switch (stateButtons) {
            case PER_DAY:
                allTimesBtn.setTextColor(getResources().getColor(R.color.white_50_alpha));
                perWeekBtn.setTextColor(getResources().getColor(R.color.white_50_alpha));
                perMonthBtn.setTextColor(getResources().getColor(R.color.white_50_alpha));
                perDayBtn.setTextColor(getResources().getColor(R.color.white));
                break;
            case PER_WEEK:
                allTimesBtn.setTextColor(getResources().getColor(R.color.white_50_alpha));
                perDayBtn.setTextColor(getResources().getColor(R.color.white_50_alpha));
                perMonthBtn.setTextColor(getResources().getColor(R.color.white_50_alpha));
                perWeekBtn.setTextColor(getResources().getColor(R.color.white));
                break;
            case PER_MONTH:
                allTimesBtn.setTextColor(getResources().getColor(R.color.white_50_alpha));
                perDayBtn.setTextColor(getResources().getColor(R.color.white_50_alpha));
                perWeekBtn.setTextColor(getResources().getColor(R.color.white_50_alpha));
                perMonthBtn.setTextColor(getResources().getColor(R.color.white));
                break;
            case ALL_TIMES:
                allTimesBtn.setTextColor(getResources().getColor(R.color.white));
                perDayBtn.setTextColor(getResources().getColor(R.color.white_50_alpha));
                perWeekBtn.setTextColor(getResources().getColor(R.color.white_50_alpha));
                perMonthBtn.setTextColor(getResources().getColor(R.color.white_50_alpha));
                break;
        }
    }

    /**
     * Full-screen dialog that cannot be dismissed by pressing back. A finished habit sees the
     * delete confirmation. A running habit sees a checklist, or, when every criterion is met, the
     * done layout with a start-a-new-habit prompt. The views it looks up are captured by the click
     * handlers below.
     */
    public void showConfirmationDialog() {

        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.habit_delete_finish_dialog);
        dialog.setCancelable(false);
        RelativeLayout deleteConfirmLayout = (RelativeLayout) dialog.findViewById(R.id.deleteConfirmLayout);
        RelativeLayout doneLayout = (RelativeLayout) dialog.findViewById(R.id.doneLayout);
        RelativeLayout finishConfirmLayout = (RelativeLayout) dialog.findViewById(R.id.finishConfirmLayout);

        LatoRegularTextView doneLater = (LatoRegularTextView) dialog.findViewById(R.id.doneLater);
        LatoRegularTextView doneSec = (LatoRegularTextView) dialog.findViewById(R.id.doneSec);
        LatoRegularTextView doneThird = (LatoRegularTextView) dialog.findViewById(R.id.doneThird);
        LatoRegularTextView doneBtnText = (LatoRegularTextView) dialog.findViewById(R.id.doneBtnText);

        ImageView daysTick = (ImageView) dialog.findViewById(R.id.daysTick);
        ImageView notesTick = (ImageView) dialog.findViewById(R.id.notesTick);
        ImageView zapsAndUrgesTick = (ImageView) dialog.findViewById(R.id.zapsAndUrgesTick);

        Button notReallyBtn = (Button) dialog.findViewById(R.id.notReally);
        Button yesIamDoneBtn = (Button) dialog.findViewById(R.id.yesIamDone);

        final ProgressBar dialogProgressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);


        LinearLayout done = (LinearLayout) dialog.findViewById(R.id.done);
        RelativeLayout dontDelete = (RelativeLayout) dialog.findViewById(R.id.dontDelete);
        RelativeLayout yesDelete = (RelativeLayout) dialog.findViewById(R.id.yesDelete);
        // Only one of the three layouts is made visible here; the network handlers below switch
        // between them later.
        if (isFinished) {
            deleteConfirmLayout.setVisibility(View.VISIBLE);
        } else {
            doneLater.setVisibility(View.VISIBLE);
            doneSec.setText(R.string.congratulation);
            doneThird.setText(R.string.start_to_break_habit);
            doneBtnText.setText(R.string.let_s_do_this);

            // A zero zap count in the selected period falls back to the all-time shock total.
            // Example: per-day zaps 0 with 5 all-time zaps gives zapInt 5, which passes the zap
            // check.
            if (habitStats != null && habitStats.getAllTime() != null)
                zapAllTimes = habitStats.getAllTime().getShock();
            int zapInt = this.zapInt;
            if (zapInt == 0)
                zapInt = (int) zapAllTimes;


            // All four criteria are needed: more than 21 days, and positive note, urge and zap
            // counts. Note and urge counts come from the currently selected period, not all time.
            // Example: 30 days, 2 notes, 1 urge and 5 zaps show the done layout.
            if (daysBetween > 21 && noteInt > 0 && urgeInt > 0 && zapInt > 0) {
                doneLayout.setVisibility(View.VISIBLE);

            } else {
                finishConfirmLayout.setVisibility(View.VISIBLE);
                // Each unmet criterion gets the cancel drawable on its tick. 21 days or fewer
                // marks the days tick, and a missing urge or zap marks the shared tick.
                if (daysBetween <= 21)
                    daysTick.setBackgroundResource(R.drawable.cancel_habit);
                if (noteInt <= 0) {
                    notesTick.setBackgroundResource(R.drawable.cancel_habit);
                }
                if (urgeInt <= 0 || zapInt <= 0) {
                    zapsAndUrgesTick.setBackgroundResource(R.drawable.cancel_habit);
                }
            }

        }

        dontDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        notReallyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Sends the finish request from the checklist. A 204 swaps the checklist for the done
        // layout instead of closing the dialog, so the user then picks what to do next.
        yesIamDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogProgressBar.setVisibility(View.VISIBLE);
                AccessTokenParam accessTokenParam = new AccessTokenParam(Utilities.getAuthToken(getActivity()));
                ApiFactory.getInstance().finishHabit(accessTokenParam, String.valueOf(id), new Callback<FinishedHabitsMyHabit>() {
                    @Override
                    public void success(FinishedHabitsMyHabit habit, Response response) {
                        if (!isAdded()) {
                            return;
                        }
                        // The dialog's own spinner is hidden on both outcomes, so the buttons are
                        // usable again after a failure.
                        dialogProgressBar.setVisibility(View.GONE);

                        if (response.getStatus() == 204) {
                            Toast.makeText(getActivity(), "Marked as finished!", Toast.LENGTH_SHORT).show();
                            finishConfirmLayout.setVisibility(View.GONE);
                            doneLayout.setVisibility(View.VISIBLE);

                        }
                        if (habit != null) {
                            if (habit.getVolts() != null) {
                                Volts volts = habit.getVolts();

                                Utilities.showVoltsBanner(volts.getReason(),volts.getVolts(),getActivity());
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (!isAdded()) {
                            return;
                        }
                        dialogProgressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "Something went wrong! Try again later.", Toast.LENGTH_SHORT).show();

                    }
                });

            }
        });

        // Pops twice, leaving this screen and the one under it in the child stack.
        doneLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                pop();
                pop();

            }
        });

        // For a finished habit, the done view follows a deletion and pops once. For a running
        // habit, it pops twice and opens the onboarding activity with "add_habit", so the user can
        // set up the next habit.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFinished) {
                    dialog.dismiss();
                    pop();
                } else {
                    dialog.dismiss();
                    pop();
                    pop();
                    Intent intent = new Intent(getActivity(),
                            OnBoardingInsideAppActivity.class);
                    intent.putExtra("to_do_extra", "add_habit");
                    startActivity(intent);
                }

            }
        });

        // Deletes the habit on the server. Status 200 or 204 counts as success and shows the done
        // layout. The local habit row is removed only after the server succeeds, so a failed call
        // leaves local data untouched.
        yesDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogProgressBar.setVisibility(View.VISIBLE);
                ApiFactory.getInstance().deleteHabit(String.valueOf(id), new Callback<ForgetPasswordResult>() {
                    @Override
                    public void success(ForgetPasswordResult passwordResult, Response response) {
                        if (!isAdded()) {
                            return;
                        }
                        dialogProgressBar.setVisibility(View.GONE);
                        if (response.getStatus() == 204 || response.getStatus() == 200) {
                            Toast.makeText(getActivity(), "Deleted!", Toast.LENGTH_SHORT).show();
                            deleteConfirmLayout.setVisibility(View.GONE);
                            doneLayout.setVisibility(View.VISIBLE);
                            DatabaseEditor.getInstance(getActivity()).deleteUserHabit(id);
                        } else {
                            Toast.makeText(getActivity(), "Something went wrong! Try again later.", Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (!isAdded()) {
                            return;
                        }
                        dialogProgressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "Something went wrong! Try again later.", Toast.LENGTH_SHORT).show();

                    }
                });
            }
        });

        dialog.show();
    }

    /**
     * Sets a white title. A back arrow that pops appears only when this fragment sits deeper than
     * the root of its stack.
     */
    private void setToolbar() {
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle(R.string.my_habit_string);

        if (getDepth() > 1) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pop();
                }
            });
        }


        // The menu is cleared before inflating, because this runs on every resume and would
        // otherwise add the items again.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_remote);

        toolbar.getMenu();

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // The cast assumes the hosting activity implements FragmentHostInterface.
                    case R.id.action_remote:
                        ((FragmentHostInterface) getActivity()).showHideRemote();
                        break;

                    case R.id.action_help:
                        Utilities.openHelp(getActivity());
                        break;

                    case R.id.action_chat:
                        Bundle bundle = new Bundle();
                        bundle.putString("email", Utilities.getAnalyticsEmail(getActivity()));
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("ChatWithHabitExperts_NewMessage", bundle);
                        UtilitiesV3.openReAmazeChat(requireActivity());
                        break;
                }
                // Returning true marks every menu tap as handled, including ids not listed.
                return true;
            }
        });

    }

    /**
     * Logs a tap on the note circle, then opens the notes screen for this habit.
     */
    @OnClick(R.id.noteCircle)
    void noteCirclesClickMain() {

        Bundle bundle = new Bundle();
        bundle.putString("habit", habitName.getText().toString());
        bundle.putString("email", Utilities.getAnalyticsEmail(getActivity()));
        if (isFinished) {
            FirebaseAnalytics.getInstance(getActivity()).logEvent("More_Profile_MyHabit_Finished_Notes", bundle);
        }else{
            FirebaseAnalytics.getInstance(getActivity()).logEvent("More_Profile_MyHabit_CurrentHabit_Notes", bundle);

        }
        noteCirclesClick();
    }

    /**
     * Opens the notes screen with the habit id, name and finished flag. A finished habit also
     * passes its finish date. Before the first server response, myHabit is null and the tap does
     * nothing.
     */
    void noteCirclesClick() {
        if (myHabit != null) {
            if (myHabit.getHabit() != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFinished", isFinished);
                bundle.putBoolean("fromDashboard", false);
                bundle.putInt("id", myHabit.getHabit().getId());
                bundle.putString("name", myHabit.getHabit().getName());
                if (isFinished) {
                    bundle.putString("finishedDate", myHabit.getHabit().getFinishedAtDate());
                }
                push(new NotesDetailFragment(), bundle);
            }
        }
    }

    /**
     * Logs an urge-specific event, then opens the same notes screen used for notes.
     */
    @OnClick(R.id.urgeCircle)
    void urgesCircleClick() {
        Bundle bundle = new Bundle();
        bundle.putString("habit", habitName.getText().toString());
        bundle.putString("email", Utilities.getAnalyticsEmail(getActivity()));
        if (isFinished) {
            FirebaseAnalytics.getInstance(getActivity()).logEvent("More_Profile_MyHabit_Finished_Urges", bundle);
        }else{
            FirebaseAnalytics.getInstance(getActivity()).logEvent("More_Profile_MyHabit_CurrentHabit_Urges", bundle);

        }
        //urges are  in note circle
        noteCirclesClick();
    }

    /**
     * Logs a check-in event, then opens the shared notes screen.
     */
    @OnClick(R.id.checkInCircle)
    void checkInCircleClick() {
        Bundle bundle = new Bundle();
        bundle.putString("habit", habitName.getText().toString());
        bundle.putString("email", Utilities.getAnalyticsEmail(getActivity()));
        if (isFinished) {
            FirebaseAnalytics.getInstance(getActivity()).logEvent("More_Profile_MyHabit_Finished_Habit", bundle);
        }else{
            FirebaseAnalytics.getInstance(getActivity()).logEvent("More_Profile_MyHabit_CurrentHabit_Habit", bundle);

        }
        //checkIn are in note circle

        noteCirclesClick();
    }

    /**
     * Logs a zap event, then opens the shared notes screen.
     */
    @OnClick(R.id.zapCircle)
    void zapCircleClick() {
        Bundle bundle = new Bundle();
        bundle.putString("habit", habitName.getText().toString());
        bundle.putString("email", Utilities.getAnalyticsEmail(getActivity()));
        if (isFinished) {
            FirebaseAnalytics.getInstance(getActivity()).logEvent("More_Profile_MyHabit_Finished_Zaps", bundle);
        }else{
            FirebaseAnalytics.getInstance(getActivity()).logEvent("More_Profile_MyHabit_CurrentHabit_Zaps", bundle);

        }
        //zaps are in note circle
        noteCirclesClick();
    }

    /**
     * Logs a vibration event, then opens the shared notes screen. Unlike most handlers here, its
     * bundle carries no email.
     */
    @OnClick(R.id.vibCircle)
    void vibCircleClick() {
        Bundle bundle = new Bundle();
        bundle.putString("habit", habitName.getText().toString());
        if (isFinished) {
            FirebaseAnalytics.getInstance(getActivity()).logEvent("More_Profile_MyHabit_Finished_Vibrations", bundle);
        }else{
            FirebaseAnalytics.getInstance(getActivity()).logEvent("More_Profile_MH_CurrentHabit_Vibrations", bundle);

        }
        //vibration are in note circle
        noteCirclesClick();

    }

    /**
     * Opens the shared notes screen first, then logs the beep event; this bundle also carries no
     * email.
     */
    @OnClick(R.id.beepCircle)
    void beepCircleClick() {
        //beep are in note circle
        noteCirclesClick();

        Bundle bundle = new Bundle();
        bundle.putString("habit", habitName.getText().toString());
        if (isFinished) {
            FirebaseAnalytics.getInstance(getActivity()).logEvent("More_Profile_MyHabit_Finished_Beeps", bundle);
        }else{
            FirebaseAnalytics.getInstance(getActivity()).logEvent("More_Profile_MH_CurrentHabit_Beeps", bundle);

        }


    }

    /**
     * Lowers the goal by one. It is ignored while the progress bar shows a request in flight, and
     * only a goal above 1 is lowered, so the result never drops below 1.
     */
    @OnClick(2131297903)
    void minusGoal() {
        if (progressBar.getVisibility() != View.VISIBLE) {
            if ((goal) > 1) {
                changeGoalOnServer(false);
            }
        }
    }

    /**
     * Raises the goal by one. It is ignored while a request is running, and only a goal below 100
     * is raised, so the result never exceeds 100.
     */
    @OnClick(2131298272)
    void plusGoal() {
        if (progressBar.getVisibility() != View.VISIBLE) {
            if ((goal) < 100) {
                changeGoalOnServer(true);
            }
        }
    }


    /**
     * Sends goal plus or minus one to the server, using the habit goal's id. It expects myHabit
     * and its goal to be loaded. The field and the "Reduce by" text change only after a non-null
     * success body, so a failure leaves the displayed goal unchanged.
     */
    void changeGoalOnServer(boolean plus) {
        int newGoal = goal;
        if (plus) {
            newGoal = newGoal + 1;
        } else {
            newGoal = newGoal - 1;
        }

        // Showing the progress bar blocks the plus/minus and edit handlers until this request
        // ends.
        progressBar.setVisibility(View.VISIBLE);
        UpdateHabitGoalParam updateHabitGoalParam = new UpdateHabitGoalParam(newGoal);

        // The new value is copied to a final local so the anonymous callback can read it.
        final int finalNewGoal = newGoal;
        ApiFactory.getInstance().updateHabitGoalParam(String.valueOf(myHabit.getHabitGoal().getId()), updateHabitGoalParam, new Callback<HabitGoalResponse>() {
            @Override
            public void success(HabitGoalResponse habitGoalResponse, Response response) {
                if (!isAdded()) {
                    return;
                }
                Log.i(TAG, "successfully updated current goal value to " + finalNewGoal);
                progressBar.setVisibility(View.GONE);
                if (habitGoalResponse != null) {
                    goal = finalNewGoal;

                    reduceBy.setText("Reduce by " + goal + " per day");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                Log.i(TAG, "failed in updating current count value to " + finalNewGoal);
                Toast.makeText(getActivity(), "Something went wrong! Try again later.", Toast.LENGTH_SHORT).show();

            }
        });


    }

    /**
     * Wraps the message in double quotes for display; the stored string has no quotes.
     */
    void setSelfCommitmentText() {
        selfCommitment.setText("\"" + selfCommitmentStr + "\"");
    }

    /**
     * Sends the new commitment text to the server. The parameter shadows the field, so the success
     * handler writes the field through the outer instance. The update date is refreshed only when
     * the server returns one.
     */
    void changeSelfCommitment(final String selfCommitmentStr) {
        progressBar.setVisibility(View.VISIBLE);
        UpdateHabitCommitmentParam updateHabitGoalParam = new UpdateHabitCommitmentParam(selfCommitmentStr);


        ApiFactory.getInstance().updateHabitSelfCommitment(String.valueOf(myHabit.getHabitGoal().getId()), updateHabitGoalParam, new Callback<HabitGoalResponse>() {
            @Override
            public void success(HabitGoalResponse habitGoalResponse, Response response) {
                if (!isAdded()) {
                    return;
                }
                Log.i(TAG, "successfully updated current commitment value to " + selfCommitmentStr);
                progressBar.setVisibility(View.GONE);
                // The field and the text change only after the server accepts the update, so the
                // text on screen always matches a saved value.
                if (habitGoalResponse != null) {
                    MyHabitDetailFragment.this.selfCommitmentStr = selfCommitmentStr;
                    setSelfCommitmentText();
                    String onDate = habitGoalResponse.getCommitmentUpdatedAt();
                    if (onDate != null && myHabit.getHabitGoal() != null) {
                        myHabit.getHabitGoal().setCommitmentUpdatedAt(onDate);
                        setCommitmentUpdateAt();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                Log.i(TAG, "failed in updating current count value to " + selfCommitmentStr);
                Toast.makeText(getActivity(), "Something went wrong! Try again later.", Toast.LENGTH_SHORT).show();

            }
        });


    }

    /**
     * Opens an edit dialog prefilled with the current commitment. It does nothing while a request
     * is in flight, because the progress bar is then visible.
     */
    @OnClick(R.id.editBtn)
    void editSelfCommitment() {
        if (progressBar.getVisibility() != View.VISIBLE) {

            final Dialog dialog = new Dialog(
                    getActivity(), R.style.PauseDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.edit_dialog);
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);


            TextView title = (TextView) dialog.findViewById(R.id.title);
            final EditText editText = (EditText) dialog.findViewById(R.id.editText);

            editText.setText("" + selfCommitmentStr);
            title.setText("Edit mesage");

            Button update = (Button) dialog.findViewById(R.id.update);
            Button cancel = (Button) dialog.findViewById(R.id.cancel);
            update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blank or whitespace-only input is rejected with a toast, and the dialog
                    // stays open. Otherwise the trimmed text is sent, and the dialog closes
                    // without waiting for the response.
                    if (editText.getText().toString().trim().isEmpty()) {
                        Toast.makeText(getActivity(), "Please write something to post",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        changeSelfCommitment(editText
                                .getText().toString().trim());
                        dialog.dismiss();
                    }
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

}
