package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

/**
 * Time formatting for onboarding video positions.
 */
public class OnBoardingVideoPlayer {

    /**
     * Milliseconds as "m:ss", or "h:mm:ss" from one hour on. Example: 83000 gives "1:23".
     */
    public static String milliSecondsToTimer(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        if (hours > 0) {
            return hours + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        }
        return minutes + ":" + String.format("%02d", seconds);
    }
}
