package com.lanrarex.breakingbadhabits.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrarex.breakingbadhabits.ui.fragments.OtaNewFlowFragment;

/**
 * Hosts the firmware update flow (OtaNewFlowFragment) for a device that is already paired. The
 * intent extras (e.g. "last_not_now_time") are handed to the fragment as its arguments.
 */
public class OtaNewFlowActivity extends AppCompatActivity {

    OtaNewFlowFragment otaNewFlowFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        if (savedInstanceState != null) {
            otaNewFlowFragment = (OtaNewFlowFragment) getSupportFragmentManager()
                    .findFragmentById(android.R.id.content);
        }
        if (otaNewFlowFragment == null) {
            otaNewFlowFragment = new OtaNewFlowFragment();
            otaNewFlowFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, otaNewFlowFragment)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The update flow decides itself whether back may leave it.
        otaNewFlowFragment.onBackPressed();
    }
}
