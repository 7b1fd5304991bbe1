/*
 * Stores one downloaded contact as four string fields: vCard text, sequence value, update time and
 * add type. Each field is read and written in mUBSparseArray under the ordinal of its
 * CdNetworkParams.InfoSet key.
 */
package lg.uplusbox.ContactDiary.dataset;

import lg.uplusbox.ContactDiary.network.CdNetworkParams;
import lg.uplusbox.model.network.UBInfoSet;

public class CdContactAddrDownloadInfoSet extends UBInfoSet {

	private static final long serialVersionUID = -1266587538038529413L;
	
	/**
	 * The field list handed to UBInfoSet; each getter and setter below uses the ordinal of one of
	 * these keys.
	 */
	private static final Enum[] Params = { 
		CdNetworkParams.InfoSet.contact,
		CdNetworkParams.InfoSet.contactseq,
		CdNetworkParams.InfoSet.updatetime,
		CdNetworkParams.InfoSet.type
	};
	
		
	public CdContactAddrDownloadInfoSet() {
		super(Params);
	}
	
	/**
	 * Copy Constructor.
	 * @param srcDataset < Source, Replica >
	 */
	public CdContactAddrDownloadInfoSet(CdContactAddrDownloadInfoSet srcDataset) {
		super(Params);
		// Copies the source's fields through doDeepCopy into this object's own mUBSparseArray.
		mUBSparseArray.doDeepCopy(srcDataset.getHashSet());
	}
	
	
	/**
	 * @return 연락처 Vcard
	 */
	public String getContactAddrVcard() { 
		// Each getter casts the stored value to String, so a value of another type stored under
		// the same key throws ClassCastException, and a missing field gives whatever the sparse
		// array returns for it.
		return (String) mUBSparseArray.get(CdNetworkParams.InfoSet.contact.ordinal());
	}
	
	/**
	 * @return 연락처 고유값
	 */
	public String getContactAddrSeq() { 
		return (String) mUBSparseArray.get(CdNetworkParams.InfoSet.contactseq.ordinal());
	}
	
	/**
	 * @return 연락처 추가 유형
	 */
	public String getContactAddrType() { 
		return (String) mUBSparseArray.get(CdNetworkParams.InfoSet.type.ordinal());
	}
	
	/**
	 * @return 연락처 수정된 시간
	 */
	public String getContactUpdateTime() { 
		return (String) mUBSparseArray.get(CdNetworkParams.InfoSet.updatetime.ordinal());
	}
	
	/**
	 * @param 연락처 Vcard
	 */
	public void setContactAddrVcard(String contact) {
		// Each setter overwrites the value under its key.
		mUBSparseArray.set(CdNetworkParams.InfoSet.contact.ordinal(), contact);
	}
	
	/**
	 * @param 연락처 고유값
	 */
	public void setContactAddrSeq(String contactSeq) {
		mUBSparseArray.set(CdNetworkParams.InfoSet.contactseq.ordinal(), contactSeq);
	}
	
	/**
	 * @param 연락처 추가 유형
	 */
	public void setContactAddrType(String type) {
		mUBSparseArray.set(CdNetworkParams.InfoSet.type.ordinal(), type);
	}
	
	/**
	 * @param 연락처 수정시간
	 */
	public void setContactUpdateTime(String updateTime) {
		mUBSparseArray.set(CdNetworkParams.InfoSet.updatetime.ordinal(), updateTime);
	}
	
}
