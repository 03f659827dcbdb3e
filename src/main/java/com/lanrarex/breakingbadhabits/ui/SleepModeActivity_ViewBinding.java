/*
 * Sets SleepModeActivity's bubbleShowView field to the view with id bubble_show, failing through
 * Utils if that view is missing or of the wrong type, and clears the field again on unbind.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ui.view.BubbleShowView;

public class SleepModeActivity_ViewBinding implements Unbinder {
    private SleepModeActivity target;

    public SleepModeActivity_ViewBinding(SleepModeActivity target) {
        // Without an explicit source view, the activity's decor view is used as the root for the
        // lookup.
        this(target, target.getWindow().getDecorView());
    }

    public SleepModeActivity_ViewBinding(SleepModeActivity target, View source) {
        this.target = target;

        target.bubbleShowView = Utils.findRequiredViewAsType(source, R.id.bubble_show, "field 'bubbleShowView'", BubbleShowView.class);
    }

    @Override
    public void unbind() {
        SleepModeActivity target = this.target;
        // A second unbind throws, because the first one nulls the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bubbleShowView = null;
    }
}
