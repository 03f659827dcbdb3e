/*
 * Runs a caller's two-part callback through AsyncTask: onBackground on a worker thread, then
 * onUiThread on the main thread once it has returned.
 */
package com.lanrarex.breakingbadhabits.misc;

import android.os.AsyncTask;

public class BackgroundTask extends AsyncTask<Void, Void, Void> {

    private BackgroundTask.Callback callback;

    public interface Callback {
        void onBackground();
        void onUiThread();
    }

    public BackgroundTask(BackgroundTask.Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(Void result) {
        callback.onUiThread();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        callback.onBackground();

        return null;
    }
}
