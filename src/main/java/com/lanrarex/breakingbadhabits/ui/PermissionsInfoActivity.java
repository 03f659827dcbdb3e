/*
 * Shows the primer layout and waits for the continue button, which goes straight on when fine
 * location is already granted and otherwise raises the system request. Whatever answer comes back
 * under REQUEST_PERM_LOCATION leads to openMainScreen. That method ends both paths: it records the
 * primer as shown, starts MainActivity and finishes this screen.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;

/**
 * Permission primer shown once after sign-in (SignInFragment.updateFragment): it tells why the
 * location permission is needed (finding the device over Bluetooth), asks for it, then opens
 * MainActivity whatever the answer.
 */
public class PermissionsInfoActivity extends AppCompatActivity {

    /**
     * Matches the system's answer to this activity's location request in
     * onRequestPermissionsResult, so it has to differ from any other request code this activity
     * uses.
     */
    private static final int REQUEST_PERM_LOCATION = 113;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Runs before setContentView, so its effect is in place when the layout is inflated.
        Utilities.changeLanguageToEnglish(this);
        setContentView(R.layout.activity_permissions_info);

        findViewById(R.id.permissionsContinueBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the permission already held, the system dialog is skipped entirely.
                if (ContextCompat.checkSelfPermission(PermissionsInfoActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    openMainScreen();
                } else {
                    ActivityCompat.requestPermissions(PermissionsInfoActivity.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERM_LOCATION);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers to other requests are ignored; for this one a grant and a refusal take the same
        // path.
        if (requestCode == REQUEST_PERM_LOCATION) {
            // A refusal is asked again before pairing (PermissionsDialog).
            openMainScreen();
        }
    }

    private void openMainScreen() {
        Utilities.saveHasPermissionInfoShowed(this, true);
        startActivity(new Intent(this, MainActivity.class));
        // finish() takes this screen off the stack, so back from MainActivity does not return to
        // the primer.
        finish();
    }
}
