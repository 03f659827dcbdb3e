package com.lanrarex.breakingbadhabits.model;

import java.io.Serializable;

/**
 * The owner of a shared remote.
 */
public class UnlockedUser implements Serializable {
    private String picture_url;

    public String getPicture_url() {
        return picture_url;
    }
}
