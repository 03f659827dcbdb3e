/*
 * Binds the overview fragment's left and right arrows, date and day labels, list, recycler, scroll
 * container, entries card and progress bar. Clicks on the two arrows and the share button go to
 * rightClicked, leftClicked and share. Each arrow is both a field and a click target, so it gets
 * one lookup that is then cast; the share button is only a click target. unbind reverses every
 * assignment and detaches all three listeners, and it may be called once.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Gratitude;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;

public class GratitudeOverviewFragment_ViewBinding implements Unbinder {
  private GratitudeOverviewFragment target;

  private View rightArrowView;

  private View leftArrowView;

  private View shareBtnView;

  @UiThread
  public GratitudeOverviewFragment_ViewBinding(final GratitudeOverviewFragment target, View source) {
    this.target = target;

    View view;
    // The description names both uses, so a missing id reports the field and the method together.
    view = Utils.findRequiredView(source, R.id.rightArrow, "field 'rightArrow' and method 'rightClicked'");
    // castView checks that the found view is an ImageView and throws with the field name if it is
    // not.
    target.rightArrow = Utils.castView(view, R.id.rightArrow, "field 'rightArrow'", ImageView.class);
    rightArrowView = view;
    // Debounced, so a fast double tap on an arrow is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.leftArrow, "field 'leftArrow' and method 'leftClicked'");
    target.leftArrow = Utils.castView(view, R.id.leftArrow, "field 'leftArrow'", ImageView.class);
    leftArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftClicked();
      }
    });
    // These views are only fields, so each is found and type-checked in one call with no listener.
    target.dateText = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'dateText'", LatoMediumTextView.class);
    target.dayText = Utils.findRequiredViewAsType(source, R.id.dayText, "field 'dayText'", LatoMediumTextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.entriesCard = Utils.findRequiredViewAsType(source, R.id.entriesCard, "field 'entriesCard'", RelativeLayout.class);
    // The share view is kept only so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.shareBtn, "method 'share'");
    shareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GratitudeOverviewFragment target = this.target;
    // A second call throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightArrow = null;
    target.leftArrow = null;
    target.dateText = null;
    target.dayText = null;
    target.listView = null;
    target.progressBar = null;
    target.recyclerView = null;
    target.scrollView = null;
    target.entriesCard = null;

    // Listeners are removed before the references, so the views no longer point back to the
    // fragment.
    rightArrowView.setOnClickListener(null);
    rightArrowView = null;
    leftArrowView.setOnClickListener(null);
    leftArrowView = null;
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
  }
}
