/*
 * Holds the fields of one track being added to a user's music album, as values in the inherited
 * mUBSparseArray store keyed by InfoSet constant ordinals, and exposes them through typed String
 * getters and setters. Static convert overloads build an instance from one of four other track
 * record types. Each overload copies the fields that source offers and tags the result with a
 * caller-supplied music type string. The list helpers run the matching overload over every element
 * and collect the results in source order. Fields that no converter fills stay unset until a
 * caller sets them directly.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import java.util.ArrayList;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymedia.dataset.MyMusicAlbumMusicDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.InfoSet;

public class UBMsMusicMyAlbumAddInfoSet extends UBInfoSet {
	private static final long serialVersionUID = 8583583336593949812L;
	/**
	 * Keys this record declares to the base class. Every accessor below addresses its slot by the
	 * constant's ordinal() in the InfoSet enum, not by its position in this array, so a new field
	 * needs a constant listed here and accessors that use that same constant.
	 */
	private final static Enum<UBMsNetworkParams.InfoSet>[] Params = new Enum[]{
		InfoSet.musictype,
		InfoSet.musicid,
		InfoSet.musictitle,
		InfoSet.musicalbumid,
		InfoSet.musicalbumname,
		InfoSet.musicartistid,
		InfoSet.musicartistname,
		InfoSet.gradecd,
		InfoSet.playtime,
		InfoSet.musicvideoyn,
		InfoSet.musicvideopid,
		InfoSet.lyricyn,
		InfoSet.thumbimg,
		InfoSet.playerimg,
		InfoSet.datasource,
		InfoSet.filesize,
		InfoSet.filename,
		InfoSet.filepath,
		InfoSet.pid,
		InfoSet.price,
		InfoSet.dbid,
		InfoSet.dcid
	};
	
	public UBMsMusicMyAlbumAddInfoSet() {
		super(Params);
	}
	
	/**
	 * Copy constructor: registers the same keys, then fills this instance's store from
	 * p_source.getHashSet(). p_source must not be null, since calling getHashSet() on null throws
	 * NullPointerException.
	 */
	public UBMsMusicMyAlbumAddInfoSet(UBMsMusicMyAlbumAddInfoSet p_source) {
		super(Params);
		mUBSparseArray.doDeepCopy( p_source.getHashSet() );
	}
	
	/**
	 * Every getter follows this pattern: read the slot for the constant's ordinal, return null
	 * when it is empty, otherwise cast the value to String. A non-String value stored under the
	 * same key would throw ClassCastException here rather than at the setter.
	 */
	public String getMusicType(){
		if( mUBSparseArray.get(InfoSet.musictype.ordinal()) != null )
			return (String)mUBSparseArray.get(InfoSet.musictype.ordinal());
		return null;
	}
	
	/**
	 * Every setter stores the value as given under the constant's ordinal, with no validation or
	 * conversion. Numeric data such as size, play time or price must therefore already be
	 * formatted as a string by the caller.
	 */
	public void setMusicType(String value){
		mUBSparseArray.set(InfoSet.musictype.ordinal(), value);
	}
	
	public String getMusicId(){
		if( mUBSparseArray.get(InfoSet.musicid.ordinal()) != null )
			return (String)mUBSparseArray.get(InfoSet.musicid.ordinal());
		return null;
	}
	
	public void setMusicId(String value){
		mUBSparseArray.set(InfoSet.musicid.ordinal(), value);
	}
	
	public String getMusicTitle(){
		if( mUBSparseArray.get(InfoSet.musictitle.ordinal()) != null )
			return (String)mUBSparseArray.get(InfoSet.musictitle.ordinal());
		return null;
	}

	public void setMusicTitle(String value){
		mUBSparseArray.set(InfoSet.musictitle.ordinal(), value);
	}
	
	public String getMusicAlbumId(){
		if( mUBSparseArray.get(InfoSet.musicalbumid.ordinal()) != null )
			return (String)mUBSparseArray.get(InfoSet.musicalbumid.ordinal());
		return null;
	}

	public void setMusicAlbumId(String value){
		mUBSparseArray.set(InfoSet.musicalbumid.ordinal(), value);
	}
	
	public String getMusicAlbumName(){
		if( mUBSparseArray.get(InfoSet.musicalbumname.ordinal()) != null )
			return (String)mUBSparseArray.get(InfoSet.musicalbumname.ordinal());
		return null;
	}
	
	public void setMusicAlbumName(String value){
		mUBSparseArray.set(InfoSet.musicalbumname.ordinal(), value);
	}
	
	public String getMusicArtistId(){
		if( mUBSparseArray.get(InfoSet.musicartistid.ordinal()) != null )
			return (String)mUBSparseArray.get(InfoSet.musicartistid.ordinal());
		return null;
	}
	
	public void setMusicArtistId(String value){
		mUBSparseArray.set(InfoSet.musicartistid.ordinal(), value);
	}
	
	public String getMusicArtistName(){
		if( mUBSparseArray.get(InfoSet.musicartistname.ordinal()) != null )
			return (String)mUBSparseArray.get(InfoSet.musicartistname.ordinal());
		return null;
	}
	
	public void setMusicArtistName(String value){
		mUBSparseArray.set(InfoSet.musicartistname.ordinal(), value);
	}
	
	public String getGradeCd(){
		if( mUBSparseArray.get(InfoSet.gradecd.ordinal()) != null )
			return (String)mUBSparseArray.get(InfoSet.gradecd.ordinal());
		return null;
	}

	public void setGradeCd(String value){
		mUBSparseArray.set(InfoSet.gradecd.ordinal(), value);
	}
	
	public String getPlayTime(){
		if( mUBSparseArray.get(InfoSet.playtime.ordinal()) != null )
			return (String)mUBSparseArray.get(InfoSet.playtime.ordinal());
		return null;
	}
	
	public void setPlayTime(String value){
		mUBSparseArray.set(InfoSet.playtime.ordinal(), value);
	}

	public String getMusicVideoYn(){
		if( mUBSparseArray.get(InfoSet.musicvideoyn.ordinal()) != null )
			return (String)mUBSparseArray.get(InfoSet.musicvideoyn.ordinal());
		return null;
	}
	
	public void setMusicVideoYn(String value){
		mUBSparseArray.set(InfoSet.musicvideoyn.ordinal(), value);
	}
	
	public String getMusicVideoPId(){
		if( mUBSparseArray.get(InfoSet.musicvideopid.ordinal()) != null )
			return (String)mUBSparseArray.get(InfoSet.musicvideopid.ordinal());
		return null;
	}
	
	public void setMusicVideoPId(String value){
		mUBSparseArray.set(InfoSet.musicvideopid.ordinal(), value);
	}
	
	public String getLyricYn(){
		if( mUBSparseArray.get(InfoSet.lyricyn.ordinal()) != null )
			return (String)mUBSparseArray.get(InfoSet.lyricyn.ordinal());
		return null;
	}
	
	public void setLyricYn(String value){
		mUBSparseArray.set(InfoSet.lyricyn.ordinal(), value);
	}
	
	public String getThumbImg(){
		if( mUBSparseArray.get(InfoSet.thumbimg.ordinal()) != null )
			return (String)mUBSparseArray.get(InfoSet.thumbimg.ordinal());
		return null;
	}
	
	public void setThumbImg(String value){
		mUBSparseArray.set(InfoSet.thumbimg.ordinal(), value);
	}

	public String getPlayerImg(){
		if( mUBSparseArray.get(InfoSet.playerimg.ordinal()) != null )
			return (String)mUBSparseArray.get(InfoSet.playerimg.ordinal());
		return null;
	}
	
	public void setPlayerImg(String value){
		mUBSparseArray.set(InfoSet.playerimg.ordinal(), value);
	}
	
	public String getDataSource(){
		if( mUBSparseArray.get(InfoSet.datasource.ordinal()) != null )
			return (String)mUBSparseArray.get(InfoSet.datasource.ordinal());
		return null;
	}
	
	public void setDataSource(String value){
		mUBSparseArray.set(InfoSet.datasource.ordinal(), value);
	}
	
	/**
	 * Kept as a string. The folder and cloud converters produce it with Long.toString, and the
	 * album converters copy it as received.
	 */
	public String getFileSize(){
		if( mUBSparseArray.get(InfoSet.filesize.ordinal()) != null )
			return (String)mUBSparseArray.get(InfoSet.filesize.ordinal());
		return null;
	}
	
	public void setFileSize(String value){
		mUBSparseArray.set(InfoSet.filesize.ordinal(), value);
	}
	
	public String getFileName(){
		if( mUBSparseArray.get(InfoSet.filename.ordinal()) != null )
			return (String)mUBSparseArray.get(InfoSet.filename.ordinal());
		return null;
	}
	
	public void setFileName(String value){
		mUBSparseArray.set(InfoSet.filename.ordinal(), value);
	}
	
	public String getFilePath(){
		if( mUBSparseArray.get(InfoSet.filepath.ordinal()) != null )
			return (String)mUBSparseArray.get(InfoSet.filepath.ordinal());
		return null;
	}
	
	public void setFilePath(String value){
		mUBSparseArray.set(InfoSet.filepath.ordinal(), value);
	}

	public String getPId(){
		if( mUBSparseArray.get(InfoSet.pid.ordinal()) != null )
			return (String)mUBSparseArray.get(InfoSet.pid.ordinal());
		return null;
	}
	
	public void setPId(String value){
		mUBSparseArray.set(InfoSet.pid.ordinal(), value);
	}
	

	public String getPrice(){
		if( mUBSparseArray.get(InfoSet.price.ordinal()) != null )
			return (String)mUBSparseArray.get(InfoSet.price.ordinal());
		return null;
	}
	
	public void setPrice(String value){
		mUBSparseArray.set(InfoSet.price.ordinal(), value);
	}
	
	/**
	 * No convert overload fills dbid or dcid. The same holds for price, pid, gradecd,
	 * musicartistid, musicalbumid, musicvideoyn, musicvideopid and lyricyn, so these read as null
	 * unless a caller sets them after conversion.
	 */
	public String getDBId(){
		if (mUBSparseArray.get(InfoSet.dbid.ordinal()) != null)
			return (String) mUBSparseArray.get(InfoSet.dbid.ordinal());
		return null;
	}
	
	public void setDBId(String value) {
		mUBSparseArray.set(InfoSet.dbid.ordinal(), value);
	}
	
	public String getDCId(){
		if (mUBSparseArray.get(InfoSet.dcid.ordinal()) != null)
			return (String) mUBSparseArray.get(InfoSet.dcid.ordinal());
		return null;
	}
	
	public void setDCId(String value) {
		mUBSparseArray.set(InfoSet.dcid.ordinal(), value);
	}
	
	/**
	 * Produces one output per input element, in the same order. An empty list yields an empty
	 * list. A null list throws NullPointerException from the for-each loop, and a null element
	 * fails inside convert when its getters are called.
	 */
	public static ArrayList<UBMsMusicMyAlbumAddInfoSet> convertMyAlbumDetailPlayList(ArrayList<UBMsMusicMyAlbumTuneListMusicInfoSet> p_source, String p_type) {
		ArrayList<UBMsMusicMyAlbumAddInfoSet> list = new ArrayList<UBMsMusicMyAlbumAddInfoSet>();
		for (UBMsMusicMyAlbumTuneListMusicInfoSet detail : p_source) {
			list.add(UBMsMusicMyAlbumAddInfoSet.convert(detail, p_type));
		}
		return list;
	}
	
	/**
	 * Same loop for MyMusicAlbumMusicDataSet elements. The element's static type selects the
	 * convert overload at compile time.
	 */
	public static ArrayList<UBMsMusicMyAlbumAddInfoSet> convertMyAlbumMusicPlayList(ArrayList<MyMusicAlbumMusicDataSet> p_source, String p_type) {
		ArrayList<UBMsMusicMyAlbumAddInfoSet> list = new ArrayList<UBMsMusicMyAlbumAddInfoSet>();
		for (MyMusicAlbumMusicDataSet detail : p_source) {
			list.add(UBMsMusicMyAlbumAddInfoSet.convert(detail, p_type));
		}
		return list;
	}
	/**
	 * Same loop for cloud tune files. Each element goes to the overload that converts numeric id,
	 * size and play time to strings.
	 */
	public static ArrayList<UBMsMusicMyAlbumAddInfoSet> convertMyAlbumTuneList(ArrayList<UBMsCloudMusicTuneFileInfoSet> p_source, String p_type) {
		ArrayList<UBMsMusicMyAlbumAddInfoSet> list = new ArrayList<UBMsMusicMyAlbumAddInfoSet>();
		for (UBMsCloudMusicTuneFileInfoSet detail : p_source) {
			list.add(UBMsMusicMyAlbumAddInfoSet.convert(detail, p_type));
		}
		return list;
	}
	
	/**
	 * Same loop for folder file entries, using the folder overload.
	 */
	public static ArrayList<UBMsMusicMyAlbumAddInfoSet> convertMyAlbumFolderList(ArrayList<UBMsMusicListFolderFileInfoSet> p_source, String p_type) {
		ArrayList<UBMsMusicMyAlbumAddInfoSet> list = new ArrayList<UBMsMusicMyAlbumAddInfoSet>();
		for (UBMsMusicListFolderFileInfoSet detail : p_source) {
			list.add(UBMsMusicMyAlbumAddInfoSet.convert(detail, p_type));
		}
		return list;
	}
	
	/**
	 * Numeric fields are turned into strings: id and size with Long.toString, play time with
	 * Integer.toString. For example, id 1234, size 5242880 and play time 215 become "1234",
	 * "5242880" and "215". The single thumb path fills both the thumbnail and player image slots,
	 * and the title is taken from the file name. File path and data source are left unset.
	 */
	public static UBMsMusicMyAlbumAddInfoSet convert(UBMsMusicListFolderFileInfoSet p_source, String p_type) { 
		UBMsMusicMyAlbumAddInfoSet add = new UBMsMusicMyAlbumAddInfoSet(); 
		add.setMusicType(p_type);
		add.setMusicId(Long.toString(p_source.getId()));
		add.setFileSize(Long.toString(p_source.getSize()));
		add.setPlayTime(Integer.toString(p_source.getPlayTime()));
		add.setFileName(p_source.getName());
		add.setThumbImg(p_source.getThumbPath());
		add.setPlayerImg(p_source.getThumbPath());
		add.setMusicArtistName(p_source.getArtist());
		add.setMusicAlbumName(p_source.getAlbumTitle());
		add.setMusicTitle(p_source.getName());
		return add;
	}  
	
	/**
	 * Field for field the same mapping as the folder overload, applied to a cloud tune file. File
	 * path and data source are likewise left unset.
	 */
	public static UBMsMusicMyAlbumAddInfoSet convert(UBMsCloudMusicTuneFileInfoSet p_source, String p_type) { 
		UBMsMusicMyAlbumAddInfoSet add = new UBMsMusicMyAlbumAddInfoSet(); 
		add.setMusicType(p_type);
		add.setMusicId(Long.toString(p_source.getId()));
		add.setFileSize(Long.toString(p_source.getSize()));
		add.setPlayTime(Integer.toString(p_source.getPlayTime()));
		add.setFileName(p_source.getName());
		add.setThumbImg(p_source.getThumbPath());
		add.setPlayerImg(p_source.getThumbPath());
		add.setMusicArtistName(p_source.getArtist());
		add.setMusicAlbumName(p_source.getAlbumTitle());
		// The title comes from the file name, as in the folder variant.
		add.setMusicTitle(p_source.getName());
		return add;
	}
	
	/**
	 * The source already supplies strings, so nothing is converted. Both file path and data source
	 * take getDataSource(). Thumbnail and player image come from separate list and player
	 * album-art paths. The title is the record's own title rather than its file name.
	 */
	public static UBMsMusicMyAlbumAddInfoSet convert(MyMusicAlbumMusicDataSet p_source, String p_type) { 
		UBMsMusicMyAlbumAddInfoSet add = new UBMsMusicMyAlbumAddInfoSet(); 
		add.setMusicType(p_type);
		add.setMusicId(p_source.getId());
		add.setFileSize(p_source.getFileSize());
		add.setPlayTime(p_source.getPlayTime());
		add.setFileName(p_source.getFileName());
		add.setFilePath(p_source.getDataSource());
		add.setDataSource(p_source.getDataSource());
		add.setThumbImg(p_source.getListAlbumArtPath());
		add.setPlayerImg(p_source.getPlayerAlbumArtPath());
		add.setMusicArtistName(p_source.getArtistName());
		add.setMusicAlbumName(p_source.getAlbumName());
		add.setMusicTitle(p_source.getTitle());
		return add;
	}
	
	/**
	 * Same shape as the MyMusicAlbumMusicDataSet overload, with different source getters. The
	 * music id comes from getCmId(), and the thumbnail and player image come from
	 * getImageFilePath() and getPlayerImgPath().
	 */
	public static UBMsMusicMyAlbumAddInfoSet convert(UBMsMusicMyAlbumTuneListMusicInfoSet p_source, String p_type) { 
		UBMsMusicMyAlbumAddInfoSet add = new UBMsMusicMyAlbumAddInfoSet(); 
		add.setMusicType(p_type);
		add.setMusicId(p_source.getCmId());
		add.setFileSize(p_source.getFileSize());
		add.setPlayTime(p_source.getPlayTime());
		add.setFileName(p_source.getFileName());
		add.setFilePath(p_source.getDataSource());
		add.setDataSource(p_source.getDataSource());
		add.setThumbImg(p_source.getImageFilePath());
		add.setPlayerImg(p_source.getPlayerImgPath());
		add.setMusicArtistName(p_source.getArtistName());
		add.setMusicAlbumName(p_source.getAlbumName());
		add.setMusicTitle(p_source.getTitle());
		return add;
	}
	
}
