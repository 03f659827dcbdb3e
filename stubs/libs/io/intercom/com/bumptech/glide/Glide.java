// Stand-in for the copy of Glide shaded into old Intercom SDKs (io.intercom.com.bumptech.glide; no served Intercom
// version still has it). Loading is handed to Picasso, which the app already uses.
package io.intercom.com.bumptech.glide;

import android.content.Context;

public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
