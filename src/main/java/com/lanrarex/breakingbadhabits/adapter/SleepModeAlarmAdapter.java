package com.lanrarex.breakingbadhabits.adapter;

/**
 * Adapter of the sleep-mode alarm list. SleepModeAlarmsListFragment only declares a field of this
 * type; the list itself is shown by the fragment's own AlarmAdapter, so no member is called.
 */
public class SleepModeAlarmAdapter {
}
