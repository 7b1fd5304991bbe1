package lg.uplusbox.UBoxTools.backup.activity;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager;
import lg.uplusbox.UBoxTools.backup.data.info.UTDeviceBackupInfo;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;

/**
 * Drives the list rows of the backup and restore screen. Every row view is updated through the
 * same set of child ids, and mType decides which wording and percent bands apply.
 */
public class UTBackupMainActivity extends UTBackupActivity {
    private UTBackupProcessManager.BackupListInfo mWorkingInfo;
    // 0: backup, 1: restore
    private int mType;
    /**
     * Uris whose last transfer ended with a failure code.
     */
    private ArrayList<String> mFailList;

    private void setAllComplete(View view, UTBackupProcessManager.BackupListInfo info)
    {
        final LinearLayout progress_layout = (LinearLayout) view.findViewById(R.id.listItem_progress_layout);
        final TextView main_description = (TextView) view.findViewById(R.id.listItem_main_description);
        final TextView sub_description = (TextView) view.findViewById(R.id.listItem_sub_description);

        progress_layout.setVisibility(View.INVISIBLE);
        main_description.setVisibility(View.VISIBLE);
        sub_description.setVisibility(View.INVISIBLE);

        final Button list_btn = (Button) view.findViewById(R.id.listItem_btn);
        final Button delete_btn = (Button) view.findViewById(R.id.listItem_delete_btn);
        final Button refresh_btn = (Button) view.findViewById(R.id.listItem_refresh_btn);

        boolean enable = false;
        long count = 0;
        String message = "";
        String type = info.getType();
        List metaDataList = mDeviceDataManager.getDataBackupList(type);
        int color = getResources().getColor(R.color.list_btn_dim);

        // In backup mode the item is enabled only when the uri has a backup count above 0. The
        // count is then replaced by the metadata list size when a list exists.
        if (mType == 0) {
            String uri = info.getUri();
            count = mBackupProcessManager.getDataBackupCount(uri);
            if (count > 0) {
                if(metaDataList != null) {
                    count = metaDataList.size();
                }
                message = getString(R.string.backup_default_none_backup);
                enable = true;
                color = getResources().getColor(R.color.list_btn_nor);
            }
        } else {
            // In restore mode the count comes only from the metadata list, so a null list leaves
            // the count at 0.
            if(metaDataList != null) {
                count = metaDataList.size();
            }
            enable = false;
            message = getString(R.string.backup_default_none_backup);
        }

        // The last-backup summary needs at least one entry and a supported item. With a data count
        // of 12, the sub text begins "(12개," followed by the size string.
        if(count >= 1 && info.isSupported())
        {
            UTDeviceBackupInfo uTBackupInfo = mDeviceDataManager.getBackupInfoLastDate(metaDataList);
            message = String.format("마지막 백업 : %s", UTUtils.getDateFormat(uTBackupInfo.getDate()));
            main_description.setTextColor(getResources().getColor(R.color.backup_complete_color));
            main_description.setText(message);

            String numberSizeStr = String.format("(%d개,%s)", uTBackupInfo.getDataCount(), UTUtils.getSizeString(uTBackupInfo.getFileSize()));
            sub_description.setText(numberSizeStr);
            sub_description.setVisibility(View.VISIBLE);
        }
        else
        {
            main_description.setTextColor(getResources().getColor(R.color.backup_base_color));
            if (!info.isSupported()) {
                main_description.setText(R.string.backup_default_not_supported);
            } else {
                main_description.setText(message);
                list_btn.setTextColor(color);
                list_btn.setEnabled(enable);
            }
        }

        // After either branch, the button ends up visible, labelled for the mode, in the normal
        // colour and enabled.
        list_btn.setVisibility(View.VISIBLE);

        if (mType == 0) {
            list_btn.setText(R.string.backup_button_name_backup);
        } else {
            list_btn.setText(R.string.backup_button_name_restore);
        }

        list_btn.setTextColor(getResources().getColor(R.color.list_btn_nor));
        list_btn.setEnabled(true);

        delete_btn.setVisibility(View.INVISIBLE);
        refresh_btn.setVisibility(View.INVISIBLE);
    }

