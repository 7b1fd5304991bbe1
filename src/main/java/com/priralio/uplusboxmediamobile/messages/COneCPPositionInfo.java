/*
 * Holds a renderer's position report: track, duration, metadata, content URI and elapsed time as
 * strings. The two getters turn the duration and elapsed-time strings into numbers.
 */
package com.priralio.uplusboxmediamobile.messages;

import com.priralio.uplusboxmediamobile.utils.TextUtils;

public class COneCPPositionInfo {
	public int nTrack;
	public String pDuration;
	public String pMetaData;
	public String pContentURI;
	public String pRealTime;

	public COneCPPositionInfo() {
		// Starts with track -1 and every string null until the caller assigns them.
		this.nTrack = -1;
		this.pDuration = null;
		this.pMetaData = null;
		this.pContentURI = null;
		this.pRealTime = null;
	}

	@Override
	public String toString() {
		// Leaves out pMetaData, so the printed text shows track, time, duration and URI only.
		StringBuffer buf = new StringBuffer();
		buf.append("COneCPPositionInfo [nTrack=");
		buf.append(nTrack);
		buf.append(", pRealTime=");
		buf.append(pRealTime);
		buf.append(", pDuration=");
		buf.append(pDuration);
		buf.append(", pContentURI=");
		buf.append(pContentURI);
		buf.append("]");
		return buf.toString();
	}

	/**
	 * Both getters pass the raw string, null included, to TextUtils.parseColonedDuration and
	 * return its result.
	 */
	public long getDuration() {
		return TextUtils.parseColonedDuration(this.pDuration);
	}

	public long getCurrentPosition() {
		return TextUtils.parseColonedDuration(this.pRealTime);
	}
}
