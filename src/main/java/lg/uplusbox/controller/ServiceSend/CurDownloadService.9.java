package lg.uplusbox.controller.ServiceSend;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import lg.uplusbox.R;
import lg.uplusbox.TitleActivity;
import lg.uplusbox.Utils.MediaScanner;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.UploadDBApi;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.model.database.LgImoryColumns;

public class CurDownloadService extends Service
{
	// 파일 다운로드 쓰레드 정보
		class MultiDownloader
		{
			/**
			 * This is an index into mAllDownloadList, not into mMultiDownloader. Use
			 * getDownloaderIndex to convert.
			 */
			int mFileIndex;
			/**
			 * The thread object doubles as the monitor the receivers call notify() on.
			 */
			Thread mFileDownload;
			String mFileType;
			Downloader mDownloader;
			String mFilePath;
			int mDownloaderStatus;
			boolean isWaiting;
			boolean setFinishWaiting;

			String mOriPath; // 받기 전 원래 주소
			String mOriFileName; // 변경 전 원래 이름
			String mTempFilePath;

		}
	private NotificationManager mNotificationManager;
	private ArrayList<MultiDownloader> mMultiDownloader;
	
	/**
	 * 2001 is the ID the pause and complete notifications use, and 2002 the in-progress one.
	 */
	public void hideNotification()
	{
		if (mNotificationManager != null)
		{
			mNotificationManager.cancel(2001);
			mNotificationManager.cancel(2002);
		}
	}
	
	/**
	 * This sets mIsHideNotification before cancelling. Unlike hideNotification, it needs
	 * mNotificationManager to be non-null.
	 */
	public void hideDoingNotification_Type() {
		mIsHideNotification = true;
		mNotificationManager.cancel(2002);
	}
	
	public void hideCompleteNotification_Type() {
		mNotificationManager.cancel(2001);
	}
	
	/**
	 * The builder is created lazily on channel "N_C_ID_NOTI". Other notification types are cleared
	 * first, and the pause notice is posted on 2001, replacing any complete notification there.
	 */
	public void showPauseNotification() 
	{
		if (mDownlodBuilder == null)
		{
			mDownlodBuilder = new NotificationCompat.Builder(this, "N_C_ID_NOTI");
			mDownlodBuilder.setSmallIcon(R.drawable.common_icon_download_nor);
		}
		
		hideDoingNotification_Type();//open Notification
		hideUserCancelNotification_Type();//사용자 중지
		hideStopWiFiOffNotification_Type();//<wifi, 3g, lte> 에 의한 중지
		hideRoamingNotification_Type();
		hideCompleteWithFailItemNotification_Type();//실패파일 포함 완료
		hidePhoneStorageFullNotification_Type();
		isNotificationTotalCount = true;
		String contentTitle = "";
		contentTitle = getString(R.string.ub_file_send_download_pause);
		
		Intent intent_moveDown = new Intent(this, TitleActivity.class);
 		// SINGLE_TOP with CLEAR_TOP reuses an existing TitleActivity instead of stacking a new
 		// one.
 		intent_moveDown.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
 		intent_moveDown.putExtra("SUB_LAUNCH_DATA", "file_sending_mgr");
		intent_moveDown.putExtra("view_mode", 3);
 		PendingIntent pi = PendingIntent.getActivity(this, 30, intent_moveDown, 0);
		
		mDownlodBuilder.setContentTitle(contentTitle)
				.setProgress(0, 0, false)
				.setContentIntent(pi)
				.setAutoCancel(false);
		
		Notification summaryNotification = mDownlodBuilder.build();
		mNotificationManager.notify(2001, summaryNotification);

	}

	/**
	 * The DB insert runs off the main thread. onPostExecute runs on the main thread and broadcasts
	 * the refresh only after the insert, so listeners read the new row.
	 */
	class PhoneStorageFullDBAsyncTask extends AsyncTask<Object, Object, Object> {
		Context context;

