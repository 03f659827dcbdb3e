/*
 * Holds one stored habit: ids, name, icon URL, description, created, started and finished times as
 * longs with text forms of the start and finish, and two list-like values kept as single strings.
 * Static helpers join a String array with strSeparator and split it back.
 */
package com.lanrarex.breakingbadhabits.model;

public class HabitDB {
    private String description;
    int habitId;
    private long createdAt;
    private long finishedAtDate;
    private String startedAtWords;
    private String finishedAtWords;
    String iconUrl;
    String name;
    private long startedAtDate;
    private String habitDaysArray ;
    private int habitCategoryId=0;
    /**
     * The constructor does not set this, so it stays null until setHabitCourseIds is called.
     */
    private String  habitCourseIds;
    /**
     * Public and not final, so changing it changes how both helpers join and split. It is used as
     * a regex, and __,__ holds no metacharacters.
     */
    public static String strSeparator = "__,__";

    public String getHabitDaysArray() {
        return habitDaysArray;
    }

    public String getHabitCourseIds() {
        return habitCourseIds;
    }

    public int getHabitCategoryId() {
        return habitCategoryId;
    }

    public void setHabitCategoryId(int habitCategoryId) {
        this.habitCategoryId = habitCategoryId;
    }

    public void setHabitCourseIds(String habitCourseIds) {
        this.habitCourseIds = habitCourseIds;
    }

    public void setHabitDaysArray(String habitDaysArray) {
        this.habitDaysArray = habitDaysArray;
    }

    /**
     * Sets every field except habitCourseIds, with an argument order that differs from the field
     * order.
     */
    public HabitDB(int habitId, String name, String iconUrl, long createdAt, long startedAtDate, long finishedAtDate, String description, String startedAtWords, String finishedAtWords, String habitDaysArray,int habitCategoryId){
        this.createdAt = createdAt;
        this.description = description;
        this.finishedAtDate = finishedAtDate;
        this.habitId = habitId;
        this.startedAtWords = startedAtWords;
        this.finishedAtWords = finishedAtWords;
        this.iconUrl = iconUrl;
        this.name = name;
        this.startedAtDate = startedAtDate;
        this.habitDaysArray = habitDaysArray;
        this.habitCategoryId=habitCategoryId;
    }

    public String getDescription() {
        return description;
    }

    public int getHabitId() {
        return habitId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getFinishedAtDate() {
        return finishedAtDate;
    }

    public long getStartedAtDate() {
        return startedAtDate;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getStartedAtWords() {
        return startedAtWords;
    }

    public String getFinishedAtWords() {
        return finishedAtWords;
    }

    public void setFinishedAtWords(String finishedAtWords) {
        this.finishedAtWords = finishedAtWords;
    }

    public void setStartedAtWords(String startedAtWords) {
        this.startedAtWords = startedAtWords;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFinishedAtDate(long finishedAtDate) {
        this.finishedAtDate = finishedAtDate;
    }

    public void setHabitId(int habitId) {
        this.habitId = habitId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartedAtDate(long startedAtDate) {
        this.startedAtDate = startedAtDate;
    }

    /**
     * Joins the elements with strSeparator between them but not after the last, so {"a","b"} gives
     * a__,__b. A null or empty array gives an empty string, and null elements become the text
     * null.
     */
    public static String convertArrayToString(String[] array) {
        String str = "";
        if(array != null)
        {
            for (int i = 0;i<array.length; i++) {
                str = str+array[i];
                if (i<array.length-1) {
                    str = str+strSeparator;
                }
            }
        }

        return str;
    }

    /**
     * Returns null for null. Otherwise String.split drops trailing empty parts, so a__,__ gives
     * {"a"}, and an empty string gives {""} of length one, not an empty array. An element that
     * itself contained the separator comes back as several elements.
     */
    public static String[] convertStringToArray(String str) {
        if(str == null)
            return null;

        return str.split(strSeparator);
    }
}
