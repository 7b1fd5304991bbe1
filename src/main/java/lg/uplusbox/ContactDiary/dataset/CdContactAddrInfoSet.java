/*
 * Stores a contact's sequence value, update time and id as strings in mUBSparseArray, each keyed
 * by the ordinal of its CdNetworkParams.InfoSet constant.
 */
package lg.uplusbox.ContactDiary.dataset;

import lg.uplusbox.ContactDiary.network.CdNetworkParams;
import lg.uplusbox.model.network.UBInfoSet;

public class CdContactAddrInfoSet extends UBInfoSet {

	private static final long serialVersionUID = -8646895060235648224L;

	/**
	 * Declares the fields passed to UBInfoSet, including photo.
	 */
	private static final Enum[] Params = { 
		CdNetworkParams.InfoSet.contactseq,
		CdNetworkParams.InfoSet.updatetime,
		CdNetworkParams.InfoSet.contactid,
		CdNetworkParams.InfoSet.photo
	};

	
	public CdContactAddrInfoSet() {
		super(Params);
	}
	
	/**
	 * Copy Constructor.
	 * @param srcDataset < Source, Replica >
	 */
	public CdContactAddrInfoSet(CdContactAddrInfoSet srcDataset) {
		super(Params);
		// Builds the copy from the source's hash set through doDeepCopy.
		mUBSparseArray.doDeepCopy(srcDataset.getHashSet());
	}
	
	
	/**
	 * @return 연락처 고유 값
	 */
	public String getContactAddrSeq() { 
		// The getters cast the stored value straight to String; they do not decode or check it.
		return (String) mUBSparseArray.get(CdNetworkParams.InfoSet.contactseq.ordinal());
	}
	
	/**
	 * @return 연락처 수정된 시간
	 */
	public String getContactAddrUpdateTime() { 
		return (String) mUBSparseArray.get(CdNetworkParams.InfoSet.updatetime.ordinal());
	}
	
	/**
	 * @return 연락처 ID
	 */
	public String getContactAddrId() { 
		return (String) mUBSparseArray.get(CdNetworkParams.InfoSet.contactid.ordinal());
	}
	
	/**
	 * @param 연락처 고유 값
	 */
	public void setContactAddrSeq(String contactSeq) {
		// The setters write the value under the same ordinal that the matching getter reads.
		mUBSparseArray.set(CdNetworkParams.InfoSet.contactseq.ordinal(), contactSeq);
	}
	
	/**
	 * @param 연락처 수정시간
	 */
	public void setContactAddrUpdateTime(String updateTime) {
		mUBSparseArray.set(CdNetworkParams.InfoSet.updatetime.ordinal(), updateTime);
	}
	
	/**
	 * @param 연락처 ID
	 */
	public void setContactAddrId(String contactId) {
		mUBSparseArray.set(CdNetworkParams.InfoSet.contactid.ordinal(), contactId);
	}
}
