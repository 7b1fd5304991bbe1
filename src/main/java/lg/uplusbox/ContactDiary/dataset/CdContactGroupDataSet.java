/*
 * Holds the response to a contact-group request: a code, a msg and a group slot, each in the
 * inherited mUBSparseArray at the ordinal of a CdNetworkParams.DataSet constant. The type
 * parameter T fixes the element type that getContactGroupList casts the group list to. The copy
 * constructor copies the values of another instance.
 */
package lg.uplusbox.ContactDiary.dataset;

import java.util.ArrayList;

import lg.uplusbox.ContactDiary.network.CdNetworkParams;
import lg.uplusbox.model.network.UBMNetworkDataSet;

public class CdContactGroupDataSet<T> extends UBMNetworkDataSet{
    private static final long serialVersionUID = -922886048139004575L;
    private static final Enum [] Params = {
            CdNetworkParams.DataSet.code,
            CdNetworkParams.DataSet.msg,
            CdNetworkParams.DataSet.group
    };

    /**
     * 생성자
     */
    public CdContactGroupDataSet() {
        super(Params);

    }

    /**
     * 생성자
     *
     * @param srcDataset
     */
    public CdContactGroupDataSet(final CdContactGroupDataSet srcDataset) {
        super(Params);

        mUBSparseArray.doDeepCopy(srcDataset.getHashSet());
    }

    /**
     * Get a list of contact group
     * @return
     */
    public ArrayList<T> getContactGroupList() {
        // Uses an unchecked cast to ArrayList<T>, so T must match the elements actually stored or
        // a ClassCastException surfaces when an element is used; returns null when no group list
        // has been set.
        return mUBSparseArray.get(CdNetworkParams.DataSet.group.ordinal())!=null ?
                (ArrayList<T>) mUBSparseArray.get(CdNetworkParams.DataSet.group.ordinal()) : null;
    }

}
