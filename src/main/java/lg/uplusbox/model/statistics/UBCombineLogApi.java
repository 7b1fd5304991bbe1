package lg.uplusbox.model.statistics;

/**
 * Holds only string constants that fill the fields of a combined statistics log entry, with no
 * state and no methods. Every code is text, so width and leading zeros are part of the value: "01"
 * and "1" are different codes, and parsing them as numbers would merge such pairs.
 */
public class UBCombineLogApi {

	// Param
	public static final String SVC_NAME = "UBOX"; // 서비스 명
	/**
	 * Sub-service codes are two-digit strings, with "99" for anything not listed. SVC_TYPE_ETC
	 * below also uses "99"; the two go into different fields.
	 */
	public static final String SVC_SUB_NAME_MAIN           = "01"; // 서브 서비스 명(메인 동작)
	public static final String SVC_SUB_NAME_CLOUD          = "02"; // 서브 서비스 명(클라우드 동작)
	public static final String SVC_SUB_NAME_VOD_STORE      = "03"; // 서브 서비스 명(VOD 스토어 동작)
	public static final String SVC_SUB_NAME_MUSICSTORE     = "04"; // 서브 서비스 명(뮤직 스토어 동작)
	public static final String SVC_SUB_NAME_IMORY          = "05"; // 서브 서비스 명(아이모리 동작)
	public static final String SVC_SUB_NAME_COMMON         = "06"; //공통 메뉴 서브 서비스 명(휴대폰인증 제외)
	public static final String SVC_SUB_NAME_PAYMENT        = "07"; //결제 프로세스(상품가입/잔액충전)
	public static final String SVC_SUB_NAME_CERTIFICATION  = "08"; //휴대폰 인증
	public static final String SVC_SUB_NAME_KAKAOTALK      = "12"; //카카오톡
	public static final String SVC_SUB_NAME_CONTENTSHARING = "13"; //콘텐츠 공유
	public static final String SVC_SUB_NAME_JYON           = "14"; //JYON
	public static final String SVC_SUB_NAME_DOCUMENT_CONVERT  = "15"; //문서 변환
	public static final String SVC_SUB_NAME_SCRAP          = "16"; //스크랩
	public static final String SVC_SUB_NAME_FACEBOOK       = "17"; //페이스북
	public static final String SVC_SUB_NAME_PICASA         = "18"; //피카사
	public static final String SVC_SUB_NAME_ETC            = "99"; // 서브 서비스 명(기타)

	public static final String SVC_TYPE_HOME               = "01"; // 서비스유형(홈메뉴) - 앱
	public static final String SVC_TYPE_PHOTO              = "02"; // 서비스유형(사진메뉴)
	public static final String SVC_TYPE_VIDEO              = "03"; // 서비스유형(비디오메뉴)
	public static final String SVC_TYPE_MUSIC              = "04"; // 서비스유형(뮤직메뉴)
	public static final String SVC_TYPE_DOC                = "05"; // 서비스유형(문서메뉴)
	public static final String SVC_TYPE_BACKUP             = "06"; // 서비스유형(백업) - 서버
	public static final String SVC_TYPE_PROVISIONING       = "11"; // 서비스유형(프로비저닝)
	public static final String SVC_TYPE_PAYMENT       = "10"; // 서비스유형(결제)
	public static final String SVC_TYPE_SHARENOW = "09"; // 서비스유형(쉐어나우)
	public static final String SVC_TYPE_ETC                = "99"; // 서비스유형(기타)
	
	public static final String SVC_DETAIL_ETC = "ETC";   // 기타 설정 화면 메뉴(업로드,연락처 )

