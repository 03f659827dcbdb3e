// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.0.x, served only from JitPack, not from Maven Central).
// What a line chart's data holds: the line data sets.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
