package lg.uplusbox.controller.ServiceSend;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;

import lg.uplusbox.UBExternalUploadData;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.agent.UploadDBDataSet;
import lg.uplusbox.controller.cloud.video.player.UBVideoPlayerData;
import lg.uplusbox.controller.galleryviewer.viewerinterface.UBGalleryViewerDataSetInterface;
import lg.uplusbox.controller.storage.old.StorageDataSet;
import lg.uplusbox.controller.upload.UBMyMediaUploadDataSet;

public class ServerUploadSendDataSet implements Parcelable {

	/**
	 * UPLUS TV 전송 여부 및 채팅이력 파일 여부에 따라 업로드 완료 시 파일저장 화면으로 갈수 있도록 하기 위해 
	 * 해당 화면에서 업로드 완료 후 파일 리스트를 가져가기위한 변수 
	 */
	private boolean mShareUplusTv;
	/**
	 * Int mirror of mShareUplusTv, the form that goes into the parcel. setShareUplusTv and
	 * writeToParcel keep the two in step.
	 */
	private int		mShareUplusTvInt;

	/**
	 * 채팅이력 파일 구분값 (0 : 채팅이력 업로드 파일 아님, 1 : 채팅이력 업로드 파일 맞음)
	 */
	private int mIsChatHistoryFile = 0;

	/**
	 * 채팅이력 파일 업로드 시 토큰값
	 */
	private int mChatHistoryToken = -1;

	/**
	 * 업로드 파일 수신자 리스트 주소(변수명은 Host이지만 리스트임)
	 */
	public String mServerHost = "";

	/**
	 * 업로드 파일 도메인
	 */
	public String mServerDomain = "";

	/**
	 * 업로드 서버 주소
	 */
	public String mServerAddress = "";

	/**
	 * 업로드 할 폴더의 ID
	 */
	public String mServerFolderId = "";
	// Server folder path of the upload, set from the send DB for the completed-list titles.
	public String mServerFolderPath = "";

	/**
	 * SD 카드에서 업로드 할 파일 주소
	 */
	public String mFilePath = "";

	/**
	 * 업로드 할 폴더 주소
	 */
	public String mSelectedFolderPath = "";

	/**
	 * 업로드 할 파일 이름
	 */
	public String mFileName = "";

	/**
	 * 파일 종류 
	 */
	public String mFileType = "";

	/**
	 * 업로드할 파일 사이즈
	 */
	public long mFileSize = 0;

	/**
	 * 업로드할 파일의 MIME 타입
	 */
	public String mMimeType = "";

	/**
	 * 파일 생성 시간
	 */
	public long mCreateTime = 0;

	/**
	 * 파일 전송 시작 시간
	 */
	public String mUploadTime ="";

	public String mFileId ="";

	public String mStrCreateTime="";


	/**
	 * 업로드할 파일의 가로 사이즈
	 */
	public int mFileWidth = 0;

	/**
	 * 업로드할 파일의 세로 사이즈
	 */
	public int mFileHeight = 0;

	/**
	 * 전송 중에 혹시 모를 오류를 체크하기 위한 변수로 현재 Mini Controller 의 상태를 나타냄
	 */
	public int mUploadStatus = STATUS_UPLOAD_NONE;

	/**
	 * 전송중 업로드 퍼센트
	 */
	public int mUploadPercent = 0;

	/**
	 * 전송하는 파일의 업로드 타입 (업로드 설정을 위하여 사용됨)
	 */
	public int mUploadType = 0;

	/**
	 * 콜일 경우 콜 구분 전송 (B:영상통화, M:수애니, C:녹취, A:첨부 파일) 리스트 받을때 그대로 받아온다
	 * 상태값에 따라 모두 받아온 경우에만 모바일로 파일 정보 전송
	 */
	private String mCallType="";


	private String mMyMediaId="";


	/** 전송 방법 (저장 폴더 업로드 , 공유 폴더로 업로드 <공유Id> , 찍은 즉시 <전송&공유 프로세스id>)
	 *  저장폴더 업로드 : mushup
	 *  공유폴더 업로드 :1, 2
	 *  찍은 즉시 업로드 : shareprocess
	 * */
	public String mUploadmode ="";


	/**
	 * 전송 id (전송 시 넘어오는 파일 id 값)
	 */
	public String mUploadId ="";

	/**
	 * 서버에서 넘어오는 traceId
	 */

	public String mtraceId ="";

	/**
	 * 전송 실패 타입
	 */
	public String mFailSendingType ="";

	/**
	 * 전송 success 타입
	 **/
	public String mSendingType ="";

