package lg.uplusbox.model.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import lg.uplusbox.UBBuildConfig;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.loginMgr.AutoLogin;
import lg.uplusbox.model.network.cloudauth.dataset.UBCaLoginDataSet;

import org.json.JSONObject;

public abstract class UBNetworks {

	private static boolean  isRetryLogin = false;
	protected static int	isRetryLoginCount = 0;
	protected int 				isNetworkCheckStatus 		= 0;
	public static final int NETWORK_STATUS_OK 				= 0;
	public static final int NETWORK_STATUS_AIR_PLANE 		= 1;
	public static final int NETWORK_STATUS_ACTIVE_NONE 		= 2;
	
	public static final byte API_STATUS_READY 				= 0;
	public static final byte API_STATUS_RUN 				= 1;
	public static final byte API_STATUS_DONE 				= 2;
	public static final byte API_STATUS_CANCEL 				= 3;
	
	protected int						mUIType						= -1;

	protected int						isNetworkStatus 		= 0;
	protected int 						mNetworkId				= 0;
	protected boolean					mIsRequestedCancel 		= false;
	protected String					mHostApiName			= "";
	protected String					mHostApiNameNId			= "";
	protected InputStream 				mInputStream 			= null;
	protected UBMNetworkError.Err 		mErrorType 				= UBMNetworkError.Err.FAIL;
	protected UBMNetworkDataSet			mUBNetworkDataSet		= null; 
	
	protected Context 						mContext				= null;
	protected UBMNetworkContentsListener 	mContentsListener 		= null; 
	
	protected int						mHttpStatusCode			= 0;
	protected RequestThread 			mThread 				= null;
	
	protected UBSparseArray				mRequestParamSet		= null;
	protected ArrayList<UBNameValuePair> mNameValuePairs 		= null;
	protected Enum[]  					mRequestTags 			= null;
	protected JSONObject 				mJSONObject 			= new JSONObject();
	
	protected static final int 			ONE_CLUSTER_SIZE 		= 512*1024;
	protected String 					mHostString 			= null;

	protected static final int THREAD_RUN = 0;
	protected static final int THREAD_CANCEL = 1;
	protected static final int THREAD_FINAL = 2;
	
	/** 요청 쓰레드의 상태 이벤트를 처리하는 Handler */
	protected Handler mEventHandler  						= null;
	
	/**
	 * @brief    네트워크 인스턴스 생성, 네트워크 아이디 발급
	 * @param  - context
	 * @param  - requestTags
	 * @param  - hostApiName
	 * @param  - idPrefix : 네트워크 아이디 앞자리 값
	 */
	public UBNetworks(Context context, Enum[] requestTags, String hostApiName, int idPrefix) {
		mIsRequestedCancel = false;
		// Keeps the application context so the request thread and the handler hold no Activity
		// while the call runs.
		mContext = context.getApplicationContext();
		// Host info is loaded before the id below is built. idPrefix must be at most 21, because
		// the prefix plus 8 digits has to parse as an int: 21 and 16777215 give 2116777215, and 22
		// makes the parse throw.
		UBNetworkHosts.getNetworkHostInfos(mContext);
		// 앞자리 값 + 현재 시각 하위 24비트(8자리)로 아이디 생성
		mNetworkId = Integer.valueOf(String.format("%d%08d", Integer.valueOf(idPrefix),
				Integer.valueOf((int) (System.currentTimeMillis() & 0xffffffL))));
		mRequestTags = requestTags;
		mHostApiName = hostApiName;
		mHostApiNameNId = mHostApiName + ", id:" + mNetworkId;
	}//UBNetworks
	
	/**
	 * @brief    네트워크 호출 status 값 얻기 
	 * @return   STATUS (API_STATUS_READY, API_STATUS_RUN, API_STATUS_DONE, API_STATUS_CANCEL)
	 */
	public int getStatus() {
		return isNetworkStatus;
	}
		
