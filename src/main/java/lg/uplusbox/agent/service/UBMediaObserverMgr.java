/*
 * Watches the MediaStore video, audio, image and file tables and, three seconds after a change,
 * runs two separate jobs: one rescans media into the upload database and one recomputes which
 * auto-backup folders are checked. Each new change or runRnuable call cancels any pending jobs and
 * restarts the delay, so a burst of changes produces one run. The scan job broadcasts
 * INTENT_ACTION_CONTENT_OBSERVER_CHANGE only when the scan reports new rows. runRnuable clears
 * isDBCheck and isFolderCheck, and each job sets its flag when it finishes, so callers can poll
 * for completion.
 */
package lg.uplusbox.agent.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Arrays;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.UploadDBMgr;
import lg.uplusbox.controller.setting.AutoBackup.UBAutoBackupFolderListManager;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.permission.UBPermission;

public class UBMediaObserverMgr
{
	public static final String INTENT_ACTION_CONTENT_OBSERVER_CHANGE = "INTENT_ACTION_CONTENT_OBSERVER_CHANGE";
	private static UBMediaObserverMgr mUBMediaObserverMgr;
	private Context mContext;
	private boolean mSetObserver = false;

	private Handler mNewPhotoCheckHandler = new Handler();
	private Handler mFolderCheckHandler = new Handler();

	public boolean isDBCheck = false;
	public boolean isFolderCheck = false;

	public static UBMediaObserverMgr getUBMediaObserverMgrInstance(Context context, boolean setObserver)
	{
		// A request with a different setObserver value replaces the shared instance, so the
		// returned object's mode matches the argument.
		if (mUBMediaObserverMgr == null || mUBMediaObserverMgr.mSetObserver != setObserver)
			mUBMediaObserverMgr = new UBMediaObserverMgr(context, setObserver);

		return mUBMediaObserverMgr;
	}

	private UBMediaObserverMgr(Context context, boolean setObserver)
	{
		mContext = context;
		mSetObserver = setObserver;

		// Only an observing instance registers the content observer; a non-observing one runs its
		// jobs only when runRnuable is called.
		if(setObserver)
			init();
	}

	/**
	 * One observer covers the internal and external URIs with notifyForDescendants set to true, so
	 * changes to individual rows under these tables also reach onChange.
	 */
	private void init()
	{
		mContext.getContentResolver().registerContentObserver(MediaStore.Video.Media.INTERNAL_CONTENT_URI, true, mObserver); //비디오
		mContext.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, mObserver); //비디오

