/*
 * Builds and drives a full-screen blurred dialog for buying volt bundles. create() inflates the
 * layout, keeps its views in fields, loads the bundle list into a BuyAdapter and wires the done
 * button. Tapping a bundle row switches the dialog into payment mode and records currentItem. In
 * payment mode the done button either buys directly through buyActualVolts() when a card is on
 * file, or validates the typed card, turns it into a Stripe token through createToken() and stores
 * it with registerUserCreditCard(), after which a second press buys. A successful purchase runs
 * setPurchasedUi(), which logs an analytics event and refreshes the volt total, and every view
 * field stays null until create() has run.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.BuyActualVoltsParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.CreditCardParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.RedeemResponse;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.VoltsStatusResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.BuyVoltsModel;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.BuyVoltsResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ErrorSingleResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ErrorsResponse;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import eightbitlab.com.blurview.BlurView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class BuyVoltsDialog
{
    public static final String TAG = "BuyV-Dial";
    ListView listView;

    LinearLayout purchasedLayout,creditCardLayout;
    RelativeLayout voltsCardLayout;
    LatoHeavyTextView voltsPurchased;
    LatoHeavyTextView voltsText,title;
    /**
     * Selects what the done button does: true after a bundle row is tapped, so presses go to card
     * entry or purchase; false otherwise, so a press just dismisses. setPurchasedUi and
     * setErrorBuyUI set it back to false.
     */
    boolean isPaymentMode = false;
    LatoMediumTextView paymentProcessingText;
    LatoHeavyButton doneBtn;
    /**
     * Bundle picked in the list; buyActualVolts() sends its id and does nothing while it is still
     * null.
     */
    BuyVoltsModel currentItem;
    /**
     * Kept as an Activity because create() needs its window decor view for the blur, not just a
     * Context.
     */
    Activity context;
    Dialog dialog;
    ProgressBar progressBar;
    AppCompatEditText cardNumberET,monthYearET,cvcET;
    /**
     * True once a card is known to be on file, either from the saved flag when a row is tapped or
     * after registerUserCreditCard succeeds; while true, a payment-mode done press skips card
     * entry and buys directly.
     */
    boolean hasCardbeenAccepted = false;

    /**
     * Only stores the activity; no dialog or views exist until create() is called.
     */
    public BuyVoltsDialog(final Activity context)
    {
        this.context = context;
    }

    /**
     * Switches the dialog to an error screen: hides card entry, the list and the volts card, shows
     * the message, and turns the done button into an OK that dismisses because payment mode is
     * cleared. Returns this so calls can chain; it writes to the view fields, so create() must
     * have run first.
     */
    public BuyVoltsDialog setErrorBuyUI(String error)
    {
        title.setText("Oops, something went\nwrong");
        creditCardLayout.setVisibility(View.GONE);
        purchasedLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        voltsCardLayout.setVisibility(View.GONE);

        // A null error clears the text rather than leaving an earlier message on screen.
        if(error != null)
            paymentProcessingText.setText(error);
        else
            paymentProcessingText.setText("");
        paymentProcessingText.setVisibility(View.VISIBLE);

        isPaymentMode = false;
        doneBtn.setVisibility(View.VISIBLE);
        doneBtn.setText(R.string.ok_string);
        progressBar.setVisibility(View.GONE);

        return this;
    }

    /**
     * Builds, wires and shows the dialog, starts the bundle-list request and returns the already
     * shown Dialog. Each call makes a new Dialog and rebinds every view field to it.
     */
    public Dialog create()
    {

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.buy_volts_dialog);
        // A transparent, match-parent window lets the blur view cover the whole screen, and
        // adjust-resize keeps the card fields above the soft keyboard.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The blur samples the activity's content view behind the dialog, with the activity
        // window's background as its base, so the screen underneath shows through blurred.
        BlurView blurView = (BlurView) dialog.findViewById(R.id.blurView);
        View decorView = context.getWindow().getDecorView();
        View rootView = decorView.findViewById(android.R.id.content);
        Drawable windowBackground = decorView.getBackground();

        blurView.setupWith(rootView)
                    .windowBackground(windowBackground)
                    .blurRadius(10);

        listView = (ListView)dialog.findViewById(R.id.buyVoltsList);
        final ImageView closeBtn = (ImageView)dialog.findViewById(R.id.cross);
        title = (LatoHeavyTextView)dialog.findViewById(R.id.title);
        purchasedLayout = (LinearLayout)dialog.findViewById(R.id.purchasedLayout);
        voltsPurchased = (LatoHeavyTextView)dialog.findViewById(R.id.voltsPurchased);
        voltsText = (LatoHeavyTextView)dialog.findViewById(R.id.voltsText);
        progressBar = (ProgressBar)dialog.findViewById(R.id.progressBar);
        doneBtn = (LatoHeavyButton) dialog.findViewById(R.id.doneBtn);

        cardNumberET = (AppCompatEditText) dialog.findViewById(R.id.cardNumberEditText);
        monthYearET = (AppCompatEditText) dialog.findViewById(R.id.monthYearEditText);
        cvcET = (AppCompatEditText)dialog.findViewById(R.id.cvcEditText);
        creditCardLayout = (LinearLayout)dialog.findViewById(R.id.creditCardLayout);
        paymentProcessingText = (LatoMediumTextView)dialog.findViewById(R.id.paymentProcessingText);
        voltsCardLayout = (RelativeLayout)dialog.findViewById(R.id.voltsCardLayout);

        // These watchers reformat the card number into groups of four and the expiry into MM/yy
        // while the user types.
        cardNumberET.addTextChangedListener(new FourDigitCardFormatWatcher());
        monthYearET.addTextChangedListener(new MMYYFormatWatcher());

        // The spinner stays up until the bundle-list request finishes, whether it succeeds or
        // fails.
        progressBar.setVisibility(View.VISIBLE);
        int volts = Utilities.getTotalVolts(context);
        // A stored total of zero leaves the counter empty instead of showing 0.
        if(volts != 0)
        {
            Log.i(TAG,"volts are "+volts);
            voltsText.setText(""+ Utilities.withSuffix(volts));
        }
        else {
            voltsText.setText("");
        }

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The list loads asynchronously, so the callback arrives after create() has returned;
        // Retrofit runs it on the main thread on Android, so it can touch the views directly. A
        // null body shows the generic error toast instead of an empty list.
        ApiFactory.getInstance().getBuyVoltsList(Utilities.getAuthToken(context), new Callback<BuyVoltsResponse>() {
            @Override
            public void success(BuyVoltsResponse buyVoltsResponse, Response response) {
                if(buyVoltsResponse!= null)
                {
                    List<BuyVoltsModel> list = buyVoltsResponse.getBundles();
                    BuyAdapter buyAdapter = new BuyAdapter(context,R.layout.buy_volts_item_layout,list);
                    listView.setAdapter(buyAdapter);
                }
                else {
                    Utilities.showErrorToast(context);
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
                Utilities.showErrorToast(context);
            }
        });

        // The done button has three roles: outside payment mode it dismisses, with a card on file
        // it buys, and otherwise it validates the typed card and sends it for tokenizing.
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isPaymentMode)
                {
                    if(hasCardbeenAccepted)
                    {
                        buyActualVolts();
                    }
                    else
                    {
                        // All three card fields must be non-empty before the expiry is parsed.
                        if (TextUtils.isEmpty(cardNumberET.getText()) || TextUtils.isEmpty(monthYearET.getText()) || TextUtils.isEmpty(cvcET.getText())) {
                            Toast.makeText(context, "Please fill all fields first", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // Expiry is parsed as MM/yy; for example "07/27" gives Calendar month
                            // 6, so adding 1 yields 7, and year 2027, because SimpleDateFormat
                            // places two-digit years in the century around the current date. A
                            // parse failure shows the exception message and stops here.
                            SimpleDateFormat sdf = new SimpleDateFormat("MM/yy");
                            Calendar cal = Calendar.getInstance();
                            try {
                                cal.setTime(sdf.parse(monthYearET.getText().toString()));
                            } catch (Exception e)
                            {
                                Toast.makeText(context,""+e.getMessage(),Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                                return;
                            }
                            Log.i(TAG,"year month "+ (cal.get(Calendar.MONTH)+1) +" "+cal.get(Calendar.YEAR));
                            Card card = new Card(cardNumberET.getText().toString(),
                                    cal.get(Calendar.MONTH)+1, cal.get(Calendar.YEAR), cvcET.getText().toString());
                            // Only a card that passes Stripe's local validation is tokenized; the
                            // spinner shown next is hidden again by the token or registration
                            // callbacks.
                            boolean validation = card.validateCard();
                            if (validation) {
                                // Send to Stripe
                                progressBar.setVisibility(View.VISIBLE);
                                createToken(card);
                            }
                            else {
                                Toast.makeText(context,"Not a valid card!",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                else {
                    // Outside payment mode (the list, the purchased screen or the error screen)
                    // the button just closes the dialog.
                    dialog.dismiss();
                }

            }
        });


        dialog.show();

        return dialog;
    }


    /**
     * Fetches the user's current volt total from the server, saves it through Utilities and
     * updates the counter. Failures are ignored, leaving the previous value on screen.
     */
    void getVoltsStatus()
    {
        Log.i(TAG,"going to get volts status");
        ApiFactory.getInstance().getVoltsStatus(Utilities.getAuthToken(context), new Callback<VoltsStatusResponse>() {
            @Override
            public void success(VoltsStatusResponse voltsStatusResponse, Response response) {
                if(voltsStatusResponse != null)
                {
                    int volts = voltsStatusResponse.getTotalVolts();
                    Utilities.saveTotalVolts(context,volts);
                    voltsText.setText(""+Utilities.withSuffix(volts));
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Buys currentItem by sending the auth token and the bundle id. A non-null reply toasts the
     * server's message and switches to the purchased screen; a null reply or a failure shows the
     * generic error toast, and the spinner is hidden in every case.
     */
    void buyActualVolts()
    {
        if(currentItem != null)
        {
            progressBar.setVisibility(View.VISIBLE);
            ApiFactory.getInstance().buyActualVolts(new BuyActualVoltsParam(Utilities.getAuthToken(context),currentItem.getId()), new Callback<RedeemResponse>() {
                @Override
                public void success(RedeemResponse redeemResponse, Response response) {
                    if(redeemResponse != null)
                    {
                        Toast.makeText(context,redeemResponse.getMessage(),Toast.LENGTH_SHORT).show();
                        setPurchasedUi(currentItem);
                    }
                    else {
                        Utilities.showErrorToast(context);
                    }
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void failure(RetrofitError error) {
                    Utilities.showErrorToast(context);
                    progressBar.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * Asks Stripe for a token for the card, using the key stored in string resources. On success
     * the token goes straight to registerUserCreditCard, which keeps the spinner up until the
     * server replies; on error the spinner is hidden and Stripe's message is shown.
     */
    void createToken(Card card)
    {
        Stripe stripe = new Stripe(context,context.getString(R.string.stripe_key));
        stripe.createToken(card, new TokenCallback() {
            @Override
            public void onSuccess(Token token) {
                    Log.i(TAG,"token is "+token.getId());
                registerUserCreditCard(token);

            }

            @Override
            public void onError(Exception error)
            {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context,error.getLocalizedMessage(),Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Stores the Stripe token id with the server for this user. On success it hides card entry,
     * sets hasCardbeenAccepted and saves the has-card flag, so the next done press, and rows
     * tapped in later dialogs, buy without asking for the card again.
     */
    void registerUserCreditCard(Token token)
    {
        ApiFactory.getInstance().registerUserCreditCard(new CreditCardParam(Utilities.getAuthToken(context), token.getId()), new Callback<RedeemResponse>() {
            @Override
            public void success(RedeemResponse redeemResponse, Response response) {

                if(redeemResponse != null) {

                    Toast.makeText(context, ""+redeemResponse.getMessage(),Toast.LENGTH_SHORT).show();
                    creditCardLayout.setVisibility(View.GONE);
                    hasCardbeenAccepted = true;
                    Utilities.setHasUserCreditCard(context,true);

                }
                else {
                    Utilities.showErrorToast(context);
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);

                // Network failures carry no response body to parse
                if (error.getResponse() == null || !(error.getResponse().getBody() instanceof TypedByteArray)) {
                    Utilities.showErrorToast(context);
                    return;
                }

                // The error body bytes are turned into text with the platform default charset.
                String json = new String(((TypedByteArray)error.getResponse().getBody()).getBytes());
                // The body is read as a single "error" message first. The list form is tried if
                // that parse throws or carries no message.
                try {
                    Log.i(TAG,"in  json parsing");
                    Gson gson = new Gson();
                    ErrorSingleResponse data = gson.fromJson(json, ErrorSingleResponse.class);
                    if(data != null && data.getError() != null)
                    {
                        Toast.makeText(context,data.getError(),Toast.LENGTH_LONG).show();
                    }
                    else {
                        throw new IllegalStateException("no single error in body");
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    try {
                        Gson gson = new Gson();
                        ErrorsResponse data = gson.fromJson(json, ErrorsResponse.class);
                        // Only the first message in the list is shown; a missing or empty list
                        // falls back to the generic toast.
                        if(data != null && data.getErrors() != null && data.getErrors().size() > 0)
                        {
                            Toast.makeText(context,data.getErrors().get(0),Toast.LENGTH_LONG).show();
                        }
                        else {
                            Utilities.showErrorToast(context);
                        }
                    } catch (Exception e2){
                        e2.printStackTrace();
                        Utilities.showErrorToast(context);
                    }
                }

            }
        });
    }

    /**
     * Shows the confirmation screen for the bought bundle and leaves payment mode, so the OK
     * button then dismisses. It also logs a VoltsPurchase analytics event carrying the bundle's
     * volts and the user's analytics email.
     */
    void setPurchasedUi(BuyVoltsModel currentItem)
    {
        title.setText("Payment Processing");
        purchasedLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        voltsCardLayout.setVisibility(View.GONE);
        paymentProcessingText.setVisibility(View.VISIBLE);
        // %,d adds grouping separators for the default locale, for example 12500 shows as 12,500
        // in an English locale.
        voltsPurchased.setText(""+String.format("%,d", currentItem.getVolts()));
        isPaymentMode = false;

        Bundle bundle = new Bundle();
        bundle.putInt("value",currentItem.getVolts());
        bundle.putString("email", Utilities.getAnalyticsEmail(context));
        FirebaseAnalytics.getInstance(context).logEvent("VoltsPurchase",bundle );

        doneBtn.setText(R.string.ok_string);
        // The Handler posts to the current thread's looper, so the volt total is refreshed 600 ms
        // after the confirmation screen appears rather than at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getVoltsStatus();
            }
        },600);
    }

    /**
     * Draws one row per bundle with its price and volt count. Tapping a row moves the dialog into
     * payment mode for that bundle; the class is inner so the row listener can set the dialog's
     * fields.
     */
    public class BuyAdapter extends ArrayAdapter<BuyVoltsModel>
    {


        int layoutResourceId;
        Context mContext;
        List<BuyVoltsModel> data=null;
        View firstElement;


        public View getFirstElement() {
            return firstElement;
        }


        public BuyAdapter(Context context, int resource, List<BuyVoltsModel> objects) {
            super(context, resource, objects);
            layoutResourceId = resource;
            mContext = context;
            data = objects;
            firstElement = null;

        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row view is reused when the list offers one; the item layout is inflated
            // only when it does not.
            View v = convertView;

            if(v==null)
            {

                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                v = inflater.inflate(layoutResourceId, parent, false);
            }


            final BuyVoltsModel model = data.get(position);

            RelativeLayout mainLayout = (RelativeLayout)v.findViewById(R.id.main);
            LatoHeavyTextView priceText = (LatoHeavyTextView)v.findViewById(R.id.priceText);
            LatoHeavyTextView numberOfVolts= (LatoHeavyTextView)v.findViewById(R.id.numberOfVolts);

            priceText.setText("Purchase for $"+model.getPrice());
            numberOfVolts.setText(""+String.format("%,d", model.getVolts()));


            // The listener is replaced on every bind, so a recycled row always selects the bundle
            // now at its position.
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // When a card is already saved for the user, card entry is hidden and the next
                    // done press buys directly.
                    if(Utilities.getHasUserCreditCard(context))
                    {
                        hasCardbeenAccepted = true;
                        creditCardLayout.setVisibility(View.GONE);
                    }

                    isPaymentMode = true;
                    title.setText("Payment");
                    purchasedLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    voltsPurchased.setText(""+String.format("%,d", model.getVolts()));
                    doneBtn.setText("Pay $"+model.getPrice());
                    // Recording the bundle here is what later lets buyActualVolts() send its id.
                    currentItem = model;

                }
            });

            return v;

        }
    }

    /**
     * Works only on the end of the text: when the length is a multiple of five, a trailing space
     * is removed, and a trailing digit gets a space inserted before it. For example, typing the
     * fifth digit of "12345" gives "1234 5". Insertion needs split to return at most three pieces,
     * so at most three spaces are inserted, giving four groups. Each edit triggers this method
     * again, and the second pass finds nothing to change.
     */
    public static class FourDigitCardFormatWatcher implements TextWatcher {

        // Change this to what you want... ' ', '-' etc..
        private static final char space = ' ';

        /*
            Used when the user is entering a credit card number. This format watcher inserts
             whitespaces every 4 digits.
          */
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
                // Backspacing "1234 5" leaves "1234 ", and this drops the now-trailing space to
                // give "1234".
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
                    s.insert(s.length() - 1, String.valueOf(space));
                }
            }
        }
    }

    /**
     * Uses the same end-of-text logic as the card watcher with a period of three: typing the third
     * digit of "011" turns it into "01/1", and a separator left at the end by backspacing is
     * removed. Insertion needs split on "/" to return at most two pieces.
     */
    public class MMYYFormatWatcher implements TextWatcher {

        /*
            Used when the user is entering expiry month and year for a credit card.
            This format watcher adds '/' every 2 characters.
            For example: '01/18'
          */

        private static final String separator = "/";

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
                // Backspacing "01/1" leaves "01/", and this removes the trailing separator to give
                // "01".
                final char c = s.charAt(s.length() - 1);
                if (separator.equals(String.valueOf(c))) {
                    s.delete(s.length() - 1, s.length());
                }
            }
            // Insert char where needed.
            if (s.length() > 0 && (s.length() % 3) == 0) {
                char c = s.charAt(s.length() - 1);
                // Only if its a digit where there should be a separator we insert a separator
                if (Character.isDigit(c) && TextUtils.split(s.toString(), separator).length <= 2) {
                    s.insert(s.length() - 1, separator);
                }
            }
        }
    }
}
