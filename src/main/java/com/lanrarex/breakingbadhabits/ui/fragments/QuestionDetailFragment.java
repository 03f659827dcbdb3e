package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.Answer;
import com.lanrarex.breakingbadhabits.api.AnswerPostParam;
import com.lanrarex.breakingbadhabits.api.AnswersResponse;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.Comment;
import com.lanrarex.breakingbadhabits.api.CommentPostParam;
import com.lanrarex.breakingbadhabits.api.EditAnswerParam;
import com.lanrarex.breakingbadhabits.api.EditQuestionAnswer;
import com.lanrarex.breakingbadhabits.api.FlagAnswerParam;
import com.lanrarex.breakingbadhabits.api.FlagQuestionAnswer;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordResult;
import com.lanrarex.breakingbadhabits.api.QuestionsResponse;
import com.lanrarex.breakingbadhabits.lazyloadinglib.ImageLoader;
import com.lanrarex.breakingbadhabits.ui.FragmentHostInterface;
import com.lanrarex.breakingbadhabits.utils.UtilitiesV3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Relies on getDepth and pop from its parent class chain to decide on and perform the toolbar's
 * back navigation.
 */
public class QuestionDetailFragment extends ChildStackFragment {
    public static final String TAG = "ALL-";

    /**
     * Argument keys. onCreateView reads QUESTION_EXTRA as a serialized QuestionsResponse and
     * OPEN_ANSWER_EXTRA as a boolean, alongside the literal keys habit_category_id_extra,
     * habit_icon_extra and title_extra.
     */
    public static final String QUESTION_EXTRA = "question_extra";
    public static final String OPEN_ANSWER_EXTRA = "open_answer_extra";
    public static final String QUESTION_TEXT = "question_text";
    public static final String QUESTION_ID = "question_id";
    /**
     * Static, so one value is shared by every instance. Each onCreateView overwrites it, and
     * setToolbar takes its title from this instance's arguments. A bundle without "title_extra"
     * sets it to "Answers".
     */
    static String title = "Answers";


    /**
     * These fields are filled by ButterKnife.bind in onCreateView from fragment_question_detail,
     * so they are null before that call and must not be touched earlier.
     */
    @BindView(R.id.scroll_questions)
    ScrollView mScrollView;
    @BindView(R.id.divider)
    ImageView listDivider;
    @BindView(R.id.questions_icon)
    ImageView habitIcon;

    @BindView(R.id.questionDetailProgressbar)
    ProgressBar progressBar;
    @BindView(R.id.allAnswersList)
    ListView allAnswersListView;
    /**
     * Not bound by ButterKnife, because it lives in the footer inflated near the end of
     * onCreateView. getAnswers is started earlier in onCreateView than this is assigned, and its
     * callback writes to it, so that order depends on the response arriving after onCreateView
     * returns.
     */
    RelativeLayout loadMore;
    @BindView(R.id.questionPersonName)
    LatoRegularTextView questionPersonName;
    @BindView(R.id.question_person_name_text)
    LatoRegularTextView questionPersonNameInitials;
    @BindView(R.id.question_real_text)
    LatoRegularTextView questionText;

    @BindView(R.id.answer_layout)
    RelativeLayout answerLayout;
    @BindView(R.id.answerBtn)
    Button answerBtn;
    @BindView(R.id.answer)
    ImageView answerImg;
    @BindView(R.id.answer_box_text)
    EditText answerEditBox;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Read from QUESTION_EXTRA. getAnswers, postAnswer, postComment and the row click handlers
     * call question.getId() without a null check, so the arguments must carry a question.
     */
    QuestionsResponse question;
    /**
     * One-based number of the next page to fetch. getAnswers turns it into offset (pageNumber - 1)
     * * 10 and increments it only on a successful response, so the third successful call asks for
     * offset 20.
     */
    int pageNumber = 1;
    /**
     * Top-level answers in display order. AllAnswersAdapter is built over this same list object,
     * so changing a row means mutating this list and then calling notifyDataSetChanged. As a field
     * initializer it outlives a rebuilt view on the same instance, which is what the re-render
     * branch in onCreateView relies on.
     */
    List<AnswersResponse> allAnswers = new ArrayList<AnswersResponse>();
    AllAnswersAdapter adapter;

    /**
     * Records whether the last page came back short, so that a footer recreated in onCreateView
     * starts with the matching visibility.
     */
    boolean isLoadMoreGone = false;

    /**
     * Copied from OPEN_ANSWER_EXTRA. When it is true, onCreateView shows the answer form straight
     * away.
     */
    boolean openAnswer = false;
    /**
     * When isInEditMode is true, answerQuestion sends updateAnswer rather than postAnswer. A row's
     * edit button sets it, and cancelAnswer clears it. isCommentInEditMode is set by a comment's
     * edit button and cleared by the comment image and the inline cancel button.
     */
    boolean isInEditMode = false, isCommentInEditMode = false;
    /**
     * Id of the answer that the form will update. updateAnswer copies it into a local before
     * sending, so a later edit click cannot redirect a request that is already in flight.
     */
    int answerIdToEdit = 0;
    int commentIdToEdit = 0;

    int positionToEdit = 0;
    int commentPositionToEdit = 0;
    /**
     * Content height in pixels of the answers list from its last top-level measure, without the 50
     * px added for nested lists. The post branch of showListViewQuestions reapplies this value
     * instead of measuring, and it is 0 if no measure has run on this instance.
     */
    int lastCalculatedHeight = 0;
    /**
     * Comments fetched so far for each answer, keyed by answer id. showListViewQuestions stores an
     * empty list for every answer before the adapter can bind it, because getView and the comment
     * callbacks call methods on the entry without a null check.
     */
    HashMap<Integer, List<AnswersResponse>> commentshashMap = new HashMap<Integer, List<AnswersResponse>>();

    /**
     * Whether an answer's comments may have another page. Each answer starts at true, and
     * getComments sets it to false once a fetch returns fewer than 10. getView unboxes the entry
     * into a boolean, so it must exist for every answer in allAnswers.
     */
    HashMap<Integer, Boolean> loadMoreCommentsMap = new HashMap<Integer, Boolean>();

    public ImageLoader imageLoader;

