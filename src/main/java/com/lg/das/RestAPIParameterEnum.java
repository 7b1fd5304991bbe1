/*
 * Holds the parameter names of the DAS calls. IntegrationService uses name() as a header or map
 * key and replaceStr() as the placeholder text to replace inside a RestAPIEnum URI.
 */
package com.lg.das;

public enum RestAPIParameterEnum {
    USER_ID ("{USER_ID}"),
    USER_PASSWORD ("{USER_PASSWORD}"),
    SSO_KEY ("{SSO_KEY}"),
    CTN ("{CTN}"),
    USIM ("{USIM}"),
    DAS_SERVER ("{DAS_SERVER}"),
    SERVICE_CD ("{SERVICE_CD}"),
    LGT_TYPE ("{LGT_TYPE}"),
    CI ("{CI}"),
    ENTR_NO ("{ENTR_NO}"),
    ONEID_KEY ("{ONEID_KEY}"),
    SERVICE_KEY ("{SERVICE_KEY}"),
    LOGIN_TYPE ("{LOGIN_TYPE}"),
    AUTH_TYPE ("{AUTH_TYPE}"),
    TOS_SERVICE_CD ("{TOS_SERVICE_CD}"),
    SERVICE_LOGIN_TYPE ("{SERVICE_LOGIN_TYPE}"),
    SERVICE_USER_ID ("{SERVICE_USER_ID}"),
    SNSID_KEY ("{SNSID_KEY}"),
    SNS_CD ("{SNS_CD}"),
    SNS_USER_ID ("{SNS_USER_ID}"),
    EVENT_CD ("{EVENT_CD}"),
    SERVICE_ITEM_CODE ("{SERVICE_ITEM_CODE}"),
    VTID_USE_YN ("{VTID_USE_YN}"),
    ID_TYPE ("{ID_TYPE}"),
    IS_SUPPORT_DV ("{IS_SUPPORT_DV}"),
    IS_SUPPORT_FP ("{IS_SUPPORT_FP}"),
    DEVICE_ID ("{DEVICE_ID}"),
    FIDO_RT ("{FIDO_RT}"),
    VAS_LIST ("{VAS_LIST}"),
    LGT_NET_YN ("{LGT_NET_YN}"),
    URL_HEAD ("{URL_HEAD}")
    ;

    /**
     * Every constant's value is its own name in braces, e.g. DAS_SERVER gives "{DAS_SERVER}",
     * matching the placeholders in the RestAPIEnum URIs. String.replace substitutes every
     * occurrence of it.
     */
    private String replaceStr;

    private RestAPIParameterEnum (String replaceStr) {
        this.replaceStr = replaceStr;
    }

    public String replaceStr() {
        return replaceStr;
    }

}
