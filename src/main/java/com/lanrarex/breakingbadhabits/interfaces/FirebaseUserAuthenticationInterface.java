/*
 * Callback that receives the FirebaseUser after authentication succeeds.
 */
package com.lanrarex.breakingbadhabits.interfaces;

import com.google.firebase.auth.FirebaseUser;

public interface FirebaseUserAuthenticationInterface {

    public void onAuthenticated(FirebaseUser user);
}
