/*
 * Holds one movie list entry as typed values in mUBSparseArray slots, each addressed by a
 * UBMsNetworkParams.InfoSet ordinal, with getters that turn an empty slot into a default (0, null,
 * "N" or ""). An entry can be built empty, copied from another entry, built from a
 * UBListItemDataSet, or converted from a UBMsMovieListShootDateInfoSet. Each object also carries
 * its own list of entries with a parallel list of check flags, filled by addFileData and emptied
 * by initData. writeToParcel and CREATOR move fifteen of the slots through a Parcel in one fixed
 * order; the entry list, the flags and the plain fields are not sent.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import lg.uplusbox.controller.file.dataSet.UBListItemDataSet;
import lg.uplusbox.controller.file.download.UBDownloadInterface;
import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;

/**
* 동영상 파일 정보 셋
*/
public class UBMsMovieListFileInfoSet extends UBInfoSet implements UBDownloadInterface, Parcelable {
    private static final long serialVersionUID = 8583583336593949812L;
    /**
     * Slot list handed to the base class; getters and setters address a slot by the enum's
     * ordinal, and the inline notes give the boxed type each getter casts to, so a value stored
     * with another type fails the cast when read.
     */
    private static final Enum[] Params = {
    		UBMsNetworkParams.InfoSet.gbn					//( Integer ) 파일의 종류
    		, UBMsNetworkParams.InfoSet.fileid			//( String ) 파일의 아이디
    		, UBMsNetworkParams.InfoSet.id 					//( Long ) 파일의 아이디
    		, UBMsNetworkParams.InfoSet.name 				//( String ) 파일의 이름
    		, UBMsNetworkParams.InfoSet.filename 			//( String ) 파일의 이름
    		, UBMsNetworkParams.InfoSet.parentid 			//( Long ) 상위폴더 아이디
    		, UBMsNetworkParams.InfoSet.regdate 			//( String ) 등록 시간
    		, UBMsNetworkParams.InfoSet.thumbpath 			//( String ) 썸네일
    		, UBMsNetworkParams.InfoSet.size 				//( Long ) 파일 용량
    		, UBMsNetworkParams.InfoSet.playtime 			//( Integer ) 진행 시간
    		, UBMsNetworkParams.InfoSet.filepath 			//( String ) 파일 경로
    		, UBMsNetworkParams.InfoSet.favoriteyn 			//( String ) 즐겨찾기 여부
    		, UBMsNetworkParams.InfoSet.smiid 				//( Long ) 자막 아이디
    		, UBMsNetworkParams.InfoSet.smipath 			//( String ) 자막 파일 경로
    		, UBMsNetworkParams.InfoSet.shootdate 			//( String ) 날짜 정보
    		, UBMsNetworkParams.InfoSet.encstatus 			//( String ) 변환 상태
    		, UBMsNetworkParams.InfoSet.realpos 			//( Integer ) 전체 리스트에서의 좌표
    };

    /**
     * Entries added through addFileData, kept index-aligned with mCheckArray, which holds one flag
     * per entry.
     */
    private ArrayList<UBMsMovieListFileInfoSet> mDataSetList = new ArrayList<UBMsMovieListFileInfoSet>();
	private ArrayList<Boolean> mCheckArray = new ArrayList<Boolean>();
	private String mStorageSavePath = null;	// 스토리지에 파일을 저장하는 경로
	private boolean mSelectedType = false; // true :리스트형, false : 그리드형(default)
	/**
	 * Set only by the UBListItemDataSet constructor; every other constructor leaves it false.
	 */
	private boolean mIsStorageFile = false;
	/**
	 * Set only by the UBListItemDataSet constructor, otherwise null.
	 */
	private Bitmap mThumbnailBitmap = null;
	public String mEncType = null; // O : original / S : smart
	
	public static final String ENCODING_TYPE_O = "O";
	public static final String ENCODING_TYPE_SMART = "S";
	
	public static final String ENC_STATUS_NOT_ENC = "1000000000";
	
	/**
	 * Encoding status strings; getEncStatusInFileInfo returns the slot text as stored, or null
	 * when unset, so callers compare against these with equals.
	 */
	public static final String ENC_STATUS_NONE = "0";
	public static final String ENC_STATUS_ING = "1";
	public static final String ENC_STATUS_COMPLETE = "2";
	public static final String ENC_STATUS_ERROR = "3";
	public static final String ENC_STATUS_CANCEL = "4";
	public static final String ENC_STATUS_ORI_ENC = "5";
	
	/**
	 * Kinds for the gbn slot; the shoot-date constructor always sets TYPE_MOVIE_FILE, and an unset
	 * gbn reads as 0, which matches neither.
	 */
	public static final int TYPE_MOVIE_FOLDER = 1;
	public static final int TYPE_MOVIE_FILE = 2;
	
	public static final int FOLDER_COLUM_COUNT = 2;
	
	public UBMsMovieListFileInfoSet() {
		// Leaves every slot empty, so each getter returns its default until a setter runs; CREATOR
		// starts from this constructor.
		super(Params);
	}
	
