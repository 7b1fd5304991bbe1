/*
 * Builds and submits one combined usage-log request per call. setCommandValue maps a Command onto
 * the svctype, svcdepth1, svcdepth2 and loggubun slots of a UBSparseArray keyed by
 * UBMsApiEtcLogCombineReqParams ordinals. send then fills the device, account and per-event slots
 * and hands the array to UBMsContents.setUBoxEtcLogCombine. The short send overloads all funnel
 * into the fifteen-argument send, turning counts into strings and letting null extras become empty
 * strings there. One shared instance holds the application context, and the line identifier is
 * cached in a static field that is looked up again while it is missing, malformed or equal to the
 * built-in constant. A command with no case in the switch is logged and produces no request.
 */
package lg.uplusbox.model.statistics;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import lg.uplusbox.Utils.UBAppInfo;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.UBContents;
import lg.uplusbox.model.network.UBSparseArray;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHostApis.UBMsApiEtcLogCombineReqParams;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd.Command;
import lg.uplusbox.permission.UBPermission;

/**
 * Keeps no per-call state apart from the stored context: each send builds its own local parameter
 * array, so request data is never carried from one call into the next, while the static mCtn is
 * read and possibly rewritten by every send.
 */
public class UBCombineLogMgr {
  private static final String LOG_TAG = UBCombineLogMgr.class.getSimpleName();

  /**
   * Written into every optional slot whose input is null or empty, so the array holds an empty
   * string rather than null for each parameter this class fills.
   */
  private static final String EMPTY_STRING = "";

  /**
   * Shared instance created lazily by getInstance; nothing in this class ever clears it, so once
   * set it is returned for every later request.
   */
  private static UBCombineLogMgr mSelf = null;

  /**
   * Line identifier sent as sid. Being static, one successful lookup serves every later send. The
   * twelve-character constant is both its initial value and the value forced in when lookup fails,
   * and send treats finding it as a reason to look the identifier up again.
   */
  private static String mCtn = "010000000000";

  /**
   * Application context taken from whichever caller created the instance; used for every
   * preference, device, network and package lookup and for reaching UBMsContents.
   */
  private Context mContext = null;

  /**
   * Stores only the application context, so the instance never keeps a reference to an Activity
   * that the first caller may have passed in.
   */
  private UBCombineLogMgr(Context context) {
    mContext = context.getApplicationContext();
  }

  /**
   * Returns the single instance, creating it on the first call; the context argument matters only
   * for that first creation and is ignored on every later call.
   */
  public static UBCombineLogMgr getInstance(final Context context) {
    if(null == mSelf) {
      synchronized(UBCombineLogMgr.class) {
        mSelf = new UBCombineLogMgr(context);
      }
    }
    return mSelf;
  }

  /**
   * Sends a command with no extras: every optional string is null and so becomes empty in send,
   * count and both cluster counts are empty, and the request takes the threaded path (nonTread
   * false).
   */
  public void send(Command command) {
    send(command, null , null, null, null, null, null, null, null, null, null, 0, false, null, null);
  }

  /**
   * Only positive counts are forwarded: count 5 becomes "5" and fills the count slot, while 0 or
   * -1 become null and the count slot is then written as an empty string.
   */
  public void send(Command command, int count) {
    send(command, null, null, null, null, null, null, null, null, null, count > 0 ? String.valueOf(count) : null, 0, false, null, null);
  }

  /**
   * Adds an autobackupflag string to an otherwise bare command; a null or empty flag is written as
   * empty, and the request takes the threaded path.
   */
  public void send(Command command, String autoBackupFlag) {
    send(command, autoBackupFlag, null, null, null, null, null, null, null, null, null, 0, false, null, null);
  }

  /**
   * Identical to the flag overload above except that nonTread is true, so send passes
   * RET_NON_THREAD rather than RET_THREAD to setUBoxEtcLogCombine.
   */
  public void sendNonTread(Command command, String autoBackupFlag) {
    send(command, autoBackupFlag, null, null, null, null, null, null, null, null, null, 0, true, null, null);
  }

  /**
   * Each cluster count follows the positive-only rule used for count: clusterCnt 3 with
   * clusterCnt1 0 yields clustercnt "3" and an empty clustercnt1.
   */
  public void send(Command command, int clusterCnt, int clusterCnt1) {
    send(command, null, null, null, null, null, null, null, null, null, null, 0, false, clusterCnt > 0 ? String.valueOf(clusterCnt) : null, clusterCnt1 > 0 ? String.valueOf(clusterCnt1) : null);
  }

