/*
 * Static helpers that keep no state of their own. Most methods are typed getters and setters over
 * the default SharedPreferences: each getter names its own default, and each write is committed
 * synchronously through the small put and remove helpers or one batched editor. Lists are stored
 * as Gson JSON or through ObjectSerializer, dates go through Locale.US SimpleDateFormat patterns,
 * and device data goes through unsigned byte and bit arithmetic and a BLE advertisement parser.
 * Sign-out and account wipes combine several key groups, the update helpers flip the static flags
 * in Constants, and database work goes through DatabaseEditor.getInstance.
 */
package com.lanrarex.breakingbadhabits;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.idevicesinc.sweetblue.BleDevice;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Banner;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CommitmentSetting;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.MyProducts;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Products;
import com.lanrarex.breakingbadhabits.model.Energy;
import com.lanrarex.breakingbadhabits.model.Habit;
import com.lanrarex.breakingbadhabits.model.HomeModule;
import com.lanrarex.breakingbadhabits.model.ReminderNew;
import com.lanrarex.breakingbadhabits.model.Step;
import com.lanrarex.breakingbadhabits.model.event.BatteryLifeChangedEvent;
import com.lanrarex.breakingbadhabits.model.event.OnVoltsEarnedEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static helpers shared by the whole app: the user's settings in the default SharedPreferences
 * (the same file SharedPrefUtils uses), date and time formats for the server and the screens,
 * device byte conversions and a few UI helpers.
 */
public class Utilities {

    public static final String TAG = "Utilities";

    /** Format of server timestamps (created_at, updated_at, sent_at...), always in UTC. */
    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /** Format of the `since`/`from` query values, in the local zone. */
    private static final String SERVER_DATE_FORMAT_WITH_SPACES = "yyyy-MM-dd HH:mm:ss Z";
    /** Format of a day (user_date, iteration dates, habit days). */
    private static final String DAY_FORMAT = "yyyy-MM-dd";

