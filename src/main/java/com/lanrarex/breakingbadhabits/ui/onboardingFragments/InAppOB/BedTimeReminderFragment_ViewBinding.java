/*
 * Connects BedTimeReminderFragment's views to its fields and click handlers, and removes those
 * links on unbind. The constructor looks up eight views it stores on the fragment. Two of them,
 * the bedtime and wake-up labels, also get debouncing click listeners that open the time pickers,
 * while the next, minus, plus and back controls get listeners only. Each of the six listened views
 * is kept in a private field so unbind can clear its listener, and unbind throws
 * IllegalStateException if called a second time.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments.InAppOB;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class BedTimeReminderFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private BedTimeReminderFragment target;

    /**
     * Six references kept only so unbind can reach the listened views; each is assigned once in
     * the constructor.
     */
    private View view7f150026;

    private View view7f150031;

    private View view7f1500d7;

    private View view7f150073;

    private View view7f150074;

    private View view7f150091;

    /**
     * Every id must exist in source or the lookup throws with the given description, so the layout
     * needs all twelve ids.
     */
    public BedTimeReminderFragment_ViewBinding(final BedTimeReminderFragment target, View source) {
        this.target = target;

        View view;
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LatoMediumTextView.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", LatoRegularTextView.class);
        view = Utils.findRequiredView(source, R.id.bedTimeText, "field 'bedTimeText' and method 'setBedTimeHours'");
        target.bedTimeText = Utils.castView(view, R.id.bedTimeText, "field 'bedTimeText'", LatoHeavyTextView.class);
        view7f150026 = view;
        // Listeners capture the final target parameter, so they keep calling into the fragment
        // until unbind removes them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setBedTimeHours();
            }
        });
        view = Utils.findRequiredView(source, R.id.wakeUpTimeText, "field 'wakeUpTimeText' and method 'setWakeUpTimeText'");
        target.wakeUpTimeText = Utils.castView(view, R.id.wakeUpTimeText, "field 'wakeUpTimeText'", LatoHeavyTextView.class);
        view7f150031 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setWakeUpTimeText();
            }
        });
        // These three views are stored only; any clicks on them are not handled here.
        target.sleepTimeText = Utils.findRequiredViewAsType(source, R.id.sleepTimeText, "field 'sleepTimeText'", LatoMediumTextView.class);
        target.bedTimeBelowLayout = Utils.findRequiredViewAsType(source, R.id.bedTimeBelowLayout, "field 'bedTimeBelowLayout'", LinearLayout.class);
        target.remindMeBeforeText = Utils.findRequiredViewAsType(source, R.id.remindMeBeforeText, "field 'remindMeBeforeText'", LatoMediumTextView.class);
        view = Utils.findRequiredView(source, R.id.nextBtn, "method 'nextBtn'");
        view7f1500d7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nextBtn();
            }
        });
        // Minus and plus get no field on the fragment; their handlers change beforeTime in steps
        // of 5.
        view = Utils.findRequiredView(source, R.id.minusBeforeTime, "method 'minusBeforeTime'");
        view7f150073 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.minusBeforeTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.plusBeforeTime, "method 'plusBeforeTime'");
        view7f150074 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.plusBeforeTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.back_arrow, "method 'back'");
        view7f150091 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        BedTimeReminderFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Field references are dropped first, so the fragment no longer holds views from the
        // unbound hierarchy.
        target.image = null;
        target.title = null;
        target.desc = null;
        target.bedTimeText = null;
        target.wakeUpTimeText = null;
        target.sleepTimeText = null;
        target.bedTimeBelowLayout = null;
        target.remindMeBeforeText = null;

        // Listeners are removed before the references are dropped, since the null assignments
        // would leave no way to detach them later.
        view7f150026.setOnClickListener(null);
        view7f150026 = null;
        view7f150031.setOnClickListener(null);
        view7f150031 = null;
        view7f1500d7.setOnClickListener(null);
        view7f1500d7 = null;
        view7f150073.setOnClickListener(null);
        view7f150073 = null;
        view7f150074.setOnClickListener(null);
        view7f150074 = null;
        view7f150091.setOnClickListener(null);
        view7f150091 = null;
    }
}
