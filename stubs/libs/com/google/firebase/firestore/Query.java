// Stand-in for Cloud Firestore (firebase-firestore, not served from Maven Central; a cloud database service): a query
// over one collection of the in-memory store, with equality and array-contains filters.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Each where call copies the three filter lists into a new Query, and run() keeps the collection's
 * documents that pass every filter. A listener is told after any write to its collection, even one
 * that leaves its result unchanged, unlike Firestore, which calls it only when the result changes.
 */
public class Query {

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<String> fields;
    private final List<JsonElement> values;
    private final List<Boolean> arrayContains;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, new ArrayList<String>(), new ArrayList<JsonElement>(), new ArrayList<Boolean>());
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<String> fields, List<JsonElement> values,
                  List<Boolean> arrayContains) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.fields = fields;
        this.values = values;
        this.arrayContains = arrayContains;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, value, false);
    }

    public Query whereArrayContains(String field, Object value) {
        return where(field, value, true);
    }

    private Query where(String field, Object value, boolean contains) {
        Query q = new Query(firestore, collectionPath, new ArrayList<>(fields), new ArrayList<>(values),
                new ArrayList<>(arrayContains));
        q.fields.add(field);
        q.values.add(firestore.gson.toJsonTree(value));
        q.arrayContains.add(contains);
        return q;
    }

    public Task<QuerySnapshot> get() {
        // The Task is already complete when it is returned, unlike Firestore's, which completes
        // later.
        TaskCompletionSource<QuerySnapshot> source = new TaskCompletionSource<>();
        source.setResult(run());
        return source.getTask();
    }

    /** The listener gets the current result, then the whole result again after each write to this collection. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        final Listening l = new Listening(this, listener);
        firestore.listen(l);
        return new ListenerRegistration() {
            @Override
            public void remove() {
                firestore.stopListening(l);
            }
        };
    }

    QuerySnapshot run() {
        List<QueryDocumentSnapshot> matches = new ArrayList<>();
        for (JsonObject document : firestore.readAll(collectionPath)) {
            if (matches(document)) {
                matches.add(new QueryDocumentSnapshot(firestore, document));
            }
        }
        return new QuerySnapshot(matches);
    }

    private boolean matches(JsonObject data) {
        for (int i = 0; i < fields.size(); i++) {
            JsonElement stored = data.get(fields.get(i));
            if (stored == null) {
                return false;
            }
            if (arrayContains.get(i)) {
                if (!stored.isJsonArray() || !stored.getAsJsonArray().contains(values.get(i))) {
                    return false;
                }
            } else if (!stored.equals(values.get(i))) {
                return false;
            }
        }
        return true;
    }

    static class Listening {
        final Query query;
        final EventListener<QuerySnapshot> listener;

        Listening(Query query, EventListener<QuerySnapshot> listener) {
            this.query = query;
            this.listener = listener;
        }
    }
}
