/*
 * Represents one track in a music list as string fields keyed by the Element names, tagged with a
 * source type of store ("MS"), cloud ("MC") or phone ("MP"). The static convert overloads build
 * instances from one of two sources. From any IMyMusicAlbumMusic, the type is chosen from the
 * runtime class. From a cloud tune file record, the result always becomes cloud type. The class
 * itself implements IMyMusicAlbumMusic by forwarding to its own getters, so an instance can be
 * converted again and keep its type. Parsed responses fill it through addValue, which drops the
 * "file" element.
 */
package lg.uplusbox.model.network.mymedia.dataset;

import java.util.ArrayList;

import lg.uplusbox.controller.MusicPlayer.MusicPlaybackDataSet;
import lg.uplusbox.controller.storage.old.StorageDataSet;
import lg.uplusbox.controller.store.music.mymusic.IMyMusicAlbumMusic;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsCloudMusicTuneFileInfoSet;

public class MyMusicAlbumMusicDataSet extends DataSet implements IMyMusicAlbumMusic {
	enum Element {
		seq,
		music_type,
		
		id,
		title,
		album_id,
		album_name,
		artist_id,
		artist_name,
		grade_cd,
		play_time,
		mv_yn,
		mv_pid,
		lyric_yn,
		image_file_path,
		player_img_path,
		data_source,
		file_size,
		file_name,
		buy_yn,
		pid,
		price,
		dbid,
		dcid,
		buy_url,
		pay_url,
	}
	
	/**
	 * Source-type codes stored in music_type. The is...Type checks compare against them with
	 * equals, so matching is case-sensitive and a null type matches none.
	 */
	public static final String TYPE_MUSIC_STORE = "MS";/* 스트리밍 서비스 */ 
	public static final String TYPE_MUSIC_CLOUD = "MC";
	public static final String TYPE_PHONE = "MP"; 

	/**
	 * Calling equals on the constant keeps these checks from throwing when getType returns null.
	 */
	public boolean isStoreType(){
		return TYPE_MUSIC_STORE.equals(getType());
	}
	
	public boolean isCloudType(){
		return TYPE_MUSIC_CLOUD.equals(getType());
	}

	public boolean isPhoneType(){
		return TYPE_PHONE.equals(getType());
	}
	
	/**
	 * Overwrites music_type. Both convert overloads write the same field, so a later setType call
	 * replaces the type they chose.
	 */
	public void setType(String type) {
		setValue(Element.music_type.name(), type);
	}
	
	/**
	 * 음원 종류
	 * @return
	 */
	public String getType() {
		return getValue(Element.music_type.name(), null);
	}
	
	/**
	 * 음원 ID
	 * @return
	 */
	public String getId() {
		return getValue(Element.id.name(), null);
	}
	
	/**
	 * 노래 Seq
	 * @return
	 */
	public String getSeq() {
		// seq is filled only by parsing, because neither convert overload sets it.
		return getValue(Element.seq.name(), null);
	}
	
	/**
	 * 음원 제목
	 * @return
	 */
	public String getTitle() {
		return getValue(Element.title.name(), null);
	}
	
	/**
	 * 엘범 일련번호
	 * @return
	 */
	public String getAlbumId() {
		return getValue(Element.album_id.name(), null);
	}
	
	/**
	 * 엘범명
	 * @return
	 */
	public String getAlbumName() {
		return getValue(Element.album_name.name(), null);
	}
	
	/**
	 * 아티스트 일련번호
	 * @return
	 */
	public String getArtistId() {
		return getValue(Element.artist_id.name(), null);
	}
	
	/**
	 * 아이티스트명
	 * @return
	 */
	public String getArtistName() {
		return getValue(Element.artist_name.name(), null);
	}
	
	/**
	 * 등급코드(904:19세 이상) 
	 * @return
	 */
	public String getGradeCd() {
		return getValue(Element.grade_cd.name(), null);
	}
	
