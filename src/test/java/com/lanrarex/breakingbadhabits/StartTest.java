/*
 * Drives the app's startup, sign-in, sign-up, session handling and main screen under Robolectric,
 * checking both what the UI shows and what the test server records. Each test builds state through
 * the base class (signInThroughApp, server), launches one activity at a time, and inspects the
 * intents that activity starts instead of letting them run. A flow advances only when a test
 * launches the intent that next returns. Small helpers read the next started intent, its target
 * class, view text, and the tab fragment currently shown. Static state, meaning the landing page's
 * refresh flag and Robolectric's media info provider, is set in setUp before every test.
 */
package com.lanrarex.breakingbadhabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanrarex.breakingbadhabits.background.BluetoothLeService;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.google.gson.JsonParser;
import com.lanrarex.breakingbadhabits.ui.DisclaimerDialogActivity;
import com.lanrarex.breakingbadhabits.ui.LandingPageActivity;
import com.lanrarex.breakingbadhabits.ui.MainActivity;
import com.lanrarex.breakingbadhabits.ui.OnBoardingActivity;
import com.lanrarex.breakingbadhabits.ui.PermissionsInfoActivity;
import com.lanrarex.breakingbadhabits.ui.SignInActivity;
import com.lanrarex.breakingbadhabits.ui.SplashActivity;
import com.lanrarex.breakingbadhabits.ui.fragments.ExploreFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.FeedFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.HomeFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.LandingPageFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.MeFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Startup, sign-in and the main screen, through the launcher, the app's own sign-in
 * form and MainActivity's tabs, against the backend stand-in.
 */
public class StartTest extends AppTestBase {

    /**
     * The Robolectric application serves as the Context for intents and stored preferences, and as
     * the source of strings compared against the UI.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Gives every data source a 1000 ms duration and no preparation delay so Robolectric's
        // media player can prepare a video; unlike StartApp.startFromLauncher it sets no frame
        // size.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // process-wide flag of the app; each test starts from a fresh launch
        LandingPageFragment.shouldRefreshLoginToken = false;
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so a second call returns
     * the one after it or null; tests that only poll use peekNextStartedActivity so this call can
     * still read the intent.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Null passes through, so an assertion compares null when nothing was started; a non-null
     * intent must name an explicit component.
     */
    private static String target(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Starts at SplashActivity directly instead of through the launcher intent, and returns the
     * intent the splash started without launching it, so the caller decides whether to follow it.
     */
    private Intent launchFromLauncher() {
        return next(launch(new Intent(app, SplashActivity.class)));
    }

    private static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    private static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns what the first visible top-level fragment holds under fragment_container in its
     * child fragment manager, and null when no top-level fragment is visible.
     */
    private static Fragment visibleTab(FragmentActivity main) {
        for (Fragment parent : main.getSupportFragmentManager().getFragments()) {
            if (parent.isVisible()) {
                return parent.getChildFragmentManager().findFragmentById(R.id.fragment_container);
            }
        }
        return null;
    }

    /** Signed out, the manifest's launcher routes to the landing page, whose Login opens the sign-in form. */
    @Test
    public void launcherRoutesSignedOutUserToLanding() {
        // startFromLauncher follows each finishing activity's next intent, so this is the screen
        // the chain stops on.
        Activity landing = StartApp.startFromLauncher();
        assertTrue(landing instanceof LandingPageActivity);
        assertTrue(StartApp.visibleTexts(landing).contains("Login"));
        tap(landing, R.id.loginBtn);
        // The Login tap only queues the intent; the test checks its target rather than launching
        // SignInActivity.
        assertEquals(SignInActivity.class.getName(), target(next(landing)));
    }

    /** A signed-in first launch shows the disclaimer; agreeing opens the main screen; later launches skip it. */
    @Test
    public void disclaimerShowsOnceThenMainScreen() {
        signInThroughApp();
        // Assigning the launched activity to DisclaimerDialogActivity makes the test fail with a
        // cast error if the splash routes anywhere else.
        DisclaimerDialogActivity disclaimer = launch(launchFromLauncher());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.agree_button).performClick();
        // Runs the work posted by the click before the started intent is read.
        idle();
        assertEquals(MainActivity.class.getName(), target(next(disclaimer)));
        assertTrue(disclaimer.isFinishing());

        // A second launch now targets MainActivity directly, so the agreement persists across
        // launches.
        assertEquals(MainActivity.class.getName(), target(launchFromLauncher()));
    }

