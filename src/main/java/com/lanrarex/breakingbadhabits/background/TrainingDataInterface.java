/*
 * Listener contract for training-data updates, which ServiceCallbackRegistrar.onNewDataUpdate
 * passes to each registered implementation.
 */
package com.lanrarex.breakingbadhabits.background;

public interface TrainingDataInterface {
    void onNewDataUpdate(int currentValue, int dataType, int calibrationNotification);
}
