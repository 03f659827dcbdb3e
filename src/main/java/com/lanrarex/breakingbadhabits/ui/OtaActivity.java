package com.lanrarex.breakingbadhabits.ui;

/**
 * The firmware update opened from remote settings, the Shock Clock update gate and after the
 * Shock Clock upgrade purchase: the same update flow as OtaNewFlowActivity.
 */
public class OtaActivity extends OtaNewFlowActivity {
}
