/*
 * Carries one public String name, stored as given, possibly null.
 */
package com.lanrarex.breakingbadhabits.model.event;

public class OnLanrarexNameRead {


    public String name;

    public OnLanrarexNameRead(String name) {
        this.name = name;
    }
}
