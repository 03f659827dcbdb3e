/*
 * Holds the integer ids of stimuli to delete, sent as the JSON array ids.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import java.util.List;

public class BatchDeleteStimuli {

    private List<Integer> ids;

    public BatchDeleteStimuli(List<Integer> ids) {
        this.ids = ids;
    }


    public List<Integer> getIds() {
        return ids;
    }
}
