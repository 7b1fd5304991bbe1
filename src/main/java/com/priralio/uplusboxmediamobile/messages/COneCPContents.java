/*
 * Holds one content item (photo, music, movie or document, by the MEDIA_TYPE constants) as a set
 * of public fields that callers read and write directly. Items travel through Android Bundles: the
 * Bundle constructor reads the same keys that toBundle writes, so the two must change together.
 * Identity rests only on pPathID, which both hashCode and equals use, so items with the same path
 * id collapse into one in hash sets and maps. The copy constructor duplicates the fields, while
 * the String constructors fill fixed placeholder values.
 */
package com.priralio.uplusboxmediamobile.messages;

import android.os.Bundle;

import com.priralio.uplusboxmediamobile.utils.TextUtils;

public class COneCPContents {

	/**
	 * Values meant for nMediaType; nothing in this class checks nMediaType against them.
	 */
	static final public int MEDIA_TYPE_PHOTO = 0;
	static final public int MEDIA_TYPE_MUSIC = 1;
	static final public int MEDIA_TYPE_MOVIE = 2;
	static final public int MEDIA_TYPE_DOC = 3;

	/**
	 * The source device of the file
	 */
	public String mDeviceId;

	/**
	 * Name of the source device
	 */
	public String mDeviceName;

	/**
	 * The extension of the file
	 */
	public String mFileExt;

	/**
	 * Local path of the file
	 */
	public String pLocalPath;

	public long pThumbnailURL_image;

	/**
	 * The fields from pGWID to pRealTransFile are copied by the copy constructor but have no
	 * Bundle keys, so an object rebuilt from toBundle() has them null.
	 */
	public String pGWID;
	public String pDeviceIP;
	public String pHttpProtocolInfo;
	public String pRtspUrl;
	public String pRtspProtocolInfo;
	public String pCallUrl;
	public String pParamMovieHome;
	public String pParamVirtualFile;
	public String pRealTransFile;

	public boolean bRestricted;
	public int nChildCount;
	public short nType;
	public String pAlbum;
	public String pArtist;
	public String pContentURL;
	public String pCreator;
	public String pDate;
	public String pDuration; // colon-separated format
	public String pFileSize;
	public String pGenre;
	public short nMediaType;

	/**
	 * parent id
	 */
	public String pParentID;

	/**
	 * content path id, used for equality
	 */
	public String pPathID;

	/**
	 * protocol info
	 */
	public String pProtocolInfo;
	public String pRefID;
	public String pThumbnailURL;
	public String pTitle;
	public String Resolution;
	public int nContinuousTime;

	public String pCaptionURL; // subtitle url
	public String pCaptionType; // subtitle type
	public String pSubType;
	public String pThreeUse;
	public String pUseType;
	public String pByedTime;

	/**
	 * Sets only nType; every other field keeps its Java default of null, 0 or false.
	 */
	public COneCPContents(short nType) {

		this.nType = nType;
	}

	/**
	 * Reads each field under the key that toBundle writes. A missing key gives the Bundle default:
	 * null for strings, 0 for the int and short values and false for restricted, so a partial
	 * Bundle still builds an object. The device, local path and gateway fields are not read and
	 * stay null.
	 */
	public COneCPContents(Bundle b) {
		this.bRestricted = b.getBoolean("restricted");
		this.nChildCount = b.getInt("child_count");
		this.nType = b.getShort("type");
		this.pAlbum = b.getString("album");
		this.pArtist = b.getString("artist");
		this.pContentURL = b.getString("content_url");
		this.pCreator = b.getString("creator");
		this.pDate = b.getString("date");
		this.pDuration = b.getString("duration");
		this.pFileSize = b.getString("file_size");
		this.pGenre = b.getString("genre");
		this.nMediaType = b.getShort("media_type");
		this.pParentID = b.getString("parent_id");
		this.pPathID = b.getString("path_id");
		this.pProtocolInfo = b.getString("protocol_info");
		this.pRefID = b.getString("ref_id");
		this.pThumbnailURL = b.getString("thumbnail_url");
		this.pTitle = b.getString("title");
		this.Resolution = b.getString("resolution");
		this.nContinuousTime = b.getInt("continuous_time");
		this.pCaptionURL = b.getString("subtitle_url");
		this.pCaptionType = b.getString("subtitle_type");
		this.pSubType = b.getString("sub_type");
		this.pThreeUse = b.getString("three_use");
		this.pUseType = b.getString("use_type");
		this.pByedTime = b.getString("byed_time");
	}

