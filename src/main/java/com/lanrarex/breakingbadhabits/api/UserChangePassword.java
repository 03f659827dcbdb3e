/*
 * Request body for a password change, with current_password, password and password_confirmation
 * keys. The last key comes from the field name itself, so renaming that field changes the JSON
 * key.
 */
package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;

public class UserChangePassword {
    @SerializedName("current_password")
    private String currentPassword;
    private String password;
    private String password_confirmation;

    public UserChangePassword(String currentPassword, String password, String passwordConfirmation) {
        this.currentPassword = currentPassword;
        this.password = password;
        this.password_confirmation = passwordConfirmation;
    }

}
