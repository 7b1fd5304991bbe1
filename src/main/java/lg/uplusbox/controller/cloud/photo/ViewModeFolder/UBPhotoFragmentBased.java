/*
 * Abstract base fragment for the cloud photo and folder screens. Its delete, rename and
 * name-conflict popups send file or folder requests through the inherited addUBMNetwork, all with
 * the single listener mUBMNetworkContentsListenerInBase. That listener hides the loading progress
 * and passes successful results to abstract hooks (onDisplayInfo, resultSetFilesControlDelete,
 * resultSetFoldersEdit, resultsetFileMngFavoriteSet) that subclasses implement. On every resume it
 * sets up the ad quick button and then may request bubble-popup data, so initAdPlayform must run
 * before startAddPlatform.
 */
package lg.uplusbox.controller.cloud.photo.ViewModeFolder;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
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

public abstract class UBPhotoFragmentBased extends UBBaseFragment
{
	public static final int TYPE_PHOTO = 0;
	/**
	 * Has the same value, 0, as TYPE_PHOTO, so a type check against TYPE_FOLDER also matches
	 * TYPE_PHOTO; showReNamePopup branches only on TYPE_FOLDER versus everything else.
	 */
	public static final int TYPE_FOLDER = 0;
	public static final int TYPE_FILE	= 1;
	
	public static final String ROOT_PATH_NAME = "U+Box";
	public final int LTE_FREE_SHARE_MAX_PHOTO 	= 1000;
	
	/**
	 * Request codes for activity results handled by subclasses; they must stay distinct from each
	 * other so results can be told apart.
	 */
	protected static final int REQUEST_CODE_PHOTO_VIEWER = 4;
	protected static final int REQUEST_CODE_INPUT_SHARE_MESSAGE_KAKAO = 5;
	protected static final int REQUEST_CODE_INPUT_SHARE_MESSAGE_OTHER_APP = 6;
	protected static final int REQUEST_CODE_SHARE_KAKAO_APP 		= 7;
	protected static final int REQUEST_CODE_SHARE_OTHER_APP 		= 8;
	protected static final int REQUEST_CODE_SHARE_LINK_PUPUP_APP 	= 9;
	
	/**
	 * Operation selectors for share requests, one for the Kakao path and one for other apps.
	 */
	protected static final int setFileMngOperShareSms_Kakao 	= 0;
	protected static final int setFileMngOperShareSms_OtherApp 	= 1;
	
	/**
	 * Passed as the last argument of setFilesControlDelete in showDeletePopup, marking whether a
	 * deletion went to the trash or was permanent.
	 */
	protected static final int setFilesControlDelete_Trash	= 0;
	protected static final int setFilesControlDelete_Delete	= 1;
	
	protected static final int FROM_NONE =0;
	
	protected static final int DECO_MODE_NONE=-1, DECO_MODE_OTHER=2;

	protected UBCloudActivity mUBCloudActivity;

	public static final String EXTRA_FOLDER_ID 			= "extra_folder_id";
	protected String mSharePackageName;	
	/**
	 * Null unless the launching intent carries EXTRA_FOLDER_ID; set once in onCreate.
	 */
	protected String mInitFolderId = null;
	
	
	protected UBCommonDialogTableType mUBCommonDialogTableType = null;
	protected UBPullToRefreshLayout mUBPullToRefreshLayout = null; 
	protected int mFromExternalApp = FROM_NONE;
	protected int mDecoMode = DECO_MODE_NONE;
	
	
	protected UBCommonBottomBarLayout mCommonBottomBarLayout;
	protected ListView mListView; 

	protected Button mUBQuickListMenuButton;
	protected UBQuickListMenu mUBQuickListMenu;
	/**
	 * Adds nothing to the superclass behaviour.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Reads the host activity's intent, so an id passed when the activity was launched is
		// picked up here.
		Intent intent = getIntent();
		if(intent != null)
		{
			if (intent.hasExtra(EXTRA_FOLDER_ID)) 
			{
				mInitFolderId = intent.getStringExtra(EXTRA_FOLDER_ID);
			}
			if (intent.getAction()!= null && intent.getAction().equalsIgnoreCase(Intent.ACTION_PICK)) 
			{ 
				if(intent.getData() != null)
				{
					Uri data = intent.getData();
					if(data.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI))
					{
						String type = intent.getType();
						if(type != null)
						{
							if(MediaStore.Audio.Media.CONTENT_TYPE.equalsIgnoreCase(type))		// audio 
							{
							}
						}
						
					}
				}
			}
		}
	}
	
	@Override
	public void onDestroy()
	{
		// The quick button is hidden before the superclass tears down, while the activity still
		// exists.
		if(mQuickButton!=null)
		{
			mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
		}
		super.onDestroy();
		System.gc();
	}

	protected abstract void onActionEndBase();
	
	protected abstract void onLinkShareBase();
	
	/**
	 * Forwards to the host activity; only valid while the fragment is attached.
	 */
	protected Intent getIntent()
	{
		return getActivity().getIntent();
	}
	
