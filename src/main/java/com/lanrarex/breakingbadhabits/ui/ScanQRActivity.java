/*
 * Scans a QR code with the camera. When a code is read while the device service reports a
 * connection, it silences the alarm and switches to a done screen with a looping animation. The
 * CodeScanner is created in onCreate, starts its preview in onResume, and releases its resources
 * in onPause and before either button finishes the activity. The scanned text is only logged, so
 * any readable code is accepted.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.zxing.Result;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;

public class ScanQRActivity extends AppCompatActivity {

  @BindView(R.id.scanner_view)
  CodeScannerView scannerView;

  @BindView(R.id.doneLayout)
  RelativeLayout doneLayout;
  @BindView(R.id.scanningLayout)
  LinearLayout scanningLayout;
  @BindView(R.id.escapingVolts)
  ImageView escapingVolts;

  private CodeScanner mCodeScanner;

  Animation connectingAnimation;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_scan_qr);
    ButterKnife.bind(this);

    mCodeScanner = new CodeScanner(this, scannerView);

    // Loaded once and reused, because the listener below restarts this same instance.
    connectingAnimation = AnimationUtils.loadAnimation(this, R.anim.volts_anim);

    connectingAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        escapingVolts.setVisibility(View.VISIBLE);
        escapingVolts.setAlpha(1.0f);
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        escapingVolts.setVisibility(View.GONE);
        escapingVolts.setAlpha(0.0f);
        escapingVolts.startAnimation(connectingAnimation);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });


    mCodeScanner.setDecodeCallback(new DecodeCallback() {
      @Override
      public void onDecoded(final Result result) {
        // The decode result is handled inside runOnUiThread because the handler changes view
        // visibility and starts an animation.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            Log.i("SCAN", "scan result is " + result.getText());
            // Without a connection the scan has no effect and the activity simply closes.
            if (ServiceCallbackRegistrar.getInstance().isConnected()) {
              // The snooze call is chosen by device kind, and both branches pass the same false
              // argument.
              if (ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()) {
                ServiceCallbackRegistrar.getInstance().snoozeTurnoffAlarmLanrarex2(false);
              } else {
                ServiceCallbackRegistrar.getInstance().snoozeTurnoffAlarm(false);
              }
              NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
              // cancelAll removes every notification this app has posted, not only the alarm one.
              notificationManager.cancelAll();

              scanningLayout.setVisibility(View.GONE);
              doneLayout.setVisibility(View.VISIBLE);

              escapingVolts.startAnimation(connectingAnimation);
            }else {
              finish();
            }
          }
        });
      }
    });

  }

  @OnClick(R.id.doneBtn)
  void doneClicked() {
    // Releases the camera before finishing, like cancelScanning below.
    mCodeScanner.releaseResources();
    finish();
  }

  @OnClick(R.id.cancelScanning)
  void cancelScanning(){
    mCodeScanner.releaseResources();
    finish();
  }

  @Override
  protected void onResume() {
    super.onResume();
    mCodeScanner.startPreview();
  }

  @Override
  protected void onPause() {
    // Releasing before super.onPause frees the camera whenever the screen leaves the foreground;
    // onResume starts the preview again when the user returns.
    mCodeScanner.releaseResources();
    super.onPause();
  }


}
