/*
 * Lets the user write a single gratitude entry, with a title and a description, for a given date
 * and post it to the server, with extra controls while onboarding is running. onCreateView reads
 * the date, decides whether onboarding is in progress, and sets the entry counter, the next button
 * and back handling from the shared static GratitudeOnBoardingFragment.entryNumberOnBoarding. Text
 * watchers keep the character counters and the button opacity in step with the two fields. done
 * and nextEntry both lead to postGratitude, which sends the entry and, on success, shows an
 * EarnVoltsDialog whose buttons rearrange the fragment stack.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.GratitudePostModel;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.GratitudePostParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.RedeemResponse;
import com.lanrarex.breakingbadhabits.ui.EarnVoltsDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GratitudeEntryFragment extends ChildStackFragment {

    private static final String TAG = "Gratitude-Entry";
    @BindView(R.id.gratefulTitle)
    EditText grateFullTitle;

    @BindView(R.id.gratefulDesc)
    EditText gratefulDesc;

    @BindView(R.id.titleTextNumber)
    LatoHeavyTextView titleTextNumber;

    @BindView(R.id.descTextNumber)
    LatoHeavyTextView descTextNumber;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.done)
    LatoHeavyButton doneBtn;

    @BindView(R.id.descLayout)
    RelativeLayout descLayout;

    @BindView(R.id.titleLayout)
    RelativeLayout titleLayout;

    @BindView(R.id.entryNumberText)
    LatoMediumTextView entryNumberText;

    @BindView(R.id.nevermindBtn)
    LatoHeavyTextView nevermindBtn;

    @BindView(R.id.next)
    LatoHeavyButton next;

    /**
     * Static, so it outlives this fragment; it is set to true only when the dialog's next button
     * is pressed after a post started from done, and is left for other code to read.
     */
    public static boolean shouldOpenShareIntent = false;

    /**
     * Entry date in epoch milliseconds; it stays 0 when there are no arguments, and falls back to
     * the current time when the arguments lack a "date" key.
     */
    long date;

    /**
     * Records which field changed last: true for the title and false for the description, flipped
     * by the two text watchers.
     */
    boolean isEditingTitle = true;
    boolean isFromOnBoarding = false;
    /**
     * Blocks overlapping posts; it is set before the request and cleared first thing in both
     * callbacks, even when the fragment has already been detached.
     */
    boolean isPosting = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.gratitude_entry_fragment, container, false);
        ButterKnife.bind(this, rootView);

        Bundle data = getArguments();

        if (data != null) {
            date = data.getLong("date", System.currentTimeMillis());
            Log.i(TAG, "date is " + date);
        }

        // Onboarding counts as in progress until the stored flag says the gratitude onboarding has
        // been shown.
        if (!Utilities.getHasGratitudeOnboardingShown(getActivity())) {
            isFromOnBoarding = true;
        }

        // Both branches show "N of 3" from the shared count. With a count of 2 the text reads "2
        // of 3" and next stays visible, while at 3 next is hidden. Outside onboarding, the counter
        // itself is also hidden once the count goes past 3.
        if (isFromOnBoarding) {
            nevermindBtn.setVisibility(View.VISIBLE);
            entryNumberText.setVisibility(View.VISIBLE);
            entryNumberText.setText(GratitudeOnBoardingFragment.entryNumberOnBoarding + " of 3");
            if (GratitudeOnBoardingFragment.entryNumberOnBoarding < 3) {
                next.setVisibility(View.VISIBLE);
            } else {
                next.setVisibility(View.GONE);
            }

        } else {
            nevermindBtn.setVisibility(View.VISIBLE);
            entryNumberText.setText(GratitudeOnBoardingFragment.entryNumberOnBoarding + " of 3");

            if (GratitudeOnBoardingFragment.entryNumberOnBoarding <= 3) {
                entryNumberText.setVisibility(View.VISIBLE);
            } else {
                entryNumberText.setVisibility(View.GONE);
            }

            if (GratitudeOnBoardingFragment.entryNumberOnBoarding < 3) {
                next.setVisibility(View.VISIBLE);
            } else {
                next.setVisibility(View.GONE);
            }
        }

        // Outside onboarding, the root view takes focus so it receives key events; the back key
        // then pops two fragments instead of one and consumes the event.
        if (!isFromOnBoarding) {
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Log.i(TAG, "on back calling");
                        pop();
                        pop();
                        return true;
                    }
                    return false;
                }
            });
        }

        // Puts the cursor at the end of any text already in the title.
        int len2 = grateFullTitle.getText().length();
        grateFullTitle.setSelection(len2, len2);

        setupEditTexts();
        return rootView;
    }

    /**
     * During onboarding, two fragments are popped first; in every case GratitudeFragment is then
     * pushed.
     */
    @OnClick(R.id.nevermindBtn)
    void nevermindBtn() {
        if (isFromOnBoarding) {
            pop();
            pop();
        }

        push(new GratitudeFragment(), null);
    }


    void setupEditTexts() {
        gratefulDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 500, for example "12 / 500"; the limit itself
                // is not enforced here.
                descTextNumber.setText(gratefulDesc.getText().length() + " / 500");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both buttons are dimmed to half opacity until both fields are non-empty. They
                // stay clickable, which is why done and nextEntry check isButtonEnabled again.
                if (isButtonEnabled()) {
                    doneBtn.setAlpha(1f);
                    next.setAlpha(1f);
                } else {
                    doneBtn.setAlpha(0.5f);
                    next.setAlpha(0.5f);
                }
                isEditingTitle = false;
            }
        });

        grateFullTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                titleTextNumber.setText(grateFullTitle.getText().length() + " / 500");
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isButtonEnabled()) {
                    doneBtn.setAlpha(1f);
                    next.setAlpha(1f);
                } else {
                    doneBtn.setAlpha(0.5f);
                    next.setAlpha(0.5f);
                }
                isEditingTitle = true;
            }
        });
    }

    @OnClick(R.id.done)
    void done() {
        if (isButtonEnabled()) {
            postGratitude(false);
        }
    }

    @OnClick(R.id.next)
    void nextEntry() {
        if (isButtonEnabled()) {
            postGratitude(true);
        }
    }

    /**
     * entryAgain is true when the call comes from the next button and false when it comes from
     * done; it changes only the dialog's prompt and what the dialog's next button does.
     */
    void postGratitude(final boolean entryAgain) {
        if (isPosting) {
            return;
        }
        isPosting = true;

        progressBar.setVisibility(View.VISIBLE);
        String title = grateFullTitle.getText().toString(), desc = gratefulDesc.getText().toString();

        // The date is formatted with the server date helper, then packed with the title, the
        // description and the auth token into the request.
        String strDate = Utilities.getStringForServerDateFormatWithSpaces(date);
        GratitudePostModel gratitudePostModel = new GratitudePostModel(title, desc, strDate);

        String token = Utilities.getAuthToken(getActivity());
        GratitudePostParam gratitudePostParam = new GratitudePostParam(token, gratitudePostModel);

        ApiFactory.getInstance().postGratitude(gratitudePostParam, new Callback<RedeemResponse>() {
            @Override
            public void success(RedeemResponse redeemResponse, Response response) {
                isPosting = false;
                // The callback can arrive after the fragment has been detached; in that case only
                // the flag is reset, and no view or stack work is done.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // A null body counts as no result: the progress bar hides, but neither the count
                // nor the dialog changes.
                if (redeemResponse != null) {
                    // The shared counter advances before the dialog is shown, so after the first
                    // post the next entry screen reads 2.
                    GratitudeOnBoardingFragment.entryNumberOnBoarding++;
                    final EarnVoltsDialog dialog = new EarnVoltsDialog(getActivity());
                    dialog.setShouldAskForNextEntry(entryAgain);

                    dialog.setdoneListenerButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Both branches pop two fragments before GratitudeFragment is pushed
                            // and the dialog is dismissed.
                            if (isFromOnBoarding) {
                                pop();
                                pop();
                            } else {
                                pop();
                                pop();
                            }

                            push(new GratitudeFragment(), null);
                            dialog.dismiss();
                        }
                    });
                    dialog.setNextListenerButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i(TAG, "on next click");
                            // After a post from the next button, only this screen is popped, and
                            // GratitudeOnBoardingFragment is pushed with the same date and isEntry
                            // set to true, so the following entry keeps this date.
                            if (entryAgain) {
                                pop();

                                Bundle bundle = new Bundle();
                                bundle.putLong("date", date);
                                bundle.putBoolean("isEntry", true);
                                push(new GratitudeOnBoardingFragment(), bundle);

                                dialog.dismiss();

                            } else {
                                // Otherwise the share flag is set and the stack is unwound to
                                // GratitudeFragment, the same way the done path does it.
                                shouldOpenShareIntent = true;

                                pop();
                                pop();
                                push(new GratitudeFragment(), null);

                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.create();

                    // The volts number from the response is shown as plain digits; for example, 5
                    // becomes "5".
                    dialog.setVoltsText(String.valueOf(redeemResponse.getVolts()));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                isPosting = false;
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);

                // Both fields keep their text, so the user can retry, and isPosting is already
                // cleared.
                Utilities.showErrorToast(getActivity());
            }
        });
    }

    /**
     * Only an exactly empty string counts as missing, so a title made only of spaces counts as
     * filled in.
     */
    boolean isButtonEnabled() {
        return !grateFullTitle.getText().toString().equals("") && !gratefulDesc.getText().toString().equals("");
    }
}
