/*
 * Wraps one string bound to the JSON key "diagnostic_data". It has no accessors.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

public class DiagnosticData {

    private String diagnostic_data;

    public DiagnosticData() {
    }
}
