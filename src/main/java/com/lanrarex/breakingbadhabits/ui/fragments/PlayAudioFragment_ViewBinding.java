/*
 * Butter Knife binding created with the fragment and its inflated root. It stores each required
 * view on the fragment's fields and wires the play and rewind buttons to playAudio() and
 * rewindAudio(), throwing at bind time if an id is missing or has the wrong type. unbind() clears
 * those fields and detaches both listeners, and it may run once.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class PlayAudioFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind(); a null value marks the binding as already cleared.
   */
  private PlayAudioFragment target;

  /**
   * The clickable views are held here only so unbind() can remove their listeners.
   */
  private View playButtonView;

  private View rewindButtonView;

  public PlayAudioFragment_ViewBinding(final PlayAudioFragment target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click handler; the debouncing listener drops
    // taps that arrive before its previous click has been processed.
    view = Utils.findRequiredView(source, R.id.play_button, "field 'playButton' and method 'playAudio'");
    target.playButton = Utils.castView(view, R.id.play_button, "field 'playButton'", ImageButton.class);
    playButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playAudio();
      }
    });
    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circle_p, "field 'circleProgress'", ProgressBar.class);
    // Same pattern as the play button: one lookup, cast for the field, then the click handler.
    view = Utils.findRequiredView(source, R.id.rewind_audio, "field 'rewindButton' and method 'rewindAudio'");
    target.rewindButton = Utils.castView(view, R.id.rewind_audio, "field 'rewindButton'", ImageButton.class);
    rewindButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rewindAudio();
      }
    });
    target.lessonTitle = Utils.findRequiredViewAsType(source, R.id.lesson_title, "field 'lessonTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.durationText = Utils.findRequiredViewAsType(source, R.id.duration_text, "field 'durationText'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pairing_progressbar_play, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayAudioFragment target = this.target;
    // A second unbind() fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playButton = null;
    target.circleProgress = null;
    target.rewindButton = null;
    target.lessonTitle = null;
    target.toolbar = null;
    target.durationText = null;
    target.progressBar = null;

    // Listeners are detached before the references are dropped, so the views no longer call into
    // the fragment.
    playButtonView.setOnClickListener(null);
    playButtonView = null;
    rewindButtonView.setOnClickListener(null);
    rewindButtonView = null;
  }
}
