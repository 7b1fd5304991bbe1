package lg.uplusbox.model.statistics;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import lg.uplusbox.Utils.UBAppInfo;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.UBSparseArray;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHostApis.UBMsApiEtcLogCombineReqParams;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd.Command;
import lg.uplusbox.permission.UBPermission;

public class UBCombineLogMgr {
  private static final String LOG_TAG = UBCombineLogMgr.class.getSimpleName();

  private static final String EMPTY_STRING = "";

  private static UBCombineLogMgr mSelf = null;

  private static String mCtn = "010000000000";

  private Context mContext = null;

  private UBCombineLogMgr(Context context) {
    // Only the application context is held, so the singleton keeps no caller's Activity alive.
    mContext = context.getApplicationContext();
  }

  /**
   * The context is used only on the first call. Later calls return the existing instance.
   */
  public static UBCombineLogMgr getInstance(final Context context) {
    if(null == mSelf) {
      synchronized(UBCombineLogMgr.class) {
        mSelf = new UBCombineLogMgr(context);
      }
    }
    return mSelf;
  }

  public void send(Command command) {
    send(command, null , null, null, null, null, null, null, null, null, null, 0, false, null, null);
  }

  /**
   * A count of zero or less becomes null and is sent as an empty string. For example, send(cmd, 0)
   * sends count "" and send(cmd, 5) sends "5".
   */
  public void send(Command command, int count) {
    send(command, null, null, null, null, null, null, null, null, null, count > 0 ? String.valueOf(count) : null, 0, false, null, null);
  }

  public void send(Command command, String autoBackupFlag) {
    send(command, autoBackupFlag, null, null, null, null, null, null, null, null, null, 0, false, null, null);
  }

  /**
   * This behaves like send(command, autoBackupFlag) but takes the non-threaded request path.
   */
  public void sendNonTread(Command command, String autoBackupFlag) {
    send(command, autoBackupFlag, null, null, null, null, null, null, null, null, null, 0, true, null, null);
  }

  /**
   * Each cluster count follows the same rule on its own. For example, (3, 0) sends clustercnt "3"
   * and clustercnt1 "".
   */
  public void send(Command command, int clusterCnt, int clusterCnt1) {
    send(command, null, null, null, null, null, null, null, null, null, null, 0, false, clusterCnt > 0 ? String.valueOf(clusterCnt) : null, clusterCnt1 > 0 ? String.valueOf(clusterCnt1) : null);
  }

