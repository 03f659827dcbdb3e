/*
 * Records one logged event: a package name, an int action code and a time. Some events also carry
 * a second time value, a title and a type string. The three constructors differ in which of these
 * optional fields they set.
 */
package com.lanrarex.breakingbadhabits.model;

public class LogItem {
    private String packageName;
    private int action;
    private long time;
    /**
     * Starts at 0, and only the six-argument constructor overwrites it, so getActualTime returns 0
     * for items built by the other two.
     */
    private long timeBigInt = 0;
    private String title;
    private String type;

    /**
     * Leaves title and type null and timeBigInt at 0.
     */
    public LogItem(String packageName, int action, long time){
        this.packageName = packageName;
        this.action = action;
        this.time = time;
    }


    public LogItem(String packageName, int action, long time,long timeBigInt, String title, String type){
        this.packageName = packageName;
        this.action = action;
        this.time = time;
        this.timeBigInt = timeBigInt;
        this.title = title;
        this.type = type;
    }

    /**
     * Sets title and type but not timeBigInt, so getActualTime returns 0.
     */
    public LogItem(String packageName, int action, long time, String title, String type){
        this.packageName = packageName;
        this.action = action;
        this.time = time;
        this.title = title;
        this.type = type;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getAction() {
        return action;
    }

    public long getTime(){
        return time;
    }

    public long getActualTime(){
        return timeBigInt;
    }

    public String getTitle(){
        return title;
    }

    public String getType(){
        return type;
    }

}
