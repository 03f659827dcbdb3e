/*
 * Pulls changed habit check-ins from the server into the local database and tells the UI when they
 * arrive. getCheckInsFromServer hands off to the bulk sync when there is no local check-in to
 * measure from. Otherwise it asks for everything updated since the newest local check-in's
 * updated-at time. A non-empty reply goes to InsertTask, which inserts, updates or deletes rows on
 * a background thread and then broadcasts the change. The two static flags are shared by all
 * calls: one marks a sync in flight, the other records that another sync was asked for meanwhile;
 * several end paths clear the first and start one follow-up run if the second is set.
 */
package com.lanrarex.breakingbadhabits;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.CheckInPastDaysResponse;
import com.lanrarex.breakingbadhabits.model.CheckInsDatabase;
import com.lanrarex.breakingbadhabits.model.event.EditCheckInEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CheckInsUtilities {

    public static final String TAG = "CheckInUtilities";
    public static final String BROADCAST_UPDATE_CHECKINS = "broadcast_update_checkIns";
    /**
     * True from the moment a sync starts until its last step finishes; a call that finds it true
     * sends no second request.
     */
    public static boolean syncInProcessCheckIn = false;
    /**
     * Set when a sync is asked for while one is running; any number of such calls collapse into
     * one rerun, which the empty-reply, failure and post-insert paths start after clearing this
     * flag.
     */
    public static boolean shouldSyncCheckIns = false;

    /**
     * The ordinal, not the name, is what goes into each CheckInsDatabase item, so the constant
     * order fixes the numbers: COMPLETED_AT 0, MISSED_AT 1, SKIPPED_AT 2, CheckInType 3, URGED_AT
     * 4. Reordering or inserting constants changes what those numbers mean.
     */
    public enum CheckInType {
        COMPLETED_AT, MISSED_AT, SKIPPED_AT, CheckInType, URGED_AT
    }

    /**
     * isFromEditScreen is carried into the callbacks and the insert task so the edit screen
     * receives an EditCheckInEvent after a failure or after the rows are written.
     */
    public static void getCheckInsFromServer(final Context context, final boolean isFromEditScreen) {

        // Without a valid token nothing is requested, and the in-flight flag is cleared so a later
        // call can start.
        if (!Utilities.checkIfTokenIsValid(context)) {
            syncInProcessCheckIn = false;
            return;
        }

        Log.i(TAG, "going to get checkins from server");

        // Only one request runs at a time; the else branch only queues a single rerun.
        if (!syncInProcessCheckIn) {
            syncInProcessCheckIn = true;
            long lastSyncTime;

            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, -2);
            lastSyncTime = calendar.getTimeInMillis();
            boolean isCheckInTableEmpty = false;

            // An empty table gets no incremental request. The bulk-sync flag is stored as false
            // instead, and the bulk sync runs again.
            isCheckInTableEmpty = !(DatabaseEditor.getInstance(context).doesTableHaveData("check_ins_table"));
            if (isCheckInTableEmpty) {
                Log.i(TAG, "check in table has no data");
                syncInProcessCheckIn = false;
                Utilities.saveHasCheckInBulkSyncCompleted(context, false);
                BulkSyncApisManager.getBulkCheckIns(context);
                return;
            }

            // The newest local check-in's updated-at time becomes the "since" time of the
            // incremental request; if no such row comes back, the bulk sync is restarted just as
            // for an empty table.
            CheckInsDatabase lastCheckInDatabaseItem = DatabaseEditor.getInstance(context).getLastCheckIn();
            if (lastCheckInDatabaseItem == null) {
                Log.i(TAG, "last checkin is null");
                syncInProcessCheckIn = false;
                Utilities.saveHasCheckInBulkSyncCompleted(context, false);
                BulkSyncApisManager.getBulkCheckIns(context);
                return;
            } else {
                lastSyncTime = lastCheckInDatabaseItem.getUpdatedAt();
                Log.i(TAG, "---going to sync checkin data from server ");
            }

            // Turned into the server's date text by Utilities before it is sent.
            String time = Utilities.getStringForServerDateFormatWithSpaces(lastSyncTime);

            ApiFactory.getInstance().getUpdatedCheckIns(Utilities.getAuthToken(context), time, "true", new Callback<List<CheckInPastDaysResponse>>() {
                @Override
                public void success(List<CheckInPastDaysResponse> checkInPastDaysResponseList, Response response) {
                    // A null or empty reply means nothing changed, so the run ends here and only a
                    // queued rerun follows.
                    if (checkInPastDaysResponseList != null && checkInPastDaysResponseList.size() > 0) {

                        // The token is read again when the reply arrives; if it is empty by then,
                        // the reply is dropped and nothing is written.
                        if (!Utilities.getAuthToken(context).isEmpty()) {
                            // The in-flight flag stays set on this path; InsertTask clears it once
                            // the writes are done.
                            new InsertTask(context, isFromEditScreen).execute(checkInPastDaysResponseList);
                        } else {
                            syncInProcessCheckIn = false;
                        }
                    } else {
                        syncInProcessCheckIn = false;
                        if (shouldSyncCheckIns) {
                            shouldSyncCheckIns = false;
                            getCheckInsFromServer(context, isFromEditScreen);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure nothing is written and no local broadcast is sent; only the edit
                    // screen is told.
                    syncInProcessCheckIn = false;
                    if (shouldSyncCheckIns) {
                        shouldSyncCheckIns = false;
                        getCheckInsFromServer(context, isFromEditScreen);
                    }

                    if (isFromEditScreen) {
                        EventBus.getDefault().post(new EditCheckInEvent());
                    }
                }
            });
        } else {
            shouldSyncCheckIns = true;
        }
    }


    /**
     * Applies one server reply to the check-in table off the main thread, then broadcasts the
     * change on the main thread and ends the sync run.
     */
    private static class InsertTask extends AsyncTask<List<CheckInPastDaysResponse>, Void, Boolean> {

        private Context context;
        private boolean isFromEditScreen;

        public InsertTask(Context context, boolean isFromEditScreen) {
            this.context = context;
            this.isFromEditScreen = isFromEditScreen;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(List<CheckInPastDaysResponse>... params) {
            boolean result = false;
            // Only the first list argument is read; the one call to execute in this file passes a
            // single list.
            List<CheckInPastDaysResponse> checkInList = params[0];
            try {
                // Opened here and closed in the finally block, also when the loop throws.
                DatabaseEditor.getInstance(context).openCloseDb(true);
                Log.i(TAG, "check in list from server size " + checkInList.size());

                for (int i = 0; i < checkInList.size(); i++) {
                    CheckInPastDaysResponse checkInPastDaysResponse = checkInList.get(i);
                    // Whether a row with this id exists decides the case: none means add, an
                    // existing one means delete or update.
                    CheckInsDatabase checkInsDatabase = DatabaseEditor.getInstance(context).checkIfCheckInWithIdExists(checkInPastDaysResponse.getId());

                    if (checkInsDatabase == null) {
                        //add case
                        String completedAt = checkInPastDaysResponse.getCompletedAt();
                        String urgedAt = checkInPastDaysResponse.getUrgedAt();
                        String skippedAt = checkInPastDaysResponse.getSkippedAt();
                        String missedAt = checkInPastDaysResponse.getMissedAt();

                        long millis = 0;
                        // Type and time default to COMPLETED_AT with time 0 and no note, and stay
                        // that way when none of the branches below match.
                        int checkInType = CheckInType.COMPLETED_AT.ordinal();
                        String note = null;

                        // Priority is completedAt, then urgedAt, and skippedAt or missedAt count
                        // only when a note is present. Example: an item with only skippedAt set
                        // and a null note is kept as COMPLETED_AT with time 0.
                        if (completedAt != null) {
                            checkInType = CheckInType.COMPLETED_AT.ordinal();
                            millis = getMillisFromString(completedAt);
                        } else if (urgedAt != null) {
                            checkInType = CheckInType.URGED_AT.ordinal();
                            millis = getMillisFromString(urgedAt);
                        } else if (checkInPastDaysResponse.getNote() != null) {//has note
                            if (skippedAt != null) {
                                checkInType = CheckInType.SKIPPED_AT.ordinal();
                                note = checkInPastDaysResponse.getNote();
                                millis = getMillisFromString(skippedAt);
                            } else if (missedAt != null) {
                                checkInType = CheckInType.MISSED_AT.ordinal();
                                note = checkInPastDaysResponse.getNote();
                                millis = getMillisFromString(missedAt);
                            }
                        }

                        // A deleted item that was never stored locally is skipped.
                        if (!checkInPastDaysResponse.getDeleted()) {
                            CheckInsDatabase newCheckInDatabaseItem = new CheckInsDatabase(checkInPastDaysResponse.getId(), checkInPastDaysResponse.getHabitId(), millis, note, checkInType);
                            DatabaseEditor.getInstance(context).insertCheckIns(newCheckInDatabaseItem);
                        }

                    } else {

                        // Deletes by id, whatever the item's other fields hold.
                        if (checkInPastDaysResponse.getDeleted()) { //delete case
                            DatabaseEditor.getInstance(context).deleteCheckIn(checkInPastDaysResponse.getId());
                        } else {//update case
                            // Same type and time rules as the add case. The whole item is
                            // rewritten, so the note becomes null unless the skipped or missed
                            // branch sets it.
                            String completedAt = checkInPastDaysResponse.getCompletedAt();
                            String urgedAt = checkInPastDaysResponse.getUrgedAt();
                            String skippedAt = checkInPastDaysResponse.getSkippedAt();
                            String missedAt = checkInPastDaysResponse.getMissedAt();

                            long millis = 0;
                            int checkInType = CheckInType.COMPLETED_AT.ordinal();
                            String note = null;

                            if (completedAt != null) {
                                checkInType = CheckInType.COMPLETED_AT.ordinal();
                                millis = getMillisFromString(completedAt);
                            } else if (urgedAt != null) {
                                checkInType = CheckInType.URGED_AT.ordinal();
                                millis = getMillisFromString(urgedAt);
                            } else if (checkInPastDaysResponse.getNote() != null) {//has note
                                if (skippedAt != null) {
                                    checkInType = CheckInType.SKIPPED_AT.ordinal();
                                    note = checkInPastDaysResponse.getNote();
                                    millis = getMillisFromString(skippedAt);
                                } else if (missedAt != null) {
                                    checkInType = CheckInType.MISSED_AT.ordinal();
                                    note = checkInPastDaysResponse.getNote();
                                    millis = getMillisFromString(missedAt);
                                }
                            }

                            CheckInsDatabase newCheckInDatabaseItem = new CheckInsDatabase(checkInPastDaysResponse.getId(), checkInPastDaysResponse.getHabitId(), millis, note, checkInType);
                            DatabaseEditor.getInstance(context).updateCheckIns(newCheckInDatabaseItem);

                        }
                    }
                }

                result = true;

            } catch (Exception e) {
                if (e.getMessage() != null)
                    e.printStackTrace();
            } finally {
                DatabaseEditor.getInstance(context).openCloseDb(false);
            }

            return result;
        }



        @Override
        protected void onPostExecute(Boolean result) {

            super.onPostExecute(result);

            sendUpdateDashboardHabitBroadcast(context, isFromEditScreen);

            syncInProcessCheckIn = false;

            // A request that arrived during this run starts now; the flag above is cleared first
            // so that request is not queued again.
            if (shouldSyncCheckIns) {
                shouldSyncCheckIns = false;
                getCheckInsFromServer(context, isFromEditScreen);
            }

        }
    }

    /**
     * Receivers registered with LocalBroadcastManager for BROADCAST_UPDATE_CHECKINS are told; the
     * EventBus event is posted only for the edit screen.
     */
    static void sendUpdateDashboardHabitBroadcast(Context context, boolean isFromEditScreen) {

        Intent intent = new Intent(BROADCAST_UPDATE_CHECKINS);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        if (isFromEditScreen) {
            EventBus.getDefault().post(new EditCheckInEvent());
        }
    }

    /**
     * Parses a timestamp of the form yyyy-MM-dd'T'HH:mm:ss.SSS'Z' into epoch milliseconds. The
     * trailing Z is matched only as literal text, so the zone is set to UTC explicitly. Building a
     * new formatter on each call means no formatter is shared between the background task and
     * other threads.
     */
    public static long getMillisFromString(String stringDate) {
        SimpleDateFormat finalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        finalFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // If parsing fails, this current time is returned, so a bad server string stores the
        // moment of the sync instead of failing the item.
        Date date = new Date();
        try {
            date = finalFormat.parse(stringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long millis = date.getTime();
        return millis;
    }
}
