/*
 * Declares one callback that receives a boolean saying whether to enable or disable a view pager.
 */
package com.lanrarex.breakingbadhabits;

public interface LockViewPagerInterface {
    void changeViewPagerState(boolean enable);
}
