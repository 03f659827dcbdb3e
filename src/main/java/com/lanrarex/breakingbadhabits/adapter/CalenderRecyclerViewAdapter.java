/*
 * Binds a list of CalenderItem entries to date cells. Each cell shows a two-digit day of month, an
 * upper-cased short weekday name, and a green or red dot taken from the item's validated flag. One
 * index is tracked as selected. Tapping a cell's date text stores that position, rebinds every row
 * so only that cell gets the round background, then reports the position to the registered
 * MyClickListener. The selection starts at the last item, and a listener must be set before the
 * first tap.
 */
package com.lanrarex.breakingbadhabits.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.model.CalenderItem;

import java.util.Calendar;
import java.util.List;

public class CalenderRecyclerViewAdapter extends RecyclerView.Adapter<CalenderRecyclerViewAdapter.DataObjectHolder> {

    private static String LOG_TAG = "CalenderViewAdapter";
    /**
     * Static, so one selected index is shared by every instance of this adapter; each constructor
     * call resets it and each tap overwrites it.
     */
    private static int mSelectedItem;
    private List<CalenderItem> mDataset;
    /**
     * Static as well: setOnItemClickListener writes through this to the shared field, so the last
     * listener registered on any instance serves all of them.
     */
    private static MyClickListener myClickListener;

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder{
        LatoRegularTextView date;
        LatoRegularTextView day;
        ImageView validatedDot;

        public DataObjectHolder(View itemView) {
            super(itemView);

            date = (LatoRegularTextView) itemView.findViewById(R.id.dateText);
            day = (LatoRegularTextView) itemView.findViewById(R.id.dayName);
            validatedDot = (ImageView)itemView.findViewById(R.id.validatedDot);
            Log.i(LOG_TAG, "Adding Listener");
        }
    }

    public CalenderRecyclerViewAdapter(List<CalenderItem> myDataset, Context context) {
        mDataset = myDataset;
        // Selects the last entry at start, so a list of 7 days begins with index 6 highlighted.
        // With an empty list this is -1, which matches no position, so no cell is highlighted.
        mSelectedItem = myDataset.size()-1;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.calender_list_item, parent, false);

        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);


        return dataObjectHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the index captured when this listener was attached; every bind
                // attaches a fresh listener, so the value matches the row after each rebind.
                mSelectedItem = position;
                Log.i(LOG_TAG, "position is " + position);
                // A full rebind is needed because the previously selected cell must lose its
                // circle as well as the new one gaining it.
                notifyDataSetChanged();
                myClickListener.onItemClick(position);
            }
        });

        // Both branches set a background because a recycled holder may still carry the circle from
        // the position it showed before.
        if(position == mSelectedItem){
            holder.date.setBackgroundResource(R.drawable.round_circle_calender_bg);
        }else {
            holder.date.setBackgroundResource(R.color.transparent);
        }

        if(mDataset.get(position).getValidated()) {
            holder.validatedDot.setBackgroundResource(R.drawable.green_dot_circle);
        }else{
            holder.validatedDot.setBackgroundResource(R.drawable.red_dot_circle);
        }

        String dayStr = mDataset.get(position).getDayStr();
        // A null or empty day string blanks both texts instead of being parsed as a date.
        if(dayStr == null || dayStr.equals("")) {
            holder.date.setText("");
            holder.day.setText("");
        }else {

            // In an English locale, a date on Monday the 5th gives "Mon" from "EEE", shown as
            // "MON", and "05" from "dd".
            Calendar c = Utilities.getDateForHabitDaysFormat(dayStr);
            CharSequence day = DateFormat.format("EEE", c);
            CharSequence date = DateFormat.format("dd", c);
            holder.date.setText(date);
            holder.day.setText(day.toString().toUpperCase());
        }
    }

    public interface MyClickListener {
        public void onItemClick(int position);

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
