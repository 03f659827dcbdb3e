/*
 * Pulls history events from the API into the local event_history_table in two chained modes that
 * share static flags. A bulk pull fetches week pages at a persisted offset, stores only ids it has
 * not seen, and advances the offset up to WEEKS_LIMIT. An incremental sync counts whole days since
 * the newest stored event and fetches day pages from that offset down to 0, inserting or updating
 * each id. Each AsyncTask starts the next request on success, and shouldSyncHistory queues one
 * rerun. Storing an offset-0 page sends BROADCAST_UPDATE_HISTORY locally.
 */
package com.lanrarex.breakingbadhabits;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.HistoryLogsResponse;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HistoryUtilities {
    public static final String TAG = "HistoryUtilities";
    public static final String BROADCAST_UPDATE_HISTORY = "broadcast_update_history";
    /**
     * Highest bulk offset requested: with 1, the bulk pull fetches offset 0, then offset 1, and
     * stops after storing the second page.
     */
    public static final int WEEKS_LIMIT = 1;
    /**
     * True while a bulk page request or its insert is running. An invalid token, a failed request
     * or insert, or reaching WEEKS_LIMIT clears it.
     */
    public static boolean bulkSyncInProcessHistory = false;
    /**
     * Set when getBatchHistoryEvents is called while an incremental sync runs; once the offset-0
     * page is stored, it is cleared and one more incremental sync starts.
     */
    public static boolean shouldSyncHistory = false;
    /**
     * True from the start of an incremental sync until the offset-0 page is stored, the bulk pull
     * ends, the request or a page insert fails, or the token is invalid.
     */
    public static boolean syncInProcessHistory = false;

    /**
     * Requests one week page at the persisted bulk offset unless a bulk page is already in flight;
     * on success, InsertTaskBulkHistory saves the next offset and calls back here, so pages follow
     * one at a time.
     */
    public static void getBulkHistoryEvents(final Context context) {
        if (!Utilities.checkIfTokenIsValid(context)) {
            bulkSyncInProcessHistory = false;
            syncInProcessHistory = false;
            return;
        }
        // Marked before the in-progress check, so getBatchHistoryEvents stops starting bulk pulls
        // once any bulk call has run with a valid token.
        Utilities.saveHasHistoryBulkSyncStarted(context, true);
        if (!bulkSyncInProcessHistory) {
            bulkSyncInProcessHistory = true;
            // Because the offset is persisted, a pull stopped between pages resumes at the last
            // saved page; getBatchHistoryEvents resets it to 0 when the table is empty.
            final int offset = Utilities.getHistoryBulkSyncOffset(context);
            String timeFrame = "week";
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
            final String date = sdf1.format(calendar.getTimeInMillis());
            final String timeFrameInFunction = "week";
            Log.i(TAG, "bulk history date " + date + " offset is " + offset);
            ApiFactory.getInstance().getHistoryEvents(Utilities.getAuthToken(context), timeFrame, date, String.valueOf(offset), new Callback<List<HistoryLogsResponse>>() {
                @Override
                public void success(List<HistoryLogsResponse> historyLogsResponses, Response response) {
                    Utilities.saveAreHistoryEventsPulled(context);
                    if (historyLogsResponses != null) {
                        Log.i(TAG, "in history batch response size is " + historyLogsResponses.size());
                        // If the token was cleared while the request was in flight, the response
                        // is dropped without being stored.
                        if (!Utilities.getAuthToken(context).isEmpty()) {
                            new InsertTaskBulkHistory(context, offset, timeFrameInFunction).execute(historyLogsResponses);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.i(TAG, "in history batch response Failed");
                    bulkSyncInProcessHistory = false;
                    syncInProcessHistory = false;
                }
            });
        }
    }

    /**
     * Entry point for incremental sync: it starts a bulk pull if none has ever started, then,
     * unless a sync is already running, chooses between a fresh bulk pull and a day-by-day
     * catch-up from the newest stored event.
     */
    public static void getBatchHistoryEvents(Context context) {
        if (!Utilities.checkIfTokenIsValid(context)) {
            bulkSyncInProcessHistory = false;
            syncInProcessHistory = false;
            return;
        }
        Log.i(TAG, "batch history pull");
        if (!Utilities.getHasHistoryBulkSyncStarted(context)) {
            getBulkHistoryEvents(context);
        }
        if (!syncInProcessHistory) {
            syncInProcessHistory = true;
            if (!DatabaseEditor.getInstance(context).doesTableHaveData("event_history_table")) {
                // An empty table asks the current page again: an earlier bulk pull may have found nothing.
                Utilities.saveHistoryBulkSyncOffset(context, 0);
                getBulkHistoryEvents(context);
            } else {
                HistoryLogsResponse lastHistoryEvent = DatabaseEditor.getInstance(context).getLastHistoryEvent();
                if (lastHistoryEvent != null) {
                    long time;
                    String lastEntryTime = lastHistoryEvent.getTime();
                    long lastTime = CheckInsUtilities.getMillisFromString(lastEntryTime);
                    Log.i(TAG, "history, time since last entry is " + Utilities.getDateTimeInHumanReadableFormat(lastTime));
                    Calendar calendar = Calendar.getInstance();
                    // Whole days since the newest stored event, truncated: an event 36 hours old
                    // gives 1, one 20 hours old gives 0, and one dated in the future gives a
                    // negative value.
                    time = (calendar.getTimeInMillis() - lastTime) / 1000 / 60 / 60 / 24;
                    Log.i(TAG, "history days to pull are " + time);
                    String timeFrame;
                    int offset;
                    if (time <= 0) {
                        timeFrame = "day";
                        offset = 0;
                    } else {
                        // Gaps above 500 days are cut to 365: a gap of 600 becomes 365 and the
                        // chain makes 366 requests, while a gap of 400 stays 400 and makes 401.
                        if (time > 500) {
                            time = 365;
                        }
                        timeFrame = "day";
                        offset = (int) time;
                    }
                    Log.i(TAG, "timeframe is " + timeFrame + "  offset is " + offset);
                    // Starts the countdown chain: with a 3-day gap it requests offsets 3, 2, 1 and
                    // 0, one after another.
                    getActualEvents(timeFrame, offset, context);
                } else {
                    // A table that has rows but no readable last event falls back to the bulk
                    // pull.
                    getBulkHistoryEvents(context);
                }
            }
        } else {
            // A sync is already running, so this call is queued as a single rerun; repeated calls
            // still produce only one.
            shouldSyncHistory = true;
        }
    }

    /**
     * Fetches one day page at the given offset; InsertTask stores it and calls this method again
     * with offset minus one until offset 0 is done, so only one request of the chain is in flight
     * at a time.
     */
    public static void getActualEvents(final String timeFrame, final int offset, final Context context) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
        String date = sdf1.format(calendar.getTimeInMillis());
        ApiFactory.getInstance().getHistoryEvents(Utilities.getAuthToken(context), timeFrame, date, String.valueOf(offset), new Callback<List<HistoryLogsResponse>>() {
            @Override
            public void success(List<HistoryLogsResponse> historyLogsResponses, Response response) {
                Utilities.saveAreHistoryEventsPulled(context);
                if (historyLogsResponses != null) {
                    Log.i(TAG, "in history batch response size is " + historyLogsResponses.size());
                    if (!Utilities.getAuthToken(context).isEmpty()) {
                        new InsertTask(context, offset, timeFrame).execute(historyLogsResponses);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.i(TAG, "in history batch response Failed");
                syncInProcessHistory = false;
            }
        });
    }

    /**
     * Stores one incremental page off the main thread, then in onPostExecute, which runs on the
     * main thread, continues or ends the countdown chain.
     */
    private static class InsertTask extends AsyncTask<List<HistoryLogsResponse>, Void, Boolean> {
        private Context context;
        private int offset;
        private String timeFrame;

        public InsertTask(Context context, int offset, String timeFrame) {
            this.context = context;
            this.offset = offset;
            this.timeFrame = timeFrame;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(List<HistoryLogsResponse>... lists) {
            List<HistoryLogsResponse> historyLogsResponses = lists[0];
            boolean success;
            // Any exception, including one from a null list, closes the database and returns
            // false, which ends the chain and clears syncInProcessHistory.
            try {
                Log.i(TAG, "in background history add");
                DatabaseEditor.getInstance(context).openCloseDb(true);
                for (int i = 0; i < historyLogsResponses.size(); i++) {
                    // Rows are keyed by event id: unknown ids are inserted and known ids are
                    // updated, so fetching a day again refreshes its events without making
                    // duplicates.
                    if (DatabaseEditor.getInstance(context).checkIfHistoryEventWithIdExists(historyLogsResponses.get(i).getId()) == null) {
                        DatabaseEditor.getInstance(context).insertHistoryEvent(historyLogsResponses.get(i));
                    } else {
                        DatabaseEditor.getInstance(context).updateHistoryEvent(historyLogsResponses.get(i));
                    }
                }
                DatabaseEditor.getInstance(context).openCloseDb(false);
                success = true;
            } catch (Exception e) {
                success = false;
                DatabaseEditor.getInstance(context).openCloseDb(false);
                if (e.getMessage() != null) {
                    e.printStackTrace();
                }
            }
            return success;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            if (!success) {
                syncInProcessHistory = false;
                return;
            }
            if (!Utilities.getAuthToken(context).isEmpty()) {
                Log.i(TAG, "in post exe history");
                // Offsets above 0 request the page one lower; only offset 0 sends the broadcast
                // and releases the flag.
                if (offset > 0) {
                    int offsetInFunction = offset - 1;
                    getActualEvents(timeFrame, offsetInFunction, context);
                } else {
                    sendUpdateDashboardEventHistoryBroadcast(context);
                    syncInProcessHistory = false;
                    // The queued rerun starts only after the flag is cleared; otherwise
                    // getBatchHistoryEvents would just queue itself again.
                    if (shouldSyncHistory) {
                        shouldSyncHistory = false;
                        getBatchHistoryEvents(context);
                    }
                }
            }
        }
    }

    /**
     * Stores one bulk week page and, on success, advances the persisted offset and requests the
     * next page until WEEKS_LIMIT is reached.
     */
    private static class InsertTaskBulkHistory extends AsyncTask<List<HistoryLogsResponse>, Void, Boolean> {
        private Context context;
        private int offset;
        private String timeFrame;

        public InsertTaskBulkHistory(Context context, int offset, String timeFrame) {
            this.context = context;
            this.offset = offset;
            this.timeFrame = timeFrame;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(List<HistoryLogsResponse>... lists) {
            List<HistoryLogsResponse> historyLogsResponses = lists[0];
            boolean success;
            try {
                Log.i(TAG, "in background history add");
                DatabaseEditor.getInstance(context).openCloseDb(true);
                for (int i = 0; i < historyLogsResponses.size(); i++) {
                    // Unlike InsertTask, this leaves rows that are already stored unchanged; only
                    // ids not yet present are inserted.
                    if (DatabaseEditor.getInstance(context).checkIfHistoryEventWithIdExists(historyLogsResponses.get(i).getId()) == null) {
                        DatabaseEditor.getInstance(context).insertHistoryEvent(historyLogsResponses.get(i));
                    }
                }
                DatabaseEditor.getInstance(context).openCloseDb(false);
                success = true;
            } catch (Exception e) {
                success = false;
                DatabaseEditor.getInstance(context).openCloseDb(false);
                if (e.getMessage() != null) {
                    e.printStackTrace();
                }
            }
            return success;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            if (!success) {
                bulkSyncInProcessHistory = false;
                syncInProcessHistory = false;
                return;
            }
            if (!Utilities.getAuthToken(context).isEmpty()) {
                Log.i(TAG, "in post exe history");
                // Reaching WEEKS_LIMIT ends the bulk pull: both flags clear so a later call can
                // request again.
                if (offset == WEEKS_LIMIT) {
                    bulkSyncInProcessHistory = false;
                    syncInProcessHistory = false;
                } else {
                    if (offset == 0)
                        sendUpdateDashboardEventHistoryBroadcast(context);
                    // The pre-increment saves offset plus one (0 becomes 1), and
                    // getBulkHistoryEvents reads that saved value for its next request.
                    Utilities.saveHistoryBulkSyncOffset(context, ++offset);
                    // Cleared first because getBulkHistoryEvents makes no request while this flag
                    // is true.
                    bulkSyncInProcessHistory = false;
                    HistoryUtilities.getBulkHistoryEvents(context);
                }
            }
        }
    }

    /**
     * Sends BROADCAST_UPDATE_HISTORY through LocalBroadcastManager, so only receivers registered
     * in this app process receive it.
     */
    static void sendUpdateDashboardEventHistoryBroadcast(Context context) {
        Intent intent = new Intent(BROADCAST_UPDATE_HISTORY);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
