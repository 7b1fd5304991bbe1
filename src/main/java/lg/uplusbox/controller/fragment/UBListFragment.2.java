package lg.uplusbox.controller.fragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import java.util.ArrayList;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.CommonDialogInputType;
import lg.uplusbox.controller.Common.OnWrappedScrollListener;
import lg.uplusbox.controller.Common.QuickActionMenu.UBQuickListMenu;
import lg.uplusbox.controller.cloud.share.UBShowShareLinkPopupActivity;
import lg.uplusbox.controller.file.base.BaseListFragment;
import lg.uplusbox.controller.file.broadcast.UBBroadCast;
import lg.uplusbox.controller.file.dataSet.UBCommonFileInfoSet;
import lg.uplusbox.controller.file.dataSet.UBListItemDataSet;
import lg.uplusbox.controller.file.dataSet.UBScrollDataSet;
import lg.uplusbox.controller.file.holder.UBItemBaseHolder;
import lg.uplusbox.controller.file.layout.UBEmptyLayout;
import lg.uplusbox.controller.file.listView.UBListView;
import lg.uplusbox.controller.file.listener.UBActionCompleteListener;
import lg.uplusbox.controller.file.listener.UBDataExchangeListener;
import lg.uplusbox.controller.file.listener.UBFragmentActionListener;
import lg.uplusbox.controller.file.listener.UBListClickedListener;
import lg.uplusbox.controller.file.listener.UBMNetworkContentsUIListener;
import lg.uplusbox.controller.file.listener.UBSelectModeChangedListener;
import lg.uplusbox.controller.file.widget.UBToast;
import lg.uplusbox.controller.upload.newUpload.UBStorageDataExchangeListener;
import lg.uplusbox.controller.upload.newUpload.UBUploadPagerAdapter;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * List fragment that loads, shows and acts on items for explorer, search, storage and music upload
 * modes, and routes quick-action menu clicks and handler messages.
 */
