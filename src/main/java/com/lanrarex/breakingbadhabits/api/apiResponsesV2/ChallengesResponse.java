/*
 * Wraps the list of Challenge items read from the challenges key.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.util.List;

public class ChallengesResponse {
    private List<Challenge> challenges;

    public List<Challenge> getChallenges() {
        return challenges;
    }

}
