/*
 * Defines the catalogue of actions the app can report to its combined usage log, as the constants
 * of the nested Command enum, plus three string flags for auto-backup reports. The enum holds no
 * fields or methods, so the log code for each action appears only in the comment beside it. Most
 * of these codes are CF numbers, with a few -1/-2, a and b suffixes, and one block uses server,
 * category and counter keys instead. Constants are grouped by screen or feature: home and GNB,
 * settings and alarms, photo, movie, music, document, upload, ads and event pages, home DA
 * counters, start sources, contacts, diary, agent notices, login, auto-backup, news and the
 * floating menu. The class has no methods and keeps no state.
 */
package lg.uplusbox.model.statistics;

/**
 * <pre>
 * lg.uplusbox.model.statistics
 *  |_ UBCombineLogCmd.java
 *
 * 컬럼로그 전송관련 command 관련 클래스
 * </pre>
 */
public class UBCombineLogCmd {

	/**
	 * Each constant's identity is only its name and ordinal(), and Java numbers ordinals from 0 in
	 * declaration order. So CMD_COMMON_HOME is 0 and CMD_SETTING_HOME is 6, while their labels
	 * read CF10 and CF20. Inserting, removing or moving a constant shifts the ordinal of every
	 * constant after it, and renaming one changes what valueOf accepts.
	 */
	static public enum Command {
		/**
		 * In this first group the CF labels rise by one per constant, but nothing in the enum
		 * derives them, so a constant inserted here gets no label from its position.
		 */
		CMD_COMMON_HOME							, // 홈				CF10 
		CMD_COMMON_GNB							, // GNB추천				CF11 
		CMD_COMMON_GNB_GUIDE_PAYSERVICE			, // PAY서비스 GUIDE	 	CF12 
		CMD_COMMON_GNB_GUIDE_PAYSERVICE_CLOUD_REQUEST, // PAY서비스 GUIDE 클라우드 요청	 	CF13 
		CMD_COMMON_GNB_EVENT_LIST				, // 이벤트-목록	 		CF14 
		CMD_COMMON_GNB_EVENT_VIEW				, // 이벤트-상세			CF15 

		/**
		 * The labels jump from CF15 to CF20 at the settings group, so the label sequence has gaps
		 * between groups and position cannot be turned into a label.
		 */
		CMD_SETTING_HOME						, // 환경설정(앱설정) 접근		CF20
		/**
		 * Update ON and OFF are two constants, so the reported state is carried by which constant
		 * is chosen rather than by any extra value.
		 */
		CMD_SETTING_AUTO_UPDATE_SET_ON			, // 업데이트-ON	 		CF21
		CMD_SETTING_AUTO_UPDATE_SET_OFF			, // 업데이트-OFF 		CF22

		/**
		 * Unlike the update pair, one constant covers both states of the photo/video auto-backup
		 * switch, so the constant alone cannot tell ON from OFF.
		 */
		CMD_SETTING_AUTO_BACKUP					, // 사진/동영상-자동백업 ON/OFF 		CF23

		/**
		 * The photo and movie options each have their own select and clear constant, four in all,
		 * so switching photo on and then off reports two different constants.
		 */
		CMD_SETTING_AUTO_BACKUP_OPT_PHOTO_ON    ,// "사진/동영상-자동백업 선택:사진 선택"   CF24
		CMD_SETTING_AUTO_BACKUP_OPT_PHOTO_OFF   ,// "사진/동영상-자동백업 선택:사진 해제"   CF25
		CMD_SETTING_AUTO_BACKUP_OPT_MOVIE_ON    ,// "사진/동영상-자동백업 선택:동영상 선택"   CF26 
		CMD_SETTING_AUTO_BACKUP_OPT_MOVIE_OFF   ,// "사진/동영상-자동백업 선택:동영상 해제"   CF27 
		/**
		 * The "back up photos now" choice has its own select and release pair, separate from the
		 * four option toggles above it.
		 */
		CMD_SETTING_AUTO_BACKUP_OPT_NOW_PHOTO_BACKUP,// "사진/동영상-지금 사진 백업 선택" 			  CF28 
		CMD_SETTING_AUTO_BACKUP_OPT_NOW_PHOTO_BACKUP_OFF,// "사진/동영상-지금 사진 백업 선택 해제 버튼"  CF29


		/**
		 * Like auto-backup, the music alarm switch is one constant for both states, while adding
		 * and deleting an alarm are separate constants.
		 */
		CMD_SETTING_MUSIC_ALARM					, // 음악알람 ON/OFF 		CF30 
		CMD_SETTING_MUSIC_ALARM_ADD				, // 음악알람 추가/재설정 	CF31
		CMD_SETTING_MUSIC_ALARM_DEL				, // 음악알람 삭제 		CF32 
		CMD_SETTING_ALARM_OPEN					, // 서비스 알람 더보기 		CF40 
		/**
		 * From here to CF54 every alarm type comes as an ON constant immediately followed by its
		 * OFF constant, seven pairs in all.
		 */
		CMD_SETTING_ALARM_DETAIL_CLOUD_ON		, // 클라우드 동기화 ON		CF41 
		CMD_SETTING_ALARM_DETAIL_CLOUD_OFF		, // 클라우드 동기화 OFF 	CF42 
		CMD_SETTING_ALARM_DETAIL_IMORY_ON		, // 아이모리 동기화 ON 		CF43 
		CMD_SETTING_ALARM_DETAIL_IMORY_OFF		, // 아이모리 동기화 OFF 	CF44 
		CMD_SETTING_ALARM_DETAIL_SHARELIVE_ON	, // 쉐어라이브 알람 ON 	CF45 
		CMD_SETTING_ALARM_DETAIL_SHARELIVE_OFF	, // 쉐어라이브 알람 OFF 	CF46 
		CMD_SETTING_ALARM_DETAIL_UPLUS_SVC_ON	, // U+서비스 알람 ON 		CF47 
		CMD_SETTING_ALARM_DETAIL_UPLUS_SVC_OFF	, // U+서비스 알람 OFF 		CF48 
		CMD_SETTING_ALARM_RECOMINFO_ON			, // 추천/혜택안내 ON 		CF49 
		CMD_SETTING_ALARM_RECOMINFO_OFF			, // 추천/혜택안내 OFF 		CF50 
		CMD_SETTING_ALARM_NEWFILE_ON			, // 새로운 파일 도착 알림 ON 		CF51 
		CMD_SETTING_ALARM_NEWFILE_OFF			, // 새로운 파일 도착 알림 OFF 	CF52 
		CMD_SETTING_ALARM_ENCODING_ON			, // 동영상변환중 알림 ON 		CF53 
		CMD_SETTING_ALARM_ENCODING_OFF			, // 동영상변환중 알림 OFF 		CF54 
		/**
		 * Smart lock sits in the alarm block, but its labels jump from CF54 to CF58, so CF55 to
		 * CF57 are used by no constant.
		 */
		CMD_SETTING_SMART_LOCK_ON				, // 스마트락 On 				CF58
		CMD_SETTING_SMART_LOCK_OFF				, // 스마트락 Off 				CF59

