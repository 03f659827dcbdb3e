/*
 * Walks a user through committing to a gratitude challenge. It shows the challenge start date and
 * lets the user open the payment rules or a card form. Card entry flows from cardEnterDone, which
 * parses and validates the fields, to createToken, which asks Stripe for a token, to
 * registerUserCreditCard, which sends that token with the auth token to the app's API. The
 * progress bar is raised at the start of that chain and hidden by whichever callback ends it.
 * Opening an overlay posts ShowHideGratitudeOnboardingLayouts(false) on the default EventBus, and
 * closing one posts true.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Gratitude;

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

public class GratitudePaymentInfoFragment extends Fragment{

	private static final String TAG = "GratitudePayment";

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
	 * Challenge read from the fragment arguments under the key "obj"; its id is the path value for
	 * the bet and its start feeds the active date label.
	 */
	Challenge challenge;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gratitude_payment_info, container,false);
		ButterKnife.bind(this, view);

		// The arguments must carry a Challenge: with none, challenge stays null and the start-date
		// lookup below dereferences it.
		Bundle extras = getArguments();
		if (extras != null) {
			challenge = (Challenge) extras.getSerializable("obj");
		}


		cardNumberET.addTextChangedListener(new FourDigitCardFormatWatcher());
		monthYearET.addTextChangedListener(new MMYYFormatWatcher());
		// Builds the label as "MMMM dd, yyyy at HH:mm" (full month name, two-digit day, four-digit
		// year, 24-hour time) from the Calendar that Utilities derives from the start string.
		Calendar cal = Utilities.getDateForHabitGoalString(challenge.getStart());
		String month = (String) DateFormat.format("MMMM", cal);
		String day = (String) DateFormat.format("dd", cal);
		String year = (String) DateFormat.format("yyyy", cal);
		String hour = (String) DateFormat.format("HH", cal);
		String minute = (String) DateFormat.format("mm", cal);
		activeDate.setText(month+" "+day+", "+year+" at "+hour+":"+minute);

		return view;
	}

	@OnClick(R.id.introHelp)
	void openHelp(){
		new HowGratitudeCommitWorksDialog(getActivity()).create();
	}

	/**
	 * Stakes the volts held in GratitudeBetFragment's shared betModel on this challenge. Only an
	 * HTTP 200 success hides the onboarding layouts and reveals the all-set screen; any other
	 * outcome just hides the progress bar.
	 */
	void placeBet(){
		progressBar.setVisibility(View.VISIBLE);
		CommitmentParam commitmentParam = new CommitmentParam(GratitudeBetFragment.betModel.getVolts());
		PlaceBetParam betParam = new PlaceBetParam(Utilities.getAuthToken(getActivity()),commitmentParam);
		ApiFactory.getInstance().betOnChallenge(
				String.valueOf(challenge.getId()),
				betParam,new Callback<RedeemResponse>() {
					@Override
					public void success(RedeemResponse redeemResponse, Response response) {
						progressBar.setVisibility(View.GONE);
						if(response.getStatus()== 200){
							EventBus.getDefault().post(new ShowHideGratitudeOnboardingLayouts(false));
							allSetLayout.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void failure(RetrofitError error) {
						progressBar.setVisibility(View.GONE);
					}
				});
	}

	@OnClick(R.id.cardDoneBtn)
	void cardEnterDone() {
		// Only emptiness is checked here; the expiry format and card validity are checked after
		// parsing.
		if (cardNumberET.getText().toString().equals("") || monthYearET.getText().toString().equals("") || cvcET.getText().toString().equals("")) {
			Toast.makeText(getActivity(), "Please fill all fields first", Toast.LENGTH_SHORT).show();
		} else {
			// The expiry text is expected in the form MMYYFormatWatcher produces, such as "07/27".
			// A text that fails to parse shows the parser's message and returns before any card is
			// built.
			SimpleDateFormat cardDateFormat = new SimpleDateFormat("MM/yy");
			Calendar cardCalendar = Calendar.getInstance();
			try {
				cardCalendar.setTime(cardDateFormat.parse(monthYearET.getText().toString()));
			} catch (Exception e) {
				Toast.makeText(getActivity(), ""+e.getMessage(), Toast.LENGTH_SHORT).show();
				e.printStackTrace();
				return;
			}

			// Calendar months count from 0, so one is added: "07/27" parses to MONTH 6 and is
			// passed as month 7, with the two-digit year widened by SimpleDateFormat to a
			// four-digit YEAR.
			Log.i(TAG, "year month " + (cardCalendar.get(Calendar.MONTH) + 1) + " " + cardCalendar.get(Calendar.YEAR));
			Card card = new Card(
					cardNumberET.getText().toString(),
					cardCalendar.get(Calendar.MONTH) + 1, cardCalendar.get(Calendar.YEAR),
					cvcET.getText().toString());

			boolean validation = card.validateCard();

			// On a valid card the progress bar goes up here and stays visible until createToken's
			// error callback or one of registerUserCreditCard's callbacks hides it.
			if (validation) {
				progressBar.setVisibility(View.VISIBLE);
				createToken(card);
			} else {
				Toast.makeText(getActivity(), "Not a valid card!", Toast.LENGTH_SHORT).show();

			}
		}
	}

	@OnClick(R.id.enterCardBack)
	void enterCardBackClicked(){
		// Closes the card form and posts true so the onboarding layouts hidden by enterPaymentBtn
		// come back.
		creditCardLayout.setVisibility(View.GONE);
		EventBus.getDefault().post(new ShowHideGratitudeOnboardingLayouts(true));
	}


	/* Formats the credit card as the user enters their credit card number*/
	public static class FourDigitCardFormatWatcher implements TextWatcher {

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
				// Runs after every edit, including the edits it makes itself, which re-enter this
				// method. A space left at a length of 5, 10 or 15 by backspacing, as when "1234 5"
				// is shortened to "1234 ", is dropped, giving "1234".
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
					// A digit landing at a length that is a multiple of five is pushed right by a
					// space: typing the fifth digit turns "12345" into "1234 5". The bound of
					// three split pieces caps this at three spaces, so "1234 5678 9012 3456" is
					// the longest grouped form and later digits stay ungrouped.
					s.insert(s.length() - 1, String.valueOf(space));
				}
			}
		}
	}


	/* Formats the expiry date as MM/YY while the user types it*/
	public class MMYYFormatWatcher implements TextWatcher {

		private static final char space = '/';

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Remove separator char
			if (s.length() > 0 && (s.length() % 3) == 0) {
				// Same scheme as the card watcher with groups of three: backspacing "07/2" to
				// "07/" removes the slash, leaving "07".
				final char c = s.charAt(s.length() - 1);
				if (space == c) {
					s.delete(s.length() - 1, s.length());
				}
			}
			// Insert char where needed.
			if (s.length() > 0 && (s.length() % 3) == 0) {
				char c = s.charAt(s.length() - 1);
				// Only if its a digit where there should be a separator we insert one
				if (Character.isDigit(c) && TextUtils.split(s.toString(), String.valueOf(space)).length <= 2) {
					// Typing the third digit, as in "072", inserts the slash before it to give
					// "07/2"; the split bound allows an insert while the text holds at most one
					// slash.
					s.insert(s.length() - 1, String.valueOf(space));
				}
			}
		}
	}

	@OnClick(R.id.enterPaymentBtn)
	void enterPaymentBtn(){
		// Shows the card form and hides the onboarding layouts behind it.
		creditCardLayout.setVisibility(View.VISIBLE);
		EventBus.getDefault().post(new ShowHideGratitudeOnboardingLayouts(false));
	}

	@OnClick(R.id.seePaymentRulesLayout)
	void seePaymentRulesLayout(){
		EventBus.getDefault().post(new ShowHideGratitudeOnboardingLayouts(false));
		paymentRulesLayout.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.gotItBtn)
	void gotItBtn(){
		EventBus.getDefault().post(new ShowHideGratitudeOnboardingLayouts(true));
		paymentRulesLayout.setVisibility(View.GONE);
	}

	@OnClick(R.id.backPaymentRules)
	void backPaymentRules(){
		// Closes the rules overlay exactly as gotItBtn does.
		gotItBtn();
	}

	void commitBtn(){
		// Delegates to placeBet, which reads the stake from GratitudeBetFragment.betModel.
		placeBet();
	}

	@OnClick(R.id.doneBtn)
	void doneBtn(){
		// Ends the host activity rather than popping this fragment.
		getActivity().finish();
	}

	void createToken(Card card){
		// The publishable key comes from the string resource stripe_key. The card data goes to
		// Stripe, and only the resulting token id is sent on to the app's API.
		Stripe stripe = new Stripe(getActivity(),getActivity().getString(R.string.stripe_key));
		stripe.createToken(
				card,
				new TokenCallback() {
					public void onSuccess(Token token) {
						Log.i(TAG, "token is " + token.getId());
						registerUserCreditCard(token);
					}

					// Token creation failed, so the progress bar raised in cardEnterDone is hidden
					// here and Stripe's message is shown.
					public void onError(Exception error) {
						progressBar.setVisibility(View.GONE);
						Toast.makeText(getActivity(), error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
					}
				}
		);
	}

	void registerUserCreditCard(Token token){
		CreditCardParam creditCardParam = new CreditCardParam(
				Utilities.getAuthToken(getActivity()),
				token.getId());
		// On a non-null body the form closes, the pager is moved with
		// ChangePagerEventGratitude(3), and a stored flag records that the user has a card. A null
		// body gets the generic error toast.
		ApiFactory.getInstance().registerUserCreditCard(creditCardParam, new Callback<RedeemResponse>() {
			@Override
			public void success(RedeemResponse redeemResponse, Response response) {
				if(redeemResponse!=null){
					Toast.makeText(getActivity(),""+redeemResponse.getMessage(),Toast.LENGTH_SHORT).show();
					creditCardLayout.setVisibility(View.GONE);
					EventBus.getDefault().post(new ChangePagerEventGratitude(3));
					Utilities.setHasUserCreditCard(getActivity(), true);
				} else {
					Utilities.showErrorToast(getActivity());
				}

				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void failure(RetrofitError error) {
				progressBar.setVisibility(View.GONE);
				// Without a response body, as on a network failure, there is nothing to parse, so
				// the generic toast is shown.
				if (error.getResponse() == null || error.getResponse().getBody() == null) {
					Utilities.showErrorToast(getActivity());
					return;
				}
				String errorString = new String(((TypedByteArray)error.getResponse().getBody()).getBytes());
				// The body is tried first as a single-error object, then as an error list. A body
				// that does not parse, or holds no single error, drives the fallback.
				try{
					Log.i(TAG,"in  json parsing");
					ErrorSingleResponse errorsResponse = new Gson().fromJson(errorString, ErrorSingleResponse.class);
					if(errorsResponse!=null && errorsResponse.getError()!=null){
						Toast.makeText(getActivity(),errorsResponse.getError(),Toast.LENGTH_LONG).show();
					} else {
						throw new IllegalStateException("no single error in body");
					}
				} catch (Exception e){
					e.printStackTrace();
					try {
						ErrorsResponse errorsResponse = new Gson().fromJson(errorString,ErrorsResponse.class);
						if(errorsResponse!=null && errorsResponse.getErrors()!=null && errorsResponse.getErrors().size()>0){
							// Only the first message of the list is shown.
							Toast.makeText(getActivity(),errorsResponse.getErrors().get(0),Toast.LENGTH_LONG).show();
						} else {
							Utilities.showErrorToast(getActivity());
						}
					} catch (Exception e2){
						e2.printStackTrace();
						Utilities.showErrorToast(getActivity());
					}
				}
			}
		});
	}
}
