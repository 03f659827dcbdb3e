/*
 * Carries one int index, readable through the public field or getIndex.
 */
package com.lanrarex.breakingbadhabits.model.event;

public class ChangePagerEventGratitude {
    public int index;

    public ChangePagerEventGratitude(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
