/*
 * Holds one list entry of notice and popup fields parsed from a response, and offers typed reads
 * of them. Values arrive through addValue, which skips the "file" element, and the class declares
 * no nested elements. Each read goes through get, which prints and swallows exceptions and yields
 * null instead.
 */
package lg.uplusbox.model.network.mymedia.dataset;

import android.text.TextUtils;

public class NoticeListMemberDataSet extends DataSet {
	enum MemberDataSetElement{
		no,
		popposition,
		isRoll,
		isPop,
		isImg,
		title,
		text,
		fullTextLink,
		textLink,
		LinkType,
		imgLink,
		popupType,
	}
	
	@Override
	public String endCurrentElemen(String uri) {
		return null;
	}
	@Override
	public boolean startCurrentElement(String uri) {
		return false;
	}
	
	@Override
	public void addValue(String elementName, String value) {
		if( elementName.compareTo("file") != 0 ){
			super.addValue(elementName, value);
		}
	}
	
	@Override
	public int getElementIndex(String key) {
		return MemberDataSetElement.valueOf(key).ordinal();
	}
	
	@Override
	public Enum[] getElementList() {
		return MemberDataSetElement.values();
	}
    
	public String get(MemberDataSetElement element){
		String value = null;
		try{
			value = getValue(element.name());
		}catch(Exception e){
			e.printStackTrace();
		}
		return value;
		}
	
	public String getText(){
		return get(MemberDataSetElement.text);
	}
	
	public String getPopupType(){
		return get(MemberDataSetElement.popupType);
	}
	
	public String getPopupPosition() {
		return get(MemberDataSetElement.popposition);
	}
	
	public String getPopupTitle() {
		return get(MemberDataSetElement.title);
	}
	
	public String getPopupLinktype() {
		return get(MemberDataSetElement.LinkType);
	}
	
	
	public String getTextConvertedNewLine() {
		String str = getText();
		if (!TextUtils.isEmpty(str)) {
			// The text uses "||" as a line separator. For example, "Line1||Line2" becomes
			// "Line1\nLine2". Null and empty text are returned unchanged.
			str = str.replace("||", "\n");
		}
		return str;
	}

	public String getTextLink(){
		return get(MemberDataSetElement.textLink);
	}
	
	public String getFullTextLink(){
		return get(MemberDataSetElement.fullTextLink);
	}
	
	public String getNumber(){
		return get(MemberDataSetElement.no);
	}

	/**
	 * Returns -1 for an empty, missing or non-numeric number. For example, "12" gives 12 and "abc"
	 * gives -1, so a stored "-1" can't be told apart from a failure.
	 */
	public int getNumberInt(){
		String value = getNumber();
		if( !TextUtils.isEmpty(value) ){
			try{
				return Integer.parseInt(value); 
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}
		return -1;
	}
	
	public boolean isImagePopup() {
		boolean result = false;
		
		try{
			String value = get(MemberDataSetElement.isImg);
			// Only "I", in either case, marks an image popup; any other value or null gives false.
			result = "I".equalsIgnoreCase(value);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return result;
	}
	
	public String getImagePopupLink(){
		String link = null;
		try{
			link = get(MemberDataSetElement.imgLink);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return link;
	}
	
	public boolean isRoll(){
		String isRoll = get(MemberDataSetElement.isRoll);
		// As in isPop, only "Y" or "y" counts as true. Null gives false because equalsIgnoreCase
		// is called on the constant.
		if( "Y".equalsIgnoreCase(isRoll) ){
			return true;
		}
		return false;
	}
	
	public boolean isPop(){
		String isPop = get(MemberDataSetElement.isPop);
		if( "Y".equalsIgnoreCase(isPop) ){
			return true;
		}
		return false;
	}
}
