/*
 * Shows a coaching challenge's results as a scrollable list of rounds under a header that holds
 * summary totals and a month calendar. Loading starts in onCreateView and again on each
 * UpdateStatsEvent. The challenge list is fetched first, and the first challenge's id then drives
 * two parallel requests: one for the displayed month's iterations and commitments, and one for the
 * commitment settings. The iterations response fills the list and, on first load, builds the
 * header, whose post-layout callback fills the summary and calendar; the settings response fills
 * the summary once the header exists, so either response may arrive first. Arrow taps move
 * currentMonth and fetch that month again, and both adapters join the shared iteration and
 * commitment lists by iteration id.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Coaching;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanrarex.breakingbadhabits.LatoLightTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.RoutineIteration;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CommitmentIterationResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CommitmentSetting;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CommitmentSettingsResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CommitmentsRoutine;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.RoutineChallenge;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.RoutineChallengeResponse;
import com.lanrarex.breakingbadhabits.model.event.UpdateStatsEvent;
import com.lanrarex.breakingbadhabits.ui.MessageDialog;
import com.lanrarex.breakingbadhabits.ui.fragments.ChildStackFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine.StatsMorningRoutineFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine.StatsMorningRoutineFragment.CalenderModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fragment state lives in fields shared by the network callbacks and both adapters; listHeaderView
 * stays null until setUpHeader runs and doubles as the flag telling each response whether the
 * summary and calendar views exist yet.
 */
public class CoachingStatsFragments extends ChildStackFragment {
    private static final String TAG = "statesCoaching";
    /**
     * Recreated on every iterations response around the newly sorted list.
     */
    ResultAdapter adapter;
    /**
     * Summary totals; null until the settings request succeeds, and every caller of
     * calculateSummary checks it first because that method dereferences it.
     */
    CommitmentSetting mCommitmentSetting;
    GridView calenderGridView;
    ImageView calenderLeftArrow;
    ImageView calenderRightArrow;
    LatoMediumTextView highestStreakText;
    boolean isMorningRoutine;
    LinearLayout listHeaderView;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    RelativeLayout mainCalenderLayout;
    LatoRegularTextView monthYearText;
    LatoMediumTextView myVoltsText;
    /**
     * Commitments for the displayed month, matched to iterations by iteration id in
     * getCommitmentForIteration; each iterations response replaces the list rather than merging
     * into it.
     */
    List<CommitmentsRoutine> mCommitmentsRoutines = new ArrayList();
    /**
     * Only the first entry's id is used by the follow-up settings and iterations requests.
     */
    List<RoutineChallenge> mRoutineChallengeList = new ArrayList();
    /**
     * Sorted newest first after loading; ResultAdapter holds this same list, while GridAdapter
     * reads the field directly on each lookup.
     */
    List<RoutineIteration> mRoutineIterationList = new ArrayList();
    @BindView(R.id.resultList)
    ListView resultListView;
    LatoMediumTextView roundsWonText;
    LatoMediumTextView totalRoundsText;
    LatoMediumTextView wonVoltsText;
    /**
     * Month on display; only the month is stepped after onCreateView, so formatting it as MM-yyyy
     * identifies the month to request and to check responses against.
     */
    Calendar currentMonth = Calendar.getInstance();
    /**
     * Width in pixels of the calendar container, read once after layout; each calendar cell takes
     * a seventh of it.
     */
    float calenderWidth = 0.0f;

    /**
     * Binds one row per iteration, joining it to its commitment to show the outcome, the volt
     * amount and the date.
     */
    public class ResultAdapter extends ArrayAdapter<RoutineIteration> {
        View firstElement = null;
        int layoutResourceId;
        Context mContext;
        List<RoutineIteration> data = null;

