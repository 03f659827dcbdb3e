/*
 * Feedback report fields: message, feeling, image strings, report_type, os and a raw_input string
 * map that Gson writes as a JSON object.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import java.util.HashMap;
import java.util.List;

public class Feedback {

    private String feeling;
    private List<String> images;
    private String message;
    private String report_type;
    private String os;
    private HashMap<String, String> raw_input;

    /**
     * Arguments start with message and then feeling, which reverses the field order.
     */
    public Feedback(String message, String feeling, List<String> images, String report_type, String os,  HashMap<String, String> raw_input) {
        this.feeling = feeling;
        this.images = images;
        this.message = message;
        this.report_type = report_type;
        this.os = os;
        this.raw_input = raw_input;
    }
}
