/*
 * A gratitude entry: what the user is grateful for and why, the user's date and the creation time,
 * plus a local isShare flag.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GratitudeListModel implements Serializable {

    private int id;
    @SerializedName( "grateful_because" )
    private String grateful_because;
    @SerializedName( "grateful_for" )
    private String gratefulFor;
    @SerializedName( "user_date" )
    private String userDate;
    @SerializedName( "created_at" )
    private String createdAt;
    /**
     * Unannotated, so its JSON key is "isShare". It is the only field with a setter.
     */
    private boolean isShare;

    /**
     * Sets only isShare, leaving id at 0 and every string field null.
     */
    public GratitudeListModel( boolean isShare ) {
        this.isShare = isShare;
    }

    public int getId() {
        return id;
    }

    public String getGrateful_because() {
        return grateful_because;
    }

    public String getGratefulFor() {
        return gratefulFor;
    }

    public String getUserDate() {
        return userDate;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public boolean getIsShare() {
        return isShare;
    }

    public void setIsShare( boolean isShare ) {
        this.isShare = isShare;
    }
}
