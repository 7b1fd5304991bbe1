/*
 * Shows the progress of a restore run by UTSmartRestoreService, with one row each for contacts,
 * call history, messages, calendar and apps, and lets the user cancel items or retry. The activity
 * binds in onResume to a service that is already started; on connection it copies which items are
 * restored, their file ids and states, and registers listeners whose progress callbacks pass
 * through the update*UI methods under the uiObject lock and then onto the UI thread. Cancels go
 * through showCancelPopup and setItemCancel, which mark the service's item info and the data
 * handler singletons; a retry restarts the service with the current per-item states and recreates
 * the activity. A power broadcast receiver, registered in onCreate and removed in onDestroy, warns
 * when the battery is low during a running restore.
 */
package lg.uplusbox.UBoxTools.ui.progress;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.BRService.Datas.SBRCalendar;
import lg.uplusbox.UBoxTools.BRService.Datas.SBRCallHistory;
import lg.uplusbox.UBoxTools.BRService.Datas.SBRContact;
import lg.uplusbox.UBoxTools.BRService.Datas.SBRMessage;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.UBoxTools.service.UTSmartRestoreService;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBPreventDoubleClick;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.Common.Dialog.info.UBSmartBRPopup;
import lg.uplusbox.controller.UBBaseActivity;

public class UBSmartRestoreProgress extends UBBaseActivity {

    /**
     * Request code used when asking to become the default SMS app; onActivityResult restarts the
     * restore only when this request comes back with RESULT_OK.
     */
    public static final int REQUEST_CODE_DEFAULT_SMS_CHANGE_DATA = 1;

    /**
     * Item selectors stored in mCurCancelItem; setItemCancel cancels only the matching row, or
     * every row from contacts through apps for COMMON_ALL.
     */
    private final static int COMMON_CONTACT = 0;
    private final static int COMMON_CALLLOG = 1;
    private final static int COMMON_MESSAGE = 2;
    private final static int COMMON_CALENDAR = 3;
    private final static int COMMON_APPS = 5;
    private final static int COMMON_ALL = 6;

    /**
     * Static, so the binding made by one instance is still visible to the instance built by
     * recreate(); set in onServiceConnected and set to null in onServiceDisconnected, and most
     * users check it for null first.
     */
    private static UTSmartRestoreService mUTSmartRestoreService = null;
    private ImageButton mCancelBtn;
    private TextView mRestoreProgressTitle;
    private TextView mRestoreAllCancel;

    private ProgressBar mProgressBarContact;
    private TextView mContactTitle;
    private TextView mContactDescription;
    private LinearLayout mContactCancel;

    private ProgressBar mProgressBarCallhistory;
    private TextView mCallhistoryTitle;
    private TextView mCallhistoryDescription;
    private LinearLayout mCallhistoryCancel;

    private ProgressBar mProgressBarMessage;
    private TextView mMessageTitle;
    private TextView mMessageDescription;
    private LinearLayout mMessageCancel;

    private ProgressBar mProgressBarCalendar;
    private TextView mCalendarTitle;
    private TextView mCalendarDescription;
    private LinearLayout mCalendarCancel;

    private ProgressBar mProgressBarApps;
    private TextView mAppsTitle;
    private TextView mAppsDescription;
    private LinearLayout mAppsCancel;

    /**
     * Which item the pending cancel applies to; written by showCancelPopup and onNetworkCancel,
     * read by setItemCancel.
     */
    private int mCurCancelItem;
    /**
     * Whether each item is part of this restore, copied from the service on connection; they drive
     * row visibility, the completion check on disconnect and the flags sent again on retry. In a
     * new instance they are false until the service connects, so the layout init methods hide
     * every row in onCreate.
     */
    private boolean mShowContact;
    private boolean mShowCallhistory;
    private boolean mShowMessage;
    private boolean mShowCalendar;
    private boolean mShowApps;
    /**
     * File ids copied from the service on connection and handed back unchanged by
     * reStartRestoreService.
     */
    private String mContactFileId;
    private String mCallLogFileId;
    private String mMessageFileId;
    private String mCalendarFileId;
    /**
     * Lock that orders the connection snapshot against progress callbacks from the service; it
     * guards only the scheduling, because the view changes run later on the UI thread.
     */
    private Object uiObject = new Object();

    /**
     * Set when an item is cancelled, either by setItemCancel or by an update*UI call with a cancel
     * state; onServiceDisconnected counts a cancelled item as finished.
     */
    private boolean mIsContactCancel = false;
    private boolean mIsCallhistoryCancel = false;
    private boolean mIsMessageCancel = false;
    private boolean mIsCalendarCancel = false;
    private boolean mIsAppsCancel = false;

    /**
     * Confirmation popup for per-item and cancel-all requests; a new one is built only when none
     * is showing.
     */
    private UBSmartBRPopup mUBSmartBRCancelPopup;
    /**
     * Created in onCreate with 500 before any click can reach the cancel-all listener that reads
     * it.
     */
    private UBPreventDoubleClick mPreventDoubleClick = null;
    private UTBackupDialog mRestoreLowBettryDialog;

