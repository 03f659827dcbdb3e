/*
 * Holds two separate lists, routine events and completed routine events, and each getter returns
 * its list as stored.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.util.List;

public class TaskRoutineResponse {
    private List<RoutineEvent> events;
    private List<CompletedRoutineEvents> completions;

    public List<RoutineEvent> getEvents() {
        return events;
    }

    public List<CompletedRoutineEvents> getCompletions() {
        return completions;
    }
}
