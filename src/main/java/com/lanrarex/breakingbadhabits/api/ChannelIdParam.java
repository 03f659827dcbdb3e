package com.lanrarex.breakingbadhabits.api;

/**
 * Body of the stimuli channel endpoint, which nothing calls.
 */
public class ChannelIdParam {
}
