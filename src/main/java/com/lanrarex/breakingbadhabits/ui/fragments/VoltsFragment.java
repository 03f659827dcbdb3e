/*
 * Shows the user's volts dashboard and keeps it current. onCreateView binds the views, registers
 * on EventBus and blurs the recommendation panel. It then starts two network requests and fills
 * the fixed task list. The status callback writes totals, level and the two progress arcs. The
 * feed callback stores up to three items in feedList and rebuilds the feed adapter. Redeem and
 * volts-earned events fetch the status again, and battery events redraw the toolbar. A thumb tap
 * goes through likeUnlikeFeedItem, which updates the same feedList entry the adapter reads by
 * position. Both ListViews sit inside a ScrollView, so setListViewHeightBasedOnItems gives them
 * explicit heights.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.CircularSeekBar;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordResult;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.LikeFeedParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.VoltsStatusResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.VoltsResponse;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.model.RemoteLogs;
import com.lanrarex.breakingbadhabits.model.VoltsEvents;
import com.lanrarex.breakingbadhabits.model.VoltsFeedResponse;
import com.lanrarex.breakingbadhabits.model.event.BatteryLifeChangedEvent;
import com.lanrarex.breakingbadhabits.model.event.ChangeTabToFeedEvent;
import com.lanrarex.breakingbadhabits.model.event.OnRedeemEvent;
import com.lanrarex.breakingbadhabits.model.event.OnVoltsEarnedEvent;
import com.lanrarex.breakingbadhabits.ui.FragmentHostInterface;
import com.lanrarex.breakingbadhabits.utils.UtilitiesV3;
import com.squareup.picasso.Picasso;
import com.triggertrap.seekarc.SeekArc;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * ChildStackFragment supplies getDepth and pop, which setToolbar uses to decide whether a back
 * arrow is shown and what it does.
 */
public class VoltsFragment extends ChildStackFragment {

