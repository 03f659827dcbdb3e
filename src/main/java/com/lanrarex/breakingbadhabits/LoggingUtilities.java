/*
 * Pushes locally recorded stimulus logs to the server in batches and pulls the server's stimulus
 * report back into the local database, then tells the dashboard to refresh.
 * syncStimuliLogsToServer reads unsynchronized logs and converts them with getBatchStimuliArray.
 * It posts them, and on success writes the returned server ids back through setServerIdInDatabase.
 * getStimuliReport asks for records since the last synced log and hands them to InsertTask, which
 * inserts new ones and deletes ones marked deleted, off the main thread. The two static flags are
 * shared across calls, so only one upload runs at a time and a request made meanwhile is replayed
 * once after the running upload succeeds.
 */
package com.lanrarex.breakingbadhabits;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.BatchStimulus;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.RegisterBatchStimulusParam;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.RegisterStimulusResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.RegisterStimulusSuccess;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.StimulusReportResponse;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.ZapLog;
import com.lanrarex.breakingbadhabits.model.event.EditCheckInEvent;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoggingUtilities {

    public static final String TAG = "LoggingUtilities";

    public static final String SHOCK_TYPE = "shock"; // vibration ,led ,shock ,beep
    public static final String BEEP_TYPE = "beep";
    public static final String VIBRATE_TYPE = "vibration";
    public static final String LED_TYPE = "led";
    /**
     * True from the moment an upload is posted until its callback runs; while set, further upload
     * calls only raise shouldSyncLogs.
     */
    public static boolean syncInProcess = false;
    /**
     * Set when an upload is asked for during another one; the next successful upload clears it and
     * starts one more pass, while a failed upload leaves it set.
     */
    public static boolean shouldSyncLogs = false;

    /**
     * Uploads at most one batch of unsynchronized logs. It does nothing without a valid token or
     * when the database returns no unsynchronized logs, and in that empty case no EditCheckInEvent
     * is posted either. isFromEditScreen is carried into the callbacks so the edit screen hears
     * back whether the request succeeds or fails.
     */
    public static final void syncStimuliLogsToServer(Context context, boolean isFromEditScreen)
    {
        if(Utilities.checkIfTokenIsValid(context)) {
            if (!syncInProcess) {
                List<com.lanrarex.breakingbadhabits.model.ZapLog> finalListOfLogs;
                List<com.lanrarex.breakingbadhabits.model.ZapLog> listOfLogsFromDb =  DatabaseEditor.getInstance(context).getUnSynchronizedLogs();
                if(listOfLogsFromDb != null && listOfLogsFromDb.size() > 0)
                {
                    Log.i(TAG,"stimulus logs to sync "+listOfLogsFromDb.get(0).getType());

                    // Works on a copy so the trimming below and the removals in
                    // setServerIdInDatabase leave the database result list untouched.
                    finalListOfLogs = new ArrayList<>(listOfLogsFromDb);
                    // Batch cap: 52 or more logs are cut to the first 50, while 51 or fewer go
                    // whole; logs left out stay unsynchronized and can go in a later pass, such as
                    // the one replayed through shouldSyncLogs.
                    if(listOfLogsFromDb.size() > 51)
                    {
                        finalListOfLogs.clear();
                        for(int i= 0;i<50;i++)
                        {
                            finalListOfLogs.add(listOfLogsFromDb.get(i));
                        }

                    }
                    // Raised before the asynchronous request, so any call arriving before the
                    // callback is deferred instead of sending the same logs again.
                    syncInProcess = true;
                    Log.i(TAG,"Logs List from database size is " + listOfLogsFromDb.size());
                    List<BatchStimulus> batchStimulusArray = getBatchStimuliArray(finalListOfLogs);
                    RegisterBatchStimulusParam param = new RegisterBatchStimulusParam(batchStimulusArray);
                    ApiFactory.getInstance().registerBatchStimulus(param, new Callback<RegisterStimulusResponse>() {
                        @Override
                        public void success(RegisterStimulusResponse registerStimulusResponse, Response response) {
                            if (registerStimulusResponse != null) {
                                List<RegisterStimulusSuccess> successList = registerStimulusResponse.getSuccess();
                                if (successList != null) {
                                    if (successList.size() > 0) {
                                        Log.i(TAG, "got success size" + successList.size());
                                        // Matched logs get their server id and are removed from
                                        // finalListOfLogs, so this list shrinks as ids are saved.
                                        setServerIdInDatabase(successList,finalListOfLogs, context);
                                    }
                                }
                                if (registerStimulusResponse.getVolts() != null)
                                {
                                    registerStimulusResponse.getVolts();
                                }
                            }
                            // Cleared before the replay check so the recursive call below is not
                            // itself deferred.
                            syncInProcess = false;
                            if(shouldSyncLogs)
                            {
                                shouldSyncLogs = false;
                                syncStimuliLogsToServer(context, isFromEditScreen);
                            }
                            // The refresh broadcast goes out after every successful response, even
                            // when no ids came back.
                            sendUpdateDashboardHabitBroadcast(true,context,false);
                            if(isFromEditScreen)
                            {
                                EventBus.getDefault().post(new EditCheckInEvent());
                            }

                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // Only the busy flag is reset here; no dashboard broadcast is sent and
                            // shouldSyncLogs is not consumed.
                            syncInProcess = false;
                            if(isFromEditScreen)
                            {
                                EventBus.getDefault().post(new EditCheckInEvent());
                            }

                        }
                    });

                }


            }
        else
            {
                // An upload is already running: the request is remembered so that upload's success
                // handler starts another pass.
                shouldSyncLogs = true;
            }

        }
        else
        {
            // Without a valid token the busy flag is reset, so a later call with a valid token is
            // not blocked by it.
            syncInProcess = false;
        }
    }

    /**
     * Pairs each server success entry with a sent log by comparing its sentAt string with the
     * log's time in the server date format, then stores the server id on that log. Entries with a
     * null sentAt or an id of zero or less are skipped. Because a matched log is removed, two logs
     * with the same timestamp are paired with two success entries in list order instead of both
     * matching the first entry.
     */
    private static void setServerIdInDatabase(List<RegisterStimulusSuccess> successList,List<ZapLog> finalListOfLogs, Context context) {
        Log.i(TAG,"now going to save in db");
        for(int i=0;i<successList.size();i++)
        {
            RegisterStimulusSuccess responseObject = successList.get(i);
            if (responseObject != null)
            {
                if ( (responseObject.getSentAt() != null))
                {
                    if( (responseObject.getId() > 0))
                    {
                        Log.i(TAG,"found it for saving");
                        for(int j =0;j<finalListOfLogs.size();j++)
                        {
                            if(Utilities.getStringForServerDateFormat(finalListOfLogs.get(j).getTime()).equals(responseObject.getSentAt()) )
                            {
                                ZapLog record = finalListOfLogs.get(j);
                                record.setServerId(responseObject.getId());
                                DatabaseEditor.getInstance(context).updateZapLog(record);
                                Log.i(TAG,"now going to remove from list of size "+finalListOfLogs.size());
                                // Removing inside the loop is sound only because break follows at
                                // once.
                                finalListOfLogs.remove(j);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns each log into the upload shape of strength, server-format timestamp, app code and
     * stimulus type. Each log's type must be non-null, since equals is called on it.
     */
    private static List<BatchStimulus> getBatchStimuliArray(List<ZapLog> listOfLogsFromDb) {
        List<BatchStimulus> batchStimuliArray = new ArrayList<>();
        for(int i = 0;i<listOfLogsFromDb.size();i++)
        {

            ZapLog log = listOfLogsFromDb.get(i);
            String timestamp = Utilities.getStringForServerDateFormat(log.getTime());
            String zapType = log.getType();
            // 155 marks a simple zap and every other type gets 156; InsertTask reads 155 back as
            // zap_type_simple when the server reports it.
            String appCode = zapType.equals("zap_type_simple")? "155" : "156";
            String stimuliType;
            // zap_type_simple and zap_type_remote both map to shock; any type not listed falls
            // through to led.
            switch (zapType)
            {
                case "zap_type_simple":
                case "zap_type_remote":
                    stimuliType = SHOCK_TYPE;
                    break;
                case "beep_type":
                    stimuliType = BEEP_TYPE;
                    break;
                case "vibrate_type":
                    stimuliType = VIBRATE_TYPE;
                    break;
                default:
                    stimuliType = LED_TYPE;
                    break;
            }
            BatchStimulus batchStimulus = new BatchStimulus(log.getZapStrength(),timestamp,appCode,stimuliType);
            batchStimuliArray.add(batchStimulus);
        }
       return batchStimuliArray;

    }

    /**
     * Applies a downloaded stimulus report to the database on a background thread, then broadcasts
     * a refresh from onPostExecute on the UI thread. Only params[0] is read.
     */
    private static class InsertTask extends AsyncTask<List<StimulusReportResponse>,Void,Boolean>
    {
        private Context context;
        private boolean isFromEditScreen;
        public InsertTask(Context context,boolean isFromEditScreen)
        {
            this.context = context;
            this.isFromEditScreen = isFromEditScreen;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(List<StimulusReportResponse>... params) {
            boolean returnValue = false;

            List<StimulusReportResponse> stimuliReport = params[0];
            try {
                // The database is opened once for the whole batch and closed in finally, even if a
                // record throws.
                DatabaseEditor.getInstance(context).openCloseDb(true);
                for(int i=0;i<stimuliReport.size();i++)
                {
                    StimulusReportResponse stimulusReportResponse = stimuliReport.get(i);
                    if(stimulusReportResponse != null)
                    {
                        // Records without sentAt are skipped, since their time becomes the local
                        // log's timestamp.
                        if(stimulusReportResponse.getSentAt() != null)
                        {
                            Calendar timestampCal = Utilities.getDateForHabitGoalString(stimulusReportResponse.getSentAt());
                            // Type mapping: beeps and vibrations map to their local types; any
                            // other type becomes zap_type_simple only when sentByApp is 155 and
                            // otherwise stays zap_type_remote, as does a null type. For example a
                            // non-beep, non-vibration record with sentByApp 155 becomes
                            // zap_type_simple, and one with 156 or 0 stays zap_type_remote.
                            String logType = "zap_type_remote";

                            if(stimulusReportResponse.getType() != null)
                            {
                                if(stimulusReportResponse.getType().equals("stimuli_beeps"))
                                {
                                    logType = "beep_type";
                                }
                                else if(stimulusReportResponse.getType().equals("stimuli_vibrations"))
                                {
                                    logType = "vibrate_type";
                                }
                                else
                                {
                                    if(stimulusReportResponse.getSentByApp() != 0)
                                    {
                                        if(stimulusReportResponse.getSentByApp() == 155)
                                        {
                                            logType = "zap_type_simple";
                                        }
                                    }
                                }
                            }
                            int strength = stimulusReportResponse.getValue();
                            // Strength outside 10 to 100 is replaced by 100: a value of 5 or 150
                            // is stored as 100, while 50 stays 50.
                            if(stimulusReportResponse.getValue() < 10 || stimulusReportResponse.getValue() > 100 )
                            {
                                strength = 100;
                            }
                            // The server id decides the action: an unknown, not deleted record is
                            // inserted with its time, strength, type and server id; a known,
                            // deleted one is removed by its local time; a known record that is not
                            // deleted is left as is, so repeating the same report adds no
                            // duplicates.
                            ZapLog existingLog = DatabaseEditor.getInstance(context).checkIfLogWithServerIdExists(stimulusReportResponse.getId());

                            if(existingLog == null)
                            {
                                Log.i(TAG,"not found log with id "+stimulusReportResponse.getId()+" so adding in db");
                                if(!stimulusReportResponse.getDeleted())
                                    DatabaseEditor.getInstance(context).insertZapLogValue(context,timestampCal.getTimeInMillis(),1,strength,logType, stimulusReportResponse.getId());
                            }
                            else
                            {
                                Log.i(TAG,"found log with id "+stimulusReportResponse.getId()+" so checking if deleted then delete");
                                if(stimulusReportResponse.getDeleted())
                                {
                                    DatabaseEditor.getInstance(context).deleteOneStimuliLog(existingLog.getTime());
                                }
                            }

                        }
                    }
                }
                // Reached only if every record was processed; any exception leaves the result
                // false.
                returnValue = true;

            }catch(Exception e)
            {
                if(e.getMessage() != null)
                    e.printStackTrace();
            }
            finally
            {
                DatabaseEditor.getInstance(context).openCloseDb(false);
            }

            return returnValue;
        }


        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            // The result flag is not consulted, so the refresh and the event follow a failed batch
            // too.
            sendUpdateDashboardHabitBroadcast(true,context,true);
            if(isFromEditScreen)
            {
                EventBus.getDefault().post(new EditCheckInEvent());
            }
        }
    }

    /**
     * Downloads server stimulus records newer than the last synced local log and passes a
     * non-empty result to InsertTask. A null or empty result starts no task, so no broadcast or
     * EditCheckInEvent follows it, while a failure posts the event for the edit screen.
     */
    public static void getStimuliReport(final Context context, final boolean isFromEditScreen)
    {
        if (Utilities.checkIfTokenIsValid(context)) {
            Log.i(TAG,"going to get stimuli report");
            ZapLog logItem = DatabaseEditor.getInstance(context).getLastSyncedLog();
            Calendar calendar = Calendar.getInstance();
            if(logItem != null)
            {
                calendar.setTimeInMillis(logItem.getTime());
                // The Calendar and Date only carry the log's millisecond time unchanged into the
                // server date format with spaces.
                Date date = new Date(calendar.getTimeInMillis());

                String time = Utilities.getStringForServerDateFormatWithSpaces(date.getTime());
                ApiFactory.getInstance().getStimulusReport(Utilities.getAuthToken(context), time, "true", "true", new Callback<List<StimulusReportResponse>>() {
                    @Override
                    public void success(List<StimulusReportResponse> stimulusReportResponses, Response response) {
                        if(stimulusReportResponses != null)
                        {
                            if(stimulusReportResponses.size() > 0)
                            {
                                Log.i(TAG,"going to insert stimulus logs in db");
                                new InsertTask(context,isFromEditScreen).execute(stimulusReportResponses);
                            }
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (isFromEditScreen) {
                        EventBus.getDefault().post(new EditCheckInEvent());
                }

                    }
                });
            }
            else
            {
                // With no synced log to anchor the query, no request is made and the
                // bulk-sync-completed setting is stored as false.
                Log.i(TAG,"never got synced");
                Utilities.saveHasStimuliBulkSyncCompleted(context,false);
            }


        }
        else
        {
            // An invalid token resets the upload busy flag here too.
            syncInProcess = false;
        }

    }

    /**
     * Sends an in-app broadcast on the log-update action carrying isZap; the multipleZaps extra is
     * present only when true, so a single-zap update simply lacks it.
     */
    static void sendUpdateDashboardHabitBroadcast(boolean isZap, Context context,boolean isMultipleZaps) {

        Intent update = new Intent("broadcast_update_list-logs");

        update.putExtra("isZap", isZap);
        if(isMultipleZaps)
        {
            update.putExtra("multipleZaps",true);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(update);
    }


}
