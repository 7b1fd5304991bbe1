/*
 * Callbacks that UBFolderFileManageLayout invokes for its button taps and list item taps.
 */
package lg.uplusbox.controller.storage;

public interface UBFolderFileManageListener {

	public void onClickedExitBtn();
	public void onClickedBackBtn();
	public void onClickedListItem(Object data);
	public void onClickedNewFolderBtn();
	public void onClickedCancelBtn();
	public void onClickedExecuteBtn();
	
}
