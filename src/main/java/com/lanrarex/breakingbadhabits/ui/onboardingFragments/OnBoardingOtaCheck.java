/*
 * Runs the firmware step of onboarding. When its view is created, it compares the device firmware
 * version with the server version. It then either moves on after a short pause or starts an
 * over-the-air update from a file in the app's storage. Progress, success and failure arrive
 * through the OtaCallbackInterface methods, which post their UI work to the main thread. Success
 * leads to OnBoardingFinishSettings, while a skipped, missing or failed update leads to
 * OnBoardingStimuliTest; the callback registered with ServiceCallbackRegistrar is removed in
 * onDestroy.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.background.OtaCallbackInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class OnBoardingOtaCheck extends Fragment implements OtaCallbackInterface {
    public static final String TAG = "OnBoardingOtaCheck";
    @BindView(R.id.info)
    LatoRegularTextView info;
    @BindView(R.id.text2)
    LatoRegularTextView text2;
    @BindView(R.id.otaProgress)
    ProgressBar progress;
    @BindView(R.id.last_text)
    LatoRegularTextView lastText;
    /**
     * Holds the stream opened on update.ota that is handed to startOta.
     */
    InputStream fileStream;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_ota_check, container, false);
        ButterKnife.bind(this, view);
        // When the comparison returns true, no update is attempted: the OTA widgets are hidden and
        // the flow advances after 700 ms.
        if (Utilities.compareFirmwareVersions(Utilities.getFirmwareVersion(view.getContext()), Utilities.getServerFirmwareVersion(view.getContext()))) {
            toggleOtaVisibility(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment may have been removed during the 700 ms wait, and getActivity
                    // would then return null, so the step is skipped.
                    if (!isAdded()) return;
                    goToNext();
                }
            }, 700);
        } else {
            toggleOtaVisibility(true);
            Log.i(TAG, "in else ");
            // The update file is looked for at ota_files/update.ota under the app's private files
            // directory.
            File file = new File(getActivity().getFilesDir() + "/ota_files/update.ota");
            if (file.exists()) {
                try {
                    fileStream = new FileInputStream(file);
                    // If opening the file or starting the update throws, onboarding skips straight
                    // to the next step instead of waiting for callbacks.
                    ServiceCallbackRegistrar.getInstance().startOta(fileStream);
                } catch (Exception e) {
                    Log.i(TAG, "in exception");
                    goToNext();
                }
            } else {
                Log.i(TAG, "file does not exists");
                goToNext();
            }
            // Registration happens in this branch whichever path was taken above, including the
            // paths that already called goToNext.
            ServiceCallbackRegistrar.getInstance().registerOtaCallback(this);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceCallbackRegistrar.getInstance().unregisterOtaCallback();
    }

    @Override
    public void sendMessage(String message) {

    }

    /**
     * true clears info and shows the three OTA widgets; false hides them with GONE, so they take
     * no layout space, and leaves info's text unchanged.
     */
    private void toggleOtaVisibility(boolean visibility) {
        if (visibility)
            info.setText("");
        text2.setVisibility(visibility ? View.VISIBLE : View.GONE);
        progress.setVisibility(visibility ? View.VISIBLE : View.GONE);
        lastText.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    private void goToNext() {
        Fragment fragment = new OnBoardingStimuliTest();
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.onboarding_fragment_view, fragment);
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state, where commit would throw.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onChunkSent(final int chunk, final int totalChunks) {
        Log.i("OTA", "in chunk sent");
        // Views may only be touched on the UI thread, so the update is posted there. For chunk 3
        // of 10, the bar gets max 10 and progress 3, which shows 30%.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;

                Log.i("OTA", "chunk total " + totalChunks + ": sent " + chunk);
                progress.setMax(totalChunks);
                progress.setProgress(chunk);
            }
        });

    }

    @Override
    public void onOtaSuccess() {
        // isAdded is checked before posting and again inside the delayed runnable.
        if (!isAdded()) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), R.string.need_to_reconnect, Toast.LENGTH_SHORT).show();
                // After the toast, a one-second wait on the main looper passes before the switch
                // to OnBoardingFinishSettings, which only a successful update reaches.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        Fragment fragment = new OnBoardingFinishSettings();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.onboarding_fragment_view, fragment);
                        ft.commitAllowingStateLoss();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onStartOta() {

    }

    @Override
    public void onOtaFailure(String message) {
        // On failure the user is told the update can be done later, and onboarding continues the
        // same way as when no update is needed.
        if (!isAdded()) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), "Updating firmware failed. You can update it from device settings later.", Toast.LENGTH_LONG).show();
                goToNext();
            }
        });
    }
}
