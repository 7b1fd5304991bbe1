/*
 * Wraps the DAS REST calls behind one shared instance. Each public method checks its arguments and
 * builds a parameter map. It passes the map to a private request method, which fills the URI
 * template and headers, calls RestHttpClientService, and returns the server's JSON answer as a
 * Map. An exception, and in autoLogin and lgIdInfo also a null answer, becomes a map with RT
 * "02003". A missing user id or SSO key gives RT "06002". ssoLogin and the three-argument
 * deleteSso look up the SSO key stored on the device before delegating to the four-argument
 * methods.
 */
package com.lg.das;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DAS 서비스 연동처리 하는 클래스
 */
public class IntegrationService {

    /**
     * Eagerly created singleton; every caller of getInstance shares this object and its one HTTP
     * client.
     */
    private static final IntegrationService instance = new IntegrationService();

    /**
     * Public and not final, so the HTTP client used by every request method here can be replaced
     * from outside.
     */
    public RestHttpClientService restHttpClientService;

    /**
     * Private, so the static instance above is the only one that can exist.
     */
    private IntegrationService() {
        this.restHttpClientService = new RestHttpClientService();
    }

    public static IntegrationService getInstance() {
        return instance;
    }



    /**
     * 자동로그인 서비스 연동 처리
     */
    private Map requestSsoConfirm(Context context, Map param) throws Exception {
        // Only {DAS_SERVER} is substituted in the path; service code, user id and SSO key go out
        // as request headers named by the enum constants' names.
        String uri = RestAPIEnum.SsoConfirm_rest.uri().replace(RestAPIParameterEnum.DAS_SERVER.replaceStr(), IntegrationConstants.DAS_SERVER);

        Map header = new HashMap();
        header.put(RestAPIParameterEnum.SERVICE_CD.name(), param.get(RestAPIParameterEnum.SERVICE_CD.name()));
        header.put(RestAPIParameterEnum.USER_ID.name(), param.get(RestAPIParameterEnum.USER_ID.name()));
        header.put(RestAPIParameterEnum.SSO_KEY.name(), param.get(RestAPIParameterEnum.SSO_KEY.name()));

        Map responseMap = restHttpClientService.httpGetSend(uri, header);
        // When the confirm answer has RT "06001", the same key is deleted on the server. The
        // delete's own answer is discarded, and the confirm answer is still returned to the
        // caller.
        if (responseMap != null && responseMap.get("RT") != null && "06001".equals(responseMap.get("RT"))) {
            deleteSso(context, (String) param.get(RestAPIParameterEnum.SERVICE_CD.name()), (String) param.get(RestAPIParameterEnum.USER_ID.name()), (String) param.get(RestAPIParameterEnum.SSO_KEY.name()));
        }
        return responseMap;
    }

	/**
	 * 자동로그인 서비스 연동 처리
	 */
    private Map requestSsoDelete(Map param) throws Exception {
        String uri = RestAPIEnum.SsoDelete_rest.uri().replace(RestAPIParameterEnum.DAS_SERVER.replaceStr(), IntegrationConstants.DAS_SERVER);

        Map header = new HashMap();
        header.put(RestAPIParameterEnum.SERVICE_CD.name(), param.get(RestAPIParameterEnum.SERVICE_CD.name()));
        header.put(RestAPIParameterEnum.USER_ID.name(), param.get(RestAPIParameterEnum.USER_ID.name()));
        header.put(RestAPIParameterEnum.SSO_KEY.name(), param.get(RestAPIParameterEnum.SSO_KEY.name()));

        // The client returns null when the request or parsing fails, and deleteSso passes that
        // null on unchanged.
        Map responseMap = restHttpClientService.httpDeleteSend(uri, header);
        return responseMap;
    }

    /**
     * CTN 확인 서비스 연동 처리
     */
    private Map requestCtnConfirm(Map param) throws Exception {
        // Unlike the SSO calls, the CTN goes into the path by replacing {CTN}, and only the
        // service code is sent as a header. The CTN in param must not be null, or String.replace
        // throws.
        String uri = RestAPIEnum.CtnConfirm_rest.uri().replace(RestAPIParameterEnum.DAS_SERVER.replaceStr(), IntegrationConstants.DAS_SERVER).replace(RestAPIParameterEnum.CTN.replaceStr(), (String) param.get(RestAPIParameterEnum.CTN.name()));

        Map header = new HashMap();
        header.put(RestAPIParameterEnum.SERVICE_CD.name(), param.get(RestAPIParameterEnum.SERVICE_CD.name()));
        Map responseMap = restHttpClientService.httpGetSend(uri, header);
        return responseMap;
    }

