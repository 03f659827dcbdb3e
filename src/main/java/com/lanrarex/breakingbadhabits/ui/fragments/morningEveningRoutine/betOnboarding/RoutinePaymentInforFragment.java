/*
 * Handles the card-entry and bet step for a challenge. It shows the challenge start time, opens
 * the help dialog and the payment-rules panel, and collects card number, MM/YY expiry and CVC
 * through two watchers that insert separators as the user types. Card submission is a chain:
 * cardEnterDone checks the fields and builds a Stripe Card, createToken asks Stripe for a token,
 * and registerUserCreditCard sends the token id with the user's auth token to the app server. The
 * shared progressBar is shown before each network step and hidden in every callback branch. Panel
 * toggles post ShowHideGratitudeOnboardingLayouts to EventBus, false when a panel opens and true
 * when it closes.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine.betOnboarding;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.CommitmentParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.CreditCardParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.PlaceBetParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.RedeemResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Challenge;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ErrorSingleResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ErrorsResponse;
import com.lanrarex.breakingbadhabits.model.event.ChangePagerEventGratitude;
import com.lanrarex.breakingbadhabits.model.event.ShowHideGratitudeOnboardingLayouts;
import com.lanrarex.breakingbadhabits.ui.fragments.Gratitude.HowGratitudeCommitWorksDialog;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class RoutinePaymentInforFragment extends Fragment {


    @BindView(R.id.paymentRulesLayout)
    RelativeLayout paymentRulesLayout;
    @BindView(R.id.allSetLayout)
    RelativeLayout allSetLayout;
    @BindView(R.id.enterPaymentBtn)
    LatoHeavyButton enterPaymentBtn;

    @BindView(R.id.creditCardLayout)
    LinearLayout creditCardLayout;

    @BindView(R.id.cardNumberEditText)
    AppCompatEditText cardNumberET;
    @BindView(R.id.monthYearEditText)
    AppCompatEditText monthYearET;
    @BindView(R.id.cvcEditText)
    AppCompatEditText cvcET;


    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.activeDate)
    LatoMediumTextView activeDate;

    /**
     * Set once from the fragment arguments in onCreateView. Its start date fills activeDate, and
     * its id is the path value placeBet sends.
     */
    Challenge challenge;

    private static final String TAG = "GratitudePayment";

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gratitude_payment_info, container, false);
        ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        // The arguments must carry a serializable Challenge under "obj". Without them challenge
        // stays null and the start-date read below throws.
        if (bundle != null) {
            challenge = (Challenge) bundle.getSerializable("obj");
        }

        // Each watcher edits the Editable in place in afterTextChanged, so the fields always hold
        // the separated form.
        cardNumberET.addTextChangedListener(new FourDigitCardFormatWatcher());
        monthYearET.addTextChangedListener(new MMYYFormatWatcher());

        // The label is built as "<Month> <dd>, <yyyy> at <HH>:<mm>": a full month name in the
        // device locale, a zero-padded day and a 24-hour time.
        Calendar mCal = Utilities.getDateForHabitGoalString(challenge.getStart());
        String month_name = (String) DateFormat.format("MMMM", mCal);
        String day_number = (String) DateFormat.format("dd", mCal);
        String year = (String) DateFormat.format("yyyy", mCal);
        String hour = (String) DateFormat.format("HH", mCal);
        String minute = (String) DateFormat.format("mm", mCal);
        activeDate.setText(month_name + " " + day_number + ", " + year + " at " + hour + ":" + minute);
        return view;
    }

    @OnClick(R.id.introHelp)
    void openHelp() {
        HowGratitudeCommitWorksDialog dialog = new HowGratitudeCommitWorksDialog(getActivity());
        dialog.create();
    }

    void placeBet() {
        progressBar.setVisibility(View.VISIBLE);
        // The volts come from the static bet model on RoutineBetFragment, so that screen must have
        // filled it before this runs.
        CommitmentParam commitmentParam = new CommitmentParam(RoutineBetFragment.betModel.getVolts());

        PlaceBetParam placeBetParam = new PlaceBetParam(Utilities.getAuthToken(getActivity()), commitmentParam);
        ApiFactory.getInstance().betOnChallenge(String.valueOf(challenge.getId()), placeBetParam, new Callback<RedeemResponse>() {
            @Override
            public void success(RedeemResponse redeemResponse, Response response) {
                progressBar.setVisibility(View.GONE);

                // Retrofit calls success for any 2xx reply, but only a 200 reveals the all-set
                // panel and hides the host layouts. Any other status just hides the spinner.
                if (response.getStatus() == 200) {
                    EventBus.getDefault().post(new ShowHideGratitudeOnboardingLayouts(false));

                    allSetLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request only hides the spinner. No message is shown.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R.id.cardDoneBtn)
    void cardEnterDone() {
        // All three fields must be non-empty before any parsing or network work starts.
        if (!TextUtils.isEmpty(cardNumberET.getText()) && !TextUtils.isEmpty(monthYearET.getText()) && !TextUtils.isEmpty(cvcET.getText())) {

            SimpleDateFormat sdf = new SimpleDateFormat("MM/yy");
            final Calendar cal = Calendar.getInstance();
            try {
                // "MM/yy" matches the slash the MMYY watcher inserts. Text that does not parse
                // shows the exception message as a toast and returns before any token request.
                cal.setTime(sdf.parse(monthYearET.getText().toString()));
            } catch (Exception e) {
                Toast.makeText(getActivity(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                return;
            }

            Log.i(TAG, "year month " + (cal.get(Calendar.MONTH) + 1) + " " + cal.get(Calendar.YEAR));

            // Calendar.MONTH is zero-based, so "07" parses to 6 and the +1 turns it back into 7
            // for the Card.
            Card card = new Card(cardNumberET.getText().toString(), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.YEAR), cvcET.getText().toString());
            boolean validation = card.validateCard();
            if (validation) {
                // The spinner shown here is hidden by createToken on error, or by
                // registerUserCreditCard's callbacks on success.
                progressBar.setVisibility(View.VISIBLE);
                createToken(card);
            } else {
                Toast.makeText(getActivity(), "Not a valid card!", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(getActivity(), "Please fill all fields first", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.enterCardBack)
    void enterCardBackClicked() {
        // Closing the card panel posts true, which reverses the false posted by enterPaymentBtn.
        creditCardLayout.setVisibility(View.GONE);
        EventBus.getDefault().post(new ShowHideGratitudeOnboardingLayouts(true));
    }

    @OnClick(R.id.enterPaymentBtn)
    void enterPaymentBtn() {
        creditCardLayout.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new ShowHideGratitudeOnboardingLayouts(false));
    }

    @OnClick(R.id.seePaymentRulesLayout)
    void seePaymentRulesLayout() {
        EventBus.getDefault().post(new ShowHideGratitudeOnboardingLayouts(false));
        // The event is posted before the panel is shown, the reverse of the order in gotItBtn.
        paymentRulesLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.gotItBtn)
    void gotItBtn() {
        EventBus.getDefault().post(new ShowHideGratitudeOnboardingLayouts(true));
        paymentRulesLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.backPaymentRules)
    void backPaymentRules() {
        // Shares gotItBtn's close path, so both buttons restore the host layouts the same way.
        gotItBtn();
    }

    void commitBtn() {
        placeBet();
    }

    @OnClick(R.id.doneBtn)
    void doneBtn() {
        // Ends the host activity directly, with no result passed back.
        getActivity().finish();
    }

    void createToken(Card card) {
        // The publishable key is read from string resources, and a new Stripe client is built for
        // each submission.
        Stripe stripe = new Stripe(getActivity(), getActivity().getString(R.string.stripe_key));
        stripe.createToken(
                card,
                new TokenCallback() {
                    public void onSuccess(Token token) {
                        // Send token to your server
                        Log.i(TAG, "token created");
                        // Only the token id goes into the server request that follows.
                        registerUserCreditCard(token);
                    }

                    public void onError(Exception error) {
                        // Show localized error message

                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                }
        );
    }

    void registerUserCreditCard(Token token) {
        CreditCardParam creditCardParam = new CreditCardParam(Utilities.getAuthToken(getActivity()), token.getId());
        ApiFactory.getInstance().registerUserCreditCard(creditCardParam, new Callback<RedeemResponse>() {
            @Override
            public void success(RedeemResponse redeemResponse, Response response) {
                // A success callback with a null body is treated as a failure and shows the shared
                // error toast.
                if (redeemResponse != null) {
                    Toast.makeText(getActivity(), "" + redeemResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    creditCardLayout.setVisibility(View.GONE);
                    // Posts a pager change carrying 3 to the host. The saved flag below records
                    // that the user now has a card on file.
                    EventBus.getDefault().post(new ChangePagerEventGratitude(3));

                    Utilities.setHasUserCreditCard(getActivity(), true);
                } else {
                    Utilities.showErrorToast(getActivity());
                }
                // The spinner is hidden in both branches, after the toast.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);

                // Network errors carry no response body
                if (error.getResponse() == null || error.getResponse().getBody() == null) {
                    Utilities.showErrorToast(getActivity());
                    return;
                }
                // The raw body is decoded with the platform default charset. The cast requires the
                // body to be a TypedByteArray.
                String errorString = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                // Two error shapes are tried. The single "error" form is tried first, then the
                // "errors" list, whose first entry is shown. The list is tried when the first
                // parse throws or finds no "error".
                try {
                    Log.i(TAG, "in  json parsing");
                    Gson gson = new Gson();
                    ErrorSingleResponse errorSingleResponse = gson.fromJson(errorString, ErrorSingleResponse.class);
                    if (errorSingleResponse != null && errorSingleResponse.getError() != null) {
                        Toast.makeText(getActivity(), errorSingleResponse.getError(), Toast.LENGTH_LONG).show();
                    } else {
                        throw new IllegalStateException("no single error in body");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Gson gson = new Gson();
                        ErrorsResponse errorsResponse = gson.fromJson(errorString, ErrorsResponse.class);
                        // Only the first entry of the list is shown. An empty or missing list
                        // falls through to the generic toast.
                        if (errorsResponse != null && errorsResponse.getErrors() != null && errorsResponse.getErrors().size() > 0) {
                            Toast.makeText(getActivity(), errorsResponse.getErrors().get(0), Toast.LENGTH_LONG).show();
                        } else {
                            Utilities.showErrorToast(getActivity());
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        // Reached when neither error shape can be parsed.
                        Utilities.showErrorToast(getActivity());
                    }
                }
            }
        });
    }


    /**
     * Inserts a slash after the two month digits and removes a trailing slash on delete. Typing
     * "1", "2", "3" gives "123": the length is 3 and the last char is a digit, so a slash goes
     * before it, giving "12/3". Backspacing to "12/" leaves a slash at length 3, which is removed,
     * leaving "12". The insert fires the watcher again, but length 4 is not a multiple of 3, so
     * nothing else changes. As an inner class it holds the fragment.
     */
    public class MMYYFormatWatcher implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            if (editable.length() > 0 && (editable.length() % 3) == 0) {
                final char c = editable.charAt(editable.length() - 1);
                if ('/' == c) {
                    editable.delete(editable.length() - 1, editable.length());
                }
            }
            if (editable.length() > 0 && (editable.length() % 3) == 0) {
                char c = editable.charAt(editable.length() - 1);
                // Only if its a digit where the slash should be we insert a slash
                if (Character.isDigit(c) && TextUtils.split(editable.toString(), String.valueOf("/")).length <= 2) {
                    editable.insert(editable.length() - 1, String.valueOf("/"));
                }
            }

        }
    }

    /**
     * Groups card digits in fours with spaces. "12345" (length 5, last char a digit) becomes "1234
     * 5", and backspacing to "1234 " drops the trailing space. After three spaces, "1234 5678 9012
     * 3456" plus one more digit has length 20 but splits into four parts, so no fourth space is
     * added. Being static, it holds no fragment reference.
     */
    public static class FourDigitCardFormatWatcher implements TextWatcher {
        // Change this to what you want... ' ', '-' etc..
        private static final char space = ' ';

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Remove spacing char
            if (s.length() > 0 && (s.length() % 5) == 0) {
                final char c = s.charAt(s.length() - 1);
                if (space == c) {
                    s.delete(s.length() - 1, s.length());
                }
            }
            // Insert char where needed.
            if (s.length() > 0 && (s.length() % 5) == 0) {
                char c = s.charAt(s.length() - 1);
                // Only if its a digit where there should be a space we insert a space
                if (Character.isDigit(c) && TextUtils.split(s.toString(), String.valueOf(space)).length <= 3) {
                    // The insert fires the watcher again, but the new length is one past a
                    // multiple of 5, so both checks skip.
                    s.insert(s.length() - 1, String.valueOf(space));
                }
            }
        }
    }
}
