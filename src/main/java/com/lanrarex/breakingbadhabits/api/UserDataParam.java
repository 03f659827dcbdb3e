/*
 * Request body that reports a connected device: its firmware and hardware versions, MAC address,
 * connection state and zap settings, under snake_case keys. name has no annotation and is filled
 * separately through setName. zapCount and zapIntensity are set only by the constructor and have
 * no getters.
 */
package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;

public class UserDataParam {

    @SerializedName("firmware_version")
    private String firmwareVersion;

    @SerializedName("hardware_version")
    private String hardwareVersion;

    @SerializedName("mac_address")
    private String macAddress;

    @SerializedName("connected")
    private String Connected;

    @SerializedName("zap_count")
    private int zapCount;

    @SerializedName("zap_intensity")
    private int zapIntensity;

    private String name;

    /**
     * zapIntensity is the fifth argument and zapCount the sixth, the reverse of field order:
     * passing 70 and then 5 stores intensity 70 and count 5.
     */
    public UserDataParam(String firmwareVersion, String hardwareVersion, String macAddress, String connected, int zapIntensity, int zapCount) {
        this.firmwareVersion = firmwareVersion;
        this.hardwareVersion = hardwareVersion;
        this.macAddress = macAddress;
        this.Connected = connected;
        this.zapCount = zapCount;
        this.zapIntensity = zapIntensity;
    }

    /**
     * Leaves every field null or 0, including name.
     */
    public UserDataParam() {
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getConnectedStatus() {
        return Connected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
