/*
 * Holds one point for a habit graph: a numeric value and an int type code, with a nested enum that
 * names four circle kinds.
 */
package com.lanrarex.breakingbadhabits.model;

public class HabitGraphModel {

    private Double value;
    private int type;

    public HabitGraphModel(Double value, int type) {
        this.value = value;
        this.type = type;
    }
    public enum circleType {
        ZAP_TYPE,
        URGE_TYPE,
        CHECK_IN_TYPE,
        NOTE_TYPE,
    }

    public Double getValue() {
        return value;
    }

    public int getType() {
        return type;
    }
}
