/*
 * Holds a network response with a code, a message and a contact list, each stored in
 * mUBSparseArray under the ordinal of its CdNetworkParams.DataSet key.
 */
package lg.uplusbox.ContactDiary.dataset;

import java.util.ArrayList;

import lg.uplusbox.ContactDiary.network.CdNetworkParams;
import lg.uplusbox.model.network.UBMNetworkDataSet;

public class CdContactAddrDataSet<T> extends UBMNetworkDataSet {

	private static final long serialVersionUID = 4253455672467739739L;
	
	/**
	 * Declares the fields this data set carries and passes them to the parent constructor.
	 */
	private static final Enum[] Params = { 
		CdNetworkParams.DataSet.code,
		CdNetworkParams.DataSet.msg,
		CdNetworkParams.DataSet.contact
	};

	public CdContactAddrDataSet () {

		super(Params);
	}
	
	
	/**
	 * Copy Constructor.
	 * @param srcDataset < Source, Replica >
	 */
	public CdContactAddrDataSet (CdContactAddrDataSet srcDataset) {

		super(Params);
		// Rebuilds the fields from the source's hash set through doDeepCopy.
		mUBSparseArray.doDeepCopy(srcDataset.getHashSet());
	}
	
	
	/**
	 * @return 연락처 리스트
	 */
	public ArrayList<T> getContactAddList() { 
		// Returns null when no contact list is stored; the cast to ArrayList<T> does not check the
		// element type, so a wrong T fails only when an element is read.
		return mUBSparseArray.get(CdNetworkParams.DataSet.contact.ordinal()) != null
				? (ArrayList<T>)mUBSparseArray.get(CdNetworkParams.DataSet.contact.ordinal()) : null;
	}
}