	/**
	 * Depth2 codes form a tree. A letter prefix picks the area (H home, G GNB, event and customer
	 * pages, C cloud menus, F floating menu, W settings, A and DA agent navigation, N news, CS app
	 * start), and each further two-digit group narrows it. For example, W03 is the auto-backup
	 * page, W0301 turns auto backup on, and W030101 turns photo auto backup on.
	 */
	public static final String SVC_DEPTH2_HOME                           = "H00"; // HOME
	public static final String SVC_DEPTH2_GNB                            = "G00"; // 메인 GNB
	/**
	 * In the C range the digit after C picks the menu: 1 photo, 2 movie, 3 music, 4 document, 5
	 * upload, 6 explorer, 7 search. The menu home codes C10 to C60 end in 0 and carry no further
	 * groups.
	 */
	public static final String SVC_DEPTH2_PHOTO_CLOUD_HOME               = "C10"; // 사진 클라우드 홈
	/**
	 * The cloud and phone viewer codes differ only in the first group, C12 for the cloud viewer
	 * and C13 for the phone viewer. Under either, 0101 marks the slideshow and 0201 the plain
	 * viewer.
	 */
	public static final String SVC_DEPTH2_PHOTO_CLOUD_PHOTOVIEWER        = "C120201"; // 사진 클라우드 상세보기
	public static final String SVC_DEPTH2_PHOTO_CLOUD_PHOTOVIEWER_SLIDESHOW = "C120101";  // 사진 클라우드 상세보기 슬라이드쇼
	public static final String SVC_DEPTH2_PHOTO_CLOUD_SHARELIVE_SHARE    = "C11010301"; //사진 클라우드 쉐어라이브 공유하기
	public static final String SVC_DEPTH2_PHOTO_CLOUD_SHAREHARU_DIARY    = "C1101040101"; //사진 클라우드 쉐어하루 일기쓰기
	public static final String SVC_DEPTH2_PHOTO_CLOUD_KAKAO_SHARE        = "C11010201";  //사진 클라우드 카카오톡 공유하기
	public static final String SVC_DEPTH2_PHOTO_CLOUD_DOWNLOAD           = "C110201";    //사진 클라우드 다운로드
	public static final String SVC_DEPTH2_PHOTO_PHONE_PHOTOVIEWER        = "C130201"; // 사진 폰 상세보기
	public static final String SVC_DEPTH2_PHOTO_PHONE_PHOTOVIEWER_SLIDESHOW = "C130101";  // 사진 폰 상세보기 슬라이드쇼
	public static final String SVC_DEPTH2_PHOTO_FACE_MERGE_DONE          = "C140101";  // 사진 얼굴 합치기 완료 버튼 클릭
	public static final String SVC_DEPTH2_PHOTO_CLOUD_FACE               = "C130203"; // 사진 얼굴등록 & 변경
	public static final String SVC_DEPTH2_PHOTO_CLOUD_LOCATION           = "C130202"; // 사진 장소등록
	public static final String SVC_DEPTH2_PHOTO_CLOUD_DUPLICATE          = "C130204"; //사진 중복정리
	public static final String SVC_DEPTH2_MOVIE_CLOUD_HOME               = "C20"; //무비 클라우드 홈
	/**
	 * Play codes sit under C2102 and download codes under C2101, and both end in the same quality
	 * suffix: 01 HD, 03 original, 04 4G, 05 SD. So C21020104 is 4G playback and C21010104 is a 4G
	 * download.
	 */
	public static final String SVC_DEPTH2_MOVIE_CLOUD_HD_PLAY            = "C21020101";  // 무비 클라우드 재생 HD
	public static final String SVC_DEPTH2_MOVIE_CLOUD_4G_PLAY            = "C21020104";  // 무비 클라우드 재생 4G
	public static final String SVC_DEPTH2_MOVIE_CLOUD_ORI_PLAY           = "C21020103";  // 무비 클라우드 재생 원본
	public static final String SVC_DEPTH2_MOVIE_CLOUD_SD_PLAY            = "C21020105";  // 무비 클라우드 재생 SD
	public static final String SVC_DEPTH2_MOVIE_CLOUD_HARU_SHARE         = "C2101040101";  // 무비 클라우드 쉐어하루 공유하기
	public static final String SVC_DEPTH2_MOVIE_CLOUD_SHARELIVE_SHARE    = "C21010301"; //무비 클라우드 쉐어라이브 공유하기
	public static final String SVC_DEPTH2_MOVIE_CLOUD_KAKAO_SHARE        = "C2101040201";  // 무비 클라우드 카카오톡 공유하기
	public static final String SVC_DEPTH2_MOVIE_CLOUD_EMAIL_SHARE        = "C2101040301";  // 무비 클라우드 이메일 공유하기
	public static final String SVC_DEPTH2_MOVIE_CLOUD_DOWNLOAD_HD        = "C21010101";    //  무비 클라우드 HD 보기 다운로드
	public static final String SVC_DEPTH2_MOVIE_CLOUD_DOWNLOAD_4G        = "C21010104";    //  무비 클라우드 4G 보기 다운로드
	public static final String SVC_DEPTH2_MOVIE_CLOUD_DOWNLOAD_ORI       = "C21010103";    //  무비 클라우드 원본 보기 다운로드
	public static final String SVC_DEPTH2_MOVIE_CLOUD_DOWNLOAD_SD        = "C21010105";    //  무비 클라우드 SD 보기 다운로드
	public static final String SVC_DEPTH2_MOVIE_PHONE_PALY               = "C220301";    //  무비 폰 재생
	/**
	 * Encoding codes end in 04 for HD, 02 for 4G and 03 for SD, which is not the mapping the play
	 * and download codes use. Look each one up here instead of working it out from a play code.
	 */
	public static final String SVC_DEPTH2_MOVIE_CLOUD_ENCODING_HD        = "C21020204";  // 무비 클라우드 인코딩 HD
	public static final String SVC_DEPTH2_MOVIE_CLOUD_ENCODING_4G        = "C21020202";  // 무비 클라우드 인코딩 4G
	public static final String SVC_DEPTH2_MOVIE_CLOUD_ENCODING_SD        = "C21020203";  // 무비 클라우드 인코딩 SD
	public static final String SVC_DEPTH2_MOVIE_CLOUD_TV_CONNECT         = "C210203";  // 무비 클라우드 TV 연결
	public static final String SVC_DEPTH2_MUSIC_CLOUD_HOME               = "C30"; // 뮤직 클라우드 홈
	/**
	 * Music codes split by the first group: C31 cloud, C32 phone, C33 lyrics.
	 */
	public static final String SVC_DEPTH2_MUSIC_CLOUD_PLAY               = "C31010101";      // Premium 뮤직 클라우드 재생
	public static final String SVC_DEPTH2_MUSIC_CLOUD_DOWNLOAD_SAVE      = "C31010201";      // Premium 뮤직 클라우드 다운로드(저장)
	public static final String SVC_DEPTH2_MUSIC_PHONE_PLAY               = "C32010102"; // Premium 뮤직 폰 재생
	public static final String SVC_DEPTH2_MUSIC_LYLICS_VIEW              = "C33010101"; // Premium 뮤직 가사 보기
	public static final String SVC_DEPTH2_DOCUMENT_CLOUD_HOME            = "C40";    //문서 클라우드 홈
	public static final String SVC_DEPTH2_DOCUMENT_CLOUD_BASIC_VIEWER    = "C410101";    //모바일 베이직 문서뷰어
	public static final String SVC_DEPTH2_DOCUMENT_CLOUD_DOWNLOAD_SAVE   = "C41010101";  //문서 클라우드 다운로드(저장)
	public static final String SVC_DEPTH2_DOCUMENT_PHONE_DOWNLOAD_VIEWER  = "C410202";  //폰 , iO(리더) 컨버팅(다운로드) 후, 패캣 문서뷰어
	public static final String SVC_DEPTH2_DOCUMENT_CLOUD_DOWNLOAD_VIEWER  = "C410102";  //클라우드 iO(리더) 컨버팅(다운로드) 후, 패캣 문서뷰어
	public static final String SVC_DEPTH2_UPLOAD_HOME                    = "C50"; // 업로드
	public static final String SVC_DEPTH2_EXPLORER_HOME                  = "C60"; // 전체 파일
	public static final String SVC_DEPTH2_SEARCH_HOME                    = "C710101"; // 검색 홈
	public static final String SVC_DEPTH2_SEARCH_RESULT                  = "C710102"; // 검색 결과
	public static final String SVC_DEPTH2_FLOATING_MENU_INIT             = "F00"; // 플로팅 메뉴 초기 메뉴
	public static final String SVC_DEPTH2_FLOATING_MENU_UPLOAD           = "F01"; // 플로팅 메뉴 업로드
	public static final String SVC_DEPTH2_FLOATING_MENU_DOWNLOAD         = "F02"; // 플로팅 메뉴 다운로드
	public static final String SVC_DEPTH2_FLOATING_MENU_UPDOWN_LIST      = "F03"; // 플로팅 메뉴 업/다운 리스트 창 오픈
	public static final String SVC_DEPTH2_FLOATING_MENU_SHARE            = "F04"; // 플로팅 메뉴 오픈 스캔 검색창
	public static final String SVC_DEPTH2_EVENT_LIST                     = "G03"; // 이벤트 리스트
	public static final String SVC_DEPTH2_EVENT_LIST_PAGE                = "G04"; // 이벤트 리스트 상세 페이지
	public static final String SVC_DEPTH2_CUSTOMER_PAYMENT               = "G01"; // 고객센터 결제 메뉴
	public static final String SVC_DEPTH2_CUSTOMER_PAYMENT_PAGE          = "G02"; // 고객센터 결지 메뉴 상세 페이지
	public static final String SVC_DEPTH2_SETTING                        = "W00"; // 설정
	public static final String SVC_DEPTH2_SETTING_AUTO_UPDATE            = "W02"; // 설정 자동 업데이트
	/**
	 * The on and off variants of one setting share a parent and differ in the last group, 01 for
	 * on and 02 for off, here under W02. The W05 alarm codes pair the same way, except that the
	 * recommended-info pair under W0501 uses 09 for on and 10 for off.
	 */
	public static final String SVC_DEPTH2_SETTING_AUTO_UPDATE_ON         = "W0201"; // 설정 자동 업데이트 on
	public static final String SVC_DEPTH2_SETTING_AUTO_UPDATE_OFF        = "W0202"; // 설정 자동 업데이트 off
	public static final String SVC_DEPTH2_SETTING_AUTO_BACKUP_PAGE       = "W03"; // 설정 자동 백업 설정 화면
	public static final String SVC_DEPTH2_SETTING_AUTUBACKUP_TURN_ON     = "W0301"; // 설정 자동 백업 켜기
	public static final String SVC_DEPTH2_SETTING_AUTUBACKUP_TURN_OFF    = "W0302"; // 설정 자동 백업 끄기
	public static final String SVC_DEPTH2_SETTING_NOW_PHOTO_BACKUP       = "W030301"; // 설정 자동 백업 사진 백업
	public static final String SVC_DEPTH2_SETTING_NOW_PHOTO_BACKUP_OFF   = "W030302"; // 설정 자동 백업 사진 백업 중지
	public static final String SVC_DEPTH2_SETTING_PHOTO_AUTO_BACKUP_ON   = "W030101"; // 설정 사진 자동 백업 켜기
	public static final String SVC_DEPTH2_SETTING_PHOTO_AUTO_BACKUP2     = "W030102"; // 설정 사진 자동 백업 켜기(다이얼로그)
	public static final String SVC_DEPTH2_SETTING_PHOTO_AUTO_BACKUP_OFF  = "W030103"; // 설정 사진 자동 백업 끄기(다이얼로그)
	public static final String SVC_DEPTH2_SETTING_VIDEO_AUTO_BACKUP_ON   = "W030201"; // 설정 동약상 자동 백업 동작
	public static final String SVC_DEPTH2_SETTING_VIDEO_AUTO_BACKUP2     = "W030202"; // 설정 동영상 자동 백업 동작(다이얼로그)
	public static final String SVC_DEPTH2_SETTING_VIDEO_AUTO_BACKUP_OFF  = "W030203"; // 설정 동영상 자동 백업 취소(다이얼로그)
	public static final String SVC_DEPTH2_SETTING_MUSIC_AUTO_BACKUP_ON   = "W030401"; // 설정 자동 백업 뮤직 자동백업 동작
	public static final String SVC_DEPTH2_SETTING_MUSIC_AUTO_BACKUP_OFF  = "W030402"; // 설정 자동 백업 뮤직 자동백업 취소
	public static final String SVC_DEPTH2_SETTING_AUTO_BACKUP_LTE_3G_ON  = "W030601"; // 설정 자동 백업 전체 자동 백업 시작 LTE/3G환경
	public static final String SVC_DEPTH2_SETTING_AUTO_BACKUP_WIFI_ON    = "W030602"; // 설정 자동 백업 전체 자동 백업 시작 WIFI환경
	public static final String SVC_DEPTH2_SETTING_AUTO_BACKUP_CHARGING_ON= "W030701"; // 설정 자동 백업 전체 자동 백업 시작 충전중
	public static final String SVC_DEPTH2_SETTING_AUTO_BACKUP_CHARGING_OFF= "W030702"; // 설정 자동 백업 전체 자동 백업 시작 충전중 아닌 경우
	public static final String SVC_DEPTH2_SETTING_DOC_AUTO_BACKUP_ON     = "W030501"; // 설정 자동 백업 설정 휴대폰 문서 자동 백업 켜기
	public static final String SVC_DEPTH2_SETTING_DOC_AUTO_BACKUP_OFF    = "W030502"; // 설정 자동 백업 설정 휴대폰 문서 자동 백업 끄기
	public static final String SVC_DEPTH2_SETTING_AUTO_BACKUP_FOLDER_CHANGE= "W030801"; // 설정 자동 백업 폴더 변경
	public static final String SVC_DEPTH2_SETTING_AUTO_BACKUP_START_ALL_FOLDER= "W030901"; // 설정 자동 백업 전체 폴더 기준 자동백업 설정
	public static final String SVC_DEPTH2_SETTING_AUTO_BACKUP_START_TIME  =   "W030902"; // 설정 자동 백업 시작 시점 설정
	public static final String SVC_DEPTH2_SETTING_ALARM                   =   "W05"; // 설정 알림 설정
	public static final String SVC_DEPTH2_SETTING_ALARM_RECOMMAND_INFO_OFF= "W050110"; // 설정 알림 설정 추천정보 알림 수신 차단
	public static final String SVC_DEPTH2_SETTING_ALARM_RECOMMAND_INFO_ON = "W050109"; // 설정 알림 설정 추천정보 알림 수신
	public static final String SVC_DEPTH2_SETTING_ALARM_NEW_NOTIFICATION_CLOUD_ALARM_ON          = "W050101"; // 설정 알림 클라우드 소식 알림 수신
	public static final String SVC_DEPTH2_SETTING_ALARM_NEW_NOTIFICATION_CLOUD_ALARM_OFF         = "W050102"; // 설정 알림 클라우드 소식 알림 수신 차단
	public static final String SVC_DEPTH2_SETTING_ALARM_NEW_NOTIFICATION_IMORY_ON                = "W050103"; // 설정 알림 아이모리 소식 알림 수신
	public static final String SVC_DEPTH2_SETTING_ALARM_NEW_NOTIFICATION_IMORY_OFF               = "W050104"; // 설정 알림 아이모리 소식 알림 수신 차단
	public static final String SVC_DEPTH2_SETTING_ALARM_NEW_NOTIFICATION_SHARELIVE_SHARE_ON      = "W050105"; // 설정 알림 쉐어라이브 공유 소식 알림 수신
	public static final String SVC_DEPTH2_SETTING_ALARM_NEW_NOTIFICATION_SHARELIVE_SHARE_OFF     = "W050106"; // 설정 알림 쉐어라이브 공유 소식 알림 수신 차단
	public static final String SVC_DEPTH2_SETTING_ALARM_NEW_NOTIFICATION_UPLUS_SERVICE_ON         = "W050107"; // 설정 알림 U+Box 서비스 알림 수신
	public static final String SVC_DEPTH2_SETTING_ALARM_NEW_NOTIFICATION_UPLUS_SERVICE_OFF        = "W050108"; // 설정 알림 U+Box 서비스 알림 수신 차단
	public static final String SVC_DEPTH2_SETTING_ALARM_PC_UPLOAD_ON                              = "W050401"; // 설정 알림 PC 빠른 업로드 알림 수신
	public static final String SVC_DEPTH2_SETTING_ALARM_PC_UPLOAD_OFF                             = "W050402"; // 설정 알림 PC 빠른 업로드 알림 수신 차단
	public static final String SVC_DEPTH2_SETTING_ENCODING_ALARM_ON                               = "W050301"; // 설정 알림 인코딩 완료 알림 수신
	public static final String SVC_DEPTH2_SETTING_ENCODING_ALARM_OFF                              = "W050302"; // 설정 알림 인코딩 완료 알림 수신 차단
	public static final String SVC_DEPTH2_SETTING_NEWFILE_ALARM_ON                                = "W050201"; // 설정 알림 새로운 문서 알림 수신
	public static final String SVC_DEPTH2_SETTING_NEWFILE_ALARM_OFF                               = "W050202"; // 설정 알림 새로운 문서 알림 수신 차단
	public static final String SVC_DEPTH2_SETTING_ALARM_CLOUDSVC_ON                               = "W050501"; // 설정 알림 클라우드 동기화 알림 수신
	public static final String SVC_DEPTH2_SETTING_ALARM_CLOUDSVC_OFF                              = "W050502"; // 설정 알림 클라우드 동기화 알림 수신 차단
	public static final String SVC_DEPTH2_SETTING_MUSIC_ALARM             = "W04"; // 음악 백업 설정 추가 알림
	public static final String SVC_DEPTH2_SETTING_MUSIC_ALARM_ADD         = "W040101"; // 음악 백업 설정 자동 추가
	public static final String SVC_DEPTH2_SETTING_MUSIC_ALARM_DELETE      = "W040102"; // 음악 백업 설정 업기
	public static final String SVC_DEPTH2_SETTING_SMART_LOCK_ON           = "W0601";  // 얼굴인식 ON
	public static final String SVC_DEPTH2_SETTING_SMART_LOCK_OFF          = "W0602";  // 얼굴인식 OFF
	public static final String SVC_DEPTH2_FACE_DETECTION_ON_OFF           = "W0603";  // 얼굴인식

