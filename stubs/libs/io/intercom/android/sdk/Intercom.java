// Stand-in for the Intercom Android SDK (io.intercom.android:intercom-sdk-base; a support-chat service whose served
// versions pull a large tree and lack the shaded Glide the app uses). initialize readies it for the application; it
// keeps the registered user, the attributes sent and the launcher visibility on the device; nothing is sent and no
// launcher is drawn.
package io.intercom.android.sdk;

import android.app.Application;
import android.util.Log;

import io.intercom.android.sdk.identity.Registration;

public class Intercom {

    public enum Visibility { VISIBLE, GONE }

    private static final String TAG = "Intercom";
    private static final Intercom CLIENT = new Intercom();

    private Application application;
    private String userId;
    private Visibility launcherVisibility = Visibility.GONE;

    public static void initialize(Application application, String apiKey, String appId) {
        CLIENT.application = application;
        Log.i(TAG, "initialized for app " + appId);
    }

    public static Intercom client() {
        return CLIENT;
    }

    /** Whether initialize has run, so that pushes can be shown. */
    public static boolean isInitialized() {
        return CLIENT.application != null;
    }

    public void registerIdentifiedUser(Registration registration) {
        userId = registration.userId;
        Log.i(TAG, "identified user " + userId);
    }

    public void registerUnidentifiedUser() {
        userId = null;
        Log.i(TAG, "unidentified user");
    }

    /** Pushes are not received here, so there is none to show. */
    public void handlePushMessage() {
    }

    public void updateUser(UserAttributes userAttributes) {
        Log.i(TAG, "user attributes " + userAttributes.attributes);
    }

    public void setLauncherVisibility(Visibility visibility) {
        launcherVisibility = visibility;
    }
}
