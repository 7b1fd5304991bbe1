/*
 * Holds one file entry of a file-management search result in the keyed store inherited from
 * UBInfoSet. The constructors hand the Params key list to the base class, and each getter/setter
 * pair reads or writes one slot of mUBSparseArray, indexed by the ordinal of a
 * UBMsNetworkParams.InfoSet constant. When a slot is null, the getters return a fixed fallback
 * instead: 0 for numeric fields, null for most strings, and "N" for the favorite flag. As a
 * result, callers never unbox a null. The copy constructor builds a fresh store and then fills it
 * from another instance's getHashSet() through doDeepCopy.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;

public class UBMsFileMngSearchFileInfoSet extends UBInfoSet {
    private static final long serialVersionUID = 8583583336593949812L;
    
    /**
     * Key list given to the base class by both constructors. The lookups below index by each
     * constant's enum ordinal, not by its position in this array.
     */
    private final static Enum[] Params = {
        UBMsNetworkParams.InfoSet.gbn,              // 검색구분         (int:O)
        UBMsNetworkParams.InfoSet.id,               // 아이디           (long:M)
        UBMsNetworkParams.InfoSet.name,             // 이름            (string:M)
        UBMsNetworkParams.InfoSet.regdate,          // 등록일자        (date:M)
        UBMsNetworkParams.InfoSet.thumbpath,        // 썸네일경로       (string:O)
        UBMsNetworkParams.InfoSet.category,         // 파일카테고리     (int:O)
        UBMsNetworkParams.InfoSet.size,             // 사이즈          (long:M)
        UBMsNetworkParams.InfoSet.filepath,         // 파일경로        (string:M)
        UBMsNetworkParams.InfoSet.favoriteyn,       // 즐겨찾기여부     (string:M)
        UBMsNetworkParams.InfoSet.memo,             // 메모            (string:O)
        UBMsNetworkParams.InfoSet.width,            // 이미지 가로길이  (int:O)
        UBMsNetworkParams.InfoSet.height,           // 이미지 세로길이  (int:O)
        UBMsNetworkParams.InfoSet.parentid,         // 폴더 아이디     (long:M)
        UBMsNetworkParams.InfoSet.shootdate         // 촬영일자        (date:M)
    };
    
    /**
     * Starts with no values stored, so every getter returns its fallback until a slot is filled.
     */
    public UBMsFileMngSearchFileInfoSet() {
        super(Params);
    }

    /**
     * Registers the same keys first, then copies the other entry's stored values; obj must be
     * non-null because getHashSet() is called on it.
     */
    public UBMsFileMngSearchFileInfoSet(UBMsFileMngSearchFileInfoSet obj) {
        super(Params);
        // Runs after super(Params) so the store already knows its keys when the values arrive.
        mUBSparseArray.doDeepCopy(obj.getHashSet());
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////
    //  <InfoSet> Param Getter/Setter
    ////////////////////////////////////////////////////////////////////////////////////////
    
    public int getGbn() {
        // Looks the slot up twice, once for the null test and once to read. A null slot yields 0,
        // because unboxing null in the cast below would throw NullPointerException.
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.gbn.ordinal()) != null) {
            // setGbn stores an autoboxed Integer, which matches this cast; any other boxed type
            // under this key would throw ClassCastException here.
            return (Integer)mUBSparseArray.get(UBMsNetworkParams.InfoSet.gbn.ordinal());
        } else {
            return 0;
        }
    }
    public void setGbn(int gbn) {
        // The int is autoboxed to Integer and stored under the same ordinal that getGbn reads.
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.gbn.ordinal(), gbn);
    }
    
    public long getId() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.id.ordinal()) != null) {
            // Cast to Long, not Integer: setId autoboxes a long, and an Integer stored under this
            // key would fail the cast even if the number fits.
            return (Long)mUBSparseArray.get(UBMsNetworkParams.InfoSet.id.ordinal());
        } else {
            return 0;
        }
    }
    public void setId(long id) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.id.ordinal(), id);
    }
    
    public int getCategory() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.category.ordinal()) != null) {
            return (Integer)mUBSparseArray.get(UBMsNetworkParams.InfoSet.category.ordinal());
        } else {
            return 0;
        }
    }
    public void setCategory(int category) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.category.ordinal(), category);
    }
    
    /**
     * An absent size and a zero-byte file both read as 0, so callers cannot tell them apart from
     * this value alone.
     */
    public long getSize() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.size.ordinal()) != null) {
            return (Long)mUBSparseArray.get(UBMsNetworkParams.InfoSet.size.ordinal());
        } else {
            return 0;
        }
    }
    public void setSize(long size) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.size.ordinal(), size);
    }

    public String getName() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.name.ordinal()) != null) {
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.name.ordinal());
        } else {
            // Unlike the numeric getters, string fields fall back to null, so the returned name
            // must be null-checked before use.
            return null;
        }
    }
    public void setName(String name) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.name.ordinal(), name);
    }

    public String getFilepath() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.filepath.ordinal()) != null) {
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.filepath.ordinal());
        } else {
            return null;
        }
    }
    public void setFilepath(String filepath) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.filepath.ordinal(), filepath);
    }

    public String getThumbPath() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.thumbpath.ordinal()) != null) {
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.thumbpath.ordinal());
        } else {
            return null;
        }
    }
    public void setThumbPath(String thumbpath) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.thumbpath.ordinal(), thumbpath);
    }

    /**
     * Never returns null: a slot that was never set and one set to null both give "N", so the
     * result can be compared with "Y" directly.
     */
    public String getFavoriteYn() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.favoriteyn.ordinal()) != null) {
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.favoriteyn.ordinal());
        } else {
            return "N";
        }
    }
    public void setFavoriteYn(String favoriteyn) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.favoriteyn.ordinal(), favoriteyn);
    }

    /**
     * The registration date is kept and returned as the raw string; no date parsing happens here.
     */
    public String getRegdate() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.regdate.ordinal()) != null) {
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.regdate.ordinal());
        } else {
            return null;
        }
    }
    public void setRegdate(String regdate) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.regdate.ordinal(), regdate);
    }
    
    public String getMemo() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.memo.ordinal()) != null) {
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.memo.ordinal());
        } else {
            return null;
        }
    }
    public void setMemo(String memo) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.memo.ordinal(), memo);
    }
    
    /**
     * A missing width gives 0, so a width/height ratio needs a zero check on the height.
     */
    public int getWidth() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.width.ordinal()) != null) {
            return (Integer)mUBSparseArray.get(UBMsNetworkParams.InfoSet.width.ordinal());
        } else {
            return 0;
        }
    }
    public void setWidth(int width) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.width.ordinal(), width);
    }
    
    public int getHeight() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.height.ordinal()) != null) {
            return (Integer)mUBSparseArray.get(UBMsNetworkParams.InfoSet.height.ordinal());
        } else {
            return 0;
        }
    }
    public void setHeight(int height) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.height.ordinal(), height);
    }

    /**
     * Missing parent folder reads as 0, the same value a stored 0 would give.
     */
    public long getParentId() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.parentid.ordinal()) != null) {
            return (Long)mUBSparseArray.get(UBMsNetworkParams.InfoSet.parentid.ordinal());
        } else {
            return 0;
        }
    }
    public void setParentId(long parentId) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.parentid.ordinal(), parentId);
    }
    
    /**
     * Shoot date is returned as the stored string, or null when absent.
     */
    public String getShootDate() {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.shootdate.ordinal()) != null) {
            return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.shootdate.ordinal());
        } else {
            return null;
        }
    }
    public void setShootDate(String shootDate) {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.shootdate.ordinal(), shootDate);
    }
}
