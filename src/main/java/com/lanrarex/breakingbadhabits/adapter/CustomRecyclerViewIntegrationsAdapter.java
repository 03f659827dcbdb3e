/*
 * Binds integration entries to cards with a title, a description, an icon and a subscribe button,
 * and always adds one footer row after the last entry with two animated gears. getItemViewType
 * tells the footer from items by position, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder dispatches on the holder's class. Card taps and subscribe taps go to one static
 * MyClickListener that must be set before the first tap. The footer counts in getItemCount but has
 * no entry in the data list.
 */
package com.lanrarex.breakingbadhabits.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrarex.breakingbadhabits.LatoBoldTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2.ArticlesCategory;
import com.lanrarex.breakingbadhabits.lazyloadinglib.ImageLoader;

import java.util.List;

public class CustomRecyclerViewIntegrationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static String LOG_TAG = "MyRecyclerViewAdapter";
    private List<ArticlesCategory> mDataset;
    /**
     * Static, so the listener set through any instance serves every instance.
     */
    private static MyClickListener myClickListener;
    /**
     * The only two type ids getItemViewType produces; onCreateViewHolder returns null for any
     * other id.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    public ImageLoader imageLoader;

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {
        ImageView smallGear;
        ImageView bigGear;

        public FooterHolder(View itemView) {
            super(itemView);

            smallGear = (ImageView)itemView.findViewById(R.id.gearSmall);
            bigGear = (ImageView)itemView.findViewById(R.id.big_gear);
            Log.i(LOG_TAG, "Adding Listener");
        }
    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LatoRegularTextView info;
        LatoBoldTextView title;
        ImageView subscribeBtn, icon;

        public DataObjectHolder(View itemView) {
            super(itemView);

            info = (LatoRegularTextView) itemView.findViewById(R.id.info);
            title = (LatoBoldTextView) itemView.findViewById(R.id.title);
            subscribeBtn = (ImageView) itemView.findViewById(R.id.app_checked);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            Log.i(LOG_TAG, "Adding Listener");
            // The whole card is clickable and reports its position at tap time to the shared
            // listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            myClickListener.onItemClick(getPosition(), v);
        }
    }

    public CustomRecyclerViewIntegrationsAdapter(List<ArticlesCategory> myDataset, Context context) {
        mDataset = myDataset;
        imageLoader = new ImageLoader(context, R.color.transparent);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // check if item or footer
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.more_to_come_view, parent, false);
            FooterHolder vh = new FooterHolder(view);
            return vh;
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_view_app_integrations, parent, false);

            DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
            return dataObjectHolder;
        }

        return null;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        if (holder1 instanceof FooterHolder) {
            Log.i(LOG_TAG, "in footer view binding");
            FooterHolder holder = (FooterHolder) holder1;
            // Animations start on every bind of the footer, with opposite flags for the two gears,
            // so a rebound footer restarts its spin.
            holder.bigGear.startAnimation(Utilities.getRotationAnim(false));
            holder.smallGear.startAnimation(Utilities.getRotationAnim(true));
        } else if (holder1 instanceof DataObjectHolder) {
            Log.i(LOG_TAG, "in data view binding");
            final DataObjectHolder holder = (DataObjectHolder) holder1;
            if (mDataset.get(position).getName() != null) {
                holder.title.setText(mDataset.get(position).getName());
            } else {
                holder.title.setText("");
            }
            if (mDataset.get(position).getDescription() != null) {
                // With a null description, the info text is cleared on the reused view.
                holder.info.setText("" + mDataset.get(position).getDescription());
            } else {
                holder.info.setText("");
            }
            // Icon loading is skipped when the card layout has no icon view.
            if (holder.icon != null) {
                imageLoader.DisplayImage(mDataset.get(position).getBackground(), holder.icon);
            }


            // Both branches set the icon, so a recycled card always shows this entry's
            // subscription state.
            if (mDataset.get(position).getIsSubscribed()) {
                Log.i("Adapter", "is subsceribed " + mDataset.get(position).getIsSubscribed());
                holder.subscribeBtn.setImageResource(R.drawable.added_app_habit_icon);
            } else {
                Log.i("Adapter", "is subsceribed " + mDataset.get(position).getIsSubscribed());
                holder.subscribeBtn.setImageResource(R.drawable.add_app_habit_icon);
            }

            holder.subscribeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the position at tap time, so taps after inserts or removals report the
                    // current index; NO_POSITION taps are ignored.
                    int currentPosition = holder.getAdapterPosition();
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        myClickListener.onSubscribeClick(currentPosition);
                    }
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        // With 3 entries, positions 0 to 2 are items and position 3 is the footer; with an empty
        // list the footer sits alone at position 0.
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    private boolean isPositionFooter(int position) {
        return position == mDataset.size();
    }

    public void addItem(ArticlesCategory dataObj, int index) {
        // Data indices equal adapter positions because the footer is always last, so an insert
        // only pushes the footer down by one.
        mDataset.add(index, dataObj);
        notifyItemInserted(index);
    }

    public void deleteItem(int index) {
        mDataset.remove(index);
        notifyItemRemoved(index);
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);

        public void onSubscribeClick(int position);

    }

    // Return the size of your dataset plus the footer (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The +1 reserves the extra position that isPositionFooter matches, one past the last data
        // index.
        return mDataset.size() + 1;
    }

}
