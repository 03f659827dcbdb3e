/*
 * Carries a single mutable int page number set by the constructor.
 */
package com.lanrarex.breakingbadhabits.model.event;

public class DeviceTourScrollChange {

    public int pageNumber;

    public DeviceTourScrollChange(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
