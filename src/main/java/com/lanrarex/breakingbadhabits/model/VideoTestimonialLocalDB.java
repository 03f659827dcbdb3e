/*
 * Holds one video testimonial: the habit it belongs to, the local video path and the server path,
 * its duration, a timestamp, a testimonial type and a loading flag. It is a plain data holder with
 * no logic beyond its constructors, getters and setters.
 */
package com.lanrarex.breakingbadhabits.model;

public class VideoTestimonialLocalDB {
    private int id;
    private int habitId;
    private long videoDuration;
    private String videoPath;
    private long time;
    /**
     * Written by both setLoading and setIsLoading, which behave the same, and read through
     * getIsLoading.
     */
    private boolean isLoading;
    private String serverPath;
    private String habitName;
    private String testimonialType;

    public String getTestimonialType() {
        return testimonialType;
    }

    public void setTestimonialType(String testimonialType) {
        this.testimonialType = testimonialType;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    /**
     * Arguments come in a different order from the fields, with habitName first and the type last.
     * The id stays 0 and isLoading stays false until they are set.
     */
    public VideoTestimonialLocalDB(String habitName, String videoPath, long videoDuration, long time, int habitId, String serverPath, String mTestimonialType) {
        this.habitName = habitName;
        this.time = time;
        this.videoDuration = videoDuration;
        this.videoPath = videoPath;
        this.habitId = habitId;
        this.serverPath = serverPath;
        this.testimonialType = mTestimonialType;
    }

    /**
     * Leaves every field at its default, to be filled through the setters.
     */
    public VideoTestimonialLocalDB() {
    }

    public boolean getIsLoading() {
        return isLoading;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    public void setHabitId(int habitId) {
        this.habitId = habitId;
    }

    public void setHabitName(String habitName) {
        this.habitName = habitName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }


    public String getServerPath() {
        return serverPath;
    }

    public int getHabitId() {
        return habitId;
    }

    public int getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public String getHabitName() {
        return habitName;
    }


    public long getVideoDuration() {
        return videoDuration;
    }

    public String getVideoPath() {
        return videoPath;
    }

}
