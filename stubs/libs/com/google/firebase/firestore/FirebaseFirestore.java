// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served from Maven Central; a cloud database
// service). It is a store kept in memory for the life of the process: documents are held as JSON trees of the objects
// written (Gson, field names), grouped by collection path ("rooms", "lanrarex_chats/7_42/messages"), and answered to
// the queries and snapshot listeners the app uses. Results and listener calls arrive on the main thread.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {

    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static FirebaseFirestore instance;

    final Gson gson = new Gson();
    private final Map<String, LinkedHashMap<String, JsonObject>> collections = new HashMap<>();
    private final List<Query.Listening> listening = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized JsonObject read(String collectionPath, String id) {
        LinkedHashMap<String, JsonObject> documents = collections.get(collectionPath);
        return documents == null ? null : documents.get(id);
    }

    synchronized List<JsonObject> readAll(String collectionPath) {
        LinkedHashMap<String, JsonObject> documents = collections.get(collectionPath);
        return documents == null ? new ArrayList<JsonObject>() : new ArrayList<>(documents.values());
    }

    /** Replaces the document and tells every listener on its collection. */
    void write(String collectionPath, String id, Object data) {
        JsonObject tree = gson.toJsonTree(data).getAsJsonObject();
        List<Query.Listening> toTell = new ArrayList<>();
        synchronized (this) {
            LinkedHashMap<String, JsonObject> documents = collections.get(collectionPath);
            if (documents == null) {
                documents = new LinkedHashMap<>();
                collections.put(collectionPath, documents);
            }
            documents.put(id, tree);
            for (Query.Listening l : listening) {
                if (l.query.collectionPath.equals(collectionPath)) {
                    toTell.add(l);
                }
            }
        }
        for (Query.Listening l : toTell) {
            post(l);
        }
    }

    synchronized String newDocumentId() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
        }
        return id.toString();
    }

    synchronized void listen(Query.Listening l) {
        listening.add(l);
        post(l);
    }

    synchronized void stopListening(Query.Listening l) {
        listening.remove(l);
    }

    private void post(final Query.Listening l) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (FirebaseFirestore.this) {
                    if (!listening.contains(l)) {
                        return;
                    }
                }
                l.listener.onEvent(l.query.run(), null);
            }
        });
    }
}
