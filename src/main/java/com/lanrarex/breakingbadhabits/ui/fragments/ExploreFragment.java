/*
 * Runs an Explore screen with three parts: a paged article list loaded LIMIT items at a time, two
 * horizontal rows of categories split by their integration flag, and toolbar icons that show
 * whether the user has liked or commented on anything. A swipe, either article EventBus event, a
 * successful subscribe or unsubscribe, and onFragmentVisible all reload the same way: they reset
 * offset to 0 and call getArticles(true) and getArticleCategories. getArticles fills the shared
 * articles list, advances offset and hands off to setListView, which rebuilds the adapter and
 * wires the load-more footer and row clicks. Every network callback checks isAdded before touching
 * views, because replies can arrive after the fragment has left its activity. Sharing stores
 * sharedArticle, starts a send intent with SHARE_REQ_CODE, and onActivityResult then reports the
 * share through notifyShared.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.ExploreListView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.RoundedImageView;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.adapter.CustomRecyclerViewArticleAdapter;
import com.lanrarex.breakingbadhabits.adapter.CustomRecyclerViewIntegrationsAdapter;
import com.lanrarex.breakingbadhabits.adapter.DividerItemDecoration;
import com.lanrarex.breakingbadhabits.adapter.SimpleTransparentDividerItemDecoration;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordResult;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.AccessTokenParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.NotifySharedParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.Shared;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.SharingResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Volts;
import com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2.Articles;
import com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2.ArticlesCategory;
import com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2.ArticlesMeInfo;
import com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2.ArticlesResponse;
import com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2.LikedCommentedResponse;
import com.lanrarex.breakingbadhabits.lazyloadinglib.ImageLoader;
import com.lanrarex.breakingbadhabits.model.event.BatteryLifeChangedEvent;
import com.lanrarex.breakingbadhabits.model.event.SubscribeArticle;
import com.lanrarex.breakingbadhabits.model.event.UpdateArticlesList;
import com.lanrarex.breakingbadhabits.ui.ArticleDetailActivity;
import com.lanrarex.breakingbadhabits.ui.ArticlesListActivity;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnBoardingPurposeFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ExploreFragment extends ChildStackFragment implements IFragment {
    /**
     * Log tag for every Log call here, including the static notifyShared callback, which cannot
     * reach an instance.
     */
    public static final String TAG = "explore";

    /**
     * Set to true in onResume and false in onPause, so any code can read whether this screen is in
     * the foreground without holding a reference to the fragment.
     */
    public static boolean isExploreShown = false;

    @BindView(R.id.noDataImg)
    ImageView noDataImg;

    @BindView(R.id.noDataText)
    LatoRegularTextView noDataText;

    @BindView(R.id.noDataLayout)
    RelativeLayout noDatalayout;

    @BindView(R.id.exploreScrollBar)
    ScrollView exploreScrollBar;

    @BindView(R.id.myLikedNumber)
    LatoRegularTextView myLikedNumber;

    @BindView(R.id.myCommentedNumnber)
    LatoRegularTextView myCommentedNumnber;

    @BindView(R.id.articleCategoryLayout)
    LinearLayout articleCategoryLayout;

    @BindView(R.id.integrationsLayout)
    LinearLayout integrationsLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.myLikedImg)
    ImageView myLikedImg;

    @BindView(R.id.myCommentedImg)
    ImageView myCommentedImg;

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;

    /**
     * Last article whose share button was tapped. Each tap overwrites it, and onActivityResult
     * reads it to report which article was shared.
     */
    public Articles sharedArticle;


    /**
     * A new integrations adapter is created every time categories arrive, so this always refers to
     * the most recent one.
     */
    private RecyclerView.Adapter mAdapterIntegration;
    private RecyclerView.LayoutManager mLayoutManager;

    @BindView(R.id.appIntegrationCardView)
    RecyclerView mRecyclerViewIntegration;

    /**
     * Same as mAdapterIntegration, but for the non-integration category row.
     */
    private RecyclerView.Adapter mAdapterArticle;
    private RecyclerView.LayoutManager mLayoutManagerArticle;

    @BindView(R.id.articleCardView)
    RecyclerView mRecyclerViewArticle;

    /**
     * Starts at 75, but onCreateView replaces it with 50dp converted to pixels. setScrollTopView
     * uses it as a threshold and scrollToTop uses it as a scroll target.
     */
    float px = 75;
    /**
     * Filled by getCommentLikesCount. Only the sign matters: a value above zero selects the filled
     * toolbar icon and zero selects the outline one.
     */
    int commentedArticlesCount = 0;
    int likedArticleCOunt = 0;


    @BindView(R.id.articleList)
    ExploreListView articleList;

    ExploreAdapter adapter;

    /**
     * Both lists are rebuilt from one server reply. Categories with getIsIntegration true go to
     * integrationCategories and all others go here.
     */
    List<ArticlesCategory> articlesCategories = new ArrayList<>();
    List<ArticlesCategory> integrationCategories = new ArrayList<>();
    /**
     * The backing list shared with ExploreAdapter. Clearing or appending here changes what the
     * list shows once the adapter is notified or replaced.
     */
    List<Articles> articles = new ArrayList<>();

    /**
     * Start index of the next page. A full reload resets it to 0, and each successful page adds
     * LIMIT to it, so it is 15 after three pages.
     */
    int offset = 0;
    /**
     * Number of getAllArticles calls still waiting for a reply. It goes up before each call and
     * down in both callbacks, which lets the load-more button tell whether a page is already on
     * its way.
     */
    int pendingArticleRequests = 0;
    /**
     * Page size sent with every article request.
     */
    public static final int LIMIT = 5;

    /**
     * Request code for the share intent, matched again in onActivityResult.
     */
    public static final int SHARE_REQ_CODE = 3324;

    /**
     * A single decoration instance added to both recycler views, after each one's transparent
     * spacing decoration.
     */
    RecyclerView.ItemDecoration itemDecoration;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.explore_fragment, container, false);
        // Binds the @BindView fields. Every view access below depends on this running first.
        ButterKnife.bind(this, view);



        // Unregistering happens in onDestroy, not when the view is destroyed, so onCreateView can
        // run again while this instance is still registered. EventBus rejects registering the same
        // subscriber twice, so the check avoids that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        itemDecoration = new DividerItemDecoration(getActivity(), 0);

        // Converts 50dp to pixels for the current screen. At density 3.0 this gives 150.
        px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

        //init list footer for list view
        listFooterView = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.question_list_footer, null);
        // The footer is added before any adapter is set, because older platform versions only
        // accept footers added before setAdapter.
        articleList.addFooterView(listFooterView);
        // First page load. false is enough here because the list is still empty.
        getArticles(false);
        getArticleCategories();


        // The horizontal rows do not change size with their content, which lets RecyclerView skip
        // some layout passes.
        mRecyclerViewIntegration.setHasFixedSize(true);
        mRecyclerViewArticle.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mLayoutManagerArticle = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewIntegration.setLayoutManager(mLayoutManager);
        mRecyclerViewArticle.setLayoutManager(mLayoutManagerArticle);


        // Pull-to-refresh repeats the full reload and also refreshes the liked and commented
        // icons.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // offset is reset before the request because getArticles reads it when the call is
                // built.
                offset = 0;
                // true means the old list is cleared only when the new first page arrives, so the
                // current rows stay visible until the reply comes.
                getArticles(true);
                getArticleCategories();
                getCommentLikesCount();
            }
        });


        // The counts fetched here are stored. setToolbar applies them again in onResume, after it
        // has inflated the menu.
        getCommentLikesCount();

        setScrollTopView();
        return view;
    }


    /**
     * Fetches the user's liked and commented article counts, stores them, and swaps the toolbar
     * icons. Menu item 0 gets the liked icons and item 1 the commented icons, so menu_new_explore
     * must keep that order.
     */
    void getCommentLikesCount() {
        if(!isAdded())
            return;
        ApiFactory.getInstance().getLikedCommentedArticles(new Callback<LikedCommentedResponse>() {
            @Override
            public void success(LikedCommentedResponse likedCommentedResponse, Response response) {
                // The reply can arrive after the fragment has detached. From then on getActivity
                // is null and no view may be touched.
                if(!isAdded())
                    return;
                if(likedCommentedResponse!=null && likedCommentedResponse.getArticles()!=null) {
                    ArticlesMeInfo articlesMeInfo = likedCommentedResponse.getArticles();
                    commentedArticlesCount = articlesMeInfo.getCommented();
                    likedArticleCOunt = articlesMeInfo.getLiked();
                    if(toolbar!=null) {

                        if (likedArticleCOunt > 0)
                            toolbar.getMenu().getItem(0).setIcon(getActivity().getResources().getDrawable(R.drawable.big_liked_icon));
                        else
                            toolbar.getMenu().getItem(0).setIcon(getActivity().getResources().getDrawable(R.drawable.big_like_icon));
                        if (commentedArticlesCount > 0)
                            toolbar.getMenu().getItem(1).setIcon(getActivity().getResources().getDrawable(R.drawable.big_commented_icon));
                        else
                            toolbar.getMenu().getItem(1).setIcon(getActivity().getResources().getDrawable(R.drawable.big_comment_icon));
                    }
                }
            }

            // On failure the earlier counts and icons stay as they were.
            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Uses EventBus's default posting thread mode, so this runs on whichever thread posts the
     * event. The reload it starts changes views, so the event must be posted on the main thread.
     */
    @Subscribe
    public void onSubscribedUnsubscribed(SubscribeArticle article) {
        Log.i(TAG, "in event bus subscribed");
        offset = 0;
        getArticles(true);
        getArticleCategories();
    }

    @Subscribe
    public void onArticleListUpdated(UpdateArticlesList articlesList) {
        Log.i(TAG, "in article list updated");
        offset = 0;
        getArticles(true);
        getArticleCategories();
        getCommentLikesCount();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatteryLifeChangedEvent(BatteryLifeChangedEvent event) {
        if (!isAdded())
            return;

    }

    /**
     * Shows the progress bar, then fetches every category in one call and splits the reply into
     * the two horizontal rows.
     */
    private void getArticleCategories() {

        if(!isAdded())
            return;


        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);

        ApiFactory.getInstance().getAllArticlesCategories(new Callback<List<ArticlesCategory>>() {
            @Override
            public void success(List<ArticlesCategory> articlesCategories, Response response) {

                if (!isAdded())
                    return;

                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);

                if (articlesCategories != null) {
                    articleCategoryLayout.setVisibility(View.VISIBLE);
                    integrationsLayout.setVisibility(View.VISIBLE);
                    integrationCategories.clear();
                    // ExploreFragment.this is needed because the callback parameter has the same
                    // name as the field and hides it.
                    ExploreFragment.this.articlesCategories.clear();
                    for (int i = 0; i < articlesCategories.size(); i++) {

                        // For a reply [A integration, B, C integration], integrationCategories
                        // becomes [A, C] and articlesCategories becomes [B], each keeping server
                        // order.
                        if (articlesCategories.get(i).getIsIntegration()) {
                            Log.i(TAG, "is subsceribed "+articlesCategories.get(i).getIsSubscribed());
                            integrationCategories.add(articlesCategories.get(i));
                        } else {
                            ExploreFragment.this.articlesCategories.add(articlesCategories.get(i));
                        }
                    }
                    // Both rows get new adapters even if the data has not changed.
                    showArticleCategories(ExploreFragment.this.articlesCategories);
                    showIntegrationCategories(integrationCategories);
                } else {
                    articleCategoryLayout.setVisibility(View.GONE);
                    integrationsLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {

                if (!isAdded())
                    return;

                progressBar.setVisibility(View.GONE);
                // A failure hides only the category rows. The article list is handled separately
                // by getArticles.
                articleCategoryLayout.setVisibility(View.GONE);
                integrationsLayout.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Builds a new adapter over the given list and sets the click handling. The list passed in is
     * the integrationCategories field itself, so click positions always index its latest contents.
     */
    void showIntegrationCategories(final List<ArticlesCategory> integrationCategories) {

        if(!isAdded())
            return;

        mAdapterIntegration = new CustomRecyclerViewIntegrationsAdapter(integrationCategories, getActivity());
        mRecyclerViewIntegration.setAdapter(mAdapterIntegration);
        // Decorations stay attached across calls, so they are added only once. Adding them on
        // every refresh would stack the spacing.
        if (mRecyclerViewIntegration.getItemDecorationCount() == 0) {
            mRecyclerViewIntegration.addItemDecoration(new SimpleTransparentDividerItemDecoration(getResources()));
            mRecyclerViewIntegration.addItemDecoration(itemDecoration);
        }

        ((CustomRecyclerViewIntegrationsAdapter) mAdapterIntegration).setOnItemClickListener(
                new CustomRecyclerViewIntegrationsAdapter
                        .MyClickListener() {
                    @Override
                    public void onItemClick(int position, View v) {



                        Log.i(TAG, " Clicked on Item " + position);

                        Intent intent = new Intent(getActivity(), ArticlesListActivity.class);
                        intent.putExtra("type", ArticlesListActivity.articleType.HABIT_ARTICLES.ordinal());
                        intent.putExtra("subscribed", integrationCategories.get(position).getIsSubscribed());
                        intent.putExtra("id", integrationCategories.get(position).getId());
                        intent.putExtra("title", integrationCategories.get(position).getName());
                        startActivity(intent);

                    }

                    @Override
                    public void onSubscribeClick(int position) {
                        Log.i(TAG, "integration subscribe btn clicked of position " + position);
                        if(integrationCategories.get(position).getIsSubscribed())
                            unSubscribeArticle(integrationCategories.get(position).getId());
                        else
                            subscribeArticle(integrationCategories.get(position).getId());
                    }
                }
        );

    }

    /**
     * Same structure as showIntegrationCategories, for the non-integration category row.
     */
    void showArticleCategories(final List<ArticlesCategory> articlesCategories) {

        if(!isAdded())
            return;

        mAdapterArticle = new CustomRecyclerViewArticleAdapter(articlesCategories, getActivity());
        mRecyclerViewArticle.setAdapter(mAdapterArticle);
        if (mRecyclerViewArticle.getItemDecorationCount() == 0) {
            mRecyclerViewArticle.addItemDecoration(new SimpleTransparentDividerItemDecoration(getResources()));
            mRecyclerViewArticle.addItemDecoration(itemDecoration);
        }

        ((CustomRecyclerViewArticleAdapter) mAdapterArticle).setOnItemClickListener(
                new CustomRecyclerViewArticleAdapter
                        .MyClickListener() {
                    @Override
                    public void onItemClick(int position, View v) {

                        Log.i(TAG, " Clicked on Item " + position);


                        Intent intent = new Intent(getActivity(), ArticlesListActivity.class);
                        intent.putExtra("type", ArticlesListActivity.articleType.HABIT_ARTICLES.ordinal());
                        intent.putExtra("subscribed", articlesCategories.get(position).getIsSubscribed());
                        intent.putExtra("id", articlesCategories.get(position).getId());
                        intent.putExtra("title", articlesCategories.get(position).getName());
                        startActivity(intent);

                    }

                    @Override
                    public void onSubscribeClick(int position) {
                        Log.i(TAG, "subscribe btn clicked of position " + position);

                        if(articlesCategories.get(position).getIsSubscribed())
                            unSubscribeArticle(articlesCategories.get(position).getId());
                        else
                            subscribeArticle(articlesCategories.get(position).getId());
                    }
                }
        );

    }

    /**
     * Requests LIMIT articles starting at offset. removePreviousArticles decides whether the reply
     * replaces the list or is appended to it. Because clearing happens only on success, a failed
     * refresh never empties the list.
     */
    private void getArticles(final boolean removePreviousArticles) {

        if(!isAdded())
            return;


        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);

        // The count goes up before the call so that a tap on load more while this request runs is
        // ignored.
        pendingArticleRequests++;
        ApiFactory.getInstance().getAllArticles(LIMIT, offset, new Callback<ArticlesResponse>() {
            @Override
            public void success(ArticlesResponse articlesResponse, Response response) {
                // The count goes down before the isAdded check, so it stays balanced even when the
                // reply arrives after the fragment has detached.
                pendingArticleRequests--;

                if(!isAdded())
                    return;

                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);

                // Stops the pull-to-refresh spinner no matter what started this request.
                swipeContainer.setRefreshing(false);

                if (articlesResponse != null && articlesResponse.getArticles() != null) {
                    noDatalayout.setVisibility(View.GONE);
                    articleList.setVisibility(View.VISIBLE);
                    // The adapter is told about the clear before the new page is appended, so it
                    // never holds positions that no longer exist.
                    if (removePreviousArticles) {
                        articles.clear();
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                    for (int i = 0; i < articlesResponse.getArticles().size(); i++) {
                        articles.add(articlesResponse.getArticles().get(i));
                    }

                    // The footer is removed once the loaded count reaches the server's total. With
                    // a total of 12, pages of 5, 5 and 2 bring the count to 12 on the third reply.
                    if (articles.size() >= articlesResponse.getInfo().getTotal()) {
                        articleList.removeFooterView(listFooterView);
                    }
                    // offset grows by LIMIT, not by the number of items returned. Three pages give
                    // offset 15 even when the last page held only 2 items.
                    offset += LIMIT;
                    // getAhead is the server's count of articles still left to load. setListView
                    // shows it on the load-more label.
                    setListView(articlesResponse.getInfo().getAhead());

                } else {
                    // A reply without articles is shown the same way as a network failure.
                    setNoDataLayout(R.drawable.massive_no_connection, getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                pendingArticleRequests--;

                if(!isAdded())
                    return;

                swipeContainer.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                setNoDataLayout(R.drawable.massive_no_connection, getString(R.string.something_went_wrong));

            }
        });

    }

    /**
     * Shows the no-data panel in place of the list. When there is no working connection, it
     * replaces the given icon and message with the need-a-connection ones, whatever the caller
     * asked for.
     */
    private void setNoDataLayout(int icon, String msg) {

        if(!isAdded())
            return;


        if(!Utilities.checkInternetConnectionWorkingOrNot(getActivity())) {
            icon = R.drawable.massive_no_connection;
            msg = getString(R.string.need_a_connection_for_explore);

        }

        noDatalayout.setVisibility(View.VISIBLE);
        articleList.setVisibility(View.GONE);
        noDataImg.setBackgroundResource(icon);
        noDataText.setText(msg);


    }


    /**
     * Looked up in listFooterView again on every setListView call.
     */
    RelativeLayout loadMore;
    /**
     * Inflated once in onCreateView. It is then removed and added back as the list grows, empties
     * or reaches the server's total.
     */
    RelativeLayout listFooterView;

    /**
     * Replaces the adapter over the shared articles list after each page, then fixes up the
     * footer, the load-more label, the list height and row clicks. A new adapter is created every
     * time, even when only one page was appended.
     */
    void setListView(int ahead) {

        adapter = new ExploreAdapter(getActivity(), R.layout.explore_list_item, articles);

        articleList.setAdapter(adapter);

        // If the footer was removed because all articles were loaded, it is added back here
        // whenever the list is not empty. The ahead check below then hides its load-more part.
        if (articleList.getFooterViewsCount() == 0) {
            if (articles.size() > 0) {
                articleList.addFooterView(listFooterView);
            }
        } else {
            // An empty list with a footer means the user follows no categories, so the footer is
            // dropped and a subscribe prompt is shown instead.
            if(articles.size()==0){
                Log.i(TAG, "going to remove footer view ");
                articleList.removeFooterView(listFooterView);
                setNoDataLayout(R.drawable.massive_comment, getString(R.string.subscribe_to_articles));
            }

        }
        loadMore = (RelativeLayout) listFooterView.findViewById(R.id.load_more);
        LatoRegularTextView tv = (LatoRegularTextView) listFooterView.findViewById(R.id.loadMoreText);

        // With ahead equal to 7, the label reads as the load-more string followed by " (7)".
        if (ahead > 0) {
            loadMore.setVisibility(View.VISIBLE);
            tv.setText(getString(R.string.load_more_string) + " (" + ahead + ")");
        } else {
            //indicates no more data
            loadMore.setVisibility(View.GONE);
        }

        // A new listener replaces the previous one each time the list is rebuilt.
        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While an article request is running, taps are ignored. This stops a second
                // request at the same offset, which would append the same page twice.
                if (pendingArticleRequests == 0)
                    getArticles(false);
            }
        });
        // Sets the list's height to the total of its rows, so it shows every row at once instead
        // of scrolling inside itself.
        setListViewHeightBasedOnItems(articleList);

        // position indexes articles directly. The article is sent as a Serializable extra under
        // "article_extra". From Lollipop on, the tapped row is used as a shared element named
        // "profile".
        articleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Log.i(TAG, "list item clicked pos is "+position);
                Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("article_extra",articles.get(position));
                intent.putExtras(mBundle);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation(getActivity(), articleList.getChildAt(position),
                                    "profile");
                    startActivity(intent, options.toBundle());
                } else {
                    startActivity(intent);
                }

                // The local unread flag is cleared and the list redrawn right away, so the row
                // updates without waiting for a server reload.
                if(articles.get(position).getUnread()){
                    articles.get(position).setUnread(false);
                    adapter.notifyDataSetChanged();
                }
            }
        });




    }

    void setScrollTopView() {
        exploreScrollBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    Log.i(TAG, "scroll ended");
                    int height = exploreScrollBar.getScrollY();
                    Log.i(TAG, "height "+ height);
                    if (height < px){

                        exploreScrollBar.setOnTouchListener(null);
                        if (height < 37) {
                            AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);

                        } else {
                            AnimationUtils.loadAnimation(getActivity(), R.anim.slide_bottom);

                        }
                        exploreScrollBar.setOnTouchListener(this);
                    }
                }
                // Returning false leaves the touch event to the ScrollView, so normal scrolling
                // continues.
                return false;
            }
        });

    }


    /**
     * Animates the scroll view to the top when scrollTop is true, or else to px pixels down (150
     * at density 3.0), over 250 ms. The horizontal scroll is animated back to 0 at the same time.
     */
    public void scrollToTop(boolean scrollTop) {
        int y = 0;
        if (!scrollTop)
            y = (int) px;
        // ObjectAnimator drives the view's setScrollX and setScrollY through these property names.
        ObjectAnimator scrollXAnimator = ObjectAnimator.ofInt(exploreScrollBar, "scrollX", 0);
        ObjectAnimator scrollYAnimator = ObjectAnimator.ofInt(exploreScrollBar, "scrollY", y);
        AnimatorSet scrollAnimation = new AnimatorSet();
        scrollAnimation.setDuration(250);
        scrollAnimation.playTogether(scrollXAnimator, scrollYAnimator);
        scrollAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        scrollAnimation.start();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds the toolbar on every resume, because other screens may have shown the shared
        // activity in between.
        setToolbar();
        isExploreShown = true;

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.logEvent("Explore", null);

        // Sends true on resume and false on pause, until the explore layout is dismissed for good.
        // This tells the receiver to show its course UI only while this screen is visible.
        if(!Utilities.getIsExploreLayoutDismissedForver(getActivity())) {
            Intent i = new Intent("show_course_broadcast");
            i.putExtra("show_course_boolean", true);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isExploreShown = false;

        // Pairs with the broadcast in onResume, so the course UI is hidden again when this screen
        // goes to the background.
        if(!Utilities.getIsExploreLayoutDismissedForver(getActivity())) {
            Intent i = new Intent("show_course_broadcast");
            i.putExtra("show_course_boolean", false);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
        }

    }

    /**
     * Sets the title and menu, plus a back arrow that pops this fragment when getDepth reports
     * more than one level.
     */
    private void setToolbar() {

        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle(R.string.explore_string);
        final int depth = getDepth();
        if (depth > 1) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop();
                }
            });
        }

        // The menu is cleared before inflating, so repeated onResume calls do not duplicate its
        // items.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_new_explore);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();


                // Both actions open ArticlesListActivity filtered by type. The method returns true
                // for any item, so every click counts as handled.
                switch (id) {
                    case R.id.action_commented:
                        Intent intent = new Intent(getActivity(), ArticlesListActivity.class);
                        intent.putExtra("type", ArticlesListActivity.articleType.COMMENTED_ARTICLES.ordinal());
                        intent.putExtra("title", "Commented");
                        startActivity(intent);
                        break;
                    case R.id.action_liked:
                        Intent i = new Intent(getActivity(), ArticlesListActivity.class);
                        i.putExtra("type", ArticlesListActivity.articleType.LIKED_ARTICLES.ordinal());
                        i.putExtra("title", "Liked");
                        startActivity(i);
                        break;
                }

                return true;
            }
        });

        // Inflating the menu again resets its icons, so the stored counts are applied once more
        // here.
        if (likedArticleCOunt > 0)
            toolbar.getMenu().getItem(0).setIcon(getActivity().getResources().getDrawable(R.drawable.big_liked_icon));
        else
            toolbar.getMenu().getItem(0).setIcon(getActivity().getResources().getDrawable(R.drawable.big_like_icon));

        if (commentedArticlesCount > 0)
            toolbar.getMenu().getItem(1).setIcon(getActivity().getResources().getDrawable(R.drawable.big_commented_icon));
        else
            toolbar.getMenu().getItem(1).setIcon(getActivity().getResources().getDrawable(R.drawable.big_comment_icon));


    }

    /**
     * Sums the measured height of every row plus the dividers between them and sets that as the
     * list's height. When the list has a footer, getAdapter returns the wrapping adapter, so the
     * footer is counted and measured like a row.
     */
    public void setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                View item = listAdapter.getView(itemPos, null, listView);
                // Rows are measured at most 300dp wide (600 px at density 2.0) with unlimited
                // height, so each row reports its full natural height. This local px hides the
                // field of the same name.
                float px = 300 * (listView.getResources().getDisplayMetrics().density);
                // Passing null as convertView inflates a fresh row for measuring. For
                // ExploreAdapter this also starts each row's image load.
                item.measure(View.MeasureSpec.makeMeasureSpec((int) px, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight;
            listView.setLayoutParams(params);

            listView.requestLayout();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the conditional register in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFragmentVisible() {
        Log.i(TAG, "on frag visible");
        if (OnBoardingPurposeFragment.subscribedToNewHabit) {
            OnBoardingPurposeFragment.subscribedToNewHabit = false;
            if (!Utilities.getCurrentHabitName(getActivity()).isEmpty()) {
                showSubscribedToCurrentHabitIcon("Your latest habit has been added to your Explore feed");
            }
        }
        offset = 0;
        getArticles(true);
        getArticleCategories();
        getCommentLikesCount();
    }


    private void showSubscribedToCurrentHabitIcon(String message) {
        // A cancelable message with an OK button that only closes the dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // set dialog message
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.ok_string, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });


        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Method to subscribe to an article category
     *
     * @param categoryId - category id to be subscribed
     */
    private void subscribeArticle(int categoryId) {

        // The spinner stays up until the reload triggered on success finishes, or until the
        // failure branch hides it.
        progressBar.setVisibility(View.VISIBLE);

        AccessTokenParam accessTokenParam = new AccessTokenParam(Utilities.getAuthToken(getActivity()));

        // The category id is sent as a string path value, together with the user's auth token.
        ApiFactory.getInstance().followArticleCategory(accessTokenParam, String.valueOf(categoryId), new Callback<ForgetPasswordResult>() {

            @Override
            public void success(ForgetPasswordResult s, Response response) {
                // This branch needs no isAdded check of its own, because getArticles,
                // getArticleCategories and showSubscribedDialog each return early when the
                // fragment has detached.
                if (s != null && s.getSuccess()) {
                    offset = 0;
                    getArticles(true);
                    getArticleCategories();
                    showSubscribedDialog("Subscribed!");
                } else if (isAdded()) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Something went wrong! Try again later.", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void failure(RetrofitError error) {

                if(!isAdded())
                    return;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Something went wrong! Try again later.", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Method to unsubscribe from an article category
     *
     * @param articleId - category id to be unsubscribed
     */
    private void unSubscribeArticle(int articleId) {

        // Mirrors subscribeArticle but calls unfollow, with the same reload and error handling.
        progressBar.setVisibility(View.VISIBLE);

        AccessTokenParam accessTokenParam = new AccessTokenParam(Utilities.getAuthToken(getActivity()));

        ApiFactory.getInstance().unfollowArticleCategory(accessTokenParam, String.valueOf(articleId), new Callback<ForgetPasswordResult>() {

            @Override
            public void success(ForgetPasswordResult s, Response response) {
                if (s != null && s.getSuccess()) {
                    offset = 0;
                    getArticles(true);
                    getArticleCategories();
                    showSubscribedDialog("Unsubscribed!");

                } else if (isAdded()) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Something went wrong! Try again later.", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                if(!isAdded())
                    return;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Something went wrong! Try again later.", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Shows an untitled dialog on a transparent window that closes itself after 1500 ms. new
     * Handler() binds to the calling thread's Looper, so this must be called from a thread that
     * has one, such as the main thread.
     */
    public void showSubscribedDialog(String msg) {

        if (!isAdded())
            return;

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.deleted_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        LatoRegularTextView text = (LatoRegularTextView) dialog.findViewById(R.id.text);
        text.setText(msg);

        dialog.show();
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1500);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of the share intent started by a row's share button are handled here.
        if (requestCode == SHARE_REQ_CODE) {
            Log.i(TAG, "in share result : " + requestCode + " result is " + resultCode);
            // sharedArticle is the one most recently set by a row's share button. Share targets
            // seldom answer OK, so any result is reported to the server.
            if (sharedArticle != null) {

                // notifyShared needs a live activity for the auth token and the volts banner.
                if (!isAdded())
                    return;

                notifyShared(getActivity(), sharedArticle.getId(), "Article");


            }

        }

    }

    /**
     * Static so any screen can report a share by passing its own Activity, a content id and a type
     * string. This fragment always sends "Article". When the reply includes volts, a banner with
     * the reason and amount is shown.
     */
    public static void notifyShared(final Activity context,int id,String type) {

        Shared shared = new Shared(type, id, "Unknown");
        NotifySharedParam notifySharedParam = new NotifySharedParam(Utilities.getAuthToken(context), shared);

        ApiFactory.getInstance().notifyShared(notifySharedParam, new Callback<SharingResponse>() {
            @Override
            public void success(SharingResponse sharingResponse, Response response) {
                Log.i(TAG, "success");
                //update volts here
                if (sharingResponse != null && sharingResponse.getVolts() != null) {
                    Volts volts = sharingResponse.getVolts();
                    Utilities.showVoltsBanner(volts.getReason(), volts.getVolts(), context);

                }

            }

            @Override
            public void failure(RetrofitError error) {
                Log.i(TAG, "failed");
                error.printStackTrace();

            }
        });
    }


    /**
     * Bound by ButterKnife to the liked count. Opens the same list as the toolbar's liked action.
     */
    @OnClick(R.id.myLikedNumber)
    void openMyLikedArticles() {
        Intent i = new Intent(getActivity(), ArticlesListActivity.class);
        i.putExtra("type", ArticlesListActivity.articleType.LIKED_ARTICLES.ordinal());
        i.putExtra("title", "Liked");
        startActivity(i);
    }

    /**
     * Opens the same commented list as the toolbar's commented action.
     */
    @OnClick(R.id.myCommentedNumnber)
    void openMyCommentedArticles() {
        Intent intent = new Intent(getActivity(), ArticlesListActivity.class);
        intent.putExtra("type", ArticlesListActivity.articleType.COMMENTED_ARTICLES.ordinal());
        intent.putExtra("title", "Commented");
        startActivity(intent);
    }


    /* *******************************   Explore Adapter ******************************************/

    public class ExploreAdapter extends ArrayAdapter<Articles> {
        /**
         * The same list instance as the fragment's articles field, so appends and clears there
         * show up here after a notify or a rebuild.
         */
        List<Articles> data = null;
        int layoutResourceId;
        Activity mContext;
        View firstElement;
        /**
         * Each adapter creates its own loader, and setListView builds a new adapter for every
         * page.
         */
        public ImageLoader imageLoader;

        public ExploreAdapter(Activity context, int resource, List<Articles> objects) {
            super(context, resource, objects);
            layoutResourceId = resource;
            mContext = context;
            data = objects;
            imageLoader = new ImageLoader(mContext, R.color.black_alpha_70);
            firstElement = null;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            if (rowView == null) {

                rowView = LayoutInflater.from(parent.getContext()).inflate(layoutResourceId, parent, false);
            }

            final LatoRegularTextView name = (LatoRegularTextView) rowView.findViewById(R.id.articleName);
            final LatoRegularTextView articleTitle = (LatoRegularTextView) rowView.findViewById(R.id.articleTitle);
            final LatoRegularTextView articleDate = (LatoRegularTextView) rowView.findViewById(R.id.articleDate);
            final ImageView likeImgView = (ImageView) rowView.findViewById(R.id.likeImg);
            final LatoRegularTextView likeNumberView = (LatoRegularTextView) rowView.findViewById(R.id.likesNumber);
            final ImageView commentImgView = (ImageView) rowView.findViewById(R.id.commentImg);
            final ImageView replyIconView = (ImageView) rowView.findViewById(R.id.notificationIcon);
            final LatoRegularTextView commentNumberView = (LatoRegularTextView) rowView.findViewById(R.id.commentsNumber);
            final ImageView shareBtn = (ImageView) rowView.findViewById(R.id.shareBtn);
            final ImageView newIcon = (ImageView) rowView.findViewById(R.id.article_read);
            final RoundedImageView imageV = (RoundedImageView) rowView.findViewById(R.id.imgMain);
            final RoundedImageView imageVAlpha = (RoundedImageView) rowView.findViewById(R.id.alphaColorView);


            final Articles article = data.get(position);

            // Loads the background image asynchronously into the main image view, only when the
            // row layout has one.
            if (imageV != null)
                imageLoader.DisplayImage(article.getBackgroundUrl(), imageV);

            if(article.getHasUnreadReply())
                replyIconView.setVisibility(View.VISIBLE);
            else
                replyIconView.setVisibility(View.GONE);

            if(!article.getUnread())
                newIcon.setVisibility(View.VISIBLE);
            else
                newIcon.setVisibility(View.GONE);

            if(article.getHasUserCommented()){
                commentImgView.setBackgroundResource(R.drawable.commented_icon);
            }
            else
                commentImgView.setBackgroundResource(R.drawable.comment_icon);

            if(article.getHasUserLiked())
                likeImgView.setBackgroundResource(R.drawable.liked_icon);
            else
                likeImgView.setBackgroundResource(R.drawable.like_icon);

            // Appending to "" turns the number into text. A plain int passed to setText would be
            // read as a string resource id.
            commentNumberView.setText(""+article.getBaseCommentCount());

            // A category "Sleep" with type "Video" gives "Sleep - Video". Without a category name
            // the text starts with " - ".
            String nameValue = "";
            if (article.getArticlesCategory() != null && article.getArticlesCategory().getName() != null)
                nameValue = article.getArticlesCategory().getName();
            if (article.getType() != null)
                nameValue += " - " + article.getType();

            if (article.getPostedAt() != null && !article.getPostedAt().isEmpty()) {
                Calendar cal = Utilities.getDateForHabitGoalString(article.getPostedAt());
                // Builds the date from three format calls: a short month name, a two-digit day, a
                // comma, then a four-digit year, with no space after the comma.
                String date = (String) DateFormat.format("MMM", cal) + " " + (String) DateFormat.format("dd", cal) + "," + (String) DateFormat.format("yyyy", cal);
                articleDate.setText(date);
            }
            name.setText(nameValue);
            articleTitle.setText(article.getTitle());
            likeNumberView.setText("" + article.getLikes());



            if (article.getBackgroundOpacity() != null && !article.getBackgroundOpacity().isEmpty()) {
                // The opacity string is read as a float and applied as the overlay's alpha, so
                // "0.6" makes the tint 60% opaque.
                Float opacity = Float.parseFloat(article.getBackgroundOpacity());
                if (opacity != null)
                    imageVAlpha.setAlpha(opacity.floatValue());

            }
            // The article's color string tints the overlay, and black is used when none is given.
            // SRC_ATOP keeps the overlay's own shape and alpha.
            if (article.getColor() != null)
                imageVAlpha.setColorFilter(Color.parseColor(article.getColor()), PorterDuff.Mode.SRC_ATOP);
            else
                imageVAlpha.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);

            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Articles without a URL have nothing to share, so the tap does nothing.
                    if(article.getUrl()!=null) {
                        // Stored before launching so onActivityResult knows which article to
                        // report.
                        sharedArticle = article;

                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, article.getUrl());
                        sendIntent.setType("text/plain");
                        // startActivityForResult with SHARE_REQ_CODE sends the result back to this
                        // fragment's onActivityResult.
                        startActivityForResult(sendIntent, SHARE_REQ_CODE);
                    }
                }
            });






            return rowView;
        }

        public View getFirstElement() {
            return firstElement;
        }
    }

}
