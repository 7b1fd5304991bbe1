/*
 * Holds a duplicate-contact response with a code, a message and a duplicate collection, each in
 * mUBSparseArray under the ordinal of its CdNetworkParams.DataSet key.
 */
package lg.uplusbox.ContactDiary.dataset;

import java.util.ArrayList;

import lg.uplusbox.ContactDiary.network.CdNetworkParams;
import lg.uplusbox.model.network.UBMNetworkDataSet;

public class CdContactDuplicateDataSet<T> extends UBMNetworkDataSet {

	private static final long serialVersionUID = 3353766218811349501L;
	
	/**
	 * Declares the three fields passed to the parent constructor.
	 */
	private static final Enum[] Params = { 
		CdNetworkParams.DataSet.code,
		CdNetworkParams.DataSet.msg,
		CdNetworkParams.DataSet.duplicateCollection
	};

	public CdContactDuplicateDataSet() {
		super(Params);
	}
	
	
	/**
	 * Copy Constructor.
	 * @param srcDataset < Source, Replica >
	 */
	public CdContactDuplicateDataSet(CdContactDuplicateDataSet srcDataset) {
		super(Params);
		// Copies the source's fields through doDeepCopy.
		mUBSparseArray.doDeepCopy(srcDataset.getHashSet());
	}
	
	/**
	 * @return 중복 연락처 리스트
	 */
	public ArrayList<T> duplicate() {
		// Returns null when no duplicate collection is stored; the cast to ArrayList<T> is
		// unchecked, so a wrong element type fails only when an element is used.
		return mUBSparseArray.get(CdNetworkParams.DataSet.duplicateCollection.ordinal()) != null
				? (ArrayList<T>)mUBSparseArray.get(CdNetworkParams.DataSet.duplicateCollection.ordinal()) : null;
	}
	
	
}
