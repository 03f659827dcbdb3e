/*
 * User profile data, nested in SignInResult and UserInfoParam: age, location, gender, developer
 * flag, id, and the locked and onboarded flags. No field has a serialized name, so the JSON keys
 * match the field names. No constructor or setter sets onboarded, so it comes only from
 * deserialization. locked can also be changed with setLocked.
 */
package com.lanrarex.breakingbadhabits.api;

public class UserInfo {
    private int age;
    private String location;
    private String gender;
    private boolean locked;
    private boolean developer;
    private int id;
    private boolean onboarded;

    public UserInfo(int age, String location, String gender, boolean developer) {
        this.age = age;
        this.location = location;
        this.developer = developer;
        this.gender = gender;
    }

    /**
     * Takes no gender argument, so gender stays null.
     */
    public UserInfo(int age, String location, boolean developer) {
        this.age = age;
        this.location = location;
        this.developer = developer;
        this.gender = gender;
    }

    /**
     * The only constructor that sets id; the other two leave it at 0.
     */
    public UserInfo(int age, String location, String gender, boolean developer, int id) {
        this.id = id;
        this.age = age;
        this.location = location;
        this.developer = developer;
        this.gender = gender;
    }

    public boolean getIsOnBoarded() {
        return onboarded;
    }


    public int getId() {
        return id;
    }

    public int getAge() {
        return age;
    }

    public String getLocation() {
        return location;
    }

    public String getGender() {
        return gender;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

}
