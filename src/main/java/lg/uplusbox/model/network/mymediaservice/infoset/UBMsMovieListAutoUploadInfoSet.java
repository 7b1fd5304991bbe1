/*
 * Holds one movie entry of an auto-upload listing as values in mUBSparseArray, which it inherits
 * from UBInfoSet, keyed by each InfoSet constant's ordinal. It offers a typed getter and setter
 * for each key it reads. Each such getter returns 0 or null when its key holds nothing, and
 * otherwise casts the stored value, so a value written through the matching setter reads back
 * unchanged. Size is stored and returned as a String here. The file path accessors do not touch
 * the sparse array.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;

public class UBMsMovieListAutoUploadInfoSet extends UBInfoSet{

   /**
    * Java serialization checks this value when a saved instance is read back. Changing it breaks
    * reading of earlier serialized instances.
    */
   private static final long serialVersionUID = 8583583336593949812L;
   /**
    * The constructor hands these ten keys to UBInfoSet.
    */
   private static final Enum[] Params = 
      { 
         UBMsNetworkParams.InfoSet.category,
         UBMsNetworkParams.InfoSet.id, 
         UBMsNetworkParams.InfoSet.name,
         UBMsNetworkParams.InfoSet.parentid,
         UBMsNetworkParams.InfoSet.regdate,
         UBMsNetworkParams.InfoSet.thumbpath,
         UBMsNetworkParams.InfoSet.size,
         UBMsNetworkParams.InfoSet.shootdate,
         UBMsNetworkParams.InfoSet.realpos,
         UBMsNetworkParams.InfoSet.positioninfo
      };

   /**
    * default constructor
    */
   public UBMsMovieListAutoUploadInfoSet() {
      // Passes Params to UBInfoSet, so every instance uses the same key list.
      super(Params);
   }

   public int getCategory() {
      // The stored category must be an Integer for the cast. An absent value reads as 0.
      if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.category.ordinal()) != null)
         return (Integer)mUBSparseArray.get(UBMsNetworkParams.InfoSet.category.ordinal());
      else
         return 0;
   }

   public void setCategory(int category) {
      // The int is autoboxed to an Integer, which matches the cast in getCategory.
      mUBSparseArray.set(UBMsNetworkParams.InfoSet.category.ordinal(), category);
   }

   public long getId() {
      // The stored id must be a Long. setId autoboxes its long argument, so setId(7) then getId()
      // returns 7, and an absent id reads as 0.
      if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.id.ordinal()) != null)
         return (Long)mUBSparseArray.get(UBMsNetworkParams.InfoSet.id.ordinal());
      else
         return 0;
   }

   public void setId(long id) {
      mUBSparseArray.set(UBMsNetworkParams.InfoSet.id.ordinal(), id);
   }

   public String getName() {
      if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.name.ordinal()) != null)
         return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.name.ordinal());
      else
         return null;
   }

   public void setName(String name) {
      mUBSparseArray.set(UBMsNetworkParams.InfoSet.name.ordinal(), name);
   }

   public long getParentId() {
      // Like getId, this expects a Long and returns 0 when nothing is stored.
      if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.parentid.ordinal()) != null)
         return (Long)mUBSparseArray.get(UBMsNetworkParams.InfoSet.parentid.ordinal());
      else
         return 0;
   }

   public void setParentId(long parentid) {
      mUBSparseArray.set(UBMsNetworkParams.InfoSet.parentid.ordinal(), parentid);
   }

   public String getRegdate() {
      if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.regdate.ordinal()) != null)
         return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.regdate.ordinal());
      else
         return null;
   }

   public void setRegdate(String regdate) {
      mUBSparseArray.set(UBMsNetworkParams.InfoSet.regdate.ordinal(), regdate);
   }

   public String getThumbPath() {
      if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.thumbpath.ordinal()) != null)
         return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.thumbpath.ordinal());
      else
         return null;
   }

   public void setThumbPath(String thumbpath) {
      mUBSparseArray.set(UBMsNetworkParams.InfoSet.thumbpath.ordinal(), thumbpath);
   }

   public String getSize() {
      // Size is kept as a String. A Long stored under the size key would make this cast throw
      // ClassCastException.
      if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.size.ordinal()) != null)
         return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.size.ordinal());
      else
         return null;
   }

   public void setSize(String size) {
      mUBSparseArray.set(UBMsNetworkParams.InfoSet.size.ordinal(), size);
   }

   public Object getPositionInfo() {
      // Returns a boxed Integer 0 when nothing is stored, so callers always receive a non-null
      // Object.
      if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.positioninfo.ordinal()) != null)
         return mUBSparseArray.get(UBMsNetworkParams.InfoSet.positioninfo.ordinal());
      else
         return 0;
   }

   public void setPositionInfo(Object object) {
      mUBSparseArray.set(UBMsNetworkParams.InfoSet.positioninfo.ordinal(), object);
   }

   public String getShootDate() {
      if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.shootdate.ordinal()) != null)
         return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.shootdate.ordinal());
      else
         return null;
   }


   public void setShootDate(String shootdate) {
      mUBSparseArray.set(UBMsNetworkParams.InfoSet.shootdate.ordinal(), shootdate);
   }

   /**
    * Always returns null, because no key holds a file path in this class.
    */
   public String getFilepath() {
      return null;
   }

   /**
    * The argument is discarded, so getFilepath keeps returning null.
    */
   public void setFilepath(String name) {
      
   }

}