    /**
     * Connection for the bind made in onResume; connecting fills the activity state from the
     * service, and disconnecting decides whether the run has ended.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            UBLog.d("", "onServiceConnected()");
            // The binder is cast to the service's own binder class, so this works only for an
            // in-process bind of UTSmartRestoreService.
            mUTSmartRestoreService = ((UTSmartRestoreService.UTSmartRestoreServiceBinder) service).getService();
            mUTSmartRestoreService.setOnUTSmartRestoreServiceListener(mSmartRestoreServiceListener);
            mUTSmartRestoreService.setOnUTSmartRestoreAppServiceListener(mSmartRestoreAppServiceListener);

            // The snapshot is taken under the lock so a progress callback arriving meanwhile
            // cannot run its update between reading a flag and showing its row.
            synchronized (uiObject) {
                mShowContact = mUTSmartRestoreService.mInfoContact.mNeedRestore;
                mContactFileId = mUTSmartRestoreService.mInfoContact.mFileID;
                mContactAccountName = mUTSmartRestoreService.mRestoreAccountName;
                if (mShowContact) {
                    LinearLayout ll = (LinearLayout) findViewById(R.id.restore_contact_progress);
                    ll.setVisibility(View.VISIBLE);
                    // Values 0, 0 are passed; READY, DOWNLOAD, COMPLETE and CANCEL ignore them,
                    // and if the snapshot state is DB_CREATE the double division 0 over 0 gives
                    // NaN, which casts to a bar value of 0.
                    updateContactUI(mUTSmartRestoreService.mInfoContact.state, 0, 0);
                }

                mShowCallhistory = mUTSmartRestoreService.mInfoCallhistory.mNeedRestore;
                mCallLogFileId = mUTSmartRestoreService.mInfoCallhistory.mFileID;
                if (mShowCallhistory) {
                    LinearLayout ll = (LinearLayout) findViewById(R.id.restore_callhistory_progress);
                    ll.setVisibility(View.VISIBLE);
                    updateCallLogUI(mUTSmartRestoreService.mInfoCallhistory.state, 0, 0);
                }

                mShowMessage = mUTSmartRestoreService.mInfoMessage.mNeedRestore;
                mMessageFileId = mUTSmartRestoreService.mInfoMessage.mFileID;
                if (mShowMessage) {
                    LinearLayout ll = (LinearLayout) findViewById(R.id.restore_message_progress);
                    ll.setVisibility(View.VISIBLE);
                    updateMessageUI(mUTSmartRestoreService.mInfoMessage.state, 0, 0);
                }

                mShowCalendar = mUTSmartRestoreService.mInfoCalendar.mNeedRestore;
                mCalendarFileId = mUTSmartRestoreService.mInfoCalendar.mFileID;
                if (mShowCalendar) {
                    LinearLayout ll = (LinearLayout) findViewById(R.id.restore_calendar_progress);
                    ll.setVisibility(View.VISIBLE);
                    updateCalendarUI(mUTSmartRestoreService.mInfoCalendar.state, 0, 0);
                }

                mShowApps = mUTSmartRestoreService.mInfoApps.mNeedRestore;
                if (mShowApps) {
                    LinearLayout ll = (LinearLayout) findViewById(R.id.restore_apps_progress);
                    ll.setVisibility(View.VISIBLE);

                    // For apps the bar is rebuilt from the service's list size and current index,
                    // e.g. index 4 of 10 apps shows 40 percent.
                    int appSize = mUTSmartRestoreService.mInfoApps.geteachAppInfoSize();
                    int index = mUTSmartRestoreService.mInfoApps.curIndex;

                    updateAppsUI(mUTSmartRestoreService.mInfoApps.state,
                            appSize, index);
                }
            }

            // Second call to the delayed install check, since in onResume the service is usually
            // still null because binding completes asynchronously.
            checkInstallFail();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            UBLog.d("", "onServiceDisconnected()");

            // Skipped while finishing; a shown item counts as done when it is cancelled or its bar
            // reads 100, and a single unfinished item keeps the title in its in-progress text.
            if (!isFinishing()) {
                boolean isBtnShow = true;

                if (mShowContact) if (!mIsContactCancel && mProgressBarContact.getProgress() != 100) isBtnShow = false;
                if (mShowCallhistory) if(!mIsCallhistoryCancel && mProgressBarCallhistory.getProgress() != 100) isBtnShow = false;
                if (mShowMessage) if (!mIsMessageCancel && mProgressBarMessage.getProgress() != 100) isBtnShow = false;
                if (mShowCalendar) if (!mIsCalendarCancel && mProgressBarCalendar.getProgress() != 100) isBtnShow = false;
                if (mShowApps) if(!mIsAppsCancel && mProgressBarApps.getProgress() != 100) isBtnShow = false;

                // every shown item is either finished or cancelled
                if (isBtnShow) {
                    // Only the cancel-all label is disabled; if setItemCancel already relabeled
                    // the button for retry, it stays enabled so the user can restart.
                    if (mRestoreAllCancel.getText().toString().equalsIgnoreCase("전체취소")) {
                        mRestoreAllCancel.setEnabled(false);
                    }
                    mRestoreProgressTitle.setText("데이터 내려 받기가 완료되었습니다.");
                }
            }

            // Cleared after the check, so later cancel requests return early in showCancelPopup
            // and setItemCancel skips every service update.
            mUTSmartRestoreService = null;
        }
    };

    /**
     * Stop popup shown on a network cancel; non-null only while it exists, which keeps
     * showRestoreStopPopup from opening a second one.
     */
    private UBSmartBRPopup RestoreStop = null;