	/**
	 * Reports a detached fragment as finishing, so callers can skip UI work after detachment
	 * without a null check of their own.
	 */
	protected boolean isFinishing()
	{
		if(null == getActivity())
		{
			return true;
		}
		return getActivity().isFinishing();
	}
	
	protected void finish()
	{
		getActivity().finish();
	}
	
	protected void sendBroadcast(Intent intent)
	{
		getActivity().sendBroadcast(intent);
	}
	
	protected Object getSystemService(String str)
	{
		return getActivity().getSystemService(str);
	}
	
	/**
	 * Replaces any earlier table dialog held in the field; the old instance is no longer
	 * referenced from here.
	 */
	protected void createUBCommonDialogTableType(String title, String body, int timer)
	{
		mUBCommonDialogTableType = new UBCommonDialogTableType(getActivity(), title, body, timer);
	}
	
	protected abstract void onKaKaoShareBase();
	
	protected abstract void onOthpeAppShareBase(Intent intent);
	
	protected abstract void onDisplayInfo(UBMsFileMngFileMetaInfoSet fileMngFileMetaInfoSet, int nOperType);
	
	protected abstract void resultSetFilesControlDelete(int fileMngType);
	
	protected abstract void resultSetFoldersEdit(UBMNetworkDataSet networkDataSet);
	
