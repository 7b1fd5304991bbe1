/*
 * Describes the result for one file in an encoding delete request as a file id and a status, both
 * stored in the inherited mUBSparseArray.
 */
package lg.uplusbox.model.network.mymediainfra.infoset;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkParams.InfoSet;

public class UBMiFilesControlsEncodingDeleteInfoSet extends UBMNetworkDataSet{
	
	private static final long serialVersionUID = 6229194389049458918L;
	
	private static final Enum[] Params = {
										InfoSet.fileId,
										InfoSet.status
										};

	public UBMiFilesControlsEncodingDeleteInfoSet() {
		super(Params);
	}

	public long getFileId(){
		if ( mUBSparseArray.get(InfoSet.fileId.ordinal()) != null ) {
			// Casting an Object to long unboxes through Long, so this expects the boxed long that
			// setFileId stores.
			return (long) mUBSparseArray.get(InfoSet.fileId.ordinal());
		} else {
			return 0;
		}
	}

	public void setFileId(long fileId){
		mUBSparseArray.set(InfoSet.fileId.ordinal(), fileId);
	}

	public int getStatus(){
		if ( mUBSparseArray.get(InfoSet.status.ordinal()) != null ) {
			// In the same way, the (int) cast needs an Integer, which setStatus stores.
			return (int) mUBSparseArray.get(InfoSet.status.ordinal());
		} else {
			return 0;
		}
	}

	public void setStatus(int status){
		mUBSparseArray.set(InfoSet.status.ordinal(), status);
	}
}
