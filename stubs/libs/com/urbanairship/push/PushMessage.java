// Stand-in for Urban Airship's PushMessage (urbanairship-core, not served from Maven Central; a push service): a push
// and the Bundle it came in; its alert text is the "com.urbanairship.push.ALERT" extra.
package com.urbanairship.push;

import android.os.Bundle;

public class PushMessage {

    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle;
    }

    public String getAlert() {
        return pushBundle.getString("com.urbanairship.push.ALERT");
    }

    public Bundle getPushBundle() {
        return pushBundle;
    }
}
