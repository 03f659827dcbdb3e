/*
 * Pairs an id with a night string. The constructor takes night before id.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

public class SleepDataSucceeded {


    private int id;
    private String night;

    public SleepDataSucceeded(String night, int id){
        this.id = id;
        this.night = night;
    }

    public int getId() {
        return id;
    }

    public String getNight() {
        return night;
    }
}
