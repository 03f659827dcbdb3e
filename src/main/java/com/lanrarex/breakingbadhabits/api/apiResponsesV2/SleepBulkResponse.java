/*
 * Declares no fields, so any body mapped into it keeps no values.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

public class SleepBulkResponse {
    public SleepBulkResponse(){

    }
}
