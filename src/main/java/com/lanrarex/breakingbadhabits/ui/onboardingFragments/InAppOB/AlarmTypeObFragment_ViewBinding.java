/*
 * Connects the alarm type onboarding screen's views to the fields and click handlers of an
 * AlarmTypeObFragment, and removes those links on unbind. The constructor looks up each required
 * view in the source hierarchy and stores three layouts and the type label on the target. It gives
 * five views a debouncing click listener that forwards to the matching fragment method. Each of
 * those five views is also kept in a private field so unbind can detach its listener. unbind may
 * run once: it nulls the target's fields and the listeners, and a second call throws
 * IllegalStateException.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments.InAppOB;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;

public class AlarmTypeObFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how unbind detects a repeated call.
     */
    private AlarmTypeObFragment target;

    /**
     * These five fields exist only so unbind can reach the listened views again; each is set once
     * in the constructor.
     */
    private View view7f1500be;

    private View view7f1500c2;

    private View view7f1500c4;

    private View view7f1500d7;

    private View view7f150091;

    /**
     * Every id must exist in source or the ButterKnife lookup throws, with the description string
     * naming the field or method in the message, so the layout needs all six ids.
     */
    public AlarmTypeObFragment_ViewBinding(final AlarmTypeObFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.alarmOnlyLayout, "field 'alarmOnlyLayout' and method 'alarmOnly'");
        target.alarmOnlyLayout = Utils.castView(view, R.id.alarmOnlyLayout, "field 'alarmOnlyLayout'", LinearLayout.class);
        view7f1500be = view;
        // The listener captures the final target parameter, not the field, so clicks keep reaching
        // the fragment after this.target is nulled; that is why unbind removes each listener
        // explicitly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.alarmOnly();
            }
        });
        view = Utils.findRequiredView(source, R.id.alarmSnoozeLayout, "field 'alarmSnoozeLayout' and method 'alarmSnooze'");
        target.alarmSnoozeLayout = Utils.castView(view, R.id.alarmSnoozeLayout, "field 'alarmSnoozeLayout'", LinearLayout.class);
        view7f1500c2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.alarmSnooze();
            }
        });
        view = Utils.findRequiredView(source, R.id.alarmJumpingJackLayout, "field 'alarmJumpingJackLayout' and method 'alarmJumpingJack'");
        target.alarmJumpingJackLayout = Utils.castView(view, R.id.alarmJumpingJackLayout, "field 'alarmJumpingJackLayout'", LinearLayout.class);
        view7f1500c4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.alarmJumpingJack();
            }
        });
        // Bound as a field only, with no click handler, so unbind has no listener to clear for it.
        target.typeText = Utils.findRequiredViewAsType(source, R.id.type, "field 'typeText'", LatoMediumTextView.class);
        // Next and back are bound for clicks only; the fragment gets no field for them.
        view = Utils.findRequiredView(source, R.id.nextBtn, "method 'next'");
        view7f1500d7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.next();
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
        AlarmTypeObFragment target = this.target;
        // Guards against a double unbind, since the view fields below would already be null and
        // calling setOnClickListener on them would fail.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.alarmOnlyLayout = null;
        target.alarmSnoozeLayout = null;
        target.alarmJumpingJackLayout = null;
        target.typeText = null;

        view7f1500be.setOnClickListener(null);
        view7f1500be = null;
        view7f1500c2.setOnClickListener(null);
        view7f1500c2 = null;
        view7f1500c4.setOnClickListener(null);
        view7f1500c4 = null;
        view7f1500d7.setOnClickListener(null);
        view7f1500d7 = null;
        view7f150091.setOnClickListener(null);
        view7f150091 = null;
    }
}
