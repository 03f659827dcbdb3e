/*
 * Models one lesson: id, name, text, position and icon, lists of audio and video Media, its
 * questions and tasks, and availability and completion flags. Gson fills the lists from
 * habit_audios, habit_videos, habit_questions and habit_tasks. Being Serializable lets a lesson be
 * serialized with all its nested lists, which Java allows only if Media and the question and task
 * models are serializable too.
 */
package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;
import com.lanrarex.breakingbadhabits.model.HabitQuestions;
import com.lanrarex.breakingbadhabits.model.HabitTasks;

import java.io.Serializable;
import java.util.List;

/**
 * Lesson of a course with its media, questions and tasks
 */
public class Lessons implements Serializable {

    private int id;
    /**
     * habitCategoryId, courseName and habitName are not constructor parameters; they keep default
     * values until their setters are called or a deserializer fills them.
     */
    private int habitCategoryId;
    private String name;
    private String text;
    /**
     * position is stored as received; nothing here sorts lessons by it.
     */
    private int position;
    private String icon;

    @SerializedName("habit_audios")
    private List<Media> audios;

    @SerializedName("habit_videos")
    private List<Media> videos;

    @SerializedName("habit_questions")
    private List<HabitQuestions> habitQuestionsList;

    @SerializedName("habit_tasks")
    private List<HabitTasks> habitsTasksList;

    @SerializedName("is_available")
    private boolean isAvailable;

    @SerializedName("is_completed")
    private boolean isCompleted;

    private String courseName;
    private String habitName;

    /**
     * Parameter order differs from field order: position comes before text, and the two flags
     * before the question and task lists, so arguments must follow this signature.
     */
    public Lessons(int id, String name, int position, String text, String icon, List<Media> audios, List<Media> videos, boolean isAvailable, boolean isCompleted, List<HabitQuestions> habitQuestionsList, List<HabitTasks> habitsTasksList) {
        this.id = id;
        this.name = name;
        this.position = position;
        this.text = text;
        this.icon = icon;
        this.audios = audios;
        this.videos = videos;
        this.habitQuestionsList = habitQuestionsList;
        this.habitsTasksList = habitsTasksList;
        this.isAvailable = isAvailable;
        this.isCompleted = isCompleted;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public int getPosition() {
        return position;
    }

    public String getIcon() {
        return icon;
    }

    public List<Media> getAudios() {
        return audios;
    }

    public List<Media> getVideos() {
        return videos;
    }

    public boolean getIsAvailable() {
        return isAvailable;
    }

    public boolean getIsCompleted() {
        return isCompleted;
    }

    public List<HabitQuestions> getHabitQuestionsList() {
        return habitQuestionsList;
    }

    public List<HabitTasks> getHabitsTasksList() {
        return habitsTasksList;
    }

    public int getHabitCategoryId() {
        return habitCategoryId;
    }

    public void setHabitCategoryId(int habitCategoryId) {
        this.habitCategoryId = habitCategoryId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getHabitName() {
        return habitName;
    }

    public void setHabitName(String habitName) {
        this.habitName = habitName;
    }
}