        public ResultAdapter(Context context, int layoutResourceId, List<RoutineIteration> data) {
            super(context, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.mContext = context;
            this.data = data;
        }

        /**
         * Reuses a recycled row when given one, otherwise inflates the row layout; the texts are
         * set again on each call, so a recycled row shows the iteration at the new position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(this.layoutResourceId, parent, false);
            }
            final RoutineIteration iteration = data.get(position);
            LatoRegularTextView typeText = (LatoRegularTextView) convertView.findViewById(R.id.typeText);
            LatoRegularTextView amountText = (LatoRegularTextView) convertView.findViewById(R.id.amounText);
            ImageView voltIcon = (ImageView) convertView.findViewById(R.id.voltIcon);
            LatoRegularTextView dateText = (LatoRegularTextView) convertView.findViewById(R.id.dateText_);
            LatoLightTextView totalPot = (LatoLightTextView) convertView.findViewById(R.id.totalPot);
            LatoLightTextView totalPlayers = (LatoLightTextView) convertView.findViewById(R.id.totalPlayers);
            LinearLayout player_info = (LinearLayout) convertView.findViewById(R.id.extendedLayoutMain);
            RelativeLayout main = (RelativeLayout) convertView.findViewById(R.id.main);
            ImageView infoImage = (ImageView) convertView.findViewById(R.id.infoIcon);
            // Null when no commitment in the current list has this iteration's id; the click
            // handler then does nothing and the row reads Unknown with an amount of 0.
            final CommitmentsRoutine commitmentsRoutine = getCommitmentForIteration(iteration.getId());
            main.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (commitmentsRoutine == null) {
                        return;
                    }
                    int earnedVolts = commitmentsRoutine.getEarnedVolts();
                    Boolean isWin = commitmentsRoutine.isWin();
                    String msg = "";
                    // A won round with positive earned volts needs no explanation, so the tap is
                    // ignored.
                    if (isWin != null && isWin.booleanValue() && earnedVolts > 0) {
                        return;
                    }
                    // A lost round fails this check too, so only a pending result (null) or a win
                    // with zero or negative earned volts opens a dialog; these are exactly the
                    // cases in which the row shows its info icon.
                    if (isWin == null || isWin.booleanValue()) {
                        if (isWin == null) {
                            msg = "Thanks for participating in the challenge. We Will announce the results soon.";
                        } else if (isWin.booleanValue()) {
                            msg = "Thanks for participating and completing the challenge. We Will announce your winning soon.";
                        }
                        // Builds the message dialog with an empty title; its Okay button only
                        // dismisses it.
                        final MessageDialog messageDialog = new MessageDialog(getActivity());
                        messageDialog.setValues("", msg);
                        messageDialog.setSubmitButton(new View.OnClickListener() {
                            public void onClick(View v) {
                                messageDialog.dismiss();
                            }
                        });
                        messageDialog.create();
                        messageDialog.setPositiveBtnText("Okay");
                    }
                }
            });
            if (commitmentsRoutine == null) {
                typeText.setText("Unknown");
                amountText.setText("0");
            } else {
                // Total is stake plus winnings: volts 50 and earned 30 show +80 on a win, and a
                // loss with volts 50 and earned 0 shows -50.
                int total = commitmentsRoutine.getEarnedVolts() + commitmentsRoutine.getVolts();
                int earned_volts = commitmentsRoutine.getEarnedVolts();
                Boolean isWin = commitmentsRoutine.isWin();
                if (isWin != null && isWin.booleanValue() && earned_volts > 0) {
                    infoImage.setVisibility(View.GONE);
                    amountText.setText("+" + total);
                    typeText.setText("WON");
                    amountText.setTextColor(CoachingStatsFragments.this.getResources().getColor(R.color.gratitude_green_shade));
                    voltIcon.setBackgroundResource(R.drawable.green_volt_icon);
                } else if (isWin != null && !isWin.booleanValue()) {
                    infoImage.setVisibility(View.GONE);
                    amountText.setText("-" + total);
                    typeText.setText("LOST");
                    amountText.setTextColor(CoachingStatsFragments.this.getResources().getColor(R.color.gratitude_pink_shade));
                    voltIcon.setBackgroundResource(R.drawable.red_volt_icon);
                } else if (isWin == null || !isWin.booleanValue() || earned_volts != 0) {
                    infoImage.setVisibility(View.VISIBLE);
                    amountText.setText("-" + total);
                    typeText.setText("BET");
                    amountText.setTextColor(CoachingStatsFragments.this.getResources().getColor(R.color.black));
                    voltIcon.setBackgroundResource(R.drawable.tiny_volt_icon);
                } else {
                    infoImage.setVisibility(View.VISIBLE);
                    amountText.setText("TBA");
                    typeText.setText("BET");
                    amountText.setTextColor(CoachingStatsFragments.this.getResources().getColor(R.color.black));
                    voltIcon.setBackgroundResource(R.drawable.tiny_volt_icon);
                }
            }
            // Shows the date string as the API returns it, the same string GridAdapter matches
            // calendar days against.
            dateText.setText(iteration.getDate());
            return convertView;
        }

        public View getFirstElement() {
            return this.firstElement;
        }
    }

    /**
     * Renders the month calendar from a list whose entries are header labels, null spacers before
     * the first day, or one model per day.
     */
    public class GridAdapter extends BaseAdapter {
        private Context context;
        private final List<CalenderModel> data;

        public GridAdapter(Context context, List<CalenderModel> data) {
            this.context = context;
            this.data = data;
        }

        /**
         * Header cells, spacers and days each occupy one grid cell, so all are counted.
         */
        public int getCount() {
            return data.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Builds and binds a cell only when no view is recycled; a recycled view is returned as it
         * is.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View gridView;
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
                gridView = new View(context);
                gridView = layoutInflater.inflate(R.layout.routine_calender_item_view, null);
                CalenderModel model = data.get(position);
                LatoRegularTextView dateText = (LatoRegularTextView) gridView.findViewById(R.id.dateText);
                View leftBackground = gridView.findViewById(R.id.leftBackground);
                View rightBackground = gridView.findViewById(R.id.rightBackground);
                RelativeLayout mainLayout = (RelativeLayout) gridView.findViewById(R.id.mainLayout);
                // With a 700-pixel container each cell is 100 pixels wide; the int cast drops any
                // fraction, so 703 pixels also give 100.
                float mainLayoutWidth = CoachingStatsFragments.this.calenderWidth / 7.0f;
                Log.i("statesCoaching", "main layout width is " + mainLayoutWidth);
                ViewGroup.LayoutParams params = mainLayout.getLayoutParams();
                params.width = (int) mainLayoutWidth;
                // Null entries are the leading blanks; hiding the text and both connectors leaves
                // an empty cell.
                if (model == null) {
                    dateText.setText("");
                    dateText.setVisibility(View.INVISIBLE);
                    leftBackground.setVisibility(View.GONE);
                    rightBackground.setVisibility(View.GONE);
                } else if (model.isHeader()) {
                    leftBackground.setVisibility(View.GONE);
                    rightBackground.setVisibility(View.GONE);
                    dateText.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    dateText.setTextColor(context.getResources().getColor(R.color.black_alpha_30));
                    dateText.setText(model.getHeaderText() + "");
                } else {
                    // Finds the iteration whose date string equals this day's; a day without one
                    // gets no marker.
                    RoutineIteration iteration = getIterationFromDate(model);
                    dateText.setBackgroundColor(context.getResources().getColor(R.color.black));
                    dateText.setText(Utilities.getDayFromIterationDate(model.getDate().getTimeInMillis()) + "");
                    if (iteration != null) {
                        CommitmentsRoutine current_task = CoachingStatsFragments.this.getCommitmentForIteration(iteration.getId());
                        RoutineIteration nextIitersation = null;
                        CommitmentsRoutine next_task = null;
                        RoutineIteration previousIteration = null;
                        CommitmentsRoutine previous_taks = null;
                        // No commitment or an undecided result: only today gets the yellow ring,
                        // and other days stay plain.
                        if (current_task == null || current_task.isWin() == null) {
                            if (DateUtils.isToday(iteration.getCalenderDate())) {
                                dateText.setBackground(context.getResources().getDrawable(R.drawable.yellow_circle_border_filled));
                            } else {
                                dateText.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                            }
                        } else if (current_task.isWin().booleanValue()) {
                            if (current_task.getEarnedVolts() == 0) {
                                dateText.setBackground(context.getResources().getDrawable(R.drawable.green_circle_border_filled));
                            } else {
                                dateText.setBackground(context.getResources().getDrawable(R.drawable.green_circle_border_filled));
                            }
                        } else {
                            dateText.setBackground(context.getResources().getDrawable(R.drawable.red_circle_border_filled));
                        }
                        // Neighbours are the adjacent entries of the same data list,
                        // bounds-checked at both ends; spacer and header entries yield no
                        // iteration, so no connector is drawn toward them.
                        if (position + 1 < data.size()) {
                            nextIitersation = getIterationFromDate(data.get(position + 1));
                        }
                        if (position - 1 >= 0) {
                            previousIteration = getIterationFromDate(data.get(position - 1));
                        }
                        if (nextIitersation != null) {
                            next_task = CoachingStatsFragments.this.getCommitmentForIteration(nextIitersation.getId());
                        }
                        if (previousIteration != null) {
                            previous_taks = CoachingStatsFragments.this.getCommitmentForIteration(previousIteration.getId());
                        }
                        // Connect the day to its neighbours when both sides are wins
                        if (!(next_task == null || current_task == null || current_task.isWin() == null || next_task.isWin() == null || !current_task.isWin().booleanValue() || !next_task.isWin().booleanValue())) {
                            rightBackground.setVisibility(View.VISIBLE);
                        } else {
                            rightBackground.setVisibility(View.INVISIBLE);
                        }
                        // The left connector uses the same rule against the previous entry, so two
                        // consecutive won days show a band joining both cells.
                        if (!(previous_taks == null || current_task == null || current_task.isWin() == null || previous_taks.isWin() == null || !current_task.isWin().booleanValue() || !previous_taks.isWin().booleanValue())) {
                            leftBackground.setVisibility(View.VISIBLE);
                        } else {
                            leftBackground.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // A day with no iteration shows only its number, without background or
                        // connectors.
                        leftBackground.setVisibility(View.GONE);
                        rightBackground.setVisibility(View.GONE);
                        dateText.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    }
                }
            } else {
                gridView = convertView;
            }
            return gridView;
        }

        /**
         * Linear scan that formats this day with the iteration date format and compares it to each
         * iteration's date string; returns the first match, and null for a null model or a model
         * without a date.
         */
        public RoutineIteration getIterationFromDate(CalenderModel model) {
            for (int i = 0; i < CoachingStatsFragments.this.mRoutineIterationList.size(); i++) {
                if (!(model == null || model.date == null || !Utilities.getDateStringIterationFormat(model.getDate().getTimeInMillis()).equals(CoachingStatsFragments.this.mRoutineIterationList.get(i).getDate()))) {
                    return CoachingStatsFragments.this.mRoutineIterationList.get(i);
                }
            }
            return null;
        }
    }

    /**
     * Rebuilds the view and restarts the whole load chain for it.
     */
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.stats_morning_routine_fragment, container, false);
        ButterKnife.bind(this, rootView);
        // Clearing the header reference makes the next iterations response build a header for this
        // new view instead of updating views from an earlier one.
        this.listHeaderView = null;
        // onCreateView can run more than once for one fragment instance, for example when it
        // returns from the back stack, and EventBus rejects a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Pinning the day to 1 makes the starting weekday in setUpCalenderView the weekday of the
        // 1st, and month steps keep it there.
        this.currentMonth.set(Calendar.DAY_OF_MONTH, 1);
        getTasksChallenges();
        return rootView;
    }

