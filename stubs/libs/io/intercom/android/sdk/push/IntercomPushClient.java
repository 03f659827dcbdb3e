// Stand-in for the Intercom Android SDK (io.intercom.android:intercom-sdk-base; a support-chat service). A push is
// Intercom's when its data names Intercom as the sender ("receiver" = "intercom_sdk"); such pushes are logged, as the
// stand-in has no conversations to show.
package io.intercom.android.sdk.push;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

public class IntercomPushClient {

    public boolean isIntercomPush(Bundle message) {
        return message != null && "intercom_sdk".equals(message.getString("receiver"));
    }

    public void handlePush(Application application, Bundle message) {
        Log.i("Intercom", "push " + message);
    }
}
