/*
 * startSetup binds the service and keeps it in mService only when v3 in-app billing is supported.
 * Every other service operation first calls checkSetupDone, which throws IllegalStateException
 * while mService is null, so setup must succeed first. The methods that post their listener still
 * make their service calls on the calling thread; only the listener call goes through mHandler. A
 * purchase spans two calls: launchPurchaseFlow stores mRequestCode and mPurchaseListener, and
 * handleActivityResult delivers the outcome once and clears the listener. dispose drops the
 * service, any pending purchase listener and any listener calls not yet run.
 */
package com.lanrarex.breakingbadhabits.inappUtils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * The app's helper for Play in-app billing (API version 3, one-time "inapp" items): it connects to the billing
 * service, lists the items the user owns, runs the purchase flow and consumes items. A purchase counts only when
 * the service's signature of its data verifies against the app's public key. Listeners are called on the main
 * thread, after the call that started the operation has returned.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    /**
     * The helper's own codes are negative, so they never collide with the service's codes 0 to 8,
     * which getResponseDesc looks up by index.
     */
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_MISSING_TOKEN = -1007;
    public static final String ITEM_TYPE_INAPP = "inapp";
    static final String RESPONSE_CODE = "RESPONSE_CODE";
    static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";

    /**
     * Index i holds the text for service code i, so the entries must stay in order;
     * getResponseDesc uses the array length as its range bound.
     */
    private static final String[] RESPONSE_DESC = {"0:OK", "1:User Canceled", "2:Service Unavailable",
            "3:Billing Unavailable", "4:Item unavailable", "5:Developer Error", "6:Error", "7:Item Already Owned",
            "8:Item not owned"};

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    Context mContext;
    /**
     * Base64 of an X.509-encoded RSA public key; verifiedPurchase decodes it again on each call.
     */
    String mSignatureBase64;
    /**
     * Null before setup, after a failed setup and after dispose; checkSetupDone tests this field.
     */
    IInAppBillingService mService;
    boolean mDebugLog = false;
    String mDebugTag = "IabHelper";
    /**
     * Pending purchase: set by launchPurchaseFlow, then matched and cleared by
     * handleActivityResult; a null listener means no purchase is waiting.
     */
    int mRequestCode;
    OnIabPurchaseFinishedListener mPurchaseListener;
    /**
     * Bound to the main looper, so posted listener calls run on the main thread whatever thread
     * made the request.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper());

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable, String tag) {
        mDebugLog = enable;
        mDebugTag = tag;
    }

    /**
     * Example: 7 gives "7:Item Already Owned", -1003 gives "-1003:Purchase signature verification
     * failed", and 9 or -5 give "9:Unknown" and "-5:Unknown".
     */
    public static String getResponseDesc(int code) {
        if (code >= 0 && code < RESPONSE_DESC.length) return RESPONSE_DESC[code];
        switch (code) {
            case IABHELPER_BAD_RESPONSE: return code + ":Bad response received";
            case IABHELPER_VERIFICATION_FAILED: return code + ":Purchase signature verification failed";
            case IABHELPER_SEND_INTENT_FAILED: return code + ":Send intent failed";
            case IABHELPER_MISSING_TOKEN: return code + ":Missing token";
            default: return code + ":Unknown";
        }
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        mService = IInAppBillingService.bind(mContext);
        IabResult result;
        if (mService == null) {
            // Code 3 is the Billing Unavailable entry in RESPONSE_DESC.
            result = new IabResult(3, "Billing service unavailable on device.");
        } else {
            // The first argument is the billing API version; the same 3 is passed to every service
            // call in this class.
            int response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
            result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "Error checking for billing v3 support.");
        }
        // Dropping the service on failure makes later operations throw in checkSetupDone instead
        // of calling a service without v3 support.
        if (result.isFailure()) mService = null;
        logDebug("Setup finished: " + result);
        final IabResult finalResult = result;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(finalResult);
            }
        });
    }

    /** The owned items, each with a verified signature; throws when the service fails or a signature does not verify. */
    public Inventory queryInventory() throws IabException {
        // Throws IllegalStateException, which is unchecked, so queryInventoryAsync's catch does
        // not turn it into a failed result.
        checkSetupDone("queryInventory");
        Inventory inv = new Inventory();
        String continueToken = null;
        do {
            Bundle owned = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
            // A bundle without a response code is treated as IABHELPER_BAD_RESPONSE.
            int response = owned.getInt(RESPONSE_CODE, IABHELPER_BAD_RESPONSE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(response, "Error refreshing inventory (querying owned items).");
            }
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // The two lists are read as parallel: entry i of data is verified against entry i of
            // signatures.
            for (int i = 0; i < data.size(); i++) {
                Purchase purchase = verifiedPurchase(data.get(i), signatures.get(i));
                if (purchase == null) {
                    // One bad signature fails the whole query, and the items already added are
                    // discarded along with inv.
                    throw new IabException(IABHELPER_VERIFICATION_FAILED, "Error refreshing inventory (verifying purchases).");
                }
                // Stored by SKU, so a later purchase with the same SKU replaces an earlier one.
                inv.addPurchase(purchase);
            }
            continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (continueToken != null && !continueToken.isEmpty());
        return inv;
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
        // Stays null when queryInventory throws, so the listener then gets the exception's result
        // and a null inventory.
        Inventory inv = null;
        try {
            inv = queryInventory();
        } catch (IabException e) {
            result = e.getResult();
        }
        final IabResult finalResult = result;
        final Inventory finalInv = inv;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(finalResult, finalInv);
            }
        });
    }

    /** Asks the service to buy the item; the outcome comes through handleActivityResult, or at once when refused. */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        checkSetupDone("launchPurchaseFlow");
        Bundle buy = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
        int response = buy.getInt(RESPONSE_CODE, IABHELPER_BAD_RESPONSE);
        PendingIntent pendingIntent = buy.getParcelable(RESPONSE_BUY_INTENT);
        // On refusal nothing is stored and no screen is launched; the listener is called at once
        // on the calling thread with a null purchase.
        if (response != BILLING_RESPONSE_RESULT_OK || pendingIntent == null) {
            logDebug("Unable to buy item " + sku + ", error " + getResponseDesc(response));
            listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
            return;
        }
        // Stored before launching, so the result, which arrives later through the activity, can be
        // matched in handleActivityResult.
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        try {
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            // Cleared so a later result with the same request code is not taken for this failed
            // launch.
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        }
    }

    /** Takes the result of the purchase screen; false when the result is not the purchase flow's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false for other request codes, or when no purchase is pending, so the caller can
        // handle those results itself.
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before the listener runs, so each launched flow reports once even if the same
        // result is passed in again.
        mPurchaseListener = null;
        // A result intent without RESPONSE_CODE counts as OK; a null intent counts as a bad
        // response.
        int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
            // RESULT_CANCELED maps to code 1 whatever the extra says; otherwise the service's code
            // is used, so RESULT_OK with response 7 reports "7:Item Already Owned".
            int code = resultCode == Activity.RESULT_CANCELED ? BILLING_RESPONSE_RESULT_USER_CANCELED : response;
            listener.onIabPurchaseFinished(new IabResult(code, "Purchase not completed."), null);
            return true;
        }
        Purchase purchase = verifiedPurchase(data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA), data.getStringExtra(RESPONSE_INAPP_SIGNATURE));
        // Null covers a bad signature, missing data or signature, and purchase data that does not
        // parse.
        if (purchase == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        }
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        checkSetupDone("consume");
        IabResult result;
        // Without a token no service call is made, and the result is IABHELPER_MISSING_TOKEN.
        if (purchase == null || purchase.getToken() == null || purchase.getToken().isEmpty()) {
            result = new IabResult(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token.");
        } else {
            int response = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
            result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK ? "Successful consume of sku " : "Error consuming sku ") + purchase.getSku());
        }
        final IabResult finalResult = result;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeFinished(purchase, finalResult);
            }
        });
    }

    public void dispose() {
        // After dispose, every operation that calls checkSetupDone throws until startSetup runs
        // again.
        mService = null;
        mPurchaseListener = null;
        // Removes listener calls that were posted but have not run, so those listeners are never
        // called.
        mHandler.removeCallbacksAndMessages(null);
    }

    /** The purchase, when the signature of its data verifies against the app's public key; else null. */
    Purchase verifiedPurchase(String purchaseData, String signature) {
        try {
            // Any exception here or below, such as bad base64, a null argument or a JSONException
            // from Purchase, is caught, and the method returns null.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            // The signature covers the UTF-8 bytes of the exact purchase-data string, so any
            // change to that string makes verification fail.
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(purchaseData.getBytes("UTF-8"));
            if (sig.verify(Base64.decode(signature, Base64.DEFAULT))) {
                return new Purchase(purchaseData);
            }
        } catch (Exception e) {
            logDebug("Purchase not verified: " + e);
        }
        return null;
    }

    void checkSetupDone(String operation) {
        if (mService == null) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    void logDebug(String msg) {
        if (mDebugLog) Log.d(mDebugTag, msg);
    }
}
