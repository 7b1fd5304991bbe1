/*
 * Describes the most recent upload as a file name, a media type and a last time, each held as a
 * string in mUBSparseArray and set through its setter.
 */
package lg.uplusbox.model.network.mymediainfra.infoset;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkParams.InfoSet;

public class UBMiFilesInfoLastUploadTimeInfoSet extends UBInfoSet {
	
	private static final long serialVersionUID = 2341443655934616662L;

    private static final Enum[] Params = {
											InfoSet.fileName,
											InfoSet.mediaType,
											InfoSet.lastDt
										};

	public UBMiFilesInfoLastUploadTimeInfoSet() {
    	super(Params);
    }

	public String getFileName(){
		if ( mUBSparseArray.get(InfoSet.fileName.ordinal()) != null ) {
			return (String) mUBSparseArray.get(InfoSet.fileName.ordinal());
		} else {
			return null;
		}
	}

	public void setFileName(String fileName){
		mUBSparseArray.set(InfoSet.fileName.ordinal(), fileName);
	}

	public String getMediaType(){
		if ( mUBSparseArray.get(InfoSet.mediaType.ordinal()) != null ) {
			return (String) mUBSparseArray.get(InfoSet.mediaType.ordinal());
		} else {
			return null;
		}
	}

	public void setMediaType(String mediaType){
		mUBSparseArray.set(InfoSet.mediaType.ordinal(), mediaType);
	}

	/**
	 * lastDt is stored as a String and parsed on every call, so "1500" yields 1500L. An empty or
	 * non-numeric string throws NumberFormatException, and a missing slot returns 0.
	 */
	public long getLastDt(){
		if ( mUBSparseArray.get(InfoSet.lastDt.ordinal()) != null ) {
			return Long.parseLong((String) mUBSparseArray.get(InfoSet.lastDt.ordinal()));
		} else {
			return 0;
		}
	}

	/**
	 * Takes a String, not a long, to match how getLastDt parses the value.
	 */
	public void setLastDt(String lastDt){
		mUBSparseArray.set(InfoSet.lastDt.ordinal(), lastDt);
	}
}