	@Override
	public boolean isAdultMusic(){
		// Only the exact string "904" counts, so a null or differently written grade code, such as
		// "0904", gives false.
		return "904".equals(getGradeCd()); 
	}
	
	
	/**
	 * 플레이 시간
	 * @return
	 */
	public String getPlayTime() {
		return getValue(Element.play_time.name(), null);
	}
	
	/**
	 * 뮤직 비디오 유무
	 * @return
	 */
	public String getMvYn() {
		return getValue(Element.mv_yn.name(), null);
	}
	
	/**
	 * 비디오 일련번호
	 * @return
	 */
	public String getMvId() {
		return getValue(Element.mv_pid.name(), null);
	}
	
	/**
	 * 가사 존재 여부
	 * @return
	 */
	public String getLyricYn() {
		return getValue(Element.lyric_yn.name(), null);
	}
	
	/**
	 * 리스트용 엘범 이미지 경로
	 * @return
	 */
	public String getListAlbumArtPath() {
		return getValue(Element.image_file_path.name(), null);
	}
	
	/**
	 * 플레이어용 이미지 패스
	 * @return
	 */
	public String getPlayerAlbumArtPath() {
		return getValue(Element.player_img_path.name(), null);
	}
	
	/**
	 * 데이터 경로
	 * @return
	 */
	public String getDataSource() {
		return getValue(Element.data_source.name(), null);
	}
	
	/**
	 * 음원 file size.
	 * @return
	 */
	public String getFileSize() {
		return getValue(Element.file_size.name(), null);
	}
	
	/**
	 * Get file name.
	 * @return
	 */
	public String getFileName() {
		return getValue(Element.file_name.name(), null);
	}
	
	/**
	 * 음원 PID
	 * @return
	 */
	public String getPid() {
		return getValue(Element.pid.name(), null);
	}
	
	/**
	 * 음원 가격
	 * @return
	 */
	public String getPrice() {
		return getValue(Element.price.name(), null);
	}
	
	/**
	 * 다운로드 ID
	 * @return
	 */
	public String getDbid() {
		return getValue(Element.dbid.name(), null);
	}
	
	/**
	 * 다운로드 Content ID
	 * @return
	 */
	public String getDcid() { 
		return getValue(Element.dcid.name(), null);
	}
	
	/**
	 * Get buy yn.
	 * @return
	 */
	public String getBuyYn() {
		return getValue(Element.buy_yn.name(), null);
	}
	
	public String getBuyUrl() {
		return getValue(Element.buy_url.name(), null);
	}
	
	/**
	 * buy_url and pay_url are not copied by either convert overload; setBuyUrl and setPayUrl are
	 * their only writers in this class.
	 */
	public String getPayUrl() {
		return getValue(Element.pay_url.name(), null);
	}
	
	/**
	 * The setters cover only music_type, id, buy_url and pay_url. Other fields are written through
	 * setValue in convert or by parsing.
	 */
	public void setId(String id){
		setValue(Element.id.name(), id);
	}
	
	public void setBuyUrl(String url){
		setValue(Element.buy_url.name(), url);
	}
	
	public void setPayUrl(String url){
		setValue(Element.pay_url.name(), url);
	}
	
	/**
	 * IMyMusic Alum을 MyMusicDataSet으로 변경한다.
	 * @param list
	 * @return
	 */
	public static ArrayList<MyMusicAlbumMusicDataSet> convert(ArrayList<? extends IMyMusicAlbumMusic> list){
		// A null list yields a new empty list rather than null, so callers can iterate the result
		// without checking.
		ArrayList<MyMusicAlbumMusicDataSet> array = new ArrayList<MyMusicAlbumMusicDataSet>();
		if( list == null ){
			return array;
		}
		
		int count = list.size();
		// Each element's static type is IMyMusicAlbumMusic, so this calls the interface overload.
		// The output keeps the input's order and size.
		for( int i=0; i<count; i++ ){
			IMyMusicAlbumMusic music = list.get(i);
			
			MyMusicAlbumMusicDataSet data = convert(music);
			array.add(data);
		}
		
		return array;
	}

