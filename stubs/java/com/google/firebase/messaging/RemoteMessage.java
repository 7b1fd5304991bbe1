/*
 * Stand-in for Firebase's RemoteMessage (com.google.firebase.messaging): a delivered push message,
 * its sender and its data payload.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    static final String KEY_FROM = "from";

    private final String mFrom;
    private final Map<String, String> mData;

    /** Every string extra except the sender becomes an entry of the data payload. */
    RemoteMessage(Bundle extras) {
        Map<String, String> data = new HashMap<String, String>();
        String from = null;
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (KEY_FROM.equals(key)) {
                    from = value == null ? null : value.toString();
                } else if (value instanceof String) {
                    data.put(key, (String) value);
                }
            }
        }
        mFrom = from;
        mData = Collections.unmodifiableMap(data);
    }

    public String getFrom() {
        return mFrom;
    }

    public Map<String, String> getData() {
        return mData;
    }
}
