package lg.uplusbox.controller.Common.VideoSelectDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBVideoSelectDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {


    private Context mContext = null;
    private ListView mListView = null;
    private CheckBox mDefaultCheck = null;
    private TextView mTitle = null;
    /**
     * Entry 0 is always the built-in player; the rest follow the order the package manager
     * returned.
     */
    private ArrayList<UBVideoSelectAppDataSet> mPlayList = new ArrayList();
    private UBVideoSelectAdapter mAdapter = null;
    private DialogButtonOnClickListener mDialogButtonOnClickListener;
    /**
     * Package of a remembered player; checkVideoPlayer resets it to an empty string when no
     * installed video activity matches, which makes show() open the dialog.
     */
    private String mDefaultVideoPlayer;

    /**
     * init runs here, so the default player is checked and the list is built before any listener
     * can be set.
     */
    public UBVideoSelectDialog(Context context,String defaultVideoPlayer) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
        mDefaultVideoPlayer = defaultVideoPlayer;
        init();

    }

    public void setDialogButtonOnClickListener(DialogButtonOnClickListener dialogButtonOnClickListener) {
        mDialogButtonOnClickListener = dialogButtonOnClickListener;
    }

    protected void init() {

        // A new LayoutParams replaces the window attributes as a whole and dims what is behind the
        // dialog to half strength.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.ub_connect_app_list_dialog_layout);

        mListView = (ListView) findViewById(R.id.ub_radio_list);
        mDefaultCheck = (CheckBox) findViewById(R.id.default_app_checkbox);


        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(R.string.ub_setting_movie_app2);

        Button cancel = (Button) findViewById(R.id.cancel);
        Button execute = (Button) findViewById(R.id.execute);

        cancel.setOnClickListener(this);
        execute.setOnClickListener(this);

        mListView.setOnItemClickListener(this);

        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.layout_root);

        UBFontUtils.setGlobalFont(mContext, rootLayout);

        // The checkbox is restored from preferences before the early return below, so it shows the
        // saved flag on both paths.
        mDefaultCheck.setChecked(UBPrefPhoneShared.getVideoSelectedDefaultCheck(mContext));
        // When the saved default is this app's package or a video handler that is still installed,
        // init stops here with no entries and no adapter; show() then skips the dialog and reports
        // that package.
        if (checkVideoPlayer(mDefaultVideoPlayer)==true) {
            return;
        }

        int selectedIndex = 0;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("video/*");
        List<ResolveInfo> info = mContext.getPackageManager().queryIntentActivities (intent, 0);

        // Name and package are overwritten just below while the description stays; the null
        // drawable is never drawn, because the adapter uses a fixed icon for position 0.
        UBVideoSelectAppDataSet updataset = new UBVideoSelectAppDataSet("U+Box 기본 플레이어", "U+Box가 지원하는 기본 플레이어로 화질변환 후 바로 감상, 이어보기가 가능합니다.", "", null);

        updataset.setAppName("U+Box");
        updataset.setPackageName("lg.uplusbox");

        mPlayList.add(updataset);


        PackageManager manager = mContext.getPackageManager();
        for (int i = 0; i < info.size(); i++) {

            // Entries without activity info are skipped, since their package name cannot be read.
            if (info.get(i).activityInfo == null) {
                continue;
            }

            // The label serves as both the name and the description line.
            UBVideoSelectAppDataSet appset = new UBVideoSelectAppDataSet(
                    info.get(i).loadLabel(manager).toString(),
                    info.get(i).loadLabel(manager).toString(),
                    info.get(i).activityInfo.packageName,
                    info.get(i).loadIcon(mContext.getPackageManager()));

            mPlayList.add(appset);
        }

        // A saved index past the end falls back to 0; for example, a saved 5 with 3 entries
        // selects the built-in player.
        selectedIndex = UBPrefPhoneShared.getVideoSelectedIndex(mContext);
        if (mPlayList == null || mPlayList.size() <= selectedIndex) {
            selectedIndex = 0;
        }

        createAdapter(mPlayList, selectedIndex);
    }

    /**
     * Detaches the adapter from the list and drops the reference to it.
     */
    protected void destroy() {
        mListView.setAdapter(null);
        mAdapter = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.execute: {
                try {
                    // The adapter's checked position, updated by row taps, picks the entry; an
                    // index outside the list makes get throw, the catch below swallows the
                    // exception, and the dialog is not dismissed.
                    int index = mAdapter.mCheckPosition;
                    // 选择默认播放器信息
                    if (mDefaultCheck.isChecked()) {
                        // Checking the box saves both the package and the name; unchecking only
                        // clears the flag and leaves any earlier saved player in place.
                        UBPrefPhoneShared.setVideoSelectedDefaultCheck(mContext, true);
                        UBPrefPhoneShared.setVideoSelectedPlayer(mContext, mPlayList.get(index).getPackageName());
                        UBPrefPhoneShared.setVideoSelectedPlayerName(mContext, mPlayList.get(index).getAppName());
                    } else {
                        UBPrefPhoneShared.setVideoSelectedDefaultCheck(mContext, false);
                    }
                    // 提交下一步
                    if (mPlayList.size() > index) {
                        // The listener gets the chosen package before the index is saved, so a
                        // later init preselects this row.
                        mDialogButtonOnClickListener.onClick(this, mPlayList.get(index).getPackageName());
                        // 记录默认播放器信息
                        UBPrefPhoneShared.setVideoSelectedIndex(mContext, index);

                    }
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.cancel: {
                // A null package tells the listener that the choice was cancelled.
                mDialogButtonOnClickListener.onClick(this, null);
                dismiss();
                break;
            }

            // Tapping this area flips the remember-as-default checkbox.
            case R.id.info_msg_layout: {
                boolean state = mDefaultCheck.isChecked();
                if (mDefaultCheck != null) {
                    mDefaultCheck.setChecked(!state);
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Records the tapped position, then rebinds the rows so getView checks only the new
        // position.
        mAdapter.setSelectedIndex(position, view);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void show() {
        //设置默认视频播放器
        if (mDefaultVideoPlayer == null || mDefaultVideoPlayer.isEmpty()) {
            super.show();
        } else {
            // With a default package set, the dialog is never shown and the listener receives the
            // package directly.
            mDialogButtonOnClickListener.onClick(this, mDefaultVideoPlayer);
        }
    }


    /**
     * Builds the adapter on the first call, or appends the entries to the existing one. It then
     * caps the list height when there are more entries than rows kept visible: three rows of
     * common_167px in portrait, two rows of common_160px otherwise. For example, five entries in
     * portrait set the height to three times common_167px, while three entries leave the layout
     * height as it is.
     */
    private void createAdapter(ArrayList<UBVideoSelectAppDataSet> arraylist, int position) {
        if (mAdapter == null) {
            mAdapter = new UBVideoSelectAdapter<String>(mContext, 0, arraylist, position);
        } else {
            mAdapter.addAll(arraylist);
        }

        int alwaysShownLines;
        int DIMEN_ID;
        int orientation = mContext.getResources().getConfiguration().orientation;
        if ( orientation == Configuration.ORIENTATION_PORTRAIT) {
            alwaysShownLines = 3;
            DIMEN_ID = R.dimen.common_167px;
        }
        else{
            alwaysShownLines = 2;
            DIMEN_ID = R.dimen.common_160px;
        }

        if ( arraylist.size() > alwaysShownLines ) {
            ViewGroup.LayoutParams listVGParams = mListView.getLayoutParams();
            listVGParams.height = mContext.getResources().getDimensionPixelSize(DIMEN_ID)*alwaysShownLines;
            mListView.setLayoutParams(listVGParams);
            mListView.requestLayout();
        }
        mListView.setAdapter(mAdapter);
    }

    /**
     * Receives the chosen package name, or null when the user cancelled.
     */
    public interface DialogButtonOnClickListener {
        public void onClick(DialogInterface dialog, String packageName);
    }

    public boolean checkVideoPlayer(String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }

        if (packageName.equalsIgnoreCase("lg.uplusbox")) {
            return true;
        }

        boolean result = false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setType("video/*");

            List<ResolveInfo> info = mContext.getPackageManager().queryIntentActivities(intent, 0);
            PackageManager manager = mContext.getPackageManager();
            for (int i = 0; i < info.size(); i++) {

                if (info.get(i).activityInfo == null) {
                    continue;
                }

                String applicationName = info.get(i).activityInfo.packageName;
                if (applicationName.equalsIgnoreCase(packageName)) {
                    result = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!result) {
            mDefaultVideoPlayer = "";
        }

        return result;
    }

    // 如果Dialog 有可能 存在Configuration 变化
    public void dialogConfigurationChanged(){
        // Reapplies the height cap for the current orientation after a configuration change;
        // landscape rows here use common_150px, not the common_160px used in createAdapter.
        int alwaysShownLines;
        int DIMEN_ID;
        int orientation = mContext.getResources().getConfiguration().orientation;
        if ( orientation == Configuration.ORIENTATION_PORTRAIT) {
            alwaysShownLines = 3;
            DIMEN_ID = R.dimen.common_167px;
        } else {
            alwaysShownLines = 2;
            DIMEN_ID = R.dimen.common_150px;
        }
        try {
            // If init returned early and no adapter was set, getAdapter returns null; the
            // resulting exception is caught and printed, and the height stays as it was.
            if (mListView.getAdapter().getCount() > alwaysShownLines) {
                ViewGroup.LayoutParams listVGParams = mListView.getLayoutParams();
                listVGParams.height = mContext.getResources().getDimensionPixelSize(DIMEN_ID) * alwaysShownLines;
                mListView.setLayoutParams(listVGParams);
                mListView.requestLayout();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
