/*
 * Holds one music-box track as string values in the DataSet key/value store, keyed by the names of
 * the MemberDataSetElement constants, and exposes them through typed getters and the
 * IMyMusicAlbumMusic accessors. A track can be filled in three ways: from parsed keys, from a
 * MusicPlaybackDataSet through the copy constructor, or from a Parcel through CREATOR. All three
 * pass through the overridden addValue, which drops the "file" key, trims paydate and records
 * whether buy_yn was seen. toPayCmdString flattens the fields into an ampersand-separated
 * parameter string with URL-encoded text values. Paired keys such as file_name/filename and
 * list_img_path/image_file_path are read with a fallback from one to the other.
 */
package lg.uplusbox.model.network.mymedia.dataset;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import lg.uplusbox.controller.MusicPlayer.MusicPlaybackDataSet;
import lg.uplusbox.controller.store.music.mymusic.IMyMusicAlbumMusic;

public class MusicBoxContentsListMemberDataSet extends DataSet implements Parcelable, IMyMusicAlbumMusic
{
	/**
	 * Constant names double as the stored keys, and getElementIndex uses their ordinal, so
	 * renaming or reordering constants changes both the keys and the indexes.
	 */
	enum MemberDataSetElement { cmid,title,album_id,album_name,artist_id,artist_name,grade_cd,play_time,ranking, mv_yn, mv_pid, lyric_yn, image_file_path, list_img_path, detail_img_path,
		pid,price_stream,dbid_stream,price,dbid,dcid,download_yn,buy_yn,file_size,file_name,make_dt, player_img_path, buy_url, pay_url, paydate, filename, filesize, image_url,
		dbid_down } // Element
	
	/**
	 * Cover image kept outside the key/value store; writeToParcel does not write it, so it is lost
	 * when the object is parcelled.
	 */
	private Bitmap mThumbnail = null;
	/**
	 * Set by addValue whenever the buy_yn key is added, even with a null value, and never reset;
	 * it tells whether the source carried that key at all, which getBuyYn returning null cannot
	 * show.
	 */
	private boolean mHasBuyYnField = false;
	
	/**
	 * Empty dataset, filled afterwards by CREATOR or by parsing.
	 */
	public MusicBoxContentsListMemberDataSet() {
	}
	
	/**
	 * Copies the playback fields only when aDataSet is non-null and reports isMusicBoxType;
	 * otherwise the result stays empty. File size and name are stored under both spellings
	 * (file_size/filesize, file_name/filename), and paydate is added with a null value. Because
	 * buy_yn is always added here, hasBuyYnField is true after a successful copy.
	 */
	public MusicBoxContentsListMemberDataSet(MusicPlaybackDataSet aDataSet) {
		if (aDataSet != null && aDataSet.isMusicBoxType()) {
			addValue(MemberDataSetElement.cmid.name(), aDataSet.getId());
			addValue(MemberDataSetElement.title.name(), aDataSet.getTitle());
			addValue(MemberDataSetElement.album_id.name(), aDataSet.getAlbumId());
			addValue(MemberDataSetElement.album_name.name(), aDataSet.getAlbumName());
			addValue(MemberDataSetElement.artist_id.name(), aDataSet.getArtistId());
			addValue(MemberDataSetElement.artist_name.name(), aDataSet.getArtistName());
			addValue(MemberDataSetElement.grade_cd.name(), aDataSet.getGradeCode());
			addValue(MemberDataSetElement.play_time.name(), aDataSet.getPlayTime());
			addValue(MemberDataSetElement.mv_yn.name(), aDataSet.getMusicVideoYn());
			addValue(MemberDataSetElement.mv_pid.name(), aDataSet.getMusicVideoId());
			addValue(MemberDataSetElement.lyric_yn.name(), aDataSet.getLyricYn());
			// The playback list thumbnail goes to image_file_path, not list_img_path, so readers
			// of the list path reach it through their fallback.
			addValue(MemberDataSetElement.image_file_path.name(), aDataSet.getListThumbPath());
			addValue(MemberDataSetElement.detail_img_path.name(), aDataSet.getThumbPath());
			addValue(MemberDataSetElement.pid.name(), aDataSet.getCmsPid());
			addValue(MemberDataSetElement.price.name(), aDataSet.getCmsPrice());
			addValue(MemberDataSetElement.dbid.name(), aDataSet.getCmsDbId());
			addValue(MemberDataSetElement.dcid.name(), aDataSet.getCmsDcId());
			addValue(MemberDataSetElement.buy_yn.name(), aDataSet.getBuyYn());
			addValue(MemberDataSetElement.file_size.name(), aDataSet.getFileSize());
			addValue(MemberDataSetElement.file_name.name(), aDataSet.getFileName());
			addValue(MemberDataSetElement.make_dt.name(), aDataSet.getMakeDt());
			addValue(MemberDataSetElement.player_img_path.name(), aDataSet.getPlayerImagePath());
			addValue(MemberDataSetElement.buy_url.name(), aDataSet.getBuyUrl());
			addValue(MemberDataSetElement.pay_url.name(), aDataSet.getPayUrl());
			addValue(MemberDataSetElement.paydate.name(), null);
			addValue(MemberDataSetElement.filesize.name(), aDataSet.getFileSize());
			addValue(MemberDataSetElement.filename.name(), aDataSet.getFileName());
		}
	}
	