    /**
     * Log tag used by every Log.i call in this class, including those inside the adapters.
     */
    public static final String TAG = "volts";
    VoltTasksAdapter voltTasksAdapter;
    /**
     * Replaced with a new instance on each successful feed load; the like callbacks call
     * notifyDataSetChanged on whichever instance is current.
     */
    VoltsFeedAdapter voltsFeedAdapter;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbarDivider)
    ImageView toolbarDivider;
    @BindView(R.id.levelSeekBar)
    CircularSeekBar levelSeekbar;
    @BindView(R.id.seekArcMyProgress)
    SeekArc seekArcMyProgress;
    @BindView(R.id.voltsTasksList)
    ListView voltsTasksList;
    @BindView(R.id.voltsFeedList)
    ListView voltsFeedList;
    @BindView(R.id.recommendationLayout)
    LinearLayout recommendationLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.voltsToday)
    LatoHeavyTextView voltsToday;
    @BindView(R.id.goalToday)
    LatoMediumTextView goalToday;
    @BindView(R.id.myVoltsText)
    LatoHeavyTextView totalVolts;
    @BindView(R.id.level)
    LatoHeavyTextView level;
    @BindView(R.id.dailyAverageVolts)
    LatoHeavyTextView dailyAverageVolts;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Shared by the feed callback, VoltsFeedAdapter and the like callbacks, which all index it by
     * row position. When the server returns three or fewer items, the field is reassigned to the
     * server's own list instead of being filled.
     */
    List<VoltsFeedResponse> feedList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.volts_fragment, container, false);
        // Must run before any bound field is touched below, or those fields are still null.
        ButterKnife.bind(this, v);
        // Paired with the unregister in onDestroy. EventBus rejects a second registration of the
        // same subscriber, so a view recreated from the back stack skips it.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        toolbarDivider.setVisibility(View.INVISIBLE);

        levelSeekbar.setCircleProgressColor(getResources().getColor(R.color.app_yellow_dark));
        // A transparent pointer and halo leave only the coloured progress arc visible, so the
        // level bar reads as a display rather than a control.
        levelSeekbar.setPointerColor(getResources().getColor(R.color.transparent));
        levelSeekbar.setPointerHaloColor(getResources().getColor(R.color.transparent));

        // Asynchronously blurs the recommendation panel with radius 20 and 3x downsampling, lays a
        // black tint at alpha 100 of 255 over it, and fades it in over 450 ms.
        Blurry.with(getActivity())
                .radius(20)
                .sampling(3)
                .color(Color.argb(100, 0, 0, 0))
                .async()
                .animate(450)
                .onto(recommendationLayout);

        // getVoltsStatus shows the shared progress bar; getVoltsFeed only resets its value. The
        // feed starts at offset "0" and time "0" in the newest-first direction.
        getVoltsStatus();
        setUpTasksList();
        getVoltsFeed(FeedFragment.ALL_KIND, "0", "0", FeedFragment.DIRECTION_NEW);

        return v;
    }

    @OnClick(R.id.feedViewAllLayout)
    void feedViewAllLayoutClicked() {
        // Hands the tab switch to whatever subscribes to ChangeTabToFeedEvent; this fragment does
        // not change tabs itself.
        EventBus.getDefault().post(new ChangeTabToFeedEvent());
    }

    /**
     * Requests one page of the world feed, filtered by kind and positioned by offset, time and
     * direction. Only the first three returned items are kept for the preview list.
     */
    void getVoltsFeed(String kind, String offset, String time, String direction) {
        // Without an attached activity, getActivity returns null and the auth-token lookup below
        // cannot run.
        if (!isAdded()) return;
        progressBar.setProgress(0);
        Callback<VoltsResponse> cb = new Callback<VoltsResponse>() {
            @Override
            public void success(VoltsResponse voltsResponse, Response response) {
                // Retrofit may deliver the result after the fragment has been detached, so the
                // callback stops before touching views or getActivity.
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                if(voltsResponse != null){
                    List<VoltsFeedResponse> feedResponses = voltsResponse.getFeed();

                    // A null or empty response leaves the previous preview rows on screen instead
                    // of blanking them.
                    if (feedResponses == null || feedResponses.size() <= 0) return;

                    // Clearing first stops a repeat load from appending to old rows.
                    feedList.clear();

                    Log.i(TAG, "feed server size is " + feedResponses.size());

                    // With 5 items, items 0 to 2 are copied and the field keeps its own list. With
                    // 2 items, the field now points at the response's list.
                    if(feedResponses.size() > 3){
                        for(int i = 0; i < 3; i++){
                            feedList.add(feedResponses.get(i));
                        }
                    }
                    else { feedList = feedResponses;}

                    // Rebuilding the list changes its height inside the ScrollView, which can
                    // shift the scroll position. The position is saved here and restored after the
                    // rebuild.
                    int x = scrollView.getScrollX();
                    int y = scrollView.getScrollY();
                    setUpFeedList();
                    scrollView.scrollTo(x, y);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
            }
        };
        // The auth token comes from stored app data, and the target is always
        // FeedFragment.WORLD_TARGET.
        ApiFactory.getInstance().getVoltsFeed(Utilities.getAuthToken(getActivity()), FeedFragment.WORLD_TARGET, kind, offset, time, direction, cb);
    }

    /**
     * Fetches the user's volts totals and fills the header views. This runs on view creation and
     * again whenever a redeem or volts-earned event arrives.
     */
    void getVoltsStatus(){
        if (!isAdded()) return;
        progressBar.setVisibility(View.VISIBLE);
        Callback<VoltsStatusResponse> cb = new Callback<VoltsStatusResponse>() {
            @Override
            public void success(VoltsStatusResponse voltsStatusResponse, Response response) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                if(voltsStatusResponse != null){
                    // Saves the total locally as well, so other screens can read it without this
                    // request.
                    Utilities.saveTotalVolts(getActivity(), voltsStatusResponse.getTotalVolts());
                    voltsToday.setText(Utilities.withSuffix(voltsStatusResponse.getVoltsToday()) + "");
                    String goalText = "Goals: " + voltsStatusResponse.getGoalToday();
                    goalToday.setText(goalText);
                    // Puts the number and the word on separate lines inside one text view.
                    String levelText = voltsStatusResponse.getLevel() + "\n" + "Level";
                    level.setText(levelText);
                    String.format("%,d", voltsStatusResponse.getTotalVolts());
                    totalVolts.setText(Utilities.withSuffix(voltsStatusResponse.getTotalVolts()) + "");
                    dailyAverageVolts.setText("" + voltsStatusResponse.getDailyAverage());

                    // The server sends completeness as a fraction. For example, 0.425 becomes
                    // 42.5, and the int cast below truncates it to 42.
                    double rawProgressLevel = voltsStatusResponse.getLevelCompleteness() * 100.0;
                    Log.i(TAG, "level completeness server " + voltsStatusResponse.getLevelCompleteness() + " now calculated" +  rawProgressLevel);
                    levelSeekbar.setProgress((int) rawProgressLevel);

                    // The double casts avoid integer division. For example, 7 of 20 gives 0.35,
                    // then 35.0, and ceil gives 35; 7 of 30 gives 23.33, and ceil rounds it up to
                    // 24.
                    double progressFraction = (double) voltsStatusResponse.getVoltsToday()/(double) voltsStatusResponse.getGoalToday();
                    double progressPercentage = 100 * progressFraction;
                    Log.i(TAG, "muy progress " + progressFraction + "progress " + progressPercentage + " ceil" + (int) Math.ceil(progressPercentage));
                    seekArcMyProgress.setProgress((int) Math.ceil(progressPercentage));
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                // On failure the header keeps its previous values; the user only sees the error
                // toast.
                Utilities.showErrorToast(getActivity());
                retrofitError.printStackTrace();
            }
        };



        ApiFactory.getInstance().getVoltsStatus(Utilities.getAuthToken(getActivity()), cb);
    }

    void setUpTasksList(){
        // Three blank RemoteLogs entries produce three rows. VoltTasksAdapter only inflates its
        // row layout and does not fill it from these objects.
        List<RemoteLogs> tasks = new ArrayList<>();
        tasks.add(new RemoteLogs());
        tasks.add(new RemoteLogs());
        tasks.add(new RemoteLogs());
        voltTasksAdapter = new VoltTasksAdapter(getActivity(), R.layout.volt_tasks_list_item,tasks);
        voltsTasksList.setAdapter(voltTasksAdapter);
        // The height must be set after the adapter, because the measurement reads rows from the
        // adapter.
        setListViewHeightBasedOnItems(voltsTasksList);
    }

    void setUpFeedList(){
        // A new adapter is built over feedList each time, because the callback may have swapped
        // feedList for another list object.
        voltsFeedAdapter = new VoltsFeedAdapter(getActivity(),R.layout.feed_logs_list_item,feedList);
            voltsFeedList.setAdapter(voltsFeedAdapter);
            setListViewHeightBasedOnItems(voltsFeedList);
    }

    /**
     * Gives a ListView a fixed height equal to its rows plus dividers, so a list nested in a
     * ScrollView shows every row instead of scrolling on its own. For example, three rows of 80 px
     * with a 2 px divider give 240 + 2 × 2 = 244 px. Returns false and changes nothing if the list
     * has no adapter.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // Passing a null convertView makes the adapter inflate a fresh row for each
                // measurement.
                View item = listAdapter.getView(itemPos, null, listView);
                // Rows are measured at the list's width so wrapped text is counted. Before layout
                // the width is unknown, and MeasureSpec 0 (UNSPECIFIED) gives the natural size.
                int width = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
                item.measure(width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY) : 0, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Replacing the height in the existing LayoutParams keeps the list's other layout
            // settings.
            params.height = totalItemsHeight + totalDividersHeight;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreateView. It runs once per fragment instance rather
        // than once per view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume so the back arrow follows the current stack depth and the menu is
        // rebuilt.
        setToolbar();
    }

    /**
     * Uses EventBus's default thread mode, so it runs on whichever thread posted the event.
     */
    @Subscribe
    public void onRedeemEvent(OnRedeemEvent event) {
        if (!isAdded()) return;

        getVoltsStatus();
    }

    /**
     * Forced onto the main thread because it changes toolbar menu items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatteryLifeChangedEvent(BatteryLifeChangedEvent event) {
        if (!isAdded()) return;

        Utilities.setRemoteState(event, toolbar, getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoltsEarnedEvent(OnVoltsEarnedEvent event) {
        if (!isAdded()) return;

        getVoltsStatus();
    }

    private void setToolbar() {
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle(R.string.volts_waller);

        // Depth 1 is the root of the child stack, where there is nothing to pop and so no back
        // arrow.
        if (getDepth() > 1) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop();
                }
            });
        }

        // Clearing first stops each onResume from inflating a second copy of the menu.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_remote);
        // Seeds the remote menu item from the last saved battery level and the current connection,
        // so it is correct before the next BatteryLifeChangedEvent arrives.
        Utilities.setRemoteState(new BatteryLifeChangedEvent(Utilities.getLastBatteryLevel(getActivity()), ServiceCallbackRegistrar.getInstance().isConnected()), toolbar, getActivity());
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every item is reported as handled. The remote action casts the host activity, so
                // that activity must implement FragmentHostInterface or the cast throws.
                switch (item.getItemId()) {
                    case R.id.action_remote:
                        ((FragmentHostInterface) getActivity()).showHideRemote();
                        break;
                    case R.id.action_help:
                        Utilities.openHelp(getActivity());
                        break;
                    case R.id.action_chat:
                        UtilitiesV3.openReAmazeChat(requireActivity());
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Row adapter for the fixed task list. Each row is inflated, or recycled, and its child views
     * are looked up; no data is written into them.
     */
    public class VoltTasksAdapter extends ArrayAdapter<RemoteLogs> {

        private PackageManager pm;
        List<RemoteLogs> data = null;
        int layoutResourceId;
        Context mContext;
        View firstElement;


        public VoltTasksAdapter(Context context, int resource,
                                   List<RemoteLogs> data) {
            super(context, resource, data);
            this.layoutResourceId = resource;
            this.mContext = context;
            this.data = data;
            this.firstElement = null;
            // As an inner class, it reads the fragment's activity, so it can only be built while
            // the fragment is attached.
            pm = getActivity().getPackageManager();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;

            // A recycled row is reused as it is, which avoids inflating the layout again.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                row = inflater.inflate(layoutResourceId, parent, false);
            }

            RemoteLogs logItem = data.get(position);

            ImageView userIcon = (ImageView) row.findViewById(R.id.userIcon);
            ImageView logIcon = (ImageView) row.findViewById(R.id.logIcon);

            LatoMediumTextView message = (LatoMediumTextView) row.findViewById(R.id.stimulusName);
            LatoMediumTextView days = (LatoMediumTextView) row.findViewById(R.id.percentageText);
            LatoMediumTextView title = (LatoMediumTextView) row.findViewById(R.id.logTitle);


            return row;
        }

        public View getFirstElement() {
            return firstElement;
        }
    }



    /**
     * Row adapter for the volts feed preview. It fills each row from feedList and sends thumb taps
     * to likeUnlikeFeedItem.
     */
    public class VoltsFeedAdapter extends ArrayAdapter<VoltsFeedResponse> {

        private PackageManager pm;
        List<VoltsFeedResponse> data = null;
        int layoutResourceId;
        Context mContext;
        View firstElement;


        public VoltsFeedAdapter(Context context, int resource,
                                List<VoltsFeedResponse> data) {
            super(context, resource, data);
            this.layoutResourceId = resource;
            this.mContext = context;
            this.data = data;
            this.firstElement = null;
            pm = getActivity().getPackageManager();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;

            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                row = inflater.inflate(layoutResourceId, parent, false);
            }

            VoltsFeedResponse alertItem = data.get(position);

            LatoMediumTextView dateTimeText = (LatoMediumTextView) row.findViewById(R.id.dateTime);

            ImageView userIcon = (ImageView) row.findViewById(R.id.userIcon);
            ImageView logIcon = (ImageView) row.findViewById(R.id.logIcon);

            LatoMediumTextView stimulusNameText = (LatoMediumTextView) row.findViewById(R.id.stimulusName);
            LatoMediumTextView percentageText = (LatoMediumTextView) row.findViewById(R.id.percentageText);
            LatoMediumTextView logTitle = (LatoMediumTextView) row.findViewById(R.id.logTitle);

            ImageView thumbsUpIcon = (ImageView) row.findViewById(R.id.thumbIcon);
            LatoMediumTextView likesCount = (LatoMediumTextView) row.findViewById(R.id.likesCount);

            // Makes links inside the message text clickable.
            logTitle.setMovementMethod(LinkMovementMethod.getInstance());
            thumbsUpIcon.setVisibility(View.VISIBLE);

            // Positive values get a "+" prefix. Zero hides both the amount and its label. Negative
            // values are shown as the text withSuffix returns, with no prefix added.
            String liveVolts = Utilities.withSuffix(alertItem.getVolts(), false);
            if (alertItem.getVolts() > 0){
                percentageText.setVisibility(View.VISIBLE);
                stimulusNameText.setVisibility(View.VISIBLE);
                percentageText.setText("+" + liveVolts);
            }
            else if(alertItem.getVolts() == 0){
                percentageText.setText(liveVolts+"");
                percentageText.setVisibility(View.GONE);
                stimulusNameText.setVisibility(View.GONE);
            }
            else {
                percentageText.setVisibility(View.VISIBLE);
                stimulusNameText.setVisibility(View.VISIBLE);
                percentageText.setText(liveVolts+"");
            }
            logTitle.setText(alertItem.getMessage());
            stimulusNameText.setText(R.string.volts_string);

            // The icon reflects the liked flag that likeUnlikeFeedItem flips after a successful
            // request.
            if (!alertItem.getIsLiked()) {
                thumbsUpIcon.setImageResource(R.drawable.thumb_up_row_icon);
            }
            else {
                thumbsUpIcon.setImageResource(R.drawable.thumb_up_row_highlighted);
            }

            likesCount.setText(alertItem.getLikesCount() + "");
            // Picasso loads the icon in the background and places it into this row's view when
            // ready.
            Picasso.with(mContext)
                    .load(alertItem.getIcon())
                    .into(logIcon);

            // Queued on the view so it runs later on the UI thread. The avatar and timestamp come
            // only from the item's first event.
            userIcon.post(new Runnable() {
                @Override
                public void run() {
                        if (alertItem.getEvents() != null && alertItem.getEvents().size() > 0){
                        Log.i(TAG, "have events for position " + position);
                        Picasso.with(mContext).load(alertItem.getEvents().get(0).getUser().getPictureUrl()).into(userIcon);

                        // set datetime
                        Calendar dt = Calendar.getInstance();
                        // Parses the event's created-at string through Utilities. The time is
                        // formatted from its hour and minute into two parts, then " - " and a date
                        // string are appended.
                        dt.setTimeInMillis(Utilities.getDateForHabitGoalString(alertItem.getEvents().get(0).getCreatedAt()).getTimeInMillis());
                        int hour = dt.get(Calendar.HOUR_OF_DAY);
                        int minute = dt.get(Calendar.MINUTE);
                        ArrayList<String> time = Utilities.getTimeFormat(hour,minute, mContext);
                        dateTimeText.setText(time.get(0) + " " + time.get(1));
                        dateTimeText.append(" - " + Utilities.getStringForHabitDaysDate(dt.getTimeInMillis()));
                    }
                    else {
                        Log.i(TAG, "dont have events " + position);
                        // Rows are recycled, so both views are reset here; otherwise they would
                        // keep the previous item's avatar and time.
                        userIcon.setImageResource(R.drawable.generic_placeholder_small);
                        dateTimeText.setText("");
                    }
                }
            });

            // Passes the liked flag and count this row showed when bound. The success callback
            // adjusts the count from that value.
            thumbsUpIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Integer> feedIds = new ArrayList<>();
                    feedIds.add(alertItem.getId());

                    likeUnlikeFeedItem(feedIds, alertItem.getIsLiked(), position, alertItem.getLikesCount());
                }
            });

            return row;
        }

        public View getFirstElement() {
            return firstElement;
        }
    }


    /**
     * requestParam is the item's current liked state. True calls unLikeFeed, false calls likeFeed.
     * On success the flag is flipped and the count moves one step from likesCount; for example, an
     * item liked with 5 likes becomes unliked with 4. On failure nothing changes locally and a
     * toast is shown.
     */
    void likeUnlikeFeedItem(List<Integer> feedId, boolean requestParam, int postion, int likesCount){

        progressBar.setVisibility(View.VISIBLE);
        // The same parameter object, the auth token plus the list of feed ids, serves both the
        // like and the unlike request.
        LikeFeedParam likeFeedParam = new LikeFeedParam(Utilities.getAuthToken(getActivity()), feedId);


        if (requestParam){ // true, meaning already liked so we should unlike
            Callback<ForgetPasswordResult> cb = new Callback<ForgetPasswordResult>() {
                @Override
                public void success(ForgetPasswordResult resetPasswordResult, Response response) {
                    if (!isAdded()) return;

                    progressBar.setVisibility(View.GONE);
                    // postion indexes feedList at the time the response arrives, not when the tap
                    // happened.
                    feedList.get(postion).setIsLikes(!requestParam);
                    feedList.get(postion).setLikesCount(likesCount-1);
                    voltsFeedAdapter.notifyDataSetChanged();
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    if (!isAdded()) return;

                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Something went wrong. Try again later!",Toast.LENGTH_SHORT).show();
                }
            };

            ApiFactory.getInstance().unLikeFeed(likeFeedParam, cb);

        }
        else {
            Callback<ForgetPasswordResult> cb = new Callback<ForgetPasswordResult>() {
                @Override
                public void success(ForgetPasswordResult likeFeedResult, Response response) {
                    if (!isAdded()) return;

                    progressBar.setVisibility(View.GONE);
                    feedList.get(postion).setIsLikes(!requestParam);
                    feedList.get(postion).setLikesCount(likesCount+1);
                    // A redraw makes getView pick up the new icon and count for that row.
                    voltsFeedAdapter.notifyDataSetChanged();
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    if (!isAdded()) return;

                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Something went wrong. Try again later!",Toast.LENGTH_SHORT).show();
                }
            };

            ApiFactory.getInstance().likeFeed(likeFeedParam, cb);
        }
    }


}
