/*
 * Base data set for cloud-auth replies; it reads the result code and message that every reply
 * carries. Subclasses pass their own field list to the second constructor.
 */
package lg.uplusbox.model.network.cloudauth.dataset;

import static lg.uplusbox.model.network.cloudauth.UBCaNetworkParams.DataSet.*;

import android.content.Context;

import lg.uplusbox.model.network.UBSet;

public class UBCaNetworkDataSet extends UBSet {
	private static final long serialVersionUID = -4300081888329667831L;

	public static final Enum[] Params = { RT, RT_MSG };

	protected static final String NULL_String = null;

	protected Context mContext = null;

	public UBCaNetworkDataSet() {
		super(Params);
	}

	public UBCaNetworkDataSet(Enum[] args) {
		super(args);
	}

	/**
	 * Returns 0 when RT is absent. A non-numeric RT makes Integer.parseInt throw
	 * NumberFormatException rather than return a code.
	 */
	public int getCode() {
		if (mUBSparseArray.get(RT.ordinal()) != null) {
			return Integer.parseInt((String) mUBSparseArray.get(RT.ordinal()));
		}

		return 0;
	}

	/**
	 * An absent message yields an empty string, never null.
	 */
	public String getMsg() {
		if (mUBSparseArray.get(RT_MSG.ordinal()) != null) {
			return ((String) mUBSparseArray.get(RT_MSG.ordinal()));
		}

		return "";
	}

}
