/*
 * Holds one contact group, with its seq, name, member count and update time, as strings in
 * mUBSparseArray slots indexed by the ordinal of a CdNetworkParams.InfoSet constant. Setters store
 * values as given. Only the group name getter transforms its value, by URL-decoding it on each
 * read. Counts and times are returned as strings, not parsed.
 */
package lg.uplusbox.ContactDiary.dataset;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import lg.uplusbox.ContactDiary.network.CdNetworkParams;
import lg.uplusbox.model.network.UBInfoSet;

public class CdContactGroupInfoSet extends UBInfoSet {
    private static final long serialVersionUID = -7867195834219812835L;
    /**
     * Keys for the four group fields, passed to the base constructor.
     */
    private static final Enum [] Params = {CdNetworkParams.InfoSet.groupseq,
                                           CdNetworkParams.InfoSet.groupname,
                                           CdNetworkParams.InfoSet.groupcount,
                                           CdNetworkParams.InfoSet.updatetime};

    /**
     * 생성자
     */
    public CdContactGroupInfoSet() {
        super(Params);
    }

    /**
     * 생성자
     *
     * @param srcDataset
     */
    public CdContactGroupInfoSet(CdContactGroupInfoSet srcDataset) {
        super(Params);

        mUBSparseArray.doDeepCopy(srcDataset.getHashSet());
    }

    /**
     * get Group Seq
     * @return
     */
    public String getContactGroupSeq() {
        return (String)mUBSparseArray.get(CdNetworkParams.InfoSet.groupseq.ordinal());
    }

    /**
     * get Group Name
     * @return
     */
    public String getContactGroupName() {
        String mGroupName = (String)mUBSparseArray.get(CdNetworkParams.InfoSet.groupname.ordinal());
        // Only null skips decoding, so an empty name comes back as "" rather than null.
        if(mGroupName != null){
            try {
                // Decodes %XX escapes and '+' as UTF-8, so "My+Family%21" becomes "My Family!"; a
                // malformed escape throws IllegalArgumentException, which is not caught here.
                mGroupName = URLDecoder.decode(mGroupName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // On this path mGroupName still holds the raw encoded text, so the caller gets the
                // undecoded name rather than null.
                e.printStackTrace();
            }
        }

        return mGroupName;
    }

    /**
     * get Group Count
     * @return
     */
    public String getContactGroupCount() {
        return (String)mUBSparseArray.get(CdNetworkParams.InfoSet.groupcount.ordinal());
    }

    /**
     * get Group Update Time
     * @return
     */
    public String getContactUpdateTime() {
        return (String)mUBSparseArray.get(CdNetworkParams.InfoSet.updatetime.ordinal());
    }

    /**
     * set Group Seq
     * @param groupSeq
     */
    public void setContactGroupSeq(String groupSeq) {
        mUBSparseArray.set(CdNetworkParams.InfoSet.groupseq.ordinal(), groupSeq);
    }

    /**
     * set Group Name
     * @param groupName
     */
    public void setContactGroupName(String groupName) {
        mUBSparseArray.set(CdNetworkParams.InfoSet.groupname.ordinal(), groupName);
    }

    /**
     * set Group Count
     * @param groupCount
     */
    public void setContactGroupCount(String groupCount) {
        mUBSparseArray.set(CdNetworkParams.InfoSet.groupcount.ordinal(), groupCount);
    }

    /**
     * set Group Update Time
     * @param updateTime
     */
    public void setContactUpdateTime(String updateTime) {
        mUBSparseArray.set(CdNetworkParams.InfoSet.updatetime.ordinal(), updateTime);
    }
}
