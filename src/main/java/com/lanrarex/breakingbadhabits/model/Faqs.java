/*
 * Holds one FAQ group: an id, a name and its Assets, which Gson fills from the assets JSON key.
 */
package com.lanrarex.breakingbadhabits.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Faqs implements Serializable {
    private int id;
    private String name;
    @SerializedName("assets")
    private List<Assets> assetsList;

    public Faqs(int id,String name,List<Assets> assetsList){
        this.id=id;
        this.name=name;
        this.assetsList=assetsList;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<Assets> getAssetsList() {
        return assetsList;
    }
}
