/*
 * Feeds a ViewPager with one page per quote, each inflated from viewpager_item and showing the
 * quote text and an icon. urls is read at the same position as qoutes, so it must be at least as
 * long. An empty url selects the bundled fact drawable, and any other url is loaded through
 * ImageLoader with a placeholder. Each page's key object is its inflated view, added to and
 * removed from the container directly.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.lazyloadinglib.ImageLoader;

public class ViewPagerAdapter extends PagerAdapter {

    Context context;

    String[] qoutes;

    String[] urls;

    public ImageLoader imageLoader;

    LayoutInflater inflater;

    public ViewPagerAdapter(Context context, String[] qoutes, String[] urls) {
        this.context = context;
        this.qoutes = qoutes;
        this.urls = urls;
        imageLoader = new ImageLoader(context, R.drawable.placeholder_icon);
    }

    @Override
    public int getCount() {
        // The page count comes from qoutes alone.
        return qoutes.length;
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // The object is the view instantiateItem returned, so reference equality identifies the
        // page; the cast expects a RelativeLayout at the item layout's root.
        return v == ((RelativeLayout) obj);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LatoRegularTextView textView;
        ImageView imageView;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching, then added by hand so the pager owns the view.
        View itemView = inflater.inflate(R.layout.viewpager_item, container,
                false);
        textView = (LatoRegularTextView) itemView.findViewById(R.id.pager_text);
        imageView = (ImageView) itemView.findViewById(R.id.pager_icon);
        // A null url entry would throw here, since equals is called on it.
        if(urls[position].equals("")) {
            imageView.setImageResource(R.drawable.fact);
        } else{
            imageLoader.DisplayImage(urls[position], imageView);
        }
        textView.setText(qoutes[position]);
        ((ViewPager) container).addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }
}
