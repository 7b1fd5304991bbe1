/*
 * Takes chat export files shared from another app, makes a folder for that conversation in cloud
 * storage, and hands the files to the upload sender. onStart reads the intent into a ChatInfo.
 * uploadStart checks for an account id, then MakeFolderAsyncTask pages through the folders under
 * the cloud root and finds or creates the common folder and a per-chat folder inside it.
 * FileConfigAsyncTask then turns the path or URIs into upload data sets for UploadSendServiceMgr.
 * Every path ends in one onServiceClose call, and mUploadCount, mFolderIdList and the static
 * mToken are shared by all requests that reach this service instance.
 */
package lg.uplusbox.external;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.ServiceSend.ServerUploadSendDataSet;
import lg.uplusbox.controller.ServiceSend.UploadSendServiceMgr;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiFoldersDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsArrayListDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngListFolderInfoSet;
import lg.uplusbox.model.notification.NotificationId;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * 외부어플을 통한 대화 내용 백업 서비스
 */
public class ChatHistoryUploadService extends Service
{
	private static String LogPrefix = "[KakaoChatUploadService]";

	public static String	PACKAGENAME_KAKAOTALK	= "com.kakao.talk";

	/**
	 * Result codes passed from the async tasks to folderMakeResult and fileConfigResult; any value
	 * other than ERR_TYPE_SUCCESS ends the request through onServiceClose.
	 */
	public static int ERR_TYPE_SUCCESS				= 0;
	public static int ERR_TYPE_UNKNWON				= 1;
	public static int ERR_TYPE_DISABLE_NETWORK		= 2;
	public static int ERR_TYPE_FILE_NOT_FOUND		= 3;

	/**
	 * Static token stamped on every data set of a batch; it goes up by one for each batch that has
	 * at least one file and is reset to 0 in onDestroy.
	 */
	private static int mToken = 0;

	/**
	 * Current task references, kept so cancel() can stop them; each new request overwrites them,
	 * so only the latest tasks can be cancelled.
	 */
	private FileConfigAsyncTask         mFileConfigAsyncTask    = null;
	private MakeFolderAsyncTask         mMakeFolderAsyncTask    = null;
	private String mImoryId = null;


	// 대화 내용 업로드 클라이언트측 폴더 정책
	// ㄴ DOCUMENT 폴더
	//   ㄴ KakaoTalk 폴더
	//     ㄴ Chat_대화방이름_저장시간 폴더 생성
	private final String CLOUD_TYPE_DOCUMENT    = "document";
	/**
	 * FOLDER_PARENT is the folder name looked up to parent a missing common folder; FOLDER_ROOT is
	 * the common folder used when the intent names none.
	 */
	private String      FOLDER_PARENT           = "DOCUMENT";
	private String      FOLDER_ROOT             = "KakaoTalk";
	private String      FOLDER_PREFIX           = "Chat_";

	/**
	 * Number of start requests still being handled; onStart adds one and onServiceClose takes one
	 * away, so the service stops only after the last request ends.
	 */
	private int         mUploadCount            = 0;

	/**
	 * Folder entries fetched page by page from the cloud root; name lookups and the new-folder
	 * step read from this list.
	 */
	private ArrayList<UBMsFileMngListFolderInfoSet> mFolderIdList = new ArrayList<UBMsFileMngListFolderInfoSet>();

	public ChatHistoryUploadService()
	{
		super();
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	@Override
	public void onDestroy()
	{
		uploadStop();
		// Resets the shared token so the next service instance starts its batches from 0.
		mToken = 0;
		super.onDestroy();
	}

	/**
	 * 서비스 종료
	 */
	private void onServiceClose()
	{
		// Each request calls this once when it finishes or fails. For example, with two requests
		// in flight the first call leaves the count at 1 and returns, and the second brings it to
		// 0 and stops the service.
		mUploadCount--;
		if (mUploadCount > 0)
		{
			// 서비스가 더 이상 업로드 중인 파일이 없을 때만 stopSelf
			return;
		}

		stopSelf();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// From Android O a started service must call startForeground soon after starting, so a
		// notification is posted before any work is done.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			UBLog.d(null,"Service onStartCommand()");
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this,"N_C_ID_NOTI");
			builder.setContentTitle("U+Box 서비스");
			builder.setSmallIcon(R.drawable.music_player_indicator_icon_ubox_android5);
			builder.setColor(0x00e83668);
			builder.setAutoCancel(true);
			Notification notification = builder.build();
			startForeground(NotificationId.NOTI_ID_ChatHistoryUpload,notification);
		}
		// The default Service.onStartCommand calls onStart with the same intent, which is where
		// the request is read.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);

