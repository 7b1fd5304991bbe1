/*
 * Holds one group of duplicate contacts as a keyed record: each getter and setter reads or writes
 * one slot of the inherited mUBSparseArray, using the ordinal of a CdNetworkParams.InfoSet
 * constant from Params as the index. The name is stored as given and URL-decoded and filtered
 * through CdUtils.removeUnSupportChar on every read. The contact slot holds a list of
 * CdContactDuplicatedContactInfoSet records for the contacts in the group. The copy constructor
 * fills a new instance from another instance's getHashSet().
 */
package lg.uplusbox.ContactDiary.dataset;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import lg.uplusbox.ContactDiary.common.CdUtils;
import lg.uplusbox.ContactDiary.network.CdNetworkParams;
import lg.uplusbox.model.network.UBInfoSet;

public class CdContactDuplicateInfoSet extends UBInfoSet {
    private static final long serialVersionUID = 8797621349306256024L;
    /**
     * Keys this record uses, passed to the base constructor; every accessor below indexes
     * mUBSparseArray by the ordinal() of one of these constants.
     */
    private static final Enum [] Params = {CdNetworkParams.InfoSet.checked,
                                           CdNetworkParams.InfoSet.duplicateseq,
                                           CdNetworkParams.InfoSet.duplicatetype,
                                           CdNetworkParams.InfoSet.duplicatename,
                                           CdNetworkParams.InfoSet.duplicatecount,
                                           CdNetworkParams.InfoSet.contact};

    /**
     * 생성자
     */
    public CdContactDuplicateInfoSet() {
        super(Params);
    }

    /**
     * 생성자
     *
     * @param srcDataset
     */
    public CdContactDuplicateInfoSet(CdContactDuplicateInfoSet srcDataset) {
        super(Params);

        // The base constructor runs first with the same Params, and then the source's values are
        // copied in through doDeepCopy.
        mUBSparseArray.doDeepCopy(srcDataset.getHashSet());
    }

    /**
     * get Contact Duplicate Seq
     * @return
     */
    public String getContactDuplicateSeq(){
        return (String)mUBSparseArray.get(CdNetworkParams.InfoSet.duplicateseq.ordinal());
    }

    /**
     * get Contact Duplicate Type
     * @return
     */
    public String getContactDuplicateType(){
        return (String)mUBSparseArray.get(CdNetworkParams.InfoSet.duplicatetype.ordinal());
    }

    /**
     * get Duplicate Name
     * @return
     */
    public String getContactDuplicateName(){
        String mDuplicateName = (String)mUBSparseArray.get(CdNetworkParams.InfoSet.duplicatename.ordinal());

        // A missing name and an empty name both return null, so callers have a single "no name"
        // value to test for.
        if(mDuplicateName == null || mDuplicateName.equals("")){
            mDuplicateName = null;
        }else{
            try {
                // Decodes %XX escapes and '+' as UTF-8, so "Hong+Gil%2Ddong" becomes "Hong
                // Gil-dong" before removeUnSupportChar filters the decoded text; a malformed
                // escape such as a trailing '%' throws IllegalArgumentException, which this method
                // does not catch.
                mDuplicateName = URLDecoder.decode(mDuplicateName, "UTF-8");
                mDuplicateName = CdUtils.removeUnSupportChar(mDuplicateName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Every Java platform must support UTF-8, so this branch is not expected to run;
                // if it does, the caller gets null rather than the raw encoded text.
                mDuplicateName = null;
            }
        }

        return mDuplicateName;
    }

    public String getContactAddrDuplicateCount(){
        return (String)mUBSparseArray.get(CdNetworkParams.InfoSet.duplicatecount.ordinal());
    }

    public boolean getChecked() {
        // Unboxes the stored Boolean, so setChecked must be called before this is read.
        return (Boolean)mUBSparseArray.get(CdNetworkParams.InfoSet.checked.ordinal());
    }

    public void setContactDuplicateSeq(String duplicateSeq){
        mUBSparseArray.set(CdNetworkParams.InfoSet.duplicateseq.ordinal(), duplicateSeq);
    }

    public void setContactDuplicateType(String duplicateType){
        mUBSparseArray.set(CdNetworkParams.InfoSet.duplicatetype.ordinal(), duplicateType);
    }

    public void setContactDuplicateName(String duplicateName){
        mUBSparseArray.set(CdNetworkParams.InfoSet.duplicatename.ordinal(), duplicateName);
    }

    public void setContactDuplicateCount(String duplicateCount){
        mUBSparseArray.set(CdNetworkParams.InfoSet.duplicatecount.ordinal(), duplicateCount);
    }

    public void setContactAddList(ArrayList<CdContactDuplicatedContactInfoSet> contactList){
        mUBSparseArray.set(CdNetworkParams.InfoSet.contact.ordinal(), contactList);
    }

    public void setChecked(boolean isChecked) {
        mUBSparseArray.set(CdNetworkParams.InfoSet.checked.ordinal(), isChecked);
    }

    public ArrayList<CdContactDuplicatedContactInfoSet> getContactAddList(){
        // Returns the stored list through an unchecked cast, or null when no list has been set.
        return mUBSparseArray.get(CdNetworkParams.InfoSet.contact.ordinal())!=null ?
                (ArrayList<CdContactDuplicatedContactInfoSet>)mUBSparseArray.get(CdNetworkParams.InfoSet.contact.ordinal()) : null;
    }
}
