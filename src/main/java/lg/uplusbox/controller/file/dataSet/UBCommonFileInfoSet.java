/*
 * Holds one client-side file or folder record as a set of slots in the inherited mUBSparseArray,
 * one slot per Params constant, addressed by that constant's ordinal. Constructors fill the slots
 * from a folder-list record, from an explorer or search record, from another instance, or from
 * explicit arguments. Each getter then reads its slot back, casts it to a fixed boxed type, and
 * returns 0 or null when the slot was never set. A getter and its setter must agree on that boxed
 * type (Integer, Long or String); a mismatch only shows up as a ClassCastException when the value
 * is read.
 */
package lg.uplusbox.controller.file.dataSet;

import android.graphics.Bitmap;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsExplorerFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngListFolderInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngSearchFileInfoSet;

/**
 * 클라이언트 단에서 사용되는 파일 및 폴더 정보들을 종합하는 클래스
 * 
 * @see UBMsFileMngSearchFileInfoSet
 * @see UBMsExplorerFileInfoSet
 * @see UBMsFileMngListFolderInfoSet
 */
public class UBCommonFileInfoSet extends UBInfoSet {

    /**
     * Pinned Java serialization identifier; changing it makes previously serialized instances fail
     * to deserialize.
     */
    private static final long serialVersionUID = 8583583336593949812L;

    /**
     * Class Params
     */
    public enum Params {
        gbn, id, name, shootdate, regdate, thumbpath, category,
        size, filepath, folderpath, parentid, favoriteyn, level, // 계층구조 데이터 레벨
        extension, // 확장자.
        thumbId,
        width, // width 값
        height, // height 값
        duration, capture_date, bitmap_frame, bitrate, artist_name, // 아티스트
                                                                    // 명
        album_name, // 앨범제목
        music_title, // 음악 파일명
        memo, memoregdate, location, shotlocation,
    }

    /**
     * Leaves every slot empty: numeric getters return 0, string getters return null, and isFolder
     * returns false.
     */
    public UBCommonFileInfoSet() {
        super(Params.values());
    }

    /**
     * Builds a folder entry. gbn is forced to 1 so isFolder is true, and only gbn, level, id, name
     * and parentid are filled. Level is read back through Number, so it works whatever numeric box
     * the source returns.
     */
    public UBCommonFileInfoSet(UBMsFileMngListFolderInfoSet mFolderInfoSet) {
        super(Params.values());
        mUBSparseArray.set(Params.gbn.ordinal(), 1);
        mUBSparseArray.set(Params.level.ordinal(), mFolderInfoSet.getLevel());
        mUBSparseArray.set(Params.id.ordinal(), mFolderInfoSet.getId());
        mUBSparseArray.set(Params.name.ordinal(), mFolderInfoSet.getName());
        mUBSparseArray.set(Params.parentid.ordinal(), mFolderInfoSet.getParentId());
    }

