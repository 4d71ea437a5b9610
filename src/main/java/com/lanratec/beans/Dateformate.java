package com.lanratec.beans;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Dateformate {

    /**
     * Turns a chat time ("yyyy-MM-dd hh:mm:ss a") into "dd-MM-yyyy"; text that does not parse is
     * returned as it is.
     */
    public static String parseDateToddMMyyyy(String time) {
        try {
            return new SimpleDateFormat("dd-MM-yyyy", Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.US).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }
}
