package lg.uplusbox.model.network.mymedia.dataset;

import android.text.TextUtils;

import java.util.ArrayList;

import lg.uplusbox.Utils.UBUtils;

/**
 * Base class for XML result holders. Subclasses name their elements in an enum, and each value is
 * stored in an array slot at that element's ordinal.
 */
public abstract class DataSet implements DataSetInterface {
	
	//XML 데이터를 파싱하면서 방문한 엘리먼트 이름을 차례대로 쌓는다
	private ArrayList<String> mElementList = new ArrayList<String>();
	//XML데이터를 파싱하여 각 엘리먼트의 값을 basecode와 일치하는 곳에 저장한다.
	private String mElementSet[] = null;
	
	public DataSet() {
		// "Self" marks the top level of the element stack. Subclasses store their own values only
		// while it is current.
		mElementList.add("Self");
		// Calls the subclass's getElementList during construction, so that method must not depend
		// on subclass fields.
		mElementSet = new String[getElementList().length];	
	}
	
	/**
	 * 엘리먼트 값을 추가한다.
	 * @param element 추가할 엘리먼트 이름
	 * @param text 추가할 문자열
	 */
	public void addValue(String element, String text) {
		try {
			// Text that arrives in several chunks for one element is concatenated. Names for which
			// getElementIndex throws IllegalArgumentException are silently ignored.
			if(TextUtils.isEmpty(mElementSet[getElementIndex(element)])) {
				mElementSet[getElementIndex(element)] = text;
			} else {
				mElementSet[getElementIndex(element)] += text;
			}
		}
		catch(IllegalArgumentException e){}
		catch(Exception e){
			if(UBUtils.LOG_EXCEPTION) e.printStackTrace();
		}
	}
	
	/**
	 * 엘리먼트 값을 수정한다.
	 * @param element 수정할 엘리먼트 이름
	 * @param text 수정할 문자열
	 */
	public void setValue(String element, String text) {
		try {
			mElementSet[getElementIndex(element)] = text;
		} catch(Exception e) {
			if(UBUtils.LOG_EXCEPTION) e.printStackTrace();
		}
	}
	
	/**
	 * 현재 엘리먼트 이름을 리턴한다.
	 * @return 현재 엘리먼트 이름
	 */
	public String getCurrentElement() {
		// "Self" at the bottom of the stack keeps this from failing on an empty list, as long as
		// it is never popped.
		return mElementList.get(mElementList.size() - 1);
	}
	
	/**
	 * 파싱이 끝난 엘리먼트를 삭제한다.
	 * @param element 삭제할 엘리먼트 이름
	 */
	public String endCurrentElemen(String element) {
		String result = null;
		// Pops only when the name matches the top of the stack. A mismatched end tag leaves the
		// stack unchanged and returns null.
		if(mElementList.get(mElementList.size() - 1).compareTo(element) == 0)
			result = mElementList.remove(mElementList.size() - 1);
		return result;
	}
	
	/**
	 * 시작된 엘리먼트를 추가한다.
	 * @param element 추가할 엘리먼트 이름
	 */	
	public boolean startCurrentElement(String element) {
		return mElementList.add(element);
	}
	
	/**
	 * 에러가 발생하였을 시 return을 defaultVal로 처리한다.
	 * @param element 값을 얻으려는 엘리먼트 이름
	 * @param defaultVal 에러가 발생하였을 시 리턴할 값
	 */	
	public String getValue(String element, String defaultVal) {
		try { 
			// defaultVal is returned only for unknown names. A known element that was never set
			// still returns null.
			return getValue(element);
		} catch(Exception e) {
			e.printStackTrace();
			return defaultVal;
		}
	}
	
	/**
	 * 엘리먼트 값을 가져온다.
	 * @param element 값을 얻으려는 엘리먼트 이름
	 */
	public String getValueWithoutException(String element) {
		// Same lookup as getValue, but returns null for an unknown name instead of throwing.
		Enum elementList[] = getElementList();
		for(int i = 0; i < elementList.length; i++) {
			if(elementList[i].name().compareTo(element) == 0) {
				return mElementSet[i]; 
			}
		}
		return null;
	}	
	
	/**
	 * 엘리먼트 값을 가져온다.
	 * @param element 값을 얻으려는 엘리먼트 이름
	 */
	public String getValue(String element) throws IllegalArgumentException {
		Enum elementList[] = getElementList();
		for(int i = 0; i < elementList.length; i++) {
			if(elementList[i].name().compareTo(element) == 0) {
				return mElementSet[i]; 
			}
		}
		throw new IllegalArgumentException("Invalid key");
	}
	
	@Override
	public String toString() {
		String result = "";
		for(Enum item: getElementList()) {
			String name = item.name();
			result += name + " : " + mElementSet[getElementIndex(name)] + "\n";
		}
		return result;
	}

	public void endDocument() {
	}
}
