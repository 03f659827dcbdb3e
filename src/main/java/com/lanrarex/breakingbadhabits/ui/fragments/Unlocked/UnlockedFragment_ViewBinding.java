/*
 * Connects UnlockedFragment to its inflated layout. The constructor looks up each required view in
 * the source root, assigns it to the matching fragment field, and attaches click listeners that
 * call the fragment's handler methods. unbind reverses this by nulling the fragment's view fields
 * and removing every listener. It may run only once per binding, since the target reference is
 * cleared on the first call.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Unlocked;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;

public class UnlockedFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and a null value here marks the binding as already released.
   */
  private UnlockedFragment target;

  /**
   * Each view field keeps one clicked view so unbind can remove its listener. In order they hold
   * animFull, fakeTintedView, friendsRemoteLayout, myRemotesLayout, addBtn and backBtn.
   */
  private View view2131296455;

  private View view2131297221;

  private View view2131297333;

  private View view2131297974;

  private View view2131296368;

  private View view2131296527;

  /**
   * Each lookup throws an exception naming the field or method if the view is missing or of the
   * wrong type. A layout that lacks one of these ids therefore fails while binding, not later.
   */
  public UnlockedFragment_ViewBinding(final UnlockedFragment target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.sharedListView = Utils.findRequiredViewAsType(source, R.id.sharedlistView, "field 'sharedListView'", ListView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.myRemoteHighlighter = Utils.findRequiredViewAsType(source, R.id.myRemoteHighlighter, "field 'myRemoteHighlighter'", ImageView.class);
    target.friendsRemoteHighlighter = Utils.findRequiredViewAsType(source, R.id.friendsRemoteHighlighter, "field 'friendsRemoteHighlighter'", ImageView.class);
    target.myRemotesText = Utils.findRequiredViewAsType(source, R.id.myRemotesText, "field 'myRemotesText'", LatoMediumTextView.class);
    target.friendsRemoteText = Utils.findRequiredViewAsType(source, R.id.friendsRemoteText, "field 'friendsRemoteText'", LatoMediumTextView.class);
    target.animHalf = Utils.findRequiredViewAsType(source, R.id.animHalf, "field 'animHalf'", LottieAnimationView.class);
    // animFull is both a field and a click target, so the view is found once, then cast for the
    // field and given a listener.
    view = Utils.findRequiredView(source, R.id.animFull, "field 'animFull' and method 'animFull'");
    target.animFull = Utils.castView(view, R.id.animFull, "field 'animFull'", LottieAnimationView.class);
    view2131296455 = view;
    // The debouncing listener guards the handler against repeated rapid clicks before calling into
    // the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.animFull();
      }
    });
    target.mainListContent = Utils.findRequiredViewAsType(source, R.id.mainListContent, "field 'mainListContent'", LinearLayout.class);
    target.tutorialView = Utils.findRequiredViewAsType(source, R.id.tutorialView, "field 'tutorialView'", LinearLayout.class);
    target.tutorialText = Utils.findRequiredViewAsType(source, R.id.tutorialText, "field 'tutorialText'", LatoMediumTextView.class);
    target.circlePulse = Utils.findRequiredViewAsType(source, R.id.circlePulse, "field 'circlePulse'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fakeTintedView, "field 'fakeTintedView' and method 'tintedViewClicked'");
    target.fakeTintedView = Utils.castView(view, R.id.fakeTintedView, "field 'fakeTintedView'", RelativeLayout.class);
    view2131297221 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tintedViewClicked();
      }
    });
    // The two tab layouts, addBtn and backBtn have no fragment field. Only these view fields keep
    // them, so their listeners can be removed later.
    view = Utils.findRequiredView(source, R.id.friendsRemoteLayout, "method 'friendsRemoteLayoutClicked'");
    view2131297333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.friendsRemoteLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.myRemotesLayout, "method 'myRemoteLayoutClicked'");
    view2131297974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myRemoteLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.addBtn, "method 'addBtn'");
    view2131296368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'back'");
    view2131296527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    UnlockedFragment target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.sharedListView = null;
    target.mProgressBar = null;
    target.myRemoteHighlighter = null;
    target.friendsRemoteHighlighter = null;
    target.myRemotesText = null;
    target.friendsRemoteText = null;
    target.animHalf = null;
    target.animFull = null;
    target.mainListContent = null;
    target.tutorialView = null;
    target.tutorialText = null;
    target.circlePulse = null;
    target.fakeTintedView = null;

    // Removing the listeners drops their references to the fragment held through the anonymous
    // classes.
    view2131296455.setOnClickListener(null);
    view2131296455 = null;
    view2131297221.setOnClickListener(null);
    view2131297221 = null;
    view2131297333.setOnClickListener(null);
    view2131297333 = null;
    view2131297974.setOnClickListener(null);
    view2131297974 = null;
    view2131296368.setOnClickListener(null);
    view2131296368 = null;
    view2131296527.setOnClickListener(null);
    view2131296527 = null;
  }
}
