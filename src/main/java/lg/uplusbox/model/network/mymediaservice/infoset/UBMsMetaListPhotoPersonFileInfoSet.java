/*
 * Holds one photo entry of a person listing, where each entry carries cluster data (id, name,
 * thumbnail path and count) alongside the shared photo fields. All of these are stored in the
 * inherited mUBSparseArray, keyed by InfoSet ordinal. getMoreCount and setMoreCount use the
 * clustercount key, so the "more" count here is the cluster's count. The gallery-viewer and
 * download methods forward to inherited photo accessors or return constants. The selection flag
 * and storage save path live in plain fields.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import android.content.Context;

import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.file.download.UBDownloadInterface;
import lg.uplusbox.controller.galleryviewer.viewerinterface.UBGalleryViewerDataSetInterface;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;

public class UBMsMetaListPhotoPersonFileInfoSet extends UBMsMetaListPhotoFileInfoSet implements UBGalleryViewerDataSetInterface, UBDownloadInterface{
   
   /**
    * Java serialization compares this value when reading a saved instance back. Changing it makes
    * older serialized instances unreadable.
    */
   private static final long serialVersionUID = 8583583336593949812L;
   /**
    * These keys go to the superclass in the no-argument constructor. The four cluster keys,
    * location and positioninfo are read directly by this class.
    */
   private static final Enum[] Params = 
      { 
         UBMsNetworkParams.InfoSet.id, 
         UBMsNetworkParams.InfoSet.name,
         UBMsNetworkParams.InfoSet.parentid,
         UBMsNetworkParams.InfoSet.regdate,
         UBMsNetworkParams.InfoSet.thumbpath,
         UBMsNetworkParams.InfoSet.size,
         UBMsNetworkParams.InfoSet.favoriteyn,
         UBMsNetworkParams.InfoSet.memo,
         UBMsNetworkParams.InfoSet.memoregdate,
         UBMsNetworkParams.InfoSet.width,
         UBMsNetworkParams.InfoSet.height,
         UBMsNetworkParams.InfoSet.gifyn,
         UBMsNetworkParams.InfoSet.shootdate,
         UBMsNetworkParams.InfoSet.enhance,
         UBMsNetworkParams.InfoSet.resizeurl,
         UBMsNetworkParams.InfoSet.bestshotyn,
         UBMsNetworkParams.InfoSet.clustercount,
         UBMsNetworkParams.InfoSet.clusterid,
         UBMsNetworkParams.InfoSet.clustername,
         UBMsNetworkParams.InfoSet.clusterthumbpath,
         UBMsNetworkParams.InfoSet.location,
         UBMsNetworkParams.InfoSet.positioninfo
      };
   
   /**
    * The selection state is held outside the sparse array and is false until set.
    */
   private boolean mSelectedType = false;
   
   public int getMoreCount() {
      // Reads the clustercount key, not morecount. The value must be an Integer for the cast, and
      // an absent value reads as 0.
      if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.clustercount.ordinal()) != null)
         return (Integer)mUBSparseArray.get(UBMsNetworkParams.InfoSet.clustercount.ordinal());
      else
         return 0;
   }

   public void setMoreCount(int count) {
      // The int is autoboxed to an Integer, which matches the cast in getMoreCount. For example,
      // setMoreCount(3) followed by getMoreCount() returns 3.
      mUBSparseArray.set(UBMsNetworkParams.InfoSet.clustercount.ordinal(), count);
   }

   public String getClusterName() {
      // Returns null when the entry has no cluster name.
      if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.clustername.ordinal()) != null)
         return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.clustername.ordinal());
      else
         return null;
   }

   public void setClusterName(String name) {
      mUBSparseArray.set(UBMsNetworkParams.InfoSet.clustername.ordinal(), name);
   }

   public long getClusterId() {
      // The stored clusterid must be a Long. An absent value reads as 0.
      if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.clusterid.ordinal()) != null)
         return (Long)mUBSparseArray.get(UBMsNetworkParams.InfoSet.clusterid.ordinal());
      else
         return 0;
   }

   public void setClusterId(long id) {
      // The long is autoboxed to a Long, so getClusterId reads it back. For example,
      // setClusterId(5) stores Long 5 and getClusterId() returns 5.
      mUBSparseArray.set(UBMsNetworkParams.InfoSet.clusterid.ordinal(), id);
   }

   public String getClusterThumbPath() {
      // This class has no matching setter, so the value comes only from data stored by other code
      // through the sparse array. It is null when absent.
      if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.clusterthumbpath.ordinal()) != null)
         return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.clusterthumbpath.ordinal());
      else
         return null;
   }

   public UBMsMetaListPhotoPersonFileInfoSet() {
      super(Params);
   }

   /**
    * Lets a caller pass the superclass a key list other than Params.
    */
   public UBMsMetaListPhotoPersonFileInfoSet(Enum[] values) {
      super(values);
   }

   @Override
   public Object getPositionInfo() {
      // Returns a boxed Integer 0 when no position info is stored, so the result is never null.
      if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.positioninfo.ordinal()) != null)
         return mUBSparseArray.get(UBMsNetworkParams.InfoSet.positioninfo.ordinal());
      else
         return 0;
   }

   @Override
   public void setPositionInfo(Object object) {
      mUBSparseArray.set(UBMsNetworkParams.InfoSet.positioninfo.ordinal(), object);
      
   }
   
   
   @Override
   public String getGVFileId() {
      return String.valueOf(this.getId());
   }
   
   
   @Override
   public String getGVImagePath(Context context)
   {
       // Passes the file id and thumbnail path to UBUtils.attachResizeUrl with the fixed arguments
       // 1440 and 1080, the same as the other photo info sets.
       return UBUtils.attachResizeUrl(context, String.valueOf(this.getGVFileId()), this.getThumbPath(), 1440, 1080);
   }

   @Override
   public String getGVThumbnailPath() {
      return this.getThumbPath();
   }

   @Override
   public String getGVFileName() {
      return this.getName();
   }

   @Override
   public void setGVFileName(String name) {
      setName(name);
   }

   @Override
   public String getGVFileShootDate() {
      return this.getShootDate();
   }

   @Override
   public String getGVFileRegDate() {
      return this.getRegdate();
   }

   @Override
   public long getGVFileSize() {
      return this.getSize();
   }

   @Override
   public String getGVPhotoMemoContent() {
      return this.getMemo();
   }
   

   @Override
   public void setGVPhotoMemoContent(String content){
      setMemo(content);
   }

   @Override
   public String getGVPhotoMemoDate() {
      return this.getMemoRegDate();
   }

   @Override
   public boolean getGVFavorite() {
      boolean result = false;
      // Returns true only for a favoriteyn of "Y", in either case. A null value or any other text
      // gives false.
      if(getFavoriteYn()!=null&&getFavoriteYn().equalsIgnoreCase("Y"))
         result = true;
      else 
         result = false;
      
      return result;
   }
   
   
   @Override
   public void setGVFavorite(boolean isFavorite){
      // Writes "Y" or "N", so the value round-trips through getGVFavorite.
      setFavoriteYn(isFavorite?"Y":"N");
   }

   @Override
   public String getGVFolderId() {
      return String.valueOf(this.getParentId());
   }

   /**
    * The save path is kept in this plain field and stays null until setStorageSavePath is called.
    */
   String mStorageSavePath;
   @Override
   public String getStorageSavePath() {
      return mStorageSavePath;
   }
   
   @Override
   public void setStorageSavePath(String storageSavePath){
      this.mStorageSavePath = storageSavePath;
   }
   
   @Override
   public boolean getSelectedType(){
    return mSelectedType;  
  }
   
   @Override
   public void setSelectedType(boolean selectedType){
      this.mSelectedType = selectedType;
   }

   @Override
   public String getGVFileDownLoadPath() {
      return "";
   }

   @Override
   public String getGVUseType() {
      return null;
   }

   @Override
   public String getGVFileEncStatus() {
      return null;
   }

   /**
    * The argument is not kept, so getEncType always returns "O".
    */
   @Override
   public void setEncType(String encType) {
      
   }

   @Override
   public String getEncType() {
      return "O";
   }

   @Override
   public boolean getGVIsVideo() {
      return false;
   }
   
   @Override
   public String getType(){
      return "photo";
   }

   @Override
   public String getGVLocation() {
      // Returns null when no location is stored. A stored value must be a String for the cast.
      if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.location.ordinal()) != null)
         return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.location.ordinal());
      else
         return null;
   }

   @Override
   public void setGVLocation(String location) {
      // Writes directly into the location key. A null argument makes getGVLocation return null,
      // just as when no location was ever set.
      mUBSparseArray.set(UBMsNetworkParams.InfoSet.location.ordinal(), location);
      
   }

   @Override
   public String getGVSmiPath() {
      return null;
   }
}
