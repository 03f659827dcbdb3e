/*
 * Shows a community feed: a list with one card per habit the user follows, plus an optional "My
 * Questions" card first, each card holding the two newest questions. A refresh runs as a chain:
 * getMyQuestions fetches the user's own questions, getSubscribedHabits fetches the habits and
 * keeps those whose status is true, and getFirstQuestionOfAllHabits requests questions for each
 * kept habit. Every step writes into allQuestionsMap and hands its id list to
 * showListViewAllQuestions, which copies it into habitIdList; the adapter reads both by reference.
 * isLoadingAlready stops a second chain from starting while one is running. A dialog subscribes or
 * unsubscribes habits, and device callbacks switch between the upgrade panel and the plus button.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanrarex.breakingbadhabits.Constants;
import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordResult;
import com.lanrarex.breakingbadhabits.api.Habits;
import com.lanrarex.breakingbadhabits.api.QuestionsResponse;
import com.lanrarex.breakingbadhabits.api.SubscribeHabitParam;
import com.lanrarex.breakingbadhabits.api.SubscribeHabitsTemp;
import com.lanrarex.breakingbadhabits.api.SubscribedHabits;
import com.lanrarex.breakingbadhabits.api.UpgradeResponse;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.PairingCallbackInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.lazyloadinglib.ImageLoader;
import com.lanrarex.breakingbadhabits.ui.FragmentHostInterface;
import com.lanrarex.breakingbadhabits.ui.SignInActivity;
import com.lanrarex.breakingbadhabits.ui.UpgradeInfoActivity;
import com.lanrarex.breakingbadhabits.utils.UtilitiesV3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implementing both callback interfaces lets ServiceCallbackRegistrar deliver device events here.
 * onResume registers the fragment and onPause removes it, so these callbacks only arrive while the
 * fragment is resumed.
 */
public class CommunityFragment extends ChildStackFragment implements PairingCallbackInterface, ConnectionStateInterface {

    public static final String TAG = "community";
    /**
     * This is the action that mMessageReceiver filters on through LocalBroadcastManager, so
     * sending a local broadcast with this action reloads the feed.
     */
    public static final String UPDATE_COMMUNITY_BROADCAST = "update_community_broadcast";
    /**
     * This key, like TITLE_EXTRA, is used in the argument bundles that are pushed to
     * QuestionDetailFragment and AllQuestions.
     */
    public static final String HABIT_ICON_EXTRA = "habit_icon_extra";
    public static final String TITLE_EXTRA = "title_extra";