    /**
     * Picks a mapping by the runtime type of the argument. Any UBInfoSet that is not one of the
     * three types checked below leaves every slot empty, and so does a null argument, since
     * instanceof is false for null.
     */
    public UBCommonFileInfoSet(UBInfoSet mFileInfoSet) {
        super(Params.values());
        if (mFileInfoSet instanceof UBCommonFileInfoSet) {
            // Takes the other instance's whole slot set, including slots such as bitmap, level and
            // extension that the two field-by-field branches below never fill.
            mUBSparseArray.doDeepCopy(((UBCommonFileInfoSet) mFileInfoSet).getHashSet());
        } else if (mFileInfoSet instanceof UBMsExplorerFileInfoSet) {
            // Explorer records supply thirteen fields, including memo and memoregdate but not
            // width or height.
            mUBSparseArray.set(Params.gbn.ordinal(), ((UBMsExplorerFileInfoSet) mFileInfoSet).getGbn());
            mUBSparseArray.set(Params.id.ordinal(), ((UBMsExplorerFileInfoSet) mFileInfoSet).getId());
            mUBSparseArray.set(Params.category.ordinal(), ((UBMsExplorerFileInfoSet) mFileInfoSet).getCategory());
            mUBSparseArray.set(Params.size.ordinal(), ((UBMsExplorerFileInfoSet) mFileInfoSet).getSize());
            mUBSparseArray.set(Params.name.ordinal(), ((UBMsExplorerFileInfoSet) mFileInfoSet).getName());
            mUBSparseArray.set(Params.filepath.ordinal(), ((UBMsExplorerFileInfoSet) mFileInfoSet).getFilepath());
            mUBSparseArray.set(Params.thumbpath.ordinal(), ((UBMsExplorerFileInfoSet) mFileInfoSet).getThumbPath());
            mUBSparseArray.set(Params.favoriteyn.ordinal(), ((UBMsExplorerFileInfoSet) mFileInfoSet).getFavoriteYn());
            mUBSparseArray.set(Params.shootdate.ordinal(), ((UBMsExplorerFileInfoSet) mFileInfoSet).getShootDate());
            mUBSparseArray.set(Params.regdate.ordinal(), ((UBMsExplorerFileInfoSet) mFileInfoSet).getRegdate());
            mUBSparseArray.set(Params.parentid.ordinal(), ((UBMsExplorerFileInfoSet) mFileInfoSet).getParentId());
            mUBSparseArray.set(Params.memo.ordinal(), ((UBMsExplorerFileInfoSet) mFileInfoSet).getMemo());
            mUBSparseArray.set(Params.memoregdate.ordinal(), ((UBMsExplorerFileInfoSet) mFileInfoSet).getMemoRegDate());
        } else if (mFileInfoSet instanceof UBMsFileMngSearchFileInfoSet) {
            // Search records supply width and height but not memoregdate; memo is written twice
            // with the same getter, so the second write just repeats the first.
            mUBSparseArray.set(Params.gbn.ordinal(), ((UBMsFileMngSearchFileInfoSet) mFileInfoSet).getGbn());
            mUBSparseArray.set(Params.id.ordinal(), ((UBMsFileMngSearchFileInfoSet) mFileInfoSet).getId());
            mUBSparseArray.set(Params.category.ordinal(), ((UBMsFileMngSearchFileInfoSet) mFileInfoSet).getCategory());
            mUBSparseArray.set(Params.size.ordinal(), ((UBMsFileMngSearchFileInfoSet) mFileInfoSet).getSize());
            mUBSparseArray.set(Params.name.ordinal(), ((UBMsFileMngSearchFileInfoSet) mFileInfoSet).getName());
            mUBSparseArray.set(Params.filepath.ordinal(), ((UBMsFileMngSearchFileInfoSet) mFileInfoSet).getFilepath());
            mUBSparseArray.set(Params.thumbpath.ordinal(), ((UBMsFileMngSearchFileInfoSet) mFileInfoSet).getThumbPath());
            mUBSparseArray.set(Params.shootdate.ordinal(), ((UBMsFileMngSearchFileInfoSet) mFileInfoSet).getShootDate());
            mUBSparseArray.set(Params.regdate.ordinal(), ((UBMsFileMngSearchFileInfoSet) mFileInfoSet).getRegdate());
            mUBSparseArray.set(Params.favoriteyn.ordinal(), ((UBMsFileMngSearchFileInfoSet) mFileInfoSet).getFavoriteYn());
            mUBSparseArray.set(Params.memo.ordinal(), ((UBMsFileMngSearchFileInfoSet) mFileInfoSet).getMemo());
            mUBSparseArray.set(Params.width.ordinal(), ((UBMsFileMngSearchFileInfoSet) mFileInfoSet).getWidth());
            mUBSparseArray.set(Params.height.ordinal(), ((UBMsFileMngSearchFileInfoSet) mFileInfoSet).getHeight());
            mUBSparseArray.set(Params.memo.ordinal(), ((UBMsFileMngSearchFileInfoSet) mFileInfoSet).getMemo());
            mUBSparseArray.set(Params.parentid.ordinal(), ((UBMsFileMngSearchFileInfoSet) mFileInfoSet).getParentId());
        }
    }

    /**
     * 직접 모든 인자값들을 설정하는 생성자 메소드
     * 
     * @param gbn
     *            - 타입 (0:FILE, 1:FOLDER)
     * @param id
     *            - 고유 id
     * @param name
     *            - 파일 및 폴더 이름
     * @param regdate
     *            - 파일 업로드 날짜
     * @param thumbpath
     *            - 썸네일 경로
     * @param category
     *            - 카테고리
     * @param size
     *            - 파일 사이즈
     * @param filepath
     *            - 파일 경로
     * @param extension
     *            - 확장자명
     * @param parentid
     *            - 부모 폴더 아이디
     */
    public UBCommonFileInfoSet(int gbn, long id, String name, String regdate, String thumbpath, int category,
            long size, String filepath, String extension, long parentid) {
        // Fills ten slots from the arguments; shootdate, level, favoriteyn, memo and the media
        // fields stay empty. The extension is stored as given and does not go through
        // setExtenstion, so it keeps whatever format the caller used.
        super(Params.values());
        mUBSparseArray.set(Params.gbn.ordinal(), gbn);
        mUBSparseArray.set(Params.id.ordinal(), id);
        mUBSparseArray.set(Params.category.ordinal(), category);
        mUBSparseArray.set(Params.size.ordinal(), size);
        mUBSparseArray.set(Params.name.ordinal(), name);
        mUBSparseArray.set(Params.filepath.ordinal(), filepath);
        mUBSparseArray.set(Params.thumbpath.ordinal(), thumbpath);
        mUBSparseArray.set(Params.regdate.ordinal(), regdate);
        mUBSparseArray.set(Params.extension.ordinal(), extension);
        mUBSparseArray.set(Params.parentid.ordinal(), parentid);
    }

