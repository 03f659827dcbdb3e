/*
 * Callback that receives three percentage values as doubles.
 */
package com.lanrarex.breakingbadhabits.interfaces;

public interface SingleGraphPercentageArcInterface {

    public void getPercentageValues(double percentageFirst, double percentageSecond, double percentageThird);
}
