/*
 * Holds one contact inside a duplicate group as a keyed record: its seq, full name, tel, email,
 * photo and a checked flag, each kept in one mUBSparseArray slot indexed by the ordinal of a
 * CdNetworkParams.InfoSet constant. Only the full name is transformed on read, by URL-decoding it
 * and filtering it through CdUtils.removeUnSupportChar. The other values are returned exactly as
 * their setters stored them.
 */
package lg.uplusbox.ContactDiary.dataset;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import lg.uplusbox.ContactDiary.common.CdUtils;
import lg.uplusbox.ContactDiary.network.CdNetworkParams;
import lg.uplusbox.model.network.UBInfoSet;

public class CdContactDuplicatedContactInfoSet extends UBInfoSet {
    private static final long serialVersionUID = 9151520150549537968L;
    /**
     * The key set passed to the base constructor; the accessors in this class use no other keys.
     */
    private static final Enum [] Params = {CdNetworkParams.InfoSet.checked,
                                           CdNetworkParams.InfoSet.contactseq,
                                           CdNetworkParams.InfoSet.fullname,
                                           CdNetworkParams.InfoSet.tel,
                                           CdNetworkParams.InfoSet.email,
                                           CdNetworkParams.InfoSet.photo};

    /**
     * 생성자
     */
    public CdContactDuplicatedContactInfoSet() {
        super(Params);
    }

    /**
     * 생성자
     *
     * @param srcDataset
     */
    public CdContactDuplicatedContactInfoSet(CdContactDuplicatedContactInfoSet srcDataset) {
        super(Params);

        // Copies every value of the source through doDeepCopy after the base constructor has been
        // set up with the same Params.
        mUBSparseArray.doDeepCopy(srcDataset.getHashSet());
    }

    public String getContactSeq() {
        return (String)mUBSparseArray.get(CdNetworkParams.InfoSet.contactseq.ordinal());
    }

    public String getContactFullName() {
        String mFullName = (String)mUBSparseArray.get(CdNetworkParams.InfoSet.fullname.ordinal());

        // A null or empty name returns null without being decoded, so "" never reaches the caller.
        if(mFullName == null || mFullName.equals("")){
            mFullName = null;
        }else{
            try {
                // For example, "Kim+Min%2Dsu" decodes to "Kim Min-su", and the decoded text is
                // then passed through removeUnSupportChar; a malformed escape throws
                // IllegalArgumentException, which is not caught here.
                mFullName = URLDecoder.decode(mFullName, "UTF-8");
                mFullName = CdUtils.removeUnSupportChar(mFullName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Because UTF-8 support is required on every Java platform, reaching this catch is
                // not expected; if it happens, the name becomes null.
                mFullName = null;
            }
        }

        return mFullName;
    }

    public String getContactTel() {
        return (String)mUBSparseArray.get(CdNetworkParams.InfoSet.tel.ordinal());
    }

    public String getContactEmail() {
        return (String)mUBSparseArray.get(CdNetworkParams.InfoSet.email.ordinal());
    }

    public String getContactPhto() {
        return (String)mUBSparseArray.get(CdNetworkParams.InfoSet.photo.ordinal());
    }

    public boolean getChecked() {
        // The stored value is unboxed, so the flag must be written with setChecked before it is
        // read.
        return (Boolean)mUBSparseArray.get(CdNetworkParams.InfoSet.checked.ordinal());
    }

    public void setContactSeq(String contactSeq) {
        mUBSparseArray.set(CdNetworkParams.InfoSet.contactseq.ordinal(), contactSeq);
    }

    public void setContactFullName(String fullName) {
        mUBSparseArray.set(CdNetworkParams.InfoSet.fullname.ordinal(), fullName);
    }

    public void setContactTel(String contactTel) {
        mUBSparseArray.set(CdNetworkParams.InfoSet.tel.ordinal(), contactTel);
    }

    public void setContactEmail(String contactEmail) {
        mUBSparseArray.set(CdNetworkParams.InfoSet.email.ordinal(), contactEmail);
    }

    public void setContactPhoto(String contactPhoto) {
        // Stores the photo value without changing it; getContactPhto reads back the same slot.
        mUBSparseArray.set(CdNetworkParams.InfoSet.photo.ordinal(), contactPhoto);
    }

    public void setChecked(boolean isChecked) {
        mUBSparseArray.set(CdNetworkParams.InfoSet.checked.ordinal(), isChecked);
    }

}