		/**
		 * The cloud photo labels run from CF60 to CF72 and skip CF65. The two phone-side viewer
		 * constants sit inside this block, so not every constant here is a cloud action.
		 */
		CMD_CLOUD_PHOTO_HOME					, // 사람/장소           			CF60
		CMD_CLOUD_PHOTO_SHARE_KAKAO				, // 사람/장소-상세-공유: 카카오톡	CF61 
		CMD_CLOUD_PHOTO_SHARE_SHARELIVE			, // 사람/장소-상세-공유: 쉐어라이브 	CF62 
		CMD_CLOUD_PHOTO_SHARE_SHAREHARU			, // 사람/장소-상세-공유: 쉐어하루 	CF63 
		CMD_CLOUD_PHOTO_DOWNLOAD				, // 사람/장소-상세-다운로드 			CF64 
		CMD_CLOUD_PHOTO_PHOTOVIEWER_SLIDESHOW	, // 사람/장소-상세-포토뷰어-슬라이드 CF66 
		CMD_CLOUD_PHOTO_PHOTOVIEWER				, // 사람/장소-상세-포토뷰어 클릭 		CF67 
		CMD_PHONE_PHOTO_PHOTOVIEWER_SLIDESHOW	, // 내 스마트폰-상세-포토뷰어-슬라이드 CF68 
		CMD_PHONE_PHOTO_PHOTOVIEWER				, // 내 스마트폰-상세-포토뷰어 클릭 	CF69 
		CMD_CLOUD_PHOTO_LOCATION				, // 장소 정보 등록 클릭 				CF70 
		CMD_CLOUD_PHOTO_FACE					, // 이름 등록 (얼굴등록) 				CF71 
		CMD_CLOUD_PHOTO_DUPLICATE				, // 사람 정보 중복 저장 클릭 			CF72 

		/**
		 * Movie actions separate HD from original for both download and streaming, giving two
		 * pairs, CF81/CF82 and CF86/CF87.
		 */
		CMD_CLOUD_MOVIE_HOME					, // 동영상 스트리밍 접근			CF80 
		CMD_CLOUD_MOVIE_DOWNLOAD_HD				, // 동영상-다운로드(HD) 			CF81 
		CMD_CLOUD_MOVIE_DOWNLOAD_ORIGINAL		, // 동영상-다운로드(원본) 			CF82 
		CMD_CLOUD_MOVIE_SHARE_SHARELIVE			, // 동영상-공유버튼-쉐어라이브 		CF83 
		CMD_CLOUD_MOVIE_SHARE_SHAREHARU			, // 동영상-공유버튼-쉐어하루 		CF84 
		CMD_CLOUD_MOVIE_SHARE_KAKAOLINK			, // 동영상-공유버튼-카카오링크 		CF85 
		CMD_CLOUD_MOVIE_PLAY_HD					, // 동영상-스트리밍-HD				CF86 
		CMD_CLOUD_MOVIE_PLAY_ORIGINAL			, // 동영상-스트리밍-원본 			CF87
		CMD_CLOUD_MOVIE_ENCORDING_HD			, // 동영상-스트리밍-인코딩			CF88
		CMD_CLOUD_MOVIE_TV	   					, // Uplus tv버튼 클릭           	CF89

		/**
		 * The music labels are not contiguous: after CF92 come CF99 and CF120, even though the
		 * document group that follows starts at CF100.
		 */
		CMD_CLOUD_MUSIC_HOME					, // 음악 목록-최근들은음악 접근			CF90 
		CMD_CLOUD_MUSIC_DOWNLOAD				, // 음악 목록-최근들은음악-다운로드 버튼	CF91 
		CMD_CLOUD_MUSIC_PLAY_COUNT				, // 음악 목록-최근들은음악 플레이 버튼			CF92
		CMD_PHONE_MUSIC_PLAY_COUNT              , // 음악 탭에서 음악 실행      CF99
		CMD_MUSIC_LYLICS_VIEW_COUNT				, // 음악 탭에서 가사보기 실행    CF120

		/**
		 * CF103 and CF104 are separate constants, distinguishing a viewer opened from a cloud
		 * download from one opened from a phone download.
		 */
		CMD_CLOUD_DOCUMENT_HOME					, // 문서 접근 						CF100 
		CMD_CLOUD_DOCUMENT_UBOX_VIEWER			, // 문서 실행-ubox 뷰어 				CF101 
		CMD_CLOUD_DOCUMENT_DOWNLOAD				, // 문서 다운로드 					CF102 
		CMD_CLOUD_DOCUMENT_DOWNLOAD_VIEWER		, // 다운로드-내 클라우드 : 파일의 뷰어 실행 CF103 
		CMD_CLOUD_DOCUMENT_PHONE_DOWNLOAD_VIEWER, // 다운로드-내 스마트폰 : 파일의 뷰어 실행 CF104 

