/*
 * Holds one admin notice for a popup: number, popup position, popup type, an is-pop flag, title
 * and text. Each value is stored in the inherited mUBSparseArray under the ordinal of its InfoSet
 * constant. Getters return 0, null or "N" when their slot holds null.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.InfoSet;

public class UBMsUBoxNoticeListAdminInfoSet extends UBInfoSet {

	private static final long serialVersionUID = 8583583336593949812L;
	/**
	 * Declares the six InfoSet keys passed to UBInfoSet for this notice's store.
	 */
	private final static Enum[] Params = { InfoSet.no, InfoSet.popupposition, InfoSet.popuptype, InfoSet.ispop,
			InfoSet.title, InfoSet.text };

	public UBMsUBoxNoticeListAdminInfoSet() {
		super(Params);
	}

	/**
	 * Copies the source notice's values through doDeepCopy of its getHashSet().
	 */
	public UBMsUBoxNoticeListAdminInfoSet(UBMsUBoxNoticeListAdminInfoSet obj) {
		super(Params);
		mUBSparseArray.doDeepCopy(obj.getHashSet());
	}

	/**
	 * A stored Integer is expected; an empty slot reads as 0.
	 */
	public int getNo() {
		if (mUBSparseArray.get(InfoSet.no.ordinal()) != null)
			return (Integer) mUBSparseArray.get(InfoSet.no.ordinal());
		else
			return 0;
	}

	public void setNo(int no) {
		mUBSparseArray.set(InfoSet.no.ordinal(), no);
	}

	public String getPopupPosition() {
		if (mUBSparseArray.get(InfoSet.popupposition.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.popupposition.ordinal());
		} else {
			return null;
		}
	}

	public void setPopupPosition(String s) {
		mUBSparseArray.set(InfoSet.popupposition.ordinal(), s);
	}

	/**
	 * An empty slot reads as "N" rather than null, so callers can compare the result without a
	 * null check.
	 */
	public String getIsPop() {
		if (mUBSparseArray.get(InfoSet.ispop.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.ispop.ordinal());
		} else {
			return "N";
		}
	}

	public void setIsPop(String s) {
		mUBSparseArray.set(InfoSet.ispop.ordinal(), s);
	}

	public String getPopupType() {
		if (mUBSparseArray.get(InfoSet.popuptype.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.popuptype.ordinal());
		} else {
			return null;
		}
	}

	public void setPopupType(String s) {
		mUBSparseArray.set(InfoSet.popuptype.ordinal(), s);
	}

	public String getText() {
		if (mUBSparseArray.get(InfoSet.text.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.text.ordinal());
		} else {
			return null;
		}
	}

	public void setText(String s) {
		mUBSparseArray.set(InfoSet.text.ordinal(), s);
	}

	public String getTitle() {
		if (mUBSparseArray.get(InfoSet.title.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.title.ordinal());
		} else {
			return null;
		}
	}

	public void setTitle(String s) {
		mUBSparseArray.set(InfoSet.title.ordinal(), s);
	}

}
