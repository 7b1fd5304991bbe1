package lg.uplusbox.controller.fragment;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.BaseVariableDialog;
import lg.uplusbox.controller.Common.Dialog.CommonDialogInputType;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.OnWrappedScrollListener;
import lg.uplusbox.controller.Common.QuickActionMenu.UBQuickListMenu;
import lg.uplusbox.controller.file.base.BaseListFragment;
import lg.uplusbox.controller.file.broadcast.UBBroadCast;
import lg.uplusbox.controller.file.dataSet.UBListItemDataSet;
import lg.uplusbox.controller.file.dataSet.UBScrollDataSet;
import lg.uplusbox.controller.file.layout.UBEmptyLayout;
import lg.uplusbox.controller.file.layout.UBListLayout;
import lg.uplusbox.controller.file.listView.UBListView;
import lg.uplusbox.controller.file.listener.UBActionCompleteListener;
import lg.uplusbox.controller.file.listener.UBDataExchangeListener;
import lg.uplusbox.controller.file.listener.UBFragmentActionListener;
import lg.uplusbox.controller.file.listener.UBListClickedListener;
import lg.uplusbox.controller.file.listener.UBSelectModeChangedListener;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.controller.home.UBHomeMainActivity;
import lg.uplusbox.controller.home.explorer.UBExplorerFragment;
import lg.uplusbox.controller.storage.UBFolderFileManagingActivity;
import lg.uplusbox.controller.storage.UBStorageDataManager;
import lg.uplusbox.controller.upload.newUpload.UBUploadPagerAdapter;

