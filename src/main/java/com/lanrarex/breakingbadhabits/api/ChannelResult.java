package com.lanrarex.breakingbadhabits.api;

/**
 * Reply of the channel registration; nothing in it is read.
 */
public class ChannelResult {
}
