/*
 * A Serializable holder for a single volts count, fixed when the object is constructed.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.io.Serializable;

public class UserCommit implements Serializable {
    private int volts;

    public int getVolts() {
        return volts;
    }

    public UserCommit(int volts) {
        this.volts = volts;
    }
}
