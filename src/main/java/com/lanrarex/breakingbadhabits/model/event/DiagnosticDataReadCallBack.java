package com.lanrarex.breakingbadhabits.model.event;

import java.util.List;

/**
 * Event to notify that diagnostic data has been read.
 */
public class DiagnosticDataReadCallBack {

    public List<Byte> data;

    /**
     * No null check, and the list is not copied; receivers see the caller's list.
     */
    public DiagnosticDataReadCallBack(List<Byte> data) {
        this.data = data;
    }
}
