/*
 * Shows whether the user has an active daily bet on coaching tasks and lets them create, set up or
 * leave it. Loading is a chain of server calls: getTasksChallenges fetches the challenge list, and
 * when it is non-empty getCommitmentSettings fetches the settings of the first challenge, which
 * decide hasActiveBet, fill the bet amount and set the countdown text. setUpBetUI then shows
 * either the active or the not-active layout. The list and settings fields hold the latest results
 * and are read by the button handlers, and onResume reloads and may show a congratulation dialog
 * based on a static flag in AddCoachingTaskFragment.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Coaching;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.EmptyObject;
import com.lanrarex.breakingbadhabits.api.RoutineIteration;
import com.lanrarex.breakingbadhabits.api.apiParamCoaching.CreateTaskChallengeParam;
import com.lanrarex.breakingbadhabits.api.apiParamCoaching.TaskChallengeParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.VoltsStatusResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CommitmentIterationResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CommitmentSetting;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CommitmentSettingsResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.RoutineChallenge;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.RoutineChallengeResponse;
import com.lanrarex.breakingbadhabits.model.event.UpdateStatsEvent;
import com.lanrarex.breakingbadhabits.ui.fragments.ChildStackFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CoachBetFragment  extends ChildStackFragment {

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

    @BindView(R.id.taskCompletedText)
    LatoMediumTextView taskCompletedText;

    /**
     * Stays false until loaded settings say otherwise; setUpBetUI is its only reader.
     */
    boolean hasActiveBet = false;
    /**
     * Only the first element is ever used, as the id for the settings, iteration and delete
     * requests and as the extra sent to onboarding.
     */
    List<RoutineChallenge> mRoutineChallengeList = new ArrayList<>();
    /**
     * Null until a settings response arrives; passed to the onboarding activity as it stands.
     */
    CommitmentSetting mCommitmentSetting;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.bet_coach_tasks_fragment, container, false);
        ButterKnife.bind(this,view);
        getTasksChallenges(false);
        return view;
    }

    /**
     * startSetupChallengeScreen is true only after createChallenge succeeds, so that onboarding
     * opens as soon as the new challenge shows up in the list.
     */
    private void getTasksChallenges(boolean startSetupChallengeScreen) {

        Log.i(TAG, "going to get tasks challenges");
        mProgressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().getTasksChallenges(Utilities.getAuthToken(getActivity()),  true, new Callback<RoutineChallengeResponse>() {
            @Override
            public void success(RoutineChallengeResponse routineChallengeResponse, Response response) {
                // The callback can arrive after the fragment has been detached, when the views and
                // getActivity are no longer usable.
                if (!isAdded()) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                Log.i(TAG, "challenge success response");
                // A null response or null list leaves the UI as it was. An empty list resets
                // hasActiveBet and shows the not-active layout.
                if(routineChallengeResponse != null && routineChallengeResponse.getChallenges() != null){
                    mRoutineChallengeList = routineChallengeResponse.getChallenges();

                    if(mRoutineChallengeList != null && mRoutineChallengeList.size() > 0){

                        // This runs before the settings request starts, so onboarding receives
                        // whatever mCommitmentSetting was loaded earlier, or null.
                        if(startSetupChallengeScreen){
                            setupBetBtn();
                        }

                        getCommitmentSettings();
                    }else{
                        hasActiveBet = false;
                        setUpBetUI();
                    }
                }
            }

            // On failure the layouts keep their previous state.
            @Override
            public void failure(RetrofitError error) {
                Log.i(TAG, "challenges failure "+error.getLocalizedMessage());
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Asks for the settings of the first challenge. A setting in the response decides hasActiveBet
     * through Utilities.hasActiveBet and fills the bet views, while a response without one
     * switches to the not-active layout.
     */
    private void getCommitmentSettings() {
        mProgressBar.setVisibility(View.VISIBLE);

        if(mRoutineChallengeList != null && mRoutineChallengeList.size() > 0){

            ApiFactory.getInstance().getCommitmentSettingsTasks(String.valueOf(mRoutineChallengeList.get(0).getId()), Utilities.getAuthToken(getActivity()), new Callback<CommitmentSettingsResponse>() {
                @Override
                public void success(CommitmentSettingsResponse commitmentSettingsResponse, Response response) {
                    mProgressBar.setVisibility(View.GONE);

                    if(commitmentSettingsResponse != null && commitmentSettingsResponse.getCommitmentSetting() != null){
                        mCommitmentSetting = commitmentSettingsResponse.getCommitmentSetting();
                        hasActiveBet = Utilities.hasActiveBet(mCommitmentSetting);
                        setUpBetUI();

                        // The player count is set to a fixed 1 here; getIterations is the code
                        // that writes the real total.
                        totalPlayers.setText("1");
                        betAmount.setText(""+ mCommitmentSetting.getVolts());
                        // Must come after mCommitmentSetting is assigned, because
                        // checkIfCanCompleteThisRoutine returns false while it is null.
                        setUpRemainingTimeInNextBet();
                    }else{
                        hasActiveBet = false;
                        setUpBetUI();
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                    Log.i(TAG, "failure settings");
                    // hasActiveBet keeps its previous value, so this only reapplies the last known
                    // layout.
                    setUpBetUI();
                    mProgressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Requests this month's iterations for the first challenge, with the month formatted as
     * two-digit month and four-digit year. It then shows, as the player count, the total
     * commitments of the iteration whose date string equals today's.
     */
    private void getIterations() {

        mProgressBar.setVisibility(View.VISIBLE);

        if(mRoutineChallengeList != null && mRoutineChallengeList.size() > 0) {

            Log.i(TAG, "getting iterations");

            final Calendar calendar = Calendar.getInstance();
            String sendMonth = new SimpleDateFormat("MM-yyyy").format(calendar.getTimeInMillis());


            ApiFactory.getInstance().getMonthlyIterationsCommitementsTasks(String.valueOf(mRoutineChallengeList.get(0).getId()), sendMonth,
                    Utilities.getAuthToken(getActivity()), new Callback<CommitmentIterationResponse>() {
                        @Override
                        public void success(CommitmentIterationResponse commitementIterationsResponse, Response response) {

                            mProgressBar.setVisibility(View.GONE);
                            if(commitementIterationsResponse != null && commitementIterationsResponse.getIterations() != null &&
                                    commitementIterationsResponse.getCommitments() != null){

                                Log.i(TAG, "on iteration success, iter "+commitementIterationsResponse.getIterations()+"  comit "+
                                        commitementIterationsResponse.getCommitments());

                                List<RoutineIteration> iterationList = commitementIterationsResponse.getIterations();
                                Log.i("", "iteration size is " + iterationList.size());
                                for (int i = 0; i < iterationList.size(); i++) {
                                    // Built from the same calendar on every pass, so it is the
                                    // same string each time; if several iterations match, the last
                                    // one wins.
                                    String currentDateForIteration = Utilities.getDateStringIterationFormat(calendar.getTimeInMillis());
                                    if (currentDateForIteration.equals(iterationList.get(i).getDate())) {

                                        Log.i(TAG, "total players");
                                        totalPlayers.setText(""+iterationList.get(i).getTotalCommitments());
                                    }
                                }
                            }

                        }

                        @Override
                        public void failure(RetrofitError error) {

                            Log.i(TAG, "on iteration failure  "+error.getLocalizedMessage());
                            mProgressBar.setVisibility(View.GONE);
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getTasksChallenges(false);

        Log.i(TAG, "on resume on coach bet screen "+AddCoachingTaskFragment.lastTaskDeleted);
        // lastTaskDeleted is a static flag set by AddCoachingTaskFragment; it is reset before the
        // dialog so the message appears only once.
        if(AddCoachingTaskFragment.lastTaskDeleted){
            AddCoachingTaskFragment.lastTaskDeleted = false;
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setTitle("Congratulations!");
            alertDialog.setMessage("Congratulations on completing daily tasks. Your complete winnings will be announced once this iteration is complete. You can see your winnings in stats section once available.");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Okay",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();

            // Refreshes the saved volts total so that stats subscribers pick up the change.
            getVoltsStatus();
        }
    }

    /**
     * Saves the server's total volts locally and posts UpdateStatsEvent for EventBus subscribers.
     * A failed request changes nothing.
     */
    void getVoltsStatus() {

        if (!isAdded()) {
            return;
        }
        Log.i(TAG, "going to get volts status");
        ApiFactory.getInstance().getVoltsStatus(Utilities.getAuthToken(getActivity()), new Callback<VoltsStatusResponse>() {
            @Override
            public void success(VoltsStatusResponse mVoltsStatusResponse, Response response) {
                if (!isAdded()) {
                    return;
                }

                if(mVoltsStatusResponse != null){
                    int totalVolts = mVoltsStatusResponse.getTotalVolts();
                    Utilities.saveTotalVolts(getActivity(),totalVolts);
                    EventBus.getDefault().post(new UpdateStatsEvent());
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Yes deletes the first challenge. A 200 status then reloads the list, which, once it comes
     * back empty, switches to the not-active layout. Other success statuses only hide the progress
     * bar, and No does nothing.
     */
    private void showQuitBetDialog(){
        new android.app.AlertDialog.Builder(getActivity())
                .setTitle("You have no routine setup.\u00A0Do you want to leave the daily bet as well?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if(mRoutineChallengeList != null && mRoutineChallengeList.size() > 0){

                            mProgressBar.setVisibility(View.VISIBLE);
                            ApiFactory.getInstance().deleteTasksChallenge(String.valueOf(mRoutineChallengeList.get(0).getId()),
                                    Utilities.getAuthToken(getActivity()),new Callback<EmptyObject>() {
                                @Override
                                public void success(EmptyObject routineChallenge, Response response) {

                                    if(!isAdded()){
                                        return;
                                    }
                                    mProgressBar.setVisibility(View.GONE);

                                    if(response.getStatus() == 200){
                                        getTasksChallenges(false);
                                        Toast.makeText(getActivity() , "Left the bet !" ,Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {

                                    if(!isAdded()){
                                        return;
                                    }
                                    mProgressBar.setVisibility(View.GONE);
                                    Utilities.showErrorToast(getActivity());
                                }
                            });
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * Only picks the label; the countdown value itself is written into remainingTime as a side
     * effect of checkIfCanCompleteThisRoutine.
     */
    private void setUpRemainingTimeInNextBet() {

        if(checkIfCanCompleteThisRoutine()){
            remainingTimeText.setText("REMAINING");
        }else{
            remainingTimeText.setText("STARTS IN");
        }
    }

    /**
     * Builds today's completion window and writes the time left into remainingTime.
     * getConditions() is dereferenced unchecked, so a loaded setting must carry conditions.
     */
    private boolean checkIfCanCompleteThisRoutine() {

        if(mCommitmentSetting == null){
            return false;
        }

        Calendar currentDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        Calendar completeTimeLimit = Calendar.getInstance();
        completeTimeLimit.setTimeInMillis(mCommitmentSetting.getConditions().getCompleteTimeLimitLong());
        Calendar nextDay = Calendar.getInstance();
        nextDay = Utilities.getMidnightTimeOfDate(nextDay);
        nextDay.add(Calendar.DATE, 1);

        // Start keeps today's date but takes the clock fields of nextDay; adding one day above
        // does not change them, so this is the time of day returned by getMidnightTimeOfDate.
        startDate.set(Calendar.HOUR_OF_DAY, nextDay.get(Calendar.HOUR_OF_DAY));
        startDate.set(Calendar.MINUTE, nextDay.get(Calendar.MINUTE));
        startDate.set(Calendar.SECOND, nextDay.get(Calendar.SECOND));

        // End is today at the time of day of the complete time limit; the date part of that limit
        // is dropped.
        endDate.set(Calendar.HOUR_OF_DAY, completeTimeLimit.get(Calendar.HOUR_OF_DAY));
        endDate.set(Calendar.MINUTE, completeTimeLimit.get(Calendar.MINUTE));
        endDate.set(Calendar.SECOND, completeTimeLimit.get(Calendar.SECOND));


        // For example, with a start time of 00:00:00 and a limit of 18:00:00, at 10:00 this branch
        // counts down 8 hours to 18:00 and returns true.
        if(currentDate.after(startDate) && currentDate.before(endDate)){
            //here current time is after start time and before end time
            remainingTime.setText(""+Utilities.getTimeLeft(endDate.getTimeInMillis()));
            return true;
        }else{

            // With the same example times, 20:00 is past the end and not before the start, so the
            // start moves to tomorrow and the countdown runs to the next midnight.
            if(currentDate.getTimeInMillis()<startDate.getTimeInMillis())
                remainingTime.setText(""+Utilities.getTimeLeft(startDate.getTimeInMillis()));
            else {
                startDate.add(Calendar.DATE,1);
                remainingTime.setText(""+Utilities.getTimeLeft(startDate.getTimeInMillis()));
            }
            return false;

        }
    }

    /**
     * With a loaded challenge this opens onboarding with the challenge and the "setting" extra.
     * Without one it creates a challenge, and the reload that follows calls back here once the
     * list is non-empty.
     */
    @OnClick(R.id.setupChallengeBtn)void setupBetBtn(){

       if(mRoutineChallengeList.size() > 0){
           Intent intent = new Intent(getActivity(),CoachBetOnBoardingActivity.class);
           intent.putExtra("challenge",mRoutineChallengeList.get(0));
           intent.putExtra("setting", mCommitmentSetting);
           startActivity(intent);
       }else{
           //create new bet with empty settings
           createChallenge();
       }
    }

    /**
     * Posts an empty TaskChallengeParam with the auth token. On success it reloads with
     * startSetupChallengeScreen set to true. If that reload still returns an empty list, the
     * not-active layout is shown and nothing is created again, so the calls do not loop.
     */
    private void createChallenge(){
        mProgressBar.setVisibility(View.VISIBLE);
        TaskChallengeParam param = new TaskChallengeParam();
        CreateTaskChallengeParam challengeParam = new CreateTaskChallengeParam(Utilities.getAuthToken(getActivity()),param);
        ApiFactory.getInstance().createTaskChallenge(challengeParam, new Callback<EmptyObject>() {
            @Override
            public void success(EmptyObject challengeResponse, Response response) {
                if (!isAdded()) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                getTasksChallenges(true);
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                Utilities.showErrorToast(getActivity());
            }
        });
    }

    /**
     * Opens onboarding in edit mode with the "settings" extra, and does nothing while no challenge
     * has been loaded.
     */
    @OnClick(R.id.setUpBtn)void openSetUp(){

        if(mRoutineChallengeList.size() > 0){
            Intent intent = new Intent(getActivity(),CoachBetOnBoardingActivity.class);
            intent.putExtra("challenge",mRoutineChallengeList.get(0));
            intent.putExtra("settings", mCommitmentSetting);
            intent.putExtra("isEdit",true);
            startActivity(intent);
        }
    }


    /**
     * Exactly one of the two layouts is visible after each call.
     */
    public void setUpBetUI(){

        Log.i(TAG, "setting up bet ui");
        if (hasActiveBet) {
            notActiveLayout.setVisibility(View.GONE);
            activeLayout.setVisibility(View.VISIBLE);
        }else{
            notActiveLayout.setVisibility(View.VISIBLE);
            activeLayout.setVisibility(View.GONE);
        }
    }
}
