package lg.uplusbox.model.network.mymedia;

import android.content.Context;

import java.net.URI;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBNetworkHosts;
import lg.uplusbox.model.network.UBNetworks;
import lg.uplusbox.model.network.UBSparseArray;
import lg.uplusbox.model.network.mymedia.dataset.DataSet;

/**
 * Mymedia 서버의 Api를 Request/Response한다.<br><br>
 * {@link UBNetworks}에서 상속받는다.<br>
 * Mymedia 서버의 API 작업을 업무로직에서 호출시에 {@link UBMmNetworkResp} 객체로 리턴 Async로 Result를 받을 수 있다. 
 */
public abstract class UBMmNetwork extends UBNetworks {

	/**
	 * Parsed result. It stays null when parsing fails or when no parser case matches the API.
	 */
	protected DataSet mUBNetworkDataSet = null;
	protected String mHostName = "";
	
	/**The URL of the request api*/
	protected URI mRequestUrl = null;	
	/**The result XML from the request api*/
	protected String mResponseXml = ""; 
	
	protected UBMmHostApis.Apis mHostApi = UBMmHostApis.Apis.None;
	
	public UBMmNetwork(Context context, UBMmHostApis.Apis hostApi, Enum[] params) {
		super(context, params, hostApi.name(),  UBNetworkHosts.NETWORK_GROUP_UBMM);
		mHostName = hostApi.name();
		mHostApi = hostApi;			
	}
	
	/**
	 *  Mymedia API의 종류를 리턴하는 메소드 
	 * @return Apis {@link UBMmHostApis.Apis}
	 */
	public UBMmHostApis.Apis getHostApi()
	{
		return mHostApi;
	}
		
	/**
	 *  Mymedia API를 Listener 방식으로 Request 하는 메소드
	 * @param params 입력된 params
	 * @param listener Request 진행결과를 업무로직에 전달해줄 메소드 객체
	 * @return 에러 {@link UBMNetworkError.Err}
	 */
	public UBMNetworkError.Err requestListener(UBSparseArray params, UBMNetworkContentsListener listener) {
		UBLog.d(null, mHostApiNameNId + ", request Listener()");
		mRequestParamSet = params;

		// params must hold a URI at the requestUrl ordinal. Any other type throws
		// ClassCastException here, outside the try.
		mRequestUrl = (URI)mRequestParamSet.get(UBMmHostApis.ReqParams.requestUrl.ordinal());		
		

		try {
			// Returns SUCCESS as soon as the thread starts. The HTTP result reaches the listener
			// later through doComplete.
			startRequestThread(listener, mHostApiName);
			mErrorType = UBMNetworkError.Err.SUCCESS;

		} catch (Exception e) {
			UBLog.printStackTrace("uboxnetwork", e);
			mErrorType = UBMNetworkError.Err.REQUEST_FAIL;
		}

		return mErrorType;
	}
	
	/**
	 *  Mymedia API를 동기 방식으로 Request 하는 메소드
	 * @param params 입력된 params
	 * @return Api Request 결과 저장 {@link UBMmNetworkResp}
	 */
	public UBMmNetworkResp requestReturn(UBSparseArray params)
	{
		UBLog.d(null, mHostApiNameNId + ", request Return()");
             
		try {    			
			mRequestParamSet = params;				
			// Unlike requestListener, a wrong URL type here is caught and reported as
			// REQUEST_FAIL.
			mRequestUrl = (URI)mRequestParamSet.get(UBMmHostApis.ReqParams.requestUrl.ordinal());
			mErrorType = UBMNetworkError.Err.SUCCESS;		
  			// Runs on the calling thread. The response is built afterwards from the fields that
  			// this run sets.
  			doRequestThreadRun();
			
             
		} catch (Exception e) {
			UBLog.e("uboxnetwork", mHostApiNameNId + ", request() Exception...");
			UBLog.printStackTrace("uboxnetwork", e);
			mErrorType = UBMNetworkError.Err.REQUEST_FAIL;
		}   		
		// The data set can be null even on SUCCESS, because getResultDataSetParseXml has no case
		// that builds one.
		return new UBMmNetworkResp(mErrorType, this, mUBNetworkDataSet);
	}

