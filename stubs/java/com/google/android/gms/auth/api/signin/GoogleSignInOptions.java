/*
 * Stand-in for Google Play services' GoogleSignInOptions (com.google.android.gms.auth.api.signin):
 * what a sign-in asks for (scopes, and the client id a server auth code is issued for).
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.List;

public final class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(new ArrayList<Scope>(), null);

    private final List<Scope> mScopes;
    private final String mServerClientId;

    private GoogleSignInOptions(List<Scope> scopes, String serverClientId) {
        mScopes = scopes;
        mServerClientId = serverClientId;
    }

    @Override
    public String toString() {
        return "GoogleSignInOptions{scopes=" + mScopes + ", serverClientId=" + mServerClientId + "}";
    }

    public static final class Builder {

        private final List<Scope> mScopes;
        private String mServerClientId;

        public Builder(GoogleSignInOptions options) {
            mScopes = new ArrayList<Scope>(options.mScopes);
            mServerClientId = options.mServerClientId;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            mServerClientId = serverClientId;
            return this;
        }

        public Builder requestScopes(Scope scope) {
            mScopes.add(scope);
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(mScopes, mServerClientId);
        }
    }
}
