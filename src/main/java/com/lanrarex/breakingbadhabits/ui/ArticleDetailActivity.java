/*
 * Shows one article and its discussion. The article's HTML sits in a WebView inside the list
 * header, and the inner adapter renders comments, replies and per-comment reply footers as one
 * flat list below it. Server data arrives through Retrofit callbacks and is merged into
 * article.getComments(). After each change the adapter is cleared and rebuilt by showNewList, so
 * that comment list is the data the screen always redraws from. One edit box is shared by three
 * modes, chosen by commentIdToReply, editingComment and editComment: a new top-level comment, a
 * reply, or an edit. A custom scroll listener estimates the scroll offset and uses it to shrink
 * the title and to show or hide the floating like/comment bar.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.AnswersResponse;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.ChangeUserInfoParam;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordResult;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.AccessTokenParam;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.LikeArticleResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.MarkCommentReadResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.ParticularCommentResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Volts;
import com.lanrarex.breakingbadhabits.api.exploreApiParamsV2.CommentParam;
import com.lanrarex.breakingbadhabits.api.exploreApiParamsV2.FlagCommentParam;
import com.lanrarex.breakingbadhabits.api.exploreApiParamsV2.ReplyParam;
import com.lanrarex.breakingbadhabits.api.exploreApiParamsV2.UpdateBody;
import com.lanrarex.breakingbadhabits.api.exploreApiParamsV2.UpdateParam;
import com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2.Articles;
import com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2.CommentsResponse;
import com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2.LoadMoreCommentsResponse;
import com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2.LoadMoreReplies;
import com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2.PostCommentResponse;
import com.lanrarex.breakingbadhabits.lazyloadinglib.ImageLoader;
import com.lanrarex.breakingbadhabits.model.User;
import com.lanrarex.breakingbadhabits.model.event.UpdateArticlesList;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ArticleDetailActivity extends AppCompatActivity {

    public static final String TAG = "articleDetail";
    /**
     * Header copy of the unread-reply icon, looked up in setListHeader. The field below is the
     * floating copy with the same id, bound by ButterKnife from the activity layout. Every place
     * in this class that changes one also changes the other.
     */
    ImageView notificationIcon;
    @BindView(R.id.notificationIcon)
    ImageView notificationIconFloating;
    @BindView(R.id.postBtn)
    LatoRegularTextView postBtn;
    @BindView(R.id.mainView)
    RelativeLayout mainView;
    WebView webView;
    HashMap<Integer, List<AnswersResponse>> replyHashMap = new HashMap<>();
    HashMap<Integer, Boolean> loadMoreCommentsMap = new HashMap<>();
    /**
     * Becomes true the first time the layout listener sees the keyboard open and is never cleared.
     * It keeps early layout passes, from before any keyboard was shown, from running the reset of
     * the reply and edit mode.
     */
    boolean hasEverKeyboardShown = false;
    /**
     * Scroll offset, in pixels, at which the title shrinks; the check uses half of it. It starts
     * at 70, so the threshold is 35 until the top bar's measured height replaces it after the
     * first layout.
     */
    float px = 70.0f;
    /**
     * Guards the one-time copy of the top bar height into px.
     */
    boolean isTopBarHeightSet = false;
    LatoRegularTextView loadMoreText;
    /**
     * Which title size was last requested, large (27) or small (14). It is flipped when the
     * animation starts, not when it ends, so scroll events during the 200 ms animation do not
     * request it again.
     */
    boolean textSizeLarge = true;
    @BindView(R.id.allCommentsList)
    ListView allCommentsList;
    @BindView(R.id.commentEditText)
    EditText commentEditText;
    /**
     * Footer that holds the "load more" row for top-level comments. It is removed once a page
     * comes back empty or the article has no comments.
     */
    RelativeLayout listFooterView;
    LinearLayout listHeaderView;
    RelativeLayout loadMore;
    Articles article;
    CommentsAdapter mAdapter;
    /**
     * After the first showNewList this is the very list object returned by article.getComments(),
     * so getParentObject and showListFirstPosition see the same comments the adapter was built
     * from.
     */
    List<CommentsResponse> commentsList = new ArrayList<>();
    /**
     * Like/comment/share bar inside the header. Its floating twin, dividerSectionFloat, is shown
     * while the header bar is scrolled out of view.
     */
    RelativeLayout dividerSection;
    @BindView(R.id.dividerSectionFloat)
    RelativeLayout dividerSectionFloat;
    LatoRegularTextView likesNumber;
    ImageView likeImg;
    @BindView(R.id.likesNumber)
    LatoRegularTextView likesNumberFloating;
    @BindView(R.id.likeImg)
    ImageView likeImgFloating;
    ImageView shareBtn;
    /**
     * -1 means the next post is a top-level comment; any other value makes postComment send a
     * reply to that comment id. showKeyboardForReply sets it 500 ms after being asked, and each
     * post, reply or edit result sets it back to -1.
     */
    int commentIdToReply = -1;
    /**
     * Empty string means no edit is in progress. Otherwise it holds the original text of the
     * comment being edited, and postComment routes to editComment.
     */
    String editingComment = "";
    /**
     * The comment or reply object being edited. Its parentId tells editComment whether to look for
     * it among the top-level comments or inside a parent's replies.
     */
    CommentsResponse editComment;
    ImageView commentImg;
    @BindView(R.id.commentImg)
    ImageView commentImgFloating;
    LatoRegularTextView commentsNumber;
    @BindView(R.id.commentsNumber)
    LatoRegularTextView commentsNumberFloating;
    int editCommentId = -1;
    @BindView(R.id.topBar)
    RelativeLayout topBar;
    /**
     * Comment and reply ids to scroll to once the page finishes loading. They are set only when
     * all three notification extras parse as integers, and 0 means no target.
     */
    int commentIdToScroll = 0;
    int replyIdToScroll = 0;
    /**
     * Article title with all whitespace removed, cut to at most 25 characters. Every analytics
     * event name after the open event appends it, and it stays empty if the title was null.
     */
    String titleWithNoSpacesAndLimit = "";
    /**
     * Current user's profile picture, loaded once in onCreate. When it is null, rows fall back to
     * the server picture, the initials or a plain circle.
     */
    Bitmap profileBitmap = null;
    /**
     * Time of the last title size change. checkIfLastTimeGreater measures from it, so title
     * animations start at most once per 300 ms.
     */
    Calendar lastTextChangeTime;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Y of the last touch event on the top bar. Each MOVE event is compared with it to tell a
     * swipe down from a swipe up.
     */
    float oldPosition;
    @BindView(R.id.alphaColorView)
    ImageView alphaBackground;
    @BindView(R.id.articleTitle)
    LatoRegularTextView articleTitle;
    @BindView(R.id.articleName)
    LatoRegularTextView articleName;
    @BindView(R.id.articleDate)
    LatoRegularTextView articleDate;
    @BindView(R.id.imgMain)
    ImageView barBackgroundImg;
    ImageLoader imageLoader;

    /**
     * Receives the estimated scroll offset from OnScrollPositionChangedListener and drives two
     * effects: the floating divider bar and the title size.
     */
    OnScrollPositionChangedListener scrollPositionChangedListener = new OnScrollPositionChangedListener() {
        @Override
        public void onScrollPositionChanged(int scrollY) {
            // webView is null until setListHeader has run, and the divider maths needs the
            // header's views.
            if (webView != null) {
                Log.i(TAG, "istview height " + allCommentsList.getHeight());
                Log.i(TAG, "webview height " + webView.getHeight());
                Log.i(TAG, "scroll y " + scrollY);
                Log.i(TAG, "divider section height " + dividerSection.getHeight());

                int height = 0;
                // When the footer is attached, its "load more" row height is added to the list's
                // own height before comparing with the WebView.
                if (allCommentsList.getFooterViewsCount() > 0)
                    height = allCommentsList.getHeight() + loadMore.getHeight();
                else
                    height = allCommentsList.getHeight();


                // Only applies while the list is shorter than the article body. The floating bar
                // is hidden once the list bottom has scrolled past the end of the WebView plus the
                // header bar. Example: list height 1000, WebView 3000, divider 100: the floating
                // bar stays visible until scrollY exceeds 2100.
                if (height < webView.getHeight()) {
                    if ((height + scrollY) > (webView.getHeight() + dividerSection.getHeight())) {
                        dividerSectionFloat.setVisibility(View.GONE);
                    } else {
                        dividerSectionFloat.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Past half of px the title shrinks; back above it the title grows again. Both
            // directions need at least 300 ms since the last change. Growing also requires the
            // title's current pixel size to differ from 40.
            if (scrollY > px / 2) {
                if (textSizeLarge && checkIfLastTimeGreater() > 300) {
                    lastTextChangeTime = Calendar.getInstance();
                    changeTitleSize(false);
                }
            } else {
                if (articleTitle.getTextSize() != 40 && !textSizeLarge && checkIfLastTimeGreater() > 300) {
                    lastTextChangeTime = Calendar.getInstance();
                    changeTitleSize(true);
                }
            }
        }

        // The super call does the offset tracking and then calls onScrollPositionChanged; this
        // override only forwards to it.
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. ButterKnife must bind the views before anything touches them,
        // lastTextChangeTime must exist before the scroll listener can call
        // checkIfLastTimeGreater, and mAdapter must exist before any server callback calls
        // deleteAllData or showNewList.
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        Utilities.changeLanguageToEnglish(this);
        setContentView(R.layout.activity_article_detail);
        ButterKnife.bind(this);
        profileBitmap = Utilities.loadProfileImageFromStorage(this);
        lastTextChangeTime = Calendar.getInstance();
        imageLoader = new ImageLoader(this, R.color.transparent);
        mAdapter = new CommentsAdapter(this);
        Intent intent = getIntent();
        // The article passed in the "article_extra" extra is drawn at once by setArticleData
        // below. getArticleData also fetches a fresh copy, and its callback clears and rebuilds
        // the comment list from it.
        if (intent != null && intent.getExtras() != null) {
            article = (Articles) intent.getExtras().getSerializable("article_extra");
            if (article != null) {
                // showLoader true makes the callback rebuild the list. scrollToComment false skips
                // a second setArticleData, and -1 means there is no comment to scroll to.
                getArticleData(article.getId(), true, false, -1, -1);
                setSegmentInfo();
            }
        }

        // Watches the visible window frame to detect the soft keyboard. A keyboard that closes
        // while the edit box is empty cancels any pending reply or edit mode.
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mainView.getWindowVisibleDisplayFrame(r);
                int screenHeight = mainView.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;


                if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                    // keyboard is opened
                    hasEverKeyboardShown = true;
                    Log.i(TAG, "keyboard is shown, comment id " + commentIdToReply);

                } else {
                    // keyboard is closed
                    if (hasEverKeyboardShown) {
                        Log.i(TAG, "keyboard is closed, comment id " + commentIdToReply);
                        // Clearing the mode here means an abandoned reply or edit does not carry
                        // over: the next text typed goes out as a top-level comment, and the
                        // button label returns to "post".
                        if (commentIdToReply != 1 && commentEditText.getText().toString().isEmpty()) {
                            commentIdToReply = -1;
                            editingComment = "";
                            postBtn.setText(R.string.post_string);
                        }
                    }
                }
            }
        });
        // Draws the header and the list from the article in the launch intent. It is a no-op when
        // no article extra was given; in that case onNewIntent below is the only source of data.
        setArticleData();
        // The top bar height is only known after layout. The listener removes itself on its first
        // call, so px is copied once.
        topBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // gets called after layout has been done, so the height of the top bar is known
                topBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (!isTopBarHeightSet) {
                    isTopBarHeightSet = true;
                    px = topBar.getHeight();
                }
            }
        });
        // Runs the notification path for the launch intent too. When the extras carry
        // "articleId_", the article is fetched again and the list scrolls to the given comment or
        // reply.
        onNewIntent(getIntent());
        setScrollView();
        setEditTextListeners();
        allCommentsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // A downward drag on the top bar closes the screen. Returning true on ACTION_DOWN is what
        // makes Android deliver the following MOVE events to this listener.
        topBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    oldPosition = event.getY();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Any upward movement is only logged, while any downward movement between two
                    // events calls back(). back() finishes after a 200 ms delay, so several MOVE
                    // events may call it before the screen closes.
                    if (event.getY() < oldPosition) {
                        Log.i(TAG, "swipe up");

                    } else if (event.getY() > oldPosition) {
                        Log.i(TAG, "swipe down");
                        back();
                    }
                    oldPosition = event.getY();
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Adds the "load more" footer once and sets the adapter again so the list picks up the
        // footer.
        setListFooter();
    }

    /**
     * Logs the open event and derives titleWithNoSpacesAndLimit. Example: id 12 and title "Quit
     * Sugar Now" give the text "QuitSugarNow" and the event "Explore__12_QuitSugarNow_Open". The
     * double underscore comes from joining "Explore_" with "_12".
     */
    void setSegmentInfo() {
        if (article != null) {
            String articleIdText = "_" + article.getId();
            String articleTitle = "_";
            if (article.getTitle() != null) {
                String text = article.getTitle().replaceAll("\\s+", "");
                // Only the whitespace-free text is measured, so the 25-character cut counts
                // visible characters, not spaces.
                if (text.length() > 25) {
                    text = article.getTitle().replaceAll("\\s+", "").substring(0, 25);
                }
                articleTitle = "_" + text;
                titleWithNoSpacesAndLimit = text;
            }
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            mFirebaseAnalytics.logEvent("Explore_" + articleIdText + articleTitle + "_Open", null);
        }
    }

    /**
     * Fills the top bar from the article, then builds the header, the WebView and the list. It is
     * called from onCreate, and again from getArticleData when a notification asked to scroll.
     */
    void setArticleData() {
        if (article != null) {
            imageLoader.DisplayImage(article.getBackgroundUrl(), barBackgroundImg);
            // Shows the abbreviated month, a two-digit day, a comma and a four-digit year, with no
            // space after the comma. Utilities.getDateForHabitGoalString turns the server string
            // into the Calendar.
            if (article.getPostedAt() != null && !article.getPostedAt().isEmpty()) {
                Calendar calender = Utilities.getDateForHabitGoalString(article.getPostedAt());
                CharSequence month = DateFormat.format("MMM", calender);
                CharSequence itemDay = DateFormat.format("dd", calender);
                CharSequence itemYear = DateFormat.format("yyyy", calender);
                articleDate.setText(month + " " + itemDay + "," + itemYear);
            }
            // Yields "category - type", or " - type" when the category is missing, or the category
            // alone when the type is null.
            String label = "";
            if (article.getArticlesCategory() != null && article.getArticlesCategory().getName() != null) {
                label = article.getArticlesCategory().getName();
            }
            if (article.getType() != null) {
                label = label + " - " + article.getType();
            }
            articleName.setText(label);
            articleTitle.setText(article.getTitle());
            // The opacity string must parse as a float, as Float.parseFloat requires. It becomes
            // the alpha of the colour overlay on the header image.
            if (article.getBackgroundOpacity() != null && !article.getBackgroundOpacity().isEmpty()) {
                Float alpha = Float.parseFloat(article.getBackgroundOpacity());
                if (alpha != null)
                    alphaBackground.setAlpha(alpha);
            }

            // The colour string must be in a form Color.parseColor accepts; without a colour the
            // overlay is black.
            if (article.getColor() != null) {
                int color = Color.parseColor(article.getColor());
                alphaBackground.setBackgroundColor(color);
            } else {
                alphaBackground.setBackgroundColor(Color.BLACK);
            }
            // The header must come before showNewList, because showNewList writes to likesNumber,
            // commentsNumber, likeImg and commentImg, which setListHeader looks up.
            setListHeader();
            setWebView();
            showNewList();
        }
    }

    /**
     * Handles notification intents, both on relaunch and when called from onCreate. The article
     * id, comment id and reply id all arrive as strings.
     */
    @Override
    public void onNewIntent(Intent intent) {
        Bundle intentExtras = intent.getExtras();
        if (intentExtras != null && intentExtras.containsKey("articleId_")) {
            String idIdText = intentExtras.getString("articleId_");
            String commentIdText = intentExtras.getString("commentId");
            String replyIdText = intentExtras.getString("replyId");
            Log.i(TAG, "article id in onNewIntent " + idIdText);
            int articleId = 0;
            int commentId = 0;
            int replyId = 0;
            // The three values are parsed in order. If any parse fails, the scroll targets keep
            // their old values, and whichever ids failed stay 0 when passed on.
            try {
                articleId = Integer.parseInt(idIdText);
                commentId = Integer.parseInt(commentIdText);
                replyId = Integer.parseInt(replyIdText);
                commentIdToScroll = commentId;
                replyIdToScroll = replyId;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The loader shown here is hidden by either getArticleData callback.
            progressBar.setVisibility(View.VISIBLE);
            // scrollToComment true makes the callback run setArticleData again with the fresh
            // article, which reloads the WebView. Its onPageFinished then performs the scroll.
            getArticleData(articleId, true, true, commentId, replyId);
        }
    }

    /**
     * Fetches the article by id and replaces the field with the result. showLoader true clears and
     * rebuilds the whole comment list, while false only refreshes the like count and icons, as
     * after a like. A commentToScroll other than -1 scrolls to that comment, fetching it first if
     * it is not among the loaded comments.
     */
    private void getArticleData(int articleId, boolean showLoader, boolean scrollToComment, int commentToScroll, int replyToScroll) {
        ApiFactory.getInstance().showArticle(String.valueOf(articleId), new Callback<Articles>() {
            @Override
            public void success(Articles article1, Response response) {
                progressBar.setVisibility(View.GONE);
                if (article1 != null) {
                    article = article1;
                    // Runs only on the notification path, redrawing the title, image, header and
                    // WebView from the fresh data.
                    if (scrollToComment) {
                        setArticleData();
                    }
                    if (showLoader) {
                        mAdapter.deleteAllData();
                        showNewList();
                    } else {
                        likesNumber.setText("" + article.getLikes());
                        likesNumberFloating.setText("" + article.getLikes());
                        if (article.getHasUserLiked()) {
                            likeImg.setBackgroundResource(R.drawable.liked_icon);
                            likeImgFloating.setBackgroundResource(R.drawable.liked_icon);
                        } else {
                            likeImg.setBackgroundResource(R.drawable.like_icon);
                            likeImgFloating.setBackgroundResource(R.drawable.like_icon);
                        }
                    }
                    // Example: comment 55 is not in the first page of loaded comments, so
                    // loadComment(55, replyToScroll) fetches it and inserts it at the top. If it
                    // is already loaded, the list jumps to its adapter position instead.
                    if (commentToScroll != -1) {
                        List<CommentsResponse> commentsResponses = article.getComments();
                        boolean loadComment = true;
                        for (int i = 0; i < commentsResponses.size(); i++) {
                            if (commentsResponses.get(i).getId() == commentToScroll) {
                                loadComment = false;
                                break;
                            }

                        }
                        if (loadComment) {
                            ArticleDetailActivity.this.loadComment(commentToScroll, replyToScroll);
                        } else {
                            int position = mAdapter.getParticularPosition(commentToScroll);
                            if (position != -1) {
                                allCommentsList.setSelection(position);
                            }
                        }
                    }
                } else {
                    Toast.makeText(ArticleDetailActivity.this, "Something went wrong! Try again later", Toast
                            .LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                progressBar.setVisibility(View.GONE);
                // Quiet refreshes, as after a like, fail without a toast. Only the full load
                // reports the error.
                if (showLoader) {
                    Toast.makeText(ArticleDetailActivity.this, "Something went wrong! Try again later", Toast
                            .LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches one comment by id and puts it first in the article's comments. The list is rebuilt
     * and the scroll listener attached again. The reply id is then checked against that comment's
     * replies; if it is missing, a second fetch goes through loadParticularReply.
     */
    private void loadComment(int commentId, int replyId) {
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().getParticularComment(String.valueOf(commentId), new Callback<ParticularCommentResponse>() {
            @Override
            public void success(ParticularCommentResponse response, Response response2) {
                progressBar.setVisibility(View.GONE);
                if (response != null && response.getComment() != null) {
                    List<CommentsResponse> comments = article.getComments();
                    // Index 0 makes the fetched comment the first row under the header, whatever
                    // page it came from.
                    comments.add(0, response.getComment());
                    article.setComments(comments);
                    mAdapter.deleteAllData();
                    showNewList();
                    allCommentsList.setOnScrollListener(null);
                    setScrollView();
                    List<CommentsResponse> replies = response.getComment().getReplies();
                    boolean loadReply = true;
                    for (int i = 0; i < replies.size(); i++) {
                        if (replies.get(i).getId() == replyId) {
                            loadReply = false;
                            break;
                        }
                    }
                    if (loadReply) {
                        loadParticularReply(commentId, replyId);
                    } else {
                        // Selects the reply's adapter index once it is among the replies that came
                        // with the comment.
                        int position = mAdapter.getParticularPosition(replyId);
                        if (position != -1) {
                            allCommentsList.setSelection(position);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Fetches a single reply through the same comment endpoint, using the reply id, and adds it to
     * its parent's reply list.
     */
    private void loadParticularReply(int commentId, int replyId) {
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().getParticularComment(String.valueOf(replyId), new Callback<ParticularCommentResponse>() {
            @Override
            public void success(ParticularCommentResponse response, Response response2) {
                progressBar.setVisibility(View.GONE);
                if (response != null && response.getComment() != null) {
                    List<CommentsResponse> comments = article.getComments();
                    for (int i = 0; i < comments.size(); i++) {
                        if (commentId == comments.get(i).getId()) {
                            CommentsResponse commentsResponse = comments.get(i);
                            if (commentsResponse.getReplies() != null) {
                                List<CommentsResponse> replies = commentsResponse.getReplies();
                                // Index 0 of a reply list is drawn last, because showNewList walks
                                // replies from the end. The fetched reply therefore appears just
                                // above the parent's reply footer.
                                replies.add(0, response.getComment());
                                commentsResponse.setReplies(replies);
                            }
                            comments.set(i, commentsResponse);
                            break;
                        }
                    }
                    article.setComments(comments);
                    mAdapter.deleteAllData();
                    showNewList();
                    int position = mAdapter.getParticularPosition(replyId);
                    if (position != -1) {
                        allCommentsList.setSelection(position);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Inflates the footer with its "load more" row. The footer is attached only while the list has
     * none. The click handler asks for the next page of top-level comments.
     */
    private void setListFooter() {
        listFooterView = (RelativeLayout) getLayoutInflater().inflate(R.layout.question_list_footer, null);
        if (allCommentsList.getFooterViewsCount() == 0) {
            allCommentsList.addFooterView(listFooterView);
            if (mAdapter != null)
                allCommentsList.setAdapter(mAdapter);
            onContentChanged();
        }
        loadMore = (RelativeLayout) listFooterView.findViewById(R.id.load_more);
        loadMoreText = (LatoRegularTextView) listFooterView.findViewById(R.id.loadMoreText);

        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "load more of main list clicked");

                loadMoreComments();
            }
        });
    }

    void loadRecentComment() {
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().loadMoreComments(String.valueOf(article.getId()), 1, 0, new Callback<LoadMoreCommentsResponse>() {
            @Override
            public void success(LoadMoreCommentsResponse comments, Response response) {
                progressBar.setVisibility(View.GONE);
                if (comments != null && comments.getComments() != null) {
                    List<CommentsResponse> commentsList = article.getComments();
                    List<CommentsResponse> commentsFetched = comments.getComments();
                    if (commentsFetched.size() > 0) {
                        commentsList.add(commentsFetched.get(0));
                        Log.i(TAG, "comments list size is " + commentsList.size());
                        for (int i = 0; i < commentsList.size(); i++) {
                            Log.i(TAG, "body is " + commentsList.get(i).getBody() + " reply count is " +
                                    commentsList.get(i).getReplies().size());
                        }
                        article.setComments(commentsList);
                        mAdapter.deleteAllData();
                        showNewList();
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                progressBar.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Requests up to 5 more replies for one comment, starting after the replies already loaded,
     * and appends them to the parent's list. Example: replyCount 12 with 3 loaded requests offset
     * 3, limit 5. After 5 arrive, the footer reads "Load more (4)".
     */
    void loadMoreReplies(CommentsResponse commentsResponse) {
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().loadMoreReplies(String.valueOf(article.getId()),
                String.valueOf(commentsResponse.getId()), 5, commentsResponse.getReplies().size(), new Callback<LoadMoreReplies>() {
                    @Override
                    public void success(LoadMoreReplies comments, Response response) {
                        progressBar.setVisibility(View.GONE);
                        if (comments != null && comments.getComments() != null) {
                            List<CommentsResponse> commentsList = article.getComments();
                            // The parent is found by id in the article's own list, because the
                            // adapter only holds references that are rebuilt on every showNewList.
                            for (int i = 0; i < commentsList.size(); i++) {
                                if (commentsResponse.getId() == commentsList.get(i).getId()) {
                                    CommentsResponse commentsResponse = commentsList.get(i);
                                    if (commentsResponse.getReplies() != null) {
                                        List<CommentsResponse> replies = commentsResponse.getReplies();
                                        List<CommentsResponse> repliesFetched = comments.getComments();
                                        // Appended replies go to the end of the list, which
                                        // showNewList draws nearest the parent comment.
                                        for (int j = 0; j < repliesFetched.size(); j++) {
                                            replies.add(repliesFetched.get(j));
                                        }
                                        commentsResponse.setReplies(replies);
                                    }
                                    commentsList.set(i, commentsResponse);
                                    break;
                                }
                            }
                            article.setComments(commentsList);
                            mAdapter.deleteAllData();
                            showNewList();
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        progressBar.setVisibility(View.GONE);
                        Utilities.showErrorToast(ArticleDetailActivity.this);
                    }
                });
    }

    /**
     * Requests the next 5 top-level comments, starting at the number already loaded. An empty page
     * means there are no more, so the footer is removed. Example: 10 loaded requests offset 10,
     * limit 5.
     */
    void loadMoreComments() {
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().loadMoreComments(String.valueOf(article.getId()), 5, article.getComments().size(), new Callback<LoadMoreCommentsResponse>() {
            @Override
            public void success(LoadMoreCommentsResponse comments, Response response) {
                progressBar.setVisibility(View.GONE);
                if (comments != null) {
                    List<CommentsResponse> commentOnArticleList = comments.getComments();
                    Log.i(TAG, "comments size is " + commentOnArticleList.size());
                    if (commentOnArticleList.size() == 0) {
                        Log.i(TAG, "in size 0  ");
                        allCommentsList.removeFooterView(listFooterView);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Log.i(TAG, "in size greater than 0");
                        List<CommentsResponse> commentsList = article.getComments();
                        for (int i = 0; i < commentOnArticleList.size(); i++) {
                            Log.i(TAG, "going to add comment body " + commentOnArticleList.get(i).getBody());
                            // New pages are appended, so older comments appear below the ones
                            // already shown.
                            commentsList.add(commentOnArticleList.get(i));
                        }
                        article.setComments(commentsList);
                        mAdapter.deleteAllData();
                        showNewList();
                        // The same listener object is attached again after the rebuild. Its
                        // running offset fields carry over.
                        allCommentsList.setOnScrollListener(null);
                        setScrollView();
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ArticleDetailActivity.this, "Something went wrong! Try again later", Toast
                        .LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The header is inflated and attached only once, but its child views are looked up and their
     * listeners set on every call. This matters because setArticleData may run twice, first from
     * onCreate and again after a notification fetch.
     */
    private void setListHeader() {
        if (listHeaderView == null)
            listHeaderView = (LinearLayout) getLayoutInflater().inflate(R.layout.comment_list_header, null);
        if (allCommentsList.getHeaderViewsCount() == 0) {
            allCommentsList.addHeaderView(listHeaderView);
            allCommentsList.setAdapter(mAdapter);
        }
        webView = (WebView) listHeaderView.findViewById(R.id.webView);
        commentImg = (ImageView) listHeaderView.findViewById(R.id.commentImg);
        commentsNumber = (LatoRegularTextView) listHeaderView.findViewById(R.id.commentsNumber);
        dividerSection = (RelativeLayout) listHeaderView.findViewById(R.id.dividerSection);
        likesNumber = (LatoRegularTextView) listHeaderView.findViewById(R.id.likesNumber);
        likeImg = (ImageView) listHeaderView.findViewById(R.id.likeImg);
        shareBtn = (ImageView) listHeaderView.findViewById(R.id.shareBtn);
        notificationIcon = (ImageView) listHeaderView.findViewById(R.id.notificationIcon);
        // Shows the unread-reply badge from the article's flag. markReplyRead later updates it
        // from each server answer.
        if (article.getHasUnreadReply()) {
            notificationIcon.setVisibility(View.VISIBLE);
            notificationIconFloating.setVisibility(View.VISIBLE);

        } else {
            notificationIcon.setVisibility(View.GONE);
            notificationIconFloating.setVisibility(View.GONE);
        }
        likeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current liked flag is passed in so the callback can log the "Like" event
                // only when the tap was a like and not an unlike.
                likeUnlikeArticle(article.getHasUserLiked());
            }
        });
        commentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListFirstPosition();
            }
        });
        commentsNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListFirstPosition();
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUrl();
            }
        });
    }

    /**
     * Writes the counts and icons and appends one adapter row per item. Callers must call
     * mAdapter.deleteAllData first, or rows are added twice. Each comment adds its own row, then
     * its replies from last to first, then one reply footer. Example: comment A with replies [r0,
     * r1] gives rows A, r1, r0, footer(A).
     */
    void showNewList() {
        likesNumber.setText("" + article.getLikes());
        likesNumberFloating.setText("" + article.getLikes());
        commentsNumber.setText("" + article.getBaseCommentCount());
        commentsNumberFloating.setText("" + article.getBaseCommentCount());
        // Keeps the field pointing at the article's list; getParentObject and
        // showListFirstPosition read it.
        commentsList = article.getComments();
        Log.i(TAG, "now comment list size " + commentsList.size());
        // With no comments, a single placeholder row is shown and the "load more" footer removed.
        if (commentsList.size() == 0) {
            CommentsResponse noDataResponse = new CommentsResponse();
            mAdapter.addNoDataSection(noDataResponse);
            allCommentsList.removeFooterView(listFooterView);
        }
        for (int i = 0; i < commentsList.size(); i++) {

            CommentsResponse comment = commentsList.get(i);
            Log.i(TAG, "going to add comment with commnet body " + comment.getBody());
            mAdapter.addCommentSection(comment);
            // A comment with an empty reply list never reaches the footer step inside the loop, so
            // it gets no reply footer row.
            if (comment.getReplies() != null) {
                List<CommentsResponse> replies = comment.getReplies();
                for (int j = replies.size() - 1; j >= 0; j--) {
                    Log.i(TAG, "going to add reply with body " + replies.get(j).getBody());
                    mAdapter.addReply(replies.get(j));
                    // The footer is added after the reply at index 0, which is the last one drawn,
                    // so it closes the comment's block. It reuses the parent comment object, so
                    // its id equals the comment's id.
                    if (j == 0) {
                        Log.i(TAG, "going to add reply footer with commnet id " + comment.getId());
                        mAdapter.addReplyFooter(comment);
                    }
                }
            }
        }

        // The adapter is set only if the list has none yet; otherwise a change notice redraws the
        // rebuilt rows.
        if (allCommentsList.getAdapter() == null) {
            allCommentsList.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        if (article.getHasUserLiked()) {
            likeImg.setBackgroundResource(R.drawable.liked_icon);
            likeImgFloating.setBackgroundResource(R.drawable.liked_icon);
        } else {
            likeImg.setBackgroundResource(R.drawable.like_icon);
            likeImgFloating.setBackgroundResource(R.drawable.like_icon);
        }
        if (article.getHasUserCommented()) {
            commentImg.setBackgroundResource(R.drawable.commented_icon);
            commentImgFloating.setBackgroundResource(R.drawable.commented_icon);
        } else {
            commentImg.setBackgroundResource(R.drawable.comment_icon);
            commentImgFloating.setBackgroundResource(R.drawable.comment_icon);
        }
    }

    /**
     * Toggles the like on screen first, then calls the server. A refused answer or a network
     * failure calls toggleLikeShown again to undo it. Example: 10 likes, not yet liked: the screen
     * shows 11 at once and goes back to 10 if the call fails.
     */
    void likeUnlikeArticle(boolean currentLike) {
        Log.i(TAG, "already liked status " + currentLike);
        toggleLikeShown();
        AccessTokenParam accessTokenParam = new AccessTokenParam(Utilities.getAuthToken(this));
        ApiFactory.getInstance().likeAnArticle(accessTokenParam, String.valueOf(article.getId()), new Callback<LikeArticleResponse>() {
            @Override
            public void success(LikeArticleResponse likeArticleResponse, Response response) {
                if (likeArticleResponse != null && likeArticleResponse.getSuccess()) {
                    Log.i(TAG, "result success ");
                    if (likeArticleResponse.getVolts() != null) {
                        Volts volts = likeArticleResponse.getVolts();
                        Utilities.showVoltsBanner(volts.getReason(), volts.getVolts(), ArticleDetailActivity.this);
                    }
                    // Tells other screens listening on EventBus that the article list changed.
                    EventBus.getDefault().post(new UpdateArticlesList());
                    if (!currentLike) {
                        if (article != null) {
                            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ArticleDetailActivity.this);
                            String articleIdText = "_" + article.getId();
                            String articleTitle = "_" + titleWithNoSpacesAndLimit;
                            mFirebaseAnalytics.logEvent("Explore_" + articleIdText + articleTitle + "_Like", null);
                        }
                    }
                    // A quiet refetch (showLoader false) replaces the guessed count with the
                    // server's count and liked state, without rebuilding the comments.
                    getArticleData(article.getId(), false, false, -1, -1);
                } else {
                    Log.i(TAG, "result success not ");
                    toggleLikeShown();
                    Utilities.showErrorToast(ArticleDetailActivity.this);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Log.i(TAG, "result failed ");
                toggleLikeShown();
                Utilities.showErrorToast(ArticleDetailActivity.this);

            }
        });
    }

    /** Flips the like flag, count and icons shown; a refused request flips them back. */
    private void toggleLikeShown() {
        // The icon and count are chosen from the flag before it is flipped at the end, so the flag
        // always ends up matching what is shown.
        if (article.getHasUserLiked()) {
            likeImg.setBackgroundResource(R.drawable.like_icon);
            likeImgFloating.setBackgroundResource(R.drawable.like_icon);
            article.setLikes(article.getLikes() - 1);
        } else {
            likeImg.setBackgroundResource(R.drawable.liked_icon);
            likeImgFloating.setBackgroundResource(R.drawable.liked_icon);
            article.setLikes(article.getLikes() + 1);
        }
        likesNumber.setText("" + article.getLikes());
        likesNumberFloating.setText("" + article.getLikes());
        article.setHasUserLiked(!article.getHasUserLiked());
    }

    /**
     * Attaches the shared listener. Callers detach it with null first and then call this after
     * some rebuilds.
     */
    void setScrollView() {
        allCommentsList.setOnScrollListener(scrollPositionChangedListener);
    }

    /**
     * Milliseconds since the last title size change. The scroll handler requires more than 300
     * before animating again.
     */
    long checkIfLastTimeGreater() {
        Calendar now = Calendar.getInstance();
        return now.getTimeInMillis() - lastTextChangeTime.getTimeInMillis();

    }

    /**
     * Loads the article HTML with no base URL and JavaScript enabled. Once the page finishes, it
     * reveals the body and scrolls to the notification target if there is one.
     */
    void setWebView() {
        final String mimeType = "text/html";
        final String encoding = "utf-8";
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL(null, article.getContent(), mimeType, encoding, null);
        // A transparent WebView background lets whatever lies behind it show through.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "on page load finished, comment id to scroll is " + commentIdToScroll +
                        " reply id toscroll " + replyIdToScroll);
                webView.setVisibility(View.VISIBLE);
                dividerSection.setVisibility(View.VISIBLE);
                // A reply target takes priority over its comment. A target that cannot be found in
                // the adapter yields -1, and nothing scrolls.
                if (commentIdToScroll != 0) {

                    if (replyIdToScroll != 0) {
                        int position = mAdapter.getParticularPosition(replyIdToScroll);
                        Log.i(TAG, "Reply,position returned by adapter in scroll is position " + position);
                        if (position != -1) {
                            Log.i(TAG, "on page load going to scroll on reply");

                            allCommentsList.setSelection(position);
                        }
                    } else {
                        int position = mAdapter.getParticularPosition(commentIdToScroll);
                        Log.i(TAG, "Comment,position returned by adapter in scroll is position " + position);
                        if (position != -1) {
                            Log.i(TAG, "on page load going to scroll on comment");
                            allCommentsList.setSelection(position);
                        }
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Every link tapped in the article opens through an ACTION_VIEW intent. Returning
                // true stops the WebView from loading it itself.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
                return true;
            }
        });

    }

    /**
     * The post button is dimmed to 0.4 alpha while the box is empty and fully opaque otherwise.
     * postComment also ignores empty text.
     */
    void setEditTextListeners() {
        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (commentEditText.getText().toString().isEmpty())
                    postBtn.setAlpha(0.4f);
                else
                    postBtn.setAlpha(1.0f);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
    }

    /**
     * Routes the box text by mode: edit when editingComment is set, reply when commentIdToReply is
     * not -1, otherwise a new comment. A stored user name is required first. Without one, the box
     * keeps its text, and postUserInfo calls this method again once the name is saved.
     */
    @OnClick(R.id.postBtn)
    void postComment() {
        if (commentEditText.getText().toString().isEmpty())
            return;
        Log.i(TAG, "comment to reply id is " + commentIdToReply);
        String userName = Utilities.getUserName(this);
        if (userName != null && !userName.isEmpty()) {
            if (editingComment.equals("")) {
                if (commentIdToReply != -1) {
                    Log.i(TAG, "going to post reply to " + commentIdToReply);
                    postReply(commentEditText.getText().toString().trim(), commentIdToReply);
                } else {
                    Log.i(TAG, "going to post comment");
                    postComment(commentEditText.getText().toString().trim());
                }
            } else {
                if (editComment != null) {
                    Log.i(TAG, "going to edit commnet for " + editComment.getId());
                    // editComment reads the box text when it starts, which happens before the box
                    // is cleared below, so the edited text is captured.
                    editComment();
                }

            }
            // Clearing right after dispatch means the text is gone even if the request later
            // fails.
            commentEditText.setText("");
            hideSoftKeyboard(commentEditText);
        } else {
            hideSoftKeyboard(commentEditText);
            askUserName();
        }
    }

    /**
     * Asks for a display name in a dialog. OK does nothing while the field is empty, and Cancel
     * just closes the dialog.
     */
    void askUserName() {
        final Dialog dialog = new Dialog((this), R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.username_input_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final EditText name = (EditText) dialog.findViewById(R.id.name);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
        Button okButton = (Button) dialog.findViewById(R.id.ok);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!name.getText().toString().isEmpty()) {
                    postUserInfo(name.getText().toString());
                    dialog.dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the name to the server and, on success, stores it locally and shows "Name Added". The
     * pending comment is then posted again after 1500 ms. That is the same delay after which
     * showDeletedReportedDialog closes its dialog.
     */
    void postUserInfo(String name) {
        progressBar.setVisibility(View.VISIBLE);
        User user = new User(name);
        ChangeUserInfoParam param = new ChangeUserInfoParam(Utilities.getAuthToken(this), user);
        ApiFactory.getInstance().changeUserInfo(param, new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult forgetPasswordResult, Response response) {
                progressBar.setVisibility(View.GONE);
                if (forgetPasswordResult != null && forgetPasswordResult.getSuccess()) {
                    final String userName = name;
                    Utilities.saveUserName(ArticleDetailActivity.this, userName);
                    showDeletedReportedDialog("Name Added");
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            postComment();
                        }
                    }, 1500);


                } else {
                    Toast.makeText(ArticleDetailActivity.this, "Something went wrong. Try again later.", Toast
                            .LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Toast.makeText(ArticleDetailActivity.this, "Something went wrong. Try again later.", Toast
                        .LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Sends the box text as the new body of editComment and swaps the server's returned comment
     * into the article data. A parentId of 0 marks a top-level comment; any other value is the id
     * of the comment whose replies hold it. Both outcomes leave edit and reply mode.
     */
    void editComment() {
        progressBar.setVisibility(View.VISIBLE);
        UpdateParam updateParam = new UpdateParam(new UpdateBody(commentEditText.getText().toString()));
        ApiFactory.getInstance().updateComment(String.valueOf(editComment.getId()), updateParam, new Callback<PostCommentResponse>() {
            @Override
            public void success(PostCommentResponse postCommentResponse, Response response) {
                progressBar.setVisibility(View.GONE);
                if (postCommentResponse != null && postCommentResponse.getSuccess() && postCommentResponse.getComment
                        () != null) {
                    if (postCommentResponse.getVolts() != null) {
                        final Volts volts = postCommentResponse.getVolts();
                        Utilities.showVoltsBanner(volts.getReason(), volts.getVolts(), ArticleDetailActivity.this);
                    }
                    if (editComment.getParentId() != 0) {
                        List<CommentsResponse> comments = article.getComments();
                        for (int i = 0; i < comments.size(); i++) {

                            // Only the parent's own reply list is searched, and the matched entry
                            // is replaced in place, so the reply keeps its position.
                            if (editComment.getParentId() == comments.get(i).getId()) {
                                CommentsResponse commentsResponse = comments.get(i);
                                if (commentsResponse.getReplies() != null) {
                                    List<CommentsResponse> replies = commentsResponse.getReplies();
                                    for (int j = 0; j < replies.size(); j++) {
                                        if (editComment.getId() == replies.get(j).getId()) {
                                            replies.set(j, postCommentResponse.getComment());
                                            break;
                                        }
                                    }
                                    commentsResponse.setReplies(replies);
                                }
                                comments.set(i, commentsResponse);
                                break;
                            }

                        }
                        article.setComments(comments);
                    } else {
                        List<CommentsResponse> comments = article.getComments();
                        for (int i = 0; i < comments.size(); i++) {
                            if (editComment.getId() == comments.get(i).getId()) {
                                comments.set(i, postCommentResponse.getComment());
                                break;
                            }
                        }
                        article.setComments(comments);
                    }
                    // Resetting the mode before the rebuild means the next text typed is a new
                    // comment again.
                    commentIdToReply = -1;
                    editComment = null;
                    postBtn.setText(R.string.post_string);
                    editingComment = "";
                    mAdapter.deleteAllData();
                    showNewList();
                } else {
                    Utilities.showErrorToast(ArticleDetailActivity.this);
                }
            }

            // A failed edit leaves the old text in the data but still exits edit mode, with no
            // error shown.
            @Override
            public void failure(RetrofitError retrofitError) {
                progressBar.setVisibility(View.GONE);
                commentIdToReply = -1;
                editComment = null;
                postBtn.setText(R.string.post_string);
                editingComment = "";
            }
        });
    }

    /**
     * Hides the soft keyboard from the box's window; the layout listener then sees it closed.
     */
    protected void hideSoftKeyboard(EditText input) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    /**
     * Posts a top-level comment. The analytics event and the mode reset happen as soon as any
     * answer arrives, before the success flag is checked. A returned comment is inserted first,
     * the base count goes up by one, and the list is rebuilt.
     */
    void postComment(String body) {
        progressBar.setVisibility(View.VISIBLE);
        CommentParam commentParam = new CommentParam(body);
        ApiFactory.getInstance().commentOnArticle(String.valueOf(article.getId()), commentParam, new Callback<PostCommentResponse>() {
            @Override
            public void success(PostCommentResponse postCommentResponse, Response response) {
                progressBar.setVisibility(View.GONE);
                String articleIdText = "_" + article.getId();
                String articleTitle = "_" + titleWithNoSpacesAndLimit;
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ArticleDetailActivity.this);
                mFirebaseAnalytics.logEvent("Explore_" + articleIdText + articleTitle + "_Comment", null);
                commentIdToReply = -1;
                editComment = null;
                postBtn.setText(R.string.post_string);
                editingComment = "";
                if (postCommentResponse != null && postCommentResponse.getSuccess()) {
                    EventBus.getDefault().post(new UpdateArticlesList());

                    if (postCommentResponse.getVolts() != null) {
                        final Volts volts = postCommentResponse.getVolts();
                        Utilities.showVoltsBanner(volts.getReason(), volts.getVolts(), ArticleDetailActivity.this);
                    }
                    if (postCommentResponse.getComment() != null) {
                        List<CommentsResponse> comments = article.getComments();
                        // Index 0 puts the new comment directly under the header.
                        comments.add(0, postCommentResponse.getComment());
                        article.setBaseCommentCount(article.getBaseCommentCount() + 1);
                        showDeletedReportedDialog("Posted");
                        article.setComments(comments);
                        mAdapter.deleteAllData();
                        showNewList();
                    }
                } else {
                    Utilities.showErrorToast(ArticleDetailActivity.this);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                progressBar.setVisibility(View.GONE);
                Utilities.showErrorToast(ArticleDetailActivity.this);
                commentIdToReply = -1;
                editComment = null;
                postBtn.setText(R.string.post_string);
                editingComment = "";
            }
        });

    }

    /**
     * Posts a reply to the comment with the given id. The returned reply is added to that
     * comment's replies and the list rebuilt. The mode is reset on every outcome, success, refusal
     * or network failure.
     */
    void postReply(String body, final int commentId) {
        progressBar.setVisibility(View.VISIBLE);
        ReplyParam commentParam = new ReplyParam(body, commentId);
        ApiFactory.getInstance().replyOnComment(String.valueOf(article.getId()), commentParam, new Callback<PostCommentResponse>() {
            @Override
            public void success(PostCommentResponse postCommentResponse, Response response) {
                progressBar.setVisibility(View.GONE);
                if (postCommentResponse != null && postCommentResponse.getSuccess()) {
                    if (postCommentResponse.getVolts() != null) {
                        final Volts volts = postCommentResponse.getVolts();
                        Utilities.showVoltsBanner(volts.getReason(), volts.getVolts(), ArticleDetailActivity.this);
                    }
                    if (postCommentResponse.getComment() != null) {

                        String articleIdText = "_" + article.getId();
                        String articleTitle = "_" + titleWithNoSpacesAndLimit;
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ArticleDetailActivity.this);
                        mFirebaseAnalytics.logEvent("Explore_" + articleIdText + articleTitle + "_Comment", null);
                        List<CommentsResponse> comments = article.getComments();
                        for (int i = 0; i < comments.size(); i++) {
                            if (commentId == comments.get(i).getId()) {
                                CommentsResponse commentsResponse = comments.get(i);
                                if (commentsResponse.getReplies() != null) {
                                    List<CommentsResponse> replies = commentsResponse.getReplies();
                                    // Appending at the end makes the reply appear first under its
                                    // parent, since showNewList draws replies from last to first.
                                    // Example: replies [r0, r1] plus new r2 give rows C, r2, r1,
                                    // r0, footer.
                                    replies.add(replies.size(), postCommentResponse.getComment());
                                    commentsResponse.setReplies(replies);
                                }
                                comments.set(i, commentsResponse);
                                break;
                            }

                        }
                        EventBus.getDefault().post(new UpdateArticlesList());
                        showDeletedReportedDialog("Posted");
                        article.setComments(comments);
                        mAdapter.deleteAllData();
                        showNewList();
                    }
                } else {
                    Utilities.showErrorToast(ArticleDetailActivity.this);
                }
                commentIdToReply = -1;
                editComment = null;
                postBtn.setText(R.string.post_string);
                editingComment = "";
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                progressBar.setVisibility(View.GONE);
                commentIdToReply = -1;
                editComment = null;
                postBtn.setText(R.string.post_string);
                editingComment = "";
            }
        });

    }

    /**
     * Animates the title between 27 and 14 over 200 ms. TextView.setTextSize(float) reads these
     * values as scaled pixels. textSizeLarge is set before the animation runs, which is what the
     * scroll handler checks.
     */
    void changeTitleSize(boolean toLarge) {
        float textSizeFrom = 27f;
        float textSizeTo = 14f;
        textSizeLarge = false;
        if (toLarge) {
            textSizeFrom = 14f;
            textSizeTo = 27f;
            textSizeLarge = true;
        }
        ValueAnimator textSizeAnimator = ValueAnimator.ofFloat(textSizeFrom, textSizeTo);
        textSizeAnimator.setDuration(200);
        textSizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float textSize = (float) animation.getAnimatedValue();
                articleTitle.setTextSize(textSize);
            }
        });
        textSizeAnimator.start();
    }

    /**
     * Flat list adapter over comments, replies, reply footers and an optional no-data row. Each
     * row's type is stored as its index in one of three index sets; indices in none of them are
     * comments. Because indices are recorded at append time, rows are only ever rebuilt in full,
     * via deleteAllData and then showNewList.
     */
    public class CommentsAdapter extends BaseAdapter {

        Context context;
        /**
         * Loader for other users' avatars; it uses the semi-transparent circle drawable as its
         * placeholder.
         */
        public ImageLoader imageLoaderAdapter;
        /**
         * Android requires view type ids from 0 to getViewTypeCount() - 1, which these four values
         * fill.
         */
        private static final int LAYOUT_COMMENT = 0;
        private static final int LAYOUT_REPLY = 1;
        private static final int LAYOUT_REPLY_FOOTER = 2;
        private static final int LAYOUT_NO_DATA = 3;

        private static final int MAX_LAYOUT_COUNT = 4;
        CommentsAdapter adapter;
        /**
         * Rows in display order. Footer rows hold the parent comment object, so a comment's id
         * appears twice.
         */
        private List<CommentsResponse> mData = new ArrayList<CommentsResponse>();
        /**
         * Indices of reply rows in mData.
         */
        private TreeSet<Integer> mReplySet = new TreeSet<Integer>();
        /**
         * Index of the placeholder row shown when the article has no comments.
         */
        private TreeSet<Integer> noDataSet = new TreeSet<Integer>();
        /**
         * Indices of reply footer rows.
         */
        private TreeSet<Integer> mFooterSet = new TreeSet<Integer>();

        private LayoutInflater mInflater;
        int flag = -1;

        public CommentsAdapter(Context context) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
            imageLoaderAdapter = new ImageLoader(context, R.drawable.circle_white_alpha_60);
        }

        /**
         * Empties the rows and all three index sets together, so no stale index can retype a new
         * row.
         */
        public void deleteAllData() {
            mData.clear();
            noDataSet.clear();
            mReplySet.clear();
            mFooterSet.clear();
            notifyDataSetChanged();
        }

        /**
         * Returns the first index with the given id, or -1. For a comment this is its own row,
         * because the footer that shares its id comes later.
         */
        public int getParticularPosition(int id) {
            if (mData != null) {
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).getId() == id) {
                        return i;
                    }
                }
            }
            return -1;
        }

        /**
         * Clears the unread flag on the row at that index and redraws. Indices past the end are
         * ignored.
         */
        public void setReplyRead(int position) {
            Log.i(TAG, "going to set reply read for position " + position);
            if (position < mData.size()) {
                CommentsResponse commentsResponse = mData.get(position);
                commentsResponse.setUnread(false);
                mData.set(position, commentsResponse);
                notifyDataSetChanged();
            }

        }

        public void deleteAtIndex(int i) {
            mData.remove(i);
            notifyDataSetChanged();
        }

        /**
         * Each add method records the new row's index, size - 1, in its type set right after
         * appending. This ties the set contents to the append order.
         */
        public void addNoDataSection(CommentsResponse item) {
            mData.add(item);
            noDataSet.add(mData.size() - 1);
            notifyDataSetChanged();
        }

        /**
         * Comment rows go in no set; getItemViewType falls through to LAYOUT_COMMENT for them.
         */
        public void addCommentSection(CommentsResponse item) {
            mData.add(item);
            notifyDataSetChanged();
        }

        public void addReply(CommentsResponse item) {
            mData.add(item);
            mReplySet.add(mData.size() - 1);
            notifyDataSetChanged();
        }

        public void addReplyFooter(CommentsResponse item) {
            mData.add(item);
            mFooterSet.add(mData.size() - 1);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // The sets are checked in a fixed order: no-data, reply, footer, then comment as the
            // default.
            if (noDataSet.contains(position)) {
                return LAYOUT_NO_DATA;
            } else if (mReplySet.contains(position)) {
                return LAYOUT_REPLY;
            } else if (mFooterSet.contains(position)) {
                return LAYOUT_REPLY_FOOTER;
            } else {
                return LAYOUT_COMMENT;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Android recycles views only between rows of the same type, so every type needs its
            // own slot.
            return MAX_LAYOUT_COUNT;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        public List<CommentsResponse> getData() {
            return mData;
        }
        @Override
        public CommentsResponse getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions; rows are found by comment id through getParticularPosition
            // instead.
            return position;
        }

        /**
         * Inflates and fills a view for new rows. The second switch then runs for both new and
         * recycled views, and it is the part that sets each row's current text, icons and click
         * listeners. Android passes only a recycled view of the same type, so the holder fields
         * used there were filled for that type.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            int type = getItemViewType(position);
            final CommentsResponse listItem = mData.get(position);
            if (convertView == null) {
                holder = new ViewHolder();

                switch (type) {
                    case LAYOUT_COMMENT:
                        convertView = mInflater.inflate(R.layout.comments_list_item, null);

                        holder.userNameComment = (LatoHeavyTextView) convertView.findViewById(R.id.userName);
                        holder.commentPersonNameInitials = (LatoHeavyTextView) convertView
                                .findViewById(R.id.commentPersonInitials);
                        holder.commentText = (LatoRegularTextView) convertView.findViewById(R.id.commentText);
                        holder.commentPersonIcon = (CircleImageView) convertView.findViewById(R.id.commentPersonIcon);
                        holder.commentTimeSpan = (LatoRegularTextView) convertView.findViewById(R.id.commentTimeSpan);
                        holder.ReplyButtonComment = (LatoRegularTextView) convertView.findViewById(R.id.ReplyButton);

                        holder.mainComment = (LinearLayout) convertView.findViewById(R.id.mainComment);
                        // Relative time such as "5 minutes ago", followed by "- Edited" for edited
                        // items.
                        if (listItem.getCreatedAt() != null && !listItem.getCreatedAt().isEmpty()) {
                            Calendar cal = Utilities.getDateForHabitGoalString(listItem.getCreatedAt());
                            holder.commentTimeSpan.setText("" + DateUtils.getRelativeTimeSpanString(cal.getTimeInMillis
                                    ()));
                        }
                        if (listItem.getEdited()) {
                            holder.commentTimeSpan.append("- Edited");
                        } else {
                            holder.commentTimeSpan.append("");
                        }
                        if (listItem.getUserInfo() != null && listItem.getUserInfo().getName() != null && !listItem
                                .getUserInfo().getName().isEmpty()) {
                            holder.commentPersonNameInitials.setText(Utilities.getNameInitials(listItem.getUserInfo()
                                    .getName()));
                            holder.userNameComment.setText(listItem.getUserInfo().getName());
                            // The current user's own rows use the local profile bitmap instead of
                            // downloading their picture.
                            if (listItem.getUserInfo().getId() == Utilities.getUserId(context) && profileBitmap !=
                                    null) {
                                holder.commentPersonIcon.setImageBitmap(profileBitmap);
                            } else {
                                if (listItem.getUserInfo() != null && listItem.getUserInfo().getPictureUrl() != null
                                        && !listItem.getUserInfo().getPictureUrl().isEmpty()) {
                                    imageLoaderAdapter.DisplayImage(listItem.getUserInfo().getPictureUrl(), holder
                                            .commentPersonIcon);
                                } else {
                                    holder.commentPersonIcon.setBackgroundResource(R.color.transparent);

                                }
                            }
                        } else {
                            // Items without a user name show "Unknown" and its initials.
                            holder.commentPersonNameInitials.setText(Utilities.getNameInitials("Unknown"));
                            holder.userNameComment.setText("Unknown");
                            holder.commentPersonIcon.setBackgroundResource(R.color.transparent);
                        }
                        holder.commentText.setText("" + listItem.getBody());

                        break;

                    case LAYOUT_REPLY:
                        convertView = mInflater.inflate(R.layout.reply_list_item, null);

                        holder.userNameReply = (LatoHeavyTextView) convertView.findViewById(R.id.userName);
                        holder.replyPersonNameInitials = (LatoHeavyTextView) convertView
                                .findViewById(R.id.replyPersonInitials);
                        holder.replyText = (LatoRegularTextView) convertView.findViewById(R.id.replyTextBody);
                        holder.mainReply = (LinearLayout) convertView.findViewById(R.id.mainReply);
                        holder.replyTimeSpan = (LatoRegularTextView) convertView.findViewById(R.id.replyTimeSpan);
                        holder.notificationIcon = (ImageView) convertView.findViewById(R.id.notificationIcon);
                        holder.replyPersonIcon = (CircleImageView) convertView.findViewById(R.id.replyPersonIcon);
                        if (listItem.getCreatedAt() != null && !listItem.getCreatedAt().isEmpty()) {
                            Calendar cal = Utilities.getDateForHabitGoalString(listItem.getCreatedAt());
                            holder.replyTimeSpan.setText("" + DateUtils.getRelativeTimeSpanString(cal.getTimeInMillis
                                    ()));
                        }
                        if (listItem.getEdited()) {
                            holder.replyTimeSpan.append("- Edited");
                        } else {
                            holder.replyTimeSpan.append("");
                        }
                        if (listItem.getUserInfo() != null && listItem.getUserInfo().getName() != null && !listItem
                                .getUserInfo().getName().isEmpty()) {
                            holder.replyPersonNameInitials.setText(Utilities.getNameInitials(listItem.getUserInfo()
                                    .getName()));
                            holder.userNameReply.setText(listItem.getUserInfo().getName());
                            if (listItem.getUserInfo().getId() == Utilities.getUserId(context)
                                    && profileBitmap != null) {
                                holder.replyPersonIcon.setImageBitmap(profileBitmap);
                            } else {
                                if (listItem.getUserInfo() != null && listItem.getUserInfo().getPictureUrl() != null
                                        && !listItem.getUserInfo().getPictureUrl().isEmpty()) {
                                    imageLoaderAdapter.DisplayImage(listItem.getUserInfo().getPictureUrl(), holder
                                            .replyPersonIcon);
                                } else {
                                    holder.replyPersonIcon.setBackgroundResource(R.color.transparent);
                                    holder.replyPersonIcon.setBackgroundResource(R.drawable.circle_white_alpha_60);

                                }
                            }
                        } else {
                            holder.replyPersonNameInitials.setText(Utilities.getNameInitials("Unknown"));
                            holder.userNameReply.setText("Unknown");
                            holder.replyPersonIcon.setBackgroundResource(R.color.transparent);
                        }
                        // The badge shows only for replies by another user under the current
                        // user's comment, as decided by checkIfReplyIsUnread.
                        if (checkIfReplyIsUnread(listItem)) {
                            holder.notificationIcon.setVisibility(View.VISIBLE);
                        } else {
                            holder.notificationIcon.setVisibility(View.GONE);
                        }
                        holder.replyText.setText("" + listItem.getBody());
                        break;

                    case LAYOUT_REPLY_FOOTER:
                        convertView = mInflater.inflate(R.layout.reply_list_footer, null);

                        holder.numberOfRepliesText = (LatoRegularTextView) convertView.findViewById(R.id
                                .numberOfRepliesText);
                        holder.writeReply = (RelativeLayout) convertView.findViewById(R.id.writeReply);
                        holder.userInitials = (LatoHeavyTextView) convertView.findViewById(R.id.userInitials);
                        holder.writeReplyIcon = (CircleImageView) convertView.findViewById(R.id.writeReplyIcon);
                        // The footer's write-reply avatar is always the current user's: the
                        // initials of the stored name, or the profile bitmap when it exists.
                        holder.userInitials.setText("" + Utilities.getNameInitials(Utilities.getUserName
                                (ArticleDetailActivity.this)));
                        if (profileBitmap != null) {
                            holder.userInitials.setVisibility(View.GONE);
                            holder.writeReplyIcon.setImageBitmap(profileBitmap);
                        } else {
                            holder.userInitials.setVisibility(View.VISIBLE);
                            holder.writeReplyIcon.setBackgroundResource(R.drawable.circle_white_alpha_60);
                        }
                        // Hides the loader when every counted reply is loaded. Example: replyCount
                        // 7 with 2 loaded shows "Load more (5)".
                        if (listItem.getReplyCount() <= listItem.getReplies().size()) {
                            holder.numberOfRepliesText.setVisibility(View.GONE);
                        } else {
                            holder.numberOfRepliesText.setVisibility(View.VISIBLE);
                            holder.numberOfRepliesText.setText("Load more (" + (listItem.getReplyCount() - listItem.getReplies().size()) + ")");
                        }
                        break;
                    case LAYOUT_NO_DATA:
                        convertView = mInflater.inflate(R.layout.no_data_comments, null);
                        break;

                }
                // The no-data row stores an empty holder; the second switch has no case for it.
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            switch (type) {
                case LAYOUT_COMMENT:
                    if (listItem.getCreatedAt() != null && !listItem.getCreatedAt().isEmpty()) {
                        Calendar cal = Utilities.getDateForHabitGoalString(listItem.getCreatedAt());
                        holder.commentTimeSpan.setText("" + DateUtils.getRelativeTimeSpanString(cal
                                .getTimeInMillis()));
                    }
                    if (listItem.getEdited()) {
                        holder.commentTimeSpan.append("- Edited");
                    } else {
                        holder.commentTimeSpan.append("");
                    }
                    holder.commentText.setText("" + listItem.getBody());
                    if (listItem.getUserInfo() != null && listItem.getUserInfo().getName() != null && !listItem
                            .getUserInfo().getName().isEmpty()) {
                        holder.commentPersonNameInitials.setText(Utilities.getNameInitials(listItem.getUserInfo()
                                .getName()));
                        holder.userNameComment.setText(listItem.getUserInfo().getName());
                        if (listItem.getUserInfo().getId() == Utilities.getUserId(context) && profileBitmap != null) {
                            holder.commentPersonIcon.setImageBitmap(profileBitmap);
                        } else {
                            if (listItem.getUserInfo() != null && listItem.getUserInfo().getPictureUrl() != null &&
                                    !listItem.getUserInfo()
                                            .getPictureUrl().isEmpty()) {
                                imageLoaderAdapter.DisplayImage(listItem.getUserInfo().getPictureUrl(), holder
                                        .commentPersonIcon);
                            } else {
                                holder.commentPersonIcon.setBackgroundResource(R.color.transparent);

                            }
                        }
                    } else {
                        holder.commentPersonNameInitials.setText(Utilities.getNameInitials("Unknown"));
                        holder.userNameComment.setText("Unknown");
                        holder.commentPersonIcon.setBackgroundResource(R.color.transparent);
                    }
                    // Tapping a comment opens the owner menu (reply, edit, copy, delete) for the
                    // user's own comments, and the reply/copy/report menu for anyone else's.
                    holder.mainComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listItem.getUserInfo() != null) {
                                Log.i(TAG, "user id is " + listItem.getUserInfo().getId() + " text " + listItem.getBody());
                                if (listItem.getUserInfo().getId() == Utilities.getUserId(ArticleDetailActivity.this)) {
                                    showCommentDeleteOptionsDialog(listItem, listItem.getBody(), position);
                                } else {
                                    showOtherUserCommentOptions(listItem.getId(), listItem.getBody(), position);
                                }

                            }
                        }
                    });

                    holder.ReplyButtonComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showKeyboardForReply(listItem.getId());
                            // position is the adapter index. The list counts its header as row 0,
                            // so position + 1 is this comment's own row.
                            allCommentsList.setSelection(position + 1);

                        }
                    });
                    break;

                case LAYOUT_REPLY:
                    Log.i(TAG, "going to show reply number " + position);
                    if (listItem.getCreatedAt() != null && !listItem.getCreatedAt().isEmpty()) {
                        Calendar cal1 = Utilities.getDateForHabitGoalString(listItem.getCreatedAt());
                        holder.replyTimeSpan.setText("" + DateUtils.getRelativeTimeSpanString(cal1
                                .getTimeInMillis()));
                    }
                    if (listItem.getEdited()) {
                        holder.replyTimeSpan.append("- Edited");
                    } else {
                        holder.replyTimeSpan.append("");
                    }
                    holder.replyText.setText("" + listItem.getBody());
                    if (listItem.getUserInfo() != null && listItem.getUserInfo().getName() != null && !listItem
                            .getUserInfo().getName().isEmpty()) {
                        holder.replyPersonNameInitials.setText(Utilities.getNameInitials(listItem.getUserInfo()
                                .getName()));
                        holder.userNameReply.setText(listItem.getUserInfo().getName());
                        if (listItem.getUserInfo().getId() == Utilities.getUserId(context) && profileBitmap != null) {
                            holder.replyPersonIcon.setImageBitmap(profileBitmap);
                        } else {
                            if (listItem.getUserInfo() != null && listItem.getUserInfo().getPictureUrl() != null && !
                                    listItem.getUserInfo().getPictureUrl().isEmpty()) {
                                imageLoaderAdapter.DisplayImage(listItem.getUserInfo().getPictureUrl(), holder
                                        .replyPersonIcon);
                            } else {
                                holder.replyPersonIcon.setBackgroundResource(R.color.transparent);
                                holder.replyPersonIcon.setBackgroundResource(R.drawable.circle_white_alpha_60);

                            }
                        }

                    } else {
                        holder.replyPersonNameInitials.setText(Utilities.getNameInitials("Unknown"));
                        holder.userNameReply.setText("Unknown");
                        holder.replyPersonIcon.setBackgroundResource(R.color.transparent);
                    }
                    // Binding an unread reply reports it as read to the server. The badge stays
                    // until setReplyRead redraws that position 3000 ms after the server answers.
                    if (checkIfReplyIsUnread(listItem)) {
                        holder.notificationIcon.setVisibility(View.VISIBLE);
                        markReplyRead(listItem, position);
                    } else {
                        holder.notificationIcon.setVisibility(View.GONE);
                    }
                    // Own replies get edit/copy/delete; other users' replies get copy/report.
                    // There is no Reply entry, because replies are not nested.
                    holder.mainReply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listItem.getUserInfo() != null) {
                                Log.i(TAG, "user id is " + listItem.getUserInfo().getId());
                                if (listItem.getUserInfo().getId() == Utilities.getUserId(ArticleDetailActivity.this)) {
                                    showReplyOptionsDialog(listItem, listItem.getBody(), position);

                                } else {
                                    showOtherUserReplyOptions(listItem.getId(), listItem.getBody());
                                }

                            }

                        }
                    });
                    break;

                case LAYOUT_REPLY_FOOTER:
                    holder.userInitials.setText("" + Utilities.getNameInitials(Utilities.getUserName
                            (ArticleDetailActivity.this)));
                    if (profileBitmap != null) {
                        holder.userInitials.setVisibility(View.GONE);
                        holder.writeReplyIcon.setImageBitmap(profileBitmap);
                    } else {
                        holder.userInitials.setVisibility(View.VISIBLE);
                        holder.writeReplyIcon.setBackgroundResource(R.drawable.circle_white_alpha_60);
                    }
                    if (listItem.getReplyCount() <= listItem.getReplies().size()) {
                        holder.numberOfRepliesText.setVisibility(View.GONE);
                    } else {
                        holder.numberOfRepliesText.setVisibility(View.VISIBLE);
                        holder.numberOfRepliesText.setText("Load more (" + (listItem.getReplyCount() -
                                listItem.getReplies().size()) + ")");
                    }
                    // Finds the first row carrying this comment's id, which is the comment row
                    // itself. Adding 1 for the list header selects that comment.
                    holder.writeReply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i(TAG, "comment id is " + listItem.getId());
                            showKeyboardForReply(listItem.getId());
                            int p = position;
                            for (int i = 0; i < mData.size(); i++) {
                                if (listItem.getId() == mData.get(i).getId()) {
                                    p = i;
                                    break;
                                }
                            }
                            allCommentsList.setSelection(p + 1);


                        }
                    });
                    holder.numberOfRepliesText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Loads the next page of up to 5 replies for this footer's comment.
                            loadMoreReplies(listItem);
                        }
                    });
                    break;

            }
            return convertView;
        }

        /**
         * Holds the view references for one row. Which fields are filled depends on the row type:
         * comment, reply or footer.
         */
        public class ViewHolder {

            CircleImageView commentPersonIcon;
            LatoHeavyTextView commentPersonNameInitials;
            LatoHeavyTextView userNameComment;
            LatoHeavyTextView userNameReply;
            LatoRegularTextView replyTimeSpan;
            LatoRegularTextView commentText;
            LatoRegularTextView replyText;
            LatoRegularTextView commentTimeSpan;
            LatoRegularTextView ReplyButtonComment;
            ImageView notificationIcon;
            LatoHeavyTextView replyPersonNameInitials;
            CircleImageView replyPersonIcon;
            LatoRegularTextView numberOfRepliesText;
            RelativeLayout writeReply;
            CircleImageView writeReplyIcon;
            LatoHeavyTextView userInitials;
            LinearLayout mainComment;
            LinearLayout mainReply;
        }


    }


    /**
     * True only when the reply's parent is a loaded top-level comment written by the current user,
     * the reply comes from another user, and the server marked it unread.
     */
    boolean checkIfReplyIsUnread(CommentsResponse commentsResponse) {
        Log.i(TAG, "reply parent id" + commentsResponse.getParentId());
        Log.i(TAG, "reply id " + commentsResponse.getId());
        Log.i(TAG, "reply is unread " + commentsResponse.getIsUnread());
        CommentsResponse parentCommentResponse = getParentObject(commentsResponse.getParentId());
        if (parentCommentResponse != null && parentCommentResponse.getUserInfo() != null
                && parentCommentResponse.getUserInfo().getId() == Utilities.getUserId(this)
                && commentsResponse.getUserInfo() != null
                && commentsResponse.getUserInfo().getId() != Utilities.getUserId(this)) {
            if (commentsResponse.getIsUnread()) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }


    }

    /**
     * Tells the server the reply was read. If the activity is still open, it updates the header
     * badges from whether unread replies remain, and tells the article list to refresh when none
     * do. It then clears the flag on the reply inside the article data and marks the row read
     * after 3000 ms.
     */
    void markReplyRead(CommentsResponse commentsResponse, final int position) {
        final AccessTokenParam accessTokenParam = new AccessTokenParam(Utilities.getAuthToken(this));
        ApiFactory.getInstance().markReplyRead(accessTokenParam, String.valueOf(commentsResponse.getId()), new Callback<MarkCommentReadResponse>() {
            @Override
            public void success(MarkCommentReadResponse markCommentReadResponse, Response response) {
                // Skips all view and data updates when the answer arrives while the activity is
                // finishing.
                if (!isFinishing()) {
                    if (markCommentReadResponse != null) {
                        if (markCommentReadResponse.getHasUnreadReply()) {
                            notificationIcon.setVisibility(View.VISIBLE);
                            notificationIconFloating.setVisibility(View.VISIBLE);

                        } else {
                            EventBus.getDefault().post(new UpdateArticlesList());

                            notificationIcon.setVisibility(View.GONE);
                            notificationIconFloating.setVisibility(View.GONE);
                        }
                    }
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.setReplyRead(position);
                        }
                    }, 3000);
                    List<CommentsResponse> comments = article.getComments();
                    for (int i = 0; i < comments.size(); i++) {
                        // Looks for the reply under its parent so the flag is cleared on the
                        // object the next rebuild will use.
                        if (commentsResponse.getParentId() == comments.get(i).getId()) {
                            CommentsResponse commentsResponse1 = comments.get(i);
                            if (commentsResponse1.getReplies() != null) {
                                List<CommentsResponse> replies = commentsResponse1.getReplies();
                                for (int j = 0; j < replies.size(); j++) {
                                    if (commentsResponse.getId() == replies.get(j).getId()) {
                                        commentsResponse.setUnread(false);
                                        replies.set(j, commentsResponse);
                                        break;
                                    }
                                }
                            }
                            comments.set(i, commentsResponse1);
                            break;
                        }

                    }
                    article.setComments(comments);

                }
            }

            // A failed mark is ignored; the reply stays unread and will be sent again the next
            // time its row is bound.
            @Override
            public void failure(RetrofitError retrofitError) {

            }
        });
    }

    /**
     * Searches only the top-level comments and returns null when the parent is not loaded.
     */
    CommentsResponse getParentObject(int id) {
        for (int i = 0; i < commentsList.size(); i++) {
            if (id == commentsList.get(i).getId()) {
                return commentsList.get(i);
            }
        }
        return null;
    }

    /**
     * Focuses the box and asks for the keyboard. The reply target is stored 500 ms later, so a
     * keyboard-closed layout pass during that delay resets the previous value, not this one.
     * Passing -1, as the edit menus do, makes the next post a top-level comment unless edit mode
     * is set.
     */
    void showKeyboardForReply(final int commentId) {
        commentEditText.setFocusableInTouchMode(true);
        commentEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentEditText, InputMethodManager.SHOW_IMPLICIT);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentIdToReply = commentId;
            }
        }, 500);
    }

    /**
     * Menu for another user's comment, with indices 0 Reply, 1 Copy and anything else Report.
     * Replying waits 300 ms after the dialog closes before focusing the box and scrolling to the
     * comment.
     */
    private void showOtherUserCommentOptions(final int commentId, final String comment, final int position) {
        CharSequence colors[] = new CharSequence[]{"Reply", "Copy", "Report Comment"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setItems(colors, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    Log.i(TAG, "goin to show keyboard");
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showKeyboardForReply(commentId);
                            allCommentsList.setSelection(position + 1);
                        }
                    }, 300);
                } else if (which == 1) {
                    // Copies the comment text as plain text with an empty label.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("", comment);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(ArticleDetailActivity.this, "Copied text into clipboard!", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    showFlagInappropriateDialog(commentId);
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Menu for another user's reply, with indices 0 Copy and anything else Report.
     */
    private void showOtherUserReplyOptions(final int commentId, final String comment) {
        CharSequence colors[] = new CharSequence[]{"Copy", "Report Comment"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setItems(colors, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("", comment);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(ArticleDetailActivity.this, "Copied text into clipboard!", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    showFlagInappropriateDialog(commentId);
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Maps the chosen entry to the reason string sent to the server: 0 inappropriate, 1 offensive,
     * anything else spam.
     */
    private void showFlagInappropriateDialog(final int commentId) {
        CharSequence colors[] = new CharSequence[]{"Inappropriate", "Offensive", "Spam"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.report_a_comment);
        builder.setTitle("");
        builder.setItems(colors, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    markReportedOnServer(commentId, "inappropriate");
                } else if (which == 1) {
                    markReportedOnServer(commentId, "offensive");
                } else {
                    markReportedOnServer(commentId, "spam");
                }

            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Sends the flag with its reason. A refused flag closes the loader silently, and only a
     * network failure shows a toast.
     */
    private void markReportedOnServer(int commentId, String reason) {
        progressBar.setVisibility(View.VISIBLE);
        FlagCommentParam flagCommentParam = new FlagCommentParam(reason);
        ApiFactory.getInstance().flagComment(String.valueOf(commentId), flagCommentParam, new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult forgetPasswordResult, Response response) {
                progressBar.setVisibility(View.GONE);
                if (forgetPasswordResult != null && forgetPasswordResult.getSuccess()) {
                    showDeletedReportedDialog("Reported");
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ArticleDetailActivity.this, "Something went wrong! Try again later", Toast
                        .LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Menu for the user's own comment, with indices 0 Reply, 1 Edit, 2 Copy and anything else
     * Delete (after confirmation).
     */
    private void showCommentDeleteOptionsDialog(final CommentsResponse listItem, final String comment, final int position) {
        CharSequence colors[] = new CharSequence[]{"Reply", "Edit", "Copy",  "Delete"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setItems(colors, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    Log.i(TAG, "goin to show keyboard");
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showKeyboardForReply(listItem.getId());
                            allCommentsList.setSelection(position + 1);
                        }
                    }, 300);
                } else if (which == 1) {
                    // Edit mode: the text is loaded with the cursor at its end, the object is
                    // remembered, and the button is relabelled. postComment will then call
                    // editComment.
                    commentEditText.setText("" + comment);
                    editingComment = comment;
                    editComment = listItem;
                    postBtn.setText(R.string.save_settings);
                    commentEditText.setSelection(comment.length(), comment.length());
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showKeyboardForReply(-1);
                            allCommentsList.setSelection(position + 1);
                        }
                    }, 300);
                } else if (which == 2) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("", comment);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(ArticleDetailActivity.this, "Copied text into clipboard!", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    deleteComment(listItem.getId(), false, position);
                }

            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows a short status message ("Posted", "Deleted", "Reported", "Name Added") that closes
     * itself after 1500 ms.
     */
    void showDeletedReportedDialog(String text) {
        final Dialog dialog = new Dialog((this));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.deleted_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        LatoRegularTextView textView = (LatoRegularTextView) dialog.findViewById(R.id.text);
        textView.setText(text);
        dialog.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1500);
    }

    /**
     * Menu for the user's own reply, with indices 0 Edit, 1 Copy and anything else Delete (after
     * confirmation).
     */
    private void showReplyOptionsDialog(final CommentsResponse commentsResponse, final String comment, final int position) {
        CharSequence colors[] = new CharSequence[]{"Edit", "Copy",  "Delete"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setItems(colors, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    commentEditText.setText("" + comment);
                    editingComment = comment;
                    editComment = commentsResponse;
                    postBtn.setText(R.string.save_settings);
                    commentEditText.setSelection(comment.length(), comment.length());
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showKeyboardForReply(-1);
                            allCommentsList.setSelection(position + 1);
                        }
                    }, 300);
                } else if (which == 1) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("", comment);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(ArticleDetailActivity.this, "Copied text into clipboard!", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    deleteComment(commentsResponse.getId(), true, position);
                }


            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Asks for confirmation. Only "yes" calls deleteCommentFromServer, and "no" just closes the
     * dialog.
     */
    void deleteComment(final int id, final boolean isReply, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete Comment")
                .setMessage(R.string.delete_comment_confirmation)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteCommentFromServer(id, isReply, position);
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Removes the first item with this id, checking each top-level comment before that comment's
     * replies. An id that matches nothing leaves the list unchanged.
     */
    private void removeCommentFromArticle(int id) {
        List<CommentsResponse> comments = article.getComments();
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).getId() == id) {
                comments.remove(i);
                break;
            }
            List<CommentsResponse> replies = comments.get(i).getReplies();
            if (replies != null) {
                for (int j = 0; j < replies.size(); j++) {
                    if (replies.get(j).getId() == id) {
                        replies.remove(j);
                        break;
                    }
                }
            }
        }
        article.setComments(comments);
    }

    /**
     * On success, the comment is removed from the article and the list is rebuilt. The base
     * comment count drops only for top-level comments.
     */
    private void deleteCommentFromServer(int id, final boolean isReply, final int position) {
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().deleteComment(String.valueOf(id), new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult forgetPasswordResult, Response response) {
                progressBar.setVisibility(View.GONE);
                if (forgetPasswordResult != null && forgetPasswordResult.getSuccess()) {
                    showDeletedReportedDialog("Deleted");
                    if (!isReply) {
                        // Only top-level deletions change the base count, because replies are not
                        // part of it.
                        article.setBaseCommentCount(article.getBaseCommentCount() - 1);
                        commentsNumber.setText("" + article.getBaseCommentCount());
                        commentsNumberFloating.setText("" + article.getBaseCommentCount());
                    }
                    removeCommentFromArticle(id);
                    mAdapter.deleteAllData();
                    showNewList();
                } else {
                    Toast.makeText(ArticleDetailActivity.this, "Something went wrong! Try again later", Toast
                            .LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ArticleDetailActivity.this, "Something went wrong! Try again later", Toast
                        .LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Row 1 is the first row after the header, so this jumps to the top of the comments.
     */
    @OnClick(R.id.commentImg)
    void showListFirstPosition() {
        allCommentsList.setSelection(1);
        if (commentsList.size() > 0) {
            allCommentsList.setSelection(1);
        }
    }

    @OnClick(R.id.commentsNumber)
    void commentNumberClicked() {
        showListFirstPosition();
    }

    /**
     * Shares the article URL as plain text through the system share sheet and logs a "Share"
     * event. It does nothing when the article has no URL.
     */
    @OnClick(R.id.shareBtn)
    void shareUrl() {
        if (article.getUrl() != null) {
            String articleIdText = "_" + article.getId();
            String articleTitle = "_" + titleWithNoSpacesAndLimit;
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            mFirebaseAnalytics.logEvent("Explore_" + articleIdText + articleTitle + "_Share", null);
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, article.getUrl());
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }
    }

    /**
     * Floating like icon; it behaves the same as the header's like button.
     */
    @OnClick(R.id.likeImg)
    void likeArticle() {
        likeUnlikeArticle(article.getHasUserLiked());
    }

    /**
     * Logs a "Cancel" event, then finishes with the shared element transition after 200 ms.
     */
    @OnClick(R.id.arrowImage)
    void back() {
        if (article != null) {
            String articleIdText = "_" + article.getId();
            String articleTitle = "_" + titleWithNoSpacesAndLimit;
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            mFirebaseAnalytics.logEvent("Explore_" + articleIdText + articleTitle + "_Cancel", null);
        }
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                supportFinishAfterTransition();
            }
        }, 200);
    }

    /**
     * Estimates the list's absolute scroll offset in pixels from how far the top visible row
     * moved. The estimate is needed because ListView exposes no total offset. Subclasses receive
     * it through onScrollPositionChanged.
     */
    public abstract class OnScrollPositionChangedListener implements AbsListView.OnScrollListener {

        /**
         * Top edge of the previous top row, the running offset estimate, the previous top row's
         * height, and the previous first visible index.
         */
        int prevViewPos;
        int pos;
        int prevViewHeight;
        int prevIndex;


        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // not used here
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            View v;
            try {
                v = view.getChildAt(0);
                int viewPos = v.getTop();

                // Adds the movement of the top row. When the first visible index changes, it
                // corrects by a whole row height. Example: the old top row, 400 tall, was at -390
                // and the new one is at -10. The difference -380 plus 400 gives +20.
                int viewdiff = prevViewPos - viewPos;
                int listViewHeight = v.getHeight();
                pos += viewdiff;
                if (firstVisibleItem > this.prevIndex)
                    pos += prevViewHeight;
                else if (firstVisibleItem < this.prevIndex)
                    pos -= listViewHeight;

                prevIndex = firstVisibleItem;
                prevViewPos = viewPos;
                prevViewHeight = listViewHeight;
            } catch (Exception ex) {
                ex.printStackTrace();

            } finally {
                onScrollPositionChanged(pos);
            }
        }

        public abstract void onScrollPositionChanged(int position);
    }
}
