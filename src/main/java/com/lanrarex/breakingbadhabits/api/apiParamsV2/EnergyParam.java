/*
 * Wraps a StepsServer object under the JSON key energy.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

public class EnergyParam  {



    private StepsServer energy;
    public EnergyParam(StepsServer energy) {
        this.energy = energy;
    }
}