public class UBListFragment extends BaseListFragment implements
		UBFragmentActionListener
		, UBSelectModeChangedListener
		, UBDataExchangeListener
		, UBActionCompleteListener
		, UBEmptyLayout.OnEmptyLayoutListener
		, UBListClickedListener
		, OnWrappedScrollListener.OnDetectScrollListener
		, UBQuickListMenu.OnActionItemClickListener
		, UBUploadPagerAdapter.DataExchangeListener
		, Handler.Callback
{

	protected int mLastScrollTop = 0;

	public boolean mIsCreatingFolderAction = false;

	public boolean mIsSelectMode = false;

	protected String mCurrentPath = null;

	protected String mKeyword = null;

	private ArrayList<UBListItemDataSet> mLastSelectedList = null;

	protected ArrayList<UBScrollDataSet> mScrollDataArray = new ArrayList<UBScrollDataSet>();

	private CommonDialogInputType mInputDialog = null;

	protected UBStorageDataManager mDataManager = null;

	protected UBListLayout mListLayout = null;

	protected UBQuickListMenu mQuickAction = null;

	protected UBListView mListView = null;

	protected UBListItemDataSet mCurrentClickedItem = null;

	protected UBScrollDataSet mCurrentScrollData = null;

	public ArrayList<UBListItemDataSet> getCurrentChildrenFolder() {
		return mListView.getFolderArray();
	}

	public void setTextDialogShow(final Activity act, String title, final String text, final boolean isFolder, final int dialogType, final UBDataExchangeListener listener) {

		String newFolder = text;
		String ext = "";

		if (!isFolder) {

			if (text != null) {

				try {

					// For a file only the part before the last dot is editable; the dot and
					// extension are kept aside and added back on OK. "photo.jpg" shows "photo" and
					// keeps ".jpg". A folder name is shown whole.
					int dotIdx = text.lastIndexOf('.');

					if (-1 < dotIdx) {

						ext = text.substring(text.lastIndexOf('.'), text.length());
						newFolder = text.substring(0, dotIdx);

					}

				}

				catch (StringIndexOutOfBoundsException se) {

					newFolder = "";

				}

			}
			else {

				newFolder = "";
				ext = "";

			}

		}
		else {

			newFolder = text;
			ext = "";

		}

		mInputDialog = new CommonDialogInputType(act, title, null, new int[] {R.string.cancel, R.string.ok});

		mInputDialog.setUseEditTextDeleteAllButton();

		final EditText textView = mInputDialog.getEditText();

		textView.setText(newFolder);
		textView.setSelectAllOnFocus(true);

		// 폴더 추가시
		if (dialogType == 0) {

			textView.setHint(mListLayout.createNewFolderName());

		}

		final String REPAIR_EXT = ext;

		final String oriText = textView.getText().toString();

		mInputDialog.setDialogListener(new CommonDialogInputType.DialogInputTypeListener() {

			@Override
			public void onClick(DialogInterface dialog, int which, String inputStr) {

				int warningMsgId = 0;

				if (which == R.string.ok) {

					String copyText = textView.getText().toString();
					String targetPath = null;

					if (TextUtils.isEmpty(copyText)) {

						// Empty input falls back to the hint, which is set only when creating a
						// folder, so OK on an empty box accepts the suggested name.
						copyText = textView.getHint().toString();

					}

					// The limit counts encoded bytes, not characters, and includes the kept
					// extension. On Android the default charset is UTF-8, so non-ASCII letters
					// count as several bytes. A 252-byte name plus ".jpg" is 256 and is refused;
					// 250 plus 4 is 254 and passes.
					int notExtLength = (copyText != null) ? (copyText.getBytes().length) : 0;
					int getExtLength = notExtLength + ((REPAIR_EXT != null) ? REPAIR_EXT.getBytes().length : 0);
					int maxLength = 255;

					if (TextUtils.isEmpty(copyText)) {

						warningMsgId = R.string.please_input_name;

					}
					else if (maxLength < getExtLength) {

						warningMsgId = R.string.folder_or_file_name_over_length;

					}
					// 이름 변경시
					else if (dialogType == 4) {

						// The comparison ignores case. An unchanged name closes the dialog and
						// goes straight to the success path without calling the listener, so the
						// list still reloads and the rename toast shows.
						if (mCurrentClickedItem.getName().equalsIgnoreCase(mCurrentClickedItem.isFolder() ? copyText : copyText + REPAIR_EXT)) {

							UBUtils.hideInputKeyboard(act, textView);
							dialog.dismiss();

							onCompletedManagingFile(dialogType, 0, mCurrentClickedItem.getName());
							return;

						}
						else if (mListLayout.isExistsFolder(mCurrentClickedItem.isFolder(), mCurrentClickedItem.isFolder() ? copyText : copyText + REPAIR_EXT, mCurrentClickedItem.getId())) {

							warningMsgId = R.string.already_setted_name;

						}

					}

					// 폴더 추가시
					else if (dialogType == 0) {

						if (mListLayout.isExistsFolder(true, copyText, 0L)) {

							warningMsgId = R.string.already_setted_name;

						}

					}

					// This runs after the duplicate checks, so a blank-only name always ends with
					// "please input name" rather than the duplicate dialog.
					if (copyText.trim().length() == 0) {

						warningMsgId = R.string.please_input_name;

					}

					if (0 != warningMsgId) {

						// A duplicate name closes this dialog and opens folderDuplicationDialog,
						// from which input can be reopened. Every other warning returns before
						// dismiss, so the dialog stays open for correction.
						if (warningMsgId == R.string.already_setted_name) {

							UBUtils.hideInputKeyboard(act, textView);

							dialog.dismiss();

							if (dialogType == 4) {

								folderDuplicationDialog(mCurrentClickedItem != null ? mCurrentClickedItem.getName() : null);

							}
							else {

								folderDuplicationDialog(null);

							}

						}
						else {

							UBToast.makeText(act, warningMsgId, 0).show();

						}

						return;

					}

					final String INPUT_NEW_FOLDER = copyText.trim();

					if (isStorageType()) {

						if (INPUT_NEW_FOLDER.startsWith(".") && isFolder) {

							UBToast.makeText(act, R.string.folder_create_unavailable_name_for_L, 0).show();

							return;

						}

					}

					// After a bad character the dialog stays open. On rename the original text is
					// restored and reselected.
					if (!UBUtils.checkUnsupportedChar(INPUT_NEW_FOLDER)) {

						UBToast.makeText(act, R.string.folder_create_unavailable_name, 0).show();

						if (dialogType == 4) {

							textView.setText(oriText);
							textView.setSelection(0, oriText.length());

						}

						return;

					}

					if (isStorageType()) {

						if ((dialogType == 0 || dialogType == 4) && UBStorageDataManager.needToDoFileManagingForL(mDataManager.getCurrentPath())) {

							if (!UBUtils.checkFolderNameForL(INPUT_NEW_FOLDER)) {

								UBToast.makeText(act, R.string.folder_create_unavailable_name_for_L, 0).show();

								UBUtils.hideInputKeyboard(act, textView);
								dialog.dismiss();
								return;

							}

						}

					}

					if (listener != null) {

						String absolutePath = "";

						if (!isFolder) {

							if (text != null) {

								try {
									// A name with no dot makes lastIndexOf return -1, so substring
									// throws and is caught. The suffix then stays "", so an
									// extensionless file is renamed without a suffix.
									absolutePath = text.substring(text.lastIndexOf('.'), text.length());
								}
								catch (StringIndexOutOfBoundsException se) {
									se.printStackTrace();
								}

							}

						}

						// Explorer type gets only the new name. Other types get the full path:
						// current path "/sdcard/A", input "trip" and original "x.jpg" give
						// "/sdcard/A/trip.jpg".
						targetPath = isExplorerType() ? (INPUT_NEW_FOLDER + absolutePath) : (mDataManager.getCurrentPath() + File.separator + INPUT_NEW_FOLDER + absolutePath);

						listener.onCompletedInputName(targetPath, dialogType);

					}

				}

				UBUtils.hideInputKeyboard(act, textView);

				dialog.dismiss();

			}
		});

		mInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

				UBUtils.hideInputKeyboard(act, textView);

			}
		});

		if (mInputDialog != null) {

			mInputDialog.show();

		}

		UBUtils.showInputKeyboard(act, textView, 300);

	}

	public void showAnimation(View view, int animationId, long... duration) {

		Animation loadAnimation = AnimationUtils.loadAnimation(mCurrentActivity, animationId);

		// Only the first duration is used. With none given, the animation runs for 200 ms.
		if (duration != null && 0 < duration.length) {

			loadAnimation.setDuration(duration[0]);

		}
		else {

			loadAnimation.setDuration(200L);

		}

		view.startAnimation(loadAnimation);

	}

	@Override
	public void refreshList() {

		try {

			showLoadingProgress();

			resetPageCount();

			// Pending thumbnail reads are cancelled before the list is cleared and data is
			// requested again.
			cancelReadThumbAsync();

			if (mListView != null) {

				mListView.clear();

			}

			sendSelectItemSizeChanged(0);

			requestData(mCurrentScrollData);

			refreshFloatingBtn();

		}
		catch (Exception e) {

			e.printStackTrace();

		}

	}

	public void refreshFloatingBtn()
	{
		try
		{
			((UBHomeMainActivity)mCurrentActivity).mFloatingBtn.refreshFloatingBtn();
			((UBHomeMainActivity)mCurrentActivity).mFloatingBtn.setVisibility(View.VISIBLE);
		}
		catch (Exception ignored)
		{

		}
	}

	public void refreshSorting() {

		try {

			showLoadingProgress();

			resetPageCount();

			cancelReadThumbAsync();

			if (mListView != null) {

				mListView.clear();

			}

			sendSelectItemSizeChanged(0);

			// This works like refreshList, but marks the scroll data as a sort refresh before the
			// request and leaves the floating button alone. mCurrentScrollData must not be null.
			mCurrentScrollData.mIsRefreshingSort = true;

			requestData(mCurrentScrollData);

		}
		catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * List clear
	 */
	protected void clearList() {

		try {

			resetScrollDataArray();

			// reset page count
			resetPageCount();

			if (mListView != null) {

				mListView.clear();

			}

			// The list starts over at the root entry: id 0, folder "0", titled with the app name.
			mCurrentScrollData = new UBScrollDataSet(0L, "0", (String) mCurrentActivity.getResources().getText(R.string.app_name), 0, 0, 0);

			mKeyword = null;

			sendSelectItemSizeChanged(0);

		}
		catch (Exception e) {

			e.printStackTrace();

		}

	}

	public void setCurrentPathNRefresh(String path) {

		try {

			// loading progress animation in
			showLoadingProgress();

			// reset page count
			resetPageCount();

			// set current path
			mCurrentPath = path;

			cancelReadThumbAsync();

			if (mListView != null) {

				mListView.clear();

			}

			requestData(mCurrentPath);

			sendSelectItemSizeChanged(0);


		}
		catch (Exception e) {

			e.printStackTrace();

		}

	}

	public void resetScrollDataArray() {

		mScrollDataArray.clear();
		// The path becomes an empty string, not null.
		mCurrentPath = "";

	}

	public void convertScrollDataArray(ArrayList<UBFolderFileManagingActivity.UBFolderFileManagingDataSet> dataSets) {

		for (UBFolderFileManagingActivity.UBFolderFileManagingDataSet dataSet : dataSets) {

			mScrollDataArray.add(mScrollDataArray.size(), new UBScrollDataSet(String.valueOf(dataSet.mFolderId), dataSet.mFolderName));

		}

		// dataSets must not be empty, or get(size - 1) throws. The last entry becomes the current
		// folder and is removed, so the stack keeps only its ancestors.
		mCurrentScrollData = mScrollDataArray.get(mScrollDataArray.size() - 1);

		mCurrentPath = mCurrentScrollData.getCurrentPath();

		mScrollDataArray.remove(mScrollDataArray.size() - 1);

	}

	public void deleteConfirmDialog(int size){

		// The selection is kept in a field because the dialog callback runs later. It is copied
		// into a new list at click time. size must not exceed the selection size.
		mLastSelectedList = getSelectedList();
		int delType = 0;// 0 : file, 1 : folder, 2 : both
		for (int i = 0; i < size; i++) {

			if (mLastSelectedList == null) {
				break;
			}

			if (mLastSelectedList.get(i).isFolderType()) {

				delType = (delType == 2) ? 2 : 1;

			}
			else {

				delType = (delType == 1) ? 2 : delType;

			}

		}

		int msgResId = R.string.file_deleteAlert;

		int []btnIds = null;

		if (isStorageType()) {

			if (mIsSelectMode) {
				msgResId = R.string.folder_file_delete;

			} else {

				if (delType == 0) { // 항목

					msgResId = R.string.file_delete;

				} else if (delType == 1) { // 폴더

					msgResId = R.string.folder_delete;

				}

			}

			btnIds = new int[] {R.string.common_dialog_button_cancel, R.string.common_dialog_button_ok};

		} else {

			if (mIsSelectMode) {

				msgResId = R.string.folder_file_deleteAlert;

			} else {

				if (delType == 0) { // 항목

					msgResId = R.string.file_deleteAlert;

				} else if (delType == 1) { // 폴더

					msgResId = R.string.folder_deleteAlert;

				}

			}

			// Storage type offers only cancel and OK, where OK deletes without complete deletion.
			// Other types choose between trash and complete deletion.
			btnIds = new int[] {R.string.common_dialog_button_cancel, R.string.trash, R.string.complete_deletion};

		}

		UBCommonDialogTextType confirmDeleteTextDialog = new UBCommonDialogTextType(mCurrentActivity, R.string.delete_confirm, btnIds);

		confirmDeleteTextDialog.addTextView(getResources().getString(msgResId));
		confirmDeleteTextDialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int clickedBtnId) {

				boolean isComDelete = false;

				switch(clickedBtnId) {

					case R.string.complete_deletion:
						isComDelete = true;
						break;
					case R.string.trash:
						isComDelete = false;
						break;
					case R.string.common_dialog_button_ok:
						isComDelete = false;
						break;
					default : // R.string.common_dialog_button_cancel

						dialog.dismiss();

						return;

				}

				ArrayList<UBListItemDataSet> selectItemArray = new ArrayList<UBListItemDataSet>();
				selectItemArray.addAll(mLastSelectedList);

				deleteFolderNFile(selectItemArray, isComDelete);

				dialog.dismiss();

			}

		});

		confirmDeleteTextDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

				dismissQuickAction();

			}
		});

		confirmDeleteTextDialog.show();

	}

	public void folderDuplicationDialog (final String text){

		int messageType;

		int []btnIds = null;

		btnIds = new int[] { R.string.cancel, R.string.input_again};


		// The file message is used only when a name was passed and the clicked item is a file.
		// Otherwise the folder message is shown.
		if (text != null && mCurrentClickedItem != null && !mCurrentClickedItem.isFolder()) {

			messageType = R.string.exist_file_name;

		} else {

			messageType = R.string.exist_folder_name;

		}

		UBCommonDialogTextType folderDupTextDialog = new UBCommonDialogTextType(mCurrentActivity, R.string.input_confirm, btnIds);

		folderDupTextDialog.addTextView(getResources().getString(messageType));
		folderDupTextDialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int clickedBtnId) {

				switch(clickedBtnId) {

					case R.string.cancel:

						mIsCreatingFolderAction = false;

						break;
					case R.string.input_again:

						// "Input again" reopens the flow that failed. A file rename reopens the
						// input dialog with the item's own title text rather than the rejected
						// name.
						if (mIsCreatingFolderAction) {

							createFolder(text);

						} else {

							if (mCurrentClickedItem != null ) {

								if (mCurrentClickedItem.isFolder()) {

									reNameFolder(text);

								} else {

									renameConfirmDialog();

								}

							}

						}

						break;

				}

				dialog.dismiss();

			}

		});

		folderDupTextDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

				dismissQuickAction();

			}
		});

		folderDupTextDialog.show();

	}

	public void renameConfirmDialog(){

		setTextDialogShow(mCurrentActivity, mCurrentActivity.getResources().getString(R.string.rename_title), mCurrentClickedItem.getTitleText(),
				mCurrentClickedItem.isFolder(), 4, this);

	}

	public void setExternalSDCardDirectory() {

		// The Handler binds to the calling thread's Looper. The current path is requested again
		// after 1000 ms.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				requestData(mCurrentPath);

			}

		}, 1000);

	}

	@Override
	public void onCompletedManagingFile(int actionType, int resultCode, String... param) {

		if (null != mQuickAction) {

			mQuickAction.dismiss();

		}

		String toastMsg = null;

		switch (resultCode) {

			case 0 :

				// In explorer type with no active network, success is reported as the retry toast
				// instead.
				if (UBUtils.getActiveNetworkStatus(mCurrentActivity) == 0 && isExplorerType()) {

					toastMsg = getResources().getString(R.string.bad_network_status_please_retry);

					break;

				}

				switch (actionType) {

					case 3 :

						toastMsg = getResources().getString(R.string.ub_trash_delete_success);

						if (param != null && 0 < param.length) {

							toastMsg = param[0];

						}

						if (mIsSelectMode) {

							sendBroadCastSelectModeChanged((byte)0);

						}

						break;

					case 4 :

						toastMsg = getResources().getString(R.string.rename_folder_success);

						if (param != null && 0 < param.length) {

							toastMsg = param[0] + getResources().getString(R.string.rename_folder_success);

						}

						break;

					case 0 :

						toastMsg = getResources().getString(R.string.make_new_folder_success);

						break;
					// On success, action 6 needs param[0] and returns early. Only the broadcast is
					// sent: no toast, no select-mode reset and no reload.
					case 6 :
					{
						Intent intent = new Intent("lg.uplusbox.intent.action.UB_ITEM_MANAGE");
						intent.putExtra("ub_item_manage_type", 2);
						intent.putExtra("ub_item_total_size", param[0]);
						UBBroadCast.sendBroadcast(mCurrentActivity, intent);
					}
					return;

				}

				break;

			default:

				switch (actionType) {

					case 0 :
					case 1 :
					case 2 :
					case 3 :
					case 4 :
					case 6 :
					{
						// A failure with resultCode 6 shows the caller's message when one is
						// given. Every other failure shows the retry message.
						if (resultCode == 6)
						{
							if (param != null && 0 < param.length)
							{
								toastMsg = param[0];
							}
							else
							{
								toastMsg = getResources().getString(R.string.bad_network_status_please_retry);
							}
						}
						else
						{
							toastMsg = getResources().getString(R.string.bad_network_status_please_retry);
						}
					}
					break;

				}

				break;

		}

		if (mIsSelectMode) {

			Intent intent = new Intent("lg.uplusbox.intent.action.SELECT_MODE_CHANGED");

			intent.putExtra("ub_select_mode_value", (byte)0);

			UBBroadCast.sendBroadcast(mCurrentActivity, intent);

		}

		if (null != toastMsg) {
			UBToast.makeText(mCurrentActivity, toastMsg, 0).show();

		}

		mListView.clear();

		showLoadingProgress();

		// Storage type reloads by path. Other types reset paging and reload by scroll data.
		if (isStorageType()) {

			requestData(mCurrentPath);

		}
		else {

			resetPageCount();

			if (resultCode == 0) {

				// This applies only on a successful folder creation with at least three params,
				// param[1] the new id and param[2] its path. The current position is pushed onto
				// the stack, and then the list moves into the new folder.
				if (actionType == 0 && param != null && 2 < param.length) {

					if (!(this instanceof UBExplorerFragment)) {

						UBScrollDataSet scrollData = new UBScrollDataSet(mCurrentScrollData.getParentId(), mCurrentScrollData.getCurrentFolderId(), mCurrentScrollData.getCurrentPath(), mListView.getFirstVisiblePosition(), mLastScrollTop, mListView.size());

						mScrollDataArray.add(scrollData);

						mCurrentPath = param[2];

						// The old current folder id becomes the parent. Long.valueOf throws if
						// that id is not numeric.
						mCurrentScrollData = new UBScrollDataSet(Long.valueOf(mCurrentScrollData.getCurrentFolderId()), param[1], param[2], mListView.getFirstVisiblePosition(), mLastScrollTop, mListView.size());

					}

				}

			}
			else {

				// On failure the progress is hidden, but the list is still requested again.
				hideLoadingProgress();

			}

			requestData(mCurrentScrollData);

		}

	}

	public void sendBroadCastSelectModeChanged(byte mode) {

		Intent intent = new Intent("lg.uplusbox.intent.action.SELECT_MODE_CHANGED");

		intent.putExtra("ub_select_mode_value", mode);

		UBBroadCast.sendBroadcast(mCurrentActivity, intent);

	}


}
