/*
 * Base fragment for the cloud document screens. It keeps check-mode and selection state in static
 * fields, maps file names and stored keys to icons and sort modes, and drives the rename, delete,
 * info and viewer dialogs, whose network replies come back through mCommonDocListener. A rename
 * stores the target id, base name and extension in fields, then sends an edit request. The reply
 * either reopens the rename dialog through ShowDuplicatePopup or refreshes the list through the
 * subclass's onRefreshList. Viewing goes from the chooser in showUBoxToolDocView to
 * mDocViewListener, then to ViewDocuAsyncTask, which downloads into a temp folder and launches an
 * ACTION_VIEW intent. onResume sets up the ad quick button and then requests its bubble data.
 */
package lg.uplusbox.controller.cloud.document;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.Utils.MediaScanner;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBSortingValueMgr;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.CommonDialogInputType;
import lg.uplusbox.controller.Common.Dialog.CommonDialogListType;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup;
import lg.uplusbox.controller.Common.Dialog.info.UBCommonDialogTableType;
import lg.uplusbox.controller.Common.OnWrappedScrollListener;
import lg.uplusbox.controller.Common.UBCommonBottomBarLayout;
import lg.uplusbox.controller.LoadingProgress;
import lg.uplusbox.controller.UBBaseFragment;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.cloud.document.layout.DocMenuAreaLayout;
import lg.uplusbox.controller.file.dataSet.UBInfraSecurityDownloadDataSet;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.model.adplatform.BubblePopUpInfoRequest;
import lg.uplusbox.model.adplatform.MyMediaAdPlatformApi;
import lg.uplusbox.model.adplatform.QuickButton;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.mymediainfra.UBMiContents;
import lg.uplusbox.model.network.mymediainfra.UBMiHost;
import lg.uplusbox.model.network.mymediainfra.UBMiNetworkResp;
import lg.uplusbox.model.network.mymediainfra.dataset.UBMiScnFilesInfosDownloadDataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngFolderMetaInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsDocumentListAllFileFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsDocumentListFolderFileFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngFileMetaInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

/**
 * Many fields here are static, so check counts, checked lists, the view mode, loading and popup
 * flags, and the rename names are shared by every document fragment instance, not kept per
 * fragment.
 */
public abstract class UBBaseFragmentDoc extends UBBaseFragment {
	/**
	 * Current view mode; starts at -1 (VIEW_NONE). The file info reply uses it to pick the dialog
	 * layout, and the scroll listener uses it to keep the menu hidden in VIEW_TYPE.
	 */
	public static int mDocViewModeType = -1;

	UBCloudActivity mContext;
	public View mView;
	private Activity mActivity = null;

	/**
	 * Called by mCommonDocListener after a successful rename and after every delete reply, always
	 * with AUTO_REFRESH.
	 */
	protected abstract void onRefreshList(boolean userRefresh);

	protected abstract void initCheckedData();

	/**
	 * Flags passed to onRefreshList to tell a user-triggered refresh from an automatic one.
	 */
	public static final boolean USER_REFRESH = true;
	public static final boolean AUTO_REFRESH = false;
	public boolean NEW_ITEM = false;
	public UBCommonBottomBarLayout mBottomBtnArea;
	public final boolean MORE_LOADING = true;
	public final boolean LIST_RELOAD = false;
	/**
	 * Rename modes for ShowRenamePopup: NAME_REWRITE derives the base name and extension from the
	 * given name, while NAME_DUPLICATE reuses the OriginName and rFileExt left by the previous
	 * rewrite call.
	 */
	public final int NAME_DUPLICATE = 0;
	public final int NAME_REWRITE = 1;
	public final int LIST_RELOAD_COUNT = 120;
	static UBCloudActivity.UBDocumentFragmentChangeListener DocumentFragmentChangeListener;

	public static final byte TYPE_FOLDER = 1;
	public static final byte TYPE_FILE = 2;
	public static int TotalItemCount;
	public static double speed = 0.0;

	/**
	 * Scratch results of getExt, overwritten on every call and read right after by getFileIcon.
	 */
	public static int ExtIndex;
	public static String mFileExt;
	/**
	 * Extension of the file being renamed. It is kept across the dialog so the OK handler can
	 * append it and count its bytes toward the length limit.
	 */
	private int rExtIndex;
	public String rFileExt = "";

	/**
	 * Filled once from the Available_Ext resource array by setActivity.
	 */
	public ArrayList<String> AvailExt = new ArrayList<String>();
	/**
	 * Handler used by the down-scroll callback to post mHideTimer.
	 */
	public Handler mHeader = new Handler();

	/**
	 * Values for mDocCheckModeType: no check mode, check mode, and all items checked.
	 */
	public static final byte DOC_CHECK_NONE = 0;
	public static final byte DOC_CHECK_MODE = 1;
	public static final byte DOC_CHECK_ALL = 2;
	public static int mDocCheckModeType;
	public static int mCheckedFileItem;
	public static int mCheckedFolderItem;
	/**
	 * Checked items shared across fragments. ShowDocFolderInfo takes its title from element 0 of
	 * the folder list, and the folder meta-info reply clears that list.
	 */
	public static ArrayList<UBMsDocumentListAllFileFileInfoSet> mCheckedDocAllList = new ArrayList<UBMsDocumentListAllFileFileInfoSet>();
	public static ArrayList<UBMsDocumentListFolderFileFileInfoSet> mCheckedDocFolderList = new ArrayList<UBMsDocumentListFolderFileFileInfoSet>();
	public ArrayList<Long> FolderID = new ArrayList<Long>();
	public ArrayList<String> FolderName = new ArrayList<String>();
	public ArrayList<Integer> mCurScrollPos = new ArrayList<Integer>();
	public ArrayList<Integer> mCurTopValue = new ArrayList<Integer>();

	// View type : 0-all, 1-type , 2-folder, 3- type detail
	public final static int VIEW_ALL = 0;
	public final static int VIEW_TYPE = 1;
	public final static int VIEW_FOLDER = 2;
	public final static int VIEW_TYPE_DETAIL = 3;
	public final static int VIEW_NONE = -1;

	/**
	 * mIsHideMenu records whether the top menu has been slid out. isScrollMove stops a second hide
	 * timer from being posted while one is pending.
	 */
	public boolean ListOnBack = false;
	public boolean mScrollFind = false;
	public boolean isScrollMove = false;
	public boolean mIsHideMenu = false;

	public boolean CombineCheck = false;

	public int mLastScrollPosition = 0;
	public int mLastScrollTopPos = 0;

	public DocMenuAreaLayout mTopMenuLayout;
	public ArrayList<String> delList = new ArrayList<String>();

