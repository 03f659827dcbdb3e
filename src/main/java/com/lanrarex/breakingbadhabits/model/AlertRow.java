/*
 * Immutable, serializable record of one alert entry. It holds an id, type, description and data
 * strings, an icon int and a long time, all set once in the constructor and exposed through
 * getters.
 */
package com.lanrarex.breakingbadhabits.model;

import java.io.Serializable;

public class AlertRow implements Serializable {

    private String type;
    private String desc;
    private int icon;
    private String data;
    private int id;
    private long time;

    public AlertRow(int id, String data,String type, String desc, int icon,long time) {
        this.id = id;
        this.type = type;
        this.desc = desc;
        this.icon = icon;
        this.time = time;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public int getIcon() {
        return icon;
    }

    public String getData() {
        return data;
    }

    /**
     * Boxes the primitive time into a Long on each call.
     */
    public Long getTime() {
        return time;
    }
}
