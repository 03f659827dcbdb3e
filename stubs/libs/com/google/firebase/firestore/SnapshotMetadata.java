// Stand-in for Cloud Firestore (firebase-firestore, not served from Maven Central; a cloud database service): where a
// snapshot's documents came from. The in-memory store has no local cache, so each snapshot is the store's own answer.
package com.google.firebase.firestore;

public class SnapshotMetadata {

    public boolean isFromCache() {
        return false;
    }
}
