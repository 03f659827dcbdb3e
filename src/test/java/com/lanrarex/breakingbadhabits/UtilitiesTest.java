package com.lanrarex.breakingbadhabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

/** The date, time and device byte rules that the sync, reminder and device jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    /** Server timestamps are written in UTC and read back to the same instant. */
    @Test
    public void serverDateRoundTrips() {
        String text = Utilities.getStringForServerDateFormat(1700000000123L);
        assertEquals("2023-11-14T22:13:20.123Z", text);
        assertEquals(1700000000123L, Utilities.getDateForHabitGoalString(text).getTimeInMillis());
    }

    /** Midnight is a new Calendar; the day passed in keeps its time. */
    @Test
    public void midnightLeavesArgumentAlone() {
        Calendar day = Calendar.getInstance(TimeZone.getDefault());
        day.set(2024, Calendar.MARCH, 5, 15, 30, 10);
        Calendar midnight = Utilities.getMidnightTimeOfDate(day);
        assertEquals(15, day.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, midnight.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, midnight.get(Calendar.DAY_OF_MONTH));
        assertEquals(15 * 3600 + 30 * 60 + 10, Utilities.secondsSinceMidNight(day.getTimeInMillis()));
    }

    /** A repeat bitmask built by AlarmUtils is read back per weekday. */
    @Test
    public void repeatDaysMatchAlarmBitmask() {
        int mondayFriday = AlarmUtils.calculateByteForRepeatingDays(false, false, true, false, false, false, true, false);
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
        assertTrue(Utilities.checkIfDaysContainGivenDay(mondayFriday, day));
        day.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        assertFalse(Utilities.checkIfDaysContainGivenDay(mondayFriday, day));
    }

    /** A stored reminder list that no longer reads back counts as no reminders. */
    @Test
    public void unreadableReminderListIsEmpty() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("reminder_array_coach_task", "abcd").commit();
        assertTrue(ReminderUtilities.SharedPref.getCoachTaskRemindersList(app).isEmpty());
    }

    /** A log record header: type byte first, delta in bits 10-23, byte count in bits 0-9. */
    @Test
    public void recordHeaderBitsAreDecoded() throws Exception {
        long header = Utilities.getUInt32(new byte[]{(byte) 0x83, 0x00, 0x3C, 0x0A});
        assertEquals(0x83003C0AL, header);
        assertEquals(15, Utilities.bitRange((int) header, 10, 23));
        assertEquals(10, Utilities.getSpecificBitsValueFromInt(header, 10));
        assertEquals(0xFFFEL, Utilities.getUInt16(new byte[]{(byte) 0xFF, (byte) 0xFE}));
    }

    /** Firmware versions compare number by number, skipping the alarm-only "A". */
    @Test
    public void firmwareVersionsCompareNumerically() {
        assertTrue(Utilities.compareFirmwareVersionsForLanrarex2("5.6.172", "5.6.48"));
        assertTrue(Utilities.compareFirmwareVersions("A4.4.78", "A4.4.78"));
        assertFalse(Utilities.compareFirmwareVersions("2.4.71", "2.4.86"));
        assertFalse(Utilities.compareFirmwareVersions("", "2.4.86"));
    }
}
