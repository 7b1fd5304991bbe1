/*
 * Holds one photo entry of a media metadata list in the UBInfoSet keyed store and exposes it to
 * the gallery viewer and to downloads through UBGalleryViewerDataSetInterface and
 * UBDownloadInterface. Raw getters and setters read and write mUBSparseArray slots indexed by
 * UBMsNetworkParams.InfoSet ordinals, returning a fallback when a slot is null. The GV-prefixed
 * methods translate those fields into viewer terms: ids become strings, and the "Y"/"N" favorite
 * flag becomes a boolean. Two values live outside the store in plain fields, the local save path
 * and the selection flag, while download-side values such as type and gbn are fixed constants.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import android.content.Context;

import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.file.download.UBDownloadInterface;
import lg.uplusbox.controller.galleryviewer.viewerinterface.UBGalleryViewerDataSetInterface;
import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;

public class UBMsMetaListPhotoFileInfoSet extends UBInfoSet implements
        UBGalleryViewerDataSetInterface, UBDownloadInterface {
    private static final long serialVersionUID = 8583583336593949812L;

    /**
     * Default key list for the no-argument constructor; the other constructor passes a
     * caller-supplied list to the base class instead.
     */
    private final static Enum[] Params = { UBMsNetworkParams.InfoSet.id,
            UBMsNetworkParams.InfoSet.name,
            UBMsNetworkParams.InfoSet.parentid,
            UBMsNetworkParams.InfoSet.regdate,
            UBMsNetworkParams.InfoSet.thumbpath,
            UBMsNetworkParams.InfoSet.size,
            UBMsNetworkParams.InfoSet.favoriteyn,
            UBMsNetworkParams.InfoSet.memo,
            UBMsNetworkParams.InfoSet.memoregdate,
            UBMsNetworkParams.InfoSet.width,
            UBMsNetworkParams.InfoSet.height,
            UBMsNetworkParams.InfoSet.gifyn,
            UBMsNetworkParams.InfoSet.shootdate,
            UBMsNetworkParams.InfoSet.enhance,
            UBMsNetworkParams.InfoSet.resizeurl,
            UBMsNetworkParams.InfoSet.bestshotyn,
            UBMsNetworkParams.InfoSet.location,
            UBMsNetworkParams.InfoSet.positioninfo
    };

    /**
     * Local save path, null until setStorageSavePath is called; kept in a plain field rather than
     * in mUBSparseArray.
     */
    String mStorageSavePath;

    public UBMsMetaListPhotoFileInfoSet() {
        super(Params);
    }

    /**
     * Uses the caller's key list in place of Params; the getters below still index by InfoSet
     * ordinals whichever list was passed.
     */
    public UBMsMetaListPhotoFileInfoSet(Enum[] extParams) {
        super(extParams);
    }

    // //////////////////////////////////////////////////////////////////////////////////////
    // <InfoSet> Param Getter/Setter
    // //////////////////////////////////////////////////////////////////////////////////////
    @Override
    public long getId() {
        // Returns 0L when absent; getGVFileId then turns that into the string "0".
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.id.ordinal()) != null) {
            return (Long) mUBSparseArray.get(UBMsNetworkParams.InfoSet.id.ordinal());
        } else {
            return 0L;
        }
    }

    public void setId(long id) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.id.ordinal(), id);
    }

    @Override
    public long getParentId() {
        // getGVFolderId formats this value, so a missing parent shows up there as "0".
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.parentid.ordinal()) != null) {
            return (Long) mUBSparseArray.get(UBMsNetworkParams.InfoSet.parentid.ordinal());
        } else {
            return 0L;
        }
    }

    public void setParentId(long parentId) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.parentid.ordinal(), parentId);
    }

    @Override
    public long getSize() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.size.ordinal()) != null) {
            return (Long) mUBSparseArray.get(UBMsNetworkParams.InfoSet.size.ordinal());
        } else {
            return 0L;
        }
    }

    public void setSize(long size) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.size.ordinal(), size);
    }

    @Override
    public String getName() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.name.ordinal()) != null) {
            return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.name.ordinal());
        } else {
            return null;
        }
    }

    public void setName(String name) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.name.ordinal(), name);
    }

    @Override
    public String getThumbPath() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.thumbpath.ordinal()) != null) {
            return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.thumbpath.ordinal());
        } else {
            return null;
        }
    }

    public void setThumbPath(String thumbpath) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.thumbpath.ordinal(), thumbpath);
    }

    /**
     * Never returns null: an unset or null slot both give "N", which getGVFavorite reads as false.
     */
    public String getFavoriteYn() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.favoriteyn.ordinal()) != null) {
            return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.favoriteyn.ordinal());
        } else {
            return "N";
        }
    }

    public void setFavoriteYn(String favoriteyn) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.favoriteyn.ordinal(), favoriteyn);
    }

    public String getRegdate() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.regdate.ordinal()) != null) {
            return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.regdate.ordinal());
        } else {
            return null;
        }
    }

    public void setRegdate(String regdate) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.regdate.ordinal(), regdate);
    }

    public String getMemo() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.memo.ordinal()) != null) {
            return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.memo.ordinal());
        } else {
            return null;
        }
    }

    public void setMemo(String memo) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.memo.ordinal(), memo);
    }
    
    public void setMemoRegDate(String memoregdate) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.memoregdate.ordinal(), memoregdate);
    }
    
    /**
     * Read by getGVPhotoMemoDate; null when no memo date is stored.
     */
    public String getMemoRegDate() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.memoregdate.ordinal()) != null) {
            return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.memoregdate.ordinal());
        } else {
            return null;
        }
    }

    public int getWidth() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.width.ordinal()) != null) {
            return (Integer) mUBSparseArray.get(UBMsNetworkParams.InfoSet.width.ordinal());
        } else {
            return 0;
        }
    }

    public void setWidth(int width) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.width.ordinal(), width);
    }

    public int getHeight() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.height.ordinal()) != null) {
            return (Integer) mUBSparseArray.get(UBMsNetworkParams.InfoSet.height.ordinal());
        } else {
            return 0;
        }
    }

    public void setHeight(int height) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.height.ordinal(), height);
    }

    /**
     * Y/N flag that falls back to "N" when absent, like favoriteyn.
     */
    public String getGifYn() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.gifyn.ordinal()) != null) {
            return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.gifyn.ordinal());
        } else {
            return "N";
        }
    }

    public void setGifYn(String gifyn) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.gifyn.ordinal(), gifyn);
    }
    
    /**
     * Falls back to "N" when absent rather than null.
     */
    public String getEnhance() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.enhance.ordinal()) != null) {
            return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.enhance.ordinal());
        } else {
            return "N";
        }
    }

    public void setEnhance(String enhance) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.enhance.ordinal(), enhance);
    }
    
    public String getShootDate() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.shootdate.ordinal()) != null) {
            return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.shootdate.ordinal());
        } else {
            return null;
        }
    }

    public void setShootDate(String shootDate) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.shootdate.ordinal(), shootDate);
    }

    /**
     * Reads the bestshotyn key and falls back to "N"; this class has no setter for it.
     */
    public String getBestShootYn() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.bestshotyn.ordinal()) != null) {
            return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.bestshotyn.ordinal());
        } else {
            return "N";
        }
    }
    
    /**
     * Falls back to an empty string rather than null, so the result can be checked with isEmpty()
     * without a null test.
     */
    public String getResizeUrl() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.resizeurl.ordinal()) != null) {
            return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.resizeurl.ordinal());
        } else {
            return "";
        }
    }
    
    /**
     * Returns the stored object with whatever type it was set with. When absent, the fallback is
     * the boxed Integer 0, so callers must check the runtime type before casting.
     */
    public Object getPositionInfo() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.positioninfo.ordinal()) != null) {
            return mUBSparseArray.get(UBMsNetworkParams.InfoSet.positioninfo.ordinal());
        } else {
            return 0;
        }
    }
    
    public void setPositionInfo(Object positionInfo) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.positioninfo.ordinal(), positionInfo);
    }

    public String getLocation() {
        if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.location.ordinal()) != null) {
            return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.location.ordinal());
        } else {
            return null;
        }
    }

    public void setLocation(String shootLocation) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.location.ordinal(), shootLocation);
    }

    // //////////////////////////////////////////////////////////////////////////////////////
    // <InfoSet> Logic Getter/Setter
    // //////////////////////////////////////////////////////////////////////////////////////

    // ///////////////////////////// GalleryView 인터페이스 구현 ///////////////////////
    @Override
    public String getGVFileId() {
        // Example: id 12345 gives "12345"; a missing id gives "0".
        return String.valueOf(getId());
    }

    @Override
    public String getGVImagePath(Context context) {
        // The download-URL branch needs a path of at least two characters. In this class
        // getGVFileDownLoadPath returns "", whose length of 0 sends control to the thumbnail
        // branch unless a subtype overrides it.
        if (getGVFileDownLoadPath() != null && getGVFileDownLoadPath().length() > 1) { // 다운로드 URL 이미지 로딩(Main Size 리사이징 적용)
            // Example: download path P builds <image
            // domain>/resize.php?w=1440&h=1080&bg=white&r=1&url=P. String.format inserts P as
            // given, without URL encoding.
            String path = String.format(UBUtils.getUPIMGDomain() + "/resize.php?w=1440&h=1080&bg=white&r=1&url=%s",
                    getGVFileDownLoadPath());
            return path;
        } else { // 파일 미리보기 이미지 - 1440 x 1080 size
            // Hands the file id, the thumbnail path and a 1440 x 1080 target to
            // UBUtils.attachResizeUrl to build the preview image URL.
            return UBUtils.attachResizeUrl(context, String.valueOf(getGVFileId()), getThumbPath(), 1440, 1080);
        }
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
    public void setGVFileName(String name) {
        // Writes through to the name slot, so getName and getGVFileName always agree.
        setName(name);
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
    public String getGVPhotoMemoContent() {
        return getMemo();
    }

    @Override
    public void setGVPhotoMemoContent(String memo) {
        setMemo(memo);
    }
    
    @Override
    public String getGVPhotoMemoDate() {
        return getMemoRegDate();
    }

    @Override
    public boolean getGVFavorite() {
        // equalsIgnoreCase accepts "Y" or "y"; a missing flag, "N" or any other value reads as
        // false.
        return (getFavoriteYn() != null && getFavoriteYn().equalsIgnoreCase("Y")) ? true : false;
    }

    @Override
    public void setGVFavorite(boolean val) {
        // Stores uppercase "Y" or "N", so a round trip through getGVFavorite returns the same
        // boolean.
        setFavoriteYn(val ? "Y" : "N");
    }

    @Override
    public String getGVFolderId() {
        return String.valueOf(getParentId());
    }

    @Override
    public String getEncType() {
        // Constant "O" for every entry of this class, not read from the store.
        return "O";
    }

    @Override
    public void setEncType(String encType) {

    }

    @Override
    public String getStorageSavePath() {
        return mStorageSavePath;
    }

    @Override
    public void setStorageSavePath(String path) {
        this.mStorageSavePath = path;
    }

    /**
     * Selection flag; starts false and, like mStorageSavePath, lives outside the keyed store.
     */
    private boolean mSelectedType = false;

    @Override
    public boolean getSelectedType() {
        return mSelectedType;
    }

    @Override
    public void setSelectedType(boolean selectedType) {
        mSelectedType = selectedType;
    }

    @Override
    public String getGVFileEncStatus() {
        // Always null for this class; callers of the viewer interface must accept a null status.
        return null;
    }

    // 이미지 File 촬영 위치
    @Override
    public String getGVLocation() {
        return getLocation();
    }

    @Override
    public void setGVLocation(String gvLocation) {
        setLocation(gvLocation);
    }

    @Override
    public String getGVUseType() {
        return null;
    }

    // //////////////////////////// 다운로드 인터페이스 /////////////////////////
    @Override
    public int getGbn() {
        // Constant 2 rather than a store lookup; gbn is not among this class's Params keys.
        return 2;
    }

    @Override
    public String getType() {
        // Constant type string "photo" reported to the download side for every entry.
        return "photo";
    }

    @Override
    public String getGVFileDownLoadPath() {
        // The empty string fails the length > 1 test in getGVImagePath, which then builds the
        // image URL from the thumbnail.
        return "";
    }

    @Override
    public boolean getGVIsVideo() {
        // Always false, so every entry of this class is reported to the viewer as a still image.
        return false;
    }

    @Override
    public String getGVSmiPath() {
        return null;
    }

}
