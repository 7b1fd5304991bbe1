/*
 * Stand-in for Google Play services' Scope (com.google.android.gms.common.api): an OAuth scope
 * asked for at sign-in.
 */
package com.google.android.gms.common.api;

public final class Scope {

    private final String mScopeUri;

    public Scope(String scopeUri) {
        mScopeUri = scopeUri;
    }

    @Override
    public String toString() {
        return mScopeUri;
    }
}
