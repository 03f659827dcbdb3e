// Stand-in for Cloud Firestore (firebase-firestore, not served from Maven Central; a cloud database service): a
// snapshot listener.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
