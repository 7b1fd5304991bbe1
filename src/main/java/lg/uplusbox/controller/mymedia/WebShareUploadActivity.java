/*
 * Handles a link whose URI query carries cmd, giftId and fileType, and saves the shared gift into
 * the user's cloud storage. init reads those parameters and finishes at once if any is missing.
 * Otherwise it makes sure a login exists, first by AutoLogin and then by manual login through
 * onActivityResult, before starting a single UpBoxUploadAsync. That task shows a loading view,
 * calls the gift-upload service in the background, and on success shows a dialog that can open the
 * gallery or movie tab. A failed save shows a toast and closes the activity.
 */
package lg.uplusbox.controller.mymedia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import lg.uplusbox.R;
import lg.uplusbox.TitleActivity;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.model.database.UBoxMemberInfoDbApi;
import lg.uplusbox.model.loginMgr.AutoLogin;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.cloudauth.dataset.UBCaLoginDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsUBoxEtcGiftUploadDataSet;
import lg.uplusbox.model.preferences.UBPrefCommon;

public class WebShareUploadActivity extends UBBaseActivity{
	
	/**
	 * Filled from the URI query in init; mCmd is only checked for presence.
	 */
	private String mCmd 				= null;
	private String mGiftId 				= null;
	private String mFileType 			= null;
	
	/**
	 * Created at most once. Three paths can start the upload (already logged in, auto login
	 * succeeded, manual login returned OK), and each checks for null so a second upload never
	 * starts.
	 */
	private UpBoxUploadAsync mUploadAsync	= null; 
	/**
	 * Null when the intent has no data URI; otherwise an unmodifiable map holding only the keys
	 * that were present.
	 */
	private Map<String, String> params;
	private LinearLayout mLoadingLayout 	= null;
	private TextView mLoadingText			= null;
	private AutoLogin mAutoLogin			= null;
	
	/**
	 * Each constant's toString is the literal query parameter name, which getData uses both to
	 * read the URI and as the map key.
	 */
	public enum 	Key { 
				KEY_CMD("cmd"), 
				KEY_ID("giftId"),
				KEY_TYPE("fileType");
				
		private final String 	key;
		
				      Key(String key) { this.key = key; }
		@Override public String toString() { return key; }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the permission or SDK check fails, the activity finishes before any layout or
		// parameter work happens.
		if (checkPermissionAndSDK()==false){
			UBLog.e("", "permission is denied, just return");
			finish();
			return;
		}
		init();
	};
	
