/*
 * Request body pairing access_token with the CoachTaskMetaData nested under task to report a
 * completed task.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

public class CompleteCoachTaskParam {

    private String access_token;
    private CoachTaskMetaData task;

    public CompleteCoachTaskParam(String access_token, CoachTaskMetaData task) {
        this.access_token = access_token;
        this.task = task;
    }
}
