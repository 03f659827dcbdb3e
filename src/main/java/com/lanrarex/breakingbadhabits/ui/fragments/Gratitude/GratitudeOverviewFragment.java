/*
 * Shows the gratitude entries for one selected day in a list, and the user's challenges as
 * horizontally snapping cards above it. The field date holds the shown day: the arrow handlers
 * move it and refetch through getGratitudeWithDate. When gratitude is unlocked, onResume fetches
 * the challenges, then today's and yesterday's entries are attached to each challenge. Every
 * response rebuilds the cards and reruns setEntriesIntoList, which rebuilds gratitudeList from
 * serverResponseEntries and sizes the ListView to its full content height. Sharing uses the same
 * state: the text comes from the raw entries, and the image is a screenshot of the entries card
 * minus the heights recorded for the bottom rows.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Gratitude;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.AccessTokenParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.RedeemResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Challenge;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ChallengesResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.GratitudeListModel;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.GratitudeListResponse;
import com.lanrarex.breakingbadhabits.model.event.OnFragmentPushEvent;
import com.lanrarex.breakingbadhabits.ui.fragments.GratitudeEntryFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.GratitudeOnBoardingFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GratitudeOverviewFragment extends Fragment {
    /**
     * The views are bound by ButterKnife in onCreateView, so none of them may be touched before
     * that call or after the view is destroyed.
     */
    @BindView(R.id.leftArrow)
    ImageView leftArrow;
    @BindView(R.id.rightArrow)
    ImageView rightArrow;
    @BindView(R.id.dateText)
    LatoMediumTextView dateText;
    @BindView(R.id.dayText)
    LatoMediumTextView dayText;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.entriesCard)
    RelativeLayout entriesCard;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * The day being shown. The arrow handlers change it in place, and it is also read by the
     * adapter rows and by the bundle sent when the placeholder row is clicked.
     */
    Calendar date;
    GratitudeAdapter adapter;
    /**
     * Replaced by getChallenges; the today and yesterday callbacks then attach their entry lists
     * to its elements. Only the first element feeds the challenge entry calculation in
     * setEntriesIntoList.
     */
    List<Challenge> challenges = new ArrayList<>();
    GratitudeCommitFragment.HorizontalAdapter horizontalAdapter;
    /**
     * Backing list of GratitudeAdapter. A null element is the placeholder row and a model built
     * with true is the share row; setEntriesIntoList clears and refills it.
     */
    List<GratitudeListModel> gratitudeList = new ArrayList<>();
    /**
     * Sum of the heights of the placeholder and share rows, written by the height measurement and
     * read by openShareIntent to crop those rows out of the screenshot.
     */
    int lastTwoRowsHeight = 0;
    /**
     * Raw entries from the last response for date. They are filtered again whenever challenge data
     * arrives, and they are the source of the shared text.
     */
    List<GratitudeListModel> serverResponseEntries = new ArrayList<>();
    private static final String TAG = "GratitudeOverView";
    /**
     * True while a date fetch is pending. Both arrow handlers ignore clicks then, so date cannot
     * move away from the day whose response is still on its way.
     */
    boolean isLoading;
    /**
     * Request code passed to the activity's startActivityForResult, so the share result goes to
     * the activity, not to this fragment.
     */
    public static final int GRATITUDE_SHARE = 992;

    /**
     * Sends a fixed plain-text message through the system chooser; it does not depend on any entry
     * or challenge state.
     */
    @OnClick(R.id.shareChallenge)
    void share() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "I just completed my daily commitment with Habitly app. Come join me on habitly.example");
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    /**
     * Challenges are refetched on every resume, but only when gratitude is fully unlocked.
     * Otherwise challenges stays empty and setEntriesIntoList keeps every entry for the day.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (Utilities.getHasGratitudeFullyUnlocked(getActivity())) {
           getChallenges();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Recycles the cards, which stops their countdowns; the next view gets a new adapter.
        recyclerView.setAdapter(null);
        horizontalAdapter = null;
    }

    /**
     * A horizontal LinearLayoutManager with a PagerSnapHelper makes the cards settle one per page.
     * The date is reset to now on every view creation before the first fetch, because setDateTexts
     * and getGratitudeWithDate both read it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View savedView = inflater.inflate(R.layout.gratitude_overview_fragament, container, false);
        ButterKnife.bind(this, savedView);
        SnapHelper snapHelper = new PagerSnapHelper();
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(llm);
        snapHelper.attachToRecyclerView(recyclerView);

        date = Calendar.getInstance();
        setDateTexts();
        getGratitudeWithDate();

        return savedView;
    }

    /**
     * Shows the progress bar, then on success stores the first challenge's id as the active one
     * and rebuilds the cards. It then requests today's and yesterday's entries and refilters the
     * current day's entries against the new challenges. On failure it only hides the progress bar.
     */
    void getChallenges() {
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().getChallenges(Utilities.getAuthToken(getActivity()),
                 new Callback<ChallengesResponse>() {
                    @Override
                    public void success(ChallengesResponse challengesResponse, Response response) {
                        // The response can arrive after the fragment is detached. Then getActivity
                        // returns null and the bound views belong to a destroyed layout, so the
                        // callback stops here.
                        if(!isAdded()) return;
                        progressBar.setVisibility(View.GONE);
                        if (challengesResponse != null && challengesResponse.getChallenges() != null) {
                                challenges = challengesResponse.getChallenges();

                            if(challenges != null && challenges.size() > 0){
                                Utilities.saveActiveChallengeId(getActivity(), challenges.get(0).getId());
                            }

                            // A new adapter, since an existing one still holds the replaced list.
                            horizontalAdapter = new GratitudeCommitFragment.HorizontalAdapter(challenges, getActivity());
                            recyclerView.setAdapter(horizontalAdapter);

                            // These two requests run at the same time and may finish in either
                            // order. Each callback rebuilds the cards and the list, so the screen
                            // reflects both lists only after the second one returns.
                            getTodayGratitude();
                            getYesterdayGratitude();

                            if(adapter != null)
                            adapter.notifyDataSetChanged();

                            List<GratitudeListModel> gratitudeListModels = new ArrayList<>();
                            //copy the current backdrop list to temp list
                            gratitudeListModels.addAll(gratitudeList);

                            // Runs the stored entries through the filter again, because entries
                            // inside an active challenge's range are now handled by the challenge
                            // branch of setEntriesIntoList.
                            setEntriesIntoList(serverResponseEntries);

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }



    /**
     * Always fetches the real current day, not date. The result is set as the today list of every
     * challenge, so all challenges share one list reference, and the cards are then rebuilt.
     */
    void getTodayGratitude() {
        Calendar calendar = Calendar.getInstance();
        ApiFactory.getInstance().getAllGratitude(Utilities.getAuthToken(getActivity()),
                Utilities.getStringForHabitDaysDate(calendar.getTimeInMillis()),
                new Callback<GratitudeListResponse>() {
                    @Override
                    public void success(GratitudeListResponse gratitudeListResponse, Response response) {
                        if(!isAdded()) return;
                        if (gratitudeListResponse != null) {
                            List<GratitudeListModel> todaysList = gratitudeListResponse.getEntries();
                            for (int i = 0; i < challenges.size(); i++) {
                                challenges.get(i).setTodaysGratitudeList(todaysList);
                            }
                            // A new adapter rather than a notify, so every card is rebound with
                            // the lists it just received.
                            horizontalAdapter = new GratitudeCommitFragment.HorizontalAdapter(challenges, getActivity());
                            recyclerView.setAdapter(horizontalAdapter);

                            List<GratitudeListModel> gratitudeListModels = new ArrayList<>();
                            //copy the current backdrop list to temp list
                            gratitudeListModels.addAll(gratitudeList);

                            setEntriesIntoList(serverResponseEntries);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failure leaves the challenges with whatever today list they had
                        // before, or none.
                        if(!isAdded()) return;
                    }
                });

    }

    /**
     * Clears the rows at once so the previous day's entries do not stay on screen while the new
     * day loads. This happens only if an adapter already exists, meaning the list was built
     * before.
     */
    void getGratitudeWithDate() {
        if (adapter != null) {
            gratitudeList.clear();
            adapter.notifyDataSetChanged();
        }

        // isLoading is reset at the end of success and in failure, which unlocks the arrows again.
        isLoading = true;
        progressBar.setVisibility(View.VISIBLE);

        ApiFactory.getInstance().getAllGratitude(Utilities.getAuthToken(getActivity()),
                Utilities.getStringForHabitDaysDate(date.getTimeInMillis()),
                new Callback<GratitudeListResponse>() {
                    @Override
                    public void success(GratitudeListResponse gratitudeListResponse, Response response) {
                        if(!isAdded()) return;
                        progressBar.setVisibility(View.INVISIBLE);

                        if (gratitudeListResponse != null) {
                            Calendar today = Calendar.getInstance();
                                // When the shown day is today, this response also serves as
                                // today's list for the challenges, so the cards are refreshed
                                // without a separate request. When the shown day is yesterday, the
                                // cards are left unchanged.
                                if (date.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                                        && date.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                                    for (int i = 0; i < challenges.size(); i++) {
                                        challenges.get(i).setTodaysGratitudeList(gratitudeListResponse.getEntries());
                                    }

                                    // The card adapter is null before any challenges have been
                                    // fetched and after onDestroyView, so it is created here.
                                    // Otherwise the existing adapter is notified because its lists
                                    // were changed in place.
                                    if (horizontalAdapter == null) {
                                        horizontalAdapter = new GratitudeCommitFragment.HorizontalAdapter(challenges, getActivity());
                                        recyclerView.setAdapter(horizontalAdapter);
                                    } else {
                                        horizontalAdapter.notifyDataSetChanged();
                                    }
                                }

                            serverResponseEntries = gratitudeListResponse.getEntries();

                            // count ends equal to the number of entries returned, so a day with 3
                            // entries sets entryNumberOnBoarding to 4.
                            int count = 0;
                            List<GratitudeListModel> okList = new ArrayList<>();
                            for(int i = 0;i < gratitudeListResponse.getEntries().size();i++){
                                GratitudeListModel gratitudeListModel = gratitudeListResponse.getEntries().get(i);
                                count++;
                                okList.add(gratitudeListModel);
                                }

                            GratitudeOnBoardingFragment.entryNumberOnBoarding = count+1;

                            setEntriesIntoList(serverResponseEntries);

                            // This static flag on GratitudeEntryFragment triggers the share
                            // chooser once. It is cleared before the call so later loads do not
                            // reopen it. It runs after setEntriesIntoList so that gratitudeList
                            // and lastTwoRowsHeight describe the newly loaded day.
                            if(GratitudeEntryFragment.shouldOpenShareIntent){
                                GratitudeEntryFragment.shouldOpenShareIntent = false;
                                openShareIntent();
                            }
                            // The list has just been resized, so the outer ScrollView is returned
                            // to the top of the new content.
                            scrollView.smoothScrollTo(0,0);
                        }
                        isLoading = false;
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if(!isAdded()) return;
                        progressBar.setVisibility(View.INVISIBLE);
                        isLoading = false;
                        Utilities.showErrorToast(getActivity());
                    }
                });
    }

    /**
     * Rebuilds gratitudeList from the given entries. With no challenges, every non-null entry is
     * kept. With challenges, entries outside every active challenge's range are kept directly, and
     * entries inside go to rangeList. The challenge entries computed from the first challenge are
     * then added when they fall on the shown day. A placeholder row and an optional share row are
     * appended, and a new adapter is set.
     */
    void setEntriesIntoList(List<GratitudeListModel> tempList) {

        gratitudeList.clear();
       List<GratitudeListModel> rangeList = new ArrayList<>();
        Log.i(TAG,"list size is "+tempList.size());
        for(int i = 0; i < tempList.size();i++){
            // Null entries are skipped, so they never reach the adapter, where null means the
            // placeholder row.
            if(tempList.get(i) != null){
                Log.i(TAG,"temp list index "+i+" is "+String.valueOf(tempList.get(i)));
                if(challenges.size() > 0) {
                    if (!doesEntryWasDuringChallenge(tempList.get(i).getCreatedAt())) {
                        Log.i(TAG, "entry named " + tempList.get(i).getGrateful_because() + " is not in range");
                        gratitudeList.add(tempList.get(i));
                    } else {
                        Log.i(TAG, "entry named " + tempList.get(i).getGrateful_because() + " is in range");
                        rangeList.add(tempList.get(i));
                   }
                }  else {
                  gratitudeList.add(tempList.get(i));
                }
            }
        }

        Log.i(TAG,"in range entries size "+rangeList.size());

        List<GratitudeListModel> challengeList = new ArrayList<>();

        if(challenges.size() > 0) {
            challengeList = GratitudeCommitFragment.calculateEntriesBetweenDates(challenges.get(0).getTodaysGratitudeList(), challenges.get(0).getYesterdaysGratitudeList(), challenges.get(0).getStart(), challenges.get(0).getFinish());
            Log.i(TAG,"challenge entries size "+challengeList.size());

            // Only indices below size minus 3 are visited. With 5 challenge entries, only indices
            // 0 and 1 are checked; with 3 or fewer, none are.
            for (int i = 0; i < challengeList.size() - 3; i++) { //skips the last three entries
                Calendar date = Utilities.getDateForHabitGoalString(challengeList.get(i).getCreatedAt());
                // The local date here is the entry's day, which shadows the field this.date. A
                // match needs the same year and the same day of the year.
                boolean inRange = this.date.get(Calendar.YEAR) == date.get(Calendar.YEAR) && date.get(Calendar.DAY_OF_YEAR) == this.date.get(Calendar.DAY_OF_YEAR);
                if (inRange)
                    gratitudeList.add(challengeList.get(i));
            }
        } else {
            for(int i = 0; i < rangeList.size() ;i++){
                gratitudeList.add(rangeList.get(i));
            }
        }

        for(int i = 0; i < rangeList.size() ;i++){
            Log.i(TAG,"in range entry  "+rangeList.get(i).getGrateful_because());
        }

        // Based on the raw response rather than the filtered list, so the share row appears
        // whenever the day had any entry at all.
        boolean shouldShowShare = serverResponseEntries.size() > 0 ? true : false;

        // For today, a placeholder ("Add new" entry) row is appended. For another day, it is
        // appended only when no entries remain, so a past day with 2 entries gets none and a day
        // with 0 entries gets one.
        if (DateUtils.isToday(date.getTimeInMillis())) {
            if (gratitudeList.size() < 100000000)
                gratitudeList.add(null);
        } else {
            if (gratitudeList.size() == 0)
                gratitudeList.add(null);
        }

        // The share row always goes after the placeholder, so those two rows are the last ones,
        // which the height bookkeeping and the screenshot crop depend on.
        if (shouldShowShare)
            gratitudeList.add(new GratitudeListModel(true));

        adapter = new GratitudeAdapter(getActivity(), R.layout.gratitude_list_item, gratitudeList);

        listView.setAdapter(adapter);

       // The ListView sits inside a ScrollView, so it is given its full content height instead of
       // scrolling by itself.
       getTotalHeightofListView(listView);
    }

    /**
     * Joins yesterday's list and then today's list, and returns true if any entry with a createdAt
     * falls within start to finish. Calendar.compareTo gives -1, 0 or 1, so the product is 0 or
     * more when the entry equals an end or both signs agree. For example, with start on day 1,
     * finish on day 10 and an entry on day 5, the product is -1 × -1 = 1, so the entry is in
     * range. An entry on day 12 gives -1 × 1 = -1, so it is out of range.
     */
    public boolean checkIfEntryIsForChallenge(List<GratitudeListModel> todaysGratitudeList, List<GratitudeListModel> yesterdaysGratitudeList, String startDate, String endDate){
        Calendar finish = Utilities.getDateForHabitGoalString(endDate);
        Calendar start = Utilities.getDateForHabitGoalString(startDate);

        boolean found = false;

        Log.i(TAG,"today list size "+todaysGratitudeList.size() +"  yesterday list size "+ yesterdaysGratitudeList.size());

        List<GratitudeListModel> tempList = new ArrayList<>();

        for(int i = 0; i < yesterdaysGratitudeList.size();i++){
            tempList.add(yesterdaysGratitudeList.get(i));
        }

        for(int i = 0;i < todaysGratitudeList.size(); i++) {
            tempList.add(todaysGratitudeList.get(i));
        }

        for(int i = 0;i < tempList.size(); i++){
            if(tempList.get(i).getCreatedAt() != null){
                Calendar cal2 = Utilities.getDateForHabitGoalString(tempList.get(i).getCreatedAt());
                int cal1Cal2 = start.compareTo(cal2);
                int cal2Cal3 = cal2.compareTo(finish);
                int multResult = cal1Cal2 * cal2Cal3;
                if(multResult >= 0){
                found = true;
            }
        }
    }

        return found;
    }

    /**
     * Does the same as getTodayGratitude for the calendar day before now. Each challenge receives
     * the same yesterday list reference, and the cards and the list are rebuilt.
     */
    void getYesterdayGratitude() {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, -1);
        ApiFactory.getInstance().getAllGratitude(Utilities.getAuthToken(getActivity()),
                Utilities.getStringForHabitDaysDate(date.getTimeInMillis()),
                new Callback<GratitudeListResponse>() {
                    @Override
                    public void success(GratitudeListResponse gratitudeListResponse, Response response) {
                        if(!isAdded()) return;
                        if (gratitudeListResponse != null) {
                            List<GratitudeListModel> yesterdayList = gratitudeListResponse.getEntries();

                            for (int i = 0; i < challenges.size(); i++) {
                                challenges.get(i).setYesterdaysGratitudeList(yesterdayList);
                            }
                            horizontalAdapter = new GratitudeCommitFragment.HorizontalAdapter(challenges, getActivity());
                            recyclerView.setAdapter(horizontalAdapter);

                            //copy current list
                            List<GratitudeListModel> gratitudeListModels = new ArrayList<>();
                            //copy the current backdrop list to temp list
                            gratitudeListModels.addAll(gratitudeList);

                            setEntriesIntoList(serverResponseEntries);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if(!isAdded()) return;
                    }
                });
    }



   /**
    * Builds each row at the list's measured width, with the height left unspecified, and sums the
    * heights. It sets the list height to that sum plus the dividers between rows. For example,
    * rows of 100, 100, 60 and 60 px with a 2 px divider give 320 + 2 × 3 = 326. It also recomputes
    * lastTwoRowsHeight from scratch.
    */
   public void getTotalHeightofListView(ListView listView) {
       lastTwoRowsHeight = 0;
        ListAdapter mAdapter = listView.getAdapter();

        int totalHeight = 0;
        int measuredWidth = listView.getMeasuredWidth();

        for (int i = 0; i < mAdapter.getCount(); i++) {



            // A null convertView makes the adapter inflate a fresh row each time, so measuring
            // never reuses and disturbs a row already on screen.
            View mView = mAdapter.getView(i, null, listView);

            mView.measure(
                    View.MeasureSpec.makeMeasureSpec(
                            measuredWidth,
                            View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(
                            0,
                            View.MeasureSpec.UNSPECIFIED));

            int mTot =  mView.getMeasuredHeight();
            totalHeight +=   mTot;

            Log.w("HEIGHT" + i, String.valueOf(totalHeight));

            // Records the height of the placeholder and share rows so the screenshot can drop them.
            GratitudeListModel rowItem = (GratitudeListModel) mAdapter.getItem(i);
            // A null item is the placeholder row; together with the share row, its height is what
            // openShareIntent crops away.
            if(rowItem == null || rowItem.getIsShare()) {
                lastTwoRowsHeight += mTot;
            }

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
        listView.setLayoutParams(params);

        listView.requestLayout();
    }

    /**
     * Another way to size the list: rows are measured with no constraints, the last two positions
     * are counted as the bottom rows whatever they hold, and 40 px is added. For example, rows of
     * 100, 80 and 60 with no divider give 280 for the list and 140 for the bottom rows. It returns
     * false and changes nothing when the list has no adapter.
     */
    public boolean setListViewHeightBasedOnItems(ListView listView) {
        lastTwoRowsHeight = 0;
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                View item = listAdapter.getView(itemPos, null, listView);
                item.measure(0, 0);
                int itemHeight = item.getMeasuredHeight();
                totalItemsHeight += itemHeight;
                if(itemPos == (numberOfItems-1) || itemPos == (numberOfItems-2)) {
                    lastTwoRowsHeight += itemHeight;
                }
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() * (numberOfItems - 1);

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight + 40;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }

    /**
     * Writes the abbreviated month and the two-digit day, then a label that is checked in this
     * order: today, tomorrow, yesterday, and otherwise the English weekday name.
     */
    void setDateTexts() {
        String month = (String) DateFormat.format("MMM", date);
        String dayNum = (String) DateFormat.format("dd", date);

        dateText.setText(month + " " + dayNum);

        boolean isToday = DateUtils.isToday(date.getTimeInMillis());

        if (isToday)
            dayText.setText(R.string.today_string);
        else if (isTomorrow(date))
            dayText.setText("Tomorrow");
        else if (isYesterday(date))
            dayText.setText(R.string.yesterday_string);
        else {
            dayText.setText(getDayOfWeek(date.get(Calendar.DAY_OF_WEEK)));
        }
    }

    /**
     * Moves the time back one day and asks whether that falls today; isYesterday does the same by
     * moving forward.
     */
    public static boolean isTomorrow(Calendar c) {
        return DateUtils.isToday(c.getTimeInMillis() - DateUtils.DAY_IN_MILLIS);
    }

    public static boolean isYesterday(Calendar c) {
        return DateUtils.isToday(c.getTimeInMillis() + DateUtils.DAY_IN_MILLIS);
    }

    /**
     * Moves forward one day only while the arrow is enabled, then fetches for the current date.
     * The arrow is disabled once date is today, because date plus one day is then tomorrow. For
     * example, moving from yesterday to today disables it.
     */
    @OnClick(R.id.rightArrow)
    void rightClicked() {
        if (isLoading) return;
        if (rightArrow.isEnabled()) {
            date.add(Calendar.DAY_OF_MONTH, 1);
            setDateTexts();
        }
        getGratitudeWithDate();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.setTimeInMillis(date.getTimeInMillis());
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        if (isTomorrow(tomorrow)) {
            rightArrow.setImageResource(R.drawable.right_gray);
            rightArrow.setEnabled(false);
        } else {
            rightArrow.setImageResource(R.drawable.right_yellow);
            rightArrow.setEnabled(true);
        }
    }

    /**
     * Always moves back one day. The right arrow is re-enabled because date is now before today,
     * except in the case where the move lands on today.
     */
    @OnClick(R.id.leftArrow)
    void leftClicked() {
        if (isLoading) return;
         date.add(Calendar.DAY_OF_MONTH, -1);
            setDateTexts();
        if (!DateUtils.isToday(date.getTimeInMillis())) {
                rightArrow.setImageResource(R.drawable.right_yellow);
                rightArrow.setEnabled(true);
            }
        getGratitudeWithDate();
    }

    /**
     * Returns true at the first active challenge that has both a start and a finish and whose
     * range contains the entry's date. It uses the same sign-product test as
     * checkIfEntryIsForChallenge. With no challenges, the result is false.
     */
    public boolean doesEntryWasDuringChallenge(String createdAt){
        Calendar entryDate = Utilities.getDateForHabitGoalString(createdAt);
        boolean found = false;
        for(int i = 0; i < challenges.size();i++) {
            if (challenges.get(i).getStart() != null && challenges.get(i).getFinish() != null) {
                if (challenges.get(i).getIsActive()) {
                    Calendar start = Utilities.getDateForHabitGoalString(challenges.get(i).getStart());
                    Calendar finish = Utilities.getDateForHabitGoalString(challenges.get(i).getFinish());
                    int cal1Cal2 = start.compareTo(entryDate);
                    int cal2Cal3 = entryDate.compareTo(finish);
                    int multResult = cal1Cal2 * cal2Cal3;
                    if (multResult >= 0) {
                        return true;
                    }
                }

            }
        }
        return found;
    }

    /**
     * Draws three kinds of row from gratitudeList: entry rows, the null placeholder row and the
     * share row. It reads the fragment's date to choose the placeholder's wording.
     */
    public class GratitudeAdapter extends ArrayAdapter<GratitudeListModel> {

        Context mContext;
        int layoutResourceId;
        List<GratitudeListModel> data = null;

        public GratitudeAdapter(Context mContext, int layoutResourceId, List<GratitudeListModel> data) {

            super(mContext, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.mContext = mContext;
            this.data = data;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(layoutResourceId, parent, false);
            }
            LatoMediumTextView titleText = (LatoMediumTextView) convertView.findViewById(R.id.gratitudeText);
            ImageView statusImg = (ImageView) convertView.findViewById(R.id.statusImg);
            RelativeLayout listItemMain = (RelativeLayout) convertView.findViewById(R.id.main);
            ImageView divider = (ImageView) convertView.findViewById(R.id.divider);

            final GratitudeListModel item = data.get(position);
            if (item != null) {
                statusImg.setVisibility(View.VISIBLE);
                if (item.getIsShare()) {
                    titleText.setText("Share your success");
                    statusImg.setBackground(getResources().getDrawable(R.drawable.gratitude_share));
                } else {
                    titleText.setText("I'm grateful " + item.getGratefulFor() + " because " + item.getGrateful_because());
                    statusImg.setBackground(getResources().getDrawable(R.drawable.gratitude_tick));
                }
            } else {
                // The placeholder invites a new entry only when the shown day is today. For other
                // days it shows a no-entries message and hides the icon.
                if (DateUtils.isToday(date.getTimeInMillis())) {
                    titleText.setText("Add new gratitude entry");
                    statusImg.setVisibility(View.VISIBLE);
                    statusImg.setBackground(getResources().getDrawable(R.drawable.gratitude_add));
                } else {
                    titleText.setText("There are not gratitude entries for this day");
                    statusImg.setVisibility(View.INVISIBLE);
                }
            }

            // Only the last row hides its divider, so the card does not end with a line.
            if (position == data.size() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            // A placeholder click posts an event that opens the onboarding fragment, with the date
            // in milliseconds and isEntry set to true. A share row click opens the share chooser.
            // Entry rows do nothing.
            listItemMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item == null) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("date", date.getTimeInMillis());
                        bundle.putBoolean("isEntry", true);
                        EventBus.getDefault().post(new OnFragmentPushEvent(new GratitudeOnBoardingFragment(), bundle));

                        return;
                    }

                    if(item.getIsShare())
                        openShareIntent();
                }
            });

            return convertView;
        }
    }

    /**
     * Builds the text from the raw entries, screenshots the entries card, and crops the bottom
     * rows off the image. It stores the image in MediaStore and sends both through a chooser
     * started from the activity.
     */
    void openShareIntent() {
        String finalShareTExt = "Hi all " + "\uD83D\uDE00";

        for (int i = 0; i < serverResponseEntries.size(); i++) {
            if (serverResponseEntries.get(i) != null) {
                if (!serverResponseEntries.get(i).getIsShare()) {
                    finalShareTExt += "\n" + "\u2764" + "I'm grateful " + serverResponseEntries.get(i).getGratefulFor() + " because " + serverResponseEntries.get(i).getGrateful_because();
                }
            }
        }

        Log.i(TAG,"final share text is "+finalShareTExt);

        Bitmap screenShot = getBitmapFromView(entriesCard);

        //create bitmap that reflects bottom textview cropping in image
        Log.i(TAG, "last two rows measured height " + lastTwoRowsHeight);
        // The removed height is the placeholder and share rows plus 20 px. For example, a 900 px card with 150
        // px of rows gives 900 - 170 = 730 px. Bitmap.createBitmap rejects a resulting height of
        // zero or less, so the card must be taller than cropHeight.
        int offset = 20;
        int cropHeight = lastTwoRowsHeight + offset;
        Bitmap cropedBitmap = Bitmap
                .createBitmap(screenShot, 0, 0, screenShot.getWidth(), screenShot.getHeight() - cropHeight);

        // insertImage returns the content URI string of the stored image, which is parsed for
        // EXTRA_STREAM.
        String imageUrl = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), cropedBitmap, "title", null);
        Uri imageUri = Uri.parse(imageUrl);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, finalShareTExt);

        // The image is attached only when there is at least one entry row besides the placeholder
        // and share rows. Otherwise only the text is sent.
        int entryRows = 0;
        for (GratitudeListModel row : gratitudeList) {
            if (row != null && !row.getIsShare()) entryRows++;
        }
        if (entryRows > 0) {
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            intent.setType("image/jpeg");
        } else {
            intent.setType("text/plain");
        }

        // Lets the receiving app read the image URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getActivity().startActivityForResult(Intent.createChooser(intent, "Share via"),GRATITUDE_SHARE);
    }



    /**
     * Static and context-based, so it can be called from outside this fragment. It reports a share
     * to the server with the auth token, and both callbacks ignore the outcome.
     */
    public static void gratitudeShareApi(final Context context) {
        ApiFactory.getInstance().gratitudeShared(new AccessTokenParam(Utilities.getAuthToken(context)), new Callback<RedeemResponse>() {
            @Override
            public void success(RedeemResponse redeemResponse, Response response) {

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Creates a bitmap the size of the view, paints the view's background (or white when it has
     * none), then draws the view over it. The view must already be laid out, because
     * Bitmap.createBitmap throws for a width or height of zero.
     */
    private Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        } else {
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        }
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    /**
     * Maps the Calendar weekday constants to English names; any other value gives an empty string.
     */
    public static String getDayOfWeek(int dayNum) {
        String day = "";
        switch (dayNum) {
            case Calendar.SUNDAY:
                day = "Sunday";
                break;
            case Calendar.MONDAY:
                day = "Monday";
                break;
            case Calendar.TUESDAY:
                day = "Tuesday";
                break;
            case Calendar.WEDNESDAY:
                day = "Wednesday";
                break;
            case Calendar.THURSDAY:
                day = "Thursday";
                break;
            case Calendar.FRIDAY:
                day = "Friday";
                break;
            case Calendar.SATURDAY:
                day = "Saturday";
                break;
        }
        return day;
    }

}
