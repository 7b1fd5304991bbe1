/*
 * Small helpers built on json-simple for converting between maps and JSON text, plus an INFO log
 * dump of a map and a shape check for e-mail strings.
 */
package com.lg.das;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.Iterator;
import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class RestUtil {

    public RestUtil() {
    }

    public static String mapToString(Map requestMap) {

        // Serializes the map as a JSON object with json-simple; nested maps and lists are written
        // as JSON too.
        return JSONObject.toJSONString(requestMap);

    }

    /**
     * Returns null on malformed JSON. Valid JSON whose top level is not an object passes parse but
     * fails the Map cast with a ClassCastException, which is not caught here.
     */
    public static Map stringToMap(String szText) {

        JSONParser parser = new JSONParser();
        Map resultMap = null;
        try {
            resultMap = (Map) parser.parse(szText);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return resultMap;

    }

    /**
     * Logs each entry as "key : value" between two separator lines at INFO level. A null map logs
     * nothing, and a non-String key is skipped by the inner catch.
     */
    public static void drawMapData(Map map) {
        if (map == null) return;
        Iterator iter;
        Log.i("", "#####################################################");
        try {
            iter = map.keySet().iterator();
            while (iter.hasNext()) {

                try {
                    String mapkey = (String) iter.next();
                    Log.i("drawMapData", mapkey + " : " + map.get(mapkey));
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        Log.i("", "#####################################################");
    }


    @SuppressLint("NewApi")
    public static boolean chkEmail(String input) {
        if (input.isEmpty()) {
            return false;
        }
        if (input.contains("@")) {
            String firstPart = input.substring(0, input.indexOf("@"));
            String lastPart = input.substring(input.indexOf("@") + 1, input.length());
            if (firstPart.length() < 1 || lastPart.length() < 3)
                return false;
            else if (!lastPart.contains("."))
                return false;
            else {
                return true;
            }

        } else
            return false;
    }


}
