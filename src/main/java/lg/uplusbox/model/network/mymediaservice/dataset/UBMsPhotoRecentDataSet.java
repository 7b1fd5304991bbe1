/*
 * Holds one photo record from a response and exposes it to the gallery viewer. Each plain getter
 * reads one slot of the inherited sparse array by the enum's ordinal, returning 0 for unset
 * numeric fields and null for unset strings. The getGV methods adapt those getters to the viewer
 * interface, filling fields this record lacks with null, "" or false. Writes go only through
 * setMemo; the viewer setters leave the data unchanged.
 */
package lg.uplusbox.model.network.mymediaservice.dataset;

import android.content.Context;

import lg.uplusbox.controller.galleryviewer.viewerinterface.UBGalleryViewerDataSetInterface;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams;

public class UBMsPhotoRecentDataSet extends UBMNetworkDataSet implements UBGalleryViewerDataSetInterface
{
	private static final long serialVersionUID = 6229194389049458918L;

	private static final Enum[] mParams = {
		UBMsNetworkParams.DataSet.code,
		UBMsNetworkParams.DataSet.msg,
		UBMsNetworkParams.DataSet.detail,
		UBMsNetworkParams.DataSet.notice,
		UBMsNetworkParams.DataSet.id,
		UBMsNetworkParams.DataSet.size,
		UBMsNetworkParams.DataSet.regdate,
		UBMsNetworkParams.DataSet.filepath,
		UBMsNetworkParams.DataSet.name,
		UBMsNetworkParams.DataSet.thumbpath,
		UBMsNetworkParams.DataSet.memo,
		UBMsNetworkParams.DataSet.memoregdate,
		UBMsNetworkParams.DataSet.favoriteyn,
		UBMsNetworkParams.DataSet.enhance,
		UBMsNetworkParams.DataSet.parentid
	};

	public UBMsPhotoRecentDataSet(){
		super(mParams);
	}

	public long getId()
	{
		// The slot is unboxed from Long; an unset id gives 0, which getGVFileId then turns into
		// "0".
		if(mUBSparseArray.get(UBMsNetworkParams.DataSet.id.ordinal()) != null)
			return (Long)mUBSparseArray.get(UBMsNetworkParams.DataSet.id.ordinal());
		else
			return 0;
	}

	public long getSize()
	{
		if(mUBSparseArray.get(UBMsNetworkParams.DataSet.size.ordinal()) != null)
			return (Long)mUBSparseArray.get(UBMsNetworkParams.DataSet.size.ordinal());
		else
			return 0;
	}

	public String getRegDate()
	{
		if(mUBSparseArray.get(UBMsNetworkParams.DataSet.regdate.ordinal()) != null)
			return (String)mUBSparseArray.get(UBMsNetworkParams.DataSet.regdate.ordinal());
		else
			return null;
	}

	public String getFilepath()
	{
		if(mUBSparseArray.get(UBMsNetworkParams.DataSet.filepath.ordinal()) != null)
			return (String)mUBSparseArray.get(UBMsNetworkParams.DataSet.filepath.ordinal());
		else
			return null;
	}

	public String getName()
	{
		if(mUBSparseArray.get(UBMsNetworkParams.DataSet.name.ordinal()) != null)
			return (String)mUBSparseArray.get(UBMsNetworkParams.DataSet.name.ordinal());
		else
			return null;
	}

	public String getThumbPath()
	{
		if(mUBSparseArray.get(UBMsNetworkParams.DataSet.thumbpath.ordinal()) != null)
			return (String)mUBSparseArray.get(UBMsNetworkParams.DataSet.thumbpath.ordinal());
		else
			return null;
	}

	public String getMemo()
	{
		if(mUBSparseArray.get(UBMsNetworkParams.DataSet.memo.ordinal()) != null)
			return (String)mUBSparseArray.get(UBMsNetworkParams.DataSet.memo.ordinal());
		else
			return null;
	}

	/**
	 * Overwrites the memo slot so a later getMemo and getGVPhotoMemoContent return the new text;
	 * memoregdate is left as it was.
	 */
	public void setMemo(String memo)
	{
		mUBSparseArray.set(UBMsNetworkParams.DataSet.memo.ordinal(), memo);
	}

