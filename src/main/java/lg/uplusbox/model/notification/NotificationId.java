package lg.uplusbox.model.notification;

/** 
  * 현재 서비스 진행 상태의 Notification ID를 모아놓습니다. 
  * 지원하지 않은 상태, 진행중인 상태 등의 Notification ID를 모아놓습니다. 
*/

public class NotificationId {
  // 콘텐츠 업로드 시작,종료
  public static final int UPLOAD_START                                        = 1000;	// 콘텐츠 업로드 시작
  /**
   * Each value is a notification id. If two constants shared a number, posting one through
   * NotificationManager would replace the other, so every value here must stay distinct. The
   * thousands digit groups the ids: 1xxx upload and backup, 2xxx download, 3xxx playback and
   * services, 4xxx agent, 5xxx notices, 7xxx share upload, 8xxx iCloud.
   */
  public static final int UPLOAD_END_ERROR                                    = 1001;	// 콘텐츠 업로드 에러 종료
  public static final int AUTO_BACKUP_COMPLETED                               = 1002;	// 콘텐츠 자동 업로드 종료
  public static final int MANUAL_BACKUP                                       = 1003;	// 콘텐츠 수동 업로드 종료
  
  // 콘텐츠 백업관련 Notification 시작,종료
  public static final int NOTI_ID_UPLOAD_DOING                            = 1004;	// 업로드 진행 중
  /**
   * The DOING ids are for ongoing progress notifications. Posting again under the same id updates
   * the shown notification in place instead of adding a second one.
   */
  public static final int NOTI_ID_MANUAL_BACKUP_DOING                     = 1005;   // 수동 백업 진행 중
  public static final int NOTI_ID_AUTO_BACKUP_DOING                       = 1006;   // 자동 백업 진행 중
  public static final int BACKUP_END_ERROR                                = 1007;   // 백업 종료 --> 에러
  public static final int MOVIE_DIARY_COMPLTED                            = 1008;
  public static final int MOVIE_DIARY_END_ERROR                           = 1009;
  public static final int NOTI_ID_MOVIE_DIARY_DOING                       = 1010;
  public static final int BACKUP_END_STORAGE_ERROR                        = 1011;   // 백업 종료 --> 단말 저장공간 부족
  public static final int BACKUP_END_ROAMING_ERROR                        = 1012;   // 백업 종료 --> 로밍
  public static final int AUTOBACKUP_START_FAIL_STORAGE_ERROR             = 1013;
  public static final int NOTI_ID_LTE_SHARE_UPLOAD_DOING                  = 1014;
  public static final int BACKUP_USER_CANCEL                              = 1015;
  public static final int UPLOAD_USER_CANCEL                              = 1016;
  public static final int BACKUP_END_NETWORK_CHANGE                       = 1017;
  public static final int NOTI_ID_MESSAGE_RECEIVE                         = 1018;
  public static final int NOTI_ID_SMART_BACKUP_DATA                       = 1019;
  public static final int NOTI_ID_SMART_BACKUP_CONTACT                    = 1020;
  public static final int NOTI_ID_SMART_BACKUP_CALLLOG                    = 1021;
  public static final int NOTI_ID_SMART_BACKUP_MESSAGE                    = 1022;
  public static final int NOTI_ID_SMART_BACKUP_CALENDAR                   = 1023;
  /**
   * 1024 is not assigned here. The smart backup ids jump from 1023 to 1025.
   */
  public static final int NOTI_ID_SMART_BACKUP_EACH_APPS                  = 1025;
  public static final int NOTI_ID_SMART_BACKUP_WHOLE_APPS                 = 1026;

  // 콘텐츠 다운로드 시작,종료
  public static final int DOWNLOAD_START							      = 2001;   // 다운로드 시작
  /**
   * Download ids start at 2001, while the upload group starts at 1000.
   */
  public static final int DOWNLOAD_DOING							      = 2002;   // 다운로드 진행 중
  public static final int DOWNLOAD_USER_CANCEL						      = 2003;   // 사용자의 다운로드 취소 
  public static final int DOWNLOAD_STOP_WIFI_OFF					      = 2004;   // Wi-Fi 차단에 의한 다운로드 중지 
  public static final int DOWNLOAD_STOP_ROAMING						      = 2005;   // 로밍에 의한 다운로드 실패 
  public static final int DOWNLOAD_END_WITH_FAILITEM				      = 2006;   // 일부 파일 다운로드 성공, 일부 파일 다운로드 실패 
  public static final int DOWNLOAD_STOP_PHONE_STORAGE_FULL   		 	  = 2007;   // 단말 저장공간 부족에 의한 다운로드 실패 

  // 재생 및 서비스 관련
  public static final int MUSIC_PLAYING							      = 3001;
  public static final int CBS_RADIO_PLAYING							  = 3002;
  public static final int NOTI_ID_UBNewFileAlarm						  = 3003;
  public static final int NOTI_ID_CameraBackup						      = 3004;
  public static final int NOTI_ID_CurDownload						      = 3005;
  public static final int NOTI_ID_Transaction						      = 3006;
  public static final int NOTI_ID_SmsReceiver						      = 3007;
  public static final int NOTI_ID_UBCurAutoBackup					      = 3008;
  public static final int NOTI_ID_CurUpload							      = 3009;
  public static final int NOTI_ID_UBLTEFreeShareUpload                    = 3010;
  public static final int NOTI_ID_ChatHistoryUpload                       = 3011;

  // 에이젼트 계열
  public static final int AGENT_UPLOAD_RESULT                   		  = 4001; 	// 업로드 결과 알림이
  public static final int AGENT_PHOTO_UPLOAD_RESULT             		  = 4002; 	// 사진 업로드 결과 알림이
  public static final int AGENT_VIDEO_UPLOAD_RESULT             		  = 4003; 	// 비디오 업로드 결과 알림이
  public static final int AGENT_UPLOAD_START                    		  = 4004; 	// 업로드 시작 알림이
  public static final int AGENT_NOTI_NEW_CONTENTS						  = 4005;
  public static final int AGENT_NOTI_PHOTO_CLEAN_CONTENTS				  = 4006;
  
  // UBox에서 발생하는 Notification
  public static final int UBOX_NOTICE_ALL                       		  = 5001;
  
  public static final int UBOX_NOTICE_INVIDIDUAL                		  = 5002;
  public static final int UBOX_NOTICE_UPDATE                    		  = 5003;
  /**
   * 6001 is the only id in the 6xxx range, although it is declared beside the 5xxx notices.
   */
  public static final int UBOX_GOOGLE_MIGRATION                           = 6001;   // 구글 migration 상태알림창
  
  // 공유 업로드 Notification ID
  public static final int PHOTO_UPLOAD_FOR_KAKAO_SHARE                    = 7000;
  /**
   * The Kakao share ids use 7000 and 7001, and live share uses 7100. Each can grow without running
   * into the other.
   */
  public static final int VIDEO_UPLOAD_FOR_KAKAO_SHARE                    = 7001;
  public static final int UPLOAD_FOR_SHARE_LIVE_SHARE                     = 7100;
  
  // iCloud 동기화 Noti ID
  public static final int ICLOUD_SYNC_NOTI								  = 8000;
  
  /**
   * 9000 is the only id in the 9xxx range.
   */
  public static final int IMPORT_NOTIFICATION                             = 9000;
  
}
