/*
 * Wires HomeFragment to its inflated layout. The constructor looks up each required view by id and
 * stores 23 of them in the fragment's fields after a type check. It attaches debouncing click
 * listeners to 13 views, each calling one of the fragment's handler methods. Five views are both a
 * field and a click target; the other eight click views are kept only in this object. unbind must
 * come after construction and may run only once: it nulls the fragment's view fields and detaches
 * every listener, so the fragment neither holds nor is called from the old view tree.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.CircularSeekBar;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.WrapContentViewPager;
import com.lanrarex.breakingbadhabits.adapter.TouchyGridView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Each ...ClickView field keeps the view that received a listener, so unbind can remove that
   * listener even when the fragment holds no field for the view.
   */
  private View connectionWarningClickView;

  private View totalVoltsLayoutClickView;

  private View sectionedNewLayoutGridClickView;

  private View onboardingCrossClickView;

  private View energyMainLayoutClickView;

  private View refreshEnergyStepBtnClickView;

  private View interfaceSwitchLayoutClickView;

  private View mainLayoutClickView;

  private View bugBtnClickView;

  private View addBtnClickView;

  private View remoteBtnClickView;

  private View chatBtnClickView;

  private View stepsMainLayoutClickView;

  /**
   * Every lookup must succeed. A missing id or a wrong type throws at bind time, and the quoted
   * description names the field or method involved.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Reused for each view that carries a click listener, so the same instance receives both the
    // cast field and the listener.
    View view;
    // findRequiredViewAsType finds the view and checks it against the given class in one call; it
    // is used for views that are fields only.
    target.totalVolts = Utils.findRequiredViewAsType(source, R.id.totalVolts, "field 'totalVolts'", LatoHeavyTextView.class);
    target.batteryIcon = Utils.findRequiredViewAsType(source, R.id.batteryIcon, "field 'batteryIcon'", ImageView.class);
    // A view that is both a field and a click target is found once without a type. castView then
    // checks the type before the field is set, so the listener and the field refer to the same
    // view.
    view = Utils.findRequiredView(source, R.id.connectionWarning, "field 'connectionWarning' and method 'setConnectionWarning'");
    target.connectionWarning = Utils.castView(view, R.id.connectionWarning, "field 'connectionWarning'", Button.class);
    connectionWarningClickView = view;
    // The debouncing listener drops a click that arrives before the main loop has run again after
    // the previous click, so one double tap calls setConnectionWarning only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setConnectionWarning();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.noModuleLayout = Utils.findRequiredViewAsType(source, R.id.noModuleLayout, "field 'noModuleLayout'", RelativeLayout.class);
    target.moduleLayout = Utils.findRequiredViewAsType(source, R.id.moduleLayout, "field 'moduleLayout'", RelativeLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView1, "field 'gridView'", TouchyGridView.class);
    target.gridViewCoreApps = Utils.findRequiredViewAsType(source, R.id.gridViewCoreApps, "field 'gridViewCoreApps'", TouchyGridView.class);
    view = Utils.findRequiredView(source, R.id.totalVoltsLayout, "field 'totalVoltsLayout' and method 'totalVoltsLayoutClicked'");
    target.totalVoltsLayout = Utils.castView(view, R.id.totalVoltsLayout, "field 'totalVoltsLayout'", LinearLayout.class);
    totalVoltsLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.totalVoltsLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.sectionedNewLayoutGrid, "field 'sectionedNewLayoutGrid' and method 'sectionNewLayoutClicked'");
    target.sectionedNewLayoutGrid = Utils.castView(view, R.id.sectionedNewLayoutGrid, "field 'sectionedNewLayoutGrid'", LinearLayout.class);
    sectionedNewLayoutGridClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sectionNewLayoutClicked();
      }
    });
    // The pager is bound as a WrapContentViewPager, so the fragment field must accept that type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", WrapContentViewPager.class);
    target.scrollMain = Utils.findRequiredViewAsType(source, R.id.scrollMain, "field 'scrollMain'", ScrollView.class);
    target.homeOnboardingList = Utils.findRequiredViewAsType(source, R.id.homeOnboardingList, "field 'homeOnboardingList'", ListView.class);
    target.homeOnboardingLayout = Utils.findRequiredViewAsType(source, R.id.homeOnboardingLayout, "field 'homeOnboardingLayout'", LinearLayout.class);
    target.homeOnboardingSeekBar = Utils.findRequiredViewAsType(source, R.id.homeOnboardingSeekBar, "field 'homeOnboardingSeekBar'", CircularSeekBar.class);
    target.percentageHomeOnboarding = Utils.findRequiredViewAsType(source, R.id.percentageHomeOnboarding, "field 'percentageHomeOnboarding'", LatoRegularTextView.class);
    target.interfaceSwitchText = Utils.findRequiredViewAsType(source, R.id.interfaceSwitchText, "field 'interfaceSwitchText'", LatoRegularButton.class);
    view = Utils.findRequiredView(source, R.id.onboardingCross, "field 'onboardingCross' and method 'onBoardingCross'");
    target.onboardingCross = Utils.castView(view, R.id.onboardingCross, "field 'onboardingCross'", ImageView.class);
    onboardingCrossClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBoardingCross();
      }
    });
    target.stepCountText = Utils.findRequiredViewAsType(source, R.id.stepCountText, "field 'stepCountText'", LatoMediumTextView.class);
    target.energyValueText = Utils.findRequiredViewAsType(source, R.id.energyValueText, "field 'energyValueText'", LatoMediumTextView.class);
    target.stepEnergyCard = Utils.findRequiredViewAsType(source, R.id.stepEnergyCard, "field 'stepEnergyCard'", LinearLayout.class);
    // No class is given for this view, so it stays a plain View.
    target.middleViewFitness = Utils.findRequiredView(source, R.id.middleViewFitness, "field 'middleViewFitness'");
    // The field and the handler here share the name energyMainLayout: the field is the
    // RelativeLayout, and the method is what runs on click.
    view = Utils.findRequiredView(source, R.id.energyMainLayout, "field 'energyMainLayout' and method 'energyMainLayout'");
    target.energyMainLayout = Utils.castView(view, R.id.energyMainLayout, "field 'energyMainLayout'", RelativeLayout.class);
    energyMainLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.energyMainLayout();
      }
    });
    // From here on the views are click targets only. No fragment field is set, and the local
    // ...ClickView field is the only reference kept.
    view = Utils.findRequiredView(source, R.id.refreshEnergyStepBtn, "method 'refreshEnergyStepBtnClicked'");
    refreshEnergyStepBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshEnergyStepBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.interfaceSwitchLayout, "method 'interfaceSwitchLayoutClicked'");
    interfaceSwitchLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.interfaceSwitchLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.mainLayout, "method 'mainLayoutClicked'");
    mainLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mainLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bugBtn, "method 'openBugDialog'");
    bugBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openBugDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.addBtn, "method 'openModules'");
    addBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openModules();
      }
    });
    view = Utils.findRequiredView(source, R.id.remoteBtn, "method 'openCloseRemote'");
    remoteBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCloseRemote();
      }
    });
    view = Utils.findRequiredView(source, R.id.chatBtn, "method 'openChat'");
    chatBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openChat();
      }
    });
    // stepsMainLayout likewise names both this id and the handler method.
    view = Utils.findRequiredView(source, R.id.stepsMainLayout, "method 'stepsMainLayout'");
    stepsMainLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stepsMainLayout();
      }
    });
  }

  /**
   * Copies target into a local before clearing it, so the rest of the method still has a reference
   * while this binding already counts as cleared.
   */
  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second call finds target null and throws instead of reaching fields that are already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is nulled, so views of a destroyed layout are not kept alive
    // through the fragment.
    target.totalVolts = null;
    target.batteryIcon = null;
    target.connectionWarning = null;
    target.progressBar = null;
    target.noModuleLayout = null;
    target.moduleLayout = null;
    target.gridView = null;
    target.gridViewCoreApps = null;
    target.totalVoltsLayout = null;
    target.sectionedNewLayoutGrid = null;
    target.mViewPager = null;
    target.scrollMain = null;
    target.homeOnboardingList = null;
    target.homeOnboardingLayout = null;
    target.homeOnboardingSeekBar = null;
    target.percentageHomeOnboarding = null;
    target.interfaceSwitchText = null;
    target.onboardingCross = null;
    target.stepCountText = null;
    target.energyValueText = null;
    target.stepEnergyCard = null;
    target.middleViewFitness = null;
    target.energyMainLayout = null;

    // Each anonymous listener holds the fragment. Clearing both the listener and the stored view
    // releases that link in both directions.
    connectionWarningClickView.setOnClickListener(null);
    connectionWarningClickView = null;
    totalVoltsLayoutClickView.setOnClickListener(null);
    totalVoltsLayoutClickView = null;
    sectionedNewLayoutGridClickView.setOnClickListener(null);
    sectionedNewLayoutGridClickView = null;
    onboardingCrossClickView.setOnClickListener(null);
    onboardingCrossClickView = null;
    energyMainLayoutClickView.setOnClickListener(null);
    energyMainLayoutClickView = null;
    refreshEnergyStepBtnClickView.setOnClickListener(null);
    refreshEnergyStepBtnClickView = null;
    interfaceSwitchLayoutClickView.setOnClickListener(null);
    interfaceSwitchLayoutClickView = null;
    mainLayoutClickView.setOnClickListener(null);
    mainLayoutClickView = null;
    bugBtnClickView.setOnClickListener(null);
    bugBtnClickView = null;
    addBtnClickView.setOnClickListener(null);
    addBtnClickView = null;
    remoteBtnClickView.setOnClickListener(null);
    remoteBtnClickView = null;
    chatBtnClickView.setOnClickListener(null);
    chatBtnClickView = null;
    stepsMainLayoutClickView.setOnClickListener(null);
    stepsMainLayoutClickView = null;
  }
}
