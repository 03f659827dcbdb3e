/*
 * Wires the views of a ProfilePictureActivity to its fields and click handlers, and undoes that
 * wiring later. The constructor looks up each view by id under a root view, casts it to the
 * field's type and stores it on the activity; six views also get click listeners that call
 * activity methods. unbind nulls the activity fields, detaches those listeners and forgets the
 * activity. It must follow the constructor, and may run only once per instance.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfilePictureActivity_ViewBinding implements Unbinder {
  /**
   * Activity being filled in; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private ProfilePictureActivity target;

  /**
   * Views that carry click listeners, kept so unbind can detach them; takeAPicLayoutView,
   * markLedgerHelpDoneView and wrapUpView have no matching activity field and are reachable only
   * here.
   */
  private View backArrowView;
  private View actualImageView;
  private View privacyLayoutView;
  private View takeAPicLayoutView;
  private View markLedgerHelpDoneView;
  private View wrapUpView;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's whole window
   * can be found by id.
   */
  public ProfilePictureActivity_ViewBinding(ProfilePictureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: if an id is missing under source, or the view is not of the expected
   * class, Butter Knife throws IllegalStateException, and the description string names the field
   * or method involved.
   */
  public ProfilePictureActivity_ViewBinding(final ProfilePictureActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both purposes: the same view is cast into the field and also given the
    // click listener.
    view = Utils.findRequiredView(source, R.id.back_arrow, "field 'backArrow' and method 'back'");
    target.backArrow = Utils.castView(view, R.id.back_arrow, "field 'backArrow'", LinearLayout.class);
    backArrowView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been processed, so back() is not invoked twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.placeHolder = Utils.findRequiredViewAsType(source, R.id.placeHolder, "field 'placeHolder'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.actualImage, "field 'actualImage' and method 'clickImage'");
    target.actualImage = Utils.castView(view, R.id.actualImage, "field 'actualImage'", CircleImageView.class);
    actualImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImage();
      }
    });
    target.userNameLayout = Utils.findRequiredViewAsType(source, R.id.userNameLayout, "field 'userNameLayout'", LinearLayout.class);
    target.profileVisibilityLayout = Utils.findRequiredViewAsType(source, R.id.profileVisibility, "field 'profileVisibilityLayout'", LinearLayout.class);
    target.takeAPicText = Utils.findRequiredViewAsType(source, R.id.takeAPicText, "field 'takeAPicText'", LatoHeavyTextView.class);
    target.wrapUpLayout = Utils.findRequiredViewAsType(source, R.id.wrapUpLayout, "field 'wrapUpLayout'", RelativeLayout.class);
    target.userNameEditText = Utils.findRequiredViewAsType(source, R.id.userNameEditText, "field 'userNameEditText'", EditText.class);
    target.privacyText = Utils.findRequiredViewAsType(source, R.id.privacyText, "field 'privacyText'", LatoHeavyTextView.class);
    view = Utils.findRequiredView(source, R.id.privacyLayout, "field 'privacyLayout' and method 'privacyLayoutClicked'");
    target.privacyLayout = Utils.castView(view, R.id.privacyLayout, "field 'privacyLayout'", RelativeLayout.class);
    privacyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacyLayoutClicked();
      }
    });
    target.userNameBg = Utils.findRequiredViewAsType(source, R.id.userNameBg, "field 'userNameBg'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.escapingVolts = Utils.findRequiredViewAsType(source, R.id.escapingVolts, "field 'escapingVolts'", ImageView.class);
    target.visibilityInfoText = Utils.findRequiredViewAsType(source, R.id.visibilityInfoText, "field 'visibilityInfoText'", LatoRegularTextView.class);
    target.nameTitle = Utils.findRequiredViewAsType(source, R.id.nameTitle, "field 'nameTitle'", LatoRegularTextView.class);
    target.pictureLayout = Utils.findRequiredViewAsType(source, R.id.pictureLayout, "field 'pictureLayout'", RelativeLayout.class);
    // These three views get a click handler only; nothing is stored on the activity for them.
    view = Utils.findRequiredView(source, R.id.takeAPicLayout, "method 'takeAPicture'");
    takeAPicLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takeAPicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.markLedgerHelpDone, "method 'markLedgerHelpDone'");
    markLedgerHelpDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.markLedgerHelpDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.wrapUp, "method 'wrapUp'");
    wrapUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wrapUp();
      }
    });
  }

  @Override
  public void unbind() {
    ProfilePictureActivity target = this.target;
    // Calling unbind twice fails here rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its references to the views.
    target.backArrow = null;
    target.placeHolder = null;
    target.actualImage = null;
    target.userNameLayout = null;
    target.profileVisibilityLayout = null;
    target.takeAPicText = null;
    target.wrapUpLayout = null;
    target.userNameEditText = null;
    target.privacyText = null;
    target.privacyLayout = null;
    target.userNameBg = null;
    target.progressBar = null;
    target.escapingVolts = null;
    target.visibilityInfoText = null;
    target.nameTitle = null;
    target.pictureLayout = null;

    // Removing the listeners breaks the references from the views back to the activity held by the
    // anonymous listener classes.
    backArrowView.setOnClickListener(null);
    backArrowView = null;
    actualImageView.setOnClickListener(null);
    actualImageView = null;
    privacyLayoutView.setOnClickListener(null);
    privacyLayoutView = null;
    takeAPicLayoutView.setOnClickListener(null);
    takeAPicLayoutView = null;
    markLedgerHelpDoneView.setOnClickListener(null);
    markLedgerHelpDoneView = null;
    wrapUpView.setOnClickListener(null);
    wrapUpView = null;
  }
}
