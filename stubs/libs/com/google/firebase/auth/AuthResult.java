// Stand-in for Firebase Authentication (firebase-auth, not served from Maven Central): the result of a sign-in.
package com.google.firebase.auth;

public interface AuthResult {
}
