/*
 * Models one night of sleep: night and wake_up strings, light, deep and restless integer values, a
 * raw sleep_data string, flags, and an optional list of plot values. @SerializedName maps
 * snake_case keys onto these fields. deviceId and inode have setters and appear in neither
 * constructor, so callers fill them after building an instance. getPlotDataString flattens
 * plotData into one comma-separated string.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One night of sleep data. The first constructor sets id but no plot data, and the second sets
 * plotData but leaves id at 0 and does not store updatedAt, so an upload built with it sends no
 * updated_at.
 */
public class SleepNightParamPlotData {

    private String night;
    @SerializedName("updated_at")
    private String updatedAt;

    @SerializedName("sleep_data")
    private String sleepData;

    @SerializedName("device_id")
    private int deviceId;

    private String inode;

    @SerializedName("wake_up")
    private String wakeUp;
    /**
     * archived appears in no constructor and has no setter, so only mapped data sets it; otherwise
     * it is false.
     */
    private boolean archived;
    private boolean validated;

    @SerializedName("light_sleep")
    private int lightSleep;
    private int restless;
    @SerializedName("deep_sleep")
    private int deepSleep;
    private int id;

    @SerializedName("plot_data")
    private List<Float> plotData;

    public SleepNightParamPlotData(int id,
                                   String night,
                                   String wakeUp,
                                   int lightSleep,
                                   int deepSleep,
                                   int restless,
                                   String sleepData,
                                   String updatedAt,
                                   boolean validated) {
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

    public SleepNightParamPlotData(String night,
                                   String wakeUp,
                                   int lightSleep,
                                   int deepSleep,
                                   int restless,
                                   String sleepData,
                                   String updatedAt,
                                   boolean validated,
                                   List<Float> plotData) {
        this.validated = validated;
        this.night = night;
        this.deepSleep = deepSleep;
        this.lightSleep = lightSleep;
        this.sleepData = sleepData;
        this.wakeUp = wakeUp;
        this.restless = restless;
        this.plotData = plotData;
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
        return sleepData;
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

    /**
     * Replaces the raw sleep_data string on an existing instance.
     */
    public void setSleepData(String test) {
        this.sleepData = test;
    }

    public List<Float> getPlotData() {
        return plotData;
    }

    public void setPlotData(List<Float> plotData) {
        this.plotData = plotData;
    }

    /**
     * Logs the list, then joins it with commas through each Float's toString, so [1.0, 2.5] gives
     * "1.0,2.5". A null or empty list returns an empty string instead of "null".
     */
    public String getPlotDataString() {
        Log.i("SleepNightParam", "plot data array is " + plotData);
        if (plotData != null && plotData.size() > 0) {
            String plotDataStr = TextUtils.join(",", plotData);
            Log.i("SleepNightParam", "plotDataStr " + plotDataStr);
            return plotDataStr;
        }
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
