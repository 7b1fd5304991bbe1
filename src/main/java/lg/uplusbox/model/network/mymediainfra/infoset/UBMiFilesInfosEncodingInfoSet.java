/*
 * Describes the encoding state of a file as a type, a percent done, a status and a size, each held
 * in mUBSparseArray by its InfoSet ordinal. The fallbacks differ by field: 0 for type, percent and
 * size, but the string "-1" for status.
 */
package lg.uplusbox.model.network.mymediainfra.infoset;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkParams.InfoSet;

public class UBMiFilesInfosEncodingInfoSet extends UBInfoSet {
	
	private static final long serialVersionUID = 2341443655934616662L;

    private static final Enum[] Params = {
											InfoSet.encType,
			                                InfoSet.encPercent,
			                                InfoSet.encStatus,
			                                InfoSet.size
										};

	public UBMiFilesInfosEncodingInfoSet() {
    	super(Params);
    }

	public int getEncType(){
		if ( mUBSparseArray.get(InfoSet.encType.ordinal()) != null ) {
			// encType is stored as a String and parsed on each read, so "2" gives 2; a non-numeric
			// value throws NumberFormatException.
			return Integer.parseInt((String) mUBSparseArray.get(InfoSet.encType.ordinal()));
		} else {
			return 0;
		}
	}

	public void setEncType(String encType){
		mUBSparseArray.set(InfoSet.encType.ordinal(), encType);
	}

	public int getEncPercent(){
		if ( mUBSparseArray.get(InfoSet.encPercent.ordinal()) != null ) {
			// The (int) cast needs an Integer, which setEncPercent stores.
			return (int) mUBSparseArray.get(InfoSet.encPercent.ordinal());
		} else {
			return 0;
		}
	}

	public void setEncPercent(int encPercent){
		mUBSparseArray.set(InfoSet.encPercent.ordinal(), encPercent);
	}

	public String getEncStatus(){
		if ( mUBSparseArray.get(InfoSet.encStatus.ordinal()) != null ) {
			return (String) mUBSparseArray.get(InfoSet.encStatus.ordinal());
		} else {
			// "-1" marks a missing status, so callers can compare strings without a null check.
			return "-1";
		}
	}

	public void setEncStatus(String encStatus){
		mUBSparseArray.set(InfoSet.encStatus.ordinal(), encStatus);
	}

	public long getSize(){
		if ( mUBSparseArray.get(InfoSet.size.ordinal()) != null ) {
			return (long) mUBSparseArray.get(InfoSet.size.ordinal());
		} else {
			return 0;
		}
	}

	public void setSize(long size){
		mUBSparseArray.set(InfoSet.size.ordinal(), size);
	}
}