	public String getMemoRegDate()
	{
		if(mUBSparseArray.get(UBMsNetworkParams.DataSet.memoregdate.ordinal()) != null)
			return (String)mUBSparseArray.get(UBMsNetworkParams.DataSet.memoregdate.ordinal());
		else
			return null;
	}

	public String getFavoriteYn()
	{
		if(mUBSparseArray.get(UBMsNetworkParams.DataSet.favoriteyn.ordinal()) != null)
			return (String)mUBSparseArray.get(UBMsNetworkParams.DataSet.favoriteyn.ordinal());
		else
			return null;
	}

	public String getEnhance()
	{
		if(mUBSparseArray.get(UBMsNetworkParams.DataSet.enhance.ordinal()) != null)
			return (String)mUBSparseArray.get(UBMsNetworkParams.DataSet.enhance.ordinal());
		else
			return null;
	}

	/**
	 * An unset parent id reads as 0 here, but getGVFolderId reports the same case as an empty
	 * string.
	 */
	public long getParentId()
	{
		if(mUBSparseArray.get(UBMsNetworkParams.DataSet.parentid.ordinal()) != null)
			return (Long)mUBSparseArray.get(UBMsNetworkParams.DataSet.parentid.ordinal());
		else
			return 0;
	}

	/**
	 * Example: a stored id of 1024 gives "1024"; an unset id gives "0", never null.
	 */
	@Override
	public String getGVFileId() {
		return Long.toString(getId());
	}

	/**
	 * Reads the slot directly rather than via getParentId so that an unset parent becomes ""
	 * instead of "0"; a stored 77 gives "77".
	 */
	@Override
	public String getGVFolderId() {

		// parentid is read as a Long in getParentId, so convert rather than cast
		if(mUBSparseArray.get(UBMsNetworkParams.DataSet.parentid.ordinal()) != null)
			return String.valueOf(mUBSparseArray.get(UBMsNetworkParams.DataSet.parentid.ordinal()));
		else
			return "";
	}

	/**
	 * The viewer's image path is the thumbnail path; the context argument is not used.
	 */
	@Override
	public String getGVImagePath(Context context) {
		return getThumbPath();
	}

	@Override
	public String getGVThumbnailPath() {
		return getThumbPath();
	}

	@Override
	public String getGVSmiPath() {
		return null;
	}

	@Override
	public String getGVFileName() {
		return getName();
	}

	/**
	 * Shoot date is not among this record's keys, so null is returned; only the registration date
	 * is available.
	 */
	@Override
	public String getGVFileShootDate() {
		return null;
	}

	@Override
	public String getGVFileRegDate() {
		return getRegDate();
	}

	@Override
	public long getGVFileSize() {
		return getSize();
	}

	@Override
	public String getGVFileDownLoadPath() {
		return getFilepath();
	}

	@Override
	public String getGVUseType() {
		return null;
	}


	@Override
	public String getGVFileEncStatus() {
		return null;
	}

	@Override
	public String getGVPhotoMemoContent() {
		return getMemo();
	}

	/**
	 * Only an exact "Y" counts as favourite: "N", null or a lowercase "y" all give false.
	 */
	@Override
	public boolean getGVFavorite() {

		if("Y".equals(getFavoriteYn()))
			return true;
		else 
			return false;
	}

	@Override
	public String getGVLocation() {
		return "";
	}

	/**
	 * Records from this response are always reported as photos, never videos.
	 */
	@Override
	public boolean getGVIsVideo() {
		return false;
	}

	/**
	 * The viewer setters have empty bodies, so favourite, name, location and memo changes made
	 * through the interface are not stored; setMemo is the only way to change the memo here.
	 */
	@Override
	public void setGVFavorite(boolean isFavorite) {
	}

	@Override
	public void setGVFileName(String fileName) {
	}

	@Override
	public void setGVLocation(String location) {
	}

	@Override
	public void setGVPhotoMemoContent(String photoMemoContent) {
	}

	@Override
	public String getGVPhotoMemoDate() {
		return getMemoRegDate();
	}

}
