/*
 * Wraps the reply to an upload-info call, exposing usage sizes, trace and upload IDs, host, volume
 * and address strings, duplicate-file fields and a nonce. Each getter reads one slot of the
 * inherited mUBSparseArray by its DataSet ordinal and falls back to a default when the slot is
 * null. The size and file ID slots must hold Long and the code slot must hold Integer; any other
 * stored type makes the cast fail with ClassCastException.
 */
package lg.uplusbox.model.network.mymediainfra.dataset;

import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkParams.DataSet;

public class UBMiFilesInfoUpload1DataSet extends UBMNetworkDataSet {

	private static final long 	serialVersionUID = 1L;
	/**
	 * The getters key by each constant's ordinal, not by its index in this array, so reordering
	 * entries here does not change which slot a getter reads.
	 */
	private static final Enum[] Params = {
		DataSet.code,
		DataSet.message,
		DataSet.useSize,
		DataSet.maxSize,
		DataSet.traceId,
		DataSet.curFileSize,
		DataSet.uploadId,
		DataSet.fileId,
		DataSet.hostname,
		DataSet.volumeName,
		DataSet.address,
		DataSet.dupFileName,
		DataSet.dupFileSize,
		DataSet.dupFileRegDt,
		DataSet.dupFileThumbpath,
		DataSet.nonce
	};
	
	public UBMiFilesInfoUpload1DataSet() {
		super(Params);
	}

	public long getUseSize() {
		// A missing size reads as 0, so a 0 from getUseSize or getMaxSize cannot be told apart
		// from an absent value.
		if (mUBSparseArray.get(DataSet.useSize.ordinal())!=null) return (Long) mUBSparseArray.get(DataSet.useSize.ordinal());
		return 0;
	}
	
	public long getMaxSize() {
		if (mUBSparseArray.get(DataSet.maxSize.ordinal())!=null) return (Long) mUBSparseArray.get(DataSet.maxSize.ordinal());
		return 0;
	}
	
	public String getTraceId() {
		if (mUBSparseArray.get(DataSet.traceId.ordinal())!=null) return (String) (mUBSparseArray.get(DataSet.traceId.ordinal()));
		// Unlike the other String getters in this class, a missing trace ID comes back as an empty
		// string, not null.
		return "";
	}
	
	public long getCurFileSize() {
		if (mUBSparseArray.get(DataSet.curFileSize.ordinal())!=null) return (Long) mUBSparseArray.get(DataSet.curFileSize.ordinal());
		return 0;
	}
	
	public String getUploadId() {
		if (mUBSparseArray.get(DataSet.uploadId.ordinal())!=null) return (String) mUBSparseArray.get(DataSet.uploadId.ordinal());
		return null;
	}

	public long getFileId() {
		if (mUBSparseArray.get(DataSet.fileId.ordinal())!=null) return (Long) mUBSparseArray.get(DataSet.fileId.ordinal());
		return 0;
	}
	
	public String getHostName() {
		if (mUBSparseArray.get(DataSet.hostname.ordinal())!=null) return (String) mUBSparseArray.get(DataSet.hostname.ordinal());
		return null;
	}
	
	public String getVolumeName() {
		if (mUBSparseArray.get(DataSet.volumeName.ordinal())!=null) return (String) mUBSparseArray.get(DataSet.volumeName.ordinal());
		return null;
	}
	
	public String getAddress() {
		if (mUBSparseArray.get(DataSet.address.ordinal())!=null) return (String) mUBSparseArray.get(DataSet.address.ordinal());
		return null;
	}
	
	public String getDupFileName() {
		if (mUBSparseArray.get(DataSet.dupFileName.ordinal())!=null) return (String) mUBSparseArray.get(DataSet.dupFileName.ordinal());
		return null;
	}
	
	/**
	 * The duplicate file size is kept as a String, not a number, so callers must parse it
	 * themselves and handle null.
	 */
	public String getDupFileSize() {
		if (mUBSparseArray.get(DataSet.dupFileSize.ordinal())!=null) return (String) mUBSparseArray.get(DataSet.dupFileSize.ordinal());
		return null;
	}
	
	public String getDupFileRegDt() {
		if (mUBSparseArray.get(DataSet.dupFileRegDt.ordinal())!=null) return (String) mUBSparseArray.get(DataSet.dupFileRegDt.ordinal());
		return null;
	}
	
	public String getDupFileThumbPath() {
		if (mUBSparseArray.get(DataSet.dupFileThumbpath.ordinal())!=null) return (String) mUBSparseArray.get(DataSet.dupFileThumbpath.ordinal());
		return null;
	}
	
	public String getNonce() {
		if (mUBSparseArray.get(DataSet.nonce.ordinal())!=null) return (String) mUBSparseArray.get(DataSet.nonce.ordinal());
		return null;
	}

	public int getResultCode() {
		// Reads the code slot; 0 is returned both when the slot is empty and when 0 is stored.
		if (mUBSparseArray.get(DataSet.code.ordinal())!=null) return (Integer) (mUBSparseArray.get(DataSet.code.ordinal()));
		return 0;
	}

}
