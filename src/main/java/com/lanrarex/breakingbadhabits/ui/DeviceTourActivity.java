/*
 * Runs a swipeable device tour whose pages and background depend on a device-type int passed in
 * the launching intent. The pager adapter builds a video page first, then three tour pages, and
 * for real devices a pairing page last; NO_DEVICE gets four pages instead of five. Each page
 * change is posted on the default EventBus and toggles the skip and continue buttons. Continue
 * steps forward one page and, on the last page, logs an analytics event and opens
 * OnBoardingActivity; skip jumps straight to the last page. ButterKnife.bind must run in onCreate
 * before any bound view is touched.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.model.event.DeviceTourScrollChange;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.deviceTour.DeviceTourPairFragment;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.deviceTour.DeviceTourVideoFragment;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.deviceTour.NoDeviceTourFragment;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.deviceTour.LanrarexTourFragment;
import com.viewpagerindicator.CirclePageIndicator;

import org.greenrobot.eventbus.EventBus;

public class DeviceTourActivity extends FragmentActivity {

    public static final String TAG = "deviceTour";
    /**
     * Key for the 1-based page number that the adapter puts into each tour page's arguments.
     */
    public static final String TOUR_NUMBER_EXTRA = "tour_number_extra";
    /**
     * Key for the DeviceTypes ordinal, read from the launching intent and forwarded to every page.
     */
    public static final String DEVICE_TYPE_EXTRA = "device_type_extra";


    /**
     * Only ordinals are used, compared against the int from the intent, so reordering these
     * constants changes which type a caller's int selects.
     */
    public enum DeviceTypes {
        LANRAREX,
        SHOCK_CLOCK,
        NO_DEVICE
    }


    /**
     * Set once in onCreate and read by the adapter, the page listener and every click handler.
     */
    int deviceType;


    @BindView(R.id.indicator)
    CirclePageIndicator indicator;
    @BindView(R.id.viewPager_)
    ViewPager _mViewPager;
    @BindView(R.id.skipBtn)
    LatoRegularTextView skipBtn;
    @BindView(R.id.continueBtn)
    ImageView continueBtn;
    @BindView(R.id.mainBg)
    RelativeLayout mainBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_tour);
        ButterKnife.bind(this);


        // A missing extra means LANRAREX. Any int other than the SHOCK_CLOCK or NO_DEVICE ordinal
        // gets the light background but still the five-page device tour, because the page logic
        // only checks for NO_DEVICE.
        deviceType = getIntent().getIntExtra(DEVICE_TYPE_EXTRA, DeviceTypes.LANRAREX.ordinal());

        // For example, an extra of 2 (NO_DEVICE) falls through to the people_bg_light background.
        if (deviceType == DeviceTypes.LANRAREX.ordinal())
            mainBg.setBackgroundResource(R.drawable.lanrarex_tour_bg);
        else if (deviceType == DeviceTypes.SHOCK_CLOCK.ordinal())
            mainBg.setBackgroundResource(R.drawable.sc_tour_bg);
        else mainBg.setBackgroundResource(R.drawable.people_bg_light);


        // The adapter must be set after deviceType is read, because getCount and getItem consult
        // it.
        _mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        _mViewPager.setCurrentItem(0);
        // A limit of 5 keeps every created page alive, so pages are not rebuilt while swiping back
        // and forth.
        _mViewPager.setOffscreenPageLimit(5);

        indicator.setStrokeColor(getResources().getColor(R.color.very_light_gray));
        indicator.setFillColor(getResources().getColor(R.color.white));
        indicator.setStrokeWidth(2);
        indicator.setRadius(10);
        indicator.setViewPager(_mViewPager);


        // The listener goes on the indicator, which receives the pager's page changes and passes
        // them on here.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.i(TAG, "page selected called current item " + _mViewPager.getCurrentItem());

                // Posted for every selection, including those caused by skip or continue; swiping
                // to the third page posts position 2.
                EventBus.getDefault().post(new DeviceTourScrollChange(position));

                // the last page hides the navigation buttons
                if (deviceType != DeviceTypes.NO_DEVICE.ordinal()) {
                    // Index 4 is the pairing page, the last of five.
                    if(_mViewPager.getCurrentItem()==4){
                        skipBtn.setVisibility(View.GONE);
                        continueBtn.setVisibility(View.GONE);
                    }else{
                        skipBtn.setVisibility(View.VISIBLE);
                        continueBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    // For NO_DEVICE the last page is index 3, and only skip is hidden; continue
                    // stays visible and ends the tour from there.
                    if(_mViewPager.getCurrentItem()==3){
                        skipBtn.setVisibility(View.GONE);
                    }else{
                        skipBtn.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick(R.id.skipBtn)
    void skipBtnClicked() {

        // Jumps to the last index for the tour's length, 4 of 5 or 3 of 4; onPageSelected then
        // updates the buttons.
        if (deviceType != DeviceTypes.NO_DEVICE.ordinal())
            _mViewPager.setCurrentItem(4);
        else _mViewPager.setCurrentItem(3);
    }

    @OnClick(R.id.continueBtn)
    void continueClicked() {

        if (deviceType != DeviceTypes.NO_DEVICE.ordinal()) {
            // Below the last page continue advances by one, e.g. from 2 to 3.
            if (_mViewPager.getCurrentItem() != 4)
                _mViewPager.setCurrentItem(_mViewPager.getCurrentItem() + 1);
            else {
                // The tour ends by logging the event and starting onboarding; this activity is not
                // finished, so back returns to it.
                FirebaseAnalytics.getInstance(this).logEvent("ConnectDevice_Connect", null);
                Intent intent = new Intent(this, OnBoardingActivity.class);
                intent.putExtra("post_tour_screens_extra", true);
                startActivity(intent);
            }

        } else {
            if (_mViewPager.getCurrentItem() != 3)
                _mViewPager.setCurrentItem(_mViewPager.getCurrentItem() + 1);
            else {
                FirebaseAnalytics.getInstance(this).logEvent("ConnectDevice_Connect", null);
                Intent intent = new Intent(this, OnBoardingActivity.class);
                intent.putExtra("post_tour_screens_extra", true);
                startActivity(intent);
            }
        }
    }


    @OnClick(R.id.back_arrow)
    void goBack() {
        // Closes only this screen without saving anything.
        finish();
    }

    /**
     * FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem normally
     * runs once per position.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            // A new bundle per call carries the device type to every page; tour pages also get
            // their 1-based position under TOUR_NUMBER_EXTRA.
            Bundle bundle = new Bundle();
            bundle.putInt(DEVICE_TYPE_EXTRA, deviceType);
            switch (pos) {
                case 0:
                    return DeviceTourVideoFragment.newInstance(bundle);
                case 1:
                    bundle.putInt(TOUR_NUMBER_EXTRA, 1);
                    if (deviceType != DeviceTypes.NO_DEVICE.ordinal())
                        return LanrarexTourFragment.newInstance(bundle);
                    else return NoDeviceTourFragment.newInstance(bundle);

                case 2:
                    bundle.putInt(TOUR_NUMBER_EXTRA, 2);
                    if (deviceType != DeviceTypes.NO_DEVICE.ordinal())
                        return LanrarexTourFragment.newInstance(bundle);
                    else return NoDeviceTourFragment.newInstance(bundle);

                case 3:
                    bundle.putInt(TOUR_NUMBER_EXTRA, 3);
                    if (deviceType != DeviceTypes.NO_DEVICE.ordinal())
                        return LanrarexTourFragment.newInstance(bundle);
                    else return NoDeviceTourFragment.newInstance(bundle);

                case 4:
                    bundle.putInt(TOUR_NUMBER_EXTRA, 4);
                    if (deviceType != DeviceTypes.NO_DEVICE.ordinal())
                        return DeviceTourPairFragment.newInstance(bundle);
                    else return NoDeviceTourFragment.newInstance(bundle);
                // Any position outside 0 to 4 falls back to the video page.
                default:
                    return DeviceTourVideoFragment.newInstance(bundle);

            }


        }


        @Override
        public int getCount() {
            // Five pages for a device: video, three tour pages and pairing; four for NO_DEVICE:
            // video and three tour pages.
            if (deviceType != DeviceTypes.NO_DEVICE.ordinal())
                return 5;
            return 4;
        }
    }


}
