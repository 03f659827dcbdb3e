/*
 * Binds article categories to cards showing a name, a background image, a tinted overlay whose
 * color and alpha come from the category, and a subscribe icon. Each bind sets every one of these
 * views, so a recycled card keeps none of an earlier category's values. Taps on the whole card and
 * taps on the subscribe icon both go to the static MyClickListener, which must be registered
 * before the first tap. addItem and deleteItem change the list and send the matching insert or
 * remove notice so only that card animates.
 */
package com.lanrarex.breakingbadhabits.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.RoundedImageView;
import com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2.ArticlesCategory;
import com.lanrarex.breakingbadhabits.lazyloadinglib.ImageLoader;

import java.util.List;

public class CustomRecyclerViewArticleAdapter extends RecyclerView.Adapter<CustomRecyclerViewArticleAdapter.DataObjectHolder>  {
    private static String LOG_TAG = "MyRecyclerViewAdapter";
    private List<ArticlesCategory> mDataset;
    /**
     * Static, so setOnItemClickListener on any instance replaces the listener for all instances.
     */
    private static MyClickListener myClickListener;
    private static MyClickListener subscribeClickListener;
    public ImageLoader imageLoader;

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public void setOnSubscribeClickListener(MyClickListener subscribeClickListener) {
        this.subscribeClickListener = subscribeClickListener;
    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LatoRegularTextView label;
        RoundedImageView categoryImg;
        ImageView subscribeBtn,alphaColor;

        public DataObjectHolder(View itemView) {
            super(itemView);

            label = (LatoRegularTextView) itemView.findViewById(R.id.label);
            subscribeBtn = (ImageView) itemView.findViewById(R.id.app_checked);
            categoryImg = (RoundedImageView) itemView.findViewById(R.id.categoryImg);
            alphaColor = (ImageView)itemView.findViewById(R.id.alphaColorView);
            Log.i(LOG_TAG, "Adding Listener");
            // The whole card is the click target, with the holder itself as its listener.
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // Reports the holder's position at tap time. The subscribe button does the same.
            myClickListener.onItemClick(getPosition(), v);
        }
    }

    public CustomRecyclerViewArticleAdapter(List<ArticlesCategory> myDataset, Context context) {
        mDataset = myDataset;
        imageLoader = new ImageLoader(context, R.color.black_alpha_70);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.integrations_card_item, parent, false);

        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);


        return dataObjectHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        if (mDataset.get(position).getName() !=null){
            holder.label.setText(mDataset.get(position).getName());
        }else{
            holder.label.setText("");
        }
        // Image loading is skipped when the inflated layout has no categoryImg view.
        if (holder.categoryImg!=null){
            imageLoader.DisplayImage(mDataset.get(position).getBackground(), holder.categoryImg);
        }

        // Recolors the overlay's existing background in place, choosing the setter by the Drawable
        // class; a background of any other class keeps its color. Color.parseColor accepts forms
        // such as "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException for any other text.
        Drawable background = holder.alphaColor.getBackground();
        if (mDataset.get(position).getColor() != null) {
            Log.i("adap", "color is " + mDataset.get(position).getColor());
            if (background instanceof ShapeDrawable) {
                Log.i("adap", "is an instance of shape");
                ((ShapeDrawable) background).getPaint().setColor(Color.parseColor(mDataset.get(position).getColor()));
            } else if (background instanceof GradientDrawable) {
                Log.i("adap", "is an instance of gradient");
                ((GradientDrawable) background).setColor(Color.parseColor(mDataset.get(position).getColor()));
            } else if (background instanceof ColorDrawable) {
                Log.i("adap", "is an instance of color");
                ((ColorDrawable) background).setColor(Color.parseColor(mDataset.get(position).getColor()));
            }
        }else{
            // Without a category color, the same three cases get the fixed default "#FFCF00".
            if (background instanceof ShapeDrawable) {
                Log.i("adap", "is an instance of shape");
                ((ShapeDrawable) background).getPaint().setColor(Color.parseColor("#FFCF00"));
            } else if (background instanceof GradientDrawable) {
                Log.i("adap", "is an instance of gradient");
                ((GradientDrawable) background).setColor(Color.parseColor("#FFCF00"));
            } else if (background instanceof ColorDrawable) {
                Log.i("adap", "is an instance of color");
                ((ColorDrawable) background).setColor(Color.parseColor("#FFCF00"));
            }
        }

        // An opacity of 0 counts as unset and becomes 0.8; any other value is used as given, so
        // 0.5 leaves the overlay half transparent.
        if (mDataset.get(position).getOpacity() == 0) {
            holder.alphaColor.setAlpha((float) 0.8);
        }else{
            holder.alphaColor.setAlpha(mDataset.get(position).getOpacity());
        }


        // Both branches set the icon, so a recycled card never shows the previous category's
        // subscription state.
        if (mDataset.get(position).getIsSubscribed()){
            holder.subscribeBtn.setImageResource(R.drawable.added_app_habit_icon);
        }else{
            holder.subscribeBtn.setImageResource(R.drawable.add_app_habit_icon);
        }

        // Passes the card's current position at tap time.
        holder.subscribeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition reflects inserts and removals made since this bind. It
                // returns NO_POSITION while the card is being removed or is not yet laid out, and
                // such taps are dropped.
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition != RecyclerView.NO_POSITION) {
                    myClickListener.onSubscribeClick(currentPosition);
                }
            }
        });

    }

    public void addItem(ArticlesCategory dataObj, int index) {
        // index must lie between 0 and the list size, or List.add throws IndexOutOfBoundsException
        // before any notice is sent.
        mDataset.add(index, dataObj);
        notifyItemInserted(index);
    }

    public void deleteItem(int index) {
        // index must lie between 0 and size minus 1, or List.remove throws
        // IndexOutOfBoundsException.
        mDataset.remove(index);
        notifyItemRemoved(index);
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
        public void onSubscribeClick(int position);

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

}
