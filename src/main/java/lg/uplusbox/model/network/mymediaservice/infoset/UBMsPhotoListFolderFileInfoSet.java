/*
 * Holds one photo record from a folder listing in the sparse array inherited from UBInfoSet, keyed
 * by the ordinal of each InfoSet constant. It exposes that record both through typed accessors and
 * through the gallery viewer and download interfaces. Each getter looks up its key, casts the
 * stored object to its own type, and falls back to 0, null or "N" when nothing is stored. The
 * interface methods mostly delegate to these accessors, so the viewer and the download side see
 * the values the typed setters wrote. The storage save path and the selection flag are plain
 * fields outside the sparse array.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import android.content.Context;

import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.file.download.UBDownloadInterface;
import lg.uplusbox.controller.galleryviewer.viewerinterface.UBGalleryViewerDataSetInterface;
import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.InfoSet;

/**  
*
* 내사진 모바일 정보셋
* 
*/

@SuppressWarnings("serial")
public class UBMsPhotoListFolderFileInfoSet extends UBInfoSet implements
		 UBGalleryViewerDataSetInterface, UBDownloadInterface{

	private static final long serialVersionUID = 8583583336593949812L;

	/**
	 * Passed to the UBInfoSet constructor as this record's key list; every accessor below reads or
	 * writes one of these InfoSet constants by its ordinal.
	 */
	private static final Enum[] Params = {
			InfoSet.gbn, 
			InfoSet.id, 
			InfoSet.name, 
			InfoSet.parentid, 
			InfoSet.regdate, 
			InfoSet.thumbpath, 
			InfoSet.size, 
			InfoSet.filepath, 
			InfoSet.favoriteyn, 
			InfoSet.memo, 
			InfoSet.memoregdate, 
			InfoSet.width, 
			InfoSet.height, 
			InfoSet.gifyn, 
			InfoSet.shootdate, 
			InfoSet.enhance, 
			InfoSet.location, 
			InfoSet.positioninfo,
	};

	public UBMsPhotoListFolderFileInfoSet() {
		super(Params);
	}

	public UBMsPhotoListFolderFileInfoSet(UBMsPhotoListFolderFileInfoSet hs) {
		super(Params);
		// Fills the new record from the source's hash set through doDeepCopy. mStorageSavePath and
		// mSelectedType are plain fields outside that set, so the copy starts with null and false
		// for them.
		mUBSparseArray.doDeepCopy(hs.getHashSet());
	}

	/**
	 * return   : 구분값
	 */
	public int getGbn() {
		// The numeric getters share this pattern: the stored object must be an Integer (a Long for
		// id, parentid and size) or the cast throws ClassCastException. An absent key yields 0, so
		// a stored 0 cannot be told apart from a missing value.
		if (mUBSparseArray.get(InfoSet.gbn.ordinal()) != null)
			return (Integer) mUBSparseArray.get(InfoSet.gbn.ordinal());
		else
			return 0;
	}

	public void setGbn(int gbn) {
		mUBSparseArray.set(InfoSet.gbn.ordinal(), gbn);
	}

	/**
	 * return   : 아이디
	 */
	public long getId() {
		if (mUBSparseArray.get(InfoSet.id.ordinal()) != null)
			return (Long) mUBSparseArray.get(InfoSet.id.ordinal());
		else
			return 0;
	}

	public void setId(long id) {
		mUBSparseArray.set(InfoSet.id.ordinal(), id);
	}

	/**
	 * return   : 상위 폴더 아이디
	 */
	public long getParentId() {
		if (mUBSparseArray.get(InfoSet.parentid.ordinal()) != null)
			return (Long) mUBSparseArray.get(InfoSet.parentid.ordinal());
		else
			return 0;
	}

	public void setParentId(long parentid) {
		mUBSparseArray.set(InfoSet.parentid.ordinal(), parentid);
	}

	/**
	 * return   : 파일 사이즈
	 */
	public long getSize() {
		if (mUBSparseArray.get(InfoSet.size.ordinal()) != null)
			return (Long) mUBSparseArray.get(InfoSet.size.ordinal());
		else
			return 0;
	}

	public void setSize(long size) {
		mUBSparseArray.set(InfoSet.size.ordinal(), size);
	}

	/**
	 * return   : 파일명
	 */
	public String getName() {
		// String getters return null when the key is absent, and getGVFileName passes that null
		// through unchanged.
		if (mUBSparseArray.get(InfoSet.name.ordinal()) != null)
			return (String) mUBSparseArray.get(InfoSet.name.ordinal());
		else
			return null;
	}

	public void setName(String name) {
		mUBSparseArray.set(InfoSet.name.ordinal(), name);
	}

	/**
	 * return   : 파일 경로
	 */
	public String getFilepath() {
		if (mUBSparseArray.get(InfoSet.filepath.ordinal()) != null)
			return (String) mUBSparseArray.get(InfoSet.filepath.ordinal());
		else
			return null;
	}

	public void setFilepath(String filepath) {
		mUBSparseArray.set(InfoSet.filepath.ordinal(), filepath);
	}

	/**
	 * return   : 썸네일
	 */
	public String getThumbPath() {
		if (mUBSparseArray.get(InfoSet.thumbpath.ordinal()) != null)
			return (String) mUBSparseArray.get(InfoSet.thumbpath.ordinal());
		else
			return null;
	}

	public void setThumbPath(String thumbpath) {
		mUBSparseArray.set(InfoSet.thumbpath.ordinal(), thumbpath);
	}

	/**
	 * return   : 즐겨찾기여부
	 */
	public String getFavoriteYn() {
		// Defaults to "N" when absent, so getGVFavorite is false for a record that never received
		// the flag.
		if (mUBSparseArray.get(InfoSet.favoriteyn.ordinal()) != null)
			return (String) mUBSparseArray.get(InfoSet.favoriteyn.ordinal());
		else
			return "N";
	}

	public void setFavoriteYn(String favoriteyn) {
		mUBSparseArray.set(InfoSet.favoriteyn.ordinal(), favoriteyn);
	}

	/**
	 * return   : 사진이 등록된 날
	 */
	public String getRegdate() {
		if (mUBSparseArray.get(InfoSet.regdate.ordinal()) != null)
			return (String) mUBSparseArray.get(InfoSet.regdate.ordinal());
		else
			return null;
	}

	public void setRegdate(String regdate) {
		mUBSparseArray.set(InfoSet.regdate.ordinal(), regdate);
	}

	/**
	 * return   : 메모 내용
	 */
	public String getMemo() {
		if (mUBSparseArray.get(InfoSet.memo.ordinal()) != null)
			return (String) mUBSparseArray.get(InfoSet.memo.ordinal());
		else
			return null;
	}

	public void setMemo(String memo) {
		mUBSparseArray.set(InfoSet.memo.ordinal(), memo);
	}

	/**
	 * return   : 메모 일자
	 */
	public void setMemoRegDate(String memodate) {
		mUBSparseArray.set(InfoSet.memoregdate.ordinal(), memodate);
	}

	public String getMemoRegDate() {
		if (mUBSparseArray.get(InfoSet.memoregdate.ordinal()) != null)
			return (String) mUBSparseArray.get(InfoSet.memoregdate.ordinal());
		else
			return null;
	}

	/**
	 * return   : 이미지 넓이
	 */
	public int getWidth() {
		if (mUBSparseArray.get(InfoSet.width.ordinal()) != null)
			return (Integer) mUBSparseArray.get(InfoSet.width.ordinal());
		else
			return 0;
	}

	public void setWidth(int width) {
		mUBSparseArray.set(InfoSet.width.ordinal(), width);
	}

	/**
	 * return   : 이미지 높이
	 */
	public int getHeight() {
		if (mUBSparseArray.get(InfoSet.height.ordinal()) != null)
			return (Integer) mUBSparseArray.get(InfoSet.height.ordinal());
		else
			return 0;
	}

	public void setHeight(int height) {
		mUBSparseArray.set(InfoSet.height.ordinal(), height);
	}

	public String getGifYn() {
		if (mUBSparseArray.get(InfoSet.gifyn.ordinal()) != null)
			return (String) mUBSparseArray.get(InfoSet.gifyn.ordinal());
		else
			return "N";
	}

	/**
	 * return   : GIF 여부
	 */
	public void setGifYn(String gifyn) {
		mUBSparseArray.set(InfoSet.gifyn.ordinal(), gifyn);
	}

	public String getEnhance() {
		if (mUBSparseArray.get(InfoSet.enhance.ordinal()) != null)
			return (String) mUBSparseArray.get(InfoSet.enhance.ordinal());
		else
			return "N";
	}

	/**
	 * return   : 보정 여부
	 */
	public void setEnhance(String enhance) {
		mUBSparseArray.set(InfoSet.enhance.ordinal(), enhance);
	}

	/**
	 * return   : 촬영 일자
	 */
	public String getShootDate() {
		if (mUBSparseArray.get(InfoSet.shootdate.ordinal()) != null)
			return (String) mUBSparseArray.get(InfoSet.shootdate.ordinal());
		else
			return null;
	}

	public void setShootDate(String shootdate) {
		mUBSparseArray.set(InfoSet.shootdate.ordinal(), shootdate);
	}

	/**
	 * return   : 위치 정보
	 */
	public Object getPositionInfo() {
		// Returns the stored object as is, whatever type was set. When absent it returns the boxed
		// Integer 0 rather than null, so callers have to check the type before casting.
		if (mUBSparseArray.get(InfoSet.positioninfo.ordinal()) != null)
			return mUBSparseArray.get(InfoSet.positioninfo.ordinal());
		else
			return 0;
	}

	public void setPositionInfo(Object positioninfo) {
		mUBSparseArray.set(InfoSet.positioninfo.ordinal(), positioninfo);
	}
	
	
	/** 
	 *  구분값 : GalleryViewer - UBGalleryViewerDataSetInterface
	 */
	@Override
	public String getGVFileId() {
		// Converts the long id to text; a record without an id gives "0".
		return String.valueOf(getId());
	}

	@Override
	public String getGVImagePath(Context context) {	
		// Builds the viewer image address with UBUtils.attachResizeUrl from the file id and the
		// thumbnail path, with a 1440 by 1080 target, so this image follows thumbpath rather than
		// filepath.
		return UBUtils.attachResizeUrl(context, String.valueOf(getGVFileId()), getThumbPath(), 1440, 1080);
	}

	@Override
	public String getGVThumbnailPath() {
		return getThumbPath();
	}
	
	@Override
	public String getGVFileName() {
		return getName();
	}
	
	@Override
	public void setGVFileName(String fileName) {
		setName(fileName);
	}

	@Override
	public String getGVFileShootDate() {
		return getShootDate();
	}
	
	@Override
	public String getGVFileRegDate() {
		return getRegdate();
	}
	
	@Override
	public long getGVFileSize() {
		return getSize();
	}
	
	@Override
	public String getGVFileDownLoadPath() {
		return getFilepath();
	}

	@Override
	public String getGVPhotoMemoContent() {
		return getMemo();
	}

	@Override
	public void setGVPhotoMemoContent(String content) {
		setMemo(content);		
	}
		

	@Override
	public String getGVPhotoMemoDate() {
		return getMemoRegDate();
	}

	@Override
	public boolean getGVFavorite() {		
		// True only when the flag equals "Y" ignoring case, so "y" also counts; "N", a missing
		// flag or any other text gives false.
		return getFavoriteYn()!=null?getFavoriteYn().equalsIgnoreCase("Y"):false;
	}

	@Override
	public void setGVFavorite(boolean enable) {
		// Stores the flag in the same "Y"/"N" form that getFavoriteYn returns, so false reads back
		// as "N".
		this.setFavoriteYn(enable?"Y":"N");
	}

	@Override
	public String getGVFolderId() {
		// The viewer's folder id is parentid as text, or "0" when no parent is stored.
		return String.valueOf(getParentId());
	}
	
	
	/**
	 * 구분값 : 다운로드 정보 - UBDownloadInterface
	 */

	String mStorageSavePath;

	@Override
	public String getEncType() {
		return "O";
	}

	@Override
	public void setEncType(String string) {
		
	}

	@Override
	public String getGVFileEncStatus() {
		return null;
	}

	@Override
	public boolean getGVIsVideo() {
		return false;
	}

	@Override
	public String getGVSmiPath() {
		return null;
	}

	/**
	 * The save path lives only in this object and stays null until setStorageSavePath is called.
	 */
	@Override
	public String getStorageSavePath() {
		return this.mStorageSavePath;
	}

	@Override
	public void setStorageSavePath(String path) {
		this.mStorageSavePath = path;		
	}
	
	/**
	 * The selection flag is kept in a field and stays false until setSelectedType is called.
	 */
	private boolean mSelectedType=false;
	
	@Override
	public boolean getSelectedType() {
		return this.mSelectedType;
	}

	@Override
	public void setSelectedType(boolean selected) {
		this.mSelectedType = selected;
		
	}

	/**
	 * Reports the constant "photo" for every record of this class.
	 */
	@Override
	public String getType() {
		return "photo";
	}

	@Override
	public String getGVUseType() {
		return null;
	}

	@Override
	public String getGVLocation() {
		// Read back as a String, or null when absent; location has only these GV-prefixed
		// accessors.
		if (mUBSparseArray.get(InfoSet.location.ordinal()) != null)
			return (String) mUBSparseArray.get(InfoSet.location.ordinal());
		else
			return null;
	}

	@Override
	public void setGVLocation(String location) {
		mUBSparseArray.set(InfoSet.location.ordinal(), location);
	}	
	
}
