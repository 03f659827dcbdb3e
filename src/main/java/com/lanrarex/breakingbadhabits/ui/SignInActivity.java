/*
 * Hosts SignInFragment on a full-screen page: it hides the action bar, applies the language change
 * from Utilities before inflating the layout, and paints the status bar black. On first creation
 * it passes the fragment a bundle that marks it as hosted by an activity and carries the
 * just-sign-in flag read from the launching intent.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.ui.fragments.SignInFragment;

public class SignInActivity extends AppCompatActivity {

    public static final String IS_ACTIVITY = "is_activity";
    public static final String IS_SIGNIN_EXTRA = "is_signin_extra";
    public static final String IS_JUST_SIGN_IN_OB = "is_just_signIn_ob";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
        // Runs before setContentView so the layout is inflated under the changed language.
        Utilities.changeLanguageToEnglish(this);
        setContentView(R.layout.activity_sign_in);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        // Only on first creation; after recreation the fragment manager restores the existing
        // SignInFragment, and replacing it again would throw away its restored state.
        if (savedInstanceState == null) {
            boolean justSignIn = false;
            Intent intent = getIntent();
            if (intent != null) {
                // Stays false when the extra is absent from the intent.
                justSignIn = intent.getBooleanExtra(IS_JUST_SIGN_IN_OB, false);
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean(SignInActivity.IS_ACTIVITY, true);
            bundle.putBoolean(SignInActivity.IS_JUST_SIGN_IN_OB, justSignIn);

            SignInFragment signInFragment = new SignInFragment();
            signInFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.signIn_fragment_view,
                    signInFragment).commit();

        }
    }

}
