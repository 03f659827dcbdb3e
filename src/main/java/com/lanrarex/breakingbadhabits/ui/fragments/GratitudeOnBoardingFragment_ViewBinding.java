/*
 * Binds GratitudeOnBoardingFragment's views and clicks. The constructor looks up each required
 * view in the inflated layout by id, stores it in the fragment's field, and gives six views a
 * click listener that calls the matching fragment method. The clickable views are also kept in
 * this object so unbind can detach their listeners later. unbind nulls every bound field and
 * listener and works only once per binding.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.CircularSeekBar;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class GratitudeOnBoardingFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and a second unbind sees this and throws.
   */
  private GratitudeOnBoardingFragment target;

  /**
   * Held so unbind can clear this view's listener; the other view fields below serve the same
   * purpose, including for views the fragment keeps no field for.
   */
  private View playView;

  private View learnMoreView;

  private View startView;

  private View welcomeBackView;

  private View backWhyView;

  private View startWelcomeView;

  public GratitudeOnBoardingFragment_ViewBinding(final GratitudeOnBoardingFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted description if the id is absent or the view has another
    // type, so a layout missing one of these ids fails at bind time rather than later.
    target.welcomeLayout = Utils.findRequiredViewAsType(source, R.id.welcomeLayout, "field 'welcomeLayout'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.inhaleExhaleLayout = Utils.findRequiredViewAsType(source, R.id.inhaleExhaleLayout, "field 'inhaleExhaleLayout'", RelativeLayout.class);
    target.circularSeek = Utils.findRequiredViewAsType(source, R.id.circularSeek, "field 'circularSeek'", CircularSeekBar.class);
    target.counterText = Utils.findRequiredViewAsType(source, R.id.counterText, "field 'counterText'", LatoRegularTextView.class);
    target.inhaleText = Utils.findRequiredViewAsType(source, R.id.inhaleText, "field 'inhaleText'", LatoHeavyTextView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    // The play view is looked up once and used both as the playBtn field, after castView checks it
    // is an ImageView, and as the click target for playClicked.
    view = Utils.findRequiredView(source, R.id.play, "field 'playBtn' and method 'playClicked'");
    target.playBtn = Utils.castView(view, R.id.play, "field 'playBtn'", ImageView.class);
    playView = view;
    // ButterKnife's debouncing listener drops a repeat click that comes before it re-enables
    // itself on the next main-thread post, so a quick double tap calls playClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playClicked();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.whylayout = Utils.findRequiredViewAsType(source, R.id.whylayout, "field 'whylayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.learnMoreLayout, "method 'learnMoreLayout'");
    learnMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.learnMoreLayout();
      }
    });
    // startGratitude, welcomeBack, backWhyBtn and startWelcome have no fragment fields; their
    // views are kept here only for their click listeners.
    view = Utils.findRequiredView(source, R.id.startGratitude, "method 'start'");
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.start();
      }
    });
    view = Utils.findRequiredView(source, R.id.welcomeBack, "method 'backWelcome'");
    welcomeBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backWelcome();
      }
    });
    view = Utils.findRequiredView(source, R.id.backWhyBtn, "method 'backWhy'");
    backWhyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backWhy();
      }
    });
    view = Utils.findRequiredView(source, R.id.startWelcome, "method 'startWelcome'");
    startWelcomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startWelcome();
      }
    });
  }

  @Override
  public void unbind() {
    GratitudeOnBoardingFragment target = this.target;
    // Stops a second call, after which target and every stored view would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding on to a view hierarchy that is being
    // torn down.
    target.welcomeLayout = null;
    target.scrollView = null;
    target.inhaleExhaleLayout = null;
    target.circularSeek = null;
    target.counterText = null;
    target.inhaleText = null;
    target.videoView = null;
    target.playBtn = null;
    target.progressBar = null;
    target.whylayout = null;

    // Listeners are removed too, since each one captures the fragment as target.
    playView.setOnClickListener(null);
    playView = null;
    learnMoreView.setOnClickListener(null);
    learnMoreView = null;
    startView.setOnClickListener(null);
    startView = null;
    welcomeBackView.setOnClickListener(null);
    welcomeBackView = null;
    backWhyView.setOnClickListener(null);
    backWhyView = null;
    startWelcomeView.setOnClickListener(null);
    startWelcomeView = null;
  }
}
