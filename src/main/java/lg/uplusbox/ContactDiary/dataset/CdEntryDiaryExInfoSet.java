/*
 * Holds one contact's monthly diary entry, with its number, name and monthly count, in
 * mUBSparseArray slots indexed by the ordinal of a CdNetworkParams.InfoSet constant. Unlike the
 * other records here, the name is URL-decoded once when it is set, and getName returns the stored
 * text. The monthly count is kept as a string and parsed to int on read.
 */
package lg.uplusbox.ContactDiary.dataset;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import lg.uplusbox.ContactDiary.network.CdNetworkParams;
import lg.uplusbox.model.network.UBInfoSet;

public class CdEntryDiaryExInfoSet extends UBInfoSet {
    private static final long serialVersionUID = -2093379419347215459L;
    private static final Enum [] Params = {CdNetworkParams.InfoSet.number,
                                           CdNetworkParams.InfoSet.name,
                                           CdNetworkParams.InfoSet.monthlycnt};

    /**
     * 생성자
     */
    public CdEntryDiaryExInfoSet() {
        super(Params);

    }

    /**
     * 생성자
     * @param src
     */
    public CdEntryDiaryExInfoSet(CdEntryDiaryExInfoSet src) {
        super(Params);
        mUBSparseArray.doDeepCopy(src.getHashSet());
    }

    /**
     * get Name
     * @return
     */
    public String getName() {
        // Returns the stored value or null; the null check does not change the result.
        return (String) (mUBSparseArray.get(CdNetworkParams.InfoSet.name.ordinal()) != null ?
                mUBSparseArray.get(CdNetworkParams.InfoSet.name.ordinal()) : null);
    }

    /**
     * get Number
     * @return
     */
    public String getNumber() {
        return (String) (mUBSparseArray.get(CdNetworkParams.InfoSet.number.ordinal()) != null ?
                mUBSparseArray.get(CdNetworkParams.InfoSet.number.ordinal()) : null);

    }

    /**
     * get MonthlyCnt
     * @return
     */
    public int getMonthlyCnt() {
        int ret =0;
        if(mUBSparseArray.get(CdNetworkParams.InfoSet.monthlycnt.ordinal()) !=null){
            String str=(String)mUBSparseArray.get(CdNetworkParams.InfoSet.monthlycnt.ordinal());
            try{
                // "7" gives 7, while an unparsable value such as "seven" is caught and the method
                // returns 0, the same as when nothing is stored.
                ret = Integer.parseInt(str);
            }catch(NumberFormatException e){
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * set Name
     * @param name
     */
    public void setName(String name) {
        String nameUtf8 = null;

        try {
            // Decodes on write, so "Lee+Jun" is stored as "Lee Jun" and later reads do no
            // decoding.
            nameUtf8 = URLDecoder.decode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } finally {
            // The finally block stores nameUtf8 even when decoding fails, so a failed decode
            // overwrites any earlier name with null.
            mUBSparseArray.set(CdNetworkParams.InfoSet.name.ordinal(), nameUtf8);
        }
    }

    /**
     * set Number
     * @param number
     */
    public void setNumber(String number) {
        mUBSparseArray.set(CdNetworkParams.InfoSet.number.ordinal(), number);
    }

    /**
     * set MonthlyCnt
     * @param monthlyCnt
     */
    public void setMonthlyCnt(String monthlyCnt) {
        mUBSparseArray.set(CdNetworkParams.InfoSet.monthlycnt.ordinal(), monthlyCnt);
    }
}
