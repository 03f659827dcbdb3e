/*
 * Binds the title, the VideoView and the play image to the fragment and routes play taps to play.
 * The play view is fetched once and then cast, so the same instance is stored in playBtn and
 * receives the listener; the fragment hides and shows that same view. unbind nulls all three
 * fields and detaches the listener, and throws on a repeat call.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments.deviceTour;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class DeviceTourVideoFragment_ViewBinding implements Unbinder {
  private DeviceTourVideoFragment target;

  private View view_play;

  public DeviceTourVideoFragment_ViewBinding(final DeviceTourVideoFragment target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LatoMediumTextView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.play, "field 'playBtn' and method 'play'");
    target.playBtn = Utils.castView(view, R.id.play, "field 'playBtn'", ImageView.class);
    view_play = view;
    // Debouncing keeps a double tap from calling play twice before the main thread re-enables
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceTourVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.videoView = null;
    target.playBtn = null;

    view_play.setOnClickListener(null);
    view_play = null;
  }
}
