package com.lanrarex.breakingbadhabits.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrarex.breakingbadhabits.background.PopupAppService;

/**
 * Opened by PopupAppService when it may not draw over other apps: sends the user to the system's
 * overlay permission screen and, once it is granted, asks the service again for the tab it was
 * given.
 */
public class PopupPermissionsActivity extends AppCompatActivity {

    private static final int REQUEST_OVERLAY_PERMISSION = 652;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_OVERLAY_PERMISSION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OVERLAY_PERMISSION) {
            if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(this)) {
                Intent spawnTab = new Intent(this, PopupAppService.class);
                spawnTab.setAction(PopupAppService.SPAWN_NEW_TAB_ACTION);
                spawnTab.putExtra(PopupAppService.NEW_TAB_URL_STRING_EXTRA, getIntent().getStringExtra(PopupAppService.NEW_TAB_URL_STRING_EXTRA));
                startService(spawnTab);
            }
            finish();
        }
    }
}
