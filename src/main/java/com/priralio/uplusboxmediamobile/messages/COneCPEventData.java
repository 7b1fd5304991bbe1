/*
 * Carries one control-point event for a device as a tagged record: nEventType decides which of the
 * payload fields mean anything. Events are built by the typed constructors, flattened by toBundle
 * and rebuilt by the Bundle constructor. The Bundle constructor reads back exactly the keys
 * toBundle writes for the same type, so the two switches must change together. toString prints the
 * same type-selected fields and turns AVT state and status codes into names.
 */
package com.priralio.uplusboxmediamobile.messages;

import android.os.Bundle;

import com.priralio.uplusboxmediamobile.dlna.COneMediaController;

public class COneCPEventData {

	public int nEventType;
	public String pDeviceID;

	/**
	 * Filled only for the transfer-id event; the AVT event keeps its id in AVT_nTransferID, yet
	 * both are stored under the same "transfer_id" bundle key.
	 */
	public int nTransferId;
	public int nVolume;
	public boolean bMute;
	
	public int AVT_nTransferID;
	public int AVT_nTransferState;
	public int AVT_nTransferStatus;
	/**
	 * Held as a long, unlike the other AVT fields, and carried with putLong/getLong, so its key
	 * must not be read with getInt.
	 */
	public long AVT_nTransferAction;
	
	/**
	 * The three CDS fields are set only by the CDS constructor or when a bundle of the CDS type is
	 * read.
	 */
	public String CDS_pPathId;
	public int CDS_nUpdateID;
	public boolean CDS_bStUpdate;
	
	public COneCPEventData(int nEventType, String pDeviceID) {
		super();
		this.nEventType = nEventType;
		this.pDeviceID = pDeviceID;
	}
	
	public COneCPEventData(int nEventType, String pDeviceID, String pathId, int updateId, boolean stUpdate) {
		super();
		this.nEventType = nEventType;
		this.pDeviceID = pDeviceID;
		this.CDS_pPathId = pathId;
		this.CDS_nUpdateID = updateId;
		this.CDS_bStUpdate = stUpdate;
	}
	
	public COneCPEventData(int nEventType, String pDeviceID, int AVT_TransferID, int AVT_TransferState, int AVT_TransferStatus, long AVT_TransferAction) {
		super();
		this.nEventType = nEventType;
		this.pDeviceID = pDeviceID;
		this.AVT_nTransferID = AVT_TransferID;
		this.AVT_nTransferState = AVT_TransferState;
		this.AVT_nTransferStatus = AVT_TransferStatus;
		this.AVT_nTransferAction = AVT_TransferAction;
	}

	public COneCPEventData(int nEventType, String pDeviceID, boolean bMute) {
		super();
		this.nEventType = nEventType;
		this.pDeviceID = pDeviceID;
		this.bMute = bMute;
	}

	public COneCPEventData(int nEventType, String pDeviceID, int nData) {
		super();
		this.nEventType = nEventType;
		this.pDeviceID = pDeviceID;
		// event type 5 carries a transfer id, every other type a volume
		if(nEventType == COneMediaController.CONE_CP_MSGTYPE_EVENT_TRANSFERID) {
			this.nTransferId = nData;
		}
		else {
			this.nVolume = nData;
		}
	}
	
	/**
	 * toString indexes this directly by nEventType, so the entry order must match the numeric
	 * values of the event type constants.
	 */
	private static final String EVENT_NAMES[] = {
			"NEW_DEVICE", "REMOVE_DEVICE", "EVT_AVT", "EVT_MUTE", "EVT_VOLUME", "EVT_TRANSID", "EVT_CDS"
	};
	
	/**
	 * toString looks up only indices 0 through 9 here; any other state is printed as "Unknown(n)"
	 * rather than through this table.
	 */
	private static final String AVT_EVENT_STATE_NAMES[] = {
			"ERROR", "STOPPED", "PAUSED_PLAY", "PAUSED_RECORD", "PLAYING", "RECORDING", "TRANSITIONING", "NO_MEDIA",
			"MAX", "NULL", "UNKNOWN"
	};
	
	/**
	 * toString looks up all four entries by AVT_nTransferStatus for values 0 through 3.
	 */
	private static final String AVT_EVENT_STATUS_NAMES[] = {  "OK", "ERROR", "MAX", "NULL" };
	
