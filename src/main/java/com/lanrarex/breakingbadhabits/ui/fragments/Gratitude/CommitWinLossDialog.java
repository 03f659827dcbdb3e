/*
 * Shows a full-screen, title-less dialog that reports a win or a loss for one challenge. On a win
 * it also fetches the challenge list, so that the results button can open that challenge's stats
 * screen. Callers build it with an Activity, call setData, then call create, which builds and
 * shows the dialog; dismiss uses the dialog stored by create, so it has to come after create. The
 * results click handler and the network callback share the challenge field and the two boolean
 * flags. A tap made before loading finishes is remembered and acted on when the response arrives.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Gratitude;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Challenge;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ChallengesResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CommitWinLossDialog {

    /**
     * Assigned only by create, so dismiss must not be called before create.
     */
    Dialog dialog;
    Activity context;
    /**
     * Set by getChallenge when an entry's id equals challengeId; stays null if no entry matches or
     * the request fails.
     */
    Challenge challenge;
    int challengeId;
    boolean hasWon;
    String message;


    public CommitWinLossDialog(Activity context) {
        this.context = context;
    }

    public CommitWinLossDialog dismiss() {
        dialog.dismiss();
        return this;
    }

    /**
     * Must be called before create: hasWon picks which layout is shown and fills which text view
     * with message, and challengeId is the id searched for in the API's list.
     */
    public CommitWinLossDialog setData(boolean hasWon, String message, int challengeId) {
        this.hasWon = hasWon;
        this.challengeId = challengeId;
        this.message = message;
        return this;
    }
    private View.OnClickListener resultButtonListener;

    public CommitWinLossDialog setResultsListenerButton(View.OnClickListener listener){
        this.resultButtonListener = listener;
        return this;
    }

    public Dialog create() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.commit_win_loss_dialog);

        // The transparent background and MATCH_PARENT size let the layout's own drawing fill the
        // screen instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ImageView closeBtn = (ImageView) dialog.findViewById(R.id.crossBtn);
        LatoHeavyButton okayBtn = (LatoHeavyButton) dialog.findViewById(R.id.okayBtn);
        LatoHeavyButton seeResultsBtn = (LatoHeavyButton) dialog.findViewById(R.id.seeResultsBtn);
        final ImageView escapingVolts = (ImageView) dialog.findViewById(R.id.escapingVolts);

        RelativeLayout wonLayout = (RelativeLayout) dialog.findViewById(R.id.wonLayout);
        LinearLayout lostLayout = (LinearLayout) dialog.findViewById(R.id.lostLayout);
        LatoHeavyTextView lostText = (LatoHeavyTextView) dialog.findViewById(R.id.lostText);
        LatoHeavyTextView winText = (LatoHeavyTextView) dialog.findViewById(R.id.winText);

        if(hasWon)
        {
            // Starts the request before the views are filled; the callback runs later, so
            // challenge is still null during the rest of create.
            getChallenge();
            // Concatenating with an empty string turns a null message into the text "null" instead
            // of throwing.
            winText.setText(""+message);
            wonLayout.setVisibility(View.VISIBLE);
            lostLayout.setVisibility(View.GONE);
            final Animation connectingAnimation = AnimationUtils.loadAnimation(
                    context, R.anim.volts_anim);
            connectingAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Reset at every start because onAnimationEnd hides the view and sets its
                    // alpha to 0 before restarting.
                    escapingVolts.setVisibility(View.VISIBLE);
                    escapingVolts.setAlpha(1.0f);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Restart so the volts keep looping while the dialog is shown
                    escapingVolts.setVisibility(View.GONE);
                    escapingVolts.setAlpha(0.0f);
                    escapingVolts.startAnimation(connectingAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            escapingVolts.startAnimation(connectingAnimation);
        }
        else
        {
            lostText.setText(""+message);
            wonLayout.setVisibility(View.GONE);
            lostLayout.setVisibility(View.VISIBLE);
        }
        // After loading has finished, a tap opens the stats screen only when a matching challenge
        // was found and it is active or enrolled; otherwise the tap does nothing. Before that
        // point the tap is recorded for the success callback. On the loss branch nothing is
        // fetched, so taps only show the toast.
        seeResultsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(hasLoadedChallenge) {
                    if(challenge != null) {
                        if(challenge.getIsActive() || challenge.getIsEnrolled())
                        {
                            Intent intent = new Intent(context, GratitudeChangeBetActivity.class);
                            // The challenge goes in the "obj" extra, and the ordinal of the STATS
                            // tab goes in the "type" extra.
                            intent.putExtra("obj", challenge);
                            intent.putExtra("type", GratitudeChangeBetActivity.TabsCommitBet.STATS.ordinal());
                            context.startActivity(intent);
                        }
                    }
                }
                else
                {
                    hasResultsClicked = true;
                    Toast.makeText(context, "Loading results...",Toast.LENGTH_SHORT).show();
                }
            }
        });
        okayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    public static final String TAG = "Bug-Dial";

    /**
     * Requests every challenge with the stored auth token. It then scans linearly and keeps the
     * first entry whose id equals challengeId; for example, with challengeId 7 and ids [3, 7, 7],
     * the entry at index 1 is kept.
     */
    void getChallenge() {
        ApiFactory.getInstance().getChallenges(Utilities.getAuthToken(context), new Callback<ChallengesResponse>() {
            @Override
            public void success(ChallengesResponse challengesResponse, Response response) {

                // A null response or list returns before hasLoadedChallenge is set, so later taps
                // keep taking the toast branch.
                if (challengesResponse == null) return;
                if (challengesResponse.getChallenges() == null) return;
                List<Challenge> challenges = challengesResponse.getChallenges();
                for (int i = 0; i < challenges.size(); i++)
                {
                    if(challengeId == (challenges.get(i).getId()))
                    {
                        challenge = challenges.get(i);
                        break;
                    }
                }
                // Results were requested before loading finished: open them now
                if(hasResultsClicked) {
                    if (challenge != null) {
                        if (challenge.getIsActive() || challenge.getIsEnrolled()) {
                            Intent intent = new Intent(context, GratitudeChangeBetActivity.class);
                            intent.putExtra("obj", challenge);
                            intent.putExtra("type", GratitudeChangeBetActivity.TabsCommitBet.STATS.ordinal());
                            context.startActivity(intent);
                        }
                    }
                }
                // Set last, so from here on taps act directly instead of being queued through
                // hasResultsClicked.
                hasLoadedChallenge = true;
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request still counts as loaded, with challenge left null, so later taps
                // do nothing and show no toast.
                hasLoadedChallenge = true;
            }
        });
    }


    /**
     * hasLoadedChallenge is written by the callbacks and read by the click handler;
     * hasResultsClicked is the reverse. Together they order the two.
     */
    boolean hasLoadedChallenge = false, hasResultsClicked = false;


}
