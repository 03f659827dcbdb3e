/*
 * Lets the user choose a minimum task count from 1 to 50 and stores it in the shared
 * CoachBetOnBoardingActivity.mCommitmentSetting conditions. onCreateView fills the NumberPicker
 * and preselects any stored count. goNext writes the picked value and posts a
 * ChangePagerEventGratitude carrying 3 on the default EventBus; nothing is sent to the server
 * here.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Coaching.taskBetOnboarding;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.RoutineChallenge;
import com.lanrarex.breakingbadhabits.model.event.ChangePagerEventGratitude;
import com.lanrarex.breakingbadhabits.ui.fragments.Coaching.CoachBetOnBoardingActivity;

import org.greenrobot.eventbus.EventBus;

public class CoachNumberOfTaskFragment extends Fragment {

    private static final String TAG = "CoachNumberTask";
    RoutineChallenge challenge;

    @BindView(R.id.numberPicker) NumberPicker mNumberPicker;
    @BindView(R.id.progressBar) ProgressBar mProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.coach_number_of_tasks_fragment, container, false);

        ButterKnife.bind(this,root);

        Bundle bundle = getArguments();
        if(bundle != null){

            challenge = (RoutineChallenge) bundle.getSerializable("obj");
        }

        // Labels "1" to "50" sit at indexes 0 to 49; with min 1 and max arr.length, the picker
        // value equals the number shown, e.g. value 7 displays arr[6], which is "7".
        final String[] arr = new String[50];

        for (int i = 1; i <= 50; i++) {

                arr[i - 1] = "" + i;
            }

            mNumberPicker.setMinValue(1);
            mNumberPicker.setMaxValue(arr.length);
            mNumberPicker.setDisplayedValues(arr);

        // Preselects the stored count when both settings and conditions exist; otherwise the
        // picker starts at its minimum, 1.
        if(CoachBetOnBoardingActivity.mCommitmentSetting != null && CoachBetOnBoardingActivity.mCommitmentSetting.getConditions() != null){

            mNumberPicker.setValue(CoachBetOnBoardingActivity.mCommitmentSetting.getConditions().getMinTaskCount());
        }

        return root;
    }

    @OnClick(R.id.next)
    void goNext(){

        // Default conditions are created first when none exist, so the setter below has an object
        // to write to; mCommitmentSetting itself must already be set.
        if(CoachBetOnBoardingActivity.mCommitmentSetting.getConditions() == null){
            CoachBetOnBoardingActivity.createDefaultCommitmentSettings();
        }
        CoachBetOnBoardingActivity.mCommitmentSetting.getConditions().setMinTaskCount(mNumberPicker.getValue());

        Log.i(TAG, "selected number task " + CoachBetOnBoardingActivity.mCommitmentSetting.getConditions().getMinTaskCount());

        // The value 3 travels in the event; this step advances only through the posted event.
        EventBus.getDefault().post(new ChangePagerEventGratitude(3));

    }
}
