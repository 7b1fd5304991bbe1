/*
 * Commands a host sends to a fragment: initialise it, request data, refresh the list, and handle
 * back.
 */
package lg.uplusbox.controller.file.listener;

public interface UBFragmentActionListener {
	public void init();
	public void requestData(Object dataObj);
	public void refreshList();
	public void onBackPressed();
}
