/*
 * Stores one row of a contact list: a checked flag, sequence value, full name, phone number and
 * photo, each in mUBSparseArray under its CdNetworkParams.InfoSet ordinal. The full name is stored
 * URL-encoded and decoded as it is read.
 */
package lg.uplusbox.ContactDiary.dataset;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import lg.uplusbox.ContactDiary.common.CdUtils;
import lg.uplusbox.ContactDiary.network.CdNetworkParams;
import lg.uplusbox.model.network.UBInfoSet;

public class CdContactAddrListInfoSet extends UBInfoSet {
	
	private static final long serialVersionUID = -6045304435865896291L;
	
	/**
	 * The field list passed to UBInfoSet; checked holds a Boolean and the rest hold strings.
	 */
	private static final Enum[] Params = {
		CdNetworkParams.InfoSet.checked,
		CdNetworkParams.InfoSet.contactseq,
		CdNetworkParams.InfoSet.fullname,
		CdNetworkParams.InfoSet.tel,
		CdNetworkParams.InfoSet.photo
	};

	public CdContactAddrListInfoSet() {
		super(Params);
	}
	
	/**
	 * Copy Constructor.
	 * @param srcDataset < Source, Replica >
	 */
	public CdContactAddrListInfoSet(CdContactAddrListInfoSet srcDataset) {
		super(Params);
		// Copies the source's fields through doDeepCopy.
		mUBSparseArray.doDeepCopy(srcDataset.getHashSet());
	}
	
	/**
	 * @return 연락처 고유 값
	 */
	public String getContactAddrSeq() {
		return (String) mUBSparseArray.get(CdNetworkParams.InfoSet.contactseq.ordinal());
	}
	
	/**
	 * @return 연락처 이름
	 */
	public String getContactAddrFullname() {
		String mContactName = (String) mUBSparseArray.get(CdNetworkParams.InfoSet.fullname.ordinal());
		// A null or empty name is returned as it is, without decoding.
		if(mContactName==null || mContactName.equals(""))
		{}
		else
		{
			try 
			{
				// Decodes the name as UTF-8 URL form, so "Kim%20Min" and "Kim+Min" both become
				// "Kim Min"; the result then passes through CdUtils.removeUnSupportChar. If
				// decoding throws, the undecoded name is returned.
				mContactName = URLDecoder.decode(mContactName, "UTF-8");
				mContactName = CdUtils.removeUnSupportChar(mContactName);
			} 
			catch (UnsupportedEncodingException e) 
			{
				/*Exception-ignore*/
			}
		}
		return mContactName;
	}
	
	public String getContactPhto() {
		return (String) mUBSparseArray.get(CdNetworkParams.InfoSet.photo.ordinal());
	}
	
	/**
	 * @return 연락처 전화번호
	 */
	public String getContactAddrTel() { 
		return (String) mUBSparseArray.get(CdNetworkParams.InfoSet.tel.ordinal());
	}
	
	public boolean getChecked() {
		// An unset checked field reads as false.
		return mUBSparseArray.get(CdNetworkParams.InfoSet.checked.ordinal()) != null
				? (Boolean)mUBSparseArray.get(CdNetworkParams.InfoSet.checked.ordinal()) : false;
	}
	
	public void setContactPhoto(String contactPhoto) {
		mUBSparseArray.set(CdNetworkParams.InfoSet.photo.ordinal(), contactPhoto);
	}
	
	
	/**
	 * @param 연락처 고유 값
	 */
	public void setContactAddrSeq(String contactSeq) {
		mUBSparseArray.set(CdNetworkParams.InfoSet.contactseq.ordinal(), contactSeq);
	}
	
	/**
	 * @param 연락처 이름
	 */
	public void setContactAddrUpdateTime(String fullName) {
		// Writes the fullname field, which getContactAddrFullname reads back.
		mUBSparseArray.set(CdNetworkParams.InfoSet.fullname.ordinal(), fullName);
	}
	
	/**
	 * @param 연락처 전화번호
	 */
	public void setContactAddrId(String tel) {
		// Writes the tel field, which getContactAddrTel reads back.
		mUBSparseArray.set(CdNetworkParams.InfoSet.tel.ordinal(), tel);
	}
	
	public void setChecked(boolean isChecked) {
		mUBSparseArray.set(CdNetworkParams.InfoSet.checked.ordinal(), isChecked);
	}
}
