/*
 * Stand-in for the FIDO SDK's ResGetDeviceId (com.priralio.fido.api.param.response): the FIDO
 * device id.
 */
package com.priralio.fido.api.param.response;

public class ResGetDeviceId {

    private final String mDeviceId;

    public ResGetDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public String getDeviceId() {
        return mDeviceId;
    }
}
