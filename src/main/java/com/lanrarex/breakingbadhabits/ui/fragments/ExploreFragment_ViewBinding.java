/*
 * Looks up the explore screen's lists, scroll and refresh containers, counters and empty-state
 * views in the inflated layout and assigns them to the fragment's fields. The liked and commented
 * summary layouts are bound only as click targets that call openMyLikedArticles and
 * openMyCommentedArticles. Those two layouts are held in this class, not in the fragment. unbind
 * reverses the constructor and can run only once.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.ExploreListView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class ExploreFragment_ViewBinding implements Unbinder {
  /**
   * Bound fragment; cleared by unbind, so a second call throws.
   */
  private ExploreFragment target;

  /**
   * The only references to the two clickable layouts, needed by unbind to detach their listeners.
   */
  private View view2131297182;

  private View view2131297183;

  /**
   * A missing or mistyped id makes its lookup throw IllegalStateException naming the field, so
   * layout changes fail at bind time.
   */
  public ExploreFragment_ViewBinding(final ExploreFragment target, View source) {
    this.target = target;

    View view;
    target.articleList = Utils.findRequiredViewAsType(source, R.id.articleList, "field 'articleList'", ExploreListView.class);
    target.exploreScrollBar = Utils.findRequiredViewAsType(source, R.id.exploreScrollBar, "field 'exploreScrollBar'", ScrollView.class);
    target.mRecyclerViewIntegration = Utils.findRequiredViewAsType(source, R.id.appIntegrationCardView, "field 'mRecyclerViewIntegration'", RecyclerView.class);
    target.mRecyclerViewArticle = Utils.findRequiredViewAsType(source, R.id.articleCardView, "field 'mRecyclerViewArticle'", RecyclerView.class);
    target.articleCategoryLayout = Utils.findRequiredViewAsType(source, R.id.articleCategoryLayout, "field 'articleCategoryLayout'", LinearLayout.class);
    target.integrationsLayout = Utils.findRequiredViewAsType(source, R.id.integrationsLayout, "field 'integrationsLayout'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.myLikedImg = Utils.findRequiredViewAsType(source, R.id.myLikedImg, "field 'myLikedImg'", ImageView.class);
    target.myLikedNumber = Utils.findRequiredViewAsType(source, R.id.myLikedNumber, "field 'myLikedNumber'", LatoRegularTextView.class);
    target.myCommentedImg = Utils.findRequiredViewAsType(source, R.id.myCommentedImg, "field 'myCommentedImg'", ImageView.class);
    target.myCommentedNumnber = Utils.findRequiredViewAsType(source, R.id.myCommentedNumnber, "field 'myCommentedNumnber'", LatoRegularTextView.class);
    target.noDatalayout = Utils.findRequiredViewAsType(source, R.id.noDataLayout, "field 'noDatalayout'", RelativeLayout.class);
    target.noDataImg = Utils.findRequiredViewAsType(source, R.id.noDataImg, "field 'noDataImg'", ImageView.class);
    target.noDataText = Utils.findRequiredViewAsType(source, R.id.noDataText, "field 'noDataText'", LatoRegularTextView.class);
    // Clicks are debounced, so a quick double tap opens the liked list once.
    view = Utils.findRequiredView(source, R.id.myLikedLayout, "method 'openMyLikedArticles'");
    view2131297182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMyLikedArticles();
      }
    });
    // The commented summary follows the same pattern: no fragment field, only a debounced click
    // handler.
    view = Utils.findRequiredView(source, R.id.myCommentedLayout, "method 'openMyCommentedArticles'");
    view2131297183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMyCommentedArticles();
      }
    });
  }

  /**
   * Nulls this.target first, clears the fields through a local copy, then removes the two
   * listeners.
   */
  @Override
  public void unbind() {
    ExploreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing the views lets the old hierarchy be collected while the fragment lives on.
    target.articleList = null;
    target.exploreScrollBar = null;
    target.mRecyclerViewIntegration = null;
    target.mRecyclerViewArticle = null;
    target.articleCategoryLayout = null;
    target.integrationsLayout = null;
    target.toolbar = null;
    target.progressBar = null;
    target.swipeContainer = null;
    target.myLikedImg = null;
    target.myLikedNumber = null;
    target.myCommentedImg = null;
    target.myCommentedNumnber = null;
    target.noDatalayout = null;
    target.noDataImg = null;
    target.noDataText = null;

    // Removing the listeners matters because each anonymous listener holds target.
    view2131297182.setOnClickListener(null);
    view2131297182 = null;
    view2131297183.setOnClickListener(null);
    view2131297183 = null;
  }
}
