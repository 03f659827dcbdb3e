/*
 * Pulls a user's check-ins, stimulus reports and sleep sessions from the server in pages and
 * copies them into the local database. Each of the three bulk chains runs the same loop: the entry
 * method reads a saved offset and requests one page through ApiFactory; a non-empty page goes to
 * an AsyncTask that writes it off the main thread; that task's onPostExecute saves offset plus
 * page size and posts the entry method again on a static Handler after a delay. A chain ends on an
 * empty page, a failed request, an invalid token, its saved completed flag, or when its page
 * counter reaches the matching pull limit. The public static in-progress flags and counters are
 * shared with callers. getLastSleepData reuses the sleep offset and counter for a one-session
 * fetch that reports its outcome through EventBus.
 */
package com.lanrarex.breakingbadhabits;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.SleepNightParam;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.StimulusReportResponse;
import com.lanrarex.breakingbadhabits.api.model.Device;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.CheckInPastDaysResponse;
import com.lanrarex.breakingbadhabits.model.CheckInsDatabase;
import com.lanrarex.breakingbadhabits.model.SleepData;
import com.lanrarex.breakingbadhabits.model.ZapLog;
import com.lanrarex.breakingbadhabits.model.event.OnNewSleepDataFetched;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Holds no instance state: every flag, counter and handler is static, so all callers in the
 * process share one sync state per data type.
 */
public class BulkSyncApisManager {

    public static final String TAG = "Bulk_SYNC";
    /**
     * Page size sent as the limit parameter for check-in and stimuli requests; with
     * CHECKINS_PULL_LIMIT at 4, one check-in chain stores at most 4 × 10 = 40 records before it
     * marks itself complete.
     */
    public static final int SYNC_PULL_LIMIT = 10;
    /**
     * Page size for getBulkSleepData; with SLEEP_PULL_LIMIT at 8, a chain fetches at most 8 × 2 =
     * 16 sessions before the completed flag is saved.
     */
    public static final int SYNC_PULL_LIMIT_SLEEP = 2;
    /**
     * Set true when a chain starts and cleared on the exit paths below; getLastSleepData refuses
     * to run while this one is set.
     */
    public static boolean isSleepBulkSyncInProgress = false;
    public static boolean isStimuliBulkSyncInProgress = false;
    public static boolean isCheckInsBulkSyncInProgress = false;
    /**
     * Keeps getLastSleepData calls from overlapping; cleared on empty, null or failed responses,
     * or in InsertTaskSleep.onPostExecute.
     */
    public static boolean isLastSleepSyncInProgress = false;
    /**
     * Maximum pages per chain, compared with the counters below; check-ins and stimuli stop on
     * equality, sleep on greater-or-equal.
     */
    public static final int CHECKINS_PULL_LIMIT = 4;
    public static final int STIMULI_PULL_LIMIT = 6;
    public static final int SLEEP_PULL_LIMIT = 8;
    /**
     * Built when the class loads with no Looper argument, so each handler uses the Looper of the
     * thread that first touches the class, and the delayed retries run on that thread.
     */
    public static Handler delayHandlerSleep = new Handler();
    public static Handler delayHandlerCheckIns = new Handler();
    public static Handler delayHandlerStimuli = new Handler();
    /**
     * A counter goes up once per non-null response, including the empty last page, and nothing
     * here resets it. A chain stops when its counter reaches the matching *_PULL_LIMIT.
     */
    public static int checkInsBulkCount = 0;
    public static int stimuliBulkCount = 0;
    public static int sleepBulkCount = 0;

