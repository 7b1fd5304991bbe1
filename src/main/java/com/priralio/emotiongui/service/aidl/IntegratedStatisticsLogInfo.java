/*
 * Carries one statistics record across the binder as a Parcelable: event id, name and type, the
 * calling package and its version, start and end timestamps, action type and result code. The
 * public constructor routes each argument through a setter that turns null or empty into "".
 * CREATOR rebuilds instances from a Parcel through readFromParcel. The parcel layout is nine
 * strings in a fixed order that differs from the field declaration order, so read and write must
 * be edited together.
 */
package com.priralio.emotiongui.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class IntegratedStatisticsLogInfo implements Parcelable {

	// 이벤트 아이디
	private String mEventId;
	// 이벤트 이름
	private String mEventName;
	// 패키지명
	private String mPackageName;
	// 패키지 버전
	private String mPackageVersion;
	// 이벤트 시작시간
	private String mStartTime;
	// 이벤트 종료시간
	private String mEndTime;
	// 이벤트 액션타입
	private String mActionType;
	// 결과코드
	private String mResultCode;
	// 이벤트 타입
	private String mEventType;

	/**
	 * Leaves every field null until it is set or read from a parcel.
	 */
	public IntegratedStatisticsLogInfo() {
		super();
	}

	public IntegratedStatisticsLogInfo(String mEventId, String mEventName, String mPackageName,
			String mPackageVersion, String mStartTime, String mEndTime, String mActionType, String mResultCode, String mEventType) {
		super();
		this.setmActionType(mActionType);
		this.setmEventName(mEventName);
		this.setmStartTime(mStartTime);
		this.setmEndTime(mEndTime);
		this.setmEventId(mEventId);
		this.setmPackageName(mPackageName);
		this.setmPackageVersion(mPackageVersion);
		this.setmEventType(mEventType);
		this.setmResultCode(mResultCode);
	}

	/**
	 * Called by Stub.onTransact after the presence flag is read, to decode the record that
	 * follows.
	 */
	public static final Creator<IntegratedStatisticsLogInfo> CREATOR = new Creator<IntegratedStatisticsLogInfo>() {

		@Override
		public IntegratedStatisticsLogInfo createFromParcel(Parcel in) {
			return new IntegratedStatisticsLogInfo(in);
		}

		@Override
		public IntegratedStatisticsLogInfo[] newArray(int size) {
			return new IntegratedStatisticsLogInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order here is id, name, package, start, end, action, result, version, type.
	 * mPackageVersion sits eighth, after mResultCode, matching writeToParcel. Values are kept as
	 * read, null included.
	 */
	public void readFromParcel(Parcel in) {
		this.mEventId = in.readString();
		this.mEventName = in.readString();
		this.mPackageName = in.readString();
		this.mStartTime = in.readString();
		this.mEndTime = in.readString();
		this.mActionType = in.readString();
		this.mResultCode = in.readString();
		this.mPackageVersion = in.readString();
		this.mEventType = in.readString();
	}

	private IntegratedStatisticsLogInfo(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public void writeToParcel(Parcel out, int arg1) {
		out.writeString(this.mEventId);
		out.writeString(this.mEventName);
		out.writeString(this.mPackageName);
		out.writeString(this.mStartTime);
		out.writeString(this.mEndTime);
		out.writeString(this.mActionType);
		out.writeString(this.mResultCode);
		out.writeString(this.mPackageVersion);
		out.writeString(this.mEventType);
	}

	/**
	 * getter , setter
	 */
	public String getmEventId() {
		return mEventId;
	}

	public void setmEventId(String mEventId) {
		this.mEventId = TextUtils.isEmpty(mEventId) ? "" : mEventId;
	}

	public String getmPackageName() {
		return mPackageName;
	}

	public void setmPackageName(String mPackageName) {
		this.mPackageName = TextUtils.isEmpty(mPackageName) ? "" : mPackageName;
	}

	public String getmPackageVersion() {
		return mPackageVersion;
	}

	public void setmPackageVersion(String mPackageVersion) {
		this.mPackageVersion = TextUtils.isEmpty(mPackageVersion) ? "" : mPackageVersion;
	}

	public String getmEventType() {
		return mEventType;
	}

	public void setmEventType(String mEventType) {
		this.mEventType = TextUtils.isEmpty(mEventType) ? "" : mEventType;
	}

	public String getmStartTime() {
		return mStartTime;
	}

	/**
	 * Start and end times are plain strings. EmotionHelper passes either a formatted timestamp or
	 * "", and the setter stores "" for null.
	 */
	public void setmStartTime(String mStartTime) {
		this.mStartTime = TextUtils.isEmpty(mStartTime) ? "" : mStartTime;
	}

	public String getmEndTime() {
		return mEndTime;
	}

	public void setmEndTime(String mEndTime) {
		this.mEndTime = TextUtils.isEmpty(mEndTime) ? "" : mEndTime;
	}

	public String getmActionType() {
		return mActionType;
	}

	public void setmActionType(String mActionType) {
		this.mActionType = TextUtils.isEmpty(mActionType) ? "" : mActionType;
	}

	public String getmResultCode() {
		return mResultCode;
	}

	public void setmResultCode(String mResultCode) {
		this.mResultCode = TextUtils.isEmpty(mResultCode) ? "" : mResultCode;
	}

	public String getmEventName() {
		return mEventName;
	}

	public void setmEventName(String mEventName) {
		this.mEventName = TextUtils.isEmpty(mEventName) ? "" : mEventName;
	}
}
