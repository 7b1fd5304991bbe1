/*
 * Builds the request URLs, acknowledgement headers and XML parsing for a music streaming server.
 * Each URL builder formats a plain query string against the host from
 * UBDomainUtils.getMServerDomain(). The ID_ constants tie a request kind to its parse branch:
 * getResultDataSetParseXml takes one of those ids plus the raw response text and returns a typed
 * DataSet. For the detail-info response, the parse also copies the list-level buy and pay URLs
 * into every list member.
 */
package lg.uplusbox.controller.musicbox;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.XmlUtils.XmlParser;
import lg.uplusbox.model.network.mymedia.dataset.DataSet;
import lg.uplusbox.model.network.mymedia.dataset.MusicBoxContentsListDataSet;
import lg.uplusbox.model.network.mymedia.dataset.MusicBoxContentsListMemberDataSet;

public class MusicBoxServerApi {
    private final static String REQ_CLIENT_PHONE = "1";
    /**
     * Joined onto the format pattern itself rather than passed as an argument; it holds no '%', so
     * String.format leaves it as it is.
     */
    private final static String FIXED_REQ_CLIENT_PARAM = "&reqClient=" + REQ_CLIENT_PHONE;

    /**
     * Message ids for getResultDataSetParseXml; only 401, 402, 602 and 700 have a parse branch
     * there, and any other id yields null.
     */
    public final static int ID_CLOUD_MUSIC_FOLDER_LIST = 1400;
    public final static int ID_FREE_MUSIC_CHECK_PLAY_COUNT = 401;
    public final static int ID_FREE_MUSIC_INCREASE_PLAY_COUNT = 402;
    public final static int ID_MUSIC_DETAIL_INFO = 602;
    public final static int ID_MUSIC_STREAMING_URL = 700;


    public final static int ID_MY_ALBUM_ADD = 1310;
    public final static int ID_MY_ALBUM_MODIFY_NAME = 1311;

    private static String getServerDomain() {
        return UBDomainUtils.getMServerDomain();
    }

    /**
     * Returns "" only when str is null and defaultStringToBlank is true; in every other case str
     * goes straight to URLEncoder.encode.
     */
    private static String urlEncode(String str, boolean defaultStringToBlank) {
        if (null == str && true == defaultStringToBlank) {
            return "";
        }
        return URLEncoder.encode(str);
    }

    /**
     * The server domain type picks the menu id: type 2 selects the first value and every other
     * type the second. increaseFreeMusicPlayCount and getMusicInfo both send it as menu_id.
     */
    public static String getFreeListMenuId() {
        if (UBDomainUtils.getServerDomainType() == 2)
            return "11617740";
        else
            return "11026701";
    }

    public static String getFreeMusicPlayCount(String email, String musicId) {
        String url = null;
        url = String.format("http://%s/mserver.im?cmd=checkFiftyFreeMusic&imoryId=%s&cmid=%s", getServerDomain(), email, musicId);
        return url;
    }

    /**
     * getCTNNumber is called with true here, unlike the streaming URL. The ctn parameter is
     * appended only when a non-empty number comes back.
     */
    public static String increaseFreeMusicPlayCount(Context context, String email, String musicId) {
        String receive_phone_number = UBUtils.getCTNNumber(context, true);
        String menuId = getFreeListMenuId();
        String url = String.format("http://%s/mserver.im?cmd=fiftyFreeMusicUserCount&imoryId=%s&cmid=%s&menu_id=%s", getServerDomain(), email, musicId, menuId);
        if (!TextUtils.isEmpty(receive_phone_number)) {
            url += "&ctn=" + receive_phone_number;
        }
        return url;
    }


