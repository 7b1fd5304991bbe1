/*
 * Shows backed-up apps as a checkable list in one of two modes chosen by the "mode" intent extra:
 * install, which restores apps from their backups, or delete, which removes backups on the server.
 * In install mode, onCreate rebuilds the data manager's restore list from the backup list. It then
 * flags every entry whose version on the device is at least as new as the backup, and flagged
 * entries are shown dimmed and cannot be selected. Selection is stored in each UTAppBackupInfo's
 * work flag inside the shared UTAppDataManager, and setSelectedAppInfo and setAllCheckButton
 * refresh mSelectCount, the count and size labels and the select-all text after every change. The
 * install button checks free storage and then starts UTSmartRestoreService and the progress
 * screen. The delete button asks for confirmation and then deletes the selected backups one server
 * call at a time, with each successful response starting the next deletion through deleteAppNoti.
 */
package lg.uplusbox.UBoxTools.ui.AppList;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.activity.UTBackupAppRestoreCoachGuideActivity;
import lg.uplusbox.UBoxTools.backup.activity.UTBackupMainActivity;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.UTAppDataManager;
import lg.uplusbox.UBoxTools.backup.data.UTBackupPreferences;
import lg.uplusbox.UBoxTools.backup.data.UTBackupSettingManager;
import lg.uplusbox.UBoxTools.backup.data.info.UTAppBackupInfo;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.UBoxTools.backup.dialog.UTSortDialog;
import lg.uplusbox.UBoxTools.backup.network.UTBackupServerManager;
import lg.uplusbox.UBoxTools.backup.network.UTServerManager;
import lg.uplusbox.UBoxTools.service.UTSmartRestoreService;
import lg.uplusbox.UBoxTools.ui.progress.UBAppManagerActivity;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.UBBaseActivity;

/**
 * NewApi lint is suppressed for the whole class; startForegroundService further down is only
 * reached on Android O and later, through an explicit SDK_INT check.
 */
@SuppressLint("NewApi")
public class UTRestoreAppListActivity extends UBBaseActivity {
    private Context mContext;

    /**
     * Snapshot, taken in onCreate, of the restore entries that are not flagged by getIsBackupApp.
     * setAllCheckButton compares mSelectCount with its size to tell whether every selectable entry
     * is checked. It is only filled in install mode.
     */
    ArrayList<UTAppBackupInfo> mAppCanRestoreAllList;

    /**
     * Labels for the selected count and total size; setSelectedAppInfo writes them and the
     * deletion paths reset them to zero.
     */
    TextView mAppBackupCount;
    TextView mAppBackupSize;
    private AppRestoreListAdapter mListAdapter;
    private PackageManager mPackagemanager;
    private UTAppDataManager mAppDataManager;
    /**
     * Becomes true once at least one restore entry can be selected. onCreate disables select-all
     * and install while it is false, and getView sets it when it meets a backup whose package is
     * missing from the device.
     */
    private boolean isRestoreApp = false;

    /**
     * Number of checked items. In install mode setSelectedAppInfo recounts it from the work flags
     * and skips flagged entries. In delete mode it starts from allCheckBackupApp's return value
     * and then only moves by one on each checkbox click, because setSelectedAppInfo does not
     * recount it there.
     */
    private int mSelectCount = 0;
    /**
     * Current list order; it picks the sort button drawable, and changeSortType compares against
     * it so that choosing the current order does nothing.
     */
    private UTSortDialog.SortType mSortType;
    private UTBackupSettingManager mSettingManager;
    private UTBackupPreferences mPreferences;
    /**
     * 모드 0 : 설치
     * 1 : 삭제
     */
    public static final String BACKUP_APP_EXTRA_MODE = "mode";
    public static final int BACKUP_APP_RESTORE_MODE_INSTALL = 0;
    public static final int BACKUP_APP_RESTORE_MODE_DELETE = 1;
    /**
     * Static, so it holds whatever value the most recent onCreate read from its intent, and the
     * inner adapter reads it directly.
     */
    public static int mMode = BACKUP_APP_RESTORE_MODE_INSTALL;

    private boolean needBackupAppRestoreCoachGuide = false;    //App 가이드 팝업 필요 여부

    private final int CTN = 1;
    private String mAction = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UBLog.d("", "OnCreate");

        mContext = this;
        setContentView(R.layout.ut_restore_app_list_activity);

        mPackagemanager = mContext.getPackageManager();
        // Returns the shared holder of the backup, restore, device and work lists that this screen
        // reads and changes.
        mAppDataManager = UTAppDataManager.getInstance(this);
        mPreferences = new UTBackupPreferences(mContext);
        mSettingManager = UTBackupSettingManager.getInstance(mContext);

        // A missing extra gives 0, install mode.
        mMode = getIntent().getIntExtra(BACKUP_APP_EXTRA_MODE, 0);

        ImageView title_image = (ImageView)findViewById(R.id.backup_title_image);
        ImageView restoreInstallImage = (ImageView)findViewById(R.id.restore_title_install);
        TextView myappInfo = (TextView)findViewById(R.id.myapp_info);

