/*
 * Holds the metadata of one stored file as typed getters and setters over mUBSparseArray, the
 * sparse store inherited from UBInfoSet. The metadata covers identity, paths, size, category,
 * favorite and memo fields, image size, and music and video details. Every accessor finds its slot
 * by the ordinal of an InfoSet constant, so a value written by a setter is read back by the getter
 * for the same constant. A getter returns a fixed default when its slot holds null: -1 for
 * numbers, "N" for the yn-style flags and null for text. The param list is handed to the UBInfoSet
 * constructor.
 */
package lg.uplusbox.model.network.mymediaservice.infoset;

import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.InfoSet;

public class UBMsFileMngFileMetaInfoSet extends UBInfoSet {
    
    /**
     * Fixed so that Java serialization gives this class a stable stream identity from one build to
     * the next.
     */
    private static final long serialVersionUID = 8583583336593949812L;

    /**
     * Params of this info set.<br>
     * <ul>
     *  <li>id : java.lang.Long<br>
     *           getId() return -1 is not exist.<br>
     *  <li>name : java.lang.String<br>
     *           getName() return null is not exist.<br>
     *  <li>filepath : java.lang.String<br>
     *           getFilepath() return null is not exist.<br>
     *  <li>fullpath : java.lang.String<br>
     *           getFullPath() return null is not exist.<br>
     *  <li>size : java.lang.Long<br>
     *           getSize() return -1L is not exist.<br>
     *  <li>thumbpath : java.lang.String<br>
     *           getThumbPath() return null is not exist.<br>
     *  <li>category : java.lang.Integer<br>
     *           getCategory() return -1 is not exist.<br>
     *  <li>favoriteyn : java.lang.String<br>
     *           getFavoriteyn() return "N" is not exist.<br>
     *  <li>etc
     *  </ul>
     */
    private static final Enum[] Params = {
        InfoSet.id, 
        InfoSet.category,
        InfoSet.size,
        InfoSet.name,
        InfoSet.filepath,
        InfoSet.thumbpath,
        InfoSet.favoriteyn,
        InfoSet.memo,
        InfoSet.memoregdate,
        InfoSet.regdate,
        InfoSet.fullpath,
        InfoSet.width,
        InfoSet.height,
        InfoSet.gifyn,
        InfoSet.enhance,
        InfoSet.shootdate,
        InfoSet.limitdt,
        InfoSet.songtitle,
        InfoSet.audiorate,
        InfoSet.artist,
        InfoSet.albumtitle,
        InfoSet.pubyear,
        InfoSet.genre,
        InfoSet.bitrate,
        InfoSet.playtime,
        InfoSet.lastpos,
        InfoSet.orghash,
        InfoSet.encstatus,
        InfoSet.limitdt,
        InfoSet.dnsize3g,
        InfoSet.dnsize4g,
        InfoSet.dnsizedvd,
        InfoSet.dnsizehigh,
        InfoSet.smiid,
        InfoSet.depth,
        InfoSet.clustername,
        InfoSet.location
    };
    
    /**
     * Uses the class's own param list, which names every InfoSet constant that the accessors of
     * this class read or write.
     */
    public UBMsFileMngFileMetaInfoSet() {
        super(Params);
    }
    
    /**
     * Lets a caller supply a different param list. The accessors below do not change and still
     * address slots by InfoSet ordinal, whatever constants the list holds.
     */
    public UBMsFileMngFileMetaInfoSet(Enum[] params) {
        super(params);
    }
    
    /**
     * Looks up the slot by the ordinal of InfoSet.id and unboxes it. The slot must hold a Long, as
     * setId stores, because any other boxed type throws ClassCastException at the cast. A stored
     * -1 reads the same as an unset slot.
     */
    public long getId() {
        if(mUBSparseArray.get(InfoSet.id.ordinal()) != null)
            return (Long) mUBSparseArray.get(InfoSet.id.ordinal());
        
        return -1L;
    }
    
    /**
     * The long argument is autoboxed to Long, which matches the cast in getId.
     */
    public void setId(long id) {
        mUBSparseArray.set(InfoSet.id.ordinal(), id);   
    }
    
    /**
     * Follows the same null-check-then-cast pattern, but this is an Integer slot: setCategory
     * boxes its int to Integer, so a Long placed here would fail the cast.
     */
    public int getCategory(){
        if(mUBSparseArray.get(InfoSet.category.ordinal()) != null)
            return (Integer) mUBSparseArray.get(InfoSet.category.ordinal());
        
        return -1;
    }
    
    public void setCategory(int category){
        mUBSparseArray.set(InfoSet.category.ordinal(), category);
    }

