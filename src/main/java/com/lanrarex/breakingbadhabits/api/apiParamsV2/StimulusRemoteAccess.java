/*
 * Stimulus payload of an integer value, a type string and a message. Constructor arguments run
 * value, type, message, the reverse of the field order, and only message and value have getters.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

public class StimulusRemoteAccess {

    private String message;
    private String type;
    private int value;

    public StimulusRemoteAccess(int value, String type, String message) {
        this.message = message;
        this.type = type;
        this.value = value;

    }

    public String getMessage() {
        return message;
    }

    public int getValue() {
        return value;
    }
}
