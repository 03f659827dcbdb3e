/*
 * Shows a paged list of articles of one of three kinds, picked by the type extra: those of a habit
 * category, those the user liked, or those the user commented on. getParticularArticles asks for
 * pages of five at the current offset. processData then appends each page to the articles list,
 * which the adapter shares, advances the offset and marks the end once the server's total is
 * reached, and showList attaches or refreshes the adapter. Reaching the last row, pull-to-refresh
 * and an UpdateArticlesList event all lead to the same fetch, the latter two after resetting
 * offset, flags and list. For habit categories a subscribe image follows or unfollows the
 * category, and each row's share button sends the article URL, with the share reported in
 * onActivityResult.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.RoundedImageView;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.ForgetPasswordResult;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.AccessTokenParam;
import com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2.Articles;
import com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2.ArticlesResponse;
import com.lanrarex.breakingbadhabits.lazyloadinglib.ImageLoader;
import com.lanrarex.breakingbadhabits.model.event.SubscribeArticle;
import com.lanrarex.breakingbadhabits.model.event.UpdateArticlesList;
import com.lanrarex.breakingbadhabits.ui.fragments.ExploreFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Registered on the default EventBus from onCreate to onDestroy; the ButterKnife fields below are
 * bound in onCreate and are null before ButterKnife.bind runs.
 */
