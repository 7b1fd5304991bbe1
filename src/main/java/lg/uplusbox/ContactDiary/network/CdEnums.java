/*
 * Holds shared string constants for contact-diary requests: a device type, two session-type values
 * and a CTN value.
 */
package lg.uplusbox.ContactDiary.network;

public class CdEnums {

    public static final String DEVICE_TYPE = "PHONE";

    public static final String REQ_PARAM_SESSIONTYPE_SESS = "sess";
    public static final String REQ_PARAM_SESSIONTYPE_SSO = "sso";

    public static final String CTN_EMPTY_VALUE = "010000000000";


}
