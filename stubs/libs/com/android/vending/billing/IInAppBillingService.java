// Stand-in for the Google Play Store's in-app billing service (billing API version 3, which a phone reaches by binding
// to the Play Store); the Play Store is not on this host and it takes payments. It answers unpaid: billing is
// supported, nothing is ever owned, and a buy request is refused (BILLING_UNAVAILABLE) because no payment can be made.
package com.android.vending.billing;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

public class IInAppBillingService {

    public static final int RESULT_OK = 0;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    /** The service as a bound connection gives it. */
    public static IInAppBillingService bind(Context context) {
        return new IInAppBillingService();
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion == 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    /** Owned items: RESPONSE_CODE and the item, data and signature lists (always empty: nothing was paid for). */
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle owned = new Bundle();
        owned.putInt("RESPONSE_CODE", isBillingSupported(apiVersion, packageName, type));
        owned.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        owned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return owned;
    }

    /** A buy request: refused, as no payment can be taken here, so it carries no BUY_INTENT. */
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle buy = new Bundle();
        buy.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
        return buy;
    }

    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return RESULT_ITEM_NOT_OWNED;
    }
}
