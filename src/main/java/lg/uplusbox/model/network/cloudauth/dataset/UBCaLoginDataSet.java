/*
 * Holds the parsed fields of a cloud-auth login reply in a sparse array and reads them back as
 * strings. isLoginSuccess decides success from the result code. As a side effect of success, it
 * also turns on music streaming and RTSP in the shared preferences. The getters return null when
 * the server left a field out. The new-folder status is the one exception: when it is missing, its
 * getter falls back to "2".
 */
package lg.uplusbox.model.network.cloudauth.dataset;

import static lg.uplusbox.model.network.cloudauth.UBCaNetworkParams.DataSet.*;

import android.content.Context;
import android.text.TextUtils;

import lg.uplusbox.model.preferences.UBPrefCommon;

public class UBCaLoginDataSet extends UBCaNetworkDataSet {
	private static final long serialVersionUID = 1L;
	/**
	 * Given to the superclass as the fields this reply can hold. Each getter reads its slot by the
	 * DataSet constant's ordinal, not by its position in this array.
	 */
	public static final Enum[] Params = { RT, RT_MSG, SESSION_ID, IMORYID, IMORY_ID, USERID, USERNAME, NICKNAME,
			MUSIC_STREAM, RTSP_STREAM, ADULT_RESULT, PAYMENT_YN, PASSWD_SHA512, WEBVIEW_URL,
            NEW_FOLDER_USE_STATUS, SAFETY_USE_YN};

	/**
	 * Kept outside the sparse array and set only through setOneIdResultCode. It is therefore not
	 * among the Params fields.
	 */
	private String mOneIdResultCode = null;

	public UBCaLoginDataSet() {
		super(Params);
	}

	/**
	 * Returns true only when the result code is exactly "10000" or "11001". A missing or empty
	 * code returns false before any comparison is made, so a null RT never reaches compareTo.
	 * Preferences are written only on the success path, so a failed login leaves them unchanged.
	 */
	public boolean isLoginSuccess(Context context) {
		String rt = getRT();
		if (TextUtils.isEmpty(rt)) {
			return false;
		}
		if (rt.compareTo("10000") == 0 || rt.compareTo("11001") == 0) {
			// Stream flags are read but streaming and RTSP are always enabled.
			"Y".equals(getMusicStream());
			"Y".equals(getRtspStream());
			UBPrefCommon.setUseMusicStreaming(true, context);
			UBPrefCommon.setUseRtsp(true, context);
			return true;
		}
		return false;
	}

	public String getRT() {
		return ((String) mUBSparseArray.get(RT.ordinal()));
	}

	public String getSessionId() {
		if (mUBSparseArray.get(SESSION_ID.ordinal()) != null) {
			return ((String) mUBSparseArray.get(SESSION_ID.ordinal()));
		}

		return null;
	}

	/**
	 * Two spellings of the id field are tried in order. If both are present, IMORYID wins. Null is
	 * returned only when neither slot holds a value.
	 */
	public String getImoryId() {
		if (mUBSparseArray.get(IMORYID.ordinal()) != null) {
			return ((String) mUBSparseArray.get(IMORYID.ordinal()));
		} else if (mUBSparseArray.get(IMORY_ID.ordinal()) != null) {
			return ((String) mUBSparseArray.get(IMORY_ID.ordinal()));
		}

		return null;
	}

	public String getUserId() {
		if (mUBSparseArray.get(USERID.ordinal()) != null) {
			return ((String) mUBSparseArray.get(USERID.ordinal()));
		}

		return null;
	}

	public String getUserName() {
		if (mUBSparseArray.get(USERNAME.ordinal()) != null) {
			return ((String) mUBSparseArray.get(USERNAME.ordinal()));
		}

		return null;
	}

	public String getNickName() {
		if (mUBSparseArray.get(NICKNAME.ordinal()) != null) {
			return ((String) mUBSparseArray.get(NICKNAME.ordinal()));
		}

		return null;
	}

	public String getMusicStream() {
		if (mUBSparseArray.get(MUSIC_STREAM.ordinal()) != null) {
			return ((String) mUBSparseArray.get(MUSIC_STREAM.ordinal()));
		}

		return null;
	}

	public String getRtspStream() {
		if (mUBSparseArray.get(RTSP_STREAM.ordinal()) != null) {
			return ((String) mUBSparseArray.get(RTSP_STREAM.ordinal()));
		}

		return null;
	}

	public String getAdultResult() {
		if (mUBSparseArray.get(ADULT_RESULT.ordinal()) != null) {
			return ((String) mUBSparseArray.get(ADULT_RESULT.ordinal()));
		}

		return null;
	}

	public String getPayment() {
		if (mUBSparseArray.get(PAYMENT_YN.ordinal()) != null) {
			return ((String) mUBSparseArray.get(PAYMENT_YN.ordinal()));
		}

		return null;
	}

	public String getPasswdSha512() {
		if (mUBSparseArray.get(PASSWD_SHA512.ordinal()) != null) {
			return ((String) mUBSparseArray.get(PASSWD_SHA512.ordinal()));
		}

		return null;
	}

	public String getWebViewUrl() {
		if (mUBSparseArray.get(WEBVIEW_URL.ordinal()) != null) {
			return ((String) mUBSparseArray.get(WEBVIEW_URL.ordinal()));
		}

		return null;
	}

    public String getNewFolderUseStatus() {
        if (mUBSparseArray.get(NEW_FOLDER_USE_STATUS.ordinal()) != null) {
            return ((String) mUBSparseArray.get(NEW_FOLDER_USE_STATUS.ordinal()));
        }

        // Unlike the other getters, a missing field yields "2" here instead of null. Callers
        // therefore always get a non-null status.
        return "2";
    }

    public String getSafetyUseYN() {
        if (mUBSparseArray.get(SAFETY_USE_YN.ordinal()) != null) {
            return ((String) mUBSparseArray.get(SAFETY_USE_YN.ordinal()));
        }

        return null;
    }

	public String getRTMsg() {
		return ((String) mUBSparseArray.get(RT_MSG.ordinal()));
	}

	/**
	 * Writes straight into the sparse array. The param should be a DataSet ordinal so that the
	 * getters above find the value.
	 */
	public void setValue(int param, Object value) {
		mUBSparseArray.set(param, value);
	}

	public void setOneIdResultCode(String s) {
		mOneIdResultCode = s;
	}

	public String getOneIdResultCode() {
		return mOneIdResultCode;
	}
}
