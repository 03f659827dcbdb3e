/*
 * Holds a single volts count, set by the constructor or Gson. It is Serializable so Java
 * serialization can carry it.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.io.Serializable;

public class NextIteration implements Serializable{

    private int volts;

    public int getVolts() {
        return volts;
    }

    public NextIteration(int volts) {
        this.volts = volts;
    }
}
