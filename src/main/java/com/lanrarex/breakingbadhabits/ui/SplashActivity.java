package com.lanrarex.breakingbadhabits.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.ui.fragments.LandingPageFragment;

/**
 * Launcher. Routes at once and finishes: a signed-out user goes to the landing page; a signed-in
 * user goes to the main screen, through the disclaimer on the first launch (the disclaimer
 * continues only to MainActivity).
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent;
        if (Utilities.getAuthToken(this).isEmpty()) {
            intent = new Intent(this, LandingPageActivity.class);
        } else {
            // A stored token is refreshed once the main screen is up, as on the landing page.
            LandingPageFragment.shouldRefreshLoginToken = true;
            if (!Utilities.getLaunchingValue(this)) {
                intent = new Intent(this, DisclaimerDialogActivity.class);
            } else {
                intent = new Intent(this, MainActivity.class);
            }
        }
        startActivity(intent);
        finish();
    }
}