  /**
   * This is the full form that every overload uses. Each optional string that is null or empty is
   * sent as an empty string, so every field in the request is present.
   */
  public void send(Command command, String autoBackupFlag, String contentName, String photoUrl, String traceId, String fileId, String fileName, String fileSize, String filePath, String fileExt, String count, int index, boolean nonTread, String clusterCnt, String clusterCnt1) {
    UBLog.debugCaller(LOG_TAG, "Command : " + command.name());

    if(mContext instanceof Activity) {
      if(!UBPermission.isAcceptedAllPermission((Activity)mContext)) {
        return;
      }
    }

    // Fields are addressed by enum ordinal, so the array is built from all
    // UBMsApiEtcLogCombineReqParams values.
    UBSparseArray set = new UBSparseArray(UBMsApiEtcLogCombineReqParams.values());

    // Nothing is filled in or sent unless setCommandValue returns true for this command and index.
    if(setCommandValue(command, set, index)) {
      String timestamp = UBAppInfo.apkTimeStamp(mContext);
      String macAddress = UBUtils.getMacAddr(mContext, false);

      // A missing MAC address is sent as an all-zero address rather than left empty.
      if (TextUtils.isEmpty(macAddress))
        macAddress = "00:00:00:00:00:00";

      // The CTN is cached in a static field and looked up again only while it is empty, still the
      // placeholder, or not 12 characters long. If the lookup also fails, the placeholder is kept,
      // so sid always holds exactly 12 characters.
      if(TextUtils.isEmpty(mCtn) || "010000000000".equals(mCtn) || mCtn.length() != 12) {
        mCtn = UBUtils.getCTNNumber(mContext);
        if(TextUtils.isEmpty(mCtn) || mCtn.length() != 12)
          mCtn = "010000000000";
      }

      // Logged-in users send their session id and user id, typed "sso" for OneId users and "sess"
      // otherwise. Without a login all three fields are sent empty.
      if(UBUtils.isUBoxLogin(mContext)) {
        if(OneIdMgr.isOneIdUser(mContext)) {
          set.set(UBMsApiEtcLogCombineReqParams.sessiontype.ordinal(), "sso");
          set.set(UBMsApiEtcLogCombineReqParams.sessionid.ordinal(), UBPrefPhoneShared.getSessionId(mContext, 21));
          set.set(UBMsApiEtcLogCombineReqParams.userid.ordinal(), UBPrefPhoneShared.getUserID(mContext));
        } else {
          set.set(UBMsApiEtcLogCombineReqParams.sessiontype.ordinal(), "sess");
          set.set(UBMsApiEtcLogCombineReqParams.sessionid.ordinal(), UBPrefPhoneShared.getSessionId(mContext, 21));
          set.set(UBMsApiEtcLogCombineReqParams.userid.ordinal(), UBPrefPhoneShared.getUserID(mContext));
        }
      } else {
        set.set(UBMsApiEtcLogCombineReqParams.sessiontype.ordinal(), EMPTY_STRING);
        set.set(UBMsApiEtcLogCombineReqParams.sessionid.ordinal(), EMPTY_STRING);
        set.set(UBMsApiEtcLogCombineReqParams.userid.ordinal(), EMPTY_STRING);
      }

      set.set(UBMsApiEtcLogCombineReqParams.appver.ordinal(), UBAppInfo.getVersionName(mContext));
      set.set(UBMsApiEtcLogCombineReqParams.sid.ordinal(), mCtn);
      set.set(UBMsApiEtcLogCombineReqParams.devinfo.ordinal(), "PHONE");
      set.set(UBMsApiEtcLogCombineReqParams.osinfo.ordinal(), "android_" + Build.VERSION.RELEASE);
      set.set(UBMsApiEtcLogCombineReqParams.nwinfo.ordinal(), UBUtils.getNetworkInfo(mContext));
      set.set(UBMsApiEtcLogCombineReqParams.devmodel.ordinal(), Build.MODEL);
      set.set(UBMsApiEtcLogCombineReqParams.carriertype.ordinal(), UBUtils.getTelecomCompanyCode(mContext));
      set.set(UBMsApiEtcLogCombineReqParams.svcname.ordinal(), "UBOX");
      set.set(UBMsApiEtcLogCombineReqParams.macaddr.ordinal(), macAddress);
      set.set(UBMsApiEtcLogCombineReqParams.appbuildtime.ordinal(), TextUtils.isEmpty(timestamp) ? EMPTY_STRING : timestamp);

      // Service depths left unset by the command are sent as empty strings
      if(TextUtils.isEmpty((String) set.get(UBMsApiEtcLogCombineReqParams.svcdepth3.ordinal())))
        set.set(UBMsApiEtcLogCombineReqParams.svcdepth3.ordinal(), EMPTY_STRING);
      if(TextUtils.isEmpty((String) set.get(UBMsApiEtcLogCombineReqParams.svcdepth4.ordinal())))
        set.set(UBMsApiEtcLogCombineReqParams.svcdepth4.ordinal(), EMPTY_STRING);
      if(TextUtils.isEmpty((String) set.get(UBMsApiEtcLogCombineReqParams.svcdepth5.ordinal())))
        set.set(UBMsApiEtcLogCombineReqParams.svcdepth5.ordinal(), EMPTY_STRING);
      if(TextUtils.isEmpty((String) set.get(UBMsApiEtcLogCombineReqParams.svcdepth6.ordinal())))
        set.set(UBMsApiEtcLogCombineReqParams.svcdepth6.ordinal(), EMPTY_STRING);
      set.set(UBMsApiEtcLogCombineReqParams.svccallertype.ordinal(), "U");
      set.set(UBMsApiEtcLogCombineReqParams.count.ordinal(), TextUtils.isEmpty(count) ? EMPTY_STRING : count);

      set.set(UBMsApiEtcLogCombineReqParams.clustercnt.ordinal(), TextUtils.isEmpty(clusterCnt) ? EMPTY_STRING : clusterCnt);
      set.set(UBMsApiEtcLogCombineReqParams.clustercnt1.ordinal(), TextUtils.isEmpty(clusterCnt1) ? EMPTY_STRING : clusterCnt1);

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
        UBMsContents.getInstance(mContext).setUBoxEtcLogCombine(2, null, set);
      else
        UBMsContents.getInstance(mContext).setUBoxEtcLogCombine(1, null, set);
    }
  }
}
