/*
 * Callback for a count update, tagged STEP or ENERGY by the nested enum.
 */
package com.lanrarex.breakingbadhabits.interfaces;

public interface StepsCountInterface {

    public enum StepEnergyDataType{
        STEP,
        ENERGY,
    }

    public void updateStepsCount(StepEnergyDataType step, double stepsTaken);
}
