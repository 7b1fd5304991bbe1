/*
 * Adds two int ids, _id and playlist_id, to a content item and exposes them through plain getters
 * and setters. An instance is built either from an existing COneCPContents through the copy
 * constructor or from a long list of separate values. The two ids are not part of equals or
 * hashCode, which still compare only pPathID.
 */
package com.priralio.uplusboxmediamobile.messages;

public class COneCPContentsExt extends COneCPContents {

	private int _id;
	private int playlist_id;

	/**
	 * Both ids start at 0.
	 */
	public COneCPContentsExt(COneCPContents content) {
		super(content);
	}

	public COneCPContentsExt(int _id, int playlist_id, COneCPContents content) {
		super(content);
		this._id = _id;
		this.playlist_id = playlist_id;
	}

	/**
	 * Takes the item's values one by one. restricted becomes true only for the exact lowercase
	 * string "true", so "TRUE", "1" or null give false. The _artist, _pCreator and _pDuration
	 * arguments are stored in mDeviceId, mDeviceName and mFileExt, not in the artist, creator or
	 * duration fields. The super call sets nType to 1.
	 */
	public COneCPContentsExt(int _id, int playlist_id, String restricted,
			int child_count, String album, String artist, String content_url,
			String creator, String date, String duration, String file_size,
			String genre, short media_type, String parent_id, String path_id,
			String protocol_info, String ref_id, String thumbnail_url,
			String title, String resolution, int continuous_time,
			String subtitle_url, String subtitle_type, long nThumbnailImage,
			String _artist, String _pCreator, String _pDuration,
			String mGWID, String mDeviceIP, String mHttpProtocolInfo,
			String mRtspUrl, String mRtspProtocolInfo, String mCallUrl,
			String mParamMovieHome, String mParamVirtualFile,
			String mRealTransFile, String sub_type, String three_use,
			String use_type, String byed_time) {
		super((short) 1);

		this._id = _id;
		this.playlist_id = playlist_id;
		if ("true".equals(restricted)) {
			this.bRestricted = true;
		} else {
			this.bRestricted = false;
		}
		this.nChildCount = child_count;
		this.pAlbum = album;
		this.pArtist = artist;
		this.pContentURL = content_url;
		this.pCreator = creator;
		this.pDate = date;
		this.pDuration = duration;
		this.pFileSize = file_size;
		this.pGenre = genre;
		this.nMediaType = media_type;
		this.pParentID = parent_id;
		this.pPathID = path_id;
		this.pProtocolInfo = protocol_info;
		this.pRefID = ref_id;
		this.pThumbnailURL = thumbnail_url;
		this.pTitle = title;
		this.Resolution = resolution;
		this.nContinuousTime = continuous_time;
		this.pCaptionURL = subtitle_url;
		this.pCaptionType = subtitle_type;

		this.mDeviceId = _artist;
		this.mDeviceName = _pCreator;
		this.mFileExt = _pDuration;

		this.pGWID = mGWID;
		this.pDeviceIP = mDeviceIP;
		this.pHttpProtocolInfo = mHttpProtocolInfo;
		this.pRtspUrl = mRtspUrl;
		this.pRtspProtocolInfo = mRtspProtocolInfo;
		this.pCallUrl = mCallUrl;
		this.pParamMovieHome = mParamMovieHome;
		this.pParamVirtualFile = mParamVirtualFile;
		this.pRealTransFile = mRealTransFile;

		this.pSubType = sub_type;
		this.pThreeUse = three_use;
		this.pUseType = use_type;
		this.pByedTime = byed_time;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getPlaylist_id() {
		return playlist_id;
	}

	public void setPlaylist_id(int playlist_id) {
		this.playlist_id = playlist_id;
	}
}
