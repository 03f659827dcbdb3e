package com.lanrarex.breakingbadhabits.lazyloadinglib;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads image URLs into ImageViews through Picasso, showing the given placeholder (a drawable or
 * colour resource) while loading, on failure, and when there is no URL.
 */
public class ImageLoader {
    private final Context context;
    private final int placeholderId;

    public ImageLoader(Context context, int placeholderId) {
        this.context = context;
        this.placeholderId = placeholderId;
    }

    public void DisplayImage(String url, ImageView imageView) {
        if (url == null || url.isEmpty()) {
            imageView.setImageResource(placeholderId);
            return;
        }
        Picasso.with(context).load(url).placeholder(placeholderId).error(placeholderId).into(imageView);
    }
}
