/*
 * Carries the result of a picture upload as a success flag plus the coach task response, in public
 * fields set by the constructor.
 */
package com.lanrarex.breakingbadhabits.model;

import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CoachTaskResponse;

public class PictureUploadCoachEvent {
    public boolean isSuccess;
    public CoachTaskResponse coachTaskResponse;
    public PictureUploadCoachEvent(boolean isSuccess, CoachTaskResponse coachTaskResponse) {
        this.isSuccess = isSuccess;
        this.coachTaskResponse = coachTaskResponse;
    }

}