		/**
		 * There is one upload constant per entry screen, split by media type (photo/video, video,
		 * music, all files), at CF110 to CF114.
		 */
		CMD_UPLOAD_HOME							, // 업로드 진입 						CF110 
		CMD_UPLOAD_PHONE_PHOTO					, // 내 스마트폰 → 업로드 →사진/동영상 진입 	CF111 
		CMD_UPLOAD_PHONE_VIDEO					, // 내 스마트폰 → 업로드 →비디오 진입 	CF112 
		CMD_UPLOAD_MUSIC						, // 내 스마트폰 → 업로드 →음악 진입 		CF113 
		CMD_UPLOAD_ALL_FILE						, // 내 스마트폰 → 업로드 →전체파일 진입 	CF114 
		/**
		 * After the three file-sender constants come the explorer and search entries. Their labels
		 * go from CF118 to CF121, with no constant at CF119 and CF120 used by the lyrics constant
		 * in the music group.
		 */
		CMD_CLOUD_FILESENDER_UPLOAD				, // 보내기 → 업로드 						CF115 
		CMD_CLOUD_FILESENDER_AUTO_BACKUP		, // 보내기 → 자동백업 					CF116 
		CMD_CLOUD_FILESENDER_DOWNLOAD			, // 보내기 → 받기 						CF117 
		CMD_CLOUD_EXPLORER_HOME					, // 전체파일 보기 → 내컨텐츠 진입 		CF118 
		CMD_CLOUD_SEARCHER_HOME					, // 검색 진입  							CF121 
		CMD_CLOUD_SEARCHER_RESULT				, // 검색 실행  							CF122

