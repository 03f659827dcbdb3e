/*
 * Holds one habit question, mapped from JSON by Gson through the annotated keys and Serializable
 * for Java serialization. It carries its id, name, position, availability and completion flags, a
 * daily-repeat flag, the chosen answer id and its list of Options.
 */
package com.lanrarex.breakingbadhabits.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HabitQuestions implements Serializable {

    private int position;
    /**
     * The JSON key is options. Java serialization of this object also serializes each list
     * element, so Options must be Serializable too, or writing the object throws
     * NotSerializableException.
     */
    @SerializedName("options")
    private List<Options> optionList;
    @SerializedName("is_available")
    private boolean isAvailable;
    @SerializedName("is_completed")
    private boolean isCompleted;
    private int id;
    private String name;
    @SerializedName("repeated_daily")
    private boolean repeatedDaily;
    @SerializedName("answer_id")
    private int answerId;

    /**
     * Parameter order differs from field order: position comes after optionList, and isAvailable
     * comes before isCompleted.
     */
    public HabitQuestions(int id, String name, boolean repeatedDaily, List<Options> optionList, int position, boolean isAvailable, boolean isCompleted, int answerId) {
        this.id = id;
        this.name = name;
        this.position = position;
        this.repeatedDaily = repeatedDaily;
        this.isAvailable = isAvailable;
        this.isCompleted = isCompleted;
        this.optionList = optionList;
        this.answerId = answerId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getRepeatedDaily() {
        return repeatedDaily;
    }

    public List<Options> getOptionList() {
        return optionList;
    }

    public int getPosition() {
        return position;
    }

    public boolean getIsAvailable() {
        return isAvailable;
    }

    public boolean getIsCompleted() {
        return isCompleted;
    }

    public int getAnswerId() {
        return answerId;
    }
}
