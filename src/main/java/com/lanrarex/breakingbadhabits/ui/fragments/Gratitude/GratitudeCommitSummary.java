/*
 * Shows the last onboarding page: the challenge's pot and participant count from the "obj"
 * argument, plus the bet amount picked on the bet page. It then submits that bet. The amount comes
 * from the static GratitudeBetFragment.betModel. It is refreshed into the text on every
 * ChangePagerEventGratitude and read again when the bet is placed. A reply with status 200
 * finishes the hosting activity and so ends onboarding; any other outcome shows an error toast.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Gratitude;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoLightTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.CommitmentParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.PlaceBetParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.RedeemResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Challenge;
import com.lanrarex.breakingbadhabits.model.event.ChangePagerEventGratitude;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GratitudeCommitSummary extends Fragment {

    @BindView(R.id.todaysPot)
    LatoLightTextView todaysPot;
    @BindView(R.id.numOfPeople)
    LatoLightTextView numOfPeople;
    @BindView(R.id.betAmount)
    LatoLightTextView betAmountText;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    Challenge challenge;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gratitude_commit_summary_fragment, container, false);
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        // The pager may destroy this fragment's view and build it again while the fragment lives.
        // The guard avoids a second EventBus registration, which would throw. Unregistering waits
        // until onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Without arguments, challenge stays null and both texts keep their layout values.
        if (bundle != null) {
            challenge = (Challenge) bundle.getSerializable("obj");
            todaysPot.setText("" + Utilities.withSuffix(challenge.getTotalVolts(), false, false));
            numOfPeople.setText(challenge.getSubscribedUsers()+"");
        }

        return view;
    }

    @OnClick(R.id.introHelp)
    void openHelp() {
        new HowGratitudeCommitWorksDialog(getActivity())
                .create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.completeBet)
    void placeBet() {
        // Stays visible until one of the callbacks runs; both paths hide it again.
        progressBar.setVisibility(View.VISIBLE);
        // The amount is taken from the shared static model filled on the bet page, not from this
        // fragment's text.
        CommitmentParam commitmentParam = new CommitmentParam(GratitudeBetFragment.betModel.getVolts());
        PlaceBetParam placeBetParam = new PlaceBetParam(Utilities.getAuthToken(getActivity()), commitmentParam);
        // The challenge id goes into the request as a decimal string.
        ApiFactory.getInstance().betOnChallenge(String.valueOf(challenge.getId()), placeBetParam, new Callback<RedeemResponse>() {
            @Override
            public void success(RedeemResponse redeemResponse, Response response) {
                // The reply can arrive after the fragment has left its activity. getActivity()
                // would then be null, so the result is dropped.
                if (!isAdded())
                    return;
                progressBar.setVisibility(View.GONE);
                // Any other success status, for example 201, is treated like a failure and shows
                // the toast.
                if (response.getStatus() == 200) {
                    getActivity().finish();
                } else {
                    Utilities.showErrorToast(getActivity());
                }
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

    @Subscribe
    public void changePagerEvent(ChangePagerEventGratitude event) {
        // Every pager change refreshes the amount, not only a move to this page. A summary page
        // the pager built ahead of time, while the user was still on an earlier page, therefore
        // shows the latest amount.
        if (!isAdded())
            return;


        // Until a bet is picked the model is null and the text keeps its previous value.
        if (GratitudeBetFragment.betModel != null) {
            betAmountText.setText("" + Utilities.withSuffix(GratitudeBetFragment.betModel.getVolts(), false, false));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