    /**
     * Habit category id from the arguments, sent as a string on every fetch and post.
     * Bundle.getInt gives 0 when the key is absent.
     */
    int habitId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_detail,
                container, false);
        // Binding has to come first, because the icon and header code below writes into the bound
        // views.
        ButterKnife.bind(this, view);
        imageLoader = new ImageLoader(getActivity(), R.drawable.questions_icon);

        Bundle bundle = getArguments();
        if (bundle != null) {
            question = (QuestionsResponse) bundle
                    .getSerializable(QUESTION_EXTRA);
            openAnswer = bundle.getBoolean(OPEN_ANSWER_EXTRA);

            // Falls back to 0 when the key is absent. The icon key is optional: a null value
            // leaves habitIcon as the layout defines it.
            habitId = bundle.getInt("habit_category_id_extra");
            String iconUrl = bundle.getString("habit_icon_extra");
            // Overwrites the static title shared by all instances. A bundle without title_extra
            // resets it to "Answers".
            title = bundle.getString("title_extra", "Answers");
            if (iconUrl != null) {
                // The literal "my" selects the local questions_icon drawable as the background,
                // while any other string is handed to imageLoader as a URL to display.
                if (iconUrl.equals("my")){
                    habitIcon.setBackgroundResource(R.drawable.questions_icon);
                }else {
                    imageLoader.DisplayImage(iconUrl, habitIcon);
                }
            }
        }

        // Fills the header from question. It does nothing if the arguments carried no question.
        setQuestion();

        // When this instance already holds answers, for example because onCreateView runs again on
        // the same instance, they are re-rendered through the delayed path that reuses
        // lastCalculatedHeight. Only an empty list triggers a fetch of page pageNumber.
        if (allAnswers != null && allAnswers.size() > 0) {
            showListViewQuestions(0, true, false);
        } else {
            getAnswers(false);
        }

        // Shows the answer form at once when the caller asked for it.
        if (openAnswer) {
            openAnswer();
        }

        // The footer holds the load-more control. Each tap fetches the page at pageNumber with
        // isLoadMore true, so the list keeps its place instead of jumping to the top.
        RelativeLayout footerView = (RelativeLayout) getActivity()
                .getLayoutInflater().inflate(R.layout.question_list_footer,
                        null);
        allAnswersListView.addFooterView(footerView);
        loadMore = (RelativeLayout) footerView.findViewById(R.id.load_more);
        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getAnswers(true);
            }
        });
        // Restores the last known state, so a rebuilt view does not offer load-more after the
        // final page has already arrived.
        loadMore.setVisibility(isLoadMoreGone ? View.GONE : View.VISIBLE);

        allAnswersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

            }
        });

        // Hides the soft keyboard whenever the answer box loses focus, so the keyboard does not
        // stay up once the user moves to another control.
        answerEditBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Log.i("QE", "keyboard focus");
                if (!hasFocus) {
                    hideKeyboard(view);
                }
            }
        });

        return view;
    }

    /**
     * Returns early when the fragment is detached, because getActivity would then be null.
     */
    public void hideKeyboard(View view) {
        if (!isAdded()) return;
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The title, navigation and menu are applied again on every resume, not only when the view is
     * created.
     */
    @Override
    public void onResume() {
        super.onResume();
        setToolbar();
    }

    private void setToolbar() {
        // getColor(int) on Resources takes no theme, and it resolves R.color.black against the
        // current configuration.
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));

        // The title is applied half a second after resume, and the isAdded check covers the
        // fragment being detached in between. It comes from this fragment's arguments, read when
        // it is posted.
        Bundle args = getArguments();
        final String screenTitle = args != null ? args.getString("title_extra", "Answers") : "Answers";
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                toolbar.setTitle(screenTitle);
            }
        }, 500);
        // The back arrow appears only when this fragment sits deeper than the first level of its
        // stack. The keyboard is hidden before pop, so it does not stay open over the previous
        // screen.
        if (getDepth() > 1) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isAdded() && getActivity().getCurrentFocus() != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }
                    pop();
                }
            });
        }
        // Clearing before inflating keeps repeated resumes from adding the menu_remote items
        // again.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_remote);
        // The remote item casts the host activity to FragmentHostInterface, so any activity
        // hosting this fragment must implement it or a ClassCastException follows.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_remote:
                        ((FragmentHostInterface) getActivity()).showHideRemote();
                        break;
                    case R.id.action_chat:
                        UtilitiesV3.openReAmazeChat(requireActivity());
                        break;
                    case R.id.help:
                        Utilities.openHelp(getActivity());
                        break;
                }
                // Returns true for every id, including ids not matched above, so the toolbar
                // treats every menu click as handled.
                return true;
            }
        });
    }

    /**
     * Requests one page of up to 10 answers for question and habitId, ordered "created_at desc" at
     * the offset derived from pageNumber. isLoadMore is passed to showListViewQuestions, which
     * uses it to keep the scroll position.
     */
    private void getAnswers(final boolean isLoadMore) {
        progressBar.setVisibility(View.VISIBLE);
        // For example, pageNumber 1 gives offset 0 and pageNumber 4 gives offset 30.
        int offset = (pageNumber - 1) * 10;

        ApiFactory.getInstance().getAnswers(String.valueOf(habitId), String.valueOf(question.getId()), 10,"created_at desc", offset, new Callback<List<AnswersResponse>>() {
            @Override
            public void success(List<AnswersResponse> answersDataResponse, Response response) {
                if (!isAdded()) return;
                // The page advances only on success, so after a failure the next tap retries the
                // same offset.
                pageNumber++;
                progressBar.setVisibility(View.GONE);

                // A page shorter than 10 is taken as the last, so load-more is hidden. For
                // example, 7 items hide it. A page of exactly 10 keeps it visible even when
                // nothing remains; the next tap then returns 0 items and hides it.
                if (answersDataResponse.size() == 0 || answersDataResponse.size() < 10) {
                    loadMore.setVisibility(View.GONE);
                    isLoadMoreGone = true;
                } else {
                    loadMore.setVisibility(View.VISIBLE);
                    isLoadMoreGone = false;
                }

                // Only items with parentId <= 0 count as answers. Items with a parent are comments
                // and stay out of the list, although the page-size test above still counted them.
                for (int i = 0; i < answersDataResponse.size(); i++) {
                    if (answersDataResponse.get(i).getParentId() <= 0)
                        allAnswers.add(answersDataResponse.get(i));
                }

                // The first visible row is captured before re-rendering, so that load-more can
                // scroll back to it.
                int index = allAnswersListView.getFirstVisiblePosition();
                showListViewQuestions(index, false, isLoadMore);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * index is the row to keep in view on load-more, where the list scrolls to index + 1. post
     * picks the delayed path, which reuses lastCalculatedHeight instead of measuring. isLoadMore
     * also decides the divider and whether the outer ScrollView jumps to the top.
     */
    public void showListViewQuestions(final int index, final boolean post, final boolean isLoadMore) {
        if (isAdded()) {
            // The divider shows only after a load-more that left at least one answer.
            if (isLoadMore && allAnswers.size() > 0){
                listDivider.setVisibility(View.VISIBLE);
            }else {
                listDivider.setVisibility(View.GONE);
            }
            Log.i("TAA", "list size" + allAnswers.size());
            // Seeds both maps for any answer seen for the first time. The containsKey checks keep
            // comments and load-more flags that were already gathered across refreshes. A new
            // empty list is built on each pass but stored only when the key is absent.
            for (int i = 0; i < allAnswers.size(); i++) {
                ArrayList<AnswersResponse> commentsList = new ArrayList<AnswersResponse>();
                if (!commentshashMap
                        .containsKey(allAnswers.get(i).getId())) {
                    commentshashMap.put(
                            new Integer(allAnswers.get(i).getId()),
                            commentsList);
                }

                if (!loadMoreCommentsMap.containsKey(allAnswers.get(i)
                        .getId())) {
                    loadMoreCommentsMap.put(
                            new Integer(allAnswers.get(i).getId()), true);
                }
            }
            // The adapter is created once and then kept. Because it holds allAnswers and both maps
            // by reference, later calls only need to reattach it.
            if (adapter == null) {
                adapter = new AllAnswersAdapter(getActivity(),
                        R.layout.habit_answer_list_item, allAnswers,
                        commentshashMap, loadMoreCommentsMap);
            }
            // Reattaching resets the list's scroll position, which is why the load-more branches
            // below call setSelectionFromTop afterwards.
            allAnswersListView.setAdapter(adapter);
            // Posting with a delay of 0 queues the work behind whatever the main thread is already
            // doing, so the height is set after the list has taken its new adapter.
            if (post) {
                Log.i("All-", "list height is " + lastCalculatedHeight);
                new Handler(Looper.getMainLooper())
                        .postDelayed(new Runnable() {
                            public void run() {
                                if (isLoadMore) {
                                    allAnswersListView
                                            .setSelectionFromTop(index + 1,
                                                    0);
                                }
                                ViewGroup.LayoutParams params = allAnswersListView
                                        .getLayoutParams();
                                // Uses the stored height as it stands. If no measure has run on
                                // this instance the value is 0.
                                params.height = lastCalculatedHeight;
                                allAnswersListView.setLayoutParams(params);
                                allAnswersListView.requestLayout();

                            }
                        }, 0);

            } else {
                Log.i("All-", "in simple list calculation ");
                // The +1 scrolls one row past the first row that was visible before the page was
                // appended.
                if (isLoadMore) {
                    allAnswersListView.setSelectionFromTop(index + 1, 0);
                } else {
                    Log.i("ALL-", "in not load more");
                }
                // Measures every row, footer included, so the list shows all of them inside the
                // ScrollView.
                setListViewHeightBasedOnItems(allAnswersListView, false);
                // A fresh load or a newly posted answer scrolls the page back to the top. Posting
                // waits until the new height has been laid out.
                if (!isLoadMore) {
                    mScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.fullScroll(View.FOCUS_UP);
                        }
                    });
                }
            }

        }
    }

    /**
     * Sets the ListView's height to the sum of its row heights, so every row shows without inner
     * scrolling. isLastCalculation is true for a nested comment list, which gets 50 px extra and
     * does not update lastCalculatedHeight.
     */
    public void setListViewHeightBasedOnItems(ListView listView,
                                              boolean isLastCalculation) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            // Once a footer is attached, ListView.getAdapter returns a wrapping adapter, so this
            // count and getView include the load-more footer row.
            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // Passing null for convertView inflates a fresh row for every item on every
                // measure. For the answers list this also re-runs each row's nested comment
                // measurement.
                View item = listAdapter.getView(itemPos, null, listView);
                // Rows are measured with a width of at most 300 dp and an unbounded height. For
                // example, at density 3.0 the cap is 900 px.
                float px = 300 * (listView.getResources().getDisplayMetrics().density);
                item.measure(View.MeasureSpec.makeMeasureSpec((int) px,
                        View.MeasureSpec.AT_MOST), View.MeasureSpec
                        .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                if (isLastCalculation) {
                    Log.i("ALPHA", "item height " + item.getMeasuredHeight());
                }
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Dividers sit only between rows, so n rows give n - 1 dividers. For example, 5 rows
            // with 2 px dividers add 8 px. With 0 rows the product is minus one divider height.
            int totalDividersHeight = listView.getDividerHeight()
                    * (numberOfItems - 1);

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            if (isLastCalculation) {
                // Nested comment lists get 50 px beyond their measured content.
                params.height = totalItemsHeight + totalDividersHeight + 50;
            } else {
                params.height = totalItemsHeight + totalDividersHeight;
            }
            // Only the answers list (isLastCalculation false) updates it; nested comment lists
            // leave it alone. The delayed path in showListViewQuestions applies it as it stands.
            if (!isLastCalculation) {
                lastCalculatedHeight = totalItemsHeight + totalDividersHeight;
            }
            listView.setLayoutParams(params);
            listView.requestLayout();
        }

    }

    /**
     * Fetches up to 10 comments for answerId, starting at offset, which callers pass as the number
     * of comments already loaded. On success the comments are appended to that answer's list in
     * commentshashMap, and the rows are refreshed.
     */
    private List<AnswersResponse> getComments(final int answerId, final int questionId, int offset) {
        progressBar.setVisibility(View.VISIBLE);
        final List<AnswersResponse> commentsList = new ArrayList<AnswersResponse>();

        ApiFactory.getInstance().getComments(String.valueOf(habitId), String.valueOf(questionId), 10, "created_at desc", offset, answerId, new Callback<List<AnswersResponse>>() {
            @Override
            public void success(List<AnswersResponse> answersDataResponse, Response response) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);

                if (answersDataResponse != null) {
                    Log.i("ALL-", "response " + answersDataResponse.size());
                    // Fewer than 10 comments marks the last page. For example, 4 comments set the
                    // flag to false, so the row hides its comment footer on the next bind.
                    if (answersDataResponse.size() == 0 || answersDataResponse.size() < 10) {
                        loadMoreCommentsMap.put(answerId, false);
                    }
                    if (answersDataResponse.size() > 0) {
                        // This is the same list object that the row's AllCommentsAdapter receives
                        // in getView, so appending to it changes what the nested list shows.
                        List<AnswersResponse> listToChange = commentshashMap
                                .get(answerId);
                        for (int i = 0; i < answersDataResponse.size(); i++) {
                            listToChange.add(answersDataResponse.get(i));
                        }

                        commentshashMap.put(answerId, listToChange);
                        Log.i("ALL-", "going to refresh list");
                        // notifyDataSetChanged rebinds the rows, and the outer list is then
                        // re-measured so the taller row fits.
                        synchronized (adapter) {
                            adapter.notifyDataSetChanged();
                            setListViewHeightBasedOnItems(allAnswersListView, false);
                        }
                    } else {
                        // An empty page closes further loading. Rows are rebound only when
                        // comments already exist, so that their footer picks up the new false
                        // flag.
                        loadMoreCommentsMap.put(answerId, false);
                        if (isAdded()) {
                            Toast.makeText(getActivity(), "Nothing to show", Toast.LENGTH_SHORT).show();
                            if (commentshashMap.get(answerId).size() != 0) {
                                synchronized (adapter) {
                                    adapter.notifyDataSetChanged();
                                    setListViewHeightBasedOnItems(allAnswersListView, false);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });

        return commentsList;
    }

    /**
     * Binds each top-level answer to habit_answer_list_item, with the owner's or the visitor's
     * action buttons. When comments are loaded, it also fills a nested comments ListView sized to
     * its content. It reads the fragment's maps and fields directly and calls back into its
     * dialogs.
     */
    public class AllAnswersAdapter extends ArrayAdapter<AnswersResponse> {

        int layoutResourceId;
        Context mContext;
        List<AnswersResponse> data = null;
        HashMap<Integer, List<AnswersResponse>> commentsMap = null;
        HashMap<Integer, Boolean> loadMoreMap = null;
        public ImageLoader imageLoader;

        public AllAnswersAdapter(Context mContext, int layoutResourceId,
                                 List<AnswersResponse> data, HashMap<Integer, List<AnswersResponse>> commentsMap, HashMap<Integer, Boolean> loadMoreMap) {

            // data is the fragment's allAnswers list, and commentsMap and loadMoreMap are the
            // fragment's two maps, all kept by reference rather than copied.
            super(mContext, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.mContext = mContext;
            this.data = data;
            imageLoader = new ImageLoader(mContext, R.drawable.questions_icon);
            this.commentsMap = commentsMap;
            this.loadMoreMap = loadMoreMap;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View row = convertView;
            final ViewHolder holder;
            // Views are looked up once per inflated row and cached in a ViewHolder, so recycled
            // rows reuse them.
            if (row == null) {
                // Casting mContext to Activity requires the adapter to be built with an Activity
                // context, as showListViewQuestions does.
                LayoutInflater inflater = ((Activity) mContext)
                        .getLayoutInflater();
                holder = new ViewHolder();
                row = inflater.inflate(layoutResourceId, parent, false);
                holder.answerTitle = (LatoRegularTextView) row
                        .findViewById(R.id.answer_real_text);
                holder.answerPersonNameInitials = (LatoRegularTextView) row
                        .findViewById(R.id.answer_person_name_text);
                holder.answerPersonName = (LatoRegularTextView) row
                        .findViewById(R.id.answerPersonName);
                holder.editAnswer = (LatoRegularButton) row
                        .findViewById(R.id.edit_answer);

                holder.deleteAnswer = (LatoRegularButton) row
                        .findViewById(R.id.delete_answer);
                holder.reportAnswer = (LatoRegularButton) row
                        .findViewById(R.id.report_answer);
                holder.helpFulAnswer = (LatoRegularButton) row
                        .findViewById(R.id.helpful_answer);
                holder.commentImg = (ImageView) row
                        .findViewById(R.id.comment_img);
                holder.commentsList = (ListView) row
                        .findViewById(R.id.commentsList);

                holder.commentBoxLayout = (RelativeLayout) row
                        .findViewById(R.id.comment_box_layout);
                holder.commentBoxText = (EditText) row
                        .findViewById(R.id.comment_box_text);
                holder.commentBtn = (Button) row
                        .findViewById(R.id.commentBtn);
                holder.cancelBtn = (Button) row
                        .findViewById(R.id.cancelBtn);
                holder.viewCommentsLayout = (RelativeLayout) row
                        .findViewById(R.id.view_responses_layout);
                holder.arrow = (ImageView) row.findViewById(R.id.arrow);

                row.setTag(holder);

            } else {
                holder = (ViewHolder) row.getTag();

            }

            holder.arrow.setVisibility(View.GONE);
            final AnswersResponse answerItem = data.get(position);
            final List<AnswersResponse> comments = commentsMap
                    .get(answerItem.getId());
            // Unboxing into a boolean requires loadMoreMap to hold an entry for this answer id.
            final boolean canLoadMoreFlag = loadMoreMap.get(answerItem.getId());
            Log.i("ALL-", "comments list size is " + comments.size()
                    + " for position " + position);
            // Loaded comments replace the "view responses" link with the nested list. With none
            // loaded, the link shows and the nested list is hidden.
            if (comments != null && comments.size() > 0) {
                Log.i("ALL-", "showing comments listview  for " + position);
                holder.commentsList.setVisibility(View.VISIBLE);
                holder.viewCommentsLayout.setVisibility(View.GONE);
            } else {
                Log.i("ALL-", "hiding comments listview for " + position);
                holder.commentsList.setVisibility(View.GONE);
                holder.viewCommentsLayout.setVisibility(View.VISIBLE);
            }

            // The current user's own answers get edit and delete, and everyone else's get report
            // and helpful. When the fragment is detached the block is skipped, and a recycled row
            // keeps whatever visibility it had.
            if (isAdded()) {
                if (answerItem.getUser().getId() == Utilities.getUserId(getActivity())) {
                    holder.editAnswer.setVisibility(View.VISIBLE);
                    holder.deleteAnswer.setVisibility(View.VISIBLE);
                    holder.reportAnswer.setVisibility(View.GONE);
                    holder.helpFulAnswer.setVisibility(View.GONE);
                } else {
                    holder.reportAnswer.setVisibility(View.VISIBLE);
                    holder.helpFulAnswer.setVisibility(View.VISIBLE);
                    holder.editAnswer.setVisibility(View.GONE);
                    holder.deleteAnswer.setVisibility(View.GONE);
                }
            }

            // The comment image always opens the dialog in add mode for this answer, and it leaves
            // comment edit mode first.
            holder.commentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    isCommentInEditMode = false;
                    postEditComment(false, "", answerItem.getId() , 0);
                }
            });

            holder.commentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (holder.commentBoxText.getText().toString()
                            .equals("")) {
                        Toast.makeText(getActivity(),
                                "Please write something to comment", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        holder.commentBtn.setText("Comment");
                        progressBar.setVisibility(View.VISIBLE);

                        boolean isEdit = isCommentInEditMode;
                        Toast.makeText(getActivity(),
                                "this feature is under construction", Toast.LENGTH_SHORT)
                                .show();
                        holder.commentBoxLayout.setVisibility(View.GONE);
                        holder.commentImg.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {

                            public void run() {
                                ViewGroup.LayoutParams originalParams = allAnswersListView
                                        .getLayoutParams();
                                originalParams.height = allAnswersListView
                                        .getHeight()
                                        - holder.commentBoxLayout
                                        .getHeight();
                                allAnswersListView
                                        .setLayoutParams(originalParams);
                                allAnswersListView.requestLayout();
                            }
                        }, 300);

                    }
                }
            });

            // Resets the inline comment box. After 300 ms, it shrinks the outer list by the box's
            // reported height.
            holder.cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    isCommentInEditMode = false;
                    holder.commentBoxLayout.setVisibility(View.GONE);
                    holder.commentImg.setVisibility(View.VISIBLE);
                    holder.commentBtn.setText("Comment");
                    holder.commentBoxText.setText("");

                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            ViewGroup.LayoutParams originalParams = allAnswersListView
                                    .getLayoutParams();
                            originalParams.height = allAnswersListView
                                    .getHeight()
                                    - holder.commentBoxLayout.getHeight();
                            allAnswersListView.setLayoutParams(originalParams);
                            allAnswersListView.requestLayout();
                        }
                    }, 300);
                }
            });

            // The first tap fetches at offset 0, because the answer has no loaded comments yet.
            holder.viewCommentsLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getComments(answerItem.getId(), question.getId(),  comments.size());
                }
            });

            holder.editAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // updateAnswer's callback replaces the row holding answerIdToEdit, found by id
                    // when the callback runs.
                    answerIdToEdit = answerItem.getId();
                    positionToEdit = position;
                    isInEditMode = true;
                    // Opening the shared answer form with the answer's text and the "Update" label
                    // sends the next answerQuestion call to updateAnswer.
                    openAnswer();
                    answerEditBox.setText(""
                            + answerItem.getBody());
                    answerBtn.setText("Update");
                    answerEditBox.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    // SHOW_FORCED brings the keyboard up for the focused box.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            });

            holder.deleteAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The adapter position is passed along; deleteAnswer removes the local row by
                    // id.
                    showDeleteDialog(position, answerItem.getId(), false, 0);
                }
            });

            holder.reportAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Reporting acts on the answer id only. The false flag and the 0 comment id
                    // send the dialog to reportAnswer.
                    showReportDialog(answerItem.getId(), false, 0);
                }
            });

            holder.helpFulAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    showHelpFulDialog(answerItem.getId(), false, 0);
                }
            });

            String answerTitle = "";
            String questionPerson = "";

            // The first character of the upper-cased name becomes the initials badge, so the user
            // name must not be empty.
            questionPerson = Utilities.getPersonName(answerItem
                    .getUser().getName());

            answerTitle = answerItem.getBody();
            holder.answerPersonName.setText(""
                    + questionPerson);
            holder.answerPersonNameInitials.setText(""
                    + questionPerson.toUpperCase().charAt(0));
            holder.answerTitle.setText("" + answerTitle);

            // A new comments adapter is built on every bind over the map's list object, so any
            // changes to that list show up on the next rebind.
            if (comments != null && comments.size() > 0) {
                Log.i("ALL-", "going to set adapter for " + position);
                AllCommentsAdapter adapter = new AllCommentsAdapter(
                        getActivity(), R.layout.habit_answer_list_item,
                        comments);

                holder.commentsList.setAdapter(adapter);
                // A footer is inflated on every bind but attached only the first time for a given
                // nested list. Later binds reuse the footer kept in holder.commentsFooter.
                RelativeLayout footerView = (RelativeLayout) getActivity()
                        .getLayoutInflater().inflate(
                                R.layout.question_list_footer, null);
                if (holder.commentsList.getFooterViewsCount() == 0) {
                    holder.commentsList.addFooterView(footerView);
                    holder.commentsFooter = footerView;
                }

                RelativeLayout commentsLoadMore = (RelativeLayout) holder.commentsFooter
                        .findViewById(R.id.load_more);
                commentsLoadMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Load-more asks for the next comments, using the current count as the
                        // offset. For example, 10 loaded comments fetch from offset 10.
                        getComments(answerItem.getId(), question.getId(), comments.size());
                    }
                });

                commentsLoadMore.setVisibility(canLoadMoreFlag ? View.VISIBLE
                        : View.GONE);
                // Sizes the nested list to all its comments plus 50 px. getView leaves
                // lastCalculatedHeight unchanged here because the flag is true.
                setListViewHeightBasedOnItems(holder.commentsList, true);
            }

            return row;
        }

        /**
         * Caches one answer row's views. commentsFooter is set only after the footer is attached.
         */
        class ViewHolder {
            LatoRegularTextView answerTitle;
            LatoRegularTextView answerPersonNameInitials, answerPersonName;
            LatoRegularButton deleteAnswer;
            LatoRegularButton editAnswer;
            LatoRegularButton reportAnswer;
            LatoRegularButton helpFulAnswer;

            ImageView commentImg;
            ListView commentsList;
            RelativeLayout commentBoxLayout, viewCommentsLayout;
            RelativeLayout commentsFooter;
            EditText commentBoxText;
            Button commentBtn, cancelBtn;
            ImageView arrow;
        }
    }

    /**
     * Binds comments into the same item layout used for answers, hiding the comment image and the
     * arrow. Its buttons act on the comment, and each passes the comment's parentId as the answer
     * id, so callbacks can find the right list in commentshashMap.
     */
    public class AllCommentsAdapter extends ArrayAdapter<AnswersResponse> {

        int layoutResourceId;
        Context mContext;
        List<AnswersResponse> data = null;
        public ImageLoader imageLoader;

        public AllCommentsAdapter(Context mContext, int layoutResourceId,
                                  List<AnswersResponse> data) {

            super(mContext, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.mContext = mContext;
            this.data = data;
            imageLoader = new ImageLoader(mContext, R.drawable.questions_icon);
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View row = convertView;
            final ViewHolder holder;
            if (row == null) {
                LayoutInflater inflater = ((Activity) mContext)
                        .getLayoutInflater();
                holder = new ViewHolder();
                row = inflater.inflate(layoutResourceId, parent, false);
                holder.answerTitle = (LatoRegularTextView) row
                        .findViewById(R.id.answer_real_text);
                holder.answerPersonNameInitials = (LatoRegularTextView) row
                        .findViewById(R.id.answer_person_name_text);
                holder.answerPersonName = (LatoRegularTextView) row
                        .findViewById(R.id.answerPersonName);
                holder.editComment = (LatoRegularButton) row
                        .findViewById(R.id.edit_answer);

                holder.deleteComment = (LatoRegularButton) row
                        .findViewById(R.id.delete_answer);
                holder.reportComment = (LatoRegularButton) row
                        .findViewById(R.id.report_answer);
                holder.helpFulComment = (LatoRegularButton) row
                        .findViewById(R.id.helpful_answer);

                holder.commentInnerImg = (ImageView) row
                        .findViewById(R.id.comment_img);

                holder.arrow = (ImageView) row.findViewById(R.id.arrow);

                row.setTag(holder);

            } else {
                holder = (ViewHolder) row.getTag();

            }
            holder.commentInnerImg.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.GONE);
            // Margins are rebuilt on every bind: -2 left and 5 right for edit and helpful. Because
            // the new RelativeLayout.LayoutParams is built from plain margin params, it carries
            // only size and margins, and none of the RelativeLayout rules from the XML.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    holder.editComment.getLayoutParams());
            params.setMargins(-2, 0, 5, 0); // left, top, right, bottom
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    params);
            holder.editComment.setLayoutParams(layoutParams);

            ViewGroup.MarginLayoutParams params1 = new ViewGroup.MarginLayoutParams(
                    holder.helpFulComment.getLayoutParams());
            params1.setMargins(-2, 0, 5, 0); // left, top, right, bottom
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                    params1);
            holder.helpFulComment.setLayoutParams(layoutParams1);
            final AnswersResponse commentItem = data.get(position);

            if (isAdded()) {

                // Uses the same owner test as answers. It decides between edit and delete for the
                // current user, or report and helpful for others.
                if (commentItem.getUser().getId() == Utilities.getUserId(getActivity())) {
                    holder.editComment.setVisibility(View.VISIBLE);
                    holder.deleteComment.setVisibility(View.VISIBLE);
                    holder.reportComment.setVisibility(View.GONE);
                    holder.helpFulComment.setVisibility(View.GONE);
                } else {
                    holder.reportComment.setVisibility(View.VISIBLE);
                    holder.helpFulComment.setVisibility(View.VISIBLE);
                    holder.editComment.setVisibility(View.GONE);
                    holder.deleteComment.setVisibility(View.GONE);
                }
            }

            holder.deleteComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The parentId goes through as answerId, so deleteComment can find the
                    // comment's list. position is not used on the comment path.
                    showDeleteDialog(position, commentItem.getParentId(), true, commentItem.getId());
                }
            });

            holder.reportComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Only commentId matters for comment reports. The parentId argument is passed
                    // but not used on this path.
                    showReportDialog(commentItem.getParentId(), true, commentItem.getId());
                }
            });

            holder.helpFulComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    showHelpFulDialog(commentItem.getParentId(), true, commentItem.getId());
                }
            });

            holder.editComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Sets comment edit mode, then opens the dialog prefilled with the comment's
                    // body.
                    commentIdToEdit = commentItem.getId();
                    commentPositionToEdit = position;
                    isCommentInEditMode = true;
                    postEditComment(true, commentItem.getBody(), commentItem.getParentId(), commentItem.getId());
                }
            });

            String answerTitle = "";
            String commentPerson = "";

            // Needs a non-empty user name, because charAt(0) below reads its first character.
            commentPerson = Utilities.getPersonName(commentItem
                    .getUser().getName());

            answerTitle = commentItem.getBody();
            holder.answerPersonName.setText(""
                    + commentPerson);
            holder.answerPersonNameInitials.setText(""
                    + commentPerson.toUpperCase().charAt(0));
            holder.answerTitle.setText("" + answerTitle);

            return row;
        }

        class ViewHolder {
            LatoRegularTextView answerTitle;
            LatoRegularTextView answerPersonNameInitials, answerPersonName;
            LatoRegularButton deleteComment;
            LatoRegularButton editComment;
            LatoRegularButton reportComment;
            LatoRegularButton helpFulComment;

            ImageView commentInnerImg;
            ImageView arrow;
        }
    }

    /**
     * Shows the edit_dialog layout in add mode (isEdit false) or edit mode. A non-empty Post or
     * Update goes to postComment or updateComment with answerId, and the dialog closes at once,
     * before any response arrives.
     */
    private void postEditComment(final boolean isEdit, String text, final int answerId, final int commentId) {
        final Dialog dialog = new Dialog(getActivity(), R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.edit_dialog);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        final EditText editText = (EditText) dialog.findViewById(R.id.editText);
        editText.setText(text);
        title.setText(isEdit ? "Edit Comment" : "Add Comment");
        Button update = (Button) dialog.findViewById(R.id.update);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        update.setText(isEdit ? "Update" : "Post");
        update.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The text is trimmed only when it is sent, so whitespace-only input passes this
                // check.
                if (editText.getText().toString().equals("")) {
                    Toast.makeText(getActivity(),
                            "Please write something to post", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    if (isEdit) {
                        updateComment(editText.getText().toString(), commentId, answerId);
                    } else {
                        postComment(editText.getText().toString(), answerId);
                    }
                    dialog.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Flags a comment as "inappropriate" through the same flagAnswer endpoint used for answers.
     * Only status 201 shows the success toast. A 304 failure means it was already flagged, and any
     * other failure only hides the spinner.
     */
    private void reportComment(int commentId) {
        progressBar.setVisibility(View.VISIBLE);
        FlagAnswerParam flagAnswerParam = new FlagAnswerParam(new FlagQuestionAnswer("inappropriate"));

        ApiFactory.getInstance().flagAnswer(String.valueOf(commentId), flagAnswerParam, new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult result, Response response) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                if (response.getStatus() == 201) {
                    Toast.makeText(getActivity(), "Successfully reported", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                if (retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == 304) {
                    Toast.makeText(getActivity(), "This answer has already been reported/marked as helpful", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the same "inappropriate" flag for an answer id, handling status codes exactly as
     * reportComment does.
     */
    private void reportAnswer(int answerId) {
        progressBar.setVisibility(View.VISIBLE);
        FlagAnswerParam flagAnswerParam = new FlagAnswerParam(new FlagQuestionAnswer("inappropriate"));
        ApiFactory.getInstance().flagAnswer(String.valueOf(answerId), flagAnswerParam, new Callback<ForgetPasswordResult>() {

            @Override
            public void success(ForgetPasswordResult result, Response response) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                if (response.getStatus() == 201) {
                    Toast.makeText(getActivity(), "Successfully reported", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);

                if (retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == 304) {
                    Toast.makeText(getActivity(), "This answer has already been reported/marked as helpful", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the "useful" flag for a comment id. A 201 shows "Success", and a 304 reports that it
     * was already flagged.
     */
    private void markHelpfulComment(int commentId) {
        progressBar.setVisibility(View.VISIBLE);
        FlagAnswerParam flagAnswerParam = new FlagAnswerParam(new FlagQuestionAnswer("useful"));

        ApiFactory.getInstance().flagAnswer(String.valueOf(commentId), flagAnswerParam, new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult result, Response response) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                if (response.getStatus() == 201) {
                    Toast.makeText(getActivity(), "Success", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                if (retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == 304) {
                    Toast.makeText(getActivity(), "This answer has already been reported/marked as helpful", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the "useful" flag for an answer id, handling responses the same way as
     * markHelpfulComment.
     */
    private void markHelpfulAnswer(int answerId) {
        progressBar.setVisibility(View.VISIBLE);
        FlagAnswerParam flagAnswerParam = new FlagAnswerParam(new FlagQuestionAnswer("useful"));
        ApiFactory.getInstance().flagAnswer(String.valueOf(answerId), flagAnswerParam, new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult result, Response response) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                if (response.getStatus() == 201) {
                    Toast.makeText(getActivity(), "Success", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                if (retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == 304) {
                    Toast.makeText(getActivity(), "This answer has already been reported/marked as helpful", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Confirms before deleting. isComment decides both the wording and whether deleteComment or
     * deleteAnswer runs; commentId is used only for comments, and position only for answers.
     */
    private void showDeleteDialog(final int position, final int answerId, final boolean isComment, final int commentId) {
        String mssg = "answer";
        if (isComment) {
            mssg = "comment";
        }
        new AlertDialog.Builder(getActivity()).setTitle("Delete")
                .setMessage("Are you sure you want to delete this " + mssg + "?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (isComment) {
                            deleteComment(commentId, answerId);
                        } else {
                            deleteAnswer(position, answerId);
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Confirms before flagging. isComment picks between the comment and answer report calls.
     */
    private void showReportDialog(final int answerId, final boolean isComment, final int commentId) {
        new AlertDialog.Builder(getActivity()).setTitle("Report")
                .setMessage("Are you sure you want to report this?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (isComment) {
                            reportComment(commentId);
                        } else {
                            reportAnswer(answerId);
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Confirms before marking as useful. This dialog has no icon, and its negative button reads
     * "Cancel".
     */
    private void showHelpFulDialog(final int answerId, final boolean isComment, final int commentId) {
        new AlertDialog.Builder(getActivity()).setTitle("Helpful")
                .setMessage("Was this helpful?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (isComment) {
                            markHelpfulComment(commentId);
                        } else {
                            markHelpfulAnswer(answerId);
                        }
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }

    /**
     * Deletes through the deleteAnswer endpoint using the comment's id. On success it removes the
     * first matching comment from answerId's list and re-measures the outer list.
     */
    private void deleteComment(final int commentId, final int answerId) {
        progressBar.setVisibility(View.VISIBLE);

        ApiFactory.getInstance().deleteAnswer(String.valueOf(commentId), new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult result, Response response) {
                if (!isAdded()) return;

                // Requires an entry for answerId. Comments always carry their parent's id here,
                // and that id was seeded by showListViewQuestions.
                List<AnswersResponse> commentsList = commentshashMap.get(answerId);
                for (int i = 0; i < commentsList.size(); i++) {
                    if (commentsList.get(i).getId() == commentId) {
                        commentsList.remove(i);
                        break;
                    }
                }
                commentshashMap.put(answerId, commentsList);
                synchronized (adapter) {
                    adapter.notifyDataSetChanged();
                    setListViewHeightBasedOnItems(allAnswersListView, false);
                }

                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Something went wrong. Try again later", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * On success, the row with this answer id is removed if it is still loaded. Its entries in
     * both comment maps are kept.
     */
    private void deleteAnswer(final int position, final int answerId) {
        progressBar.setVisibility(View.VISIBLE);

        ApiFactory.getInstance().deleteAnswer(String.valueOf(answerId), new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult result, Response response) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);

                // The row is found by id rather than by the position captured when the dialog
                // opened, because allAnswers may have shifted since then.
                int index = indexOfAnswer(answerId);
                if (index >= 0) {
                    allAnswers.remove(index);
                    synchronized (adapter) {
                        adapter.notifyDataSetChanged();
                        setListViewHeightBasedOnItems(allAnswersListView, false);
                    }
                    // The divider hides once the last answer is gone.
                    if (allAnswers.size() == 0) {
                        listDivider.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Something went wrong. Try again later", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the header. It requires a non-empty user name on the question for the initials badge.
     */
    private void setQuestion() {
        if (question != null) {
            String person = Utilities.getPersonName(question.getUser()
                    .getName());
            questionPersonName.setText("" + person);
            questionPersonNameInitials.setText(""
                    + person.toUpperCase().charAt(0));
            questionText.setText("" + question.getBody());
        }
    }

    /**
     * Bound to the answer icon's click. It is also called directly on creation and by a row's edit
     * button.
     */
    @OnClick(R.id.answer)
    public void openAnswer() {
        answerLayout.setVisibility(View.VISIBLE);
        answerImg.setVisibility(View.GONE);
    }

    @OnClick(R.id.answerBtn)
    public void answerQuestion() {
        // Only an empty string is rejected; whitespace-only text passes and is trimmed when it is
        // sent.
        if (answerEditBox.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please write something to answer", Toast.LENGTH_SHORT)
                    .show();
        } else {
            // The label goes back to "Answer" before sending, even in edit mode.
            answerBtn.setText("Answer");
            progressBar.setVisibility(View.VISIBLE);
            if (isInEditMode) {
                updateAnswer();
            } else {
                postAnswer();
            }
            // The form hides immediately. Its text is cleared only by the success callbacks, so
            // after a failure the text, and any edit mode, remain in the hidden form.
            answerLayout.setVisibility(View.GONE);
            answerImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the trimmed text as an edit of commentId. On success, the matching comment in
     * answerId's list is replaced with the server's copy and the rows are rebound.
     */
    private void updateComment(String answer, final int commentId, final int answerId) {
        EditAnswerParam editAnswerParam = new EditAnswerParam(new EditQuestionAnswer(answer.trim()));
        ApiFactory.getInstance().editAnswer(String.valueOf(commentId), editAnswerParam, new Callback<AnswersResponse>() {
            @Override
            public void success(AnswersResponse answersResponse, Response response) {
                if (!isAdded()) return;
                if (answersResponse != null) {
                    List<AnswersResponse> commentsList = commentshashMap.get(answerId);
                    for (int i = 0; i < commentsList.size(); i++) {
                        if (commentsList.get(i).getId() == commentId) {
                            Log.i("ALL-", "replaced " + commentsList.get(i).getBody());
                            commentsList.set(i, answersResponse);
                            break;
                        }
                    }
                    commentshashMap.put(answerId, commentsList);
                    synchronized (adapter) {
                        adapter.notifyDataSetChanged();
                    }
                }

                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Posts through the postAnswer endpoint with a comment body that carries the parent answerId.
     * The returned comment is inserted at the top of that answer's list.
     */
    private void postComment(String answer, final int answerId) {
        CommentPostParam commentPostParam = new CommentPostParam(new Comment(answer.trim(), answerId));
        ApiFactory.getInstance().postAnswer(String.valueOf(habitId), String.valueOf(question.getId()), commentPostParam, new Callback<AnswersResponse>() {
            @Override
            public void success(AnswersResponse answersResponse, Response response) {
                if (!isAdded()) return;
                if (answersResponse != null) {
                    // The answer's list must already exist in the map. It was seeded when the
                    // answer was first shown.
                    List<AnswersResponse> commentsList = commentshashMap.get(answerId);
                    commentsList.add(0, answersResponse);
                    commentshashMap.put(answerId, commentsList);
                    synchronized (adapter) {
                        adapter.notifyDataSetChanged();
                        setListViewHeightBasedOnItems(allAnswersListView, false);
                    }
                }

                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Sends the form's trimmed text as an edit of the answer chosen by the edit button. On success
     * the edit mode is left, the form is reset, and the row is replaced.
     */
    private void updateAnswer() {
        final int editedAnswerId = answerIdToEdit;
        EditAnswerParam editAnswerParam = new EditAnswerParam(new EditQuestionAnswer(answerEditBox.getText().toString().trim()));
        ApiFactory.getInstance().editAnswer(String.valueOf(answerIdToEdit), editAnswerParam, new Callback<AnswersResponse>() {
            @Override
            public void success(AnswersResponse answersResponse, Response response) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                isInEditMode = false;
                // cancelAnswer clears the form and isInEditMode, even when the response body is
                // null.
                cancelAnswer();
                if (answersResponse != null) {

                    int index = indexOfAnswer(editedAnswerId);
                    if (index >= 0) {
                        allAnswers.set(index, answersResponse);
                    }
                    synchronized (adapter) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Posts the trimmed form text as a new answer to question under habitId. On success the answer
     * goes to the top of the list and the form is cleared.
     */
    private void postAnswer() {
        AnswerPostParam answerPostParam = new AnswerPostParam(new Answer(answerEditBox.getText().toString().trim()));
        ApiFactory.getInstance().postAnswer(String.valueOf(habitId), String.valueOf(question.getId()), answerPostParam, new Callback<AnswersResponse>() {
            @Override
            public void success(AnswersResponse answersResponse, Response response) {
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                if (answersResponse != null) {
                    allAnswers.add(0, answersResponse);
                    // Re-rendering seeds both maps for the new answer before it is bound, then
                    // measures and scrolls to the top.
                    showListViewQuestions(0, false, false);
                }
                answerEditBox.setText("");
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Hides the form, clears its text and button label, and leaves answer edit mode.
     */
    @OnClick(R.id.cancelBtn)
    public void cancelAnswer() {
        isInEditMode = false;
        answerLayout.setVisibility(View.GONE);
        answerImg.setVisibility(View.VISIBLE);
        answerBtn.setText("Answer");
        answerEditBox.setText("");
    }

    /**
     * Linear scan by id that returns the first matching index, or -1 when the answer is no longer
     * loaded.
     */
    private int indexOfAnswer(int answerId) {
        for (int i = 0; i < allAnswers.size(); i++) {
            if (allAnswers.get(i).getId() == answerId) {
                return i;
            }
        }
        return -1;
    }
}