        // The title views are only adjusted when the title image exists in the layout. Install
        // mode also shows the second title image and the info text that receives the count and
        // size further down.
        if(title_image != null) {
            if(mMode == BACKUP_APP_RESTORE_MODE_INSTALL) {
                title_image.setImageResource(R.drawable.title_myapp_setting_01);
                restoreInstallImage.setImageResource(R.drawable.title_myapp_setting_02);
                restoreInstallImage.setVisibility(View.VISIBLE);
                myappInfo.setVisibility(View.VISIBLE);
            }
            else if(mMode == BACKUP_APP_RESTORE_MODE_DELETE) {
                title_image.setImageResource(R.drawable.title_app_backup_del);
                restoreInstallImage.setVisibility(View.GONE);
                myappInfo.setVisibility(View.GONE);
            }
        }

        mAppBackupCount = (TextView) findViewById(R.id.app_backup_count);
        mAppBackupSize = (TextView) findViewById(R.id.app_backup_size);

        // The backup list is sorted newest first each time the screen opens, and mSortType is then
        // read back from the data manager rather than set here.
        mAppDataManager.sortBackupAppListData(UTSortDialog.SortType.DateDESC);
        mSortType = mAppDataManager.getAppBackupListSortType();
        setSortButton();

        ImageView sortingBtn = (ImageView) findViewById(R.id.backup_sorting);
        sortingBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showSortDialog(v);
            }
        });
        // 어플리케이션 선택 리스트
        if(mMode == BACKUP_APP_RESTORE_MODE_INSTALL) {
            // Install mode rebuilds the restore list: the manager empties it and refills it from
            // every backup entry, passing mSortType with each added entry.
            List<UTAppBackupInfo> appBackupList = mAppDataManager.getAppBackupList();
            mAppDataManager.removeAllAppData(mAppDataManager.getAppRestoreList());
            UBLog.d("", "appBackupList : " + appBackupList.size());
            for (int i = 0; i < appBackupList.size(); i++) {
                UTAppBackupInfo appInfo = appBackupList.get(i);
                mAppDataManager.addRestoreAppData(appInfo, mSortType);
            }

            // Each restore entry is matched by package name against the device list. When the
            // device's versionCode is equal to or higher than the backup's, the entry is flagged
            // with setIsBackupApp(true). For example, backup 5 against device 7 is flagged, while
            // backup 7 against device 5 is left unchanged. Entries with no device match are never
            // flagged here.
            for (int i = 0; i < mAppDataManager.getAppRestoreList().size(); i++) {
                for (int j = 0; j < mAppDataManager.getAppDeviceListRestore().size(); j++) {
                    if (mAppDataManager.getAppRestoreList().get(i).getPackageName().equals(mAppDataManager.getAppDeviceListRestore().get(j).getPackageName())) {
                        if (mAppDataManager.getAppRestoreList().get(i).getVersionCode() > mAppDataManager.getAppDeviceListRestore().get(j).getVersionCode()) {
                            if (!mAppDataManager.getAppRestoreList().get(i).getIsBackupApp()) {
                                mAppDataManager.getAppRestoreList().get(i).setIsBackupApp(false);
                            }
                        } else {
                            mAppDataManager.getAppRestoreList().get(i).setIsBackupApp(true);
                        }
                    }
                }
            }

            // One unflagged entry is enough to make restore possible, so the loop stops at the
            // first one it finds.
            for (int i = 0; i < mAppDataManager.getAppRestoreList().size(); i++) {
                if (!mAppDataManager.getAppRestoreList().get(i).getIsBackupApp()) {
                    isRestoreApp = true;
                    break;
                }
            }

            // Built after the flagging above, so it holds only entries that can actually be
            // restored.
            mAppCanRestoreAllList = getAppCanRestoreAllList();
            //모두선택/ 취소 버튼.
            if (mAppDataManager.getAppRestoreList().size() <= 0) {
                // With an empty restore list, select-all and install are dimmed and made
                // unclickable, the list is replaced by the no-list text, and sorting is disabled.
                Button allCheckBtn = (Button) findViewById(R.id.common_button_three1);
                Button installBtn = (Button) findViewById(R.id.common_button_three2);
                allCheckBtn.setBackgroundResource(R.drawable.common_bottom_btn_dim);
                allCheckBtn.setTextColor(getResources().getColor(R.color.list_btn_dim));
                allCheckBtn.setClickable(false);
                installBtn.setBackgroundResource(R.drawable.common_bottom_btn_dim);
                installBtn.setTextColor(getResources().getColor(R.color.list_btn_dim));
                installBtn.setClickable(false);
                ListView list = (ListView) findViewById(R.id.backup_list);
                list.setVisibility(View.GONE);
                TextView defaultListText = (TextView) findViewById(R.id.no_list_text);
                defaultListText.setVisibility(View.VISIBLE);
                sortingBtn.setEnabled(false);
            } else {
                ListView list = (ListView) findViewById(R.id.backup_list);
                list.setVisibility(View.VISIBLE);
                TextView defaultListText = (TextView) findViewById(R.id.no_list_text);
                defaultListText.setVisibility(View.GONE);
                sortingBtn.setEnabled(true);
            }

            // Called again because the call above ran before the restore list was rebuilt; the dim
            // drawables are chosen only when the list it now sees is empty.
            setSortButton();
            // The adapter keeps the list reference returned by the manager, so work flags changed
            // through the manager appear on the next notify call.
            mListAdapter = new AppRestoreListAdapter(this, mAppDataManager.getAppRestoreList());
        }
        else if(mMode == BACKUP_APP_RESTORE_MODE_DELETE) {
            // Delete mode lists every backup directly, with no device comparison, so no row is
            // dimmed.
            mListAdapter = new AppRestoreListAdapter(this, mAppDataManager.getAppBackupList());
        }
        ListView list = (ListView) findViewById(R.id.backup_list);
        list.setAdapter(mListAdapter);

        if(mMode == BACKUP_APP_RESTORE_MODE_INSTALL)  {
            // Shows the restore list's count and total size in the form "(3개, size)" for three
            // entries, with the size formatted by UTUtils.getSizeString.
            myappInfo.setText("(" + mAppDataManager.getAppRestoreList().size()+"개" +", "+UTUtils.getSizeString(mAppDataManager.getAllSizeRestoreApp())+ ")" );
        }
        // The three bottom buttons share mButtonListener, which switches on the view id: three1
        // toggles select-all, three2 installs or deletes depending on the mode, and three3
        // cancels.
        RelativeLayout bottomMainLayout = (RelativeLayout)findViewById(R.id.common_bottom_button);
        bottomMainLayout.setVisibility(View.VISIBLE);
        LinearLayout commonButtonLayout = (LinearLayout)findViewById(R.id.common_button_type_three);
        commonButtonLayout.setVisibility(View.VISIBLE);

        Button backup1 = (Button)findViewById(R.id.common_button_three1);
        backup1.setText(R.string.backup_button_name_all_check);
        backup1.setOnClickListener(mButtonListener);

        Button backup2 = (Button)findViewById(R.id.common_button_three2);
        if(mMode == BACKUP_APP_RESTORE_MODE_INSTALL) {
            backup2.setText(R.string.backup_button_name_install);
        }
        else if(mMode == BACKUP_APP_RESTORE_MODE_DELETE) {
            backup2.setText(R.string.backup_button_name_delete);
        }
        backup2.setOnClickListener(mButtonListener);



        Button backup3 = (Button)findViewById(R.id.common_button_three3);
        backup3.setText(R.string.backup_button_name_cancel);
        backup3.setOnClickListener(mButtonListener);

        // Starts with nothing selected. This clears every work flag through the manager, notifies
        // the adapter and updates the labels and select-all text, so it has to run after
        // mListAdapter is created.
        allRestoreCheck(false);

        // With no restorable entry in install mode both action buttons are disabled; getView may
        // enable them again if a backed-up package turns out to be missing from the device.
        if((mMode == BACKUP_APP_RESTORE_MODE_INSTALL) && !isRestoreApp) {
            backup1.setEnabled(false);
            backup2.setEnabled(false);
        }

        // The coach guide activity is opened on top of this screen when the settings flag named
        // needBackupAppRestoreCoachGuide is set; nothing in this class clears that flag.
        if(mMode == BACKUP_APP_RESTORE_MODE_INSTALL) {
                needBackupAppRestoreCoachGuide = mSettingManager.getCoachGuide("needBackupAppRestoreCoachGuide");
                if(needBackupAppRestoreCoachGuide) {
                    Intent coachMark = new Intent();
                    coachMark.setClass(this, UTBackupAppRestoreCoachGuideActivity.class);
                    startActivity(coachMark);
                }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
	
	// Delete mode clears the work flags left on the shared backup list when the screen is
	// destroyed; install mode leaves its flags as they are.
	if (mMode == BACKUP_APP_RESTORE_MODE_DELETE) {
            List<UTAppBackupInfo> appBackupList = mAppDataManager.getAppBackupList();
            for (int i = 0; i < appBackupList.size(); i++) {
                 UTAppBackupInfo appInfo = appBackupList.get(i);
                 if (appInfo.isWork()) {
                     appInfo.setWork(false);
                 }
            }
        }
    }

    /**
     * Rebuilds the manager's work list from the restore list. The work list is emptied, and each
     * checked, unflagged entry is set to wait status and added with the current sort type.
     * startRestoreApp later reads the same list through getAppWorkList, so this must run before it
     * in install mode.
     */
    private List<UTAppBackupInfo> getAppWorkingList() {
        List<UTAppBackupInfo> appRestoreList = mAppDataManager.getAppRestoreList();
        mAppDataManager.removeAllAppData(mAppDataManager.getAppWorkList());

        for (int i = 0; i < appRestoreList.size(); i++) {
            UTAppBackupInfo appInfo = appRestoreList.get(i);
            if (appInfo.isWork()) {
                if (!appRestoreList.get(i).getIsBackupApp()) {
                    appInfo.setStatus(UTAppBackupInfo.APP_PROCESS_STATUS.wait);
                    mAppDataManager.addWorkAppData(appInfo, mSortType);
                }
            }
        }
        return mAppDataManager.getAppWorkList();
    }

    /**
     * Collects the restore entries not flagged by getIsBackupApp, which are the only ones a user
     * can select.
     */
    private ArrayList<UTAppBackupInfo> getAppCanRestoreAllList() {
        ArrayList<UTAppBackupInfo> list = new ArrayList<UTAppBackupInfo>();
        for (int i = 0; i < mAppDataManager.getAppRestoreList().size(); i++) {
            UTAppBackupInfo appInfo = mAppDataManager.getAppRestoreList().get(i);
            if (appInfo.getIsBackupApp()) {
                continue;
            } else {
                list.add(appInfo);
            }
        }
        return list;
    }

    /**
     * 설치 최소 용량 확인
     */
    private final long RESTORE_MINIMUM_SIZE = 500 * 1024 * 1024L;
    /**
     * OK-only dialog saying there is not enough free storage. Its listener does nothing, so the
     * selection and screen stay as they were.
     */
    private void showNoAvaliableMemoryInfo() {
        UTBackupDialog dialog = UTBackupDialog.createMessageDialog(this, getString(R.string.backup_dialog_title_restore_info), getString(R.string.backup_dialog_message_restore_no_avaliable_memory_size), 1, getString(R.string.backup_message_exception_no_avaliable_memory_size_500), 1, false, UTBackupDialog.DialogButtonType.OKType);
        dialog.setDialogListener(new UTBackupDialog.DialogListener() {
            @Override
            public void onClick(int button, int position) {
                return;
            }
        });
        dialog.show();
    }

    /**
     * 모두 선택/취소
     */
    private boolean allRestoreCheck(boolean isCheck) {
        // The manager sets or clears every work flag in the mode's list and returns a count, which
        // becomes mSelectCount. In install mode setSelectedAppInfo then replaces that count with
        // its own, which skips flagged entries. The method always returns true.
        if(mMode == BACKUP_APP_RESTORE_MODE_INSTALL) {
            mSelectCount = mAppDataManager.allCheckRestoreApp(isCheck);
        } else {
            mSelectCount = mAppDataManager.allCheckBackupApp(isCheck);
        }
        mListAdapter.notifyDataSetChanged();
        setSelectedAppInfo();
        setAllCheckButton();
        return true;
    }

    /**
     * 정렬 버튼.
     */
    private void setSortButton() {
        // The background depends on mSortType and on whether the mode's list has items: normal
        // drawables when it has, dim ones when it is empty. A sort type outside the three known
        // ones gives id 0, and setBackgroundResource(0) removes the background.
        ImageView button = (ImageView) findViewById(R.id.backup_sorting);
        if (button != null) {
            int id = R.drawable.common_text_sorting_name_nor;
            if(mMode == BACKUP_APP_RESTORE_MODE_INSTALL) {
                if (mAppDataManager.getAppRestoreList().size() > 0) {
                    if (mSortType.equals(UTSortDialog.SortType.DateDESC)) {
                        id = R.drawable.common_text_sorting_new_nor;
                    } else if (mSortType.equals(UTSortDialog.SortType.SizeDESC)) {
                        id = R.drawable.common_text_sorting_size_nor;
                    } else if (mSortType.equals(UTSortDialog.SortType.NameASC)) {
                        id = R.drawable.common_text_sorting_name_nor;
                    } else {
                        id = 0;
                    }
                } else {
                    if (mSortType.equals(UTSortDialog.SortType.DateDESC)) {
                        id = R.drawable.common_text_sorting_new_dim;
                    } else if (mSortType.equals(UTSortDialog.SortType.SizeDESC)) {
                        id = R.drawable.common_text_sorting_size_dim;
                    } else if (mSortType.equals(UTSortDialog.SortType.NameASC)) {
                        id = R.drawable.common_text_sorting_name_dim;
                    } else {
                        id = 0;
                    }
                }
            }
            else {
                if (mAppDataManager.getAppBackupList().size() > 0) {
                    if (mSortType.equals(UTSortDialog.SortType.DateDESC)) {
                        id = R.drawable.common_text_sorting_new_nor;
                    } else if (mSortType.equals(UTSortDialog.SortType.SizeDESC)) {
                        id = R.drawable.common_text_sorting_size_nor;
                    } else if (mSortType.equals(UTSortDialog.SortType.NameASC)) {
                        id = R.drawable.common_text_sorting_name_nor;
                    } else {
                        id = 0;
                    }
                } else {
                    if (mSortType.equals(UTSortDialog.SortType.DateDESC)) {
                        id = R.drawable.common_text_sorting_new_dim;
                    } else if (mSortType.equals(UTSortDialog.SortType.SizeDESC)) {
                        id = R.drawable.common_text_sorting_size_dim;
                    } else if (mSortType.equals(UTSortDialog.SortType.NameASC)) {
                        id = R.drawable.common_text_sorting_name_dim;
                    } else {
                        id = 0;
                    }
                }
            }
            button.setBackgroundResource(id);
        }

    }

    /**
     * Any choice made in the dialog passes its resource id straight to changeSortType.
     */
    private void showSortDialog(View v) {
        final UTSortDialog sortDialog = UTSortDialog.createSortDialog(this, v);
        sortDialog.setCanceledOnTouchOutside(true);

        // Touching the dialog's root layout dismisses it, and returning false lets the touch
        // continue to its child views.
        RelativeLayout layout = (RelativeLayout) sortDialog.findViewById(R.id.layout_root);
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                sortDialog.dismiss();
                return false;
            }
        });
        sortDialog.setDialogListener(new UTSortDialog.DialogListener() {
            @Override
            public void onClick(int resourceID, int position) {
                switch (resourceID) {
                default:
                    changeSortType(resourceID);
                    break;
                }
            }
        });
        sortDialog.show();
    }

    /**
     * Maps the dialog value: 1 means size descending, 2 means name ascending, and anything else
     * means date descending. For example, v = 2 while the list is date sorted switches to NameASC.
     */
    private void changeSortType(int v) {
        UTSortDialog.SortType sortType = UTSortDialog.SortType.DateDESC;

        if (v == 1) {
            sortType = UTSortDialog.SortType.SizeDESC;
        } else if (v == 2) {
            sortType = UTSortDialog.SortType.NameASC;
        }
        // Re-sorts only when the order really changes. Install mode sorts the restore list and
        // delete mode sorts the backup list, then the sort button is redrawn and the list is
        // invalidated so every row rebinds.
        if (!sortType.equals(mSortType)) {
            mSortType = sortType;
            if(mMode == BACKUP_APP_RESTORE_MODE_INSTALL) {
                mAppDataManager.sortBackupAppRestoreListData(sortType);
            } else {
                mAppDataManager.sortBackupAppListData(sortType);
            }
            setSortButton();
            mListAdapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Install mode recounts mSelectCount and sums the sizes of checked, unflagged restore entries.
     * For example, three checked entries of 10, 20 and 30 units where the 30 one is flagged give a
     * count of 2 and a size of 30. Delete mode only sums the checked backups and keeps
     * mSelectCount as callers maintain it.
     */
    private void setSelectedAppInfo() {
        long size = 0;

        if(mMode == BACKUP_APP_RESTORE_MODE_INSTALL) {
            List<UTAppBackupInfo> appWorkingList = mAppDataManager.getAppRestoreList();
            mSelectCount = 0;

            for (int i = 0; i < appWorkingList.size(); i++) {
                if (appWorkingList.get(i).isWork()) {
                    if (!appWorkingList.get(i).getIsBackupApp()) {
                        UBLog.d("", "setSelected App Name" +appWorkingList.get(i).getName());
                        size += appWorkingList.get(i).getFileSize();
                        mSelectCount++;
                    }
                }
            }
        } else {
            List<UTAppBackupInfo> appWorkingList = mAppDataManager.getAppBackupList();
            for (int i = 0; i < appWorkingList.size(); i++) {
                if (appWorkingList.get(i).isWork()) {
                    size += appWorkingList.get(i).getFileSize();
                    UBLog.d("", "setSelected App Name" + appWorkingList.get(i).getName());
                }
            }
        }

        if (mAppBackupCount != null) {
            mAppBackupCount.setText(String.format(getString(R.string.backup_app_backup_count), mSelectCount));
        }
        if (mAppBackupSize != null) {
            mAppBackupSize.setText(String.format(getString(R.string.backup_app_backup_size), UTUtils.getSizeString(size)));
        }
    }

    /**
     * True only when every entry in the mode's list has its work flag set; flagged entries are
     * included in the check. An empty list returns true.
     */
    private boolean isAllBackupChecked() {
        List<UTAppBackupInfo> list;
        if(mMode == BACKUP_APP_RESTORE_MODE_INSTALL) {
            list = mAppDataManager.getAppRestoreList();
        }
        else {
            list = mAppDataManager.getAppBackupList();
        }
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).isWork()) {
                return false;
            }
        }
        return true;
    }

    /**
     * When every entry is checked and something is selected, the button shows the revoke text;
     * when everything is checked but the count is 0, the label is left as it is. Otherwise a
     * selection that reaches the selectable total makes the manager check all entries and the
     * button shows revoke. For example, 4 restore entries with 1 flagged and 3 checked gives 3 >=
     * 3.
     */
    private void setAllCheckButton() {
        Button allCheckButton = (Button)findViewById(R.id.common_button_three1);

        if (isAllBackupChecked()) {
            if (mSelectCount > 0) {
                allCheckButton.setText(R.string.backup_button_name_all_revoke);
            }
        } else {
            if (mSelectCount <= 0) {
                allCheckButton.setText(R.string.backup_button_name_all_check);
            } else {
                if(mMode == BACKUP_APP_RESTORE_MODE_INSTALL) {
                    // In install mode the total is the snapshot of selectable entries; in delete
                    // mode it is the whole backup list size.
                    if (mSelectCount >= mAppCanRestoreAllList.size()) {
                        mAppDataManager.allCheckRestoreApp(true);
                        allCheckButton.setText(R.string.backup_button_name_all_revoke);
                    } else {
                        allCheckButton.setText(R.string.backup_button_name_all_check);
                    }
                }
                else {
                    if (mSelectCount >= mAppDataManager.getAppBackupList().size()) {
                        mAppDataManager.allCheckRestoreApp(true);
                        allCheckButton.setText(R.string.backup_button_name_all_revoke);
                    } else {
                        allCheckButton.setText(R.string.backup_button_name_all_check);
                    }
                }
            }
        }
    }

    private View.OnClickListener mButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
            case R.id.common_button_three1:
                Button buttonAllCheck = (Button)v;
                // Toggles according to the actual work flags rather than the current button text.
                if (isAllBackupChecked()) {
                    // 전체해제
                    allRestoreCheck(false);
                    if (mSelectCount <= 0) {
                        buttonAllCheck.setText(R.string.backup_button_name_all_check);
                    }
                } else {
                    // 전체선택
                    allRestoreCheck(true);
                    if (mSelectCount > 0) {
                        buttonAllCheck.setText(R.string.backup_button_name_all_revoke);
                    }
                }
                break;
            case R.id.common_button_three2:
                if(mMode == BACKUP_APP_RESTORE_MODE_INSTALL) {
                    // Install mode rebuilds the work list, sums the sizes of its checked entries
                    // and refuses to start when free memory is below RESTORE_MINIMUM_SIZE (500 *
                    // 1024 * 1024 = 524,288,000) or below that sum. For example, 600,000,000 free
                    // with a 700,000,000 selection shows the dialog, while a 100,000,000 selection
                    // starts the restore.
                    long size = 0;
                    List<UTAppBackupInfo> listWorkingList = getAppWorkingList();
                    for (int i = 0; i < listWorkingList.size(); i++) {
                        if (listWorkingList.get(i).isWork()) {
                            size += listWorkingList.get(i).getFileSize();
                        }
                    }
                    long restoreSize = UTUtils.getAvailableMemorySize();
                    if(restoreSize < RESTORE_MINIMUM_SIZE) {
                        showNoAvaliableMemoryInfo();
                    }
                    else if (size > restoreSize) {
                        showNoAvaliableMemoryInfo();
                    } else {
                        startRestoreApp();
                    }
                } else if(mMode == BACKUP_APP_RESTORE_MODE_DELETE) {
                    // Delete mode skips the storage check and goes straight to the confirmation
                    // popup.
                    startRestoreApp();
                }
                break;
            case R.id.common_button_three3:
                activityFinish();
                break;

            }
        }
    };

    /**
     * Clears every work flag through the manager before closing, so the shared lists keep no
     * selection from this screen.
     */
    private void activityFinish() {
        allRestoreCheck(false);
        finish();
    }

    /**
     * Install mode with a selection starts the restore service with the restore-apps extra set,
     * then opens the progress screen in restore mode and finishes this one. If the work list is
     * empty despite a nonzero count, nothing starts and no toast appears. Delete mode with a
     * selection only opens the confirmation popup. In either mode, having nothing selected ends in
     * a toast with the mode's message.
     */
    private void startRestoreApp() {
        String msg = null;

        if(mMode == BACKUP_APP_RESTORE_MODE_INSTALL) {
            if (mSelectCount < 1) {
                msg = getString(R.string.backup_message_install_none_app);
            } else {
                UBLog.d("", "startRestoreApp mSelectCount = "+mSelectCount);
                UTAppDataManager appDataManager = UTAppDataManager.getInstance(mContext);
                List<UTAppBackupInfo> appWorkList = appDataManager.getAppWorkList();
                for( int i=0;i<appWorkList.size();i++)
                    UBLog.d(null, "App name: "+appWorkList.get(i).getName());
                if (appWorkList.size() > 0) {
                    Intent smartRestoreService = new Intent(mContext, UTSmartRestoreService.class);
                    smartRestoreService.putExtra("EXTRA_BACKUP_TYPE", "20030002");
                    smartRestoreService.putExtra("EXTRA_RESTORE_APPS", true);
                    // From Android O onward a service is started through startForegroundService,
                    // which requires it to call startForeground soon after; earlier versions use
                    // plain startService.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                        mContext.startForegroundService(smartRestoreService);
                    }
                    else {
                        mContext.startService(smartRestoreService);
                    }

                    Intent intent = new Intent(mContext, UBAppManagerActivity.class);
					intent.putExtra("backup_type", UTBackupMainActivity.BACKUP_SERVICE_RESTORE);
                    mContext.startActivity(intent);
                    finish();
                }
            }
        }
        else if(mMode == BACKUP_APP_RESTORE_MODE_DELETE) {
            if (mSelectCount < 1) {
                msg = getString(R.string.backup_message_delete_none_app);
            } else {
                UBLog.d("", "showDeletePopup mSelectCount = "+mSelectCount);
                showDeletePopup();
            }
        }

        if(msg != null) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the progress screen in restore mode and closes this screen.
     */
    private void starBackuptManagerActivity() {
        Intent intent = new Intent(this, UBAppManagerActivity.class);
        intent.putExtra("backup_type", UTBackupMainActivity.BACKUP_SERVICE_RESTORE);
        startActivity(intent);
        finish();
    }

    /**
     * Information dialog whose single button opens the progress screen through
     * starBackuptManagerActivity.
     */
    private void showAppRestoreInfo() {
        UTBackupDialog restoreAppDialog = UTBackupDialog.createMessageDialog(this, getString(R.string.backup_dialog_title_info), getString(R.string.backup_dialog_message_info_restore_app), 1, null, 0, false, UTBackupDialog.DialogButtonType.OKType);
        restoreAppDialog.setDialogListener(new UTBackupDialog.DialogListener() {
            @Override
            public void onClick(int button, int position) {
                starBackuptManagerActivity();
            }
        });
        restoreAppDialog.show();
    }

    /**
     * Uses the "remove all" message when the manager reports every backup as checked. Only the OK
     * button starts deleteApp; cancel leaves the selection as it is.
     */
    private void showDeletePopup() {
        int msgId = R.string.backup_dialog_message_remove_app;
        if (mAppDataManager.isAllCheckBackupApp()) {
            msgId = R.string.backup_dialog_message_remove_app_all;
        }
        UTBackupDialog dialog = UTBackupDialog.createMessageDialog(this, getString(R.string.backup_dialog_title_remove_app), getString(msgId), 1, getString(R.string.backup_dialog_message_remove_info), 1, false, UTBackupDialog.DialogButtonType.OKCancelType);
        dialog.setDialogListener(new UTBackupDialog.DialogListener() {
            @Override
            public void onClick(int button, int position) {
                if (button == R.string.backup_button_name_ok) {
                    deleteApp();
                }
            }
        });
        dialog.show();
    }

    /**
     * Binds each entry to a checkbox row showing its name, last backup date, version and size. A
     * checkbox click flips the entry's work flag and refreshes the outer activity's count, size
     * and select-all state.
     */
    public class AppRestoreListAdapter extends BaseAdapter {

        /**
         * Reference to the list passed in, not a copy made here; its items' flags are read and
         * written directly.
         */
        private List<UTAppBackupInfo> mListData = null;
        private Context mContext;
        private LayoutInflater inflater;

        public AppRestoreListAdapter(Context context, List<UTAppBackupInfo> arrayList) {
            mContext = context;
            mListData = arrayList;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Replaces the list reference without notifying, so the caller has to call a notify method
         * afterwards.
         */
        public void setPackageList(List<UTAppBackupInfo> list) {
            mListData = list;
        }

        public int getCount() {
            return mListData.size();
        }

        /*
         * list item 세팅 function
         */
        public View getView(final int pos, View convertV, ViewGroup parent) {
            // A recycled row is reused and only a missing one is inflated. Every text, alpha value
            // and listener is set again below because a recycled row still holds the previous
            // item's state.
            View holder = convertV;

            convertV = null;
            if (holder == null) {
                convertV = inflater.inflate(R.layout.ut_list_backup_checkbox, parent, false);
                holder = convertV;
            } else {
                convertV = holder;
                holder = convertV;
            }

            TextView title = (TextView) holder.findViewById(R.id.listItem_title);
            title.setText(mListData.get(pos).getName());

            TextView itemText1 = (TextView) holder.findViewById(R.id.listItem_description1);
            // The prefix "마지막 백업" labels the backup date; flagged rows replace this text further
            // down.
            itemText1.setText("마지막 백업 : " + UTUtils.getDateFormat(mListData.get(pos).getDate()));

            TextView itemText2 = (TextView) holder.findViewById(R.id.listItem_description2);
            View itemText2_line = holder.findViewById(R.id.listItem_description2_line);
            itemText2.setText("v" + mListData.get(pos).getVersionName());

            TextView itemText3 = (TextView) holder.findViewById(R.id.listItem_description3);
            itemText3.setText("(" + UTUtils.getSizeString(mListData.get(pos).getFileSize()) + ")");
            itemText3.setVisibility(View.VISIBLE);

            CheckBox checkbox = (CheckBox) holder.findViewById(R.id.listItem_checkbox);
            checkbox.setChecked(mListData.get(pos).isWork());
            checkbox.setBackground(getResources().getDrawable(R.drawable.ut_selector_check));

            // Full opacity is restored first so that a recycled row from a dimmed item does not
            // stay faded.
            title.setAlpha(1.0f);
            itemText1.setAlpha(1.0f);
            itemText2.setAlpha(1.0f);
            itemText3.setAlpha(1.0f);

            // Install mode reads the installed package's lastUpdateTime for the dimmed text. If
            // the package is not on the device, the entry is unflagged and becomes selectable, and
            // the first time this happens the select-all and install buttons are enabled.
            if(mMode == BACKUP_APP_RESTORE_MODE_INSTALL) {
                long time = 0;
                try {
                    time = mPackagemanager.getPackageInfo(mListData.get(pos).getPackageName(), 0).lastUpdateTime;
                } catch (PackageManager.NameNotFoundException e) {
                    if(mListData.size() > pos) {
                        mListData.get(pos).setIsBackupApp(false);

                        if (!isRestoreApp) {
                            Button button = (Button) findViewById(R.id.common_button_three1);
                            Button restoreButton = (Button) findViewById(R.id.common_button_three2);
                            isRestoreApp = true;
                            button.setEnabled(true);
                            restoreButton.setEnabled(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Flagged rows get the dim checkbox, 30% opacity and the device's last update
                // time, labelled "최신 버전 설치 완료", instead of the backup date.
                if (mListData.get(pos).getIsBackupApp()) {
                    checkbox.setBackground(getResources().getDrawable(R.drawable.common_check_dim));

                    title.setAlpha(0.3f);
                    itemText1.setAlpha(0.3f);
                    itemText2.setAlpha(0.3f);
                    itemText3.setAlpha(0.3f);

                    itemText1.setText("최신 버전 설치 완료 : " + UTUtils.getDateFormat(time));
                }
            }

            // The listener captures pos, and clicks on flagged entries return without changing
            // anything. A toggle moves mSelectCount by one before setSelectedAppInfo runs; in
            // install mode that call recounts the value anyway, but in delete mode this step is
            // the only count update.
            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListData.get(pos).getIsBackupApp()) {
                        return;
                    }
                    if (mListData.get(pos).isWork()) {
                        mListData.get(pos).setWork(false);
                        mSelectCount--;
                        UBLog.e("", "mSelectCount : "+mSelectCount);
                    } else {
                        mListData.get(pos).setWork(true);
                        mSelectCount++;
                        UBLog.e("", "mSelectCount : "+mSelectCount);
                    }
                    setSelectedAppInfo();
                    setAllCheckButton();
                }
            });
            return holder;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    /**
     * Runs after each successful server delete. It zeroes the labels and mSelectCount, then sends
     * the next delete if any backup is still checked. Once none is checked it hides the loading
     * view and shows a toast: the partial message while backups remain, or the all-removed message
     * followed by disabled buttons and finish when the list is empty.
     */
    public void deleteAppNoti() {
        mAppBackupCount.setText(String.format(getString(R.string.backup_app_backup_count), 0));
        mAppBackupSize.setText(String.format(getString(R.string.backup_app_backup_size), UTUtils.getSizeString(0)));
        List<UTAppBackupInfo> appWorkingList = mAppDataManager.getAppBackupList();
        boolean isDeleteApp = false;

        for (int i = 0; i < appWorkingList.size(); i++) {
            if (appWorkingList.get(i).isWork()) {
                isDeleteApp = true;
                break;
            }
        }
        // The count is zeroed before the next request as well as at the end of the chain.
        mSelectCount = 0;
        if (isDeleteApp) {
            deleteApp();
        } else {
            showLoading(false);
            if (appWorkingList.size() > 0) {
                Toast.makeText(this, getString(R.string.backup_message_remove_complete_app), Toast.LENGTH_SHORT).show();
                mListAdapter.notifyDataSetInvalidated();
            } else {
                setSelectedAppInfo();
                Toast.makeText(this, getString(R.string.backup_message_remove_complete_app_all), Toast.LENGTH_SHORT).show();
                mListAdapter.notifyDataSetInvalidated();
                Button button = (Button) findViewById(R.id.common_button_three1);
                Button deleteButton = (Button) findViewById(R.id.common_button_three2);
                button.setEnabled(false);
                deleteButton.setEnabled(false);
                finish();
            }
        }
    }

    /**
     * After a failed delete, all selections are cleared, an error toast is shown and the list is
     * invalidated.
     */
    public void deleteAppFailToast() {
        allRestoreCheck(false);
        Toast.makeText(this, getString(R.string.backup_message_remove_error_app), Toast.LENGTH_SHORT).show();
        mListAdapter.notifyDataSetInvalidated();
    }

    /**
     * Finds the first checked backup, shows the touch-locked loading view and asks the server to
     * delete its file, passing the file id, the UPDD value and the session and user values from
     * the settings manager. The break means only one request is in flight at a time, and
     * deleteAppNoti sends the next one.
     */
    private void deleteApp() {
        List<UTAppBackupInfo> appBackupList = mAppDataManager.getAppBackupList();
        for (int i = 0; i < appBackupList.size(); i++) {
            final UTAppBackupInfo appInfo = appBackupList.get(i);
            if (appInfo.isWork()) {
                showLoading(true);
                UTBackupServerManager serverManager = new UTBackupServerManager(this);
                serverManager.deleteBackupFile(new UTServerManager.UBoxServerInterface() {
                    @Override
                    public void onResponseData(String code, String data) {
                        Log.d("", "deleteApp code: " + code + " msg: " + data);
                        // Response code "0" removes the entry from the backup list and continues
                        // the chain. Any other code stops it, zeroes the labels and count, and
                        // clears every selection through deleteAppFailToast.
                        if (code.equals("0")) {
                            mAppDataManager.removeBackupAppData(appInfo);
                            deleteAppNoti();
                        } else {
                            showLoading(false);
                            mAppBackupCount.setText(String.format(getString(R.string.backup_app_backup_count), 0));
                            mAppBackupSize.setText(String.format(getString(R.string.backup_app_backup_size), UTUtils.getSizeString(0)));
                            mSelectCount = 0;
                            deleteAppFailToast();
                        }
                    }

                }, mSettingManager.getImoryID(), appInfo.getFileID(), appInfo.getUPDD(), "1012", mSettingManager.getSessionType(), mSettingManager.getSessionId21(), mSettingManager.getUserID());
                break;
            }
        }
    }

    /**
     * True shows a progress view that also blocks touches while a server request runs; false hides
     * it.
     */
    private void showLoading(boolean visible) {
        if (visible) {
            showLoadingProgressWithTouchLock();
        } else {
            hideLoadingProgress();
        }
    }

}
