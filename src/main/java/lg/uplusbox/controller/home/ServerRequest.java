/*
 * Runs the home screen's background server requests and queues the agent alarm popups it shows.
 * Each execute call starts a ServerDataReqAsyncTask on the shared thread pool and records it in
 * mAsyncTask, so cancel and onDestroy can stop it later. A task removes itself from that list when
 * it finishes. Results go back through onServerResComplete when the context is a
 * UBHomeMainActivity. Alarm dialogs are built by setAgentAlarmData and then queued in mDialogList
 * by setAgnetAlarmDialog; the head of that queue is shown, and the next one is shown when the head
 * is answered or a notice-list request finishes.
 */
package lg.uplusbox.controller.home;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;

import lg.uplusbox.R;
import lg.uplusbox.UBBuildConfig;
import lg.uplusbox.Utils.UBAppInfo;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.ScreenNumber;
import lg.uplusbox.controller.login.OneIdAgainLoginPopup;
import lg.uplusbox.controller.login.OneIdChangePopup;
import lg.uplusbox.model.XmlUtils.XmlParser;
import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.cloudauth.UBCaHost;
import lg.uplusbox.model.network.mymedia.dataset.OneIdUBoxMemberInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class ServerRequest {
    /**
     * Request ids passed to execute and cancel and echoed back in onServerResComplete;
     * ID_ONEID_MEMBER_INFO has the same value as the literal checked in doInBackground.
     */
    public static final int ID_NOTICE_LIST = 10004;
    public static final int ID_GO_SETTING = 10005;
    public static final int ID_ONEID_MEMBER_INFO = 10010;
    public static final int ID_AGENT_NOTICE_CONFIRM = 11000;
    public static final int ID_AGENT_NOTICE_CONFIRM_CANCEL = 11001;

    /**
     * Tasks started through execute that have not yet finished or been cancelled; onDestroy sets
     * this to null, after which new tasks still run but are no longer tracked.
     */
    private ArrayList<ServerDataReqAsyncTask> mAsyncTask = new ArrayList<ServerDataReqAsyncTask>();
    private Context mContext = null;
    private UBCommonDialogTextType mAlertAgentAlarm = null;
    /**
     * Queue of alarm dialogs; index 0 is the one on screen, and the rest wait until it is removed.
     */
    public ArrayList<Dialog> mDialogList = null;
    private OneIdChangePopup mOneIdChangPopup = null;
    private OneIdAgainLoginPopup mOneIdUserPopup = null;
    /**
     * Values from the most recent setAgentAlarmData call; the listeners keep their own copies, so
     * a later call does not change an earlier dialog.
     */
    public int mAlarmNoticeType = -1;
    private int mAlarmNoticeNo = -1;
    private String mAlarmTitle = null;
    private String mAlarmContent = null;
    private String mAlarmScreenNo = null;
    /**
     * Starts with an empty dialog queue; the context is used for dialogs, preferences and the
     * result callback.
     */
    public ServerRequest(Context context) {
        mContext = context;
        if(mDialogList != null) {
            mDialogList.clear();
            mDialogList = null;
        }
        mDialogList = new ArrayList<Dialog>();
    }

    /**
     * Starts a request for the given id with selid as its sub id, and tracks it unless onDestroy
     * has already run.
     */
    public void execute(int id, int selid, URI requsetUrl) {
        ServerDataReqAsyncTask task = new ServerDataReqAsyncTask(id, selid, requsetUrl);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        if(mAsyncTask != null) {
            mAsyncTask.add(task);
        }
    }

    public void execute(int id, URI requsetUrl) {
        ServerDataReqAsyncTask task = new ServerDataReqAsyncTask(id, requsetUrl);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        if(mAsyncTask != null) {
            mAsyncTask.add(task);
        }
    }

    public void execute(int id, ArrayList<? extends UBInfoSet> dataList) {
        ServerDataReqAsyncTask task = new ServerDataReqAsyncTask(id, dataList);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        if(mAsyncTask != null) {
            mAsyncTask.add(task);
        }
    }

    /**
     * Cancels every tracked task with this id, not only the first match.
     */
    public void cancel(int id) {
        if(mAsyncTask == null) {
            return;
        }
        // iterate from the end because AsyncTaskCancel removes the task from the list
        for(int i = mAsyncTask.size() - 1 ; i >= 0; i--) {
            if(id == mAsyncTask.get(i).getId()) {
                AsyncTaskCancel(mAsyncTask.get(i));
            }
        }
    }

    /**
     * Cancels all tracked tasks and empties the list; unlike onDestroy, this leaves the list
     * usable for new requests.
     */
    public void cancel() {
        if(mAsyncTask == null) {
            return;
        }
        // iterate from the end because AsyncTaskCancel removes the task from the list
        for(int i = mAsyncTask.size() - 1 ; i >= 0; i--) {
            AsyncTaskCancel(mAsyncTask.get(i));
        }
    }

    /**
     * Clearing mRunnable stops onPostExecute from reporting a result, and cancel(true) may
     * interrupt the request thread. A task also calls this on itself at the end of onPostExecute.
     */
    private void AsyncTaskCancel(ServerDataReqAsyncTask task) {
        if(mAsyncTask == null) {
            return;
        }
        task.mRunnable = false;
        task.cancel(true);
        mAsyncTask.remove(task);
    }

    /**
     * Marks each task destroyed so its onPostExecute does nothing, cancels it, and drops the list;
     * after this, cancel and AsyncTaskCancel return at once.
     */
    public void onDestroy() {
        if(mAsyncTask == null) {
            return;
        }
        for(ServerDataReqAsyncTask task : mAsyncTask) {
            task.destroy();
        }
        mAsyncTask.clear();
        mAsyncTask = null;
    }

    /**
     * Builds, but does not show, an alarm dialog with cancel and move buttons; call
     * setAgnetAlarmDialog afterwards to queue it. screenNo is kept as a string, so 1 becomes "1",
     * which the move button compares against.
     */
    public void setAgentAlarmData(int noticeType, int noticeNo, String title, String content, int screenNo) {
        mAlarmNoticeType = noticeType;
        mAlarmNoticeNo = noticeNo;
        mAlarmTitle = title;
        mAlarmContent = content;
        mAlarmScreenNo = String.valueOf(screenNo);
        mAlertAgentAlarm = new UBCommonDialogTextType(mContext, mAlarmTitle, new int[] { R.string.cancel, R.string.move });
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        View dialogBody = inflater.inflate(R.layout.ub_common_setup_body, null);
        UBFontUtils.setGlobalFont(mContext, dialogBody);
        mAlertAgentAlarm.setMessage(mAlarmContent);

        // Copies taken so that each dialog's listeners act on the notice it was built for, even
        // after another call replaces the fields.
        final UBCommonDialogTextType alarmDialog = mAlertAgentAlarm;
        final int alarmNoticeType = mAlarmNoticeType;
        final int alarmNoticeNo = mAlarmNoticeNo;
        final String alarmScreenNo = mAlarmScreenNo;

        // Any dismissal takes this dialog out of the queue and clears the field if it still holds
        // it. The button handlers ignore clicks once this dialog is no longer showing.
        mAlertAgentAlarm.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
                mDialogList.remove(alarmDialog);
                if(mAlertAgentAlarm == alarmDialog) {
                    mAlertAgentAlarm = null;
                }
            }
        });

        mAlertAgentAlarm.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                switch (id) {
                    // Cancel takes this dialog off the queue, shows the next one, and reports the
                    // notice to the server with flag 0.
                    case R.string.cancel:
                        if(!alarmDialog.isShowing()) {
                            return;
                        }
                        if(mDialogList != null) {
                            mDialogList.remove(alarmDialog);
                            if(mDialogList.size() > 0) {
                                mDialogList.get(0).show();
                            }
                        }
                        dialog.dismiss();
                        setAlarmAsyncTask task = new setAlarmAsyncTask(mContext, alarmNoticeType, alarmNoticeNo, 0);
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        break;

                    case R.string.move:
                        if(!alarmDialog.isShowing()) {
                            return;
                        }
                        else {
                            dialog.dismiss();
                        }
                        // Screen number "1" stays on this screen: it advances the queue and
                        // reports flag 0, but only while mDialogList is non-null. Any other number
                        // reports flag 1 and opens the screen from ScreenNumber.getLaunchIntent;
                        // that path does not advance the queue here, and the dismiss listener only
                        // removes this dialog.
                        if(alarmScreenNo != null && alarmScreenNo.equals("1")) {
                            if (mDialogList != null) {
                                mDialogList.remove(alarmDialog);
                                if (mDialogList.size() > 0) {
                                    mDialogList.get(0).show();
                                }

                                setAlarmAsyncTask task1 = new setAlarmAsyncTask(mContext, alarmNoticeType, alarmNoticeNo, 0);
                                task1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }else {
                            setAlarmAsyncTask task1 = new setAlarmAsyncTask(mContext, alarmNoticeType, alarmNoticeNo, 1);
                            task1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                            UBLog.d("ksh", "mAlarmScreenNo = " +alarmScreenNo);

                            // A null intent means no screen is opened; a failing startActivity is
                            // printed and ignored.
                            Intent intent = ScreenNumber.getLaunchIntent(mContext, alarmScreenNo);
                            if (intent != null) {
                                try {
                                    mContext.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Appends the last built alarm dialog to the queue and shows it only if it is the sole entry,
     * so otherwise it waits behind the one on screen. Does nothing if none was built or it has
     * already been dismissed.
     */
    public void setAgnetAlarmDialog(){
        if(mAlertAgentAlarm != null) {
            mDialogList.add(mAlertAgentAlarm);
            if(mDialogList.size() == 1) {
                mDialogList.get(0).show();
            }
        }

    }

    /**
     * Reports the user's answer to an alarm notice to the server in the background; okFlag is 0
     * for cancel or screen "1" and 1 when another screen is opened. The response is not acted on.
     */
    private  class setAlarmAsyncTask extends AsyncTask <Void,Void,UBMNetworkResp>{
        private Context cxt;
        private int cusType ;
        private int noticeNo;
        private int okFlag;

        public setAlarmAsyncTask (Context cxt, int cusType, int noticeNo, int okFlag) {
            this.cxt = cxt;
            this.cusType = cusType;
            this.noticeNo = noticeNo;
            this.okFlag = okFlag;
        }
        @Override
        protected UBMNetworkResp doInBackground(Void... params) {
            return UBMsContents.getInstance(this.cxt).setNoticeListAlarm(2, null,  cusType, noticeNo, okFlag,"PASS");
        }

        @Override
        protected void onPostExecute(UBMNetworkResp ubmNetworkResp) {
            if(ubmNetworkResp != null){
                if (ubmNetworkResp.getError() == UBMNetworkError.Err.SUCCESS) {
                }

            }
        }
    }
    /**
     * One server request: it fetches XML in the background, turns it into a result, and in
     * onPostExecute reports that result and removes itself from mAsyncTask.
     */
    public class ServerDataReqAsyncTask extends AsyncTask<Object, Integer, Object> {
        private int mRequestId;
        private int mSubId;
        private URI mRequsetUrl;
        /**
         * Set by destroy; makes doInBackground and onPostExecute return early.
         */
        private boolean mDestoryed;
        /**
         * Cleared by AsyncTaskCancel; while it is false, onPostExecute skips the result callback.
         */
        protected boolean mRunnable = true;
        /**
         * Set when the response is empty or an error line; onPostExecute then reports the request
         * with no data.
         */
        private boolean mIsError = false;

        private ArrayList<? extends UBInfoSet> mDataList = null;

        public ServerDataReqAsyncTask(int Id, int selid, URI uri) {
            mRequestId = Id;
            mSubId = selid;
            mRequsetUrl = uri;
        }

        public ServerDataReqAsyncTask(int Id, URI uri) {
            mRequestId = Id;
            mRequsetUrl = uri;
        }

        public ServerDataReqAsyncTask(int Id, ArrayList<? extends UBInfoSet> dataList) {
            mRequestId = Id;
            mDataList = dataList;
        }

        public int getId() {
            return mRequestId;
        }

        /**
         * The isCancelled check keeps repeated calls from cancelling again.
         */
        public void destroy() {
            mDestoryed = true;
            if (isCancelled() == false) {
                cancel(true);
            }
        }

        @Override
        protected void onPreExecute() {
            if (isCancelled() || mDestoryed)
                return;
        }

        /**
         * Returns, in order of checks: null when cancelled or destroyed, a fixed message for an
         * empty body, the text after the ERR| prefix when the server reports an error (for example
         * "ERR|abc" gives "abc"), the parsed member info for ID_ONEID_MEMBER_INFO, and null for
         * every other id.
         */
        @Override
        protected Object doInBackground(Object... arg0) {
            if (isCancelled() || mDestoryed)
                return null;

            String xml = null;

            // Only with this host setting is the member info request built here from device data;
            // otherwise every id, member info included, is fetched from mRequsetUrl.
            if ( (UBBuildConfig.NETWORK_HOST_SET == 3) ) {
                if(mRequestId == 10010) {   // 원아이디 사용자 InfoSet 요청의 경우
                    String deviceModelName = UBUtils.getEncodedModelName();
                    String osVer = UBUtils.encodeSafety("Android " + Build.VERSION.RELEASE);
                    String clientIp = UBUtils.encodeSafety(UBUtils.getLocalIpAddress());
                    long buildDate = Build.TIME;
                    String macAddr = UBUtils.getMacAddr(mContext, true);
                    String appVer = UBAppInfo.getVersionName(mContext);
                    String telecomCode = UBUtils.encodeSafety(UBUtils.getTelecomCompanyCode(mContext));
                    String netType = UBUtils.getNetworkType(mContext);
                    String ctn = UBUtils.encodeSafety(UBUtils.getCTNNumber(mContext));
                    String deviceType = "1";
                    // The URL comes from UBCaHost.mApiDomain, so mRequsetUrl is not used for this
                    // request; values that may hold special characters go through encodeSafety
                    // first.
                    String strParamUrl = String.format("%s/oneid/oneIdReqUboxMemberInfo.do", UBCaHost.mApiDomain);
                    HashMap<String, Object> requestParams = new HashMap<String, Object>();
                    requestParams.put("cmd", "oneIdReqUboxMemberInfo");
                    requestParams.put("imory_id", UBUtils.nullToBlank(UBUtils.getMyImoryId(mContext, true)));
                    requestParams.put("device", deviceModelName);
                    requestParams.put("osinfo", osVer);
                    requestParams.put("clientIp", clientIp);
                    requestParams.put("buildDt", buildDate);
                    requestParams.put("macAddr", macAddr);
                    requestParams.put("appVersion", appVer);
                    requestParams.put("netTelco", telecomCode);
                    requestParams.put("netType", netType);
                    requestParams.put("deviceType", deviceType);
                    requestParams.put("ctn", ctn);
                    xml = UBUtils.queryXml(strParamUrl, null, requestParams, null);
                } else {
                    xml = UBUtils.queryXml(mContext, mRequsetUrl, 10000, null, null);
                }

            } else {
                xml = UBUtils.queryXml(mContext, mRequsetUrl, 10000, null, null);
            }

            // A null or empty response counts as an error.
            if (TextUtils.isEmpty(xml)) {
                mIsError = true;
                return "서버에 데이터가 존재 하지 않습니다.";
            } else {
                if (xml.startsWith("ERR|")) {
                    mIsError = true;
                    return xml.substring(4, xml.length());
                } else {
                    // The two notice-confirm ids only need the request to succeed, so they fall
                    // through to a null result.
                    switch (mRequestId) {
                        case ID_AGENT_NOTICE_CONFIRM:
                            break;

                        case ID_AGENT_NOTICE_CONFIRM_CANCEL:
                            break;

                        case ID_ONEID_MEMBER_INFO:
                            OneIdUBoxMemberInfoDataSet oneidDataSet = (OneIdUBoxMemberInfoDataSet) XmlParser.loadXMLData(xml, 1802);
                            return oneidDataSet;
                        default:
                            break;
                    }
                    return null;
                }
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Object result) {
            if (mDestoryed) {
                return;
            }

            if (mRunnable) {
                boolean hasData = result == null ? false : true;
                if (hasData && mIsError == false) {
                    if (mRequestId == ID_ONEID_MEMBER_INFO) {
                        OneIdUBoxMemberInfoDataSet mDataSet = (OneIdUBoxMemberInfoDataSet) result;
                        if(mDataSet != null && mDataSet.getResult()) {
                            UBLog.e("ONEID", "CI, EntryNo 값 저장");
                            String strCI = mDataSet.getUserCI();
                            String strEntryNo = mDataSet.getUserEntryNo();
                            String strCTN = mDataSet.getUserCTN();
                            // CI, EntryNo, CTN 값을 각각 개별적으로 저장
                            UBPrefPhoneShared.setOneIDUserCI(mContext, strCI);
                            UBPrefPhoneShared.setOneIDUserEntryNo(mContext, strEntryNo);
                            UBPrefPhoneShared.setOneIDUserCTN(mContext, strCTN);
                            UBLog.w("ONEID", "[HomeMainActivity] onServerResComplete() - CI : " + strCI + ", EntryNo : " + strEntryNo + ", CTN : " + strCTN);
                            UBUtils.setMemberInfoRequestSuccess(mContext, true);
                        } else {
                            UBLog.e("ONEID", "CI, Entry 요청 실패 ");
                            UBLog.w("ONEID", "[HomeMainActivity] onServerResComplete() - request Fail. (ID_ONEID_MEMBER_INFO)");
                            UBUtils.setMemberInfoRequestSuccess(mContext, false);
                        }
                        if (mContext instanceof UBHomeMainActivity) {
                            ((UBHomeMainActivity) mContext).onServerResComplete(mRequestId, -1, result, mIsError);
                        }
                    }
                } else if (mContext instanceof UBHomeMainActivity) {
                    ((UBHomeMainActivity) mContext).onServerResComplete(mRequestId, 0, null, mIsError);
                }
            }

            // Runs whether or not mRunnable is set: a finished notice-list request shows the head
            // of the alarm queue and reports completion with its id here as well.
            if(mRequestId == ID_NOTICE_LIST) {
                if(mDialogList.size() > 0) {
                    mDialogList.get(0).show();
                }
                if(mContext instanceof UBHomeMainActivity) {
                    ((UBHomeMainActivity) mContext).onServerResComplete(mRequestId, 0, null, mIsError);
                }
            }

            // Removes this finished task from mAsyncTask.
            AsyncTaskCancel(this);
        }
    }
}
