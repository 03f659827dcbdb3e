/*
 * Makes sure a Firebase user exists before chat work runs, signing in anonymously when none is
 * cached and passing the user to a callback.
 */
package com.lanrarex.breakingbadhabits.manager.sync;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.lanrarex.breakingbadhabits.interfaces.FirebaseUserAuthenticationInterface;

public class FirebaseChatManager {

    private static final String TAG = "FirebaseChatMang";


    /**
     * With a cached user the callback runs at once on the caller's thread. Otherwise it runs after
     * sign-in succeeds, through an activity-scoped listener that is dropped if the activity stops
     * first. A failed sign-in shows a toast and never calls the callback.
     */
    public static void checkUserAuthentication (final Activity activity, final FirebaseUserAuthenticationInterface firebaseUserAuthenticationInterface )
    {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();

        FirebaseUser currentUser = mAuth.getCurrentUser();

        if (currentUser == null)
        {
            Log.i(TAG, "user is null");
            mAuth.signInAnonymously()
                    .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                // Sign in success, hand the signed-in user to the callback
                                Log.d(TAG, "signInAnonymously:success");
                                // Read after success, when FirebaseAuth holds the new anonymous
                                // user.
                                FirebaseUser user = mAuth.getCurrentUser();
                                firebaseUserAuthenticationInterface.onAuthenticated(user);
                            } else {
                                // If sign in fails, display a message to the user.
                                Log.w(TAG, "signInAnonymously:failure", task.getException());
                                Toast.makeText(activity, "Chat Authentication failed.",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

        }
        else
        {
            Log.i(TAG, "user is not null");
            firebaseUserAuthenticationInterface.onAuthenticated(currentUser);

        }


    }

    public static void readAllMessages(){

    }
}
