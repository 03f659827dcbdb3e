/*
 * Wraps one writable SQLite database behind a shared object and turns each app table into typed
 * reads and writes: logs, video testimonials, habits and user habits, habit statistics, check-ins,
 * stimulus logs, steps, energy, sleep sessions and samples, notifications, alarms, devices and
 * volts feeds. Inserts and updates copy a model object's getters into ContentValues. Reads run a
 * query and copy each cursor row into a new model object, using column indexes looked up by name.
 * Several tables use an exact millisecond time or a server id as the row key, and 0 in an id
 * column marks a row not yet sent to the server. Writes that must land together are bracketed by
 * openCloseDb(true) and openCloseDb(false) on the shared connection.
 */
package com.lanrarex.breakingbadhabits.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lanrarex.breakingbadhabits.CheckInsUtilities;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.HistoryLogsResponse;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Stats;
import com.lanrarex.breakingbadhabits.api.model.Device;
import com.lanrarex.breakingbadhabits.model.Alarm;
import com.lanrarex.breakingbadhabits.model.CheckInsDatabase;
import com.lanrarex.breakingbadhabits.model.Energy;
import com.lanrarex.breakingbadhabits.model.Habit;
import com.lanrarex.breakingbadhabits.model.HabitDB;
import com.lanrarex.breakingbadhabits.model.HabitStatsDb;
import com.lanrarex.breakingbadhabits.model.LogItem;
import com.lanrarex.breakingbadhabits.model.Notification;
import com.lanrarex.breakingbadhabits.model.SleepData;
import com.lanrarex.breakingbadhabits.model.SleepSession;
import com.lanrarex.breakingbadhabits.model.Step;
import com.lanrarex.breakingbadhabits.model.VideoTestimonialLocalDB;
import com.lanrarex.breakingbadhabits.model.VoltsEventsDB;
import com.lanrarex.breakingbadhabits.model.VoltsFeedDB;
import com.lanrarex.breakingbadhabits.model.VoltsFeedResponse;
import com.lanrarex.breakingbadhabits.model.ZapLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The only fields are the open database and the shared instance; all other data lives in the
 * tables. Callers that go through getInstance therefore share one connection and see each other's
 * writes at once.
 */
public class DatabaseEditor {

    /**
     * Log tag used by every Log call in this class.
     */
    public static final String TAG = "DataBaseEditor";
    /**
     * Opened once in the constructor and never reassigned or closed in this class. Every query,
     * write and the transaction bracket in openCloseDb go through this one connection.
     */
    private SQLiteDatabase database;
    /**
     * Lazily created holder returned by getInstance for the rest of the process.
     */
    private static DatabaseEditor instance;


    /**
     * Builds the editor from the given context on the first call only. Later calls return the same
     * object and ignore the context they pass.
     */
    public static DatabaseEditor getInstance(Context mContext){
        if(instance == null){
            instance = new DatabaseEditor(mContext);
        }
        return instance;
    }
    /**
     * Asks DatabaseHelper for a writable database once and keeps only that database, not the
     * helper. Opening happens here, at construction, rather than on the first query.
     */
    public DatabaseEditor(Context context){
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
        Log.i(TAG,"in constructor");
    }

    /**
     * Appends one row to log_table stamped with the current time.
     */
    public void logRequest(String sender,int action,String title, String type){
        ContentValues values = new ContentValues();
        values.put("action",action);
        values.put("column_sender",sender);
        // The time is taken once so that both time columns and the log line carry the identical
        // instant. getLogCursor orders by time, while getAllPushLogs, the day windows and
        // deleteOnePushLog use time_big_int, so the two columns must stay equal.
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        Log.i(TAG,"STORING TIME IN LOGS,time is  "+Utilities.getDateTimeInHumanReadableFormat(timeInMillis));
        values.put("time",timeInMillis);
        values.put("time_big_int",timeInMillis);
        values.put("type", type);
        values.put("title",title);
        database.insert("log_table",null,values);
    }

    /**
     * Returns a live cursor over every log row, newest time first. The caller owns this cursor and
     * has to close it.
     */
    public Cursor getLogCursor(){
        return database.query("log_table", null, null, null, null, null, "time desc");
    }

    /**
     * Returns the row that the unordered query yields last, which is the last one in SQLite's scan
     * order rather than the row with the greatest time.
     */
    public LogItem getLastLog(){
        LogItem logItem;
        String query = "SELECT  * FROM log_table";

        Cursor cursor = database.rawQuery(query, null);
        // Positions the cursor on the final row. The column indexes below are looked up by name,
        // so the order of columns in the table does not matter.
        cursor.moveToLast();
        int id = cursor.getColumnIndex("_id");
        int action = cursor.getColumnIndex("action");
        int sender = cursor.getColumnIndex("column_sender");
        int time = cursor.getColumnIndex("time");
        int bigTime = cursor.getColumnIndex("time_big_int");
        int title = cursor.getColumnIndex("title");
        int type = cursor.getColumnIndex("type");
        // LogItem takes sender, action, time, big time, title and type in that order. Keep this
        // order in step with the constructor if a field is added.
        logItem = new LogItem(cursor.getString(sender), cursor.getInt(action), cursor.getLong(time), cursor.getLong(bigTime), cursor.getString(title), cursor.getString(type));
        return logItem;
    }

