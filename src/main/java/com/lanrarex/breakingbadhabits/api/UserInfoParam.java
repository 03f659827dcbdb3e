/*
 * Wraps a UserInfo under a user key, so the serialized body nests the profile fields.
 */
package com.lanrarex.breakingbadhabits.api;

public class UserInfoParam {

    private UserInfo user;

    public UserInfoParam(UserInfo user) {

        this.user = user;
    }
}
