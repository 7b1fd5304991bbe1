/*
 * Read-only view of one track in a My Music album list: ids, names, art paths, price, grade, lyric
 * and video flags and playback metadata, all as strings except the adult flag.
 */
package lg.uplusbox.controller.store.music.mymusic;

public interface IMyMusicAlbumMusic {
	public boolean isAdultMusic();

	public String getMusicArtistId();

	public String getMusicArtistName();

	public String getMusicFileName();

	public String getMusicId();

	public String getMusicListAlbumArtPath();

	public String getMusicPlayerAlbumArtPath();

	public String getMusicPrice();

	public String getMusicTitle();

	public String getMusicType();
	
	public String getMusicGradeCd();
	
	public String getMusicLyricYn();
	
	public String getMusicAlbumId();
	
	public String getMusicAlbumName();
	
	public String getMusicDcid();
	
	public String getMusicDataSource();
	
	public String getMusicDbid();
	
	public String getMusicFileSize();
	
	public String getMusicPid();
	
	public String getMusicPlayTime();
	
	/**
	 * Despite the has prefix this returns a String flag, not a boolean, like the other Yn getters.
	 */
	public String hasMusicVideoYn();
	
	public String getMusicVideoId();
}
