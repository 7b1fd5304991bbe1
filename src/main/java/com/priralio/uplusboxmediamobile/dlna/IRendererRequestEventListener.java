package com.priralio.uplusboxmediamobile.dlna;

import com.priralio.uplusboxmediamobile.messages.COneCPPositionInfo;
import com.priralio.uplusboxmediamobile.messages.COneMRAVTransportURI;

/**
 * DLNA Control Point에서 할당된 Renderer 디바이스와 연, 재생 제어를 담당하는 메서드 
 * 
 */
public interface IRendererRequestEventListener {
	
	/**
	 * 컨티뉴어스 재생 명령어 (1~14)(옵션)<br>
	 * 핑거 렌더러에서 이벤트 수신시 현재 재생중인 컨텐츠의 ID값을 비교하여 같지 않은 경우에만 호출분배.<br>
	 * 
	 * @param startContentsId STB에서 넘어온 아이디값
	 * @param startChannelId STB에서 넘어온 채널 아이뒤값 
	 * @param startContentsType  FP: 0x0002, VL: 0x0003, DF: 0x0004
	 * @param referTime  DF일 경우에만 기준시간 0~100까지 값이 전달됨.
	 */
	public void onContinuousPlay(int startContentsId, String startChannelId, String startContentsType, int referTime);


	/**
	 * DLNA Remote Play중 파일 재생시 호출<br>
	 * NCOM으로 NSCREEN_PLAY_RES 전달<br>
	 * 
	 * @param pod OD타입
	 * @param df SD, HD, 3D 타입
	 * @param url 동영상 URL 정보
	 */
	public void onPlay (int pod, String df, String url);
	

	/**
	 * DLNA Remote Play중 파일 재생 도중 일시 정지시 호출<br>
	 * NSCREEN_PAUSE_RES 전달
	 */
	public void onPause();
	
	
	/**
	 * DLNA Remote Play로 파일일시 정지시 호출<br>
	 * NSCREEN_RESUME_RES 전달
	 */
	public void onResume();
	

	/**
	 * 재생 위치 이동 명령어 (옵션)<br>
	 * 핑거 렌더러에서 특정 시점의 프레임 시간 정보를 전송<br>
	 * NSCREEN_SEEK_RES 전달
	 * 
	 * @param seekTime Seek할 시간
	 * 
	 */

	public void onSeek(int seekTime);
	
	/**
	 * 현재 째생중인 컨텐츠의 재생 시간 정보 요청.<br>
	 *  NSCREEN_PlayInfo_REQ 요청에 따른 렌더러의 재생정보 응답<br>
	 * uPnP 프로토 콜 상 GetPositionInfo()에서 사용된다.<br>
	 * 
	 * @return PlaybackInfo 현재 재생정보 
	 */
	public COneCPPositionInfo onGetPositionInfo();

	
	
	/**
	 * DLNA Remote Play 중지<br>
	 * NSCREEN_STOP_RES
	 */
	public void onStop();
	

	/**
	 * 사운드 음소거 명령어.<br>
	 * VOL_MUTE 이벤트 명령 수신시 isMuted 값이 1일 경우에만 음소거가 실행된다. <br>
	 * pod 타입이 정상 상태일 경우 지원하지 않는다. <br>
	 * isMuted 가 1 일 경우에만 음소거를 하고, 그외의 경우에는 처리하지 않는다.<br>
	 * 그외 에러 처리 없음.
	 * 
	 * @param mute  true/false
	 */
	public void onSetMute(boolean mute);
	
	
	/**
	 * DLNA Control Point에서 요청한 현재 Remote Player의 Mute 여부 반환.	
	 * 
	 * @return boolean  mute 여부(true/false)
	 */
	public boolean onGetMute();
	
	
	
	/**
	 * 사운드 볼륨 제어 명령어.<br> 
	 * uPnP 프로토 콜 상 Volume 명령어를 구현하기 위해 사용세트.top.vol 값은 -2 부터 100의 값을 가진 다.<br>
	 * isMuted 가 1일 경우에만 입력된 볼륨 값으로 설정하여 처리한다.
	 * 그 외의 경우에는 수신된 payload 값으로 설정된 볼륨을 설정하도록 한다. <br>
	 * 그 외 에러 처리는 없음.
	 * 
	 * @param volume 조절할 볼륨 값
	 */
	public void onSetVolume(int volume);
	
	
	
	/**
	 * DLNA Control Point에서 요청한 현재 Remote Player의 볼륨 값 반환.
	 * 
	 * @return int 현재 볼륨 값
	 */
	public int onGetVolume();
	
	
	/**
	 * 렌더러 요청 이벤트 수신시 AVTRANSPORT 객체 전달.(옵션)
	 * 
	 * @param oneMRAVTransportURI  {@link COneMRAVTransportURI}
	 */
	public void onAVTransportURI(COneMRAVTransportURI oneMRAVTransportURI);
	
}
