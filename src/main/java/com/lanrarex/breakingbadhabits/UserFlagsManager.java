/*
 * Keeps a fixed set of named boolean user flags in step between the server and local preferences.
 * syncUserFlagsToServer fetches the server's flags, and setLocalFlags marks each known one true
 * locally and strikes it from a working list of all flag names. getLocalFlag checks the names
 * left, those the server lacks, one at a time, and each one set locally is posted; every post
 * callback, success or failure, moves on to the next name. The static syncInProcessFlags guard
 * stops a second sync from starting until the chain empties the list or the fetch fails or returns
 * null. Flags only move toward true in either direction.
 */
package com.lanrarex.breakingbadhabits;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.EmptyObject;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.FlagsParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.UserFlagParam;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.UserFlags;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserFlagsManager {

    public static final String TAG = "UserFlags";

    // flags being used currently
    public static final String ledgerOnboarding = "completed_ledger_onboarding";
    /**
     * Each string is the name the server stores. For a flag to sync, it must appear in getAllFlags
     * and have a branch in both setLocalFlags and getLocalFlag.
     */
    public static final String voteOnboarding = "completed_vote_onboarding";
    public static final String testimonialOnboarding = "completed_testimonial_onboarding";
    public static final String habitOnboarding = "completed_habit_onboarding";
    public static final String sleepOnboarding = "completed_sleep_onboarding";
    public static final String gratitudeOnboarding = "completed_gratitude_onboarding";
    public static final String watchedHabitIntroVideo = "watched_habit_intro_video";
    public static final String unlockedStage = "unlocked_stage_toggle";
    public static final String testimonialCameraInstructionsShown = "shown_testimonial_camera";
    public static final String exploreBottomNotificationDismissedForever = "dismissed_explore_bottom";
    public static final String talkedToHabitCoach = "talked_to_habit_coach";
    public static final String isFitnessUnlocked = "is_fitness_unlocked";
    public static final String isAmazonLanrarex = "is_amazon_lanrarex";
    public static final String reuploaded_profile_picture = "reuploaded_profile_picture";
    public static final String reviewedLanrarex = "reviewed_lanrarex";


    /**
     * Static and shared by every caller. It is set when a sync starts and cleared only where the
     * chain ends, so any later call returns immediately until one of those points is reached.
     */
    public static boolean syncInProcessFlags = false;

    /**
     * Syncs local flags to server
     */
    public static final void syncUserFlagsToServer(final Activity context) {

        // A call while a sync is running returns without doing anything; requests are not queued.
        if (syncInProcessFlags) {
            return;
        }

        syncInProcessFlags = true;
        ApiFactory.getInstance().getUserFlags(Utilities.getAuthToken(context), new Callback<List<UserFlags>>() {
            @Override
            public void success(List<UserFlags> userFlags, Response response) {
                if (userFlags != null) {
                    Log.i(TAG, "in get user flag");
                    // A non-null list hands off to setLocalFlags, which leaves the guard set for
                    // the posting chain to clear.
                    setLocalFlags(userFlags, context);
                } else {
                    // A null body ends the sync with nothing changed locally.
                    syncInProcessFlags = false;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                syncInProcessFlags = false;
            }
        });
    }

    /**
     * Server flags only set local values to true. A flag absent from the server is never cleared
     * locally and is instead considered for upload.
     */
    public static void setLocalFlags(List<UserFlags> serverFlags, Context context) {

        List<String> allFlags = getAllFlags();

        // loop through server flags
        for (int i = 0; i < serverFlags.size(); i++) {
            String responseFlag = serverFlags.get(i).getName();
            // remove(Object) drops the matching name so it is not posted back. An unknown server
            // name matches no entry and no branch and is ignored, and a repeated name only saves
            // true again.
            allFlags.remove(responseFlag);
            if (ledgerOnboarding.equals(responseFlag)) {
                Utilities.saveHasLedgerelpShown(context, true);
            } else if (voteOnboarding.equals(responseFlag)) {
                Utilities.saveHasVoteHelpShown(context, true);
            } else if (testimonialOnboarding.equals(responseFlag)) {
                Utilities.saveHasVideoHelpShown(context, true);
            } else if (habitOnboarding.equals(responseFlag)) {
                Utilities.saveHasHabitInAppOBShown(context, true);
            } else if (sleepOnboarding.equals(responseFlag)) {
                Utilities.saveHasSleepInAppOBShown(context, true);
            } else if (gratitudeOnboarding.equals(responseFlag)) {
                Utilities.saveHasGratitudeOnboardingShown(context, true);
            } else if (watchedHabitIntroVideo.equals(responseFlag)) {
                Utilities.markHasDashboardVideoShown(context, true);
            } else if (unlockedStage.equals(responseFlag)) {
                Utilities.saveHasStageUnlocked(true,context);
            } else if (testimonialCameraInstructionsShown.equals(responseFlag)) {
                Utilities.saveHasCameraInstructionShown(context,true);
            } else if (exploreBottomNotificationDismissedForever.equals(responseFlag)) {
                Utilities.markExploreLayoutDismissedForever(context);
            } else if (talkedToHabitCoach.equals(responseFlag)) {
                Utilities.saveHasEverTalkedToACoach(context, true);
            } else if (reuploaded_profile_picture.equals(responseFlag)) {
                Log.i(TAG, "going to set reupload picture true");
                Utilities.saveHasProfilePictureReuploadedToServer(context,true);
            } else if (isFitnessUnlocked.equals(responseFlag)) {
                Log.i(TAG,"going to set is fitness unlocked true");
                SharedPrefUtils.saveIsFitnessUnlocked(context, true);
            } else if (isAmazonLanrarex.equals(responseFlag)) {
                Log.i(TAG,"going to set is amazon lanrarex true");
                SharedPrefUtils.saveIsAmazonLanrarex(context, true);
            } else if (reviewedLanrarex.equals(responseFlag)) {
                Log.i(TAG,"going to set is amazon lanrarex true");
                SharedPrefUtils.savehasReviewedLanrarex(context, true);
            }
        }

        Log.i(TAG, "missing flags size " + allFlags.size());

        // loop through local flags, update server with any that are true
        syncLocalFlags(allFlags, context);

    }

    /**
     * Walks the list one name per call: getLocalFlag removes the head each time, so the list
     * shrinks and the chain ends when it is empty. Unset flags recurse at once, and set flags
     * continue from the post callback. For names a, b, c where only b is set locally, a is dropped
     * and recursion follows, b is posted, and the callback resumes with just c.
     */
    private static void syncLocalFlags(List<String> localFlags, final Context context) {

        if (localFlags.size() == 0) {
            // This is the only place the posting chain releases the guard.
            syncInProcessFlags = false;
        } else {
            final String flag = getLocalFlag(localFlags, context);
            if (flag != null) {
                saveFlag(flag, context, localFlags);
            } else {
                syncLocalFlags(localFlags, context);
            }
        }
    }

    /**
     * Posts one flag with the stored auth token. Both callbacks resume the walk, so a failed post
     * is skipped rather than retried in this sync.
     */
    private static void saveFlag( String flag, final Context context, final List<String> localFlags) {

        final FlagsParam flagsParam = new FlagsParam(flag);
        final UserFlagParam userFlagParam = new UserFlagParam(Utilities.getAuthToken(context), flagsParam);
        ApiFactory.getInstance().postUserFlag(userFlagParam, new Callback<EmptyObject>() {
            @Override
            public void success(EmptyObject emptyObject, Response response) {
                Log.i(TAG, "posted flag");
                syncLocalFlags(localFlags, context);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.i(TAG, "flag posting failed");
                syncLocalFlags(localFlags, context);
            }
        });
    }

    // takes the first name off the list and returns it if the flag is set locally
    private static String getLocalFlag(List<String> localFlags, Context context) {

        // The caller must pass a non-empty list; syncLocalFlags checks the size before calling.
        String flag = null;

        String name = localFlags.get(0);
        Log.i(TAG, "name to look for is " + name);
        // Removing the head here, whatever the result, is what lets syncLocalFlags terminate.
        localFlags.remove(0);
        // Each branch returns the name only when the matching local preference is true; a name
        // with no branch returns null and is dropped.
        if (ledgerOnboarding.equals(name)) {
            if (Utilities.getHasLedgerHelpShown(context)) {
                flag = name;
            }
        } else if (voteOnboarding.equals(name)) {
            if (Utilities.getHasVotesHelpShown(context)) {
                flag = name;
            }
        } else if (testimonialOnboarding.equals(name)) {
            if (Utilities.getHasVideoHelpShown(context)) {
                flag = name;
            }
        } else if (habitOnboarding.equals(name)) {
            if (Utilities.getHasHabitInAppOBShown(context)) {
                flag = name;
            }
        } else if (sleepOnboarding.equals(name)) {
            if (Utilities.getHasSleepInAppOBShown(context)) {
                flag = name;
            }
        } else if (gratitudeOnboarding.equals(name)) {
            if (Utilities.getHasGratitudeOnboardingShown(context)) {
                flag = name;
            }
        } else if (watchedHabitIntroVideo.equals(name)) {
            if (Utilities.getHasDashboardVideoShown(context)) {
                flag = name;
            }
        } else if (unlockedStage.equals(name)) {
            Log.i(TAG, "in unlock stage condition");
            if (Utilities.getHasStageUnlocked(context)) {
                flag = name;
            }
        } else if (testimonialCameraInstructionsShown.equals(name)) {
            if (Utilities.getHasCameraInstructionsShown(context)) {
                flag = name;
            }
        } else if (exploreBottomNotificationDismissedForever.equals(name)) {
            if (Utilities.getIsExploreLayoutDismissedForver(context)) {
                flag = name;
            }
        } else if (talkedToHabitCoach.equals(name)) {
            if (Utilities.hasEverTalkedToACoach(context)) {
                flag = name;
            }
        } else if (reuploaded_profile_picture.equals(name)) {
            if (Utilities.hasProfilePictureReuploadedToServer(context)) {
                Log.i(TAG, "has profile reuploaded in true case sync manager");
                flag = name;
            }
        } else if (isFitnessUnlocked.equals(name)) {
            if (SharedPrefUtils.isFitnessUnlocked(context)) {
                Log.i(TAG, "has fitness unlocked in true case sync manager");
                flag = name;
            }
        } else if (isAmazonLanrarex.equals(name)) {
            if (SharedPrefUtils.isAmazonLanrarex(context)) {
                Log.i(TAG, "is amazon lanrarex in true case sync manager");
                flag = name;
            }
        } else if (reviewedLanrarex.equals(name)) {
            if (SharedPrefUtils.hasReviewedLanrarex(context)) {
                Log.i(TAG, "is reviewed lanrarex in true case sync manager");
                flag = name;
            }
        }

        return flag;

    }

    private static List<String> getAllFlags() {
        // A fresh mutable list is built on each call, so the removals in setLocalFlags and
        // getLocalFlag share no state between syncs. Its order is the order in which locally set
        // flags are posted.
        final List<String> flags = new ArrayList<>();
        flags.add(ledgerOnboarding);
        flags.add(voteOnboarding);
        flags.add(testimonialOnboarding);
        flags.add(habitOnboarding);
        flags.add(sleepOnboarding);
        flags.add(gratitudeOnboarding);
        flags.add(watchedHabitIntroVideo);
        flags.add(unlockedStage);
        flags.add(testimonialCameraInstructionsShown);
        flags.add(exploreBottomNotificationDismissedForever);
        flags.add(talkedToHabitCoach);
        flags.add(reuploaded_profile_picture);
        flags.add(isFitnessUnlocked);
        flags.add(isAmazonLanrarex);
        flags.add(reviewedLanrarex);

        return flags;

    }

}
