/*
 * Describes the user's current habit: identity, description, category, creation and start
 * timestamps, a raw array of dates, volts, streaks and daily pictures. The eight-argument
 * constructor leaves volts, streaks and dailyPicture null.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;
import com.lanrarex.breakingbadhabits.api.Streaks;

import java.util.List;

public class CurrentHabit {

    /**
     * Package-private and unannotated, so id and name bind to the JSON keys "id" and "name".
     */
    int id;
    String name;
    @SerializedName("created_at")
    private String createdAt;
    /**
     * The names cross here: JSON "started_at" fills startedAtDate, while "started_at_in_words"
     * fills startedAt.
     */
    @SerializedName("started_at")
    private String startedAtDate;
    @SerializedName("started_at_in_words")
    private String startedAt;
    private String description;
    @SerializedName("habit_category_id")
    private int habitCategoryId =0;
    private String[] dates;
    private Volts volts;
    private Streaks streaks;

    @SerializedName("daily_pictures")
    private List<MidiaResponse> dailyPicture;

    public CurrentHabit() {
    }

    /**
     * The parameter started_at goes to startedAt and started_at_date goes to startedAtDate,
     * matching the JSON mapping above. Swapping these two String arguments compiles but mixes up
     * the wording and the date.
     */
    public CurrentHabit(int id, String name, String created_at, String started_at, String started_at_date,
                        String description, String dates[], int habit_category_id) {
        this.id = id;
        this.description = description;
        this.createdAt = created_at;
        this.name = name;
        this.startedAtDate = started_at_date;
        this.startedAt = started_at;
        this.dates = dates;
        this.habitCategoryId = habit_category_id;
    }

    public Volts getVolts() {
        return volts;
    }

    /**
     * Returns the stored array itself, so element changes made by a caller show up in this object.
     */
    public String[] getDates() {
        return dates;
    }

    public String getDescription() {
        return description;
    }

    public String getStartedAtDate() {
        return startedAtDate;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getStartedAt() {
        return startedAt;
    }

    public int getHabitCategoryId() {
        return habitCategoryId;
    }

    public Streaks getStreaks() {
        return streaks;
    }

    public List<MidiaResponse> getDailyPicture() {
        return dailyPicture;
    }
}
