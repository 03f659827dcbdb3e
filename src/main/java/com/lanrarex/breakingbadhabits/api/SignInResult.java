/*
 * Carries a sign-in response: the access and refresh tokens, their type and lifetime, the
 * signed-in user, the device and any error messages. Gson fills it from snake_case keys, or it can
 * be built directly through the constructor.
 */
package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;

public class SignInResult {
    private UserInfo user;

    @SerializedName("unique_hash")
    private String uniqueHash;

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("token_type")
    private String tokenType;

    /**
     * Boxed, so a response without expires_in leaves this null, while createdAt, a primitive,
     * defaults to 0.
     */
    @SerializedName("expires_in")
    private Long expiresIn;

    @SerializedName("created_at")
    private long createdAt;

    @SerializedName("refresh_token")
    private String refreshToken;

    private String device;

    private String[] errors;

    /**
     * uniqueHash is not a parameter, so an object built here returns null from getUniqueHash; only
     * deserialization fills it.
     */
    public SignInResult(String accessToken, String tokenType, String[] errors, Long expiresIn, long createdAt, UserInfo user,
                        String refreshToken, String device) {
        this.accessToken = accessToken;
        this.tokenType = tokenType;
        this.expiresIn = expiresIn;
        this.createdAt = createdAt;
        this.errors = errors;
        this.user = user;
        this.refreshToken = refreshToken;
        this.device = device;
    }

    public String getUniqueHash() {
        return uniqueHash;
    }

    public String getDevice() {
        return device;
    }

    /**
     * Returns the stored array itself, so a caller's changes to its elements show through this
     * object.
     */
    public String[] getErrors() {
        return errors;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public Long getExpiresIn() {
        return expiresIn;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public UserInfo getUserInfo() {
        return user;
    }
}
