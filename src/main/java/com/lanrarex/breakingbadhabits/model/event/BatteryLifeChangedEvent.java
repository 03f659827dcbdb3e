/*
 * Holds a final int value and a final boolean flag, both fixed at construction.
 */
package com.lanrarex.breakingbadhabits.model.event;

public class BatteryLifeChangedEvent {

    public final int life;
    public final boolean isConnected;

    public BatteryLifeChangedEvent(int life, boolean isConnected) {
        this.life = life;
        this.isConnected = isConnected;
    }
}
