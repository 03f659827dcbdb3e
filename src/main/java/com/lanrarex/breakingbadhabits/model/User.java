package com.lanrarex.breakingbadhabits.model;

/**
 * The signed-in user as /api/v2/me/info returns it, and the "user" part of ChangeUserInfoParam.
 * Values left null are not sent.
 */
public class User {
    private int id;
    private String name;
    private String email;
    private boolean locked;
    private String age;
    private String location;
    private Boolean anonymous;
    private String username;

    public User(String name) {
        this.name = name;
    }

    public User(String name, String age, String country, boolean privacy, String alias) {
        this.name = name;
        this.age = age;
        this.location = country;
        this.anonymous = privacy;
        this.username = alias;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public boolean isLocked() {
        return locked;
    }
}
