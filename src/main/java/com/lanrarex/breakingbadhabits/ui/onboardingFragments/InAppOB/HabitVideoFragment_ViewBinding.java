/*
 * Connects HabitVideoFragment to its layout. The constructor looks up each view by id, fills the
 * fragment's fields and sends play, mute and next clicks to its methods, and unbind undoes all of
 * this. The three views with listeners are kept in fields so that unbind can remove those
 * listeners.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments.InAppOB;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class HabitVideoFragment_ViewBinding implements Unbinder {
  private HabitVideoFragment target;

  private View view2131298259;

  private View view2131297950;

  private View view2131298003;

  public HabitVideoFragment_ViewBinding(final HabitVideoFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if the layout lacks the id, so a missing view fails at bind
    // time rather than on first use.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.play, "field 'playBtn' and method 'playCliked'");
    target.playBtn = Utils.castView(view, R.id.play, "field 'playBtn'", ImageView.class);
    view2131298259 = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
    // calls playCliked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playCliked();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LatoHeavyTextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", LatoRegularTextView.class);
    // muteBtn and nextBtn have no field in the fragment; only the views that carry their listeners
    // are kept.
    view = Utils.findRequiredView(source, R.id.muteBtn, "method 'muteBtnClicked'");
    view2131297950 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.muteBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.nextBtn, "method 'next'");
    view2131298003 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    HabitVideoFragment target = this.target;
    // target is cleared before anything else, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, and any later use of them sees null.
    target.videoView = null;
    target.playBtn = null;
    target.progressBar = null;
    target.title = null;
    target.desc = null;

    view2131298259.setOnClickListener(null);
    view2131298259 = null;
    view2131297950.setOnClickListener(null);
    view2131297950 = null;
    view2131298003.setOnClickListener(null);
    view2131298003 = null;
  }
}
