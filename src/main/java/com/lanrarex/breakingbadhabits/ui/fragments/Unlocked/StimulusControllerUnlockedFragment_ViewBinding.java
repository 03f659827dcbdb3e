/*
 * Binds StimulusControllerUnlockedFragment to an inflated layout. The constructor looks up each
 * required view by id, stores it on the fragment, and attaches debounced click listeners that call
 * the fragment's vibrate, beep, zap and back methods. It keeps its own references to the four
 * clickable views so that unbind can detach their listeners and clear the fragment's fields.
 * unbind may run only once.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Unlocked;

import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

/**
 * Wires StimulusControllerUnlockedFragment's views and click handlers from the inflated layout.
 */
public class StimulusControllerUnlockedFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value is how a second unbind call is detected.
   */
  private StimulusControllerUnlockedFragment target;

  private View viewVib;

  private View viewBeep;

  private View viewZap;

  private View viewBack;

  public StimulusControllerUnlockedFragment_ViewBinding(final StimulusControllerUnlockedFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws if the id is missing from the layout, and names the field in
    // its message. A layout without any of these views therefore fails at bind time.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LatoRegularTextView.class);
    target.vibSeekbar = Utils.findRequiredViewAsType(source, R.id.vibSeekbar, "field 'vibSeekbar'", SeekBar.class);
    target.beepSeekbar = Utils.findRequiredViewAsType(source, R.id.beepSeekbar, "field 'beepSeekbar'", SeekBar.class);
    target.zapSeekbar = Utils.findRequiredViewAsType(source, R.id.zapSeekbar, "field 'zapSeekbar'", SeekBar.class);
    // Each button is looked up once as a plain view, then cast to Button for the field and reused
    // as the click target.
    view = Utils.findRequiredView(source, R.id.vibBtn, "field 'vibBtn' and method 'vibrate'");
    target.vibBtn = Utils.castView(view, R.id.vibBtn, "field 'vibBtn'", Button.class);
    viewVib = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vibrate();
      }
    });
    view = Utils.findRequiredView(source, R.id.beepBtn, "field 'beepBtn' and method 'beep'");
    target.beepBtn = Utils.castView(view, R.id.beepBtn, "field 'beepBtn'", Button.class);
    viewBeep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.beep();
      }
    });
    view = Utils.findRequiredView(source, R.id.zapBtn, "field 'zapBtn' and method 'zap'");
    target.zapBtn = Utils.castView(view, R.id.zapBtn, "field 'zapBtn'", Button.class);
    viewZap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zap();
      }
    });
    // The back button has no field on the fragment, only a click method, so it is held here only
    // for unbinding.
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    StimulusControllerUnlockedFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.vibSeekbar = null;
    target.beepSeekbar = null;
    target.zapSeekbar = null;
    target.vibBtn = null;
    target.beepBtn = null;
    target.zapBtn = null;

    // Removing the listeners drops the references the views hold to the fragment through these
    // anonymous classes.
    viewVib.setOnClickListener(null);
    viewVib = null;
    viewBeep.setOnClickListener(null);
    viewBeep = null;
    viewZap.setOnClickListener(null);
    viewZap = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
