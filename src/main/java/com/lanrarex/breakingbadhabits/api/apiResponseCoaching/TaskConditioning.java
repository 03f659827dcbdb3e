/*
 * Gson model of the limits placed on coaching tasks: two deadline strings, a minimum task count, a
 * timezone and a location. The deadline getters turn the stored strings into epoch milliseconds
 * through Utilities.getTimeCoachString. When no string is set they fall back to the current
 * moment.
 */
package com.lanrarex.breakingbadhabits.api.apiResponseCoaching;

import com.google.gson.annotations.SerializedName;
import com.lanrarex.breakingbadhabits.Utilities;

import java.io.Serializable;
import java.util.Calendar;

public class TaskConditioning implements Serializable {

    @SerializedName("complete_time_limit")
    private String completeTimeLimit;

    @SerializedName("add_time_limit")
    private String addTimeLimit;

    @SerializedName("min_tasks_count")
    private int minTaskCount;

    @SerializedName("timezone")
    private String timeZone;

    private String location;

    public String getTimeZone() {
        return timeZone;
    }

    /**
     * With addTimeLimit null, the result is the time of the call, so a missing limit reads as
     * "now" and changes on every call. A non-null string must be in whatever form
     * Utilities.getTimeCoachString accepts.
     */
    public long getAddTimeLimitLong() {
        if (addTimeLimit != null) {
            return Utilities.getTimeCoachString(addTimeLimit).getTimeInMillis();
        } else
            return Calendar.getInstance().getTimeInMillis();
    }

    public long getCompleteTimeLimitLong() {
        if (completeTimeLimit != null) {
            return Utilities.getTimeCoachString(completeTimeLimit).getTimeInMillis();
        } else
            return Calendar.getInstance().getTimeInMillis();
    }

    public int getMinTaskCount() {
        return minTaskCount;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setAddTimeLimit(String addTimeLimit) {
        this.addTimeLimit = addTimeLimit;
    }

    public void setCompleteTimeLimit(String completeTimeLimit) {
        this.completeTimeLimit = completeTimeLimit;
    }

    public void setMinTaskCount(int minTaskCount) {
        this.minTaskCount = minTaskCount;
    }
}
