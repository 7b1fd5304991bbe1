/*
 * Contract for one gallery item as the viewer needs it, with GV-prefixed getters for id, name,
 * paths (the image path needs a Context), dates, folder, use type, size, favorite, video flag,
 * encryption status, location and photo memo. Setters exist only for favorite, file name, location
 * and memo content.
 */
package lg.uplusbox.controller.galleryviewer.viewerinterface;

import android.content.Context;

public interface UBGalleryViewerDataSetInterface {
	public String	getGVFileId();
	public String	getGVFileName();
	public String	getGVImagePath(Context context);
	public String	getGVFileRegDate();
	public String	getGVFileShootDate();
	public String	getGVThumbnailPath();
	public String	getGVSmiPath();
	public String	getGVFileDownLoadPath();
	public String	getGVFolderId();
	public String	getGVUseType();
	public long		getGVFileSize();
	public boolean	getGVFavorite();
	public boolean  getGVIsVideo();	
	public void 	setGVFavorite(boolean favorite);
	public void 	setGVFileName(String strFileName);
	public String	getGVFileEncStatus();
	public String 	getGVLocation();
	public void 	setGVLocation(String currentAddress);
	public void 	setGVPhotoMemoContent(String strContent);
	public String 	getGVPhotoMemoContent();
	public String 	getGVPhotoMemoDate();
}
