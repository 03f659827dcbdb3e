/*
 * Shows one habit's detail screen: its check-in count and button, a random quote, one interesting
 * fact in a pager, the newest question for the habit's category, and the courses the user has
 * subscribed to. onCreateView reads the habit from the fragment arguments, then starts four
 * independent Retrofit requests (courses, quotes, facts, question) whose callbacks fill the views
 * when they return. Each callback checks isAdded() before touching views, except the quote and
 * check-in success callbacks. Every request shows and hides the same progressBar, so the bar can
 * be hidden while another request is still running. Unsubscribing can come from the toolbar menu
 * or from a local broadcast received while the fragment is resumed, and both pop the fragment on
 * success.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.Constants;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.CheckIn;
import com.lanrarex.breakingbadhabits.api.CheckInParam;
import com.lanrarex.breakingbadhabits.api.CheckInResponse;
import com.lanrarex.breakingbadhabits.api.CoursesForHabitResponse;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordParam;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordResult;
import com.lanrarex.breakingbadhabits.api.InterestingFactsResponse;
import com.lanrarex.breakingbadhabits.api.QuestionsResponse;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.lazyloadinglib.ImageLoader;
import com.lanrarex.breakingbadhabits.ui.HabitSettings;
import com.lanrarex.breakingbadhabits.ui.ViewPagerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HabitDetailFragment extends ChildStackFragment {

    /**
     * Static, so every instance of this fragment shares one value; the last onCreateView to read
     * arguments wins, and the delayed toolbar title and reminder intent read it from here.
     */
    static String name = "";
    /**
     * Both default to 1 when the arguments lack them; id identifies the habit for check-in and
     * unsubscribe calls, categoryId keys every content request.
     */
    int id = 0, categoryId = 0;
    public static final String REMINDER_HABIT_NAME = "reminder_habit_name";
    /**
     * infos, iconUrls, factsId and factsFlags are index-aligned: getFacts appends to all four in
     * the same loop, so position i in each describes the same fact.
     */
    List<String> infos = new ArrayList<>();
    /**
     * Holds exactly one fact text once getFacts succeeds, so the pager built from it has a single
     * page.
     */
    String infoArray[];
    List<String> iconUrls = new ArrayList<>();
    String urls[];
    private ViewPagerAdapter _adapter;
    List<Integer> factsId = new ArrayList<>();
    List<Boolean> factsFlags = new ArrayList<>();
    List<String> quotes = new ArrayList<>();
    @BindView(R.id.viewPager)
    ViewPager _mViewPager;
    @BindView(R.id.checkIn_icon)
    ImageView checkInIcon;
    @BindView(R.id.gear)
    ImageView gear;
    @BindView(R.id.habit_detail_progressbar)
    ProgressBar progressBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.habit_qoute)
    LatoRegularTextView habitQuoteText;
    @BindView(R.id.subscribed)
    RelativeLayout subscribedListLayout;
    @BindView(R.id.unsubscribe)
    RelativeLayout unsubcribedListLayout;
    @BindView(R.id.subscribe_course_btn)
    ImageView subscribeCourseBtn;
    @BindView(R.id.add_course_text)
    LatoRegularTextView addCourseText;
    @BindView(R.id.question_main)
    RelativeLayout questionInnerLayout;
    @BindView(R.id.question_layout)
    RelativeLayout questionMainLayout;
    @BindView(R.id.question_real_text)
    LatoRegularTextView questionText;
    @BindView(R.id.question_person_name_text)
    LatoRegularTextView questionPersonNameInitials;
    @BindView(R.id.questionPersonName)
    LatoRegularTextView questionPersonName;
    @BindView(R.id.checkin_count)
    TextView checkInCount;
    /**
     * Starts from the arguments and doubles as the guard against a second check-in request while
     * one is pending.
     */
    boolean isCheckedIn = false;
    int count = 0;
    /**
     * Set by the first quote response so that any later response for the same fragment instance
     * leaves the shown quote unchanged.
     */
    boolean isQuoteAdded = false;
    /**
     * Latest question for the category, or null until getQuestion succeeds with at least one item;
     * read by setQuestion and openQuestionDetail.
     */
    QuestionsResponse question = null;


    /**
     * Rebuilt from scratch by showListViews on every courses response; list click positions index
     * directly into these lists.
     */
    List<CoursesForHabitResponse> subscribedItemsList = new ArrayList<>();
    List<CoursesForHabitResponse> unsubscribedItemsList = new ArrayList<>();
    @BindView(R.id.subscribed_list)
    ListView subscribedListView;
    /**
     * Array copy of subscribedItemsList, because SubscribedAdapter and ArrayAdapter take an array.
     */
    CoursesForHabitResponse[] subscribedArray;
    // adapter for the list of subscribed courses
    SubscribedAdapter subscribeAdapter;
    @BindView(R.id.unsubscribe_list)
    ListView unsubscribedListView;
    CoursesForHabitResponse[] unsubscribedArray;

    /**
     * Action string of the local broadcast that mMessageReceiver listens for between onResume and
     * onPause.
     */
    public final static String UNSUBSCRIBE_HABIT_BROADCAST = "unsubscribe_habit";
    public final static String TAG = "habitDetail";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_habits_details, container, false);
        // Binding must happen before the argument block, because the lines that follow write
        // straight into the bound views.
        ButterKnife.bind(this, view);
        // reading the habit passed in the arguments
        Bundle args = getArguments();
        if (args != null) {
            id = args.getInt("habit_id", 1);
            categoryId = args.getInt("habit_category_id", 1);
            name = args.getString("habit_name");
            isCheckedIn = args.getBoolean("habit_checked_in");
            count = args.getInt("habit_checkin_count");
        }
        Log.i(TAG, "check in" + isCheckedIn);
        // Concatenating with an empty string passes a CharSequence; setText with a bare int would
        // be read as a string resource id.
        checkInCount.setText("" + count);
        checkInIcon.setBackgroundResource(isCheckedIn ? R.drawable.checked_in : R.drawable.check_in);

        // A tap on a row of the unsubscribed list subscribes to the course at that position in
        // unsubscribedItemsList.
        unsubscribedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                subsrcibeCourse(position);
            }
        });

        subscribedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the course timeline for the tapped subscribed course, passing its id,
                // title and category taken from subscribedItemsList at the same position.
                Bundle args = new Bundle();
                args.putInt("course_id", subscribedItemsList.get(position).getId());
                args.putString("course_title", subscribedItemsList.get(position).getName());
                args.putInt("habit_category_id", subscribedItemsList.get(position).getHabitCategoryId());
                push(new TimelineFragment(), args);
            }
        });


        // The page listener is attached before the facts request starts, so it is in place when
        // the adapter is set.
        setTab();
        Constants.shouldUpdateHabitsTimeline = true;
        // The four requests run concurrently and may finish in any order; none depends on
        // another's result.
        getCoursesForHabit();
        getQuotes();
        getFacts();
        getQuestion();
        return view;
    }

    /**
     * Fetches questions for the category ordered by "created_at desc" and shows the first one
     * returned as a preview.
     */
    private void getQuestion() {
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().getQuestions(String.valueOf(categoryId), 1, "created_at desc", 0, false, new Callback<List<QuestionsResponse>>() {
            @Override
            public void success(List<QuestionsResponse> questionsResponses, Response response) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                questionMainLayout.setVisibility(View.VISIBLE);
                Log.i("TAAS", "success " + questionsResponses.size());
                // With an empty result the section stays visible (so the ask and see-all controls
                // remain) but the preview card is hidden.
                if (questionsResponses != null && questionsResponses.size() == 0) {
                    questionInnerLayout.setVisibility(View.GONE);
                } else {
                    // First element only; with the "created_at desc" order this is the most
                    // recently created question.
                    question = questionsResponses.get(0);
                    setQuestion();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                // On network failure the whole question section is hidden, not only the preview.
                questionMainLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Fills the preview card from the stored question; does nothing while question is null.
     */
    private void setQuestion() {
        if (question != null) {
            String name = question.getUser().getName();
            // Both null and empty names fall back to "Unknown", so charAt(0) below always has a
            // character to read.
            if (name == null || name.isEmpty()) name = "Unknown";
            questionMainLayout.setVisibility(View.VISIBLE);
            questionInnerLayout.setVisibility(View.VISIBLE);
            questionPersonName.setText("" + name);
            // Initial is the uppercased first letter, e.g. "alice" gives "A" and the fallback
            // gives "U".
            questionPersonNameInitials.setText("" + name.toUpperCase().charAt(0));
            questionText.setText("" + question.getBody());
        }
    }

    @OnClick(R.id.add_question_layout)
    public void askAQuestion() {
        Bundle bundle = new Bundle();
        bundle.putInt("habit_category_id_extra", categoryId);
        push(new AskAQuestionFragment(), bundle);
    }

    @OnClick(R.id.see_all_questions)
    public void readMoreQuestion() {
        Bundle bundle = new Bundle();
        bundle.putInt("habit_category_id_extra", categoryId);
        bundle.putString("title", name);
        push(new AllQuestions(), bundle);
    }

    @OnClick(R.id.question_main)
    public void openQuestionDetail() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("question_extra", question);
        push(new QuestionDetailFragment(), bundle);
    }

    /**
     * Loads every course of the category, each flagged as subscribed or not, and hands the list to
     * showListViews; also called again after a successful subscribe to refresh.
     */
    private void getCoursesForHabit() {
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().getCoursesOfHabit(String.valueOf(categoryId), new Callback<List<CoursesForHabitResponse>>() {
            @Override
            public void success(List<CoursesForHabitResponse> coursesForHabitResponses, Response response) {
                // A null body or a detached fragment only hides the progress bar; the lists keep
                // whatever they showed before.
                if (coursesForHabitResponses != null && isAdded()) {
                    progressBar.setVisibility(View.INVISIBLE);
                    showListViews(coursesForHabitResponses);
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }


    /**
     * Splits the courses by getIsSubscribed, then binds only the subscribed half to a list and
     * sizes that list to its content.
     */
    public void showListViews(List<CoursesForHabitResponse> coursesResponse) {

        if (!isAdded()) {
            return;
        }
        // Clearing first makes repeated calls (e.g. after subscribing) replace the lists instead
        // of appending duplicates.
        unsubscribedItemsList.clear();
        subscribedItemsList.clear();
        subscribedArray = null;
        unsubscribedArray = null;
        for (int i = 0; i < coursesResponse.size(); i++) {
            if (!coursesResponse.get(i).getIsSubscribed()) {
                unsubscribedItemsList.add(coursesResponse.get(i));
                Log.i(TAG, "pending added " + coursesResponse.get(i).getName());
            } else {
                Log.i(TAG, "done added " + coursesResponse.get(i).getName());
                subscribedItemsList.add(coursesResponse.get(i));
            }
        }
        // The unsubscribed list layout is always hidden here; remaining courses are reached
        // through subscribeCourseBtn instead.
        unsubcribedListLayout.setVisibility(View.GONE);
        subscribedListLayout.setVisibility(View.VISIBLE);
        // The "add course" hint shows only when nothing is subscribed and something is left to
        // subscribe; the second check below overrides the first when both lists are empty.
        if (subscribedItemsList.size() > 0) {
            addCourseText.setVisibility(View.GONE);
        } else {
            addCourseText.setVisibility(View.VISIBLE);
        }
        if (unsubscribedItemsList.size() == 0) {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            subscribeCourseBtn.setVisibility(View.INVISIBLE);
            addCourseText.setVisibility(View.GONE);
        } else {
            subscribeCourseBtn.setVisibility(View.VISIBLE);
        }

        subscribedArray = new CoursesForHabitResponse[subscribedItemsList.size()];
        subscribedItemsList.toArray(subscribedArray);

        for (int i = 0; i < subscribedArray.length; i++) {
            Log.i(TAG, "done array " + subscribedArray[i].getName());
        }

        // A new adapter is created on each call, so the row views are rebuilt from the fresh
        // array.
        subscribeAdapter = new SubscribedAdapter(getActivity(), R.layout.checkins_list_item, subscribedArray);
        subscribedListView.setAdapter(subscribeAdapter);

        unsubscribedArray = new CoursesForHabitResponse[unsubscribedItemsList.size()];
        unsubscribedItemsList.toArray(unsubscribedArray);

        // Must run after setAdapter, because the height is computed from the adapter's rows.
        setListViewHeightBasedOnItems(subscribedListView);
    }


    /**
     * subscribe course
     */
    private void subsrcibeCourse(int position) {
        // Subscribes to the course at position in unsubscribedItemsList; on success the courses
        // are reloaded so it moves into the subscribed list.
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().subscribeCourse(String.valueOf(unsubscribedItemsList.get(position).getId()), new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult forgetPasswordResult, Response response) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);

                // A null result only hides the progress bar, with no message.
                if (forgetPasswordResult != null) {
                    if (forgetPasswordResult.getSuccess()) {
                        getCoursesForHabit();
                    } else {
                        Toast.makeText(getActivity(), "Something went wrong! Try again later", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), "Something went wrong! Try again later", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }


    /**
     * Sets the list's height to the sum of all its rows and dividers so it shows every row at
     * once; returns false and changes nothing when the list has no adapter.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // Each row is inflated fresh, with no recycled view, just to be measured.
                View item = listAdapter.getView(itemPos, null, listView);
                // Passing 0 for both specs is MeasureSpec.UNSPECIFIED, so each row reports its
                // natural height.
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() * Math.max(0, numberOfItems - 1);

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }


    /**
     * Loads the category's facts, keeps those whose flag is false when any exist, picks one text
     * and one icon at random for the pager, and reports a fact to the server through setFactsFlag.
     */
    private void getFacts() {
        ApiFactory.getInstance().getInterestingFacts(String.valueOf(categoryId), new Callback<List<InterestingFactsResponse>>() {
            @Override
            public void success(List<InterestingFactsResponse> interestingFactsResponses, Response response) {
                if (!isAdded()) {
                    return;
                }
                if (interestingFactsResponses != null) {
                    infos.clear();
                    iconUrls.clear();
                    factsId.clear();
                    factsFlags.clear();
                    // Stays true only if no fact had a false flag; then the second loop takes
                    // every fact instead, so a non-empty response always yields a non-empty list.
                    boolean isEmpty = true;
                    for (int i = 0; i < interestingFactsResponses.size(); i++) {
                        if (!interestingFactsResponses.get(i).getFlag()) {
                            factsFlags.add(interestingFactsResponses.get(i).getFlag());
                            factsId.add(interestingFactsResponses.get(i).getId());
                            infos.add(interestingFactsResponses.get(i).getContent());
                            iconUrls.add(interestingFactsResponses.get(i).getIcon());
                            isEmpty = false;
                        }
                    }
                    if (isEmpty) {
                        for (int i = 0; i < interestingFactsResponses.size(); i++) {
                            factsFlags.add(interestingFactsResponses.get(i).getFlag());
                            factsId.add(interestingFactsResponses.get(i).getId());
                            infos.add(interestingFactsResponses.get(i).getContent());
                            iconUrls.add(interestingFactsResponses.get(i).getIcon());
                        }
                    }
                    if (infos != null && infos.size() > 0 && iconUrls != null && iconUrls.size() > 0) {
                        infoArray = new String[1];
                        Random r = new Random();
                        // nextInt(size + 1) yields 0..size; the value size is out of range and
                        // maps to item 0, so with 3 facts item 0 is picked with chance 2/4 and
                        // each other item with 1/4.
                        int index = r.nextInt(infos.size() - 0 + 1) + 0;
                        if (index < infos.size()) {
                            infoArray[0] = infos.get(index);
                        } else
                            infoArray[0] = infos.get(0);
                        urls = new String[1];
                        r = new Random();
                        // The icon index is drawn separately from the text index, so the shown
                        // icon and text can belong to different facts.
                        index = r.nextInt(iconUrls.size() - 0 + 1) + 0;
                        if (index < iconUrls.size()) {
                            urls[0] = iconUrls.get(index);
                        } else
                            urls[0] = iconUrls.get(0);
                        if (factsId != null && factsId.size() > 0) {
                            // Reports the fact at list position 0 of factsId, independent of which
                            // index was drawn above.
                            setFactsFlag(0);
                        }
                        setUpView();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }


    /**
     * Loads quotes for the category and shows one at random in habitQuoteText; the failure path
     * leaves the current text unchanged.
     */
    private void getQuotes() {
        ApiFactory.getInstance().getHabitQuotes(String.valueOf(categoryId), new Callback<List<InterestingFactsResponse>>() {
            @Override
            public void success(List<InterestingFactsResponse> interestingFactsResponses, Response response) {
                if (!isQuoteAdded) {
                    isQuoteAdded = true;
                    if (interestingFactsResponses != null) {
                        quotes.clear();
                        for (int i = 0; i < interestingFactsResponses.size(); i++) {
                            quotes.add(interestingFactsResponses.get(i).getContent());
                        }
                        if (quotes.size() > 0) {
                            Random r = new Random();
                            // Same draw as in getFacts: an index in 0..size, where size falls back
                            // to item 0; e.g. 2 quotes give item 0 a chance of 2/3.
                            int index = r.nextInt(quotes.size() - 0 + 1) + 0;
                            if (index < quotes.size()) {
                                habitQuoteText.setText(quotes.get(index));
                            } else {
                                habitQuoteText.setText(quotes.get(0));
                            }
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Builds the pager from the single chosen fact text and icon url and shows the first page.
     */
    private void setUpView() {
        _adapter = new ViewPagerAdapter(getActivity(), infoArray, urls);
        _mViewPager.setAdapter(_adapter);
        _mViewPager.setCurrentItem(0);
    }

    /**
     * Reports a fact to the server each time the pager selects a page; the scroll callbacks are
     * left empty.
     */
    private void setTab() {
        _mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.i("habitDetail", "on page selevted");
                setFactsFlag(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Sends the fact id at position to the server when its local flag is false; the response is
     * ignored and factsFlags is not updated here.
     */
    private void setFactsFlag(int position) {
        Log.i("habitDetail", "position " + position);
        if (factsId != null && factsId.size() >= position) {
            if (!factsFlags.get(position)) {
                ApiFactory.getInstance().setFactsFlag(String.valueOf(factsId.get(position)), new Callback<ForgetPasswordParam>() {
                    @Override
                    public void success(ForgetPasswordParam forgetPasswordParam, Response response) {

                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            }
        }
    }

    /**
     * Triggered by the UNSUBSCRIBE_HABIT_BROADCAST local broadcast; sends the same unsubscribe
     * request as the toolbar menu and pops the fragment when the server reports success.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isAdded()) {
                return;
            }
            progressBar.setVisibility(View.VISIBLE);
            ApiFactory.getInstance().unsubscribeHabit(String.valueOf(id), new Callback<ForgetPasswordResult>() {
                @Override
                public void success(ForgetPasswordResult forgetPasswordResult, Response response) {

                    if (!isAdded()) {
                        return;
                    }
                    Log.i("habitDetail", "result " + forgetPasswordResult.getSuccess());
                    progressBar.setVisibility(View.INVISIBLE);
                    if (forgetPasswordResult.getSuccess()) {
                        pop();
                    } else {
                        Toast.makeText(getActivity(), "Something went wrong! Try again.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (!isAdded()) {
                        return;
                    }
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.INVISIBLE);
                    Log.i("habitDetail", "failed");
                }
            });
        }
    };

    /**
     * Unsubscribes this habit by id; success pops the fragment, a false result or a network error
     * shows a toast and leaves it open.
     */
    private void unSubscribeHabit() {
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().unsubscribeHabit(String.valueOf(id), new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult forgetPasswordResult, Response response) {
                if (!isAdded()) {
                    return;
                }
                Log.i("habitDetail", "result " + forgetPasswordResult.getSuccess());
                progressBar.setVisibility(View.INVISIBLE);
                if (forgetPasswordResult.getSuccess()) {
                    pop();
                } else {
                    Toast.makeText(getActivity(), "Something went wrong! Try again.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.INVISIBLE);
                Log.i("habitDetail", "failed");
            }
        });
    }

    /**
     * Rebuilds the toolbar each time the fragment resumes and starts listening for the unsubscribe
     * broadcast.
     */
    @Override
    public void onResume() {
        super.onResume();
        setToolbar();
        // Paired with the unregister in onPause, so the receiver only acts while this fragment is
        // resumed.
        LocalBroadcastManager.getInstance(getActivity()).
                registerReceiver(mMessageReceiver,
                        new IntentFilter(UNSUBSCRIBE_HABIT_BROADCAST));
    }

    /**
     * Configures the shared toolbar for this screen: title, optional back arrow, and a menu
     * reduced to the unsubscribe action.
     */
    private void setToolbar() {
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        Handler handler = new Handler(Looper.getMainLooper());
        // The title is applied 150 ms later on the main looper, and skipped if the fragment is no
        // longer added by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                toolbar.setTitle(name);
            }
        }, 150);

        // The back arrow appears only when getDepth() returns more than 1, and pops this fragment
        // when tapped.
        if (getDepth() > 1) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop();
                }
            });
        }
        // Clearing before inflating keeps repeated onResume calls from stacking duplicate menu
        // items.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_home);

        Menu menu = toolbar.getMenu();
        // Every inflated item except action_unsubscribe is hidden.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == R.id.action_unsubscribe) {
                menu.getItem(i).setVisible(true);
            } else {
                menu.getItem(i).setVisible(false);
            }
        }
        toolbar.setOnMenuItemClickListener(
                new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_unsubscribe:
                                // The flag is set before the request starts, so it stays set even
                                // if the unsubscribe fails.
                                Constants.shouldUpdateHabits = true;
                                unSubscribeHabit();
                                break;
                            case R.id.action_help:
                                Utilities.openHelp(getActivity());
                                break;
                        }
                        return true;
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the receiver registered in onResume.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
    }

    @OnClick(R.id.facts_share)
    public void share() {
        if (infoArray != null && _mViewPager.getCurrentItem() <= infoArray.length) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // With the single-page adapter built in setUpView, getCurrentItem() is 0 here, which
            // reads the one stored fact.
            sendIntent.putExtra(Intent.EXTRA_TEXT, infoArray[_mViewPager.getCurrentItem()]);
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }
    }

    @OnClick(R.id.checkin_layout)
    public void checkIn() {
        // An existing or pending check-in makes the tap do nothing. The flag is set by the
        // arguments or when a request starts, and cleared again if that request fails.
        if (!isCheckedIn) {
            isCheckedIn = true;
            progressBar.setVisibility(View.VISIBLE);
            // The formatted date is only logged; the request body below carries the habit id and
            // the status "completed".
            final String myFormat = "dd-MM-yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

            String date = sdf.format(new Date());
            Log.i("habitDetail", "date " + date.toString());
            CheckInParam checkInParam = new CheckInParam(new CheckIn(String.valueOf(id), "completed"));
            ApiFactory.getInstance().checkInHabit(checkInParam, new Callback<CheckInResponse>() {
                @Override
                public void success(CheckInResponse checkInResponse, Response response) {
                    progressBar.setVisibility(View.INVISIBLE);
                    Log.i("habitDetail", "result success " + checkInResponse.getSuccess());
                    if (checkInResponse.getNotice() != null) {
                        Log.i("habitDetail", "result notice " + checkInResponse.getNotice());
                    }
                    // Success updates the icon and count locally (e.g. 4 becomes 5) instead of
                    // reloading them from the server.
                    isCheckedIn = true;
                    checkInIcon.setBackgroundResource(R.drawable.checked_in);
                    count++;
                    checkInCount.setText("" + count);
                }

                @Override
                public void failure(RetrofitError error) {
                    // Clearing the flag before the isAdded check means a failed request always
                    // allows another tap, even if the views are gone.
                    isCheckedIn = false;
                    if (!isAdded()) {
                        return;
                    }
                    Toast.makeText(getActivity(), "Something went wrong! Try again later", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.INVISIBLE);
                }
            });
        }
    }


    @OnClick(R.id.subscribe_course_btn)
    public void subscribeCourse() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_hbait", false);
        bundle.putInt("habit_category_id", categoryId);
        push(new AllHabitsFragment(), bundle);
    }

    @OnClick(R.id.add_reminder)
    public void addReminder() {
        if (ServiceCallbackRegistrar.getInstance().isConnected()) {
            // Alarm-only firmware is compared against "A4.4.78" and must also not be a shock
            // clock; other firmware is compared against "2.4.74".
            if (Utilities.checkIfFirmwareIsAlarmOnly(Utilities.getFirmwareVersion(getActivity()))) {
                if (Utilities.compareFirmwareVersions(Utilities.getFirmwareVersion(getActivity()), "A4.4.78")) {
                    if (!Utilities.isShockClock(getActivity())) {
                        Intent intent = new Intent(getActivity(), HabitSettings.class);
                        // The habit name travels under REMINDER_HABIT_NAME so the settings screen
                        // knows which habit the reminder is for.
                        intent.putExtra(REMINDER_HABIT_NAME, name);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "Upgrade Lanrarex to add Habit Reminders", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.update_from_Settings_to_use_feature), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (Utilities.compareFirmwareVersions(Utilities.getFirmwareVersion(getActivity()), "2.4.74")) {
                    Intent intent = new Intent(getActivity(), HabitSettings.class);
                    intent.putExtra(REMINDER_HABIT_NAME, name);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.update_from_Settings_to_use_feature), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(getActivity(), getActivity().getString(R.string.lanrarex_disconnected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Renders each subscribed course as a row with its name and, when the row layout has an icon
     * view, its icon loaded through ImageLoader.
     */
    public class SubscribedAdapter extends ArrayAdapter<CoursesForHabitResponse> {
        int layoutResourceId;
        Context mContext;
        CoursesForHabitResponse data[] = null;
        public ImageLoader imageLoader;

        /**
         * mContext must be an Activity, because getView casts it to get a layout inflater.
         */
        public SubscribedAdapter(Context mContext, int layoutResourceId, CoursesForHabitResponse[] data) {
            super(mContext, layoutResourceId, data);

            this.layoutResourceId = layoutResourceId;
            this.mContext = mContext;
            this.data = data;
            Log.i("habitDetail", "data size adapetr " + this.data.length);
            // Icons show the placeholder drawable until ImageLoader delivers the real image.
            imageLoader = new ImageLoader(mContext, R.drawable.placeholder_icon);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;

            // Recycled rows are reused and only new ones are inflated; every row's text and icon
            // are rebound below, so recycled rows never keep stale content.
            if (row == null) {
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
            }
            CoursesForHabitResponse CoursesForHabitResponse = data[position];
            LatoRegularTextView cheeckInText = (LatoRegularTextView) row.findViewById(R.id.checkin_text);
            ImageView arrowNext = (ImageView) row.findViewById(R.id.arrow_next);
            ImageView checkInIcon = (ImageView) row.findViewById(R.id.checkin_icon);
            cheeckInText.setText("" + CoursesForHabitResponse.getName());
            // The icon is optional in the row layout, so a missing view skips image loading
            // instead of failing.
            if (checkInIcon != null) {
                imageLoader.DisplayImage(CoursesForHabitResponse.getIcon(), checkInIcon);
            }
            return row;
        }


    }

}
