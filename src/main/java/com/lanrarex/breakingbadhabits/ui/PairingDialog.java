package com.lanrarex.breakingbadhabits.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.lanrarex.breakingbadhabits.R;

/**
 * Non-cancelable dialog shown while the app scans for a device to pair with; the caller dismisses it when the
 * scan ends or pairing succeeds or fails.
 */
public class PairingDialog {
    Dialog dialog;
    private Activity context;

    public PairingDialog(Activity context) {
        this.context = context;
    }

    public PairingDialog dismissDiaalog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        return this;
    }

    public Dialog create() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pairing_dialog);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
