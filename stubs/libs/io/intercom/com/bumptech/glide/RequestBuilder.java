// Stand-in for Intercom's shaded Glide (not served): a load waiting for its target view.
package io.intercom.com.bumptech.glide;

import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;

public class RequestBuilder {

    private final RequestCreator request;

    RequestBuilder(RequestCreator request) {
        this.request = request;
    }

    public void into(ImageView view) {
        request.into(view);
    }
}
