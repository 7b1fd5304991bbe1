/*
 * Holds a contact-diary response: its code, msg, total count, total duration, the diaryvo list, a
 * monthly-count list, the last contact time and the last upload date, each kept in mUBSparseArray
 * at the ordinal of a CdNetworkParams.DataSet constant. Several getters read the same diaryvo slot
 * and cast it to a different element type, one for each kind of diary screen. Numeric totals are
 * kept as strings and parsed to int on each read, with 0 as the fallback.
 */
package lg.uplusbox.ContactDiary.dataset;

import java.util.ArrayList;

import lg.uplusbox.ContactDiary.network.CdNetworkParams;
import lg.uplusbox.model.network.UBMNetworkDataSet;

public class CdDiaryDataSet extends UBMNetworkDataSet {
    private static final long serialVersionUID = -867132164064891182L;
    /**
     * Keys passed to the base constructor; diaryvo is a single slot shared by six list getters.
     */
    private static final Enum [] Params = {CdNetworkParams.DataSet.code,
                                           CdNetworkParams.DataSet.msg,
                                           CdNetworkParams.DataSet.totalcnt,
                                           CdNetworkParams.DataSet.totalduration,
                                           CdNetworkParams.DataSet.diaryvo,
                                           CdNetworkParams.DataSet.monthcntvo,
                                           CdNetworkParams.DataSet.lastcontacttime,
                                           CdNetworkParams.DataSet.lastuploaddate};

    /**
     * 생성자
     */
    public CdDiaryDataSet() {
        super(Params);
    }

    /**
     * 연락처별 일기 정보 가져오기
     * @return
     */
    public ArrayList<CdEntryDiaryInfoSet> getEntryDiaryInfoList() {
        // Unchecked cast of the diaryvo list; it is only valid when the response stored
        // CdEntryDiaryInfoSet elements, otherwise the mismatch surfaces as a ClassCastException
        // when an element is used.
        return mUBSparseArray.get(CdNetworkParams.DataSet.diaryvo.ordinal())!=null ?
                (ArrayList<CdEntryDiaryInfoSet>)mUBSparseArray.get(CdNetworkParams.DataSet.diaryvo.ordinal()) : null;
    }

    /**
     * Entry Diary 월별 일기 개수 정보
     * @return
     */
    public ArrayList<CdEntryDiaryExInfoSet> getEntryDiaryExInfoList() {
        // The monthcntvo slot is separate from diaryvo, so this list can be read alongside the
        // entry diary list.
        return mUBSparseArray.get(CdNetworkParams.DataSet.monthcntvo.ordinal())!=null ?
                (ArrayList<CdEntryDiaryExInfoSet>)mUBSparseArray.get(CdNetworkParams.DataSet.monthcntvo.ordinal()) : null;
    }

    /**
     * Get Entry Last Upload Date
     * @return
     */
    public String getEntryDiaryLastUploadDate() {
        return mUBSparseArray.get(CdNetworkParams.DataSet.lastuploaddate.ordinal())!=null ?
                (String)mUBSparseArray.get(CdNetworkParams.DataSet.lastuploaddate.ordinal()) : null;
    }

    /**
     * 많은 사람과 연락한 경우의 정보 가져오기
     * @return
     */
    public ArrayList<CdShowManyContactInfoSet> getManyContactInfoList() {
        // Reads the same diaryvo slot as the other list getters, so the caller must pick the
        // getter that matches the request that filled this data set.
        return mUBSparseArray.get(CdNetworkParams.DataSet.diaryvo.ordinal())!=null ?
                (ArrayList<CdShowManyContactInfoSet>)mUBSparseArray.get(CdNetworkParams.DataSet.diaryvo.ordinal()) : null;
    }

    /**
     * 마지막 연락 시간 가져오기 (없으면 빈 문자열)
     * @return
     */
    public String getShowContactLastContactTime(){
        // Unlike the other getters, this one returns "" instead of null when no time is stored.
        String ret = "";
        if(mUBSparseArray.get(CdNetworkParams.DataSet.lastcontacttime.ordinal()) != null){
            ret = (String)mUBSparseArray.get(CdNetworkParams.DataSet.lastcontacttime.ordinal());
        }
        return ret;
    }

    /**
     * 연락처 정보 가져오기
     * @return
     */
    public ArrayList<CdShowContactInfoSet> getShowContactInfoList() {
        return mUBSparseArray.get(CdNetworkParams.DataSet.diaryvo.ordinal())!=null ?
                (ArrayList<CdShowContactInfoSet>)mUBSparseArray.get(CdNetworkParams.DataSet.diaryvo.ordinal()) : null;
    }

    /**
     * 연락처 일기 전체 개수 정보
     * @return
     */
    public int getShowContactTotalCnt() {
         int ret =0;
        if(mUBSparseArray.get(CdNetworkParams.DataSet.totalcnt.ordinal()) !=null){
            String str=(String)mUBSparseArray.get(CdNetworkParams.DataSet.totalcnt.ordinal());
            try{
                // Parses the stored string, so "42" gives 42; a value such as "" or "4a", or one
                // above Integer.MAX_VALUE such as "2147483648", throws NumberFormatException,
                // which is caught so the method returns 0, the same as when nothing is stored.
                ret = Integer.parseInt(str);
            }catch(NumberFormatException e){
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 연락처 전체 통화시간
     * @return
     */
    public int ShowContactTotalDuration() {
        int ret = 0;
        if(mUBSparseArray.get(CdNetworkParams.DataSet.totalduration.ordinal()) !=null){
            String str= (String)mUBSparseArray.get(CdNetworkParams.DataSet.totalduration.ordinal());
            try {
                // Same parsing rule as getShowContactTotalCnt: "3600" gives 3600, while a missing
                // or unparsable value returns 0, so a caller cannot tell 0 from bad data.
                ret= Integer.parseInt(str);
            }catch(NumberFormatException e){
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 해당 연락처 날짜별 일기 정보 가져오기
     * @return
     */
    public ArrayList<CdShowDailyDiaryInfoSet> getShowDailyDiaryInfoList() {
        return mUBSparseArray.get(CdNetworkParams.DataSet.diaryvo.ordinal())!=null ?
                (ArrayList<CdShowDailyDiaryInfoSet>)mUBSparseArray.get(CdNetworkParams.DataSet.diaryvo.ordinal()) : null;
    }

    /**
     * 과거 연락처 일기 이력 정보 가져오기
     * @return
     */
    public ArrayList<CdShowHistoryInfoSet> getShowHistoryInfoList(){
        return mUBSparseArray.get(CdNetworkParams.DataSet.diaryvo.ordinal())!=null ?
                (ArrayList<CdShowHistoryInfoSet>)mUBSparseArray.get(CdNetworkParams.DataSet.diaryvo.ordinal()) : null;
    }

    /**
     * 자주연락하는 연락처 일기 정보가져오기
     * @return
     */
    public ArrayList<CdShowOftenContactInfoSet> getShowOftenContactInfoList(){
        return mUBSparseArray.get(CdNetworkParams.DataSet.diaryvo.ordinal())!=null ?
                (ArrayList<CdShowOftenContactInfoSet>)mUBSparseArray.get(CdNetworkParams.DataSet.diaryvo.ordinal()) : null;
    }
}
