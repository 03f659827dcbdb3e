/*
 * Carries one public boolean, show, set at construction.
 */
package com.lanrarex.breakingbadhabits.model.event;

public class ShowHideGratitudeOnboardingLayouts {
    public boolean show;
    public ShowHideGratitudeOnboardingLayouts(boolean show) {
        this.show = show;
    }
}
