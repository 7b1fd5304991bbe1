/*
 * Holds one photo record from a shoot-date listing in the sparse array inherited from UBInfoSet,
 * keyed by InfoSet ordinals, and serves it to the gallery viewer through
 * UBGalleryViewerDataSetInterface. Getters cast the stored object to their type and fall back to
 * 0, null or "N" when the key is absent. Setters store the value under the same key. The viewer
 * methods delegate to these accessors, except getGVImagePath, which prefers a resize address built
 * from the file path and otherwise uses the thumbnail. The name and folder keys here are filename
 * and folderid, and the record also carries a best-shot flag.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import android.content.Context;

import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.galleryviewer.viewerinterface.UBGalleryViewerDataSetInterface;
import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.InfoSet;

@SuppressWarnings("serial")
public class UBMsPhotoListShootDateFileInfoSet extends UBInfoSet implements UBGalleryViewerDataSetInterface {

	private static final long serialVersionUID = 8583583336593949812L;

	/**
	 * Keys for this record; fileid, filename and folderid take the place of the id, name and
	 * parentid keys of the folder listing record.
	 */
	private static final Enum[] Params = { InfoSet.shootdate, InfoSet.fileid, InfoSet.size, InfoSet.filename,
			InfoSet.filepath, InfoSet.thumbpath, InfoSet.favoriteyn, InfoSet.regdate, InfoSet.memo, InfoSet.memoregdate,
			InfoSet.folderid, InfoSet.bestshotyn, InfoSet.gifyn, InfoSet.enhance, InfoSet.location, InfoSet.positioninfo };

	public UBMsPhotoListShootDateFileInfoSet() {
		super(Params);
	}

	public UBMsPhotoListShootDateFileInfoSet(UBMsPhotoListShootDateFileInfoSet hs) {
		super(Params);
		// The copy first sets up the same keys, then takes the source's hash set through
		// doDeepCopy.
		mUBSparseArray.doDeepCopy(hs.getHashSet());
	}

	/**
	 * 촬영일
	 */
	public String getShootDate() {
		if (mUBSparseArray.get(InfoSet.shootdate.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.shootdate.ordinal());
		} else {
			return null;
		}
	}
	
	public void setShootDate(String shootDate) {
		mUBSparseArray.set(InfoSet.shootdate.ordinal(), shootDate);
	}

	/**
	 * 파일 아이디
	 */
	public long getFileId() {
		if (mUBSparseArray.get(InfoSet.fileid.ordinal()) != null) {
			// The stored value must be a Long or the cast throws ClassCastException. With no value
			// stored the id is 0, which getGVFileId turns into "0".
			return ((Long) mUBSparseArray.get(InfoSet.fileid.ordinal())).longValue();
		} else {
			return 0;
		}
	}
	
	public void setFileId(long fileId) {
		mUBSparseArray.set(InfoSet.fileid.ordinal(), fileId);
	}
	
	/**
	 * 파일 사이즈
	 */
	public long getSize() {
		if (mUBSparseArray.get(InfoSet.size.ordinal()) != null) {
			return (Long) mUBSparseArray.get(InfoSet.size.ordinal());
		} else {
			return 0;
		}
		
	}
	
	public void setSize(long size) {
		mUBSparseArray.set(InfoSet.size.ordinal(), size);
	}
	
	/**
	 * 파일명
	 */
	public String getFileName() {
		if (mUBSparseArray.get(InfoSet.filename.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.filename.ordinal());
		} else {
			return null;
		}
		
	}
	
	public void setFileName(String fileName) {
		mUBSparseArray.set(InfoSet.filename.ordinal(), fileName);
	}
	
	/**
	 * 파일 패스
	 */
	public String getFilepath() {
		if (mUBSparseArray.get(InfoSet.filepath.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.filepath.ordinal());
		} else {
			return null;
		}
	}
	
	public void setFilepath(String filePath) {
		mUBSparseArray.set(InfoSet.filepath.ordinal(), filePath);
	}
	
	/**
	 * 썸네일 패스
	 */
	public String getThumbPath() {
		if (mUBSparseArray.get(InfoSet.thumbpath.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.thumbpath.ordinal());
		} else {
			return null;
		}
		
	}
	
	public void setThumbPath(String thumbPath) {
		mUBSparseArray.set(InfoSet.thumbpath.ordinal(), thumbPath);
	}
	
	/**
	 * 즐겨찾기 여부 (Y, N)
	 */
	public String getFavoriteYn() {
		// A missing flag reads as "N", so getGVFavorite returns false until a value is set.
		if (mUBSparseArray.get(InfoSet.favoriteyn.ordinal()) != null)
			return (String) mUBSparseArray.get(InfoSet.favoriteyn.ordinal());
		else
			return "N";
	}
	
	public void setFavoriteYn(String favoriteyn) {
		mUBSparseArray.set(InfoSet.favoriteyn.ordinal(), favoriteyn);
	}
	
	/**
	 * 등록일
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
	 * 메모 내용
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
	 * 메모 생성 일자
	 */
	public void setMemoRegDate(String memoregdate) {
		mUBSparseArray.set(InfoSet.memoregdate.ordinal(), memoregdate);
	}

	public String getMemoRegDate() {
		if (mUBSparseArray.get(InfoSet.memoregdate.ordinal()) != null)
			return (String) mUBSparseArray.get(InfoSet.memoregdate.ordinal());
		else
			return null;
	}

	/**
	 * 폴더 아이디
	 */
	public long getFolderId() {
		if (mUBSparseArray.get(InfoSet.folderid.ordinal()) != null) {
			return (Long) mUBSparseArray.get(InfoSet.folderid.ordinal());
		} else {
			return 0;
		}
	}
	
	public void setFolderId(long folderId) {
		mUBSparseArray.set(InfoSet.folderid.ordinal(), folderId);
	}
	
	/**
	 * 베스트 사진 여부 (Y, N)
	 */
	public String getBestShootYn() {
		// Reads the bestshotyn key and returns "N" when nothing is stored.
		if (mUBSparseArray.get(InfoSet.bestshotyn.ordinal()) != null)
			return (String) mUBSparseArray.get(InfoSet.bestshotyn.ordinal());
		else
			return "N";
	}
	
	public void setBestShootYn(String bestshotyn) {
		mUBSparseArray.set(InfoSet.bestshotyn.ordinal(), bestshotyn);
	}
	
	/**
	 * GIF 여부 (Y, N)
	 */
	public String getGifYn() {
		if (mUBSparseArray.get(InfoSet.gifyn.ordinal()) != null)
			return (String) mUBSparseArray.get(InfoSet.gifyn.ordinal());
		else
			return "N";
	}
	
	public void setGifYn(String gifyn) {
		mUBSparseArray.set(InfoSet.gifyn.ordinal(), gifyn);
	}

	/**
	 * 보정 여부
	 */
	public String getEnhance() {
		if (mUBSparseArray.get(InfoSet.enhance.ordinal()) != null)
			return (String) mUBSparseArray.get(InfoSet.enhance.ordinal());
		else
			return "N";
	}

	public void setEnhance(String enhance) {
		mUBSparseArray.set(InfoSet.enhance.ordinal(), enhance);
	}

	/**
	 * 위치 정보
	 */
	public Object getPositionInfo() {
		// Returns whatever object was stored; an absent value comes back as the boxed Integer 0,
		// not null.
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
		return String.valueOf(getFileId());
	}

	@Override
	public String getGVImagePath(Context context) {
		// The download path is used only when it is non-null and longer than one character; a
		// null, empty or one-character path falls through to the thumbnail-based address.
		if (this.getGVFileDownLoadPath() != null && this.getGVFileDownLoadPath().length() > 1) {
			// Example: with file path "/p/a.jpg" the result is the image domain followed by
			// "/resize.php?w=1440&h=1080&bg=white&r=1&url=/p/a.jpg"; the %s placeholder inserts
			// the path exactly as given.
			return String.format(UBUtils.getUPIMGDomain() + "/resize.php?w=" + String.valueOf(1440) + "&h=" + String.valueOf(1080) + "&bg=white&r=1&url=%s", getGVFileDownLoadPath());
		}
		// The fallback passes the file id and thumbnail path to UBUtils.attachResizeUrl with the
		// same 1440 by 1080 target.
		return UBUtils.attachResizeUrl(context, String.valueOf(getGVFileId()), getThumbPath(), 1440, 1080);

	}

	@Override
	public String getGVThumbnailPath() {
		return getThumbPath();
	}
	
	@Override
	public String getGVFileName() {
		// The name comes from the filename key, so setGVFileName and setFileName change the same
		// value.
		return getFileName();
	}
	
	@Override
	public void setGVFileName(String fileName) {
		setFileName(fileName);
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
		// True only for "Y" in either case; "N" or any other text gives false.
		return getFavoriteYn()!=null?getFavoriteYn().equalsIgnoreCase("Y"):false;
	}
	
	@Override
	public void setGVFavorite(boolean enable) {
		this.setFavoriteYn(enable?"Y":"N");
	}

	@Override
	public String getGVFolderId() {
		// The folder id is the folderid key as text, or "0" when absent.
		return String.valueOf(getFolderId());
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

	@Override
	public String getGVLocation() {
		// Location is reachable only through these GV methods and is null when absent.
		if (mUBSparseArray.get(InfoSet.location.ordinal()) != null)
			return (String) mUBSparseArray.get(InfoSet.location.ordinal());
		else
			return null;
	}

	@Override
	public void setGVLocation(String location) {
		mUBSparseArray.set(InfoSet.location.ordinal(), location);
	}

	@Override
	public String getGVUseType() {
		return null;
	}

}
