package com.priralio.uplusboxmediamobile.dlna;

import com.priralio.uplusboxmediamobile.messages.COneCPDeviceDescr;

/**
 * DLNA디바이스 검색과 관련한 콜백 인터페이스.
 * 
 * @see {@link DLNAManager}
 */
public interface IDeviceUpdateEventListener {

	/**
	 * DLNA Device검색후 결과 값 전달.
	 * 
	 * @param deviceType  디바이스 유형
	 * @param oneCPDeviceDesc 디바이스 정보  {@link COneCPDeviceDescr}
	 */
	void onDeviceAdd(String deviceType, COneCPDeviceDescr oneCPDeviceDesc);
	
	/**
	 * DLNA Server로 모든 정보가 전송된 후(또는 Foreground 전환시) 호출
	 * 삭제된 Device 정보 전달
	 * 
	 * @param deviceType  디바이스 유형
	 * @param UDN unique device name
	 */
	void onDeviceRemoved(String deviceType, String UDN);
	
}
