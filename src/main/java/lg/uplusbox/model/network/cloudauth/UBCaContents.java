/*
 * Sends cloud-auth login, logout and session requests through one process-wide instance. Each
 * public API method builds a UBCaHostApis for its UBCaHost.Apis entry, stores its arguments in
 * that object's request parameter list at the slot given by each UBCaHostApis.ReqParams ordinal,
 * and passes both to sendNetworkCommand. In threaded mode, sendNetworkCommand hands the request to
 * the network object together with a listener. In non-threaded mode, it runs the request and
 * returns the response directly, checking airplane mode and connectivity first only in that mode.
 */
package lg.uplusbox.model.network.cloudauth;

import android.content.Context;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.network.UBContents;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBNetworkResp;
import lg.uplusbox.model.network.UBSparseArray;

public class UBCaContents extends UBContents {

    /**
     * The shared instance, created lazily by getInstance and never cleared in this class.
     */
    private static UBCaContents mSelf;

    /**
     * Builds the instance on the first call; later calls ignore the passed context and return the
     * existing object.
     */
    public static UBCaContents getInstance(Context context) {
        if (mSelf == null) {
            synchronized (UBCaContents.class) {
                mSelf = new UBCaContents(context);
                UBLog.d("uboxnetwork", "Create");
            }
        }
        return mSelf;
    }
    
    private UBCaContents(Context context) {
        // Keeps the application context instead of the caller's, so an Activity passed in is not
        // held for the life of this singleton.
        mContext = context.getApplicationContext();
    }
    
    /**
     * Returns null when list is null or retType is neither RET_THREAD nor RET_NON_THREAD;
     * otherwise returns a response whose error reflects the path taken.
     */
    protected UBNetworkResp sendNetworkCommand(int retType,
            UBMNetworkContentsListener listener, UBCaNetwork network,
            @SuppressWarnings("rawtypes") UBSparseArray list) {
        
        UBCaNetworkResp result = null;
        UBMNetworkError.Err err = UBMNetworkError.Err.SUCCESS;

        // Only the blocking mode checks device state up front, returning an error response with a
        // null payload without touching the network; the threaded mode goes straight to the
        // request.
        if (retType == RET_NON_THREAD) {
            if (UBUtils.isAirPlane(mContext)) {
                return new UBCaNetworkResp(
                        UBMNetworkError.Err.AIR_PLANE_MODE, network, null);
            }
            if (UBUtils.getActiveNetworkStatus(mContext) == UBUtils.NETWORK_NONE) {
                return new UBCaNetworkResp(
                        UBMNetworkError.Err.NETWORK_DISCONNECTED, network, null);
            }
        }

        if (list != null) {
            if (retType == RET_THREAD) {
                // Threaded mode: the real outcome arrives later through listener, so the response
                // returned here carries only the error code from starting the request and a null
                // payload.
                err = network.requestListener(list, listener);
                result = new UBCaNetworkResp(err, network, null);
            } else if (retType == RET_NON_THREAD) {
                // Blocking mode returns whatever response the network object produces for the
                // request.
                result = network.requestReturn(list);
            } else {
                UBLog.e("uboxnetwork", "invalid retTyle :" + retType);
            }

            // err is assigned only in the threaded branch; in the other branches it keeps its
            // initial SUCCESS value.
            if (err == UBMNetworkError.Err.SUCCESS) {
                UBLog.d("uboxnetwork", "networkId :" + network.getId() + ", send network request.. ");
            } else {
                UBLog.e("uboxnetwork", "networkId :" + network.getId() + ", send network request not working.. ");
            }
        } else {
            UBLog.e(null, "networkId :" + network.getId() + ", setRequestParams is null..");
            return null;
        }
        return result;
    }

    /**
     * Logs in with ID and password on the /auth path. userId is upper-cased before it is stored,
     * e.g. "abc1" is sent as "ABC1"; a null userId throws NullPointerException before any request
     * is made.
     */
    public UBNetworkResp setAuthSessionIdPwLogin(int retType,
            UBMNetworkContentsListener listener, String userId, String userPw,
            String callType, String familyService) {

        
        // Each request gets a fresh network object, and the parameter list comes from that object,
        // so the values set here are the ones its doRequest reads back by the same ReqParams
        // ordinals.
        UBCaNetwork network = new UBCaHostApis(mContext, UBCaHost.Apis.setAuthSessionIdPwLogin);
        @SuppressWarnings("rawtypes")
        UBSparseArray list = network.getRequestParamList();

        list.set((UBCaHostApis.ReqParams.inputId.ordinal()), userId.toUpperCase());
        list.set((UBCaHostApis.ReqParams.inputPw.ordinal()), userPw);
        list.set((UBCaHostApis.ReqParams.callType.ordinal()), callType);
        list.set((UBCaHostApis.ReqParams.familyService.ordinal()), familyService);

        
        return sendNetworkCommand(retType, listener, network, list);
    }
    
    /**
     * Logs in with phone number and USIM ICCID on the /auth path; all four values are stored as
     * given, with no case change.
     */
    public UBNetworkResp setAuthSessionCtnLogin(int retType,
            UBMNetworkContentsListener listener, String Ctn, String UsimIccidNo,
            String callType, String familyService) {

        
        UBCaNetwork network = new UBCaHostApis(mContext, UBCaHost.Apis.setAuthSessionCtnLogin);
        @SuppressWarnings("rawtypes")
        UBSparseArray list = network.getRequestParamList();

        list.set((UBCaHostApis.ReqParams.inputCtn.ordinal()), Ctn);
        list.set((UBCaHostApis.ReqParams.usimIccidNo.ordinal()), UsimIccidNo);
        list.set((UBCaHostApis.ReqParams.callType.ordinal()), callType);
        list.set((UBCaHostApis.ReqParams.familyService.ordinal()), familyService);

        
        return sendNetworkCommand(retType, listener, network, list);
    }
    
