package com.priralio.uplusboxmediamobile.dlna;

/**
 * RemotePlayer 명령어를 처리하기 위한 콜백 인터페이스
 */
public interface IRemotePlayerEventListener {
	
}
