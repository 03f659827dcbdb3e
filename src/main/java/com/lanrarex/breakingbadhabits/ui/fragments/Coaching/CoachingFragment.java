/*
 * Hosts the coaching section: a four-page pager that cannot be swiped, with one text tab per page.
 * Tab clicks set the pager's page, and the page-change listener restyles the tabs, so the tabs
 * follow the pager however the page changes. With an offscreen limit of 3, all four pages stay
 * alive. When its view is created, the fragment posts TabLayoutChangeEvent(false) on the event
 * bus, and the back arrow calls pop.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Coaching;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

/**
 * Coaching module: a pager of the day's coach tasks, the coaches' conversations, the task bet and
 * the stats, with one tab per page. Opened from the Home coaching tile and from the routines hub.
 */
public class CoachingFragment extends ChildStackFragment {

    @BindView(R.id.pager)
    CustomViewPager pager;
    @BindView(R.id.taskTab)
    TextView taskTab;
    @BindView(R.id.coachTab)
    TextView coachTab;
    @BindView(R.id.betTab)
    TextView betTab;
    @BindView(R.id.statsTab)
    TextView statsTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.coaching_fragment, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().post(new TabLayoutChangeEvent(false));

        pager.setAdapter(new PagerAdapter(getChildFragmentManager()));
        // With four pages, a limit of 3 keeps every page alive, so a page keeps its state when the
        // user switches tabs.
        pager.setOffscreenPageLimit(3);
        pager.setPagingEnabled(false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTabsUi(position);
            }
        });
        // The listener fires only when the page changes, so the first page's tab has to be styled
        // by hand.
        setTabsUi(0);
        return view;
    }

    /**
     * The selected tab is shown at full opacity, the others at half.
     */
    void setTabsUi(int position) {
        // The array order must match the pager's page order, because the loop compares the array
        // index with the page position.
        TextView[] tabs = {taskTab, coachTab, betTab, statsTab};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setAlpha(i == position ? 1.0f : 0.5f);
        }
    }

    @OnClick(R.id.taskTab)
    void taskTabClicked() {
        pager.setCurrentItem(0);
    }

    @OnClick(R.id.coachTab)
    void coachTabClicked() {
        pager.setCurrentItem(1);
    }

    @OnClick(R.id.betTab)
    void betTabClicked() {
        pager.setCurrentItem(2);
    }

    @OnClick(R.id.statsTab)
    void statsTabClicked() {
        pager.setCurrentItem(3);
    }

    @OnClick(R.id.backArrow)
    void back() {
        pop();
    }

    /**
     * Page order (0 tasks, 1 coaches, 2 bet, 3 stats) matches the tab handlers above.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The default case covers position 0, the tasks page.
            switch (position) {
                case 1:
                    return new CoachListFragment();
                case 2:
                    return new CoachBetFragment();
                case 3:
                    return new CoachingStatsFragments();
                default:
                    return new TasksCoachingFragment();
            }
        }

        @Override
        public int getCount() {
            return 4;
        }
    }
}
