/*
 * Shared vocabulary for the player's broadcasts and state: action strings under one prefix, extra
 * keys, state codes and error codes. getActionAll builds one IntentFilter with these actions so a
 * single receiver can follow the player. OnStateChangedListener carries a state code with three
 * progress numbers. debugString turns any of the codes into a readable name for logging.
 */
package lg.uplusbox.controller.MusicPlayer;

import android.content.IntentFilter;

public class MusicPlayerState {

	/**
	 * Receives a state code from this class together with current, max and position values.
	 */
	public interface OnStateChangedListener {
		public void onStateChanged(int state, int current, int max, int position);
	}
	
	/**
	 * Prefix for every action string. It does not include the app package, so actions read like
	 * "MusicPlayer.MusicPlayerState.ACTION_PLAY".
	 */
	private static final String PACKGE_NAME						= "MusicPlayer.MusicPlayerState";
	/**
	 * The string ends in ACTION_PREPARED even though the constant is named ACTION_PREPARE, so
	 * receivers must match against the constant rather than a hand-typed string.
	 */
	public static final String ACTION_PREPARE					= PACKGE_NAME + ".ACTION_PREPARED";
	public static final String ACTION_MUSIC_CHANGED				= PACKGE_NAME + ".ACTION_MUSIC_CHANGED";
	/** 컨트롤러 변경 시 보내는 broadcast */
	public static final String ACTION_CONTROLLER_CHANGED		= PACKGE_NAME + ".ACTION_CONTROLLER_CHANGED";
	public static final String ACTION_LIST_UPDATED				= PACKGE_NAME + ".ACTION_LIST_UPDATED";
	public static final String ACTION_PAUSE						= PACKGE_NAME + ".ACTION_PAUSE";
	public static final String ACTION_ANI_PAUSE					= PACKGE_NAME + ".ACTION_ANI_PAUSE";
	public static final String ACTION_PLAY						= PACKGE_NAME + ".ACTION_PLAY";
	public static final String ACTION_REPLAY					= PACKGE_NAME + ".ACTION_REPLAY";
	public static final String ACTION_CALL						= PACKGE_NAME + ".ACTION_CALL";
	public static final String ACTION_PROGRESS					= PACKGE_NAME + ".ACTION_PROGRESS";
	public static final String ACTION_ALBUMART_CHANGED			= PACKGE_NAME + ".ACTION_ALBUMART_CHANGED";
	public static final String ACTION_REQUESTED_DATASET			= PACKGE_NAME + ".ACTION_REQUESTED_DATASET";
	public static final String ACTION_ERROR						= PACKGE_NAME + ".ACTION_ERROR";
	public static final String ACTION_SERVICE_STARTED			= PACKGE_NAME + ".ACTION_SERVICE_STARTED";
	public static final String ACTION_SERVICE_DESTROYED			= PACKGE_NAME + ".ACTION_SERVICE_DESTROYED";
	//Play List 변경 시 Noti
	public static final String ACTION_PLAYLIST_UPDATE_NOT_PLAY  = PACKGE_NAME + ".ACTION_PLAYLIST_UPDATE_NOT_PLAY";
	
	public static final String ACTION_NEW_PLAYLIST  			= PACKGE_NAME + ".ACTION_NEW_PLAYLIST"; //플레이리스트에 곡이 추가된 경우
	public static final String ACTION_HIDE_NEW_PLAYLIST 		= PACKGE_NAME + ".ACTION_HIDE_NEW_PLAYLIST"; //플레이리스트에서 곡이 지워질 경우

	/**
	 * Extra keys for progress and errors. Their case differs ("current" and "max" versus
	 * "ERRORCODE"), so always go through these constants.
	 */
	public static final String EXTRA_CURRENT				= "current";
	public static final String EXTRA_MAX					= "max";
	public static final String EXTRA_ERROR_CODE				= "ERRORCODE";
	
	/**
	 * Extra keys for the playing, repeat and shuffle flags.
	 */
	public static final String EXTRA_PLAYING					= "playing";
	public static final String EXTRA_REPEAT						= "repeat";
	public static final String EXTRA_SHUFFLE					= "shuffle";
	
	/**
	 * State codes run from 0 to 16 with no constant for 7. SEEK and SEEK_COMPLETED are deprecated
	 * but still named by debugString.
	 */
	public static final int IDLE				= 0;
	public static final int PREPARE				= 1;
	public static final int PREPARE_COMPLETED	= 2;
	@Deprecated
	public static final int SEEK				= 3;
	@Deprecated
	public static final int SEEK_COMPLETED		= 4;
	public static final int PLAY				= 5; /* playing */
	public static final int PLAY_COMPLETED		= 6;
	public static final int PAUSE				= 8;
	public static final int RELEASE				= 9;
	public static final int ERROR				= 10;
	public static final int MUSIC_CHANGED		= 11;
	public static final int LIST_UPDATED		= 12;
	public static final int LIST_END			= 13;
	public static final int WILL_DESTROY		= 14;
	public static final int DESTROYED			= 15;
	public static final int REPLAY				= 16;

