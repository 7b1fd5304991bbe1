/*
 * Receives upload results and, when at least two JPEG uploads arrive together, passes them to
 * UBAutoCreatePhotoService with the newest first. File paths and creation times arrive as two
 * parallel lists fetched through ApplicationPool, along with one folder id that is applied to
 * every item. Matching entries are filtered into mPhotoinfoSet, sorted by DateDescCompare and
 * handed back through ApplicationPool on the service intent. A second action clears the
 * notification list instead.
 */
package lg.uplusbox.model.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;

public class PhotoCreateReceiver extends UBBroadcastReceiver {
	public static final String ACTION_PHOTO_MESSAGE = "lg.uplusbox.photo.ACTION_AUTO_GIF_COLLAGE";
	private static final String ACTION_PHOTO_NOTI_CLEAR = "lg.uplusbox.photo.CLEAR_NOTI_AUTO_GIF_COLLAGE";
	
	/**
	 * Counts must be greater than this value, so at least two files are needed; a single file is
	 * ignored.
	 */
	private static final int UPLOADFILEDEFAULT = 1; // 업로드파일은 최소 2개 이상부터 동작
	
	private Context mContext = null;
	
	// 사진 목록 
	private ArrayList<UBAutoCreateItemDataSet> mPhotoinfoSet = null;
	public static final String EXTRA_KEY_UPLOADED_FILE_PATH = "UPLOADED_FILE_PATH";
	public static final String EXTRA_KEY_UPLOADED_FILE_REG_DATE = "UPLOADED_FILE_REG_DATE";
	public static final String EXTRA_KEY_UPLOAD_FOLDER_ID = "UPLOAD_FOLDER_ID";
	
	private static final String PHOTO_ROOT_PAHT = Environment.getExternalStorageDirectory().toString() + "/UplusBox/.ptemp/_gifphoto"; 
	
	
	@Override
	public void onReceive(Context context, Intent batteryChanged) {
		super.onReceive(context, batteryChanged);
		
		// Checked after super.onReceive has run; when the flag is false, nothing is read or
		// started.
		if(!mIsAcceptedPermission) {
			UBLog.e("", "permission is denied, just return");
			return;
		}
		
		mContext = context.getApplicationContext();
		
		UBLog.d(null, "[knight] onReceive: " + batteryChanged.getAction());
		
		if (batteryChanged.getAction().equals(ACTION_PHOTO_MESSAGE)) {
			
			ArrayList<String> filepath = new ArrayList<String>();
			ArrayList<String> filedate = new ArrayList<String>();
			 
			String folderid = "";
			
			ApplicationPool pool = (ApplicationPool) mContext.getApplicationContext();
			filepath = (ArrayList<String>) pool.getExtra(EXTRA_KEY_UPLOADED_FILE_PATH, batteryChanged);
			filedate = (ArrayList<String>) pool.getExtra(EXTRA_KEY_UPLOADED_FILE_REG_DATE, batteryChanged);
			folderid = batteryChanged.getStringExtra(EXTRA_KEY_UPLOAD_FOLDER_ID);
			
			int nsize = 0;
			mPhotoinfoSet = new ArrayList<UBAutoCreateItemDataSet>();
			
			
			// The two lists are paired by index, so a null list or lists of different sizes leave
			// nsize at zero, and no work is done.
			if(filepath != null && filedate != null && filepath.size() == filedate.size())
				nsize = filepath.size();

			
			if (nsize > UPLOADFILEDEFAULT) {
				
				for (int i = 0; i < nsize; i++) {
					
					UBAutoCreateItemDataSet photodate = new UBAutoCreateItemDataSet();
					
					// Entries with an empty path or date are skipped, and so are names that do not
					// end in lowercase .jpg or .jpeg, because endsWith is case-sensitive.
					if (!TextUtils.isEmpty(filepath.get(i)) && !TextUtils.isEmpty(filedate.get(i))) {
						if(filepath.get(i).endsWith(".jpg") || filepath.get(i).endsWith(".jpeg")) {
							photodate.setFilePath(filepath.get(i));
							photodate.setFileCreateTime(filedate.get(i));
							photodate.setFolderId(folderid);
						
							mPhotoinfoSet.add(photodate);
						}
					}
				}

				// Photo 기본 폴더 만들기
				UBUtils.mkDir(PHOTO_ROOT_PAHT);
				
				UBLog.d("", "[knight] mPhotoinfoSet size : " + mPhotoinfoSet.size());
				
				// Checked again after filtering: three uploads with one .png still leave two items
				// and start the service, but two uploads with one .png leave one and stop here.
				if (mPhotoinfoSet.size() > UPLOADFILEDEFAULT) {
					// 최신등록된 순서대로 정렬한다.
					Collections.sort(mPhotoinfoSet, new DateDescCompare());
					// 사진에 대한 작업 시작 Intent 이벤트 발행
					Intent intent = new Intent(mContext, UBAutoCreatePhotoService.class);
					// The sorted list is attached under EXTRA_PHOTO_FILE_INFO through the same
					// pool that supplied the incoming lists.
					ApplicationPool applicationPool = (ApplicationPool) mContext.getApplicationContext();
					applicationPool.putExtra("EXTRA_PHOTO_FILE_INFO", intent, mPhotoinfoSet);
					mContext.startService(intent);
					
				}
			}

		}
		else if (batteryChanged.getAction().equals(ACTION_PHOTO_NOTI_CLEAR)) {
			// 노티 리스트를 클리어한다.
			UBUtils.setNotiList(mContext, null);
		}
	}
	
	private boolean makePhotoDirectory(String filePath) throws IllegalArgumentException {
		
		boolean ret = true;
		try {
			File root = new File(filePath);
			if(!root.exists()) {
				if(!root.mkdirs()) {
					throw new IllegalArgumentException("root.mkdirs() fail");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}
	

	/**
	 * Orders items by creation time parsed as long numbers, largest first: times 200 and 100 sort
	 * as 200, 100, and equal times return 0.
	 */
	private class DateDescCompare implements Comparator<UBAutoCreateItemDataSet> {

		@Override
		public int compare(UBAutoCreateItemDataSet item1,
				UBAutoCreateItemDataSet item2) {
			int ret = 0;
			
			if (Long.parseLong(item1.getFileCreateTime()) > Long.parseLong(item2.getFileCreateTime()))
				ret = -1;
			else if (Long.parseLong(item1.getFileCreateTime()) < Long.parseLong(item2.getFileCreateTime()))
				ret = 1;
			
			return ret;
		}
		
	}
}
