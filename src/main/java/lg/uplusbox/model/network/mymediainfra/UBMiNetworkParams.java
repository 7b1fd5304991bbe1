package lg.uplusbox.model.network.mymediainfra;

public class UBMiNetworkParams {
	
	public enum InfoSet {
		encType, encPercent, encStatus, size, file, quota, pbId, pbUserId, pbBuyPrud, 
		pbBuyCapacity, pbServiceStart, pbPayGubun, id, rateReqNo, rateNo, autoPayYn, validPeriod, 
		amount, status, serviceEndDt, lastPayDt, rateName, fileName, mediaType, lastDt, fileId,
		hostname, volumeName, address, useSize, maxSize, realpos, remainEncCnt, maxEncCnt, 
		pbSelectItem, useFileCount, displayTitle, capacityType, pbPayAmount, name;
	}
	
	/**
	 * Several names here, such as fileName, fileId and quota, also appear in InfoSet, yet belong
	 * to a distinct enum type.
	 */
	public enum DataSet {
		code, message, notice, fileName, mediaType, lastDt, list, useSize, maxSize, traceId,
		curFileSize, uploadId, fileId, hostname, volumeName, address, dupFileName,
		dupFileSize, dupFileRegDt, dupFileThumbpath, nonce, streamingServerUrl, encCount,
		encMonth, userGrade, total, available, limitDay, document, photo, music, movie, trash,
		backup, flag, cloud_info, rate_info, folderId, files, fileIds, duplicateCount, folderIds,
		servers, quota, T, E, H, I, downloadServerUrl, compUrl, resizeUrl, usage_info,
		TOTAL_FILE_CNT, COMP_FILE_CNT, ERR_FILE_CNT, TRAN_STATUS, REG_DT, MOD_DT, FileList;
	}

}
