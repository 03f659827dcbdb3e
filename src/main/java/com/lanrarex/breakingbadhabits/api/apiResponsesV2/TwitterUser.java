/*
 * Holds a tweet author's name, profile image URL and verified flag.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

public class TwitterUser {
    private String name;
    /**
     * getProfileImageUrl exposes this field, even though the field keeps its snake-case name.
     */
    private String profile_image_url;

    public String getName() {
        return name;
    }

    public String getProfileImageUrl() {
        return profile_image_url;
    }

    public boolean isVerified() {
        return verified;
    }

    private boolean verified;
}
