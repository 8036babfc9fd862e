/*
 * Holds one date string, unparsed, and returns it unchanged as text.
 */
package com.data.utilities;

public class DateTime {

    String date;

    public DateTime(String date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return date;
    }

}
