/*
 * Wraps a list of SleepNightParamPlotData under the key "nights". The list is stored and returned
 * as the same reference, so later changes to it show up here.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.lanrarex.breakingbadhabits.api.apiResponsesV2.SleepNightParamPlotData;

import java.util.List;

public class SleepDataParam {

    private List<SleepNightParamPlotData> nights;

    public SleepDataParam(List<SleepNightParamPlotData> nights) {
        this.nights = nights;
    }

    public List<SleepNightParamPlotData> getNights() {
        return nights;
    }
}
