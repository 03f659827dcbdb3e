/*
 * Carries one step-count record for a device, whether built locally from a count, timestamp, inode
 * value and MAC address or read from and written to JSON through Gson. The @SerializedName fields
 * take the server's snake_case keys. The update time is stored as a server-format string and
 * converted to and from epoch milliseconds through Utilities, and getDbId returns -1 when no
 * database id has been set.
 */
package com.lanrarex.breakingbadhabits.model;

import com.google.gson.annotations.SerializedName;
import com.lanrarex.breakingbadhabits.Utilities;

import java.util.Calendar;
import java.util.List;

public class Step{
    private double stepCount;
    private long time;
    private int id;
    private Integer dbId;
    private long inodeValue;
    private String macAddress;

    /**
     * Parses updatedAt back to milliseconds through Utilities; returns 0 when no update time has
     * been set.
     */
    public long getUpdatedOnLong(){
        if(this.updatedAt!=null){
            return Utilities.getDateForHabitGoalString(this.updatedAt).getTimeInMillis();
        }
        return 0;
    }
    /**
     * Formats the epoch milliseconds into the server date string kept in updatedAt, rather than
     * storing the number itself.
     */
    public void setUpdateAt(long updatedAtLong){
        this.updatedAt = Utilities.getStringForServerDateFormat(updatedAtLong);
    }
    @SerializedName("hourly_register")
    private List<Integer> hourlyRegister;

    @SerializedName("updated_at")
    private String updatedAt;

    public Step() {
    }

    public Step(double stepCount, long time, long inodeValue, String macAddress) {
        this.stepCount = stepCount;
        this.time = time;
        this.inodeValue = inodeValue;
        this.macAddress = macAddress;
    }

    /**
     * The (int) cast keeps only the low 32 bits of dailyTotal, so values above Integer.MAX_VALUE
     * wrap around to other numbers.
     */
    public Step(double stepCount, long time, long inodeValue, String macAddress, long dailyTotal) {
        this.stepCount = stepCount;
        this.time = time;
        this.inodeValue = inodeValue;
        this.macAddress = macAddress;
        this.dailyTotal = (int) dailyTotal;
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
     * Wraps time, taken as epoch milliseconds, in a Calendar for the default time zone and locale.
     */
    public Calendar getCalenderTime(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.time);
        return calendar;
    }


    public void setTime(long time){
        this.time = time;
    }

    public void setStepCount(double stepCount) {
        this.stepCount = stepCount;
    }

    public long getTime() {
        return time;
    }

    public double getStepCount() {
        return stepCount;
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

    /**
     * A missing database id reads as -1 rather than null, so the boxed result is never null.
     */
    public Integer getDbId() {
        if(dbId==null){
            return -1;
        }
        else{
            return dbId;
        }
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

    @SerializedName("user_date")
    private String userDate;

    public String getUserDate() {
        return userDate;
    }

    public void setUserDate(String userDate) {
        this.userDate = userDate;
    }

    @SerializedName("user_id")
    private String userId;

    @SerializedName("device_id")
    private int deviceId;

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * The JSON inode value is kept as a string, separate from the numeric inodeValue; setting one
     * does not change the other.
     */
    @SerializedName("inode")
    private String inodeStr;

    public String getInodeStr() {
        return inodeStr;
    }

    public void setInodeStr(String inodeStr) {
        this.inodeStr = inodeStr;
    }

    @SerializedName("daily_total")
    private int dailyTotal;


    public int getDailyTotal() {
        return dailyTotal;
    }

    public void setDailyTotal(int dailyTotal) {
        this.dailyTotal = dailyTotal;
    }
}
