/*
 * Bridges external request broadcasts to NewContents and answers with public broadcasts carrying
 * upload counts, sizes and last times per media type. setContext must run first: it builds the
 * NewContents instance and wires its three listeners to sendFileInfo. Each request action handled
 * in onReceive therefore comes back later as the matching response broadcast. The receiver also
 * holds an external backup request from BACKUP_START until the next UPDATE_RESULT, then hands the
 * stored type to NewUploadManager.
 */
package lg.uplusbox.agent.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.UploadDBMgr;
import lg.uplusbox.controller.ServiceSend.CurUploadService;
import lg.uplusbox.controller.ServiceSend.NewUploadManager;

/**
 * 이미지,동영상,음악의 업로드할 파일 수,사이즈,시간을 public broadcast로 전송하는 reciever class
 * 
 */
public class UploadFileInfoReceiver extends BroadcastReceiver{
	private String LogPrefix = "[" + getClass().getSimpleName() + "]";
	
	private NewContents mNewContents;
	private Context mContext;
	/**
	 * Set by BACKUP_START and consumed by UPDATE_RESULT; together with nExtenalBackUpType it is
	 * the only state carried from one broadcast to the next.
	 */
	boolean bExternal_update = false;
	int nExtenalBackUpType = 0;
	
	/**
	 * Selectors for sendFileInfo; each one picks a single response action and extra key.
	 */
	public static final int ACTION_NONE 	= -1;
	public static final int ACTION_FILECOUNT 		= 0;
	public static final int ACTION_FILESIZE 		= 1;
	public static final int ACTION_LASTTIME 		= 2;
	
	/**
	 * Keeps the application context rather than the service itself. The listeners set here are the
	 * only path by which the requests in onReceive get answered.
	 */
	public void setContext(AgentService context) {
		mContext = context.getApplicationContext();
		
		mNewContents = new NewContents(context);		
		mNewContents.setOnListener(new NewContents.OnNewContentsListener() {
			@Override
			public void onNewCount(int photototal, int videototal, int musictotal, int documenttotal, int backupTargetCnt) {
				
				sendFileInfo(ACTION_FILECOUNT,photototal,videototal,musictotal,documenttotal);
				
			}
		});
		
		mNewContents.setOnUploadFileSizeListener(new NewContents.OnUploadFileSizeListener(){
			@Override
			public void onUploadFileSize(long photosize, long videosize,long musicsize, long documentsize)
			{
				sendFileInfo(ACTION_FILESIZE,photosize,videosize,musicsize,documentsize);
			}
		});
		
		mNewContents.setOnUploadLastTimeListener(new NewContents.OnUploadLastTimeListener(){
			@Override
			public void onUploadLastTime(long phototime, long videotime,long musictime, long documenttime)
			{
				sendFileInfo(ACTION_LASTTIME,phototime,videotime,musictime,documenttime);
			}
		});
		
	}

	/**
	 * 외부로 전송하기 위함
	 */
	public synchronized void sendFileInfo(int ACTION,long photo, long video,long music,long document) {
		// Before setContext there is no context, so responses are dropped without notice.
		if(mContext==null)
		{
			return;
		}
		switch(ACTION)
		{
		case ACTION_FILECOUNT:
			Intent intentCount = new Intent();
			intentCount.setAction("lg.uplusbox.INTENT_ACTION_RESPONSE_UPLOAD_FILE_COUNT");
			// Counts arrive as long and are narrowed to int for this extra, so a value above
			// Integer.MAX_VALUE would wrap.
			intentCount.putExtra("EXTRA_UPLOAD_FILE_COUNT", new int[] {(int)photo, (int)video,	(int)music});
			mContext.sendBroadcast(intentCount);
			break;
		case ACTION_FILESIZE:
			Intent intentSize = new Intent();
			intentSize.setAction("lg.uplusbox.INTENT_ACTION_RESPONSE_UPLOAD_FILE_SIZE");
			intentSize.putExtra("EXTRA_UPLOAD_FILE_SIZE", new long[] {photo, video,	music});
			mContext.sendBroadcast(intentSize);			
			break;
		case ACTION_LASTTIME:
			Intent intentTime = new Intent();
			intentTime.setAction("lg.uplusbox.INTENT_ACTION_RESPONSE_UPLOAD_FILE_LASTTIME");
			intentTime.putExtra("EXTRA_UPLOAD_FILE_LASTTIME", new long[] {photo, video,	music});
			mContext.sendBroadcast(intentTime);						
			break;
		}
		
	}


	@Override
	public void onReceive(Context context, Intent intent) {

		// Each action is tested separately and at most one can match. The request actions need
		// mNewContents, which exists only after setContext.
		if (intent.getAction() != null) {
			if (intent.getAction().equals("lg.uplusbox.INTENT_ACTION_REQUEST_UPLOAD_FILE_COUNT")) {
				mNewContents.request();
			}
			if (intent.getAction().equals("lg.uplusbox.INTENT_ACTION_REQUEST_UPLOAD_FILE_SIZE")) {
				mNewContents.requestFileSize();
			}
			if (intent.getAction().equals("lg.uplusbox.INTENT_ACTION_REQUEST_UPLOAD_FILE_LASTTIME")) {
				mNewContents.requestLastTime();
			}
			if (intent.getAction().equals("lg.uplusbox.INTENT_ACTION_BACKUP_START")) {
				nExtenalBackUpType = intent.getIntExtra("EXTRA_EXTENAL_BACKUP_TYPE", 0);
				// Opens the upload store for the current user's id and refreshes it. The flag is
				// set so that the next UPDATE_RESULT is treated as the end of an external backup
				// request.
				UploadDBMgr mDBMger = new UploadDBMgr(context, UBUtils.getMyImoryId(context, true));
				bExternal_update = true;
				UBLog.d("send_backup", "UploadFileInfoReceiver onReceive(), call updateUploadDBData()");
				mDBMger.updateUploadDBData(false);				
			}
			if (intent.getAction().equals("lg.uplusbox.INTENT_ACTION_RESQUEST_UPLOADING")) {
				Intent i = new Intent();
				// Reports true exactly when CurUploadService is running; both branches use the
				// same response action and differ only in the boolean.
				if(UBUtils.isServiceRunning(context, CurUploadService.class.getName()) )
				{
					i.setAction("lg.uplusbox.INTENT_ACTION_RESPONE_UPLOADING");
					i.putExtra("EXTRA_UPLOADING_STATE", true);
				}
				else
				{
					i.setAction("lg.uplusbox.INTENT_ACTION_RESPONE_UPLOADING");
					i.putExtra("EXTRA_UPLOADING_STATE", false);
				}
				context.sendBroadcast(i);
			}
			if (intent.getAction().equals("UPDATE_RESULT")) {
				// A result that was not preceded by BACKUP_START is ignored. The flag is cleared
				// first, so a repeated result cannot start a second upload.
				if(bExternal_update)
				{
					bExternal_update = false;
					// Only types 1, 2, 4 and 8 start an upload; any other value, including the
					// default 0, ends the request without one.
					if(nExtenalBackUpType == 1|| nExtenalBackUpType==2 || nExtenalBackUpType == 4 || nExtenalBackUpType == 8) 
					{
						NewUploadManager mUpMgr = new NewUploadManager(context);
						mUpMgr.onUpload(nExtenalBackUpType);
					}
					// Reset so the stored type never outlives the request it came with.
					nExtenalBackUpType = 0;
				}
			}
		}
	}	

}