	/**
	 * Fields that do not belong to the bundle's event type keep Java defaults, and Bundle getters
	 * give 0, false or null for absent keys. An unmatched type therefore yields only the device id
	 * and type.
	 */
	public COneCPEventData(Bundle bundle) {
		this.pDeviceID = bundle.getString("device_id");
		this.nEventType = bundle.getInt("event_type");
		switch(this.nEventType) {
			case COneMediaController.CONE_CP_MSGTYPE_EVENT_VOLUME:
				this.nVolume = bundle.getInt("volume");
				break;
			case COneMediaController.CONE_CP_MSGTYPE_EVENT_MUTE:
				this.bMute = bundle.getBoolean("mute");
				break;
			case COneMediaController.CONE_CP_MSGTYPE_EVENT_TRANSFERID:
				this.nTransferId = bundle.getInt("transfer_id");
				break;
			// Reads the same "transfer_id" key as the transfer-id case but into AVT_nTransferID,
			// so the event type decides which field receives it.
			case COneMediaController.CONE_CP_MSGTYPE_EVENT_AVT_LASTCHANGE:
				this.AVT_nTransferID = bundle.getInt("transfer_id");
				this.AVT_nTransferState = bundle.getInt("transfer_state");
				this.AVT_nTransferStatus = bundle.getInt("transfer_status");
				this.AVT_nTransferAction = bundle.getLong("transfer_action");
				break;
			case COneMediaController.CONE_CP_MSGTYPE_EVENT_CDS_LASTCHANGE:
				this.CDS_pPathId = bundle.getString("path_id");
				this.CDS_nUpdateID = bundle.getInt("update_id");
				this.CDS_bStUpdate = bundle.getBoolean("st_update");
				break;
			default:
				break;
		
		}
	}
	
	/**
	 * Device id and event type are always written; only the payload of the current type follows.
	 * The resulting bundle is the input expected by the Bundle constructor.
	 */
	public Bundle toBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("device_id", this.pDeviceID);
		bundle.putInt("event_type", this.nEventType);
		switch(this.nEventType) {
			case COneMediaController.CONE_CP_MSGTYPE_EVENT_VOLUME:
				bundle.putInt("volume", this.nVolume);
				break;
			case COneMediaController.CONE_CP_MSGTYPE_EVENT_MUTE:
				bundle.putBoolean("mute", this.bMute);
				break;
			case COneMediaController.CONE_CP_MSGTYPE_EVENT_TRANSFERID:
				bundle.putInt("transfer_id", this.nTransferId);
				break;
			case COneMediaController.CONE_CP_MSGTYPE_EVENT_AVT_LASTCHANGE:
				bundle.putInt("transfer_id", this.AVT_nTransferID);
				bundle.putInt("transfer_state", this.AVT_nTransferState);
				bundle.putInt("transfer_status", this.AVT_nTransferStatus);
				bundle.putLong("transfer_action", this.AVT_nTransferAction);
				break;
			case COneMediaController.CONE_CP_MSGTYPE_EVENT_CDS_LASTCHANGE:
				bundle.putString("path_id", this.CDS_pPathId);
				bundle.putInt("update_id", this.CDS_nUpdateID);
				bundle.putBoolean("st_update", this.CDS_bStUpdate);
				break;
			default:
				break;
		
		}
		return bundle;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("COneCPEventData [");
		// A type matching no case appends no name or payload, giving for example "COneCPEventData
		// [, DevID=d1]".
		switch(this.nEventType) {
			case COneMediaController.CONE_CP_MSGTYPE_EVENT_CDS_LASTCHANGE:
				buf.append(EVENT_NAMES[this.nEventType]);
				buf.append(", CDS_StUpdate=" + this.CDS_bStUpdate);
				buf.append(", CDS_UpdateID=" + this.CDS_nUpdateID);
				buf.append(", CDS_PathId=" + this.CDS_pPathId);
				break;
			case COneMediaController.CONE_CP_MSGTYPE_EVENT_MUTE:
				buf.append(EVENT_NAMES[this.nEventType]);
				buf.append(", bMute=" + this.bMute);
				break;
				
			case COneMediaController.CONE_CP_MSGTYPE_EVENT_VOLUME:
				buf.append(EVENT_NAMES[this.nEventType]);
				buf.append(", nVolume=" + this.nVolume);
				break;
				
			case COneMediaController.CONE_CP_MSGTYPE_EVENT_TRANSFERID:
				buf.append(EVENT_NAMES[this.nEventType]);
				buf.append(", nTransferId=" + this.nTransferId);
				break;
				
			case COneMediaController.CONE_CP_MSGTYPE_EVENT_AVT_LASTCHANGE:
				String avtState = "";
				// For example, state 4 prints as "PLAYING", while 12 prints as "Unknown(12)".
				if(this.AVT_nTransferState>=0&&this.AVT_nTransferState <= 9) {
					avtState = AVT_EVENT_STATE_NAMES[this.AVT_nTransferState];
				}
				else {
					avtState = "Unknown(" + this.AVT_nTransferState + ")";
				}
				String avtStatus = "";
				// For example, status 1 prints as "ERROR", while -1 prints as "Unknown(-1)".
				if(this.AVT_nTransferStatus>=0&&this.AVT_nTransferStatus <= 3) {
					avtStatus = AVT_EVENT_STATUS_NAMES[this.AVT_nTransferStatus];
				}
				else {
					avtStatus = "Unknown(" + this.AVT_nTransferStatus + ")";
				}
				buf.append(EVENT_NAMES[this.nEventType]);
				buf.append(", AVT_State=" + avtState);
				buf.append(", AVT_Action=" + this.AVT_nTransferAction);
				buf.append(", AVT_ID=" + this.AVT_nTransferID);
				buf.append(", AVT_Status=" + avtStatus);
				break;
		}
		// Appended for every event type, including types matched by no case.
		buf.append(", DevID=" + pDeviceID + "]");
		return buf.toString();
	}

	
	

}