    /**
     * Ends a session on the /auth path, sending the session ID and family service.
     */
    public UBNetworkResp setAuthSessionLogout(int retType, UBMNetworkContentsListener listener, String session_id, String familyService) {
        UBCaNetwork network = new UBCaHostApis(mContext, UBCaHost.Apis.setAuthSessionLogout);
        @SuppressWarnings("rawtypes")
        UBSparseArray list = network.getRequestParamList();
        
        list.set((UBCaHostApis.ReqParams.session_id.ordinal()), session_id);
        list.set((UBCaHostApis.ReqParams.familyService.ordinal()), familyService);
        
        return sendNetworkCommand(retType, listener, network, list);
    }
    
    /**
     * Same parameters and upper-casing as setAuthSessionIdPwLogin, but targets the /authScn path;
     * both APIs share the same command name, so only the URL tells them apart.
     */
    public UBNetworkResp setAuthScnSessionIdPwLogin(int retType,
            UBMNetworkContentsListener listener, String userId, String userPw,
            String callType, String familyService) {

        
        UBCaNetwork network = new UBCaHostApis(mContext, UBCaHost.Apis.setAuthScnSessionIdPwLogin);
        @SuppressWarnings("rawtypes")
        UBSparseArray list = network.getRequestParamList();

        list.set((UBCaHostApis.ReqParams.inputId.ordinal()), userId.toUpperCase());
        list.set((UBCaHostApis.ReqParams.inputPw.ordinal()), userPw);
        list.set((UBCaHostApis.ReqParams.callType.ordinal()), callType);
        list.set((UBCaHostApis.ReqParams.familyService.ordinal()), familyService);


        return sendNetworkCommand(retType, listener, network, list);
    }
    
    /**
     * The /authScn counterpart of setAuthSessionCtnLogin, with the same four parameters stored
     * unchanged.
     */
    public UBNetworkResp setAuthScnSessionCtnLogin(int retType,
            UBMNetworkContentsListener listener, String Ctn, String UsimIccidNo,
            String callType, String familyService) {

        
        UBCaNetwork network = new UBCaHostApis(mContext, UBCaHost.Apis.setAuthScnSessionCtnLogin);
        @SuppressWarnings("rawtypes")
        UBSparseArray list = network.getRequestParamList();

        list.set((UBCaHostApis.ReqParams.inputCtn.ordinal()), Ctn);
        list.set((UBCaHostApis.ReqParams.usimIccidNo.ordinal()), UsimIccidNo);
        list.set((UBCaHostApis.ReqParams.callType.ordinal()), callType);
        list.set((UBCaHostApis.ReqParams.familyService.ordinal()), familyService);

        
        return sendNetworkCommand(retType, listener, network, list);
    }
    
    /**
     * Logout on the /authScn path. Besides the three values set here, doRequest adds a fixed
     * eventType field for this API.
     */
    public UBNetworkResp setAuthScnSessionLogout(int retType, UBMNetworkContentsListener listener, String session_id, String familyService, String ssoDeleteYn) {
        UBCaNetwork network = new UBCaHostApis(mContext, UBCaHost.Apis.setAuthScnSessionLogout);
        @SuppressWarnings("rawtypes")
        UBSparseArray list = network.getRequestParamList();
        
        list.set((UBCaHostApis.ReqParams.session_id.ordinal()), session_id);
        list.set((UBCaHostApis.ReqParams.familyService.ordinal()), familyService);
        list.set((UBCaHostApis.ReqParams.ssoDeleteYn.ordinal()), ssoDeleteYn);
        
        return sendNetworkCommand(retType, listener, network, list);
    }
    
    /**
     * Requests a session ID on the /authScn path. The eight values are stored in a different order
     * from the argument list, which does not matter because each goes to its own ReqParams slot.
     * doRequest also adds a fixed deviceType field.
     */
    public UBNetworkResp setAuthScnOneIdRequestSessionId(int retType, UBMNetworkContentsListener listener, String serviceCd, String oneIdKey,
                                                         String oneId, String autoBackup, String ssoKey, String callType, String reqLoginCtn, String lgtType) {
        UBCaNetwork network = new UBCaHostApis(mContext, UBCaHost.Apis.setAuthScnOneIdRequestSessionId);
        @SuppressWarnings("rawtypes")
        UBSparseArray list = network.getRequestParamList();
        
        list.set((UBCaHostApis.ReqParams.serviceCd.ordinal()), serviceCd);
        list.set((UBCaHostApis.ReqParams.oneIdKey.ordinal()), oneIdKey);
        list.set((UBCaHostApis.ReqParams.oneId.ordinal()), oneId);
        list.set((UBCaHostApis.ReqParams.ssoKey.ordinal()), ssoKey);
        list.set((UBCaHostApis.ReqParams.callType.ordinal()), callType);
        list.set((UBCaHostApis.ReqParams.autoBackup.ordinal()), autoBackup);
        list.set((UBCaHostApis.ReqParams.reqLoginCtn.ordinal()), reqLoginCtn);
        list.set((UBCaHostApis.ReqParams.lgtType.ordinal()), lgtType);
        
        
        return sendNetworkCommand(retType, listener, network, list);
    }

}
