package com.lanrarex.breakingbadhabits.model.event;

import com.lanrarex.breakingbadhabits.model.VideoTestimonialLocalDB;

/**
 * This event notifies subscribers that uploading a video is complete
 */

public class OnVideoUploadEvent {

   private VideoTestimonialLocalDB video;
   private boolean isSucceeded;

   /**
    * Both values are fixed at construction since there are no setters. A failed result still
    * carries the video passed in, so receivers can tell which upload it refers to.
    */
   public OnVideoUploadEvent (VideoTestimonialLocalDB video, boolean isSucceeded){
       this.video = video;
       this.isSucceeded = isSucceeded;
   }

    public VideoTestimonialLocalDB getVideo() {
        return video;
    }

    /**
     * True if uploading videos succeeded.
     * @return True if uploading videos succeeded.
     */
    public boolean getIsSucceeded(){
        return isSucceeded;
    }
}
