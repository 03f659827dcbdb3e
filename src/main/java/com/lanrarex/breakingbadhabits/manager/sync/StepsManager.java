/*
 * Keeps step counts in the local database and a server in step, in both directions.
 * postUnsyncedSteps reads local steps and groups them by day and by band (MAC address).
 * getFinalListToPost and getHourlyRegister turn each group into one StepsServer item with an
 * hourly register and a daily total. postSteps then sends the items one request at a time and
 * writes each server reply back as hourly Step rows. getBulkSteps pulls older history in 31-day
 * windows going back in time, and getSteps pulls records changed since the newest local update.
 * Static flags and counters hold the sync state across calls.
 */
package com.lanrarex.breakingbadhabits.manager.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Log;

import com.lanrarex.breakingbadhabits.SharedPrefUtils;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.StepsServer;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.StepsParam;
import com.lanrarex.breakingbadhabits.api.model.Device;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.Step;
import com.lanrarex.breakingbadhabits.model.event.OnStepLogReadEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class StepsManager {

    private static final String TAG="StepManager";
    /**
     * Stops postUnsyncedSteps from starting a second upload. It is set true in getFinalListToPost
     * when a day has steps, and set false by postSteps once its queue is empty.
     */
    public static boolean isSyncToServerInProgress=false;
    /**
     * Set true just before a bulk request is sent and false when a success reply has been handled.
     * No method in this class reads it.
     */
    public static boolean isBulkSyncInProgress=false;
    /**
     * Length in days of each window that getBulkSteps requests, and how far bulkSyncDate moves
     * back after each successful window.
     */
    public static final int SYNC_PULL_LIMIT=31;
    /**
     * Minimum gap, in minutes, since the last saved sync time before today's steps are uploaded
     * again when nothing is unsynced.
     */
    public static final int SYNC_AFTER_MINUTES=10;
    /**
     * Number of successful bulk windows after which bulk sync is marked complete. With 31-day
     * windows, that is 62 days back from the first bulkSyncDate.
     */
    public static final int COUNT_LIMIT_STEPS_BULK=2;

    /**
     * End of the next bulk window. It starts at the time the class loads and moves 31 days earlier
     * after each successful non-null bulk reply. It is static, so its position lasts for the life
     * of the process.
     */
    private static final Calendar bulkSyncDate=Calendar.getInstance();

    /**
     * Count of successful bulk replies in this process. It is never reset here, so the limit check
     * in getBulkSteps counts every bulk call made since the process started.
     */
    private static int stepSyncCount=0;


    /**
     * Has two paths. If unsynced steps exist, every day they touch is rebuilt and queued for
     * upload. If none exist, today's steps are uploaded after a 15 s delay, but only when the last
     * saved sync time is more than SYNC_AFTER_MINUTES old. Nothing happens while an upload chain
     * is already running.
     */
    public static void postUnsyncedSteps(final Context context){
        if(!isSyncToServerInProgress){
            List<Step> unSyncedSteps= DatabaseEditor.getInstance(context).getUnSyncedSteps();
            Log.i(TAG,"unsynced steps size "+unSyncedSteps.size());
            //put each distinct day of the unsynced steps in a list
            if(unSyncedSteps!=null && unSyncedSteps.size()>0){
                List<String> daysToPost=new ArrayList<>();
                String currentPostDate="";
                for(int i=0;i<unSyncedSteps.size();i++){
                    Step step=unSyncedSteps.get(i);
                    String iterationDateStr= Utilities.getDateStringIterationFormat(step.getTime());
                    // Only neighbouring duplicates are collapsed. A day is listed once only if the
                    // unsynced steps for that day come next to each other in the list. For
                    // example, dates D, D, E give [D, E], but D, E, D give [D, E, D].
                    if(!iterationDateStr.equals(currentPostDate)){
                        currentPostDate=iterationDateStr;
                        daysToPost.add(currentPostDate);
                    }
                }

                List<StepsServer> finalServerSteps=new ArrayList<>();
                for(int i=0;i<daysToPost.size();i++) {
                    Log.i(TAG,"date to post index "+i+" is "+daysToPost.get(i));
                    // Each day is rebuilt from all of its stored steps, not just the unsynced
                    // ones. The server item carries the whole hourly register and daily total for
                    // that day.
                    Calendar startCalendarOfDay = Utilities.getDateForIterationDate(daysToPost.get(i));
                    Calendar endCalendarOfDay = Calendar.getInstance();
                    endCalendarOfDay.setTimeInMillis(startCalendarOfDay.getTimeInMillis());
                    endCalendarOfDay.add(Calendar.DATE, 1);

                    Log.i(TAG, "start date is " + Utilities.getDateTimeInHumanReadableFormat(startCalendarOfDay.getTimeInMillis())
                            + "end date is " + Utilities.getDateTimeInHumanReadableFormat(endCalendarOfDay.getTimeInMillis()));
                    // Subtracting 1 ms makes the range end just before the next midnight. For
                    // example, day D runs from D 00:00:00.000 to D 23:59:59.999, so a step at the
                    // next midnight is left out.
                    List<Step> stepsOfDate = DatabaseEditor.getInstance(context).getStepsOfDate(startCalendarOfDay.getTimeInMillis(),
                            endCalendarOfDay.getTimeInMillis() - 1);

                    for(int j=0;j<stepsOfDate.size();j++){
                        Log.i(TAG, "SYNC, steps time " + Utilities.getDateTimeInHumanReadableFormat(stepsOfDate.get(j).getTime())
                                + " has value " + stepsOfDate.get(j).getStepCount() + " inode value "+stepsOfDate.get(j).getInodeValue()
                                +" and maccaddress "+stepsOfDate.get(j).getMacAddress());
                    }

                    // Every call here saves the current time as the last sync time. This happens
                    // even when the day has no steps.
                    List<StepsServer> finalStepsToPost = getFinalListToPost(stepsOfDate,daysToPost.get(i),context,startCalendarOfDay);
                    finalServerSteps.addAll(finalStepsToPost);
                }
                //post steps if size greater than 0
                postSteps(finalServerSteps, context);
            }else {
                Log.i(TAG,"gonna sync today's steps");
                //if no unsynced steps found post today's steps when the last sync is more than 10 min old
                long last_steps_update_time= SharedPrefUtils.StepsEnergy.getStepLastSyncTime(context);
                Calendar last_steps_update_date=Calendar.getInstance();
                last_steps_update_date.setTimeInMillis(last_steps_update_time);
                last_steps_update_date.add(Calendar.MINUTE,SYNC_AFTER_MINUTES);

                Date currentDate=new Date();
                Date last_steps_update_with_10_min_added=new Date();
                last_steps_update_with_10_min_added.setTime(last_steps_update_date.getTimeInMillis());
                Log.i(TAG,"last update date is "+Utilities.getDateTimeInHumanReadableFormat(last_steps_update_time));
                Log.i(TAG,"current date with 10 min added is "+Utilities.getDateTimeInHumanReadableFormat(last_steps_update_with_10_min_added.getTime()));
                if(currentDate.after(last_steps_update_with_10_min_added)){
                    Log.i(TAG,"going to sync today's steps");
                    // The window runs from today's midnight to tomorrow's midnight. It is fixed
                    // now, so a day change during the 15 s delay still uploads the day on which
                    // this was scheduled.
                    final Calendar startDate=Utilities.getMidnightTimeOfDate(Calendar.getInstance());
                    final Calendar endDate=Utilities.getMidnightTimeOfDate(Calendar.getInstance());
                    endDate.add(Calendar.DATE,1);
                    // Runs 15000 ms later on the main thread. The 10-minute check above is not
                    // repeated when this runs; the sync time is saved before it is scheduled, so a
                    // second call within 10 minutes schedules none.
                    SharedPrefUtils.StepsEnergy.saveStepsLastSyncTime(context,Calendar.getInstance().getTimeInMillis());
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            List<Step> stepsOfDate=new ArrayList<Step>();
                            Log.i(TAG,"start date is "+Utilities.getDateTimeInHumanReadableFormat(startDate.getTimeInMillis())
                                    +"end date is "+Utilities.getDateTimeInHumanReadableFormat(endDate.getTimeInMillis()));
                            stepsOfDate= DatabaseEditor.getInstance(context).getStepsOfDate(startDate.getTimeInMillis(),
                                    endDate.getTimeInMillis());
                            String iterationDate=Utilities.getDateStringIterationFormat(startDate.getTimeInMillis());
                            List<StepsServer> stepsToPost=getFinalListToPost(stepsOfDate,iterationDate,context,startDate);
                            //post steps if step size is >0
                            postSteps(stepsToPost,context);
                        }
                    }, 15000);
                }
            }
        }
    }

    /**
     * @return final list of steps to post in correct format
     */
    private static List<StepsServer> getFinalListToPost(List<Step> stepsOfDate, String iterationDate,Context context, Calendar startDate) {
        // Runs for each day processed, so the last-sync time also moves forward during uploads of
        // unsynced steps.
        SharedPrefUtils.StepsEnergy.saveStepsLastSyncTime(context,Calendar.getInstance().getTimeInMillis());
        List<StepsServer> stepsToPost=new ArrayList<>();
        if(stepsOfDate.size()>0){
            // Set here and not in the caller, so the guard applies only once at least one day has
            // steps. postSteps clears it.
            isSyncToServerInProgress=true;
            //if steps size is not zero
            //create a hashmap of steps with macAddress as key and send it to server
            HashMap<String,List<Step>> latestStepsToSync=new HashMap<>();
            for(int i=0;i<stepsOfDate.size();i++){
                /**
                 * steps of more than one band could be stored,
                 * so the steps are grouped by band and a separate step server item is sent for each.
                 */
                List<Step> steps=new ArrayList<>();
                // Steps with the same MAC address share one list, so each band gets its own server
                // item for the day. HashMap keeps no order, so the order of bands in the result is
                // not fixed.
                if(latestStepsToSync.get(stepsOfDate.get(i).getMacAddress())!=null){
                    steps=latestStepsToSync.get(stepsOfDate.get(i).getMacAddress());
                }
                steps.add(stepsOfDate.get(i));
                latestStepsToSync.put(stepsOfDate.get(i).getMacAddress(),steps);
            }
            Log.i(TAG,"hashmap of steps to sync is "+latestStepsToSync);
            Log.i(TAG,"hashmap of steps to sync size is  "+latestStepsToSync.size());
            Iterator it = latestStepsToSync.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry)it.next();
                String macAddresshashPair= (String) pair.getKey();
                List<Step> stepsHashPair= (List<Step>) pair.getValue();
                StepsServer stepsToPosttemp=new StepsServer();
                stepsToPosttemp.setUserDate(iterationDate);
                if(stepsHashPair.size()>0){
                    // The inode and device id come from the first step in the band's list. The
                    // device id is left unset when no stored device matches the MAC address.
                    stepsToPosttemp.setInode(String.valueOf(stepsHashPair.get(0).getInodeValue()));
                    List<Device> devices=DatabaseEditor.getInstance(context).getUserDeviceWithMacAddress(stepsHashPair.get(0).getMacAddress());
                    if(devices.size()>0){
                        stepsToPosttemp.setDeviceId(devices.get(0).getId());
                    }
                }
                // For an earlier day the register covers hours 0 to 23, which gives 24 entries.
                // For today it stops at the current hour, so at 14:30 it has 15 entries, for hours
                // 0 to 14.
                if(!DateUtils.isToday(startDate.getTimeInMillis())){
                    //for days before today
                    //post hourly steps for the whole day
                    Log.i(TAG,"is not today ");
                    //this means the date is not today
                    stepsToPosttemp.setHourlyRegister(getHourlyRegister(stepsHashPair,23));
                }else {
                    Log.i(TAG,"is today ");
                    //for today
                    //need to post hourly step
                    //till current time
                    stepsToPosttemp.setHourlyRegister(getHourlyRegister(stepsHashPair,Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
                }
                //need to send daily total
                stepsToPosttemp.setDailyTotal(Utilities.getMaxStepsValueOfDay(stepsHashPair,iterationDate));
                stepsToPost.add(stepsToPosttemp);
            }
        }
        return stepsToPost;
    }

    /**
     * Builds one value per hour from 0 to maxHour, so the list holds maxHour+1 entries. Each hour
     * takes the count of the first step in list order whose hour matches, and hours with no step
     * get 0. For example, steps at 02:10 with 300 and 05:40 with 120, with maxHour 5, give
     * [0,0,300,0,0,120].
     */
    private static List<Integer> getHourlyRegister(List<Step> stepsOfDay,int maxHour) {
        List<Integer> register=new ArrayList<>();
        Log.i(TAG,"till hour "+maxHour);
        for(int i=0;i<=maxHour;i++){
            boolean hourValueFound=false;
            for(int j=0;j<stepsOfDay.size();j++){
                int stepHour=stepsOfDay.get(j).getCalenderTime().get(Calendar.HOUR_OF_DAY);
                if(stepHour==i){
                    hourValueFound=true;
                    // Hours are handled in rising order and each adds exactly one value, so index
                    // i always equals the current size. The add works as an append.
                    register.add(i, (int) stepsOfDay.get(j).getStepCount());
                    break;
                }
            }
            if(!hourValueFound){
                register.add(i,0);
            }
        }
        Log.i(TAG,"register is "+register);
        return register;
    }

    /**
     * Sends the head of the list, removes it, and calls itself from the callback. Only one request
     * is in flight at a time, and the caller's list is emptied in place. Items with no hourly
     * register are dropped without a request. A failed request is dropped as well, and the chain
     * moves on.
     */
    private static void postSteps(final List<StepsServer> stepsToPost, final Context context) {
        Log.i(TAG,"final array step days to post "+stepsToPost.size());
        if(stepsToPost.size()>0){
            Log.i(TAG,"step to post is "+stepsToPost.get(0));
            StepsParam paramPost=new StepsParam(stepsToPost.get(0));
            // A null or empty register means there is nothing to upload, so the item is removed
            // and the next one is tried.
            if(stepsToPost.get(0).getHourlyRegister()!=null&&stepsToPost.get(0).getHourlyRegister().size()>0){
                ApiFactory.getInstance().postStepsWithDate(Utilities.getAuthToken(context), paramPost, new Callback<Step>() {
                    @Override
                    public void success(Step serverStep, Response response) {
                        Log.i(TAG,"on success steps sync "+serverStep);
                        if(serverStep!=null){
                            List<Integer> serverList=serverStep.getHourlyRegister();
                            int loopSize=serverList.size();
                            // At most 24 entries are used, one for each hour of the day. Any
                            // longer register from the server is cut off.
                            if(loopSize>24){
                                loopSize=24;
                            }
                            for (int i=0;i<loopSize;i++){
                                // Each entry i becomes a Step placed at the server's user date
                                // plus i hours. Every row carries the record's id, inode, device,
                                // daily total and update time, so every hour row points to the
                                // same server record.
                                Calendar startDate= Utilities.getDateForIterationDate(serverStep.getUserDate());
                                startDate.add(Calendar.HOUR_OF_DAY,i);
                                    Step newStep=new Step(serverList.get(i),startDate.getTimeInMillis(),0,"");
                                    newStep.setInodeStr(serverStep.getInodeStr());
                                    newStep.setDeviceId(serverStep.getDeviceId());
                                    newStep.setId(serverStep.getId());
                                    newStep.setDailyTotal(serverStep.getDailyTotal());
                                    newStep.setUpdateAt(serverStep.getUpdatedOnLong());
                                    if(i==serverList.size()-1){
                                        DatabaseEditor.getInstance(context).updateStepsLogValue(newStep,true);
                                    }else {
                                        DatabaseEditor.getInstance(context).updateStepsLogValue(newStep,true);
                                    }
                                }
                        }
                        // Removing the item after the reply, and not before the request, keeps the
                        // head item in place until its callback runs.
                        stepsToPost.remove(0);
                        postSteps(stepsToPost,context);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.i(TAG,"on failure steps sync");
                        stepsToPost.remove(0);
                        postSteps(stepsToPost,context);
                    }
                });
            }else {
                stepsToPost.remove(0);
                postSteps(stepsToPost,context);
            }
        }else {
            // An empty queue ends the chain. This is the only place in this class where the upload
            // guard is cleared.
            isSyncToServerInProgress=false;
        }
    }

    /**
     * Pulls history backwards one SYNC_PULL_LIMIT-day window per request, and chains the next
     * window from the success callback. It stops when the completed flag is saved, when no user
     * device is stored, or when COUNT_LIMIT_STEPS_BULK windows have come back.
     */
    public static void getBulkSteps(final Context context){
        if(!SharedPrefUtils.StepsEnergy.getHasStepBulkSyncCompleted(context)){
            List<com.lanrarex.breakingbadhabits.api.model.Device> devicesList= DatabaseEditor.getInstance(context).getAllUserDevice();
            // With no device stored, nothing is requested and the completed flag stays unset, so a
            // later call will try again.
            if(devicesList.size()==0){
                return;
            }

            // Reaching the limit saves the completed flag instead of sending another request. For
            // example, after two successful windows, the third call stops here.
            if(stepSyncCount==COUNT_LIMIT_STEPS_BULK){
                SharedPrefUtils.StepsEnergy.saveHasStepBulkSyncCompleted(context,true);
                return;
            }
            isBulkSyncInProgress=true;

            String toDate= "";
            Calendar toCalendar=Calendar.getInstance();
            toDate=Utilities.getDateStringIterationFormat(bulkSyncDate.getTimeInMillis());

            String fromDate= "";
            Calendar fromCalendar=Calendar.getInstance();
            fromCalendar.setTimeInMillis(bulkSyncDate.getTimeInMillis());
            // The window is [bulkSyncDate - 31 days, bulkSyncDate]. For example, if bulkSyncDate
            // is day D, the request covers D-31 to D, and the next one covers D-62 to D-31.
            fromCalendar.add(Calendar.DATE,-SYNC_PULL_LIMIT);
            fromDate=Utilities.getDateStringIterationFormat(fromCalendar.getTimeInMillis());
            Log.i(TAG,"from "+fromDate+",, to "+toDate);

            ApiFactory.getInstance().getStepsWithDate(Utilities.getAuthToken(context), fromDate, toDate, new Callback<List<Step>>() {
                @Override
                public void success(List<Step> steps, Response response) {
                    // Counted on every successful reply, whether it is empty or null, so the limit
                    // check moves forward in all these cases.
                    stepSyncCount++;
                    if(steps!=null){
                        for(int k=0;k<steps.size();k++){
                            Step step=steps.get(k);
                            List<Integer> serverList=step.getHourlyRegister();
                            int loopSize=serverList.size();
                            if(loopSize>24){
                                loopSize=24;
                            }
                            for (int i=0;i<loopSize;i++){
                                Calendar startDate= Utilities.getDateForIterationDate(step.getUserDate());
                                startDate.add(Calendar.HOUR_OF_DAY,i);
                                Step newStep=new Step(serverList.get(i),startDate.getTimeInMillis(),0,"");
                                newStep.setId(step.getId());
                                newStep.setInodeStr(step.getInodeStr());
                                newStep.setDeviceId(step.getDeviceId());
                                newStep.setDailyTotal(step.getDailyTotal());
                                newStep.setUpdateAt(step.getUpdatedOnLong());
                                // Bulk rows are inserted, while getSteps and postSteps call
                                // updateStepsLogValue for the same kind of row.
                                DatabaseEditor.getInstance(context).insertStepsLogValue(newStep);
                            }
                        }
                        // An empty window is taken to mean there is no older data, so bulk sync is
                        // marked complete. The recursive call below then only logs.
                        if(steps.size()==0){
                            SharedPrefUtils.StepsEnergy.saveHasStepBulkSyncCompleted(context,true);
                        }
                        bulkSyncDate.add(Calendar.DATE,-SYNC_PULL_LIMIT);
                    }else {
                        SharedPrefUtils.StepsEnergy.saveHasStepBulkSyncCompleted(context,true);
                    }
                    isBulkSyncInProgress=false;
                    // Called again straight away to fetch the next, older window. The checks at
                    // the top decide whether another request is sent.
                    getBulkSteps(context);
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        }else {
            Log.i(TAG,"steps bulk sync is completed");
        }
    }

    /**
     * Fetches server records updated after the newest local sync time. It stores them as hourly
     * rows and then posts OnStepLogReadEvent so listeners can reload.
     */
    public static void getSteps(final Context context){
        List<Step> lastStepsSynced=DatabaseEditor.getInstance(context).getLastSyncStep();
        Log.i(TAG,"last synced step "+lastStepsSynced.size());
        String since="";
        Calendar currentCalendar=Calendar.getInstance();
        if(lastStepsSynced.size()>0){
            currentCalendar.setTimeInMillis(lastStepsSynced.get(0).getUpdatedOnLong());
            // Adding 100 ms moves the since time past the last stored update. This keeps that same
            // record from being requested again.
            currentCalendar.add(Calendar.MILLISECOND,100);
            since=Utilities.getStringForServerDateFormatWithSpacesForSteps(currentCalendar.getTimeInMillis());
            Log.i(TAG,"since steps is "+since);
        }

        if(since.equals("")){
            // With no synced step stored, the since time falls back to today's midnight.
            since=Utilities.getStringForServerDateFormatWithSpacesForSteps(Utilities.getMidnightTimeOfDate(currentCalendar).getTimeInMillis());
            Log.i(TAG,"midnight since steps is "+since);
        }

        // fromDate is the date of the last stored update, or today when there is none. toDate is
        // always today, so the date range covers every day from the last sync to now.
        final String fromDate=Utilities.getDateStringIterationFormat(currentCalendar.getTimeInMillis());
        final String toDate=Utilities.getDateStringIterationFormat(Calendar.getInstance().getTimeInMillis());

        ApiFactory.getInstance().getStepsSince(Utilities.getAuthToken(context), fromDate, toDate,since, new Callback<List<Step>>() {
            @Override
            public void success(List<Step> steps, Response response) {
                if (steps != null) {
                    for(int k=0;k<steps.size();k++){
                        Step step=steps.get(k);
                        List<Integer> serverList=step.getHourlyRegister();
                        int loopSize=serverList.size();
                        if(loopSize>24){
                            loopSize=24;
                        }
                        for (int i=0;i<loopSize;i++){
                            Calendar startDate= Utilities.getDateForIterationDate(step.getUserDate());
                            startDate.add(Calendar.HOUR_OF_DAY,i);
                            Step newStep=new Step(serverList.get(i),startDate.getTimeInMillis(),0,"");
                            newStep.setId(step.getId());
                            newStep.setInodeStr(step.getInodeStr());
                            newStep.setDeviceId(step.getDeviceId());
                            newStep.setDailyTotal(step.getDailyTotal());
                            newStep.setUpdateAt(step.getUpdatedOnLong());
                            if(i==serverList.size()-1){
                                DatabaseEditor.getInstance(context).updateStepsLogValue(newStep,true);
                            }else {
                                DatabaseEditor.getInstance(context).updateStepsLogValue(newStep,true);
                            }
                        }
                    }

                    // Posted after every non-null reply, even one with no records. A failed
                    // request posts nothing.
                    EventBus.getDefault().post(new OnStepLogReadEvent(true,true));

                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }
}
