// Stand-in for the Stripe Android SDK (com.stripe:stripe-android; the Card/Token versions are built on the old
// android.support libraries, and it is a payment service). Payments answer unpaid: creating a card token always
// fails, on the main thread, through the callback's onError.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;

public class Stripe {

    public Stripe(Context context, String publishableKey) {
    }

    public void createToken(Card card, final TokenCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new Exception("The payment service is not available."));
            }
        });
    }
}