    /**
     * size is a Long slot like id. For example, after setSize(2048L) the slot holds Long 2048 and
     * getSize() returns 2048, while a set whose size slot was never filled returns -1L.
     */
    public long getSize() {
        if (mUBSparseArray.get(InfoSet.size.ordinal()) != null)
            return (Long) mUBSparseArray.get(InfoSet.size.ordinal());
        
        return -1L;
    }

    public void setSize(long size) {
        mUBSparseArray.set(InfoSet.size.ordinal(), size);
    }
    
    /**
     * Text getters return the stored String unchanged and give null only when the slot itself is
     * null.
     */
    public String getName(){
        if(mUBSparseArray.get(InfoSet.name.ordinal()) != null)
            return (String) mUBSparseArray.get(InfoSet.name.ordinal());
        
        return null;
    }
    
    public void setName(String name){
        mUBSparseArray.set(InfoSet.name.ordinal(), name);
    }
    
    public String getFilepath(){
    	if(mUBSparseArray.get(InfoSet.filepath.ordinal()) != null)
    		return (String) mUBSparseArray.get(InfoSet.filepath.ordinal());
    		
    	return null;
    }
    
    public void setFilepath(String filepath) {
    	mUBSparseArray.set(InfoSet.filepath.ordinal(), filepath);
    }
    
    public String getThumbPath(){
        if(mUBSparseArray.get(InfoSet.thumbpath.ordinal()) != null)
            return (String) mUBSparseArray.get(InfoSet.thumbpath.ordinal());
            
        return null;
    }
    
    public void setThumbPath(String thumbPath) {
        mUBSparseArray.set(InfoSet.thumbpath.ordinal(), thumbPath);
    }
    
    /**
     * Flag getters such as this one, getGifyn and getEnhance fall back to "N" instead of null. A
     * non-null slot is returned as is, so the result of this getter is never null.
     */
    public String getFavoriteyn(){
        if(mUBSparseArray.get(InfoSet.favoriteyn.ordinal()) != null)
            return (String) mUBSparseArray.get(InfoSet.favoriteyn.ordinal());
        
        return "N";
    }
    
    public void setFavoriteyn(String favoriteyn){
        mUBSparseArray.set(InfoSet.favoriteyn.ordinal(), favoriteyn);
    }
    
    public String getRegdate(){
        if(mUBSparseArray.get(InfoSet.regdate.ordinal()) != null)
            return (String) mUBSparseArray.get(InfoSet.regdate.ordinal());
        
        return null;
    }
    
    public void setRegdate(String regdate){
        mUBSparseArray.set(InfoSet.regdate.ordinal(), regdate);
    }
    
    public String getMemo(){
    	if(mUBSparseArray.get(InfoSet.memo.ordinal()) != null)
    		return (String) mUBSparseArray.get(InfoSet.memo.ordinal());
    	
    	return null;
    }
    
    public void setMemo(String memo) {
    	mUBSparseArray.set(InfoSet.memo.ordinal(), memo);
    }
    
    public void setMemoRegDate(String date) {
    	mUBSparseArray.set(InfoSet.memoregdate.ordinal(), date);
    }
    
    public String getMemoRegDate() {
    	if(mUBSparseArray.get(InfoSet.memoregdate.ordinal()) != null)
    		return (String) mUBSparseArray.get(InfoSet.memoregdate.ordinal());
    	
    	return null;
    }
    
    public String getShootDate(){
    	if(mUBSparseArray.get(InfoSet.shootdate.ordinal()) != null)
    		return (String) mUBSparseArray.get(InfoSet.shootdate.ordinal());
    	
    	return null;
    }
    
    public void setShootDate(String shootDate){
    	mUBSparseArray.set(InfoSet.shootdate.ordinal(), shootDate);
    }
    
    /**
     * width and height share the -1 default with the other Integer slots, so a stored -1 cannot be
     * told apart from a missing value, while 0 is returned as stored.
     */
    public int getWidth(){
        if(mUBSparseArray.get(InfoSet.width.ordinal()) != null)
            return (Integer) mUBSparseArray.get(InfoSet.width.ordinal());
        
        return -1;
    }
    
    public void setWidth(int width){
        mUBSparseArray.set(InfoSet.width.ordinal(), width);
    }
    
    public int getHeight(){
        if(mUBSparseArray.get(InfoSet.height.ordinal()) != null)
            return (Integer) mUBSparseArray.get(InfoSet.height.ordinal());
        
        return -1;
    }
    
    public void setHeight(int height){
        mUBSparseArray.set(InfoSet.height.ordinal(), height);
    }
    
