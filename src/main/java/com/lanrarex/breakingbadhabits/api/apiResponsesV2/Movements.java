package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

/**
 * A movement the device can record.
 */
public class Movements {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
