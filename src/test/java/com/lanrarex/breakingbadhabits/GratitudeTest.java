package com.lanrarex.breakingbadhabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.lanrarex.breakingbadhabits.background.MyFirebaseMessagingService;
import com.lanrarex.breakingbadhabits.ui.MainActivity;
import com.lanrarex.breakingbadhabits.ui.fragments.*;
import com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine.*;
import com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine.betOnboarding.*;
import com.lanrarex.breakingbadhabits.ui.fragments.Gratitude.*;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.GratitudeListModel;
import com.lanrarex.breakingbadhabits.model.event.ChangePagerEventGratitude;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

/**
 * Gratitude, commitments, routines and bets, opened from the main screen's modules and
 * run against the backend stand-in.
 */
public class GratitudeTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    /** Signs in through the app and opens the main screen. */
    private void home() {
        signInThroughApp();
        openMain();
    }

    /** Opens the main screen, which fetches what the account holds (flags, card, gratitude unlock). */
    private void openMain() {
        main = launch(new Intent(app, MainActivity.class));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Taps the module's Home tile. */
    private void tapTile(String name) {
        for (int grid : new int[]{R.id.gridView1, R.id.gridViewCoreApps}) {
            AdapterView<?> view = main.findViewById(grid);
            for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
                View cell = view.getAdapter().getView(i, null, view);
                if (name.equals(((TextView) cell.findViewById(R.id.text)).getText().toString())) {
                    cell.findViewById(R.id.mainView).performClick();
                    settle();
                    return;
                }
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /**
     * Home -> Gratitude -> the Commit tab's challenge card. The pages past the overview show only for a user
     * whose gratitude the server unlocked (the account has written an entry), and this account has a card on
     * file, so the onboarding skips the card page (Stripe's stand-in answers unpaid); its gratitude onboarding
     * was done before (a flag the account holds).
     */
    private View challengeCard(String bet) {
        signInThroughApp();
        hold("gratitude", "{'grateful_for':'My sister','grateful_because':'She called','user_date':'2024-01-01'}");
        hold("cards", "{'token':'tok_earlier'}");
        hold("flags", "{'name':'completed_gratitude_onboarding'}");
        if (bet != null) hold("bets", bet);
        openMain();
        tapTile("Gratitude");
        assertTrue(page(main, GratitudeFragment.class).findViewById(R.id.commitTab).isShown());
        tap(page(main, GratitudeFragment.class), R.id.commitTab);
        RecyclerView cards = page(main, GratitudeCommitFragment.class).findViewById(R.id.recyclerView);
        layOut(cards);
        return cards.findViewHolderForAdapterPosition(0).itemView;
    }

    /** A layout pass, as the next frame would run it. */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static void tap(View root, int id) {
        reach(root.findViewById(id));
        root.findViewById(id).performClick();
        settle();
    }

    private void hold(String collection, String json) {
        JsonObject item = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
        item.addProperty("id", 90000 + server.store.values().stream().mapToInt(java.util.List::size).sum());
        item.addProperty("user_id", Utilities.getUserId(app));
        item.addProperty("created_at", "2024-01-01T00:00:00.000Z");
        server.store.computeIfAbsent(collection, k -> new java.util.ArrayList<>()).add(item);
    }

    /** Home -> Gratitude -> start -> an entry: the server keeps it and the app shows the volts earned. */
    @Test
    public void firstEntryEarnsVolts() {
        home();
        tapTile("Gratitude");
        View welcome = page(main, GratitudeOnBoardingFragment.class);
        assertTrue(welcome.findViewById(R.id.startWelcome).isShown()); // the welcome step alone: not the why or breathing steps
        assertTrue(!welcome.findViewById(R.id.backWhyBtn).isShown() && !welcome.findViewById(R.id.inhaleText).isShown());
        tap(welcome, R.id.startGratitude);
        View entry = page(main, GratitudeEntryFragment.class);
        ((EditText) entry.findViewById(R.id.gratefulTitle)).setText("My sister");
        ((EditText) entry.findViewById(R.id.gratefulDesc)).setText("She called me today");
        ShadowChoreographer.setPaused(true); // the volts dialog restarts its animation without end
        tap(entry, R.id.done);
        assertEquals("My sister", server.held("gratitude").get(0).get("grateful_for").getAsString());
        waitFor("the volts dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.voltsText) != null);
        assertEquals("You earned\n10 Volts!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.voltsText)).getText().toString());
    }

    /** Home -> Gratitude, for an account that did the onboarding before and wrote these entries today: the overview's list. */
    private ListView todaysEntries(String... gratefulFor) {
        signInThroughApp();
        for (String entry : gratefulFor) {
            hold("gratitude", "{'grateful_for':'" + entry + "','grateful_because':'She called','user_date':'"
                    + Utilities.getStringForHabitDaysDate(System.currentTimeMillis()) + "'}");
        }
        hold("flags", "{'name':'completed_gratitude_onboarding'}");
        openMain();
        tapTile("Gratitude");
        ListView[] list = new ListView[1];
        waitFor("the day's entries", () -> (list[0] = page(main, GratitudeOverviewFragment.class).findViewById(R.id.listView)).getAdapter() != null);
        return list[0];
    }

    /** With the onboarding done, Home -> Gratitude opens the overview, which lists the entry written today. */
    @Test
    public void entryWrittenTodayShowsInOverview() {
        ListView list = todaysEntries("My sister");
        assertEquals("My sister", ((GratitudeListModel) list.getAdapter().getItem(0)).getGratefulFor());
    }

    /** For an account that wrote no entry yet gratitude is locked: the overview tab alone shows. */
    @Test
    public void lockedGratitudeShowsTheOverviewTabAlone() {
        todaysEntries();
        View tabs = page(main, GratitudeFragment.class);
        assertTrue(tabs.findViewById(R.id.overviewTab).isShown());
        for (int tab : new int[]{R.id.wonTab, R.id.rewardsTab, R.id.commitTab}) assertTrue(!tabs.findViewById(tab).isShown());
    }

    /** The overview's share row shares the day's entries (a picture of them); the share is reported and earns its volts. */
    @Test
    public void sharingTheDayEarnsVolts() {
        // the picture goes to the device's media store, which Robolectric lacks: it is written to a buffer
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), new ByteArrayOutputStream());
        ListView list = todaysEntries("My sister", "The sun");
        // the day's entries are on the screen, the share row at their end too, and it is tapped there
        View overview = page(main, GratitudeOverviewFragment.class);
        for (int id : new int[]{R.id.entriesCard, R.id.shareBtn, R.id.shareChallenge}) reach(overview.findViewById(id));
        for (int i = 0; i < 2; i++) {
            reach(list.getChildAt(i));
            assertEquals("I'm grateful " + (i == 0 ? "My sister" : "The sun") + " because She called", text(list.getChildAt(i), R.id.gratitudeText));
        }
        tap(list.getChildAt(list.getAdapter().getCount() - 1).findViewById(R.id.main));
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(GratitudeOverviewFragment.GRATITUDE_SHARE, chooser.requestCode);
        Intent shared = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", shared.getType()); // a picture of the entries goes with the text
        assertTrue(shared.getParcelableExtra(Intent.EXTRA_STREAM) != null);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("I'm grateful The sun because She called"));
        shadowOf(main).receiveResult(chooser.intent, android.app.Activity.RESULT_OK, null);
        settle();
        assertEquals("share", server.held("volts").get(server.held("volts").size() - 1).get("reason").getAsString());
    }

    /** A challenge-result push while the app is open shows the result with the push's message. */
    @Test
    public void challengeResultPushShowsTheWin() {
        home();
        ShadowChoreographer.setPaused(true); // the won dialog restarts its animation without end
        Bundle push = new Bundle();
        push.putString("title", "Gratitude challenge");
        push.putString("extra", "{'challenge_id':'1','module_id':'17','result':'won','volts':'500','internal_message':'You won 500 volts!'}");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        idle();
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, result.findViewById(R.id.wonLayout).getVisibility());
        assertTrue(result.findViewById(R.id.winText).isShown() && !result.findViewById(R.id.lostText).isShown());
        assertEquals("You won 500 volts!", ((TextView) result.findViewById(R.id.winText)).getText().toString());
    }

    /** Routines -> a routine's layout -> bet tab -> set up: the bet onboarding, past its intro on the stake page. */
    private RoutineBetOnBoardingActivity routineBetPage(int routine) {
        tapTile("Routines");
        tap(page(main, RoutineGroupedFragment.class), routine);
        tap(page(main, MorningRoutineFragment.class), R.id.betTab);
        View bet = page(main, BetMorningRoutineFragment.class);
        assertEquals(View.VISIBLE, bet.findViewById(R.id.notActiveLayout).getVisibility());
        tap(bet, R.id.setupChallengeBtn);
        RoutineBetOnBoardingActivity onboarding = launch(shadowOf(main).getNextStartedActivity());
        tap(page(onboarding, RoutineBetIntroFragment.class), R.id.setUpBetBtn);
        return onboarding;
    }

    /** The morning routine's bet onboarding with 1000 volts chosen on its stake page, for an account with a card on file or none. */
    private RoutineBetOnBoardingActivity morningRoutineBet(boolean card) {
        signInThroughApp();
        if (card) hold("cards", "{'token':'tok_earlier'}");
        openMain();
        RoutineBetOnBoardingActivity onboarding = routineBetPage(R.id.morningRoutineLayout);
        View amounts = page(onboarding, RoutineBetFragment.class);
        GridView grid = amounts.findViewById(R.id.gridView1);
        grid.performItemClick(null, 0, 0);
        tap(amounts, R.id.next);
        return onboarding;
    }

    /** Routines -> morning routine -> bet tab -> bet onboarding -> 1000 volts on the morning challenge. */
    @Test
    public void routineBetJoinsTheMorningChallenge() {
        RoutineBetOnBoardingActivity onboarding = morningRoutineBet(true);
        hold("volts", "{'volts':1500,'reason':'test','kind':'volts'}");
        tap(page(onboarding, RoutineCommitSummaryFragment.class), R.id.completeBet);
        JsonObject held = server.held("bets").get(0);
        assertEquals("routines", held.get("kind").getAsString());
        assertEquals(1, held.get("challenge_id").getAsInt());
        assertEquals(1000, held.get("volts").getAsInt());
    }

    /** Without a card on file the card page follows the stake, and the summary after it joins the morning challenge. */
    @Test
    public void routineBetWithoutACardJoinsAfterTheCardPage() {
        RoutineBetOnBoardingActivity onboarding = morningRoutineBet(false);
        hold("volts", "{'volts':1500,'reason':'test','kind':'volts'}");
        page(onboarding, RoutinePaymentInforFragment.class);
        EventBus.getDefault().post(new ChangePagerEventGratitude(3)); // as the card page moves on once the server took the card (Stripe's stand-in makes no token)
        tap(page(onboarding, RoutineCommitSummaryFragment.class), R.id.completeBet);
        assertEquals(1000, server.held("bets").get(0).get("volts").getAsInt());
    }

    /** 1000 volts on the morning routine with none to stake: the server refuses, the app says so and stays on the summary. */
    @Test
    public void routineBetWithTooFewVoltsIsRefused() {
        RoutineBetOnBoardingActivity onboarding = morningRoutineBet(true);
        tap(page(onboarding, RoutineCommitSummaryFragment.class), R.id.completeBet);
        waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(server.held("bets").isEmpty() && !onboarding.isFinishing());
    }

    /** The evening routine's stake page, with its start stored at 22:00: an end picked at 00:30, after midnight, is kept. */
    @Test
    public void eveningRoutineEndsAfterMidnight() {
        home();
        java.util.Calendar start = java.util.Calendar.getInstance();
        start.set(java.util.Calendar.HOUR_OF_DAY, 22);
        start.set(java.util.Calendar.MINUTE, 0);
        SharedPrefUtils.Routine.saveEveningRoutineStartTime(app, start.getTimeInMillis());
        View amounts = page(routineBetPage(R.id.eveningRoutineLayout), RoutineBetFragment.class);
        tap(amounts, R.id.endTimeDuration);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(0, 30);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        java.util.Calendar end = java.util.Calendar.getInstance();
        end.setTimeInMillis(SharedPrefUtils.Routine.getEveningRoutineEndTime(app));
        assertEquals("0:30", end.get(java.util.Calendar.HOUR_OF_DAY) + ":" + end.get(java.util.Calendar.MINUTE));
    }

    /** The commit card -> onboarding -> 1000 volts with none to stake: the server refuses and the app says so. */
    @Test
    public void joiningWithTooFewVoltsIsRefused() {
        challengeCard(null).findViewById(R.id.setupChallengeBtn).performClick();
        GratitudeCommitOnBoardingActivity onboarding = launch(shadowOf(main).getNextStartedActivity());
        assertTrue(!page(onboarding, GratitudeIntroFragment.class).findViewById(R.id.gotItBtn).isShown()); // the payment rules open on request
        tap(page(onboarding, GratitudeIntroFragment.class), R.id.setUpBetBtn);
        View amounts = page(onboarding, GratitudeBetFragment.class);
        assertTrue(!amounts.findViewById(R.id.startTimeDuration).isShown()); // a gratitude bet has no time window
        assertTrue(!amounts.findViewById(R.id.next).isShown()); // Next shows once an amount is chosen
        ((GridView) amounts.findViewById(R.id.gridView1)).performItemClick(null, 0, 0);
        assertTrue(amounts.findViewById(R.id.next).isShown());
        tap(amounts, R.id.next);
        tap(page(onboarding, GratitudeSetRemindersFragment.class), R.id.skipBtn);
        tap(page(onboarding, GratitudeCommitSummary.class), R.id.completeBet);
        assertTrue(server.held("bets").isEmpty());
        assertEquals(app.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(!onboarding.isFinishing());
    }

    /** Without a card on file the commit card's onboarding goes stake, card page, reminders, then the summary that joins. */
    @Test
    public void joiningWithoutACardReachesTheSummary() {
        View card = challengeCard(null);
        hold("volts", "{'volts':1500,'reason':'test','kind':'volts'}");
        Utilities.setHasUserCreditCard(app, false); // the phone knows of no card
        card.findViewById(R.id.setupChallengeBtn).performClick();
        GratitudeCommitOnBoardingActivity onboarding = launch(shadowOf(main).getNextStartedActivity());
        tap(page(onboarding, GratitudeIntroFragment.class), R.id.setUpBetBtn);
        View amounts = page(onboarding, GratitudeBetFragment.class);
        ((GridView) amounts.findViewById(R.id.gridView1)).performItemClick(null, 0, 0);
        tap(amounts, R.id.next);
        page(onboarding, GratitudePaymentInfoFragment.class);
        EventBus.getDefault().post(new ChangePagerEventGratitude(3)); // as the card page moves on once the server took the card (Stripe's stand-in makes no token)
        tap(page(onboarding, GratitudeSetRemindersFragment.class), R.id.skipBtn);
        tap(page(onboarding, GratitudeCommitSummary.class), R.id.completeBet);
        waitFor("the onboarding to close", onboarding::isFinishing);
        assertEquals(1000, server.held("bets").get(0).get("volts").getAsInt());
    }

    /** With 1000 volts on the challenge, its card opens the bet screen, where the user quits. */
    @Test
    public void quittingTheChallengeDropsTheBet() {
        View card = challengeCard("{'kind':'gratitude','challenge_id':1,'volts':1000}");
        assertEquals(View.VISIBLE, card.findViewById(R.id.activeLayout).getVisibility());
        assertTrue(card.findViewById(R.id.setUpBtn).isShown() && !card.findViewById(R.id.setupChallengeBtn).isShown());
        card.findViewById(R.id.setUpBtn).performClick();
        GratitudeChangeBetActivity bet = launch(shadowOf(main).getNextStartedActivity());
        assertTrue(bet.findViewById(R.id.quitBtn).isShown()); // the settings tab alone, without the payment rules
        assertTrue(!bet.findViewById(R.id.playersList).isShown() && !bet.findViewById(R.id.gotItBtn).isShown());
        tap(bet.getWindow().getDecorView(), R.id.quitBtn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        waitFor("the bet screen to close", bet::isFinishing);
        assertTrue(server.held("bets").isEmpty());
    }

    /** Routines -> evening routine -> add a task: the server keeps it as an evening routine task. */
    @Test
    public void routineTaskIsAdded() {
        home();
        tapTile("Routines");
        tap(page(main, RoutineGroupedFragment.class), R.id.eveningRoutineLayout);
        tap(page(main, TasksMorningRoutineFragment.class), R.id.addTaskBtn);
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.taskNameEditText)).setText("Stretch");
        add.findViewById(R.id.addBtn).performClick();
        settle();
        JsonObject task = server.held("routines").get(0);
        assertEquals("Stretch", task.get("subject").getAsString());
        assertEquals("evening", task.get("routine").getAsString());
    }

    /** With 1000 volts on the morning routine, the bet page shows it and changes it to 5000. */
    @Test
    public void routineBetIsChanged() {
        home();
        hold("volts", "{'volts':6000,'reason':'test','kind':'volts'}");
        hold("bets", "{'kind':'routines','challenge_id':1,'volts':1000}");
        tapTile("Routines");
        tap(page(main, RoutineGroupedFragment.class), R.id.morningRoutineLayout);
        tap(page(main, MorningRoutineFragment.class), R.id.betTab);
        View bet = page(main, BetMorningRoutineFragment.class);
        assertEquals(View.VISIBLE, bet.findViewById(R.id.activeLayout).getVisibility());
        assertEquals("1000", ((TextView) bet.findViewById(R.id.betAmountText)).getText().toString());
        tap(bet, R.id.setUpBtn);
        RoutineChangeBetActivity change = launch(shadowOf(main).getNextStartedActivity());
        GridView amounts = change.findViewById(R.id.gridView1);
        amounts.getAdapter().getView(1, null, amounts).findViewById(R.id.main).performClick();
        amounts.getAdapter().getView(1, null, amounts).findViewById(R.id.updateBtn).performClick();
        waitFor("the change bet screen to close", change::isFinishing);
        assertEquals(5000, server.held("bets").get(0).get("volts").getAsInt());
    }

    /** A round of this month without a commitment of the user's: the morning routine's stats still draw its day. */
    @Test
    public void routineStatsDrawARoundWithoutCommitment() {
        signInThroughApp();
        hold("challenge_done", "{'kind':'routines','challenge_id':1,'date':'" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + "'}");
        openMain();
        tapTile("Routines");
        tap(page(main, RoutineGroupedFragment.class), R.id.morningRoutineLayout);
        tap(page(main, MorningRoutineFragment.class), R.id.statsTab);
        GridView calendar = page(main, StatsMorningRoutineFragment.class).findViewById(R.id.calenderGridView);
        String today = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH));
        boolean drawn = false;
        for (int i = 0; i < calendar.getAdapter().getCount(); i++)
            drawn |= today.equals(((TextView) calendar.getAdapter().getView(i, null, calendar).findViewById(R.id.dateText)).getText().toString());
        assertTrue(drawn);
    }

    /** Done tapped twice while the server is slow to answer the first: the entry is posted once. */
    @Test
    public void doneTappedTwiceBeforeTheAnswerPostsOneEntry() {
        home();
        tapTile("Gratitude");
        tap(page(main, GratitudeOnBoardingFragment.class), R.id.startGratitude);
        View entry = page(main, GratitudeEntryFragment.class);
        ((EditText) entry.findViewById(R.id.gratefulTitle)).setText("My sister");
        ((EditText) entry.findViewById(R.id.gratefulDesc)).setText("She called me today");
        ShadowChoreographer.setPaused(true); // the volts dialog restarts its animation without end
        synchronized (server) { // the stand-in answers no request until both taps are made
            tap(entry.findViewById(R.id.done));
            tap(entry.findViewById(R.id.done));
        }
        settle();
        assertEquals(1, server.held("gratitude").size());
    }

    /** The share row of a past day with one entry: a picture of that entry goes with the text. */
    @Test
    public void sharingAPastDayWithOneEntrySendsItsPicture() {
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), new ByteArrayOutputStream());
        signInThroughApp();
        java.util.Calendar yesterday = java.util.Calendar.getInstance();
        yesterday.add(java.util.Calendar.DATE, -1);
        hold("gratitude", "{'grateful_for':'My sister','grateful_because':'She called','user_date':'"
                + Utilities.getStringForHabitDaysDate(yesterday.getTimeInMillis()) + "'}");
        hold("flags", "{'name':'completed_gratitude_onboarding'}");
        openMain();
        tapTile("Gratitude");
        View overview = page(main, GratitudeOverviewFragment.class);
        tap(overview, R.id.leftArrow);
        ListView list = overview.findViewById(R.id.listView);
        // yesterday's rows: the entry and the share row, with no placeholder between them
        waitFor("yesterday's entry", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2 && list.getAdapter().getItem(0) != null);
        reach(overview.findViewById(R.id.entriesCard));
        reach(list.getChildAt(0));
        assertEquals("I'm grateful My sister because She called", text(list.getChildAt(0), R.id.gratitudeText));
        tap(list.getChildAt(1).findViewById(R.id.main));
        Intent shared = shadowOf(main).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", shared.getType());
        assertTrue(shared.getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }
}
