/*
 * Describes one discovered device: its type, its kind of connection, its UPnP description strings,
 * its support flags and a set of per-media sync counters. Connection and device types are small
 * ints that two lookup tables turn into labels for toString. Equality and hashing use pDeviceID
 * alone, so a set or map of these objects treats descriptions with the same id as one device.
 */
package com.priralio.uplusboxmediamobile.messages;

public class COneCPDeviceDescr {

	/**
	 * DEVICE_CONNECTION_TYPE_MAX and DEVICE_CONNECTION_TYPE_UNKNOWN share the value 4, which is
	 * also the last index of the label table, so UNKNOWN maps to "UNKNOWN".
	 */
	public static final int DEVICE_CONNECTION_TYPE_LOCAL = 0;
	public static final int DEVICE_CONNECTION_TYPE_LOCAL_GATEWAY = 1;
	public static final int DEVICE_CONNECTION_TYPE_HOME_GATEWAY = 2;
	public static final int DEVICE_CONNECTION_TYPE_DLNA = 3;
	public static final int DEVICE_CONNECTION_TYPE_MAX = 4;
	public static final int DEVICE_CONNECTION_TYPE_UNKNOWN = 4;

	/**
	 * Indexed by connection type 0 to 4; the order must follow the constants above.
	 */
	private static final String[] DEVICE_CONNECTION_TYPE_STRING = { "LOCAL",
			"LOCAL_GW", "HOME_GW", "DLNA", "UNKNOWN" };

	/**
	 * Indexed by nDeviceType, with 0 giving "DMS" and 4 giving "DCS".
	 */
	private static final String[] DEVICE_TYPE_STRING = { "DMS", "DMR", "NMD",
			"DMT", "DCS" };

	/**
	 * ID of the gateway
	 */
	public String mGatewayId;

	/**
	 * Type of the connection
	 */
	public int connectionType;

	public short nDeviceType;
	public String pDeviceID;
	public String pFriendlyName;
	public String pIconURL;
	public String pManufacture;
	public String pManufactureURL;
	public String pModelDescription;
	public String pModelName;
	public String pModelNumber;
	public String pModelURL;
	public String pPresentationURL;
	public String pRemoteAddress;
	public String pRemotePort;
	public String pSerialNumber;
	public String pUPC;
	public String pUPnPDeviceType;
	public String pURLBase;

	public short bSupportImport;
	public short bSupportExport;
	public short bSupportContinuousPlay;
	public String pNickname;

	/**
	 * setContentsSyncExcess sets these counters together and the getters read them; every
	 * constructor starts them at 0.
	 */
	private int imageSyncExcess;
	private int videoSyncExcess;
	private int audioSyncExcess;
	private int documentSyncExcess;

	private boolean onContentsListSync; // contents list sync flag

	/**
	 * Returns null for an index outside the table, and string concatenation in toString prints
	 * that as "null".
	 */
	static public final String getDeviceConnectionTypeString(
			int deviceConnectionType) {
		if (deviceConnectionType < 0
				|| deviceConnectionType >= DEVICE_CONNECTION_TYPE_STRING.length) {

			return null;
		}
		return DEVICE_CONNECTION_TYPE_STRING[deviceConnectionType];
	}

	/**
	 * Falls back to "UNK" for any type outside 0 to 4, for example an nDeviceType of 7.
	 */
	static public final String getDeviceTypeString(int deviceType) {
		if (deviceType < 0 || deviceType >= DEVICE_TYPE_STRING.length) {
			return "UNK";
		}
		return DEVICE_TYPE_STRING[deviceType];
	}

	/**
	 * connectionType starts as UNKNOWN (4) here and in the other one-argument constructors.
	 */
	public COneCPDeviceDescr() {
		this.pDeviceID = null;
		this.connectionType = DEVICE_CONNECTION_TYPE_UNKNOWN;
		imageSyncExcess = 0;
		videoSyncExcess = 0;
		audioSyncExcess = 0;
		documentSyncExcess = 0;
	}

	public COneCPDeviceDescr(String pDeviceID) {
		this.pDeviceID = pDeviceID;
		this.connectionType = DEVICE_CONNECTION_TYPE_UNKNOWN;
		imageSyncExcess = 0;
		videoSyncExcess = 0;
		audioSyncExcess = 0;
		documentSyncExcess = 0;
	}

