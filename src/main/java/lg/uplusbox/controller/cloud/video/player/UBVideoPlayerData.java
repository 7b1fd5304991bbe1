/*
 * Holds the state of one video being played: ids, title, paths, play and caption URLs, resume
 * position and per-quality encoding state. Two per-type arrays are indexed by TYPE_DISPLAY_ORI and
 * TYPE_DISPLAY_SMART and are sized from TYPE_DISPLAY_STR, so valid type arguments are 0 and 1.
 * setEncInfo fills the encoding slots from a server info set, and setNetworkDisplay, getEncStatus
 * and getEncFileSize read them back. convertDMRData copies the playback fields into a
 * COneCPContents addressed to a named device.
 */
package lg.uplusbox.controller.cloud.video.player;

import android.graphics.Bitmap;

import com.priralio.uplusboxmediamobile.messages.COneCPContents;

import lg.uplusbox.model.network.mymediainfra.infoset.UBMiFilesInfosEncodingInfoSet;

public class UBVideoPlayerData {
	private long mFolderId;
	private String mFileId;
	private Bitmap mThumbnail;

	private String mTitle;
	private String mOriFileSize;
	private String mFolderName;
	private String mFilePath;
	private String mThumbPath;
	private String mPlayUrl;
	private String mOrgHash;

	/**
	 * Its length sizes both per-type arrays, so each entry added here adds a slot to each array.
	 */
	private String[] TYPE_DISPLAY_STR = { "O", "S", };
	public static final int TYPE_DISPLAY_ORI = 0;
	public static final int TYPE_DISPLAY_SMART = 1;
	private DisplayDataSet[] mDispDataSetList = new DisplayDataSet[TYPE_DISPLAY_STR.length];
	/**
	 * Static, so the selected display type is shared by every instance, and initDisplayDataSet on
	 * any one instance resets it for all of them.
	 */
	private static int mCurDisplayType = TYPE_DISPLAY_ORI;

	// Encoding State
	public static final int ENC_STATE_NONE = 0;
	public static final int ENC_STATE_ING = 1;
	public static final int ENC_STATE_COMPLETE = 2;
	public static final int ENC_STATE_ERR = 3;
	public static final int ENC_STATE_CANCEL = 4;
	public static final int ENC_STATE_ORI_ENC = 5;
	/**
	 * After construction each slot holds an EncStateDataSet whose encState stays null until
	 * setEncInfo fills it.
	 */
	public EncStateDataSet[] mEncDataSetList;
	private String mCaptionUrl;

	private int mLastPosition = -1;
	private int mTotalPlayTime;
	private String mSort;

	/**
	 * Can also be called to clear a reused object. It replaces every encoding slot with an empty
	 * one, drops the play and caption URLs, and sets the resume position to 0.
	 */
	public void initDisplayDataSet() {
		if (mEncDataSetList == null) {
			mEncDataSetList = new EncStateDataSet[TYPE_DISPLAY_STR.length];
		}
		for (int i = 0; i < TYPE_DISPLAY_STR.length; i++) {
			mEncDataSetList[i] = new EncStateDataSet();
		}
		mPlayUrl = null;
		mCaptionUrl = null;
		mCurDisplayType = TYPE_DISPLAY_ORI;
		mLastPosition = 0;
	}

	class DisplayDataSet {
		private String mEncPercent;
		private int mEncStatus;
		private String mFileSize;
		private String mRemainEncCnt;
		private String mTotalEncCnt;
		private String mDownloadUrl;
	}

	public class EncStateDataSet {
		private int encPercent;
		private long encFileSize;
		private String encState;
	}

	public UBVideoPlayerData() {
		initDisplayDataSet();
	}

	public void setFolderId(long folerId) {
		mFolderId = folerId;
	}

	public void setFileId(String fileId) {
		mFileId = fileId;
	}

