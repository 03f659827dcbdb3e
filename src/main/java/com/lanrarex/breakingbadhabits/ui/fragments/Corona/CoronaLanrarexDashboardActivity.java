/*
 * Reads the hand-wash reminder from preferences through SharedPrefUtils and turns it into one line
 * of summary text. The line is rebuilt when the screen is created and again each time the reminder
 * time dialog is dismissed. A tap on the hand detection row creates HandDetectionDetailDialog only
 * while ServiceCallbackRegistrar reports a connection.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Corona;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.SharedPrefUtils;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.model.CoronaReminder;
import com.lanrarex.breakingbadhabits.ui.dialog.CoronaReminderTimeSelectionDialog;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Hand-wash module screen once its onboarding is done: shows the saved reminder window and opens
 * the reminder and hand detection settings, as the onboarding pages do.
 */
public class CoronaLanrarexDashboardActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before the first showReminder call, which writes into it; calling
     * showReminder before that point would hit a null view.
     */
    TextView reminderSummary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corona_dashboard);
        reminderSummary = findViewById(R.id.reminderSummary);
        findViewById(R.id.setUpTimeLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dismiss listener calls showReminder, which reads preferences again, so
                // whatever the dialog saved shows in the summary once it closes.
                Dialog dialog = new CoronaReminderTimeSelectionDialog(CoronaLanrarexDashboardActivity.this).create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        showReminder();
                    }
                });
            }
        });
        findViewById(R.id.handDetectionLayoutRow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection the dialog is never created; the user only sees a short
                // toast.
                if (ServiceCallbackRegistrar.getInstance().isConnected()) {
                    new HandDetectionDetailDialog(CoronaLanrarexDashboardActivity.this).create();
                } else {
                    Toast.makeText(CoronaLanrarexDashboardActivity.this, "Please connect the device first.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        showReminder();
    }

    void showReminder() {
        CoronaReminder reminder = SharedPrefUtils.getCoronaReminderSavedObjectFromPreference(this, CoronaReminder.class);
        // A missing object or a missing start or end time shows the placeholder, never a partly
        // filled line.
        if (reminder == null || reminder.getStartTime() == null || reminder.getEndTime() == null) {
            reminderSummary.setText("No hand wash reminders set");
            return;
        }
        // Example: an every-X value of 2 gives "Every 2 hours from " + timeText(start) + " to " +
        // timeText(end).
        reminderSummary.setText("Every " + reminder.getEveryXHour() + " hours from " + timeText(reminder.getStartTime())
                + " to " + timeText(reminder.getEndTime()));
    }

    /**
     * Passes the hour of day (0 to 23) and the minute to Utilities.getTimeFormat, then joins the
     * first two entries of the returned list with a space; that list must hold at least two
     * entries, or get(1) throws.
     */
    String timeText(Calendar time) {
        ArrayList<String> text = Utilities.getTimeFormat(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), this);
        return text.get(0) + " " + text.get(1);
    }
}
