/*
 * Stand-in for the FIDO SDK's Fido (com.priralio.fido.api): the device-side FIDO client. This
 * stand-in is a device without any FIDO authenticator: the device check answers "not supported",
 * and as nothing can be registered there is no device id and no surrogate key.
 */
package com.priralio.fido.api;

import android.content.Context;

import com.priralio.fido.api.param.response.ResCheckSupportDevice;
import com.priralio.fido.api.param.response.ResGetDeviceId;
import com.priralio.fido.api.param.response.ResGetSurrogateKey;
import com.priralio.fido.authenticator.AuthenticatorType;

import java.util.ArrayList;

public class Fido {

    public Result<ResCheckSupportDevice> checkSupportDevice(Context context) {
        return new Result<ResCheckSupportDevice>(ResultCode.SUCCESS, "device checked",
                new ResCheckSupportDevice(false, new ArrayList<AuthenticatorType>()));
    }

    public Result<ResGetDeviceId> getDeviceId(Context context) {
        return new Result<ResGetDeviceId>(ResultCode.NOT_SUPPORTED_DEVICE, "device is not supported", null);
    }

    public Result<ResGetSurrogateKey> getSurrogateKey(Context context) {
        return new Result<ResGetSurrogateKey>(ResultCode.NOT_REGISTERED, "no authenticator is registered", null);
    }
}
