/*
 * Binds ArticlesListActivity's list, progress bar, title, empty-state views and swipe-refresh
 * container to views found by id. Clicks on subscribedImg go to subscribe and clicks on back_arrow
 * go to back. Every lookup is required, and unbind clears the fields and both listeners, and can
 * run only once.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class ArticlesListActivity_ViewBinding implements Unbinder {
  private ArticlesListActivity target;

  private View view2131296548;

  private View view2131296498;

  public ArticlesListActivity_ViewBinding(ArticlesListActivity target) {
    // This form searches the activity's decor view, so the content view must be set beforehand.
    this(target, target.getWindow().getDecorView());
  }

  public ArticlesListActivity_ViewBinding(final ArticlesListActivity target, View source) {
    this.target = target;

    View view;
    // The id names differ from the field names here: listView comes from integrationList and
    // noDataIcon from massiveIcon.
    target.listView = Utils.findRequiredViewAsType(source, R.id.integrationList, "field 'listView'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.subscribedImg, "field 'subscribedImg' and method 'subscribe'");
    target.subscribedImg = Utils.castView(view, R.id.subscribedImg, "field 'subscribedImg'", ImageView.class);
    // The view is stored so unbind can later remove this click listener.
    view2131296548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subscribe();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LatoRegularTextView.class);
    target.noDataIcon = Utils.findRequiredViewAsType(source, R.id.massiveIcon, "field 'noDataIcon'", ImageView.class);
    target.noDatalayout = Utils.findRequiredViewAsType(source, R.id.noDatalayout, "field 'noDatalayout'", RelativeLayout.class);
    target.noDataText = Utils.findRequiredViewAsType(source, R.id.noDataText, "field 'noDataText'", LatoHeavyTextView.class);
    // No listener is attached to swipeContainer here. Only subscribedImg and back_arrow get click
    // handlers.
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.back_arrow, "method 'back'");
    view2131296498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    ArticlesListActivity target = this.target;
    // target is nulled on the first call, so calling unbind twice throws an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.progressBar = null;
    target.subscribedImg = null;
    target.title = null;
    target.noDataIcon = null;
    target.noDatalayout = null;
    target.noDataText = null;
    target.swipeContainer = null;

    view2131296548.setOnClickListener(null);
    view2131296548 = null;
    view2131296498.setOnClickListener(null);
    view2131296498 = null;
  }
}
