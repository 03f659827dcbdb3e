package com.lanrarex.breakingbadhabits.model;

import java.io.Serializable;

/**
 * An answer option of a habit question.
 */
public class Options implements Serializable {
    private int id;
    private String option;

    public int getId() {
        return id;
    }

    public String getOption() {
        return option;
    }
}
