/*
 * Shows a full-screen, non-cancelable disclaimer dialog over this activity's layout; agreeing
 * records the launch through Utilities, starts MainActivity, and closes both the dialog and the
 * activity.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;

public class DisclaimerDialogActivity extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs a theme that provides an action bar; with none, getSupportActionBar returns null
        // and this call throws.
        getSupportActionBar().hide();

        Utilities.changeLanguageToEnglish(this);

        setContentView(R.layout.activity_disclaimer_dialog);

        showDisclaimerDialog();

    }

    public void showDisclaimerDialog(){


        final Dialog dialog = new Dialog(DisclaimerDialogActivity.this, android.R.style.Theme_Light);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.disclaimer_dialog);

        // With cancel disabled, back presses and outside taps do nothing, leaving the agree button
        // as the only way out.
        dialog.setCancelable(false);

        TextView disclaimer = dialog.findViewById(R.id.disclaimer_text);

        RelativeLayout agreeButton = dialog.findViewById(R.id.agree_button);

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Recorded first, before MainActivity is started and this activity finishes.
                Utilities.saveLaunchingValue(DisclaimerDialogActivity.this);

                Intent i = new Intent(DisclaimerDialogActivity.this, MainActivity.class);
                startActivity(i);
                // The dialog is dismissed before finish so it does not outlive the activity's
                // window.
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();

    }
}
