// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.0.x, served only from JitPack, not from Maven Central).
// A list of entries and its colour, shared by line and bar data sets (the label is not drawn).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

    private List<T> values;
    private int color = 0xFF8CEAFF;

    public DataSet(List<T> values, String label) {
        this.values = values == null ? new ArrayList<T>() : values;
    }

    public void setValues(List<T> values) {
        this.values = values;
    }

    public boolean addEntry(T e) {
        return values.add(e);
    }

    public int getEntryCount() {
        return values.size();
    }

    public T getEntryForIndex(int index) {
        return values.get(index);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /** Values are not written on the chart. */
    public void setDrawValues(boolean enabled) {
    }

    public void setValueTextSize(float size) {
    }
}
