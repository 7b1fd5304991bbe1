/*
 * Describes a scheduled job for copying a resource from a device. The same five fields move
 * between a database Cursor row, a Bundle and ContentValues. The Bundle and ContentValues use the
 * same key names, with _scheduleDate stored under "schedule_time".
 */
package com.priralio.uplusboxmediamobile.messages;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;

public class COneResourceCopyJob {
	public String _deviceId;
	public String _title;
	public int _mediaType;
	public String _resourceUri;
	public String _scheduleDate;

	/**
	 * This constructor leaves _scheduleDate null, so any bundle or ContentValues built from the
	 * job carries a null schedule time until the field is set.
	 */
	public COneResourceCopyJob(String deviceId,String title,int mediatype,String resourceUri) {
		_deviceId = deviceId;
		_title = title;
		_mediaType = mediatype;
		_resourceUri = resourceUri;
	}
	
	/**
	 * Reads columns by position, not by name: columns 2 through 6 must be device id, title, media
	 * type, URI and schedule time, and columns 0 and 1 are skipped. The cursor must already point
	 * at a row.
	 */
	public COneResourceCopyJob(Cursor cursor) {
		_deviceId = cursor.getString(2);
		_title = cursor.getString(3);
		_mediaType = cursor.getInt(4);
		_resourceUri = cursor.getString(5);
		_scheduleDate = cursor.getString(6);
	}

	/**
	 * Reads exactly the keys toBundle writes; missing string keys give null and a missing
	 * "media_type" gives 0.
	 */
	public COneResourceCopyJob(Bundle bundle) {
		_deviceId = bundle.getString("device_id");
		_title = bundle.getString("title");
		_mediaType = bundle.getInt("media_type");
		_resourceUri = bundle.getString("resource_uri");
		_scheduleDate = bundle.getString("schedule_time");
	}

	public Bundle toBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("device_id", this._deviceId);
		bundle.putString("title", this._title);
		bundle.putInt("media_type", this._mediaType);
		bundle.putString("resource_uri",  this._resourceUri);
		bundle.putString("schedule_time", this._scheduleDate);
		return bundle;
	}
	
	/**
	 * The keys serve as column names, so they must match the table whose columns 2 to 6 the Cursor
	 * constructor reads by position.
	 */
	public ContentValues toContentValues() {
	    ContentValues values = new ContentValues();
	    values.put("device_id", this._deviceId);
	    values.put("title", this._title);
	    values.put("media_type", this._mediaType);
	    values.put("resource_uri", this._resourceUri);
	    values.put("schedule_time", this._scheduleDate);
	    
		return values;
	}
	
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("COneResourceCopyJob [");
		buf.append("Date=");
		buf.append(_scheduleDate);
		buf.append(",Type=");
		buf.append(_mediaType);
		buf.append(", DevId=");
		buf.append(_deviceId);
		buf.append(", Title=");
		buf.append(_title);
		buf.append(", URL=");
		buf.append(_resourceUri);
		buf.append("]");
		return buf.toString();
	}
}
