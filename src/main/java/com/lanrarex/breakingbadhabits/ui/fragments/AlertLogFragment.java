/*
 * Shows the stored alert log as a list and refreshes or empties it when local broadcasts arrive.
 * onResume and the update receiver both close the cursor held by the current adapter, then set a
 * new LogItemAdapter over a fresh cursor from DatabaseEditor.getLogCursor(). The clear receiver
 * deletes every row of "log_table" and detaches the adapter. Both receivers are registered in
 * onCreateView and unregistered in onDestroy. LogItemAdapter turns each cursor row into a title,
 * an action label and a formatted time.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.ui.FragmentHostInterface;
import com.lanrarex.breakingbadhabits.utils.UtilitiesV3;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AlertLogFragment extends ChildStackFragment {

    public static final String TAG = "alert-log";
    /**
     * Resolves to "broadcast_update_list-logs", and a sender must use exactly that string for
     * mMessageReceiverUpdateList to fire.
     */
    public static final String BROADCAST_UPDATE_LIST = "broadcast_update_list" + "-logs";
    public static final String BROADCAST_CLEAR_LIST = "broadcast_clear_list";


    /**
     * Filled by ButterKnife.bind in onCreateView, so it is null before the view exists.
     */
    @BindView(R.id.log_entries)
    ListView list;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    public AlertLogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts this fragment into options-menu callbacks, while the toolbar's own items are wired
        // by hand in setToolbar.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_alert_log, container, false);
        ButterKnife.bind(this, rootView);

        // These registrations are paired with the unregister calls in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverUpdateList,
                new IntentFilter(BROADCAST_UPDATE_LIST));

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverClearList,
                new IntentFilter(BROADCAST_CLEAR_LIST));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closing the previous adapter's cursor first keeps each resume from leaving the last
        // query's cursor open when its adapter is replaced.
        closeListCursor();
        // Flags 0 turn off both auto-requery and content-observer registration, so the list
        // changes only on resume or on a broadcast.
        list.setAdapter(new LogItemAdapter(getActivity(), DatabaseEditor.getInstance(getActivity()).getLogCursor(), 0));
        setToolbar();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Does nothing when the adapter is null (as after a clear, since instanceof is false for null)
     * or when its cursor is already closed.
     */
    private void closeListCursor() {
        if (list.getAdapter() instanceof CursorAdapter) {
            Cursor cursor = ((CursorAdapter) list.getAdapter()).getCursor();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private void setToolbar() {
        {
            // Sets the title and a back arrow that pops this fragment, then rebuilds the menu from
            // menu_remote.
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
            toolbar.setTitle("Alert Logs");
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop();
                }
            });

            // setToolbar runs on every onResume, so the menu is cleared before inflating to keep
            // items from stacking up.
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.menu_remote);
            toolbar.getMenu();

            // Returns true for every item, matched or not, so each click is reported as handled.
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    switch (item.getItemId()) {
                        case R.id.action_chat:
                            // Logs an analytics event first, then opens chat via UtilitiesV3;
                            // requireActivity throws if the fragment has no activity.
                            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                            firebaseAnalytics.logEvent("ChatWithHabitExperts_NewMessage", null);
                            UtilitiesV3.openReAmazeChat(requireActivity());
                            break;

                        case R.id.action_help:
                            Utilities.openHelp(getActivity());
                            break;

                        case R.id.action_remote:
                            ((FragmentHostInterface) getActivity()).showHideRemote();
                            break;
                    }
                    return true;
                }
            });

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverUpdateList);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverClearList);
    }

    /**
     * broadcast to update list
     */
    private BroadcastReceiver mMessageReceiverUpdateList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast can arrive while the fragment is detached and getActivity() is null, so
            // the receiver returns early.
            if (!isAdded()) {
                return;
            }

            // The old cursor is closed and the adapter detached before a new adapter with a fresh
            // cursor is set, then the activity is asked to rebuild its options menu.
            closeListCursor();
            list.setAdapter(null);
            list.setAdapter(new LogItemAdapter(getActivity(), DatabaseEditor.getInstance(getActivity()).getLogCursor(), 0));
            getActivity().invalidateOptionsMenu();
        }
    };

    private BroadcastReceiver mMessageReceiverClearList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isAdded()) {
                return;
            }

            // Wipes the whole log table, then closes the cursor and leaves the list with no
            // adapter; the next onResume queries the now-empty table.
            DatabaseEditor.getInstance(getActivity()).deleteAllFromTable("log_table");
            closeListCursor();
            list.setAdapter(null);
        }
    };


    public class LogItemAdapter extends CursorAdapter {

        /**
         * The pattern gives an unpadded hour, minutes, an AM/PM marker, then a short weekday, a
         * short month and a two-digit day in parentheses; Locale.US keeps the names in English.
         */
        private final SimpleDateFormat timeFormatter = new SimpleDateFormat("h:mm aa (EEE, MMM dd)", Locale.US);
        /**
         * Taken from the adapter's context and used to look up sender package labels in bindView.
         */
        private PackageManager pm;

        public LogItemAdapter(Context context, Cursor c, int flags) {
            super(context, c, flags);
            this.pm = context.getPackageManager();
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.list_item_log, parent, false);

            LogViewHolder tag = new LogViewHolder();
            tag.title = (LatoRegularTextView) rootView.findViewById(R.id.title);
            tag.action = (LatoRegularTextView) rootView.findViewById(R.id.action);
            tag.time = (LatoRegularTextView) rootView.findViewById(R.id.time);

            // The holder goes in the view's tag so bindView reads the three text views without
            // calling findViewById again.
            rootView.setTag(tag);

            bindView(rootView, context, cursor);

            return rootView;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            LogViewHolder tag = (LogViewHolder) view.getTag();

            // Column indices are looked up by name for every row, so the log cursor must expose
            // these five column names.
            int columnSender = cursor.getColumnIndex("column_sender");
            int columnTitle = cursor.getColumnIndex("title");
            int columnType = cursor.getColumnIndex("type");
            int columnTimestamp = cursor.getColumnIndex("time");
            int columnAction = cursor.getColumnIndex("action");

            String sender = cursor.getString(columnSender);
            String notifTitle = cursor.getString(columnTitle);
            String type = cursor.getString(columnType);
            long time = cursor.getLong(columnTimestamp);
            int action = cursor.getInt(columnAction);

            try {
                // If the app's own package name starts with sender, the title becomes "type:
                // title", for example "Habit" and "Nail biting" give "Habit: Nail biting". A null
                // sender throws here and falls into the catch block.
                if (context.getPackageName().startsWith(sender)) {
                    tag.title.setText(type + ": " + notifTitle);
                } else {
                    // Any other sender is treated as a package name, and its app label is shown.
                    // getApplicationInfo throws when that package is not installed, and the catch
                    // block then shows the sender with the uninstalled label.
                    ApplicationInfo senderInfo = pm.getApplicationInfo(sender, 0);
                    tag.title.setText(senderInfo.loadLabel(pm));
                }
            } catch (final Exception e) {
                tag.title.setText(sender + " (" + getString(R.string.uninstalled) + ")");
            }

            // Action codes stored in the log table
            switch (action) {
                case 0:
                    tag.action.setText(R.string.beep);
                    break;
                case 1:
                    tag.action.setText(R.string.zap);
                    break;
                case 2:
                    tag.action.setText(R.string.vibrate);
                    break;
                case 3:
                    tag.action.setText(R.string.led);
                    break;
                case 4:
                    tag.action.setText(R.string.beep_failed);
                    break;
                // Codes 4 to 7 use the *_failed strings that pair with codes 0 to 3.
                case 5:
                    tag.action.setText(R.string.zap_failed);
                    break;
                case 6:
                    tag.action.setText(R.string.vibrate_failed);
                    break;
                case 7:
                    tag.action.setText(R.string.led_failed);
                    break;
                case 8:
                    tag.action.setText(R.string.blocked_from_sending);
                    break;
                case 111:
                    tag.action.setText(getString(R.string.invalid_request));
                    break;
                // An unlisted code leaves the action text unchanged, so a reused row keeps its
                // previous label.
                default:
            }

            // The stored time is read as epoch milliseconds by Date(long).
            tag.time.setText(timeFormatter.format(new Date(time)));
        }

        public class LogViewHolder {
            LatoRegularTextView title;
            LatoRegularTextView action;
            LatoRegularTextView time;
        }
    }
}