		// Counted before the null check, so the onServiceClose call on each early return balances
		// this increment.
		mUploadCount++;
		String packageName = null;
		String commonFolder = null;
		ArrayList<Uri> fileList = null;
		String strFilePath = null;

		// The intent can be null when the system restarts a sticky service.
		if(intent == null)
		{
			onServiceClose();
			return;
		}

		// SEND and SEND_MULTIPLE take either a local path from "extra_file_path" or content from
		// EXTRA_STREAM (one URI or a list). Any other action reads the path from the intent data.
		if( intent.getAction().equals("android.intent.action.SEND") == true )
		{

			if( intent.hasExtra("extra_file_path") == true )
			{
				strFilePath = intent.getStringExtra("extra_file_path");
			}
			else
			{
				fileList = new ArrayList<Uri>();
				Uri uri = (Uri)intent.getParcelableExtra(Intent.EXTRA_STREAM);
				if(uri == null)
				{
					onServiceClose();
					return;
				}

				fileList.add(uri);
			}
		}
		else
		{
			if( intent.getAction().equals("android.intent.action.SEND_MULTIPLE") == true )
			{
				if( intent.hasExtra("extra_file_path") == true )
				{
					strFilePath = intent.getStringExtra("extra_file_path");
				}
				else
				{
					fileList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
					if(fileList == null || fileList.size() <= 0)
					{
						onServiceClose();
						return;
					}
				}

			}
			else
			{
				strFilePath = intent.getData().getPath();
			}
		}

		if( intent.hasExtra("extra_package_name") == true )
		{
			packageName = intent.getStringExtra("extra_package_name");
		}
		TextUtils.isEmpty(packageName);

		if( intent.hasExtra("extra_folder_common") == true )
		{
			String strCommonFolder = intent.getStringExtra("extra_folder_common");
			if( TextUtils.isEmpty(strCommonFolder) == false )
			{
				commonFolder = strCommonFolder;
			}
		}
		// An empty or absent common folder extra falls back to FOLDER_ROOT, so ChatInfo always has
		// a folder name from here on.
		if( TextUtils.isEmpty(commonFolder) == true )
			commonFolder = FOLDER_ROOT;

		String strRoomName = intent.getStringExtra("extra_room_name");
		String strSaveTime = intent.getStringExtra("extra_save_time");