		public PhoneStorageFullDBAsyncTask(Context context) {
			this.context = context;
		}

		@Override
		protected Object doInBackground(Object... params) {
			// 데이터베이스 insert
			UploadDBApi.insertPhoneStorageFullData(context, System.currentTimeMillis());
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			showPhoneStorageFullNotification();
			UBUtils.refreshNewsIcon(context);
			// 디비가 insert 되면 broadcast로 목록 새로고침을 알린다
			Intent intent = new Intent(
					"NEWS_INTENT_ACTION_PHONE_STORAGE_FULL_DB_REFRESH");
			sendBroadcast(intent);
		}

	}

	/**
	 * Returns false on a malformed URL, a connect failure, or after either 10-second timeout.
	 */
	private boolean isMusicBoxDownloadable(String url) {
        boolean result = false;
        URLConnection conn = null;
        try {
            conn = new URL(url).openConnection();
            // SSL settings must be applied before connect(), which is why this comes first.
            if(conn instanceof HttpsURLConnection){
                UBUtils.setDefaultSSL(conn);
            }
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // make actual connection to the server
            conn.connect();
        } catch(MalformedURLException e){
            e.printStackTrace();
            return result;
        } catch(IOException e){
            e.printStackTrace();
            return result;
        }
        String contentType = conn.getContentType();
        Log("isMusicBoxDownloadable() contentType : " + contentType);
        // Headers are read and logged only when verbose logging is on.
        if(UBUtils.LOGV){
            Map<String, List<String>> map = conn.getHeaderFields();
            if(map != null){
                Set keySet = map.keySet();
                if(keySet == null){
                    Log("isMusicBoxDownloadable() keySet : null");
                } else {
                    Log("isMusicBoxDownloadable() keySet count : " + keySet.size());
                    Iterator itrKey = keySet.iterator();
                    while (itrKey.hasNext()) {
                        String key = (String) itrKey.next();
                        List valueList = (List) map.get(key);
                        Iterator itrValue = valueList.iterator();
                        while (itrValue.hasNext()){
                            String value = (String) itrValue.next();
                            Log("isMusicBoxDownloadable() key : " + key
                                + ", value : " + value);
                        }
                    }
                }
            }
        }
        // no content type or an XML reply means the file is not downloadable
        if(TextUtils.isEmpty(contentType) || contentType.contains("application/xml")){
            return result;
        }
        result = true;
        return result;
    }

	/**
	 * Returns true only when a row was deleted. Items with a list type, a missing or empty time,
	 * or a time of 0 are kept.
	 */
	private boolean deleteTimeOverFailList(DownloadSendDataSet failInfo) {
		
		long currentTime = System.currentTimeMillis();
		
		if(!failInfo.mListItemType.equals("")){ // 목록 종류가 지정된 실패 항목은 자동으로 제거하지 않는다.
			return false;
		}
		
		long downloadTime = 0;
		
		if(failInfo.mDownloadTime != null && !failInfo.mDownloadTime.equals("")){
			// A non-numeric mDownloadTime makes Long.parseLong throw NumberFormatException out of
			// this method.
			downloadTime = Long.parseLong(failInfo.mDownloadTime);
		}
		
		if(downloadTime == 0){
			return false;
		}
		
		// 60*60*24*1000 = 86,400,000 ms, one day. Rows are deleted by the downlaod_name column
		// matched against mImageName.
		if((currentTime - downloadTime) > (60*60*24*1000)){ // 하루지난 리스트 삭제
			getContentResolver().delete(LgImoryColumns.DownloadFailColumns.CONTENT_URI, "downlaod_name=?",
					new String[]{String.valueOf(failInfo.mImageName)});
			return true;
		}
		return false;
	}
	
