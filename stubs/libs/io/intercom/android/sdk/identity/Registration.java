// Stand-in for the Intercom Android SDK (io.intercom.android:intercom-sdk-base; a support-chat service): who registers.
package io.intercom.android.sdk.identity;

public class Registration {

    public String userId;

    public static Registration create() {
        return new Registration();
    }

    public Registration withUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