	// Agent Navigation 추가된 depth2
	public static final String SVC_DEPTH2_AD_EVENTPAGE_JOIN_HOME_CLICK					     = "A001";	  //홈 이벤트 클릭
	public static final String SVC_DEPTH2_AD_EVENTPAGE_JOIN_PHOTO_HOME_CLICK				 = "A002";	  //사진홈 이벤트 클릭
	public static final String SVC_DEPTH2_AD_EVENTPAGE_JOIN_MOVIE_HOME_CLICK                 = "A003";    //동영상홈 이벤트 클릭
	public static final String SVC_DEPTH2_AD_EVENTPAGE_JOIN_MUSIC_HOME_CLICK                 = "A004";    //음악홈 이벤트 클릭
	public static final String SVC_DEPTH2_AD_EVENTPAGE_JOIN_DOCUMENT_HOME_CLICK              = "A005";    //문서홈 이벤트 클릭
	public static final String SVC_DEPTH2_AD_EVENTPAGE_JOIN_PHOTOVIEWER_CLICK                = "A006";    //뷰어 이벤트 클릭
	public static final String SVC_DEPTH2_AD_EVENTPAGE_JOIN_PHOTOVIEWER_PUSH_CLICK           = "A007";    //뷰어 푸시(메뉴버튼) 클릭
	public static final String SVC_DEPTH2_AD_EVENTPAGE_JOIN_EXPLORER_CLICK                   = "A009";    //파일탐색기 이벤트 클릭
	/**
	 * After A009 the click codes grow a digit (A0011, A0012) instead of going on as A010 and A011.
	 * A011 is already the Play Store install code for A001.
	 */
	public static final String SVC_DEPTH2_AD_EVENTPAGE_JOIN_MAIN_FOOTER_BANNER_CLICK         = "A0011";  //메인 하단 베너 클릭
	public static final String SVC_DEPTH2_AD_EVENTPAGE_JOIN_GNB_CLICK                        = "A0012";  //GNB 이벤트 클릭
	/**
	 * Install codes come from the click code before them: the third character, 0, becomes 1 for a
	 * Play Store install or 2 for the automatic U+Box install. For example, click A001 gives A011
	 * and A021, and click A0011 gives A0111 and A0211. A new click code that also tracks installs
	 * would get its pair the same way.
	 */
	public static final String SVC_DEPTH2_AD_EVENTPAGE_INSTALL_HOME_PLAYSTORE                = "A011";  //홈,이벤트(A001) 앱 설치 플레이스토어
	public static final String SVC_DEPTH2_AD_EVENTPAGE_INSTALL_HOME_UPLUS_AUTO               = "A021";  //홈,이벤트(A001) 앱 설치 자동(U+Box)
	public static final String SVC_DEPTH2_AD_EVENTPAGE_JOIN_PHOTO_HOME_PLAYSTORE             = "A012";  //사진홈, 이벤트(A002) 앱 설치 플레이스토어
	public static final String SVC_DEPTH2_AD_EVENTPAGE_JOIN_PHOTO_HOME_UPLUS_AUTO            = "A022";  //사진홈, 이벤트(A002) 앱 설치 자동(U+Box)
	public static final String SVC_DEPTH2_AD_EVENTPAGE_JOIN_MOVIE_HOME_PLAYSTORE             = "A013";  //동영상홈, 이벤트(A003) 앱 설치 플레이스토어
	public static final String SVC_DEPTH2_AD_EVENTPAGE_JOIN_MOVIE_HOME_UPLUS_AUTO            = "A023";  //동영상홈, 이벤트(A003) 앱 설치 자동(U+Box)
	public static final String SVC_DEPTH2_AD_EVENTPAGE_JOIN_MUSIC_HOME_PLAYSTORE             = "A014";  //음악홈, 이벤트(A004) 앱 설치 플레이스토어
	public static final String SVC_DEPTH2_AD_EVENTPAGE_JOIN_MUSIC_HOME_UPLUS_AUTO            = "A024";  //음악홈, 이벤트(A004) 앱 설치 자동(U+Box)
	public static final String SVC_DEPTH2_AD_EVENTPAGE_JOIN_DOCUMENT_HOME_PLAYSTORE          = "A015";  //문서홈, 이벤트(A005) 앱 설치 플레이스토어
	public static final String SVC_DEPTH2_AD_EVENTPAGE_JOIN_DOCUMENT_HOME_UPLUS_AUTO         = "A025";  //문서홈, 이벤트(A005) 앱 설치 자동(U+Box)
	public static final String SVC_DEPTH2_AD_EVENTPAGE_JOIN_PHOTOVIEWER_PLAYSTORE            = "A016";  //뷰어, 이벤트(A006) 앱 설치 플레이스토어
	public static final String SVC_DEPTH2_AD_EVENTPAGE_JOIN_PHOTOVIEWER_UPLUS_AUTO           = "A026";  //뷰어, 이벤트(A006) 앱 설치 자동(U+Box)
	public static final String SVC_DEPTH2_AD_EVENTPAGE_JOIN_PHOTOVIEWER_PUSH_PLAYSTORE       = "A017";  //뷰어 푸시(메뉴버튼), 이벤트(A007) 앱 설치 플레이스토어
	public static final String SVC_DEPTH2_AD_EVENTPAGE_JOIN_PHOTOVIEWER_PUSH_UPLUS_AUTO      = "A027";  //뷰어 푸시(메뉴버튼), 이벤트(A007) 앱 설치 자동(U+Box)
	public static final String SVC_DEPTH2_AD_EVENTPAGE_JOIN_EXPLORER_PLAYSTORE               = "A019";  //파일탐색기, 이벤트(A009) 앱 설치 플레이스토어
	public static final String SVC_DEPTH2_AD_EVENTPAGE_JOIN_EXPLORER_UPLUS_AUTO              = "A029";  //파일탐색기, 이벤트(A009) 앱 설치 자동(U+Box)
	public static final String SVC_DEPTH2_AD_EVENTPAGE_JOIN_MAIN_FOOTER_PLAYSTORE            = "A0111";  //메인  하단 배너 이벤트(A0011) 앱 설치 플레이스토어
	public static final String SVC_DEPTH2_AD_EVENTPAGE_JOIN_MAIN_FOOTER_UPLUS_AUTO           = "A0211";  //메인  하단 배너 이벤트(A0011) 앱 설치 자동(U+Box)
	/**
	 * The asterisk is a literal character in the value. These codes are sent as the four
	 * characters A01* and A02* for installs from events that have no code of their own.
	 */
	public static final String SVC_DEPTH2_AD_EVENTPAGE_INSTALL_ALL_PLAYSTORE                 = "A01*";  //기타 앱 설치 클릭 플레이스토어
	public static final String SVC_DEPTH2_AD_EVENTPAGE_INSTALL_ALL_UPLUS_AUTO                = "A02*";  //기타 앱 설치 클릭 자동(U+Box) 
	public static final String SVC_DEPTH2_AD_EVENTPAGE_INSTALL_GNB_PLAYSTORE                 = "A0112";  //(welcome)GNB 이벤트(A0012) 앱 설치 플레이스토어
	public static final String SVC_DEPTH2_AD_EVENTPAGE_INSTALL_GNB_UPLUS_AUTO                = "A0212";  //(welcome)GNB 이벤트(A0012) 앱 설치 자동(U+Box)
	
