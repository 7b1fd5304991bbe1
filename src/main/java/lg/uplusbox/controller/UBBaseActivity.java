/*
 * Base activity that gives subclasses a shared loading overlay, a broadcast receiver hookup, a
 * list of tracked network requests and notice and event popups. A notice-list network response is
 * split by popup position into a home list and a cloud list, and then setEventPopup shows the list
 * picked by the position set earlier with setEventPos. The event dialog and the admin dialog are
 * each held in a field, so at most one of each is open. Checking "don't show again" records a
 * timestamp that is written to preferences when the dialog closes. That timestamp hides the popup
 * for seven days. onDestroy removes all tracked requests and, unless a subclass opts out, clears
 * both image-fetcher memory caches.
 */
package lg.uplusbox.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.Common.ActivityStackMangaer;
import lg.uplusbox.controller.Common.Dialog.CommonDialogRollingListType;
import lg.uplusbox.controller.Common.Dialog.UBCommonDialogTextType;
import lg.uplusbox.controller.Common.Dialog.UBCommonUploadPopup;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;
import lg.uplusbox.controller.home.UBHomeMainActivity;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkCtrl;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBNetworkResp;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsArrayListDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxNoticeListAdminInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxNoticeListPopupInfoSet;
import lg.uplusbox.model.preferences.UBPrefCommon;

/**
 * Subclasses get the lock-screen behavior from the parent class plus these helpers; most helpers
 * depend on onCreate having set mContext and mUBNetworkCtrl first.
 */
public class UBBaseActivity extends UBLockScreenActivity {
    private static final int EMPTY_REQUEST_CODE = 0;
    /**
     * Action strings that callers can pass to setRegisterAppInfoReceiver so that mAppInfoListener
     * receives them.
     */
    public static final String UBACTION_NETWORK_ERR = "UBACTION_NETWORK_ERR";
    public static final String UBACTION_ADMIN_POPUP = "UBACTION_ADMIN_POPUP";
    public static final String UBACTION_ERR_TYPE = "UBACTION_ERR_TYPE";

    protected Context mContext = null;
    protected Activity mParentActivity = null;

    /**
     * Holds the id of each request passed to addUBMNetwork; removeNetworkAll and onDestroy clear
     * it together with the controller.
     */
    protected ArrayList<Integer> mArrayNetworkId = new ArrayList<>();

    /**
     * Overlay set by a subclass; when null, getLoadingProgressView looks the overlay up by its
     * layout id each time.
     */
    protected View mLoadingProgressView = null;
    protected TextView mLoadingProgressTextView = null;

    protected boolean isUploadPopupShow = false;
    protected UBCommonUploadPopup mUBCommonUploadPopup = null;

    /**
     * The one open event dialog; showEventPopup dismisses any earlier dialog before it creates a
     * new one.
     */
    private CommonDialogRollingListType mEventDialog = null;
    /**
     * Non-null while an admin notice is showing, which blocks a second admin dialog; the dismiss
     * listener resets it to null.
     */
    private UBCommonDialogTextType mAdminDialog = null;

    protected UBMNetworkCtrl mUBNetworkCtrl = null;

    /**
     * Popup position chosen with setEventPos (0 for home, 1 for cloud). The notice response passes
     * it to setEventPopup, which resets it to -1, and -1 matches no case.
     */
    private int eventPos = -1;
    /**
     * Filled by the notice response with popups whose position is "MA"; the cloud list takes "P",
     * "V", "M" and "D".
     */
    private ArrayList<UBMsUBoxNoticeListPopupInfoSet> mHomeEventPop  = new ArrayList<>();
    private ArrayList<UBMsUBoxNoticeListPopupInfoSet> mCloudEventPop  = new ArrayList<>();
    /**
     * Maps a popup position type to the time its "don't show again" box was checked; the entries
     * are written to preferences when the event dialog is dismissed.
     */
    private SparseArray<Object> mNotVisibleNotiPop = new SparseArray<>();
    private boolean ViewPagerChange = false;

    protected long mServerFolderId = -1;
    protected String mServerFolderName = null;

