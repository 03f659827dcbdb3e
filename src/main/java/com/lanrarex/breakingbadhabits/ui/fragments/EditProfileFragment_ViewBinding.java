/*
 * Looks up the edit-profile screen's views in the inflated layout and stores them in the
 * fragment's fields. It also wires four clickable views (country, forgot-password, privacy and
 * save) to fragment methods. The constructor does every lookup in one pass once the layout exists,
 * and unbind is its counterpart, meant to run once when that view goes away. Each clickable view
 * is also kept in a private field of this class, so unbind can still detach its listener after the
 * fragment's own fields are cleared.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class EditProfileFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private EditProfileFragment target;

  /**
   * Clickable views are held here as well as in the fragment, so unbind can still reach them after
   * it has nulled the fragment's fields.
   */
  private View view2131297836;

  private View view2131296873;

  private View view2131297328;

  private View view2131297056;

  /**
   * Each required lookup throws IllegalStateException naming the field when the id is missing from
   * source or the view has the wrong type, so a layout edit that drops or retypes a view fails
   * here rather than later with a null.
   */
  public EditProfileFragment_ViewBinding(final EditProfileFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.forgotPasswordLayout = Utils.findRequiredViewAsType(source, R.id.forgotPassLayout, "field 'forgotPasswordLayout'", RelativeLayout.class);
    target.userNameLayout = Utils.findRequiredViewAsType(source, R.id.userNameLayout, "field 'userNameLayout'", RelativeLayout.class);
    target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.passwordLayout, "field 'passwordLayout'", RelativeLayout.class);
    target.ageCountryLayout = Utils.findRequiredViewAsType(source, R.id.ageCountryLayout, "field 'ageCountryLayout'", RelativeLayout.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName_, "field 'userName'", EditText.class);
    target.currentPassword = Utils.findRequiredViewAsType(source, R.id.currentPassword_, "field 'currentPassword'", EditText.class);
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.password_, "field 'newPassword'", EditText.class);
    target.newPassIcon = Utils.findRequiredViewAsType(source, R.id.password_icon, "field 'newPassIcon'", ImageView.class);
    target.currentPasswordIcon = Utils.findRequiredViewAsType(source, R.id.current_password_icon, "field 'currentPasswordIcon'", ImageView.class);
    target.newConfirmPassIcon = Utils.findRequiredViewAsType(source, R.id.confirm_pas_icon, "field 'newConfirmPassIcon'", ImageView.class);
    target.newConfirmPass = Utils.findRequiredViewAsType(source, R.id.confirmPass_, "field 'newConfirmPass'", EditText.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.age_, "field 'age'", EditText.class);
    // For views that are both a field and a click target, the raw view is looked up once and then
    // cast, so the same instance gets both the field value and the listener.
    view = Utils.findRequiredView(source, R.id.country_, "field 'country' and method 'showDialog'");
    target.country = Utils.castView(view, R.id.country_, "field 'country'", LatoRegularTextView.class);
    view2131297836 = view;
    // The debouncing listener ignores further clicks until the main thread has processed this one,
    // so a fast double tap opens the country dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_password, "field 'forgot_password' and method 'forgotPassword'");
    target.forgot_password = Utils.castView(view, R.id.forgot_password, "field 'forgot_password'", LatoRegularTextView.class);
    view2131296873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPassword();
      }
    });
    target.manageTitle = Utils.findRequiredViewAsType(source, R.id.manage_title, "field 'manageTitle'", LatoRegularTextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    target.dividerFirst = Utils.findRequiredViewAsType(source, R.id.dividerFirst, "field 'dividerFirst'", ImageView.class);
    target.passwordsWarning = Utils.findRequiredViewAsType(source, R.id.passwordsWarning, "field 'passwordsWarning'", LatoRegularTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.privacyText = Utils.findRequiredViewAsType(source, R.id.privacyText, "field 'privacyText'", LatoRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.privacyLayout, "field 'privacyLayout' and method 'privacyLayoutClicked'");
    target.privacyLayout = Utils.castView(view, R.id.privacyLayout, "field 'privacyLayout'", RelativeLayout.class);
    view2131297328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacyLayoutClicked();
      }
    });
    target.aliasUserNameLayout = Utils.findRequiredViewAsType(source, R.id.aliasUserNameLayout, "field 'aliasUserNameLayout'", RelativeLayout.class);
    target.aliasUsernameEditText = Utils.findRequiredViewAsType(source, R.id.aliasUserName_, "field 'aliasUsernameEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.saveBtn, "field 'save' and method 'saveBtn'");
    target.save = Utils.castView(view, R.id.saveBtn, "field 'save'", LatoRegularButton.class);
    view2131297056 = view;
    // Save is debounced the same way, so a double tap landing in the same main-loop pass calls
    // saveBtn only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveBtn();
      }
    });
  }

  /**
   * Clears everything the constructor set; calling it a second time throws because target is
   * already null.
   */
  @Override
  public void unbind() {
    // The local copy lets this.target be cleared up front, marking the binding as spent, while the
    // fields below are still reached through the copy.
    EditProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the old view tree be released while the fragment
    // instance itself lives on.
    target.toolbar = null;
    target.forgotPasswordLayout = null;
    target.userNameLayout = null;
    target.passwordLayout = null;
    target.ageCountryLayout = null;
    target.userName = null;
    target.currentPassword = null;
    target.newPassword = null;
    target.newPassIcon = null;
    target.currentPasswordIcon = null;
    target.newConfirmPassIcon = null;
    target.newConfirmPass = null;
    target.age = null;
    target.country = null;
    target.forgot_password = null;
    target.manageTitle = null;
    target.mainLayout = null;
    target.dividerFirst = null;
    target.passwordsWarning = null;
    target.progressBar = null;
    target.privacyText = null;
    target.privacyLayout = null;
    target.aliasUserNameLayout = null;
    target.aliasUsernameEditText = null;
    target.save = null;

    // Listeners are removed because each anonymous listener captures target; left attached, a view
    // would keep the fragment reachable.
    view2131297836.setOnClickListener(null);
    view2131297836 = null;
    view2131296873.setOnClickListener(null);
    view2131296873 = null;
    view2131297328.setOnClickListener(null);
    view2131297328 = null;
    view2131297056.setOnClickListener(null);
    view2131297056 = null;
  }
}