	protected final static int FROM_NONE = 0;
	protected static int mFromExternalApp = FROM_NONE;

	/**
	 * Set while the viewer chooser is showing so showUBoxToolDocView cannot open a second one; the
	 * chooser's dismiss listener clears it.
	 */
	public static boolean mPopupOpen;

	public static boolean isSelected;

	/**
	 * Set true when a touch-locked progress starts for rename, delete or viewing, and set false
	 * when the matching reply or task result arrives.
	 */
	public static boolean isLoading;

	/**
	 * Reads the stored sort key for the mode and maps it to a menu entry. VIEW_TYPE or an unknown
	 * mode leaves the key empty, which falls to SORT_NEWEST. Example: VIEW_FOLDER with stored "S"
	 * returns SORT_SIZE. Keys are compared case-sensitively, so "y" and "g" must be lower case.
	 */
	protected UBCommonSortPopup.SortMenu currentSortType(int mode) {
		String sortKey = "";
		switch(mode) {
		case VIEW_ALL:
			sortKey = UBSortingValueMgr.getSortingValue(mActivity, 5);
			break;
		case VIEW_FOLDER:
			sortKey = UBSortingValueMgr.getSortingValue(mActivity, 6);
			break;
		case VIEW_TYPE_DETAIL:
			sortKey = UBSortingValueMgr.getSortingValue(mActivity, 7);
			break;
		}

		UBCommonSortPopup.SortMenu sort = null;
		if("R".equals(sortKey)){ // new
			sort = UBCommonSortPopup.SortMenu.SORT_NEWEST;
		}else if("S".equals(sortKey)){ // size
			sort = UBCommonSortPopup.SortMenu.SORT_SIZE;
		} else if ("N".equals(sortKey)) { // name
			sort = UBCommonSortPopup.SortMenu.SORT_NAME;
		} else if ("K".equals(sortKey)) { // extension
			sort = UBCommonSortPopup.SortMenu.SORT_TYPE;
		} else if ("y".equals(sortKey)) { // extensions
			sort = UBCommonSortPopup.SortMenu.SORT_TYPES;
		} else if ("g".equals(sortKey)) {
			sort = UBCommonSortPopup.SortMenu.SORT_REG;
		} else{
			sort = UBCommonSortPopup.SortMenu.SORT_NEWEST;
		}

		return sort;
	}

	public UBBaseFragmentDoc() {
		super();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the static selection flag when the view goes, so a new view does not start with
		// it set.
		isSelected = false;
	}

    @Override
    public void onDestroy() {
		// mQuickButton exists only once initAdPlayform has run, hence the null check before
		// hiding.
		if (mQuickButton != null) {
			mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
    	}
        super.onDestroy();
    }

	/**
	 * Goes through getActivity(), so the fragment must be attached when this is called.
	 */
	protected void sendBroadcast(Intent intent) {
		getActivity().sendBroadcast(intent);
	}

	/**
	 * The extension is the text after the last dot, or the whole name when there is no dot.
	 * Example: "Report.PDF" gives "pdf", which the platform map turns into "application/pdf".
	 * Extensions the platform does not know fall back to UBUtils' own table. The result lists the
	 * activities able to handle ACTION_VIEW for that MIME type.
	 */
	public List<ResolveInfo> queryExecuteActivity(String filename) {
		int pos = filename.lastIndexOf('.');
		String ext = filename.substring(pos + 1);
		ext = ext.toLowerCase();

		MimeTypeMap mime = MimeTypeMap.getSingleton();
	    String mimeType;

	    if (mime.hasExtension(ext)) {
	    	mimeType = mime.getMimeTypeFromExtension(ext);
	    } else {
	    	mimeType = UBUtils.getMimeTypeFromExtension(ext);
	    }

		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setType(mimeType);

		PackageManager pm = mContext.getPackageManager();

		return pm.queryIntentActivities(intent, 0);
	}

