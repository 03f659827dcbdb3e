/*
 * User object holding the onboarded flag, which getOnBoarded reads back.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

public class OnBoarded {

    private boolean onboarded;

    public OnBoarded(boolean onboarded) {
        this.onboarded = onboarded;
    }

    public boolean getOnBoarded() {
        return onboarded;
    }
}
