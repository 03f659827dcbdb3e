/*
 * Variant of the device data body that carries an upgrade string in place of the zap fields. It
 * keeps the same version, MAC and connected keys, plus an optional name.
 */
package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;

public class UserDataParamWithPurchase {

    @SerializedName("firmware_version")
    private String firmwareVersion;

    @SerializedName("hardware_version")
    private String hardwareVersion;

    @SerializedName("mac_address")
    private String macAddress;

    @SerializedName("connected")
    private String Connected;

    @SerializedName("upgrade")
    private String upgrade;

    private String name;

    /**
     * isconnected goes to the connected key and isPurchasedUpgrade to the upgrade key, both stored
     * as given. name is not set here and stays null until setName is called.
     */
    public UserDataParamWithPurchase(String firmwareVersion, String hardwareVersion, String macAddress, String isconnected, String isPurchasedUpgrade) {
        this.firmwareVersion = firmwareVersion;
        this.hardwareVersion = hardwareVersion;
        this.macAddress = macAddress;
        this.Connected = isconnected;
        this.upgrade = isPurchasedUpgrade;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
