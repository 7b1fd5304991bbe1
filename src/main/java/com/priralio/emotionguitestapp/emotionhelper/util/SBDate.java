/*
 * Formats the current time or a millisecond timestamp with SimpleDateFormat in the default time
 * zone and locale, and steps or counts days using a fixed 86,400,000 ms day.
 */
package com.priralio.emotionguitestapp.emotionhelper.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SBDate {

    /**
     * A null pattern falls back to yyyyMMdd here, but toDateString falls back to a full timestamp
     * pattern.
     */
    public static String	getToday2String(String pattern){
        String p = pattern;
        if( p == null )
            p = "yyyyMMdd";
        SimpleDateFormat sdf = new SimpleDateFormat(p);
        return sdf.format(new Date());
    }

    public static String	toDateString(long _time, String pattern){
        String p = pattern;
        if( p == null )
            p = "yyyy/MM/dd HH:mm:ss.SSS";
        SimpleDateFormat sdf = new SimpleDateFormat(p);
        return sdf.format(new Date(_time));
    }

    public static long day2Day( long _time1, long _time2){
        long rVal = 0;

        try {
            Date d1 = new Date( _time1 );
            Date d2 = new Date( _time2 );

            // Integer division truncates toward zero: times 36 hours apart give 1, and a _time1
            // later than _time2 gives a negative count.
            rVal = (d2.getTime() - d1.getTime()) / (24 * 60 * 60 * 1000) ;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rVal;
    }

    //pattern: yyyyMMdd
    public static String getPrevDate(long _time, String pattern) {

        SimpleDateFormat formatter = new SimpleDateFormat(pattern == null ? "yyyyMMdd" : pattern);
        // Moves back a fixed 24 hours, not a calendar day, before formatting; getNextDate moves
        // forward the same way.
        Date prev = new Date(_time - (24 * 60 * 60 * 1000));

        return formatter.format(prev);

    }

    public static String getNextDate(long _time, String pattern) {

        SimpleDateFormat formatter = new SimpleDateFormat(pattern == null ? "yyyyMMdd" : pattern);
        Date next = new Date(_time + (24 * 60 * 60 * 1000));

        return formatter.format(next);

    }
}