    /**
     * Null or empty user id or key is rejected locally with RT "06002" before any network call.
     * serviceCode is not checked and is sent as given.
     */
    public Map autoLogin(Context context, String serviceCode, String userId, String ssoKey) {
        Map param = new HashMap();
        Map resultMap = new HashMap();
        if (userId == null || "".equals(userId) || ssoKey == null || "".equals(ssoKey)) {
            resultMap.put("RT", "06002");
            resultMap.put("RT_MSG", "서비스 연동 시 오류가 발생하였습니다.");
            return resultMap;
        }
        try {
            param.put(RestAPIParameterEnum.SERVICE_CD.name(), serviceCode);
            param.put(RestAPIParameterEnum.USER_ID.name(), userId);
            param.put(RestAPIParameterEnum.SSO_KEY.name(), ssoKey);
            resultMap = requestSsoConfirm(context, param);
            if (resultMap == null) {
                Map errorMap = new HashMap();
                errorMap.put("RT", "02003");
                errorMap.put("RT_MSG", "서비스 연동 시 오류가 발생하였습니다.");
                return errorMap;
            } else {
                return resultMap;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Map errorMap = new HashMap();
            errorMap.put("RT", "02003");
            errorMap.put("RT_MSG", "서비스 연동 시 오류가 발생하였습니다.");
            return errorMap;
        }
    }

    /**
     * Only null is rejected here, so unlike autoLogin an empty user id or key still reaches the
     * server.
     */
    public Map deleteSso(Context context, String serviceCode, String userId, String ssoKey) {
        Map param = new HashMap();
        Map resultMap = new HashMap();
        if (userId == null || ssoKey == null) {
            resultMap.put("RT", "06002");
            resultMap.put("RT_MSG", "서비스 연동 시 오류가 발생하였습니다.");
            return resultMap;
        }
        try {
            param.put(RestAPIParameterEnum.SERVICE_CD.name(), serviceCode);
            param.put(RestAPIParameterEnum.USER_ID.name(), userId);
            param.put(RestAPIParameterEnum.SSO_KEY.name(), ssoKey);
            // A null answer is returned as is, without the RT "02003" mapping that autoLogin
            // applies.
            resultMap = requestSsoDelete(param);
        } catch (Exception e) {
            e.printStackTrace();
            Map errorMap = new HashMap();
            errorMap.put("RT", "02003");
            errorMap.put("RT_MSG", "서비스 연동 시 오류가 발생하였습니다.");
            return errorMap;
        }
        return resultMap;
    }

    /**
     * Easy login with an account kept on the device: the SSO key stored for userId is confirmed
     * as in autoLogin, so an account without a stored key gives RT "06002".
     */
    public Map ssoLogin(Context context, String serviceCode, String userId) {
        return autoLogin(context, serviceCode, userId, getStoredSsoKey(context, userId));
    }

    /**
     * deleteSso with the SSO key stored on the device for userId; without one the answer is
     * RT "06002".
     */
    public Map deleteSso(Context context, String serviceCode, String userId) {
        return deleteSso(context, serviceCode, userId, getStoredSsoKey(context, userId));
    }

    /**
     * Returns the SSO_KEY entry of the account stored on the device for userId, or null when no
     * account map is found. The callers turn that null into RT "06002".
     */
    private String getStoredSsoKey(Context context, String userId) {
        Map easyMap = AuthenticatorUtil.getEasyAcount(context, userId);
        return easyMap == null ? null : (String) easyMap.get("SSO_KEY");
    }

    /**
     * LGID 확인서비스 연동 처리
     */
    private Map requestLgidConfirm(Context context, Map param) throws Exception {
        // The body comes only from the device and from fixed values: ICCID from getUSIMSerialNo,
        // CTN from getCTN, and a two-entry VAS_LIST of fixed codes. The VAS_LIST placed in param
        // is not read.
        String uri = RestAPIEnum.LgidConfirm_rest.uri().replace(RestAPIParameterEnum.DAS_SERVER.replaceStr(), IntegrationConstants.DAS_SERVER);
        List vastList = new ArrayList();
        Map vastListItem = new HashMap();
        vastListItem.put("VAS_CODE", "LOZ0001036");
        vastList.add(vastListItem);
        vastListItem = new HashMap();
        vastListItem.put("VAS_CODE", "LPZ0001399");
        vastList.add(vastListItem);

        Map bodyMap = new HashMap();
        bodyMap.put("ICCID", nullToEmpty(AuthenticatorUtil.getUSIMSerialNo(context)));
        bodyMap.put("CTN", nullToEmpty(AuthenticatorUtil.getCTN(context)));
        bodyMap.put("VAS_LIST", vastList);

        Map headerMap = new HashMap();
        headerMap.put(RestAPIParameterEnum.SERVICE_CD.name(), param.get(RestAPIParameterEnum.SERVICE_CD.name()));
        // The body becomes JSON such as
        // {"ICCID":"…","CTN":"…","VAS_LIST":[{"VAS_CODE":"…"},{"VAS_CODE":"…"}]}. A null content
        // type makes httpPostSend label it application/json.
        String body = new Gson().toJson(bodyMap);
        return restHttpClientService.httpPostSend(uri, headerMap, body, null);
    }

    /**
     * There is no argument check here. A null answer or an exception from the request becomes RT
     * "02003".
     */
    public Map lgIdInfo(Context context, String serviceCode, String vasList) {
        Map param = new HashMap();
        Map resultMap = new HashMap();
        try {
            param.put(RestAPIParameterEnum.SERVICE_CD.name(), serviceCode);
            param.put(RestAPIParameterEnum.VAS_LIST.name(), vasList);
            resultMap = requestLgidConfirm(context, param);
            if (resultMap == null) {
                Map errorMap = new HashMap();
                errorMap.put("RT", "02003");
                errorMap.put("RT_MSG", "서비스 연동 시 오류가 발생하였습니다.");
                return errorMap;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Map errorMap = new HashMap();
            errorMap.put("RT", "02003");
            errorMap.put("RT_MSG", "서비스 연동 시 오류가 발생하였습니다.");
            return errorMap;
        }
        return resultMap;
    }

    /**
     * Lets ICCID and CTN be sent as "" when the device returns null for them.
     */
    private String nullToEmpty(String inputStr) {
        return inputStr == null ? "" : inputStr;
    }

}
