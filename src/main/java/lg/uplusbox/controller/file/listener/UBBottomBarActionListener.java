/*
 * Callback for bottom-bar buttons; the chosen action arrives as one of six byte codes, from 0
 * upload to 5 share.
 */
package lg.uplusbox.controller.file.listener;

public interface UBBottomBarActionListener {
	
	byte BOTTOM_ACTION_UPLOAD	 	= 0;
	byte BOTTOM_ACTION_MOVE			= 1;
	byte BOTTOM_ACTION_COPY			= 2;
	byte BOTTOM_ACTION_DELETE		= 3;
	byte BOTTOM_ACTION_DOWNLOAD		= 4;
	byte BOTTOM_ACTION_SHARE		= 5;
	
	public void onSelectBottomButton(byte selectButton);
}