    public String getGifyn(){
        if(mUBSparseArray.get(InfoSet.gifyn.ordinal()) != null)
            return (String) mUBSparseArray.get(InfoSet.gifyn.ordinal());
        
        return "N";
    }
    
    public void setGifyn(String gifyn){
        mUBSparseArray.set(InfoSet.gifyn.ordinal(), gifyn);
    }
    
    public String getEnhance(){
        if(mUBSparseArray.get(InfoSet.enhance.ordinal()) != null)
            return (String) mUBSparseArray.get(InfoSet.enhance.ordinal());
        
        return "N";
    }
    
    public void setEnhance(String enhance){
        mUBSparseArray.set(InfoSet.enhance.ordinal(), enhance);
    }
    
    /**
     * playtime is a Long slot, unlike bitrate and lastpos, which are Integer slots. A value boxed
     * as the other type fails the cast here.
     */
    public long getPlaytime() {
        if (mUBSparseArray.get(InfoSet.playtime.ordinal()) != null)
            return (Long) mUBSparseArray.get(InfoSet.playtime.ordinal());
        
        return -1L;
    }

    public void setPlaytime(long playtime) {
        mUBSparseArray.set(InfoSet.playtime.ordinal(), playtime);
    }
    
    public String getArtist(){
        if(mUBSparseArray.get(InfoSet.artist.ordinal()) != null)
            return (String) mUBSparseArray.get(InfoSet.artist.ordinal());
        
        return null;
    }
    
    public void setArtist(String artist){
        mUBSparseArray.set(InfoSet.artist.ordinal(), artist);
    }
    
    public void setAlbumTitle(String albumTitle) {
    	mUBSparseArray.set(InfoSet.albumtitle.ordinal(), albumTitle);   
    }
    
    public String getAlbumTitle() {
        if (mUBSparseArray.get(InfoSet.albumtitle.ordinal()) != null)
            return (String) mUBSparseArray.get(InfoSet.albumtitle.ordinal());
        
        return null;
    }

    public void setLimitDt(String limitDt){
        mUBSparseArray.set(InfoSet.limitdt.ordinal(), limitDt);
    }
    
    public String getLimitDt(){
        if(mUBSparseArray.get(InfoSet.limitdt.ordinal()) != null)
            return (String) mUBSparseArray.get(InfoSet.limitdt.ordinal());
        
        return null;
    }
    
    public void setSongTitle(String songTitle) {
    	mUBSparseArray.set(InfoSet.songtitle.ordinal(), songTitle);   
    }
    
    /**
     * return null is not exist
     */
    public String getSongTitle() {
        if (mUBSparseArray.get(InfoSet.songtitle.ordinal()) != null)
            return (String) mUBSparseArray.get(InfoSet.songtitle.ordinal());
        
        return null;
    }
    
    public void setAudioRate(String audioRate) {
    	mUBSparseArray.set(InfoSet.audiorate.ordinal(), audioRate);   
    }
    
    public String getAudioRate() {
        if (mUBSparseArray.get(InfoSet.audiorate.ordinal()) != null)
            return (String) mUBSparseArray.get(InfoSet.audiorate.ordinal());
        
        return null;
    }
    
    public void setPubYear(String pubYear) {
    	mUBSparseArray.set(InfoSet.pubyear.ordinal(), pubYear);   
    }
    
    public String getPubYear() {
        if (mUBSparseArray.get(InfoSet.pubyear.ordinal()) != null)
            return (String) mUBSparseArray.get(InfoSet.pubyear.ordinal());
        
        return null;
    }
    
    public void setGenre(String genre) {
    	mUBSparseArray.set(InfoSet.genre.ordinal(), genre);   
    }
    
    public String getGenre() {
        if (mUBSparseArray.get(InfoSet.genre.ordinal()) != null)
            return (String) mUBSparseArray.get(InfoSet.genre.ordinal());
        
        return null;
    }
    
    /**
     * An Integer slot: setBitrate boxes its int, and the cast expects Integer.
     */
    public int getBitrate() {
        if(mUBSparseArray.get(InfoSet.bitrate.ordinal()) != null)
            return (Integer) mUBSparseArray.get(InfoSet.bitrate.ordinal());
        
        return -1;
    }
    
    public void setBitrate(int bitrate) {
        mUBSparseArray.set(InfoSet.bitrate.ordinal(), bitrate);
    }
	
    /**
     * A Long slot with the usual -1L fallback. For example, a set whose smiid slot was never
     * filled returns -1L, the same as a stored -1.
     */
    public long getSmiId() {
        if (mUBSparseArray.get(InfoSet.smiid.ordinal()) != null)
            return (Long) mUBSparseArray.get(InfoSet.smiid.ordinal());
        
        return -1L;
    }
    
