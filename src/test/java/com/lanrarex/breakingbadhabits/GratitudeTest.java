package com.lanrarex.breakingbadhabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanrarex.breakingbadhabits.ui.MainActivity;
import com.lanrarex.breakingbadhabits.ui.fragments.*;
import com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine.*;
import com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine.betOnboarding.*;
import com.lanrarex.breakingbadhabits.ui.fragments.Gratitude.*;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.GratitudeListModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Gratitude, commitments, routines and bets (jobs G1-G7), opened from the main screen's modules and
 * run against the backend stand-in.
 */
public class GratitudeTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    /** Signs in through the app and opens the main screen. */
    private void home() {
        signInThroughApp();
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
     * whose gratitude the server unlocked ("hasGratitudeFullyUnlocked", which nothing in the app writes), and
     * this user has a card on file, so the onboarding skips the card page (Stripe's stand-in answers unpaid).
     */
    private View challengeCard(String bet) {
        home();
        if (bet != null) hold("bets", bet);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("hasGratitudeFullyUnlocked", true).commit();
        Utilities.saveHasGratitudeOnboardingShown(app, true);
        Utilities.setHasUserCreditCard(app, true);
        tapTile("Gratitude");
        tap(page(main, GratitudeFragment.class), R.id.commitTab);
        RecyclerView cards = page(main, GratitudeCommitFragment.class).findViewById(R.id.recyclerView);
        layOut(cards);
        return cards.findViewHolderForAdapterPosition(0).itemView;
    }

    /** The view of the resumed fragment of this type, searched through the nested fragment managers. */
    static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        Fragment f = find(activity.getSupportFragmentManager(), type);
        if (f == null) throw new AssertionError("no resumed " + type.getSimpleName() + " in " + tree(activity.getSupportFragmentManager()));
        return f.getView();
    }

    static String tree(FragmentManager fm) {
        String out = "";
        for (Fragment f : fm.getFragments()) out += f.getClass().getSimpleName() + (f.isResumed() ? "+" : "-") + "[" + tree(f.getChildFragmentManager()) + "]";
        return out;
    }

    private static Fragment find(FragmentManager fm, Class<? extends Fragment> type) {
        for (Fragment f : fm.getFragments()) {
            Fragment found = type.isInstance(f) && f.isResumed() ? f : find(f.getChildFragmentManager(), type);
            if (found != null) return found;
        }
        return null;
    }

    /** A layout pass, as the next frame would run it. */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static void tap(View root, int id) {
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

    /** G1 + G2: Home -> Gratitude -> onboarding -> an entry -> volts earned -> the overview lists today's entry. */
    @Test
    public void entryWrittenTodayShowsInOverview() {
        home();
        tapTile("Gratitude");
        View onboarding = page(main, GratitudeOnBoardingFragment.class);
        tap(onboarding, R.id.startWelcome);
        tap(onboarding, R.id.startGratitude);
        View entry = page(main, GratitudeEntryFragment.class);
        ((EditText) entry.findViewById(R.id.gratefulTitle)).setText("My sister");
        ((EditText) entry.findViewById(R.id.gratefulDesc)).setText("She called me today");
        // the volts dialog restarts its animation without end: frames then run only as the clock moves
        ShadowChoreographer.setPaused(true);
        tap(entry, R.id.done);
        assertEquals("My sister", server.held("gratitude").get(0).get("grateful_for").getAsString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("You earned\n10 Volts!", ((TextView) dialog.findViewById(R.id.voltsText)).getText().toString());
        dialog.findViewById(R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layOut(page(main, GratitudeFragment.class));
        settle();
        ListView[] list = new ListView[1];
        waitFor("the day's entries", () -> (list[0] = page(main, GratitudeOverviewFragment.class).findViewById(R.id.listView)).getAdapter() != null);
        assertEquals("My sister", ((GratitudeListModel) list[0].getAdapter().getItem(0)).getGratefulFor());
    }

    /** G5 + G6: Routines -> morning routine -> bet tab -> bet onboarding -> 1000 volts on the morning challenge. */
    @Test
    public void routineBetJoinsTheMorningChallenge() {
        home();
        tapTile("Routines");
        hold("volts", "{'volts':1500,'reason':'test','kind':'volts'}");
        Utilities.setHasUserCreditCard(app, true);
        tap(page(main, RoutineGroupedFragment.class), R.id.morningRoutineLayout);
        tap(page(main, MorningRoutineFragment.class), R.id.betTab);
        View bet = page(main, BetMorningRoutineFragment.class);
        assertEquals(View.VISIBLE, bet.findViewById(R.id.notActiveLayout).getVisibility());
        tap(bet, R.id.setupChallengeBtn);
        RoutineBetOnBoardingActivity onboarding = launch(shadowOf(main).getNextStartedActivity());
        tap(page(onboarding, RoutineBetIntroFragment.class), R.id.setUpBetBtn);
        View amounts = page(onboarding, RoutineBetFragment.class);
        GridView grid = amounts.findViewById(R.id.gridView1);
        grid.performItemClick(null, 0, 0);
        tap(amounts, R.id.next);
        tap(page(onboarding, RoutineCommitSummaryFragment.class), R.id.completeBet);
        JsonObject held = server.held("bets").get(0);
        assertEquals("routines", held.get("kind").getAsString());
        assertEquals(1, held.get("challenge_id").getAsInt());
        assertEquals(1000, held.get("volts").getAsInt());
        main.getSupportFragmentManager().getFragments(); // back on the routine screen
        page(main, BetMorningRoutineFragment.class);
    }

    /** G3: the commit card -> onboarding -> 1000 volts with none to stake: the server refuses and the app says so. */
    @Test
    public void joiningWithTooFewVoltsIsRefused() {
        challengeCard(null).findViewById(R.id.setupChallengeBtn).performClick();
        GratitudeCommitOnBoardingActivity onboarding = launch(shadowOf(main).getNextStartedActivity());
        tap(page(onboarding, GratitudeIntroFragment.class), R.id.setUpBetBtn);
        View amounts = page(onboarding, GratitudeBetFragment.class);
        ((GridView) amounts.findViewById(R.id.gridView1)).performItemClick(null, 0, 0);
        tap(amounts, R.id.next);
        tap(page(onboarding, GratitudeSetRemindersFragment.class), R.id.skipBtn);
        tap(page(onboarding, GratitudeCommitSummary.class), R.id.completeBet);
        assertTrue(server.held("bets").isEmpty());
        assertEquals(app.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(!onboarding.isFinishing());
    }

    /** G4: with 1000 volts on the challenge, its card opens the bet screen, where the user quits. */
    @Test
    public void quittingTheChallengeDropsTheBet() {
        View card = challengeCard("{'kind':'gratitude','challenge_id':1,'volts':1000}");
        assertEquals(View.VISIBLE, card.findViewById(R.id.activeLayout).getVisibility());
        card.findViewById(R.id.setUpBtn).performClick();
        GratitudeChangeBetActivity bet = launch(shadowOf(main).getNextStartedActivity());
        tap(bet.getWindow().getDecorView(), R.id.quitBtn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        waitFor("the bet screen to close", bet::isFinishing);
        assertTrue(server.held("bets").isEmpty());
    }
}
