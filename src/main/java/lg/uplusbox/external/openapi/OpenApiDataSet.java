/*
 * Carries an id, a password, a login-result flag and an action code between components as a
 * Parcelable. The fields are set through the four-argument constructor or the setters, and they
 * are parceled as two strings, a one-element boolean array and an int, in that order.
 */
package lg.uplusbox.external.openapi;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenApiDataSet implements Parcelable {

	/**
	 * Codes stored in mAction; the no-argument constructor leaves it at 0, which equals
	 * ACTION_NONE.
	 */
	public static final int ACTION_NONE = 0;
	public static final int ACTION_LOGIN = 1;
	public static final int ACTION_EXIT = 2;
	public static final int ACTION_SID = 3;
	public static final int ACTION_LOGIN_CTN = 4;

	private String mUBoxId;
	private String mUBoxPw;
	private boolean msLoginResult;
	private int mAction;


	public OpenApiDataSet() {
		super();
	}

	public OpenApiDataSet(String id, String pw, boolean loginResult, int iAction) {
		super();
		mUBoxId = id;
		mUBoxPw = pw;
		msLoginResult = loginResult;
		mAction = iAction;
	}

	public String getId() {
		return mUBoxId;
	}

	public void setId(String id) {
		this.mUBoxId = id;
	}


	public String getPw() {
		return mUBoxPw;
	}

	public void setPw(String pw) {
		this.mUBoxPw = pw;
	}


	public boolean getOpenAPILogin() {
		return msLoginResult;
	}

	public void setOpenAPILogin(boolean bLoginResult) {
		this.msLoginResult = bLoginResult;
	}

	public int getAction() {
		return mAction;
	}

	public void setAction(int iAction) {
		this.mAction = iAction;
	}



	public OpenApiDataSet(Parcel source) {
		readFromParcel(source);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The flag travels as a one-element boolean array, so readFromParcel must read exactly one
		// array between the two strings and the int.
		boolean[] loginResultArray = {msLoginResult};
		dest.writeString(mUBoxId);
		dest.writeString(mUBoxPw);
		dest.writeBooleanArray(loginResultArray);
		dest.writeInt(mAction);
	}

	private void readFromParcel(Parcel source) {
		// Sized 1 to match the single-element array that writeToParcel writes.
		boolean[] loginResultArray = new boolean[1];
		mUBoxId = source.readString();
		mUBoxPw = source.readString();
		source.readBooleanArray(loginResultArray);
		msLoginResult = loginResultArray[0];
		mAction = source.readInt();
	}

	/**
	 * Rebuilds instances through the Parcel constructor, which reads fields in the same order they
	 * were written.
	 */
	public static final Parcelable.Creator<OpenApiDataSet> CREATOR = new Parcelable.Creator<OpenApiDataSet>() {
		@Override
		public OpenApiDataSet createFromParcel(Parcel source) {
			return new OpenApiDataSet(source);
		}

		@Override
		public OpenApiDataSet[] newArray(int size) {
			return new OpenApiDataSet[size];
		}
	};
}
