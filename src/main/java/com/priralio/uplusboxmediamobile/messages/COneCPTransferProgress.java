/*
 * Reports transfer progress as a status code plus transferred and total lengths, and prints it
 * with the status code turned into a name.
 */
package com.priralio.uplusboxmediamobile.messages;

public class COneCPTransferProgress {
	public int nTransferStatus;
	public long nTransferLength;
	public long nTransferTotal;

	public COneCPTransferProgress(int nTransferStatus, long nTransferLength,
			long nTransferTotal) {
		super();
		this.nTransferStatus = nTransferStatus;
		this.nTransferLength = nTransferLength;
		this.nTransferTotal = nTransferTotal;
	}
	
	private static final String STATUS_TABLE[] = {
		"COMPLETED", "ERROR", "IN_PROGRESS", "STOPPED"
	};

	@Override
	public String toString() {
		String status = "";
		// Codes 0 to 3 map through STATUS_TABLE, so 2 with 512 of 1024 prints
		// "COneCPTransferProgress [IN_PROGRESS : 512/1024]". Other codes print "UNKNOWN".
		if(this.nTransferStatus >= 0 
				&& this.nTransferStatus <= 3) {
			status = STATUS_TABLE[this.nTransferStatus];
		}
		else {
			status = "UNKNOWN";
		}
		StringBuffer buf = new StringBuffer();
		buf.append("COneCPTransferProgress [");
		buf.append(status);
		buf.append(" : ");
		buf.append(this.nTransferLength);
		buf.append("/");
		buf.append(this.nTransferTotal);
		buf.append("]");
		return buf.toString();
	}
	
	
	
}
