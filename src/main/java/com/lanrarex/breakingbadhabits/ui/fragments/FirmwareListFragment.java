/*
 * Requests the firmware list from ApiFactory with the stored auth token and serial number as soon
 * as the view is built, shows each entry as a text row and keeps the results in firmwareList. A
 * tapped row maps back to its FirmwareResult by position. The tap starts a background download to
 * a fixed file, guarded by the downloading flag, and posts the result to the main thread, which
 * either opens OtaActivity or shows an error toast. Both callbacks check isAdded before touching
 * views.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.FirmwareResult;
import com.lanrarex.breakingbadhabits.ui.FragmentHostInterface;
import com.lanrarex.breakingbadhabits.ui.OtaActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Firmware selector (module 18): the firmware versions the server offers for the paired device.
 * Picking one stores its image as the update file and opens the update screen.
 */
public class FirmwareListFragment extends ChildStackFragment {
    /**
     * Log tag for download failures.
     */
    private static final String TAG = "FirmwareList";

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.noDataText)
    LatoHeavyTextView noDataText;
    @BindView(R.id.dataLayout)
    LinearLayout dataLayout;
    @BindView(R.id.remoteIcon)
    ImageView remoteIcon;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Replaced by the server's list on success; the adapter rows are built from it in the same
     * order, so a row position is also an index into this list.
     */
    List<FirmwareResult> firmwareList = new ArrayList<>();
    /**
     * Set and cleared only on the main thread: set in installFirmware, cleared in the posted
     * result runnable.
     */
    private boolean downloading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_firmware_list, container, false);
        ButterKnife.bind(this, view);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Before a successful load the list has no adapter, so no item click can reach
                // this line.
                installFirmware(firmwareList.get(position));
            }
        });
        getFirmwareList();
        return view;
    }

    private void getFirmwareList() {
        // Stays visible until one of the two callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);
        ApiFactory.getInstance().getFirmwareList(Utilities.getAuthToken(getActivity()),
                Utilities.getSerialNumber(getActivity()), new Callback<List<FirmwareResult>>() {
                    @Override
                    public void success(List<FirmwareResult> firmwareResults, Response response) {
                        // The response can arrive after the fragment has left its activity;
                        // returning here avoids touching views or a null getActivity().
                        if (!isAdded()) {
                            return;
                        }
                        progressBar.setVisibility(View.GONE);
                        firmwareList = firmwareResults;
                        List<String> rows = new ArrayList<>();
                        for (FirmwareResult firmware : firmwareResults) {
                            // Example: version "1.2" with note "beta" gives "1.2 - beta"; a null
                            // note gives just "1.2".
                            rows.add(firmware.getVersion() + (firmware.getNote() == null ? "" : " - " + firmware.getNote()));
                        }
                        // An empty result shows noDataText and hides dataLayout; otherwise the
                        // reverse.
                        noDataText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                        dataLayout.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
                        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (!isAdded()) {
                            return;
                        }
                        progressBar.setVisibility(View.GONE);
                        // A failed request only hides the progress bar and shows the error toast;
                        // nothing retries.
                        Utilities.showErrorToast(getActivity());
                    }
                });
    }

    /**
     * Downloads the chosen image over the update file the update screen reads, then opens it.
     */
    private void installFirmware(final FirmwareResult firmware) {
        // While a download runs, further taps are ignored.
        if (downloading) {
            return;
        }
        downloading = true;
        progressBar.setVisibility(View.VISIBLE);
        // Every download targets this same path under the app's files directory, so a new download
        // replaces the previous image; FileOutputStream truncates the file on open.
        final File file = new File(getActivity().getFilesDir() + "/ota_files/update.ota");
        // The network read runs on its own thread because Android forbids network calls on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean downloaded = false;
                try {
                    // Creates ota_files if it is missing; the result is not checked, and if the
                    // directory still doesn't exist, opening the output stream throws into the
                    // catch.
                    file.getParentFile().mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(firmware.getUrl()).openConnection();
                    // Try-with-resources closes both streams; the finally block then disconnects,
                    // even when reading fails.
                    try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[4096];
                        int n;
                        // read returns -1 at end of stream, which ends the loop.
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                        // Reached only when the whole stream was copied without an exception.
                        downloaded = true;
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    Log.i(TAG, "firmware download failed " + e.getMessage());
                }
                // A final copy, so the inner runnable can capture it.
                final boolean done = downloaded;
                // Views and startActivity have to be used on the main thread, so the outcome is
                // handed to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the isAdded check, so the flag resets even if the
                        // fragment has since left its activity.
                        downloading = false;
                        if (!isAdded()) {
                            return;
                        }
                        progressBar.setVisibility(View.GONE);
                        if (done) {
                            startActivity(new Intent(getActivity(), OtaActivity.class));
                        } else {
                            Utilities.showErrorToast(getActivity());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The host activity must implement FragmentHostInterface, or this cast throws
     * ClassCastException.
     */
    @OnClick(R.id.remoteIcon)
    void remoteClicked() {
        ((FragmentHostInterface) getActivity()).showHideRemote();
    }

    /**
     * pop() comes from ChildStackFragment.
     */
    @OnClick(R.id.backBtn)
    void back() {
        pop();
    }
}
