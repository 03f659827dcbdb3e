/*
 * Shows the intro page of a task-bet onboarding flow: three fixed rule texts, a button that asks
 * the hosting pager for the next page, and a payment-rules panel that can be opened and closed.
 * The arguments decide the mode. When isEdit is set, the main button reads as an update, a quit
 * button appears, and the RoutineChallenge passed in is the one a quit request deletes. Page
 * changes and the showing or hiding of the surrounding onboarding layouts go out as EventBus
 * posts, so the fragment never touches the pager or the parent views itself.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Coaching.taskBetOnboarding;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.EmptyObject;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.RoutineChallenge;
import com.lanrarex.breakingbadhabits.model.event.ChangePagerEventGratitude;
import com.lanrarex.breakingbadhabits.model.event.ShowHideGratitudeOnboardingLayouts;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TaskBetIntroFragment extends Fragment {

    /**
     * Set only from the "isEdit" argument in onCreateView. When it is false, the quit button keeps
     * whatever visibility the layout gives it.
     */
    boolean isEdit = false;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    /**
     * Read from the "obj" argument. Its id is what quitBtn sends for deletion, so it has to be
     * present whenever isEdit is true, because that is the only case where quit is shown.
     */
    RoutineChallenge mChallenge;

    /**
     * Overlay holding the payment rules. It is shown by seePaymentRulesLayout and hidden by
     * gotItBtn and backPaymentRules.
     */
    @BindView(R.id.paymentRulesLayout)
    RelativeLayout paymentRulesLayout;
    @BindView(R.id.secondText)
    LatoRegularTextView secondText;
    @BindView(R.id.thirdText)
    LatoRegularTextView thirdText;
    @BindView(R.id.forthText)
    LatoRegularTextView forthText;
    @BindView(R.id.main)
    RelativeLayout main;

    @BindView(R.id.quitBtn)
    LatoHeavyTextView quitBtn;

    @BindView(R.id.setUpBetBtn)
    LatoHeavyTextView setUpBetBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gratitude_intro_fragment, container, false);
        ButterKnife.bind(this, rootView);
        // Arguments may be absent, in which case the fragment stays in setup mode with no
        // challenge.
        Bundle arg1 = this.getArguments();
        if (arg1 != null) {
            this.isEdit = arg1.getBoolean("isEdit");
            this.mChallenge = (RoutineChallenge) arg1.getSerializable("obj");
        }
        // Edit mode relabels the main button and reveals quit. Nothing here hides quit again, so
        // the mode stays fixed for the life of the view.
        if (isEdit) {
            setUpBetBtn.setText("Update bet amount");
            quitBtn.setVisibility(View.VISIBLE);
        }
        // The three rule lines are set in code, replacing any text the layout defines for these
        // views.
        secondText.setText("To win a round, you must complete a specific number of tasks set by you in settings");
        thirdText.setText("At the end of each round, winners get their volts back + their share of loser's volts");
        forthText.setText("Each round lasts for the amount of time you have specified in settings.");
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posts page index 1 for the pager's EventBus subscriber. Edit mode requests the same page;
     * only the button label differs.
     */
    @OnClick(R.id.setUpBetBtn)
    void setUp() {
        EventBus.getDefault().post(new ChangePagerEventGratitude(1));
    }

    @OnClick(R.id.quitBtn)
    void quitBtn() {
        // Nothing is deleted until the positive button is pressed. "No!" has a null listener,
        // which just closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle("Are you sure?")
                .setMessage("Are you sure you want to quit this challenge?")
                .setPositiveButton("Yes I Quit!", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // The spinner stays visible until one of the two callbacks runs.
                        mProgressBar.setVisibility(View.VISIBLE);

                        // Sends the challenge id as a string together with the stored auth token.
                        // The callback runs later, after the dialog has closed.
                        ApiFactory.getInstance().deleteTasksChallenge(String.valueOf(mChallenge.getId()), Utilities.getAuthToken(getActivity()), new Callback<EmptyObject>() {
                            @Override
                            public void success(EmptyObject s, Response response) {

                                // A reply can arrive after the user has left. Once the fragment is
                                // detached, getActivity() returns null, so the result is dropped.
                                if (!isAdded()) {
                                    return;
                                }

                                mProgressBar.setVisibility(View.GONE);

                                // Only an exact 200 closes the hosting activity. Any other success
                                // status, such as 204, just hides the spinner and leaves the
                                // screen as it was.
                                if (response.getStatus() == 200) {
                                    getActivity().finish();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {

                                if (!isAdded()) {
                                    return;
                                }

                                mProgressBar.setVisibility(View.GONE);

                                // On a network or HTTP error the screen is left as it was, with a
                                // toast added.
                                Utilities.showErrorToast(getActivity());
                            }
                        });
                    }
                })
                .setNegativeButton("No!", null).show();
    }

    @OnClick(R.id.seePaymentRulesLayout)
    void seePaymentRulesLayout() {
        // false is the request to hide the parent's onboarding layouts; gotItBtn sends true to
        // show them again. Each post is paired with the opposite visibility change on this
        // overlay.
        EventBus.getDefault().post(new ShowHideGratitudeOnboardingLayouts(false));
        this.paymentRulesLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.gotItBtn)
    void gotItBtn() {
        EventBus.getDefault().post(new ShowHideGratitudeOnboardingLayouts(true));
        this.paymentRulesLayout.setVisibility(View.GONE);

    }

    /**
     * Back from the rules overlay behaves exactly like gotItBtn: it restores the parent's layouts
     * and hides the overlay.
     */
    @OnClick(R.id.backPaymentRules)
    void backPaymentRules() {
        this.gotItBtn();
    }
}
