/*
 * Holds a result code and message from a response. It stores values only while the current element
 * is "Self" or "member". It passes element starts and ends to the base class only for "member".
 * Success is read as a code of exactly "10000".
 */
package lg.uplusbox.model.network.mymedia.dataset;

import lg.uplusbox.Utils.UBUtils;

/**
 * 응답 결과값 데이터셋.
 *
 */
public class OneIdConvertNotiResultDataSet extends DataSet {

	enum Element{
		code,
		msg,
	}

	public String get(Element element){
		try{
			return getValue(element.name());
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	public boolean getResult(){
		try{
			// A missing code makes equals throw. The catch turns that, like any other exception,
			// into false.
			String code = getValue(Element.code.name()); 
			if( code.equals("10000") ){
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}

	public String getMessage() {
		String message = get(Element.msg);
		return UBUtils.nullToBlank(message);
	}
	
	public String getCode(){
		String code = get(Element.code);
		return UBUtils.nullToBlank(code);
	}
	
	
	@Override
	public void addValue(String elementName, String value) {
		if( getCurrentElement().compareTo("Self") == 0 ){
			super.addValue(elementName, value);
		}else if( getCurrentElement().compareTo("member") == 0 ){
			super.addValue(elementName, value);
		}
	}

	@Override
	public String endCurrentElemen(String uri) {
		// Every tag other than "member" is ignored here: the end returns null and the start
		// returns false.
		return uri.compareTo("member") == 0? super.endCurrentElemen(uri) : null;
	}
	@Override
	public boolean startCurrentElement(String uri) {
		return uri.compareTo("member") == 0? super.startCurrentElement(uri) : false;
	}

	@Override
	public int getElementIndex(String key) {
		return Element.valueOf(key).ordinal();
	}

	@Override
	public Enum[] getElementList() {
		return Element.values();
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
