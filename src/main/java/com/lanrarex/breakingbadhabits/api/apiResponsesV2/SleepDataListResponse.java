/*
 * Models one listed night of sleep data. night_date and bed_time map onto camelCase fields, and
 * validated and deleted are booleans.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class SleepDataListResponse {

    private String night;
    @SerializedName("night_date")
    private String nightDate;
    private boolean validated;
    private boolean deleted;
    @SerializedName("bed_time")
    private String bedTime;
    private int id;

    /**
     * deleted is not a parameter, so an instance built here reports getIsDeleted false. Only
     * mapped data can set it.
     */
    public SleepDataListResponse(int id, String night, String nightDate, String bedTime, boolean validated) {
        this.bedTime = bedTime;
        this.id = id;
        this.night = night;
        this.validated = validated;
        this.nightDate = nightDate;
    }

    public boolean getIsDeleted() {
        return deleted;
    }

    public boolean getValidated() {
        return validated;
    }

    public String getNight() {
        return night;
    }

    public int getId() {
        return id;
    }

    public String getBedTime() {
        return bedTime;
    }

    public String getNightDate() {
        return nightDate;
    }
}
