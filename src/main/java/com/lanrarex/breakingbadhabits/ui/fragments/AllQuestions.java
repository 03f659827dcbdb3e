/*
 * Shows a paged list of questions for one habit category, or the signed-in user's own questions
 * when the category id is -200, fetching ten at a time from the API and appending each page to an
 * in-memory list that the inner adapter renders. onCreateView reads the arguments, binds views,
 * builds the list with a load-more footer and registers a local broadcast receiver that swaps in
 * updated questions; onDestroyView unregisters it. Each row shows edit and delete for the user's
 * own questions and report and helpful for others, each behind a confirmation dialog whose
 * callback calls the API and changes the list in place. Detail and ask screens are opened through
 * push, and the toolbar menu offers remote, help, chat and logout.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.Constants;
import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.FlagQuestionAnswer;
import com.lanrarex.breakingbadhabits.api.FlagQuestionParam;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordResult;
import com.lanrarex.breakingbadhabits.api.QuestionsResponse;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.lazyloadinglib.ImageLoader;
import com.lanrarex.breakingbadhabits.ui.FragmentHostInterface;
import com.lanrarex.breakingbadhabits.ui.SignInActivity;
import com.lanrarex.breakingbadhabits.utils.UtilitiesV3;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AllQuestions extends ChildStackFragment {

    /**
     * Tag for most log calls here; the receiver and onDestroy log under their own literal instead.
     */
    public static final String TAG = "ALL-";
    /**
     * Page size and offset step: the request offset is (page - 1) * LIMIT, so page 3 asks for
     * offset 20, and a page with fewer than LIMIT items hides the load-more footer.
     */
    public static final int LIMIT = 10;
    /**
     * Bundle keys handed to AskAQuestionFragment by the edit button, carrying the question body,
     * its id and its list position.
     */
    public static final String EDIT_STRING_EXTRA = "edit_string_extra";
    public static final String QUESTION_ID_EXTRA = "question_id_extra";
    public static final String POISTION_EXTRA = "position_extra";
    /**
     * Next 1-based page to request for each list; raised by one after each success that reaches
     * the append branch and reset to 1 when a refresh is forced.
     */
    int allQuestionsPageNumber = 1, myQuestionsPageNumber = 1;
    @BindView(R.id.allQuestionsList) ListView allQuestionsListView;
    @BindView(R.id.myQuestionsList) ListView myQuestionsListView;
    @BindView(R.id.questions_icon) ImageView habitIcon;
    @BindView(R.id.ask_a_question) LatoRegularTextView askAQuestion;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.allQuestionsProgressbar)
    ProgressBar progressBar;
    @BindView(R.id.allQuestionsLayout)
    LinearLayout allQuestionsLayout;
    @BindView(R.id.myQuestionsLayoutMain)
    LinearLayout myQuestionsLayout;
    AllQuestionsAdapter allQuestionsAdapter;
    AllQuestionsAdapter myQuestionsAdapter;
    /**
     * Clickable rows inside the list footers, assigned when the footers are inflated and shown or
     * hidden as pages arrive.
     */
    RelativeLayout allQuestionsLoadMore, myQuestionsLoadMore;
    /**
     * Saved footer state, so a rebuilt view with data still in memory restores the footer's
     * visibility without sending a new request.
     */
    boolean isLoadMoreAllQuestionsGone = false, isLoadMoreMyQuestionsGone = false;
    public ImageLoader imageLoader;
    /**
     * Backing lists held as fields, so they outlive the view; each adapter wraps the same list
     * object, which is why adding or removing here and then notifying or rebuilding the adapter is
     * how rows change.
     */
    List<QuestionsResponse> allQuestions = new ArrayList<>();
    List<QuestionsResponse> myQuestions = new ArrayList<>();
    /**
     * Filled when a row's edit button is pressed and forwarded to AskAQuestionFragment.
     */
    int questionIdToAnswer = 0, positionToEdit = 0;
    /**
     * Category id from the arguments; -200 makes the main list load the user's own questions and
     * hides the ask prompt.
     */
    int habitId = 0;
    /**
     * Static, so the last title set by any instance is shared by all of them; it feeds the toolbar
     * and is forwarded to the detail screen.
     */
    static String title = "Questions";
    String habitIconStr = "";

    /**
     * Handles "update_question_broadcast": it reads a serialized question and a position and
     * replaces that entry of allQuestions before refreshing the list. Only allQuestions is
     * updated, and a position outside the current list is ignored.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Log.i("All-", "bundle is not null");
                QuestionsResponse questionItem = (QuestionsResponse) bundle.getSerializable("question_extra_broadcast");
                // getInt yields 0 when the key is absent, so a broadcast without a position
                // replaces the first row.
                int position = bundle.getInt("position_extra_broadcast");
                if (questionItem != null) {
                    if (allQuestions.size() > position) {
                        allQuestions.set(position, questionItem);
                        synchronized (allQuestionsAdapter) {
                            allQuestionsAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    };

    /**
     * The fragment framework recreates fragments through a no-argument constructor; all inputs
     * arrive through getArguments.
     */
    public AllQuestions() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_all_questions, container, false);
        // Binding must happen before the argument handling below, because it fills habitIcon and
        // askAQuestion.
        ButterKnife.bind(this, v);
        // The loader's second argument is the drawable used for the icon, the same one the "my"
        // case sets directly.
        imageLoader = new ImageLoader(getActivity(), R.drawable.questions_icon);
        Bundle bundle = getArguments();
        if (bundle != null) {
            Log.i(TAG, "bundle is not null");
            habitId = bundle.getInt("habit_category_id_extra");
            // getString returns null when the key is missing, and that null then becomes the
            // shared static title.
            title = bundle.getString("title");
            habitIconStr = bundle.getString("habit_icon_extra");
            // The value "my" selects the bundled icon; any other non-null value is passed to
            // ImageLoader as the image source, and null leaves the icon untouched.
            if (habitIconStr != null) {
                if (habitIconStr.equals("my")) {
                    habitIcon.setBackgroundResource(R.drawable.questions_icon);
                } else {
                    imageLoader.DisplayImage(habitIconStr, habitIcon);
                }
            }
        } else {
            Log.i(TAG, "bundle is null");
        }
        if (habitId == -200) {
            askAQuestion.setVisibility(View.GONE);
        } else {
            askAQuestion.setVisibility(View.VISIBLE);
        }
        // The list is built before the receiver is registered; the registration repeats on every
        // onCreateView and is paired with the unregister in onDestroyView, so each live view holds
        // one registration.
        setAllQuestionsList();

        //listen for updated questions to refresh the list
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("update_question_broadcast"));
        return v;
    }

    /**
     * Same setup as setAllQuestionsList but for the user's own list, which uses getMyQuestions,
     * myQuestionsPageNumber and the my-questions footer.
     */
    private void setMyQuestionsList() {
        //set footer list view
        RelativeLayout footerView = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.question_list_footer, null);
        // A footer row sits after all data rows, so data rows keep list positions 0 to size-1 and
        // can index myQuestions directly.
        myQuestionsListView.addFooterView(footerView);
        myQuestionsLoadMore = (RelativeLayout) footerView.findViewById(R.id.load_more);
        myQuestionsLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMyQuestions();
            }
        });
        // Restores the footer from the saved flag right away, before any request returns.
        myQuestionsLoadMore.setVisibility(isLoadMoreMyQuestionsGone ? View.GONE : View.VISIBLE);

        // When rows are still in memory, for example after coming back from a pushed screen, they
        // are shown at once at the current scroll position, and a reload from page 1 happens only
        // if Constants.shouldUpdateAllQuestions was set. The flag is cleared after use, so
        // whichever list setup runs first takes the refresh.
        if (myQuestions != null && myQuestions.size() > 0) {
            myQuestionsLayout.setVisibility(View.VISIBLE);
            showListViewMyQuestions(myQuestionsListView.getFirstVisiblePosition(), true);
            if (Constants.shouldUpdateAllQuestions) {
                myQuestionsPageNumber = 1;
                myQuestions.clear();
                getMyQuestions();
                Constants.shouldUpdateAllQuestions = false;
            }
        } else {
            getMyQuestions();
        }
        myQuestionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click feedback: the row fades from 60% to full opacity over three seconds while
                // the detail screen is pushed.
                AlphaAnimation anim = new AlphaAnimation(0.60f, 1.0f);
                anim.setDuration(3000); // You can manage the blinking time with this parameter
                view.startAnimation(anim);
                Bundle bundle = new Bundle();
                bundle.putSerializable("question_extra", myQuestions.get(position));
                bundle.putInt("habit_category_id_extra", habitId);
                bundle.putString("title_extra", title);
                push(new QuestionDetailFragment(), bundle);
            }
        });


        // With no own questions yet, the all-questions section is stretched to take the full
        // height.
        if (myQuestions.size() == 0) {
            // Let the all questions list fill the height
            allQuestionsLayout.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
            allQuestionsLayout.requestLayout();
        }
    }

    /**
     * Builds the main list: adds a load-more footer that fetches the next page, then either
     * redisplays the rows already held or requests the first page, and sets the row click handler.
     */
    private void setAllQuestionsList() {
        //set footer list view
        RelativeLayout footerView = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.question_list_footer, null);
        Log.i(TAG, "all questions load more: " + isLoadMoreAllQuestionsGone);
        allQuestionsListView.addFooterView(footerView);
        allQuestionsLoadMore = (RelativeLayout) footerView.findViewById(R.id.load_more);
        allQuestionsLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getQuestion();
            }
        });
        // Footer visibility comes from the saved flag, so a finished list stays without a
        // load-more row after the view is rebuilt.
        allQuestionsLoadMore.setVisibility(isLoadMoreAllQuestionsGone ? View.GONE : View.VISIBLE);

        // Data in memory is shown immediately; a forced refresh resets the page to 1 and clears
        // the list before fetching, so the new first page is not appended after stale rows.
        if (allQuestions != null && allQuestions.size() > 0) {
            Log.i(TAG, "have data list");
            allQuestionsLayout.setVisibility(View.VISIBLE);
            showListViewAllQuestions(allQuestionsListView.getFirstVisiblePosition(), true);
            if (Constants.shouldUpdateAllQuestions) {
                allQuestionsPageNumber = 1;
                allQuestions.clear();
                getQuestion();
                Constants.shouldUpdateAllQuestions = false;
            }
        } else {
            // An empty list means nothing has loaded yet, so page 1 is requested, as
            // allQuestionsPageNumber still holds its starting value of 1 at this point.
            getQuestion();
        }
        allQuestionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlphaAnimation anim = new AlphaAnimation(0.60f, 1.0f);
                anim.setDuration(3000); // You can manage the blinking time with this parameter
                view.startAnimation(anim);
                Bundle bundle = new Bundle();
                // Unlike the my-questions handler, this one also forwards the habit icon to the
                // detail screen.
                bundle.putSerializable("question_extra", allQuestions.get(position));
                bundle.putInt("habit_category_id_extra", habitId);
                bundle.putString("habit_icon_extra", habitIconStr);
                bundle.putString("title_extra", title);
                push(new QuestionDetailFragment(), bundle);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the receiver added in onCreateView; without this, a later onCreateView would
        // register a second copy.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("All-", "on destroy");
    }

    /**
     * Opens the ask screen with only the category id, unlike the edit path, which also sends the
     * body, id and position keys.
     */
    @OnClick(2131296497)
    public void askAQuestion() {
        Bundle bundle = new Bundle();
        bundle.putInt("habit_category_id_extra", habitId);
        push(new AskAQuestionFragment(), bundle);
    }

    /**
     * A second view bound to the same action.
     */
    @OnClick(2131297980)
    public void askAQuestion2() {
        askAQuestion();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is set up on each resume, so returning from a pushed screen restores this
        // screen's title, back arrow and menu.
        setToolbar();
    }

    private void setToolbar() {

        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // The title is applied after 500 ms on the main thread; the isAdded check stops the
        // delayed task from touching a fragment that was removed during the wait.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                toolbar.setTitle(title);
            }
        }, 500);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });


        //inflate menu
        toolbar.getMenu().clear();
        // The menu is cleared just above so that inflating on each resume does not stack duplicate
        // items.
        toolbar.inflateMenu(R.menu.menu_remote);
        toolbar.getMenu();

        // The handler returns true for any item, so every click is consumed, including ids that
        // match no case.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // The remote action casts the host activity to FragmentHostInterface, so the
                    // host must implement it.
                    case R.id.action_remote:
                        ((FragmentHostInterface) getActivity()).showHideRemote();
                        break;
                    case R.id.action_help:
                        Utilities.openHelp(getActivity());
                        break;
                    case R.id.action_chat:
                        // An analytics event is logged before the chat opens.
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("ChatWithHabitExperts_NewMessage", null);
                        UtilitiesV3.openReAmazeChat(requireActivity());
                        break;
                    case R.id.action_logout:
                        showLogoutDialog();
                        break;
                }
                return true;
            }
        });

    }

    /**
     * Asks for confirmation, then logs out through Utilities, deletes every row of log_table,
     * starts SignInActivity and finishes the current activity, in that order.
     */
    public void showLogoutDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("Logout")
                .setMessage("Are you sure you want to logout?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Utilities.logout(getActivity(), true);
                        DatabaseEditor.getInstance(getActivity()).deleteAllFromTable("log_table");
                        Intent intent = new Intent(getActivity(), SignInActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Requests one page of the user's own questions, newest first, at offset
     * (myQuestionsPageNumber - 1) * LIMIT, and appends the result to myQuestions; for example,
     * page 2 asks for items 10 to 19.
     */
    private void getMyQuestions() {
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().getMyQuestions(LIMIT, "created_at desc", (myQuestionsPageNumber - 1) * LIMIT, false, new Callback<List<QuestionsResponse>>() {
            @Override
            public void success(List<QuestionsResponse> questionsResponses, Response response) {
                // The response can arrive after the fragment has been detached; returning early
                // avoids touching views or getActivity() then.
                if (!isAdded()) {
                    return;
                }
                // An empty first page hides the section and shows the ask prompt. An empty later
                // page takes the else branch instead: the counter still advances, and the footer
                // hides because 0 is below LIMIT.
                if ((questionsResponses == null || questionsResponses.size() == 0) && myQuestions.size() == 0) {
                    myQuestionsLayout.setVisibility(View.GONE);
                    askAQuestion.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                } else {

                    askAQuestion.setVisibility(View.GONE);
                    myQuestionsLayout.setVisibility(View.VISIBLE);

                    myQuestionsPageNumber += 1;
                    // A full page means more may follow: 10 items keep the footer visible, while 7
                    // hide it and set the flag that persists across view rebuilds.
                    if (questionsResponses.size() != 0 && questionsResponses.size() >= LIMIT) {
                        myQuestionsLoadMore.setVisibility(View.VISIBLE);
                        isLoadMoreMyQuestionsGone = false;
                    } else {
                        myQuestionsLoadMore.setVisibility(View.GONE);
                        isLoadMoreMyQuestionsGone = true;
                    }
                    for (int x = 0; x < questionsResponses.size(); x++) {
                        myQuestions.add(questionsResponses.get(x));
                    }
                    // The scroll position is read before showListViewMyQuestions installs a new
                    // adapter, which would otherwise reset the list to the top.
                    int currentPosition = myQuestionsListView.getFirstVisiblePosition();
                    showListViewMyQuestions(currentPosition, false);
                }

            }

            // On failure a toast is shown and the counter is left unchanged, so the next load-more
            // asks for the same page again; the spinner becomes INVISIBLE and keeps its space,
            // unlike the GONE used on success.
            @Override
            public void failure(RetrofitError error) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Chooses the endpoint by category: -200 loads the user's own questions and any other id loads
     * that category. Both paths fill allQuestions and advance allQuestionsPageNumber, so the main
     * footer pages the same way in either mode.
     */
    private void getQuestion() {
        progressBar.setVisibility(View.VISIBLE);
        if (habitId == -200) {
            loadMyQuestions();
        } else {
            loadAllQuestions();
        }
    }

    private void loadAllQuestions() {
        // The category id is sent as a string, with the same newest-first order and offset formula
        // as the other loaders.
        ApiFactory.getInstance().getQuestions(String.valueOf(habitId), LIMIT, "created_at desc", (allQuestionsPageNumber - 1) * LIMIT, false, new Callback<List<QuestionsResponse>>() {
            @Override
            public void success(List<QuestionsResponse> questionsResponses, Response response) {
                if (!isAdded()) {
                    return;
                }
                // The section is hidden only when the first page comes back empty; an empty later
                // page keeps the rows already shown.
                if ((questionsResponses == null || questionsResponses.size() == 0) && allQuestions.size() == 0) {
                    allQuestionsLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    allQuestionsLayout.setVisibility(View.VISIBLE);
                    allQuestionsPageNumber += 1;
                    // For example, a page of 10 keeps the footer while a page of 3 hides it,
                    // because fewer than LIMIT items means the end of the list was reached.
                    if (questionsResponses.size() != 0 && questionsResponses.size() >= LIMIT) {
                        allQuestionsLoadMore.setVisibility(View.VISIBLE);
                        isLoadMoreAllQuestionsGone = false;
                    } else {
                        allQuestionsLoadMore.setVisibility(View.GONE);
                        isLoadMoreAllQuestionsGone = true;
                    }
                    if (!isAdded()) {
                        return;
                    }
                    Utilities.getUserId(getActivity());
                    for (int x = 0; x < questionsResponses.size(); x++) {
                        allQuestions.add(questionsResponses.get(x));
                    }
                    // The first visible row is captured so the rebuilt adapter can scroll back to
                    // it.
                    int currentPosition = allQuestionsListView.getFirstVisiblePosition();
                    showListViewAllQuestions(currentPosition, false);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Loads the user's own questions into the main list for the -200 category, using allQuestions,
     * allQuestionsPageNumber and the main footer rather than the my-questions ones.
     */
    private void loadMyQuestions() {
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().getMyQuestions(LIMIT, "created_at desc", (allQuestionsPageNumber - 1) * LIMIT, false, new Callback<List<QuestionsResponse>>() {
            @Override
            public void success(List<QuestionsResponse> questionsResponses, Response response) {
                if (!isAdded()) {
                    return;
                }
                // Same empty-first-page rule as loadAllQuestions: the section is hidden only when
                // nothing has loaded yet.
                if ((questionsResponses == null || questionsResponses.size() == 0) && allQuestions.size() == 0) {
                    allQuestionsLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    allQuestionsLayout.setVisibility(View.VISIBLE);
                    allQuestionsPageNumber += 1;
                    if (questionsResponses.size() != 0 && questionsResponses.size() >= LIMIT) {
                        allQuestionsLoadMore.setVisibility(View.VISIBLE);
                        isLoadMoreAllQuestionsGone = false;
                    } else {
                        allQuestionsLoadMore.setVisibility(View.GONE);
                        isLoadMoreAllQuestionsGone = true;
                    }
                    if (!isAdded()) {
                        return;
                    }
                    Utilities.getUserId(getActivity());
                    for (int x = 0; x < questionsResponses.size(); x++) {

                        allQuestions.add(questionsResponses.get(x));
                    }
                    // Logs the running total; for example, after two full pages the size is 20.
                    Log.i(TAG, "all question size " + allQuestions.size());
                    int currentPosition = allQuestionsListView.getFirstVisiblePosition();
                    showListViewAllQuestions(currentPosition, false);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    /**
     * Wraps allQuestions in a new adapter on each call instead of notifying the old one, then
     * scrolls back to the given first visible row with its top at offset 0 and hides the spinner.
     */
    public void showListViewAllQuestions(int currentPosition, boolean isFirstLoad) {
        if (isAdded()) {
            allQuestionsAdapter = new AllQuestionsAdapter(getActivity(), R.layout.question_short_list_item, allQuestions, false);
            allQuestionsListView.setAdapter(allQuestionsAdapter);
            allQuestionsListView.setSelectionFromTop(currentPosition, 0);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Installs a new adapter over myQuestions. On the first load the scroll restore is posted to
     * the main looper so it runs after the current main-thread work, while later loads restore it
     * at once.
     */
    public void showListViewMyQuestions(int currentPosition, boolean isFirstLoad) {
        if (isAdded()) {
            myQuestionsAdapter = new AllQuestionsAdapter(getActivity(), R.layout.question_short_list_item, myQuestions, true);
            myQuestionsListView.setAdapter(myQuestionsAdapter);
            if (isFirstLoad) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        // currentPosition is captured by the anonymous Runnable, which the
                        // language allows because the parameter is never reassigned.
                        myQuestionsListView.setSelectionFromTop(currentPosition, 0);
                    }
                }, 0);
            } else {
                myQuestionsListView.setSelectionFromTop(currentPosition, 0);
            }
        }
    }


    /**
     * Renders each question into a recycled row and shows the owner's buttons or the other users'
     * buttons; its click handlers call back into the fragment's navigation and dialogs.
     * isMyQuestionList tells delete which backing list to remove from.
     */
    public class AllQuestionsAdapter extends ArrayAdapter<QuestionsResponse> {
        Context mContext;
        List<QuestionsResponse> data = null;
        int layoutResourceId;
        boolean isMyQuestionList;
        public ImageLoader imageLoader;

        public AllQuestionsAdapter(Context context, int layoutResourceId, List<QuestionsResponse> questions, boolean isMyQuestionList) {
            super(context, layoutResourceId, questions);
            this.layoutResourceId = layoutResourceId;
            this.mContext = context;
            // data is the fragment's own list object, so the fragment's adds and removes show up
            // here after notifyDataSetChanged.
            this.data = questions;
            this.isMyQuestionList = isMyQuestionList;
            imageLoader = new ImageLoader(mContext, R.drawable.questions_icon);
        }

        /**
         * Builds or reuses a row, fills in the name, initial and body, and sets a fresh set of
         * click handlers bound to this position's question.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            ViewHolder holder = null;

            // A new row is inflated only when no recycled view is passed in; its child views are
            // cached in a ViewHolder stored in the tag, so later calls skip findViewById.
            if (convertView == null) {
                // The cast requires mContext to be an Activity; the fragment passes getActivity().
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();


                holder = new ViewHolder();
                convertView = inflater.inflate(layoutResourceId, parent, false);
                holder.questionTitle = (LatoRegularTextView) convertView.findViewById(R.id.question_real_text);
                holder.questionPersonNameInitials = (LatoRegularTextView) convertView.findViewById(R.id.question_person_name_text);
                holder.questionPersonName = (LatoRegularTextView) convertView.findViewById(R.id.questionPersonName);
                holder.answerImg = (ImageView) convertView.findViewById(R.id.answerImg);
                holder.editBtn = (LatoRegularButton) convertView.findViewById(R.id.edit_question);
                holder.deleteBtn = (LatoRegularButton) convertView.findViewById(R.id.delete_question);
                holder.reportBtn = (LatoRegularButton) convertView.findViewById(R.id.report_question);
                holder.helpFulBtn = (LatoRegularButton) convertView.findViewById(R.id.helpful_question);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            final QuestionsResponse questionItem = data.get(position);
            // The owner check needs the activity to read the user id; if the fragment is detached
            // it is skipped, and a recycled row keeps its old button visibility.
            if (isAdded()) {
                // Each branch sets all four buttons, so a recycled row cannot carry over the
                // previous row's owner or non-owner buttons.
                if (questionItem.getUser().getId() == Utilities.getUserId(getActivity())) {
                    holder.editBtn.setVisibility(View.VISIBLE);
                    holder.deleteBtn.setVisibility(View.VISIBLE);
                    holder.reportBtn.setVisibility(View.GONE);
                    holder.helpFulBtn.setVisibility(View.GONE);
                } else {

                    holder.reportBtn.setVisibility(View.VISIBLE);
                    holder.helpFulBtn.setVisibility(View.VISIBLE);
                    holder.editBtn.setVisibility(View.GONE);
                    holder.deleteBtn.setVisibility(View.GONE);
                }

            }

            String personName = Utilities.getPersonName(questionItem.getUser().getName());
            holder.questionPersonName.setText(personName + "");
            // The initials badge shows the first character of the upper-cased display name.
            holder.questionPersonNameInitials.setText(personName.toUpperCase().charAt(0) + "");

            holder.questionTitle.setText(questionItem.getBody() + "");

            // Tapping the title opens the detail screen with open_answer_extra false, while
            // tapping the answer icon below sends true; the rest of the bundle is the same.
            holder.questionTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("question_extra", questionItem);
                    bundle.putBoolean("open_answer_extra", false);
                    bundle.putInt("habit_category_id_extra", habitId);
                    bundle.putString("habit_icon_extra", habitIconStr);
                    bundle.putString("title_extra", title);
                    push(new QuestionDetailFragment(), bundle);
                }
            });
            holder.answerImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("question_extra", questionItem);
                    bundle.putBoolean("open_answer_extra", true);
                    bundle.putInt("habit_category_id_extra", habitId);
                    bundle.putString("habit_icon_extra", habitIconStr);
                    bundle.putString("title_extra", title);
                    push(new QuestionDetailFragment(), bundle);
                }
            });

            // Edit saves the id and position in the fragment's fields and sends the body, id and
            // position under the EDIT_STRING_EXTRA, QUESTION_ID_EXTRA and POISTION_EXTRA keys. The
            // position is this list's index, the same indexing the receiver uses for
            // position_extra_broadcast.
            holder.editBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    questionIdToAnswer = questionItem.getId();
                    positionToEdit = position;
                    Bundle bundle = new Bundle();
                    bundle.putString(EDIT_STRING_EXTRA, questionItem.getBody());
                    bundle.putInt(QUESTION_ID_EXTRA, questionIdToAnswer);
                    bundle.putInt(POISTION_EXTRA, positionToEdit);
                    push(new AskAQuestionFragment(), bundle);
                }
            });

            // The position and list flag go through the dialog to deleteQuestion, so the success
            // callback removes the row from the matching list.
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeleteDialog(position, questionItem.getId(), isMyQuestionList);
                }
            });

            holder.reportBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showReportDialog(questionItem.getId());
                }
            });

            holder.helpFulBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showHelpFulDialog(questionItem.getId());
                }
            });

            return convertView;

        }


        /**
         * Holds a row's child views so recycled rows can be filled without searching the layout
         * again.
         */
        class ViewHolder {
            LatoRegularTextView questionPersonName;
            LatoRegularTextView questionPersonNameInitials;
            LatoRegularTextView questionTitle;
            ImageView answerImg;
            LatoRegularButton editBtn, deleteBtn, reportBtn, helpFulBtn;

        }
    }

    /**
     * Flags the question as "inappropriate". A 201 shows a success toast. Retrofit 1 routes
     * non-2xx statuses to failure, where 304 means it was already flagged; any other error only
     * hides the spinner.
     */
    private void reportQuestion(int questionId) {
        progressBar.setVisibility(View.VISIBLE);
        FlagQuestionParam param = new FlagQuestionParam(new FlagQuestionAnswer("inappropriate"));
        ApiFactory.getInstance().flagQuestion(String.valueOf(questionId), param, new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult forgetPasswordResult, Response response) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                if (response.getStatus() == 201) {
                    Toast.makeText(getActivity(), "Successfully reported", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                if (error.getResponse() != null && error.getResponse().getStatus() == 304) {
                    Toast.makeText(getActivity(), "This question has already been reported/marked as helpful", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Uses the same flag endpoint with "useful" and shares the already-flagged 304 message with
     * reporting.
     */
    private void markHelpfulQuestion(int questionId) {
        progressBar.setVisibility(View.VISIBLE);
        FlagQuestionParam param = new FlagQuestionParam(new FlagQuestionAnswer("useful"));
        ApiFactory.getInstance().flagQuestion(String.valueOf(questionId), param, new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult forgetPasswordResult, Response response) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                if (response.getStatus() == 201) {
                    Toast.makeText(getActivity(), "Success", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                if (error.getResponse() != null && error.getResponse().getStatus() == 304) {
                    Toast.makeText(getActivity(), "This question has already been reported/marked as helpful", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Deletes on the server and then removes the row locally by position, but only if the position
     * is still in range: position 3 in a list of 5 leaves 4 rows, while position 5 in a list of 5
     * is skipped. It also sets Constants.shouldUpdateAllCommunity.
     */
    private void deleteQuestion(final int position, int questionId, final boolean isMyQuestionList) {
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().deleteQuestion(String.valueOf(questionId), new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult forgetPasswordResult, Response response) {
                if (!isAdded()) {
                    return;
                }
                Constants.shouldUpdateAllCommunity = true;
                progressBar.setVisibility(View.GONE);
                if (isMyQuestionList) {
                    if (myQuestions.size() > position) {
                        myQuestions.remove(position);
                        // When the last own question is removed, that section is hidden and the
                        // all-questions section is stretched to full height, matching the empty
                        // case in setMyQuestionsList.
                        if (myQuestions.size() == 0) {
                            myQuestionsLayout.setVisibility(View.GONE);
                            // Let the all questions list fill the height
                            allQuestionsLayout.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
                            allQuestionsLayout.requestLayout();
                        }
                        synchronized (myQuestionsAdapter) {
                            myQuestionsAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    if (allQuestions.size() > position) {
                        allQuestions.remove(position);
                        synchronized (allQuestionsAdapter) {
                            allQuestionsAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // Any failure, whatever its status, shows the same generic toast, and the row
                // stays in the list.
                Toast.makeText(getActivity(), "Something went wrong. Try again later", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Each dialog below confirms before its network call; a null negative listener only dismisses
     * the dialog.
     */
    private void showDeleteDialog(final int position, final int questionId, final boolean isMyQuestionList) {
        new AlertDialog.Builder(getActivity())
                .setTitle("Delete")
                .setMessage("Are you sure you want to delete this question?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        deleteQuestion(position, questionId, isMyQuestionList);
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    private void showReportDialog(final int questionId) {
        new AlertDialog.Builder(getActivity())
                .setTitle("Report")
                .setMessage("Are you sure you want to report this?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        reportQuestion(questionId);
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Unlike the other dialogs, this one has no icon and uses a "Cancel" label for the negative
     * button.
     */
    private void showHelpFulDialog(final int questionId) {
        new AlertDialog.Builder(getActivity())
                .setTitle("Helpful")
                .setMessage("Was this helpful?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        markHelpfulQuestion(questionId);
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }
}
