// Stand-in for Cloud Firestore (firebase-firestore, not served from Maven Central; a cloud database service): the
// error a snapshot listener may get. The in-memory store never fails, so nothing creates one.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
}
