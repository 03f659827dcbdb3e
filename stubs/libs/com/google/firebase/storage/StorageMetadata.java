// Stand-in for Cloud Storage for Firebase (firebase-storage, not served from Maven Central; a cloud file service): what
// the store knows about an uploaded object.
package com.google.firebase.storage;

public class StorageMetadata {

    private final StorageReference reference;

    StorageMetadata(StorageReference reference) {
        this.reference = reference;
    }

    public StorageReference getReference() {
        return reference;
    }
}
