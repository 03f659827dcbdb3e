/*
 * Wraps one CoachTaskResponse in a private field, set only by the constructor and returned by
 * getModel.
 */
package com.lanrarex.breakingbadhabits.model.event;

import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CoachTaskResponse;

public class TaskCompletedIndexEvent {
    private CoachTaskResponse model;

    public TaskCompletedIndexEvent(CoachTaskResponse model) {
        this.model = model;
    }

    public CoachTaskResponse getModel() {
        return model;
    }
}