	// Agent Navigation 추가된 depth2
	public static final String SVC_DEPTH2_AD_HOME_SHOW                                       = "A10";  //메인(이벤트페이지 사진탭 배너)
	/**
	 * Show and click codes pair on the last digit, 0 for show and 1 for click, after shared
	 * leading digits: A10/A11 home, A20/A21 photo home, and so on up to A90/A91. A111, A80 and
	 * A121 have no pair, and A80 is a click although it ends in 0.
	 */
	public static final String SVC_DEPTH2_AD_HOME_CLICK                                      = "A11";  // "    "
	public static final String SVC_DEPTH2_AD_PHOTO_HOME_SHOW                                 = "A20";  //사진홈
	public static final String SVC_DEPTH2_AD_PHOTO_HOME_CLICK                                = "A21";  // "    "
	public static final String SVC_DEPTH2_AD_VIDEO_HOME_SHOW                                 = "A30";  //동영상홈
	public static final String SVC_DEPTH2_AD_VIDEO_HOME_CLICK                                = "A31";  // "    "
	public static final String SVC_DEPTH2_AD_MUSIC_HOME_SHOW                                 = "A40";  //음악홈
	public static final String SVC_DEPTH2_AD_MUSIC_HOME_CLICK                                = "A41";  // "    "
	public static final String SVC_DEPTH2_AD_DOCUMENT_HOME_SHOW                              = "A50";  //문서홈
	public static final String SVC_DEPTH2_AD_DOCUMENT_HOME_CLICK                             = "A51";  // "    "
	public static final String SVC_DEPTH2_AD_PHOTOVIEWER_SHOW                                = "A60";  //뷰어 우측 Swiping View
	public static final String SVC_DEPTH2_AD_PHOTOVIEWER_CLICK                               = "A61";  // "    "
	public static final String SVC_DEPTH2_AD_PHOTOVIEWER_PUSH_SHOW                           = "A70";  //뷰어 하단 팝업
	public static final String SVC_DEPTH2_AD_PHOTOVIEWER_PUSH_CLICK                          = "A71";  // "    "
	public static final String SVC_DEPTH2_AD_EXPLORER_SHOW                                   = "A90";  //파일탐색기
	public static final String SVC_DEPTH2_AD_EXPLORER_CLICK                                  = "A91";  // "    "
	public static final String SVC_DEPTH2_AD_MAIN_FOOTER_BANNER_CLICK                        = "A111";  //(welcome) 메인 footer 배너
	public static final String SVC_DEPTH2_AD_PUSH_INDICATOR_CLICK                            = "A80";  //(welcome)푸시형태 SI CLICK
	
	
	// Agent Navigation 추가된 depth2
	public static final String SVC_DEPTH2_AD_GNB_CLICK                                       = "A121";  //(welcome) GNB 배너
	
