/*
 * Holds one document kind, its count and its list position in mUBSparseArray, keyed by
 * UBMsNetworkParams.InfoSet ordinals. It can also serve as a list of such kinds through mDataList.
 * addData appends children in order and getTypeData reads them back by index, returning null past
 * the end. Unlike the folder and file sets, it keeps no check flags.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import java.util.ArrayList;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;

public class UBMsDocumentListKindFileInfoSet extends UBInfoSet 
{
	public final static byte TYPE_COLUM_COUNT = 3;
	private static final Enum[] Params = {
		UBMsNetworkParams.InfoSet.kind,
		UBMsNetworkParams.InfoSet.count,
		UBMsNetworkParams.InfoSet.realpos
	};

	private static final long serialVersionUID = 8583583336593949812L;
	/**
	 * Children in the order added; the copy constructor leaves this list empty in the copy.
	 */
	private ArrayList<UBMsDocumentListKindFileInfoSet> mDataList = new ArrayList<UBMsDocumentListKindFileInfoSet>();

	public UBMsDocumentListKindFileInfoSet() 
	{
		super(Params);
	}
	/**
	 * params must not be null, since getHashSet() is called on it before doDeepCopy.
	 */
	public UBMsDocumentListKindFileInfoSet(UBMsDocumentListKindFileInfoSet params) 
	{
		super(Params);
		mUBSparseArray.doDeepCopy(params.getHashSet());
	}
	
	public int getCount() 
	{
		// The slot must hold an Integer, as setCount stores it; unset reads as 0.
		if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.count.ordinal())!=null)
		{
			return (int) mUBSparseArray.get(UBMsNetworkParams.InfoSet.count.ordinal());
		}
		else 
		{
			return 0;
		}
	}		
	public void setCount(int value) 
	{
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.count.ordinal(), value);
	}
	
	public String getKind() 
	{
		if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.kind.ordinal())!=null)
		{
			return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.kind.ordinal());
		}
		else 
		{
			return null;
		}
	}	
	public void setKind(String value) 
	{
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.kind.ordinal(), value);
	}

	/**
	 * Appends every element of pData in order; pData must not be null, and an empty list leaves
	 * the count unchanged.
	 */
	public void addData(ArrayList<UBMsDocumentListKindFileInfoSet> pData)
	{
		for(UBMsDocumentListKindFileInfoSet data : pData)
		{
			mDataList.add(data);
		}
	}
	/**
	 * Returns null when pos is at or past the end; a negative pos still throws from ArrayList.get.
	 */
	public UBMsDocumentListKindFileInfoSet getTypeData(int pos)
	{
		if(mDataList.size() > pos)
		{
			return mDataList.get(pos);
		}
		else
		{
			return null;
		}
	}
	
	public void setRealPos(int pos)
	{
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.realpos.ordinal(), pos);
	}
	
	public int getRealPos()
	{
		if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.realpos.ordinal())!=null)
		{
			return (int)mUBSparseArray.get(UBMsNetworkParams.InfoSet.realpos.ordinal());
		}
		else 
		{
			return 0;
		}
	}
	
}
