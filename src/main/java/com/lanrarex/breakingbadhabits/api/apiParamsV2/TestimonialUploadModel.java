/*
 * Testimonial upload body in three shapes: media with a target type and id, media alone, or text
 * alone. Each shape includes a send time under "sent_at".
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class TestimonialUploadModel {

    @SerializedName("testimoniable_type")
    private String testimonialType;

    /**
     * Boxed so it can stay null when a constructor skips it. The type and id go out under the
     * "testimoniable_" keys.
     */
    @SerializedName("testimoniable_id")
    private Integer testimonialId;

    @SerializedName("user_media_url")
    private String userMediaUrl;

    @SerializedName("sent_at")
    private String sentAt;

    private String text;

    private Long duration;


    public TestimonialUploadModel(String testimonialType, int testimonialId, String userMediaUrl, String sentAt, long duration) {
        this.testimonialId = testimonialId;
        this.testimonialType = testimonialType;
        this.userMediaUrl = userMediaUrl;
        this.sentAt = sentAt;
        this.duration = duration;
    }

    public TestimonialUploadModel(String userMediaUrl, String sentAt, long duration) {
        this.duration = duration;
        this.sentAt = sentAt;
        this.userMediaUrl = userMediaUrl;
    }

    public TestimonialUploadModel(String text, String sentAt) {
        this.text = text;
        this.sentAt = sentAt;
    }

    public String getTestimonialType() {
        return testimonialType;
    }

    /**
     * Unboxes the id, so it throws NullPointerException on objects built by either of the two
     * shorter constructors.
     */
    public int getTestimonialId() {
        return testimonialId;
    }

    public String getUserMediaUrl() {
        return userMediaUrl;
    }
}
