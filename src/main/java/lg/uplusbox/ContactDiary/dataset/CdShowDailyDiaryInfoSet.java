/*
 * Holds one entry of a daily diary: date, number, name, type, call type, duration and mime type.
 * Each is stored as a string in mUBSparseArray under its CdNetworkParams.InfoSet ordinal. Date,
 * number and name come back as strings. Type, call type, duration and mime type are parsed to int
 * on every read, so callers get 0 both for a missing value and for text that is not a plain int.
 * setName URL-decodes before storing; every other setter stores its argument unchanged.
 */
package lg.uplusbox.ContactDiary.dataset;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import lg.uplusbox.ContactDiary.network.CdNetworkParams;
import lg.uplusbox.model.network.UBInfoSet;

public class CdShowDailyDiaryInfoSet extends UBInfoSet {
	 
	private static final long serialVersionUID = 4972933415913641784L;
	
	/**
	 * The seven fields given to UBInfoSet. Each accessor uses one of these constants' ordinals as
	 * its key.
	 */
	private static final Enum[] Params = { 	CdNetworkParams.InfoSet.datetime,
											CdNetworkParams.InfoSet.number,
											CdNetworkParams.InfoSet.name,
											CdNetworkParams.InfoSet.type,
											CdNetworkParams.InfoSet.call_type,
											CdNetworkParams.InfoSet.duration,
											CdNetworkParams.InfoSet.mime_type
	}; 
	
	public CdShowDailyDiaryInfoSet(){
		super(Params);
	}
	
	/**
	 * super(Params) must run before doDeepCopy so the copy starts with the same field layout as
	 * the source.
	 */
	public CdShowDailyDiaryInfoSet(CdShowDailyDiaryInfoSet srcDataset){
		super(Params);
		mUBSparseArray.doDeepCopy(srcDataset.getHashSet());
	}

	public String getDate() {
		return mUBSparseArray.get(CdNetworkParams.InfoSet.datetime.ordinal()) != null ?
				(String) mUBSparseArray.get(CdNetworkParams.InfoSet.datetime.ordinal()) : null;
	}

	public String getNumber() {
		return mUBSparseArray.get(CdNetworkParams.InfoSet.number.ordinal()) != null ?
			   	(String) mUBSparseArray.get(CdNetworkParams.InfoSet.number.ordinal()) : null;
	}
	
	public String getName() {
		return mUBSparseArray.get(CdNetworkParams.InfoSet.name.ordinal()) != null ?
				(String) mUBSparseArray.get(CdNetworkParams.InfoSet.name.ordinal()) : null;
	}
	
	/**
	 * The stored string is parsed on each call: "2" gives 2, while null or "two" gives 0, the
	 * latter after a stack trace. Because a real 0 looks the same, callers cannot tell a zero type
	 * from a missing one.
	 */
	public int getType(){
		int ret = 0;
		if(mUBSparseArray.get(CdNetworkParams.InfoSet.type.ordinal())!=null){
			String str = (String)mUBSparseArray.get(CdNetworkParams.InfoSet.type.ordinal());
			try{
				ret = Integer.parseInt(str);
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	public int getCallType(){
		int ret = 0;
		if(mUBSparseArray.get(CdNetworkParams.InfoSet.call_type.ordinal())!=null){
			String str = (String)mUBSparseArray.get(CdNetworkParams.InfoSet.call_type.ordinal());
			try{
				ret = Integer.parseInt(str);
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}
		return ret;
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
	
	/**
	 * Mime type is kept as numeric text, not a type string: "3" returns 3 and "image/jpeg" fails
	 * parseInt and returns 0.
	 */
	public int getMimeType() {
		int ret = 0;
		if(mUBSparseArray.get(CdNetworkParams.InfoSet.mime_type.ordinal())!=null){
			String str = (String)mUBSparseArray.get(CdNetworkParams.InfoSet.mime_type.ordinal());
			try{
				ret = Integer.parseInt(str);
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	public void setNumber(String number) {
		mUBSparseArray.set(CdNetworkParams.InfoSet.number.ordinal(), number);
	}
	
	public void setMimeType(String mimeType) {
		mUBSparseArray.set(CdNetworkParams.InfoSet.mime_type.ordinal(), mimeType);
	}
	
	public void setDuration(String duration) {
		mUBSparseArray.set(CdNetworkParams.InfoSet.duration.ordinal(), duration);
	}
	
	/**
	 * Stored without any format check; getDate returns exactly this text.
	 */
	public void setDate(String date) {
		mUBSparseArray.set(CdNetworkParams.InfoSet.datetime.ordinal(), date);	
	}
	
	public void setCallType(String callType) {
		mUBSparseArray.set(CdNetworkParams.InfoSet.call_type.ordinal(), callType);
	}
	
	public void setType(String type) {
		mUBSparseArray.set(CdNetworkParams.InfoSet.type.ordinal(), type);
	}
	
	/**
	 * URLDecoder turns "+" into a space and "%20" into a space. A null name makes decode throw
	 * NullPointerException, and a broken "%" escape makes it throw IllegalArgumentException. In
	 * both cases the finally block stores null before the exception propagates.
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

}
