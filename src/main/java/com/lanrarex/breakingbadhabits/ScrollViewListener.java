/*
 * Callback reporting a CustomScrollView's new and old scroll offsets.
 */
package com.lanrarex.breakingbadhabits;

public interface ScrollViewListener {
    void onScrollChanged(CustomScrollView scrollView,
                         int x, int y, int oldx, int oldy);
}