    /**
     * The booleans become "Y"/"N" and an empty CTN becomes "", so sid= is always present. deviceId
     * is appended only when non-null. Only email goes through nullToBlank; other null arguments
     * appear as the text "null" through String.format.
     */
    public static String getMusicStreamingUrl(Context ctx, String email, String contentId, String userId, String price, String grid, String aid, String title, boolean isFree, String deviceId, boolean payCut) {
        String isFreeData = isFree ? "Y" : "N";

        String payCutStr = payCut ? "Y" : "N";

        String receive_phone_number = UBUtils.getCTNNumber(ctx);
        if (TextUtils.isEmpty(receive_phone_number)) {
            receive_phone_number = "";
        }

        String device_type = "PHONE";

        String os_info = "android_" + Build.VERSION.RELEASE;
        String nw_info = UBUtils.getNetworkInfo(ctx);
        String dev_model = UBUtils.getEncodedModelName();
        String carrier_type = UBUtils.getTelecomCompanyCode(ctx);
        String user_id_en = UBUtils.getId(ctx);

        String playType = "M";

        String urlResult = null;
        // Eighteen placeholders are filled in order: userId fills pid, grid fills dbid, aid fills
        // dcid and device_type fills dev_info. Adding a parameter means keeping the pattern and
        // the argument list aligned.
        urlResult = String.format("http://%s/mserver.im?cmd=getStreammingUrl&imoryId=%s&cmid=%s&pid=%s&price=%s&dbid=%s&dcid=%s&title=%s&freeYN=%s&deviceType=M&duplicateCutYn=%s&sid=%s&dev_info=%s&os_info=%s&nw_info=%s&dev_model=%s&carrier_type=%s&user_id=%s&play_type=%s", getServerDomain(), UBUtils.nullToBlank(email), contentId, userId, price, grid, aid, title, isFreeData, payCutStr, receive_phone_number, device_type, os_info, nw_info, dev_model, carrier_type, user_id_en, playType);
        if (deviceId != null)
            urlResult += "&DeviceId=" + deviceId;
        return urlResult;
    }

    /**
     * A '?' is appended directly, so ackUrl is expected to carry no query string of its own.
     */
    public static String getMusicStreamingAck(String ackUrl, String authKey) {
        String result = String.format("%s?command=STREAM_ACK&authKey=%s", ackUrl, authKey);

        return result;
    }

    private static final String MUSICBOX_ACK_HEADER_NAME = "MUSICON";
    private static final String MUSICBOX_ACK_HEADER_VALUE_APP_ID = "UBOX_APP";

    /**
     * Index-paired with getAckHeaderValues: element 0 of the names goes with element 0 of the
     * values.
     */
    public static String[] getAckHeaderNames() {
        String[] result = new String[1];

        result[0] = MUSICBOX_ACK_HEADER_NAME;

        return result;
    }

    public static String[] getAckHeaderValues(Context ctx) {
        String[] result = new String[1];

        // The value is a concatenation of fixed-width fields: the app id, this version string, a
        // 4-character OS code, a 15-character device id, a 2-character connection type, and one
        // character each for roaming and background. For example, release "9" gives "AN900", cut
        // to "AN90", and release "4.4.2" gives "AN44".
        String noti_version = ctx.getString(R.string.musicon_noti_version);

        // "AN" + OS version digits, padded and cut to 4 characters
        String os_version = ("AN" + Build.VERSION.RELEASE.replace(".", "") + "00").substring(0, 4);

        // Fifteen zeros are put in front and then only the last 15 characters are kept, so the
        // field is always 15 wide. A model "ABC" becomes twelve zeros followed by "ABC", and a
        // longer name keeps only its last 15 characters.
        String device_model = "000000000000000" + UBUtils.getEncodedModelName();
        int temp_length = device_model.length();

        String device_uid = device_model.substring(temp_length - 15, temp_length);

        String connection_type = null;
        NetworkInfo mWifi = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Any state other than Wi-Fi CONNECTED is reported as "3G", including having no connection
        // at all.
        if (mWifi.getState() == NetworkInfo.State.CONNECTED) {
            connection_type = "WF";
        } else {
            connection_type = "3G";
        }

        String roaming_status = null;
        if (UBUtils.isRoaming(ctx)) {
            roaming_status = "Y";
        } else {
            roaming_status = "N";
        }
        String is_background = "L";

        result[0] = MUSICBOX_ACK_HEADER_VALUE_APP_ID + noti_version + os_version + device_uid + connection_type + roaming_status + is_background;

        return result;
    }

