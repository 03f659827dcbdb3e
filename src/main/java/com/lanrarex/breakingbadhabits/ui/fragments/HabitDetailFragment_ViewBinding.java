/*
 * Connects HabitDetailFragment's views and click handlers to a root view, and disconnects them
 * again in unbind. The constructor finds each required view by id in source and casts it into the
 * matching fragment field. Interactive views also get debouncing click listeners that call back
 * into the fragment. Each view that carries a listener is also kept in this object, so unbind can
 * detach it later. unbind may run only once: it nulls the fragment's view fields, removes every
 * listener, and a second call throws.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

/**
 * A null target means the bindings have already been cleared. unbind uses this as its guard.
 */
public class HabitDetailFragment_ViewBinding implements Unbinder {
  private HabitDetailFragment target;

  /**
   * Views with listeners are stored here apart from the fragment's fields. Some of them, such as
   * ask_a_question, read_more_questions, q_second and share, have no fragment field at all, yet
   * unbind still needs them to remove their listeners.
   */
  private View checkInIconView;

  private View gearView;

  private View subscribeCourseBtnView;

  private View askAQuestionView;

  private View readMoreQuestionView;

  private View qSecondView;

  private View shareView;

  /**
   * Every view is looked up eagerly. findRequiredView throws if an id is missing from source, and
   * castView throws on a wrong type. The quoted description names the field or method involved, so
   * a layout that lacks one of these ids fails here rather than at first use.
   */
  public HabitDetailFragment_ViewBinding(final HabitDetailFragment target, View source) {
    this.target = target;

    View view;
    // checkIn_icon is both a field and a click target. It is found once, cast into the field, and
    // the same view then receives the listener.
    view = Utils.findRequiredView(source, R.id.checkIn_icon, "field 'checkInIcon' and method 'checkIn'");
    target.checkInIcon = Utils.castView(view, R.id.checkIn_icon, "field 'checkInIcon'", ImageView.class);
    checkInIconView = view;
    // The debouncing listener suppresses a second click that arrives in quick succession, so a
    // double tap calls checkIn once. The anonymous class captures the final target parameter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.gear, "field 'gear' and method 'addReminder'");
    target.gear = Utils.castView(view, R.id.gear, "field 'gear'", ImageView.class);
    gearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addReminder();
      }
    });
    // Views that have no click handler are found and cast in a single step.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.habit_detail_progressbar, "field 'progressBar'", ProgressBar.class);
    target._mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field '_mViewPager'", ViewPager.class);
    target.checkInCount = Utils.findRequiredViewAsType(source, R.id.checkin_count, "field 'checkInCount'", TextView.class);
    target.habitQuoteText = Utils.findRequiredViewAsType(source, R.id.habit_qoute, "field 'habitQuoteText'", LatoRegularTextView.class);
    target.unsubscribedListView = Utils.findRequiredViewAsType(source, R.id.unsubscribe_list, "field 'unsubscribedListView'", ListView.class);
    target.subscribedListView = Utils.findRequiredViewAsType(source, R.id.subscribed_list, "field 'subscribedListView'", ListView.class);
    target.subscribedListLayout = Utils.findRequiredViewAsType(source, R.id.subscribed, "field 'subscribedListLayout'", RelativeLayout.class);
    target.unsubcribedListLayout = Utils.findRequiredViewAsType(source, R.id.unsubscribe, "field 'unsubcribedListLayout'", RelativeLayout.class);
    target.addCourseText = Utils.findRequiredViewAsType(source, R.id.add_course_text, "field 'addCourseText'", LatoRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.subscribe_course_btn, "field 'subscribeCourseBtn' and method 'subscribeCourse'");
    target.subscribeCourseBtn = Utils.castView(view, R.id.subscribe_course_btn, "field 'subscribeCourseBtn'", ImageView.class);
    subscribeCourseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subscribeCourse();
      }
    });
    target.questionMainLayout = Utils.findRequiredViewAsType(source, R.id.question_layout, "field 'questionMainLayout'", RelativeLayout.class);
    target.questionInnerLayout = Utils.findRequiredViewAsType(source, R.id.question_main, "field 'questionInnerLayout'", RelativeLayout.class);
    target.questionPersonNameInitials = Utils.findRequiredViewAsType(source, R.id.question_person_name_text, "field 'questionPersonNameInitials'", LatoRegularTextView.class);
    target.questionText = Utils.findRequiredViewAsType(source, R.id.question_real_text, "field 'questionText'", LatoRegularTextView.class);
    target.questionPersonName = Utils.findRequiredViewAsType(source, R.id.questionPersonName, "field 'questionPersonName'", LatoRegularTextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // ask_a_question has only a click handler, so the view is kept solely so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.ask_a_question, "method 'askAQuestion'");
    askAQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.askAQuestion();
      }
    });
    view = Utils.findRequiredView(source, R.id.read_more_questions, "method 'readMoreQuestion'");
    readMoreQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.readMoreQuestion();
      }
    });
    view = Utils.findRequiredView(source, R.id.q_second, "method 'openQuestionDetail'");
    qSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openQuestionDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'share'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
  }

  /**
   * The target is copied into a local before this.target is nulled. The local lets the fragment's
   * fields still be cleared below, while the nulled field makes any second call hit the exception.
   */
  @Override
  public void unbind() {
    HabitDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view references stops the fragment from holding the view hierarchy
    // after unbind.
    target.checkInIcon = null;
    target.gear = null;
    target.progressBar = null;
    target._mViewPager = null;
    target.checkInCount = null;
    target.habitQuoteText = null;
    target.unsubscribedListView = null;
    target.subscribedListView = null;
    target.subscribedListLayout = null;
    target.unsubcribedListLayout = null;
    target.addCourseText = null;
    target.subscribeCourseBtn = null;
    target.questionMainLayout = null;
    target.questionInnerLayout = null;
    target.questionPersonNameInitials = null;
    target.questionText = null;
    target.questionPersonName = null;
    target.toolbar = null;

    // Each listener refers to the fragment through its captured target. Removing the listeners
    // cuts that link from the views back to the fragment.
    checkInIconView.setOnClickListener(null);
    checkInIconView = null;
    gearView.setOnClickListener(null);
    gearView = null;
    subscribeCourseBtnView.setOnClickListener(null);
    subscribeCourseBtnView = null;
    askAQuestionView.setOnClickListener(null);
    askAQuestionView = null;
    readMoreQuestionView.setOnClickListener(null);
    readMoreQuestionView = null;
    qSecondView.setOnClickListener(null);
    qSecondView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
