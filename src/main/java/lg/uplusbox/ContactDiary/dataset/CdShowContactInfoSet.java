/*
 * Holds one contact's summary (number, name, duration, subtotal count, last contact time) as
 * strings in the inherited mUBSparseArray, each keyed by the ordinal of its
 * CdNetworkParams.InfoSet constant. Setters store the text as given, except setName, which
 * URL-decodes it first. Getters read the value back, and the int getters parse it on every call.
 * The copy constructor first lets super set up the same Params, then hands the source's
 * getHashSet() to doDeepCopy.
 */
package lg.uplusbox.ContactDiary.dataset;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import lg.uplusbox.ContactDiary.network.CdNetworkParams;
import lg.uplusbox.model.network.UBInfoSet;

public class CdShowContactInfoSet extends UBInfoSet {
	private static final long serialVersionUID = -4934556329841563488L;
	
	/**
	 * Passed to UBInfoSet as this set's fields. Every accessor keys by a constant's ordinal, so
	 * reordering CdNetworkParams.InfoSet moves the keys.
	 */
	private static final Enum[] Params = { 	CdNetworkParams.InfoSet.number,
											CdNetworkParams.InfoSet.name,
											CdNetworkParams.InfoSet.duration,
											CdNetworkParams.InfoSet.subtotalcnt,
											CdNetworkParams.InfoSet.lastcontacttime
	}; 
	
	public CdShowContactInfoSet(){
		super(Params);
	}
	
	public CdShowContactInfoSet(CdShowContactInfoSet srcDataset){
		super(Params);
		mUBSparseArray.doDeepCopy(srcDataset.getHashSet());
	}
	
	/**
	 * A missing value returns 0 with no trace. "12" gives 12. "", " 12" and "3000000000" (above
	 * int range) each print a stack trace and return 0.
	 */
	public int getSubTotalCnt(){
		int ret = 0;
		if(mUBSparseArray.get(CdNetworkParams.InfoSet.subtotalcnt.ordinal())!=null){
			String str = (String)mUBSparseArray.get(CdNetworkParams.InfoSet.subtotalcnt.ordinal());
			try{
				ret = Integer.parseInt(str);
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	public String getNumber() {
		return mUBSparseArray.get(CdNetworkParams.InfoSet.number.ordinal()) != null ?
			   	(String) mUBSparseArray.get(CdNetworkParams.InfoSet.number.ordinal()) : null;
	}
	
	public String getName() {
		return mUBSparseArray.get(CdNetworkParams.InfoSet.name.ordinal()) != null ?
				(String) mUBSparseArray.get(CdNetworkParams.InfoSet.name.ordinal()) : null;
	}

	public int getDuration() {
		int ret = 0;
		if(mUBSparseArray.get(CdNetworkParams.InfoSet.duration.ordinal())!=null){
			String str = (String)mUBSparseArray.get(CdNetworkParams.InfoSet.duration.ordinal());
			try{
				ret = Integer.parseInt(str);
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	public String getLastContactTime(){
		return mUBSparseArray.get(CdNetworkParams.InfoSet.lastcontacttime.ordinal()) !=null ?
			   (String)mUBSparseArray.get(CdNetworkParams.InfoSet.lastcontacttime.ordinal()) : null;
	}
	
	public void setNumber(String number) {
		mUBSparseArray.set(CdNetworkParams.InfoSet.number.ordinal(), number);
	}
	
	public void setDuration(String duration) {
		mUBSparseArray.set(CdNetworkParams.InfoSet.duration.ordinal(), duration);
	}
	
	/**
	 * Decodes as UTF-8, so "Kim+Lee" is stored as "Kim Lee". The finally block stores nameUtf8
	 * even when decode throws, leaving null under the name key.
	 */
	public void setName(String name) {
		String nameUtf8 = null;
		try {
			nameUtf8 = URLDecoder.decode(name, "UTF-8");
		} catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		} finally {
			mUBSparseArray.set(CdNetworkParams.InfoSet.name.ordinal(), nameUtf8);
		}
	}
	
	public void setSubTotalCnt(String subTotalCnt) {
		mUBSparseArray.set(CdNetworkParams.InfoSet.subtotalcnt.ordinal(), subTotalCnt);
	}
	
	public void setLastContactTime(String lastContactTime){
		mUBSparseArray.set(CdNetworkParams.InfoSet.lastcontacttime.ordinal(), lastContactTime);
	}
}
