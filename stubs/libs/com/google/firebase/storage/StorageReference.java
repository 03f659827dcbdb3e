// Stand-in for Cloud Storage for Firebase (firebase-storage, not served from Maven Central; a cloud file service): a
// path in the store, such as "/chatImages/a.jpg".
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the bytes to a file under the temp folder before putBytes returns, so the UploadTask is
 * already finished, unlike Firebase, whose upload runs in the background.
 */
public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(storage, (path.endsWith("/") ? path : path + "/") + pathString);
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public UploadTask putBytes(byte[] bytes) {
        UploadTask task = new UploadTask();
        File file = new File(storage.root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            task.finish(new UploadTask.TaskSnapshot(this, bytes.length), null);
        } catch (IOException e) {
            task.finish(null, e);
        }
        return task;
    }

    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        File file = new File(storage.root, path);
        if (file.isFile()) {
            source.setResult(Uri.fromFile(file));
        } else {
            source.setException(new FileNotFoundException("Object does not exist at location " + path));
        }
        return source.getTask();
    }
}