    private void setCompleteAboutTransfer(String u, View view, int result)
    {
        final LinearLayout progress_layout = (LinearLayout) view.findViewById(R.id.listItem_progress_layout);
        final TextView main_description = (TextView) view.findViewById(R.id.listItem_main_description);
        final TextView sub_description = (TextView) view.findViewById(R.id.listItem_sub_description);
        final Button list_btn = (Button) view.findViewById(R.id.listItem_btn);
        final Button delete_btn = (Button) view.findViewById(R.id.listItem_delete_btn);
        final Button refresh_btn = (Button) view.findViewById((R.id.listItem_refresh_btn));
        // The uri is removed first and re-added only on failure. A transfer that later succeeds or
        // is cancelled drops out of the fail list, and repeated failures keep a single entry.
        mFailList.remove(u);

        // result 0: done, 2: cancelled, anything else: failed
        if (result == 0) {
            // In restore mode a successful transfer leaves the row untouched here.
            if (mType == 0) {
                //transfer finished
                progress_layout.setVisibility(View.INVISIBLE);
                main_description.setVisibility(View.VISIBLE);
                sub_description.setVisibility(View.INVISIBLE);
                list_btn.setVisibility(View.VISIBLE);
                delete_btn.setVisibility(View.INVISIBLE);
                refresh_btn.setVisibility(View.INVISIBLE);

                main_description.setTextColor(getResources().getColor(R.color.backup_base_color));
                main_description.setText("전송을 완료 했습니다.");
                list_btn.setText(R.string.backup_button_name_backup);
                list_btn.setTextColor(getResources().getColor(R.color.list_btn_dim));
                list_btn.setEnabled(false);
            }
        } else if(result == 2) {
            progress_layout.setVisibility(View.INVISIBLE);
            main_description.setVisibility(View.VISIBLE);
            sub_description.setVisibility(View.INVISIBLE);
            list_btn.setVisibility(View.VISIBLE);
            delete_btn.setVisibility(View.INVISIBLE);
            refresh_btn.setVisibility(View.INVISIBLE);

            main_description.setTextColor(getResources().getColor(R.color.backup_base_color));
            if (mType == 0) {
                main_description.setText(R.string.backup_default_backup_wait_cancel);
            } else {
                main_description.setText(R.string.backup_default_restore_wait_cancel);
            }
            list_btn.setTextColor(getResources().getColor(R.color.list_btn_nor));
        } else {
            // Every code other than 0 and 2 is treated as a failure. The refresh button replaces
            // the list button.
            mFailList.add(u);
            progress_layout.setVisibility(View.INVISIBLE);
            main_description.setVisibility(View.VISIBLE);
            sub_description.setVisibility(View.INVISIBLE);
            list_btn.setVisibility(View.VISIBLE);
            delete_btn.setVisibility(View.INVISIBLE);
            refresh_btn.setVisibility(View.INVISIBLE);

            main_description.setTextColor(getResources().getColor(R.color.backup_base_color));
            if (mType == 0) {
                main_description.setText(R.string.backup_default_backup_wait_stop);
            }else
                main_description.setText(R.string.backup_default_restore_wait_stop);
            list_btn.setVisibility(View.INVISIBLE);
            delete_btn.setVisibility(View.INVISIBLE);
            refresh_btn.setVisibility(View.VISIBLE);

            // 5: Wi-Fi connection failed
            if(result == 5) {
                // Code 5 picks the disconnect type from the phone type: 0 shows the data dialog,
                // and any other value shows the Wi-Fi dialog. Code 3 always takes the data path.
                // Other failure codes show no dialog.
                int netType = mSettingManager.getPhoneType();
                Log.d("", "UTBackupMainActivity ERROR_WIFI_CONNECTION_FAIL phoneType : " + netType);
                if(netType == 0) {
                    mSettingManager.setDisConnectType(0);
                    showDisconnectedAboutData(u);
                } else {
                    mSettingManager.setDisConnectType(1);
                    showWiFiDisconnectedAboutData(u);
                }
            } else if (result == 3) {
                mSettingManager.setDisConnectType(0);
                showDisconnectedAboutData(u);
            }
            // The failing uri is stored for every failure code, after any dialog has been shown.
            mSettingManager.setUri(u);
        }
    }

