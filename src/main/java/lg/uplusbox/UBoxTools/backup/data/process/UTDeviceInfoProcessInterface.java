/*
 * Callbacks for device data processing, each keyed by a data type string, reporting standby, item
 * progress, transfer progress, deletion progress, completion per type and completion of a whole
 * list.
 */
package lg.uplusbox.UBoxTools.backup.data.process;

import java.util.ArrayList;

public interface UTDeviceInfoProcessInterface {

	public void onStandBy(final String dataType);
	public void onDataProgress(final String dataType, final int progress, final int total);
	public void onDataComplete(final String dataType, final int workType);
	public void onAllComplete(final ArrayList<String> dataTypeList);
	public void onTransferProgress(final String dataType, final int progress);
	public void onTransferComplete(final String dataType, final int workType);
	public void onDataDeleteProgress(final String dataType, final int progress, final int total);
	
}
