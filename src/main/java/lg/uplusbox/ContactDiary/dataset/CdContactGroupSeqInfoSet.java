/*
 * Holds a single group seq, stored in the inherited mUBSparseArray at the ordinal of
 * CdNetworkParams.InfoSet.groupseq. The type parameter T is not used by any member of this class.
 * The copy constructor copies the source's values into a new instance.
 */
package lg.uplusbox.ContactDiary.dataset;

import lg.uplusbox.ContactDiary.network.CdNetworkParams;
import lg.uplusbox.model.network.UBMNetworkDataSet;

public class CdContactGroupSeqInfoSet<T> extends UBMNetworkDataSet{
    private static final long serialVersionUID = 1631298216642763391L;
    /**
     * The only key this record uses; it comes from the InfoSet constants even though the class
     * extends UBMNetworkDataSet.
     */
    private static final Enum [] Params = {CdNetworkParams.InfoSet.groupseq};

    /**
     * 생성자
     */
    public CdContactGroupSeqInfoSet() {
        super(Params);
    }

    /**
     * 생성자
     *
     * @param srcDataset
     */
    public CdContactGroupSeqInfoSet(final CdContactGroupSeqInfoSet srcDataset) {
        super(Params);

        mUBSparseArray.doDeepCopy(srcDataset.getHashSet());
    }

    /**
     * Get Contact Group Seq
     * @return
     */
    public String getContactGroupSeq() {
        return (String)mUBSparseArray.get(CdNetworkParams.InfoSet.groupseq.ordinal());
    }

    /**
     * Set Contact Group Seq
     * @param groupSeq
     */
    public void setContactGroupSeq(String groupSeq) {
        mUBSparseArray.set(CdNetworkParams.InfoSet.groupseq.ordinal(), groupSeq);
    }

}