    /**
     * Listener for the data items; the per-item callbacks are not assumed to be on the UI thread,
     * hence the lock here and runOnUiThread inside each update method.
     */
    private UTSmartRestoreService.OnUTSmartRestoreServiceListener mSmartRestoreServiceListener = new UTSmartRestoreService.OnUTSmartRestoreServiceListener() {

        @Override
        public void onProgress(int type, int percent) {
        }

        @Override
        public void onProgressStateContact(final int state, final int curValue, final int maxValue) {
            // The log labels name the two values the other way round from the parameters; curValue
            // and maxValue are passed on unchanged and in that order.
            UBLog.d("", "mSmartRestoreServiceListener Contact max: " + curValue + " cnt: " + maxValue );
            synchronized (uiObject) {
                updateContactUI(state, curValue, maxValue);
            }
        }

        @Override
        public void onProgressStateCallLog(final int state, final int curValue, final int maxValue) {
            UBLog.d("", "mSmartRestoreServiceListener Callhistory max: " + curValue + " cnt: " + maxValue);
            synchronized (uiObject) {
                updateCallLogUI(state, curValue, maxValue);
            }
        }

        @Override
        public void onProgressStateMessage(final int state, final int curValue, final int maxValue) {
            UBLog.d("", "mSmartRestoreServiceListener Message max: " + curValue + " cnt: " + maxValue);
            synchronized (uiObject) {
                updateMessageUI(state, curValue, maxValue);
            }
        }

        @Override
        public void onProgressStateCalendar(final int state, final int curValue, final int maxValue) {
            UBLog.d("", "mSmartRestoreServiceListener Calendar max: " + curValue + " cnt: " + maxValue);
            synchronized (uiObject) {
                updateCalendarUI(state, curValue, maxValue);
            }
        }

        @Override
        public void onError(int type, int errorCode, int third) {
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onNetworkCancel() {
            // A network cancel ends every item, so COMMON_ALL is set before setItemCancel runs on
            // the UI thread.
            mCurCancelItem = COMMON_ALL;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setItemCancel();
                    showRestoreStopPopup();
                }
            });
        }
    };

    /**
     * Apps listener; only the state of the whole list reaches the screen, through updateAppsUI.
     */
    private UTSmartRestoreService.OnUTSmartRestoreAppServiceListener mSmartRestoreAppServiceListener = new UTSmartRestoreService.OnUTSmartRestoreAppServiceListener() {
        @Override
        public void onProgressStateApps(final int state, final int curValue, final int maxValue) {
            synchronized (uiObject) {
                updateAppsUI(state, curValue, maxValue);
            }
        }

        @Override
        public void onProgressStateCurApp(int type, int curValue, int maxValue, int curstate) {

        }

        @Override
        public void onError(int type, int errorCode, int third, int fourth) {
        }

        @Override
        public void onComplete(int cnt) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any view lookup; setGlobalFont applies the app font to the
        // whole tree under the root view.
        setContentView(R.layout.ub_samrt_restore_progress);

        UBFontUtils.setGlobalFont(mContext, findViewById(R.id.restore_progress_root));

        mCancelBtn = findViewById(R.id.ub_sbr_back);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back arrow acts like the system back key.
                onBackPressed();
            }
        });

        mRestoreProgressTitle = findViewById(R.id.restore_progress_title);
        mRestoreProgressTitle.setText("데이터 내려 받기 중입니다.");

        mRestoreAllCancel = findViewById(R.id.smart_restore_progress_cancel);
        mRestoreAllCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Repeated taps inside the window are ignored, so one tap cannot open two popups
                // or start the service twice.
                if (mPreventDoubleClick.isDoubleClick()) return;

                // The button's label is its mode: "전체취소" opens the cancel-all popup, and any other
                // label, such as the one setItemCancel sets, means retry.
                if (mRestoreAllCancel.getText().toString().equalsIgnoreCase("전체취소")) {
                    showCancelPopup(COMMON_ALL);
                } else {
                    // Retry needs a network; without one only a toast is shown.
                    if (!UBUtils.isNetworkEnable(mContext)) {
                        Toast.makeText(mContext, "네트워크 상태가 원활하지 않습니다.", Toast.LENGTH_SHORT).show();
                    } else {
                        // Restoring messages needs this app as the default SMS app; if it is not,
                        // the request is made and the restart waits for onActivityResult.
                        if (!UBUtils.isUBoxDefaultSmsApp(mContext) && mShowMessage) {
                            UBUtils.reQuestUBoxDefaultSMSApp(mActivity, REQUEST_CODE_DEFAULT_SMS_CHANGE_DATA);
                        } else {
                            reStartRestoreService();
                        }
                    }
                }
            }
        });

        if (mPreventDoubleClick == null) {
            mPreventDoubleClick = new UBPreventDoubleClick(500);
        }

        // Rows are built while mShow* are still false, so all five start hidden;
        // onServiceConnected shows the needed ones.
        layoutInit_contact();
        layoutinit_calllog();
        layoutinit_message();
        layoutinit_calnedar();
        layoutinit_apps();
        // Paired with unregisterReceiver in onDestroy; registering in onCreate means it happens
        // once per instance.
        registerBroadcastReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();

        UBLog.d(null, "google onResume()");
        Intent intent = new Intent(mContext, UTSmartRestoreService.class);
        // Flags 0 means the bind does not create the service; the callbacks come only while it has
        // been started elsewhere, for example by reStartRestoreService. The bind is repeated on
        // every resume.
        mContext.bindService(intent, mServiceConnection, 0);

        // Does nothing while the service is still unbound; onServiceConnected calls it again.
        checkInstallFail();
    }

    @Override
    protected void onDestroy() {

        // The receiver was registered in onCreate, so it is registered here in every case.
        unregisterReceiver(mBroadcastReceiver);

        if (mServiceConnection != null) {
            mContext.unbindService(mServiceConnection);
        }
        // The stop popup is dismissed so it does not outlive the activity window.
        if (RestoreStop != null) {
            RestoreStop.dismiss();
            RestoreStop = null;
        }
        super.onDestroy();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_DEFAULT_SMS_CHANGE_DATA:
                // Any other result leaves the screen in its cancelled state with the retry label.
                if (resultCode == RESULT_OK) {
                    reStartRestoreService();
                }
                break;
        }

    }

    // asks the service, after a short delay, to check for a failed Google install
    private void checkInstallFail() {
        // Needs a bound service; the check runs after 2000 on the looper of the calling thread,
        // which is the UI thread for both callers, because the Handler is created there.
        if (mUTSmartRestoreService == null) {
            return;
        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The service field can be set to null by onServiceDisconnected during the delay;
                // any exception from the call, including that null, is caught and dropped.
                try {
                    if (!isFinishing()) {
                        mUTSmartRestoreService.checkGoogleInstallFail();
                    }
                } catch (Exception e) {

                }
            }
        }, 2000);

    }


    /**
     * Contact account name, copied from the service on connection and sent back on retry.
     */
    private String mContactAccountName;

    /**
     * Builds the contact row: a 0 to 100 bar, the title, the description and a cancel button that
     * opens the cancel popup for contacts; the row is made visible first and then hidden unless
     * mShowContact is set. The other layoutinit methods repeat these steps for their own rows.
     */
    private void layoutInit_contact() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.restore_contact_progress);
        ll.setVisibility(View.VISIBLE);

        mProgressBarContact = (ProgressBar) ll.findViewById(R.id.br_progress_item_progress);
        mProgressBarContact.setMax(100);
        mProgressBarContact.setProgress(0);

        mContactTitle = (TextView) ll.findViewById(R.id.br_progress_title);
        mContactTitle.setText("주소록");

        mContactDescription = (TextView) ll.findViewById(R.id.br_progress_description);

        mContactCancel = (LinearLayout) ll.findViewById(R.id.br_progress_cancel);
        mContactCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelPopup(COMMON_CONTACT);
            }
        });

        if (!mShowContact) {
            ll.setVisibility(View.GONE);
        }

    }

    private void layoutinit_calllog() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.restore_callhistory_progress);
        ll.setVisibility(View.VISIBLE);

        mProgressBarCallhistory = (ProgressBar) ll.findViewById(R.id.br_progress_item_progress);
        mProgressBarCallhistory.setMax(100);
        mProgressBarCallhistory.setProgress(0);

        mCallhistoryTitle = (TextView) ll.findViewById(R.id.br_progress_title);
        mCallhistoryTitle.setText("통화목록");

        mCallhistoryDescription = (TextView) ll.findViewById(R.id.br_progress_description);

        mCallhistoryCancel = (LinearLayout) ll.findViewById(R.id.br_progress_cancel);
        mCallhistoryCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelPopup(COMMON_CALLLOG);
            }
        });

        if (!mShowCallhistory) {
            ll.setVisibility(View.GONE);
        }
    }

    private void layoutinit_message() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.restore_message_progress);
        ll.setVisibility(View.VISIBLE);

        mProgressBarMessage = (ProgressBar) ll.findViewById(R.id.br_progress_item_progress);
        mProgressBarMessage.setMax(100);
        mProgressBarMessage.setProgress(0);

        mMessageTitle = (TextView) ll.findViewById(R.id.br_progress_title);
        mMessageTitle.setText("메시지");

        mMessageDescription = (TextView) ll.findViewById(R.id.br_progress_description);

        mMessageCancel = (LinearLayout) ll.findViewById(R.id.br_progress_cancel);
        mMessageCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelPopup(COMMON_MESSAGE);
            }
        });

        if (!mShowMessage) {
            ll.setVisibility(View.GONE);
        }
    }

    private void layoutinit_calnedar() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.restore_calendar_progress);
        ll.setVisibility(View.VISIBLE);

        mProgressBarCalendar = (ProgressBar) ll.findViewById(R.id.br_progress_item_progress);
        mProgressBarCalendar.setMax(100);
        mProgressBarCalendar.setProgress(0);

        mCalendarTitle = (TextView) ll.findViewById(R.id.br_progress_title);
        mCalendarTitle.setText("캘린더");

        mCalendarDescription = (TextView) ll.findViewById(R.id.br_progress_description);

        mCalendarCancel = (LinearLayout) ll.findViewById(R.id.br_progress_cancel);
        mCalendarCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelPopup(COMMON_CALENDAR);
            }
        });

        if (!mShowCalendar) {
            ll.setVisibility(View.GONE);
        }
    }

    private void layoutinit_apps() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.restore_apps_progress);
        ll.setVisibility(View.VISIBLE);

        mProgressBarApps = (ProgressBar) ll.findViewById(R.id.br_progress_item_progress);
        mProgressBarApps.setMax(100);
        mProgressBarApps.setProgress(0);

        mAppsTitle = (TextView) ll.findViewById(R.id.br_progress_title);
        mAppsTitle.setText("앱");

        mAppsDescription = (TextView) ll.findViewById(R.id.br_progress_description);

        mAppsCancel = (LinearLayout) ll.findViewById(R.id.br_progress_cancel);
        mAppsCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelPopup(COMMON_APPS);
            }
        });

        if (!mShowApps) {
            ll.setVisibility(View.GONE);
        }
    }

    /**
     * The switch falls through on purpose: COMMON_ALL relabels the button for retry and runs every
     * case down to apps, while a single item breaks after its own case. Example: COMMON_MESSAGE
     * cancels messages only, and COMMON_ALL cancels contacts, call history, messages, calendar and
     * apps in turn.
     */
    private void setItemCancel() {
        switch (mCurCancelItem) {
            case COMMON_ALL:
                mRestoreAllCancel.setText("다시시도");
            case COMMON_CONTACT:
                // Items already complete are left alone; otherwise the data handler's dataCancel
                // is called, the service's info gets mUserCancel, and the row shows the cancel
                // state. With no service nothing is cancelled and only the label may change.
                if (mUTSmartRestoreService != null && mUTSmartRestoreService.mInfoContact.state != UTSmartRestoreService.dataRestoreItemInfo.STATE_RESTORE_COMPLETE) {
                    SBRContact.getInstance(mContext).dataCancel();
                    mUTSmartRestoreService.mInfoContact.mUserCancel = true;
                    mIsContactCancel = true;
                    updateContactUI(UTSmartRestoreService.dataRestoreItemInfo.STATE_RESTORE_CANCEL, 0, 0);
                }
                if (mCurCancelItem != COMMON_ALL) {
                    break;
                }
            case COMMON_CALLLOG:
                if (mUTSmartRestoreService != null && mUTSmartRestoreService.mInfoCallhistory.state != UTSmartRestoreService.dataRestoreItemInfo.STATE_RESTORE_COMPLETE) {
                    SBRCallHistory.getInstance(mContext).dataCancel();
                    mUTSmartRestoreService.mInfoCallhistory.mUserCancel = true;
                    mIsCallhistoryCancel = true;
                    updateCallLogUI(UTSmartRestoreService.dataRestoreItemInfo.STATE_RESTORE_CANCEL, 0, 0);
                }
                if (mCurCancelItem != COMMON_ALL) {
                    break;
                }
            case COMMON_MESSAGE:
                if (mUTSmartRestoreService != null && mUTSmartRestoreService.mInfoMessage.state != UTSmartRestoreService.dataRestoreItemInfo.STATE_RESTORE_COMPLETE) {
                    SBRMessage.getInstance(mContext).dataCancel();
                    mUTSmartRestoreService.mInfoMessage.mUserCancel = true;
                    mIsMessageCancel = true;
                    updateMessageUI(UTSmartRestoreService.dataRestoreItemInfo.STATE_RESTORE_CANCEL, 0, 0);
                }
                if (mCurCancelItem != COMMON_ALL) {
                    break;
                }
            case COMMON_CALENDAR:
                if (mUTSmartRestoreService != null && mUTSmartRestoreService.mInfoCalendar.state != UTSmartRestoreService.dataRestoreItemInfo.STATE_RESTORE_COMPLETE) {
                    SBRCalendar.getInstance(mContext).dataCancel();
                    mUTSmartRestoreService.mInfoCalendar.mUserCancel = true;
                    mIsCalendarCancel = true;
                    updateCalendarUI(UTSmartRestoreService.dataRestoreItemInfo.STATE_RESTORE_CANCEL, 0, 0);
                }
                if (mCurCancelItem != COMMON_ALL) {
                    break;
                }
            // Apps have no data handler singleton, so only the service flag and the row change;
            // this case ends the switch for every selector.
            case COMMON_APPS:
                if (mUTSmartRestoreService != null && mUTSmartRestoreService.mInfoApps.state != UTSmartRestoreService.wholeAppsInfo.STATE_RESTORE_COMPLETE) {
                    mUTSmartRestoreService.mInfoApps.mUserCancel = true;
                    mIsAppsCancel = true;
                    updateAppsUI(UTSmartRestoreService.wholeAppsInfo.STATE_RESTORE_CANCEL, 0, 0);
                }
                break;
            default:
                break;
        }
    }

    private void showCancelPopup(int which) {

        // No popup without a service, since both the isWait flag and the later cancel act on it.
        if (mUTSmartRestoreService == null) {
            return;
        }

        // The service's isWait is raised while the user decides and cleared again by either button
        // below.
        mUTSmartRestoreService.isWait = true;
        // Set even when a popup is already open, so confirming that popup cancels the item
        // requested last.
        mCurCancelItem = which;
        if (mUBSmartBRCancelPopup == null || !mUBSmartBRCancelPopup.isShowing()) {
            mUBSmartBRCancelPopup = new UBSmartBRPopup(mContext, UBSmartBRPopup.DialogType.RestoreCancel);

            mUBSmartBRCancelPopup.setDialogButtonOnClickListener(new UBSmartBRPopup.DialogButtonOnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, View v) {
                    switch (v.getId()) {
                        // The left button closes without cancelling; the right button confirms the
                        // cancel.
                        case R.id.ub_smart_br_left_btn:
                            break;

                        case R.id.ub_smart_br_right_btn:
                            setItemCancel();
                            break;
                        default:
                            break;
                    }
                    mUTSmartRestoreService.isWait = false;
                    dialog.dismiss();
                }
            });
            mUBSmartBRCancelPopup.show();
        }
    }

    /**
     * Restarts the service with the same item selection, file ids and account name; each item's
     * state goes out as complete when its bar reads 100 and as ready otherwise, so a finished
     * contact row and a cancelled message row are sent as COMPLETE and READY. Apps use the literal
     * values shown in place of the item constants.
     */
    private void reStartRestoreService() {
        Intent intent = new Intent(mContext, UTSmartRestoreService.class);
        intent.putExtra("EXTRA_BACKUP_TYPE", "20030002");
        intent.putExtra("EXTRA_RESTORE_CONTACT", mShowContact);
        intent.putExtra("EXTRA_RESTORE_CALL_HISTORY", mShowCallhistory);
        intent.putExtra("EXTRA_RESTORE_MESSAGE", mShowMessage);
        intent.putExtra("EXTRA_RESTORE_CALENDAR", mShowCalendar);
        intent.putExtra("EXTRA_RESTORE_APPS", mShowApps);
        intent.putExtra("EXTRA_RESTORE_CONTACT_ACCOUNT_NAME", mContactAccountName);
        intent.putExtra("EXTRA_RESTORE_CONTACT_STATE", mProgressBarContact.getProgress() == 100 ? UTSmartRestoreService.dataRestoreItemInfo.STATE_RESTORE_COMPLETE : UTSmartRestoreService.dataRestoreItemInfo.STATE_READY);
        intent.putExtra("EXTRA_RESTORE_CALL_HISTORY_STATE", mProgressBarCallhistory.getProgress() == 100 ? UTSmartRestoreService.dataRestoreItemInfo.STATE_RESTORE_COMPLETE : UTSmartRestoreService.dataRestoreItemInfo.STATE_READY);
        intent.putExtra("EXTRA_RESTORE_MESSAGE_STATE", mProgressBarMessage.getProgress() == 100 ? UTSmartRestoreService.dataRestoreItemInfo.STATE_RESTORE_COMPLETE : UTSmartRestoreService.dataRestoreItemInfo.STATE_READY);
        intent.putExtra("EXTRA_RESTORE_CALENDAR_STATE", mProgressBarCalendar.getProgress() == 100 ? UTSmartRestoreService.dataRestoreItemInfo.STATE_RESTORE_COMPLETE : UTSmartRestoreService.dataRestoreItemInfo.STATE_READY);
        intent.putExtra("EXTRA_RESTORE_APPS_STATE", mProgressBarApps.getProgress() == 100 ? 3 : 0);
        intent.putExtra("EXTRA_RESTORE_CONTACT_FILEID", mContactFileId);
        intent.putExtra("EXTRA_RESTORE_CALL_HISTORY_FILEID", mCallLogFileId);
        intent.putExtra("EXTRA_RESTORE_MESSAGE_FILEID", mMessageFileId);
        intent.putExtra("EXTRA_RESTORE_CALENDAR_FILEID", mCalendarFileId);
        // From Android O the service is started as a foreground service; earlier versions use
        // startService.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mContext.startForegroundService(intent);
        } else {
            mContext.startService(intent);
        }
        // recreate() builds a fresh instance whose onResume binds again and whose rows are rebuilt
        // from the new service state.
        recreate();
    }

    /**
     * Applies a contact state on the UI thread; callers hold uiObject only while this is
     * scheduled. The call history, message and calendar update methods handle the same states the
     * same way.
     */
    private void updateContactUI(final int state, final int curValue, final int maxValue) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case UTSmartRestoreService.dataRestoreItemInfo.STATE_READY:
                        mContactDescription.setText("대기중");
                        break;
                    case UTSmartRestoreService.dataRestoreItemInfo.STATE_DOWNLOAD:
                        mContactDescription.setText("내려 받기 준비 중");
                        break;
                    case UTSmartRestoreService.dataRestoreItemInfo.STATE_DB_CREATE:
                        // Once records are being written, the per-item cancel button is hidden.
                        mContactCancel.setVisibility(View.INVISIBLE);
                        // The percentage is maxValue over curValue; going by the text, curValue is
                        // the total and maxValue the count so far, e.g. curValue 200 and maxValue
                        // 50 give 25. With curValue 0 the double division does not throw.
                        double d = ((double) maxValue /curValue) * 100;
                        mProgressBarContact.setProgress((int)d);
                        mContactDescription.setText(curValue +"개 데이터 중 "+maxValue+ "개 내려 받기 중");

                        break;
                    case UTSmartRestoreService.dataRestoreItemInfo.STATE_RESTORE_COMPLETE:
                        mProgressBarContact.setProgress(100);
                        mContactDescription.setText("완료");
                        mContactCancel.setVisibility(View.INVISIBLE);
                        break;
                    // Only the contact row resets its bar to 0 on cancel; the other rows keep
                    // their last value.
                    case UTSmartRestoreService.dataRestoreItemInfo.STATE_RESTORE_CANCEL:
                        mIsContactCancel = true;
                        mProgressBarContact.setProgress(0);
                        mContactDescription.setText("내려 받기 취소");
                        mContactDescription.setTextColor(0x805D5D5D);
                        mContactCancel.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void updateCallLogUI(final int state, final int curValue, final int maxValue) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case UTSmartRestoreService.dataRestoreItemInfo.STATE_READY:
                        mCallhistoryDescription.setText("대기중");
                        break;
                    case UTSmartRestoreService.dataRestoreItemInfo.STATE_DOWNLOAD:
                        mCallhistoryDescription.setText("내려 받기 준비 중");
                        break;
                    case UTSmartRestoreService.dataRestoreItemInfo.STATE_DB_CREATE:
                        mCallhistoryCancel.setVisibility(View.INVISIBLE);
                        double d = ((double) maxValue /curValue) * 100;
                        mProgressBarCallhistory.setProgress((int)d);
                        mCallhistoryDescription.setText(curValue +"개 데이터 중 "+maxValue+ "개 내려 받기 중");

                        break;
                    case UTSmartRestoreService.dataRestoreItemInfo.STATE_RESTORE_COMPLETE:
                        mProgressBarCallhistory.setProgress(100);
                        mCallhistoryDescription.setText("완료");
                        mCallhistoryCancel.setVisibility(View.INVISIBLE);
                        break;
                    case UTSmartRestoreService.dataRestoreItemInfo.STATE_RESTORE_CANCEL:
                        mIsCallhistoryCancel = true;
                        mCallhistoryDescription.setText("내려 받기 취소");
                        mCallhistoryDescription.setTextColor(0x805D5D5D);
                        mCallhistoryCancel.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void updateMessageUI(final int state, final int curValue, final int maxValue) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case UTSmartRestoreService.dataRestoreItemInfo.STATE_READY:
                        mMessageDescription.setText("대기중");
                        break;
                    case UTSmartRestoreService.dataRestoreItemInfo.STATE_DOWNLOAD:
                        mMessageDescription.setText("내려 받기 준비 중");
                        break;
                    case UTSmartRestoreService.dataRestoreItemInfo.STATE_DB_CREATE:
                        mMessageCancel.setVisibility(View.INVISIBLE);
                        double d = ((double) maxValue / curValue) * 100;
                        mProgressBarMessage.setProgress((int)d);
                        mMessageDescription.setText(curValue +"개 데이터 중 "+maxValue+ "개 내려 받기 중");
                        break;
                    case UTSmartRestoreService.dataRestoreItemInfo.STATE_RESTORE_COMPLETE:
                        mProgressBarMessage.setProgress(100);
                        mMessageDescription.setText("완료");
                        mMessageCancel.setVisibility(View.INVISIBLE);
                        break;
                    case UTSmartRestoreService.dataRestoreItemInfo.STATE_RESTORE_CANCEL:
                        mIsMessageCancel = true;
                        mMessageDescription.setText("내려 받기 취소");
                        mMessageDescription.setTextColor(0x805D5D5D);
                        mMessageCancel.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void updateCalendarUI(final int state, final int curValue, final int maxValue) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case UTSmartRestoreService.dataRestoreItemInfo.STATE_READY:
                        mCalendarDescription.setText("대기중");
                        break;
                    case UTSmartRestoreService.dataRestoreItemInfo.STATE_DOWNLOAD:
                        mCalendarDescription.setText("내려 받기 준비 중");
                        break;
                    case UTSmartRestoreService.dataRestoreItemInfo.STATE_DB_CREATE:
                        mCalendarCancel.setVisibility(View.INVISIBLE);
                        double d = ((double) maxValue / curValue) * 100;
                        mProgressBarCalendar.setProgress((int)d);
                        mCalendarDescription.setText(curValue +"개 데이터 중 "+maxValue+ "개 내려 받기 중");
                        break;
                    case UTSmartRestoreService.dataRestoreItemInfo.STATE_RESTORE_COMPLETE:
                        mProgressBarCalendar.setProgress(100);
                        mCalendarDescription.setText("완료");
                        mCalendarCancel.setVisibility(View.INVISIBLE);
                        break;
                    case UTSmartRestoreService.dataRestoreItemInfo.STATE_RESTORE_CANCEL:
                        mIsCalendarCancel = true;
                        mCalendarDescription.setText("내려 받기 취소");
                        mCalendarDescription.setTextColor(0x805D5D5D);
                        mCalendarCancel.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The third parameter is the current index and curValue the number of apps: index 4 of 10
     * gives 40 percent and the text names the fifth app, since it adds 1 for display; when index
     * reaches curValue the text reads complete while still in the running state.
     */
    private void updateAppsUI(final int state, final int curValue, final int index) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case UTSmartRestoreService.wholeAppsInfo.STATE_READY:
                        mAppsDescription.setText("대기중");
                        break;
                    case UTSmartRestoreService.wholeAppsInfo.STATE_RESTORE_ING: //진행중
                        mAppsCancel.setVisibility(View.INVISIBLE);
                        double d = ((double) index / curValue) * 100;
                        mProgressBarApps.setProgress((int) d);
                        if (curValue == index) {
                            mAppsDescription.setText("완료");
                        } else {
                            mAppsDescription.setText(curValue + "개 데이터 중 " + (index + 1) + "개 내려 받기 중");
                        }
                        break;
                    case UTSmartRestoreService.wholeAppsInfo.STATE_RESTORE_COMPLETE: //완료
                        mProgressBarApps.setProgress(100);
                        mAppsDescription.setText("완료");
                        mAppsCancel.setVisibility(View.INVISIBLE);
                        break;
                    case UTSmartRestoreService.wholeAppsInfo.STATE_RESTORE_CANCEL:
                        mIsAppsCancel = true;
                        mAppsDescription.setText("내려 받기 취소");
                        mAppsDescription.setTextColor(0x805D5D5D);
                        mAppsCancel.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Shown after a network cancel; the listeners set RestoreStop back to null on any button or
     * dismissal so a later cancel can show it again, and errors while building the popup are
     * printed rather than thrown.
     */
    private void showRestoreStopPopup() {
        try {
            if (RestoreStop == null && !isFinishing()) {
                RestoreStop = new UBSmartBRPopup(mContext, UBSmartBRPopup.DialogType.RestoreStop);

                RestoreStop.setDialogButtonOnClickListener(new UBSmartBRPopup.DialogButtonOnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, View v) {
                        switch (v.getId()) {
                            case R.id.ub_smart_br_right_btn:
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                        RestoreStop = null;
                    }
                });

                RestoreStop.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        RestoreStop = null;

                    }
                });

                RestoreStop.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Reads the last sticky battery broadcast by registering a null receiver, which returns the
     * Intent without registering anything. Low means level at most 20 and not charging: level 15
     * discharging gives true, level 15 charging or level 50 gives false, and a missing level (-1)
     * counts as low unless charging. Full and not-charging statuses count as not charging.
     */
    public boolean isBattcheckLow() {
        Intent iFilter = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = iFilter.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int status = iFilter.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);


        if (level <= 20) { //배터리잔량 20%이하 이면
            if (status != BatteryManager.BATTERY_STATUS_CHARGING) { // 충전중이 아니면 return true
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    /**
     * Any warning already showing is dismissed first so at most one exists; its OK listener does
     * nothing beyond the dialog's own handling.
     */
    private void showBattLowWarning() {
        String restoreBtnStr = getString(R.string.backup_button_name_restore);
        if (mRestoreLowBettryDialog != null && mRestoreLowBettryDialog.isShowing()) {
            mRestoreLowBettryDialog.dismiss();
            mRestoreLowBettryDialog = null;
        }
        mRestoreLowBettryDialog = UTBackupDialog.createMessageDialog(this,
                getString(R.string.backup_dialog_title_info),
                getString(R.string.backup_dialog_message_batt_low_warning, restoreBtnStr),
                1, null, 0, false,
                UTBackupDialog.DialogButtonType.OKType);
        mRestoreLowBettryDialog.setDialogListener(new UTBackupDialog.DialogListener() {
            @Override
            public void onClick(int whatClicked, int index) {
            }
        });
        mRestoreLowBettryDialog.show();
    }
    /**
     * True only when the system lists the service as running and the service's static state also
     * reports running; either one alone gives false.
     */
    private boolean isSmartRestoreRunning() {
        if (UBUtils.isServiceRunning(mContext, UTSmartRestoreService.class.getName())
                && UTSmartRestoreService.isRestoreServiceStateRunning()) {
            return true;
        }
        return false;
    }
    /**
     * Reacts to power changes: plugging in removes the warning, and unplugging shows it when the
     * battery is low during a running restore.
     */
    UBBroadcastReceiver mBroadcastReceiver = new UBBroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The superclass handler runs first; events are ignored until mIsAcceptedPermission,
            // an inherited field, is set.
            super.onReceive(context, intent);
            if (!mIsAcceptedPermission) return;

            String action = intent.getAction();
            if (action == null) return;

            UBLog.d(null, "BroadcastReceiver action: "+ action);

            if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                if (mRestoreLowBettryDialog != null && mRestoreLowBettryDialog.isShowing()) {
                    mRestoreLowBettryDialog.dismiss();
                    mRestoreLowBettryDialog = null;
                }

            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
                if (isBattcheckLow() && isSmartRestoreRunning()) {
                    showBattLowWarning();
                }
            }
        }
    };

    /**
     * Listens only for the two power actions handled by mBroadcastReceiver.
     */
    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);

        registerReceiver(mBroadcastReceiver, intentFilter);
    }

}
