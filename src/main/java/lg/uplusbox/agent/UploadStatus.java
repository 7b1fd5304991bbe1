/*
 * Integer codes for an upload's result in two separate groups. One is a status of none, success or
 * failure, and the other is an error parameter giving the reason. Both helpers turn a code into a
 * readable name, which UploadDBDataSet.toDebugString uses. NONE and PARAM_ERROR_NONE are both 0
 * but belong to different groups.
 */
package lg.uplusbox.agent;

public class UploadStatus {

	public static final int NONE = 0x00000000;

	public static final int END_SUCCESS = 0x00000001;
	public static final int END_FAIL = 0x00000002;

	/**
	 * Error parameters run consecutively from 0x3E8 to 0x3F1, with 0 meaning no error; a new code
	 * also needs a case in paramToString or it prints as "INVALID".
	 */
	public static final int PARAM_ERROR_NONE = 0x00000000;
	public static final int PARAM_ERROR_UNKNOWN = 0x000003E8;
	public static final int PARAM_ERROR_SERVER_INFO = 0x000003E9;
	public static final int PARAM_ERROR_SERVER_STORAGE_CHECK_FAIL = 0x000003EA;
	public static final int PARAM_ERROR_SERVER_STORAGE_INSUFFICIENT = 0x000003EB;
	public static final int PARAM_ERROR_SERVER_NOT_RESPONSE = 0x000003EC;
	public static final int PARAM_ERROR_NOT_LOGIN = 0x000003ED;
	public static final int PARAM_ERROR_ALREADY_STOP = 0x000003EE;
	public static final int PARAM_ERROR_FILE_NOT_FOUND = 0x000003EF;
	public static final int PARAM_ERROR_SERVER_RESPONSE_ERROR = 0x000003F0;
	public static final int PARAM_ERROR_NETWORK_DISABLE = 0x000003F1;

	/**
	 * Prefixes each name with "STATUS-"; any other value, such as 3, gives "STATUS-INVALID".
	 */
	public static String statusToString(int status) {
		switch (status) {
		case NONE:
			return "STATUS-" + "NONE";
		case END_SUCCESS:
			return "STATUS-" + "END_SUCCESS";
		case END_FAIL:
			return "STATUS-" + "END_FAIL";
		default:
			return "STATUS-" + "INVALID";
		}
	}

	/**
	 * Returns the constant's own name without a prefix, so 0x3EF gives
	 * "PARAM_ERROR_FILE_NOT_FOUND" and 5 gives "INVALID".
	 */
	public static String paramToString(int param) {
		switch (param) {
		case PARAM_ERROR_NONE:
			return "PARAM_ERROR_NONE";
		case PARAM_ERROR_UNKNOWN:
			return "PARAM_ERROR_UNKNOWN";
		case PARAM_ERROR_SERVER_INFO:
			return "PARAM_ERROR_SERVER_INFO";
		case PARAM_ERROR_SERVER_STORAGE_CHECK_FAIL:
			return "PARAM_ERROR_SERVER_STORAGE_CHECK_FAIL";
		case PARAM_ERROR_SERVER_STORAGE_INSUFFICIENT:
			return "PARAM_ERROR_SERVER_STORAGE_INSUFFICIENT";
		case PARAM_ERROR_SERVER_NOT_RESPONSE:
			return "PARAM_ERROR_SERVER_NOT_RESPONSE";
		case PARAM_ERROR_NOT_LOGIN:
			return "PARAM_ERROR_NOT_LOGIN";
		case PARAM_ERROR_ALREADY_STOP:
			return "PARAM_ERROR_ALREADY_STOP";
		case PARAM_ERROR_FILE_NOT_FOUND:
			return "PARAM_ERROR_FILE_NOT_FOUND";
		case PARAM_ERROR_SERVER_RESPONSE_ERROR:
			return "PARAM_ERROR_SERVER_RESPONSE_ERROR";
		case PARAM_ERROR_NETWORK_DISABLE:
			return "PARAM_ERROR_NETWORK_DISABLE";
		default:
			return "INVALID";
		}
	}
}
