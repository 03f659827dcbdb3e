/*
 * Records one zap event with its count, strength, time, type and server id; only the server id can
 * change after construction.
 */
package com.lanrarex.breakingbadhabits.model;

public class ZapLog {
    private String type;
    private int zapCount;
    private int zapStrength;
    private long time;
    private long serverId;

    /**
     * Argument order puts the counts first and places type after time, unlike the field order.
     */
    public ZapLog(int zapCount, int zapStrength, long time, String type, long serverId) {
        this.zapCount = zapCount;
        this.zapStrength = zapStrength;
        this.time = time;
        this.type = type;
        this.serverId = serverId;
    }

    public String getType() {
        return type;
    }

    public int getZapCount() {
        return zapCount;
    }

    public long getTime() {
        return time;
    }

    public int getZapStrength() {
        return zapStrength;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }
}
