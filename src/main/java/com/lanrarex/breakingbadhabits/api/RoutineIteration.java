/*
 * Holds one run of a challenge routine as Gson maps it from snake_case JSON. It keeps the server's
 * date strings and turns them into epoch milliseconds only when asked. The three date getters work
 * the same way: a present string is parsed by Utilities.getDateForHabitDaysFormat, and a null
 * string falls back to the current instant instead of returning null. The header flag can also be
 * set from the client through setHeaderView. It reads as false until something sets it.
 */
package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;
import com.lanrarex.breakingbadhabits.Utilities;

import java.util.Calendar;

public class RoutineIteration {

    private int id;

    @SerializedName("challenge_id")
    private int challengeId;

    @SerializedName("date")
    private String date;

    @SerializedName("start")
    private String startDate;

    @SerializedName("finish")
    private String finishDate;

    @SerializedName("volts_sum")
    private int voltsSum;

    /**
     * Boxed so that an absent value stays null; getHeaderView turns that null into false.
     */
    private Boolean isHeaderView;

    @SerializedName("finish_worker_id")
    private String finishWorkerId;

    @SerializedName("total_commitments")
    private int totalCommitments;

    @SerializedName("commitments_count")
    private int commitmentsCountTasks;

    public int getId() {
        return id;
    }

    public int getChallengeId() {
        return challengeId;
    }

    public String getDate() {
        return date;
    }

    /**
     * Turns the date field into millis. A missing date reads as the moment of the call, so two
     * calls on the same object can return different values.
     */
    public Long getCalenderDate() {
        if (date != null) {
            Calendar calendar = Utilities.getDateForHabitDaysFormat(date);
            return calendar.getTimeInMillis();
        } else {
            Calendar calendar = Calendar.getInstance();
            return calendar.getTimeInMillis();
        }
    }

    /**
     * Reads the start field; like the other date getters, a null string yields the current time
     * rather than failing.
     */
    public Long getStartDate() {
        if (startDate != null) {
            Calendar calendar = Utilities.getDateForHabitDaysFormat(startDate);
            return calendar.getTimeInMillis();
        } else {
            Calendar calendar = Calendar.getInstance();
            return calendar.getTimeInMillis();
        }
    }

    /**
     * Reads the finish field. An iteration with no finish string reports the current time as its
     * end.
     */
    public Long getEndDate() {
        if (finishDate != null) {
            Calendar calendar = Utilities.getDateForHabitDaysFormat(finishDate);
            return calendar.getTimeInMillis();
        } else {
            Calendar calendar = Calendar.getInstance();
            return calendar.getTimeInMillis();
        }
    }

    public int getVoltsSum() {
        return voltsSum;
    }

    public Boolean getHeaderView() {
        // Null-safe read: a flag that was never set gives false, so callers that unbox the result
        // do not hit a NullPointerException.
        return isHeaderView == null ? false : isHeaderView;
    }

    public void setHeaderView(Boolean headerView) {
        isHeaderView = headerView;
    }

    public int getTotalCommitments() {
        return totalCommitments;
    }

    public void setTotalCommitments(int totalCommitments) {
        this.totalCommitments = totalCommitments;
    }

    public int getCommitmentsCountTasks() {
        return commitmentsCountTasks;
    }

    public void setCommitmentsCountTasks(int commitmentsCountTasks) {
        this.commitmentsCountTasks = commitmentsCountTasks;
    }

    public String getFinishWorkerId() {
        return finishWorkerId;
    }

}
