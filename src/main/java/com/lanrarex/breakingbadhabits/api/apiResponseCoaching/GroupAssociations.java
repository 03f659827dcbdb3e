/*
 * Gson model of one link row that ties a client to a client group and to a client relationship
 * through numeric ids. Its timestamps stay as the raw strings received, and only updatedAt can be
 * changed from outside.
 */
package com.lanrarex.breakingbadhabits.api.apiResponseCoaching;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupAssociations implements Serializable {
    private int id;
    @SerializedName("client_relationship_id")
    private int clientRelationshipId;
    @SerializedName("client_group_id")
    private int clientGroupId;
    @SerializedName("client_id")
    private int clientId;
    /**
     * The timestamps are stored unparsed, and no date format is checked here.
     */
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;

    public int getId() {
        return id;
    }

    public int getClientRelationshipId() {
        return clientRelationshipId;
    }

    public int getClientGroupId() {
        return clientGroupId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getClientId() {
        return clientId;
    }
}