	/**
	 * Parsing the colon-separated pDuration is left to TextUtils.parseColonedDuration, which
	 * decides what null or malformed text returns.
	 */
	public long getDuration() {
		return TextUtils.parseColonedDuration(pDuration);
	}

	/**
	 * Writes the Bundle form that the Bundle constructor reads back, so the keys in the two
	 * methods must match one for one. mDeviceId, mDeviceName, mFileExt, pLocalPath,
	 * pThumbnailURL_image and the gateway fields are not written.
	 */
	public Bundle toBundle() {
		Bundle b = new Bundle();
		b.putBoolean("restricted", this.bRestricted);
		b.putInt("child_count", this.nChildCount);
		b.putShort("type", this.nType);
		b.putString("album", this.pAlbum);
		b.putString("artist", this.pArtist);
		b.putString("content_url", this.pContentURL);
		b.putString("creator", this.pCreator);
		b.putString("date", this.pDate);
		b.putString("duration", this.pDuration);
		b.putString("file_size", this.pFileSize);
		b.putString("genre", this.pGenre);
		b.putShort("media_type", this.nMediaType);
		b.putString("parent_id", this.pParentID);
		b.putString("path_id", this.pPathID);
		b.putString("protocol_info", this.pProtocolInfo);
		b.putString("ref_id", this.pRefID);
		b.putString("thumbnail_url", this.pThumbnailURL);
		b.putString("title", this.pTitle);
		b.putString("resolution", this.Resolution);
		b.putInt("continuous_time", this.nContinuousTime);
		b.putString("subtitle_url", this.pCaptionURL);
		b.putString("subtitle_type", this.pCaptionType);
		b.putString("sub_type", this.pSubType);
		b.putString("three_use", this.pThreeUse);
		b.putString("use_type", this.pUseType);
		b.putString("byed_time", this.pByedTime);

		return b;

	}

	/**
	 * Prints the fields carried in the Bundle except the two subtitle fields; the device and
	 * gateway fields are not printed.
	 */
	@Override
	public String toString() {
		return "COneCPContents [bRestricted=" + bRestricted
				+ ", ContinuousTime=" + nContinuousTime + ", nMediaType="
				+ nMediaType + ", pPathID=" + pPathID + ", pContentURL="
				+ pContentURL + ", nChildCount=" + nChildCount + ", nType="
				+ nType + ", pAlbum=" + pAlbum + ", pArtist=" + pArtist
				+ ", pCreator=" + pCreator + ", pDate=" + pDate
				+ ", pDuration=" + pDuration + ", pFileSize=" + pFileSize
				+ ", pGenre=" + pGenre + ", pParentID=" + pParentID
				+ ", pProtocolInfo=" + pProtocolInfo + ", pRefID=" + pRefID
				+ ", pThumbnailURL=" + pThumbnailURL + ", pTitle=" + pTitle
				+ ", Resolution=" + Resolution + ", pSubType=" + pSubType
				+ ", pThreeUse=" + pThreeUse + ", pUseType=" + pUseType
				+ ", pByedTime=" + pByedTime + "]";
	}

