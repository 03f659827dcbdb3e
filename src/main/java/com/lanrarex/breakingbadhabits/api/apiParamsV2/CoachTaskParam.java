/*
 * Request body pairing access_token with the CoachTask nested under task.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

public class CoachTaskParam  {

    private String access_token;
    private CoachTask task;



    public CoachTaskParam(String access_token, CoachTask task) {
        this.access_token = access_token;
        this.task = task;
    }
}
