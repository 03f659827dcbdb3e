/*
 * Callback that delivers a computed score, first and last points, and a point count.
 */
package com.lanrarex.breakingbadhabits.interfaces;

public interface AddSleepPointsInterface {

    public void onCalculationDone(double score, double firstPoint, double lastPoint, int numberOfPoints);
}
