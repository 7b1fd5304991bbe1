/*
 * Represents one document entry for the download layer, keeping id, size, parent id, file name,
 * favorite flag, date, list position and saved path in mUBSparseArray by enum ordinal. Several
 * UBDownloadInterface methods return constants instead of stored data: item type
 * UBDownloadManager.UB_ITEM_TYPE_FILE, encoding type "O", a null thumbnail path and type
 * "document". The same object can also act as a container. addFileData appends a child to
 * mDataSetList and a false flag to mCheckArray, so the two lists stay the same length and check
 * index i matches the i-th child added.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import java.util.ArrayList;

import lg.uplusbox.controller.file.download.UBDownloadInterface;
import lg.uplusbox.controller.file.download.UBDownloadManager;
import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;

public class UBMsDocumentListAllFileFileInfoSet extends UBInfoSet implements UBDownloadInterface
{
	private static final Enum[] Params = {
		UBMsNetworkParams.InfoSet.id,
		UBMsNetworkParams.InfoSet.size,
		UBMsNetworkParams.InfoSet.parentid,
		UBMsNetworkParams.InfoSet.filename,
		UBMsNetworkParams.InfoSet.favoriteyn,
		UBMsNetworkParams.InfoSet.regdate,
		UBMsNetworkParams.InfoSet.realpos,
		UBMsNetworkParams.InfoSet.storageSavedPath
	};
	
	private static final long serialVersionUID = 8583583336593949812L;
	/**
	 * Per-child check flags, grown only by addFileData, one entry per child.
	 */
	private ArrayList<Boolean> mCheckArray = new ArrayList<Boolean>();
	/**
	 * Held in a plain field rather than in mUBSparseArray; the copy constructor does not set it,
	 * so a copy starts at false with empty child and check lists.
	 */
	private boolean mSelectedType = false;

	public UBMsDocumentListAllFileFileInfoSet() 
	{
		super(Params);
	}
	/**
	 * params must not be null, since getHashSet() is called on it before doDeepCopy.
	 */
	public UBMsDocumentListAllFileFileInfoSet(UBMsDocumentListAllFileFileInfoSet params) 
	{
		super(Params);
		mUBSparseArray.doDeepCopy(params.getHashSet());
	}
	
	
	@Override
	public long getId() 
	{
		if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.id.ordinal())!=null)
		{
			return (long)mUBSparseArray.get(UBMsNetworkParams.InfoSet.id.ordinal());
		}
		else 
		{
			return 0;
		}
	}	
	public void setId(long value) 
	{
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.id.ordinal(), value);
	}
	
	@Override
	public long getSize() 
	{
		if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.size.ordinal())!=null)
		{
			return (long)mUBSparseArray.get(UBMsNetworkParams.InfoSet.size.ordinal());
		}
		else 
		{
			return 0;
		}
	}	
	public void setSize(long value) 
	{
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.size.ordinal(), value);
	}
	
	public String getFileName() 
	{
		if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.filename.ordinal())!=null)
		{
			return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.filename.ordinal());
		}
		else 
		{
			return null;
		}
	}
	
	/**
	 * Reads the filename slot, so setFileName is what changes the name the interface reports.
	 */
	@Override
	public String getName() 
	{
		return getFileName();
	}
	
	public void setFileName(String value) 
	{
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.filename.ordinal(), value);
	}

	public String getFavoriteYn() 
	{
		if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.favoriteyn.ordinal())!=null)
		{
			return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.favoriteyn.ordinal());
		}
		else 
		{
			return "N";
		}
	}	
	public void setFavoriteYn(String value) 
	{
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.favoriteyn.ordinal(), value);
	}
	
	public String getRegdate() 
	{
		if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.regdate.ordinal())!=null)
		{
			return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.regdate.ordinal());
		}
		else 
		{
			return null;
		}
	}	
	public void setRegdate(String value) 
	{
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.regdate.ordinal(), value);
	}
	
	@Override
	public long getParentId() 
	{
		if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.parentid.ordinal())!=null)
		{
			return (long)mUBSparseArray.get(UBMsNetworkParams.InfoSet.parentid.ordinal());
		}
		else 
		{
			return 0;
		}
	}	
	public void setParentId(long value) 
	{
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.parentid.ordinal(), value);
	}
	
	public void setRealPos(int pos)
	{
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.realpos.ordinal(), pos);
	}
	
	public int getRealPos()
	{
		if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.realpos.ordinal())!=null)
		{
			// The slot must hold an Integer, as setRealPos stores it; unset reads as 0.
			return (int)mUBSparseArray.get(UBMsNetworkParams.InfoSet.realpos.ordinal());
		}
		else 
		{
			return 0;
		}
	}
	
	
	private ArrayList<UBMsDocumentListAllFileFileInfoSet> mDataSetList = new ArrayList<UBMsDocumentListAllFileFileInfoSet>();
	
	/**
	 * Returns false for any index at or beyond the number of children added. i must not be
	 * negative, since only the upper bound is checked before ArrayList.get.
	 */
	public boolean isChecked(int i)
	{
		if(mCheckArray.size() > i)
		{
			return mCheckArray.get(i);
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Writes only existing flags: with 3 children, setChecked(5, true) does nothing and
	 * isChecked(5) stays false.
	 */
	public void setChecked(int i, boolean value)
	{
		if(mCheckArray.size() > i)
		{
			mCheckArray.set(i, value);
		}
	}
	
	/**
	 * This is the only place either list grows, which keeps their indexes aligned.
	 */
	public void addFileData(UBMsDocumentListAllFileFileInfoSet data)
	{
		mDataSetList.add(data);
		mCheckArray.add(false);
	}
	
	public int getDataCount()
	{
		return mDataSetList.size();
	}
	
	@Override
	public String getStorageSavePath() {
		// Stays null until setStorageSavePath has run.
		if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.storageSavedPath.ordinal())!=null)
		{
			return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.storageSavedPath.ordinal());
		}
		else 
		{
			return null;
		}
	}
	@Override
	public void setStorageSavePath(String value) {
		mUBSparseArray.set(UBMsNetworkParams.InfoSet.storageSavedPath.ordinal(), value);
	}
	@Override
	public boolean getSelectedType()
	{
		return mSelectedType;
	}
	@Override
	public void setSelectedType(boolean value) 
	{
		mSelectedType=value;
	}
	@Override
	public int getGbn() {
		// Fixed constant rather than a stored gbn value, so every instance reports the same item
		// type.
		return UBDownloadManager.UB_ITEM_TYPE_FILE;
	}
	/**
	 * Accepts and discards the value; getEncType returns "O" regardless.
	 */
	@Override
	public void setEncType(String value) {
	}
	@Override
	public String getEncType() {
		return "O";
	}
	@Override
	public String getThumbPath() {
		return null;
	}
	@Override
	public String getType() {
		return "document";
	}
}
