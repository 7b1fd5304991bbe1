/*
 * Build-wide switches held as static fields; the byte flags take one of the three values NONE, ON
 * and OFF declared first, and the two int fields hold numeric settings. None of the fields are
 * final, so they can be reassigned at run time.
 */
package lg.uplusbox;

/**
 * 버전별 빌드 옵션을 설정한다.
 * 각 기능의 OPTION값은 3가지가 지원가능하다. (ON|OFF|NONE)
 */

public class UBBuildConfig {
    public static final byte NONE = 0x00;
    public static final byte ON = 0x01;
    public static final byte OFF = 0x02;

    public static byte LOG_ON_OFF                 = OFF;
    public static byte LOG_FILE_ON_OFF            = NONE;
    public static byte ETC_LOG_ON_OFF             = ON;
    public static byte PREFORMANCE_LOG_ENABLE     = OFF;
    public static byte PHOTO_FACE_ENABLE          = OFF;
    public static byte HIDDEN_MENU_ENABLE         = OFF;
    public static byte VIEWER_COMBINELOG          = ON;
    public static int NETWORK_HOST_SET           = 1;
    public static int PUSH_GW_SET                = 100;
    public static byte RETRY_SESSION_LOGIN_SET    = ON;

}
