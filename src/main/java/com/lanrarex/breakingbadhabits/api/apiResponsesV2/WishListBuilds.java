/*
 * Models one wishlist build by its id, name, brief and full descriptions, pledge count and the
 * volts pledged to it.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class WishListBuilds {

    /**
     * Snake-case JSON keys are mapped onto camel-case fields, while pledges, id and name match
     * their keys by field name.
     */
    @SerializedName("full_description")
    private String fullDescription;

    @SerializedName("volts_pledged")
    private int voltsPledged;

    private int pledges;

    @SerializedName("brief_description")
    private String briefDescription;

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public int getPledges() {
        return pledges;
    }

    public String getBriefDescription() {
        return briefDescription;
    }

    public String getFullDescription() {
        return fullDescription;
    }

    public String getName() {
        return name;
    }

    public int getVoltsPledged() {
        return voltsPledged;
    }

    /**
     * pledges and voltsPledged are the only fields with setters, so local code can update these
     * two counts after parsing.
     */
    public void setPledges(int pledges) {
        this.pledges = pledges;
    }

    public void setVoltsPledged(int voltsPledged) {
        this.voltsPledged = voltsPledged;
    }
}