	/**
	 * Same shape as convert(ArrayList), but the element type selects the overload for cloud tune
	 * files, so every result is typed "MC".
	 */
	public static ArrayList<MyMusicAlbumMusicDataSet> convertMymediaMusic(ArrayList<UBMsCloudMusicTuneFileInfoSet> list){
		ArrayList<MyMusicAlbumMusicDataSet> array = new ArrayList<MyMusicAlbumMusicDataSet>();
		if( list == null ){
			return array;
		}
		
		int count = list.size();
		for( int i=0; i<count; i++ ){
			UBMsCloudMusicTuneFileInfoSet music = list.get(i);
			
			MyMusicAlbumMusicDataSet data = convert(music);
			array.add(data);
		}
		
		return array;
	}
	
	public static MyMusicAlbumMusicDataSet convert(UBMsCloudMusicTuneFileInfoSet info){
		// info must be non-null, since its getters are called directly.
		MyMusicAlbumMusicDataSet music = new MyMusicAlbumMusicDataSet();
		
		// Numeric fields are stored as decimal text. For example, an id of 12345L becomes "12345"
		// and a play time of 215 becomes "215".
		music.setValue(Element.id.name(), Long.toString(info.getId()));
		music.setValue(Element.title.name(), info.getAlbumTitle());
		music.setValue(Element.album_name.name(), info.getAlbumTitle());	//엘범명 이상함.
		music.setValue(Element.artist_name.name(), info.getArtist());
		music.setValue(Element.play_time.name(), Integer.toString(info.getPlayTime()));
		// The single thumbnail path fills both the list image field and the player image field.
		music.setValue(Element.image_file_path.name(), info.getThumbPath());
		music.setValue(Element.player_img_path.name(), info.getThumbPath());
		music.setValue(Element.file_size.name(), Long.toString(info.getSize()));
		music.setValue(Element.file_name.name(), info.getName());
		// Seq, album id, artist id, grade code, video and lyric flags, data source and the
		// purchase fields are not set here.
		music.setValue(Element.music_type.name(), TYPE_MUSIC_CLOUD); 
		
		return music;
	}
	
	/**
	 * 인터페이스 객체를 해당 데이터셋 객체로 변환한다.
	 * @param music
	 * @return
	 */
	public static MyMusicAlbumMusicDataSet convert(IMyMusicAlbumMusic music){
		// Copies the fourteen descriptive fields through the interface getters. seq, mv_yn,
		// mv_pid, buy_yn, pid, price, dbid, dcid, buy_url and pay_url are not copied, so a
		// converted track lacks them even when the source has them.
		MyMusicAlbumMusicDataSet data = new MyMusicAlbumMusicDataSet();
		data.setValue(Element.id.name(), music.getMusicId());
		data.setValue(Element.title.name(), music.getMusicTitle());
		data.setValue(Element.album_id.name(), music.getMusicAlbumId());
		data.setValue(Element.album_name.name(), music.getMusicAlbumName());
		data.setValue(Element.artist_id.name(), music.getMusicArtistId());
		data.setValue(Element.artist_name.name(), music.getMusicArtistName());
		data.setValue(Element.grade_cd.name(), music.getMusicGradeCd());
		data.setValue(Element.play_time.name(), music.getMusicPlayTime());
		data.setValue(Element.lyric_yn.name(), music.getMusicLyricYn());
		data.setValue(Element.image_file_path.name(), music.getMusicListAlbumArtPath());
		data.setValue(Element.player_img_path.name(), music.getMusicPlayerAlbumArtPath());
		data.setValue(Element.data_source.name(), music.getMusicDataSource());
		data.setValue(Element.file_size.name(), music.getMusicFileSize());
		data.setValue(Element.file_name.name(), music.getMusicFileName());
		
		// The type comes from the first instanceof check that matches, in this order. A source of
		// any other class leaves music_type unset.
		if( music instanceof MusicBoxContentsListMemberDataSet ){
			//음원창고 음원
			data.setValue(Element.music_type.name(), TYPE_MUSIC_STORE);
		}else if( music instanceof StorageDataSet ){
			//PHONE음원
			data.setValue(Element.music_type.name(), TYPE_PHONE);
		}else if( music instanceof MusicPlaybackDataSet ){
			MusicPlaybackDataSet streamingMusic = (MusicPlaybackDataSet) music;
			// A playback item whose three type checks are all false also leaves music_type unset.
			if( streamingMusic.isMusicBoxType() ){
				data.setValue(Element.music_type.name(), TYPE_MUSIC_STORE);
			}else if( streamingMusic.isMyMediaType() ){
				data.setValue(Element.music_type.name(), TYPE_MUSIC_CLOUD); 
			}else if( streamingMusic.isStorageType() ){
				data.setValue(Element.music_type.name(), TYPE_PHONE);
			}
		}else if( music instanceof MyMusicAlbumMusicDataSet ){
			// Converting another instance of this class passes its stored type through unchanged.
			MyMusicAlbumMusicDataSet albumMusic = (MyMusicAlbumMusicDataSet) music;
			data.setValue(Element.music_type.name(), albumMusic.getType());
		}
		
		return data;
	}
	
