/*
 * Builds the bottom action bar for file screens and turns its button taps into broadcasts on the
 * UB_ITEM_MANAGE action, each carrying an ub_item_manage_type extra that names the action. Host
 * code calls the setters to switch buttons on or off, show the upload size and toggle a loading
 * indicator. Each setter stores its flag before touching the layout, so calls made before
 * onCreateView are replayed by init once the layout exists. An upload tap inside
 * UBUploadAllFileActivity launched from home may first show a network notice dialog, which is held
 * on that activity so later taps can see it.
 */
package lg.uplusbox.controller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.dialog.UTBackupDialog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.file.base.BaseFragment;
import lg.uplusbox.controller.file.broadcast.UBBroadCast;
import lg.uplusbox.controller.file.layout.UBBottomBarLayout;
import lg.uplusbox.controller.file.listener.UBBottomBarActionListener;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.controller.upload.UBUploadAllFileActivity;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBBottomBarFragment extends BaseFragment implements UBBottomBarActionListener {
	private UBBottomBarLayout mBottomBarLayout = null;
	public boolean mIsVisibleButtonForExtSdCard = true;
	
	private boolean mIsSelectedItem = false;
	private boolean mIsVisibleShareBtn = true;
	/**
	 * Holds -1 until setUploadFileSize runs, so the empty-folder toast in onSelectBottomButton
	 * fires only after a size of exactly 0 has been reported.
	 */
	private long mUploadFileSize = -1;
	
	protected UBUploadAllFileActivity mUBUploadAllFileActivity = null;
	
	/**
	 * Stores the layout resource under "res"; onCreateView reads it back into mRes before
	 * super.onCreateView runs.
	 */
	public static UBBottomBarFragment newInstance(int res) {
		UBBottomBarFragment bottomBarFragment = new UBBottomBarFragment();
		
		Bundle args = new Bundle(1);
		args.putInt("res", res);
		bottomBarFragment.setArguments(args);
		
		return bottomBarFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			mRes = args.getInt("res");
		}
		
		// init reads mRootView, so it runs only after the base onCreateView call.
		super.onCreateView(inflater, container, savedInstanceState);
		
		init();
		
		return mRootView;
	}
	
	private void init() {
		mBottomBarLayout = new UBBottomBarLayout(mCurrentActivity, mRootView, mFragmentType);
		mBottomBarLayout.setOnActionListener(this);
		// Reapplies state that setters may have stored before the view existed: first the
		// selection flag for the whole bar, then the share flag, then the external-card flag,
		// which hides copy, move and delete but leaves share.
		mBottomBarLayout.enableDisableView(mRootView, mIsSelectedItem);
		
		if (!mIsVisibleShareBtn) {
			mBottomBarLayout.enableDisableView(mRootView.findViewById(R.id.share_btn), mIsVisibleShareBtn);
		}
		
		if (!mIsVisibleButtonForExtSdCard) {
			mBottomBarLayout.mCopyText.setVisibility(View.GONE);
			mBottomBarLayout.mMoveText.setVisibility(View.GONE);
			mBottomBarLayout.mDeleteText.setVisibility(View.GONE);
		}
		
		// When the stored migration-complete preference is true, copy, move and delete are hidden
		// regardless of the external-card flag.
		if(UBPrefPhoneShared.getGoogleOneMigrationComplete(mCurrentActivity)){
			mBottomBarLayout.mCopyText.setVisibility(View.GONE);
			mBottomBarLayout.mMoveText.setVisibility(View.GONE);
			mBottomBarLayout.mDeleteText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSelectBottomButton(byte type) {
		Intent intent = null;
		switch (type) {
			case BOTTOM_ACTION_UPLOAD : {
				// Only an exact 0 blocks the upload; the initial -1 and any positive size fall
				// through.
				if(mUploadFileSize == 0) {
					UBToast.makeText(mCurrentActivity, (String)mCurrentActivity.getResources().getText(R.string.ub_folder_is_empty), Toast.LENGTH_SHORT).show();
					return;
				}
				
				try {
					if (mCurrentActivity instanceof UBUploadAllFileActivity) {
						mUBUploadAllFileActivity = (UBUploadAllFileActivity)mCurrentActivity;
						
						// Only a home launch checks the network. If a dialog is already held on
						// the activity, intent stays null and nothing is sent, so a second tap
						// while the notice is open does not start an upload.
						if (mUBUploadAllFileActivity.mIsLaunchFromHome) {
							int networkStatus = UBUtils.getActiveNetworkStatus(mUBUploadAllFileActivity);
							if (mUBUploadAllFileActivity.mBackupMessageDialog == null) {
								// 네트워크 상태가 2, 3 이면 업로드 전에 네트워크 안내 다이얼로그 표시
								if (networkStatus == UBUtils.NETWORK_3G || networkStatus == UBUtils.NETWORK_4G) {
									// Here the dialog replaces the direct broadcast: intent stays
									// null, and the upload broadcast is sent only if the user
									// picks the mobile-data button.
									mUBUploadAllFileActivity.mBackupMessageDialog = UTBackupDialog.createMessageDialog(mUBUploadAllFileActivity,
											mUBUploadAllFileActivity.getString(R.string.backup_dialog_title_info),
											mUBUploadAllFileActivity.getString(R.string.backup_dialog_message_network_info1), 1
											, mUBUploadAllFileActivity.getString(R.string.backup_dialog_message_network_info2), 1
											, false, UTBackupDialog.DialogButtonType.NetworkSelectType);
									
									// Clearing the field on back lets the next tap build a fresh
									// dialog instead of landing in the held-dialog case.
									mUBUploadAllFileActivity.mBackupMessageDialog.setOnDialogBackPressed(new UTBackupDialog.OnDialogBackPressed() {
										
										@Override
										public void onBackPressed() {
											mUBUploadAllFileActivity.mBackupMessageDialog = null;
										}
									});
									
									mUBUploadAllFileActivity.mBackupMessageDialog.setDialogListener(new UTBackupDialog.DialogListener() {
										
										@Override
										public void onClick(int nameRes, int type) {
											// The mobile-data choice sends the same type 0
											// broadcast as the other upload paths. The Wi-Fi
											// choice opens the system Wi-Fi settings, and a
											// failure to start them is only printed.
											if (nameRes == R.string.backup_button_name_dialog_3g) {
												Intent intent = new Intent("lg.uplusbox.intent.action.UB_ITEM_MANAGE");
												intent.putExtra("ub_item_manage_type", 0);
												UBBroadCast.sendBroadcast(mCurrentActivity, intent);
											} else {
												if (nameRes == R.string.backup_button_name_dialog_wifi) {
													try {
														startActivity(new Intent("android.settings.WIFI_SETTINGS"));
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											}
											
											// Every button closes the dialog and clears the field,
											// so the next tap starts over.
											mUBUploadAllFileActivity.mBackupMessageDialog.dismiss();
											mUBUploadAllFileActivity.mBackupMessageDialog = null;
										}
									});
									
									mUBUploadAllFileActivity.mBackupMessageDialog.show();
								} else {
									intent = new Intent("lg.uplusbox.intent.action.UB_ITEM_MANAGE");
									intent.putExtra("ub_item_manage_type", 0);
								}
							}
						} else {
							intent = new Intent("lg.uplusbox.intent.action.UB_ITEM_MANAGE");
							intent.putExtra("ub_item_manage_type", 0);
						}
					} else {
						intent = new Intent("lg.uplusbox.intent.action.UB_ITEM_MANAGE");
						intent.putExtra("ub_item_manage_type", 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			}
			// The remaining buttons map one-to-one to UBBroadCast item constants with no extra
			// checks; an unknown type leaves intent null.
			case BOTTOM_ACTION_MOVE : {
				intent = new Intent("lg.uplusbox.intent.action.UB_ITEM_MANAGE");
				intent.putExtra("ub_item_manage_type", UBBroadCast.UB_ITEM_MOVE);
				
				break;
			}
			case BOTTOM_ACTION_COPY : {
				intent = new Intent("lg.uplusbox.intent.action.UB_ITEM_MANAGE");
				intent.putExtra("ub_item_manage_type", UBBroadCast.UB_ITEM_COPY);
				
				break;
			}
			case BOTTOM_ACTION_DELETE : {
				intent = new Intent("lg.uplusbox.intent.action.UB_ITEM_MANAGE");
				intent.putExtra("ub_item_manage_type", UBBroadCast.UB_ITEM_DELETE);
				
				break;
			}
			case BOTTOM_ACTION_DOWNLOAD : {
				intent = new Intent("lg.uplusbox.intent.action.UB_ITEM_MANAGE");
				intent.putExtra("ub_item_manage_type", UBBroadCast.UB_ITEM_DOWNLOAD);
				
				break;
			} 
			case BOTTOM_ACTION_SHARE : {
				intent = new Intent("lg.uplusbox.intent.action.UB_ITEM_MANAGE");
				intent.putExtra("ub_item_manage_type", UBBroadCast.UB_ITEM_SHARE);
				
				break;
			} 
		}
		
		// Null when the dialog took over, when a dialog was already held, or when the type matched
		// no case.
		if (intent != null) {
			UBBroadCast.sendBroadcast(mCurrentActivity, intent);
		}
	}
	
	public void setEnableDisableUploadLayout(boolean enable) {
		if (mBottomBarLayout != null && mBottomBarLayout.mUploadDownloadText != null) {
			// Acts on the parent of upload_download_layout, so the whole upload block is switched
			// rather than only the inner layout.
			mBottomBarLayout.enableDisableView((View)mRootView.findViewById(R.id.upload_download_layout).getParent(), enable);
		}
	}
	
	public void setEnableDisableLayout(boolean enable) {
		// Stored so init can apply it if the view is built later.
		mIsSelectedItem = enable;
		
		if (mBottomBarLayout != null) {
			mBottomBarLayout.enableDisableView(mRootView, enable);
		}
	}
	
	public void setEnableDisableShareLayout(boolean enable) {
		mIsVisibleShareBtn = enable;
		
		if (mBottomBarLayout != null) {
			mBottomBarLayout.enableDisableView(mRootView.findViewById(R.id.share_btn), enable);
		}
	}
	
	/**
	 * Unlike init, this hides or shows share as well as copy, move and delete; with no layout yet
	 * it only stores the flag.
	 */
	public void setButtonForSdCardPath(boolean enable) {
		mIsVisibleButtonForExtSdCard = enable;
		
		if (mBottomBarLayout != null) {
			if (!enable) {
				mBottomBarLayout.mShareText.setVisibility(View.GONE);
				mBottomBarLayout.mCopyText.setVisibility(View.GONE);
				mBottomBarLayout.mMoveText.setVisibility(View.GONE);
				mBottomBarLayout.mDeleteText.setVisibility(View.GONE);
			} else {
				mBottomBarLayout.mShareText.setVisibility(View.VISIBLE);
				mBottomBarLayout.mCopyText.setVisibility(View.VISIBLE);
				mBottomBarLayout.mMoveText.setVisibility(View.VISIBLE);
				mBottomBarLayout.mDeleteText.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * The size text and the stored size change only when the upload text view exists, but the
	 * loading indicator is hidden either way. Example: setUploadFileSize(0) shows the formatted
	 * zero size and arms the empty-folder toast.
	 */
	public void setUploadFileSize(long fileSize) {
		if (mBottomBarLayout != null && mBottomBarLayout.mUploadDownloadText != null) {
			showAnimation(mBottomBarLayout.mUploadDownloadText, R.anim.fade_in_accelerate_interpolator, 100);
			showAnimation(mBottomBarLayout.mUploadSizeText, R.anim.fade_in_accelerate_interpolator, 100);
			mBottomBarLayout.mUploadSizeText.setVisibility(View.VISIBLE);
			mBottomBarLayout.mUploadSizeText.setText("(" + UBUtils.byteToQuotaString(fileSize) + ")");
			mUploadFileSize = fileSize;
		}
		
		hideLoadingProgress();
	}
	
	public void showLoadingProgress() {
		// The size text is hidden only when the layout has an upload/download text, matching the
		// check in setUploadFileSize.
		if (mBottomBarLayout != null && mBottomBarLayout.mLoadingView != null) {
			if (mBottomBarLayout.mUploadDownloadText != null) {
				mBottomBarLayout.mUploadSizeText.setVisibility(View.GONE);
			}
			mBottomBarLayout.mLoadingView.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideLoadingProgress() {
		if (mBottomBarLayout != null && mBottomBarLayout.mLoadingView != null) {
			mBottomBarLayout.mLoadingView.setVisibility(View.GONE);
			// Shows the size text again even if no size has been set yet.
			mBottomBarLayout.mUploadSizeText.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Loads the animation resource and uses the first varargs value as its duration in
	 * milliseconds, falling back to 200 when none is passed; any extra values are ignored.
	 */
	public void showAnimation(View view, int res, long... duration) {
		Animation anim = AnimationUtils.loadAnimation(mCurrentActivity, res);
		if (duration != null && duration.length > 0) {
			anim.setDuration(duration[0]);
		} else {
			anim.setDuration(200);
		}
		view.startAnimation(anim);
	}
	
	public void setFloatingMode(boolean mode){
		if(mBottomBarLayout != null)
			mBottomBarLayout.setFloatingMode(mode);
		else{
			// Before the layout exists, the request is broadcast as "ub_select_mode_floating"
			// instead of being applied here.
			Intent intent = new Intent("ub_select_mode_floating");
			UBBroadCast.sendBroadcast(mCurrentActivity, intent);
		}
	}
}
