/*
 * Request body wrapping a TestimonialUploadModel under "testimonial" with the token. The token key
 * comes from the field name access_token itself, not from an annotation.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

public class VideoTestimonialUploadParam {
    private String access_token;
    private TestimonialUploadModel testimonial;

    public VideoTestimonialUploadParam(String access_token, TestimonialUploadModel testimonial) {
        this.access_token = access_token;
        this.testimonial = testimonial;
    }

    public String getAccess_token() {
        return access_token;
    }

    public TestimonialUploadModel getTestimonial() {
        return testimonial;
    }
}
