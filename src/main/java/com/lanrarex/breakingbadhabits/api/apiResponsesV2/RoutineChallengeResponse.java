package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.util.List;

/**
 * Wraps the challenges list of RoutineChallenge items, which is null when the key is absent.
 */
public class RoutineChallengeResponse {

    private List<RoutineChallenge> challenges;

    public List<RoutineChallenge> getChallenges() {
        return challenges;
    }
}
