/*
 * Shows monthly stats for a morning or evening routine: a list of past rounds with their bet or
 * win result, under a header that holds summary counts and a month calendar coloured by outcome.
 * Loading is a chain of server calls. The routine challenges come first; then, for the first
 * challenge only, that month's iterations with their commitments and the overall commitment
 * settings are fetched in parallel. Iterations feed both the list adapter and the calendar grid,
 * commitments are matched to iterations by iteration id, and settings feed the summary counts. The
 * header is built once, on the first iteration response, and is reused by later responses and
 * month changes; an UpdateStatsEvent restarts the whole chain.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine;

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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanrarex.breakingbadhabits.LatoLightTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.RoutineIteration;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CommitmentChallengesResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CommitmentIterationResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CommitmentSetting;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CommitmentSettingsResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CommitmentsRoutine;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.RoutineChallenge;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.RoutineChallengeResponse;
import com.lanrarex.breakingbadhabits.model.event.UpdateStatsEvent;
import com.lanrarex.breakingbadhabits.ui.MessageDialog;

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

public class StatsMorningRoutineFragment extends Fragment {
    /**
     * Root of the calendar inside the header; its laid-out width decides the width of each day
     * cell in GridAdapter.
     */
    RelativeLayout mainCalenderLayout;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.resultList)
    ListView resultListView;

    /**
     * Only the first challenge's id is used, for the iteration, commitment and settings requests
     * alike.
     */
    List<RoutineChallenge> mRoutineChallengeList = new ArrayList<>();
    /**
     * Iterations of the shown month. Each iteration response replaces the list and sorts it newest
     * first, and the list rows and calendar cells both read it.
     */
    List<RoutineIteration> mRoutineIterationList = new ArrayList<>();
    /**
     * Matched to iterations through getCommitmentForIteration by iteration id; an iteration with
     * no match shows as "Unknown" in the list and unmarked in the calendar.
     */
    List<CommitmentsRoutine> mCommitmentsRoutines = new ArrayList<>();

    ResultAdapter adapter;
    /**
     * Null until the first iteration response builds the header. Callers treat a non-null value as
     * proof that the summary text views and calendar views are bound.
     */
    LinearLayout listHeaderView;

    LatoMediumTextView myVoltsText, wonVoltsText, totalRoundsText, roundsWonText, highestStreakText;
    LatoRegularTextView monthYearText;
    ImageView calenderLeftArrow, calenderRightArrow;
    GridView calenderGridView;
    /**
     * Month being shown, held at day 1 so the arrows move whole months and setUpCalenderView can
     * read the month's first weekday directly from it.
     */
    Calendar currentMonth = Calendar.getInstance();
    /**
     * Read from the "is_morning_routine" argument; with no arguments it stays false and the
     * evening challenges are loaded.
     */
    boolean isMorningRoutine;

    /**
     * Filled by getCommitmentSettings; calculateSummary dereferences it, so every caller checks it
     * for null first.
     */
    CommitmentSetting mCommitmentSetting;

    /**
     * Stays 0 until the posted runnable in setUpHeader reads the laid-out calendar width.
     */
    float calenderWidth = 0;

    private static final String TAG  ="statesRoutine";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stats_morning_routine_fragment,container,false);
        ButterKnife.bind(this, view);
        currentMonth.set(Calendar.DAY_OF_MONTH,1);
        Bundle bundle = getArguments();
        if(bundle != null) {
            isMorningRoutine = bundle.getBoolean("is_morning_routine");
        }
        // Registered here and unregistered in onDestroyView, so updateStats only runs while a view
        // exists.
        EventBus.getDefault().register(this);
        // Starts the load chain; every later request is started from its success callback.
        getChallenges();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The header belongs to the destroyed list, so a new view gets a new header.
        listHeaderView = null;
    }

    /**
     * Asks for the challenges of the chosen routine type. On success it starts the iteration and
     * settings requests together, and their replies may arrive in either order. A failure only
     * hides the progress bar and leaves the screen as it was.
     */
    private void getChallenges(){
        Log.i(TAG,"going to get challenges");
        mProgressBar.setVisibility(View.VISIBLE);
        String type = isMorningRoutine ? "morning" : "evening";
        ApiFactory.getInstance().getRoutineChallenges(Utilities.getAuthToken(getActivity()),type,  new Callback<RoutineChallengeResponse>() {
            @Override
            public void success(RoutineChallengeResponse routineChallengeResponse, Response response) {
                mProgressBar.setVisibility(View.GONE);
                // The reply can arrive after the fragment has left its activity; nothing more is
                // done then.
                if (!isAdded())
                    return;
                Log.i(TAG,"challenges success ");
                Log.i(TAG,"routine challenge response " +routineChallengeResponse);
                // A null response or null challenge list ends the chain here, so no iterations or
                // totals are loaded.
                if (routineChallengeResponse != null && routineChallengeResponse.getChallenges() != null) {
                    Log.i(TAG,"routine challenge response " +routineChallengeResponse.getChallenges().size());
                    mRoutineChallengeList = routineChallengeResponse.getChallenges();
                    getIterations();
                    getCommitmentSettings();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                Log.i(TAG,"challenges failure "+error.getLocalizedMessage());
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Fetches the totals for the first challenge. If the header already exists, the summary is
     * filled at once; if not, the runnable posted in setUpHeader fills it later. Either arrival
     * order therefore ends with the summary shown.
     */
    private void getCommitmentSettings() {
        if(mRoutineChallengeList!=null && mRoutineChallengeList.size()>0) {
            mProgressBar.setVisibility(View.VISIBLE);
            ApiFactory.getInstance().getCommitmentSettingsRoutines(String.valueOf(mRoutineChallengeList.get(0).getId()),Utilities.getAuthToken(getActivity()), new Callback<CommitmentSettingsResponse>() {
                @Override
                public void success(CommitmentSettingsResponse commitmentSettingsResponse, Response response) {
                    mProgressBar.setVisibility(View.GONE);
                    Log.i(TAG,"commitment setting is  "+commitmentSettingsResponse);
                    if(commitmentSettingsResponse!=null) {
                        mCommitmentSetting = commitmentSettingsResponse.getCommitmentSetting();
                        if(listHeaderView!=null)
                            calculateSummary();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.i(TAG,"failure settings");
                    mProgressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Reloads challenges, iterations and settings. currentMonth is left as it is, so the month the
     * user is viewing stays on screen.
     */
    @Subscribe
    public void updateStats(UpdateStatsEvent updateStatsEvent) {
        Log.i(TAG,"on update stats event");
        getChallenges();
    }
    private void getChallengeCommitments() {
        Log.i("","challenges commitment");

        if (mRoutineChallengeList != null && mRoutineChallengeList.size()>0)
            ApiFactory.getInstance().getCommitmentChallenges(String.valueOf(mRoutineChallengeList.get(0).getId()), Utilities.getAuthToken(getActivity()),true, new Callback<CommitmentChallengesResponse>() {
                @Override
                public void success(CommitmentChallengesResponse commitmentChallengesResponse, Response response) {
                    mProgressBar.setVisibility(View.GONE);
                    Log.i("","challenges commitment success");
                    if (commitmentChallengesResponse != null) {
                        mCommitmentsRoutines = commitmentChallengesResponse.getCommitments();
                        Log.i("","challenges commitment success size "+commitmentChallengesResponse.getCommitments().size());

                        List<Integer> idList = new ArrayList<>();
                        for(int i=0;i<mRoutineIterationList.size();i++) {
                            if(getCommitmentForIteration(mRoutineIterationList.get(i).getId())==null) {
                                idList.add(mRoutineIterationList.get(i).getId());

                            }
                        }
                        removeUnknownIterations(idList);
                    }

                    adapter = new ResultAdapter(getActivity(), R.layout.challenge_result_list_item, mRoutineIterationList);
                    resultListView.setAdapter(adapter);
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.i("","challenges commitment failure "+error.getLocalizedMessage());
                    mProgressBar.setVisibility(View.GONE);
                }
            });
    }

    /**
     * For each id, removes the first iteration carrying that id and then stops scanning for it.
     * Because of the break, the index j is never used again after a removal, so the shifted list
     * does not skip an element.
     */
    private void removeUnknownIterations(List<Integer> il) {
        for(int i=0;i<il.size();i++) {
            for(int j=0;j<mRoutineIterationList.size();j++) {
                if(mRoutineIterationList.get(j).getId() == il.get(i)) {
                    Log.i(TAG,"going to remove index "+j);
                    mRoutineIterationList.remove(j);
                    break;
                }
            }
        }
    }

    /**
     * Requests the iterations and commitments of currentMonth, then rebuilds the list and either
     * refreshes the existing header or builds it.
     */
    private void getIterations() {
        if(mRoutineChallengeList!=null && mRoutineChallengeList.size()>0) {
            mProgressBar.setVisibility(View.VISIBLE);
            Log.i(TAG,"getting iterations");
            // sdf and formattedDate are captured so the callback can compare the requested month
            // with whatever currentMonth has become by then.
            final SimpleDateFormat sdf = new SimpleDateFormat("MM-yyyy");
            final String formattedDate = sdf.format(currentMonth.getTimeInMillis());
            ApiFactory.getInstance().getMonthlyIterationsCommitementsRoutines(String.valueOf(mRoutineChallengeList.get(0).getId()),formattedDate,Utilities.getAuthToken(getActivity()), new Callback<CommitmentIterationResponse>() {
                @Override
                public void success(CommitmentIterationResponse commitmentIterationResponse, Response response) {
                    // A response for a month that is no longer shown is dropped.
                    if (!formattedDate.equals(sdf.format(currentMonth.getTimeInMillis())))
                        return;
                    mProgressBar.setVisibility(View.GONE);
                    if (!isAdded())
                        return;

                    // All three parts must be present; otherwise the previous list and calendar
                    // stay as they were.
                    if (commitmentIterationResponse != null && commitmentIterationResponse.getIterations()!=null && commitmentIterationResponse.getCommitments()!=null) {
                        Log.i(TAG,"on iteration success, iter "+commitmentIterationResponse.getIterations()+"  comit "+commitmentIterationResponse.getCommitments());
                        mRoutineIterationList = commitmentIterationResponse.getIterations();
                        mCommitmentsRoutines = commitmentIterationResponse.getCommitments();

                        Log.i("","iteration size is "+mRoutineIterationList.size());
                        // Comparing rhs to lhs reverses the natural order, so the newest date
                        // lands at position 0 of the list.
                        Collections.sort(mRoutineIterationList, new Comparator<RoutineIteration>() {
                            @Override
                            public int compare(RoutineIteration lhs, RoutineIteration rhs) {
                                return rhs.getCalenderDate().compareTo(lhs.getCalenderDate());
                            }
                        });
                        // A fresh adapter is needed because mRoutineIterationList now refers to a
                        // new list object, not the one the old adapter holds.
                        adapter = new ResultAdapter(getActivity(), R.layout.challenge_result_list_item, mRoutineIterationList);
                        resultListView.setAdapter(adapter);

                        // Only later responses redraw the header here. On the first response,
                        // setUpHeader's posted runnable draws the calendar and summary once the
                        // width is known.
                        if(listHeaderView!=null) {
                            if(mCommitmentSetting!=null)
                                calculateSummary();
                            setUpCalenderView();
                        } else {
                            setUpHeader();
                        }
                    }


                }

                @Override
                public void failure(RetrofitError error) {
                    Log.i(TAG,"on iteration failure  "+error.getLocalizedMessage());
                    mProgressBar.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * Inflates the summary header, attaches it to the list, binds its views, then waits for layout
     * before drawing the calendar. It also wires the month arrows to getIterations.
     */
    private void setUpHeader() {
        listHeaderView = (LinearLayout) getLayoutInflater().inflate(R.layout.stats_summary_header_routine,null);
        // The header count check keeps the header from being attached twice to the same list.
        if (resultListView.getHeaderViewsCount() == 0) {
            resultListView.addHeaderView(listHeaderView);
            // The adapter is set again after addHeaderView, so the list's wrapped adapter includes
            // the new header row.
            resultListView.setAdapter(adapter);
        }
        myVoltsText = (LatoMediumTextView) listHeaderView.findViewById(R.id.myVoltsText);
        wonVoltsText = (LatoMediumTextView) listHeaderView.findViewById(R.id.wonVolts);
        totalRoundsText = (LatoMediumTextView) listHeaderView.findViewById(R.id.totalRoundsText);
        roundsWonText = (LatoMediumTextView) listHeaderView.findViewById(R.id.roundsWonText);
        highestStreakText = (LatoMediumTextView) listHeaderView.findViewById(R.id.highestStreakText);
        monthYearText = (LatoRegularTextView) listHeaderView.findViewById(R.id.monthYearText);

        calenderLeftArrow = (ImageView) listHeaderView.findViewById(R.id.calenderLeftArrow);
        calenderRightArrow = (ImageView) listHeaderView.findViewById(R.id.calenderRightArrow);
        calenderGridView = (GridView) listHeaderView.findViewById(R.id.calenderGridView);
        mainCalenderLayout = (RelativeLayout)listHeaderView.findViewById(R.id.mainCalenderLayout);

        // Before layout, getWidth returns 0. The posted runnable runs after the layout pass, so
        // calenderWidth holds the real width before any day cell is sized.
        mainCalenderLayout.post(new Runnable() {
            @Override
            public void run() {
                calenderWidth = mainCalenderLayout.getWidth();
                Log.i(TAG," layout width is "+ Utilities.convertDpToPixels(calenderWidth,getActivity()));
                if(mCommitmentSetting!=null)
                    calculateSummary();
                setUpCalenderView();
            }
        });

        calenderRightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG,"right arrow clicked");

                // Changing the month only refetches. The calendar and list redraw when that
                // month's reply arrives, and a reply for a month already left is dropped in
                // getIterations.
                currentMonth.add(Calendar.MONTH,1);
                getIterations();
            }
        });

        calenderLeftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentMonth.add(Calendar.MONTH,-1);
                getIterations();
            }
        });
    }

    /**
     * Fills the grid with seven weekday labels, then null padding cells, then one cell per day of
     * currentMonth. It sizes the grid's height to fit all of them.
     */
    void setUpCalenderView() {
        Log.i(TAG,"in setup calender "+currentMonth);
        monthYearText.setText(Utilities.getMonthYearCalenderFormat(currentMonth.getTimeInMillis()));
        List<CalenderModel> calenderModelList = new ArrayList<>();
        calenderModelList.addAll(getCalenderHeaderRow());
        int startDayIndex;
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTimeInMillis(currentMonth.getTimeInMillis());
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives the column
        // under the S-M-T-W-T-F-S labels. For a month starting on a Wednesday, 4 - 1 = 3 empty
        // cells come first.
        startDayIndex = selectedDate.get(Calendar.DAY_OF_WEEK) - 1;
        // empty cells before the first weekday of the month
        if (startDayIndex > 0) {
            for (int i = 0; i < startDayIndex; i++) {
                Log.i(TAG,"going to add start days");
                calenderModelList.add(null);
            }
        }
        // Between 28 and 31 depending on the month and year.
        int endDayIndex = currentMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < endDayIndex; i++) {
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(currentMonth.getTimeInMillis());
            date.set(Calendar.DAY_OF_MONTH, i+1);
            Log.i(TAG,"going to add "+ Utilities.getDateTimeInHumanReadableFormat(date.getTimeInMillis()));
            // Each day gets its own Calendar copy with the day set. Passing false marks it as a
            // day cell rather than a label.
            calenderModelList.add(new CalenderModel(date,false));
        }

        final GridAdapter gridAdapter = new GridAdapter(getActivity(), calenderModelList);
        calenderGridView.setAdapter(gridAdapter);
        // Seven columns match the week; each row is 30 dp tall plus spacing.
        setGridViewHeightBasedOnChildren(calenderGridView,7,getActivity(),30);
    }
    /**
     * Sets the grid height to rows times (row height plus 10 dp spacing). For example, 41 items (7
     * labels, 3 padding, 31 days) in 7 columns gives ceil(5.86) = 6 rows, so 6 × (30 + 10) = 240
     * dp, converted to pixels. Nothing happens if no adapter is set yet.
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridView, int columns, Context context,int height) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        float items = listAdapter.getCount();
        float rowCount = (float) Math.ceil(items / (float) columns);
        float oneRowHeight = Utilities.convertDpToPixel(height,context);
        float verticalSpacing = Utilities.convertDpToPixel(10,context);

        Log.i(TAG,"one row's height is "+oneRowHeight);

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        float totalHeight = rowCount*oneRowHeight+ rowCount*verticalSpacing;
        Log.i(TAG,"Total height is "+totalHeight);
        params.height = (int) totalHeight;
        gridView.setLayoutParams(params);
    }

    /**
     * Seven single-letter labels starting with Sunday, matching the DAY_OF_WEEK offset used in
     * setUpCalenderView.
     */
    public static List<CalenderModel> getCalenderHeaderRow(){
        List<CalenderModel> calenderModels = new ArrayList<>();
        calenderModels.add(new CalenderModel(true,"S"));
        calenderModels.add(new CalenderModel(true,"M"));
        calenderModels.add(new CalenderModel(true,"T"));
        calenderModels.add(new CalenderModel(true,"W"));
        calenderModels.add(new CalenderModel(true,"T"));
        calenderModels.add(new CalenderModel(true,"F"));
        calenderModels.add(new CalenderModel(true,"S"));

        return calenderModels;
    }

    /**
     * List adapter over the month's iterations. Each row looks up its commitment and shows WON,
     * LOST, BET or Unknown with the volts involved; the row date comes from the iteration.
     */
    public class ResultAdapter extends ArrayAdapter<RoutineIteration> {
        Context mContext;
        int layoutResourceId;
        List<RoutineIteration> data = null;
        View firstElement;

        public ResultAdapter(Context mContext, int layoutResourceId, List<RoutineIteration> data) {
            super(mContext, layoutResourceId, data);

            this.layoutResourceId = layoutResourceId;
            this.mContext = mContext;
            this.data = data;
            firstElement = null;
        }

        @Override
        public android.view.View getView(final int position, android.view.View convertView, android.view.ViewGroup parent) {
            // Rows are recycled. Every branch below sets the type, amount, colour, icon and info
            // icon, so nothing from a previous row stays visible.
            View rowView = convertView;
            if (rowView == null) {
                rowView = LayoutInflater.from(parent.getContext())
                        .inflate(layoutResourceId, parent, false);
            }

            final RoutineIteration iteration = data.get(position);
            final LatoRegularTextView typeText = (LatoRegularTextView) rowView.findViewById(R.id.typeText);
            final LatoRegularTextView amountText = (LatoRegularTextView) rowView.findViewById(R.id.amounText);
            ImageView iconImage = (ImageView) rowView.findViewById(R.id.voltIcon);
            LatoRegularTextView dateText = (LatoRegularTextView) rowView.findViewById(R.id.dateText_);
            LatoLightTextView potTextView = (LatoLightTextView) rowView.findViewById(R.id.totalPot);
            LatoLightTextView totalPlayer = (LatoLightTextView) rowView.findViewById(R.id.totalPlayers);
            LinearLayout extendedLayout = (LinearLayout) rowView.findViewById(R.id.extendedLayoutMain);
            final RelativeLayout main = (RelativeLayout) rowView.findViewById(R.id.main);
            ImageView infoIcon = (ImageView) rowView.findViewById(R.id.infoIcon);
            final CommitmentsRoutine commitmentsRoutine = getCommitmentForIteration(iteration.getId());

            main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (commitmentsRoutine == null)
                        return;
                    int earnedVolts = commitmentsRoutine.getEarnedVolts();

                    Boolean isWLCommit = commitmentsRoutine.isWin();

                    String message = "";
                    // Dialog rules: a win with earned volts shows nothing; a win with no earned
                    // volts shows the announcement note; a loss shows nothing; an undecided result
                    // (null) shows the participation note. Rows without a commitment return
                    // earlier.
                    if (isWLCommit != null && isWLCommit.booleanValue() == true && earnedVolts > 0)
                        return;
                    if (isWLCommit != null && isWLCommit.booleanValue() == true)
                        message = "Thanks for participating and completing the challenge. We Will announce your winning soon.";
                    else if (isWLCommit != null && isWLCommit.booleanValue() == false)
                        return;
                    else
                        message = "Thanks for participating in the challenge.";

                    final MessageDialog dialog = new MessageDialog(getActivity());
                    dialog.setValues("", message);
                    dialog.setSubmitButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.create();
                    dialog.setPositiveBtnText("Okay");

                }
            });

            if (commitmentsRoutine != null) {
                // Total is earned plus staked volts. For example, earned 5 and volts 10 give "+15"
                // on a win and "-15" on a loss.
                final int totalVolts = commitmentsRoutine.getEarnedVolts() + commitmentsRoutine.getVolts();
                final int earnedVolts = commitmentsRoutine.getEarnedVolts();
                Boolean isWLCommit = commitmentsRoutine.isWin();


                // Four display states: won with earnings, lost, won pending its payout ("TBA"),
                // and everything else shown as a bet.
                if (isWLCommit!= null && isWLCommit == true && earnedVolts > 0){
                    infoIcon.setVisibility(View.GONE);
                    amountText.setText("+" + totalVolts);
                    typeText.setText("WON");
                    amountText.setTextColor(getResources().getColor(R.color.gratitude_green_shade));
                    iconImage.setBackgroundResource(R.drawable.green_volt_icon);
                } else if(isWLCommit!=null && isWLCommit==false) {
                    infoIcon.setVisibility(View.GONE);
                    amountText.setText("-" + totalVolts);
                    typeText.setText("LOST");
                    amountText.setTextColor(getResources().getColor(R.color.gratitude_pink_shade));
                    iconImage.setBackgroundResource(R.drawable.red_volt_icon);
                } else if(isWLCommit !=null && isWLCommit == true && earnedVolts == 0) {
                    infoIcon.setVisibility(View.VISIBLE);
                    amountText.setText("TBA");
                    typeText.setText("BET");
                    amountText.setTextColor(getResources().getColor(R.color.black));
                    iconImage.setBackgroundResource(R.drawable.tiny_volt_icon);
                }
                else {
                    // Reached when the result is still null, or when a win has negative earned
                    // volts. Both show the total as a bet with the info icon.
                    infoIcon.setVisibility(View.VISIBLE);
                    amountText.setText("-" + totalVolts);
                    typeText.setText("BET");
                    amountText.setTextColor(getResources().getColor(R.color.black));
                    iconImage.setBackgroundResource(R.drawable.tiny_volt_icon);

                }
            } else {
                // No commitment has this iteration's id.
                typeText.setText("Unknown");
                amountText.setText("0");
                infoIcon.setVisibility(View.GONE);
                amountText.setTextColor(getResources().getColor(R.color.black));
                iconImage.setBackgroundResource(R.drawable.tiny_volt_icon);
            }

            dateText.setText(iteration.getDate());

            return rowView;
        }

        public android.view.View getFirstElement() {
            return firstElement;
        }
    }

    /**
     * Linear scan returning the first commitment whose iteration id matches, or null. It is called
     * for every list row and calendar cell, and again for each cell's neighbours.
     */
    private CommitmentsRoutine getCommitmentForIteration(int id) {
        for(int i=0;i<mCommitmentsRoutines.size();i++) {
            if(id == mCommitmentsRoutines.get(i).getIterationId()) {
                return mCommitmentsRoutines.get(i);
            }
        }
        return null;
    }

    /**
     * Grid item: day cells carry a date with null header text, and label cells carry text with a
     * null date. Padding cells are null entries in the grid's list, not instances of this class.
     */
    public static class CalenderModel {
        public Calendar date;
        private boolean isHeader;
        private String headerText;

        public CalenderModel(Calendar date, boolean isHeader) {
            this.date = date;
            this.isHeader = isHeader;
        }

        public CalenderModel(boolean isHeader,String headerText) {
            this.isHeader = isHeader;
            this.headerText = headerText;
        }

        public boolean isHeader() {
            return isHeader;
        }

        public Calendar getDate() {
            return date;
        }

        public String getHeaderText() {
            return headerText;
        }
    }
    /**
     * Grid adapter for the calendar. It draws labels, blank padding and day cells, and colours
     * each day by its commitment's result.
     */
    public class GridAdapter extends BaseAdapter {

        private final List<CalenderModel> data;
        private Context context;

        public GridAdapter(Context context, List<CalenderModel> calendarData) {
            this.context = context;
            this.data = calendarData;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            CalenderModel calenderModel;
            final RoutineIteration iteration1;


            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View grid;
            if (view == null) {
                grid = new View(this.context);
                grid = layoutInflater.inflate(R.layout.routine_calender_item_view, null);

                calenderModel = this.data.get(i);
                LatoRegularTextView dateText = (LatoRegularTextView) grid.findViewById(R.id.dateText);
                final View leftBackground = grid.findViewById(R.id.leftBackground);
                final View rightBackground = grid.findViewById(R.id.rightBackground);
                RelativeLayout mainLayout = (RelativeLayout)grid.findViewById(R.id.mainLayout);

                // The measured width is split evenly across seven columns. For example, 700 px
                // gives 100 px per cell.
                float calenderDayWidth = calenderWidth /7;
                Log.i(TAG,"main layout width is "+calenderDayWidth);
                mainLayout.getLayoutParams().width = (int)calenderDayWidth;
                // Null entries are the padding before the month's first weekday; they stay
                // invisible.
                if (calenderModel == null) {
                    dateText.setText("");
                    dateText.setVisibility(View.INVISIBLE);
                    leftBackground.setVisibility(View.GONE);
                    rightBackground.setVisibility(View.GONE);
                } else if (calenderModel.isHeader()) {
                    leftBackground.setVisibility(View.GONE);
                    rightBackground.setVisibility(View.GONE);
                    dateText.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    dateText.setTextColor(context.getResources().getColor(R.color.black_alpha_30));
                    dateText.setText(calenderModel.getHeaderText()+"");
                } else {
                    // Day cell: find the iteration for this date, then its commitment, then choose
                    // the circle and the connecting bars.
                    CommitmentsRoutine currentRoutine=null,futureTask=null,pastTask=null;
                    iteration1 = getIterationFromDate(calenderModel);

                    dateText.setBackgroundColor(context.getResources().getColor(R.color.black));
                    dateText.setText(Utilities.getDayFromIterationDate(calenderModel.getDate().getTimeInMillis()) + "");
                    currentRoutine = iteration1 == null ? null : getCommitmentForIteration(iteration1.getId());
                    if (currentRoutine != null) {
                        // An undecided result gets a yellow circle only on today's date; on other
                        // days it has no fill.
                        if(currentRoutine.isWin() == null) {
                            if (DateUtils.isToday(iteration1.getCalenderDate())) {
                                dateText.setBackground(context.getResources().getDrawable(R.drawable.yellow_circle_border_filled));
                            } else
                                dateText.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                        } else if (currentRoutine.isWin()) {
                            if (currentRoutine.getEarnedVolts() == 0)
                                dateText.setBackground(context.getResources().getDrawable(R.drawable.green_circle_border_filled));
                            else
                                dateText.setBackground(context.getResources().getDrawable(R.drawable.green_circle_border_filled));
                        } else {
                            dateText.setBackground(context.getResources().getDrawable(R.drawable.red_circle_border_filled));
                        }

                        // connect adjacent won days with background bars
                        if(i+1<data.size()) {
                            // Neighbours are taken by list index, so a Saturday and the following
                            // Sunday count as adjacent across a row break. Labels and padding
                            // yield null and hide the bar.
                            CalenderModel future = data.get(i+1);
                            futureTask = getIterationFromDate(future)== null ? null: getCommitmentForIteration(getIterationFromDate(future).getId());
                        }
                        if(i-1>=0) {
                            CalenderModel past = data.get(i-1);
                            pastTask = getIterationFromDate(past) == null ? null : getCommitmentForIteration(getIterationFromDate(past).getId());
                        }
                        // The right bar shows only when both this day and the next are decided
                        // wins; an undecided or missing neighbour hides it.
                        if(futureTask != null && currentRoutine.isWin()!=null && futureTask.isWin()!=null) {
                            if(currentRoutine.isWin() && futureTask.isWin()) {
                                rightBackground.setVisibility(View.VISIBLE);
                            }
                            else {
                                rightBackground.setVisibility(View.INVISIBLE);
                            }
                        }
                        else
                            rightBackground.setVisibility(View.INVISIBLE);

                        if(pastTask != null && currentRoutine.isWin() != null && pastTask.isWin()!=null) {
                            if(currentRoutine.isWin() && pastTask.isWin()) {
                                leftBackground.setVisibility(View.VISIBLE);
                            }
                            else {
                                leftBackground.setVisibility(View.INVISIBLE);
                            }
                        }
                        else
                            leftBackground.setVisibility(View.INVISIBLE);


                    } else {
                        // A day without a commitment gets no circle and no bars.
                        leftBackground.setVisibility(View.GONE);
                        rightBackground.setVisibility(View.GONE);
                        dateText.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    }
                }
            } else {
                grid = view;
            }
            return grid;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Matches the cell's date, formatted by Utilities, against each iteration's date string
         * and returns the first match. Label and padding cells have no date and always return
         * null.
         */
        public RoutineIteration getIterationFromDate(CalenderModel calenderModel) {
            for (int i = 0; i < mRoutineIterationList.size(); i++) {
                if (calenderModel != null && calenderModel.date != null && Utilities.getDateStringIterationFormat(calenderModel.getDate().getTimeInMillis()).equals(mRoutineIterationList.get(i).getDate())) {
                    return mRoutineIterationList.get(i);
                }

            }
            return null;
        }
    }

    /**
     * Fills the header counts from mCommitmentSetting and the stored volts total. Callers must
     * have bound the header views and loaded the setting first; this method checks neither.
     */
    void calculateSummary() {

        if (!StatsMorningRoutineFragment.this.isAdded())
            return;

        totalRoundsText.setText(""+mCommitmentSetting.getTotalRounds());
        myVoltsText.setText("" + Utilities.withSuffix(Utilities.getTotalVolts(getActivity())));
        wonVoltsText.setText("" + mCommitmentSetting.getTotalWinnings());
        roundsWonText.setText("" + mCommitmentSetting.getRoundsWon());
        highestStreakText.setText(""+mCommitmentSetting.getMaxStreak());

    }
}
