package lg.uplusbox.controller.ServiceSend;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

@SuppressWarnings("deprecation")
public class CurUploadService extends Service
{
    private SendDBManager mDbMgr;
    public ArrayList<ServerUploadSendDataSet> mAllManualUploadList;
    private ArrayList<ServerUploadSendDataSet> mTempAutoBackUploadList;
    public ArrayList<ServerUploadSendDataSet> mUploadStopList;
    public ArrayList<ServerUploadSendDataSet> mUploadFailList;
    public ArrayList<ServerUploadSendDataSet> mBackUpCompleteList;
    private ArrayList<ServerUploadSendDataSet> mTempUploadCompleteList;
    public ArrayList<ServerUploadSendDataSet> mManualUploadCompleteList;
    public boolean isRunningCallProductPage;

    private static int mServiceStateBackup;
    private static int mServiceStateAutoBackup;
    private static int mServiceStateManualBackup;
    private static int mServiceStateUpload;
    private static int mServiceStateUploadType;
    private static int mServiceStateBackupType;

    private boolean isStopNextAutoBackupFile;

    private BroadcastReceiver mNetworkReceiver;
    private BroadcastReceiver mExternalReceiver;
    private BroadcastReceiver mPopupReceiver;
    private BroadcastReceiver mNotificationReceiver;

    private int mUploadingState;

    /**
     * These static states are shared by all instances and stay 0 until setUploadingState runs with
     * a matching upload type.
     */
    public static int getBackupServiceState()
    {
        return mServiceStateBackup;
    }

    public static int getAutoBackupServiceState()
    {
        return mServiceStateAutoBackup;
    }

    public static int getManualBackupServiceState()
    {
        return mServiceStateManualBackup;
    }

    public static int getUploadServiceState()
    {
        return mServiceStateUpload;
    }

    public static int getServiceStateUploadType()
    {
        return mServiceStateUploadType;
    }

    public static int getServiceStateBackupType()
    {
        return mServiceStateBackupType;
    }

    @Override
    public void onDestroy()
    {
        UBLog.d("CurUploadService", "onDestroy");

        mImoryId = null;
        removeMultiUploaderList();
        // The state is reset before the type branches, so the static getters already report 0
        // while the end-of-run saving runs.
        setUploadingState(0);

        if (getUploadType() == 3)
        {
            UBLog.e("send_upload", "uploadService Destroy()");
            hideDoingNotification_MD();
            hideDoingNotification_Type(3);
            manualUploadEndSave(false);
        } else if (getUploadType() == 1 || getUploadType() == 2)
        {
            UBLog.e("send_upload", "backupService Destroy()");
            // Both backup notifications are hidden, whichever of types 1 or 2 ran.
            hideDoingNotification_Type(1);
            hideDoingNotification_Type(2);
            backupEndSave(false);
            UploadSendServiceMgr.setBackupStatus(false);
        }

        // Each receiver is unregistered only while its field is set and the field is then nulled,
        // so a second pass does not unregister it again.
        if (mPopupReceiver != null)
        {
            unregisterReceiver(mPopupReceiver);
            mPopupReceiver = null;
        }

        if (mExternalReceiver != null)
        {
            unregisterReceiver(mExternalReceiver);
            mExternalReceiver = null;
        }

        if (mNotificationReceiver != null)
        {
            unregisterReceiver(mNotificationReceiver);
            mNotificationReceiver = null;
        }

        if (mNetworkReceiver != null)
        {
            unregisterReceiver(mNetworkReceiver);
            mNetworkReceiver = null;
        }

        // Counters and flags go back to their field initial values. mUploaderEndCnt starts at 1,
        // not 0.
        mUploaderEndCnt = 1;
        mExtStop = false;
        mExtCancelStop = false;
        mIsCancelStop = false;
        Alloverwrite = false;
        AllSkip = false;
        selectOverLap = 0;
        clearUploadSucessCount();
        isRunningCallProductPage = false;
        isStopNextAutoBackupFile = false;
        stopSelf();
        super.onDestroy();
        System.gc();
    }