    /**
     * Starts or continues the check-in chain. An invalid token clears all three in-progress flags,
     * not only this one, so no chain is left reporting itself busy. If the completed flag is
     * already saved, the call only clears its own flag and makes no request.
     */
    public static void getBulkCheckIns(final Context context) {
        if (!Utilities.checkIfTokenIsValid(context)) {
            isCheckInsBulkSyncInProgress = false;
            isStimuliBulkSyncInProgress = false;
            isSleepBulkSyncInProgress = false;
            return;
        }
        Log.i(TAG, "going to start bulk checkin api");
        isCheckInsBulkSyncInProgress = true;
        if (!Utilities.getHasCheckInBulkSyncCompleted(context)) {
            // The saved offset is captured as final so the insert task can later save offset +
            // size; for example, offset 20 with a full page of 10 becomes 30.
            final int offset = Utilities.getCheckInBulkSyncOffset(context);
            ApiFactory
                    .getInstance()
                    .bulkSyncCheckIns(Utilities.getAuthToken(context), String.valueOf(SYNC_PULL_LIMIT), String.valueOf(offset), "checkins", new Callback<List<CheckInPastDaysResponse>>() {
                        @Override
                        public void success(List<CheckInPastDaysResponse> checkInPastDaysResponsesList, Response response) {
                            // A null body is ignored entirely: the counter and flag are untouched
                            // and no next page is scheduled.
                            if (checkInPastDaysResponsesList != null) {
                                checkInsBulkCount++;
                                // An empty page means the server has nothing past this offset, so
                                // the offset resets to 0 and the completed flag is saved, which
                                // stops later calls from requesting again.
                                if (checkInPastDaysResponsesList.size() == 0) { //data pull completed

                                    isCheckInsBulkSyncInProgress = false;
                                    Utilities.saveCheckInBulkSyncOffset(context, 0);
                                    Utilities.saveHasCheckInBulkSyncCompleted(context, true);

                                } else {
                                    Log.i(TAG, "check in list from server size " + checkInPastDaysResponsesList.size());
                                    // Storing is skipped if the stored token is empty by the time
                                    // the response arrives; without an insert task no next page is
                                    // scheduled.
                                    if (!Utilities.getAuthToken(context).isEmpty()) {
                                        new InsertTaskCheckIns(context, offset, checkInPastDaysResponsesList.size())
                                                .execute(checkInPastDaysResponsesList);
                                    }
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // A failed request ends the chain without touching the offset, so a
                            // later call resumes at the same page.
                            isCheckInsBulkSyncInProgress = false;
                        }

                    });
        } else {
            isCheckInsBulkSyncInProgress = false;
        }
    }

    /**
     * Writes one page of check-ins on a background thread, then on the main thread advances the
     * saved offset and either ends the chain or schedules the next page.
     */
    private static class InsertTaskCheckIns extends AsyncTask<List<CheckInPastDaysResponse>, Void, Boolean> {

        /**
         * Offset of the page being written and its size; onPostExecute saves their sum as the next
         * offset.
         */
        private int offset;
        private int size;

        public InsertTaskCheckIns(Context context, int offset, int size) {
            this.context = context;
            this.offset = offset;
            this.size = size;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        //run this in the background thread
        @Override
        protected Boolean doInBackground(List<CheckInPastDaysResponse>... listCheckInsFromServer) {


            // Only the first vararg is read, because execute is always handed a single list.
            List<CheckInPastDaysResponse> checkInPastDaysResponsesList = listCheckInsFromServer[0];
            boolean result = false;


            try {
                for (int i = 0; i < checkInPastDaysResponsesList.size(); i++) {
                    CheckInPastDaysResponse checkIn = checkInPastDaysResponsesList.get(i);

                    //get if check in with id exists
                    CheckInsDatabase checkInsDatabase = DatabaseEditor.getInstance(context).checkIfCheckInWithIdExists(checkIn.getId());
                    // Records are matched by server id. An unknown id is inserted unless it is
                    // flagged deleted. A known id is never updated; it is only removed, and only
                    // when the server marks it deleted.
                    if (checkInsDatabase == null) { //if check in does not exists with id
                        String completedAt = checkIn.getCompletedAt();
                        String urgedAt = checkIn.getUrgedAt();
                        String skippedAt = checkIn.getSkippedAt();
                        String missedAt = checkIn.getMissedAt();

                        // Defaults used when no timestamp branch below matches: type COMPLETED_AT,
                        // time 0 and no note.
                        long checkInTimeInMillis = 0;
                        String note = null;
                        int type = CheckInsUtilities.CheckInType.COMPLETED_AT.ordinal();

                        // Timestamps are checked in priority order: completedAt, then urgedAt,
                        // then skippedAt or missedAt only when a note is present. For example, an
                        // entry with only skippedAt and no note keeps the COMPLETED_AT default
                        // with time 0; with a note it becomes SKIPPED_AT carrying that note.
                        if (completedAt != null) {
                            type = CheckInsUtilities.CheckInType.COMPLETED_AT.ordinal();
                            //get date from string
                            checkInTimeInMillis = CheckInsUtilities.getMillisFromString(completedAt);
                        } else if (urgedAt != null) {

                            type = CheckInsUtilities.CheckInType.URGED_AT.ordinal();
                            //get date from string
                            checkInTimeInMillis = CheckInsUtilities.getMillisFromString(urgedAt);

                        } else if (checkIn.getNote() != null) {

                            if (skippedAt != null) {
                                type = CheckInsUtilities.CheckInType.SKIPPED_AT.ordinal();
                                note = checkIn.getNote();
                                //get date from string
                                checkInTimeInMillis = CheckInsUtilities.getMillisFromString(skippedAt);

                            } else if (missedAt != null) {

                                type = CheckInsUtilities.CheckInType.MISSED_AT.ordinal();
                                note = checkIn.getNote();
                                //get date from string
                                checkInTimeInMillis = CheckInsUtilities.getMillisFromString(missedAt);

                            }
                        }

                        // Entries that are deleted on the server and were never stored locally are
                        // dropped rather than inserted.
                        if (!checkIn.getDeleted()) {
                            CheckInsDatabase checkInsDb = new CheckInsDatabase(checkIn.getId(),
                                    checkIn.getHabitId(),
                                    checkInTimeInMillis,
                                    note,
                                    type);


                            DatabaseEditor.getInstance(context).insertCheckIns(checkInsDb);
                        }

                    } else {
                        //check for delete flag
                        if (checkIn.getDeleted()) {
                            DatabaseEditor.getInstance(context).deleteCheckIn(checkIn.getId());
                        }
                    }

                }

                result = true;
            } catch (Exception e) {
                if (e.getMessage() != null) {
                    e.printStackTrace();
                }
            }


            return result;
        }

        /**
         * Runs on the main thread and does not read the result, so the offset advances by size
         * whether or not the background write completed.
         */
        @Override
        protected void onPostExecute(Boolean integer) {
            super.onPostExecute(integer);

            if (!Utilities.getAuthToken(context).isEmpty()) {
                // the screens that show check-ins (dashboard, journal, trends) read the page just stored
                CheckInsUtilities.sendUpdateDashboardHabitBroadcast(context, false);
                Utilities.saveCheckInBulkSyncOffset(context, offset + size);
                // Compares the shared counter incremented in getBulkCheckIns; once it equals
                // CHECKINS_PULL_LIMIT, the chain is marked complete with offset 0, just as an
                // empty page would mark it.
                if (checkInsBulkCount == CHECKINS_PULL_LIMIT) {

                    isCheckInsBulkSyncInProgress = false;
                    Utilities.saveCheckInBulkSyncOffset(context, 0);
                    Utilities.saveHasCheckInBulkSyncCompleted(context, true);

                } else {

                    // The static handler is recreated if it was set to null, so the retry can
                    // always be posted.
                    if (delayHandlerCheckIns == null) {
                        delayHandlerCheckIns = new Handler();
                    }
                    // The next page is requested 600 ms later rather than at once, which spaces
                    // the requests out.
                    delayHandlerCheckIns.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BulkSyncApisManager.getBulkCheckIns(context);
                        }
                    }, 600);

                }
            }
        }

        @SuppressLint("StaticFieldLeak")
        private Context context;

    }

