// Stand-in for Cloud Storage for Firebase (firebase-storage, not served from Maven Central; a cloud file service).
package com.google.firebase.storage;

public interface OnProgressListener<T> {
    void onProgress(T snapshot);
}
