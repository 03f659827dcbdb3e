/*
 * Parses a dotted version string into major, minor and patch numbers. Each is left at 0 when its
 * part is absent or fails Utilities.isInteger.
 */
package com.lanrarex.breakingbadhabits.model;

import com.lanrarex.breakingbadhabits.Utilities;

public class Firmware {
    private int major =0;
    private int minor =0;
    private int patch =0;

    public Firmware(String version) {
        // The regex [.] matches a literal dot, and version must be non-null. For example, "2.10"
        // splits into two parts, so the patch check is skipped and patch stays 0.
        String[] newVersion = version.split("[.]");
        if(newVersion.length > 0 &&  Utilities.isInteger(newVersion[0]) ){
            this.major = Integer.valueOf(newVersion[0]);
        }

        if(newVersion.length > 1 &&  Utilities.isInteger(newVersion[1]) ){
            this.minor = Integer.valueOf(newVersion[1]);
        }

        if(newVersion.length > 2 &&  Utilities.isInteger(newVersion[2]) ){
            this.patch = Integer.valueOf(newVersion[2]);
        }

    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getPatch() {
        return patch;
    }
}
