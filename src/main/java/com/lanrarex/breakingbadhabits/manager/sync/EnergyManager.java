/*
 * Keeps the phone's hourly energy records in step with the server in both directions.
 * postUnsyncedEnergy groups stored records by day and by device MAC address into StepsServer
 * payloads, which postEnergies sends one at a time, writing each server reply back as at most 24
 * hourly rows. getBulkEnergy pulls history backwards in windows of SYNC_PULL_LIMIT days and chains
 * itself until it hits a limit or gets an empty reply. getEnergies fetches what changed since the
 * newest stored update. The static flags, the shared bulkSyncDate and the saved last-sync time
 * keep these calls from overlapping or repeating too soon.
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
import com.lanrarex.breakingbadhabits.api.apiParamsV2.EnergyParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.StepsServer;
import com.lanrarex.breakingbadhabits.api.model.Device;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.Energy;
import com.lanrarex.breakingbadhabits.model.event.OnStepLogReadEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * All members are static, so the flags and counters are shared by every caller in the process and
 * go back to their start values only when the process restarts.
 */
public class EnergyManager {

    /**
     * Number of successful bulk pulls after which getBulkEnergy marks the bulk sync done; with
     * SYNC_PULL_LIMIT at 10 this covers two windows of ten days each.
     */
    public static final int COUNT_LIMIT_ENERGY_BULK = 2;
    private static final String TAG = "EnergyManager";
    /**
     * Width in days of each bulk pull window; bulkSyncDate moves back by this much after every
     * successful non-null reply.
     */
    public static final int SYNC_PULL_LIMIT = 10;
    /**
     * Set while a post run is under way and cleared only when postEnergies finds its list empty;
     * while it is set, postUnsyncedEnergy returns at once.
     */
    public static boolean isSyncToServerInProgress = false;
    /**
     * Set when a bulk pull is sent and cleared in its success callback; a failed pull leaves it
     * set.
     */
    public static boolean isBulkSyncInProgress = false;
    /**
     * Upper end of the next bulk pull window, starting at class-load time; the reference is final
     * but the calendar itself is shifted back in place after each pull.
     */
    private final static Calendar bulkSyncDate = Calendar.getInstance();
    /**
     * Counts successful bulk pull replies, null or not, and is compared against
     * COUNT_LIMIT_ENERGY_BULK.
     */
    private static int energySyncCount = 0;


