/*
 * Id and text pair with no constructor or setters, so its fields can only be filled by
 * reflection-based deserialization such as Gson.
 */
package com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2;

import java.io.Serializable;

public class TestimonialQuestions implements Serializable {
    private int id;
    private String text;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
