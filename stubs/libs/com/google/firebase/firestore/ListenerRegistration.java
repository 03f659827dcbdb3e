// Stand-in for Cloud Firestore (firebase-firestore, not served from Maven Central; a cloud database service): stops a
// snapshot listener.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