public class UBListFragment extends BaseListFragment implements UBFragmentActionListener,
        UBSelectModeChangedListener,
        UBDataExchangeListener,
        UBActionCompleteListener,
        UBEmptyLayout.OnEmptyLayoutListener,
        UBListClickedListener,
        OnWrappedScrollListener.OnDetectScrollListener,
        UBQuickListMenu.OnActionItemClickListener,
        UBUploadPagerAdapter.DataExchangeListener,
        Handler.Callback{

    IntentFilter filter;

    protected boolean misRequestedFolderMap = false;
    public boolean mIsReady = true;

    public int COLUMN_COUNT = 1;

    protected String mCurrentPath = null;
    protected String mKeyword = null;
    protected long mRootFolderId = 0;

    protected Handler mHandler = new Handler(this);

    private CommonDialogInputType mInputDialog = null;
    protected UBQuickListMenu mQuickAction = null;
    protected UBListView mListView = null;
    protected UBListItemDataSet mCurrentClickedItem = null;
    protected UBScrollDataSet mCurrentScrollData = null;
    protected UBMNetworkContentsUIListener mUBMNetworkContentsListener = null;
    protected ViewDocAsyncTask mDocViewTask = null;
    protected UBStorageDataExchangeListener mStorageDataListener = null;

    /* QuickAction Item Clicked Listener send to Activity */
    @Override
    public void onItemClick(UBQuickListMenu source, int position, int actionId, int itemId) {

        // A network status of 0 blocks every action in explorer and search modes. In storage mode
        // it blocks only item 110; other items still run.
        if (UBUtils.getActiveNetworkStatus(mCurrentActivity) == 0) {
            if (isExplorerType() || isSearchingType()) {
                mQuickAction.dismiss();
                UBToast.makeText(mCurrentActivity,
                        mCurrentActivity.getResources().getString(R.string.vod_mymedia_save_fail),
                        Toast.LENGTH_SHORT).show();
                return;
            } else if (isStorageType()) {
                switch (itemId) {
                    case 110:
                        mQuickAction.dismiss();
                        UBToast.makeText(mCurrentActivity,
                                mCurrentActivity.getResources().getString(R.string.vod_mymedia_save_fail),
                                Toast.LENGTH_SHORT).show();
                        return;
                    default:
                        break;
                }
            }
        }

        switch (itemId) {
            case 100: {
                Intent intent = new Intent("lg.uplusbox.intent.action.UB_ITEM_MANAGE");
                intent.putExtra("ub_item_manage_type", 4);
                UBBroadCast.sendBroadcast(mCurrentActivity, intent);
                break;
            }

            case 101: {
                mQuickAction.dismiss();

                ArrayList<String> ids = new ArrayList<String>();
                ids.add(String.valueOf(mCurrentClickedItem.getId()));

                // photoCnt is 1 only when the item's category is 1, otherwise 0.
                int photoCnt = mCurrentClickedItem.getCategory() == 1 ? 1 : 0;
                // 0L widens the size to long before it goes into the extra.
                long size = 0L + mCurrentClickedItem.getSize();

                Intent intent = new Intent(mCurrentActivity, UBShowShareLinkPopupActivity.class);
                intent.putExtra("extra_launch_mode", 1);
                intent.putExtra("extra_share_ids", ids);
                intent.putExtra("extra_photo_count", photoCnt);
                intent.putExtra("extra_total_size", size);
                intent.putExtra("extra_category", 1);
                intent.putExtra("extra_notice_pos", "C");
                startActivity(intent);
                break;
            }

            case 108:
            case 109: {
                if (isStorageType()) {
                    // Storage items load detail info in a background task. Explorer items query
                    // folder or file meta info depending on the item kind.
                    new ReadStorageDetailInfoAsyncTask().execute();
                } else if (isExplorerType()) {
                    /* 메타정보 조회 */
                    if (mCurrentClickedItem.isFolder()) {
                        getFolderMngMetainfo(mCurrentClickedItem.getId(), "C");
                    } else {
                        getFileMngMetainfo(mCurrentClickedItem.getId(),
                                mCurrentClickedItem.getItemType(), "C");
                    }
                }

                mQuickAction.dismiss();
                break;
            }

            case 112: {
                // The copy size check takes a list, so the single clicked item is wrapped in one.
                ArrayList<UBListItemDataSet> copyItems = new ArrayList<UBListItemDataSet>();
                copyItems.add(mCurrentClickedItem);
                checkSizeForCopy(copyItems);

                break;
            }

            case 110: {
                Intent intent = new Intent("lg.uplusbox.intent.action.UB_ITEM_MANAGE");
                intent.putExtra("ub_item_manage_type", 0);

                UBBroadCast.sendBroadcast(mCurrentActivity, intent);

                break;
            }

            case 111: {
                Intent intent = new Intent("lg.uplusbox.intent.action.UB_ITEM_MANAGE");
                intent.putExtra("ub_item_manage_type", 1);

                UBBroadCast.sendBroadcast(mCurrentActivity, intent);

                break;
            }

            case 104: {
                renameConfirmDialog();

                mQuickAction.dismiss();
                break;
            }

            case 103: {
                String category;
                if (mCurrentClickedItem.isFolderType())
                    category = "D";
                else
                    category = "F";

                // The favorite flag is flipped locally before the request is sent, so the list
                // shows the new state at once. "Y" becomes false, and any other value becomes
                // true.
                mCurrentClickedItem.setFavoriteYn((mCurrentClickedItem.getFavoriteYn().equals(
                        "Y")) ? false : true);
                showLoadingProgress();
                addUBMNetwork(setFavoriteState(mCurrentActivity, mCurrentClickedItem.getId(),
                        category, mUBMNetworkContentsListener));
                mQuickAction.dismiss();
                mListView.notifyDataSetChanged();

                break;
            }

            case 102: {
                deleteConfirmDialog(1);

                break;
            }

            default:
                break;
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Void Layout 초깃값
        setListShown(true);

        // When mIsReady is false, the first data request is not made here.
        if (mIsReady)
            requestDataAfterCreated();
    }

    protected void requestDataAfterCreated() {
        // Nothing is requested without an activity or a login.
        if (mCurrentActivity == null || !UBUtils.isUBoxLogin(mCurrentActivity)) {
            return;
        }

        showLoadingProgress();

        if (isSearchingType()) {
            requestData(mKeyword);
        } else if (isExplorerType()) {
            // request Root Folder
            long ublRootFolder = UBPrefPhoneShared.getCloudRootFolderID(mCurrentActivity);

            // An empty, null or "-1" keyword opens the root folder. Any other keyword is used as
            // the folder id.
            if (mKeyword == null || mKeyword.isEmpty()) {
                mCurrentScrollData.mCurrentFolderId = String.valueOf(ublRootFolder);
            } else if (!mKeyword.equalsIgnoreCase("-1")) {
                mCurrentScrollData.mCurrentFolderId = mKeyword;
            } else {
                mCurrentScrollData.mCurrentFolderId = String.valueOf(ublRootFolder);
            }

            // A stored root id of -1 means it is not known yet, so the root is fetched from the
            // network instead of requesting the list.
            if (ublRootFolder != -1) {
                mRootFolderId = ublRootFolder;
                requestData(mCurrentScrollData);
            } else {
                if (mKeyword != null && !mKeyword.isEmpty()) {
                    // Records that a specific folder was asked for while the root id was unknown.
                    misRequestedFolderMap = true;
                }
                addUBMNetwork(UBMsContents.getInstance(mCurrentActivity)
                        .getFileMngFolderRoot(1, mUBMNetworkContentsListener, "C"));
            }
        } else if (isMusicUploadType()) {
            /**
             * 음악 스토리지 업로드 모드
             */
            requestData(null);
        } else {
            requestData(mCurrentPath);
        }
    }

    public static UBListFragment newInstance(int res, String... opts) {
        UBListFragment instance = new UBListFragment();
        //Fragment 초기값 설정
        Bundle args = new Bundle(3);
        args.putInt("res", res);
        //String[] opts = extra arguments
        if (opts != null && opts.length > 0 && opts[0] != null) {
            args.putString("keyword", opts[0]);
            if (opts.length > 1) {
                args.putInt("column", Integer.valueOf(opts[1]));
            } else {
                args.putInt("column", 1);
            }
        }

        instance.setArguments(args);
        return instance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Activity로 부터 받은 초깃값 세팅
        Bundle args = getArguments();
        if (args != null) {
            mRes = args.getInt("res");
            // A keyword already set before the view is created is kept rather than overwritten by
            // the argument.
            if (mKeyword == null)
                mKeyword = args.getString("keyword");
            COLUMN_COUNT = args.getInt("column");
        }
        super.onCreateView(inflater, container, savedInstanceState);
        init();
        // The filter is built here because onResume registers the receiver with it.
        filter = new IntentFilter();
        filter.addAction("ub_select_mode_floating_download");
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration in onResume is paired with unregistration in onPause, so the receiver is
        // active only while the fragment is resumed.
        mCurrentActivity.registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // relies on onResume having run first.
        mCurrentActivity.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mHandler != null) {
            mHandler = null;
        }

        if (mListView != null) {
            mListView.destroy();
        }

        /* Input dialog Release */
        if (mInputDialog != null) {
            mInputDialog.dismiss();
            mInputDialog = null;
        }

        // The document task is cancelled only while it is running. A pending or finished task is
        // left as is.
        if ((mDocViewTask != null) && (mDocViewTask.getStatus() == AsyncTask.Status.RUNNING)) {
            mDocViewTask.cancel(true);
        }
    }

    /**
     * Hands the read music info to the storage listener with type 0. Without a listener it does
     * nothing.
     */
    protected void notifyReadFinishedForStorageMusicType(ArrayList<UBCommonFileInfoSet> musicInfoSet) {
        if (mStorageDataListener != null) {
            mStorageDataListener.executeDataExchange(0, musicInfoSet);
        }
    }

    @Override
    public void setDataExchangeListener(UBStorageDataExchangeListener listener) {
        mStorageDataListener = listener;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                // refresh the whole list
                case 0: {
                    if (mListView != null) {
                        mListView.notifyDataSetChanged();
                    }

                    break;
                }

                // refresh when the item at msg.arg1 is visible
                case 1: {
                    if (mListView != null && mListView.size() > 0) {
                        int refreshTargetPos = msg.arg1;
                        int firstVisiblePos = mListView.getFirstVisiblePosition();
                        // The offset is the first visible position minus one, but zero stays zero.
                        // With first visible 5 and target 7, the offset is 4 and child index 3 is
                        // checked. With first visible 0 and target 2, child index 2 is checked.
                        int beforeFirstVisiblePos = firstVisiblePos == 0 ? firstVisiblePos : (firstVisiblePos - 1);
                        refreshTargetPos = refreshTargetPos - beforeFirstVisiblePos;

                        View v = mListView.getChildAt(refreshTargetPos);
                        // The whole list is refreshed only if the computed child exists and is a
                        // list item view. A target scrolled out of view is skipped.
                        if (v != null && UBItemBaseHolder.isUBListItemView(v)) {
                            mListView.notifyDataSetChanged();
                        }
                    }
                    break;
                }
            }
        }

        // Always reports the message as handled, including a null message or an unknown what.
        return true;
    }

}