  /**
   * Order matters here: the command case is applied first and an unknown command stops the method
   * before anything else is looked up; shared device and account slots come next, then per-call
   * extras. Every string argument may be null, and each is written as an empty string when null or
   * empty. index is handed to setCommandValue as userPos.
   */
  public void send(Command command, String autoBackupFlag, String contentName, String photoUrl, String traceId, String fileId, String fileName, String fileSize, String filePath, String fileExt, String count, int index, boolean nonTread, String clusterCnt, String clusterCnt1) {
    // The command name is traced before any check, so sends later dropped by the permission gate
    // or by an unknown command still leave a debug entry.
    UBLog.debugCaller(LOG_TAG, "Command : " + command.name());

    // The permission gate applies only when the stored context is an Activity; for any other kind
    // of context the send proceeds without it. When it applies and not all permissions are
    // accepted, no array is built and nothing is sent.
    if(mContext instanceof Activity) {
      if(!UBPermission.isAcceptedAllPermission((Activity)mContext)) {
        return;
      }
    }

    // A new array on every call, built from all UBMsApiEtcLogCombineReqParams values; every set
    // and get in this class addresses slots through that enum's ordinals, so both sides must keep
    // using the same enum.
    UBSparseArray set = new UBSparseArray(UBMsApiEtcLogCombineReqParams.values());

    // setCommandValue returns false only through its default branch; in that case the whole block
    // is skipped, so no device lookups happen and no request is handed to UBMsContents.
    if(setCommandValue(command, set, index)) {
      // Package timestamp for appbuildtime; an empty result is written as an empty string further
      // down rather than left null.
      String timestamp = UBAppInfo.apkTimeStamp(mContext);
      // MAC address for macaddr, looked up with false as the second argument on every send rather
      // than cached like the line identifier.
      String macAddress = UBUtils.getMacAddr(mContext, false);

      // A null or empty MAC lookup is replaced by the colon-separated zero address, so macaddr
      // always has the six-group colon form.
      if (TextUtils.isEmpty(macAddress))
        macAddress = "00:00:00:00:00:00";

      // The cached identifier is refreshed when it is empty, equals the constant, or is not
      // exactly 12 characters long. Example: a cached value of 11 characters fails the length
      // test, so getCTNNumber is called; if that result is also not 12 characters, the constant is
      // stored again and the lookup repeats on the next send.
      if(TextUtils.isEmpty(mCtn) || "010000000000".equals(mCtn) || mCtn.length() != 12) {
        mCtn = UBUtils.getCTNNumber(mContext);
        // Any lookup result that is null, empty or of another length is discarded, so sid always
        // carries exactly 12 characters when written below.
        if(TextUtils.isEmpty(mCtn) || mCtn.length() != 12)
          mCtn = "010000000000";
      }

      // Session slots are filled only for a logged-in user; otherwise all three are set to empty
      // strings, so the request still carries sessiontype, sessionid and userid slots.
      if(UBUtils.isUBoxLogin(mContext)) {
        // Both branches read the same session id, for CLOUDAUTH_SERVER_21, and the same stored
        // user id; the only difference is sessiontype, "sso" for OneId users and "sess" for
        // everyone else.
        if(OneIdMgr.isOneIdUser(mContext)) {
          set.set(UBMsApiEtcLogCombineReqParams.sessiontype.ordinal(), "sso");
          set.set(UBMsApiEtcLogCombineReqParams.sessionid.ordinal(), UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21));
          set.set(UBMsApiEtcLogCombineReqParams.userid.ordinal(), UBPrefPhoneShared.getUserID(mContext));
        } else {
          set.set(UBMsApiEtcLogCombineReqParams.sessiontype.ordinal(), "sess");
          set.set(UBMsApiEtcLogCombineReqParams.sessionid.ordinal(), UBPrefPhoneShared.getSessionId(mContext, UBCaEnums.CLOUDAUTH_SERVER_21));
          set.set(UBMsApiEtcLogCombineReqParams.userid.ordinal(), UBPrefPhoneShared.getUserID(mContext));
        }
      } else {
        // Not logged in: sessiontype, sessionid and userid are each set to the shared empty
        // string.
        set.set(UBMsApiEtcLogCombineReqParams.sessiontype.ordinal(), EMPTY_STRING);
        set.set(UBMsApiEtcLogCombineReqParams.sessionid.ordinal(), EMPTY_STRING);
        set.set(UBMsApiEtcLogCombineReqParams.userid.ordinal(), EMPTY_STRING);
      }

      // appver is the version name from UBAppInfo; the package timestamp goes separately into
      // appbuildtime a few slots later.
      set.set(UBMsApiEtcLogCombineReqParams.appver.ordinal(), UBAppInfo.getVersionName(mContext));
      // sid is the 12-character identifier settled above, so it is never empty or of another
      // length.
      set.set(UBMsApiEtcLogCombineReqParams.sid.ordinal(), mCtn);
      // devinfo, svcname and svccallertype are fixed literals, identical for every request this
      // class builds.
      set.set(UBMsApiEtcLogCombineReqParams.devinfo.ordinal(), "PHONE");
      // osinfo is the literal prefix android_ followed directly by the platform release string,
      // with no further formatting.
      set.set(UBMsApiEtcLogCombineReqParams.osinfo.ordinal(), "android_" + Build.VERSION.RELEASE);
      // Network type, device model and carrier code are read at send time, so they reflect the
      // device state when the event is logged, not when the instance was created.
      set.set(UBMsApiEtcLogCombineReqParams.nwinfo.ordinal(), UBUtils.getNetworkInfo(mContext));
      set.set(UBMsApiEtcLogCombineReqParams.devmodel.ordinal(), Build.MODEL);
      set.set(UBMsApiEtcLogCombineReqParams.carriertype.ordinal(), UBUtils.getTelecomCompanyCode(mContext));
      set.set(UBMsApiEtcLogCombineReqParams.svcname.ordinal(), "UBOX");
      set.set(UBMsApiEtcLogCombineReqParams.macaddr.ordinal(), macAddress);
      // An empty package timestamp is written as the shared empty string, so appbuildtime is never
      // null.
      set.set(UBMsApiEtcLogCombineReqParams.appbuildtime.ordinal(), TextUtils.isEmpty(timestamp) ? EMPTY_STRING : timestamp);

      // Service depths left unset by the command are sent as empty strings
      if(TextUtils.isEmpty((String) set.get(UBMsApiEtcLogCombineReqParams.svcdepth3.ordinal())))
        set.set(UBMsApiEtcLogCombineReqParams.svcdepth3.ordinal(), EMPTY_STRING);
      // setCommandValue never writes svcdepth3 through svcdepth6, so these checks see whatever the
      // array held after construction; the (String) cast requires that value to be a String or
      // null.
      if(TextUtils.isEmpty((String) set.get(UBMsApiEtcLogCombineReqParams.svcdepth4.ordinal())))
        set.set(UBMsApiEtcLogCombineReqParams.svcdepth4.ordinal(), EMPTY_STRING);
      if(TextUtils.isEmpty((String) set.get(UBMsApiEtcLogCombineReqParams.svcdepth5.ordinal())))
        set.set(UBMsApiEtcLogCombineReqParams.svcdepth5.ordinal(), EMPTY_STRING);
      if(TextUtils.isEmpty((String) set.get(UBMsApiEtcLogCombineReqParams.svcdepth6.ordinal())))
        set.set(UBMsApiEtcLogCombineReqParams.svcdepth6.ordinal(), EMPTY_STRING);
      // svccallertype is always the literal U for requests from this class.
      set.set(UBMsApiEtcLogCombineReqParams.svccallertype.ordinal(), "U");
      // count arrives already converted by the overloads; only null or empty is replaced, so a
      // caller passing the string "0" through the long form still sends "0", unlike the int
      // overload, which drops it.
      set.set(UBMsApiEtcLogCombineReqParams.count.ordinal(), TextUtils.isEmpty(count) ? EMPTY_STRING : count);

      // The two-int overload has already turned non-positive values into null; here null becomes
      // an empty string, while any non-empty string passed through the long form is sent
      // unchanged.
      set.set(UBMsApiEtcLogCombineReqParams.clustercnt.ordinal(), TextUtils.isEmpty(clusterCnt) ? EMPTY_STRING : clusterCnt);
      set.set(UBMsApiEtcLogCombineReqParams.clustercnt1.ordinal(), TextUtils.isEmpty(clusterCnt1) ? EMPTY_STRING : clusterCnt1);

      // The remaining per-event values (backup flag, content name, photo url, trace id and the
      // five file fields) are copied unchanged when non-empty; none is trimmed, checked or
      // length-limited here.
      set.set(UBMsApiEtcLogCombineReqParams.autobackupflag.ordinal(), TextUtils.isEmpty(autoBackupFlag) ? EMPTY_STRING : autoBackupFlag);
      set.set(UBMsApiEtcLogCombineReqParams.contentname.ordinal(), TextUtils.isEmpty(contentName) ? EMPTY_STRING : contentName);
      set.set(UBMsApiEtcLogCombineReqParams.photourl.ordinal(), TextUtils.isEmpty(photoUrl) ? EMPTY_STRING : photoUrl);
      set.set(UBMsApiEtcLogCombineReqParams.traceid.ordinal(), TextUtils.isEmpty(traceId) ? EMPTY_STRING : traceId);
      set.set(UBMsApiEtcLogCombineReqParams.fileid.ordinal(), TextUtils.isEmpty(fileId) ? EMPTY_STRING : fileId);
      set.set(UBMsApiEtcLogCombineReqParams.filename.ordinal(), TextUtils.isEmpty(fileName) ? EMPTY_STRING : fileName);
      set.set(UBMsApiEtcLogCombineReqParams.filesize.ordinal(), TextUtils.isEmpty(fileSize) ? EMPTY_STRING : fileSize);
      set.set(UBMsApiEtcLogCombineReqParams.filepath.ordinal(), TextUtils.isEmpty(filePath) ? EMPTY_STRING : filePath);
      set.set(UBMsApiEtcLogCombineReqParams.fileext.ordinal(), TextUtils.isEmpty(fileExt) ? EMPTY_STRING : fileExt);

      // Request method: 2 sends without a worker thread, 1 in the background
      if(nonTread)
        UBMsContents.getInstance(mContext).setUBoxEtcLogCombine(UBContents.RET_NON_THREAD, null, set);
      else
        UBMsContents.getInstance(mContext).setUBoxEtcLogCombine(UBContents.RET_THREAD, null, set);
    }
  }

    /**
     * Resets the four auxiliary slots, then writes the classification for cmd; nearly every case
     * sets svctype, svcdepth1, svcdepth2 and loggubun. Returns true for every listed case,
     * including one that writes nothing, and false only through default, which is what makes send
     * skip the request.
     */
    private boolean setCommandValue(Command cmd, UBSparseArray array, int userPos) {
        // 부가 항목은 빈 값으로 초기화
        array.set(UBMsApiEtcLogCombineReqParams.svcdetail.ordinal(), "");
        // Resetting on every call leaves these four slots as empty strings in each request, since
        // no case below writes any of them.
        array.set(UBMsApiEtcLogCombineReqParams.svcsubname.ordinal(), "");
        array.set(UBMsApiEtcLogCombineReqParams.svcclass.ordinal(), "");
        array.set(UBMsApiEtcLogCombineReqParams.sharedtype.ordinal(), "");

        // svctype is 01 only for the home case, 02 for the CPhoto and photo-download cases, 03 for
        // video, 04 for music, 05 for documents, and 99 everywhere else; svcdepth1 UD appears only
        // together with loggubun DL. Set order inside a case has no effect, since each call writes
        // a distinct slot.
        switch (cmd) {
            // The only case with svctype 01; svcdepth2 H00 and loggubun HOME appear nowhere else
            // in this switch.
            case CMD_COMMON_HOME: // 공통(홈)>홈
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "01");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Home");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "H00");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "HOME");
                break;
            // First of five GNB entries; all share svctype 99, svcdepth1 GNB and loggubun ETC and
            // differ only in svcdepth2, G00 here through G04.
            case CMD_COMMON_GNB: // 공통(GNB)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "GNB");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "G00");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                break;
            // G01; every slot besides svcdepth2 matches the G00 case above, so the code alone
            // separates the two in the log.
            case CMD_COMMON_GNB_GUIDE_PAYSERVICE: // 공통(GNB)>DUV 유료클라우드 안내
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "GNB");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "G01");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                break;
            // G02 continues the GNB sequence, keeping svctype 99 and loggubun ETC.
            case CMD_COMMON_GNB_GUIDE_PAYSERVICE_CLOUD_REQUEST: // 공통(GNB)>DUV 유료클라우드 신청하기
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "GNB");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "G02");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                break;
            // G03; the following case, G04, is the last svcdepth2 used under svcdepth1 GNB.
            case CMD_COMMON_GNB_EVENT_LIST: // 공통(GNB) > 이벤트 리스트 보기
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "GNB");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "G03");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                break;
            // G04 closes the GNB run; a new GNB entry needs its own svcdepth2 to be
            // distinguishable from these five.
            case CMD_COMMON_GNB_EVENT_VIEW: // 공통(GNB) > 이벤트 상세 조회하기
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "GNB");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "G04");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                break;
            // Root of the Setting group with svcdepth2 W00, the only two-digit W code; the on/off
            // pair below uses W0201 and W0202.
            case CMD_SETTING_HOME: // 설정 > 설정
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W00");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // On/off pairs here share every slot except the last two digits of svcdepth2: 01 for
            // this state, 02 for the next case.
            case CMD_SETTING_AUTO_UPDATE_SET_ON: // 설정 > 자동 업데이트 설정 on
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W0201");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // W0202, the off side; svctype 99, Setting and SETTING are the same as its on
            // counterpart.
            case CMD_SETTING_AUTO_UPDATE_SET_OFF: // 설정 > 자동 업데이트 설정 off
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W0202");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // W03 heads the auto-backup codes; the photo, movie and now-photo options below all
            // begin with W03 and add four digits.
            case CMD_SETTING_AUTO_BACKUP: // 설정 > 자동 백업 설정
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W03");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // W030101 here and W030103 for the off counterpart: the step is 2, unlike the adjacent
            // W0201/W0202 pair.
            case CMD_SETTING_AUTO_BACKUP_OPT_PHOTO_ON: // 설정 > 자동 백업 설정 > 사진 설정 on
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W030101");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // W030103 skips W030102, which no case in this switch uses.
            case CMD_SETTING_AUTO_BACKUP_OPT_PHOTO_OFF: // 설정 > 자동 백업 설정 > 사진 설정 off
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W030103");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // Movie options use W0302xx with the same 01 on / 03 off spacing as the photo options.
            case CMD_SETTING_AUTO_BACKUP_OPT_MOVIE_ON: // 설정 > 자동 백업 설정 > 동영상 설정 on
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W030201");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // W030203, the off code for the movie option; all other slots equal the on case.
            case CMD_SETTING_AUTO_BACKUP_OPT_MOVIE_OFF: // 설정 > 자동 백업 설정 > 동영상 설정 off
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W030203");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // Now-photo entries go back to adjacent codes: W030301 here and W030302 for the off
            // case.
            case CMD_SETTING_AUTO_BACKUP_OPT_NOW_PHOTO_BACKUP: // 설정 > 자동 백업 설정 > 지금 사진 백업 설정
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W030301");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // W030302 pairs with the case above; only its last digit differs.
            case CMD_SETTING_AUTO_BACKUP_OPT_NOW_PHOTO_BACKUP_OFF: // 설정 > 자동 백업 설정 > 지금 사진 백업 설정 off
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W030302");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // Music alarm root W04; the add and delete cases extend it to W040101 and W040102.
            case CMD_SETTING_MUSIC_ALARM: // 설정 > 뮤직 알람 설정
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W04");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // W040101, sharing svctype 99, svcdepth1 Setting and loggubun SETTING with the rest of
            // the Setting group.
            case CMD_SETTING_MUSIC_ALARM_ADD: // 설정 > 뮤직 알람 설정 > 알람 설정 추가
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W040101");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // W040102; add and delete differ only in this last digit.
            case CMD_SETTING_MUSIC_ALARM_DEL: // 설정 > 뮤직 알람 설정 > 알람 설정 삭제
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W040102");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // Notification settings root W05; the detail toggles below run W050101 to W050110 in
            // on/off pairs, then W0502xx and W0503xx blocks.
            case CMD_SETTING_ALARM_OPEN: // 설정 > 알림 설정
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W05");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // W050101; across W0501xx the on side always has an odd ending and the off side the
            // next even one.
            case CMD_SETTING_ALARM_DETAIL_CLOUD_ON: // 설정 > 알림 설정 > 클라우드 알림 on
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W050101");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // W050102, off side of the first W0501xx pair.
            case CMD_SETTING_ALARM_DETAIL_CLOUD_OFF: // 설정 > 알림 설정 > 클라우드 알림 off
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W050102");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // W050103, on side of the second W0501xx pair.
            case CMD_SETTING_ALARM_DETAIL_IMORY_ON: // 설정 > 알림 설정 > 나의 정보 안내 수신 on
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W050103");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // W050104; the two IMORY cases differ only in this svcdepth2.
            case CMD_SETTING_ALARM_DETAIL_IMORY_OFF: // 설정 > 알림 설정 > 나의 정보 안내 수신 off
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W050104");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // W050105, on side of the third W0501xx pair.
            case CMD_SETTING_ALARM_DETAIL_SHARELIVE_ON: // 설정 > 알림 설정 > 셰어라이브 수신 on
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W050105");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // W050106, off side of the pair above.
            case CMD_SETTING_ALARM_DETAIL_SHARELIVE_OFF: // 설정 > 알림 설정 > 셰어라이브 수신 off
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W050106");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // W050107, on side of the fourth pair.
            case CMD_SETTING_ALARM_DETAIL_UPLUS_SVC_ON: // 설정 > 알림 설정 > 서비스 추천 수신 on
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W050107");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // W050108, its off counterpart.
            case CMD_SETTING_ALARM_DETAIL_UPLUS_SVC_OFF: // 설정 > 알림 설정 > 서비스 추천 수신 off
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W050108");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // W050109; with W050110 in the next case this completes the W0501xx range, where the
            // endings reach two digits.
            case CMD_SETTING_ALARM_RECOMINFO_ON: // 설정 > 알림 설정 > 정보 서비스 수신 on
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W050109");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // W050110, the last code in the W0501xx series.
            case CMD_SETTING_ALARM_RECOMINFO_OFF: // 설정 > 알림 설정 > 정보 서비스 수신 off
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W050110");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // Starts a separate W0502xx block rather than continuing W0501xx; on ends in 01 and
            // off in 02.
            case CMD_SETTING_ALARM_NEWFILE_ON: // 설정 > 알림 설정 > 새로운 파일 알림 on
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W050201");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // W050202, off side of the W0502xx pair.
            case CMD_SETTING_ALARM_NEWFILE_OFF: // 설정 > 알림 설정 > 새로운 파일 알림 off
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W050202");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // W0503xx block with the same 01 on / 02 off layout as W0502xx.
            case CMD_SETTING_ALARM_ENCODING_ON: // 설정 > 알림 설정 > 부호화 완료 알림 on
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W050301");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // W050302, the off code of the W0503xx pair.
            case CMD_SETTING_ALARM_ENCODING_OFF: // 설정 > 알림 설정 > 부호화 완료 알림 off
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W050302");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // Smart lock uses four-character W06 codes: W0601 on, W0602 off; W0603 is taken later
            // by the face-detection toggle.
            case CMD_SETTING_SMART_LOCK_ON: // 설정 > 스마트 잠금 설정 on
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W0601");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // W0602, the off side of smart lock.
            case CMD_SETTING_SMART_LOCK_OFF: // 설정 > 스마트 잠금 설정 off
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W0602");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // Cloud photo root: svctype 02, svcdepth1 CPhoto, loggubun PHOTO, svcdepth2 C10; the
            // diary graph tab also uses C10 but under CONT, so svcdepth1 is needed to tell the two
            // apart.
            case CMD_CLOUD_PHOTO_HOME: // 클라우드 사진 > 사진
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "02");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CPhoto");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C10");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "PHOTO");
                break;
            // Share actions use C1101 codes: C11010201 here, C11010301 for the next case, and the
            // longer C1101040101 after that.
            case CMD_CLOUD_PHOTO_SHARE_KAKAO: // 클라우드 사진 > 사진 > 카카오톡 전송
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "02");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CPhoto");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C11010201");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "PHOTO");
                break;
            // C11010301, with the same CPhoto and PHOTO slots as the other photo shares.
            case CMD_CLOUD_PHOTO_SHARE_SHARELIVE: // 클라우드 사진 > 사진 > 셰어라이브 전송
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "02");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CPhoto");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C11010301");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "PHOTO");
                break;
            // C1101040101, eleven characters, longer than its sibling share codes.
            case CMD_CLOUD_PHOTO_SHARE_SHAREHARU: // 클라우드 사진 > 사진 > 셰어하루 전송
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "02");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CPhoto");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C1101040101");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "PHOTO");
                break;
            // Filed under svcdepth1 UD and loggubun DL instead of CPhoto and PHOTO, while svctype
            // stays 02; every download case follows this pattern with its own svctype.
            case CMD_CLOUD_PHOTO_DOWNLOAD: // 클라우드 사진 > 사진 > 다운로드
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "02");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "UD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C110201");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "DL");
                break;
            // Photo viewer codes start at C12: slideshow takes C120101 and the plain viewer
            // C120201.
            case CMD_CLOUD_PHOTO_PHOTOVIEWER_SLIDESHOW: // 클라우드 사진 > PhotoViewer > 슬라이드쇼
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "02");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CPhoto");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C120101");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "PHOTO");
                break;
            // C120201, the cloud viewer entry; same slots as the slideshow case apart from
            // svcdepth2.
            case CMD_CLOUD_PHOTO_PHOTOVIEWER: // 클라우드 사진 > PhotoViewer
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "02");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CPhoto");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C120201");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "PHOTO");
                break;
            // Phone photo viewer uses C13 codes but keeps svcdepth1 CPhoto and svctype 02, so it
            // is grouped with the cloud photo entries.
            case CMD_PHONE_PHOTO_PHOTOVIEWER_SLIDESHOW: // 폰 사진 > PhotoViewer > 슬라이드쇼
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "02");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CPhoto");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C130101");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "PHOTO");
                break;
            // C130201; the three cases after it reuse the C1302 prefix with endings 02 to 04.
            case CMD_PHONE_PHOTO_PHOTOVIEWER: // 폰 사진 > PhotoViewer
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "02");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CPhoto");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C130201");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "PHOTO");
                break;
            // C130202 sits under the same C1302 prefix as the phone viewer case above, even though
            // the constant names the cloud side.
            case CMD_CLOUD_PHOTO_LOCATION: // 클라우드 사진 > PhotoViewer > 위치
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "02");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CPhoto");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C130202");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "PHOTO");
                break;
            // C130203, next in the C1302 run.
            case CMD_CLOUD_PHOTO_FACE: // 클라우드 사진 > PhotoViewer > 얼굴
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "02");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CPhoto");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C130203");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "PHOTO");
                break;
            // C130204, the last of the C1302 run.
            case CMD_CLOUD_PHOTO_DUPLICATE: // 클라우드 사진 > PhotoViewer > 중복사진 삭제
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "02");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CPhoto");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C130204");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "PHOTO");
                break;
            // Cloud video root: svctype 03, svcdepth1 CVideo, loggubun VIDEO, svcdepth2 C20; the
            // contact C20 case uses the same code under CONT.
            case CMD_CLOUD_MOVIE_HOME: // 클라우드 동영상 > 동영상
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "03");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CVideo");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C20");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "VIDEO");
                break;
            // Download follows the photo pattern, UD and DL with svctype 03; HD uses C21010101 and
            // original C21010103.
            case CMD_CLOUD_MOVIE_DOWNLOAD_HD: // 클라우드 동영상 > 동영상 > HD화질 다운로드
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "03");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "UD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C21010101");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "DL");
                break;
            // C21010103, skipping C21010102, which no case in this switch uses.
            case CMD_CLOUD_MOVIE_DOWNLOAD_ORIGINAL: // 클라우드 동영상 > 동영상 > 원본 다운로드
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "03");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "UD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C21010103");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "DL");
                break;
            // Share actions go back to CVideo and VIDEO; C21010301.
            case CMD_CLOUD_MOVIE_SHARE_SHARELIVE: // 클라우드 동영상 > 동영상 > 셰어라이브 전송
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "03");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CVideo");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C21010301");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "VIDEO");
                break;
            // C2101040101, eleven characters, the same shape as the photo code C1101040101.
            case CMD_CLOUD_MOVIE_SHARE_SHAREHARU: // 클라우드 동영상 > 동영상 > 셰어하루 전송
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "03");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CVideo");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C2101040101");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "VIDEO");
                break;
            // C2101040201, differing from the case above only in its ninth character.
            case CMD_CLOUD_MOVIE_SHARE_KAKAOLINK: // 클라우드 동영상 > 동영상 > 카카오링크 전송
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "03");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CVideo");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C2101040201");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "VIDEO");
                break;
            // Playback codes use C210201xx: HD ends 01 and original ends 03, the same 01/03 split
            // as the video downloads.
            case CMD_CLOUD_MOVIE_PLAY_HD: // 클라우드 동영상 > 동영상 > HD화질 재생하기
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "03");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CVideo");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C21020101");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "VIDEO");
                break;
            // C21020103, the original-quality counterpart of the HD playback code.
            case CMD_CLOUD_MOVIE_PLAY_ORIGINAL: // 클라우드 동영상 > 동영상 > 원본화질 재생하기
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "03");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CVideo");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C21020103");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "VIDEO");
                break;
            // C21020204; unlike the playback codes it falls under C210202.
            case CMD_CLOUD_MOVIE_ENCORDING_HD: // 클라우드 동영상 > 동영상 > HD화질 부호화 요청
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "03");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CVideo");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C21020204");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "VIDEO");
                break;
            // C210203, seven characters, shorter than its C2102 neighbours.
            case CMD_CLOUD_MOVIE_TV: // 클라우드 동영상 > 동영상 > TV로 보기
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "03");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CVideo");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C210203");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "VIDEO");
                break;
            // Music cases write loggubun first; this ordering changes nothing in the request.
            // svcdepth2 C30 is also used by a diary sort case, but under CONT.
            case CMD_CLOUD_MUSIC_HOME: // 클라우드 음악 > 음악 홈
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "MUSIC");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "04");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CMusic");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C30");
                break;
            // Music download follows the UD/DL pattern with svctype 04 and svcdepth2 C31010201.
            case CMD_CLOUD_MUSIC_DOWNLOAD: // 백그라운드 > 음악 다운로드 서비스
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "DL");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "04");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "UD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C31010201");
                break;
            // C31010101; when sent through the count overload, a positive play count fills the
            // count slot next to these values.
            case CMD_CLOUD_MUSIC_PLAY_COUNT: // 클라우드 음악 > 음악 홈 > 음악 재생 카운트
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "MUSIC");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "04");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CMusic");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C31010101");
                break;
            // Phone-side play count under the same CMusic and MUSIC values, told apart from the
            // cloud one only by C32010102.
            case CMD_PHONE_MUSIC_PLAY_COUNT: // 폰 음악 > 음악 홈 >  폰 음악 재생 카운트
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "MUSIC");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "04");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CMusic");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C32010102");
                break;
            // C33010101, still filed under CMusic and MUSIC like the other music entries.
            case CMD_MUSIC_LYLICS_VIEW_COUNT: // 클라우드 음악 > 음악 홈 >  상세곡 가사보기 카운트
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "MUSIC");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "04");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CMusic");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C33010101");
                break;
            // Document root: svctype 05, svcdepth1 CDoc, loggubun DOC, svcdepth2 C40; the diary
            // auto-upload case reuses C40 under CONT.
            case CMD_CLOUD_DOCUMENT_HOME: // 클라우드 문서 > 문서 홈
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "05");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CDoc");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C40");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "DOC");
                break;
            // Viewer codes use C4101xx: C410101 here, C410102 for the download viewer.
            case CMD_CLOUD_DOCUMENT_UBOX_VIEWER: // 클라우드 문서 > 문서 > UBOX Viewer
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "05");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CDoc");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C410101");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "DOC");
                break;
            // Follows UD/DL with svctype 05; C41010101 extends the viewer prefix C410101 by two
            // digits.
            case CMD_CLOUD_DOCUMENT_DOWNLOAD: // 클라우드 문서 > 문서 > 클라우드 문서 다운로드
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "05");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "UD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C41010101");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "DL");
                break;
            // C410102, same CDoc and DOC slots as the viewer above.
            case CMD_CLOUD_DOCUMENT_DOWNLOAD_VIEWER: // 클라우드 문서 > 문서 > Download Viewer
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "05");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CDoc");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C410102");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "DOC");
                break;
            // C410202 moves to C4102 for the phone side while keeping CDoc and DOC.
            case CMD_CLOUD_DOCUMENT_PHONE_DOWNLOAD_VIEWER: // 폰 문서 > 문서 > 폰 문서 Download Viewer
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "05");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CDoc");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C410202");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "DOC");
                break;
            // DAAD group: every case uses loggubun EVTPOPUP2, svctype 99 and svcdepth1 DAAD; DA001
            // here, with DA002 and DA003 set by the banner cases near the end of the switch.
            case CMD_HOME_DA_UV: // DA UV (自動)
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP2");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "DAAD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "DA001");
                break;
            // DA011; the DA01x, DA02x, DA03x and DA04x pairs each end in 1 for the home-network
            // case and 2 for the other.
            case CMD_HOME_DA_PV_LAUNCHAPP_HOME_NETWORK: // DA PV(自動)(설치된 앱(홈망))
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP2");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "DAAD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "DA011");
                break;
            // DA012, other-network counterpart of DA011.
            case CMD_HOME_DA_PV_LAUNCHAPP_OTHER_NETWORK: // DA PV(自動)(설치된 앱(타망))
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP2");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "DAAD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "DA012");
                break;
            // DA021, starting the install-popup UV pair.
            case CMD_HOME_DA_INTALL_POPUP_UV_HOME_NETWORK: // DA 설치팝업(自動) UV (설치된 앱(홈망))
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP2");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "DAAD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "DA021");
                break;
            // DA022, the other-network side of that pair.
            case CMD_HOME_DA_INTALL_POPUP_UV_OTHER_NETWORK: // DA 설치팝업(自動) UV (설치된 앱(타망))
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP2");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "DAAD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "DA022");
                break;
            // DA031; loggubun is written first here too, which has no effect on the result.
            case CMD_HOME_DA_INTALL_POPUP_PV_HOME_NETWORK: // DA 설치팝업(自動) PV (설치된 앱(홈망))
            array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP2");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "DAAD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "DA031");
                break;
            // DA032, other-network counterpart of DA031.
            case CMD_HOME_DA_INTALL_POPUP_PV_OTHER_NETWORK: // DA 설치팝업(自動) PV (설치된 앱(타망))
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP2");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "DAAD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "DA032");
                break;
            // DA041 and DA042 serve the two auto-launch cases with the same DAAD slots as the
            // pairs above.
            case CMD_HOME_DA_AUTOLAUNCH_APP_HOME_NETWORK:
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP2");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "DAAD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "DA041");
                break;
            // DA042, the other-network auto-launch code.
            case CMD_HOME_DA_AUTOLAUNCH_APP_OTHER_NETWORK:
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP2");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "DAAD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "DA042");
                break;
            // Upload group: loggubun ETC, svctype 99, svcdepth1 CUpload; the root C50 is extended
            // to C5101xx for the four pickers below.
            case CMD_UPLOAD_HOME: // [C50 ] 클라우드 업로드 > 클라우드업로드 선택 메인메뉴 (all file) 접근
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CUpload");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C50");
                break;
            // C510101, first of the four picker codes.
            case CMD_UPLOAD_PHONE_PHOTO: // [C510101] 클라우드 업로드 > 클라우드업로드 선택 폰 사진 (사진 선택 화면, 사진 선택 완료 클릭)
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CUpload");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C510101");
                break;
            // C510102, same CUpload and ETC slots.
            case CMD_UPLOAD_PHONE_VIDEO: // [C510102] 클라우드 업로드 > 클라우드업로드 선택 폰 동영상(동영상 선택 화면, 동영상 선택 완료 클릭)
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CUpload");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C510102");
                break;
            // C510103; music uploads are filed under CUpload and ETC, not CMusic and MUSIC.
            case CMD_UPLOAD_MUSIC: // [C510103] 클라우드 업로드 > 클라우드업로드 선택 음악 (음악 업로드, 음악 선택 완료 클릭)
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CUpload");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C510103");
                break;
            // C510104 ends the picker run.
            case CMD_UPLOAD_ALL_FILE: // [C510104] 클라우드 업로드 > 클라우드업로드 선택 all file (메뉴 선택 화면, 파일 선택 완료 클릭)
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CUpload");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C510104");
                break;
            // File transfer cases switch svcdepth1 to CTransManager with C5201xx codes, keeping
            // ETC and 99.
            case CMD_CLOUD_FILESENDER_UPLOAD: // [C520101] 클라우드 파일전송 > 파일전송 업로드 실행
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CTransManager");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C520101");
                break;
            // C520102; this auto-backup entry is recorded under CTransManager, separate from the
            // Setting W03 codes.
            case CMD_CLOUD_FILESENDER_AUTO_BACKUP: // [C520102] 클라우드 파일전송 > 자동백업
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CTransManager");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C520102");
                break;
            // C520103, the last CTransManager code.
            case CMD_CLOUD_FILESENDER_DOWNLOAD: // [C520103] 클라우드 파일전송 > 다운로드 실행
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CTransManager");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C520103");
                break;
            // Explorer root C60 under svcdepth1 CWindowManager, with loggubun ETC.
            case CMD_CLOUD_EXPLORER_HOME: // 클라우드 Explorer > 메인 화면
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CWindowManager");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C60");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                break;
            // Search uses C7101xx: C710101 for the home screen and C710102 for results.
            case CMD_CLOUD_SEARCHER_HOME: // Cloud Searcher > Home
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CSearch");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C710101");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                break;
            // C710102, same CSearch and ETC slots as the home case.
            case CMD_CLOUD_SEARCHER_RESULT: // Cloud Searcher > 결과
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CSearch");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C710102");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                break;
            // AD group: svctype 99, svcdepth1 AD, loggubun EVTPOPUP (no trailing 2, unlike DAAD).
            // Show and click pair as A10/A11, A20/A21 and onward, show ending in 0 and click in 1.
            case CMD_AD_HOME_SHOW: // [A10] 광고/제휴 > UBOX Home 화면 > A10 팝업 보여짐
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A10");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A11, click counterpart of A10.
            case CMD_AD_HOME_CLICK: // [A11] 광고/제휴 > UBOX Home 화면 > A11 눌림(배너 클릭시 코드)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A11");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A111 extends the A11 click code by one digit for the footer banner.
            case CMD_AD_MAIN_FOOTER_BANNER: // [A111] 광고/제휴 > UBOX Home 화면 > A111 눌림(메인 푸터 배너 클릭시 코드)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A111");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A121, a four-character code alongside A111.
            case CMD_AD_GNB_CLICK: // [A121] 광고/제휴 > UBOX Home 화면 > A121 눌림(GNB 이벤트 버튼 클릭)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A121");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A20, show side of the A20/A21 pair.
            case CMD_AD_PHOTO_HOME_SHOW: // [A20] 광고/제휴 > UBOX Home 화면 > A20 팝업 보여짐
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A20");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A21, click side of that pair.
            case CMD_AD_PHOTO_HOME_CLICK: // [A21] 광고/제휴 > UBOX Home 화면 >A21 눌림( 클릭)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A21");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A30, show side.
            case CMD_AD_MOVIE_HOME_SHOW: // [A30] 광고/제휴 > UBOX Home 화면 > A30 팝업 보여짐
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A30");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A31, click side of A30.
            case CMD_AD_MOVIE_HOME_CLICK: // [A31] 광고/제휴 > UBOX Home 화면 > A31  눌림( 클릭)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A31");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A40, show side.
            case CMD_AD_MUSIC_HOME_SHOW: // [A40] 광고/제휴 > UBOX Home 화면 > A40 팝업 보여짐
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A40");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A41, click side of A40.
            case CMD_AD_MUSIC_HOME_CLICK: // [A41] 광고/제휴 > UBOX Home 화면 > A41  눌림( 클릭)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A41");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A50, show side.
            case CMD_AD_DOCUMENT_HOME_SHOW: // [A50] 광고/제휴 > UBOX Home 화면 > A50 팝업 보여짐
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A50");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A51, click side of A50.
            case CMD_AD_DOCUMENT_HOME_CLICK: // [A51] 광고/제휴 > UBOX Home 화면 > A51  눌림( 클릭)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A51");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A60, show side.
            case CMD_AD_PHOTOVIEWER_SHOW: // [A60] 광고/제휴 > UBOX Home 화면 > A60  팝업 보여짐
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A60");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A61, click side of A60.
            case CMD_AD_PHOTOVIEWER_CLICK: // [A61] 광고/제휴 > UBOX Home 화면 > A61   눌림( 클릭)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A61");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A70, show side.
            case CMD_AD_PHOTOVIEWER_PUSH_SHOW: // [A70] 광고/제휴 > UBOX Home 화면 > A70  POPUP 보여짐
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A70");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A71, click side of A70.
            case CMD_AD_PHOTOVIEWER_PUSH_CLICK: // [A71] 광고/제휴 > UBOX Home 화면 > A71  눌림( 클릭)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A71");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A80 has no show counterpart in this switch; it stands alone as a click code.
            case CMD_AD_PUSH_INDICATOR_CLICK: // [A80] 광고/제휴 > UBOX Home 화면 > A80 푸쉬 아이콘 눌림( 클릭)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A80");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A90, show side.
            case CMD_AD_EXPLORER_SHOW: // [A90] 광고/제휴 > UBOX Home 화면 > A90  팝업 보여짐
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A90");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A91, click side of A90 and the last two-digit AD code.
            case CMD_AD_EXPLORER_CLICK: // [A91] 광고/제휴 > UBOX Home 화면 >  A91  눌림( 클릭)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A91");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // Writes no classification at all yet still returns true, so send builds and transmits
            // the request with svctype, svcdepth1, svcdepth2 and loggubun as the new UBSparseArray
            // left them, plus the four reset auxiliary slots.
            case CMD_AD_EVENTPAGE_SHOW: // 광고/제휴 > 이벤트 페이지 보여짐 (설정 값 없음)
                break;
            // Event-page codes use A00x for participation clicks, A01x for one install route and
            // A02x for the other; A001 here.
            case CMD_AD_EVENTPAGE_PARTICIPATION_HOME_CLICK: // [A001] 광고/제휴 > UBOX Home 화면 > A001 정액제 유저 홈 Botton Click
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A001");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A011, same AD and EVTPOPUP slots as A001.
            case CMD_AD_EVENTPAGE_INSTALL_HOME_GOOGLE_STORE: // [A011] 광고/제휴 > UBOX Home 화면 > A011 구글 스토어 링크 설치
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A011");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A021, the other install route for the same entry point.
            case CMD_AD_EVENTPAGE_INSTALL_HOME_UPLUS_AUTO_INSTALL: // [A021] 광고/제휴 > UBOX Home 화면 > A021 자동설치 링크 설치
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A021");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // Footer banner variants add a fourth digit: A0011, A0111 and A0211.
            case CMD_AD_EVENTPAGE_PARTICIPATION_MAIN_FOOTER_BANNER_CLICK: // [A0011] 광고/제휴 > UBOX Home 화면 > A0011 정액제 유저 메인 푸터 배너
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A0011");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A0111, footer banner with the A01 install route.
            case CMD_AD_EVENTPAGE_INSTALL_MAIN_FOOTER_BANNER_GOOGLE_STORE: // [A0111] 광고/제휴 > UBOX Home 화면 > A0111 정액제  메인 푸터 배너 (구글스토어 링크 설치)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A0111");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A0211, footer banner with the A02 install route.
            case CMD_AD_EVENTPAGE_INSTALL_MAIN_FOOTER_BANNER_UPLUS_AUTO_INSTALL: // [A0211] 광고/제휴 > UBOX Home 화면 > A0211 정액제 메인 푸터 배너 (자동설치링크 설치)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A0211");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // GNB variants end in 2: A0012, A0112 and A0212.
            case CMD_AD_EVENTPAGE_PARTICIPATION_GNB_CLICK: // [A0012] 광고/제휴 > UBOX Home 화면 > A0012 정액제 유저 GNB UBOX Club
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A0012");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A0112, GNB with the A01 install route.
            case CMD_AD_EVENTPAGE_PARTICIPATION_GNB_INSTALL_GNB_GOOGLE_STORE: // [A0112] 광고/제휴 > UBOX Home 화면 > A0112 GNB 버튼을 눌러 접속하는 이벤트 페이지 (구글 스토어 링크 설치)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A0112");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A0212, GNB with the A02 install route.
            case CMD_AD_EVENTPAGE_PARTICIPATION_GNB_INSTALL_GNB_UPLUS_AUTO_INSTALL: // [A0212] 광고/제휴 > UBOX Home 화면 > A0212 GNB 버튼을 눌러 접속하는 이벤트 페이지 (자동설치링크 설치)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A0212");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // Photo home entries: A002, A012 and A022.
            case CMD_AD_EVENTPAGE_PARTICIPATION_PHOTO_HOME_CLICK: // [A002] 광고/제휴 > UBOX Home 화면 > A002 PHOTO를 눌러 접속하는 이벤트 페이지
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A002");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A012 for the photo entry's A01 route.
            case CMD_AD_EVENTPAGE_PARTICIPATION_PHOTO_HOME_GOOGLE_STORE: // [A012] 광고/제휴 > UBOX Home 화면 > A012 PHOTO 버튼을 눌러 접속하는 이벤트 페이지 (구글 스토어 링크 설치)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A012");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A022 for the photo entry's A02 route.
            case CMD_AD_EVENTPAGE_PARTICIPATION_PHOTO_HOME_UPLUS_AUTO_INSTALL: // [A022] 광고/제휴 > UBOX Home 화면 > A022 PHOTO 버튼을 눌러 접속하는 이벤트 페이지 (자동설치링크 설치)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A022");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // Movie home entries: A003, A013 and A023.
            case CMD_AD_EVENTPAGE_PARTICIPATION_MOVIE_HOME_CLICK: // [A003] 광고/제휴 > UBOX Home 화면 > A003 MOVIE를 눌러 접속하는 이벤트 페이지
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A003");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A013 for the movie entry's A01 route.
            case CMD_AD_EVENTPAGE_PARTICIPATION_MOVIE_HOME_GOOGLE_STORE: // [A013] 광고/제휴 > UBOX Home 화면 > A013 movie 버튼을 눌러 접속하는 이벤트 페이지 (구글 스토어 링크 설치)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A013");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A023 for the movie entry's A02 route.
            case CMD_AD_EVENTPAGE_PARTICIPATION_MOVIE_HOME_UPLUS_AUTO_INSTALL: // [A023] 광고/제휴 > UBOX Home 화면 > A023 movie 버튼을 눌러 접속하는 이벤트 페이지 (자동설치링크 설치)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A023");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // Music home entries: A004, A014 and A024.
            case CMD_AD_EVENTPAGE_PARTICIPATION_MUSIC_HOME_CLICK: // [A004] 광고/제휴 > UBOX Home 화면 > A004 MUSIC를 눌러 접속하는 이벤트 페이지
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A004");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A014 for the music entry's A01 route.
            case CMD_AD_EVENTPAGE_PARTICIPATION_MUSIC_HOME_GOOGLE_STORE: // [A014] 광고/제휴 > UBOX Home 화면 > A014 music 버튼을 눌러 접속하는 이벤트 페이지 (구글 스토어 링크 설치)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A014");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A024 for the music entry's A02 route.
            case CMD_AD_EVENTPAGE_PARTICIPATION_MUSIC_HOME_UPLUS_AUTO_INSTALL: // [A024] 광고/제휴 > UBOX Home 화면 > A024 MUSIC 버튼을 눌러 접속하는 이벤트 페이지 (자동설치링크 설치)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A024");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // Document home entries: A005, A015 and A025.
            case CMD_AD_EVENTPAGE_PARTICIPATION_DOCUMENT_HOME_CLICK: // [A005] 광고/제휴 > UBOX Home 화면 > A005 DOCUMENT를 눌러 접속하는 이벤트 페이지
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A005");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A015 for the document entry's A01 route.
            case CMD_AD_EVENTPAGE_PARTICIPATION_DOCUMENT_HOME_GOOGLE_STORE: // [A015] 광고/제휴 > UBOX Home 화면 > A015 document 버튼을 눌러 접속하는 이벤트 페이지 (구글 스토어 링크 설치)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A015");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A025 for the document entry's A02 route.
            case CMD_AD_EVENTPAGE_PARTICIPATION_DOCUMENT_HOME_UPLUS_AUTO_INSTALL: // [A025] 광고/제휴 > UBOX Home 화면 > A025 DOCUMENT 버튼을 눌러 접속하는 이벤트 페이지 (자동설치링크 설치)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A025");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // Photo viewer entries: A006, A016 and A026.
            case CMD_AD_EVENTPAGE_PARTICIPATION_PHOTOVIEWER_CLICK: // [A006] 광고/제휴 > UBOX Home 화면 > A006 PHOTOVIEWER를 눌러 접속하는 이벤트 페이지
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A006");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A016 for the photo viewer's A01 route.
            case CMD_AD_EVENTPAGE_PARTICIPATION_PHOTOVIEWER_GOOGLE_STORE: // [A016] 광고/제휴 > UBOX Home 화면 > A016 photoviewer 버튼을 눌러 접속하는 이벤트 페이지 (구글 스토어 링크 설치)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A016");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A026 for the photo viewer's A02 route.
            case CMD_AD_EVENTPAGE_PARTICIPATION_PHOTOVIEWER_UPLUS_AUTO_INSTALL: // [A026] 광고/제휴 > UBOX Home 화면 > A026 PHOTOVIEWER 버튼을 눌러 접속하는 이벤트 페이지 (자동설치링크 설치)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A026");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // Photo viewer push entries: A007, A017 and A027.
            case CMD_AD_EVENTPAGE_PARTICIPATION_PHOTOVIEWER_PUSH_CLICK: // [A007] 광고/제휴 > UBOX Home 화면 > A007 PHOTOVIEWER Push를 눌러 접속하는 이벤트 페이지
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A007");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A017 for the push entry's A01 route.
            case CMD_AD_EVENTPAGE_PARTICIPATION_PHOTOVIEWER_PUSH_GOOGLE_STORE: // [A017] 광고/제휴 > UBOX Home 화면 > A017 photoviewer Push 버튼을 눌러 접속하는 이벤트 페이지 (구글 스토어 링크 설치)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A017");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A027 for the push entry's A02 route.
            case CMD_AD_EVENTPAGE_PARTICIPATION_PHOTOVIEWER_PUSH_UPLUS_AUTO_INSTALL: // [A027] 광고/제휴 > UBOX Home 화면 > A027 PHOTOVIEWER Push 버튼을 눌러 접속하는 이벤트 페이지 (자동설치링크 설치)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A027");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // Explorer entries: A009, A019 and A029; no A008 series appears in this switch.
            case CMD_AD_EVENTPAGE_PARTICIPATION_EXPLORER_CLICK: // [A009] 광고/제휴 > UBOX Home 화면 > A009 EXPLORER를 눌러 접속하는 이벤트 페이지
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A009");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A019 for the explorer entry's A01 route.
            case CMD_AD_EVENTPAGE_PARTICIPATION_EXPLORER_GOOGLE_STORE: // [A019] 광고/제휴 > UBOX Home 화면 > A019 others 버튼을 눌러 접속하는 이벤트 페이지 (구글 스토어 링크 설치)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A019");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A029 for the explorer entry's A02 route.
            case CMD_AD_EVENTPAGE_PARTICIPATION_EXPLORER_UPLUS_AUTO_INSTALL: // [A029] 광고/제휴 > UBOX Home 화면 > A029 OTHERS 버튼을 눌러 접속하는 이벤트 페이지 (자동설치링크 설치)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A029");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // The asterisk is part of the literal A01* and is sent unchanged; A02* in the next
            // case is its counterpart.
            case CMD_AD_EVENTPAGE_PARTICIPATION_INSTALL_ALL_GOOGLE_STORE: // [A01*] 광고/제휴 > UBOX Home 화면 > PREMIUM CONTENTS 구글스토어에서 다운로드 버튼 클릭
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A01*");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // A02*, again with a literal asterisk.
            case CMD_AD_EVENTPAGE_PARTICIPATION_INSTALL_ALL_UPLUS_AUTO_INSTALL: // [A02*] 광고/제휴 > UBOX Home 화면 > PREMIUM CONTENTS 가입 후 다운로드 버튼 클릭
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "AD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "A02*");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP");
                break;
            // DA002 and DA003 fill the gap after DA001 in the DAAD group, with the same EVTPOPUP2
            // slots.
            case CMD_HOME_DA_EVENT_BANNER1_CLICK_COUNT: //DA Event Banner1 Count
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP2");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "DAAD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "DA002");
                break;
            // DA003, second banner counterpart of DA002.
            case CMD_HOME_DA_EVENT_BANNER2_CLICK_COUNT: //DA Event Banner2 Count
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "EVTPOPUP2");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "DAAD");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "DA003");
                break;
            // CStart group: svctype 99, svcdepth1 CStart, loggubun AUTH; notification entries use
            // CS01xx, CS0101 here.
            case CMD_START_NOTI_TO_SENDMANAGER: // Sendmanager로 알림 이동 받을 경우
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CStart");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "CS0101");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "AUTH");
                break;
            // CS0102, next in the CS01 block.
            case CMD_START_NOTI_AUTO_EDIT: // 자동부호화 완료 알림 받을 경우
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CStart");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "CS0102");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "AUTH");
                break;
            // CS0103, continuing CS01.
            case CMD_START_NOTI_NEW_FILE: //새로운 파일 알림 받을 경우
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CStart");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "CS0103");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "AUTH");
                break;
            // CS0201 opens the CS02 block it shares with the music alarm case.
            case CMD_START_MUSIC_WIDGET_INTICATOR: // 음악 인디케이터를 클릭했을 경우
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CStart");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "CS0201");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "AUTH");
                break;
            // CS0202, second CS02 code.
            case CMD_START_MUSIC_ALARM: // 음악 알람을 클릭했을 경우
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CStart");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "CS0202");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "AUTH");
                break;
            // Returns to the CS01 block with CS0104, after CS0103 above.
            case CMD_START_LIMIT_STORAGE: // 용량 초과임박 알림 클릭했을 경우
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CStart");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "CS0104");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "AUTH");
                break;
            // CS0105, the last CS01 code.
            case CMD_START_LIMIT_ENCORDING_DONE: //  부호화완료 알림 클릭했을 경우
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CStart");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "CS0105");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "AUTH");
                break;
            // CS03 block: CS0301 here and CS0302 next.
            case CMD_START_NOTI_SMARTPHONE_BACKUP: // 스마트폰 백업 완료 알림 클릭했을 경우
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CStart");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "CS0301");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "AUTH");
                break;
            // CS0302, same CStart and AUTH slots.
            case CMD_START_UBOXTOOLS_SCRAP: // 유박스툴즈를 통한 스크랩실행
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CStart");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "CS0302");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "AUTH");
                break;
            // CS0401; CS0402 and CS0403 are set by the processing-complete cases further down.
            case CMD_START_SHARELIVE_ENTER_SHARINGROOM: // 셰어라이브 알림을 클릭하고 SendManager의 셰어라이브 화면으로 진입했을 경우
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CStart");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "CS0401");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "AUTH");
                break;
            // CS0501, followed by CS0502 in the next case.
            case CMD_START_INTENT_TO_SENDMANAGER: // 인텐트를 해서 업로드 확인으로 이동하였을 경우
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CStart");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "CS0501");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "AUTH");
                break;
            // CS0502, the other CS05 code.
            case CMD_START_SETTING_ACCOUNT_TO: // 계정설정 >  UBOX Home 실행 샨 계정 설정 실행
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CStart");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "CS0502");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "AUTH");
                break;
            // The only case that writes svcdepth2 as an empty string, so the request is identified
            // by svcdepth1 CStart and loggubun AUTH alone.
            case CMD_START_INTENT_COUNT: // Intent가 실행되었다는 사실을 POST하여 준다.
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CStart");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "AUTH");
                break;
            // Contact group: svctype 99, svcdepth1 CONT, loggubun CONTACT; many codes here reuse
            // shapes from other groups (C10, C20, C30, C40), so CONT is what separates them.
            case CMD_CONTACT_HOME: // [C001] 	Contact 홈
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C001");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C011, same CONT and CONTACT slots as C001.
            case CMD_CONTACT_HOME_FROM_UBOX: // [C011] 	Ubox Home > uContact info Set
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C011");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C012, the other entry variant next to C011.
            case CMD_CONTACT_HOME_FROM_UCONTACT: //[C012] uContact > Contact 홈
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C012");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C11 to C15 serve the five group-creation variants.
            case CMD_CONTACT_CREATE_GROUP_ONE: // [C11] 그룹생성-주소록 탭에서
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C11");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C12, second group-creation variant.
            case CMD_CONTACT_CREATE_GROUP_TWO: // [C12] 그룹생성-추가 메뉴탭에서
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C12");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C13, third group-creation variant.
            case CMD_CONTACT_CREATE_GROUP_THREE: // [C13] 개별 주소록에 마지막으로 위치한
                // 그룹에 포함-주소록탭에서
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C13");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C14, fourth group-creation variant.
            case CMD_CONTACT_CREATE_GROUP_FOUR: // [C14] 개별 주소록에 마지막으로 위치한
                // 그룹에 포함-생성한 그룹 클릭하여
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C14");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C15, last group-creation variant.
            case CMD_CONTACT_CREATE_GROUP_FIVE: // [C15] 개별 주소록에 마지막으로 위치한
                // 그룹에 포함-리스트에 있는 다른 뷰어를 클릭하여
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C15");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C16* carries a literal asterisk; the day, week and month choices below use C161,
            // C162 and C163.
            case CMD_CONTACT_AUTO_UPLOAD_ON: //[C16*] 자동업데이트 설정 -> ON
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C16*");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C161, first of the three schedule choices.
            case CMD_CONTACT_AUTO_UPLOAD_DAY: // [C161] 자동업데이트 설정 -> 매일
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C161");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C162, second schedule choice.
            case CMD_CONTACT_AUTO_UPLOAD_WEEK: // [C162] 자동업데이트 설정 -> 매주
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C162");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C163, third schedule choice.
            case CMD_CONTACT_AUTO_UPLOAD_MONTH: // [C163] 자동업데이트 설정 -> 매월
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C163");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // List-view entries run C18 to C21.
            case CMD_CONTACT_ADDRESS_LIST_VIEW_CALL: // [C18] 가장 자주 통화하는 사람 조회(디바이스)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C18");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C19, next list-view code.
            case CMD_CONTACT_ADDRESS_LIST_VIEW_DUPLICATE: // [C19] 중복 주소록 조회(프로시져)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C19");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C20; the cloud video root also uses C20, but under CVideo.
            case CMD_CONTACT_ADDRESS_LIST_VIEW_DELETE: // [C20] 주소록 삭제 조회(리스트)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C20");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C21, last of the list-view run.
            case CMD_CONTACT_ADDRESS_LIST_VIEW_SEARCH: //  주소록 검색 조회(리스트)
            array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C21");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C22; no case uses C23.
            case CMD_CONTACT_DETAIL_VIEW: // 상세 화면 조회수(상세 화면)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C22");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // Totals use C35 to C38; sent through the count overload, a positive total goes into
            // the count slot.
            case CMD_CONTACT_UPLOAD_TOTAL: // 주소록 클라우드 업로드 총건수
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C35");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C36, the automatic-upload total.
            case CMD_CONTACT_UPLOAD_AUTO: // 주소록 클라우드 업로드 총건수(자동)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C36");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C37, the manual-upload total.
            case CMD_CONTACT_UPLOAD_MANUAL: // 주소록 클라우드 업로드 총건수(수동)
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C37");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C38, the download total.
            case CMD_CONTACT_DOWNLOAD_TOTAL: // 주소록 클라우드 다운로드 총건수
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C38");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // Diary cases reuse svcdepth1 CONT and loggubun CONTACT, so they share the contact
            // classification; C02* holds a literal asterisk.
            case CMD_DIARY_HOME: // 다이어리 홈
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C02*");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C021, under the C02* diary home.
            case CMD_DIARY_HOME_FROM_UBOX: // UBOX Home > uDiary info Set
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C021");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C022, the other C02 variant.
            case CMD_DIARY_HOME_FROM_UCONTACT: // uContact > uDiary info Set
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C022");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C03* with a literal asterisk, followed by C031 and C032.
            case CMD_DIARY_HISTORY_VIEW: // 다이어리 히스토리 보기
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C03*");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C031, first history-view variant.
            case CMD_DIARY_HISTORY_VIEW_FROM_UBOX: // UBOX Home > 히스토리 보기
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C031");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C032, second history-view variant.
            case CMD_DIARY_HISTORY_VIEW_FROM_UCONTACT: //  uContact > 히스토리 보기
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C032");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C04, a plain two-digit diary code.
            case CMD_DIARY_CALENDAR_TAB: // 캘린더 탭
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C04");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C05, next plain diary code.
            case CMD_DIARY_CONTACT_LOG_TAB: // 통화내역 탭
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C05");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C06, next plain diary code.
            case CMD_DIARY_DAILY_DIARY: // 데일리 다이어리 클릭시
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C06");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C07, photo viewer inside the daily diary.
            case CMD_DIARY_DAILY_DIARY_PHOTO_VIEWER: // 데일리 다이어리의 PhotoViewer 클릭시
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C07");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C08, next in the plain diary run.
            case CMD_DIARY_CALENDAR_MORE_OFTEN_CONTACT: // 캘린더 한달간 가장 자주 연락한 사람 - 클릭시
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C08");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C09, history tab.
            case CMD_DIARY_HISTORY_VIEW_HISTORY_TAB: // 히스토리 보기 내 히스토리 탭
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C09");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C10, the same code the CPhoto root uses, kept apart by svcdepth1 CONT.
            case CMD_DIARY_HISTORY_VIEW_GRAPH_TAB: // 히스토리 보기 통계 탭
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C10");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C17* with a literal asterisk; the day, week and month choices below are C171, C172
            // and C173.
            case CMD_DIARY_AUTO_UPLOAD_ON: // 자동업로드 설정 >ON
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C17*");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C171, first schedule choice.
            case CMD_DIARY_AUTO_UPLOAD_DAY: // 자동업로드 설정 > 매일
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C171");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C172, second schedule choice.
            case CMD_DIARY_AUTO_UPLOAD_WEEK: // 자동업로드 설정 > 매주
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C172");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C173, third schedule choice.
            case CMD_DIARY_AUTO_UPLOAD_MONTH: // 자동업로드 설정 >매월
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C173");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C24 for the call action; C25 in the next case is the message action.
            case CMD_DIARY_HISTORY_VIEW_ACTION_CALL: //History보기 클릭시- 전화아이콘 클릭시
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C24");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C25, the message action.
            case CMD_DIARY_HISTORY_VIEW_ACTION_MSG: //History보기 클릭시- 메시지 아이콘 클릭시
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C25");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C26, photo click inside the daily diary.
            case CMD_DIARY_DAILY_DIARY_PHOTO_CLICK: // 데일리다이어리 > PhotoViewer > 클릭 시
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C26");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // Sort choices run C27 to C34, one code per order.
            case CMD_DIARY_CONTACT_LOG_SORT_RECENT: // 통화내역 탭 > 최근순
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C27");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C28, next sort order.
            case CMD_DIARY_CONTACT_LOG_SORT_DURATION: // 통화내역 탭 > 장시간순
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C28");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C29, next sort order.
            case CMD_DIARY_CONTACT_LOG_SORT_OLDER: // 통화내역 > 오래된순
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C29");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C30, also the cloud music root code, kept apart by svcdepth1 CONT.
            case CMD_DIARY_CONTACT_LOG_SORT_MORE: // 통화내역 > 더 많이 통화 순
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C30");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C31, next sort order.
            case CMD_DIARY_CONTACT_LOG_SORT_LESS: // 통화내역 > 더 적게 통화 순
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C31");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C32, next sort order.
            case CMD_DIARY_CONTACT_LOG_SORT_INCREASE: // 통화내역 > 증가율 높은 순
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C32");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C33, next sort order.
            case CMD_DIARY_CONTACT_LOG_SORT_DECREASE: // 통화내역 > 감소율 높은 순
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C33");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C34, the last sort order.
            case CMD_DIARY_CONTACT_LOG_SORT_STARRED: // 통화내역 > 즐겨찾기한  순
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C34");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C39; C40 and C41 follow for the automatic and manual variants.
            case CMD_DIARY_UPLOAD_SUCESS: // 다이어리 업로드 성공
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C39");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C40, also the document root code, kept apart by CONT.
            case CMD_DIARY_UPLOAD_SUCESS_AUTO: // 자동으로 업로드 했을 경우
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C40");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // C41, the manual variant.
            case CMD_DIARY_UPLOAD_SUCESS_MANUAL: // 수동으로 업로드 했을 경우
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CONT");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C41");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "CONTACT");
                break;
            // Agent entries under CStart and AUTH: CS0601 to CS0603 here, then CS0701 and CS0702.
            case CMD_AGENT_NOTICE_POLLING_OK: // 정상적으로 접속이 되었다고 표시하여 줍니다.
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CStart");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "CS0601");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "AUTH");
                break;
            // CS0602, second CS06 code.
            case CMD_AGENT_NOTICE_TARGET_PUSH_OK: // 정상적으로 타켓 푸시를 받았다고 표시
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CStart");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "CS0602");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "AUTH");
                break;
            // CS0603, last CS06 code.
            case CMD_AGENT_NOTICE_SYSTEM_PUSH_OK: // 정상적으로 푸시를받아들였다고 표시
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CStart");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "CS0603");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "AUTH");
                break;
            // CS0701 opens the CS07 block.
            case CMD_AGENT_NOTICE_POLLING: // 접속을 시도 하였다고 표시
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CStart");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "CS0701");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "AUTH");
                break;
            // CS0702, second CS07 code.
            case CMD_AGENT_NOTICE_AGENT_POPUP_OK: // 팝업을 정상적으로 표시하고 있다고 표시
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CStart");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "CS0702");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "AUTH");
                break;
            // Login entries use CS0801 to CS0804: old-id auto and manual first, then one-id auto
            // and manual.
            case CMD_APP_START_OLD_ID_AUTO_LOGIN: // 구 ID 자동 로그인을 하였을 경우
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CStart");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "CS0801");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "AUTH");
                break;
            // CS0802, old-id manual login.
            case CMD_APP_START_OLD_ID_MANUAL_LOGIN: // 구 ID로 수동 로그인을 하였을 경우
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CStart");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "CS0802");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "AUTH");
                break;
            // CS0803, one-id auto login.
            case CMD_APP_START_ONE_ID_AUTO_LOGIN: // ONE ID로 자동 로그인을 하였을 경우
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CStart");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "CS0803");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "AUTH");
                break;
            // CS0804, one-id manual login.
            case CMD_APP_START_ONE_ID_MANUAL_LOGIN: // ONE ID로 수동 로그인을 하였을 경우
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CStart");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "CS0804");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "AUTH");
                break;
            // These auto-backup extras keep svcdepth1 Setting but use loggubun ETC, unlike the
            // SETTING loggubun of the earlier W03 cases; W0304xx for music.
            case CMD_SETTING_AUTOBACKUP_MUSIC_ON: // 음악 자동  백업 설정 ON
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W030401");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                break;
            // W030402, off side of the music option.
            case CMD_SETTING_AUTOBACKUP_MUSIC_OFF: // 음악 자동  백업 설정 OFF
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W030402");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                break;
            // W0305xx for documents, with 01 on and 02 off.
            case CMD_SETTING_AUTOBACKUP_DOC_ON: //  문서 자동  백업 설정 ON
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W030501");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                break;
            // W030502, off side of the document option.
            case CMD_SETTING_AUTOBACKUP_DOC_OFF: //  문서 자동  백업 설정 OFF
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W030502");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                break;
            // W030601 and W030602 are both on states for two network kinds; no off code for either
            // appears in this switch.
            case CMD_SETTING_AUTOBACKUP_LTE_3G_ON:// 자동업로드에 LTE/3G 허용 설정  ON
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W030601");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                break;
            // W030602, the second network kind.
            case CMD_SETTING_AUTOBACKUP_WIFI_ON:// 자동업로드에 Wi-Fi 허용 설정  ON
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W030602");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                break;
            // W0307xx, 01 on and 02 off.
            case CMD_SETTING_AUTOBACKUP_CHARING_ON: // 자동 백업 충전 모드시 백업 설정 ON
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W030701");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                break;
            // W030702, off side of the charging option.
            case CMD_SETTING_AUTOBACKUP_CHARING_OFF: // 자동 백업 충전 모드시 백업 설정 OFF
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W030702");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                break;
            // W030801, the only W0308 code.
            case CMD_SETTING_AUTOBACKUP_FOLDER_CHANGE: // 자동 백업 폴더 변경
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W030801");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                break;
            // W030901 and W030902 share the W0309 prefix.
            case CMD_SETTING_AUTOBACKUP_START_ALL_FOLDER: // 자동 백업 폴더 백업 시작
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W030901");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                break;
            // W030902, the second W0309 code.
            case CMD_SETTING_AUTOBACKUP_START_TIME: // 자동 백업 폴더 백업 시작시간
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W030902");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                break;
            // W0504xx toggles sit among the notification codes but, like the other auto-backup
            // extras, use loggubun ETC.
            case CMD_SETTING_AUTOBACKUP_PC_ON: // 컴퓨터에서 사진 자동업로드 ON
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W050401");
                break;
            // W050402, off side of the W0504 pair.
            case CMD_SETTING_AUTOBACKUP_PC_OFF: // 컴퓨터에서 사진 자동업로드 OFF
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W050402");
                break;
            // Upload-now counts under CUpload and ETC, C8001xx to C8004xx, one per media kind; the
            // count overload supplies the number.
            case CMD_UPLOADNOW_PHOTO_COUNT: // 지금 업로드 사진 건수 확인
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CUpload");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C800101");
                break;
            // C800201, the video count.
            case CMD_UPLOADNOW_MOVIE_COUNT: // 지금 업로드 동영상 건수 확인
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CUpload");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C800201");
                break;
            // C800301, the music count.
            case CMD_UPLOADNOW_MUSIC_COUNT: // 지금 업로드 음악 건수 확인
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CUpload");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C800301");
                break;
            // C800401, the document count.
            case CMD_UPLOADNOW_DOCUMENT_COUNT: // 지금 업로드 문서 건수 확인
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CUpload");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C800401");
                break;
            // News group: svcdepth1 News, loggubun ETC, root N00; N01xxxx, N02 and N03 blocks
            // follow.
            case CMD_NEWS_HOME: // Noty 홈 화면까지
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "News");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "N00");
                break;
            // N010101, first code of notification type 1.
            case CMD_NEWS_NOTI_TYPE1_UPLOAD_NOW: // NOTY Type1 지금 업로드클릭
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "News");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "N010101");
                break;
            // N010102, second code of type 1.
            case CMD_NEWS_NOTI_TYPE1_AUTOBACKUP: // NOTY Type1 자동백업열기
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "News");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "N010102");
                break;
            // N010201, first code of type 2.
            case CMD_NEWS_NOTI_TYPE2_UPLOAD_NOW: // NOTY Type2  지금 업로드클릭
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "News");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "N010201");
                break;
            // N010202, second code of type 2.
            case CMD_NEWS_NOTI_TYPE2_AUTOBACKUP_SETTING: // NOTY Type2  자동 백업 설정
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "News");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "N010202");
                break;
            // N010301, the only type-3 code.
            case CMD_NEWS_NOTI_TYPE3_ARRANGE: // NOTY Type3 모아보기 클릭
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "News");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "N010301");
                break;
            // N020101 is the only N02 code.
            case CMD_NEWS_UP_UPLOAD_DONE: // UP 업로드 완료 NOTY 나오고 난 후 NOTY 까지
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "News");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "N020101");
                break;
            // N030101 to N030301 cover the three follow-up actions after auto backup.
            case CMD_NEWS_AUTOBACKUP_DONE_ARRANGE: // 자동 백업 완료 NOTY 에서 모아보기 노티
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "News");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "N030101");
                break;
            // N030201, second follow-up action.
            case CMD_NEWS_AUTOBACKUP_DONE_DECORATE: // 자동 백업 완료 NOTY 에서 데커레이트 노티
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "News");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "N030201");
                break;
            // N030301, third follow-up action.
            case CMD_NEWS_AUTOBACKUP_DONE_SHARE: // 자동 백업 완료 NOTY 에서 공유 노티
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "News");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "N030301");
                break;
            // The only Collection entry; its svcdepth2 Cl010101 starts with capital C then
            // lowercase l, not C1.
            case CMD_LTE_FREE_PHONE_UPLOAD: // LTE 무료 폰 업로드
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Collection");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "Cl010101");
                break;
            // CS0402 and CS0403 complete the CS04 block started by CS0401.
            case CMD_APP_START_LOCATION_PROCESS_COMPLETE_NOTICE: // 위치 처리 완료 노티를 붙였습니다를 기록합니다.
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CStart");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "CS0402");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "AUTH");
                break;
            // CS0403, the other processing-complete code.
            case CMD_APP_START_FACE_PROCESS_COMPLETE_NOTICE: // 얼굴 처리 완료 노티를 붙였습니다를 기록합니다.
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CStart");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "CS0403");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "AUTH");
                break;
            // W0603 extends the W06 smart-lock codes and keeps loggubun SETTING.
            case CMD_SETTING_ETC_FACE_DETECTION_ON_OFF: // 얼굴인식 기능 ON/OFF 설정
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W0603");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");

                break;
            // All three face cases here send the same svctype, svcdepth1, svcdepth2 C140101 and
            // loggubun, so the request separates them only through other arguments such as count,
            // when the caller supplies one.
            case CMD_CLOUD_PHOTO_FACE_MERGE_DONE: // 얼굴인식 머지 완료
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "02");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CPhoto");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C140101");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "PHOTO");
                break;
            // C140101 again, identical in all four slots to the merge-done case.
            case CMD_CLOUD_PHOTO_FACE_SERVER_COUNT: // 얼굴인식 완료된 서버 카운트 TOTAL
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "02");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CPhoto");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C140101");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "PHOTO");
                break;
            // C140101 once more; nothing in these four slots distinguishes it.
            case CMD_CLOUD_PHOTO_FACE_MERGE_COUNT: // 얼굴인식 머지 카운트
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "02");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "CPhoto");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "C140101");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "PHOTO");
                break;
            // W0301 and W0302 are four-character codes, shorter than the W0301xx and W0302xx
            // option codes that start with them.
            case CMD_SETTING_AUTUBACKUP_TURN_ON: // 사진 자동 백업 켜기
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W0301");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // W0302, the off counterpart.
            case CMD_SETTING_AUTUBACKUP_TURN_OFF: // 사진 자동 백업 끄기
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W0302");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // W0505xx block for cloud service notifications, 01 on and 02 off.
            case CMD_SETTING_ALARM_CLOUDSVC_ON: // 클라우드 서비스 알림 수신 ON
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W050501");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // W050502, off side of the W0505 pair.
            case CMD_SETTING_ALARM_CLOUDSVC_OFF: // 클라우드 서비스 알림 수신 OFF
                array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Setting");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "W050502");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "SETTING");
                break;
            // Floating group: svcdepth1 Floating, loggubun ETC, svctype 99, codes F00 to F04.
            case CMD_FLOATING_MENU_INIT:
            	array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Floating");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "F00");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                break;
            // F01, next floating menu code.
            case CMD_FLOATING_MENU_UPLOAD:
            	array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Floating");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "F01");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                break;
            // F02, next floating menu code.
            case CMD_FLOATING_MENU_DOWNLOAD:
            	array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Floating");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "F02");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                break;
            // F03, next floating menu code.
            case CMD_FLOATING_MENU_UPDOWN_LIST:
            	array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Floating");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "F03");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                break;
            // F04, the last floating menu code.
            case CMD_FLOATING_MENU_SHARE:
            	array.set(UBMsApiEtcLogCombineReqParams.svctype.ordinal(), "99");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth1.ordinal(), "Floating");
                array.set(UBMsApiEtcLogCombineReqParams.svcdepth2.ordinal(), "F04");
                array.set(UBMsApiEtcLogCombineReqParams.loggubun.ordinal(), "ETC");
                break;
            // Any enum constant not listed above is logged as an error and returns false, which
            // makes send return without building the rest of the request.
            default:
                UBLog.e("UBCombineLogMgr", "undefined command .. cmd : " + cmd.name());
                return false;
        }

        // Reached by every listed case, including the one that writes nothing.
        return true;
    }
}
