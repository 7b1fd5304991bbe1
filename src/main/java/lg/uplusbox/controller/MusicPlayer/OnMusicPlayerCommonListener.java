/*
 * Callback reporting a finished request by int code; 0 is deleting the stored phone list.
 */
package lg.uplusbox.controller.MusicPlayer;

public interface OnMusicPlayerCommonListener {

	public final static int RQ_DELETE_STORE_PHONE_LIST	= 0;

	public void onCompleteRequest(int code);
}
