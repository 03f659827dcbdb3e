/*
 * Wraps a StepsServer under the field steps, its JSON key. There is no getter.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.lanrarex.breakingbadhabits.api.apiParamsV2.StepsServer;

public class StepsParam {

    private StepsServer steps;

    public StepsParam(StepsServer stepsServer){
        this.steps = stepsServer;
    }
}
