package com.lanrarex.breakingbadhabits;

/**
 * App-wide constants: the kind of a server reminder, and the flags that tell cached screens to
 * refetch their data the next time they show.
 */
public class Constants {

    /**
     * Kind of a server reminder (ReminderManager maps the store item id to one of these).
     */
    public enum ReminderType {
        SLEEP_TYPE,
        HABIT_TYPE,
        GRATITUDE_TYPE,
        NOTHING_TYPE
    }

    public static boolean shouldUpdateDashBoard = false;
    public static boolean shouldUpdateHabitsTimeline = false;
    public static boolean shouldUpdateHabits = false;
    public static boolean shouldUpdateLessonDetail = false;
    public static boolean shouldUpdateAllQuestions = false;
    public static boolean shouldUpdateAllCommunity = false;
}
