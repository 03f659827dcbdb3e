/*
 * Describes one store product as received. Snake_case keys such as rent_volts, icon_url and
 * store_category map onto camelCase fields, and nested medias, owner, purchase and category
 * objects hang off it. Prices in volts stay strings, while trialDuration is an int that reads 0
 * when absent.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field, so the medias list, storeCategory, owner
 * and purchase must be serializable whenever they are non-null.
 */
public class Products implements Serializable {

    private String name;
    private int id;
    @SerializedName("rent_volts")
    private String rentVolts;

    @SerializedName("buy_volts")
    private String buyVolts;

    @SerializedName("icon_url")
    private String iconUrl;

    @SerializedName("full_description")
    private String fullDescription;

    @SerializedName("brief_description")
    private String briefDescription;

    @SerializedName("trial_duration")
    private int trialDuration;

    @SerializedName("exhibition_mode")
    private String exhibitionMode;

    private List<ProductMedias> medias;

    @SerializedName("store_category")
    private StoreCategory storeCategory;

    private ProductOwner owner;

    private ProductPurchase purchase;

    /**
     * Read through getIsTrialable; the JSON key is trialable.
     */
    private boolean trialable;

    /**
     * The initializer runs in the implicit no-argument constructor. Any instance made that way
     * starts with isAdded true until setIsAdded or mapped data changes it.
     */
    private boolean isAdded = true;

    public int getTrialDuration() {
        return trialDuration;
    }

    public boolean getIsTrialable() {
        return trialable;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public StoreCategory getStoreCategory() {
        return storeCategory;
    }

    public boolean getIsAdded() {
        return isAdded;
    }

    public void setIsAdded(boolean isAdded) {
        this.isAdded = isAdded;
    }

    public List<ProductMedias> getMedias() {
        return medias;
    }

    public ProductOwner getOwner() {
        return owner;
    }

    public ProductPurchase getPurchase() {
        return purchase;
    }

    public String getBriefDescription() {
        return briefDescription;
    }

    public String getBuyVolts() {
        return buyVolts;
    }

    public String getExhibitionMode() {
        return exhibitionMode;
    }

    public String getFullDescription() {
        return fullDescription;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getRentVolts() {
        return rentVolts;
    }
}
