/*
 * Shows the user's challenges as horizontally paged cards, each with status, bet, countdown and up
 * to three gratitude entries from yesterday and today that fall between the challenge's start and
 * finish. getChallenges fills the shared challenges field and then fires two gratitude requests.
 * Each of those copies its entries into every challenge and rebuilds the adapter, so a card shows
 * entries only once both lists have arrived. Per-card handlers tick the remaining time each
 * second, and a fragment handler redraws all cards every ten seconds. Empty entry slots post an
 * EventBus event for the entry screen, while setup and bet buttons start activities carrying the
 * challenge as "obj".
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Gratitude;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Challenge;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ChallengesResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.GratitudeListModel;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.GratitudeListResponse;
import com.lanrarex.breakingbadhabits.model.event.OnFragmentPushEvent;
import com.lanrarex.breakingbadhabits.ui.fragments.GratitudeOnBoardingFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GratitudeCommitFragment extends Fragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Shared by the adapter and both gratitude callbacks; getChallenges replaces it wholesale, and
     * the gratitude callbacks write into whichever list it holds when they answer.
     */
    List<Challenge> challenges = new ArrayList<>();
    /**
     * Null until the first successful challenge load and again after onDestroyView; both the
     * ten-second refresh and getChallenges branch on that null.
     */
    HorizontalAdapter horizontalAdapter;
    /**
     * Kept only so onDestroyView can cancel the ten-second refresh runnable.
     */
    Handler refreshHandler;
    private static final String TAG = "Commit";


    @OnClick(R.id.shareBtn)
    void share() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "I just completed my daily commitment with Lanrarex app. Come join me on Lanrarex.com");
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gratitude_commit_fragment, container, false);
        // Binding must run before any bound view is touched below, since those fields stay null
        // until then.
        ButterKnife.bind(this, rootView);
        // A PagerSnapHelper on a horizontal layout manager makes the list settle on one card at a
        // time, like a pager.
        SnapHelper snapHelper = new PagerSnapHelper();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        snapHelper.attachToRecyclerView(recyclerView);

        // Refresh the cards every 10 seconds once the adapter exists
        final Handler handler = new Handler();
        refreshHandler = handler;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable re-posts itself only while an adapter exists; if it fires while the
                // adapter is null, it is not posted again and the periodic redraw ends for this
                // view.
                if (horizontalAdapter != null) {
                    horizontalAdapter.notifyDataSetChanged();
                    handler.postDelayed(this, 10000);
                }
            }
        }, 10000);
        // onResume calls this too, so the list is also reloaded on every resume.
        getChallenges();
        return rootView;
    }

    /**
     * Shows the spinner, requests challenges with the stored auth token, and on success installs
     * or refreshes the adapter before chaining both gratitude requests.
     */
    void getChallenges() {
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().getChallenges(Utilities.getAuthToken(getActivity()), new Callback<ChallengesResponse>() {
            @Override
            public void success(ChallengesResponse result, Response response) {
                // Retrofit callbacks can arrive after the fragment is detached, when getActivity()
                // returns null; returning early keeps the code away from views and the activity in
                // that state.
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                if (result != null && result.getChallenges() != null) {
                    // This replaces the field with the new list, and an adapter that already
                    // exists is pointed at it.
                    challenges = result.getChallenges();
                    if (horizontalAdapter == null) {
                        horizontalAdapter = new HorizontalAdapter(challenges, getActivity());
                        recyclerView.setAdapter(horizontalAdapter);
                    } else {
                        // The private list field is reachable here because the adapter is nested
                        // inside this class.
                        horizontalAdapter.horizontalList = challenges;
                        horizontalAdapter.notifyDataSetChanged();
                    }
                    // The two requests run in parallel and may answer in either order; each writes
                    // into the challenges list assigned just above.
                    getTodayGratitude();
                    getYesterdayGratitude();
                    // Deferred by 100 ms so the jump to the top runs after this callback has
                    // returned and the adapter change has been applied.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_UP);
                        }
                    }, 100);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
                if (isAdded()) Toast.makeText(getActivity(), "Could not load challenges", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the gratitude entries for the calendar day before now, with the date formatted by
     * Utilities for the API, and attaches them to every challenge as yesterday's entries.
     */
    void getYesterdayGratitude() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        ApiFactory.getInstance().getAllGratitude(Utilities.getAuthToken(getActivity()), Utilities.getStringForHabitDaysDate(yesterday.getTimeInMillis()), new Callback<GratitudeListResponse>() {
            @Override
            public void success(GratitudeListResponse gratitudeListResponse, Response response) {
                if (!isAdded()) return;
                if (gratitudeListResponse != null) {
                    List<GratitudeListModel> gratitudeListModels = gratitudeListResponse.getEntries();
                    for (int i = 0; i < challenges.size(); i++) {
                        // Every challenge receives the same list object; the per-challenge date
                        // filtering happens later, during binding, in
                        // calculateEntriesBetweenDates.
                        challenges.get(i).setYesterdaysGratitudeList(gratitudeListModels);
                    }
                    // A fresh adapter is set instead of notifying the old one, so every card is
                    // bound again with the updated lists.
                    horizontalAdapter = new HorizontalAdapter(challenges, getActivity());
                    recyclerView.setAdapter(horizontalAdapter);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) return;
            }
        });
    }

    /**
     * Same flow as getYesterdayGratitude but for the current day, filling each challenge's today
     * list.
     */
    void getTodayGratitude() {
        Calendar today = Calendar.getInstance();
        ApiFactory.getInstance().getAllGratitude(Utilities.getAuthToken(getActivity()), Utilities.getStringForHabitDaysDate(today.getTimeInMillis()), new Callback<GratitudeListResponse>() {
            @Override
            public void success(GratitudeListResponse gratitudeListResponse, Response response) {
                if (!isAdded()) return;
                if (gratitudeListResponse != null) {
                    List<GratitudeListModel> gratitudeListModels = gratitudeListResponse.getEntries();
                    for (int i = 0; i < challenges.size(); i++) {
                        challenges.get(i).setTodaysGratitudeList(gratitudeListModels);
                    }
                    Log.i(TAG, "today list size in commit " + gratitudeListResponse.getEntries().size());
                    horizontalAdapter = new HorizontalAdapter(challenges, getActivity());
                    recyclerView.setAdapter(horizontalAdapter);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) return;
            }
        });
    }


    /**
     * Static, so it holds no reference to the fragment; the Activity is used for resources and for
     * starting screens, and its list is the fragment's challenges list.
     */
    public static class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {

        /**
         * Read by position during binding and again inside the click handlers; the fragment may
         * replace it directly before calling notifyDataSetChanged.
         */
        private List<Challenge> horizontalList;
        private Activity mContext;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public LatoRegularTextView dateText;
            public LatoRegularButton activeBtn;
            public ImageView setUpBtn;
            public LatoMediumTextView nextGameText;
            public LatoRegularTextView totalPeople;
            public LatoRegularTextView betAmountText;
            public LatoMediumTextView name;
            public RelativeLayout activeLayout;
            public RelativeLayout notActiveLayout;
            public LatoRegularButton setUpChallengeBtn;
            public LatoRegularTextView nameChallenge;
            public LatoMediumTextView timeText;
            CountDownTimer timer;
            /**
             * One handler per card, so this card's per-second countdown can be cancelled on rebind
             * or recycle without touching other cards.
             */
            final Handler countdownHandler = new Handler();


            public LinearLayout firstEntryLayout;
            public LinearLayout secondEntryLayout;
            public LinearLayout thirdEntryLayout;
            public LatoMediumTextView gratitudeFirstEntryText;
            public LatoMediumTextView gratitudeSecondEntryText;
            public LatoMediumTextView gratitudeThirdEntryText;
            public ImageView statusImgFirst;
            public ImageView statusImgSecond;
            public ImageView statusImgThird;


            public MyViewHolder(View view) {
                // Each view is looked up once per holder, so binding needs no further findViewById
                // calls.
                super(view);
                dateText = (LatoRegularTextView) view.findViewById(R.id.dateText);
                activeBtn = (LatoRegularButton) view.findViewById(R.id.activeBtn);
                setUpBtn = (ImageView) view.findViewById(R.id.setUpBtn);
                nextGameText = (LatoMediumTextView) view.findViewById(R.id.nextGameText);
                totalPeople = (LatoRegularTextView) view.findViewById(R.id.totalPlayers);
                betAmountText = (LatoRegularTextView) view.findViewById(R.id.betAmountText);
                name = (LatoMediumTextView) view.findViewById(R.id.name);
                activeLayout = (RelativeLayout) view.findViewById(R.id.activeLayout);
                notActiveLayout = (RelativeLayout) view.findViewById(R.id.notActiveLayout);
                setUpChallengeBtn = (LatoRegularButton) view.findViewById(R.id.setupChallengeBtn);
                nameChallenge = (LatoRegularTextView) view.findViewById(R.id.nameChallenge);
                timeText = (LatoMediumTextView) view.findViewById(R.id.timeText);

                firstEntryLayout = (LinearLayout) view.findViewById(R.id.firstEntryLayout);
                secondEntryLayout = (LinearLayout) view.findViewById(R.id.secondEntryLayout);
                thirdEntryLayout = (LinearLayout) view.findViewById(R.id.thirdEntryLayout);
                gratitudeFirstEntryText = (LatoMediumTextView) view.findViewById(R.id.gratitudeFirstEntryText);
                gratitudeSecondEntryText = (LatoMediumTextView) view.findViewById(R.id.gratitudeSecondEntryText);
                gratitudeThirdEntryText = (LatoMediumTextView) view.findViewById(R.id.gratitudeThirdEntryText);
                statusImgFirst = (ImageView) view.findViewById(R.id.statusImgFirst);
                statusImgSecond = (ImageView) view.findViewById(R.id.statusImgSecond);
                statusImgThird = (ImageView) view.findViewById(R.id.statusImgThird);


            }
        }


        public HorizontalAdapter(List<Challenge> horizontalList, Activity context) {
            this.horizontalList = horizontalList;
            this.mContext = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.challenge_list_item, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final HorizontalAdapter.MyViewHolder holder, final int position) {
            final Challenge challenge = horizontalList.get(position);
            holder.name.setText(challenge.getName() + " Challenge");
            holder.nameChallenge.setText(challenge.getName() + " Challenge");
            holder.totalPeople.setText("" + Utilities.withSuffix(challenge.getSubscribedUsers(), false, false));
            holder.betAmountText.setText(Utilities.withSuffix(challenge.getUserCommit().getVolts(), false, false));
            // Three display states: active shows the green "Active!" badge and the time remaining;
            // enrolled but not active shows the yellow "Enrolled" badge and the time until the
            // start; anything else hides the active layout and shows the setup layout instead.
            if (challenge.getIsActive()) {
                holder.activeLayout.setVisibility(View.VISIBLE);
                holder.notActiveLayout.setVisibility(View.GONE);
                holder.activeBtn.setText("Active!");
                holder.activeBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.green_rounded_bg_filled));
                holder.nextGameText.setText("Current round");
                holder.dateText.setVisibility(View.VISIBLE);
                holder.timeText.setText("REMAINING");
            } else if (challenge.getIsEnrolled()) {
                holder.activeLayout.setVisibility(View.VISIBLE);
                holder.notActiveLayout.setVisibility(View.GONE);
                holder.activeBtn.setText("Enrolled");
                holder.activeBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.yellow_rounded_background_filled));
                holder.nextGameText.setText("Next Round");
                holder.dateText.setVisibility(View.VISIBLE);
                holder.timeText.setText("STARTS IN");
            } else {
                holder.activeLayout.setVisibility(View.GONE);
                holder.notActiveLayout.setVisibility(View.VISIBLE);
            }

            List<GratitudeListModel> todayListModels = challenge.getTodaysGratitudeList();
            List<GratitudeListModel> yesterdayListModels = challenge.getYesterdaysGratitudeList();
            // Entries are shown only when both day lists and both challenge dates are present;
            // otherwise all three slots fall back to the add-entry prompt.
            if (todayListModels != null && yesterdayListModels != null && challenge.getStart() != null && challenge.getFinish() != null) {
                List<GratitudeListModel> gratitudeListModels = calculateEntriesBetweenDates(todayListModels, yesterdayListModels, challenge.getStart(), challenge.getFinish());
                // The merged list is yesterday then today, so reversing puts the last of today's
                // entries first; e.g. yesterday [Y1] and today [T1, T2], all in range, fill the
                // slots as T2, T1, Y1, and any entries beyond three are not shown.
                Collections.reverse(gratitudeListModels);
                holder.gratitudeFirstEntryText.setText(gratitudeListModels.size() > 0 ? getGratitudeEntryText(gratitudeListModels.get(0).getGratefulFor(), gratitudeListModels.get(0).getGrateful_because()) :
                        mContext.getResources().getString(R.string.add_entry_string));
                holder.gratitudeSecondEntryText.setText(gratitudeListModels.size() > 1 ? getGratitudeEntryText(gratitudeListModels.get(1).getGratefulFor(), gratitudeListModels.get(1).getGrateful_because()) :
                        mContext.getResources().getString(R.string.add_entry_string));
                holder.gratitudeThirdEntryText.setText(gratitudeListModels.size() > 2 ? getGratitudeEntryText(gratitudeListModels.get(2).getGratefulFor(), gratitudeListModels.get(2).getGrateful_because()) :
                        mContext.getResources().getString(R.string.add_entry_string));
                // A filled slot gets the pink tick and an empty one the add icon.
                holder.statusImgFirst.setBackgroundResource(gratitudeListModels.size() > 0 ? R.drawable.gratitude_big_pink_tick : R.drawable.gratitude_add);
                holder.statusImgSecond.setBackgroundResource(gratitudeListModels.size() > 1 ? R.drawable.gratitude_big_pink_tick : R.drawable.gratitude_add);
                holder.statusImgThird.setBackgroundResource(gratitudeListModels.size() > 2 ? R.drawable.gratitude_big_pink_tick : R.drawable.gratitude_add);
            } else {
                holder.gratitudeFirstEntryText.setText(mContext.getResources().getString(R.string.add_entry_string));
                holder.gratitudeSecondEntryText.setText(mContext.getResources().getString(R.string.add_entry_string));
                holder.gratitudeThirdEntryText.setText(mContext.getResources().getString(R.string.add_entry_string));
                holder.statusImgFirst.setBackgroundResource(R.drawable.gratitude_add);
                holder.statusImgSecond.setBackgroundResource(R.drawable.gratitude_add);
                holder.statusImgThird.setBackgroundResource(R.drawable.gratitude_add);
            }
            // Enrolled cards whose round has not started hide all three entry rows.
            if (challenge.getIsEnrolled() && !challenge.getIsActive()) {
                holder.firstEntryLayout.setVisibility(View.GONE);
                holder.secondEntryLayout.setVisibility(View.GONE);
                holder.thirdEntryLayout.setVisibility(View.GONE);
            } else {
                holder.firstEntryLayout.setVisibility(View.VISIBLE);
                holder.secondEntryLayout.setVisibility(View.VISIBLE);
                holder.thirdEntryLayout.setVisibility(View.VISIBLE);
            }
            holder.firstEntryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap opens the entry screen only while this slot shows the add-entry prompt
                    // (compared ignoring case), so filled slots ignore taps; the bundle carries
                    // the current time as "date" and isEntry true.
                    if (holder.gratitudeFirstEntryText.getText().toString().equalsIgnoreCase(mContext.getResources().getString(R.string.add_entry_string))) {
                        Calendar calendar = Calendar.getInstance();
                        Bundle bundle = new Bundle();
                        bundle.putLong("date", calendar.getTimeInMillis());
                        bundle.putBoolean("isEntry", true);
                        EventBus.getDefault().post(new OnFragmentPushEvent(new GratitudeOnBoardingFragment(), bundle));
                    }
                }
            });
            holder.secondEntryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.gratitudeSecondEntryText.getText().toString().equalsIgnoreCase(mContext.getResources().getString(R.string.add_entry_string))) {
                        Calendar calendar = Calendar.getInstance();
                        Bundle bundle = new Bundle();
                        bundle.putLong("date", calendar.getTimeInMillis());
                        bundle.putBoolean("isEntry", true);
                        EventBus.getDefault().post(new OnFragmentPushEvent(new GratitudeOnBoardingFragment(), bundle));
                    }
                }
            });
            holder.thirdEntryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.gratitudeThirdEntryText.getText().toString().equalsIgnoreCase(mContext.getResources().getString(R.string.add_entry_string))) {
                        Calendar calendar = Calendar.getInstance();
                        Bundle bundle = new Bundle();
                        bundle.putLong("date", calendar.getTimeInMillis());
                        bundle.putBoolean("isEntry", true);
                        EventBus.getDefault().post(new OnFragmentPushEvent(new GratitudeOnBoardingFragment(), bundle));
                    }
                }
            });


            holder.setUpChallengeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A challenge that is no longer joinable only gets a toast and never reaches
                    // setup.
                    if (!challenge.getIsJoinable()) {
                        Toast.makeText(mContext, "This challenge is not joinable anymore!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Looks the challenge up by the position captured at bind time, in the
                    // adapter's list as it is at click time.
                    setUp(mContext, horizontalList.get(position));
                }
            });
            holder.setUpBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Active or enrolled challenges open the bet screen with the challenge; any
                    // other challenge takes the same joinable check and setup path as the setup
                    // button.
                    if (challenge.getIsActive() || challenge.getIsEnrolled()) {
                        Intent intent = new Intent(mContext, GratitudeChangeBetActivity.class);
                        intent.putExtra("obj", challenge);
                        mContext.startActivity(intent);
                    } else {
                        if (!challenge.getIsJoinable()) {
                            Toast.makeText(mContext, "This challenge is not joinable anymore!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        setUp(mContext, horizontalList.get(position));
                    }
                }
            });
            // Sets the text right away so the card is not blank during the first second before the
            // runnable below fires.
            Calendar finishDate = Utilities.getDateForHabitGoalString(challenge.getFinish());
            holder.dateText.setText("" + Utilities.getTimeLeft(finishDate.getTimeInMillis()));
            // Update the countdown text every second
            final Handler handler = holder.countdownHandler;
            // Cancels any countdown left from this holder's earlier binding, so only one runnable
            // ticks per holder.
            handler.removeCallbacksAndMessages(null);
            // Re-parses the finish date and updates the remaining time every second. It re-posts
            // itself until the card is bound again or recycled.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Calendar finishCal = Utilities.getDateForHabitGoalString(challenge.getFinish());
                    holder.dateText.setText("" + Utilities.getTimeLeft(finishCal.getTimeInMillis()));
                    handler.postDelayed(this, 1000);
                }
            }, 1000);
        }

        @Override
        public int getItemCount() {
            // Backed directly by the shared list, so the count changes as soon as the fragment
            // swaps that list.
            return horizontalList.size();
        }

        @Override
        public void onViewRecycled(MyViewHolder holder) {
            super.onViewRecycled(holder);
            // Stops the countdown of a card leaving the screen; without this its runnable would
            // keep posting every second for a recycled view.
            holder.countdownHandler.removeCallbacksAndMessages(null);
        }
    }

    public static String getGratitudeEntryText(String enteredText, String becauseText) {
        String GRATEFULL_TEXT = "I'm grateful ";
        String BECAUSE_TEXT = " because ";
        return GRATEFULL_TEXT + enteredText + BECAUSE_TEXT + becauseText;
    }

    /**
     * Merges yesterday's and then today's entries, drops any without a creation date, and keeps
     * those whose date, parsed like the challenge dates, passes the sign test below; the input
     * lists are not changed.
     */
    public static List<GratitudeListModel> calculateEntriesBetweenDates(List<GratitudeListModel> todayList, List<GratitudeListModel> yesterdayList, String firstDate, String secondDate) {
        Calendar goalEndCalendar = Utilities.getDateForHabitGoalString(secondDate);
        Calendar goalStartCalendar = Utilities.getDateForHabitGoalString(firstDate);

        Log.i(TAG, "today list size " + todayList.size() + "  yesterday list size " + yesterdayList.size());
        List<GratitudeListModel> completeList = new ArrayList<>();
        for (int i = 0; i < yesterdayList.size(); i++) {
            completeList.add(yesterdayList.get(i));
        }
        for (int i = 0; i < todayList.size(); i++) {
            completeList.add(todayList.get(i));
        }
        List<GratitudeListModel> entries = new ArrayList<>();
        for (int i = 0; i < completeList.size(); i++) {
            if (completeList.get(i).getCreatedAt() != null) {
                Calendar gratitudeCalendar = Utilities.getDateForHabitGoalString(completeList.get(i).getCreatedAt());
                // Non-negative when the entry lies between the start and end dates
                int value = goalStartCalendar.compareTo(gratitudeCalendar) * gratitudeCalendar.compareTo(goalEndCalendar);
                // Calendar.compareTo yields -1, 0 or 1; e.g. start Mon, entry Wed, end Fri gives
                // (-1)*(-1)=1 and is kept; entry Sat gives (-1)*(1)=-1 and is dropped; an entry
                // equal to start or end gives 0 and is kept.
                if (value >= 0) {
                    entries.add(completeList.get(i));
                }
            }
        }
        return entries;
    }


    /**
     * Opens the bet screen with the challenge and a caller-chosen "type" extra.
     */
    public static void openBetScreen(int type, Context context, Challenge challenge) {
        Intent intent = new Intent(context, GratitudeChangeBetActivity.class);
        intent.putExtra("obj", challenge);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    public void onResume() {
        super.onResume();
        getChallenges();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (refreshHandler != null) refreshHandler.removeCallbacksAndMessages(null);
        recyclerView.setAdapter(null);
        horizontalAdapter = null;
    }

    /**
     * Starts the challenge onboarding in setup mode ("isOnboarding" true) with the challenge as
     * "obj".
     */
    public static void setUp(Activity activity, Challenge challenge) {
        Intent intent = new Intent(activity, GratitudeCommitOnBoardingActivity.class);
        intent.putExtra("isOnboarding", true);
        intent.putExtra("obj", challenge);
        activity.startActivity(intent);
    }
}
