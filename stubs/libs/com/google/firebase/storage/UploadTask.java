// Stand-in for Cloud Storage for Firebase (firebase-storage, not served from Maven Central; a cloud file service): an
// upload of bytes to the store.
package com.google.firebase.storage;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    UploadTask() {
    }

    public static class TaskSnapshot {
        private final StorageReference reference;
        private final long bytes;

        TaskSnapshot(StorageReference reference, long bytes) {
            this.reference = reference;
            this.bytes = bytes;
        }

        public long getBytesTransferred() {
            return bytes;
        }

        public long getTotalByteCount() {
            return bytes;
        }

        public StorageMetadata getMetadata() {
            return new StorageMetadata(reference);
        }

        public StorageReference getStorage() {
            return reference;
        }
    }
}