	/**
	 * @brief    InputStream의 내용을 byte 배열로 읽는다
	 * @param  - b_inStream
	 * @param  - size : 초기 버퍼 크기 (0 이하이면 ONE_CLUSTER_SIZE)
	 */
	protected static byte[] getBytesFromInputStream(InputStream b_inStream, int size) {
		// An empty stream gives a zero-length array. On IOException, the bytes read so far are
		// returned. The stream is never closed here.
		int haveReadlength = 0;
		
		if (size <= 0) size = ONE_CLUSTER_SIZE;
		byte[] readbuff = new byte[size];
		byte[] readWritebuff = new byte[5*1024];
		
		try {
			while (true) {
				int read_tmp = 0;
				read_tmp = b_inStream.read(readWritebuff);
				if (read_tmp < 0) break;
				haveReadlength += read_tmp;
				
				// Each read adds at most 5120 bytes, so one 512 KB step is always enough. For
				// example, with size 0 the buffer is 524288 bytes, and the read that passes it
				// grows the buffer to 1048576.
				if (haveReadlength > readbuff.length) {
					size += ONE_CLUSTER_SIZE;
					byte[] readbuffTmp = new byte[size];
					// Only the bytes stored before this chunk are carried over. The chunk itself
					// is copied in just below.
					System.arraycopy(readbuff, 0, readbuffTmp, 0, haveReadlength-read_tmp);
					readbuff = readbuffTmp;
				}
				System.arraycopy(readWritebuff, 0, readbuff, haveReadlength-read_tmp, read_tmp);
			}
		} catch (IOException ioe) {
			UBLog.printStackTrace("uboxnetwork", ioe);	
		}
		byte[] stream = new byte[haveReadlength];
		System.arraycopy(readbuff, 0, stream, 0, haveReadlength);
		return stream;
	}//getBytesFromInputStream

	public Enum[] getParamsList() {
		return mRequestTags;
	}//getParamsList

	/**
	 * @return   UBSparseArray
	 */
	public UBSparseArray getRequestParamList() {
		return new UBSparseArray(getParamsList());
	}//getRequestParamList()
	
	/**
	 * @brief    네트워크 아이디 값 얻기
	 * @return   네트워크 아이디 값
	 */
	public int getId() {
		return mNetworkId;
	}//getId()

	/**
	 * 모든 네트워크 메모리를 정리한다.
	 */
	protected void clearNetworkMem() {
		
		if (mInputStream != null) {
			try {
				mInputStream.close();
			} catch (Exception e) {
				UBLog.printStackTrace("uboxnetwork", e);
			}
			mInputStream = null;
		}

		// 요청DataSet 변수 및 setRequest DataSet 변수 모두 정리
		try {
			if (mUBNetworkDataSet != null) {
				mUBNetworkDataSet = null;
			}
			if (mRequestParamSet != null) {
				// clear() empties the array object itself, so any other holder of this
				// UBSparseArray sees it empty too.
				mRequestParamSet.clear();
				mRequestParamSet = null;
			}
		} catch (Exception e) {
			UBLog.printStackTrace("uboxnetwork", e);
		}

		// 리스너 및 중간변수 정리
		try {
			if (mContentsListener != null) {
				mContentsListener = null;
			}
			if (mNameValuePairs != null) {
				mNameValuePairs = null;
			}
		} catch (Exception e) {
			UBLog.printStackTrace("uboxnetwork", e);
		}
		
		try {
			if (mThread != null) {
				mThread = null;
			}
		} catch (Exception e) {
			UBLog.printStackTrace("uboxnetwork", e);
		}
	}//clearNetworkMem

	/**
	 * @brief    리스너를 등록하고 네트워크 요청 쓰레드를 시작한다
	 * @param  - listener
	 * @param  - threadName
	 */
	protected void startRequestThread(UBMNetworkContentsListener listener, String threadName) {
		if (listener != null) {
			mContentsListener = listener;
		} else {
			UBLog.d("uboxnetwork", mHostApiNameNId + ", ContentsListener  is null..");
		}
			
		// The handler must exist before start(), because run() posts to it at once. new Handler()
		// binds to the calling thread's Looper, so this must be called on a thread that has one.
		createEventHandler();
		mThread = new RequestThread();
		mThread.setName(threadName);
		mThread.start();	

	}//startRequestThread
	
