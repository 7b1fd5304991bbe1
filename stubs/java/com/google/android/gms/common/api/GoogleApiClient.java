/*
 * Stand-in for Google Play services' GoogleApiClient (com.google.android.gms.common.api): the
 * client that connects to Play services. Play services are not available to this build, so an
 * auto-managed client reports its connection as failed (SERVICE_MISSING) to its listener, posted to
 * the main thread as the real client does.
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private GoogleApiClient() {
    }

    public static final class Builder {

        private OnConnectionFailedListener mAutoManageListener;

        public Builder(Activity activity) {
        }

        public Builder enableAutoManage(Activity activity, OnConnectionFailedListener listener) {
            mAutoManageListener = listener;
            return this;
        }

        /** The options only matter to a connection, which never comes about here. */
        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient();
            final OnConnectionFailedListener listener = mAutoManageListener;
            if (listener != null) {
                // An auto-managed client connects at once; with Play services missing the
                // connection fails.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
                    }
                });
            }
            return client;
        }
    }
}
