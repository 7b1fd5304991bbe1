/*
 * Provides the shared base for the cloud video screens. It binds the common title, view-mode and
 * sort views from mbRootLayout, and offers rename, delete and duplicate-name dialogs that send
 * their requests through UBMiContents. Every request goes to mUBMNetworkContentsListenerInBase,
 * which hides the loading progress, checks for errors and routes each result by host API to
 * abstract hooks that subclasses implement. Rename state is kept in fields between the dialog and
 * the server reply, so a duplicate-name answer can reopen the dialog. On each resume it sets up
 * the ad quick button and, when allowed, requests bubble-popup banner data.
 */
package lg.uplusbox.controller.cloud.video.ViewModeBased;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.CommonDialogInputType;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.Dialog.info.UBCommonDialogTableType;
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

/**
 * Subclasses are expected to set mbRootLayout before onActivityCreated, because viewFindBased
 * reads it directly. They are also expected to set mUBCloudActivity before any dialog, ad or
 * network work uses it.
 */
public abstract class UBVideoFragmentBased extends UBBaseFragment {
    protected UBCommonBottomBarLayout mCommonBottomBarLayout;
    protected ListView mListView;
    protected LinearLayout mbTitleLayout;
    protected ImageButton mbTitleBackBtn;
    protected TextView mbTitleText;

    protected UBCloudActivity mUBCloudActivity;

    protected View mbRootLayout;

    protected ImageButton mbCheckBox, mbSelectAllBtn;
    protected LinearLayout mbViewModeLayout, mbSortLayout;
    protected TextView mbSortText;
    protected TextView mbDate, mbFolder, mbRecent;

    protected UBCommonDialogTableType mUBCommonDialogTableType = null;

    protected String mSharePackageName;

    protected static final int COLLAGE_MIN_COUNT = 2;
    protected static final int COLLAGE_MAX_COUNT = 9;

    protected static final int MOVIE_DIARY_MIN_COUNT = 5;
    protected static final int MOVIE_DIARY_MAX_COUNT = 40;

    protected static final int FROM_FAMILY_PACK_MAX_COUNT = 300;
    public final int LTE_FREE_SHARE_MAX_PHOTO = 1000;

    public static final String EXTRA_FOLDER_ID = "extra_folder_id";

    protected static final int REQUEST_CODE_SHARE_LINK_PUPUP_APP = 9;
    protected static final int REQUEST_CODE_PHOTO_VIEWER = 4;

    /**
     * TYPE_FOLDER and TYPE_FILE choose the branch in showReNamePopup and the message in
     * showDuplicatedPopup. The metadata reply always reports TYPE_FILE.
     */
    public static final int TYPE_FOLDER = 0x0;

    public static final int TYPE_FILE = 0x1;

    public static final String ROOT_PATH_NAME = "U+Box";

    protected UBPullToRefreshLayout mbUBPullToRefreshLayout = null;

    /**
     * Delete modes passed as the last argument of setFilesControlDelete. The delete dialog uses
     * only _Delete and _Trash, while setFilesControlDeleteInBase lets a caller pass any of the
     * four.
     */
    protected static final int setFilesControlDelete_Trash = 0x0;
    protected static final int setFilesControlDelete_Delete = 0x1;
    protected static final int setFilesControlDelete_SmartEnc_Trash = 0x2;
    protected static final int setFilesControlDelete_SmartEnc_Delete = 0x3;

    /**
     * Static, so one listener is shared by every instance of every subclass. mbMenuOnClickListener
     * calls it without a null check, so it must be set before a view-mode tab is tapped.
     */
    protected static UBCloudActivity.UBVideoFragmentChangeListener mVideoFragmentChangeListener;

    /**
     * Rename state is written when OK sends a request and read back by the network listener.
     * mChangeName is the requested name (with the extension re-added for files), mChangeNameId is
     * the target id, and mOriName is the file's original full name, used to reopen the dialog
     * after a duplicate.
     */
    protected String mOriName;

    protected String mChangeName;

    protected String mChangeNameId;