    /**
     * Any UpdateStatsEvent posted on the default bus reruns the chain from the challenge list,
     * refreshing the list, summary and calendar for the month on display.
     */
    @Subscribe
    public void updateStats(UpdateStatsEvent event) {
        Log.i(TAG, "on update stats event");
        getTasksChallenges();
    }

    /**
     * Pairs with the registration in onCreateView so the bus no longer holds or calls this
     * fragment once it is destroyed.
     */
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * First step of the chain; its success starts both follow-up requests, which depend on the
     * challenge list it stores.
     */
    private void getTasksChallenges() {
        Log.i(TAG, "going to get tasks challenges");
        this.mProgressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().getTasksChallenges(Utilities.getAuthToken(getActivity()), true, new Callback<RoutineChallengeResponse>() {
            public void success(RoutineChallengeResponse routineChallengeResponse, Response response) {
                CoachingStatsFragments.this.mProgressBar.setVisibility(View.GONE);
                // A response can arrive after the fragment is detached, when getActivity returns
                // null, so nothing further is done.
                if (!CoachingStatsFragments.this.isAdded()) {
                    return;
                }
                Log.i(CoachingStatsFragments.TAG, "challenges success ");
                Log.i(CoachingStatsFragments.TAG, "tasks challenge response " + routineChallengeResponse);
                // A null response or null challenge list ends the chain here and leaves the
                // earlier data on screen.
                if (routineChallengeResponse != null && routineChallengeResponse.getChallenges() != null) {
                    Log.i(CoachingStatsFragments.TAG, "routine challenge response " + routineChallengeResponse.getChallenges().size());
                    CoachingStatsFragments.this.mRoutineChallengeList = routineChallengeResponse.getChallenges();
                    CoachingStatsFragments.this.getIterations();
                    CoachingStatsFragments.this.getCommitmentSettings();
                }
            }

            public void failure(RetrofitError error) {
                Log.i(CoachingStatsFragments.TAG, "challenges failure " + error.getLocalizedMessage());
                CoachingStatsFragments.this.mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Makes no request unless the challenge list has at least one entry, and uses the first
     * challenge's id.
     */
    private void getCommitmentSettings() {
        this.mProgressBar.setVisibility(View.VISIBLE);
        if (this.mRoutineChallengeList != null && this.mRoutineChallengeList.size() > 0) {
            ApiFactory.getInstance().getCommitmentSettingsTasks(String.valueOf(this.mRoutineChallengeList.get(0).getId()), Utilities.getAuthToken(getActivity()), new Callback<CommitmentSettingsResponse>() {
                public void success(CommitmentSettingsResponse commitmentSettingsResponse, Response response) {
                    CoachingStatsFragments.this.mProgressBar.setVisibility(View.GONE);
                    Log.i(CoachingStatsFragments.TAG, "commitment setting is  " + commitmentSettingsResponse);
                    if (commitmentSettingsResponse != null) {
                        CoachingStatsFragments.this.mCommitmentSetting = commitmentSettingsResponse.getCommitmentSetting();
                        // If the header is not built yet, the summary is filled later by the
                        // header's post-layout callback, which checks mCommitmentSetting itself.
                        if (CoachingStatsFragments.this.listHeaderView != null) {
                            CoachingStatsFragments.this.calculateSummary();
                        }
                    }
                }

                public void failure(RetrofitError error) {
                    Log.i(CoachingStatsFragments.TAG, "failure settings");
                    CoachingStatsFragments.this.mProgressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Loads iterations and commitments for currentMonth's month; called after the challenge list
     * arrives and on each arrow tap.
     */
    private void getIterations() {
        this.mProgressBar.setVisibility(View.VISIBLE);
        if (this.mRoutineChallengeList != null && this.mRoutineChallengeList.size() > 0) {
            Log.i(TAG, "getting iterations");
            // Captured before the call so the response can be checked against the month on screen
            // when it arrives.
            final String requestedMonth = new SimpleDateFormat("MM-yyyy").format(Long.valueOf(this.currentMonth.getTimeInMillis()));
            ApiFactory.getInstance().getMonthlyIterationsCommitementsTasks(String.valueOf(this.mRoutineChallengeList.get(0).getId()), requestedMonth, Utilities.getAuthToken(getActivity()), new Callback<CommitmentIterationResponse>() {

                // Orders iterations with the newest date first
                class NewestFirstComparator implements Comparator<RoutineIteration> {
                    NewestFirstComparator() {
                    }

                    public int compare(RoutineIteration t1, RoutineIteration t2) {
                        return t2.getCalenderDate().compareTo(t1.getCalenderDate());
                    }
                }

                public void success(CommitmentIterationResponse commitmentIterationResponse, Response response) {
                    CoachingStatsFragments.this.mProgressBar.setVisibility(View.GONE);
                    // Drops the response if the fragment was detached or the user has stepped to
                    // another month since this request, so a slow reply for an earlier month
                    // cannot overwrite a newer one.
                    if (!CoachingStatsFragments.this.isAdded() || !requestedMonth.equals(new SimpleDateFormat("MM-yyyy").format(Long.valueOf(CoachingStatsFragments.this.currentMonth.getTimeInMillis())))) {
                        return;
                    }
                    // Iterations and commitments must both be present; a partial response changes
                    // nothing.
                    if (commitmentIterationResponse != null && commitmentIterationResponse.getIterations() != null && commitmentIterationResponse.getCommitments() != null) {
                        Log.i(CoachingStatsFragments.TAG, "on iteration success, iter " + commitmentIterationResponse.getIterations() + "  comit " + commitmentIterationResponse.getCommitments());
                        CoachingStatsFragments.this.mRoutineIterationList = commitmentIterationResponse.getIterations();
                        CoachingStatsFragments.this.mCommitmentsRoutines = commitmentIterationResponse.getCommitments();
                        Log.i("", "iteration size is " + CoachingStatsFragments.this.mRoutineIterationList.size());
                        // GridAdapter scans this same list, but its lookups match by date, so the
                        // order affects only the result list.
                        Collections.sort(CoachingStatsFragments.this.mRoutineIterationList, new NewestFirstComparator());
                        CoachingStatsFragments.this.adapter = new ResultAdapter(CoachingStatsFragments.this.getActivity(), R.layout.challenge_result_list_item, CoachingStatsFragments.this.mRoutineIterationList);
                        CoachingStatsFragments.this.resultListView.setAdapter(CoachingStatsFragments.this.adapter);
                        // First load builds the header and stops here, since the header's
                        // post-layout callback fills the summary and calendar once the width is
                        // known; later loads update both directly.
                        if (CoachingStatsFragments.this.listHeaderView == null) {
                            CoachingStatsFragments.this.setUpHeader();
                            return;
                        }
                        if (CoachingStatsFragments.this.mCommitmentSetting != null) {
                            CoachingStatsFragments.this.calculateSummary();
                        }
                        CoachingStatsFragments.this.setUpCalenderView();
                    }
                }

                public void failure(RetrofitError error) {
                    Log.i(CoachingStatsFragments.TAG, "on iteration failure  " + error.getLocalizedMessage());
                    CoachingStatsFragments.this.mProgressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Must run once per view before calculateSummary or setUpCalenderView, because it binds the
     * summary texts, the calendar grid and the arrows those methods use.
     */
    private void setUpHeader() {
        this.listHeaderView = (LinearLayout) getLayoutInflater().inflate(R.layout.stats_summary_header_routine, null);
        // Adds the header only if the list has none, then sets the adapter again so the list is
        // rebuilt with the header included.
        if (this.resultListView.getHeaderViewsCount() == 0) {
            this.resultListView.addHeaderView(this.listHeaderView);
            this.resultListView.setAdapter(this.adapter);
        }
        this.myVoltsText = (LatoMediumTextView) this.listHeaderView.findViewById(R.id.myVoltsText);
        this.wonVoltsText = (LatoMediumTextView) this.listHeaderView.findViewById(R.id.wonVolts);
        this.totalRoundsText = (LatoMediumTextView) this.listHeaderView.findViewById(R.id.totalRoundsText);
        this.roundsWonText = (LatoMediumTextView) this.listHeaderView.findViewById(R.id.roundsWonText);
        this.highestStreakText = (LatoMediumTextView) this.listHeaderView.findViewById(R.id.highestStreakText);
        this.monthYearText = (LatoRegularTextView) this.listHeaderView.findViewById(R.id.monthYearText);
        this.calenderLeftArrow = (ImageView) this.listHeaderView.findViewById(R.id.calenderLeftArrow);
        this.calenderRightArrow = (ImageView) this.listHeaderView.findViewById(R.id.calenderRightArrow);
        this.calenderGridView = (GridView) this.listHeaderView.findViewById(R.id.calenderGridView);
        this.mainCalenderLayout = (RelativeLayout) this.listHeaderView.findViewById(R.id.mainCalenderLayout);
        // The calendar cells need the laid-out width, so build the calendar after layout
        this.mainCalenderLayout.post(new Runnable() {
            public void run() {
                CoachingStatsFragments.this.calenderWidth = (float) CoachingStatsFragments.this.mainCalenderLayout.getWidth();
                Log.i(CoachingStatsFragments.TAG, " layout width is " + Utilities.convertDpToPixels(CoachingStatsFragments.this.calenderWidth, CoachingStatsFragments.this.getActivity()));
                if (CoachingStatsFragments.this.mCommitmentSetting != null) {
                    CoachingStatsFragments.this.calculateSummary();
                }
                CoachingStatsFragments.this.setUpCalenderView();
            }
        });
        this.calenderRightArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.i(CoachingStatsFragments.TAG, "right arrow clicked");
                // The day stays at 1, and Calendar rolls the year, so stepping forward from
                // December reaches January of the next year.
                CoachingStatsFragments.this.currentMonth.add(Calendar.MONTH, 1);
                CoachingStatsFragments.this.getIterations();
            }
        });
        this.calenderLeftArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stepping back from January reaches December of the previous year; the refetch
                // then redraws the calendar because the header already exists.
                CoachingStatsFragments.this.currentMonth.add(Calendar.MONTH, -1);
                CoachingStatsFragments.this.getIterations();
            }
        });
    }

    /**
     * Builds the calendar cells in grid order: the shared header row, blanks up to the first
     * weekday, then one model per day of currentMonth's month.
     */
    void setUpCalenderView() {
        Log.i(TAG, "in setup calender " + this.currentMonth);
        this.monthYearText.setText(Utilities.getMonthYearCalenderFormat(this.currentMonth.getTimeInMillis()));
        List<CalenderModel> data = new ArrayList();
        data.addAll(StatsMorningRoutineFragment.getCalenderHeaderRow());
        Calendar firstDateOfTheMonth = Calendar.getInstance();
        firstDateOfTheMonth.setTimeInMillis(this.currentMonth.getTimeInMillis());
        // Empty cells before the first day of the month
        int startingDayNumber = firstDateOfTheMonth.get(Calendar.DAY_OF_WEEK) - 1;
        if (startingDayNumber > 0) {
            for (int i = 0; i < startingDayNumber; i++) {
                Log.i(TAG, "going to add start days");
                data.add(null);
            }
        }
        // Days in the displayed month, 28 to 31; a 30-day month starting on a Wednesday yields the
        // header row, 3 blanks and 30 day cells.
        int maxDays = this.currentMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i2 = 0; i2 < maxDays; i2++) {
            Calendar calendar = Calendar.getInstance();
            // Each day is set on a copy, so currentMonth keeps its day of 1.
            calendar.setTimeInMillis(this.currentMonth.getTimeInMillis());
            calendar.set(Calendar.DAY_OF_MONTH, i2 + 1);
            Log.i(TAG, "going to add " + Utilities.getDateTimeInHumanReadableFormat(calendar.getTimeInMillis()));
            data.add(new CalenderModel(calendar, false));
        }
        GridAdapter gridAdapter = new GridAdapter(getActivity(), data);
        this.calenderGridView.setAdapter(gridAdapter);
        // Sizes the grid's height for seven columns through the shared helper, since the grid sits
        // inside a list header.
        StatsMorningRoutineFragment.setGridViewHeightBasedOnChildren(this.calenderGridView, 7, getActivity(), 30);
    }

    /**
     * Fills the header summary from mCommitmentSetting plus the user's total volts from Utilities;
     * callers make sure the setting is non-null and the header views are bound, and the isAdded
     * check skips a detached fragment.
     */
    void calculateSummary() {
        if (isAdded()) {
            this.totalRoundsText.setText(this.mCommitmentSetting.getTotalRounds() + "");
            this.myVoltsText.setText(Utilities.withSuffix(Utilities.getTotalVolts(getActivity())) + "");
            this.wonVoltsText.setText(this.mCommitmentSetting.getTotalWinnings() + "");
            this.roundsWonText.setText(this.mCommitmentSetting.getRoundsWon() + "");
            this.highestStreakText.setText(this.mCommitmentSetting.getMaxStreak() + "");
        }
    }

    /**
     * Linear search of the current commitments for the one whose iteration id matches; returns the
     * first match or null, and both adapters treat null as a round with no result.
     */
    private CommitmentsRoutine getCommitmentForIteration(int id) {
        for (int i = 0; i < this.mCommitmentsRoutines.size(); i++) {
            if (id == this.mCommitmentsRoutines.get(i).getIterationId()) {
                return this.mCommitmentsRoutines.get(i);
            }
        }
        return null;
    }
}