    /**
     * A subclass sets this to true before onDestroy to keep the shared image caches, for example
     * while another screen still uses them.
     */
    protected boolean mSkipClearMemoryCache = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the log on/off setting first, so that logging from here onward follows the stored
        // preference.
        UBLog.getLogOnOffFromPref(this);

        // The activity is stored as both context and parent, so the listeners and dialogs below
        // can use it without capturing this.
        mContext = this;
        mParentActivity = this;

        mUBNetworkCtrl = new UBMNetworkCtrl();

        try {
            mSkipClearMemoryCache = false;
            // Gets both image-fetcher instances (flag true and flag false) up front. These are the
            // same two that onDestroy clears, and any failure is only printed.
            UBImageFetcher.getInstanceCloudStorage(mContext,true);
            UBImageFetcher.getInstanceCloudStorage(mContext,false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts with the home toolbar color; subclasses can call setStatusBarColor(false) to
        // switch to black.
        setStatusBarColor(true);

        // Applies the app font to the whole view tree, so it only affects views that exist when
        // onCreate reaches this point.
        UBFontUtils.setGlobalFont(mContext, getWindow().getDecorView());
    }

    public void showLoadingProgress(){
        showLoadingProgress(false);
    }

    /**
     * Static form for callers that have no activity instance; the view they pass is shown with
     * touch lock on.
     */
    public static void showLoadingProgressWithTouchLock(View view) {
        showLoadingProgress(view, true);
    }

    public void showLoadingProgressWithTouchLock(){
        showLoadingProgress(true);
    }

    /**
     * Resolves the overlay through getLoadingProgressView, so a custom view set by
     * setLoadingProgressView takes priority over the layout id.
     */
    private void showLoadingProgress(boolean touchLock){
        View loadingProgressView = getLoadingProgressView();
        showLoadingProgress(loadingProgressView, touchLock);
    }

    /**
     * A null view is ignored, so screens without an overlay can call this safely.
     */
    private static void showLoadingProgress(View view, boolean touchLock) {
        if(view != null){
            view.setVisibility(View.VISIBLE);

            // Making the overlay clickable and focusable lets it take touches, so views under it
            // get no input while it is visible. hideLoadingProgress only changes visibility and
            // leaves these flags as they are.
            if(touchLock){
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.setClickable(true);
            }
        }
    }

    /**
     * Overrides the default lookup by id; pass null to go back to the layout lookup.
     */
    protected void setLoadingProgressView(View view){
        mLoadingProgressView = view;
    }

    public void hideLoadingProgress(){
        View loadingProgressView = getLoadingProgressView();
        if(loadingProgressView != null){
            loadingProgressView.setVisibility(View.GONE);

            // Progress text is reset only after setLoadingProgressText has created the text view,
            // and the dim background goes back to transparent along with it.
            if(mLoadingProgressTextView != null) {
                getLoadingProgressView().setBackgroundColor(Color.TRANSPARENT);
                mLoadingProgressTextView.setText("");
                mLoadingProgressTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns false when no overlay view can be found, not only when the overlay is hidden.
     */
    public boolean isVisibleLoadingProgress(){
        View loadingProgressView = getLoadingProgressView();
        if(loadingProgressView != null){
            return loadingProgressView.getVisibility() == View.VISIBLE;
        }

        return false;
    }

    protected View getLoadingProgressView(){
        if(mLoadingProgressView != null){
            return mLoadingProgressView;
        }else{
            // Falls back to the view with id loading_progress_layout; this returns null when the
            // current layout does not contain it.
            return (LinearLayout) this.findViewById(R.id.loading_progress_layout);
        }
    }

    protected void setLoadingProgressText(String text) {

        // Skips the update while the activity is finishing, so no views are touched during
        // teardown.
        if(isFinishing()) {
            return;
        }

        // Looks up the text view once and keeps it; hideLoadingProgress then uses this cached
        // field to clear the text.
        if(mLoadingProgressTextView == null) {
            mLoadingProgressTextView = ((TextView) findViewById(R.id.progress_text));
        }

        mLoadingProgressTextView.setText(text);

        // An empty string clears the message, so the text goes away and the overlay background
        // turns transparent again.
        if (text.isEmpty()) {

            if (getLoadingProgressView() != null) {
                getLoadingProgressView().setBackgroundColor(Color.TRANSPARENT);
                mLoadingProgressTextView.setVisibility(View.GONE);
            }
        } else {

            if (getLoadingProgressView() != null) {
                // With a non-empty message, the overlay gets a semi-transparent black background
                // behind the visible text.
                getLoadingProgressView().setBackgroundColor(0x45000000);
                mLoadingProgressTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Set to true only when at least one action string is passed to setRegisterAppInfoReceiver;
     * unRegisterAppInfoReceiver unregisters only while it is true.
     */
    private boolean mIsARegisterAppInfoReceiver = false;
    protected void setRegisterAppInfoReceiver(String... filterTypes){
        UBLog.d(null, "enter");
        IntentFilter intentFilters = new IntentFilter();
        try{
            for(String filterType : filterTypes){
                mIsARegisterAppInfoReceiver = true;
                intentFilters.addAction(filterType);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // The receiver is registered with the filter built from every action string given.
        registerReceiver(mAppInfoListener,intentFilters);
    }

    protected void unRegisterAppInfoReceiver(){
        UBLog.d(null, "enter!!");
        try{
            // The flag is reset before unregistering, so a second call does nothing and any
            // exception is only printed.
            if(mIsARegisterAppInfoReceiver){
                mIsARegisterAppInfoReceiver = false;
                unregisterReceiver(mAppInfoListener);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Logs each broadcast it receives; actions other than the two constants are logged as
     * undefined.
     */
    protected BroadcastReceiver mAppInfoListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UBLog.i(null,"onReceive intent = " + intent.getAction());
            if(intent.getAction().equals(UBACTION_NETWORK_ERR) || intent.getAction().equals(UBACTION_ADMIN_POPUP)) {
            } else {	/*알수 없는 모드*/
                UBLog.i(null,"Undefined AppInfo listener filter.. ");
            }

        }};

    // 공지 팝업 목록을 받아 위치별로 나눈 뒤 이벤트 팝업을 띄운다
    protected UBMNetworkContentsListener mUBNetworkEventPopup = new UBMNetworkContentsListener() {
        @Override
        public void onUBNetworkContents(UBMsNetworkResp resp) {
            super.onUBNetworkContents(resp);
            UBLog.e("", "UBBaseActivity requestedCode : " + (resp != null ? resp.getHostApi() : null));

            // Only getNoticeListPopup responses are handled; responses for any other host API are
            // ignored.
            switch (resp.getHostApi()) {
                case getNoticeListPopup: {
                    if (resp.getError() != UBMNetworkError.Err.SUCCESS) {
                        UBLog.d(null, "Error : " + UBMNetworkError.UBNetworkError_MSG[resp.getError().ordinal()]);
                        break;
                    }

                    UBMsArrayListDataSet dataSet = (UBMsArrayListDataSet) resp.getDataSet();
                    if (dataSet == null) {
                        UBLog.e(null, "dataset is null ");
                        break;
                    }

                    // RES_SUCCESS with a list sorts each popup by position string. A position
                    // outside the five listed values is logged but added to neither list.
                    if (dataSet.getCode() == UBMsHost.RES_SUCCESS) {
                        ArrayList list = dataSet.getList();
                        if (list != null) {
                            for (UBMsUBoxNoticeListPopupInfoSet set : (ArrayList<UBMsUBoxNoticeListPopupInfoSet>) list) {
                                UBLog.d(null, "notice :" + set.toString());
                                if (set.getPopupPosition().equals("MA")) {
                                    mHomeEventPop.add(set);
                                }
                                if (set.getPopupPosition().equals("P")) {
                                    mCloudEventPop.add(set);
                                }
                                if (set.getPopupPosition().equals("V")) {
                                    mCloudEventPop.add(set);
                                }
                                if (set.getPopupPosition().equals("M")) {
                                    mCloudEventPop.add(set);
                                }
                                if (set.getPopupPosition().equals("D")) {
                                    mCloudEventPop.add(set);
                                }
                            }
                            // Once the lists are filled, the position saved with setEventPos picks
                            // which list to show. For example, eventPos 0 with two "MA" entries
                            // opens the home dialog with both.
                            setEventPopup(mParentActivity, eventPos);
                        } else {
                            // With no list, the home screen goes straight on to its service-app
                            // check, which would otherwise run when the popup closes.
                            if (mParentActivity instanceof UBHomeMainActivity) {
                                ((UBHomeMainActivity) mParentActivity).checkServiceAppInstalled();
                            }
                            UBLog.d(null, "notice is null ");
                        }
                    } else if (dataSet.getCode() == UBMsHost.RES_SUCCESS_ADMIN_NOTICE) {
                        UBLog.d(null, "dataset.getNotice() is null ");
                    } else {
                        // Any other result code shows the server message as a short toast.
                        Toast.makeText(mContext, dataSet.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Registers the request with the controller and records its id, so that removeNetworkAll and
     * onDestroy can clean both up.
     */
    protected void addUBMNetwork(UBNetworkResp net){
        if(mUBNetworkCtrl != null) {
            mUBNetworkCtrl.add(net);
        }

        if(mArrayNetworkId != null) {
            mArrayNetworkId.add(net.getNetworkId());
        }
    }

    /**
     * Cancels every request for each host API given; with no arguments or no controller it returns
     * at once.
     */
    protected void cancelNetworkHostApi(Object... hostApis){
        if((mUBNetworkCtrl == null) || (hostApis.length <= 0)){return;}

        for(Object hostApi : hostApis){
            mUBNetworkCtrl.cancelHost(hostApi);
        }
    }

    /**
     * Cancels the given requests one by one through the controller.
     */
    protected void cancelNetworkAtId(UBNetworkResp... networkRespArray){
        if((mUBNetworkCtrl == null) || (networkRespArray.length <= 0)){return;}

        for (UBNetworkResp networkResp : networkRespArray) {
            mUBNetworkCtrl.cancelNetworkId(networkResp);
        }
    }

    protected void removeNetworkAll(){
        if(mUBNetworkCtrl != null) {
            mUBNetworkCtrl.removeAll();
        }

        if(mArrayNetworkId != null){
            mArrayNetworkId.clear();
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Removes pending requests before teardown, so their listeners are not called on a
        // destroyed activity.
        if(mUBNetworkCtrl != null) {
            mUBNetworkCtrl.removeAll();
        }

        if(mArrayNetworkId != null){
            mArrayNetworkId.clear();
        }

        try {
            // Both caches are cleared unless a subclass set mSkipClearMemoryCache. Errors are
            // printed, so that super.onDestroy still runs.
            if (!mSkipClearMemoryCache) {
                UBImageFetcher.getInstanceCloudStorage(mContext,true).clearMemoryCache();
                UBImageFetcher.getInstanceCloudStorage(mContext,false).clearMemoryCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Must be called before the notice response arrives, because the response handler reads
     * eventPos when the data comes in.
     */
    protected void setEventPos(int pos){
        eventPos = pos;
    }
    /**
     * Position 0 shows the home list and position 1 the cloud list; any other value shows nothing.
     * Does nothing if the given activity is finishing.
     */
    protected void setEventPopup(Activity activity, int pos){
        if(activity.isFinishing()) {return;}

        switch (pos){
            // If the home list is empty, the home activity's service-app check runs here instead
            // of through the dialog's dismiss listener.
            case 0 : {
                if (mHomeEventPop != null) {
                    if (!mHomeEventPop.isEmpty()) {
                        showEventPopup(pos, mHomeEventPop);
                    }else{
                        if (mParentActivity instanceof UBHomeMainActivity) {
                            ((UBHomeMainActivity) mParentActivity).checkServiceAppInstalled();
                        }
                    }
                }
                break;
            }
            case 1 :
                if (mCloudEventPop != null) {
                    if (!mCloudEventPop.isEmpty()) {
                        showEventPopup(pos, mCloudEventPop);
                    }
            }
            break;
        }
        // The position is used once: resetting it to -1 means a later response shows nothing until
        // setEventPos is called again.
        eventPos = -1;
    }

    /**
     * Builds and shows the rolling event dialog for one position type, unless that type was muted
     * within the past week.
     */
    private void showEventPopup(final int posType, ArrayList<UBMsUBoxNoticeListPopupInfoSet> list)
    {
        // The dialog gets a copy, so later additions to the shared lists do not change a dialog
        // that is already open.
        final ArrayList<UBMsUBoxNoticeListPopupInfoSet> EventListItem
                = new ArrayList<UBMsUBoxNoticeListPopupInfoSet>();
        EventListItem.addAll(list);

        long curTime = System.currentTimeMillis();

        // The stored time is the moment the "don't show again" box was checked for this position
        // type; 0 or less means it was never checked.
        long notReadTime = UBPrefCommon.getNoticeNeverReadPos(mContext,posType);
        // 604800000 ms is 7 × 24 × 3600 × 1000, which is one week. For example, a box checked at
        // time T suppresses the popup until T + 604800000.
        if((notReadTime > 0) && ((notReadTime + (604800000)) >= curTime)){ //다시 보지 않기 후 일주일이 지나지 않았으면 Popup을 띄우지 않는다.
            return;
        }

        if(EventListItem.size()<1)
            return;

        // Dismissing the old dialog first keeps only one event dialog on screen.
        if(mEventDialog != null){
            mEventDialog.dismiss();
            mEventDialog = null;
        }

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.common_dialog_noti_bottom_type, null);
        UBFontUtils.setGlobalFont(mContext, ll);
        final CheckBox mNotRepeatCheckBox = (CheckBox)ll.findViewById(R.id.popup_check);
        final Button mNotRepeatCancleButton = (Button)ll.findViewById(R.id.popup_close_btn);

        // The custom bottom bar with the checkbox and close button replaces the dialog's own title
        // and variable buttons.
        mEventDialog = new  CommonDialogRollingListType(mContext, EventListItem, 4);
        mEventDialog.setVariableButtonLayoutVisibility(View.GONE);
        mEventDialog.setButtonLayerVisibility(View.VISIBLE);
        mEventDialog.setTitleLayerVisibility(View.GONE);
        mEventDialog.addCustomButtonLayout(ll);
        mEventDialog.setDialogListener((dialog, position) -> {
            if(EventListItem.size() <= 1)
            {
                return;
            }
        });

        // On dismiss, every checked position type stores its check time. The keys are copied into
        // a set first, so the loop reads a fixed list of keys.
        mEventDialog.setOnDismissListener(dialogInterface -> {

            if (mNotVisibleNotiPop != null && mNotVisibleNotiPop.size() > 0) {

                Set<Integer> set = new HashSet<>();
                for (int i = 0; i < mNotVisibleNotiPop.size(); i++) {
                    set.add(mNotVisibleNotiPop.keyAt(i));
                }

                if (!set.isEmpty()) {

                    for (Integer key :
                            set) {
                        UBPrefCommon.setNoticeNeverReadPos(mContext, key, (Long) mNotVisibleNotiPop.get(key));
                    }
                }
            }
            // The home screen's service-app check always runs after the event dialog closes,
            // whether or not anything was muted.
            if (mParentActivity instanceof UBHomeMainActivity) {
                ((UBHomeMainActivity) mParentActivity).checkServiceAppInstalled();
            }
        });

        mNotRepeatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                switch (buttonView.getId()) {
                    case R.id.popup_check: {

                        if (isChecked) {
                            // Checking the box records the current time for this position type;
                            // unchecking it removes the entry again, so nothing is saved on
                            // dismiss.
                            mNotVisibleNotiPop.put(posType, System.currentTimeMillis());
                        } else {
                            if (mNotVisibleNotiPop.get(posType) != null)
                                mNotVisibleNotiPop.remove(posType);
                        }
                    }
                    break;
                    default:
                        break;
                }
            }});

        // The close button only dismisses the dialog, so saving the mute flags and the home check
        // happen in the dismiss listener above.
        mNotRepeatCancleButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0) {
                mEventDialog.dismiss();
            }
        });


        mEventDialog.show();
    }

    /**
     * Shows the first admin notice in the list. Its popup type ("END", "DISABLE" or "ABLE")
     * decides what happens to the activity stack when the dialog is confirmed or closed.
     */
    protected void showNoticePopup(Activity activity, ArrayList<UBMsUBoxNoticeListAdminInfoSet> mAdminNoti)
    {
        // An admin notice takes priority: any open event dialog is closed first.
        if(mEventDialog != null){
            mEventDialog.dismiss();
            mEventDialog = null;
        }

        // Returns while an admin dialog is already open, so repeated calls do not stack dialogs.
        if(mAdminDialog != null)return;

        // A null or empty list, a null activity or a finishing activity shows nothing.
        if((mAdminNoti == null) || (activity == null))return;
        if(activity.isFinishing()) {return;}
        if(mAdminNoti.isEmpty())return;

        // Only element 0 is used for the title, text and popup type; any further notices are
        // ignored.
        mAdminDialog = new UBCommonDialogTextType(mContext, mAdminNoti.get(0).getTitle(), new int[]{R.string.ok});
        
        String txt =mAdminNoti.get(0).getText();
        SpannableStringBuilder spanText = new SpannableStringBuilder(txt);
        // The color span covers the whole text, from index 0 to its length.
        spanText.setSpan(new ForegroundColorSpan(0xff5d5d5d),  0, txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mAdminDialog.addTextView(spanText);

        // On OK, "END" closes every activity in the stack, "DISABLE" finishes the given activity
        // and "ABLE" finishes it unless it is the home screen.
        mAdminDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {                    //확인 눌렀을 때
                if (mAdminNoti.get(0).getPopupType().equals("END")) {
                    ActivityStackMangaer.getInstance().finishAll();
                }else if (mAdminNoti.get(0).getPopupType().equals("DISABLE")){
                    activity.finish();
                    UBLog.d(null,"adminNoti.getPopupType():" + mAdminNoti.get(0).getPopupType());
                }else if (mAdminNoti.get(0).getPopupType().equals("ABLE")){
                    if(!(activity instanceof UBHomeMainActivity))
                        activity.finish();
                    UBLog.d(null,"adminNoti.getPopupType():" + mAdminNoti.get(0).getPopupType());
                }
                // dismiss() also runs the dismiss listener below, which checks the same popup type
                // again.
                mAdminDialog.dismiss();
            }
        });

        // Also runs on back-press or outside-touch dismissal, so the popup-type rules apply
        // however the dialog is closed.
        mAdminDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

                // Cleared first, so a new admin notice can be shown even if the steps below finish
                // the activity.
                mAdminDialog = null;

                if (mAdminNoti.get(0).getPopupType().equals("END")) {
                    ActivityStackMangaer.getInstance().finishAll();
                }else if (mAdminNoti.get(0).getPopupType().equals("DISABLE")){
                    activity.finish();
                    UBLog.d(null,"adminNoti.getPopupType():" + mAdminNoti.get(0).getPopupType());
                }else if (mAdminNoti.get(0).getPopupType().equals("ABLE")){
                    // On the home screen an "ABLE" notice sends the RUN_AUTO_SAVE_POPUP broadcast
                    // instead of finishing the activity.
                    if(activity instanceof UBHomeMainActivity)
                    {
                        Intent pageMove = new Intent("RUN_AUTO_SAVE_POPUP");
                        pageMove.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        sendBroadcast(pageMove);
                    }else
                        activity.finish();
                    UBLog.d(null,"adminNoti.getPopupType():" + mAdminNoti.get(0).getPopupType());
                }
            }
        });

        mAdminDialog.show();
    }

    /**
     * true picks the home indicator color and false picks black. Before Lollipop the status bar is
     * left unchanged.
     */
    protected void setStatusBarColor(boolean isHomeToolBarColor) {
        // On Oreo and later this also turns on the light navigation-bar flag; from Lollipop up to
        // Oreo only the status-bar color is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Window window = getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            if(isHomeToolBarColor)
                window.setStatusBarColor(ContextCompat.getColor(this,R.color.home_indicator_color));
            else
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));

            // Reads the current system UI flags and adds the light-navigation flag to them, so
            // flags set elsewhere are kept.
            int flags = ((Activity)mContext).getWindow().getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            ((Activity)mContext).getWindow().getDecorView().setSystemUiVisibility(flags);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            if(isHomeToolBarColor)
                window.setStatusBarColor(ContextCompat.getColor(this,R.color.home_indicator_color));
            else
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
