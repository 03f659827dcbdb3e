/*
 * Binds the GIF onboarding fragment's views to its fields and routes taps on play, done and the
 * back arrow to playCliked, done and back. The constructor does every lookup and listener setup.
 * unbind undoes this exactly once: it clears the target's fields and removes the three listeners
 * it kept references to.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class OnBoardingLanrarexGifFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks that the bindings are already released.
   */
  private OnBoardingLanrarexGifFragment target;

  /**
   * Clicked views are kept so unbind can detach their listeners later.
   */
  private View view2131298259;

  private View view2131297071;

  private View view2131296533;

  public OnBoardingLanrarexGifFragment_ViewBinding(final OnBoardingLanrarexGifFragment target,
      View source) {
    this.target = target;

    View view;
    // Each "required" lookup fails if the id is missing or the view has another type; the quoted
    // text names the field or method for that failure message.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.play, "field 'playBtn' and method 'playCliked'");
    target.playBtn = Utils.castView(view, R.id.play, "field 'playBtn'", ImageView.class);
    view2131298259 = view;
    // A debouncing listener drops a second click that comes right after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playCliked();
      }
    });
    view = Utils.findRequiredView(source, R.id.doneBtn, "field 'doneBtn' and method 'done'");
    target.doneBtn = Utils.castView(view, R.id.doneBtn, "field 'doneBtn'", Button.class);
    view2131297071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
      }
    });
    // The back arrow is bound only for its click, so there is no field to assign.
    view = Utils.findRequiredView(source, R.id.back_arrow, "method 'back'");
    view2131296533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    OnBoardingLanrarexGifFragment target = this.target;
    // Calling unbind a second time throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.progressBar = null;
    target.playBtn = null;
    target.doneBtn = null;

    // Removing the listeners stops these views from calling into a fragment that has been unbound.
    view2131298259.setOnClickListener(null);
    view2131298259 = null;
    view2131297071.setOnClickListener(null);
    view2131297071 = null;
    view2131296533.setOnClickListener(null);
    view2131296533 = null;
  }
}
