/*
 * Carries one event's description between processes as a Parcelable: id, name, class name,
 * download path, type, file size and CRC. Objects are built either by the public constructor and
 * setters, which turn null or empty strings into "", or by CREATOR, which rebuilds them field by
 * field from a Parcel. writeToParcel and readFromParcel must keep the same field order, because
 * Parcel data carries no field names.
 */
package com.priralio.emotiongui.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class EventInfo implements Parcelable {
	// 이벤트 아이디
	private String mEventId;
	// 이벤트 이름
	private String mEventName;
	// 이벤트 호출 클래스이름
	private String mClassName;
	// 이벤트 다운로드 경로
	private String mDownloadPath;
	// 이벤트 타입
	private String mEventType;
	// 이벤트 파일 크기
	private long mFileLength;
	// 이벤트 파일 CRC
	private long mCrc;

	public EventInfo() {
		super();
	}

	public EventInfo(String mEventId, String mEventName, String mClassName, String mDownloadPath, String mEventType, long mFileLength, long mCrc ) {
		super();
		this.setmEventId(mEventId);
		this.setmEventName(mEventName);
		this.setmClassName(mClassName);
		this.setmDownloadPath(mDownloadPath);
		this.setmFileLength(mFileLength);
		this.setmEventType(mEventType);
		this.setmCrc(mCrc);
	}

	/**
	 * Used by Parcel.createTypedArrayList on the proxy side to rebuild each list element; newArray
	 * only allocates the array.
	 */
	public static final Creator<EventInfo> CREATOR = new Creator<EventInfo>() {

		@Override
		public EventInfo createFromParcel(Parcel in) {
			return new EventInfo(in);
		}

		@Override
		public EventInfo[] newArray(int size) {
			return new EventInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads in the order writeToParcel writes: five strings, then file length, then CRC. Swapping
	 * any pair would shift every later value. Strings are stored exactly as read, so a null
	 * written by the other side stays null here, unlike with the setters.
	 */
	public void readFromParcel(Parcel in) {
		this.mEventId = in.readString();
		this.mEventName = in.readString();
		this.mClassName = in.readString();
		this.mDownloadPath = in.readString();
		this.mEventType = in.readString();
		this.mFileLength = in.readLong();
		this.mCrc = in.readLong();
	}

	private EventInfo(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public void writeToParcel(Parcel out, int arg1) {
		out.writeString(this.mEventId);
		out.writeString(this.mEventName);
		out.writeString(this.mClassName);
		out.writeString(this.mDownloadPath);
		out.writeString(this.mEventType);
		out.writeLong(this.mFileLength);
		out.writeLong(this.mCrc);
	}

	/**
	 * getter , setter
	 */
	public String getmEventId() {
		return mEventId;
	}

	/**
	 * Every String setter follows the same rule: null or "" becomes "", so getters on a
	 * constructed object do not return null.
	 */
	public void setmEventId(String mEventId) {
		this.mEventId = TextUtils.isEmpty(mEventId) ? "" : mEventId;
	}

	public String getmClassName() {
		return mClassName;
	}

	public void setmClassName(String mClassName) {
		this.mClassName = TextUtils.isEmpty(mClassName) ? "" : mClassName;
	}

	public String getmDownloadPath() {
		return mDownloadPath;
	}

	public void setmDownloadPath(String mDownloadPath) {
		this.mDownloadPath = TextUtils.isEmpty(mDownloadPath) ? "" : mDownloadPath;
	}

	public String getmEventType() {
		return mEventType;
	}

	public void setmEventType(String mEventType) {
		this.mEventType = TextUtils.isEmpty(mEventType) ? "" : mEventType;
	}

	public long getmCrc() {
		return mCrc;
	}

	public void setmCrc(long mCrc) {
		this.mCrc = mCrc;
	}

	public long getmFileLength() {
		return mFileLength;
	}

	public void setmFileLength(long mFileLength) {
		this.mFileLength = mFileLength;
	}

	public String getmEventName() {
		return mEventName;
	}

	public void setmEventName(String mEventName) {
		this.mEventName = TextUtils.isEmpty(mEventName) ? "" : mEventName;
	}
}
