/*
 * Shows one dialog chosen by an intent extra, even over the lock screen, and reports the user's
 * choice by broadcasting an intent whose action and result extra names also come from the
 * launching intent. init reads every extra into fields, and showDialog then opens either the
 * duplicate-file dialog or the text dialog. The button and cancel listeners only record mResult;
 * the dismiss listener sends the broadcast (or opens the cloud screen) and finishes the activity.
 * A receiver registered in init lets an outside broadcast close an all-send popup early. A shared
 * preference flag marks the dialog as visible from init until onDestroy.
 */
package lg.uplusbox.controller.Common.Dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.BroadcastReceiver.UBBroadcastReceiver;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.permission.UBPermission;

/**
 * Intent로 요청된 다이얼로그를 띄우고 결과를 브로드캐스트로 전달
 */
public class GlobalDialogActivity extends Activity
{
    /**
     * Extra names read from the launching intent. The values passed under KEY_DIALOG_RESULT and
     * KEY_DIALOG_CHECKED are themselves the extra names used in the reply broadcast.
     */
    public static final String KEY_DIALOG_TYPE = "dialog_type";
    public static final String KEY_BROADCAST_ACITON = "broadcast_action";
    public static final String KEY_DIALOG_RESULT = "dialog_result";
    public static final String KEY_DIALOG_CHECKED = "dialog_isChecked";
    public static final String KEY_DATA_LIST = "data_list";
    public static final String KEY_DIALOG_TITLE = "dialog_title_string";
    public static final String KEY_DIALOG_BODY = "dialog_body_string";
    public static final String KEY_NEVER_OPEN = "never_open";
    public static final String KET_START_CLOUD_TYPE = "start_cloud_type";
    public static final String KET_START_CLOUD_ID = "start_cloud_id";

    public static final String KEY_OK_TEXT = "ok_text";
    public static final String KEY_CLOSE_TEXT = "close_text";

    public static final String KEY_FILE_INDEX = "KEY_FILE_INDEX";
    public static final String KEY_SENDING_TYPE = "KEY_SENDING_TYPE";

    /**
     * Result codes of the duplicate dialog, stored in mResult.
     */
    public static final int OVER_WRITE_SINGLE = 0;
    public static final int OVER_WRITE_MULTI = 1;
    public static final int CANCEL = 2;

    /**
     * Result codes of the text dialog. COMMON_DIALOG_OK equals OVER_WRITE_SINGLE (0), so a
     * receiver must know which dialog it asked for in order to read the result.
     */
    public static final int COMMON_DIALOG_OK = 0;
    public static final int COMMON_DIALOG_CANCEL = 1;
    /**
     * Values of KEY_DIALOG_TYPE. showDialog acts only on DIALOG_DUPLICATE and DIALOG_TEXT.
     */
    public static final int DIALOG_CHECKBOX = 0;
    public static final int DIALOG_DUPLICATE = 1;
    public static final int DIALOG_INPUT = 2;
    public static final int DIALOG_LIST = 3;
    public static final int DIALOG_RADIO = 4;
    public static final int DIALOG_TABLE = 5;
    public static final int DIALOG_TEXT = 6;
    /**
     * Action of the broadcast that closes the popup early. The receiver acts on it only when
     * mSendingType is 2.
     */
    public static final String ACTION_AUTOBACKUP_CANCEL_POPUP_CLOSE = "ACTION_AUTOBACKUP_CANCEL_POPUP_CLOSE";
    /**
     * Holds this activity so the anonymous listeners can finish it.
     */
    private GlobalDialogActivity mDialogActivity;
    /**
     * 팝업 cancel event 수신
     */
    private BroadcastReceiver mPopupCancelReceiver = null;
    private int mType = DIALOG_CHECKBOX;
    /**
     * Starts at CANCEL, so the duplicate dialog reports CANCEL when it is dismissed before any
     * listener callback runs.
     */
    private int mResult = CANCEL;
    private String mAction = "";
    private String mResultKey = "";
    private String mCheckResultKey = "";
    private boolean mIsBackColse = false;
    private int mFileIndex;
    /**
     * String resource ids for the button labels; 0 means the caller gave none.
     */
    private int mIsCloseButtonText;
    private int mIsOkButtonText;
    private String mBackupFolderId = "";
    private String mBackupType = "";
    private int mSendingType=0;                     /**ALL Backup 팝업의 경우 ALL SEND type */

