/*
 * Turns one cloud-auth API call into request data. The constructor passes the chosen UBCaHost.Apis
 * entry and the full ReqParams list to UBCaNetwork, whose parameter list UBCaContents fills by
 * ReqParams ordinal before the request runs. doRequest then picks the credential pair from
 * UBCaHost.mApiDomain. It writes cmd, authId and authKey as query pairs for GET, or into the JSON
 * body otherwise. Finally it copies the stored values for the current API into the JSON body,
 * keyed by each constant's name.
 */
package lg.uplusbox.model.network.cloudauth;

import android.content.Context;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.model.network.UBNameValuePair;
import lg.uplusbox.model.network.UBNetworkHosts;

public class UBCaHostApis extends UBCaNetwork {

    public UBCaHostApis(Context context, UBCaHost.Apis apis) {
        super(context, apis, ReqParams.values());
    }

    /**
     * Ordinals index the stored parameter values, and name() supplies the key sent to the server.
     * Renaming a constant therefore changes the wire key, and inputCtn and inputctn are two
     * separate keys. Reordering stays consistent within one build because both the setters and
     * doRequest use ordinal().
     */
    public static enum ReqParams {
        cmd, 
        authId, 
        authKey, 
        inputId, 
        inputPw,
        clientIp, 
        device, 
        deviceType, 
        osinfo, 
        buildDt, 
        macAddr, 
        appVersion,
        familyService,
        inputCtn,
        usimIccidNo,
        callType,
        netTelco,
        netType,
        session_id,
        user_id,
        searchType,
        searchKey,
        inputctn,
        eventType,
        inputImoryId,
        serviceCd,
        oneIdKey,
        oneId,
        ssoKey,
        autoBackup,
        ssoDeleteYn,
        reqLoginCtn,
        lgtType
    }

