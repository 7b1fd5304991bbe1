/*
 * Holds shared network constants and sets up the API domain for each service group, with
 * preferences as the state shared by its two methods. setHostSetting writes each group's domain
 * into preferences according to the build's host set. getNetworkHostInfos copies the stored
 * domains into the static mApiDomain fields of the host classes. Where a stored domain is empty,
 * it reruns setHostSetting and uses a literal fallback.
 */
package lg.uplusbox.model.network;

import android.content.Context;
import android.text.TextUtils;

import lg.uplusbox.UBBuildConfig;
import lg.uplusbox.ContactDiary.network.CdHost;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.model.network.cloudauth.UBCaHost;
import lg.uplusbox.model.network.migration.UBMgHost;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.preferences.UBPrefCommon;

public abstract class UBNetworkHosts {
    public static final String LOG_TAG = "uboxnetwork";

    /**
     * http method
     */
    public static final byte HTTP_METHOD_NONE = 0x00;
    public static final byte HTTP_METHOD_GET = 0x01;
    public static final byte HTTP_METHOD_POST = 0x02;
    public static final byte HTTP_METHOD_DELETE = 0x03;
    public static final byte HTTP_METHOD_PUT = 0x04;
    public static final byte HTTP_METHOD_GET_V20P = 0x05;

    /**
     * request parameter flag
     */
    public static final int REQ_NONE = 0x00;
    /**
     * Each flag is a distinct bit, so REQ_SESSION_INFO | REQ_DEVICE_INFO gives 0x03 and keeps
     * both.
     */
    public static final int REQ_SESSION_INFO = 0x01;
    public static final int REQ_DEVICE_INFO = 0x02;
    public static final int REQ_SESSION_INFO_OPTION = 0x04;


    /**
     * 네트워크 통신시 log에 사용될 string
     */
    public static final String REQUEST_URL = ", request url : ";
    public static final String REQUEST_PARAM = ", request param : ";
    public static final String REQUEST_UI_PARAM = ", UI request params : ";
    public static final String RESPONSE_MSG = ", response : ";

    public static final int HTTP_RESPONSE_OK = 200;

    /**
     * api group value
     */
    public static final int NETWORK_GROUP_NONE = 0;
    /**
     * Group ids are the keys under which setNetworkHostDomain stores each service's domain;
     * setHostSetting writes no value for UBMM or UBCD.
     */
    public static final int NETWORK_GROUP_UBMS = 1;
    public static final int NETWORK_GROUP_UBMI = 2;
    public static final int NETWORK_GROUP_UBMG = 3;
    public static final int NETWORK_GROUP_UBCA = 4;
    public static final int NETWORK_GROUP_UBMM = 5;
    public static final int NETWORK_GROUP_SLMS = 6;
    public static final int NETWORK_GROUP_UBCD = 7;
    /**
     * published host value
     */
    public static final int HOST_SET_BIZ = 1;
    public static final int HOST_SET_DEV = 2;
    public static final int HOST_SET_VER = 3;


    /**
     * Each branch resets five group domains and then the server address preference, and clears the
     * auth server address. setServerAddrByPreference comes last so it applies the preference just
     * written.
     */
    public static void setHostSetting(Context context) {
        UBLog.d(null, "UBBuildConfig.NETWORK_HOST_SET : " + UBBuildConfig.NETWORK_HOST_SET);
        switch (UBBuildConfig.NETWORK_HOST_SET) {
            // DEV and VER store empty group domains, so getNetworkHostInfos finds them empty on
            // every call and reruns this method once per group.
            case HOST_SET_DEV:
                UBPrefCommon.setNetworkHostDomain(context, NETWORK_GROUP_UBMS, "");
                UBPrefCommon.setNetworkHostDomain(context, NETWORK_GROUP_UBMI, "");
                UBPrefCommon.setNetworkHostDomain(context, NETWORK_GROUP_UBMG, "");
                UBPrefCommon.setNetworkHostDomain(context, NETWORK_GROUP_UBCA, "");
                UBPrefCommon.setNetworkHostDomain(context, NETWORK_GROUP_SLMS, "");

                UBPrefCommon.setServerAddrPreference(context, UBDomainUtils.SERVER_DOMAIN_DEV);
                UBPrefCommon.setAuthServerAddr(context, "");
                UBDomainUtils.setServerAddrByPreference(context);
                break;
            case HOST_SET_VER:
                UBPrefCommon.setNetworkHostDomain(context, NETWORK_GROUP_UBMS, "");
                UBPrefCommon.setNetworkHostDomain(context, NETWORK_GROUP_UBMI, "");
                UBPrefCommon.setNetworkHostDomain(context, NETWORK_GROUP_UBMG, "");
                UBPrefCommon.setNetworkHostDomain(context, NETWORK_GROUP_UBCA, "");
                UBPrefCommon.setNetworkHostDomain(context, NETWORK_GROUP_SLMS, "");

                UBPrefCommon.setServerAddrPreference(context, UBDomainUtils.SERVER_DOMAIN_VER);
                UBPrefCommon.setAuthServerAddr(context, "");
                UBDomainUtils.setServerAddrByPreference(context);
                break;
            // Reached for HOST_SET_BIZ and for any unlisted value; writes fixed domains for all
            // five groups.
            default:
                UBPrefCommon.setNetworkHostDomain(context, NETWORK_GROUP_UBMS, "https://media-api.example:8447");
                UBPrefCommon.setNetworkHostDomain(context, NETWORK_GROUP_UBMI, "https://infra-api.example");
                UBPrefCommon.setNetworkHostDomain(context, NETWORK_GROUP_UBMG, "https://migration-api.example/restapi");
                UBPrefCommon.setNetworkHostDomain(context, NETWORK_GROUP_UBCA, "https://auth-api.example:447");
                UBPrefCommon.setNetworkHostDomain(context, NETWORK_GROUP_SLMS, "https://backup-api.example");

                UBPrefCommon.setServerAddrPreference(context, UBDomainUtils.SERVER_DOMAIN_BIZ);
                UBPrefCommon.setAuthServerAddr(context, "");
                UBDomainUtils.setServerAddrByPreference(context);
                break;
        }
    }

