/*
 * Holds a member-info result: code, message, and the member's id, CI, entry number and CTN fields.
 * Values are stored only while the current element is "Self" or "member". Only "member" starts and
 * ends are passed to the base class. getResult is true only for a code of exactly "10000", and a
 * missing code throws inside the try and yields false.
 */
package lg.uplusbox.model.network.mymedia.dataset;

import lg.uplusbox.Utils.UBUtils;

/** 
 * 유박스 멤버 정보 조회 결과 데이터셋.
 * 
 */
public class OneIdUBoxMemberInfoDataSet extends DataSet {

	enum Element{
		code,
		msg,
		imory_id,
		userCI,
		userEntryNo,
		userCTN,	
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
	
	public String getImoryID(){
		String iD = get(Element.imory_id);
		return UBUtils.nullToBlank(iD);
	}
	
	public String getUserCI(){
		String value = get(Element.userCI);
		return UBUtils.nullToBlank(value);
	}
	
	public String getUserEntryNo(){
		String value = get(Element.userEntryNo);
		return UBUtils.nullToBlank(value);
	}
	
	public String getUserCTN(){
		String value = get(Element.userCTN);
		return UBUtils.nullToBlank(value);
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
		// Other tags end with null and start with false without reaching the base class, so nested
		// elements besides "member" are not tracked.
		return uri.compareTo("member") == 0? super.endCurrentElemen(uri) : null;
	}
	@Override
	public boolean startCurrentElement(String uri) {
		return uri.compareTo("member") == 0? super.startCurrentElement(uri) : false;
	}

	@Override
	public int getElementIndex(String key) {
		// Reordering Element changes the index each name maps to.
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