		/**
		 * Most ad placements have a SHOW constant followed by a CLICK constant, so an impression
		 * and a click on the same banner are counted under different codes.
		 * CMD_AD_MAIN_FOOTER_BANNER, CMD_AD_GNB_CLICK, CMD_AD_PUSH_INDICATOR_CLICK and
		 * CMD_AD_EVENTPAGE_SHOW have no partner.
		 */
		CMD_AD_HOME_SHOW						, // [광고]메인화면에서의 광고_노출 	CF130 
		CMD_AD_HOME_CLICK						, // [광고]메인화면에서의 광고_클릭 	CF131 
		CMD_AD_MAIN_FOOTER_BANNER				, // [광고] 메인화면 배너 노출 		CF132 
		CMD_AD_GNB_CLICK						, // [광고]GNB 배너 클릭	 			CF133 
		CMD_AD_PHOTO_HOME_SHOW					, // [광고] 사진/동영상 탭에서의 광고 노출 CF134 
		CMD_AD_PHOTO_HOME_CLICK					, // [광고] 사진/동영상 탭에서의 광고 클릭 CF135 
		CMD_AD_MOVIE_HOME_SHOW					, // [광고] 동영상 탭에서의 광고 노출 	CF136 
		CMD_AD_MOVIE_HOME_CLICK					, // [광고] 동영상 탭에서의 광고 클릭 	CF137 
		CMD_AD_MUSIC_HOME_SHOW					, // [광고] 음악리스트에서의 광고 노출 	CF138 
		CMD_AD_MUSIC_HOME_CLICK					, // [광고] 음악리스트에서의 광고 클릭 	CF139 
		CMD_AD_DOCUMENT_HOME_SHOW				, // [광고] 문서리스트에서의 광고 노출 	CF140 
		CMD_AD_DOCUMENT_HOME_CLICK				, // [광고] 문서리스트에서의 광고 클릭 	CF141 
		CMD_AD_PHOTOVIEWER_SHOW					, // [광고] 포토뷰어에서의 광고 노출 		CF142 
		CMD_AD_PHOTOVIEWER_CLICK				, // [광고] 포토뷰어에서의 광고 클릭 		CF143 
		CMD_AD_PHOTOVIEWER_PUSH_SHOW			, // [광고] Push.포토뷰어에서의 광고 노출 CF144 
		CMD_AD_PHOTOVIEWER_PUSH_CLICK			, // [광고] PUSH.포토뷰어에서의 광고 클릭 CF145 
		CMD_AD_PUSH_INDICATOR_CLICK				, // [광고] 광고 푸시 클릭 				CF146 
		CMD_AD_EXPLORER_SHOW					, // [광고] 전체파일보기 배너 노출 		CF147 
		CMD_AD_EXPLORER_CLICK					, // [광고] 전체파일보기 배너 클릭 		CF148 
		CMD_AD_EVENTPAGE_SHOW					, // [광고] 이벤트페이지디스플레이링 		CF149 
		/**
		 * From here the event-page constants come in triples per banner source: a participation
		 * click, a Google store install and an automatic install. The ten sources fill CF150 to
		 * CF179 three labels at a time, for example home at CF150 to CF152 and explorer at CF177
		 * to CF179.
		 */
		CMD_AD_EVENTPAGE_PARTICIPATION_HOME_CLICK				, // [광고] 이벤트페이지내의참여하기클릭 CF150 
		CMD_AD_EVENTPAGE_INSTALL_HOME_GOOGLE_STORE				, // [광고] 이벤트페이지내의설치버튼(구글)선택 CF151 
		CMD_AD_EVENTPAGE_INSTALL_HOME_UPLUS_AUTO_INSTALL		, // [광고] 이벤트페이지내의설치버튼(자동설치)선택 CF152 
		CMD_AD_EVENTPAGE_PARTICIPATION_MAIN_FOOTER_BANNER_CLICK				, // [광고] 이벤트페이지내의_배너_클릭(참여) CF153 
		CMD_AD_EVENTPAGE_INSTALL_MAIN_FOOTER_BANNER_GOOGLE_STORE			, // [광고] 이벤트페이지내의_배너_클릭(구글) CF154 
		CMD_AD_EVENTPAGE_INSTALL_MAIN_FOOTER_BANNER_UPLUS_AUTO_INSTALL		, // [광고] 이벤트페이지내의_배너_클릭(자동설치) CF155 
		CMD_AD_EVENTPAGE_PARTICIPATION_GNB_CLICK								, // [광고] 이벤트페이지내의_GNB_클릭(참여) CF156
		CMD_AD_EVENTPAGE_PARTICIPATION_GNB_INSTALL_GNB_GOOGLE_STORE				, // [광고] 이벤트페이지내의_GNB_클릭(구글) CF157 
		CMD_AD_EVENTPAGE_PARTICIPATION_GNB_INSTALL_GNB_UPLUS_AUTO_INSTALL		, // [광고] 이벤트페이지내의_GNB_클릭(자동설치) CF158 
		CMD_AD_EVENTPAGE_PARTICIPATION_PHOTO_HOME_CLICK							, // [광고] 이벤트페이지내의_사진/동영상_배너_클릭(참여) CF159 
		CMD_AD_EVENTPAGE_PARTICIPATION_PHOTO_HOME_GOOGLE_STORE					, // [광고] 이벤트페이지내의_사진/동영상_배너_클릭(구글) CF160 
		CMD_AD_EVENTPAGE_PARTICIPATION_PHOTO_HOME_UPLUS_AUTO_INSTALL			, // [광고] 이벤트페이지내의_사진/동영상_배너_클릭(자동설치) CF161 
		CMD_AD_EVENTPAGE_PARTICIPATION_MOVIE_HOME_CLICK							, // [광고] 이벤트페이지내의_동영상_배너_클릭(참여) CF162 
		CMD_AD_EVENTPAGE_PARTICIPATION_MOVIE_HOME_GOOGLE_STORE					, // [광고] 이벤트페이지내의_동영상_배너_클릭(구글) CF163 
		CMD_AD_EVENTPAGE_PARTICIPATION_MOVIE_HOME_UPLUS_AUTO_INSTALL			, // [광고] 이벤트페이지내의_동영상_배너_클릭(자동설치) CF164 
		CMD_AD_EVENTPAGE_PARTICIPATION_MUSIC_HOME_CLICK							, // [광고] 이벤트페이지내의_음악_배너_클릭(참여) CF165 
		CMD_AD_EVENTPAGE_PARTICIPATION_MUSIC_HOME_GOOGLE_STORE					, // [광고] 이벤트페이지내의_음악_배너_클릭(구글) CF166 
		CMD_AD_EVENTPAGE_PARTICIPATION_MUSIC_HOME_UPLUS_AUTO_INSTALL			, // [광고] 이벤트페이지내의_음악_배너_클릭(자동설치) CF167 
		CMD_AD_EVENTPAGE_PARTICIPATION_DOCUMENT_HOME_CLICK						, // [광고] 이벤트페이지내의_문서_배너_클릭(참여) CF168 
		CMD_AD_EVENTPAGE_PARTICIPATION_DOCUMENT_HOME_GOOGLE_STORE				, // [광고] 이벤트페이지내의_문서_배너_클릭(구글) CF169 
		CMD_AD_EVENTPAGE_PARTICIPATION_DOCUMENT_HOME_UPLUS_AUTO_INSTALL			, // [광고] 이벤트페이지내의_문서_배너_클릭(자동설치) CF170
		CMD_AD_EVENTPAGE_PARTICIPATION_PHOTOVIEWER_CLICK						, // [광고] 이벤트페이지내의_포토뷰어배너_클릭(참여) CF171 
		CMD_AD_EVENTPAGE_PARTICIPATION_PHOTOVIEWER_GOOGLE_STORE					, // [광고] 이벤트페이지내의_포토뷰어배너_클릭(구글) CF172 
		CMD_AD_EVENTPAGE_PARTICIPATION_PHOTOVIEWER_UPLUS_AUTO_INSTALL			, // [광고] 이벤트페이지내의_포토뷰어배너_클릭(자동설치) CF173 
		CMD_AD_EVENTPAGE_PARTICIPATION_PHOTOVIEWER_PUSH_CLICK					, // [광고] 이벤트페이지내의_포토뷰어PUSH_클릭(참여) CF174 
		CMD_AD_EVENTPAGE_PARTICIPATION_PHOTOVIEWER_PUSH_GOOGLE_STORE			, // [광고] 이벤트페이지내의_포토뷰어PUSH_클릭(구글) CF175 
		CMD_AD_EVENTPAGE_PARTICIPATION_PHOTOVIEWER_PUSH_UPLUS_AUTO_INSTALL		, // [광고] 이벤트페이지내의_포토뷰어PUSH_클릭(자동설치) CF176 
		CMD_AD_EVENTPAGE_PARTICIPATION_EXPLORER_CLICK							, // [광고] 이벤트페이지내의_전체파일보기_클릭(참여) CF177 
		CMD_AD_EVENTPAGE_PARTICIPATION_EXPLORER_GOOGLE_STORE					, // [광고] 이벤트페이지내의_전체파일보기_클릭(구글) CF178 
		CMD_AD_EVENTPAGE_PARTICIPATION_EXPLORER_UPLUS_AUTO_INSTALL				, // [광고] 이벤트페이지내의_전체파일보기_클릭(자동설치) CF179 
		/**
		 * The last two event-page constants have no click member and jump to CF185 and CF186, so
		 * no constant here uses CF180 to CF184.
		 */
		CMD_AD_EVENTPAGE_PARTICIPATION_INSTALL_ALL_GOOGLE_STORE					, // [광고] 이벤트페이지내의_이벤트페이지_점프_클릭(구글) CF185 
		CMD_AD_EVENTPAGE_PARTICIPATION_INSTALL_ALL_UPLUS_AUTO_INSTALL			, // [광고] 이벤트페이지내의_이벤트페이지_점프_클릭(자동설치) CF186 

