/*
 * Names the fields that a cloud-auth reply can carry, each as one enum constant.
 */
package lg.uplusbox.model.network.cloudauth;

public class UBCaNetworkParams {
    public enum DataSet {
        RT,
        RT_MSG,
        SESSION_ID,
        IMORY_ID,
        IMORYID,
        USERID,
        USERNAME,
        NICKNAME,
        MUSIC_STREAM,
        RTSP_STREAM,
        ADULT_RESULT,
        PAYMENT_YN,
        PASSWD_SHA512,
        WEBVIEW_URL,
        EXPIRE_DATE,
        NEW_FOLDER_USE_STATUS,
        SAFETY_USE_YN
    }

}