	/**
	 * Stores the activity used for sort lookups, ad calls and refreshFloatingBtn casts. AvailExt
	 * is loaded only while empty, so repeated calls do not add duplicate entries.
	 */
	public void setActivity(Activity cloudActivity) {
		mActivity = cloudActivity;

		if (AvailExt.size() <= 0) {
			Collections.addAll(AvailExt, getResources().getStringArray(R.array.Available_Ext));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public void setView(View view) {
		mView = view;
	}

	/**
	 * Resets only the counters; the checked lists are left as they are.
	 */
	public static void CheckItemInit() {
		mCheckedFileItem = 0;
		mCheckedFolderItem = 0;
	}

	/**
	 * Two passes. First the type is folded case-insensitively to a lower-case key, with anything
	 * else becoming "etc". Then the key picks a selector drawable. Example: "PPTX" becomes "pptx"
	 * and gets the pptx selector, while "zip" gets the etc selector.
	 */
	public static int getTypeIcon(String fileType) {
		// PowerPoint type
		if(fileType.equalsIgnoreCase("ppt"))
			fileType = "ppt";
		else if(fileType.equalsIgnoreCase("pptx"))
			fileType = "pptx";
		// TEXT type
		else if(fileType.equalsIgnoreCase("txt"))
			fileType = "txt";
		else if(fileType.equalsIgnoreCase("hwp"))
			fileType = "hwp";
		// PDF type
		else if(fileType.equalsIgnoreCase("pdf"))
			fileType = "pdf";
		// Excel type
		else if(fileType.equalsIgnoreCase("xls"))
			fileType = "xls";
		else if(fileType.equalsIgnoreCase("xlsx"))
			fileType = "xlsx";
		// word type
		else if(fileType.equalsIgnoreCase("doc"))
			fileType = "doc";
		else if(fileType.equalsIgnoreCase("docx"))
			fileType = "docx";
		else{
			// Every type outside the nine known document types shares the etc icon.
			fileType = "etc";
		}


		if (fileType.equals("ppt")) {
			// PowerPoint
			return R.drawable.ub_document_ppt_type_selector;
		} else if (fileType.equals("pptx")) {
			// PowerPoint
			return R.drawable.ub_document_pptx_type_selector;
		} else if (fileType.equals("txt")) {
			// Text
			return R.drawable.ub_document_txt_type_selector;
		} else if (fileType.equals("hwp")) {
			// Text
			return R.drawable.ub_document_hwp_type_selector;
		} else if (fileType.equals("pdf")) {
			// PDF
			return R.drawable.ub_document_pdf_type_selector;
		} else if (fileType.equals("xls")) {
			// Excel
			return R.drawable.ub_document_xls_type_selector;
		} else if (fileType.equals("xlsx")) {
			// Excel
			return R.drawable.ub_document_xlsx_type_selector;
		} else if (fileType.equals("doc")) {
			// word
			return R.drawable.ub_document_doc_type_selector;
		} else if (fileType.equals("docx")) {
			// word
			return R.drawable.ub_document_docx_type_selector;
		} else {
			return R.drawable.ub_document_etc_type_selector;
		}
	}

	/**
	 * ExtIndex is one past the last dot. Example: "a.b.docx" gives ExtIndex 4 and mFileExt "docx".
	 * A name with no dot gives ExtIndex 0, so the whole name becomes the extension; "README"
	 * yields "README".
	 */
	public static void getExt(String FileName) {
		// file icon decision
		ExtIndex = FileName.lastIndexOf(".")+1;

		try {
			mFileExt = FileName.substring(ExtIndex, FileName.length());
		} catch (StringIndexOutOfBoundsException e) {
			mFileExt = "NoExt";
		}
	}

	/**
	 * Same two-pass mapping as getTypeIcon, but it works from a full file name through getExt's
	 * static result and returns list icons. Example: "memo" has no dot, so mFileExt is "memo" and
	 * the etc icon is returned.
	 */
	public static int getFileIcon(String FileName) {
		// file icon decision
		getExt(FileName);

		String ext;
		if(mFileExt.equalsIgnoreCase("ppt"))
			ext = "ppt";
		else if(mFileExt.equalsIgnoreCase("pptx"))
			ext = "pptx";
		// TEXT type
		else if(mFileExt.equalsIgnoreCase("txt"))
			ext = "txt";
		else if(mFileExt.equalsIgnoreCase("hwp"))
			ext = "hwp";
		// PDF type
		else if(mFileExt.equalsIgnoreCase("pdf"))
			ext = "pdf";
		// Excel type
		else if(mFileExt.equalsIgnoreCase("xls"))
			ext = "xls";
		else if(mFileExt.equalsIgnoreCase("xlsx"))
			ext = "xlsx";
		// word type
		else if(mFileExt.equalsIgnoreCase("doc"))
			ext = "doc";
		else if(mFileExt.equalsIgnoreCase("docx"))
			ext = "docx";
		else{
			ext = "etc";
		}


		if (ext.equals("ppt")) {
			// PowerPoint
			return R.drawable.icon_list_ppt;
		} else if (ext.equals("pptx")) {
			// PowerPoint
			return R.drawable.icon_list_pptx;
		} else if (ext.equals("txt")) {
			// Text
			return R.drawable.icon_list_txt;
		} else if (ext.equals("hwp")) {
			// Text
			return R.drawable.icon_list_hwp;
		} else if (ext.equals("pdf")) {
			// PDF
			return R.drawable.icon_list_pdf;
		} else if (ext.equals("xls")) {
			// Excel
			return R.drawable.icon_list_xls;
		} else if (ext.equals("xlsx")) {
			// Excel
			return R.drawable.icon_list_xlsx;
		} else if (ext.equals("doc")) {
			// word
			return R.drawable.icon_list_doc;
		} else if (ext.equals("docx")) {
			// word
			return R.drawable.icon_list_docx;
		} else {
			return R.drawable.icon_list_etc;
		}
	}

	/**
	 * One dialog reference shared by the file and folder info dialogs; each call replaces it.
	 */
	private UBCommonDialogTableType mUBCommonDialogTableType = null;
	/**
	 * Each field defaults to "-" when the server value is empty. Types 0, 3 and 2 build the same
	 * table, and any other type (VIEW_TYPE or VIEW_NONE) shows nothing. The size is passed as a
	 * decimal string to byteToQuotaString for display.
	 */
	public void ShowDocInfo(int Type, UBMsFileMngFileMetaInfoSet netDataSet) {

		String mName = "-";;
		String mFullPath = "-";
		String mSize = "-";
		String mRegdate = "-";

		if(!TextUtils.isEmpty(netDataSet.getName())) mName = netDataSet.getName();
		if(!TextUtils.isEmpty(netDataSet.getFullPath())) mFullPath = netDataSet.getFullPath();
		// String.valueOf on the numeric size is never empty, so the size row always uses the real
		// value.
		if(!TextUtils.isEmpty(String.valueOf(netDataSet.getSize()))) mSize = String.valueOf(netDataSet.getSize());
		if(!TextUtils.isEmpty(netDataSet.getRegdate())) mRegdate = netDataSet.getRegdate();


		switch (Type) {
		case 0:
		case 3:
			mUBCommonDialogTableType = new UBCommonDialogTableType(mContext,
					"파일 정보", mName, R.drawable.icon_file_doc);
			mUBCommonDialogTableType.addRow("위치", mFullPath);
			mUBCommonDialogTableType.addRow("크기", UBUtils.byteToQuotaString(mSize));
			mUBCommonDialogTableType.addRow("생성일", UBUtils.setFormattedDate(mRegdate));
			mUBCommonDialogTableType.setDialogButtonOnClickListener(new UBCommonDialogTableType.DialogButtonOnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			mUBCommonDialogTableType.show();
			break;

		case 2:
			mUBCommonDialogTableType = new UBCommonDialogTableType(mContext,
					"파일 정보", mName, R.drawable.icon_file_doc);
			mUBCommonDialogTableType.addRow("위치", mFullPath);
			mUBCommonDialogTableType.addRow("크기", UBUtils.byteToQuotaString(mSize));
			mUBCommonDialogTableType.addRow("생성일", UBUtils.setFormattedDate(mRegdate));
			mUBCommonDialogTableType.setDialogButtonOnClickListener(new UBCommonDialogTableType.DialogButtonOnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			mUBCommonDialogTableType.show();
			break;
		default:
			break;
		}

	}
	/**
	 * The title is the name of the first checked folder, so mCheckedDocFolderList must hold at
	 * least one entry when the meta-info reply arrives.
	 */
	public void ShowDocFolderInfo(UBMsFileMngFolderMetaInfoDataSet netDataSet) {

		mUBCommonDialogTableType = new UBCommonDialogTableType(mContext,
				"폴더 정보", mCheckedDocFolderList.get(0).getName(), R.drawable.icon_folder_doc);
		mUBCommonDialogTableType.addRow("위치", netDataSet.getFullPath());
		mUBCommonDialogTableType.addRow("크기",
				UBUtils.byteToQuotaString(String.valueOf(netDataSet.getSize())));
		mUBCommonDialogTableType.addRow("생성일",
				UBUtils.setFormattedDate(netDataSet.getRegdate()));
		mUBCommonDialogTableType.setDialogButtonOnClickListener(new UBCommonDialogTableType.DialogButtonOnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		mUBCommonDialogTableType.show();

	}

	/**
	 * Button labels for the rename dialog. The dialog reports the chosen label's resource id as
	 * which, and the listener switches on it.
	 */
	final int[] confirmBtn = new int[]{R.string.common_dialog_button_cancel, R.string.common_dialog_button_ok};
	/**
	 * In NAME_REWRITE mode the name is split at the last dot. Example: "plan.v2.docx" gives
	 * rExtIndex 8, rFileExt "docx" and OriginName "plan.v2". In NAME_DUPLICATE mode the name
	 * argument is ignored, and the stored OriginName and rFileExt from the earlier call are used.
	 */
	public void ShowRenamePopup(final long fileID, final String name, final boolean isFile, int RenameMode) {
		if(RenameMode == NAME_REWRITE ) {
			// Remembered so a duplicate-name reply can reopen this dialog for the same item.
			TempFileId = fileID;
			TempIsFile = isFile;
			if(isFile == true) {
				rExtIndex = name.lastIndexOf(".")+1;

				try {
					rFileExt = name.substring(rExtIndex, name.length());

				} catch (StringIndexOutOfBoundsException e) {
					rFileExt = "NoExt";
				}
				// a name without a dot has no extension
				if(rExtIndex == 0) {
					// lastIndexOf returned -1, so the +1 index is 0 and the extension is treated
					// as missing.
					rFileExt = "NoExt";
				}

				// Files without an extension cannot be renamed; the dialog is never shown.
				if(rFileExt.equalsIgnoreCase("noext") == true) {
					UBLog.e(null,"StringIndexOutOfBoundsException..");
					UBToast.makeText(mContext,"확장자가 없어 이름 변경이 불가합니다.",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// Drops the dot and extension, so the user edits only the base name.
				OriginName = name.substring(0, rExtIndex-1);

			} else {
				OriginName = name;
			}
		}

		CommonDialogInputType itemRenameDialog = new CommonDialogInputType(mContext,
						getResources().getString(R.string.dialog_list_item_rename),
						null, confirmBtn);
		final EditText textView = itemRenameDialog.getEditText();
		// Pre-fills the base name and selects all of it, so typing replaces it at once.
		textView.setText(OriginName);
		textView.setSelection(0, textView.length());

		itemRenameDialog.setDialogListener(new CommonDialogInputType.DialogInputTypeListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which, String inputName) {
				switch (which) {
				case R.string.common_dialog_button_ok:
					// An empty field falls back to the hint text; if that is empty too, the
					// isEmpty check below rejects it.
					ChangeName = textView.getText().toString();
					if (TextUtils.isEmpty(ChangeName)) {
						ChangeName =textView.getHint().toString();
					}
					int nLen=0, eLen=0, fullLen=0;
					// Byte lengths in the default charset (UTF-8 on Android), so non-ASCII
					// characters count as several bytes. The dot is not counted. Example: a
					// 250-byte name plus "docx" is 254 and passes, while 252 plus 4 is 256 and is
					// refused.
					nLen = (ChangeName != null?ChangeName.getBytes().length:0);
					eLen = (rFileExt != null?rFileExt.getBytes().length:0);
					fullLen = nLen + eLen;

					if (TextUtils.isEmpty(ChangeName)) {
						Toast.makeText(mContext, R.string.please_input_name, Toast.LENGTH_SHORT).show();
						return;
					} else if (255 <fullLen) {
						Toast.makeText(mContext, R.string.folder_or_file_name_over_length, Toast.LENGTH_SHORT).show();
						return;
					} else if (!UBUtils.checkUnsupportedChar(ChangeName)) {
						Toast.makeText(getActivity(), R.string.folder_create_unavailable_name,Toast.LENGTH_SHORT).show();
						return;
					}
					
					// An unchanged name sends no request. It shows the success toast with the full
					// name rebuilt and closes the dialog directly. This also rewrites the static
					// OriginName to include the extension.
					if( ChangeName.equals(OriginName) ) {
						if( isFile == true) {
							OriginName = OriginName.concat("." + rFileExt);
						}
						Toast.makeText(mContext, OriginName + getString(R.string.rename_folder_save_success),Toast.LENGTH_SHORT).show();
						((UBCloudActivity)mActivity).refreshFloatingBtn(180);
						mLoadingProgress.hideLoadingProgress();
						dialog.dismiss();
						return;
					} 
					
					// 1. TRIM BLANK 2. check name length
					
					if (ChangeName.trim().length() == 0)
					{
						// A name made only of spaces passes the isEmpty check above but is refused
						// here.
						Toast.makeText(mContext, R.string.please_input_name,Toast.LENGTH_SHORT).show();
						return;
					}

					if( isFile == true) {
						// The extension is appended before trimming, so trim removes only leading
						// spaces and the outer spaces of folder names. Example: " ab  " with "txt"
						// becomes "ab  .txt".
						ChangeName = ChangeName.concat("." + rFileExt);
					}
					
					ChangeName = ChangeName.trim();
					
					// Touch is locked until mCommonDocListener receives the edit reply and hides
					// the progress.
					mLoadingProgress.showLoadingProgressWithTouchLock();
					isLoading = true;
					
					// Files and folders use different edit APIs. The reply handler checks code
					// 3000 for a duplicate file and 3002 for a duplicate folder.
					if(isFile == true) {
						addUBMNetwork(UBMiContents.getInstance(mContext)
								.setFilesEdit(1,mCommonDocListener,fileID+"" , ChangeName ,
										"MA",UBMiHost.API_AUTH_ID));
					}

					else
					{
						addUBMNetwork(UBMiContents.getInstance(mContext)
								.setFoldersEdit(1,mCommonDocListener,fileID+"" , ChangeName ,
										"MA",UBMiHost.API_AUTH_ID));
					}
					

					// Only a sent request or a cancel reaches the shared keyboard-hide and dismiss
					// below.
					break;

				case R.string.common_dialog_button_cancel:
					((UBCloudActivity)mActivity).refreshFloatingBtn(180);
					break;
				}
				UBUtils.hideInputKeyboard(mContext, textView);
				dialog.dismiss();
			}
		});

		// Also hides the keyboard when the dialog closes by back press or outside touch.
		itemRenameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				UBUtils.hideInputKeyboard(mContext, textView);
			}
		});

		itemRenameDialog.show();
		UBUtils.showInputKeyboard(mContext, textView, 300);
	}

	/**
	 * Last viewer task started by showCommonDocView; the task clears it at the end of
	 * onPostExecute.
	 */
	private ViewDocuAsyncTask mDocViewTask = null;

	/**
	 * Runs on the thread-pool executor so the download does not queue behind other AsyncTasks on
	 * the default serial executor. The parameter order (file name, then id) is what doInBackground
	 * reads.
	 */
	public void showCommonDocView(final Context context, String fileName, String Id, long size) {
		mDocViewTask = new ViewDocuAsyncTask(context, size, mView);
		mDocViewTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fileName, Id);
	}

	/**
	 * Downloads one document into a temp folder on a worker thread, then opens it in an external
	 * viewer. A null result means it stopped before a path was chosen: network error, non-10000
	 * code, unmounted storage, a rejected name, or destroy/cancel.
	 */
	private class ViewDocuAsyncTask extends AsyncTask<String, Object, String> implements UBUtils.ThreadIsLive {
		LoadingProgress mLoadingProgress;

		private boolean mIsDestroyed;
		private Context mContext;
		private long mSize;
		private View nView;

		public ViewDocuAsyncTask(Context context, long size, View view) {
			mContext = context;
			mSize = size;
			nView = view;
			// The progress overlay is attached to the fragment's view, not to the dialog or
			// activity.
			mLoadingProgress = new LoadingProgress(nView);
		}

		@Override
		protected void onPreExecute() {
			isLoading = true;
			mLoadingProgress.showLoadingProgressWithTouchLock();
		}

		@Override
		protected String doInBackground(String... params) {
			final String fileName = params[0];
			final String fileID = params[1];

			// Synchronous call with a null listener; doInBackground already runs off the main
			// thread.
			UBMNetworkResp netSet = UBMiContents.getInstance(mContext).
					getV2FilesInfoDownload(2, null, Long.valueOf(fileID), "U","O","PASS",UBMiHost.API_AUTH_ID);

			if(netSet == null || netSet.getError() != UBMNetworkError.Err.SUCCESS){ //network error
				return null;
			}

			final UBMiScnFilesInfosDownloadDataSet dataSet = (UBMiScnFilesInfosDownloadDataSet)netSet.getDataSet();
			if(dataSet == null || dataSet.getCode() != 10000 ){ //network error
				return null;
			}

			// Without mounted external storage there is nowhere to place the temp copy.
			if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				return null;
			}

			String filePath = "";

			try {
				String path = "";
				// From Android R the temp folder lives under the public Downloads directory;
				// before that it lives under the external storage root.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
					path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/UplusBox/.temp/docview";
				}else{
					path = Environment.getExternalStorageDirectory().getAbsolutePath()	+ "/UplusBox/.temp/docview";
				}

				File file = new File(path);
				// A plain file sitting at the folder path is removed so mkdirs can create the
				// directory. deleteSubFiles clears earlier viewed documents, so only the current
				// one is kept.
				if(file.exists() && file.isFile()) {
					file.delete();
				}

				UBUtils.deleteSubFiles(path);
				file.mkdirs();

				File target = new File(file, fileName);
				// Canonical-path check: a file name such as "../x.pdf" would resolve outside the
				// temp folder and is refused with null.
				if (!target.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
					return null;
				}

				filePath = path + "/" + fileName;

				// Checked again just before the download, since the preparation above takes time.
				if (mIsDestroyed) { //destroy check
					return null;
				}

				if(isCancelled()) { // task cancel check
					return null;
				}

				UBInfraSecurityDownloadDataSet securityDataSet = new UBInfraSecurityDownloadDataSet(dataSet.getDownloadServerUrl(),
						filePath, String.valueOf(mSize),dataSet.getNonce(), fileID, dataSet.getTraceId(), "DL");

				int result = UBUtils.downloadFile(mContext, securityDataSet);
				// A complete download is handed to the media scanner; any other result deletes the
				// partial file. The path is still returned in that case, so opening it fails later
				// and ends in the unknown-error toast.
				if(result == UBUtils.DOWNLOAD_COMPLETE) {
					MediaScanner mediaScaner = new MediaScanner(mContext, filePath);
					mediaScaner.start();
				} else {
					File f = new File(filePath);
					if(f.exists() == true) {
						f.delete();
					}
				}
			} catch (Exception e) {
				// Any exception after the path is set still returns that path, not null.
				if(UBUtils.LOG_EXCEPTION) e.printStackTrace();
				return filePath;
			}

			return filePath;
		}

