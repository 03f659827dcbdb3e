/*
 * Top-level Gson body that bundles four separate lists: coaching tasks, users, groups, and the
 * associations whose clientGroupId and clientId relate clients to groups. Nothing here joins the
 * lists. A list whose key is missing stays null rather than empty.
 */
package com.lanrarex.breakingbadhabits.api.apiResponseCoaching;

import com.google.gson.annotations.SerializedName;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.CoachTaskResponse;

import java.io.Serializable;
import java.util.List;

public class GroupCoachingTasksResponse implements Serializable {
    private List<CoachTaskResponse> tasks;
    private List<UserCoach> users;
    @SerializedName("group_associations")
    private List<GroupAssociations> groupAssociations;
    @SerializedName("groups")
    private List<Group> groups;

    public List<CoachTaskResponse> getTasks() {
        return tasks;
    }

    public List<UserCoach> getUsers() {
        return users;
    }

    public List<GroupAssociations> getGroupAssociations() {
        return groupAssociations;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }
}
