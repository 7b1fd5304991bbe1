/*
 * Displays the live progress of a smart backup running in UTSmartBackupService across five
 * categories (contacts, call history, messages, calendar, apps) and lets the user cancel one
 * category, cancel all of them, or retry. onCreate builds five identical rows that start hidden.
 * onResume binds to the service, and onServiceConnected reads each category's mNeedBackup and
 * state, reveals the needed rows and registers two listeners. Those listeners feed the update*UI
 * methods, which post view changes to the UI thread. Cancelling goes through showCancelPopup and
 * setItemCancel, which write cancel flags back into the service, and onServiceDisconnected decides
 * whether the whole run counts as finished.
 */
package lg.uplusbox.UBoxTools.ui.progress;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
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
import lg.uplusbox.UBoxTools.service.UTSmartBackupService;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBPreventDoubleClick;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.Common.Dialog.info.UBSmartBRPopup;
import lg.uplusbox.controller.UBBaseActivity;

/**
 * Activity whose fields come in five parallel sets, one per category: a show flag, a progress bar,
 * a title, a description, a cancel button and a cancel flag. Any change to one category usually
 * has to be repeated in its four siblings, in the layoutinit methods, in onServiceConnected, in
 * setItemCancel and in the update*UI methods.
 */
public class UBSmartBackupProgress extends UBBaseActivity {
    private ImageButton mCancelBtn;
    private TextView mBackupProgressTitle;
    private TextView mBackupAllCancel;

    /**
     * Lock taken by onServiceConnected and by every service progress callback around its update*UI
     * call. It only guards the posting of the runnable, because the posted view changes run later
     * on the UI thread, outside the lock.
     */
    private Object uiObject = new Object();

    /**
     * Show flags are copied from the service's mNeedBackup values in onServiceConnected and are
     * false on every new instance, so each layoutinit method hides its row in onCreate. They also
     * gate the completion check in onServiceDisconnected and are sent back to the service as
     * extras by reStartBackupService.
     */
    private boolean mShowContact;
    private boolean mShowCallhistory;
    private boolean mShowMessage;
    private boolean mShowCalendar;
    private boolean mShowApps;

    /**
     * Each bar has a max of 100. A progress of exactly 100 is what onServiceDisconnected and
     * reStartBackupService read as "this category finished", so the view state doubles as backup
     * state.
     */
    private ProgressBar mProgressBarContact;
    private ProgressBar mProgressBarCallhistory;
    private ProgressBar mProgressBarMessage;
    private ProgressBar mProgressBarCalendar;
    private ProgressBar mProgressBarApps;

    private TextView mContactTitle;
    private TextView mCallhistoryTitle;
    private TextView mMessageTitle;
    private TextView mCalendarTitle;
    private TextView mAppsTitle;

    /**
     * Per-row status text, set by the update*UI methods to a waiting label, an "N of M" count, the
     * "완료" label or the "올리기 취소" label, depending on the state the service reports.
     */
    private TextView mContactDescription;
    private TextView mCallhistoryDescription;
    private TextView mMessageDescription;
    private TextView mCalendarDescription;
    private TextView mAppsDescription;

    /**
     * Per-row cancel buttons, each opening showCancelPopup with its own COMMON_* id. They are
     * hidden once a row reaches its counting state, completes or is cancelled, so a category can
     * only be cancelled while it is waiting.
     */
    private LinearLayout mContactCancel;
    private LinearLayout mCallhistoryCancel;
    private LinearLayout mMessageCancel;
    private LinearLayout mCalendarCancel;
    private LinearLayout mAppsCancel;

    /**
     * Set when a category is cancelled, either by setItemCancel or when the service reports
     * STATE_BACKUP_CANCEL. onServiceDisconnected skips cancelled categories, so a cancelled row
     * stuck below 100 does not block the "done" title.
     */
    private boolean mIsContactCancel=false;
    private boolean mIsCallhistoryCancel=false;
    private boolean mIsMessageCancel=false;
    private boolean mIsCalendarCancel=false;
    private boolean mIsAppsCancel=false;

    /**
     * Ids for the switch in setItemCancel. COMMON_ALL enters at the top and falls through the
     * per-category cases in the order contact, call log, message, calendar, apps. The numeric
     * values only need to be distinct for that switch.
     */
    private static final int COMMON_CONTACT = 0;
    private static final int COMMON_CALLLOG = 1;
    private static final int COMMON_MESSAGE = 2;
    private static final int COMMON_CALENDAR = 3;
    private static final int COMMON_APPS = 5;
    private static final int COMMON_ALL = 6;

    /**
     * Category chosen for cancellation. It is written by showCancelPopup or onNetworkCancel and
     * read later, when setItemCancel runs after the user confirms.
     */
    private int mCurCancelItem;

    /**
     * Bound service instance, assigned in onServiceConnected and null before that. Because it is
     * static, a recreated activity sees the previous reference until its own connection callback
     * replaces it.
     */
    private static UTSmartBackupService mUTSmartBackupService;

    /**
     * Confirmation dialog for cancelling. showCancelPopup builds a new one only when none exists
     * or the last one is no longer showing.
     */
    private UBSmartBRPopup mUBSmartBRCancelPopup;

    /**
     * Low-battery warning dialog. Connecting power dismisses it and clears the field, and
     * showBattLowWarning replaces any one still showing.
     */
    private UTBackupDialog mBackupLowBettryDialog;

    /**
     * Created in onCreate with a 500 ms window. It guards only the cancel-all/retry text button.
     */
    private UBPreventDoubleClick mPreventDoubleClick = null;

