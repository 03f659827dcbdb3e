/*
 * Hosts the gratitude-challenge commitment onboarding as a pager with swiping turned off, whose
 * pages depend on whether the user already has a saved card. onCreate reads that flag and the
 * Challenge passed under the "obj" extra, and the adapter hands both to every page it builds.
 * Pages change through ChangePagerEventGratitude posts on the default EventBus, such as the intro
 * page asking for index 1. ShowHideGratitudeOnboardingLayouts posts toggle the back button. Back
 * navigation, from the button or the system key, steps one page back and finishes the activity
 * from the first page.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Gratitude;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.CustomViewPager;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Challenge;
import com.lanrarex.breakingbadhabits.model.event.ChangePagerEventGratitude;
import com.lanrarex.breakingbadhabits.model.event.ShowHideGratitudeOnboardingLayouts;
import com.viewpagerindicator.CirclePageIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GratitudeCommitOnBoardingActivity extends AppCompatActivity {

    @BindView(R.id.pager)
    CustomViewPager viewPager;
    PagerAdapter adapter;
    Challenge challenge;
    @BindView(R.id.indicator)
    CirclePageIndicator indicator;
    @BindView(R.id.backBtn)
    ImageView backBtn;

    /**
     * Read once in onCreate. Both getCount and getItem branch on it, so the page count and order
     * stay fixed for the activity's life.
     */
    boolean hasCreditCard = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_gratitude_commit_on_boarding);
        ButterKnife.bind(this);
        // The guard is needed because EventBus throws when the same subscriber registers twice.
        // The matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        if(Utilities.getHasUserCreditCard(this)){
            hasCreditCard = true;
        }

        Intent intent = getIntent();
        if (intent != null) {
            // Stays null if the extra is absent, and the adapter then passes null to every page
            // under "obj".
            challenge = (Challenge) intent.getSerializableExtra("obj");
        }

        adapter = new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(0);
        // With swiping off, the page changes only through changePagerEvent and back().
        viewPager.setPagingEnabled(false);


        indicator.setStrokeColor(getResources().getColor(R.color.very_light_gray));
        indicator.setFillColor(getResources().getColor(R.color.white));
        indicator.setStrokeWidth(2);
        indicator.setRadius(10);
        indicator.setViewPager(viewPager);
        // Kept INVISIBLE rather than GONE, because back() acts only while the indicator is not
        // GONE.
        indicator.setVisibility(View.INVISIBLE);
    }


    /**
     * Builds each page fresh from its position. FragmentStatePagerAdapter may destroy pages and
     * create them again later, so each rebuilt page gets the same "obj" bundle again.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        public PagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new GratitudeOverviewFragment();
            Bundle args = new Bundle();
            Bundle bundle = new Bundle();
            bundle.putSerializable("obj", challenge);
            // Example: at position 2 a user with a card gets the reminders page and one without
            // gets the payment page. Without a card, reminders shift to 3 and the summary to 4.
            switch (position) {
                case 0:
                    fragment = new GratitudeIntroFragment();
                    break;
                case 1:
                    fragment = new GratitudeBetFragment();
                    break;
                case 2:
                    if(hasCreditCard){
                        fragment = new GratitudeSetRemindersFragment();
                    }else{
                        fragment = new GratitudePaymentInfoFragment();
                    }
                    break;

                case 3:
                    if(hasCreditCard){
                        fragment = new GratitudeCommitSummary();
                    }else{
                        fragment = new GratitudeSetRemindersFragment();
                    }
                    break;

                case 4:
                    fragment = new GratitudeCommitSummary();
                    break;


            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Without a card, positions 0 to 4 exist: intro, bet, payment, reminders, summary. With
            // a card there are four: intro, bet, reminders, summary.
            if(!hasCreditCard) {
                return 5;
            }else {
                return 4;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "OBJECT " + (position + 1);
        }
    }

    /**
     * The intro page posts false while its payment-rules panel is open and true when the panel
     * closes.
     */
    @Subscribe
    public  void showHideLayouts(ShowHideGratitudeOnboardingLayouts event){
        if(event.show){
            backBtn.setVisibility(View.VISIBLE);
        }else{
            backBtn.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void changePagerEvent(ChangePagerEventGratitude event) {
        // The index is passed straight to the pager. ViewPager clamps it to 0..getCount()-1.
        viewPager.setCurrentItem(event.getIndex());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * While the indicator is GONE the press is ignored, so neither the button nor the system back
     * key leaves the screen.
     */
    @OnClick(R.id.backBtn)
    void back() {
        if (indicator.getVisibility() != View.GONE) {
            if (viewPager.getCurrentItem() > 0) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            } else {
                finish();
            }
        }
    }

    /**
     * Routes the system back key through back() instead of the default. It pages backwards and
     * only finishes on the first page.
     */
    @Override
    public void onBackPressed() {
        back();
    }
}
