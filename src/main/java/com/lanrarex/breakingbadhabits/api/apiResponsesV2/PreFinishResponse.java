/*
 * Wraps a single PreFinishInfoHabitResponse. With no @SerializedName, its JSON key is the field
 * name preFinishInfoHabitResponse itself.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

public class PreFinishResponse {

    private PreFinishInfoHabitResponse preFinishInfoHabitResponse;

    public PreFinishResponse(PreFinishInfoHabitResponse preFinishInfoHabitResponse) {
        this.preFinishInfoHabitResponse = preFinishInfoHabitResponse;
    }

    public PreFinishInfoHabitResponse getPreFinishInfoHabitResponse() {
        return preFinishInfoHabitResponse;
    }
}
