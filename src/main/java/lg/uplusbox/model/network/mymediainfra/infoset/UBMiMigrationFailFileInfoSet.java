/*
 * Describes one file that failed migration. Its id, name and size live in mUBSparseArray by
 * InfoSet ordinal, while a check flag, a thumbnail path and a registration date are plain fields
 * outside it. Those plain fields start as false or null and are not part of Params.
 */
package lg.uplusbox.model.network.mymediainfra.infoset;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkParams.InfoSet;

public class UBMiMigrationFailFileInfoSet extends UBInfoSet {

	private static final long serialVersionUID = 2341443655934616662L;

    private static final Enum[] Params = {
											InfoSet.id,
											InfoSet.name,
			                                InfoSet.size
										};
    
    /**
     * These three values sit outside the Params list, so they are not looked up by ordinal the way
     * id, name and size are.
     */
    private boolean isCheck;
    private String thumbPath;
    private String regDate;

	public UBMiMigrationFailFileInfoSet() {
    	super(Params);
    }

	public void setid(long id){
		mUBSparseArray.set(InfoSet.id.ordinal(), id);
	}
	
	public long getid(){
		if ( mUBSparseArray.get(InfoSet.id.ordinal()) != null ) {
			// Expects a Long in the slot, as setid stores; an unset id reads as 0.
			return (long) mUBSparseArray.get(InfoSet.id.ordinal());
		} else {
			return 0;
		}
	}
	
	public void setname(String name){
		mUBSparseArray.set(InfoSet.name.ordinal(), name);
	}

	public String getname(){
		if ( mUBSparseArray.get(InfoSet.name.ordinal()) != null ) {
			return (String) mUBSparseArray.get(InfoSet.name.ordinal());
		} else {
			return null;
		}
	}
	
	public void setsize(long size){
		mUBSparseArray.set(InfoSet.size.ordinal(), size);
	}
	
	public long getsize(){
		if ( mUBSparseArray.get(InfoSet.size.ordinal()) != null ) {
			return (long) mUBSparseArray.get(InfoSet.size.ordinal());
		} else {
			return 0;
		}
	}
	
	public void setCheck(boolean check){
		this.isCheck = check;
	}
	
	public boolean getCheck(){
		return isCheck;
	}
	
	public void setThumbPath(String path) {
		this.thumbPath = path;
	}
	
	public String getThumbPath(){
		return this.thumbPath;
	}
	
	public void setRegDate(String date) {
		this.regDate = date;
	}
	
	public String getRegDate(){
		return this.regDate;
	}
}
