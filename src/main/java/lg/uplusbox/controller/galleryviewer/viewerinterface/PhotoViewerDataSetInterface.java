/*
 * Data contract for one photo in the photo viewer: name, paths, a string-array position, favorite
 * toggling, date, size, dimensions and memo content with a setter.
 */
package lg.uplusbox.controller.galleryviewer.viewerinterface;

public interface PhotoViewerDataSetInterface {
	String getPhotoName();
	String getPhotoPath();
	String getThumbnailPath();
	String getPhotoDownLoadPath();
	String[] getPhotoPosition();
	void setPhotoPosition(String[] aryPosition);
	void togglePhotoFavorite(String fid);
	boolean isFavorite();
	String getPhotoDate();
	long getPhotoSize();
	String getPhotoWidth();
	String getPhotoHeight();
	String getPhotoMemoContent();
	String getPhotoMemoDate();
	void setPhotoMemoContent(String strContent);
}
