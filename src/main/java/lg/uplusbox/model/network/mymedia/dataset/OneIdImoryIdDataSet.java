/*
 * Holds a response's code and message together with user fields such as ids, names, stream
 * addresses, a payment flag and a webview URL. Values are kept only under "Self" or "member", and
 * only "member" starts and ends reach the base class. Each public getter reads one field through
 * get and passes it through UBUtils.nullToBlank. getResult treats a code of "10000" as success.
 */
package lg.uplusbox.model.network.mymedia.dataset;

import lg.uplusbox.Utils.UBUtils;

public class OneIdImoryIdDataSet  extends DataSet {

	enum Element{
		code,
		msg,
		imory_id,
		oneid,
		username,
		nickname,
		music_stream,
		rtsp_stream,
		adultResult,
		userNum,
		paymentYn,
		webview_url,
		newFolderUseStatus,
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
			// A null code makes equals throw, and the catch turns that into false. Any code other
			// than "10000" also gives false.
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
	public String getOneId(){
		String id = get(Element.oneid);
		return UBUtils.nullToBlank(id);
	}
	public String getUserName(){
		String name = get(Element.username);
		return UBUtils.nullToBlank(name);
	}
	public String getNickName(){
		String nickname = get(Element.nickname);
		return UBUtils.nullToBlank(nickname);
	}
	public String getMusicStream(){
		String music_stream = get(Element.music_stream);
		return UBUtils.nullToBlank(music_stream);
	}
	public String getRtspStream(){
		String rtsp_stream = get(Element.rtsp_stream);
		return UBUtils.nullToBlank(rtsp_stream);
	}

	/**
	 * Private; callers read the adult flag through getAdultAuth.
	 */
	private String getAdultResult(){
		String adult_authYn = get(Element.adultResult);
		return UBUtils.nullToBlank(adult_authYn);
	}
	
	public String getUserNum(){
		String num = get(Element.userNum);
		return UBUtils.nullToBlank(num);
	}
	public String getPaymentYn(){
		String value = get(Element.paymentYn);
		return UBUtils.nullToBlank(value);
	}
	
	/**
	 * webview Url
	 * @return
	 */
	public String getWebViewUrl(){
		String url = get(Element.webview_url);
		
		return UBUtils.nullToBlank(url);
	}
	public String getNewFolderUseStatus(){
		String value = get(Element.newFolderUseStatus);
		return UBUtils.nullToBlank(value);
	}
	
	public boolean getAdultAuth(){
		boolean bValue = false;
		try{
			String key = getAdultResult();
			// The match is case-sensitive, unlike the equalsIgnoreCase checks in the other data
			// sets, so "y" gives false. An exception here is printed, and false is kept.
			if( key.compareTo("Y") == 0 ){ bValue = true; }
		}catch(Exception e){
			e.printStackTrace();
		}
		return bValue;
	}
	
	
	@Override
	public void addValue(String elementName, String value) {
		// Values arriving while the current element is neither "Self" nor "member" are dropped.
		if( getCurrentElement().compareTo("Self") == 0 ){
			super.addValue(elementName, value);
		}else if( getCurrentElement().compareTo("member") == 0 ){
			super.addValue(elementName, value);
		}
	}

	@Override
	public String endCurrentElemen(String uri) {
		return uri.compareTo("member") == 0? super.endCurrentElemen(uri) : null;
	}
	@Override
	public boolean startCurrentElement(String uri) {
		return uri.compareTo("member") == 0? super.startCurrentElement(uri) : false;
	}

	@Override
	public int getElementIndex(String key) {
		// valueOf throws IllegalArgumentException for a name not in Element, and indices follow
		// declaration order.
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
