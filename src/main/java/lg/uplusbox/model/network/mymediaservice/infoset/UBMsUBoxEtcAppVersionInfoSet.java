/*
 * Holds app-version data: version, an upgrade flag, upgrade text and an upgrade type. The values
 * are stored in the inherited mUBSparseArray, keyed by the ordinal of each InfoSet constant.
 * Unlike the other infosets, it has no copy constructor.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.InfoSet;

public class UBMsUBoxEtcAppVersionInfoSet extends UBInfoSet {

	private static final long serialVersionUID = 6229194389049458918L;
	/**
	 * Declares the four InfoSet keys passed to UBInfoSet for this set's store.
	 */
	private final static Enum[] Params = { InfoSet.version, InfoSet.upgrade, InfoSet.upgradetext, InfoSet.upgradetype };

	public UBMsUBoxEtcAppVersionInfoSet() {
		super(Params);
	}

	public String getVersion() {
		if (mUBSparseArray.get(InfoSet.version.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.version.ordinal());
		} else {
			return null;
		}
	}

	public void setVersion(String ver) {
		mUBSparseArray.set(InfoSet.version.ordinal(), ver);
	}

	/**
	 * An empty slot reads as "N" rather than null, so callers comparing the result with "Y" get a
	 * plain false when no upgrade value was set.
	 */
	public String getUpgrade() {
		if (mUBSparseArray.get(InfoSet.upgrade.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.upgrade.ordinal());
		} else {
			return "N";
		}
	}

	public void setUpgrade(String ver) {
		mUBSparseArray.set(InfoSet.upgrade.ordinal(), ver);
	}

	public String getUpgradeText() {
		if (mUBSparseArray.get(InfoSet.upgradetext.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.upgradetext.ordinal());
		} else {
			return null;
		}
	}

	public void setUpgradeText(String ver) {
		mUBSparseArray.set(InfoSet.upgradetext.ordinal(), ver);
	}

	/**
	 * Returns null when no upgrade type is stored; callers must handle that before comparing
	 * strings.
	 */
	public String getUpgradeType() {
		if (mUBSparseArray.get(InfoSet.upgradetype.ordinal()) != null) {
			return (String) mUBSparseArray.get(InfoSet.upgradetype.ordinal());
		} else {
			return null;
		}
	}

	public void setUpgradeType(String ver) {
		mUBSparseArray.set(InfoSet.upgradetype.ordinal(), ver);
	}
}
