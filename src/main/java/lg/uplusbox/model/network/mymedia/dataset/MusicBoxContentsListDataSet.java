/*
 * Stores a list response: top-level fields such as code, counts and page, plus one member data set
 * per "prod" element in arrival order. Parsing calls startCurrentElement, addValue and
 * endCurrentElemen. Only "prod" is pushed on the base element stack, so text goes to the top-level
 * fields while outside a prod and to the newest member while inside one. Also serves paging
 * through getTotalCnt, getRecordCnt and getListData.
 */
package lg.uplusbox.model.network.mymedia.dataset;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * MusicBox Api와 통신하는 Response를 Key : Value 형태로 저장한다.
 */
public class MusicBoxContentsListDataSet extends DataSet implements PagingDataSetInterface {

	enum Element {
		code,
		msg,
		error,
		total_cnt,	//검색된 총 갯수
		record_cnt,	//현재 리스트상의 목록 개수
		page,		//현재 페이지
		buy_url,
		pay_url,
		menu_id,
	}
	
	private ArrayList<MusicBoxContentsListMemberDataSet> mMemberDataSet = new ArrayList<MusicBoxContentsListMemberDataSet>();
	
	/** 서버측 api 정상인지 비정상인지 유무를 알리는 return값*/
	public boolean isSuccess() {
		try {
			// Only code "10000" is success; a missing code gives false.
			return "10000".equals(getValue(Element.code.name()));
		} catch (Exception e) {}
		return false;
	}
	
	/** 서버측 api의 에러코드 정수값*/
	public int getErrorInt() {
		try {
			// -1 when code is missing or not an integer.
			return Integer.valueOf(getValue(Element.code.name()));
		}catch (Exception e){}
		return -1;
	}
	
	/** 
	 * MusicBox 항목 리스트
	 * @return 생성된 MusicBox 항목들
	 */
	public ArrayList<MusicBoxContentsListMemberDataSet> getMemberDataSet() {
		return mMemberDataSet;
	}
	
	/** 
	 * MusicBox의 해당 index 항목
	 * @param index
	 * @return 해당 index의 MusicBox 항목 
	 */
	public MusicBoxContentsListMemberDataSet getMemberDataSet(int index) {
		if(mMemberDataSet == null)
			return null;

		if(index < 0 || index >= mMemberDataSet.size())
			return null;

		return mMemberDataSet.get(index);
	}
	
	public int getSize() {
		if(mMemberDataSet == null)
			return 0;

		return mMemberDataSet.size();
	}
	
	public String getMenuId() {
		try {
			return getValue(Element.menu_id.name());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public String getBuyUrl() {
		try {
			return getValue(Element.buy_url.name());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public String getPayUrl() {
		try {
			return getValue(Element.pay_url.name());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 현재 페이지 index*/
	public int getPage() {
		// Stays 0 when page is missing, empty or not a number.
		int page = 0;
		try {
			String pageStr = getValue(Element.page.name());
			if(!TextUtils.isEmpty(pageStr))
				page = Integer.parseInt(pageStr);
		}catch (NumberFormatException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return page;
	}
	
	@Override
	public void addValue(String element, String text) {
		if(getCurrentElement().compareTo("Self") == 0) {
			super.addValue(element, text);
		}else if(getCurrentElement().compareTo("prod") == 0) {
			// A member always exists here, since "prod" is only pushed right after one is
			// appended.
			mMemberDataSet.get(mMemberDataSet.size()-1).addValue(element, text);
		}
	}
	
	@Override
	public String endCurrentElemen(String element) {
		String result = null;
		// Other end tags are ignored because their start tags were never pushed.
		if(element.compareTo("prod") == 0)
			result = super.endCurrentElemen(element);
		return result;
	}

	@Override
	public boolean startCurrentElement(String element) {
		boolean result = false;
		if(element.compareTo("prod") == 0) {
			// The member is appended before the push so the next addValue inside this prod finds
			// it.
			mMemberDataSet.add(new MusicBoxContentsListMemberDataSet());
			result = super.startCurrentElement(element);
		}
		return result;
	}
	
	@Override
	public int getTotalCnt() {
		try {
			return Integer.parseInt(getValue(Element.total_cnt.name()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 0 when total_cnt is missing or not an integer.
		return 0;
	}
	
	public void setTotalCnt(int cnt) {
		// Overwrites the parsed total; for example, setTotalCnt(25) stores "25".
		setValue(Element.total_cnt.name(), String.valueOf(cnt));
	}
	
	@Override
	public int getRecordCnt() {
		try {
			return Integer.parseInt(getValue(Element.record_cnt.name()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	@Override
	public int getElementIndex(String element) {
		// Unknown names throw IllegalArgumentException from valueOf, and the base addValue
		// swallows it, dropping that text.
		return Element.valueOf(element).ordinal();
	}

	@Override
	public Enum[] getElementList() {
		return Element.values();
	}
	
	@Override
	public String toString() {
		return super.toString() + mMemberDataSet.toString();
	}

	@Override
	public ArrayList<?> getListData() {
		// Returns the same list object, not a copy.
		return getMemberDataSet();
	}
}
