/*
 * A form field that lists a Field's choices as rows with a checkbox each. setField stores the
 * field and then inflates the layout and attaches a CheckBoxAdapter. The adapter is given
 * mField.choices itself, so toggling a row writes isSelected straight into the field's Choice
 * objects. The field therefore always holds the current selection without any extra save step.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;

import com.lanrarex.breakingbadhabits.FormUtilities;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.api.apiResponseForms.Choice;
import com.lanrarex.breakingbadhabits.api.apiResponseForms.Field;
import com.lanrarex.breakingbadhabits.lazyloadinglib.ImageLoader;

import java.util.List;

public class CheckBoxView extends FormViewParent {

    private static final String TAG = "RadioGroupView";

    LatoMediumTextView mTitle;


    ListView mListView;
    Context mContext;

    public CheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * The adapter casts mContext to Activity, so the context passed here must be an Activity.
     */
    public CheckBoxView(Context context) {
        this(context, null);
        mContext=context;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }



    /**
     * Called from setField after mField is set. The context argument is the one the adapter later
     * casts to Activity.
     */
    private void init(Context context) {
        inflate(getContext(), R.layout.radio_group_view_form, this);

        mTitle = (LatoMediumTextView) findViewById(R.id.questionTitle);
        mListView = (ListView) findViewById(R.id.radioList);

        if (mField != null) {
            String label = FormUtilities.getStringOrNA(mField.label);
            // Required fields get a leading "*" before the label.
            mTitle.setText((mField.isRequired ? "*" : "") + label);
            Log.i(TAG, "label is "+label);

            if (mField.choices != null) {


                // Passes the field's own choice list, not a copy, so the adapter and the field
                // share both the list and its Choice objects.
                CheckBoxAdapter adapter = new CheckBoxAdapter(context,R.layout.checkbox_list_item_form,mField.choices);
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

        init(mContext);
    }


    public class CheckBoxAdapter extends ArrayAdapter<Choice>
    {
        int layoutResourceId;
        Context mContext;
        List<Choice> data = null;
        public ImageLoader imageLoader;
        private RadioButton mSelectedRB;
        private int mSelectedPosition = -1;


        public CheckBoxAdapter(Context mContext,int resource, List<Choice> data)
        {
            super(mContext, resource, data);
            this.layoutResourceId=resource;
            this.mContext=mContext;
            this.data = data;
            Log.i(TAG,"data size adapetr "+this.data.size());
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // Rows are recycled. A reused row gets its text, listener, tag and checked state
            // reassigned below for the new position.
            View row = convertView;
            if(row == null)
            {
                LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
            }

            final Choice choice = data.get(position);
            LatoRegularTextView option = (LatoRegularTextView)row.findViewById(R.id.option);
            final  CheckBox checkBox = (CheckBox) row.findViewById(R.id.radio_btn_answer);
            option.setText(choice.text);
            // The listener reads the choice from the checkbox tag, not from the captured variable,
            // so it always writes to whichever Choice the row is bound to.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    ((Choice) checkBox.getTag()).setSelected(buttonView.isChecked());

                }
            });
            // The tag must be set before setChecked. On a recycled row, setChecked fires the
            // listener, and with the old tag it would write this choice's state into the choice
            // the row showed before.
            checkBox.setTag(data.get(position));
            checkBox.setChecked(choice.isSelected);

            return row;
        }

        public int getmSelectedPosition() {
            return mSelectedPosition;
        }
    }
}