    /**
     * Runs the same paging loop as getBulkCheckIns for stimulus reports, with its own offset,
     * completed flag and counter; an invalid token likewise clears all three in-progress flags.
     */
    public static void getBulkStimuli(final Context context) {

        if (!Utilities.checkIfTokenIsValid(context)) {
            isCheckInsBulkSyncInProgress = false;
            isStimuliBulkSyncInProgress = false;
            isSleepBulkSyncInProgress = false;
            return;
        }

        isStimuliBulkSyncInProgress = true;
        if (!Utilities.getHasStimuliBulkSyncCompleted(context)) {

            final int offset = Utilities.getStimuliBulkSyncOffset(context);
            ApiFactory
                    .getInstance()
                    .bulkSyncStimulus(Utilities.getAuthToken(context), String.valueOf(SYNC_PULL_LIMIT), String.valueOf(offset), "stimuli", new Callback<List<StimulusReportResponse>>() {
                        @Override
                        public void success(List<StimulusReportResponse> stimulusReportResponseList, Response response) {
                            if (stimulusReportResponseList != null) {
                                stimuliBulkCount++;
                                // Empty page: reset the offset to 0 and save the completed flag so
                                // later calls make no request.
                                if (stimulusReportResponseList.size() == 0) { //data pull completed
                                    isStimuliBulkSyncInProgress = false;
                                    Utilities.saveStimuliBulkSyncOffset(context, 0);
                                    Utilities.saveHasStimuliBulkSyncCompleted(context, true);
                                } else {
                                    if (!Utilities.getAuthToken(context).isEmpty()) {
                                        new InsertTaskStimuli(context,
                                                offset,
                                                stimulusReportResponseList.size()).execute(stimulusReportResponseList);

                                    }
                                }

                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // A failure ends the chain and keeps the saved offset for the next
                            // call.
                            isStimuliBulkSyncInProgress = false;
                        }
                    });
        } else {

            isStimuliBulkSyncInProgress = false;
        }
    }

    /**
     * Turns one page of stimulus reports into local zap log rows, then advances the stimuli offset
     * and either ends the chain or schedules the next page after 600 ms.
     */
    private static class InsertTaskStimuli extends AsyncTask<List<StimulusReportResponse>, Void, Boolean> {

        private int offset;
        private int size;

        public InsertTaskStimuli(Context context, int offset, int size) {
            this.context = context;
            this.offset = offset;
            this.size = size;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        //run this in the background thread
        @Override
        protected Boolean doInBackground(List<StimulusReportResponse>... listStimuliFromServer) {


            List<StimulusReportResponse> stimulusReportResponseList = listStimuliFromServer[0];

            boolean result = false;


            try {

                for (int i = 0; i < stimulusReportResponseList.size(); i++) {

                    StimulusReportResponse stimuli = stimulusReportResponseList.get(i);

                    // Null entries and entries without sentAt are skipped, since there is no time
                    // to store them under.
                    if (stimuli != null && stimuli.getSentAt() != null) {

                        Calendar stimuliCal = Utilities.getDateForHabitGoalString(stimuli.getSentAt());

                        // Default type, kept when the report type is null or matches none of the
                        // branches.
                        String zapType = "zap_type_remote";
                        String notificationType = stimuli.getType();

                        if (notificationType != null) {
                            // Both spellings of each type string are accepted, so either form maps
                            // to the same local type.
                            if (notificationType.equals("Stimuli::Beep") || notificationType.equals("stimuli_beeps")) {
                                zapType = "beep_type";

                            } else if (notificationType.equals("Stimuli::Vibration") || notificationType.equals("stimuli_vibrations")) {
                                zapType = "vibrate_type";
                            } else if (stimuli.getSentByApp() != 0) {

                                // The sentByApp value is read only when the type string is neither
                                // a beep nor a vibration; of the listed values only 155 changes
                                // the type, while 100 and 23 keep zap_type_remote.
                                if (stimuli.getSentByApp() == 100) {

                                } else if (stimuli.getSentByApp() == 23) {


                                } else if (stimuli.getSentByApp() == 155) {

                                    zapType = "zap_type_simple";
                                }
                            }
                        }

                        // Out-of-range values are replaced rather than bounded: anything outside
                        // 10 to 100 becomes 100, so 5 or 0 becomes 100 while 50 stays 50.
                        int intensity = stimuli.getValue();
                        if (intensity < 10 || intensity > 100) {
                            intensity = 100;
                        }

                        // Reports are matched to local logs by server id; a new id is inserted
                        // unless it is flagged deleted, and an existing log is removed when the
                        // server marks it deleted.
                        ZapLog zapLog = DatabaseEditor.getInstance(context).checkIfLogWithServerIdExists(stimuli.getId());
                        if (zapLog == null) {
                            if (!stimuli.getDeleted()) {
                                DatabaseEditor.getInstance(context).insertZapLogValue(context,
                                        stimuliCal.getTimeInMillis(),
                                        1,
                                        intensity,
                                        zapType,
                                        stimuli.getId());
                            }
                        } else {
                            //check for delete flag
                            if (stimuli.getDeleted()) {

                                // The local row is removed by its stored time rather than by
                                // server id.
                                DatabaseEditor.getInstance(context).deleteOneStimuliLog(zapLog.getTime());
                            }

                        }
                    }
                }

                result = true;
            } catch (Exception e) {
                if (e.getMessage() != null) {
                    e.printStackTrace();
                }
            }


            return result;
        }

        @Override
        protected void onPostExecute(Boolean integer) {
            super.onPostExecute(integer);

            if (!Utilities.getAuthToken(context).isEmpty()) {

                Utilities.saveStimuliBulkSyncOffset(context, offset + size);
                // Stops when the counter equals STIMULI_PULL_LIMIT, then resets the offset to 0
                // and saves the completed flag.
                if (stimuliBulkCount == STIMULI_PULL_LIMIT) {

                    isStimuliBulkSyncInProgress = false;
                    Utilities.saveStimuliBulkSyncOffset(context, 0);
                    Utilities.saveHasStimuliBulkSyncCompleted(context, true);

                } else {
                    if (delayHandlerStimuli == null) {
                        delayHandlerStimuli = new Handler();
                    }
                    delayHandlerStimuli.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BulkSyncApisManager.getBulkStimuli(context);
                        }
                    }, 600);
                }
            }
        }