    private void setCompleteAboutData(View view, int result)
    {
        final LinearLayout progress_layout = (LinearLayout) view.findViewById(R.id.listItem_progress_layout);
        final TextView main_description = (TextView) view.findViewById(R.id.listItem_main_description);
        final TextView sub_description = (TextView) view.findViewById(R.id.listItem_sub_description);
        final Button list_btn = (Button) view.findViewById(R.id.listItem_btn);
        final Button delete_btn = (Button) view.findViewById(R.id.listItem_delete_btn);
        final Button refresh_btn = (Button) view.findViewById((R.id.listItem_refresh_btn));

        // result 0: done, 2: cancelled, 6: no data
        if (result == 0) {
            // Completion is only shown in restore mode. Result codes other than 0, 2 and 6 leave
            // the row as it was.
            if (mType == 1) {
                //finish download
                progress_layout.setVisibility(View.INVISIBLE);
                main_description.setVisibility(View.VISIBLE);
                sub_description.setVisibility(View.INVISIBLE);
                list_btn.setVisibility(View.VISIBLE);
                delete_btn.setVisibility(View.INVISIBLE);
                refresh_btn.setVisibility(View.INVISIBLE);

                main_description.setTextColor(getResources().getColor(R.color.backup_base_color));
                main_description.setText("데이터를 복원하였습니다.");
                list_btn.setTextColor(getResources().getColor(R.color.list_btn_dim));
                list_btn.setEnabled(false);
            }
        } else if(result == 2) {
            progress_layout.setVisibility(View.INVISIBLE);
            main_description.setVisibility(View.VISIBLE);
            sub_description.setVisibility(View.INVISIBLE);
            list_btn.setVisibility(View.VISIBLE);
            delete_btn.setVisibility(View.INVISIBLE);
            refresh_btn.setVisibility(View.INVISIBLE);

            main_description.setTextColor(getResources().getColor(R.color.backup_base_color));
            if (mType == 0) {
                main_description.setText(R.string.backup_default_backup_wait_cancel);
            } else {
                main_description.setText(R.string.backup_default_restore_wait_cancel);
            }
            list_btn.setTextColor(getResources().getColor(R.color.list_btn_nor));
            list_btn.setEnabled(true);
        } else if(result == 6) {
            progress_layout.setVisibility(View.INVISIBLE);
            main_description.setVisibility(View.VISIBLE);
            sub_description.setVisibility(View.INVISIBLE);
            list_btn.setVisibility(View.VISIBLE);
            delete_btn.setVisibility(View.INVISIBLE);
            refresh_btn.setVisibility(View.INVISIBLE);

            main_description.setTextColor(getResources().getColor(R.color.backup_base_color));
            main_description.setText("데이터가 없습니다.");
            list_btn.setTextColor(getResources().getColor(R.color.list_btn_dim));
            list_btn.setEnabled(false);
        }
    }

    private void setProgressAboutData(View view, int max, int progress, int counts)
    {
        final LinearLayout progress_layout = (LinearLayout) view.findViewById(R.id.listItem_progress_layout);
        final TextView main_description = (TextView) view.findViewById(R.id.listItem_main_description);
        final TextView sub_description = (TextView) view.findViewById(R.id.listItem_sub_description);

        progress_layout.setVisibility(View.VISIBLE);
        main_description.setVisibility(View.INVISIBLE);
        sub_description.setVisibility(View.VISIBLE);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.listItem_progress);
        Button list_btn = (Button) view.findViewById(R.id.listItem_btn);
        Button delete_btn = (Button) view.findViewById(R.id.listItem_delete_btn);
        Button refresh_btn = (Button) view.findViewById(R.id.listItem_refresh_btn);
        list_btn.setVisibility(View.INVISIBLE);
        refresh_btn.setVisibility(View.INVISIBLE);
        delete_btn.setVisibility(View.INVISIBLE);

