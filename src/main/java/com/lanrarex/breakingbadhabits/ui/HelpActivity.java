/*
 * Shows the FAQ and live chat screen. It reads an optional hard-reset flag from the launching
 * intent and styles the action bar. On first creation it puts a HelpFragment into
 * help_fragment_view, with that flag in its arguments. When the activity is destroyed it hides the
 * Intercom launcher.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.ui.fragments.HelpFragment;

import io.intercom.android.sdk.Intercom;

public class HelpActivity extends AppCompatActivity {
    private static final String TAG = "HelpAct";
    public static final String OPEN_HARD_RESET = "open_hardreset";
    /**
     * This is package-private and stays false unless the intent carries OPEN_HARD_RESET as true.
     */
    boolean shouldOpenHardResetScreen;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.changeLanguageToEnglish(this);

        setContentView(R.layout.activity_help);
        Intent intent = getIntent();

        if (intent != null) {
            shouldOpenHardResetScreen = intent.getBooleanExtra(OPEN_HARD_RESET, false);
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue_app)));
        // The font tag in the HTML string makes the title text white on the blue bar.
        actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>FAQ - Live chat </font>"));

        actionBar.setHomeAsUpIndicator(R.drawable.white_back_arrow);

        // This is skipped on recreation, because the fragment manager restores the HelpFragment
        // with its arguments.
        if (savedInstanceState == null) {

            // The fragment always gets a bundle, which is empty when the flag is false, so its
            // arguments are never null.
            Bundle bundle = new Bundle();

            if(shouldOpenHardResetScreen) {
                Log.i(TAG,"going to set should open hard reset screen");
                bundle.putBoolean(OPEN_HARD_RESET,true);
            }
            HelpFragment fragment = new HelpFragment();
            fragment.setArguments(bundle);

            getSupportFragmentManager().beginTransaction().replace(R.id.help_fragment_view, fragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDestroy also runs when the activity is recreated, for example on rotation, so the
        // launcher is hidden then as well.
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }
}
