/*
 * Stand-in for Google Play services' Api (com.google.android.gms.common.api): names an API that a
 * GoogleApiClient is built with, together with the options type it takes.
 */
package com.google.android.gms.common.api;

public final class Api<O> {

    private final String mName;

    public Api(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
