/*
 * Motion sample for one movement id under dna_movement_id, with integer readings for each axis in
 * x_axis, y_axis and z_axis.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MotionSomeHash  {

    @SerializedName("dna_movement_id")
    private int movementId;
    @SerializedName("x_axis")
    private List<Integer> xAxis;
    @SerializedName("y_axis")
    private List<Integer> yAxis;
    @SerializedName("z_axis")
    private List<Integer> zAxis;



    /**
     * Nothing checks that the three axis lists have equal length; each list is stored as given.
     */
    public MotionSomeHash(int movementId, List<Integer> xAxis, List<Integer> yAxis, List<Integer> zAxis) {
        this.movementId = movementId;
        this.xAxis = xAxis;
        this.yAxis = yAxis;
        this.zAxis = zAxis;
    }
}