	/**
	 * Grade code that isAdultMusic compares against.
	 */
	public static final String ADULT_MUSIC_GRADE = "904";
	
	/**
	 * Builds "&key=value" pairs that start with "&" and have no leading "?". Text fields (title,
	 * names, make date, image paths, file name) are URL-encoded as UTF-8, while ids, codes, play
	 * time and file size go in raw. Every null becomes an empty value, so all 21 keys are always
	 * present; a missing title, for example, yields "&title=&artist-id=...".
	 */
	public String toPayCmdString()
	{
		final String title = get(MemberDataSetElement.title);
		final String album_name = get(MemberDataSetElement.album_name);
		final String artist_name = get(MemberDataSetElement.artist_name);
		final String file_name = get(MemberDataSetElement.file_name);
		final String make_dt = get(MemberDataSetElement.make_dt);
		final String player_img_path = get(MemberDataSetElement.player_img_path);
		
		// Falls back to image_file_path when list_img_path is null or empty.
		final String list_img_path_temp = get(MemberDataSetElement.list_img_path);
		final String list_img_path = TextUtils.isEmpty(list_img_path_temp) ? get(MemberDataSetElement.image_file_path) : list_img_path_temp;
		
		final String detail_img_path = get(MemberDataSetElement.detail_img_path);
		
		// Falls back to the alternate key only when file_name is null; an empty file_name is kept
		// as it is.
		String file_name_temp = null;
		if (file_name == null) file_name_temp = get(MemberDataSetElement.filename);
		else file_name_temp = file_name;

		// The same null-only fallback, from file_size to filesize, that getFileSize uses.
		String file_size_temp = null;
		String file_size = get(MemberDataSetElement.file_size);
		if (file_size == null) file_size_temp = get(MemberDataSetElement.filesize);
		else file_size_temp = file_size;
		
		// URLEncoder turns spaces into "+" and reserved characters into %XX escapes, so "a b&c"
		// becomes "a+b%26c" and cannot break the parameter string.
		final String temp_title = encodeUTF8(title);
		final String temp_album_name = encodeUTF8(album_name);
		final String temp_artist_name = encodeUTF8(artist_name);
		final String temp_file_name = encodeUTF8(file_name_temp);
		final String temp_make_dt = encodeUTF8(make_dt);
		final String temp_player_img_path = encodeUTF8(player_img_path);
		final String temp_list_img_path = encodeUTF8(list_img_path);
		final String temp_detail_img_path = encodeUTF8(detail_img_path);
		
		StringBuilder streamCmdParamBuilder = new StringBuilder();
		streamCmdParamBuilder.append("&title=").append(nullToEmpty(temp_title));
		streamCmdParamBuilder.append("&artist-id=").append(nullToEmpty(get(MemberDataSetElement.artist_id)));
		streamCmdParamBuilder.append("&artist-name=").append(nullToEmpty(temp_artist_name));
		streamCmdParamBuilder.append("&album-id=").append(nullToEmpty(get(MemberDataSetElement.album_id)));
		streamCmdParamBuilder.append("&album-name=").append(nullToEmpty(temp_album_name));
		streamCmdParamBuilder.append("&make-dt=").append(nullToEmpty(temp_make_dt));
		// Price and dbid go through their getters; getDbid returns a fixed value, not the stored
		// dbid key.
		streamCmdParamBuilder.append("&price=").append(nullToEmpty(getPrice()));
		streamCmdParamBuilder.append("&player-img-path=").append(nullToEmpty(temp_player_img_path));
		streamCmdParamBuilder.append("&cmid=").append(nullToEmpty(get(MemberDataSetElement.cmid)));
		streamCmdParamBuilder.append("&pid=").append(nullToEmpty(get(MemberDataSetElement.pid)));
		streamCmdParamBuilder.append("&dbid=").append(nullToEmpty(getDbid()));
		streamCmdParamBuilder.append("&play-time=").append(nullToEmpty(get(MemberDataSetElement.play_time)));
		streamCmdParamBuilder.append("&file-name=").append(nullToEmpty(temp_file_name));
		streamCmdParamBuilder.append("&file-size=").append(nullToEmpty(file_size_temp));
		streamCmdParamBuilder.append("&grade-cd=").append(nullToEmpty(get(MemberDataSetElement.grade_cd)));
		streamCmdParamBuilder.append("&lyric-yn=").append(nullToEmpty(get(MemberDataSetElement.lyric_yn)));
		streamCmdParamBuilder.append("&dcid=").append(nullToEmpty(get(MemberDataSetElement.dcid)));
		streamCmdParamBuilder.append("&download-yn=").append(nullToEmpty(get(MemberDataSetElement.download_yn)));
		streamCmdParamBuilder.append("&dbid-down=").append(nullToEmpty(get(MemberDataSetElement.dbid_down)));
		streamCmdParamBuilder.append("&list-img-path=").append(nullToEmpty(temp_list_img_path));
		streamCmdParamBuilder.append("&detail-img-path=").append(nullToEmpty(temp_detail_img_path));

		return streamCmdParamBuilder.toString();
	}

