/*
 * Loads the routine's challenges for the morning or evening type. Using only the first challenge,
 * it then fetches that challenge's commitment settings and this month's iterations in parallel and
 * fills the bet page from them. getChallenges is the entry point, run on every onResume and
 * whenever a RoutineBetDeletedEvent arrives over EventBus, and its success callback starts the
 * other two requests when at least one challenge comes back. hasActiveBet, mRoutineChallengeList
 * and mCommitmentSetting are shared by the callbacks, setUpBetUI and the two button handlers. Each
 * callback that touches a view checks isAdded first.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.RoutineIteration;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CommitmentIterationResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CommitmentSetting;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CommitmentSettingsResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.RoutineChallenge;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.RoutineChallengeResponse;
import com.lanrarex.breakingbadhabits.model.event.RoutineBetDeletedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Bet page of the morning/evening routine pager: shows whether the user has an active daily bet on
 * the routine's challenge, with its volts, player count and time window, and leads to the bet
 * onboarding or to changing the bet.
 */
public class BetMorningRoutineFragment extends Fragment {

    private static final String TAG = "BetMorningRoutine";

    @BindView(R.id.notActiveLayout)
    RelativeLayout notActiveLayout;

    @BindView(R.id.activeLayout)
    RelativeLayout activeLayout;

    @BindView(R.id.timeText)
    LatoMediumTextView remainingTimeText;

    @BindView(R.id.dateText)
    LatoRegularTextView remainingTime;

    @BindView(R.id.betAmountText)
    LatoRegularTextView betAmount;

