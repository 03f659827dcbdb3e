/*
 * Binds ScanQRActivity's four view fields and routes clicks on doneBtn and cancelScanning to
 * doneClicked and cancelScanning through debouncing listeners. The two view fields keep those
 * clickable views so unbind can detach their listeners. unbind also nulls the activity's fields
 * and throws if called a second time.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.budiyev.android.codescanner.CodeScannerView;
import com.lanrarex.breakingbadhabits.R;

public class ScanQRActivity_ViewBinding implements Unbinder {
  private ScanQRActivity target;

  /**
   * Holds the doneBtn view so unbind can remove its listener.
   */
  private View view2131296371;

  /**
   * Holds the cancelScanning view so unbind can remove its listener.
   */
  private View view2131296693;

  public ScanQRActivity_ViewBinding(ScanQRActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the listeners can capture it; each required lookup throws
   * IllegalStateException if the id is missing or the type does not match.
   */
  public ScanQRActivity_ViewBinding(final ScanQRActivity target, View source) {
    this.target = target;

    View view;
    target.scannerView = Utils.findRequiredViewAsType(source, R.id.scanner_view, "field 'scannerView'", CodeScannerView.class);
    target.doneLayout = Utils.findRequiredViewAsType(source, R.id.doneLayout, "field 'doneLayout'", RelativeLayout.class);
    target.scanningLayout = Utils.findRequiredViewAsType(source, R.id.scanningLayout, "field 'scanningLayout'", LinearLayout.class);
    target.escapingVolts = Utils.findRequiredViewAsType(source, R.id.escapingVolts, "field 'escapingVolts'", ImageView.class);
    // Looked up only for its click; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.doneBtn, "method 'doneClicked'");
    view2131296371 = view;
    // Debouncing drops a click that arrives before the previous one has been handled, so
    // doneClicked does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doneClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelScanning, "method 'cancelScanning'");
    view2131296693 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelScanning();
      }
    });
  }

  @Override
  public void unbind() {
    ScanQRActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scannerView = null;
    target.doneLayout = null;
    target.scanningLayout = null;
    target.escapingVolts = null;

    // Detaching each listener drops the captured activity reference held by the view before the
    // field is nulled.
    view2131296371.setOnClickListener(null);
    view2131296371 = null;
    view2131296693.setOnClickListener(null);
    view2131296693 = null;
  }
}