		@Override
		protected void onPostExecute(String filePath) {
			// The progress is hidden and isLoading cleared before the destroyed check, so the
			// touch lock is released even when nothing is opened.
			mLoadingProgress.hideLoadingProgress();
			isLoading = false;

			if (mIsDestroyed || isCancelled())
				return;


			// Every null result is reported with the sdcard error message, whatever the actual
			// cause.
			if(filePath == null) {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.error_sdcard), Toast.LENGTH_SHORT).show();
			} else {
				try {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					int pos = filePath.lastIndexOf('.');
					String ext = filePath.substring(pos + 1);
					ext = ext.toLowerCase();
					MimeTypeMap mime = MimeTypeMap.getSingleton();

					String mimeType;
					if (mime.hasExtension(ext)) {
						mimeType = mime.getMimeTypeFromExtension(ext);
					} else {
						mimeType = UBUtils.getMimeTypeFromExtension(ext);
					}

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						int nameIndex = filePath.lastIndexOf('/');
						String fileName = filePath.substring(nameIndex + 1);

						// An older copy with the same name is removed before copying.
						File file = new File(mContext.getFilesDir(), fileName);
						if (file.exists()) {
							file.delete();
						}

						java.io.InputStream in = new FileInputStream(filePath);
						UBUtils.copy(in, file);
						// The authority string must match the provider authority declared for the
						// app.
						Uri fileUri = FileProvider.getUriForFile(mContext, "lg.uplusbox.fileprovider", file);
						intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intent.setDataAndType(fileUri, mimeType);

					} else {
						intent.setDataAndType(Uri.fromFile(new File(filePath)), mimeType);
					}
					//COMBINE
					UBCombineLogMgr.getInstance(mContext).send(UBCombineLogCmd.Command.CMD_CLOUD_DOCUMENT_DOWNLOAD_VIEWER);
					mContext.startActivity(intent);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(mContext, mContext.getResources().getString(R.string.mymedia_docu_no_viwer), Toast.LENGTH_SHORT).show();
				} catch (Exception ex) {
					if(UBUtils.LOG_EXCEPTION) ex.printStackTrace();
					Toast.makeText(mContext, mContext.getResources().getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
				}
			}

			mDocViewTask = null;
		}

		/**
		 * Sets the flag read by doInBackground and onPostExecute, requests cancellation with
		 * interrupt, and releases the touch lock at once.
		 */
		public void destroy() {
			mIsDestroyed = true;

			cancel(true);

			mLoadingProgress.hideLoadingProgress();
			isLoading = false;
		}

		@Override
		public boolean isLive() {
			return !mIsDestroyed;
		}

		@Override
		public void setProgress(long max, long done, long percent) {
		}
	}

	/**
	 * Callback from the viewer chooser; way says which viewer was picked, and only
	 * COMMON_DOC_VIEWER is defined.
	 */
	public interface UBDocViewListener {
		public static final int COMMON_DOC_VIEWER = 1;

		void onSelectedDocView(Context context, int type, Object data ,int way);
	}

	/**
	 * Folder mode expects a folder-list item; every other mode expects an all-file item. The
	 * chosen name and size go into the static fields below. If data is of another class, the
	 * previous name and size are reused and the id stays 0.
	 */
	public UBDocViewListener mDocViewListener = new UBDocViewListener() {

		@Override
		public void onSelectedDocView(Context context, int type,
				Object data, int way) {
			if (way == UBDocViewListener.COMMON_DOC_VIEWER) {
				long id = 0;
				if (type == VIEW_FOLDER) {
					if (data instanceof UBMsDocumentListFolderFileFileInfoSet) {
						UBMsDocumentListFolderFileFileInfoSet view = (UBMsDocumentListFolderFileFileInfoSet) data;
						name = view.getName();
						size = view.getSize();
						id = view.getId();
					}
				} else {
					if (data instanceof UBMsDocumentListAllFileFileInfoSet) {
						UBMsDocumentListAllFileFileInfoSet view = (UBMsDocumentListAllFileFileInfoSet) data;
						name = view.getFileName();
						size = view.getSize();
						id = view.getId();
					}
				}
				showCommonDocView(context, name, String.valueOf(id), size);
			}
		}
	};

	/**
	 * Name and size of the document last picked for viewing, shared by every instance.
	 */
	private static String name = null;
	private static long size = 0;

	/**
	 * Only shows a toast; the type, object and listener are not used.
	 */
	public static void UboxDefaultViewerRun(final Activity act, final int type,
			final Object obj, final UBDocViewListener l) {
		UBToast.makeText(act, "미지원기능 삭제 하시오... ", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Exits early when the service-end flag is set, or when a chooser is already open. The list
	 * holds a single viewer entry. Tapping it maps view mode 0 and 3 to VIEW_ALL and 2 to
	 * VIEW_FOLDER; any other mode calls nothing.
	 */
	public static void showUBoxToolDocView(final Activity act,
			final int viewmode, final Object obj, final UBDocViewListener l) {
		if(UBUtils.mUboxServiceEnd11) {
			UBUtils.showServiceTermination11Popup(act);
			return;
        }

		ArrayList<String> array = new ArrayList<String>();

		if (mPopupOpen == true)
			return;

		final int type = viewmode;
		final Activity activity = act;
		final Object data = obj;

        mPopupOpen = true;

		array.add(act.getResources().getText(R.string.ub_doc_etcv).toString());
		CommonDialogListType customActListDialog = new CommonDialogListType(
				act, R.string.select_doc_viewer, -1, null, array);
		customActListDialog.setDialogListener(new CommonDialogListType.DialogListTypeListener() {
			@Override
			public void onItemClick(DialogInterface dialog, int which) {
				try {
					if (l != null) {
						switch (type) {
						case 0:
							l.onSelectedDocView(activity, VIEW_ALL, data,
									UBDocViewListener.COMMON_DOC_VIEWER);
							break;

						case 2:
							l.onSelectedDocView(activity, VIEW_FOLDER, data,
									UBDocViewListener.COMMON_DOC_VIEWER);
							break;

						case 3:
							l.onSelectedDocView(activity, VIEW_ALL, data,
									UBDocViewListener.COMMON_DOC_VIEWER);
							break;

						default:
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}

			@Override
			public void onButtonClick(DialogInterface dialog, int which) {
			}
		});
		customActListDialog.show();

		// Registered after show(), which still works because dismissal happens later. It is the
		// only place mPopupOpen is cleared.
		customActListDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						mPopupOpen = false;
                    }
                });
	}

	protected abstract void DocDownload();

	/**
	 * Item id and kind from the last rename call, passed back to ShowDuplicatePopup by the edit
	 * reply.
	 */
	public long TempFileId;
	public boolean TempIsFile = true;

	private static String DocTitle;
	private static String DocId;
	/**
	 * Static base name before editing and the name sent to the server. The edit reply uses them
	 * for the success toast and the duplicate popup.
	 */
	public static String OriginName;
	public static String ChangeName;
	/**
	 * true asks for permanent deletion and false for moving to trash. The delete reply reads it
	 * back to choose its toast.
	 */
	public static Boolean DelType = false;

	/**
	 * Pending edit requests are cancelled first, so a late reply cannot act while this popup is
	 * showing. "Input again" reopens rename in NAME_DUPLICATE mode, so the stored OriginName and
	 * rFileExt are reused rather than FileName.
	 */
	public void ShowDuplicatePopup(long FileId, String FileName,
			boolean isFile) {
		cancelNetworkHostApi(UBMiHost.Apis.setFilesEdit);
		cancelNetworkHostApi(UBMiHost.Apis.setFoldersEdit);
		String title = getString(R.string.input_confirm);

		final String TempName;

		int[] buttonTexts = new int[]{R.string.cancel, R.string.input_again};
		UBCommonDialogTextType duplicateDialog = new UBCommonDialogTextType(mContext, title, buttonTexts);

		if (isFile) {
			TempName = getString(R.string.exist_file_name);
			duplicateDialog.addTextView(TempName);
		} else {
			TempName = getString(R.string.exist_folder_name);
			duplicateDialog.addTextView(TempName);
		}

		duplicateDialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == R.string.input_again) {
                    String mName = FileName;
                    if(isFile == true ){
                        ShowRenamePopup(FileId, mName, isFile,NAME_DUPLICATE);
                    }else{
                        ShowRenamePopup(FileId, mName, isFile,NAME_DUPLICATE);
                    }
                }
            }
        });

        duplicateDialog.show();
    }

	/**
	 * The message is the item count followed by a fixed string; three items give "3" plus that
	 * text. Both action buttons send the same delete call, which differs only in DelType. Cancel
	 * sends nothing.
	 */
	public void ShowDeletePopup(final ArrayList<String> DeletList) {
		String title = getString(R.string.delete_confirm);

		final String TempName = ((Integer)DeletList.size()).toString()+
				getString(R.string.n_file_deleteAlert);

		int[] buttonTexts = new int[]{	R.string.cancel,
										R.string.photoviewer_deletepopup_trashbtn,
										R.string.photoviewer_deletepopup_deletebtn};

		UBCommonDialogTextType deleteDialog = new UBCommonDialogTextType(mContext, title, buttonTexts);
		deleteDialog.addTextView(TempName);

		deleteDialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
                if (which == R.string.photoviewer_deletepopup_deletebtn) {
					// Touch stays locked until the setFilesControlDelete reply hides the progress.
					mLoadingProgress.showLoadingProgressWithTouchLock();
					isLoading = true;
                    DelType = true;

					addUBMNetwork(UBMiContents.getInstance(mContext)
							.setFilesControlDelete(1,mCommonDocListener,DeletList,DelType, "MA",UBMiHost.API_AUTH_ID,0));

                } else if (which == R.string.photoviewer_deletepopup_trashbtn) {

					mLoadingProgress.showLoadingProgressWithTouchLock();
					isLoading = true;
                    DelType = false;

					addUBMNetwork(UBMiContents.getInstance(mContext)
							.setFilesControlDelete(1,mCommonDocListener,DeletList,DelType, "MA",UBMiHost.API_AUTH_ID,0));
                }
            }
        });

		deleteDialog.show();

    }

	/**
	 * Called each time the top menu starts to slide out.
	 */
	protected abstract void setClipfadding();

	/**
	 * Icon click needs a network connection. It logs the click, opens the event link, and 2000 ms
	 * later sends a second log with the type returned by startEventLink. Cancel stores today's
	 * date as "yyyy-MM-dd", hides the button and turns the visibility preference off, so later
	 * initAdPlayform calls keep it hidden.
	 */
	private QuickButton.AdViewListener mAdPopUpListener = new QuickButton.AdViewListener() {
		@Override
		public void onClick(int buttonId) {
			switch (buttonId) {

			case MyMediaAdPlatformApi.AD_PLATFORM_ICON_CLICK:
			if(!UBUtils.isNetworkEnable(mActivity)) {
				return;
			}

			mBubblePupupTask.setBubblePopupData(2, 14);
			mBubblePupupTask.sendCombine();

			final int type = BubblePopUpInfoRequest.startEventLink(mActivity, false);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mBubblePupupTask.sendCombine(type);
				}
			}, 2000);
			break;

			case MyMediaAdPlatformApi.AD_PLATFORM_ICON_CANCEL:
				SimpleDateFormat date1 = new SimpleDateFormat("yyyy-MM-dd");
				UBPrefPhoneShared.setAdPlatformTimeCheck(mActivity, date1.format(new Date()));
				mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
				UBPrefPhoneShared.setAdPlatformImagevisibility(mActivity, false);
			break;
			}
		}
	};

	/**
	 * Fewer than five images are ignored; otherwise the quick button is built from them and the
	 * display is logged.
	 */
	private BubblePopUpInfoRequest.AdImageCompleteViewListener mAdImageCompleteListener = new BubblePopUpInfoRequest.AdImageCompleteViewListener() {
		@Override
		public void onClick(ArrayList<Bitmap> bitmaps) {
			if(bitmaps.size() < 5) return;

			mBubbleIconcheck = true;
			mBubblePupupTask.sendCombine();

			if(mQuickButton != null) {
				mQuickButton.makeQuickButton(bitmaps, QuickButton.CLOUD_POSTION);
			}
		}
	};

	/**
	 * The bubble task is created at most once per fragment, and only while attached. Listeners are
	 * wired before startAddPlatform sends its request.
	 */
	public void initAdPlayform() {
		if(mBubblePupupTask == null && getActivity() != null) {
			mBubblePupupTask = new BubblePopUpInfoRequest(getActivity()); //Bubble
		}

		mBubblePupupTask.setAdImageCompleteListener(mAdImageCompleteListener);
		mQuickButton = QuickButton.getInstance(getActivity(), getActivity(), QuickButton.CLOUD_POSTION);
		mQuickButton.setClickListener(mAdPopUpListener);
		if(!UBPrefPhoneShared.getAdPlatformImagevisibility(getActivity())) {
			mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
		}
	}

	/**
	 * The time check runs first. The bubble request is sent only while the visibility preference
	 * allows ads.
	 */
	public void startAddPlatform() {
		MyMediaAdPlatformApi.AdPlatformTimeCheck(mActivity);

		if(UBPrefPhoneShared.getAdPlatformImagevisibility(mActivity)) { //허용
			UBPrefPhoneShared.setAdPlatformFlowType(mActivity, "D");
			mBubblePupupTask.setBubblePopupData(1, 14);
			addUBMNetwork(mBubblePupupTask.getNoticeListBubblePopup("C", "D", "N", "MA", ""));
		}
	}

	/**
	 * initAdPlayform must run before startAddPlatform, which uses mBubblePupupTask.
	 */
	@Override
	public void onResume() {
		super.onResume();
		initAdPlayform();
		startAddPlatform();
	}

	/**
	 * Receives replies for the dialogs in this class. The service-response overload handles
	 * meta-info requests; the infra-response overload handles rename and delete.
	 */
	UBMNetworkContentsListener mCommonDocListener = new UBMNetworkContentsListener() {
		@Override
		public void onUBNetworkContents(UBMsNetworkResp resp) {
			super.onUBNetworkContents(resp);
			UBLog.i(null,  "netDataSet.getError():" + resp.getError());
			UBLog.i(null,  "netDataSet.getApi():" + resp.getHostApi().name());

			switch (resp.getHostApi()) {
				// Code 10000 shows the folder info and 10001 shows a notice. The progress is
				// hidden and the checked folder list cleared on every outcome.
				case getFileMngFolderMetainfo:
					if(resp.getError() == UBMNetworkError.Err.SUCCESS) {
						UBMsFileMngFolderMetaInfoDataSet dataSet = (UBMsFileMngFolderMetaInfoDataSet) resp.getDataSet();
						if(dataSet != null) {
							switch (dataSet.getCode()){
								case 10000:
									ShowDocFolderInfo(dataSet);
									break;
								case 10001:
									mContext.showNoticePopup(getActivity(), dataSet.getNotice());
									break;
								default:
									break;
							}
						}
					} else { //message need
						// Error text is looked up by the ordinal of the error enum.
						String msg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					}

					mLoadingProgress.hideLoadingProgress();
					mCheckedDocFolderList.clear();
					break;
				// File info for the current view mode. Code 10000 shows the dialog, 10001 a
				// notice, and any other code the server message.
				case getFileMngMetainfo :
					if(resp.getError() == UBMNetworkError.Err.SUCCESS) {
						UBMsInfoDataSet dataSet = (UBMsInfoDataSet)resp.getDataSet();
						if(dataSet != null) {
							if(dataSet.getCode() == 10000) {
								if (mDocViewModeType == VIEW_FOLDER) {
									ShowDocInfo(VIEW_FOLDER, (UBMsFileMngFileMetaInfoSet) dataSet.getInfo());
								} else {
									ShowDocInfo(mDocViewModeType, (UBMsFileMngFileMetaInfoSet) dataSet.getInfo());
								}
							} else if(dataSet.getCode() == 10001) {
								((UBCloudActivity) mActivity).showNoticePopup(getActivity(), dataSet.getNotice());
							} else{ //message need
								Toast.makeText(mActivity, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
							}
						}
					} else { //message need
						String msg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
						Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
					}

					mLoadingProgress.hideLoadingProgress();
				break;
			default :
				break;
			}
		}

		@Override
		public void onUBNetworkContents(UBMiNetworkResp resp) {
			super.onUBNetworkContents(resp);
			UBLog.i(null,  "netDataSet.getError():" + resp.getError());
			UBLog.i(null,  "netDataSet.getApi():" + resp.getHostApi().name());

			UBMNetworkDataSet dataset;
			switch (resp.getHostApi()) {
				// Folder rename reply. Code 3002 reopens the rename flow, and 10000 toasts the new
				// name, refreshes the list and resets the floating button. Progress and isLoading
				// are cleared on every outcome.
				case setFoldersEdit:
					if(resp.getError() == UBMNetworkError.Err.SUCCESS) {
						dataset = resp.getDataSet();

						if(dataset != null) {

							UBLog.d(null,  "dataset.getCode():" + dataset.getCode());
							UBLog.d(null,  "dataset.getMsg() :" + dataset.getMsg());

							switch (dataset.getCode()) {
								case 3002: // duplicate name
									ShowDuplicatePopup(TempFileId, OriginName, TempIsFile);
									break;
								case 10000: // success
									UBToast.makeText(mContext, ChangeName + getResources().getString(R.string.rename_folder_save_success),
											Toast.LENGTH_SHORT).show();
									onRefreshList(AUTO_REFRESH);
									((UBCloudActivity) mActivity).refreshFloatingBtn(0);
									break;
								case 9998: // notice
									mContext.showNoticePopup(getActivity(),dataset.getNotice());
									break;
								default : //message need
									break;
							}

						} else {
							UBLog.e(null, "dataset is null ");
						}
					} else { //message need
						String msg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					}

					mLoadingProgress.hideLoadingProgress();
					isLoading = false;
					break;

				// Same as the folder case, but here code 3000 marks a duplicate file name.
				case setFilesEdit:
					if(resp.getError() == UBMNetworkError.Err.SUCCESS) {
						dataset = resp.getDataSet();

						if(dataset != null) {

							UBLog.d(null,  "dataset.getCode():" + dataset.getCode());
							UBLog.d(null,  "dataset.getMsg() :" + dataset.getMsg());

							switch (dataset.getCode()) {
								case 3000: // duplicate name
									ShowDuplicatePopup(TempFileId, OriginName, TempIsFile);
									break;
								case 10000: // success
									UBToast.makeText(mContext, ChangeName + getResources().getString(R.string.rename_folder_save_success),
											Toast.LENGTH_SHORT).show();
									mLoadingProgress.showLoadingProgress();
									onRefreshList(AUTO_REFRESH);
									((UBCloudActivity) mActivity).refreshFloatingBtn(0);
									break;
								case 9998: // notice
									mContext.showNoticePopup(getActivity(),dataset.getNotice());
									break;
								default : //message need
									break;
							}
						} else {
							UBLog.e(null, "dataset is null ");
						}
					} else { //message need
						String msg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					}

					mLoadingProgress.hideLoadingProgress();
					isLoading = false;
					break;

				// A toast is shown only for code 10000, its text chosen by DelType. The list is
				// refreshed after every delete reply, success or not.
				case setFilesControlDelete:
					if(resp.getError() == UBMNetworkError.Err.SUCCESS) {
						dataset = resp.getDataSet();

						if(dataset != null) {

							UBLog.d(null,  "dataset.getCode():" + dataset.getCode());
							UBLog.d(null,  "dataset.getMsg() :" + dataset.getMsg());

							if(dataset.getCode() == 10000){ // success
								if (DelType) {
									UBToast.makeText(mContext, getResources().getString(R.string.ub_trash_delete_success), Toast.LENGTH_SHORT).show();
								} else {
									UBToast.makeText(mContext, getResources().getString(R.string.ub_trash_go_trash), Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							UBLog.e(null, "dataset is null ");
						}
					} else { //message need
						String msg = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					}

					mLoadingProgress.hideLoadingProgress();
					isLoading = false;
					onRefreshList(AUTO_REFRESH);
					break;
				default :
					break;
			}
		}
	};

	/**
	 * Each callback records the index for the opposite direction to compare against. Example: a
	 * down scroll at index 5 stores mTempVisibleUpItem = 5; a later up scroll at index 4 finds 5 >
	 * 4 and slides the menu back in. The return value tells the wrapper whether the menu is
	 * hidden.
	 */
	public OnWrappedScrollListener.OnDetectScrollListener mDirectionScrollListener = new OnWrappedScrollListener.OnDetectScrollListener() {
		private int mTempVisibleUpItem = 0;
		private int mTempVisibleDownItem = 0;

        @Override
		public boolean onUpScrolling(AbsListView v, int index) {
        	// The menu is never brought back while in VIEW_TYPE mode.
        	if (mIsHideMenu == true && mTempVisibleUpItem > index && mDocViewModeType != VIEW_TYPE){
    			mTopMenuLayout.AnimationEffect(mContext, R.anim.slide_in_from_top);
    			mTopMenuLayout.setVisible(View.VISIBLE);
        		mIsHideMenu = false;
    		}
        	
        	mTempVisibleDownItem = index;
        	return mIsHideMenu;
        }

        @Override
		public boolean onDownScrolling(AbsListView v, int index) {
            // Runs the slide-out animation now and sets the view to GONE after 200 ms, so the
            // animation can play first.
            if (mIsHideMenu == false && mTempVisibleDownItem < index) {
            	mTopMenuLayout.AnimationEffect(mContext, R.anim.slide_out_to_top);

            	if(isScrollMove == false) {
                    mHeader.postDelayed(mHideTimer, 200);
                	isScrollMove = true;
                }
            	
            	setClipfadding();
            	
            	mIsHideMenu = true;
            }
            mTempVisibleUpItem = index;
            
			return mIsHideMenu;
        }
    };
	
    /**
     * Sets the menu to GONE only if it is still marked hidden, since an up scroll during the 200
     * ms wait shows it again. It then allows the next hide to be scheduled.
     */
    private Runnable mHideTimer = new Runnable() {
		@Override
		public void run() {
			if(mIsHideMenu == true) mTopMenuLayout.setVisible(View.GONE);
			isScrollMove = false;
		}
    };

	boolean lastitemVisibleFlag = false;
}