	// Agent Navigation 추가된 depth2
	public static final String SVC_DEPTH2_DA_HOME_BANNER_SHOW                         = "DA001"; // 홈 서비스 배너(DA)
	/**
	 * Banner item clicks are numbered by position, DA002 for the first item and DA003 for the
	 * second, after DA001 for showing the banner.
	 */
	public static final String SVC_DEPTH2_DA_HOME_BANNER_FIRST_ITEM_CLICK 			 		 = "DA002"; //홈 서비스 배너(DA) 첫번째 Item
	public static final String SVC_DEPTH2_DA_HOME_BANNER_SECOND_ITEM_CLICK 			 		 = "DA003"; //홈 서비스 배너(DA) 두번째 Item
	/**
	 * From here the last digit tells the device apart, 1 for an LG device and 2 for any other, and
	 * the middle digit names the event. For example, DA031 and DA032 are the install button of the
	 * not-installed popup on an LG and a non-LG device.
	 */
	public static final String SVC_DEPTH2_DA_HOME_BANNER_APPEXE_LGT							         = "DA011"; //홈 서비스 배너 appEXE 집행건(LG 단말)
	public static final String SVC_DEPTH2_DA_HOME_BANNER_APPEXE_OTHER						         = "DA012"; //홈 서비스 배너 appEXE 집행건(지정 단말 이외)
	public static final String SVC_DEPTH2_DA_HOME_BANNER_APP_NOTINSTALL_INSTALL_POPUP_COUNT_LGT						         = "DA021"; //홈배너 항목 중 미설치 앱 설치 팝업(LG 단말)
	public static final String SVC_DEPTH2_DA_HOME_BANNER_APP_NOTINSTALL_INSTALL_POPUP_COUNT_OTHER					         = "DA022"; //홈배너 항목 중 미설치 앱 설치 팝업(지정 단말 이외)
	public static final String SVC_DEPTH2_DA_HOME_BANNER_APP_NOTINSTALL_INSTALL_POPUP_INSTALL_CLICK_COUNT_LGT			     = "DA031"; //홈배너 항목 중 미설치 앱 상세 팝업 설치 버튼(LG 단말)
	public static final String SVC_DEPTH2_DA_HOME_BANNER_APP_NOTINSTALL_INSTALL_POPUP_INSTALL_CLICK_COUNT_OTHER		     = "DA032";  //홈배너 항목 중 미설치 앱 상세 팝업 설치 버튼(지정 단말 이외)
	public static final String SVC_DEPTH2_DA_HOME_BANNER_APP_NOTINSTALL_INSTALL_POPUP_INSTALL_CLICK_APPEXE_COUNT_LGT    = "DA041";  //홈 배너 항목 중 미설치 앱 상세 팝업 설치 버튼 집행건(LG 단말)
	public static final String SVC_DEPTH2_DA_HOME_BANNER_APP_NOTINSTALL_INSTALL_POPUP_INSTALL_CLICK_APPEXE_COUNT_OTHER  = "DA042";  //홈배너 항목 중 미설치 앱 상세 팝업 설치 버튼 집행건(지정 단말 이외)
	
	
	// 기타 UPLOAD, 다운로드, 업로드 모두, 연락처 백업,
	public static final String SVC_DEPTH1_ETC_UPLOAD_DOWNLOAD       = "W040101"; // 방송 업/다운로드 정보 수집. 업로드, 다운로드
	/// cloud
	public static final String SVC_DEPTH2_CLOUD_ETC_FILE_TRANSFER_UPLOAD       = "C520101";   // 전파연 업로드 정보
	public static final String SVC_DEPTH2_CLOUD_ETC_FILE_TRANSFER_AUTO_BACKUP       = "C520102";   // 전파연 자동백업 정보
	public static final String SVC_DEPTH2_CLOUD_ETC_FILE_TRANSFER_DOWNLOAD       = "C520103";   // 전파연 다운로드 정보
	/**
	 * Upload clicks sit under C5101 and file-transfer records under C5201, each numbered from 01.
	 */
	public static final String SVC_DEPTH2_CLOUD_UPLOAD_PHONE_PHOTO = "C510101";       //업로드 사진 클릭
	public static final String SVC_DEPTH2_CLOUD_UPLOAD_PHONE_VIDEO 	= "C510102";     //업로드 동영상 클릭
	public static final String SVC_DEPTH2_CLOUD_UPLOAD_MUSIC 	= "C510103";     //업로드 음악 클릭
	public static final String SVC_DEPTH2_CLOUD_UPLOAD_ALL_FILES   = "C510104";      //업로드 모든 파일 클릭
	