    public static void postUnsyncedEnergy(final Context context) {
        if (!isSyncToServerInProgress) {
            List<Energy> unsyncedEnergies = DatabaseEditor.getInstance(context).getUnSyncedEnergy();
            Log.i(TAG, "unsynced energy size " + unsyncedEnergies.size());
            List<StepsServer> finalEnergiesToPost = new ArrayList<>();
            String startDate = "";

            //if there is unsynced records
            if (unsyncedEnergies != null && unsyncedEnergies.size() > 0) {
                // The flag and sync time are set before any request, so a second call that arrives
                // while the posts are pending returns early.
                isSyncToServerInProgress = true;
                SharedPrefUtils.StepsEnergy.saveEnergyLastSyncTime(context, Calendar.getInstance().getTimeInMillis());
                List<String> datesToPost = new ArrayList<>();
                // collect all distinct dates to be posted to server
                for (int index = 0; index < unsyncedEnergies.size(); index++) {


                    String userDate = Utilities.getDateStringIterationFormat(unsyncedEnergies.get(index).getTime());
                    // A date is added only when it differs from the previous record's, so
                    // duplicates are dropped only when one day's records sit next to each other in
                    // the list.
                    if (!userDate.equals(startDate)) {
                        datesToPost.add(userDate);
                        startDate = userDate;
                    }

                }
                //for each date, prepare energy records to be posted to the server
                for (int index = 0; index < datesToPost.size(); index++) {
                    Log.i(TAG, "date to post index " + index + " is " + datesToPost.get(index));

                    Calendar dateMidNightCalendar = Utilities.getDateForIterationDate(datesToPost.get(index));
                    Calendar nextDateMidNightCalendar = Calendar.getInstance();
                    nextDateMidNightCalendar.setTimeInMillis(dateMidNightCalendar.getTimeInMillis());
                    // The upper bound of the day's query is the next midnight; adding one calendar
                    // day rather than 24 hours keeps the bound on midnight across daylight-saving
                    // changes.
                    nextDateMidNightCalendar.add(Calendar.DATE, 1);
                    Log.i(TAG, "start date is " + Utilities.getDateTimeInHumanReadableFormat(dateMidNightCalendar.getTimeInMillis()) + "end date is " +
                            Utilities.getDateTimeInHumanReadableFormat(nextDateMidNightCalendar.getTimeInMillis()));
                    List<Energy> energys = DatabaseEditor.getInstance(context).getEnergyLogWithDate(dateMidNightCalendar.getTimeInMillis(), nextDateMidNightCalendar.getTimeInMillis());
                    finalEnergiesToPost.addAll(getFinalListToPost(energys, datesToPost.get(index), context, dateMidNightCalendar));
                }

                // The collected list is consumed by postEnergies, which removes each item once it
                // is answered.
                postEnergies(finalEnergiesToPost, context);


            } else {
                //if there is no unsynced record to be posted to server, post today's records if 10 mins have passed since the last sync
                long lastUpdate = SharedPrefUtils.StepsEnergy.getEnergyLastSyncTime(context);
                Calendar lastUpdateCalendar = Calendar.getInstance();
                lastUpdateCalendar.setTimeInMillis(lastUpdate);
                // Throttle: today's records are re-posted only once ten minutes have passed since
                // the last saved sync. For example, with the last sync at 10:00, a call at 10:05
                // does nothing, while a call at 10:11 schedules a post.
                lastUpdateCalendar.add(Calendar.MINUTE, 10);
                Date lastUpdateDate = new Date();
                lastUpdateDate.setTime(lastUpdateCalendar.getTimeInMillis());
                Log.i(TAG, "last update date is " + Utilities.getDateTimeInHumanReadableFormat(lastUpdate));
                if (new Date().after(lastUpdateDate)) {
                    // Today's bounds are fixed now, at scheduling time, so the delayed task reads
                    // from midnight today to midnight tomorrow as they stood when it was
                    // scheduled.
                    final Calendar startDate1 = Utilities.getMidnightTimeOfDate(Calendar.getInstance());
                    final Calendar endDate1 = Utilities.getMidnightTimeOfDate(Calendar.getInstance());
                    endDate1.add(Calendar.DATE, 1);
                    final Handler handler = new Handler(Looper.getMainLooper());
                    // The delayed read and post both run on the main thread. The sync time is saved
                    // before the post is scheduled, so a second call within 10 minutes schedules none.
                    SharedPrefUtils.StepsEnergy.saveEnergyLastSyncTime(context, Calendar.getInstance().getTimeInMillis());
                    // After 15 seconds this builds today's per-device payloads and posts them;
                    // getFinalListToPost raises the in-progress flag again at that point.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.i(TAG, "start date is " + Utilities.getDateTimeInHumanReadableFormat(startDate1.getTimeInMillis()) + "end date is " +
                                    Utilities.getDateTimeInHumanReadableFormat(endDate1.getTimeInMillis()));
                            List<StepsServer> finalEnergiesToPost = new ArrayList<>();
                            List<Energy> energyList = DatabaseEditor.getInstance(context).getEnergyLogWithDate(startDate1.getTimeInMillis(), endDate1.getTimeInMillis());
                            finalEnergiesToPost = getFinalListToPost(energyList, Utilities.getDateStringIterationFormat(startDate1.getTimeInMillis()), context, startDate1);

                            postEnergies(finalEnergiesToPost, context);
                        }
                    }, 1000 * 15);

                }


            }
        }
    }

    /**
     * Turns one day's records into one StepsServer per MAC address. It also raises the in-progress
     * flag and saves the sync time, so the delayed path in postUnsyncedEnergy is guarded from the
     * moment it builds its list. An empty input list yields an empty result.
     */
    private static List<StepsServer> getFinalListToPost(List<Energy> energyList, String date, Context context, Calendar energyDate) {
        isSyncToServerInProgress = true;
        SharedPrefUtils.StepsEnergy.saveEnergyLastSyncTime(context, Calendar.getInstance().getTimeInMillis());
        List<StepsServer> finalEnergiesToPost = new ArrayList<>();
        if (energyList.size() > 0) {
            // HashMap iteration order is not defined, so the per-device payloads, and hence the
            // posts, come out in no fixed order.
            HashMap<String, List<Energy>> hashMapEnergies = new HashMap<>();
            // get map of mac address / Energy objects for energy entries
            for (int index = 0; index < energyList.size(); index++) {
                List<Energy> energyToAdd = new ArrayList<>();
                // Appends to the device's existing list or starts a new one; records keep their
                // input order within each device.
                if (hashMapEnergies.get(energyList.get(index).getMacAddress()) != null) {
                    energyToAdd = hashMapEnergies.get(energyList.get(index).getMacAddress());
                }
                energyToAdd.add(energyList.get(index));
                hashMapEnergies.put(energyList.get(index).getMacAddress(), energyToAdd);
            }
            Log.i(TAG, "hashmap of energy to sync is " + hashMapEnergies);
            Log.i(TAG, "hashmap of energy to sync size is  " + hashMapEnergies.size());
            // create a StepsServer object for each device
            for (HashMap.Entry<String, List<Energy>> entry : hashMapEnergies.entrySet()) {
                String key = entry.getKey();
                List<Energy> value = entry.getValue();

                StepsServer energyToPost = new StepsServer();
                energyToPost.setUserDate(date);
                // set inode and deviceid
                if (value.size() > 0) {
                    // Inode and device id come from the device's first record; the device id is
                    // left unset when no stored device has that MAC address.
                    energyToPost.setInode(String.valueOf(value.get(0).getInodeValue()));
                    List<Device> devices = DatabaseEditor.getInstance(context).getUserDeviceWithMacAddress(value.get(0).getMacAddress());
                    if (devices.size() > 0) {
                        energyToPost.setDeviceId(devices.get(0).getId());
                    }

                }
                // set hourly register
                if (!DateUtils.isToday(energyDate.getTimeInMillis())) {
                    energyToPost.setHourlyRegister(getHourlyRegister(value, 23));
                } else {
                    energyToPost.setHourlyRegister(getHourlyRegister(value, Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
                }

                // The daily total comes from Utilities.getMaxEnergyValueOfDay over this device's
                // records for the date, separately from the hourly register.
                energyToPost.setDailyTotal(Utilities.getMaxEnergyValueOfDay(value, date));
                finalEnergiesToPost.add(energyToPost);
            }

        }


        return finalEnergiesToPost;
    }

    /**
     * Builds a list of hour+1 values, one for each hour from 0 to hour. Each slot takes the value,
     * cast to int, of the first record in list order whose hour of day matches; hours with no
     * record get 0. For example, hour 2 with one record of value 5 at 01:40 gives [0, 5, 0].
     */
    private static List<Integer> getHourlyRegister(List<Energy> energyList, int hour) {
        List<Integer> hourlyRegister = new ArrayList<>();
        for (int index = 0; index <= hour; index++) {
            boolean isRecordFound = false;
            for (int index1 = 0; index1 < energyList.size(); index1++) {
                if (energyList.get(index1).getCalenderTime().get(Calendar.HOUR_OF_DAY) == index) {
                    // index always equals the list's current size here, so add(index, ...)
                    // appends.
                    hourlyRegister.add(index, (int) energyList.get(index1).getValue());
                    isRecordFound = true;
                    break;
                }
            }
            if (!isRecordFound) {
                hourlyRegister.add(index, 0);
            }
        }

        return hourlyRegister;
    }


    /**
     * Posts the payloads strictly one after another. Each request sends only the head item; its
     * callback removes that item and calls this method again, and only the call that finds the
     * list empty clears isSyncToServerInProgress.
     */
    private static void postEnergies(final List<StepsServer> stepsList, final Context context) {
        Log.i(TAG, "final array energy days to post " + stepsList.size());
        if (stepsList.size() > 0) {
            Log.i(TAG, "energy to post is " + stepsList.get(0));
            EnergyParam energy = new EnergyParam(stepsList.get(0));

            ApiFactory.getInstance().postEnergyWithDate(Utilities.getAuthToken(context), energy, new Callback<Energy>() {
                @Override
                public void success(Energy energy, Response response) {
                    Log.i(TAG, "on success energy sync " + energy);
                    if (energy != null) {

                        List<Integer> hourlyList = energy.getHourlyRegister();
                        // The reply's register is capped at 24 entries so that each index maps to
                        // one hour of the day.
                        int maxSize = hourlyList.size();
                        if (maxSize > 24) {
                            maxSize = 24;
                        }
                        for (int index = 0; index < maxSize; index++) {
                            // The date is parsed afresh on each pass so that adding index hours
                            // starts from that day's midnight instead of building on the previous
                            // hour; index 5 thus yields 05:00.
                            Calendar energyCalendar = Utilities.getDateForIterationDate(energy.getUserDate());
                            energyCalendar.add(Calendar.HOUR_OF_DAY, index);
                            Log.i(TAG, "server," + "time for index " + index + " is " + Utilities.getDateTimeInHumanReadableFormatMilis(energyCalendar.getTimeInMillis()));
                            Log.i(TAG, "server, value is " + hourlyList.get(index));
                            Energy energyUpdate = new Energy(hourlyList.get(index), energyCalendar.getTimeInMillis(), 0, "123");
                            Log.i(TAG, "id from server is " + energy.getId());
                            // Each hourly row carries the reply's server id, inode, device id,
                            // update time and daily total, so every hour of a day shares them.
                            energyUpdate.setId(energy.getId());
                            energyUpdate.setInodeStr(energy.getInodeStr());
                            energyUpdate.setDeviceId(energy.getDeviceId());
                            energyUpdate.setUpdateAt(energy.getUpdatedOnLong());
                            energyUpdate.setDailyTotal(energy.getDailyTotal());
                            if (index == hourlyList.size() - 1) {
                                DatabaseEditor.getInstance(context).updateEnergyLogValue(energyUpdate, true);
                            } else {
                                DatabaseEditor.getInstance(context).updateEnergyLogValue(energyUpdate, true);
                            }


                        }
                    }

                    // This runs whether or not the reply had a body, so an empty reply does not
                    // stall the remaining posts.
                    stepsList.remove(0);
                    postEnergies(stepsList, context);
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.i(TAG, "on failure steps sync");
                    // A failed post is dropped here rather than retried, and the next item is
                    // sent.
                    stepsList.remove(0);
                    postEnergies(stepsList, context);
                }
            });
        } else {
            isSyncToServerInProgress = false;
        }
    }


    /**
     * Pulls server history backwards, one window per request, until COUNT_LIMIT_ENERGY_BULK pulls
     * have succeeded or the server returns nothing. Completion is stored in shared preferences, so
     * later calls skip the pull entirely. Each success chains the next call itself.
     */
    public static void getBulkEnergy(final Context context) {
        if (!SharedPrefUtils.StepsEnergy.getHasEnergyBulkSyncCompleted(context)) {
            List<Device> devicelist = DatabaseEditor.getInstance(context).getAllUserDevice();
            // With no paired device nothing is requested and completion is not recorded, so the
            // pull is tried again on a later call.
            if (devicelist.size() == 0) {
                return;
            }

            // With the limit at 2 and a start day D, the pulls cover D-10 to D and then D-20 to
            // D-10; the third call lands here and marks the bulk sync done.
            if (energySyncCount == COUNT_LIMIT_ENERGY_BULK) {
                SharedPrefUtils.StepsEnergy.saveHasEnergyBulkSyncCompleted(context, true);
                return;
            }
            isBulkSyncInProgress = true;
            Calendar toDateCalendar = Calendar.getInstance();
            String toDate = Utilities.getDateStringIterationFormat(bulkSyncDate.getTimeInMillis());
            Calendar fromDateCalendar = Calendar.getInstance();
            fromDateCalendar.setTimeInMillis(bulkSyncDate.getTimeInMillis());
            fromDateCalendar.add(Calendar.DATE, -SYNC_PULL_LIMIT);
            String fromDate = Utilities.getDateStringIterationFormat(fromDateCalendar.getTimeInMillis());
            Log.i(TAG, "from " + fromDate + ",, to " + toDate);
            ApiFactory.getInstance().getEnergyWithDate(Utilities.getAuthToken(context), fromDate, toDate, new Callback<List<Energy>>() {
                @Override
                public void success(List<Energy> energies, Response response) {
                    energySyncCount++;
                    if (energies != null) {
                        for (int index = 0; index < energies.size(); index++) {
                            Energy energy = energies.get(index);
                            List<Integer> hourlyList = energy.getHourlyRegister();
                            int maxSize = hourlyList.size();
                            if (maxSize > 24) {
                                maxSize = 24;
                            }
                            for (int index1 = 0; index1 < maxSize; index1++) {
                                Calendar energyCalendar = Utilities.getDateForIterationDate(energy.getUserDate());
                                energyCalendar.add(Calendar.HOUR_OF_DAY, index1);
                                Log.i(TAG, "time for index energy " + index1 + " is " + Utilities.getDateTimeInHumanReadableFormat(energyCalendar.getTimeInMillis()));
                                Log.i(TAG, "value for energy is " + hourlyList.get(index1));
                                Energy energyUpdate = new Energy(hourlyList.get(index1), energyCalendar.getTimeInMillis(), 0, "123");
                                energyUpdate.setId(energy.getId());
                                energyUpdate.setInodeStr(energy.getInodeStr());
                                energyUpdate.setDeviceId(energy.getDeviceId());
                                energyUpdate.setUpdateAt(energy.getUpdatedOnLong());
                                energyUpdate.setDailyTotal(energy.getDailyTotal());
                                // Rows are inserted here rather than updated, unlike the other two
                                // sync paths.
                                DatabaseEditor.getInstance(context).insertEnergyLogValue(energyUpdate);
                            }
                        }
                        // An empty reply ends the bulk sync; the date still moves back, and the
                        // chained call then returns at the completion check.
                        if (energies.size() == 0) {
                            SharedPrefUtils.StepsEnergy.saveHasEnergyBulkSyncCompleted(context, true);

                        }
                        bulkSyncDate.add(Calendar.DATE, -SYNC_PULL_LIMIT);
                    } else {
                        SharedPrefUtils.StepsEnergy.saveHasEnergyBulkSyncCompleted(context, true);

                    }
                    isBulkSyncInProgress = false;
                    getBulkEnergy(context);

                }

                // On failure nothing changes: the count, the window and the in-progress flag stay
                // as they are and no further call is chained, so the next call to getBulkEnergy
                // repeats the same window.
                @Override
                public void failure(RetrofitError error) {


                }
            });

        }
    }

    /**
     * Fetches the records the server changed after the newest stored update, writes them into the
     * local log, then announces the refresh on the EventBus.
     */
    public static void getEnergies(final Context context) {
        List<Energy> energyList = DatabaseEditor.getInstance(context).getLastSyncEnergy();
        String sinceDateString = "";
        Calendar sinceCalendar = Calendar.getInstance();
        if (energyList.size() > 0) {
            // The newest update time comes from the first record returned by getLastSyncEnergy;
            // 100 ms are added so the query starts just after it.
            long sinceDate = energyList.get(0).getUpdatedOnLong();
            sinceCalendar.setTimeInMillis(sinceDate);
            sinceCalendar.add(Calendar.MILLISECOND, 100);
            sinceDateString = Utilities.getStringForServerDateFormatWithSpacesForSteps(sinceCalendar.getTimeInMillis());
            Log.i(TAG, "since energy is " + sinceDateString);

        }

        // This is still empty only when no synced record exists, and the since-time then falls
        // back to today's midnight.
        if (sinceDateString.equals("")) {
            sinceDateString = Utilities.getStringForServerDateFormatWithSpacesForSteps(Utilities.getMidnightTimeOfDate(sinceCalendar).getTimeInMillis());
            Log.i(TAG, "midnight since energy is " + sinceDateString);

        }
        // The date range runs from the day of the since-time (today when nothing was stored) up to
        // today.
        String from = Utilities.getDateStringIterationFormat(sinceCalendar.getTimeInMillis());
        String to = Utilities.getDateStringIterationFormat(Calendar.getInstance().getTimeInMillis());
        ApiFactory.getInstance().getEnergySince(Utilities.getAuthToken(context), from, to, sinceDateString, new Callback<List<Energy>>() {
            @Override
            public void success(List<Energy> energies, Response response) {
                if (energies != null) {
                    for (int index = 0; index < energies.size(); index++) {
                        Energy energy = energies.get(index);
                        List<Integer> hourlyList = energy.getHourlyRegister();
                        int maxSize = hourlyList.size();
                        if (maxSize > 24) {
                            maxSize = 24;
                        }
                        for (int index1 = 0; index1 < maxSize; index1++) {
                            Calendar energyCalendar = Utilities.getDateForIterationDate(energy.getUserDate());
                            energyCalendar.add(Calendar.HOUR_OF_DAY, index1);
                            Log.i(TAG, "time for index energy " + index1 + " is " + Utilities.getDateTimeInHumanReadableFormat(energyCalendar.getTimeInMillis()));
                            Log.i(TAG, "value for enrgy is " + hourlyList.get(index1));
                            Energy energyUpdate = new Energy(hourlyList.get(index1), energyCalendar.getTimeInMillis(), 0, "123");
                            energyUpdate.setId(energy.getId());
                            energyUpdate.setInodeStr(energy.getInodeStr());
                            energyUpdate.setDeviceId(energy.getDeviceId());
                            energyUpdate.setUpdateAt(energy.getUpdatedOnLong());
                            energyUpdate.setDailyTotal(energy.getDailyTotal());
                            if (index1 == hourlyList.size() - 1) {
                                DatabaseEditor.getInstance(context).updateEnergyLogValue(energyUpdate, true);
                            } else {
                                DatabaseEditor.getInstance(context).updateEnergyLogValue(energyUpdate, true);
                            }
                        }
                    }
                    // The event is posted for any non-null reply, even an empty list; a failure
                    // posts nothing.
                    EventBus.getDefault().post(new OnStepLogReadEvent(true, true));
                }


            }

            // Failures are ignored; the next call recomputes the since-time from the database.
            @Override
            public void failure(RetrofitError error) {

            }
        });
    }


}
