/*
 * Exposes the folderid entry of a response as a long.
 */
package lg.uplusbox.model.network.mymediaservice.dataset;

import static lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.DataSet.*;

import lg.uplusbox.model.network.UBMNetworkDataSet;

public class UBMsFileMngFolderRootDataSet extends UBMNetworkDataSet{
	private static final long serialVersionUID = 6229194389049458918L;
	
	private static final Enum[]				mParams				= { code, msg, detail, notice, folderid };
	
	public UBMsFileMngFolderRootDataSet(){super(mParams);}
	
	public long getFolderId(){
		// An unset folderid yields 0, unlike the -1 that the folder meta getters use, so callers
		// cannot tell an unset value from a stored 0.
		if(mUBSparseArray.get(folderid.ordinal()) != null){
			return (Long) mUBSparseArray.get(folderid.ordinal());
		}
		return 0;
	}
	
}