    /**
     * Binding happens here, after onCreateView, so a root layout inflated there is already
     * available.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewFindBased();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if(intent != null
                && intent.getAction() != null
                && intent.getAction().equalsIgnoreCase(Intent.ACTION_PICK)
                && intent.getData() != null
                && intent.getData().equals(Uri.parse("content://media/external/audio/media"))
                && intent.getType() != null
                && "vnd.android.cursor.dir/audio".equalsIgnoreCase(intent
                .getType())){

        }
    }

    /**
     * initAdPlayform must run first, because startAddPlatform uses the mBubblePupupTask that it
     * creates.
     */
    @Override
    public void onResume() {
        super.onResume();
        initAdPlayform();
        startAddPlatform();
    }

    @Override
    public void onDestroy() {
        // mQuickButton is only non-null once initAdPlayform has run, so a fragment destroyed
        // before its first resume skips the hide.
        if (mQuickButton != null) {
            mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
        }
        System.gc();
        super.onDestroy();
    }

    /**
     * These helpers forward to getActivity() and require the fragment to be attached. Only
     * isFinishing handles a null activity.
     */
    protected Intent getIntent() {
        return getActivity().getIntent();
    }

    protected boolean isFinishing() {
        // A detached fragment is reported as finishing, so callers can use this as a guard before
        // touching the activity.
        if (getActivity() == null) {
            return true;
        }
        return getActivity().isFinishing();
    }

    protected void finish() {
        getActivity().finish();
    }

    protected void sendBroadcast(Intent intent) {
        getActivity().sendBroadcast(intent);
    }

    protected Object getSystemService(String service) {
        return getActivity().getSystemService(service);
    }

    protected void createUBCommonDialogTableType(String title, String listItem, int checkedItemNumber) {
        mUBCommonDialogTableType = new UBCommonDialogTableType(getActivity(), title, listItem, checkedItemNumber);
    }

    private void viewFindBased() {
        mbTitleLayout = (LinearLayout)mbRootLayout.findViewById(R.id.ub_video_title_area_layout_id);
        // The title area starts hidden, and a subclass that needs it must make it visible itself.
        mbTitleLayout.setVisibility(View.GONE);
        mbTitleBackBtn = (ImageButton)mbRootLayout.findViewById(R.id.ub_pt_title_back);
        mbTitleText = (TextView)mbRootLayout.findViewById(R.id.ub_pt_title_text);

        mbUBPullToRefreshLayout = (UBPullToRefreshLayout)mbRootLayout.findViewById(R.id.ub_video_pull_refresh_list);

        mbCheckBox = (ImageButton)mbRootLayout.findViewById(R.id.vm_check_box_btn);
        mbSelectAllBtn = (ImageButton)mbRootLayout.findViewById(R.id.vm_select_all_btn);


        mbViewModeLayout = (LinearLayout)mbRootLayout.findViewById(R.id.vm_viewmode_);
        mbDate =(TextView) mbRootLayout.findViewById(R.id.vm_viewmode_date);
        mbFolder =(TextView)mbRootLayout.findViewById(R.id.vm_viewmode_folder) ;
        mbRecent =(TextView) mbRootLayout.findViewById(R.id.vm_viewmode_recent);

        mbSortLayout = (LinearLayout)mbRootLayout.findViewById(R.id.vm_sort_layout);
        mbSortText = (TextView)mbRootLayout.findViewById(R.id.vm_sort_text);

    }

