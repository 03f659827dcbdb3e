/*
 * Nested challenge object with a name, win and loss messages preset to fixed texts, and a start
 * time under start that is computed when the object is built.
 */
package com.lanrarex.breakingbadhabits.api.apiParamCoaching;

import com.google.gson.annotations.SerializedName;
import com.lanrarex.breakingbadhabits.Utilities;

import java.util.Calendar;

public class TaskChallengeParam {

    private String name = "My challenge";
    @SerializedName("win_message") private String winMessage = "Congrats! you won the daily challenge";
    @SerializedName("loss_message") private String lossMessage = "Bummer! you lost the daily challenge";
    @SerializedName("start") private String startDate;

    /**
     * Start is today's local midnight: if built at 14:25:07, the time becomes 00:00:00 on the same
     * date before it is formatted.
     */
    public TaskChallengeParam() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        startDate = Utilities.getStringForServerDateFormatWithSpaces(cal.getTimeInMillis());
    }
}
