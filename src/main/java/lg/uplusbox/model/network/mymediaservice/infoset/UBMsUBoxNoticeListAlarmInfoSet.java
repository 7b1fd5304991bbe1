/*
 * Holds one alarm notice: notice number, title, contents, popup title, popup contents and screen
 * number. Each value is stored as a String in the inherited mUBSparseArray under the ordinal of
 * its InfoSet constant. Every getter returns null when its slot is empty.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.InfoSet;

public class UBMsUBoxNoticeListAlarmInfoSet extends UBInfoSet {
	private static final long serialVersionUID = 8583583336593949812L;
	/**
	 * Declares the six InfoSet keys passed to UBInfoSet; unlike the admin notice, every key here
	 * holds a String.
	 */
	private final static Enum[] Params = { InfoSet.noticeNo, InfoSet.title, InfoSet.contents, InfoSet.popTitle,
			InfoSet.popContents, InfoSet.screenNo };

	public UBMsUBoxNoticeListAlarmInfoSet() {
		super(Params);
	}

	/**
	 * The notice number is kept as a String, not an Integer, so it is compared as text rather than
	 * as a number.
	 */
	public String getNoticeNo() {
		if (mUBSparseArray.get(InfoSet.noticeNo.ordinal()) != null)
			return (String) mUBSparseArray.get(InfoSet.noticeNo.ordinal());
		else
			return null;
	}

	public void setNoticeNo(String s) {
		mUBSparseArray.set(InfoSet.noticeNo.ordinal(), s);
	}

	public String getTitle() {
		if (mUBSparseArray.get(InfoSet.title.ordinal()) != null)
			return (String) mUBSparseArray.get(InfoSet.title.ordinal());
		else
			return null;
	}

	public void setTitle(String s) {
		mUBSparseArray.set(InfoSet.title.ordinal(), s);
	}

	public String getContents() {
		if (mUBSparseArray.get(InfoSet.contents.ordinal()) != null)
			return (String) mUBSparseArray.get(InfoSet.contents.ordinal());
		else
			return null;
	}

	public void setContents(String s) {
		mUBSparseArray.set(InfoSet.contents.ordinal(), s);
	}

	public String getPopTitle() {
		if (mUBSparseArray.get(InfoSet.popTitle.ordinal()) != null)
			return (String) mUBSparseArray.get(InfoSet.popTitle.ordinal());
		else
			return null;
	}

	public void setPopTitle(String s) {
		mUBSparseArray.set(InfoSet.popTitle.ordinal(), s);
	}

	public String getPopContents() {
		if (mUBSparseArray.get(InfoSet.popContents.ordinal()) != null)
			return (String) mUBSparseArray.get(InfoSet.popContents.ordinal());
		else
			return null;
	}

	public void setPopContents(String s) {
		mUBSparseArray.set(InfoSet.popContents.ordinal(), s);
	}

	/**
	 * The screen number is also a String, and null means no screen value was received.
	 */
	public String getScreenNo() {
		if (mUBSparseArray.get(InfoSet.screenNo.ordinal()) != null)
			return (String) mUBSparseArray.get(InfoSet.screenNo.ordinal());
		else
			return null;
	}

	public void setScreenNo(String s) {
		mUBSparseArray.set(InfoSet.screenNo.ordinal(), s);
	}

}