    /**
     * Every key in this class lives in this one file. A key name used by two methods means one
     * shared value, and logout with clearEverything empties all keys at once.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * commit() writes to disk on the calling thread before returning and reports success as a
     * boolean, which these helpers ignore.
     */
    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    private static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    /**
     * All removals share one editor and one commit, so the given keys go together; a key that was
     * never stored is simply passed over.
     */
    private static void remove(Context context, String... keys) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.commit();
    }

    /**
     * An absent key gives a new empty ArrayList. So does stored text that Gson reads as null, such
     * as the word null written for a null list. The TypeToken must be an anonymous subclass so the
     * element type survives erasure and Gson builds objects of that type.
     */
    private static <T> List<T> readJsonList(Context context, String key, TypeToken<List<T>> type) {
        String json = prefs(context).getString(key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        List<T> list = new Gson().fromJson(json, type.getType());
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * Gson writes each element's fields. A null list is stored as the text null, which
     * readJsonList turns back into an empty list.
     */
    private static void saveJsonList(Context context, String key, List<?> list) {
        putString(context, key, new Gson().toJson(list));
    }

    /**
     * The result of ObjectSerializer is kept only when it is a List; any other result, or an
     * IOException, gives a new empty list. The elements are cast unchecked, so a wrong element
     * type fails only later, when an element is used.
     */
    private static List<ReminderNew> readReminderList(Context context, String key) {
        List<ReminderNew> myList = new ArrayList<>();
        try {
            Object stored = ObjectSerializer.deserialize(prefs(context).getString(key, ""));
            if (stored instanceof List) {
                myList = (List<ReminderNew>) stored;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return myList;
    }

    /**
     * The list is copied into an ArrayList first, so an ArrayList is what gets serialized whatever
     * List type the caller passes. On IOException the error is logged and the previously stored
     * value stays.
     */
    private static void saveReminderList(Context context, String key, List<ReminderNew> list) {
        try {
            putString(context, key, ObjectSerializer.serialize(new ArrayList<>(list)));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------------------------------
    // Session, account, profile
    // ---------------------------------------------------------------------------------------

    public static void saveSignInDetails(Context context, String accessToken, String email, Long expiresIn, String refreshToken, int userId) {
        // The whole session goes in one commit. tokenSavedAt is the device clock at sign-in and is
        // the base of checkIfTokenIsValid; a null expiresIn is stored as 0, which that check reads
        // as no lifetime.
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putString("authToken", accessToken);
        editor.putString("email", email);
        editor.putLong("tokenExpiresIn", expiresIn == null ? 0 : expiresIn);
        editor.putLong("tokenSavedAt", System.currentTimeMillis());
        editor.putString("refreshToken", refreshToken);
        editor.putInt("userId", userId);
        editor.commit();
    }

    public static void clearSignInDetails(Context context) {
        // userHash goes with the session keys; the name, alias, channel and profile keys are left
        // to their own remove methods.
        remove(context, "authToken", "email", "tokenExpiresIn", "tokenSavedAt", "refreshToken", "userId", "userHash");
    }

    /** The access token of the signed-in user, "" when signed out. */
    public static String getAuthToken(Context context) {
        String token = prefs(context).getString("authToken", "");
        return token == null ? "" : token;
    }

    /**
     * True while a token is stored and, when the server gave a lifetime in seconds, that lifetime
     * has not run out since sign-in.
     */
    public static boolean checkIfTokenIsValid(Context context) {
        // With no token stored, the answer is false whatever the timestamps say.
        if (getAuthToken(context).isEmpty()) {
            return false;
        }
        long expiresIn = prefs(context).getLong("tokenExpiresIn", 0);
        long savedAt = prefs(context).getLong("tokenSavedAt", 0);
        // A missing lifetime or save time counts as valid with no expiry, so such a token stays
        // valid until removed.
        if (expiresIn <= 0 || savedAt <= 0) {
            return true;
        }
        // expiresIn is in seconds. Saved at t ms with expiresIn 3600, the token is valid while now
        // < t + 3 600 000 ms, so moving the device clock moves the result.
        return System.currentTimeMillis() < savedAt + expiresIn * 1000L;
    }

    /** The refresh token saved at sign-in, "" when signed out. */
    public static String getRefreshToken(Context context) {
        return prefs(context).getString("refreshToken", "");
    }

    public static String getEmail(Context context) {
        return prefs(context).getString("email", "");
    }

    /** The email put into analytics events: the signed-in user's email. */
    public static String getAnalyticsEmail(Context context) {
        return getEmail(context);
    }

    public static int getUserId(Context context) {
        return prefs(context).getInt("userId", 0);
    }

    public static String getUserName(Context context) {
        return prefs(context).getString("userName", "");
    }

    public static void saveUserName(Context context, String name) {
        putString(context, "userName", name);
    }

    public static String getUserAliasName(Context context) {
        return prefs(context).getString("userAliasName", "");
    }

    public static void saveUserAliasName(Context context, String aliasName) {
        putString(context, "userAliasName", aliasName);
    }

    public static String getUserHash(Context context) {
        return prefs(context).getString("userHash", "");
    }

    public static void saveUserHash(Context context, String userHash) {
        putString(context, "userHash", userHash);
    }

    public static String getBotId(Context context) {
        return prefs(context).getString("botId", "");
    }

    public static String getProfilePictureUrl(Context context) {
        return prefs(context).getString("profilePictureUrl", "");
    }

    public static String getChannelId(Context context) {
        // Unlike the other string getters, this defaults to null, so callers can tell a channel id
        // that was never saved from an empty one.
        return prefs(context).getString("channelId", null);
    }

    public static void saveChannelId(Context context, String channelId) {
        putString(context, "channelId", channelId);
    }

    public static void persistProfile(Context context, String gender, String country, String age) {
        // hasProfile is written in the same commit as the three fields, so when it reads true all
        // three were saved together.
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putString("profileGender", gender);
        editor.putString("profileCountry", country);
        editor.putString("profileAge", age);
        editor.putBoolean("hasProfile", true);
        editor.commit();
    }

    public static boolean hasProfile(Context context) {
        return prefs(context).getBoolean("hasProfile", false);
    }

    public static void removeProfile(Context context) {
        remove(context, "profileGender", "profileCountry", "profileAge", "hasProfile");
    }

    public static String getUserAge(Context context) {
        return prefs(context).getString("profileAge", "");
    }

    public static String getUserCountry(Context context) {
        return prefs(context).getString("profileCountry", "");
    }

    public static int getUserProfileVisibility(Context context) {
        return prefs(context).getInt("userProfileVisibility", 0);
    }

    public static void saveUserProfileVisibility(Context context, int profileVisibilityOrdinal) {
        putInt(context, "userProfileVisibility", profileVisibilityOrdinal);
    }

    /** "lanrarex", "shockclock" or the string "null" when the account has no device. */
    public static String getUserDeviceInfo(Context context) {
        // The default is the four-letter text "null", not a null reference, so callers compare
        // with equals.
        return prefs(context).getString("userDeviceInfo", "null");
    }

    public static void saveUserDeviceInfo(Context context, String deviceInfo) {
        putString(context, "userDeviceInfo", deviceInfo);
    }

    public static boolean getHasUserCreditCard(Context context) {
        return prefs(context).getBoolean("hasUserCreditCard", false);
    }

    public static void setHasUserCreditCard(Context context, boolean hasCard) {
        putBoolean(context, "hasUserCreditCard", hasCard);
    }

    /** True (the default) for the production server, false for the staging one. */
    public static boolean getIsOnMVP(Context context) {
        return prefs(context).getBoolean("isOnMVP", true);
    }

    public static void saveIsOnMVP(Context context, boolean isOnMVP) {
        putBoolean(context, "isOnMVP", isOnMVP);
    }

    public static void saveIsUserNew(Context context, boolean isUserNew) {
        putBoolean(context, "isUserNew", isUserNew);
    }

    public static void removeIsUserNew(Context context) {
        remove(context, "isUserNew");
    }

    /** False while a picture set on the device waits for its upload (MainActivity uploads it). */
    public static boolean getHasProfilePicSyncedToServer(Context context) {
        // Defaults to true, so a user who never set a picture is not treated as waiting for an
        // upload.
        return prefs(context).getBoolean("hasProfilePicSyncedToServer", true);
    }

    public static void saveHasProfilePicSyncedToServer(Context context, boolean synced) {
        putBoolean(context, "hasProfilePicSyncedToServer", synced);
    }

    public static boolean hasProfilePictureReuploadedToServer(Context context) {
        return prefs(context).getBoolean("hasProfilePictureReuploadedToServer", false);
    }

    public static void saveHasProfilePictureReuploadedToServer(Context context, boolean reuploaded) {
        putBoolean(context, "hasProfilePictureReuploadedToServer", reuploaded);
    }

    public static boolean hasEverTalkedToACoach(Context context) {
        return prefs(context).getBoolean("hasEverTalkedToACoach", false);
    }

    public static void saveHasEverTalkedToACoach(Context context, boolean talked) {
        putBoolean(context, "hasEverTalkedToACoach", talked);
    }

    public static boolean getIsAutoLanguageMode(Context context) {
        return prefs(context).getBoolean("isAutoLanguageMode", false);
    }

    public static void saveIsAutoLanguageMode(Context context, boolean auto) {
        putBoolean(context, "isAutoLanguageMode", auto);
    }

    /** Stores the onboarding goal; from then on hasPurposes is true. */
    public static void saveHabitBreakDetails(Context context, String name, String reason, int count, String description, int stepperValue, int habitPurposeModeOrdinal) {
        // The six goal values and hasPurposes go in one commit. clearDataAccount later removes
        // hasPurposes but leaves the six values stored.
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putString("habitBreakName", name);
        editor.putString("habitBreakReason", reason);
        editor.putInt("habitBreakCount", count);
        editor.putString("habitBreakDescription", description);
        editor.putInt("habitBreakStepperValue", stepperValue);
        editor.putInt("habitBreakPurposeMode", habitPurposeModeOrdinal);
        editor.putBoolean("hasPurposes", true);
        editor.commit();
    }

    public static boolean hasPurposes(Context context) {
        return prefs(context).getBoolean("hasPurposes", false);
    }

    public static void saveHowDidYouGotLanrarexText(Context context, String text) {
        putString(context, "howDidYouGotLanrarex", text);
    }

    public static void saveIsDisclaimerShowed(Context context) {
        putBoolean(context, "isDisclaimerShowed", true);
    }

    public static void saveLaunchingValue(Context context) {
        putBoolean(context, "hasLaunched", true);
    }

    /** True once the app was launched past the disclaimer. */
    public static boolean getLaunchingValue(Context context) {
        return prefs(context).getBoolean("hasLaunched", false);
    }

    public static void setHabitNameGoal(Context context, String habitName) {
        putString(context, "habitNameGoal", habitName);
    }

    /** Forces the English locale (the phone's own while Me's auto-language switch is on) on the given context's resources before its layouts inflate. */
    public static void changeLanguageToEnglish(Context context) {
        // In auto mode the locale comes from Resources.getSystem(), the device's own
        // configuration, so the phone's language replaces English.
        Locale locale = getIsAutoLanguageMode(context) ? Resources.getSystem().getConfiguration().locale : Locale.ENGLISH;
        // Locale.setDefault also changes the process-wide default used by any formatting without
        // an explicit locale; this class's own formatters pass Locale.US.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // A copy of the current configuration is edited, so fields other than the locale, such as
        // density and orientation, stay as they were.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Signs the user out: the sign-in details, profile and device are forgotten. With
     * clearEverything every setting goes, including the server choice.
     */
    public static void logout(Context context, boolean clearEverything) {
        // clear() empties the whole default file in one commit. isOnMVP then reads its default
        // true again, and launch and onboarding flags return to their defaults; the early return
        // skips the key-by-key removals below.
        if (clearEverything) {
            prefs(context).edit().clear().commit();
            return;
        }
        // Without clearEverything only account keys go: sign-in, profile, isUserNew, the purchase
        // data, and the paired device (which also drops firmwareVersion and hardwareVersion) with
        // its backup address. The notification-connect backup address and every other setting
        // stay.
        clearSignInDetails(context);
        removeProfile(context);
        removeIsUserNew(context);
        removeShockClockUpgradeValue(context);
        removeDeviceFromPrefs(context);
        remove(context, "device_address_backup");
    }

    /** Wipes the user's local data after the server cleared the account's data. */
    public static void clearDataAccount(Context context) {
        // Removing the bulk-sync offsets and flags below means the next sync of each kind begins
        // again at offset 0 with its flag false.
        removeHabitRemindersList(context);
        removeGratitudeRemindersList(context);
        remove(context, "currentHabitId", "currentHabitName", "totalVolts", "lastQuote", "hasPurposes",
                "checkInBulkSyncOffset", "hasCheckInBulkSyncCompleted", "historyBulkSyncOffset",
                "hasHistoryBulkSyncStarted", "sleepBulkSyncOffset", "hasSleepBulkSyncCompleted",
                "stimuliBulkSyncOffset", "hasStimuliBulkSyncCompleted");
        // Each of the fifteen named tables is emptied with its own deleteAllFromTable call; a
        // table left out of this array keeps its rows after the wipe.
        for (String table : new String[]{"log_table", "zap_log_table", "habits_table", "sleep_data_table", "sleep_session_table",
                "check_ins_table", "event_history_table", "user_habits_table", "habit_stats_table", "habit_stats_detail_table",
                "volts_event_table", "volts_feed_table", "video_testimonials_table", "event_energy_log_table", "step_log_table"}) {
            com.lanrarex.breakingbadhabits.db.DatabaseEditor.getInstance(context).deleteAllFromTable(table);
        }
    }

    /** Initials of up to the first two words of a name ("Jane Doe" gives "JD"). */
    public static String getNameInitials(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder initials = new StringBuilder();
        // Splits on runs of whitespace after trimming: "  red  blue green " gives three words and
        // the initials "RB". A blank name gives one empty word, which is skipped, so the result is
        // "".
        for (String word : name.trim().split("\\s+")) {
            if (!word.isEmpty() && initials.length() < 2) {
                initials.append(Character.toUpperCase(word.charAt(0)));
            }
        }
        return initials.toString();
    }

    /** An author name for display: its first name only, "Anonymous" when there is none. */
    public static String getPersonName(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "Anonymous";
        }
        // "  first  last " trims and splits to "first"; inner spacing of any length counts as one
        // separator.
        return name.trim().split("\\s+")[0];
    }

    public static void saveProfileImgToInternalStorage(Bitmap bitmap, Context context) {
        // The path is the same app-private imageDir/profile.jpg on every save, so each save
        // overwrites the last; loadProfileImageFromStorage reads that same path.
        File file = new File(new ContextWrapper(context).getDir("imageDir", Context.MODE_PRIVATE), "profile.jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 100. Failures are logged and not rethrown, so the method returns
            // normally either way.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file handle even when compress throws.
            try {
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** The picture saved by saveProfileImgToInternalStorage, or null when there is none. */
    public static Bitmap loadProfileImageFromStorage(Context context) {
        File file = new File(new ContextWrapper(context).getDir("imageDir", Context.MODE_PRIVATE), "profile.jpg");
        // A missing file returns null before any stream is opened.
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            // decodeStream returns null for data it cannot decode, so null can also mean an
            // unreadable file.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Device, firmware, BLE bytes, purchase
    // ---------------------------------------------------------------------------------------

    /** Firmware version of the paired device, "" while unknown. */
    public static String getFirmwareVersion(Context context) {
        return prefs(context).getString("firmwareVersion", "");
    }

    /** Latest firmware version known from the server, "" while unknown. */
    public static String getServerFirmwareVersion(Context context) {
        return prefs(context).getString("serverFirmwareVersion", "");
    }

    public static void saveFirmwareVersion(Context context, String firmwareVersion) {
        putString(context, "firmwareVersion", firmwareVersion);
    }

    public static void saveServerFirmwareVersion(Context context, String firmwareVersion) {
        putString(context, "serverFirmwareVersion", firmwareVersion);
    }

    public static String getHardwareVersion(Context context) {
        return prefs(context).getString("hardwareVersion", "");
    }

    public static void saveHardwareVersion(Context context, String hardwareVersion) {
        putString(context, "hardwareVersion", hardwareVersion);
    }

    /** The MAC address of the paired device, "" when none is paired. */
    public static String getSerialNumber(Context context) {
        return prefs(context).getString("serialNumber", "");
    }

    public static void saveDeviceInPrefs(BleDevice device, Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putString("serialNumber", device.getMacAddress());
        editor.putString("deviceName", device.getName_debug());
        editor.commit();
    }

    public static void removeDeviceFromPrefs(Context context) {
        remove(context, "serialNumber", "deviceName", "firmwareVersion", "hardwareVersion");
    }

    public static String getDeviceName(BleDevice device) {
        return device.getName_debug();
    }

    /**
     * A separate key from serialNumber: removeDeviceFromPrefs leaves this address, while logout
     * removes it.
     */
    public static void saveDeviceAdressBackupInPref(String macAddress, Context context) {
        putString(context, "device_address_backup", macAddress);
    }

    public static String readDeviceBackupAddress(Context context) {
        return prefs(context).getString("device_address_backup", "");
    }

    /**
     * Kept under its own key; logout without clearEverything leaves this one in place.
     */
    public static void saveDeviceAdressBackupInNotificationConnectPref(String macAddress, Context context) {
        putString(context, "device_address_backup_notification_connect", macAddress);
    }

    public static String readDeviceBackupNotificationConnectAddress(Context context) {
        return prefs(context).getString("device_address_backup_notification_connect", "");
    }

    public static int getLastBatteryLevel(Context context) {
        // 0 until a level is saved.
        return prefs(context).getInt("lastBatteryLevel", 0);
    }

    public static void saveLastBatteryLevel(Context context, int level) {
        putInt(context, "lastBatteryLevel", level);
    }

    public static boolean getIsEverLanrarexConnected(Context context) {
        return prefs(context).getBoolean("isEverLanrarexConnected", false);
    }

    public static void saveIsEverLanrarexConnected(Context context, boolean connected) {
        putBoolean(context, "isEverLanrarexConnected", connected);
    }

    public static boolean getIsEverAnyLanrarexConnected(Context context) {
        return prefs(context).getBoolean("isEverAnyLanrarexConnected", false);
    }

    public static void saveIsEverAnyLanrarexConnected(Context context, boolean connected) {
        putBoolean(context, "isEverAnyLanrarexConnected", connected);
    }

    public static boolean getIsShockClockInOnboarding(Context context) {
        return prefs(context).getBoolean("isShockClockInOnboarding", false);
    }

    public static void saveIsShockClockInOnboarding(Context context, boolean isShockClock) {
        putBoolean(context, "isShockClockInOnboarding", isShockClock);
    }

    /** Device panels show once a device of any kind has been connected to the account. */
    public static boolean checkIfShouldShowLanrarexThings(Context context) {
        // A single connection sets the flag; it goes back to false only through a save of false or
        // a full clear.
        return getIsEverAnyLanrarexConnected(context);
    }

    public static boolean getHasLightSleepEnabledForLanrarex2(Context context) {
        return prefs(context).getBoolean("hasLightSleepEnabledForLanrarex2", false);
    }

    public static void saveHasLightSleepEnabledForLanrarex2(Context context, boolean enabled) {
        putBoolean(context, "hasLightSleepEnabledForLanrarex2", enabled);
    }

    public static long getLastOtaShowTime(Context context) {
        return prefs(context).getLong("lastOtaShowTime", 0);
    }

    public static void saveLastOtaShowTime(Context context, long time) {
        putLong(context, "lastOtaShowTime", time);
    }

    public static boolean showDisconnectedNotification(Context context) {
        // Defaults to true, so disconnect notifications show until the user turns them off.
        return prefs(context).getBoolean("showDisconnectedNotification", true);
    }

    public static void setShowDisconnectedNotification(Context context, boolean show) {
        putBoolean(context, "showDisconnectedNotification", show);
    }

    /** After an upgrade purchase: the MAC goes under the key the screens read directly. */
    public static void savePurchaseData(Context context, String firmware, String hardware, String macAddress) {
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putString("firmware-purchase-pref", firmware);
        editor.putString("hardware-purchase-pref", hardware);
        editor.putString("macaddress-purchase-pref", macAddress);
        editor.commit();
    }

    public static void removePurchasedData(Context context) {
        remove(context, "firmware-purchase-pref", "hardware-purchase-pref", "macaddress-purchase-pref");
    }

    /** The Shock Clock upgrade is the purchase savePurchaseData records. */
    public static void removeShockClockUpgradeValue(Context context) {
        removePurchasedData(context);
    }

    /** Alarm-only firmware carries an "A" before its version number ("A4.4.78"). */
    public static boolean checkIfFirmwareIsAlarmOnly(String firmwareVersion) {
        // Only the first character is tested: "A4.4.78" matches, "4.4.78" and "a4.4.78" do not,
        // and null gives false.
        return firmwareVersion != null && firmwareVersion.startsWith("A");
    }

    /** The Shock Clock runs the alarm-only firmware. */
    public static boolean isFirmwareShockClock(String firmwareVersion) {
        return checkIfFirmwareIsAlarmOnly(firmwareVersion);
    }

    public static boolean isShockClock(Context context) {
        // With nothing stored, the default "" does not start with A, so the answer is false.
        return isFirmwareShockClock(getFirmwareVersion(context));
    }

    /** Second-generation firmware whose minor number is 8 or 9 ("5.8.x", "5.9.x"). */
    public static boolean checkLanrarex2Firmware8Or9(String firmwareVersion) {
        // parseVersion drops the leading letter, so "A5.9.1" also counts. "5.8" gives [5, 8] and
        // true; "5" has no minor number and gives false, as does an unreadable version.
        int[] parts = parseVersion(firmwareVersion);
        return parts != null && parts.length > 1 && (parts[1] == 8 || parts[1] == 9);
    }

    /**
     * True when version is at or above minVersion, compared number by number ("5.6.172" is above
     * "5.6.48"). A leading letter such as the "A" of alarm-only firmware is skipped. An empty or
     * unreadable version gives false.
     */
    public static boolean compareFirmwareVersions(String version, String minVersion) {
        int[] current = parseVersion(version);
        int[] minimum = parseVersion(minVersion);
        if (current == null || minimum == null) {
            return false;
        }
        // Missing trailing parts count as 0, so "5.6" against "5.6.0" is equal and passes.
        // "5.6.48" against "5.6.172" stops at index 2, where 48 < 172, giving false.
        for (int i = 0; i < Math.max(current.length, minimum.length); i++) {
            int a = i < current.length ? current[i] : 0;
            int b = i < minimum.length ? minimum[i] : 0;
            if (a != b) {
                return a > b;
            }
        }
        // Every part equal means exactly at the minimum, which passes.
        return true;
    }

    public static boolean compareFirmwareVersionsForLanrarex2(String version, String minVersion) {
        return compareFirmwareVersions(version, minVersion);
    }

    private static int[] parseVersion(String version) {
        if (version == null) {
            return null;
        }
        // Strips every non-digit before the first digit after trimming: "A4.4.78" becomes "4.4.78"
        // and "v 5.1" becomes "5.1".
        String digits = version.trim().replaceFirst("^[^0-9]+", "");
        if (digits.isEmpty()) {
            return null;
        }
        String[] parts = digits.split("\\.");
        int[] numbers = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // Any part that is not an int makes the whole version unreadable: "5.4b" and "5..1"
            // (whose middle part is empty) both give null. A trailing dot is dropped by split, so
            // "5." reads as [5].
            if (!isInteger(parts[i])) {
                return null;
            }
            numbers[i] = Integer.parseInt(parts[i]);
        }
        return numbers;
    }

    public static String printHexValueFromByteArray(byte[] bytes) {
        return Lanrarex2Utilities.bytesToHex(bytes);
    }

    public static String printHexValueFromByteList(List<Byte> bytes) {
        return Lanrarex2Utilities.bytesToHex(bytes);
    }

    /** Unsigned 32-bit value of four bytes, most significant first. */
    public static long getUInt32(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        // readInt reads the first four bytes big-endian as a signed int, and the mask gives the
        // unsigned value: FF FF FF FF gives 4294967295 instead of -1. Bytes past the fourth are
        // ignored; fewer than four throw EOFException, an IOException.
        return in.readInt() & 0xFFFFFFFFL;
    }

    /** Unsigned 16-bit value of two bytes, most significant first. */
    public static long getUInt16(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        // readUnsignedShort already yields 0..65535: bytes 01 00 give 256. Fewer than two bytes
        // throw EOFException.
        return in.readUnsignedShort();
    }

    /** Unsigned value of up to four bytes, most significant first. */
    public static long toUnsignedInt(byte[] bytes) {
        long value = 0;
        for (byte b : bytes) {
            // Each byte is masked to 0..255 before it is shifted in, so a negative byte does not
            // sign-extend: {0x01, 0xFF} gives 511.
            value = (value << 8) | (b & 0xFF);
        }
        // The final mask keeps only the low 32 bits, so with more than four bytes only the last
        // four count, unlike getUInt32, which reads the first four.
        return value & 0xFFFFFFFFL;
    }

    /** The lowest `bits` bits of value (the record length in a log header). */
    public static long getSpecificBitsValueFromInt(long value, int bits) {
        // Keeps the low bits: value 0x1234 with bits 8 gives 0x34, and bits 0 gives 0.
        return value & ((1L << bits) - 1);
    }

    /** Bits fromBit to toBit (both included) of value, shifted down to bit 0. */
    public static long bitRange(int value, int fromBit, int toBit) {
        // The int is widened as unsigned so a set sign bit does not spread into the shifted value.
        // Value 180 (binary 10110100) with fromBit 2 and toBit 4 shifts to 45 and masks with 7,
        // giving 5.
        return ((value & 0xFFFFFFFFL) >>> fromBit) & ((1L << (toBit - fromBit + 1)) - 1);
    }

    /**
     * The day's running total up to the given time: the sum of the step counts (isStep) or energy
     * values stored for that day until then.
     */
    public static long getStepsEnergyLiveValueBasedOnDate(long millis, boolean isStep) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        // Local midnight of the day holding millis starts the range, so a midday time sums only
        // that morning's rows.
        long start = getMidnightTimeOfDate(day).getTimeInMillis();
        double total = 0;
        if (isStep) {
            // DatabaseEditor is reached through the application instance, which
            // LanrarexApplication.onCreate sets; before that runs, getInstance returns null.
            for (Step step : com.lanrarex.breakingbadhabits.db.DatabaseEditor.getInstance(LanrarexApplication.getInstance()).getStepsOfDate(start, millis)) {
                total += step.getStepCount();
            }
        } else {
            for (Energy energy : com.lanrarex.breakingbadhabits.db.DatabaseEditor.getInstance(LanrarexApplication.getInstance()).getEnergyLogWithDate(start, millis)) {
                total += energy.getValue();
            }
        }
        // Summed as double and truncated toward zero on return, so a total of 10.9 gives 10.
        return (long) total;
    }

    /** Service UUIDs (16- and 128-bit) listed in a BLE advertisement. */
    public static List<UUID> parseUUIDs(byte[] scanRecord) {
        // The advertisement is a chain of structures, each a length byte (counting the type byte
        // and the data), a type byte and then the data. Types 0x02 and 0x03 list 16-bit service
        // UUIDs and 0x06 and 0x07 list 128-bit ones, all little-endian.
        List<UUID> uuids = new ArrayList<>();
        if (scanRecord == null) {
            return uuids;
        }
        int offset = 0;
        // Stops once fewer than three bytes remain, or at a zero length byte, which ends the
        // chain.
        while (offset < scanRecord.length - 2) {
            int length = scanRecord[offset++] & 0xFF;
            if (length == 0) {
                break;
            }
            int type = scanRecord[offset++] & 0xFF;
            // end is where the next structure begins, capped at the array length so a length byte
            // that claims too much cannot send the reads past the buffer.
            int end = Math.min(offset + length - 1, scanRecord.length);
            switch (type) {
                case 0x02:
                case 0x03:
                    while (offset + 1 < end) {
                        // A little-endian 16-bit UUID is placed into the base UUID: bytes 0D 18
                        // give 0x180D and the text 0000180d-0000-1000-8000-00805f9b34fb.
                        int uuid16 = (scanRecord[offset] & 0xFF) | ((scanRecord[offset + 1] & 0xFF) << 8);
                        uuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", uuid16)));
                        offset += 2;
                    }
                    break;
                case 0x06:
                case 0x07:
                    while (offset + 15 < end) {
                        // The 16 bytes hold the UUID reversed, so read little-endian the first
                        // long is the least significant half and the second long the most
                        // significant.
                        ByteBuffer buffer = ByteBuffer.wrap(scanRecord, offset, 16).order(ByteOrder.LITTLE_ENDIAN);
                        long leastSignificant = buffer.getLong();
                        long mostSignificant = buffer.getLong();
                        uuids.add(new UUID(mostSignificant, leastSignificant));
                        offset += 16;
                    }
                    break;
                default:
                    break;
            }
            // Jumping to end skips unknown types and any partial UUID left at the end of a
            // structure.
            offset = end;
        }
        return uuids;
    }

    /** Shows the battery level of the device, or that it is disconnected, on the toolbar's remote item. */
    public static void setRemoteState(BatteryLifeChangedEvent event, Toolbar toolbar, Context context) {
        // Returns quietly when the toolbar's menu has no remote item, for example before the menu
        // is inflated.
        MenuItem remoteItem = toolbar.getMenu().findItem(R.id.action_remote);
        if (remoteItem == null) {
            return;
        }
        int drawable;
        int life = event.life;
        // Disconnected, or a negative level, shows the disconnected icon. Otherwise levels round
        // up to the next icon step: 9 shows the 0 icon, 10 the 20 icon, 35 the 40 icon, and 80 or
        // more the 100 icon.
        if (!event.isConnected || life < 0) {
            drawable = R.drawable.device_disconnected_new_large;
        } else if (life < 10) {
            drawable = R.drawable.device_0_perc_large;
        } else if (life < 20) {
            drawable = R.drawable.device_20_perc_large;
        } else if (life < 40) {
            drawable = R.drawable.device_40_perc_large;
        } else if (life < 60) {
            drawable = R.drawable.device_60_perc_large;
        } else if (life < 80) {
            drawable = R.drawable.device_80_perc_large;
        } else {
            drawable = R.drawable.device_100_perc_large;
        }
        remoteItem.setIcon(drawable);
    }

    // ---------------------------------------------------------------------------------------
    // Stimulus / remote / alarm / stopwatch / timer settings
    // ---------------------------------------------------------------------------------------

    public static int getZapRemoteValue(Context context) {
        // The three remote intensities have separate keys and each reads 50 until the user saves
        // one.
        return prefs(context).getInt("zapRemoteValue", 50);
    }

    public static int getVibRemoteValue(Context context) {
        return prefs(context).getInt("vibRemoteValue", 50);
    }

    public static int getBeepRemoteValue(Context context) {
        return prefs(context).getInt("beepRemoteValue", 50);
    }

    public static void saveZapRemoteValue(Context context, int value) {
        putInt(context, "zapRemoteValue", value);
    }

    public static void saveVibRemoteValue(Context context, int value) {
        putInt(context, "vibRemoteValue", value);
    }

    public static void saveBeepRemoteValue(Context context, int value) {
        putInt(context, "beepRemoteValue", value);
    }

    public static int getStimulusCountRemote(Context context) {
        // One stimulus per send until a count is saved.
        return prefs(context).getInt("stimulusCountRemote", 1);
    }

    public static void saveStimulusCountRemote(Context context, int value) {
        putInt(context, "stimulusCountRemote", value);
    }

    public static void saveStimulusDeviceValue(Context context, int value) {
        putInt(context, "stimulusDeviceValue", value);
    }

    public static boolean getHandMovementDetail(Context context) {
        return prefs(context).getBoolean("handMovementDetail", false);
    }

    public static void saveHandMovementDetail(Context context, boolean value) {
        putBoolean(context, "handMovementDetail", value);
    }

    public static boolean getDoubleClickDetail(Context context) {
        return prefs(context).getBoolean("doubleClickDetail", false);
    }

    public static void saveDoubleClickDetail(Context context, boolean value) {
        putBoolean(context, "doubleClickDetail", value);
    }

    public static boolean getIsHandDetectionLeftOn(Context context) {
        return prefs(context).getBoolean("isHandDetectionLeftOn", false);
    }

    public static void saveIsHandDetectionLeftOn(Context context, boolean value) {
        putBoolean(context, "isHandDetectionLeftOn", value);
    }

    public static int getWidgetIntensity(Context context) {
        return prefs(context).getInt("widgetIntensity", 50);
    }

    public static void setWidgetIntensity(Context context, int value) {
        putInt(context, "widgetIntensity", value);
    }

    public static boolean getZapOnHabitTap(Context context) {
        return prefs(context).getBoolean("zapOnHabitTap", false);
    }

    public static void saveZapOnHabitTap(Context context, boolean value) {
        putBoolean(context, "zapOnHabitTap", value);
    }

    public static boolean getZapOnUrgeTap(Context context) {
        return prefs(context).getBoolean("zapOnUrgeTap", false);
    }

    public static void saveZapOnUrgeTap(Context context, boolean value) {
        putBoolean(context, "zapOnUrgeTap", value);
    }

    public static boolean getIsPushStimulusDisabled(Context context) {
        return prefs(context).getBoolean("isPushStimulusDisabled", false);
    }

    public static void saveIsPushStimulusDisabled(Context context, boolean value) {
        putBoolean(context, "isPushStimulusDisabled", value);
    }

    // Defaults for the next new alarm

    public static int getZapValue(Context context) {
        // The alarm prefix on these keys keeps the next-alarm defaults apart from the remote,
        // stopwatch and timer intensities, which are stored under different keys.
        return prefs(context).getInt("alarmZapValue", 50);
    }

    public static void saveZapValue(Context context, int value) {
        putInt(context, "alarmZapValue", value);
    }

    public static int getVibValue(Context context) {
        return prefs(context).getInt("alarmVibValue", 50);
    }

    public static void saveVibValue(Context context, int value) {
        putInt(context, "alarmVibValue", value);
    }

    public static int getBeepValue(Context context) {
        return prefs(context).getInt("alarmBeepValue", 50);
    }

    public static void saveBeepValue(Context context, int value) {
        putInt(context, "alarmBeepValue", value);
    }

    public static int getZapCountNumber(Context context) {
        return prefs(context).getInt("alarmZapCountNumber", 1);
    }

    public static void saveZapCountNumber(Context context, int value) {
        putInt(context, "alarmZapCountNumber", value);
    }

    public static int getAlarmTypeNumber(Context context) {
        return prefs(context).getInt("alarmTypeNumber", 0);
    }

    public static void saveAlarmTypeNumber(Context context, int value) {
        putInt(context, "alarmTypeNumber", value);
    }

    public static int getHours(Context context) {
        // The next alarm defaults to 7:00: hours 7 here, minutes 0 from getMints.
        return prefs(context).getInt("alarmHours", 7);
    }

    public static void saveHours(Context context, int value) {
        putInt(context, "alarmHours", value);
    }

    public static int getMints(Context context) {
        return prefs(context).getInt("alarmMints", 0);
    }

    public static void saveMints(Context context, int value) {
        putInt(context, "alarmMints", value);
    }

    public static boolean getIsZapSnoozeOn(Context context) {
        return prefs(context).getBoolean("isZapSnoozeOn", false);
    }

    public static void saveIsZapSnoozeOn(Context context, boolean value) {
        putBoolean(context, "isZapSnoozeOn", value);
    }

    public static boolean getIsSundayOn(Context context) {
        // Each weekday has its own key and all default to false, so a new alarm repeats on no day
        // until one is switched on.
        return prefs(context).getBoolean("isSundayOn", false);
    }

    public static void saveIsSundayOn(Context context, boolean value) {
        putBoolean(context, "isSundayOn", value);
    }

    public static boolean getIsMondayOn(Context context) {
        return prefs(context).getBoolean("isMondayOn", false);
    }

    public static void saveIsMondayOn(Context context, boolean value) {
        putBoolean(context, "isMondayOn", value);
    }

    public static boolean getIsTuesdayOn(Context context) {
        return prefs(context).getBoolean("isTuesdayOn", false);
    }

    public static void saveIsTuesdayOn(Context context, boolean value) {
        putBoolean(context, "isTuesdayOn", value);
    }

    public static boolean getIsWednesdayOn(Context context) {
        return prefs(context).getBoolean("isWednesdayOn", false);
    }

    public static void saveIsWednesdayOn(Context context, boolean value) {
        putBoolean(context, "isWednesdayOn", value);
    }

    public static boolean getIsThursdayOn(Context context) {
        return prefs(context).getBoolean("isThursdayOn", false);
    }

    public static void saveIsThursdayOn(Context context, boolean value) {
        putBoolean(context, "isThursdayOn", value);
    }

    public static boolean getIsFridayOn(Context context) {
        return prefs(context).getBoolean("isFridayOn", false);
    }

    public static void saveIsFridayOn(Context context, boolean value) {
        putBoolean(context, "isFridayOn", value);
    }

    public static boolean getIsSaturdayOn(Context context) {
        return prefs(context).getBoolean("isSaturdayOn", false);
    }

    public static void saveIsSaturdayOn(Context context, boolean value) {
        putBoolean(context, "isSaturdayOn", value);
    }

    // Stopwatch

    public static long getStopwatchStartTime(Context context) {
        // Start and stop are stored as absolute times in preferences and outlast the process; 0
        // means no time saved.
        return prefs(context).getLong("stopwatchStartTime", 0);
    }

    public static void saveStopWatchStartTime(long value, Context context) {
        putLong(context, "stopwatchStartTime", value);
    }

    public static long getStopwatchStopTime(Context context) {
        return prefs(context).getLong("stopwatchStopTime", 0);
    }

    public static void saveStopWatchStopTime(long value, Context context) {
        putLong(context, "stopwatchStopTime", value);
    }

    public static boolean getStopwatchIsRunning(Context context) {
        return prefs(context).getBoolean("stopwatchIsRunning", false);
    }

    public static void saveStopWatchIsRunning(boolean value, Context context) {
        putBoolean(context, "stopwatchIsRunning", value);
    }

    public static boolean getIsStopwatchStimulusChecked(Context context) {
        return prefs(context).getBoolean("isStopwatchStimulusChecked", false);
    }

    public static void setIsStopwatchStimulusChecked(Context context, boolean value) {
        putBoolean(context, "isStopwatchStimulusChecked", value);
    }

    public static long getStopwatchStimulusTime(Context context) {
        // The stopwatch stimulus defaults to 30 000 ms, while the aversion stopwatch variant
        // defaults to 0.
        return prefs(context).getLong("stopwatchStimulusTime", 30 * 1000);
    }

    public static void setStopwatchStimulitime(Context context, long value) {
        putLong(context, "stopwatchStimulusTime", value);
    }

    public static int getStopwatchStimulusType(Context context) {
        return prefs(context).getInt("stopwatchStimulusType", 0);
    }

    public static void setStopwatchStimulitype(Context context, int value) {
        putInt(context, "stopwatchStimulusType", value);
    }

    public static int getZapStopwatchValue(Context context) {
        return prefs(context).getInt("zapStopwatchValue", 50);
    }

    public static void saveZapStopwatchValue(Context context, int value) {
        putInt(context, "zapStopwatchValue", value);
    }

    public static int getVibStopwatchValue(Context context) {
        return prefs(context).getInt("vibStopwatchValue", 50);
    }

    public static void saveVibStopwatchValue(Context context, int value) {
        putInt(context, "vibStopwatchValue", value);
    }

    public static int getBeepStopwatchValue(Context context) {
        return prefs(context).getInt("beepStopwatchValue", 50);
    }

    public static void saveBeepStopwatchValue(Context context, int value) {
        putInt(context, "beepStopwatchValue", value);
    }

    // Timer

    public static long getTimerTotalTime(Context context) {
        // 0 until a total is saved; removeTimerPreferences clears it along with the stopped flag.
        return prefs(context).getLong("timerTotalTime", 0);
    }

    public static void saveTimerTotalTime(long value, Context context) {
        putLong(context, "timerTotalTime", value);
    }

    public static boolean getTimerIsStopped(Context context) {
        return prefs(context).getBoolean("timerIsStopped", false);
    }

    public static void saveTimerIsStopped(boolean value, Context context) {
        putBoolean(context, "timerIsStopped", value);
    }

    public static boolean getIsTimerStimulusChecked(Context context) {
        return prefs(context).getBoolean("isTimerStimulusChecked", false);
    }

    public static void setIsTimerStimulusChecked(Context context, boolean value) {
        putBoolean(context, "isTimerStimulusChecked", value);
    }

    public static int getTimerStimulusType(Context context) {
        return prefs(context).getInt("timerStimulusType", 0);
    }

    public static void setTimerStimulitype(Context context, int value) {
        putInt(context, "timerStimulusType", value);
    }

    public static int getZapTimerValue(Context context) {
        return prefs(context).getInt("zapTimerValue", 50);
    }

    public static void saveZapTimerValue(Context context, int value) {
        putInt(context, "zapTimerValue", value);
    }

    public static int getVibTimerValue(Context context) {
        return prefs(context).getInt("vibTimerValue", 50);
    }

    public static void saveVibTimerValue(Context context, int value) {
        putInt(context, "vibTimerValue", value);
    }

    public static int getBeepTimerValue(Context context) {
        return prefs(context).getInt("beepTimerValue", 50);
    }

    public static void saveBeepTimerValue(Context context, int value) {
        putInt(context, "beepTimerValue", value);
    }

    // Aversion stopwatch

    public static long getAversionStopwatchStartTime(Context context) {
        // The aversion stopwatch keeps its own keys, so it runs independently of the plain
        // stopwatch.
        return prefs(context).getLong("aversionStopwatchStartTime", 0);
    }

    public static void saveAversionStopWatchStartTime(long value, Context context) {
        putLong(context, "aversionStopwatchStartTime", value);
    }

    public static long getAversionStopwatchStopTime(Context context) {
        return prefs(context).getLong("aversionStopwatchStopTime", 0);
    }

    public static void saveAversionStopWatchStopTime(long value, Context context) {
        putLong(context, "aversionStopwatchStopTime", value);
    }

    public static boolean getAversionStopwatchIsRunning(Context context) {
        return prefs(context).getBoolean("aversionStopwatchIsRunning", false);
    }

    public static void saveAversionStopWatchIsRunning(boolean value, Context context) {
        putBoolean(context, "aversionStopwatchIsRunning", value);
    }

    public static boolean getIsAversionStopwatchStimulusChecked(Context context) {
        return prefs(context).getBoolean("isAversionStopwatchStimulusChecked", false);
    }

    public static void setIsAversionStopwatchStimulusChecked(Context context, boolean value) {
        putBoolean(context, "isAversionStopwatchStimulusChecked", value);
    }

    public static long getAversionStopwatchStimulusTime(Context context) {
        return prefs(context).getLong("aversionStopwatchStimulusTime", 0);
    }

    public static void setAversionStopwatchStimulitime(Context context, long value) {
        putLong(context, "aversionStopwatchStimulusTime", value);
    }

    public static int getAversionStopwatchStimulusType(Context context) {
        return prefs(context).getInt("aversionStopwatchStimulusType", 0);
    }

    public static void setAversionStopwatchStimulitype(Context context, int value) {
        putInt(context, "aversionStopwatchStimulusType", value);
    }

    // Aversion timer

    public static long getAversionTimerTotalTime(Context context) {
        // The aversion timer's keys are separate from the plain timer's;
        // removeAversionTimerPreferences drops its intensities too.
        return prefs(context).getLong("aversionTimerTotalTime", 0);
    }

    public static void saveAversionTimerTotalTime(long value, Context context) {
        putLong(context, "aversionTimerTotalTime", value);
    }

    public static boolean getAversionTimerIsStopped(Context context) {
        return prefs(context).getBoolean("aversionTimerIsStopped", false);
    }

    public static void saveAversionTimerIsStopped(boolean value, Context context) {
        putBoolean(context, "aversionTimerIsStopped", value);
    }

    public static boolean getIsAversionTimerStimulusChecked(Context context) {
        return prefs(context).getBoolean("isAversionTimerStimulusChecked", false);
    }

    public static void setIsAversionTimerStimulusChecked(Context context, boolean value) {
        putBoolean(context, "isAversionTimerStimulusChecked", value);
    }

    public static int getAversionZapTimerValue(Context context) {
        return prefs(context).getInt("aversionZapTimerValue", 50);
    }

    public static void saveAversionZapTimerValue(Context context, int value) {
        putInt(context, "aversionZapTimerValue", value);
    }

    public static int getAversionVibTimerValue(Context context) {
        return prefs(context).getInt("aversionVibTimerValue", 50);
    }

    public static void saveAversionVibTimerValue(Context context, int value) {
        putInt(context, "aversionVibTimerValue", value);
    }

    public static int getAversionBeepTimerValue(Context context) {
        return prefs(context).getInt("aversionBeepTimerValue", 50);
    }

    public static void saveAversionBeepTimerValue(Context context, int value) {
        putInt(context, "aversionBeepTimerValue", value);
    }


    // ---------------------------------------------------------------------------------------
    // Reminders, notifications, sleep
    // ---------------------------------------------------------------------------------------

    public static boolean getIsBedTimeReminderOn(Context context) {
        return prefs(context).getBoolean("isBedTimeReminderOn", false);
    }

    public static void saveIsBedTimeReminderOn(Context context, boolean value) {
        putBoolean(context, "isBedTimeReminderOn", value);
    }

    public static int getBedTimeReminderDaysValue(Context context) {
        // 127 has the seven low bits set, so read through checkIfDaysContainGivenDay the default
        // bedtime reminder includes every weekday.
        return prefs(context).getInt("bedTimeReminderDaysValue", 127);
    }

    public static void saveBedTimeReminderDaysValue(Context context, int value) {
        putInt(context, "bedTimeReminderDaysValue", value);
    }

    public static int getSleepRemindMeBeforeTime(Context context) {
        return prefs(context).getInt("sleepRemindMeBeforeTime", 30);
    }

    public static void saveSleepRemindMeBeforeTime(Context context, int value) {
        putInt(context, "sleepRemindMeBeforeTime", value);
    }

    public static long getSleepRemindLastUpdatedTime(Context context) {
        return prefs(context).getLong("sleepRemindLastUpdatedTime", 0);
    }

    public static void saveSleepRemindLastUpdatedTime(Context context, long value) {
        putLong(context, "sleepRemindLastUpdatedTime", value);
    }

    public static boolean getIsHabitReminderOn(Context context) {
        return prefs(context).getBoolean("isHabitReminderOn", false);
    }

    public static void saveIsHabitReminderOn(Context context, boolean value) {
        putBoolean(context, "isHabitReminderOn", value);
    }

    public static boolean getHasSleepInAppOBShown(Context context) {
        return prefs(context).getBoolean("hasSleepInAppOBShown", false);
    }

    public static void saveHasSleepInAppOBShown(Context context, boolean value) {
        putBoolean(context, "hasSleepInAppOBShown", value);
    }

    public static long getSleepTrackingStartTime(Context context) {
        return prefs(context).getLong("sleepTrackingStartTime", 0);
    }

    public static void saveSleepTrackingStartTime(Context context, long value) {
        putLong(context, "sleepTrackingStartTime", value);
    }

    public static void removeSleepTrackingStartTime(Context context) {
        remove(context, "sleepTrackingStartTime");
    }

    public static boolean getHasSleepBulkSyncCompleted(Context context) {
        // Sleep bulk sync keeps an offset and a completion flag; clearDataAccount removes both, so
        // a later sync starts from 0.
        return prefs(context).getBoolean("hasSleepBulkSyncCompleted", false);
    }

    public static void saveHasSleepBulkSyncCompleted(Context context, boolean value) {
        putBoolean(context, "hasSleepBulkSyncCompleted", value);
    }

    public static int getSleepBulkSyncOffset(Context context) {
        return prefs(context).getInt("sleepBulkSyncOffset", 0);
    }

    public static void saveSleepBulkSyncOffset(Context context, int value) {
        putInt(context, "sleepBulkSyncOffset", value);
    }


    // ---------------------------------------------------------------------------------------
    // Sync bookkeeping
    // ---------------------------------------------------------------------------------------

    public static boolean getHasCheckInBulkSyncCompleted(Context context) {
        // Check-in, history and stimuli syncs each keep a flag and an offset under their own keys,
        // and clearDataAccount removes all of them.
        return prefs(context).getBoolean("hasCheckInBulkSyncCompleted", false);
    }

    public static void saveHasCheckInBulkSyncCompleted(Context context, boolean value) {
        putBoolean(context, "hasCheckInBulkSyncCompleted", value);
    }

    public static int getCheckInBulkSyncOffset(Context context) {
        return prefs(context).getInt("checkInBulkSyncOffset", 0);
    }

    public static void saveCheckInBulkSyncOffset(Context context, int value) {
        putInt(context, "checkInBulkSyncOffset", value);
    }

    public static boolean getHasHistoryBulkSyncStarted(Context context) {
        // History records that its sync has started rather than finished, unlike the check-in,
        // sleep and stimuli flags.
        return prefs(context).getBoolean("hasHistoryBulkSyncStarted", false);
    }

    public static void saveHasHistoryBulkSyncStarted(Context context, boolean value) {
        putBoolean(context, "hasHistoryBulkSyncStarted", value);
    }

    public static int getHistoryBulkSyncOffset(Context context) {
        return prefs(context).getInt("historyBulkSyncOffset", 0);
    }

    public static void saveHistoryBulkSyncOffset(Context context, int value) {
        putInt(context, "historyBulkSyncOffset", value);
    }

    public static boolean getHasStimuliBulkSyncCompleted(Context context) {
        return prefs(context).getBoolean("hasStimuliBulkSyncCompleted", false);
    }

    public static void saveHasStimuliBulkSyncCompleted(Context context, boolean value) {
        putBoolean(context, "hasStimuliBulkSyncCompleted", value);
    }

    public static int getStimuliBulkSyncOffset(Context context) {
        return prefs(context).getInt("stimuliBulkSyncOffset", 0);
    }

    public static void saveStimuliBulkSyncOffset(Context context, int value) {
        putInt(context, "stimuliBulkSyncOffset", value);
    }

    public static void saveAreHistoryEventsPulled(Context context) {
        // Only ever sets true; nothing here clears it except a logout with clearEverything.
        putBoolean(context, "areHistoryEventsPulled", true);
    }


    // ---------------------------------------------------------------------------------------
    // Habits, dashboard, volts, products, home, onboarding flags
    // ---------------------------------------------------------------------------------------

    public static int getCurrentHabitId(Context context) {
        // Written together with the name by saveCurrentHabitId and removed together by
        // clearDataAccount; reads 0 when nothing is saved.
        return prefs(context).getInt("currentHabitId", 0);
    }

    public static String getCurrentHabitName(Context context) {
        return prefs(context).getString("currentHabitName", "");
    }

    public static int getTrendGraphInputType(Context context) {
        return prefs(context).getInt("trendGraphInputType", 0);
    }

    public static void saveTrendGraphInputType(Context context, int value) {
        putInt(context, "trendGraphInputType", value);
    }

    public static int getTotalVolts(Context context) {
        // Reads 0 after clearDataAccount, which removes this key.
        return prefs(context).getInt("totalVolts", 0);
    }

    public static void saveTotalVolts(Context context, int value) {
        putInt(context, "totalVolts", value);
    }

    public static void saveIsInHabitTab(Context context, boolean value) {
        putBoolean(context, "isInHabitTab", value);
    }

    public static boolean getHasRedeemed(Context context) {
        return prefs(context).getBoolean("hasRedeemed", false);
    }

    public static void saveHasRedeemed(Context context, boolean value) {
        putBoolean(context, "hasRedeemed", value);
    }

    public static boolean getIsDailyTaskSwitchOn(Context context) {
        return prefs(context).getBoolean("isDailyTaskSwitchOn", false);
    }

    public static void saveIsDailyTaskSwitchOn(Context context, boolean value) {
        putBoolean(context, "isDailyTaskSwitchOn", value);
    }

    public static boolean getIsHomeLayoutDismissedForver(Context context) {
        return prefs(context).getBoolean("isHomeLayoutDismissedForever", false);
    }

    public static boolean getIsExploreLayoutDismissedForver(Context context) {
        return prefs(context).getBoolean("isExploreLayoutDismissedForever", false);
    }

    public static void markExploreLayoutDismissedForever(Context context) {
        putBoolean(context, "isExploreLayoutDismissedForever", true);
    }

    public static boolean getIsNewDashBoardUi(Context context) {
        return prefs(context).getBoolean("isNewDashboardUi", false);
    }

    public static void saveIsNewDashboardUi(Context context, boolean value) {
        putBoolean(context, "isNewDashboardUi", value);
    }

    public static boolean getDailyGraphIsHabitOn(Context context) {
        // The three daily graph layers (habit, note, urge) default to shown.
        return prefs(context).getBoolean("dailyGraphIsHabitOn", true);
    }

    public static void saveDailyIsHabitOn(Context context, boolean value) {
        putBoolean(context, "dailyGraphIsHabitOn", value);
    }

    public static boolean getDailyGraphIsNoteOn(Context context) {
        return prefs(context).getBoolean("dailyGraphIsNoteOn", true);
    }

    public static void saveDailyIsNoteOn(Context context, boolean value) {
        putBoolean(context, "dailyGraphIsNoteOn", value);
    }

    public static boolean getDailyGraphIsUrgeOn(Context context) {
        return prefs(context).getBoolean("dailyGraphIsUrgeOn", true);
    }

    public static void saveDailyIsUrgeOn(Context context, boolean value) {
        putBoolean(context, "dailyGraphIsUrgeOn", value);
    }

    public static boolean getHasDashboardVideoShown(Context context) {
        return prefs(context).getBoolean("hasDashboardVideoShown", false);
    }

    public static void markHasDashboardVideoShown(Context context, boolean value) {
        putBoolean(context, "hasDashboardVideoShown", value);
    }

    public static boolean getHasHabitInAppOBShown(Context context) {
        return prefs(context).getBoolean("hasHabitInAppOBShown", false);
    }

    public static void saveHasHabitInAppOBShown(Context context, boolean value) {
        putBoolean(context, "hasHabitInAppOBShown", value);
    }

    public static boolean getHasGratitudeOnboardingShown(Context context) {
        return prefs(context).getBoolean("hasGratitudeOnboardingShown", false);
    }

    public static void saveHasGratitudeOnboardingShown(Context context, boolean value) {
        putBoolean(context, "hasGratitudeOnboardingShown", value);
    }

    public static boolean getHasCameraInstructionsShown(Context context) {
        return prefs(context).getBoolean("hasCameraInstructionsShown", false);
    }

    public static void saveHasCameraInstructionShown(Context context, boolean value) {
        putBoolean(context, "hasCameraInstructionsShown", value);
    }

    public static boolean getHasGratitudeFullyUnlocked(Context context) {
        return prefs(context).getBoolean("hasGratitudeFullyUnlocked", false);
    }

    public static void saveHasGratitudeFullyUnlocked(Context context, boolean unlocked) {
        putBoolean(context, "hasGratitudeFullyUnlocked", unlocked);
    }

    public static boolean getHasLedgerHelpShown(Context context) {
        return prefs(context).getBoolean("hasLedgerHelpShown", false);
    }

    public static void saveHasLedgerelpShown(Context context, boolean value) {
        putBoolean(context, "hasLedgerHelpShown", value);
    }

    public static boolean getHasVideoHelpShown(Context context) {
        return prefs(context).getBoolean("hasVideoHelpShown", false);
    }

    public static void saveHasVideoHelpShown(Context context, boolean value) {
        putBoolean(context, "hasVideoHelpShown", value);
    }

    public static boolean getHasVotesHelpShown(Context context) {
        return prefs(context).getBoolean("hasVotesHelpShown", false);
    }

    public static void saveHasVoteHelpShown(Context context, boolean value) {
        putBoolean(context, "hasVotesHelpShown", value);
    }

    public static boolean getHasStageUnlocked(Context context) {
        return prefs(context).getBoolean("hasStageUnlocked", false);
    }

    public static void saveHasStageUnlocked(boolean value, Context context) {
        putBoolean(context, "hasStageUnlocked", value);
    }

    public static long getLastHabitInfoDisplayTime(Context context) {
        return prefs(context).getLong("lastHabitInfoDisplayTime", 0);
    }

    public static void saveLastHabitInfoDisplayTime(Context context, long value) {
        putLong(context, "lastHabitInfoDisplayTime", value);
    }

    public static int getActiveChallengeId(Context context) {
        return prefs(context).getInt("activeChallengeId", 0);
    }

    public static void saveActiveChallengeId(Context context, int value) {
        putInt(context, "activeChallengeId", value);
    }

    public static long getFacebookModuleClickTime(Context context) {
        return prefs(context).getLong("facebookModuleClickTime", 0);
    }

    public static void saveHasFacebookModuleClickTime(long value, Context context) {
        putLong(context, "facebookModuleClickTime", value);
    }

    public static boolean getHasHomeOnboardingDismissed(Context context) {
        return prefs(context).getBoolean("hasHomeOnboardingDismissed", false);
    }

    public static void saveHasHomeOBDismissed(Context context, boolean value) {
        putBoolean(context, "hasHomeOnboardingDismissed", value);
    }

    public static boolean getHasPermissionInfoShowed(Context context) {
        return prefs(context).getBoolean("hasPermissionInfoShowed", false);
    }

    public static void saveHasPermissionInfoShowed(Context context, boolean showed) {
        putBoolean(context, "hasPermissionInfoShowed", showed);
    }

    public static boolean getIsDailyTaskInfoDismissed(Context context) {
        return prefs(context).getBoolean("isDailyTaskInfoDismissed", false);
    }

    public static void markDailyTaskInfoDismissed(Context context) {
        putBoolean(context, "isDailyTaskInfoDismissed", true);
    }

    public static boolean getIsJournalInfoDismissed(Context context) {
        return prefs(context).getBoolean("isJournalInfoDismissed", false);
    }

    public static void markJournalInfoDismissed(Context context) {
        putBoolean(context, "isJournalInfoDismissed", true);
    }

    public static boolean getIsWeeklyTrendInfoDismissed(Context context) {
        return prefs(context).getBoolean("isWeeklyTrendInfoDismissed", false);
    }

    public static void markWeeklyTrendInfoDismissed(Context context) {
        putBoolean(context, "isWeeklyTrendInfoDismissed", true);
    }

    public static String getLastQuote(Context context) {
        return prefs(context).getString("lastQuote", "");
    }

    public static void saveLastQuote(Context context, String value) {
        putString(context, "lastQuote", value);
    }

    public static boolean hasFirstLessonAudioCompleted(Context context) {
        return prefs(context).getBoolean("hasFirstLessonAudioCompleted", false);
    }

    public static void saveHasFirstLessonAudioCompleted(Context context, boolean value) {
        putBoolean(context, "hasFirstLessonAudioCompleted", value);
    }

    public static boolean hasOpenedCoachingOnBoarding(Context context) {
        return prefs(context).getBoolean("hasOpenedCoachingOnBoarding", false);
    }

    public static void saveHasOpenedCoachingOnBoarding(Context context, boolean value) {
        putBoolean(context, "hasOpenedCoachingOnBoarding", value);
    }

    public static boolean hasOpenedHabitSurvey(Context context) {
        return prefs(context).getBoolean("hasOpenedHabitSurvey", false);
    }

    public static void saveHasOpenedHabitSurvery(Context context, boolean value) {
        putBoolean(context, "hasOpenedHabitSurvey", value);
    }


    public static void removeStopwatchPreferences(Context context) {
        // Only the run state goes; the stopwatch's stimulus settings and intensities stay for the
        // next run.
        remove(context, "stopwatchStartTime", "stopwatchStopTime", "stopwatchIsRunning");
    }

    public static void removeTimerPreferences(Context context) {
        // Only the total and the stopped flag go; the timer's stimulus settings and intensities
        // stay.
        remove(context, "timerTotalTime", "timerIsStopped");
    }

    public static void removeAversionStopwatchPreferences(Context context) {
        // Unlike removeStopwatchPreferences, this also drops the stimulus choice, time and type.
        remove(context, "aversionStopwatchStartTime", "aversionStopwatchStopTime", "aversionStopwatchIsRunning",
                "isAversionStopwatchStimulusChecked", "aversionStopwatchStimulusTime", "aversionStopwatchStimulusType");
    }

    public static void removeAversionTimerPreferences(Context context) {
        // Unlike removeTimerPreferences, this also drops the stimulus flag and all three
        // intensities, which then read 50 again.
        remove(context, "aversionTimerTotalTime", "aversionTimerIsStopped", "isAversionTimerStimulusChecked",
                "aversionZapTimerValue", "aversionVibTimerValue", "aversionBeepTimerValue");
    }

    // ---------------------------------------------------------------------------------------
    // Reminders, notifications, sleep (lists)
    // ---------------------------------------------------------------------------------------

    /** The sleep goal: its hours when wantHours, else its minutes (8 h by default). */
    public static int getSleepNotificationHoursMins(Context context, boolean wantHours) {
        return wantHours ? prefs(context).getInt("sleepNotificationHours", 8) : prefs(context).getInt("sleepNotificationMins", 0);
    }

    public static void saveSleepNotificationsHoursMins(Context context, int hours, int minutes) {
        // Hours and minutes go in one commit so the two are never saved apart.
        prefs(context).edit().putInt("sleepNotificationHours", hours).putInt("sleepNotificationMins", minutes).commit();
    }

    /** Wake time: the hour when wantHours, else the minute. */
    public static int getSleepNotificationAwakeHoursMins(Context context, boolean wantHours) {
        // The wake time reads 7:00 until saved.
        return wantHours ? prefs(context).getInt("sleepNotificationAwakeHours", 7) : prefs(context).getInt("sleepNotificationAwakeMins", 0);
    }

    public static void saveSleepNotificationsAwakeHoursMins(Context context, int hours, int minutes) {
        prefs(context).edit().putInt("sleepNotificationAwakeHours", hours).putInt("sleepNotificationAwakeMins", minutes).commit();
    }

    public static List<ReminderNew> getHabitReminderList(Context context) {
        // Returns the deserialized list, or a new empty one; changing it alters nothing stored
        // until saveHabitRemindersList is called.
        return readReminderList(context, "reminder_array_habits");
    }

    public static void saveHabitRemindersList(Context context, List<ReminderNew> reminders) {
        saveReminderList(context, "reminder_array_habits", reminders);
    }

    public static void removeHabitRemindersList(Context context) {
        remove(context, "reminder_array_habits");
    }

    public static List<ReminderNew> getGratitudeReminders(Context context) {
        return readReminderList(context, "reminder_array_gratitude");
    }

    public static void saveGratitudeReminders(Context context, List<ReminderNew> reminders) {
        saveReminderList(context, "reminder_array_gratitude", reminders);
    }

    public static void removeGratitudeRemindersList(Context context) {
        remove(context, "reminder_array_gratitude");
    }

    /** A random alarm request code of the given number of digits (5 gives 10000 to 99999). */
    public static int getRandomString(int length, Context context) {
        // low is 10^(length-1), and nextInt(low * 9) adds 0 up to 9*low - 1: length 1 gives 1..9.
        // length must be at least 1, since 0 makes low 0 and nextInt(0) throws
        // IllegalArgumentException. context is not used.
        int low = (int) Math.pow(10, length - 1);
        return low + new Random().nextInt(low * 9);
    }

    /** Cancels every scheduled habit reminder alarm recorded in the database, then the records. */
    public static void deleteAllHabitsNotifications(Context context) {
        // Alarms are cancelled before the table is emptied, because the stored notification ids
        // are needed to rebuild each PendingIntent.
        com.lanrarex.breakingbadhabits.db.DatabaseEditor editor = com.lanrarex.breakingbadhabits.db.DatabaseEditor.getInstance(context);
        for (com.lanrarex.breakingbadhabits.model.Notification notification : editor.getHabitNotifications()) {
            cancelHabitAlarm(context, notification.getNotificationId());
        }
        editor.deleteAllFromTable("notification_habits_table");
    }

    /** Cancels the reminder alarms of one habit (found by the habit's "hour:minute" time). */
    public static void cancelOneHabitNotification(Habit habit, Context context) {
        // The key is the habit's hour and minute joined by a colon with no padding, and it must
        // match the form under which the notifications were saved.
        String time = habit.getHours() + ":" + habit.getMints();
        com.lanrarex.breakingbadhabits.db.DatabaseEditor editor = com.lanrarex.breakingbadhabits.db.DatabaseEditor.getInstance(context);
        for (com.lanrarex.breakingbadhabits.model.Notification notification : editor.getHabitsNotificationForTime(time)) {
            cancelHabitAlarm(context, notification.getNotificationId());
        }
        editor.deleteOneHabitNotification(time);
    }

    private static void cancelHabitAlarm(Context context, int id) {
        android.app.AlarmManager alarmManager = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancel matches only when this intent equals the scheduled one (same action, category
        // and, from Android O, the explicit receiver class) and the request code is the same.
        Intent intent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            intent.setClass(context, com.lanrarex.breakingbadhabits.background.AlarmNotificationReceiver.class);
        }
        // getBroadcast returns a PendingIntent with the same identity as the scheduled one, and
        // AlarmManager.cancel removes every alarm matching it.
        alarmManager.cancel(android.app.PendingIntent.getBroadcast(context, id, intent, android.app.PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /** True when the last fitness auto-sync is more than an hour ago. */
    public static boolean hasLastFitnessAutoSyncTimePassedAnHour(Context context) {
        // One hour is 3 600 000 ms, and the gap must be strictly greater, so exactly an hour still
        // gives false.
        return System.currentTimeMillis() - SharedPrefUtils.getLastFitnessAutoSyncTime(context) > 60 * 60 * 1000L;
    }

    // ---------------------------------------------------------------------------------------
    // Habits, dashboard, volts, products, home
    // ---------------------------------------------------------------------------------------

    public static void saveCurrentHabitId(Context context, int habitId, String habitName) {
        // The id and the name go in one commit so they stay paired.
        prefs(context).edit().putInt("currentHabitId", habitId).putString("currentHabitName", habitName).commit();
    }

    /** Marks the screens that show lessons, habits and the dashboard as stale. */
    public static void ChangeUpdateFlags() {
        // The flags are static fields in memory, read by screens when they next show; a new
        // process starts with all of them false.
        Constants.shouldUpdateDashBoard = true;
        Constants.shouldUpdateHabitsTimeline = true;
        Constants.shouldUpdateLessonDetail = true;
    }

    /** Marks the dashboard and the question lists as stale (after posting a question). */
    public static void ChangeUpdateFlagsDashboard() {
        // The habits-timeline and lesson flags are left alone here; those belong to
        // ChangeUpdateFlags.
        Constants.shouldUpdateDashBoard = true;
        Constants.shouldUpdateAllQuestions = true;
        Constants.shouldUpdateAllCommunity = true;
    }

    /** Compact count for display: 950 stays "950", 1500 gives "1.5k", 2000000 gives "2M". */
    public static String withSuffix(int count) {
        // Magnitudes below 1000 are returned unchanged, negatives included; -999 stays "-999".
        if (Math.abs(count) < 1000) {
            return String.valueOf(count);
        }
        // exp is the power of 1000 below the count: log(1500)/log(1000) is about 1.06, giving 1,
        // the value 1.5 and the suffix "kMGTPE".charAt(0), "k". 25300 gives "25.3k", and -1500
        // keeps its sign as "-1.5k".
        int exp = (int) (Math.log(Math.abs(count)) / Math.log(1000));
        double value = count / Math.pow(1000, exp);
        String text = String.format(Locale.US, "%.1f", value);
        // One decimal with Locale.US, so the separator is a dot; 2000 formats as "2.0", which is
        // trimmed to "2" and gives "2k".
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text + "kMGTPE".charAt(exp - 1);
    }

    public static String withSuffix(int count, boolean b1) {
        // The boolean arguments are not read; both overloads return exactly withSuffix(count).
        return withSuffix(count);
    }

    public static String withSuffix(int count, boolean b1, boolean b2) {
        return withSuffix(count);
    }

    /** Shows the "you earned N volts" banner over the current screen. */
    public static void showVoltsBanner(String reason, int volts, Context context) {
        // The banner needs an Activity; with any other context only the event below is posted.
        if (context instanceof Activity) {
            new VoltsBannerDialog((Activity) context).setValues(reason, volts, false).create();
        }
        // the screens that show the balance fetch it again
        EventBus.getDefault().post(new OnVoltsEarnedEvent(volts, reason));
    }

    /** The home modules with their added flag; all modules, added, until the user changes them. */
    public static List<HomeModule> getHomeModuleList(Context context) {
        // A missing key, a stored null or a stored empty list all give the seven defaults, which
        // are returned but not saved until saveHomeModuleList is called.
        List<HomeModule> modules = readJsonList(context, "homeModuleList", new TypeToken<List<HomeModule>>() {});
        if (!modules.isEmpty()) {
            return modules;
        }
        modules.add(new HomeModule(R.drawable.module_habit, R.drawable.module_habit, "Habit", "Track the habit you are breaking", true, false, HomeModule.ModuleTypes.HABIT));
        modules.add(new HomeModule(R.drawable.module_course, R.drawable.module_course, "Course", "Lessons for every day", true, false, HomeModule.ModuleTypes.COURSE));
        modules.add(new HomeModule(R.drawable.module_sleep, R.drawable.module_sleep, "Sleep", "Sleep tracking and bedtime", true, true, HomeModule.ModuleTypes.SLEEP));
        modules.add(new HomeModule(R.drawable.module_remote, R.drawable.module_remote, "Remote", "Send a stimulus from the phone", true, true, HomeModule.ModuleTypes.REMOTE));
        modules.add(new HomeModule(R.drawable.module_clock, R.drawable.module_clock, "Clock", "Alarms, stopwatch and timer", true, true, HomeModule.ModuleTypes.CLOCK));
        modules.add(new HomeModule(R.drawable.module_lanrarex_2, R.drawable.module_lanrarex_2, "Lanrarex 2", "Your device", true, true, HomeModule.ModuleTypes.LANRAREX_2));
        modules.add(new HomeModule(R.drawable.module_dna, R.drawable.module_dna, "DNA", "Chat with the coach", true, true, HomeModule.ModuleTypes.DNA));
        return modules;
    }

    public static void saveHomeModuleList(Context context, List<HomeModule> modules) {
        saveJsonList(context, "homeModuleList", modules);
    }

    public static List<MyProducts> getMyProductList(Context context) {
        return readJsonList(context, "myProductList", new TypeToken<List<MyProducts>>() {});
    }

    public static void saveMyProductList(Context context, List<MyProducts> products) {
        saveJsonList(context, "myProductList", products);
    }

    /**
     * Stores the server's product list and returns it. A product the user already had keeps the
     * added-to-home choice stored for it.
     */
    public static List<MyProducts> saveCustomMyProductList(List<MyProducts> products, Context context) {
        // Each new product is checked against each stored one; the first stored product with the
        // same id supplies getIsAdded, and a product not found keeps the value the server sent.
        List<MyProducts> stored = getMyProductList(context);
        for (MyProducts product : products) {
            for (MyProducts old : stored) {
                if (old.getId() == product.getId()) {
                    product.setIsAdded(old.getIsAdded());
                    break;
                }
            }
        }
        // The caller's list is changed in place, saved and returned as the same object.
        saveMyProductList(context, products);
        return products;
    }

    /** The products of the list that the user added to the home grid. */
    public static List<MyProducts> getMyProductsAdded(Context context, List<MyProducts> products) {
        List<MyProducts> added = new ArrayList<>();
        for (MyProducts product : products) {
            // The result holds the same objects as the input, not copies, in the input's order.
            if (product.getIsAdded()) {
                added.add(product);
            }
        }
        return added;
    }

    public static List<Products> getProductList(Context context) {
        return readJsonList(context, "productList", new TypeToken<List<Products>>() {});
    }

    /** Stores the store's product list and returns it as stored. */
    public static List<Products> saveCustomProductList(List<Products> products, Context context) {
        // The list is read back through Gson, so the returned objects are new ones, distinct from
        // those passed in.
        saveJsonList(context, "productList", products);
        return getProductList(context);
    }

    public static List<Banner> getHomeBannerList(Context context) {
        return readJsonList(context, "homeBannerList", new TypeToken<List<Banner>>() {});
    }

    public static void saveHomeBannerList(Context context, List<Banner> banners) {
        saveJsonList(context, "homeBannerList", banners);
    }

    /** A commitment carries an active bet when volts are staked on it. */
    public static boolean hasActiveBet(CommitmentSetting commitmentSetting) {
        // A null setting, or volts of 0 or less, means no active bet.
        return commitmentSetting != null && commitmentSetting.getVolts() > 0;
    }

    // ---------------------------------------------------------------------------------------
    // Date / time helpers
    // ---------------------------------------------------------------------------------------

    private static String format(String pattern, long millis) {
        // A new formatter per call, so no SimpleDateFormat, which keeps mutable state, is shared
        // between threads. Locale.US fixes digits and month names whatever the device language,
        // and the default time zone applies.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    private static Calendar parse(String pattern, String text) {
        if (text == null) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            // Lenient by default: an out-of-range field such as month 13 rolls over into the next
            // year instead of failing. Null text, or a ParseException after it is logged, gives
            // null.
            calendar.setTime(new SimpleDateFormat(pattern, Locale.US).parse(text));
            return calendar;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Readable date and time, for logs. */
    public static String getDateTimeInHumanReadableFormat(long millis) {
        return format("dd MMM yyyy hh:mm:ss a", millis);
    }

    /** Readable date and time with milliseconds, for logs. */
    public static String getDateTimeInHumanReadableFormatMilis(long millis) {
        return format("dd MMM yyyy hh:mm:ss.SSS a", millis);
    }

    /** A duration as hours, minutes and seconds, for logs ("01:02:03"). */
    public static String getDateForLogs(long millis) {
        // Hours are not wrapped at 24: 90 061 000 ms is 90 061 s and prints as "25:01:01".
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /** Server timestamp of the millis in UTC, the inverse of getDateForHabitGoalString. */
    public static String getStringForServerDateFormat(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US);
        // The pattern's quoted Z is literal text claiming UTC, so the zone must be UTC for the
        // text to be right.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date(millis));
    }

    /** Parses a server timestamp; null when the text is not one. */
    public static Calendar getDateForHabitGoalString(String serverDate) {
        return FormUtilities.getDateForServerString(serverDate);
    }

    /** The `since`/`from` value of the server queries, in the local zone. */
    public static String getStringForServerDateFormatWithSpaces(long millis) {
        // The unquoted Z prints the local offset, such as +0100, so the server can recover the
        // instant.
        return format(SERVER_DATE_FORMAT_WITH_SPACES, millis);
    }

    /** The `since` value of the steps and energy queries, in UTC. */
    public static String getStringForServerDateFormatWithSpacesForSteps(long millis) {
        // The same pattern in UTC, so the offset prints as +0000.
        SimpleDateFormat sdf = new SimpleDateFormat(SERVER_DATE_FORMAT_WITH_SPACES, Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date(millis));
    }

    /** A new Calendar at 00:00:00.000 of the given day; the argument is left unchanged. */
    public static Calendar getMidnightTimeOfDate(Calendar calendar) {
        Calendar midnight = (Calendar) calendar.clone();
        // HOUR_OF_DAY rather than HOUR, so an afternoon time also goes to 0 and not to 12.
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        return midnight;
    }

    /** The day of the millis as the server's day text (yyyy-MM-dd). */
    public static String getStringForHabitDaysDate(long millis) {
        return format(DAY_FORMAT, millis);
    }

    /** The day of the millis as an iteration date (yyyy-MM-dd). */
    public static String getDateStringIterationFormat(long millis) {
        return format(DAY_FORMAT, millis);
    }

    /** A habit day (yyyy-MM-dd) at its local midnight; null when unreadable. */
    public static Calendar getDateForHabitDaysFormat(String day) {
        return parse(DAY_FORMAT, day);
    }

    /** A check-in day (yyyy-MM-dd) at its local midnight; null when unreadable. */
    public static Calendar convertStrToDateCheckIns(String day) {
        return parse(DAY_FORMAT, day);
    }

    /** An iteration date (yyyy-MM-dd) at its local midnight, the inverse of getDateStringIterationFormat. */
    public static Calendar getDateForIterationDate(String iterationDate) {
        return parse(DAY_FORMAT, iterationDate);
    }

    /** The sent_at timestamp of a daily picture. */
    public static Calendar getDateForDailyPictureString(String sentAt) {
        return getDateForHabitGoalString(sentAt);
    }

    /** A coach task time limit (HH:mm:ss) as that time today; now when unreadable. */
    public static Calendar getTimeCoachString(String time) {
        // Only hour, minute and second are copied onto the current date, since the parsed value
        // alone carries no date of today. Unreadable text leaves the current time, milliseconds
        // included.
        Calendar parsed = parse("HH:mm:ss", time);
        Calendar calendar = Calendar.getInstance();
        if (parsed != null) {
            calendar.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, parsed.get(Calendar.SECOND));
            calendar.set(Calendar.MILLISECOND, 0);
        }
        return calendar;
    }

    /** The time of day of the millis as a coach task time limit (HH:mm:ss). */
    public static String getStringForTimeCoachDate(long millis) {
        return format("HH:mm:ss", millis);
    }

    public static String getDateTimeTestimonialFormat(long millis) {
        return format("MMM dd, yyyy", millis);
    }

    public static String getDateTimeStrAlertFormat(long millis) {
        return format("dd MMM yyyy, hh:mm a", millis);
    }

    /** Day of the month, for calendar cells. */
    public static String getDayFromIterationDate(long millis) {
        return format("d", millis);
    }

    public static String getMonthYearCalenderFormat(long millis) {
        return format("MMMM yyyy", millis);
    }

    public static boolean shouldUse24HourClock(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    /** [0] the time text, [1] "AM"/"PM" ("" on a 24-hour clock). */
    public static ArrayList<String> getTimeFormat(int hours, int minutes, Context context) {
        ArrayList<String> texts = new ArrayList<>();
        if (shouldUse24HourClock(context)) {
            // On a 24-hour clock the second entry is empty, which getTimeString uses to drop the
            // suffix.
            texts.add(String.format(Locale.US, "%02d:%02d", hours, minutes));
            texts.add("");
        } else {
            // Converts to a 12-hour clock: 0 becomes 12 AM, 12 stays 12 PM and 13 becomes 1 PM.
            int hour12 = hours % 12 == 0 ? 12 : hours % 12;
            texts.add(String.format(Locale.US, "%d:%02d", hour12, minutes));
            texts.add(hours < 12 ? "AM" : "PM");
        }
        return texts;
    }

    /** The time of day of the Calendar as one text ("7:05 AM" or "07:05"). */
    public static String getTimeString(Calendar calendar, Context context) {
        ArrayList<String> texts = getTimeFormat(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), context);
        return texts.get(1).isEmpty() ? texts.get(0) : texts.get(0) + " " + texts.get(1);
    }

    /**
     * Calendar.DAY_OF_WEEK codes of the days named in a text from AlarmUtils.getDaysFromIntValue
     * ("Mon, Fri"); "Everyday" gives all seven, "No Repeat" none.
     */
    public static ArrayList<Integer> getDaysOfWeekArray(String daysText) {
        ArrayList<Integer> days = new ArrayList<>();
        if (daysText == null) {
            return days;
        }
        // Lower-casing lets "Mon" match "mon", and days match by three-letter substring. "Mon,
        // Fri" gives [2, 6], always in Sunday-first order whatever the order of the text.
        String text = daysText.toLowerCase(Locale.US);
        String[] names = {"sun", "mon", "tue", "wed", "thu", "fri", "sat"};
        for (int i = 0; i < names.length; i++) {
            if (text.contains("everyday") || text.contains(names[i])) {
                days.add(Calendar.SUNDAY + i);
            }
        }
        return days;
    }

    /**
     * Whether a repeat bitmask (AlarmUtils.calculateByteForRepeatingDays: bit 6 Sunday down to bit
     * 0 Saturday) includes the weekday of the given day.
     */
    public static boolean checkIfDaysContainGivenDay(int repeatingDaysBitmask, Calendar day) {
        // dayIndex runs from 0 for Sunday to 6 for Saturday, so Sunday tests bit 6 (64) and
        // Saturday bit 0 (1). Mask 34 has bits 5 and 1 set and includes Monday and Friday.
        int dayIndex = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        return (repeatingDaysBitmask & (1 << (6 - dayIndex))) != 0;
    }

    /** Seconds since local midnight (6:00 gives 21600). */
    public static long secondsSinceMidNight(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return (millis - getMidnightTimeOfDate(calendar).getTimeInMillis()) / 1000;
    }

    /** Calendar days from `from` to `to` (negative when `to` is earlier). */
    public static long getDifferenceDays(Calendar from, Calendar to) {
        long fromMidnight = getMidnightTimeOfDate(from).getTimeInMillis();
        long toMidnight = getMidnightTimeOfDate(to).getTimeInMillis();
        // Rounding the gap between midnights, rather than truncating it, absorbs 23- and 25-hour
        // days at daylight-saving changes: 23 h / 24 h is about 0.96 and rounds to 1.
        return Math.round((toMidnight - fromMidnight) / (double) (24 * 60 * 60 * 1000L));
    }

    /** Whole days between the two instants. */
    public static int calculateDaysBetween(Calendar from, Calendar to) {
        // Truncates the elapsed time, so the times of day count: 47 hours gives 1, unlike
        // getDifferenceDays.
        return (int) ((to.getTimeInMillis() - from.getTimeInMillis()) / (24 * 60 * 60 * 1000L));
    }

    public static boolean isSameDay(Calendar first, Calendar second) {
        // The time of day is ignored; each field is read in that calendar's own zone.
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean ifDateIsOfTomorrow(Calendar calendar) {
        // Tomorrow is counted from now in the default zone; add rolls the month and year over when
        // needed.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        return isSameDay(calendar, tomorrow);
    }

    /** Time from now until endMillis as "1d 02:03:04" (or "02:03:04" under a day); zero once past. */
    public static String getTimeLeft(long endMillis) {
        // Negative remaining time clamps to 0 and shows "00:00:00". 90 061 s left gives 1 day and
        // "1d 01:01:01".
        long seconds = Math.max(0, (endMillis - System.currentTimeMillis()) / 1000);
        long days = seconds / (24 * 3600);
        String time = String.format(Locale.US, "%02d:%02d:%02d", (seconds / 3600) % 24, (seconds / 60) % 60, seconds % 60);
        return days > 0 ? days + "d " + time : time;
    }

    /** Time from now to end as "5h 20m left". */
    public static String getTimeRemaining(Calendar now, Calendar end, Context context) {
        // Whole minutes, truncated: 5 h 20 min 59 s gives "5h 20m left". context is not used.
        long minutes = Math.max(0, (end.getTimeInMillis() - now.getTimeInMillis()) / 60000);
        return (minutes / 60) + "h " + (minutes % 60) + "m left";
    }

    /** Time from now to end with words: "5 hours 20 minutes left" (only the hours when withMinutes is false). */
    public static String getTimeRemainingWithHourWord(Calendar now, Calendar end, Context context, boolean withMinutes) {
        long minutes = Math.max(0, (end.getTimeInMillis() - now.getTimeInMillis()) / 60000);
        long hours = minutes / 60;
        // The singular form is used only for exactly 1: 61 minutes with withMinutes gives "1 hour
        // 1 minute left", and 0 gives "0 hours left".
        String text = hours + (hours == 1 ? " hour" : " hours");
        if (withMinutes) {
            text += " " + (minutes % 60) + ((minutes % 60) == 1 ? " minute" : " minutes");
        }
        return text + " left";
    }

    /** A greeting for the time of day of the millis. */
    public static String getTimeMessage(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // By hour of day: 0 to 4 sleep, 5 to 11 morning, 12 to 16 afternoon, 17 to 20 evening, 21
        // to 23 night.
        if (hour < 5) {
            return "Time to sleep";
        } else if (hour < 12) {
            return "Good morning";
        } else if (hour < 17) {
            return "Good afternoon";
        } else if (hour < 21) {
            return "Good evening";
        }
        return "Good night";
    }

    /** The day's total: the largest daily total among the steps of that user date. */
    public static int getMaxStepsValueOfDay(List<Step> steps, String userDate) {
        int max = 0;
        for (Step step : steps) {
            // Each row's time is turned into the same yyyy-MM-dd local text as userDate. Since
            // every row carries a daily total, the largest one is taken rather than a sum; with no
            // matching row the result is 0.
            if (getDateStringIterationFormat(step.getTime()).equals(userDate)) {
                max = Math.max(max, step.getDailyTotal());
            }
        }
        return max;
    }

    /** The day's total: the largest daily total among the energy rows of that user date. */
    public static int getMaxEnergyValueOfDay(List<Energy> energies, String userDate) {
        int max = 0;
        for (Energy energy : energies) {
            // Same rule as for steps: rows are matched by local day text, the largest daily total
            // wins, and no match gives 0.
            if (getDateStringIterationFormat(energy.getTime()).equals(userDate)) {
                max = Math.max(max, energy.getDailyTotal());
            }
        }
        return max;
    }

    // ---------------------------------------------------------------------------------------
    // Generic helpers (UI, strings, images, crypto, camera)
    // ---------------------------------------------------------------------------------------

    public static void showErrorToast(Context context) {
        Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
    }

    public static void showSuccessDialog(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Opens the help screen (FAQ and live chat). */
    public static void openHelp(Context context) {
        context.startActivity(new Intent(context, com.lanrarex.breakingbadhabits.ui.HelpActivity.class));
    }

    public static void openUrlOutsideApp(Context context, String url) {
        // startActivity throws ActivityNotFoundException when no installed app handles the URL.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static boolean isInteger(String text) {
        try {
            // Accepts an optional sign and decimal digits within int range: "-12" gives true,
            // while "2147483648" and "1.0" give false. Integer.parseInt throws
            // NumberFormatException for null too, so null gives false.
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isFloat(String text) {
        try {
            // parseFloat also accepts forms such as "1e3", "NaN" and " 2.5 " with surrounding
            // spaces; null raises NullPointerException, which is caught.
            Float.parseFloat(text);
            return true;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    /** "1.0,2.5" gives [1.0, 2.5]; empty parts are skipped. */
    public static List<Float> commaStringToFloatArray(String text) {
        List<Float> values = new ArrayList<>();
        if (text == null) {
            return values;
        }
        for (String part : text.split(",")) {
            if (!part.trim().isEmpty()) {
                // Only empty parts are skipped: "1,,2" gives [1.0, 2.0], while a part that is not
                // a number throws NumberFormatException to the caller.
                values.add(Float.parseFloat(part.trim()));
            }
        }
        return values;
    }

    /** A number without a trailing ".0" (3000.0 gives "3000", 2.5 stays "2.5"). */
    public static String formatedNumberWithoutTrailingZeros(double number) {
        // A double equal to its long cast has no fraction, so 3000.0 prints as "3000".
        if (number == (long) number) {
            return String.valueOf((long) number);
        }
        return String.valueOf(number);
    }

    /** Two digits (8 gives "08"). */
    public static String getConvertedString(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    /** Each word with its first letter in upper case. */
    public static String getUpperFirstWordsString(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        boolean startOfWord = true;
        for (char c : text.toCharArray()) {
            // Only the first character and each one after whitespace are raised; the rest keep
            // their case, so "hELLO world" gives "HELLO World".
            builder.append(startOfWord ? Character.toUpperCase(c) : c);
            startOfWord = Character.isWhitespace(c);
        }
        return builder.toString();
    }

    /** An unlocked remote description in the form used in its URL ("My Remote" gives "my-remote"). */
    public static String convertUnlockedDescriptionForServer(String description) {
        // Runs of whitespace become one hyphen: "My  Big Remote" gives "my-big-remote".
        // description must not be null.
        return description.trim().toLowerCase(Locale.US).replaceAll("\\s+", "-");
    }

    /** The URL form of a description back as words ("my-remote" gives "my remote"). */
    public static String getUnlockedDescriptionToDisplay(String sha) {
        // Not an exact inverse: hyphens the user typed also become spaces, and the original case
        // is not restored.
        return sha == null ? "" : sha.replace("-", " ");
    }

    public static boolean checkInternetConnectionWorkingOrNot(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network; a connected network
        // does not by itself show that a server can be reached.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static float convertDpToPixels(float dp, Context context) {
        // dp times densityDpi / 160: on a 480 dpi screen, 10 dp gives 30 px.
        return dp * context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    public static float convertDpToPixel(float dp, Context context) {
        return convertDpToPixels(dp, context);
    }

    /** Endless rotation for the gear images; the small gear turns the other way, faster. */
    public static Animation getRotationAnim(boolean small) {
        // Pivots at the centre of the view itself. The linear interpolator keeps the speed even,
        // so the endless repeats join without slowing at each turn.
        RotateAnimation rotate = new RotateAnimation(small ? 360 : 0, small ? 0 : 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(small ? 2000 : 4000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        return rotate;
    }

    public static int getHabitBackground() {
        return R.drawable.habit_blurred_bg;
    }

    /** Clears the backgrounds and callbacks of a view tree, to free its drawables. */
    public static void unbindDrawables(View view) {
        // Clearing the callback detaches the background from the view that drew it, before the
        // children are visited.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            // AdapterView throws UnsupportedOperationException on removeAllViews, so its children
            // are only visited, not removed.
            if (!(view instanceof android.widget.AdapterView)) {
                ((ViewGroup) view).removeAllViews();
            }
        }
    }

    /** Scales the bitmap so its larger side is at most maxSize. */
    public static Bitmap resizeBitmapToSize(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A bitmap already within maxSize is returned as the same object, not copied.
        if (Math.max(width, height) <= maxSize) {
            return bitmap;
        }
        // Scales by the larger side: 4000 x 3000 with maxSize 1000 gives ratio 0.25 and 1000 x
        // 750.
        float ratio = (float) maxSize / Math.max(width, height);
        return Bitmap.createScaledBitmap(bitmap, Math.round(width * ratio), Math.round(height * ratio), true);
    }

    /** Scales the bitmap so its smaller side equals targetSmallerSide. */
    public static Bitmap resizeBitmapToSizeForSmallerDimension(Bitmap bitmap, float targetSmallerSide) {
        // This can enlarge as well: 100 x 200 with target 300 gives ratio 3 and 300 x 600.
        float ratio = targetSmallerSide / Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio), Math.round(bitmap.getHeight() * ratio), true);
    }

    public static String getString64BaseEncodedImageJPEG(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // JPEG at quality 90; NO_WRAP leaves out line breaks so the text fits in one field.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String getString64BaseEncodedImagePNG(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // PNG is lossless, so the quality argument has no effect on it.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The public key the Gravity Forms requests carry (GravityFormsActivity sends the same). */
    private static final String GRAVITY_FORMS_PUBLIC_KEY = "YOUR_API_KEY";

    /** The string a Gravity Forms Web API request signs: public key, method, route and expiry. */
    public static String createValueForHMAC(String method, String formId, String expires) {
        // Fields are joined with colons and the route is "forms/" plus the id: method GET, formId
        // 7 and expires 123 give the public key followed by ":GET:forms/7:123".
        return GRAVITY_FORMS_PUBLIC_KEY + ":" + method + ":forms/" + formId + ":" + expires;
    }

    /** HMAC-SHA1 of value with key, Base64 and URL-encoded. */
    public static String sha1(String value, String key) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException {
        // HMAC-SHA1 over the UTF-8 bytes. The 20-byte result is Base64 without line breaks, then
        // URL-encoded so "+", "/" and "=" survive in a query value.
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
        byte[] signature = mac.doFinal(value.getBytes("UTF-8"));
        return URLEncoder.encode(Base64.encodeToString(signature, Base64.NO_WRAP), "UTF-8");
    }

    public static boolean checkCameraHardware(Context context) {
        // FEATURE_CAMERA_ANY is true for a front, back or external camera.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean hasSystemFeature(Context context, String packageManagerFeature) {
        return context.getPackageManager().hasSystemFeature(packageManagerFeature);
    }

    public static boolean hasFrontCameraFlash(Camera.Parameters parameters) {
        List<String> modes = parameters.getSupportedFlashModes();
        // Either ON or TORCH counts; a null list of flash modes means no flash support.
        return modes != null && (modes.contains(Camera.Parameters.FLASH_MODE_ON) || modes.contains(Camera.Parameters.FLASH_MODE_TORCH));
    }

    /** [0] the rotation for the camera preview, [1] the rotation of the screen, both in degrees. */
    public static int[] getCameraDisplayOrientation(Activity activity, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
            default: break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are mirrored, so the sum is subtracted from 360: sensor 270 with
            // screen 90 gives (360 - 0) % 360 = 0.
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            // Back cameras subtract the screen rotation: sensor 90 gives 0 with screen 90 and 90
            // with screen 0; adding 360 keeps the result non-negative.
            result = (info.orientation - degrees + 360) % 360;
        }
        return new int[]{result, degrees};
    }

    /** Lets through letters, digits and spaces only. */
    public static class AlphaNumericInputFilter implements InputFilter {

        public AlphaNumericInputFilter() {
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only source[start, end) is examined and dest is not read, so each insertion is
            // judged on its own.
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (Character.isLetterOrDigit(c) || c == ' ') {
                    kept.append(c);
                }
            }
            // Returning null tells the text field to accept the input unchanged; otherwise the
            // filtered text replaces it, so "ab-c" becomes "abc".
            return kept.length() == end - start ? null : kept.toString();
        }
    }
}
