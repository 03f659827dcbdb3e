// Stand-in for Cloud Firestore (firebase-firestore, not served from Maven Central; a cloud database service): the
// documents that matched a query, in the order they were first written.
package com.google.firebase.firestore;

import java.util.Iterator;
import java.util.List;

public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {

    private final List<QueryDocumentSnapshot> documents;

    QuerySnapshot(List<QueryDocumentSnapshot> documents) {
        this.documents = documents;
    }

    public SnapshotMetadata getMetadata() {
        return new SnapshotMetadata();
    }

    public int size() {
        return documents.size();
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return documents.iterator();
    }
}
