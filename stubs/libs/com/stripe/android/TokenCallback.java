// Stand-in for the Stripe Android SDK (com.stripe:stripe-android, built on android.support; a payment service).
package com.stripe.android;

import com.stripe.android.model.Token;

public interface TokenCallback {
    void onSuccess(Token token);

    void onError(Exception error);
}
