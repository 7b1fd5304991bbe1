/*
 * Holds one history entry: datetime, type, call type, mime type, duration, diary sequence, SMS
 * body and a checked flag. All are kept in mUBSparseArray under their CdNetworkParams.InfoSet
 * ordinals. Every field except the flag is stored as a string. The numeric fields are parsed to
 * int when read, falling back to 0. setSmsBody URL-decodes its text before storing. The checked
 * flag is stored as a Boolean through setCheckPos and read through getChecked, which gives false
 * until it is set.
 */
package lg.uplusbox.ContactDiary.dataset;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import lg.uplusbox.ContactDiary.network.CdNetworkParams;
import lg.uplusbox.model.network.UBInfoSet;

public class CdShowHistoryInfoSet extends UBInfoSet {
	
	private static final long serialVersionUID = 1176241330965032443L;

	/**
	 * isChecked is listed here with the other fields, so it shares the same key space. Unlike the
	 * rest it holds a Boolean, not a String.
	 */
	private static final Enum[] Params = { 	CdNetworkParams.InfoSet.datetime,
											CdNetworkParams.InfoSet.type,
											CdNetworkParams.InfoSet.call_type,
											CdNetworkParams.InfoSet.mime_type,
											CdNetworkParams.InfoSet.duration,
											CdNetworkParams.InfoSet.diary_seq,
											CdNetworkParams.InfoSet.smsbody,
	 										CdNetworkParams.InfoSet.isChecked
	};
	
	public CdShowHistoryInfoSet(){
		super(Params);
	}
	
	/**
	 * The copy comes from the source's getHashSet() after super prepares this set's Params.
	 */
	public CdShowHistoryInfoSet(CdShowHistoryInfoSet srcDataset){
		super(Params);
		mUBSparseArray.doDeepCopy(srcDataset.getHashSet());
	}
		
	public String getDate() {
		return mUBSparseArray.get(CdNetworkParams.InfoSet.datetime.ordinal()) != null ?
				(String) mUBSparseArray.get(CdNetworkParams.InfoSet.datetime.ordinal()) : null;
	}
	
	/**
	 * Null gives 0 silently. Non-numeric text such as "sms" prints a stack trace and also gives 0.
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
	
	/**
	 * Returned as the stored string with no parsing, so "007" stays "007" rather than becoming 7.
	 */
	public String getDiarySeq(){
		return mUBSparseArray.get(CdNetworkParams.InfoSet.diary_seq.ordinal()) != null ?
			   	(String) mUBSparseArray.get(CdNetworkParams.InfoSet.diary_seq.ordinal()) : null;
		
	}
	
	public String getSmsBody(){
		return mUBSparseArray.get(CdNetworkParams.InfoSet.smsbody.ordinal()) != null ?
			   (String) mUBSparseArray.get(CdNetworkParams.InfoSet.smsbody.ordinal()) : null;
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
	 * Same parse as getType: "5" returns 5, while an absent or non-integer value returns 0.
	 */
	public int getMimeType() {
		int ret = 0;
		String str;
		if(mUBSparseArray.get(CdNetworkParams.InfoSet.mime_type.ordinal())!=null){
			str = (String)mUBSparseArray.get(CdNetworkParams.InfoSet.mime_type.ordinal());
			try{
				ret = Integer.parseInt(str);
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	public void setDiarySeq(String diarySeq){
		mUBSparseArray.set(CdNetworkParams.InfoSet.diary_seq.ordinal(), diarySeq);
	}
	
	public void setCallType(String callType) {
		mUBSparseArray.set(CdNetworkParams.InfoSet.call_type.ordinal(), callType);
	}
	
	public void setMimeType(String mimeType) {
		mUBSparseArray.set(CdNetworkParams.InfoSet.mime_type.ordinal(), mimeType);
	}
	
	public void setDuration(String duration) {
		mUBSparseArray.set(CdNetworkParams.InfoSet.duration.ordinal(), duration);
	}
	
	public void setDate(String date) {
		mUBSparseArray.set(CdNetworkParams.InfoSet.datetime.ordinal(), date);	
	}
	
	public void setType(String type) {
		mUBSparseArray.set(CdNetworkParams.InfoSet.type.ordinal(), type);
	}
	
	/**
	 * Decodes as UTF-8 before storing, so "hi+there" becomes "hi there". If decoding throws,
	 * strUtf8 is still null and the finally block stores null.
	 */
	public void setSmsBody(String smsBody){
		String strUtf8 = null;
		try {
			strUtf8 = URLDecoder.decode(smsBody, "UTF-8");
		} catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		} finally {
			mUBSparseArray.set(CdNetworkParams.InfoSet.smsbody.ordinal(), strUtf8);
		}
	}
	
	/**
	 * Autoboxes to Boolean; getChecked casts the stored value back to Boolean.
	 */
	public void setCheckPos(boolean isChecked){
		mUBSparseArray.set(CdNetworkParams.InfoSet.isChecked.ordinal(), isChecked);
	}
	
	/**
	 * Gives false until setCheckPos is called. A non-Boolean stored under this key would make the
	 * cast throw ClassCastException.
	 */
	public Boolean getChecked(){
		return mUBSparseArray.get(CdNetworkParams.InfoSet.isChecked.ordinal()) != null ?
			   (Boolean) mUBSparseArray.get(CdNetworkParams.InfoSet.isChecked.ordinal()) : false;
	}
}
