/*
 * Device data body with only the version, MAC and connected keys, plus a name that is set after
 * construction through setName.
 */
package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;

public class UserDataParamWithoutZap {

    @SerializedName("firmware_version")
    private String firmwareVersion;

    @SerializedName("hardware_version")
    private String hardwareVersion;

    @SerializedName("mac_address")
    private String macAddress;

    @SerializedName("connected")
    private String Connected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Declared below its accessors. Where a field sits in the class makes no difference to Gson,
     * which maps it under the key name.
     */
    private String name;

    public UserDataParamWithoutZap(String firmwareVersion, String hardwareVersion, String macAddress, String connected) {
        this.firmwareVersion = firmwareVersion;
        this.hardwareVersion = hardwareVersion;
        this.macAddress = macAddress;
        this.Connected = connected;
    }


}
