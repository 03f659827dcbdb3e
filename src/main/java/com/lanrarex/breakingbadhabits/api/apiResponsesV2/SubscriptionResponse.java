/*
 * Pairs a subscription id and name with a subscribed flag, all set once by the constructor and
 * read through getters.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

public class SubscriptionResponse {
    private int id;
    private String name;

    public SubscriptionResponse(int id, String name, boolean isSubscribed) {
        this.id = id;
        this.name = name;
        this.subscribed = isSubscribed;
    }

    private boolean subscribed;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the subscribed field, even though the getter's name differs from the field's name.
     */
    public boolean getIsSubscribed() {
        return subscribed;
    }
}