    public void setSmiId(long smiId) {
        mUBSparseArray.set(InfoSet.smiid.ordinal(), smiId);
    }
    
    public void setDnSize3g(long size) {
        mUBSparseArray.set(InfoSet.dnsize3g.ordinal(), size);
    }
    
    public long getDnSize3g() {
        if (mUBSparseArray.get(InfoSet.dnsize3g.ordinal()) != null)
            return (Long) mUBSparseArray.get(InfoSet.dnsize3g.ordinal());
        
        return -1L;
    }
    
    /**
     * setLastPos stores an Integer, so getLastPos casts to Integer and not Long, even though
     * playtime is long.
     */
    public void setLastPos(int lastPos) {
        mUBSparseArray.set(InfoSet.lastpos.ordinal(), lastPos);
    }
    
    public int getLastPos() {
        if (mUBSparseArray.get(InfoSet.lastpos.ordinal()) != null)
            return (Integer) mUBSparseArray.get(InfoSet.lastpos.ordinal());
            
        return -1;
    }
    
    public void setOrgHash(String orgHash) {
    	mUBSparseArray.set(InfoSet.orghash.ordinal(), orgHash);
    }
    
    public String getOrgHash() {
        if (mUBSparseArray.get(InfoSet.orghash.ordinal()) != null)
            return (String) mUBSparseArray.get(InfoSet.orghash.ordinal());
        
        return null;
    }
    
    /**
     * The int argument is stored as an Integer. It is read back only as text through
     * getEncStatusInFileMetaInfo.
     */
    public void setEncStatus(int encstatus) {
        mUBSparseArray.set(InfoSet.encstatus.ordinal(), encstatus);
    }
    
    /**
     * Returns the encstatus of this file meta info, or null if not set.
     */
    public String getEncStatusInFileMetaInfo() {
        // Converts the boxed value with String.valueOf instead of casting it, so any type held in
        // the slot becomes text and no ClassCastException can occur. For example, after
        // setEncStatus(2) this returns "2".
        if (mUBSparseArray.get(InfoSet.encstatus.ordinal()) != null)
            return String.valueOf(mUBSparseArray.get(InfoSet.encstatus.ordinal()));
            
        return null;
    }
    
    public String getSmipath() {
    	return null;
    }
    
    public void setSmipath(String smiPath) {
    	
    }
    
    public String getDnPath3g() {
    	return null;
    }
    
    public void setDnPath3g(String path) {
    	
    }
    
    public String getDnPath4g() {
    	return null;
    }
    
    public void setDnPath4g(String path) {
    	
    }
    
    public String getDnPathDvd() {
    	return null;
    }
    
    public void setDnPathDvd(String path) {
    	
    }
    
    public String getDnPathHigh() {
    	return null;
    }
    
    public void setDnPathHigh(String path) {
    	
    }
    
    public String getMusicFreePath() {
    	return null;
    }
    
    public void setMusicFreePath(String path) {
    	
    }
    
    public String getMusicFreeThumbPath() {
    	return null;
    }
    
    public void setMusicFreeThumbPath(String path) {
    	
    }
    
    /**
     * depth is an Integer slot. getDepth returns -1 when the slot is null.
     */
    public void setDepth(int depth) {
    	mUBSparseArray.set(InfoSet.depth.ordinal(), depth);
    }
    
    public int getDepth() {
        if (mUBSparseArray.get(InfoSet.depth.ordinal()) != null)
            return (Integer) mUBSparseArray.get(InfoSet.depth.ordinal());
        
        return -1;
    }
    
    /**
     * fullpath has its own slot, separate from filepath, so the two values are set and read
     * independently.
     */
    public String getFullPath() {
        if (mUBSparseArray.get(InfoSet.fullpath.ordinal()) != null)
            return (String) mUBSparseArray.get(InfoSet.fullpath.ordinal());
        
        return null;
    }
    
    public void setFullPath(String fullpath) {
    	mUBSparseArray.set(InfoSet.fullpath.ordinal(), fullpath);
    }
    
    /**
     * clustername and location have getters but no setters in this class, so their slots must be
     * filled by code that writes to the store directly.
     */
    public String getClusterName() {
        if (mUBSparseArray.get(InfoSet.clustername.ordinal()) != null)
            return (String) mUBSparseArray.get(InfoSet.clustername.ordinal());
        
        return null;
    }
    
    public String getLocation() {
        if (mUBSparseArray.get(InfoSet.location.ordinal()) != null)
            return (String) mUBSparseArray.get(InfoSet.location.ordinal());
        
        return null;
    }
}
