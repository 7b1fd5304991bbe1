/*
 * Lists the DAS REST endpoints, each with an HTTP verb and a URI template whose {DAS_SERVER} and
 * {CTN} placeholders are filled through RestAPIParameterEnum.replaceStr.
 */
package com.lg.das;

public enum RestAPIEnum {
    SsoConfirm_rest	("GET",		"{DAS_SERVER}/oneid/member/sso"),
    SsoDelete_rest	("DELETE",		"{DAS_SERVER}/oneid/member/sso"),
    CtnConfirm_rest	("GET",		"{DAS_SERVER}/oneid/member/auth/ctn/{CTN}"),
    LgidConfirm_rest ("POST",		"{DAS_SERVER}/oneid/lgid/usimlgid")
    ;

    /**
     * IntegrationService picks the verb by which client method it calls, not from this field.
     */
    private String method;
    private String uri;

    private RestAPIEnum (String method, String  uri) {
        this.method = method;
        this.uri = uri;
    }

    public String method() {
        return this.method;
    }

    public String uri() {
        return this.uri;
    }

}