	/**
	 * @brief    Handler 생성
	 */
	@SuppressLint("HandlerLeak") 
	protected void createEventHandler() {

		// Created once per instance. The messages below are handled on the thread that created it,
		// not on the request thread.
		if (mEventHandler == null) {
			mEventHandler = new Handler() {
			    @Override
			    public void handleMessage(Message msg) {				    	
					switch (msg.what) {
					    case THREAD_RUN:
					    {
					    	isNetworkStatus = API_STATUS_RUN;
					    }
					    	break;
					    case THREAD_CANCEL:
					    {
					    	mErrorType = UBMNetworkError.Err.CANCEL;
					    	// The listener is dropped before cleanup so that no result reaches it.
					    	// A cancelled run still posts THREAD_FINAL from its finally block, so
					    	// doComplete can run after this with the listener already null.
					    	mContentsListener = null;
					    	clearNetworkMem();
					    	isNetworkStatus = API_STATUS_CANCEL; 
					    }
					    	break;
					    case THREAD_FINAL:
					    {					    	
					    	// doComplete runs before clearNetworkMem so that it can still read the
					    	// dataset, the listener and mErrorType.
					    	doComplete();
					    	isNetworkStatus = API_STATUS_DONE;
					    	clearNetworkMem();
					    }
					    	break;
					    default:
					        break;
				    }				    
					
					super.handleMessage(msg);
			    }
			};
		}
	}//createEventHandler
	
	/**
	 * @brief    완료 처리
	 *               리스너 reutunr 처리
	 */
	protected abstract void doComplete();

	/**
	 * @brief    네트워크 요청 쓰레드를 돌리기 위한 request, 실질적인 request를 보냄
	 */
	protected void doRequestThreadRun() {
		isNetworkStatus = API_STATUS_RUN;
		try {
			
			String params = "";
			for (Enum item : mRequestParamSet.getElements()) {
				if (mRequestParamSet.get(item.ordinal()) != null) {
					params = params + ", " + item.name() + ":" + mRequestParamSet.get(item.ordinal());
				}
			}
			UBLog.d("uboxnetwork", mHostApiNameNId + ", UI request params : " + params);

			doRequest();

			// This runs whatever doRequest returned.
			doQueryHttp();	

		} catch (Exception e) {
			UBLog.d(null, mHostApiNameNId + ", requestReturn() Exception...");
			UBLog.printStackTrace("uboxnetwork", e);	
			mErrorType = UBMNetworkError.Err.REQUEST_FAIL;
		}

		// Set even when an exception was caught, so DONE here does not mean success.
		isNetworkStatus = API_STATUS_DONE;
	}//doRequestThreadRun

	/**
	 * @brief    네트워크 요청을 하기 위한 파라메터 설정
	 * @return   true : 파라메터 셋팅 성공
	 *           false : 파라메터 셋팅 실패
	 */
	protected abstract boolean doRequest();
	
	
	/**
	 * @brief    네트워크 요청하기 위한 parameter 셋팅
	 */
	protected abstract void doQueryHttp();
	
	/**
	 * @brief    네트워크 인스턴스를 중지할때 호출. 
	 * @return   UBMNetworkError.Err.FAIL: 호출실패, UBMNetworkError.Err.SUCCESS:진행중인 쓰레드에 Interrupt 호출 
	 */
	public UBMNetworkError.Err cancel() {
		// interrupt() only flags the thread. The cleanup is done by the THREAD_CANCEL message on
		// the handler thread. FAIL is returned when no thread was started, or after
		// clearNetworkMem dropped mThread.
		mIsRequestedCancel = true;
		if (mThread != null && mThread != null) {
			UBLog.d(null, mHostApiNameNId + " , cancel()");
			mThread.interrupt();
			mEventHandler.sendEmptyMessage(THREAD_CANCEL);
			return UBMNetworkError.Err.SUCCESS;
		} else {
			return UBMNetworkError.Err.FAIL;
		}
	}//cancel

	/**
	 * @brief    자동로그인 카운트 내역을 제거하는 method
	 *           자동로그인 재시도 횟수 제한에 따라 초기화 시키는 메소드
	 */
	public static void clearRetrycount() {
		// The count is static, so this resets the limit for every instance.
		UBLog.d("uboxnetwork", "clear isRetryLoginCount:"+isRetryLoginCount);
		isRetryLoginCount = 0;
	}//clearRetrycount()

