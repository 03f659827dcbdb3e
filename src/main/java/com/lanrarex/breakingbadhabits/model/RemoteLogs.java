/*
 * Pairs a zap log and a push log item with a boxed time, exposed only through getters. The
 * no-argument constructor leaves all three null.
 */
package com.lanrarex.breakingbadhabits.model;

public class RemoteLogs {
    private ZapLog zapLog;
    private LogItem pushLog;
    private Long time;

    public RemoteLogs(){

    }
    public RemoteLogs(ZapLog zapLog, LogItem pushLog, Long time){
       this.zapLog = zapLog;
        this.pushLog = pushLog;
        this.time = time;
    }

    public Long getTime(){
       return time;
    }

    public LogItem getPushLog(){
        return pushLog;
    }

    public ZapLog getZapLog(){
        return zapLog;
    }
}
