/*
 * Holds a version record of id, changelogs text, os and version string. No constructor or setter
 * writes these fields, so only deserialization fills them.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

public class LatestAppVersionResponse {

    private int id;
    private String changelogs;
    private String os;
    private String version;

    public int getId() {
        return id;
    }

    public String getChangelogs() {
        return changelogs;
    }

    public String getOs() {
        return os;
    }

    public String getVersion() {
        return version;
    }

}
