/*
 * Shows a single-choice form question: a title, with a leading asterisk when the field is
 * required, above a list of choices drawn as radio buttons. setField stores the field and runs
 * init, which inflates the layout and builds an OptionsAdapter over a copy of the field's choice
 * list. When the user taps a radio button, the adapter records the position and marks that Choice
 * selected and every other one not selected. It then writes the list back into the field's choices
 * and redraws the rows, so the field that getField returns carries the answer.
 */
package com.lanrarex.breakingbadhabits.ui.view.FormViews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.lanrarex.breakingbadhabits.FormUtilities;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.api.apiResponseForms.Choice;
import com.lanrarex.breakingbadhabits.api.apiResponseForms.Field;
import com.lanrarex.breakingbadhabits.lazyloadinglib.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RadioGroupView extends FormViewParent {
    private static final String TAG = "RadioGroupView";
    Context mContext;
    LatoMediumTextView mTitle;
    ListView mListView;

    public RadioGroupView(Context context) {
        this(context, null);
        mContext = context;
    }

    public RadioGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Reads mField, so content appears only after setField; with a null field or null choices the
     * layout is inflated but the title and list are not filled.
     */
    private void init(Context context) {
        inflate(getContext(), R.layout.radio_group_view_form, this);
        this.mTitle = (LatoMediumTextView) findViewById(R.id.questionTitle);
        this.mListView = (ListView) findViewById(R.id.radioList);
        Log.i(TAG, "field is " + mField);
        if (mField != null) {
            String label = FormUtilities.getStringOrNA(mField.label);
            mTitle.setText((mField.isRequired ? "*" : "") + label);
            Log.i(TAG, "label is " + label);

            if (mField.choices != null) {
                // The adapter gets its own list, but the Choice objects in it are the same ones
                // the field holds, so flags set on them reach the field.
                List<Choice> choices = new ArrayList<>();
                choices.addAll(mField.choices);
                OptionsAdapter adapter = new OptionsAdapter(context, R.layout.answer_list_item, choices);
                mListView.setAdapter(adapter);
                FormUtilities.setListViewHeightBasedOnItem(mListView);
            }
        }


    }

    @Override
    public Field getField() {
        return mField;
    }

    @Override
    public void setField(Field field) {
        super.setField(field);
        Log.i(TAG, "field object current " + field + "  main " + mField);
        init(mContext);
    }

    /**
     * An inner, non-static class, so markSelected can reach the enclosing view's mField. Its
     * context must be an Activity, because getView casts it to get a LayoutInflater.
     */
    public class OptionsAdapter extends ArrayAdapter<Choice> {
        Context mContext;
        int layoutResourceId;
        public ImageLoader imageLoader;

        List<Choice> data = null;

        public OptionsAdapter(Context mContext, int layoutResourceId, List<Choice> data) {
            super(mContext, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.mContext = mContext;
            this.data = data;
            Log.i(TAG, "data size adapetr " + data.size());


        }

        /**
         * -1 means nothing is selected yet, so no row starts checked. Because getView rebinds
         * every row from this one position, at most one radio button shows as checked, even with
         * recycled rows.
         */
        private int mSelectedPosition = -1;
        private RadioButton mSelectedRB;


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
            }

            final Choice option = data.get(position);

            LatoRegularTextView optionTextView = (LatoRegularTextView) row.findViewById(R.id.option);
            final RadioButton radioRadioButton = (RadioButton) row.findViewById(R.id.radio_btn_answer);

            optionTextView.setText(option.text);
            // Rows are recycled, so the checked state is set on every bind from mSelectedPosition
            // and is not left over from the row's earlier use.
            radioRadioButton.setChecked(position == mSelectedPosition);
            radioRadioButton.setTag(position);
            radioRadioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping position 2 sets mSelectedPosition to 2, gives choice 2 selected true
                    // and all others false, and notifyDataSetChanged rebinds the rows so the
                    // button checked before is cleared.
                    mSelectedPosition = (Integer) view.getTag();

                    markSelected(position);
                    OptionsAdapter.this.notifyDataSetChanged();
                }
            });

            return row;
        }

        public int getmSelectedPosition() {
            return mSelectedPosition;
        }

        /**
         * The parameter shadows the field of the same name. Each slot is set back to the same
         * object, then the field's choices are replaced with the adapter's list, so the field ends
         * up with these Choice objects in adapter order.
         */
        private void markSelected(int mSelectedPosition) {

            for (int i = 0; i < data.size(); i++) {
                Choice answerModel = data.get(i);
                if (i == mSelectedPosition) {
                    answerModel.setSelected(true);
                } else {
                    answerModel.setSelected(false);
                }
                data.set(i, answerModel);
            }
            mField.choices.clear();
            mField.choices.addAll(data);

        }

    }
}
