/*
 * Drives the app's home screen: a banner carousel, a grid of the user's added products next to a
 * separate grid of core products, an onboarding checklist, a volts total, a step and energy card,
 * and a warning banner about the connected device. Each piece is first drawn from cached values in
 * Utilities and SharedPrefUtils, then redrawn when an ApiFactory callback, an EventBus event or a
 * Bluetooth service callback brings newer data. The shared lists myProducts and coreProducts are
 * filtered in place by setProductsInGrid and setUpCoreGridView and then patched by setBatteryIcon,
 * which sets the remote tile's icon, so callers reload myProducts from the cache before filtering
 * again. ButterKnife binding in onCreateView must come before any view access. onResume starts the
 * banner and warning timers and registers service callbacks, which onPause stops and removes,
 * while EventBus stays registered from onCreateView until onDestroy.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.AutomaticReadDataUtils;
import com.lanrarex.breakingbadhabits.CircularSeekBar;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.RoundRectCornerImageView;
import com.lanrarex.breakingbadhabits.RoundedImageView;
import com.lanrarex.breakingbadhabits.SharedPrefUtils;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.WrapContentViewPager;
import com.lanrarex.breakingbadhabits.adapter.TouchyGridView;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.VoltsStatusResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Banner;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.BannerResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CurrentHabit;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.LocalVariableCourse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.MyCurrentHabitResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.MyProducts;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.MyProductsResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Products;
import com.lanrarex.breakingbadhabits.background.BluetoothLeService;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.PairingCallbackInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.interfaces.StepsCountInterface;
import com.lanrarex.breakingbadhabits.model.Course;
import com.lanrarex.breakingbadhabits.model.Energy;
import com.lanrarex.breakingbadhabits.model.HabitDB;
import com.lanrarex.breakingbadhabits.model.HomeModule;
import com.lanrarex.breakingbadhabits.model.HomeOnboardingTask;
import com.lanrarex.breakingbadhabits.model.OnTalkToHabitCoachEvent;
import com.lanrarex.breakingbadhabits.model.Step;
import com.lanrarex.breakingbadhabits.model.event.BatteryLifeChangedEvent;
import com.lanrarex.breakingbadhabits.model.event.DisableSleepTrackingRequestedEvent;
import com.lanrarex.breakingbadhabits.model.event.ModuleChangeEvent;
import com.lanrarex.breakingbadhabits.model.event.OnDashboardUiChange;
import com.lanrarex.breakingbadhabits.model.event.OnEnergyLogReadEvent;
import com.lanrarex.breakingbadhabits.model.event.OnHabitOnBCompleteForHomeEvent;
import com.lanrarex.breakingbadhabits.model.event.OnItemPurchaseSuccessEvent;
import com.lanrarex.breakingbadhabits.model.event.OnRedeemEvent;
import com.lanrarex.breakingbadhabits.model.event.OnRemoteOpenClose;
import com.lanrarex.breakingbadhabits.model.event.OnScanningForDevicesEvent;
import com.lanrarex.breakingbadhabits.model.event.OnSleepOnBCompleteForHomeEvent;
import com.lanrarex.breakingbadhabits.model.event.OnStepLogReadEvent;
import com.lanrarex.breakingbadhabits.model.event.OnVoltsEarnedEvent;
import com.lanrarex.breakingbadhabits.model.event.OpenModuleEvent;
import com.lanrarex.breakingbadhabits.model.event.RefreshVoltsEvent;
import com.lanrarex.breakingbadhabits.model.event.ShowFitnessWidgetEvent;
import com.lanrarex.breakingbadhabits.model.event.ShowHideProgressOverlayEvent;
import com.lanrarex.breakingbadhabits.model.event.TabLayoutChangeEvent;
import com.lanrarex.breakingbadhabits.ui.BugsReportDialog;
import com.lanrarex.breakingbadhabits.ui.BuyVoltsDialog;
import com.lanrarex.breakingbadhabits.ui.FragmentHostInterface;
import com.lanrarex.breakingbadhabits.ui.GravityFormsActivity;
import com.lanrarex.breakingbadhabits.ui.MainActivity;
import com.lanrarex.breakingbadhabits.ui.MessageDialog;
import com.lanrarex.breakingbadhabits.ui.OnBoardingInsideAppActivity;
import com.lanrarex.breakingbadhabits.ui.ProfilePictureActivity;
import com.lanrarex.breakingbadhabits.ui.ProgressDialogBuilder;
import com.lanrarex.breakingbadhabits.ui.SignInActivity;
import com.lanrarex.breakingbadhabits.ui.SleepOnboardingViewPagerActivity;
import com.lanrarex.breakingbadhabits.ui.dialog.HandDetectionInfoDialog;
import com.lanrarex.breakingbadhabits.ui.fragments.Coaching.CoachingFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.Corona.CoronaLanrarexDashboardActivity;
import com.lanrarex.breakingbadhabits.ui.fragments.Corona.LanrarexCoronaOnboardingActivity;
import com.lanrarex.breakingbadhabits.ui.fragments.Unlocked.UnlockedFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.meetManeesh.ManeeshFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine.MorningRoutineFragment;
import com.lanrarex.breakingbadhabits.utils.UtilitiesV3;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Registered for service connection-state and pairing callbacks only between onResume and onPause,
 * but subscribed to EventBus from onCreateView to onDestroy, so bus events can arrive while the
 * fragment is paused or detached. That is why nearly every handler and network callback starts
 * with an isAdded() guard before touching getActivity() or a bound view. push, used to open child
 * screens, is called here but declared outside this class.
 */
public class HomeFragment extends ChildStackFragment implements ConnectionStateInterface, PairingCallbackInterface, IFragment {


    public static final String TAG = "HomeFragment";
    /**
     * Product ids are compared with MyProducts.getId() to route taps in openModuleScreens, to
     * filter the two grids in setProductsInGrid and setUpCoreGridView, and to check purchases in
     * checkIfProductIsPurchased; a plain equality test is the only link between a product and its
     * screen.
     */
    public static final int LIGHT_SLEEP_PRODUCT_ID = 4;
    public static final int EVENING_ROUTINE_ID = 32;
    /**
     * Request code for the image picker opened from the bug-report dialog; onActivityResult acts
     * only on results that carry this code together with RESULT_OK.
     */
    private static final int GALLERY_REQUEST = 1889;
    /**
     * Compared with LocalVariableCourse.getModuleTemplate() in openModuleScreens; a product whose
     * template equals this string and which also has a module path opens OnlineHabitModuleFragment
     * with that path as its url argument.
     */
    private static final String MODULE_TEMPLATE_HBAIT = "habit";
    public static final int SLEEP_PRODUCT_ID = 6, SLEEP_COURSE_PRODUCT_ID =14,
            DNA_PRODUCT_ID = 11,
            COURSE_PRODUCT_ID = 9;
    public static final int MEET_MANEESH_PRODUCT_ID = 28;
    public static final int LANRAREX_REMINDERS_PRODUCT_ID = 39;
    public static final int COACHES_PRODUCT_ID = 34;
    public static final int HABIT_PRODUCT_ID = 7;
    public static final int HABIT_GROUPED_PRODUCT_ID = 29;
    public static final int SLEEP_GROUPED_PRODUCT_ID = 30;
    public static final int ROUTINES_GROUPED_PRODUCT_ID = 31;
    public static final int DOUBLE_TAP_PRODUCT_ID = 1;
    public static final int CHROME_PRODUCT_ID = 5;
    public static final int GRATITUDE_PRODUCT_ID = 17;
    public static final int CORONA_PRODUCT_ID = 38;
    public static final int VIDEO_TESTIMONIAL_PRODUCT_ID = 16;
    public static final int COACH_PRODUCT_ID = 27;
    public static final int LOTTERY_PRODUCT_ID = 101;
    public static final int GROUPED_COACHING_PRODUCT_ID = 37;
    public static final int HAND_DETECTION_PRODUCT_ID = 2;
    public static final int BUY_VOLTS_PRODUCT_ID = 15;
    public static final int REMOTE_PRODUCT_ID = 10;
    public static final int STOP_SMOKING_PRODUCT_ID = 19;
    public static final int CLOCK_PRODUCT_ID = 8;
    public static final int FIRMWARE_SELECTOR_PRODUCT_ID = 18;
    public static final int JUMPING_JACKS_PRODUCT_ID = 3;
    public static final int UNLOCKED_PRODUCT_ID = 35;
    /**
     * Static so other classes can read it without holding this fragment; onResume sets it to true
     * and onPause sets it back to false, so it tracks the resumed state rather than whether the
     * view exists.
     */
    public static boolean isHomeShown = false;
    static int mPageLastScreen = 0;
    boolean isLanrarexUpgraded = false;
    ViewPagerAdapter _adapter;
    /**
     * Rebuilt from the cached module list by setModuleList; OnModulesChangeEvent compares its size
     * before and after a rebuild to detect the first time any module is added.
     */
    List<HomeModule> moduleList = new ArrayList<>();
    /**
     * Products the user has added, shown in the main grid. Several methods reassign it rather than
     * clear it, and setProductsInGrid appends a blank add tile and removes ids in place.
     * ModuleGridAdapter keeps the list object it was built with, so after a reassignment the old
     * adapter goes on showing the old list until setProductsInGrid builds a new adapter.
     */
    List<MyProducts> myProducts = new ArrayList<>();
    /**
     * Products moved out of myProducts by setUpCoreGridView for the larger core grid; the same
     * MyProducts objects are shared, so setCoreApp(true) and the remote tile's image changes are
     * seen through either list.
     */
    List<MyProducts> coreProducts = new ArrayList<>();
    List<HomeOnboardingTask> homeOnboardingTasks = new ArrayList<>();
    /**
     * Starts as the cached list in onCreateView and is replaced when getBanners succeeds;
     * scheduleTimer reads its size to wrap the carousel back to the first page.
     */
    List<Banner> bannerList = new ArrayList<>();
    ModuleGridAdapter gridAdapter,gridCoreAdapter;
    /**
     * Drives the banner auto-advance. A cancelled java.util.Timer cannot be scheduled again, so
     * every restart goes through scheduleTimer, which creates a fresh Timer after the old one is
     * cancelled.
     */
    Timer timer = new Timer();
    View v;
    @BindView(R.id.batteryIcon)
    ImageView batteryIcon;
    /**
     * Read by ModuleGridAdapter.getView to show shaking delete badges. A long press sets it; taps
     * on empty grid space, the main layout or a cell clear it, and each change is followed by
     * notifying both adapters, since a cell reads the flag only when it is redrawn.
     */
    boolean areModulesInEditMode;
    /**
     * Time of the long press that entered edit mode; a click arriving within 1000 ms of it is
     * taken as the release of that same press and does not leave edit mode.
     */
    long lastModuleTouchTime = 0;
    ProgressDialogBuilder pd;

    BugsReportDialog bugsReportDialog;


    @BindView(R.id.totalVoltsLayout)
    LinearLayout totalVoltsLayout;

    @BindView(R.id.scrollMain)
    ScrollView scrollMain;

    @BindView(R.id.totalVolts)
    LatoHeavyTextView totalVolts;

    @BindView(R.id.connectionWarning)
    Button connectionWarning;

    @BindView(R.id.moduleLayout)
    RelativeLayout moduleLayout;

    @BindView(R.id.energyValueText)
    LatoMediumTextView energyValueText;

