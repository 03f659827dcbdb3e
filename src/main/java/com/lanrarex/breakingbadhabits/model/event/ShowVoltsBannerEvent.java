/*
 * Carries one final Volts object, whose reference cannot be reassigned after construction.
 */
package com.lanrarex.breakingbadhabits.model.event;

import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Volts;

public class ShowVoltsBannerEvent {

    public final Volts volts;

    public ShowVoltsBannerEvent(Volts volts) {
        this.volts = volts;
    }
}
