package com.lanrarex.breakingbadhabits.api.apiParamsV2;

/**
 * The "user" part of ProfilePictureParam, whose endpoint nothing calls.
 */
public class ProfilePicture {
}
