/*
 * Shows a two-page swipeable sleep onboarding flow with a circle indicator and a back arrow that
 * closes the screen. onCreate inflates the layout and lets ButterKnife fill the annotated view
 * fields. It then gives the pager its adapter before attaching the indicator to the pager.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.InAppOB.WelcomeSleepOnBFragment;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.InAppOB.WhySleepObFragment;
import com.viewpagerindicator.CirclePageIndicator;

public class SleepOnboardingViewPagerActivity extends AppCompatActivity {

    // UI Declarations
    @BindView(R.id.indicator)
    CirclePageIndicator indicator;
    @BindView(R.id.viewPager_)
    ViewPager _mViewPager;
    // Screen Constants
    public static final String TAG = "SleepOnB";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_onboarding_view_pager);
        // Must follow setContentView, since the @BindView views are looked up in the inflated
        // layout and indicator and _mViewPager stay null until this returns.
        ButterKnife.bind(this);

        MyPagerAdapter mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        _mViewPager.setAdapter(mAdapter);
        _mViewPager.setCurrentItem(0);
        // A limit of 5 is above the two pages, so both fragments stay created while the user
        // swipes between them.
        _mViewPager.setOffscreenPageLimit(5);

        indicator.setStrokeColor(getResources().getColor(R.color.very_light_gray));
        indicator.setFillColor(getResources().getColor(R.color.white));
        indicator.setStrokeWidth(2);
        indicator.setRadius(10);
        indicator.setViewPager(_mViewPager);

        // Set on the indicator after setViewPager; on a page selection it only logs the pager's
        // current item.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.i(TAG, "page selected called current item " + _mViewPager.getCurrentItem());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @OnClick(R.id.back_arrow)
    void back() {
        finish();
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {

            // With a count of two the pager asks getItem for positions 0 and 1.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 yields WhySleepObFragment and every other position yields
            // WelcomeSleepOnBFragment, each newly created with a null argument.
            switch (position) {
                case 0:
                    return WhySleepObFragment.newInstance(null);
                case 1:
                    return WelcomeSleepOnBFragment.newInstance(null);
                case 2:
                    return WelcomeSleepOnBFragment.newInstance(null);
                default:
                    return WelcomeSleepOnBFragment.newInstance(null);

            }
        }
    }
}
