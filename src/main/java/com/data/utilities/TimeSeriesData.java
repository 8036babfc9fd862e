/*
 * Holds the dates and values that getFlowData reads, one pair per line, and returns both lists
 * themselves, not copies.
 */
package com.data.utilities;

import java.util.ArrayList;

public class TimeSeriesData {

    private ArrayList<DateTime> dt;
    private ArrayList<Double> values;

    TimeSeriesData(ArrayList<DateTime> dt, ArrayList<Double> values) {
        this.dt = dt;
        this.values = values;
    }

    public ArrayList<DateTime> getDateTime() {
        return dt;
    }

    public ArrayList<Double> getValues() {
        return values;
    }

}
