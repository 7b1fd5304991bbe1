/*
 * Holds the response to a download-URL request as keyed strings, and accepts values only while the
 * parser's current element is "Self". After parsing, isSuccess checks the result code and
 * composeDownloadUrl joins download_url, auth_key and uid into one request URL.
 */
package lg.uplusbox.model.network.mymedia.dataset;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MusicBoxDownloadUrlResultSet extends DataSet {
	
	enum Element { code, msg_code, msg, download_url, auth_key, cmid, pid, uid }
	
	/**
	 * Success is an exact match of code with the fixed value "10000"; a null code gives false.
	 */
	public boolean isSuccess() {
		return "10000".equals(getCode());
	}

	@Override
	public void addValue(String aKey, String aVal) {
		// Values that arrive under any other current element are dropped without notice.
		if (getCurrentElement().compareTo("Self") == 0)
			super.addValue(aKey, aVal);
	}
	
	public String get(Element anElem) {
		String ret = null;
		try {
			ret = getValue(anElem.name());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public String getDownloadUrl() {
		return get(Element.download_url);
	}
	
	public String getAuthKey() {
		return get(Element.auth_key);
	}
	
	public String getCmid() {
		return get(Element.cmid);
	}
	
	public String getPid() {
		return get(Element.pid);
	}
	
	public String getUid() {
		return get(Element.uid);
	}
	
	public String getMessage() {
		return get(Element.msg);
	}
	
	public String getCode() {
		return get(Element.code);
	}
	
	/**
	 * auth_key and uid are encoded as EUC-KR before they are appended, so a space becomes "+". A
	 * null auth_key or uid makes URLEncoder throw NullPointerException, and an unsupported charset
	 * returns null.
	 */
	public String composeDownloadUrl() {
		String url = getDownloadUrl();
		String auth_key = getAuthKey();
		String uid = getUid();
		try {
			auth_key = URLEncoder.encode(auth_key, "euc-kr");
			uid = URLEncoder.encode(uid, "euc-kr");
			url = url + "?command=DOWN" + "&authKey=" + auth_key + "&uid=" + uid;
			return url;
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public String endCurrentElemen(String aCurrentElement) {
		return null;
	}

	@Override
	public boolean startCurrentElement(String aCurrentElement) {
		return false;
	}

	@Override
	public int getElementIndex(String anElementName) {
		return Element.valueOf(anElementName).ordinal();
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