	public void setFolderName(String folerName) {
		mFolderName = folerName;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setFilePath(String filePath) {
		mFilePath = filePath;
	}

	public void setThumbPath(String thumbPath) {
		mThumbPath = thumbPath;
	}

	public void setFileSize(String fileSize) {
		mOriFileSize = fileSize;
	}

	public void setSort(String sort) {
		mSort = sort;
	}

	public void setCurDisplayType(int type) {
		mCurDisplayType = type;
	}

	public void setEncInfo(int type, UBMiFilesInfosEncodingInfoSet info) {
		// A type outside 0..1 throws ArrayIndexOutOfBoundsException, and a null slot gets a fresh
		// object before the copy.
		EncStateDataSet dataSet = mEncDataSetList[type];
		if (dataSet == null) {
			dataSet = new EncStateDataSet();
		}
		dataSet.encPercent = info.getEncPercent();
		dataSet.encFileSize = info.getSize();
		dataSet.encState = info.getEncStatus();
		mEncDataSetList[type] = dataSet;
	}

	public void setPlayUrl(String url) {
		mPlayUrl = url;
	}

	public void setOrgHash(String hash) {
		mOrgHash = hash;
	}

	public void setCaptionUrl(String url) {
		mCaptionUrl = url;
	}

	public void setLastPosition(int lastPosition) {
		// Negative positions are clamped, so -5 is stored as 0.
		mLastPosition = (lastPosition < 0 ? 0 : lastPosition);
	}

	public void setTotalPlayTime(int totalTime) {
		mTotalPlayTime = totalTime;
	}

	public void setDisplayDataSet(int type, DisplayDataSet dataSet) {
		mDispDataSetList[type] = dataSet;
	}

	public void setThumbnail(Bitmap bmThumbnail) {
		mThumbnail = bmThumbnail;
	}

	public long getFolderId() {
		return mFolderId;
	}

	public String getFileId() {
		return mFileId;
	}

	public String getFolderName() {
		return mFolderName;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getFileSize() {
		return mOriFileSize;
	}

	public String getThumbPath() {
		return mThumbPath;
	}

	public String getFilePath() {
		return mFilePath;
	}

	public String getSort() {
		if (mSort == null) {
			// Falls back to "3" when no sort has been set.
			return "3";
		}
		return mSort;
	}

	public static int getCurDisplayType() {
		return mCurDisplayType;
	}

	public String getCurStrDisplayType() {
		return getStrDisplayType(mCurDisplayType);
	}

	public String getStrDisplayType(int type) {
		return TYPE_DISPLAY_STR[type];
	}

	public String getPlayUrl() {
		if (mPlayUrl == null) {
			// Returns an empty string instead of null, so callers can use the URL without a null
			// check.
			return "";
		}
		return mPlayUrl;
	}

	public String getOrgHash() {
		return mOrgHash;
	}

	public String getDownloadUrl(int type) {
		// Display slots stay null until setDisplayDataSet fills them, so a type that was never set
		// throws NullPointerException.
		return mDispDataSetList[type].mDownloadUrl;
	}

	public String getCaptionUrl() {
		return mCaptionUrl;
	}

	public int getLastposition() {
		return mLastPosition;
	}

	public int getTotalPlayTime() {
		return mTotalPlayTime;
	}

	/**
	 * True when the chosen type's state text is "2" or "5", which are ENC_STATE_COMPLETE and
	 * ENC_STATE_ORI_ENC written as text. Call setEncInfo for that type first, because a fresh
	 * slot's null encState makes equalsIgnoreCase throw.
	 */
	public boolean setNetworkDisplay(int encDataType) {
		// 인코딩 성공이면 해당 영상 사용함.
		String curSelEncState = mEncDataSetList[encDataType].encState;
		if (curSelEncState.equalsIgnoreCase("2")
				// 오리지널
				|| curSelEncState.equalsIgnoreCase("5")) {
			return true;
		}
		return false;
	}

	// 인코딩별 상태 String
	public String getEncStateDataSet(int type) {
		return mEncDataSetList[type].encState;
	}

	public String getEncStatus(int type) {
		EncStateDataSet dataSet = mEncDataSetList[type];
		return (dataSet != null ? dataSet.encState : null);
	}

	// 해당 encoding File Size
	public long getEncFileSize(int type) {
		EncStateDataSet dataSet = mEncDataSetList[type];
		// -1 marks a missing slot and cannot be confused with a real size.
		return (dataSet != null ? dataSet.encFileSize : -1);
	}

	public Bitmap getThumbnail() {
		return mThumbnail;
	}

	public void removeThumbnail() {
		if (mThumbnail != null) {
			// Recycling frees the pixel memory at once, so any other holder of this bitmap must
			// not draw it afterwards.
			mThumbnail.recycle();
			mThumbnail = null;
		}
	}

	/**
	 * Returns null for null input; otherwise it builds a new contents object on every call.
	 */
	public static COneCPContents convertDMRData(UBVideoPlayerData videoData, String deviceName) {
		if (videoData == null)
			return null;

		COneCPContents contents = new COneCPContents((short) 1);
		contents.mDeviceId = deviceName;
		contents.nContinuousTime = videoData.getLastposition();
		contents.nMediaType = 2;
		contents.nType = 1;
		// With a String argument, valueOf resolves to the Object overload, so an unset size
		// becomes the text "null".
		contents.pFileSize = String.valueOf(videoData.getFileSize());
		contents.pCaptionURL = videoData.getCaptionUrl();
		contents.pContentURL = videoData.getPlayUrl();
		contents.pThumbnailURL = videoData.getThumbPath();
		contents.pTitle = videoData.getTitle();
		contents.pUseType = "A";
		return contents;
	}
}
