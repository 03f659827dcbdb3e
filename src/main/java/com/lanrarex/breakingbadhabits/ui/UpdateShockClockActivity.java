/*
 * Full-screen prompt that offers either a device update through OtaActivity or disconnecting the
 * paired device. The action bar is hidden, the status bar is black and the back key is ignored.
 * ButterKnife binds the two buttons to update and disconnet.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;

public class UpdateShockClockActivity extends AppCompatActivity {


    public UpdateShockClockActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
        // Runs before setContentView, so whatever it changes is already in effect when the layout
        // is inflated.
        Utilities.changeLanguageToEnglish(this);
        setContentView(R.layout.activity_update_shock_clock);
        ButterKnife.bind(this);
        // Below is the functionality to change color of status bar
        if (Build.VERSION.SDK_INT >= 21) {
            // setStatusBarColor exists from API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be
            // set for the window to paint that color.
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
    }

    /**
     * Not calling super keeps the back key from finishing the activity.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    @OnClick(R.id.update)
    public void update() {
        // This screen is not finished, so it stays beneath OtaActivity in the back stack.
        startActivity(new Intent(UpdateShockClockActivity.this, OtaActivity.class));
    }

    @OnClick(R.id.disconnect)
    public void disconnet() {
        Utilities.removeDeviceFromPrefs(this);
        // commit writes synchronously, so the backup address is gone before the unpair request is
        // made and the screen closes.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.remove("device_address_backup");
        editor.commit();
        // Unpairing goes through the ServiceCallbackRegistrar singleton with false, and finish is
        // the only way this screen closes itself because back is ignored.
        ServiceCallbackRegistrar.getInstance().requestUnpair(false);
        finish();
    }
}
