/*
 * A single-line text form field. setField stores the Field and then inflates the layout. The label
 * is shown with "*" when the field is required, the placeholder is shown as the hint, and the
 * trimmed text is copied into mField.userInput after every edit.
 */
package com.lanrarex.breakingbadhabits.ui.view.FormViews;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lanrarex.breakingbadhabits.FormUtilities;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.api.apiResponseForms.Field;

public class InputView extends FormViewParent {

    LatoMediumTextView title;
    EditText editText;
    Context mContext;

    /**
     * This constructor leaves mContext null. init ignores its argument and inflates with
     * getContext(), so the view still inflates when built this way.
     */
    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputView(Context context) {
        this(context, null);
        mContext=context;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private  void init(Context context)
    {
        inflate(getContext(), R.layout.input_view_form, this);

        editText=(EditText)findViewById(R.id.editText);
        title=(LatoMediumTextView)findViewById(R.id.title);
        if (mField != null) {
            title.setText((mField.isRequired ? "*" : "")+FormUtilities.getStringOrNA(mField.label));
            editText.setHint(FormUtilities.getStringOrEmpty(mField.placeholder));
        }
        // The watcher is attached whether or not a field is set. It dereferences mField on every
        // edit, so setField must have been given a non-null field before the user types.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Stores the whole current text trimmed, so "  hi " becomes "hi" and a blank entry
                // becomes an empty string.
                mField.userInput=editText.getText().toString().trim();

            }
        });
    }

    @Override
    public void setField(Field field) {
        super.setField(field);

        init(mContext);
    }
}
