/*
 * Request body carrying the access token and one RoutineEvent under "event". RoutineEvent comes
 * from the response package, so its field names shape this request too.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.RoutineEvent;

public class RoutineParam {
    @SerializedName("access_token")
    private String accessToken;
    private RoutineEvent event;

    public RoutineParam(String accessToken, RoutineEvent routineEvent) {
        this.event = routineEvent;
        this.accessToken = accessToken;
    }
}