    /**
     * 폴더: 1, 파일: 0 등으로 구분하여, 폴더와 파일을 구분한다.
     */
    public int getGbn() {
        // The slot must hold an Integer, or the cast throws. An unset slot reads as 0, which
        // isFolder treats as a file.
        if (mUBSparseArray.get(Params.gbn.ordinal()) != null) {
            return (Integer) mUBSparseArray.get(Params.gbn.ordinal());
        } else {
            return 0;
        }
    }

    public void setGbn(int gbn) {
        mUBSparseArray.set(Params.gbn.ordinal(), gbn);
    }

    /**
     * 업로드 파일, 폴더 고유 아이디
     */
    public long getId() {
        if (mUBSparseArray.get(Params.id.ordinal()) != null) {
            // The slot must hold a Long. setId stores one through autoboxing, but a copy source
            // that returned an int would make this cast throw.
            return (Long) mUBSparseArray.get(Params.id.ordinal());
        } else {
            return 0L;
        }
    }

    public void setId(long id) {
        mUBSparseArray.set(Params.id.ordinal(), id);
    }

    public long getLevel() {
        if (mUBSparseArray.get(Params.level.ordinal()) != null) {
            // Reading through Number accepts both the Integer that setLevel stores and a Long from
            // elsewhere; for example, setLevel(3) stores Integer 3 and this returns 3L.
            return ((Number) mUBSparseArray.get(Params.level.ordinal())).longValue();
        } else {
            return 0;
        }
    }

    public void setLevel(int level) {
        mUBSparseArray.set(Params.level.ordinal(), level);
    }

    /**
     * UBCommonFileInfoSet.Params.category의 인자값
     */
    public int getCategory() {
        if (mUBSparseArray.get(Params.category.ordinal()) != null) {
            return (Integer) mUBSparseArray.get(Params.category.ordinal());
        } else {
            return 0;
        }
    }

    public void setCategory(int category) {
        mUBSparseArray.set(Params.category.ordinal(), category);
    }

    /**
     * 파일 사이즈 (Byte형태)
     */
    public long getSize() {
        if (mUBSparseArray.get(Params.size.ordinal()) != null) {
            // setSize boxes to Long, so this cast holds; an Integer placed in this slot by another
            // path would throw here.
            return (Long) mUBSparseArray.get(Params.size.ordinal());
        } else {
            return 0L;
        }
    }

    public void setSize(long size) {
        mUBSparseArray.set(Params.size.ordinal(), size);
    }

    /**
     * 폴더또는 파일 이름 리턴
     */
    public String getName() {
        if (mUBSparseArray.get(Params.name.ordinal()) != null) {
            return (String) mUBSparseArray.get(Params.name.ordinal());
        } else {
            return null;
        }
    }

    public void setName(String name) {
        mUBSparseArray.set(Params.name.ordinal(), name);
    }

    /**
     * 실제 파일 패스
     */
    public String getFilepath() {
        if (mUBSparseArray.get(Params.filepath.ordinal()) != null) {
            return (String) mUBSparseArray.get(Params.filepath.ordinal());
        } else {
            return null;
        }
    }

    public String getLocation() {
        if (mUBSparseArray.get(Params.location.ordinal()) != null) {
            return (String) mUBSparseArray.get(Params.location.ordinal());
        } else {
            return null;
        }
    }

    public void setLocation(String location) {
        mUBSparseArray.set(Params.location.ordinal(), location);
    }

