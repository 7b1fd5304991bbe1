/*
 * Holds a contact's sequence value and update time as strings in mUBSparseArray, keyed by the
 * ordinals of the matching CdNetworkParams.InfoSet constants.
 */
package lg.uplusbox.ContactDiary.dataset;

import lg.uplusbox.ContactDiary.network.CdNetworkParams;
import lg.uplusbox.model.network.UBInfoSet;

public class CdContactAddrSeqInfoSet extends UBInfoSet {
	
	private static final long serialVersionUID = -5793421213922458990L;
	
	/**
	 * These two fields are the only ones declared to UBInfoSet.
	 */
	private static final Enum[] Params = { 
		CdNetworkParams.InfoSet.contactseq,
		CdNetworkParams.InfoSet.updatetime
	};

	public CdContactAddrSeqInfoSet() {
		super(Params);
	}
	
	/**
	 * Copy Constructor.
	 * @param srcDataset < Source, Replica >
	 */
	public CdContactAddrSeqInfoSet(CdContactAddrSeqInfoSet srcDataset) {
		super(Params);
		// Copies the source's fields through doDeepCopy.
		mUBSparseArray.doDeepCopy(srcDataset.getHashSet());
	}
	
	/**
	 * @return 연락처 고유 값
	 */
	public String getContactAddrSeq() { 
		// Casts the stored value to String, so a non-string value under this key throws
		// ClassCastException.
		return (String) mUBSparseArray.get(CdNetworkParams.InfoSet.contactseq.ordinal());
	}
	
	/**
	 * @return 연락처 수정된 시간
	 */
	public String getContactAddrUpdateTime() { 
		return (String) mUBSparseArray.get(CdNetworkParams.InfoSet.updatetime.ordinal());
	}
	
	/**
	 * @param 연락처 고유 값
	 */
	public void setContactAddrSeq(String contactSeq) {
		// Writes under the same contactseq ordinal that getContactAddrSeq reads.
		mUBSparseArray.set(CdNetworkParams.InfoSet.contactseq.ordinal(), contactSeq);
	}
	
	/**
	 * @param 연락처 수정시간
	 */
	public void setContactAddrUpdateTime(String updateTime) {
		mUBSparseArray.set(CdNetworkParams.InfoSet.updatetime.ordinal(), updateTime);
	}
	
}