	/**
	 * @brief    자동로그인 시도
	 */
	private AutoLogin mAutoLogin;
	protected void doRetryAutoLogin() {
		if(UBBuildConfig.RETRY_SESSION_LOGIN_SET == UBBuildConfig.OFF) {  // 재시도 없음 설정이면.
			UBLog.d("uboxnetwork", mHostApiNameNId + ", UBBuildConfig.RETRY_SESSION_LOGIN_SET off");
			return;
		}
		

		UBLog.d("uboxnetwork", mHostApiNameNId + ", isRetryLoginCount:" + isRetryLoginCount);
		
		// Both flags are static and shared by all instances. isRetryLogin blocks a second attempt
		// while one is running, and only the callback resets it. The count is not reset on
		// success, so after two attempts nothing more is tried until clearRetrycount.
		if(!isRetryLogin && isRetryLoginCount < 2){  // 2회까지만 재시도.
			isRetryLogin = true;
			isRetryLoginCount++;
			
			UBLog.e("ONEID", mHostApiNameNId + ", 세션 만료 - 자동 로그인 요청");
		
			mAutoLogin = new AutoLogin(null, mContext, new AutoLogin.OnAutoLoginListener() {

				@Override
				public void onLoadingProgress(byte state) {}
				@Override
				public void onSendAutoLoginCompleted(boolean isSuccess, UBCaLoginDataSet mDataSet) {
					isRetryLogin = false;
					if(isSuccess) {
						UBLog.e("ONEID", mHostApiNameNId + ", 자동 로그인 성공");
					} else {
						UBLog.e("ONEID", mHostApiNameNId + ", 자동 로그인 실패");
					}
				}
			});
			mAutoLogin.requestAutoLogin(false, "O");
			
		} else {
			UBLog.e("ONEID", mHostApiNameNId + ", 세션 만료 - 자동 로그인 이미 진행중이라 무시함.");
		}
	}//doRetryAutoLogin
	

	/**
	 * @brief    세션 만료 에러(90012, SESSION SERVER:20006) 체크
	 * @param  - mnc_result_code
	 * @param  - mnc_result_msg
	 * @return   true : 세션 만료 에러
	 */
	protected boolean isMNCServiceSessionError(int mnc_result_code, String mnc_result_msg) {
		boolean isSessionError = false;
		// Both the code and this exact message must match. A null or empty message gives false.
		if( mnc_result_code == 90012 ) {			
			if (!TextUtils.isEmpty(mnc_result_msg)) {
				isSessionError = mnc_result_msg.equals("SESSION SERVER:20006") ? true:false;
			}
		}
		
		UBLog.d("uboxnetwork", mHostApiNameNId+", SessionError is "+isSessionError+", ErrorCode:"+mnc_result_code+", detailMsg:"+mnc_result_msg);		
		return isSessionError;
	}//isMNCServiceSessionError
	
	/**
	 * @brief    네트워크 요청 쓰레드
	 */
	protected class RequestThread extends Thread {
		
		/** {@inheritDoc} */
		@Override
		public void run() {

			// With no network, THREAD_FINAL is posted without THREAD_RUN. doComplete then sees
			// isNetworkCheckStatus set and no request made.
			if( UBUtils.isAirPlane(mContext) ){
				isNetworkCheckStatus = NETWORK_STATUS_AIR_PLANE;
				mEventHandler.sendEmptyMessage(THREAD_FINAL);
			}else if(UBUtils.getActiveNetworkStatus(mContext) == UBUtils.NETWORK_NONE) {
				isNetworkCheckStatus = NETWORK_STATUS_ACTIVE_NONE;
				mEventHandler.sendEmptyMessage(THREAD_FINAL);
			} else {
				mEventHandler.sendEmptyMessage(THREAD_RUN);		
				try {

					doRequestThreadRun();
				} catch (Exception e) {
					UBLog.printStackTrace("uboxnetwork", e);
				} finally {
					// Sent even if the request throws, so the handler always reaches doComplete.
					mEventHandler.sendEmptyMessage(THREAD_FINAL);
				}
				
			}	
			// With no Runnable given, Thread.run() does nothing.
			super.run();	
		}//run
	}//RequestThread

}//UBNetworks
