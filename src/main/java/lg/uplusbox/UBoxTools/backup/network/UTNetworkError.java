package lg.uplusbox.UBoxTools.backup.network;

public class UTNetworkError {

	public static final String SUCESS = "0";
	public static final String CANCEL_CODE = "-2";
	public static final String CONNECTION_FAIL = "-3";
	public static final String SOCKET_TIME_OUT = "-4";
	public static final String WIFI_CONNECTION_FAIL = "-5";
	public static final String FILE_NOT_FOUND = "-6"; 
	
	public static final String UNKNOWN = "-1";

	public static final int ERROR_SUCCESS = 0;
	public static final int ERROR_CANCEL_CODE = -2;
	public static final int ERROR_CONNECTION_FAIL = -3;
	public static final int ERROR_SOCKET_TIME_OUT = -4;
	public static final int ERROR_WIFI_CONNECTION_FAIL = -5;
	public static final int ERROR_UNKNOWN = -1;
	
	
	/**
	 * The constant is the receiver of equals, so a null input does not throw. Any string not
	 * listed here maps to ERROR_UNKNOWN; null maps to 0, the same as ERROR_SUCCESS.
	 */
	public static int getCode(String code){
		int retCode = (code == null) ? 0 : ERROR_UNKNOWN;
		if (SUCESS.equals(code)) {
			retCode = ERROR_SUCCESS;
		} else if (CANCEL_CODE.equals(code)) {
			retCode = ERROR_CANCEL_CODE;
		} else if (CONNECTION_FAIL.equals(code)) {
			retCode = ERROR_CONNECTION_FAIL;
		} else if (SOCKET_TIME_OUT.equals(code)) {
			retCode = ERROR_SOCKET_TIME_OUT;
		} else if (UNKNOWN.equals(code)) {
			retCode = ERROR_UNKNOWN;
		}else if (WIFI_CONNECTION_FAIL.equals(code)) {
			retCode = ERROR_WIFI_CONNECTION_FAIL;
		}
		
		return retCode;
		
	}

}
