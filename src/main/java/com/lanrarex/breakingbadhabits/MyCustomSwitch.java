/*
 * A SwitchCompat that remembers its checked-change listener so it can change state without firing
 * it, either on request or when the view restores saved state.
 */
package com.lanrarex.breakingbadhabits;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class MyCustomSwitch extends SwitchCompat {


        /**
         * Kept so it can be detached and reattached around silent updates.
         */
        private OnCheckedChangeListener listener;

        public MyCustomSwitch(final Context context, final AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
            this.listener = listener;
            super.setOnCheckedChangeListener(listener);
        }
        @Override
        public void onRestoreInstanceState(final Parcelable state) {
            // Restoring state sets the checked value, so the listener is detached first to keep a
            // restore from looking like a user toggle.
            super.setOnCheckedChangeListener(null);

            super.onRestoreInstanceState(state);

            super.setOnCheckedChangeListener(listener);
        }
        public void setCheckedSilent(final boolean checked) {
            super.setOnCheckedChangeListener(null);

            super.setChecked(checked);

            super.setOnCheckedChangeListener(listener);
        }
}
