/*
 * Pairs one cloud explorer entry with a checked flag, which the photo and video rows show on their
 * checkboxes. New entries start unchecked.
 */
package lg.uplusbox.controller.ltefreeshare.CloudGallery;

import lg.uplusbox.model.network.mymediaservice.infoset.UBMsExplorerFileInfoSet;

public class UBLTEFreeShareCloudDataSet {

	public UBMsExplorerFileInfoSet mDataSet = new UBMsExplorerFileInfoSet();
	
	public boolean mDataChecked = false;
	
	public UBLTEFreeShareCloudDataSet(UBMsExplorerFileInfoSet dataSet)
	{
		this.mDataSet = dataSet;
		this.mDataChecked = false;
	}
}