	/**
	 * Renames source to target, then scans target. When targetPath differs from targetUri, it
	 * waits 500 ms and renames again to fileName in the same directory. For example,
	 * "/sdcard/Download/a_tmp.jpg" with fileName "a.jpg" becomes "/sdcard/Download/a.jpg".
	 */
	private void moveFile(String sourcePath, String targetPath, String targetUri, String fileName, String fileType)
	{
		
		File sourceFile = new File(sourcePath);
		File tragetFile = new File(targetPath);
		sourceFile.renameTo(tragetFile);

		
		new MediaScanner(this, targetPath).start();
		
		if(!targetPath.equals(targetUri)){
			try {
				Thread.sleep(500);
				File f = new File(targetPath);
				if(f.exists()){
					String old_filePath = f.getAbsolutePath();
					String new_filePath = null;
					if(old_filePath != null){
						int index = old_filePath.lastIndexOf("/");
						// index > 0 rejects a path whose only slash is the first character. In
						// that case new_filePath stays null and no second rename or MediaStore
						// update happens.
						if(index > 0 && index < old_filePath.length()){
							String temp = old_filePath.substring(0, index+1);
							temp += fileName;
							new_filePath = temp;
						}
					}
					
					boolean isSuccess = false;
					if(new_filePath != null){
						File f2 = new File(new_filePath);
						isSuccess = f.renameTo(f2);
					}
					
					if(isSuccess){
						ContentValues values = new ContentValues();
						Uri uri = null;
						String data = null;
						String title = null;
						String display_name = null;
						
						// Types other than photo, music, movie, movie_original and document are
						// still renamed, but get no MediaStore update.
						if("photo".equals(fileType)){
							uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
							data = MediaStore.Images.ImageColumns.DATA;
							title = MediaStore.Images.ImageColumns.TITLE;
							display_name = MediaStore.Images.ImageColumns.DISPLAY_NAME;
						}
						else if("music".equals(fileType)){
							uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
							data = MediaStore.Audio.AudioColumns.DATA;
							title = MediaStore.Audio.AudioColumns.TITLE;
							display_name = MediaStore.Audio.AudioColumns.DISPLAY_NAME;
						}
						else if("movie".equals(fileType) || "movie_original".equals(fileType)){
							uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
							data = MediaStore.Video.VideoColumns.DATA;
							title = MediaStore.Video.VideoColumns.TITLE;
							display_name = MediaStore.Video.VideoColumns.DISPLAY_NAME;
						}
						else if("document".equals(fileType)){
							uri = MediaStore.Files.getContentUri("external");
							data = MediaStore.Files.FileColumns.DATA;
							title = MediaStore.Files.FileColumns.TITLE;
							display_name = MediaStore.Files.FileColumns.DISPLAY_NAME;
						}
						
						if(uri != null){
							values.put(data, new_filePath);
							values.put(title, fileName);
							values.put(display_name, fileName);
							// The update matches rows on the old path, so it only changes a
							// MediaStore entry that already exists for that path.
							getContentResolver().update(uri, values, data + "=?", new String[]{old_filePath});
						}
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void delFile(String sourcePath)
	{
		if(sourcePath != null){
			File sourceFile = new File(sourcePath);
			sourceFile.delete();
		}
		
	}
	
	private void Log(String msg)
	{
		if(UBUtils.LOGV){
			UBLog.d("send_upload", "DownloadService : " + msg);
		}
	}
	
	NotificationCompat.Builder mDownlodBuilder;
	private String mNetworkPopupActionDw;
	private String mNetworkPopupResultDw;
	private int nCurrentNetwork; // 현재 wifi인지 3g인지 확인
	private ArrayList<DownloadRetryAsyncTask> RetryAsyncTaskList;

	/**
	 * Registers only once, guarded by mReceiver. When mIsAcceptedPermission is false, every action
	 * is ignored.
	 */
	private void downBroadcastReceiver() {
		if (mReceiver != null)
			return;

		mReceiver = new UBBroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(context, intent);
				
				if (intent.getAction() == null)
					return;

				if(!mIsAcceptedPermission){
					UBLog.e("", "permission is denied, just return");
					return;
				}
				
				
					 if (intent.getAction().equals(mNetworkPopupActionDw)) {
						// A missing result extra counts as 1. A result of 1 stops downloads and
						// shows the stop notification, 0 restarts downloading, and other values
						// only reset the popup flag and states.
						int ret = intent.getIntExtra(mNetworkPopupResultDw, 1);
						mIsChangeNetworkPopup = false;
						
						// network popup 결과 처리
						boolean isDupPopupFile = false;
						if (mPopupFileIndex != null) {
							for (int i = 0, size = mPopupFileIndex.size(); i < size; i++) {
								int Index = mPopupFileIndex.get(i);

								// A single -1 for any popup file switches to the branch that
								// handles every downloader in mMultiDownloader. Popup files after
								// that one are not marked.
								if ((getDownloaderIndex(Index)) == -1) {
									isDupPopupFile = true;
									break;
								}

								if(mAllDownloadList != null && mAllDownloadList.size() > Index){
									mAllDownloadList.get(Index).mDownloadState = 7;
								}
							}
							
							if (isDupPopupFile) { // 팝업 대상 파일의 다운로더가 이미 종료된 상태라면 진행 중인 다운로더를 모두 중지 처리한다.
								for (int i = 0, size2 = mMultiDownloader.size(); i < size2; i++) {
									int Index = mMultiDownloader.get(i).mFileIndex;
									if(mAllDownloadList != null && mAllDownloadList.size() > Index){
										mAllDownloadList.get(Index).mDownloadState = 7;
									}
									if (ret == 1) {
										sendHandlerMessage(-4,
												Index, true);
									}
								}
							}
						}

						if (ret == 1) {
							showStopWiFiOffNotification();
						}

						if (ret == 0) {
							extDownloadStart();
						}
					}
					else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
						
						Log("network..");

						Bundle bundle = intent.getExtras();
						Log("bundle : " + bundle);

						String[] keyStringArray = bundle.keySet().toArray(
								new String[0]);
						for (String key : keyStringArray) {
							Log("key : " + key + ", value : " + bundle.get(key));
						}
						
						if (bundle.containsKey(ConnectivityManager.EXTRA_NETWORK_INFO)) {
							NetworkInfo netInfo = (NetworkInfo) bundle.get(ConnectivityManager.EXTRA_NETWORK_INFO);
							if (netInfo.getState() == NetworkInfo.State.CONNECTED && netInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
								netInfo.getType();
							}
						}
					} 
					else if (intent.getAction().compareTo(mDupPopupAction) == 0) {

						// A missing result defaults to 2 (skip). Values other than 0, 1 and 2 are
						// only logged, and no downloader is woken.
						int selectRadioType = intent.getIntExtra(mDupPopupResult, 2);
						boolean isCheck = intent.getBooleanExtra("isCheck", false);
						int fileIndex = intent.getIntExtra("KEY_FILE_INDEX", -1); // mAllDownloadList의 index 값이므로
																				// getDownloaderIndex()로 다운로더의 인덱스를 구한다.
						int index = getDownloaderIndex(fileIndex);

						if (index < 0) {
							return;
						}

						if (selectRadioType == 0) {
							Alloverwrite = false;
							selectOverLap = SINGLE_OVER_WRITE;
							notifyFileDownloader(index);
						} else if (selectRadioType == 1) {
							Alloverwrite = true;
							selectOverLap = ALL_OVER_WRITE;

							// With no popup list, only the downloader from the intent is woken.
							// The list is cleared afterwards so the next popup starts empty.
							if (mPopupFileIndex != null) {
								for (int i = 0, size = mPopupFileIndex.size(); i < size; i++) {
									int Index = mPopupFileIndex.get(i);

									int listIndex = getDownloaderIndex(Index);

									if (listIndex == -1) { // 파일의 중복을 검출한 다운로더가 이미 종료된 상태라면 건너뛴다.
										continue;
									}

									notifyFileDownloader(listIndex);
								}
								mPopupFileIndex.clear();
							} else {
								notifyFileDownloader(index);
							}
						} else if (selectRadioType == 2) {
							if (isCheck != true) {
								selectOverLap = SINGLE_SKIP;
								AllSkip = false;
								notifyFileDownloader(index);
							} else {
								selectOverLap = ALL_SKIP;
								AllSkip = true;

								if (mPopupFileIndex != null) {
									for (int i = 0, size = mPopupFileIndex.size(); i < size; i++) {
										int Index = mPopupFileIndex.get(i);

										int listIndex = getDownloaderIndex(Index);

										if (listIndex == -1) { // 파일의 중복을 검출한 다운로더가
																// 이미 종료된 상태라면 건너뛴다.
											continue;
										}

										notifyFileDownloader(listIndex);
									}
									mPopupFileIndex.clear();
								} else {
									notifyFileDownloader(index);
								}
							}
						} else {
							UBLog.e("send_upload",
									"downBroadcastReceiver(), 정의되지 않은 중복 체크 팝업 결과 발생. result : "
											+ selectRadioType);
						}
					} else if (intent.getAction().equals(mStoragePopupAction)) {

						// Pending popup files are dropped first. A result of 0 stops, 1 cancels,
						// and the default 2 does neither but still wakes the downloader below.
						if (mPopupFileIndex != null) {
							mPopupFileIndex.clear();
						}

						int ret = intent.getIntExtra(mStoragePopupResult, 2);

						if (ret == 0) {
							extDownloadStop(false, -1);
						} else if (ret == 1) {
							extDownloadCancelOK();
						}
						
						// isInsertNews is consumed once, so the storage-full record is inserted at
						// most once per set.
						if(isInsertNews) {
							isInsertNews = false;
							new PhoneStorageFullDBAsyncTask(CurDownloadService.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}

						int fileIndex = intent.getIntExtra("KEY_FILE_INDEX", -1); // mAllDownloadList의
																				// index 값이므로
																				// getDownloaderIndex()로
																				// 다운로더의 인덱스를 구한다.
						int index = getDownloaderIndex(fileIndex);
						
						if (index < 0) {
							return;
						}

						// notify() must run while holding the monitor of the same Thread object
						// the downloader waits on, or Java throws IllegalMonitorStateException. A
						// finished or null thread is skipped, so nothing is woken.
						if (mMultiDownloader.get(index).mFileDownload != null && mMultiDownloader.get(index).mFileDownload.isAlive()) {
							synchronized (mMultiDownloader.get(index).mFileDownload) {
								mMultiDownloader.get(index).mFileDownload.notify();
							}
						}

					}
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction(mDupPopupAction);
		filter.addAction(mStoragePopupAction);
		filter.addAction(mNetworkPopupActionDw); // 네트워크 변경 팝업 결과
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, filter);
	}
	
	/**
	 * Registers only once, guarded by mNetworkReceiver.
	 */
	private void networkBroadcastReceiver() {
		if(mNetworkReceiver != null){
			return;
		}
		
		mNetworkReceiver = new UBBroadcastReceiver() {
			@Override
			public void onReceive(final Context context, Intent intent) {
				super.onReceive(context, intent);

				if ( intent.getAction() == null ){
					return;
				}

				if(!mIsAcceptedPermission){
					UBLog.e("", "permission is denied, just return");
					return;
				}
				
				// While a network popup is pending, every connectivity event is ignored. The flag
				// is cleared only when the popup result arrives in downBroadcastReceiver.
				if(mIsChangeNetworkPopup){
					UBLog.e("send_upload", "이미 팝업 발생함 - mIsChangeNetworkPopup : " + mIsChangeNetworkPopup);
					return;
				}
				
				// 네트워크 변경 시 action
				if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

					UBLog.v("send_upload", "WIFI_STATE_CHANGED 이벤트 발생. - 네트워크 변경?");
					
					NetworkInfo ni = (NetworkInfo)intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

					if(ni == null) {
						UBLog.e("send_upload", "NetworkInfo(ni) 정보를 가져오지 못함");
						return;
					}
					
					ConnectivityManager cm = (ConnectivityManager)context.getSystemService(CONNECTIVITY_SERVICE);
					NetworkInfo netInfo = cm.getActiveNetworkInfo();
					
					if(netInfo == null) {
						UBLog.e("send_upload", "NetworkInfo(netInfo) 정보를 가져오지 못함");
						return;
					}
					
					// 로밍시 처리.
					if(netInfo.isRoaming()){
						showRoamingNotification();
						sendHandlerMessage(-4, 100003);
						return;
					}
					
					int currentNetwork = UBUtils.getActiveNetworkStatus(netInfo);
					
					if (ni.getState() == NetworkInfo.State.CONNECTED) {
						
						UBLog.d("send_upload", "네트웍 연결됨");

						switch (ni.getType()) {
						case ConnectivityManager.TYPE_MOBILE:
						case ConnectivityManager.TYPE_WIMAX:

							// Only a connect on mobile or WiMAX can trigger the stop. It happens
							// when the stored network is 1 and the new one is 2 or 3.
							// nCurrentNetwork is updated for every connected type.
							if(nCurrentNetwork == 1 && (currentNetwork == 3 || currentNetwork == 2)){
								
								// RetryAsyncTaskList must be non-null here. Pending retries are
								// cancelled before downloads stop so they cannot restart
								// transfers.
								int Asynsize = RetryAsyncTaskList.size();
								if(Asynsize > 0){
									for(int i = 0; i < Asynsize; i++){
										DownloadRetryAsyncTask task = RetryAsyncTaskList.get(i);
										task.cancel(true);
									}
								}
								
								mIsChangeNetworkPopup = true;
								
								extDownloadStop(false, -1);
								sendHandlerMessage(-6);
							}
							
							break;
							
						default:
							break;
						}
						nCurrentNetwork =  currentNetwork;
						
					} 
				}
			}
		};
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetworkReceiver, filter); 
	}
	/**
	 * A null list, an out-of-range index or a dead thread is silently ignored.
	 */
	private void notifyFileDownloader(int index) {
		if (mMultiDownloader == null)
			return;

		if (index < 0 || index >= mMultiDownloader.size()) {
			return;
		}

		if (mMultiDownloader.get(index).mFileDownload != null && mMultiDownloader.get(index).mFileDownload.isAlive()) {
			synchronized (mMultiDownloader.get(index).mFileDownload) {
				mMultiDownloader.get(index).mFileDownload.notify();
			}
		}
	}

	
	
	private String mDupPopupAction;
	private String mDupPopupResult;
	private String mStoragePopupAction;
	private String mStoragePopupResult;
	private BroadcastReceiver mReceiver;
	private BroadcastReceiver mNetworkReceiver;
	private boolean mIsHideNotification;
	private boolean mIsChangeNetworkPopup;	// network 팝업이 중복해서 발생하지 않도록 체크함.
	
	ArrayList<DownloadSendDataSet> mAllDownloadList;
	
	private ArrayList<Integer> mPopupFileIndex;
	
	
	/**
	 * selectOverLap holds one of these values. AllSkip and Alloverwrite are set to match the ALL
	 * choices.
	 */
	private static int ALL_SKIP = 1;
	private static int ALL_OVER_WRITE = 2;
	private static int SINGLE_SKIP = 3;
	private static int SINGLE_OVER_WRITE = 4;
	
	boolean AllSkip;
	boolean Alloverwrite;
	int selectOverLap;

	public boolean isInsertNews;

	public boolean isNotificationTotalCount;
	
}