        @SuppressLint("StaticFieldLeak")
        private Context context;

    }

    /**
     * Fetches one sleep session at the current sleep offset, outside the bulk chain. It runs only
     * when neither the bulk sleep chain nor a previous call is active, and it does not check the
     * token itself. It reports through OnNewSleepDataFetched: true after the session is stored,
     * false on a failed request.
     */
    public static void getLastSleepData(final Context context) {

        Log.i(TAG,"last sleep syncing "+isLastSleepSyncInProgress+"  sleep bulk syncing "+isSleepBulkSyncInProgress);

        if (!isSleepBulkSyncInProgress && !isLastSleepSyncInProgress) {

            isLastSleepSyncInProgress = true;
            Log.i(TAG, "gonna get get bulk data");
            final int offset = Utilities.getSleepBulkSyncOffset(context);
            // A limit of 1 requests one session, and the task is built with isLastDataSync true,
            // so its onPostExecute advances the offset and posts the event instead of continuing a
            // chain.
            ApiFactory
                    .getInstance()
                    .bulkSleepStimulus(Utilities.getAuthToken(context), String.valueOf(1), String.valueOf(offset), "sleep", new Callback<List<SleepNightParam>>() {
                        @Override
                        public void success(List<SleepNightParam> sleepSessionParams, Response response) {
                            if (sleepSessionParams != null) {
                                // Shares sleepBulkCount with getBulkSleepData, so each non-null
                                // response here also counts toward SLEEP_PULL_LIMIT.
                                sleepBulkCount++;
                                // An empty page only clears the flag; no event is posted and the
                                // offset stays put.
                                if (sleepSessionParams.size() == 0) { //data pull completed
                                    Log.i(TAG,"found total data in sleep last data call");
                                    isLastSleepSyncInProgress = false;
                                } else {
                                    if (!Utilities.getAuthToken(context).isEmpty()) {
                                        new InsertTaskSleep(context, offset, sleepSessionParams.size(), true)
                                                .execute(sleepSessionParams);

                                    } else {
                                        isLastSleepSyncInProgress = false;
                                    }
                                }

                            } else {
                                isLastSleepSyncInProgress = false;
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Log.i(TAG,"bulk api sleep error");
                            EventBus.getDefault().post(new OnNewSleepDataFetched(false));
                            isLastSleepSyncInProgress = false;

                        }

                    });


        }
    }

    /**
     * Starts or continues the bulk sleep chain, two sessions per request. Besides the token and
     * completed checks shared with the other chains, it ends at once when no user device is stored
     * locally.
     */
    public static void getBulkSleepData(final Context context) {

        if (!Utilities.checkIfTokenIsValid(context)) {
            isCheckInsBulkSyncInProgress = false;
            isStimuliBulkSyncInProgress = false;
            isSleepBulkSyncInProgress = false;
            return;
        }

        Log.i(TAG,"in sleep bulk data call");
        Log.i(TAG,"has bulk sync sleep completed"+Utilities.getHasSleepBulkSyncCompleted(context));

        isSleepBulkSyncInProgress = true;
        if (!Utilities.getHasSleepBulkSyncCompleted(context)) {


            // With no stored device, no request is made and nothing is saved, so a later call
            // checks again.
            if(DatabaseEditor.getInstance(context).getAllUserDevice().size() == 0){
                isSleepBulkSyncInProgress = false;

                return;
            }
            Log.i(TAG, "gonna get get bulk data");
            final int offset = Utilities.getSleepBulkSyncOffset(context);
            ApiFactory
                    .getInstance()
                    .bulkSleepStimulus(Utilities.getAuthToken(context), String.valueOf(SYNC_PULL_LIMIT_SLEEP), String.valueOf(offset), "sleep", new Callback<List<SleepNightParam>>() {
                        @Override
                        public void success(List<SleepNightParam> sleepSessionParams, Response response) {
                            if (sleepSessionParams != null) {
                                sleepBulkCount++;
                                // An empty page saves the completed flag but leaves the sleep
                                // offset where it is, and getLastSleepData keeps reading from that
                                // offset.
                                if (sleepSessionParams.size() == 0) { //data pull completed
                                    Log.i(TAG, "found total data in sleep bulk data call");
                                    isSleepBulkSyncInProgress = false;
                                    Utilities.saveHasSleepBulkSyncCompleted(context,true);
                                } else {
                                    if (!Utilities.getAuthToken(context).isEmpty()) {
                                        new InsertTaskSleep(context, offset, sleepSessionParams.size(), false)
                                                .execute(sleepSessionParams);

                                    } else {
                                        isSleepBulkSyncInProgress = false;
                                    }
                                }

                            } else {
                                // A null body clears the flag here, unlike in the check-in and
                                // stimuli chains.
                                isSleepBulkSyncInProgress = false;
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Log.i(TAG,"bulk api sleep error");
                            isSleepBulkSyncInProgress = false;

                        }

                    });
        }else{
            isSleepBulkSyncInProgress = false;

        }
    }

    /**
     * Stores sleep sessions and, when needed, their per-sample movement values, for both the bulk
     * chain and getLastSleepData; isLastDataSync chooses which flag, event and continuation
     * onPostExecute handles.
     */
    private static class InsertTaskSleep extends AsyncTask<List<SleepNightParam>, Void, Boolean> {

        private int offset;
        private int size;
        boolean isLastDataSync = false;

        public InsertTaskSleep(Context context, int offset, int size,boolean isLastDataSync) {
            this.context = context;
            this.offset = offset;
            this.size = size;
            this.isLastDataSync = isLastDataSync;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        //run this in the background thread
        @Override
        protected Boolean doInBackground(List<SleepNightParam>... sleepSessionParam) {

            List<SleepNightParam> sleepSessionParamsList = sleepSessionParam[0];
            boolean result = false;

            try {


                //open DB
                DatabaseEditor.getInstance(context).openCloseDb(true);

                // The database is opened before the loop and closed after it or in the catch
                // block, so both the normal path and the failing path close it.
                for (int i = 0; i < sleepSessionParamsList.size(); i++) {
                    SleepNightParam sleepSessionParams = sleepSessionParamsList.get(i);

                    // Archived sessions are skipped entirely; only active ones are stored.
                    if (!sleepSessionParams.getIsArchived()) {

                        // The night and wakeUp values bound the session, and every sample time
                        // below is derived from them.
                        Calendar startTime = Utilities.getDateForHabitGoalString(sleepSessionParams.getNight());
                        Calendar endTime = Utilities.getDateForHabitGoalString(sleepSessionParams.getWakeUp());

                        // When the server sends no samples, a fixed default comma-separated series
                        // is substituted so the split and the interval math below still have
                        // values.
                        if(sleepSessionParams.getSleepData() == null){
                            sleepSessionParams.setSleepData("0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034,0.034,0.019,0.005,0.024,0.014,0.726,0.014,0.034");
                        }
                        String[] sleepDataArray = sleepSessionParams.getSleepData().split(",");

                        if (sleepDataArray != null) {
                            List<String> sleepDataList = Arrays.asList(sleepDataArray);

                            // Integer division spreads the samples evenly across the session: an
                            // 8-hour session (28,800,000 ms) with 480 samples gives a gap of
                            // 60,000 ms; the remainder is dropped, so the last sample can fall
                            // slightly before wakeUp.
                            long timeGap = (endTime.getTimeInMillis() - startTime.getTimeInMillis()) / sleepDataArray.length;
                            Log.i(TAG, "interval is " + timeGap);

                            if (sleepDataList != null) {
                                Log.i(TAG, "got data sleep array size " + sleepDataList.size());

                                // Stays null when no stored device has the session's device id.
                                String deviceMac = null;

                                List<Device> deviceList = DatabaseEditor.getInstance(context).getUserDeviceWithId(sleepSessionParams.getDeviceId());
                                if (deviceList.size() > 0) {
                                    deviceMac = deviceList.get(0).getMacAddress();
                                }
                                // The inode value is stored as an int only when it parses as one;
                                // otherwise 0 is used.
                                int innode = 0;
                                if (Utilities.isInteger(sleepSessionParams.getInode())) {
                                    innode = Integer.parseInt(sleepSessionParams.getInode());
                                }

                                // The session row is written first because its returned id links
                                // each sample row inserted below.
                                long createdSessionId = DatabaseEditor.getInstance(context).insertSleepSessionValue(startTime.getTimeInMillis(),
                                        endTime.getTimeInMillis(),
                                        sleepSessionParams.getId(),
                                        sleepSessionParams.getValidated() ? 1 : 0,
                                        sleepSessionParams.getPlotDataString(),
                                        sleepSessionParams.getDeepSleep(),
                                        sleepSessionParams.getLightSleep(),
                                        sleepSessionParams.getRestless(),
                                        deviceMac,
                                        innode);

                                // Sample rows are written only when the server gives no plot data,
                                // or when all three stage totals are zero; otherwise the session
                                // keeps just its plot data string and stage totals.
                                if (sleepSessionParams.getPlotData() == null || sleepSessionParams.getPlotData().size() <= 0 ||
                                            (sleepSessionParams.getDeepSleep() == 0 &&
                                                    sleepSessionParams.getLightSleep() == 0 &&
                                                        sleepSessionParams.getRestless() == 0)) {
                                    Calendar sleepStartTimeNode = Calendar.getInstance();
                                    SleepData sleepData = new SleepData();
                                    sleepStartTimeNode.setTimeInMillis(startTime.getTimeInMillis());

                                    for (int posi = 0; posi < sleepDataList.size(); posi++) {

                                        double movement = Double.valueOf(sleepDataList.get(posi));

                                        // The gap is added before the time is set, so sample n
                                        // lands at start + n × gap; with the 60,000 ms example,
                                        // the first sample lands one minute after night.
                                        sleepStartTimeNode.add(Calendar.MILLISECOND, (int) timeGap);
                                        // One SleepData object is reused for every sample, with
                                        // its fields overwritten on each pass before
                                        // insertSleepValue is called.
                                        sleepData.setTime(sleepStartTimeNode);
                                        sleepData.setSessionId(createdSessionId);
                                        sleepData.setValue((float) movement);
                                        DatabaseEditor.getInstance(context).insertSleepValue(sleepData, context);
                                    }
                                }
                            }
                        }
                    }
                }
                //close DB
                DatabaseEditor.getInstance(context).openCloseDb(false);
                result = true;
            } catch (Exception e) {
                // Closing here as well keeps the database from staying open after a session fails
                // to store.
                DatabaseEditor.getInstance(context).openCloseDb(false);
                if (e.getMessage() != null) {
                    e.printStackTrace();
                }
            }


            return result;
        }

        /**
         * Runs on the main thread. If the token is empty by now, no offset is saved and only the
         * single-session flag is cleared, when this was a single-session fetch.
         */
        @Override
        protected void onPostExecute(Boolean integer) {
            super.onPostExecute(integer);

            if (!Utilities.getAuthToken(context).isEmpty()) {
                // The single-session path advances the offset by the stored count, clears its own
                // flag and notifies listeners instead of posting another request.
                if(isLastDataSync){
                    Log.i(TAG,"on post last sleep data synced");
                    isLastSleepSyncInProgress = false;
                    Utilities.saveSleepBulkSyncOffset(context, offset + size);
                    EventBus.getDefault().post(new OnNewSleepDataFetched(true));
                } else{
                    // Bulk offsets advance in steps of 2, so pages at offsets 0 and 2 trigger the
                    // dashboard update and later pages do not.
                    if(offset<4){
                        Log.i(TAG,"sleep bulk pull offset is 0");
                        SleepUtilities.sendUpdateDashboardHabitBroadcast(false,
                                context, false,true);
                    }

                    Utilities.saveSleepBulkSyncOffset(context, offset + size);
                    Log.i(TAG, "bulk sync count sleep "+sleepBulkCount);
                    // Stops on reaching SLEEP_PULL_LIMIT, saving the completed flag but keeping
                    // the current offset, whereas the check-in and stimuli chains reset theirs to
                    // 0.
                    if (sleepBulkCount >= SLEEP_PULL_LIMIT) {

                        isSleepBulkSyncInProgress = false;
                        Utilities.saveHasSleepBulkSyncCompleted(context,true);


                    } else {

                        if (delayHandlerSleep == null) {
                            delayHandlerSleep = new Handler();
                        }
                        // Sleep pages are spaced 1000 ms apart, longer than the 600 ms used by the
                        // other chains.
                        delayHandlerSleep.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BulkSyncApisManager.getBulkSleepData(context);
                            }
                        }, 1000);
                    }
                }

            } else if (isLastDataSync) {
                isLastSleepSyncInProgress = false;
            }
        }

        @SuppressLint("StaticFieldLeak")
        private Context context;

    }

}