    @BindView(R.id.totalPlayers)
    LatoRegularTextView totalPlayers;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * Defaults to false, so without arguments the page loads evening challenges.
     */
    boolean isMorningRoutine = false;
    /**
     * Set by the settings callback and reset by onBetDeleted; setUpBetUI reads it to pick the
     * layout.
     */
    boolean hasActiveBet = false;
    /**
     * Starts empty, so the button handlers see size zero until challenges arrive; only index 0 is
     * ever used.
     */
    List<RoutineChallenge> mRoutineChallengeList = new ArrayList<>();
    CommitmentSetting mCommitmentSetting;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bet_morning_routine_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isMorningRoutine = bundle.getBoolean(MorningRoutineFragment.IS_MORNING_ROUTINE);
        }
        // onCreateView can run again for the same fragment after its view is destroyed; the check
        // avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads after returning from the onboarding or change-bet screen.
        getChallenges();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering together with the view keeps onBetDeleted from calling getChallenges after
        // unbind has nulled the bound views.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Subscribe
    public void onBetDeleted(RoutineBetDeletedEvent event) {
        // Cleared before reloading, so the page shows the not-active layout if the reload finds no
        // challenge or its settings request fails.
        hasActiveBet = false;
        getChallenges();
    }

    private void getChallenges() {
        mProgressBar.setVisibility(View.VISIBLE);
        String type = isMorningRoutine ? TasksMorningRoutineFragment.ROUTINE_TYPE_MORNING : TasksMorningRoutineFragment.ROUTINE_TYPE_EVENING;
        ApiFactory.getInstance().getRoutineChallenges(Utilities.getAuthToken(getActivity()), type, new Callback<RoutineChallengeResponse>() {
            @Override
            public void success(RoutineChallengeResponse routineChallengeResponse, Response response) {
                // A response can arrive after the fragment is removed; returning here keeps the
                // callback from touching its views.
                if (!isAdded()) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                if (routineChallengeResponse != null && routineChallengeResponse.getChallenges() != null) {
                    mRoutineChallengeList = routineChallengeResponse.getChallenges();
                    if (mRoutineChallengeList.size() > 0) {
                        // Both requests start at once and update different views, so the order in
                        // which they arrive does not matter.
                        getCommitmentSettings();
                        getIterations();
                    } else {
                        // With no challenge there is no bet to show, and setUpBetUI picks the
                        // layout from hasActiveBet as it currently stands.
                        setUpBetUI();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.i(TAG, "challenges failure " + error.getLocalizedMessage());
                if (isAdded()) mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    private void getCommitmentSettings() {
        mProgressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().getCommitmentSettingsRoutines(String.valueOf(mRoutineChallengeList.get(0).getId()), Utilities.getAuthToken(getActivity()), new Callback<CommitmentSettingsResponse>() {
            @Override
            public void success(CommitmentSettingsResponse commitmentSettingsResponse, Response response) {
                if (!isAdded()) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                mCommitmentSetting = commitmentSettingsResponse != null ? commitmentSettingsResponse.getCommitmentSetting() : null;
                hasActiveBet = Utilities.hasActiveBet(mCommitmentSetting);
                setUpBetUI();
                if (hasActiveBet) {
                    // Prefixing an empty string turns the volts value into text, so setText
                    // receives a CharSequence; a bare int would be taken as a string resource id.
                    betAmount.setText("" + mCommitmentSetting.getVolts());
                    setUpRemainingTimeInNextBet();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.i(TAG, "failure settings");
                if (!isAdded()) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                // On failure the layout still follows hasActiveBet, so one of the two layouts is
                // shown even when the settings could not be read.
                setUpBetUI();
            }
        });
    }

    private void getIterations() {
        // One Calendar instant supplies both the requested month and today's date string, so the
        // two agree even around midnight.
        final Calendar calendar = Calendar.getInstance();
        String sendMonth = new SimpleDateFormat("MM-yyyy").format(calendar.getTimeInMillis());
        ApiFactory.getInstance().getMonthlyIterationsCommitementsRoutines(String.valueOf(mRoutineChallengeList.get(0).getId()), sendMonth,
                Utilities.getAuthToken(getActivity()), new Callback<CommitmentIterationResponse>() {
                    @Override
                    public void success(CommitmentIterationResponse iterationResponse, Response response) {
                        if (!isAdded() || iterationResponse == null || iterationResponse.getIterations() == null) {
                            return;
                        }
                        String today = Utilities.getDateStringIterationFormat(calendar.getTimeInMillis());
                        for (RoutineIteration iteration : iterationResponse.getIterations()) {
                            // Only the iteration dated today sets the player count; if several
                            // match, the last one wins, and if none match the text is left
                            // unchanged.
                            if (today.equals(iteration.getDate())) {
                                totalPlayers.setText("" + iteration.getTotalCommitments());
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.i(TAG, "on iteration failure  " + error.getLocalizedMessage());
                    }
                });
    }

    private void setUpRemainingTimeInNextBet() {
        // checkIfCanCompleteThisRoutine also writes the countdown into remainingTime, except when
        // the setting has no conditions.
        if (checkIfCanCompleteThisRoutine()) {
            remainingTimeText.setText("REMAINING");
        } else {
            remainingTimeText.setText("STARTS IN");
        }
    }

    /**
     * The window runs from today's midnight to today at the bet's complete time limit; outside it
     * the countdown is to the next midnight.
     */
    private boolean checkIfCanCompleteThisRoutine() {
        // Without conditions there is no time limit to compare with, so the method reports false
        // and leaves remainingTime untouched.
        if (mCommitmentSetting.getConditions() == null) {
            return false;
        }
        Calendar currentDate = Calendar.getInstance();
        Calendar startDate = Utilities.getMidnightTimeOfDate(Calendar.getInstance());
        Calendar completeTimeLimit = Calendar.getInstance();
        // Only the hour, minute and second of this stored limit are used; its date part is
        // ignored.
        completeTimeLimit.setTimeInMillis(mCommitmentSetting.getConditions().getCompleteTimeLimitLong());
        Calendar endDate = Calendar.getInstance();
        endDate.set(Calendar.HOUR_OF_DAY, completeTimeLimit.get(Calendar.HOUR_OF_DAY));
        endDate.set(Calendar.MINUTE, completeTimeLimit.get(Calendar.MINUTE));
        endDate.set(Calendar.SECOND, completeTimeLimit.get(Calendar.SECOND));

        // Worked example with a limit of 09:30:00: at 07:00 the current time lies between today's
        // start and 09:30, so the countdown targets 09:30 today and the label reads REMAINING. At
        // 10:00 it falls through and counts down to the start of the next day, labelled STARTS IN.
        // Both comparisons are strict, so the exact start instant counts as outside the window.
        if (currentDate.after(startDate) && currentDate.before(endDate)) {
            remainingTime.setText("" + Utilities.getTimeLeft(endDate.getTimeInMillis()));
            return true;
        }
        startDate.add(Calendar.DATE, 1);
        remainingTime.setText("" + Utilities.getTimeLeft(startDate.getTimeInMillis()));
        return false;
    }

    @OnClick(R.id.setupChallengeBtn)
    void setupBetBtn() {
        // Until challenges have loaded the list is empty, and a tap only shows an error toast.
        if (mRoutineChallengeList.size() > 0) {
            Intent intent = new Intent(getActivity(), RoutineBetOnBoardingActivity.class);
            // The challenge is put under the key "challenge" here but under "obj" for the
            // change-bet screen; each key must match what its receiving activity reads.
            intent.putExtra("challenge", mRoutineChallengeList.get(0));
            intent.putExtra(MorningRoutineFragment.IS_MORNING_ROUTINE, isMorningRoutine);
            startActivity(intent);
        } else {
            Utilities.showErrorToast(getActivity());
        }
    }

    @OnClick(R.id.setUpBtn)
    void openSetUp() {
        // Needs both a loaded challenge and loaded settings; otherwise the tap is ignored without
        // feedback.
        if (mRoutineChallengeList.size() > 0 && mCommitmentSetting != null) {
            Intent intent = new Intent(getActivity(), RoutineChangeBetActivity.class);
            intent.putExtra("obj", mRoutineChallengeList.get(0));
            intent.putExtra(MorningRoutineFragment.IS_MORNING_ROUTINE, isMorningRoutine);
            intent.putExtra("volts", mCommitmentSetting.getVolts());
            startActivity(intent);
        }
    }

    /**
     * Exactly one of the two layouts is visible after this, chosen by hasActiveBet alone.
     */
    void setUpBetUI() {
        if (hasActiveBet) {
            notActiveLayout.setVisibility(View.GONE);
            activeLayout.setVisibility(View.VISIBLE);
        } else {
            notActiveLayout.setVisibility(View.VISIBLE);
            activeLayout.setVisibility(View.GONE);
        }
    }
}
