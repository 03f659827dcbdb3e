/*
 * Connects a HandDetectionDetailDialog to its inflated views in one constructor call, given the
 * dialog and the root view to search. Each id is resolved under that root, the result goes into a
 * field of the dialog, and listeners forward taps to the dialog's handler methods. This object
 * keeps the dialog and every view that received a listener, and unbind uses them to null the
 * dialog's fields and detach the listeners. The dialog's view fields are non-null only between the
 * constructor and unbind.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Corona;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.MyCustomSwitch;
import com.lanrarex.breakingbadhabits.R;

/**
 * Binds HandDetectionDetailDialog's 14 views and 10 click handlers to its layout. Every lookup
 * throws if its id is missing or the view has another type; unbind may run only once.
 */
public class HandDetectionDetailDialog_ViewBinding implements Unbinder {
  /**
   * Holds the dialog from construction until unbind; it is null afterwards, and unbind uses that
   * null to detect a second call.
   */
  private HandDetectionDetailDialog target;

  /**
   * Each ...ClickView field keeps the exact view a listener was set on, so unbind can detach it
   * even after the dialog's own field for that view has been nulled.
   */
  private View rightHandDetectionLayoutClickView;

  private View leftHandDetectionLayoutClickView;

  private View frontWristRemoteBtnClickView;

  private View backWristRemoteBtnClickView;

  private View hdVibModeBtnClickView;

  private View hdBeepModeBtnClickView;

  private View hdZapModeBtnClickView;

  private View hdCountDownModeBtnClickView;

  /**
   * The back button has no dialog field, so this reference is the only way unbind can reach that
   * view.
   */
  private View backBtnClickView;

