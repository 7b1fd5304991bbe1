/*
 * Holds an app-install notice: upgrade path, app code, title and text. The values are stored in
 * the inherited mUBSparseArray, keyed by the ordinal of each InfoSet constant. Each getter returns
 * null when its slot holds null.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.InfoSet;

public class UBMsUBoxEtcAppInstallInfoSet extends UBInfoSet {

	private static final long serialVersionUID = 8583583336593949812L;
	/**
	 * Declares the four InfoSet keys handed to UBInfoSet; the accessors below use exactly these
	 * keys.
	 */
	private final static Enum[] Params = { InfoSet.upgradepath, InfoSet.appcode, InfoSet.title, InfoSet.text };

	public UBMsUBoxEtcAppInstallInfoSet() {
		super(Params);
	}

	/**
	 * Builds a new set and fills its store from the source's getHashSet() through doDeepCopy.
	 */
	public UBMsUBoxEtcAppInstallInfoSet(UBMsUBoxEtcAppInstallInfoSet obj) {
		super(Params);
		mUBSparseArray.doDeepCopy(obj.getHashSet());
	}

	/**
	 * The cast assumes the slot holds a String, as setUpgradePath stores.
	 */
	public String getUpgradePath() {
		if (mUBSparseArray.get(InfoSet.upgradepath.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.upgradepath.ordinal());
		} else {
			return null;
		}
	}

	public void setUpgradePath(String path) {
		mUBSparseArray.set(InfoSet.upgradepath.ordinal(), path);
	}

	public String getAppCode() {
		if (mUBSparseArray.get(InfoSet.appcode.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.appcode.ordinal());
		} else {
			return null;
		}
	}

	public void setAppCode(String code) {
		mUBSparseArray.set(InfoSet.appcode.ordinal(), code);
	}

	public String getText() {
		if (mUBSparseArray.get(InfoSet.text.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.text.ordinal());
		} else {
			return null;
		}
	}

	public void setText(String text) {
		mUBSparseArray.set(InfoSet.text.ordinal(), text);
	}

	public String getTitle() {
		if (mUBSparseArray.get(InfoSet.title.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.title.ordinal());
		} else {
			return null;
		}
	}

	public void setTitle(String title) {
		mUBSparseArray.set(InfoSet.title.ordinal(), title);
	}

}
