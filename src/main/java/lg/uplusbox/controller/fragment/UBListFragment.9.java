package lg.uplusbox.controller.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import java.util.ArrayList;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.Common.OnWrappedScrollListener;
import lg.uplusbox.controller.Common.QuickActionMenu.UBQuickListMenu;
import lg.uplusbox.controller.file.base.BaseListFragment;
import lg.uplusbox.controller.file.broadcast.UBBroadCast;
import lg.uplusbox.controller.file.dataSet.UBCommonFileInfoSet;
import lg.uplusbox.controller.file.dataSet.UBListItemDataSet;
import lg.uplusbox.controller.file.layout.UBEmptyLayout;
import lg.uplusbox.controller.file.layout.UBListLayout;
import lg.uplusbox.controller.file.listView.UBListView;
import lg.uplusbox.controller.file.listener.UBActionCompleteListener;
import lg.uplusbox.controller.file.listener.UBDataExchangeListener;
import lg.uplusbox.controller.file.listener.UBFragmentActionListener;
import lg.uplusbox.controller.file.listener.UBListClickedListener;
import lg.uplusbox.controller.file.listener.UBSelectModeChangedListener;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.controller.storage.UBStorageDataManager;
import lg.uplusbox.controller.upload.newUpload.UBUploadPagerAdapter;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * A fragment representing a list of Items.
 */
