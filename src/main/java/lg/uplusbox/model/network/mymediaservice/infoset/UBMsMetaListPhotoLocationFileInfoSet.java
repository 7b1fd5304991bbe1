/*
 * Holds one photo entry of a location-based photo listing as values in the inherited
 * mUBSparseArray, keyed by the ordinal of each UBMsNetworkParams.InfoSet constant. It exposes the
 * entry through the gallery-viewer and download interfaces. Most GV methods forward to accessors
 * inherited from UBMsMetaListPhotoFileInfoSet. Location, more-count, resize URL and position info
 * are read straight from the sparse array. The storage save path and selection flag are plain
 * fields outside the sparse array, and several interface methods return fixed values, such as
 * "photo" for the type and false for video.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import android.content.Context;

import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.file.download.UBDownloadInterface;
import lg.uplusbox.controller.galleryviewer.viewerinterface.UBGalleryViewerDataSetInterface;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;

public class UBMsMetaListPhotoLocationFileInfoSet extends UBMsMetaListPhotoFileInfoSet implements UBGalleryViewerDataSetInterface, UBDownloadInterface{
   
   /**
    * Java serialization checks this value when a saved instance is read back. Changing it makes
    * earlier serialized instances of this class unreadable.
    */
   private static final long serialVersionUID = 8583583336593949812L;
   /**
    * The no-argument constructor hands these keys to the superclass. They include location,
    * morecount and positioninfo, which this class reads itself from the sparse array.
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
         UBMsNetworkParams.InfoSet.location,
         UBMsNetworkParams.InfoSet.morecount,
         UBMsNetworkParams.InfoSet.positioninfo
      };
   
    /**
     * The selection state is kept outside the sparse array. It is false until setSelectedType is
     * called.
     */
    private boolean mSelectedType= false;
    
   @Override
   public String getResizeUrl() {
      // Returns an empty string rather than null when no resize URL is stored, so callers get a
      // non-null String either way.
      if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.resizeurl.ordinal()) != null)
         return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.resizeurl.ordinal());
      else
         return "";
   }
   
   @Override
   public String getLocation() {
      // Unlike getResizeUrl, an absent location gives null. getGVLocation passes that null on
      // unchanged.
      if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.location.ordinal()) != null)
         return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.location.ordinal());
      else
         return null;
   }

   public int getMoreCount() {
      // The stored morecount value must be an Integer, because any other type makes the cast throw
      // ClassCastException. An absent value reads as 0.
      if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.morecount.ordinal()) != null)
         return (Integer)mUBSparseArray.get(UBMsNetworkParams.InfoSet.morecount.ordinal());
      else
         return 0;
   }

   public UBMsMetaListPhotoLocationFileInfoSet() {
      super(Params);
   }

   /**
    * Lets a caller give the superclass its own key list instead of Params.
    */
   public UBMsMetaListPhotoLocationFileInfoSet(Enum[] values) {
      super(values);
   }
   
   @Override
   public Object getPositionInfo() {
       // When nothing is stored, the int 0 is boxed to an Integer. Callers therefore always get a
       // non-null Object and must check its type before using it.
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
       // Builds the viewer image path with UBUtils.attachResizeUrl, passing the file id, the
       // thumbnail path and the fixed arguments 1440 and 1080. The other photo info sets in this
       // package make the same call.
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
      // Returns true only when favoriteyn equals "Y" ignoring case, so "y" gives true. A null
      // value, "N" or any other string gives false.
      if(getFavoriteYn()!=null&&getFavoriteYn().equalsIgnoreCase("Y"))
         result = true;
      else 
         result = false;
      
      return result;
   }
   
   
   @Override
   public void setGVFavorite(boolean isFavorite){
      // Writes "Y" or "N", the two values getGVFavorite maps back to true and false, so the flag
      // reads back unchanged.
      setFavoriteYn(isFavorite?"Y":"N");
   }

   @Override
   public String getGVFolderId() {
      return String.valueOf(this.getParentId());
   }

   /**
    * The download save path lives in this plain field, not in the sparse array. It stays null
    * until setStorageSavePath is called.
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
      // Always returns an empty string, never null.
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
    * The argument is not stored, so getEncType keeps returning "O" after any call here.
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
      // Delegates to getLocation, so a photo with no location gives null.
      return getLocation();
   }

   @Override
   public void setGVLocation(String location) {
      setLocation(location);
   }

   @Override
   public String getGVSmiPath() {
      return null;
   }
}
