/*
 * Stand-in for Google Play services' GoogleSignInApi (com.google.android.gms.auth.api.signin):
 * makes the Intent that starts Google sign-in and reads its result. The sign-in screen belongs to
 * Play services, which are not available to this build, so no account ever comes back.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class GoogleSignInApi {

    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    public Intent getSignInIntent(GoogleApiClient client) {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.setPackage(PLAY_SERVICES_PACKAGE);
        return intent;
    }

    /** Null when there is no result Intent; otherwise a failed result without an account. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        return new GoogleSignInResult(null);
    }
}
