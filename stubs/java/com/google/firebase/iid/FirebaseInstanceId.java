/*
 * Stand-in for Firebase's FirebaseInstanceId (com.google.firebase.iid): holds this install's
 * messaging token. No Firebase server is reached from this build, so there is no token until one is
 * given to the app (delivered to its FirebaseInstanceIdService, see there).
 */
package com.google.firebase.iid;

import java.io.IOException;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId sInstance = new FirebaseInstanceId();

    private volatile String mToken;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return sInstance;
    }

    /** The current token, or null when none has been given. */
    public String getToken() {
        return mToken;
    }

    void setToken(String token) {
        mToken = token;
    }

    /** Drops the instance id and with it the token. */
    public void deleteInstanceId() throws IOException {
        mToken = null;
    }
}
