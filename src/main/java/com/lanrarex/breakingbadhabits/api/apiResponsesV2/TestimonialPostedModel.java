/*
 * Describes one posted testimonial by its id, duration, url, text, send time and target name, with
 * getters and no setters.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class TestimonialPostedModel {

    private int duration;
    private int id;

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public String getSentAt() {
        return sentAt;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getText() {
        return text;
    }

    private String url;

    /**
     * Gson maps the JSON keys sent_at and target_name onto these camel-case fields, while the
     * other fields match their keys by name.
     */
    @SerializedName("sent_at")
    private String sentAt;
    @SerializedName("target_name")
    private String targetName;
    private String text;
}
