/*
 * Request body for history logs: access_token, a timeframe string and an integer offset.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class HistoryLogsParam {



    @SerializedName("access_token")
    private String accessToken;
    private int offset;
    @SerializedName("timeframe")
    private String timeFrame;

    /**
     * Arguments run accessToken, timeFrame, offset.
     */
    public HistoryLogsParam(String accessToken, String timeFrame, int offset) {
        this.accessToken = accessToken;
        this.offset = offset;
        this.timeFrame = timeFrame;
    }

}
