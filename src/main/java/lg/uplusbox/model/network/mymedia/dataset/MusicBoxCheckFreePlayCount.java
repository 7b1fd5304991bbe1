/*
 * Holds the result fields of a free-play count check and reads them back as a validity flag and
 * two counts.
 */
package lg.uplusbox.model.network.mymedia.dataset;

import lg.uplusbox.Utils.UBLog;

/**
 * MusicBox Api 정액권 구매자 무료 상품 재생 가능 여부를 확인 하는 local API
 */
public class MusicBoxCheckFreePlayCount extends DataSet {

	enum Element {
		code,
		value,
		msg,
		tot_cnt,//무료재생 횟수
		use_cnt,//이용가능한  횟수 
	}
	
	@Override
	public void addValue(String element, String text) {

		UBLog.d(null, "key : " + element + ", value : " + text);
		
		// The element-stack overrides below never push, so the current element stays "Self" and
		// every value is stored. Names outside Element make valueOf throw, and the base addValue
		// catches that and drops the text.
		if(getCurrentElement().compareTo("Self") == 0) {
			super.addValue(element, text);
		}
	}
	
	/** 서버측 api 정상인지 비정상인지 유무를 알리는 return값*/
	public boolean isValid() {
		try {
			String code = getValue(Element.code.name());
			
	        // Codes "10000" and "20000" count as valid; a missing code is null and gives false.
	        boolean check = "10000".equals(code)||"20000".equals(code); 
	        
	        return check;
		} catch (Exception e) {
			e.printStackTrace();
		}
        return false;
	}
	
	/** 무료재생 횟수*/
	public int getTotalCount() {
		try {
			return Integer.parseInt(getValue(Element.tot_cnt.name()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// -1 when tot_cnt is missing or not an integer, since parseInt throws for null and for
		// non-numeric text.
		return -1;
	}
	
	/** 이용가능한 횟수*/
	public int getCurrCount() {
		try {
			return Integer.parseInt(getValue(Element.use_cnt.name()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	@Override
	public int getElementIndex(String element) {
		return Element.valueOf(element).ordinal();
	}

	@Override
	public Enum[] getElementList() {
		return Element.values();
	}
	
	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public String endCurrentElemen(String element) {
		return null;
	}

	@Override
	public boolean startCurrentElement(String element) {
		return false;
	}
}