public class ArticlesListActivity extends AppCompatActivity {
    public static final String TAG="CategoryDetail";
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.title)
    LatoRegularTextView title;
    @BindView(R.id.integrationList)
    ListView listView;
    @BindView(R.id.subscribedImg)
    ImageView subscribedImg;
    @BindView(R.id.noDatalayout)
    RelativeLayout noDatalayout;
    @BindView(R.id.noDataText)
    LatoHeavyTextView noDataText;
    @BindView(R.id.massiveIcon)
    ImageView noDataIcon;

    /**
     * Bundle key under which a clicked article is passed, as a Serializable, to
     * ArticleDetailActivity.
     */
    public static final String ARTICLE_EXTRA = "article_extra";

    /**
     * The int type extra is compared with these ordinals, so callers pass LIKED_ARTICLES as 0,
     * COMMENTED_ARTICLES as 1 and HABIT_ARTICLES as 2; reordering the constants changes those
     * values.
     */
    public enum articleType {
        LIKED_ARTICLES,
        COMMENTED_ARTICLES,
        HABIT_ARTICLES
    }


    /**
     * Ordinal of articleType read in onCreate; it selects which API call getParticularArticles
     * makes.
     */
    int type;
    /**
     * Category id from the intent, used both as the habit-article query and as the follow or
     * unfollow target; 0 when the extra is absent.
     */
    int id=0;
    /**
     * Paging offset sent with each request; it grows by 5 per processed page and returns to 0 on
     * refresh or on an update event.
     */
    int offset=0;
    /**
     * Set before a scroll-triggered fetch so repeated onScroll calls at the list end don't start a
     * second request; cleared by showList or showLoadFailure.
     */
    boolean loadingItems = false;
    /**
     * Becomes true when the loaded count reaches the server's total, which stops further scroll
     * paging until a reset.
     */
    boolean loadedAlldata=false;
    ExploreAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so adding or clearing here changes what the
     * adapter shows after notifyDataSetChanged.
     */
    List<Articles>articles = new ArrayList<>();
    /**
     * Follow state for the category, read from the intent and flipped by each successful follow or
     * unfollow call.
     */
    boolean isSubscribed = false;
    /**
     * Article whose share was last started, read back in onActivityResult.
     */
    public Articles sharedArticle;
    /**
     * Last dialog from showSubscribedDialog, kept so onDestroy can dismiss it while it is still
     * showing.
     */
    Dialog subscribedDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        Utilities.changeLanguageToEnglish(this);
        setContentView(R.layout.activity_integration_detail);
        ButterKnife.bind(this);

        // Registered before any request so an UpdateArticlesList event posted elsewhere reaches
        // onArticleListUpdated; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // The adapter is built now but only attached to the list by showList after the first page
        // arrives.
        adapter = new ExploreAdapter(
                this,
                R.layout.explore_list_item,
                articles
        );


        Intent intent = getIntent();
        if(intent!=null) {
            id = intent.getIntExtra("id",0);
            String category = intent.getStringExtra("title");
            // String concatenation turns a missing title extra into the text null rather than
            // throwing.
            title.setText(category+"");
            // Without a type extra the screen behaves as a habit-category list.
            type = intent.getIntExtra("type",articleType.HABIT_ARTICLES.ordinal());
            isSubscribed = intent.getBooleanExtra("subscribed",false);
        }
        // The request is asynchronous and its callback runs on the main thread, so the footer and
        // listeners below are in place before any page is shown.
        getParticularArticles();

        setScrollListener();



        // The footer is added before showList calls setAdapter, the order older ListView versions
        // require for footers; passing false as isSelectable keeps it out of onItemClick.
        RelativeLayout moreToComeHorView = (RelativeLayout) getLayoutInflater().inflate(R.layout.more_to_come_horizental_view,null);
        listView.addFooterView(moreToComeHorView, null, false);
        RelativeLayout footerLayout = (RelativeLayout) moreToComeHorView.findViewById(R.id.footerView);
        footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("IDA","footer clicked");
            }
        });
        ImageView gearImgSmall = (ImageView) moreToComeHorView.findViewById(R.id.gearSmall);
        ImageView gearImgLarge = (ImageView) moreToComeHorView.findViewById(R.id.big_gear);
        gearImgLarge.startAnimation(Utilities.getRotationAnim(false));
        gearImgSmall.startAnimation(Utilities.getRotationAnim(true));



        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging from the first page: offset and both flags are reset
                // and the old rows dropped before fetching.
                offset=0;
                loadingItems = false;
                loadedAlldata = false;
                articles.clear();
                getParticularArticles();
            }
        });

        // Pull-to-refresh is only enabled while the list is scrolled to the very top
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With no children, refresh stays disabled; otherwise it is enabled only when row
                // 0 is the first visible one and its top edge sits at 0, so a partly scrolled
                // first row still disables it.
                boolean enable = false;
                if (view != null && view.getChildCount() > 0) {
                    boolean firstItemVisible =  view.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = view.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swipeContainer.setEnabled(enable);
                // totalItemCount counts the footer too, so with 5 articles plus the footer (6
                // items) a first visible index of 2 with 4 visible gives 6 and asks for the next
                // page; the two flags block a duplicate request or one past the end.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0
                        && !loadingItems && !loadedAlldata) {
                    loadingItems = true;
                    getParticularArticles();
                }
            }
        });
    }


    /**
     * Installs a paging-only scroll listener: when the last item is visible and nothing is loading
     * or finished, it marks loading and fetches the next page.
     */
    private void setScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean onLastItem = firstVisibleItem + visibleItemCount == totalItemCount;
                if (onLastItem && totalItemCount != 0) {
                    Log.i(TAG,"on last reached");
                    if(!loadingItems&&!loadedAlldata){
                        loadingItems = true;
                        //start loading feed
                        getParticularArticles();

                    }
                }

            }
        });
    }


    /**
     * Tapping the subscribe image unfollows when currently followed and follows otherwise, both
     * with the category id.
     */
    @OnClick(R.id.subscribedImg)
    void subscribe(){
        if(isSubscribed){
            unSubscribeArticle(id);

        }else {
            subscribeArticle(id);

        }
    }


    /**
     * Sends the follow request with the stored auth token; the state flip, icon change and dialog
     * happen only in the success callback.
     */
    private void subscribeArticle(int id) {
        progressBar.setVisibility(View.VISIBLE);
        AccessTokenParam accessTokenParam = new AccessTokenParam(Utilities.getAuthToken(this));
        ApiFactory.getInstance().followArticleCategory(accessTokenParam, String.valueOf(id), new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult result, Response response) {
                progressBar.setVisibility(View.GONE);
                // A null response or one reporting failure leaves state, icon and dialog
                // untouched, with only the progress bar hidden.
                if (result != null && result.getSuccess()) {
                    // Posting SubscribeArticle tells other EventBus subscribers the followed set
                    // changed; this activity subscribes only to UpdateArticlesList.
                    EventBus.getDefault().post(new SubscribeArticle());
                    // The flag is toggled rather than set, and the icon follows it: article_read
                    // for followed, add_white for not followed.
                    isSubscribed = !isSubscribed;
                    if(isSubscribed){
                        subscribedImg.setImageResource(R.drawable.article_read);

                    }else
                        subscribedImg.setImageResource(R.drawable.add_white);

                    showSubscribedDialog("Subscribed!");

                }

            }

            @Override
            public void failure(RetrofitError error) {
                // Network or HTTP errors show a toast and keep the previous follow state.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ArticlesListActivity.this, "Something went wrong! Try again later.",
                        Toast.LENGTH_SHORT).show();

            }
        });

    }
    /**
     * Mirrors subscribeArticle against the unfollow endpoint; it posts the same SubscribeArticle
     * event and toggles the same flag.
     */
    private void unSubscribeArticle(int id) {
        progressBar.setVisibility(View.VISIBLE);
        AccessTokenParam accessTokenParam = new AccessTokenParam(Utilities.getAuthToken(this));
        ApiFactory.getInstance().unfollowArticleCategory(accessTokenParam, String.valueOf(id), new Callback<ForgetPasswordResult>() {
            @Override
            public void success(ForgetPasswordResult result, Response response) {
                progressBar.setVisibility(View.GONE);
                if (result != null && result.getSuccess()) {
                    EventBus.getDefault().post(new SubscribeArticle());
                    isSubscribed = !isSubscribed;
                    if(isSubscribed){
                        subscribedImg.setImageResource(R.drawable.article_read);

                    }else
                        subscribedImg.setImageResource(R.drawable.add_white);
                    showSubscribedDialog("Unsubscribed!");


                }

            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ArticlesListActivity.this, "Something went wrong! Try again later.", Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Shows a titleless, cancelable confirmation over a transparent window background and closes
     * it after 1500 ms.
     */
    void showSubscribedDialog(String text){
        final Dialog dialog = new Dialog(this);
        subscribedDialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.deleted_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        LatoRegularTextView text1 = (LatoRegularTextView) dialog.findViewById(R.id.text);
        text1.setText(text);
        dialog.show();
        // A Handler built with no looper argument uses the current thread's looper, here the main
        // thread, so the dismissal runs on the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // The user may already have cancelled the dialog, so it is dismissed only while
                // still showing.
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        }, 1500);

    }


    /**
     * Any UpdateArticlesList event reloads from scratch with the same reset as pull-to-refresh;
     * with EventBus's default thread mode it runs on the poster's thread.
     */
    @Subscribe
    public void onArticleListUpdated(UpdateArticlesList event) {
        Log.i(TAG,"in article list updated");
        offset=0;
        loadingItems = false;
        loadedAlldata = false;
        articles.clear();
        getParticularArticles();

    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (subscribedDialog != null && subscribedDialog.isShowing())
            subscribedDialog.dismiss();
        super.onDestroy();
        // Unregistering stops further events from reaching this destroyed activity.
        EventBus.getDefault().unregister(this);
        Runtime.getRuntime().gc();
    }

    /** A page that failed to load ends the refresh and the paging, and says so. */
    private void showLoadFailure() {
        swipeContainer.setRefreshing(false);
        loadingItems = false;
        Toast.makeText(ArticlesListActivity.this, "Something went wrong! Try again later.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Fetches one page of five for the current type at the current offset; each success callback
     * hides the spinner and the refresh indicator, then either shows the empty state or hands the
     * page to processData.
     */
    private void getParticularArticles() {
        // Offline, the list is replaced by the no-connection message and no request is made.
        if (!Utilities.checkInternetConnectionWorkingOrNot(this)) {
            hideListView("- An Internet Connection Is Needed to Load Latest Articles -", R.drawable.massive_no_connection);
            return;
        }


        progressBar.setVisibility(View.VISIBLE);
        // Only habit lists show the subscribe image, with its icon reset from isSubscribed on
        // every fetch.
        if(type==articleType.HABIT_ARTICLES.ordinal()) {

            subscribedImg.setVisibility(View.VISIBLE);
            if(isSubscribed){
                subscribedImg.setImageResource(R.drawable.article_read);

            }else
                subscribedImg.setImageResource(R.drawable.add_white);

            // Habit articles are requested by category id, sent as a string, with page size 5.
            ApiFactory.getInstance().getParticularArticles(String.valueOf(id), 5, offset, new Callback<ArticlesResponse>() {
                @Override
                public void success(ArticlesResponse articlesResponse, Response response) {
                    progressBar.setVisibility(View.GONE);
                    Log.i(TAG,"succes");
                    swipeContainer.setRefreshing(false);
                    if(articles!=null){
                        // The empty-state message appears only when nothing has been loaded yet
                        // and the page itself is empty; an empty later page goes to processData,
                        // which adds no rows.
                        if (articles.size() == 0&&articlesResponse!=null&&articlesResponse.getArticles().size()==0) {
                            hideListView(getString(R.string.no_article_in_category), R.drawable.massive_add);
                        } else {
                            processData(articlesResponse);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressBar.setVisibility(View.GONE);
                    Log.i(TAG,"failed");
                    showLoadFailure();

                }
            });
        }else if(type==articleType.LIKED_ARTICLES.ordinal()){
            // Liked and commented lists take no id; they page with the same size and offset.
            ApiFactory.getInstance().getLikedArticles(5, offset, new Callback<ArticlesResponse>() {
                @Override
                public void success(ArticlesResponse articlesResponse, Response response) {
                    progressBar.setVisibility(View.GONE);
                    Log.i(TAG,"succes");
                    swipeContainer.setRefreshing(false);
                    if (articles.size() == 0&&articlesResponse!=null&&articlesResponse.getArticles().size()==0) {
                         hideListView("- No Liked Articles yet -", R.drawable.massive_like);
                    } else {
                        processData(articlesResponse);
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    progressBar.setVisibility(View.GONE);
                    Log.i(TAG,"failed");
                    showLoadFailure();

                }
            });
        }else if(type==articleType.COMMENTED_ARTICLES.ordinal()){
            ApiFactory.getInstance().getCommentedArticles(5, offset, new Callback<ArticlesResponse>() {
                @Override
                public void success(ArticlesResponse articlesResponse, Response response) {
                    progressBar.setVisibility(View.GONE);
                    Log.i(TAG,"succes");
                    swipeContainer.setRefreshing(false);
                    if (articles.size() == 0&&articlesResponse!=null&&articlesResponse.getArticles().size()==0) {
                        hideListView("- No Commented Articles yet -", R.drawable.massive_comment);
                    } else {
                        processData(articlesResponse);
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    progressBar.setVisibility(View.GONE);
                    Log.i(TAG,"failed");
                    showLoadFailure();
                }
            });
        }

    }


    /**
     * Hides the list and fills the placeholder with a message and icon; showList reverses this
     * when rows arrive.
     */
    void hideListView(String text,int image){
        listView.setVisibility(View.GONE);
        noDatalayout.setVisibility(View.VISIBLE);
        noDataText.setText(text);
        noDataIcon.setBackgroundResource(image);
    }
    /**
     * Appends the page, advances the offset and checks the total. With a total of 12, pages of 5,
     * 5 and 2 bring the size to 12 after the third call, the offset reaches 15 and loadedAlldata
     * becomes true.
     */
    private void processData(ArticlesResponse articlesResponse) {
        if (articlesResponse != null && articlesResponse.getArticles() != null) {
            List<Articles> temp = articlesResponse.getArticles();
            for(int i=0;i<temp.size();i++){
                articles.add(temp.get(i));
            }
            // The offset moves by the page size asked for, not by the number of rows that came
            // back.
            offset = offset + 5;

            // Without info in the response, loadedAlldata stays false.
            if(articlesResponse.getInfo()!=null&&articles.size()>=articlesResponse.getInfo().getTotal()){
                loadedAlldata=true;
            }
            showList();

        }
    }

    /**
     * Attaches the adapter on the first page and only notifies it on later ones, clears
     * loadingItems so the next page can be requested, and swaps the placeholder for the list.
     */
    private void showList() {
        Log.i(TAG,"articles size is "+articles.size());
        if(listView.getAdapter()==null)
            listView.setAdapter(adapter);
        else
            adapter.notifyDataSetChanged();
        loadingItems=false;
        listView.setVisibility(View.VISIBLE);
        noDatalayout.setVisibility(View.GONE);

        // The click listener is replaced on each call; position indexes articles directly because
        // the list has no header views and the footer is not selectable.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id1) {
                Log.i("IDA","list item clicked pos is "+position);
                final int wantedPosition = position;
                final int firstPosition = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount(); // This is the same as child #0
                final int wantedChild = wantedPosition - firstPosition;
                // Say, first visible position is 8, you want position 10, wantedChild will now be 2
                // So that means your view is child #2 in the ViewGroup:
                if (wantedChild < 0 || wantedChild >= listView.getChildCount()) {
                    Log.w("IDA", "Unable to get view for desired position, because it's not being displayed on screen.");
                    return;
                }
                final View wantedView = listView.getChildAt(wantedChild);
                Intent intent = new Intent(ArticlesListActivity.this, ArticleDetailActivity.class);
                Bundle bundle = new Bundle();
                // The article goes to ArticleDetailActivity as a Serializable under ARTICLE_EXTRA.
                bundle.putSerializable(ARTICLE_EXTRA, articles.get(position));
                intent.putExtras(bundle);
                // From API 21 the tapped row is the shared element under the transition name
                // profile; on older versions the activity simply starts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && wantedView != null) {
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(ArticlesListActivity.this, wantedView, "profile");
                    startActivity(intent, options.toBundle());
                } else {
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * Binds each article to a row; since convertView is reused, each view whose look depends on
     * the article is set in both branches of its condition.
     */
    public class ExploreAdapter extends ArrayAdapter<Articles> {
        Activity mContext;
        int layoutResourceId;
        public ImageLoader imageLoader;
        List<Articles> data = null;
        View firstElement=null;

        /**
         * Keeps the list passed by the activity and one ImageLoader for all rows, built with the
         * black_alpha_70 color resource.
         */
        public ExploreAdapter(Activity mContext, int layoutResourceId, List<Articles> data) {
            super(mContext, layoutResourceId, data);

            this.layoutResourceId = layoutResourceId;
            this.mContext = mContext;
            this.data = data;
            imageLoader=new ImageLoader(mContext, R.color.black_alpha_70);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View row = convertView;
            // Only a missing convertView is inflated; otherwise the given row view is reused.
            if (row == null) {

                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                row = inflater.inflate(layoutResourceId, parent, false);


            }



            LatoRegularTextView articleName = (LatoRegularTextView) row.findViewById(R.id.articleName);
            final LatoRegularTextView articleTitle = (LatoRegularTextView) row.findViewById(R.id.articleTitle);
            LatoRegularTextView articleDate = (LatoRegularTextView) row.findViewById(R.id.articleDate);
            final ImageView likeImg = (ImageView) row.findViewById(R.id.likeImg);
            final LatoRegularTextView likeNo = (LatoRegularTextView) row.findViewById(R.id.likesNumber);
            final ImageView commentImg = (ImageView) row.findViewById(R.id.commentImg);
            final ImageView notificationImg = (ImageView) row.findViewById(R.id.notificationIcon);
            final LatoRegularTextView commentNo = (LatoRegularTextView) row.findViewById(R.id.commentsNumber);
            final ImageView shareBtn = (ImageView) row.findViewById(R.id.shareBtn);
            final ImageView articleRead = (ImageView)row.findViewById(R.id.article_read);
            final RoundedImageView imgMain = (RoundedImageView)row.findViewById(R.id.imgMain);
            final RoundedImageView alphaRoundedImageView = (RoundedImageView)row.findViewById(R.id.alphaColorView);


            // position indexes the shared articles list.
            final Articles article = data.get(position);

            // set image
            if(imgMain!=null)
                imageLoader.DisplayImage(article.getBackgroundUrl(), imgMain);


            if (article.getHasUnreadReply()) {
                notificationImg.setVisibility(View.VISIBLE);
            } else {
                notificationImg.setVisibility(View.GONE);
            }

            // The read mark shows only for articles not flagged unread.
            if(article.getUnread()){
                articleRead.setVisibility(View.GONE);
            }else {
                articleRead.setVisibility(View.VISIBLE);
            }
            if(article.getHasUserCommented()) {
                commentImg.setBackgroundResource(R.drawable.commented_icon);
            }
            else {
                commentImg.setBackgroundResource(R.drawable.comment_icon);
            }
            if(article.getHasUserLiked()) {
                likeImg.setBackgroundResource(R.drawable.liked_icon);
            }
            else {
                likeImg.setBackgroundResource(R.drawable.like_icon);
            }
            commentNo.setText(article.getBaseCommentCount() + "");
            // The label joins category name and type with a space, dash and space: category A and
            // type B give A - B, and without a category it starts with the separator, as - B.
            String name = "";
            if (article.getArticlesCategory() != null && article.getArticlesCategory().getName() != null)
                name = article.getArticlesCategory().getName();
            if (article.getType() != null) {
                name = name + " - " + article.getType();

            }

            if(article.getPostedAt()!=null&&!article.getPostedAt().isEmpty()){
                Calendar cal = Utilities.getDateForHabitGoalString(article.getPostedAt());
                String date1 = (String) DateFormat.format("MMM", cal);
                String date2 = (String) DateFormat.format("dd", cal);
                String date3 = (String) DateFormat.format("yyyy", cal);

                // The date is shown as "MMM dd,yyyy" with no space after the comma. It is cleared
                // when postedAt is missing.
                articleDate.setText(date1+" "+date2+","+date3);
            } else {
                articleDate.setText("");
            }
            articleName.setText(name);
            articleTitle.setText(article.getTitle());
            likeNo.setText(article.getLikes() + "");

            // Opacity arrives as text and is parsed with Float.parseFloat, which throws
            // NumberFormatException for non-numeric text; when missing or empty the overlay's
            // alpha is left unchanged.
            if (article.getBackgroundOpacity() != null&&!article.getBackgroundOpacity().isEmpty()) {
                Float opacity = Float.parseFloat(article.getBackgroundOpacity());
                if(opacity!=null)
                    alphaRoundedImageView.setAlpha(opacity);
            }

            // The overlay is tinted with SRC_ATOP using the article color, or black when none is
            // given; Color.parseColor throws IllegalArgumentException for a string it can't parse.
            if(article.getColor()!=null)
                alphaRoundedImageView.setColorFilter(Color.parseColor(article.getColor()), PorterDuff.Mode.SRC_ATOP);
            else
                alphaRoundedImageView.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);


            // Sharing needs a URL; the article is remembered and the send activity's result
            // returns under request code 3324, which onActivityResult matches.
            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (article.getUrl() != null) {
                        sharedArticle = article;
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, article.getUrl());
                        shareIntent.setType("text/plain");
                        startActivityForResult(shareIntent, 3324);
                    }
                }
            });

            return row;
        }

        public View getFirstElement() {
            return firstElement;
        }



    }

    /**
     * Binds rows the same way as ExploreAdapter but attaches no share handler and sets the date
     * only when postedAt is present.
     */
    public class IntegrationsAdapter extends ArrayAdapter<Articles> {

        Context mContext;
        int layoutResourceId;
        public ImageLoader imageLoader;
        List<Articles> data = null;

        View firstElement=null;

        public IntegrationsAdapter(Context mContext, int layoutResourceId, List<Articles> data) {
            super(mContext, layoutResourceId, data);

            this.layoutResourceId = layoutResourceId;
            this.mContext = mContext;
            this.data = data;
            imageLoader=new ImageLoader(mContext, R.color.black_alpha_70);
        }

        @Override

        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {

                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                row = inflater.inflate(layoutResourceId, parent, false);

            }

            final Articles article = data.get(position);
            LatoRegularTextView articleName = (LatoRegularTextView) row.findViewById(R.id.articleName);
            final LatoRegularTextView articleTitle = (LatoRegularTextView) row.findViewById(R.id.articleTitle);
            LatoRegularTextView articleDate = (LatoRegularTextView) row.findViewById(R.id.articleDate);
            final ImageView likeImg = (ImageView) row.findViewById(R.id.likeImg);
            final LatoRegularTextView likeNo = (LatoRegularTextView) row.findViewById(R.id.likesNumber);
            final ImageView commentImg = (ImageView) row.findViewById(R.id.commentImg);
            final LatoRegularTextView commentNo = (LatoRegularTextView) row.findViewById(R.id.commentsNumber);
            final ImageView shareBtn = (ImageView) row.findViewById(R.id.shareBtn);
            final ImageView notificationImg = (ImageView) row.findViewById(R.id.notificationIcon);
            final ImageView articleRead = (ImageView)row.findViewById(R.id.article_read);
            final RoundedImageView imgMain = (RoundedImageView)row.findViewById(R.id.imgMain);
            final RoundedImageView alphaRoundedImageView = (RoundedImageView)row.findViewById(R.id.alphaColorView);

            // set image
            if(imgMain!=null)
                imageLoader.DisplayImage(article.getBackgroundUrl(), imgMain);


            if (article.getHasUnreadReply()) {
                notificationImg.setVisibility(View.VISIBLE);
            } else {
                notificationImg.setVisibility(View.GONE);
            }

            if(article.getUnread()){
                articleRead.setVisibility(View.GONE);
            }else {
                articleRead.setVisibility(View.VISIBLE);
            }
            if(article.getHasUserCommented()) {
                commentImg.setBackgroundResource(R.drawable.commented_icon);
            }
            else {
                commentImg.setBackgroundResource(R.drawable.comment_icon);
            }
            if(article.getHasUserLiked()) {
                likeImg.setBackgroundResource(R.drawable.liked_icon);
            }
            else {
                likeImg.setBackgroundResource(R.drawable.like_icon);
            }

            String name = "";
            if (article.getArticlesCategory() != null && article.getArticlesCategory().getName() != null)
                name = article.getArticlesCategory().getName();

            if(article.getPostedAt()!=null&&!article.getPostedAt().isEmpty()){
                Calendar cal = Utilities.getDateForHabitGoalString(article.getPostedAt());
                String date1 = (String) DateFormat.format("MMM", cal);
                String date2 = (String) DateFormat.format("dd", cal);
                String date3 = (String) DateFormat.format("yyyy", cal);

                articleDate.setText(date1+" "+date2+","+date3);
            }
            // Category and type are joined as in ExploreAdapter, so A and B give A - B.
            String category = name;
            if (article.getType() != null) {
                category = category+" - "+article.getType();
            }

            articleName.setText(category);
            articleTitle.setText(article.getTitle());
            likeNo.setText(article.getLikes() + "");
            commentNo.setText(article.getBaseCommentCount()+"");


            if (article.getBackgroundOpacity() != null&&!article.getBackgroundOpacity().isEmpty()) {
                Float opacity = Float.parseFloat(article.getBackgroundOpacity());
                if(opacity!=null)
                    alphaRoundedImageView.setAlpha(opacity);
            }

            if(article.getColor()!=null)
                alphaRoundedImageView.setColorFilter(Color.parseColor(article.getColor()), PorterDuff.Mode.SRC_ATOP);
            else
                alphaRoundedImageView.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);

            return row;
        }


        public View getFirstElement() {
            return firstElement;
        }

    }

    /**
     * The back control closes this screen.
     */
    @OnClick(R.id.back)
    void back(){
        finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3324) {
            // Request code 3324 is the one passed by the row share button.
            Log.i(TAG,"in share result : "+requestCode+" result is "+resultCode);

            // Share targets seldom answer RESULT_OK, so any result is reported.
            if (sharedArticle != null)
                ExploreFragment.notifyShared(this, sharedArticle.getId(), "Article");
        }

    }
}
