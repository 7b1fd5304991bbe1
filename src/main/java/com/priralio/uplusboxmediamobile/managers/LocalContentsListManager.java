/*
 * Keeps one shared, in-memory list of a remote device's media items, fills it page by page through
 * the DLNA media controller and serves it to a list adapter. initDeviceContentsList clears the
 * cache and the selection and fetches the first BROWSE_CONTENTS_UNIT items on the calling thread.
 * If the server reports more items, it hands the rest to a ContentTaskManager that runs
 * PreRunnable, BackRunnable and PostRunnable in turn. BackRunnable searches the next page, and
 * PostRunnable appends it to the cache, raises mTotalCount, refreshes the adapter and restarts the
 * chain until the server total is reached. Position lookups, selection, sort order and category
 * choices all read this shared cache and state.
 */
package com.priralio.uplusboxmediamobile.managers;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.widget.BaseAdapter;

import com.priralio.uplusboxmediamobile.dlna.COneMediaController;
import com.priralio.uplusboxmediamobile.messages.COneCPContents;
import com.priralio.uplusboxmediamobile.messages.COneCPContentsList;
import com.priralio.uplusboxmediamobile.messages.ICTDeviceContentsList;
import com.priralio.uplusboxmediamobile.utils.LogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class LocalContentsListManager implements ContentTaskManager.setOnTaskListener{
	
	private static final boolean LOG = true;
	private static final String TAG = "LocalContentsListManager";
	
	/*************************
	 * Search Definition
	 ************************/
	
	public static final int      UNSPECIFIED = -1;

	public static final int		 MAX_CACHING_CONTENTS = 60; // 캐싱 가능 최대 컨텐츠
	/**
	 * Page size for every search call; hitTest also uses it as the distance that separates a near
	 * miss from a far one.
	 */
	public static final int      BROWSE_CONTENTS_UNIT = 50; // 50개 단위로 읽음
	public static final int      BROWSE_CONTENTS_PREPATCH_UNIT = 25;
	
	public enum ESortBy {
		SORT_BY_TITLE,
		SORT_BY_DATE,
		SORT_BY_EXT,
	}
	
	public enum EMediaType {
		MEDIA_TYPE_PHOTO,
		MEDIA_TYPE_MUSIC,
		MEDIA_TYPE_MOVIE,
		MEDIA_TYPE_DOC,
	}
	
	public enum EMusicCategory {
		ARTIST,
		ALBUM,
		GENRE,
		NULL,
	}

	
	
	/*************************
	 * Device Info
	 ************************/
	private String[] localActiveDeviceList;
	private String mCurrentServerId;
	private String mLocalDeviceId;
	
private static final SimpleDateFormat DATEFORMAT_YYYY_MM_DD = new SimpleDateFormat("yyyy-MM-dd");
private static final SimpleDateFormat DATEFORMAT_YYYY = new SimpleDateFormat("yyyy");
private static final SimpleDateFormat DATEFORMAT_YYYYMMDD = new SimpleDateFormat("yyyyMMdd");
private static final SimpleDateFormat DATEFORMAT_YYYY_MM = new SimpleDateFormat("yyyy-MM");
private static final SimpleDateFormat DATEFORMAT_YYYYMM = new SimpleDateFormat("yyyyMM");

	/**
	 * Set to -1 by initDeviceContentsList until the first search answers; while it is -1, getItem
	 * returns null and getCount returns 0.
	 */
	private int mTotalCount; // Cache 에 저장된 최대 Contents Count => 서버에서 가져올때마다 갱신
	private int mToTotalCount; // 서버에서 알려준 전체 Contents Count
	/**
	 * The shown code only ever sets this to -1 or 0, so a cache index equals the list position.
	 */
	private int mStartIndex; // Cache의 시작 Index => Cache로 구성된 리스트의 각 Index 와 matching
	
private CustomListIndexer[] mContentsListIndexer;
private CustomListIndexer[] mContentsListIndexer_Year;

	
/**
 * Guarded by its own monitor both when a reload clears it and when PostRunnable appends a page.
 */
private ArrayList<COneCPContents> mCachedContentsList;
/**
 * Holds references to cached items and is emptied together with the cache on every reload.
 */
private ArrayList<COneCPContents> mSelectedContentsList;

private Context mContext;
private BaseAdapter adapter;
	
	ContentResolver mCr;
private EMediaType    mMediaType;
private EMusicCategory mCategoryType;
    /**
     * The stored music category; mCategoryType is recomputed from it on each load, and only for
     * music.
     */
    private EMusicCategory mSetCategoryType = EMusicCategory.NULL;
	private String mCategoryName;
	
/**
 * Sort order kept per media type: photos default to date, the others to title.
 */
private ESortBy mSortByPhoto = ESortBy.SORT_BY_DATE;
	private ESortBy mSortByMusic = ESortBy.SORT_BY_TITLE;
	private ESortBy mSortByMovie = ESortBy.SORT_BY_TITLE;
	private ESortBy mSortByDoc = ESortBy.SORT_BY_TITLE;

	/*************************
	 * Constant
	 ************************/
private static final String[] CAPTION_FILE_EXTENTIONS = {"smi", "SMI", "srt", "SRT"};

	private static LocalContentsListManager __instance = null;
	
	private String mRemoteDeviceId;
	private ContentTaskManager taskManager;
	private String mMCLTime;
	private ICTDeviceContentsList ImageCachedeviceContentsList;
	
	private BackRunnable backRunnable = new BackRunnable();
	private PreRunnable preRunnable = new PreRunnable();
	private PostRunnable postRunnable = new PostRunnable();
	
	//DLNA로 서치된 디바이스면 sort by default 설정되게
	private boolean mIsDlnaSearchDevice = false;
	
	/**
	 * Lazily creates the one shared instance with the first Context passed in; later calls ignore
	 * their argument and return that same object.
	 */
	public static LocalContentsListManager getInstance(Context context) {
		if (__instance == null) {
			__instance = new LocalContentsListManager(context);
		}
		
		return __instance;
	}
	
	 /**
	  * Only prepares empty lists and the ContentResolver; nothing is browsed until
	  * initDeviceContentsList runs.
	  */
	 private LocalContentsListManager(Context context) {
		
		mContext = context;
		
		mMCLTime = "";
		
		mCachedContentsList = new ArrayList<COneCPContents>();
		mSelectedContentsList = new ArrayList<COneCPContents>();
		mContentsListIndexer = null;
		
		mCr = mContext.getContentResolver();
		
	}
	 
	 public void setAdapter(BaseAdapter adapter){
		 this.adapter = adapter;
	 }
	
	 /* Task Start(새로 생성) */
	private void startBrowseTask(int startIndex) {
		
		// A running chain is stopped before a new start index is issued.
		stopBrowseTask();
		
		// The manager is created once, wired to the three runnables below, and reused for every
		// later browse.
		if(taskManager == null) {
			taskManager = new ContentTaskManager(backRunnable, preRunnable, postRunnable, true, 100);
		}
		
        taskManager.startTask(startIndex);
    }
	
	/* 해당 Task Stop */
	public void stopBrowseTask() {
		
		if( taskManager != null) {
			taskManager.stopTask();
			// 리스너 등록해제.
			taskManager.CallbackOnTaskDoneListener(null);
		}

	}
	/**
	 * Creates the task manager if needed, so a listener can be registered before any browse has
	 * started.
	 */
	public void setOnTaskListener(ContentTaskManager.OnTaskListener listener) {
		
		if(taskManager == null) {
			taskManager = new ContentTaskManager(backRunnable, preRunnable, postRunnable, true, 100);
		}
		
		taskManager.setTaskListener(listener);
		
	}
	
	@Override
	protected void finalize() throws Throwable {
		// Empties both lists and stops the chain when the instance is collected.
		if( mCachedContentsList != null ) {
			mCachedContentsList.clear();
		}
		
		if( mSelectedContentsList != null ) {
			mSelectedContentsList.clear();
		}
		if( taskManager != null ) {
			taskManager.stopTask();
		}
		
		super.finalize();
	}
	
	/**
	 * Returns true only when the first page holds items. Example: the server reports 120 and
	 * returns 50, so the cache holds 50, mTotalCount is 50, mToTotalCount is 120, and the chain
	 * starts at index 50. The sortBy argument is used only in the log line.
	 */
	public boolean initDeviceContentsList(EMediaType mediaType, EMusicCategory categoryType,
			String categoryName, ESortBy sortBy, boolean DoIndexer) {

		COneCPContentsList cList = null;
		boolean ret = false;
		
		
		DlnaServiceManager dlnaServiceManager = DlnaServiceManager.getInstance(mContext);
		COneMediaController mCMediaController = dlnaServiceManager.getMediaController();
		
		// Stops the page chain before the cache is cleared, so pages of the previous list are not
		// relayed further.
		stopBrowseTask();
		
		mMediaType = mediaType;
		
		mMediaType = mediaType;
		// 캐쉬된 컨텐츠 클리어
		synchronized (mCachedContentsList) {
			mCachedContentsList.clear();
		}
		
		mSelectedContentsList.clear();
		
		// Total Count 미설정(-1)
		mStartIndex = -1;
		mTotalCount = -1;

		// When a category is chosen but no name is given, the category list is loaded instead of
		// items, using the stored mSetCategoryType rather than the argument.
		if (categoryType != EMusicCategory.NULL)
		{
			if (categoryName == null) {
			return LocalCategoryListManager.getInstance(mContext).initContentsCategoryList(mMediaType, mSetCategoryType);
	}
		}
		
		/*********************
		 * 카테고리 카테고리이름 별 Contents 리스트 가져옴
		 */
		LogUtils.i(LOG, TAG, "[CONTLIST] getLocalContentsList: " + mediaType
				+ ", " + categoryType + ", " + categoryName + ", " + sortBy);

		if( DoIndexer )
			mContentsListIndexer = null;
		
		// Asks for items 0 to 49 of the whole container, passing the enum ordinal as the media
		// type.
		if ((mRemoteDeviceId != null) && (!"".equals(mRemoteDeviceId))) {
			cList = mCMediaController.searchContents(mRemoteDeviceId,
					"0", null, 0, BROWSE_CONTENTS_UNIT,
					1, mediaType.ordinal());
		}
		
		/*********************
		 * 검색 결과 받고 파싱...
		 */
		if (cList == null) {
			LogUtils.i(LOG, TAG, "[CONTLIST] getLocalContentsList ERROR null ");
			ret = false;
		} else {
			ret = true;
			LogUtils.i(LOG, TAG, "[CONTLIST] getLocalContentsList SUCCESS ");
			// A server total of 0 leaves the cache empty; the block below then sets both counts to
			// 0 and returns false.
			if (0 != cList.nTotalCnt) {
				for (int ii = 0; ii < cList.nCurrCnt; ii++) {
					// 문서의 경우 nMediaType 을 3 으로 설정한다.
					if(mMediaType == EMediaType.MEDIA_TYPE_DOC) {
						cList.pContents[ii].nMediaType = 3;
					}
					
					// 캐쉬 초기화 부분
					mCachedContentsList.add(cList.pContents[ii]);
				}
			}
		}
		
		if( ret ) {
			if( cList == null || 0 == cList.nTotalCnt ) {
				mStartIndex = 0;
				mTotalCount = 0;
				ret = false;
			} else {
				mStartIndex = 0;
				mTotalCount = cList.nCurrCnt;
				
				mToTotalCount = cList.nTotalCnt;

				// 아직 가져오지 못한 컨텐츠가 있으면 이어서 가져온다.
				if( mTotalCount < mToTotalCount ) {
					startBrowseTask( mTotalCount );
				}
			}

		}
		return ret;
	}
	
	/**
	 * Picks the stored sort order for the type before loading. Photos keep title order on
	 * DLNA-searched devices, and music also takes the stored category. The DLNA flag is remembered
	 * for getSortBy.
	 */
	public boolean initDeviceContentsListByMediaType(EMediaType mediaType, boolean isDlnaSearchDevice) {
		// sort by 기본값 타이틀
		ESortBy sortBy = ESortBy.SORT_BY_TITLE;
		// 초기값 카테고리 없음
		mCategoryType = EMusicCategory.NULL;
		// DLNA 단말이면
		mIsDlnaSearchDevice = isDlnaSearchDevice;
		switch(mediaType) {
			case MEDIA_TYPE_PHOTO:
				// 사진의 경우 dlna 서치단말이면 기본값(제목순) 유지
				if(!isDlnaSearchDevice)
					sortBy = mSortByPhoto;
				break;
			case MEDIA_TYPE_MUSIC:
				mCategoryType = mSetCategoryType; 
				sortBy = mSortByMusic;
				break;
			case MEDIA_TYPE_MOVIE:
				sortBy = mSortByMovie;
				break;
			case MEDIA_TYPE_DOC:
				sortBy = mSortByDoc;
				break;
			default:
				break;
		}
		
		return initDeviceContentsList(mediaType, mCategoryType, mCategoryName, sortBy, true);
	}
	
	/**
	 * 정렬 변경하기 
	 * @param sortBy 새 정렬 방식
	 * @return 현재 정렬 방식과 같으면 false
	 */
	public boolean initDeviceContentsListBySortOrder(ESortBy sortBy) {
		// Needs mMediaType set by an earlier load, because a switch on a null enum throws
		// NullPointerException.
		ESortBy currentSortType = ESortBy.SORT_BY_TITLE;
		// 초기값 카테고리 없음
		mCategoryType = EMusicCategory.NULL;
		
		switch(mMediaType) {
			case MEDIA_TYPE_PHOTO:
				currentSortType = mSortByPhoto;
				break;
			case MEDIA_TYPE_MUSIC:
				mCategoryType = mSetCategoryType; 
				currentSortType = mSortByMusic;
				break;
			case MEDIA_TYPE_MOVIE:
				currentSortType = mSortByMovie;
				break;
			case MEDIA_TYPE_DOC:
				currentSortType = mSortByDoc;
				break;
			default:
				break;
		}
		
		if(currentSortType == sortBy) {
			return false;
		}
		// Persists the new order first, so the reload and later BackRunnable pages read the
		// updated field.
		setSortBy(mMediaType, sortBy, true);
		
		return initDeviceContentsList(mMediaType, mCategoryType, mCategoryName, sortBy, true);
	}
	
	/**
	 * Ordered from far before the cached window, through a hit, to far after it.
	 */
	private enum EHitTestResult {
		ERROR_INVALID_ARGUMENT,
		OUT_OF_BOUND_FORE_SIDE,
		OUT_OF_BOUND_NEAR_FORE_SIDE,
		HIT_SUCCESS,
		OUT_OF_BOUND_NEAR_REAR_SIDE,
		OUT_OF_BOUND_REAR_SIDE
	}
	
	/**
	 * Classifies a position against the cached window [mStartIndex, mStartIndex + cache size).
	 * Example: start 0, 50 cached, total 200. Position 60 is 10 past the end, so it is
	 * NEAR_REAR_SIDE; position 120 is 70 past, at least 50, so it is REAR_SIDE. The fore side uses
	 * > and the rear side uses >=.
	 */
	private EHitTestResult hitTest(int position) {
		if( position < 0 || position >= mTotalCount ) return EHitTestResult.ERROR_INVALID_ARGUMENT;
		if( position < mStartIndex ) {
			if( (mStartIndex - position) > BROWSE_CONTENTS_UNIT ) {
				return EHitTestResult.OUT_OF_BOUND_FORE_SIDE;
			}
			else {
				return EHitTestResult.OUT_OF_BOUND_NEAR_FORE_SIDE;
			}
		}
		else if( position >= (mStartIndex + mCachedContentsList.size()) ) {
			if( (position - (mStartIndex + mCachedContentsList.size())) >= BROWSE_CONTENTS_UNIT ) {
				return EHitTestResult.OUT_OF_BOUND_REAR_SIDE; 
			}
			else {
				return EHitTestResult.OUT_OF_BOUND_NEAR_REAR_SIDE;
			}
		}
		else {
			return EHitTestResult.HIT_SUCCESS;
		}
	}
	
	
	/**
	 * getItem
	 */
	public COneCPContents getItem(int position) {
		
		// Nothing is loaded yet.
		if( mTotalCount == -1 ) return null;
		
		COneCPContents content = null;
		
		EHitTestResult result = hitTest(position);
		// Every result except an invalid argument falls through, and the item is then read
		// straight from the cache.
		switch(result) {
			case ERROR_INVALID_ARGUMENT:
				return null;
			case OUT_OF_BOUND_FORE_SIDE:
			case OUT_OF_BOUND_NEAR_FORE_SIDE:
			case OUT_OF_BOUND_NEAR_REAR_SIDE:
			case OUT_OF_BOUND_REAR_SIDE:
			case HIT_SUCCESS:
			default:
				break;
		}
		
		// A position not yet fetched by the chain yields null.
		if( position >= 0 && position < mCachedContentsList.size() ) {
			content = mCachedContentsList.get(position);
		}
		return content;
	}

	
	 /**
	 * 총 컨텐츠 개수를 가져온다.
	 */
	public int getCount() {
		// Clamps the -1 not-loaded marker to 0 for adapters.
		return Math.max(0, mTotalCount);
	}
	
	/**
	 * Returns true when the item is now selected, and false when it was deselected or the position
	 * has no cached item. Matching uses reference identity.
	 */
	public boolean toggleSelected(int position) {
		
		LogUtils.i(LOG,
				TAG,
				"roundmid toggleSelected position : " + position);
		COneCPContents contents = getItem(position);
		if( contents == null ) {
			LogUtils.i(LOG,
					TAG,
					"roundmid toggleSelected contents not found.");
			return false;
		}

		int selectedContentsCount = mSelectedContentsList.size(); 
		if( selectedContentsCount == 0 ){
			mSelectedContentsList.add(contents);
			return true;
		}
		for( int i=0; i<selectedContentsCount; i++ ) {
			if( contents == mSelectedContentsList.get(i) ) {
				mSelectedContentsList.remove(i);
				return false;
			}
		}
		mSelectedContentsList.add(contents);
		return true;
	}
	
	/**
	 * Adds or removes the item without duplicates, using equals through contains. Returns
	 * isSelect, or false if the position has no cached item.
	 */
	public boolean setSelected(int position, boolean isSelect) {
		COneCPContents contents = getItem(position);
		if( contents == null ) {
			return false;
		}
		if( isSelect ) {
			if( !mSelectedContentsList.contains(contents) ) {
				mSelectedContentsList.add(contents);
			}
		}
		if( !isSelect ) {
			if( mSelectedContentsList.contains(contents) ) {
				mSelectedContentsList.remove(contents);
			}
		}
		return isSelect;
	}
	
	public boolean isSelected(int position) {
		
		COneCPContents contents = getItem(position);
		
		LogUtils.i(LOG, TAG, "isSelected: " + position + ", " + mSelectedContentsList.size() + ", " + contents);
		
		if( contents == null ) {
			return false;
		}
		
		int selectedContentsCount = mSelectedContentsList.size();
		
		if( selectedContentsCount <= 0 ) {
			return false;
		}
		
		COneCPContents[] selectedContents = new COneCPContents[selectedContentsCount];
		for(int i=0; i<selectedContentsCount; i++) {
			selectedContents[i] = mSelectedContentsList.get(i);
			// Matches when both pPathID and pContentURL are the same objects, compared with ==.
			if(selectedContents[i].pPathID == contents.pPathID && 
				selectedContents[i].pContentURL == contents.pContentURL) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns null rather than an empty array when nothing is selected; otherwise it returns a new
	 * array in selection order.
	 */
	public COneCPContents[] getSelectedContentsList() {
		int selectedContentsCount = mSelectedContentsList.size();
		
		if( selectedContentsCount <= 0 ) {
			return null;
		}
		
		COneCPContents[] selectedContents = new COneCPContents[selectedContentsCount];
		for(int i=0; i<selectedContentsCount; i++) {
			selectedContents[i] = mSelectedContentsList.get(i);
		}
		
		return selectedContents;
	}
	
	public int isSelectedCnt() {
		return mSelectedContentsList.size();
	}
	
	public void clearSelectedContentsList() {
		mSelectedContentsList.clear();
	}
	
	public void isSelectedClear() {
		mSelectedContentsList.clear();
	}
	
	/**
	 * Pairs a display label with a list position; toString returns the label, so string conversion
	 * shows the label.
	 */
	public class CustomListIndexer { 
		 
		   public String label; 
		   public int index; 
		 
		   public CustomListIndexer(String label, int index) { 
		      this.label = label; 
		      this.index = index; 
		   } 
		 
		   @Override 
		   public String toString() { 
		       return this.label; 
		   } 
		}
	
	/**
	 * getColumeValue
	 */
	@SuppressWarnings("unused")
	String getColumeValue(Cursor cursor, String column) {
		// Reads the named column of the cursor's current row as text.
		return cursor.getString(cursor.getColumnIndex(column));
	}

	
	/**
	 * findCaptionFile
	 */
	private String findCaptionFile(String fileName) {
		// Tries the same base path with smi, SMI, srt and SRT in that order and returns the first
		// existing path, or an empty string. Example: /a/movie.mp4 checks /a/movie.smi first.
		String tempFileName = getFileNameWithoutExtention(fileName);
		for(int i = 0; i < CAPTION_FILE_EXTENTIONS.length; ++i) {
			File newFile = new File(tempFileName + "." + CAPTION_FILE_EXTENTIONS[i]);
			if(newFile.exists()) return newFile.getPath();
		}
		
		return "";
	}

	/**
	 * getFileNameWithoutExtention
	 */
	private String getFileNameWithoutExtention(String fileName) {
		if(fileName == null) return null;
		
		// Cuts at the last dot, so a.b.mp4 becomes a.b; returns null for null input or a name
		// without a dot.
		int index = fileName.lastIndexOf(".");
		if(index == -1) return null;
		
		return fileName.substring(0, index);
	}
	
	/**
	 * Stores the order for one media type. With persist true, it also saves the order through
	 * ApplicationSettingManager and applies it to the shared instance with persist false, which
	 * stops the call from recursing.
	 */
	public void setSortBy(EMediaType mediaType, ESortBy sortBy, boolean persist) {

		switch (mediaType) {
		case MEDIA_TYPE_PHOTO:
			mSortByPhoto = sortBy;
			break;
		case MEDIA_TYPE_MUSIC:
			mSortByMusic = sortBy;
			break;
		case MEDIA_TYPE_MOVIE:
			mSortByMovie = sortBy;
			break;
		case MEDIA_TYPE_DOC:
			mSortByDoc = sortBy;
			break;
		default:
			break;
		}
		
		if (persist && LocalContentsListManager.getInstance(mContext) != null) {
			ApplicationSettingManager settingManager = ApplicationSettingManager
					.getInstance(mContext);
			settingManager.setSortType(mediaType, sortBy);
			LocalContentsListManager.getInstance(mContext).setSortBy(mediaType,
					sortBy, false);
		}
	}

	/**
	 * Photos report title order on DLNA-searched devices whatever order is stored; other types
	 * return their stored order.
	 */
	public ESortBy getSortBy(EMediaType mediaType) {
		ESortBy sortBy = ESortBy.SORT_BY_TITLE;

		switch (mediaType) {
		case MEDIA_TYPE_PHOTO:
			// DLNA 디바이스일 경우 기본값(제목순) 유지
			if(!mIsDlnaSearchDevice)
				sortBy = mSortByPhoto;
			break;
		case MEDIA_TYPE_MUSIC:
			sortBy = mSortByMusic;
			break;
		case MEDIA_TYPE_MOVIE:
			sortBy = mSortByMovie;
			break;
		case MEDIA_TYPE_DOC:
			sortBy = mSortByDoc;
			break;
		default:
			break;
		}

		return sortBy;
	}
	
	
	public void setMediaType(EMediaType mediaType) {
		mMediaType = mediaType;
	}
	
	/**
	 * Stores the music category used by later loads and saves it through
	 * ApplicationSettingManager.
	 */
	public void setCategoryType(EMusicCategory categoryType, boolean persist) {
        mSetCategoryType = categoryType;
        ApplicationSettingManager.getInstance(mContext).setMusicCategoryType(mSetCategoryType);
	}
	
	public EMusicCategory getCategoryType() {
        return mSetCategoryType;
	}
	
	public void setCategoryName(String categoryName) {
		mCategoryName = categoryName;
	}

		/**
		 * An empty or null id makes both the first search and the chain's searches skip.
		 */
		public void setRemoteDeviceId(String deviceId) {
			this.mRemoteDeviceId = deviceId;
		}
		public String getRemoteDeviceId() {
			return this.mRemoteDeviceId;
		}

		public void setCurrentServerId(String serverId) {
			this.mCurrentServerId = serverId;
		}
		public String getCurrentServerId() {
			return this.mCurrentServerId;
		}
	
/**
 * 시작 Index 부터 BROWSE_CONTENTS_UNIT 개씩 컨텐츠를 검색한다.
 */
private class BackRunnable implements ContentTaskManager.TaskRunnable {
		
	/**
	 * Read by PostRunnable after start finishes: the requested offset and the page it returned.
	 */
	protected int startIndex;
	COneCPContentsList cList;
	
	@Override
	public void start(Object param) {
		
		
		// The chain passes the start index as an Integer; any other parameter is ignored.
		if(!( param instanceof  Integer)) {
			LogUtils.d(LOG, "CHU_TEST", "SmartICcontentsListManager BackRunnable : Input Param is not Integer ");
			return;
		}
		
		startIndex = (int)param;
		
		DlnaServiceManager dlnaServiceManager = DlnaServiceManager.getInstance(mContext);
		COneMediaController mCMediaController = dlnaServiceManager.getMediaController();
		
		
		ESortBy sortBy = ESortBy.SORT_BY_TITLE;
		// 초기값 카테고리 없음
		mCategoryType = EMusicCategory.NULL;
		// Refreshes the shared mCategoryType from the stored music category for the current media
		// type.
		switch(mMediaType) {
			case MEDIA_TYPE_PHOTO:
				sortBy = mSortByPhoto;
				break;
			case MEDIA_TYPE_MUSIC:
				mCategoryType = mSetCategoryType;
				sortBy = mSortByMusic;
				break;
			case MEDIA_TYPE_MOVIE:
				sortBy = mSortByMovie;
				break;
			case MEDIA_TYPE_DOC:
				sortBy = mSortByDoc;
				break;
			default:
				break;
		}
		// Fetches the next BROWSE_CONTENTS_UNIT items beginning at startIndex.
		if ((mRemoteDeviceId != null) && (!"".equals(mRemoteDeviceId))) {
			cList = mCMediaController.searchContents(mRemoteDeviceId,
					"0", null, startIndex, BROWSE_CONTENTS_UNIT,
					1, mMediaType.ordinal());
		}
		
		
	}

	@Override
	public void stop() {
		
	}

	@Override
	public Object getResult() {
		// Returns this runnable so PostRunnable, which accepts only a BackRunnable, can read
		// startIndex and cList.
		return this;
	}
}
	
/**
 * Appends one fetched page to the cache and decides whether to relay another page or report
 * completion.
 */
private class PostRunnable implements  ContentTaskManager.TaskRunnable {
	
	@Override
	public void start(Object param) {
		
		if(!( param instanceof BackRunnable)) {
			LogUtils.d(LOG, "CHU_TEST", "LocalContentsListManager PostRunnable : InputParam is not BackRunnable");
			return;
		}
		
		
		BackRunnable backRunnable = (BackRunnable)param;
		
		
		if( backRunnable != null ) {
			
			int startIndex = backRunnable.startIndex;
			COneCPContentsList cList = null;
			
			if( backRunnable.cList != null ){
				cList = backRunnable.cList;
			}
			
			if( cList != null ) {
				// Browse 요청한 Index 에 가져온 갯수를 합해서 ToTal Count 보다 크다면 다시 셋팅 함.
				if( (cList.nCurrCnt + startIndex) >= mToTotalCount ) {
					cList.nCurrCnt = mToTotalCount - startIndex;
				}
			}
			
			if( cList != null ) {
				// Appends under the same lock that initDeviceContentsList holds while clearing.
				synchronized (mCachedContentsList) {
					for(int ii=0; ii<cList.nCurrCnt; ii++) {
						mCachedContentsList.add(cList.pContents[ii]);
					}
				}
				
				
				// Cache 된 갯수에 cList Count 넣기.
				startIndex += cList.nCurrCnt;
				// startIndex becomes the next page offset, and mTotalCount grows by the items
				// actually appended.
				mTotalCount += cList.nCurrCnt;
				
				LogUtils.d(LOG, "CHU_TEST", "LocalContentsListManager PostRunable Current Count : " + startIndex + " ToTotalCount : " + mToTotalCount);
				
				if( adapter != null )
					adapter.notifyDataSetChanged();
			}
			
		
			// Relays only when the page was not empty and items remain; an empty page with items
			// still missing reports done instead of looping.
			if( cList != null && cList.nCurrCnt > 0 && startIndex < mToTotalCount && taskManager != null ) {
				LogUtils.d(LOG, "CHU_TEST", "LocalContentsListManager PostRunnable Relay Task ");
				taskManager.reStartTask(startIndex);
			} else if( mTotalCount < mToTotalCount && taskManager != null ) {
				taskManager.CallbackOnTaskDoneListener(null);
			}
			
			// Clamps the count to the server total and signals the done listener once everything
			// is loaded.
			if( mTotalCount >= mToTotalCount ) {
				if( taskManager != null ){
					mTotalCount = mToTotalCount;
					LogUtils.d(LOG, "CHU_TEST", "LocalContentsListManager PostRunnable Relay Task is Done");
					taskManager.CallbackOnTaskDoneListener(null);
				}
			}
		}
	}

	@Override
	public void stop() {
		
	}

	@Override
	public Object getResult() {
		return null;
	}

}

/**
 * Runs first in each task and forwards the start parameter to the task manager's start listener.
 */
private class PreRunnable implements  ContentTaskManager.TaskRunnable {
	
	@Override
	public void start(Object param) {
			
		LogUtils.d(LOG, "CHU_TEST", "LocalContentsListManager PreRunnable");
		
		if (taskManager != null) {
			taskManager.CallbackOnTaskStartListener(param);
		}

	}

	@Override
	public void stop() {
		
	}

	@Override
	public Object getResult() {
		return null;
	}
}



}