    @BindView(R.id.community_list)
    ListView listView;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.upgradeBtn)
    LatoRegularButton upgradeBtn;

    @BindView(R.id.mainUpgradelayout)
    RelativeLayout mainUpgradeLayout;

    @BindView(R.id.plus_community)
    FloatingActionButton plusBtn;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.communityProgressbar)
    ProgressBar progressBar;

    boolean isLanrarexUpgraded = false;
    /**
     * Set to true at the start of getMyQuestions. It is set back to false when the last per-habit
     * request finishes, when any request in the chain fails, or in onPause. Pull-to-refresh and
     * the broadcast receiver both check it before they start a reload.
     */
    boolean isLoadingAlready = false;
    boolean isDiscoverLanrarex = false;
    /**
     * Serves as the key for the user's own questions in both habitIdList and allQuestionsMap. The
     * adapter checks this value to give that card the "My Questions" title, a fixed icon and no
     * ask button.
     */
    public static final int MY_QUESTION_FAKE_HABIT_ID = -200;
    /**
     * Passed as the limit on every question request, which matches the adapter: it fills at most
     * two question rows per card, from indexes 0 and 1.
     */
    public static final int COMMUNITY_CARD_LIMIT = 2;


    /**
     * Holds the subscription records from getMyHabits. unSubscribeHabit searches this list to turn
     * a habit id into the subscription id the server expects.
     */
    List<SubscribedHabits> habitsSubscribed = new ArrayList<>();
    /**
     * Holds the habits with status true from the latest load, and is replaced by reference in
     * showListViewAllQuestions. getHabitName and getHabitIcon search this list.
     */
    List<Habits> subscribedHabits = new ArrayList<>();
    /**
     * This is the adapter's backing list. It is edited in place rather than reassigned so the
     * existing adapter sees the new ids when notifyDataSetChanged is called.
     */
    List<Integer> habitIdList = new ArrayList<>();
    /**
     * Maps a habit id to up to two questions, or to null when there are none. The same map object
     * is passed to the adapter, so a put from any callback shows up on the next redraw.
     */
    HashMap<Integer, List<QuestionsResponse>> allQuestionsMap = new HashMap<>();

    @OnClick(R.id.upgradeBtn)
    void upgradeBtn() {

        // Opens UpgradeInfoActivity whatever label the button has at the time, whether it was set
        // in onCreateView or in onDoneReading.
        startActivity(new Intent(getActivity(), UpgradeInfoActivity.class));

    }

    AllHabitsQuestionsAdapter adapter;

    public CommunityFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the view and decides which panel to show. It then either redisplays data cached from
     * an earlier view or starts the first load. The fields survive while this instance is kept on
     * the child stack and only its view is rebuilt, which is why habitIdList can be non-empty
     * here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_community, container, false);
        // The bind must come before any @BindView field is touched below, or those fields are
        // still null.
        ButterKnife.bind(this, view);

        // The upgrade panel replaces the plus button when a shock clock with a known firmware
        // version is connected. The "Discover Lanrarex" panel replaces it when no Lanrarex was ever
        // connected.
        if(!Utilities.getFirmwareVersion(getActivity()).equals("") && Utilities.isShockClock(getActivity()) && ServiceCallbackRegistrar.getInstance().isConnected()) {
            Log.i(TAG, "in connected and shock clokc");
            // The upgrade check runs asynchronously, so the panel becomes visible right away and
            // the result arrives later.
            CheckIfUserIsUpgradedOrNot(getActivity());
            mainUpgradeLayout.setVisibility(View.VISIBLE);
            plusBtn.setVisibility(View.GONE);
        } else if(!Utilities.getIsEverLanrarexConnected(getActivity())) {
            Log.i(TAG, "never connected a lanrarex");
            isDiscoverLanrarex = true;
            upgradeBtn.setText("Discover Lanrarex");
            mainUpgradeLayout.setVisibility(View.VISIBLE);
            plusBtn.setVisibility(View.GONE);
        }

        // Pull-to-refresh starts a new chain only when none is running. Otherwise the swipe just
        // shows the indicator that is already active.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if(!isLoadingAlready)
                            getMyQuestions();

                    }
                }
        );

        if(habitIdList.size()>0) {
            // start is true because listView is a new view from this inflate. Passing true forces
            // a new adapter to be attached to it, instead of notifying the adapter that belongs to
            // the previous view.
            showListViewAllQuestions(habitIdList, subscribedHabits, true);
            if(Constants.shouldUpdateAllCommunity && !isLoadingAlready) {
                // The flag is cleared before the post, so the global request for a reload is used
                // up only once.
                Constants.shouldUpdateAllCommunity = false;
                // Posting defers the call until the layout is attached, so setRefreshing shows the
                // indicator before getMyQuestions runs.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                        getMyQuestions();
                    }
                });
            }
        } else {
            // With no cached ids, this is the first load for this instance.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    getMyQuestions();
                }
            });
        }

        return view;

    }


    /**
     * Registered in onResume and unregistered in onPause. The isAdded guard drops a broadcast that
     * arrives when the fragment is not attached.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(!isAdded())
                return;

            if(!isLoadingAlready)
                getMyQuestions();

        }
    };

    /**
     * First step of the chain. The temporary lists are new on every call, so a reload does not
     * append to ids from an earlier one. The lists reach habitIdList only through
     * showListViewAllQuestions.
     */
    private void getMyQuestions() {
        isLoadingAlready = true;
        swipeRefreshLayout.setRefreshing(true);
        final List<Habits> tempSubscribedHabits = new ArrayList<>();
        final List<Integer> tempHabitIdList = new ArrayList<>();

        // Asks for COMMUNITY_CARD_LIMIT of the user's own questions, newest first by created_at.
        ApiFactory.getInstance().getMyQuestions(COMMUNITY_CARD_LIMIT, "created_at desc", 0, false, new Callback<List<QuestionsResponse>>() {
            @Override
            public void success(List<QuestionsResponse> questionsResponses, Response response) {
                if(!isAdded())
                    return;

                if(questionsResponses != null && questionsResponses.size()>0) {
                    // The fake id goes in at index 0, so the "My Questions" card is first and the
                    // habit ids from the next step follow it.
                    tempHabitIdList.add(0, MY_QUESTION_FAKE_HABIT_ID);
                    allQuestionsMap.put(MY_QUESTION_FAKE_HABIT_ID, questionsResponses);
                } else
                    allQuestionsMap.put(MY_QUESTION_FAKE_HABIT_ID, null);

                // The chain continues to the habits request whether or not the user has questions.
                getSubscribedHabits(tempHabitIdList, tempSubscribedHabits);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the chain stops here. The flag and the indicator are reset so that a
                // later refresh can start again.
                if(isAdded()) {
                    isLoadingAlready = false;
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

    }

    /**
     * Sets isLanrarexUpgraded from the server's answer for this device's serial number. The flag
     * is true when the server returns the string "true", or when the serial stored under
     * "macaddress-purchase-pref" equals the current serial. A null response or a null field gives
     * false.
     */
    private void CheckIfUserIsUpgradedOrNot(final Context context) {

        String macAdress = Utilities.getSerialNumber(context);
        Log.i(TAG, "serial number is "+macAdress);
        ApiFactory.getInstance().getUpgradeStatus(macAdress,new Callback<UpgradeResponse>() {
            @Override
            public void success(UpgradeResponse upgradeResponse, Response response) {
                if(upgradeResponse != null) {
                    Log.i(TAG, "upgrade response is: "+upgradeResponse.getUpgrade());
                    if(upgradeResponse.getUpgrade() != null) {
                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                        String boughtUpgrade = pref.getString("macaddress-purchase-pref", "");
                        // The comparison is an exact string match, so a value such as "True" or
                        // "1" falls through to the stored purchase check.
                        if(upgradeResponse.getUpgrade().equals("true")) {
                            isLanrarexUpgraded = true;
                        } else if (boughtUpgrade.equals(Utilities.getSerialNumber(context))) {
                            isLanrarexUpgraded = true;
                        }
                        else
                            isLanrarexUpgraded = false;
                    } else
                        isLanrarexUpgraded = false;

                } else
                    isLanrarexUpgraded = false;
            }

            @Override
            public void failure(RetrofitError error) {

                // Without a server answer, only the locally stored purchase serial decides. An
                // empty default can match only if getSerialNumber also returns an empty string.
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                String boughtUpgrade = pref.getString("macaddress-purchase-pref", "");
                if (boughtUpgrade.equals(Utilities.getSerialNumber(context))) {
                    isLanrarexUpgraded = true;
                }
                else
                    isLanrarexUpgraded = false;
            }
        });
    }


    private boolean checkIfHabitListHaveThisObject(int id) {
        if(habitIdList != null) {
            for(int ii=0; ii<habitIdList.size(); ii++) {
                if(habitIdList.get(ii) == id)
                    return true;
            }
        }

        return false;
    }

    private boolean checkIfSubscribedListHaveThisObject(int id) {
        if(subscribedHabits != null) {
            for(int ii=0; ii<subscribedHabits.size(); ii++) {
                if(subscribedHabits.get(ii).getHabitCategoryId() == id)
                    return true;
            }
        }
        return false;
    }

    /**
     * Second step of the chain. It appends the habits whose status is true after the optional fake
     * id. For example, with the user's own questions present and habits A(3, true), B(5, false)
     * and C(7, true), the ids become [-200, 3, 7] and the habits become [A, C].
     */
    public void getSubscribedHabits(final List<Integer> tempHabitIdList, final List<Habits> tempSubscribedHabits){
        swipeRefreshLayout.setRefreshing(true);
        ApiFactory.getInstance().getHabits(new Callback<List<Habits>>() {
            @Override
            public void success(List<Habits> habitsList, Response response) {
                if (isAdded()) {
                    for (int ii = 0; ii < habitsList.size(); ii++) {
                        if (habitsList.get(ii).getStatus()) {
                            tempHabitIdList.add(habitsList.get(ii).getHabitCategoryId());
                            tempSubscribedHabits.add(habitsList.get(ii));
                        }
                    }
                    // The list is drawn before any per-habit question arrives, so the cards appear
                    // at once. Question rows show whatever allQuestionsMap still holds from
                    // earlier loads until each entry is replaced.
                    showListViewAllQuestions(tempHabitIdList, tempSubscribedHabits, false);
                    // Both temporary lists are passed on, and the last step redraws from them as
                    // each answer comes in.
                    getFirstQuestionOfAllHabits(tempHabitIdList, tempSubscribedHabits);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isAdded()) {
                    isLoadingAlready = false;
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

    }

    /**
     * Final step of the chain. It sends one request per habit at the same time. currentIndex is a
     * one-element array because anonymous callbacks cannot change a captured local int. The
     * counter is compared before it is incremented, so the n-th answer to arrive, in any order,
     * ends loading. With 3 habits, answers read the values 1, 2 and 3, and the third stops the
     * indicator.
     */
    private void getFirstQuestionOfAllHabits(final List<Integer> tempHabitIdList, final List<Habits> tempSubscribedHabits) {
        // nothing to load, so loading is already finished
        if(tempSubscribedHabits.isEmpty()) {
            // When the list is empty the loop below does not run, so this is the only place that
            // ends the load. That includes the case where only "My Questions" was found.
            isLoadingAlready = false;
            swipeRefreshLayout.setRefreshing(false);
        }
        final int[] currentIndex = {1};
        for(int ii=0; ii<tempSubscribedHabits.size(); ii++) {
            final Habits habit = tempSubscribedHabits.get(ii);
            // The indicator stays on while requests are outstanding.
            swipeRefreshLayout.setRefreshing(true);
            // The category id is sent as a string, with the same limit, order and paging arguments
            // as the request for the user's own questions.
            ApiFactory.getInstance().getQuestions(String.valueOf(tempSubscribedHabits.get(ii).getHabitCategoryId()), COMMUNITY_CARD_LIMIT, "created_at desc", 0, false, new Callback<List<QuestionsResponse>>() {
                @Override
                public void success(List<QuestionsResponse> questionsResponses, Response response) {
                    if(!isAdded())
                        return;

                    int habitCategoryId = habit.getHabitCategoryId();
                    // Each answer checks whether it is the last one. This check runs before the
                    // map update, so the final answer still stores its questions and redraws
                    // below.
                    if(currentIndex[0] == tempSubscribedHabits.size()) {
                        isLoadingAlready = false;
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    currentIndex[0]++;
                    if(!isAdded())
                        return;

                    // An empty result is stored as null. The adapter then hides both question rows
                    // and the read-more button for that card.
                    if(questionsResponses != null && questionsResponses.size()>0) {
                        allQuestionsMap.put(habitCategoryId, questionsResponses);
                    } else
                        allQuestionsMap.put(habitCategoryId, null);

                    // Redraws after every answer, so the cards fill in one by one as their
                    // requests return.
                    showListViewAllQuestions(tempHabitIdList, tempSubscribedHabits, false);

                }

                @Override
                public void failure(RetrofitError error) {
                    // A failure on any single habit ends the loading state and shows a toast.
                    // Requests that are still pending keep writing into the map if they succeed
                    // later.
                    if(isAdded()) {
                        isLoadingAlready = false;
                        Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }


    }


    @Override
    public void onResume() {
        Log.i(TAG, "in on resume");
        // super.onResume runs first, and then the callbacks, toolbar and receiver are set up each
        // time the fragment comes to the front.
        super.onResume();

        ServiceCallbackRegistrar.getInstance().registerPairingCallback(this);
        setToolbar();

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter(UPDATE_COMMUNITY_BROADCAST));
        ServiceCallbackRegistrar.getInstance().registerConnectionStateCallback(this);
        // Both callbacks are registered before requestState is called, so this fragment is already
        // listening when the state is requested.
        ServiceCallbackRegistrar.getInstance().requestState();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag lets a refresh start after the fragment returns, even if a chain was
        // still running when it paused.
        isLoadingAlready = false;
        ServiceCallbackRegistrar.getInstance().removePairingCallback(this);
        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);
        // The receiver is removed here, the counterpart of its registration in onResume, so
        // broadcasts sent while paused do not trigger a reload.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
    }


    @Override
    public void progressBarIndicator(boolean isConnecting, String text) {

    }

    @Override
    public void onPercentageUpdate(int percentageLeft, String percentageText) {

    }

    @Override
    public void onDoneReading() {
        // After the device is read, a shock clock switches the panel to "Upgrade to Lanrarex" and
        // re-checks upgrade status. Any other device hides the panel and shows the plus button.
        if(Utilities.isShockClock(getActivity())) {
            isDiscoverLanrarex = false;
            // After a device read, the panel becomes the upgrade prompt and the upgrade status is
            // fetched again for the device that was just read.
            CheckIfUserIsUpgradedOrNot(getActivity());
            mainUpgradeLayout.setVisibility(View.VISIBLE);
            upgradeBtn.setText("Upgrade to Lanrarex");
            plusBtn.setVisibility(View.GONE);
        } else {
            // For any other device, the plus button for the subscribe dialog is shown in place of
            // the panel.
            mainUpgradeLayout.setVisibility(View.GONE);
            plusBtn.setVisibility(View.VISIBLE);
        }
    }

    // *************************************************
    // NAVIGATION BAR
    // *************************************************

    private void setToolbar() {
        // Runs on every onResume, so the title, navigation and menu are set up again each time the
        // fragment returns.
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.setTitle("Community");
        // The back arrow appears only when getDepth() is greater than 1, which means another
        // fragment is below this one on the child stack. Tapping the arrow pops this fragment.
        if (getDepth() > 1) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pop();
                }
            });
        }

        // The menu is cleared before inflating, so repeated calls from onResume do not add the
        // same items again.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_remote);
        toolbar.getMenu();

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.action_remote:
                        ((FragmentHostInterface)getActivity()).showHideRemote();
                        break;

                    case R.id.action_logout:
                        showLogoutDialog();
                        break;

                    case R.id.action_help:
                        Utilities.openHelp(getActivity());
                        break;

                    case R.id.action_chat:
                        UtilitiesV3.openReAmazeChat(requireActivity());
                        break;

                    default:
                        break;

                }

                // Returns true for every item, including ids the switch does not handle, so all
                // clicks are reported as consumed.
                return true;
            }
        });
    }

    /**
     * Confirming logs the user out through Utilities.logout, starts SignInActivity and finishes
     * the host, so Back does not return to the signed-in screens. The negative button has no
     * listener and only closes the dialog.
     */
    public void showLogoutDialog(){
        new AlertDialog.Builder(getActivity())
                .setTitle("Logout")
                .setMessage("Are you sure you want to logout?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Utilities.logout(getActivity(), true);
                        Intent intent = new Intent(getActivity(), SignInActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Each row is one habit id from habitIdList. The row's content comes from the shared map at
     * draw time, so updates appear after notifyDataSetChanged without building a new adapter.
     */
    public class AllHabitsQuestionsAdapter extends ArrayAdapter<Integer> {

        List<Integer> data = null;
        Context mContext;
        HashMap<Integer, List<QuestionsResponse>> hashMap = null;
        int layoutResourceId;
        public ImageLoader imageLoader;

        public AllHabitsQuestionsAdapter(Context context, int resource, List<Integer> habitIds, HashMap<Integer, List<QuestionsResponse>> allMap){
            super(context, resource, habitIds);
            layoutResourceId = resource;
            mContext = context;
            data = habitIds;
            hashMap = allMap;
            // One ImageLoader is created per adapter and is reused for every row's habit icon.
            imageLoader = new ImageLoader(mContext, R.drawable.questions_icon);

        }

        @Override
        public int getCount() {
            // The count is read live from the shared id list, which showListViewAllQuestions
            // resizes in place.
            return data.size();
        }

        /**
         * Rows are recycled through a ViewHolder, so every visibility, text and listener is set
         * again on each call. Otherwise a recycled row would keep the previous habit's state.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ViewHolder holder = null;

            if(row == null){
                // The cast needs an Activity context, which showListViewAllQuestions provides
                // through getActivity().
                LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
                holder = new ViewHolder();

                row = inflater.inflate(layoutResourceId, parent, false);

                holder.habitText = (LatoRegularTextView) row.findViewById(R.id.habit_text);
                holder.answerLayout = (RelativeLayout) row.findViewById(R.id.answer_Layout);
                holder.questionPersonNameInitials = (LatoRegularTextView) row.findViewById(R.id.question_person_name_text);
                holder.questionPersonName = (LatoRegularTextView) row.findViewById(R.id.questionPersonName);
                holder.questionText = (LatoRegularTextView) row.findViewById(R.id.question_real_text);


                holder.questionPersonNameInitials2 = (LatoRegularTextView) row.findViewById(R.id.question_person_name_text2);
                holder.questionPersonName2 = (LatoRegularTextView) row.findViewById(R.id.questionPersonName2);
                holder.questionText2 = (LatoRegularTextView) row.findViewById(R.id.question_real_text2);
                holder.divider = (ImageView) row.findViewById(R.id.divider);
                holder.readMore = (LatoRegularButton) row.findViewById(R.id.read_more_questions);
                holder.askAQuestion = (LatoRegularTextView) row.findViewById(R.id.ask_a_question);

                holder.innerView = (RelativeLayout) row.findViewById(R.id.innerView);
                holder.innerView2 = (RelativeLayout) row.findViewById(R.id.innerView2);

                holder.habitIcon = (ImageView) row.findViewById(R.id.questions_icon);

                row.setTag(holder);

            } else {
                holder = (ViewHolder) row.getTag();
            }

            // The answer section is hidden on every bind.
            holder.answerLayout.setVisibility(View.GONE);

            final int habitId = data.get(position);

            // The null check lets the row layout omit the icon view. The fake id uses a fixed
            // drawable. Any other id loads the URL that getHabitIcon returns.
            if(holder.habitIcon != null) {
                if(habitId == MY_QUESTION_FAKE_HABIT_ID) {
                    holder.habitIcon.setBackgroundResource(R.drawable.questions_icon);
                } else
                    imageLoader.DisplayImage(getHabitIcon(habitId), holder.habitIcon);
            }


            if(habitId == MY_QUESTION_FAKE_HABIT_ID) {
                holder.habitText.setText("My Questions");
                holder.askAQuestion.setVisibility(View.GONE);
            } else {
                holder.habitText.setText(""+getHabitName(habitId));
                holder.askAQuestion.setVisibility(View.VISIBLE);
            }

            // A listener is set even on "My Questions" cards, where the view is hidden. It pushes
            // AskAQuestionFragment with this row's habit id.
            holder.askAQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle args = new Bundle();
                    args.putInt("habit_category_id_extra", habitId);

                    push(new AskAQuestionFragment(), args);
                }
            });

            // A null value here means either no questions for the habit or no answer yet. The else
            // branch at the end handles both cases.
            final List<QuestionsResponse> questionItems = hashMap.get(habitId);

            if(questionItems != null) {
                if(questionItems.size()>0) {
                    holder.innerView.setVisibility(View.VISIBLE);
                    // The name comes from the question's user, passed through
                    // Utilities.getPersonName. Its uppercased first character fills the initials
                    // badge.
                    String name = Utilities.getPersonName(questionItems.get(0).getUser().getName());
                    holder.questionPersonName.setText(""+name);
                    holder.questionPersonNameInitials.setText(""+name.toUpperCase().charAt(0));
                    holder.questionText.setText(""+questionItems.get(0).getBody());
                } else
                    holder.innerView.setVisibility(View.GONE);

                // The second row and its divider show only when the server returned at least two
                // questions. COMMUNITY_CARD_LIMIT caps the result at two.
                if(questionItems.size()>1) {
                    holder.innerView2.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.VISIBLE);
                    String name = Utilities.getPersonName(questionItems.get(1).getUser().getName());
                    holder.questionPersonName2.setText(""+name);
                    holder.questionPersonNameInitials2.setText(""+name.toUpperCase().charAt(0));
                    holder.questionText2.setText(""+questionItems.get(1).getBody());
                } else {
                    holder.divider.setVisibility(View.GONE);
                    holder.innerView2.setVisibility(View.GONE);
                }

                holder.readMore.setVisibility(View.VISIBLE);

            // Both tap listeners check the list size again. A tap on a row with no matching
            // question then does nothing instead of indexing past the end.
            holder.innerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (questionItems != null && questionItems.size() > 0) {
                        Bundle args = new Bundle();
                        // The question goes into the bundle as a Serializable. open_answer_extra
                        // is false, and the icon and title are resolved again from
                        // subscribedHabits at tap time.
                        args.putSerializable("question_extra", (Serializable) questionItems.get(0));
                        args.putBoolean("open_answer_extra", false);
                        args.putString(HABIT_ICON_EXTRA, getHabitIcon(habitId));
                        args.putString(TITLE_EXTRA, getHabitName(habitId));

                        push(new QuestionDetailFragment(), args);
                    }
                }
            });

            holder.innerView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (questionItems != null && questionItems.size() > 1) {
                        Bundle args = new Bundle();
                        args.putSerializable("question_extra", (Serializable) questionItems.get(1));
                        args.putBoolean("open_answer_extra", false);
                        args.putString(HABIT_ICON_EXTRA, getHabitIcon(habitId));
                        args.putString(TITLE_EXTRA, getHabitName(habitId));

                        push(new QuestionDetailFragment(), args);
                    }
                }
            });

                // Read more opens AllQuestions for this habit. The "My Questions" card gets its
                // fixed title, because getHabitName would return an empty string for the fake id.
                holder.readMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String title;
                        if(habitId == MY_QUESTION_FAKE_HABIT_ID)
                            title = "My Questions";
                        else
                            title = getHabitName(habitId);

                            Bundle args = new Bundle();
                            args.putInt("habit_category_id_extra", habitId);
                            args.putString("title", title);
                            args.putString(HABIT_ICON_EXTRA, getHabitIcon(habitId));

                            push(new AllQuestions(), args);
                        }
                    });

            } else {
                // When the map has no list, both question rows and read more are hidden, leaving
                // just the header and the ask button.
                holder.innerView.setVisibility(View.GONE);
                holder.innerView2.setVisibility(View.GONE);
                holder.readMore.setVisibility(View.GONE);
            }


            return row;
        }

        class ViewHolder {
            LatoRegularTextView habitText;
            RelativeLayout answerLayout;
            LatoRegularTextView questionPersonNameInitials;
            LatoRegularTextView questionPersonName;
            LatoRegularTextView questionText;
            LatoRegularTextView questionPersonNameInitials2;
            LatoRegularTextView questionPersonName2;
            LatoRegularTextView questionText2;
            LatoRegularButton readMore;
            LatoRegularTextView askAQuestion;

            RelativeLayout innerView;
            RelativeLayout innerView2;

            ImageView divider;
            ImageView habitIcon;

        }
    }

    /**
     * Does a linear search of subscribedHabits by category id. It returns an empty string when
     * nothing matches, as for the fake id -200.
     */
    private String getHabitName(int habitId) {
        for(int i=0; i<subscribedHabits.size(); i++) {
            if(habitId == subscribedHabits.get(i).getHabitCategoryId())
                return subscribedHabits.get(i).getName();
        }
        return "";
    }

    /**
     * Does the same search for the icon URL. It returns "my" when no subscribed habit matches,
     * which includes the fake id.
     */
    private String getHabitIcon(int habitId) {
        for(int i=0; i<subscribedHabits.size(); i++) {
            if(habitId == subscribedHabits.get(i).getHabitCategoryId())
                return subscribedHabits.get(i).getIconUrl();
        }
        return "my";
    }

    /**
     * Copies habitIds into habitIdList in place: it overwrites the shared indexes, appends any
     * extra ones, then trims the tail. For example, old [-200, 3, 7, 9] and new [3, 7] set indexes
     * 0 and 1, then remove index 2 twice, giving [3, 7]. Passing habitIdList itself, as
     * onCreateView does, leaves the list unchanged.
     */
    public void showListViewAllQuestions(List<Integer> habitIds, List<Habits> allHabits, boolean start) {
        if(isAdded()){

            int oldSize = habitIdList.size();
            int newSize = habitIds.size();
            for(int i=0; i<habitIds.size(); i++) {
                if(i<oldSize)
                    habitIdList.set(i, habitIds.get(i));
                else
                    habitIdList.add(habitIdList.size(), habitIds.get(i));
            }

            if(oldSize>newSize) { // removing extra items
                // Removing at newSize each time works because every removal shifts the later items
                // down one place.
                for(int i=newSize; i<oldSize; i++)
                habitIdList.remove(newSize);
            }

            // The chain's temporary habits list becomes the lookup used for names and icons in
            // every later row draw.
            subscribedHabits = allHabits;
            // An existing adapter is reused unless start is true. A new adapter is needed when the
            // ListView was recreated or none exists yet, and it is built on the same habitIdList
            // and allQuestionsMap.
            if(adapter != null && !start){
                synchronized(adapter){
                    adapter.notifyDataSetChanged();
                }
            }else{
                adapter = new AllHabitsQuestionsAdapter(
                        getActivity(), // context
                        R.layout.community_list_item, // resource
                        habitIdList, allQuestionsMap);
                listView.setAdapter(adapter);
            }
        }
    }


    // Remote Stubs
    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure(String errorMessage) {

    }

    @Override
    public void onEnableSleepTrackingResult(boolean successful) {

    }

    @Override
    public void onAlarmStateChanged(int state, int second, int minute, int hour, byte[] daysOfWeek) {

    }

    @Override
    public void onReadingSleepTrackingData(boolean done, boolean success) {

    }

    @Override
    public void onServiceStateChanged(final int newConnectionState) {
        // Returns early when the fragment is detached, since getActivity() would give no activity
        // to post to.
        if (!isAdded()) {
            return;
        }
        
        // The UI changes are posted to the UI thread. States 0, 1 and 2 all hide the upgrade
        // panel, and only when a Lanrarex was connected before. Other states change nothing.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All three handled states hide the upgrade panel only when
                // Utilities.getIsEverLanrarexConnected is true. Any other state leaves the layout
                // as it is.
                switch (newConnectionState) {
                    case 0:
                        if(Utilities.getIsEverLanrarexConnected(getActivity())) {
                                mainUpgradeLayout.setVisibility(View.GONE);
                                plusBtn.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                    case 2:
                        if(Utilities.getIsEverLanrarexConnected(getActivity())) {
                                mainUpgradeLayout.setVisibility(View.GONE);
                                plusBtn.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        });

    }

    @Override
    public void onReadingZapLogData(boolean done, boolean success) {

    }


    /**
     * Opens a dialog that lists every habit. It first loads all habits, then the user's
     * subscriptions, and only after that attaches the adapter. Tapping a habit with status false
     * subscribes to it, and tapping one with status true unsubscribes from it.
     */
    @OnClick(R.id.plus_community)
    public void showSubscribeDialog() {
        // custom dialog
        final Dialog dialog = new Dialog(getActivity(), R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.subscribe_habits_dialog);
        // The transparent window background lets the dialog layout's own background show instead
        // of the default frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // This local listView hides the fragment's field of the same name, so the adapter and
        // click listener below attach to the dialog's list.
        final ListView listView = (ListView) dialog.findViewById(R.id.subscribe_list);
        final ProgressBar progressBarHabits = (ProgressBar) dialog.findViewById(R.id.progressBar);

        final List<Habits> habitsList = new ArrayList<>();
        progressBarHabits.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().getHabits(new Callback<List<Habits>>() {
            @Override
            public void success(List<Habits> habitsresult, Response response) {
                if(isAdded()){
                    if(!isAdded())
                        return;
                    for(int ii=0; ii<habitsresult.size(); ii++) {
                        habitsList.add(habitsresult.get(ii));
                    }

                    // The subscriptions are fetched second, so unSubscribeHabit has up-to-date
                    // subscription ids before any row can be tapped.
                    ApiFactory.getInstance().getMyHabits(new Callback<List<SubscribedHabits>>() {
                        @Override
                        public void success(List<SubscribedHabits> habitsSubscribedResult, Response responseMyHabitSubscribed) {
                            progressBarHabits.setVisibility(View.GONE);
                            if(!isAdded())
                                return;
                            if(habitsSubscribedResult != null) {
                                // Stored on the fragment because unSubscribeHabit looks up the
                                // subscription id in this list after the dialog has closed.
                                habitsSubscribed = habitsSubscribedResult;
                                // The adapter is attached only after both requests succeed. Until
                                // then the list has no rows, so no click can happen.
                                HabitAdapter adapter = new HabitAdapter(getActivity(), R.layout.subscribe_habit_list_item, habitsList);
                                listView.setAdapter(adapter);

                            } else {
                                Toast.makeText(getActivity(), "Something went wrong! Try again later.", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            progressBarHabits.setVisibility(View.GONE);
                            if(!isAdded())
                                return;
                            Toast.makeText(getActivity(), "Something went wrong! Try again later.", Toast.LENGTH_SHORT).show();

                        }
                    });

                    // The click listener is set as soon as the habits arrive. Habit id 9 does
                    // nothing when tapped, matching HabitAdapter, which hides its icon.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            if(habitsList.get(position).getId() != 9) {
                                // The fragment's own progress bar replaces the dialog, which is
                                // dismissed before the request starts.
                                progressBar.setVisibility(View.VISIBLE);
                                dialog.dismiss();
                                Habits currentHabit = habitsList.get(position);
                                if(!habitsList.get(position).getStatus()) {
                                    subscribeHabit(currentHabit);
                                } else {
                                    unSubscribeHabit(currentHabit);
                                }
                            }
                        }
                     });
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if(isAdded()){
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    progressBarHabits.setVisibility(View.INVISIBLE);
                }

            }
        });
        dialog.show();
    }

    public void getSubscribedHabitsForDialog() {
        ApiFactory.getInstance().getMyHabits(new Callback<List<SubscribedHabits>>() {
            @Override
            public void success(List<SubscribedHabits> habitsSubscribedResult, Response responseMyHabitSubscribed) {
                if(habitsSubscribedResult !=null)
                    habitsSubscribed = habitsSubscribedResult;
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Turns a habit id into the matching subscription id and sends the unsubscribe request with
     * it. For example, habit 4 with a record {categoryId 4, id 57} sends "57". -100 marks that no
     * record matched, and an id of -400 sends nothing and just hides the progress bar.
     */
    private void unSubscribeHabit(final Habits currentHabit) {
        progressBar.setVisibility(View.VISIBLE);
        int habitSubscribeId = -100;
        for(int i=0; i<habitsSubscribed.size(); i++) {
            if(currentHabit.getId() == habitsSubscribed.get(i).getHabitCategoryId()) {
                habitSubscribeId = habitsSubscribed.get(i).getId();
                break;
            }
        }
        if(habitSubscribeId != -100) {
            if(habitSubscribeId != -400) {
                ApiFactory.getInstance().unsubscribeHabit(String.valueOf(habitSubscribeId), new Callback<ForgetPasswordResult>() {
                    @Override
                    public void success(ForgetPasswordResult success, Response responseHabit) {
                        if(!isAdded())
                            return;
                        // This logs before the success check, which reads getSuccess on the
                        // response object directly.
                        Log.i(TAG, "result " + success.getSuccess());
                        progressBar.setVisibility(View.INVISIBLE);
                        if (success.getSuccess()) {
                            // A successful unsubscribe reloads the whole feed, so that habit's
                            // card disappears.
                            getMyQuestions();
                            Toast.makeText(getActivity(), "Unsubscribed from " + currentHabit.getName() + ".", Toast.LENGTH_SHORT).show();


                        } else {
                            Toast.makeText(getActivity(), "Something went wrong! Try again.", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if(!isAdded())
                            return;
                        Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.INVISIBLE);
                        Log.i(TAG, "failed");
                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
            }
        } else {
            // The no-match case shows a toast only while the fragment is attached. The progress
            // bar is hidden either way.
            progressBar.setVisibility(View.GONE);
            if(isAdded()) {
                Toast.makeText(getActivity(), "Cannot subscribe this habit right now.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a subscription body from the habit's name and id, plus eight fixed "1" strings,
     * wrapped in SubscribeHabitParam.
     */
    private void subscribeHabit(final Habits currentHabit) {
        SubscribeHabitsTemp habit = new SubscribeHabitsTemp(currentHabit.getName(), currentHabit.getId(), "1", "1", "1", "1", "1", "1", "1", "1");
        SubscribeHabitParam subscribeHabitParam = new SubscribeHabitParam(habit);

        ApiFactory.getInstance().subscribeHabit(subscribeHabitParam, new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult success, Response responseSub) {
                if(!isAdded())
                    return;
                progressBar.setVisibility(View.INVISIBLE);
                Log.i(TAG, "result " + success.getSuccess());
                if (success.getSuccess()) {
                    Toast.makeText(getActivity(), "Subscribed to " + currentHabit.getName().toString().trim() + "!", Toast.LENGTH_SHORT).show();
                    // A successful subscribe reloads the feed, so the new habit's card is added by
                    // the next chain.
                    getMyQuestions();
                } else {
                    Toast.makeText(getActivity(), "Something went wrong. Try again later", Toast.LENGTH_SHORT).show();
                }

                // pop() runs after every response that reaches success, including one where
                // getSuccess is false. A failure, handled below, does not pop.
                pop();
            }

            @Override
            public void failure(RetrofitError error) {
                if(!isAdded())
                    return;
                progressBar.setVisibility(View.INVISIBLE);
                Log.i(TAG, "error");
                Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Backs the subscribe dialog's list. It shows each habit's name with a plus icon when the
     * status is false and a minus icon when it is true, matching the action a tap on that row
     * takes.
     */
    public class HabitAdapter extends ArrayAdapter<Habits> {

        int layoutResourceId;
        Context mContext;
        List<Habits> data = null;

        public HabitAdapter(Context context, int resource, List<Habits> objects){
            super(context, resource, objects);
            layoutResourceId = resource;
            mContext = context;
            data = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ViewHolder holder = null;

            if(row == null){
                LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
                holder = new ViewHolder();

                row = inflater.inflate(layoutResourceId, parent, false);

                holder.habit_name = (LatoRegularTextView) row.findViewById(R.id.habit_name);
                holder.icon = (ImageView) row.findViewById(R.id.plus_minus_icon);

                row.setTag(holder);

            } else {
                holder = (ViewHolder) row.getTag();
            }


            Habits habit = data.get(position);

            // Habit id 9 shows no icon, matching the click handler that ignores it. The visibility
            // is set in both branches because rows are recycled.
            if(habit.getId() == 9) {
                holder.icon.setVisibility(View.GONE);
            } else
                holder.icon.setVisibility(View.VISIBLE);

            holder.habit_name.setText(habit.getName());

            // The icon background is set even when the icon is hidden, so a recycled row shown
            // again later still has the correct drawable.
            if(!habit.getStatus()) {
                // add it here
                holder.icon.setBackgroundResource(R.drawable.plus_yellow);
            } else {
                holder.icon.setBackgroundResource(R.drawable.minus_yellow);
            }

            return row;
        }

        class ViewHolder {
            LatoRegularTextView habit_name;
            ImageView icon;
        }
    }

}
