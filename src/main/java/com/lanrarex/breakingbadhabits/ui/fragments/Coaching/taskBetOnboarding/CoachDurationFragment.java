/*
 * Lets the user pick a daily start time and complete time for a task challenge, then joins that
 * challenge on the server, or updates it in edit mode. onCreateView reads the fragment arguments.
 * When editing with stored conditions, it seeds both Calendar fields and the picker hours and
 * minutes from the shared CoachBetOnBoardingActivity.mCommitmentSetting. Each picker handler
 * creates or adjusts its Calendar and refreshes the matching label through setStartEndTimeTexts.
 * next() writes both times back into the shared settings and sends the whole conditions object, so
 * other values already held there go with them; quit() deletes the challenge instead.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Coaching.taskBetOnboarding;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.EmptyObject;
import com.lanrarex.breakingbadhabits.api.apiParamCoaching.TaskJoinChallengeParam;
import com.lanrarex.breakingbadhabits.api.apiParamCoaching.TaskPrecommitmentSettings;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CommitmentSettingsResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.RoutineChallenge;
import com.lanrarex.breakingbadhabits.ui.fragments.Coaching.CoachBetOnBoardingActivity;

import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CoachDurationFragment extends Fragment {

    private static final String TAG = "CoachDuration";
    /**
     * Read from the "isEdit" argument; it switches the texts and buttons in onCreateView and makes
     * next() update rather than join.
     */
    boolean isEdit;
    /**
     * Challenge passed as the serializable "obj" argument; its id addresses every server call
     * here, so quit() and next() need it set.
     */
    RoutineChallenge challenge;

    /**
     * Data members
     */
    Calendar startTime, endTime;
    /**
     * Hour (0-23) and minute that each TimePickerDialog opens on, overwritten on every pick;
     * startTime and endTime stay null until they are loaded from stored conditions or picked.
     */
    int endHour, endMinute, startHour, startMinute;
    @BindView(R.id.startTimeText) LatoMediumTextView startTimeText;
    @BindView(R.id.completeTimeText) LatoMediumTextView completeTimeText;

    /**
     * Shown while a server call is in flight and hidden again in every callback that still finds
     * the fragment attached.
     */
    @BindView(R.id.progressBar) ProgressBar mProgressBar;
    @BindView(R.id.quitBtn) LatoHeavyButton quitBtn;
    @BindView(R.id.next) LatoHeavyButton nextBtn;
    @BindView(R.id.updateText) LatoMediumTextView updateText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.coach_duration_fragment, container, false);
        ButterKnife.bind(this,root);

        // Arguments are optional; without them isEdit stays false and challenge stays null.
        Bundle bundle = getArguments();
        if(bundle != null){
            isEdit = bundle.getBoolean("isEdit");
            challenge = (RoutineChallenge) bundle.getSerializable("obj");
        }

        // Prefill happens only in edit mode with both the shared settings and their conditions
        // present; otherwise the else branch leaves startTime and endTime null.
        if(isEdit && CoachBetOnBoardingActivity.mCommitmentSetting != null && CoachBetOnBoardingActivity.mCommitmentSetting.getConditions() != null){

            Log.i(TAG, "have condition data");
            startTime = Calendar.getInstance();
            // The stored value is read as epoch milliseconds; the labels and pickers use only hour
            // and minute, but the date part stays in the Calendar and goes back to the server,
            // because a later pick replaces only hour, minute and seconds.
            startTime.setTimeInMillis(CoachBetOnBoardingActivity.mCommitmentSetting.getConditions().getAddTimeLimitLong());

            startMinute = startTime.get(Calendar.MINUTE);
            startHour = startTime.get(Calendar.HOUR_OF_DAY);

            endTime = Calendar.getInstance();
            endTime.setTimeInMillis(CoachBetOnBoardingActivity.mCommitmentSetting.getConditions().getCompleteTimeLimitLong());
            Log.i(TAG, "end time is " + Utilities.getDateTimeInHumanReadableFormatMilis(endTime.getTimeInMillis()));
            Log.i(TAG, "end time hour is " + endTime.get(Calendar.HOUR_OF_DAY));

            endMinute = endTime.get(Calendar.MINUTE);
            endHour = endTime.get(Calendar.HOUR_OF_DAY);

            Log.i(TAG, "end hour min: " + endHour +":" +endMinute);

            // Labels are written only here and after a pick, so in the else branch they keep
            // whatever the layout shows.
            setStartEndTimeTexts(true);
            setStartEndTimeTexts(false);
        }else {
            Calendar.getInstance();

            // Picker defaults span the whole day: the start picker opens at 12:00 am and the
            // complete picker at 11:59 pm.
            startHour = 0;
            startMinute = 0;
            endHour = 23;
            endMinute = 59;
        }

            // Edit mode shows the update notice and the quit button, and relabels next as an
            // update action.
            if(isEdit){

                //change text visibility
                updateText.setVisibility(View.VISIBLE);
                nextBtn.setText("Update Challenge");
                quitBtn.setVisibility(View.VISIBLE);
        }

        return root;
    }

    /**
     * Formats startTime (start true) or endTime into its label as zero-padded 12-hour "hh:mm
     * am/pm", so the chosen Calendar must be non-null. Calendar.HOUR runs 0-11, so 0 is shown as
     * 12, and AM_PM 0 means am. For example, 13:05 has AM_PM 1 and HOUR 1 and prints "01:05 pm";
     * 00:30 has HOUR 0 and prints "12:30 am"; noon has HOUR 0 with AM_PM 1 and prints "12:00 pm".
     */
    private void setStartEndTimeTexts(boolean start) {

        String ampm;

        if (start) {

            ampm = "am";

            if (startTime.get(Calendar.AM_PM) == 0) {

                ampm = "am";
            } else {

                ampm = "pm";
            }

            int hour = startTime.get(Calendar.HOUR);

            if (startTime.get(Calendar.HOUR) == 0) {
                hour = 12;
            } else {
                hour = startTime.get(Calendar.HOUR);
            }

            startTimeText.setText(String.format("%02d", hour) + ":" + String.format("%02d", startTime.get(Calendar.MINUTE)) + " " + ampm);

        } else {

            ampm = "am";

            if (endTime.get(Calendar.AM_PM) == 0) {

                ampm = "am";
            } else {

                ampm = "pm";
            }

            int hour = endTime.get(Calendar.HOUR);

            if (endTime.get(Calendar.HOUR) == 0) {
                hour = 12;
            } else {
                hour =endTime.get(Calendar.HOUR);
            }

            completeTimeText.setText(String.format("%02d", hour) + ":" + String.format("%02d", endTime.get(Calendar.MINUTE)) + " " + ampm);
        }
    }

    /**
     * Deletes the challenge on the server and then finishes the host activity; challenge must be
     * non-null for its id.
     */
    @OnClick(R.id.quitBtn)
    void quit(){

        mProgressBar.setVisibility(View.VISIBLE);

        String token = Utilities.getAuthToken(getActivity());
        ApiFactory.getInstance().deleteTasksChallenge(String.valueOf(challenge.getId()), token, new Callback<EmptyObject>() {
            @Override
            public void success(EmptyObject emptyObject, Response response) {

                // The response can arrive after the fragment has left its activity, when
                // getActivity() would return null, so the callback then does nothing.
                if(!isAdded()) {
                    return;
                }

                mProgressBar.setVisibility(View.GONE);

                // Only HTTP 200 finishes the activity and logs the quit event with the current
                // time; any other successful status just hides the progress bar and leaves the
                // screen as it is.
                if(response.getStatus() == 200){

                    Bundle bundle = new Bundle();
                    bundle.putString("datetime", Utilities.getStringForServerDateFormatWithSpaces(Calendar.getInstance().getTimeInMillis()));
                    FirebaseAnalytics.getInstance(getActivity()).logEvent("Coach_Tasks_QuitChallenge", bundle);

                    getActivity().finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if(!isAdded()) {
                    return;
                }

                mProgressBar.setVisibility(View.GONE);

                Utilities.showErrorToast(getActivity());
            }
        });
    }

    /**
     * Saves both times into the shared settings, then sends them with the stored volts, the
     * conditions and the auth token to join or update the challenge.
     */
    @OnClick(R.id.next)
    void next(){

        // Both times are required, whether loaded in onCreateView or picked; with either missing,
        // nothing is written or sent.
        if(startTime == null || endTime == null){
            Toast.makeText(getActivity(), "Select Start and Complete times first.", Toast.LENGTH_SHORT).show();
            return;
        }

        // When no conditions exist yet, createDefaultCommitmentSettings runs before the setters
        // below, which call getConditions() afresh each time; mCommitmentSetting itself must
        // already be set.
        if(CoachBetOnBoardingActivity.mCommitmentSetting.getConditions() == null){
            CoachBetOnBoardingActivity.createDefaultCommitmentSettings();
        }

        // Times are stored as strings built by Utilities.getStringForTimeCoachDate from the full
        // Calendar milliseconds, so date as well as hour and minute are handed to it.
        CoachBetOnBoardingActivity.mCommitmentSetting.getConditions().setAddTimeLimit(Utilities.getStringForTimeCoachDate(startTime.getTimeInMillis()));
        CoachBetOnBoardingActivity.mCommitmentSetting.getConditions().setCompleteTimeLimit(Utilities.getStringForTimeCoachDate(endTime.getTimeInMillis()));

        mProgressBar.setVisibility(View.VISIBLE);

        // The request carries the whole shared conditions object, so values set by other
        // onboarding screens, such as the minimum task count, are sent along with the two times.
        TaskPrecommitmentSettings precommitmentSettings = new TaskPrecommitmentSettings();
        precommitmentSettings.setVolts(CoachBetOnBoardingActivity.mCommitmentSetting.getVolts());
        precommitmentSettings.setConditions(CoachBetOnBoardingActivity.mCommitmentSetting.getConditions());

        TaskJoinChallengeParam taskJoinChallengeParam = new TaskJoinChallengeParam(Utilities.getAuthToken(getActivity()), precommitmentSettings);

        // Both paths send the same parameters and handle responses the same way; only the endpoint
        // and the logged event name differ.
        if(isEdit){

            ApiFactory.getInstance().updateTaskChallenge(String.valueOf(challenge.getId()), taskJoinChallengeParam, new Callback<CommitmentSettingsResponse>() {
                @Override
                public void success(CommitmentSettingsResponse response, Response response2) {

                    if(!isAdded()) {
                        return;
                    }

                    mProgressBar.setVisibility(View.GONE);

                    // A null body counts as failure and shows the error toast; a non-null body
                    // finishes the activity and then logs the update event with the current time.
                    if(response != null){

                        getActivity().finish();

                        Bundle bundle = new Bundle();
                        bundle.putString("datetime", Utilities.getStringForServerDateFormatWithSpaces(Calendar.getInstance().getTimeInMillis()));
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("Coach_Tasks_UpdateChallenge", bundle);
                    }else {
                        Utilities.showErrorToast(getActivity());
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                    if(!isAdded()) {
                        return;
                    }

                    mProgressBar.setVisibility(View.GONE);

                    Utilities.showErrorToast(getActivity());
                }
            });
        }else {

            ApiFactory.getInstance().joinTaskChallenge(String.valueOf(challenge.getId()), taskJoinChallengeParam, new Callback<CommitmentSettingsResponse>() {
                @Override
                public void success(CommitmentSettingsResponse response, Response response2) {

                    if(!isAdded()) {
                        return;
                    }

                    mProgressBar.setVisibility(View.GONE);

                    // Same handling as the update path, but the join event is logged.
                    if(response != null){

                        getActivity().finish();

                        Bundle bundle = new Bundle();
                        bundle.putString("datetime", Utilities.getStringForServerDateFormatWithSpaces(Calendar.getInstance().getTimeInMillis()));
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("Coach_Tasks_JoinChallenge", bundle);
                    }else {
                        Utilities.showErrorToast(getActivity());
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                    if(!isAdded()) {
                        return;
                    }

                    mProgressBar.setVisibility(View.GONE);

                    Utilities.showErrorToast(getActivity());
                }
            });
        }
    }

    /**
     * Opens a 12-hour TimePickerDialog at endHour:endMinute. On confirm it stores the pick,
     * creates endTime from the current date and time if needed, sets hour, minute and zero
     * seconds, then refreshes the complete label.
     */
    @OnClick(R.id.selectCompleteTime)
    void selectCompleteTime(){

        TimePickerDialog dialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minutes) {
                endHour = hour;
                endMinute = minutes;

                // Creating the Calendar here is what lets next() proceed when nothing was loaded;
                // its date comes from now, or from the stored value when editing.
                if(endTime == null){
                    endTime = Calendar.getInstance();
                }

                endTime.set(Calendar.HOUR_OF_DAY, endHour);
                endTime.set(Calendar.MINUTE, endMinute);
                endTime.set(Calendar.SECOND, 0);

                setStartEndTimeTexts(false);
            }
        }, endHour, endMinute, false);

        dialog.show();
    }

    /**
     * Start-time counterpart of selectCompleteTime; it works on startHour, startMinute and
     * startTime and refreshes the start label.
     */
    @OnClick(R.id.selectStartTime)
    void selectStartTime(){

        TimePickerDialog dialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minutes) {
                startHour = hour;
                startMinute = minutes;

                if(startTime == null){
                    startTime = Calendar.getInstance();
                }

                startTime.set(Calendar.HOUR_OF_DAY, startHour);
                startTime.set(Calendar.MINUTE, startMinute);
                startTime.set(Calendar.SECOND, 0);

                setStartEndTimeTexts(true);
            }
        }, startHour, startMinute, false);

        dialog.show();
    }

}
