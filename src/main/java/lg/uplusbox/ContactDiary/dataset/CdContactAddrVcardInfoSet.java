/*
 * Holds a contact's vCard text, sequence value and update time as strings in mUBSparseArray, each
 * keyed by the ordinal of its CdNetworkParams.InfoSet constant.
 */
package lg.uplusbox.ContactDiary.dataset;

import lg.uplusbox.ContactDiary.network.CdNetworkParams;
import lg.uplusbox.model.network.UBInfoSet;

public class CdContactAddrVcardInfoSet extends UBInfoSet {
	
	private static final long serialVersionUID = -5683454096440041634L;
	
	/**
	 * The three fields declared to UBInfoSet; each getter and setter pair below uses one of them.
	 */
	private static final Enum[] Params = { 
		CdNetworkParams.InfoSet.contact,
		CdNetworkParams.InfoSet.contactseq,
		CdNetworkParams.InfoSet.updatetime
	};

	public CdContactAddrVcardInfoSet() {
		super(Params);
	}
	
	/**
	 * Copy Constructor.
	 * @param srcDataset < Source, Replica >
	 */
	public CdContactAddrVcardInfoSet(CdContactAddrVcardInfoSet srcDataset) {
		super(Params);
		// Copies the source's fields through doDeepCopy.
		mUBSparseArray.doDeepCopy(srcDataset.getHashSet());
	}
	
	/**
	 * @return 연락처 vcard
	 */
	public String getContactAddrVcard() { 
		// Returns the stored vCard text as it is, cast to String.
		return (String) mUBSparseArray.get(CdNetworkParams.InfoSet.contact.ordinal());
	}
	
	/**
	 * @return 연락처 고유 값
	 */
	public String getContactAddrSeq() { 
		return (String) mUBSparseArray.get(CdNetworkParams.InfoSet.contactseq.ordinal());
	}
	
	/**
	 * @return 연락처 수정된 시간
	 */
	public String getContactAddrUpdateTime() { 
		return (String) mUBSparseArray.get(CdNetworkParams.InfoSet.updatetime.ordinal());
	}
	
	/**
	 * @param 연락처 Vcard
	 */
	public void setContactAddrVcard(String contact) {
		// Overwrites the stored vCard text; the sequence value and update time are left unchanged.
		mUBSparseArray.set(CdNetworkParams.InfoSet.contact.ordinal(), contact);
	}
	
	/**
	 * @param 연락처 고유 값
	 */
	public void setContactAddrSeq(String contactSeq) {
		mUBSparseArray.set(CdNetworkParams.InfoSet.contactseq.ordinal(), contactSeq);
	}
	
	/**
	 * @param 연락처 수정시간
	 */
	public void setContactAddrUpdateTime(String updateTime) {
		mUBSparseArray.set(CdNetworkParams.InfoSet.updatetime.ordinal(), updateTime);
	}
}
