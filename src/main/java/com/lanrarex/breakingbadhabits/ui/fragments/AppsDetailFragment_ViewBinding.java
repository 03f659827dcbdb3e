/*
 * Assigns the five views that an AppsDetailFragment displays from an inflated layout, and sets
 * them back to null on unbind. No click listeners are attached here. The constructor only does
 * typed lookups, each of which throws if the view is missing from source or is of the wrong class.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class AppsDetailFragment_ViewBinding implements Unbinder {
    private AppsDetailFragment target;

    public AppsDetailFragment_ViewBinding(AppsDetailFragment target, View source) {
        this.target = target;

        target.titleText = Utils.findRequiredViewAsType(source, R.id.apps_text, "field 'titleText'", LatoRegularTextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", LatoRegularTextView.class);
        target.mainText = Utils.findRequiredViewAsType(source, R.id.main_text, "field 'mainText'", LatoRegularTextView.class);
    }

    @Override
    public void unbind() {
        AppsDetailFragment target = this.target;
        // A second unbind throws here, because the first one has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleText = null;
        target.icon = null;
        target.toolbar = null;
        target.textDesc = null;
        target.mainText = null;
    }
}
