/*
 * Draws the navigation bar at the end of a form page: a previous button, and a next button that
 * becomes a Submit button on the last page. Callers set the page flags and the three click
 * listeners through chainable setters, then call setField. setField inflates the layout and wires
 * the buttons from whatever those fields hold at that moment, so every setter must run before
 * setField.
 */
package com.lanrarex.breakingbadhabits.ui.view.FormViews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.api.apiResponseForms.Field;

public class PageEndView extends FormViewParent {
    private static final String TAG = "PageEndView";
    Context mContext;
    boolean isFirstPage = false;
    boolean isLastPage = false;
    LatoRegularButton nextBtn, previousBtn;

    /**
     * Only this constructor stores mContext; init inflates with getContext() and does not read its
     * own parameter.
     */
    public PageEndView(Context context) {
        this(context, null);
        mContext = context;
    }

    public PageEndView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both flags default to false, which gives a middle page with both buttons and the next
     * listener.
     */
    public PageEndView setPageValues(boolean isFirst, boolean isLast) {
        isLastPage = isLast;
        isFirstPage = isFirst;
        return this;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    private void init(Context context) {
        inflate(getContext(), R.layout.page_end_view_form, this);
        nextBtn = (LatoRegularButton) findViewById(R.id.nextBtn);
        previousBtn = (LatoRegularButton) findViewById(R.id.previousBtn);

        Log.i(TAG, "isfirst page " + isFirstPage + " isLastpage " + isLastPage);
        // GONE rather than INVISIBLE, so the hidden previous button takes no layout space.
        if (isFirstPage) {
            previousBtn.setVisibility(GONE);
        }
        if (isLastPage) {
            nextBtn.setVisibility(VISIBLE);
            nextBtn.setText("Submit");
        }

        // On the last page the Submit button calls the submit listener instead of the next one; a
        // listener that was never set leaves the button with no click action.
        if (isLastPage) {
            nextBtn.setOnClickListener(submitButtonListener);
        } else {
            nextBtn.setOnClickListener(nextButtonListener);
        }

        previousBtn.setOnClickListener(previousButtonListener);
    }

    /**
     * These are read once, when init runs; changing them after setField does not rewire the
     * buttons.
     */
    private View.OnClickListener nextButtonListener;
    private View.OnClickListener previousButtonListener;
    private View.OnClickListener submitButtonListener;

    public PageEndView setNextButton(View.OnClickListener nextButtonListener) {
        this.nextButtonListener = nextButtonListener;
        return this;
    }

    public PageEndView setPreviousButton(View.OnClickListener previousButtonListener) {
        this.previousButtonListener = previousButtonListener;
        return this;
    }

    public PageEndView setSubmitButton(View.OnClickListener submitButton) {
        this.submitButtonListener = submitButton;
        return this;
    }

    /**
     * This builds the view: the parent stores the field, then init inflates the layout and wires
     * the buttons.
     */
    @Override
    public void setField(Field field) {
        super.setField(field);
        init(mContext);
    }
}
