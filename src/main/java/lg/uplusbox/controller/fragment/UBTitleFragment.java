/*
 * Hosts a screen's title bar as a fragment. onCreateView copies the layout id from the arguments
 * into mRes, calls super.onCreateView and then init, which wraps mRootView in a UBTitleLayout and
 * registers this fragment as its button listener. Each title button tap becomes an action
 * broadcast, or a back press, on the host activity. Select-mode and selection-count callbacks flow
 * the other way and update the layout's select mode and counter text. Any setter that touches
 * mTitleLayout works only after init has run.
 */
package lg.uplusbox.controller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lg.uplusbox.R;
import lg.uplusbox.controller.base.UBCommonBaseActivity;
import lg.uplusbox.controller.explorer.UBExplorerActivity;
import lg.uplusbox.controller.file.base.BaseFragment;
import lg.uplusbox.controller.file.broadcast.UBBroadCast;
import lg.uplusbox.controller.file.layout.UBTitleLayout;
import lg.uplusbox.controller.file.listener.UBSelectModeChangedListener;
import lg.uplusbox.controller.file.listener.UBSelectModeTextChangedListener;

public class UBTitleFragment extends BaseFragment implements UBSelectModeChangedListener , UBSelectModeTextChangedListener, UBTitleLayout.UBTitleLayoutListener {

	public interface CommonTitleInterface {

		public void onSelectedGNB();
	}

	private UBTitleLayout mTitleLayout = null;
	/**
	 * Last value passed to setExplorerListEmpty; while true, the explorer select button is
	 * disabled.
	 */
	private boolean mIsExplorerListEmpty = false;

	/**
	 * Only the first element of the varargs is read. With no flag, no "showGnb" key is stored, so
	 * readers get the Bundle default. onCreateView here reads only "res".
	 */
	public static UBTitleFragment newInstance(int res, boolean... showGnbButton) {
		UBTitleFragment fragment = new UBTitleFragment();
		Bundle args = new Bundle(2);
		args.putInt("res", res);

		if (showGnbButton != null && showGnbButton.length > 0) {
			args.putBoolean("showGnb", showGnbButton[0]);
		}
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Bundle args = getArguments();
		if (args != null) {
			// With no arguments, mRes keeps whatever value it already had.
			mRes = args.getInt("res");

		}

		super.onCreateView(inflater, container, savedInstanceState);

		// Must follow the super call, because init uses mRootView and mCurrentActivity.
		init();

		return mRootView;
	}

	private void init() {

		mTitleLayout = new UBTitleLayout(mCurrentActivity, mRootView, mFragmentType);

		// Only explorer and upload types are wired to this fragment by init; for other types the
		// layout gets no listener from here.
		if (mFragmentType == UBCommonBaseActivity.UBActivityType.UB_EXPLORER_ACTIVITY) {
			mTitleLayout.setUBTitleLayoutLietener(this);
		}
		else if ( isUploadType() ) {
			mTitleLayout.setUBTitleLayoutLietener(this);
			Intent data = mCurrentActivity.getIntent();
			if (data != null) {
				// A missing extra reads as 0. Only the value 1 switches the title to the
				// ub_upload_music string.
				int uploadType = data.getIntExtra("uploadType", 0);

				if (uploadType == 1) {
					setTitleText(getResources().getString(R.string.ub_upload_music));
				}
			}
		}
	}

	private String makeSelectedItemsText(int folderCount, int fileCount) {
		return String.format("폴더 %d 파일 %d", folderCount, fileCount);
	}

	/**
	 * Static, so other classes can build the same colored counter. Labels use one font color and
	 * the numbers another, so (2, 5) yields the folder label, a colored 2, the file label, and a
	 * colored 5, turned into a Spanned by Html.fromHtml.
	 */
	public static Spanned makeSelectedItemsHtmlText(int folderCount, int fileCount) {

		String text = "<font color='#317975'>" + "폴더 " + "</font>"
						+ "<font color='#569a96'>" + folderCount + "</font>"
						+ "<font color='#317975'>" + " 파일 " + "</font>"
						+ "<font color='#569a96'>" + fileCount + "</font>";

		return Html.fromHtml(text);
	}

	@Override
	public void onSelectModeChanged(byte mode) {

		// 0 leaves select mode. Any other value, such as the 1 sent by onClickedExTitleSelect,
		// enters it.
		if (mode == 0) {
			mTitleLayout.setSelectMode(false);
		}
		else {
			mTitleLayout.setSelectMode(true);
		}
	}

