/*
 * Loads one picture per ProductMedias entry into an image inflated from product_media_item.
 * Picasso shows the placeholder until the URL has loaded.
 */
package com.lanrarex.breakingbadhabits.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.RoundRectCornerImageView;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ProductMedias;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The pictures of a product on its detail screen, in a horizontal row. A null list shows none.
 */
public class ProductMediaRecyclerViewAdapter extends RecyclerView.Adapter<ProductMediaRecyclerViewAdapter.ViewHolder> {
    private final List<ProductMedias> medias;
    private final Context context;

    public ProductMediaRecyclerViewAdapter(List<ProductMedias> medias, Context context) {
        this.medias = medias;
        this.context = context;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RoundRectCornerImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.mediaImage);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.product_media_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This never runs on a null list. getItemCount returns 0 in that case, so the RecyclerView
        // asks for no position.
        Picasso.with(context).load(medias.get(position).getUrl()).placeholder(R.drawable.white_25_alpha_round_35).into(holder.image);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which is why medias may be null while no other member
        // checks it.
        return medias == null ? 0 : medias.size();
    }
}
