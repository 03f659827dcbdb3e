/*
 * Shows the heading of a form section: setField stores the field and inflates a layout whose title
 * shows the field's label, with a leading asterisk for required fields.
 */
package com.lanrarex.breakingbadhabits.ui.view.FormViews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.lanrarex.breakingbadhabits.FormUtilities;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.api.apiResponseForms.Field;

public class SectionHeaderView extends FormViewParent {

    private Context mContext;
    LatoHeavyTextView title;

    public SectionHeaderView(Context context) {
        this(context, null);
        mContext = context;
    }

    public SectionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Without a field the layout is still inflated, but the title keeps whatever text the layout
     * defines.
     */
    private void init(Context context) {
        inflate(getContext(), R.layout.section_header_form, this);
        title = (LatoHeavyTextView) findViewById(R.id.title);
        if (mField != null) {
            title.setText((mField.isRequired ? "*" : "") + FormUtilities.getStringOrNA(mField.label));
        }

    }

    @Override
    public void setField(Field field) {
        super.setField(field);
        init(mContext);
    }
}
