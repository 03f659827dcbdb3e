/*
 * Describes a remote the user has unlocked. It records which outputs the remote may trigger
 * (vibrate, beep, zap), whether it requires authentication, its zap ceiling and the owning
 * UnlockedUser; all of these are read from JSON and can be changed through setters. Beside the
 * server fields it keeps three chosen output levels, which start at 100, 100 and 20. setMaxZap
 * also rewrites the zap level, so whichever of setMaxZap and setZapValue runs last decides
 * zapValue. It implements Serializable, so it can be passed whole with Java serialization.
 */
package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;
import com.lanrarex.breakingbadhabits.model.UnlockedUser;

import java.io.Serializable;

public class UnlockedRemote implements Serializable {

    private int id;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("can_vibrate")
    private boolean canVibrate;
    @SerializedName("can_beep")
    private boolean canBeep;
    @SerializedName("can_zap")
    private boolean canZap;
    @SerializedName("requires_auth")
    private boolean requiresAuth;
    @SerializedName("sha")
    private String sha;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("max_zap")
    private int maxZap;
    @SerializedName("user")
    private UnlockedUser user;
    /**
     * Has no serialized name, so Gson uses the key vibrateValue. If the JSON lacks that key, the
     * initial value of 100 remains.
     */
    private Integer vibrateValue = 100;
    private Integer beepValue = 100;
    /**
     * Initial zap level of 20; a later setMaxZap call replaces it.
     */
    private Integer zapValue = 20;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isCanVibrate() {
        return canVibrate;
    }

    public void setCanVibrate(boolean canVibrate) {
        this.canVibrate = canVibrate;
    }

    public boolean isCanBeep() {
        return canBeep;
    }

    public void setCanBeep(boolean canBeep) {
        this.canBeep = canBeep;
    }

    public boolean isCanZap() {
        return canZap;
    }

    public void setCanZap(boolean canZap) {
        this.canZap = canZap;
    }

    public boolean isRequiresAuth() {
        return requiresAuth;
    }

    public void setRequiresAuth(boolean requiresAuth) {
        this.requiresAuth = requiresAuth;
    }

    public String getSha() {
        return sha;
    }

    public void setSha(String sha) {
        this.sha = sha;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getMaxZap() {
        return maxZap;
    }

    /**
     * Also resets zapValue to the new ceiling: after setZapValue(10) and then setMaxZap(50),
     * getZapValue returns 50. Gson sets maxZap directly on the field during deserialization, so
     * deserializing does not change zapValue.
     */
    public void setMaxZap(int maxZap) {
        this.maxZap = maxZap;
        this.zapValue = maxZap;
    }

    public Integer getVibrateValue() {
        return vibrateValue;
    }

    public void setVibrateValue(Integer vibrateValue) {
        this.vibrateValue = vibrateValue;
    }

    public Integer getBeepValue() {
        return beepValue;
    }

    public void setBeepValue(Integer beepValue) {
        this.beepValue = beepValue;
    }

    public Integer getZapValue() {
        return zapValue;
    }

    /**
     * Stores the value with no check against maxZap: setZapValue(80) with maxZap 50 keeps 80.
     */
    public void setZapValue(Integer zapValue) {
        this.zapValue = zapValue;
    }

    public UnlockedUser getUser() {
        return user;
    }

    public void setUser(UnlockedUser user) {
        this.user = user;
    }
}