	//// App스타트 DepthTwo
	public static final String SVC_DEPTH2_START_INTENT_TO_SENDMANAGER         = "CS0501"; // CStart : Intent로 sendManager 접근
	public static final String SVC_DEPTH2_START_INTENT_COUNT                  = ""; // 막아 놓음
	public static final String SVC_DEPTH2_START_NOTI_TO_SENDMANAGER           = "CS0101"; // CStart : Notification으로 sendManager 접근
	public static final String SVC_DEPTH2_START_NOTI_AUTO_EDIT                = "CS0102"; // CStart : 자동백업 편집으로 접근
	public static final String SVC_DEPTH2_START_NOTI_NEW_FILE                 = "CS0103"; // CStart : 새파일 알림
	public static final String SVC_DEPTH2_START_LIMIT_STORAGE                 = "CS0104"; // CStart : 용량 풀 알림
	public static final String SVC_DEPTH2_START_LIMIT_ENCORDING_DONE          = "CS0105"; // CStart : 인코딩 완료 알림
	public static final String SVC_DEPTH2_START_MUSIC_WIDGET_INTICATOR        = "CS0201"; // CStart : 음악 백업 설정 위젯 알림
	public static final String SVC_DEPTH2_START_MUSIC_ALARM                   = "CS0202"; // CStart : 음악 백업 설정 추가 알림
	public static final String SVC_DEPTH2_START_NOTI_SMARTPHONE_BACKUP        = "CS0301"; // CStart : 스마트폰 백업 알림
	public static final String SVC_DEPTH2_START_SHARELIVE_ENTER_SHARINGROOM   = "CS0401"; // CStart : 쉐어라이브 공유방 입장
	public static final String SVC_DEPTH2_START_SETTING_ACCOUNT_TO            = "CS0502"; // CStart : setting - setting_account
	public static final String SVC_DEPTH2_START_UBOXTOOLS_SCRAP               = "CS0302"; // CStart : 스크랩
	