    @BindView(R.id.stepCountText)
    LatoMediumTextView stepCountText;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.noModuleLayout)
    RelativeLayout noModuleLayout;

    @BindView(R.id.percentageHomeOnboarding)
    LatoRegularTextView percentageHomeOnboarding;

    @BindView(R.id.gridView1)
    TouchyGridView gridView;

    @BindView(R.id.gridViewCoreApps)
    TouchyGridView gridViewCoreApps;

    @BindView(R.id.homeOnboardingList)
    ListView homeOnboardingList;

    @BindView(R.id.homeOnboardingSeekBar)
    CircularSeekBar homeOnboardingSeekBar;


    @BindView(R.id.sectionedNewLayoutGrid)
    LinearLayout sectionedNewLayoutGrid;

    @BindView(R.id.viewPager)
    WrapContentViewPager mViewPager;


    @BindView(R.id.stepEnergyCard)
    LinearLayout stepEnergyCard;

    @BindView(R.id.onboardingCross)
    ImageView onboardingCross;

    @BindView(R.id.energyMainLayout)
    RelativeLayout energyMainLayout;

    @BindView(R.id.interfaceSwitchText)
    LatoRegularButton interfaceSwitchText;

    @BindView(R.id.homeOnboardingLayout)
    LinearLayout homeOnboardingLayout;

    @BindView(R.id.middleViewFitness)
    View middleViewFitness;

    HomeOnboardingAdapter homeTaskAdapter;
    /**
     * Created anew in each onResume and cancelled in onPause; its task runs every 120000 ms (two
     * minutes) to flash the warning banner.
     */
    Timer connectionWarningTimer;

    /**
     * Bound by a literal resource id; tapping that view leaves edit mode in the same way as the
     * main layout.
     */
    @OnClick(2131298612)
    void sectionNewLayoutClicked() {
        mainLayoutClicked();
    }



    /**
     * Leaves module edit mode. Both grids have to be notified because each adapter reads the
     * shared flag only when it redraws its cells; gridAdapter must already exist, which
     * setProductsInGrid ensures.
     */
    @OnClick(R.id.mainLayout)
    void mainLayoutClicked() {
        areModulesInEditMode = false;
        gridAdapter.notifyDataSetChanged();
        notifyCoreAdapter();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.home_fragment, container, false);
        // All @BindView fields stay null until this call binds them to the inflated tree, so
        // nothing below may touch a bound view before it.
        ButterKnife.bind(this, v);


        // Stores the new-dashboard flag as true every time the view is created, so
        // setProductsInGrid takes its sectioned branch until the user toggles the layout again
        // with interfaceSwitchLayout.
        Utilities.saveIsNewDashboardUi(getActivity(), true);
        // The view can be created again while the same fragment instance lives on, and EventBus
        // throws if one subscriber registers twice, so registration is skipped when it is already
        // in place.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }



        EventBus.getDefault().post(new TabLayoutChangeEvent(true));

        interfaceSwitchText.setPaintFlags(interfaceSwitchText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Cached banners are shown at once; getBanners further down replaces them if the server
        // answers with a list.
        bannerList = Utilities.getHomeBannerList(getActivity());
        setupViewPager();



        getCurrentHabit();

        // Draws the battery icon and warning text from the last stored level before any live
        // battery event arrives.
        setBatteryIcon(new BatteryLifeChangedEvent(Utilities.getLastBatteryLevel(getActivity()), ServiceCallbackRegistrar.getInstance().isConnected()));

        // The volts row appears only for users who have redeemed; this is decided once per view
        // creation and is not updated by later redeem events.
        if(Utilities.getHasRedeemed(getActivity())) {
            totalVoltsLayout.setVisibility(View.VISIBLE);
        } else {
            totalVoltsLayout.setVisibility(View.GONE);
        }


        // A tap on grid space that hits no cell leaves edit mode, the same as a tap on the main
        // layout.
        gridView.setOnNoItemClickListener(new TouchyGridView.OnNoItemClickListener() {
            @Override
            public void onNoItemClick() {
                areModulesInEditMode = false;
                gridAdapter.notifyDataSetChanged();
                notifyCoreAdapter();
            }
        });

        // The cached total is shown until getVoltsStatus returns; a stored value of zero shows an
        // empty field instead of 0.
        int voltsValue = Utilities.getTotalVolts(getActivity());

        if (voltsValue != 0){
            Log.i(TAG,"volts are "+voltsValue);
            totalVolts.setText(""+ Utilities.withSuffix(voltsValue));
        } else {
            totalVolts.setText("");
        }


        getVoltsStatus();

        getBanners();
        // On each page change the pager re-measures the page now selected. setupViewPager adds its
        // own listener for timer control, so several listeners can run for one page change.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mViewPager.reMeasureCurrentPage(mViewPager
                    .getCurrentItem());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        setInterfaceUiText();

        getLessonDetails();

        // Live values pushed by the service: energy is divided by 1000 and truncated to an int, so
        // 2500.0 shows as 2, and steps are truncated, so 812.7 shows as 812. onDestroy clears this
        // interface so the service stops writing into views of a destroyed fragment.
        BluetoothLeService.setStepsCountInterface(new StepsCountInterface() {
            @Override
            public void updateStepsCount(StepEnergyDataType type, double count) {
                if(type == StepsCountInterface.StepEnergyDataType.ENERGY) {
                    energyValueText.setText(""+((int )(count / 1000.0)));
                } else {
                    stepCountText.setText(""+((int) count));
                }

            }
        });

        // The module list is built 4000 ms after the view is created; onResume also calls
        // setModuleList, so this is a second pass once the delay has run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setModuleList();
            }
        },4000);

        // After 7000 ms, if the stored hand-movement setting is on and a device is connected, the
        // banner shows the hand-detection text for 2400 ms and then slides away. The isAdded check
        // covers the fragment leaving during the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isAdded()) {
                    return;
                }
                Log.i(TAG, "hand detec is "+Utilities.getHandMovementDetail(getActivity()));
                if(Utilities.getHandMovementDetail(getActivity())) {
                    if(ServiceCallbackRegistrar.getInstance().isConnected()) {
                        showHideConnectionWarning(true, getString(R.string.hand_detection_red_banner_text));
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showHideConnectionWarning(false);
                            }
                        }, 2400);
                    }
                }
            }
        },7000);

        return v;
    }

    /**
     * The label names the opposite of the current layout, so it reads as the action a tap on
     * interfaceSwitchLayout will take.
     */
    void setInterfaceUiText() {
        if(Utilities.getIsNewDashBoardUi(getActivity())) {
            interfaceSwitchText.setText("revert to old interface");
        } else {
            interfaceSwitchText.setText("try out the new Interface");
        }
    }

    /**
     * Requests a timeline with the same two numbers that openCourseScreen uses in its fallback.
     * Only the first audio of the first lesson decides the stored flag; a null or empty list at
     * any level counts as not completed.
     */
    private void getLessonDetails() {
        ApiFactory.getInstance().getTimeLineForACourse(String.valueOf(9), String.valueOf(7), new Callback<Course>() {
            @Override
            public void success(Course courseResponse, Response response) {
                if (!isAdded()) {
                    return;
                }
                Log.i(TAG, "success   "+(courseResponse != null ? courseResponse.getName() : null));
                // Only the completed case rebuilds the onboarding tasks, because that is the case
                // that can turn the intro-course task from undone to done.
                if(courseResponse != null && courseResponse.getLessonsList() != null && courseResponse.getLessonsList().size() > 0 && courseResponse.getLessonsList().get(0).getAudios() != null &&
                        courseResponse.getLessonsList().get(0).getAudios().size() > 0 && courseResponse.getLessonsList().get(0).getAudios().get(0).getIsCompleted()) {
                    Utilities.saveHasFirstLessonAudioCompleted(getActivity(), true);
                    setOnboardingTasks();

                } else {
                    Utilities.saveHasFirstLessonAudioCompleted(getActivity(), false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                // A failed request only hides the progress bar; the stored first-lesson flag keeps
                // its previous value.
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }


    /**
     * gridCoreAdapter exists only after setUpCoreGridView found at least one core product, so
     * every caller goes through this null check instead of notifying it directly.
     */
    private void notifyCoreAdapter() {
        Log.i(TAG,"notify core adapter");
        if(gridCoreAdapter != null) {
            gridCoreAdapter.notifyDataSetChanged();
        }
    }

    /**
     * On success with a non-null list the banners are cached for the next launch and the pager is
     * rebuilt; a failure or an empty body leaves the banners already shown in place.
     */
    private void getBanners() {

        if(!isAdded()) return;
        ApiFactory.getInstance().getBanners(Utilities.getAuthToken(getActivity()), new Callback<BannerResponse>() {
            @Override
            public void success(BannerResponse responseMain, Response response) {
                if (responseMain != null) {

                    if (responseMain.getBanners() != null) {
                        if(!isAdded()) return;

                        Utilities.saveHomeBannerList(getActivity(),responseMain.getBanners());

                        bannerList = responseMain.getBanners();
                        setupViewPager();
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }


    /**
     * Builds a new adapter on each call and restarts auto-advance, so a changed bannerList is
     * shown from page 0 with a fresh 3500 ms wait.
     */
    void setupViewPager() {
        _adapter = new ViewPagerAdapter(getActivity(), bannerList);
        mViewPager.setAdapter(_adapter);
        // Keeps up to six pages on each side of the current one alive, so swiping through a short
        // banner list does not reinflate pages or reload their images.
        mViewPager.setOffscreenPageLimit(6);

        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.i(TAG, "on page scrolled");

            }

            @Override
            public void onPageSelected(int position) {
                Log.i(TAG, "on page selected");

            }

            // States 1 and 0 are ViewPager's dragging and idle states: dragging stops auto-advance
            // and coming to rest starts a new timer, so the 3500 ms wait counts from the user's
            // last swipe.
            @Override
            public void onPageScrollStateChanged(int state) {
                Log.i(TAG, "on page scroll state changed, state is "+state);
                if(state == 1) {
                    if(timer != null) {
                        timer.cancel();
                    }
                } else if(state == 0) {
                    if(timer != null) {
                        timer.cancel();
                    }
                    scheduleTimer();
                }

            }
        });

        // An empty list hides the pager entirely; the timer is still started and its task keeps
        // the current item at 0.
        if(bannerList.size() == 0) {
            mViewPager.setVisibility(View.GONE);
        } else {
            mViewPager.setVisibility(View.VISIBLE);
        }

        // The old timer is cancelled first; without this two timers would both advance the page
        // and the carousel would skip pages.
        if(timer != null) {
            timer.cancel();
        }

        scheduleTimer();
    }

    /**
     * Advances one page every 3500 ms after a first wait of 3500 ms. The TimerTask runs on the
     * Timer's own thread, so the page change is posted to the UI thread, and the isAdded check
     * stops it touching the activity after the fragment has left.
     */
    void scheduleTimer() {
        if(mViewPager == null || bannerList == null) {
            return;
        }
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // With 3 banners the positions go 0, 1, 2, 0. The last branch catches a
                        // current position past the end, as after the list shrinks; with an empty
                        // list size()-1 is -1, so position 0 also lands there and stays at 0.
                        int currentPosition = mViewPager.getCurrentItem();
                        if(currentPosition == bannerList.size()-1) {
                            mViewPager.setCurrentItem(0);
                        } else if(currentPosition < bannerList.size()-1) {
                            mViewPager.setCurrentItem(currentPosition+1);
                        } else {
                            mViewPager.setCurrentItem(0);
                        }
                    }
                });
            }
        }, 3500, 3500);
    }

    /**
     * Refuses while the automatic background read runs, so a manual read never starts on top of
     * it.
     */
    @OnClick(R.id.refreshEnergyStepBtn)
    void refreshEnergyStepBtnClicked() {
        if(AutomaticReadDataUtils.isReadingAutomaticData) {
            Toast.makeText(getActivity(), "already reading data in background", Toast.LENGTH_SHORT).show();
            return;
        }
        // Manual reads need a connected device that passes checkIfDeviceIsLanrarexS and a firmware
        // version accepted by compareFirmwareVersionsForLanrarex2 against "5.6.48".
        if(ServiceCallbackRegistrar.getInstance().isConnected() && ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS() && Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(getActivity()), "5.6.48")) {
            List<Energy> listEnergy = DatabaseEditor.getInstance(getActivity()).getLastEnergyWithMacAddress(Utilities.getSerialNumber(getActivity()));
            Log.i(TAG, "last energy log with inode value is "+listEnergy);

            // Each inode value defaults to 0 when nothing is stored for the current serial number,
            // and is truncated to an int from the stored value.
            int inodeValueEnergy = 0;
            if(listEnergy != null && listEnergy.size() > 0) {
                inodeValueEnergy = (int)listEnergy.get(0).getInodeValue();
            }

            List<Step> listStep = DatabaseEditor.getInstance(getActivity()).getLastStepWithMacAddress(Utilities.getSerialNumber(getActivity()));
            Log.i(TAG, "last step log with inode value is "+listStep);
            int inodeValueStep = 0;

            if(listStep != null && listStep.size() > 0) {
                inodeValueStep = (int)listStep.get(0).getInodeValue();
            }
            Log.i(TAG, "last inode energy "+listEnergy+"  and step last inode "+inodeValueStep);
            EventBus.getDefault().post(new ShowHideProgressOverlayEvent(true));
            // Reads the log type whose latest stored entry has the larger inode value; ties,
            // including 0 and 0 when nothing is stored, read the step log. Example: energy 12 and
            // step 9 reads the energy log.
            if(inodeValueEnergy > inodeValueStep) {
                ServiceCallbackRegistrar.getInstance().readSleepData(AutomaticReadDataUtils.AutoDataType.ENERGY_LOG);
            } else {
                ServiceCallbackRegistrar.getInstance().readSleepData(AutomaticReadDataUtils.AutoDataType.STEP_LOG);
            }
            // Records the manual read in Firebase Analytics with the stored email as a parameter.
            Bundle analyticsDta = new Bundle();
            analyticsDta.putString("email", Utilities.getEmail(getActivity()));
            FirebaseAnalytics.getInstance(getActivity()).logEvent("Fitness_Dashboard_Manual_Read_Data", analyticsDta);
        } else {
            Toast.makeText(getActivity(), "Feature not supported in current connected Lanrarex", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Flips the stored layout flag and posts OnDashboardUiChange; this fragment's own subscriber
     * then reloads the products and rebuilds both grids for the new layout.
     */
    @OnClick(R.id.interfaceSwitchLayout)
    void interfaceSwitchLayoutClicked() {

        if(Utilities.getIsNewDashBoardUi(getActivity())) {
            Utilities.saveIsNewDashboardUi(getActivity(), false);
        } else {
            Utilities.saveIsNewDashboardUi(getActivity(), true);
        }
        setInterfaceUiText();

        EventBus.getDefault().post(new OnDashboardUiChange());


    }

    /**
     * Both branches first reload the added products from the cache and draw them. They differ in
     * the network refresh: when the list already held items, a refresh runs only if a day has
     * passed since the last sync or a purchase was flagged, and that refresh saves the sync time;
     * otherwise a refresh always runs and does not save it.
     */
    void setMyProducts() {
        if(myProducts.size() >= 1) {
            Log.i(TAG,"in already have products check");
            List<MyProducts> myAllProducts = Utilities.getMyProductList(getActivity());
            myProducts = Utilities.getMyProductsAdded(getActivity(), myAllProducts);

            setProductsInGrid();
            if (checkIfADayHasPassedSinceLastProductsSync() || ProductDetailFragment.hasPurchasedAnyProduct) {
                getMyProducts(true);
            }
        } else {
            Log.i(TAG,"in first time getting local products");
            List<MyProducts> myAllProducts = Utilities.getMyProductList(getActivity());
            myProducts = Utilities.getMyProductsAdded(getActivity(), myAllProducts);
            setProductsInGrid();
            getMyProducts(false);
        }

        setBatteryIcon(new BatteryLifeChangedEvent(Utilities.getLastBatteryLevel(getActivity()), ServiceCallbackRegistrar.getInstance().isConnected()));

    }

    /**
     * Filters myProducts in place for the current layout and binds a new adapter to the main grid.
     * Each call appends another blank tile, so callers reload myProducts from the cache before
     * calling it.
     */
    void setProductsInGrid() {

        if(!isAdded()) {
            return;
        }
        // The blank MyProducts becomes the add tile: ModuleGridAdapter treats the last non-core
        // position as the add button when the user has redeemed, and its id is 0, which no product
        // id constant uses.
        if(Utilities.getHasRedeemed(getActivity())) {
            myProducts.add(new MyProducts());
        }

        // In the new layout the individual sleep, sleep-course, habit, clock and course products
        // are dropped, leaving the grouped products, which setUpCoreGridView then moves into the
        // core grid; the onboarding checklist is rebuilt here as well.
        if (Utilities.getIsNewDashBoardUi(getActivity())) {
            Log.i(TAG, "in new dashboard ui");
            sectionedNewLayoutGrid.setVisibility(View.VISIBLE);
            // The bound stops one short of the end, so the last element is never examined or
            // removed: the trailing add tile, or without one the last product, such as a course
            // just bought, which has no other way in. Removing at i without advancing lets the
            // next element shift into slot i.
            for(int i=0; i< myProducts.size()-1; ) {
                if(myProducts.get(i).getId() == SLEEP_PRODUCT_ID) {
                    myProducts.remove(i);
                } else if(myProducts.get(i).getId() == SLEEP_COURSE_PRODUCT_ID) {
                    myProducts.remove(i);
                } else if(myProducts.get(i).getId() == HABIT_PRODUCT_ID) {
                    myProducts.remove(i);
                } else if(myProducts.get(i).getId() == CLOCK_PRODUCT_ID) {
                    myProducts.remove(i);
                } else if(myProducts.get(i).getId() == COURSE_PRODUCT_ID) {
                    myProducts.remove(i);
                } else {
                    i++;
                }
            }
            setUpCoreGridView();

            setOnboardingTasks();
        } else {
            // In the old layout the grouped sleep and grouped habit products are removed so that
            // only the individual ones appear, and the sectioned core grid is hidden.
            Log.i(TAG, "in old ui");
            sectionedNewLayoutGrid.setVisibility(View.GONE);
            // Every element is examined; the trailing add tile has id 0, so it is never removed.
            for(int i=0; i< myProducts.size(); ) {
                if(myProducts.get(i).getId() == SLEEP_GROUPED_PRODUCT_ID) {
                    myProducts.remove(i);
                } else if(myProducts.get(i).getId() == HABIT_GROUPED_PRODUCT_ID) {
                    myProducts.remove(i);
                } else {
                    i++;
                }
            }
        }

        gridAdapter = new ModuleGridAdapter(getActivity(), myProducts,false);

        gridView.setAdapter(gridAdapter);

        // Cell taps are handled by listeners that getView sets on each cell's own layout; this
        // grid-level listener does nothing.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {


            }
        });
    }

    /**
     * Copies the remote, grouped sleep, grouped habit and grouped routine products into
     * coreProducts and marks each as a core app, so the adapter never treats one of them as the
     * add tile even when it sits last.
     */
    void setUpCoreGridView() {
        coreProducts = new ArrayList<>();
        for(int i=0; i<myProducts.size(); i++) {

            if(myProducts.get(i).getId() == REMOTE_PRODUCT_ID) {
                MyProducts remoteProduct = myProducts.get(i);
                remoteProduct.setCoreApp(true);
                coreProducts.add(remoteProduct);
            } else if(myProducts.get(i).getId() == SLEEP_GROUPED_PRODUCT_ID) {
                MyProducts sleepGroupedProduct = myProducts.get(i);
                sleepGroupedProduct.setCoreApp(true);
                coreProducts.add(sleepGroupedProduct);
            } else if(myProducts.get(i).getId() == HABIT_GROUPED_PRODUCT_ID) {
                MyProducts sleepGroupedProduct = myProducts.get(i);
                sleepGroupedProduct.setCoreApp(true);
                coreProducts.add(sleepGroupedProduct);
            } else if(myProducts.get(i).getId() == ROUTINES_GROUPED_PRODUCT_ID) {
                MyProducts sleepGroupedProduct = myProducts.get(i);
                sleepGroupedProduct.setCoreApp(true);
                coreProducts.add(sleepGroupedProduct);
            }
        }
        Log.i(TAG, "core products size is "+coreProducts.size());

        // When nothing qualifies, myProducts is left as it is and gridCoreAdapter keeps whatever
        // adapter an earlier call created, so the core grid is not rebound.
        if(coreProducts.size() > 0) {
            gridCoreAdapter = new ModuleGridAdapter(getActivity(), coreProducts, true);
            gridViewCoreApps.setAdapter(gridCoreAdapter);

            // The core grid's height is worked out for 2 columns and the main grid's in
            // setModuleList for 3; these numbers must match the column counts of the layouts, or
            // rows are cut off or left empty.
            setGridViewHeightBasedOnChildren(gridViewCoreApps, 2, true);

            //removing core apps from all apps
            for(int i=0; i< myProducts.size(); ) {
                if(myProducts.get(i).getId() == REMOTE_PRODUCT_ID) {
                    myProducts.remove(i);
                } else if(myProducts.get(i).getId() == SLEEP_GROUPED_PRODUCT_ID) {
                    myProducts.remove(i);
                } else if(myProducts.get(i).getId() == HABIT_GROUPED_PRODUCT_ID) {
                    myProducts.remove(i);
                } else if(myProducts.get(i).getId() == ROUTINES_GROUPED_PRODUCT_ID) {
                    myProducts.remove(i);
                } else {
                    i++;
                }
            }
        }
    }

    /**
     * saveCustomMyProductList stores the server list and returns the full list from which the
     * added products are picked. The purchase flag is cleared so setMyProducts stops forcing
     * refreshes, and the sync time is saved only when the caller asks for it.
     */
    void getMyProducts(boolean saveSyncTime) {

        if(!isAdded()) return;
        Log.i(TAG, "going to get products");
        ApiFactory.getInstance().getMyProducts(Utilities.getAuthToken(getActivity()), new Callback<MyProductsResponse>() {
            @Override
            public void success(MyProductsResponse responseMain, Response response) {
                if (!isAdded()) {
                    return;
                }
                Log.i(TAG, "sucess");
                if (responseMain != null) {

                    if (responseMain.getProducts() != null) {
                        // The full list is the input; getMyProductsAdded then keeps only the
                        // products marked as added, which is what the main grid shows.
                        List<MyProducts> myAllProducts = Utilities.saveCustomMyProductList(responseMain.getProducts(), getActivity());
                        myProducts = Utilities.getMyProductsAdded(getActivity(), myAllProducts);
                        ProductDetailFragment.hasPurchasedAnyProduct = false;

                        if (saveSyncTime) {
                            SharedPrefUtils.saveProductsLastSyncTime(getActivity(), Calendar.getInstance().getTimeInMillis());
                        }

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setProductsInGrid();
                            }
                        });
                        // Runs after the rebuild is posted so the remote tile in the new list gets
                        // its battery or scanning image.
                        BatteryLifeChangedEvent event = new BatteryLifeChangedEvent(Utilities.getLastBatteryLevel(getActivity()), ServiceCallbackRegistrar.getInstance().isConnected());
                        setBatteryIcon(event);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.i(TAG, "failure");
            }
        });
    }

    /**
     * Stores the server total and shows it; a failure leaves the shown value and the stored total
     * unchanged.
     */
    void getVoltsStatus() {
        if(!isAdded()) return;
        Log.i(TAG, "going to get volts status");
        ApiFactory.getInstance().getVoltsStatus(Utilities.getAuthToken(getActivity()), new Callback<VoltsStatusResponse>() {
            @Override
            public void success(VoltsStatusResponse responseMain, Response response) {
                if(!isAdded()) return;
                if (responseMain != null) {
                    int volts = responseMain.getTotalVolts();
                    Utilities.saveTotalVolts(getActivity(), volts);
                    totalVolts.setText(""+Utilities.withSuffix(volts));
                }
            }

            @Override
            public void failure(RetrofitError error) { }
        });
    }

    /**
     * Rebuilds moduleList from the cached modules and then rebinds and sizes the main grid and
     * shows either the empty-state layout or the module layout. Which of the two layouts shows is
     * decided by the size of myProducts, not of moduleList.
     */
    void setModuleList() {
        if(!isAdded()) return;

        List<HomeModule> list = Utilities.getHomeModuleList(getActivity());
        if (ServiceCallbackRegistrar.getInstance().isConnected()) {
            ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj().getShockClock();
        }

        // Without a redemption the first DNA module is removed; the break right after the removal
        // also avoids the index shift that removing inside a running loop would cause.
        if(!Utilities.getHasRedeemed(getActivity())) {
            for(int i=0; i< list.size(); i++) {
                if(list.get(i).getType() == HomeModule.ModuleTypes.DNA) {
                    Log.i(TAG, "going to remove DNA");
                    list.remove(i);
                    break;
                }
            }
        }

        // Keeps only modules marked as added; until any device has ever connected, clock, sleep
        // and remote modules are also left out.
        moduleList.clear();
        for(int i=0; i<list.size(); i++) {
            HomeModule module = list.get(i);
            if(list.get(i).getIsAdded()) {
                if(!Utilities.getIsEverAnyLanrarexConnected(getActivity())) {
                    if(module.getType() == HomeModule.ModuleTypes.CLOCK || module.getType() == HomeModule.ModuleTypes.SLEEP
                            || module.getType() == HomeModule.ModuleTypes.REMOTE) {
                    } else {
                        moduleList.add(list.get(i));
                    }
                } else {
                    moduleList.add(list.get(i));
                }
            }

        }

        // A trailing ADD_MODULES entry is appended only when at least one module was kept, so an
        // empty list stays empty.
        if(moduleList.size() > 0) {
            moduleList.add(new HomeModule(R.drawable.home_clock, 0, "", "", true, false, HomeModule.ModuleTypes.ADD_MODULES));
        }
        gridView.setAdapter(gridAdapter);
        setGridViewHeightBasedOnChildren(gridView, 3, false);
        // An empty product list shows the empty-state layout and hides the module layout; any
        // product, even just the add tile, shows the module layout instead.
        if(myProducts.size() == 0) {
            noModuleLayout.setVisibility(View.VISIBLE);
            moduleLayout.setVisibility(View.GONE);
        } else {
            noModuleLayout.setVisibility(View.GONE);
            moduleLayout.setVisibility(View.VISIBLE);
        }

        setBatteryIcon(new BatteryLifeChangedEvent(Utilities.getLastBatteryLevel(getActivity()), ServiceCallbackRegistrar.getInstance().isConnected()));

    }

    /**
     * Sets the grid height to one cell's measured height times the number of rows, rounded up.
     * Only the first cell is measured, so all cells are taken to share its height. A grid with no
     * adapter or no items is left unchanged, and each resize ends by scrolling the page back to
     * the top.
     */
    public void setGridViewHeightBasedOnChildren(GridView gridView, int columns, boolean isCoreGrid) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null || listAdapter.getCount() == 0) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int items = listAdapter.getCount();
        int rows = 0;

        View listItem = listAdapter.getView(0, null, gridView);
        // measure(0, 0) passes MeasureSpec UNSPECIFIED for both width and height, so the cell
        // reports the size its content wants.
        listItem.measure(0, 0);
        totalHeight = listItem.getMeasuredHeight();

        // Example: 7 items in 3 columns gives 7/3 = 2.33, which truncates to 2 and, having a
        // fraction, becomes 3 rows. With no more items than columns, the height stays a single
        // row.
        if (items > columns) {
            float x = 1;

            x = (float) items/columns;

            rows = (int) (x );

            if((x-rows) > 0){
                rows = (int) (x+1);
            }

            Log.i(TAG, "rows are "+rows);

            totalHeight *= rows;
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);


        scrollMain.fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * Routes a tap on a product. Expired products get a dialog that offers the products screen
     * instead. Otherwise the ids with a fixed screen are checked first; the rest open in a browser
     * fragment, an online habit module or a course timeline when their data allows it, then the
     * ids with dedicated screens below, and anything left asks the user to update the app.
     */
    void openModuleScreens(MyProducts product) {

        if (product != null) {
            Log.i(TAG, "product id is "+product.getId());
        }


        // Expiry is checked before any routing, so an expired product opens nothing but this
        // dialog, whose button leads to the products screen.
        if(isModuleExpired(product)) {
            MessageDialog dialog = new MessageDialog(getActivity());
            dialog.setValues(getResources().getString(R.string.product_expired),
                    getResources().getString(R.string.you_need_to_unlock_product), true);
            dialog.setSubmitButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openModules();
                    dialog.dismiss();
                }
            });

            dialog.create();
            dialog.setPositiveBtnText("Open Vault");
            return;
        }

        Log.i(TAG, "going to check product ids in remote click");

        if(product.getId() == BUY_VOLTS_PRODUCT_ID) {
            BuyVoltsDialog dialog = new BuyVoltsDialog(getActivity());
            dialog.create();
        }else if(product.getId() == VIDEO_TESTIMONIAL_PRODUCT_ID) {
            push(new VideoTestimonialFragment(), null);
        } else if(product.getId() == GRATITUDE_PRODUCT_ID) {
            if(Utilities.getHasGratitudeOnboardingShown(getActivity())) {
                push(new GratitudeFragment(), null);
            } else {
                push(new GratitudeOnBoardingFragment(), null);
            }
        } else  if(product.getId() == FIRMWARE_SELECTOR_PRODUCT_ID) {
            push(new FirmwareListFragment(), null);
        } else  if(product.getId() == COACH_PRODUCT_ID) {
            push(new CoachingFragment(), null);
        } else  if(product.getId() == UNLOCKED_PRODUCT_ID) {
            push(new UnlockedFragment(), null);
        } else if(product.getId() == MEET_MANEESH_PRODUCT_ID) {
            push(new ManeeshFragment(), null);
        } else if(product.getId() == SLEEP_GROUPED_PRODUCT_ID) {
            push(new SleepGroupedFragment(), null);
        } else if(product.getId() == HABIT_GROUPED_PRODUCT_ID) {
            push(new HabitGroupedFragment(), null);
        } else if(product.getId() == ROUTINES_GROUPED_PRODUCT_ID) {
            // The grouped routines screen is opened with showDailyTasks set to false.
            Bundle arguments = new Bundle();
            arguments.putBoolean("showDailyTasks", false);
            push(new RoutineGroupedFragment(), arguments);
        } else if(product.getId() == CORONA_PRODUCT_ID) {
            if(SharedPrefUtils.getHasCoronaOnboardingCompleted(getActivity())) {
                startActivity(new Intent(getActivity(), CoronaLanrarexDashboardActivity.class));
                getActivity().overridePendingTransition(R.anim.enter_slide_anim, R.anim.leave_slide_anim);
            } else {
                startActivity(new Intent(getActivity(), LanrarexCoronaOnboardingActivity.class));
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        } else if(product.getId() == LANRAREX_REMINDERS_PRODUCT_ID) {
            Bundle bundle = new Bundle();
            push(new LanrarexReminderFragment(), bundle);
        } else if(product.getId() == EVENING_ROUTINE_ID) {
            Bundle arguments = new Bundle();
            arguments.putBoolean("is_morning_routine", false);
            push(new MorningRoutineFragment(), arguments);
        } else if(product.getId() == COACHES_PRODUCT_ID) {
            // Opens the product URL in an external activity; with no URL the tap does nothing.
            if(product.getProductUrl() != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(product.getProductUrl()));
                startActivity(intent);
            }
        } else if(product.getId() == GROUPED_COACHING_PRODUCT_ID) {
            Bundle arguments = new Bundle();
            push(new GroupCoachingFragment(), arguments);
        } else {
            Log.i(TAG,"product exhibiation mode "+product.getExhibitionMode()+" url "+product.getProductUrl());
            // A webview product needs both the exhibition mode "webview" and a URL; the app name
            // passed along is the product's short name.
            if(product.getExhibitionMode() != null && product.getExhibitionMode().equals("webview")
                    && product.getProductUrl() != null) {
                Log.i(TAG, "inside web condition");
                Bundle arguments = new Bundle();
                arguments.putString("appName", product.getShortName());
                String url = product.getProductUrl();

                // The auth token is appended after a "?", so the lottery product's URL must not
                // carry a query string of its own.
                if (product.getId() == LOTTERY_PRODUCT_ID) {
                    url += "?access_token=" + Utilities.getAuthToken(getActivity());
                }
                arguments.putString("url", url);
                push(new BrowserFragment(), arguments);

                // A tap on this fixed group URL stores the click time, which
                // hasFacebookOpenedToday reads to hide the tile's red dot for the rest of the day.
                if (product.getProductUrl().equals("https://www.facebook.com/groups/772212156222588/")) {
                    Utilities.saveHasFacebookModuleClickTime(Calendar.getInstance().getTimeInMillis(), getActivity());
                }
            } else {
                LocalVariableCourse localVariables = product.getLocalVariables();
                // Both the template and the module path must be present; the path is passed as the
                // url argument of OnlineHabitModuleFragment.
                if (localVariables != null && localVariables.getModuleTemplate() != null && localVariables.getModuleTemplate().equals(MODULE_TEMPLATE_HBAIT)
                        && localVariables.getModulePath() != null) {
                    Bundle arguments = new Bundle();
                    arguments.putString("url", localVariables.getModulePath());
                    Log.i(TAG, "module path is " + localVariables.getModulePath());
                    push(new OnlineHabitModuleFragment(), arguments);
                } else {
                    Log.i(TAG, "going to check for course in remote click");
                    // Local type is compared ignoring case, and a course id of 0 counts as no
                    // course, so such a product falls through to the id checks below.
                    if (product.getLocalType() != null && product.getLocalType().toLowerCase().equals("course")
                            && product.getLocalVariables() != null && product.getLocalVariables().getCourseId() != 0) {
                        Bundle bundle = new Bundle();
                        Log.i(TAG,"course id "+product.getLocalVariables().getCourseId()+" course title "+product.getShortName()+" cat id "+product.getLocalVariables().getHabitCategoryId());
                        bundle.putInt("course_id", product.getLocalVariables().getCourseId());
                        bundle.putString("course_title", product.getShortName());
                        bundle.putInt("habit_category_id", product.getLocalVariables().getHabitCategoryId());

                        push(new TimelineFragment(), bundle);
                    } else {
                        Log.i(TAG, "going to check last product ids in remote click");
                        // These ids are reached only when none of the branches above matched,
                        // including the course branch, so a course product with a course id is
                        // handled there and not by openCourseScreen.
                        if (product.getId() == REMOTE_PRODUCT_ID) {
                            openCloseRemote();
                        } else if (product.getId() == HABIT_PRODUCT_ID) {
                            openHabitScreen();
                        } else if (product.getId() == SLEEP_PRODUCT_ID) {
                            openSleepScreen();
                        } else if (product.getId() == CLOCK_PRODUCT_ID) {
                            openClockScreen();
                        } else if (product.getId() == COURSE_PRODUCT_ID) {
                            openCourseScreen(product);
                        } else if (product.getId() == DNA_PRODUCT_ID) {
                            openDNAScreen();
                        } else {
                            showUpdateAppDialog();
                        }
                    }
                }
            }
        }

    }

    /**
     * Expired only when a purchase exists, its mode is anything other than "buy", and its
     * validUntil string parses to a moment before now. A bought product, or one without a
     * purchase, mode or end date, never expires. Example: a non-buy mode with validUntil set to
     * yesterday is expired and drawn at half opacity.
     */
    boolean isModuleExpired(MyProducts product) {
        if(product.getPurchase() != null && product.getPurchase().getMode() != null && !product.getPurchase().getMode().equals("buy")
                && product.getPurchase().getValidUntil() != null && Utilities.getDateForHabitGoalString(product.getPurchase().getValidUntil()).getTime().before(new Date())) {
            return true;
        } else {
            return false;
        }
    }

    void openBrowser(String url) {
        if(url != null) {
            if (!url.contains("http://") && !url.contains("https://")) {
                url = "http://" + url;
            }

            Bundle arguments = new Bundle();
            arguments.putString("url", url);

            // URLs that contain the literal checked here open in the in-app
            // FullScreenBrowserFragment; every other URL goes to an external ACTION_VIEW activity.
            if (url != null && url.contains("typeform")) {
                push(new FullScreenBrowserFragment(), arguments);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        }
    }

    void openDNAScreen() {
        push(new DnaFragment(), null);


    }

    void openClockScreen() {
        push(new AlarmFragment(), null);
    }

    /**
     * For a course product, uses its course and habit category ids with the fixed title "Course".
     * Any other input, including the null the onboarding list passes, falls back to course 7 in
     * category 9 titled "Intro Course".
     */
    void openCourseScreen(MyProducts product) {
        if(product != null && product.getLocalType() != null && product.getLocalType().toLowerCase().equals("course")
                && product.getLocalVariables() != null) {
            Log.i(TAG,"local type "+product.getLocalType()+"  localize "+product.getLocalVariables());
            Bundle bundle = new Bundle();
            bundle.putInt("course_id", product.getLocalVariables().getCourseId());
            bundle.putString("course_title", "Course");
            bundle.putInt("habit_category_id", product.getLocalVariables().getHabitCategoryId());

            push(new TimelineFragment(), bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("course_id", 7);
            bundle.putString("course_title", "Intro Course");
            bundle.putInt("habit_category_id", 9);
            push(new TimelineFragment(), bundle);
        }
    }

    @OnClick(R.id.bugsReportAction)
    void openBugDialog() {
        openBugReportDialog();
    }

    @OnClick(R.id.addButton)
    void openModules() {
        push(new ProductsFragment(), null);
    }

    /**
     * Taps act only while the banner shows the hand-detection text; the low-battery, firmware and
     * pairing texts do nothing when tapped.
     */
    @OnClick(R.id.connectionWarning)
    void setConnectionWarning() {
        if(connectionWarning.getText().toString().equals(getString(R.string.hand_detection_red_banner_text))) {
            HandDetectionInfoDialog dialog= new HandDetectionInfoDialog(getActivity());
            dialog.create();
        }
    }


    /**
     * Works out a battery drawable, puts it on the remote tile in both lists, and then sets the
     * warning banner's text and background. It never changes the banner's visibility;
     * showHideConnectionWarning shows and hides it.
     */
    private void setBatteryIcon(BatteryLifeChangedEvent event) {

        if(!isAdded()) return;
        // Bands: 0–9 picks the 0 icon, 10–19 the 20 icon, 20–39 the 40 icon, 40–59 the 60 icon,
        // 60–79 the 80 icon and 80–100 the 100 icon, so 35 picks the 40 icon. While disconnected a
        // separate icon is used whatever the level.
        int life = 0;
        int drawable = 0;
        if (ServiceCallbackRegistrar.getInstance().isConnected()) {

            life = event.life;
            // For devices that pass checkIfDeviceIsLanrarexS with firmware accepted by
            // checkLanrarex2Firmware8Or9, the reported level is replaced by 0, which shows the empty
            // icon.
            if(ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()
                    && Utilities.checkLanrarex2Firmware8Or9(Utilities.getFirmwareVersion(getActivity()))) {
                life = 0;
            }
            // -1 picks the disconnected icon; any other value outside 0–100 leaves drawable as 0.
            if(life == -1) {
                drawable = R.drawable.device_disconnected_large;
            }

            Log.i(TAG, "battery in home is " + life);
            if (life >= 0 && life < 10) {
                drawable = R.drawable.device_0_perc_large;
            } else if (life >= 10 && life < 20) {
                drawable = R.drawable.device_20_perc_large;

            } else if (life >= 20 && life < 40) {
                drawable = R.drawable.device_40_perc_large;
            } else if (life >= 40 && life < 60) {
                drawable = R.drawable.device_60_perc_large;
            } else if (life >= 60 && life < 80) {
                drawable = R.drawable.device_80_perc_large;
            } else if (life >= 80 && life <= 100) {
                drawable = R.drawable.device_100_perc_large;
            }
        } else {
            drawable = R.drawable.device_disconnected_new_large;
        }


        // The remote tile is patched only once gridAdapter exists, that is after setProductsInGrid
        // has run at least once.
        if(myProducts != null) {
            if(gridAdapter != null) {
                boolean isScanning = false;
                if (BluetoothLeService.isBackgroundScanning) {
                    // Scanning is shown only while background scanning runs and a backup device
                    // address is stored; an empty address means there is no device to reconnect
                    // to.
                    if (Utilities.readDeviceBackupAddress(getActivity()).equals("")) {
                        isScanning = false;
                    } else {
                        isScanning = true;
                    }
                }

                for (int i = 0; i < myProducts.size(); i++) {
                    if (myProducts.get(i).getId() == REMOTE_PRODUCT_ID) {
                        myProducts.get(i).setRemoteImage(isScanning ? R.drawable.scanning_anim_drawable : drawable);
                        myProducts.get(i).setIsScanning(isScanning);
                        break;
                    }
                }

                // The core remote tile also stores the battery level, or 0 while scanning, and the
                // adapter shows no percent text for 0.
                if(coreProducts != null) {
                    for (int i = 0; i < coreProducts.size(); i++) {
                        if (coreProducts.get(i).getId() == REMOTE_PRODUCT_ID) {
                            Log.i(TAG, "going to change remote icon");
                            coreProducts.get(i).setRemoteImage(isScanning ? R.drawable.scanning_anim_drawable : drawable);
                            coreProducts.get(i).setBatteryValue(isScanning ? 0 : life);
                            coreProducts.get(i).setIsScanning(isScanning);
                            break;
                        }
                    }
                }

                // EventBus delivers events on the posting thread by default, and this method is
                // reached from such handlers, so the redraw is posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gridAdapter.notifyDataSetChanged();
                        notifyCoreAdapter();
                    }
                });
            }
        }

        // Levels 0 to 30 set the low-battery text; the firmware check after it can then override
        // that text, so the firmware message wins when both apply.
        if(ServiceCallbackRegistrar.getInstance().isConnected()) {
            int batteryVal = Utilities.getLastBatteryLevel(getActivity());


            if(batteryVal == 0 || (batteryVal >= 1 && batteryVal <= 30)) {
                connectionWarning.setBackgroundResource(R.drawable.remote_disconnected_bg);
                connectionWarning.setText(R.string.low_battery_please_charge);
            }
            String currFirmwareVersion = Utilities.getFirmwareVersion(getActivity());
            String serverFirmwareVersion = Utilities.getServerFirmwareVersion(getActivity());

            Log.i(TAG, "current "+currFirmwareVersion+"  server "+serverFirmwareVersion);
            // The firmware text is set only when both versions are known (neither empty, nor the
            // stored string "null") and compareFirmwareVersions returns false for the current
            // version against the server version.
            if (!currFirmwareVersion.isEmpty() && !serverFirmwareVersion.toLowerCase().equals("null")
                    && !serverFirmwareVersion.isEmpty() && !Utilities.compareFirmwareVersions(currFirmwareVersion, serverFirmwareVersion)) {

                connectionWarning.setBackgroundResource(R.drawable.remote_disconnected_bg);
                connectionWarning.setText(R.string.update_firmware_text);
            }

        } else {
            // While disconnected the banner text always becomes the tap-to-pair message.
            connectionWarning.setBackgroundResource(R.drawable.remote_disconnected_bg);
            connectionWarning.setText(R.string.disconnected_tap_to_pair);
        }
    }



    /**
     * Bound by a literal resource id; the host activity must implement FragmentHostInterface,
     * otherwise the cast throws ClassCastException.
     */
    @OnClick(2131298463)
    void openCloseRemote() {
        ((FragmentHostInterface)getActivity()).showHideRemote();
    }

    /**
     * Bound by a literal resource id; logs the chat event in Firebase Analytics and opens the chat
     * through UtilitiesV3 with requireActivity(), which throws if the fragment is detached.
     */
    @OnClick(2131296730)
    void openChat() {
        FirebaseAnalytics.getInstance(getActivity()).logEvent("ChatWithHabitExperts_NewMessage", null);
        UtilitiesV3.openReAmazeChat(requireActivity());
    }



    /**
     * Undoes the registrations made in onCreateView. The drawables of the view tree are unbound
     * and v is dropped to release the tree.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "home on destroy");
        EventBus.getDefault().unregister(this);
        BluetoothLeService.setStepsCountInterface(null);

        Utilities.unbindDrawables(v);

        v = null;
        // System.gc() only asks the VM to collect garbage; the runtime may ignore it.
        System.gc();

    }


    /**
     * Applies the same remote-tile change as setBatteryIcon's scanning case, but without checking
     * the scanning state or the backup address.
     */
    void updateScanningAnimation() {
        if (myProducts != null) {
            if (gridAdapter != null) {
                for (int i = 0; i < myProducts.size(); i++) {
                    if (myProducts.get(i).getId() == REMOTE_PRODUCT_ID) {
                        myProducts.get(i).setRemoteImage(R.drawable.scanning_anim_drawable);
                        myProducts.get(i).setIsScanning(true);
                        break;
                    }
                }

                if(coreProducts != null) {
                    for (int i = 0; i < coreProducts.size(); i++) {
                        if (coreProducts.get(i).getId() == REMOTE_PRODUCT_ID) {
                            Log.i(TAG, "going to change remote icon");
                            coreProducts.get(i).setRemoteImage(R.drawable.scanning_anim_drawable);
                            coreProducts.get(i).setBatteryValue(0);
                            coreProducts.get(i).setIsScanning(true);
                            break;
                        }
                    }
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gridAdapter.notifyDataSetChanged();
                        notifyCoreAdapter();
                    }
                });
            }
        }
    }


    /**
     * Pushes whatever fragment the event carries, without arguments.
     */
    @Subscribe
    public void OnOpenModuleEvent(OpenModuleEvent event) {

        if(!isAdded()) return;
        push(event.getFragment(), null);
    }

    /**
     * Redraws the battery icon, which is where the scanning flag is read; the scanning value
     * carried by the event is only logged.
     */
    @Subscribe
    public void OnScanningForDevicesEvent(OnScanningForDevicesEvent event) {

        if(!isAdded()) return;
        setBatteryIcon(new BatteryLifeChangedEvent(Utilities.getLastBatteryLevel(getActivity()), ServiceCallbackRegistrar.getInstance().isConnected()));
        if (event.isScanning()) {
            Log.i(TAG, "started scanning");


        } else {
            Log.i(TAG, "finished scanning");
        }
    }

    /**
     * Reloads the products from the cache before filtering, because the earlier in-place filtering
     * for the other layout removed products this layout needs.
     */
    @Subscribe
    public void onDashboardUiChange(OnDashboardUiChange event) {

        if(!isAdded()) return;

        List<MyProducts> myAllProducts = Utilities.getMyProductList(getActivity());
        myProducts = Utilities.getMyProductsAdded(getActivity(), myAllProducts);

        setProductsInGrid();
        setModuleList();
        setBatteryIcon(new BatteryLifeChangedEvent(Utilities.getLastBatteryLevel(getActivity()), ServiceCallbackRegistrar.getInstance().isConnected()));
    }

    /**
     * Auto-advance pauses while the remote is open and restarts with a fresh timer when it closes.
     */
    @Subscribe
    public void onRemoteOpenClose(OnRemoteOpenClose event) {
        if(!isAdded()) return;

        if(event.isClose) {
            timer.cancel();
            scheduleTimer();
        } else {
            timer.cancel();
        }
    }


    /**
     * Redemption affects the volts balance and whether the add tile is appended, so both are
     * refreshed.
     */
    @Subscribe
    public void onRedeemEvent(OnRedeemEvent event) {
        if(!isAdded()) return;

        getVoltsStatus();
        setMyProducts();
    }

    @Subscribe
    public void onRefreshVolts(RefreshVoltsEvent event) {
        if(!isAdded()) return;

        Log.i(TAG, "on refresh volts called");
        getVoltsStatus();

    }


    /**
     * Waits 1000 ms before pushing the habit dashboard, and the Handler is bound to the looper of
     * the thread that runs this handler.
     */
    @Subscribe
    public void onHabitOnBoardingCompleteEvent(OnHabitOnBCompleteForHomeEvent event) {
        if(!isAdded()) return;

        Log.i(TAG, "in home going to open habit screen");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                push(new FragmentDashboard(), null);
            }
        }, 1000);

    }

    /**
     * A purchase refreshes the products without saving the sync time, so the daily sync check
     * still runs on its own schedule.
     */
    @Subscribe
    public void onItemPurchaseSuccessEvent(OnItemPurchaseSuccessEvent event) {
        if(!isAdded()) return;

        getMyProducts(false);

    }


    @Subscribe
    public void onSleepOnBoardingCompleteEvent(OnSleepOnBCompleteForHomeEvent event) {
        if(!isAdded()) return;

        Log.i(TAG, "in home going to open habit screen");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                push(new SleepFragment(), null);
            }
        }, 1000);
    }

    /**
     * When the list was empty before this event and holds modules after the rebuild, a one-time
     * tip about long-press editing is shown; any later change only rebuilds.
     */
    @Subscribe
    public void OnModulesChangeEvent(ModuleChangeEvent event) {
        if(!isAdded()) return;

        Log.i(TAG, "on module change event");
        if(moduleList.size() == 0) {
            setModuleList();
            if(moduleList.size() > 0) {
                new AlertDialog.Builder(getActivity()).setTitle("You added modules").setMessage(R.string.long_press_to_edit_remove_module)
                        .setPositiveButton(R.string.ok_string, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();

            }
        } else {
            setModuleList();
        }

    }




    /**
     * Battery events are handled only while the fragment is attached; setBatteryIcon makes the
     * same check.
     */
    @Subscribe
    public void onBatteryLifeChangedEvent(BatteryLifeChangedEvent event) {
        if(!isAdded()) return;

        setBatteryIcon(event);
    }

    @Subscribe
    public void onDisableSleepTrackingRequested(DisableSleepTrackingRequestedEvent event) {
        disableSleepTracking();
    }


    /**
     * The in-app onboarding opens only when it has never been shown and no current habit is stored
     * (id 0); otherwise the habit dashboard opens.
     */
    void openHabitScreen() {
        FirebaseAnalytics.getInstance(getActivity()).logEvent("Home_HabitClick", null);
        if(!Utilities.getHasHabitInAppOBShown(getActivity()) && Utilities.getCurrentHabitId(getActivity()) == 0) {
            Intent intent = new Intent(getActivity(), OnBoardingInsideAppActivity.class);
            intent.putExtra("to_do_extra", "add_habit");
            intent.putExtra("is_in_app_onboarding", true);
            startActivity(intent);
        } else  {
            push(new FragmentDashboard(), null);
        }
    }

    /**
     * The sleep onboarding activity opens until it has been shown once; after that the tap goes
     * straight to SleepFragment.
     */
    void openSleepScreen() {
        FirebaseAnalytics.getInstance(getActivity()).logEvent("Home_SleepClick", null);

        if(!Utilities.getHasSleepInAppOBShown(getActivity())) {
            Intent sleepOBIntent = new Intent(getActivity(), SleepOnboardingViewPagerActivity.class);
            startActivity(sleepOBIntent);
        } else  {
            push(new SleepFragment(), null);
        }

    }

    /**
     * The dialog is kept in a field so onActivityResult can add the picked photo to it; the submit
     * listener only writes to the log.
     */
    void openBugReportDialog() {

        bugsReportDialog = new BugsReportDialog(getActivity());
        bugsReportDialog.setSubmitButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "okay btn listener");
            }
        });


        bugsReportDialog.setAddPhotoButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "picture btn listener");
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(photoPickerIntent, GALLERY_REQUEST);
            }
        });

        bugsReportDialog.create();

    }

    /**
     * Returns false and does nothing while MainActivity's static progress dialog is showing.
     * Otherwise it shows this fragment's progress dialog, sets MainActivity's reading flag and
     * asks the service to disable tracking; onReadingSleepTrackingData later clears the flag and
     * dismisses the dialog, and onPercentageUpdate changes its text.
     */
    boolean disableSleepTracking() {
        if(MainActivity.pd != null && MainActivity.pd.isDialogShowing()){
            return false;
        }
        FirebaseAnalytics.getInstance(getActivity()).logEvent("Home_Sleep_Sleep_Reading_Sleep_Data", null);
        Log.i(TAG, "disabled sleep tracking");
        pd = new ProgressDialogBuilder(getActivity());
        pd.setTitle(R.string.reading_sleep_data);
        pd.create(true).show();
        MainActivity.isReadingSleepTrackingData=true;
        ServiceCallbackRegistrar.getInstance().disableSleepTracking();

        return true;
    }

    /**
     * Tapping the volts row opens VoltsFragment, which is only reachable here while the row is
     * visible, that is after a redemption.
     */
    @OnClick(R.id.totalVoltsLayout)
    void totalVoltsLayoutClicked() {
        push(new VoltsFragment(), null);
    }


    // 0 = disconnected, 3 = connecting, 5 = ready
    @Override
    public void onServiceStateChanged(final int newState) {

        if(!isAdded()) return;

        // Runs on the UI thread because the cases touch views. A disconnect also checks the
        // fitness card again, ready only rebuilds the module list, and every other state is only
        // logged or ignored.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                switch (newState) {
                    case 0:
                        Log.i(TAG, "in disconnected");
                        checkAndShowStepEnergyCard();
                        setModuleList();
                        break;
                    case 3:
                        Log.i(TAG, "connecting");
                        break;
                    case 5:
                        Log.i(TAG,"ready in dashboard activity");
                        setModuleList();
                        break;
                }
            }
        });
    }

    @Override
    public void onEnableSleepTrackingResult(boolean isSuccess) {
        Log.i(TAG, "on enable sleep tracking result, dashborad");

    }

    @Override
    public void onReadingSleepTrackingData(final boolean isSuccess, final boolean haveFullDay) {
        Log.i(TAG, "on enable sleep tracking result, dashborad");
        // The static flag is cleared before the isAdded guard so it is reset even after the
        // fragment has left.
        MainActivity.isReadingSleepTrackingData=false;

        if(!isAdded()) return;
        if(pd!=null)
            pd.dismissDiaalog();
    }


    @Override
    public void onReadingZapLogData(boolean isSuccess, boolean isNewData){
        Log.i(TAG, "in on read zap log adata");
        if(!isAdded()) return;
    }

    /**
     * After the service finishes reading, the modules and the step and energy card are rebuilt
     * from the newly stored data.
     */
    @Override
    public void onDoneReading() {
        Log.i(TAG, "on done reading");
        if(!isAdded()) return;
        setModuleList();
        checkAndShowOtaScreen();
        checkAndShowStepEnergyCard();
    }

    /**
     * One exact message, compared character for character, changes the dialog title; every other
     * message is ignored and only the value is shown as a percentage, so 40 becomes "40%". Nothing
     * happens unless this fragment's dialog is showing.
     */
    @Override
    public void onPercentageUpdate(final int value, String message) {
        if(!isAdded()) return;

        if(pd != null && pd.isDialogShowing()) {
            if(message.equals("Please be patient.Processing may take upto 2 minutes")) {
                pd.setTitle("Processing Data");
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.setPercentage(value + "%", 0);
                    }
                });
            }
        }
    }

    /**
     * The only subscriber here that asks for ThreadMode.MAIN, so it runs on the main thread
     * whatever thread posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoltsEarnedEvent(OnVoltsEarnedEvent event) {
        if(!isAdded()) return;

        if(event != null) {
            getVoltsStatus();
        }
    }


    @Override
    public void onAlarmStateChanged(int count, int hour, int minute, int flags, byte[] alarmName) {

    }

    @Override
    public void onFailure(String message) {

    }

    @Override
    public void progressBarIndicator(boolean isReading, String readingType) {

    }

    @Override
    public void onSuccess() {

    }

    /**
     * Banner pages. getItemPosition returns POSITION_NONE, so every page is recreated whenever the
     * adapter is notified. destroyItem casts the page to RelativeLayout and isViewFromObject does
     * the same, so the root of home_banner_list_item must be a RelativeLayout.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        Context context;
        LayoutInflater inflater;
        List<Banner> data;
        ImageView image;


        public ViewPagerAdapter(Context context, List<Banner> bannerData) {
            this.context = context;
            this.data = bannerData;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            return v == ((RelativeLayout) o);
        }

        public void revolveImage(float positionOffset){
            if(image != null) {
                image.setRotation(positionOffset * 360);
            }
        }

        /**
         * The page is inflated without attaching it to the container and then added at index 0;
         * the returned root is the key the pager passes back to isViewFromObject and destroyItem.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.home_banner_list_item, container,
                    false);
            final Banner banner = data.get(position);

            RelativeLayout mainLayout = (RelativeLayout) itemView.findViewById(R.id.main);
            RoundedImageView backgroundColor = (RoundedImageView) itemView.findViewById(R.id.backgroundColor);
            RoundedImageView backgroundImage = (RoundedImageView) itemView.findViewById(R.id.backgroundImage);
            LatoRegularTextView summaryText = (LatoRegularTextView) itemView.findViewById(R.id.summary);
            LatoHeavyTextView title = (LatoHeavyTextView) itemView.findViewById(R.id.title);
            RelativeLayout moreLayout = (RelativeLayout) itemView.findViewById(R.id.moreLayout);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse; a
            // null color falls back to black.
            if(banner.getBackgroundColor() != null) {
                backgroundColor.setColorFilter(Color.parseColor(banner.getBackgroundColor()), PorterDuff.Mode.SRC_ATOP);
            } else {
                backgroundColor.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
            }

            // The "more" indicator shows only when the banner has a non-empty URL and a nonzero
            // store item id.
            if(banner.getUrl() != null && !banner.getUrl().isEmpty() && banner.getStoreItemId() != 0) {
                moreLayout.setVisibility(View.VISIBLE);
            } else {
                moreLayout.setVisibility(View.GONE);
            }



            // With no image URL, Picasso is not called and the image view keeps whatever its
            // layout shows.
            if(banner.getBackgroundImage() != null) {
                Picasso.with(context).load(banner.getBackgroundImage()).into(backgroundImage);
            }

            title.setText(banner.getTitle());

            summaryText.setText(banner.getText());



            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    openModuleFromBanner(banner);
                }
            });
            ((ViewPager) container).addView(itemView, 0);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((RelativeLayout) object);

        }

        /**
         * POSITION_NONE makes the pager throw away and recreate pages on a data change instead of
         * reusing them.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Looks for an added product whose id equals the banner's store item id, or one whose children
     * include that id, in which case the parent opens.
     */
    void openModuleFromBanner(Banner banner) {

        MyProducts product = null;

        // A child match breaks only the inner loop, so the outer loop keeps going and a later
        // direct or child match replaces the product found.
        for(int i=0; i<myProducts.size(); i++) {
            MyProducts appProduct = myProducts.get(i);

            if(banner.getStoreItemId() == appProduct.getId()) {
                product = appProduct;
                break;
            } else {
                if(appProduct.getChildren() != null) {

                    for(int j=0; j<appProduct.getChildren().size(); j++) {

                        if(banner.getStoreItemId() == appProduct.getChildren().get(j).getId()) {
                            product = appProduct;
                            break;
                        }
                    }
                }
            }

        }

        // The blank add tile has id 0, so a match on it is rejected here and the banner's URL, if
        // it has one, opens instead.
        if(product != null && product.getId() != 0) {
            Log.i(TAG, "product is "+product.getShortName());
            openModuleScreens(product);
        } else {
            Log.i(TAG,"product is null");
            if(banner.getUrl() != null && !banner.getUrl().isEmpty()) {
                openBrowser(banner.getUrl());
            }
        }

    }

    /**
     * The constructor flag showSmallerView is stored as bigViewAdapter and, when true, selects the
     * big item layout; only setUpCoreGridView passes true. getItem and getItemId return
     * placeholders because the grid does not rely on them.
     */
    public class ModuleGridAdapter extends BaseAdapter
    {
        private Context context;
        private final List<MyProducts> data;
        boolean bigViewAdapter;
        public ModuleGridAdapter(Context context, List<MyProducts> data, boolean showSmallerView)
        {
            this.context = context;
            this.data = data;
            bigViewAdapter = showSmallerView;

        }

        @Override
        public long getItemId(int arg0)
        {
            return 0;
        }

        @Override
        public Object getItem(int arg0)
        {
            return null;
        }

        @Override
        public int getCount()
        {
            return data.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {

            // Recycled cells keep the listeners and visibility of their previous position, so
            // everything below is set again on each call to keep a reused cell from showing stale
            // state.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View gridView;

            if (convertView == null) {

                gridView = new View(context);

                if(!bigViewAdapter) {
                    gridView = inflater.inflate(R.layout.module_grid_item_view, null);

                } else {
                    gridView = inflater.inflate(R.layout.module_grid_big_item_view, null);
                }


            } else {
                gridView = convertView;
            }

            final MyProducts product = data.get(position);

            final RelativeLayout mainLayout = (RelativeLayout) gridView.findViewById(R.id.mainView);



            final RoundRectCornerImageView backgroundImage = (RoundRectCornerImageView) gridView.findViewById(R.id.roundedImageView);

            ImageView deleteLayout = (ImageView) gridView.findViewById(R.id.delete);
            RelativeLayout longPressBtn = (RelativeLayout) gridView.findViewById(R.id.bg_touchArea);
            LatoMediumTextView text = (LatoMediumTextView) gridView.findViewById(R.id.text);
            LatoHeavyTextView addButtonText = (LatoHeavyTextView) gridView.findViewById(R.id.textAdd);
            LatoMediumTextView batteryValueTxt = (LatoMediumTextView) gridView.findViewById(R.id.batteryText);
            ImageView img = (ImageView) gridView.findViewById(R.id.img);
            ImageView redDot = (ImageView) gridView.findViewById(R.id.redDot);

            RelativeLayout addBtnLayout = (RelativeLayout) gridView.findViewById(R.id.addBtn);

            // A tap on the touch area outside the tile leaves edit mode in both grids.
            longPressBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    areModulesInEditMode = false;
                    gridAdapter.notifyDataSetChanged();
                    notifyCoreAdapter();
                }
            });

            // Without a redemption the long press is consumed (true) and does nothing. After
            // entering edit mode it returns false, so the view also performs a click when the
            // finger lifts; the timestamp check in the click listener ignores that click.
            mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(!Utilities.getHasRedeemed(getActivity())) {
                        return true;
                    }
                    lastModuleTouchTime = Calendar.getInstance().getTimeInMillis();

                    areModulesInEditMode = true;
                    gridAdapter.notifyDataSetChanged();
                    notifyCoreAdapter();
                    return false;
                }
            });

            // The listener captures this position and product, and it is replaced on every bind,
            // so a recycled cell acts for the product it now shows.
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        if (!areModulesInEditMode) {


                            // Outside edit mode the last non-core cell opens the products screen
                            // for redeemed users; every other cell opens its product.
                            if (position == data.size() - 1 && Utilities.getHasRedeemed(context) && !product.isCoreApp()) {
                                    openModules();

                            } else {
                                openModuleScreens(product);

                            }
                        } else {

                            // A click between 1 and 1000 ms after the long press counts as its
                            // release and keeps edit mode; a later click, or one with a zero or
                            // negative duration, leaves it.
                            long duration = Calendar.getInstance().getTimeInMillis() - lastModuleTouchTime;
                            Log.i(TAG, "duration is " + duration);

                            if (duration <= 1000 && duration > 0) {
                                Log.i(TAG, "quickly released finger");
                            } else {
                                areModulesInEditMode = false;
                                gridAdapter.notifyDataSetChanged();
                                notifyCoreAdapter();
                            }


                        }
                    }
            });

            // In edit mode every cell except the add tile shows the shaking delete badge,
            // including core cells even when they sit last.
            if (areModulesInEditMode)
            {
                if(position == data.size()-1 && !product.isCoreApp()){
                    deleteLayout.setVisibility(View.GONE);
                }else {
                    deleteLayout.setVisibility(View.VISIBLE);
                }
                final Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.module_shake);
                deleteLayout.startAnimation(myAnim);
            } else {
                deleteLayout.clearAnimation();
                deleteLayout.setVisibility(View.GONE);

            }

            // After confirmation the product is marked as not added in the full cached list, the
            // list is saved, myProducts is reloaded and the grid is rebuilt. Only the first entry
            // with a matching id is changed.
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(getActivity()).setTitle("Remove Module").setMessage("Are you sure you want to remove this module?")
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            Log.i(TAG,"my products size before is "+myProducts.size());
                            List<MyProducts> myAllProducts = Utilities.getMyProductList(getActivity());

                            for(int i=0; i<myAllProducts.size(); i++) {
                                MyProducts productObj = myAllProducts.get(i);
                                if(productObj.getId() == product.getId()) {
                                    Log.i(TAG,"going to set is addded as false of id"+productObj.getShortName());
                                    myAllProducts.get(i).setIsAdded(false);
                                    break;
                                }
                            }

                            // The full list is saved before myProducts is reloaded from it, so the
                            // removal outlives the app restart and the reload already leaves the
                            // product out.
                            Utilities.saveMyProductList(getActivity(), myAllProducts);
                            myProducts = Utilities.getMyProductsAdded(getActivity(), myAllProducts);

                            Log.i(TAG, "my products size aafter is "+myProducts.size());
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setProductsInGrid();
                                }
                            });
                            areModulesInEditMode = false;
                            gridAdapter.notifyDataSetChanged();
                            notifyCoreAdapter();

                            BatteryLifeChangedEvent event = new BatteryLifeChangedEvent(Utilities.getLastBatteryLevel(getActivity()), ServiceCallbackRegistrar.getInstance().isConnected());
                            setBatteryIcon(event);



                        }
                    }).show();

                }
            });

            // The red dot marks the fixed group webview tile until it has been opened today; every
            // other tile hides it.
            if(product.getExhibitionMode() != null && product.getExhibitionMode().equals("webview")) {
                if(product.getProductUrl() != null && product.getProductUrl().equals("https://www.facebook.com/groups/772212156222588/")) {

                    if(!hasFacebookOpenedToday()) {
                        redDot.setVisibility(View.VISIBLE);
                    } else {
                        redDot.setVisibility(View.GONE);
                    }
                } else {
                    redDot.setVisibility(View.GONE);
                }
            } else {
                redDot.setVisibility(View.GONE);
            }

            // The add tile shows the add label over a translucent background and hides the product
            // icon; the text view is hidden as well, so the label set on it does not show.
            if(position == data.size()-1 && Utilities.getHasRedeemed(context) && !product.isCoreApp()) {
                addBtnLayout.setVisibility(View.VISIBLE);
                img.setVisibility(View.GONE);
                backgroundImage.setImageResource(R.drawable.white_25_alpha_round_35);
                addButtonText.setVisibility(View.VISIBLE);
                text.setVisibility(View.GONE);
                text.setText(R.string.add_string);

            } else {

                if(isModuleExpired(product)) {
                    mainLayout.setAlpha(0.5f);
                } else {
                    mainLayout.setAlpha(1.0f);
                }

                addButtonText.setVisibility(View.GONE);
                text.setVisibility(View.VISIBLE);
                addBtnLayout.setVisibility(View.GONE);
                img.setVisibility(View.VISIBLE);
                text.setText(""+product.getShortName());
                // The remote tile shows the battery percent from the product, or no text for 0,
                // and draws its icon as the image background.
                if(product.getId() == REMOTE_PRODUCT_ID) {
                        batteryValueTxt.setVisibility(View.VISIBLE);
                        if(product.getBatteryValue() != 0) {
                            batteryValueTxt.setText(product.getBatteryValue() + "%");
                        } else {
                            batteryValueTxt.setText("");
                        }
                    img.setVisibility(View.VISIBLE);
                    text.setTextSize(10f);



                    backgroundImage.setImageResource(R.drawable.module_remote_with_icon);
                    // While scanning, the background set from getRemoteImage must be an
                    // AnimationDrawable, which the scanning drawable set by setBatteryIcon is; any
                    // other drawable would make the cast throw.
                    if(product.isScanning()) {
                        img.setBackgroundResource(product.getRemoteImage());

                        AnimationDrawable frameAnimation =
                                (AnimationDrawable) img.getBackground();
                        frameAnimation.start();
                    } else {
                        img.setBackgroundResource(product.getRemoteImage());
                    }
                } else {
                    batteryValueTxt.setText("");
                    batteryValueTxt.setVisibility(View.GONE);
                    text.setTextSize(12f);
                    img.setVisibility(View.GONE);
                    Picasso.with(context).load(product.getModuleIcon()).placeholder(R.drawable.white_25_alpha_round_35).into(backgroundImage);
                }
            }



            return gridView;
        }
    }




    /**
     * Registers the service callbacks, rebuilds modules and products, starts the warning timer and
     * restarts the banner timer; onPause undoes each of these.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "on resume of home called");
        isHomeShown = true;



        FirebaseAnalytics.getInstance(getActivity()).logEvent("HomeScreen_Visit", null);
        // The service callbacks are added here and removed in onPause, so they reach this fragment
        // only while it is resumed.
        ServiceCallbackRegistrar.getInstance().registerConnectionStateCallback(this);
        ServiceCallbackRegistrar.getInstance().registerPairingCallback(this);
        setModuleList();
        setMyProducts();

        // Every two minutes, after a first wait of the same length: when connected with a stored
        // battery above 20, the banner flashes only if checkMoreThan24HoursPassed reports more
        // than 24 and the time is then saved, so the next flash waits another day. When
        // disconnected or at 20 or below it flashes on every run. Each flash lasts 2400 ms and
        // shows the text setBatteryIcon last set.
        connectionWarningTimer = new Timer();
        connectionWarningTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(!isAdded()) {
                    return;
                }
                if(ServiceCallbackRegistrar.getInstance().isConnected() && Utilities.getLastBatteryLevel(getActivity()) > 20) {

                    if(FragmentDashboard.checkMoreThan24HoursPassed(getActivity())>24) {
                        Utilities.saveLastHabitInfoDisplayTime(getActivity(), Calendar.getInstance().getTimeInMillis());

                        showHideConnectionWarning(true);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showHideConnectionWarning(false);
                            }
                        }, 2400);
                    }
                } else {

                    showHideConnectionWarning(true);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showHideConnectionWarning(false);
                        }
                    }, 2400);

                }
            }
        }, 120000, 120000);

        // Sends a local broadcast with the flag true unless the home layout has been dismissed for
        // good; onPause sends the same broadcast with false.
        if(!Utilities.getIsHomeLayoutDismissedForver(getActivity())) {
            Intent webview = new Intent("show_course_broadcast");
            webview.putExtra("show_course_boolean", true);
            LocalBroadcastManager.getInstance(getActivity())
                    .sendBroadcast(webview);
        }

        checkAndShowStepEnergyCard();

        // onPause cancelled the banner timer, and a cancelled Timer cannot be reused, so a new one
        // is scheduled.
        if(timer != null) {
            timer.cancel();
        }

        scheduleTimer();
    }


    /**
     * True when the current time is after the last sync time plus 24 hours. A stored time of 0,
     * from never having synced, lies decades in the past, so the first check returns true.
     */
    boolean checkIfADayHasPassedSinceLastProductsSync() {

        if(!isAdded()) {
            return false;
        }
        long lastSyncTime = SharedPrefUtils.getProductsLastSyncTime(getActivity());

        Calendar calendarLastSycTime = Calendar.getInstance();
        calendarLastSycTime.setTimeInMillis(lastSyncTime);
        // Example: a last sync at 09:00 makes the check true from 09:00 the next day onward.
        calendarLastSycTime.add(Calendar.HOUR_OF_DAY, 24);

        Date dateLastSycTime = new Date();
        dateLastSycTime.setTime(calendarLastSycTime.getTimeInMillis());

        Log.i(TAG, "last product update date is "+Utilities.getDateTimeInHumanReadableFormat(lastSyncTime));
        if(new Date().after(dateLastSycTime)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * The card shows only after an auto-sleep device has ever connected. When fitness is not
     * unlocked, the energy part is INVISIBLE rather than GONE so it keeps its space in the layout.
     */
    void checkAndShowStepEnergyCard() {
        if(SharedPrefUtils.hasAutoSleepLanrarexEverConnected(getActivity())) {
            Log.i(TAG, "is fitness unlocked "+ SharedPrefUtils.isFitnessUnlocked(getActivity()));
            if(SharedPrefUtils.isFitnessUnlocked(getActivity())) {
                energyMainLayout.setVisibility(View.VISIBLE);
                middleViewFitness.setVisibility(View.VISIBLE);
            } else {
                energyMainLayout.setVisibility(View.INVISIBLE);
                middleViewFitness.setVisibility(View.INVISIBLE);
            }
            stepEnergyCard.setVisibility(View.VISIBLE);

            // The range runs from the midnight given by getMidnightTimeOfDate for today to the
            // same moment one day later, so only today's logs are added up.
            Calendar todayCalendar = Utilities.getMidnightTimeOfDate(Calendar.getInstance());
            Calendar tomorrowCalendar = Calendar.getInstance();
            tomorrowCalendar.setTimeInMillis(todayCalendar.getTimeInMillis());
            tomorrowCalendar.add(Calendar.DAY_OF_MONTH, 1);


            Log.i(TAG, "start date "+Utilities.getDateTimeInHumanReadableFormat(todayCalendar.getTimeInMillis())
            +"  end time "+Utilities.getDateTimeInHumanReadableFormat(tomorrowCalendar.getTimeInMillis()));

            String serialNumber = Utilities.getSerialNumber(getActivity());
            Log.i(TAG, "last serial address "+serialNumber);
            List<Energy> energyList = new ArrayList<>();
            List<Step> stepList = new ArrayList<>();
            // With no stored serial number nothing is queried and both totals stay 0.
            if(serialNumber != null && !serialNumber.isEmpty()) {

                energyList = DatabaseEditor.getInstance(getActivity()).getEnergyLogWithDateBasedOnSerialNumber(todayCalendar.getTimeInMillis(),
                        tomorrowCalendar.getTimeInMillis(), serialNumber);
                stepList = DatabaseEditor.getInstance(getActivity()).getStepLogWithDateBasedOnSerialNumber(todayCalendar.getTimeInMillis(),
                        tomorrowCalendar.getTimeInMillis(), serialNumber);
            }

            Log.i(TAG, "energy logs size  " + energyList.size());
            Log.i(TAG, "step logs size  " + energyList.size());

            double totalStepsCount = 0;

            double totalEnergyCount = 0;

            for (int i = 0; i < energyList.size(); i++) {
                totalEnergyCount = totalEnergyCount + energyList.get(i).getValue();
            }

            for (int i = 0; i < stepList.size(); i++) {
                totalStepsCount = totalStepsCount + stepList.get(i).getStepCount();
            }

            // Live counts from the service replace the stored sums only when the connected device
            // passes the same checks as a manual read and reports a nonzero step count. Energy in
            // both branches is divided by 1000 and truncated, so 1999 shows as 1.
            if(ServiceCallbackRegistrar.getInstance().isConnected() && ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()
                    && Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(getActivity()), "5.6.48")
            && ServiceCallbackRegistrar.getInstance().getLatestStepsCount() != 0) {
                stepCountText.setText(""+(int) ServiceCallbackRegistrar.getInstance().getLatestStepsCount());
                energyValueText.setText(""+(int )(ServiceCallbackRegistrar.getInstance().getLatestEnergyValue() / 1000.0));
            } else  {
                stepCountText.setText(""+((int )totalStepsCount));
                energyValueText.setText(""+(int )(totalEnergyCount / 1000.0));
            }



        } else {
            stepEnergyCard.setVisibility(View.GONE);
        }
    }

    /**
     * Passes empty text, which keeps whatever text the banner already has.
     */
    void showHideConnectionWarning(boolean isVisible) {
        showHideConnectionWarning(isVisible, "");
    }

    /**
     * Empty text keeps the current banner text, which is usually the one setBatteryIcon set.
     */
    void showHideConnectionWarning(final boolean isVisible, String text) {
        if(!isAdded()) {
            return;
        }

        if(!text.isEmpty()) {
            connectionWarning.setText(text);
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                // Hiding sets GONE only when the slide-up animation ends, so the banner stays
                // visible while it fades; showing sets VISIBLE at once while it slides in.
                if(!isVisible) {
                    Animation slide_up = AnimationUtils.loadAnimation(getActivity(),
                            R.anim.slide_up_fade_out);
                    connectionWarning.startAnimation(slide_up);
                    slide_up.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            connectionWarning.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                } else {
                    Animation slide_down = AnimationUtils.loadAnimation(getActivity(),
                            R.anim.slide_down_fade_in);
                    connectionWarning.startAnimation(slide_down);


                    connectionWarning.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "on pause called");
        isHomeShown = false;

        // Mirrors onResume: the callbacks are removed, both timers stopped and the broadcast sent
        // with false.
        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);
        ServiceCallbackRegistrar.getInstance().removePairingCallback(this);

        if(connectionWarningTimer != null) {
            connectionWarningTimer.cancel();
        }

        if(!Utilities.getIsHomeLayoutDismissedForver(getActivity())) {
            Intent webview = new Intent("show_course_broadcast");
            webview.putExtra("show_course_boolean", false);
            LocalBroadcastManager.getInstance(getActivity())
                    .sendBroadcast(webview);
        }

        // timer is never null here because the field starts with a Timer and scheduleTimer
        // replaces it only with a new one.
        timer.cancel();
    }

    /**
     * Runs when the fragment is shown again; it refreshes the habit, rebuilds the modules and
     * sends the broadcast with true unless the layout was dismissed for good.
     */
    @Override
    public void onFragmentVisible() {
        if(!isAdded()) {
            return;
        }

        getCurrentHabit();

        setModuleList();

        if(!Utilities.getIsHomeLayoutDismissedForver(getActivity())) {
            Intent webview = new Intent("show_course_broadcast");
            webview.putExtra("show_course_boolean", true);
            LocalBroadcastManager.getInstance(getActivity())
                    .sendBroadcast(webview);
        }


    }

    void checkAndShowOtaScreen() {
        if(!isAdded()) {
            return;
        }
    }

    /**
     * On success with a habit, the habit is stored and written to the local database; on success
     * without one, the stored habit id is reset to 0. On failure the habit is rebuilt from the
     * local database, and a 401 response also logs the user out and replaces this activity with
     * sign-in.
     */
    void getCurrentHabit() {


        ApiFactory.getInstance().getMyCurrentHabit(new Callback<MyCurrentHabitResponse>() {
            @Override
            public void success(MyCurrentHabitResponse responseMain, Response response) {
                if (!isAdded()) {
                    return;
                }
                if (responseMain != null && responseMain.getCurrentHabit() != null) {
                    setHabitUi(responseMain.getCurrentHabit());
                } else {

                    Utilities.saveCurrentHabitId(getActivity(), 0, "");
                    setHabitName(getString(R.string.habit_string));
                }

            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                // The stored dates are turned back into server-format strings so setHabitUi can
                // parse them the same way as data from the server.
                HabitDB currentHabitDb = DatabaseEditor.getInstance(getActivity()).getCurrentHabit();

                if(currentHabitDb != null) {
                    String startedAtString = Utilities.getStringForServerDateFormat(currentHabitDb.getStartedAtDate());
                    String createdAtString = Utilities.getStringForServerDateFormat(currentHabitDb.getCreatedAt());
                    Log.i(TAG,"started at actual "+startedAtString);

                    CurrentHabit currentHabit = new CurrentHabit(currentHabitDb.getHabitId(), currentHabitDb.getName(), createdAtString, currentHabitDb.getStartedAtWords(),
                            startedAtString, currentHabitDb.getDescription(), HabitDB.convertStringToArray(currentHabitDb.getHabitDaysArray()),
                            currentHabitDb.getHabitCategoryId());
                    setHabitUi(currentHabit);

                }

                // A 401 response is handled after the cached habit is applied; logout, the sign-in
                // activity and finish() follow in that order.
                if (error != null && error.getResponse() != null && error.getResponse().getStatus() == 401) {
                    Utilities.logout(getActivity(), true);
                    Intent signInIntent = new Intent(getActivity(), SignInActivity.class);
                    startActivity(signInIntent);
                    getActivity().finish();
                }
            }
        });

    }

    /**
     * Stores the habit id and name, then updates the existing local habit row, or inserts a new
     * one when none exists.
     */
    private void setHabitUi(CurrentHabit responseMain) {
        Utilities.saveCurrentHabitId(getActivity(), responseMain.getId(), responseMain.getName());
        setHabitName(""+responseMain.getName());

        Calendar createdAtCal = Utilities.getDateForHabitGoalString(responseMain.getCreatedAt());
        Calendar startedAtCal = Calendar.getInstance();
        // A missing started-at date falls back to the current time.
        if(responseMain.getStartedAtDate() != null) {
            startedAtCal = Utilities.getDateForHabitGoalString(responseMain.getStartedAtDate());
        }
        HabitDB currentHabitDb = DatabaseEditor.getInstance(getActivity()).getCurrentHabit();
        if (currentHabitDb != null) {
            currentHabitDb.setDescription(responseMain.getDescription());
            currentHabitDb.setCreatedAt(createdAtCal.getTimeInMillis());
            currentHabitDb.setStartedAtWords(responseMain.getStartedAt());
            currentHabitDb.setStartedAtDate(startedAtCal.getTimeInMillis());
            currentHabitDb.setName(responseMain.getName());
            currentHabitDb.setHabitDaysArray(HabitDB.convertArrayToString(responseMain.getDates()));
            DatabaseEditor.getInstance(getActivity()).updateAUserHabit(currentHabitDb);
        } else {
            HabitDB currentHabit = new
                    HabitDB(responseMain.getId(), responseMain.getName(), "", createdAtCal.getTimeInMillis(),
                    startedAtCal.getTimeInMillis(), 0l, responseMain.getDescription(), responseMain.getStartedAt(), "",
                    HabitDB.convertArrayToString(responseMain.getDates()), responseMain.getHabitCategoryId());

            DatabaseEditor.getInstance(getActivity()).insertUserHabit(currentHabit);
        }
    }

    /**
     * True only when the stored click time falls on the same year and day of year as now in the
     * default time zone; a stored 0 never matches today.
     */
    boolean hasFacebookOpenedToday() {
        if(!isAdded()) {
            return false;
        }

        Calendar cal = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal.setTimeInMillis(Utilities.getFacebookModuleClickTime(getActivity()));
        return cal.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);


    }


    /**
     * The picked image is decoded by ProfilePictureActivity.decodePickedImage; a null result shows
     * an error toast and adds nothing to the dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(!isAdded()) {
            return;
        }

        if (requestCode == GALLERY_REQUEST && resultCode == Activity.RESULT_OK) {
            Uri selectedImage = data.getData();
            // Read from the file path in the MediaStore DATA column, or from the provider when it
            // gives none.
            final Bitmap fullBitmap = ProfilePictureActivity.decodePickedImage(getActivity(), selectedImage);
            if (fullBitmap == null) {
                Utilities.showErrorToast(getActivity());
                return;
            }

            getResources();
            if(bugsReportDialog != null) {
                // The image is shrunk with resizeBitmapToSizeForSmallerDimension to 500 before
                // being added to the dialog.
                Bitmap bitmap = Utilities.resizeBitmapToSizeForSmallerDimension(fullBitmap, 500);


                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so Bitmap.compress ignores the quality value 50; encoding and
                // decoding again yields a new bitmap with the same pixels.
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
                byte[] b = baos.toByteArray();

                Bitmap bmp = BitmapFactory.decodeByteArray(b, 0, b.length);
                bugsReportDialog.addPhoto(bmp);
            }
        }
    }


    /**
     * Bound by a literal resource id; after confirmation the dismissal is stored, so
     * setOnboardingTasks keeps the layout hidden from then on.
     */
    @OnClick(2131298124)
    void onBoardingCross() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        alert.setTitle("Hide Onboarding");
        alert.setMessage("Are you sure you want to hide onboaring permanently?");


        alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Utilities.saveHasHomeOBDismissed(getActivity(), true);
                homeOnboardingLayout.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        alert.create().show();


    }


    /**
     * Rebuilds the checklist and its progress, then wires the item clicks. The click handler and
     * the adapter's position 3 rule rely on the order in which tasks are added below, so
     * reordering the tasks means changing both.
     */
    private void setOnboardingTasks(){

        if(!isAdded()) {
            return;
        }
        homeOnboardingTasks.clear();
        // With the daily-task switch off the list stays empty; 0 of 0 then counts as all
        // completed, so the cross shows and the layout follows the dismissed flag.
        if (Utilities.getIsDailyTaskSwitchOn(getActivity())) {

            homeOnboardingTasks.add(new HomeOnboardingTask("Find out if private coaching is right for you", Utilities.hasOpenedCoachingOnBoarding(getActivity())));

            homeOnboardingTasks.add(new HomeOnboardingTask("Setup your sleep", Utilities.getHasSleepInAppOBShown(getActivity())));
            homeOnboardingTasks.add(new HomeOnboardingTask("Listen to intro course 1", Utilities.hasFirstLessonAudioCompleted(getActivity())));
            homeOnboardingTasks.add(new HomeOnboardingTask("Pair your Lanrarex device", Utilities.getIsEverAnyLanrarexConnected(getActivity())));

            homeOnboardingTasks.add(new HomeOnboardingTask("Fill out the habit survey", Utilities.hasOpenedHabitSurvey(getActivity())));

            if (SharedPrefUtils.isAmazonLanrarex(getActivity())) {
                homeOnboardingTasks.add(new HomeOnboardingTask("Review Lanrarex on Amazon", SharedPrefUtils.hasOpenedReviewLanrarex(getActivity())));
            } else {
                homeOnboardingTasks.add(new HomeOnboardingTask("Review Lanrarex on Playstore", SharedPrefUtils.hasOpenedReviewLanrarex(getActivity())));
            }
        }
        // A new adapter is built each time instead of notifying the old one, so any list change is
        // drawn afresh.
        homeTaskAdapter = new HomeOnboardingAdapter(getActivity(), R.layout.daily_tasks_list_item, homeOnboardingTasks);
        homeOnboardingList.setAdapter(homeTaskAdapter);


        // Example: 4 of 6 tasks done shows "4/6", sets the seek bar progress to 4, and keeps the
        // layout visible without the cross.
        int completedCount = 0;
        for (int i = 0; i < homeOnboardingTasks.size(); i++) {
            if (homeOnboardingTasks.get(i).isCompleted()) {
                completedCount++;
            }
        }

        percentageHomeOnboarding.setText(completedCount + "/" + homeOnboardingTasks.size());
        homeOnboardingSeekBar.setProgress(completedCount);

        // Only a fully completed list offers the cross; an incomplete list is always shown, even
        // after an earlier dismissal.
        if (completedCount == homeOnboardingTasks.size()) {
            onboardingCross.setVisibility(View.VISIBLE);
            if (Utilities.getHasHomeOnboardingDismissed(getActivity())) {
                homeOnboardingLayout.setVisibility(View.GONE);
            } else {
                homeOnboardingLayout.setVisibility(View.VISIBLE);
            }

        } else {
            onboardingCross.setVisibility(View.GONE);
            homeOnboardingLayout.setVisibility(View.VISIBLE);
            setDailyTasksListViewHeight();
        }


        setDailyTasksListViewHeight();

        // Positions match the order in which the tasks were added above.
        homeOnboardingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The coaching task is stored and drawn as done as soon as the page is opened,
                // whether or not the user goes on.
                if (i == 0) {

                    Utilities.saveHasOpenedCoachingOnBoarding(getActivity(), true);

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/coaching-call/"));
                    startActivity(intent);

                    if (!homeOnboardingTasks.get(0).isCompleted()) {
                        homeOnboardingTasks.get(0).setCompleted(true);
                        homeTaskAdapter = new HomeOnboardingAdapter(getActivity(), R.layout.daily_tasks_list_item, homeOnboardingTasks);
                        homeOnboardingList.setAdapter(homeTaskAdapter);
                    }
                } else if (i == 1) {
                    // The sleep and course tasks open their screens only when the product id is in
                    // the cached product list; otherwise a dialog offers the products screen. A
                    // completed task does nothing when tapped.
                    if (!homeOnboardingTasks.get(1).isCompleted()) {
                        if(checkIfProductIsPurchased(SLEEP_PRODUCT_ID)) {
                            openSleepScreen();
                        } else {
                            showNotPurchasedDialog();
                        }

                    }
                } else if (i == 2) {
                    if (!homeOnboardingTasks.get(2).isCompleted()) {
                        if(checkIfProductIsPurchased(COURSE_PRODUCT_ID)) {
                            openCourseScreen(null);
                        } else {
                            showNotPurchasedDialog();
                        }
                    }
                } else if (i == 3) {
                    // The pairing task opens the remote only while it is not done; its arrow stays
                    // visible either way through the adapter's position 3 rule.
                    if (!homeOnboardingTasks.get(3).isCompleted()) {
                        openCloseRemote();
                    }
                } else if (i == 4) {
                    // The survey opens with form id "11"; the task is stored as done on every tap
                    // and redrawn as done the first time.
                    Intent intent = new Intent(getActivity(), GravityFormsActivity.class);
                    intent.putExtra("id", "11");
                    startActivity(intent);
                    Utilities.saveHasOpenedHabitSurvery(getActivity(), true);

                    if (!homeOnboardingTasks.get(4).isCompleted()) {
                        homeOnboardingTasks.get(4).setCompleted(true);
                        homeTaskAdapter = new HomeOnboardingAdapter(getActivity(), R.layout.daily_tasks_list_item, homeOnboardingTasks);
                        homeOnboardingList.setAdapter(homeTaskAdapter);
                    }
                } else if (i == 5) {
                    // A one-element array lets the dialog listener write the flag. The check at
                    // the end runs right after the dialog is created, before any press, so only
                    // the store branch redraws the task as done now; the saved flag marks it done
                    // at the next rebuild.
                    final boolean[] isMarkAsCompleted = new boolean[1];
                    isMarkAsCompleted[0] = false;
                    if (SharedPrefUtils.isAmazonLanrarex(getActivity())) {
                        final MessageDialog dialog = new MessageDialog(getActivity());
                        dialog.setValues("", getResources().getString(R.string.amazon_review_desc), true);
                        dialog.setSubmitButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isMarkAsCompleted[0] = true;
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.amazon.com/gp/your-account/order-history"));
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });

                        dialog.create();
                        dialog.setPositiveBtnText("Review");
                    } else {

                        isMarkAsCompleted[0] = true;

                        final String appPackageName = getActivity().getPackageName();
                        // The market scheme opens the store app; when no activity handles it,
                        // ActivityNotFoundException leads to the store's web page for the same
                        // package.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }

                    // The review task is stored as done on every tap, in both branches, whatever
                    // the user then does.
                    SharedPrefUtils.savehasOpenedReviewLanrarex(getActivity(), true);
                    if (isMarkAsCompleted[0]) {
                        if (!homeOnboardingTasks.get(5).isCompleted()) {
                            homeOnboardingTasks.get(5).setCompleted(true);
                            homeTaskAdapter = new HomeOnboardingAdapter(getActivity(), R.layout.daily_tasks_list_item, homeOnboardingTasks);
                            homeOnboardingList.setAdapter(homeTaskAdapter);
                        }
                    }
                }

            }
        });
    }
    /**
     * The button leads to the products screen and closes the dialog.
     */
    private void showNotPurchasedDialog() {

        final MessageDialog dialog = new MessageDialog(getActivity());
        dialog.setValues("Product Not Unlocked", "You need to unlock this product in order to use it.", true);
        dialog.setSubmitButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openModules();
                dialog.dismiss();
            }
        });

        dialog.create();
        dialog.setPositiveBtnText("Open Vault");
    }

    /**
     * Searches the cached product list for the id; a detached fragment reports false.
     */
    private boolean checkIfProductIsPurchased(int productId) {

        if(!isAdded()) {
            return false;
        }
        List<Products> list = Utilities.getProductList(getActivity());
        for(int i=0; i<list.size(); i++) {

            if(productId == list.get(i).getId()) {
                return true;
            }
        }
        return false;

    }

    void setHabitName(String habitName) {

    }

    /**
     * Draws each task with a filled or empty check mark.
     */
    public static class HomeOnboardingAdapter extends ArrayAdapter<HomeOnboardingTask> {

        Context mContext;
        int layoutResourceId;
        List<HomeOnboardingTask> data = null;
        View firstElement;



        public View getFirstElement() {
            return firstElement;
        }

        public HomeOnboardingAdapter(Context mContext, int layoutResourceId, List<HomeOnboardingTask> data) {
            super(mContext, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.mContext = mContext;
            this.data = data;
            this.firstElement = null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if(convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(layoutResourceId, parent, false);
            }


            HomeOnboardingTask task = data.get(position);

            LatoRegularTextView titleText = (LatoRegularTextView) convertView.findViewById(R.id.taskText);
            ImageView taskTick = (ImageView) convertView.findViewById(R.id.taskTick);

            ImageView nextArrow = (ImageView) convertView.findViewById(R.id.nextArrow);

            // Completed tasks hide the arrow, except position 3, the pairing task, which keeps it.
            if(task.isCompleted() && position != 3) {
                nextArrow.setVisibility(View.GONE);
            } else {
                nextArrow.setVisibility(View.VISIBLE);
            }

            titleText.setText(task.getTitle());
            if(task.isCompleted()) {
                taskTick.setBackground(mContext.getResources().getDrawable(R.drawable.checkmark));
            } else {
                taskTick.setBackground(mContext.getResources().getDrawable(R.drawable.checkmark_empty));
            }


            return convertView;
        }
    }

    /**
     * Sets the list height to 50 dp per task, so every row shows inside the outer ScrollView
     * without the list scrolling itself.
     */
    void setDailyTasksListViewHeight() {

        if(!isAdded()) {
            return;
        }
        Log.i(TAG, "scroll position "+scrollMain.getY());

        ViewGroup.LayoutParams dailyTasksParams = homeOnboardingList.getLayoutParams();
        // Example: 6 tasks on a screen with density 2.0 gives 50 × 2 = 100 px per row, so 600 px
        // in all.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());

        float dailyTasksListHeight = px * homeOnboardingTasks.size();
        Log.i(TAG, "daily task list height is " + dailyTasksListHeight);
        dailyTasksParams.height = (int) dailyTasksListHeight;
        homeOnboardingList.setLayoutParams(dailyTasksParams);
        homeOnboardingList.requestLayout();

        // The scroll to the top waits 200 ms so it runs after the new height has been laid out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "going scroll up");
                scrollMain.fullScroll(ScrollView.FOCUS_UP);
            }
        }, 200);
    }

    /**
     * On API 21 and above the dialog uses the Material alert theme; the OK button only closes it.
     */
    void showUpdateAppDialog() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }
        builder.setTitle("Alert")
                .setMessage("Please update to latest Lanrarex app to access this feature.")
                .setPositiveButton(R.string.ok_string, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }


    @OnClick(R.id.energyMainLayout)
    void energyMainLayout() {
        push(new EnergyTrackerFragment(), null);
    }

    /**
     * Handled only while attached; the result is shown on the UI thread: a failure or no new data
     * gives a toast, new data rebuilds the card.
     */
    @Subscribe
    public void OnEnergyReadEvent(final OnEnergyLogReadEvent event) {

        if(!isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(event.isSuccessful()) {
                    if(!event.isHaveData()) {
                        Toast.makeText(getActivity(), "No new data to read!", Toast.LENGTH_SHORT).show();
                    } else {
                        checkAndShowStepEnergyCard();
                    }

                } else {
                    Toast.makeText(getActivity(), "Failed to read fitness tracking data!", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Same handling as the energy event: toasts for failure or no data, and a card rebuild when
     * new step data was read.
     */
    @Subscribe
    public void OnStepReadEvent(final OnStepLogReadEvent event) {

        if(!isAdded()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(event.isSuccessful()) {
                    if(!event.isHaveData()) {
                        Toast.makeText(getActivity(), "No new data to read!", Toast.LENGTH_SHORT).show();

                    } else {
                        checkAndShowStepEnergyCard();
                    }



                } else {
                    Toast.makeText(getActivity(), "Failed to read fitness tracking data!", Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    /**
     * Tapping the steps area opens StepsTrackingFragment, the counterpart of the energy tap above.
     */
    @OnClick(R.id.stepsMainLayout)
    void stepsMainLayout() {
        push(new StepsTrackingFragment(), null);
    }

    /**
     * Rebuilds the step and energy card when asked, for example after the fitness unlock changes.
     */
    @Subscribe
    public void showFitnessWidgetEvent(ShowFitnessWidgetEvent event) {

        if(!isAdded()) {
            return;
        }

        if(event != null) {
            checkAndShowStepEnergyCard();
        }
    }

    /**
     * Rebuilds the checklist, which reads the coaching flag again and so shows that task as done
     * once it is stored.
     */
    @Subscribe
    public void onTalkToHabitCoach(OnTalkToHabitCoachEvent event) {

        if(!isAdded()) {
            return;
        }

        if(event != null) {
            setOnboardingTasks();
        }
    }
}
