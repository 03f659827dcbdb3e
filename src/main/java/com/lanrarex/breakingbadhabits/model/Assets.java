package com.lanrarex.breakingbadhabits.model;

import java.io.Serializable;

/**
 * A media source attached to a FAQ.
 */
public class Assets implements Serializable {
    private String source;

    public String getSource() {
        return source;
    }
}