	// Param3
	public static final String SVC_DEPTH3_UBOX             = "00"; // 플레이어
	public static final String SVC_DEPTH3_LIVE             = "01"; // LiveStriming Player
	public static final String SVC_DEPTH3_HARU             = "02"; // Sharu
	public static final String SVC_DEPTH3_CAMERA           = "03"; // Camera
	public static final String SVC_DEPTH3_CONTENTSHARE     = "04"; // ContentShare
	public static final String SVC_DEPTH3_FAMILYALBUM      = "05"; // FamilyAlbum
	public static final String SVC_DEPTH3_UPDD             = "06"; // UPDD
	public static final String SVC_DEPTH3_UPIMG            = "07"; // UPIMG
	public static final String SVC_DEPTH3_USTRM            = "08"; // USTRM
	public static final String SVC_DEPTH3_UENC             = "09"; // UENC
	/**
	 * Depth3 "10" is taken by SVC_DEPTH3_ETC further down, so this code is "11". A new depth3
	 * value has to avoid everything from "00" to "11".
	 */
	public static final String SVC_DEPTH3_GOMPLAYER_GRETECH     = "11"; // USTRM DecoderType

	public static final String SVC_CALLER_TYPE_APP               = "U"; // APP
	public static final String SVC_CALLER_TYPE_AGENT             = "G"; // Agent
	public static final String SVC_CALLER_TYPE_OEM               = "O"; // OEM

	// 서비스 분류
	public static final String SVC_CLASS_UPLOADING         = "1"; // 업로드
	/**
	 * Service classes mix the plain numbers "1" to "10" with "U1" to "U8", so they only work as
	 * strings. "10" and "U1" are both valid and distinct.
	 */
	public static final String SVC_CLASS_DOWNLOADING       = "2"; // 다운로드
	public static final String SVC_CLASS_BROWSING          = "3"; // 브라우징
	public static final String SVC_CLASS_ENCODING          = "4"; // 인코딩
	public static final String SVC_CLASS_PROVISIONING      = "5"; // 프로비저닝
	public static final String SVC_CLASS_STREAMING         = "6"; // 스트리밍
	public static final String SVC_CLASS_FUNCTION          = "7"; // 기능
	public static final String SVC_CLASS_COMMON            = "8"; // 공통
	public static final String SVC_CLASS_SHARE             = "9"; // 공유
	public static final String SVC_CLASS_DOCUMENT          = "10"; // 문서
	public static final String SVC_CLASS_MUSIC_SHARE       = "U1"; // 음악 공유
	public static final String SVC_CLASS_LOCATION_SHARE    = "U2"; // 위치 공유
	public static final String SVC_CLASS_SKETCH            = "U3"; // 스케치
	public static final String SVC_CLASS_CAMERA_SHARE      = "U4"; // 카메라 공유
	public static final String SVC_CLASS_SCREEN_SHARE      = "U5"; // 화면 공유
	public static final String SVC_CLASS_GAME              = "U6"; // 게임
	public static final String SVC_CLASS_VOICE             = "U7"; // 음성
	public static final String SVC_CLASS_VIDEO             = "U8"; // 영상

	// 공유유형
	public static final String SHARED_TYPE_LIVE             = "L"; // 라이브
	public static final String SHARED_TYPE_SPOTV            = "S"; // 스포TV
	public static final String SHARED_TYPE_CLOUD            = "C"; // 클라우드
	public static final String SHARED_TYPE_VOD              = "V"; // VOD
	public static final String SHARED_TYPE_YOUTUBE          = "Y"; // YOUTUBE

