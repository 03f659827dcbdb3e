/*
 * Wires the activity's bound view fields to views in its layout and clears them again on unbind.
 * The one-argument constructor looks them up under the window's decor view, and each lookup fails
 * if the id is missing or the view has the wrong type.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class GravityFormsActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and that null is how a second unbind call is detected.
   */
  private GravityFormsActivity target;

  public GravityFormsActivity_ViewBinding(GravityFormsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each id is looked up once, and the description string names the field in any failure message.
   */
  public GravityFormsActivity_ViewBinding(GravityFormsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.progressText, "field 'progressText'", LatoMediumTextView.class);
    target.progressBarMain = Utils.findRequiredViewAsType(source, R.id.progressBarMain, "field 'progressBarMain'", ProgressBar.class);
    target.mainViewLayout = Utils.findRequiredViewAsType(source, R.id.mainViewLayout, "field 'mainViewLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LatoMediumTextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", LatoRegularTextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    GravityFormsActivity target = this.target;
    // A second unbind throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null again, as they were before binding.
    target.toolbar = null;
    target.mProgressBar = null;
    target.progressText = null;
    target.progressBarMain = null;
    target.mainViewLayout = null;
    target.title = null;
    target.description = null;
    target.mScrollView = null;
  }
}
