/*
 * Runs the paid upgrade purchase for the connected device and then asks the background service to
 * update the shock clock. onCreate registers a local broadcast receiver and starts the billing
 * helper's asynchronous setup. On success it reads firmware, hardware and serial values, queries
 * the inventory, and consumes any still-owned purchase of PRODUCT_ID before launching the purchase
 * flow. A successful purchase of PRODUCT_ID sends the device data to the server, saves it locally,
 * consumes the purchase, and then requests the clock update. The activity finishes when the update
 * broadcast arrives, or earlier on a setup, query, consume or purchase failure.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.idevicesinc.sweetblue.BleDevice;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.UserDataParamWithPurchase;
import com.lanrarex.breakingbadhabits.api.UserDataResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.UserDataParamWithPurchaseMain;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.inappUtils.IabHelper;
import com.lanrarex.breakingbadhabits.inappUtils.IabResult;
import com.lanrarex.breakingbadhabits.inappUtils.Inventory;
import com.lanrarex.breakingbadhabits.inappUtils.Purchase;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UpgradeActivity extends AppCompatActivity {

    public static final String TAG = "UpgradeActivity";
    /**
     * Assigned by the view binding during ButterKnife.bind in onCreate and stays null before that,
     * so no listener may touch it earlier.
     */
    @BindView(R.id.purchase_progressbar)
    ProgressBar progressBar;

    /**
     * These three placeholders are replaced when billing setup succeeds, which always happens
     * before any purchase can start, so the purchase path sends the values that were read.
     */
    String firmware = "-1";
    String hardware = "-1";
    String macAddress = "-1";
    boolean inAppBillingSetUp = false;
    /**
     * This single SKU is used for the inventory lookups, both purchase launches and the SKU check
     * after a purchase.
     */
    static final String PRODUCT_ID = "bbhupdate";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        Utilities.changeLanguageToEnglish(this);
        setContentView(R.layout.activity_ugrade);
        // Must follow setContentView, because the binding looks up the progress bar in the
        // activity's decor view.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; it receives the result that
        // startShockClockUpdate leads to.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiverShockClockUpdate,
                new IntentFilter("shock_clock_update_broadcast"));
        // App-specific public key from the Play developer console, used to verify purchase signatures.
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true, "UpgradeActivity");

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            // Runs asynchronously after startSetup; a failure closes the activity, while success
            // records the device values and starts the consume-then-purchase chain.
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.d(TAG, "In-app Billing setup failed: " + result);
                    inAppBillingSetUp = false;
                    Toast.makeText(UpgradeActivity.this, "In app Billing is not setup. Come back again!", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Log.d(TAG, "In-app Billing is set up OK");
                    inAppBillingSetUp = true;
                    firmware = Utilities.getFirmwareVersion(UpgradeActivity.this);
                    hardware = Utilities.getHardwareVersion(UpgradeActivity.this);
                    macAddress = Utilities.getSerialNumber(UpgradeActivity.this);
                    // Placed here so that no inventory query starts until setup has reported
                    // success.
                    startPreviousConsume();
                }
            }
        });

    }

    private void startPreviousConsume() {
        // The spinner stays visible through the purchase flow; only a failed query or the end of
        // the previous-purchase consume hides it.
        progressBar.setVisibility(View.VISIBLE);
        Log.i(TAG, "in previous, starting inventry");
        mHelper.queryInventoryAsync(mReceivedInventoryListenerPrevious);
    }

    // Listener that's called when we finish querying the items and
    // subscriptions we own
    IabHelper.QueryInventoryFinishedListener mReceivedInventoryListenerPrevious = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            if (result.isFailure()) {
                // handle error here
                progressBar.setVisibility(View.GONE);
                Toast.makeText(UpgradeActivity.this, "What went wrong is: " + result.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // does the user still own a previous upgrade purchase?
                Log.i(TAG, "in previous, consume deciding part");


                // If the product is still owned from an earlier purchase, it is consumed first, so
                // that a fresh purchase can be made.
                if (inventory.getPurchase(PRODUCT_ID) == null) {
                    // if it is not, go through purchase flow
                    Log.i(TAG, "starting purchase");
                    // RC_REQUEST lets onActivityResult hand the result back to the helper; the
                    // final string is passed to the helper with the purchase request.
                    mHelper.launchPurchaseFlow(UpgradeActivity.this, PRODUCT_ID, RC_REQUEST, mPurchaseFinishedListener, "mypurchasetoken");

                } else {
                    Log.i(TAG, "in previous, starting consume");
                    mHelper.consumeAsync(inventory.getPurchase(PRODUCT_ID), mConsumeFinishedListenerPrevious);

                }

            }
        }
    };
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListenerPrevious = new IabHelper.OnConsumeFinishedListener() {
        // Second step of the pre-purchase chain: a new purchase flow starts only after the old one
        // has been consumed successfully, and a failed consume ends the activity.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            progressBar.setVisibility(View.GONE);
            if (result.isSuccess()) {
                Log.i(TAG, "in previous, consumed success");
                mHelper.launchPurchaseFlow(UpgradeActivity.this, PRODUCT_ID, RC_REQUEST, mPurchaseFinishedListener, "mypurchasetoken");
            } else {
                Log.i(TAG, "consumed failed");
                Toast.makeText(UpgradeActivity.this, "What went wrong is: " + result.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    };
    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {


            // Any failure ends the activity with the helper's message; a successful purchase of
            // another SKU falls through and does nothing.
            if (result.isFailure()) {
                // Handle error
                Log.i(TAG, "purchase failed " + result.getMessage());
                Toast.makeText(UpgradeActivity.this, "What went wrong is: " + result.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
                return;
            } else if (purchase.getSku().equals(PRODUCT_ID)) {

                Log.i(TAG, "purchase successful " + result.getMessage());
                progressBar.setVisibility(View.VISIBLE);
                Toast.makeText(UpgradeActivity.this, "Congratulations! Your Lanrarex has upgraded successfully.", Toast.LENGTH_SHORT).show();

                // The server call is asynchronous, so savePurchaseData runs before the reply
                // arrives; a confirming reply then calls removePurchasedData, and the saved copy
                // survives only when the server does not confirm.
                sendUserData(UpgradeActivity.this, firmware, hardware, macAddress);
                Utilities.savePurchaseData(UpgradeActivity.this, firmware, hardware, macAddress);
                // Consuming the new purchase lets the product be bought again the next time the
                // activity runs.
                consumeItem();

            }
        }
    };


    public void consumeItem() {
        // Re-queries the inventory instead of reusing the purchase given to the listener; the
        // resulting consume then triggers the clock update.
        mHelper.queryInventoryAsync(mReceivedInventoryListener);
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // A failed query skips consumption but still goes on to the clock update, so the
            // purchase does not block it.
            if (result.isFailure()) {
                // Handle failure
                progressBar.setVisibility(View.GONE);
                startShockClockUpdate();

            } else {
                mHelper.consumeAsync(inventory.getPurchase(PRODUCT_ID), mConsumeFinishedListener);
            }
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            // Both outcomes lead to startShockClockUpdate, so a failed consume only logs and does
            // not stop the update.
            progressBar.setVisibility(View.GONE);
            if (result.isSuccess()) {
                Log.i(TAG, "consumed success");
                startShockClockUpdate();
            } else {
                Log.i(TAG, "consumed failed");
                startShockClockUpdate();

            }
        }
    };

    private void goNext() {
        Intent intent = new Intent(UpgradeActivity.this, OtaActivity.class);
        startActivity(intent);
    }

    /**
     * The outcome comes back asynchronously as the local broadcast handled by
     * mMessageReceiverShockClockUpdate, which hides this spinner again.
     */
    private void startShockClockUpdate() {
        progressBar.setVisibility(View.VISIBLE);
        ServiceCallbackRegistrar.getInstance().updateShockClock();
    }

    private BroadcastReceiver mMessageReceiverShockClockUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            progressBar.setVisibility(View.GONE);
            // A missing extra reads as false; both outcomes finish the activity, and only true
            // shows the up-to-date toast.
            boolean value = intent.getBooleanExtra("shock_clock_update_value", false);
            if (value) {
                Toast.makeText(UpgradeActivity.this, getString(R.string.lanrarex_is_upto_date_now), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                finish();
            }
        }
    };

    /**
     * onActivityResult handles the response of a purchase flow by passing it
     * on to the billing helper; results the helper does not handle go to the
     * default implementation.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.i(TAG, "on activity result gets called");
        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {


            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.i(TAG, "in purchase activity result call back");
        }
    }

    // We're being destroyed. It's important to dispose of the helper here!
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so broadcasts stop reaching this receiver once the
        // activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiverShockClockUpdate);
        // very important:
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
    }

    /**
     * Builds the request with two "true" flag strings and adds the current device's name only when
     * the registrar reports a connection and a non-null device. It then wraps the request with the
     * stored auth token and posts it.
     */
    public void sendUserData(final Context context, String firmware, String hardware, String macAddress) {
        UserDataParamWithPurchase param = new UserDataParamWithPurchase(firmware, hardware, macAddress, "true", "true");
        if (ServiceCallbackRegistrar.getInstance().isConnected()) {
            BleDevice device = ServiceCallbackRegistrar.getInstance().getCurrentDevice();
            if (device != null)
                param.setName(device.getName_debug());
        }
        UserDataParamWithPurchaseMain main = new UserDataParamWithPurchaseMain(Utilities.getAuthToken(context), param);
        ApiFactory.getInstance().sendUserDataWithPurchase(main, new Callback<UserDataResponse>() {
            @Override
            public void success(UserDataResponse userDataResponse, Response response) {
                // Only an upgrade value of exactly "true" clears the locally saved purchase data;
                // any other value, a null body or a network failure leaves it stored.
                if (userDataResponse != null && userDataResponse.getUpgrade() != null) {
                    Log.i(TAG, "userdata response " + userDataResponse.getUpgrade());
                    if (userDataResponse.getUpgrade().equals("true")) {
                        Utilities.removePurchasedData(context);
                    } else {
                        Log.i(TAG, "user data sending failed");
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.i(TAG, "user dtaa sending failed, " + error.getResponse());
            }
        });
    }

    /**
     * Created in onCreate and disposed and nulled in onDestroy; the listeners above read this
     * field when they run.
     */
    IabHelper mHelper;
    /**
     * The same code is used for both launchPurchaseFlow calls, so handleActivityResult can
     * recognise the returning result.
     */
    static final int RC_REQUEST = 10001; // arbitrary request code for the purchase flow
}