    /**
     * Inflates the layout and wires the back and cancel-all buttons. It then builds the five rows
     * and registers the power receiver, and leaves service binding to onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ub_samrt_backup_progress);
        UBFontUtils.setGlobalFont(mContext,findViewById(R.id.backup_progress_root));
        mCancelBtn = (ImageButton)findViewById(R.id.ub_sbr_back);
        mCancelBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mBackupProgressTitle = (TextView)findViewById(R.id.backup_progress_title);
        // Initial title. onServiceDisconnected replaces it with the completion text when every
        // shown, non-cancelled row has reached 100.
        mBackupProgressTitle.setText("데이터 올리기 중입니다.");
        
        mBackupAllCancel = (TextView) findViewById(R.id.smart_backup_progress_cancel);
        mBackupAllCancel.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a tap that arrives within 500 ms of the previous one, so one double tap
                // cannot open the cancel popup and also trigger a restart.
                if(mPreventDoubleClick.isDoubleClick())
                    return;

                // The button label doubles as state. "전체취소" means a backup is running, so a tap
                // asks to cancel every category. Any other label, which is "다시시도" after
                // setItemCancel ran for COMMON_ALL, means a tap retries.
                if(mBackupAllCancel.getText().toString().equalsIgnoreCase("전체취소")){
                    showCancelPopup(COMMON_ALL);
                }else{
                    // A retry runs only when the network is available. The label is restored
                    // before restarting, so the next tap on the rebuilt screen asks for
                    // cancellation again. With no network, the label stays and a toast is shown.
                    if(UBUtils.isNetworkEnable(mContext)){
                        mBackupAllCancel.setText("전체취소");
                        reStartBackupService();
                    }else{
                        Toast.makeText(mContext,"네트워크 상태가 원활하지 않습니다.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }));

        // The null check keeps an existing instance. Clicks are delivered only after onCreate
        // returns, so the listener above always sees a non-null guard.
        if(mPreventDoubleClick==null) mPreventDoubleClick = new UBPreventDoubleClick(500);
        // Each row is made visible, filled in, then hidden again unless its show flag is set. On a
        // new instance every flag is false, so all five rows start hidden and onServiceConnected
        // reveals the ones the service needs.
        layoutInit_contact();
        layoutinit_calllog();
        layoutinit_message();
        layoutinit_calnedar();
        layoutinit_apps();
        // Registered for the activity's whole lifetime and unregistered in onDestroy.
        registerBroadcastReceiver();
    }

    /**
     * Binds on every resume with flags 0, which does not create the service. onServiceConnected
     * fires only once the service exists, either already running or started by
     * reStartBackupService.
     */
    @Override
    protected void onResume() {
        super.onResume();
        
        Intent intent = new Intent(mContext, UTSmartBackupService.class);
        mContext.bindService(intent, mServiceConnection, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the power receiver and the service binding taken in onCreate and onResume
        // before the base class tears down.
        if(mBroadcastReceiver!=null) unregisterReceiver(mBroadcastReceiver);
        mContext.unbindService(mServiceConnection);
        super.onDestroy();

    }
    /**
     * The row views are found with the same child ids (br_progress_*) inside each category
     * container. Every lookup must therefore be scoped to contactLayout, not to the activity, or
     * it would hit the first row in the layout.
     */
    private void layoutInit_contact() {
        LinearLayout contactLayout = (LinearLayout)findViewById(R.id.backup_contact_progress);
        contactLayout.setVisibility(View.VISIBLE);

        mProgressBarContact = (ProgressBar)contactLayout.findViewById(R.id.br_progress_item_progress);
        mProgressBarContact.setMax(100);
        mProgressBarContact.setProgress(0);

        mContactTitle = (TextView)contactLayout.findViewById(R.id.br_progress_title);
        mContactTitle.setText("주소록");

        mContactDescription = (TextView)contactLayout.findViewById(R.id.br_progress_description);
        mContactCancel = (LinearLayout)contactLayout.findViewById(R.id.br_progress_cancel);
        mContactCancel.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelPopup(COMMON_CONTACT);
            }
        }));
        
        // mShowContact is only true here if the field survived from an earlier connection on this
        // instance, so normally the row is hidden until onServiceConnected.
        if (!mShowContact) {
            contactLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same construction as layoutInit_contact for the call-history row. Its cancel button passes
     * COMMON_CALLLOG.
     */
    private void layoutinit_calllog() {
        LinearLayout calllogLayout = (LinearLayout)findViewById(R.id.backup_callhistory_progress);
        calllogLayout.setVisibility(View.VISIBLE);

        mProgressBarCallhistory = (ProgressBar) calllogLayout.findViewById(R.id.br_progress_item_progress);
        mProgressBarCallhistory.setMax(100);
        mProgressBarCallhistory.setProgress(0);

        mCallhistoryTitle = (TextView) calllogLayout.findViewById(R.id.br_progress_title);
        mCallhistoryTitle.setText("통화목록");

        mCallhistoryDescription = (TextView)calllogLayout.findViewById(R.id.br_progress_description);
        mCallhistoryCancel = (LinearLayout)calllogLayout.findViewById(R.id.br_progress_cancel);
        mCallhistoryCancel.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelPopup(COMMON_CALLLOG);
            }
        }));
        if (!mShowCallhistory) {
            calllogLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same construction as layoutInit_contact for the message row. Its cancel button passes
     * COMMON_MESSAGE.
     */
    private void layoutinit_message() {
        LinearLayout messageLayout = (LinearLayout)findViewById(R.id.backup_message_progress);

        messageLayout.setVisibility(View.VISIBLE);
        mProgressBarMessage = (ProgressBar)messageLayout.findViewById(R.id.br_progress_item_progress);
        mProgressBarMessage.setMax(100);
        mProgressBarMessage.setProgress(0);

        mMessageTitle = (TextView)messageLayout.findViewById(R.id.br_progress_title);
        mMessageTitle.setText("메시지");

        mMessageDescription= (TextView)messageLayout.findViewById(R.id.br_progress_description);
        mMessageCancel = (LinearLayout)messageLayout.findViewById(R.id.br_progress_cancel);
        mMessageCancel.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelPopup(COMMON_MESSAGE);
            }
        }));

        if (!mShowMessage) {
            messageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same construction as layoutInit_contact for the calendar row. Its cancel button passes
     * COMMON_CALENDAR.
     */
    private void layoutinit_calnedar() {
        LinearLayout calendarLayout = (LinearLayout)findViewById(R.id.backup_calendar_progress);
        calendarLayout.setVisibility(View.VISIBLE);
        mProgressBarCalendar = (ProgressBar) calendarLayout.findViewById(R.id.br_progress_item_progress);

        mProgressBarCalendar.setMax(100);
        mProgressBarCalendar.setProgress(0);

        mCalendarTitle = (TextView)calendarLayout.findViewById(R.id.br_progress_title);
        mCalendarTitle.setText("캘린더");

        mCalendarDescription = (TextView)calendarLayout.findViewById(R.id.br_progress_description);
        mCalendarCancel = (LinearLayout)calendarLayout.findViewById(R.id.br_progress_cancel);
        mCalendarCancel.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelPopup(COMMON_CALENDAR);
            }
        }));
        if (!mShowCalendar) {
            calendarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same construction for the apps row. Its cancel button passes COMMON_APPS, whose case in
     * setItemCancel also stops the service's upload.
     */
    private void layoutinit_apps() {
        LinearLayout appsLayout = (LinearLayout)findViewById(R.id.backup_apps_progress);
        appsLayout.setVisibility(View.VISIBLE);

        mProgressBarApps = (ProgressBar)appsLayout.findViewById(R.id.br_progress_item_progress);
        mProgressBarApps.setMax(100);
        mProgressBarApps.setProgress(0);

        mAppsTitle = (TextView)appsLayout.findViewById(R.id.br_progress_title);
        mAppsTitle.setText("앱");

        mAppsDescription = (TextView)appsLayout.findViewById(R.id.br_progress_description);
        mAppsCancel = (LinearLayout)appsLayout.findViewById(R.id.br_progress_cancel);
        mAppsCancel.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelPopup(COMMON_APPS);
            }
        }));

        if (!mShowApps) {
            appsLayout.setVisibility(View.GONE);
        }
    }



    /**
     * Connection callbacks. Connecting copies the service's per-category state into the screen,
     * and disconnecting, which happens when the service goes away, decides whether the run
     * finished.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            UBLog.d("", "onServiceConnected()");
            // The binder is cast to the service's own binder class, so this connection only works
            // against UTSmartBackupService. Both listeners are registered before the initial state
            // is read, so progress reported from then on reaches the rows.
            mUTSmartBackupService = ((UTSmartBackupService.UTSmartBackupServiceBinder)service).getService();
            mUTSmartBackupService.setOnUTSmartBackupServiceListener(mSmartBackupServiceListener);
            mUTSmartBackupService.setOnUTSmartBackupAppServiceListener(mSmartBackupAppServiceListener);

            // Each block below reads one category: it copies mNeedBackup into the show flag,
            // reveals the row, and replays the current state with zero counts.
            synchronized (uiObject) {
                mShowContact = mUTSmartBackupService.mInfoContact.mNeedBackup;
                if(mShowContact) {
                    ((LinearLayout)findViewById(R.id.backup_contact_progress)).setVisibility(View.VISIBLE);
                    UBLog.d(null,"mInfoContact state: "+mUTSmartBackupService.mInfoContact.state);
                    // Replaying with max and cnt of 0 only sets text for waiting, complete or
                    // cancel states. If the state is STATE_DB_CREATE, 0/0 gives NaN, which casts
                    // to 0, so the bar shows 0 until the next callback brings real counts.
                    updateContactUI(mUTSmartBackupService.mInfoContact.state, 0, 0);
                }

                mShowCallhistory = mUTSmartBackupService.mInfoCallhistory.mNeedBackup;
                if(mShowCallhistory) {
                    ((LinearLayout)findViewById(R.id.backup_callhistory_progress)).setVisibility(View.VISIBLE);
                    UBLog.d(null,"mInfoCallhistory state: "+ mUTSmartBackupService.mInfoCallhistory.state);
                    updateCallLogUI(mUTSmartBackupService.mInfoCallhistory.state, 0, 0);
                }

                mShowMessage = mUTSmartBackupService.mInfoMessage.mNeedBackup;
                if(mShowMessage) {
                    ((LinearLayout)findViewById(R.id.backup_message_progress)).setVisibility(View.VISIBLE);
                    UBLog.d(null,"mInfoMessage state: "+mUTSmartBackupService.mInfoMessage.state);
                    updateMessageUI(mUTSmartBackupService.mInfoMessage.state, 0, 0);
                }

                mShowCalendar = mUTSmartBackupService.mInfoCalendar.mNeedBackup;
                if(mShowCalendar) {
                    ((LinearLayout)findViewById(R.id.backup_calendar_progress)).setVisibility(View.VISIBLE);
                    UBLog.d(null,"mInfoCalendar state: "+mUTSmartBackupService.mInfoCalendar.state);
                    updateCalendarUI(mUTSmartBackupService.mInfoCalendar.state, 0, 0);
                }

                mShowApps = mUTSmartBackupService.mInfoApps.mNeedBackup;
                if(mShowApps){
                    ((LinearLayout)findViewById(R.id.backup_apps_progress)).setVisibility(View.VISIBLE);
                    // Apps are the only category restored with real counts: the size of the app
                    // list and the current index. A rebind mid-upload therefore shows the true
                    // fraction immediately, for example 7 of 20 gives 35.
                    updateAppsUI(mUTSmartBackupService.mInfoApps.state,mUTSmartBackupService.mInfoApps.getEachAppInfoSize(), mUTSmartBackupService.mInfoApps.curIndex);
                    UBLog.d(null,"mInfoApps state: "+mUTSmartBackupService.mInfoApps.state);
                }
            }
        }

        // Runs when the service stops or dies. If the activity is not finishing, it treats the run
        // as complete when every shown, non-cancelled row reads exactly 100. For example, contacts
        // at 100 and messages cancelled at 40 count as complete, while calendar not cancelled at
        // 99 does not.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            UBLog.d("", "onServiceDisconnected()");
            if(!isFinishing()){
                // Starts true, so a screen with no shown rows is also reported as complete.
                boolean backupAllDone = true;
                if(mShowContact) {
                    if(!mIsContactCancel) {
                        if (mProgressBarContact.getProgress() != 100) {
                            backupAllDone = false;
                        }
                    }
                }

                if(mShowCallhistory) {
                    if(!mIsCallhistoryCancel) {
                        if (mProgressBarCallhistory.getProgress() != 100) {
                            backupAllDone = false;
                        }
                    }
                }

                if(mShowMessage) {
                    if(!mIsMessageCancel) {
                        if (mProgressBarMessage.getProgress() != 100) {
                            backupAllDone = false;
                        }
                    }
                }

                if(mShowCalendar) {
                    if(!mIsCalendarCancel) {
                        if (mProgressBarCalendar.getProgress() != 100) {
                            backupAllDone = false;
                        }
                    }
                }

                if(mShowApps) {
                    if(!mIsAppsCancel) {
                        if (mProgressBarApps.getProgress() != 100) {
                            backupAllDone = false;
                        }
                    }
                }

                if (backupAllDone) {
                    // The button is disabled only while it still says "전체취소". After a network
                    // cancel it says "다시시도" and stays enabled, so the user can retry.
                    if(mBackupAllCancel.getText().toString().equalsIgnoreCase("전체취소")){
                        mBackupAllCancel.setEnabled(false);
                    }
                    mBackupProgressTitle.setText("데이터 올리기가 완료되었습니다.");
                }
            }
        }
    };

    /**
     * Progress listener for the four data categories. onError, onComplete and onProgress have
     * empty bodies, so only the per-category state callbacks and onNetworkCancel change the
     * screen.
     */
    private UTSmartBackupService.OnUTSmartBackupServiceListener mSmartBackupServiceListener = new UTSmartBackupService.OnUTSmartBackupServiceListener() {
        @Override
        public void onError(int type, int code, int value) {

        }

        @Override
        public void onComplete() {

        }
        @Override
        public void onProgress(int max, int cnt) {

        }

        @Override
        public void onProgressStateContact(int state, int max, int cnt) {
            UBLog.d("","mSmartBackupServiceListener Contact max: " + max + " cnt: " + cnt);
            // These callbacks may come from a service thread. updateContactUI posts to the UI
            // thread, and the lock only orders the posting against onServiceConnected.
            synchronized(uiObject) {
                updateContactUI(state, max, cnt);
            }
        }

        @Override
        public void onProgressStateCallLog(int state, int max, int cnt) {
            UBLog.d("","mSmartBackupServiceListener Callhistory max: " + max + " cnt: " + cnt);
            synchronized(uiObject) {
                updateCallLogUI(state, max, cnt);
            }
        }

        @Override
        public void onProgressStateMessage(int state, int max, int cnt) {
            UBLog.d("","mSmartBackupServiceListener Message max: " + max + " cnt: " + cnt);
            synchronized(uiObject) {
                updateMessageUI(state, max, cnt);
            }
        }

        @Override
        public void onProgressStateCalendar(int state, int max, int cnt) {
            UBLog.d("","mSmartBackupServiceListener Calendar max: " + max + " cnt: " + cnt);
            synchronized(uiObject) {
                updateCalendarUI(state, max, cnt);
            }
        }

        // Reported by the service when the network drops. It selects COMMON_ALL before posting, so
        // setItemCancel, running on the UI thread, cancels every unfinished category and switches
        // the button to retry before the stop popup appears.
        @Override
        public void onNetworkCancel() {
            mCurCancelItem = COMMON_ALL;

            UBSmartBackupProgress.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setItemCancel();
                    showBackupStopPopup();
                    }
                });
        }
    };

    /**
     * Cancels the category in mCurCancelItem, or every category for COMMON_ALL. For each
     * unfinished category it stops the data source, marks the service's item as user-cancelled,
     * sets the local cancel flag, shows the cancelled state and removes that category's
     * notification. Callers run it on the UI thread, from the popup button or from runOnUiThread.
     */
    private void setItemCancel() {
        // Each category case removes its own notification id from this manager once it has been
        // cancelled.
        NotificationManager manager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Single-item ids jump straight to their case and stop at the trailing check. COMMON_ALL
        // starts at the top and falls through every case down to the apps case, which always
        // breaks.
        switch (mCurCancelItem) {
            case COMMON_ALL:
                // Changing the label here makes the next tap on the button take the retry path in
                // its click listener. This happens even when the service is null and nothing else
                // is cancelled.
                if(mBackupAllCancel != null) mBackupAllCancel.setText("다시시도");
                // falls through: cancelling everything cancels each item in turn
            case COMMON_CONTACT:
                // With no bound service, no category is touched and only the label change above
                // takes effect.
                if(mUTSmartBackupService!=null) {
                    // A category the service already reports as STATE_BACKUP_COMPLETE is left
                    // alone, so cancelling all after contacts finished keeps the contact row at
                    // "완료".
                    if(mUTSmartBackupService.mInfoContact.state != UTSmartBackupService.dataBackupItemInfo.STATE_BACKUP_COMPLETE) {
                        // The data source's dataCancel and the service's mUserCancel flag both
                        // run, so the category is stopped on the data-source side and marked on
                        // the service side.
                        SBRContact.getInstance(mContext).dataCancel();
                        mUTSmartBackupService.mInfoContact.mUserCancel = true;
                        mIsContactCancel = true;
                        // The cancelled state is shown directly with zero counts, which the cancel
                        // branch of updateContactUI ignores.
                        updateContactUI(UTSmartBackupService.dataBackupItemInfo.STATE_BACKUP_CANCEL, 0, 0);
                        try {
                            // Pauses the calling thread, which is the UI thread for both callers,
                            // 100 ms before removing the notification. A full COMMON_ALL pass with
                            // five unfinished categories therefore blocks for about 500 ms.
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        manager.cancel(1020);
                    }
                }
                // Stops here for a single-category cancel. COMMON_ALL continues into the call-log
                // case.
                if(mCurCancelItem != COMMON_ALL) break;

            case COMMON_CALLLOG:
                if(mUTSmartBackupService!=null) {
                    if(mUTSmartBackupService.mInfoCallhistory.state != UTSmartBackupService.dataBackupItemInfo.STATE_BACKUP_COMPLETE) {
                        SBRCallHistory.getInstance(mContext).dataCancel();
                        mUTSmartBackupService.mInfoCallhistory.mUserCancel = true;
                        mIsCallhistoryCancel = true;
                        updateCallLogUI(UTSmartBackupService.dataBackupItemInfo.STATE_BACKUP_CANCEL, 0, 0);

                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        manager.cancel(1021);
                    }
                }
                // Stops here for a single-category cancel. COMMON_ALL continues into the message
                // case.
                if(mCurCancelItem != COMMON_ALL) break;

            case COMMON_MESSAGE:
                if(mUTSmartBackupService!=null) {
                    if(mUTSmartBackupService.mInfoMessage.state != UTSmartBackupService.dataBackupItemInfo.STATE_BACKUP_COMPLETE) {
                        SBRMessage.getInstance(mContext).dataCancel();
                        mUTSmartBackupService.mInfoMessage.mUserCancel = true;
                        mIsMessageCancel = true;
                        updateMessageUI(UTSmartBackupService.dataBackupItemInfo.STATE_BACKUP_CANCEL, 0, 0);

                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        manager.cancel(1022);
                    }
                }
                // Stops here for a single-category cancel. COMMON_ALL continues into the calendar
                // case.
                if(mCurCancelItem != COMMON_ALL) break;

            case COMMON_CALENDAR:
                if(mUTSmartBackupService!=null) {
                    if(mUTSmartBackupService.mInfoCalendar.state != UTSmartBackupService.dataBackupItemInfo.STATE_BACKUP_COMPLETE) {
                        SBRCalendar.getInstance(mContext).dataCancel();
                        mUTSmartBackupService.mInfoCalendar.mUserCancel = true;
                        mIsCalendarCancel = true;
                        updateCalendarUI(UTSmartBackupService.dataBackupItemInfo.STATE_BACKUP_CANCEL, 0, 0);

                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        manager.cancel(1023);
                    }
                }
                // Stops here for a single-category cancel. COMMON_ALL continues into the apps
                // case.
                if(mCurCancelItem != COMMON_ALL) break;

            case COMMON_APPS:
                if(mUTSmartBackupService!=null) {
                    // Apps use wholeAppsInfo state constants and have no data-source singleton.
                    // Instead, cancellation also sets the service-wide mUploadCancel flag.
                    if(mUTSmartBackupService.mInfoApps.state != UTSmartBackupService.wholeAppsInfo.STATE_BACKUP_COMPLETE) {
                        mUTSmartBackupService.mInfoApps.mUserCancel = true;
                        mIsAppsCancel = true;
                        mUTSmartBackupService.mUploadCancel = true;
                        updateAppsUI(UTSmartBackupService.wholeAppsInfo.STATE_BACKUP_CANCEL, 0,0);

                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        manager.cancel(1026);
                    }
                }
                // Apps are the last category, so every path that reaches this case ends here.
                break;
            default:
                break;
        }
    }

    /**
     * Opens the cancel confirmation for one category or for all. It returns without a dialog while
     * no service is bound.
     */
    private void showCancelPopup(int Item) {
        if(mUTSmartBackupService==null) return;
        // isWait is raised on the service while the dialog is open and cleared by either button.
        mUTSmartBackupService.isWait = true;
        // Written even when a popup is already showing, so the visible popup then cancels the most
        // recently chosen category.
        mCurCancelItem = Item;
        // Reuses a dialog that is still showing instead of stacking a second one.
        if(mUBSmartBRCancelPopup==null || !mUBSmartBRCancelPopup.isShowing()) {
            mUBSmartBRCancelPopup = new UBSmartBRPopup(mContext, UBSmartBRPopup.DialogType.BackckupCancel);
            mUBSmartBRCancelPopup.setDialogButtonOnClickListener(new UBSmartBRPopup.DialogButtonOnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, View view) {
                    int viewId =  view.getId();
                    switch(viewId) {
                        // The left button only closes. It still falls through to clearing isWait
                        // and dismissing below.
                        case R.id.ub_smart_br_left_btn:
                            break;
                        case R.id.ub_smart_br_right_btn:
                            setItemCancel();
                            break;
                    }

                    // Clears isWait for both buttons. A dismissal that bypasses both buttons never
                    // reaches this line.
                    mUTSmartBackupService.isWait = false;
                    dialog.dismiss();
                }
            });
            mUBSmartBRCancelPopup.show();
        }
    }

    /**
     * Restarts the backup with the same category selection, marking categories whose bars reached
     * 100 as complete so only unfinished ones run again. It then recreates the activity so the
     * rows rebuild from scratch and rebind in onResume.
     */
    private void reStartBackupService() {
        Intent intent = new Intent(mContext, UTSmartBackupService.class);
        intent.putExtra("EXTRA_BACKUP_TYPE", "20030002");
        // The show flags tell the service which categories to include, matching what the previous
        // connection reported as needed.
        intent.putExtra("EXTRA_BACKUP_CONTACT", mShowContact);
        intent.putExtra("EXTRA_BACKUP_CALL_HISTORY", mShowCallhistory);
        intent.putExtra("EXTRA_BACKUP_MESSAGE", mShowMessage);
        intent.putExtra("EXTRA_BACKUP_CALENDAR", mShowCalendar);
        intent.putExtra("EXTRA_BACKUP_APPS", mShowApps);
        // A bar at 100 sends STATE_BACKUP_COMPLETE and anything else sends STATE_READY. For
        // example, contacts at 100 and messages cancelled at 35 resend only messages.
        intent.putExtra("EXTRA_BACKUP_CONTACT_STATE",mProgressBarContact.getProgress() == 100 ? UTSmartBackupService.dataBackupItemInfo.STATE_BACKUP_COMPLETE : UTSmartBackupService.dataBackupItemInfo.STATE_READY);
        intent.putExtra("EXTRA_BACKUP_CALL_HISTORY_STATE",mProgressBarCallhistory.getProgress() == 100 ? UTSmartBackupService.dataBackupItemInfo.STATE_BACKUP_COMPLETE : UTSmartBackupService.dataBackupItemInfo.STATE_READY);
        intent.putExtra("EXTRA_BACKUP_MESSAGE_STATE",mProgressBarMessage.getProgress() == 100 ? UTSmartBackupService.dataBackupItemInfo.STATE_BACKUP_COMPLETE : UTSmartBackupService.dataBackupItemInfo.STATE_READY);
        intent.putExtra("EXTRA_BACKUP_CALENDAR_STATE",mProgressBarCalendar.getProgress() == 100 ? UTSmartBackupService.dataBackupItemInfo.STATE_BACKUP_COMPLETE : UTSmartBackupService.dataBackupItemInfo.STATE_READY);
        // Apps send bare ints (3 when the bar is at 100, otherwise 0) instead of named constants.
        intent.putExtra("EXTRA_BACKUP_APPS_STATE",mProgressBarApps.getProgress()  == 100 ? 3 : 0);

        // API 26 and above require startForegroundService for a service started this way. Older
        // versions use startService.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(intent);
        } else {
            mContext.startService(intent);
        }
        
        // Recreating builds a new instance whose show flags are false, so every row starts hidden
        // again until the new connection reports the restarted service's state.
        UBSmartBackupProgress.this.recreate();
    }

    /**
     * Maps a service state to the contact row. It may be called off the UI thread, so all view
     * work is posted through runOnUiThread, which runs at once when already on the UI thread.
     */
    private void updateContactUI(final int state, final int max, final int cnt) {
        UBSmartBackupProgress.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch(state) {
                    case UTSmartBackupService.dataBackupItemInfo.STATE_READY:
                        mContactDescription.setText("대기중");
                        break;
                    case UTSmartBackupService.dataBackupItemInfo.STATE_DB_CREATE :
                        mContactCancel.setVisibility(View.INVISIBLE);
                        // Percent is cnt/max truncated. For example, 37 of 150 gives 24.67, which
                        // shows as 24. With max 0, the division gives NaN or Infinity, which cast
                        // to 0 or Integer.MAX_VALUE, and the bar clamps the latter to 100.
                        double value = ((double)cnt/(double) max) * 100.0;
                        mProgressBarContact.setProgress((int) value);
                        mContactDescription.setText("" + max + "개 데이터 중 " + cnt + "개 올리기 중");
                        break;
                    // Sets the bar to full but keeps the last count text. The "완료" text comes only
                    // with STATE_BACKUP_COMPLETE.
                    case UTSmartBackupService.dataBackupItemInfo.STATE_SEND_SERVER:
                         mProgressBarContact.setProgress(100);
                        break;
                    case UTSmartBackupService.dataBackupItemInfo.STATE_BACKUP_COMPLETE:
                        mProgressBarContact.setProgress(100);
                        mContactDescription.setText("완료");
                        mContactCancel.setVisibility(View.INVISIBLE);
                        break;
                    // Sets the cancel flag here too, so a cancellation reported by the service is
                    // also excluded from the completion check in onServiceDisconnected. The bar
                    // keeps its last value, and the text is recolored with a fixed ARGB value.
                    case UTSmartBackupService.dataBackupItemInfo.STATE_BACKUP_CANCEL:
                        mIsContactCancel = true;
                        mContactDescription.setText("올리기 취소");
                        mContactDescription.setTextColor(0x805d5d5d);
                        mContactCancel.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Same state mapping as updateContactUI, applied to the call-history row and its cancel flag.
     */
    private void updateCallLogUI(final int state, final int max, final int cnt) {
        UBSmartBackupProgress.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch(state) {
                    case UTSmartBackupService.dataBackupItemInfo.STATE_READY:
                        mCallhistoryDescription.setText("대기중");
                        break;
                    case UTSmartBackupService.dataBackupItemInfo.STATE_DB_CREATE:
                        mCallhistoryCancel.setVisibility(View.INVISIBLE);
                        double value = ((double)cnt/(double) max) * 100.0;
                        mProgressBarCallhistory.setProgress((int)value);
                        mCallhistoryDescription.setText("" + max + "개 데이터 중 " + cnt + "개 올리기 중");
                        break;
                    case UTSmartBackupService.dataBackupItemInfo.STATE_SEND_SERVER:
                        mProgressBarCallhistory.setProgress(100);
                        break;
                    case UTSmartBackupService.dataBackupItemInfo.STATE_BACKUP_COMPLETE:
                        mProgressBarCallhistory.setProgress(100);
                        mCallhistoryDescription.setText("완료");
                        mCallhistoryCancel.setVisibility(View.INVISIBLE);
                        break;
                    case UTSmartBackupService.dataBackupItemInfo.STATE_BACKUP_CANCEL:
                        mIsCallhistoryCancel = true;
                        mCallhistoryDescription.setText("올리기 취소");
                        mCallhistoryDescription.setTextColor(0x805d5d5d);
                        mCallhistoryCancel.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Same state mapping as updateContactUI, applied to the message row and its cancel flag.
     */
    private void updateMessageUI(final int state, final int max, final int cnt) {
        UBSmartBackupProgress.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch(state) {
                    case UTSmartBackupService.dataBackupItemInfo.STATE_READY:
                        mMessageDescription.setText("대기중");
                        break;
                    case UTSmartBackupService.dataBackupItemInfo.STATE_DB_CREATE:
                        mMessageCancel.setVisibility(View.INVISIBLE);
                        double value = ((double)cnt/(double) max) * 100.0;
                        mProgressBarMessage.setProgress((int)value);
                        mMessageDescription.setText("" + max + "개 데이터 중 " + cnt + "개 올리기 중");
                        break;
                    case UTSmartBackupService.dataBackupItemInfo.STATE_SEND_SERVER:
                        mProgressBarMessage.setProgress(100);
                        break;
                    case UTSmartBackupService.dataBackupItemInfo.STATE_BACKUP_COMPLETE:
                        mProgressBarMessage.setProgress(100);
                        mMessageDescription.setText("완료");
                        mMessageCancel.setVisibility(View.INVISIBLE);
                        break;
                    case UTSmartBackupService.dataBackupItemInfo.STATE_BACKUP_CANCEL:
                        mIsMessageCancel = true;
                        mMessageDescription.setText("올리기 취소");
                        mMessageDescription.setTextColor(0x805d5d5d);
                        mMessageCancel.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Same state mapping as updateContactUI, applied to the calendar row and its cancel flag.
     */
    private void updateCalendarUI(final int state, final int max, final int cnt) {
        UBSmartBackupProgress.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch(state) {
                    case UTSmartBackupService.dataBackupItemInfo.STATE_READY:
                        mCalendarDescription.setText("대기중");
                        break;
                    case UTSmartBackupService.dataBackupItemInfo.STATE_DB_CREATE:
                        mCalendarCancel.setVisibility(View.INVISIBLE);
                        double value = ((double)cnt/(double) max) * 100.0;
                        mProgressBarCalendar.setProgress((int)value);
                        mCalendarDescription.setText("" + max + "개 데이터 중 " + cnt + "개 올리기 중");
                        break;
                    case UTSmartBackupService.dataBackupItemInfo.STATE_SEND_SERVER:
                        mProgressBarCalendar.setProgress(100);
                        break;
                    case UTSmartBackupService.dataBackupItemInfo.STATE_BACKUP_COMPLETE:
                        mProgressBarCalendar.setProgress(100);
                        mCalendarDescription.setText("완료");
                        mCalendarCancel.setVisibility(View.INVISIBLE);
                        break;
                    case UTSmartBackupService.dataBackupItemInfo.STATE_BACKUP_CANCEL:
                        mIsCalendarCancel = true;
                        mCalendarDescription.setText("올리기 취소");
                        mCalendarDescription.setTextColor(0x805d5d5d);
                        mCalendarCancel.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Maps wholeAppsInfo states to the apps row. There is no separate send-to-server state, and
     * counting and completion both happen in STATE_BACKUP_ING.
     */
    private void updateAppsUI(final int state, final int max, final int cnt) {
        UBSmartBackupProgress.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch(state) {
                    case UTSmartBackupService.wholeAppsInfo.STATE_READY:
                        mAppsDescription.setText("대기중");
                        break;
                    case UTSmartBackupService.wholeAppsInfo.STATE_BACKUP_ING:
                        mAppsCancel.setVisibility(View.INVISIBLE);
                        double value = ((double)cnt/(double) max) * 100.0;
                        mProgressBarApps.setProgress((int)value);
                        // When every app is counted, for example 20 of 20, the text already reads
                        // "완료" at 100 percent before STATE_BACKUP_COMPLETE arrives.
                        if(max==cnt)
                            mAppsDescription.setText("완료");
                        else
                            mAppsDescription.setText("" + max + "개 데이터 중 " + cnt + "개 올리기 중");
                        break;
                    case UTSmartBackupService.wholeAppsInfo.STATE_BACKUP_CANCEL:
                        mIsAppsCancel = true;
                        mAppsDescription.setText("올리기 취소");
                        mAppsDescription.setTextColor(0x805d5d5d);
                        mAppsCancel.setVisibility(View.INVISIBLE);
                        break;
                    case UTSmartBackupService.wholeAppsInfo.STATE_BACKUP_COMPLETE:
                        mProgressBarApps.setProgress(100);
                        mAppsDescription.setText("완료");
                        mAppsCancel.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * App progress listener. Only onProgressStateApps changes the screen, and the error,
     * completion and per-app callbacks have empty bodies.
     */
    private UTSmartBackupService.OnUTSmartBackupAppServiceListener mSmartBackupAppServiceListener = new UTSmartBackupService.OnUTSmartBackupAppServiceListener() {
        @Override
        public void onError(int type, int current, int code, int value) {

        }

        @Override
        public void onComplete(int type) {

        }

        @Override
        public void onProgressStateApps(int state, int max, int cnt) {
            // Takes the same lock as the data-category callbacks before posting the apps row
            // update.
            synchronized (uiObject) {
                updateAppsUI(state, max, cnt);
            }
        }

        @Override
        public void onProgressStateCurApp(int state, int cur, int max, int cnt) {

        }
    };

    /**
     * Network-stop notice. Non-null only while a dialog is showing, which keeps onNetworkCancel
     * from stacking several copies.
     */
    private UBSmartBRPopup BackupStop = null;

    /**
     * Shows the stop notice only when none is already up.
     */
    private void showBackupStopPopup(){
        if(BackupStop == null) {
            BackupStop = new UBSmartBRPopup(mContext, UBSmartBRPopup.DialogType.BackupStop);
            BackupStop.setDialogButtonOnClickListener(new UBSmartBRPopup.DialogButtonOnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, View view) {
                    dialog.dismiss();
                    // Clearing the field on click and on dismiss both reopen the way for the next
                    // network stop to show a fresh notice.
                    BackupStop = null;
                }
            });

            BackupStop.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    BackupStop = null;
                }
            });
            BackupStop.show();
        }
    }

    /**
     * Listens for charger connect and disconnect only. The battery level itself is read on demand
     * in isBattcheckLow.
     */
    private void registerBroadcastReceiver() {
        IntentFilter intent = new IntentFilter();
        intent.addAction(Intent.ACTION_POWER_CONNECTED);
        intent.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(mBroadcastReceiver, intent);
    }

    /**
     * Reacts to power changes only after the base receiver's onReceive has run and only while
     * mIsAcceptedPermission is true.
     */
    UBBroadcastReceiver mBroadcastReceiver = new UBBroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            if(!mIsAcceptedPermission) return;
                String action = intent.getAction();
                if(action != null) {
                    UBLog.d(null,"BroadcastReceiver action: "+action);
                    if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                                        // Plugging in removes any low-battery warning, since
                                        // isBattcheckLow would now report false while charging.
                                        if(mBackupLowBettryDialog!=null && mBackupLowBettryDialog.isShowing()){
                                            mBackupLowBettryDialog.dismiss();
                                            mBackupLowBettryDialog = null;
                                        }
                      } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
                                        // Unplugging warns only when the battery is low and the
                                        // backup service is both running and reports itself
                                        // running.
                                        if(isBattcheckLow() && isSmartBackupRunning()) showBattLowWarning();
                      }
                  }


        }
    };
    /**
     * Reads the sticky ACTION_BATTERY_CHANGED intent, and registering with a null receiver just
     * returns the last broadcast. The battery counts as low when the raw EXTRA_LEVEL is at most 20
     * and the status is not charging: 15 while discharging is low, 15 while charging is not, and a
     * missing level (-1) counts as low.
     */
    public boolean isBattcheckLow(){
        Intent batteryStatus = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
        if(level > 20 || isCharging) return false;
        return true;
    }

    /**
     * Shows a single OK-type warning whose message embeds the backup button's label. Its click
     * listener does nothing, so pressing OK only closes the dialog.
     */
    private void showBattLowWarning(){
        String OKStr = getString(R.string.backup_button_name_backup);
        // Dismisses a warning that is still showing first, so repeated unplug events leave at most
        // one dialog.
        if(mBackupLowBettryDialog!=null && mBackupLowBettryDialog.isShowing()) {
            mBackupLowBettryDialog.dismiss();
            mBackupLowBettryDialog = null;
        }

        mBackupLowBettryDialog = UTBackupDialog.createMessageDialog(UBSmartBackupProgress.this, getString(R.string.backup_dialog_title_info),
                getString(R.string.backup_dialog_message_batt_low_warning, OKStr), 1, null, 0, false, UTBackupDialog.DialogButtonType.OKType);
        mBackupLowBettryDialog.setDialogListener(new UTBackupDialog.DialogListener() {
            @Override
            public void onClick(int which, int m) {
            }
        });
        mBackupLowBettryDialog.show();
    }

    /**
     * True only if the service is registered as running and its static state also reports a
     * running backup. If the service is not running, the static state is not consulted.
     */
    private boolean isSmartBackupRunning(){
        if(UBUtils.isServiceRunning(mContext, UTSmartBackupService.class.getName())){
            return UTSmartBackupService.isBackupServiceStateRunning();
        }else{
            return false;
        }
    }

}