		// Only one of fileList and strFilePath is set by the branches above; getherSaveFile checks
		// the path first.
		ChatInfo chatInfo = new ChatInfo(fileList, packageName, commonFolder, strFilePath, strRoomName, strSaveTime);
		uploadStart(chatInfo);

	}

	public void uploadStart(ChatInfo chatInfo)
	{
		// Without an account id nothing can be uploaded, so the pending tasks are cancelled and
		// the count is cleared before closing, which stops the service whatever other requests are
		// waiting.
		mImoryId = UBUtils.getMyImoryId(this, true);
		if (TextUtils.isEmpty(mImoryId) == true)
		{
			cancel();
			mUploadCount = 0;
			onServiceClose();
			return;
		}

		folderMake(chatInfo);
	}

	public void folderMake(ChatInfo chatInfo)
	{
		mMakeFolderAsyncTask = new MakeFolderAsyncTask(this, chatInfo);
		mMakeFolderAsyncTask.execute();
	}

	/**
	 * Tags the task input "PATH" for a directory path or "FILE" for a URI list;
	 * FileConfigAsyncTask branches on this first parameter.
	 */
	private void getherSaveFile(String folder_id, ChatInfo chatInfo)
	{
		mFileConfigAsyncTask = new FileConfigAsyncTask(chatInfo, folder_id);
		if(TextUtils.isEmpty(chatInfo.mFilePath) == false)
		{
			mFileConfigAsyncTask.execute("PATH", chatInfo.mFilePath);
		}
		else
		{
			mFileConfigAsyncTask.execute("FILE", chatInfo.mFileList);
		}
	}

	/**
	 * 업로드 파일 설정 완료
	 *
	 * @param err_code        결과 코드
	 * @param upLoadArrayList 업로드 파일 리스트
	 */
	private void fileConfigResult(int err_code,
	                              ArrayList<ServerUploadSendDataSet> upLoadArrayList, ChatInfo chatInfo)
	{
		if (err_code != ERR_TYPE_SUCCESS)
		{
			onServiceClose();
			return;
		}

		UBLog.e("send_upload", "[ChatHistoryUploadService] fileConfigResult(), API_CALLTYPE_KAKAO_CHAT_UPLOAD 시작");
		// The upload itself runs in the sender, so this request counts as finished once the list
		// is handed over.
		UploadSendServiceMgr.start(this, upLoadArrayList, "T");

		onServiceClose();
	}

	/**
	 * Per-request input passed unchanged from onStart through both async tasks, so concurrent
	 * requests do not share these values.
	 */
	class ChatInfo
	{
		public ArrayList<Uri>   mFileList           = null;
		public String           mPackageName        = null;
		public String           mCommonFolder       = null;                                            // KakaoTalk Root Folder
		public String           mFilePath           = null;
		public String           mRoomName           = null;
		public String           mSaveTime           = null;

		public ChatInfo(ArrayList<Uri> fileList, String package_name, String common_folder,
		                String file_path, String room_name, String save_time)
		{
			mPackageName = package_name;
			mCommonFolder = common_folder;
			mFileList = fileList;
			mFilePath = file_path;
			mRoomName = room_name;
			mSaveTime = save_time;
		}
	}

	/**
	 * Second step of the chain: runs on the main thread after folder resolution, and only a
	 * success with a folder id goes on to gather files.
	 */
	private void folderMakeResult(int err_code, ChatInfo chatInfo, String folder_id)
	{
		if (err_code != ERR_TYPE_SUCCESS)
		{
			onServiceClose();
			return;
		}

		getherSaveFile(folder_id, chatInfo);
	}


	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	/**
	 * 앱 전용 데이터 영역 안의 파일인지 확인
	 *
	 * @param file 확인할 파일
	 * @return 앱 전용 데이터 영역 안에 있으면 true
	 */
	private boolean isInAppDataDir(File file)
	{
		// Compares canonical paths, so symlinks and ".." segments are resolved first. The
		// separator is appended so that a base like "/data/data/app" does not match
		// "/data/data/app2/x".
		try
		{
			String path = file.getCanonicalPath();
			ArrayList<String> dataDirs = new ArrayList<String>();
			dataDirs.add(getApplicationInfo().dataDir);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{
				dataDirs.add(getApplicationInfo().deviceProtectedDataDir);
			}
			for (String dir : dataDirs)
			{
				if (TextUtils.isEmpty(dir))
				{
					continue;
				}
				String base = new File(dir).getCanonicalPath();
				if (path.equals(base) || path.startsWith(base + File.separator))
				{
					return true;
				}
			}
			return false;
		}
		catch (IOException e)
		{
			// When the path cannot be resolved the file is treated as inside the data area, which
			// keeps it out of the upload list.
			return true;
		}
	}

	public void uploadStop()
	{
	}

	/**
	 * 걸어놨었던 AsyncTask 전부 중지
	 */
	public void cancel()
	{
		if( mMakeFolderAsyncTask != null )
		{
			mMakeFolderAsyncTask.cancel();
			mMakeFolderAsyncTask = null;
		}
		if( mFileConfigAsyncTask != null )
		{
			mFileConfigAsyncTask.cancel();
			mFileConfigAsyncTask = null;
		}
	}
	/**
	 * 이름이 일치하는 폴더를 검색하여 폴더 ID 리턴
	 *
	 * @param name 폴더 이름
	 * @return 폴더 ID
	 */
	private String getFolderID_SameName(String name)
	{
		// Returns "-1" when no entry has this exact name; if names repeat, the first match in list
		// order wins.
		long folderId = -1;
		if (mFolderIdList != null)
		{
			for (UBMsFileMngListFolderInfoSet set : mFolderIdList)
			{
				if (set == null || set.getName() == null)
				{
					continue;
				}

				if (set.getName().equals(name) == true)
				{
					folderId = set.getId();
					break;
				}
			}
		}

		return String.valueOf(folderId);
	}

	/**
	 * 부모 폴더 아래에 폴더를 생성하여 폴더 ID 리턴
	 *
	 * @param ctx      Context 정보
	 * @param parentId 부모 폴더의 폴더 ID
	 * @param name     생성할 폴더의 폴더 이름
	 * @return 폴더 ID
	 */
	private String folderSearchAndMake(Context ctx, String parentId, String name)
	{
		// Returns the id the server gives the newly created folder, or null when the request or
		// its result code fails.
		if (mFolderIdList != null)
		{
			// 마지막 숫자 찾기
			int lastNumber = 0;
			int size = mFolderIdList.size();
			for (int i = 0; i < size; i++)
			{
				UBMsFileMngListFolderInfoSet item = mFolderIdList.get(i);
				if (item != null && item.getName().startsWith(name) == true)
				{
					String numberStr = item.getName().substring(name.length());
					if(TextUtils.isEmpty(numberStr) == true)
					{
						numberStr = "1";
					}
					else
					{
						numberStr = numberStr.substring(1);
					}
					// A suffix that is not a number makes parseInt throw; the exception reaches
					// the catch in MakeFolderAsyncTask.doInBackground and the request fails with
					// ERR_TYPE_UNKNWON. For example, for name "Chat_Team_1200" an existing
					// "Chat_Team_1200_2" parses as 2.
					int currentNumber = Integer.parseInt(numberStr);
					if (currentNumber > lastNumber)
					{
						lastNumber = currentNumber;
					}
				}
			}

			// 폴더를 생성한다.
			UBMNetworkResp networkResp = null;
			networkResp = UBMiContents.getInstance(ctx).setFolders(2, null, parentId, name, "MA", UBMiHost.API_AUTH_ID);
			if (networkResp != null && networkResp.getError() == UBMNetworkError.Err.SUCCESS)
			{
				UBMiFoldersDataSet dataset = (UBMiFoldersDataSet) networkResp.getDataSet();
				if (dataset != null && dataset.getCode() == UBMiHost.RES_SUCCESS)
				{
					return dataset.getFolderId();
				}
			}
		}

		return null;
	}

	/**
	 * 폴더 unique Id 저장
	 *
	 * @param fileMngFolderInfoSet 폴더 정보
	 */
	private void makeFolderIdList( ArrayList<UBMsFileMngListFolderInfoSet> fileMngFolderInfoSet )
	{
		// Appends rather than replaces, so the list keeps entries from every page and every
		// earlier request in this service instance.
		if( fileMngFolderInfoSet != null )
		{
			if( mFolderIdList != null )
			{
				mFolderIdList.addAll( fileMngFolderInfoSet );
			}
		}
	}

	/**
	 * 폴더 리스트를 전체 읽어서, 지정된 폴더명이 있는지 검사해서 폴더 ID 반환
	 */
	private class MakeFolderAsyncTask extends AsyncTask<Object, Object, Integer>
	{
		/**
		 * First step of the chain: runs the folder list and create calls off the main thread and
		 * reports its id through onPostExecute.
		 */
		private Context mCxt;
		private ChatInfo mChatInfo;
		/**
		 * Own cancel flag, checked between network calls alongside isCancelled().
		 */
		private boolean mIsCancelled = false;
		private String mFolderId = null;

		public MakeFolderAsyncTask(Context context, ChatInfo chatInfo)
		{
			super();
			mCxt = context;
			mChatInfo = chatInfo;
		}

		public void cancel()
		{
			super.cancel(true);
			mIsCancelled = true;
		}

		@Override
		protected Integer doInBackground(Object... params)
		{
			// Checks the account id again on the worker thread, since the service may have changed
			// it after uploadStart.
			String imoryId = UBUtils.getMyImoryId(ChatHistoryUploadService.this, true);
			if (TextUtils.isEmpty(imoryId) == true)
			{
				return ERR_TYPE_UNKNWON;
			}

			Integer result_code = ERR_TYPE_SUCCESS;

			if ( !mIsCancelled && !isCancelled() )
			{
				try
				{
					int startIdx = 1;
					int endIdx = 300;
					int listSize = 0;

					// Pages of 300 folders are requested by index range under the stored root
					// folder id: 1-300, then 301-600, and so on.
					long rootFolderId = UBPrefPhoneShared.getCloudRootFolderID(mCxt);

					UBLog.e("send_upload", "폴더 리스트 요청");
					// 폴더 리스트를 300개 단위로 전부 가져오기
					do
					{
						listSize = 0;
						UBLog.w("send_upload", "폴더 리스트 요청, startIdx : " + startIdx + ", endIdx : " + endIdx + ", rootFolderId : " + rootFolderId );
						UBMNetworkResp fileMngListFolderResp = UBMsContents.getInstance(mCxt).getFileMngListFolder(2, null, rootFolderId, startIdx, endIdx, "PASS");
						UBLog.w("send_upload", "폴더 리스트 응답");
						UBMsArrayListDataSet dataSet;
						if(fileMngListFolderResp != null && fileMngListFolderResp.getError() == UBMNetworkError.Err.SUCCESS)
						{
							dataSet = (UBMsArrayListDataSet) fileMngListFolderResp.getDataSet();
							if(dataSet != null && dataSet.getCode() == UBMsHost.RES_SUCCESS)
							{
								ArrayList<UBMsFileMngListFolderInfoSet> fileMngListFolderInfoSets = dataSet.getList();
								// listSize changes only on a successful response. A failed page
								// leaves it at 0 and ends the loop, as does a short page; 650
								// folders take three requests (300, 300, 50).
								listSize = fileMngListFolderInfoSets.size();
								makeFolderIdList(fileMngListFolderInfoSets);
							}
						}

						startIdx += 300;
						endIdx += 300;
						UBLog.w("send_upload", "listSize : " + listSize + ", next startIdx " + startIdx + ", next endIdx : " + endIdx);
					} while(listSize >= 300 );


					//폴더가 없으면 생성한다.
					if(TextUtils.isEmpty(mChatInfo.mCommonFolder) == true)
					{
						// Falls back to FOLDER_ROOT when ChatInfo carries no common folder name.
						mFolderId = getFolderID_SameName(FOLDER_ROOT);
					}
					else
					{
						mFolderId = getFolderID_SameName(mChatInfo.mCommonFolder);
						//카테고리 없으면 DOCUMENT 아래에 생성
						if ("-1".equals(mFolderId))
						{
							// If no folder named FOLDER_PARENT was listed, this is "-1" and is
							// sent as the parent id unchanged.
							String parentFolderId = getFolderID_SameName(FOLDER_PARENT);
							UBLog.e("send_upload", "카카오 대화 저장 폴더 생성 요청, parentFolderId : " + parentFolderId);
							UBMNetworkResp networkResp = UBMiContents.getInstance(ChatHistoryUploadService.this).setFolders(2, null, parentFolderId, mChatInfo.mCommonFolder, "PASS", UBMiHost.API_AUTH_ID);
							if (networkResp != null && networkResp.getError() == UBMNetworkError.Err.SUCCESS)
							{
								UBMiFoldersDataSet dataset = (UBMiFoldersDataSet) networkResp.getDataSet();
								if (dataset != null && dataset.getCode() == UBMiHost.RES_SUCCESS)
								{
									mFolderId = dataset.getFolderId();
								}
							}
						}
					}

					// Checked again because cancel() can run while the network calls above are
					// blocking.
					if ( !mIsCancelled )
					{
						//폴더 새이름 생성.. Chat_대화방이름_저장시간
						if (!TextUtils.isEmpty(mFolderId))
						{
							// For example, room "Team" saved at "1200" gives the folder
							// "Chat_Team_1200" inside the common folder.
							String folderName = FOLDER_PREFIX + mChatInfo.mRoomName + "_" + mChatInfo.mSaveTime;
							mFolderId = folderSearchAndMake(mCxt, mFolderId, folderName);
							if(mIsCancelled || TextUtils.isEmpty(mFolderId) == true)
							{
								result_code = ERR_TYPE_UNKNWON;
							}
						}
						else
						{
							result_code = ERR_TYPE_UNKNWON;
						}
					}
					else
					{
						result_code = ERR_TYPE_UNKNWON;
					}
				}
				catch (Exception e)
				{
					result_code = ERR_TYPE_UNKNWON;
				}
			}
			else
			{
				result_code = ERR_TYPE_UNKNWON;
			}

			return result_code;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			Integer result_code = result;

			// A cancelled task still reports back, so folderMakeResult gets an error and calls
			// onServiceClose for this request.
			if (mIsCancelled || isCancelled())
			{
				result_code = ERR_TYPE_UNKNWON;
			}

			folderMakeResult(result_code, mChatInfo, mFolderId);
		}
	}

	private class FileConfigAsyncTask extends AsyncTask<Object, Object, ArrayList<ServerUploadSendDataSet>>
	{
		/**
		 * Last step of the chain: builds upload data sets from a directory path or URI list, then
		 * passes them to fileConfigResult.
		 */
		private boolean                     mIsCancelled = false;
		private String                      mCommonFolder;
		private String                      mFolderId;
		private ChatInfo                    mChatInfo;

		public FileConfigAsyncTask(ChatInfo chatInfo, String folderId)
		{
			super();
			mCommonFolder = chatInfo.mCommonFolder;
			mFolderId = folderId;
			mChatInfo = chatInfo;
		}

		public void cancel()
		{
			super.cancel(true);
			mIsCancelled = true;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected ArrayList<ServerUploadSendDataSet> doInBackground(Object... params)
		{
			// A task cancelled before it runs returns null, which onPostExecute reports as
			// ERR_TYPE_UNKNWON.
			if ( !mIsCancelled && !isCancelled() )
			{
				ArrayList<ServerUploadSendDataSet> upLoadArrayList = new ArrayList<ServerUploadSendDataSet>();

				if("PATH".equals(params[0]))
				{
					String strFilePath = (String)params[1];
					File []listFile = null;

					if(true == TextUtils.isEmpty(strFilePath) )
						return upLoadArrayList;

					if( TextUtils.isEmpty(strFilePath) == false)
					{
						File f = new File(strFilePath);
						if (f.isDirectory())
						{
							// Only regular files directly inside the directory are taken, without
							// recursion; listFiles returns null when the directory cannot be read.
							listFile = f.listFiles();
							if (listFile == null)
								return upLoadArrayList;
							for (File tempFile : listFile)
							{
								if ( tempFile.exists() && !tempFile.isDirectory() && !isInAppDataDir(tempFile) )
								{
									upLoadArrayList.add(uploadFileDataSet(tempFile.getAbsolutePath()));
								}
							}
						}
					}
				}
				else if("FILE".equals(params[0]))
				{
					ArrayList<Uri> fileList = (ArrayList<Uri>)params[1];

					for(Uri uri : fileList)
					{
						File tempFile = new File(uri.getPath());
						if ( "content".equals(uri.getScheme()) )
						{
							// A content stream has no file path: it is copied into filesDir, as other shares are, and the copy is uploaded.
							try
							{
								tempFile = new File(getFilesDir(), new File(uri.getLastPathSegment()).getName());
								UBUtils.copy(getContentResolver().openInputStream(uri), tempFile);
								upLoadArrayList.add(uploadFileDataSet(tempFile.getAbsolutePath()));
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						else if ( tempFile.exists() && tempFile.isFile() && !isInAppDataDir(tempFile) )
						{
							upLoadArrayList.add(uploadFileDataSet(tempFile.getAbsolutePath()));
						}
					}
				}
				return upLoadArrayList;
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<ServerUploadSendDataSet> upLoadArrayList)
		{
			int err_code = ERR_TYPE_UNKNWON;
			// An empty list becomes ERR_TYPE_FILE_NOT_FOUND. The data sets were stamped in
			// doInBackground before mToken goes up here, so the first batch after a start carries
			// token 0 and leaves mToken at 1.
			if (upLoadArrayList != null && !mIsCancelled && !isCancelled())
			{
				if (upLoadArrayList.size() > 0)
				{
					mToken++;
					err_code = ERR_TYPE_SUCCESS;
				}
				else
				{
					err_code = ERR_TYPE_FILE_NOT_FOUND;
					upLoadArrayList = null;
				}
			}
			else
			{
				upLoadArrayList = null;
			}
			fileConfigResult(err_code, upLoadArrayList, mChatInfo);
		}

		/**
		 * Builds one document-type data set aimed at the folder resolved in the earlier step,
		 * marked as a chat history file with the current token and common folder name.
		 */
		private ServerUploadSendDataSet uploadFileDataSet(String filePath)
		{
			ServerUploadSendDataSet fileInfo = null;
			fileInfo = new ServerUploadSendDataSet();
			fileInfo.mFilePath = filePath;

			fileInfo.analizeFile(fileInfo.mFilePath, 0L);
			fileInfo.mFileType = CLOUD_TYPE_DOCUMENT;
			fileInfo.mServerFolderId = mFolderId;
			fileInfo.setShareUplusTv(false);
			fileInfo.setChatHistoryFile(true);
			fileInfo.setChatHistoryToken(mToken);
			fileInfo.setChatHistoryFolder(mCommonFolder);
			return fileInfo;
		}
	}
}