    private void networkBroadcastReceiver()
    {

        // Registering twice would deliver each broadcast twice. onDestroy nulls the field so a
        // later call can register again.
        if (mNetworkReceiver != null)
        {
            return;
        }

        mNetworkReceiver = new UBBroadcastReceiver()
        {

            @Override
            public void onReceive(Context context, Intent intent)
            {
                super.onReceive(context, intent);

                if (intent.getAction() == null)
                {
                    return;
                }

                // Without accepted permission, every broadcast cancels all notifications and
                // nothing else is processed.
                if (!mIsAcceptedPermission)
                {
                    UBLog.e("", "permission is denied, just return");
                    UBLog.e("send_backup", "Permission not Accepted");
                    notificationCancelAll();
                    return;
                }

                // While mIsChangeNetworkPopup is true, every network broadcast is dropped,
                // including the update of nCurrentNetwork.
                if (mIsChangeNetworkPopup)
                {
                    UBLog.e("send_upload", "이미 팝업 발생함 - mIsChangeNetworkPopup : " + mIsChangeNetworkPopup);
                    return;
                }

                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
                {
                    UBLog.v("send_upload", "WIFI_STATE_CHANGED 이벤트 발생. - 네트워크 변경?");
                    NetworkInfo ni = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                    // Both the broadcast's NetworkInfo and the active network are required. If
                    // either is null, the event is ignored and nCurrentNetwork is left unchanged.
                    if (ni == null)
                    {
                        UBLog.e("send_upload", "NetworkInfo(ni) 정보를 가져오지 못함");
                        return;
                    }

                    NetworkInfo netInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    if (netInfo == null)
                    {
                        UBLog.e("send_upload", "NetworkInfo(netInfo) 정보를 가져오지 못함");
                        return;
                    }

                    int nCurrentNetInfo = UBUtils.getActiveNetworkStatus(netInfo);

                    if (ni.getState() == NetworkInfo.State.CONNECTED)
                    {
                        UBLog.d("send_upload", "네트웍 연결됨");
                        // Only mobile and WiMAX connections can stop a transfer. Other types just
                        // record the new state.
                        switch (ni.getType())
                        {
                            case ConnectivityManager.TYPE_MOBILE:
                            case ConnectivityManager.TYPE_WIMAX:
                            {
                                // Switching from Wi-Fi (1) to a mobile network (2 or 3) stops the running transfer
                                if (nCurrentNetwork == 1)
                                {

                                    if (nCurrentNetInfo == 3 || nCurrentNetInfo == 2)
                                    {
                                        extUploadStop(false, -1, 1);
                                        // A manual upload also cancels every retry task and sets
                                        // the popup flag, which makes this receiver ignore later
                                        // changes. A backup sends message 9 without setting the
                                        // flag, so it keeps reacting.
                                        if (getUploadType() == 3)
                                        {
                                            for (int i = 0, loop = RetryAsyncTaskList.size(); i < loop; i++)
                                            {
                                                RetryAsyncTaskList.get(i).cancel(true);
                                            }
                                            mIsChangeNetworkPopup = true;
                                            sendHandlerMessage(6);
                                        } else
                                        {
                                            sendHandlerMessage(9);
                                        }
                                    }
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        // nCurrentNetwork changes only on CONNECTED broadcasts, so a disconnect
                        // leaves the last connected type in place.
                        nCurrentNetwork = nCurrentNetInfo;
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkReceiver, filter);
    }

    private ArrayList<ServerUploadSendDataSet> mKakaoShareFileList = new ArrayList<ServerUploadSendDataSet>();
    private ArrayList<KakaoUploadSendShareProcess> mKakaoShareProcessList = new ArrayList<KakaoUploadSendShareProcess>();
    private int mKakaoShareUploadedCount = 0;
    private long mKakaoShareFileUploadedSize = 0;
    private boolean mIsCancelStop = false;
    private boolean mExtStop = false;
    private boolean mExtCancelStop = false;
    boolean Alloverwrite = false;
    boolean AllSkip = false;
    int selectOverLap = 0;

    private String makeCreateTimeInfo(long createTime)
    {
        String timeInfo = "";
        // A creation time of 0 or less yields an empty string. Otherwise only year and month are
        // shown, in the device's default time zone.
        if (createTime > 0)
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy년 MM월", Locale.KOREA);
            timeInfo = sdf.format(createTime);
        }
        return timeInfo;
    }

    private ArrayList<String> checkFileTypeString()
    {

        int backup = UBPrefPhoneShared.getAutoBackupFileType(this);

        UBLog.d("send_backup", "autobackup file type : " + backup);

        ArrayList<String> inputList = new ArrayList<String>();

        // The preference is a bit mask: 1 photo, 2 movie, 4 music, 8 document
        switch (backup)
        {
            case 1:
                inputList.add("photo");
                break;

            case 2:
                inputList.add("movie");
                break;

            case 3:
                inputList.add("photo");
                inputList.add("movie");
                break;

            case 4:
                inputList.add("music");
                break;

            case 5:
                inputList.add("photo");
                inputList.add("music");
                break;

            case 6:
                inputList.add("movie");
                inputList.add("music");
                break;

            case 7:
                inputList.add("photo");
                inputList.add("movie");
                inputList.add("music");
                break;

            case 8:
                inputList.add("document");
                break;

            case 9:
                inputList.add("photo");
                inputList.add("document");
                break;

            case 10:
                inputList.add("movie");
                inputList.add("document");
                break;

            case 11:
                inputList.add("photo");
                inputList.add("movie");
                inputList.add("document");
                break;

            case 12:
                inputList.add("music");
                inputList.add("document");
                break;

            case 13:
                inputList.add("photo");
                inputList.add("music");
                inputList.add("document");
                break;

            case 14:
                inputList.add("movie");
                inputList.add("music");
                inputList.add("document");
                break;

            case 15:
                inputList.add("photo");
                inputList.add("movie");
                inputList.add("music");
                inputList.add("document");
                break;
        }

        // Any preference value outside 1 to 15, including 0, gives an empty list.
        return inputList;
    }

    public void autoBackupStart(String type)
    {
        UBLog.e("send_backup", "autoBackupStart()");
        UBLog.p(this, "service - autoBackupStart(), type : " + type);
        requestAutoBackupMultiLimit(mTempAutoBackUploadList, type);
    }

    private void showToast(CharSequence text)
    {
        // A single Toast is reused, so a new message replaces the one on screen. Nothing is shown
        // while mToast is null.
        if (mToast != null)
        {
            mToast.setText(text);
            mToast.show();
        }
    }

    private void addManualUploadData(Intent intent, ArrayList<ServerUploadSendDataSet> inputList)
    {
        UBLog.i("send_upload", "addManualUploadData()");

        // Calling equalsIgnoreCase on the constant keeps a missing extra from throwing. isEmail is
        // only ever set to true, and onDestroy does not reset it.
        if ("EXTRA_KEY_SHARE_EMAIL".equalsIgnoreCase(intent.getStringExtra("EXTRA_KEY_USER_SHARE_MESSAGE")))
        {
            isEmail = true;
        }

        String callType = intent.getStringExtra("EXTRA_KEY_UPLOAD_CALL_TYPE");

        ArrayList<ServerUploadSendDataSet> addList = new ArrayList<ServerUploadSendDataSet>();

        if (inputList != null && inputList.size() > 0)
        {
            // One title line is built from the first item's path, folder id and file type, and it
            // heads the whole batch.
            ServerUploadSendDataSet item = getTitleListItem(makeLineTitle(inputList.get(0).mUploadFullPath), inputList.get(0).mServerFolderId, inputList.get(0).mFileType);

            addList.add(item);

            for (int i = 0; i < inputList.size(); i++)
            {

                // Entries whose mime type contains "line" are neither reset nor counted, but they
                // are still appended with the rest of the batch.
                if (inputList.get(i).mMimeType != null)
                {
                    if (inputList.get(i).mMimeType.contains("line"))
                    {
                        continue;
                    } else
                    {
                        inputList.get(i).mUploadStatus = 0;
                        inputList.get(i).setCallType(callType);
                        setTotalCountUp(inputList.get(i).mFileType);
                    }
                } else
                {
                    inputList.get(i).mUploadStatus = 0;
                    inputList.get(i).setCallType(callType);
                    setTotalCountUp(inputList.get(i).mFileType);
                }
            }

            addList.addAll(inputList);
        }

        // New items go at the end when idle or when the current item state is 5. Otherwise failed
        // items are moved behind them. Example: [A, F1] with F1 failed, plus [T, B], gives [A, T,
        // B, F1].
        if (getUploadingState() == 0)
        {
            mAllManualUploadList.addAll(addList);
        } else
        {
            if (currentUploadItemState == 5)
            {
                mAllManualUploadList.addAll(addList);
            } else
            {
                // Keep failed items at the end of the list
                if (mUploadFailList != null)
                {
                    if (mUploadFailList.size() > 0)
                    {
                        mAllManualUploadList.removeAll(mUploadFailList);
                        mAllManualUploadList.addAll(addList);
                        mAllManualUploadList.addAll(mUploadFailList);
                    } else
                    {
                        mAllManualUploadList.addAll(addList);
                    }
                } else
                {
                    mAllManualUploadList.addAll(addList);
                }
            }
        }
    }

    private String mLineTargetFolderName = "";

    /**
     * One title line consumes the pending parent folder name, and the name is then cleared so the
     * next title does not inherit it. Title rows use view type 0 and mime type "line", which
     * counting and pruning skip.
     */
    private ServerUploadSendDataSet getTitleListItem(String listTitle, String folderId, String fileType)
    {
        ServerUploadSendDataSet item = new ServerUploadSendDataSet();
        item.mListTitle = listTitle;
        item.mFileType = fileType;
        item.mMimeType = "line";
        item.mServerFolderId = folderId;
        item.mUploadStatus = 0;
        item.setUploadListViewType(0);
        item.mParentFolderName = mLineTargetFolderName;
        mLineTargetFolderName = "";

        return item;
    }

    /**
     * Folder rows use view type 1 and mime type "folder", and they start unselected.
     */
    private ServerUploadSendDataSet getFolderListItem(String listTitle, String serverFolderId, String fileType, String folderPath, String parentFolderName)
    {
        ServerUploadSendDataSet item = new ServerUploadSendDataSet();
        item.mListTitle = listTitle;
        item.mFileType = fileType;
        item.mMimeType = "folder";
        item.mServerFolderId = serverFolderId;
        item.mUploadStatus = 0;
        item.setUploadListViewType(1);
        item.mFolderData_Path = folderPath;
        item.mSelectedType = false;

        item.mParentFolderName = parentFolderName;
        return item;
    }

    public void loadUploadListDB(boolean isBackUp)
    {

        UBLog.i("send_upload", "loadUploadListDB() , isBackUp : " + isBackUp);

        if (mBackUpCompleteList != null)
        {
            mBackUpCompleteList.clear();
        }

        if (mTempUploadCompleteList != null)
        {
            mTempUploadCompleteList.clear();
        }

        if (mManualUploadCompleteList != null)
        {
            mManualUploadCompleteList.clear();
        }

        // Stop and fail lists are appended to, not cleared, so entries already present stay and
        // are pruned along with the new ones.
        mUploadStopList.addAll(reRangeInputList(mDbMgr.getUploadStopDBDataList()));
        mUploadFailList.addAll(reRangeInputList(mDbMgr.getUploadFailDBDataList()));
        mManualUploadCompleteList.addAll(reRangeInputList_CompleteList(mDbMgr.getManualUploadCompleteDatas(this)));
        mBackUpCompleteList.addAll(mDbMgr.getBackUploadCompleteDatas(this));

        if (mUploadStopList != null)
        {
            if (mUploadStopList.size() > 0)
            {
                ArrayList<ServerUploadSendDataSet> removeList = new ArrayList<ServerUploadSendDataSet>();

                // Drop repeated title lines with the same title as the previous one
                int listsize = mUploadStopList.size();
                String beforeTitle = "";
                // Only title lines are compared, and each is checked against the last title line
                // seen, not the row before it. Two groups with the same title separated by files
                // therefore end up under the first heading. At index 0, or when the previous title
                // is empty, the title is only recorded.
                for (int i = 0; i < listsize; i++)
                {
                    ServerUploadSendDataSet item = new ServerUploadSendDataSet();
                    item = mUploadStopList.get(i);
                    if (item != null && item.mMimeType != null && (item.mMimeType.contains("line")))
                    {

                        if (i == 0)
                        {
                            beforeTitle = item.mListTitle;
                        } else if (TextUtils.isEmpty(beforeTitle))
                        {
                            beforeTitle = item.mListTitle;
                        } else if (beforeTitle.equals(item.mListTitle))
                        {
                            removeList.add(mUploadStopList.get(i));
                        } else
                        {
                            beforeTitle = item.mListTitle;
                        }
                    }
                }
                mUploadStopList.removeAll(removeList);
                removeList.clear();

                for (int i = 0; i < mUploadStopList.size(); i++)
                {
                    // The stop list passes 7 and the fail list passes 5 as the delete type for the
                    // DB call.
                    if (!deleteTomeOverFailList(mUploadStopList.get(i), 7))
                    {
                        removeList.add(mUploadStopList.get(i));
                    } else
                    {
                        // Totals are raised only when isBackUp is false, and never for title
                        // lines.
                        if (!isBackUp)
                        {
                            if (mUploadStopList.get(i).mMimeType != null)
                            {
                                if (mUploadStopList.get(i).mMimeType.contains("line"))
                                {

                                } else
                                {
                                    setTotalCountUp(mUploadStopList.get(i).mFileType);
                                }
                            } else
                            {
                                setTotalCountUp(mUploadStopList.get(i).mFileType);
                            }
                        }
                    }
                }
                mUploadStopList.removeAll(removeList);

            }

            // A list left with one entry or none is emptied, for example a title line whose files
            // were all pruned.
            if (mUploadStopList.size() <= 1)
            {
                mUploadStopList.clear();
            }
        }

        if (mUploadFailList != null)
        {
            if (mUploadFailList.size() > 0)
            {
                ArrayList<ServerUploadSendDataSet> removeList = new ArrayList<ServerUploadSendDataSet>();

                int listsize = mUploadFailList.size();
                String beforeTitle = "";
                for (int i = 0; i < listsize; i++)
                {
                    ServerUploadSendDataSet item = new ServerUploadSendDataSet();
                    item = mUploadFailList.get(i);
                    if (item != null && item.mMimeType != null && (item.mMimeType.contains("line")))
                    {

                        if (i == 0)
                        {
                            beforeTitle = item.mListTitle;
                        } else if (TextUtils.isEmpty(beforeTitle))
                        {
                            beforeTitle = item.mListTitle;
                        } else if (beforeTitle.equals(item.mListTitle))
                        {
                            removeList.add(mUploadFailList.get(i));
                        } else
                        {
                            beforeTitle = item.mListTitle;
                        }
                    }
                }
                mUploadFailList.removeAll(removeList);
                removeList.clear();

                for (int i = 0; i < mUploadFailList.size(); i++)
                {
                    if (!deleteTomeOverFailList(mUploadFailList.get(i), 5))
                    {
                        removeList.add(mUploadFailList.get(i));
                    } else
                    {
                        if (!isBackUp)
                        {
                            if (mUploadFailList.get(i) != null && mUploadFailList.get(i).mMimeType != null)
                            {
                                if (mUploadFailList.get(i).mMimeType.contains("line"))
                                {

                                } else
                                {
                                    setTotalCountUp(mUploadFailList.get(i).mFileType);
                                }
                            } else
                            {
                                if (mUploadFailList.get(i) != null)
                                {
                                    setTotalCountUp(mUploadFailList.get(i).mFileType);
                                }
                            }
                        }
                    }
                }
                mUploadFailList.removeAll(removeList);

            }

            // Same rule as the stop list: a list with one remaining entry or none is emptied.
            if (mUploadFailList.size() <= 1)
            {
                mUploadFailList.clear();
            }
        }
    }

    // Deletes entries older than one day from the DB; returns false when the entry was deleted
    private boolean deleteTomeOverFailList(ServerUploadSendDataSet item, int deleteType)
    {
        if (item == null)
        {
            return true;
        }

        // Title lines and null entries never expire, so pruning keeps list headings.
        if (item.mMimeType != null && item.mMimeType.contains("line"))
        {
            return true;
        }

        long now = System.currentTimeMillis();
        long old = 0;

        if (item.mUploadTime != null && !item.mUploadTime.equals(""))
        {
            old = Long.parseLong(item.mUploadTime);
        }

        // 86400000 ms is 24 × 60 × 60 × 1000, one day. A null or empty mUploadTime leaves old at
        // 0, so such an entry always counts as expired. A non-numeric value makes Long.parseLong
        // throw NumberFormatException.
        if (now - old > 86400000)
        {
            // With no DB manager, an expired entry is neither deleted nor reported as deleted, so
            // it stays in the list.
            if (mDbMgr != null)
            {
                mDbMgr.deleteUploadFailData(this, item.mFileName, deleteType);
                return false;
            }
        }
        return true;
    }

    private void checkKakaoShare(final ServerUploadSendDataSet item, final int uploadResult)
    {

        // Nothing is shared or broadcast when there are no share processes or the item is null.
        if (mKakaoShareProcessList == null || mKakaoShareProcessList.isEmpty() || item == null)
        {
            return;
        }

        // Only a result of 0 counts toward progress. Failures are not counted, so the uploaded
        // count reaches the total only if every file succeeds.
        if (uploadResult == 0)
        {
            for (KakaoUploadSendShareProcess proc : mKakaoShareProcessList)
            {
                proc.shareIfUploadDone(item);
            }

            mKakaoShareFileUploadedSize += item.mFileSize;
            mKakaoShareUploadedCount++;
            final int totalCount = mKakaoShareFileList.size();
            Intent intent = new Intent("lg.uplusbox.ServiceSend.CurUploadService.ACTION_KAKAO_SHARE_PROGRESS");
            intent.putExtra("EXTRA_KEY_KAKAO_SHARE_TOTAL_COUNT", totalCount);
            intent.putExtra("EXTRA_KEY_KAKAO_SHARE_UPLOADED_COUNT", mKakaoShareUploadedCount);
            intent.putExtra("EXTRA_KEY_KAKAO_SHARE_FILE_TYPE", item.mFileType);
            sendBroadcast(intent);
        }
    }

    /**
     * Type 3 drives the upload state, type 1 the backup and auto-backup states, and type 2 the
     * backup and manual-backup states. Any other type changes only the instance field.
     */
    public void setUploadingState(int state)
    {
        mUploadingState = state;
        if (getUploadType() == 3)
        {
            mServiceStateUpload = state;
        } else if (getUploadType() == 1)
        {
            mServiceStateBackup = state;
            mServiceStateAutoBackup = state;
        } else if (getUploadType() == 2)
        {
            mServiceStateBackup = state;
            mServiceStateManualBackup = state;
        }
    }

    public int getUploadingState()
    {
        return mUploadingState;
    }

    private String mImoryId = null;

    private int mUploaderEndCnt = 1;

    private boolean isEmail = false;

    private Toast mToast = null;

    /**
     * Starts at 0, which matches neither Wi-Fi (1) nor a mobile state, so the first connection
     * event never stops a transfer.
     */
    private int nCurrentNetwork;
    private int currentUploadItemState = -1;
    private boolean mIsChangeNetworkPopup = false;

    /**
     * Retry tasks are kept here so that a switch to a mobile network during a manual upload can
     * cancel them.
     */
    private ArrayList<UploadRetryAsyncTask> RetryAsyncTaskList = new ArrayList<UploadRetryAsyncTask>();
}
