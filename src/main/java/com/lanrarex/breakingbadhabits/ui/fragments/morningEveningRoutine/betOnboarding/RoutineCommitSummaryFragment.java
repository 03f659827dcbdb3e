/*
 * The final page of the routine bet onboarding, which places the bet. onCreateView hides the help
 * icon, the so-far text and the stats, reads the challenge and the morning flag, and registers for
 * EventBus. Each ChangePagerEventGratitude refreshes the displayed bet amount from the static
 * RoutineBetFragment.betModel, which is filled on another page. Tapping complete sends a join
 * request carrying betModel's volts to the challenge's id. On a non-null reply it finishes the
 * activity and logs an analytics event; otherwise it shows an error toast.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine.betOnboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.LatoLightTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.RoutineJoinChallengeParam;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CommitmentSettingsResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.PrecommitmentSettings;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.RoutineChallenge;
import com.lanrarex.breakingbadhabits.model.event.ChangePagerEventGratitude;
import com.lanrarex.breakingbadhabits.ui.fragments.Gratitude.HowGratitudeCommitWorksDialog;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RoutineCommitSummaryFragment extends Fragment {

    @BindView(R.id.todaysPot)
    LatoLightTextView todaysPot;
    @BindView(R.id.numOfPeople)
    LatoLightTextView numOfPeople;
    @BindView(R.id.introHelp)
    ImageView introHelp;
    @BindView(R.id.betAmount)
    LatoLightTextView betAmountText;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.statsLayout)
    RelativeLayout statsLayout;
    @BindView(R.id.soFarText)
    LatoMediumTextView soFarText;
    /**
     * Defaults to false without arguments, and that makes the analytics event name use "Evening".
     */
    boolean isMorningRoutine;

    /**
     * Taken from the "obj" argument, and its id is the path value sent with the join request.
     */
    RoutineChallenge challenge;
    public RoutineCommitSummaryFragment() {
        //required constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gratitude_commit_summary_fragment, container, false);

        ButterKnife.bind(this, rootView);
        Bundle args = getArguments();

        // The guard matters because onCreateView can run again for the same instance, while
        // unregistering happens only in onDestroy, and EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // These three views are hidden every time, whatever the arguments contain.
        introHelp.setVisibility(View.GONE);
        soFarText.setVisibility(View.GONE);
        statsLayout.setVisibility(View.GONE);

        if (args != null) {
            challenge = (RoutineChallenge) args.getSerializable("obj");
            // numOfPeople is hidden only when a challenge was passed in.
            if (challenge != null) {
                numOfPeople.setVisibility(View.GONE);
            }
            isMorningRoutine = args.getBoolean("is_morning_routine");

        }
        return rootView;
    }

    @OnClick(R.id.introHelp)
    void openHelp() {
        new HowGratitudeCommitWorksDialog(getActivity()).create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens in onDestroy instead of when the view is destroyed, so events can
        // still arrive while there is no view, which is why changePagerEvent checks isAdded.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requires challenge to be set, since its id goes into the request, and
     * RoutineBetFragment.betModel to be set, since its volts become the bet. Both callbacks check
     * isAdded() because the fragment may be detached before the call returns.
     */
    @OnClick(R.id.completeBet)
    void placeBet() {
        // The spinner stays visible until one of the two callbacks below hides it.
        progressBar.setVisibility(View.VISIBLE);
        PrecommitmentSettings settings = new PrecommitmentSettings();
        settings.setVolts(RoutineBetFragment.betModel.getVolts());

        // The request combines the stored auth token with settings whose only value set here is
        // the bet volts.
        RoutineJoinChallengeParam param = new RoutineJoinChallengeParam(Utilities.getAuthToken(getActivity()), settings);

        Callback<CommitmentSettingsResponse> callback = new Callback<CommitmentSettingsResponse>() {
            @Override
            public void success(CommitmentSettingsResponse json, Response response) {
                if (!isAdded()) return;

                progressBar.setVisibility(View.GONE);
                // A null body counts as a failure and shows the same toast as a network error.
                if (json != null) {
                    getActivity().finish();
                    // The event name is built from three parts. For a morning routine it becomes
                    // "Routine_Morning_JoinChallenge".
                    String catg = "Routine_";
                    String type = (isMorningRoutine ? "Morning" : "Evening");
                    String event = catg + type + "_JoinChallenge";
                    Bundle bundle = new Bundle();
                    bundle.putString("datetime", Utilities.getStringForServerDateFormatWithSpaces(Calendar.getInstance().getTimeInMillis()));
                    FirebaseAnalytics.getInstance(getActivity()).logEvent(event, bundle);
                } else {
                    Utilities.showErrorToast(getActivity());
                }

            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) return;

                progressBar.setVisibility(View.GONE);
                Utilities.showErrorToast(getActivity());
            }
        };
        // The numeric challenge id is converted to a string for the API call, and the callback
        // runs only once the request finishes.
        ApiFactory.getInstance().joinRoutineChallenge(String.valueOf(challenge.getId()), param, callback);
    }

    @Subscribe
    public void changePagerEvent(ChangePagerEventGratitude event) {
        // This event can arrive while the fragment is detached because the subscription lasts
        // until onDestroy.
        if (!isAdded()) return;

        // Before the bet page sets betModel this check fails, and the amount text stays as it is.
        if (RoutineBetFragment.betModel != null) {
            // Prepending "" turns the result of withSuffix into a String for setText.
            betAmountText.setText(""+Utilities.withSuffix(RoutineBetFragment.betModel.getVolts(), false, false));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