  /**
   * Views that need both a field and a handler are fetched once with findRequiredView and then
   * cast, so the field and the listener share one view object. Views that need only a field go
   * through findRequiredViewAsType. The quoted descriptions only feed the exception messages. A
   * lookup that throws leaves the fields assigned before it in place.
   */
  public HandDetectionDetailDialog_ViewBinding(final HandDetectionDetailDialog target, View source) {
    this.target = target;

    View view;
    // The layout id handDetectionSwitchRemote differs from the field name, so renaming either side
    // means updating this line as well.
    target.handDetectionSwitch = Utils.findRequiredViewAsType(source, R.id.handDetectionSwitchRemote, "field 'handDetectionSwitch'", MyCustomSwitch.class);
    view = Utils.findRequiredView(source, R.id.rightHandDetectionLayout, "field 'rightHand' and method 'setRightHand'");
    target.rightHand = Utils.castView(view, R.id.rightHandDetectionLayout, "field 'rightHand'", LinearLayout.class);
    rightHandDetectionLayoutClickView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until its re-enable post runs
    // on the main thread, so a fast double tap calls setRightHand once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRightHand();
      }
    });
    view = Utils.findRequiredView(source, R.id.leftHandDetectionLayout, "field 'leftHand', method 'leftHDlayoutClicked', and method 'setLeftHand'");
    target.leftHand = Utils.castView(view, R.id.leftHandDetectionLayout, "field 'leftHand'", LinearLayout.class);
    leftHandDetectionLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // One tap on the left layout runs two handlers in this fixed order: leftHDlayoutClicked
        // first, then setLeftHand.
        target.leftHDlayoutClicked();
        target.setLeftHand();
      }
    });
    // wristPositionLayout and hdStimulusModeLayout get fields only; their child buttons carry the
    // listeners below.
    target.wristPositionLayout = Utils.findRequiredViewAsType(source, R.id.wristPositionLayout, "field 'wristPositionLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.frontWristRemoteBtn, "field 'frontWristRemoteBtn' and method 'frontWristRemoteBtnClicked'");
    target.frontWristRemoteBtn = Utils.castView(view, R.id.frontWristRemoteBtn, "field 'frontWristRemoteBtn'", Button.class);
    frontWristRemoteBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.frontWristRemoteBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.backWristRemoteBtn, "field 'backWristRemoteBtn' and method 'backWristRemoteBtnClicked'");
    target.backWristRemoteBtn = Utils.castView(view, R.id.backWristRemoteBtn, "field 'backWristRemoteBtn'", Button.class);
    backWristRemoteBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backWristRemoteBtnClicked();
      }
    });
    target.hdStimulusModeLayout = Utils.findRequiredViewAsType(source, R.id.hdStimulusModeLayout, "field 'hdStimulusModeLayout'", LinearLayout.class);
    // The four hd...ModeBtn buttons each forward to their own handler; nothing in this class links
    // one mode button to another.
    view = Utils.findRequiredView(source, R.id.hdVibModeBtn, "field 'hdVibModeBtn' and method 'hdVibModeBtnClicked'");
    target.hdVibModeBtn = Utils.castView(view, R.id.hdVibModeBtn, "field 'hdVibModeBtn'", Button.class);
    hdVibModeBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hdVibModeBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.hdBeepModeBtn, "field 'hdBeepModeBtn' and method 'hdBeepModeBtnClicked'");
    target.hdBeepModeBtn = Utils.castView(view, R.id.hdBeepModeBtn, "field 'hdBeepModeBtn'", Button.class);
    hdBeepModeBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hdBeepModeBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.hdZapModeBtn, "field 'hdZapModeBtn' and method 'hdZapModeBtnClicked'");
    target.hdZapModeBtn = Utils.castView(view, R.id.hdZapModeBtn, "field 'hdZapModeBtn'", Button.class);
    hdZapModeBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hdZapModeBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.hdCountDownModeBtn, "field 'hdCountDownModeBtn' and method 'hdCountDownModeBtnClicked'");
    target.hdCountDownModeBtn = Utils.castView(view, R.id.hdCountDownModeBtn, "field 'hdCountDownModeBtn'", Button.class);
    hdCountDownModeBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hdCountDownModeBtnClicked();
      }
    });
    target.hdStimulusModeText = Utils.findRequiredViewAsType(source, R.id.hdStimulusModeText, "field 'hdStimulusModeText'", LatoMediumTextView.class);
    // The seek bar is only stored here; this class sets no change listener on it.
    target.zapStrengthHdSeekbar = Utils.findRequiredViewAsType(source, R.id.zapStrengthHdSeekbar, "field 'zapStrengthHdSeekbar'", SeekBar.class);
    target.zapStrengthHdLayout = Utils.findRequiredViewAsType(source, R.id.zapStrengthHdLayout, "field 'zapStrengthHdLayout'", RelativeLayout.class);
    // Click-only binding: the back button goes into no dialog field, only into backBtnClickView.
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'backBtn'");
    backBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backBtn();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and clearing the field before any other work makes a second unbind
    // throw IllegalStateException instead of repeating the teardown.
    HandDetectionDetailDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor assigns is nulled here, so a field added to the constructor must
    // be added here too, or the dialog keeps that view after unbind.
    target.handDetectionSwitch = null;
    target.rightHand = null;
    target.leftHand = null;
    target.wristPositionLayout = null;
    target.frontWristRemoteBtn = null;
    target.backWristRemoteBtn = null;
    target.hdStimulusModeLayout = null;
    target.hdVibModeBtn = null;
    target.hdBeepModeBtn = null;
    target.hdZapModeBtn = null;
    target.hdCountDownModeBtn = null;
    target.hdStimulusModeText = null;
    target.zapStrengthHdSeekbar = null;
    target.zapStrengthHdLayout = null;

    // Each anonymous listener captures the dialog, so removing them drops the views' references to
    // it; nulling the ...ClickView fields then releases the views from this object.
    rightHandDetectionLayoutClickView.setOnClickListener(null);
    rightHandDetectionLayoutClickView = null;
    leftHandDetectionLayoutClickView.setOnClickListener(null);
    leftHandDetectionLayoutClickView = null;
    frontWristRemoteBtnClickView.setOnClickListener(null);
    frontWristRemoteBtnClickView = null;
    backWristRemoteBtnClickView.setOnClickListener(null);
    backWristRemoteBtnClickView = null;
    hdVibModeBtnClickView.setOnClickListener(null);
    hdVibModeBtnClickView = null;
    hdBeepModeBtnClickView.setOnClickListener(null);
    hdBeepModeBtnClickView = null;
    hdZapModeBtnClickView.setOnClickListener(null);
    hdZapModeBtnClickView = null;
    hdCountDownModeBtnClickView.setOnClickListener(null);
    hdCountDownModeBtnClickView = null;
    backBtnClickView.setOnClickListener(null);
    backBtnClickView = null;
  }
}
