/*
 * Describes one product entry from JSON, including purchase data, store and product urls, a short
 * name, a local type and a local_variables block. Further products can nest under children to form
 * a tree. It also keeps client-side values (remoteImage, isAdded, batteryValue, isCoreApp,
 * isScanning) that only setters change. The class has the implicit no-arg constructor, so Gson
 * runs the field initializers: isAdded starts true and the other two flags start false unless the
 * JSON has keys with those exact names.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also covers purchase, children and localVariables. LocalVariableCourse is
 * Serializable, and ProductPurchase must be too whenever purchase is non-null.
 */
public class MyProducts implements Serializable {

    private int id;
    @SerializedName("exhibition_mode")
    private String exhibitionMode;
    private ProductPurchase purchase;
    @SerializedName("module_icon")
    private String moduleIcon;
    @SerializedName("product_url")
    private String productUrl;
    @SerializedName("short_name")
    private String shortName;
    @SerializedName("store_url")
    private String storeUrl;
    @SerializedName("local_type")
    private String localType;
    /**
     * Each child is itself a MyProducts, so a walk over the tree must recurse through getChildren.
     * getChildren returns null when the JSON has no children key.
     */
    private List<MyProducts> children;
    @SerializedName("local_variables")
    private LocalVariableCourse localVariables;
    private int remoteImage;
    /**
     * Starts true, so a product counts as added until setIsAdded(false) is called.
     */
    private boolean isAdded = true;
    private int batteryValue;
    private boolean isCoreApp = false;
    private boolean isScanning = false;

    public int getRemoteImage() {
        return remoteImage;
    }

    public void setRemoteImage(int remoteImage) {
        this.remoteImage = remoteImage;
    }

    public boolean getIsAdded() {
        return isAdded;
    }

    public void setIsAdded(boolean added) {
        isAdded = added;
    }

    public String getExhibitionMode() {
        return exhibitionMode;
    }

    public int getId() {
        return id;
    }

    public List<MyProducts> getChildren() {
        return children;
    }

    public ProductPurchase getPurchase() {
        return purchase;
    }

    public String getModuleIcon() {
        return moduleIcon;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public String getShortName() {
        return shortName;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public String getLocalType() {
        return localType;
    }

    public LocalVariableCourse getLocalVariables() {
        return localVariables;
    }

    public boolean isCoreApp() {
        return isCoreApp;
    }

    public void setCoreApp(boolean coreApp) {
        isCoreApp = coreApp;
    }

    public int getBatteryValue() {
        return batteryValue;
    }

    public void setBatteryValue(int batteryValue) {
        this.batteryValue = batteryValue;
    }

    public boolean isScanning() {
        return isScanning;
    }

    public void setIsScanning(boolean scanning) {
        isScanning = scanning;
    }
}
