/*
 * Request body that sets either age or location. The flag picks which field receives the value,
 * and the other stays null, which Gson leaves out by default.
 */
package com.lanrarex.breakingbadhabits.api;

public class UserChangeInfo {

    private String location;
    private String age;

    public UserChangeInfo(String value, boolean isAge) {
        if (isAge) {
            this.age = value;
        } else {
            this.location = value;
        }
    }

}
