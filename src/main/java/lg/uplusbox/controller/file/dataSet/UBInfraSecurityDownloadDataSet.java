/*
 * Keeps a download's parameters as strings in a map keyed by the names of the nested enum
 * constants, and each getter reads one key back. The constructor first gives every key an empty
 * string, so a getter returns "" rather than null for a value the caller left out. It then assigns
 * the varargs values by position in the enum's declaration order.
 */
package lg.uplusbox.controller.file.dataSet;

import java.util.HashMap;
import java.util.Map;

public class UBInfraSecurityDownloadDataSet {
	private Map<String, String> memberList = new HashMap<String, String>();

	// 초기
	public UBInfraSecurityDownloadDataSet(String... list) {
		// Every one of the twelve keys gets "" first, so a short or null list still leaves each
		// getter with a non-null value.
		for (int i = 0; i < DownloadDataSet.values().length; i++) {
			memberList.put(DownloadDataSet.values()[i].name(), "");
		}
		// Values map by index to the constants. For example, ("u", "p") sets downloadServerUrl to
		// "u" and filePath to "p", and the other ten stay "". A null list skips the loop. The
		// caller may pass at most twelve values, because index i is looked up in the constant
		// array.
		for (int i = 0; list != null && i < list.length; i++) {
			memberList.put(DownloadDataSet.values()[i].name(), list[i]);
		}

	}

	public String getDownloadServerUrl() {
		return memberList.get(DownloadDataSet.downloadServerUrl.name());
	}

	public String getFilePath() {
		return memberList.get(DownloadDataSet.filePath.name());
	}

	public String getSize() {
		return memberList.get(DownloadDataSet.size.name());
	}

	public String getNonce() {
		return memberList.get(DownloadDataSet.nonce.name());
	}

	public String getFileId() {
		return memberList.get(DownloadDataSet.fileId.name());
	}

	public String getTraceId() {
		return memberList.get(DownloadDataSet.traceId.name());
	}

	public String getCallType() {
		return memberList.get(DownloadDataSet.callType.name());
	}

	public String getHostName() {
		return memberList.get(DownloadDataSet.hostName.name());
	}

	public String getEncType() {
		return memberList.get(DownloadDataSet.encType.name());
	}

	public String getAdjustableYn() {
		return memberList.get(DownloadDataSet.adjustableYn.name());
	}

	public String getShareImoryId() {
		return memberList.get(DownloadDataSet.shareImoryId.name());
	}

	public String getMultiCall() {
		return memberList.get(DownloadDataSet.multiCall.name());
	}

	/**
	 * The declaration order here is the constructor's argument order. Inserting or reordering a
	 * constant shifts which value each getter returns.
	 */
	enum DownloadDataSet {
		downloadServerUrl, // 다운로드 서버 url
		filePath, // 실제 다운로드 경로
		size,
		nonce, // 다운로드키
		fileId, // 다운로드 아이디
		traceId,
		callType,
		hostName,// HOST 헤더 값
		encType,
		adjustableYn,
		shareImoryId,
		multiCall;
	}

}
