/*
 * Runs two background queries against the box service and reports each outcome to a
 * UBoxServerInterface as a code and message pair. Both are set to SUCCESS_CODE or both to
 * ERROR_CODE. requestUBoxUsage fetches total and available storage and stores them, along with the
 * used amount, in UTBackupSettingManager. getCloudFileList fetches the newest photo, video and
 * music entries into UTMediaDataManager. Each public method stores its listener in the shared
 * mInterface field and starts an AsyncTask. The task's onPostExecute runs on the main thread and
 * reads mInterface when the task ends, so a later call's listener also receives the result of an
 * earlier task.
 */
package lg.uplusbox.UBoxTools.backup.network;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import lg.uplusbox.UBoxTools.backup.data.UTBackupSettingManager;
import lg.uplusbox.UBoxTools.backup.data.UTMediaDataManager;
import lg.uplusbox.UBoxTools.backup.data.info.UTMediaBackupInfo.MEDIA_DATA_TYPE;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiUserMeInfosUsageDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsDeltaFileDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsCloudMusicTuneFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListShootDateInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsPhotoListShootDateFileInfoSet;

public class UBoxServerManager extends UTServerManager {

	Context mContext;
	public static String mextSDCard = null;

	public final static String UBOX_XML_VALUE_BACKUP_ExtSdCard  = "외장메모리카드";

	/**
	 * These codes go to the listener as both the code and the message.
	 */
	public static final String SUCCESS_CODE = "10000";
	public static final String ERROR_CODE = "99999";

	public UBoxServerManager(Context context) {
		super(context);
		mContext = context;
	}

	/** 
	 * upplusbox 잔여 용량 조회
	 *
	 * @param baseUrl
	 * @param loginId
	 * @param tokenId
	 * @param macAddress
	 */
	public void requestUBoxUsage(UTServerManager.UBoxServerInterface l, String baseUrl, String loginId, String tokenId, String macAddress){
		mInterface = l;
		new UBoxStorageUsageTask(){
			@Override
			public void onPostExecute(UTServerManager.ServerResult result) {
				// A null listener drops the result, but the background work has already stored its
				// values.
				if(mInterface != null)
					mInterface.onResponseData(result.code, result.msg);
			}
		}.execute(baseUrl, loginId, tokenId, macAddress);
	}
	
	/**
	 * Refills UTMediaDataManager's cloud photo, video and music lists with the newest file of each
	 * kind in the box, so the first entry of each list carries that kind's last backup date. The
	 * listener gets SUCCESS_CODE, or ERROR_CODE when the photo query fails. The box requests go out
	 * with the app's own session; the account values are those of the same login.
	 */
	public void getCloudFileList(UTServerManager.UBoxServerInterface l, String sessionType, String sessionId, String userId, String imoryId){
		mInterface = l;
		new UBoxCloudFileListTask(){
			@Override
			public void onPostExecute(UTServerManager.ServerResult result) {
				if(mInterface != null)
					mInterface.onResponseData(result.code, result.msg);
			}
		}.execute();
	}

	private class UBoxCloudFileListTask extends AsyncTask<String, Void, UTServerManager.ServerResult>{