    /**
     * Its ordinals match the int constants above, from DIALOG_CHECKBOX = 0 to DIALOG_TEXT = 6.
     */
    public enum DialogType
    {
        DIALOG_CHECKBOX,
        DIALOG_DUPLICATE,
        DIALOG_INPUT,
        DIALOG_LIST,
        DIALOG_RADIO,
        DIALOG_TABLE,
        DIALOG_TEXT
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // On API 26 the orientation is left unspecified; on every other version it is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the visibility flag set in init and unregisters the receiver that init
        // registered.
        UBPrefPhoneShared.setGlobalDialogVisible(this, false);
        if (null != mPopupCancelReceiver) {
            unregisterReceiver(mPopupCancelReceiver);
            mPopupCancelReceiver = null;
        }
    }

    public void init()
    {
        mDialogActivity = this;
        UBPrefPhoneShared.setGlobalDialogVisible(GlobalDialogActivity.this, true);

        // These window flags let the dialog appear over the keyguard and wake the screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // An absent string extra comes back as null, so mAction, the result keys and the backup
        // fields may be null; the dismiss listeners check for this. An absent int extra falls back
        // to 0.
        mType = getIntent().getIntExtra(KEY_DIALOG_TYPE, DIALOG_CHECKBOX);
        mAction = getIntent().getStringExtra(KEY_BROADCAST_ACITON);
        mResultKey = getIntent().getStringExtra(KEY_DIALOG_RESULT);
        mCheckResultKey = getIntent().getStringExtra(KEY_DIALOG_CHECKED);
        mIsCloseButtonText = getIntent().getIntExtra(KEY_CLOSE_TEXT,0);
        mIsOkButtonText = getIntent().getIntExtra(KEY_OK_TEXT,0);
        mBackupType = getIntent().getStringExtra(KET_START_CLOUD_TYPE);
        mBackupFolderId = getIntent().getStringExtra(KET_START_CLOUD_ID);
        mFileIndex = getIntent().getIntExtra(KEY_FILE_INDEX, 0);
        mSendingType = getIntent().getIntExtra(KEY_SENDING_TYPE, 0);
        // The dialog is shown before the cancel receiver is registered below.
        showDialog();

        if (mPopupCancelReceiver == null)
        {
            mPopupCancelReceiver = new UBBroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    super.onReceive(context, intent);
                    if (intent == null || intent.getAction() == null) {
                        return;
                    }
                    if (intent.getAction().equals(ACTION_AUTOBACKUP_CANCEL_POPUP_CLOSE)) {
                        // Only the all-send popup (sending type 2) reacts. It broadcasts
                        // ALL_UPLOAD_CANCEL_ACTION with a result of 0 and the charging-off marker,
                        // then finishes the activity. For other sending types the close broadcast
                        // is ignored.
                        if (mSendingType == 2) {
                            Intent retintent = new Intent("ALL_UPLOAD_CANCEL_ACTION");
                            retintent.putExtra("ALL_SEND_CANCEL_RESULT", 0);
                            retintent.putExtra("POPUP_CANCEL_CHARGING_OFF_EVENT", true); //charging 상태 off event임을 전달하기 위함
                            sendBroadcast(retintent);
                            mDialogActivity.finish();
                        }

                    }
                }
            };
        }
        IntentFilter mainFilter = new IntentFilter();
        mainFilter.addAction(ACTION_AUTOBACKUP_CANCEL_POPUP_CLOSE);

        // Registered on each init call and unregistered in onDestroy.
        registerReceiver(mPopupCancelReceiver, mainFilter);
    }

    private void showDialog()
    {
        if (mType == DIALOG_DUPLICATE)
        {
            showDuplicateDialog();
        }
        else if (mType == DIALOG_TEXT)
        {
            showTextDialog();
        }
    }

    /**
     * 파일명 중복 체크 다이얼로그 생성 결과값 :
     * OVER_WRITE_SINGLE or OVER_WRITE_MULTI or CANCEL
     */
    public void showDuplicateDialog() {
        // The serialized list comes from KEY_DATA_LIST and is handed to the dialog together with
        // the duplicate-check message.
        ArrayList dataList = (ArrayList) getIntent().getSerializableExtra(KEY_DATA_LIST);
        final CommonDialogDuplicateType duplicatedialog = new CommonDialogDuplicateType(GlobalDialogActivity.this,
                R.string.check_duplicated_main, dataList);
        duplicatedialog
                .setDialogListener(new CommonDialogDuplicateType.DialogDuplicateTypeListener() {

                    // The three callbacks only record the choice; the dismiss listener below
                    // reports it.
                    @Override
                    public void overwriteSingle() {
                        // 건마다 중복 대치
                        mResult = OVER_WRITE_SINGLE;
                    }

                    @Override
                    public void overwriteMultiple() {
                        // 다건 중복 대치
                        mResult = OVER_WRITE_MULTI;
                    }

                    @Override
                    public void cancel() {
                        // 중복 취소
                        mResult = CANCEL;
                    }
                });
        duplicatedialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A broadcast is sent only when a non-empty action was given. KEY_FILE_INDEX is
                // always added. The result and checkbox extras are added only when their names are
                // non-empty. For example, action "X" with result key "r" after overwriteMultiple
                // sends X with r = 1. The activity finishes either way.
                if (null != mAction && (!mAction.equals(""))) {
                    Intent intent = new Intent(mAction);
                    intent.putExtra(KEY_FILE_INDEX, mFileIndex);
                    if (null != mResultKey && (!mResultKey.equals(""))) {
                        intent.putExtra(mResultKey, mResult);
                    }
                    if (null != mCheckResultKey && (!mCheckResultKey.equals(""))) {
                        intent.putExtra(mCheckResultKey, duplicatedialog.isChecked());
                    }
                    sendBroadcast(intent);
                }
                mDialogActivity.finish();
            }
        });
        // Both methods return false, so this listener consumes no key.
        duplicatedialog.setDialogKeyListener(new BaseVariableDialog.DialogKeyListener()
        {
            @Override
            public boolean onKeyDown(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                return false;
            }

            @Override
            public boolean onKeyUp(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                return false;
            }
        });
        duplicatedialog.show();
    }

    private void showTextDialog()
    {
        String title = null;
        String[] textList = null;
        UBCommonDialogTextType dialog = null;

        if (getIntent().hasExtra(KEY_DIALOG_TITLE))
        {
            title = getIntent().getStringExtra(KEY_DIALOG_TITLE);
        }

        if (getIntent().hasExtra(KEY_DIALOG_BODY))
        {
            textList = getIntent().getStringArrayExtra(KEY_DIALOG_BODY);
        }

        // Picks the two button labels. If both texts are given, the order is [ok text, close
        // text]. If only the ok text is given, it is [cancel, ok text]. Otherwise it is [cancel,
        // ok]. A close text given without an ok text is ignored.
        if((mIsOkButtonText != 0) && (mIsCloseButtonText != 0))
        {
            dialog = new UBCommonDialogTextType(mDialogActivity, title, new int[] { mIsOkButtonText, mIsCloseButtonText });
        }else if(mIsOkButtonText != 0)
        {
            dialog = new UBCommonDialogTextType(mDialogActivity, title, new int[] { R.string.cancel, mIsOkButtonText });
        }else
        {
            mIsBackColse = false;
            dialog = new UBCommonDialogTextType(mDialogActivity, title, new int[] { R.string.cancel, R.string.ok });
        }


        // Each body line becomes its own text view in the dim foreground color at size 13.
        if(textList != null)
        {
            for(String text : textList)
            {
                dialog.addTextView(text, R.color.dim_foreground_light, 13);
            }
        }

        // A final copy so the key listener can cancel this dialog.
        final UBCommonDialogTextType textdialog= dialog;
        dialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // which is matched against label resource ids. For example, a button labelled
                // ub_storage_usage_check_popup_ok yields COMMON_DIALOG_OK. Of the net-change
                // labels, the cancel_net_change ones count as OK and the ok_net_change ones as
                // CANCEL. An id not listed leaves mResult unchanged.
                switch (which)
                {
                case R.string.ok:
                case R.string.ub_file_send_backup_popup_ok:
                case R.string.ub_file_send_upload_popup_ok:
                case R.string.ub_file_send_download_popup_ok:
                case R.string.ub_storage_usage_check_popup_ok:
                case R.string.ub_file_send_popup_cancel_net_change:
                case R.string.ub_file_send_popup_cancel_upload_net_change:
                    mResult = COMMON_DIALOG_OK;
                    break;
                case R.string.close:
                case R.string.ub_file_send_popup_cancel:
                case R.string.cancel:
                case R.string.ub_file_send_upload_popup_ok_net_change:
                case R.string.ub_file_send_download_popup_ok_net_change:

                    mResult = COMMON_DIALOG_CANCEL;
                    break;
                }
            }
        });

        // A cancel (back key or this dialog's cancel call) records COMMON_DIALOG_CANCEL before the
        // dismiss listener reports the result.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {

            @Override
            public void onCancel(DialogInterface dialog)
            {
                // 취소
                mResult = COMMON_DIALOG_CANCEL;
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != mAction && (!mAction.equals(""))) {
                    // When any permission is missing, a backup-complete request finishes without
                    // opening the cloud screen.
                    if (mAction.equals("BROADCAST_ACTION_BACKUP_COMPLETE")
                            && !UBPermission.isAcceptedAllPermission(GlobalDialogActivity.this)) {
                        UBLog.e("", "permission is denied, just return");
                        mDialogActivity.finish();
                        return;
                    }
                    // A backup-complete action sends no broadcast. It opens the cloud screen
                    // instead, and only when both the backup type and folder id extras were given.
                    // Any other action broadcasts the file index and, when a result key was given,
                    // mResult; no checkbox extra is sent.
                    if (mAction.equals("BROADCAST_ACTION_BACKUP_COMPLETE")) {
                        if (mBackupFolderId != null && mBackupType != null) {
                            launchCloudActivity(mBackupType, mBackupFolderId);
                        }
                    } else {
                        Intent intent = new Intent(mAction);
                        intent.putExtra(KEY_FILE_INDEX, mFileIndex);
                        if (null != mResultKey && (!mResultKey.equals(""))) {
                            intent.putExtra(mResultKey, mResult);
                        }

                        sendBroadcast(intent);
                    }
                }
                // Reached on every path except the early return above, which finishes on its own.
                mDialogActivity.finish();
            }
        });
        dialog.setDialogKeyListener(new BaseVariableDialog.DialogKeyListener()
        {
            @Override
            public boolean onKeyDown(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                return false;
            }

            @Override
            public boolean onKeyUp(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                // Back is handled on key-up by cancelling the dialog, which sets
                // COMMON_DIALOG_CANCEL; the dismiss listener then reports it.
                if (KeyEvent.KEYCODE_BACK == keyCode)
                {
                    textdialog.cancel();
                    return false;
                }

                if(mIsBackColse)
                {
                    finish();
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    /**
     * Maps the backup type to the cloud screen's initial tab: photo 0, movie 1, music 2, document
     * 3. Any other type opens nothing.
     */
    private void launchCloudActivity(String startCloudType, String startCloudFolderId) {
        Intent i = null;
        if (startCloudType == null) {
            return;
        }
        if (startCloudType.equals("photo")) {
            i = new Intent(this, UBCloudActivity.class);
            i.putExtra("UB_ACTION_CLOUD_INIT_TAB", (byte) 0);
            i.putExtra("folder_id", startCloudFolderId);
        } else if (startCloudType.equals("music")) {
            i = new Intent(this, UBCloudActivity.class);
            i.putExtra("UB_ACTION_CLOUD_INIT_TAB", (byte) 2);
            i.putExtra("folder_id", startCloudFolderId);
        } else if (startCloudType.equals("movie")) {
            i = new Intent(this, UBCloudActivity.class);
            i.putExtra("UB_ACTION_CLOUD_INIT_TAB", (byte) 1);
            i.putExtra("folder_id", startCloudFolderId);
        } else if (startCloudType.equals("document")) {
            i = new Intent(this, UBCloudActivity.class);
            i.putExtra("UB_ACTION_CLOUD_INIT_TAB", (byte) 3);
            i.putExtra("folder_id", startCloudFolderId);
        }

        if (i != null) {
            // A new-task flag is set on the cloud screen intent before it is started.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(i);
        }
    }
}
