/*
 * Runs the gratitude screen: a header with the user's volts total and a device battery icon, and a
 * pager of child pages that only the tab row can switch. onCreateView binds the views, registers
 * on EventBus and reads the saved unlock flag, which decides whether the pager has one page or
 * four. It then draws the battery icon from the last saved level, shows the cached volts total and
 * asks the API for a fresh one. Between onResume and onPause the fragment receives
 * connection-state callbacks, and states 0 and 5 redraw the battery icon. Each OnFragmentPushEvent
 * posted on the bus is pushed onto this fragment's own child stack.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.CustomViewPager;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.VoltsStatusResponse;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.model.event.BatteryLifeChangedEvent;
import com.lanrarex.breakingbadhabits.model.event.OnFragmentPushEvent;
import com.lanrarex.breakingbadhabits.model.event.TabLayoutChangeEvent;
import com.lanrarex.breakingbadhabits.ui.FragmentHostInterface;
import com.lanrarex.breakingbadhabits.ui.fragments.Gratitude.GratitudeCommitFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.Gratitude.GratitudeOverviewFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.Gratitude.GratitudeRewardsFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.Gratitude.GratitudeWonFragment;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GratitudeFragment extends ChildStackFragment implements ConnectionStateInterface {

    private static final String TAG = "Gratitude";
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.voltsText)
    LatoHeavyTextView voltsText;
    @BindView(R.id.voltsLayout)
    LinearLayout voltsLayout;
    @BindView(R.id.remoteIcon)
    ImageView remoteIcon;
    @BindView(R.id.pager)
    CustomViewPager pager;
    @BindView(R.id.overviewDivider)
    ImageView overviewDivider;
    @BindView(R.id.wonDivider)
    ImageView wonDivider;
    @BindView(R.id.rewardsDivider)
    ImageView rewardsDivider;
    @BindView(R.id.commitDivider)
    ImageView commitDivider;
    @BindView(R.id.overviewTab)
    LinearLayout overviewTab;
    @BindView(R.id.wonTab)
    LinearLayout wonTab;
    @BindView(R.id.rewardsTab)
    LinearLayout rewardsTab;
    @BindView(R.id.commitTab)
    LinearLayout commitTab;


    /**
     * Built in onCreateView; the page count it reports depends on isGratitudeFullyUnlocked.
     */
    PagerAdapter pagerAdapter;

    boolean isLoading;
    Calendar date;


    /**
     * Set to true only in onCreateView, before the adapter is created, so getCount sees the final
     * value and the adapter never needs notifyDataSetChanged.
     */
    boolean isGratitudeFullyUnlocked = false;
    boolean isFromOnBoarding =false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.gratitude_fragment, container, false);
        ButterKnife.bind(this, view);
        // The subscription is removed only in onDestroy, so the view can be built again while the
        // instance is still registered; EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        EventBus.getDefault().post(new TabLayoutChangeEvent(false));

        // Opening this screen is enough to record that the gratitude onboarding has been shown.
        Utilities.saveHasGratitudeOnboardingShown(getActivity(),true);

        // The three extra tabs are only ever made visible here; nothing in this class hides them.
        if(Utilities.getHasGratitudeFullyUnlocked(getActivity())){
            isGratitudeFullyUnlocked = true;
            commitTab.setVisibility(View.VISIBLE);
            rewardsTab.setVisibility(View.VISIBLE);
            wonTab.setVisibility(View.VISIBLE);
        }

        // Draws a first icon from the saved level and the current connection, since no state
        // callback may arrive for some time.
        setBatteryIcon(new BatteryLifeChangedEvent(Utilities.getLastBatteryLevel(getActivity()), ServiceCallbackRegistrar.getInstance().isConnected()));

        int totalVolts = Utilities.getTotalVolts(getActivity());
        // Shows the cached total at once; getVoltsStatus replaces it if the request succeeds.
        voltsText.setText("" + Utilities.withSuffix(totalVolts));
        pagerAdapter = new PagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        // A limit of 4 covers every page the adapter can return, so switching tabs never destroys
        // and rebuilds a page.
        pager.setOffscreenPageLimit(4);
        // Swiping is turned off, so pages change only through the tab clicks, whose setCurrentItem
        // calls fire onPageSelected and update the dividers.
        pager.setPagingEnabled(false);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setTabsUi(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        getVoltsStatus();
        return view;
    }

    @Subscribe
    public void onFragmentPushEvent(OnFragmentPushEvent event) {
        // The bus subscription outlives the view, so an event can arrive while the fragment is
        // detached and has no usable child fragment manager.
        if (!isAdded())
            return;

        push(event.fragment, event.getBundle());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows exactly one divider, under the selected tab; for example position 2 shows only
     * rewardsDivider, and any position outside 0 to 3 falls back to the overview divider.
     */
    void setTabsUi(int position) {

        switch (position) {
            case 0:
                overviewDivider.setVisibility(View.VISIBLE);
                wonDivider.setVisibility(View.INVISIBLE);
                rewardsDivider.setVisibility(View.INVISIBLE);
                commitDivider.setVisibility(View.INVISIBLE);
                break;
            case 1:
                overviewDivider.setVisibility(View.INVISIBLE);
                wonDivider.setVisibility(View.VISIBLE);
                rewardsDivider.setVisibility(View.INVISIBLE);
                commitDivider.setVisibility(View.INVISIBLE);
                break;
            case 2:
                overviewDivider.setVisibility(View.INVISIBLE);
                wonDivider.setVisibility(View.INVISIBLE);
                rewardsDivider.setVisibility(View.VISIBLE);
                commitDivider.setVisibility(View.INVISIBLE);

                break;
            case 3:
                overviewDivider.setVisibility(View.INVISIBLE);
                wonDivider.setVisibility(View.INVISIBLE);
                rewardsDivider.setVisibility(View.INVISIBLE);
                commitDivider.setVisibility(View.VISIBLE);
                break;
            default:
                overviewDivider.setVisibility(View.VISIBLE);
                wonDivider.setVisibility(View.INVISIBLE);
                rewardsDivider.setVisibility(View.INVISIBLE);
                commitDivider.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @OnClick(R.id.overviewTab)
    void overViewTabClicked() {
        pager.setCurrentItem(0);
    }


    @OnClick(R.id.wonTab)
    void wonTabClicked() {
        // ViewPager clamps an index to the last page, so while only one page exists, indexes 1 to
        // 3 all land on page 0.
        pager.setCurrentItem(1);
    }


    @OnClick(R.id.rewardsTab)
    void rewardsTabClicked() {
        pager.setCurrentItem(2);
    }

    @OnClick(R.id.commitTab)
    void commitTabClicked() {
        pager.setCurrentItem(3);
    }



    /**
     * The host activity has to implement FragmentHostInterface, or this cast throws
     * ClassCastException.
     */
    @OnClick(R.id.remoteIcon)
    void remoteClicked() {
        ((FragmentHostInterface) getActivity()).showHideRemote();
    }


    /**
     * The request runs asynchronously; on failure nothing changes and the cached total stays on
     * screen.
     */
    void getVoltsStatus() {
        Log.i(TAG, "going to get volts status");
        ApiFactory.getInstance().getVoltsStatus(Utilities.getAuthToken(getActivity()), new Callback<VoltsStatusResponse>() {
            @Override
            public void success(VoltsStatusResponse voltsStatusResponse, Response response) {
                // The response can come back after the fragment has been detached, when the views
                // and getActivity are no longer usable.
                if(!isAdded()){
                    return;
                }
                if (voltsStatusResponse != null) {
                    int totalVolts = voltsStatusResponse.getTotalVolts();
                    voltsText.setText("" + Utilities.withSuffix(totalVolts));
                    // Saving the total lets the next onCreateView show it before its own request
                    // returns.
                    Utilities.saveTotalVolts(getActivity(), totalVolts);
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }


    @OnClick(R.id.back)
    void back() {
        // Popping current fragment
        pop();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The callback is registered only while the fragment is resumed, and onPause removes it
        // again, so the service doesn't update a screen that is in the background.
        ServiceCallbackRegistrar.getInstance().registerConnectionStateCallback(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);
    }


    /**
     * Maps a battery reading to an icon. When connected, 0 to 9 gives device_0_perc, 10 to 19
     * gives 20, 20 to 39 gives 40, 40 to 59 gives 60, 60 to 79 gives 80 and 80 to 100 gives 100;
     * for example a life of 35 shows device_40_perc.
     */
    private void setBatteryIcon(BatteryLifeChangedEvent event) {

        if(!isAdded()){
            return;
        }
        Log.i(TAG, "in set battery icon");
        int batteryDrawable = 0;
        if (event.isConnected) {
            // -1 matches none of the ranges below, so this drawable is kept.
            if (event.life == -1) {
                batteryDrawable = R.drawable.device_disconnected;
            }
            if (event.life >= 0 && event.life < 10) {
                batteryDrawable = R.drawable.device_0_perc;

            } else if (event.life >= 10 && event.life < 20) {
                batteryDrawable = R.drawable.device_20_perc;

            } else if (event.life >= 20 && event.life < 40) {
                batteryDrawable = R.drawable.device_40_perc;
            } else if (event.life >= 40 && event.life < 60) {
                batteryDrawable = R.drawable.device_60_perc;
            } else if (event.life >= 60 && event.life < 80) {
                batteryDrawable = R.drawable.device_80_perc;
            } else if (event.life >= 80 && event.life <= 100) {
                batteryDrawable = R.drawable.device_100_battery;
            }
        } else {
            // When not connected, the icon ignores the battery level.
            batteryDrawable = R.drawable.device_disconnected_new;
        }

        // A level outside -1 to 100 leaves the value at 0, and setImageResource(0) clears the
        // image.
        remoteIcon.setImageResource(batteryDrawable);


    }



    @Override
    public void onServiceStateChanged(int state) {
        if(!isAdded()){
            return;
        }
        // The icon is a view and must be changed on the UI thread; the code doesn't rely on
        // knowing which thread the service calls from.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // Only states 0 and 5 redraw the icon; 1 to 4 and any other value do nothing.
                switch (state) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        break;
                    case 0:
                    case 5:
                        setBatteryIcon(new BatteryLifeChangedEvent(Utilities.getLastBatteryLevel(getActivity()), ServiceCallbackRegistrar.getInstance().isConnected()));
                        break;


                }
            }
        });
    }


    /**
     * The rest of the ConnectionStateInterface callbacks do nothing on this screen.
     */
    @Override
    public void progressBarIndicator(boolean show, String message) {

    }

    @Override
    public void onReadingZapLogData(boolean isSaving, boolean isCompleted) {

    }

    @Override
    public void onReadingSleepTrackingData(boolean isSaving, boolean isCompleted) {

    }

    @Override
    public void onEnableSleepTrackingResult(boolean success) {

    }

    @Override
    public void onPercentageUpdate(int updated, String message) {

    }

    @Override
    public void onAlarmStateChanged(int currentAlarmState, int success, int power, int tone, byte[] responseHex) {

    }

    /**
     * A state adapter, so pages that leave the offscreen window keep only their saved state.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // A position outside 0 to 3 gets an overview page.
            Fragment f = new GratitudeOverviewFragment();
            switch (position) {
                case 0:
                    f = new GratitudeOverviewFragment();
                    break;
                case 1:
                    f = new GratitudeWonFragment();
                    break;
                case 2:
                    f = new GratitudeRewardsFragment();
                    break;
                case 3:
                    f = new GratitudeCommitFragment();
                    break;
            }

            return f;
        }

        @Override
        public int getCount() {
            // The value is read whenever the pager asks for it, but the flag is fixed before the
            // adapter exists.
            if(isGratitudeFullyUnlocked){
                return 4;
            }else {
                return 1;
            }

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Numbering starts at 1: position 0 gives "OBJECT 1".
            return "OBJECT " + (position + 1);
        }
    }
}
