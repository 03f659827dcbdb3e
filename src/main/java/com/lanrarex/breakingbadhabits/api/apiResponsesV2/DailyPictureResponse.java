/*
 * Carries a list of MidiaResponse items read from the "medias" key, exposed through getMidias,
 * together with a Volts value.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.util.List;

public class DailyPictureResponse {

    private List<MidiaResponse> medias;
    private Volts volts;

    public DailyPictureResponse() {
    }

    public Volts getVolts() {
        return volts;
    }

    public List<MidiaResponse> getMidias() {
        return medias;
    }



}
