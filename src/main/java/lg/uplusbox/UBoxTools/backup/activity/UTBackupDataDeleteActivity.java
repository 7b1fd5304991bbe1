/*
 * Shows one type's backup entries for this device in an expandable list and deletes the ones the
 * user checks from the server. The type comes from the intent's "type" extra, and the grouped
 * entries come from mDeviceDataManager. Selection is stored as each entry's remove flag, while
 * mSelectedCount keeps a running count that the select-all button, the row checkboxes and
 * onDestroy all keep in step. After the user confirms, one asynchronous delete request is sent for
 * each flagged entry, tagged with a "group/child" key. Each reply is posted to the main-thread
 * handler, and when the last one arrives the code updates the data manager, shows a toast and
 * refreshes or closes the screen. While requests are outstanding the buttons are disabled and Back
 * shows a warning instead of leaving.
 */
package lg.uplusbox.UBoxTools.backup.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.UTDeviceDataManager;
import lg.uplusbox.UBoxTools.backup.data.info.UTDeviceBackupInfo;
import lg.uplusbox.UBoxTools.backup.data.transfer.UTDataTransferServerInterface;
import lg.uplusbox.UBoxTools.backup.data.transfer.UTDataTransferServerManager;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.UBoxTools.backup.network.UTBackupServerManager;
import lg.uplusbox.UBoxTools.backup.network.UTServerManager;

public class UTBackupDataDeleteActivity extends UTBackupActivity {
    /**
     * Set to this activity in onCreate.
     */
    private Context mContext;

    /**
     * Created in onCreate. Bulk flag changes call notifyDataSetInvalidated on it so every checkbox
     * is redrawn.
     */
    private BackupDataDeleteListAdapter mListAdapter;

    /**
     * The "type" extra, compared against "contact", "call", "message" and "calendar". It selects
     * the title icon and the list fetched from the data manager, and it is sent with each delete
     * request.
     */
    private String mDataType;
    private String mDataTitle;

    // 체크된 데이터 개수
    private int mSelectedCount = 0;
    /**
     * Number of replies in the current run whose response code was "0". It is compared with
     * mSelectedCount to pick the result toast, then reset to 0.
     */
    private int mDeletedCount = 0;

    /**
     * Requests still waiting for a reply. It starts at mSelectedCount in removeBackupData and
     * drops by one per callback, and reaching 0 means the run is finished.
     */
    private int mTotalCount = 0;
    /**
     * Counts every entry walked in removeBackupData, flagged or not. If it equals mSelectedCount,
     * every entry was selected: 5 entries with 5 selected and deleted gives the delete-all
     * message, while 3 of 5 gives the plain one.
     */
    private int mListCount = 0;

    /**
     * Created on the UI thread in onCreate. Delete callbacks post their work here, so counters and
     * views are changed on the UI thread.
     */
    private Handler mHandler = null;

    // 전체 선택 / 선택 취소 버튼
    private Button mAllCheckButton = null;
    // 삭제 버튼
    private Button mDeleteButton = null;
    // 취소 버튼
    private Button mCancelButton = null;

    /**
     * True only for the "message" type. Row views then add an SMS/MMS label taken from the file
     * name prefix.
     */
    private boolean isMessageData = false;
    /**
     * True from the start of removeBackupData until the last reply is handled. onBackPressed reads
     * it.
     */
    private boolean isDeletingData = false;

    /**
     * Holds the most recent Back-key warning dialog created while deletion runs.
     */
    private UTBackupDialog backkeyMessageDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isMessageData = false;

        mContext = this;
        mHandler = new Handler();

        // 화면 타입 확인
        mDataType = getIntent().getStringExtra("type");
        mDataTitle = getIntent().getStringExtra("title");
        if (mDataType == null || mDataType.length() < 1) finish();
        // Only this type makes getChildView add the message-kind suffix.
        if (mDataType.equals("message")) isMessageData = true;