	@Override
	public void onTextChanged(int nFolderCount, int nItemCount) {

		Object textObj = null;

		// Explorer screens get the colored Spanned and other screens a plain String. setSelectText
		// takes an Object, so both kinds pass through the same call.
		if (isExplorerType()) {
			textObj = makeSelectedItemsHtmlText(nFolderCount, nItemCount); // html포맷으로
																					// 분기
		}
		else {
			textObj = makeSelectedItemsText(nFolderCount, nItemCount);
		}
		mTitleLayout.setSelectText(textObj);
	}

	/**
	 * Requires init to have run; before onCreateView, mTitleLayout is still null.
	 */
	public void setTitleText(String mTitle) {
		mTitleLayout.mTitleText.setText(mTitle);
	}

	@Override
	public void onClickedGNBButton() {
		
		Intent gnbIntent = new Intent("lg.uplusbox.intent.action.UB_GNB_SELECTED");
		
		// Goes through UBBroadCast.sendBroadcast, as close, select-mode and new-folder do. Search,
		// upload and root call the activity's own sendBroadcast instead.
		UBBroadCast.sendBroadcast(mCurrentActivity, gnbIntent);

	}

	@Override
	public void onClickedSearchButton() {
		
		Intent searchIntent = new Intent("lg.uplusbox.intent.action..UB_EXECUTE_CLOUD_SEARCH");
		mCurrentActivity.sendBroadcast(searchIntent);
	}

	@Override
	public void onClickedCloseButton() {
		
		Intent finishIntent = new Intent("lg.uplusbox.intent.action.UB_FINISH_ACTIVITY");
		UBBroadCast.sendBroadcast(mCurrentActivity, finishIntent);
	}

	@Override
	public void onClickedUploadButton() {

		Intent searchIntent = new Intent("lg.uplusbox.intent.action.UB_UPLOAD_TO_CLOUD");
		mCurrentActivity.sendBroadcast(searchIntent);
	}

	@Override
	public void onClickedRootButton() {

		Intent rootIntent = new Intent("lg.uplusbox.intent.action.UB_DIRECTORY_CHANGE_TO_ROOT");
		mCurrentActivity.sendBroadcast(rootIntent);
	}

	@Override
	public void onClickedBackButton() {
		
		// The fragment may be detached, so the host is checked before delegating the back press.
		if ( mCurrentActivity != null) {
			mCurrentActivity.onBackPressed();
		}
	}

	@Override
	public void onClickedExTitleSelect(View view) {
		// The list size is read through public fields of the explorer activity. Any exception
		// there, such as a null list fragment, is printed and the tap does nothing. An empty list
		// also sends nothing. Otherwise the show-menu broadcast goes out first, then select mode
		// 1.
		if (mCurrentActivity instanceof UBExplorerActivity) {
			try {
				int listSize = ((UBExplorerActivity) mCurrentActivity).mListFragment.mListView.size();
				if (listSize > 0) {
					Intent showIntent = new Intent("lg.uplusbox.intent.action.UB_SHOW_MENU");
					UBBroadCast.sendBroadcast(mCurrentActivity, showIntent);
					sendBroadCastSelectModeChanged((byte) 1);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClickedExTitleNewFolder(View view) {
		sendBroadCastNewFolder();
	}

	@Override
	public void onClickedExTitleSearch(View view) {
		// Same broadcast as the plain search button.
		onClickedSearchButton();
	}

	public void sendBroadCastSelectModeChanged(byte mode) {

		Intent selectModeIntent = new Intent("lg.uplusbox.intent.action.SELECT_MODE_CHANGED");
		// Stored as a byte extra, so receivers must read it with the byte getter.
		selectModeIntent.putExtra("ub_select_mode_value", mode);
		
		UBBroadCast.sendBroadcast(mCurrentActivity, selectModeIntent);
	}

	public void sendBroadCastNewFolder() {

		Intent newFolderIntent = new Intent("lg.uplusbox.intent.action.UB_CREATE_FOLDER");
		UBBroadCast.sendBroadcast(mCurrentActivity, newFolderIntent);
	}

	public void setExplorerListEmpty( boolean empty ) {
		
		mIsExplorerListEmpty = empty;
		// The flag is stored even when the layout or its select button is not yet built; that
		// failure is only printed. Passing true disables the button.
		try {
			mTitleLayout.mExTitleSelect.setEnabled(!mIsExplorerListEmpty);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setGNBNBackButton(boolean b) {
		
	}
}
