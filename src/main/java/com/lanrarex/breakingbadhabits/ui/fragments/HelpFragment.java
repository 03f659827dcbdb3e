/*
 * Shows a help list of FAQ topics fetched from the server, plus two local entries that open web
 * pages, and a live chat button. onCreateView binds the views, reads the "open_hardreset"
 * argument, seeds the list with the two local entries and then calls getFaqs, so the list is
 * usable before the network answers. getFaqs replaces faqsList with the server result, appends the
 * local entries again and rebuilds the adapter through showListView. The click listener reads the
 * current faqsList, so positions match whichever adapter was set last. Picking a server entry, or
 * finding id 18 when the hard reset flag is set, opens HelpDetailActivity with the Faqs object
 * under FAQ_EXTRA.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.lazyloadinglib.ImageLoader;
import com.lanrarex.breakingbadhabits.model.Faqs;
import com.lanrarex.breakingbadhabits.ui.HelpDetailActivity;
import com.lanrarex.breakingbadhabits.utils.UtilitiesV3;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HelpFragment extends Fragment {

    /**
     * Log tag used by the fetch callbacks.
     */
    public static final String TAG = "help";
    List<Faqs> faqsList = new ArrayList<>();
    List<String> useAppList = Arrays.asList("Alarm", "Add/Edit Alarm", "Habit Reminder", "Add/Edit Habit Reminder", "Dashboard", "Device");
    FaqsAdapter adapter;
    /**
     * Intent extra key under which the selected Faqs object is passed as a Serializable to
     * HelpDetailActivity.
     */
    public static final String FAQ_EXTRA = "faq_extra";
    public static final String USE_APP_POSITION_EXTRA = "use_app_position";
    public static final String IS_USE_APP_EXTRA = "is_use_app_";
    /**
     * Set from the "open_hardreset" argument; when true, a successful fetch opens the FAQ with id
     * 18 straight away.
     */
    boolean shouldOpenHardResetScreen;
    @BindView(R.id.faqs_list)
    ListView faqsListView;

    @BindView(R.id.web_progressbar)
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_help, container, false);
        ButterKnife.bind(this, v);

        Bundle args = getArguments();

        // Without arguments the flag keeps its default of false; a missing key also yields false
        // from getBoolean.
        if (null != args) {
            shouldOpenHardResetScreen = args.getBoolean("open_hardreset");
        }
        faqsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, final int i, long l) {
                // Negative ids are local entries that open web pages
                if (faqsList.get(i).getId() == -1) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://help.example/faq"));
                    startActivity(browserIntent);

                } else if (faqsList.get(i).getId() == -2) {
                    // The address from Utilities.getEmail goes through Uri.encode, so characters
                    // such as "@" or "+" stay part of one query value.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://help.example/troublepairing/?email=" + Uri.encode(Utilities.getEmail(getActivity()))));
                    startActivity(browserIntent);
                } else {
                    // Server entries log an analytics event carrying the FAQ id under key "n"
                    // before the detail screen opens.
                    Bundle bundleAnalytics = new Bundle();
                    bundleAnalytics.putInt("n", faqsList.get(i).getId());
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                    firebaseAnalytics.logEvent("More_Profile_Help_FAQ_Topic_Click", bundleAnalytics);
                    Intent mainIntent = new Intent(getActivity(), HelpDetailActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable(FAQ_EXTRA, faqsList.get(i));
                    mainIntent.putExtras(b);
                    startActivity(mainIntent);
                }
            }
        });
        // The list is non-empty here only when the fragment instance keeps its old faqsList across
        // a view recreation. In that case it is shown as is, so the local entries are not added a
        // second time.
        if (faqsList != null && faqsList.size() > 0) {
            showListView();
        } else {
            faqsList.add(new Faqs(-2, "Trouble Pairing?", null));
            faqsList.add(new Faqs(-1, "More Help", null));
            showListView();
        }
        // The fetch runs on every view creation, even when a list is already shown, and its result
        // replaces the current list.
        getFaqs();
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick(R.id.liveChatLayout)
    void liveChat() {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // The event is logged with no parameters before the chat screen opens; requireActivity
        // throws if the fragment is no longer attached.
        firebaseAnalytics.logEvent("ChatWithHabitExperts_NewMessage", null);
        UtilitiesV3.openReAmazeChat(requireActivity());
    }

    public void getFaqs() {
        // The spinner stays visible until one of the two callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().getFaqs("android", new Callback<List<Faqs>>() {
            @Override
            public void success(List<Faqs> result, Response response) {
                // Callbacks can arrive after the fragment is detached, when getActivity is null
                // and the views may be gone, so in that case they do nothing.
                if (!isAdded()) return;
                Log.i(TAG, "success");
                progressBar.setVisibility(View.GONE);
                if (result != null) {
                    // The server list becomes the backing list itself, and the two local entries
                    // are appended to it so they always sit at the end. For example, 5 server
                    // items put ids -2 and -1 at positions 5 and 6.
                    faqsList = result;
                    faqsList.add(new Faqs(-2, "My app says \"Pairing rejected by Zapband\" ", null));
                    faqsList.add(new Faqs(-1, "More Help", null));

                    showListView();

                }

                // This also runs when result was null, scanning whichever list is current; only
                // the first entry with id 18 is opened.
                if (shouldOpenHardResetScreen && faqsList != null) {
                    for (int i = 0; i < faqsList.size(); i++) {
                        Log.i(TAG, "faq " + faqsList.get(i).getName() + " has id: " + faqsList.get(i).getId());
                        if (faqsList.get(i).getId() == 18) {
                            Intent mainIntent = new Intent(getActivity(), HelpDetailActivity.class);
                            Bundle b = new Bundle();
                            b.putSerializable(FAQ_EXTRA, faqsList.get(i));
                            mainIntent.putExtras(b);
                            startActivity(mainIntent);
                            break;
                        }
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) return;
                Log.i(TAG, "failed " + error.getCause());
                progressBar.setVisibility(View.GONE);
                // On failure the current list, whether the seeded one or the previous result,
                // stays in place.
                Toast.makeText(getActivity(), "Something went wrong. Try again later!",
                        Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void showListView() {

        if (!isAdded()) return;

        if (faqsList == null) {
            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
            return;
        }
        // A new adapter wraps the current faqsList on each call rather than notifying the old one,
        // because getFaqs swaps in a different list object.
        adapter = new FaqsAdapter(getActivity(), R.layout.faqs_list_item, faqsList);
        faqsListView.setAdapter(adapter);


    }

    /**
     * Sets the list's layout height to the sum of every row's measured height plus the dividers
     * between rows, so the list shows all rows without scrolling itself. Returns false and changes
     * nothing when no adapter is set. For example, 3 rows of 48 px with a 2 px divider give 144 +
     * 2 × 2 = 148 px.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                View item = listAdapter.getView(itemPos, null, listView);
                // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height
                // instead of one bounded by the parent.
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }

    /**
     * Shows each Faqs by its name in a row inflated from the given layout; data is the same list
     * object that is handed to the super constructor.
     */
    public class FaqsAdapter extends ArrayAdapter<Faqs> {

        int layoutResourceId;
        List<Faqs> data = null;
        public ImageLoader imageLoader;
        Context mContext;
        public FaqsAdapter(Context context, int layoutResourceId, List<Faqs> data) {
            super(context, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.mContext = context;
            this.data = data;
            this.imageLoader = new ImageLoader(context, R.drawable.placeholder_icon);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            // A recycled row is reused, and a new one is inflated only when none is offered. The
            // context must be an Activity, as getActivity supplies, for the cast to hold.
            if (row == null) {
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
            }
            final Faqs item = data.get(position);
            LatoRegularTextView helpTitle = (LatoRegularTextView) row.findViewById(R.id.faq_title);
            helpTitle.setText(item.getName());

            return row;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the Intercom launcher visible each time this screen resumes.
        Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
    }

    /**
     * Opens a chooser for a send intent addressed to the given email with a fixed subject. The
     * second setType call replaces the first, so "message/rfc822" is the type the chooser matches.
     */
    public void openMailBox(String email) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("plain/text");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        i.putExtra(Intent.EXTRA_SUBJECT, "Zapband info");
        i.setType("message/rfc822");
        startActivity(Intent.createChooser(i, "Contact us"));
    }

    /**
     * Binds rows the same way as FaqsAdapter but for plain strings, setting each string directly
     * as the row title.
     */
    public class UseAppAdapter extends ArrayAdapter<String> {

        int layoutResourceId;
        List<String> data = null;
        public ImageLoader imageLoader;
        Context mContext;

        public UseAppAdapter(Context context, int layoutResourceId, List<String> data) {
            super(context, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.mContext = context;
            this.data = data;
            this.imageLoader = new ImageLoader(context, R.drawable.placeholder_icon);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
            }
            final String item = data.get(position);
            LatoRegularTextView helpTitle = (LatoRegularTextView) row.findViewById(R.id.faq_title);
            helpTitle.setText(item);

            return row;
        }
    }
}
