/*
 * Records the totals of one upload run: start and end times, success and fail counts, bytes
 * uploaded and a target type. A run can begin from the start time alone and have the other totals
 * filled in through the setters. The record passes between components either as Intent extras
 * (getIntent and setDataFromIntent) or through a Parcel, where writeToParcel and readFromParcel
 * use one fixed field order.
 */
package lg.uplusbox.agent;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class UploadHistoryDBDataSet implements Parcelable {

	/**
	 * Keys shared by getIntent and setDataFromIntent; both sides must use the same key for each
	 * field.
	 */
	private static final String NAME_START_TIME = "start_time";
	private static final String NAME_END_TIME = "end_time";
	private static final String NAME_SUCCESS_CNT = "success_cnt";
	private static final String NAME_FAIL_CNT = "fail_cnt";
	private static final String NAME_UPLOAD_SIZE = "upload_size";
	private static final String NAME_TARGET_TYPE = "target_type";

	private long mStartTime;
	private long mEndTime;
	private int mSuccessCount;
	private int mFailCount;
	private long mUploadSize;
	private int mTargetType;

	public UploadHistoryDBDataSet() {
	}

	/**
	 * End time, counts, size and target type stay 0 until set.
	 */
	public UploadHistoryDBDataSet(long startTime) {
		mStartTime = startTime;
	}

	public UploadHistoryDBDataSet(long startTime, long endTime, int successCount, int failCount, long uploadSize,
			int targetType) {
		mStartTime = startTime;
		mEndTime = endTime;
		mSuccessCount = successCount;
		mFailCount = failCount;
		mUploadSize = uploadSize;
		mTargetType = targetType;
	}

	/**
	 * Copies all six fields, so setDataFromIntent on the result restores an equal record.
	 */
	public Intent getIntent() {
		Intent i = new Intent();
		i.putExtra(NAME_START_TIME, mStartTime);
		i.putExtra(NAME_END_TIME, mEndTime);
		i.putExtra(NAME_SUCCESS_CNT, mSuccessCount);
		i.putExtra(NAME_FAIL_CNT, mFailCount);
		i.putExtra(NAME_UPLOAD_SIZE, mUploadSize);
		i.putExtra(NAME_TARGET_TYPE, mTargetType);
		return i;
	}

	/**
	 * A null Intent leaves the fields as they are; each missing extra reads back as 0.
	 */
	public void setDataFromIntent(Intent i) {
		if (i == null)
			return;
		mStartTime = i.getLongExtra(NAME_START_TIME, 0);
		mEndTime = i.getLongExtra(NAME_END_TIME, 0);
		mSuccessCount = i.getIntExtra(NAME_SUCCESS_CNT, 0);
		mFailCount = i.getIntExtra(NAME_FAIL_CNT, 0);
		mUploadSize = i.getLongExtra(NAME_UPLOAD_SIZE, 0);
		mTargetType = i.getIntExtra(NAME_TARGET_TYPE, 0);
	}

	public long getStartTime() {
		return mStartTime;
	}

	public void setStartTime(long startTime) {
		mStartTime = startTime;
	}

	public long getEndTime() {
		return mEndTime;
	}

	public void setEndTime(long endTime) {
		mEndTime = endTime;
	}

	public int getSuccessCount() {
		return mSuccessCount;
	}

	public void setSuccessCount(int successCount) {
		mSuccessCount = successCount;
	}

	public int getFailCount() {
		return mFailCount;
	}

	public void setFailCount(int failCount) {
		mFailCount = failCount;
	}

	public long getUploadSize() {
		return mUploadSize;
	}

	public void setUploadSize(long uploadSize) {
		mUploadSize = uploadSize;
	}

	public int getTargetType() {
		return mTargetType;
	}

	public void setTargetType(int targetType) {
		mTargetType = targetType;
	}

	public UploadHistoryDBDataSet(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * readFromParcel reads these long, long, int, int, long and int values back in this same
	 * order, so both methods must change together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(mStartTime);
		dest.writeLong(mEndTime);
		dest.writeInt(mSuccessCount);
		dest.writeInt(mFailCount);
		dest.writeLong(mUploadSize);
		dest.writeInt(mTargetType);
	}

	private void readFromParcel(Parcel in) {
		mStartTime = in.readLong();
		mEndTime = in.readLong();
		mSuccessCount = in.readInt();
		mFailCount = in.readInt();
		mUploadSize = in.readLong();
		mTargetType = in.readInt();
	}

	/**
	 * Android finds this CREATOR by name when unparceling, and it rebuilds each instance through
	 * the Parcel constructor.
	 */
	public static final Parcelable.Creator<UploadHistoryDBDataSet> CREATOR = new Parcelable.Creator<UploadHistoryDBDataSet>() {

		@Override
		public UploadHistoryDBDataSet createFromParcel(Parcel source) {
			return new UploadHistoryDBDataSet(source);
		}

		@Override
		public UploadHistoryDBDataSet[] newArray(int size) {
			return new UploadHistoryDBDataSet[size];
		}
	};

}
