/*
 * Uploads locally stored sleep sessions that have not been synchronized, downloads sessions from
 * the server into the local database, and reduces raw sensor samples to deep, light and restless
 * totals in seconds and to per-group plot peaks. On upload, syncSleepDataToServer reads
 * unsynchronized sessions, getSleepNightsData turns each into a night record, and the create
 * callback passes the accepted nights to setServerIdInDatabase, which matches them back to
 * sessions by UTC start time. On download, getSleepDataFromServer lists the sessions since the
 * last synced one, and getActualSleepData fetches each new one and stores the session and its
 * samples, posting LoadingDataCompleteEvent once every request has answered. The two static flags
 * are shared by every upload call, so that a call made during a running upload queues one rerun
 * instead of sending a second request.
 */
package com.lanrarex.breakingbadhabits;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.CreateSleepDataParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.SleepDataParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.SleepNightParam;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.SleepDataCreateResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.SleepDataListResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.SleepDataSucceeded;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.SleepNightParamPlotData;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Volts;
import com.lanrarex.breakingbadhabits.api.model.Device;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.SleepData;
import com.lanrarex.breakingbadhabits.model.SleepSession;
import com.lanrarex.breakingbadhabits.model.event.LoadingDataCompleteEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SleepUtilities {

    public static final String TAG = "SleepUtilities";
    /**
     * Key of the boolean extra that sendUpdateDashboardHabitBroadcast adds only for sleep updates.
     */
    public static String IS_SLEEP_EXTRA = "is_sleep_extra";
    /**
     * syncInProcessSleep is true from the moment an upload request is sent until its callback
     * runs; shouldSyncLogsSleep records that another upload was requested in the meantime, so that
     * one more upload runs after the next successful response.
     */
    public static boolean syncInProcessSleep, shouldSyncLogsSleep;

    /**
     * With an invalid token it only clears the in-progress flag. While an upload is running it
     * only sets shouldSyncLogsSleep. Otherwise it builds one request from all unsynchronized
     * sessions, and after a response with accepted nights it stores their server ids, runs any
     * queued upload and, when shouldUpdateUi is set, broadcasts a dashboard refresh.
     */
    public static final void syncSleepDataToServer(final Activity context, final boolean shouldUpdateUi) {
        if(!Utilities.checkIfTokenIsValid(context)){
            syncInProcessSleep = false;
            return;
        }
        Log.i(TAG, "sleep sync in progress status  "+syncInProcessSleep);
        if (!syncInProcessSleep) {
            final List<SleepSession> sleepSessionList = DatabaseEditor.getInstance(context).getUnSynchronizedSleepData();
            Log.i(TAG, "un synced sessions size "+ sleepSessionList.size());
            if(sleepSessionList != null && sleepSessionList.size() > 0){
                syncInProcessSleep = true;
                Log.i(TAG, "session List from database size is "+sleepSessionList.size());
                // Sessions with no stored samples produce no night, so this list can be shorter
                // than sleepSessionList and its positions need not line up with it.
                List<SleepNightParamPlotData> sleepNightListData =getSleepNightsData(sleepSessionList, context);
                Log.i(TAG, "night paarms size "+sleepNightListData.size());
                // With no nights to send, no request is made and the flag is cleared at once, so
                // later calls are not diverted into the queued branch.
                if(sleepNightListData.size() > 0) {
                    final CreateSleepDataParam createSleepDataParam = new CreateSleepDataParam(Utilities.getAuthToken(context),
                            new SleepDataParam(sleepNightListData));
                    ApiFactory.getInstance().createSleepDataOnServer(createSleepDataParam, new Callback<SleepDataCreateResponse>() {
                        @Override
                        public void success(SleepDataCreateResponse sleepDataCreateResponse, Response response) {
                            // The flag is cleared before the recursive call below; otherwise that
                            // call would only set shouldSyncLogsSleep again and upload nothing.
                            syncInProcessSleep = false;
                            if(sleepDataCreateResponse != null) {

                                List<SleepDataSucceeded> succeededList = sleepDataCreateResponse.getSucceded();
                                if (succeededList != null && succeededList.size() > 0) {
                                    Log.i(TAG, "got success size" + succeededList.size());
                                    // The same session list is passed, and setServerIdInDatabase
                                    // removes each matched session from it so that no session can
                                    // match two accepted nights.
                                    setServerIdInDatabase(succeededList, sleepSessionList, context, createSleepDataParam);
                                    syncInProcessSleep = false;
                                    // The queued upload reruns only after a response with accepted
                                    // nights; after a failure or an empty response
                                    // shouldSyncLogsSleep stays set until a later upload succeeds.
                                    if (shouldSyncLogsSleep) {
                                        shouldSyncLogsSleep = false;
                                        syncSleepDataToServer(context, shouldUpdateUi);
                                    }
                                    if (shouldUpdateUi) {
                                        sendUpdateDashboardHabitBroadcast(false, context, false, false);
                                    }
                                }
                                // The volts banner is shown whenever the response carries volts,
                                // whether or not any night was accepted.
                                if (sleepDataCreateResponse.getVolts() != null) {
                                    Volts volts = sleepDataCreateResponse.getVolts();
                                    Utilities.showVoltsBanner(volts.getReason(), volts.getVolts(), context);
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {

                            // Clearing the flag here lets the next call start a fresh upload; the
                            // sessions remain unsynchronized in the database and are picked up
                            // again then.
                            syncInProcessSleep = false;
                        }
                    });
                }else {
                    syncInProcessSleep = false;
                }
            }
        }else {
            shouldSyncLogsSleep = true;
        }
    }


    /**
     * For each accepted night with a positive id, it searches the sessions for one whose start
     * time, formatted in UTC, equals the night string exactly. A match gets the server id and its
     * recomputed totals stored, and is then removed from the list before the search moves to the
     * next accepted night.
     */
    private static void setServerIdInDatabase(List<SleepDataSucceeded> succeededList, List<SleepSession> sleepSessionList, Context context, CreateSleepDataParam createSleepDataParam) {
        Log.i(TAG, "now going to save in db");
        for(int i=0; i< succeededList.size(); i++){
            SleepDataSucceeded succeededSleepData = succeededList.get(i);
            if(succeededSleepData != null && succeededSleepData.getNight() != null && succeededSleepData.getId() > 0) {
                Log.i(TAG, "found it for saving");
                for (int j=0; j<sleepSessionList.size(); j++) {
                    // The pattern prints the milliseconds as a literal ".000" and the zone as a
                    // literal "Z", so a start time of 1500 ms formats as
                    // "1970-01-01T00:00:01.000Z". The matched night string must use this exact
                    // form.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss" + ".000" + "'Z'");
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String actualSleepDataTime = sdf.format(Long.valueOf(sleepSessionList.get(j).getStartTime()));
                    Log.i(TAG, "dbtime " + actualSleepDataTime);
                    Log.i(TAG, "success time" + succeededSleepData.getNight());
                    if (actualSleepDataTime.equals(succeededSleepData.getNight())) {
                        SleepSession actualSleepSession = sleepSessionList.get(j);
                        actualSleepSession.setServerId(succeededSleepData.getId());
                        // The deep, light and restless totals are rebuilt from the matched
                        // session's stored samples.
                        List<SleepNightParamPlotData> matchedNights = getSleepNightsData(Arrays.asList(actualSleepSession), context);
                        // If the session now has no samples, the totals come from the uploaded
                        // night at the same position i as the accepted entry in the response.
                        SleepNightParamPlotData plotData = matchedNights.size() > 0 ? matchedNights.get(0) : createSleepDataParam.getData().getNights().get(i);
                        DatabaseEditor.getInstance(context).updateSessionServerId(actualSleepSession, plotData.getDeepSleep(), plotData.getLightSleep(), plotData.getRestless());
                        Log.i(TAG, "now going to remove from list of size " + sleepSessionList.size());
                        // Removing during the loop is followed at once by break, so the index
                        // shift never skips an element.
                        sleepSessionList.remove(j);
                        break;
                    }
                }
            }
        }

    }


    /**
     * Builds one night record for each session that has stored samples, in session order. It joins
     * the sample values as a comma string with three decimals (Locale.US keeps the decimal point a
     * dot) and adds up stage totals in seconds. The rule used depends on whether the session has a
     * MAC address: groups of 3 samples worth 15 minutes each, or groups of about 450 samples timed
     * from the sample timestamps.
     */
    private static List<SleepNightParamPlotData> getSleepNightsData(List<SleepSession> sleepSessionList, Context context) {

        List<SleepNightParamPlotData> sleepNightParamList = new ArrayList<>();

        for(int k=0; k<sleepSessionList.size();k++){
            List<SleepData> sleepDataListFromAppDb = DatabaseEditor.getInstance(context).getSleepDataWithDate(sleepSessionList.get(k).getId());
            Log.i(TAG, "sleep data for session "+ sleepSessionList.get(k).getId()+ "  is "+sleepDataListFromAppDb.size());
            String sleepValues = "";
            double restless = 0.0, light = 0.0, deep = 0.0;
            if(sleepDataListFromAppDb != null && sleepDataListFromAppDb.size() > 0) {
                // Sessions that have a MAC address take the grouping of three samples; sessions
                // without one take the 450-sample grouping in the else branch.
                if (sleepSessionList.get(k).getMacAddress() != null) { // new

                    // Holds the peak of the group that is currently open; its time starts at the
                    // epoch and follows the sample that set the peak.
                    SleepData lowPeaksObj = new SleepData();

                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(0);
                    lowPeaksObj.setTime(c);
                    Log.i(TAG, "sleep data size "+ sleepDataListFromAppDb.size());
                    int lastIndexOfThree = 0;
                    // Counts the groups already closed; the last group uses it to work out how
                    // much of the session is left.
                    int totalComputedIterations = 0;
                    for (int i = 0; i < sleepDataListFromAppDb.size(); i++) {

                        SleepData sleepData = sleepDataListFromAppDb.get(i);
                        float actualVal = sleepData.getValue();
                        sleepValues = sleepValues + String.format(Locale.US, "%.3f", actualVal);
                        if (i != sleepDataListFromAppDb.size() - 1)
                            sleepValues = sleepValues + ",";
                        double magnitude = actualVal;

                        // compress values above 100
                        if (magnitude > 100) {
                            double dif = (magnitude - 100);
                            dif = 0.13 * dif;
                            magnitude = 100 + dif;
                        }
                        // keep the peak of the current group
                        if (lowPeaksObj.getValue() < magnitude || magnitude == -111) {
                            lowPeaksObj.setValue((float)magnitude);
                            lowPeaksObj.setTime(sleepData.getTime());
                        }

                        int minuteCounter = i + 1;
                        // Groups close at i = 2, 5, 8 and so on, and at the last sample; with 7
                        // samples they close at i = 2, 5 and 6.
                        int iterationNumber = minuteCounter % 3;
                        if ((iterationNumber == 0 && i != 0) || i == sleepDataListFromAppDb.size() -1) {

                            // Every group except the last counts as exactly 900 seconds, whatever
                            // its sample timestamps are.
                            double interval_time = 15*60;
                            Log.i(TAG, "index is "+ i);

                            if(i == sleepDataListFromAppDb.size() -1){

                                long endTime = sleepSessionList.get(k).getEndTime();
                                long startTime = sleepSessionList.get(k).getStartTime();
                                long totalTimeSleep = (endTime - startTime)/1000;
                                Log.i(TAG, "duration is "+totalTimeSleep + " i is "+i+" last index of three is "+lastIndexOfThree);

                                // A session of at most 900 seconds with at most 3 samples has only
                                // one group, and that group counts the whole session duration.
                                if(totalTimeSleep > (15*60) || sleepDataListFromAppDb.size() > 3) {
                                    // divisor is the time already counted by the closed groups.
                                    // When it is 0, the remainder below is the full session
                                    // duration.
                                    double divisor = totalComputedIterations*15*60;
                                    double dividend = totalTimeSleep;
                                    Log.i(TAG, "dividend is "+dividend + " divisor is "+divisor);
                                    // The last group gets the remainder of the session beyond the
                                    // full 15-minute groups. For example, a 2500 s session with 7
                                    // samples closes groups at i=2 and i=5 (1800 s), so the last
                                    // group counts 2500 - 1800 = 700 s.
                                    interval_time = dividend > divisor ? dividend - divisor : dividend % divisor;
                                }else {
                                    interval_time = totalTimeSleep;
                                }
                            }

                            Log.i(TAG, "intervalValue is "+interval_time);

                            //categorize into sleep stages
                            if (lowPeaksObj.getValue() != -111 && (lowPeaksObj.getValue() < 0 || ((lowPeaksObj.getValue() >= 0) && (lowPeaksObj.getValue() <= 26)))) {
                                deep += (interval_time*1);
                            } else if (lowPeaksObj.getValue() > 26 && lowPeaksObj.getValue() <= 63) {
                                light += (interval_time*1);
                            } else if (lowPeaksObj.getValue() > 63) {
                                restless += (interval_time*1);

                            }
                            totalComputedIterations = totalComputedIterations + 1;
                            lastIndexOfThree = i;
                        }

                        //reset peak after each group
                        if ((iterationNumber == 0 && i != 0) || i == sleepDataListFromAppDb.size() -1) {
                            // Because the peak restarts at 0, a group whose samples are all
                            // negative keeps a peak of 0 and is counted as deep.
                            lowPeaksObj.setValue(0);
                        }

                    }
                } else { // old
                    // Old path: the time per sample is the span between the first and last
                    // timestamps divided by the sample count, in seconds. For example, 900 samples
                    // over 1,800,000 ms give 2.0 s.
                    Calendar lastSyncTimeCalendar = sleepDataListFromAppDb.get(sleepDataListFromAppDb.size() - 1).getTime();
                    Calendar startTimeCalendar = sleepDataListFromAppDb.get(0).getTime();

                    double interval = (lastSyncTimeCalendar.getTimeInMillis() - startTimeCalendar.getTimeInMillis()) / sleepDataListFromAppDb.size() / 1000.0;

                    Log.i(TAG, "interval while sending to server "+interval);
                    // Counts the samples in the open group. It is 451 when the first group closes
                    // at i = 450, because counting starts at 1 and i starts at 0. After each close
                    // it is set to 0 and then incremented, so every later group counts 450
                    // samples.
                    int minuteCounter = 1;

                    SleepData plotValue = new SleepData();
                    SleepData lowPeakValus = new SleepData();

                    for (int i = 0; i < sleepDataListFromAppDb.size(); i++) {
                        SleepData sleepDataObj = sleepDataListFromAppDb.get(i);

                        float sintillationValue = sleepDataListFromAppDb.get(i).getValue();

                        sleepValues = sleepValues + String.format(Locale.US, "%.3f", (sintillationValue));

                        if (i != sleepDataListFromAppDb.size() - 1)
                            sleepValues = sleepValues + ",";

                        // Values are clamped at 7 before the peak is taken, which keeps the
                        // restless check (above 5) in range.
                        if (sintillationValue > 7.0)
                            sintillationValue = 7.0f;

                        if (plotValue.getValue() < sintillationValue) {
                            plotValue.setValue(sintillationValue);
                            plotValue.setTime(sleepDataObj.getTime());
                        }

                        if (lowPeakValus.getValue() < sintillationValue) {
                            lowPeakValus.setValue(sintillationValue);
                            lowPeakValus.setTime(sleepDataObj.getTime());
                        }


                        // Groups close at i = 450, 900 and so on, and at the last sample.
                        int iterationNumber = i % 450;

                        if ((iterationNumber == 0 && i != 0) || i == sleepDataListFromAppDb.size() -1) {

                            // Group time is the sample count times the mean interval. A peak in
                            // (0, 2] is deep, in (2, 5] is light and above 5 is restless; a group
                            // whose peak stays at 0 counts toward no stage.
                            if(lowPeakValus.getValue() > 0 && lowPeakValus.getValue() <=2){
                                deep += minuteCounter * interval;
                            }else if(lowPeakValus.getValue() > 2 && lowPeakValus.getValue() <=5){
                                light += minuteCounter * interval;
                            }else if(lowPeakValus.getValue() > 5){
                                restless += minuteCounter * interval;
                            }
                            lowPeakValus.setValue(0);
                            minuteCounter = 0;

                        }

                        minuteCounter++;

                        if ((iterationNumber == 0 && i != 0) || i == sleepDataListFromAppDb.size() -1) {
                            plotValue.setValue(0);
                        }
                    }
                }
            }
            Log.i(TAG, "sleep data string to send is "+sleepValues);
            // An empty value string means the session had no samples, and no night record is made
            // for it.
            if (!sleepValues.equals("")) {
                String actualSleepTime = "", actualWakeupTime = "";
                if (sleepDataListFromAppDb.size() > 0) {
                    actualSleepTime = Utilities.getStringForServerDateFormatWithSpaces(sleepSessionList.get(k).getStartTime());
                    actualWakeupTime = Utilities.getStringForServerDateFormatWithSpaces(sleepSessionList.get(k).getEndTime());
                } else {
                    actualSleepTime = Utilities.getStringForServerDateFormatWithSpaces(sleepSessionList.get(k).getStartTime());
                    actualWakeupTime = Utilities.getStringForServerDateFormatWithSpaces(sleepSessionList.get(k).getEndTime());
                }
                String actualPlotData = sleepSessionList.get(k).getPlotData();
                Log.i(TAG, "plot data string to upload is "+actualPlotData);
                List<Float> plotListToSave = new ArrayList<>(); // plot list
                // A validated value of 1 is sent as the action flag; any other value is sent as
                // false.
                boolean isAction =  sleepSessionList.get(k).getValidated() == 1 ? true: false;
                plotListToSave = Utilities.commaStringToFloatArray(actualPlotData);
                // Totals are rounded up to whole seconds before the int cast, so 700.2 s is sent
                // as 701.
                double lightD = Math.ceil(light);
                double deepD = Math.ceil(deep);
                double restlessD = Math.ceil(restless);
                Log.i(TAG, "start time to store on server "+actualSleepTime);
                SleepNightParamPlotData sleepNightParamPlotData = new SleepNightParamPlotData(actualSleepTime,
                        actualWakeupTime, (int)(lightD), (int)deepD, (int)restlessD, sleepValues, "0", isAction, plotListToSave);

                // Only sessions that have a MAC address carry the inode and a device id. The
                // device id is set only when a stored device matches that MAC.
                if (sleepSessionList.get(k).getMacAddress() != null) {
                    sleepNightParamPlotData.setInode(String.valueOf(sleepSessionList.get(k).getInodeValue()));
                    List<Device> deviceList =DatabaseEditor.getInstance(context).getUserDeviceWithMacAddress(sleepSessionList.get(k).getMacAddress());
                    if(deviceList.size() > 0){
                        sleepNightParamPlotData.setDeviceId(deviceList.get(0).getId());
                    }
                }
                sleepNightParamList.add(sleepNightParamPlotData);
            }
        }
        return sleepNightParamList;
    }


    /*********** start of code to get sleep data from server and save in db ******************/
    /**
     * Get sleep data from server
     * @param context
     */
    public static void getSleepDataFromServer(final Context context) {
        // Without a valid token nothing is requested and no completion event is posted.
        if(!Utilities.checkIfTokenIsValid(context)){
            return;
        }
        // Sessions are requested from the start time of the last synced session onward, or from
        // the current time when no session has been synced yet.
        SleepSession sleepSession = DatabaseEditor.getInstance(context).getLastSyncSleepSession();
        Calendar actualTimeToSend = Calendar.getInstance();
        if (sleepSession != null) {
            actualTimeToSend.setTimeInMillis(sleepSession.getStartTime());
        }
        String sinceDate = Utilities.getStringForServerDateFormatWithSpaces(actualTimeToSend.getTimeInMillis());
        Log.i(TAG, "since date in sleep api is "+sinceDate);
        final List<SleepDataListResponse> sleepFinalList = new ArrayList<>();
        ApiFactory.getInstance().getSleepDataFromServer(Utilities.getAuthToken(context), sinceDate, "true", new Callback<List<SleepDataListResponse>>() {
            @Override
            public void success(List<SleepDataListResponse> sleepDataList, Response response) {
                if (sleepDataList != null && sleepDataList.size() > 0) {
                    for (int i = 0; i < sleepDataList.size(); i++) {
                        // A server entry whose id already exists locally is not fetched again; if
                        // the server marks it deleted, the local copy is removed. Unknown entries
                        // are queued for fetching unless they are marked deleted.
                        SleepSession sleepSession = DatabaseEditor.getInstance(context).checkIfSessionWithServerIdExists(sleepDataList.get(i).getId());
                        if (sleepSession == null) {
                            if(!sleepDataList.get(i).getIsDeleted())
                                sleepFinalList.add(sleepDataList.get(i));
                        }else{
                            // deleted from server, delete from local db
                            if(sleepDataList.get(i).getIsDeleted())
                                DatabaseEditor.getInstance(context).deleteSleepSessionWitServerId((int)sleepSession.getServerId());
                        }
                    }
                }
                Log.i(TAG, "to fetch from server array size "+sleepFinalList.size());
                // When nothing needs fetching, the completion event is posted here; otherwise
                // getActualSleepData posts it after its last request answers.
                if(sleepFinalList.size() > 0){
                    getActualSleepData(sleepFinalList, context);
                }else {
                    // nothing to fetch, signal that loading is done
                    EventBus.getDefault().post(new LoadingDataCompleteEvent());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed listing still posts the completion event, so listeners waiting on
                // loading are released.
                EventBus.getDefault().post(new LoadingDataCompleteEvent());
            }
        });
    }

    /**
     * Sends one request per night, all at once. The shared counter starts at the number of nights
     * and is decremented in both success and failure, so only the callback that answers last posts
     * the completion event and the refresh broadcast.
     */
    private static void getActualSleepData(final List<SleepDataListResponse> sleepDataList, final Context context) {
        final AtomicInteger pendingRequests = new AtomicInteger(sleepDataList.size());
        for(int i=0; i<sleepDataList.size(); i++) {
            int id = sleepDataList.get(i).getId();
            final int finalI = i;
            ApiFactory.getInstance().getActualSleepData(String.valueOf(id), new Callback<SleepNightParam>() {
                @Override
                public void success(SleepNightParam nightParam, Response response) {
                    if (nightParam != null) {

                        Calendar startTime = Utilities.getDateForHabitGoalString(nightParam.getNight());
                        Calendar endTime = Utilities.getDateForHabitGoalString(nightParam.getWakeUp());
                        if (nightParam.getSleepData() != null) {
                            String[] strArray = nightParam.getSleepData().split(",");
                            if (strArray != null) {
                                // Milliseconds per value are the night span divided by the value
                                // count; for example 8 h = 28,800,000 ms over 960 values gives
                                // 30,000 ms. The clock is advanced before each insert, so the
                                // first value is stored at the start plus one interval.
                                long interval = (endTime.getTimeInMillis() - startTime.getTimeInMillis()) / strArray.length;
                                Log.i(TAG, "interval is "+interval);
                                List<String> sleepDataFinalList = Arrays.asList(strArray);
                                if (sleepDataFinalList != null) {
                                    Log.i(TAG, "got data sleep array size " + sleepDataFinalList.size());
                                    // The database is opened for the whole batch of inserts and
                                    // closed again once the samples are written.
                                    DatabaseEditor.getInstance(context).openCloseDb(true);

                                    List<Device> deviceList = DatabaseEditor.getInstance(context).getUserDeviceWithId(nightParam.getDeviceId());
                                    String macAddress = null;
                                    if(deviceList.size() > 0)
                                        macAddress = deviceList.get(0).getMacAddress();

                                    // The inode falls back to 0 when the server value does not
                                    // parse as an integer.
                                    int inode = 0;
                                    if (Utilities.isInteger(nightParam.getInode()))
                                        inode = Integer.parseInt(nightParam.getInode());

                                    // The session row is inserted first because each sample
                                    // inserted below is linked to the id it returns.
                                    long sessionId = DatabaseEditor.getInstance(context).insertSleepSessionValue(startTime.getTimeInMillis(),
                                            endTime.getTimeInMillis(), nightParam.getId(), nightParam.getValidated() ? 1 : 0, nightParam.getPlotDataString(), nightParam.getDeepSleep(), nightParam.getLightSleep(), nightParam.getRestless(), macAddress, inode);

                                    // When the server sent plot data and at least one nonzero
                                    // stage total, the raw samples are not stored. The session
                                    // then relies on the server's totals and plot string.
                                    boolean savePlotDataBabited = false;
                                    if(nightParam.getPlotData() != null && nightParam.getPlotData().size() > 0){
                                        if((nightParam.getDeepSleep() !=0 || nightParam.getLightSleep() != 0 || nightParam.getRestless() != 0)){
                                            savePlotDataBabited = true;
                                        }
                                    }

                                    // don't save sleep values for babited sleep
                                    if (!savePlotDataBabited) {
                                        Calendar currentTimeCalendar = Calendar.getInstance();
                                        // One calendar and one SleepData object are changed and
                                        // passed to the insert call for every value.
                                        SleepData floatValueToSaveObj = new SleepData();

                                        currentTimeCalendar.setTimeInMillis(startTime.getTimeInMillis());
                                        for (int k = 0; k < sleepDataFinalList.size(); k++) {
                                            if (Utilities.isFloat(sleepDataFinalList.get(k))) {
                                                double floatValue = Double.valueOf(sleepDataFinalList.get(k));
                                                // Values rejected by Utilities.isFloat are skipped
                                                // without advancing the clock, so later values shift
                                                // earlier.
                                                currentTimeCalendar.add(Calendar.MILLISECOND, (int) interval);
                                                floatValueToSaveObj.setTime(currentTimeCalendar);
                                                floatValueToSaveObj.setSessionId(sessionId);
                                                floatValueToSaveObj.setValue((float) floatValue);

                                                DatabaseEditor.getInstance(context).insertSleepValue(floatValueToSaveObj, context);
                                            }
                                        }
                                    }
                                    DatabaseEditor.getInstance(context).openCloseDb(false);
                                }
                            }
                        }
                    }
                    // Completion is signalled once every request has answered, whether it
                    // succeeded or failed.
                    if (pendingRequests.decrementAndGet() == 0) {
                        EventBus.getDefault().post(new LoadingDataCompleteEvent());
                        Log.i(TAG, "in sleep update send broadcast");
                        sendUpdateDashboardHabitBroadcast(false, context, false, true);
                    }


                }

                @Override
                public void failure(RetrofitError error) {

                    // A failed fetch still counts as an answer, so one failure does not keep the
                    // completion event from being posted.
                    if (pendingRequests.decrementAndGet() == 0) {
                        EventBus.getDefault().post(new LoadingDataCompleteEvent());
                        sendUpdateDashboardHabitBroadcast(false, context, false, true);
                    }
                }
            });
        }
    }

    /**
     * this method is used to compare lists and delete any extra entry from db
     * @param sleepDataList
     * @param context
     */
    public static void compareListsAndDeleteAnyExtraDataFromDb(List<SleepDataListResponse> sleepDataList, Context context) {
        // Only runs a comparison when the server and local session counts differ; with equal
        // counts nothing is deleted. Local sessions with server id 0 have never been uploaded and
        // are always kept. A local session with a nonzero server id that is missing from the
        // server list is deleted, and the dashboard is told to refresh if anything was removed.
        List<SleepSession> sleepSessionList = DatabaseEditor.getInstance(context).getSleepSessions();
        List<SleepSession> extraSleepSessionList = new ArrayList<>();
        Log.i(TAG, "server list size  "+sleepDataList.size() + "  sleep db size "+ sleepSessionList.size());
        if(sleepDataList.size() != sleepSessionList.size()){
            for(int i=0; i<sleepSessionList.size(); i++ ){
                long sleepSessionServerId = sleepSessionList.get(i).getServerId();
                boolean shouldDelete = sleepSessionServerId != 0;
                for(int j=0; j<sleepDataList.size(); j++){
                    if(sleepDataList.get(j).getId() == sleepSessionServerId || sleepSessionServerId == 0){
                        shouldDelete = false;
                        break;
                    }
                }
                if(shouldDelete){
                    extraSleepSessionList.add(sleepSessionList.get(i));
                }
            }
            for(int k=0; k<extraSleepSessionList.size(); k++){
                Log.i(TAG, "going to delete from db of time "+ Utilities.getDateTimeInHumanReadableFormat(extraSleepSessionList.get(k).getStartTime()));
                // The server id is cast to int for the delete call.
                DatabaseEditor.getInstance(context).deleteSleepSessionWitServerId((int) extraSleepSessionList.get(k).getServerId());
            }
            Log.i(TAG, "to delete from db size "+extraSleepSessionList.size());
            if(extraSleepSessionList.size() > 0){
                sendUpdateDashboardHabitBroadcast(false,context, false, true);
            }
        }
    }

    /**
     * isZap is always added, while multipleZaps and IS_SLEEP_EXTRA are added only when true;
     * receivers therefore see a missing extra as false.
     */
    static void sendUpdateDashboardHabitBroadcast(boolean isZap, Context context, boolean multiplezaps, boolean isSleep) {
        Log.i(TAG, "going to send broadcast to update sleep: "+isSleep);
        Intent intent = new Intent("broadcast_update_list-logs");
        intent.putExtra("isZap", isZap);
        if(multiplezaps)
            intent.putExtra("multipleZaps", multiplezaps);
        if(isSleep)
            intent.putExtra(IS_SLEEP_EXTRA, isSleep);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    /*********** end of code to get sleep data from server and save in db ******************/

    public static List<String> calculatePlottingSleepData(List<SleepData> sleepSensorDataList, Context context) {
        // Returns one peak value for each sample group, as strings, for plotting.
        List<String> sleepDataString = new ArrayList<>();
        // When compareFirmwareVersionsForLanrarex2 returns false, the 450-sample grouping clamped at
        // 7 is used. Otherwise the 3-sample grouping with compression above 100 is used, matching
        // the two upload paths.
        boolean isOldLanrarex2Device = (Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(context), "5.6.48"));
        if(!isOldLanrarex2Device) {
            SleepData sleeppeak = new SleepData();
            for (int i = 0; i < sleepSensorDataList.size(); i++) {
                SleepData sleepDataObj = sleepSensorDataList.get(i);

                float sintillationValue = sleepSensorDataList.get(i).getValue();


                if (sintillationValue > 7.0)
                    sintillationValue = 7.0f;

                if (sleeppeak.getValue() < sintillationValue) {
                    sleeppeak.setValue(sintillationValue);
                    sleeppeak.setTime(sleepDataObj.getTime());
                }


                // Groups close at i = 450, 900 and so on, and at the last sample, so the first
                // group holds 451 samples. For example, 1000 samples give peaks at i = 450, 900
                // and 999, three values, each clamped at 7.
                int iterationNumber = i % 450;

                if ((iterationNumber == 0 && i != 0) || i == sleepSensorDataList.size() - 1) {

                    sleepDataString.add(String.valueOf(sleeppeak.getValue()));
                    sleeppeak.setValue(0);
                }
            }
        }else {

            SleepData lowPeaksObj = new SleepData();

            for (int i = 0; i < sleepSensorDataList.size(); i++) {

                SleepData sleepData = sleepSensorDataList.get(i);
                double magnitude = sleepData.getValue();

                // compress values above 100
                if (magnitude > 100) {
                    double dif = (magnitude - 100);
                    dif = 0.13 * dif;
                    magnitude = 100 + dif;
                }
                // keep the peak of the current group
                if (lowPeaksObj.getValue() < magnitude || magnitude == -111) {
                    lowPeaksObj.setValue((float)magnitude);
                    lowPeaksObj.setTime(sleepData.getTime());
                }


                int minuteCounter = i + 1;
                int iterationNumber = minuteCounter % 3;
                // Same grouping and compression as the upload path: 7 samples give peaks at i = 2,
                // 5 and 6. A value of 200 is plotted as 113.0.
                if ((iterationNumber == 0 && i != 0) || i == sleepSensorDataList.size() -1) {

                    // The peak is reset to 0 after being recorded, so a group whose samples are
                    // all negative is plotted as 0.0 unless its last sample is -111.
                    sleepDataString.add(String.valueOf(lowPeaksObj.getValue()));
                    lowPeaksObj.setValue(0);

                }


            }

        }

        return sleepDataString;
    }
}
