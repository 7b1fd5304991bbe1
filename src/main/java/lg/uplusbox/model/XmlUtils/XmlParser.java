/*
 * Parses XML response strings into typed DataSet objects and offers a regex-based way to extract
 * one tag's inner text. loadXMLData picks a DataSet subclass from the xmlType constant and runs
 * Android's SAX parser over the string with a MyHandler. It returns that DataSet whether parsing
 * finished or stopped on an exception. Element attributes are held in a static field that
 * MyHandler sets on each element start, so that field is shared by every parse in the process.
 */
package lg.uplusbox.model.XmlUtils;

import android.net.ParseException;
import android.text.TextUtils;
import android.util.Xml;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lg.uplusbox.model.network.mymedia.dataset.DataSet;
import lg.uplusbox.model.network.mymedia.dataset.MusicBoxCheckFreePlayCount;
import lg.uplusbox.model.network.mymedia.dataset.MusicBoxContentsListDataSet;
import lg.uplusbox.model.network.mymedia.dataset.MusicBoxIncreaseFreePlayCount;
import lg.uplusbox.model.network.mymedia.dataset.MusicBoxStreamingUrlResultSet;
import lg.uplusbox.model.network.mymedia.dataset.OneIdConvertNotiResultDataSet;
import lg.uplusbox.model.network.mymedia.dataset.OneIdImoryIdDataSet;
import lg.uplusbox.model.network.mymedia.dataset.OneIdUBoxMemberInfoDataSet;
import lg.uplusbox.model.network.mymedia.dataset.WebHardUploadedMemberDataSet;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class XmlParser {

    // URLConnectionTR Type 여기 적어둠

    public static final int LG_IMORY_XML_WEB_HARD_PHOTO_LIST = 2;

    public static final int XML_MUSIC_STORE_CONTENT_LIST = 1020;
    public static final int XML_MUSIC_STORE_STREAMING_URL = 1027;
    public static final int XML_MUSIC_STORE_CHECK_FREE_PLAY_COUNT = 1037;
    public static final int XML_MUSIC_STORE_INCREASE_FREE_PLAY_COUNT = 1038;

    public static final int XML_ONEID_IMORYID = 1801;
    public static final int XML_ONEID_UBOX_MEMBER_INFO = 1802;
    public static final int XML_ONEID_CONVERT_NOTI = 1803;


    /**
     * Set by the constructor; neither static method reads it.
     */
    private String mXmlString = null;
    /**
     * Holds the Attributes from the most recent startElement of any parse, because the field is
     * static.
     */
    private static Attributes mAttributes;

    public XmlParser(String xmlString) {
        mXmlString = xmlString;
    }

    public static DataSet loadXMLData(String xmlString, int xmlType) {
        boolean ignoreZeroLengthValue = false;
        DataSet dataSet = null;

        // An xmlType that matches no case leaves dataSet null, and null is what the method
        // returns.
        switch (xmlType) {
            case LG_IMORY_XML_WEB_HARD_PHOTO_LIST:
                dataSet = new WebHardUploadedMemberDataSet();
                break;
            case XML_MUSIC_STORE_CONTENT_LIST:
                dataSet = new MusicBoxContentsListDataSet();
                ignoreZeroLengthValue = true;
                break;
            case XML_MUSIC_STORE_STREAMING_URL:
                dataSet = new MusicBoxStreamingUrlResultSet();
                ignoreZeroLengthValue = true;
                break;
            case XML_MUSIC_STORE_CHECK_FREE_PLAY_COUNT:
                dataSet = new MusicBoxCheckFreePlayCount();
                ignoreZeroLengthValue = true;
                break;
            case XML_MUSIC_STORE_INCREASE_FREE_PLAY_COUNT:
                dataSet = new MusicBoxIncreaseFreePlayCount();
                ignoreZeroLengthValue = true;
                break;
            case XML_ONEID_IMORYID:
                dataSet = new OneIdImoryIdDataSet();
                break;
            case XML_ONEID_UBOX_MEMBER_INFO:
                dataSet = new OneIdUBoxMemberInfoDataSet();
                break;
            case XML_ONEID_CONVERT_NOTI:
                dataSet = new OneIdConvertNotiResultDataSet();
                break;
        }

        MyHandler handler = new MyHandler(dataSet, xmlType, ignoreZeroLengthValue);

        // Every exception is printed and swallowed, so callers get a DataSet filled only up to the
        // failure point and must check its contents rather than expect an exception.
        try {
            Xml.parse(xmlString, handler);
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataSet;
    }

    /**
     * 대상 문자열에서 특정 tag로 감싸인 부분을 찾아 양쪽의 마크업 태그를 제거하고 그 내부 데이터만 반환한다.
     *
     * @param target    마크업형 데이터가 포함된 문자열
     * @param tagMarker 내부 데이터를 추출할 마크업 태그 이름
     * @return 태그 양끝을 제거한 내부 데이터. target 또는 tagMarker가 null 이거나 길이가 0인 경우, 또는 태그를 찾지 못한 경우 null 반환
     */
    public static String findValue(String target, String tagMarker) {

        if (TextUtils.isEmpty(target)) return null;
        if (TextUtils.isEmpty(tagMarker)) return null;

        // Only the exact forms <tag> and </tag> match, so a start tag carrying attributes, such as
        // <tag id="1">, is not found.
        String start_flag = "<" + tagMarker + ">";
        String end_flag = "</" + tagMarker + ">";

        // Greedy and unanchored: for "<a>1</a><a>2</a>" with tag "a", the match spans both
        // elements, and the replaces below remove every tag, giving "12". tagMarker goes into the
        // pattern unquoted, and '.' does not match line breaks, so a value spanning lines returns
        // null.
        String marker = start_flag + ".*" + end_flag;

        Pattern pattern = Pattern.compile(marker);
        Matcher matcher = pattern.matcher(target);

        String findMark = null;
        if (matcher.find()) {
            // The matched span still has its opening and closing tags, which the next two replaces
            // strip.
            findMark = target.substring(matcher.start(), matcher.end());

            if (findMark != null) findMark = findMark.replace(start_flag, "");
            if (findMark != null) findMark = findMark.replace(end_flag, "");
        }

        return findMark;
    }

    public static Attributes getAttributes() {
        return mAttributes;
    }

    public static void setAttributes(Attributes atts) {
        mAttributes = atts;
    }
}
