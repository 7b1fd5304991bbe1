/*
 * Describes one entry of a folder list: its level, id, name, parent id and full code list. Each
 * value sits in a slot of the inherited mUBSparseArray, indexed by an InfoSet ordinal. Missing
 * numbers read as 0, and a missing name or code list reads as null. A copy constructor builds a
 * new set from the store of another one.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import java.util.ArrayList;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.InfoSet;

public class UBMsFileMngListFolderInfoSet extends UBInfoSet {
	
	private static final long serialVersionUID = 2341443655934616662L;
	
    /**
     * Params of this info set.<br>
     * <ul>
     *  <li>level : java.lang.Integer<br>
     *           getLevel() return 0 is not exist.<br>
     *  <li>id : java.lang.Long<br>
     *           getId() return 0 is not exist.<br>
     *  <li>name : java.lang.String<br>
     *           getName() return null is not exist.<br>
     *  <li>parentid : java.lang.Long<br>
     *           getParentId() return 0 is not exist.<br>
     *  <li>fullcode : java.util.ArrayList&lt;Long&gt;<br>
     *           getFullCode() return null is not exist.<br>
     *  </ul>
     */
    private static final Enum[] Params = {
    	InfoSet.level, 
    	InfoSet.id,
    	InfoSet.name,
    	InfoSet.parentid,
    	InfoSet.fullcode
    };

	public UBMsFileMngListFolderInfoSet() {
		super(Params);
	}
	
    /**
     * Sets up the same param list as the no-arg constructor, then passes the other set's
     * getHashSet() result to doDeepCopy on this set's store. set must not be null, or the
     * getHashSet call throws NullPointerException.
     */
    public UBMsFileMngListFolderInfoSet(UBMsFileMngListFolderInfoSet set) {
        super(Params);
        mUBSparseArray.doDeepCopy(set.getHashSet());
    }
	
	/**
	 * level is an Integer slot, while id and parentid are Long slots. Storing the wrong boxed type
	 * makes the matching getter throw ClassCastException.
	 */
	public int getLevel(){
	    if(mUBSparseArray.get(InfoSet.level.ordinal()) != null)
	        return (Integer) mUBSparseArray.get(InfoSet.level.ordinal());
	    
	    return 0;
	}
	
	public void setLevel(int level){
	    mUBSparseArray.set(InfoSet.level.ordinal(), level);
	}
	
	public long getId(){
	    if(mUBSparseArray.get(InfoSet.id.ordinal()) != null)
	        return (Long) mUBSparseArray.get(InfoSet.id.ordinal());
	    
	    return 0L;
	}
	
	public void setId(long id){
	    mUBSparseArray.set(InfoSet.id.ordinal(), id);
	}
	
	public String getName(){
        if(mUBSparseArray.get(InfoSet.name.ordinal()) != null)
	        return (String) mUBSparseArray.get(InfoSet.name.ordinal());
	    
	    return null;
	}
	
	public void setName(String name){
	    mUBSparseArray.set(InfoSet.name.ordinal(), name);
	}
	
	public long getParentId(){
	    if(mUBSparseArray.get(InfoSet.parentid.ordinal()) != null)
	        return (Long) mUBSparseArray.get(InfoSet.parentid.ordinal());
	    
	    return 0L;
	}
	
	public void setParentId(long id){
	    mUBSparseArray.set(InfoSet.parentid.ordinal(), id);
	}

	/**
	 * The cast to ArrayList<Long> is unchecked: at runtime only the ArrayList type is checked. A
	 * list that holds other element types therefore fails later, when one of its elements is used
	 * as a Long.
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<Long> getFullCode() {
	    if(mUBSparseArray.get(InfoSet.fullcode.ordinal()) != null)
	        return (ArrayList<Long>) mUBSparseArray.get(InfoSet.fullcode.ordinal());
	    
	    return null;
	}

	public void setFullCode(ArrayList<Long> fullCode) {
	    mUBSparseArray.set(InfoSet.fullcode.ordinal(), fullCode);
	}
}
