/*
 * Binds ManeeshFragment's annotated fields to views in its inflated layout and attaches debounced
 * click listeners for its four tabs and its back button. The constructor looks up each view by id
 * and fails with the quoted description if a view is missing or of another type. It also keeps its
 * own reference to every clicked view. unbind clears the fragment's view fields and those
 * listeners, and can run only once.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.meetManeesh;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.CustomViewPager;
import com.lanrarex.breakingbadhabits.R;

public class ManeeshFragment_ViewBinding implements Unbinder {
    private ManeeshFragment target;

    /**
     * Kept apart from the fragment's fields because unbind needs them to remove listeners, and the
     * back button has no field on the fragment.
     */
    private View viewFbTab;

    private View viewTwitterTab;

    private View viewYoutubeTab;

    private View viewContactTab;

    private View viewBackBtn;

    public ManeeshFragment_ViewBinding(final ManeeshFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType both finds the view and checks its class, so the layout's ids and
        // view types must match these fields.
        target.fbDivider = Utils.findRequiredViewAsType(source, R.id.fbDivider, "field 'fbDivider'", ImageView.class);
        target.youtubeDivider = Utils.findRequiredViewAsType(source, R.id.youtubeDivider, "field 'youtubeDivider'", ImageView.class);
        target.twitterDivider = Utils.findRequiredViewAsType(source, R.id.twitterDivider, "field 'twitterDivider'", ImageView.class);
        target.contactDivider = Utils.findRequiredViewAsType(source, R.id.contactDivider, "field 'contactDivider'", ImageView.class);
        // Each tab view is looked up once and used for both the field and the listener. castView
        // then checks its type for the field.
        view = Utils.findRequiredView(source, R.id.fbTab, "field 'fbTab' and method 'fbClicked'");
        target.fbTab = Utils.castView(view, R.id.fbTab, "field 'fbTab'", LinearLayout.class);
        viewFbTab = view;
        // ButterKnife's debouncing listener ignores clicks that arrive before its re-enable post
        // has run on the main thread, so taps in quick succession call fbClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fbClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.twitterTab, "field 'twitterTab' and method 'twitterClicked'");
        target.twitterTab = Utils.castView(view, R.id.twitterTab, "field 'twitterTab'", LinearLayout.class);
        viewTwitterTab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.twitterClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.youtubeTab, "field 'youtubeTab' and method 'youtubeClicked'");
        target.youtubeTab = Utils.castView(view, R.id.youtubeTab, "field 'youtubeTab'", LinearLayout.class);
        viewYoutubeTab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.youtubeClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.contactTab, "field 'contactTab' and method 'contactClicked'");
        target.contactTab = Utils.castView(view, R.id.contactTab, "field 'contactTab'", LinearLayout.class);
        viewContactTab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.contactClicked();
            }
        });
        target.pager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'pager'", CustomViewPager.class);
        // backBtn has only a method binding, so it is found without a cast and is not stored on
        // the fragment.
        view = Utils.findRequiredView(source, R.id.backBtn, "method 'back'");
        viewBackBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied into a local so the fields can still be cleared after this.target is set to null.
        // A second call finds null and throws.
        ManeeshFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fbDivider = null;
        target.youtubeDivider = null;
        target.twitterDivider = null;
        target.contactDivider = null;
        target.fbTab = null;
        target.twitterTab = null;
        target.youtubeTab = null;
        target.contactTab = null;
        target.pager = null;

        // Removing the listeners drops their references to the fragment, which each anonymous
        // listener holds as target.
        viewFbTab.setOnClickListener(null);
        viewFbTab = null;
        viewTwitterTab.setOnClickListener(null);
        viewTwitterTab = null;
        viewYoutubeTab.setOnClickListener(null);
        viewYoutubeTab = null;
        viewContactTab.setOnClickListener(null);
        viewContactTab = null;
        viewBackBtn.setOnClickListener(null);
        viewBackBtn = null;
    }
}
