/*
 * Summarises the state reported before a habit is finished. days_ago stays a string as received,
 * zaps_and_urges and lessons_completed arrive as booleans, and volts nests a Volts object.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class PreFinishInfoHabitResponse {


    @SerializedName("days_ago")
    private String daysAgo;

    @SerializedName("zaps_and_urges")
    private boolean zapsAndUrges;

    @SerializedName("lessons_completed")
    private boolean lessonsCompleted;

    private Volts volts;


    /**
     * Arguments go in the order daysAgo, zapsAndUrges, lessonsCompleted, volts, which differs from
     * the order of the assignments below.
     */
    public PreFinishInfoHabitResponse(String daysAgo, boolean zapsAndUrges, boolean lessonsCompleted, Volts volts) {
        this.daysAgo = daysAgo;
        this.lessonsCompleted = lessonsCompleted;
        this.zapsAndUrges = zapsAndUrges;
        this.volts = volts;
    }

    public Volts getVolts() {
        return volts;
    }

    public String getDaysAgo() {
        return daysAgo;
    }

    public boolean getZapsAndUrges() {
        return zapsAndUrges;
    }

    public boolean getLessonsCompleted() {
        return lessonsCompleted;
    }
}
