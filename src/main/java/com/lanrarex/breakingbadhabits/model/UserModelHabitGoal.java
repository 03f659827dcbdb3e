package com.lanrarex.breakingbadhabits.model;

/**
 * The user of a habit goal; nothing reads its fields.
 */
public class UserModelHabitGoal {
}
