package com.lanrarex.breakingbadhabits.api.apiParamCoaching;

import com.lanrarex.breakingbadhabits.api.apiResponseCoaching.TaskConditioning;

/**
 * The bet of a task challenge: volts and the conditions to win.
 */
public class TaskPrecommitmentSettings {
    private int volts;
    private TaskConditioning conditions;

    public void setVolts(int volts) {
        this.volts = volts;
    }

    public void setConditions(TaskConditioning conditions) {
        this.conditions = conditions;
    }
}
