/*
 * Attaches FeedFragment to its inflated layout in one constructor pass over the given root view.
 * Each id is resolved, stored in a fragment field, and, for seven views, given a listener that
 * calls a fragment method. Those seven are the four log-type buttons, the me and world buttons and
 * the profile image. This object keeps the fragment and those seven views so that unbind can null
 * the fields and remove the listeners later.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;

import eightbitlab.com.blurview.BlurView;

/**
 * Binds FeedFragment's 18 views and 7 click handlers to its layout. Every lookup throws if its id
 * is missing or the view has another type; unbind may run only once.
 */
public class FeedFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats a null here as a repeated call.
   */
  private FeedFragment target;

  /**
   * The ...ClickView fields hold the views that got listeners, so unbind can reach them after the
   * fragment's fields are cleared.
   */
  private View allLogsBtnClickView;

  private View voltsLogsBtnClickView;

  private View deviceLogsBtnClickView;

  private View notificationLogsBtnClickView;

  private View meBtnClickView;

  private View worldBtnClickView;

  /**
   * The profile image has no fragment field, so this is its only reference here.
   */
  private View profileImageClickView;

  /**
   * Views with both a field and a handler are looked up once and cast, so the stored view and the
   * clicked view are the same object; the quoted strings only appear in exception messages. A
   * failed lookup throws and leaves the fields assigned before it in place.
   */
  public FeedFragment_ViewBinding(final FeedFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.allLogsBtn, "field 'allLogsBtn' and method 'allLogsBtnClicked'");
    target.allLogsBtn = Utils.castView(view, R.id.allLogsBtn, "field 'allLogsBtn'", LatoMediumTextView.class);
    allLogsBtnClickView = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks until its re-enable post runs
    // on the main thread, so a double tap calls allLogsBtnClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allLogsBtnClicked();
      }
    });
    // voltsWoldBtn is stored without a listener; its id and field share that spelling.
    target.voltsWoldBtn = Utils.findRequiredViewAsType(source, R.id.voltsWoldBtn, "field 'voltsWoldBtn'", LatoMediumTextView.class);
    // Three spellings meet here: id voltsLogsBtn, field voltLogBtn and handler voltLogsBtnClicked;
    // renaming any of them must keep this binding in step.
    view = Utils.findRequiredView(source, R.id.voltsLogsBtn, "field 'voltLogBtn' and method 'voltLogsBtnClicked'");
    target.voltLogBtn = Utils.castView(view, R.id.voltsLogsBtn, "field 'voltLogBtn'", LatoMediumTextView.class);
    voltsLogsBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voltLogsBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.deviceLogsBtn, "field 'deviceLogsBtn' and method 'deviceLogsBtnClicked'");
    target.deviceLogsBtn = Utils.castView(view, R.id.deviceLogsBtn, "field 'deviceLogsBtn'", LatoMediumTextView.class);
    deviceLogsBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceLogsBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.notificationLogsBtn, "field 'notificationLogsBtn' and method 'notificationLogsBtnClicked'");
    target.notificationLogsBtn = Utils.castView(view, R.id.notificationLogsBtn, "field 'notificationLogsBtn'", LatoMediumTextView.class);
    notificationLogsBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notificationLogsBtnClicked();
      }
    });
    // The next seven views are stored only; this class attaches no listeners to the list, the
    // swipe container or the blur view.
    target.logsList = Utils.findRequiredViewAsType(source, R.id.logsList, "field 'logsList'", ListView.class);
    // The id is noLogstext with a lowercase t, while the field is noLogsText.
    target.noLogsText = Utils.findRequiredViewAsType(source, R.id.noLogstext, "field 'noLogsText'", LatoHeavyTextView.class);
    target.helpLedgerLayout = Utils.findRequiredViewAsType(source, R.id.helpLedgerLayout, "field 'helpLedgerLayout'", LinearLayout.class);
    target.blurView = Utils.findRequiredViewAsType(source, R.id.blurView, "field 'blurView'", BlurView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.toolbarDivider = Utils.findRequiredViewAsType(source, R.id.toolbarDivider, "field 'toolbarDivider'", ImageView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    // meBtn and worldBtn each get a field and their own handler; the meTabs and worldTabs layouts
    // below are stored only.
    view = Utils.findRequiredView(source, R.id.meBtn, "field 'meBtn' and method 'meBtnClicked'");
    target.meBtn = Utils.castView(view, R.id.meBtn, "field 'meBtn'", Button.class);
    meBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.meBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.worldBtn, "field 'worldBtn' and method 'worldBtnClicked'");
    target.worldBtn = Utils.castView(view, R.id.worldBtn, "field 'worldBtn'", Button.class);
    worldBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.worldBtnClicked();
      }
    });
    target.meTabs = Utils.findRequiredViewAsType(source, R.id.meTabs, "field 'meTabs'", LinearLayout.class);
    target.worldTabs = Utils.findRequiredViewAsType(source, R.id.worldTabs, "field 'worldTabs'", LinearLayout.class);
    target.meLayout = Utils.findRequiredViewAsType(source, R.id.meLayout, "field 'meLayout'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Click-only binding: a tap on the profile image calls setUpLedgerDetails.
    view = Utils.findRequiredView(source, R.id.profileImage, "method 'setUpLedgerDetails'");
    profileImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setUpLedgerDetails();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local and clearing it first makes a second unbind throw
    // IllegalStateException.
    FeedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is nulled here, so a field added there must be added
    // here too, or the fragment keeps that view after unbind.
    target.allLogsBtn = null;
    target.voltsWoldBtn = null;
    target.voltLogBtn = null;
    target.deviceLogsBtn = null;
    target.notificationLogsBtn = null;
    target.logsList = null;
    target.noLogsText = null;
    target.helpLedgerLayout = null;
    target.blurView = null;
    target.progressBar = null;
    target.toolbarDivider = null;
    target.swipeContainer = null;
    target.meBtn = null;
    target.worldBtn = null;
    target.meTabs = null;
    target.worldTabs = null;
    target.meLayout = null;
    target.toolbar = null;

    // The listeners capture the fragment, so clearing them drops the views' references to it
    // before the view references are released.
    allLogsBtnClickView.setOnClickListener(null);
    allLogsBtnClickView = null;
    voltsLogsBtnClickView.setOnClickListener(null);
    voltsLogsBtnClickView = null;
    deviceLogsBtnClickView.setOnClickListener(null);
    deviceLogsBtnClickView = null;
    notificationLogsBtnClickView.setOnClickListener(null);
    notificationLogsBtnClickView = null;
    meBtnClickView.setOnClickListener(null);
    meBtnClickView = null;
    worldBtnClickView.setOnClickListener(null);
    worldBtnClickView = null;
    profileImageClickView.setOnClickListener(null);
    profileImageClickView = null;
  }
}
