/*
 * A mutable record of one user device. Gson fills it from the server's device list through the
 * snake_case keys, and each field can also be set one by one. BluetoothLeService passes every
 * device the server lists to DatabaseEditor.insertUpdateUserDeviceValue, which stores it locally.
 */
package com.lanrarex.breakingbadhabits.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * A device of the user, as the server lists it and as user_device_table stores it.
 */
public class Device {
    /**
     * The server's id for the device. BluetoothLeService notes that the sleep, steps and energy
     * syncs match their data to this id.
     */
    private int id;
    @SerializedName("mac_address")
    private String macAddress;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("firmware_version")
    private String firmwareVersion;
    @SerializedName("hardware_version")
    private String hardwareVersion;
    private String name;
    /**
     * Kept as the server's text. No date parsing happens here.
     */
    @SerializedName("updated_at")
    private String updatedAt;
    /**
     * Primitive fields default to 0 and false when the JSON leaves them out, so a missing upgrade
     * key reads as no upgrade.
     */
    private boolean upgrade;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean isUpgrade() {
        return upgrade;
    }

    public void setUpgrade(boolean upgrade) {
        this.upgrade = upgrade;
    }
}
