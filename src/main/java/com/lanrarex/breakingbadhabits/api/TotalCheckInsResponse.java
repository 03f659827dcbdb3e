/*
 * Holds check-in totals for the last week and the last month, read from last_week_checkins_count
 * and last_month_checkins_count.
 */
package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;

public class TotalCheckInsResponse {

    @SerializedName("last_month_checkins_count")
    private int lastMonthCheckInCount;

    @SerializedName("last_week_checkins_count")
    private int lastWeekCheckinCount;

    /**
     * The week count is the first parameter and the month count the second, the reverse of field
     * order: new TotalCheckInsResponse(4, 15) gives week 4 and month 15.
     */
    public TotalCheckInsResponse(int lastWeekCheckinCount, int lastMonthCheckInCount) {
        this.lastMonthCheckInCount = lastMonthCheckInCount;
        this.lastWeekCheckinCount = lastWeekCheckinCount;
    }

    public int getLastWeekCheckinCount() {
        return lastWeekCheckinCount;
    }

    public int getLastMonthCheckInCount() {
        return lastMonthCheckInCount;
    }
}