	/**
	 * 요청 URL로 XML을 받아오고 응답의 에러 여부를 판단한다.
	 */
	@Override
	protected void doQueryHttp() {
		try {
			// Reset first, so an error from a previous run does not carry into this one.
			mErrorType = UBMNetworkError.Err.SUCCESS;
			
			UBLog.d("uboxnetwork", mHostApiNameNId + ", request url : " + mRequestUrl );
			UBUtils.LogPerformance(mHostApiNameNId + ", request url : " + mRequestUrl);
			mResponseXml = UBUtils.queryXml(mContext, mRequestUrl);
			
			UBLog.d("uboxnetwork", mHostApiNameNId + ", response : " + mResponseXml );
			UBUtils.LogPerformance(mHostApiNameNId + ", response : " + mResponseXml);

			// A null or empty body maps to NO_RESPONSE_MESSAGE. A body starting with "ERR|" maps
			// to UNKNOWN_ERROR.
			if(mResponseXml == null)
				mErrorType = UBMNetworkError.Err.NO_RESPONSE_MESSAGE;
			else if (mResponseXml.length() == 0) {
				mErrorType = UBMNetworkError.Err.NO_RESPONSE_MESSAGE;
			} else if (mResponseXml.substring(0, 4).equals("ERR|")) {
				mErrorType = UBMNetworkError.Err.UNKNOWN_ERROR;
			}

		} catch(Exception e) {
			// Any exception from the query is reported as UNKNOWN_HOST_EXCEPTION, not only an
			// unknown host.
			UBLog.printStackTrace("uboxnetwork", e);
			mErrorType = UBMNetworkError.Err.UNKNOWN_HOST_EXCEPTION;
		}

		// Parsing runs only on success. A parse exception is logged and leaves the error at
		// SUCCESS with a null data set.
		if(mErrorType == UBMNetworkError.Err.SUCCESS) {
			if(mResponseXml != null) {
				try {
					mUBNetworkDataSet = getResultDataSetParseXml();
				} catch(Exception e) {
					UBLog.printStackTrace("uboxnetwork", e);
				}																	
			} else {
				mErrorType = UBMNetworkError.Err.EMPTY_HTTP_RESPONSE;
				UBLog.e("uboxnetwork", mHostApiNameNId + ", Api response message is empyt !!!");
			}

		}
	}

	/**
	 * Networks 최종 응답 메시지를 UI로 전달하는 method
	 */
	@Override
	protected void doComplete() {
		//업무 분류에게 최종 응답 메시지(http 실행 결과, 전달받은 데이터)를 전달한다.
		if(mContentsListener != null) {
			UBLog.d("uboxnetwork", mHostApiNameNId + ", send network data to UI!!!");

			// The network status takes precedence over the HTTP result: 2 reports disconnected, 1
			// reports airplane mode, and any other value passes the HTTP result and data set
			// through.
			if(isNetworkCheckStatus == NETWORK_STATUS_ACTIVE_NONE) {
				mContentsListener.onUBNetworkContents(new UBMmNetworkResp(UBMNetworkError.Err.NETWORK_DISCONNECTED, this, null));
			} else if (isNetworkCheckStatus == NETWORK_STATUS_AIR_PLANE) {
				mContentsListener.onUBNetworkContents(new UBMmNetworkResp(UBMNetworkError.Err.AIR_PLANE_MODE, this, null));						
			} else
				mContentsListener.onUBNetworkContents(new UBMmNetworkResp(mErrorType, this, mUBNetworkDataSet));						
		} else {
			UBLog.d("uboxnetwork", mHostApiNameNId + ", Listener is null!!!");
		}
	}	
	
	/** API 종류에 따라 응답 XML을 DataSet으로 변환한다. 처리하는 API가 없어 null을 리턴한다. */
	private DataSet getResultDataSetParseXml() {
		if( mResponseXml == null )
			return null;
		
		DataSet ds = null;
		try {
			// Add a case per API that builds its DataSet. With only the default case, ds stays
			// null.
			switch(mHostApi) {
			default:
				break;
			}
		} catch(Exception e) {
			UBLog.printStackTrace("uboxnetwork", e);
		}
		
		return ds;		
	}		
}