	/**
	 * Looks up one field by enum constant. An exception from getValue is printed, and null is
	 * returned instead of the exception being thrown.
	 */
	public String get(Element element){
		String value = null;
		try{
			value = getValue(element.name());
		}catch(Exception e){
			e.printStackTrace();
		}
		return value;
	}
	
	@Override
	public String endCurrentElemen(String uri) {
		// This data set declares no nested elements: starting one is refused, and ending one
		// returns null without reaching the base class.
		return null;
	}
	@Override
	public boolean startCurrentElement(String uri) {
		return false;
	}
	
	@Override
	public void addValue(String elementName, String value) {
		// Values for an element named "file" are discarded; every other element name is passed to
		// the base class.
		if( elementName.compareTo("file") != 0 ){
			super.addValue(elementName, value);
		}
	}
	
	@Override
	public int getElementIndex(String key) {
		// Indices follow the declaration order of Element, so inserting or reordering constants
		// shifts the index of every later field. valueOf throws IllegalArgumentException for an
		// undeclared key.
		return Element.valueOf(key).ordinal();
	}
	
	@Override
	public Enum[] getElementList() {
		return Element.values();
	}
	
	/* (non-Javadoc)
	 * @see lg.uplusbox.controller.store.music.mymusic.IMyMusicAlbumMusic#getMusicType()
	 */
	@Override
	public String getMusicType() {
		// This method and the interface methods after it forward to the matching getters. That
		// forwarding is what lets convert(IMyMusicAlbumMusic) copy an instance of this class field
		// by field.
		return getType();
	}
	