    /** Signing in stores the session the server issued; the permission primer shows once, then the main screen. */
    @Test
    public void signInStoresSessionAndShowsPermissionPrimerOnce() {
        Activity afterSignIn = signInThroughApp();
        // Finds the server's record for the signed-in address; get() throws if the server holds no
        // such user.
        JsonObject user = server.held("users").stream().filter(u -> u.get("email").getAsString().equals(email)).findFirst().get();
        assertEquals(user.get("id").getAsInt(), Utilities.getUserId(app));
        assertFalse(Utilities.getAuthToken(app).isEmpty());

        assertTrue(afterSignIn instanceof PermissionsInfoActivity);
        afterSignIn.findViewById(R.id.permissionsContinueBtn).performClick();
        // Robolectric shows no system prompt, so the test takes the last permission request and
        // answers it by hand.
        ShadowActivity.PermissionsRequest request = shadowOf(afterSignIn).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // The grant is passed straight to the activity's callback with the request's own code, and
        // that callback is what starts MainActivity.
        afterSignIn.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), target(next(afterSignIn)));

        // A second sign-in with the same credentials leads straight to MainActivity, so the primer
        // is not shown again.
        assertEquals(MainActivity.class.getName(), target(signInThroughApp(email, PASSWORD)));
    }

    /** Sign-in error path: a wrong password is refused (401) and the form shows the app's message; no session is stored. */
    @Test
    public void wrongPasswordIsRefused() {
        server.addUser("Ann", "ann@example.com", PASSWORD, true);
        SignInActivity signIn = launch(new Intent(app, SignInActivity.class));
        ((EditText) signIn.findViewById(R.id.username_SI)).setText("ann@example.com");
        ((EditText) signIn.findViewById(R.id.password_SI)).setText("not-the-password");
        // The answer arrives asynchronously, so the check polls the warning text instead of
        // reading it immediately.
        signIn.findViewById(R.id.oldUser).performClick();
        String expected = app.getString(R.string.incorrect_password_email_try_again);
        waitFor("the refusal", () -> textOf(signIn, R.id.passwordsWarningLogin).equals(expected));
        // An empty token means no session is stored; next returning null shows that no screen was
        // started.
        assertTrue(Utilities.getAuthToken(app).isEmpty());
        assertNull(next(signIn));
    }

    /** "New to Lanrarex" opens the sign-up form; the account is created on the server and a new user goes to onboarding. */
    @Test
    public void signUpCreatesAccountAndOpensOnboarding() {
        SignInActivity signIn = launch(new Intent(app, SignInActivity.class));
        signIn.findViewById(R.id.new_to_lanrarex).performClick();
        // The sign-up form's visibility is checked only after the queued click work has run.
        idle();
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.signIn_Screen).getVisibility());
        ((EditText) signIn.findViewById(R.id.real_name_)).setText("Bea New");
        ((EditText) signIn.findViewById(R.id.username_)).setText("bea@example.com");
        ((EditText) signIn.findViewById(R.id.password_)).setText(PASSWORD);
        ((EditText) signIn.findViewById(R.id.confirmPass_)).setText(PASSWORD);
        signIn.findViewById(R.id.signIn).performClick();
        // This first attempt leaves the terms box unchecked, so the form refuses it with a toast.
        assertEquals("you need to accept terms and conditions", ShadowToast.getTextOfLatestToast());
        idle();

        // performClick toggles the checkbox, which was unchecked, to checked.
        signIn.findViewById(R.id.termsConditionCheckBox).performClick();
        signIn.findViewById(R.id.signIn).performClick();
        // Sign-up completes asynchronously; peeking polls without consuming the intent, so next
        // can still read it.
        waitFor("sign-up", () -> shadowOf(signIn).peekNextStartedActivity() != null);
        Intent onboarding = next(signIn);
        assertEquals(OnBoardingActivity.class.getName(), target(onboarding));
        // The extra must be present and true; the false default makes a missing extra fail the
        // test.
        assertTrue(onboarding.getBooleanExtra("welcome_screen_extra", false));
        assertTrue(server.held("users").stream().anyMatch(u -> u.get("email").getAsString().equals("bea@example.com")
                && u.get("name").getAsString().equals("Bea New")));
        assertFalse(Utilities.getAuthToken(app).isEmpty());
    }

    /** "Forgot password" asks the server; a known address gets the reset mail, an unknown one is told so. */
    @Test
    public void forgotPasswordAnswersForKnownAndUnknownAddress() {
        server.addUser("Cid", "cid@example.com", PASSWORD, true);
        SignInActivity signIn = launch(new Intent(app, SignInActivity.class));
        signIn.findViewById(R.id.forgot_password).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // One dialog and one field serve both addresses, so the dialog must stay open after the
        // unknown-address answer for the second attempt to run.
        EditText address = dialog.findViewById(R.id.email_forget_pass);

        address.setText("nobody@example.com");
        dialog.findViewById(R.id.forget_pass_button).performClick();
        waitFor("the unknown answer", () -> "No account with this e-mail".equals(ShadowToast.getTextOfLatestToast()));

        address.setText("cid@example.com");
        dialog.findViewById(R.id.forget_pass_button).performClick();
        String sent = app.getString(R.string.password_reset_email_sent);
        waitFor("the reset answer", () -> sent.equals(ShadowToast.getTextOfLatestToast()));
        // The dialog closes only after the reset answer arrives.
        assertFalse(dialog.isShowing());
    }

    /** At launch the stored session is renewed with its refresh token. */
    @Test
    public void launchRenewsTheSession() {
        signInThroughApp();
        Utilities.saveLaunchingValue(app);
        String before = Utilities.getAuthToken(app);
        // Counts sign-in posts before the launch; exactly one more afterwards, together with a
        // changed token, shows the renewal used the sign_in endpoint.
        long signIns = server.requests.stream().filter("POST /api/v1/sign_in"::equals).count();
        launch(launchFromLauncher());
        // Lets the renewal request finish before the count is taken.
        settle();
        assertEquals(signIns + 1, server.requests.stream().filter("POST /api/v1/sign_in"::equals).count());
        assertNotEquals(before, Utilities.getAuthToken(app));
        assertFalse(Utilities.getAuthToken(app).isEmpty());
    }

    /** Session error path: a session the server no longer knows (401) signs the user out to the sign-in screen. */
    @Test
    public void unknownSessionSignsOutToSignIn() {
        // Stores a session whose tokens the server never issued; with the launching value saved,
        // the splash routes to MainActivity, which the assignment below requires.
        Utilities.saveSignInDetails(app, "stale-token", "old@example.com", 3600L, "stale-refresh", 99);
        Utilities.saveLaunchingValue(app);
        MainActivity main = launch(launchFromLauncher());
        // Sign-out follows a refused request asynchronously, so the test polls until an activity
        // is started.
        waitFor("sign-out", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(SignInActivity.class.getName(), target(next(main)));
        assertTrue(Utilities.getAuthToken(app).isEmpty());
    }

    /** A session the server no longer knows is renewed before Home asks for anything: the user stays on Home, signed in. */
    @Test
    public void expiredSessionIsRenewedBeforeHomeAsks() {
        signInThroughApp();
        server.expireSessions();
        // The disclaimer still appears because it has not been agreed to in this test's session.
        DisclaimerDialogActivity disclaimer = launch(launchFromLauncher());
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_button).performClick();
        idle();
        MainActivity main = launch(next(disclaimer));
        settle();
        // No started activity means no sign-out happened. The habits request shows Home asked the
        // server once the session was renewed.
        assertNull(next(main));
        assertTrue(visibleTab(main) instanceof HomeFragment);
        assertFalse(Utilities.getAuthToken(app).isEmpty());
        assertTrue(server.requests.contains("GET /api/v2/me/habits/current"));
    }

    /** The main screen brings back into the local history the stimuli the account logged before (on another phone). */
    @Test
    public void mainScreenBringsBackEarlierStimuli() {
        signInThroughApp();
        // Adds a stimulus for the signed-in user directly to the server's store, creating the list
        // if it is absent. Its type and value are what the local history must show after the main
        // screen syncs.
        server.store.computeIfAbsent("stimuli", k -> new java.util.ArrayList<>()).add(JsonParser.parseString("{\"id\":500,\"user_id\":"
                + Utilities.getUserId(app) + ",\"type\":\"Stimuli::Beep\",\"value\":40,\"sent_at\":\"2024-03-01T08:00:00.000Z\",\"deleted\":false}").getAsJsonObject());
        launch(new Intent(app, MainActivity.class));
        settle();
        // The server's type is stored locally as beep_type and its value as the zap strength;
        // get(0) assumes this record is first in the local log.
        assertEquals("beep_type", DatabaseEditor.getInstance(app).getAllZapLogData().get(0).getType());
        assertEquals(40, DatabaseEditor.getInstance(app).getAllZapLogData().get(0).getZapStrength());
    }

    /** Main screen: the tab bar switches stacks, the remote panel opens from Home and says when the device is away. */
    @Test
    public void mainScreenTabsAndRemotePanel() {
        signInThroughApp();
        MainActivity main = launch(new Intent(app, MainActivity.class));
        settle();
        // Starting MainActivity also starts the BLE service; this is checked before any tab is
        // tapped, and reading it consumes the queued service intent.
        assertEquals(BluetoothLeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(visibleTab(main) instanceof HomeFragment);
        // Each tap switches the visible top-level fragment, and visibleTab reads the fragment
        // nested inside it.
        tap(main, R.id.tab_explore);
        assertTrue(visibleTab(main) instanceof ExploreFragment);
        tap(main, R.id.tab_ledger);
        assertTrue(visibleTab(main) instanceof FeedFragment);
        tap(main, R.id.tab_me);
        assertTrue(visibleTab(main) instanceof MeFragment);
        tap(main, R.id.tab_home);
        assertTrue(visibleTab(main) instanceof HomeFragment);
        settle();

        tap(main, R.id.remoteBtn);
        assertEquals(View.VISIBLE, main.findViewById(R.id.remote_panel).getVisibility());
        tap(main, R.id.remote_zap);
        // No device is connected in this test, so the zap button reports the disconnected message.
        assertEquals(app.getString(R.string.lanrarex_disconnected), ShadowToast.getTextOfLatestToast());
        // Back closes the remote panel instead of leaving the activity.
        main.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.remote_panel).getVisibility());
    }

    /** The device reports a ringing alarm: the main screen shows the alarm dialog until "Go to app". */
    @Test
    public void ringingAlarmShowsAlarmDialog() {
        signInThroughApp();
        launch(new Intent(app, MainActivity.class));
        settle();
        ServiceCallbackRegistrar.getInstance().onAlarmStatusChanged(8, 2, 0, 0, null);
        // Runs the main-thread work queued by the status callback so the dialog is shown before
        // the checks.
        idle();
        assertTrue(MainActivity.pd.isDialogShowing());
        Dialog ringing = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, ringing.findViewById(R.id.qrBtn).getVisibility());
        ringing.findViewById(R.id.goToApp).performClick();
        assertFalse(MainActivity.pd.isDialogShowing());
    }

    /** Me -> Logout -> yes signs out on the server and opens the landing page. */
    @Test
    public void signOutFromMeTab() {
        signInThroughApp();
        MainActivity main = launch(new Intent(app, MainActivity.class));
        settle();
        tap(main, R.id.tab_me);
        settle();
        tap(main, R.id.logout);
        // Logout asks for confirmation first; the cast fails if the latest dialog is not an
        // AlertDialog.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Sign-out completes after the server call, so the test polls for the started activity.
        waitFor("sign-out", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LandingPageActivity.class.getName(), target(next(main)));
        assertTrue(server.requests.contains("POST /api/v1/sign_out"));
        assertTrue(Utilities.getAuthToken(app).isEmpty());
    }

    /** What's new shows once; a server minimum above this version blocks with the update dialog. */
    @Test
    public void whatsNewOnceAndForcedUpdate() {
        // Refers to the live object inside server.data, so adding to it changes what the server
        // answers; original is a deep copy used for restoring.
        JsonObject versions = server.data.get("min_app_versions").getAsJsonObject();
        JsonObject original = versions.deepCopy();
        signInThroughApp();
        try {
            // The finally block puts the copy back so later tests see the original minimum
            // versions.
            versions.add("lanrarex", JsonParser.parseString("{\"ios\":\"0.0.1\",\"android\":\"9.0.0_1.0.0\"}"));
            launch(new Intent(app, MainActivity.class));
            settle();
            Dialog whatsNew = null, update = null;
            // Both dialogs can be shown together, and each is recognised by a button only it
            // contains; one that is missing stays null and the assertions below throw.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.findViewById(R.id.gotItBtn) != null) whatsNew = dialog;
                if (dialog.findViewById(R.id.updateAppBtn) != null) update = dialog;
            }
            assertTrue(update.isShowing());
            update.findViewById(R.id.updateAppBtn).performClick();
            Intent store;
            // Skips activities started earlier from the application until the first ACTION_VIEW
            // intent, the store page; if none is queued the loop throws a NullPointerException.
            do {
                store = shadowOf(app).getNextStartedActivity();
            } while (!Intent.ACTION_VIEW.equals(store.getAction()));
            assertTrue(store.getDataString().endsWith("id=" + app.getPackageName()));
            // The update dialog stays shown after the store opens, so the block cannot be
            // dismissed this way.
            assertTrue(update.isShowing());

            assertEquals(app.getString(R.string.version_210), ((TextView) whatsNew.findViewById(R.id.mainText)).getText().toString());
            whatsNew.findViewById(R.id.gotItBtn).performClick();
            // Tapping "Got it" records the popup for 210 as seen, and that record keeps it from
            // showing on the later launch.
            assertTrue(SharedPrefUtils.haveShowedWhatsNewPopUp(app, 210));
        } finally {
            server.data.add("min_app_versions", original);
        }
        // Clears Robolectric's dialog records so the second launch's scan sees only the dialogs
        // that launch opened.
        ShadowDialog.reset();
        launch(new Intent(app, MainActivity.class));
        settle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertNull(dialog.findViewById(R.id.gotItBtn));
        }
    }
}
