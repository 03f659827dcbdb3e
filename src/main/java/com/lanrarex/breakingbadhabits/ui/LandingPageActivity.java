/*
 * Hosts LandingPageFragment in a full-screen activity with its action bar hidden. The fragment is
 * added only on the first creation: after a configuration change or a restore, the fragment
 * manager brings back the existing fragment, and adding it again would stack a second copy.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.ui.fragments.LandingPageFragment;

public class LandingPageActivity extends AppCompatActivity {

    private static final int REQUEST_PERM_STORAGE = 112;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        Utilities.changeLanguageToEnglish(this);
        setContentView(R.layout.activity_landing_page);

        // A non-null savedInstanceState means the fragment manager is restoring the earlier
        // fragment into landing_fragment_view.
        if (savedInstanceState == null) {
            LandingPageFragment fragment = new LandingPageFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.landing_fragment_view, fragment).commit();
        }
    }
}
