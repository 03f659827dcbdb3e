package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;
import com.lanrarex.breakingbadhabits.model.Course;

import java.io.Serializable;
import java.util.List;

/**
 * An activity (available or completed) with its courses. Travels in a Bundle as an ArrayList.
 */
public class ActivitiesResponse implements Serializable {
    private String name;
    private List<Course> courses;
    @SerializedName("habit_category_id")
    private int habitCategoryId;

    public String getName() {
        return name;
    }

    public List<Course> getCourses() {
        return courses;
    }

    public int getHabitCategoryId() {
        return habitCategoryId;
    }
}
