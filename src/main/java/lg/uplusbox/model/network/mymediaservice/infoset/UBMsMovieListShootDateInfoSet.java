/*
 * Holds one movie file from a listing grouped by shoot date, stored as typed values in
 * mUBSparseArray slots addressed by UBMsNetworkParams.InfoSet ordinals. Getters return a default
 * for an empty slot: null for strings, 0 for most numbers, and FOLDER_ID_VALUE__DEFAULT (-1) for
 * the folder id. The overrides of getId, getName, getParentId and getGbn expose its own fields
 * under the names UBMsMovieListFileInfoSet uses, and that class's conversion constructor reads
 * these getters to build a file entry.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import lg.uplusbox.controller.file.download.UBDownloadInterface;
import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;

public class UBMsMovieListShootDateInfoSet extends UBInfoSet implements UBDownloadInterface {
	private static final long serialVersionUID = 7040484224017238946L;
    /**
     * Unlike UBMsMovieListFileInfoSet, fileid here is a Long slot, and there is no gbn, id, name
     * or parentid slot; those values come from the overrides below.
     */
    private static final Enum[] Params = {
    	UBMsNetworkParams.InfoSet.shootdate		//( String ) 날짜 정보
    	, UBMsNetworkParams.InfoSet.fileid		//( Long ) 파일의 아이디
    	, UBMsNetworkParams.InfoSet.size 		//( Long ) 파일 용량
    	, UBMsNetworkParams.InfoSet.playtime 	//( Integer ) 진행 시간
    	, UBMsNetworkParams.InfoSet.filename 	//( String ) 파일의 이름
    	, UBMsNetworkParams.InfoSet.filepath 	//( String ) 파일경로
    	, UBMsNetworkParams.InfoSet.thumbpath 	//( String ) 썸네일
    	, UBMsNetworkParams.InfoSet.favoriteyn 	//( String ) 즐겨찾기 여부
    	, UBMsNetworkParams.InfoSet.smiid 		//( Long ) 자막 아이디
    	, UBMsNetworkParams.InfoSet.smipath 	//( String ) Smi 파일 경로
    	, UBMsNetworkParams.InfoSet.regdate 	//( String ) 등록 시간
    	, UBMsNetworkParams.InfoSet.folderid	//( Long ) 폴더 아이디
    	, UBMsNetworkParams.InfoSet.encstatus	//( String ) 변환 상태
    	, UBMsNetworkParams.InfoSet.realpos 	//( Integer ) 전체 리스트에서의 좌표
    };
	
	/**
	 * Folder id reported when the folderid slot is empty.
	 */
	public static final int FOLDER_ID_VALUE__DEFAULT = -1;
	public static final int SMI_ID_VALUE__DEFAULT = -1;
	
	/**
	 * Plain fields outside the slots; the copy constructor does not carry them, and the conversion
	 * into UBMsMovieListFileInfoSet does not copy them either.
	 */
	private String mStorageSavePath = null;
	private boolean mSelectedType = false; // true :리스트형, false : 그리드형(default)
	public String mEncType = null; // O : original / S : smart
	
	public UBMsMovieListShootDateInfoSet() {
		super(Params);
	}
	
	public UBMsMovieListShootDateInfoSet(UBMsMovieListShootDateInfoSet info) {
		super(Params);
		// Copies only the slot values of info; the plain fields start at their defaults.
		mUBSparseArray.doDeepCopy(info.getHashSet());
	}

	public String getShootDate() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.shootdate.ordinal()) != null){
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.shootdate.ordinal());
        }
        return null;
    }
    
	public void setShootDate(String value) {
    	mUBSparseArray.set(UBMsNetworkParams.InfoSet.shootdate.ordinal(), value);
    }
	
	public long getFileId() {
        // Read as a Long, so a value stored with another type fails the cast; an empty slot gives
        // 0, which getId() also returns.
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.fileid.ordinal()) != null){
            return (Long)mUBSparseArray.get(UBMsNetworkParams.InfoSet.fileid.ordinal());
        }
        return 0;
    }
    
	public void setFileId(long value) {
    	mUBSparseArray.set(UBMsNetworkParams.InfoSet.fileid.ordinal(), value);
    }
	
	public long getSize() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.size.ordinal()) != null){
            return (Long)mUBSparseArray.get(UBMsNetworkParams.InfoSet.size.ordinal());
        }
        return 0;
    }
    
	public void setSize(long value) {
    	mUBSparseArray.set(UBMsNetworkParams.InfoSet.size.ordinal(), value);
    }
	
	public int getPlayTime() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.playtime.ordinal()) != null){
            return (Integer)mUBSparseArray.get(UBMsNetworkParams.InfoSet.playtime.ordinal());
        }
        return 0;
    }
    
	public void setPlayTime(int value) {
    	mUBSparseArray.set(UBMsNetworkParams.InfoSet.playtime.ordinal(), value);
    }
	
	public String getFileName() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.filename.ordinal()) != null){
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.filename.ordinal());
        }
        return null;
    }
    
	public void setFileName(String value) {
    	mUBSparseArray.set(UBMsNetworkParams.InfoSet.filename.ordinal(), value);
    }
	
	public String getFilepath() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.filepath.ordinal()) != null){
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.filepath.ordinal());
        }
        return null;
    }
    
	public void setFilepath(String value) {
    	mUBSparseArray.set(UBMsNetworkParams.InfoSet.filepath.ordinal(), value);
    }
	
	public String getThumbPath() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.thumbpath.ordinal()) != null){
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.thumbpath.ordinal());
        }
        return null;
    }
    
	public void setThumbPath(String value) {
    	mUBSparseArray.set(UBMsNetworkParams.InfoSet.thumbpath.ordinal(), value);
    }
	
	public String getFavoriteYn() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.favoriteyn.ordinal()) != null){
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.favoriteyn.ordinal());
        }
        // An empty favorite slot reads as null here, while UBMsMovieListFileInfoSet reads the same
        // slot as "N".
        return null;
    }
    
	public void setFavoriteYn(String value) {
    	mUBSparseArray.set(UBMsNetworkParams.InfoSet.favoriteyn.ordinal(), value);
    }
	
	public long getSmiId() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.smiid.ordinal()) != null){
            return (Long)mUBSparseArray.get(UBMsNetworkParams.InfoSet.smiid.ordinal());
        }
        // An empty subtitle id reads as 0.
        return 0;
    }
    
	public void setSmiId(long value) {
    	mUBSparseArray.set(UBMsNetworkParams.InfoSet.smiid.ordinal(), value);
    }
	
	public String getSmiPath() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.smipath.ordinal()) != null){
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.smipath.ordinal());
        }
        // Empty reads as null, whereas UBMsMovieListFileInfoSet.getSmipath returns "".
        return null;
    }
    
	public void setSmiPath(String value) {
    	mUBSparseArray.set(UBMsNetworkParams.InfoSet.smipath.ordinal(), value);
    }
	
	public String getRegdate() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.regdate.ordinal()) != null){
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.regdate.ordinal());
        }
        return null;
    }
    
	public void setRegdate(String value) {
    	mUBSparseArray.set(UBMsNetworkParams.InfoSet.regdate.ordinal(), value);
    }
	
	public long getFolderId() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.folderid.ordinal()) != null){
            return (Long)mUBSparseArray.get(UBMsNetworkParams.InfoSet.folderid.ordinal());
        }
        // Returns -1 rather than 0 when unset, so getParentId() and the parent id of a converted
        // file entry are -1 too.
        return FOLDER_ID_VALUE__DEFAULT;
    }
    
	public void setFolderId(long value) {
    	mUBSparseArray.set(UBMsNetworkParams.InfoSet.folderid.ordinal(), value);
    }
	
	public String getEncStatusInShootDateInfo() {
        // The conversion constructor of UBMsMovieListFileInfoSet copies this value into the file
        // entry's encstatus slot, where getEncStatusInFileInfo reads it.
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.encstatus.ordinal()) != null){
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.encstatus.ordinal());
        }
        return null;
    }
	
	public void setEncStatus(String value) {
    	mUBSparseArray.set(UBMsNetworkParams.InfoSet.encstatus.ordinal(), value);
    }

	@Override
	public long getId() {
		// Delegates to the file id, so it is 0 when unset.
		return getFileId();
	}
	
	@Override
	public String getName() {
		// Delegates to the file name, so it is null when unset.
		return getFileName();
	}
	
	@Override
	public long getParentId() {
		// Gives -1 when no folder id is stored.
		return getFolderId();
	}

	@Override
	public int getGbn() {
		// Always 2 (TYPE_MOVIE_FILE), whatever is stored, since these entries have no gbn slot.
		return UBMsMovieListFileInfoSet.TYPE_MOVIE_FILE;
	}

	@Override
	public String getType() {
		// Same string as UBMsMovieListFileInfoSet.getType().
		return "movie";
	}

	public String getStorageSavePath() {
		return mStorageSavePath;
	}

	public void setStorageSavePath(String mStorageSavePath) {
		this.mStorageSavePath = mStorageSavePath;
	}

	public boolean getSelectedType() {
		return mSelectedType;
	}

	public void setSelectedType(boolean mSelectedType) {
		this.mSelectedType = mSelectedType;
	}

	public void setEncType(String mEncType) {
		this.mEncType = mEncType;
	}

	public String getEncType() {
		return mEncType;
	}
	
}
