package com.lanrarex.breakingbadhabits.api;

/**
 * Sign-up body. The phone stays null, and so out of the JSON, unless given.
 */
public class RegisterParams {
    private String name;
    private String email;
    private String password;
    private String phone;

    public RegisterParams(String name, String email, String password) {
        this.name = name;
        this.email = email;
        this.password = password;
    }

    public RegisterParams(String name, String email, String password, String phone) {
        this(name, email, password);
        this.phone = phone;
    }
}
