/*
 * Holds one photo entry of a person-detail listing in the inherited mUBSparseArray, keyed by
 * InfoSet ordinal, and adapts it to the gallery-viewer and download interfaces. Beyond the shared
 * photo fields it adds a face id. getGVLocation and setGVLocation read and write the location key
 * in the sparse array directly rather than going through inherited accessors. The selection flag
 * and storage save path are plain fields. The encryption type, file type and video flag are
 * constants.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import android.content.Context;

import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.file.download.UBDownloadInterface;
import lg.uplusbox.controller.galleryviewer.viewerinterface.UBGalleryViewerDataSetInterface;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;

public class UBMsMetaListPhotoPersonDetailInfoSet extends UBMsMetaListPhotoFileInfoSet implements UBGalleryViewerDataSetInterface, UBDownloadInterface{
   
   /**
    * Java serialization checks this value when a saved instance is read back. Changing it breaks
    * reading of earlier serialized instances.
    */
   private static final long serialVersionUID = 8583583336593949812L;
   /**
    * The no-argument constructor passes these keys to the superclass. faceid, location and
    * positioninfo are the entries this class reads itself.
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
         UBMsNetworkParams.InfoSet.faceid,
         UBMsNetworkParams.InfoSet.location,
         UBMsNetworkParams.InfoSet.positioninfo
         
      };
   
   public long getFaceId() {
       // The stored faceid must be a Long. An Integer stored under this key would make the cast
       // throw ClassCastException. An absent value reads as 0.
       if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.faceid.ordinal()) != null)
          return (Long)mUBSparseArray.get(UBMsNetworkParams.InfoSet.faceid.ordinal());
       else
          return 0;
   }
   
   /**
    * The selection state lives outside the sparse array and starts as false.
    */
   private boolean mSelectedType = false;
   public UBMsMetaListPhotoPersonDetailInfoSet() {
      super(Params);
   }

   /**
    * Lets a caller give the superclass a key list other than Params.
    */
   public UBMsMetaListPhotoPersonDetailInfoSet(Enum[] values) {
      super(values);
   }

   @Override
   public Object getPositionInfo() {
      // Gives a boxed Integer 0 when no position info is stored, so the result is never null and
      // callers must check its type.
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
       // Combines the file id and thumbnail path through UBUtils.attachResizeUrl with the fixed
       // arguments 1440 and 1080, the same as the other photo info sets.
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
      // Only a favoriteyn of "Y", in either case, counts as a favorite. A null value or any other
      // string gives false.
      if(getFavoriteYn()!=null&&getFavoriteYn().equalsIgnoreCase("Y"))
         result = true;
      else 
         result = false;
      
      return result;
   }
   
   
   @Override
   public void setGVFavorite(boolean isFavorite){
      // Stores "Y" or "N", so a following getGVFavorite returns the boolean that was passed in.
      setFavoriteYn(isFavorite?"Y":"N");
   }

   @Override
   public String getGVFolderId() {
      return String.valueOf(this.getParentId());
   }

   /**
    * This save path is kept in a plain field and is null until setStorageSavePath runs.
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
    * Nothing is stored, so getEncType returns "O" whatever is passed here.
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
      // Returns null when no location is stored. Otherwise the stored value must be a String for
      // the cast to succeed.
      if (mUBSparseArray.get(UBMsNetworkParams.InfoSet.location.ordinal()) != null)
         return (String)mUBSparseArray.get(UBMsNetworkParams.InfoSet.location.ordinal());
      else
         return null;
   }

   @Override
   public void setGVLocation(String location) {
      // Writes straight into the location key. Passing null leaves getGVLocation returning null,
      // the same as when nothing was set.
      mUBSparseArray.set(UBMsNetworkParams.InfoSet.location.ordinal(), location);
      
   }

   @Override
   public String getGVSmiPath() {
      return null;
   }
}
