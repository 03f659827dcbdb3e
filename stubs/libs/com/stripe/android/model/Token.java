// Stand-in for the Stripe Android SDK (com.stripe:stripe-android, built on android.support; a payment service): a
// card token. The stand-in never creates one, as payments answer unpaid.
package com.stripe.android.model;

public class Token {

    private final String id;

    Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
