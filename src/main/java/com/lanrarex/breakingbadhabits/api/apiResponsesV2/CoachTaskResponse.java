/*
 * Models a coaching task: identifiers, text fields, a status, timestamps held as strings, a
 * starred flag, a no-data marker, and optional user, group, local image path and image Uri.
 * Getters turn a null status into "" and convert dueTime and createdAt into milliseconds through
 * Utilities.getDateForHabitGoalString. Custom writeObject and readObject let it pass through Java
 * serialization even though android.net.Uri is not Serializable, by writing the Uri as a string
 * after the default fields.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.apiResponseCoaching.Group;
import com.lanrarex.breakingbadhabits.api.apiResponseCoaching.UserCoach;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;

@SuppressWarnings("serial")
public class CoachTaskResponse implements Serializable {

    private Uri imageUri;
    private int id;
    @SerializedName("user_id")
    private int userId;
    private String name,description,status,comment;
    private String assignment;
    @SerializedName("media_url")
    private String mediaUrl;
    private String template;
    @SerializedName("sequence_number")
    private String sequenceNumber;
    private String headerName;
    @SerializedName("due_time")
    private String dueTime;
    @SerializedName("user_date")
    private String userDate;
    @SerializedName("completed_at")
    private String completedAt;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("created_at")
    private String createdAt;
    private UserCoach mUser;
    private Group mGroup;
    private String imagePath;
    /**
     * Both flags default to false until their setters run.
     */
    private boolean starred,isNoDataItem;

    public String getDueTime() {
        return dueTime;
    }

    public void setDueTime(String dueTime) {
        this.dueTime = dueTime;
    }

    public String getUserDate() {
        return userDate;
    }

    /**
     * Sets the userDate field that getUserDate returns.
     */
    public void setUserData(String userDate) {
        this.userDate = userDate;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Returns "" for a null status, so callers can compare the result without a null check.
     */
    public String getStatus() {
        if(status!=null)
            return status;
        else return "";
    }

    /**
     * True only for the exact, case-sensitive status "complete"; a null status or "Complete" gives
     * false.
     */
    public boolean isComplete() {
        return (status!=null&&status.equals("complete"));
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public String getAssignment() {
        return assignment;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public String getTemplate() {
        return template;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    /**
     * Returns 0L when dueTime is null; otherwise it parses dueTime with
     * Utilities.getDateForHabitGoalString and returns that result's getTimeInMillis value, boxed
     * as a Long.
     */
    public Long getDueDateInMilis() {
        if(dueTime!=null)
            return Utilities.getDateForHabitGoalString(dueTime).getTimeInMillis();
        else
            return 0L;
    }

    /**
     * Applies the same conversion to createdAt, again giving 0L when it is null.
     */
    public Long getCreatedAtInMilis() {
        if(createdAt!=null)
            return Utilities.getDateForHabitGoalString(createdAt).getTimeInMillis();
        else
            return 0L;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public String getComment() {
        return comment;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getCompletedAt() {
        return completedAt;
    }

    public String getHeaderName() {
        return headerName;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    public boolean isNoDataItem() {
        return isNoDataItem;
    }

    public void setNoDataItem(boolean noDataItem) {
        isNoDataItem = noDataItem;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public UserCoach getUser() {
        return mUser;
    }

    public void setUser(UserCoach mUser) {
        this.mUser = mUser;
    }

    public Group getGroup() {
        return mGroup;
    }

    public void setGroup(Group mGroup) {
        this.mGroup = mGroup;
    }

    /**
     * Swaps imageUri to null before defaultWriteObject so the default pass does not try to write
     * the Uri object, and restores it in finally so this instance keeps its Uri even if writing
     * throws. The Uri then follows as one extra object after the default fields: its toString
     * form, or null.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        Uri uri = imageUri;
        imageUri = null;
        try {
            out.defaultWriteObject();
        } finally {
            imageUri = uri;
        }
        out.writeObject(uri != null ? uri.toString() : null);
    }

    /**
     * Must read in the same order writeObject wrote: the default fields first, then the optional
     * extra object.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        try {
            Object uri = in.readObject();
            // Only a String rebuilds the Uri through Uri.parse; a written null leaves imageUri
            // null.
            if (uri instanceof String)
                imageUri = Uri.parse((String) uri);
        } catch (OptionalDataException e) {
            // copies written before the uri was stored as text carry no extra data
        }
    }

}
