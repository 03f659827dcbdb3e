/*
 * Wraps a testimonials list of TestimonialPostedModel entries, which getTestimonials returns
 * without copying.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.util.List;

public class TestimonialPostedResponse {

    private List<TestimonialPostedModel> testimonials;

    public List<TestimonialPostedModel> getTestimonials(){
        return testimonials;
    }
}
