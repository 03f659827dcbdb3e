package com.lanrarex.breakingbadhabits;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.idevicesinc.sweetblue.BleDevice;
import com.idevicesinc.sweetblue.BleManager;
import com.lanrarex.breakingbadhabits.background.BluetoothLeService;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.ui.SignInActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import lanrarex.server.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared base of the area tests: runs the backend stand-in (one per Robolectric sandbox) and points
 * the app at it through "lanrarex.api.url", re-arms ButterKnife's click debounce before each test,
 * and waits for Retrofit, which answers on its own threads and posts callbacks to the main looper.
 * Test classes with the same config share one sandbox, so before each test the stand-in is emptied and
 * the singletons the app and the stand-ins keep in statics are dropped, as a fresh process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String PASSWORD = "secret123";
    protected static final BackendServer server = BackendServer.start();
    private static int accounts;

    static {
        System.setProperty("lanrarex.api.url", server.url());
    }

    /** The e-mail of the account signInThroughApp() created. */
    protected String email;

    @Before
    public void setUpBase() throws Exception {
        System.setProperty("lanrarex.api.url", server.url());
        // the static flag is re-armed by a post that Robolectric drops between tests (build-recipe pitfall 10)
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        server.reset();
        // the phone's Bluetooth is on, as a phone's is until its user turns it off (Robolectric's adapter starts off)
        BluetoothAdapter.getDefaultAdapter().enable();
        // the phone's clock reads the real date, as on a phone (Robolectric's starts in 1970)
        SystemClock.setCurrentTimeMillis(Calendar.getInstance().getTimeInMillis());
        for (Class<?> type : new Class<?>[]{DatabaseEditor.class, ServiceCallbackRegistrar.class, BluetoothLeService.class,
                BleManager.class, FirebaseAuth.class, FirebaseFirestore.class, FirebaseStorage.class}) {
            forget(type, "instance");
        }
        forget(EventBus.class, "defaultInstance");
        HistoryUtilities.bulkSyncInProcessHistory = HistoryUtilities.shouldSyncHistory = HistoryUtilities.syncInProcessHistory = false;
        CheckInsUtilities.syncInProcessCheckIn = CheckInsUtilities.shouldSyncCheckIns = false;
    }

    /** Clears a static singleton field, so the next getInstance() builds a new one for this test's application. */
    protected static void forget(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs what is queued on the main looper; call it between clicks. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view as a user would (brought on screen first, see reach) and runs what the click queued. */
    protected static void tap(View view) {
        reach(view);
        view.performClick();
        idle();
    }

    /**
     * Brings a view of a laid-out window on screen as a user's scroll would, then fails unless it is shown
     * there with some size. Rows a test builds itself with an adapter are in no window and pass as they are.
     * What an answer from another thread changed is laid out at a later frame: until then it is polled, as
     * waitFor does, with the looper's clock a frame on each time (about 2 s in all).
     */
    protected static void reach(View view) {
        if (!view.isAttachedToWindow() || !view.getRootView().isLaidOut()) return;
        for (int step = 0; ; step++) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            idle();
            if (view.isShown() && view.getGlobalVisibleRect(new Rect())) return;
            if (step == 120) break;
            pause(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        throw new AssertionError(name + " is not on the screen to tap");
    }

    /** Swipes a pager on to its next page, as a finger dragged across it from right to left, and lets it settle. */
    protected static void swipe(View pager) {
        int y = pager.getHeight() / 2, from = pager.getWidth() * 3 / 4;
        long down = SystemClock.uptimeMillis(), t = down;
        pager.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int x = from; x >= 0; x -= 10) pager.dispatchTouchEvent(MotionEvent.obtain(down, t += 5, MotionEvent.ACTION_MOVE, x, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(down, t + 5, MotionEvent.ACTION_UP, 0, y, 0));
        slideEnds(pager);
    }

    /**
     * Drags a finger up by dy pixels (down for a negative dy) from the middle of a view's shown part, as a user
     * scrolls what lies under it. The events go to its window, so the view's parents may take the drag as on a
     * phone. The finger rests before it lifts, so nothing flings.
     */
    protected static void drag(View view, int dy) {
        reach(view);
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        View root = view.getRootView();
        int x = shown.centerX(), y = shown.centerY();
        long down = SystemClock.uptimeMillis(), t = down;
        root.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) root.dispatchTouchEvent(MotionEvent.obtain(down, t += 20, MotionEvent.ACTION_MOVE, x, y - dy * i / 10, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, t += 500, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_UP, x, y - dy, 0));
        idle();
    }

    /**
     * Lets a pager's slide to the page the app chose run to its end. The slide moves on each drawn frame
     * (computeScroll), and Robolectric draws none: the frames a screen draws once the slide's time is up.
     */
    protected static void slideEnds(View pager) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        pager.computeScroll();
    }

    /** The view of the resumed fragment of this type, searched through the nested fragment managers. */
    protected static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        Fragment f = find(activity.getSupportFragmentManager(), type);
        if (f == null) throw new AssertionError("no resumed " + type.getSimpleName());
        slide(activity.getWindow().getDecorView());
        return f.getView();
    }

    /**
     * Lets each pager on the screen finish sliding to the page that a tab, a button or a swipe chose, as the frames
     * a phone draws meanwhile would: Robolectric draws none, so a pager's slide never moves on by itself.
     */
    private static void slide(View view) {
        if (view instanceof ViewPager && view.getScrollX() != ((ViewPager) view).getCurrentItem() * (view.getWidth() + ((ViewPager) view).getPageMargin())) {
            slideEnds(view);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) slide(((ViewGroup) view).getChildAt(i));
    }

    private static Fragment find(FragmentManager fm, Class<? extends Fragment> type) {
        for (Fragment f : fm.getFragments()) {
            Fragment found = type.isInstance(f) && f.isResumed() ? f : find(f.getChildFragmentManager(), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The phone's Bluetooth goes off or on, and the system tells the app so. */
    protected static void bluetooth(boolean on) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        assertTrue(on ? adapter.enable() : adapter.disable());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
        idle();
    }

    /** The first view of this type in a view tree. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The text of a TextView in a view tree. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The innermost resumed, visible fragment under this manager. */
    protected static Fragment top(FragmentManager fm) {
        Fragment found = null;
        for (Fragment f : fm.getFragments()) {
            if (f.isResumed() && f.isVisible()) {
                Fragment inner = top(f.getChildFragmentManager());
                found = inner != null ? inner : f;
            }
        }
        return found;
    }

    /** Pairs the simulated wearable as the pairing screens do: a scan, then pairing with the device it found. */
    protected static BleDevice pairFoundDevice() {
        List<BleDevice> found = new ArrayList<>();
        BleManager.get(RuntimeEnvironment.getApplication()).startScan(e -> found.add(e.device()));
        idle();
        ServiceCallbackRegistrar.getInstance().requestPair(found.get(0), null);
        idle();
        return found.get(0);
    }

    /** Idles the main looper until the condition holds; fails after about 10 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // counted in steps: Robolectric's System.currentTimeMillis() follows its paused clock
        for (int step = 0; step < 1000; step++) {
            idle();
            if (condition.getAsBoolean()) return;
            pause(10);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Lets the requests in flight and their callbacks (and the requests those make) finish, and the app's
     * background work with them: returns once, over five checks in a row, no app thread works, the stand-in
     * answers nothing and has had no new request, and the main looper has nothing due; gives up after about 10 s.
     */
    protected static void settle() {
        int quiet = 0, seen = -1;
        for (int step = 0; quiet < 5 && step < 500; step++) {
            idle();
            boolean working = working();
            int n = server.requests.size();
            quiet = n == seen && !working && !server.busy() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            seen = n;
            pause(20);
        }
        idle();
    }

    /**
     * True while another thread runs the app's work: its own threads, a Timer's task, an AsyncTask, a Retrofit
     * request and the posting of its callback, the RSS stand-in's read, the chat cable stand-in's send (its
     * reader, waiting for the server's frames, counts only once it hands one to the app); or a thread is just
     * starting. A pool worker waiting in getTask for its next task is idle, as is a Timer waiting for its next run.
     */
    private static boolean working() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) continue;
            boolean work = thread.getValue().length == 0 && !thread.getKey().isDaemon(), cable = false;
            for (StackTraceElement frame : thread.getValue()) {
                String type = frame.getClassName();
                if (type.equals("java.util.concurrent.ThreadPoolExecutor") && frame.getMethodName().equals("getTask")) {
                    // a worker woken with a task runs before it leaves getTask
                    work = thread.getKey().getState() == Thread.State.RUNNABLE;
                    break;
                }
                work |= type.startsWith("com.lanrarex.") || type.startsWith("retrofit.")
                        || type.startsWith("android.os.AsyncTask") || type.startsWith("com.prof.rssparser.")
                        || cable && frame.getMethodName().equals("runWorker");
                cable |= type.startsWith("com.hosopy.actioncable.");
            }
            if (work) return true;
        }
        return false;
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Builds and shows the activity an intent names. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Creates an onboarded account on the stand-in, signs in with it on the app's own sign-in screen
     * (the app stores the token), and opens the screen the app goes to next.
     */
    protected Activity signInThroughApp() {
        email = "user" + (++accounts) + "@example.com";
        server.addUser("Test User", email, PASSWORD, true);
        return launch(signInThroughApp(email, PASSWORD));
    }

    /** Types the e-mail and password on SignInActivity, taps sign in, and returns the intent the app starts. */
    protected static Intent signInThroughApp(String email, String password) {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        idle();
        ((EditText) signIn.findViewById(R.id.username_SI)).setText(email);
        ((EditText) signIn.findViewById(R.id.password_SI)).setText(password);
        signIn.findViewById(R.id.signIn).performClick();
        try {
            waitFor("sign-in", () -> shadowOf(signIn).peekNextStartedActivity() != null);
        } catch (AssertionError e) {
            throw new AssertionError("sign-in failed: " + ((TextView) signIn.findViewById(R.id.passwordsWarningLogin)).getText(), e);
        }
        return shadowOf(signIn).getNextStartedActivity();
    }
}
