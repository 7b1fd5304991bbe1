/*
 * Abstract base for the cloud photo gallery fragments: it keeps the common state, dialogs and
 * network handling that its subclasses build on. The delete and rename dialogs send requests
 * through a single shared listener, which hides the loading progress and passes each successful
 * result to an abstract hook the subclass implements. On every resume it first sets up the ad
 * bubble task and quick button, then asks for the bubble popup notice list, so those two calls
 * must stay in that order. Thin wrappers over the host activity assume the fragment is attached.
 */
package lg.uplusbox.controller.cloud.photo.ViewModeGalleryDate;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.CommonDialogInputType;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.Dialog.info.UBCommonDialogTableType;
import lg.uplusbox.controller.Common.QuickActionMenu.UBQuickListMenu;
import lg.uplusbox.controller.Common.UBCommonBottomBarLayout;
import lg.uplusbox.controller.Common.UBPullToRefresh.UBPullToRefreshLayout;
import lg.uplusbox.controller.ServiceSend.FileSendingManagerActivity;
import lg.uplusbox.controller.UBBaseFragment;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.model.adplatform.BubblePopUpInfoRequest;
import lg.uplusbox.model.adplatform.MyMediaAdPlatformApi;
import lg.uplusbox.model.adplatform.QuickButton;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkResp;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngFileMetaInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public abstract class UBGalleryFragmentBased extends UBBaseFragment {

    /**
     * Intent extra key; when present, onCreate copies its string value into mInitFolderId.
     */
    public static final String EXTRA_FOLDER_ID = "extra_folder_id";

    /**
     * Not assigned in this class, yet the dialogs, toasts and startAddPlatform use it directly, so
     * a subclass must set it before any of them run.
     */
    protected UBCloudActivity mUBCloudActivity;

    protected static final int REQUEST_CODE_INPUT_SHARE_MESSAGE_KAKAO = 5;
    protected static final int REQUEST_CODE_INPUT_SHARE_MESSAGE_OTHER_APP = 6;
    protected static final int REQUEST_CODE_SHARE_KAKAO_APP = 7;
    protected static final int REQUEST_CODE_SHARE_OTHER_APP = 8;
    protected static final int REQUEST_CODE_SHARE_LINK_PUPUP_APP = 9;

    /**
     * Tag passed as the last argument of setFilesControlDelete in showDeletePopup: 0 goes with the
     * move-to-trash request (permanent flag false).
     */
    protected static final int setFilesControlDelete_Trash = 0;
    /**
     * Tag for the permanent-delete request (permanent flag true), the other branch of
     * showDeletePopup.
     */
    protected static final int setFilesControlDelete_Delete = 1;
    protected static final int REQUEST_CODE_PHOTO_VIEWER = 4;

    // Generic Setting Data ///////////////////////////////////////
    public final int LTE_FREE_SHARE_MAX_PHOTO = 1000;
    ////////////////////////////////////////////////////////////////

    // 루트 뷰 네이밍
    public static final String ROOT_PATH_NAME = "U+Box";

    protected ListView mListView;

    protected UBPullToRefreshLayout mUBPullToRefreshLayout;

    protected String mChangeName;

    // Quick Menu ///////////////////////////////////////////////
    protected Button mUBQuickListMenuButton;
    protected UBQuickListMenu mUBQuickListMenu;
    //////////////////////////////////////////////////////////////

    // Bottom Bar /////////////////////////////////////////////////
    protected UBCommonBottomBarLayout mCommonBottomBarLayout;
    //////////////////////////////////////////////////////////////

    // 공유하기 /////////////////////////////////////////////////
    protected List<ResolveInfo> mResolveInfoList;
    protected String mSharePackageName;
    ///////////////////////////////////////////////////////////////

    // 외부앱 연동 > 이미지 선택을 위한 망 타입 셋팅. ///////////////////
    protected static final int FROM_NONE = 0;
    protected static final int FROM_SHARE_LIVE = 2;
    protected static final int FROM_FAMILY_PACK = 3;
    /**
     * Upper bound on the number of items in the family pack flow.
     */
    protected static final int FROM_FAMILY_PACK_MAX_COUNT = 300;
    ////////////////////////////////////////////////////////////////

    // 공유메세지 작업 /////////////////////////////////////////////

    protected static final int setFileMngOperShareSms_Kakao = 0;
    /**
     * Selects the other-app variant of the share message work, as opposed to the value 0 used for
     * the kakao variant.
     */
    protected static final int setFileMngOperShareSms_OtherApp = 1;

    /////////////////////////////////////////////////////////////

    // Type to create Folder and Create File
    public static final int TYPE_FOLDER = 0x0;
    /**
     * Passed to showReNamePopup: only TYPE_FILE strips the extension before editing and uses
     * setFilesEdit; TYPE_FOLDER uses setFoldersEdit and checks for unsupported characters.
     */
    public static final int TYPE_FILE = 0x1;
    // Photo Viewer
    public static final int TYPE_PHOTO = 0;

    /**
     * Stays null unless the launching intent carries EXTRA_FOLDER_ID.
     */
    protected String mInitFolderId = null; // 초기 시작 폴더 ID

    // Delete Popup 공통
    protected UBCommonDialogTableType mUBCommonDialogTableType = null;

    /**
     * Defaults to FROM_NONE; the FROM_* constants above are the values it is meant to take.
     */
    protected int mFromExternalApp = FROM_NONE;
    /**
     * Starts as DECO_MODE_NONE (-1).
     */
    protected int mDecoMode = DECO_MODE_NONE;
    protected static final int DECO_MODE_NONE = -1;
    protected static final int DECO_MODE_OTHER = 2;

    /**
     * The family pack identifiers all start as null and are not assigned in this class.
     */
    protected String mFamilyPackPkgName = null;
    protected String mFamilyPackUboxImoryId = null;
    protected String mFamilyPackAppImoryId = null;
    protected String mFamilyPackUboxSessionType = null;
    protected String mFamilyPackUboxSessionId = null;
    protected String mFamilyPackUboxUserId = null;

/**
 * Called with the downloaded ad images; a list of fewer than 5 bitmaps is ignored, so the bubble
 * icon flag stays unset and no quick button is built.
 */
private BubblePopUpInfoRequest.AdImageCompleteViewListener mAdImageCompleteListener = new BubblePopUpInfoRequest.AdImageCompleteViewListener() {

        @Override
        public void onClick(ArrayList<Bitmap> bm) {
            if (bm.size() < 5)
                return;

            mBubbleIconcheck = true;
            // Reports completion to the bubble task before the quick button is drawn; mQuickButton
            // may still be null if initAdPlayform has not run, so it is checked.
            mBubblePupupTask.sendCombine();

            if (mQuickButton != null) {
                mQuickButton.makeQuickButton(bm, QuickButton.CLOUD_POSTION);
            }
        }
    };

    /**
     * Handles the two quick button actions: cancel hides the ad for the day, and click records the
     * tap, opens the event link and reports again after a delay.
     */
    private QuickButton.AdViewListener mAdPopUpListener = new QuickButton.AdViewListener() {

        @Override
        public void onClick(int type) {

            switch (type) {
                case MyMediaAdPlatformApi.AD_PLATFORM_ICON_CANCEL:
                    // Today's date, formatted as year-month-day in the default locale, is stored
                    // so the ad time check can compare it against the current day.
                    String time = new SimpleDateFormat("yyyy-MM-dd")
                            .format(new Date());

                    UBPrefPhoneShared.setAdPlatformTimeCheck(mUBCloudActivity,
                            time);
                    mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
                    // Persisting false makes initAdPlayform hide the button on later resumes and
                    // keeps startAddPlatform from requesting the bubble popup.
                    UBPrefPhoneShared
                            .setAdPlatformImagevisibility(mUBCloudActivity,
                                    false);
                    break;

                case MyMediaAdPlatformApi.AD_PLATFORM_ICON_CLICK:

                    // When offline the click does nothing at all: no report is sent and no link is
                    // opened.
                    if (!UBUtils.isNetworkEnable(mUBCloudActivity))
                        return;

                    mBubblePupupTask.setBubblePopupData(2, 11);
                    mBubblePupupTask.sendCombine();

                    // startEventLink returns a type that is captured as final so the delayed
                    // runnable can send it.
                    final int type_eventlink = BubblePopUpInfoRequest.startEventLink(mUBCloudActivity, false);

                    // The Handler binds to the looper of the thread running the click, and the
                    // second sendCombine runs 2000 ms later on that thread.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mBubblePupupTask.sendCombine(type_eventlink);
                        }
                    }, 2000);

                    break;
            }

        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getIntent goes through getActivity(), which is non-null once onCreate runs for an
        // attached fragment.
        Intent it = getIntent();

        if (it != null) {
            if (it.hasExtra(EXTRA_FOLDER_ID)) {
                mInitFolderId = it.getStringExtra(EXTRA_FOLDER_ID);
            }
            // Matches only an ACTION_PICK intent (action compared case-insensitively) whose data
            // equals the external audio media URI exactly and which carries a MIME type.
            if (it.getAction() != null && it.getAction().equalsIgnoreCase(Intent.ACTION_PICK)
                    && it.getData() != null && it.getData().equals(Uri.parse("content://media/external/audio/media")) && it.getType() != null) {
                boolean isAudioType = false;
                if ("vnd.android.cursor.dir/audio".equalsIgnoreCase(it.getType())) {
                    isAudioType = true;
                }
            }
        }

    }

    @Override
    public void onDestroy() {

        // Hides the ad button at the cloud position before the fragment goes away, so it does not
        // stay on screen after the fragment is destroyed.
        if(mQuickButton != null) {
            mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
        }

        super.onDestroy();
        // System.gc() is only a hint to the VM and does not force a collection.
        System.gc();
    }

    /**
     * Delegates to the host activity; getActivity() is null while detached, so callers must only
     * use this while the fragment is attached (the same holds for finish, sendBroadcast and
     * getSystemService).
     */
    protected Intent getIntent() {
        return getActivity().getIntent();
    }

    /**
     * Returns true when the fragment is detached, so callers treat a missing activity the same way
     * as one that is closing.
     */
    protected boolean isFinishing() {
        if (getActivity() == null) {
            return true;
        } else {
            return getActivity().isFinishing();
        }
    }

    protected void finish() {
        getActivity().finish();
    }

    protected void sendBroadcast(Intent it) {
        getActivity().sendBroadcast(it);
    }

    protected Object getSystemService(String serviceName) {
        return getActivity().getSystemService(serviceName);
    }

    /**
     * Create Common Delete PopUp
     *
     * @param title
     * @param subtitle
     * @param type
     */
    protected void createUBCommonDialogTableType(String title, String subtitle,
                                                 int type) {
        // Each call replaces the previously stored dialog instance.
        mUBCommonDialogTableType = new UBCommonDialogTableType(getActivity(),
                title, subtitle, type);
    }

    /***
     * * 삭제하기
     */
    protected void showDeletePopup(final ArrayList<String> fileids) {
        String title = getResources().getString(R.string.delete_confirm);
        UBCommonDialogTextType deletePopup = new UBCommonDialogTextType(
                mUBCloudActivity, title, new int[]{
                R.string.photoviewer_popup_cancle,
                R.string.photoviewer_deletepopup_trashbtn,
                R.string.photoviewer_deletepopup_deletebtn});

        // The count of ids fills the format string, e.g. three selected files gives a body built
        // with 3.
        String body = getString(R.string.gallery_deletepopup_body,fileids.size());
        deletePopup.addTextView(body);

        deletePopup
                .setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int messageStringId) {
                        switch (messageStringId) {
                            case R.string.photoviewer_deletepopup_trashbtn:
                                mLoadingProgress.showLoadingProgress();
                                addUBMNetwork(UBMiContents.getInstance(mUBCloudActivity).setFilesControlDelete(1, mUBMNetworkContentsListenerInBase, fileids, false, "C", UBMiHost.API_AUTH_ID, setFilesControlDelete_Trash));
                                break;
                            case R.string.photoviewer_deletepopup_deletebtn:
                                mLoadingProgress.showLoadingProgress();
                                addUBMNetwork(UBMiContents.getInstance(mUBCloudActivity).setFilesControlDelete(1, mUBMNetworkContentsListenerInBase, fileids, true, "C", UBMiHost.API_AUTH_ID, setFilesControlDelete_Delete));
                                break;
                        }
                    }
                });
        deletePopup.show();

    }

    /**
     * 이름바꾸기 팝업 생성
     *
     * @param fileId
     * @param filename
     * @param type
     */
    protected void showReNamePopup(final String fileId, final String filename,
                                   int type) {
        String title = getResources().getString(R.string.rename_title);
        final CommonDialogInputType inputPopup = new CommonDialogInputType(mUBCloudActivity, title, null, new int[]{R.string.cancel, R.string.ok});

        final EditText editText = inputPopup.getEditText();

        final String ext;

        // Finds the last dot, e.g. "photo.jpg" gives temp 5 and ext ".jpg"; a name without a dot
        // gives -1 and ext null.
        int temp = filename.lastIndexOf(".");
        if (filename != null && temp > -1) {
            ext = filename.substring(temp, filename.length());
        } else {
            ext = null;
        }

        String name = filename;

        // Only files lose their extension for editing: "photo.jpg" as TYPE_FILE shows "photo",
        // while a folder named "a.b" is shown whole.
        if (filename != null && temp > -1 && type == TYPE_FILE) {
            name = filename.substring(0, temp);
        }

        // A name that is only an extension, like ".jpg", leaves name empty (temp 0), so the full
        // filename is shown instead of an empty field.
        if (TextUtils.isEmpty(name)) {
            editText.setText(filename);
        } else {
            editText.setText(name);
        }

        // Selecting all of the text lets the first keystroke replace the whole prefilled name.
        editText.setSelection(0, editText.length());

        final String tempName = name;

        inputPopup.setDialogListener(new CommonDialogInputType.DialogInputTypeListener() {

            @Override
            public void onClick(DialogInterface dialog, int messageStringId,
                                String inputText) {

                switch (messageStringId) {
                    case R.string.cancel:
                        mLoadingProgress.hideLoadingProgress();
                        break;
                    case R.string.ok: {
                        String inputName = editText.getText().toString();
                        String tempString = inputName.trim();

                        // The limit counts bytes in the platform default charset, not characters,
                        // and counts ext whenever the original name had a dot; "photo" plus ".jpg"
                        // is 5 + 4 = 9 bytes, and the request is refused above 255.
                        int length = inputName != null ? inputName.getBytes().length : 0;
                        length += ext != null ? ext.getBytes().length : 0;

                        // Empty or whitespace-only input shows a toast and returns before the
                        // dismiss at the end, so the dialog stays open for another try.
                        if (TextUtils.isEmpty(inputName)
                                || tempString.length() == 0) {
                            Toast.makeText(mUBCloudActivity,
                                    R.string.please_input_name,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        } else if (255 < length) {
                            Toast.makeText(mUBCloudActivity,
                                    R.string.folder_or_file_name_over_length,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        } else if (inputName.equals(tempName)) {
                            Toast.makeText(
                                    mUBCloudActivity,
                                    inputName
                                            + getResources()
                                            .getString(
                                                    R.string.rename_folder_save_success),
                                    Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            return;
                        } else if (type == TYPE_FOLDER && !UBUtils.checkUnsupportedChar(inputName)) {
                            Toast.makeText(
                                    mUBCloudActivity,
                                    R.string.folder_create_unavailable_name,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // The progress shown here is hidden in
                            // mUBMNetworkContentsListenerInBase when the edit response arrives.
                            mLoadingProgress.showLoadingProgress();

                            if (type == TYPE_FOLDER) {
                                // The new name is kept in mChangeName for subclasses to read;
                                // folder names are sent as typed.
                                mChangeName = inputName;
                                addUBMNetwork(UBMiContents.getInstance(mUBCloudActivity).setFoldersEdit(1, mUBMNetworkContentsListenerInBase, fileId, mChangeName, "MA", UBMiHost.API_AUTH_ID));
                            } else {
                                // The stripped extension is put back, e.g. input "beach" with ext
                                // ".jpg" sends "beach.jpg".
                                mChangeName = inputName + ext;
                                addUBMNetwork(UBMiContents.getInstance(mUBCloudActivity).setFilesEdit(1, mUBMNetworkContentsListenerInBase, fileId, mChangeName, "MA", UBMiHost.API_AUTH_ID));
                            }
                        }
                    }
                    break;
                }
                // Reached after cancel, after a submitted request and after a rejected folder
                // name, closing the dialog in each of those cases.
                dialog.dismiss();
            }
        });
        inputPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
            }

        });
        inputPopup.show();
    }

    /**
     * duplicated 관련
     *
     * @param fileId
     * @param filefoldername
     * @param type
     */
    protected void showDuplicatedPopup(final String fileId,
                                       final String filefoldername, final int type) {
        String title = getResources().getString(R.string.input_confirm);
        UBCommonDialogTextType textPopup = new UBCommonDialogTextType(
                mUBCloudActivity, title, new int[]{R.string.cancel,
                R.string.input_again});
        String textContent = getResources().getString(
                R.string.exist_folder_name);
        textPopup.addTextView(textContent);
        textPopup
                .setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int messageStringId) {
                        switch (messageStringId) {
                            case R.string.cancel:
                                mLoadingProgress.hideLoadingProgress();
                                dialog.dismiss();
                                break;
                            case R.string.input_again:
                                showReNamePopup(fileId, filefoldername, type);
                                break;
                        }
                    }
                });
        textPopup.show();
    }

    protected void launchFileSendingManagerActivity() {
        Intent it = new Intent(mUBCloudActivity,
                FileSendingManagerActivity.class);
        // The file sending screen is opened with view_mode set to 3.
        it.putExtra("view_mode", 3);

        startActivity(it);
    }

    /**
     * Loads the animation resource, overrides its duration to 500 ms, attaches it to the view and
     * starts it.
     */
    protected void startAnimation(View targetView, int resId) {
        Animation anim = AnimationUtils.loadAnimation(mUBCloudActivity,
                resId);
        anim.setDuration(500);
        targetView.setAnimation(anim);
        targetView.animate();
        anim.start();
    }

    /**
     * Creates the bubble task only once, but registers both listeners and fetches the QuickButton
     * on every call, so each resume rebinds them to this fragment. A stored visibility of false
     * hides the button straight away.
     */
    public void initAdPlayform() {
        if (mBubblePupupTask == null)
            mBubblePupupTask = new BubblePopUpInfoRequest(getActivity());

        mBubblePupupTask.setAdImageCompleteListener(mAdImageCompleteListener);

        mQuickButton = QuickButton.getInstance(getActivity(),
                getActivity(), QuickButton.CLOUD_POSTION);

        mQuickButton.setClickListener(mAdPopUpListener);
        if (!UBPrefPhoneShared.getAdPlatformImagevisibility(getActivity())){
            mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
        }
    }

    /**
     * Runs the ad time check first, then requests the bubble popup list only when the ad image is
     * visible and no push flag is set; any pending request of the same API is cancelled first, so
     * two resumes in a row do not queue duplicates. It relies on mBubblePupupTask, which
     * initAdPlayform creates.
     */
    public void startAddPlatform() {
        MyMediaAdPlatformApi.AdPlatformTimeCheck(mUBCloudActivity);

        if (UBPrefPhoneShared.getAdPlatformImagevisibility(mUBCloudActivity)
                && !mUBCloudActivity.getPushCheck()) {
            cancelNetworkHostApi(UBMsHost.Apis.getNoticeListBubblePopup);
            UBPrefPhoneShared.setAdPlatformFlowType(mUBCloudActivity, "P");
            mBubblePupupTask.setBubblePopupData(1, 11);

            addUBMNetwork(mBubblePupupTask.getNoticeListBubblePopup("C", "P", "N", "MA", ""));
        } else {

            // A set push flag skips the request once and is then cleared, so the next resume asks
            // again.
            mUBCloudActivity.setPushCheck(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // initAdPlayform must run before startAddPlatform, since the latter uses the task it
        // creates.
        initAdPlayform();
        startAddPlatform();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * 이름 변경, 삭제, 관심 설정 요청의 결과를 처리하는 공통 리스너
     */
    UBMNetworkContentsListener mUBMNetworkContentsListenerInBase = new UBMNetworkContentsListener() {

        @Override
        public void onUBNetworkContents(UBMsNetworkResp resp) {
            super.onUBNetworkContents(resp);
            mLoadingProgress.hideLoadingProgress();

            if (resp == null) {
                Toast.makeText(mUBCloudActivity, "UBMNetworkResp null",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            if (resp.getError() != UBMNetworkError.Err.SUCCESS) {
                Toast.makeText(mUBCloudActivity,
                        "error: " + resp.getError().toString(),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            switch (resp.getHostApi()) {

                // ##################################################################
                case getFileMngMetainfo:
                    // InfoSet
                    UBMsInfoDataSet ims = (UBMsInfoDataSet) resp.getDataSet();
                    // The info set is always shown with UI type 1.
                    onDisplayInfo(
                            (UBMsFileMngFileMetaInfoSet) ims.getInfo(),
                            1);
                    break;

                case setFileMngFavoriteSet:
                    // Result code 10000 counts as success and is the only case that reaches
                    // resultsetFileMngFavoriteSet; any other code only suggests a retry.
                    if (resp.getDataSet().getCode() == 10000) {

                        Toast.makeText(mUBCloudActivity,
                                "관심 설정이 변경 되었습니다.",
                                Toast.LENGTH_SHORT).show();

                        resultsetFileMngFavoriteSet();
                    } else {
                        Toast.makeText(mUBCloudActivity,
                                R.string.bad_network_status_please_retry,
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
// ##################################################################
                default:
                    break;
            } // END switch
        } // END UBMNetworkResp

        @Override
        public void onUBNetworkContents(UBMiNetworkResp resp) {
            super.onUBNetworkContents(resp);

            mLoadingProgress.hideLoadingProgress();

            if (resp == null) {
                Toast.makeText(mUBCloudActivity, "UBMiNetworkResp null",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            if (resp.getError() != UBMNetworkError.Err.SUCCESS) {
                // The message is picked from the message array by the error's ordinal, so that
                // array must stay in the same order as the error enum.
                final String errMsg = UBMNetworkError.UBNetworkError_MSG[resp
                        .getError().ordinal()];
                Toast.makeText(mUBCloudActivity, errMsg, Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            switch (resp.getHostApi()) {
                // ##################################################################
                case setFilesEdit:
                    // A file rename only shows a toast here; no subclass hook is called for it,
                    // unlike folder edits.
                    Toast.makeText(mUBCloudActivity, "파일 이름 변경",
                            Toast.LENGTH_SHORT).show();
                    break;

                case setFilesControlDelete:
                    // The response's UI type is passed on, letting the subclass tell which delete
                    // request the result belongs to.
                    resultSetFilesControlDelete(resp.getUiType());
                    break;

                case setFoldersEdit:
                    resultSetFoldersEdit(resp.getDataSet());
                    break;
            } // END switch
        } // END UBMiNetworkResp
    }; // END INetworkContentsListener

    protected abstract void onActionEndBase();

    /**
     * Receives the file meta info from a getFileMngMetainfo response, along with the UI type
     * (always 1 when called here).
     */
    protected abstract void onDisplayInfo(
            UBMsFileMngFileMetaInfoSet fileMngFileMetaInfo,
            int fileMngFileMetaUiType);

    /**
     * Called after a successful setFilesControlDelete response, with that response's UI type.
     */
    protected abstract void resultSetFilesControlDelete(int uitype);

    /**
     * Called after a successful setFoldersEdit response, with its data set; the new name is in
     * mChangeName.
     */
    protected abstract void resultSetFoldersEdit(UBMNetworkDataSet dataset);

    /**
     * Called only when a favorite change returns code 10000.
     */
    protected abstract void resultsetFileMngFavoriteSet();

    /**
     * 공유하기
     */
    protected abstract void onKaKaoShareBase();

    /**
     * Takes the intent that carries the data for sharing to another app.
     */
    protected abstract void onOthpeAppShareBase(Intent extra);

    protected abstract void onLinkShareBase();
}