	/**
	 * BU 전송시 파일의 업로드된 부분까지의 사이즈
	 */
	public long mUploadedSize = 0;

	/**
	 * 업로드할 파일의 썸네일
	 */
	public Bitmap mThumb = null;


	public static final String FIXED_UPLOAD_WIDTH = "0";
	public static final String FIXED_UPLOAD_HEIGHT = "0";

	/**
	 * Values stored in mUploadStatus.
	 */
	public static final int STATUS_UPLOAD_NONE = 0;
	public static final int STATUS_UPLOAD_STARTED = 1;
	public static final int STATUS_UPLOAD_END_FAIL = 2;
	public static final int STATUS_UPLOAD_END_SUCCESS = 3;
	public static final int STATUS_UPLOAD_RESTARTED = 4;
	public static final int STATUS_UPLOAD_END_FAIL_WRITE_DB = 5;
	public static final int STATUS_UPLOAD_SKIP = 6;
	public static final int STATUS_UPLOAD_STOP = 7;
	public static final int STATUS_UPLOAD_CANCEL = 8;


	/**
	 * 업로드 방법 구분(ListView 표시 방법을 결정)
	 */
	public static final int UPLOADLIST_VIEW_TYPE_LINE = 0;
	public static final int UPLOADLIST_VIEW_TYPE_FOLDER = 1;
	public static final int UPLOADLIST_VIEW_TYPE_FILE = 2;


	/** 로컬 URI 값 */
	public long mThumbId = 0;


	/**
	 * 업로드 성공시 share process Id 값을 받아옴
	 */
	private long mShareProcessId = 0L;


	/** 파일 folder 주소 */
	public String mUploadFullPath = "";

	/** 업로드 방식 (0 : 라인, 1 : 폴더, 2: 파일) */
	public int mListViewType = UPLOADLIST_VIEW_TYPE_FILE;

	/** 사진, 음악, 동영상, 문서, 최근보기에서 선택되었는지 구분 값 */
	public boolean mSelectedType = true;

	public String mListTitle = "";

	/** 파일 전송 시작 유무*/
	public boolean isFileSending = false;

	/**  실패된 컨텐츠를 리스트에서 제외시키기위한 Boolean 값 */
	public boolean mMustDelete_faillist = false;

	/** 멀티 업로더 실행 Index */
	public int mMultiUploaderIdx = -1;

	/** 폴더 업로드시 데이터를 구분하기위한 타입 */
	public int mFolderData_DoingCnt;
	public int mFolderData_TotalCnt;
	public String mFolderData_Path;

	/** New Auto-backup 추가된 컨텐츠 업로드 구분 **/
	public boolean isNewAutoBackupContents = false;

	/** 공유하기에서 동영상 파일 하나만 선택 시에 무비다이어리 원격 호출을 위한 변수**/
	public boolean isMovieDiaryRequest = false;

	/** 멀티 파일 업로드 서비스 제거 체크 유무 **/
	public boolean mWillBeRemoved = false;

	/**음성 전송시 사진 히든 구분을 위한 변수 **/
	public String mParentFolderName;


	/** 동영상 재생 시간 */
	public String mMoviePlayTime;

	/**
	 * 업로드 화면 hide 옵션 여부
	 */
	public boolean isHideOption =false ;


	public void setUploadListViewType(int type) {
		mListViewType = type;
	}

	public int getUploadListViewType() {
		return mListViewType;
	}

	/**
	 * Formats epoch milliseconds as yyyyMMddHHmmss in the device's default time zone, e.g. 0 in
	 * UTC gives "19700101000000".
	 */
	public void setFileRegDateMillis(long mRegDateMillis) {
		Date dDate = new Date(mRegDateMillis);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		mStrCreateTime = dateFormat.format(dDate);
	}


	public ServerUploadSendDataSet(){

	}

	/**생성자
	 */
	public ServerUploadSendDataSet(UBExternalUploadData dataSet) {
		this.mFileName = dataSet.mFileName;
		this.mFilePath = dataSet.mFilePath;
		this.mFileType = dataSet.mFileType;
		this.mThumbId = 0;
		this.mSelectedType = true;
		this.analizeFile(this.mFilePath, 0);
		setFileRegDateMillis(mCreateTime);
	}

	/**
	 * If the path does not exist, mFilePath and mFileName stay "". A null or empty fileType keeps
	 * the current mFileType.
	 */
	public ServerUploadSendDataSet(String path, String fileType) {
		File file = analizeFile(path, 0);
		if(file != null){
			this.mFilePath = file.getAbsolutePath();
			this.mFileName = file.getName();
		}
		if(!TextUtils.isEmpty(fileType)){
			this.mFileType = fileType;
		}
	}