        // 백업 데이터 타입 아이콘 변경
        ImageView iv = (ImageView) findViewById(R.id.backup_title_image);
        // Types other than the four listed keep the layout's default icon.
        if (iv != null) {
            if (mDataType.equals("contact")) iv.setImageResource(R.drawable.title_backup_data_delete);
            else if (mDataType.equals("call")) iv.setImageResource(R.drawable.title_call_list_backup_delete);
            else if (mDataType.equals("message")) iv.setImageResource(R.drawable.title_message_backup_delete);
            else if (mDataType.equals("calendar")) iv.setImageResource(R.drawable.title_calendar_backup_delete);
        }

        // 목록 어댑터 생성
        mListAdapter = new BackupDataDeleteListAdapter(this, mDeviceDataManager.getDataBackupList(mDataType));
        // 목록 화면 생성
        ExpandableListView bl = (ExpandableListView) findViewById(R.id.backup_list);
        // The adapter keeps the list returned for mDataType and reads each entry's remove flag
        // every time a row is drawn.
        bl.setAdapter(mListAdapter);

        // Group List 펼치기
        int groupCount = mListAdapter.getGroupCount();
        // Every group is expanded up front, so all entries are visible and checkable without
        // tapping group headers.
        for (int i=0; i < groupCount; i++) {
            bl.expandGroup(i);
        }

