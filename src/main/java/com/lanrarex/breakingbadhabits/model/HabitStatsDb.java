/*
 * Holds five int ids: one for a habit and one each for its all-time, day, week and month stats
 * records.
 */
package com.lanrarex.breakingbadhabits.model;

public class HabitStatsDb {

  private int habitId;
  private int allTimeId;
  private int dayId;
  private int monthId;
  private int weekId;

  /**
   * Takes allTimeId, dayId, weekId, monthId, then habitId, so habitId is last and week comes
   * before month. The getters drop the Id suffix.
   */
  public HabitStatsDb(int allTimeId, int dayId, int weekId, int monthId, int habitId) {
    this.habitId = habitId;
    this.allTimeId = allTimeId;
    this.dayId = dayId;
    this.monthId = monthId;
    this.weekId = weekId;
  }

  public int getHabitId() {
    return habitId;
  }

  public int getAllTime() {
    return allTimeId;
  }

  public int getDay() {
    return dayId;
  }

  public int getMonth() {
    return monthId;
  }

  public int getWeek() {
    return weekId;
  }
}
