/*
 * Runs a floating overlay browser: a started service draws a window over other apps that holds a
 * strip of tabs, each backed by its own WebView, and can shrink to a draggable handle.
 * SPAWN_NEW_TAB_ACTION intents create the window on first use, expand it, and open and select a
 * tab for the given URL, while CLOSE_ALL_TABS_ACTION, sent from the foreground notification, tears
 * everything down. mState records whether the window exists and which of its two forms is shown;
 * expand, minimize and the home-pressed receiver move between them. Tabs share the header views
 * (title, favicon, progress bar, home button), and only the active tab writes to them.
 */
package com.lanrarex.breakingbadhabits.background;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ui.PopupPermissionsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class PopupAppService extends Service {
    /**
     * Request code for the notification's PendingIntent; because it is fixed, FLAG_UPDATE_CURRENT
     * reuses the same pending intent each time init runs.
     */
    public final static int CLOSE_ALL_REQUEST_CODE = 651;
    public final static int NOTIFICATION_ID = 3001;
    public final static String TAG = "PopupAppService";
    /**
     * Carries the URL to open, and is forwarded to the permissions activity when overlay
     * permission is missing.
     */
    public final static String NEW_TAB_URL_STRING_EXTRA = "tab_url";
    public final static String SPAWN_NEW_TAB_ACTION = "com.lanrarex.breakingbadhabits.SPAWN_NEW_TAB_ACTION";
    public final static String CLOSE_ALL_TABS_ACTION = "com.lanrarex.breakingbadhabits.CLOSE_ALL_TABS_ACTION";

    private enum PopupState {DEAD, MINIMIZED, EXPANDED}
    /**
     * DEAD until init runs; after that, expand and minimize keep it in step with the layout being
     * shown.
     */
    private PopupState mState;

    WindowManager mWindowManager;
    private FrameLayout mWebViewHolder;
    private LinearLayout mTabContainer;
    private View mTabsHolder;
    private View mHandle;
    private View mMinimize;
    private View mClose;
    private ImageView mHomeButton;
    private TextView mTitle;
    private ProgressBar mPageProgress;
    private ImageView mFavicon;

    /**
     * Kept in strip order, which closeTab relies on to pick the neighbour to activate.
     */
    private List<PopupTab> mTabs = new ArrayList<>();
    private View mRootView;
    private View mAdd;

    /**
     * Last handle position, set by dragging and applied again by minimize; init starts it at x 0
     * and half the screen height, e.g. y 960 on a 1920 px tall display.
     */
    private int mX;
    private int mY;

    /**
     * Set only at the end of init, so onDestroy unregisters the receiver only if it was
     * registered.
     */
    private boolean mInited = false;

    @Override
    public void onCreate() {
        super.onCreate();

        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        mState = PopupState.DEAD;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts a sticky service; with no action there is
        // nothing to do, so the service stays sticky.
        if (intent == null || intent.getAction() == null)
            return Service.START_STICKY;

        switch (intent.getAction()) {
            case SPAWN_NEW_TAB_ACTION: {
                // On API 23 and up without overlay permission, the window cannot be added, so the
                // URL is handed to the permissions activity and the service stops itself, not
                // sticky, so the system will not restart it.
                if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
                    Intent openPermissionsIntent = new Intent(this, PopupPermissionsActivity.class);
                    openPermissionsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    openPermissionsIntent.putExtra(NEW_TAB_URL_STRING_EXTRA, intent.getStringExtra(NEW_TAB_URL_STRING_EXTRA));
                    startActivity(openPermissionsIntent);

                    stopSelf();

                    return Service.START_NOT_STICKY;
                }

                // DEAD first builds the window and falls through to expand it, MINIMIZED only
                // needs expanding, and in every case the new tab is added inactive and then
                // selected.
                switch (mState) {
                    case DEAD:
                        init();
                        // continue fallthrough
                    case MINIMIZED:
                        expand();
                        switchTab(addTab(intent.getStringExtra(NEW_TAB_URL_STRING_EXTRA)));

                        mState = PopupState.EXPANDED;
                        break;
                    case EXPANDED:
                        switchTab(addTab(intent.getStringExtra(NEW_TAB_URL_STRING_EXTRA)));

                        mState = PopupState.EXPANDED;
                        break;

                }

                return Service.START_STICKY;
            }

            case CLOSE_ALL_TABS_ACTION: {
                close();

                break;
            }
        }

        // Reached after closing all tabs or for an unrecognised action.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    private void init() {
        // Starts as the small handle: wrap-content size, not focusable and not touch-modal, so
        // touches outside reach the apps beneath; minimize restores these same flags.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );

// privateFlags is hidden from the SDK, so it is set through reflection.
        try {
            // Reads the current private flags and ORs in one more bit, keeping those already set;
            // any exception is swallowed and the window is added without it.
            int i = (Integer) layoutParams.getClass().getField("privateFlags").get(layoutParams);
            layoutParams.getClass().getField("privateFlags").set(layoutParams, i | 0x00000040);
        } catch (Exception e) {}

        layoutParams.gravity = Gravity.NO_GRAVITY;

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflated with no parent because the window manager becomes its parent in addView below.
        mRootView = layoutInflater.inflate(R.layout.popup_app_service, null);

        // The root's layout params are read back and changed in place by expand, minimize and the
        // drag handler.
        mWindowManager.addView(mRootView, layoutParams);

        mTabsHolder = mRootView.findViewById(R.id.tabs_holder);
        mHandle = mRootView.findViewById(R.id.handle);
        mMinimize = mRootView.findViewById(R.id.minimize_popup);
        mClose = mRootView.findViewById(R.id.close_popup);
        mAdd = mRootView.findViewById(R.id.add_app);
        mFavicon = (ImageView) mRootView.findViewById(R.id.favicon);
        mTabContainer = (LinearLayout) mRootView.findViewById(R.id.tabs_container);
        mWebViewHolder = (FrameLayout) mRootView.findViewById(R.id.webview_holder);
        mTitle = (TextView) mRootView.findViewById(R.id.page_title);
        mHomeButton = (ImageView) mRootView.findViewById(R.id.return_to_start);
        mPageProgress = (ProgressBar) mRootView.findViewById(R.id.page_progress);

        mMinimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                minimize();
            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

        // Adds a tab for a URL picked at random from the list; unlike SPAWN_NEW_TAB_ACTION it does
        // not call switchTab, so the tab appears inactive in the strip.
        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] tabUrls = new String[] {
                        "http://google.com",
                        "http://yahoo.com",
                        "http://msn.com",
                        "http://cnn.com"
                };

                addTab(tabUrls[new Random().nextInt(tabUrls.length)]);
            }
        });

        // Drags the window while minimized and treats a touch that barely moves as a tap that
        // expands it; the fields hold the window and finger positions from ACTION_DOWN.
        mHandle.setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) mRootView.getLayoutParams();

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        initialX = params.x;
                        initialY = params.y;
                        initialTouchX = motionEvent.getRawX();
                        initialTouchY = motionEvent.getRawY();

                        return true;
                    // Straight-line distance from the down point decides tap versus drag: with a
                    // slop of 24 px, a finger that moved 3 px across and 4 px down covers 5 px, so
                    // expand runs.
                    case MotionEvent.ACTION_UP:
                        float changeX = Math.abs(initialTouchX - motionEvent.getRawX());
                        float changeY = Math.abs(initialTouchY - motionEvent.getRawY());

                        int touchSlop = ViewConfiguration.get(PopupAppService.this).getScaledTouchSlop();
                        double distanceMoved = Math.sqrt(Math.pow(changeX, 2) + Math.pow(changeY, 2));

                        if (touchSlop > distanceMoved) {
                            // it wasn't a proper drag, user intended to touch and expand the window
                            expand();
                        }

                        return true;
                    case MotionEvent.ACTION_MOVE:
                        int dX = (int) (motionEvent.getRawX() - initialTouchX);
                        int dY = (int) (motionEvent.getRawY() - initialTouchY);

                        // Offsets are applied to the position at ACTION_DOWN, not the previous
                        // event, so truncation does not accumulate: start (0, 960) and a finger
                        // move of (40.7, -12.3) gives (40, 948).
                        int newX = initialX + dX;
                        int newY = initialY + dY;

                        updateHandlePosition(newX, newY);

                        return true;
                }

                // Other actions, such as ACTION_CANCEL, are left unconsumed.
                return false;
            }
        });

        mX = 0;
        mY = getResources().getDisplayMetrics().heightPixels / 2;

        // Paired with the unregister in onDestroy, which mInited guards.
        registerReceiver(mHomePressedReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        Intent closeAllTabsIntent = new Intent(this, PopupAppService.class);
        closeAllTabsIntent.setAction(CLOSE_ALL_TABS_ACTION);

        // Tapping the foreground notification delivers CLOSE_ALL_TABS_ACTION back to this
        // service's onStartCommand.
        PendingIntent closeAllTabsPendingIntent = PendingIntent.getService(this, CLOSE_ALL_REQUEST_CODE, closeAllTabsIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        //Notification
        startForeground(
                NOTIFICATION_ID,
                new NotificationCompat.Builder(this)
                        .setContentTitle(getString(R.string.lanrarex_popup_apps))
                        .setContentText(getString(R.string.tap_to_close_all))
                        .setContentIntent(closeAllTabsPendingIntent)
                        .setSmallIcon(R.drawable.ic_apps_icon)
                        .build()
        );

        mInited = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mInited)
            unregisterReceiver(mHomePressedReceiver);
    }

    private void expand() {
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) mRootView.getLayoutParams();
        // Full screen width; the height keeps the wrap-content value from init.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;

        // Clearing every flag makes the expanded window focusable, so the WebView can take key
        // input, and touch-modal, so it consumes touches outside its bounds.
        layoutParams.flags = 0;

        mWindowManager.updateViewLayout(mRootView, layoutParams);

        // The tab area and handle are swapped so only one form is visible at a time.
        mTabsHolder.setVisibility(View.VISIBLE);
        mHandle.setVisibility(View.GONE);

        mState = PopupState.EXPANDED;
    }

    private void minimize() {
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) mRootView.getLayoutParams();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

        // Puts the handle back where it was last dragged, or at the default set in init.
        layoutParams.x = mX;
        layoutParams.y = mY;

        layoutParams.flags = 
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        mWindowManager.updateViewLayout(mRootView, layoutParams);

        mTabsHolder.setVisibility(View.GONE);
        mHandle.setVisibility(View.VISIBLE);

        mState = PopupState.MINIMIZED;
    }

    /**
     * Stores the position so a later minimize restores it, then moves the window at wrap-content
     * width.
     */
    private void updateHandlePosition(int x, int y) {
        mX = x;
        mY = y;

        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) mRootView.getLayoutParams();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

        layoutParams.x = mX;
        layoutParams.y = mY;

        mWindowManager.updateViewLayout(mRootView, layoutParams);
    }

    private void close() {
        // Removes the window, destroys each tab's WebView, then stops the service, whose onDestroy
        // unregisters the receiver.
        mWindowManager.removeView(mRootView);

        for (PopupTab tab : mTabs)
            tab.getWebView().destroy();

        stopSelf();
    }

    private String addTab(String url) {
        PopupTab tab = new PopupTab(url);

        // The WebView fills the shared holder, where tabs overlap and visibility decides which one
        // shows; the strip item takes its own width and the strip's height.
        mWebViewHolder.addView(
                tab.getWebView(), 
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, 
                        FrameLayout.LayoutParams.MATCH_PARENT
                )
        );

        mTabContainer.addView(
                tab.getRootView(), 
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, 
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );

        // New tabs start hidden; callers show one by passing the returned id to switchTab.
        tab.setInactive();

        mTabs.add(tab);

        return tab.getId();
    }

    /**
     * Expects tabId to be in mTabs; one pass finds the tab plus its neighbours before and after
     * it.
     */
    private void closeTab(String tabId) {
        PopupTab tabToJump = null;
        PopupTab tabToClose = null;
        PopupTab secondTabToClose = null;

        for (int i = 0; i < mTabs.size(); i++) {
            PopupTab tab = mTabs.get(i);

            if (!tab.getId().equals(tabId)) {
                if (tabToClose == null) {
                    // the last tab before the closed one
                    tabToJump = tab;
                } else if (secondTabToClose == null) {
                    // the first tab after the closed one, preferred as the new active tab
                    secondTabToClose = tab;
                }

                continue;
            }

            // we found the tab
            tabToClose = tab;
        }

        // Clearing isActive stops this tab's chrome-client callbacks, which check it, from writing
        // to the shared header views.
        tabToClose.setInactive();

        mWebViewHolder.removeView(tabToClose.getWebView());
        tabToClose.getWebView().destroy();
        mTabContainer.removeView(tabToClose.getRootView());

        mTabs.remove(tabToClose);

        // Prefers the tab after the closed one, then the one before: with tabs A, B, C, closing B
        // activates C, closing C activates B, and closing the only tab closes the whole popup.
        if (secondTabToClose != null)
            secondTabToClose.setActive();
        else if (tabToJump != null)
            tabToJump.setActive();
        else
            close();
    }

    private void switchTab(String tabId) {
        // Every tab but the match is hidden, and the match is shown and its strip image copied
        // into the header favicon; an id with no match leaves all tabs inactive.
        for (PopupTab tab : mTabs) {
            if (!tab.getId().equals(tabId)) {
                tab.setInactive();

                continue;
            }

            tab.setActive();
            mFavicon.setImageDrawable(tab.getTabImage().getDrawable());
        }
    }

    /**
     * One tab: a strip item with an image, an active marker and a close button, plus its own
     * WebView, with title and progress stored so they can be shown when it becomes active.
     */
    private class PopupTab {
        private View rootView;
        private WebView webView;
        private ImageView tabImage;
        private View activeView;
        private View closeButton;
        private String id;
        private String title;
        private String url;
        private int progress;
        private boolean isActive;

        public PopupTab(String url) {
            // A random UUID is the lookup key used by closeTab and switchTab.
            this.id = UUID.randomUUID().toString();
            this.url = url;
            this.title = getString(R.string.loading);

            rootView = LayoutInflater.from(PopupAppService.this).inflate(R.layout.popup_tab_view, null);

            webView = new WebView(PopupAppService.this);
            webView.setWebViewClient(new WebViewClient());
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedIcon(WebView view, Bitmap icon) {
                    // The strip image always takes the page icon, while the header favicon changes
                    // only for the active tab.
                    if (icon != null) {
                        tabImage.setImageBitmap(icon);

                        if (isActive)
                            mFavicon.setImageBitmap(icon);
                    }
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    PopupTab.this.title = title;

                    if (isActive)
                        mTitle.setText(title);
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Stored even while inactive, so setActive can show the right progress bar
                    // state later.
                    progress = newProgress;

                    if (isActive)
                        mPageProgress.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                }
            });
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setAppCachePath(getFilesDir() + "/wv_cache");
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);

            tabImage = (ImageView) rootView.findViewById(R.id.tab_image);

            activeView = rootView.findViewById(R.id.tab_active_view);
            closeButton = rootView.findViewById(R.id.tab_close_button);

            // The listeners capture this tab's id, so the service finds the tab by id in mTabs
            // rather than by position.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeTab(id);
                }
            });

            tabImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switchTab(id);
                }
            });

            // Loading starts in the constructor, before the tab is attached or shown.
            webView.loadUrl(this.url);

            this.title = getString(R.string.loading);
            this.progress = 0;

            this.isActive = false;
        }

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public WebView getWebView() {
            return webView;
        }

        public View getRootView() {
            return rootView;
        }

        public ImageView getTabImage() {
            return tabImage;
        }

        public View getActiveView() {
            return activeView;
        }

        public View getCloseButton() {
            return closeButton;
        }

        public int getProgress() {
            return progress;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Does not hide other tabs, since switchTab does that; it pushes this tab's stored title
         * and progress into the shared header and rebinds the home button to reload the URL the
         * tab was opened with.
         */
        public void setActive() {
            activeView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            tabImage.setAlpha(1.0f);

            this.isActive = true;

            mTitle.setText(getTitle());
            // The bar shows until a load reaches 100, e.g. visible at 0 for a fresh tab and hidden
            // once loading has finished.
            mPageProgress.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
            mHomeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    webView.loadUrl(url);
                }
            });
        }

        /**
         * Leaves the header views untouched; the next setActive on any tab overwrites them.
         */
        public void setInactive() {
            activeView.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            tabImage.setAlpha(0.7f);

            this.isActive = false;
        }
    }

    /**
     * ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when system dialogs are dismissed, such as on a
     * Home press, and an expanded popup then shrinks back to its handle.
     */
    private BroadcastReceiver mHomePressedReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (mState == PopupState.EXPANDED)
                minimize();
        }
    };
}