        // Bottom 버튼 영역
        RelativeLayout bottomLayout = (RelativeLayout) findViewById(R.id.common_bottom_button);
        // The shared bottom bar is hidden by default; here the bar and its three-button variant
        // are both shown.
        bottomLayout.setVisibility(View.VISIBLE);
        LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.common_button_type_three);
        buttonLayout.setVisibility(View.VISIBLE);

        // 전체 선택 / 선택 취소 버튼
        mAllCheckButton = (Button) findViewById(R.id.common_button_three1);
        mAllCheckButton.setText(R.string.backup_button_name_all_check);
        // All three buttons share mButtonListener, which tells them apart by view id.
        mAllCheckButton.setOnClickListener(mButtonListener);
        // 삭제 버튼
        mDeleteButton = (Button) findViewById(R.id.common_button_three2);
        mDeleteButton.setText(R.string.backup_button_name_delete);
        mDeleteButton.setOnClickListener(mButtonListener);
        // 취소 버튼
        mCancelButton = (Button) findViewById(R.id.common_button_three3);
        mCancelButton.setText(R.string.backup_button_name_cancel);
        mCancelButton.setOnClickListener(mButtonListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every remove flag when the screen goes away, so a selection does not stay behind
        // in the data manager's entries.
        allRemoveCheck(false);
    }

    /**
     * Returns false at the first entry whose flag is clear, and true only if every entry is
     * flagged. An empty list or empty groups also give true.
     */
    private boolean isAllRemoveChecked() {
        List<UTDeviceDataManager.DeviceDataBackupGroup> dataList = mDeviceDataManager.getDataBackupList(mDataType);
        for (int i = 0; i < dataList.size(); i++) {
            List<UTDeviceBackupInfo> list = dataList.get(i).getListData();
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).isRemove() == false) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sets every entry's flag to isAllCheck and rebuilds mSelectedCount: the total entry count for
     * true, 0 for false. With groups of 2 and 3 entries, true gives 5. It then invalidates the
     * adapter and always returns true.
     */
    private boolean allRemoveCheck(boolean isAllCheck) {
        mSelectedCount = 0;
        List<UTDeviceDataManager.DeviceDataBackupGroup> dataList = mDeviceDataManager.getDataBackupList(mDataType);
        for (int i = 0; i < dataList.size(); i++) {
            List<UTDeviceBackupInfo> list = dataList.get(i).getListData();
            for (int j = 0; j < list.size(); j++) {
                list.get(j).setRemove(isAllCheck);
                if (isAllCheck) mSelectedCount++;
            }
        }

        mListAdapter.notifyDataSetInvalidated();
        return true;
    }

    /**
     * 전체 선택 버튼 이름 변경
     */
    private void setAllCheckButton() {
        // Called after a single checkbox toggle. The label switches to "revoke all" once the last
        // unchecked entry is checked, and back as soon as any entry is unchecked.
        Button button = (Button) findViewById(R.id.common_button_three1);
        // 전체 체크/해제 버튼 이름 변경
        if (isAllRemoveChecked()) {
            // 전체 선택 취소
            button.setText(R.string.backup_button_name_all_revoke);
        }
        else {
            // 전체 선택
            button.setText(R.string.backup_button_name_all_check);
        }
    }

    /**
     * 버튼 클릭 리스너
     */
    private View.OnClickListener mButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The select-all button decides by the real flags, not by its label, so it stays
            // correct after single-row toggles.
            switch (v.getId()) {
                // 전체 선택 / 선택 취소
                case R.id.common_button_three1:
                    Button button = (Button) v;
                    // 전체 체크/해제 버튼 이름 변경
                    if (isAllRemoveChecked()) {
                        // 전체 선택 취소
                        allRemoveCheck(false);
                        button.setText(R.string.backup_button_name_all_check);
                    }
                    else {
                        // 전체 선택
                        allRemoveCheck(true);
                        button.setText(R.string.backup_button_name_all_revoke);
                    }
                    break;
                // 삭제
                case R.id.common_button_three2:
                    showRemoveBackupData();
                    break;
                // 취소
                case R.id.common_button_three3:
                    activityFinish();
                    break;
            }
        }
    };

    /**
     * 백업 데이터 삭제
     */
    private void showRemoveBackupData() {
        // With nothing selected, only a toast is shown; no dialog appears and no request is sent.
        if (mSelectedCount < 1) {
            Toast.makeText(this, getString(R.string.backup_message_remove_none_data), Toast.LENGTH_SHORT).show();
            return;
        }

        // 전체 선택의 경우와 아닌 경우 안내 문구가 다름
        boolean isAllChecked = isAllRemoveChecked();
        String screenMessage;
        if (isAllChecked) screenMessage = getString(R.string.backup_dialog_message_remove_all_data);
        else screenMessage = getString(R.string.backup_dialog_message_remove_data);

        // 삭제 확인 Dialog 생성
        UTBackupDialog dialog = UTBackupDialog.createMessageDialog(
                this,
                getString(R.string.backup_dialog_title_remove_data),
                screenMessage,
                1,
                getString(R.string.backup_dialog_message_remove_info),
                1,
                false,
                UTBackupDialog.DialogButtonType.OKCancelType
        );
        // 삭제 확인 Listener 등록
        dialog.setDialogListener(
                new UTBackupDialog.DialogListener() {
                    @Override
                    public void onClick(int buttonStringResourceID, int option) {
                        // The dialog reports which button was pressed by its string resource id.
                        // OK starts the deletion, and Cancel leaves the selection as it is.
                        switch (buttonStringResourceID) {
                            case R.string.backup_button_name_ok:
                                removeBackupData();
                                break;

                            case R.string.backup_button_name_cancel:
                                break;
                        }
                    }
                }
        );
        // Dialog 표시
        dialog.show();
    }

    private void removeBackupData() {
        // The countdown starts from the running selection count, which is expected to equal the
        // number of flagged entries met in the loop below.
        mTotalCount = mSelectedCount;
        mListCount = 0;

        // The buttons stay disabled and Back is blocked until the final callback clears this flag.
        isDeletingData = true;
        mAllCheckButton.setEnabled(false);
        mDeleteButton.setEnabled(false);
        mCancelButton.setEnabled(false);

        // Each flagged entry gets one request whose key records its position. For example, the
        // second entry of the first group is sent as "0/1", so its reply can find the entry again.
        List<UTDeviceDataManager.DeviceDataBackupGroup> dataList = mDeviceDataManager.getDataBackupList(mDataType);
        for (int i = 0; i < dataList.size(); i++) {
            UTDeviceDataManager.DeviceDataBackupGroup group = dataList.get(i);
            for (int j = 0; j < group.getListData().size(); j++) {
                if (group.getListData().get(j).isRemove()) {
                    deleteData(
                            dataList,
                            group.getListData().get(j).getFileID(),
                            group.getListData().get(j).getUPDD(),
                            String.format("%d/%d", i, j)
                    );
                }
                // Incremented for every entry, selected or not, so it ends as the total entry
                // count.
                mListCount++;
            }
        }
    }

    /**
     * 삭제 화면 종료
     */
    private void activityFinish() {
        // Clears all flags before closing, in the same way onDestroy does.
        allRemoveCheck(false);
        finish();
    }

    /**
     * Sends a delete through UTBackupServerManager with a callback that ignores the reply. It
     * changes no counter, flag or view.
     */
    private void deleteData(String fileID, String updd, String key) {
        UTBackupServerManager manager = new UTBackupServerManager(this);
        manager.deleteBackupFile(
                new UTServerManager.UBoxServerInterface() {
                    @Override
                    public void onResponseData(String responseCode, String responseData) {
                        return;
                    }
                },
                mSettingManager.getImoryID(),
                fileID, updd, key,
                mSettingManager.getSessionType(),
                mSettingManager.getSessionId21(),
                mSettingManager.getUserID()
        );
    }

    /**
     * Sends one entry's delete through UTDataTransferServerManager. The callback's key is the
     * "group/child" string built in removeBackupData, and backupList is the list the flags live
     * in.
     */
    private void deleteData(final List<UTDeviceDataManager.DeviceDataBackupGroup> backupList, String fileID, String updd, final String key) {
        UTDataTransferServerManager manager = new UTDataTransferServerManager(UTBackupDataDeleteActivity.this);
        manager.deleteBackupFile(
                new UTDataTransferServerInterface() {
                    @Override
                    public void onComplete(final String key, final String downloadFilePath, final String responseCode, final String responseData) {
                        // Replies can arrive off the UI thread, so all counting and view work is
                        // posted to mHandler.
                        mHandler.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        mTotalCount--;
                                        // Any code other than "0" counts as a failure. The key is
                                        // split back into indices ("1/3" gives group 1, child 3)
                                        // and that entry is unflagged, so it is not treated as
                                        // deleted. Only the group index is range-checked.
                                        if (responseCode.equals("0") == false) {
                                            String[] values = key.split("/");
                                            int groupIndex = Integer.parseInt(values[0]);
                                            int childIndex = Integer.parseInt(values[1]);
                                            if (groupIndex < backupList.size()) {
                                                backupList.get(groupIndex).getListData().get(childIndex).setRemove(false);
                                            }
                                        }
                                        else {
                                            mDeletedCount++;
                                        }

                                        // 선택된 백업 데이터 삭제가 완료되었을 경우
                                        if (mTotalCount == 0) {
                                            mAllCheckButton.setText(R.string.backup_button_name_all_check);
                                            mAllCheckButton.setEnabled(true);
                                            mDeleteButton.setEnabled(true);
                                            mCancelButton.setEnabled(true);

                                            isDeletingData = false;

                                            // The list, where only successfully deleted entries
                                            // are still flagged, goes to the data manager. A
                                            // positive returned count leads to a result toast, and
                                            // 0 leads to the retry message.
                                            int count = mDeviceDataManager.removeBackupData(backupList);
                                            if (count > 0) {
                                                String message = "";
                                                // If every selected entry succeeded, the message
                                                // depends on whether the whole list had been
                                                // selected. Otherwise a count message is built: 4
                                                // selected with 3 deleted gives "4개 중 3개가 삭제되었습니다."
                                                if (mSelectedCount == mDeletedCount) {
                                                    if (mListCount == mSelectedCount) {
                                                        message = getString(R.string.backup_message_remove_complete_data_all);
                                                    }
                                                    else {
                                                        message = getString(R.string.backup_message_remove_complete_data);
                                                    }
                                                    Toast.makeText(UTBackupDataDeleteActivity.this, message, Toast.LENGTH_SHORT).show();
                                                }
                                                else {
                                                    message = String.format("%d개 중 %d개가 삭제되었습니다.", mSelectedCount, mDeletedCount);
                                                    Toast.makeText(UTBackupDataDeleteActivity.this, message, Toast.LENGTH_SHORT).show();
                                                }

                                                mSelectedCount = 0;

                                            }
                                            else {
                                                Toast.makeText(UTBackupDataDeleteActivity.this, "데이터 삭제에 실패 했습니다. 잠시 후 다시 시도해 주세요", Toast.LENGTH_SHORT).show();
                                            }

                                            // Both counters are reset on every finish path, so the
                                            // next run starts from zero.
                                            mSelectedCount = 0;
                                            mDeletedCount = 0;

                                            // Redraws the rows so checkboxes reflect the remaining
                                            // entries and their cleared flags.
                                            mListAdapter.notifyDataSetInvalidated();


                                            // If no backup entries remain, the list is swapped for
                                            // the empty-state message and the screen closes.
                                            if (mDeviceDataManager.getBackupDataCount(backupList) < 1) {
                                                ExpandableListView bl = (ExpandableListView) findViewById(R.id.backup_list);
                                                LinearLayout nl = (LinearLayout) findViewById(R.id.backup_message);
                                                bl.setVisibility(View.GONE);
                                                nl.setVisibility(View.VISIBLE);

                                                finish();
                                            }
                                        }
                                    }
                                }
                        );
                    }
                    @Override
                    public void onProgress(String key, String downloadFilePath, int totalProgress) {
                    }
                },
                key, mDataType,
                mSettingManager.getImoryID(),
                fileID, updd,
                mDeviceDataManager.getServerType(mDataType),
                mSettingManager.getSessionType(),
                mSettingManager.getSessionId21(),
                mSettingManager.getUserID()
        );
    }

    @Override
    public void onBackPressed() {
        // While deletes are running, Back only shows a warning and leaves the activity open.
        if (isDeletingData) DataProcessingAlert();
        else super.onBackPressed();
    }

    // 진행경고 알림창 생성
    private void DataProcessingAlert() {
        String dialogName = getString(R.string.backup_dialog_title_remove_data);
        // The format string takes the delete dialog's title in both of its placeholders.
        String messageBody = String.format(getString(R.string.backup_message_back_key_data_alert), dialogName, dialogName);

        // Message DialogBox
        backkeyMessageDialog = UTBackupDialog.createMessageDialog(
                this,
                getString(R.string.backup_dialog_title_info),
                messageBody,
                1,
                null,
                0,
                false,
                UTBackupDialog.DialogButtonType.OKType
        );
        // The listener does nothing when clicked; the dialog is only informational.
        backkeyMessageDialog.setDialogListener(
                new UTBackupDialog.DialogListener() {
                    @Override
                    public void onClick(int buttonStringResourceID, int option) {
                    }
                }
        );

        backkeyMessageDialog.show();
    }

    /**
     * Shows groups with their names and entries with their date, data count, size and a remove
     * checkbox. Every value is read from the group list given to the constructor.
     */
    public class BackupDataDeleteListAdapter extends BaseExpandableListAdapter {
        private ArrayList<UTDeviceDataManager.DeviceDataBackupGroup> mListData;
        private Context mContext;
        private LayoutInflater mInflater;

        /**
         * Keeps a reference to the given list without copying it, so flag changes to its entries
         * show on the next redraw.
         */
        public BackupDataDeleteListAdapter(Context context, ArrayList<UTDeviceDataManager.DeviceDataBackupGroup> list) {
            mContext = context;
            mListData = list;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mListData.get(groupPosition).getListData().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are just positions, and hasStableIds returns false to match.
            return childPosition;
        }

        @Override
        public View getChildView(final int groupIndex, final int childIndex, boolean isLastChild, View view, ViewGroup parent) {
            // Recycled row views are reused, so every field and the click listener are set again
            // on each bind.
            if (view == null) view = mInflater.inflate(R.layout.ut_list_backup_delete_data, null);

            UTDeviceBackupInfo info = mListData.get(groupIndex).getListData().get(childIndex);
            // 목록 Head
            TextView title = (TextView) view.findViewById(R.id.listItem_title);
            // Entries whose backup mode equals "20030001" use the periodic title string. Both
            // titles format the date with UTUtils.getDateFormat.
            title.setText(
                    info.getBackupMode().equals("20030001")
                    ? String.format(mContext.getString(R.string.backup_data_restore_select_periodic), UTUtils.getDateFormat(info.getDate()))
                    : String.format(mContext.getString(R.string.backup_data_restore_select), UTUtils.getDateFormat(info.getDate()))
            );

            // 목록
            TextView description1 = (TextView) view.findViewById(R.id.listItem_description1);
            String screenMessage = String.format("%d개 데이터", mListData.get(groupIndex).getListData().get(childIndex).getDataCount());
            if (isMessageData) {
                String fileName = mListData.get(groupIndex).getListData().get(childIndex).getFileName();
                // The prefixes are checked in order, and a file name matching none of them gets no
                // suffix.
                if (fileName.startsWith("BRS_MESSAGE_ALL") == true) {
                    screenMessage += " (SMS/MMS)";
                }
                else if (fileName.startsWith("BRS_MESSAGE_SM") == true) {
                    screenMessage += " (SMS)";
                }
                else if (fileName.startsWith("BRS_MESSAGE_MM") == true) {
                    screenMessage += " (MMS)";
                }
            }

            description1.setText(screenMessage);

            TextView description2 = (TextView) view.findViewById(R.id.listItem_description2);
            String sizeString = UTUtils.getSizeString(mListData.get(groupIndex).getListData().get(childIndex).getFileSize());
            description2.setText(sizeString);

            // 체크박스
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.listItem_checkbox);
            // The checkbox always shows the entry's stored flag, whatever state the recycled view
            // had before.
            checkBox.setChecked(mListData.get(groupIndex).getListData().get(childIndex).isRemove());
            // The listener is attached again on every bind and captures this row's final indices.
            checkBox.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<UTDeviceDataManager.DeviceDataBackupGroup> list = mDeviceDataManager.getDataBackupList(mDataType);
                            // Reads the flag from a freshly fetched list and flips it through
                            // removeBackupDateCheck. mSelectedCount moves by one in the same
                            // direction, then the select-all label is refreshed.
                            if (list.get(groupIndex).getListData().get(childIndex).isRemove()) {
                                mDeviceDataManager.removeBackupDateCheck(list, groupIndex, childIndex, false);
                                mSelectedCount--;
                            }
                            else {
                                mDeviceDataManager.removeBackupDateCheck(list, groupIndex, childIndex, true);
                                mSelectedCount++;
                            }

                            setAllCheckButton();
                        }
                    }
            );

            return view;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Groups are sized by their entry lists, so an empty group shows only its header.
            return mListData.get(groupPosition).getListData().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mListData.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return mListData.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
            // The arrow icon follows the expanded state passed in by the list view.
            if (view == null) view = mInflater.inflate(R.layout.ut_list_backup_main_group, null);

            TextView tv_group = (TextView) view.findViewById(R.id.group_name);
            tv_group.setText(mListData.get(groupPosition).getGroupName());

            ImageView iv_group = (ImageView) view.findViewById(R.id.group_arrow);
            if (isExpanded) {
                iv_group.setImageResource(R.drawable.common_bar_title_up);
            } else {
                iv_group.setImageResource(R.drawable.common_bar_title_down);
            }

            return view;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returns true for every child, so rows can be selected.
            return true;
        }
    }
}
