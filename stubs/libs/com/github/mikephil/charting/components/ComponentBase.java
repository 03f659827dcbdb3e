// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.0.x, served only from JitPack, not from Maven Central).
// What every chart component keeps: whether it is shown and its text colour (size and typeface are not drawn).
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public abstract class ComponentBase {

    private boolean enabled = true;
    private int textColor = 0xFF000000;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextSize(float size) {
    }

    public void setTypeface(Typeface tf) {
    }
}