        int per = 0;

        // Returns before any division by max. The buttons hidden above stay hidden and the
        // progress layout stays shown.
        if(max <= 0)
            return;

        // counts is the current step: 205 file transfer, 201 data, 202 file delete
        switch (counts) {
            case 205:
                if (mType == 0) {
                    per = (int) (((float)progress / (float)max) * 10) + 90;
                } else {
                    per = (int) (((float)progress / (float)max) * 10);
                }
                break;
            case 201:
                if (mType == 0) {
                    per = (int) (((float)progress / (float)max) * 90);
                } else {
                    per = (int) (((float)progress / (float)max) * 80) + 10 + 10;
                }
                break;
            case 202:
                per = (int) (((float)progress / (float)max) * 10) + 10;
                break;
            default:
                break;
        }

        // A result of 0 also comes from an unknown step code, from progress 0 in the first band,
        // and from truncation. For example, a backup at step 201 with progress 1 of 100 gives
        // (int) 0.9 = 0, so the bar is reset instead of advanced.
        if (per == 0) {
            // reset progress
            progress_layout.setVisibility(View.VISIBLE);
            sub_description.setText("");
            // The percent values computed above are on a 0–100 scale, which matches this max of
            // 100.
            progressBar.setMax(100);
            progressBar.setProgress(0);
        } else {
            progressBar.setProgress(per);

            String text = "";
            switch (counts) {
                case 205:
                    if (mType == 0) {
                        text = getResources().getString(R.string.backup_data_working_upload);
                    } else if (mType == 1) {
                        text = getResources().getString(R.string.backup_data_working_download);
                    }
                    break;
                case 201:
                    if (mType == 0) {
                        // The format arguments are passed as max first, then progress.
                        text = String.format(getResources().getString(R.string.backup_data_working_backup), max, progress);
                    } else if (mType == 1) {
                        text = String.format(getResources().getString(R.string.backup_data_working_restore), max, progress);
                    }
                    break;
                case 202:
                    text = getResources().getString(R.string.backup_data_working_file_delete);
                    break;
                default:
                    break;
            }
            sub_description.setText(text);
        }
    }

    private void setBackupProgress(UTBackupProcessManager.BackupListInfo info, int max, int progress, int counts, Message msg)
    {
        UTBackupProcessManager.BackupListInfo activeInfo = info;
        if (activeInfo != null) {
            String groupType = activeInfo.getGroupType();
            // The group is looked up by the item's group type in the manager's list data.
            int index = mBackupProcessManager.getListGroupIndex(groupType);
            UTBackupProcessManager.BackupListGroup group = (UTBackupProcessManager.BackupListGroup) mBackupProcessManager.getListData().get(index);
            // These stay at -1 when no message is given.
            int fileProgress = -1;
            int fileMax = -1;
            if (msg != null) {
                fileMax = (int) msg.arg1;
                fileProgress = (int) msg.arg2;
            }
            int per = 0;
            View activeBackupView = null;
            ProgressBar progressBar = (ProgressBar) activeBackupView.findViewById(R.id.listItem_progress);
            TextView upperTextView = (TextView) activeBackupView.findViewById(R.id.listItem_main_description);
            TextView lowerTextView = (TextView) activeBackupView.findViewById(R.id.listItem_sub_description);

            if(max <= 0)
                return;

            // For the "data" group in backup mode, step 1 maps to 0–50, step 2 to 50–100 and step
            // 201 to 0–100. For example, step 2 with progress 1 of 2 gives 25 + 50 = 75. In
            // restore mode every step maps to 0–50. Other groups map linearly to 0–100.
            if (groupType.equals("data")) {

                if (mType == 0) {
                    switch (counts) {
                        case 1:
                            per = (int) (((float)progress / (float)max) * 50);
                            break;
                        case 2:
                            per = (int) ((((float)progress / (float)max) * 50) + 50);
                            break;
                        case 201:
                            per = (int) (((float)progress / (float)max) * 100);
                            break;
                        default:
                            break;
                    }
                } else if (mType == 1) {
                    per = (int) (((float)progress / (float)max) * 50);
                }

            } else {
                per = (int) (((float)progress / (float)max) * 100);
            }

            // A per of 0 marks the start of an item. It records the item in mWorkingInfo and
            // switches the row to the progress layout.
            if (per == 0) {
                // starting
                mWorkingInfo = activeInfo;
                setProgressView(activeBackupView, groupType, true, false);

                progressBar.setMax(100);
                progressBar.setProgress(0);

                if (groupType.equals("app")) {
                    // The app counter is shown 1-based, so a progress of 0 is displayed as 1
                    // rather than 0.
                    int pid = progress;
                    if(pid == 0)
                        pid = 1;
                    String text = "";
                    if (mType == 0) {
                        text = String.format(getResources().getString(R.string.backup_data_working_backup_app), max, pid);
                    } else {
                        text = String.format(getResources().getString(R.string.backup_data_working_restore_app), max, pid);
                    }
                    lowerTextView.setText(text);
                }
            } else if (per == 100) {
                // complete
                setProgressView(activeBackupView, groupType, false, false);
                setChildViewInfo(activeBackupView, activeInfo);
            } else {
                // progress
                progressBar.setProgress(per);

                String text = "";

                if (mType == 0) {
                    if (groupType.equals("app")) {
                        if (mType == 1) {
                            // Adds 1 so the counter stays 1-based, matching the value shown when
                            // the item starts.
                            text = String.format(getResources().getString(R.string.backup_data_working_restore_app), max, progress + 1);
                        } else {
                            text = String.format(getResources().getString(R.string.backup_data_working_backup_app), max, progress + 1);
                        }
                    }else {

                        switch (counts) {
                            case 2:
                                text = getResources().getString(R.string.backup_data_working_upload);
                                break;
                            case 201:
                                text = String.format(getResources().getString(R.string.backup_data_working_backup), max, progress);
                                break;
                            case 1:
                                text = String.format(getResources().getString(R.string.backup_data_working_backup), max, progress);
                                break;
                            default:
                                break;
                        }
                    }
                } else if (mType == 1) {
                    if (groupType.equals("app")) {
                        text = String.format(getResources().getString(R.string.backup_data_working_restore_app), max, progress + 1);
                    } else {

                        switch (counts) {
                            case 2:
                                // The download text is shown only for the "data" group, so other
                                // non-app groups get an empty line.
                                if (groupType.equals("data")) {
                                    text = getResources().getString(R.string.backup_data_working_download);
                                }
                                break;
                            case 1:
                                text = String.format(getResources().getString(R.string.backup_data_working_restore), max, progress);
                                break;
                            default:
                                break;
                        }
                    }
                }

                lowerTextView.setText(text);
            }
        } else {
            UTBRSUtil.LogD("[info is null]");
        }
    }

    private void setProgressView(View parent, String type, boolean isProgress, boolean isWaitMessage)
    {
        final LinearLayout layout = (LinearLayout) parent.findViewById(R.id.listItem_progress_layout);
        final TextView textView = (TextView) parent.findViewById(R.id.listItem_main_description);
        final Button list_btn = (Button) parent.findViewById(R.id.listItem_btn);
        final Button delete_btn = (Button) parent.findViewById(R.id.listItem_delete_btn);
        final Button refresh_btn = (Button) parent.findViewById(R.id.listItem_refresh_btn);

        // While in progress, the list button is hidden. Non-app rows show the delete button, while
        // app rows never get it.
        if(isProgress) {
            layout.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.VISIBLE);
            list_btn.setVisibility(View.INVISIBLE);

            if(!type.equals("app")) {
                delete_btn.setVisibility(View.VISIBLE);
            }

            refresh_btn.setVisibility(View.INVISIBLE);

            // The wait state collapses the progress layout with GONE and shows the wait text in
            // its place.
            if(isWaitMessage) {
                layout.setVisibility(View.GONE);
                textView.setTextColor(getResources().getColor(R.color.backup_wait_color));
                if(mType == 0) {
                    textView.setText(R.string.backup_default_backup_wait);
                } else if(mType == 1) {
                    textView.setText(R.string.backup_default_restore_wait);
                }
            } else {
                layout.setVisibility(View.VISIBLE);
                textView.setVisibility(View.INVISIBLE);
            }

        } else {
            layout.setVisibility(View.VISIBLE);
            textView.setVisibility(View.INVISIBLE);

            // Only non-app rows get the list button back. It stays dimmed and disabled while any
            // process is still working.
            if(!type.equals("app")) {
                list_btn.setVisibility(View.VISIBLE);
                if (mType == 0) {
                    list_btn.setText(R.string.backup_button_name_backup);
                } else {
                    list_btn.setText(R.string.backup_button_name_restore);
                }

                if (mBackupProcessManager.isProcessWorking()) {
                    list_btn.setTextColor(getResources().getColor(R.color.list_btn_dim));
                    list_btn.setEnabled(false);
                } else {
                    list_btn.setTextColor(getResources().getColor(R.color.list_btn_nor));
                    list_btn.setEnabled(true);
                }
            }
            delete_btn.setVisibility(View.INVISIBLE);
            refresh_btn.setVisibility(View.INVISIBLE);
        }
    }

    private void setViewCancelStop(View view, boolean retry)
    {
        final LinearLayout layout = (LinearLayout) view.findViewById(R.id.listItem_progress_layout);
        final TextView textView = (TextView) view.findViewById(R.id.listItem_main_description);
        final Button list_btn = (Button) view.findViewById(R.id.listItem_btn);
        final Button delete_btn = (Button) view.findViewById(R.id.listItem_delete_btn);
        final Button refresh_btn = (Button) view.findViewById(R.id.listItem_refresh_btn);

        layout.setVisibility(View.INVISIBLE);

        textView.setVisibility(View.VISIBLE);
        list_btn.setVisibility(View.VISIBLE);
        delete_btn.setVisibility(View.INVISIBLE);
        refresh_btn.setVisibility(View.INVISIBLE);

        // Retry relabels the button and shows the stop text in the base colour. A cancel keeps the
        // current label and colour and only swaps the text.
        if(retry) {
            list_btn.setText(R.string.backup_button_name_retry);
            textView.setTextColor(getResources().getColor(R.color.backup_base_color));
            if(mType == 0) {
                textView.setText(R.string.backup_default_backup_wait_stop);
            } else if(mType == 1) {
                textView.setText(R.string.backup_default_restore_wait_stop);
            }
        } else {
            if(mType == 0) {
                textView.setText(R.string.backup_default_backup_wait_cancel);
            } else if(mType == 1) {
                textView.setText(R.string.backup_default_restore_wait_cancel);
            }
        }
    }

    /**
     * Title and message are string resource ids. The dialog dismisses itself only when the
     * reported dialog id equals the OK button's string id.
     */
    private void notipopup(int title, int message) {
        final UTBackupDialog infoDialog = UTBackupDialog.createMessageDialog(this, getString(title), getString(message)
                , 1, null, 0
                , false, UTBackupDialog.DialogButtonType.OKType);
        // The listener is attached before show so that no click can arrive without it.
        infoDialog.setDialogListener(new UTBackupDialog.DialogListener() {
            @Override
            public void onClick(int dialogId, int selectedBtn) {
                if(dialogId == R.string.backup_button_name_ok) {
                    infoDialog.dismiss();
                }
            }
        });
        infoDialog.show();
    }
}