		mContext.getContentResolver().registerContentObserver(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, true, mObserver); //오디오
		mContext.getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, mObserver); //오디오

		mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, mObserver); //이미지
		mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mObserver); //이미지

		mContext.getContentResolver().registerContentObserver(MediaStore.Files.getContentUri("external"), true, mObserver); //파일
		mContext.getContentResolver().registerContentObserver(MediaStore.Files.getContentUri("internal"), true, mObserver); //파일
	}

	/**
	 * Clears both completion flags before the permission check, so when permissions are missing
	 * the flags stay false and any pending jobs are cancelled.
	 */
	public void runRnuable() {
		isDBCheck = false;
		isFolderCheck = false;
		if (!UBPermission.isAcceptedAllPermission(mContext)) {
			mNewPhotoCheckHandler.removeCallbacks(mPhotoUploadNowRunnable);
			mFolderCheckHandler.removeCallbacks(mFolderCheckRunnable);
			return;
		}
		mNewPhotoCheckHandler.removeCallbacks(mPhotoUploadNowRunnable);
		// Removing before posting debounces the job: calls at 0 s and 2 s give a single run at 5
		// s.
		mNewPhotoCheckHandler.postDelayed(mPhotoUploadNowRunnable, 3000);

		mFolderCheckHandler.removeCallbacks(mFolderCheckRunnable);
		mFolderCheckHandler.postDelayed(mFolderCheckRunnable, 3000);
	}

	/**
	 * The Handler is created while the manager is built, so onChange is delivered on that thread's
	 * looper, and the jobs are queued on the same looper.
	 */
	private ContentObserver mObserver = new ContentObserver(new Handler())
	{
		@Override
		public void onChange(boolean selfChange)
		{
			super.onChange(selfChange);

			UBLog.d("UBMediaObserverMgr", "onChange() selfChange: " + selfChange);
			if (!UBPermission.isAcceptedAllPermission(mContext)) {
				mNewPhotoCheckHandler.removeCallbacks(mPhotoUploadNowRunnable);
				mFolderCheckHandler.removeCallbacks(mFolderCheckRunnable);
				return;
			}

			mNewPhotoCheckHandler.removeCallbacks(mPhotoUploadNowRunnable);
			mNewPhotoCheckHandler.postDelayed(mPhotoUploadNowRunnable, 3000);

			//폴더 체크 Handler
			mFolderCheckHandler.removeCallbacks(mFolderCheckRunnable);
			mFolderCheckHandler.postDelayed(mFolderCheckRunnable, 3000);
		}
	};

	private Runnable mPhotoUploadNowRunnable = new Runnable()
	{
		public void run()
		{
			// When the user is not logged in, no scan runs and isDBCheck stays false.
			if (UBUtils.isUBoxLogin(mContext))
			{
				UBLog.d("", "3. MediaStore scan 요청");

				UploadDBMgr uploadDBMgr = new UploadDBMgr(mContext, UBUtils.getMyImoryId(mContext, true));
				uploadDBMgr.setOnMediaScanResultListener(mMediascanResultListener);
				uploadDBMgr.updateUploadDBData(true);
			}
		}
	};

	private UploadDBMgr.OnMediaScanResultListener mMediascanResultListener = new UploadDBMgr.OnMediaScanResultListener()
    {
        @Override
        public void onMediaScanResult(int count)
        {
            UBLog.d("", "4. 미디어스토어 스캔 완료, count : "+count);

            if(count > 0)
            {
                //DB가 갱신된 경우에만 브로드캐스트 보냄.
                Intent changeIntnet = new Intent(INTENT_ACTION_CONTENT_OBSERVER_CHANGE);
                // The explicit component sends the broadcast only to UBCombineReceiver in the
                // lg.uplusbox package.
                changeIntnet.setComponent(new ComponentName("lg.uplusbox", UBCombineReceiver.class.getName()));
                mContext.sendBroadcast(changeIntnet);
            }
            else
            {
            	UBLog.d("","5. 새로 DB에 추가된 항목이 없어서 종료됨.");
			}

			//DB 업데이트가 끝났음을 체크하는 flag
			isDBCheck = true;
        }
    };

    private Runnable mFolderCheckRunnable = new Runnable() {
		@Override
		public void run() {
			UBAutoBackupFolderListManager autoBackupFolderListManager =
					new UBAutoBackupFolderListManager(mContext, null, null,
							new UBAutoBackupFolderListManager.OnLoadingProgressBarAlarm() {
								@Override
								public void showLoadingProgressBar() {
								}
								@Override
								public void hideLoadingProgressBar() {
								}
							}
					);
			ArrayList<String> beforeFolderPath = new ArrayList<>();
			// This is a snapshot of all folder paths taken before the refresh, used to find
			// folders that appear afterwards. With no stored list, the job ends here without
			// refreshing.
			String[] beforeFolderArray = UBPrefPhoneShared.getAutoBackupAllFolderPath(mContext);
			if(beforeFolderArray == null){
				isFolderCheck = true;
				return;
			}
			for (int i=0; i < beforeFolderArray.length; i++){
				UBLog.d(null, "변경 전 폴더 목록(" + i + ") : " + beforeFolderArray[i]);
				beforeFolderPath.add(beforeFolderArray[i]);
			}
			// The comparison runs in this callback, after the folder list stored in preferences
			// has been refreshed.
			autoBackupFolderListManager.selectBackupFolderList(mContext, 4, false, new UBAutoBackupFolderListManager.OnGetFolderListListener() {
				@Override
				public void onBackupFolderListAlarm() {
					String[] afterFolderArray = null;
					ArrayList<String> afterFolderPath = new ArrayList<>();
					afterFolderArray = UBPrefPhoneShared.getAutoBackupAllFolderPath(mContext);
					afterFolderPath.addAll(Arrays.asList(afterFolderArray));
					ArrayList<String> modifiedAllFolderList = new ArrayList<>(afterFolderPath);
					// For example, before [A, B] and after [A, B, C] leaves [C], so newly
					// appearing folders become checked automatically.
					modifiedAllFolderList.removeAll(beforeFolderPath);	//새로추가된 폴더만 가져오기 위해 전에 있던 폴더리스트를 제거
					for(int i = 0; i < modifiedAllFolderList.size(); i++){
						UBLog.v(null, "새로 추가된 폴더 경로 : " + modifiedAllFolderList.get(i));
					}
					String[] autoBackupFolders = UBPrefPhoneShared.getAutoBackupFolderPath(mContext);

					String uploadFolderPath = null;
					// The app's own upload folder is under Downloads on Android 11 and later, and
					// under the storage root otherwise. Any path that contains it is kept out of
					// the checked list.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
						uploadFolderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/UplusBox";
					} else {
						uploadFolderPath = Environment.getExternalStorageDirectory() + "/UplusBox";
					}

					//기존에 체크된 폴더 중 아직 존재하는 폴더를 유지 (업로드 폴더 제외)
					if(autoBackupFolders != null){
						for(int i = 0; i < autoBackupFolders.length; i++){
							for(Object modifiedPath : afterFolderPath){
								if(((String) modifiedPath).equals(autoBackupFolders[i]) && (!((String) modifiedPath).contains(uploadFolderPath))){
									modifiedAllFolderList.add(autoBackupFolders[i]);
								}
							}
						}
					}

					// Overwrites the stored checked-folder list with the new folders plus the
					// retained ones.
					UBPrefPhoneShared.setAutoBackupFolderPath(mContext, modifiedAllFolderList);
					for (int i = 0; i < modifiedAllFolderList.size(); i++) {
						UBLog.e(null,"체크된 폴더 목록 : " + modifiedAllFolderList.get(i));
					}
					isFolderCheck = true;
				}
			});
		}
	};
}
