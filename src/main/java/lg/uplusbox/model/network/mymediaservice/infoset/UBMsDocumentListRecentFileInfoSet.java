/*
 * Holds one recently read document's title, content id, read date and document size in
 * mUBSparseArray, each at its UBMsNetworkParams.InfoSet ordinal. Each getter returns 0 or null
 * when its slot is empty, and each setter overwrites its slot. The copy constructor builds from
 * the same Params and passes the source's getHashSet() to doDeepCopy.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;

public class UBMsDocumentListRecentFileInfoSet extends UBInfoSet
{
	private static final Enum[] Params = {
		UBMsNetworkParams.InfoSet.title,
		UBMsNetworkParams.InfoSet.contentid,
		UBMsNetworkParams.InfoSet.readdate,
		UBMsNetworkParams.InfoSet.docsize
	};
	private static final long serialVersionUID = 8583583336593949812L;
	
	public UBMsDocumentListRecentFileInfoSet() 
	{
		super(Params);
	}
	public UBMsDocumentListRecentFileInfoSet(UBMsDocumentListRecentFileInfoSet params) 
	{
		super(Params);
		mUBSparseArray.doDeepCopy(params.getHashSet());
	}
	
	public String getTitle() 
	{
		if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.title.ordinal())!=null)
		{
			return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.title.ordinal());
		}
		else 
		{
			return null;
		}
	}		
	public void setTitle(String value) 
	{
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.title.ordinal(), value);
	}
	
	public long getContentId() 
	{
		// contentid must be stored as a Long, as setContentId does. The null check keeps an empty
		// slot from failing the unboxing cast and yields 0.
		if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.contentid.ordinal())!=null)
		{
			return (long) mUBSparseArray.get(UBMsNetworkParams.InfoSet.contentid.ordinal());
		}
		else 
		{
			return 0;
		}
	}	
	public void setContentId(long value) 
	{
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.contentid.ordinal(), value);
	}
	
	public String getReadDate() 
	{
		if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.readdate.ordinal())!=null)
		{
			// The read date is kept as the string given, with no parsing or format check.
			return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.readdate.ordinal());
		}
		else 
		{
			return null;
		}
	}	
	public void setReadDate(String value) 
	{
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.readdate.ordinal(), value);
	}
	
	public long getDocSize() 
	{
		// Uses the docsize key, not the size key the other sets use, so setSize-style values
		// elsewhere do not appear here.
		if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.docsize.ordinal())!=null)
		{
			return (long) mUBSparseArray.get(UBMsNetworkParams.InfoSet.docsize.ordinal());
		}
		else 
		{
			return 0;
		}
	}	
	public void setDocSize(long value) 
	{
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.docsize.ordinal(), value);
	}
	
}
