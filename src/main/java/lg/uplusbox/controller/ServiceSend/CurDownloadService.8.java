package lg.uplusbox.controller.ServiceSend;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;
import java.util.ArrayList;
import lg.uplusbox.R;
import lg.uplusbox.TitleActivity;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.model.database.LgImoryColumns;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * Download service state: the queued and failed lists, per-type success and total counters, and
 * status notifications. Each status has its own id: 2001 for complete or failed, 2003 user cancel,
 * 2004 WiFi off, 2005 roaming, 2006 complete with failures, 2007 storage full.
 */
public class CurDownloadService extends Service {
	/**
	 * Slots by type: 0 photo, 1 music or musicbox, 2 movie or movie_original, 3 document. This
	 * order differs from the success counters below. The list must exist with at least four
	 * entries before setTotalCountUp or setTotalCountDown runs, or get/set throws.
	 */
	public ArrayList<Integer> arTotalCount;
	private int mLastIndex;

	private int mDownloadTotalCount;
	private int mDownloadCurrentCompleteCount;
	private String mLastDownloadType;
	private NotificationManager mNotificationManager;

	private int mSucessPhotoCount;
	private int mSucessMusicCount;
	private int mSucessMovieCount;
	private int mSucessDocCount;

	NotificationCompat.Builder mDownlodBuilder;

	// 다운로드에 추가할 데이터 목록
	ArrayList<DownloadSendDataSet> mAllDownloadList;
	// 다운로드 실패한 리스트
	ArrayList<DownloadSendDataSet> mDownloadFailDataList;

	/**
	 * 서비스가 수행하는 전체 리스트 중 실제 DataSet만 뽑아 카운팅 - state가 2, 6이 아니고, 리스트 타입이 line이
	 * 아닌 것만 체크
	 */
	
	public int getCurrentDownloadDataCount() {
		// Skips null entries, "line" header rows and states 2 and 6. For example, rows [line,
		// state 1, state 2, state 6, state 3] give 2. A null list gives 0.
		int count = 0;

		if (mAllDownloadList == null) {
			return count;
		}

		int size = mAllDownloadList.size();

		for (int i = 0; i < size; i++) {
			// Size is checked again on each pass so get(i) stays in range if the list shrinks
			// while the loop runs.
			if (mAllDownloadList != null && mAllDownloadList.size() > i) {
				if (mAllDownloadList.get(i) != null) {
					if (mAllDownloadList.get(i).mDownloadState != 2
							&& mAllDownloadList.get(i).mDownloadState != 6
							&& !"line"
									.equals(mAllDownloadList.get(i).mListItemType)) {
						count++;
					}
				}
			}
		}

		return count;
	}