    /**
     * Builds a three-button confirm dialog in which cancel sends nothing. The body text shows
     * total, which is passed separately and need not equal fileId.size().
     */
    protected void showDeletePopup(final ArrayList<String> fileId, int total) {
        String deleteConfirm = getResources().getString((R.string.delete_confirm));

        UBCommonDialogTextType ubCommonDialog = new UBCommonDialogTextType(mUBCloudActivity, deleteConfirm,
                new int[]{
                        R.string.photoviewer_popup_cancle, R.string.photoviewer_deletepopup_trashbtn, R.string.photoviewer_deletepopup_deletebtn});
        ubCommonDialog.addTextView(getString(R.string.gallery_deletepopup_body, total));
        ubCommonDialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Permanent delete sends isDelete true with mode _Delete, and the trash button
                // sends false with mode _Trash. Both show the loading progress, which the network
                // listener hides on any reply.
                if (id == R.string.photoviewer_deletepopup_deletebtn) {
                    mLoadingProgress.showLoadingProgress();
                    addUBMNetwork(UBMiContents.getInstance(mUBCloudActivity).setFilesControlDelete(
                            1, mUBMNetworkContentsListenerInBase, fileId, true, "C", UBMiHost.API_AUTH_ID, setFilesControlDelete_Delete));

                }else if (id == R.string.photoviewer_deletepopup_trashbtn) {
                    mLoadingProgress.showLoadingProgress();
                    addUBMNetwork(UBMiContents.getInstance(mUBCloudActivity).setFilesControlDelete(
                            1, mUBMNetworkContentsListenerInBase, fileId, false, "C", UBMiHost.API_AUTH_ID, setFilesControlDelete_Trash));

                }
            }
        });
        ubCommonDialog.show();
    }

    /**
     * Sends the delete with no dialog, passing isDelete and setDeleteId through unchanged. Callers
     * keep them consistent, for example true with setFilesControlDelete_Delete.
     */
    public void setFilesControlDeleteInBase(final ArrayList<String> fileId, boolean isDelete, int setDeleteId) {

        mLoadingProgress.showLoadingProgress();
        addUBMNetwork(UBMiContents.getInstance(mUBCloudActivity).setFilesControlDelete(1, mUBMNetworkContentsListenerInBase, fileId, isDelete, "C", UBMiHost.API_AUTH_ID, setDeleteId));

    }

    /**
     * For a file named clip.mp4, lastIndex is 4, extension is .mp4 and the field shows clip. For a
     * folder the field shows the full name, even when it contains a dot.
     */
    protected void showReNamePopup(final String fileId, final String fileName, final int type) {
        final CommonDialogInputType commonDialogInputType = new CommonDialogInputType(mUBCloudActivity
                ,getResources().getString(R.string.rename_title), null, new int[]{R.string.cancel, R.string.ok});
        final EditText editText = commonDialogInputType.getEditText();

		int lastIndex = fileName.lastIndexOf(".");
		final String extension = (null != fileName && lastIndex > -1) ? fileName.substring(lastIndex, fileName.length()) : "";

		// Only TYPE_FILE strips the extension here. The OK handler below, however, sends every type
		// other than TYPE_FOLDER down the file branch.
		final String name = (null != fileName && lastIndex > -1 && type == TYPE_FILE) ? fileName
				.substring(0, lastIndex) : fileName;

		// A file name made only of an extension, such as .mp4, leaves name empty, so the full file
		// name is shown instead.
		if (TextUtils.isEmpty(name)) {
			editText.setText(fileName);
			
		} else {
			editText.setText(name);
        }

        // Selects all the text so that typing replaces it.
        editText.setSelection(0, editText.length());

		commonDialogInputType.setDialogListener(new CommonDialogInputType.DialogInputTypeListener() {
            @Override
            public void onClick(DialogInterface dialog, int buttonId, String inputText) {
                if (buttonId == R.string.ok) {
                    String editText_toStr = editText.getText().toString();
                    editText_toStr = editText_toStr.trim();
                    // The trimmed check rejects whitespace-only input. The 256-character limit and
                    // the later checks use the untrimmed text.
                    if (TextUtils.isEmpty(editText.getText().toString()) || editText_toStr.length() == 0) {
                        Toast.makeText(mUBCloudActivity, R.string.please_input_name, Toast.LENGTH_SHORT).show();
                        return;
                    } else if (256 < editText.getText().toString().length()) {
                        Toast.makeText(mUBCloudActivity, R.string.folder_or_file_name_over_length, Toast.LENGTH_SHORT).show();
                        return;
					} else if (editText.getText().toString().equals(name)) {
						Toast.makeText(
								mUBCloudActivity,
								editText.getText().toString()
										+ getResources().getString(R.string.rename_folder_save_success),
								Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        return;
					} else if(!UBUtils.checkUnsupportedChar(editText.getText().toString())){
						// Control then falls through to the dismiss at the end, so the dialog
						// closes after this toast.
						Toast.makeText(mUBCloudActivity, R.string.folder_create_unavailable_name, Toast.LENGTH_SHORT).show();
						} else {
						mLoadingProgress.showLoadingProgress();
							// Folders send the text as entered, and the extension computed above
							// is not used.
							if (type == TYPE_FOLDER) {
								mChangeName = editText.getText().toString();
								mChangeNameId = fileId;
								String Api = "MA";
						addUBMNetwork(UBMiContents.getInstance(mUBCloudActivity)
						.setFoldersEdit(1, mUBMNetworkContentsListenerInBase,
						fileId, mChangeName, Api, UBMiHost.API_AUTH_ID));
							} else {
								// Files get the original extension back: typing movie for clip.mp4
								// sends movie.mp4 and keeps clip.mp4 in mOriName for a possible
								// retry.
								mChangeName = editText.getText().toString() + extension;
								mChangeNameId = fileId;
								mOriName = name+extension;
								String Api = "MA";
						addUBMNetwork(UBMiContents.getInstance(mUBCloudActivity)
						.setFilesEdit(1, mUBMNetworkContentsListenerInBase,
						fileId, mChangeName, Api, UBMiHost.API_AUTH_ID));
				}

			}
                } else if (buttonId == R.string.cancel) {
                    // Cancel hides any loading progress before the shared dismiss below.
                    mLoadingProgress.hideLoadingProgress();
                }
                // Reached by cancel, by OK after a request is sent, and by OK after the
                // unsupported-name toast. The empty and too-long branches return early, so the
                // dialog stays open for correction.
                dialog.dismiss();
            }
        });
		commonDialogInputType.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		commonDialogInputType.show();
        
	}

    /**
     * Offers to type the name again; input again reopens showReNamePopup with the name given here.
     * For folders that is the rejected name, and for files the original name passed as mOriName.
     */
    protected void showDuplicatedPopup(final String fileId, final String filefoldername, final int type) {
        UBLog.d(null,"fileId: " + fileId + " filefoldername: " + filefoldername + " type: " + type);
        int msgId = 0;
        if (type == TYPE_FOLDER) {
            msgId = R.string.exist_folder_name;
        } else {
            msgId = R.string.exist_file_name;
        }
        UBCommonDialogTextType ubCommonDialog = new UBCommonDialogTextType(mUBCloudActivity, getResources().getString(R.string.input_confirm), new int[]{R.string.cancel, R.string.input_again});
        ubCommonDialog.addTextView(getResources().getString(msgId));
        ubCommonDialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               if (which == R.string.input_again) {
                   showReNamePopup(fileId, filefoldername, type);
               }else if(which ==  R.string.cancel){
                mLoadingProgress.hideLoadingProgress();
                dialog.dismiss();
            }
        }
    });
        ubCommonDialog.show();
}

    /**
     * Called with a file's metadata when getFileMngMetainfo succeeds. From this class requestType
     * is always TYPE_FILE.
     */
    protected abstract void onDisplayInfo(UBMsFileMngFileMetaInfoSet fileInfo, int requestType);

    /**
     * Receives the reply's UI type after setFilesControlDelete returns without a network error.
     */
    protected abstract void resultSetFilesControlDelete(int uiType);

    /**
     * Called on code 10000 for both setFoldersEdit and setFilesEdit replies.
     */
    protected abstract void resultSetFoldersEdit(UBMNetworkDataSet dataSet);

    /**
     * Called only when setFileMngFavoriteSet returns code 10000, after the change toast.
     */
    protected abstract void resultsetFileMngFavoriteSet();

    protected void launchFileSendingManagerActivity(){
        Intent i = new Intent(mUBCloudActivity, FileSendingManagerActivity.class);
        i.putExtra("view_mode", 3);
        startActivity(i);
    }

    protected  void startAnimation(View view, int id) {
        Animation startAm = AnimationUtils.loadAnimation(mUBCloudActivity, id);
        // The duration loaded from the resource is replaced with 500 ms.
        startAm.setDuration(500);
        view.setAnimation(startAm);
        view.animate();
        startAm.start();
    }

    protected View.OnClickListener mbMenuOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Maps the three view-mode tabs to fragment indexes 0, 1 and 2. Date and folder first
            // force portrait orientation (1 is the portrait constant), while recent keeps the
            // current orientation.
            switch (v.getId()) {
                case R.id.vm_viewmode_date: //날짜
                    if (mUBCloudActivity != null)
                        mUBCloudActivity.setRequestedOrientation(1); //세로주 모드로 변경
                    mVideoFragmentChangeListener.onVideoSwitchFragment(mUBCloudActivity, 0);
                    break;
                case R.id.vm_viewmode_folder: // 폴더
                    if (mUBCloudActivity != null)
                        mUBCloudActivity.setRequestedOrientation(1); //세로주 모드로 변경
                    mVideoFragmentChangeListener.onVideoSwitchFragment(mUBCloudActivity, 1);
                    break;
                case R.id.vm_viewmode_recent:
                    mVideoFragmentChangeListener.onVideoSwitchFragment(mUBCloudActivity, 2);
                    break;
            }
        }
    };

    private BubblePopUpInfoRequest.AdImageCompleteViewListener mAdImageCompleteListener = new BubblePopUpInfoRequest.AdImageCompleteViewListener() {
        @Override
        public void onClick(ArrayList<Bitmap> images) {
            // Fewer than five images ends here, so no quick button is built and mBubbleIconcheck
            // keeps its previous value.
            if (images.size() < 5){
                return;
            }
            mBubbleIconcheck = true;
            mBubblePupupTask.sendCombine();

            if(mQuickButton != null) {
                mQuickButton.makeQuickButton(images, QuickButton.CLOUD_POSTION);
            }
        }
    };

    /**
     * add platform
     */

    public void initAdPlayform() {
        // The request object is made once and kept across resumes, while the listeners and the
        // quick button are rebound on every call.
        if(null == mBubblePupupTask) {
            mBubblePupupTask = new BubblePopUpInfoRequest(getActivity());
        }

        mBubblePupupTask.setAdImageCompleteListener(mAdImageCompleteListener);
        mQuickButton = QuickButton.getInstance(getActivity(), getActivity(), QuickButton.CLOUD_POSTION);
        mQuickButton.setClickListener(mAdPopUpListener);
        // This respects an earlier close, which the cancel branch of mAdPopUpListener stores in
        // the preference.
        if(!UBPrefPhoneShared.getAdPlatformImagevisibility(getActivity())) {
            mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
        }
    }

    public void startAddPlatform() {
        // The time check runs before the preference is read, so it can affect the visibility
        // tested just below.
        MyMediaAdPlatformApi.AdPlatformTimeCheck(mUBCloudActivity);

        // Banner data is requested only when the image preference is on and the activity's push
        // flag is off. Any pending bubble-popup request is cancelled first, so repeated resumes do
        // not queue duplicates.
        if(UBPrefPhoneShared.getAdPlatformImagevisibility(mUBCloudActivity) && !mUBCloudActivity.getPushCheck()) {
            cancelNetworkHostApi(UBMsHost.Apis.getNoticeListBubblePopup);

            UBPrefPhoneShared.setAdPlatformFlowType(mUBCloudActivity, "P");
            mBubblePupupTask.setBubblePopupData(1, 11);
            addUBMNetwork(
                    mBubblePupupTask.getNoticeListBubblePopup("C", "P", "N", "MA", "")
            );
        } else {
            // 이미지 배너를 요청하지 않는 경우 푸시 확인 플래그를 초기화한다.
            mUBCloudActivity.setPushCheck(false);
        }
    }

    private QuickButton.AdViewListener mAdPopUpListener = new QuickButton.AdViewListener() {
        @Override
        public void onClick(int onClickId) {
            switch (onClickId) {
                case MyMediaAdPlatformApi.AD_PLATFORM_ICON_CLICK:
                    // Without a network connection the icon click is ignored entirely.
                    if(!UBUtils.isNetworkEnable(mUBCloudActivity)) {
                        return;
                    }
                    mBubblePupupTask.setBubblePopupData(2, 11);
                    mBubblePupupTask.sendCombine();
                    // The event-link type is captured here so that the delayed send can report it.
                    final int type = BubblePopUpInfoRequest.startEventLink(mUBCloudActivity, false);
                    // 2초 지연 후 전송
                    Handler handler = new Handler();
                    // new Handler() binds to the looper of the thread handling the click, and the
                    // runnable runs on that thread after the delay.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBubblePupupTask.sendCombine(type);
                        }
                    }, 2000);
                    break;
                case MyMediaAdPlatformApi.AD_PLATFORM_ICON_CANCEL:
                    // Stores today's date as yyyy-MM-dd, then hides the button and turns the
                    // preference off. Later resumes therefore hide it in initAdPlayform and skip
                    // the request in startAddPlatform.
                    UBPrefPhoneShared.setAdPlatformTimeCheck(mUBCloudActivity, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
                    UBPrefPhoneShared.setAdPlatformImagevisibility(mUBCloudActivity, false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Both overloads hide the loading progress first, so every reply ends the spinner shown by the
     * dialogs, including null or failed ones.
     */
    UBMNetworkContentsListener mUBMNetworkContentsListenerInBase = new UBMNetworkContentsListener() {
        @Override
        public void onUBNetworkContents(UBMsNetworkResp resp) {
            super.onUBNetworkContents(resp);
            mLoadingProgress.hideLoadingProgress();
            if (null == resp) {
                Toast.makeText(mUBCloudActivity, "UBMNetworkResp null", Toast.LENGTH_SHORT).show();
                return;
            }
            if (resp.getError() != UBMNetworkError.Err.SUCCESS) {
                // For this overload the error toast shows the enum constant's name.
                Toast.makeText(mUBCloudActivity, "error: " + resp.getError().toString(), Toast.LENGTH_SHORT).show();
                return;
            }
            switch (resp.getHostApi()) {
                case setFileMngFavoriteSet:
                    // Only code 10000 counts as success, and any other code shows the retry
                    // message and skips the hook.
                    if (resp.getDataSet().getCode() == 10000) {
                        Toast.makeText(mUBCloudActivity, "관심 설정이 변경 되었습니다.", Toast.LENGTH_SHORT).show();
                        resultsetFileMngFavoriteSet();

                    } else {
                        Toast.makeText(mUBCloudActivity, R.string.bad_network_status_please_retry, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case getFileMngMetainfo: {
                    // The data set is cast to UBMsInfoDataSet and its info to
                    // UBMsFileMngFileMetaInfoSet, so this reply must carry those types or a
                    // ClassCastException follows.
                    UBMsInfoDataSet infoSet = (UBMsInfoDataSet) resp.getDataSet();
                    onDisplayInfo((UBMsFileMngFileMetaInfoSet) infoSet.getInfo(), TYPE_FILE);
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onUBNetworkContents(UBMiNetworkResp resp) {
            super.onUBNetworkContents(resp);
            mLoadingProgress.hideLoadingProgress();
            if (null == resp) {
                Toast.makeText(mUBCloudActivity, "UBMiNetworkResp null", Toast.LENGTH_SHORT).show();
                return;
            }
            if (resp.getError() != UBMNetworkError.Err.SUCCESS) {
				// The message is picked by the error's ordinal, so UBNetworkError_MSG must list
				// messages in the same order as UBMNetworkError.Err.
				String message = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
				Toast.makeText(mUBCloudActivity, message, Toast.LENGTH_SHORT).show();
                return;
            }
            switch (resp.getHostApi()) {
                case setFilesControlDelete:
                    // The hook is called without checking the data set code.
                    resultSetFilesControlDelete(resp.getUiType());
                    break;
                case setFoldersEdit: {
					int code = resp.getDataSet().getCode();
					UBLog.d(null, "code: " + code + " msg: " + resp.getDataSet().getMsg());
					// Codes other than 10000, 3002 and 3003 are only logged.
					if (10000 == code) {
                        resultSetFoldersEdit(resp.getDataSet());
						
					} else if (3002 == code) {
						// mChangeName still holds the rejected folder name, so the reopened dialog
						// starts from it.
						showDuplicatedPopup(mChangeNameId, mChangeName, TYPE_FOLDER);
						
					} else if (3003 == code) {
						Toast.makeText(
								mUBCloudActivity,
								mChangeName
										+ getResources().getString(R.string.rename_folder_fail),
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
				case setFilesEdit: {
					int code = resp.getDataSet().getCode();
					UBLog.d(null, "code: " + code + " msg: " + resp.getDataSet().getMsg());
					if (10000 == code) {
                        // File renames use the same hook as folders, then toast the new name
                        // including its extension.
                        resultSetFoldersEdit(resp.getDataSet());
						Toast.makeText(
								mUBCloudActivity,
								mChangeName
										+ getResources().getString(R.string.rename_folder_save_success),
								Toast.LENGTH_SHORT).show();

					} else if (3000 == code) {
						// Files use 3000 and 3001 for the duplicate and failure cases, where
						// folders use 3002 and 3003. mOriName reopens the dialog with the original
						// name, which has its extension stripped again.
						showDuplicatedPopup(mChangeNameId, mOriName, TYPE_FILE);

                    } else if (3001 == code) {
                        Toast.makeText(
                                mUBCloudActivity,
                                mChangeName
                                        + getResources().getString(R.string.rename_folder_fail),
                                Toast.LENGTH_SHORT).show();

                    }
                }break;
                default:
                    break;
            }
        }

    };
}
