/*
 * Bundles a date string, the list of CheckInPastDaysResponse check-ins and a Stats summary, all
 * fixed by the constructor. The constructor's checkin argument is stored as checkins, the field
 * that getCheckins reads.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.lanrarex.breakingbadhabits.model.CheckInPastDaysResponse;

import java.util.List;

public class CheckInsListResponse {
    private String date;
    private List<CheckInPastDaysResponse> checkins;
    private Stats stats;

    public CheckInsListResponse(String date, List<CheckInPastDaysResponse> checkin, Stats stats) {
        this.date=date;
        this.checkins=checkin;
        this.stats=stats;
    }

    public List<CheckInPastDaysResponse> getCheckins() {
        return checkins;
    }

    public String getDate() {
        return date;
    }

    public Stats getStats() {
        return stats;
    }
}
