/*
 * Holds a course's name, description, icon string and lesson list, with the lessons read by Gson
 * from the habit_lessons JSON key.
 */
package com.lanrarex.breakingbadhabits.model;

import com.google.gson.annotations.SerializedName;
import com.lanrarex.breakingbadhabits.api.Lessons;

import java.io.Serializable;
import java.util.List;

public class Course implements Serializable{
    private String name, description, icon;


    @SerializedName("habit_lessons")
    private List<Lessons> lessonsList;

    public Course(String name, String description, String icon,List<Lessons> lessonsList,List<HabitQuestions> habitQuestionsList,List<HabitTasks> habitTasksList){
        this.name=name;
        this.description=description;
        this.icon=icon;
        this.lessonsList=lessonsList;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this course.
     */
    public List<Lessons> getLessonsList() {
        return lessonsList;
    }
}
