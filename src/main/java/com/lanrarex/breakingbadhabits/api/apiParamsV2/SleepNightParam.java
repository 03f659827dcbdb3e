/*
 * Holds one night of sleep measures, using snake_case JSON keys where annotated. The constructors
 * set the core values: night, wake-up time, light, deep and restless counts, the sleep data
 * string, the update time and the validated flag. Plot data, inode and device id are attached
 * afterwards through setters. archived is set by neither, and getPlotDataString flattens the plot
 * list into one comma-separated string.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SleepNightParam {

    private int id;

    private String night;

    /**
     * No constructor or setter writes this field, so it stays false unless it is filled by
     * deserialization.
     */
    private boolean archived;


    @SerializedName("deep_sleep")
    private int deepSleep;

    @SerializedName("light_sleep")
    private int lightSleep;

    private int restless;

    @SerializedName("sleep_data")
    private String sleepData;

    @SerializedName("wake_up")
    private String wakeUp;

    @SerializedName("updated_at")
    private String updatedAt;

    @SerializedName("plot_data")
    private List<String> plotData;

    private String inode;

    @SerializedName("device_id")
    private int deviceId;

    private boolean validated;


    /**
     * Full form including the id. deviceId, inode, plotData and archived keep their defaults (0,
     * null, null, false) until they are set.
     */
    public SleepNightParam(int id, String night, String wakeUp, int lightSleep, int deepSleep, int restless, String sleepData, String updatedAt, boolean validated) {
        this.night = night;
        this.id = id;
        this.deepSleep = deepSleep;
        this.lightSleep = lightSleep;
        this.sleepData = sleepData;
        this.wakeUp = wakeUp;
        this.validated = validated;
        this.restless = restless;
        this.updatedAt = updatedAt;
    }

    /**
     * Variant without an id, so id stays 0. Parameters take lightSleep before deepSleep; both are
     * ints, so swapped arguments compile without error.
     */
    public SleepNightParam(String night, String wakeUp, int lightSleep, int deepSleep, int restless, String sleepData, String updatedAt, boolean validated) {
        this.validated = validated;
        this.night = night;
        this.deepSleep = deepSleep;
        this.lightSleep = lightSleep;
        this.sleepData = sleepData;
        this.wakeUp = wakeUp;
        this.restless = restless;
        this.updatedAt = updatedAt;
    }

    public boolean getValidated() {
        return validated;
    }

    public int getId() {
        return id;
    }

    public String getNight() {
        return night;
    }

    public int getDeepSleep() {
        return deepSleep;
    }

    public int getLightSleep() {
        return lightSleep;
    }

    public int getRestless() {
        return restless;
    }

    public String getSleepData() {
        return this.sleepData;
    }

    public String getWakeUp() {
        return wakeUp;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public boolean getIsArchived() {
        return archived;
    }

    public void setSleepData(String sleepData) {
        this.sleepData = sleepData;
    }

    public List<String> getPlotData() {
        return plotData;
    }

    public void setPlotData(List<String> plotData) {
        this.plotData = plotData;
    }

    /**
     * Joins the plot values with commas, so ["12","7","30"] becomes "12,7,30". A null or empty
     * list returns the empty string instead.
     */
    public String getPlotDataString() {
        // Logs the whole list at info level on every call, including when it is null.
        Log.i("SleepNightParam", "plot data array is " + plotData);
        if (plotData != null && plotData.size() > 0) {
            String plotDataNew = TextUtils.join(",", plotData);
            Log.i("SleepNightParam", "plotDataStr " + plotDataNew);
            return plotDataNew;
        } else
            return "";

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


}
