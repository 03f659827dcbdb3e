// Stand-in for Cloud Firestore (firebase-firestore, not served from Maven Central; a cloud database service): a read
// of one document of the in-memory store; no data means the document does not exist.
package com.google.firebase.firestore;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DocumentSnapshot {

    private final FirebaseFirestore firestore;
    private final JsonObject data;

    DocumentSnapshot(FirebaseFirestore firestore, JsonObject data) {
        this.firestore = firestore;
        this.data = data;
    }

    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : firestore.gson.fromJson(data, valueType);
    }

    public String getString(String field) {
        JsonElement value = data == null ? null : data.get(field);
        return value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isString() ? null : value.getAsString();
    }
}
