/*
 * Wraps the movements JSON array as a list of Movements, which is null when the key is absent.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.util.List;

public class MovementsResponse {

    private List<Movements> movements;

    public List<Movements> getMovements() {
        return movements;
    }
}
