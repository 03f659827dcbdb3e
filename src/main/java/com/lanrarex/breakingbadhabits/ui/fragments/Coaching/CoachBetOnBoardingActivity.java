/*
 * Runs a four-page flow that sets up the bet on a task challenge, where only event-bus messages
 * and the back control move between pages. onCreate reads the challenge, the edit flag and any
 * existing setting from the launching intent. The setting goes into a static field that the pages
 * and other classes can reach. Every page gets the same challenge and edit flag in its arguments.
 * Back steps down one page at a time and closes the activity from page 0. The activity stays
 * registered on the event bus from onCreate to onDestroy, and through it receives page changes and
 * back-button visibility toggles.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Coaching;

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
import com.lanrarex.breakingbadhabits.api.apiResponseCoaching.TaskConditioning;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CommitmentSetting;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.RoutineChallenge;
import com.lanrarex.breakingbadhabits.model.event.ChangePagerEventGratitude;
import com.lanrarex.breakingbadhabits.model.event.ShowHideGratitudeOnboardingLayouts;
import com.lanrarex.breakingbadhabits.ui.fragments.Coaching.taskBetOnboarding.CoachCreateBetFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.Coaching.taskBetOnboarding.CoachDurationFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.Coaching.taskBetOnboarding.CoachNumberOfTaskFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.Coaching.taskBetOnboarding.TaskBetIntroFragment;

import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Non-swipeable pager that sets up or edits the bet on a task challenge: intro, bet amount and time
 * zone, number of tasks, then the daily time window. The pages write into mCommitmentSetting, and
 * the last page joins or updates the challenge with it.
 */
public class CoachBetOnBoardingActivity extends AppCompatActivity {

    /**
     * Shared by the pages; starts from the "settings" extra when editing, else from an empty setting.
     */
    public static CommitmentSetting mCommitmentSetting;

    @BindView(R.id.pager)
    CustomViewPager viewPager;
    @BindView(R.id.backBtn)
    ImageView backBtn;

    RoutineChallenge challenge;
    boolean isEdit = false;

    /**
     * Gives the shared setting conditions in the device time zone with the smallest task count.
     */
    public static void createDefaultCommitmentSettings() {
        // Needs mCommitmentSetting to be non-null, which holds only after some onCreate has run;
        // before that this call throws NullPointerException. It replaces any conditions already on
        // the setting rather than merging into them.
        TaskConditioning conditions = new TaskConditioning();
        conditions.setTimeZone(TimeZone.getDefault().getID());
        conditions.setMinTaskCount(1);
        mCommitmentSetting.setConditions(conditions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routine_bet_on_boarding);
        ButterKnife.bind(this);

        // The guard avoids registering twice, because EventBus throws when a subscriber that is
        // already registered registers again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        Intent intent = getIntent();
        challenge = (RoutineChallenge) intent.getSerializableExtra("challenge");
        isEdit = intent.getBooleanExtra("isEdit", false);
        // When there is no "settings" extra (a new bet), a fresh setting replaces whatever an
        // earlier run left in the static field, so old values do not carry over.
        mCommitmentSetting = (CommitmentSetting) intent.getSerializableExtra("settings");
        if (mCommitmentSetting == null) {
            mCommitmentSetting = new CommitmentSetting();
        }

        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        viewPager.setOffscreenPageLimit(0);
        // With swiping off, only changePagerEvent and back change the page, and both do it through
        // setCurrentItem.
        viewPager.setPagingEnabled(false);
        viewPager.setCurrentItem(0);
    }

    @Subscribe
    public void changePagerEvent(ChangePagerEventGratitude event) {
        // The index is used as given and should lie in 0..3 to match getCount: 0 intro, 1 bet, 2
        // task count, 3 duration.
        viewPager.setCurrentItem(event.getIndex());
    }

    @Subscribe
    public void showHideLayouts(ShowHideGratitudeOnboardingLayouts event) {
        // GONE removes the button from the layout entirely, not just from sight.
        backBtn.setVisibility(event.show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus no longer holds or calls this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Steps back one page, or closes the screen from the first page.
     */
    @OnClick(R.id.backBtn)
    void back() {
        // For example, on page 2 this moves to page 1, while on page 0 it closes the screen.
        if (viewPager.getCurrentItem() > 0)
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        else
            finish();
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same path, so it steps through the pages instead of
        // leaving at once.
        back();
    }

    public class PagerAdapter extends FragmentStatePagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            // Index 0, and any index outside 1..3, gives the intro page.
            Fragment fragment;
            switch (index) {
                case 1:
                    fragment = new CoachCreateBetFragment();
                    break;
                case 2:
                    fragment = new CoachNumberOfTaskFragment();
                    break;
                case 3:
                    fragment = new CoachDurationFragment();
                    break;
                default:
                    fragment = new TaskBetIntroFragment();
                    break;
            }
            // The challenge can be null here when the intent had no "challenge" extra, and each
            // page receives it under the key "obj".
            Bundle b = new Bundle();
            b.putSerializable("obj", challenge);
            b.putBoolean("isEdit", isEdit);
            fragment.setArguments(b);
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem above: four pages, numbered 0 to 3.
            return 4;
        }
    }
}
