// Stand-in for Firebase Authentication (firebase-auth, not served from Maven Central): the signed-in user, identified
// by its uid.
package com.google.firebase.auth;

public class FirebaseUser {

    final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }
}