	/**
	 * Error codes start at 1000, so they never overlap the state codes and debugString can name
	 * both from one switch.
	 */
	public static final int ERROR_UNKNOWN						= 1000;
	public static final int ERROR_PREPARE						= 1001;
	public static final int ERROR_SERVER_CONNECT_FAIL			= 1002;
	public static final int ERROR_NOT_LOGIN						= 1003;
	public static final int ERROR_STREAMING_DETAIL_INFO			= 1004;
	public static final int ERROR_STREAMING_INFO				= 1005;
	public static final int ERROR_STREAMING_PREPARE				= 1006;
	public static final int ERROR_STREAMING_AUTH				= 1007;
	public static final int ERROR_STREAMING_SESSION_CONFLICT	= 1008;
	public static final int ERROR_STREAMING_NO_LICENSE			= 1009;
	public static final int ERROR_DOWNLOAD_INFO					= 1010;
	public static final int ERROR_STREAMING_NETWORK				= 1011;
	public static final int ERROR_FREE_PLAY_COUNT_UNRECOGNIZED	= 1012;
	public static final int ERROR_FREE_PLAY_COUNT_OVER			= 1013;
	public static final int ERROR_NOT_SUPPORT_FORMAT			= 1014;
	public static final int ERROR_NOT_SUPPORT_FOREIGN_COUNTRY	= 1015;
	
	/**
	 * Builds a new filter on each call, so callers may add actions to it. It includes every action
	 * above except ACTION_ALBUMART_CHANGED, which a receiver must add itself.
	 */
	public static IntentFilter getActionAll() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_PREPARE);
		filter.addAction(MusicPlayerState.ACTION_MUSIC_CHANGED);
		filter.addAction(MusicPlayerState.ACTION_CONTROLLER_CHANGED);
		filter.addAction(ACTION_PLAY);
		filter.addAction(ACTION_CALL);
		filter.addAction(ACTION_ANI_PAUSE);
		filter.addAction(ACTION_PAUSE);
		filter.addAction(ACTION_PROGRESS);
		filter.addAction(ACTION_REQUESTED_DATASET);
		filter.addAction(ACTION_ERROR);
		filter.addAction(ACTION_SERVICE_STARTED);
		filter.addAction(ACTION_SERVICE_DESTROYED);
		filter.addAction(ACTION_LIST_UPDATED);
		filter.addAction(ACTION_REPLAY);
		filter.addAction(ACTION_PLAYLIST_UPDATE_NOT_PLAY);
		
		filter.addAction(ACTION_NEW_PLAYLIST);
		filter.addAction(ACTION_HIDE_NEW_PLAYLIST);
		return filter;
	}
	
	/**
	 * Returns null for any code without a case, for example 7, 1006 and 1010. Code 1002 returns
	 * the label ERROR_SERVER_DIED rather than its constant's name.
	 */
	public static String debugString(int state) {
		switch (state) {
		case IDLE:					return "IDLE";
		case PREPARE: 				return "PREPARE";
		case PREPARE_COMPLETED:		return "PREPARE_COMPLETED";
		case SEEK:					return "SEEK";
		case SEEK_COMPLETED:		return "SEEK_COMPLETED";
		case PLAY: 					return "PLAY";
		case PLAY_COMPLETED:		return "PLAY_COMPLETED";
		case PAUSE:					return "PAUSE";
		case RELEASE:				return "RELEASE";
		case ERROR:					return "ERROR";
		case MUSIC_CHANGED:			return "MUSIC_CHANGED";
		case LIST_UPDATED:			return "LIST_UPDATED";
		case LIST_END:				return "LIST_END";
		case WILL_DESTROY:			return "WILL_DESTROY";
		case DESTROYED:				return "DESTROYED";
		case REPLAY:				return "REPLAY";
		case ERROR_UNKNOWN:					return "ERROR_UNKNOWN";
		case ERROR_PREPARE:					return "ERROR_PREPARE";
		case ERROR_SERVER_CONNECT_FAIL:		return "ERROR_SERVER_DIED";
		case ERROR_NOT_LOGIN:				return "ERROR_NOT_LOGIN";
		case ERROR_STREAMING_DETAIL_INFO: 	return "ERROR_STREAMING_DETAIL_INFO";
		case ERROR_STREAMING_INFO:			return "ERROR_STREAMING_INFO";
		case ERROR_STREAMING_AUTH:			return "ERROR_STREAMING_AUTH";
		case ERROR_STREAMING_SESSION_CONFLICT:	return "ERROR_STREAMING_SESSION_CONFLICT";
		case ERROR_STREAMING_NO_LICENSE:		return "ERROR_STREAMING_NO_LICENSE";
		case ERROR_STREAMING_NETWORK:			return "ERROR_STREAMING_NETWORK";
		case ERROR_FREE_PLAY_COUNT_UNRECOGNIZED:	return "ERROR_FREE_PLAY_COUNT_UNRECOGNIZED";
		case ERROR_FREE_PLAY_COUNT_OVER:		return "ERROR_FREE_PLAY_COUNT_OVER";
		case ERROR_NOT_SUPPORT_FORMAT:			return "ERROR_NOT_SUPPORT_FORMAT";
		case ERROR_NOT_SUPPORT_FOREIGN_COUNTRY:	return "ERROR_NOT_SUPPORT_FOREIGN_COUNTRY";
		
		}
		return null;
	}
}