		/**
		 * This block has no CF labels. Its comments give a server type, two category keys and a
		 * four-digit counter code, and the counter runs from 0000 to 0010 in declaration order.
		 */
		CMD_HOME_DA_UV							, //servertype=PRD, mcnt=DA, scnt=UV, cntcode=0000
		CMD_HOME_DA_PV_LAUNCHAPP_HOME_NETWORK	, //servertype=PRD, mcnt=DA, scnt=PV, cntcode=0001
		CMD_HOME_DA_PV_LAUNCHAPP_OTHER_NETWORK	, //servertype=PRD, mcnt=DA, scnt=PV, cntcode=0002
		/**
		 * The install-popup constants come in UV and PV forms, each split by home network versus
		 * other network, giving four constants at 0003 to 0006.
		 */
		CMD_HOME_DA_INTALL_POPUP_UV_HOME_NETWORK	, //servertype=PRD, mcnt=DA, scnt=PV, cntcode=0003
		CMD_HOME_DA_INTALL_POPUP_UV_OTHER_NETWORK	, //servertype=PRD, mcnt=DA, scnt=PV, cntcode=0004
		CMD_HOME_DA_INTALL_POPUP_PV_HOME_NETWORK	, //servertype=PRD, mcnt=DA, scnt=PV, cntcode=0005
		CMD_HOME_DA_INTALL_POPUP_PV_OTHER_NETWORK	, //servertype=PRD, mcnt=DA, scnt=PV, cntcode=0006
		CMD_HOME_DA_AUTOLAUNCH_APP_HOME_NETWORK	, //servertype=PRD, mcnt=DA, scnt=PV, cntcode=0007
		CMD_HOME_DA_AUTOLAUNCH_APP_OTHER_NETWORK	, //servertype=PRD, mcnt=DA, scnt=PV, cntcode=0008
		/**
		 * The two banner click counters change the category keys from DA to SC and AA but continue
		 * the same counter sequence at 0009 and 0010.
		 */
		CMD_HOME_DA_EVENT_BANNER1_CLICK_COUNT	, //servertype=PRD, mcnt=SC, scnt=AA, cntcode=0009
		CMD_HOME_DA_EVENT_BANNER2_CLICK_COUNT	, //servertype=PRD, mcnt=SC, scnt=AA, cntcode=0010

		/**
		 * These start-source constants use labels from gaps in earlier groups (CF73 to CF75, CF95
		 * to CF98, CF105, CF123, CF124), so their labels sit far from their position in the enum.
		 */
		CMD_START_NOTI_TO_SENDMANAGER			, // 상태바에서 보내기 클릭 클릭 CF73 
		CMD_START_NOTI_AUTO_EDIT				, // 가족/친구 사진 자동보정 클릭 CF74 
		CMD_START_NOTI_NEW_FILE					, // 새로운 파일 도착 알림 클릭 CF75 
		CMD_START_MUSIC_WIDGET_INTICATOR		, // 음악 위젯 클릭 CF95 
		CMD_START_MUSIC_ALARM					, // 음악 알람 클릭 CF96 
		CMD_START_LIMIT_STORAGE					, // 저장소 한도 초과 알림  클릭 CF97 
		CMD_START_LIMIT_ENCORDING_DONE			, // 동영상 변환 완료 클릭 CF98 
		CMD_START_NOTI_SMARTPHONE_BACKUP		, // 스마트폰 백업(PC) 알림 클릭 CF105 
		CMD_START_UBOXTOOLS_SCRAP				, // 구글설치/유플러스설치 버튼 클릭 CF123 
		CMD_START_SHARELIVE_ENTER_SHARINGROOM	, // 쉐어라이브 > 이동  클릭 CF124 

		/**
		 * The intent and account-setting starts continue that sequence at CF125 to CF127, just
		 * below the ad block at CF130.
		 */
		CMD_START_INTENT_TO_SENDMANAGER			, // 인텐트로 보내기 클릭 CF125
		CMD_START_SETTING_ACCOUNT_TO			, // 계정 설정 클릭 (설정 연동) CF126
		CMD_START_INTENT_COUNT					, // 인텐트로 실행한 횟수 CF127