	/**
	 * Hashes pPathID alone so that it agrees with equals; a null pPathID gives 31 * 1 + 0 = 31.
	 * Because the field is public, changing pPathID after the item is in a HashSet or HashMap
	 * leaves it under its old hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((pPathID == null) ? 0 : pPathID.hashCode());
		return result;
	}

	/**
	 * Two items are equal when both pPathID values are null or the strings match; every other
	 * field is ignored. The getClass check means a COneCPContentsExt never equals a plain
	 * COneCPContents, even with the same pPathID.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		COneCPContents other = (COneCPContents) obj;
		if (pPathID == null) {
			if (other.pPathID != null)
				return false;
		} else if (!pPathID.equals(other.pPathID))
			return false;
		return true;
	}

	/**
	 * Fills placeholder values and an empty pPathID, so equals treats any two objects built here
	 * as the same item. nType and nMediaType are both 1, the MEDIA_TYPE_MUSIC value.
	 */
	public COneCPContents(String mDeviceId) {
		this.mDeviceId = mDeviceId;
		this.bRestricted = false;
		this.nChildCount = 0;
		this.nType = 1;
		this.pAlbum = "Album";
		this.pArtist = "Artist";
		this.pContentURL = "ContentsURL";
		this.pCreator = "Creator";
		this.pDate = "Date";
		this.pDuration = "10:10";
		this.pFileSize = "1000";
		this.pGenre = "genre";
		this.nMediaType = 1;
		this.pParentID = "0";
		this.pPathID = "";
		this.pProtocolInfo = null;
		this.pRefID = null;
		this.pThumbnailURL = null;
		this.pTitle = "";
		this.Resolution = null;
		this.nContinuousTime = 0;
		this.pCaptionURL = null;
		this.pCaptionType = null;
		this.pSubType = null;
		this.pThreeUse = null;
		this.pUseType = null;
		this.pByedTime = null;
	}

	/**
	 * Builds a numbered placeholder whose pPathID and pTitle are both prefix + "_" + index. For
	 * example, prefix "song" and index 3 give "song_3", so different indexes give items that
	 * equals tells apart. mDeviceId stays null.
	 */
	public COneCPContents(String prefix, int index) {

		this.bRestricted = false;
		this.nChildCount = 0;
		this.nType = 1;
		this.pAlbum = "Album";
		this.pArtist = "Artist";
		this.pContentURL = "ContentsURL";
		this.pCreator = "Creator";
		this.pDate = "Date";
		this.pDuration = "10:10";
		this.pFileSize = "1000";
		this.pGenre = "genre";
		this.nMediaType = 1;
		this.pParentID = "0";
		this.pPathID = prefix + "_" + index;
		this.pProtocolInfo = null;
		this.pRefID = null;
		this.pThumbnailURL = null;
		this.pTitle = prefix + "_" + index;
		this.Resolution = null;
		this.nContinuousTime = 0;
		this.pCaptionURL = null;
		this.pCaptionType = null;
		this.pSubType = null;
		this.pThreeUse = null;
		this.pUseType = null;
		this.pByedTime = null;

	}

	/**
	 * Copies field by field, so the copy shares the same String instances as src; strings are
	 * immutable, so later edits to one object's fields do not reach the other.
	 */
	public COneCPContents(COneCPContents src) {

		this.bRestricted = src.bRestricted;
		this.nChildCount = src.nChildCount;
		this.nType = src.nType;
		this.pAlbum = src.pAlbum;
		this.pArtist = src.pArtist;
		this.pContentURL = src.pContentURL;
		this.pCreator = src.pCreator;
		this.pDate = src.pDate;
		this.pDuration = src.pDuration;
		this.pFileSize = src.pFileSize;
		this.pGenre = src.pGenre;
		this.nMediaType = src.nMediaType;
		this.pParentID = src.pParentID;
		this.pPathID = src.pPathID;
		this.pProtocolInfo = src.pProtocolInfo;
		this.pRefID = src.pRefID;
		this.pThumbnailURL = src.pThumbnailURL;
		this.pTitle = src.pTitle;
		this.Resolution = src.Resolution;
		this.nContinuousTime = src.nContinuousTime;
		this.pCaptionURL = src.pCaptionURL;
		this.pCaptionType = src.pCaptionType;

		this.mDeviceId = src.mDeviceId;
		this.mDeviceName = src.mDeviceName;
		this.mFileExt = src.mFileExt;
		this.pLocalPath = src.pLocalPath;

		this.pGWID = src.pGWID;
		this.pDeviceIP = src.pDeviceIP;
		this.pHttpProtocolInfo = src.pHttpProtocolInfo;
		this.pRtspUrl = src.pRtspUrl;
		this.pRtspProtocolInfo = src.pRtspProtocolInfo;
		this.pCallUrl = src.pCallUrl;
		this.pParamMovieHome = src.pParamMovieHome;
		this.pParamVirtualFile = src.pParamVirtualFile;
		this.pRealTransFile = src.pRealTransFile;

		this.pSubType = src.pSubType;
		this.pThreeUse = src.pThreeUse;
		this.pUseType = src.pUseType;
		this.pByedTime = src.pByedTime;
	}

}
