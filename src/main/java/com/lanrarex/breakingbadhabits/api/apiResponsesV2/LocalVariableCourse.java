/*
 * Holds the local_variables block used by MyProducts: course id, habit category id, a module path
 * and a module template, each bound to a snake_case key. The two ints are read-only after
 * deserialization. The two strings have setters, so code holding the object can overwrite them.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocalVariableCourse implements Serializable{

    @SerializedName("course_id")
    private int courseId;

    @SerializedName("habit_category_id")
    private int habitCategoryId;

    @SerializedName("module_path")
    private String modulePath;

    @SerializedName("module_template")
    private String moduleTemplate;

    public int getCourseId() {
        return courseId;
    }

    public int getHabitCategoryId() {
        return habitCategoryId;
    }

    public String getModulePath() {
        return modulePath;
    }

    public String getModuleTemplate() {
        return moduleTemplate;
    }

    /**
     * Replaces the stored path outright. Any other holder of this same instance, such as its
     * MyProducts parent, sees the new value.
     */
    public void setModulePath(String modulePath) {
        this.modulePath = modulePath;
    }

    public void setModuleTemplate(String moduleTemplate) {
        this.moduleTemplate = moduleTemplate;
    }
}
