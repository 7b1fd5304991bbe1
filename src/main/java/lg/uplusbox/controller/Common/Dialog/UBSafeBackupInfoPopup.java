/*
 * Shows a dimmed popup offering two automatic-backup presets as a pair of switch rows that behave
 * like radio buttons, with the first preset selected at start. Tapping a row checks its switch and
 * unchecks the other. The confirm button clears the safety guide display preference, writes the
 * chosen preset into UBPrefPhoneShared, rebuilds the stored backup folder paths and then dismisses
 * the dialog. The two presets differ only in the charging flag.
 */
package lg.uplusbox.controller.Common.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Switch;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.agent.service.AgStatusInfo;
import lg.uplusbox.controller.setting.AutoBackup.UBAutoBackupFolderListManager;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * 안심 백업 안내 팝업
 *
 */
public class UBSafeBackupInfoPopup extends BaseDialog {

    /**
     * Stored by setDialogButtonOnClickListener. onDialogClick forwards to it and does nothing
     * while it is null.
     */
    private DialogButtonOnClickListener mDialogClickListener;

    /**
     * These are public, so callers can reach the rows and the button directly. All three share
     * mOnClickListener, which tells them apart by view id.
     */
    public LinearLayout mAutoBackupBtnOK;
    public LinearLayout mAutoBackupRadio01;
    public LinearLayout mAutoBackupRadio02;
    private Switch mAutoBackupRadioSwitch01;
    private Switch mAutoBackupRadioSwitch02;

    public UBSafeBackupInfoPopup(Context context){
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        setInfoLayout(context);
    }


    private void setInfoLayout(Context context){

        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.5f;
        getWindow().setAttributes(lpWindow);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(R.layout.ub_safe_backup_info_popup);

        UBFontUtils.setGlobalFont(mContext, findViewById(R.id.root_layout));

        mAutoBackupRadio01 = (LinearLayout) findViewById(R.id.auto_backup_radio_01);
        mAutoBackupRadio01.setOnClickListener(mOnClickListener);
        mAutoBackupRadioSwitch01 = (Switch)findViewById(R.id.auto_backup_radio_switch_01);

        mAutoBackupRadio02 = (LinearLayout) findViewById(R.id.auto_backup_radio_02);
        mAutoBackupRadio02.setOnClickListener(mOnClickListener);
        mAutoBackupRadioSwitch02 = (Switch)findViewById(R.id.auto_backup_radio_switch_02);

        mAutoBackupBtnOK = (LinearLayout)findViewById(R.id.autobackup_ok);
        mAutoBackupBtnOK.setOnClickListener(mOnClickListener);

        // Initial state is preset one. Only the row click handler keeps the two switches mutually
        // exclusive.
        mAutoBackupRadioSwitch01.setChecked(true);
        mAutoBackupRadioSwitch02.setChecked(false);
    }