    public static String getMusicInfo(String email, String musicId) {
        String menu_id = getFreeListMenuId();

        String url = String.format("http://%s/mserver.im?cmd=musicInfo&cmid=%s&menu_id=%s&imoryId=%s", getServerDomain(), musicId, menu_id, UBUtils.nullToBlank(email));

        return url;
    }

    public static String getMusicDetailInfo(String musicId) {

        // Single-id form: it sends no imoryId, and the reqClient parameter rides in the pattern.
        String url = String.format("http://%s/newmserver.im?cmd=getMusicDetailInfo&type=music_detail_info&cmid=%s" + FIXED_REQ_CLIENT_PARAM, getServerDomain(), musicId);

        return url;
    }

    /**
     * Adds one cmid per entry, in list order. For example, ["a","b"] ends the URL with
     * &cmid=a&cmid=b, and an empty list sends no cmid at all.
     */
    public static String getMusicDetailInfo(String email, List<String> alcids) {
        String topUrl;

        topUrl = String.format("http://%s/newmserver.im?cmd=getMusicDetailInfo&imoryId=%s&type=music_detail_info" + FIXED_REQ_CLIENT_PARAM, getServerDomain(), UBUtils.nullToBlank(email));

        // Append one cmid parameter per content id
        for (String alcid : alcids) {
            topUrl = topUrl.concat("&cmid=" + alcid);
        }

        return topUrl;
    }

    /**
     * Returns null for null input, for an id without a branch, and for any exception thrown while
     * parsing or casting; the stack trace is printed first.
     */
    public static Object getResultDataSetParseXml(int msgHeaderId, String dataStr) {
        if (dataStr == null) {
            return null;
        }

        DataSet dataSet = null;

        try {
            switch (msgHeaderId) {
                case ID_FREE_MUSIC_CHECK_PLAY_COUNT:
                    dataSet = XmlParser.loadXMLData(dataStr, XmlParser.XML_MUSIC_STORE_CHECK_FREE_PLAY_COUNT);
                    break;

                case ID_FREE_MUSIC_INCREASE_PLAY_COUNT:
                    dataSet = XmlParser.loadXMLData(dataStr, XmlParser.XML_MUSIC_STORE_INCREASE_FREE_PLAY_COUNT);
                    break;

                case ID_MUSIC_DETAIL_INFO:
                    dataSet = XmlParser.loadXMLData(dataStr, XmlParser.XML_MUSIC_STORE_CONTENT_LIST);
                    // The cast relies on the content-list parse producing a
                    // MusicBoxContentsListDataSet. A ClassCastException here is caught below, so
                    // the method returns null.
                    fillMusicListBuyInfo((MusicBoxContentsListDataSet) dataSet);
                    break;

                case ID_MUSIC_STREAMING_URL:
                    dataSet = XmlParser.loadXMLData(dataStr, XmlParser.XML_MUSIC_STORE_STREAMING_URL);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
            dataSet = null;
        }

        return dataSet;
    }

    /**
     * 뮤직 정보 중 구매 URL 정보를 각 MemberDataSet 에 세팅한다.
     *
     * @param listDataSet 구매 URL 정보가 세팅될 대상(전체 데이터셋)
     */
    private static void fillMusicListBuyInfo(MusicBoxContentsListDataSet listDataSet) {
        if (listDataSet == null) {
            return;
        }

        // Every member receives the same two list-level values, so each item can be handled on its
        // own. A null member list leaves nothing to fill.
        String buyUrl = listDataSet.getBuyUrl();
        String payUrl = listDataSet.getPayUrl();
        ArrayList<MusicBoxContentsListMemberDataSet> memberDataSets = listDataSet.getMemberDataSet();

        if (memberDataSets != null) {
            for (MusicBoxContentsListMemberDataSet memberItem : memberDataSets) {
                memberItem.setBuyUrl(buyUrl);
                memberItem.setPayUrl(payUrl);
            }
        }
    }
}
