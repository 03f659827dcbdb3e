/*
 * Connects a SignInFragment to the views of its inflated layout, and later disconnects it. The
 * constructor finds each view by resource id inside source and stores it in a field of target. For
 * clickable views it also installs a debouncing listener that calls a method on target, and keeps
 * the view in a field of this object. unbind() may succeed only once: it nulls every target field
 * the constructor set and removes every listener it installed, so between construction and unbind
 * the fragment reads its views through those fields.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

/**
 * Holds only what unbind() needs: the fragment, and each view that received a click listener.
 */
public class SignInFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), and doubles as the flag that makes a second
   * unbind() fail.
   */
  private SignInFragment target;

  /**
   * Like the other View fields below, this is kept only so unbind() can remove the listener set on
   * it. Five of these views, such as the one for R.id.top, have no matching field on target.
   */
  private View signInButtonView;

  private View oldUserView;

  private View newToLanrarexView;

  private View oldUserBigBtnView;

  private View forgotPasswordView;

  private View showBtnSIView;

  private View showBtnSUView;

  private View haveAnAccountView;

  private View topView;

  private View backArrowView;

  private View lanrarexSmallView;

  private View termsAndConditionsView;

  /**
   * Precondition: source must contain every id used below. Utils throws IllegalStateException for
   * a missing view, or for one of the wrong class. The exception leaves the constructor, so no
   * binding object is returned, yet fields already assigned on target stay set.
   */
  public SignInFragment_ViewBinding(final SignInFragment target, View source) {
    this.target = target;

    // One local is reused for each clickable view, so its field assignment and its listener come
    // from a single lookup.
    View view;
    // The description string only feeds the exception message. It names the field and the method,
    // so a missing R.id.signIn reports both users.
    view = Utils.findRequiredView(source, R.id.signIn, "field 'signInButton' and method 'signIn'");
    target.signInButton = Utils.castView(view, R.id.signIn, "field 'signInButton'", LatoRegularButton.class);
    signInButtonView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // on the main thread after a click. A fast double tap therefore calls signIn() once, and a tap
    // on a second debounced button in the same instant is dropped too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signIn();
      }
    });
    // findRequiredViewAsType performs the lookup and the class check in one call. It is used for
    // views that get a field but no listener, so the view is not kept here and unbind() only nulls
    // the field.
    target.realName = Utils.findRequiredViewAsType(source, R.id.real_name_, "field 'realName'", EditText.class);
    target.userNameSignIn = Utils.findRequiredViewAsType(source, R.id.username_SI, "field 'userNameSignIn'", MaterialEditText.class);
    target.passwordSignIn = Utils.findRequiredViewAsType(source, R.id.password_SI, "field 'passwordSignIn'", MaterialEditText.class);
    // The id in layout (oldUser) and the field name (signInMainBtn) differ. The id decides which
    // view is found; the field name only appears in messages.
    view = Utils.findRequiredView(source, R.id.oldUser, "field 'signInMainBtn' and method 'openSignIn'");
    target.signInMainBtn = Utils.castView(view, R.id.oldUser, "field 'signInMainBtn'", LatoRegularButton.class);
    oldUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.new_to_lanrarex, "field 'signUpMainBtn' and method 'openSignUp'");
    target.signUpMainBtn = Utils.castView(view, R.id.new_to_lanrarex, "field 'signUpMainBtn'", LatoRegularButton.class);
    newToLanrarexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSignUp();
      }
    });
    // A second sign-in button, separate from R.id.oldUser, with its own handler signInBigBtn().
    view = Utils.findRequiredView(source, R.id.oldUserBigBtn, "field 'signInMainBigBtn' and method 'signInBigBtn'");
    target.signInMainBigBtn = Utils.castView(view, R.id.oldUserBigBtn, "field 'signInMainBigBtn'", LatoRegularButton.class);
    oldUserBigBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signInBigBtn();
      }
    });
    target.username = Utils.findRequiredViewAsType(source, R.id.username_, "field 'username'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password_, "field 'password'", EditText.class);
    target.confirmPassword = Utils.findRequiredViewAsType(source, R.id.confirmPass_, "field 'confirmPassword'", EditText.class);
    target.usernameIcon = Utils.findRequiredViewAsType(source, R.id.username_icon, "field 'usernameIcon'", ImageView.class);
    target.usernameIconSignIn = Utils.findRequiredViewAsType(source, R.id.username_icon_SI, "field 'usernameIconSignIn'", ImageView.class);
    target.buttonContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'buttonContainer'", RelativeLayout.class);
    target.passwordIconSignIn = Utils.findRequiredViewAsType(source, R.id.password_icon_SI, "field 'passwordIconSignIn'", ImageView.class);
    target.confirmPassIcon = Utils.findRequiredViewAsType(source, R.id.confirm_pas_icon, "field 'confirmPassIcon'", ImageView.class);
    target.passwordsWarning = Utils.findRequiredViewAsType(source, R.id.passwordsWarning, "field 'passwordsWarning'", LatoRegularTextView.class);
    target.passwordsWarningLogin = Utils.findRequiredViewAsType(source, R.id.passwordsWarningLogin, "field 'passwordsWarningLogin'", LatoRegularTextView.class);
    // The field and the handler share the name forgotPassword. The listener calls the method,
    // while the field holds the text view itself.
    view = Utils.findRequiredView(source, R.id.forgot_password, "field 'forgotPassword' and method 'forgotPassword'");
    target.forgotPassword = Utils.castView(view, R.id.forgot_password, "field 'forgotPassword'", LatoRegularTextView.class);
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPassword();
      }
    });
    target.mainScreen = Utils.findRequiredViewAsType(source, R.id.basic_screen, "field 'mainScreen'", RelativeLayout.class);
    target.signInScreen = Utils.findRequiredViewAsType(source, R.id.signIn_Screen, "field 'signInScreen'", RelativeLayout.class);
    target.realNameLayout = Utils.findRequiredViewAsType(source, R.id.real_name_layout, "field 'realNameLayout'", RelativeLayout.class);
    target.confirmPassLayout = Utils.findRequiredViewAsType(source, R.id.confirmPassLayout, "field 'confirmPassLayout'", RelativeLayout.class);
    target.terms = Utils.findRequiredViewAsType(source, R.id.terms, "field 'terms'", LatoRegularTextView.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", LatoRegularTextView.class);
    target.theif = Utils.findRequiredViewAsType(source, R.id.theif, "field 'theif'", LinearLayout.class);
    // Paired with showBtnSU below: each form has its own toggle and handler, showPasswords() for
    // sign-in and showPasswordsSignUp() for sign-up.
    view = Utils.findRequiredView(source, R.id.showBtnSI, "field 'showPassBtnSignIn' and method 'showPasswords'");
    target.showPassBtnSignIn = Utils.castView(view, R.id.showBtnSI, "field 'showPassBtnSignIn'", LatoRegularTextView.class);
    showBtnSIView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPasswords();
      }
    });
    view = Utils.findRequiredView(source, R.id.showBtnSU, "field 'showPassBtnSignUp' and method 'showPasswordsSignUp'");
    target.showPassBtnSignUp = Utils.castView(view, R.id.showBtnSU, "field 'showPassBtnSignUp'", LatoRegularTextView.class);
    showBtnSUView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPasswordsSignUp();
      }
    });
    target.emailDividerSI = Utils.findRequiredViewAsType(source, R.id.emailDivider_SI, "field 'emailDividerSI'", ImageView.class);
    target.passDividerSI = Utils.findRequiredViewAsType(source, R.id.passwordDivider_SI, "field 'passDividerSI'", ImageView.class);
    target.nameDivider = Utils.findRequiredViewAsType(source, R.id.nameDivider, "field 'nameDivider'", ImageView.class);
    target.emailDivider = Utils.findRequiredViewAsType(source, R.id.emailDivider, "field 'emailDivider'", ImageView.class);
    target.passDivider = Utils.findRequiredViewAsType(source, R.id.passDivider, "field 'passDivider'", ImageView.class);
    target.confirmPassDivider = Utils.findRequiredViewAsType(source, R.id.confirmPassDivider, "field 'confirmPassDivider'", ImageView.class);
    // countryCodePicker and phoneNumberET are bound separately. Joining the picked code with the
    // typed number, if done, happens in the fragment.
    target.countryCodePicker = Utils.findRequiredViewAsType(source, R.id.countryCodePicker, "field 'countryCodePicker'", CountryCodePicker.class);
    target.phoneNumberET = Utils.findRequiredViewAsType(source, R.id.phoneNumberET, "field 'phoneNumberET'", EditText.class);
    target.termsConditionCheckBox = Utils.findRequiredViewAsType(source, R.id.termsConditionCheckBox, "field 'termsConditionCheckBox'", AppCompatCheckBox.class);
    // The description names only a method: this view gets a listener but is not stored on target,
    // so unbind() has no target field to clear for it.
    view = Utils.findRequiredView(source, R.id.have_an_account, "method 'openLogin'");
    haveAnAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openLogin();
      }
    });
    // Two different views lead back toward the basic screen through separate methods: this one and
    // lanrarex_small below.
    view = Utils.findRequiredView(source, R.id.top, "method 'goBackToBasicScreen'");
    topView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBackToBasicScreen();
      }
    });
    // Like the views for top and lanrarex_small, this one is reachable only through its listener.
    // back() is a distinct handler from both goBackToBasicScreen methods.
    view = Utils.findRequiredView(source, R.id.back_arrow, "method 'back'");
    backArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.lanrarex_small, "method 'goBackToBasicScreen2'");
    lanrarexSmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBackToBasicScreen2();
      }
    });
    // Last binding. Its failure, like any above, aborts the whole constructor.
    view = Utils.findRequiredView(source, R.id.termsAndConditions, "method 'termAndConditionClicked'");
    termsAndConditionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.termAndConditionClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local because this.target is cleared before the fields are, and the nulling
    // below still needs the fragment.
    SignInFragment target = this.target;
    // Guards against a repeated unbind(): the first call leaves this.target null, so any second
    // call throws here instead of dereferencing the null views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any view is touched, so even if a later line throws, the binding already
    // counts as released and cannot be unbound twice.
    this.target = null;

    // Dropping these references lets the views be collected when the fragment's layout is
    // discarded, even though the fragment object lives on. Reading any of them after unbind()
    // yields null.
    target.signInButton = null;
    target.realName = null;
    target.userNameSignIn = null;
    target.passwordSignIn = null;
    target.signInMainBtn = null;
    target.signUpMainBtn = null;
    target.signInMainBigBtn = null;
    target.username = null;
    target.password = null;
    target.confirmPassword = null;
    target.usernameIcon = null;
    target.usernameIconSignIn = null;
    target.buttonContainer = null;
    target.passwordIconSignIn = null;
    target.confirmPassIcon = null;
    target.passwordsWarning = null;
    target.passwordsWarningLogin = null;
    target.forgotPassword = null;
    target.mainScreen = null;
    target.signInScreen = null;
    target.realNameLayout = null;
    target.confirmPassLayout = null;
    target.terms = null;
    target.bottom = null;
    target.theif = null;
    target.showPassBtnSignIn = null;
    target.showPassBtnSignUp = null;
    target.emailDividerSI = null;
    target.passDividerSI = null;
    target.nameDivider = null;
    target.emailDivider = null;
    target.passDivider = null;
    target.confirmPassDivider = null;
    target.countryCodePicker = null;
    target.phoneNumberET = null;
    target.termsConditionCheckBox = null;

    // Each anonymous listener captured target as a final parameter. Clearing the listener stops a
    // view that outlives the binding from holding the fragment or calling its handlers.
    signInButtonView.setOnClickListener(null);
    signInButtonView = null;
    oldUserView.setOnClickListener(null);
    oldUserView = null;
    newToLanrarexView.setOnClickListener(null);
    newToLanrarexView = null;
    oldUserBigBtnView.setOnClickListener(null);
    oldUserBigBtnView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    showBtnSIView.setOnClickListener(null);
    showBtnSIView = null;
    showBtnSUView.setOnClickListener(null);
    showBtnSUView = null;
    haveAnAccountView.setOnClickListener(null);
    haveAnAccountView = null;
    topView.setOnClickListener(null);
    topView = null;
    backArrowView.setOnClickListener(null);
    backArrowView = null;
    lanrarexSmallView.setOnClickListener(null);
    lanrarexSmallView = null;
    // After this line every field of the binding is null, so the object holds nothing and further
    // use only reaches the guard in unbind().
    termsAndConditionsView.setOnClickListener(null);
    termsAndConditionsView = null;
  }
}
