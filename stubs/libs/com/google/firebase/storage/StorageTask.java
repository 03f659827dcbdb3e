// Stand-in for Cloud Storage for Firebase (firebase-storage, not served from Maven Central; a cloud file service): a
// Task that also reports progress.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public abstract class StorageTask<T> extends Task<T> {

    /** The in-memory store finishes at once, so the listener hears once, with every byte sent. */
    public StorageTask<T> addOnProgressListener(final OnProgressListener<? super T> listener) {
        whenComplete(new Runnable() {
            @Override
            public void run() {
                if (isSuccessful()) {
                    listener.onProgress(getResult());
                }
            }
        });
        return this;
    }

    void finish(T result, Exception error) {
        complete(result, error);
    }
}
