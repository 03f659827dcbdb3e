/*
 * Callback for a fragment that has become visible, given its position.
 */
package com.lanrarex.breakingbadhabits;

public interface VisibleFragmentInterface {

     void fragmentBecameVisible(int fragPosition);
}
