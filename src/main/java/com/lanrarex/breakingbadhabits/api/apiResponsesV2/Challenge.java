/*
 * Models one challenge with its volts total, descriptions, start and finish strings, subscriber
 * count, the user's commitment and the next iteration, plus won and lost totals and two gratitude
 * lists. It implements Serializable and has setters for some fields. getIsActive and getIsEnrolled
 * derive the challenge's state from the volts held by userCommit and nextIteration.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Challenge implements Serializable {

    private int id;

    @SerializedName("total_volts")
    private int totalVolts;

    private String name;

    @SerializedName("brief_description")
    private String briefDescription;

    @SerializedName("full_description")
    private String fullDescription;

    private String finish;

    private String start;

    @SerializedName("subscribed_users")
    private int subscribedUsers;

    @SerializedName("next_iteration")
    private NextIteration nextIteration;

    @SerializedName("user_commit")
    private UserCommit userCommit;

    private boolean joinable;
    private int totalWon;
    private int totalLoss;

    /**
     * Both gratitude lists start as empty ArrayLists, so their getters return an empty list rather
     * than null unless a setter or deserialization replaces them.
     */
    List<GratitudeListModel> TodaysGratitudeList=new ArrayList<>();
    List<GratitudeListModel> yesterdaysGratitudeList=new ArrayList<>();

    public List<GratitudeListModel> getTodaysGratitudeList() {
        return TodaysGratitudeList;
    }

    public List<GratitudeListModel> getYesterdaysGratitudeList() {
        return yesterdaysGratitudeList;
    }

    public int getId() {
        return id;
    }

    public String getFullDescription() {
        return fullDescription;
    }

    public String getName() {
        return name;
    }

    public String getBriefDescription() {
        return briefDescription;
    }

    public int getTotalVolts() {
        return totalVolts;
    }

    public String getFinish() {
        return finish;
    }

    public String getStart() {
        return start;
    }

    public int getSubscribedUsers() {
        return subscribedUsers;
    }

    public UserCommit getUserCommit() {
        return userCommit;
    }

    public NextIteration getNextIteration() {
        return nextIteration;
    }

    /**
     * Returns joinable, which is false until it is set.
     */
    public boolean getIsJoinable(){
        return joinable;
    }

    public int getTotalLoss() {
        return totalLoss;
    }

    public int getTotalWon() {
        return totalWon;
    }

    /**
     * Active means the user's commitment has positive volts, so 50 gives true and 0 gives false.
     * Both userCommit and nextIteration must be set, since each is dereferenced here.
     */
    public boolean getIsActive(){
        nextIteration.getVolts();
        return userCommit.getVolts()>0;
    }

    /**
     * Enrolled means the next iteration has positive volts, so 20 gives true and 0 gives false. As
     * with getIsActive, both nextIteration and userCommit must be non-null.
     */
    public boolean getIsEnrolled(){
        int volts = nextIteration.getVolts();
        userCommit.getVolts();
        return volts>0;
    }

    public void setNextIteration(NextIteration nextIteration) {
        this.nextIteration = nextIteration;
    }

    public void setUserCommit(UserCommit userCommit) {
        this.userCommit = userCommit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setJoinable(boolean joinable) {
        this.joinable = joinable;
    }

    public void setTotalWon(int totalWon) {
        this.totalWon = totalWon;
    }

    public void setTotalLoss(int totalLoss) {
        this.totalLoss = totalLoss;
    }

    /**
     * Stores the passed list reference itself, so later changes to that list show through
     * getTodaysGratitudeList.
     */
    public void setTodaysGratitudeList(List<GratitudeListModel> todaysGratitudeList) {
        TodaysGratitudeList = todaysGratitudeList;
    }

    public void setYesterdaysGratitudeList(List<GratitudeListModel> yesterdaysGratitudeList) {
        this.yesterdaysGratitudeList = yesterdaysGratitudeList;
    }

    public void setId(int id) {
        this.id = id;
    }
}
