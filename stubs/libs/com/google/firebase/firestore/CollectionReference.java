// Stand-in for Cloud Firestore (firebase-firestore, not served from Maven Central; a cloud database service): a
// collection of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String collectionPath) {
        super(firestore, collectionPath);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, collectionPath, documentPath);
    }

    /** Stores the object under a newly generated document id. */
    public Task<DocumentReference> add(Object data) {
        DocumentReference reference = document(firestore.newDocumentId());
        firestore.write(collectionPath, reference.id, data);
        TaskCompletionSource<DocumentReference> source = new TaskCompletionSource<>();
        source.setResult(reference);
        return source.getTask();
    }
}
