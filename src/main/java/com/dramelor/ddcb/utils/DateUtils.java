/*
 * Splits a date-time string stored by setDate into parts and builds a one-hour time range from
 * them. setDate must be called before any getter, since every getter reads the stored string. For
 * "2016-05-12 09:30" the getters return year "2016", month "05", day "12", hour "09" and minute
 * "30", and getTimes returns "09:30-10:30".
 */
package com.dramelor.ddcb.utils;

import android.util.Log;

public class DateUtils {
    String date;

    public void setDate(String date) {
        this.date = date;
        Log.i("DATE", this.date);
    }

    public String getYear() {
        String SDate[] = date.split("\\-");
        return SDate[0];
    }

    public String getMonth() {
        String SDate[] = date.split("\\-");
        SDate = SDate[1].split("\\-");
        return SDate[0];
    }

    public String getDay() {
        // Takes the day by position, characters 8 and 9, so it relies on a yyyy-MM-dd prefix.
        return date.subSequence(8, 10) + "";
    }

    public String getHour() {
        // Splitting on ':' leaves "2016-05-12 09" in the first part, and the space split then
        // isolates "09".
        String SDate[] = date.split("\\:");
        SDate = SDate[0].split("\\ ");
        return SDate[1];
    }

    public String getMin() {
        String SDate[] = date.split("\\:");
        return SDate[1];
    }

    public String getEndHour() {
        String endH;
        int i = Integer.valueOf(getHour());
        // Hour 23 wraps to "0"; the date does not advance.
        if (i == 23) {
            endH = "0";
        } else {
            // The result is not zero-padded, so "08" gives "9".
            endH = String.valueOf((i + 1));
        }
        return endH;
    }

    public String getEndMin() {
        String endMin = getMin();
        return endMin;
    }

    public String getTimes() {

        return getHour() + ":" + getMin() + "-" + getEndHour() + ":" + getEndMin();
    }


}
