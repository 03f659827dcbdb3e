/*
 * Holds one day of step counts keyed by a date string, with an hourly list and a daily total under
 * snake_case keys. An instance is either built empty and filled through setters, or built from the
 * hourly values and date with inode, device id and total set afterwards. Any int left unset stays
 * 0.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StepsServer {
    @SerializedName("hourly_register")
    private List<Integer> hourlyRegister;
    @SerializedName("user_date")
    private String userDate;
    private String inode;
    @SerializedName("device_id")
    private int deviceId;
    @SerializedName("daily_total")
    private int dailyTotal;

    /**
     * Used when every field is to be filled through setters.
     */
    public StepsServer() {
    }

    /**
     * Leaves dailyTotal at 0 because it is not derived from the hourly list; callers set it
     * separately.
     */
    public StepsServer(List<Integer> hourlyRegister, String userDate) {
        this.hourlyRegister = hourlyRegister;
        this.userDate = userDate;
    }

    public void setHourlyRegister(List<Integer> hourlyRegister) {
        this.hourlyRegister = hourlyRegister;
    }

    public void setUserDate(String userDate) {
        this.userDate = userDate;
    }

    public List<Integer> getHourlyRegister() {
        return hourlyRegister;
    }

    public String getInode() {
        return inode;
    }

    public void setInode(String inode) {
        this.inode = inode;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getDailyTotal() {
        return dailyTotal;
    }

    public void setDailyTotal(int dailyTotal) {
        this.dailyTotal = dailyTotal;
    }
}
