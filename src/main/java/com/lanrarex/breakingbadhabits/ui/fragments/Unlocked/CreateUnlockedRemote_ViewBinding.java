/*
 * Looks up thirteen views of CreateUnlockedRemote's layout by id, stores them in its fields, and
 * routes debounced clicks on four views to its copyLayout, back, generateBtn and zapIconClicked
 * methods. Every lookup throws when its id is absent or the view is of another class, so the
 * constructor stops at the first mismatch and leaves the fields set before it in place. unbind
 * nulls all thirteen fields, then removes each listener and forgets the clicked views. The cleared
 * target makes a second call throw before any listener is touched.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Unlocked;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

/**
 * Binds CreateUnlockedRemote's 13 views and 4 click handlers to its layout. Every lookup throws if
 * its id is missing or the view has another type; unbind may run only once.
 */
public class CreateUnlockedRemote_ViewBinding implements Unbinder {
  private CreateUnlockedRemote target;

  /**
   * Each of these four fields holds a view that got a listener, because unbind needs that view
   * again to clear it.
   */
  private View copyLayoutClickView;

  private View backBtnClickView;

  private View generateBtnClickView;

  private View playZapIconClickView;

  public CreateUnlockedRemote_ViewBinding(final CreateUnlockedRemote target, View source) {
    this.target = target;

    // One local is reused for the four click lookups; each result is copied to its own field
    // before the next lookup overwrites it.
    View view;
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mediumtype = Utils.findRequiredViewAsType(source, R.id.mediumType_, "field 'mediumtype'", RelativeLayout.class);
    target.vibType = Utils.findRequiredViewAsType(source, R.id.vibType_, "field 'vibType'", RelativeLayout.class);
    target.beepType = Utils.findRequiredViewAsType(source, R.id.beepType_, "field 'beepType'", RelativeLayout.class);
    target.zapLayout = Utils.findRequiredViewAsType(source, R.id.zapLayout, "field 'zapLayout'", LinearLayout.class);
    target.zapType = Utils.findRequiredViewAsType(source, R.id.zapType_, "field 'zapType'", RelativeLayout.class);
    target.easyType = Utils.findRequiredViewAsType(source, R.id.easyType_, "field 'easyType'", RelativeLayout.class);
    target.fullType = Utils.findRequiredViewAsType(source, R.id.fullType_, "field 'fullType'", RelativeLayout.class);
    target.anonSwitch = Utils.findRequiredViewAsType(source, R.id.anonSwitch, "field 'anonSwitch'", Switch.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditText.class);
    target.zapSeekbar = Utils.findRequiredViewAsType(source, R.id.zapSeekbar, "field 'zapSeekbar'", SeekBar.class);
    target.zapPercentage = Utils.findRequiredViewAsType(source, R.id.zapPercentage, "field 'zapPercentage'", LatoRegularTextView.class);
    target.unlockedUrlText = Utils.findRequiredViewAsType(source, R.id.unlockedUrlText, "field 'unlockedUrlText'", LatoRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.copyLayout, "method 'copyLayout'");
    copyLayoutClickView = view;
    // DebouncingOnClickListener drops a tap that arrives right after an earlier debounced one, so
    // a quick double tap runs copyLayout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyLayout();
      }
    });
    // The id is backBtn but the handler is back; the string names the handler for the error
    // message.
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'back'");
    backBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.generateBtn, "method 'generateBtn'");
    generateBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.generateBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.playZapIcon, "method 'zapIconClicked'");
    playZapIconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zapIconClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CreateUnlockedRemote target = this.target;
    // The null check must come before this.target is cleared, so a repeated unbind throws instead
    // of touching the already nulled click fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mediumtype = null;
    target.vibType = null;
    target.beepType = null;
    target.zapLayout = null;
    target.zapType = null;
    target.easyType = null;
    target.fullType = null;
    target.anonSwitch = null;
    target.description = null;
    target.zapSeekbar = null;
    target.zapPercentage = null;
    target.unlockedUrlText = null;

    // Setting each listener to null drops the anonymous class's hold on the fragment, so the views
    // can outlive it without keeping it alive.
    copyLayoutClickView.setOnClickListener(null);
    copyLayoutClickView = null;
    backBtnClickView.setOnClickListener(null);
    backBtnClickView = null;
    generateBtnClickView.setOnClickListener(null);
    generateBtnClickView = null;
    playZapIconClickView.setOnClickListener(null);
    playZapIconClickView = null;
  }
}
