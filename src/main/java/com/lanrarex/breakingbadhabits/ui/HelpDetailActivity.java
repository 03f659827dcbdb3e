/*
 * Shows help content full-screen in one of two modes, chosen in onCreate from the launching
 * intent's extras: a single local image given as an "imageUri" string, or a Faqs object whose
 * asset images are paged in a ViewPager with a circle indicator. The imageUri and faq fields
 * record which mode is active, and onDestroy reads imageUri to decide whether to log the FAQ back
 * event. ButterKnife fills the view fields, so they can only be used after the bind call in
 * onCreate. In FAQ mode, swipes and leaving the screen are reported to Firebase Analytics with the
 * FAQ id and the user's analytics email.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.lazyloadinglib.ImageLoader;
import com.lanrarex.breakingbadhabits.model.Assets;
import com.lanrarex.breakingbadhabits.model.Faqs;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.util.List;

public class HelpDetailActivity extends AppCompatActivity {
    @BindView(R.id.viewPager_)
    ViewPager _mViewPager;
    @BindView(R.id.web_progressbar)
    ProgressBar progressBar;
    @BindView(R.id.indicator)
    CirclePageIndicator indicator;
    @BindView(R.id.scrol_too_see)
    LatoRegularTextView scrollToSee;
    public final static String TAG = "HelpDetailActivity";
    @BindView(R.id.imageView)
    ImageView imageView;

    private ViewPagerFaqAdapter _adapter;
    private ViewPagerUseAppAdapter _adapterUseApp;
    /**
     * Stays null in FAQ mode, and onDestroy relies on that to know faq was set.
     */
    Uri imageUri = null;
    /**
     * Set only in FAQ mode; the page listener and onDestroy dereference it, so they must not run
     * in image mode.
     */
    Faqs faq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so any locale change it makes applies to the layout
        // inflated next.
        Utilities.changeLanguageToEnglish(this);
        setContentView(R.layout.activity_help_detail);
        // Binding must come before any use of the @BindView fields below.
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue_app)));
        actionBar.setHomeAsUpIndicator(R.drawable.white_back_arrow);

        Intent intent = getIntent();
        intent.getBooleanExtra("is_use_app_", false);

        // The intent must carry extras: the bundle is read without a null check, and it must hold
        // either "imageUri" or "faq_extra".
        Bundle data = intent.getExtras();
        String path = data.getString("imageUri");
        // A passed image URI shows that single image; otherwise the FAQ's assets are paged
        if(path != null) {
            imageUri = Uri.parse(path);
            _mViewPager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            // An empty string inside the white font tag leaves the title blank in image mode.
            actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>"+""+"</font>"));
            try {
                // The bitmap is decoded through the content resolver and then passed, with the
                // URI's path, to ProfilePictureActivity for rotation before display. If decoding
                // throws IOException, the stack trace is printed and the image view keeps whatever
                // it already showed.
                Bitmap bitmap = ProfilePictureActivity.rotateBackImageIfRequired( MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri ), imageUri.getPath());
                imageView.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            // The FAQ arrives as a Serializable extra; its name becomes the white title and its
            // assets list feeds the pager.
            faq = (Faqs) data.getSerializable("faq_extra");
            actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>"+faq.getName()+"</font>"));
            setUpView(faq.getAssetsList());
        }
    }

    /**
     * Pages a fixed array of drawable resource ids with the same indicator styling as setUpView,
     * but registers no analytics listener.
     */
    private void setUpViewSecond(int[] imageList) {
        _adapterUseApp = new ViewPagerUseAppAdapter(this,imageList);
        _mViewPager.setAdapter(_adapterUseApp);
        _mViewPager.setCurrentItem(0);

        indicator.setStrokeColor(getResources().getColor(R.color.transparent_gray_dark));
        indicator.setFillColor(getResources().getColor(R.color.app_yellow));
        indicator. setStrokeWidth(2);
        indicator.setViewPager(_mViewPager);

    }

    /**
     * Pager and indicator setup for FAQ mode; the indicator is attached last, after the adapter is
     * set, so it can read the page count.
     */
    private void setUpView(List<Assets> assetsList){
        _adapter = new ViewPagerFaqAdapter(this, assetsList);
        _mViewPager.setAdapter(_adapter);
        _mViewPager.setCurrentItem(0);

        // Empty circles get a gray stroke of width 2, and the current page gets a yellow fill.
        indicator.setStrokeColor(getResources().getColor(R.color.transparent_gray_dark));
        indicator.setFillColor(getResources().getColor(R.color.app_yellow));
        indicator. setStrokeWidth(2);
        indicator.setViewPager(_mViewPager);

        _mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Bundle bundle = new Bundle();
                bundle.putInt("n", faq.getId());
                bundle.putString("email",Utilities.getAnalyticsEmail(HelpDetailActivity.this));
                FirebaseAnalytics.getInstance(HelpDetailActivity.this).logEvent("More_Profile_Help_FAQ_Topic_Swipe", bundle);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only FAQ mode logs the back event, because faq is null in image mode.
        if(imageUri == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("n", faq.getId());
            bundle.putString("email", Utilities.getAnalyticsEmail(HelpDetailActivity.this));
            FirebaseAnalytics.getInstance(HelpDetailActivity.this).logEvent("More_Profile_Help_FAQ_Topic_Back", bundle);
        }
    }

    /**
     * Adapter for FAQ mode: one page per Assets entry, each showing that asset's image.
     */
    public class ViewPagerFaqAdapter extends PagerAdapter {
        Context context;
        LayoutInflater inflater;
        public ImageLoader imageLoader ;
        List<Assets> assetsList;

        public ViewPagerFaqAdapter(Context ctx, List<Assets> assets) {
            this.context = ctx;
            assetsList = assets;
            imageLoader = new ImageLoader(context,R.drawable.placeholder_icon);
        }

        @Override
        public int getCount() {
            return assetsList.size();
        }

        /**
         * Page keys are the item views themselves, so a view matches only the object
         * instantiateItem returned for it; the cast expects the item layout's root to be a
         * RelativeLayout.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((RelativeLayout) object);
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated without attaching so the view can be added to the pager explicitly below
            // and then returned as the page key.
            View itemView = inflater.inflate(R.layout.viewpager_faq_item,
                    container, false);

            ImageView faqImg = (ImageView) itemView
                    .findViewById(R.id.faqs_img);
            // An empty source string shows the placeholder drawable; any other value is handed to
            // Picasso as the image location, and Picasso loads it into the view asynchronously.
            if(assetsList.get(position).getSource().equals("")) {
                faqImg.setImageResource(R.drawable.placeholder_icon);
            } else {
                Picasso.with(context).load(assetsList.get(position).getSource()).into(faqImg);
            }
            ((ViewPager) container).addView(itemView);
            return itemView;
        }
        /**
         * Removes the same view that instantiateItem returned for this position.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((RelativeLayout) object);

        }

    }

    /**
     * Adapter used by setUpViewSecond: one page per drawable resource id, reusing the FAQ item
     * layout.
     */
    public class ViewPagerUseAppAdapter extends PagerAdapter {
        Context context;
        LayoutInflater inflater;
        int[] imagesList;

        public ViewPagerUseAppAdapter(Context ctx, int[] imageList) {
            this.context = ctx;
            imagesList = imageList;
        }

        @Override
        public int getCount() {
            return imagesList.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((RelativeLayout) object);
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View itemView = inflater.inflate(R.layout.viewpager_faq_item,
                    container, false);

            ImageView faqImg = (ImageView) itemView
                    .findViewById(R.id.faqs_img);
            // position runs from 0 to length-1 as given by getCount, so the array index stays in
            // bounds.
            faqImg.setImageResource(imagesList[position]);

            ((ViewPager) container).addView(itemView);
            return itemView;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((RelativeLayout) object);

        }

    }
}
