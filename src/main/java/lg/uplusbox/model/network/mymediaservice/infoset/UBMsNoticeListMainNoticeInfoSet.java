/*
 * Holds one main notice entry, a sequence number and a title, over UBInfoSet's key-value store
 * keyed by InfoSet ordinals. The copy constructor fills a new instance from another instance's
 * store.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;

public class UBMsNoticeListMainNoticeInfoSet extends UBInfoSet {
    private static final long serialVersionUID = 2341443655934616662L;
    private static final Enum[] Params = {
                                          UBMsNetworkParams.InfoSet.noticeseq,
                                          UBMsNetworkParams.InfoSet.titletxt,
                                        };

    public UBMsNoticeListMainNoticeInfoSet() {
        super(Params);
    }

    public UBMsNoticeListMainNoticeInfoSet(
            UBMsNoticeListMainNoticeInfoSet _return) {
        super(Params);
        mUBSparseArray.doDeepCopy(_return.getHashSet());
    }

    /**
     * Unboxes the stored Integer and returns 0 when nothing is stored, so an absent sequence and a
     * stored 0 look the same. A non-Integer value throws ClassCastException.
     */
    public int getNoticeSeq() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.noticeseq.ordinal()) != null) {
            return (Integer) mUBSparseArray.get(UBMsNetworkParams.InfoSet.noticeseq.ordinal());
        }
        return 0;
    }
    /**
     * The int is autoboxed to Integer, which is the type getNoticeSeq's cast expects.
     */
    public void setNoticeSeq(int noticeseq) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.noticeseq.ordinal(), noticeseq);
    }

    public String getTitleTxt() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.titletxt.ordinal()) != null) {
            return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.titletxt.ordinal());
        }
        return null;
    }
    public void setTitleTxt(String titletxt) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.titletxt.ordinal(),
                titletxt);
    }
}