	/**
	 * The item's id is stored in the id slot and, as text, in the fileid slot. gbn is not set, so getGbn() returns
	 * 0 for these entries, and the favorite flag starts as "N".
	 */
	public UBMsMovieListFileInfoSet(UBListItemDataSet data){
		super(Params);
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.id.ordinal(), data.getId());
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.fileid.ordinal(), String.valueOf(data.getId()));
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.name.ordinal(), data.getTitleText());
		
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.thumbpath.ordinal(), data.getThumbPath());
		
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.favoriteyn.ordinal(), "N");
		
		mIsStorageFile = data.isStorageFile();
		mThumbnailBitmap = data.getBitmap();
	}
	
	public UBMsMovieListFileInfoSet(UBMsMovieListFileInfoSet info) {
		super(Params);
		// Only the slot values of info are handed to the deep copy; the entry list, check flags,
		// storage path, mSelectedType, mEncType, storage flag and bitmap stay at their defaults.
		mUBSparseArray.doDeepCopy(info.getHashSet());
	}
	
	public UBMsMovieListFileInfoSet(UBMsMovieListShootDateInfoSet info) {
		super(Params);
		// A shoot-date entry is always a file, so gbn is fixed to TYPE_MOVIE_FILE (2).
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.gbn.ordinal(), TYPE_MOVIE_FILE);
		// The shoot-date file id is a long and goes into the id slot; the String fileid slot stays
		// empty, so getFileId() on the result returns null.
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.id.ordinal(), info.getFileId());
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.name.ordinal(), info.getFileName());
		// The one file name fills both the name and filename slots.
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.filename.ordinal(), info.getFileName());
		// An unset source folder id arrives as -1 (FOLDER_ID_VALUE__DEFAULT), so getParentId() on
		// the result returns -1 rather than 0.
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.parentid.ordinal(), info.getFolderId());
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.regdate.ordinal(), info.getRegdate());
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.thumbpath.ordinal(), info.getThumbPath());
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.size.ordinal(), info.getSize());
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.playtime.ordinal(), info.getPlayTime());
		// A null favorite value is stored as is, and getFavoriteYn() then reports "N".
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.favoriteyn.ordinal(), info.getFavoriteYn());
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.smiid.ordinal(), info.getSmiId());
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.shootdate.ordinal(), info.getShootDate());
		// filepath, smipath and realpos are not copied, so on the result they read as null, "" and
		// 0.
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.encstatus.ordinal(), info.getEncStatusInShootDateInfo());
		
		mIsStorageFile = false;
		// Registers the new entry as entry 0 of its own list with an unchecked flag, so
		// getDataCount() returns 1 and getData(0) returns this object.
		addFileData(this);
	}

	public int getGbn() {
        // An empty slot yields 0; a stored value must be an Integer or the cast throws.
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.gbn.ordinal()) != null){
            return (Integer)mUBSparseArray.get(UBMsNetworkParams.InfoSet.gbn.ordinal());
        }
        return 0;
    }
    
	public void setGbn(int value) {
    	mUBSparseArray.set(UBMsNetworkParams.InfoSet.gbn.ordinal(), value);
    }
	
	public long getId() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.id.ordinal()) != null){
            return (Long)mUBSparseArray.get(UBMsNetworkParams.InfoSet.id.ordinal());
        }
        return 0;
    }
	
	/**
	 * Text id, filled by the UBListItemDataSet constructor or setFileId; neither the shoot-date
	 * constructor nor the Parcel path sets it.
	 */
	public String getFileId() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.fileid.ordinal()) != null){
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.fileid.ordinal());
        }
        return null;
    }
    
	public void setFileId(String value) {
    	mUBSparseArray.set(UBMsNetworkParams.InfoSet.fileid.ordinal(), value);
    }
	
	public void setId(long value) {
    	mUBSparseArray.set(UBMsNetworkParams.InfoSet.id.ordinal(), value);
    }
	
	public long getParentId() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.parentid.ordinal()) != null){
            return (Long)mUBSparseArray.get(UBMsNetworkParams.InfoSet.parentid.ordinal());
        }
        return 0;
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

	public void setParentId(long value) {
    	mUBSparseArray.set(UBMsNetworkParams.InfoSet.parentid.ordinal(), value);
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
	
	public int getPlaytime() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.playtime.ordinal()) != null){
            return (Integer)mUBSparseArray.get(UBMsNetworkParams.InfoSet.playtime.ordinal());
        }
        return 0;
    }
    
	public void setPlaytime(int value) {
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
	
	public String getName() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.name.ordinal()) != null){
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.name.ordinal());
        }
        return null;
    }
	
	public void setName(String value) {
    	mUBSparseArray.set(UBMsNetworkParams.InfoSet.name.ordinal(), value);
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
        }else{
    		// Unlike the other string getters, an empty favorite slot reads as "N", so a Parcel
    		// round trip turns a null favorite into "N".
    		return "N";
    	}
    }
   
	public void setFavoriteYn(String value) {
    	mUBSparseArray.set(UBMsNetworkParams.InfoSet.favoriteyn.ordinal(), value);
    }
	
	public long getSmiId() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.smiid.ordinal()) != null){
            return (Long)mUBSparseArray.get(UBMsNetworkParams.InfoSet.smiid.ordinal());
        }
        return 0;
    }
	
	public void setSmiId(long value) {
    	mUBSparseArray.set(UBMsNetworkParams.InfoSet.smiid.ordinal(), value);
    }
	
	public String getSmipath() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.smipath.ordinal()) != null){
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.smipath.ordinal());
        }
        // An empty subtitle path reads as "" instead of null, so after a Parcel round trip the
        // slot holds "" rather than null.
        return "";
    }
    
	public void setSmipath(String value) {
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
	
	public String getShootDate() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.shootdate.ordinal()) != null){
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.shootdate.ordinal());
        }
        return null;
    }
    
	public void setShootDate(String value) {
    	mUBSparseArray.set(UBMsNetworkParams.InfoSet.shootdate.ordinal(), value);
    }
	
	public void setEncStatus(String value) {
    	mUBSparseArray.set(UBMsNetworkParams.InfoSet.encstatus.ordinal(), value);
    }
	
	public String getEncStatusInFileInfo() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.encstatus.ordinal()) != null){
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.encstatus.ordinal());
        }
        return null;
    }
	
	public void addFileData(UBMsMovieListFileInfoSet data) {
		// Appends to both lists together so an entry's index also indexes its check flag;
		// duplicates are allowed and each new flag starts false.
		mDataSetList.add(data);
		mCheckArray.add(false);
	}
	
	public void initData(){
		// Clears both lists together so their indexes stay aligned.
		mDataSetList.clear();
		mCheckArray.clear();
	}
	
	public UBMsMovieListFileInfoSet getData(int position){
		// Positions at or past the end give null; with two entries, getData(2) returns null.
		if(mDataSetList.size() > position){
			return mDataSetList.get(position);
		}
		
		return null;
	}
	
	public int getDataCount(){
		return mDataSetList.size();
	}
	
	public int getRealPos() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.realpos.ordinal()) != null){
            return (Integer)mUBSparseArray.get(UBMsNetworkParams.InfoSet.realpos.ordinal());
        }
        return 0;
    }
    
	public void setRealPos(int value) {
    	mUBSparseArray.set(UBMsNetworkParams.InfoSet.realpos.ordinal(), value);
    }
	
	public boolean isChecked(int position){
		// A position at or past the end reads as unchecked instead of throwing.
		if(mCheckArray.size() <= position){
			return false;
		}
		
		return mCheckArray.get(position);
	}
	
	public void setChecked(int position, boolean checked){
		// A position at or past the end is ignored and adds no flag; flags exist only for entries
		// added by addFileData.
		if(mCheckArray.size() <= position){
			return;
		}
		
		mCheckArray.set(position, checked);
	}
	
	public boolean isStorageFile(){
		return mIsStorageFile;
	}
	
	public Bitmap getThumbnailBitmap(){
		return mThumbnailBitmap;
	}

	@Override
	public String getType() {
		// Same type string as UBMsMovieListShootDateInfoSet.getType().
		return "movie";
	}
	
	public static final Parcelable.Creator<UBMsMovieListFileInfoSet> CREATOR
	= new Parcelable.Creator<UBMsMovieListFileInfoSet>() {
		
		public UBMsMovieListFileInfoSet createFromParcel(Parcel in) {
			// Reads fields in exactly the order writeToParcel wrote them; adding, removing or
			// moving a field on one side only shifts every later read. fileid, filename, the entry
			// list and the plain fields are not restored.
			UBMsMovieListFileInfoSet info = new UBMsMovieListFileInfoSet();
			
			info.setGbn(in.readInt());
			info.setId(in.readLong());
			info.setName(in.readString());
			info.setParentId(in.readLong());
			info.setRegdate(in.readString());
			info.setThumbPath(in.readString());
			info.setSize(in.readLong());
			info.setPlaytime(in.readInt());
			info.setFilepath(in.readString());
			info.setFavoriteYn(in.readString());
			info.setSmiId(in.readLong());
			info.setSmipath(in.readString());
			info.setEncStatus(in.readString());
			info.setRealPos(in.readInt());
			info.setShootDate(in.readString());
			
			return info;
		}
		
		public UBMsMovieListFileInfoSet[] newArray(int size) {
			return new UBMsMovieListFileInfoSet[size];
		}
	};
	
	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Each getter substitutes its default for an empty slot, so empty numeric slots travel as
		// 0 and the numeric reads in createFromParcel never see null.
		out.writeInt(getGbn());
		out.writeLong(getId());
		out.writeString(getName());
		out.writeLong(getParentId());
		out.writeString(getRegdate());
		out.writeString(getThumbPath());
		out.writeLong(getSize());
		out.writeInt(getPlaytime());
		out.writeString(getFilepath());
		out.writeString(getFavoriteYn());
		out.writeLong(getSmiId());
		out.writeString(getSmipath());
		out.writeString(getEncStatusInFileInfo());
		out.writeInt(getRealPos());
		out.writeString(getShootDate());
		
	}
}
