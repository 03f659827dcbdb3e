/*
 * A form field that shows a Field's choices as tappable cards. setField stores the field and then
 * inflates the layout, and builds a GridAdapter over a copy of the field's choices. Each card
 * renders the choice text as HTML in a WebView and shows a tick when the choice is selected. A tap
 * updates the selected flags, writes the list back into mField.choices, and installs a fresh
 * adapter so every card is rebuilt. isMultipleSelectionAllowed switches taps between single-choice
 * and toggle behaviour and applies to taps made after it is called.
 */
package com.lanrarex.breakingbadhabits.ui.view.FormViews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanrarex.breakingbadhabits.FormUtilities;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.api.apiResponseForms.Choice;
import com.lanrarex.breakingbadhabits.api.apiResponseForms.Field;

import java.util.ArrayList;
import java.util.List;

public class CardSelectionView extends FormViewParent {

    private static final String TAG = "CardsView";

    LatoMediumTextView mTitle;


    GridView mGridView;
    Context mContext;
    /**
     * false means a tap selects one card and clears all others; true means a tap toggles only the
     * tapped card.
     */
    boolean multipleSelection=false;

    public CardSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CardSelectionView(Context context) {
        this(context, null);
        mContext=context;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public CardSelectionView isMultipleSelectionAllowed(boolean allowed){
        multipleSelection=allowed;
        return this;
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }



    /**
     * Runs from setField after mField is assigned. Each run inflates the layout into this view
     * again, so setField is meant to be called once per view.
     */
    private void init(final Context context) {
        inflate(getContext(), R.layout.cards_selection_view_form, this);

        mTitle = (LatoMediumTextView) findViewById(R.id.questionTitle);
        mGridView = (GridView) findViewById(R.id.gridView);

        if (mField != null) {
            String label = FormUtilities.getStringOrNA(mField.label);
            // Required fields get a leading "*" before the label.
            mTitle.setText((mField.isRequired ? "*" : "") + label);
            Log.i(TAG, "label is "+label);

            if (mField.choices != null) {
                // The list is a new copy, but it holds the same Choice objects as mField.choices,
                // so selection flags set through it are seen by the field.
                List<Choice> data = new ArrayList<>();
                data.addAll(mField.choices);
                GridAdapter adapter = new GridAdapter(context, data);
                mGridView.setAdapter(adapter);
                FormUtilities.setGridViewHeightBasedOnChildren(mGridView,3);
            }
        }


    }


    @Override
    public void setField(Field field) {
        super.setField(field);



        init(mContext);

    }


    public  class GridAdapter extends BaseAdapter {

        private final List<Choice> data;
       private Context context;


        public GridAdapter(final Context context, final List<Choice> data) {
            this.context=context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(final int position) {


            return null;
        }

        @Override
        public long getItemId(final int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                final ViewGroup parent) {



            LayoutInflater gridInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            // Only a newly inflated card is filled in and given a click listener. A card is fully
            // built when the adapter is replaced after each tap.
            if (convertView == null)
            {
                // inflate the layout
                View finalView = new View(context);
                convertView =gridInflater.inflate(R.layout.card_selection_item_form, null);
                final Choice choice=data.get(position);
                final RelativeLayout background = (RelativeLayout)convertView.findViewById(R.id.background);

                final WebView webView=(WebView)convertView.findViewById(R.id.webView);
                final ImageView tickImage=(ImageView)convertView.findViewById(R.id.tick);
                final ImageView fakeView=(ImageView)convertView.findViewById(R.id.fakeView);
                Log.i(TAG,"tick value is "+choice.isSelected+" position "+position);
                // The tick mirrors the choice's isSelected flag at the time the card is built.
                if(choice.isSelected)
                {
                    Log.i(TAG,"in selected true");
                    tickImage.setVisibility(View.VISIBLE);

                }else {
                    Log.i(TAG,"in selected false");
                    tickImage.setVisibility(View.GONE);
                }


                webView.getSettings().setJavaScriptEnabled(true);
                // The choice text is treated as UTF-8 HTML with an empty base URL. The default
                // font size is applied to the WebView settings after the load call.
                webView.loadDataWithBaseURL("", choice.text, "text/html", "UTF-8", "");
                webView.getSettings().setDefaultFontSize(13);

                // The tap is taken on the fakeView image rather than on the WebView.
                fakeView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Log.i(TAG,"on background clicked");

                        setSelected(choice);

                    }
                });
            }

            return convertView;
        }

        /**
         * Choices are matched by value, not by identity. In single mode every entry is visited:
         * with values a, b, c, tapping b leaves only b selected, and every entry whose value
         * equals b's is set. In multiple mode the first entry with a matching value flips its flag
         * and the loop stops.
         */
        private void setSelected(final Choice selectedChoice)
        {
            for(int i=0;i<data.size();i++)
            {

                if(!multipleSelection) {

                    if (selectedChoice.value.equals(data.get(i).value)) {
                        Log.i(TAG, "selecting " + selectedChoice.value+" positon "+i);
                        data.get(i).setSelected(true);
                    } else {
                        data.get(i).setSelected(false);
                    }

                }else {


                    if (selectedChoice.value.equals(data.get(i).value)) {
                        data.get(i).setSelected(!data.get(i).isSelected);
                        break;
                    }

                }


            }

            // Rewrites mField.choices from the adapter's list. Because both lists hold the same
            // Choice objects, the field keeps the same objects and order, now with the updated
            // flags.
            mField.choices.clear();
            mField.choices.addAll(data);

            List<Choice> choices = new ArrayList<>();
            choices.addAll(mField.choices);

            // A new adapter over a fresh copy makes the grid rebuild every card, so each tick
            // matches its updated flag. The grid height is then recomputed the same way as in
            // init.
            GridAdapter adapter1 = new GridAdapter(context, choices);
            mGridView.setAdapter(adapter1);
            FormUtilities.setGridViewHeightBasedOnChildren(mGridView,3);


        }
    }
}
