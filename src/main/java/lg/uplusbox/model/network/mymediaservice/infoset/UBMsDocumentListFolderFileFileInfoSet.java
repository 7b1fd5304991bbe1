/*
 * Models a document-list entry that implements UBDownloadInterface, keeping gbn, id, name, parent
 * id, date, size, favorite flag, list position and saved path in mUBSparseArray at their
 * UBMsNetworkParams.InfoSet ordinals. Getters return 0, null or "N" when a slot is empty. An
 * instance can also hold child entries. addData, addFolderData and addFileData append to mDataList
 * and push one false flag per child onto mCheckArray, so the lists stay the same length and check
 * index i refers to getFolderData(i). Encoding type, thumbnail path and type string are fixed
 * values, not stored fields.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import java.util.ArrayList;

import lg.uplusbox.controller.file.download.UBDownloadInterface;
import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;

public class UBMsDocumentListFolderFileFileInfoSet extends UBInfoSet implements UBDownloadInterface
{
    public final static byte FOLDER_COLUM_COUNT = 2;
    public final static byte FOLDER_DOCUMENT_FILE = 2;
    public final static byte FOLDER_DOCUMENT_FOLDER = 1;
    private static final Enum[] Params = {
            UBMsNetworkParams.InfoSet.gbn,
            UBMsNetworkParams.InfoSet.id,
            UBMsNetworkParams.InfoSet.name,
            UBMsNetworkParams.InfoSet.parentid,
            UBMsNetworkParams.InfoSet.regdate,
            UBMsNetworkParams.InfoSet.size,
            UBMsNetworkParams.InfoSet.favoriteyn,
            UBMsNetworkParams.InfoSet.realpos,
            UBMsNetworkParams.InfoSet.storageSavedPath
    };
    /**
     * One flag per child in mDataList; only the add methods grow it, each by one false per child
     * appended.
     */
    private ArrayList<Boolean> mCheckArray = new ArrayList<Boolean>();
    private static final long serialVersionUID = 8583583336593949812L;
    /**
     * Children are held in the order they were added.
     */
    private ArrayList<UBMsDocumentListFolderFileFileInfoSet> mDataList = new ArrayList<UBMsDocumentListFolderFileFileInfoSet>();
    private boolean mSelectedType = false;

    public UBMsDocumentListFolderFileFileInfoSet()
    {
        super(Params);
    }

    /**
     * Passes the source's getHashSet() result to doDeepCopy. mDataList, mCheckArray and
     * mSelectedType are left at their initial values, so the copy has no children and is
     * unselected.
     */
    public UBMsDocumentListFolderFileFileInfoSet(UBMsDocumentListFolderFileFileInfoSet params)
    {
        super(Params);
        mUBSparseArray.doDeepCopy(params.getHashSet());
    }

    @Override
    public int getGbn()
    {
        // Returns 0 when unset, which matches neither FOLDER_DOCUMENT_FOLDER (1) nor
        // FOLDER_DOCUMENT_FILE (2).
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.gbn.ordinal())!=null)
        {
            // The slot must hold an Integer, as setGbn stores it; a Long there would make the cast
            // throw ClassCastException.
            return (int)mUBSparseArray.get(UBMsNetworkParams.InfoSet.gbn.ordinal());
        }
        else
        {
            return 0;
        }
    }
    public void setGbn(int value)
    {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.gbn.ordinal(), value);
    }

    @Override
    public long getId()
    {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.id.ordinal())!=null)
        {
            // Unboxing works only because setId stores a Long; the null check above keeps an empty
            // slot from throwing.
            return (long) mUBSparseArray.get(UBMsNetworkParams.InfoSet.id.ordinal());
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
    public long getParentId()
    {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.parentid.ordinal())!=null)
        {
            return (long) mUBSparseArray.get(UBMsNetworkParams.InfoSet.parentid.ordinal());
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

    @Override
    public long getSize()
    {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.size.ordinal())!=null)
        {
            return (long) mUBSparseArray.get(UBMsNetworkParams.InfoSet.size.ordinal());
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

    @Override
    public String getName()
    {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.name.ordinal())!=null)
        {
            return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.name.ordinal());
        }
        else
        {
            return null;
        }
    }
    public void setName(String value)
    {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.name.ordinal(), value);
    }

    public String getFavoriteYn()
    {
        if(mUBSparseArray.get(UBMsNetworkParams.InfoSet.favoriteyn.ordinal())!=null)
        {
            return (String) mUBSparseArray.get(UBMsNetworkParams.InfoSet.favoriteyn.ordinal());
        }
        else
        {
            // A missing flag reads as "N", so callers never see null here.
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

    /**
     * Appends every element of pData in order, each with a false flag; pData must not be null, and
     * an empty list changes nothing. For example, with 2 children, adding a 3-element list gives
     * getDataCount() 5 and false flags at indexes 2 to 4.
     */
    public void addData(ArrayList<UBMsDocumentListFolderFileFileInfoSet> pData)
    {
        for(UBMsDocumentListFolderFileFileInfoSet data : pData)
        {
            mDataList.add(data);
            mCheckArray.add(false);
        }
    }

    /**
     * Grows the children and the flags together, exactly as addData does.
     */
    public void addFolderData(ArrayList<UBMsDocumentListFolderFileFileInfoSet> pData)
    {
        for(UBMsDocumentListFolderFileFileInfoSet data : pData)
        {
            mDataList.add(data);
            mCheckArray.add(false);
        }
    }

    /**
     * Single-item form: one child and one false flag, keeping both lists aligned.
     */
    public void addFileData(UBMsDocumentListFolderFileFileInfoSet pData)
    {
        mDataList.add(pData);
        mCheckArray.add(false);
    }

    public int getDataCount()
    {
        return mDataList.size();
    }

    /**
     * Returns null for pos at or beyond the child count instead of throwing; a negative pos still
     * reaches ArrayList.get and throws.
     */
    public UBMsDocumentListFolderFileFileInfoSet getFolderData(int pos)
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

    /**
     * Out-of-range indexes at or past the end read as unchecked; negative ones throw from
     * ArrayList.get.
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
     * Ignores indexes at or past the end, so flags exist only for children already added.
     */
    public void setChecked(int i, boolean value)
    {
        if(mCheckArray.size() > i)
        {
            mCheckArray.set(i, value);
        }
    }

    @Override
    public String getStorageSavePath()
    {
        // Null until setStorageSavePath has stored a path.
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
    public void setStorageSavePath(String value)
    {
        mUBSparseArray.set(UBMsNetworkParams.InfoSet.storageSavedPath.ordinal(), value);
    }

    /**
     * Kept outside mUBSparseArray, in its own field.
     */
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

    /**
     * Always "O"; setEncType discards its argument, so this value cannot be changed.
     */
    @Override
    public String getEncType() {
        return "O";
    }

    @Override
    public void setEncType(String value) {

    }
    /**
     * No thumbnail is kept for these entries; callers must handle null.
     */
    @Override
    public String getThumbPath() {
        return null;
    }
    /**
     * Fixed type string, the same for every entry.
     */
    @Override
    public String getType() {
        return "document";
    }
}
