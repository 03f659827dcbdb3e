package com.lanrarex.breakingbadhabits;

/**
 * Custom permissions declared by the app.
 */
public final class Manifest {

    /**
     * Holds the custom permission name as a constant.
     */
    public static final class permission {
        public static final String UA_DATA = "com.lanrarex.breakingbadhabits.permission.UA_DATA";
    }
}
