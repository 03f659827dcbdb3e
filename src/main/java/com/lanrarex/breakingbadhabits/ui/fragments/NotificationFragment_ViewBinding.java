/*
 * Connects NotificationFragment's toolbar, reminder list, top layouts and next button to its
 * layout, and sends clicks on three views to goNext, nextBtn and back. unbind clears every field
 * and listener it set.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class NotificationFragment_ViewBinding implements Unbinder {
  private NotificationFragment target;

  /**
   * Each clickable view is kept in a field so that unbind can remove its listener.
   */
  private View nextBtnView;

  private View nextBtnInfoView;

  private View backArrowView;

  public NotificationFragment_ViewBinding(final NotificationFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.reminderList = Utils.findRequiredViewAsType(source, R.id.reminderList, "field 'reminderList'", ListView.class);
    target.toolbarMain = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'toolbarMain'", RelativeLayout.class);
    // nextBtn is both a bound field and a click target, so the view is looked up once and then
    // cast to Button for the field.
    view = Utils.findRequiredView(source, R.id.nextBtn, "field 'nextBtn' and method 'goNext'");
    target.nextBtn = Utils.castView(view, R.id.nextBtn, "field 'nextBtn'", Button.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goNext();
      }
    });
    target.onb_topLayout = Utils.findRequiredViewAsType(source, R.id.onb_topLayout, "field 'onb_topLayout'", LinearLayout.class);
    // This view calls the fragment's nextBtn method, not goNext. The method has the same name as
    // the Button field bound above.
    view = Utils.findRequiredView(source, R.id.nextBtn_info, "method 'nextBtn'");
    nextBtnInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.nextBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_arrow, "method 'back'");
    backArrowView = view;
    // Like the other listeners, this one is debounced, so quick repeated taps call back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    NotificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw.
    this.target = null;

    target.toolbar = null;
    target.reminderList = null;
    target.toolbarMain = null;
    target.nextBtn = null;
    target.onb_topLayout = null;

    // Listeners are removed so the views stop holding references to the fragment.
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    nextBtnInfoView.setOnClickListener(null);
    nextBtnInfoView = null;
    backArrowView.setOnClickListener(null);
    backArrowView = null;
  }
}