	/**
	 * If the path does not exist, mFilePath and mFileName stay "".
	 */
	public ServerUploadSendDataSet(String path) {
		File file = analizeFile(path, 0);
		if(file != null){
			this.mFilePath = file.getAbsolutePath();
			this.mFileName = file.getName();
		}
	}


	/**
	 * Copies only the fields listed below. Others, such as mUploadedSize, mListViewType and
	 * mUploadmode, keep their initial values. mThumb is assigned by reference, so both objects
	 * share one Bitmap.
	 */
	public ServerUploadSendDataSet(ServerUploadSendDataSet dataSet, Context c){
		this.mShareUplusTv = dataSet.mShareUplusTv;
		this.mIsChatHistoryFile = dataSet.mIsChatHistoryFile;
		this.mChatHistoryToken = dataSet.mChatHistoryToken;
		this.mChatHistoryFolder = dataSet.mChatHistoryFolder;
		this.mShareUplusTvInt = dataSet.mShareUplusTvInt;
		this.mServerHost = dataSet.mServerHost;
		this.mServerDomain = dataSet.mServerDomain;
		this.mServerAddress = dataSet.mServerAddress;
		this.mServerFolderId = dataSet.mServerFolderId;
		this.mFilePath = dataSet.mFilePath;
		this.mFileName = dataSet.mFileName;
		this.mFileType = dataSet.mFileType;
		this.mFileSize = dataSet.mFileSize;
		this.mFileId = dataSet.mFileId;
		this.mMimeType = dataSet.mMimeType;
		this.mCreateTime = dataSet.mCreateTime;
		this.mFileWidth = dataSet.mFileWidth;
		this.mFileHeight = dataSet.mFileHeight;
		this.mUploadTime =dataSet.mUploadTime;
		this.mUploadStatus = dataSet.mUploadStatus;
		this.mUploadPercent = dataSet.mUploadPercent;
		this.mUploadType = dataSet.mUploadType;
		this.mCallType = dataSet.mCallType;
		this.mMyMediaId = dataSet.mMyMediaId;
		this.mShareProcessId = dataSet.mShareProcessId;


		this.mUploadFullPath = dataSet.mUploadFullPath;

		// Rebuilds the formatted time from the copied mCreateTime rather than copying
		// mStrCreateTime.
		setFileRegDateMillis(mCreateTime);
		this.mThumbId = dataSet.mThumbId;
		this.mThumb = dataSet.mThumb;
		this.mSelectedType = dataSet.mSelectedType;

		this.mSelectedFolderPath = dataSet.mSelectedFolderPath;

		this.isMovieDiaryRequest = dataSet.isMovieDiaryRequest;
		this.isNewAutoBackupContents = dataSet.isNewAutoBackupContents;
		this.mWillBeRemoved = dataSet.mWillBeRemoved;

	}

	public ServerUploadSendDataSet(StorageDataSet dataSet, Context c){
		this.mFileWidth = dataSet.getFileWidth();
		this.mFileHeight = dataSet.getFileHeight();
		this.mFileName = dataSet.getFileName();
		this.mFilePath = dataSet.getFilePath();
		this.mFileType = dataSet.getFileType();
		this.mThumbId = dataSet.getThumbId();
		this.mFileId = String.valueOf(dataSet.getThumbId());
		this.analizeFile(this.mFilePath, 0);
		setFileRegDateMillis(mCreateTime);
	}

	public ServerUploadSendDataSet(UBGalleryViewerDataSetInterface gvdsi, Context c){
		this.mFileWidth = 0;
		this.mFileHeight = 0;
		this.mFileName = gvdsi.getGVFileName();
		this.mFilePath = gvdsi.getGVFileDownLoadPath();
		if(gvdsi.getGVIsVideo()){
			this.mFileType = "movie";
		}else{
			this.mFileType = "photo";
		}

		this.analizeFile(this.mFilePath, 0);
		setFileRegDateMillis(mCreateTime);
	}

	public ServerUploadSendDataSet(UBVideoPlayerData dataSet, Context c){
		this.mFileWidth = 0;
		this.mFileHeight = 0;
		this.mFileName = dataSet.getTitle();
		this.mFilePath = dataSet.getPlayUrl();
		this.mFileType = "movie";

		this.analizeFile(this.mFilePath, 0);
		setFileRegDateMillis(mCreateTime);
	}

