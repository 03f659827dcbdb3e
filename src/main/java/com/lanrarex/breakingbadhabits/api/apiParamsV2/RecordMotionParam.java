/*
 * Request body for recording motion: access_token plus a MotionSomeHash under motion_pattern, so
 * the movement id and axis readings travel nested in one object.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class RecordMotionParam {


    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("motion_pattern")
    private MotionSomeHash motionSomeHash;


public RecordMotionParam(String accessToken, MotionSomeHash motionSomeHash) {
    this.accessToken = accessToken;
    this.motionSomeHash = motionSomeHash;
}


}
