/*
 * Carries one folder's id and total size in two Long slots of the inherited mUBSparseArray, each
 * found by an InfoSet ordinal. Unlike the file metadata set, both getters fall back to 0L when
 * their slot is null, so an unset folder reads as id 0 with size 0.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.InfoSet;

public class UBMsFileMngFolderInfoSet extends UBInfoSet {
    private static final long serialVersionUID = 8583583336593949812L;

    /**
     * Params of this info set.<br>
     * <ul>
     *  <li>folderid : java.lang.Long<br>
     *           getFolderId() return 0 is not exist.<br>
     *  <li>foldersize : java.lang.Long<br>
     *           getFolderSize() return 0 is not exist.<br>
     *  </ul>
     */
    private static final Enum[] Params = {
        InfoSet.folderid, 
        InfoSet.foldersize
    };
    
    public UBMsFileMngFolderInfoSet() {
        super(Params);
    }

    /**
     * The slot must hold a Long, as setFolderId stores, because another boxed type throws
     * ClassCastException at the cast. A stored 0 reads the same as a missing id.
     */
    public long getFolderId(){
        if(mUBSparseArray.get(InfoSet.folderid.ordinal()) != null)
            return (Long) mUBSparseArray.get(InfoSet.folderid.ordinal());
        
        return 0L;
    }
    
    public void setFolderId(long folderId){
    	mUBSparseArray.set(InfoSet.folderid.ordinal(), folderId);
    }
    
    public long getFolderSize(){
        if(mUBSparseArray.get(InfoSet.foldersize.ordinal()) != null)
            return (Long) mUBSparseArray.get(InfoSet.foldersize.ordinal());
        
        return 0L;
    }
    
    public void setFolderSize(long folderSize){
    	mUBSparseArray.set(InfoSet.foldersize.ordinal(), folderSize);
    }
}
