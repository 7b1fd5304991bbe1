/*
 * Returns the upload and download counts from a response as ints.
 */
package lg.uplusbox.model.network.mymediaservice.dataset;

import static lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.DataSet.*;

import lg.uplusbox.model.network.UBMNetworkDataSet;

public class UBMsFileMngUpdownCountDataSet extends UBMNetworkDataSet{
	private static final long serialVersionUID = 6229194389049458918L;
	
	private static final Enum[]				mParams				= { code, msg, detail, notice, uploadcnt, downloadcnt };
	
	public UBMsFileMngUpdownCountDataSet(){super(mParams);}
	
	public int getUploadCnt(){
		// The slot must hold an Integer, because a Long would fail the cast. An unset count reads
		// as 0, so an empty response reports 0 uploads.
		if(mUBSparseArray.get(uploadcnt.ordinal()) != null){
			return (Integer) mUBSparseArray.get(uploadcnt.ordinal());
		}
		return 0;
	}
	
	public int getDownloadCnt(){
		// Uses the same 0 default as getUploadCnt.
		if(mUBSparseArray.get(downloadcnt.ordinal()) != null){
			return (Integer) mUBSparseArray.get(downloadcnt.ordinal());
		}
		return 0;
	}
}
