/*
 * Hosts four child pages in a swipeable pager under a row of four tabs, and keeps the highlighted
 * tab in step with the page. A tab click sets both the highlight and the page. A swipe updates the
 * highlight through the page-change listener. The back button calls pop from the base class. Each
 * time the view is created, the fragment also posts a TabLayoutChangeEvent with false on the
 * default EventBus.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.meetManeesh;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.CustomViewPager;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.model.event.TabLayoutChangeEvent;
import com.lanrarex.breakingbadhabits.ui.fragments.ChildStackFragment;

import org.greenrobot.eventbus.EventBus;

public class ManeeshFragment extends ChildStackFragment {

    @BindView(R.id.youtubeDivider)
    ImageView youtubeDivider;
    @BindView(R.id.fbDivider)
    ImageView fbDivider;
    @BindView(R.id.twitterDivider)
    ImageView twitterDivider;
    @BindView(R.id.contactDivider)
    ImageView contactDivider;
    @BindView(R.id.fbTab)
    LinearLayout fbTab;
    @BindView(R.id.twitterTab)
    LinearLayout twitterTab;
    @BindView(R.id.youtubeTab)
    LinearLayout youtubeTab;
    @BindView(R.id.viewPager)
    CustomViewPager pager;
    @BindView(R.id.contactTab)
    LinearLayout contactTab;
    /**
     * Page indexes map to classes in getItem: 0 Facebook, 1 Youtube, 2 Twitter, 3 Contact. The
     * click handlers and setTabsUi use the same numbers.
     */
    PagerAdapter pagerAdapter;

    public ManeeshFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.maneesh_fragment, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().post(new TabLayoutChangeEvent(false));
        // The adapter uses this fragment's child fragment manager, so the page fragments are owned
        // by this fragment rather than by the activity.
        pagerAdapter = new PagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        // With four pages, a limit of 3 keeps every page within range of the selected one (from
        // page 0, pages 1 to 3 are all within 3), so no page is destroyed while switching.
        pager.setOffscreenPageLimit(3);
        pager.setPagingEnabled(true);
        pager.setCurrentItem(0);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                setTabsUi(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Applies the highlight again when a swipe settles. This covers a drag that
                // returns to the same page, for which onPageSelected is not called.
                if (i == ViewPager.SCROLL_STATE_IDLE)
                    setTabsUi(pager.getCurrentItem());
            }
        });
        // The listener fires only on changes, so the first highlight is set directly.
        setTabsUi(0);
        return view;
    }

    @OnClick(R.id.fbTab)
    void fbClicked() {
        // Updating the tabs before setCurrentItem shows the highlight at once. onPageSelected then
        // applies the same state again, leaving it unchanged.
        setTabsUi(0);
        pager.setCurrentItem(0);
    }

    @OnClick(R.id.youtubeTab)
    void youtubeClicked() {
        setTabsUi(1);
        pager.setCurrentItem(1);
    }

    @OnClick(R.id.twitterTab)
    void twitterClicked() {
        setTabsUi(2);
        pager.setCurrentItem(2);
    }

    @OnClick(R.id.contactTab)
    void contactClicked() {
        setTabsUi(3);
        pager.setCurrentItem(3);
    }

    @OnClick(R.id.backBtn)
    void back() {
        pop();
    }

    /**
     * Shows the divider under the selected tab and dims the other three to half opacity. For
     * example, 2 shows twitterDivider and sets twitterTab to alpha 1.0, with the rest at 0.5. Any
     * index outside 0 to 3 falls to default, which looks the same as 0.
     */
    void setTabsUi(int i) {
        switch (i) {
            case 0:
                fbDivider.setVisibility(View.VISIBLE);
                youtubeDivider.setVisibility(View.INVISIBLE);
                twitterDivider.setVisibility(View.INVISIBLE);
                contactDivider.setVisibility(View.INVISIBLE);
                fbTab.setAlpha(1.0f);
                youtubeTab.setAlpha(.5f);
                twitterTab.setAlpha(.5f);
                contactTab.setAlpha(.5f);
                break;
            case 1:
                fbDivider.setVisibility(View.INVISIBLE);
                youtubeDivider.setVisibility(View.VISIBLE);
                twitterDivider.setVisibility(View.INVISIBLE);
                contactDivider.setVisibility(View.INVISIBLE);
                fbTab.setAlpha(0.5f);
                youtubeTab.setAlpha(1.0f);
                twitterTab.setAlpha(.5f);
                contactTab.setAlpha(.5f);
                break;
            case 2:
                fbDivider.setVisibility(View.INVISIBLE);
                youtubeDivider.setVisibility(View.INVISIBLE);
                twitterDivider.setVisibility(View.VISIBLE);
                contactDivider.setVisibility(View.INVISIBLE);
                fbTab.setAlpha(0.5f);
                youtubeTab.setAlpha(.5f);
                twitterTab.setAlpha(1.0f);
                contactTab.setAlpha(.5f);
                break;
            case 3:
                fbDivider.setVisibility(View.INVISIBLE);
                youtubeDivider.setVisibility(View.INVISIBLE);
                twitterDivider.setVisibility(View.INVISIBLE);
                contactDivider.setVisibility(View.VISIBLE);
                fbTab.setAlpha(0.5f);
                youtubeTab.setAlpha(.5f);
                twitterTab.setAlpha(.5f);
                contactTab.setAlpha(1.0f);
                break;
            default:
                fbDivider.setVisibility(View.VISIBLE);
                youtubeDivider.setVisibility(View.INVISIBLE);
                twitterDivider.setVisibility(View.INVISIBLE);
                contactDivider.setVisibility(View.INVISIBLE);
                fbTab.setAlpha(1.0f);
                youtubeTab.setAlpha(.5f);
                twitterTab.setAlpha(.5f);
                contactTab.setAlpha(.5f);
                break;
        }
    }

    /**
     * FragmentStatePagerAdapter creates page fragments on demand through getItem and saves their
     * state when they are removed.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {


        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Initialized so that an index outside 0 to 3 still returns a FacebookManeeshFragment
            // instead of null.
            ChildStackFragment fragment = new FacebookManeeshFragment();
            switch (i) {
                case 0:
                    fragment = new FacebookManeeshFragment();
                    break;
                case 1:
                    fragment = new YoutubeManeeshFragment();
                    break;
                case 2:
                    fragment = new TwitterManeeshFragment();
                    break;
                case 3:
                    fragment = new ContactManeeshFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // One-based label: position 2 gives "OBJECT 3".
            return "OBJECT " + (position + 1);
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem and setTabsUi. Any extra index would produce a
            // FacebookManeeshFragment page.
            return 4;
        }
    }
}
