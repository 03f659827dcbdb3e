/*
 * Declares sleep-mode alarm queries that deliver their answers through Result callbacks instead of
 * return values.
 */
package com.lanrarex.breakingbadhabits.ui;

import com.lanrarex.breakingbadhabits.misc.Result;
import com.lanrarex.breakingbadhabits.model.Alarm;

import java.util.List;

public interface SleepModeService {
    public void getAlarms(Result<List<Alarm>> result);
    public void hasAlarms(Result<Boolean> result);
    public void getEarliestAlarm(Result<Alarm> result);
}
