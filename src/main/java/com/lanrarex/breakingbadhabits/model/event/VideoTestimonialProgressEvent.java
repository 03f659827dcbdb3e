/*
 * Pairs an int id with an int progress value in public fields.
 */
package com.lanrarex.breakingbadhabits.model.event;

public class VideoTestimonialProgressEvent {

    public int id;
    public int progress;


    public VideoTestimonialProgressEvent(int id, int progress) {
        this.id = id;
        this.progress = progress;
    }
}
