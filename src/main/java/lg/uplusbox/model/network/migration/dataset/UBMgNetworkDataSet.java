package lg.uplusbox.model.network.migration.dataset;

import android.content.Context;

import lg.uplusbox.model.network.UBSet;
import lg.uplusbox.model.network.migration.UBMgNetworkParams;

/**
 * Migration DataSet Abstract class.<br><br>
 * 마이그레이션 서버 Api data를 담고 있는 dataset 클래스. {@link UBSet}에서 상속받는다<br>
 * {@link UBSparseArray}에 데이터를 Set/Get 할때 사용되는 Enum :
 *  {@link UBMgNetworkParams}
 */
public class UBMgNetworkDataSet extends UBSet {
	private static final long serialVersionUID = -4300081888329667831L;
	/**
	 * Default keys for the result code and message. Subclasses with more keys pass their own list
	 * through the second constructor.
	 */
	public final static Enum[] Params = {UBMgNetworkParams.DataSet.RT, UBMgNetworkParams.DataSet.RT_MSG};
	protected Context mContext = null;

	public UBMgNetworkDataSet() {
		super(Params);
	}
	
	public UBMgNetworkDataSet(Enum[] params) {
		super(params);
	}
	
	/** 마이그레이션 결과 code */
	public String getCode() {
		// Returns an empty string instead of null when the server sent no result code. getMsg does
		// the same for the message.
		return mUBSparseArray.get(UBMgNetworkParams.DataSet.RT.ordinal()) != null
				? (String)mUBSparseArray.get(UBMgNetworkParams.DataSet.RT.ordinal()) : "";
	}
	
	/** 마이그레이션 결과 msg */
	public String getMsg() {
		return mUBSparseArray.get(UBMgNetworkParams.DataSet.RT_MSG.ordinal()) != null
				? (String)mUBSparseArray.get(UBMgNetworkParams.DataSet.RT_MSG.ordinal()) : "";
	}
}
