package com.lanrarex.breakingbadhabits.background;

import android.app.Activity;

import com.lanrarex.breakingbadhabits.ui.MainActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The Nordic DFU service that updates a Lanrarex S; MeFragment starts it through DfuServiceInitiator. Tapping its
 * progress notification opens the app.
 */
public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return MainActivity.class;
    }
}
