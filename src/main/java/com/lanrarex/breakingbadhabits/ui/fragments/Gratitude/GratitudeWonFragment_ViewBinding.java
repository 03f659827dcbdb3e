/*
 * Connects GratitudeWonFragment's three layout fields and its showFullLeaderboard click handler to
 * views in the inflated layout, and releases them again. The constructor assigns
 * leaderboardLayout, listView and progressBar using type-checked lookups. It then wraps the button
 * click in a debouncing listener. unbind nulls those fields, removes the listener, and throws if
 * called a second time.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Gratitude;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrarex.breakingbadhabits.R;

public class GratitudeWonFragment_ViewBinding implements Unbinder {
  private GratitudeWonFragment target;

  private View view7f090991;

  @UiThread
  public GratitudeWonFragment_ViewBinding(final GratitudeWonFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the requested
    // class. This is why the fragment can use these fields without null checks once binding has
    // succeeded.
    target.leaderboardLayout = Utils.findRequiredViewAsType(source, R.id.leaderboardLayout, "field 'leaderboardLayout'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.showFullLeaderboard, "method 'showFullLeaderboard'");
    view7f090991 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFullLeaderboard();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the fragment's fields can
    // still be nulled below.
    GratitudeWonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are null, releasing the views.
    target.leaderboardLayout = null;
    target.listView = null;
    target.progressBar = null;

    view7f090991.setOnClickListener(null);
    view7f090991 = null;
  }
}