public class UBListFragment extends BaseListFragment implements UBFragmentActionListener, 
																									UBSelectModeChangedListener, UBDataExchangeListener, 
																									UBActionCompleteListener,
																									UBEmptyLayout.OnEmptyLayoutListener,
																									UBListClickedListener,
																									OnWrappedScrollListener.OnDetectScrollListener,
																									UBQuickListMenu.OnActionItemClickListener,
																									UBUploadPagerAdapter.DataExchangeListener,
																									Handler.Callback{
	
	protected int mScrollingState = 0;
	private String mNewFolderPath = null;
	
	protected String mCurrentPath = null;
	protected long mSelectedFilesSize = 0;
	



	protected Handler mHandler = new Handler(this);
	
	protected UBListLayout mListLayout = null;
	protected UBListView mListView = null;
	
	
	/**
	 * Reads media-store data in the background for a slice of the list that starts at adapter
	 * position mFirstPosition, and posts what=1 messages to mHandler for rows that are on screen.
	 */
	public class ReadStorageThumbAsyncTask extends AsyncTask<Object, Object, Object>{
		private ArrayList<? extends UBListItemDataSet> mArray = null;
		public boolean mRunning = true;
		private Context mContext = null;
		private byte mReadMask =0x0;

		private UBStorageDataManager.UBReadStorageThumbListener mListener = null;
		public int mFirstPosition = 0;
		private ImageView mImageView = null;
		
		public ReadStorageThumbAsyncTask(Context context, ImageView imageView, ArrayList<? extends UBListItemDataSet> array, int first_pos, byte... mask){
			mArray = array;
			mRunning = true;
			mContext = context;
			mImageView = imageView;

			mFirstPosition = first_pos;
			// The mask is an optional vararg; only its first byte is used, and leaving it out
			// keeps the mask at 0.
			if(mask!=null && mask.length>0){
				mReadMask = mask[0];
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		/* read thumbnail or media info in DB in background thread */
		@Override
		protected Object doInBackground(Object... params) {
            if (mArray != null) {
                for (int i=0; i< mArray.size(); i++) {
					UBListItemDataSet dataset = mArray.get(i);
                    
					if (dataset != null) {
						// Checked before each item, so clearing mRunning stops the loop before the
						// next database read; items already read keep their data.
						if (!mRunning) {
                            return null;
                        }
						int type_for_thumb = dataset.getItemType();
						if(type_for_thumb>=2 && type_for_thumb<=4){
							// Items that already have a thumbnail path or bitmap are skipped, so
							// running the task again does not query them twice.
							if(dataset.getThumbPath()==null && dataset.getBitmap()==null) {

                                UBCommonFileInfoSet fileInfoSet = dataset.getFileInfoSet();

                                // A zero mask is replaced by 3 on the first item that needs
                                // reading and stays 3 for the rest of the loop.
                                if (mReadMask == 0) {
                                    mReadMask = 3;
                                }

                                UBStorageDataManager.setMediaStoreDBData(mContext, dataset.getFilepath(), type_for_thumb, fileInfoSet, mReadMask);
								// Redraw messages are posted only while the list is idle, not
								// refreshing, and the row lies between the first and last visible
								// positions.
								if (mScrollingState == 0 && !mListLayout.isRefreshingList()) {
									if (((mFirstPosition + i) >= mListView.getFirstVisiblePosition())
											&& ((mFirstPosition + i) <= mListView.getLastVisiblePosition())) {
										
										// Nothing is posted when the lookup found neither a
										// thumbnail path nor a bitmap.
										if (fileInfoSet.getThumbPath() != null || fileInfoSet.getBitmap() != null) {
											Message message = new Message();
											message.what =1;
                                            // shift back by one when the range does not start at the top
                                            int pos_arg = (mFirstPosition !=0 ? mFirstPosition - 1 : mFirstPosition) + i;
                                            // For example, mFirstPosition 5 and i 2 give arg1 6,
                                            // while mFirstPosition 0 and i 2 give 2.
                                            message.arg1 = pos_arg;
                                            mHandler.sendMessage(message);

										}
									}
								}
								
							}
						}
					}
                }
            }
                return null;
        }

        @Override
		protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (mListener != null) {
                mListener.onCompletedReadThumb(mFirstPosition, mImageView);
            }
            // The listener runs before mRunning is cleared.
            mRunning = false;
        }

        public  void setOnCompletedListener(UBStorageDataManager.UBReadStorageThumbListener listener){
			mListener = listener;
		}
	};
	
	
	private class ManageStorageAsyncTask extends AsyncTask<Void, Void, Object>{
		private int mManageType = -1;
		private int mResult = 0;
		private String mPath = null;		// 생성할 경우 생성할 폴더의 path, 이름 변경일경우 이전 파일의 path
		private ArrayList<?> mArrayList = null;	// 삭제,이동할 파일정보리스트. 이동의경우 이동되기전 path정보 필요
		private ArrayList<Object> mArrayResult = new ArrayList<Object>();

		private String mNewFolderId = null;

		@Override
		@TargetApi(21)
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			
			
			hideLoadingProgress();
			
			if(isExplorerType()){
				
				// An empty result list counts as a failure.
				boolean filedCodeChk = (mArrayResult.size() == 0)? false : true;
				
				for (int index = 0; index < mArrayResult.size(); index++) {
					UBMNetworkResp netDataSet = (UBMNetworkResp) mArrayResult.get(index); 
					if(netDataSet==null){
						filedCodeChk =  false;
						UBLog.e("", "netDataSet is null");
						break;
					}else if(netDataSet.getDataSet() == null){
						filedCodeChk =  false;
						break;
					}else{

						// The first response whose code is not 10000 ends the check, and its
						// message becomes the result that is reported.
						if(netDataSet.getDataSet().getCode() != 10000) {
							result = netDataSet.getDataSet().getMsg();
							filedCodeChk =  false;
							break;
						}
					}
				}
				
				if(filedCodeChk){

					if(this.mManageType == 0 && isExplorerType()){

						onCompletedManagingFile(mManageType, mResult, (String) result, mNewFolderId, this.mPath);
					}else{
					onCompletedManagingFile(mManageType, mResult, (String) result);
				}
				
				}else{
					String msg = null;
					if(result != null){
						msg = result.toString();
					}
					// Failures are reported with result code 6 and the message text, which can be
					// null.
					onCompletedManagingFile(mManageType, 6, msg);
				}
				
				
				
			}else if(isStorageType() || isUploadType()){
				// For types 0, 3 and 4, a path that needs tree access while no tree URI is stored
				// opens the document-tree picker under its own request code. In that case
				// completion is not reported here.
				switch(mManageType){
				case 0:
					if(UBStorageDataManager.needToDoFileManagingForL(mPath)){
						if(UBPrefPhoneShared.getIntentTreeUri(mCurrentActivity)==null){
							// Both paths are set before the picker opens. Case 4 sets
							// mNewFolderPath in every branch.
							mNewFolderPath = mPath;
							mCurrentPath = mPath;
							UBToast.makeText(mCurrentActivity, R.string.select_root_in_ext_sdcard, 1).show();
                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                            startActivityForResult(intent, 1337);
						}else{
							mCurrentPath = mPath;
							onCompletedManagingFile(mManageType, mResult, (String)result);
						}
					}else{
						mCurrentPath = mPath;
						onCompletedManagingFile(mManageType, mResult, (String)result);
					}
					break;
				case 3:
					String chkPath = null;
					// Only the first item's path decides whether tree access is needed. A null or
					// empty list skips the picker.
					if(mArrayList!=null && mArrayList.size()>0){
						chkPath = ((UBListItemDataSet) mArrayList.get(0)).getFilepath();
					}
					
					if(chkPath!= null && UBStorageDataManager.needToDoFileManagingForL(chkPath)){
						if(UBPrefPhoneShared.getIntentTreeUri(mCurrentActivity)==null){
							UBToast.makeText(mCurrentActivity, R.string.select_root_in_ext_sdcard, 1).show();
                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                            startActivityForResult(intent, 1338);
						}else{
							onCompletedManagingFile(mManageType, mResult, (String)result);
						}
					}else{
						onCompletedManagingFile(mManageType, mResult, (String)result);
					}
					break;
					
				case 4:
					mNewFolderPath = mPath;
					if(UBStorageDataManager.needToDoFileManagingForL(mPath)){
						if(UBPrefPhoneShared.getIntentTreeUri(mCurrentActivity)==null){
							UBToast.makeText(mCurrentActivity, R.string.select_root_in_ext_sdcard, 1).show();
                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                            startActivityForResult(intent, 1339);
						}else{
							onCompletedManagingFile(mManageType, mResult, (String)result);
						}
					}else{
						onCompletedManagingFile(mManageType, mResult, (String)result);
					}
					break;
					
				default:
					onCompletedManagingFile(mManageType, mResult, (String)result);
					break;
				}
				
			}
		}
	}

	/**
	 * Adds up the sizes of the checked items, expanding folders recursively, and broadcasts the
	 * total.
	 */
	private class GetTotalFileSizeAsyncTask extends AsyncTask<Object, Object, Long> {
		public boolean mIsCanceled = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mIsCanceled = false;
			Intent intent = new Intent("lg.uplusbox.intent.action.UB_SELECT_ITEM_SHOW_PROGRESS");

			UBBroadCast.sendBroadcast(mCurrentActivity, intent);
		}

		@Override
		protected Long doInBackground(Object... params) {
			// params[0] must be an ArrayList of UBListItemDataSet. The cast is unchecked.
			ArrayList<UBListItemDataSet> checkedFileList = (ArrayList<UBListItemDataSet>) params[0];
			long size = 0 ;
			for (UBListItemDataSet data : checkedFileList) {
				if (data.isFolderType()) {
					ArrayList<UBListItemDataSet> folderFileList = UBStorageDataManager.readRecursiveDirectory(data.getFilepath());

					for(UBListItemDataSet folderData : folderFileList) {
						// Cancellation is checked only inside folder contents. A list of plain
						// files always runs to the end.
						if (mIsCanceled) {
							return (long)-1;
						}

						size += folderData.getSize();
					}

				} else {
					size += data.getSize();
				}
			}
			return size;
		}

		@Override
		protected void onPostExecute(Long aLong) {
			// A result of -1 means the task was cancelled. mSelectedFilesSize then keeps its old
			// value and no size broadcast is sent.
			if (aLong != -1) {
				Intent intent = new Intent("lg.uplusbox.intent.action.UB_SELECT_ITEM_SIZE_CHANGED");
				intent.putExtra("ub_select_mode_files_total_size", aLong);

				mSelectedFilesSize = aLong;

				UBBroadCast.sendBroadcast(mCurrentActivity, intent);
			}
		}
	}

	public interface PreAllocatedViewInterface{
		public View getAllocatedView();
	}
}
