/*
 * Base layout for form field views that holds the Field each subclass renders. Subclasses override
 * setField to call this first, so mField is assigned before they inflate and read it.
 */
package com.lanrarex.breakingbadhabits.ui.view.FormViews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.lanrarex.breakingbadhabits.api.apiResponseForms.Field;

public class FormViewParent extends RelativeLayout {

    private static final String TAG = "FormViewParent";

    /**
     * Read and written by subclasses and by their listeners, which store user input and selections
     * into it.
     */
    public Field mField;

    public FormViewParent(Context context) {
        super(context);
    }

    public FormViewParent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    public Field getField() {
        return mField;
    }

    public void setField(Field field) {
        Log.i(TAG,"on set field");
        mField = field;
    }


}