	@Override
	public void init(){
		setContentView(R.layout.web_share_upload_main_activity);
		UBLog.d(null, "[WebShareUpload] : start WebShare -> U+Box Cloud saveActivity");
		mLoadingLayout = (LinearLayout)findViewById(R.id.loading_layout);
		mLoadingText = (TextView)mLoadingLayout.findViewById(R.id.loading_text);
		
		getData(getIntent());
		
		mCmd 	  = get(Key.KEY_CMD);
		mGiftId   = get(Key.KEY_ID);
		mFileType = get(Key.KEY_TYPE);
		UBLog.d("U+Box", "[WebShareUpload] : mCmd = "+mCmd+", GiftId= "+mGiftId+", mFileType= "+mFileType);

		// If any of the three parameters is missing, the user gets a toast and the activity
		// finishes; neither login nor upload is attempted.
		if(mCmd == null || mGiftId == null || mFileType == null){
			Toast.makeText(this, "정보가 올바르지 않습니다. 다시 시도해 주세요", Toast.LENGTH_SHORT).show();
			this.finish();
		}else{
			// Routes AutoLogin callbacks back here: completion goes to onAutoLoginCompleted, and
			// the progress byte shows or hides the touch-locked loader; any other byte value is
			// ignored.
			mAutoLogin = new AutoLogin(this, this, new AutoLogin.OnAutoLoginListener() {
				@Override
				public void onSendAutoLoginCompleted(boolean result, UBCaLoginDataSet dataSet) {
					onAutoLoginCompleted(result, dataSet);
				}
				@Override
				public void onLoadingProgress(byte showOrHide) {
					switch(showOrHide){
						case AutoLogin.LOADING_PROGRESS_SHOW_WITH_TOUCHLOCK :
							showLoadingProgressWithTouchLock();
							break;
						case AutoLogin.LOADING_PROGRESS_HIDE :
							hideLoadingProgress();
							break;
						default :break;
					}
				}
			});
		
			// Without a stored login, the upload is deferred until onAutoLoginCompleted; with one,
			// it starts at once.
			if(!UBoxMemberInfoDbApi.didLogin(this)){
				mAutoLogin.requestAutoLogin(true, "U");
			}else{
				if(mUploadAsync == null){
					mUploadAsync = new UpBoxUploadAsync(this, mGiftId, mFileType);
					// Runs on the thread-pool executor so it does not wait behind other AsyncTasks
					// on the default serial executor.
					mUploadAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		}
		
	}
	
	/**
	 * A null intent gives an empty map, while an intent without data gives null params; either way
	 * get returns null for every key. For example, a query of cmd=x&giftId=7 stores two keys, so
	 * fileType is null and init finishes.
	 */
	private void getData(Intent intent) {
		Uri uri = null;
		Map<String, String> map = new HashMap<String, String>();
		if (intent != null) {
			uri = intent.getData();
			if (uri == null) {
				params = null;
				return;
			}
			for (Key k : Key.values()) {
				String v = uri.getQueryParameter(k.toString());
				if (v != null) {
					map.put(k.toString(), v);
				}
			}
		}
		params = Collections.unmodifiableMap(map);
	}

	private String get(Key key) {
		if (params != null) {
			return params.get(key.toString());
		}
		return null;
	}
	/**
	 * Both buttons dismiss the dialog, and the dismiss listener then finishes the activity. The
	 * activity therefore closes whichever button is pressed; OK also starts TitleActivity.
	 */
	private void onAlertDialog(final boolean isPhotoType, final String folderId) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle("안내");
		ad.setMessage("저장이 완료되었습니다. 파일을 확인하시겠습니까?");

		ad.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startActivity(gotoActivityIntent(isPhotoType, folderId));
			}
		});

		ad.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		AlertDialog dialog = ad.create();
		dialog.setOnDismissListener(new AlertDialog.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(!WebShareUploadActivity.this.isFinishing()){
					WebShareUploadActivity.this.finish();
				}
			}
		});
		
		// The dialog is skipped when the activity is already finishing, since a finishing window
		// cannot show it.
		if(!this.isFinishing()){
			dialog.show();
		}
		
	}
	
	/**
	 * Opens TitleActivity outside the recents list, tagged as a web share save. A photo opens the
	 * gallery tab and any other type opens the movie tab.
	 */
	private Intent gotoActivityIntent(final boolean isPhotoType, String folderId) {
		UBLog.d(null, "folderId: "+folderId);
		Intent intent = null;
		intent = new Intent(this, TitleActivity.class).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		intent.putExtra("SUB_LAUNCH_DATA", "web_share_upload_save");
		
		if(isPhotoType){
			intent.putExtra("UB_ACTION_CLOUD_INIT_TAB", UBCloudActivity.TAB_ORDER_GALLERY);
		}else{ // video
			intent.putExtra("UB_ACTION_CLOUD_INIT_TAB", UBCloudActivity.TAB_ORDER_MOVIE);
		}
		
		return intent;
	}
	
	/**
	 * On success the upload starts once; on failure manual login opens, and its result comes back
	 * through onActivityResult as REQUEST_CODE_LOGIN.
	 */
	public void onAutoLoginCompleted(boolean result, UBCaLoginDataSet dataSet)
	{
		if(result){
			if(mUploadAsync == null){
				mUploadAsync = new UpBoxUploadAsync(this, mGiftId, mFileType);
				mUploadAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}else{
			mAutoLogin.requestManualLogin(AutoLogin.REQUEST_CODE_LOGIN, false);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// After the duplicate-CTN check, auto login is retried only when a stored email and CTN
		// exist and the login type is 1; otherwise manual login opens. A successful login starts
		// the upload, and a successful join leads to auto login. A cancelled login or join
		// finishes the activity, and any other request code is ignored.
		switch(requestCode){
		case AutoLogin.REQUEST_CODE_CHECK_DUPLICATION_CTN : 
			{
				String email = UBPrefCommon.getImoryLoginID(this);
				String ctn = UBPrefCommon.getImoryLoginCTN(this);
				
				//Auto Login 시도
				if(TextUtils.isEmpty(email) == false && TextUtils.isEmpty(ctn) == false && 1 == UBUtils.getLoginType(this)){
					mAutoLogin.requestAutoLogin(true, "U");
				}else{
					mAutoLogin.requestManualLogin(AutoLogin.REQUEST_CODE_LOGIN, false);
				}
			}
			break;
			
		case AutoLogin.REQUEST_CODE_LOGIN : 
			if(resultCode == RESULT_OK){
				if(mUploadAsync == null){
					mUploadAsync = new UpBoxUploadAsync(this, mGiftId, mFileType);
					mUploadAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}else{
				finish();
			}
			break;
			
		case AutoLogin.REQUEST_CODE_JOIN_MEMBER : 
			if(resultCode == RESULT_OK){
				mAutoLogin.requestAutoLogin(true, "U");
			}else{
				finish();
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// This only drops the reference; the task itself is not cancelled here.
		if(mUploadAsync != null){
			mUploadAsync = null;
		}
		if(mAutoLogin != null){
			// mAutoLogin is null when init finished early, hence the check.
			mAutoLogin.finish();
		}
	}
	
	/**
	 * Uses the outer activity's loading views and finishes the outer activity. Its own giftId and
	 * fileType fields hide the outer ones of the same names.
	 */
	private class UpBoxUploadAsync extends AsyncTask<Object, Object, Object>{

		private Context 		mContext = null;
		private String 			mGiftId = null;
		private String 			mFileType = null;
		
		public UpBoxUploadAsync(Context context, String giftId, String fileType) {
			this.mContext = context;
			this.mGiftId  = giftId;
			this.mFileType = fileType;
		}
		
		@Override 
		protected void onPreExecute(){
			mLoadingLayout.setVisibility(View.VISIBLE);
			if("photo".equalsIgnoreCase(mFileType)){
				mLoadingText.setText(R.string.web_share_photo_loading_msg);
			}else{
				mLoadingText.setText(R.string.web_share_video_loading_msg);
			}
		}
		
		@Override
		protected Object doInBackground(Object... params) {

			// A photo maps to kind 1 and any other file type to kind 3, using the same
			// case-insensitive test as the loading message.
			int fileKind = 0;
			if(!"photo".equalsIgnoreCase(mFileType)){
				fileKind = 3;
			}else{
				fileKind = 1;
			}
			
			// The returned response is handed to onPostExecute, which casts it to UBMNetworkResp.
			return UBMsContents.getInstance(mContext).setUBoxEtcGiftUpload(2, null, mGiftId, fileKind, "MA");
			
		}
		

		@Override
		protected void onPostExecute(Object result) {

			UBMNetworkResp  	networkResp  = (UBMNetworkResp) result;
			UBMsUBoxEtcGiftUploadDataSet   dataSet      = null;
			String				toastString  = null;

			
			// errSaveFail stays true unless the transport succeeded, a dataset came back, and its
			// code equals UBMsHost.RES_SUCCESS.
			boolean		errSaveFail = true;
			if(networkResp != null){
				if(networkResp.getError() == UBMNetworkError.Err.SUCCESS) {
				dataSet = (UBMsUBoxEtcGiftUploadDataSet)networkResp.getDataSet();
					if(dataSet != null) {
						UBLog.d(null, "dataset.getCode():"+dataSet.getCode());
						UBLog.d(null, "dataset.getMsg() :"+dataSet.getMsg());
						if(dataSet.getCode() == UBMsHost.RES_SUCCESS){
							UBLog.d(null, "dataset.getSaveFail() :"+dataSet.getSaveFail());
							UBLog.d(null, "dataset.getSaveSuccess() :"+dataSet.getSaveSuccess());
							UBLog.d(null, "dataset.getFolderId() :"+dataSet.getFolderId());
							
							// On success the activity stays open; it finishes when the dialog is
							// dismissed.
							if(mFileType.equalsIgnoreCase("photo")){
								onAlertDialog(true, String.valueOf(dataSet.getFolderId()));
							}else{
								onAlertDialog(false, String.valueOf(dataSet.getFolderId()));
							}
							
							errSaveFail = false;
						}
					}
				}
			}
			
			// When networkResp is null no toast is built, so the activity is not finished here and
			// only the loader is hidden.
			if(networkResp != null && errSaveFail){
				if(mFileType.equalsIgnoreCase("photo")){
					toastString = "공유된 사진 저장에 실패했습니다.";
				}else{
					toastString = "공유된 동영상 저장에 실패했습니다.";
				}
			}
			
			//저장실패에 대해서만 토스트 메시지를 띄운다
			if(toastString != null){
				Toast.makeText(mContext, toastString, Toast.LENGTH_SHORT).show();
				// A failed save closes the activity right after the toast.
				WebShareUploadActivity.this.finish();
			}
			// Runs on every path, so the loader is hidden whether the save succeeded, failed or
			// got no response.
			mLoadingLayout.setVisibility(View.GONE);
		}
	}
}
