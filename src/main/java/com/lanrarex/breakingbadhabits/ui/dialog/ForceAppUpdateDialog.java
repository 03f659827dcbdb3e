package com.lanrarex.breakingbadhabits.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.lanrarex.breakingbadhabits.R;

/**
 * Blocking dialog shown when this app version is below the minimum the server asks for
 * (GeneralApiManager.getMinimumApiVersion). It cannot be cancelled; its button opens the app's
 * store page.
 */
public class ForceAppUpdateDialog {

    private Activity context;
    Dialog dialog;

    public ForceAppUpdateDialog(Activity context) {
        this.context = context;
    }

    public Dialog create() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.force_app_update_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        Button updateBtn = dialog.findViewById(R.id.updateAppBtn);
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays: the old version remains blocked until it is updated.
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
            }
        });

        dialog.show();
        return dialog;
    }
}
