/*
 * A larger text form field. setField stores the Field and then inflates the layout, sets the label
 * with "*" when required and the placeholder as hint, and saves the trimmed text into
 * mField.userInput after each edit. Unlike InputView, it attaches the text watcher only when a
 * field is present.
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

public class LargeInputView extends FormViewParent {

    LatoMediumTextView title;
    EditText editText;
    Context mContext;

    /**
     * This constructor leaves mContext null. init inflates with getContext() and ignores its
     * argument, so inflation still works.
     */
    public LargeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LargeInputView(Context context) {
        this(context, null);
        mContext=context;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private  void init(Context context)
    {
        inflate(getContext(), R.layout.large_input_view_form, this);

        editText=(EditText)findViewById(R.id.editText);
        title=(LatoMediumTextView)findViewById(R.id.title);
        if (mField != null) {
            title.setText((mField.isRequired ? "*" : "")+FormUtilities.getStringOrNA(mField.label));
            editText.setHint(FormUtilities.getStringOrEmpty(mField.placeholder));

            // Registered only inside the non-null check, so when setField is given null, typing is
            // never saved and mField is never dereferenced.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Keeps the full current text trimmed of leading and trailing whitespace, for
                    // example "  note " becomes "note".
                    mField.userInput=editText.getText().toString().trim();

                }
            });
        }
    }

    /**
     * Returns the same Field passed to setField, including the userInput written by the watcher.
     */
    @Override
    public Field getField() {
        return mField;
    }

    @Override
    public void setField(Field field) {
        super.setField(field);

        init(mContext);
    }
}
