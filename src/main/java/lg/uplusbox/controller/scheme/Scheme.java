/*
 * Holds the fixed pieces of upbox URIs (scheme name, host names, the command key and values, and
 * parameter keys) and joins them into one URI string in build. SchemeActivity reads incoming URIs
 * with the same host, command and parameter constants, so a change to any value changes which
 * links it accepts.
 */
package lg.uplusbox.controller.scheme;

public class Scheme {

    public static final String SCHEME                   = "upbox";

    public static final String HOST_MUSIC_CLOUD         = "cloud.music";        //MusicBox
    public static final String HOST_MUSIC_STORAGE       = "storage.music";      //MusicBox
    public static final String HOST_MUSIC_STORE         = "store.music";        //MusicStore
    public static final String HOST_UBOX                = "uplusbox";           //U+Box APP

    public static final String COMMAND_KEY                      = "cmd";

    public static final String COMMNAD_VALUE_HOMEMAIN                   = "homemain";
    public static final String COMMAND_VALUE_LIVE_CHANNEL               = "live";
    public static final String COMMAND_VALUE_LIST                       = "list";
    public static final String COMMAND_VALUE_DETAIL                     = "detail";
    public static final String COMMAND_VALUE_PLAYBACK                   = "playback";

    public static final String COMMAND_TOKEN                    = "token";

    public static final String PARAM_KEY_FOLDER_ID              = "folderId";
    public static final String PARAM_KEY_CONTENT_ID             = "contentId";
    public static final String PARAM_KEY_REQ_PATH               = "reqPath";

    /**
     * Scheme 생성 메서드 (문자열 배열인 key와 value를 통해서 Scheme 생성)
     *
     * @return  string
     */
    public static final String build(String host, String cmd, String[] keys, String[] values) {

        String scheme = SCHEME + "://" + host + "?" + cmd;

        // Pairs are appended only when both arrays are non-null. The loop runs over keys.length
        // and reads values at the same index, so each value must sit at its key's index. Nothing
        // is encoded, so keys {"contentId"} with values {"42"} add &contentId=42.
        if (keys != null && values != null) {
            for (int i = 0; i < keys.length; i++) {
                scheme = scheme.concat("&" + keys[i] + "=" + values[i]);
            }
        }

        return scheme;
    }
}