	/**
	 * Null or "" is returned unchanged. If encoding throws, the stack trace is printed and the
	 * unencoded input is returned, so a caller cannot tell a failed encoding from a successful
	 * one.
	 */
	private String encodeUTF8(String aStr) {
		if (TextUtils.isEmpty(aStr))
			return aStr;

		String result = aStr;
		try {
			result = URLEncoder.encode(aStr, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Produces one entry per source element, in the same order; null elements and items that are
	 * not music-box type become empty datasets instead of being skipped. A null aSrc throws
	 * NullPointerException in the loop.
	 */
	public static ArrayList<MusicBoxContentsListMemberDataSet> convert(ArrayList<MusicPlaybackDataSet> aSrc)
	{
		final ArrayList<MusicBoxContentsListMemberDataSet> res = new ArrayList<MusicBoxContentsListMemberDataSet>();
		for (MusicPlaybackDataSet aDataSet : aSrc) {
			res.add(new MusicBoxContentsListMemberDataSet(aDataSet));
		}
		
		return res;
	}

	public void set(MemberDataSetElement anElem, String aVal) {
		setValue(anElem.name(), aVal);
	}
	
	/**
	 * Any exception from getValue is printed and turned into null, so callers see a failed lookup
	 * the same way as a missing key.
	 */
	public String get(MemberDataSetElement anElem) {
		String ret = null;
		try {
			ret = getValue(anElem.name());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public void setMakeDt(String aDt) {
		setValue(MemberDataSetElement.make_dt.name(), aDt);
	}
	
	public void setDetailImagePath(String aVal) {
		setValue(MemberDataSetElement.detail_img_path.name(), aVal);
	}
	
	public void setAlbumName(String aVal) {
		setValue(MemberDataSetElement.album_name.name(), aVal);
	}
	
	public void setAlbumId(String aVal) {
		setValue(MemberDataSetElement.album_id.name(), aVal);
	}
	
	public void setArtistName(String aVal) {
		setValue(MemberDataSetElement.artist_name.name(), aVal);
	}
	
	public void setArtistId(String aVal) {
		setValue(MemberDataSetElement.artist_id.name(), aVal);
	}
	
	public void setPlayerImgPath(String aVal) {
		setValue(MemberDataSetElement.player_img_path.name(), aVal);
	}
	
	public Bitmap getThumbnail() {
		return mThumbnail;
	}

	public void setThumbnail(Bitmap aBitmap) {
		mThumbnail = aBitmap;
	}

	public String getPayDate() {
		return get(MemberDataSetElement.paydate);
	}
	
	public String getTitle() {
		return get(MemberDataSetElement.title);
	}
	
	public String getCmId() {
		return get(MemberDataSetElement.cmid);
	}
	
	public String getAlbumId() {
		return get(MemberDataSetElement.album_id);		
	}

	public String getAlbumName() {
		return get(MemberDataSetElement.album_name);		
	}
	
	public String getArtistId() {
		return get(MemberDataSetElement.artist_id);
	}
	
	public String getArtistName() {
		return get(MemberDataSetElement.artist_name);		
	}
	
	public String getGradeCd() {
		return get(MemberDataSetElement.grade_cd);
	}	
	
	/**
	 * True only for an exact, case-sensitive match of the grade code with ADULT_MUSIC_GRADE; a
	 * null grade gives false.
	 */
	@Override
	public boolean isAdultMusic() {
		return ADULT_MUSIC_GRADE.equals(getGradeCd());
	}
	
	public void setRanking(String aVal) {
		set(MemberDataSetElement.ranking, aVal);
	}
	
	public String getRanking() {
		return get(MemberDataSetElement.ranking);
	}
	
	/**
	 * Returns -1 for a null or empty ranking. Any other non-numeric text, such as "3a", makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public int getRankingInt() {
		if (TextUtils.isEmpty(getRanking()))
			return -1;

		return Integer.parseInt(get(MemberDataSetElement.ranking));
	}
	
	public String getListImagePath() {
		return get(MemberDataSetElement.list_img_path);		
	}

	public String getDetailImagePath() {
		return get(MemberDataSetElement.detail_img_path);
	}
	
	public String getImageFilePath() {
		return get(MemberDataSetElement.image_file_path);
	}
	
	public String getPlayTime() {
		return get(MemberDataSetElement.play_time);
	}
	
	public String getMvPid() {
		return get(MemberDataSetElement.mv_pid);
	}
	
	public String getLyricYn() {
		return get(MemberDataSetElement.lyric_yn);
	}
	
	public String getPid() {
		return get(MemberDataSetElement.pid);
	}
	
	public String getPrice() {
		return get(MemberDataSetElement.price);
	}
	
	public String getDcid() {
		return get(MemberDataSetElement.dcid);		
	}
	
	/**
	 * Prefers file_size and falls back to filesize only when file_size is null; an empty file_size
	 * is returned as it is.
	 */
	public String getFileSize() {
		String fileSize = get(MemberDataSetElement.file_size);
		if (fileSize == null) return get(MemberDataSetElement.filesize);
		else return fileSize;
	}
	
	public String getFileName() {
		String fileName = get(MemberDataSetElement.file_name);
		if (fileName == null) return get(MemberDataSetElement.filename);
		else return fileName;
	}
	
	public String getMakeDt() {
		return get(MemberDataSetElement.make_dt);		
	}
	
	public String getPlayerImagePath() {
		return get(MemberDataSetElement.player_img_path);
	}
	
	public String getImageUrl() {
		return get(MemberDataSetElement.image_url);
	}
	
	/**
	 * Case-insensitive "Y" check; null or any other value, such as "N", gives false.
	 */
	public boolean didPurchase() {
		return "Y".equalsIgnoreCase(getBuyYn());
	}
	
	public boolean hasBuyYnField() {
		return mHasBuyYnField;
	}
	
	public String getBuyYn() {
		return get(MemberDataSetElement.buy_yn);
	}
	
	/**
	 * Same case-insensitive "Y" test as didPurchase, applied to download_yn.
	 */
	public boolean isDownloadable() {
		return "Y".equalsIgnoreCase(getDownloadYn());
	}
	
	public String getDownloadYn() {
		return get(MemberDataSetElement.download_yn);
	}
	
	public void setBuyUrl(String aVal){
		addValue(MemberDataSetElement.buy_url.name(), aVal);
	}
	
	public void setPayUrl(String aVal){
		addValue(MemberDataSetElement.pay_url.name(), aVal);
	}
	
	public String getBuyUrl() {
		return get(MemberDataSetElement.buy_url);
	}
	
	public String getPayUrl() {
		return get(MemberDataSetElement.pay_url);
	}
	
	/**
	 * Every key stored by parsing, the copy constructor or CREATOR comes through here. The key
	 * "file" is discarded outright. A paydate longer than 10 characters keeps only its first 10 (a
	 * 19-character value is cut to 10), while shorter values and null pass through unchanged. aKey
	 * must be non-null, since compareTo is called on it.
	 */
	@Override
	public void addValue(String aKey, String aVal) {
		String value = aVal;
		if (aKey.compareTo("file") == 0)
			return;

		if (MemberDataSetElement.paydate.name().equals(aKey)) {
			if (value != null && value.length() > 10) {
				value = value.substring(0, 10);
			}
		}
		
		if (MemberDataSetElement.buy_yn.name().equals(aKey)) {
			mHasBuyYnField = true; // If there is "buy_yn" field in the element, hasBuyYnField becomes true.
		}
		
		super.addValue(aKey, value);
	}
	
	// base DataSet virtual functions
	@Override
	public int getElementIndex(String anElementName) {
		// Enum.valueOf throws IllegalArgumentException for a name that is not a constant, so an
		// unknown element name fails here instead of yielding an index.
		return MemberDataSetElement.valueOf(anElementName).ordinal();
	}	
	
	@Override
	public Enum[] getElementList() {
		return MemberDataSetElement.values();
	}
	
	// implements Parcelable
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes 27 strings in a fixed order that createFromParcel reads back in the same order, so
	 * any field added, removed or moved must change in both places. Keys not written here, such as
	 * list_img_path, filesize, filename, dbid_down and image_url, are absent after a round trip.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(get(MemberDataSetElement.cmid));
		dest.writeString(get(MemberDataSetElement.title));
		dest.writeString(get(MemberDataSetElement.album_id));
		dest.writeString(get(MemberDataSetElement.album_name));
		dest.writeString(get(MemberDataSetElement.artist_id));
		dest.writeString(get(MemberDataSetElement.artist_name));
		dest.writeString(get(MemberDataSetElement.grade_cd));
		dest.writeString(get(MemberDataSetElement.play_time));
		dest.writeString(get(MemberDataSetElement.ranking));
		dest.writeString(get(MemberDataSetElement.mv_yn));
		dest.writeString(get(MemberDataSetElement.mv_pid));
		dest.writeString(get(MemberDataSetElement.lyric_yn));
		dest.writeString(get(MemberDataSetElement.image_file_path));
		dest.writeString(get(MemberDataSetElement.detail_img_path));
		dest.writeString(get(MemberDataSetElement.pid));
		dest.writeString(getPrice());
		// The fixed getDbid value is written, so the restored dbid key holds that constant
		// whatever was stored before.
		dest.writeString(getDbid());
		dest.writeString(get(MemberDataSetElement.dcid));
		dest.writeString(get(MemberDataSetElement.buy_yn));
		dest.writeString(get(MemberDataSetElement.download_yn));
		dest.writeString(get(MemberDataSetElement.file_size));
		dest.writeString(get(MemberDataSetElement.file_name));
		dest.writeString(get(MemberDataSetElement.make_dt));
		dest.writeString(get(MemberDataSetElement.player_img_path));
		dest.writeString(get(MemberDataSetElement.buy_url));
		dest.writeString(get(MemberDataSetElement.pay_url));
		dest.writeString(get(MemberDataSetElement.paydate));
	}
		
	/**
	 * Rebuilds the object through addValue, so the restored copy always reports hasBuyYnField true
	 * and has its paydate trimmed to 10 characters.
	 */
	public static final Parcelable.Creator<MusicBoxContentsListMemberDataSet> CREATOR
		= new Parcelable.Creator<MusicBoxContentsListMemberDataSet>() {
		public MusicBoxContentsListMemberDataSet createFromParcel(Parcel in) {
			MusicBoxContentsListMemberDataSet result = new MusicBoxContentsListMemberDataSet();
			result.addValue(MemberDataSetElement.cmid.name(), in.readString());
			result.addValue(MemberDataSetElement.title.name(), in.readString());
			result.addValue(MemberDataSetElement.album_id.name(), in.readString());
			result.addValue(MemberDataSetElement.album_name.name(), in.readString());
			result.addValue(MemberDataSetElement.artist_id.name(), in.readString());
			result.addValue(MemberDataSetElement.artist_name.name(), in.readString());
			result.addValue(MemberDataSetElement.grade_cd.name(), in.readString());
			result.addValue(MemberDataSetElement.play_time.name(), in.readString());
			result.addValue(MemberDataSetElement.ranking.name(), in.readString());
			result.addValue(MemberDataSetElement.mv_yn.name(), in.readString());
			result.addValue(MemberDataSetElement.mv_pid.name(), in.readString());
			result.addValue(MemberDataSetElement.lyric_yn.name(), in.readString());
			result.addValue(MemberDataSetElement.image_file_path.name(), in.readString());
			result.addValue(MemberDataSetElement.detail_img_path.name(), in.readString());
			result.addValue(MemberDataSetElement.pid.name(), in.readString());
			result.addValue(MemberDataSetElement.price.name(), in.readString());
			result.addValue(MemberDataSetElement.dbid.name(), in.readString());
			result.addValue(MemberDataSetElement.dcid.name(), in.readString());
			result.addValue(MemberDataSetElement.buy_yn.name(), in.readString());
			result.addValue(MemberDataSetElement.download_yn.name(), in.readString());
			result.addValue(MemberDataSetElement.file_size.name(), in.readString());
			result.addValue(MemberDataSetElement.file_name.name(), in.readString());
			result.addValue(MemberDataSetElement.make_dt.name(), in.readString());
			result.addValue(MemberDataSetElement.player_img_path.name(), in.readString());
			result.addValue(MemberDataSetElement.buy_url.name(), in.readString());
			result.addValue(MemberDataSetElement.pay_url.name(), in.readString());
			// Read last because writeToParcel writes paydate last.
			result.addValue(MemberDataSetElement.paydate.name(), in.readString());
			return result;
		}

		public MusicBoxContentsListMemberDataSet[] newArray(int size) {
			return new MusicBoxContentsListMemberDataSet[size];
		}
	};
	
	/**
	 * Both element hooks return fixed values: null here and false in startCurrentElement.
	 */
	@Override
	public String endCurrentElemen(String aCurrentElement) {
		return null;
	}
	@Override
	public boolean startCurrentElement(String aCurrentElement) {
		return false;
	}

	public boolean hasMusicVideo() {
		return false;
	}

	@Override
	public String getMusicId() {
		return getCmId();
	}

	@Override
	public String getMusicTitle() {
		return getTitle();
	}

	@Override
	public String getMusicAlbumId() {
		return getAlbumId();
	}

	@Override
	public String getMusicAlbumName() {
		return getAlbumName();
	}

	@Override
	public String getMusicArtistId() {
		return getArtistId();
	}

	@Override
	public String getMusicArtistName() {
		return getArtistName();
	}

	@Override
	public String getMusicGradeCd() {
		return getGradeCd();
	}

	@Override
	public String getMusicPlayTime() {
		return getPlayTime();
	}

	@Override
	public String getMusicDataSource() {
		return null;
	}

	@Override
	public String hasMusicVideoYn() {
		return getMvYn();
	}

	public String getMvYn() {
		return "N";
	}

	@Override
	public String getMusicVideoId() {
		return getMvPid();
	}

	@Override
	public String getMusicLyricYn() {
		return getLyricYn();
	}

	/**
	 * Uses list_img_path when it is non-empty, else image_file_path, the same fallback
	 * toPayCmdString applies.
	 */
	@Override
	public String getMusicListAlbumArtPath() {
		String list_img_path = getListImagePath();
		return TextUtils.isEmpty(list_img_path) ? getImageFilePath() : list_img_path;
	}

	@Override
	public String getMusicPlayerAlbumArtPath() {
		String player_img_path = getPlayerImagePath();
		return TextUtils.isEmpty(player_img_path) ? getDetailImagePath() : player_img_path;
	}

	@Override
	public String getMusicFileSize() {
		return getFileSize();
	}

	@Override
	public String getMusicFileName() {
		return getFileName();
	}

	/**
	 * Fixed type code, the same for every instance.
	 */
	@Override
	public String getMusicType() {
		return "MS";
	}

	@Override
	public String getMusicPid() {
		return getPid();
	}

	@Override
	public String getMusicPrice() {
		return getPrice();
	}

	@Override
	public String getMusicDbid() {
		return getDbid();
	}

	@Override
	public String getMusicDcid() {
		return getDcid();
	}
	
	/**
	 * Keeps a missing value from appearing as the text "null" in toPayCmdString.
	 */
	private String nullToEmpty(String aStr) {
		return aStr == null ? "" : aStr;
	}

	/**
	 * Returns the same constant for every instance; the dbid key filled by the constructor or
	 * CREATOR is not read here.
	 */
	public String getDbid() {
		return "LICC040195";
	}
}
