/*
 * Holds a single integer goal, serialized under the key "goal".
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

public class UpdateHabitGoalParam {
    private int goal;

    public UpdateHabitGoalParam(int goal) {
        this.goal = goal;
    }

    public int getGoal() {
        return goal;
    }
}
