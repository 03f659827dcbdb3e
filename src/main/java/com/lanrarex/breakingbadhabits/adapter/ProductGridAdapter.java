/*
 * Turns each product into a grid tile and lets a tap push a detail screen. The RecyclerView
 * inflates tiles through onCreateViewHolder and fills them in onBindViewHolder, which loads the
 * icon with Picasso, sets the name and attaches a click listener. The listener puts the product in
 * a Bundle and pushes a new ProductDetailFragment onto the given ChildStackFragment. The list,
 * context and fragment are held for the adapter's whole life.
 */
package com.lanrarex.breakingbadhabits.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.RoundRectCornerImageView;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Products;
import com.lanrarex.breakingbadhabits.ui.fragments.ChildStackFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.ProductDetailFragment;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Store grid tiles, one per product (icon and name); a tap opens the product's detail screen on the
 * store's stack. The list is the caller's, so notifyDataSetChanged shows its current content.
 */
public class ProductGridAdapter extends RecyclerView.Adapter<ProductGridAdapter.ViewHolder> {
    private final Context context;
    private final List<Products> data;
    /**
     * This is the stack that tapped tiles push onto, so it must not be null by the time any tile
     * is tapped.
     */
    private final ChildStackFragment fragment;

    public ProductGridAdapter(Context context, List<Products> data, ChildStackFragment fragment) {
        this.context = context;
        this.data = data;
        this.fragment = fragment;
    }

    /**
     * Looks up the three views once for each inflated tile. All three ids must exist in
     * product_grid_item_view, or binding throws on a null field.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mainView;
        RoundRectCornerImageView icon;
        LatoMediumTextView text;

        ViewHolder(View itemView) {
            super(itemView);
            mainView = itemView.findViewById(R.id.mainView);
            icon = itemView.findViewById(R.id.roundedImageView);
            text = itemView.findViewById(R.id.text);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes false for attachToRoot because the RecyclerView attaches the item view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.product_grid_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item is captured at bind time, so a tap opens the product that was bound last to
        // this holder. A rebind replaces the listener.
        final Products item = data.get(position);
        Picasso.with(context).load(item.getIconUrl()).placeholder(R.drawable.white_25_alpha_round_35).into(holder.icon);
        holder.text.setText(item.getName());
        holder.mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                // The detail screen must read the same "products" key. putSerializable only
                // accepts Products because it is Serializable.
                b.putSerializable("products", item);
                fragment.push(new ProductDetailFragment(), b);
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is no null check here, unlike the media adapter, so data must never be null.
        return data.size();
    }
}
