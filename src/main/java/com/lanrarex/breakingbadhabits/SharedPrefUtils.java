/*
 * Stores app flags, timestamps and two JSON-encoded objects in the default SharedPreferences file,
 * as static getter and setter pairs keyed by string literals. Every method fetches the default
 * preferences from the passed Context, so the class holds no state of its own. The preference file
 * is the only state that callers share. Scalar setters write with commit(), which blocks the
 * calling thread until the write finishes, while the two object setters encode with Gson and use
 * apply(), which writes in the background. Nested static classes only group related keys; they
 * read and write the same file as the outer methods.
 */
package com.lanrarex.breakingbadhabits;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrarex.breakingbadhabits.model.CoronaReminder;

import java.util.HashMap;

/**
 * Static holder with no fields. A getter and its setter stay in sync only because both spell the
 * same key literal, so renaming a key in one method alone would orphan the stored value.
 */
public class SharedPrefUtils {

    /**
     * Defaults to false, so before any save, morning reminders read as not yet scheduled.
     */
    public static boolean getHasScheduledMorningReminders(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("hasScheduleMorningReminders", false);
    }

    /**
     * commit() writes synchronously before returning. Its boolean result is not checked here.
     */
    public static void saveHasScheduledMorningReminders(Context context, boolean hasSchedule) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("hasScheduleMorningReminders", hasSchedule).commit();
    }

    /**
     * Returns 0 until a value is saved, and an explicit save of 0 cannot be told apart from never
     * having saved.
     */
    public static long getLastFitnessAutoSyncTime(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getLong("LastFitnessAutoSyncTime", 0);
    }

    /**
     * Overwrites the previous value; callers supply the timestamp, and this method does not read a
     * clock.
     */
    public static void saveLastFitnessAutoSyncTime(Context context,long lastFitnessAutoSyncTime) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("LastFitnessAutoSyncTime", lastFitnessAutoSyncTime).commit();
    }

    /**
     * Uses its own key, separate from "LastFitnessAutoSyncTime", so the two sync times are tracked
     * independently and saving one never touches the other.
     */
    public static long getLastFitnessOneDayAutoSyncTime(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getLong("LastFitnessOneDayAutoSyncTime", 0);
    }

    /**
     * The key starts with a lowercase letter, unlike the neighbouring fitness keys. Keys are
     * case-sensitive, so the getter must spell it exactly the same way.
     */
    public static void saveLastPairNowDeviceClickedTime(Context context,long lastPairNowDeviceClickedTime) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("lastPairNowDeviceClickedTime", lastPairNowDeviceClickedTime).commit();
    }

    /**
     * Returns 0 until saveLastPairNowDeviceClickedTime has stored a value.
     */
    public static long getLastPairNowDeviceClickedTime(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getLong("lastPairNowDeviceClickedTime", 0);
    }

    /**
     * Writes the same key that getLastFitnessOneDayAutoSyncTime reads, even though the parameter
     * is named like the other sync time.
     */
    public static void saveLastFitnessOneDayAutoSyncTime(Context context,long lastFitnessAutoSyncTime) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("LastFitnessOneDayAutoSyncTime", lastFitnessAutoSyncTime).commit();
    }

    /**
     * Groups the coach-task keys under one nested name. The keys still live in the same default
     * preference file as every other key here.
     */
    public static class CoachTask{
        /**
         * Defaults to false until saveHasScheduledCoachTaskOneHourReminders has written the flag.
         */
        public static boolean getHasScheduledCoachTaskOneHourReminder(Context context) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            return preferences.getBoolean("hasScheduleCoachTaskOneHourReminders", false);
        }

        public static void saveHasScheduledCoachTaskOneHourReminders(Context context, boolean hasSchedule) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("hasScheduleCoachTaskOneHourReminders", hasSchedule).commit();
        }

        /**
         * The stored key is "coachTaskInputTask", with "Task" where the method name says "Time".
         * The setter below writes the same key.
         */
        public static long getCoachTaskInputTime(Context context) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            return preferences.getLong("coachTaskInputTask", 0);
        }

        /**
         * Stores whatever long it is passed under "coachTaskInputTask", replacing any earlier
         * value.
         */
        public static void saveCoachTaskInputTime(Context context,long coachTaskInputTime) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("coachTaskInputTask", coachTaskInputTime).commit();
        }

        /**
         * Like the input time, this reads a key ending in "Task" and returns 0 until a value is
         * saved.
         */
        public static long getCoachTaskCompleteTime(Context context) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            return preferences.getLong("coachTaskCompleteTask", 0);
        }

        /**
         * Shares the key "coachTaskCompleteTask" with getCoachTaskCompleteTime.
         */
        public static void saveCoachTaskCompleteTime(Context context,long coachTaskCompleteTime) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("coachTaskCompleteTask", coachTaskCompleteTime).commit();
        }
    }

    /**
     * Defaults to false, mirroring the morning flag. The two flags use separate keys and change
     * independently.
     */
    public static boolean getHasScheduledEveningReminders(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("hasScheduleEveningReminders", false);
    }

    /**
     * Synchronous write of the evening scheduled flag, independent of the morning flag.
     */
    public static void saveHasScheduledEveningReminders(Context context, boolean hasSchedule) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("hasScheduleEveningReminders", hasSchedule).commit();
    }

    /**
     * Unlike the has-scheduled flags, this permission-style flag defaults to true. Evening
     * scheduling therefore counts as allowed until a false value is saved.
     */
    public static boolean getCanScheduledEveningReminders(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("canScheduleEveningReminders", true);
    }

    /**
     * Saving false is the only way to make the getter above return false.
     */
    public static void saveCanScheduledEveningReminders(Context context, boolean canSchedule) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("canScheduleEveningReminders", canSchedule).commit();
    }

    /**
     * Also defaults to true, on its own key separate from the evening flag.
     */
    public static boolean getCanScheduledMorningReminders(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("canScheduleMorningReminders", true);
    }

    /**
     * Synchronous write of the morning permission flag.
     */
    public static void saveCanScheduledMorningReminders(Context context, boolean canSchedule) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("canScheduleMorningReminders", canSchedule).commit();
    }

    /**
     * Defaults to false until saveAutoSleepLanrarexEverConnected stores a value.
     */
    public static boolean hasAutoSleepLanrarexEverConnected(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("hasAutoSleepLanrarexEverConnected", false);
    }

    /**
     * Nothing here keeps the flag from going back to false: a later save of false overwrites an
     * earlier true.
     */
    public static void saveAutoSleepLanrarexEverConnected(Context context, boolean isLanrarex) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("hasAutoSleepLanrarexEverConnected", isLanrarex).commit();
    }


    /**
     * Groups the auto-sleep toggle. It shares the default file with the outer auto-sleep
     * connection flag but uses a different key.
     */
    public static class Sleep {
        /**
         * Defaults to false, so auto sleep reads as disabled before the first save.
         */
        public static boolean isAutoSleepEnabled(Context context) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            return preferences.getBoolean("isAutoSleepEnabled", false);
        }

        public static void saveIsAutoSleepEnabled(Context context, boolean isEnabled) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("isAutoSleepEnabled", isEnabled).commit();
        }
    }

    /**
     * Defaults to false, so the feature reads as locked until a true value is saved.
     */
    public static boolean isFitnessUnlocked(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("isFitnessUnlocked", false);
    }

    /**
     * Logs the requested value on every call, before the write and whether or not it changed.
     */
    public static void saveIsFitnessUnlocked(Context context, boolean isEnabled) {
        Log.i("Pref", "gonna save fitness unlocked " + isEnabled);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFitnessUnlocked", isEnabled).commit();
    }

    /**
     * Defaults to false. Its key is separate from "hasLockedLanrarex", so the two flags can
     * disagree.
     */
    public static boolean isLockLanrarexUnlocked(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("isLockLanrarexUnlocked", false);
    }

    /**
     * Logs, then writes synchronously, following the same pattern as saveIsFitnessUnlocked.
     */
    public static void saveIsLockLanrarexUnlocked(Context context, boolean isEnabled) {
        Log.i("Pref", "gonna save lock lanrarex unlocked " + isEnabled);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isLockLanrarexUnlocked", isEnabled).commit();
    }

    /**
     * Defaults to false until saveIsUserChatUnlocked stores a value.
     */
    public static boolean isUserChatUnlocked(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("isUserChatUnlocked", false);
    }

    public static void saveIsUserChatUnlocked(Context context, boolean isEnabled) {
        Log.i("Pref", "gonna save user chat unlocked " + isEnabled);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isUserChatUnlocked", isEnabled).commit();
    }

    /**
     * Defaults to false. The setter below is one of the unlock setters that does not log.
     */
    public static boolean isReadingDataCrossBtnUnlocked(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("isReadingDataCrossBtnUnlocked", false);
    }

    public static void saveIsReadingDataCrossBtnUnlocked(Context context, boolean isEnabled) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isReadingDataCrossBtnUnlocked", isEnabled).commit();
    }


    /**
     * The getter is named hasLockedLanrarex and the setter saveHasLanrarexLocked. Both use the key
     * "hasLockedLanrarex".
     */
    public static boolean hasLockedLanrarex(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("hasLockedLanrarex", false);
    }

    /**
     * Logs the value, then commits it synchronously.
     */
    public static void saveHasLanrarexLocked(Context context, boolean isEnabled) {
        Log.i("Pref", "gonna save lock lanrarex  " + isEnabled);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("hasLockedLanrarex", isEnabled).commit();
    }


    /**
     * Defaults to false until saveIsAmazonLanrarex writes a value.
     */
    public static boolean isAmazonLanrarex(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("isAmazonLanrarex", false);
    }

    public static void saveIsAmazonLanrarex(Context context, boolean isAmazonLanrarex) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isAmazonLanrarex", isAmazonLanrarex).commit();
    }


    /**
     * Defaults to false. This key is separate from "hasOpenedReviewedLanrarex", so opening and
     * completing a review are tracked apart.
     */
    public static boolean hasReviewedLanrarex(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("hasReviewedLanrarex", false);
    }

    /**
     * Whatever boolean is passed is stored as is, including false after an earlier true.
     */
    public static void savehasReviewedLanrarex(Context context, boolean hasReviewd) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("hasReviewedLanrarex", hasReviewd).commit();
    }

    public static boolean hasOpenedReviewLanrarex(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The key is "hasOpenedReviewedLanrarex", not the method's wording. The getter and setter
        // must keep using the same string.
        return preferences.getBoolean("hasOpenedReviewedLanrarex", false);
    }

    /**
     * Writes the "hasOpenedReviewedLanrarex" key that hasOpenedReviewLanrarex reads.
     */
    public static void savehasOpenedReviewLanrarex(Context context, boolean hasReviewd) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("hasOpenedReviewedLanrarex", hasReviewd).commit();
    }

    /**
     * Groups the four routine boundary times. Unlike the other long getters in this class, each
     * has a nonzero literal default rather than 0.
     */
    public static class Routine {


        /**
         * Before any save, this returns the fixed literal below, not 0, so an unsaved install
         * still reads a concrete value. Editing the literal changes what unsaved installs see and
         * leaves saved values untouched.
         */
        public static long getMorningRoutineStartTime(Context context) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            return preferences.getLong("morningRoutineStartTime", 1560848400000l);
        }

        /**
         * After this save, the getter returns the stored value and the literal default is no
         * longer used.
         */
        public static void saveMorningRoutineStartTime(Context context, long time) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("morningRoutineStartTime", time).commit();
        }

        /**
         * Falls back to its own literal when unsaved. Nothing here checks the end time against the
         * start time.
         */
        public static long getMorningRoutineEndTime(Context context) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            return preferences.getLong("morningRoutineEndTime", 1566968400519l);
        }

        /**
         * Writes the morning end time independently of the start time. Saving one boundary never
         * adjusts the other.
         */
        public static void saveMorningRoutineEndTime(Context context, long time) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("morningRoutineEndTime", time).commit();
        }

        /**
         * The evening getters also have literal defaults, each different from the morning ones.
         */
        public static long getEveningRoutineStartTime(Context context) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            return preferences.getLong("eveningRoutineStartTime", 1567000800623l);
        }

        public static void saveEveningRoutineStartTime(Context context, long time) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("eveningRoutineStartTime", time).commit();
        }

        /**
         * Returns its literal default until saveEveningRoutineEndTime runs.
         */
        public static long getEveningRoutineEndTime(Context context) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            return preferences.getLong("eveningRoutineEndTime", 1567018740108l);
        }

        /**
         * Like the other routine setters, this commits synchronously and does no range or order
         * checks.
         */
        public static void saveEveningRoutineEndTime(Context context, long time) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("eveningRoutineEndTime", time).commit();
        }
    }

    /**
     * Keeps two independent sync tracks, steps and energy, each with a bulk-sync completion flag
     * and a last sync time. These keys use snake_case for the times and camelCase for the flags.
     */
    public static class StepsEnergy {

        /**
         * Defaults to false, so the steps bulk sync reads as not done until a true value is saved.
         */
        public static boolean getHasStepBulkSyncCompleted(Context context) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            return preferences.getBoolean("hasStepBulkSyncCompleted", false);
        }

        public static void saveHasStepBulkSyncCompleted(Context context, boolean isCompleted) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("hasStepBulkSyncCompleted", isCompleted).commit();
        }

        /**
         * Returns 0 until a steps sync time is saved. The getter says "Step" while the setter says
         * "Steps", but both use "steps_last_sync_time".
         */
        public static long getStepLastSyncTime(Context context) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            return preferences.getLong("steps_last_sync_time", 0);
        }

        public static void saveStepsLastSyncTime(Context context, long lastSyncTime) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("steps_last_sync_time", lastSyncTime).commit();
        }

        /**
         * The energy completion flag is stored separately, so finishing the steps bulk sync does
         * not mark energy as done.
         */
        public static boolean getHasEnergyBulkSyncCompleted(Context context) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            return preferences.getBoolean("hasEnergyBulkSyncCompleted", false);
        }

        public static void saveHasEnergyBulkSyncCompleted(Context context, boolean isCompleted) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("hasEnergyBulkSyncCompleted", isCompleted).commit();
        }

        /**
         * Returns 0 until saveEnergyLastSyncTime has run.
         */
        public static long getEnergyLastSyncTime(Context context) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            return preferences.getLong("energy_last_sync_time", 0);
        }

        public static void saveEnergyLastSyncTime(Context context, long lastSyncTime) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("energy_last_sync_time", lastSyncTime).commit();
        }


    }

    /**
     * Returns 0 until a products sync time is saved.
     */
    public static long getProductsLastSyncTime(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getLong("productsLastSyncTime", 0);
    }

    public static void saveProductsLastSyncTime(Context context, long lastSyncTime) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("productsLastSyncTime", lastSyncTime).commit();
    }

    public static boolean getServerLockedFlag(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The key "locked_pref" differs in style from its method name. It is independent from
        // "hasLockedLanrarex" and "isLockLanrarexUnlocked".
        return preferences.getBoolean("locked_pref", false);
    }

    public static void saveServerLockedFlag(Context context, boolean locked) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("locked_pref", locked).commit();
    }


    /**
     * The key is "lastOnResumeTime", not the method's wording. The setter below uses the same
     * string.
     */
    public static long getLastOnResumeSyncTime(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getLong("lastOnResumeTime", 0);
    }

    public static void saveLastOnResumeSyncTime(Context context, long lastSyncTime) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("lastOnResumeTime", lastSyncTime).commit();
    }


    /**
     * The key reads "is..." while the methods read "has...". Both the getter and the setter use
     * "isCoronaOnboardingCompleted".
     */
    public static boolean getHasCoronaOnboardingCompleted(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("isCoronaOnboardingCompleted", false);
    }

    public static void saveHasCoronaOnboardingCompleted(Context context, boolean isCompleted) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isCoronaOnboardingCompleted", isCompleted).commit();
    }

    /**
     * Returns "" rather than null when nothing is stored, so callers check for emptiness instead
     * of null.
     */
    public static String getFirebaseUserToken(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("firebaseUserToken", "");
    }

    /**
     * With the Android editor, a null token is treated as a removal of the key, after which the
     * getter returns "" again.
     */
    public static void saveFirebaseUserToken(Context context, String token) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("firebaseUserToken", token).commit();
    }

    /**
     * Each version code gets its own key, so a new version starts unshown. For example,
     * versionCode 42 reads "version_42", and a flag saved under 41 has no effect on it.
     */
    public static boolean haveShowedWhatsNewPopUp(Context context, int versionCode) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("version_" + versionCode, false);
    }

    /**
     * The flag comes before the version code here, the reverse of the getter's argument order. The
     * key is built the same way, so both methods address the same entry.
     */
    public static void savehaveShowedWhatsNewPopUp(Context context, boolean hasShowed, int versionCode) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("version_" + versionCode, hasShowed).commit();
    }

    /**
     * Gson encodes the object's fields to JSON text under one key, and apply() returns before the
     * write reaches disk. A null object is encoded as the text null, which the getter later parses
     * back to null.
     */
    public static void saveCoronaReminderobjectToSP(Context mContext, CoronaReminder object) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        String json = gson.toJson(object);

        editor.putString("coronaReminderObject", json);
        editor.apply();
    }

    /**
     * The type parameter is named CoronaReminder, which hides the imported model class inside this
     * method, so the result type is whatever classType names. Passing CoronaReminder.class yields
     * the model type.
     */
    public static <CoronaReminder> CoronaReminder getCoronaReminderSavedObjectFromPreference(Context mContext, Class<CoronaReminder> classType) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The contains check makes an absent key return null without parsing. A present key is
        // always parsed.
        if (sharedPreferences.contains("coronaReminderObject")) {
            String json = sharedPreferences.getString("coronaReminderObject", "");
            Gson gson = new Gson();
            // If the stored text does not match classType's shape as JSON, Gson throws instead of
            // returning null.
            return gson.fromJson(json, classType);
        } else
            return null;
    }

    /**
     * The map is encoded as a single JSON object of string pairs and written in the background
     * with apply(). A later call replaces the whole map rather than merging entries.
     */
    public static void saveDevicesMacAdressHashMap(Context mContext, HashMap<String, String> deviceMacAddressesHashMap) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        String json = gson.toJson(deviceMacAddressesHashMap);
        editor.putString("devicesMacAdressHashMapPref", json);
        editor.apply();
    }

    /**
     * Unlike the reminder getter, this has no contains check: an absent key yields "", and Gson
     * returns null for empty input, so callers get null rather than an empty map.
     */
    public static HashMap<String, String> getDevicesMacAdressHashMap(Context mContext) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        String json = sharedPreferences.getString("devicesMacAdressHashMapPref", "");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the full generic type despite erasure, so Gson
        // builds a HashMap of String to String.
        return gson.fromJson(json, new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

}