		/**
		 * Contact home has a base constant plus two source-specific ones whose labels add -1 and
		 * -2 to CF300, so a label is not always a plain number and cannot be parsed as an integer.
		 */
		CMD_CONTACT_HOME						, // 주소록 접근  CF300
		CMD_CONTACT_HOME_FROM_UBOX				, // 주소록 접근 (Ubox)  CF300-1
		CMD_CONTACT_HOME_FROM_UCONTACT			, // 주소록 접근 (UContact)  CF300-2
		/**
		 * The ONE to FIVE suffixes follow declaration order and match the labels CF301 to CF305.
		 */
		CMD_CONTACT_CREATE_GROUP_ONE			, // 주소록-그룹생성 : 전체 연락처 삭제 클릭 CF301
		CMD_CONTACT_CREATE_GROUP_TWO			, // 주소록-그룹생성 : 자주 연락하고 싶은 연락처 삭제 클릭 CF302
		CMD_CONTACT_CREATE_GROUP_THREE			, // 주소록-그룹생성 : 멀리하고 싶은 연락처 삭제 클릭 CF303
		CMD_CONTACT_CREATE_GROUP_FOUR			, // 주소록-그룹생성 : 업무 연락처 삭제 클릭 CF304
		CMD_CONTACT_CREATE_GROUP_FIVE			, // 주소록-그룹생성 : 콘텍트앱 실행 클릭 CF305
		/**
		 * The ON switch and each of the three upload periods are separate constants: CF306, then
		 * CF307 to CF309.
		 */
		CMD_CONTACT_AUTO_UPLOAD_ON				, // 주소록-자동업로드 ON 클릭 CF306
		CMD_CONTACT_AUTO_UPLOAD_DAY				, // 주소록-자동업로드-하루에 한번 업로드 클릭 CF307
		CMD_CONTACT_AUTO_UPLOAD_WEEK			, // 주소록-자동업로드-일주일에 한번 업로드 클릭 CF308
		CMD_CONTACT_AUTO_UPLOAD_MONTH			, // 주소록-자동업로드-월말에 한번 업로드 클릭 CF309
		CMD_CONTACT_ADDRESS_LIST_VIEW_CALL		, // 주소록-목록 : 전화 클릭 CF310
		CMD_CONTACT_ADDRESS_LIST_VIEW_DUPLICATE	, // 주소록-목록 : 중복 클릭 CF311
		CMD_CONTACT_ADDRESS_LIST_VIEW_DELETE	, // 주소록-목록 : 삭제 클릭 CF312
		CMD_CONTACT_ADDRESS_LIST_VIEW_SEARCH	, // 주소록-목록 : 검색 클릭 CF313
		CMD_CONTACT_DETAIL_VIEW					, // 주소록-상세보기 : 통화 클릭 CF314
		/**
		 * The last four contact constants are recorded as durations rather than clicks, one each
		 * for backup total, auto upload, manual upload and restore.
		 */
		CMD_CONTACT_UPLOAD_TOTAL				, // 주소록-백업 : duration CF315
		CMD_CONTACT_UPLOAD_AUTO					, // 주소록-자동 업로드 : duration CF316
		CMD_CONTACT_UPLOAD_MANUAL				, // 주소록-직접 업로드 : duration CF317
		CMD_CONTACT_DOWNLOAD_TOTAL				, // 주소록-복원 : duration CF318

		/**
		 * The diary repeats the contact layout: a base entry and a history entry, each with Ubox
		 * and UContact variants suffixed -1 and -2.
		 */
		CMD_DIARY_HOME							, // 사용자일기 접근  CF330
		CMD_DIARY_HOME_FROM_UBOX				, // 사용자일기 접근 				CF330-1
		CMD_DIARY_HOME_FROM_UCONTACT			, // 사용자일기 접근 (Ucontact)	CF330-2
		CMD_DIARY_HISTORY_VIEW					, // 사용자일기-콘텍트 히스토리 접근  CF331
		CMD_DIARY_HISTORY_VIEW_FROM_UBOX		, // 사용자일기-콘텍트 히스토리 접근 (Ubox)	CF331-1
		CMD_DIARY_HISTORY_VIEW_FROM_UCONTACT	, // 사용자일기-콘텍트 히스토리 접근 (UContact)	CF331-2
		/**
		 * From CF332 to CF338 there is one constant per screen or selection, with no ON/OFF
		 * pairing.
		 */
		CMD_DIARY_CALENDAR_TAB					, // 사용자일기-캘린더 접근			 		 						CF332
		CMD_DIARY_CONTACT_LOG_TAB				, // 사용자일기-컨텍트로그 접근		 		 						CF333
		CMD_DIARY_DAILY_DIARY					, // 사용자일기-데일리다이어리 접근  		 		 				CF334
		CMD_DIARY_DAILY_DIARY_PHOTO_VIEWER		, // 사용자일기- 데일리다이어리 사진 터치해서 사진 뷰어 열기 		 	CF335
		CMD_DIARY_CALENDAR_MORE_OFTEN_CONTACT	, // 사용자일기-캘린더-자주 연락하는 사람 : >"(꺽새)" 버튼 터치 		 	CF336
		CMD_DIARY_HISTORY_VIEW_HISTORY_TAB		, // 사용자일기-콘텍트히스토리-히스토리: 랭킹정보 선택 			 	CF337
		CMD_DIARY_HISTORY_VIEW_GRAPH_TAB		, // 사용자일기-콘텍트히스토리-그래프 : 그래프 선택 				 				CF338
		/**
		 * Diary auto upload mirrors the contact auto upload layout, ON followed by day, week and
		 * month, at CF339 to CF342.
		 */
		CMD_DIARY_AUTO_UPLOAD_ON				, // 사용자일기-자동업로드 ON 클릭 				 				CF339
		CMD_DIARY_AUTO_UPLOAD_DAY				, // 사용자일기-자동업로드-하루에 한번 업로드 클릭 				 			CF340
		CMD_DIARY_AUTO_UPLOAD_WEEK				, // 사용자일기-자동업로드-일주일에 한번 업로드 클릭 				 			CF341
		CMD_DIARY_AUTO_UPLOAD_MONTH				, // 사용자일기-자동업로드-월말에 한번 업로드 클릭 				 			CF342
		CMD_DIARY_HISTORY_VIEW_ACTION_CALL		, // 사용자일기-콘텍트히스토리-통화하기 클릭 				 			CF343
		CMD_DIARY_HISTORY_VIEW_ACTION_MSG		, // 사용자일기-콘텍트히스토리-메시지 보내기 클릭 				 			CF344
		CMD_DIARY_DAILY_DIARY_PHOTO_CLICK		, // 사용자일기-데일리다이어리-사진 어댑터 터치 클릭 				 			CF345
		/**
		 * Eight sort constants, one per menu choice, fill CF346 to CF353 without gaps.
		 */
		CMD_DIARY_CONTACT_LOG_SORT_RECENT		, // 사용자일기-콘텍트 로그-정렬버튼 클릭-가장 최근에 추가된	 		 	CF346
		CMD_DIARY_CONTACT_LOG_SORT_DURATION		, // 사용자일기-콘텍트 로그-정렬버튼 클릭-최근 통화 지속 시간 순	 		CF347
		CMD_DIARY_CONTACT_LOG_SORT_OLDER		, // 사용자일기-콘텍트 로그-정렬버튼 클릭-가장 최근 순 	 				CF348
		CMD_DIARY_CONTACT_LOG_SORT_MORE			, // 사용자일기-콘텍트 로그-정렬버튼 클릭-통화 수가 많은 순 	 			CF349
		CMD_DIARY_CONTACT_LOG_SORT_LESS			, // 사용자일기-콘텍트 로그-정렬버튼 클릭-통화 수가 적은 순 	 				CF350
		CMD_DIARY_CONTACT_LOG_SORT_INCREASE		, // 사용자일기-콘텍트 로그-정렬버튼 클릭-이름(오름차순) 	 					CF351
		CMD_DIARY_CONTACT_LOG_SORT_DECREASE		, // 사용자일기-콘텍트 로그-정렬버튼 클릭-이름(내림차순) 	 					CF352
		CMD_DIARY_CONTACT_LOG_SORT_STARRED		, // 사용자일기-콘텍트 로그-정렬버튼 클릭-중요하게 지정		  				CF353
		/**
		 * Like the contact ones, these three upload-success constants are durations, split into
		 * total, automatic and manual sends.
		 */
		CMD_DIARY_UPLOAD_SUCESS					, // 사용자일기-데일리다이어리 업로드 성공 duration 				 			CF354
		CMD_DIARY_UPLOAD_SUCESS_AUTO			, // 사용자일기-데일리다이어리 업로드-자동snd 성공 duration 				 	CF355
		CMD_DIARY_UPLOAD_SUCESS_MANUAL			, // 사용자일기-데일리다이어리 업로드-수동snd 성공 duration 				 		CF356

