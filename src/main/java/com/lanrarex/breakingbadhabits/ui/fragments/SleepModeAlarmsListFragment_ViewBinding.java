/*
 * Links a SleepModeAlarmsListFragment to its layout. The constructor resolves the list views,
 * progress container and two panels into fields and wires five debounced click handlers. unbind
 * clears those fields and listeners. It must follow a successful constructor and can be called
 * only once.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class SleepModeAlarmsListFragment_ViewBinding implements Unbinder {
  private SleepModeAlarmsListFragment target;

  /**
   * The five view fields keep the clickable views so unbind can detach their listeners.
   * cancel_text, cancelImg and create_new_alarm_button are kept only for that, since the fragment
   * has no field for them.
   */
  private View view7f0908fa;

  private View view7f0909c7;

  private View view7f0901ba;

  private View view7f0901b4;

  private View view7f09028f;

  public SleepModeAlarmsListFragment_ViewBinding(final SleepModeAlarmsListFragment target,
      View source) {
    this.target = target;

    View view;
    // A RecyclerView and a ListView are both required under separate ids, so the layout must
    // contain both or one of these lookups throws IllegalStateException.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.alarmListView = Utils.findRequiredViewAsType(source, R.id.alarmsList, "field 'alarmListView'", ListView.class);
    // progressBar is typed as FrameLayout because it binds the container id progressBarContainer.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBarContainer, "field 'progressBar'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.save_text, "field 'saveText' and method 'onSaveButtonClick'");
    target.saveText = Utils.castView(view, R.id.save_text, "field 'saveText'", TextView.class);
    view7f0908fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveButtonClick();
      }
    });
    // sleepTrackingOnly takes no arguments, so the tapped View passed to doClick is ignored, as
    // with every handler here.
    view = Utils.findRequiredView(source, R.id.sleepTrackingOnly, "field 'sleepTrackingOnlyImage' and method 'sleepTrackingOnly'");
    target.sleepTrackingOnlyImage = Utils.castView(view, R.id.sleepTrackingOnly, "field 'sleepTrackingOnlyImage'", ImageView.class);
    view7f0909c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sleepTrackingOnly();
      }
    });
    target.alarmsView = Utils.findRequiredViewAsType(source, R.id.alarmsView, "field 'alarmsView'", RelativeLayout.class);
    target.noAlarmView = Utils.findRequiredViewAsType(source, R.id.noAlarmView, "field 'noAlarmView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.cancel_text, "method 'onCancelButtonClick'");
    view7f0901ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelImg, "method 'onCancelImgClick'");
    view7f0901b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelImgClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_new_alarm_button, "method 'onCreateNewAlarmButtonClick'");
    view7f09028f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateNewAlarmButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    SleepModeAlarmsListFragment target = this.target;
    // A repeated call finds target already null and throws, rather than failing on the cleared
    // view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.alarmListView = null;
    target.progressBar = null;
    target.saveText = null;
    target.sleepTrackingOnlyImage = null;
    target.alarmsView = null;
    target.noAlarmView = null;

    // Detaching the listeners lets these views drop the anonymous objects that capture target, so
    // the fragment is no longer reachable through them.
    view7f0908fa.setOnClickListener(null);
    view7f0908fa = null;
    view7f0909c7.setOnClickListener(null);
    view7f0909c7 = null;
    view7f0901ba.setOnClickListener(null);
    view7f0901ba = null;
    view7f0901b4.setOnClickListener(null);
    view7f0901b4 = null;
    view7f09028f.setOnClickListener(null);
    view7f09028f = null;
  }
}