    /**
     * Returns every log row as a LogItem, newest time_big_int first. An empty table gives an empty
     * list.
     */
    public List<LogItem> getAllPushLogs() {
        String query = "select * from log_table ORDER BY time_big_int DESC";
        Cursor cursor = database.rawQuery(query, null);
        // The list is sized from the row count, so it never has to grow while it is filled.
        List<LogItem> logs = new ArrayList<>(cursor.getCount());
        // moveToFirst returns false on an empty result, which skips both the index lookups and the
        // loop.
        if (cursor.moveToFirst()) {
            int id = cursor.getColumnIndex("_id");
            int action = cursor.getColumnIndex("action");
            int sender = cursor.getColumnIndex("column_sender");
            int time = cursor.getColumnIndex("time");
            int bigTime = cursor.getColumnIndex("time_big_int");
            int title = cursor.getColumnIndex("title");
            int type = cursor.getColumnIndex("type");
            // The loop walks rows until the cursor is past the last one. Each pass has to call
            // moveToNext, or the loop never ends.
            while (!cursor.isAfterLast()) {
                logs.add(new LogItem(cursor.getString(sender), cursor.getInt(action), cursor.getLong(time), cursor.getLong(bigTime), cursor.getString(title), cursor.getString(type)));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return logs;
    }

    /**
     *
     * @param days if you pass 0 in the parameter, it will provide you the data of current day.
     *             If you pass 1, it will give you the data of yesterday, if you pass 2,
     *             it will provide you the data of day before yesterday and so on.
     * @return list of logs
     */
    public List<LogItem> getAllLogsOfToday(int days){
        // Day window: the start is local midnight today moved back by days, and the end is exactly
        // one calendar day later. For days = 1, with today's midnight at M, the range runs from M
        // minus one day to M, so it holds yesterday's rows plus any row stamped exactly at M.
        Calendar startTime = Utilities.getMidnightTimeOfDate(Calendar.getInstance());
        // Adding to DAY_OF_MONTH lets Calendar roll across month and year borders. For example,
        // days = 5 on the 3rd lands five days back, in the previous month.
        startTime.add(Calendar.DAY_OF_MONTH,-days);

        Calendar endTime = Calendar.getInstance();
        // The end starts as a copy of the start rather than of now, so the window is a full day
        // whatever the current time of day is.
        endTime.setTimeInMillis(startTime.getTimeInMillis());
        endTime.add(Calendar.DAY_OF_MONTH,1);

        Log.i(TAG,"LOGS, start time is "+Utilities.getDateTimeInHumanReadableFormat(startTime.getTimeInMillis())+"\n end time is "+Utilities.getDateTimeInHumanReadableFormat(endTime.getTimeInMillis()));
        // Both bounds are inclusive, so a row stamped at the exact next midnight shows up in this
        // day's window and in the following day's window too.
        String query =  "select * from log_table where time_big_int"+
                " >= "+startTime.getTimeInMillis()+" and time_big_int <= "+endTime.getTimeInMillis();

        Cursor cursor = database.rawQuery(query,null);
        List<LogItem> logs = new ArrayList<>(cursor.getCount());
        if(cursor.moveToFirst()){
            int id = cursor.getColumnIndex("_id");
            int action = cursor.getColumnIndex("action");
            int sender = cursor.getColumnIndex("column_sender");
            int time = cursor.getColumnIndex("time");
            int bigTime = cursor.getColumnIndex("time_big_int");
            int title = cursor.getColumnIndex("title");
            int type = cursor.getColumnIndex("type");
            while (!cursor.isAfterLast()){
                logs.add(new LogItem(cursor.getString(sender),cursor.getInt(action),cursor.getLong(time),cursor.getLong(bigTime),cursor.getString(title),cursor.getString(type)));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return logs;
    }

    /**
     * It will insert the details of new video testimonial in database
     * @param videoTestimonialLocalDB - container which stores the details of the
     *                           Data what we need to store in database
     */
    public long insertVideoTestimonial(VideoTestimonialLocalDB videoTestimonialLocalDB){
        // Copies each field of the model into its column and leaves _id for SQLite to assign. The
        // returned row id, or -1 if the insert fails, is what the later update and delete calls
        // take as their key.
        ContentValues values = new ContentValues();
        values.put("habit_id_video", videoTestimonialLocalDB.getHabitId());
        values.put("habit_name_video", videoTestimonialLocalDB.getHabitName());
        values.put("video_duration", videoTestimonialLocalDB.getVideoDuration());
        values.put("video_path", videoTestimonialLocalDB.getVideoPath());
        values.put("video_upload_time", videoTestimonialLocalDB.getTime());
        values.put("video_server_path", videoTestimonialLocalDB.getServerPath());
        values.put("video_testimonial_type", videoTestimonialLocalDB.getTestimonialType());
        return database.insert("video_testimonials_table", null, values);
    }

    /**
     * It will update the details of a video testimonial
     * @param videoTestimonialLocalDB - container which stores the details of the
     *                           Data what we need to store in database
     */
    public void updateVideoTestimonial(VideoTestimonialLocalDB videoTestimonialLocalDB){
        // Rewrites every column of the testimonial from the model, not only the fields that
        // changed.
        ContentValues values = new ContentValues();
        values.put("habit_id_video", videoTestimonialLocalDB.getHabitId());
        values.put("habit_name_video", videoTestimonialLocalDB.getHabitName());
        values.put("video_duration", videoTestimonialLocalDB.getVideoDuration());
        values.put("video_path", videoTestimonialLocalDB.getVideoPath());
        values.put("video_upload_time", videoTestimonialLocalDB.getTime());
        values.put("video_server_path", videoTestimonialLocalDB.getServerPath());
        values.put("video_testimonial_type", videoTestimonialLocalDB.getTestimonialType());
        // Matches rows on the local _id, so the model must carry the id that getVideoTestimonials
        // read back. If no row has that id, nothing changes.
        database.update("video_testimonials_table",values, "_id="+videoTestimonialLocalDB.getId(),null);
    }

    /**
     * It will delete a video testimonial from the database
     * @param videoDbId - Id of the video stored in local video testimonial table
     */
    public void deleteVideoTestimonial(int videoDbId){
        // The number of rows removed, 0 or 1 for an _id, goes only to the log and is not returned.
        int deleted = database.delete("video_testimonials_table", "_id="+videoDbId, null);
        Log.i(TAG,"video deleted "+deleted);
    }

    /**
     * It will provide you the list of video testimonials sotred in local database
     * @return - List of video testimonials stored in our app
     */
    public List<VideoTestimonialLocalDB> getVideoTestimonials(){
        // Returns all stored testimonials, newest _id first. Each one is built with setters from a
        // single row.
        VideoTestimonialLocalDB db = null;

        Cursor c = database.query("video_testimonials_table",null, null, null, null, null,"_id desc" );
        List<VideoTestimonialLocalDB> logs = new ArrayList<>(c.getCount());
        if (c != null) {
            if (c.moveToFirst()) {
                int id = c.getColumnIndex("_id");
                int habitNameIndex = c.getColumnIndex("habit_name_video");
                int habitIdIndex = c.getColumnIndex("habit_id_video");
                int timeIndex = c.getColumnIndex("video_upload_time");
                int localPath = c.getColumnIndex("video_path");
                int videoDuration = c.getColumnIndex("video_duration");
                int serverPath = c.getColumnIndex("video_server_path");
                int videoType = c.getColumnIndex("video_testimonial_type");
                while (!c.isAfterLast()) {
                    // A fresh object is made for each row, so list entries never share state.
                    db = new VideoTestimonialLocalDB();
                    db.setId(c.getInt(id));
                    db.setHabitId(c.getInt(habitIdIndex));
                    db.setHabitName(c.getString(habitNameIndex));
                    db.setVideoDuration(c.getLong(videoDuration));
                    db.setVideoPath(c.getString(localPath));
                    db.setTime(c.getLong(timeIndex));
                    db.setServerPath(c.getString(serverPath));
                    db.setTestimonialType(c.getString(videoType));
                    logs.add(db);
                    c.moveToNext();
                }

            }
            c.close();
        }

        return logs;
    }

    //////////////////////////////////////////////////Habits Database Methods///////////////////////////////////////////////////////////////////////

    /**
     * This will insert a new habit in db
     * @param habit - Habit object
     */
    public long insertHabit(Habit habit) {
        // Stores the habit's schedule as separate parts (hours, mints, seconds, date, month)
        // together with its stimulus type and strengths. Returns the new _id, which updateHabit
        // and deleteOneHabit take as their key.
        ContentValues values = new ContentValues();
        values.put("is_repeat", habit.getIsRepeatHabit());
        values.put("title", habit.getTitle());
        values.put("is_enabled", habit.getIsHabitEnabled());
        values.put("seconds", habit.getSeconds());
        values.put("mints", habit.getMints());
        values.put("hours", habit.getHours());
        values.put("date", habit.getDate());
        values.put("month", habit.getMonth());
        values.put("stimuli_type", habit.getStimuliType());
        values.put("zap_strength", habit.getZapStrength());
        values.put("beep_strength", habit.getBeepStrength());
        values.put("vib_strength", habit.getVibStrength());
        values.put("repeating_days", habit.getRepeatingDays());
        return database.insert("habits_table", null, values);
    }

    /**
     * This will return the list of habits stored in db
     * @return - List of Habits stored in this app
     */
    public List<Habit> getHabits() {
        // Returns every habit, newest _id first. enableDisableHabit scans this list to find the
        // row it changes.
        Habit habit = null;
        Cursor c = database.query("habits_table", null, null, null, null, null, "_id desc");
        List<Habit> habits = new ArrayList<>(c.getCount());
        if (c != null) {
            if (c.moveToFirst()) {
                int id = c.getColumnIndex("_id");
                int title = c.getColumnIndex("title");
                int isRepeat = c.getColumnIndex("is_repeat");
                int isEnabled = c.getColumnIndex("is_enabled");
                int seconds = c.getColumnIndex("seconds");
                int mints = c.getColumnIndex("mints");
                int hours = c.getColumnIndex("hours");
                int date = c.getColumnIndex("date");
                int month = c.getColumnIndex("month");
                int zapStrength = c.getColumnIndex("zap_strength");
                int beepStrength = c.getColumnIndex("beep_strength");
                int vibStrength = c.getColumnIndex("vib_strength");
                int stimuliType = c.getColumnIndex("stimuli_type");
                int repeatingDays = c.getColumnIndex("repeating_days");
                while (!c.isAfterLast()) {
                    // A new Habit is made for each row and filled only through setters, so fields
                    // that have no column keep the model's defaults.
                    habit = new Habit();
                    habit.setId(c.getInt(id));
                    habit.setTitle(c.getString(title));
                    habit.setIsRepeatHabit(c.getInt(isRepeat));
                    habit.setIsEnabled(c.getInt(isEnabled));
                    habit.setSeconds(c.getInt(seconds));
                    habit.setMints(c.getInt(mints));
                    habit.setHours(c.getInt(hours));
                    habit.setDate(c.getInt(date));
                    habit.setMonth(c.getInt(month));
                    habit.setBeepStrength(c.getInt(beepStrength));
                    habit.setZapStrength(c.getInt(zapStrength));
                    habit.setVibStrength(c.getInt(vibStrength));
                    habit.setStimuliType(c.getInt(stimuliType));
                    habit.setRepeatingDays(c.getInt(repeatingDays));
                    habits.add(habit);
                    c.moveToNext();
                }
            }
            c.close();
        }
        return habits;
    }



    //////////////////////////////////////////////////Habits Database Methods End///////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////Habits Notification Database Methods///////////////////////////////////////////////////////////////////////

    public long insertHabitsNotification(Notification notification) {
        // Pairs a notification id with its time. The time is stored as text and matched exactly
        // later on, so queries and deletes must use the same string format that was inserted.
        Log.i(TAG,"inserting in Habits Notification DB, time "+notification.getTime()+" id"+notification.getNotificationId());

        ContentValues values = new ContentValues();
        values.put("notification_habits_id", notification.getNotificationId());
        values.put("notification__habits_time", notification.getTime());
        return database.insert("notification_habits_table", null, values);
    }

    public List<Notification> getHabitsNotificationForTime(String time) {
        Notification tempNotification;

        // The time is a bound argument compared as text with exact equality. A value that differs
        // only in padding or spacing finds nothing.
        Cursor c = database.query("notification_habits_table", null, "notification__habits_time=?", new String[]{time}, null, null, "_id desc");
        List<Notification> habitsNotifications = new ArrayList<>(c.getCount());
        Log.i(TAG,"total notifications with time "+time+" are "+ c.getCount());
        if (c.moveToFirst()) {
            int id = c.getColumnIndex("_id");
            int time_notification = c.getColumnIndex("notification__habits_time");
            int notificationId = c.getColumnIndex("notification_habits_id");

            while (!c.isAfterLast()) {
                tempNotification = new Notification();
                tempNotification.setId(c.getInt(id));
                tempNotification.setNotificationId(c.getInt(notificationId));
                tempNotification.setTime(c.getString(time_notification));
                habitsNotifications.add(tempNotification);
                c.moveToNext();
            }
        }
        c.close();
        return habitsNotifications;
    }

    /**
     * Returns every habit notification, newest _id first. The total count is logged before the
     * rows are read.
     */
    public List<Notification> getHabitNotifications() {
        Notification tempNotification;

        Cursor c = database.query("notification_habits_table", null, null, null, null, null, "_id desc");
        List<Notification> habitsNotifications = new ArrayList<>(c.getCount());
        Log.i(TAG,"total notifications"+c.getCount());

        if (c.moveToFirst()) {
            int id = c.getColumnIndex("_id");
            int time = c.getColumnIndex("notification__habits_time");
            int notificationId = c.getColumnIndex("notification_habits_id");

            while (!c.isAfterLast()) {
                tempNotification = new Notification();
                tempNotification.setId(c.getInt(id));
                tempNotification.setNotificationId(c.getInt(notificationId));
                tempNotification.setTime(c.getString(time));
                habitsNotifications.add(tempNotification);
                c.moveToNext();
            }

        }
        c.close();
        return habitsNotifications;
    }

    //////////////////////////////////////////////////Habits Notification Database Methods End///////////////////////////////////////////////////////////////////////


    //////////////////////////////////////////////////Event History Database Methods///////////////////////////////////////////////////////////////////////

    /**
     * This method will insert event from event history api in relevant db
     * @param historyLogsResponse - Relevant event to be inserted in db
     */
    public void insertHistoryEvent(HistoryLogsResponse historyLogsResponse){
        // The time defaults to 0 when the response has no time or an empty one. Such events sort
        // before all others and fall outside any real date window.
        long timeInMillis = 0;
        if(historyLogsResponse.getTime()!=null && !historyLogsResponse.getTime().isEmpty()) {
            // The server's time text is turned into epoch millis so that the range queries can
            // compare numbers.
            timeInMillis = CheckInsUtilities.getMillisFromString(historyLogsResponse.getTime());
        }
        ContentValues values = new ContentValues();
        // history_id holds the server's id. updateHistoryEvent and checkIfHistoryEventWithIdExists
        // look rows up by it, not by _id.
        values.put("history_id", historyLogsResponse.getId());
        values.put("image_url", historyLogsResponse.getIcon());
        values.put("time", timeInMillis);
        values.put("message", historyLogsResponse.getMessage());
        values.put("note_data", historyLogsResponse.getNoteData());
        database.insert("event_history_table",null,values);
    }

    /**
     * This method will update event from event history api in relevant db
     * @param historyLogsResponse - Relevant event to be updated in db
     */
    public void updateHistoryEvent(HistoryLogsResponse historyLogsResponse){
        // Uses the same time rule as insertHistoryEvent. It changes nothing when no row has this
        // history_id, so a new event needs insertHistoryEvent instead.
        long timeInMillis = 0;
        if(historyLogsResponse.getTime()!=null && !historyLogsResponse.getTime().isEmpty()) {
            timeInMillis = CheckInsUtilities.getMillisFromString(historyLogsResponse.getTime());
        }
        ContentValues values = new ContentValues();
        values.put("history_id", historyLogsResponse.getId());
        values.put("image_url", historyLogsResponse.getIcon());
        values.put("time", timeInMillis);
        values.put("message", historyLogsResponse.getMessage());
        values.put("note_data", historyLogsResponse.getNoteData());

        // Every column is rewritten, including history_id itself, which gets the same value.
        database.update("event_history_table",values,"history_id="+historyLogsResponse.getId(),null);
    }

    /**
     * Both bounds are inclusive and are compared against the stored millis. Rows come back in
     * SQLite scan order because there is no ORDER BY.
     */
    public List<HistoryLogsResponse> getHistoryEventsBetweenDates(Calendar startTime, Calendar endTime){

        Log.i(TAG,"HISTORY, start time is "+Utilities.getDateTimeInHumanReadableFormat(startTime.getTimeInMillis())+"\n end time is "+Utilities.getDateTimeInHumanReadableFormat(endTime.getTimeInMillis()));
        String query =  "select * from event_history_table where time"+
                " >= "+startTime.getTimeInMillis()+" and time <= "+endTime.getTimeInMillis();
        Cursor cursor = database.rawQuery(query,null);
        List<HistoryLogsResponse> historyEvents = new ArrayList<>(cursor.getCount());
        if(cursor.moveToFirst()){
            int id = cursor.getColumnIndex("history_id");
            int imageUrl = cursor.getColumnIndex("image_url");
            int time = cursor.getColumnIndex("time");
            int message = cursor.getColumnIndex("message");
            int noteData = cursor.getColumnIndex("note_data");
            while (!cursor.isAfterLast()){
                // The stored millis are turned back into the server's date text, so the returned
                // objects have the same shape as API responses.
                String timeStr = Utilities.getStringForServerDateFormat(cursor.getLong(time));
                historyEvents.add(new HistoryLogsResponse(cursor.getInt(id),cursor.getString(imageUrl),timeStr,cursor.getString(message),cursor.getString(noteData)));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return historyEvents;
    }

    /**
     * Returns the first row with this history_id, or null if there is none. The time is passed as
     * an empty string, so the result serves as a presence check and its time field must not be
     * relied on.
     */
    public HistoryLogsResponse checkIfHistoryEventWithIdExists(int historyId){
        HistoryLogsResponse history = null;
        String query = "select * from event_history_table where history_id = "+historyId;
        Cursor c = database.rawQuery(query,null);
        try {
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                int id = c.getColumnIndex("history_id");
                int imageUrl = c.getColumnIndex("image_url");
                int time = c.getColumnIndex("time");
                int message = c.getColumnIndex("message");
                int noteData = c.getColumnIndex("note_data");
                history = new HistoryLogsResponse(c.getInt(id),c.getString(imageUrl),"",c.getString(message),c.getString(noteData));
            }
        }finally {
            if (c != null) {
                c.close();
            }
        }
        return history;
    }

    /**
     * Sorts descending by time and reads the first row, which is the event with the greatest time.
     * Returns null on an empty table.
     */
    public HistoryLogsResponse getLastHistoryEvent(){
        HistoryLogsResponse historyLog = null;
        String query = "select * from event_history_table ORDER BY time DESC";
        Cursor cursor = database.rawQuery(query,null);
        if(cursor!=null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int id = cursor.getColumnIndex("history_id");
            int imageUrl = cursor.getColumnIndex("image_url");
            int time = cursor.getColumnIndex("time");
            int message = cursor.getColumnIndex("message");
            int noteData = cursor.getColumnIndex("note_data");
            String timeStr = Utilities.getStringForServerDateFormat(cursor.getLong(time));
            historyLog = new HistoryLogsResponse(cursor.getInt(id),cursor.getString(imageUrl),timeStr,cursor.getString(message),cursor.getString(noteData));
            cursor.close();
        }

        return historyLog;
    }

    //////////////////////////////////////////////////Event History Database End///////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////User Habits Database Methods///////////////////////////////////////////////////////////////////////

    /**
     * This method will insert habit from user habits api in relevant db
     * @param habit - Relevant user habit to be inserted in db
     */
    public void insertUserHabit(HabitDB habit){
        // Stores the server habit fields. The date columns hold numbers, the matching word columns
        // hold their text forms, and habit_days is written in the model's form and read back as a
        // string.
        ContentValues values = new ContentValues();
        values.put("habit_id", habit.getHabitId());
        values.put("habit_name", habit.getName());
        values.put("habit_created_at", habit.getCreatedAt());
        values.put("habit_started_at", habit.getStartedAtDate());
        values.put("habit_started_at_word", habit.getStartedAtWords());
        values.put("habit_finished_at", habit.getFinishedAtDate());
        values.put("habit_finished_at_word", habit.getFinishedAtWords());
        values.put("habit_description", habit.getDescription());
        values.put("habit_icon", habit.getIconUrl());
        values.put("habit_days", habit.getHabitDaysArray());
        values.put("key_habit_category_id", habit.getHabitCategoryId());
        database.insert("user_habits_table",null,values);
    }

    /**
     * This method will return current habit of user which habit is not finished
     * @return current user's habit, returns null if no ongoing habit
     */
    public HabitDB getCurrentHabit(){
        // A habit counts as ongoing while habit_finished_at is 0. If several rows qualify, only
        // the first row the query yields is returned; if none do, the result is null.
        HabitDB habit = null;

        String query = "select * from user_habits_table where habit_finished_at == 0";
        Cursor cursor = database.rawQuery(query,null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int id = cursor.getColumnIndex("habit_id");
                int icon = cursor.getColumnIndex("habit_icon");
                int name = cursor.getColumnIndex("habit_name");
                int createdAt = cursor.getColumnIndex("habit_created_at");
                int startedAt = cursor.getColumnIndex("habit_started_at");
                int startedWord = cursor.getColumnIndex("habit_started_at_word");
                int finishedAt = cursor.getColumnIndex("habit_finished_at");
                int finishedWord = cursor.getColumnIndex("habit_finished_at_word");
                int description = cursor.getColumnIndex("habit_description");
                int habitDays = cursor.getColumnIndex("habit_days");
                int categoryId = cursor.getColumnIndex("key_habit_category_id");
                // HabitDB takes its arguments in this order: id, name, icon, created, started,
                // finished, description, started word, finished word, days, category id. This
                // differs from the column order, so keep both in step when adding a field.
                habit = new HabitDB(cursor.getInt(id), cursor.getString(name), cursor.getString(icon), cursor.getLong(createdAt),
                        cursor.getLong(startedAt), cursor.getLong(finishedAt), cursor.getString(description), cursor.getString(startedWord),
                        cursor.getString(finishedWord), cursor.getString(habitDays),cursor.getInt(categoryId));
            }
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return habit;
    }

    /**
     * This method will return the user habit with the given habit id
     * @return user habit with this id, returns null if no such habit exists
     */
    public HabitDB getHabitWithId(int habitId){
        // Looks the habit up by the server habit_id, not by _id, and returns the first match.
        HabitDB habit = null;

        String query = "select * from user_habits_table where habit_id == "+habitId;
        Cursor cursor = database.rawQuery(query,null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int id = cursor.getColumnIndex("habit_id");
                int icon = cursor.getColumnIndex("habit_icon");
                int name = cursor.getColumnIndex("habit_name");
                int createdAt = cursor.getColumnIndex("habit_created_at");
                int startedAt = cursor.getColumnIndex("habit_started_at");
                int startedWord = cursor.getColumnIndex("habit_started_at_word");
                int finishedAt = cursor.getColumnIndex("habit_finished_at");
                int finishedWord = cursor.getColumnIndex("habit_finished_at_word");
                int description = cursor.getColumnIndex("habit_description");
                int habitDays = cursor.getColumnIndex("habit_days");
                int categoryId = cursor.getColumnIndex("key_habit_category_id");
                habit = new HabitDB(cursor.getInt(id), cursor.getString(name), cursor.getString(icon), cursor.getLong(createdAt),
                        cursor.getLong(startedAt), cursor.getLong(finishedAt), cursor.getString(description), cursor.getString(startedWord),
                        cursor.getString(finishedWord), cursor.getString(habitDays),cursor.getInt(categoryId));
            }
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return habit;
    }

    /**
     * Rewrites every column of the rows whose habit_id matches, including habit_id itself with the
     * same value. If no row matches, nothing is written.
     */
    public void updateAUserHabit(HabitDB habit){
       ContentValues values = new ContentValues();
        values.put("habit_id", habit.getHabitId());
        values.put("habit_name", habit.getName());
        values.put("habit_created_at", habit.getCreatedAt());
        values.put("habit_started_at", habit.getStartedAtDate());
        values.put("habit_started_at_word", habit.getStartedAtWords());
        values.put("habit_finished_at", habit.getFinishedAtDate());
        values.put("habit_finished_at_word", habit.getFinishedAtWords());
        values.put("habit_description", habit.getDescription());
        values.put("habit_icon", habit.getIconUrl());
        values.put("habit_days", habit.getHabitDaysArray());
       values.put("key_habit_category_id", habit.getHabitCategoryId());
        database.update("user_habits_table",values,"habit_id="+habit.getHabitId(),null);
    }

    /**
     * This method will return all the habits which were finished by a user
     * @return list of all the finished user habits
     */
    public List<HabitDB> getAllFinishedUserHabits(){
        List<HabitDB> allHabits;
        HabitDB habit;

        String query = "select * from user_habits_table where habit_started_at == 0";
        Cursor cursor = database.rawQuery(query,null);
        // Builds one HabitDB per row the query matches. The list is empty, never null, when
        // nothing matches.
        allHabits = new ArrayList<>();

        if(cursor.moveToFirst()){
            int id = cursor.getColumnIndex("habit_id");
            int icon = cursor.getColumnIndex("habit_icon");
            int name = cursor.getColumnIndex("habit_name");
            int createdAt = cursor.getColumnIndex("habit_created_at");
            int startedAt = cursor.getColumnIndex("habit_started_at");
            int startedWord = cursor.getColumnIndex("habit_started_at_word");
            int finishedAt = cursor.getColumnIndex("habit_finished_at");
            int finishedWord = cursor.getColumnIndex("habit_finished_at_word");
            int description = cursor.getColumnIndex("habit_description");
            int habitDays = cursor.getColumnIndex("habit_days");
            int categoryId = cursor.getColumnIndex("key_habit_category_id");
            while (!cursor.isAfterLast()){
                habit = new HabitDB(cursor.getInt(id),cursor.getString(name),cursor.getString(icon),cursor.getLong(createdAt),cursor.getLong(startedAt),cursor.getLong(finishedAt),
                        cursor.getString(description),cursor.getString(startedWord),cursor.getString(finishedWord),cursor.getString(habitDays),cursor.getInt(categoryId));
                allHabits.add(habit);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return allHabits;
    }

    /**
     * This method will check if a user habit with the given id exists in db or not
     * @param habitId - Value with which corresponding entry is to be checked in db
     * @return - When no user habit exists, then it will return null, otherwise it shows that entry exists in db
     */
    public HabitDB checkIfUserHabitExistsInDb(int habitId) {
        // Runs the same lookup as getHabitWithId. A non-null result means a row with this habit_id
        // is stored.
        HabitDB habit = null;
        String query = "select * from user_habits_table where habit_id = "+habitId;
        Cursor c = database.rawQuery(query,null);
        try {
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                int id = c.getColumnIndex("habit_id");
                int icon = c.getColumnIndex("habit_icon");
                int name = c.getColumnIndex("habit_name");
                int createdAt = c.getColumnIndex("habit_created_at");
                int startedAt = c.getColumnIndex("habit_started_at");
                int startedAtWord = c.getColumnIndex("habit_started_at_word");
                int finishedWord = c.getColumnIndex("habit_finished_at_word");
                int finishedAt = c.getColumnIndex("habit_finished_at");
                int description = c.getColumnIndex("habit_description");
                int habitDays = c.getColumnIndex("habit_days");
                int categoryId = c.getColumnIndex("key_habit_category_id");
                habit = new HabitDB(c.getInt(id), c.getString(name), c.getString(icon), c.getLong(createdAt), c.getLong(startedAt), c.getLong(finishedAt), c.getString(description), c.getString(startedAtWord), c.getString(finishedWord), c.getString(habitDays),c.getInt(categoryId));
            }
        }finally {
            if (c != null) {
                c.close();
            }
        }

        return habit;
    }

    //////////////////////////////////////////////////User Habits Database End///////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////User Device Table Methods///////////////////////////////////////////////////////////////////////

    /**
     * This method will update or insert user's device value in user db
     * @param device - Relevant user device to be inserted in db
     */
    public long insertUpdateUserDeviceValue(Device device){
        // Upsert keyed on deviceId: checkIfDataExists decides between insert and update.
        ContentValues values = new ContentValues();
        values.put("deviceId", device.getId());
        values.put("firmwareVersion", device.getFirmwareVersion());
        values.put("hardwareVersion", device.getHardwareVersion());
        values.put("macAddress", device.getMacAddress());
        values.put("updatedAt", device.getUpdatedAt());
        values.put("userId", device.getUserId());
        // upgrade is stored as 1 or 0. setDeviceList reads 1 back as true and any other value as
        // false.
        int upgrade = device.isUpgrade()?1:0;
        values.put("upgrade", upgrade);
        values.put("name", device.getName());
        // checkIfDataExists returns an empty Step only as a found marker; it carries no device
        // fields. The return value differs by branch: the new row id after an insert, but the
        // number of changed rows after an update.
        Step existingDevice = checkIfDataExists("user_device_table","deviceId",device.getId());
        if(existingDevice==null) {
            Log.i(TAG, "going to add user device with is " + device.getId());
            return database.insert("user_device_table", null, values);
        }else{
            Log.i(TAG, "going to update user device with is " + device.getId());
            return database.update("user_device_table",values,"deviceId="+device.getId(),null);
        }
    }

    /**
     * This method will return user device value from user db
     * @return - relevant user device
     */
    public List<Device> getUserDeviceWithId(int deviceId){
        // Returns a list, so an empty list means no device has this id. setDeviceList maps the
        // rows, and the cursor is closed here.
        List<Device> deviceList;

        String query = "select * from user_device_table where deviceId = "+deviceId;
        Cursor cursor = database.rawQuery(query,null);
        deviceList = setDeviceList(cursor);
        cursor.close();
        return deviceList;
    }

    /**
     * Returns every stored device, in scan order.
     */
    public List<Device> getAllUserDevice(){
        List<Device> deviceList;

        String query = "select * from user_device_table";
        Cursor cursor = database.rawQuery(query,null);
        deviceList = setDeviceList(cursor);
        cursor.close();
        return deviceList;
    }

    public List<Device> getUserDeviceWithMacAddress(String macAddress){
        List<Device> deviceList;

        String query = "select * from user_device_table where macAddress = ?";
        // The MAC is bound as an argument, so it is matched as exact text, including letter case.
        Cursor cursor = database.rawQuery(query,new String[]{String.valueOf(macAddress)});
        deviceList = setDeviceList(cursor);
        cursor.close();
        return deviceList;
    }

    /**
     * Shared mapper for the three device queries. It does not close the cursor; each caller does
     * that. Column indexes are looked up again on every row.
     */
    private List<Device> setDeviceList(Cursor c){
        List<Device> deviceList = new ArrayList<>(c.getCount());
        Device device;
        if(c.moveToFirst()){
            while (!c.isAfterLast()){
                device = new Device();
                int id = c.getColumnIndex("deviceId");
                device.setId(c.getInt(id));
                int isUpgradeInt = c.getInt(c.getColumnIndex("upgrade"));
                // Only the stored value 1 becomes true. For example, a stored 0 or 2 both give
                // false.
                boolean isUpgrade = isUpgradeInt == 1 ? true : false;
                device.setUpgrade(isUpgrade);
                device.setMacAddress(c.getString(c.getColumnIndex("macAddress")));
                device.setUserId(c.getInt(c.getColumnIndex("userId")));
                device.setFirmwareVersion(c.getString(c.getColumnIndex("firmwareVersion")));
                device.setHardwareVersion(c.getString(c.getColumnIndex("hardwareVersion")));
                device.setName(c.getString(c.getColumnIndex("name")));
                device.setUpdatedAt(c.getString(c.getColumnIndex("updatedAt")));
                deviceList.add(device);
                c.moveToNext();
            }
        }
        return deviceList;
    }
    //////////////////////////////////////////////////User Device Table Methods End///////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////Habit Statistics Table Methods///////////////////////////////////////////////////////////////////////

    public void insertIntoHabitStats(HabitStatsDb habitStatsDb){
        // Stores one row per habit, linking habit_id to four int ids for all-time, day, month and
        // week.
        ContentValues values = new ContentValues();
        values.put("habit_id", habitStatsDb.getHabitId());
        values.put("alltime_id", habitStatsDb.getAllTime());
        values.put("per_day_id", habitStatsDb.getDay());
        values.put("per_month_id", habitStatsDb.getMonth());
        values.put("per_week_id", habitStatsDb.getWeek());
        database.insert("habit_stats_table",null,values);
    }

    /**
     * Stores the six counters and returns the new _id cast to int. That id is the key that
     * getHabitStatsDetailOfId and updateHabitStatsDetail expect.
     */
    public int insertIntoHabitStatsDetails(Stats stats){
        ContentValues values = new ContentValues();
        values.put("vibration", stats.getVibration());
        values.put("beep", stats.getBeep());
        // The model's shock value goes into the column named zap, and is read back from it as the
        // third Stats argument.
        values.put("zap", stats.getShock());
        values.put("urge", stats.getUrge());
        values.put("check_in", stats.getCheckin());
        values.put("note", stats.getNote());
        return (int) database.insert("habit_stats_detail_table",null,values);
    }

    /**
     * Returns null when no row has this _id.
     */
    public Stats getHabitStatsDetailOfId(int id){
        Stats habitStatsDB = null;
        String query = "select * from habit_stats_detail_table where _id == "+id;
        Cursor cursor = database.rawQuery(query,null);
        if(cursor!=null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            int vib = cursor.getColumnIndex("vibration");
            int beep = cursor.getColumnIndex("beep");
            int zap = cursor.getColumnIndex("zap");
            int urge = cursor.getColumnIndex("urge");
            int checkIn = cursor.getColumnIndex("check_in");
            int note = cursor.getColumnIndex("note");
            // Stats takes vibration, beep, zap, urge, check-in and note, in that order.
            habitStatsDB = new Stats(cursor.getInt(vib),cursor.getInt(beep),cursor.getInt(zap),cursor.getInt(urge),cursor.getInt(checkIn),cursor.getInt(note));

            cursor.close();
        }

        return habitStatsDB;
    }

    /**
     * Overwrites all six counters of the row with this _id. No row changes if the id is unknown.
     */
    public void updateHabitStatsDetail(Stats stats,int id){
        ContentValues values = new ContentValues();
        values.put("vibration", stats.getVibration());
        values.put("beep", stats.getBeep());
        values.put("zap", stats.getShock());
        values.put("urge", stats.getUrge());
        values.put("check_in", stats.getCheckin());
        values.put("note", stats.getNote());
        database.update("habit_stats_detail_table",values, "_id="+id,null);
    }

    /**
     * This method will return habit statistics which corresponds to a habit id
     * @param habitId - With Habit id we retrieve statistics from db
     * @return - This method will habit statistics which corresponds to a habit id,
     * if no habit id exists, it will return null
     */
    public HabitStatsDb checkIfHabitStateExistsInDb(int habitId) {
        // Looks the stats up by habit_id and returns the first match, or null.
        HabitStatsDb habitStatsDB = null;

        String query = "select * from habit_stats_table where habit_id = "+habitId;
        Cursor c = database.rawQuery(query,null);
        try {
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();

                int habit_id = c.getColumnIndex("habit_id");
                int allTime = c.getColumnIndex("alltime_id");
                int day = c.getColumnIndex("per_day_id");
                int week = c.getColumnIndex("per_week_id");
                int month = c.getColumnIndex("per_month_id");
                // HabitStatsDb takes all-time, day, week, month and then habit id. Week comes
                // before month here, which is a different order from the insert columns.
                habitStatsDB = new HabitStatsDb(c.getInt(allTime),c.getInt(day),c.getInt(week),c.getInt(month),c.getInt(habit_id));

            }
        }finally {
            if (c != null) {
                c.close();
            }
        }

        return habitStatsDB;
    }

    /**
     * The id argument is matched against habit_id, so this is the same lookup as
     * checkIfHabitStateExistsInDb.
     */
    public HabitStatsDb getHabitStatsOfId(int id){
        HabitStatsDb habitStatsDB = null;
        String query = "select * from habit_stats_table where habit_id == "+id;
        Cursor cursor = database.rawQuery(query,null);
        if(cursor!=null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            int habit_id = cursor.getColumnIndex("habit_id");
            int allTime = cursor.getColumnIndex("alltime_id");
            int day = cursor.getColumnIndex("per_day_id");
            int week = cursor.getColumnIndex("per_week_id");
            int month = cursor.getColumnIndex("per_month_id");
            habitStatsDB = new HabitStatsDb(cursor.getInt(allTime),cursor.getInt(day),cursor.getInt(week),cursor.getInt(month),cursor.getInt(habit_id));

            cursor.close();
        }

        return habitStatsDB;
    }

    //////////////////////////////////////////////////Habit Statistics Table Methods End///////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////Check Ins Table Methods///////////////////////////////////////////////////////////////////////

    public void insertCheckIns(CheckInsDatabase checkInsDatabase){
        // check_in_id holds the server id, and updates, deletes and existence checks all key on
        // it. updated_at, in millis, drives every time window and ordering of check-ins.
        ContentValues values = new ContentValues();
        values.put("check_in_id", checkInsDatabase.getId());
        values.put("habit_id", checkInsDatabase.getHabitId());
        values.put("updated_at", checkInsDatabase.getUpdatedAt());
        values.put("note_str", checkInsDatabase.getNote());
        values.put("check_in_type", checkInsDatabase.getType());
        database.insert("check_ins_table",null,values);
    }

    /**
     * Rewrites all rows with this check_in_id. Nothing changes when that id is absent.
     */
    public void updateCheckIns(CheckInsDatabase checkInsDatabase){
        ContentValues values = new ContentValues();
        values.put("check_in_id", checkInsDatabase.getId());
        values.put("habit_id", checkInsDatabase.getHabitId());
        values.put("updated_at", checkInsDatabase.getUpdatedAt());
        values.put("note_str", checkInsDatabase.getNote());
        values.put("check_in_type", checkInsDatabase.getType());
        database.update("check_ins_table",values, "check_in_id="+checkInsDatabase.getId(),null);
    }

    public int deleteCheckIn(int checkInId){
        // Returns how many rows were removed, which is 0 when the id is unknown.
        return database.delete("check_ins_table", "check_in_id="+checkInId,null);
    }
    public int deleteUserHabit(int habitId){
        // Removes user habits by the server habit_id and returns the row count.
        return database.delete("user_habits_table", "habit_id="+habitId,null);
    }


    /**
     * This method will return the last check in added in db
     * @return - Last check in
     */
    public CheckInsDatabase getLastCheckIn(){
        // Returns the newest check-in by updated_at, or null on an empty table.
        CheckInsDatabase checkInsDatabase = null;

        String query = "select * from check_ins_table ORDER BY updated_at DESC";
        Cursor c = database.rawQuery(query,null);

        if(c!=null && c.getCount() > 0) {
            c.moveToFirst();

            int id = c.getColumnIndex("check_in_id");
            int habId = c.getColumnIndex("habit_id");
            int updatedAt = c.getColumnIndex("updated_at");
            int note = c.getColumnIndex("note_str");
            int type = c.getColumnIndex("check_in_type");
            checkInsDatabase = new CheckInsDatabase(c.getInt(id),c.getInt(habId),c.getLong(updatedAt),c.getString(note),c.getInt(type));

            c.close();
        }

        return checkInsDatabase;
    }

    public CheckInsDatabase getLastCheckInWithType(int checkInType,Calendar startTime ,Calendar endTime,int habitId){
        // Filters by the inclusive time window, the type and the habit, then returns the first row
        // the query yields, or null when none match.
        CheckInsDatabase checkInsDatabase = null;

        String query = "select * from check_ins_table where updated_at"+
                " >= "+startTime.getTimeInMillis()+" and updated_at <= "+endTime.getTimeInMillis()+
                " and check_in_type = '"+checkInType+"' and habit_id = '"+habitId+"'";
        Cursor c = database.rawQuery(query,null);

        if(c!=null && c.getCount() > 0) {
            c.moveToFirst();

            int id = c.getColumnIndex("check_in_id");
            int habId = c.getColumnIndex("habit_id");
            int updatedAt = c.getColumnIndex("updated_at");
            int note = c.getColumnIndex("note_str");
            int type = c.getColumnIndex("check_in_type");
            checkInsDatabase = new CheckInsDatabase(c.getInt(id),c.getInt(habId),c.getLong(updatedAt),c.getString(note),c.getInt(type));

            c.close();
        }

        return checkInsDatabase;
    }

    /**
     * Moves to the last row of an unordered query, so the result is the last row in scan order.
     * getLastCheckIn is the variant that orders by updated_at.
     */
    public CheckInsDatabase getRecentCheckIn(){
        CheckInsDatabase checkInsDatabase = null;
        String query = "select * from check_ins_table";
        Cursor c = database.rawQuery(query,null);
        if(c!=null && c.getCount() > 0) {
            c.moveToLast();
            int id = c.getColumnIndex("check_in_id");
            int habId = c.getColumnIndex("habit_id");
            int updatedAt = c.getColumnIndex("updated_at");
            int note = c.getColumnIndex("note_str");
            int type = c.getColumnIndex("check_in_type");
            checkInsDatabase = new CheckInsDatabase(c.getInt(id),c.getInt(habId),c.getLong(updatedAt),c.getString(note),c.getInt(type));

            c.close();
        }

        return checkInsDatabase;
    }

    /**
     * Returns the first row with this check_in_id, or null, so the result can serve as a presence
     * test.
     */
    public CheckInsDatabase checkIfCheckInWithIdExists(int checkInsId){
        CheckInsDatabase checkInsDatabase = null;
        String query = "select * from check_ins_table where check_in_id = "+checkInsId;
        Cursor c = database.rawQuery(query,null);
        try {
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                int id = c.getColumnIndex("check_in_id");
                int habId = c.getColumnIndex("habit_id");
                int updatedAt = c.getColumnIndex("updated_at");
                int note = c.getColumnIndex("note_str");
                int type = c.getColumnIndex("check_in_type");
                checkInsDatabase = new CheckInsDatabase(c.getInt(id), c.getInt(habId), c.getLong(updatedAt), c.getString(note), c.getInt(type));
            }
        }finally {
            if (c != null) {
                c.close();
            }
        }

        return checkInsDatabase;
    }

    public List<CheckInsDatabase> getAllCheckIns(int days,int habitId){
        // Uses the same one-day window as getAllLogsOfToday, counted back from today and limited
        // to one habit. For days = 0 it spans local midnight today to midnight tomorrow, both
        // inclusive.
        Calendar startTime = Utilities.getMidnightTimeOfDate(Calendar.getInstance());
        startTime.add(Calendar.DAY_OF_MONTH,-days);

        Calendar endTime = Calendar.getInstance();
        endTime.setTimeInMillis(startTime.getTimeInMillis());
        endTime.add(Calendar.DAY_OF_MONTH,1);

        String query =  "select * from check_ins_table where updated_at"+
                " >= "+startTime.getTimeInMillis()+" and updated_at <= "+endTime.getTimeInMillis()+
                " and habit_id = '"+habitId+"'";

        Cursor cursor = database.rawQuery(query,null);
        List<CheckInsDatabase> checkIns = new ArrayList<>(cursor.getCount());
        if(cursor.moveToFirst()){
            int id = cursor.getColumnIndex("check_in_id");
            int habId = cursor.getColumnIndex("habit_id");
            int updatedAt = cursor.getColumnIndex("updated_at");
            int note = cursor.getColumnIndex("note_str");
            int type = cursor.getColumnIndex("check_in_type");
            while (!cursor.isAfterLast()){
                checkIns.add(new CheckInsDatabase(cursor.getInt(id), cursor.getInt(habId), cursor.getLong(updatedAt), cursor.getString(note), cursor.getInt(type)));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return checkIns;
    }

    /**
     * Covers all habits and all types, with inclusive bounds, and returns rows in scan order.
     */
    public List<CheckInsDatabase> getCheckInsBetweenDates(Calendar startTime, Calendar endTime){
        Log.i(TAG,"CHECKINS, start time is "+Utilities.getDateTimeInHumanReadableFormat(startTime.getTimeInMillis())+"\n end time is "+Utilities.getDateTimeInHumanReadableFormat(endTime.getTimeInMillis()));
        String query =  "select * from check_ins_table where updated_at"+
                " >= "+startTime.getTimeInMillis()+" and updated_at <= "+endTime.getTimeInMillis();
        Cursor cursor = database.rawQuery(query,null);
        List<CheckInsDatabase> checkIns = new ArrayList<>(cursor.getCount());
        if(cursor.moveToFirst()){
            int id = cursor.getColumnIndex("check_in_id");
            int habId = cursor.getColumnIndex("habit_id");
            int updatedAt = cursor.getColumnIndex("updated_at");
            int note = cursor.getColumnIndex("note_str");
            int type = cursor.getColumnIndex("check_in_type");
            while (!cursor.isAfterLast()){
                checkIns.add(new CheckInsDatabase(cursor.getInt(id), cursor.getInt(habId), cursor.getLong(updatedAt), cursor.getString(note), cursor.getInt(type)));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return checkIns;
    }

    /**
     * Adds type and habit filters to the inclusive window and maps every matching row.
     */
    public List<CheckInsDatabase> getCheckInsBetweenDatesWithType(Calendar startTime, Calendar endTime,int type,int habitId){
        Log.i(TAG,"CHECKINS, start time is "+Utilities.getDateTimeInHumanReadableFormat(startTime.getTimeInMillis())+"\n end time is "+Utilities.getDateTimeInHumanReadableFormat(endTime.getTimeInMillis()));
        String query =  "select * from check_ins_table where updated_at"+
                " >= "+startTime.getTimeInMillis()+" and updated_at <= "+endTime.getTimeInMillis()+
                " and check_in_type = '"+type+"' and habit_id = '"+habitId+"'";        Cursor cursor = database.rawQuery(query,null);
        List<CheckInsDatabase> checkIns = new ArrayList<>(cursor.getCount());
        if(cursor.moveToFirst()){
            int id = cursor.getColumnIndex("check_in_id");
            int habId = cursor.getColumnIndex("habit_id");
            int updatedAt = cursor.getColumnIndex("updated_at");
            int note = cursor.getColumnIndex("note_str");
            int checkInType = cursor.getColumnIndex("check_in_type");
            while (!cursor.isAfterLast()){
                checkIns.add(new CheckInsDatabase(cursor.getInt(id), cursor.getInt(habId), cursor.getLong(updatedAt), cursor.getString(note), cursor.getInt(checkInType)));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return checkIns;
    }

    /**
     * Counts matches by loading the result cursor rather than running a COUNT query. Returns 0
     * when nothing matches.
     */
    public int getCheckInsCountBetweenDatesWithType(Calendar startTime, Calendar endTime,int type,int habitId){
        Log.i(TAG,"CHECKINS, start time is "+Utilities.getDateTimeInHumanReadableFormat(startTime.getTimeInMillis())+"\n end time is "+Utilities.getDateTimeInHumanReadableFormat(endTime.getTimeInMillis()));
        String query =  "select * from check_ins_table where updated_at"+
                " >= "+startTime.getTimeInMillis()+" and updated_at <= "+endTime.getTimeInMillis()+
                " and check_in_type = '"+type+"' and habit_id = '"+habitId+"'";        Cursor cursor = database.rawQuery(query,null);
        if(cursor!=null){
            int count = cursor.getCount();
            cursor.close();
            return count;
        }
        cursor.close();
        return 0;
    }

    //////////////////////////////////////////////////Check Ins Table Methods End///////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////Zap Log Methods///////////////////////////////////////////////////////////////////////

    /**
     * This method will insert a record in db which stores a successful stimuli given by the device
     * @param zapTime - Time when the stimuli was given
     * @param zapCount - If more than one stimuli is supposed to be given, then zap count represents the total number of stimuli
     *                 If only one stimuli is given, then zap count will be one, but if three stimulate are given then zap count will be three
     * @param zapStrength - Strength at which each of the stimuli are sent
     * @param stimuliType - Type of the stimuli , whether its zap, beep or vibrate, we store the same in this field as a string
     * @param serverId - Server id of zap log, 0 while the log has not been synced with the server
     */
    public void insertZapLogValue(Context mContext, long zapTime,int zapCount,int zapStrength,String stimuliType,long serverId){
        // Stores one row per stimulus event. zap_time is the key that updateZapLog,
        // checkIfZapLogExistsInDb and deleteOneStimuliLog match on, so two events in the same
        // millisecond are treated as one.
        ContentValues values = new ContentValues();

        values.put("zap_time", zapTime);
        values.put("zap_count", zapCount);
        values.put("zap_strength", zapStrength);
        values.put("stimuli_type", stimuliType);
        // A server id of 0 places the row in getUnSynchronizedLogs until updateZapLog writes the
        // server's id over it.
        values.put("server_id", serverId);

        database.insert("zap_log_table",null,values);
    }

    /**
     * This method will update a particular log which is stored in database
     * @param zapLog - Particular log which we want to update in database
     */
    public void updateZapLog(ZapLog zapLog){
        // Rewrites all stored fields of the log from the model, server id included.
        ContentValues values = new ContentValues();

        values.put("zap_time", zapLog.getTime());
        values.put("zap_count", zapLog.getZapCount());
        values.put("zap_strength", zapLog.getZapStrength());
        values.put("stimuli_type", zapLog.getType());
        values.put("server_id", zapLog.getServerId());
        // Every row with the same zap_time is rewritten. The number of changed rows goes only to
        // the log.
        int updated = database.update("zap_log_table",values, "zap_time="+zapLog.getTime(),null);
        Log.i(TAG,"updated logs "+updated);
    }

    /**
     * Returns the newest zap_time among rows that have a server id, or null when nothing has been
     * synced yet.
     */
    public ZapLog getLastSyncedLog(){
        ZapLog log = null;
        Cursor cursor = database.rawQuery("select * from zap_log_table where server_id != 0"
                + " ORDER BY zap_time DESC",null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int zapTime = cursor.getColumnIndex("zap_time");
            int zapCount = cursor.getColumnIndex("zap_count");
            int zapStrength = cursor.getColumnIndex("zap_strength");
            int stimuliType = cursor.getColumnIndex("stimuli_type");
            int serverId = cursor.getColumnIndex("server_id");
            // ZapLog takes count, strength, time, type and server id, in that order.
            log = new ZapLog(cursor.getInt(zapCount), cursor.getInt(zapStrength), cursor.getLong(zapTime),cursor.getString(stimuliType),cursor.getLong(serverId));
            cursor.close();
        }
        return log;
    }

    /**
     * This method will check if a log with a particular server id exists in database or not
     * @param serverId - Server id of log which we want to search in our database
     * @return - It will return that particular log if it exists or it will return null
     */
    public ZapLog checkIfLogWithServerIdExists(int serverId){
        ZapLog log = null;
        // Passing 0 matches any unsynced row rather than one particular log.
        String query = "select * from zap_log_table where server_id = "+serverId;
        Cursor c = database.rawQuery(query,null);
        try {
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();

                int zapTime = c.getColumnIndex("zap_time");
                int zapCount = c.getColumnIndex("zap_count");
                int zapStrength = c.getColumnIndex("zap_strength");
                int stimuliType = c.getColumnIndex("stimuli_type");
                int servId = c.getColumnIndex("server_id");
                log = new ZapLog(c.getInt(zapCount), c.getInt(zapStrength), c.getLong(zapTime), c.getString(stimuliType), c.getLong(servId));

            }
        }finally {
            if (c != null) {
                c.close();
            }
        }
        return log;
    }

    /**
     * This method will return the logs between a certain period of time
     * @param startTime - Starting time from which we want our logs
     * @param endTime - Ending time till when we want our logs
     * @return - All the logs which exists between the certain period of time
     */
    public List<ZapLog> getAllZapLogsBetweenDates(Calendar startTime, Calendar endTime){

        // Both bounds are inclusive, and rows come back in scan order.
        Log.i(TAG,"LOGS, start time is "+Utilities.getDateTimeInHumanReadableFormat(startTime.getTimeInMillis())+"\n end time is "+Utilities.getDateTimeInHumanReadableFormat(endTime.getTimeInMillis()));
        String query =  "select * from zap_log_table where zap_time"+
                " >= "+startTime.getTimeInMillis()+" and zap_time <= "+endTime.getTimeInMillis();
        Cursor cursor = database.rawQuery(query,null);
        List<ZapLog> logs = new ArrayList<>(cursor.getCount());
        if(cursor.moveToFirst()){
            int zapTime = cursor.getColumnIndex("zap_time");
            int zapCount = cursor.getColumnIndex("zap_count");
            int zapStrength = cursor.getColumnIndex("zap_strength");
            int stimuliType = cursor.getColumnIndex("stimuli_type");
            int serverId = cursor.getColumnIndex("server_id");
            while (!cursor.isAfterLast()){
                logs.add(new ZapLog(cursor.getInt(zapCount), cursor.getInt(zapStrength), cursor.getLong(zapTime),cursor.getString(stimuliType),cursor.getLong(serverId)));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return logs;
    }

    /**
     * Returns the newest log by zap_time, or null on an empty table.
     */
    public ZapLog getLastZapLog(){
        ZapLog log  = null;
        String query = "SELECT  * FROM zap_log_table ORDER BY zap_time DESC";
        Cursor cursor = database.rawQuery(query, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int zapTime = cursor.getColumnIndex("zap_time");
            int zapCount = cursor.getColumnIndex("zap_count");
            int zapStrength = cursor.getColumnIndex("zap_strength");
            int stimuliType = cursor.getColumnIndex("stimuli_type");
            int serverId = cursor.getColumnIndex("server_id");
            log = new ZapLog(cursor.getInt(zapCount), cursor.getInt(zapStrength), cursor.getLong(zapTime),cursor.getString(stimuliType),cursor.getLong(serverId));
        }
        return log;
    }

    /**
     * Uses the same one-day window as the other day methods, applied to zap_time. The three
     * getAllZapLogData overloads differ only in how the range is chosen: by day offset, by
     * explicit inclusive bounds, or the whole table.
     */
    public List<ZapLog> getAllZapLogData(int days){
        Calendar startTime = Utilities.getMidnightTimeOfDate(Calendar.getInstance());
        startTime.add(Calendar.DAY_OF_MONTH, -days);

        Calendar endTime = Calendar.getInstance();
        endTime.setTimeInMillis(startTime.getTimeInMillis());
        endTime.add(Calendar.DAY_OF_MONTH,1);
        String query = "select * from zap_log_table where zap_time"+
                " >= "+startTime.getTimeInMillis()+" and zap_time <= "+endTime.getTimeInMillis();
        Cursor cursor = database.rawQuery(query, null);
        List<ZapLog> zapLogs = new ArrayList<>(cursor.getCount());
        if (cursor.moveToFirst()) {
            int zapTime = cursor.getColumnIndex("zap_time");
            int zapCount = cursor.getColumnIndex("zap_count");
            int zapStrength = cursor.getColumnIndex("zap_strength");
            int stimuliType = cursor.getColumnIndex("stimuli_type");
            int serverId = cursor.getColumnIndex("server_id");
            while (!cursor.isAfterLast()) {
                zapLogs.add(new ZapLog(cursor.getInt(zapCount), cursor.getInt(zapStrength), cursor.getLong(zapTime),cursor.getString(stimuliType),cursor.getLong(serverId)));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return zapLogs;
    }

    /**
     * Explicit bounds, both inclusive, with no ordering.
     */
    public List<ZapLog> getAllZapLogData(Calendar startTime,Calendar endTime){
        String query = "select * from zap_log_table where zap_time"+
                " >= "+startTime.getTimeInMillis()+" and zap_time <= "+endTime.getTimeInMillis();
        Cursor cursor = database.rawQuery(query, null);
        List<ZapLog> zapLogs = new ArrayList<>(cursor.getCount());
        if (cursor.moveToFirst()) {
            int zapTime = cursor.getColumnIndex("zap_time");
            int zapCount = cursor.getColumnIndex("zap_count");
            int zapStrength = cursor.getColumnIndex("zap_strength");
            int stimuliType = cursor.getColumnIndex("stimuli_type");
            int serverId = cursor.getColumnIndex("server_id");
            while (!cursor.isAfterLast()) {
                zapLogs.add(new ZapLog(cursor.getInt(zapCount), cursor.getInt(zapStrength), cursor.getLong(zapTime),cursor.getString(stimuliType),cursor.getLong(serverId)));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return zapLogs;
    }

    /**
     * Returns the whole table, newest zap_time first.
     */
    public List<ZapLog> getAllZapLogData() {
        String query = "select * from zap_log_table ORDER BY zap_time DESC";
        Cursor cursor = database.rawQuery(query, null);
        List<ZapLog> zapLogs = new ArrayList<>(cursor.getCount());
        if (cursor.moveToFirst()) {
            int zapTime = cursor.getColumnIndex("zap_time");
            int zapCount = cursor.getColumnIndex("zap_count");
            int zapStrength = cursor.getColumnIndex("zap_strength");
            int stimuliType = cursor.getColumnIndex("stimuli_type");
            int serverId = cursor.getColumnIndex("server_id");
            while (!cursor.isAfterLast()) {
                zapLogs.add(new ZapLog(cursor.getInt(zapCount), cursor.getInt(zapStrength), cursor.getLong(zapTime),cursor.getString(stimuliType),cursor.getLong(serverId)));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return zapLogs;
    }

    /**
     * The type string is bound and compared exactly. The count comes from the loaded cursor.
     */
    public int getZapLogsCountWithType(Calendar startTime,Calendar endTime,String stimuliType){
        String query = "select * from zap_log_table"+
                " where zap_time"+
                " >= "+startTime.getTimeInMillis()+" and zap_time <= "+endTime.getTimeInMillis()+
                " and stimuli_type = ?";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(stimuliType)});
        if(cursor!=null){
            int count = cursor.getCount();
            cursor.close();
            return count;
        }
        cursor.close();
        return 0;
    }

    /**
     * This will provide the list of the logs which are not synced with the server
     * @return - Unsynced logs
     */
    public List<ZapLog> getUnSynchronizedLogs(){
        // Returns rows whose server_id is still 0, in scan order.
        String query = "select * from zap_log_table where server_id"+
                " = 0";
        Cursor cursor = database.rawQuery(query, null);
        List<ZapLog> zapLogs = new ArrayList<>(cursor.getCount());
        if (cursor.moveToFirst()) {
            int zapTime = cursor.getColumnIndex("zap_time");
            int zapCount = cursor.getColumnIndex("zap_count");
            int zapStrength = cursor.getColumnIndex("zap_strength");
            int stimuliType = cursor.getColumnIndex("stimuli_type");
            int serverId = cursor.getColumnIndex("server_id");
            while (!cursor.isAfterLast()) {
                zapLogs.add(new ZapLog(cursor.getInt(zapCount), cursor.getInt(zapStrength), cursor.getLong(zapTime),cursor.getString(stimuliType),cursor.getLong(serverId)));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return zapLogs;
    }

    /**
     * Returns true when at least one row has exactly this zap_time in millis.
     */
    public boolean checkIfZapLogExistsInDb(long zapTime) {
        String query = "select * from zap_log_table where zap_time = "+zapTime;
        Cursor c = database.rawQuery(query,null);

        if (c != null) {
            Log.i(TAG,"c is not null");
            if(c.getCount() <=0) {
                Log.i(TAG,"c has count "+c.getCount());
                c.close();
                return false;
            }
            Log.i(TAG,"c has count "+c.getCount());
            c.close();
            return true;
        }
        c.close();
        return false;
    }

    /**
     * Begins a transaction on the db, or marks it successful and ends it
     * @param open - If true, it will begin a transaction, if false, it will end it
     */
    public void openCloseDb(boolean open){
        // true begins a transaction on the shared connection. false marks it successful and ends
        // it, which commits every write made since. Calls must be paired, true then false, on the
        // same thread, because SQLiteDatabase ties a transaction to the thread that began it.
        if(open){
            Log.i(TAG,"going to open db");
            try {
                // A failure to begin is only printed, so the writes that follow then run outside a
                // transaction.
                database.beginTransaction();
            }catch (SQLException ex){
                ex.printStackTrace();
            }
        }else{
            Log.i(TAG,"going to close db");
            try {
                // An SQLException from marking success is ignored, and endTransaction still runs
                // in the finally block.
                database.setTransactionSuccessful();
            }
            catch (SQLException e) {
            }
            finally {
                try {
                    // Any exception from ending the transaction is dropped.
                    database.endTransaction();
                } catch (Exception e) {
                }
            }
        }

    }

    /////////////////////////////////////////////////Zap Log table ends ////////////////////////////////////////////////////////////////////
    public long insertStepsLogValue(Step step){
        // Inserts a step row without checking for an existing stepTime. updateStepsLogValue is the
        // variant that checks first.
        ContentValues values = new ContentValues();
        values.put("stepId",step.getId());
        values.put("stepTime",step.getTime());
        values.put("stepCount",step.getStepCount());
        values.put("updated_at",step.getUpdatedOnLong());
        values.put("daily_total",step.getDailyTotal());

        // MAC resolution: a non-zero device id with a stored device row supplies that row's MAC;
        // otherwise the step's own MAC is used. For example, with device id 7 and a stored row for
        // 7, the stored MAC wins over whatever the step carries.
        if(step.getDeviceId()!=0){
            List<Device> devices = getUserDeviceWithId(step.getDeviceId());
            if(devices.size() > 0){
                values.put("macAddress",devices.get(0).getMacAddress());
            }else {
                values.put("macAddress", step.getMacAddress());
            }
        }else {
            values.put("macAddress", step.getMacAddress());
        }

        // inodeValue comes from the text form when it is a non-empty integer string, so "42" is
        // stored as 42. Any other text falls back to the numeric inode field.
        if(step.getInodeStr()!=null && !step.getInodeStr().equals("") && Utilities.isInteger(step.getInodeStr())) {
            values.put("inodeValue", Integer.parseInt(step.getInodeStr()));
        }else {
            values.put("inodeValue", step.getInodeValue());
        }

        return database.insert("step_log_table", null, values);
    }

    /**
     * Keyed on stepTime. With updateIfExist true, a new time is inserted and an existing one is
     * overwritten. With false, only a new time is inserted and existing rows are left untouched.
     * Returns the row id after an insert, the changed-row count after an update, and 0 when the
     * false branch finds a row.
     */
    public long updateStepsLogValue(Step step,boolean updateIfExist){
        ContentValues values = new ContentValues();
        values.put("stepId",step.getId());
        values.put("stepTime",step.getTime());
        values.put("stepCount",step.getStepCount());
        values.put("updated_at",step.getUpdatedOnLong());
        values.put("daily_total",step.getDailyTotal());
        if(step.getDeviceId()!=0){
            List<Device> devices = getUserDeviceWithId(step.getDeviceId());
            if(devices.size() > 0){
                values.put("macAddress",devices.get(0).getMacAddress());
            }else {
                values.put("macAddress", step.getMacAddress());
            }
        }else {
            values.put("macAddress", step.getMacAddress());
        }
        if(step.getInodeStr()!=null && !step.getInodeStr().equals("") && Utilities.isInteger(step.getInodeStr())) {
            values.put("inodeValue", Integer.parseInt(step.getInodeStr()));
        }else {
            values.put("inodeValue", step.getInodeValue());
        }
        Utilities.getDateTimeInHumanReadableFormat(step.getTime());
        if(updateIfExist) {
            // Existence is checked by exact millis in stepTime, so two readings one millisecond
            // apart are separate rows.
            Step tempStep = checkIfDataExists("step_log_table", "stepTime", step.getTime());
            if (tempStep == null) {
                return database.insert("step_log_table", null, values);
            } else {
                // Updates every row that shares this stepTime, including duplicates that
                // insertStepsLogValue may have added.
                return database.update("step_log_table", values, "stepTime=" + step.getTime(), null);
            }
        }else {
            Step tempStep = checkIfDataExists("step_log_table", "stepTime", step.getTime());
            if (tempStep == null) {
                return database.insert("step_log_table", null, values);
            }
        }
        return 0;
    }

    /**
     * This is a generic method which will check if a value exists in a certain table in db or not
     * @param tableName - Name of the table in which we want to check if data exists or not
     * @param columnName - Column in which if we want to check for existing of a value
     * @param value - Value with which corresponding entry is to be checked in db
     * @return - When no data exists, then it will return null, otherwise it shows that entry exists in db
     */
    public Step checkIfDataExists(String tableName,String columnName,long value) {
        // Builds the SQL from the table and column names exactly as given, so both must be real
        // identifiers. The returned Step is empty and only signals that some row has column ==
        // value. Device, step and energy upserts all reuse it.
        Step step = null;
        String query = "select * from "+ tableName+" where "+columnName+" == "+value;

        Cursor c = database.rawQuery(query,null);
        try {
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                step = new Step();
            }
        }finally {
            if (c != null) {
                c.close();
            }
        }

        return step;
    }

    /**
     * stepId 0 marks a step that has no server id yet. Returned newest stepTime first.
     */
    public List<Step> getUnSyncedSteps() {
        List<Step> logs;
        String query = "select * from step_log_table where stepId == 0 ORDER BY stepTime DESC";
        Cursor c = database.rawQuery(query,null);


        logs = setStepList(c);
        c.close();
        return logs;
    }

    /**
     * Inclusive at both ends, unlike getStepLogWithDate, whose end is exclusive. Returned newest
     * first.
     */
    public List<Step> getStepsOfDate(long startTime,long endTime) {
        List<Step> logs;

        String query = "select * from step_log_table where stepTime >= "+startTime+
                " AND stepTime <= "+endTime+" ORDER BY stepTime DESC";

        Cursor c = database.rawQuery(query,null);


        logs = setStepList(c);
        c.close();
        return logs;
    }

    /**
     * LIMIT 1 gives a list of zero or one step: the synced row with the greatest updated_at.
     */
    public List<Step> getLastSyncStep() {
        List<Step> logs;

        String query =  "select * from step_log_table where stepId != 0"
                + " ORDER BY updated_at DESC LIMIT 1";

        Cursor cursor = database.rawQuery(query,null);

        logs = setStepList(cursor);
        cursor.close();
        return logs;
    }

    /**
     * Returns every step for this MAC, newest stepTime first. The latest is element 0 when the
     * list is not empty.
     */
    public List<Step> getLastStepWithMacAddress(String mac) {
        List<Step> logs;
        String query = "select * from step_log_table where macAddress = ?"
                +" ORDER BY stepTime DESC";
        Cursor c = database.rawQuery(query,new String[]{String.valueOf(mac)});

        logs = setStepList(c);
        c.close();
        return logs;
    }

    /**
     * Uses the same one-day window as the other day methods, applied to stepTime, inclusive at
     * both ends.
     */
    public List<Step> getAllStepLogDataOfDate(int days){
        Calendar startTime = Utilities.getMidnightTimeOfDate(Calendar.getInstance());
        startTime.add(Calendar.DAY_OF_MONTH, -days);

        Calendar endTime = Calendar.getInstance();
        endTime.setTimeInMillis(startTime.getTimeInMillis());
        endTime.add(Calendar.DAY_OF_MONTH,1);
        Log.i(TAG,"step db start time is "+Utilities.getDateTimeInHumanReadableFormat(startTime.getTimeInMillis())+"\n end time is "+Utilities.getDateTimeInHumanReadableFormat(endTime.getTimeInMillis()));

        String query =  "select * from step_log_table where stepTime"+
                " >= "+startTime.getTimeInMillis()+" and stepTime <= "+endTime.getTimeInMillis();
        Cursor cursor = database.rawQuery(query,null);

        List<Step> steps = setStepList(cursor);
        cursor.close();
        return steps;
    }

    /**
     * Half-open range, start inclusive and end exclusive, so consecutive windows never share a
     * row. GROUP BY stepTime returns one row per distinct time; which duplicate row supplies the
     * other columns is left to SQLite. The HAVING clause holds for every group and removes
     * nothing.
     */
    public List<Step> getStepLogWithDate(long startTime,long endTime) {
        List<Step> logs;
        String query = "select * from step_log_table where stepTime >= "+startTime+
                " AND stepTime < "+endTime+" GROUP BY stepTime HAVING COUNT(*) > 0";
        Cursor c = database.rawQuery(query,null);

        logs = setStepList(c);
        c.close();
        return logs;
    }

    /**
     * Same half-open range, limited to one MAC address, one row per stored time.
     */
    public List<Step> getStepLogWithDateBasedOnSerialNumber(long startTime,long endTime, String serialNumber) {
        List<Step> logs;
        String query = "select * from step_log_table where stepTime >= "+startTime+" AND stepTime < "+endTime+
                " AND macAddress = ? GROUP BY stepTime HAVING COUNT(*) > 0";
        Cursor c = database.rawQuery(query,new String[]{String.valueOf(serialNumber)});

        logs = setStepList(c);
        c.close();
        return logs;
    }

    /**
     * Shared mapper for the step queries; each caller closes the cursor. stepCount is read as a
     * double and daily_total as an int, and _id goes into the dbId field.
     */
    private List<Step> setStepList(Cursor c){
        List<Step> logs = new ArrayList<>(c.getCount());
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                Step log = new Step();
                log.setDbId(c.getInt(c.getColumnIndex("_id")));
                log.setId(c.getInt(c.getColumnIndex("stepId")));
                log.setInodeValue(c.getInt(c.getColumnIndex("inodeValue")));
                log.setMacAddress(c.getString(c.getColumnIndex("macAddress")));
                log.setTime(c.getLong(c.getColumnIndex("stepTime")));
                log.setStepCount(c.getDouble(c.getColumnIndex("stepCount")));
                log.setUpdateAt(c.getLong(c.getColumnIndex("updated_at")));
                log.setDailyTotal(c.getInt(c.getColumnIndex("daily_total")));
                logs.add(log);
                c.moveToNext();
            }
        }
        return logs;
    }

    /**
     * Applies the same MAC and inode rules as insertStepsLogValue and writes to
     * event_energy_log_table without checking for an existing energyTime.
     */
    public long insertEnergyLogValue(Energy energy){
        ContentValues values = new ContentValues();
        values.put("energyId",energy.getId());
        values.put("energyTime",energy.getTime());
        values.put("energyValue",energy.getValue());
        values.put("updated_at",energy.getUpdatedOnLong());
        values.put("daily_total",energy.getDailyTotal());
        if(energy.getDeviceId()!=0){
            List<Device> devices = getUserDeviceWithId(energy.getDeviceId());
            if(devices.size() > 0){
                values.put("macAddress",devices.get(0).getMacAddress());
            }else {
                values.put("macAddress", energy.getMacAddress());
            }
        }else {
            values.put("macAddress", energy.getMacAddress());
        }

        if(energy.getInodeStr()!=null && !energy.getInodeStr().equals("") && Utilities.isInteger(energy.getInodeStr())) {
            values.put("inodeValue", Integer.parseInt(energy.getInodeStr()));
        }else {
            values.put("inodeValue", energy.getInodeValue());
        }

        return database.insert("event_energy_log_table", null, values);
    }

    /**
     * Same upsert rules as updateStepsLogValue, keyed on energyTime, with the same three kinds of
     * return value.
     */
    public long updateEnergyLogValue(Energy energy,boolean updateIfExist){
        ContentValues values = new ContentValues();
        values.put("energyId",energy.getId());
        values.put("energyTime",energy.getTime());
        values.put("energyValue",energy.getValue());
        values.put("updated_at",energy.getUpdatedOnLong());
        values.put("daily_total",energy.getDailyTotal());
        if(energy.getDeviceId()!=0){
            List<Device> devices = getUserDeviceWithId(energy.getDeviceId());
            if(devices.size() > 0){
                values.put("macAddress",devices.get(0).getMacAddress());
            }else {
                values.put("macAddress", energy.getMacAddress());
            }
        }else {
            values.put("macAddress", energy.getMacAddress());
        }
        if(energy.getInodeStr()!=null && !energy.getInodeStr().equals("") && Utilities.isInteger(energy.getInodeStr())) {
            values.put("inodeValue", Integer.parseInt(energy.getInodeStr()));
        }else {
            values.put("inodeValue", energy.getInodeValue());
        }
        // The readable time is used only for the log line in the insert-only branch.
        String readableTime = Utilities.getDateTimeInHumanReadableFormat(energy.getTime());
        if(updateIfExist) {
            Step tempStep = checkIfDataExists("event_energy_log_table", "energyTime", energy.getTime());
            if (tempStep == null) {
                return database.insert("event_energy_log_table", null, values);
            } else {
                // Rewrites every row that shares this exact energyTime.
                return database.update("event_energy_log_table", values, "energyTime=" + energy.getTime(), null);
            }
        }else {
            Step tempStep = checkIfDataExists("event_energy_log_table", "energyTime", energy.getTime());
            if (tempStep == null) {
                Log.i(TAG,"gonna insert energy after checking if exists for time "+readableTime);
                return database.insert("event_energy_log_table", null, values);
            }
        }
        return 0;
    }

    /**
     * energyId 0 marks unsynced energy rows. Returned newest energyTime first.
     */
    public List<Energy> getUnSyncedEnergy() {
        List<Energy> logs;
        String query = "select * from event_energy_log_table where energyId == 0 ORDER BY energyTime DESC";
        Cursor c = database.rawQuery(query,null);

        logs = setEnergyList(c);
        c.close();
        return logs;
    }

    /**
     * The list holds zero or one row: the synced energy row with the greatest updated_at.
     */
    public List<Energy> getLastSyncEnergy() {
        List<Energy> logs;

        String query =  "select * from event_energy_log_table where energyId != 0"
                + " ORDER BY updated_at DESC LIMIT 1";

        Cursor cursor = database.rawQuery(query,null);

        logs = setEnergyList(cursor);
        cursor.close();
        return logs;
    }

    /**
     * Returns all energy rows for this MAC, newest energyTime first.
     */
    public List<Energy> getLastEnergyWithMacAddress(String mac) {
        List<Energy> logs;
        String query = "select * from event_energy_log_table where macAddress = ?"
                +" ORDER BY energyTime DESC";
        Cursor c = database.rawQuery(query,new String[]{String.valueOf(mac)});


        logs = setEnergyList(c);
        c.close();
        return logs;
    }

    /**
     * Half-open range with no grouping, so duplicate energyTime rows are all returned, unlike the
     * per-MAC variant that groups by time.
     */
    public List<Energy> getEnergyLogWithDate(long startTime,long endTime) {
        List<Energy> logs;
        String query = "select * from event_energy_log_table where energyTime >= "+startTime+" AND energyTime < "+endTime;
        Cursor c = database.rawQuery(query,null);

        logs = setEnergyList(c);
        c.close();
        return logs;
    }

    /**
     * Same grouping as getStepLogWithDateBasedOnSerialNumber, applied to energy.
     */
    public List<Energy> getEnergyLogWithDateBasedOnSerialNumber(long startTime,long endTime, String macAddress) {
        List<Energy> logs;
        String query = "select * from event_energy_log_table where energyTime >= "+startTime+" AND energyTime < "+endTime+
                " AND macAddress = ? GROUP BY energyTime HAVING COUNT(*) > 0";

        Cursor c = database.rawQuery(query,new String[]{String.valueOf(macAddress)});

        logs = setEnergyList(c);
        c.close();
        return logs;
    }

    /**
     * Uses the same one-day window as the other day methods, applied to energyTime, inclusive at
     * both ends.
     */
    public List<Energy> getAllEnergyLogDataOfDate(int days){
        Calendar startTime = Utilities.getMidnightTimeOfDate(Calendar.getInstance());
        startTime.add(Calendar.DAY_OF_MONTH, -days);

        Calendar endTime = Calendar.getInstance();
        endTime.setTimeInMillis(startTime.getTimeInMillis());
        endTime.add(Calendar.DAY_OF_MONTH,1);
        Log.i(TAG,"energy db start time is "+Utilities.getDateTimeInHumanReadableFormat(startTime.getTimeInMillis())+"\n end time is "+Utilities.getDateTimeInHumanReadableFormat(endTime.getTimeInMillis()));

        String query =  "select * from event_energy_log_table where energyTime"+
                " >= "+startTime.getTimeInMillis()+" and energyTime <= "+endTime.getTimeInMillis();
        Cursor cursor = database.rawQuery(query,null);

        List<Energy> energies = setEnergyList(cursor);
        cursor.close();
        return energies;
    }

    /**
     * Mirrors setStepList for energy: energyValue is read as a double, and each caller closes the
     * cursor.
     */
    private List<Energy> setEnergyList(Cursor c){
        List<Energy> logs = new ArrayList<>(c.getCount());
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                Energy log = new Energy();
                log.setDbId(c.getInt(c.getColumnIndex("_id")));
                log.setId(c.getInt(c.getColumnIndex("energyId")));
                log.setInodeValue(c.getInt(c.getColumnIndex("inodeValue")));
                log.setMacAddress(c.getString(c.getColumnIndex("macAddress")));
                log.setTime(c.getLong(c.getColumnIndex("energyTime")));
                log.setValue(c.getDouble(c.getColumnIndex("energyValue")));
                log.setUpdateAt(c.getLong(c.getColumnIndex("updated_at")));
                log.setDailyTotal(c.getInt(c.getColumnIndex("daily_total")));
                logs.add(log);
                c.moveToNext();
            }
        }
        return logs;
    }

    /**
     * It will delete a sleep session from the database
     * @param serverId serverId of the session
     */
    public int deleteSleepSessionWitServerId(final int serverId){
        // Returns the removed row count. A server id of 0 matches every session that has not been
        // synced.
        return database.delete("sleep_session_table", "server_id="+serverId, null);
    }

    /**
     * It will delete a sleep session from the database
     * @param id id of the session
     */
    public int deleteSleepSessionWitId(final int id){
        // Deletes by local _id and returns 0 or 1.
        return database.delete("sleep_session_table", "_id="+id, null);
    }

    /**
     * This method will add details for a sleep session in database
     * @param startTime - Sleep session's start time
     * @param endTime - Sleep session's end time
     * @param serverId - Server id returned by the server, when the session was uploaded to server
     * @param validated It tells whether a session is valid or not
     * @param plotData : Plot data of this session in JSON format
     * @param macAddress This is the mac address of the user device. This will tell us which device sync this session.
     * @param inodeValue This is the last inode value of the device which is synchronized.
     * @return row id of the inserted session
     */
    public long insertSleepSessionValue(long startTime, long endTime, int serverId, int validated, String plotData, int deepSleep, int lightSleep, int awakeSleep, String macAddress, int inodeValue){
        // The three stage totals are stored as given here, while the SleepSession overload stores
        // 0 for them.
        ContentValues values = new ContentValues();
        values.put("start_time", startTime);
        values.put("end_time", endTime);
        values.put("server_id", serverId);
        values.put("validated", validated);
        values.put("plotData", plotData);
        values.put("deepSleep", deepSleep);
        values.put("lightSleep", lightSleep);
        values.put("awakeSleep", awakeSleep);
        values.put("macAddress", macAddress);
        values.put("inodeValue", inodeValue);

        return database.insert("sleep_session_table",null,values);
    }

    public long insertSleepSessionValue(SleepSession session){
        // Stores the session with all three stage totals at 0. updateSessionServerId fills them in
        // later for the row with the same start_time.
        Log.i(TAG,"session start time while insertion in db "+Utilities.getDateTimeInHumanReadableFormat(session.getStartTime()));
        ContentValues values = new ContentValues();
        values.put("start_time", session.getStartTime());
        values.put("end_time", session.getEndTime());
        values.put("server_id", session.getServerId());
        values.put("validated", session.getValidated());
        Log.i(TAG,"mac address is "+session.getMacAddress());
        values.put("inodeValue", session.getInodeValue());
        values.put("macAddress", session.getMacAddress());
        values.put("plotData", session.getPlotData());
        values.put("deepSleep", 0);
        values.put("lightSleep", 0);
        values.put("awakeSleep", 0);
        return database.insert("sleep_session_table",null,values);
    }

    /**
     * This method will update details for a sleep session in database
     * @param endTime - Session's end time till which we have synced our session
     * @param sessionId - SessionId of session in local db, this is the session which is being updated
     * @param startTime - Sleep session's start time
     * @param validated It tells whether a session is valid or not
     * @param plotData : Plot data of this session in JSON format
     * @param serverId server id of the session
     */
    public void updateEndTimeOfSession(long endTime, long sessionId, long startTime, int validated, String plotData, long serverId){
        // Matches by local _id and leaves the MAC, inode and stage totals as they were.
        Log.i(TAG,"while updating session server id is "+serverId);
        ContentValues values = new ContentValues();
        values.put("start_time", startTime);
        values.put("end_time", endTime);
        values.put("server_id", serverId);
        values.put("validated", validated);
        values.put("plotData", plotData);
        database.update("sleep_session_table",values,"_id="+sessionId,null);
    }

    /**
     * Keyed on start_time, not _id, so the session's start must equal the stored value to the
     * millisecond. Every row with that start is rewritten, and the count goes to the log.
     */
    public void updateSessionServerId(SleepSession session,final int deepSleep,final int lightSleep,final int awakeSleep){
        ContentValues values = new ContentValues();
        values.put("start_time", session.getStartTime());
        values.put("end_time", session.getEndTime());
        values.put("server_id", session.getServerId());
        values.put("validated", session.getValidated());
        values.put("inodeValue", session.getInodeValue());
        values.put("macAddress", session.getMacAddress());
        values.put("deepSleep", deepSleep);
        values.put("lightSleep", lightSleep);
        values.put("awakeSleep", awakeSleep);
        values.put("plotData", session.getPlotData());
        int updated = database.update("sleep_session_table",values,"start_time="+session.getStartTime(),null);
        Log.i(TAG,"updated sleep session "+updated);
    }

    /**
     * Converts the first row of a cursor to a sleep session and closes the cursor
     * @param c database Cursor
     * @return returns sleep session, or null when the cursor is empty
     */
    public SleepSession setSleepSession(Cursor c){
        // Reads the id, both times, the server id, the validated flag, the plot data and the three
        // stage totals. inodeValue and macAddress stay unset on the result, unlike in
        // setSleepSessionList.
        SleepSession session = null;
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            session = new SleepSession();
            int id = c.getColumnIndex("_id");
            int sessionIdTime = c.getColumnIndex("start_time");
            int sessionEndTime = c.getColumnIndex("end_time");
            int sessionServerId = c.getColumnIndex("server_id");
            int sessionValidated = c.getColumnIndex("validated");
            session.setId(c.getInt(id));
            session.setStartTime(c.getLong(sessionIdTime));
            session.setEndTime(c.getLong(sessionEndTime));
            session.setServerId(c.getInt(sessionServerId));
            session.setValidated(c.getInt(sessionValidated));
            int sessionPlotData = c.getColumnIndex("plotData");
            session.setPlotData(c.getString(sessionPlotData));
            int sessionDeepSleep = c.getColumnIndex("deepSleep");
            session.setDeepSleep(c.getInt(sessionDeepSleep));
            int sessionLightSleep = c.getColumnIndex("lightSleep");
            session.setLightSleep(c.getInt(sessionLightSleep));
            int sessionAwake = c.getColumnIndex("awakeSleep");
            session.setAwake(c.getInt(sessionAwake));
            c.close();
        }
        return session;
    }

    /**
     * Converts all rows of a cursor to sleep sessions and closes the cursor
     * @param c database Cursor
     * @return returns list of sleep sessions
     */
    public List<SleepSession> setSleepSessionList(Cursor c){
        // The finally block closes the cursor even when a getter throws, so callers must not use
        // the cursor afterwards.
        List<SleepSession> sessionList = new ArrayList<>(c.getCount());
        try {
            if (c.moveToFirst()) {
                int id = c.getColumnIndex("_id");
                int sessionIdTime = c.getColumnIndex("start_time");
                int sessionEndTime = c.getColumnIndex("end_time");
                int sessionServerId = c.getColumnIndex("server_id");
                int sessionValidated = c.getColumnIndex("validated");
                while (!c.isAfterLast()){
                    SleepSession session = new SleepSession();
                    session.setId(c.getInt(id));
                    session.setStartTime(c.getLong(sessionIdTime));
                    session.setEndTime(c.getLong(sessionEndTime));
                    session.setServerId(c.getInt(sessionServerId));
                    session.setValidated(c.getInt(sessionValidated));
                    // Column indexes from here on are looked up again for each row, while the five
                    // above are looked up once.
                    int sessionInode = c.getColumnIndex("inodeValue");
                    session.setInodeValue(c.getInt(sessionInode));
                    int sessionMacAddress = c.getColumnIndex("macAddress");
                    session.setMacAddress(c.getString(sessionMacAddress));
                    int sessionPlotData = c.getColumnIndex("plotData");
                    session.setPlotData(c.getString(sessionPlotData));
                    int sessionDeepSleep = c.getColumnIndex("deepSleep");
                    session.setDeepSleep(c.getInt(sessionDeepSleep));
                    int sessionLightSleep = c.getColumnIndex("lightSleep");
                    session.setLightSleep(c.getInt(sessionLightSleep));
                    int sessionAwake = c.getColumnIndex("awakeSleep");
                    session.setAwake(c.getInt(sessionAwake));
                    sessionList.add(session);
                    c.moveToNext();
                }
            }
        }finally {
            if (c != null) {
                c.close();
            }
        }

        return sessionList;
    }

    /**
     * This method will return a particular sleep session, relevant with a server id
     * @param serverSessionId - serverId of session which we want to retrieve
     * @return - Sleep session relevant with server id and null if no such session with this id exists
     */
    public SleepSession checkIfSessionWithServerIdExists(int serverSessionId){
        SleepSession session = null;
        // setSleepSession reads only the first row, so if several sessions share a server id, only
        // one of them is returned.
        String query = "select * from sleep_session_table where server_id = "+serverSessionId;
        Cursor c = database.rawQuery(query,null);
        session = setSleepSession(c);
        return session;
    }

    /**
     * This method will return the latest sleep session of the current device's serial number
     * @return - Latest sleep session of this device, null if the serial number is empty or no session exists
     */
    public SleepSession getLastInodeSleepSession(Context mContext){
        // The device serial from Utilities is matched against the macAddress column. An empty
        // serial returns null before any query runs.
        String macAddress = Utilities.getSerialNumber(mContext);
        Log.i(TAG,"macAddress is "+macAddress);
        if(macAddress.isEmpty()){
            return null;
        }
        SleepSession session = null;
        // Sorting descending means setSleepSession's first row is the session with the latest
        // start.
        String query = "select * from sleep_session_table"+
                " where macAddress = ? ORDER BY start_time DESC";
        Cursor c = database.rawQuery(query,new String[]{macAddress});
        session = setSleepSession(c);
        return session;
    }

    /**
     * This method will return a particular sleep session, relevant with a server id
     * @return - Last Sleep session with server id
     */
    public SleepSession getLastSyncSleepSession(){
        SleepSession session = null;
        // Returns the session with the latest start among those that have a server id, or null.
        String query =  "select * from sleep_session_table where server_id != 0"
                + " ORDER BY start_time DESC";
        Cursor cursor = database.rawQuery(query,null);
        session = setSleepSession(cursor);
        return session;
    }

    /**
     * This method will return a particular sleep session, relevant with a start time
     * @param startTime - start time of session which we want to retrieve
     * @return - Sleep session relevant with start time and null if no such session with this start time exists
     */
    public SleepSession getSleepSessionWithStartTime(long startTime){
        SleepSession session = null;
        // All matches share the same start_time, so the ordering does not choose among them; the
        // first row the query yields is returned.
        String query = "select * from sleep_session_table where start_time == "+startTime
                +" ORDER BY start_time DESC";
        Cursor c = database.rawQuery(query,null);
        session = setSleepSession(c);
        return session;
    }

    /**
     * This method will return a particular sleep session, relevant with a id
     * @param id - id of session which we want to retrieve
     * @return - Sleep session relevant with id and null if no such session with this id exists
     */
    public SleepSession getSleepSessionWithId(int id){
        SleepSession session = null;
        // Looks the session up by local _id and returns null when none exists.
        String query = "select * from sleep_session_table where _id == "+id
                +" ORDER BY start_time DESC";
        Cursor c = database.rawQuery(query,null);
        session = setSleepSession(c);
        return session;
    }

    /**
     * This method will return all the un synchronized sessions
     * @return - All the sessions which are not yet synchronized with the server
     */
    public List<SleepSession> getUnSynchronizedSleepData(){
        // Returns sessions whose server_id is still 0.
        String query = "select * from sleep_session_table where server_id"+
                " = 0";
        Cursor c = database.rawQuery(query, null);
        List<SleepSession> unSynchedSession = setSleepSessionList(c);
        return unSynchedSession;
    }

    /**
     * It will provide you the list of sleep session stored in local database
     * @return - List of sleep sessions stored in local db
     */
    public List<SleepSession> getSleepSessions(){
        // Returns all sessions, latest end_time first.
        Cursor c = database.query("sleep_session_table",null, null, null, null, null,
                "end_time desc" );
        List<SleepSession> sessions = setSleepSessionList(c);
        return sessions;
    }

    /**
     * This method will return the session with the latest end time
     * @return - Last sleep session
     */
    public List<SleepSession> getLastSleepSession(){
        // LIMIT 1 is appended through the orderBy string, which query places at the end of the
        // SQL, so the list holds at most one session.
        Cursor c = database.query("sleep_session_table",null, null, null, null, null,
                "end_time desc LIMIT 1" );
        List<SleepSession> session = setSleepSessionList(c);
        return session;
    }

    /**
     * Stores one sample: its value, its Calendar time as millis, and the id of the session it
     * belongs to.
     */
    public long insertSleepValue(SleepData sleepData, Context context){
        ContentValues values = new ContentValues();
        values.put("sleep_value", sleepData.getValue());
        values.put("sleep_time", sleepData.getTime().getTimeInMillis());
        values.put("session_id", sleepData.getSessionId());
        return database.insert("sleep_data_table",null,values);
    }

    public List<SleepData> getSleepDataWithDate(long startTime) {
        // The argument is compared with session_id, so it must be the value stored there when the
        // samples were inserted.
        Cursor c = database.rawQuery("select * from sleep_data_table where "+
                "session_id == "+startTime, null);
        List<SleepData> sleepEvents = new ArrayList<>();
        if (c != null) {
            if (c.moveToFirst()) {
                int sleepTime = c.getColumnIndex("sleep_time");
                int sleepValue = c.getColumnIndex("sleep_value");
                int sessionId = c.getColumnIndex("session_id");
                while (!c.isAfterLast()) {
                    // A new Calendar is made per sample, so the returned samples never share a
                    // time object.
                    Calendar time = Calendar.getInstance();
                    SleepData sleepData = new SleepData();
                    time.setTimeInMillis(c.getLong(sleepTime));
                    sleepData.setTime(time);
                    sleepData.setValue(c.getFloat(sleepValue));
                    sleepData.setSessionId(c.getLong(sessionId));
                    sleepEvents.add(sleepData);
                    c.moveToNext();
                }
            }
            c.close();
        }
        return sleepEvents;
    }

    public int deleteSleepTrackingDataSinceStartTime(Context mContext){
        // Removes samples strictly after the sleep tracking start time from Utilities; a sample at
        // exactly that time is kept. Returns the count removed.
        return database.delete("sleep_data_table", "sleep_time>"+Utilities.getSleepTrackingStartTime(mContext),null);
    }

    public long insertNotification(Notification notification) {
        // The time is stored as text and matched exactly by getNotificationForTime and
        // deleteOneNotification.
        ContentValues values = new ContentValues();
        values.put("notification_id", notification.getNotificationId());
        values.put("notification_time", notification.getTime());
        return database.insert("notification_table", null, values);
    }

    public List<Notification> getNotificationForTime(String time) {
        Notification tempNotification;
        // The bound time string must equal the stored text exactly. Results come newest _id first.
        Cursor c = database.query("notification_table", null, "notification_time=?", new String[]{time}, null, null, "_id desc");
        List<Notification> notifications = new ArrayList<>(c.getCount());
        if (c.moveToFirst()) {
            int id = c.getColumnIndex("_id");
            int time_notification = c.getColumnIndex("notification_time");
            int notificationId = c.getColumnIndex("notification_id");

            while (!c.isAfterLast()) {
                tempNotification = new Notification();
                tempNotification.setId(c.getInt(id));
                tempNotification.setNotificationId(c.getInt(notificationId));
                tempNotification.setTime(c.getString(time_notification));
                notifications.add(tempNotification);
                c.moveToNext();
            }
        }
        c.close();
        return notifications;
    }

    public List<Notification> getNotifications() {
        Notification tempNotification;
        // Returns every notification, newest _id first.
        Cursor c = database.query("notification_table", null, null, null, null, null, "_id desc");
        List<Notification> notifications = new ArrayList<>(c.getCount());
        Log.i(TAG,"total notifications"+ c.getCount());
        if (c.moveToFirst()) {
            int id = c.getColumnIndex("_id");
            int time_notification = c.getColumnIndex("notification_time");
            int notificationId = c.getColumnIndex("notification_id");

            while (!c.isAfterLast()) {
                tempNotification = new Notification();
                tempNotification.setId(c.getInt(id));
                tempNotification.setNotificationId(c.getInt(notificationId));
                tempNotification.setTime(c.getString(time_notification));
                notifications.add(tempNotification);
                c.moveToNext();
            }
        }
        c.close();
        return notifications;
    }

    ////////////////////////////////// Alarm Table ///////////////////////////////////

    /**
     * This method will enter the new alarm which was created by user in alarm table
     */
    public long insertAlarm(Alarm alarm) {
        // Returns the new _id, which is the key for getAlarm, updateAlarm and deleteOneAlarm.
        ContentValues values = new ContentValues();
        values.put("is_repeat", alarm.getIsRepeatAlarm());
        values.put("title", alarm.getTitle());
        values.put("is_enabled", alarm.getIsAlarmEnabled());
        values.put("seconds", alarm.getSeconds());
        values.put("mints", alarm.getMints());
        values.put("hours", alarm.getHours());
        values.put("date", alarm.getDate());
        values.put("month", alarm.getMonth());
        values.put("is_snooze_zap_on", alarm.getIsSnoozeZapOn());
        values.put("is_snooze_lock", alarm.getIsSnoozeLockOn());
        values.put("zap_count", alarm.getZapCount());
        values.put("zap_strength", alarm.getZapStrength());
        values.put("beep_count", alarm.getBeepCount());
        values.put("beep_strength", alarm.getBeepStrength());
        values.put("vib_count", alarm.getVibCount());
        values.put("vib_strength", alarm.getVibStrength());
        values.put("stimuli_type", alarm.getStimuliType());
        values.put("repeating_days", alarm.getRepeatingDays());
        values.put("alarm_type", alarm.getAlarmType());
        values.put("snooze_lock_count", alarm.getSnoozeLockCount());
        values.put("is_snooze_lock_press_button_on", alarm.getIsButtonPressForSnoozeLockOn());
        values.put("snooze_lock_type", alarm.getSnoozeLockType());
        values.put("window_interval", alarm.getWindowInterval());
        values.put("window_time", alarm.getWindowTime());
        values.put("is_qr_code", alarm.isQrAlarm());
        values.put("alarm_id", alarm.getAlarmId());
        // type is saved as the ordinal of the model's enum, and getAlarms filters on that number.
        // Reordering or inserting constants in that enum would change which stored alarms each
        // type returns.
        values.put("type", alarm.getType().ordinal());
        return database.insert("alarm_table", null, values);
    }

    /**
     * This will return all the alarms of type ALARM saved in db
     *
     * @return list of alarms
     */
    public List<Alarm> getAlarms() {
        // Returns plain alarms only; shorthand for the ALARM type.
        return getAlarms(Alarm.BasicType.ALARM);
    }

    /**
     * ALL skips the filter; any other type selects rows whose stored ordinal equals
     * type.ordinal(). Rows come newest _id first, and the finally block closes the cursor even on
     * exceptions.
     */
    public List<Alarm> getAlarms(Alarm.BasicType type) {
        String selection = null;
        String[] selectionArgs = null;
        Cursor c = null;
        try {
            if (type == Alarm.BasicType.ALL) {
                c = database.query("alarm_table", null, selection, selectionArgs, null, null, "_id desc");
            } else {
                selection = "type=?";
                selectionArgs = new String[]{String.valueOf(type.ordinal())};
                c = database.query("alarm_table", null, selection, selectionArgs, null, null, "_id desc");
            }
            Alarm tempAlarm;
            List<Alarm> alarms = new ArrayList<>(c.getCount());
            if (c.moveToFirst()) {
                int id = c.getColumnIndex("_id");
                int title = c.getColumnIndex("title");
                int isRepeat = c.getColumnIndex("is_repeat");
                int isEnabled = c.getColumnIndex("is_enabled");
                int seconds = c.getColumnIndex("seconds");
                int mints = c.getColumnIndex("mints");
                int hours = c.getColumnIndex("hours");
                int date = c.getColumnIndex("date");
                int month = c.getColumnIndex("month");
                int snoozeZap = c.getColumnIndex("is_snooze_zap_on");
                int snoozeLock = c.getColumnIndex("is_snooze_lock");
                int zapCount = c.getColumnIndex("zap_count");
                int zapStrength = c.getColumnIndex("zap_strength");
                int beepCount = c.getColumnIndex("beep_count");
                int beepStrength = c.getColumnIndex("beep_strength");
                int vibCount = c.getColumnIndex("vib_count");
                int vibStrength = c.getColumnIndex("vib_strength");
                int stimuliType = c.getColumnIndex("stimuli_type");
                int repeatingDays = c.getColumnIndex("repeating_days");
                int alarmType = c.getColumnIndex("alarm_type");
                int snoozeLockCount = c.getColumnIndex("snooze_lock_count");
                int snoozeLockButtonPress = c.getColumnIndex("is_snooze_lock_press_button_on");
                int snoozeLockType = c.getColumnIndex("snooze_lock_type");
                int windowInterval = c.getColumnIndex("window_interval");
                int windowTime = c.getColumnIndex("window_time");
                int alarmId = c.getColumnIndex("alarm_id");
                int alarmTypeIndex = c.getColumnIndex("type");

                while (!c.isAfterLast()) {
                    // Alarm(false) builds an empty model that the setters below then fill.
                    tempAlarm = new Alarm(false);
                    tempAlarm.setId(c.getInt(id));
                    tempAlarm.setTitle(c.getString(title));
                    tempAlarm.setIsRepeatAlarm(c.getInt(isRepeat));
                    tempAlarm.setIsEnabled(c.getInt(isEnabled));
                    tempAlarm.setSeconds(c.getInt(seconds));
                    tempAlarm.setMints(c.getInt(mints));
                    tempAlarm.setHours(c.getInt(hours));
                    tempAlarm.setDate(c.getInt(date));
                    tempAlarm.setMonth(c.getInt(month));
                    tempAlarm.setSnoozeZapOn(c.getInt(snoozeZap));
                    tempAlarm.setSnoozeLockOn(c.getInt(snoozeLock));
                    tempAlarm.setZapCount(c.getInt(zapCount));
                    tempAlarm.setZapStrength(c.getInt(zapStrength));
                    tempAlarm.setBeepCount(c.getInt(beepCount));
                    tempAlarm.setBeepStrength(c.getInt(beepStrength));
                    tempAlarm.setVibCount(c.getInt(vibCount));
                    tempAlarm.setVibStrength(c.getInt(vibStrength));
                    tempAlarm.setStimuliType(c.getInt(stimuliType));
                    tempAlarm.setRepeatingDays(c.getInt(repeatingDays));
                    tempAlarm.setAlarmType(c.getInt(alarmType));
                    tempAlarm.setSnoozeLockCount(c.getInt(snoozeLockCount));
                    tempAlarm.setIsButtonPressForSnoozeLockOn(c.getInt(snoozeLockButtonPress));
                    tempAlarm.setSnoozeLockActionType(c.getInt(snoozeLockType));
                    tempAlarm.setWindowInterval(c.getInt(windowInterval));
                    tempAlarm.setWindowTime(c.getInt(windowTime));
                    int column = c.getColumnIndex("is_qr_code");
                    tempAlarm.setQrAlarm(c.getInt(column));
                    tempAlarm.setAlarmId(c.getString(alarmId));
                    // The stored ordinal is handed back as an int, so the model turns it back into
                    // its type.
                    tempAlarm.setType(c.getInt(alarmTypeIndex));
                    alarms.add(tempAlarm);
                    c.moveToNext();
                }
            }
            return alarms;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Always returns an Alarm; when no row has this _id, the result is the blank Alarm(false). It
     * reads only the core schedule and stimulus columns plus alarm_id. Alarm type, snooze-lock
     * details, window settings, the QR flag and type keep the blank object's values, unlike in
     * getAlarms.
     */
    public Alarm getAlarm(long alarmId) {
        Alarm tempAlarm = null;
        Cursor c = database.query("alarm_table", null,
                "_id=?",
                new String[]{String.valueOf(alarmId)}, null, null, null);
        tempAlarm = new Alarm(false);

        if (c.moveToFirst()) {
            int id = c.getColumnIndex("_id");
            int title = c.getColumnIndex("title");
            int isRepeat = c.getColumnIndex("is_repeat");
            int isEnabled = c.getColumnIndex("is_enabled");
            int seconds = c.getColumnIndex("seconds");
            int mints = c.getColumnIndex("mints");
            int hours = c.getColumnIndex("hours");
            int date = c.getColumnIndex("date");
            int month = c.getColumnIndex("month");
            int snoozeZap = c.getColumnIndex("is_snooze_zap_on");
            int snoozeLock = c.getColumnIndex("is_snooze_lock");
            int zapCount = c.getColumnIndex("zap_count");
            int zapStrength = c.getColumnIndex("zap_strength");
            int beepCount = c.getColumnIndex("beep_count");
            int beepStrength = c.getColumnIndex("beep_strength");
            int vibCount = c.getColumnIndex("vib_count");
            int vibStrength = c.getColumnIndex("vib_strength");
            int stimuliType = c.getColumnIndex("stimuli_type");
            int repeatingDays = c.getColumnIndex("repeating_days");
            int alarmIdIndex = c.getColumnIndex("alarm_id");

            tempAlarm.setId(c.getInt(id));
            tempAlarm.setIsRepeatAlarm(c.getInt(isRepeat));
            tempAlarm.setTitle(c.getString(title));
            tempAlarm.setIsEnabled(c.getInt(isEnabled));
            tempAlarm.setSeconds(c.getInt(seconds));
            tempAlarm.setMints(c.getInt(mints));
            tempAlarm.setHours(c.getInt(hours));
            tempAlarm.setDate(c.getInt(date));
            tempAlarm.setMonth(c.getInt(month));
            tempAlarm.setSnoozeZapOn(c.getInt(snoozeZap));
            tempAlarm.setSnoozeLockOn(c.getInt(snoozeLock));
            tempAlarm.setZapCount(c.getInt(zapCount));
            tempAlarm.setZapStrength(c.getInt(zapStrength));
            tempAlarm.setBeepCount(c.getInt(beepCount));
            tempAlarm.setBeepStrength(c.getInt(beepStrength));
            tempAlarm.setVibCount(c.getInt(vibCount));
            tempAlarm.setVibStrength(c.getInt(vibStrength));
            tempAlarm.setStimuliType(c.getInt(stimuliType));
            tempAlarm.setRepeatingDays(c.getInt(repeatingDays));
            tempAlarm.setAlarmId(c.getString(alarmIdIndex));

        }
        c.close();
        return tempAlarm;
    }




    /////////////////////////////////// Generic Methods //////////////////////////////////////////////



    public boolean doesTableHaveData(String tableName){
        // COUNT(*) always yields one row, so the count is read from column 0. Returns true when it
        // is above zero. The table name goes straight into the SQL and must be a real table.
        Cursor c = database.rawQuery("SELECT COUNT(*) FROM "+tableName, null);
        if(c!=null){
            c.moveToFirst();
            int count = c.getInt(0);
            if(count==0){
                return false;
            }else {
                return true;
            }
        }
        return false;
    }

    public void deleteAllFromTable(String tableName){
        Log.i(TAG,"deleted all from "+tableName);
        // Empties the named table with raw SQL; the table and its schema remain. An unknown name
        // makes execSQL throw SQLException.
        database.execSQL("delete from "+ tableName);
    }



    /////////////////////////////////// Delete Methods //////////////////////////////////////////////

    public void deleteOneStimuliLog(long zapTime) {
        // Deletes every stimulus log with exactly this zap_time.
        database.delete("zap_log_table","zap_time=?" , new String[]{String.valueOf(zapTime)});
    }

    public void deleteOnePushLog(long valueTime) {
        // Deletes push logs by time_big_int, so every log written in the same millisecond goes
        // with it.
        database.delete("log_table","time_big_int=?" , new String[]{String.valueOf(valueTime)});
    }

    public int deleteOneAlarm(int alarmID) {
        // Returns how many alarms were removed, 0 or 1 for an _id.
        return database.delete("alarm_table","_id=?" , new String[]{String.valueOf(alarmID)});
    }

    public void deleteOneHabit(int habitID) {
        // Deletes by local _id and does not return a count.
        database.delete("habits_table","_id=?" , new String[]{String.valueOf(habitID)});
    }

    public void deleteOneNotification(String time) {
        // Removes every notification stored with this exact time text and logs the count.
        int deletedRows = database.delete("notification_table","notification_time=?" , new String[]{String.valueOf(time)});
        Log.i(TAG," "+deletedRows +" rows effected in deleting notifications for "+time);
    }

    public void deleteOneHabitNotification(String time) {
        // Same as deleteOneNotification, but on the habit notification table and its time column.
        int deletedRows = database.delete("notification_habits_table","notification__habits_time=?" , new String[]{String.valueOf(time)});
        Log.i(TAG," "+deletedRows +" rows effected in deleting notifications for "+time);
    }

    ///////////////////////////// Update Methods /////////////////////////////////////////////

    public void enableDisableAlarm(Alarm alarm,boolean enable){
        // Finds the target row by comparing hours and minutes with every stored alarm of any type.
        // When several match, the last one in the newest-first list, which is the lowest _id,
        // wins. With no match, id stays 0.
        List<Alarm> alarms = getAlarms(Alarm.BasicType.ALL);
        int id=0;
        for(int i=0;i<alarms.size();i++){
            if((alarm.getHours()==alarms.get(i).getHours())&&(alarm.getMints()==alarms.get(i).getMints())){
                id = alarms.get(i).getId();
            }
        }
        ContentValues values = new ContentValues();
        // Disabling only writes is_enabled. Enabling a one-time alarm also moves its stored date
        // and month to the next occurrence.
        values.put("is_enabled",enable?1:0);
        if(enable) {
            int isRepeat = alarm.getIsRepeatAlarm();
            if(isRepeat==0){
                Log.i(TAG,"one time alarm");
                Calendar today = Calendar.getInstance();
                Calendar alarmTime = Calendar.getInstance();
                alarmTime.set(Calendar.HOUR_OF_DAY,alarm.getHours());
                alarmTime.set(Calendar.MINUTE,alarm.getMints());
                // If today's alarm hour and minute are not after now, the date moves to tomorrow.
                // At 22:00 with an alarm at 07:30, today is already past 07:30, so one day is
                // added; on 31 December that rolls over to 1 January.
                if(today.compareTo(alarmTime)>=0){
                    Log.i(TAG,"adding day 1");
                    today.add(Calendar.DAY_OF_MONTH,1);
                }
                values.put("date",today.get(Calendar.DAY_OF_MONTH));
                // Calendar months run from 0 to 11, so one is added to store 1 to 12; January
                // becomes 1.
                int calMonth = today.get(Calendar.MONTH) + 1;
                values.put("month",calMonth);
                Log.i(TAG,"date and month "+today.get(Calendar.DAY_OF_MONTH) + " : " + calMonth);
            }else {
                Log.i(TAG,"is a repeating alarm");
            }
        }
        // Repeating alarms keep their stored date and month and only have is_enabled changed.
        database.update("alarm_table",values,"_id="+id,null);
    }

    public void enableDisableHabit(Habit habit,boolean enable){
        // Uses the same hours-and-minutes lookup and the same next-occurrence rule as
        // enableDisableAlarm, applied to habits_table. The last matching habit in the newest-first
        // list is chosen.
        List<Habit> habits = getHabits();
        int id = 0;
        for(int i=0;i<habits.size();i++){
            if((habit.getHours()==habits.get(i).getHours())&&(habit.getMints()==habits.get(i).getMints())){
                id = habits.get(i).getId();
            }
        }
        ContentValues values = new ContentValues();
        values.put("is_enabled",enable?1:0);
        if(enable) {
            int isRepeat = habit.getIsRepeatHabit();
            if(isRepeat==0){
                Calendar today = Calendar.getInstance();
                Calendar alarmTime = Calendar.getInstance();
                alarmTime.set(Calendar.HOUR_OF_DAY,habit.getHours());
                alarmTime.set(Calendar.MINUTE,habit.getMints());
                if(today.compareTo(alarmTime)>=0){
                    today.add(Calendar.DAY_OF_MONTH,1);
                }
                values.put("date",today.get(Calendar.DAY_OF_MONTH));
                int calMonth = today.get(Calendar.MONTH) + 1;
                values.put("month",calMonth);
            }else {
                Log.i(TAG,"is a repeating alarm");
            }
        }
        database.update("habits_table",values,"_id="+id,null);
    }

    /**
     * Rewrites every column of the row with _id alarm_id from the model, including the type
     * ordinal, so the whole model must be filled, not only the fields that changed.
     */
    public void updateAlarm(int alarm_id,Alarm alarm){
        ContentValues values = new ContentValues();
        values.put("is_repeat", alarm.getIsRepeatAlarm());
        values.put("title", alarm.getTitle());
        values.put("is_enabled", alarm.getIsAlarmEnabled());
        values.put("seconds", alarm.getSeconds());
        values.put("mints", alarm.getMints());
        values.put("hours", alarm.getHours());
        values.put("date", alarm.getDate());
        values.put("month", alarm.getMonth());
        values.put("is_snooze_zap_on", alarm.getIsSnoozeZapOn());
        values.put("is_snooze_lock", alarm.getIsSnoozeLockOn());
        values.put("zap_count", alarm.getZapCount());
        values.put("zap_strength", alarm.getZapStrength());
        values.put("beep_count", alarm.getBeepCount());
        values.put("beep_strength", alarm.getBeepStrength());
        values.put("vib_count", alarm.getVibCount());
        values.put("vib_strength", alarm.getVibStrength());
        values.put("stimuli_type", alarm.getStimuliType());
        values.put("repeating_days", alarm.getRepeatingDays());
        values.put("alarm_type", alarm.getAlarmType());
        values.put("snooze_lock_count", alarm.getSnoozeLockCount());
        values.put("is_snooze_lock_press_button_on", alarm.getIsButtonPressForSnoozeLockOn());
        values.put("snooze_lock_type", alarm.getSnoozeLockType());
        values.put("window_time", alarm.getWindowTime());
        values.put("window_interval", alarm.getWindowInterval());
        values.put("is_qr_code", alarm.isQrAlarm());
        values.put("alarm_id", alarm.getAlarmId());
        values.put("type", alarm.getType().ordinal());
        int update = database.update("alarm_table", values, "_id=" + alarm_id, null);
        Log.i(TAG, "updated alarm " + update);
    }

    /**
     * Rewrites every habit column of the row with this _id from the model. The count goes to the
     * log.
     */
    public void updateHabit(int habitID,Habit habit){
        ContentValues values = new ContentValues();
        values.put("is_repeat",habit.getIsRepeatHabit());
        values.put("title",habit.getTitle());
        values.put("is_enabled",habit.getIsHabitEnabled());
        values.put("seconds",habit.getSeconds());
        values.put("mints",habit.getMints());
        values.put("hours",habit.getHours());
        values.put("date",habit.getDate());
        values.put("month",habit.getMonth());
        values.put("zap_strength",habit.getZapStrength());
        values.put("beep_strength",habit.getBeepStrength());
        values.put("vib_strength",habit.getVibStrength());
        values.put("stimuli_type",habit.getStimuliType());
        values.put("repeating_days",habit.getRepeatingDays());
        int update = database.update("habits_table",values,"_id="+habitID,null);
        Log.i(TAG,"updated alarm "+ update);
    }


    ////////////////////////////////// Volts Events Methods ///////////////////////////////////

    public long insertVoltEvents(VoltsEventsDB voltsEvents){
        // feed_id_sec links the event to its feed's feed_id, which is the join key getVolts uses.
        // checkIfVoltEventExistsInDb matches on both event_id and volts_type.
        ContentValues values = new ContentValues();
        values.put("event_id", voltsEvents.getEventId());
        values.put("feed_id_sec", voltsEvents.getFeedId());
        values.put("event_message", voltsEvents.getEventMessage());
        values.put("created_at", voltsEvents.getCreatedAt());
        values.put("user_icon", voltsEvents.getUserIcon());
        values.put("user_name", voltsEvents.getUserName());
        values.put("user_id", voltsEvents.getUserId());
        values.put("volts_type", voltsEvents.getType());
        return database.insert("volts_event_table",null,values);
    }

    public int deleteVoltEventsWithKind(String type){
        // Both delete methods match the volts_type column and return the number of rows removed.
        return database.delete("volts_event_table", "volts_type = ?",new String[]{String.valueOf(type)});
    }

    public int deleteVoltFeedWithKind(String type){
        return database.delete("volts_feed_table", "volts_type = ?",new String[]{String.valueOf(type)});
    }

    /**
     * Returns the events of one feed within one type, in scan order. The feed id is written into
     * the SQL, and the type is bound.
     */
    public List<VoltsEventsDB> getVoltsEvents(int feedId,String type){
        Cursor c = database.rawQuery("select * from volts_event_table where " +
                "feed_id_sec = "+feedId+" AND volts_type"+
                " = ?",new String[]{String.valueOf(type)});
        VoltsEventsDB voltsEvents = null;
        List<VoltsEventsDB> voltsEventsList = new ArrayList<>(c.getCount());
        if (c != null) {
            if (c.moveToFirst()) {
                int eventId = c.getColumnIndex("event_id");
                int feedIdIndex = c.getColumnIndex("feed_id_sec");
                int eventMessage = c.getColumnIndex("event_message");
                int createdAt = c.getColumnIndex("created_at");
                int userName = c.getColumnIndex("user_name");
                int userId = c.getColumnIndex("user_id");
                int userIcon = c.getColumnIndex("user_icon");
                int voltType = c.getColumnIndex("volts_type");

                while (!c.isAfterLast()) {
                    voltsEvents = new VoltsEventsDB();
                    voltsEvents.setEventId(c.getInt(eventId));
                    voltsEvents.setFeedId(c.getInt(feedIdIndex));
                    voltsEvents.setEventMessage(c.getString(eventMessage));
                    voltsEvents.setCreatedAt(c.getLong(createdAt));
                    voltsEvents.setUserIcon(c.getString(userIcon));
                    voltsEvents.setUserName(c.getString(userName));
                    voltsEvents.setType(c.getString(voltType));
                    voltsEvents.setUserId(c.getInt(userId));
                    voltsEventsList.add(voltsEvents);
                    c.moveToNext();
                }
            }
            c.close();
        }

        return voltsEventsList;
    }

    ////////////////////////////////// Volts Events Methods Ends ///////////////////////////////////

    ////////////////////////////////// Volts Feed Methods ///////////////////////////////////

    public long insertVoltsFeed(VoltsFeedDB voltsFeed){
        // Stores kind and type separately: getVolts filters by kind, while getVoltsFeed and the
        // existence check filter by type.
        ContentValues values = new ContentValues();
        values.put("feed_id", voltsFeed.getFeedId());
        values.put("volts_message", voltsFeed.getMessage());
        values.put("volts_kind", voltsFeed.getKind());
        values.put("volts_type", voltsFeed.getType());
        values.put("volts", voltsFeed.getVolts());
        values.put("likes_count", voltsFeed.getLikesCount());
        values.put("liked", voltsFeed.getIsLiked());
        values.put("volts_icon", voltsFeed.getIcon());
        return database.insert("volts_feed_table",null,values);
    }

    /**
     * Inner join, so a feed with no events is left out, and a feed with three events yields three
     * responses, each carrying one event. The join matches feed ids only, whatever volts_type each
     * side has.
     */
    public List<VoltsFeedResponse> getVolts(String kind){
        Cursor c = database.rawQuery("SELECT * FROM volts_feed_table a INNER JOIN "
                +"volts_event_table b ON a.feed_id"+
                "=b.feed_id_sec WHERE a.volts_kind=?", new String[]{String.valueOf(kind)});

        List<VoltsFeedResponse> feeds = new ArrayList<>(c.getCount());
        if (c != null) {
            if (c.moveToFirst()) {
                int feedId = c.getColumnIndex("feed_id");
                int feedMessage = c.getColumnIndex("volts_message");
                int feedKind = c.getColumnIndex("volts_kind");
                int voltsType = c.getColumnIndex("volts_type");
                int feedVolts = c.getColumnIndex("volts");
                int feeLikesCount = c.getColumnIndex("likes_count");
                int feedIsLiked = c.getColumnIndex("liked");
                int feedIcon = c.getColumnIndex("volts_icon");

                int eventId = c.getColumnIndex("event_id");
                int feedIdIndex = c.getColumnIndex("feed_id_sec");
                int eventMessage = c.getColumnIndex("event_message");
                int createdAt = c.getColumnIndex("created_at");
                int userName = c.getColumnIndex("user_name");
                int userId = c.getColumnIndex("user_id");
                int userIcon = c.getColumnIndex("user_icon");
                while (!c.isAfterLast()) {

                    VoltsFeedDB voltsFeed = new VoltsFeedDB();
                    voltsFeed.setFeedId(c.getInt(feedId));
                    voltsFeed.setMessage(c.getString(feedMessage));
                    voltsFeed.setKind(c.getString(feedKind));
                    voltsFeed.setLikesCount(c.getInt(feeLikesCount));
                    voltsFeed.setIsLiked(c.getInt(feedIsLiked));
                    voltsFeed.setVolts(c.getInt(feedVolts));
                    voltsFeed.setIcon(c.getString(feedIcon));

                    VoltsEventsDB voltsEvents = new VoltsEventsDB();
                    voltsEvents.setEventId(c.getInt(eventId));
                    voltsEvents.setFeedId(c.getInt(feedIdIndex));
                    voltsEvents.setEventMessage(c.getString(eventMessage));
                    voltsEvents.setCreatedAt(c.getLong(createdAt));
                    voltsEvents.setUserIcon(c.getString(userIcon));
                    voltsEvents.setUserName(c.getString(userName));
                    voltsEvents.setUserId(c.getInt(userId));

                    // liked is stored as an int and becomes true only when it equals 1. Each
                    // response wraps its single event in an immutable one-element list.
                    VoltsFeedResponse response = new VoltsFeedResponse(voltsFeed.getFeedId(), voltsFeed.getMessage(), voltsFeed.getKind(), voltsFeed.getVolts(),
                            voltsFeed.getLikesCount(), voltsFeed.getIsLiked() == 1, voltsFeed.getIcon(), Collections.singletonList(voltsEvents));
                    feeds.add(response);
                    c.moveToNext();
                }
            }
            c.close();
        }

        return feeds;
    }

    /**
     * Returns every feed row of this type in scan order, with its type set on each object.
     */
    public List<VoltsFeedDB> getVoltsFeed(String voltsType){
        String query = "select * from volts_feed_table where volts_type = ?";
        Log.i(TAG,"query is "+query);
        Cursor c = database.rawQuery(query,new String[]{String.valueOf(voltsType)});
        List<VoltsFeedDB> feeds = new ArrayList<>(c.getCount());
        if (c != null) {
            if (c.moveToFirst()) {
                int feedId = c.getColumnIndex("feed_id");
                int feedMessage = c.getColumnIndex("volts_message");
                int feedKind = c.getColumnIndex("volts_kind");
                int feedVoltsType = c.getColumnIndex("volts_type");
                int feedVolts = c.getColumnIndex("volts");
                int feeLikesCount = c.getColumnIndex("likes_count");
                int feedIsLiked = c.getColumnIndex("liked");
                int feedIcon = c.getColumnIndex("volts_icon");

                while (!c.isAfterLast()) {
                    VoltsFeedDB voltsFeed = new VoltsFeedDB();
                    voltsFeed.setFeedId(c.getInt(feedId));
                    voltsFeed.setMessage(c.getString(feedMessage));
                    voltsFeed.setKind(c.getString(feedKind));
                    voltsFeed.setLikesCount(c.getInt(feeLikesCount));
                    voltsFeed.setIsLiked(c.getInt(feedIsLiked));
                    voltsFeed.setVolts(c.getInt(feedVolts));
                    voltsFeed.setIcon(c.getString(feedIcon));
                    voltsFeed.setType(c.getString(feedVoltsType));
                    feeds.add(voltsFeed);
                    c.moveToNext();
                }
            }
            c.close();
        }

        return feeds;
    }

    /**
     * Returns an empty VoltsFeedDB as a found marker, or null. None of the row's values are copied
     * into it.
     */
    public VoltsFeedDB checkIfVoltFeedExistsInDb(int feedId,String type) {
        VoltsFeedDB volt = null;
        String query = "select * from volts_feed_table where feed_id = "+feedId+
                " AND volts_type = ?";
        Cursor c = database.rawQuery(query,new String[]{String.valueOf(type)});
        try {
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                int feeId = c.getColumnIndex("feed_id");
                int feedMessage = c.getColumnIndex("volts_message");
                int feedKind = c.getColumnIndex("volts_kind");
                int feedVolts = c.getColumnIndex("volts");
                int feeLikesCount = c.getColumnIndex("likes_count");
                int feedIsLiked = c.getColumnIndex("liked");
                int feedIcon = c.getColumnIndex("volts_icon");
                volt = new VoltsFeedDB();
            }
        }finally {
            if (c != null) {
                c.close();
            }
        }

        return volt;
    }

    /**
     * Returns an empty VoltsEventsDB when an event with this id and type exists, or null
     * otherwise, so the result only tells presence.
     */
    public VoltsEventsDB checkIfVoltEventExistsInDb(int eventId,String type) {
        VoltsEventsDB voltsEvents = null;
        String query = "select * from volts_event_table where event_id = "+eventId+
                " AND volts_type = ?";
        Cursor c = database.rawQuery(query,new String[]{String.valueOf(type)});
        try {
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                int feeId = c.getColumnIndex("feed_id");
                int feedMessage = c.getColumnIndex("volts_message");
                int feedKind = c.getColumnIndex("volts_kind");
                int feedVolts = c.getColumnIndex("volts");
                int feeLikesCount = c.getColumnIndex("likes_count");
                int feedIsLiked = c.getColumnIndex("liked");
                int feedIcon = c.getColumnIndex("volts_icon");
                voltsEvents = new VoltsEventsDB();
            }
        }finally {
            if (c != null) {
                c.close();
            }
        }

        return voltsEvents;
    }



}