		/**
		 * The first two agent constants measure milliseconds (API response and popup display
		 * time), while CF360 to CF362 are plain clicks. No constant uses CF359.
		 */
		CMD_AGENT_NOTICE_POLLING				, // "에이전트 공지팝업 API 호출 클릭 " "CF357 Duration: API 응답 속도(msec)"
		CMD_AGENT_NOTICE_POLLING_OK				, // "에이전트 공지팝업 - 자세히 보기 클릭 " "CF358 Duration: 에이전트 팝업이 노출되는 시간 (msec)"
		CMD_AGENT_NOTICE_TARGET_PUSH_OK			, // "에이전트 타겟팅 푸시 [자세히 보기]버튼 클릭"CF360
		CMD_AGENT_NOTICE_SYSTEM_PUSH_OK			, // 에이전트 시스템 푸시 클릭 CF361
		CMD_AGENT_NOTICE_AGENT_POPUP_OK			, // 에이전트 팝업 클릭 CF362

		/**
		 * The login starts form a two-by-two grid: old ID or one ID, each with automatic and
		 * manual login, at CF363 to CF366.
		 */
		CMD_APP_START_OLD_ID_AUTO_LOGIN			, // 앱시작-기존id와 비밀번호 (내부로그인 자동로그인) CF363
		CMD_APP_START_OLD_ID_MANUAL_LOGIN		, // 앱시작-기존id와 비밀번호 (내부로그인 수동로그인) CF364
		CMD_APP_START_ONE_ID_AUTO_LOGIN			, // 앱시작-oneid (외부로그인 자동로그인) CF365
		CMD_APP_START_ONE_ID_MANUAL_LOGIN		, // 앱시작-oneid (외부로그인 수동로그인) CF366

		/**
		 * Music and document auto-backup are ON/OFF pairs, charging-only also has both, but LTE/3G
		 * and WIFI each have only an ON constant.
		 */
		CMD_SETTING_AUTOBACKUP_MUSIC_ON			, // 자동백업-음악 ON(음악탭) CF367
		CMD_SETTING_AUTOBACKUP_MUSIC_OFF		, // 자동백업-음악 OFF(음악탭) CF368
		CMD_SETTING_AUTOBACKUP_DOC_ON			, // 자동백업-문서 ON(문서탭) CF369
		CMD_SETTING_AUTOBACKUP_DOC_OFF			, // 자동백업-문서 OFF(문서탭) CF370
		CMD_SETTING_AUTOBACKUP_LTE_3G_ON		, // 자동백업-LTE/3G 허용 설정 CF371 
		CMD_SETTING_AUTOBACKUP_WIFI_ON			, // 자동백업-WIFI 허용 설정 CF372 
		CMD_SETTING_AUTOBACKUP_CHARING_ON		, // 자동백업-충전 시에만 수행 설정 ON CF373 
		CMD_SETTING_AUTOBACKUP_CHARING_OFF		, // 자동백업-충전 시에만 수행 설정 OFF CF374 
		CMD_SETTING_AUTOBACKUP_FOLDER_CHANGE	, // 자동백업-폴더 추가/제거 CF375
		CMD_SETTING_AUTOBACKUP_START_ALL_FOLDER	, // 자동백업-처음시작->전체폴더 CF376
		CMD_SETTING_AUTOBACKUP_START_TIME		, // 자동백업-처음시작-(나중에설정or설정완료) CF377
		/**
		 * The PC auto-backup pair shares the number 378, with the OFF label ending in b, so the
		 * number alone does not identify one constant.
		 */
		CMD_SETTING_AUTOBACKUP_PC_ON			, // 유플러스 박스 PC 자동백업 설정 on CF378
		CMD_SETTING_AUTOBACKUP_PC_OFF			, // 유플러스 박스 PC 자동백업 설정 off CF378b