    /**
     * Returns false if anything in the build throws, including a failed String cast of a stored
     * value. Otherwise it returns true, even for an API that has no case below.
     */
    @Override
    protected boolean doRequest() {
        boolean bResult = true;
        try {
            // Called before any field is written to mNameValuePairs or mJSONObject.
            createRequestInfos();

            // Credentials are reset on every request from the current domain, replacing the values
            // UBCaHost set from the build config. Because the fields are static, the latest
            // request's choice is visible to every other reader of UBCaHost.
            if (UBCaHost.API_DOMAIN_BIZ.equals(UBCaHost.mApiDomain)) {
                UBCaHost.API_AUTH_ID = "YOUR_AUTH_ID";
                UBCaHost.API_AUTH_KEY = "YOUR_AUTH_KEY";
            } else {
                UBCaHost.API_AUTH_ID = "YOUR_DEV_AUTH_ID";
                UBCaHost.API_AUTH_KEY = "YOUR_DEV_AUTH_KEY";
                
            }
            
            
            // Only the three common fields depend on the HTTP method; every per-API field in the
            // switch below goes into mJSONObject, even for a GET endpoint.
            if (mHostApi.getHttpMethod() == UBNetworkHosts.HTTP_METHOD_GET) {
                mNameValuePairs.add(new UBNameValuePair(ReqParams.cmd.name(), mHostApi.getCmd()));
                mNameValuePairs.add(new UBNameValuePair(ReqParams.authId.name(), UBCaHost.API_AUTH_ID));
                mNameValuePairs.add(new UBNameValuePair(ReqParams.authKey.name(), UBCaHost.API_AUTH_KEY));
            } else {
                mJSONObject.put(ReqParams.cmd.name(), mHostApi.getCmd());
                mJSONObject.put(ReqParams.authId.name(), UBCaHost.API_AUTH_ID);
                mJSONObject.put(ReqParams.authKey.name(), UBCaHost.API_AUTH_KEY);
            }

            // Each case must read the same ReqParams slots that the matching UBCaContents method
            // set; a slot that was never set is read back without any check.
            switch (mHostApi) {
                case setAuthSessionIdPwLogin:
                {
                    mJSONObject.put(ReqParams.inputId.name(), (String)mRequestParamSet.get(ReqParams.inputId.ordinal()));
                    mJSONObject.put(ReqParams.inputPw.name(), (String)mRequestParamSet.get(ReqParams.inputPw.ordinal()));
                    mJSONObject.put(ReqParams.callType.name(), (String)mRequestParamSet.get(ReqParams.callType.ordinal()));
                    mJSONObject.put(ReqParams.familyService.name(), (String)mRequestParamSet.get(ReqParams.familyService.ordinal()));
                }
                break;
                
                case setAuthSessionCtnLogin:
                {
                    mJSONObject.put(ReqParams.inputCtn.name(), (String)mRequestParamSet.get(ReqParams.inputCtn.ordinal()));
                    mJSONObject.put(ReqParams.usimIccidNo.name(), (String)mRequestParamSet.get(ReqParams.usimIccidNo.ordinal()));
                    mJSONObject.put(ReqParams.callType.name(), (String)mRequestParamSet.get(ReqParams.callType.ordinal()));
                    mJSONObject.put(ReqParams.familyService.name(), (String)mRequestParamSet.get(ReqParams.familyService.ordinal()));
                }
                break;

                case setAuthSessionLogout:
                {
                    mJSONObject.put(ReqParams.session_id.name(), (String)mRequestParamSet.get(ReqParams.session_id.ordinal()));
                    mJSONObject.put(ReqParams.familyService.name(), (String)mRequestParamSet.get(ReqParams.familyService.ordinal()));
                }
                break;

                case setAuthScnSessionIdPwLogin:
                {
                    mJSONObject.put(ReqParams.inputId.name(), (String)mRequestParamSet.get(ReqParams.inputId.ordinal()));
                    mJSONObject.put(ReqParams.inputPw.name(), (String)mRequestParamSet.get(ReqParams.inputPw.ordinal()));
                    mJSONObject.put(ReqParams.callType.name(), (String)mRequestParamSet.get(ReqParams.callType.ordinal()));
                    mJSONObject.put(ReqParams.familyService.name(), (String)mRequestParamSet.get(ReqParams.familyService.ordinal()));
                }
                break;
                
                case setAuthScnSessionCtnLogin:
                {
                    mJSONObject.put(ReqParams.inputCtn.name(), (String)mRequestParamSet.get(ReqParams.inputCtn.ordinal()));
                    mJSONObject.put(ReqParams.usimIccidNo.name(), (String)mRequestParamSet.get(ReqParams.usimIccidNo.ordinal()));
                    mJSONObject.put(ReqParams.callType.name(), (String)mRequestParamSet.get(ReqParams.callType.ordinal()));
                    mJSONObject.put(ReqParams.familyService.name(), (String)mRequestParamSet.get(ReqParams.familyService.ordinal()));
                }
                break;

                case setAuthScnSessionLogout:
                {
                    mJSONObject.put(ReqParams.session_id.name(), (String)mRequestParamSet.get(ReqParams.session_id.ordinal()));
                    mJSONObject.put(ReqParams.familyService.name(), (String)mRequestParamSet.get(ReqParams.familyService.ordinal()));
                    // eventType does not come from the caller; this API always sends it with a
                    // fixed value.
                    mJSONObject.put(ReqParams.eventType.name(), "E");
                    mJSONObject.put(ReqParams.ssoDeleteYn.name(), (String)mRequestParamSet.get(ReqParams.ssoDeleteYn.ordinal()));
                }
                break;

                case setAuthScnOneIdRequestSessionId:
                {
                    mJSONObject.put(ReqParams.serviceCd.name(), (String)mRequestParamSet.get(ReqParams.serviceCd.ordinal()));
                    mJSONObject.put(ReqParams.oneIdKey.name(), (String)mRequestParamSet.get(ReqParams.oneIdKey.ordinal()));
                    mJSONObject.put(ReqParams.oneId.name(), (String)mRequestParamSet.get(ReqParams.oneId.ordinal()));
                    mJSONObject.put(ReqParams.ssoKey.name(), (String)mRequestParamSet.get(ReqParams.ssoKey.ordinal()));
                    mJSONObject.put(ReqParams.callType.name(), (String)mRequestParamSet.get(ReqParams.callType.ordinal()));
                    // deviceType is likewise fixed here rather than passed in, while the other
                    // fields in this case come from the caller.
                    mJSONObject.put(ReqParams.deviceType.name(), "1");
                    mJSONObject.put(ReqParams.autoBackup.name(), (String)mRequestParamSet.get(ReqParams.autoBackup.ordinal()));
                    mJSONObject.put(ReqParams.reqLoginCtn.name(), (String)mRequestParamSet.get(ReqParams.reqLoginCtn.ordinal()));
                    mJSONObject.put(ReqParams.lgtType.name(), (String)mRequestParamSet.get(ReqParams.lgtType.ordinal()));
                }
                break;
                
                // Reached for None. Only an error is logged, and bResult stays true, so the method
                // still returns true with just the common fields written.
                default:
                    UBLog.e("uboxnetwork", "Not defined hostapi.....plz, check api.");
                    
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            bResult = false;
        }
        return bResult;
    }
}
