/*
 * Shows a one-day journal for a single habit. Using day strings passed in the fragment arguments,
 * it counts that day's completed, missed and urged check-ins plus zap, beep and emote records from
 * the local database, and shows the first three counts. The arrows move a shared habitIndex
 * through habitDays; every move reruns setDate and setCheckInCountAndToday. On the last day the
 * plus buttons post check-ins to the server and the minus buttons batch-delete the day's latest
 * local check-in of that type. On earlier days each button instead pushes an EditCheckInsFragment
 * for the selected date. The screen recounts when an EditCheckInEvent arrives, and it saves the
 * two zap switches on back navigation and in onDestroy.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.BetterRemoteWidget;
import com.lanrarex.breakingbadhabits.CheckInsUtilities;
import com.lanrarex.breakingbadhabits.LatoBoldTextView;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.LoggingUtilities;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.HabitCheckInResponse;
import com.lanrarex.breakingbadhabits.api.HabitGoalCheckInParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.BatchDeleteParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.DeleteCheckInsTargets;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Volts;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.CheckInPastDaysResponse;
import com.lanrarex.breakingbadhabits.model.CheckInsDatabase;
import com.lanrarex.breakingbadhabits.model.HabitCheckIns;
import com.lanrarex.breakingbadhabits.model.NotesListItem;
import com.lanrarex.breakingbadhabits.model.ZapLog;
import com.lanrarex.breakingbadhabits.model.event.EditCheckInEvent;
import com.lanrarex.breakingbadhabits.model.event.TabLayoutChangeEvent;
import com.lanrarex.breakingbadhabits.utils.UtilitiesV3;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Navigation goes through the inherited push and pop calls. The fields below and all click
 * handlers depend on ButterKnife.bind having run in onCreateView, so no bound view may be touched
 * before the view is inflated.
 */
public class JournalFragment extends ChildStackFragment {

  public static final String TAG = "JournalFragment";
  @BindView(R.id.toolbar) Toolbar toolbar;

  @BindView(R.id.howToJournal) LinearLayout howToJournalLayout;
  @BindView(R.id.dateText) LatoMediumTextView dateText;
  @BindView(R.id.timeAgoText) LatoRegularTextView timeAgoText;
  @BindView(R.id.activity_urges_count) LatoHeavyTextView urgesCountText;
  @BindView(R.id.activity_habit_count) LatoHeavyTextView habitCount;
  @BindView(R.id.activity_note_count) LatoHeavyTextView noteCountText;
  @BindView(R.id.habitForwardArrow) LinearLayout habitForwardArrow;
  @BindView(R.id.habitBackwardArrow) LinearLayout habitBackwardArrow;
  @BindView(R.id.habitGoalNameCheckInPanel) LatoBoldTextView habitGoalNameCheckInPanel;
  @BindView(R.id.toolbarDivider) ImageView toolbarDivider;
  @BindView(R.id.habitSwitch) Switch habitSwitch;
  @BindView(R.id.urgeSwitch) Switch urgeSwitch;
  @BindView(R.id.zapOnHabitIcon) ImageView zapOnHabitIcon;
  @BindView(R.id.zapOnUrgeIcon) ImageView zapOnUrgeIcon;
  @BindView(R.id.progressBar) ProgressBar progressBar;
  @BindView(R.id.urgeMinusBtn) ImageView urgeMinusBtn;
  @BindView(R.id.urgeBtn) ImageView urgePlusBtn;
  @BindView(R.id.habitBtn) ImageView habitPlusBtn;
  @BindView(R.id.habitMinusBtn) ImageView habitMinusBtn;
  @BindView(R.id.noteBtn) ImageView notePlusBtn;
  @BindView(R.id.noteMinusBtn) ImageView noteMinusBtn;
  /**
   * Holds one date string per day, parsed by the Utilities helpers. Position 0 dims the backward
   * arrow, and the last position counts as the current day, where plus and minus act on the server
   * directly.
   */
  List<String> habitDays = new ArrayList<>();
  /**
   * habitIndex is the selected position in habitDays. habitDaysTillToday is the list size captured
   * in onCreateView and is the upper bound for forward navigation and for the current-day test.
   */
  int habitIndex, habitDaysTillToday;
  /**
   * Filters local check-ins to this habit and is sent as a string in every check-in posted to the
   * server. It stays 0 until the arguments are read.
   */
  int habitId = 0;
  String habitName = "";