    /**
     * 팝업 확인 리스너 등록
     * @param listener
     */
    public void setDialogButtonOnClickListener(
            DialogButtonOnClickListener listener) {
        mDialogClickListener = listener;
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.auto_backup_radio_01:

                    mAutoBackupRadioSwitch01.setChecked(true);
                    mAutoBackupRadioSwitch02.setChecked(false);

                    break;

                case R.id.auto_backup_radio_02:

                    mAutoBackupRadioSwitch01.setChecked(false);
                    mAutoBackupRadioSwitch02.setChecked(true);

                    break;

                case R.id.autobackup_ok:

                    UBPrefPhoneShared.setSafetyGuideDisplay(mContext, false);
                    // Only switch 1 is checked here: if it is off, preset two is applied whatever
                    // switch 2 shows.
                    if(mAutoBackupRadioSwitch01.isChecked()) {
                        setAutoBackupRadio01();
                    } else {
                        setAutoBackupRadio02();
                    }

                    // Runs after the preset is written, so the folder paths are rebuilt after the
                    // all-select flag has just been stored as true.
                    updateAutoBackupFolderList();

                    // Only the confirm button closes the dialog; tapping a row leaves it open.
                    dismiss();
                    break;
            }
        }
    };

    private void updateAutoBackupFolderList() {
        // Folder lists for types 0, 1, 2 and 3 are appended to one list in that order. The same
        // growing list is also passed into each call.
        ArrayList<String> list = new ArrayList<String>();
        list.addAll(UBAutoBackupFolderListManager.getBackUpFolderList(mContext, 0, list));
        list.addAll(UBAutoBackupFolderListManager.getBackUpFolderList(mContext, 1, list));
        list.addAll(UBAutoBackupFolderListManager.getBackUpFolderList(mContext, 2, list));
        list.addAll(UBAutoBackupFolderListManager.getBackUpFolderList(mContext, 3, list));

        // 전체 폴더의 경로 변경
        UBPrefPhoneShared.setAutoBackupAllFolderPathAndCheckedFolder(mContext, list);

        // 선택된 폴더의 전체 선택 여부
        if (UBPrefPhoneShared.getAutoBackupAllSelectCheck(mContext)) {
            // 백업할 폴더의 경로 변경
            UBPrefPhoneShared.setAutoBackupFolderPath(mContext, list);
        }
    }

    public interface DialogButtonOnClickListener {
        /**
         * 체크 박스 존재 버튼 확인 클릭 리스너
         * @param dialog
         * @param bAutobackupExecute
         */
        public void onClick(DialogInterface dialog, byte bAutobackupExecute);
    }

    /**
     * Hands this dialog and the given byte to the registered listener, if there is one.
     */
    private void onDialogClick(byte isAutobackupExecute) {
        if (mDialogClickListener != null) {
            mDialogClickListener.onClick(UBSafeBackupInfoPopup.this, isAutobackupExecute);
        }
    }

    /**
     * 안심백업 추천 1번째 클릭
     */
    private void setAutoBackupRadio01(){
        // 폴더 전체 선택(true 고정)
        UBPrefPhoneShared.setAutoBackupAllSelectCheck(mContext, true);
        // 사진/동영상 처음 화면 표시에서 예(기본) 클릭
        UBPrefPhoneShared.setAutoBackupContentOnFirstCheck(mContext, true);
        // 파일 유형 설정
        UBPrefPhoneShared.setAutoBackupFileType(mContext, 3);
        // 네트워크 유형 설정
        UBPrefPhoneShared.setAutoBackupNetworkType(mContext, AgStatusInfo.STATUS_4G);
        // 충전중일 매만 이용 - true(1번), 항상 - false(2번)
        UBPrefPhoneShared.setAutoBackupCharging(mContext, true);
        // 주기(즉시 백업)
        UBPrefPhoneShared.setAutoBackupStandardTime(mContext, 0);
        // 완료 알림 사용하지 않음
        UBPrefPhoneShared.setAutoBackupPopupvisibility(mContext,false);

        // 스위치버튼 동기화
        UBPrefPhoneShared.setAutoBackupUseBtnState(mContext, true, true);
        UBPrefPhoneShared.setAutoBackupUseBtnOn(mContext, true);

        // Turns on backup of contacts, call history, messages, calendar and apps. Preset two sets
        // these five the same way.
        UBPrefPhoneShared.setAutoBackupContact(mContext, true);
        UBPrefPhoneShared.setAutoBackupCallHistory(mContext, true);
        UBPrefPhoneShared.setAutoBackupMessage(mContext, true);
        UBPrefPhoneShared.setAutoBackupCalendar(mContext, true);
        UBPrefPhoneShared.setAutoBackupApps(mContext, true);

    }

    /**
     * 안심백업 추천 2번째 클릭
     */
    private void setAutoBackupRadio02(){
        // 폴더 전체 선택(true 고정)
        UBPrefPhoneShared.setAutoBackupAllSelectCheck(mContext, true);
        // 사진/동영상 처음 화면 표시에서 예(기본) 클릭
        UBPrefPhoneShared.setAutoBackupContentOnFirstCheck(mContext, true);
        // 파일 유형 설정
        UBPrefPhoneShared.setAutoBackupFileType(mContext, 3);
        // 네트워크 유형 설정
        UBPrefPhoneShared.setAutoBackupNetworkType(mContext, AgStatusInfo.STATUS_4G);
        // 충전중일 매만 이용 - true(1번), 항상 - false(2번)
        UBPrefPhoneShared.setAutoBackupCharging(mContext, false);
        // 주기(즉시 백업)
        UBPrefPhoneShared.setAutoBackupStandardTime(mContext, 0);
        // 완료 알림 사용하지 않음
        UBPrefPhoneShared.setAutoBackupPopupvisibility(mContext,false);

        // 스위치버튼 동기화
        UBPrefPhoneShared.setAutoBackupUseBtnState(mContext, true, true);
        // Everything here matches setAutoBackupRadio01 except that the charging flag above is
        // false. So choosing preset two only lifts the charging-only condition.
        UBPrefPhoneShared.setAutoBackupUseBtnOn(mContext, true);

        UBPrefPhoneShared.setAutoBackupContact(mContext, true);
        UBPrefPhoneShared.setAutoBackupCallHistory(mContext, true);
        UBPrefPhoneShared.setAutoBackupMessage(mContext, true);
        UBPrefPhoneShared.setAutoBackupCalendar(mContext, true);
        UBPrefPhoneShared.setAutoBackupApps(mContext, true);

    }
}
