/*
 * Holds a response keyed by code, msg, detail, notice, url, text and encgiftid, and returns each
 * of the last three as a String, or null when unset.
 */
package lg.uplusbox.model.network.mymediaservice.dataset;

import static lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.DataSet.*;

import lg.uplusbox.model.network.UBMNetworkDataSet;

public class UBMsFileMngOperShareSmsDataSet extends UBMNetworkDataSet{
	private static final long serialVersionUID = 6229194389049458918L;
	
	private static final Enum[]				mParams				= { code, msg, detail, notice, url, text, encgiftid };
	
	public UBMsFileMngOperShareSmsDataSet(){super(mParams);}
	
	public String getUrl(){
		if(mUBSparseArray.get(url.ordinal()) != null){
			return (String) mUBSparseArray.get(url.ordinal());
		}
		return null;
	}
	
	public String getText(){
		if(mUBSparseArray.get(text.ordinal()) != null){
			return (String) mUBSparseArray.get(text.ordinal());
		}
		return null;
	}
	
	public String getEncGiftId(){
		// The slot must hold a String, or the cast throws ClassCastException.
		if(mUBSparseArray.get(encgiftid.ordinal()) != null){
			return (String) mUBSparseArray.get(encgiftid.ordinal());
		}
		return null;
	}
}
