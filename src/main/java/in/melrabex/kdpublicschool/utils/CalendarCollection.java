/*
 * Pairs a date string with its event message; the static date_collection_arr list is shared
 * app-wide and null until assigned.
 */
package in.melrabex.kdpublicschool.utils;

import java.util.ArrayList;

public class CalendarCollection {

    public String date;
    public String event_message;

    public CalendarCollection(String date, String msg) {

        this.date = date;
        this.event_message = msg;
    }

    public static ArrayList<CalendarCollection> date_collection_arr;

}