	public ArrayList<DownloadSendDataSet> getFailDownloadData() {
		// Returns the field itself, not a copy, so changes by the caller reach this service.
		// Returns null rather than an empty list when there is nothing to return.
		ArrayList<DownloadSendDataSet> list = null;
		if (mDownloadFailDataList != null) {
			if (mDownloadFailDataList.size() > 0) {
				
				return mDownloadFailDataList;
			}
		}
		return list;
	}
	public int getFailDownloadDataCountToDB() {
		// Counts every non-null, non-header entry of the fail list, whatever its state.
		int count = 0;

		if(mDownloadFailDataList!=null){
			
			int size = mDownloadFailDataList.size();
			
			for (int i = 0; i < size; i++) {
				
				if(mDownloadFailDataList.get(i)!=null){
					if(!"line"
								.equals(mDownloadFailDataList.get(i).mListItemType)){
						count++;
					}
				}
			}
		}
		
		return count;
	}
	/**
	 * 실패한 데이터가 있는지 체크하고 갯수를 리턴.
	 */
	public int getFailDownloadDataCount() {
		// Counts states 3 and 4 across the whole list. Header rows are built with state 0, so they
		// never count here.
		int count = 0;
		if (mAllDownloadList != null) {
			int size = mAllDownloadList.size();
			for (int i = 0; i < size; i++) {
				if (mAllDownloadList.get(i) != null) {
					if (mAllDownloadList.get(i).mDownloadState == 3) {
						count++;
					} else if (mAllDownloadList.get(i).mDownloadState == 4) {
						count++;
					}
				}
			}
		}
		return count;
	}
	/**
	 * DB에서 실패한 다운로드 목록을 조회
	 * 
	 * @return ArrayList<DownloadSendDataSet>
	 */
	public ArrayList<DownloadSendDataSet> getFailDownloadDataToDB() {
		// DB Table에서 fail 데이터 조회
		ArrayList<DownloadSendDataSet> failDownloadList = new ArrayList<DownloadSendDataSet>();

		// A header row is inserted whenever the type differs from the previous row. Rows come back
		// in _id order, not grouped by type, so interleaved types produce repeated headers for the
		// same type.
		String prevType = "";

		ContentResolver mResolverlIns = this.getContentResolver();
		Cursor cursor = null;

		// Only rows with download_state 4 are read, oldest _id first.
		cursor = mResolverlIns
				.query(LgImoryColumns.DownloadFailColumns.CONTENT_URI, null,
						"download_state=?",
						new String[] {
								String.valueOf(4) },
						"_id ASC");

		if (cursor != null) {
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				if (cursor.getCount() > 0) {
					do {
						DownloadSendDataSet data = new DownloadSendDataSet();

						// Column names are used exactly as spelled, including "downlaod".
						// getColumnIndex returns -1 for a name the table lacks, and the following
						// get call then fails.
						data.mImageTag = cursor
								.getString(cursor
										.getColumnIndex("downlaod_tag"));
						data.mImageName = cursor
								.getString(cursor
										.getColumnIndex("downlaod_name"));
						data.mType = cursor
								.getString(cursor
										.getColumnIndex("downlaod_type"));
						data.mImageSize = cursor
								.getLong(cursor
										.getColumnIndex("downlaod_size"));
						data.mDownloadURL = cursor
								.getString(cursor
										.getColumnIndex("downlaod_dpath"));
						data.mStoragePath = cursor
								.getString(cursor
										.getColumnIndex("download_storage"));
						data.mMusicBoxCmid = cursor
								.getString(cursor
										.getColumnIndex("musicbox_cmid"));
						data.mMusicBoxPid = cursor
								.getString(cursor
										.getColumnIndex("musicbox_pid"));

						data.mDownloadState = cursor
								.getInt(cursor
										.getColumnIndex("download_state"));

						data.mThumbPath_1 = cursor.getString(cursor
								.getColumnIndex("download_thumb_url"));
						data.mDownloadTime = cursor.getString(cursor
								.getColumnIndex("download_time"));
						data.mFileId = cursor
								.getString(cursor
										.getColumnIndex("download_file_id"));

						if (!prevType.equals(data.mType)) {
							prevType = data.mType;
							// The title is set on the data row as well as passed to the new
							// header.
							data.mListTitle = "U+Box";
							failDownloadList.add(getDownloadListItemTitle(
									data.mType, data.mListTitle,
									data.mStoragePath));
						}

						// Rows are deduplicated by file name against everything already in the
						// list. Because rows arrive in _id order, the first (oldest) one wins.
						// Header rows carry no name and never match. Rows with a null name are
						// always added.
						boolean isUniqueData = true;
						int failListSize = failDownloadList.size();
						for (int i = 0; i < failListSize; i++) {
							if (data.mImageName != null) {
								if (failDownloadList.get(i) != null) {
									if (data.mImageName
											.equals(failDownloadList.get(i).mImageName)) {
										isUniqueData = false;
										break;
									}
								}
							}
						}

						if (isUniqueData) {
							// 리스트에 추가
							failDownloadList.add(data);
						}

					} while (cursor.moveToNext());
				}
			}
			cursor.close();
		}

		// Expired rows are collected first and removed afterwards, so removal does not shift
		// indexes mid-loop.
		ArrayList<DownloadSendDataSet> deleteList = new ArrayList<DownloadSendDataSet>();
		if (failDownloadList.size() > 0) {	
			for (int i = 0; i < failDownloadList.size(); i++) {
				if (deleteTimeOverFailList(failDownloadList.get(i))) {
					deleteList.add(failDownloadList.get(i));
				}
			}
		}
		failDownloadList.removeAll(deleteList);
		
		// One entry or fewer means at most a lone header is left, so the result becomes empty.
		// Only the total size is checked: a header whose items were all removed stays if another
		// group still has rows.
		if(failDownloadList.size() <=1){
			failDownloadList.clear();
		}
		
