package com.lanrarex.breakingbadhabits.api;

/**
 * Element of the habit break purpose lists, which nothing calls.
 */
public class HabitBreakPurpose {
}
