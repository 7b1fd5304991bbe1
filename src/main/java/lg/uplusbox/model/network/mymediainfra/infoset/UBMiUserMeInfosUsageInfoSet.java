/*
 * Holds a user's file count and used quota as two slots in the inherited mUBSparseArray, each
 * keyed by the ordinal of its UBMiNetworkParams.InfoSet constant. Params is passed to the base
 * constructor, and each getter reads the same ordinal its setter writes.
 */
package lg.uplusbox.model.network.mymediainfra.infoset;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkParams;

public class UBMiUserMeInfosUsageInfoSet extends UBInfoSet {

	private static final long serialVersionUID = 2341443655934616662L;

	private static final Enum[] Params = {
			UBMiNetworkParams.InfoSet.file, 
			UBMiNetworkParams.InfoSet.quota };

	/**생성자*/
	public UBMiUserMeInfosUsageInfoSet()
	{
		super(Params);
	}
	
	/**생성자*/
	public UBMiUserMeInfosUsageInfoSet(int file, long quota)
	{
		super(Params);
		// The values are boxed as Integer and Long because getFile and getQuota cast back to
		// exactly these types. Storing any other boxed type under the same ordinal makes the
		// getter throw ClassCastException.
		mUBSparseArray.set(UBMiNetworkParams.InfoSet.file.ordinal(), Integer.valueOf(file));
		mUBSparseArray.set(UBMiNetworkParams.InfoSet.quota.ordinal(), Long.valueOf(quota));
	}
	
	/**파일 개수*/
	public int getFile() {
		// An unset slot yields 0, so a missing count cannot be told apart from a real count of
		// zero.
		if(mUBSparseArray.get(UBMiNetworkParams.InfoSet.file.ordinal()) != null)
			return (Integer)mUBSparseArray.get(UBMiNetworkParams.InfoSet.file.ordinal());
		
		return 0;
	}
	
	/**파일 개수*/
	public void setFile(int file) {
		mUBSparseArray.set(UBMiNetworkParams.InfoSet.file.ordinal(), Integer.valueOf(file));
	}
	
	/**사용중인 용량*/
	public long getQuota() {
		// The stored value must be a Long. An Integer placed here by other code would fail the
		// cast even though it is numeric.
		if(mUBSparseArray.get(UBMiNetworkParams.InfoSet.quota.ordinal()) != null)
			return (Long)mUBSparseArray.get(UBMiNetworkParams.InfoSet.quota.ordinal());
		
		return 0;
	}
	
	/**사용중인 용량*/
	public void setQuota(long quota) {
		mUBSparseArray.set(UBMiNetworkParams.InfoSet.quota.ordinal(), Long.valueOf(quota));
	}
}