	// not related with Parcelable
	public ServerUploadSendDataSet(UBServerUploadSendInterface uploaddatainterface) {
		this.mFileWidth = uploaddatainterface.getFileWidth();
		this.mFileHeight = uploaddatainterface.getFileHeight();
		this.mFileName = uploaddatainterface.getName();
		this.mFilePath = uploaddatainterface.getFilepath();
		this.mFileType = uploaddatainterface.getType();
		this.mThumbId = uploaddatainterface.getThumbId();
		this.mSelectedType = uploaddatainterface.getSelectedType();
		this.mFileId = String.valueOf(uploaddatainterface.getThumbId());
		this.analizeFile(this.mFilePath, 0);
		setFileRegDateMillis(mCreateTime);
	}

	public ServerUploadSendDataSet(UBMyMediaUploadDataSet dataSet){
		this.mFileWidth = dataSet.getWidth();
		this.mFileHeight = dataSet.getHeight();
		this.mFileName = dataSet.getName();
		this.mFilePath = dataSet.getPath();
		this.analizeFile(this.mFilePath, 0);
		setFileRegDateMillis(mCreateTime);
	}

	public ServerUploadSendDataSet(UploadDBDataSet udbds) {
		this.mFileName = udbds.getName();
		this.mFilePath = udbds.getPath();
		this.mFileSize = udbds.getSize();
		this.mCreateTime = udbds.getCreateTime();
		this.mFileId = udbds.getId();

		// Passing the stored create time keeps it, unless it is 0 or less, in which case the
		// file's last-modified time is used.
		this.analizeFile(this.mFilePath, this.mCreateTime);
		setFileRegDateMillis(mCreateTime);
		// 1 : 사진, 2 : 동영상, 4 : 음악, 8 : 문서
		switch (udbds.getType()) {
			case 1:
				this.mFileType = "photo";
				break;
			case 2:
				this.mFileType = "movie";
				break;
			case 4:
				this.mFileType = "music";
				break;
			case 8:
				this.mFileType = "document";
				break;
			default:
				break;
		}
		this.mServerFolderId = udbds.getServerFolderId();
	}

	/**
	 * Returns null and changes nothing when the path is null or does not exist. Otherwise it
	 * overwrites mFileSize, mFileName, mCreateTime and mMimeType from the file on disk. A
	 * createTime above 0 wins over the file's last-modified time.
	 */
	public File analizeFile(String serverPath, long createTime){
		if(serverPath == null){
			return null;
		}
		File file = new File(serverPath);
		if(file.exists()){
			this.mFileSize = file.length();
			this.mFileName = file.getName();
			if(createTime > 0){
				this.mCreateTime = createTime;
			}else{
				this.mCreateTime = file.lastModified();
			}
			if(mFileName != null){
				// With no dot in the name, lastIndexOf gives -1, so the whole name becomes the
				// extension, e.g. "README" -> "readme". "Photo.JPG" -> "jpg".
				String ext = mFileName.substring(mFileName.lastIndexOf('.') + 1).toLowerCase();
				MimeTypeMap mime = MimeTypeMap.getSingleton();
				// Falls back to UBUtils for extensions the platform MIME map does not know.
				if(mime.hasExtension(ext)){
					this.mMimeType = mime.getMimeTypeFromExtension(ext);
				}else{
					this.mMimeType = UBUtils.getMimeTypeFromExtension(ext);
				}
			}
			return file;
		}
		return null;
	}

	/**
	 * An existing but empty file counts as invalid, as does a directory.
	 */
	public boolean isValidFile(){
		if( mFilePath == null ){
			return false;
		}
		File file = new File(mFilePath);
		return (file.exists() && 0 < file.length() && file.isFile());
	}
	
	/**
	 * Inverse of the type-code switch in the UploadDBDataSet constructor. Any unrecognised or
	 * empty type is reported as 1, the same as "photo".
	 */
	public int getFileType(){
		if("photo".equals(mFileType)){
			return 1;
		}else if("movie".equals(mFileType)){
			return 2;
		}else if("music".equals(mFileType)){
			return 4;
		}else if("document".equals(mFileType)){
			return 8;
		}
		return 1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Refreshes the int mirror from the boolean first, because only the int goes into the
		// parcel.
		if(mShareUplusTv){
			mShareUplusTvInt = 1;
		}else{
			mShareUplusTvInt = 0;
		}
		parcel.writeInt(mShareUplusTvInt);
		parcel.writeString(mServerHost);
		parcel.writeString(mServerDomain);
		parcel.writeString(mServerAddress);
		parcel.writeString(mServerFolderId);
		parcel.writeString(mFilePath);
		parcel.writeString(mFileName);
		parcel.writeString(mFileType);
		parcel.writeLong(mFileSize);
		parcel.writeString(mMimeType);
		parcel.writeLong(mCreateTime);
		parcel.writeInt(mFileWidth);
		parcel.writeInt(mFileHeight);
		parcel.writeInt(mUploadStatus);
		parcel.writeInt(mUploadPercent);
		parcel.writeInt(mUploadType);
		parcel.writeInt(mIsChatHistoryFile);
		parcel.writeInt(mChatHistoryToken);
		parcel.writeString(mChatHistoryFolder);
		parcel.writeString(mCallType);
		// Recomputes mStrCreateTime from mCreateTime as a side effect of writing.
		setFileRegDateMillis(mCreateTime);
	}

