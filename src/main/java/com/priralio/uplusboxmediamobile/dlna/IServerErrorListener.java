package com.priralio.uplusboxmediamobile.dlna;

/**
 * DLNA서버 및 시스템 관련 메세지를 처리하기 위한 콜백 인터페이스.
 * 
 * @see {@link DLNAManager}
 */
public interface IServerErrorListener {
	
	/**
	 * T전화기인 경우 isForceUpdate가 true일 때 가입자에게 강제업데이트 메시지가 보여지고, <br>
	 * false일때는 사용자에게 업데이트여부를 선택할수 있도록한다.<br>
	 * @param UrlPath APK 설치 URL
	 * @return true/false
	 */
	public boolean onApplicationUpdateNotification(String UrlPath);


	/**
	 * 네트워크 상태가 변경되었을때 고객에게 메세지를 보여주는 메서드.<br>
	 * Wifi -> 3G, 3G -> Wifi로 전환되었을때 Toast Show함.
	 */
	public void onServerSystemCheck();
	
	/**
	 * NSCREEN_SEND_ERROR 발생시 호출
	 * 
	 * @param ErrorCode Error Code
	 * @param ErrorMessage 에러 메세지
	 */
	public void onServerError(String ErrorCode, String ErrorMessage);
}
