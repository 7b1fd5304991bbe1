package com.priralio.uplusboxmediamobile.dlna;

/**
 * 다운로드 종료에 대한 콜백 인터페이스.
 */
public interface IDownloadFinishedEventListener {

}