		/**
		 * The upload-now labels jump from CF380 to CF390, so photo and movie are adjacent here but
		 * not in the label sequence.
		 */
		CMD_UPLOADNOW_PHOTO_COUNT				, // 지금업로드-사진 (CF380)
		CMD_UPLOADNOW_MOVIE_COUNT				, // 지금업로드-동영상 (CF390) 
		CMD_UPLOADNOW_MUSIC_COUNT				, // 지금업로드-음악 (CF391) 
		CMD_UPLOADNOW_DOCUMENT_COUNT			, // 지금업로드-문서 (CF392) 
		/**
		 * The news notices mark their second choice with an a suffix (CF394/CF394a, CF395/CF395a),
		 * so which button was chosen is told by the constant.
		 */
		CMD_NEWS_HOME							, // 소식탭 접근  CF393
		CMD_NEWS_NOTI_TYPE1_UPLOAD_NOW			, // 자동백업-첫실행 미실행 지금업로드 선택 CF394
		CMD_NEWS_NOTI_TYPE1_AUTOBACKUP			, // 자동백업-첫실행미실행 자동백업설정 선택 CF394a
		CMD_NEWS_NOTI_TYPE2_UPLOAD_NOW			, // 업로드 진행-지금업로드설정 선택 CF395
		CMD_NEWS_NOTI_TYPE2_AUTOBACKUP_SETTING	, // 업로드 진행-자동백업 설정 선택 CF395a
		CMD_NEWS_NOTI_TYPE3_ARRANGE				, // 자동백업-부분실행-어라인지 선택 CF396
		CMD_NEWS_UP_UPLOAD_DONE					, // 업로드 완료에서도 뉴스를 추가 CF397
		/**
		 * Auto-backup completion offers three follow-ups, each its own constant, at CF398 to
		 * CF400.
		 */
		CMD_NEWS_AUTOBACKUP_DONE_ARRANGE		, // 자동백업 완료-정리하기 CF398
		CMD_NEWS_AUTOBACKUP_DONE_DECORATE		, // 자동백업 완료-꾸며보기 CF399
		CMD_NEWS_AUTOBACKUP_DONE_SHARE			, // 자동백업 완료-공유하기 CF400

		CMD_LTE_FREE_PHONE_UPLOAD				, // LTE무료 대행업로드 클라이언트에서 사용자 선택시 기록 CF401

		/**
		 * The CF402 to CF407 entries mix completion clicks with duration measurements whose start
		 * and end points are given in their comments.
		 */
		CMD_APP_START_LOCATION_PROCESS_COMPLETE_NOTICE, // 장소 처리 완료 -> 모두보기 / 친구 장소 업데이트-확인 선택 완료 CF402
		CMD_APP_START_FACE_PROCESS_COMPLETE_NOTICE,		// 얼굴 처리 완료 -> 모두보기 / 친구 얼굴 업데이트-확인 선택 완료 CF403
		CMD_SETTING_ETC_FACE_DETECTION_ON_OFF, // 얼굴 인식 On/Off 카운트 Start: Activity 실행시, End: OnDestroy, duration: On/Off모두 사용 CF404
		CMD_CLOUD_PHOTO_FACE_MERGE_DONE,				// 얼굴 합치기 동작 완료시 카운트 Start: FaceDetected.getFaceList(Local), End: onDone Duration: 합치기 완료 후 복귀까지 걸린 시간 CF405
		CMD_CLOUD_PHOTO_FACE_SERVER_COUNT,				// Duration: 서버 중복 얼굴 합치기 카운트 Start: FaceDetected.getFaceList(Server), End: onDone Nduplicate 업데이트 전에 카운트 CF406
		CMD_CLOUD_PHOTO_FACE_MERGE_COUNT,			// duration: 합치기 선택후 합치기한 개수 측정 카운트 CF407

		/**
		 * These AUTUBACKUP_TURN constants are distinct from CMD_SETTING_AUTO_BACKUP and from the
		 * CMD_SETTING_AUTOBACKUP_* constants. Constants with these similar names are never equal
		 * to one another.
		 */
		CMD_SETTING_AUTUBACKUP_TURN_ON, // "설정->자동백업 설정 ON" CF408
		CMD_SETTING_AUTUBACKUP_TURN_OFF, // "설정->자동백업 설정 OFF" CF409
		/**
		 * This cloud sync pair is separate from CMD_SETTING_ALARM_DETAIL_CLOUD_ON/OFF in the alarm
		 * block, with its own labels.
		 */
		CMD_SETTING_ALARM_CLOUDSVC_ON, // "설정->동기화 알림받기 ON" CF410
		CMD_SETTING_ALARM_CLOUDSVC_OFF, // "설정->동기화 알림받기 OFF" CF411

		/**
		 * The floating menu constants, CF412 to CF416, close the enum. A constant appended after
		 * CMD_FLOATING_MENU_SHARE leaves every existing ordinal unchanged, unlike one inserted
		 * earlier.
		 */
		CMD_FLOATING_MENU_INIT, // "플로팅 메뉴 OFF" CF412
		CMD_FLOATING_MENU_UPLOAD, // "플로팅 메뉴-업로드 클릭" CF413
		CMD_FLOATING_MENU_DOWNLOAD, // "플로팅 메뉴-다운로드 클릭" CF414
		CMD_FLOATING_MENU_UPDOWN_LIST, // "플로팅 메뉴-업/다운로드 리스트 클릭" CF415
		/**
		 * Java allows a trailing comma after the last constant, so appending a constant does not
		 * require editing this line.
		 */
		CMD_FLOATING_MENU_SHARE, // "플로팅 메뉴-공유 클릭" CF416

	}
	
	/**
	 * These flags sit outside Command, so they are reached through UBCombineLogCmd without naming
	 * the enum. As compile-time String constants they are inlined into every class that uses them,
	 * so changing a value requires recompiling those classes.
	 */
	public static final String AUTUBACKUP_FLAG_AUTO = "0";
	public static final String AUTUBACKUP_FLAG_NANUAL = "1";
	/**
	 * Compare these flags with equals rather than ==, because strings built at run time need not
	 * be the same instance as these literals.
	 */
	public static final String AUTUBACKUP_FLAG_NONE = "";
}
