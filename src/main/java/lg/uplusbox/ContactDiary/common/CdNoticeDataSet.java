package lg.uplusbox.ContactDiary.common;

import lg.uplusbox.model.network.mymedia.dataset.DataSet;

/**
 * Holds the notice fields. Each getter returns null if the value lookup throws.
 */
public class CdNoticeDataSet extends DataSet {

    /**
     * The ordinal of each constant is its element index, so reordering or inserting constants
     * changes the indexes.
     */
    enum Element {
        BEGIN,
        END,
        TITLE,
        MSG,
    }

    public String getBegin() {
        String result = null;
        try {
            result = getValue(Element.BEGIN.name());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getEnd() {
        String result = null;
        try {
            result = getValue(Element.END.name());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getTitle() {
        String result = null;
        try {
            result = getValue(Element.TITLE.name());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getMsg() {
        String result = null;
        try {
            result = getValue(Element.MSG.name());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * DataSet 을 상속 받아 멤버 변수 추가 할때 필히 구현해야 하는 함수
     * Enum을 참조하여 해당 index를 리턴하도록 구현해주세요
     *
     * @return header element의 index 정보
     */
    @Override
    public int getElementIndex(String key) {
        // valueOf is case-sensitive and throws IllegalArgumentException for any key that is not
        // one of the constant names.
        return Element.valueOf(key).ordinal();
    }

    /**
     * DataSet 을 상속 받아 멤버 변수 추가 할때 필히 구현해야 하는 함수
     * 내부 Enum을 배열로 리턴하도록 구현해주세요
     *
     * @return header element의 Value(Enum) 배열
     */
    @Override
    public Enum[] getElementList() {
        return Element.values();
    }
}
