/*
 * Wraps the iterations JSON array as a list of RoutineIteration, which is null when the key is
 * absent.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.lanrarex.breakingbadhabits.api.RoutineIteration;

import java.util.List;

public class IterationsResponse {
    List<RoutineIteration> iterations;

    public List<RoutineIteration> getIterations() {
        return iterations;
    }

}
