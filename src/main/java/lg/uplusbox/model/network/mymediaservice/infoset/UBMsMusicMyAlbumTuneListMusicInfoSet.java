/*
 * Holds the fields of one music track as typed String slots inside the sparse array inherited from
 * UBInfoSet. The Params list is given to the superclass so the container knows which InfoSet keys
 * this set carries. Each field has a getter and a setter. Both use the InfoSet constant's
 * ordinal() as the slot key, so the only state is mUBSparseArray. The copy constructor fills a new
 * instance from another instance of the same class.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.InfoSet;

public class UBMsMusicMyAlbumTuneListMusicInfoSet extends UBInfoSet{
	/**
	 * Fixed so that instances serialized with this value still deserialize. Changing it makes
	 * those earlier serialized forms fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 8583583336593949812L;
	
	/**
	 * These are the 26 InfoSet keys this set declares, handed to the superclass by both
	 * constructors. The accessors below key on each constant's ordinal() and not on its position
	 * here. Reordering the InfoSet enum therefore changes every key, while reordering this array
	 * does not change any accessor's key.
	 */
	static private final Enum[] Params = { InfoSet.seq, InfoSet.musictype, InfoSet.cmid, InfoSet.title, InfoSet.albumid, InfoSet.albumname, 
		InfoSet.artistid, InfoSet.artistname, InfoSet.gradecd, InfoSet.playtime, InfoSet.ranking, InfoSet.mvyn, InfoSet.mvpid, InfoSet.lyricyn, 
		InfoSet.playerimgpath, InfoSet.datasource, 
		InfoSet.filesize, InfoSet.filename, InfoSet.filepath, InfoSet.pid, InfoSet.price, 
		InfoSet.dbid, InfoSet.dcid, InfoSet.makedt, 
		InfoSet.buyyn, InfoSet.resizeurl
	};
	
	/**
	 * Starts from the declared key list with no values set. Every getter returns null until its
	 * setter is called, unless the superclass puts something else in the slots.
	 */
	public UBMsMusicMyAlbumTuneListMusicInfoSet() {
		super(Params);
	}
	
	/**
	 * super(Params) sets up the same key list first, and then the source's getHashSet() result is
	 * handed to doDeepCopy. A null params throws NullPointerException at getHashSet(). Only
	 * another instance of this class is accepted.
	 */
	public UBMsMusicMyAlbumTuneListMusicInfoSet(UBMsMusicMyAlbumTuneListMusicInfoSet params) {
		super(Params);
		mUBSparseArray.doDeepCopy(params.getHashSet());
	}
	
	/**
	 * 일련번호
	 */
	public String getSeq() { 
		// Every getter in this class follows this pattern. It reads the slot, returns null if the
		// slot holds null, and otherwise reads the slot again and casts it to String. For example,
		// after setSeq("7") it returns "7". A non-String object stored under the same key would
		// throw ClassCastException here.
		if (mUBSparseArray.get(InfoSet.seq.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.seq.ordinal());
		}
		return null;
	}
		
	/**
	 * Every setter in this class follows this pattern. It overwrites the slot with no check, so
	 * passing null makes the matching getter return null again, and passing an empty string is
	 * stored as is.
	 */
	public void setSeq(String aSeq){
		mUBSparseArray.set(InfoSet.seq.ordinal(), aSeq);
	}

	/**
	 * 파일타입
	 */
	public String getMusicType() { 
		if (mUBSparseArray.get(InfoSet.musictype.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.musictype.ordinal());
		}
		return null;
	}
		
	public void setMusicType(String aMusicType){
		mUBSparseArray.set(InfoSet.musictype.ordinal(), aMusicType);
	}
	
	/**
	 * 뮤직ID
	 */
	public String getCmId() { 
		if (mUBSparseArray.get(InfoSet.cmid.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.cmid.ordinal());
		}
		return null;
	}
		
	public void setCmId(String aCmId){
		mUBSparseArray.set(InfoSet.cmid.ordinal(), aCmId);
	}

	/**
	 * 제목
	 */
	public String getTitle() { 
		if (mUBSparseArray.get(InfoSet.title.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.title.ordinal());
		}
		return null;
	}
		
	public void setTitle(String aTitle){
		mUBSparseArray.set(InfoSet.title.ordinal(), aTitle);
	}
	
	/**
	 * 앨범ID
	 */
	public String getAlbumId() { 
		if (mUBSparseArray.get(InfoSet.albumid.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.albumid.ordinal());
		}
		return null;
	}
		
	public void setAlbumId(String aAlbumId){
		mUBSparseArray.set(InfoSet.albumid.ordinal(), aAlbumId);
	}
	
	/**
	 * 앨범명
	 */
	public String getAlbumName() { 
		if (mUBSparseArray.get(InfoSet.albumname.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.albumname.ordinal());
		}
		return null;
	}
		
	public void setAlbumName(String aAlbumName){
		mUBSparseArray.set(InfoSet.albumname.ordinal(), aAlbumName);
	}
	
	/**
	 * 아티스트ID
	 */
	public String getArtistId() { 
		if (mUBSparseArray.get(InfoSet.artistid.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.artistid.ordinal());
		}
		return null;
	}
		
	public void setArtistId(String aArtistId){
		mUBSparseArray.set(InfoSet.artistid.ordinal(), aArtistId);
	}
	
	/**
	 * 아티스트명
	 */
	public String getArtistName() { 
		if (mUBSparseArray.get(InfoSet.artistname.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.artistname.ordinal());
		}
		return null;
	}
		
	public void setArtistName(String aArtistName){
		mUBSparseArray.set(InfoSet.artistname.ordinal(), aArtistName);
	}
	
	/**
	 * 등급코드
	 */
	public String getGradeCd() { 
		if (mUBSparseArray.get(InfoSet.gradecd.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.gradecd.ordinal());
		}
		return null;
	}
		
	public void setGradeCd(String gradeCd){
		mUBSparseArray.set(InfoSet.gradecd.ordinal(), gradeCd);
	}

	/**
	 * 재생시간
	 */
	public String getPlayTime() { 
		if (mUBSparseArray.get(InfoSet.playtime.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.playtime.ordinal());
		}
		return null;
	}
		
	public void setPlayTime(String aPlayTime){
		mUBSparseArray.set(InfoSet.playtime.ordinal(), aPlayTime);
	}

	/**
	 * 랭킹
	 */
	public String getRanking() { 
		if (mUBSparseArray.get(InfoSet.ranking.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.ranking.ordinal());
		}
		return null;
	}
		
	public void setRanking(String aRanking){
		mUBSparseArray.set(InfoSet.ranking.ordinal(), aRanking);
	}
	
	/**
	 * MV 보유여부
	 */
	public String getMvYn() { 
		// The flag is returned exactly as stored. No Y/N value is checked or converted here, so
		// callers compare the raw string themselves.
		if (mUBSparseArray.get(InfoSet.mvyn.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.mvyn.ordinal());
		}
		return null;
	}
		
	public void setMvYn(String mvYn){
		mUBSparseArray.set(InfoSet.mvyn.ordinal(), mvYn);
	}
	
	/**
	 * MV 플레이 lst ID
	 */
	public String getMvPid() { 
		if (mUBSparseArray.get(InfoSet.mvpid.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.mvpid.ordinal());
		}
		return null;
	}
		
	public void setMvPid(String aMvPid){
		mUBSparseArray.set(InfoSet.mvpid.ordinal(), aMvPid);
	}

	/**
	 * 가사 보유여부
	 */
	public String getLyricYn() { 
		if (mUBSparseArray.get(InfoSet.lyricyn.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.lyricyn.ordinal());
		}
		return null;
	}
		
	public void setLyricYn(String aLyricYn){
		mUBSparseArray.set(InfoSet.lyricyn.ordinal(), aLyricYn);
	}
	
	/**
	 * 재생화면 이미지 경로
	 */
	public String getPlayerImgPath() { 
		if (mUBSparseArray.get(InfoSet.playerimgpath.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.playerimgpath.ordinal());
		}
		return null;
	}
		
	public void setPlayerImgPath(String aPlayerImgPath){
		mUBSparseArray.set(InfoSet.playerimgpath.ordinal(), aPlayerImgPath);
	}
	
	/**
	 * 데이터 Source 정보
	 */
	public String getDataSource() { 
		if (mUBSparseArray.get(InfoSet.datasource.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.datasource.ordinal());
		}
		return null;
	}
		
	public void setDataSource(String aDataSource){
		mUBSparseArray.set(InfoSet.datasource.ordinal(), aDataSource);
	}
	
	/**
	 * 파일사이즈
	 */
	public String getFileSize() { 
		// Size is kept as text. A caller that needs a number must parse it, and a null result
		// means no size was set.
		if (mUBSparseArray.get(InfoSet.filesize.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.filesize.ordinal());
		}
		return null;
	}
		
	public void setFileSize(String fileSize){
		mUBSparseArray.set(InfoSet.filesize.ordinal(), fileSize);
	}
	
	/**
	 * 음원파일명 
	 */
	public String getFileName() { 
		if (mUBSparseArray.get(InfoSet.filename.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.filename.ordinal());
		}
		return null;
	}
		
	public void setFileName(String aFileName){
		mUBSparseArray.set(InfoSet.filename.ordinal(), aFileName);
	}
	
	/**
	 * 음원파일 path 
	 */
	public String getFilePath() { 
		if (mUBSparseArray.get(InfoSet.filepath.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.filepath.ordinal());
		}
		return null;
	}
		
	public void setFilePath(String aFilePath){
		mUBSparseArray.set(InfoSet.filepath.ordinal(), aFilePath);
	}
	
	/**
	 * 컨텐트 ID 
	 */
	@Override
	public String getPId() {
		// This getter and the accessors after it are overrides of UBInfoSet. Code holding only the
		// base type reaches the pid, price, dbid, dcid, makedt and buyyn slots through them (and
		// resizeurl for writing; getResizeUrl is this class's own).
		if (mUBSparseArray.get(InfoSet.pid.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.pid.ordinal());
		}
		return null;
	}

	@Override
	public void setPId(String aPId) {
		mUBSparseArray.set(InfoSet.pid.ordinal(), aPId);
	}

	/**
	 * 가격
	 */
	@Override
	public String getPrice() {
		// Price is returned as the stored text with no numeric parsing, so formatting and the
		// empty or null cases stay with the caller.
		if (mUBSparseArray.get(InfoSet.price.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.price.ordinal());
		}
		return null;
	}

	@Override
	public void setPrice(String aPrice) {
		mUBSparseArray.set(InfoSet.price.ordinal(), aPrice);
	}

	@Override
	public String getDBId() {
		if (mUBSparseArray.get(InfoSet.dbid.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.dbid.ordinal());
		}
		return null;
	}

	@Override
	public void setDBId(String aDbid) {
		mUBSparseArray.set(InfoSet.dbid.ordinal(), aDbid);
	}

	
	@Override
	public String getDCId() {
		if (mUBSparseArray.get(InfoSet.dcid.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.dcid.ordinal());
		}
		return null;
	}

	@Override
	public void setDCId(String aDcid) {
		mUBSparseArray.set(InfoSet.dcid.ordinal(), aDcid);
	}

	/**
	 * The value is returned as stored text. No date parsing or format check happens in this class.
	 */
	@Override
	public String getMakedt() {
		if (mUBSparseArray.get(InfoSet.makedt.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.makedt.ordinal());
		}
		return null;
	}

	@Override
	public void setMakedt(String aMakedt) {
		mUBSparseArray.set(InfoSet.makedt.ordinal(), aMakedt);
	}

	
	/**
	 * 구입여부
	 */
	@Override
	public String getBuyYn() {
		if (mUBSparseArray.get(InfoSet.buyyn.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.buyyn.ordinal());
		}
		return null;
	}

	@Override
	public void setBuyYn(String aBuyYn) {
		mUBSparseArray.set(InfoSet.buyyn.ordinal(), aBuyYn);
	}

	
	/**
	 * 썸네일 URL
	 */
	public String getResizeUrl() {
		// Unlike the setter below, this getter has no @Override. Code that holds only a UBInfoSet
		// reference can write this slot but must cast to this class to read it back.
		if (mUBSparseArray.get(InfoSet.resizeurl.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.resizeurl.ordinal());
		}
		return null;
	}

	/**
	 * This writes the same resizeurl slot that getResizeUrl reads, so a value set through the base
	 * type is visible through getResizeUrl on this class.
	 */
	@Override
	public void setResizeUrl(String resizeUrl) {
		mUBSparseArray.set(InfoSet.resizeurl.ordinal(), resizeUrl);
	}


	/**
	 * No image path slot is declared in Params. This getter always returns null, whatever
	 * setImageFilePath was given.
	 */
	@Override
	public String getImageFilePath() {
		return null;
	}

	/**
	 * The argument is dropped and nothing is stored. Values passed here cannot be read back from
	 * this class.
	 */
	@Override
	public void setImageFilePath(String aFilePath) {
	}
}
