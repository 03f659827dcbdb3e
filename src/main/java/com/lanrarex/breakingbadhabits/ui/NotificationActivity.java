/*
 * Hosts the notification fragment in a screen that switches the language to English before
 * inflating its layout.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.ui.fragments.NotificationFragment;

public class NotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.changeLanguageToEnglish(this);
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);
        getIntent();

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the earlier one, so adding it again would create a second copy.
        if (savedInstanceState == null) {

            NotificationFragment notificationFragment = new NotificationFragment();

            getSupportFragmentManager().beginTransaction().replace(R.id.notification_fragment_view, notificationFragment).commit();
        }
    }
}
