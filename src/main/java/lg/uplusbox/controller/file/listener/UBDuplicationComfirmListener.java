/*
 * Callbacks for resolving a name clash during a file action, including a skip mode.
 */
package lg.uplusbox.controller.file.listener;

public interface UBDuplicationComfirmListener {
	
	public void onDuplicatedItem(int selectActionButtonId, String... fileName);
	public int isSelectedSkip();
	public void setSkipMode();
}