	protected abstract void resultsetFileMngFavoriteSet();
	
	
	/**
	 * Asks how to delete the given file ids and sends the matching request; the body text includes
	 * the number of ids. The listener receives the string resource id of the pressed button, so
	 * cancel matches no case and sends nothing.
	 */
	protected void showDeletePopup( final ArrayList<String> _fileId)
	{
		final String title		= getResources().getString(R.string.delete_confirm);
		final UBCommonDialogTextType dialog = new UBCommonDialogTextType(mUBCloudActivity, title, new int[]
													{R.string.photoviewer_popup_cancle
													,R.string.photoviewer_deletepopup_trashbtn
													,R.string.photoviewer_deletepopup_deletebtn});
		dialog.addTextView(getString(R.string.gallery_deletepopup_body, _fileId.size()));
		dialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				switch(which)
				{
					case R.string.photoviewer_deletepopup_trashbtn:
						// Progress is shown here and hidden by mUBMNetworkContentsListenerInBase
						// when the response, even a null or failed one, arrives.
						mLoadingProgress.showLoadingProgress();
						// The fourth argument, false, asks for trash; the delete button sends true
						// for permanent removal.
						addUBMNetwork(UBMiContents.getInstance( mUBCloudActivity).setFilesControlDelete(1,mUBMNetworkContentsListenerInBase, _fileId, false, "C", UBMiHost.API_AUTH_ID, setFilesControlDelete_Trash));
						break;
					case R.string.photoviewer_deletepopup_deletebtn:
						mLoadingProgress.showLoadingProgress();
						addUBMNetwork(UBMiContents.getInstance( mUBCloudActivity).setFilesControlDelete(1,mUBMNetworkContentsListenerInBase, _fileId, true, "C", UBMiHost.API_AUTH_ID, setFilesControlDelete_Delete));
						break;
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * Opens a rename dialog with the current name selected. For files only the part before the
	 * last dot is edited and the extension is added back: "photo.jpg" gives nIndex 5, extension
	 * ".jpg", edit text "photo", and an input "trip" is sent as "trip.jpg". For a folder the full
	 * name, dots included, is shown and sent unchanged in form.
	 */
	protected void showReNamePopup(final String fileId, String changeName, final int type)
	{
		final String filename 	= changeName;	
		final CommonDialogInputType inputDialog = new CommonDialogInputType(mUBCloudActivity, getResources().getString(R.string.rename_title),null, new int[]{R.string.cancel,R.string.ok});
		final EditText textView	= inputDialog.getEditText();
		String noneExtensionName= null;
		String extensionName	= null;
		
		int nIndex = filename.lastIndexOf(".");
		// The extension keeps its leading dot and is computed for folders too, though only the
		// file branch appends it.
		extensionName		= (filename != null && nIndex > -1)?filename.substring(nIndex, filename.length()):null;
		noneExtensionName	= (filename != null && nIndex > -1 && type == TYPE_FILE)?filename.substring(0, nIndex):filename;
		
		// A name such as ".jpg" for a file leaves an empty base, so the full name is shown
		// instead.
		if(TextUtils.isEmpty(noneExtensionName))
		{
			textView.setText(filename);
		}
		else
		{
			textView.setText(noneExtensionName);
		}
		// Selects all text so typing replaces the old name at once.
		textView.setSelection(0, textView.length());
		
		final String noExtensionName = noneExtensionName;
		final String extensionNameInFinal = extensionName;
		inputDialog.setDialogListener(new CommonDialogInputType.DialogInputTypeListener() 
		{
			public void onClick(DialogInterface dialog, int which,String text)
			{
				switch(which)
				{
					case R.string.cancel :
						{
							// Cancel dismisses via the shared dismiss call after the switch.
							mUBCloudActivity.refreshFloatingBtn(180);
							mLoadingProgress.hideLoadingProgress();
							break;
						}
					case R.string.ok :
						{
							String inputName = textView.getText().toString();
							String trimName = inputName.trim();
							// Blank or whitespace-only names return before dismiss, so the dialog
							// stays open for another try.
							if(TextUtils.isEmpty(inputName) || trimName.length() == 0)
							{
								Toast.makeText(mUBCloudActivity, R.string.please_input_name, Toast.LENGTH_SHORT).show();
								return; 
							}
							// Limit of 256 characters applies to the typed text, before any
							// extension is appended.
							if(256 < inputName.length())
							{
								Toast.makeText(mUBCloudActivity, R.string.folder_or_file_name_over_length, Toast.LENGTH_SHORT).show();
								return;
							}
							// An unchanged name shows the success message and closes without any
							// network request.
							if(inputName.equals(noExtensionName))
							{
								Toast.makeText(mUBCloudActivity, inputName+getResources().getString(R.string.rename_folder_save_success), Toast.LENGTH_SHORT).show();
								dialog.dismiss();
								mUBCloudActivity.refreshFloatingBtn(180);
								return;
							}
							// After the unsupported-character toast, control still reaches the
							// dismiss call below, so the dialog closes without a request.
							if (type == TYPE_FOLDER && !UBUtils.checkUnsupportedChar(inputName)) 
							{ 
								Toast.makeText(mUBCloudActivity, R.string.folder_create_unavailable_name, Toast.LENGTH_SHORT).show();
							}
							else
							{
								mLoadingProgress.showLoadingProgress();
								if(type == TYPE_FOLDER)
								{	
									// mChangeName outlives this dialog and holds the name sent,
									// including any restored extension for files.
									mChangeName = inputName;
									addUBMNetwork(UBMiContents.getInstance( mUBCloudActivity).setFoldersEdit(1,mUBMNetworkContentsListenerInBase, fileId, mChangeName, "MA", UBMiHost.API_AUTH_ID));
								}
								else
								{
									mChangeName = inputName+(extensionNameInFinal != null ? extensionNameInFinal : "");
									addUBMNetwork(UBMiContents.getInstance( mUBCloudActivity).setFilesEdit(1,mUBMNetworkContentsListenerInBase, fileId, mChangeName, "MA", UBMiHost.API_AUTH_ID));
								}
							}
						}
						break;
				}
				dialog.dismiss();
			}
		});
		inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
		{
			@Override
			public void onDismiss(DialogInterface dialog){}
		});
		inputDialog.show();
	}
	
	/**
	 * Offered when a new name already exists; "input again" reopens the rename dialog with the
	 * original name and type, so the user starts from the old name again.
	 */
	protected void showDuplicatedPopup(final String fileId,final String changeName,final int type)
	{
		final UBCommonDialogTextType dialog = new UBCommonDialogTextType(mUBCloudActivity, getResources().getString(R.string.input_confirm), new int[]{R.string.cancel,R.string.input_again});
		dialog.addTextView(getResources().getString(R.string.exist_folder_name));
		dialog.setDialogButtonOnClickListener(new BaseVariableDialog.DialogButtonOnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which)
			{
				switch(which)
				{
					case R.string.cancel :
						{
							// Cancel also hides the loading progress left running by the request
							// that led to this popup.
							mLoadingProgress.hideLoadingProgress();
							dialog.dismiss();
							break;
						}
					case R.string.input_again:
						{
							showReNamePopup(fileId, changeName,type);
						}
						break;
				}
			}
		});
		dialog.show();
	}
	
	protected void launchFileSendingManagerActivity()
	{
		Intent startSendingFileMangerActivity = new Intent(mUBCloudActivity,FileSendingManagerActivity.class);
		// The view_mode extra selects how FileSendingManagerActivity presents itself.
		startSendingFileMangerActivity.putExtra("view_mode", 3);
		startActivity(startSendingFileMangerActivity);
	}
	
	protected List<ResolveInfo> mResolveInfoList;
	
	protected String  mChangeName;
	/**
	 * Loads the animation resource and overrides its duration to 500 ms whatever the resource
	 * defines, then attaches and starts it on the view.
	 */
	protected void startAnimation( View viewTarget, int animationId)
	{
		Animation animation = AnimationUtils.loadAnimation(mUBCloudActivity, animationId);
		animation.setDuration(500);
		viewTarget.setAnimation(animation);
		viewTarget.animate();
		animation.start();
	}
	
	/**
	 * Handles taps on the ad quick button: the icon opens the event link when online, and the
	 * close button hides the ad.
	 */
	private QuickButton.AdViewListener mAdPopUpListener = new QuickButton.AdViewListener() 
	{
			
		@Override
		public void onClick(int adsPlatformType) 
		{
			switch(adsPlatformType)
			{
				case MyMediaAdPlatformApi.AD_PLATFORM_ICON_CLICK:	// ad image tapped
					// Offline taps do nothing: no report is sent and no link opens.
					if(!UBUtils.isNetworkEnable(mUBCloudActivity))
					{
						return;
					}
					mBubblePupupTask.setBubblePopupData(2, 11);
					mBubblePupupTask.sendCombine();
						
					// startEventLink returns a type that is reported in a second sendCombine after
					// a 2000 ms delay on the main thread.
					final int type =  BubblePopUpInfoRequest.startEventLink(mUBCloudActivity, false);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() 
					{
						@Override
						public void run()
						{
							mBubblePupupTask.sendCombine(type);
						}
					}, 2000);
					break;
					
				case MyMediaAdPlatformApi.AD_PLATFORM_ICON_CANCEL:	// close button tapped
					// Stores today's date as yyyy-MM-dd and persists the hidden state, so
					// initAdPlayform hides the button and startAddPlatform skips its request on
					// later resumes while the flag stays false.
					UBPrefPhoneShared.setAdPlatformTimeCheck(mUBCloudActivity, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
					mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
					UBPrefPhoneShared.setAdPlatformImagevisibility(mUBCloudActivity, false);
					break;
			}
		}
	};
	
	/**
	 * Builds the quick button only once at least five images have loaded; with fewer the callback
	 * does nothing, so no button appears and no report is sent.
	 */
	private BubblePopUpInfoRequest.AdImageCompleteViewListener mAdImageCompleteListener = new BubblePopUpInfoRequest.AdImageCompleteViewListener()
	{
		@Override
		public void onClick(ArrayList<Bitmap> arrayBitmap)
		{
			if(arrayBitmap.size() < 5)
			{
				return;
			}
			else
			{
				mBubbleIconcheck = true;
				mBubblePupupTask.sendCombine();
				if(mQuickButton != null)	mQuickButton.makeQuickButton(arrayBitmap, QuickButton.CLOUD_POSTION);
			}
		}
	};
	/**
	 * Creates the bubble-popup task once and reuses it, but re-registers the image listener and
	 * click listener on every resume. A persisted hidden flag hides the button straight away.
	 */
	public void initAdPlayform()
	{
		if( mBubblePupupTask == null)
		{
			mBubblePupupTask = new BubblePopUpInfoRequest(getActivity());
		}
		mBubblePupupTask.setAdImageCompleteListener(mAdImageCompleteListener);
		mQuickButton = QuickButton.getInstance(getActivity(), getActivity() , QuickButton.CLOUD_POSTION);
		mQuickButton.setClickListener(mAdPopUpListener);
		if(!UBPrefPhoneShared.getAdPlatformImagevisibility(getActivity()))
		{
			mQuickButton.hideQuickButton(QuickButton.CLOUD_POSTION);
		}
	}
	
	/**
	 * Runs AdPlatformTimeCheck first, then requests bubble-popup data only when the ad is visible
	 * and no push check is pending; otherwise it clears the push flag, so the resume after a push
	 * skips exactly one fetch.
	 */
	public void startAddPlatform()
	{
		MyMediaAdPlatformApi.AdPlatformTimeCheck(mUBCloudActivity);
		if(UBPrefPhoneShared.getAdPlatformImagevisibility(mUBCloudActivity) && !mUBCloudActivity.getPushCheck())
		{
			// Any pending bubble-popup request is cancelled first, so repeated resumes do not
			// stack requests.
			cancelNetworkHostApi(UBMsHost.Apis.getNoticeListBubblePopup);
			UBPrefPhoneShared.setAdPlatformFlowType(mUBCloudActivity,"P");
			mBubblePupupTask.setBubblePopupData(1, 11);
			addUBMNetwork(mBubblePupupTask.getNoticeListBubblePopup( "C", "P", "N", "MA", ""));
		}
		else
		{
			mUBCloudActivity.setPushCheck(false);
		}
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		// Order matters: startAddPlatform uses mBubblePupupTask, which initAdPlayform creates.
		initAdPlayform();
		startAddPlatform();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	/**
	 * Shared by every request this class sends. Each overload hides the loading progress before
	 * anything else, so the progress is cleared on null, failed and successful responses alike.
	 */
	UBMNetworkContentsListener mUBMNetworkContentsListenerInBase = new UBMNetworkContentsListener() {
		@Override
		public void onUBNetworkContents(UBMsNetworkResp resp)
		{   
			super.onUBNetworkContents(resp);
			mLoadingProgress.hideLoadingProgress();
			if(resp == null)
			{
				Toast.makeText(mUBCloudActivity, "UBMNetworkResp null", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(resp.getError() == UBMNetworkError.Err.SUCCESS)
			{
				switch(resp.getHostApi())
				{
				
					case getFileMngMetainfo:
					{
						UBMsInfoDataSet fileInfoDataSet = (UBMsInfoDataSet)resp.getDataSet();
						UBMsFileMngFileMetaInfoSet fileMngFileMetaInfoSet = (UBMsFileMngFileMetaInfoSet)fileInfoDataSet.getInfo();
						// The second argument, 1, is the operation type passed on to the subclass.
						onDisplayInfo(fileMngFileMetaInfoSet, 1);
						break;
					}
					case setFileMngFavoriteSet:
						// Only data-set code 10000 counts as a completed favourite change; any
						// other code, even with a successful transport, shows the retry message.
						if(resp.getDataSet().getCode() == 10000)
						{
							Toast.makeText(mUBCloudActivity, "관심 설정이 변경 되었습니다.", Toast.LENGTH_SHORT).show();
							resultsetFileMngFavoriteSet();
						}
						else
						{
							Toast.makeText(mUBCloudActivity, R.string.bad_network_status_please_retry, Toast.LENGTH_SHORT).show();
						}
					
						break;
					default:
				}
			}
			else
			{
				Toast.makeText(mUBCloudActivity, "error: "+resp.getError().toString(), Toast.LENGTH_SHORT).show();
			}
		}
		
		@Override
		public void onUBNetworkContents(UBMiNetworkResp resp) 
		{
			super.onUBNetworkContents(resp);
			mLoadingProgress.hideLoadingProgress();
			if(resp == null)
			{
				Toast.makeText(mUBCloudActivity, "UBMiNetworkResp null", Toast.LENGTH_SHORT).show();
				return;
			}

			if(resp.getError() == UBMNetworkError.Err.SUCCESS)
			{
				switch(resp.getHostApi())
				{
					case setFilesControlDelete:
						// Passes the response's UI type to the subclass; the delete requests pass
						// setFilesControlDelete_Trash or setFilesControlDelete_Delete as their
						// last argument.
						resultSetFilesControlDelete(resp.getUiType());
						break;
					case setFilesEdit:
						// File renames get only a toast here; folder renames are handed to the
						// subclass with the data set.
						Toast.makeText(mUBCloudActivity, "파일 이름 변경", Toast.LENGTH_SHORT).show();
						break;
					case setFoldersEdit:
						resultSetFoldersEdit(resp.getDataSet());
						break;
					default:
				}
				
			}
			else
			{
				// The message is looked up by the error's ordinal, so UBNetworkError_MSG must list
				// its entries in the same order as the Err constants.
				String err = UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()];
				Toast.makeText(mUBCloudActivity, err, Toast.LENGTH_SHORT).show();
			}
		}
	};

}
