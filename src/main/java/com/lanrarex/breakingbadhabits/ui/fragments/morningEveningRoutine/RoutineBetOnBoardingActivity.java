/*
 * Walks a routine challenge through bet onboarding pages in a pager: intro, bet, an optional
 * payment page and a commit summary. onCreate reads the stored-card flag, the challenge and the
 * morning flag before it builds the adapter, because getItem and getCount read those fields.
 * Paging is turned off with setPagingEnabled(false), and pages change through posted EventBus
 * events and through back(). back() steps one page back, or closes the activity from the first
 * page. Posted events decide whether the back button shows.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.RoutineChallenge;
import com.lanrarex.breakingbadhabits.model.event.ChangePagerEventGratitude;
import com.lanrarex.breakingbadhabits.model.event.ShowHideGratitudeOnboardingLayouts;
import com.lanrarex.breakingbadhabits.ui.fragments.Gratitude.GratitudeOverviewFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine.betOnboarding.RoutineBetFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine.betOnboarding.RoutineBetIntroFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine.betOnboarding.RoutineCommitSummaryFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine.betOnboarding.RoutinePaymentInforFragment;
import com.viewpagerindicator.CirclePageIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RoutineBetOnBoardingActivity extends AppCompatActivity {

    @BindView(R.id.pager)
    CustomViewPager viewPager;

    /**
     * Built in onCreate after hasCreditCard is set, because its page count depends on that flag.
     */
    PagerAdapter adapter;
    /**
     * Read from the Intent extra "challenge" and stays null when that extra is missing; getItem
     * puts it into each page's arguments.
     */
    RoutineChallenge challenge;
    @BindView(R.id.indicator)
    CirclePageIndicator indicator;
    @BindView(R.id.backBtn)
    ImageView backBtn;
    /**
     * Set once in onCreate. With a card the payment page is left out, so position 2 becomes the
     * summary.
     */
    boolean hasCreditCard = false;
    boolean isMorningRoutine = false;
    private static final String TAG = "RoutineOnboaridng";
    @BindView(R.id.backgroundLayout)
    RelativeLayout backgroundLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routine_bet_on_boarding);
        ButterKnife.bind(this);

        // The check stops a second registration; onDestroy undoes it with unregister.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        if (Utilities.getHasUserCreditCard(RoutineBetOnBoardingActivity.this)) hasCreditCard = true;
        Intent intent = getIntent();
        if (intent != null) {
            // The cast throws ClassCastException if another Serializable type is stored under
            // "challenge".
            challenge = (RoutineChallenge) intent.getSerializableExtra("challenge");
            isMorningRoutine = intent.getBooleanExtra("is_morning_routine", false);
        }


        Log.i(TAG, "morning routine " + isMorningRoutine);
        // A missing extra defaults to false, so it takes the evening gradient.
        if (isMorningRoutine) {
            backgroundLayout.setBackground(getResources().getDrawable(R.drawable.morning_routine_gradient));
        } else {
            backgroundLayout.setBackground(getResources().getDrawable(R.drawable.evening_routine_gradient));
        }

        adapter = new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Starts on the intro page with paging turned off, so page changes come from
        // changePagerEvent and back().
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setPagingEnabled(false);

        indicator.setStrokeColor(getResources().getColor(R.color.very_light_gray));
        indicator.setFillColor(getResources().getColor(R.color.white));
        indicator.setStrokeWidth(2);
        indicator.setRadius(10);
        indicator.setViewPager(viewPager);
        // INVISIBLE rather than GONE, so the visibility check in back() still lets it step through
        // pages.
        indicator.setVisibility(View.INVISIBLE);


    }

    @Subscribe
    public void showHideLayouts(ShowHideGratitudeOnboardingLayouts event) {

        // When the button is hidden, the system back key still reaches back() through
        // onBackPressed.
        if (event.show) {
            backBtn.setVisibility(View.VISIBLE);
        } else {
            backBtn.setVisibility(View.GONE);
        }

    }

    @Subscribe
    public void changePagerEvent(ChangePagerEventGratitude event) {
        // The index must fit getCount(): 0..3 without a card, 0..2 with one.
        viewPager.setCurrentItem(event.getIndex());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the bus no longer delivers events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    // ----- Button Functionality Code -----

    @OnClick(R.id.backBtn)
    void back() {

        // Acts only while the indicator is not GONE, and this activity only ever sets it
        // INVISIBLE. For example, on page 2 it moves to page 1, and on page 0 it finishes.
        if (indicator.getVisibility() != View.GONE) {
            if (viewPager.getCurrentItem() > 0)
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            else
                finish();

        }
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through the same paging logic, so it steps back a page instead
        // of always closing.
        back();
    }

    // ----- Pager functionality Code -----
    public class PagerAdapter extends FragmentStatePagerAdapter {


        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Builds the onboarding page for the given position; the payment page is only shown without a stored card.
        @Override
        public Fragment getItem(int index) {
            // This default is kept only for an index outside 0..3, because each valid case
            // replaces it.
            Fragment fragment = new GratitudeOverviewFragment();
            Bundle b = new Bundle();
            // Every page gets the morning flag along with its challenge object under "obj".
            b.putBoolean("is_morning_routine",isMorningRoutine);
            switch (index) {
                case 0:
                    b.putSerializable("obj", challenge);
                    fragment = new RoutineBetIntroFragment();
                    break;
                case 1:
                    b.putSerializable("obj", challenge);
                    fragment = new RoutineBetFragment();
                    break;
                case 2:
                    if (hasCreditCard) {
                        b.putSerializable("obj", challenge);
                        fragment = new RoutineCommitSummaryFragment();
                    } else {
                        // The payment page gets a plain Challenge that copies only the id and
                        // start time. This dereferences challenge, so a missing extra throws here.
                        Challenge challenge1 = new Challenge();
                        challenge1.setId(challenge.getId());
                        challenge1.setStart(challenge.getStartTime());
                        b.putSerializable("obj", challenge1);
                        fragment = new RoutinePaymentInforFragment();
                    }

                    break;
                // Reached only when there is no card, because getCount limits positions to 0..2
                // when there is one.
                case 3:
                    b.putSerializable("obj", challenge);
                    fragment = new RoutineCommitSummaryFragment();
                    break;
            }

            fragment.setArguments(b);
            return fragment;
        }

        @Override
        public int getCount() {

            // No stored card gives intro, bet, payment and summary (4 pages). A card gives intro,
            // bet and summary (3 pages).
            if (!hasCreditCard)
                return 4;
            else
                return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles count from 1, so position 0 gives "OBJECT 1".
            return "OBJECT " + (position + 1);
        }
    }
}
