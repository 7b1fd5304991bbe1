/*
 * Names the XML elements that the data-set parsers react to. WebHardFolderFolderDataSet compares
 * element names against FOLDER and SUB_FOLDER with exact, case-sensitive compareTo, so these
 * spellings must match the response.
 */
package lg.uplusbox.model.network.mymedia.dataset;

public class XmlPosition {
    // 파일 구조체(최상위 예약어)
    public static final String XML_POSITION_SELF        = "Self";
    public static final String XML_POSITION_MEMBER      = "member";
    public static final String XML_POSITION_FOLDER      = "folder";
    public static final String XML_POSITION_SUB_FOLDER  = "sub_folder";
    public static final String XML_POSITION_FILE        = "file";
    public static final String XML_POSITION_MV          = "mv";
    public static final String XML_POSITION_OPTION      = "option";
    public static final String XML_POSITION_PRODUCT     = "prod";
}
