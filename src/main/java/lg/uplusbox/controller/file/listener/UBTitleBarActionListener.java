/*
 * Callback that identifies a title-bar button press by one of three byte codes, 0 to 2.
 */
package lg.uplusbox.controller.file.listener;

public interface UBTitleBarActionListener {
	
	byte TITLE_GNB_BUTTON 		= 0;
	byte TITLE_SEARCH_BUTTON	= 1;
	byte TITLE_CLOSE_BUTTON		= 2;
	
	public void onClickTitleBarButton(byte identifyButton);
}
