// Stand-in for Intercom's shaded Glide (not served): starts a load of a URL or a drawable resource.
package io.intercom.com.bumptech.glide;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class RequestManager {

    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(Picasso.with(context).load(url));
    }

    public RequestBuilder load(Integer resourceId) {
        return new RequestBuilder(Picasso.with(context).load(resourceId));
    }
}
