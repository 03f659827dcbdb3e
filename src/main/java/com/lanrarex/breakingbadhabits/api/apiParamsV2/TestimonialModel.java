/*
 * Describes a target that can receive testimonials: a display name, an icon, the testimoniable id
 * and type under snake_case keys, and its list of questions. Every field has a getter and a
 * setter, so an instance can be built by parsing or by hand.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;
import com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2.TestimonialQuestions;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also serializes the question list. It succeeds only if the
 * list is null, or if the list and each TestimonialQuestions in it are Serializable.
 */
public class TestimonialModel implements Serializable {
    private String name;

    private String icon;

    @SerializedName("testimoniable_id")
    private int testimoniableId;

    @SerializedName("testimoniable_type")
    private String testimoniableType;

    @SerializedName("testimonial_questions")
    private List<TestimonialQuestions> testimonialQuestions;

    public List<TestimonialQuestions> getTestimonialQuestions() {
        return testimonialQuestions;
    }


    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }


    public int getTestimoniableId() {
        return testimoniableId;
    }

    public String getTestimoniableType() {
        return testimoniableType;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTestimoniableId(int testimoniableId) {
        this.testimoniableId = testimoniableId;
    }

    public void setTestimoniableType(String testimoniableType) {
        this.testimoniableType = testimoniableType;
    }

    public void setTestimonialQuestions(List<TestimonialQuestions> testimonialQuestions) {
        this.testimonialQuestions = testimonialQuestions;
    }

}
