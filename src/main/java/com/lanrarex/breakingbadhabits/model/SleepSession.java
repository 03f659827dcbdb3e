/*
 * Holds one sleep session's record: its start and end times, a server id, a validated flag,
 * per-stage totals, attached SleepData samples and a plot string, with plain getters and setters.
 * The only logic is in getAllIds and isMergedSession, which together track whether this object
 * stands for several stored sessions combined into one.
 */
package com.lanrarex.breakingbadhabits.model;

import java.util.ArrayList;
import java.util.List;

public class SleepSession {

    private long startTime;
    private long endTime;
    private long serverId;

    /**
     * Sets only the five core fields. The sample list, MAC address, plot data, stage totals and
     * allIds stay null or zero, and inodeValue keeps its default of 0.
     */
    public SleepSession(int id, long startTime, long endTime, long serverId, int validated) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.serverId = serverId;
        this.validated = validated;
    }

    public SleepSession() {

    }

    /**
     * Starts at 0 unless the full constructor or setValidated supplies another value.
     */
    private int validated = 0;

    private int id;

    public int getId() {
        return id;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getServerId() {
        return serverId;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getValidated() {
        return validated;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setValidated(int validated) {
        this.validated = validated;
    }


    private List<SleepData> mSleepData;

    public List<SleepData> getSleepData() {
        return mSleepData;
    }

    public void setSleepData(List<SleepData> mSleepData) {
        this.mSleepData = mSleepData;
    }

    private String macAddress;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    private int inodeValue = 0;

    public int getInodeValue() {
        return this.inodeValue;
    }

    public void setInodeValue(int inodeValue) {
        this.inodeValue = inodeValue;
    }

    /**
     * Ids of the stored sessions this object covers; null until it is set or until getAllIds first
     * runs.
     */
    private List<Integer> allIds;

    /**
     * On the first call with no list set, creates one holding the current id (for example [7] for
     * id 7) and keeps it, so a setId made afterwards does not change the list.
     */
    public List<Integer> getAllIds() {
        if(allIds==null){
            allIds = new ArrayList<>();
            allIds.add(id);
        }
        return allIds;
    }

    public void setAllIds(List<Integer> allIds) {
        this.allIds = allIds;
    }

    /**
     * True only when more than one id is held. A null list, or a one-element list such as the one
     * getAllIds creates, counts as a single session.
     */
    public boolean isMergedSession(){
        if(allIds==null){
            return false;
        }
        if (allIds.size()>1){
            return true;
        }
        else{
            return false;
        }
    }

    private String plotData;

    public String getPlotData() {
        return plotData;
    }

    public void setPlotData(String plotData) {
        this.plotData = plotData;
    }

    private int awake;
    private int lightSleep;
    private int deepSleep;





    public int getAwake() {
        return awake;
    }

    public void setAwake(int awake) {
        this.awake = awake;
    }

    public int getLightSleep() {
        return lightSleep;
    }

    public void setLightSleep(int lightSleep) {
        this.lightSleep = lightSleep;
    }

    public int getDeepSleep() {
        return deepSleep;
    }

    public void setDeepSleep(int deepSleep) {
        this.deepSleep = deepSleep;
    }
}
