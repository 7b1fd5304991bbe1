/*
 * Holds one parsed streaming-URL response as named string fields and turns those fields into typed
 * answers. Values reach the base class through addValue only while the current element is "Self".
 * Closing an element is passed up to the base class only for "mv". Each getter reads one field and
 * prints and swallows any exception, so a failed read shows up as null or false.
 */
package lg.uplusbox.model.network.mymedia.dataset;

public class MusicBoxStreamingUrlResultSet extends DataSet {

	enum Element {
		streamming_url,
		auth_key,
		uid,
		streaming_yn,
		musicboxmember_yn,
		musicfreemember_yn,
	};
	
	@Override
	public String endCurrentElemen(String uri) {
		// Any closing tag other than "mv" returns null without reaching the base class.
		if( uri.compareTo("mv") == 0 ){
			return super.endCurrentElemen(uri);
		}
		return null;
	}
	@Override
	public boolean startCurrentElement(String uri) {
		return false;
	}
	
	@Override
	public void addValue(String elementName, String value) {
		if( getCurrentElement().compareTo("Self") == 0 ){
			super.addValue(elementName, value);
		}
	}
	
	public String getUid(){
		String value = null;
		try{
			value = getValue(Element.uid.name());
		}catch(Exception e){
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * streaming_yn is read by three checks, each compared case-insensitively: "Y" here, "N" for a
	 * session conflict and "L" for no license. Any other value, or null, makes all three return
	 * false.
	 */
	public boolean isStreammingAvailable(){
		String value = null; 
		try{
			value = getValue(Element.streaming_yn.name());
		}catch(Exception e){
			e.printStackTrace();
		}
		if( "Y".equalsIgnoreCase(value) ){
			return true;
		}
		return false;
	}

	public boolean isStreamingSessionConflicted(){
		String value = null; 
		try{
			value = getValue(Element.streaming_yn.name());
		}catch(Exception e){
			e.printStackTrace();
		}
		if( "N".equalsIgnoreCase(value) ){
			return true;
		}
		return false;
	}

	public boolean isStreamingNoLicense(){
		String value = null; 
		try{
			value = getValue(Element.streaming_yn.name());
		}catch(Exception e){
			e.printStackTrace();
		}
		if( "L".equalsIgnoreCase(value) ){
			return true;
		}
		return false;
	}
	
	public boolean isFlatRateSubscriber(){
		String value = null;
		try{
			value = getValue(Element.musicboxmember_yn.name());
		}catch(Exception e){
			e.printStackTrace();
		}
		if( value != null && "Y".equalsIgnoreCase(value) ){
			return true;
		}
		return false;
	}
	
	public boolean isMusicDataFreeSubscriber(){
		String value = null;
		try{
			value = getValue(Element.musicfreemember_yn.name());
		}catch(Exception e){
			e.printStackTrace();
		}
		if( value != null && "Y".equalsIgnoreCase(value) ){
			return true;
		}
		return false;
	}
	
	public String getStreamingUrl(){
		String value = null;
		try{
			value = getValue(Element.streamming_url.name());
		}catch(Exception e){
			e.printStackTrace();
		}
		return value;
	}
	
	public String getAuthKey(){
		String value = null;
		try{
			value = getValue(Element.auth_key.name());
		}catch(Exception e){
			e.printStackTrace();
		}
		return value;
	}
	
	@Override
	public int getElementIndex(String key) {
		// Element.valueOf throws IllegalArgumentException for a key not declared in Element. The
		// index is the declaration position, so reordering constants changes it.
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
