/*
 * Shows the tracking screen for one online habit. It fetches the habit from the URL in the
 * fragment arguments and lays out the habit's days as a horizontal calendar. For the selected day
 * it counts completed, missed (note) and urged check-ins from the local database, marks the daily
 * photo and video tasks, and draws those check-ins on a circular daily graph. habitDays,
 * habitIndex and currentHabitGoal are the shared state, and most refresh methods read the selected
 * day through getDateFromHabitDaysAccordingToHabitIndex. Plus buttons post check-ins to the server
 * and minus buttons delete the latest matching local one, each followed by a server re-fetch.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.CheckInsUtilities;
import com.lanrarex.breakingbadhabits.CircleView;
import com.lanrarex.breakingbadhabits.CircularSeekBar;
import com.lanrarex.breakingbadhabits.LatoBoldTextView;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoLightTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.LoggingUtilities;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.adapter.CalenderRecyclerViewAdapter;
import com.lanrarex.breakingbadhabits.adapter.DividerItemDecoration;
import com.lanrarex.breakingbadhabits.adapter.SimpleTransparentDividerItemDecoration;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.HabitCheckInResponse;
import com.lanrarex.breakingbadhabits.api.HabitGoalCheckInParam;
import com.lanrarex.breakingbadhabits.api.Streaks;
import com.lanrarex.breakingbadhabits.api.UpgradeResponse;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.AccessTokenParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.BatchDeleteParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.DeleteCheckInsTargets;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CurrentHabit;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.MidiaResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Volts;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.CalenderItem;
import com.lanrarex.breakingbadhabits.model.CheckInPastDaysResponse;
import com.lanrarex.breakingbadhabits.model.CheckInsDatabase;
import com.lanrarex.breakingbadhabits.model.DailyTasks;
import com.lanrarex.breakingbadhabits.model.HabitCheckIns;
import com.lanrarex.breakingbadhabits.model.HabitDB;
import com.lanrarex.breakingbadhabits.model.HabitGraphModel;
import com.lanrarex.breakingbadhabits.model.event.DeleteAllDataEvent;
import com.lanrarex.breakingbadhabits.model.event.OnUploadPictureEvent;
import com.lanrarex.breakingbadhabits.model.event.TabLayoutChangeEvent;
import com.lanrarex.breakingbadhabits.ui.SignInActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OnlineHabitModuleFragment extends ChildStackFragment {
    private static final String TAG = "OnlineHabitModule";
    View v;

    @BindView(R.id.percentageDailyTask)
    LatoRegularTextView percentageDailyTask;

    @BindView(R.id.DailyTaskPanel)
    LinearLayout DailyTaskPanel;

    @BindView(R.id.urgeMinusBtn)
    ImageView urgeMinusBtn;

    /**
     * Bound to the urgeBtn id even though the field name says plus; its clicks are handled by
     * urgeBtn(), and refreshDataOnHabitIndexChange toggles its visibility together with the other
     * five day buttons.
     */
    @BindView(R.id.urgeBtn)
    ImageView urgePlusBtn;

    @BindView(R.id.habitValidCircle)
    ImageView habitValidCircle;

    @BindView(R.id.noteMinusBtn)
    ImageView noteMinusBtn;

    @BindView(R.id.noteBtn)
    ImageView notePlusBtn;

    @BindView(R.id.habitMinusBtn)
    ImageView habitMinusBtn;

    @BindView(R.id.habitBtn)
    ImageView habitPlusBtn;

    @BindView(R.id.calenderOpenArrow)
    ImageView calenderOpenArrow;

    @BindView(R.id.back_home)
    ImageView backHome;

    @BindView(R.id.back_home_insight)
    ImageView backHomeInsight;

    @BindView(R.id.activityGraph)
    FrameLayout activityGraph;

    @BindView(R.id.zapCountGraph)
    LatoLightTextView zapCountText;

    @BindView(R.id.zapWord)
    LatoRegularTextView zapWord;

    /**
     * Bound to the dailyTrendHelp view; onCreateView hides it, and its click handler opens the
     * notes screen through openTrackingPanelHelp.
     */
    @BindView(R.id.dailyTrendHelp)
    ImageView refreshZapsBtn;

    @BindView(R.id.activity_habit_count)
    LatoHeavyTextView habitCount;

    @BindView(R.id.activity_note_count)
    LatoHeavyTextView noteCountText;

    @BindView(R.id.activity_urges_count)
    LatoHeavyTextView urgesCountText;

    @BindView(R.id.activityGraphLayout)
    RelativeLayout activityGraphLayout;

    @BindView(R.id.activityGraphMainLayout)
    RelativeLayout activityGraphMainLayout;

    @BindView(R.id.usingHabitName)
    LatoRegularTextView usingHabitName;

    @BindView(R.id.usingHabitDesc)
    LatoRegularTextView usingHabitDesc;

    @BindView(R.id.habitDate)
    LatoRegularTextView habitDateText;

    @BindView(R.id.habitDateCalender)
    LatoRegularTextView habitDateCalender;

    @BindView(R.id.habitDay)
    LatoRegularTextView habitDayText;

    @BindView(R.id.dailyTaskList)
    ListView dailyTaskList;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.dailyTaskSeekBar)
    CircularSeekBar dailyTaskSeekBar;

    @BindView(R.id.noInternetText)
    LatoMediumTextView noInternetText;

    @BindView(R.id.zapOnHabitIcon)
    ImageView zapOnHabitIcon;

    @BindView(R.id.zapOnUrgeIcon)
    ImageView zapOnUrgeIcon;

    @BindView(R.id.habitGoalNameCheckInPanel)
    LatoBoldTextView habitGoalNameCheckInPanel;

    @BindView(R.id.checkInPanel)
    LinearLayout checkInPanel;

    @BindView(R.id.usingMyDevicePanel)
    RelativeLayout usingMyDevicePanel;

    @BindView(R.id.timeRemainingInDayEnd)
    LatoRegularTextView timeRemainingInDayEnd;

    /**
     * Replaced by a new instance on each setZapCountAndPoints call; while it is still null, the
     * graph container is not cleared before the first view is added.
     */
    CircleView circleView;
    @BindView(R.id.calenderView)
    RecyclerView calenderView;
    @BindView(R.id.calenderViewLayout)
    LinearLayout calenderViewLayout;

    /**
     * Null until getStopSmokingHabit succeeds with a habit; while it is null, most refresh paths
     * skip their work or hide the habit panels instead.
     */
    CurrentHabit currentHabitGoal = null;
    /**
     * Horizontal divider created once in onCreateView and added to the calendar list each time
     * setCalenderView runs.
     */
    RecyclerView.ItemDecoration itemDecoration;
    @BindView(R.id.habitProgressText)
    LatoRegularTextView habitProgressText;

    @BindView(R.id.habitNameTop)
    LatoHeavyTextView habitGoalName;

    @BindView(R.id.historyLayout)
    LinearLayout historyLayout;
    @BindView(R.id.trendGraphMainALayout)
    LinearLayout trendGraphMainALayout;

    /**
     * Habit day strings in the order parsed from the habit's dates. The last entry is treated as
     * the latest day, and habitIndex is an index into this list.
     */
    List<String> habitDays = new ArrayList<>();
    /**
     * Either empty, when the daily-task switch is off, or exactly three entries in the order
     * check-in, picture, video. The index-based updates elsewhere (0, 1, 2) rely on that order.
     */
    List<DailyTasks> dailyTasks = new ArrayList<>();
    /**
     * Media that arrives with the habit or through OnUploadPictureEvent. It is matched to the
     * selected day by sent time and split into photos and videos by its description text.
     */
    List<MidiaResponse> dailyPicturesArray = new ArrayList<>();
    /**
     * Angle-and-type points for the circle graph. calculateZapCountAndPoints clears and refills
     * this same list object, and each new CircleView is given it.
     */
    ArrayList<HabitGraphModel> zapPoints = new ArrayList<>();
    /**
     * habitId -100 means no habit is loaded yet, and the check-in actions refuse to post while it
     * holds. habitIndex is the selected day. habitDaysTillToday is the day count taken in
     * setHabitDays (-1 before that). urgeCount is the number printed in the graph centre. Example:
     * seven days give habitIndex 6 and habitDaysTillToday 7.
     */
    int habitId = -100, habitIndex = 0, habitDaysTillToday = -1, urgeCount = 0;
    /**
     * Written by CheckIfUserIsUpgradedOrNot from the server reply or from the stored purchase
     * serial.
     */
    boolean isLanrarexUpgraded = false;
    FragmentDashboard.DailyTaskAdapter dailyTaskAdapter;
    /**
     * Habit dates joined into one string by HabitDB. It is parsed back into habitDays and is also
     * forwarded unchanged to the notes screen.
     */
    String habitDatesStr = "";

    private RecyclerView.Adapter mAdapterCalendar;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Habit endpoint taken from the "url" argument. Any "/api" in it is rewritten in onCreateView
     * before getStopSmokingHabit uses it.
     */
    String habitUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_online_habit_module, container, false);
        ButterKnife.bind(this, v);
        // Posted on each view creation, so tab-layout subscribers learn about this screen before
        // any habit data has loaded.
        EventBus.getDefault().post(new TabLayoutChangeEvent(true));
        // onCreateView can run again on the same instance while the registration lasts until
        // onDestroy. EventBus throws when the same subscriber registers twice, so the check is
        // needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            habitUrl = bundle.getString("url");
        }

        // Every "/api" occurrence loses its leading slash, for example "/api/habits/5" becomes
        // "api/habits/5". A null or empty URL passes through unchanged.
        if (habitUrl != null) {
            if (habitUrl.length() > 0) {
                if (habitUrl.contains("/api")) {
                    habitUrl = habitUrl.replace("/api", "api");
                }
            }
        }

        zapWord.setText("Urges");
        refreshZapsBtn.setVisibility(View.GONE);
        // Horizontal layout so the calendar scrolls sideways day by day; the adapter itself is
        // attached later in setCalenderView.
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        calenderView.setLayoutManager(mLayoutManager);
        backHome.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        backHomeInsight.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        itemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL);

        trendGraphMainALayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        // Each zap icon shows only when its zap-on-tap preference is on. urgeBtn and habitCheckIn
        // read the same preferences to decide whether a zap is actually sent.
        zapOnUrgeIcon.setVisibility(Utilities.getZapOnUrgeTap(getActivity()) ? View.VISIBLE : View.GONE);
        zapOnHabitIcon.setVisibility(Utilities.getZapOnHabitTap(getActivity()) ? View.VISIBLE : View.GONE);

        // Runs before the habit branch below, and rebuilds the three tasks with completion cleared.
        setDailyTasks();
        // On a fresh instance no habit is held yet, so it is fetched. If the view is recreated
        // while a habit is already loaded, the UI is rebuilt from it without a network call.
        if (currentHabitGoal != null) {
            setUpHabit();
        }
        else{
            getStopSmokingHabit();
        }
        // The upgrade check runs only with a known firmware version, a shock-clock device and a
        // connected service; its result only sets isLanrarexUpgraded.
        if (!Utilities.getFirmwareVersion(getActivity()).equals("")) {
            if (Utilities.isShockClock(getActivity())) {
                if(ServiceCallbackRegistrar.getInstance().isConnected())
                CheckIfUserIsUpgradedOrNot(getActivity());
            }
        }
        return v;
    }

    /**
     * Rebuilds the task list with a new adapter, sizes the ListView to its rows, wires the row
     * clicks and refreshes the done/total counter. With the switch off the list is empty, so the
     * counter reads 0/0 and the list height becomes zero.
     */
    private void setDailyTasks() {
        dailyTasks.clear();
        if (Utilities.getIsDailyTaskSwitchOn(getActivity())) {
            dailyTasks.add(new DailyTasks(getString(R.string.check_in_behavior), false));
            dailyTasks.add(new DailyTasks(getString(R.string.take_a_pic_of_yourself), false));
            dailyTasks.add(new DailyTasks(getString(R.string.take_a_video_of_yourself), false));
        }
        dailyTaskAdapter = new FragmentDashboard.DailyTaskAdapter(getActivity(), R.layout.daily_tasks_list_item, dailyTasks);
        dailyTaskList.setAdapter(dailyTaskAdapter);
        setDailyTasksListViewHeight();
        dailyTaskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions follow the order built above: 0 opens the check-in task, 1 the
                // photo task and 2 the video task.
                if (position == -1) {
                    push(new TimelineFragment(), null);
                } else if (position == 0) {
                    Intent intent = new Intent(getActivity(), DailyTasksActivity.class);
                    intent.putExtra("isCheckIn", true);
                    startActivity(intent);
                } else if (position == 1) {
                    // Without a habit a tap on the photo row does nothing, while the video row
                    // below answers with a toast.
                    if (currentHabitGoal != null) {
                        ArrayList<MidiaResponse> pictures = new ArrayList<>();
                        // Only entries described as daily photos are passed on, together with the
                        // selected day's start time in milliseconds.
                        for (int i = 0; i < dailyPicturesArray.size(); i++) {
                            if (dailyPicturesArray.get(i).getDescription().equals("Habit Daily Photo")) {
                                pictures.add(dailyPicturesArray.get(i));
                            }
                        }
                        Intent intent = new Intent(getActivity(), DailyTasksActivity.class);
                        intent.putExtra("pictures", pictures);
                        intent.putExtra("date", getDateFromHabitDaysAccordingToHabitIndex().getTimeInMillis());
                        intent.putExtra("isCheckIn", false);
                        startActivity(intent);
                    }
                } else if (position == 2) {
                    if (currentHabitGoal == null) {
                        Toast.makeText(getActivity(), "You don't have an active habit !", Toast.LENGTH_SHORT).show();
                    } else {
                        ArrayList<MidiaResponse> videos = new ArrayList<>();
                        for (int i = 0; i < dailyPicturesArray.size(); i++) {
                            if (dailyPicturesArray.get(i).getDescription().equals("Habit Daily Video")) {
                                videos.add(dailyPicturesArray.get(i));
                            }
                        }
                        Intent intent = new Intent(getActivity(), DailyTasksActivity.class);
                        intent.putExtra("pictures", videos);
                        intent.putExtra("date", getDateFromHabitDaysAccordingToHabitIndex().getTimeInMillis());
                        intent.putExtra("isVideoExtra", true);
                        startActivity(intent);
                    }
                }
            }
        });
        setDailyTaskPercentage();
    }

    @OnClick(R.id.back)
    void goBack() {
        pop();
    }

    /**
     * Both back buttons end in the same pop of this fragment off the child stack.
     */
    @OnClick(R.id.back_home_insight)
    void goBack2() {
        goBack();
    }

    @OnClick(R.id.dailyTrendHelp)
    void openTrackingPanelHelp() {
        openNotesScreen();
    }

    /**
     * Opens notes for the current habit with its id, name and joined day string; while no habit is
     * loaded the tap is ignored.
     */
    void openNotesScreen() {
        if (currentHabitGoal != null) {
            Bundle bundleNotes = new Bundle();
            bundleNotes.putBoolean("isFinished", false);
            bundleNotes.putBoolean("fromDashboard", true);
            bundleNotes.putInt("id", currentHabitGoal.getId());
            bundleNotes.putString("name", currentHabitGoal.getName());
            bundleNotes.putString("habitDays", habitDatesStr);
            push(new NotesDetailFragment(), bundleNotes);
        }
    }

    /**
     * Sizes the ListView to 50dp per task so every row shows without scrolling inside the list.
     * Example: three tasks at a display density of 2.0 give 50 × 2 × 3 = 300 pixels.
     */
    void setDailyTasksListViewHeight() {
        if (!isAdded()) return;
        ViewGroup.LayoutParams params = dailyTaskList.getLayoutParams();
        float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()) * dailyTasks.size();
        Log.i(TAG, "daily task list height is " + pixels);
        params.height = (int) pixels;
        dailyTaskList.setLayoutParams(params);
        dailyTaskList.requestLayout();
    }

    /**
     * Asks the server whether this device serial is upgraded. On success, a "true" reply or a
     * stored purchase serial equal to the current serial sets the flag, and a null response or
     * null field clears it. On failure only the stored-serial comparison decides. The callbacks
     * write the field and log, and touch no views.
     */
    private void CheckIfUserIsUpgradedOrNot(final Context context) {
        String macaddress = Utilities.getSerialNumber(context);
        Log.i(TAG, "serial number is " + macaddress);
        ApiFactory.getInstance().getUpgradeStatus(macaddress, new retrofit.Callback<UpgradeResponse>() {
            @Override
            public void success(UpgradeResponse upgradeResponse, Response response) {
                if (upgradeResponse != null) {
                    Log.i(TAG, "upgrade response is: " + upgradeResponse.getUpgrade());
                    if (upgradeResponse.getUpgrade() != null) {
                        String setMacAddress = PreferenceManager.getDefaultSharedPreferences(context).getString("macaddress-purchase-pref", "");
                        if (upgradeResponse.getUpgrade().equals("true") || (setMacAddress.equals(Utilities.getSerialNumber(context)))) {
                            isLanrarexUpgraded = true;
                        } else {
                            isLanrarexUpgraded = false;
                        }
                    } else {
                        isLanrarexUpgraded = false;
                    }
                } else {
                    isLanrarexUpgraded = false;
                }
                if (!isLanrarexUpgraded) {
                    Log.i(TAG, "going to pop from user is not upgraded");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                String setMacAddress = PreferenceManager.getDefaultSharedPreferences(context).getString("macaddress-purchase-pref", "");
                if (setMacAddress.equals(Utilities.getSerialNumber(context))) {
                    isLanrarexUpgraded = true;
                } else {
                    isLanrarexUpgraded = false;
                }
                if (!isLanrarexUpgraded) {
                    Log.i(TAG, "going to pop from user is not upgraded failed");
                }
            }
        });
    }

    /**
     * Fetches the habit at habitUrl with the saved auth token. A non-null habit is stored and
     * drives setUpHabit. A null body hides the habit panels and still runs the count and picture
     * refreshes, which with no habit only update the task counter and the graph.
     */
    void getStopSmokingHabit() {
        if (!isAdded()) return;
        ApiFactory.getInstance().getStopSmokingHabit(habitUrl,
                new AccessTokenParam(Utilities.getAuthToken(getActivity())),
                new retrofit.Callback<CurrentHabit>() {
                    @Override
                    public void success(CurrentHabit currentHabit, Response response) {
                        if (currentHabit != null) {
                            noInternetText.setVisibility(View.GONE);
                            currentHabitGoal = currentHabit;
                            setUpHabit();
                        } else {
                            habitProgressText.setVisibility(View.INVISIBLE);
                            Log.i(TAG, "no habit");
                            showHideCalenderView(false);
                            DailyTaskPanel.setVisibility(View.GONE);
                            usingMyDevicePanel.setVisibility(View.GONE);
                            currentHabitGoal = null;
                            habitGoalName.setText(R.string.habit_string);
                            checkInPanel.setVisibility(View.GONE);
                            activityGraphMainLayout.setVisibility(View.GONE);
                            setCheckInCountAndToday();
                            setTakeAPicCheckMark();
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        if (!isAdded()) return;
                        Log.i(TAG, "in on failure");
                        activityGraphLayout.setVisibility(View.GONE);
                        DailyTaskPanel.setVisibility(View.GONE);
                        usingMyDevicePanel.setVisibility(View.GONE);
                        currentHabitGoal = null;
                        calenderOpenArrow.setVisibility(View.GONE);
                        activityGraphMainLayout.setVisibility(View.GONE);
                        noInternetText.setVisibility(View.VISIBLE);
                        habitGoalName.setText(R.string.habit_string);
                        checkInPanel.setVisibility(View.GONE);
                        // A 401 status logs the user out and opens the sign-in screen. The hosting
                        // activity is then finished so that back does not lead here again.
                        if (retrofitError != null && retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == 401) {
                            Utilities.logout(getActivity(), true);
                            Intent startIntroduction = new Intent(getActivity(), SignInActivity.class);
                            startActivity(startIntroduction);
                            getActivity().finish();
                        }
                    }
                });
    }

    /**
     * Order matters here. setHabitDays fills habitDays and resets habitIndex before anything reads
     * the selected day, but its day refresh still sees the previous dailyPicturesArray. That is
     * why setTakeAPicCheckMark runs again after the habit's own pictures are assigned.
     */
    void setUpHabit() {
        habitDatesStr = HabitDB.convertArrayToString(currentHabitGoal.getDates());
        setHabitDays(habitDatesStr);
        showHideCalenderView(true);
        setHabitRelatedUi(currentHabitGoal);
        setHabitProgressText(currentHabitGoal.getStreaks());
        dailyPicturesArray = currentHabitGoal.getDailyPicture();
        setTakeAPicCheckMark();
    }

    /**
     * Passes fresh copies of the day list and pictures, so the pushed fragment never holds these
     * mutable fields.
     */
    @OnClick(R.id.dailyTaskPanel)
    void openDailyTaskDetailScreen() {
        Bundle b = new Bundle();
        b.putInt("habitIndex", habitIndex);
        b.putStringArrayList("daysList", new ArrayList<>(habitDays));
        b.putInt("habitId", habitId);
        b.putSerializable("pictures", new ArrayList<>(dailyPicturesArray));
        push(new DailyTasksFragment(), b);
    }

    /**
     * A null parse keeps the old days. The selection always moves to the last day, and
     * habitDaysTillToday records how many days exist. With no days habitIndex becomes -1 and the
     * day lookup returns null.
     */
    void setHabitDays(String habitDates) {
        String[] longArray = HabitDB.convertStringToArray(habitDates);
        if (longArray != null) {
            habitDays.clear();
            for (int i = 0; i < longArray.length; i++) {
                habitDays.add(longArray[i]);
            }
        }
        Log.i(TAG, "habit days size new is " + habitDays.size());
        habitIndex = habitDays.size() - 1;
        habitDaysTillToday = habitDays.size();
        refreshDataOnHabitIndexChange();
        setCalenderView();
    }

    void showHideCalenderView(boolean shouldDraw) {
        if (shouldDraw) {
            calenderOpenArrow.setVisibility(View.VISIBLE);
            habitProgressText.setVisibility(View.VISIBLE);
        } else {
            calenderOpenArrow.setVisibility(View.GONE);
            habitProgressText.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the habit id used by every check-in call and fills in the names. The check-in and
     * device panels appear only when checkIfShouldShowLanrarexThings allows it. A null description
     * leaves the old text in place. Both branches end by recounting the selected day.
     */
    void setHabitRelatedUi(CurrentHabit currentHabit) {
        if (currentHabit != null) {
            currentHabitGoal = currentHabit;
            habitId = currentHabitGoal.getId();
            Log.i(TAG, "in habit get ");
            if (Utilities.checkIfShouldShowLanrarexThings(getActivity())) {
                checkInPanel.setVisibility(View.VISIBLE);
                usingMyDevicePanel.setVisibility(View.VISIBLE);
            }
            habitGoalName.setText("" + Utilities.getUpperFirstWordsString(currentHabitGoal.getName()));
            usingHabitName.setText("" + Utilities.getUpperFirstWordsString(currentHabitGoal.getName()));
            if (currentHabitGoal.getDescription() != null) {
                usingHabitDesc.setText("" + currentHabitGoal.getDescription());
            }
            // The check-in panel title is the raw name fully upper-cased, while the two headers
            // above capitalise words through Utilities.
            habitGoalNameCheckInPanel.setText("" + currentHabitGoal.getName().toString().toUpperCase());
            setCheckInCountAndToday();
        } else {
            DailyTaskPanel.setVisibility(View.GONE);
            usingMyDevicePanel.setVisibility(View.GONE);
            currentHabitGoal = null;
            habitGoalName.setText(R.string.habit_string);
            checkInPanel.setVisibility(View.GONE);
            setCheckInCountAndToday();
        }
    }

    /**
     * Counts this habit's local check-ins on the selected day by type: completed feeds the habit
     * count, missed the note count and urged the urge count. Any non-zero total marks the day
     * valid and ticks the check-in task. The counter, graph points and graph are refreshed at the
     * end even when no habit is loaded.
     */
    void setCheckInCountAndToday() {
        if (!isAdded()) return;
        Log.i(TAG, "in set check in count and today, current habit is " + currentHabitGoal);
        if (currentHabitGoal != null) {
            Calendar cal = getDateFromHabitDaysAccordingToHabitIndex();
            if (cal != null) {
                Log.i(TAG, "date to get checkIn is " + Utilities.getDateTimeInHumanReadableFormat(cal.getTimeInMillis()));

                // The query window runs from the selected day's Calendar to the same instant one
                // day later.
                Calendar endCal = Calendar.getInstance();
                endCal.setTimeInMillis(cal.getTimeInMillis());
                endCal.add(Calendar.DAY_OF_MONTH, 1);
                List<CheckInsDatabase> list = DatabaseEditor.getInstance(getActivity()).getCheckInsBetweenDates(cal, endCal);
                int urgeCountTemp = 0;
                int habitCountTemp = 0;
                int noteCountTemp = 0;
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        CheckInsDatabase checkInsdb = list.get(i);
                        // Rows belonging to other habits in the same window are skipped.
                        if (checkInsdb.getHabitId() == currentHabitGoal.getId()) {
                            if (checkInsdb.getType() == CheckInsUtilities.CheckInType.COMPLETED_AT.ordinal()) {
                                habitCountTemp++;
                            } else if (checkInsdb.getType() == CheckInsUtilities.CheckInType.MISSED_AT.ordinal()) {
                                noteCountTemp++;
                            } else if (checkInsdb.getType() == CheckInsUtilities.CheckInType.URGED_AT.ordinal()) {
                                urgeCountTemp++;
                            }
                        }
                    }
                }

                if (urgeCountTemp > 0 || habitCountTemp > 0 || noteCountTemp > 0) {
                    Log.i(TAG, "going to validate day");
                    habitValidCircle.setBackgroundResource(R.drawable.home_checked);
                    if (dailyTasks.size() > 1 && dailyTaskAdapter != null) {
                        dailyTasks.get(0).setIsCompleted(true);
                        dailyTaskAdapter.notifyDataSetChanged();
                    }
                } else {
                    habitValidCircle.setBackgroundResource(R.drawable.home_unchecked);
                    if (dailyTasks.size() > 1 && dailyTaskAdapter != null) {
                        dailyTasks.get(0).setIsCompleted(false);
                        dailyTaskAdapter.notifyDataSetChanged();
                    }
                }
                // A zero count disables its minus button and dims it to half opacity, so a delete
                // can only be started for a type that has a check-in on this day.
                urgeCount = urgeCountTemp;
                if (urgeCountTemp > 0) {
                    urgesCountText.setText("" + urgeCountTemp);
                    urgeMinusBtn.setEnabled(true);
                    urgeMinusBtn.setAlpha(1f);
                } else {
                    urgesCountText.setText("0");
                    urgeMinusBtn.setEnabled(false);
                    urgeMinusBtn.setAlpha(.5f);
                }
                if (habitCountTemp > 0) {
                    habitCount.setText("" + habitCountTemp);
                    habitMinusBtn.setEnabled(true);
                    habitMinusBtn.setAlpha(1f);
                } else {
                    habitCount.setText("0");
                    habitMinusBtn.setEnabled(false);
                    habitMinusBtn.setAlpha(.5f);
                }
                if (noteCountTemp > 0) {
                    noteCountText.setText("" + noteCountTemp);
                    noteMinusBtn.setEnabled(true);
                    noteMinusBtn.setAlpha(1f);
                } else {
                    noteCountText.setText("0");
                    noteMinusBtn.setEnabled(false);
                    noteMinusBtn.setAlpha(.5f);
                }
            }
        }

        setDailyTaskPercentage();
        calculateZapCountAndPoints();
        setZapCountAndPoints();
    }

    /**
     * Returns the Calendar parsed from habitDays[habitIndex], or null when there are no days or
     * the index is past the end of the list.
     */
    private Calendar getDateFromHabitDaysAccordingToHabitIndex() {
        if (habitIndex < habitDays.size() && habitDays.size() > 0) {
            return Utilities.getDateForHabitDaysFormat(habitDays.get(habitIndex));
        }
        return null;
    }

    /**
     * Loads server check-ins between two instants formatted for the server. A non-empty reply is
     * counted by setUpCheckIns, and then the graph is recalculated from the local database. Empty
     * replies and failures leave the screen as it was.
     */
    private void getCheckInsFromAStartDate(final Calendar start, Calendar end) {
        if (!isAdded()) return;
        String startStr = Utilities.getStringForServerDateFormatWithSpaces(start.getTimeInMillis());
        String endStr = Utilities.getStringForServerDateFormatWithSpaces(end.getTimeInMillis());
        ApiFactory.getInstance().getChecksFromAndTo(
                Utilities.getAuthToken(getActivity()), startStr, endStr, "false",
                new Callback<List<CheckInPastDaysResponse>>() {
                    @Override
                    public void success(List<CheckInPastDaysResponse> list, Response response) {
                        if (list != null) {
                            if (list.size() > 0) {
                                setUpCheckIns(list);
                                calculateZapCountAndPoints();
                                setZapCountAndPoints();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

    /**
     * Classifies each server check-in by which timestamp is set: completed first, then urged, then
     * a note's skipped or missed time. The type starts as COMPLETED_AT, so an entry with none of
     * these, or a note with neither time, counts as a habit check-in. SKIPPED_AT is assigned but
     * counted in none of the three totals. Example: two completed, one urged and one missed note
     * give habit 2, urge 1, note 1.
     */
    void setUpCheckIns(List<CheckInPastDaysResponse> list) {
        int habitCheckInTemp = 0, noteCheckInTemp = 0, urgeCheckInTemp = 0;
        for (int i = 0; i < list.size(); i++) {
            CheckInPastDaysResponse checkIn = list.get(i);
            String completedAt = checkIn.getCompletedAt();
            String urgedAt = checkIn.getUrgedAt();
            String skippedAt = checkIn.getSkippedAt();
            String missedAt = checkIn.getMissedAt();
            CheckInsUtilities.CheckInType type = CheckInsUtilities.CheckInType.COMPLETED_AT;
            if (completedAt != null) {
                type = CheckInsUtilities.CheckInType.COMPLETED_AT;
            } else if (urgedAt != null) {
                type = CheckInsUtilities.CheckInType.URGED_AT;
            } else if (checkIn.getNote() != null) {
                if (skippedAt != null) {
                    type = CheckInsUtilities.CheckInType.SKIPPED_AT;
                } else if (missedAt != null) {
                    type = CheckInsUtilities.CheckInType.MISSED_AT;
                }
            }

            if (type.ordinal() == CheckInsUtilities.CheckInType.COMPLETED_AT.ordinal()) {
                habitCheckInTemp++;
            } else if (type.ordinal() == CheckInsUtilities.CheckInType.MISSED_AT.ordinal()) {
                noteCheckInTemp++;
            } else if (type.ordinal() == CheckInsUtilities.CheckInType.URGED_AT.ordinal()) {
                urgeCheckInTemp++;
            }
        }

        // Applies the same day-valid, count and minus-button rules as setCheckInCountAndToday, but
        // to the server totals, and leaves urgeCount untouched.
        if (urgeCheckInTemp > 0 || habitCheckInTemp > 0 || noteCheckInTemp > 0) {
            Log.i(TAG, "going to validate day");
            habitValidCircle.setBackgroundResource(R.drawable.home_checked);
            if (dailyTasks.size() > 1 && dailyTaskAdapter != null) {
                dailyTasks.get(0).setIsCompleted(true);
                dailyTaskAdapter.notifyDataSetChanged();
            }
        } else {
            habitValidCircle.setBackgroundResource(R.drawable.home_unchecked);
            if (dailyTasks.size() > 1 && dailyTaskAdapter != null) {
                dailyTasks.get(0).setIsCompleted(false);
                dailyTaskAdapter.notifyDataSetChanged();
            }
        }
        if (urgeCheckInTemp > 0) {
            urgesCountText.setText("" + urgeCheckInTemp);
            urgeMinusBtn.setEnabled(true);
            urgeMinusBtn.setAlpha(1f);
        } else {
            urgesCountText.setText("0");
            urgeMinusBtn.setEnabled(false);
            urgeMinusBtn.setAlpha(.5f);
        }
        if (habitCheckInTemp > 0) {
            habitCount.setText("" + habitCheckInTemp);
            habitMinusBtn.setEnabled(true);
            habitMinusBtn.setAlpha(1f);
        } else {
            habitCount.setText("0");
            habitMinusBtn.setEnabled(false);
            habitMinusBtn.setAlpha(.5f);
        }
        if (noteCheckInTemp > 0) {
            noteCountText.setText("" + noteCheckInTemp);
            noteMinusBtn.setEnabled(true);
            noteMinusBtn.setAlpha(1f);
        } else {
            noteCountText.setText("0");
            noteMinusBtn.setEnabled(false);
            noteMinusBtn.setAlpha(.5f);
        }

        setDailyTaskPercentage();
    }

    /**
     * Shows completed/total and moves the seek bar to the completed count. Example: check-in and
     * photo done out of three tasks shows "2/3" with progress 2.
     */
    void setDailyTaskPercentage() {
        int size = 0;

        for (int i = 0; i < dailyTasks.size(); i++) {
            if (dailyTasks.get(i).getIsCompleted()) {
                size++;
            }
        }
        percentageDailyTask.setText(size + "/" + dailyTasks.size());
        // update task bar progress
        dailyTaskSeekBar.setProgress(size);
    }

    /**
     * Builds one HTML string from four coloured spans. Example: current 3 and best 10 read "3 day
     * streak 10 day best streak". Null streaks make the text INVISIBLE, so it keeps its space in
     * the layout.
     */
    void setHabitProgressText(Streaks streaks) {
        if (streaks != null) {
            String currentStreak = FragmentDashboard.getColoredSpanned(String.valueOf(streaks.getCurrentStreak()), "#55FFFFFF");
            String daysStreakString = FragmentDashboard.getColoredSpanned(" day streak ", "#E6FFFFFF");

            String bestStreak = FragmentDashboard.getColoredSpanned(String.valueOf(streaks.getBestStreak()), "#55FFFFFF");
            String daysStreakString2 = FragmentDashboard.getColoredSpanned(" day best streak", "#E6FFFFFF");
            habitProgressText.setVisibility(View.VISIBLE);
            habitProgressText.setText(Html.fromHtml(currentStreak + daysStreakString + bestStreak + daysStreakString2));
        } else {
            habitProgressText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Replaces the cached media with the event's list and re-marks the photo and video tasks for
     * the selected day.
     */
    @Subscribe
    public void onPictureUpload(OnUploadPictureEvent event) {
        if (!isAdded()) return;
        Log.i(TAG, "on picture upload, got array size " + event.getMidiaResponses().size());
        dailyPicturesArray = event.getMidiaResponses();
        setTakeAPicCheckMark();
    }

    /**
     * Rebuilds the screen after all data is deleted: this instance is popped and a fresh one is
     * pushed with the same arguments, which fetches the habit again.
     */
    @Subscribe
    public void onDeleteAllData(DeleteAllDataEvent event) {
        Log.i(TAG, "going to pop from delete all data");
        pop();
        push(new OnlineHabitModuleFragment(), getArguments());
    }

    /**
     * Keeps media sent on the selected day, matched by year and day of year. Items described as
     * daily videos go to the video list and all others to the photo list. Task 1 is ticked if any
     * photo exists and task 2 if any video exists. The list is empty or holds all three tasks, so
     * the size check also covers index 2.
     */
    void setTakeAPicCheckMark() {
        if (dailyPicturesArray != null) {
            Calendar cal = getDateFromHabitDaysAccordingToHabitIndex();
            List<MidiaResponse> tempList = new ArrayList<>();
            List<MidiaResponse> tempListVideos = new ArrayList<>();
            for (int i = 0; i < dailyPicturesArray.size(); i++) {
                MidiaResponse midiaResponse = dailyPicturesArray.get(i);
                Calendar cal2 = Utilities.getDateForDailyPictureString(midiaResponse.getSentAt());
                if (cal != null && cal.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)) {
                    if (midiaResponse.getDescription().equals("Habit Daily Video")) {
                        tempListVideos.add(midiaResponse);
                    } else {
                        tempList.add(midiaResponse);
                    }
                }
            }

            if (dailyTasks.size() > 1 && dailyTaskAdapter != null) {
                if(tempList.size() > 0){
                    dailyTasks.get(1).setIsCompleted(true);
                }
                else{
                    dailyTasks.get(1).setIsCompleted(false);
                }
                if(tempListVideos.size() > 0){
                    dailyTasks.get(2).setIsCompleted(true);
                }
                else{
                    dailyTasks.get(2).setIsCompleted(false);
                }
                dailyTaskAdapter.notifyDataSetChanged();
            }


            setDailyTaskPercentage();
        }
    }

    /**
     * Computes the graph points on a new thread and posts only the drawing back to the UI thread.
     * The post is skipped if the fragment is detached by then.
     */
    void runInBackgroundActivityGraph() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                calculateZapCountAndPoints();
                if (isAdded())
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setZapCountAndPoints();
                        }
                    });
            }
        }).start();
    }

    /**
     * Shrinks the centre number for wide values: 1000 and up gets text size 40, and 100 to 999
     * gets 55. Below 100 the current size is kept. A new CircleView is built each time from the
     * points, the selected index and the day count, replacing the previous one once it exists.
     */
    void setZapCountAndPoints() {
        if (isAdded()) {
            if (urgeCount >= 1000) {
                zapCountText.setTextSize(40);
            } else if (urgeCount >= 100) {
                zapCountText.setTextSize(55);
            }
            zapCountText.setText("" + urgeCount);
            if (circleView != null)
                activityGraph.removeAllViews();
            circleView = new CircleView(getActivity(), zapPoints, habitIndex, habitDays.size());
            activityGraph.addView(circleView);
        }
    }


    /**
     * Turns this habit's local check-ins on the selected day into graph points placed by time of
     * day, one type per kind. Each kind is included only if its daily-graph preference is on. It
     * also sets the date labels, the day number and the remaining-time line, and shows the
     * check-in panel when allowed. With no selected day, only the clearing of the points happens.
     */
    void calculateZapCountAndPoints() {
        if (!isAdded()) return;
        zapPoints.clear();
        Calendar cal = getDateFromHabitDaysAccordingToHabitIndex();

        if (cal != null) {
            Log.i(TAG, "date to get checkIn is " + Utilities.getDateTimeInHumanReadableFormat(cal.getTimeInMillis()));
            Calendar endCal = Calendar.getInstance();
            endCal.setTimeInMillis(cal.getTimeInMillis());
            endCal.add(Calendar.DAY_OF_MONTH, 1);
            List<CheckInsDatabase> list = DatabaseEditor.getInstance(getActivity()).getCheckInsBetweenDates(cal, endCal);
            Log.i(TAG, "check in list sizeis " + list.size());
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    CheckInsDatabase checkInsdb = list.get(i);
                    if (checkInsdb.getHabitId() == habitId) {
                        // Example: an update at 06:00 is 21600 seconds after midnight, and 21600 /
                        // 86400 × 360 = 90 degrees; 18:00 gives 270.
                        double seconds = Utilities.secondsSinceMidNight(checkInsdb.getUpdatedAt());
                        // position on the daily circle, in degrees
                        double angleForDrawingPoint = seconds / 86400d * 360d;
                        if (checkInsdb.getType() == CheckInsUtilities.CheckInType.COMPLETED_AT.ordinal()) {
                            if (Utilities.getDailyGraphIsHabitOn(getActivity()))
                                zapPoints.add(new HabitGraphModel(angleForDrawingPoint, HabitGraphModel.circleType.CHECK_IN_TYPE.ordinal()));
                        } else if (checkInsdb.getType() == CheckInsUtilities.CheckInType.MISSED_AT.ordinal()) {
                            if (Utilities.getDailyGraphIsNoteOn(getActivity()))
                                zapPoints.add(new HabitGraphModel(angleForDrawingPoint, HabitGraphModel.circleType.NOTE_TYPE.ordinal()));
                        } else if (checkInsdb.getType() == CheckInsUtilities.CheckInType.URGED_AT.ordinal()) {
                            if (Utilities.getDailyGraphIsUrgeOn(getActivity()))
                                zapPoints.add(new HabitGraphModel(angleForDrawingPoint, HabitGraphModel.circleType.URGE_TYPE.ordinal()));
                        }
                    }
                }
            }
            setHabitGraphDate(getDateFromHabitDaysAccordingToHabitIndex().getTime());
            checkHabitDayValidation();
            if (currentHabitGoal != null && Utilities.checkIfShouldShowLanrarexThings(getActivity())) {
                checkInPanel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Writes the upper-cased weekday, the short month name and the two-digit day, separated by
     * spaces, to both date labels.
     */
    void setHabitGraphDate(Date date) {
        String dayOfTheWeek = (String) DateFormat.format("EEEE", date);// Thursday
        String month = (String) DateFormat.format("MMM", date);// Jun
        String day = (String) DateFormat.format("dd", date);// 20
        String s = dayOfTheWeek.toUpperCase() + " " + month + " " + day;
        Log.i(TAG, "current session date is " + s);
        habitDateText.setText(s);
        habitDateCalender.setText(s);
    }

    /**
     * Shows "Day n" with n = habitIndex + 1 once a habit and its days are loaded; for example
     * habitIndex 6 shows "Day 7". The remaining-time line appears only while the last day is
     * selected.
     */
    void checkHabitDayValidation() {
        if (currentHabitGoal != null && habitDaysTillToday != -1) {
            int dayNumber = habitIndex + 1;
            habitDayText.setText("Day " + dayNumber);
            Log.i(TAG, "day number is  " + ++dayNumber);
        }
        if (habitIndex == habitDays.size() - 1) {
            timeRemainingInDayEnd.setVisibility(View.VISIBLE);
            setTimeRemainingInDayEnd();
        } else {
            timeRemainingInDayEnd.setVisibility(View.GONE);
        }
    }

    /**
     * Measures from now to the start of the day after the selected habit day and shows the result
     * formatted by Utilities.getTimeRemaining.
     */
    private void setTimeRemainingInDayEnd() {
        if (!isAdded()) return;
        if (habitDays.size() > 0 && habitDays.size() > habitIndex) {
            Calendar habitTillDayCal = Utilities.getDateForHabitDaysFormat(habitDays.get(habitIndex));
            habitTillDayCal.add(Calendar.DAY_OF_MONTH, 1);
            Calendar currentCal = Calendar.getInstance();
            String timeRemaining = Utilities.getTimeRemaining(currentCal, habitTillDayCal, getActivity());
            timeRemainingInDayEnd.setText(timeRemaining);
        }
    }

    /**
     * Builds one calendar item per habit day, with only the last day given true as the fourth
     * CalenderItem argument. It then installs a new adapter, adds both dividers and scrolls to the
     * selected day.
     */
    private void setCalenderView() {
        if (!isAdded()) return;
        List<CalenderItem> items = new ArrayList<>();
        for (int i = 0; i < habitDays.size(); i++) {
            if (i == habitDays.size() - 1) {
                CalenderItem item = new CalenderItem(habitDays.get(i), null, false, true);
                items.add(item);
            } else {
                CalenderItem item = new CalenderItem(habitDays.get(i), null, false, false);
                items.add(item);
            }
        }
        mAdapterCalendar = new com.lanrarex.breakingbadhabits.adapter.CalenderRecyclerViewAdapter(items, getActivity());
        calenderView.setAdapter(mAdapterCalendar);
        calenderView.addItemDecoration(new SimpleTransparentDividerItemDecoration(getResources()));
        calenderView.addItemDecoration(itemDecoration);
        calenderView.scrollToPosition(habitIndex);
        ((com.lanrarex.breakingbadhabits.adapter.CalenderRecyclerViewAdapter) mAdapterCalendar).setOnItemClickListener(new com.lanrarex.breakingbadhabits.adapter.CalenderRecyclerViewAdapter.MyClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped day becomes the selection. It is logged to analytics with its day
                // string, and every day-dependent part is redrawn through
                // refreshDataOnHabitIndexChange.
                habitIndex = position;
                Log.i(TAG, "habit index is " + habitIndex);
                if (habitIndex < habitDays.size()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("day", habitDays.get(habitIndex));
                    FirebaseAnalytics.getInstance(getActivity()).logEvent("Home_Habit_DateChanged", bundle);
                }
                refreshDataOnHabitIndexChange();
            }
        });
    }

    /**
     * Toggles the calendar strip. An open strip slides up and is set GONE only when the animation
     * ends, so the slide stays visible. A closed strip slides down and shows at once, but only
     * when there are days to show.
     */
    @OnClick(R.id.calenderOpenArrow)
    void openCloseCalender() {
        if (calenderViewLayout.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_calender);
            calenderViewLayout.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    calenderViewLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            if (habitDays.size() > 0) {
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_calender);
                calenderViewLayout.startAnimation(animation);
                calenderViewLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Redraws everything tied to the selected day, but only with a habit loaded and a selection
     * inside the known days. Past days keep their layout space and hide all six plus and minus
     * buttons, so check-ins are added or removed only on the latest day.
     */
    void refreshDataOnHabitIndexChange() {
        if (currentHabitGoal != null) {
            if (habitIndex < habitDaysTillToday) {
                // the controls are only shown for the latest day
                if (habitIndex == habitDaysTillToday - 1) {
                    urgeMinusBtn.setVisibility(View.VISIBLE);
                    urgePlusBtn.setVisibility(View.VISIBLE);
                    habitMinusBtn.setVisibility(View.VISIBLE);
                    habitPlusBtn.setVisibility(View.VISIBLE);
                    noteMinusBtn.setVisibility(View.VISIBLE);
                    notePlusBtn.setVisibility(View.VISIBLE);
                } else {
                    urgeMinusBtn.setVisibility(View.INVISIBLE);
                    urgePlusBtn.setVisibility(View.INVISIBLE);
                    habitMinusBtn.setVisibility(View.INVISIBLE);
                    habitPlusBtn.setVisibility(View.INVISIBLE);
                    noteMinusBtn.setVisibility(View.INVISIBLE);
                    notePlusBtn.setVisibility(View.INVISIBLE);
                }
                checkHabitDayValidation();
                calculateZapCountAndPoints();
                setZapCountAndPoints();
                setCheckInCountAndToday();
                setTakeAPicCheckMark();
            }
        }
    }

    /**
     * Deletes the most recent local note (MISSED_AT) check-in of this habit in the selected day's
     * window, by its id; nothing happens when none exists. The day string is parsed here with
     * convertStrToDateCheckIns, not with the parser used for counting.
     */
    @OnClick(R.id.noteMinusBtn)
    void noteMinusClicked() {
        Log.i(TAG, "clikced");
        Calendar cal = Utilities.convertStrToDateCheckIns(habitDays.get(habitIndex));
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(cal.getTimeInMillis());
        endCal.add(Calendar.DAY_OF_MONTH, 1);
        CheckInsDatabase checkInsDatabase = DatabaseEditor.getInstance(getActivity())
                .getLastCheckInWithType(CheckInsUtilities.CheckInType.MISSED_AT.ordinal(), cal, endCal, habitId);
        if (checkInsDatabase != null) {
            deleteCheckIn(checkInsDatabase.getId());
        }
    }

    /**
     * The visible progress bar doubles as a busy flag, so a second tap cannot post while a
     * check-in or delete is in flight. On success the volts banner shows if present, an optional
     * remote zap is fired, and check-ins are fetched from the server again. An unsuccessful reply
     * only shows its notice as a toast.
     */
    @OnClick(R.id.urgeBtn)
    void urgeBtn() {
        if (progressBar.getVisibility() != View.VISIBLE) {
            if (habitId != -100) {
                progressBar.setVisibility(View.VISIBLE);
                HabitCheckIns habitCheckIns = new HabitCheckIns(String.valueOf(habitId), "urged");
                HabitGoalCheckInParam habitGoalCheckInParam = new HabitGoalCheckInParam(habitCheckIns);
                ApiFactory.getInstance().habitGoalCheckIn(habitGoalCheckInParam, new Callback<HabitCheckInResponse>() {
                    @Override
                    public void success(HabitCheckInResponse habitCheckInResponse, Response response) {
                        // The spinner is hidden before the isAdded check, so it is reset even if
                        // the fragment has already left.
                        progressBar.setVisibility(View.GONE);
                        if (!isAdded())
                            return;
                        if (habitCheckInResponse.getSuccess()) {
                            if (habitCheckInResponse.getVolts() != null) {
                                Volts volts = habitCheckInResponse.getVolts();
                                Utilities.showVoltsBanner(volts.getReason(), volts.getVolts(), getActivity());
                            }
                            Toast.makeText(getActivity(), getString(R.string.checked_in), Toast.LENGTH_SHORT).show();
                            if (Utilities.getZapOnUrgeTap(getActivity())) {

                                // The zap is first logged to the local database with the current
                                // time, then sent through the device service, and then the
                                // stimulus logs are synced to the server.
                                Date saveNow = new Date();
                                DatabaseEditor.getInstance(getActivity()).insertZapLogValue(getActivity(), saveNow.getTime(), 1, Utilities.getZapRemoteValue(getActivity()), "zap_type_remote", 0);
                                ServiceCallbackRegistrar.getInstance().takeAction(1, 1, 640, 640, Utilities.getZapRemoteValue(getActivity()), false);
                                LoggingUtilities.syncStimuliLogsToServer(getActivity(), false);

                            }
                            CheckInsUtilities.getCheckInsFromServer(getActivity(), false);
                        } else {
                            if (habitCheckInResponse.getNotice() != null) {
                                Toast.makeText(getActivity(), "" + habitCheckInResponse.getNotice(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressBar.setVisibility(View.GONE);
                        if (!isAdded())
                            return;
                        Toast.makeText(getActivity(), "Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();

                    }
                });


            } else {
                Toast.makeText(getActivity(), "Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same flow as noteMinusClicked, applied to the latest urge check-in of the selected day.
     */
    @OnClick(R.id.urgeMinusBtn)
    void urgesMinusClicked() {
        Log.i(TAG, "clikced");
        Calendar cal = Utilities.convertStrToDateCheckIns(habitDays.get(habitIndex));
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(cal.getTimeInMillis());
        endCal.add(Calendar.DAY_OF_MONTH, 1);
        CheckInsDatabase checkInsDatabase = DatabaseEditor.getInstance(getActivity())
                .getLastCheckInWithType(CheckInsUtilities.CheckInType.URGED_AT.ordinal(), cal, endCal, habitId);
        if (checkInsDatabase != null) {
            deleteCheckIn(checkInsDatabase.getId());
        }
    }

    /**
     * Sends a one-item batch delete for the check-in id. On success a server re-fetch is scheduled
     * two seconds later through startSyncCall, and on failure an error toast shows. If the
     * fragment is detached before the reply arrives, the spinner stays as it is.
     */
    void deleteCheckIn(int id) {
        progressBar.setVisibility(View.VISIBLE);
        List<Integer> idsList = new ArrayList<>();
        idsList.add(id);
        DeleteCheckInsTargets checkInsTargets = new DeleteCheckInsTargets(idsList);
        BatchDeleteParam batchDeleteParam = new BatchDeleteParam(Utilities.getAuthToken(getActivity()), checkInsTargets);
        ApiFactory.getInstance().batchDeleteCheckIns(batchDeleteParam, new Callback<List<CheckInPastDaysResponse>>() {
            @Override
            public void success(List<CheckInPastDaysResponse> checkInPastDaysResponses, Response response) {
                if (!isAdded())
                    return;
                Toast.makeText(getActivity(), "Deleted!", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                startSyncCall();
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded())
                    return;
                progressBar.setVisibility(View.GONE);
                Utilities.showErrorToast(getActivity());
            }
        });
    }

    /**
     * Same flow as noteMinusClicked, applied to the latest completed check-in of the selected day.
     */
    @OnClick(R.id.habitMinusBtn)
    void habitMinusClicked() {
        Log.i(TAG, "clikced");
        Calendar cal = Utilities.convertStrToDateCheckIns(habitDays.get(habitIndex));
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(cal.getTimeInMillis());
        endCal.add(Calendar.DAY_OF_MONTH, 1);
        CheckInsDatabase checkInsDatabase = DatabaseEditor.getInstance(getActivity())
                .getLastCheckInWithType(CheckInsUtilities.CheckInType.COMPLETED_AT.ordinal(), cal, endCal, habitId);
        if (checkInsDatabase != null) {
            deleteCheckIn(checkInsDatabase.getId());
        }
    }

    /**
     * Opens the note dialog, but only while no request is running. The add button turns yellow
     * once there is text and gray when the field is empty, and adding empty text only shows a
     * toast. Add posts the note. Both add and cancel close the dialog and remove any blur from its
     * mask.
     */
    @OnClick(R.id.noteBtn)
    void openNote() {
        if (progressBar.getVisibility() != View.VISIBLE) {
            final Dialog dialog = new Dialog(getActivity(), R.style.PauseDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.note_dialog);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            TextView title = (TextView) dialog.findViewById(R.id.title);
            final EditText editText = (EditText) dialog.findViewById(R.id.editText);
            final RelativeLayout blurryMask = (RelativeLayout) dialog.findViewById(R.id.blurry_mask);
            final Button addButton = (Button) dialog.findViewById(R.id.add);
            Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (editText.getText().toString().equals("")) {
                        addButton.setBackgroundResource(R.drawable.gray_rounded_background);
                    } else {
                        addButton.setBackgroundResource(R.drawable.yellow_rounded_background_filled);
                    }
                }
            });
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editText.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), "Please write something first.", Toast.LENGTH_SHORT).show();
                    } else {
                        addNote(editText.getText().toString());
                        dialog.dismiss();
                        Blurry.delete(blurryMask);
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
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
     * Waits two seconds on the main looper, then re-fetches check-ins with the second argument
     * true. The isAdded check applies when the task is scheduled, not when it runs.
     */
    private void startSyncCall() {
        if (!isAdded())
            return;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CheckInsUtilities.getCheckInsFromServer(getActivity(), true);
            }
        }, 2000);
    }

    /**
     * Posts the text as a "missed" check-in, which this screen counts as a note. Like the other
     * check-ins it needs a loaded habitId. On success it logs an analytics event, shows any volts
     * banner and re-fetches check-ins.
     */
    void addNote(String keyword) {
        if (habitId != -100) {
            progressBar.setVisibility(View.VISIBLE);
            HabitCheckIns habitCheckIns = new HabitCheckIns(String.valueOf(habitId), "missed", keyword);
            HabitGoalCheckInParam habitGoalCheckInParam = new HabitGoalCheckInParam(habitCheckIns);
            ApiFactory.getInstance().habitGoalCheckIn(habitGoalCheckInParam, new Callback<HabitCheckInResponse>() {
                @Override
                public void success(HabitCheckInResponse habitCheckInResponse, Response response) {
                    progressBar.setVisibility(View.GONE);
                    if (!isAdded())
                        return;
                    if (habitCheckInResponse.getSuccess()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("habit", Utilities.getCurrentHabitName(getActivity()));
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("TrackingPanel_Added_Note", bundle);
                        if (habitCheckInResponse.getVolts() != null) {
                            Volts volts = habitCheckInResponse.getVolts();
                            Utilities.showVoltsBanner(volts.getReason(), volts.getVolts(), getActivity());
                        }
                        Toast.makeText(getActivity(), "" + getString(R.string.saved_string), Toast.LENGTH_SHORT).show();
                        CheckInsUtilities.getCheckInsFromServer(getActivity(), false);
                    } else {
                        if (habitCheckInResponse.getNotice() != null) {
                            Toast.makeText(getActivity(), "" + habitCheckInResponse.getNotice(), Toast.LENGTH_SHORT).show();
                        }
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    progressBar.setVisibility(View.GONE);
                    if (!isAdded())
                        return;
                    Toast.makeText(getActivity(), "Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();

                }
            });

        } else {
            Toast.makeText(getActivity(), "Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as urgeBtn, but with a "completed" check-in and the habit zap preference; it also
     * logs an analytics event with the current habit name.
     */
    @OnClick(R.id.habitBtn)
    void habitCheckIn() {
        if (progressBar.getVisibility() != View.VISIBLE) {
            if (habitId != -100) {
                progressBar.setVisibility(View.VISIBLE);
                HabitCheckIns habitCheckIns = new HabitCheckIns(String.valueOf(habitId), "completed");
                HabitGoalCheckInParam habitGoalCheckInParam = new HabitGoalCheckInParam(habitCheckIns);
                ApiFactory.getInstance().habitGoalCheckIn(habitGoalCheckInParam, new Callback<HabitCheckInResponse>() {
                    @Override
                    public void success(HabitCheckInResponse habitCheckInResponse, Response response) {
                        progressBar.setVisibility(View.GONE);
                        if (!isAdded())
                            return;
                        if (habitCheckInResponse.getSuccess()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("habit", Utilities.getCurrentHabitName(getActivity()));
                            FirebaseAnalytics.getInstance(getActivity()).logEvent("TrackingPanel_Added_Habit", bundle);
                            if (habitCheckInResponse.getVolts() != null) {
                                Volts volts = habitCheckInResponse.getVolts();
                                Utilities.showVoltsBanner(volts.getReason(), volts.getVolts(), getActivity());
                            }
                            Toast.makeText(getActivity(), getString(R.string.checked_in), Toast.LENGTH_SHORT).show();
                            if (Utilities.getZapOnHabitTap(getActivity())) {

                                Date saveNow = new Date();
                                DatabaseEditor.getInstance(getActivity()).insertZapLogValue(getActivity(), saveNow.getTime(), 1, Utilities.getZapRemoteValue(getActivity()), "zap_type_remote", 0);
                                ServiceCallbackRegistrar.getInstance().takeAction(1, 1, 640, 640, Utilities.getZapRemoteValue(getActivity()), false);
                                LoggingUtilities.syncStimuliLogsToServer(getActivity(), false);

                            }
                            CheckInsUtilities.getCheckInsFromServer(getActivity(), false);
                        } else {
                            if (habitCheckInResponse.getNotice() != null) {
                                Toast.makeText(getActivity(), "" + habitCheckInResponse.getNotice(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressBar.setVisibility(View.GONE);
                        if (!isAdded())
                            return;
                        Toast.makeText(getActivity(), "Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(getActivity(), "Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume and unregistered in onPause; the EventBus registration made in
        // onCreateView is undone in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverUpdateCheckIn, new IntentFilter("broadcast_update_checkIns"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverUpdateCheckIn);
    }

    /**
     * Ends the EventBus registration made in onCreateView and removes the broadcast receiver as
     * well.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverUpdateCheckIn);
    }

    /**
     * Each "broadcast_update_checkIns" broadcast received while resumed moves the selection back
     * to the latest day, then recounts and redraws it from the local database. Only the counts and
     * the graph are refreshed; the visibility of the day buttons is not recomputed.
     */
    private BroadcastReceiver mMessageReceiverUpdateCheckIn = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "in sleep tracking switch update  receiver");
            habitIndex = habitDays.size() - 1;
            setCheckInCountAndToday();
            calculateZapCountAndPoints();
            setZapCountAndPoints();
        }
    };

    /**
     * Hands the selection, a copy of the days, the habit id and the habit name to the journal
     * screen.
     */
    @OnClick(R.id.journalPanel)
    void openJournalDetail() {
        Bundle b = new Bundle();
        b.putInt("habitIndex", habitIndex);
        b.putStringArrayList("daysList", new ArrayList<>(habitDays));
        b.putInt("habitId", habitId);
        b.putString("habitName", currentHabitGoal.getName());
        push(new JournalFragment(), b);
    }

    /**
     * Opens the daily trend screen on the selected day, with a flag marking that it was opened
     * from this module.
     */
    @OnClick(R.id.dailyTrendViewAll)
    void openDailyTrendDetial() {
        Bundle b = new Bundle();
        b.putInt("habitIndex", habitIndex);
        b.putInt("habitId", habitId);
        b.putBoolean("isFromHabitModule", true);
        b.putStringArrayList("daysList", new ArrayList<>(habitDays));
        push(new DailyTrendFragment(), b);
    }
}
