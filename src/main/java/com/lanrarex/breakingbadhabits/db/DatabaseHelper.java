/*
 * Defines the SQLite schema of the app's local database and creates or migrates it through
 * Android's SQLiteOpenHelper. Table and column names are public string constants that other code
 * can use to build queries, while the CREATE statements built from them stay private and are run
 * only in this class. On a fresh install onCreate runs every CREATE statement, including the
 * device table held in the nested key class. On an older install onUpgrade either drops everything
 * and rebuilds through resetDatabase, or applies stepwise ALTER and CREATE statements chosen by
 * the stored version. A column added to a CREATE string therefore also needs a matching upgrade
 * step, or existing installs never get it.
 */
package com.lanrarex.breakingbadhabits.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance points at the same file named by DATABASE_NAME; SQLiteOpenHelper compares the
 * version stored in that file with DATABASE_VERSION on first open and calls onCreate or onUpgrade
 * to match.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public static final String TAG = "DatabaseHelper";

	/**
	 * These names are used by the CREATE strings below; changing a value makes fresh installs
	 * create a table under the new name, but no upgrade step renames tables, so existing installs
	 * keep the old one.
	 */
	public static final String TABLE_ALARMS = "alarm_table";
	// this is to store notification id and datetime of every notification
	public static final String TABLE_NOTIFICATIONS = "notification_table";
	// this is to store notification id and datetime of every notification relating to habits
	public static final String TABLE_HABITS_NOTIFICATIONS = "notification_habits_table";
	public static final String TABLE_LOG = "log_table";
	public static final String TABLE_ZAP_LOG = "zap_log_table";
	public static final String TABLE_HABITS = "habits_table";
	public static final String TABLE_SLEEP_DATA = "sleep_data_table";
	public static final String TABLE_SLEEP_SESSION = "sleep_session_table";
	public static final String TABLE_CHECK_INS = "check_ins_table";
	public static final String TABLE_EVENT_HISTORY = "event_history_table";
	public static final String TABLE_USER_HABITS = "user_habits_table";
	public static final String TABLE_HABIT_STATS = "habit_stats_table";
	public static final String TABLE_HABIT_STATS_DETAIL = "habit_stats_detail_table";
	public static final String TABLE_VOLTS_EVENTS = "volts_event_table";
	public static final String TABLE_VOLTS_FEED = "volts_feed_table";
	public static final String TABLE_VIDEO_TESTIMONIALS = "video_testimonials_table";
	public static final String TABLE_ENERGY_LOG = "event_energy_log_table";
	public static final String TABLE_STEP_LOG = "step_log_table";
	/**
	 * The autoincrement primary key of every table defined here, including the device table in
	 * UserDeviceKey.
	 */
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_NOTIFICATION_ID = "notification_id";
	public static final String COLUMN_NOTIFICATION_TIME = "notification_time";
	public static final String COLUMN_HABITS_NOTIFICATION_ID = "notification_habits_id";
	public static final String COLUMN_HABITS_NOTIFICATION_TIME = "notification__habits_time";
	// database information
	public static final String DATABASE_NAME = "database.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version as
	 * oldVersion; a new schema change needs both a bump here and an if (oldVersion < N) step in
	 * onUpgrade.
	 */
	public static final int DATABASE_VERSION = 36;

	/**
	 * Several keys share a value: KEY_SERVER_ID_SLEEP and KEY_SERVER_ID are both server_id, so
	 * either constant names the same column in queries.
	 */
	public static final String KEY_SENDER = "column_sender";
	public static final String KEY_TIME_BIG_INT = "time_big_int";
	public static final String KEY_TIME = "time";
	public static final String KEY_ACTION = "action";
	public static final String KEY_ZAP_STRENGTH = "zap_strength";
	public static final String KEY_ZAP_COUNT = "zap_count";
	public static final String KEY_STIMULI_TYPE = "stimuli_type";
	public static final String KEY_ZAP_TIME = "zap_time";
	public static final String KEY_LOG_TITLE = "title";
	public static final String KEY_LOG_TYPE = "type";
	public static final String KEY_SERVER_ID_SLEEP = "server_id";
	public static final String KEY_VALUE = "sleep_value";
	public static final String KEY_SESSION_ID = "session_id";
	public static final String KEY_TIME_STAMP = "sleep_time";
	public static final String KEY_START_TIME = "start_time";
	public static final String KEY_END_TIME = "end_time";
	public static final String KEY_VALIDATED = "validated";
	public static final String KEY_SERVER_ID = "server_id";
	/**
	 * Used by the sleep session, energy log and step log tables; the sleep session gets these
	 * through ALTER TABLE in upgrade step 29, while the energy and step tables have them from
	 * their CREATE strings.
	 */
	public static final String KEY_MAC_ADDRESS = "macAddress";
	public static final String KEY_INODE_VALUE = "inodeValue";

	// table check ins
	public static final String KEY_CHECK_IN_ID = "check_in_id";
	public static final String KEY_UPDATED_AT = "updated_at";
	public static final String KEY_CHECK_IN_TYPE = "check_in_type";
	public static final String KEY_NOTE_STRING = "note_str";

	// table event
	public static final String KEY_HISTORY_ID = "history_id";
	public static final String KEY_NOTE_DATA = "note_data";
	public static final String KEY_IMAGE_URL = "image_url";
	public static final String KEY_MESSAGE = "message";
	/**
	 * Same value as KEY_TIME; the event history CREATE string is built with KEY_TIME, so either
	 * constant matches that column.
	 */
	public static final String KEY_EVENT_TIME = "time";

	// table user habits
	public static final String KEY_HABIT_ID = "habit_id";
	public static final String KEY_HABIT_NAME = "habit_name";
	public static final String KEY_HABIT_CREATED_AT = "habit_created_at";
	public static final String KEY_HABIT_STARTED_AT = "habit_started_at";
	public static final String KEY_HABIT_FINISHED_AT = "habit_finished_at";
	public static final String KEY_HABIT_DESCRIPTION = "habit_description";
	public static final String KEY_HABIT_STARTED_IN_WORDS = "habit_started_at_word";
	public static final String KEY_HABIT_FINISHED_AT_WORDS = "habit_finished_at_word";
	/**
	 * Stored in a text column; installs before version 23 get it through an ALTER TABLE step.
	 */
	public static final String KEY_HABIT_DAYS_ARRAY = "habit_days";
	public static final String KEY_HABIT_ICON_URL = "habit_icon";
	/**
	 * The stored column is key_habit_category_id, so SQL must use this constant rather than the
	 * field name.
	 */
	public static final String KEY_HABIT_CATEGORY_ID = "key_habit_category_id";

	// table habit stats
	public static final String KEY_ALL_TIMES_ID = "alltime_id";
	public static final String KEY_PER_WEEK_ID = "per_week_id";
	public static final String KEY_PER_MONTH_ID = "per_month_id";
	public static final String KEY_PER_DAY_ID = "per_day_id";

	// table habit stats details
	public static final String KEY_VIBRATION = "vibration";
	public static final String KEY_BEEP = "beep";
	public static final String KEY_ZAP = "zap";
	public static final String KEY_URGE = "urge";
	public static final String KEY_NOTE = "note";
	public static final String KEY_CHECK_IN = "check_in";

	// volts events
	public static final String KEY_EVENT_ID = "event_id";
	public static final String KEY_VOLTS_TYPE = "volts_type";
	public static final String KEY_FEED_ID_SECONDARY = "feed_id_sec";
	public static final String KEY_EVENT_MESSAGE = "event_message";
	public static final String KEY_EVENT_CREATED_AT = "created_at";
	public static final String KEY_EVENT_USER_NAME = "user_name";
	public static final String KEY_EVENT_USER_ID = "user_id";
	public static final String KEY_EVENT_USER_ICON = "user_icon";

	//video testimonials
	public static final String KEY_VIDEO_SERVER_PATH = "video_server_path";
	public static final String KEY_VIDEO_DURATION = "video_duration";
	public static final String KEY_VIDEO_PATH = "video_path";
	public static final String KEY_VIDEO_UPLOAD_TIME = "video_upload_time";
    public static final String KEY_VIDEO_TESTIMONIALS_TYPE = "video_testimonial_type";
	public static final String KEY_HABIT_ID_VIDEO = "habit_id_video";
	public static final String KEY_HABIT_NAME_VIDEO = "habit_name_video";

	//energy log
	public static final String KEY_ENERGY_VALUE = "energyValue";
	public static final String KEY_ENERGY_ID = "energyId";
	public static final String KEY_ENERGY_TIME = "energyTime";

	//step log
	public static final String KEY_STEP_COUNT = "stepCount";
	public static final String KEY_STEP_ID = "stepId";
	public static final String KEY_STEP_TIME = "stepTime";
	/**
	 * Shared by the energy and step log tables; upgrade step 32 adds it to both with DEFAULT 0.
	 */
	public static final String KEY_DAILY_TOTAL = "daily_total";

	//sleep session plot data
	public static final String KEY_PLOT_DATA = "plotData";
	/**
	 * On a fresh install these columns have no default, so an unset value reads as null; on an
	 * upgraded install step 31 gave them DEFAULT 0, so code reading them should accept both null
	 * and 0.
	 */
	public static final String KEY_DEEP_SLEEP_VALUE = "deepSleep";
	public static final String KEY_LIGHT_SLEEP_VALUE = "lightSleep";
	public static final String KEY_AWAKE_SLEEP_VALUE = "awakeSleep";

	// volts feed
	public static final String KEY_FEED_ID = "feed_id";
	public static final String KEY_VOLTS_ICON = "volts_icon";
	public static final String KEY_VOLTS_KIND = "volts_kind";
	public static final String KEY_VOLTS_MESSAGE = "volts_message";
	public static final String KEY_VOLTS = "volts";
	public static final String KEY_LIKES_COUNT = "likes_count";
	public static final String KEY_LIKED = "liked";

	public static final String COLUMN_IS_ENABLED = "is_enabled";
	public static final String COLUMN_IS_REPEAT = "is_repeat";
	public static final String COLUMN_REPEATING_DAYS = "repeating_days";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_SECONDS = "seconds";
	public static final String COLUMN_MINTS = "mints";
	public static final String COLUMN_HOURS = "hours";
	public static final String COLUMN_DATE = "date";
	public static final String COLUMN_MONTH = "month";
	public static final String COLUMN_IS_ZAP_SNOOZE_ON = "is_snooze_zap_on";
	public static final String COLUMN_IS_SNOOZE_LOCK = "is_snooze_lock";
	/**
	 * COLUMN_ZAP_COUNT, COLUMN_ZAP_STRENGTH and COLUMN_STIMULI_TYPE hold the same strings as
	 * KEY_ZAP_COUNT, KEY_ZAP_STRENGTH and KEY_STIMULI_TYPE; reuse across the alarm, habit and zap
	 * log tables is allowed because column names only need to be unique within one table.
	 */
	public static final String COLUMN_ZAP_COUNT = "zap_count";
	public static final String COLUMN_ZAP_STRENGTH = "zap_strength";
	public static final String COLUMN_BEEP_COUNT = "beep_count";
	public static final String COLUMN_BEEP_STRENGTH = "beep_strength";
	public static final String COLUMN_VIB_COUNT = "vib_count";
	public static final String COLUMN_VIB_STRENGTH = "vib_strength";
	public static final String COLUMN_STIMULI_TYPE = "stimuli_type";
	public static final String COLUMN_SNOOZE_LOCK_COUNT = "snooze_lock_count";
	public static final String COLUMN_IS_BUTTON_PRESS_SNOOZE_LOCK = "is_snooze_lock_press_button_on";
	public static final String COLUMN_ALARM_TYPE = "alarm_type";
	public static final String COLUMN_SNOOZE_LOCK_TYPE = "snooze_lock_type";
	public static final String COLUMN_WINDOW_TIME = "window_time";
	public static final String COLUMN_WINDOW_INTERVAL = "window_interval";
	public static final String COLUMN_IS_QR_CODE = "is_qr_code";
	public static final String COLUMN_ALARM_ID = "alarm_id";
	public static final String COLUMN_TYPE ="type";

	/**
	 * Flags such as is_repeat and is_enabled are integer columns because SQLite has no boolean
	 * type. The five columns with DEFAULT values are exactly the ones later upgrade steps add with
	 * ALTER TABLE, so an insert may omit them; every other column is not null with no default, so
	 * an insert missing any of them fails.
	 */
	private static final String ALARMS_TABLE_CREATE = "create table " +
			TABLE_ALARMS + "("
			+ COLUMN_ID + " integer primary key autoincrement, " // id of every
			// row
			+ COLUMN_TITLE + " text not null, "

			+ COLUMN_IS_REPEAT + " integer not null, "
			+ COLUMN_IS_ENABLED + " integer not null, "

			+ COLUMN_SECONDS + " integer not null, "
			+ COLUMN_MINTS + " integer not null, "
			+ COLUMN_HOURS + " integer not null, "

			+ COLUMN_DATE + " integer not null, "
			+ COLUMN_MONTH + " integer not null, "

			+ COLUMN_IS_ZAP_SNOOZE_ON + " integer not null, "
			+ COLUMN_IS_SNOOZE_LOCK + " integer not null, "

			+ COLUMN_ZAP_COUNT + " integer not null, "
			+ COLUMN_ZAP_STRENGTH + " integer not null, "

			+ COLUMN_BEEP_COUNT + " integer not null, "
			+ COLUMN_BEEP_STRENGTH + " integer not null, "

			+ COLUMN_VIB_COUNT + " integer not null, "
			+ COLUMN_VIB_STRENGTH + " integer not null, "

			+ COLUMN_STIMULI_TYPE + " integer not null, "
			+ COLUMN_SNOOZE_LOCK_COUNT + " integer not null, "
			+ COLUMN_IS_BUTTON_PRESS_SNOOZE_LOCK + " integer not null, "
			+ COLUMN_ALARM_TYPE + " integer not null, "
			+ COLUMN_SNOOZE_LOCK_TYPE + " integer not null,"
			+ COLUMN_WINDOW_TIME +" integer DEFAULT 30,"
			+ COLUMN_WINDOW_INTERVAL+" integer DEFAULT 30,"
			+ COLUMN_IS_QR_CODE+" integer DEFAULT 0,"
			+ COLUMN_ALARM_ID+" text DEFAULT NULL,"
			+ COLUMN_TYPE+" integer DEFAULT 0,"
			+ COLUMN_REPEATING_DAYS + " integer not null)";

	/**
	 * Notification time is a text column, so comparisons and ORDER BY on it are string
	 * comparisons.
	 */
	private static final String NOTIFICATION_TABLE_CREATE = "create table " +
			TABLE_NOTIFICATIONS + "("
			+ COLUMN_ID + " integer primary key autoincrement, " // id of every
			// row
			+ COLUMN_NOTIFICATION_ID + " integer not null, "
			+ COLUMN_NOTIFICATION_TIME + " text not null)";

	/**
	 * Shares the schedule columns of the alarm table but has no count, snooze or window columns;
	 * every column is not null with no default.
	 */
	private static final String HABIT_TABLE_CREATE = "create table " + TABLE_HABITS
			+ "("
			+ COLUMN_ID + " integer primary key autoincrement, " // id of every
			// row
			+ COLUMN_TITLE + " text not null, "

			+ COLUMN_IS_REPEAT + " integer not null, "
			+ COLUMN_IS_ENABLED + " integer not null, "

			+ COLUMN_SECONDS + " integer not null, "
			+ COLUMN_MINTS + " integer not null, "
			+ COLUMN_HOURS + " integer not null, "

			+ COLUMN_DATE + " integer not null, "
			+ COLUMN_MONTH + " integer not null, "

			+ COLUMN_STIMULI_TYPE + " integer not null, "
			+ COLUMN_ZAP_STRENGTH + " integer not null, "
			+ COLUMN_BEEP_STRENGTH + " integer not null, "
			+ COLUMN_VIB_STRENGTH + " integer not null, "
			+ COLUMN_REPEATING_DAYS + " integer not null)";

	private static final String NOTIFICATION_HABIT_TABLE_CREATE = "create table " +
			TABLE_HABITS_NOTIFICATIONS + "("
			+ COLUMN_ID + " integer primary key autoincrement, " // id of every
			// row
			+ COLUMN_HABITS_NOTIFICATION_ID + " integer not null, "
			+ COLUMN_HABITS_NOTIFICATION_TIME + " text not null)";

	/**
	 * BIGINTEGER is not a built-in SQLite type name, but any declared type containing INT gets
	 * integer affinity, so time_big_int stores 64-bit integers the same way an integer column
	 * does.
	 */
	private static final String LOG_TABLE_CREATE = "create table " + TABLE_LOG +
			"("
			+ COLUMN_ID + " integer primary key autoincrement, " + KEY_SENDER + " text not null, "
			+ KEY_LOG_TYPE + " text not null, "
			+ KEY_LOG_TITLE + " text not null, "
			+ KEY_TIME + " integer not null, "
			+ KEY_TIME_BIG_INT + " BIGINTEGER not null, "
			+ KEY_ACTION + " integer not null);";

	/**
	 * stimuli_type is text here, while the alarm and habit tables declare a column of the same
	 * name as integer.
	 */
	private static final String CREATE_ZAP_LOG_TABLE = "create table " +
			TABLE_ZAP_LOG + "("
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ KEY_ZAP_STRENGTH + " integer not null, "
			+ KEY_ZAP_COUNT + " integer not null, "
			+ KEY_STIMULI_TYPE + " text not null,\t "
			+ KEY_SERVER_ID + " BIGINTEGER not null, "
			+ KEY_ZAP_TIME + " BIGINTEGER not null);";

	/**
	 * Rows point to a session through session_id, but no FOREIGN KEY is declared, so the database
	 * accepts a session_id with no matching session row.
	 */
	private static final String CREATE_TABLE_SLEEP_DATA = "create table " +
			TABLE_SLEEP_DATA + "("
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ KEY_VALUE + " real not null, "
			+ KEY_SESSION_ID + " BIGINTEGER not null, "
			+ KEY_TIME_STAMP + " BIGINTEGER not null);";

	/**
	 * validated is not null with no default on a fresh install, while the upgrade from version 18
	 * adds it with DEFAULT 0, so older rows read 0.
	 */
	private static final String CREATE_TABLE_SLEEP_SESSION = "create table " +
			TABLE_SLEEP_SESSION + "("
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ KEY_START_TIME + " BIGINTEGER not null, "
			+ KEY_END_TIME + " BIGINTEGER not null, "
			+ KEY_VALIDATED + " integer not null, "
			+ KEY_MAC_ADDRESS + " text, "
			+ KEY_INODE_VALUE + " integer DEFAULT 0, "
			+ KEY_PLOT_DATA + " text, "
			+ KEY_DEEP_SLEEP_VALUE + " integer, "
			+ KEY_LIGHT_SLEEP_VALUE + " integer, "
			+ KEY_AWAKE_SLEEP_VALUE + " integer, "
			+ KEY_SERVER_ID + " integer not null);";

	//check ins table
	private static final String CREATE_TABLE_CHECK_INS = "create table " +
			TABLE_CHECK_INS + "("
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ KEY_CHECK_IN_ID + " integer not null, "
			+ KEY_HABIT_ID + " integer not null, "
			+ KEY_UPDATED_AT + " BIGINTEGER not null, "
			+ KEY_CHECK_IN_TYPE + " integer not null, "
			+ KEY_NOTE_STRING + " text);";

	//table event history
	private static final String CREATE_TABLE_EVENT_HISTORY = "create table " +
			TABLE_EVENT_HISTORY + "("
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ KEY_HISTORY_ID + " integer not null, "
			+ KEY_IMAGE_URL + " text, "
			+ KEY_TIME + " BIGINTEGER not null, "
			+ KEY_MESSAGE + " text, "
			+ KEY_NOTE_DATA + " text);";

	//table user habits
	private static final String CREATE_TABLE_USER_HABITS = "create table " +
			TABLE_USER_HABITS + "("
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ KEY_HABIT_ID + " integer not null, "
			+ KEY_HABIT_NAME + " text, "
			+ KEY_HABIT_CREATED_AT + " BIGINTEGER, "
			+ KEY_HABIT_STARTED_AT + " BIGINTEGER, "
			+ KEY_HABIT_FINISHED_AT + " BIGINTEGER, "
			+ KEY_HABIT_DESCRIPTION + " text, "
			+ KEY_HABIT_STARTED_IN_WORDS + " text, "
			+ KEY_HABIT_FINISHED_AT_WORDS + " text, "
			+ KEY_HABIT_DAYS_ARRAY + " text, "
			+ KEY_HABIT_CATEGORY_ID + " integer not null, "
			+ KEY_HABIT_ICON_URL + " text);";

	//table habit stats
	private static final String CREATE_TABLE_HABIT_STATS = "create table " +
			TABLE_HABIT_STATS + "("
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ KEY_HABIT_ID + " integer not null, "
			+ KEY_ALL_TIMES_ID + " integer not null, "
			+ KEY_PER_WEEK_ID + " integer not null, "
			+ KEY_PER_MONTH_ID + " integer not null, "
			+ KEY_PER_DAY_ID + " integer not null);";

	//table habit stats details
	private static final String CREATE_TABLE_HABIT_STATS_DETAIL = "create table " +
			TABLE_HABIT_STATS_DETAIL + "("
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ KEY_VIBRATION + " integer not null, "
			+ KEY_BEEP + " integer not null, "
			+ KEY_ZAP + " integer not null, "
			+ KEY_URGE + " integer not null, "
			+ KEY_NOTE + " integer not null, "
			+ KEY_CHECK_IN + " integer not null);";

	// Volts events table
	private static final String CREATE_TABLE_VOLTS_EVENTS = "create table " +
			TABLE_VOLTS_EVENTS + "("
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ KEY_EVENT_ID + " integer not null, "
			+ KEY_VOLTS_TYPE + " text not null, "
			+ KEY_FEED_ID_SECONDARY + " integer not null, "
			+ KEY_EVENT_MESSAGE + " text not null, "
			+ KEY_EVENT_CREATED_AT + " BIGINTEGER, "
			+ KEY_EVENT_USER_NAME + " text not null, "
			+ KEY_EVENT_USER_ID + " integer not null, "
			+ KEY_EVENT_USER_ICON + " text);";

	// Volts feed table
	private static final String CREATE_TABLE_VOLTS_FEED = "create table " +
			TABLE_VOLTS_FEED + "("
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ KEY_FEED_ID + " integer not null, "
			+ KEY_VOLTS_MESSAGE + " text not null, "
			+ KEY_VOLTS_KIND + " text not null, "
			+ KEY_VOLTS_TYPE + " text not null, "
			+ KEY_VOLTS + " integer not null, "
			+ KEY_LIKES_COUNT + " integer not null, "
			+ KEY_LIKED + " integer not null, "
			+ KEY_VOLTS_ICON + " text not null);";

	// video testimonials table
	private static final String CREATE_TABLE_VIDEO_TESTIMONIALS = "create table " +
			TABLE_VIDEO_TESTIMONIALS + "("
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ KEY_HABIT_ID_VIDEO + " integer not null, "
			+ KEY_HABIT_NAME_VIDEO + " text, "
			+ KEY_VIDEO_PATH + " text, "
			+ KEY_VIDEO_DURATION + " BIGINTEGER not null, "
			+ KEY_VIDEO_SERVER_PATH + " text, "
			+ KEY_VIDEO_TESTIMONIALS_TYPE + " text, "
			+ KEY_VIDEO_UPLOAD_TIME + " BIGINTEGER not null);";

	//energy table log
	private static final String CREATE_TABLE_ENERGY_LOG = "create table " +
			TABLE_ENERGY_LOG + "("
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ KEY_ENERGY_ID + " integer not null, "
			+ KEY_ENERGY_VALUE + " BIGINTEGER not null, "
			+ KEY_MAC_ADDRESS + " text, "
			+ KEY_ENERGY_TIME + " BIGINTEGER not null, "
			+ KEY_UPDATED_AT + " BIGINTEGER not null, "
			+ KEY_DAILY_TOTAL + " integer, "
			+ KEY_INODE_VALUE + " integer DEFAULT 0);";

	/**
	 * Same layout as the energy log, with step columns in place of energy ones; inode defaults to
	 * 0 and daily_total may be null.
	 */
	private static final String CREATE_TABLE_STEP_LOG = "create table " +
			TABLE_STEP_LOG + "("
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ KEY_STEP_ID + " integer not null, "
			+ KEY_STEP_COUNT + " BIGINTEGER not null, "
			+ KEY_MAC_ADDRESS + " text, "
			+ KEY_STEP_TIME + " BIGINTEGER not null, "
			+ KEY_UPDATED_AT + " BIGINTEGER not null, "
			+ KEY_DAILY_TOTAL + " integer, "
			+ KEY_INODE_VALUE + " integer DEFAULT 0);";

	/**
	 * Only records the settings; SQLiteOpenHelper opens or creates the file on the first
	 * getWritableDatabase or getReadableDatabase call, and onCreate or onUpgrade run then, not
	 * here. The null factory selects the default cursor type.
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		Log.i(TAG, "in constructor");
	}

	/**
	 * Called once for a database file with no stored version. The statements run in order inside
	 * one try, so if one fails, those after it are skipped and the error is only logged. Because
	 * the exception does not leave this method, SQLiteOpenHelper still records DATABASE_VERSION,
	 * and onUpgrade will not retry the skipped tables on a later open.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		try {
			db.execSQL(ALARMS_TABLE_CREATE);
			db.execSQL(NOTIFICATION_TABLE_CREATE);
			db.execSQL(HABIT_TABLE_CREATE);
			db.execSQL(NOTIFICATION_HABIT_TABLE_CREATE);
			db.execSQL(LOG_TABLE_CREATE);
			db.execSQL(CREATE_ZAP_LOG_TABLE);
			db.execSQL(CREATE_TABLE_SLEEP_DATA);
			db.execSQL(CREATE_TABLE_SLEEP_SESSION);
			db.execSQL(CREATE_TABLE_CHECK_INS);
			db.execSQL(CREATE_TABLE_EVENT_HISTORY);
			db.execSQL(CREATE_TABLE_USER_HABITS);
			db.execSQL(CREATE_TABLE_HABIT_STATS);
			db.execSQL(CREATE_TABLE_HABIT_STATS_DETAIL);
			db.execSQL(CREATE_TABLE_VOLTS_EVENTS);
			db.execSQL(CREATE_TABLE_VOLTS_FEED);
			db.execSQL(CREATE_TABLE_VIDEO_TESTIMONIALS);
			db.execSQL(CREATE_TABLE_ENERGY_LOG);
			db.execSQL(CREATE_TABLE_STEP_LOG);
			// The device table's CREATE string is private to the nested class, but Java lets an
			// enclosing class read private members of its nested classes.
			db.execSQL(UserDeviceKey.CREATE_TABLE_USER_DEVICE);
			Log.d(TAG, "Created!");
		} catch (Exception e) {
			Log.d(TAG, "Failed to create!");
			Log.e(TAG, e.getMessage());
		}
	}

	/**
	 * Works as a chain: the first branch handles the three oldest cases, then every later step
	 * whose threshold is above oldVersion runs, in increasing order. For example, oldVersion 30
	 * skips the first branch and every step up to 30, then runs steps 31, 32, 35 and 36, adding
	 * the sleep plot columns, the daily totals, alarm_id and type. newVersion is not read;
	 * oldVersion alone picks the steps.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Installs older than 18 keep no data: every table is dropped and rebuilt from the current
		// CREATE strings. The return skips the stepwise changes, which would otherwise try to
		// create tables that onCreate has just made.
		if (oldVersion < 18) {
			resetDatabase(db);
			return;
		} else if (oldVersion == 18) {
			// Version 18 lacks the validated column and the check-ins table; after both are added,
			// control falls through to the steps from 21 on, which version 18 also needs.
			db.execSQL("ALTER TABLE " +
					TABLE_SLEEP_SESSION +
					" ADD COLUMN " +
					KEY_VALIDATED + " INTEGER DEFAULT 0");
			db.execSQL(CREATE_TABLE_CHECK_INS);
		} else if (oldVersion == 19) {
			// For version 19 the check-ins table is looked up by name in sqlite_master; if it is
			// absent the database is rebuilt, and if present the steps from 21 on run. Version 20
			// takes none of these branches and goes straight to those steps.
			boolean found = false;

			Cursor cursor = db.rawQuery("SELECT DISTINCT tbl_name from sqlite_master where tbl_name = '" +
					TABLE_CHECK_INS + "'", null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					found = true;
				}
				cursor.close();
			}
			if (!found) {
				resetDatabase(db);
				return;
			}
		}
		// These statements run outside a try, so a failure propagates out of onUpgrade;
		// SQLiteOpenHelper runs onUpgrade inside a transaction, so the changes roll back, the
		// stored version is not advanced, and the upgrade runs again on the next open.
		if (oldVersion < 21) {
			db.execSQL(CREATE_TABLE_EVENT_HISTORY);
		}
		if (oldVersion < 22) {
			db.execSQL(CREATE_TABLE_USER_HABITS);
			db.execSQL(CREATE_TABLE_HABIT_STATS);
			db.execSQL(CREATE_TABLE_HABIT_STATS_DETAIL);
		}
		// From here each step has its own try, so a failing statement, such as an ALTER adding a
		// column that already exists, is printed and the later steps still run.
		if (oldVersion < 23){
			try {
				db.execSQL("ALTER TABLE " + TABLE_USER_HABITS + " ADD COLUMN " + KEY_HABIT_DAYS_ARRAY + " TEXT");
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
		if (oldVersion < 24){
			try {
				// Existing habit rows get category 0; on a fresh install the column is not null
				// with no default, so new inserts must supply it.
				db.execSQL("ALTER TABLE " + TABLE_USER_HABITS + " ADD COLUMN " + KEY_HABIT_CATEGORY_ID + " INTEGER DEFAULT 0");
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
		if (oldVersion < 25){
			try {
				db.execSQL(CREATE_TABLE_VOLTS_EVENTS);
				db.execSQL(CREATE_TABLE_VOLTS_FEED);
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
		if (oldVersion < 26){
			try {
				db.execSQL(CREATE_TABLE_VIDEO_TESTIMONIALS);
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
		if (oldVersion < 27){
			try {
				// Uses the same default of 30 as the CREATE string, so existing alarms read 30 for
				// both window values.
				db.execSQL("ALTER TABLE " + TABLE_ALARMS + " ADD COLUMN " + COLUMN_WINDOW_INTERVAL + " INTEGER DEFAULT 30");
				db.execSQL("ALTER TABLE " + TABLE_ALARMS + " ADD COLUMN " + COLUMN_WINDOW_TIME + " INTEGER DEFAULT 30");
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
		if (oldVersion < 28){
			try {
			    db.execSQL("ALTER TABLE " + TABLE_ALARMS + " ADD COLUMN " + COLUMN_IS_QR_CODE + " INTEGER DEFAULT 0");
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
		if (oldVersion < 29){
			try {
				// One try covers all four statements, so if an ALTER fails, the energy and step
				// tables after it are not created in this step.
				db.execSQL("ALTER TABLE " + TABLE_SLEEP_SESSION + " ADD COLUMN " + KEY_INODE_VALUE + " INTEGER DEFAULT 0");
				db.execSQL("ALTER TABLE " + TABLE_SLEEP_SESSION + " ADD COLUMN " + KEY_MAC_ADDRESS + " TEXT DEFAULT null");
				db.execSQL(CREATE_TABLE_ENERGY_LOG);
				db.execSQL(CREATE_TABLE_STEP_LOG);
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
		if (oldVersion < 30){
			try {
				// Installs before version 30 get the device table here; fresh installs get it from
				// onCreate.
				db.execSQL(UserDeviceKey.CREATE_TABLE_USER_DEVICE);
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
		if (oldVersion < 31){
			try {
				// Existing sessions get null plot data and 0 for each sleep stage. For installs
				// older than 29, the step and energy tables created in step 29 already have
				// updated_at from their CREATE strings, so the two ALTERs on them fail as
				// duplicates; placing them after the sleep-session ALTERs in this try keeps those
				// from being skipped.
				db.execSQL("ALTER TABLE " + TABLE_SLEEP_SESSION + " ADD COLUMN " + KEY_PLOT_DATA + " TEXT DEFAULT null");
				db.execSQL("ALTER TABLE " + TABLE_SLEEP_SESSION + " ADD COLUMN " + KEY_DEEP_SLEEP_VALUE + " INTEGER DEFAULT 0");
				db.execSQL("ALTER TABLE " + TABLE_SLEEP_SESSION + " ADD COLUMN " + KEY_LIGHT_SLEEP_VALUE + " INTEGER DEFAULT 0");
				db.execSQL("ALTER TABLE " + TABLE_SLEEP_SESSION + " ADD COLUMN " + KEY_AWAKE_SLEEP_VALUE + " INTEGER DEFAULT 0");

				db.execSQL("ALTER TABLE " + TABLE_STEP_LOG + " ADD COLUMN " + KEY_UPDATED_AT + " BIGINTEGER DEFAULT 0");
				db.execSQL("ALTER TABLE " + TABLE_ENERGY_LOG + " ADD COLUMN " + KEY_UPDATED_AT + " BIGINTEGER DEFAULT 0");
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
		if(oldVersion < 32){
			try{
				// As in step 31, tables created in step 29 already have daily_total, so for
				// installs older than 29 the first ALTER fails and the second is skipped, leaving
				// both tables as their CREATE strings define them.
				db.execSQL("ALTER TABLE " + TABLE_STEP_LOG + " ADD COLUMN " + KEY_DAILY_TOTAL + " INTEGER DEFAULT 0");
				db.execSQL("ALTER TABLE " + TABLE_ENERGY_LOG + " ADD COLUMN " + KEY_DAILY_TOTAL + " INTEGER DEFAULT 0");
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
		// Installs at version 32, 33 or 34 all begin with this step; existing alarms get a null
		// alarm_id.
		if(oldVersion < 35){
			try{
				Log.i(TAG, "in database version 35");
				db.execSQL("ALTER TABLE "+ TABLE_ALARMS+ " ADD COLUMN "+COLUMN_ALARM_ID+ " TEXT DEFAULT NULL");
			}
			catch (Exception e){
				Log.i(TAG, "in database version 35 failed");
				e.printStackTrace();
			}
		}
		if(oldVersion<36){
			try{
				Log.i(TAG, "in database version 36");
				// Existing alarms get type 0, the same default a fresh install uses.
				db.execSQL("ALTER TABLE "+ TABLE_ALARMS+ " ADD COLUMN "+COLUMN_TYPE+ " INTEGER DEFAULT 0");
			}
			catch (Exception e){
				Log.i(TAG, "in database version36 failed");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Collects every table name from sqlite_master, whose column 1 is the name, and drops each
	 * one, then rebuilds with onCreate. android_metadata and sqlite_sequence are skipped because
	 * Android and SQLite maintain them, and SQLite refuses to drop sqlite_sequence. Names are
	 * gathered and the cursor closed before any drop runs. With no tables, moveToFirst leaves the
	 * cursor after the last row, the loop body never runs, and onCreate still creates every table.
	 */
	private void resetDatabase(SQLiteDatabase db) {
		final List<String> TableList = new ArrayList<>();
		Cursor c = db.rawQuery("SELECT * FROM sqlite_master WHERE type='table';", null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			String table = c.getString(1);
			if (!table.equals("android_metadata") && !table.equals("sqlite_sequence"))
				TableList.add(table);
			c.moveToNext();
		}
		c.close();
		for (String currentTable : TableList) {
			db.execSQL("DROP TABLE IF EXISTS " + currentTable);
		}
		onCreate(db);
	}

	/**
	 * Holds the column names and CREATE statement of the device table. Inside this class, its
	 * KEY_MAC_ADDRESS and KEY_UPDATED_AT hide the outer constants of the same name, and its
	 * KEY_UPDATED_AT is updatedAt, not updated_at.
	 */
	static public class UserDeviceKey{
		public static final String TABLE_USER_DEVICE = "user_device_table";

		public static final String KEY_DEVICE_ID = "deviceId";
		public static final String KEY_FIRMWARE_VERSION = "firmwareVersion";
		public static final String KEY_MAC_ADDRESS = "macAddress";
		public static final String KEY_USER_ID = "userId";
		public static final String KEY_UPDATED_AT = "updatedAt";
		public static final String UPGRADE = "upgrade";
		public static final String NAME = "name";
		public static final String KEY_HARDWARE_VERSION = "hardwareVersion";

		/**
		 * The declared type int gets integer affinity like integer; updatedAt is text here, while
		 * the updated_at columns of the other tables are BIGINTEGER.
		 */
		private static final String CREATE_TABLE_USER_DEVICE = "create table " +
				TABLE_USER_DEVICE + "("
				+ COLUMN_ID + " integer primary key autoincrement, "
				+ KEY_DEVICE_ID + " int, "
				+ KEY_FIRMWARE_VERSION + " text, "
				+ KEY_MAC_ADDRESS + " text, "
				+ KEY_USER_ID + " int, "
				+ KEY_UPDATED_AT + " text, "
				+ UPGRADE + " int, "
				+ NAME + " text, "
				+ KEY_HARDWARE_VERSION + " text);";
	}
}
