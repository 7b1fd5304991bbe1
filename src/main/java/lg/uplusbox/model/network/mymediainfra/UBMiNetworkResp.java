package lg.uplusbox.model.network.mymediainfra;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;

public class UBMiNetworkResp extends UBMNetworkResp {

	private UBMiNetwork mNetwork = null;
	private UBMiHost.Apis mHostApis = UBMiHost.Apis.None;
	
	/**
	 * 
	 * @param errCode		Err의 에러 코드
	 * @param network	Response의 소스가 되는 Network
	 * @param contents	Network Response 데이터
	 */
	public UBMiNetworkResp(UBMNetworkError.Err errCode, UBMiNetwork network, UBMNetworkDataSet contents, int uiType){
		super(errCode, contents);
		mNetworkId = network.getId();
		mHostApis = network.getHostApi();
		mNetwork = network;
		mUiType = uiType;
	}
	
	public UBMiNetwork getNetwork(){
		return mNetwork;
	}
	
	public UBMiHost.Apis getHostApi(){
		return mHostApis;
	}
	
}
