/*
 * Sets up a three-page pager fed by CoronaOBFragment1, 2 and 3, and registers on the default
 * EventBus in onCreate and unregisters in onDestroy. The code here changes pages only in
 * onPagerChange, when a page posts an event, and in onBackPressed. Back on the first page falls
 * through to the normal back handling.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Corona;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lanrarex.breakingbadhabits.CustomViewPager;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.interfaces.CoronaAdapterPagerChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Hosts the three hand-wash onboarding pages. The pages move the pager themselves by posting
 * CoronaAdapterPagerChangeEvent; the last page finishes this activity.
 */
public class LanrarexCoronaOnboardingActivity extends AppCompatActivity {

    CustomViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corona_onboarding);
        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        // setPagingEnabled(false) is called on CustomViewPager before any page is shown.
        viewPager.setPagingEnabled(false);
        // EventBus throws if the same subscriber registers twice, hence the isRegistered check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onPagerChange(CoronaAdapterPagerChangeEvent event) {
        // event.getNumber() is used directly as the page index; with the default thread mode this
        // runs on the thread that posted the event.
        viewPager.setCurrentItem(event.getNumber());
    }

    @Override
    public void onBackPressed() {
        if (viewPager.getCurrentItem() > 0) {
            // Example: on page 2 back shows page 1; on page 0 the activity's normal back behavior
            // runs.
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public class PagerAdapter extends FragmentStatePagerAdapter {
        public PagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 2 and any other value take the default branch; getCount of 3 limits
            // positions to 0 to 2.
            switch (position) {
                case 0:
                    return CoronaOBFragment1.newInstance();
                case 1:
                    return CoronaOBFragment2.newInstance();
                default:
                    return CoronaOBFragment3.newInstance();
            }
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
