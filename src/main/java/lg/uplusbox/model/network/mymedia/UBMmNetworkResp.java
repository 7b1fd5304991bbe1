package lg.uplusbox.model.network.mymedia;

import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBNetworkResp;
import lg.uplusbox.model.network.mymedia.dataset.DataSet;

/**
 * Mymedia API Request에 대한 Response정보와 Network 관련 정보를 저장하는 클래스.<br><br>
 * {@link UBNetworkResp}에서 상속받는다.<br>
 * 에러를 포함하여 Mymedia 서버로 부터 받은 Response와 Result 정보를 담는다.
 */
public class UBMmNetworkResp extends UBNetworkResp {
	private UBMmNetwork mNetwork = null;
	private UBMmHostApis.Apis mHostApis = UBMmHostApis.Apis.None;
	private DataSet mDataSet = null;
	/**
	 * This is the error from sending the request. It is separate from any error code inside the
	 * returned data set.
	 */
	private UBMNetworkError.Err mError = UBMNetworkError.Err.SUCCESS; // sendCommand 호출시의 에러



	/**
	 * 생성자 <br>
	 * @param error error
	 * @param network mymedia Network 객체
	 * @param dataSet mymedia Response의 result 값
	 */
	public UBMmNetworkResp(UBMNetworkError.Err error, UBMmNetwork network, DataSet dataSet) {
		// network must not be null. Its id and API are read once, here, at construction.
		mNetworkId = network.getId();
		mHostApis = network.getHostApi();
		mNetwork = network;
		// Can be null, as in the airplane-mode, disconnected and listener-mode responses built in
		// UBMmContents.
		mDataSet = dataSet;
		mError = error;
	}

	/** 해당 mymedia 서버 객체 종류*/
	public UBMmNetwork getNetwork() {
		return mNetwork;
	}
	
	/** 본 Network에서 처리하는 request api 종류*/
	public UBMmHostApis.Apis getHostApi() {
		return mHostApis;
	}
	
	/** 
	 * mymedia Response의 result 데이터
	 * @return result 데이터
	 */
	public DataSet getDataSet() {
		return mDataSet;
	}
	
	/** Network에서 return된 에러 타입 */
	public UBMNetworkError.Err getError() {
		return mError;
	}	
}
