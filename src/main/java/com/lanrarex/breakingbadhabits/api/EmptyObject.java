package com.lanrarex.breakingbadhabits.api;

/**
 * Empty object for empty JSONs
 */
public class EmptyObject {
    /**
     * Has no fields, so Gson writes it as an empty JSON object.
     */
    public EmptyObject() {
    }
}
