// Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks), not served with the Firebase
// stand-ins that use it: the producer side of a Task, used by those stand-ins to finish the Tasks they hand out.
package com.google.android.gms.tasks;

public class TaskCompletionSource<T> {

    private final Task<T> task = new Task<T>() {
    };

    public Task<T> getTask() {
        return task;
    }

    public void setResult(T result) {
        task.complete(result, null);
    }

    public void setException(Exception e) {
        task.complete(null, e);
    }
}