		return failDownloadList;
	}

	/**
	 * ListView에 표시되는 [DownloadList] 타이틀 아이템 데이터셋 생성
	 */
	private DownloadSendDataSet getDownloadListItemTitle(String type,
			String title, String storagePath) {
		// Header row with view type 0. State 0 keeps it out of the state-based counts.
		DownloadSendDataSet title_item = new DownloadSendDataSet();
		title_item.mListItemType = "line";
		title_item.mType = type;
		title_item.mDownloadState = 0;
		title_item.mListTitle = title;
		title_item
				.setDownloadListViewType(0);
		title_item.mStoragePath = storagePath;
		return title_item;
	}

	/**
	 * ListView에 표시되는 [DownloadList] 폴더 아이템 데이터셋 생성
	 */
	private DownloadSendDataSet getFolderListItem(String type,
			String title, String folderPath, String parentName) {
		// Folder row with view type 1, unselected, holding its path and parent name.
		DownloadSendDataSet folder_item = new DownloadSendDataSet();
		folder_item.mListItemType = "folder";
		folder_item.mType = type;
		folder_item.mDownloadState = 0;
		folder_item.mListTitle = title;
		folder_item
				.setDownloadListViewType(1);
		folder_item.mSelectedType = false;
		folder_item.mParentFolderName = parentName;
		folder_item.mFolderData_Path = folderPath;
		return folder_item;
	}

	private int getDownloadAllSucessCount() {
		return mSucessPhotoCount + mSucessMovieCount + mSucessMusicCount
				+ mSucessDocCount;
	}

	private void clearDownloadSucessCount() {
		mSucessPhotoCount = 0;
		mSucessMusicCount = 0;
		mSucessMovieCount = 0;
		mSucessDocCount = 0;
	}

	/**
	 * The last type is recorded on every call, but a success is counted only when count is 2.
	 * Types outside the listed ones record the type and count nothing.
	 */
	private void setDownloadedCount(String type, int count) {
		mLastDownloadType = type;
		if (count == 2) {
			if (mLastDownloadType != null) {
				if (mLastDownloadType.equals("photo")) {
					mSucessPhotoCount++;
				} else if (mLastDownloadType.equals("movie")
						|| mLastDownloadType.equals("movie_original")) {
					mSucessMovieCount++;
				} else if (mLastDownloadType.equals("music")
						|| mLastDownloadType.equals("musicbox")) {
					mSucessMusicCount++;
				} else if (mLastDownloadType.equals("document")) {
					mSucessDocCount++;
				}
			}
		}
	}

	/**
	 * 해당 타입의 Total Count -1 해주는 용도
	 * 
	 * @param lastType
	 */
	private void setTotalCountDown(String lastType) {

		// Mirrors setTotalCountUp with the same slot mapping. Null or unknown types change
		// nothing, and no lower bound is applied.
		if (lastType != null) {
			if (lastType.equals("photo")) {
				int bef_amount = arTotalCount
						.get(0);
				arTotalCount.set(0,
						bef_amount - 1);
			} else if (lastType.equals("movie")
					|| lastType.equals("movie_original")) {
				int bef_amount = arTotalCount
						.get(2);
				arTotalCount.set(2,
						bef_amount - 1);
			} else if (lastType.equals("music")
					|| lastType.equals("musicbox")) {
				int bef_amount = arTotalCount
						.get(1);
				arTotalCount.set(1,
						bef_amount - 1);
			} else if (lastType.equals("document")) {
				int bef_amount = arTotalCount
						.get(3);
				arTotalCount.set(3,
						bef_amount - 1);
			}
		}
	}

	/**
	 * 해당 타입의 Total Count + 1 해주는 용도
	 * 
	 * @param mType
	 */
	private void setTotalCountUp(String mType) {

		// Null, empty and unknown types leave every slot unchanged.
		if (mType != null) {
			if (!mType.equals("")) {
				if (mType.equals("photo")) {
					int bef_amount = arTotalCount
							.get(0);
					arTotalCount.set(0,
							bef_amount + 1);
				} else if (mType.equals("movie")
						|| mType.equals("movie_original")) {
					int bef_amount = arTotalCount
							.get(2);
					arTotalCount.set(2,
							bef_amount + 1);
				} else if (mType.equals("music")
						|| mType.equals("musicbox")) {
					int bef_amount = arTotalCount
							.get(1);
					arTotalCount.set(1,
							bef_amount + 1);
				} else if (mType.equals("document")) {
					int bef_amount = arTotalCount
							.get(3);
					arTotalCount.set(3,
							bef_amount + 1);
				}
			}
		}
	}

	/**
	 * 타입별 Total Count 총합 구하기
	 * 
	 * @return 타입별 Total Count 총합
	 */
	private int getTotalCount() {
		// Sums all slots. A null list gives 0.
		int totalCount = 0;
		if (arTotalCount != null) {
			for (int i = 0; i < arTotalCount.size(); i++) {
				totalCount = totalCount + arTotalCount.get(i);
			}
		}

		return totalCount;
	}

	/**
	 * Bankground 모드 네비바 - 다운로드 중 네비바
	 */
	public void showNotification() {
		// The builder exists before the early return below, even when nothing is shown.
		if (mDownlodBuilder == null) {
			mDownlodBuilder = new NotificationCompat.Builder(this, "N_C_ID_NOTI");
		}
		// A zero total is recounted once from mLastIndex. If it is still zero, no progress
		// notification is posted.
		if (mDownloadTotalCount == 0) {
			UBLog.i("send_upload", "showNotification() - mDownloadTotalCount ==0 개수 다시 셈 , mLastIndex : " + mLastIndex);
			setNotificationTotalCount(mLastIndex);
		}
		if (mDownloadTotalCount == 0) {
			return;
		}
		// Clears the completion notification before a new run reports progress.
		hideCompleteNotification_Type();
		mDownlodBuilder = new NotificationCompat.Builder(this,  "N_C_ID_NOTI")
				.setSmallIcon(R.drawable.common_icon_download_nor);

		// The new builder is passed on through the service's mDownlodBuilder field. Completed and
		// total counts are given as they stand after the recount.
		setNotificationPendingIntent(mDownloadCurrentCompleteCount,
				mDownloadTotalCount);

	}

	
	/**
	 * Bankground 모드 네비바 - DownlodComplete 완료후 종료
	 */
	private void showCompleteNotification() {
		// Posted only when at least one success was counted since the counters were last cleared.
		if (getDownloadAllSucessCount() <= 0) {
			return;
		}

		hideDoingNotification_Type();
		hideUserCancelNotification_Type();
		hideStopWiFiOffNotification_Type();
		hideRoamingNotification_Type();
		hideCompleteWithFailItemNotification_Type();
		hidePhoneStorageFullNotification_Type();

		String title = getString(R.string.ub_file_send_download_complete);
		Intent intent = new Intent(this, TitleActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("SUB_LAUNCH_DATA",
				"file_sending_mgr");
		intent.putExtra("view_mode", 3);
		// Each status uses its own request code (31 to 37). Flags 0 means that for a matching code
		// and intent an existing PendingIntent is reused, keeping its original extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				CurDownloadService.this,
				31, intent, 0);

		BitmapFactory.decodeResource(getResources(),
				R.drawable.musicplayer_indicator_icon_ubox);

		UBLog.d(null, "N_C_ID_NOTI showCompleteNotification()");
		mDownlodBuilder = new NotificationCompat.Builder(this,  "N_C_ID_NOTI").setTicker(title)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(title)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(title))
				.setAutoCancel(true).setProgress(0, 0, false)
				.setContentIntent(pendingIntent)
				.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
				.setColor(0xe83668);

		// Id 2001 is shared with the failure notification, so whichever is posted last replaces
		// the other.
		mNotificationManager.notify(2001,
				mDownlodBuilder.build());

	}

	/**
	 * 다운로드 실패 메세지 - 네비바
	 */
	private void showFailNotification() {

		// Unlike the other status methods, this does not hide the completion notification. It
		// replaces it instead by posting under the same id 2001.
		hideDoingNotification_Type();
		hideUserCancelNotification_Type();
		hideStopWiFiOffNotification_Type();
		hideRoamingNotification_Type();
		hideCompleteWithFailItemNotification_Type();
		hidePhoneStorageFullNotification_Type();

		String title = getString(R.string.ub_file_send_download_fail);
		Intent intent = new Intent(this, TitleActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("SUB_LAUNCH_DATA",
				"file_sending_mgr");
		intent.putExtra("view_mode", 3);
		PendingIntent pendingIntent = PendingIntent.getActivity(
				CurDownloadService.this, 32,
				intent, 0);
		BitmapFactory.decodeResource(getResources(),
				R.drawable.musicplayer_indicator_icon_ubox);
		// The ticker here is a fixed string rather than the resource title. The big-text style has
		// no text set, so the content text is shown.
		mDownlodBuilder = new NotificationCompat.Builder(this,  "N_C_ID_NOTI").setTicker("전송실패")
				.setContentTitle(getString(R.string.app_name))
				.setContentText(title)
				.setStyle(new NotificationCompat.BigTextStyle()
				).setAutoCancel(true).setContentIntent(pendingIntent)
				.setProgress(0, 0, false)
				.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
				.setColor(0xe83668);

		mNotificationManager.notify(2001, mDownlodBuilder.build());
	}

	/**
	 * 사용자 취소 - 네비바
	 */
	private void showUserCancelNotification() {
		hideDoingNotification_Type();
		hideCompleteNotification_Type();
		hideStopWiFiOffNotification_Type();
		hideRoamingNotification_Type();
		hideCompleteWithFailItemNotification_Type();
		hidePhoneStorageFullNotification_Type();

		String title = getString(R.string.ub_file_send_download_user_cancel);
		Intent intent = new Intent(this, TitleActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("SUB_LAUNCH_DATA",
				"file_sending_mgr");
		intent.putExtra("view_mode", 3);
		PendingIntent pendingIntent = PendingIntent.getActivity(
				CurDownloadService.this,
				33, intent, 0);

		BitmapFactory.decodeResource(getResources(),
				R.drawable.musicplayer_indicator_icon_ubox);

		mDownlodBuilder = new NotificationCompat.Builder(this,  "N_C_ID_NOTI").setTicker(title)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(title)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(title))
				.setAutoCancel(true).setProgress(0, 0, false)
				.setContentIntent(pendingIntent)
				.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
				.setColor(0xe83668);

		mNotificationManager.notify(2003,
				mDownlodBuilder.build());

		// Records the entry mode in preferences. The complete and fail notifications do not.
		UBPrefPhoneShared.setSendMgrNotiEntryMode(this,
				"file_sending_mgr");
	}

	public void hideUserCancelNotification_Type() {
		// Removes only the user-cancel notification, id 2003.
		mNotificationManager.cancel(2003);
	}

	/**
	 * WiFi 끊김으로 중지 - 네비바
	 */
	private void showStopWiFiOffNotification() {
		hideDoingNotification_Type();
		hideCompleteNotification_Type();
		hideUserCancelNotification_Type();
		hideRoamingNotification_Type();
		hideCompleteWithFailItemNotification_Type();
		hidePhoneStorageFullNotification_Type();

		String title = getString(R.string.ub_file_send_download_stop_wifi_off);
		Intent intent = new Intent(this, TitleActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("SUB_LAUNCH_DATA",
				"file_sending_mgr");
		intent.putExtra("view_mode", 3);
		PendingIntent pendingIntent = PendingIntent.getActivity(
				CurDownloadService.this,
				34, intent, 0);

		BitmapFactory.decodeResource(getResources(),
				R.drawable.musicplayer_indicator_icon_ubox);

		mDownlodBuilder = new NotificationCompat.Builder(this,  "N_C_ID_NOTI").setTicker(title)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(title)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(title))
				.setAutoCancel(true).setProgress(0, 0, false)
				.setContentIntent(pendingIntent)
				.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
				.setColor(0xe83668);

		mNotificationManager.notify(2004,
				mDownlodBuilder.build());

		UBPrefPhoneShared.setSendMgrNotiEntryMode(this,
				"file_sending_mgr");
	}

	public void hideStopWiFiOffNotification_Type() {
		mNotificationManager.cancel(2004);
	}

	/**
	 * 로밍으로 중지 - 네비바
	 */
	private void showRoamingNotification() {
		// This does not hide the storage-full notification (2007), so both can be shown at once.
		hideDoingNotification_Type();
		hideCompleteNotification_Type();
		hideUserCancelNotification_Type();
		hideStopWiFiOffNotification_Type();
		hideCompleteWithFailItemNotification_Type();

		String title = getString(R.string.ub_file_send_download_stop_roaming);
		Intent intent = new Intent(this, TitleActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("SUB_LAUNCH_DATA",
				"file_sending_mgr");
		intent.putExtra("view_mode", 3);
		PendingIntent pendingIntent = PendingIntent.getActivity(
				CurDownloadService.this,
				35, intent, 0);

		BitmapFactory.decodeResource(getResources(),
				R.drawable.musicplayer_indicator_icon_ubox);

		mDownlodBuilder = new NotificationCompat.Builder(this,  "N_C_ID_NOTI").setTicker(title)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(title)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(title))
				.setAutoCancel(true).setProgress(0, 0, false)
				.setContentIntent(pendingIntent)
				.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
				.setColor(0xe83668);

		mNotificationManager.notify(2005,
				mDownlodBuilder.build());

		UBPrefPhoneShared.setSendMgrNotiEntryMode(this,
				"file_sending_mgr");
	}

	public void hideRoamingNotification_Type() {
		mNotificationManager.cancel(2005);
	}

	/**
	 * 실패 항목이 있는 채로 완료 - 네비바
	 */
	private void showCompleteWithFailItemNotification() {
		// Hides every other status notification before posting under id 2006.
		hideDoingNotification_Type();
		hideCompleteNotification_Type();
		hideUserCancelNotification_Type();
		hideStopWiFiOffNotification_Type();
		hideRoamingNotification_Type();
		hidePhoneStorageFullNotification_Type();

		String title = getString(R.string.ub_file_send_download_end_fail_msg);
		Intent intent = new Intent(this, TitleActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("SUB_LAUNCH_DATA",
				"file_sending_mgr");
		intent.putExtra("view_mode", 3);
		PendingIntent pendingIntent = PendingIntent.getActivity(
				CurDownloadService.this,
				36, intent, 0);

		BitmapFactory.decodeResource(getResources(),
				R.drawable.musicplayer_indicator_icon_ubox);

		mDownlodBuilder = new NotificationCompat.Builder(this,  "N_C_ID_NOTI").setTicker(title)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(title)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(title))
				.setAutoCancel(true).setProgress(0, 0, false)
				.setContentIntent(pendingIntent)
				.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
				.setColor(0xe83668);

		mNotificationManager.notify(2006,
				mDownlodBuilder.build());

		UBPrefPhoneShared.setSendMgrNotiEntryMode(this,
				"file_sending_mgr");
	}

	public void hideCompleteWithFailItemNotification_Type() {
		mNotificationManager.cancel(2006);
	}
	
	/**
	 * phone 메모리 부족 - 네비바
	 */
	private void showPhoneStorageFullNotification() {
		// Hides every other status notification before posting under id 2007.
		hideDoingNotification_Type();
		hideCompleteNotification_Type();
		hideUserCancelNotification_Type();
		hideStopWiFiOffNotification_Type();
		hideRoamingNotification_Type();
		hideCompleteWithFailItemNotification_Type();

		String title = getString(R.string.ub_phone_storage_full_download_stop_msg);
		Intent intent = new Intent(this, TitleActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("SUB_LAUNCH_DATA",
				"file_sending_mgr");
		intent.putExtra("view_mode", 3);
		PendingIntent pendingIntent = PendingIntent.getActivity(
				CurDownloadService.this,
				37, intent, 0);

		BitmapFactory.decodeResource(getResources(),
				R.drawable.musicplayer_indicator_icon_ubox);

		mDownlodBuilder = new NotificationCompat.Builder(this,  "N_C_ID_NOTI").setTicker(title)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(title)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(title))
				.setAutoCancel(true).setProgress(0, 0, false)
				.setContentIntent(pendingIntent)
				.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5)
				.setColor(0xe83668);

		mNotificationManager.notify(2007,
				mDownlodBuilder.build());

		UBPrefPhoneShared.setSendMgrNotiEntryMode(this,
				"file_sending_mgr");

	}

	public void hidePhoneStorageFullNotification_Type() {
		mNotificationManager.cancel(2007);
	}


}
