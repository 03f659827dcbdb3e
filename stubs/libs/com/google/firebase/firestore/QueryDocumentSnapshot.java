// Stand-in for Cloud Firestore (firebase-firestore, not served from Maven Central; a cloud database service): a
// document that matched a query.
package com.google.firebase.firestore;

import com.google.gson.JsonObject;

public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(FirebaseFirestore firestore, JsonObject data) {
        super(firestore, data);
    }
}