	/**
	 * Leaves pDeviceID null, so all objects built this way are equal under equals.
	 */
	public COneCPDeviceDescr(short nDeviceType) {
		this.nDeviceType = nDeviceType;
		this.connectionType = DEVICE_CONNECTION_TYPE_UNKNOWN;
		imageSyncExcess = 0;
		videoSyncExcess = 0;
		audioSyncExcess = 0;
		documentSyncExcess = 0;
	}

	/**
	 * Accepts 0 to 4 inclusive; because MAX equals UNKNOWN, 4 is allowed and means unknown. A
	 * value such as 5 or -1 throws and keeps the old type.
	 */
	public void setConnectionType(int connectionType) {
		if (connectionType < 0
				|| connectionType > DEVICE_CONNECTION_TYPE_MAX) {
			throw new IllegalArgumentException("Device connection type "
					+ "must be a number between 0 and "
					+ DEVICE_CONNECTION_TYPE_MAX);
		}
		this.connectionType = connectionType;
	}

	public int getConnectionType() {
		return connectionType;
	}

	/**
	 * Overwrites all four counters at once, with no range check.
	 */
	public void setContentsSyncExcess(int imageSyncExcess, int videoSyncExcess,
			int audioSyncExcess, int documentSyncExcess) {
		this.imageSyncExcess = imageSyncExcess;
		this.videoSyncExcess = videoSyncExcess;
		this.audioSyncExcess = audioSyncExcess;
		this.documentSyncExcess = documentSyncExcess;
	}

	public int getImageSyncExcess() {
		return imageSyncExcess;
	}

	public int getVideoSyncExcess() {
		return videoSyncExcess;
	}

	public int getAudioSyncExcess() {
		return audioSyncExcess;
	}

	public int getDocumentSyncExcess() {
		return documentSyncExcess;
	}

	public void setOnContentsListSync(boolean onContentsListSync) {
		this.onContentsListSync = onContentsListSync;
	}

	/**
	 * Returns the flag stored by the one-argument overload; the flag starts false.
	 */
	public boolean setOnContentsListSync() {
		return onContentsListSync;
	}

	/**
	 * The label prefix comes from the two tables; for example, connectionType 2 and nDeviceType 1
	 * print "HOME_GW:DMR".
	 */
	@Override
	public String toString() {
		return " COneCPDeviceDescr ["
				+ getDeviceConnectionTypeString(connectionType) + ":"
				+ getDeviceTypeString(nDeviceType) + ", ID=" + pDeviceID
				+ ", Name=" + pFriendlyName + ", Icon=" + pIconURL
				+ ", Manuf.=" + pManufacture + "(" + pManufactureURL
				+ "), ModelDesc.=" + pModelDescription + ", Model="
				+ pModelName + "(" + pModelNumber + ", " + pModelURL
				+ "), Pt. URL=" + pPresentationURL + ", Addr.="
				+ pRemoteAddress + ", Port=" + pRemotePort + ", SN="
				+ pSerialNumber + ", UPC=" + pUPC + ", UPnP Type="
				+ pUPnPDeviceType + ", URLBase=" + pURLBase + ", Import="
				+ bSupportImport + ", Export=" + bSupportExport
				+ ", ContinuousPlay=" + bSupportContinuousPlay + ", Nickname="
				+ pNickname + ", AudioSyncExcess=" + getAudioSyncExcess()
				+ ", VideoSyncExcess=" + getVideoSyncExcess()
				+ ", ImageSyncExcess=" + getImageSyncExcess()
				+ ", DocumentSyncExcess=" + getDocumentSyncExcess() + "]";
	}

	/**
	 * Hashes pDeviceID alone, with null giving 31, which matches equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((pDeviceID == null) ? 0 : pDeviceID.hashCode());
		return result;
	}

	/**
	 * The getClass comparison means a subclass instance never equals a plain COneCPDeviceDescr.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		COneCPDeviceDescr other = (COneCPDeviceDescr) obj;
		if (pDeviceID == null) {
			if (other.pDeviceID != null)
				return false;
		} else if (!pDeviceID.equals(other.pDeviceID))
			return false;
		return true;
	}

	/**
	 * Uses prefix as the id, friendly name and nickname. connectionType is stored without the
	 * range check in setConnectionType, so an out-of-range value prints as "null" in toString.
	 */
	public COneCPDeviceDescr(String prefix, short nDeviceType, int connectionType) {
		this.pDeviceID = prefix;
		this.connectionType = connectionType;
		this.nDeviceType = nDeviceType;
		this.pFriendlyName = prefix;
		this.pNickname = prefix;
		imageSyncExcess = 0;
		videoSyncExcess = 0;
		audioSyncExcess = 0;
		documentSyncExcess = 0;

	}

}
