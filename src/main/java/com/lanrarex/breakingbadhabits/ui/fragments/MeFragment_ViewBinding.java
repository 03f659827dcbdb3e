/*
 * Binds the views of an inflated layout into fields of a MeFragment and routes taps on its rows to
 * the fragment's methods, then reverses both on unbind. The constructor takes the fragment and the
 * root view and looks up each view by id under that root. Butter Knife's Utils throws if a
 * required id is absent or the view has the wrong type, and its message uses the quoted field or
 * method description. Each clickable view is also kept in a field here, so unbind can detach its
 * listener even when the fragment has no field for that view. unbind works once; calling it again
 * throws.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements Butter Knife's Unbinder. After unbind, both the fragment and every clickable view are
 * released by this object.
 */
public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses its null state to reject a repeated call.
   */
  private MeFragment target;

  /**
   * Each of the 20 fields ending in Click holds one view that got a listener, paired with one
   * fragment method. Seven of them also fill a fragment field; the other 13 are reachable only
   * through these fields.
   */
  private View myDeviceLayoutClick;

  private View habitLayoutClick;

  private View notificationLayoutClick;

  private View firmwareUpdateLayoutClick;

  private View unlockedLayoutClick;

  private View hardResetLayoutClick;

  private View factoryFirmwareLayoutClick;

  private View firebaseTokenLayoutClick;

  private View redeemLayoutClick;

  private View profilePicLayoutClick;

  private View logoutClick;

  private View feedbackLayoutClick;

  private View supportLayoutClick;

  private View userNameLayoutClick;

  private View passwordLayoutClick;

  private View editProfileLayoutClick;

  private View legalLayoutClick;

  private View whatsNewLayoutClick;

  private View videoLayoutClick;

  private View manageSubscriptionsLayoutClick;

  /**
   * Lookups run in a fixed order against source, so the first missing or mistyped id throws and
   * stops binding. Fields assigned before the throw stay set, and no later listener is attached.
   */
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    // Reused scratch reference for views that serve as both a field and a click target.
    View view;
    // Plain lookups like this find the view and check its class in one call, because these views
    // only fill a fragment field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.firmwareVersion = Utils.findRequiredViewAsType(source, R.id.firmware_version, "field 'firmwareVersion'", LatoRegularTextView.class);
    target.notificationText = Utils.findRequiredViewAsType(source, R.id.notiText, "field 'notificationText'", LatoRegularTextView.class);
    target.userNameText = Utils.findRequiredViewAsType(source, R.id.userNameText, "field 'userNameText'", LatoRegularTextView.class);
    target.emailText = Utils.findRequiredViewAsType(source, R.id.emailText, "field 'emailText'", LatoRegularTextView.class);
    // Clickable views are found and cast in two steps. The same untyped View is needed for the
    // listener, and the description names both the field and the method so an error points at
    // either use.
    view = Utils.findRequiredView(source, R.id.myDeviceLayout, "field 'myDeviceLayout' and method 'openUpgrade'");
    target.myDeviceLayout = Utils.castView(view, R.id.myDeviceLayout, "field 'myDeviceLayout'", RelativeLayout.class);
    // Saved before the listener is attached so unbind can later clear exactly this view's
    // listener.
    myDeviceLayoutClick = view;
    // The anonymous listener captures the final target parameter, not this.target. It keeps
    // calling the fragment until unbind removes it from the view. DebouncingOnClickListener drops
    // further clicks until it re-enables itself on the main thread, so a double tap on this row
    // calls openUpgrade once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openUpgrade();
      }
    });
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.deviceText, "field 'deviceName'", LatoRegularTextView.class);
    // The field otaBtn is bound to the firmwareLayout id, so the field name and the layout id
    // differ here.
    target.otaBtn = Utils.findRequiredViewAsType(source, R.id.firmwareLayout, "field 'otaBtn'", RelativeLayout.class);
    target.forwardIconFirmware = Utils.findRequiredViewAsType(source, R.id.forward_firmware, "field 'forwardIconFirmware'", ImageView.class);
    target.forwardIconHabit = Utils.findRequiredViewAsType(source, R.id.forward_habit, "field 'forwardIconHabit'", ImageView.class);
    // Same find, cast, save and listen sequence as myDeviceLayout; a tap calls myHabitLayout.
    view = Utils.findRequiredView(source, R.id.myHabitLayout, "field 'habitLayout' and method 'myHabitLayout'");
    target.habitLayout = Utils.castView(view, R.id.myHabitLayout, "field 'habitLayout'", RelativeLayout.class);
    habitLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myHabitLayout();
      }
    });
    target.habitText = Utils.findRequiredViewAsType(source, R.id.habitText, "field 'habitText'", LatoRegularTextView.class);
    target.myDeviceArrow = Utils.findRequiredViewAsType(source, R.id.myDeviceArrow, "field 'myDeviceArrow'", ImageView.class);
    // A tap on this row calls notificationLayoutClick on the fragment.
    view = Utils.findRequiredView(source, R.id.notificationLayout, "field 'notificationLayout' and method 'notificationLayoutClick'");
    target.notificationLayout = Utils.castView(view, R.id.notificationLayout, "field 'notificationLayout'", RelativeLayout.class);
    notificationLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.notificationLayoutClick();
      }
    });
    // A tap on the firmware update row calls ota.
    view = Utils.findRequiredView(source, R.id.firmwareUpdateLayout, "field 'firmwareUpdateLayout' and method 'ota'");
    target.firmwareUpdateLayout = Utils.castView(view, R.id.firmwareUpdateLayout, "field 'firmwareUpdateLayout'", RelativeLayout.class);
    firmwareUpdateLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ota();
      }
    });
    target.firmwareUpdateVersion = Utils.findRequiredViewAsType(source, R.id.firmware_update_version, "field 'firmwareUpdateVersion'", LatoRegularTextView.class);
    target.habitDivider = Utils.findRequiredViewAsType(source, R.id.habitDivider, "field 'habitDivider'", ImageView.class);
    // The Switch fields get no listener here, so any toggle handling must be set up by the
    // fragment itself.
    target.mvpSwitch = Utils.findRequiredViewAsType(source, R.id.mvpSwitch, "field 'mvpSwitch'", Switch.class);
    target.lightSleepSwitch = Utils.findRequiredViewAsType(source, R.id.lightSleepSwitch, "field 'lightSleepSwitch'", Switch.class);
    target.lightSleepLayout = Utils.findRequiredViewAsType(source, R.id.lightSleepLayout, "field 'lightSleepLayout'", RelativeLayout.class);
    // The progress bar is only bound and is cleared on unbind like the other views.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // A tap on this row calls unlockedLayoutClicked.
    view = Utils.findRequiredView(source, R.id.unlockedLayout, "field 'unlockedLayout' and method 'unlockedLayoutClicked'");
    target.unlockedLayout = Utils.castView(view, R.id.unlockedLayout, "field 'unlockedLayout'", RelativeLayout.class);
    unlockedLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.unlockedLayoutClicked();
      }
    });
    target.channelId = Utils.findRequiredViewAsType(source, R.id.channelId, "field 'channelId'", LatoRegularTextView.class);
    // CircleImageView must be the view's exact or super-compatible class, or the cast check throws
    // with 'field profileImg' in the message.
    target.profileImg = Utils.findRequiredViewAsType(source, R.id.profileImg, "field 'profileImg'", CircleImageView.class);
    target.stageMvpLayout = Utils.findRequiredViewAsType(source, R.id.stageMvpLayout, "field 'stageMvpLayout'", RelativeLayout.class);
    target.lockUnlockLayout = Utils.findRequiredViewAsType(source, R.id.lockUnlockLayout, "field 'lockUnlockLayout'", RelativeLayout.class);
    target.lockUnlockSwitch = Utils.findRequiredViewAsType(source, R.id.lockUnlockSwitch, "field 'lockUnlockSwitch'", Switch.class);
    target.disablePushStimulusSwitch = Utils.findRequiredViewAsType(source, R.id.disablePushStimulusSwitch, "field 'disablePushStimulusSwitch'", Switch.class);
    target.languageSwitch = Utils.findRequiredViewAsType(source, R.id.languageSwitch, "field 'languageSwitch'", Switch.class);
    target.dashboardUiSwitch = Utils.findRequiredViewAsType(source, R.id.dashboardUiSwitch, "field 'dashboardUiSwitch'", Switch.class);
    // A tap on the hard reset row calls hardResetClicked.
    view = Utils.findRequiredView(source, R.id.hardResetLayout, "field 'hardResetLayout' and method 'hardResetClicked'");
    target.hardResetLayout = Utils.castView(view, R.id.hardResetLayout, "field 'hardResetLayout'", RelativeLayout.class);
    hardResetLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hardResetClicked();
      }
    });
    // The factory firmware row is both a fragment field and a click target that calls
    // setFactoryFirmwareLayout.
    view = Utils.findRequiredView(source, R.id.factoryFirmwareLayout, "field 'factoryFirmwareLayout' and method 'setFactoryFirmwareLayout'");
    target.factoryFirmwareLayout = Utils.castView(view, R.id.factoryFirmwareLayout, "field 'factoryFirmwareLayout'", RelativeLayout.class);
    factoryFirmwareLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setFactoryFirmwareLayout();
      }
    });
    // appVersion is typed as TextView, not LatoRegularTextView, so any TextView under that id
    // passes the check.
    target.appVersion = Utils.findRequiredViewAsType(source, R.id.appVersion, "field 'appVersion'", TextView.class);
    // From here on the views have no fragment field. The description mentions only the method, and
    // the view is held only in this object's field.
    view = Utils.findRequiredView(source, R.id.FirebaseTokenLayout, "method 'firebaseTokenClikced'");
    firebaseTokenLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.firebaseTokenClikced();
      }
    });
    // A tap on the redeem row calls redeemClicked.
    view = Utils.findRequiredView(source, R.id.redeemLayout, "method 'redeemClicked'");
    redeemLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.redeemClicked();
      }
    });
    // A tap on the profile picture row calls profilePicLayout.
    view = Utils.findRequiredView(source, R.id.profilePicLayout, "method 'profilePicLayout'");
    profilePicLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.profilePicLayout();
      }
    });
    // For a tap on the view with id logout, doClick runs target.logout(); after unbind the
    // listener is gone and the tap does nothing.
    view = Utils.findRequiredView(source, R.id.logout, "method 'logout'");
    logoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logout();
      }
    });
    // The id is used exactly as declared in R; the matching fragment method is sendFeedbackLayout.
    view = Utils.findRequiredView(source, R.id.feeedbackLayout, "method 'sendFeedbackLayout'");
    feedbackLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendFeedbackLayout();
      }
    });
    // A tap on the support row calls technicalSupport.
    view = Utils.findRequiredView(source, R.id.supportLayout, "method 'technicalSupport'");
    supportLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.technicalSupport();
      }
    });
    // A tap on the user name row calls userNameLayout, separate from the userNameText field bound
    // earlier.
    view = Utils.findRequiredView(source, R.id.userNameLayout, "method 'userNameLayout'");
    userNameLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.userNameLayout();
      }
    });
    // A tap on the password row calls passwordLayout.
    view = Utils.findRequiredView(source, R.id.passwordLayout, "method 'passwordLayout'");
    passwordLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.passwordLayout();
      }
    });
    // The editProfileLayout id maps to the fragment method profileLayout.
    view = Utils.findRequiredView(source, R.id.editProfileLayout, "method 'profileLayout'");
    editProfileLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.profileLayout();
      }
    });
    // A tap on the legal row calls legalLayout.
    view = Utils.findRequiredView(source, R.id.legalLayout, "method 'legalLayout'");
    legalLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.legalLayout();
      }
    });
    // A tap on the what's new row calls whatsNewLayoutClicked.
    view = Utils.findRequiredView(source, R.id.whatsNewLayout, "method 'whatsNewLayoutClicked'");
    whatsNewLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.whatsNewLayoutClicked();
      }
    });
    // A tap on the video row calls videoClicked.
    view = Utils.findRequiredView(source, R.id.VideoLayout, "method 'videoClicked'");
    videoLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.videoClicked();
      }
    });
    // Last binding; a tap calls openManageSubscriptions. Any exception before this point leaves
    // this listener unattached.
    view = Utils.findRequiredView(source, R.id.manageSubscriptionsLayout, "method 'openManageSubscriptions'");
    manageSubscriptionsLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openManageSubscriptions();
      }
    });
  }

  /**
   * Must be called at most once, after a constructor that finished. A failed constructor can leave
   * Click fields null, and the setOnClickListener calls below would then throw.
   */
  @Override
  public void unbind() {
    // Copies the field to a local so the instance field can be cleared at once while the fragment
    // is still reachable for nulling its fields.
    MeFragment target = this.target;
    // A second unbind finds target already null and throws instead of running the clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing before the field loop means a failure later in this method still leaves the object
    // marked as unbound.
    this.target = null;

    // Nulls all 33 view fields the constructor set on the fragment, so the fragment stops
    // referencing views from this layout after unbind.
    target.toolbar = null;
    target.firmwareVersion = null;
    target.notificationText = null;
    target.userNameText = null;
    target.emailText = null;
    target.myDeviceLayout = null;
    target.deviceName = null;
    target.otaBtn = null;
    target.forwardIconFirmware = null;
    target.forwardIconHabit = null;
    target.habitLayout = null;
    target.habitText = null;
    target.myDeviceArrow = null;
    target.notificationLayout = null;
    target.firmwareUpdateLayout = null;
    target.firmwareUpdateVersion = null;
    target.habitDivider = null;
    target.mvpSwitch = null;
    target.lightSleepSwitch = null;
    target.lightSleepLayout = null;
    target.progressBar = null;
    target.unlockedLayout = null;
    target.channelId = null;
    target.profileImg = null;
    target.stageMvpLayout = null;
    target.lockUnlockLayout = null;
    target.lockUnlockSwitch = null;
    target.disablePushStimulusSwitch = null;
    target.languageSwitch = null;
    target.dashboardUiSwitch = null;
    target.hardResetLayout = null;
    target.factoryFirmwareLayout = null;
    target.appVersion = null;

    // Each of the 20 stored click views has its listener removed and then its reference dropped.
    // Removing the listener matters because each listener holds the fragment; a view kept alive
    // elsewhere would otherwise still call into it.
    myDeviceLayoutClick.setOnClickListener(null);
    myDeviceLayoutClick = null;
    habitLayoutClick.setOnClickListener(null);
    habitLayoutClick = null;
    notificationLayoutClick.setOnClickListener(null);
    notificationLayoutClick = null;
    firmwareUpdateLayoutClick.setOnClickListener(null);
    firmwareUpdateLayoutClick = null;
    unlockedLayoutClick.setOnClickListener(null);
    unlockedLayoutClick = null;
    hardResetLayoutClick.setOnClickListener(null);
    hardResetLayoutClick = null;
    factoryFirmwareLayoutClick.setOnClickListener(null);
    factoryFirmwareLayoutClick = null;
    // Views from here on exist only in this object, so this block is the only place their
    // listeners are detached.
    firebaseTokenLayoutClick.setOnClickListener(null);
    firebaseTokenLayoutClick = null;
    redeemLayoutClick.setOnClickListener(null);
    redeemLayoutClick = null;
    profilePicLayoutClick.setOnClickListener(null);
    profilePicLayoutClick = null;
    logoutClick.setOnClickListener(null);
    logoutClick = null;
    feedbackLayoutClick.setOnClickListener(null);
    feedbackLayoutClick = null;
    supportLayoutClick.setOnClickListener(null);
    supportLayoutClick = null;
    userNameLayoutClick.setOnClickListener(null);
    userNameLayoutClick = null;
    passwordLayoutClick.setOnClickListener(null);
    passwordLayoutClick = null;
    editProfileLayoutClick.setOnClickListener(null);
    editProfileLayoutClick = null;
    legalLayoutClick.setOnClickListener(null);
    legalLayoutClick = null;
    whatsNewLayoutClick.setOnClickListener(null);
    whatsNewLayoutClick = null;
    videoLayoutClick.setOnClickListener(null);
    videoLayoutClick = null;
    // After this line no field of this object refers to the fragment or any bound view.
    manageSubscriptionsLayoutClick.setOnClickListener(null);
    manageSubscriptionsLayoutClick = null;
  }
}
