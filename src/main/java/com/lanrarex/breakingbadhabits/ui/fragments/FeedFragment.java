/*
 * Shows an activity feed split into a "me" section with four kind tabs and a "world" section,
 * backed by a local database cache. A tab click or refresh calls getVoltsFeed, which stores new
 * server items through DatabaseEditor under the requested kind string. It then hands them to
 * setLists, which rebuilds or extends one of five per-kind lists. InitiateListView copies the list
 * for the current logsState into remoteLogsList, the list the adapter displays, and sorts it by
 * latest event time. Scrolling to the bottom asks for older items after the last shown id;
 * pull-to-refresh asks for the newest ones. isLoadingItems keeps the scroll, refresh and
 * visibility paths from starting a second request while one runs.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.GoodVibesDialog;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.SharedPrefUtils;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordResult;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.LikeFeedParam;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.VoltsResponse;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.VoltsEvents;
import com.lanrarex.breakingbadhabits.model.VoltsEventsDB;
import com.lanrarex.breakingbadhabits.model.VoltsFeedDB;
import com.lanrarex.breakingbadhabits.model.VoltsFeedResponse;
import com.lanrarex.breakingbadhabits.model.event.BatteryLifeChangedEvent;
import com.lanrarex.breakingbadhabits.model.event.ChangeTabToFeedEvent;
import com.lanrarex.breakingbadhabits.model.event.OnLedgerHelpCompleteEvent;
import com.lanrarex.breakingbadhabits.model.event.PurgeLedgerDataEvent;
import com.lanrarex.breakingbadhabits.model.event.StimulusUpdateEvent;
import com.lanrarex.breakingbadhabits.model.event.TabLayoutChangeEvent;
import com.lanrarex.breakingbadhabits.ui.ProfilePictureActivity;
import com.lanrarex.breakingbadhabits.ui.dialog.SearchUserDialog;
import com.lanrarex.breakingbadhabits.utils.UtilitiesV3;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FeedFragment extends ChildStackFragment implements IFragment {

    public static final String TAG = "Feed";
    @BindView(R.id.allLogsBtn)
    LatoMediumTextView allLogsBtn;

    @BindView(R.id.voltsWoldBtn)
    LatoMediumTextView voltsWoldBtn;

    @BindView(R.id.voltsLogsBtn)
    LatoMediumTextView voltLogBtn;

    @BindView(R.id.deviceLogsBtn)
    LatoMediumTextView deviceLogsBtn;

    @BindView(R.id.notificationLogsBtn)
    LatoMediumTextView notificationLogsBtn;

    @BindView(R.id.logsList)
    ListView logsList;

    @BindView(R.id.noLogstext)
    LatoHeavyTextView noLogsText;

    @BindView(R.id.helpLedgerLayout)
    LinearLayout helpLedgerLayout;

    @BindView(R.id.blurView)
    BlurView blurView;

    /**
     * Tabs of the feed; getSelectedType maps them to the kind strings "all", "volts", "device",
     * "reminder" and "world", which are used both as request parameters and as database keys.
     */
    public enum LogsState {
        ALL_LOGS,
        VOLT_LOGS,
        DEVICE_LOGS,
        NOTIFICATION_LOGS,
        WORLD_LOGS
    }

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.toolbarDivider)
    ImageView toolbarDivider;

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;



    /**
     * Created over remoteLogsList itself, so InitiateListView refills that same list in place and
     * then notifies, instead of handing the adapter a new list.
     */
    RemoteLogAdapter adapter;


    @BindView(R.id.meBtn)
    Button meBtn;

    @BindView(R.id.worldBtn)
    Button worldBtn;

    @BindView(R.id.meTabs)
    LinearLayout meTabs;

    @BindView(R.id.worldTabs)
    LinearLayout worldTabs;

    @BindView(R.id.meLayout)
    LinearLayout meLayout;

    /**
     * Set true by meBtnClicked and false by worldBtnClicked.
     */
    boolean isMeTabSelected = true;

    /**
     * Current tab; decides which per-kind list is shown and which kind string is requested and
     * stored.
     */
    LogsState logsState = LogsState.ALL_LOGS;

    /**
     * State last drawn by InitiateListView; setLogsState fetches from the server only when
     * logsState differs from it. It is not updated when InitiateListView returns early.
     */
    LogsState logsStateOld = LogsState.ALL_LOGS;

    /**
     * Last kind tab picked in the "me" section, so meBtnClicked can restore it when coming back
     * from the world tab.
     */
    LogsState meStateOld = LogsState.ALL_LOGS;

    /**
     * The target, kind and direction strings below are sent to the server; the kind strings also
     * key feed and event rows in the local database.
     */
    public static String ME_TARGET= "me";

    public static String WORLD_TARGET = "world";

    public static String ALL_KIND = "all";

    public static String VOLTS_KIND = "volts";

    public static String DEVICE_KIND = "device";

    public static String REMINDER_KIND = "reminder";

    public static String WORLD_KIND = "world";

    public static String DIRECTION_NEW = "new";

    public static String DIRECTION_PREVIOUS = "previous";

    /**
     * "me" or "world"; for "world" getVoltsFeed always sends kind "all" while still storing rows
     * under the "world" key.
     */
    String currentTarget = ME_TARGET;


    /**
     * The list the adapter displays, refilled from one of the per-kind lists. isNewLoad, the
     * duplicate filter in setLists, findFeedById and the scroll listener's last id all read it.
     */
    List<VoltsFeedResponse> remoteLogsList = new ArrayList<>();

    /**
     * Per-kind caches filled by setLists from the database or from server replies;
     * InitiateListView copies one of them into remoteLogsList.
     */
    List<VoltsFeedResponse> allLogsList = new ArrayList<>();

    List<VoltsFeedResponse> voltsLogsList= new ArrayList<>();

    List<VoltsFeedResponse> deviceLogsList = new ArrayList<>();

    List<VoltsFeedResponse> notificationLogsList = new ArrayList<>();

    List<VoltsFeedResponse> worldLogsList = new ArrayList<>();

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    Bitmap profileBitmap = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feed_fragment, container, false);
        ButterKnife.bind(this, view);

        // EventBus throws if the same subscriber registers twice, so the check keeps a recreated
        // view from failing here.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        Log.i(TAG,"going to show tab bar");
        EventBus.getDefault().post(new TabLayoutChangeEvent(true));
        toolbarDivider.setVisibility(View.INVISIBLE);
        profileBitmap = Utilities.loadProfileImageFromStorage(getActivity());
        // Both the "all" tab and the world button start underlined to match the initial states.
        allLogsBtn.setPaintFlags(notificationLogsBtn.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
        voltsWoldBtn.setPaintFlags(notificationLogsBtn.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);

        adapter = new RemoteLogAdapter(getActivity(), R.layout.feed_logs_list_item, remoteLogsList);
        logsList.setAdapter(adapter);

        // The blur draws over the activity's content root with the window background; it is only
        // made visible together with the help overlay in onResume.
        final View decorView = getActivity().getWindow().getDecorView();
        final View rootview = decorView.findViewById(android.R.id.content);
        final Drawable windowBackground = decorView.getBackground();
        blurView.setupWith(rootview)
                .windowBackground(windowBackground)
                .blurRadius(10);

        // Fills allLogsList from the database so the "all" tab has cached rows before any request;
        // with null responses the list is always redrawn.
        setLists(true, ALL_KIND, false, null);

        logsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                Log.i(TAG,"on scroll called");

                // Pull-to-refresh is only allowed while the list is scrolled to the very top
                int topRowVerticalPosition =
                        (logsList == null || logsList.getChildCount() == 0) ?
                                0 : logsList.getChildAt(0).getTop();
                swipeContainer.setEnabled(i == 0 && topRowVerticalPosition >= 0);

                // Reached the end of the list: load older entries
                if(i + i1 == i2 && i2 != 0) {
                    // onScroll fires many times while the bottom is in view; isLoadingItems lets
                    // only one "previous" request run at a time.
                    if (remoteLogsList.size() > 0 && !isLoadingItems) {
                        // The id of the last displayed row is sent as lastFeed so the server
                        // returns items older than it.
                        int lastId = remoteLogsList.get(remoteLogsList.size() - 1).getId();
                        getVoltsFeed(true, getSelectedType(), "0", String.valueOf(lastId),
                                DIRECTION_PREVIOUS, currentTarget);
                    }
                }
            }
        });

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // If a load is already running the spinner is left on; that request's success or
                // failure callback turns it off.
                if (!isLoadingItems) {
                    getVoltsFeed(false, getSelectedType() , "0", "0", DIRECTION_NEW, currentTarget);
                }
            }
        });


        // Starts on the world tab; since logsStateOld is ALL_LOGS and the new state is WORLD_LOGS,
        // this triggers the first server request.
        worldBtnClicked();


        return view;
    }


    /**
     * Every state not matched above, which is only WORLD_LOGS, falls through to "world".
     */
    private String getSelectedType() {
        String type = ALL_KIND;
        if (logsState == LogsState.DEVICE_LOGS)
            type = DEVICE_KIND;
        else if (logsState == LogsState.VOLT_LOGS)
            type = VOLTS_KIND;
        else if (logsState == LogsState.NOTIFICATION_LOGS)
            type = REMINDER_KIND;
        else if (logsState == LogsState.ALL_LOGS)
            type = ALL_KIND;
        else type  =WORLD_KIND;
        return type;
    }

    private List<VoltsFeedResponse> getSelectedTypeArray() {
        List<VoltsFeedResponse> typeArray = new ArrayList<>();
        if (logsState == LogsState.DEVICE_LOGS)
            typeArray = deviceLogsList;
        else if (logsState == LogsState.VOLT_LOGS)
            typeArray = voltsLogsList;
        else if (logsState == LogsState.NOTIFICATION_LOGS)
            typeArray = remoteLogsList;
        else if (logsState == LogsState.ALL_LOGS)
            typeArray = allLogsList;
        else typeArray = worldLogsList;
        return typeArray;
    }

    /**
     * True from the start of a feed request until its callback runs, and cleared even when the
     * fragment has been detached by then.
     */
    boolean isLoadingItems = false;
    /**
     * type is the database key and, for the "me" target, also the kind sent to the server; every
     * shown caller passes offset "0", and lastFeed "0" with direction "new" for the newest page.
     */
    void getVoltsFeed (boolean isLoadMore, String type, String offset, String lastFeed, String direction, String target) {
        // Without an attached activity neither the auth token nor the views can be used, so no
        // request is made.
        if (!isAdded())
            return;
        progressBar.setVisibility(View.VISIBLE);
        isLoadingItems = true;

        ApiFactory.getInstance().getVoltsFeed(Utilities.getAuthToken(getActivity()),
                target, target.equals(WORLD_TARGET) ? ALL_KIND : type, offset, lastFeed, direction, new Callback<VoltsResponse>() {
            @Override
            public void success(VoltsResponse voltsResponse, Response response) {
                // The reply came after the fragment left; only the loading flag is reset so later
                // requests are not blocked.
                if (!isAdded()) {
                    isLoadingItems = false;
                    return;
                }
                progressBar.setVisibility(View.GONE);
                swipeContainer.setRefreshing(false);
                // A null reply or an empty feed leaves the database and lists untouched; only the
                // spinners are stopped.
                if (voltsResponse != null) {
                    List<VoltsFeedResponse> feedItems = voltsResponse.getFeed();
                    if (feedItems != null && feedItems.size() > 0) {
                        Log.i(TAG,"feed server size is "+ feedItems.size());
                        boolean isNewLoad = isNewLoad(feedItems);
                        // A fresh (not load-more) reply that does not contain the top shown item
                        // replaces the cache: all feed rows and events of this kind are deleted
                        // before the new page is stored.
                        if (isNewLoad && !isLoadMore) {
                            DatabaseEditor.getInstance(getActivity()).deleteVoltEventsWithKind(type);
                            int count = DatabaseEditor.getInstance(getActivity()).deleteVoltFeedWithKind(type);
                            Log.i(TAG,"deleted "+ count+" feed events");
                        }
                        for (int i = 0; i < feedItems.size(); i++) {
                            VoltsFeedResponse feed = feedItems.get(i);
                            // Feeds already stored under this kind are skipped, and events are
                            // only inserted for feeds inserted in this pass, so events of an
                            // existing feed are not updated here.
                            if (DatabaseEditor.getInstance(getActivity()).checkIfVoltFeedExistsInDb(feed.getId(), type) == null) {

                                Log.i(TAG,"going to add feed with id "+ feed.getId()+ "  and type "+  type);
                                VoltsFeedDB feedDb = new VoltsFeedDB(feed.getId(), feed.getMessage(), feed.getKind(), feed.getVolts(),
                                        feed.getLikesCount(), feed.getIsLiked() ? 1 : 0, feed.getIcon(), type);
                                DatabaseEditor.getInstance(getActivity()).insertVoltsFeed(feedDb);
                                List<VoltsEvents> events = feed.getEvents();
                                for (int j = 0; j < events.size(); j++) {
                                    VoltsEvents event = events.get(j);
                                    if (DatabaseEditor.getInstance(getActivity()).checkIfVoltEventExistsInDb(event.getId(), type) == null) {
                                        // The event's creation string is parsed to a Calendar and
                                        // stored as epoch milliseconds, which getLatestEvent and
                                        // the row date use later.
                                        Calendar calendar = Utilities.getDateForHabitGoalString(event.getCreatedAt());
                                        String userUrl = "";
                                        String userName = "";
                                        int userId = 0;
                                        // An event without a user is stored with empty name and
                                        // picture and user id 0.
                                        if (event.getUser() != null) {
                                            userUrl = event.getUser().getPictureUrl();
                                            userName = event.getUser().getName();
                                            userId = event.getUser().getId();
                                        }
                                        VoltsEventsDB eventsDB = new VoltsEventsDB(event.getId(), feed.getId(), event.getMessage(), calendar.getTimeInMillis(), userName, userUrl, type,userId);
                                        DatabaseEditor.getInstance(getActivity()).insertVoltEvents(eventsDB);
                                    }
                                }
                            } else
                                Log.i(TAG,"not going to add feed with id "+ feed.getId()+ " and feed type "+type);
                        }

                        // The same reply items are passed on so setLists can either reload the
                        // cache from the database or append only the unseen items.
                        setLists(isNewLoad, type, isLoadMore, feedItems);
                    }
                }
                isLoadingItems = false;
            }

            @Override
            public void failure(RetrofitError error) {
                // Cleared before the attachment check so a detached failure still lets the next
                // request start.
                isLoadingItems = false;
                if (!isAdded())
                    return;
                progressBar.setVisibility(View.GONE);
                swipeContainer.setRefreshing(false);
                Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Two modes: a new load with no load-more rebuilds the kind's list from the database and
     * ignores responses; otherwise non-null responses are filtered against the shown list and
     * appended. Example: shown ids 8,7,6 and reply 9,8,7 appends only 9.
     */
    void setLists(boolean isNewFeed, String type, boolean isLoadingMore, List<VoltsFeedResponse> responses) {
        List<VoltsFeedResponse> responseArray = responses;
        Log.i(TAG," is new load "+ isNewFeed+"  isload more "+ isLoadingMore +"  server list "+ responses);

        if (isNewFeed && !isLoadingMore) {
            // Kind strings other than the four "me" kinds, including "world", go to worldLogsList,
            // here and in the loops below.
            if (type.equals(DEVICE_KIND)) {
                deviceLogsList.clear();
            } else if (type.equals(ALL_KIND)) {
                allLogsList.clear();
            } else if (type.equals(REMINDER_KIND)) {
                notificationLogsList.clear();
            } else if (type.equals(VOLTS_KIND)) {
                voltsLogsList.clear();
            } else {
                worldLogsList.clear();
            }

            List<VoltsFeedDB> feedDbs = DatabaseEditor.getInstance(getActivity()).getVoltsFeed(type);

            Log.i(TAG, "all feed size " + feedDbs.size());
            for (int i = 0; i < feedDbs.size(); i++) {
                VoltsFeedDB feedDb = feedDbs.get(i);
                // Each cached feed gets its events from the database, so sorting by latest event
                // and the row's user and date come from stored events.
                List<VoltsEventsDB> eventsDb = DatabaseEditor.getInstance(getActivity()).getVoltsEvents(feedDb.getFeedId(), type);
                VoltsFeedResponse feedResponse = new VoltsFeedResponse(feedDb.getFeedId(), feedDb.getMessage(), feedDb.getKind(), feedDb.getVolts(),feedDb.getLikesCount(), feedDb.getIsLiked() == 1, feedDb.getIcon(), eventsDb);
                Log.i(TAG, "volts for " + feedDb.getMessage() + " are " + feedDb.getVolts());
                if (type.equals(DEVICE_KIND)) {
                    deviceLogsList.add(feedResponse);
                } else if (type.equals(ALL_KIND)) {
                    allLogsList.add(feedResponse);
                } else if (type.equals(REMINDER_KIND)) {
                    notificationLogsList.add(feedResponse);
                } else if (type.equals(VOLTS_KIND)) {
                    voltsLogsList.add(feedResponse);
                } else {
                    worldLogsList.add(feedResponse);
                }
            }
        }
        else if (responses != null) {
            // Keep only the items that are not shown yet
            responseArray = new ArrayList<>();
            // Duplicates are judged against remoteLogsList, the shown list, by id only.
            for (int i = 0; i < responses.size(); i++) {
                VoltsFeedResponse feedResponse = responses.get(i);
                boolean exists = false;
                for (int j = 0; j < remoteLogsList.size(); j++) {
                    if (feedResponse.getId() == remoteLogsList.get(j).getId()) {
                        exists = true;
                        break;
                    }
                }
                if (!exists)
                    responseArray.add(feedResponse);
            }
            // Empties the caller's reply list; responseArray is a separate list, so the items kept
            // above are not affected.
            responses.clear();
            for (int i = 0; i < responseArray.size(); i++) {
                VoltsFeedResponse response = responseArray.get(i);
                // Reply items get their events from the database so they carry the same stored
                // events as items rebuilt from cache.
                response.setDbEvents(DatabaseEditor.getInstance(getActivity()).getVoltsEvents(response.getId(), type));
                if (type.equals(DEVICE_KIND)) {
                    deviceLogsList.add(response);
                } else if (type.equals(ALL_KIND)) {
                    allLogsList.add(response);
                } else if (type.equals(REMINDER_KIND)) {
                    notificationLogsList.add(response);
                } else if (type.equals(VOLTS_KIND)) {
                    voltsLogsList.add(response);
                } else {
                    worldLogsList.add(response);
                }
            }
        }

        // In append mode the view is redrawn only when at least one item was new; a null
        // responseArray (database rebuild called with null) always redraws.
        if (responseArray != null)
            InitiateListView(responseArray.size() > 0);
        else
            InitiateListView(true);
    }




    /**
     * True when nothing is shown yet, or when the top shown item's id is absent from the reply.
     * Example: shown top id 8 and reply ids 9,8,7 gives false; reply ids 12,11,10 gives true.
     */
    private boolean isNewLoad(List<VoltsFeedResponse> feedItems) {
        VoltsFeedResponse firstItem;
        boolean exists = false;
        boolean isNewLoad;
        if (remoteLogsList.size() > 0) {
            firstItem = remoteLogsList.get(0);
            for (int i = 0; i < feedItems.size(); i++) {
                if (firstItem.getId() == feedItems.get(i).getId()) {
                    exists = true;
                    break;
                }
            }
            if (!exists)
                isNewLoad = true;
            else
                isNewLoad = false;
        }
        else
            isNewLoad = true;
        Log.i(TAG,"is new load "+ isNewLoad);
        return isNewLoad;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG,"on destroy is called");
        EventBus.getDefault().unregister(this);
        System.gc();
        System.gc();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG,"on resume of ledger called");
        setToolbar();
        if (!Utilities.getHasLedgerHelpShown(getActivity())) {
            blurView.setVisibility(View.VISIBLE);
            helpLedgerLayout.setVisibility(View.VISIBLE);
        }

    }

    @Subscribe
    public void onPurgeLegderDataEvent(PurgeLedgerDataEvent event) {
        if(!isAdded())
            return;
        Log.i(TAG,"on legder purge data");
        setLists(true, getSelectedType(),  false, null);
    }

    @Subscribe
    public void OnLedgerHelpCompleteEvent(OnLedgerHelpCompleteEvent event) {
        if(!isAdded())
            return;
        Log.i(TAG,"on ledger help complete");
        blurView.setVisibility(View.GONE);
        helpLedgerLayout.setVisibility(View.GONE);
    }

    @Subscribe
    public void changeTabToFeedEvent(ChangeTabToFeedEvent event) {
        if(!isAdded())
            return;
        worldBtnClicked();
    }

    @OnClick(R.id.profileImage)
    void setUpLedgerDetails() {
        Intent intent = new Intent(getActivity(), ProfilePictureActivity.class);
        intent.putExtra("isFromLedger", true);
        startActivity(intent);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatteryLifeChangedEvent(StimulusUpdateEvent stimulusUpdateEvent) {
        if(!isAdded())
            return;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatteryLifeChangedEvent(BatteryLifeChangedEvent batteryLifeChangedEvent) {
        if(!isAdded())
            return;
    }


    private void setToolbar() {
        if (!isAdded())
            return;
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle(R.string.ledger_string);
        // The back arrow is only shown when there is more than one screen on the stack, and it
        // pops this one.
        if (getDepth() > 1) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    pop();
                }
            });
        }
        // Clearing first keeps repeated onResume calls from adding the search menu more than once.
        toolbar.getMenu().clear();
        if (SharedPrefUtils.isUserChatUnlocked(getActivity()))
            toolbar.inflateMenu(R.menu.search_menu);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Item ids not listed here are ignored, but every click still reports as handled.
                switch (menuItem.getItemId()) {
                    case R.id.action_remote:
                        SearchUserDialog searchUserDialog = new SearchUserDialog(getActivity());
                        searchUserDialog.create();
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
     * Does nothing when detached or when shouldChange is false, which also leaves logsStateOld as
     * it was. Otherwise it refills the adapter's list from the current tab's cache, sorts it, sets
     * the empty-state text and records the drawn state.
     */
    private void InitiateListView(boolean shouldChange) {
        if (!isAdded())
            return;
        Log.i(TAG,"should change list is "+ shouldChange);
        if (!shouldChange)
            return;
        Log.i(TAG,"all list size before clearing "+ allLogsList.size());
        remoteLogsList.clear();
        Log.i(TAG,"all list size after clearing "+ allLogsList.size());
        if (logsState == LogsState.DEVICE_LOGS) {
            remoteLogsList.addAll(deviceLogsList);
        } else if (logsState == LogsState.VOLT_LOGS) {
            remoteLogsList.addAll(voltsLogsList);
        } else if (logsState == LogsState.NOTIFICATION_LOGS) {
            remoteLogsList.addAll(notificationLogsList);
        } else if (logsState == LogsState.ALL_LOGS) {
            remoteLogsList.addAll(allLogsList);
            Log.i(TAG,"all enum condition");
        } else {
            remoteLogsList.addAll(worldLogsList);
        }

        // Newest activity first
        Collections.sort(remoteLogsList, new Comparator<VoltsFeedResponse>() {
            @Override
            public int compare(VoltsFeedResponse o1, VoltsFeedResponse o2) {
                Long latestEvent = getLatestEvent(o2.getDbEvents());
                return latestEvent.compareTo(getLatestEvent(o1.getDbEvents()));
            }
        });

        if (remoteLogsList.size() == 0) {
            noLogsText.setVisibility(View.VISIBLE);
            // An empty notification tab reads "Coming Soon"; every other empty tab reads "No
            // Logs".
            if (logsState == LogsState.NOTIFICATION_LOGS) {
                noLogsText.setText("Coming Soon");
            } else {
                noLogsText.setText("No Logs");
            }
        }
        else {
            noLogsText.setVisibility(View.GONE);
        }

        Log.i(TAG, "main log list size " + remoteLogsList.size());

        adapter.notifyDataSetChanged();
        logsStateOld = logsState;
    }


    /**
     * Largest createdAt among the events, or 0 for an empty list.
     */
    private Long getLatestEvent(List<VoltsEventsDB> dbEvents) {
        long eventTime = 0l;
        for (int i = 0; i < dbEvents.size(); i++) {
            VoltsEventsDB event = dbEvents.get(i);
            if (event.getCreatedAt() > eventTime)
                eventTime = event.getCreatedAt();
        }
        return eventTime;
    }

    @OnClick(R.id.meBtn)
    void meBtnClicked() {
        isMeTabSelected = true;
        meBtn.setTextColor(getResources().getColor(R.color.blue_app));
        worldBtn.setTextColor(getResources().getColor(R.color.app_yellow));
        meBtn.setBackgroundResource(R.drawable.left_rounded_yellow_alpha);
        worldBtn.setBackgroundResource(R.color.transparent);
        meTabs.setVisibility(View.VISIBLE);
        worldTabs.setVisibility(View.GONE);

        if (!currentTarget.equals(ME_TARGET)) {
            logsState = meStateOld;
            currentTarget = ME_TARGET;
            setLogsState();
        }
        else {
            currentTarget = ME_TARGET;
        }
    }

    @OnClick(R.id.worldBtn)
    void worldBtnClicked() {
        logsState = LogsState.WORLD_LOGS;
        currentTarget = WORLD_TARGET;
        isMeTabSelected = false;
        worldBtn.setTextColor(getResources().getColor(R.color.blue_app));
        meBtn.setTextColor(getResources().getColor(R.color.app_yellow));

        worldBtn.setBackgroundResource(R.drawable.right_rounded_yellow_alpha);
        meBtn.setBackgroundResource(R.color.transparent);
        meTabs.setVisibility(View.GONE);
        worldTabs.setVisibility(View.VISIBLE);
        setLogsState();
    }


    @OnClick(R.id.allLogsBtn)
    void allLogsBtnClicked() {
        logsState = LogsState.ALL_LOGS;

        meStateOld = logsState;
        allLogsBtn.setTextColor(getResources().getColor(R.color.white));
        deviceLogsBtn.setTextColor(getResources().getColor(R.color.white_65_alpha));
        notificationLogsBtn.setTextColor(getResources().getColor(R.color.white_65_alpha));
        voltLogBtn.setTextColor(getResources().getColor(R.color.white_65_alpha));

        allLogsBtn.setPaintFlags(notificationLogsBtn.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
        notificationLogsBtn.setPaintFlags(deviceLogsBtn.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        deviceLogsBtn.setPaintFlags(allLogsBtn.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        voltLogBtn.setPaintFlags(allLogsBtn.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        setLogsState();

    }

    @OnClick(R.id.deviceLogsBtn)
    void deviceLogsBtnClicked() {
        logsState = LogsState.DEVICE_LOGS;

        meStateOld = logsState;

        allLogsBtn.setTextColor(getResources().getColor(R.color.white_65_alpha));
        deviceLogsBtn.setTextColor(getResources().getColor(R.color.white));
        notificationLogsBtn.setTextColor(getResources().getColor(R.color.white_65_alpha));
        voltLogBtn.setTextColor(getResources().getColor(R.color.white_65_alpha));

        deviceLogsBtn.setPaintFlags(notificationLogsBtn.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
        notificationLogsBtn.setPaintFlags(deviceLogsBtn.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        allLogsBtn.setPaintFlags(allLogsBtn.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        voltLogBtn.setPaintFlags(allLogsBtn.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        setLogsState();
    }

    @OnClick(R.id.voltsLogsBtn)
    void voltLogsBtnClicked() {
        logsState = LogsState.VOLT_LOGS;

        meStateOld = logsState;

        allLogsBtn.setTextColor(getResources().getColor(R.color.white_65_alpha));
        deviceLogsBtn.setTextColor(getResources().getColor(R.color.white_65_alpha));
        notificationLogsBtn.setTextColor(getResources().getColor(R.color.white_65_alpha));
        voltLogBtn.setTextColor(getResources().getColor(R.color.white));


        voltLogBtn.setPaintFlags(notificationLogsBtn.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
        notificationLogsBtn.setPaintFlags(deviceLogsBtn.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        allLogsBtn.setPaintFlags(allLogsBtn.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        deviceLogsBtn.setPaintFlags(allLogsBtn.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        setLogsState();
    }

    @OnClick(R.id.notificationLogsBtn)
    void notificationLogsBtnClicked() {
        logsState = LogsState.NOTIFICATION_LOGS;

        meStateOld = logsState;

        allLogsBtn.setTextColor(getResources().getColor(R.color.white_65_alpha));
        deviceLogsBtn.setTextColor(getResources().getColor(R.color.white_65_alpha));
        notificationLogsBtn.setTextColor(getResources().getColor(R.color.white));
        voltLogBtn.setTextColor(getResources().getColor(R.color.white_65_alpha));

        notificationLogsBtn.setPaintFlags(notificationLogsBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        deviceLogsBtn.setPaintFlags(deviceLogsBtn.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        allLogsBtn.setPaintFlags(allLogsBtn.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        voltLogBtn.setPaintFlags(allLogsBtn.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        setLogsState();
    }

    /**
     * Draws the cached rows for the new tab at once, so they show while the request runs. The
     * fetch here is not gated by isLoadingItems, unlike the scroll, refresh and visibility paths.
     */
    void setLogsState() {
        if (logsStateOld != logsState) {
            getVoltsFeed(false, getSelectedType() , "0", "0", DIRECTION_NEW, currentTarget);
        }
        InitiateListView(true);
    }

    @Override
    public void onFragmentVisible() {
        if (!isLoadingItems)
            getVoltsFeed(false, getSelectedType() , "0", "0", DIRECTION_NEW, currentTarget);
    }


    /**
     * Binds one feed row per item of data, which is the remoteLogsList passed in. Rows are reused
     * through convertView, so every view is set on each bind to avoid showing a previous item's
     * values.
     */
    public class RemoteLogAdapter extends ArrayAdapter<VoltsFeedResponse> {

        Context mContext;
        int layoutResourceId;
        List<VoltsFeedResponse> data = null;
        View firstElement = null;
        private PackageManager pm;

        public RemoteLogAdapter(Context mContext, int layoutResourceId,
                                List<VoltsFeedResponse> data) {

            super(mContext, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.mContext = mContext;
            this.data = data;
            this.firstElement = null;
            pm = getActivity().getPackageManager();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(layoutResourceId, parent, false);
            }

            final VoltsFeedResponse alertItem = data.get(position);

            LatoMediumTextView dateTime = (LatoMediumTextView) convertView.findViewById(R.id.dateTime);
            final CircleImageView userIcon = (CircleImageView) convertView.findViewById(R.id.userIcon);
            ImageView logIcon = (ImageView) convertView.findViewById(R.id.logIcon);
            LatoMediumTextView stimulusName = (LatoMediumTextView) convertView.findViewById(R.id.stimulusName);
            LatoMediumTextView percentageText = (LatoMediumTextView) convertView.findViewById(R.id.percentageText);
            LatoMediumTextView logTitle = (LatoMediumTextView) convertView.findViewById(R.id.logTitle);
            LatoMediumTextView likesCount = (LatoMediumTextView) convertView.findViewById(R.id.likesCount);
            final ImageView thumbIcon = (ImageView) convertView.findViewById(R.id.thumbIcon);

            Log.i(TAG,"volts in adapter for  "+  alertItem.getMessage()+ " are "+ alertItem.getVolts());
            // Positive volts get a "+" prefix. Zero hides both the value and its label. Negative
            // values are shown as formatted.
            String volts = Utilities.withSuffix(alertItem.getVolts(), false);
            Log.i(TAG,"volts string is "+  volts);
            if (alertItem.getVolts() > 0 ) {
                percentageText.setText("+"+ volts);
                percentageText.setVisibility(View.VISIBLE);
                stimulusName.setVisibility(View.VISIBLE);
            }
            else if (alertItem.getVolts() == 0 ) {
                percentageText.setText(""+ volts);
                percentageText.setVisibility(View.GONE);
                stimulusName.setVisibility(View.GONE);
            }
            else {
                percentageText.setText(""+ volts);
                percentageText.setVisibility(View.VISIBLE);
                stimulusName.setVisibility(View.VISIBLE);
            }
            logTitle.setText(alertItem.getMessage());
            // Web URLs in the message become clickable links.
            Linkify.addLinks(logTitle, Linkify.WEB_URLS);
            stimulusName.setText(R.string.volts_string);
            if (!alertItem.getIsLiked()) {
                thumbIcon.setImageResource(R.drawable.thumb_up_row_icon);
            }
            else
                thumbIcon.setImageResource(R.drawable.thumb_up_row_highlighted);

            // Fewer than one like hides the count but keeps its space, since INVISIBLE is used
            // instead of GONE.
            if (alertItem.getLikesCount() < 1){
                likesCount.setVisibility(View.INVISIBLE);
                likesCount.setText("");
            }
            else {
                likesCount.setVisibility(View.VISIBLE);
                likesCount.setText("" + alertItem.getLikesCount());
            }

            Picasso.with(mContext).load(alertItem.getIcon()).into(logIcon);
            userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i(TAG,"alert item db events "+ alertItem.getDbEvents()+" size "+ alertItem.getDbEvents().size());
                    // Open the profile of the user behind this entry, unless it is the current user
                    if (SharedPrefUtils.isUserChatUnlocked(getActivity()) && alertItem.getDbEvents() != null && alertItem.getDbEvents().size() > 0 && alertItem.getDbEvents().get(0).getUserId() != Utilities.getUserId(getActivity())) {
                        Bundle args = new Bundle();
                        if (alertItem.getDbEvents() != null && alertItem.getDbEvents().size() > 0 && alertItem.getDbEvents().get(0).getUserIcon() != null)
                            args.putString("icon", alertItem.getDbEvents().get(0).getUserIcon());
                        if (alertItem.getDbEvents() != null && alertItem.getDbEvents().size() > 0 && alertItem.getDbEvents().get(0).getUserName() != null)
                            args.putString("name", alertItem.getDbEvents().get(0).getUserName());
                        if (alertItem.getDbEvents() != null && alertItem.getDbEvents().size() > 0 )
                            args.putString("id", String.valueOf(alertItem.getDbEvents().get(0).getUserId()));
                        push(new UserProfileFragment(), args);
                    }
                }
            });
            // Queued on the view's thread. A row with no first-event icon gets the placeholder, so
            // a reused row never keeps another user's picture.
            userIcon.post(new Runnable() {
                @Override
                public void run() {
                    if (alertItem.getDbEvents() != null && alertItem.getDbEvents().size() > 0 && alertItem.getDbEvents().get(0).getUserIcon() != null)
                        Picasso.with(mContext).load(alertItem.getDbEvents().get(0).getUserIcon()).into(userIcon);
                    else userIcon.setImageResource(R.drawable.generic_placeholder_small);
                }
            });
            // Shows the first event's time as two format parts, then " - " and the day string.
            // Rows without a date are cleared so a reused row shows no stale date.
            if (alertItem.getDbEvents() != null && alertItem.getDbEvents().size() > 0  && alertItem.getDbEvents().get(0).getCreatedAt() != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(alertItem.getDbEvents().get(0).getCreatedAt());
                ArrayList<String> timeFormat = Utilities.getTimeFormat(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), mContext);
                dateTime.setText(timeFormat.get(0) + " " + timeFormat.get(1));
                dateTime.append(" - " +Utilities.getStringForHabitDaysDate(calendar.getTimeInMillis()));
                Log.i(TAG,"date for feed "+ alertItem.getMessage() +" is "+ calendar.getTime());
            }
            else {
                Log.i(TAG,"don't have date for feed "+ alertItem.getMessage());
                dateTime.setText("");
            }



            thumbIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends this row's id, its liked state and like count as bound, and the first
                    // event's user name and id for the follow-up dialog. Null and 0 are sent when
                    // no event has a user name.
                    List<Integer> ids = new ArrayList<>();
                    ids.add(alertItem.getId());
                    if (alertItem.getDbEvents() != null && alertItem.getDbEvents().size() > 0 && alertItem.getDbEvents().get(0).getUserName() != null)
                        likeUnlikeFeedItem(ids, alertItem.getIsLiked(), position, alertItem.getLikesCount(), alertItem.getDbEvents().get(0).getUserName(), alertItem.getDbEvents().get(0).getUserId());
                    else likeUnlikeFeedItem(ids, alertItem.getIsLiked(), position, alertItem.getLikesCount(), null, 0);


                }
            });


            return convertView;
        }

        public View getFirstElement() {
            return firstElement;
        }


        public void swapItems(List<VoltsFeedResponse> responses) {
            data = responses;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Toggles the like on the server. The local entry changes only after success, using the count
     * captured at bind time. The entry is looked up in remoteLogsList by its id when the reply comes.
     */
    void likeUnlikeFeedItem(List<Integer> ids,boolean isAlreadyLiked, final int position, final int likesCount, final String userName, final int userId) {
        // The spinner stays on until the like or unlike callback returns.
        progressBar.setVisibility(View.VISIBLE);
        LikeFeedParam param = new LikeFeedParam(Utilities.getAuthToken(getActivity()), ids);
        if (isAlreadyLiked) {
            ApiFactory.getInstance().unLikeFeed(param, new Callback<ForgetPasswordResult>() {
                @Override
                public void success(ForgetPasswordResult result, Response response) {
                    if (!isAdded())
                        return;
                    progressBar.setVisibility(View.GONE);
                    VoltsFeedResponse item = findFeedById(ids.get(0));
                    if (item != null) {
                        item.setIsLikes(!isAlreadyLiked);
                        // Uses the count captured at bind time, e.g. 5 becomes 4; the row shows
                        // the change only after notifyDataSetChanged.
                        item.setLikesCount(likesCount - 1);
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void failure(RetrofitError error) {
                    if (!isAdded())
                        return;
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_SHORT).show();
                }
            });
        }
        else {
            ApiFactory.getInstance().likeFeed(param, new Callback<ForgetPasswordResult>() {
                @Override
                public void success(ForgetPasswordResult information, Response response) {
                    if (!isAdded())
                        return;
                    progressBar.setVisibility(View.GONE);
                    VoltsFeedResponse item = findFeedById(ids.get(0));
                    if (item != null) {
                        item.setIsLikes(!isAlreadyLiked);
                        // Same as the unlike path but adds one, e.g. 5 becomes 6.
                        item.setLikesCount(likesCount + 1);
                    }
                    adapter.notifyDataSetChanged();
                    // Always true in this branch, so every successful like shows the dialog. The
                    // text names the user when one is known, and the self flag is set when the
                    // user id matches the current user.
                    if (!isAlreadyLiked) {
                        String goodVibesText = getString(R.string.you_sent_good_vibes);
                        if (userName != null)
                            goodVibesText = getString(R.string.you_send_good_vibes_to) +" "+ userName;
                        boolean isSelf = false;
                        if (Utilities.getUserId(getActivity()) == userId)
                            isSelf = true;
                        GoodVibesDialog dialog = new GoodVibesDialog(getActivity());
                        dialog.isSelfLike(isSelf);
                        dialog.setGoodVibesText(goodVibesText);
                        dialog.create();
                        Log.i("Feed","going to make blue visible");
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (!isAdded())
                        return;
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Linear search of the shown list by id. It returns null when the item is no longer shown, for
     * example after a tab change; callers then only refresh the adapter.
     */
    private VoltsFeedResponse findFeedById(int id) {
        for (int i = 0; i < remoteLogsList.size(); i++) {
            if (remoteLogsList.get(i).getId() == id)
                return remoteLogsList.get(i);
        }
        return null;
    }

    private void loadMoreRemoteLogs() {
    }



}
