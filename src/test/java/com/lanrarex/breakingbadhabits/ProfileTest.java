package com.lanrarex.breakingbadhabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.idevicesinc.sweetblue.BleDevice;
import com.lanrarex.breakingbadhabits.background.BluetoothLeService;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.ui.HelpActivity;
import com.lanrarex.breakingbadhabits.ui.HelpDetailActivity;
import com.lanrarex.breakingbadhabits.ui.MainActivity;
import com.lanrarex.breakingbadhabits.ui.ProfilePictureActivity;
import com.lanrarex.breakingbadhabits.ui.ReamazeActivity;
import com.lanrarex.breakingbadhabits.ui.SignInActivity;
import com.lanrarex.breakingbadhabits.ui.fragments.EditProfileFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.ParentStackFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.PolicyDetailFragment;
import com.lanrarex.breakingbadhabits.ui.fragments.VideoIntroductionFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Profile, settings, help and policies, from sign-in through MainActivity's Me tab and the app's
 * own controls, against the backend stand-in.
 */
public class ProfileTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    private void openMe() {
        main = launch(new Intent(app, MainActivity.class));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        tap(main.findViewById(R.id.tab_me));
        settle();
    }

    private Fragment top() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return ((ParentStackFragment) f).getTop();
        }
        return null;
    }

    private View view(int id) {
        return top().requireView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void type(int id, String value) {
        ((EditText) view(id)).setText(value);
    }

    private Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the profile picture screen from Me and picks this source in its chooser (0 camera, 1 gallery). */
    private ProfilePictureActivity choosePictureSource(int item) {
        tap(view(R.id.profilePicLayout));
        ProfilePictureActivity picture = launch(next(main));
        tap(picture.findViewById(R.id.takeAPicLayout));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return picture;
    }

    private JsonObject user() {
        return server.held("users").stream().filter(u -> u.get("email").getAsString().equals(email)).findFirst().get();
    }

    /** A new display name is saved to the account and shows on Me after the app restarts. */
    @Test
    public void editedNameShowsOnMeAfterRestart() {
        signInThroughApp();
        openMe();
        tap(view(R.id.editProfileLayout));
        assertTrue(top() instanceof EditProfileFragment);
        type(R.id.userName_, "Jane Q");
        type(R.id.age_, "34");
        tap(view(R.id.country_));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        tap(view(R.id.saveBtn));
        settle();
        assertEquals("Jane Q", user().get("name").getAsString());

        main.finish();
        openMe();
        assertEquals("Jane Q", text(R.id.userNameText));
    }

    /** A tap on the edit screen's background hides the keyboard and leaves the name and the age (a number) editable. */
    @Test
    public void nameAndAgeStayEditableAfterTappingTheBackground() {
        signInThroughApp();
        openMe();
        tap(view(R.id.editProfileLayout));
        View background = view(R.id.mainLayout);
        long now = SystemClock.uptimeMillis();
        background.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, background.getHeight() - 1, 0));
        background.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, background.getHeight() - 1, 0));
        idle();
        assertTrue(view(R.id.userName_).onCheckIsTextEditor());
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) view(R.id.age_)).getInputType() & InputType.TYPE_MASK_CLASS);
    }

    /** Changing the password with a wrong current one shows the server's error and changes nothing. */
    @Test
    public void wrongCurrentPasswordShowsServerError() {
        signInThroughApp();
        openMe();
        tap(view(R.id.passwordLayout));
        type(R.id.currentPassword_, "not-my-password");
        type(R.id.password_, "newsecret1");
        type(R.id.confirmPass_, "newsecret1");
        tap(view(R.id.saveBtn));
        settle();
        assertEquals("Current password is invalid", text(R.id.passwordsWarning));
        assertEquals(PASSWORD, user().get("password").getAsString());
    }

    /** Me -> Edit profile -> more -> the clear option at this index, confirmed with the password. */
    private void clearOnEditProfile(int option) {
        clearOnEditProfile(option, server.url());
    }

    /** The same, with the confirmation answered by the server at this address. */
    private void clearOnEditProfile(int option, String api) {
        openMe();
        tap(view(R.id.editProfileLayout));
        ((Toolbar) view(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_more_btn, 0);
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        idle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn));
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.editText)).setText(PASSWORD);
        System.setProperty("lanrarex.api.url", api);
        tap(password.findViewById(R.id.add));
        settle();
    }

    /** "Clear My Data" with the password clears the account's data on the server and empties the local tables. */
    @Test
    public void clearingDataEmptiesLocalTables() {
        signInThroughApp();
        DatabaseEditor.getInstance(app).insertZapLogValue(app, System.currentTimeMillis(), 1, 50, "zap", 0);
        clearOnEditProfile(2);
        assertEquals("Deleted!", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.contains("POST /api/v2/me/clear_data"));
        assertNull(DatabaseEditor.getInstance(app).getLastZapLog());
    }

    /** A clear that the server answers without success leaves the phone's data as it was. */
    @Test
    public void refusedClearKeepsLocalData() throws Exception {
        signInThroughApp();
        DatabaseEditor.getInstance(app).insertZapLogValue(app, System.currentTimeMillis(), 1, 50, "zap", 0);
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            byte[] body = "{\"success\":false}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        refusing.start();
        try {
            clearOnEditProfile(2, "http://127.0.0.1:" + refusing.getAddress().getPort());
        } finally {
            refusing.stop(0);
        }
        assertNotNull(DatabaseEditor.getInstance(app).getLastZapLog());
    }

    /** "Delete My Profile" with the password deletes the account: the app signs out, and the account no longer signs in. */
    @Test
    public void deletingProfileRemovesTheAccount() {
        signInThroughApp();
        clearOnEditProfile(0);
        assertTrue(server.held("users").stream().noneMatch(u -> u.get("email").getAsString().equals(email)));
        SignInActivity signIn = launch(next(main));
        ((EditText) signIn.findViewById(R.id.username_SI)).setText(email);
        ((EditText) signIn.findViewById(R.id.password_SI)).setText(PASSWORD);
        signIn.findViewById(R.id.oldUser).performClick();
        String refused = app.getString(R.string.incorrect_password_email_try_again);
        waitFor("the refusal", () -> refused.equals(((TextView) signIn.findViewById(R.id.passwordsWarningLogin)).getText().toString()));
    }

    /** A photo taken for the profile is kept on the device and, from the main screen's next start, uploaded to the account. */
    @Test
    public void profilePhotoIsKeptAndUploaded() throws Exception {
        signInThroughApp();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        openMe();
        ProfilePictureActivity picture = choosePictureSource(0);
        Intent camera = next(picture);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picture).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        assertNotNull(Utilities.loadProfileImageFromStorage(app));

        main.finish();
        openMe();
        assertTrue(user().get("picture").getAsString().startsWith("data:image/jpeg;base64,"));
    }

    /** A picture chosen in a gallery that gives no file path (a content provider's image) is read from the provider and kept. */
    @Test
    public void galleryPictureWithoutFilePathIsKept() throws Exception {
        signInThroughApp();
        openMe();
        ProfilePictureActivity picture = choosePictureSource(1);
        Intent gallery = next(picture);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri chosen = Uri.parse("content://com.example.photos/images/42");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(picture).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(chosen));
        idle();
        assertNotNull(Utilities.loadProfileImageFromStorage(app));
    }

    /** The notification subscriptions come from the server; switching one off is sent and kept there. */
    @Test
    public void unsubscribingFromNotificationsIsKept() {
        signInThroughApp();
        openMe();
        tap(view(R.id.manageSubscriptionsLayout));
        settle();
        ListView list = (ListView) view(R.id.listView);
        View row = list.getAdapter().getView(3, null, list);
        assertEquals("Product news", ((TextView) row.findViewById(R.id.text)).getText().toString());
        ((Switch) row.findViewById(R.id.catSwitch)).setChecked(false);
        settle();
        assertEquals(2, server.held("unsubscribed").get(0).get("subscription_id").getAsInt());
    }

    /** Technical support lists the server's FAQ topics, opens one, and offers the live chat. */
    @Test
    public void helpListsFaqTopicsAndLiveChat() {
        signInThroughApp();
        openMe();
        tap(view(R.id.supportLayout));
        HelpActivity help = launch(next(main));
        settle();
        ListView faqs = help.findViewById(R.id.faqs_list);
        assertEquals("How do I pair my device?", ((TextView) faqs.getAdapter().getView(0, null, faqs).findViewById(R.id.faq_title)).getText().toString());
        faqs.performItemClick(null, 0, 0);
        HelpDetailActivity topic = launch(next(help));
        // the topic's page shows the image its asset names, served by the stand-in
        waitFor("the topic's image", () -> ((ImageView) topic.findViewById(R.id.faqs_img)).getDrawable() != null);
        tap(help.findViewById(R.id.liveChatLayout));
        Intent chat = next(help);
        assertEquals(ReamazeActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("lanrarex", chat.getStringExtra("brand"));
    }

    /** Legal lists the server's policies and opens one; an item of What's new is marked read on the server. */
    @Test
    public void policiesOpenAndWhatsNewIsMarkedRead() {
        signInThroughApp();
        openMe();
        tap(view(R.id.legalLayout));
        settle();
        ((ListView) view(R.id.policiesList)).performItemClick(null, 0, 0);
        settle();
        assertTrue(top() instanceof PolicyDetailFragment);
        assertEquals("Privacy policy", text(R.id.title));
        assertTrue(server.requests.contains("GET /api/v2/policies/1"));

        main.onBackPressed();
        main.onBackPressed();
        settle();
        tap(view(R.id.whatsNewLayout));
        settle();
        ((ListView) view(R.id.policiesList)).performItemClick(null, 0, 0);
        settle();
        assertEquals(1, server.held("read").get(0).get("changelog_id").getAsInt());
    }

    /** Feedback opens the form; the push-stimulus switch is kept; the stage code shows the server switch. */
    @Test
    public void feedbackAndPreferences() {
        signInThroughApp();
        openMe();
        tap(view(R.id.feeedbackLayout));
        assertTrue(next(main).getDataString().startsWith("https://docs.google.com/forms/"));
        tap(view(R.id.disablePushStimulusSwitch));
        assertTrue(Utilities.getIsPushStimulusDisabled(app));
        assertEquals(View.GONE, view(R.id.stageMvpLayout).getVisibility());
        tap(view(R.id.redeemLayout));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(prompt).getView()).setText("UnlockStage");
        tap(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(View.VISIBLE, view(R.id.stageMvpLayout).getVisibility());
    }

    /** With the device paired, Me's light-sleep switch writes light sleep on into the device's settings. */
    @Test
    public void lightSleepSwitchWritesDeviceSetting() {
        ServiceController<BluetoothLeService> service = Robolectric.buildService(BluetoothLeService.class).create();
        BleDevice device = pairFoundDevice();
        signInThroughApp();
        openMe();
        tap(view(R.id.lightSleepSwitch));
        byte[][] settings = new byte[1][];
        device.read(LanrarexGattAttributes.HAND_DETECTION_CHARACTERISTIC_LANRAREX2, e -> settings[0] = e.data());
        idle();
        service.destroy();
        assertEquals(1, settings[0][2]);
    }

    /** The intro videos come from the server; tapping one plays it in the video player. */
    @Test
    public void introVideosPlay() {
        signInThroughApp();
        openMe();
        tap(view(R.id.VideoLayout));
        settle();
        assertTrue(top() instanceof VideoIntroductionFragment);
        ListView videos = (ListView) view(R.id.videoList);
        videos.performItemClick(null, 0, 0);
        Intent play = next(main);
        assertEquals(server.url() + "/media/video.mp4", play.getDataString());
        assertEquals("video/*", play.getType());
    }

    /** Me's "Use the phone's language" switch: on a German phone the restarted main screen keeps German while it is on, English once off. */
    @Test
    @Config(qualifiers = "de")
    public void languageSwitchKeepsThePhonesLanguage() {
        signInThroughApp();
        openMe();
        tap(view(R.id.languageSwitch));
        main = launch(next(main));
        assertEquals("de", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        tap(main.findViewById(R.id.tab_me));
        tap(view(R.id.languageSwitch));
        main = launch(next(main));
        assertEquals("en", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    /** A policy that cannot be fetched (the phone lost its connection) tells the user so instead of a blank page. */
    @Test
    public void policyThatCannotLoadSaysSo() {
        signInThroughApp();
        openMe();
        tap(view(R.id.legalLayout));
        settle();
        // the connection drops after the list came: nothing answers on the discard port
        System.setProperty("lanrarex.api.url", "http://127.0.0.1:9");
        int toasts = ShadowToast.shownToastCount();
        ((ListView) view(R.id.policiesList)).performItemClick(null, 0, 0);
        waitFor("the failed policy's message", () -> ShadowToast.shownToastCount() > toasts);
        assertTrue(top() instanceof PolicyDetailFragment);
        assertEquals(app.getString(R.string.try_again_later), ShadowToast.getTextOfLatestToast());
    }
}