    /**
     * Each of four host classes gets its stored domain. When that domain is empty, setHostSetting
     * runs and the field takes a literal chosen by host set. The fallback is not reread from
     * preferences, so in the BIZ case the literal must match what setHostSetting stores.
     */
    public static void getNetworkHostInfos(Context context) {
        /**
         * initialize host url
         */
        UBMsHost.mApiDomain = UBPrefCommon.getNetworkHostDomain(context, NETWORK_GROUP_UBMS);
        if(TextUtils.isEmpty(UBMsHost.mApiDomain)) {
            // 한번도 적용되지 않았을 경우 다시 한번 실행
            setHostSetting(context);
            // Under HOST_SET_BIZ this is the domain the default branch stored; under DEV or VER
            // the field stays empty even after setHostSetting ran.
            UBMsHost.mApiDomain = UBBuildConfig.NETWORK_HOST_SET == UBNetworkHosts.HOST_SET_BIZ ? "https://media-api.example:8447" : UBBuildConfig.NETWORK_HOST_SET == UBNetworkHosts.HOST_SET_DEV ? "" : "";
        }

        UBMiHost.mApiDomain = UBPrefCommon.getNetworkHostDomain(context, NETWORK_GROUP_UBMI);
        if(TextUtils.isEmpty(UBMiHost.mApiDomain)) {
            // 한번도 적용되지 않았을 경우 다시 한번 실행
            setHostSetting(context);
            UBMiHost.mApiDomain = UBBuildConfig.NETWORK_HOST_SET == UBNetworkHosts.HOST_SET_BIZ ? "https://infra-api.example" : UBBuildConfig.NETWORK_HOST_SET == UBNetworkHosts.HOST_SET_DEV ? "" : "";
        }

        UBMgHost.mApiDomain = UBPrefCommon.getNetworkHostDomain(context, NETWORK_GROUP_UBMG);
        if(TextUtils.isEmpty(UBMgHost.mApiDomain)) {
            // 한번도 적용되지 않았을 경우 다시 한번 실행
            setHostSetting(context);
            UBMgHost.mApiDomain = UBBuildConfig.NETWORK_HOST_SET == UBNetworkHosts.HOST_SET_BIZ ? "https://migration-api.example/restapi" : UBBuildConfig.NETWORK_HOST_SET == UBNetworkHosts.HOST_SET_DEV ? "" : "";
        }

        UBCaHost.mApiDomain = UBPrefCommon.getNetworkHostDomain(context, NETWORK_GROUP_UBCA);
        if(TextUtils.isEmpty(UBCaHost.mApiDomain)) {
            // 한번도 적용되지 않았을 경우 다시 한번 실행
            setHostSetting(context);
            UBCaHost.mApiDomain = UBBuildConfig.NETWORK_HOST_SET == UBNetworkHosts.HOST_SET_BIZ ? "https://auth-api.example:447" : UBBuildConfig.NETWORK_HOST_SET == UBNetworkHosts.HOST_SET_DEV ? "" : "";
        }

        // The CD domain (written by the UBOX_INFOS_SET_REQ broadcast) replaces CdHost's; when none
        // is stored CdHost keeps its own.
        String cdDomain = UBPrefCommon.getNetworkHostDomain(context, UBPrefCommon.NETWORK_HOST_UBCD);
        if(!TextUtils.isEmpty(cdDomain)) {
            CdHost.mApiDomain = cdDomain;
        }

        // The SLMS domain is only checked here: no host field takes it, and an empty value just
        // reruns setHostSetting.
        String SlmsHostApiUrl = UBPrefCommon.getNetworkHostDomain(context, NETWORK_GROUP_SLMS);
        if(TextUtils.isEmpty(SlmsHostApiUrl)) {
            // 한번도 적용되지 않았을 경우 다시 한번 실행
            setHostSetting(context);
        }
    }

}