		@Override
		protected UTServerManager.ServerResult doInBackground(String... arg) {
			// Starts as a failure, so an early return reports ERROR_CODE.
			UTServerManager.ServerResult result = new ServerResult();
			result.code = UBoxServerManager.ERROR_CODE;
			result.msg = UBoxServerManager.ERROR_CODE;

			UTMediaDataManager mediaDataManager = UTMediaDataManager.getInstance();
			// The reset happens before any query, so a failed photo query still leaves the earlier
			// media data reset.
			mediaDataManager.mediaDataReset();
			UBMsContents contents = UBMsContents.getInstance(mContext);

			UBMNetworkResp resp = contents.getPhotoListShootDate(2, null, 1, 1, null, "C");
			// Only a failed photo query makes the task report ERROR_CODE; video or music failures
			// below are skipped and the result is still SUCCESS_CODE.
			if (resp == null || resp.getError() != UBMNetworkError.Err.SUCCESS) {
				return result;
			}
			ArrayList<UBMsPhotoListShootDateFileInfoSet> photos = ((UBMsDeltaFileDataSet<UBMsPhotoListShootDateFileInfoSet>) resp.getDataSet()).getFileList();
			if (photos != null && photos.size() > 0) {
				// Only the first file of the returned list is stored.
				UBMsPhotoListShootDateFileInfoSet photo = photos.get(0);
				mediaDataManager.addCloudPhotoList(MEDIA_DATA_TYPE.Photo, photo.getGVFileId(), photo.getGVFileSize(), photo.getGVFileName(),
						photo.getGVFileDownLoadPath(), photo.getFilepath(), UBUtils.setFormattedDate2(photo.getGVFileShootDate()), 0, 0,
						photo.getThumbPath(), null, photo.getGVImagePath(mContext));
			}

			resp = contents.getMovieListShootDate(2, null, 1, 1, "R", "C");
			if (resp != null && resp.getError() == UBMNetworkError.Err.SUCCESS) {
				ArrayList<UBMsMovieListShootDateInfoSet> movies = ((UBMsDeltaFileDataSet<UBMsMovieListShootDateInfoSet>) resp.getDataSet()).getFileList();
				if (movies != null && movies.size() > 0) {
					UBMsMovieListShootDateInfoSet movie = movies.get(0);
					// The video id and play time are turned into strings for the media manager.
					mediaDataManager.addCloudVideoList(MEDIA_DATA_TYPE.Video, String.valueOf(movie.getFileId()), movie.getSize(), movie.getFileName(),
							null, movie.getFilepath(), UBUtils.setFormattedDate2(movie.getRegdate()), 0, 0, null,
							movie.getThumbPath(), null, String.valueOf(movie.getPlayTime()), movie.getFilepath());
				}
			}

			resp = contents.getMusicListTune(2, null, "", "", 1, 1, "R", "C");
			if (resp != null && resp.getError() == UBMNetworkError.Err.SUCCESS) {
				ArrayList<UBMsCloudMusicTuneFileInfoSet> tunes = ((UBMsDeltaFileDataSet<UBMsCloudMusicTuneFileInfoSet>) resp.getDataSet()).getFileList();
				if (tunes != null && tunes.size() > 0) {
					UBMsCloudMusicTuneFileInfoSet tune = tunes.get(0);
					mediaDataManager.addCloudMusicList(MEDIA_DATA_TYPE.Music, String.valueOf(tune.getId()), tune.getSize(), tune.getName(),
							null, null, UBUtils.setFormattedDate2(tune.getRegdate()), tune.getThumbPath(),
							null, String.valueOf(tune.getPlayTime()), null);
				}
			}

			result.code = UBoxServerManager.SUCCESS_CODE;
			result.msg = UBoxServerManager.SUCCESS_CODE;
			return result;
		}
	}

	private class UBoxStorageUsageTask extends AsyncTask<String, Void, UTServerManager.ServerResult>{

		@Override
		protected UTServerManager.ServerResult doInBackground(String... arg) {

			UTServerManager.ServerResult result = new ServerResult();
			String code = UBoxServerManager.ERROR_CODE;
			String msg = UBoxServerManager.ERROR_CODE;

			UBMNetworkResp resp = UBMiContents.getInstance(mContext).getUserMeInfosUsage(2, null, "PASS", UBMiHost.API_AUTH_ID, "TOTAL");
			// Success needs a response, a SUCCESS network error, a data set and a data code equal
			// to RES_SUCCESS; anything less keeps the ERROR_CODE defaults.
			if (resp != null) {
				if (resp.getError() == UBMNetworkError.Err.SUCCESS) {
					UBMiUserMeInfosUsageDataSet data = (UBMiUserMeInfosUsageDataSet)resp.getDataSet();
					if (data != null) {
						int serverCode = data.getCode();
						if (serverCode == UBMiHost.RES_SUCCESS) {
							UTBackupSettingManager mSettingManager = UTBackupSettingManager.getInstance(mContext);
							mSettingManager.setUplusBoxSpace(data.getTotal());
							mSettingManager.setUplusBoxAvailable(data.getAvailable());
							// Used space is total minus available; for example, 100 total and 30
							// available stores 70 used.
							mSettingManager.setUplusBoxUseSpace(data.getTotal() - data.getAvailable());
							
							code = UBoxServerManager.SUCCESS_CODE;
							msg = UBoxServerManager.SUCCESS_CODE;
						}
					}
				}
			}
			result.code = code;
			result.msg = msg;

			return result;
		}

	}
}
