/*
 * User object carrying only the anonymous flag for a privacy change.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

public class ChangeUserPrivacyInfo {

    private boolean anonymous;

    public ChangeUserPrivacyInfo(boolean anonymous) {
        this.anonymous = anonymous;
    }
}