	/* (non-Javadoc)
	 * @see lg.uplusbox.controller.store.music.mymusic.IMyMusicAlbumMusic#getMusicId()
	 */
	@Override
	public String getMusicId() {
		return getId();
	}
	/* (non-Javadoc)
	 * @see lg.uplusbox.controller.store.music.mymusic.IMyMusicAlbumMusic#getMusicTitle()
	 */
	@Override
	public String getMusicTitle() {
		return getTitle();
	}
	/* (non-Javadoc)
	 * @see lg.uplusbox.controller.store.music.mymusic.IMyMusicAlbumMusic#getMusicAlbumId()
	 */
	@Override
	public String getMusicAlbumId() {
		return getAlbumId();
	}
	/* (non-Javadoc)
	 * @see lg.uplusbox.controller.store.music.mymusic.IMyMusicAlbumMusic#getMusicAlbumName()
	 */
	@Override
	public String getMusicAlbumName() {
		return getAlbumName();
	}
	/* (non-Javadoc)
	 * @see lg.uplusbox.controller.store.music.mymusic.IMyMusicAlbumMusic#getMusicArtistId()
	 */
	@Override
	public String getMusicArtistId() {
		return getArtistId();
	}
	/* (non-Javadoc)
	 * @see lg.uplusbox.controller.store.music.mymusic.IMyMusicAlbumMusic#getMusicArtistName()
	 */
	@Override
	public String getMusicArtistName() {
		return getArtistName();
	}
	/* (non-Javadoc)
	 * @see lg.uplusbox.controller.store.music.mymusic.IMyMusicAlbumMusic#getMusicGradeCd()
	 */
	@Override
	public String getMusicGradeCd() {
		return getGradeCd();
	}
	/* (non-Javadoc)
	 * @see lg.uplusbox.controller.store.music.mymusic.IMyMusicAlbumMusic#getMusicPlayTime()
	 */
	@Override
	public String getMusicPlayTime() {
		return getPlayTime();
	}
	/* (non-Javadoc)
	 * @see lg.uplusbox.controller.store.music.mymusic.IMyMusicAlbumMusic#hasMusicVideoYn()
	 */
	@Override
	public String hasMusicVideoYn() {
		// Returns the raw mv_yn text rather than a boolean, matching the String return type of the
		// interface method.
		return getMvYn();
	}
	/* (non-Javadoc)
	 * @see lg.uplusbox.controller.store.music.mymusic.IMyMusicAlbumMusic#getMusicVideoId()
	 */
	@Override
	public String getMusicVideoId() {
		return getMvId();
	}
	/* (non-Javadoc)
	 * @see lg.uplusbox.controller.store.music.mymusic.IMyMusicAlbumMusic#getMusicLyricYn()
	 */
	@Override
	public String getMusicLyricYn() {
		return getLyricYn();
	}
	/* (non-Javadoc)
	 * @see lg.uplusbox.controller.store.music.mymusic.IMyMusicAlbumMusic#getMusicListAlbumArtPath()
	 */
	@Override
	public String getMusicListAlbumArtPath() {
		return getListAlbumArtPath();
	}
	/* (non-Javadoc)
	 * @see lg.uplusbox.controller.store.music.mymusic.IMyMusicAlbumMusic#getMusicPlayerAlbumArtPath()
	 */
	@Override
	public String getMusicPlayerAlbumArtPath() {
		return getPlayerAlbumArtPath();
	}
	/* (non-Javadoc)
	 * @see lg.uplusbox.controller.store.music.mymusic.IMyMusicAlbumMusic#getMusicDataSource()
	 */
	@Override
	public String getMusicDataSource() {
		return getDataSource();
	}
	/* (non-Javadoc)
	 * @see lg.uplusbox.controller.store.music.mymusic.IMyMusicAlbumMusic#getMusicFileSize()
	 */
	@Override
	public String getMusicFileSize() {
		return getFileSize();
	}
	/* (non-Javadoc)
	 * @see lg.uplusbox.controller.store.music.mymusic.IMyMusicAlbumMusic#getMusicFileName()
	 */
	@Override
	public String getMusicFileName() {
		return getFileName();
	}
	/* (non-Javadoc)
	 * @see lg.uplusbox.controller.store.music.mymusic.IMyMusicAlbumMusic#getMusicPid()
	 */
	@Override
	public String getMusicPid() {
		return getPid();
	}
	/* (non-Javadoc)
	 * @see lg.uplusbox.controller.store.music.mymusic.IMyMusicAlbumMusic#getMusicPrice()
	 */
	@Override
	public String getMusicPrice() {
		return getPrice();
	}
	/* (non-Javadoc)
	 * @see lg.uplusbox.controller.store.music.mymusic.IMyMusicAlbumMusic#getMusicDbid()
	 */
	@Override
	public String getMusicDbid() {
		return getDbid();
	}
	/* (non-Javadoc)
	 * @see lg.uplusbox.controller.store.music.mymusic.IMyMusicAlbumMusic#getMusicDcid()
	 */
	@Override
	public String getMusicDcid() {
		return getDcid();
	}
	

}
