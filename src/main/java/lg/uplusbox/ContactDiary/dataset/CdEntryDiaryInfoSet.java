/*
 * Holds one day of a contact's diary: a datetime and daily call and SMS counts, each stored as a
 * string in mUBSparseArray at the ordinal of a CdNetworkParams.InfoSet constant. Setters take
 * strings, and the count getters parse them to int each time they are called, returning 0 when a
 * value is missing or unparsable. The copy constructor copies every slot from another instance.
 */
package lg.uplusbox.ContactDiary.dataset;

import lg.uplusbox.ContactDiary.network.CdNetworkParams;
import lg.uplusbox.model.network.UBInfoSet;

public class CdEntryDiaryInfoSet extends UBInfoSet {
    private static final long serialVersionUID = -521128763059957810L;
    /**
     * Keys passed to the base constructor; each getter and setter below uses one of these three
     * slots.
     */
    private static final Enum [] Params = {CdNetworkParams.InfoSet.datetime,
                                           CdNetworkParams.InfoSet.dailycallcnt,
                                           CdNetworkParams.InfoSet.dailysmscnt};
    private String dailySmsCnt;

    /**
     * 생성자
     */
    public CdEntryDiaryInfoSet() {
        super(Params);

    }

    /**
     * 생성자
     * @param src
     */
    public CdEntryDiaryInfoSet(CdEntryDiaryInfoSet src) {
        super(Params);
        mUBSparseArray.doDeepCopy(src.getHashSet());
    }

    /**
     * get DateTime
     * @return
     */
    public String getDateTime(){
        // Returns the stored datetime string as it is, or null when it has not been set.
        return (String)(mUBSparseArray.get(CdNetworkParams.InfoSet.datetime.ordinal()) !=null ?
                mUBSparseArray.get(CdNetworkParams.InfoSet.datetime.ordinal()) :null) ;
    }

    /**
     * get Daily CallCnt
     * @return
     */
    public int getDailyCallCnt(){
        int ret =0;
        if(mUBSparseArray.get(CdNetworkParams.InfoSet.dailycallcnt.ordinal()) !=null){
            String str=(String)mUBSparseArray.get(CdNetworkParams.InfoSet.dailycallcnt.ordinal());
            try{
                // For example, "15" gives 15; a value such as "15calls" throws
                // NumberFormatException, which is caught so the method returns 0.
                ret = Integer.parseInt(str);
            }catch(NumberFormatException e){
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * get Daily SmsCnt
     * @return
     */
    public int getDailySmsCnt(){
        int ret =0;
        if(mUBSparseArray.get(CdNetworkParams.InfoSet.dailysmscnt.ordinal()) != null){
            String str=(String)mUBSparseArray.get(CdNetworkParams.InfoSet.dailysmscnt.ordinal());
            try{
                // Same rule as the call count: a missing, empty or overflowing value such as
                // "9999999999" returns 0.
                ret = Integer.parseInt(str);
            }catch(NumberFormatException e){
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * set DateTime
     * @param dateTime
     */
    public void setDateTime(String dateTime) {
        mUBSparseArray.set(CdNetworkParams.InfoSet.datetime.ordinal(), dateTime);
    }

    /**
     * set Daily CallCnt
     * @param dailyCallCnt
     */
    public void setDailyCallCnt(String dailyCallCnt) {
        mUBSparseArray.set(CdNetworkParams.InfoSet.dailycallcnt.ordinal(), dailyCallCnt);
    }

    /**
     * set Daily SmsCnt
     * @param dailySmsCnt
     */
    public void setDailySmsCnt(String dailySmsCnt) {
        // Writes the sparse-array slot that getDailySmsCnt reads and parses, so the value should
        // be a decimal integer string.
        mUBSparseArray.set(CdNetworkParams.InfoSet.dailysmscnt.ordinal(), dailySmsCnt);
    }
}
