/*
 * Holds one energy reading: a value, a time in epoch milliseconds, a long inode, a MAC address and
 * ids, plus server fields that Gson maps from snake_case keys. The server's updated_at is kept as
 * a string. setUpdateAt formats milliseconds into it through Utilities, and getUpdatedOnLong
 * parses it back to milliseconds through a different Utilities method. The inode appears twice, as
 * inodeValue and as the JSON-mapped inodeStr, and nothing here keeps the two in step.
 */
package com.lanrarex.breakingbadhabits.model;

import com.google.gson.annotations.SerializedName;
import com.lanrarex.breakingbadhabits.Utilities;

import java.util.Calendar;
import java.util.List;

public class Energy {
    private double value;
    private long time;
    private long inodeValue;
    private String macAddress;
    private int id;
    /**
     * Boxed so that a missing value can be told apart from 0; getDbId turns null into -1.
     */
    private Integer dbId;
    @SerializedName("daily_total")
    private int dailyTotal;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_date")
    private String userDate;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("hourly_register")
    private List<Integer> hourlyRegister;
    @SerializedName("inode")
    private String inodeStr;
    @SerializedName("device_id")
    private int deviceId;

    /**
     * The cast narrows dailyTotalValue to int, so a long above Integer.MAX_VALUE wraps and keeps
     * only its low 32 bits.
     */
    public Energy(double value, long time, long inodeValue, String macAddress, long dailyTotalValue) {
        this.value = value;
        this.time = time;
        this.inodeValue = inodeValue;
        this.macAddress = macAddress;
        this.dailyTotal = (int)dailyTotalValue;
    }

    public Energy(double value, long time, long inodeValue, String macAddress) {
        this.value = value;
        this.time = time;
        this.inodeValue = inodeValue;
        this.macAddress = macAddress;
    }


    /**
     * Returns 0 when no updated_at string was set; otherwise it returns the parsed time in
     * milliseconds.
     */
    public long getUpdatedOnLong(){
        if(updatedAt != null){
            return Utilities.getDateForHabitGoalString(updatedAt).getTimeInMillis();
        }
        return 0;
    }

    public void setUpdateAt(long millis){
        this.updatedAt = Utilities.getStringForServerDateFormat(millis);
    }
    public Energy() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInodeValue(long inodeValue) {
        this.inodeValue = inodeValue;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * Builds a fresh Calendar in the default time zone on each call, so changing the result does
     * not alter the stored time.
     */
    public Calendar getCalenderTime() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public double getValue() {
        return value;
    }

    public int getId() {
        return id;
    }

    public long getInodeValue() {
        return inodeValue;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public Integer getDbId() {

        // Returns -1 for a missing id, so although the return type is Integer, the result is never
        // null.
        if (dbId == null)
            return -1;
        return dbId;
    }

    public void setDbId(Integer dbId) {
        this.dbId = dbId;
    }

    public List<Integer> getHourlyRegister() {
        return hourlyRegister;
    }

    public void setHourlyRegister(List<Integer> hourlyRegister) {
        this.hourlyRegister = hourlyRegister;
    }

    public String getUserDate() {
        return userDate;
    }

    public void setUserDate(String userDate) {
        this.userDate = userDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getInodeStr() {
        return inodeStr;
    }

    public void setInodeStr(String inodeStr) {
        this.inodeStr = inodeStr;
    }

    public int getDailyTotal() {
        return dailyTotal;
    }

    public void setDailyTotal(int dailyTotal) {
        this.dailyTotal = dailyTotal;
    }
}