	public static final Parcelable.Creator<ServerUploadSendDataSet> CREATOR = new Parcelable.Creator<ServerUploadSendDataSet>() {
		@Override
		public ServerUploadSendDataSet createFromParcel(Parcel in) {
			return new ServerUploadSendDataSet(in);
		}

		@Override
		public ServerUploadSendDataSet[] newArray(int size) {
			return new ServerUploadSendDataSet[size];
		}
	};

	/**
	 * Reads in exactly the order writeToParcel writes. mStrCreateTime is not carried in the
	 * parcel; it is rebuilt from the restored mCreateTime.
	 */
	public ServerUploadSendDataSet(Parcel in){
		this.mShareUplusTvInt = in.readInt();
		this.mServerHost = in.readString();
		this.mServerDomain = in.readString();
		this.mServerAddress = in.readString();
		this.mServerFolderId = in.readString();
		this.mFilePath = in.readString();
		this.mFileName = in.readString();
		this.mFileType = in.readString();
		this.mFileSize = in.readLong();
		this.mMimeType = in.readString();
		this.mCreateTime = in.readLong();
		this.mFileWidth = in.readInt();
		this.mFileHeight = in.readInt();
		this.mUploadStatus = in.readInt();
		this.mUploadPercent = in.readInt();
		this.mUploadType = in.readInt();
		this.mIsChatHistoryFile = in.readInt();
		this.mChatHistoryToken = in.readInt();
		this.mChatHistoryFolder = in.readString();
		this.mCallType = in.readString();
		setFileRegDateMillis(mCreateTime);

		// Any nonzero value turns the flag on, so the boolean and its int mirror agree after
		// unparceling.
		if(mShareUplusTvInt == 0){
			mShareUplusTv = false;
		}else{
			mShareUplusTv = true;
		}
	}

	/**
	 * Updates the int mirror together with the boolean, so both stay consistent.
	 */
	public void setShareUplusTv(boolean bool){
		this.mShareUplusTv = bool;
		if(this.mShareUplusTv){
			mShareUplusTvInt = 1;
		}else{
			mShareUplusTvInt = 0;
		}
	}

	public int getShareUplusTv(){
		if(mShareUplusTv){
			return 1;
		}else{
			return 0;
		}
	}

	public boolean isShareUplusTv(){
		return mShareUplusTv;
	}

	public void setCallType(String callType){
		this.mCallType = callType;
	}

	public String getCallType(){
		return this.mCallType;
	}

	/**
	 * Auto backup is stored as mUploadType 1, and anything else as 0, replacing whatever type was
	 * set before.
	 */
	public void setAutoBackup(boolean bool){
		this.mUploadType = bool ? 1 : 0;
	}

	public int getUploadType(){
		return this.mUploadType;
	}
	public void setChatHistoryFile(boolean bool){
		this.mIsChatHistoryFile = bool ? 1 : 0;
	}

	/**
	 * Only exactly 1 counts; any other stored value reads as false.
	 */
	public boolean isChatHistoryFile(){
		return (mIsChatHistoryFile == 1);
	}

	public void setChatHistoryToken(int token){
		this.mChatHistoryToken = token;
	}

	public int getChatHistoryToken(){
		return this.mChatHistoryToken;
	}

	/**
	 * Unlike most string fields here, this one starts as null, and it is still parceled as such.
	 */
	private String mChatHistoryFolder;
	public void setChatHistoryFolder(String folderPath){
		this.mChatHistoryFolder = folderPath;
	}

	public String getChatHistoryFolder(){
		return this.mChatHistoryFolder;
	}

	public void uploadDone(String videoId){
		this.mMyMediaId=videoId;
	}

	public String getMyMediaId(){
		return this.mMyMediaId;
	}

	public void setShareProcessId(long id){
		this.mShareProcessId=id;
	}

	public long getShareProcessId(){
		return this.mShareProcessId;
	}

	public void setMoviePlayTime(String s){
		this.mMoviePlayTime = s;
	}

	public String getMoviePlayTime(){
		return this.mMoviePlayTime;
	}


}