	public static final String LOG_GUBUN_DL                 = "DL";  // RESULT_DL
	public static final String LOG_GUBUN_MUSIC              = "MUSIC";  // RESULT_MUSIC
	public static final String LOG_GUBUN_PHOTO              = "PHOTO";  // RESULT_PHOTO
	public static final String LOG_GUBUN_HOME               = "HOME";  // RESULT_HOME
	public static final String LOG_GUBUN_DOC                = "DOC";  // RESULT_DOC
	public static final String LOG_GUBUN_VIDEO              = "VIDEO";  // RESULT_VIDEO
	public static final String LOG_GUBUN_CONTACT 			= "CONTACT"; // RESULT_CONTRACT - 연락처
	public static final String LOG_GUBUN_SETTING 			= "SETTING"; // RESULT_SETTING - 설정
	public static final String LOG_GUBUN_AUTH    			= "AUTH"; // RESULT_AUTH - 인증 설정
	public static final String LOG_GUBUN_ETC     			= "ETC"; // RESULT_ETC - 기타
	public static final String LOG_GUBUN_EVTPOPUP 			= "EVTPOPUP"; // RESULT_DMCELEVTPOPUP - 이벤트 팝업 시
	public static final String LOG_GUBUN_EVTPOPUP2 			= "EVTPOPUP2"; // RESULT_FAQEVTPOPUP - 팝업 클릭 
	
	/// AD(Agent Navigation Service)
	public static final String SVC_DEPTH1_AD             = "AD"; // AD(Agent Navigation Service)
	

	/// UD
	public static final String SVC_DEPTH1_UD             = "UD"; // UD
	
	/// DAAD(DA)
	public static final String SVC_DEPTH1_DAAD             = "DAAD"; // DA(DA)
	/// COLLECTION
	public static final String SVC_DEPTH1_COLLECTION             = "Collection"; // COLLECTION(COLLECTION)
	
	/**
	 * The explorer's depth1 value is CWindowManager, not a name containing Explorer, so search for
	 * the value rather than the constant name when tracing explorer logs.
	 */
	public static final String SVC_DEPTH1_EXPLORER        = "CWindowManager"; 		 //Explorer
	
	/// HOME
	public static final String SVC_DEPTH1_HOME           = "Home"; // 홈
	
	/// NEWS(푸시 알림)
	public static final String SVC_DEPTH1_NEWS           = "News"; // News(News_AutoBackupCleanSvc)
	/**
	 * News codes group by alert kind in the first group: N01 new-file alerts (type 1 first backup,
	 * type 2 several files, type 3 clean-up), N02 PC web upload, N03 auto backup. N00 is the news
	 * home.
	 */
	public static final String SVC_DEPTH2_NEWS_HOME                           = "N00"; // HOME
	public static final String SVC_DEPTH2_NEWS_NEWFILE_TYPE1_NOW_UPLOAD                           = "N010101"; // 최초 백업 업로드 정보
	public static final String SVC_DEPTH2_NEWS_NEWFILE_TYPE1_AUTOBACKUP_SETTING                           = "N010102"; // 최초 백업 자동백업 설정 이동
	public static final String SVC_DEPTH2_NEWS_NEWFILE_TYPE2_NOW_UPLOAD                           = "N010201"; // 여러건 백업 업로드 정보
	public static final String SVC_DEPTH2_NEWS_NEWFILE_TYPE2_AUTOBACKUP_SETTING                           = "N010202"; // 여러건 백업 자동백업 설정 이동
	public static final String SVC_DEPTH2_NEWS_NEWFILE_TYPE3_CLEAN                           = "N010301"; // 신기능 청소 정보
	public static final String SVC_DEPTH2_NEWS_AUTOBACKUP_CLEAN                           = "N030101"; // 자동백업 청소 정보
	public static final String SVC_DEPTH2_NEWS_AUTOBACKUP_CHANGE                           = "N030201"; // 자동백업 변경 정보
	public static final String SVC_DEPTH2_NEWS_AUTOBACKUP_SHARE                           = "N030301"; // 자동백업 공유 정보
	public static final String SVC_DEPTH2_NEWS_PC_WEB_UPLOAD_CONFIRM                           = "N020101"; // PC 웹 업로드 확인 정보
	
	
	/// AD(Agent Navigation Service)
	public static final String SVC_DEPTH3_ETC            = "10"; // AD(ETC)
	
	// 에이전트 CPBN폴더 접근
	public static final String SVC_DEPTH1_CUPLOAD                 = "CUpload"; // Depth1
	/**
	 * Depth1 values are mixed-case names, unlike the upper-case codes of the other levels.
	 * String.equals treats CPhoto and cphoto as different values.
	 */
	public static final String SVC_DEPTH1_CPHOTO                  = "CPhoto"; // Depth1
	public static final String SVC_DEPTH1_SVIDEO                  = "SVideo";  // Depth1
	public static final String SVC_DEPTH1_CVIDEO                  = "CVideo";  // Depth1
	public static final String SVC_DEPTH1_SMUSIC                  = "SMusic";  // Depth1
	public static final String SVC_DEPTH1_CMUSIC                  = "CMusic";  // Depth1
	public static final String SVC_DEPTH1_CDOC                    = "CDoc";  // Depth1
	public static final String SVC_DEPTH1_CSEARCH                 = "CSearch";  // Depth1
	public static final String SVC_DEPTH1_CTRANS_MANAGER          = "CTransManager";  // Depth1
	// Floating
	public static final String SVC_DEPTH1_FLOATING         = "Floating"; // 플로팅 뷰
	
	//GNB Depth1
	public static final String SVC_DEPTH1_GNB         = "GNB"; // GNB
	
	// setting 설정 메뉴
	public static final String SVC_DEPTH1_SETTING         = "Setting"; // setting
	/// START!!
	public static final String SVC_DEPTH1_APP_START         = "CStart"; // 앱 시작

}