  /**
   * Inflates and binds the layout, restores navigation state from the arguments, then draws date,
   * counts, last-used text and arrow states for the selected day.
   */
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.activity_journal, container, false);
    ButterKnife.bind(this, view);

    // Registration lets onSubscribedEditCheckin receive EditCheckInEvent. The matching unregister
    // is in onDestroy, not in a view callback.
    EventBus.getDefault().register(this);

    // Tells the TabLayoutChangeEvent subscribers to react with the value false, and hides the
    // Intercom launcher while the journal is open.
    EventBus.getDefault().post(new TabLayoutChangeEvent(false));
    Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);

    if (Utilities.getIsJournalInfoDismissed(getActivity())) {
      howToJournalLayout.setVisibility(View.GONE);
    } else {
      howToJournalLayout.setVisibility(View.VISIBLE);
    }
    // Arguments are read only while habitDays is still empty. When the view is recreated on the
    // same instance, for example after popping back from a pushed fragment, the day the user
    // navigated to is kept instead of being reset to the argument index.
    if (habitDays.size() == 0) {
      Bundle args = getArguments();
      if (args != null) {
        habitIndex = args.getInt("habitIndex");
        habitId = args.getInt("habitId");
        habitName = args.getString("habitName");
        habitDays = args.getStringArrayList("daysList");
        // The total is captured once. The forward arrow, the current-day test and the zap/plus
        // paths all measure against this value, not against a later list size.
        habitDaysTillToday = habitDays.size();

        Log.i(TAG, "habit total days " + habitDaysTillToday);
        Log.i(TAG, "habit index " + habitIndex);
      }
    }
    toolbarDivider.setVisibility(View.INVISIBLE);
    // setDate and setCheckInCountAndToday both resolve the day through
    // getDateFromHabitDaysAccordingToHabitIndex, so habitIndex must be final before they run.
    setDate();

    // The icons start from the stored preferences. The switch listeners below only toggle icon
    // visibility; the preferences themselves change only in saveSettings.
    zapOnUrgeIcon.setVisibility(Utilities.getZapOnUrgeTap(getActivity()) ? View.VISIBLE : View.GONE);
    zapOnHabitIcon.setVisibility(Utilities.getZapOnHabitTap(getActivity()) ? View.VISIBLE : View.GONE);
    habitSwitch.setChecked(Utilities.getZapOnHabitTap(getActivity()));
    urgeSwitch.setChecked(Utilities.getZapOnUrgeTap(getActivity()));
    habitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          zapOnHabitIcon.setVisibility(View.VISIBLE);
        } else {
          zapOnHabitIcon.setVisibility(View.GONE);
        }
      }
    });

    urgeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          zapOnUrgeIcon.setVisibility(View.VISIBLE);
        } else {

          zapOnUrgeIcon.setVisibility(View.GONE);
        }
      }
    });

    setCheckInCountAndToday();
    setLastUsedDate();

    // An alpha of 0.3 only dims an arrow, which stays clickable, and the click handlers re-check
    // bounds. For example, with 5 days at index 4 the forward arrow is dimmed (4 + 1 == 5); at
    // index 0 the backward arrow is dimmed.
    if (habitIndex + 1 == habitDaysTillToday) {
      habitForwardArrow.setAlpha(0.3f);
    } else {
      habitForwardArrow.setAlpha(1.0f);
    }

    if (habitIndex == 0) {
      habitBackwardArrow.setAlpha(0.3f);
    } else {
      habitBackwardArrow.setAlpha(1.0f);
    }

    habitGoalNameCheckInPanel.setText("" + habitName);
    return view;
  }

  /**
   * Takes the most recent check-in the database returns, with no habit filter in this call. It
   * appends its updatedAt time as a relative span to the last_used string. If there are no
   * check-ins, the text view keeps whatever it showed before.
   */
  void setLastUsedDate() {
    CheckInsDatabase lastLongDate =
        DatabaseEditor.getInstance(getActivity()).getLastCheckIn();
    if (lastLongDate != null) {
      CharSequence timeAgo = DateUtils.getRelativeTimeSpanString(lastLongDate.getUpdatedAt());
      timeAgoText.setText(getString(R.string.last_used) + timeAgo);
    }
  }

  /**
   * Formats the selected day as weekday name, comma, two-digit day of month, a space, full month
   * name, a space and four-digit year. There is no space after the comma.
   */
  void setDate() {
    Calendar calendar = getDateFromHabitDaysAccordingToHabitIndex();
    String day = (String) DateFormat.format("EEEE", calendar);
    String month = (String) DateFormat.format("MMMM", calendar);
    String date = (String) DateFormat.format("dd", calendar);
    String year = (String) DateFormat.format("yyyy", calendar);
    dateText.setText(day + "," + date + " " + month + " " + year);
  }

  /**
   * Steps one day back only when habitIndex is above 0. Moving back from any valid index always
   * leaves a later day, so the forward arrow is re-lit at once. The backward arrow is dimmed on
   * reaching index 0; for example, index 1 goes to 0 and dims it.
   */
  @OnClick(R.id.habitBackwardArrow) void showLastDaysActivities() {

    int lastIndex = habitIndex - 1;
    if (lastIndex >= 0) {
      habitForwardArrow.setAlpha(1.0f);
      habitIndex--;
      setCheckInCountAndToday();
      setDate();

      if (habitIndex == 0) {
        habitBackwardArrow.setAlpha(0.3f);
      } else {
        habitBackwardArrow.setAlpha(1.0f);
      }
    } else {
      habitBackwardArrow.setAlpha(0.3f);
    }
  }

  /**
   * Mirror of the backward step, bounded by habitDaysTillToday. For example, with 5 days, index 3
   * goes to 4, which dims the forward arrow because 4 + 1 == 5.
   */
  @OnClick(R.id.habitForwardArrow) void showHabitNextActivity() {

    int nextIndex = habitIndex + 1;
    if (nextIndex < habitDaysTillToday) {
      habitBackwardArrow.setAlpha(1.0f);
      habitIndex++;
      setCheckInCountAndToday();
      setDate();

      if (habitIndex + 1 == habitDaysTillToday) {
        habitForwardArrow.setAlpha(0.3f);
      } else {
        habitForwardArrow.setAlpha(1.0f);
      }
    } else {
      habitForwardArrow.setAlpha(0.3f);
    }
  }

  /**
   * Recounts the selected day and refreshes the three counters, the minus buttons and the
   * visibility of the plus/minus row. The isAdded guard matters because this also runs from the
   * event-bus callback, when the fragment may already be detached and getActivity would not be
   * usable.
   */
  void setCheckInCountAndToday() {

    if (!isAdded()) {
      return;
    }
    int urgeCount = 0;
    int habitCountNumber = 0;
    int noteCountNumber = 0;
    int zapCountNumber = 0;
    int emoteCount = 0;
    int beepCount = 0;

    Calendar dateFromHabitIndex = getDateFromHabitDaysAccordingToHabitIndex();
    // A null date means habitIndex is past the end of habitDays. The counters are then left
    // untouched, but the button-visibility block at the end still runs.
    if (dateFromHabitIndex != null) {
      Log.i(TAG, "date to get checkIn is "
          + Utilities.getDateTimeInHumanReadableFormat(dateFromHabitIndex.getTimeInMillis()));

      // Builds a copy of the selected day shifted by one calendar day. The copy and the original
      // form the one-day window passed to both database queries.
      Calendar c = Calendar.getInstance();
      c.setTimeInMillis(dateFromHabitIndex.getTimeInMillis());
      c.add(Calendar.DATE, 1);

      List<CheckInsDatabase> checkIns = DatabaseEditor.getInstance(getActivity())
          .getCheckInsBetweenDates(dateFromHabitIndex, c);
      if (checkIns != null) {
        for (int i = 0; i < checkIns.size(); i++) {
          CheckInsDatabase data = checkIns.get(i);
          // Check-ins of other habits on the same day are skipped. Types are compared by
          // CheckInType ordinal, so the stored integers depend on the enum's declaration order:
          // COMPLETED_AT feeds the habit count, MISSED_AT the note count and URGED_AT the urge
          // count.
          if (data.getHabitId() == habitId) {
            if (data.getType() == CheckInsUtilities.CheckInType.COMPLETED_AT.ordinal()) {
              habitCountNumber++;
            } else if (data.getType() == CheckInsUtilities.CheckInType.MISSED_AT.ordinal()) {
              noteCountNumber++;
            } else if (data.getType() == CheckInsUtilities.CheckInType.URGED_AT.ordinal()) {
              urgeCount++;
            }
          }
        }
      }

      List<ZapLog> zapLogs = DatabaseEditor.getInstance(getActivity())
          .getAllZapLogData(dateFromHabitIndex, c);

      // Zap logs are not filtered by habit. "zap_type_remote" and "zap_type_simple" both count as
      // zaps, "beep_type" as a beep, and any other type string as an emote. These three totals
      // only affect the log line below and are never displayed.
      if (zapLogs != null && zapLogs.size() > 0) {
        for (int i = 0; i < zapLogs.size(); i++) {
          if (zapLogs.get(i).getType().equals("zap_type_remote") || zapLogs.get(i)
              .getType()
              .equals("zap_type_simple")) {
            zapCountNumber++;
          } else if (zapLogs.get(i).getType().equals("beep_type")) {
            beepCount++;
          } else {
            emoteCount++;
          }
        }
      }

      if (urgeCount > 0 || emoteCount > 0 || zapCountNumber > 0 || habitCountNumber > 0
          || noteCountNumber > 0
          || beepCount > 0) {
        Log.i(TAG, "going to validate day");
      }

      // When a count is zero its minus button is disabled and drawn at half alpha, so the
      // current-day delete path cannot start a lookup for a type that has no check-ins that day.
      // The same pattern repeats for habits and notes.
      if (urgeCount > 0) {
        urgesCountText.setText("" + urgeCount);
        urgeMinusBtn.setEnabled(true);
        urgeMinusBtn.setAlpha(1.0f);
      } else {
        urgesCountText.setText("0");
        urgeMinusBtn.setEnabled(false);
        urgeMinusBtn.setAlpha(0.5f);
      }
      if (habitCountNumber > 0) {
        habitCount.setText("" + habitCountNumber);
        habitMinusBtn.setEnabled(true);
        habitMinusBtn.setAlpha(1.0f);
      } else {
        habitCount.setText("0");
        habitMinusBtn.setEnabled(false);
        habitMinusBtn.setAlpha(0.5f);
      }
      if (noteCountNumber > 0) {
        noteCountText.setText("" + noteCountNumber);
        noteMinusBtn.setEnabled(true);
        noteMinusBtn.setAlpha(1.0f);
      } else {
        noteCountText.setText("0");
        noteMinusBtn.setEnabled(false);
        noteMinusBtn.setAlpha(0.5f);
      }
    }

    // The plus/minus buttons are only shown for the last (current) day
    if (habitIndex == habitDaysTillToday - 1) {
      urgeMinusBtn.setVisibility(View.VISIBLE);
      urgePlusBtn.setVisibility(View.VISIBLE);
      habitMinusBtn.setVisibility(View.VISIBLE);
      habitPlusBtn.setVisibility(View.VISIBLE);
      noteMinusBtn.setVisibility(View.VISIBLE);
      notePlusBtn.setVisibility(View.VISIBLE);
    } else {
      // INVISIBLE rather than GONE keeps the buttons' space in the layout, so the counter row does
      // not shift when moving between the current day and earlier days.
      urgeMinusBtn.setVisibility(View.INVISIBLE);
      urgePlusBtn.setVisibility(View.INVISIBLE);
      habitMinusBtn.setVisibility(View.INVISIBLE);
      habitPlusBtn.setVisibility(View.INVISIBLE);
      noteMinusBtn.setVisibility(View.INVISIBLE);
      notePlusBtn.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Returns the parsed Calendar for habitIndex, or null when the index is not below the list size.
   * Only setCheckInCountAndToday checks for that null.
   */
  Calendar getDateFromHabitDaysAccordingToHabitIndex() {

    if (habitIndex < habitDays.size()) {
      return Utilities.getDateForHabitDaysFormat(habitDays.get(habitIndex));
    }

    return null;
  }

  /**
   * Rebuilds the toolbar title, navigation icon and menu on every resume, including on returning
   * from a fragment pushed from here.
   */
  @Override public void onResume() {
    super.onResume();
    setToolBar();
  }

  /**
   * Persists the zap switches when the fragment is destroyed. The back arrow in setToolBar also
   * saves them before popping, so both exits store the latest switch states.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    saveSettings();
  }

  /**
   * Stores the dismissal so later onCreateView calls hide the how-to panel from the start.
   */
  @OnClick(R.id.gotIt) void gotItClicked() {
    Utilities.markJournalInfoDismissed(getActivity());
    howToJournalLayout.setVisibility(View.GONE);
  }

  /**
   * Writes both switches to the preferences that urgeBtn and habitCheckIn read after a successful
   * check-in. Until this runs, flipping a switch changes only the icons, not whether a zap fires.
   * It then asks the remote widget to refresh.
   */
  void saveSettings() {

    Utilities.saveZapOnHabitTap(getActivity(), habitSwitch.isChecked());
    Utilities.saveZapOnUrgeTap(getActivity(), urgeSwitch.isChecked());
    BetterRemoteWidget.triggerUpdate(getActivity());
  }

  void setToolBar() {
    toolbar.setTitle(R.string.journal_string);
    toolbar.setTitleTextColor(getResources().getColor(R.color.white));
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        saveSettings();
        pop();
      }
    });

    // Clearing before inflating stops the repeated onResume calls from stacking duplicate menu
    // items.
    toolbar.getMenu().clear();
    toolbar.inflateMenu(R.menu.menu_edit_profile);
    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override public boolean onMenuItemClick(MenuItem item) {
        // Returns true for every item, including any id not listed. The chat item logs an
        // analytics event before opening the chat screen.
        switch (item.getItemId()) {
          case R.id.action_help:
            Utilities.openHelp(getActivity());
            break;
          case R.id.action_more_btn:
            moreOptions();
            break;
          case R.id.action_chat:
            //help chat
            FirebaseAnalytics.getInstance(getActivity())
                .logEvent("ChatWithHabitExperts_NewMessage", null);
            UtilitiesV3.openReAmazeChat(requireActivity());
            break;
        }
        return true;
      }
    });
  }

  /**
   * Offers two choices. Index 0 pushes HowToFragment with "how_to" set to "journal_how_to". Index
   * 1 and cancelling the dialog both do nothing.
   */
  void moreOptions() {
    final CharSequence[] items =
        { getString(R.string.how_to), getString(R.string.cancel_string_main) };

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(getString(R.string.tracking_panel));
    builder.setItems(items, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int item) {
        if (item == 0) {

          Bundle b = new Bundle();

          b.putString("how_to", "journal_how_to");
          push(new HowToFragment(), b);
        }
      }
    });
    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override public void onCancel(DialogInterface dialog) {
      }
    });
    builder.create().show();
  }

  /**
   * Runs for every EditCheckInEvent while registered, which lasts until onDestroy. It recounts the
   * selected day and refreshes the last-used text, and returns early once the fragment is no
   * longer added.
   */
  @Subscribe public void onSubscribedEditCheckin(EditCheckInEvent event) {
    Log.i(TAG, "in event bus subscribed");

    if (!isAdded()) {
      return;
    }
    setCheckInCountAndToday();
    setLastUsedDate();
  }

  /**
   * For an earlier day, opens the editor in URGE mode with the selected day's header date. For the
   * current day, posts an "urged" check-in. The progress bar's visibility works as an in-flight
   * flag, so a second tap while a request is pending returns without posting again.
   */
  @OnClick(R.id.urgeBtn) void urgeBtn() {
    if (habitIndex < habitDays.size() - 1) {
      Calendar calendar = getDateFromHabitDaysAccordingToHabitIndex();
      Bundle b = new Bundle();
      b.putInt("type", EditCheckInsFragment.CheckInType.URGE.ordinal());
      NotesListItem item = new NotesListItem();
      item.setHeaderDate(FragmentDashboard.getStringForNotesHeaderDate(calendar.getTimeInMillis()));
      b.putSerializable("listItem", item);
      push(new EditCheckInsFragment(), b);
    } else {
      if (progressBar.getVisibility() == View.VISIBLE) {
        return;
      }

      progressBar.setVisibility(View.VISIBLE);

      HabitGoalCheckInParam habitGoalCheckInParam =
          new HabitGoalCheckInParam(new HabitCheckIns(String.valueOf(habitId), "urged"));

      ApiFactory.getInstance().habitGoalCheckIn(habitGoalCheckInParam, new Callback<HabitCheckInResponse>() {
        @Override public void success(HabitCheckInResponse habitCheckIns, Response response) {
          progressBar.setVisibility(View.GONE);
          // The progress bar is hidden before the isAdded check, so the in-flight flag clears even
          // when the fragment is gone.
          if (!isAdded()) {
            return;
          }

          // A response with success false is not an error. Its notice, if present, is shown as a
          // toast, and no analytics, zap or refresh happens.
          if (!habitCheckIns.getSuccess()) {
            if (habitCheckIns.getNotice() != null) {
              Toast.makeText(getActivity(), "" + habitCheckIns.getNotice(), Toast.LENGTH_SHORT)
                  .show();
            }
          } else {

            Bundle b = new Bundle();
            b.putInt("habit_id", habitId);
            FirebaseAnalytics.getInstance(getActivity())
                .logEvent("TrackingPanel_Added_Urge", b);

            if (habitCheckIns.getVolts() != null) {
              Volts volts = habitCheckIns.getVolts();
              Utilities.showVoltsBanner(volts.getReason(), volts.getVolts(), getActivity());
            }

            Toast.makeText(getActivity(), getString(R.string.checked_in), Toast.LENGTH_SHORT).show();
            // Reads the stored preference, not the switch. It records a local zap log stamped with
            // the current time and typed "zap_type_remote", which setCheckInCountAndToday counts
            // as a zap, triggers the service action with the stored remote value, and then syncs
            // stimuli logs.
            if (Utilities.getZapOnUrgeTap(getActivity())) {
              Date dt = new Date();
              DatabaseEditor.getInstance(getActivity())
                  .insertZapLogValue(getActivity(), dt.getTime(), 1,
                      Utilities.getZapRemoteValue(getActivity()), "zap_type_remote", 0L);
              ServiceCallbackRegistrar.getInstance()
                  .takeAction(1, 1, 640, 640,
                      Utilities.getZapRemoteValue(getActivity()), false);
              LoggingUtilities.syncStimuliLogsToServer(getActivity(), false);
            }

            // Local counts are not changed here. They change only through the server fetch and the
            // later recount.
            CheckInsUtilities.getCheckInsFromServer(getActivity(), true);
          }
        }

        @Override public void failure(RetrofitError error) {
          progressBar.setVisibility(View.GONE);
          if (!isAdded()) {
            return;
          }
          Toast.makeText(getActivity(), "Something went wrong! Please try again later.",
              Toast.LENGTH_SHORT).show();
        }
      });
    }
  }

  /**
   * Posts a "missed" check-in carrying the note text, which setCheckInCountAndToday later counts
   * as a note. It has no in-flight check of its own; openNote tests the progress bar before
   * showing the dialog.
   */
  void addNote(String note) {

    progressBar.setVisibility(View.VISIBLE);
    HabitGoalCheckInParam habitGoalCheckInParam = new HabitGoalCheckInParam(
        new HabitCheckIns(String.valueOf(habitId), "missed", note));

    ApiFactory.getInstance().habitGoalCheckIn(habitGoalCheckInParam, new Callback<HabitCheckInResponse>() {
      @Override public void success(HabitCheckInResponse habitCheckIns, Response response) {
        progressBar.setVisibility(View.GONE);
        if (!isAdded()) {
          return;
        }

        if (!habitCheckIns.getSuccess()) {
          if (habitCheckIns.getNotice() != null) {
            Toast.makeText(getActivity(), "" + habitCheckIns.getNotice(), Toast.LENGTH_SHORT).show();
          }
        } else {
          Bundle b = new Bundle();
          b.putInt("habit_id", habitId);
          FirebaseAnalytics.getInstance(getActivity())
              .logEvent("TrackingPanel_Added_Note", b);

          if (habitCheckIns.getVolts() != null) {
            Volts volts = habitCheckIns.getVolts();
            Utilities.showVoltsBanner(volts.getReason(), volts.getVolts(), getActivity());
          }

          Toast.makeText(getActivity(), getString(R.string.saved_string), Toast.LENGTH_SHORT).show();
          CheckInsUtilities.getCheckInsFromServer(getActivity(), true);
        }
      }

      @Override public void failure(RetrofitError error) {
        progressBar.setVisibility(View.GONE);
        if (!isAdded()) {
          return;
        }
        Toast.makeText(getActivity(), "Something went wrong! Please try again later.",
            Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Builds the same note_dialog layout as openNote, retitled for feedback. Send and cancel both
   * just dismiss the dialog and clear the blur on the mask.
   */
  void openFeedBack() {

    final Dialog dialog = new Dialog(getActivity(), R.style.PauseDialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

    dialog.setCancelable(true);
    dialog.setContentView(R.layout.note_dialog);
    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    TextView title;
    final EditText editText;
    final RelativeLayout layout;
    title = (TextView) dialog.findViewById(R.id.title);
    editText = (EditText) dialog.findViewById(R.id.editText);
    layout = (RelativeLayout) dialog.findViewById(R.id.blurry_mask);
    final Button addButton = (Button) dialog.findViewById(R.id.add);
    Button cancelButton = (Button) dialog.findViewById(R.id.cancel);

    title.setText("Feedback on the Journal");
    editText.setHint("Your message");
    addButton.setText(R.string.send_string);
    cancelButton.setText(R.string.cancel_alarm_string);

    editText.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable s) {

        // Only the background changes: gray when empty, yellow otherwise. The button stays
        // clickable, so the click handler must re-check for empty text.
        if (editText.getText().toString().equals("")) {
          addButton.setBackgroundResource(R.drawable.gray_rounded_background);
        } else {
          addButton.setBackgroundResource(R.drawable.yellow_rounded_background_filled);
        }
      }
    });

    addButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (editText.getText().toString().equals("")) {
          Toast.makeText(getActivity(), "Please write something first.", Toast.LENGTH_SHORT)
              .show();
        } else {
          dialog.dismiss();
          Blurry.delete(layout);
        }
      }
    });

    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        dialog.dismiss();
        Blurry.delete(layout);
      }
    });

    dialog.show();
  }

  /**
   * Past days go to the editor in NOTE mode. On the current day, a dialog collects the text, and
   * nothing opens while a request is in flight.
   */
  @OnClick(R.id.noteBtn) void openNote() {

    if (habitIndex < habitDays.size() - 1) {
      Calendar calendar = getDateFromHabitDaysAccordingToHabitIndex();
      Bundle b = new Bundle();
      b.putInt("type", EditCheckInsFragment.CheckInType.NOTE.ordinal());
      NotesListItem item = new NotesListItem();
      item.setHeaderDate(FragmentDashboard.getStringForNotesHeaderDate(calendar.getTimeInMillis()));
      b.putSerializable("listItem", item);
      push(new EditCheckInsFragment(), b);
    } else {
      if (progressBar.getVisibility() == View.VISIBLE) {
        return;
      }

      final Dialog dialog = new Dialog(getActivity(), R.style.PauseDialog);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

      dialog.setCancelable(true);
      dialog.setContentView(R.layout.note_dialog);
      dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      dialog.getWindow()
          .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
      TextView title;
      final EditText editText;
      final RelativeLayout layout;
      title = (TextView) dialog.findViewById(R.id.title);
      editText = (EditText) dialog.findViewById(R.id.editText);
      layout = (RelativeLayout) dialog.findViewById(R.id.blurry_mask);
      final Button addButton = (Button) dialog.findViewById(R.id.add);
      Button cancelButton = (Button) dialog.findViewById(R.id.cancel);

      editText.addTextChangedListener(new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override public void afterTextChanged(Editable s) {

          if (editText.getText().toString().equals("")) {
            addButton.setBackgroundResource(R.drawable.gray_rounded_background);
          } else {
            addButton.setBackgroundResource(R.drawable.yellow_rounded_background_filled);
          }
        }
      });

      addButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (editText.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please write something first.", Toast.LENGTH_SHORT)
                .show();
          } else {
            // The text is read and sent before the dialog is dismissed. An empty entry never
            // reaches addNote because of the check above.
            addNote(editText.getText().toString());

            dialog.dismiss();
            Blurry.delete(layout);
          }
        }
      });

      cancelButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {

          dialog.dismiss();
          Blurry.delete(layout);
        }
      });

      dialog.show();
    }
  }

  /**
   * Same two-mode flow as urgeBtn, but the current-day post has type "completed", it logs under
   * "TrackingPanel_Added_Habit" with bundle key "habit", and the zap depends on the habit-tap
   * preference.
   */
  @OnClick(R.id.habitBtn) void habitCheckIn() {
    if (habitIndex < habitDays.size() - 1) {
      Calendar calendar = getDateFromHabitDaysAccordingToHabitIndex();
      Bundle b = new Bundle();
      b.putInt("type", EditCheckInsFragment.CheckInType.CHECK_IN.ordinal());
      NotesListItem item = new NotesListItem();
      item.setHeaderDate(FragmentDashboard.getStringForNotesHeaderDate(calendar.getTimeInMillis()));
      b.putSerializable("listItem", item);
      push(new EditCheckInsFragment(), b);
    } else {
      if (progressBar.getVisibility() == View.VISIBLE) {
        return;
      }

      progressBar.setVisibility(View.VISIBLE);

      HabitGoalCheckInParam habitGoalCheckInParam =
          new HabitGoalCheckInParam(new HabitCheckIns(String.valueOf(habitId), "completed"));
      ApiFactory.getInstance().habitGoalCheckIn(habitGoalCheckInParam, new Callback<HabitCheckInResponse>() {
        @Override public void success(HabitCheckInResponse habitCheckIns, Response response) {
          progressBar.setVisibility(View.GONE);
          if (!isAdded()) {
            return;
          }

          if (!habitCheckIns.getSuccess()) {
            if (habitCheckIns.getNotice() != null) {
              Toast.makeText(getActivity(), "" + habitCheckIns.getNotice(), Toast.LENGTH_SHORT)
                  .show();
            }
          } else {
            Bundle b = new Bundle();
            b.putInt("habit", habitId);
            FirebaseAnalytics.getInstance(getActivity())
                .logEvent("TrackingPanel_Added_Habit", b);

            if (habitCheckIns.getVolts() != null) {
              Volts volts = habitCheckIns.getVolts();
              Utilities.showVoltsBanner(volts.getReason(), volts.getVolts(), getActivity());
            }

            Toast.makeText(getActivity(), getString(R.string.checked_in), Toast.LENGTH_SHORT).show();
            if (Utilities.getZapOnHabitTap(getActivity())) {
              Date dt = new Date();
              DatabaseEditor.getInstance(getActivity())
                  .insertZapLogValue(getActivity(), dt.getTime(), 1,
                      Utilities.getZapRemoteValue(getActivity()), "zap_type_remote", 0L);
              ServiceCallbackRegistrar.getInstance()
                  .takeAction(1, 1, 640, 640,
                      Utilities.getZapRemoteValue(getActivity()), false);
              LoggingUtilities.syncStimuliLogsToServer(getActivity(), false);
            }

            CheckInsUtilities.getCheckInsFromServer(getActivity(), true);
          }
        }

        @Override public void failure(RetrofitError error) {
          progressBar.setVisibility(View.GONE);
          if (!isAdded()) {
            return;
          }
          Toast.makeText(getActivity(), "Something went wrong! Please try again later.",
              Toast.LENGTH_SHORT).show();
        }
      });
    }
  }

  /**
   * On the current day, finds the latest URGED_AT check-in for this habit within the one-day
   * window starting at the selected day, and deletes it on the server. If none is found, nothing
   * happens and no analytics event is logged.
   */
  @OnClick(R.id.urgeMinusBtn) void urgesMinusClicked() {
    if (habitIndex < habitDays.size() - 1) {
      Calendar calendar = getDateFromHabitDaysAccordingToHabitIndex();
      Bundle b = new Bundle();
      b.putInt("type", EditCheckInsFragment.CheckInType.URGE.ordinal());
      NotesListItem item = new NotesListItem();
      item.setHeaderDate(FragmentDashboard.getStringForNotesHeaderDate(calendar.getTimeInMillis()));
      b.putSerializable("listItem", item);
      push(new EditCheckInsFragment(), b);
    } else {
      Log.i(TAG, "clikced");

      // The day string is parsed here with convertStrToDateCheckIns rather than the
      // getDateForHabitDaysFormat helper used elsewhere, and a one-day-later copy bounds the
      // lookup.
      Calendar calendar = Utilities.convertStrToDateCheckIns(habitDays.get(habitIndex));
      Calendar cal = Calendar.getInstance();

      cal.setTimeInMillis(calendar.getTimeInMillis());
      cal.add(Calendar.DATE, 1);

      CheckInsDatabase data = DatabaseEditor.getInstance(getActivity())
          .getLastCheckInWithType(CheckInsUtilities.CheckInType.URGED_AT.ordinal(), calendar, cal, habitId);
      if (data != null) {

        Bundle b = new Bundle();
        b.putInt("habit_id", habitId);
        FirebaseAnalytics.getInstance(getActivity())
            .logEvent("TrackingPanel_Removed_Urge", b);

        deleteCheckIn(data.getId());
      }
    }
  }

  /**
   * Sends a batch delete holding just this one id, together with the auth token. On success it
   * shows a toast, hides the progress bar and schedules a server refresh; on failure it shows the
   * shared error toast.
   */
  void deleteCheckIn(int id) {
    progressBar.setVisibility(View.VISIBLE);

    List<Integer> checkIns = new ArrayList<>();
    checkIns.add(id);
    DeleteCheckInsTargets params = new DeleteCheckInsTargets(checkIns);
    BatchDeleteParam batchDeleteParam =
        new BatchDeleteParam(Utilities.getAuthToken(getActivity()), params);

    ApiFactory.getInstance()
        .batchDeleteCheckIns(batchDeleteParam, new Callback<List<CheckInPastDaysResponse>>() {
          @Override
          public void success(List<CheckInPastDaysResponse> checkInPastDaysResponses,
              Response response) {
            if (!isAdded()) {
              return;
            }
            Toast.makeText(getActivity(), "Deleted!", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
            startSyncCall();
          }

          @Override public void failure(RetrofitError error) {
            if (!isAdded()) {
              return;
            }
            progressBar.setVisibility(View.GONE);
            Utilities.showErrorToast(getActivity());
          }
        });
  }

  /**
   * Waits 2000 ms on the main looper before fetching check-ins again. isAdded is checked only when
   * scheduling, not when the runnable fires.
   */
  private void startSyncCall() {
    if (!isAdded()) {
      return;
    }
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override public void run() {
        CheckInsUtilities.getCheckInsFromServer(getActivity(), true);
      }
    }, 2000);
  }

  /**
   * Past days push the editor with the URGE type value, as written. On the current day it deletes
   * the latest MISSED_AT check-in for this habit in the day window, the record that addNote
   * creates and the note counter counts.
   */
  @OnClick(R.id.noteMinusBtn) void noteMinusClicked() {
    Log.i(TAG, "clikced");
    if (habitIndex < habitDays.size() - 1) {
      Calendar calendar = getDateFromHabitDaysAccordingToHabitIndex();
      Bundle b = new Bundle();
      b.putInt("type", EditCheckInsFragment.CheckInType.URGE.ordinal());
      NotesListItem item = new NotesListItem();
      item.setHeaderDate(FragmentDashboard.getStringForNotesHeaderDate(calendar.getTimeInMillis()));
      b.putSerializable("listItem", item);
      push(new EditCheckInsFragment(), b);
    } else {

      Calendar calendar = Utilities.convertStrToDateCheckIns(habitDays.get(habitIndex));
      Calendar cal = Calendar.getInstance();

      cal.setTimeInMillis(calendar.getTimeInMillis());
      cal.add(Calendar.DATE, 1);

      CheckInsDatabase data = DatabaseEditor.getInstance(getActivity())
          .getLastCheckInWithType(CheckInsUtilities.CheckInType.MISSED_AT.ordinal(), calendar, cal, habitId);
      if (data != null) {

        Bundle b = new Bundle();
        b.putInt("habit_id", habitId);
        FirebaseAnalytics.getInstance(getActivity())
            .logEvent("TrackingPanel_Removed_Note", b);

        deleteCheckIn(data.getId());
      }
    }
  }

  /**
   * Past days push the editor with the URGE type value. On the current day it deletes the latest
   * COMPLETED_AT check-in, which is the type habitCheckIn creates and the habit counter counts.
   */
  @OnClick(R.id.habitMinusBtn) void habitMinusClicked() {

    if (habitIndex < habitDays.size() - 1) {
      Calendar calendar = getDateFromHabitDaysAccordingToHabitIndex();
      Bundle b = new Bundle();
      b.putInt("type", EditCheckInsFragment.CheckInType.URGE.ordinal());
      NotesListItem item = new NotesListItem();
      item.setHeaderDate(FragmentDashboard.getStringForNotesHeaderDate(calendar.getTimeInMillis()));
      b.putSerializable("listItem", item);
      push(new EditCheckInsFragment(), b);
    } else {

      Log.i(TAG, "clikced");

      Calendar calendar = Utilities.convertStrToDateCheckIns(habitDays.get(habitIndex));
      Calendar cal = Calendar.getInstance();

      cal.setTimeInMillis(calendar.getTimeInMillis());
      cal.add(Calendar.DATE, 1);

      CheckInsDatabase data = DatabaseEditor.getInstance(getActivity())
          .getLastCheckInWithType(CheckInsUtilities.CheckInType.COMPLETED_AT.ordinal(), calendar, cal, habitId);
      if (data != null) {

        Bundle b = new Bundle();
        b.putInt("habit_id", habitId);
        FirebaseAnalytics.getInstance(getActivity())
            .logEvent("TrackingPanel_Removed_Habit", b);

        deleteCheckIn(data.getId());
      }
    }
  }
}
