// Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage, not served from Maven Central; a cloud
// file service). Uploaded bytes are kept as files under <java.io.tmpdir>/firebase-storage, and a download URL is the
// file: URI of that copy.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    final File root = new File(System.getProperty("java.io.tmpdir"), "firebase-storage");

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "/");
    }
}
