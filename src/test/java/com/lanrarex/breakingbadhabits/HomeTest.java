package com.lanrarex.breakingbadhabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrarex.breakingbadhabits.background.BluetoothLeService;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.model.CoronaReminder;
import com.lanrarex.breakingbadhabits.model.LanrarexSettings;
import com.lanrarex.breakingbadhabits.ui.GravityFormsActivity;
import com.lanrarex.breakingbadhabits.ui.MainActivity;
import com.lanrarex.breakingbadhabits.ui.fragments.BrowserFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.Corona.CoronaLanrarexDashboardActivity;
import com.lanrarex.breakingbadhabits.ui.fragments.Corona.LanrarexCoronaOnboardingActivity;
import com.lanrarex.breakingbadhabits.ui.fragments.FullScreenBrowserFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.HomeFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine.MorningRoutineFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.ParentStackFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.ProductsFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.SleepGroupedFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The Home tab: the module grid and its router, the getting-started
 * card, the bug report, the hand-wash module, survey forms and web modules, from sign-in onwards.
 */
public class HomeTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private final JsonArray products = server.data.getAsJsonArray("products").deepCopy();
    private final JsonArray banners = server.data.getAsJsonArray("banners").deepCopy();
    private final JsonArray forms = server.data.getAsJsonArray("forms").deepCopy();
    private MainActivity main;
    private ServiceController<BluetoothLeService> service;

    @After
    public void restoreContent() {
        server.data.add("products", products);
        server.data.add("banners", banners);
        server.data.add("forms", forms);
        if (service != null) service.destroy();
    }

    /** Signs in through the app and opens the main screen's Home tab, after its delayed grid refresh. */
    private void openHome() {
        signInThroughApp();
        main = launch(new Intent(app, MainActivity.class));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(top() instanceof HomeFragment);
    }

    private Fragment top() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return ((ParentStackFragment) f).getTop();
        }
        return null;
    }

    private static void addContent(String key, String json) {
        server.data.getAsJsonArray(key).add(JsonParser.parseString(json.replace("{server}", server.url())));
    }

    /** The tile with this name, as the grid's adapter makes it; null when none. */
    private View tile(int grid, String name) {
        AdapterView<?> view = main.findViewById(grid);
        Adapter adapter = view.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View cell = adapter.getView(i, null, (ViewGroup) view);
            if (name.equals(text(cell, R.id.text))) return cell;
        }
        return null;
    }

    /** Runs the device service and pairs the simulated device, as the pairing screens do. */
    private void pairDevice() {
        service = Robolectric.buildService(BluetoothLeService.class).create();
        pairFoundDevice();
    }

    private void tapTile(int grid, String name) {
        tap(tile(grid, name).findViewById(R.id.mainView));
    }

    /** The text of a view of an activity, a dialog or a view. */
    private static String text(Object in, int id) {
        View view = in instanceof Activity ? ((Activity) in).findViewById(id) : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** The home shows the server's banner and the user's modules, core ones in their own grid. */
    @Test
    public void homeShowsBannerAndModules() {
        openHome();
        assertEquals(View.VISIBLE, main.findViewById(R.id.moduleLayout).getVisibility());
        assertTrue(tile(R.id.gridViewCoreApps, "Remote") != null);
        assertTrue(tile(R.id.gridView1, "Gratitude") != null);
        ViewGroup pager = main.findViewById(R.id.viewPager);
        assertEquals("Try coaching", text(pager.getChildAt(0), R.id.title));
    }

    /** Every module the router opens has a tile from the shipped content (priced ones once bought); new ones open their screens. */
    @Test
    public void everyRoutedModuleHasATile() {
        openHome();
        for (String name : new String[]{"Habits", "Sleep", "Routines", "Remote"}) assertTrue(name, tile(R.id.gridViewCoreApps, name) != null);
        for (String name : new String[]{"Volts", "Gratitude", "Reminders", "Evening routine", "Hand wash", "Testimonials", "Firmware",
                "Meet the founder", "DNA", "Coaches", "Group coaching", "Lottery"}) assertTrue(name, tile(R.id.gridView1, name) != null);
        tapTile(R.id.gridViewCoreApps, "Sleep");
        assertTrue(top() instanceof SleepGroupedFragment);
        main.onBackPressed();
        idle();
        tapTile(R.id.gridView1, "Evening routine");
        assertTrue(top() instanceof MorningRoutineFragment);
        main.onBackPressed();
        idle();
        tapTile(R.id.gridView1, "Coaches");
        assertEquals(server.url() + "/media/page.html", shadowOf(main).getNextStartedActivity().getDataString());
    }

    /** A tile opens its module (the remote panel); an expired rental refuses with the app's message. */
    @Test
    public void tileOpensModuleAndExpiredRentalRefuses() {
        signInThroughApp();
        // a 7-day rental of "Unlocked" whose time has run out
        server.store.computeIfAbsent("purchases", k -> new ArrayList<>()).add(JsonParser.parseString("{\"user_id\":" + Utilities.getUserId(app)
                + ",\"product_id\":35,\"mode\":\"rent\",\"valid_until\":\"2020-01-01T00:00:00.000Z\"}").getAsJsonObject());
        main = launch(new Intent(app, MainActivity.class));
        settle();

        tapTile(R.id.gridViewCoreApps, "Remote");
        assertEquals(View.VISIBLE, main.findViewById(R.id.remote_panel).getVisibility());
        main.onBackPressed();

        View unlocked = tile(R.id.gridView1, "Unlocked").findViewById(R.id.mainView);
        assertEquals(0.5f, unlocked.getAlpha(), 0f);
        tap(unlocked);
        Dialog expired = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.product_expired), text(expired, R.id.title));
        tap(expired.findViewById(R.id.doneBtn));
        assertTrue(top() instanceof ProductsFragment);
    }

    /**
     * After a code is redeemed on Me the grid can be edited; a removed module stays removed after a restart, Home
     * shows the volts total and "+" opens the store.
     */
    @Test
    public void removedModuleStaysRemovedAfterRestart() {
        openHome();
        tap(main.findViewById(R.id.tab_me));
        tap(main.findViewById(R.id.redeemLayout));
        AlertDialog redeem = (AlertDialog) ShadowDialog.getLatestDialog();
        find(redeem.getWindow().getDecorView(), EditText.class).setText("WELCOME100");
        tap(redeem.getButton(DialogInterface.BUTTON_POSITIVE));
        settle();
        tap(main.findViewById(R.id.tab_home));
        View gratitude = tile(R.id.gridView1, "Gratitude");
        gratitude.findViewById(R.id.mainView).performLongClick();
        gratitude = tile(R.id.gridView1, "Gratitude");
        assertEquals(View.VISIBLE, gratitude.findViewById(R.id.delete).getVisibility());
        tap(gratitude.findViewById(R.id.delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(tile(R.id.gridView1, "Gratitude"));

        main.finish();
        main = launch(new Intent(app, MainActivity.class));
        settle();
        assertNull(tile(R.id.gridView1, "Gratitude"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.totalVoltsLayout).getVisibility());
        assertEquals("100", text(main, R.id.totalVolts));
        AdapterView<?> grid = main.findViewById(R.id.gridView1);
        View add = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
        assertEquals(View.VISIBLE, add.findViewById(R.id.textAdd).getVisibility());
        tap(add.findViewById(R.id.mainView));
        assertTrue(top() instanceof ProductsFragment);
    }

    /** The link under the grid switches to the old layout, which keeps the remote in the main grid. */
    @Test
    public void layoutSwitchGoesToOldLayout() {
        openHome();
        tap(main.findViewById(R.id.interfaceSwitchLayout));
        assertFalse(Utilities.getIsNewDashBoardUi(app));
        assertEquals("try out the new Interface", text(main, R.id.interfaceSwitchText));
        assertEquals(View.GONE, main.findViewById(R.id.sectionedNewLayoutGrid).getVisibility());
        assertTrue(tile(R.id.gridView1, "Remote") != null);
    }

    /** The bug report posts the message, mood, device footer and the paired device's diagnostic dump. */
    @Test
    public void bugReportPostsFeedbackWithDiagnostics() {
        pairDevice();
        openHome();

        tap(main.findViewById(R.id.bugBtn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.submit));
        assertEquals("Please write something first!", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.message)).setText("The grid froze");
        tap(dialog.findViewById(R.id.happy));
        tap(dialog.findViewById(R.id.submit));
        waitFor("feedback", () -> !server.held("feedback").isEmpty());
        settle();

        JsonObject feedback = server.held("feedback").get(0);
        assertTrue(feedback.get("message").getAsString().startsWith("The grid froze\n\n------------"));
        assertTrue(feedback.get("message").getAsString().contains("Email: " + email));
        assertTrue(feedback.get("message").getAsString().contains("App Version: 5.3.40\nBuild: 210"));
        assertEquals("happy", feedback.get("feeling").getAsString());
        assertEquals(20, Base64.decode(feedback.getAsJsonObject("raw_input").get("diagnostic_data").getAsString(), 0).length);
        assertEquals("Feedback sent!", ShadowToast.getTextOfLatestToast());
    }

    /** With hand detection on, the home's banner says so and opens the hand detection hints. */
    @Test
    public void handDetectionBannerOpensHints() {
        pairDevice();
        Utilities.saveHandMovementDetail(app, true);
        openHome();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(app.getString(R.string.hand_detection_red_banner_text), text(main, R.id.connectionWarning));
        tap(main.findViewById(R.id.connectionWarning));
        assertEquals(3, ((ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    /** The getting-started card counts its tasks; the coaching row opens the call page, a locked row the unlock message. */
    @Test
    public void gettingStartedChecklist() {
        Utilities.saveIsDailyTaskSwitchOn(app, true);
        openHome();
        assertEquals("0/6", text(main, R.id.percentageHomeOnboarding));
        ListView list = main.findViewById(R.id.homeOnboardingList);
        list.performItemClick(null, 0, 0);
        assertEquals("https://www.vendor.example/coaching-call/", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(Utilities.hasOpenedCoachingOnBoarding(app));
        list.performItemClick(null, 1, 1);
        idle();
        assertEquals("Product Not Unlocked", text(ShadowDialog.getLatestDialog(), R.id.title));
    }

    /** The checklist's survey row opens form 11; a required field blocks the page; the answers reach the server. */
    @Test
    public void habitSurveyIsFilledAndSubmitted() {
        Utilities.saveIsDailyTaskSwitchOn(app, true);
        openHome();
        ((ListView) main.findViewById(R.id.homeOnboardingList)).performItemClick(null, 4, 4);
        assertTrue(Utilities.hasOpenedHabitSurvey(app));
        GravityFormsActivity form = launch(shadowOf(main).getNextStartedActivity());
        waitFor("the form", () -> text(form, R.id.title).equals("Habit survey"));
        ViewGroup page = form.findViewById(R.id.mainViewLayout);
        View next = page.getChildAt(3);
        tap(next.findViewById(R.id.nextBtn));
        assertEquals("Please fill all the required data.", ShadowToast.getTextOfLatestToast());
        ((EditText) page.getChildAt(1).findViewById(R.id.editText)).setText("Ann");
        ListView radio = page.getChildAt(2).findViewById(R.id.radioList);
        tap(radio.getAdapter().getView(0, null, radio).findViewById(R.id.radio_btn_answer));
        tap(next.findViewById(R.id.nextBtn));
        assertEquals("2/2", text(form, R.id.progressText));
        View submit = page.getChildAt(page.getChildCount() - 1);
        assertEquals("Submit", text(submit, R.id.nextBtn));
        tap(submit.findViewById(R.id.nextBtn));
        waitFor("the submission", form::isFinishing);

        JsonObject entry = server.held("form_submissions").get(0);
        assertEquals(11, entry.get("form_id").getAsInt());
        assertEquals("Ann", entry.get("input_2").getAsString());
        assertEquals("daily", entry.get("input_3").getAsString());
    }

    /** A rule that names a text field (a field without choices) still lets the survey open its next page. */
    @Test
    public void surveyRuleOnTextFieldOpensNextPage() {
        server.data.getAsJsonArray("forms").get(0).getAsJsonObject().getAsJsonArray("fields").get(4).getAsJsonObject().add("conditionalLogic",
                JsonParser.parseString("{\"actionType\": \"show\", \"logicType\": \"all\", \"rules\": [{\"fieldId\": \"2\", \"operator\": \"is\", \"value\": \"Ann\"}]}"));
        GravityFormsActivity form = openSurvey();
        ViewGroup page = form.findViewById(R.id.mainViewLayout);
        ((EditText) page.getChildAt(1).findViewById(R.id.editText)).setText("Ann");
        ListView radio = page.getChildAt(2).findViewById(R.id.radioList);
        tap(radio.getAdapter().getView(0, null, radio).findViewById(R.id.radio_btn_answer));
        tap(page.getChildAt(3).findViewById(R.id.nextBtn));
        assertEquals("2/2", text(form, R.id.progressText));
    }

    /** A survey of one page (a number field, no page break) shows its field and a Submit button, and is sent. */
    @Test
    public void onePageSurveyShowsItsTextFieldAndSubmits() {
        server.data.add("forms", JsonParser.parseString("[{'id':11,'title':'Habit survey','description':'','fields':["
                + "{'id':1,'type':'section','label':'About your habit'},"
                + "{'id':2,'type':'number','label':'How many times a day?','isRequired':true}]}]"));
        GravityFormsActivity form = openSurvey();
        ViewGroup page = form.findViewById(R.id.mainViewLayout);
        ((EditText) page.getChildAt(1).findViewById(R.id.editText)).setText("12");
        View submit = page.getChildAt(page.getChildCount() - 1);
        assertEquals("Submit", text(submit, R.id.nextBtn));
        assertFalse(submit.findViewById(R.id.previousBtn).isShown());
        tap(submit.findViewById(R.id.nextBtn));
        waitFor("the submission", form::isFinishing);
        assertEquals("12", server.held("form_submissions").get(0).get("input_2").getAsString());
    }

    /** Opens the survey (form 11) from the getting-started checklist. */
    private GravityFormsActivity openSurvey() {
        Utilities.saveIsDailyTaskSwitchOn(app, true);
        openHome();
        ((ListView) main.findViewById(R.id.homeOnboardingList)).performItemClick(null, 4, 4);
        GravityFormsActivity form = launch(shadowOf(main).getNextStartedActivity());
        waitFor("the form", () -> text(form, R.id.title).equals("Habit survey"));
        return form;
    }

    /** The hand-wash module runs its onboarding (reminders every 2 hours), then opens its dashboard and its hand detection. */
    @Test
    public void handWashModuleOnboardingThenDashboard() {
        openHome();
        tapTile(R.id.gridView1, "Hand wash");
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LanrarexCoronaOnboardingActivity.class.getName(), started.getComponent().getClassName());

        LanrarexCoronaOnboardingActivity onboarding = launch(started);
        tap(onboarding.findViewById(R.id.setUpLanrarexShield));
        slideEnds(onboarding.findViewById(R.id.pager));
        tap(onboarding.findViewById(R.id.setUpTimeLayout));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.saveBtn));
        assertEquals(2, SharedPrefUtils.getCoronaReminderSavedObjectFromPreference(app, CoronaReminder.class).getEveryXHour());
        // 08:00, 10:00 ... 22:00, each on every day of the week
        assertEquals(8 * 7, ReminderUtilities.SharedPref.getHandWashRemindersList(app).size());
        tap(onboarding.findViewById(R.id.nextBtn));
        slideEnds(onboarding.findViewById(R.id.pager));
        tap(onboarding.findViewById(R.id.finishBtn));
        assertTrue(onboarding.isFinishing());

        CoronaLanrarexDashboardActivity dashboard = launch(shadowOf(onboarding).getNextStartedActivity());
        assertTrue(text(dashboard, R.id.reminderSummary).startsWith("Every 2 hours from "));
        // hand detection, with the device paired: Left hand is still chosen when the dialog opens again, and sent after off and on
        pairDevice();
        tap(dashboard.findViewById(R.id.handDetectionLayoutRow));
        Dialog hands = ShadowDialog.getLatestDialog();
        tap(hands.findViewById(R.id.handDetectionSwitchRemote));
        tap(hands.findViewById(R.id.leftHandDetectionLayout));
        tap(hands.findViewById(R.id.backBtn));
        tap(dashboard.findViewById(R.id.handDetectionLayoutRow));
        hands = ShadowDialog.getLatestDialog();
        assertEquals(1f, hands.findViewById(R.id.leftHandDetectionLayout).getAlpha(), 0);
        tap(hands.findViewById(R.id.handDetectionSwitchRemote));
        tap(hands.findViewById(R.id.handDetectionSwitchRemote));
        assertEquals(LanrarexSettings.HandDetectionMode.LEFT_HAND, ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj().getHandDetectionMode());
        tapTile(R.id.gridView1, "Hand wash");
        assertEquals(CoronaLanrarexDashboardActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A web module opens in the in-app browser (the lottery with the user's token); a typeform banner full screen. */
    @Test
    public void webModulesOpenInAppBrowser() {
        addContent("banners", "{\"id\":2,\"title\":\"Quick survey\",\"url\":\"https://form.typeform.example/to/abc\",\"store_item_id\":0}");
        openHome();
        tapTile(R.id.gridView1, "Lottery");
        assertTrue(top() instanceof BrowserFragment);
        WebView web = top().getView().findViewById(R.id.webView);
        assertEquals(server.url() + "/media/page.html?access_token=" + Utilities.getAuthToken(app), shadowOf(web).getLastLoadedUrl());
        main.onBackPressed();
        idle();

        ViewPager pager = main.findViewById(R.id.viewPager);
        // the survey is the second banner: a swipe brings it on screen
        swipe(pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text(pager.getChildAt(i), R.id.title).equals("Quick survey")) tap(pager.getChildAt(i));
        }
        assertTrue(top() instanceof FullScreenBrowserFragment);
    }

    /** A checkbox choice that the form marks as selected shows ticked; the user unticks it, ticks another, and only that one is sent. */
    @Test
    public void surveyCheckboxShowsItsPreselectedChoice() {
        server.data.add("forms", JsonParser.parseString("[{'id':11,'title':'Habit survey','description':'','fields':["
                + "{'id':1,'type':'section','label':'About your habit'},"
                + "{'id':2,'type':'checkbox','label':'What do you want to stop?',"
                + "'choices':[{'text':'Smoking','value':'smoking','isSelected':true},{'text':'Snacking','value':'snacking'}],"
                + "'inputs':[{'id':'2.1','label':'Smoking'},{'id':'2.2','label':'Snacking'}]}]}]"));
        GravityFormsActivity form = openSurvey();
        ViewGroup page = form.findViewById(R.id.mainViewLayout);
        ListView boxes = page.getChildAt(1).findViewById(R.id.radioList);
        CheckBox smoking = boxes.getChildAt(0).findViewById(R.id.radio_btn_answer);
        CheckBox snacking = boxes.getChildAt(1).findViewById(R.id.radio_btn_answer);
        assertTrue(smoking.isChecked());
        assertFalse(snacking.isChecked());
        tap(smoking);
        tap(snacking);
        tap(page.getChildAt(page.getChildCount() - 1).findViewById(R.id.nextBtn));
        waitFor("the submission", form::isFinishing);
        JsonObject entry = server.held("form_submissions").get(0);
        assertFalse(entry.has("input_2_1"));
        assertEquals("snacking", entry.get("input_2_2").getAsString());
    }
}