    public String getShotLocation() {
        try {
            // Unlike the other getters, any failure here, such as a non-String value in the slot,
            // is caught: the stack trace is printed and the getter returns null.
            if (mUBSparseArray.get(Params.shotlocation.ordinal()) != null) {
                return (String) mUBSparseArray.get(Params.shotlocation.ordinal());
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setShotLocation(String shot_location) {
        try {
            // A failure while storing is printed and swallowed, so the slot may simply stay
            // unchanged.
            mUBSparseArray.set(Params.shotlocation.ordinal(), shot_location);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setFilepath(String filepath) {
        mUBSparseArray.set(Params.filepath.ordinal(), filepath);
    }

    /**
     * 임시 썸네일 패스
     */
    public String getThumbPath() {
        if (mUBSparseArray.get(Params.thumbpath.ordinal()) != null) {
            return (String) mUBSparseArray.get(Params.thumbpath.ordinal());
        } else {
            return null;
        }
    }

    /**
     * 임시로 파일의 썸네일을 저장할 경로 설정
     * 
     * @param mFileThumbPath
     */
    public synchronized void setThumbPath(String mFileThumbPath) {
        // Only this setter locks on the instance; no other accessor here synchronizes, so the lock
        // only orders concurrent setThumbPath calls against each other.
        mUBSparseArray.set(Params.thumbpath.ordinal(), mFileThumbPath);
    }

    public String getShootdate() {
        if (mUBSparseArray.get(Params.shootdate.ordinal()) != null) {
            return (String) mUBSparseArray.get(Params.shootdate.ordinal());
        } else {
            return null;
        }
    }

    public void setShootdate(String mFileShootDate) {
        mUBSparseArray.set(Params.shootdate.ordinal(), mFileShootDate);
    }

    /**
     * 업로드 날짜 리턴
     */
    public String getRegdate() {
        if (mUBSparseArray.get(Params.regdate.ordinal()) != null) {
            return (String) mUBSparseArray.get(Params.regdate.ordinal());
        } else {
            return null;
        }
    }

    public void setRegdate(String mFileRegDate) {
        mUBSparseArray.set(Params.regdate.ordinal(), mFileRegDate);
    }

    public String getExtension() {
        if (mUBSparseArray.get(Params.extension.ordinal()) != null) {
            return (String) mUBSparseArray.get(Params.extension.ordinal());
        } else {
            return null;
        }
    }

    /**
     * 파일 이름에서 마지막 '.' 이후의 확장자를 명시해놓기 위한 함수.
     * 
     * @param name
     */
    public void setExtenstion(String name) {
        // Takes a full name and keeps everything from the last dot on, including the dot:
        // "photo.jpg" gives ".jpg", "a.tar.gz" gives ".gz", ".hidden" gives ".hidden", and "notes"
        // or null give the empty string.
        String Extenstion = "";
        if (name != null) {
            int last_loc = name.lastIndexOf('.');
            if (last_loc >= 0 && last_loc < name.length()) {
                Extenstion = name.substring(name.lastIndexOf('.'));
            }
        }

        // The empty string is stored rather than leaving the slot unset, so after this call
        // getExtension returns "" and not null for names with no dot.
        mUBSparseArray.set(Params.extension.ordinal(), Extenstion);
    }

    /**
     * 부모 폴더 ID
     */
    public long getParentid() {
        if (mUBSparseArray.get(Params.parentid.ordinal()) != null) {
            // setParentId boxes to Long; both copy branches store whatever the source's
            // getParentId returns, and this cast depends on that being a Long.
            return (Long) mUBSparseArray.get(Params.parentid.ordinal());
        }
        return 0L;
    }

    public void setParentId(long parentId) {
        mUBSparseArray.set(Params.parentid.ordinal(), parentId);
    }

    public Bitmap getBitmap() {
        // The decoded Bitmap sits in the same slot array as plain values and, unlike them, is only
        // reachable through setBitmap or the full-set copy.
        if (mUBSparseArray.get(Params.bitmap_frame.ordinal()) != null) {
            return (Bitmap) mUBSparseArray.get(Params.bitmap_frame.ordinal());
        } else {
            return null;
        }
    }

    public void setBitmap(Bitmap bmp) {
        mUBSparseArray.set(Params.bitmap_frame.ordinal(), bmp);
    }

    public long getDuration() {
        // Duration has no constructor source; only setDuration fills it, boxing to Long.
        if (mUBSparseArray.get(Params.duration.ordinal()) != null) {
            return (Long) mUBSparseArray.get(Params.duration.ordinal());
        } else {
            return 0L;
        }
    }

    public void setDuration(long duration) {
        mUBSparseArray.set(Params.duration.ordinal(), duration);
    }

    public String getMusicArtistName() {
        if (mUBSparseArray.get(Params.artist_name.ordinal()) != null) {
            return (String) mUBSparseArray.get(Params.artist_name.ordinal());
        } else {
            return null;
        }
    }

    public void setMusicArtistName(String name) {
        mUBSparseArray.set(Params.artist_name.ordinal(), name);
    }

    public String getAlbumName() {
        if (mUBSparseArray.get(Params.album_name.ordinal()) != null) {
            return (String) mUBSparseArray.get(Params.album_name.ordinal());
        } else {
            return null;
        }
    }

    public void setAlbumName(String name) {
        mUBSparseArray.set(Params.album_name.ordinal(), name);
    }

    public String getMusicTitle() {
        if (mUBSparseArray.get(Params.music_title.ordinal()) != null) {
            return (String) mUBSparseArray.get(Params.music_title.ordinal());
        } else {
            return null;
        }
    }

    public void setMusicTitle(String Title) {
        mUBSparseArray.set(Params.music_title.ordinal(), Title);
    }

    public int getFileWidth() {
        if (mUBSparseArray.get(Params.width.ordinal()) != null) {
            // Width and height are filled only by the search-record branch or by the setters, so
            // explorer-based entries read 0 here.
            return (Integer) mUBSparseArray.get(Params.width.ordinal());
        } else {
            return 0;
        }
    }

    public void setFileWidth(int width) {
        mUBSparseArray.set(Params.width.ordinal(), width);
    }

    public int getFileHeight() {
        if (mUBSparseArray.get(Params.height.ordinal()) != null) {
            return (Integer) mUBSparseArray.get(Params.height.ordinal());
        } else {
            return 0;
        }
    }

    public void setFileHeight(int height) {
        mUBSparseArray.set(Params.height.ordinal(), height);
    }

    public String getCaptureDate() {
        if (mUBSparseArray.get(Params.capture_date.ordinal()) != null) {
            return (String) mUBSparseArray.get(Params.capture_date.ordinal());
        } else {
            return null;
        }
    }

    public void setCaptureDate(String capture_date) {
        mUBSparseArray.set(Params.capture_date.ordinal(), capture_date);
    }

    public String getBitrate() {
        if (mUBSparseArray.get(Params.bitrate.ordinal()) != null) {
            return (String) mUBSparseArray.get(Params.bitrate.ordinal());
        } else {
            return null;
        }
    }

    /**
     * 썸네일 Id.
     */
    public long getThumbId() {
        if (mUBSparseArray.get(Params.thumbId.ordinal()) != null) {
            return (Long) mUBSparseArray.get(Params.thumbId.ordinal());
        } else {
            // The int literal 0 widens to long, giving the same default as the other long getters.
            return 0;
        }
    }

    public void setFavoriteYn(boolean favoriteYn) {
        // The boolean is stored as "Y" or "N". The copy constructors instead store the source's
        // getFavoriteYn value as-is, so the slot holds whatever string the source returned, and
        // null when never set.
        mUBSparseArray.set(Params.favoriteyn.ordinal(), favoriteYn ? "Y" : "N");
    }

    public String getFavoriteYn() {
        if (mUBSparseArray.get(Params.favoriteyn.ordinal()) != null) {
            return (String) mUBSparseArray.get(Params.favoriteyn.ordinal());
        }

        return null;
    }

    public String getMemo() {
        if (mUBSparseArray.get(Params.memo.ordinal()) != null) {
            return (String) mUBSparseArray.get(Params.memo.ordinal());
        } else {
            return null;
        }
    }

    public void setMemo(String memo) {
        mUBSparseArray.set(Params.memo.ordinal(), memo);
    }

    public void setMemoRegDate(String time) {
        mUBSparseArray.set(Params.memoregdate.ordinal(), time);
    }

    public String getMemoRegDate() {
        if (mUBSparseArray.get(Params.memoregdate.ordinal()) != null) {
            return (String) mUBSparseArray.get(Params.memoregdate.ordinal());
        } else {
            return null;
        }
    }

    public void setThumbId(long thumbId) {
        mUBSparseArray.set(Params.thumbId.ordinal(), thumbId);
    }

    public void setBitrate(String track) {
        // The bitrate is kept as a String, not a number, so callers parse it themselves if they
        // need arithmetic.
        mUBSparseArray.set(Params.bitrate.ordinal(), track);
    }

    public void setFolderPath(String path) {
        // No constructor fills folderpath, so getFolderPath returns null until this setter runs.
        mUBSparseArray.set(Params.folderpath.ordinal(), path);
    }

    public String getFolderPath() {
        if (mUBSparseArray.get(Params.folderpath.ordinal()) != null) {
            return (String) mUBSparseArray.get(Params.folderpath.ordinal());
        }
        return null;
    }

    /**
     * 현재 파일이 폴더인지 파일인지 체크
     * 
     * @return true:폴더 , false:파일
     */
    public boolean isFolder() {
        // Only gbn equal to 1 counts as a folder; 0, an unset slot, or any other value counts as a
        // file.
        return getGbn() == 1 ? true : false;
    }
}
