/*
 * Holds one frequently contacted entry: name, number, monthly call count and monthly SMS count.
 * Each is kept as a string in mUBSparseArray under its CdNetworkParams.InfoSet ordinal. Name and
 * number come back as stored. The two counts are parsed to int on each read and become 0 when
 * absent or not a plain integer. setName URL-decodes its argument first; the other setters store
 * raw text.
 */
package lg.uplusbox.ContactDiary.dataset;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import lg.uplusbox.ContactDiary.network.CdNetworkParams;
import lg.uplusbox.model.network.UBInfoSet;

public class CdShowOftenContactInfoSet extends UBInfoSet {
	 
	private static final long serialVersionUID = 1764087126320753222L;
	
	private static final Enum[] Params = { 	CdNetworkParams.InfoSet.name,
											CdNetworkParams.InfoSet.number,
											CdNetworkParams.InfoSet.monthlycallcnt,
											CdNetworkParams.InfoSet.monthlysmscnt
	};
	
	public CdShowOftenContactInfoSet(){
		super(Params);
	}
	
	/**
	 * The copy takes its values from the source's getHashSet() once super has prepared the four
	 * fields.
	 */
	public CdShowOftenContactInfoSet(CdShowOftenContactInfoSet srcDataset){
		super(Params);
		mUBSparseArray.doDeepCopy(srcDataset.getHashSet());
	}

	public String getName() {
		return mUBSparseArray.get(CdNetworkParams.InfoSet.name.ordinal()) != null ?
			   	(String) mUBSparseArray.get(CdNetworkParams.InfoSet.name.ordinal()) : null;
	}

	public String getNumber() {
		return mUBSparseArray.get(CdNetworkParams.InfoSet.number.ordinal()) != null ?
			   (String) mUBSparseArray.get(CdNetworkParams.InfoSet.number.ordinal()) : null;
	}
	
	/**
	 * "8" gives 8. A missing value gives 0, and "" or "8.0" prints a stack trace and gives 0.
	 */
	public int getMonthlyCallCnt(){
		int ret = 0;
		if(mUBSparseArray.get(CdNetworkParams.InfoSet.monthlycallcnt.ordinal())!=null){
			String str = (String)mUBSparseArray.get(CdNetworkParams.InfoSet.monthlycallcnt.ordinal());
			try{
				ret = Integer.parseInt(str);
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	public int getMonthlySmsCnt() {
		int ret = 0;
		if(mUBSparseArray.get(CdNetworkParams.InfoSet.monthlysmscnt.ordinal())!=null){
			String str = (String)mUBSparseArray.get(CdNetworkParams.InfoSet.monthlysmscnt.ordinal());
			try{
				ret = Integer.parseInt(str);
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * Decodes as UTF-8, so "Ann%20Lee" is stored as "Ann Lee". The finally block runs whether or
	 * not decode throws, so a failed decode leaves null stored as the name.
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
	
	public void setMonthlyCallCnt(String monthlyCallCnt) {
		mUBSparseArray.set(CdNetworkParams.InfoSet.monthlycallcnt.ordinal(), monthlyCallCnt);
	}
	
	public void setMonthlySmsCnt(String monthlySmsCnt) {
		mUBSparseArray.set(CdNetworkParams.InfoSet.monthlysmscnt.ordinal(), monthlySmsCnt);
	}
	
	public void setNumber(String number) {
		mUBSparseArray.set(CdNetworkParams.InfoSet.number.ordinal(), number);
	}
}
