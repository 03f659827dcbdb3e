/*
 * Connects GratitudePaymentInfoFragment to its inflated layout. The constructor looks up each view
 * by id, stores it in the fragment's fields and attaches click listeners that call the fragment's
 * handler methods. Each clickable view is also kept in a field of its own so unbind can detach its
 * listener. unbind must follow the constructor and run only once; it clears the fragment's view
 * fields and the listeners so the old views can be released.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Gratitude;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoHeavyButton;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;

public class GratitudePaymentInfoFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled; unbind sets this to null, which marks the bindings as
     * cleared.
     */
    private GratitudePaymentInfoFragment target;

    private View viewIntroHelp;
    private View viewEnterPaymentBtn;
    private View viewCardDoneBtn;
    private View viewDoneBtn;
    private View viewEnterCardBack;
    private View viewGotItBtn;
    private View viewBackPaymentRules;
    private View viewSeePaymentRulesLayout;

    /**
     * Every lookup uses findRequiredView, which throws with the quoted field or method name in its
     * message if the layout lacks that id. A layout missing any of these views therefore fails at
     * bind time rather than on first use.
     */
    public GratitudePaymentInfoFragment_ViewBinding(final GratitudePaymentInfoFragment target, View source) {
        this.target = target;

        View view;
        target.paymentRulesLayout = Utils.findRequiredViewAsType(source, R.id.paymentRulesLayout, "field 'paymentRulesLayout'", RelativeLayout.class);
        target.allSetLayout = Utils.findRequiredViewAsType(source, R.id.allSetLayout, "field 'allSetLayout'", RelativeLayout.class);
        // enterPaymentBtn is both a field and a click target, so the view is found once, cast to
        // LatoHeavyButton for the field, and also given the listener.
        view = Utils.findRequiredView(source, R.id.enterPaymentBtn, "field 'enterPaymentBtn' and method 'enterPaymentBtn'");
        target.enterPaymentBtn = Utils.castView(view, R.id.enterPaymentBtn, "field 'enterPaymentBtn'", LatoHeavyButton.class);
        viewEnterPaymentBtn = view;
        // DebouncingOnClickListener ignores taps that arrive before the previous one has been
        // posted back to the main thread, so a rapid double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterPaymentBtn();
            }
        });
        target.creditCardLayout = Utils.findRequiredViewAsType(source, R.id.creditCardLayout, "field 'creditCardLayout'", LinearLayout.class);
        target.cardNumberET = Utils.findRequiredViewAsType(source, R.id.cardNumberEditText, "field 'cardNumberET'", AppCompatEditText.class);
        target.monthYearET = Utils.findRequiredViewAsType(source, R.id.monthYearEditText, "field 'monthYearET'", AppCompatEditText.class);
        target.cvcET = Utils.findRequiredViewAsType(source, R.id.cvcEditText, "field 'cvcET'", AppCompatEditText.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.activeDate = Utils.findRequiredViewAsType(source, R.id.activeDate, "field 'activeDate'", LatoMediumTextView.class);
        // The remaining click targets have no field on the fragment, so only findRequiredView is
        // needed and the view is kept just for unbind.
        view = Utils.findRequiredView(source, R.id.introHelp, "method 'openHelp'");
        viewIntroHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openHelp();
            }
        });
        view = Utils.findRequiredView(source, R.id.cardDoneBtn, "method 'cardEnterDone'");
        viewCardDoneBtn = view;
        // cardDoneBtn starts the fragment's validate, tokenize and register chain.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cardEnterDone();
            }
        });
        view = Utils.findRequiredView(source, R.id.enterCardBack, "method 'enterCardBackClicked'");
        viewEnterCardBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterCardBackClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.seePaymentRulesLayout, "method 'seePaymentRulesLayout'");
        viewSeePaymentRulesLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.seePaymentRulesLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.gotItBtn, "method 'gotItBtn'");
        viewGotItBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotItBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.backPaymentRules, "method 'backPaymentRules'");
        viewBackPaymentRules = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backPaymentRules();
            }
        });
        view = Utils.findRequiredView(source, R.id.doneBtn, "method 'doneBtn'");
        viewDoneBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doneBtn();
            }
        });
    }

    @Override
    public void unbind() {
        GratitudePaymentInfoFragment target = this.target;
        // A second unbind call throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fragment's view fields drops its references to the old view hierarchy; any
        // handler that touches them afterwards sees null.
        target.paymentRulesLayout = null;
        target.allSetLayout = null;
        target.enterPaymentBtn = null;
        target.creditCardLayout = null;
        target.cardNumberET = null;
        target.monthYearET = null;
        target.cvcET = null;
        target.progressBar = null;
        target.activeDate = null;

        // Each stored click view has its listener removed, so the anonymous listeners, which
        // capture the fragment, are no longer reachable from the views.
        viewEnterPaymentBtn.setOnClickListener(null);
        viewEnterPaymentBtn = null;
        viewIntroHelp.setOnClickListener(null);
        viewIntroHelp = null;
        viewCardDoneBtn.setOnClickListener(null);
        viewCardDoneBtn = null;
        viewEnterCardBack.setOnClickListener(null);
        viewEnterCardBack = null;
        viewSeePaymentRulesLayout.setOnClickListener(null);
        viewSeePaymentRulesLayout = null;
        viewGotItBtn.setOnClickListener(null);
        viewGotItBtn = null;
        viewBackPaymentRules.setOnClickListener(null);
        viewBackPaymentRules = null;
        viewDoneBtn.setOnClickListener(null);
        viewDoneBtn = null;
    }
}
