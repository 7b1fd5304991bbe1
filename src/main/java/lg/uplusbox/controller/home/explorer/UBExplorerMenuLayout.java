/*
 * Manages the home explorer's menu bar. It holds a sort selector, a list/grid toggle, a select-all
 * bar, and a status strip that shows a transfer in progress, a finished transfer or an auto-backup
 * prompt. init looks up the child views and registers this object as their click listener, and
 * onClick forwards each view id to the listener set through setOnActionListener. Sorting starts
 * from the stored sort code through setSortText; after that, popupInit's popup callback saves each
 * new choice, updates the label through setSortBtn and reports the code to the menu-info listener.
 * setTransferLayout, setVisibility and setVisibleSelectModeLayout each recompute the backup prompt
 * from the auto-backup preference, the help-popup-closed preference and the migration/service-end
 * flags, and setPopupHelpLayout must run before them because each reaches mPopupHelpLayout without
 * a null check on some path.
 */
package lg.uplusbox.controller.home.explorer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import lg.uplusbox.MyMediaSort;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup;
import lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup.SortMenu;
import lg.uplusbox.controller.Common.Dialog.UBCommonSortPopup.SortPopupClickListener;
import lg.uplusbox.controller.base.UBCommonBaseActivity.UBActivityType;
import lg.uplusbox.controller.file.layout.UBBaseLayout;
import lg.uplusbox.controller.file.listener.UBMenuInfoListener;
import lg.uplusbox.controller.file.log.Log;
import lg.uplusbox.controller.file.widget.UBImageButton;
import lg.uplusbox.controller.home.UBHomeMainActivity.ActivityClickListener;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBExplorerMenuLayout extends UBBaseLayout implements View.OnClickListener {

    /**
     * Values for setTransferLayout's type: 0 to 2 select the in-progress strip, 3 to 6 the
     * completed strip, and 7 the backup prompt.
     */
    public static final int TRANSFER_UPLOADING = 0;
    public static final int TRANSFER_DOWNLOADING = 1;
    public static final int TRANSFER_AUTO_BACKUP_ING = 2;
    public static final int TRANSFER_MANUAL_UPLOAD_COMPLETED = 3;
    public static final int TRANSFER_MANUAL_DOWNLOAD_COMPLETED = 4;
    public static final int TRANSFER_AUTO_BACKUP_COMPLETED = 5;
    public static final int TRANSFER_AUTO_BACKUP_SET = 6;
    public static final int TRANSFER_AUTO_BACKUP_HELP = 7;

    private ViewGroup mMenuLayout = null;
    private ViewGroup mNoneSelectModeLayout = null;
    private ActivityClickListener mActionListener = null;
    private UBMenuInfoListener mMenuInterface = null;

    //    정렬
    private LinearLayout mSortBG = null;
    private TextView mSortingText = null;
    /**
     * Current sort selection. It starts at newest, is overwritten by setSortText from the stored
     * code and by setSortBtn, and popupInit passes it to reset when the popup already exists.
     */
    private SortMenu mCurrentSortType = SortMenu.SORT_NEWEST;

    private ImageButton mListTypeButton = null;
    private ImageButton mGridTypeButton = null;

    private View mTransferringView = null;
    private View mTransferCompleteView = null;
    private View mBackupHelpView = null;
    private View mSelectModeView = null;

    private TextView mSelectAllText = null;

    private TextView mTransferState = null;
    private TextView mTransferStateTime = null;
    private TextView mTransferStateIng = null;
    private TextView mTransferStateCount = null;
    private ImageView mTransferImage = null;

    private LinearLayout mPopupHelpLayout = null;

    /**
     * Created lazily by popupInit; showPopup does nothing until popupInit has run.
     */
    public UBCommonSortPopup mSortPopup = null;

    public UBExplorerMenuLayout(final Context context, final View parent,
                                final UBActivityType activityType) {
        super(context, parent, activityType);

        init();
    }

    @Override
    protected void init() {

        // mView comes from the base class; when it is null no view is looked up and every field
        // below stays null.
        if(mView == null) return;

        mMenuLayout = (ViewGroup) findViewById(R.id.home_menu_layout);

        //        None Select Layout
        mNoneSelectModeLayout = (ViewGroup) findViewById(R.id.none_select_mode_layout);

        //        정렬-뷰형식
        mListTypeButton = (ImageButton) findViewById(R.id.list_type);
        mGridTypeButton = (ImageButton) findViewById(R.id.grid_type);
        mListTypeButton.setOnClickListener(this);
        mGridTypeButton.setOnClickListener(this);

//        전체선택 메뉴바
        mSelectModeView = findViewById(R.id.home_select_menu_layout);
        mSelectAllText = (TextView) findViewById(R.id.select_all_text);
        // Starts in normal mode, with the select-all bar hidden and the main menu bar shown.
        mSelectModeView.setVisibility(View.GONE);
        mMenuLayout.setVisibility(View.VISIBLE);

//        정렬 레이아웃
        findViewById(R.id.menubar_sort).setOnClickListener(this);
        findViewById(R.id.select_all_btn).setOnClickListener(this);
        mSelectAllText.setOnClickListener(this);

        mSortBG = (LinearLayout) findViewById(R.id.menubar_sort);

//        정렬 텍스트
        mSortingText = (TextView) findViewById(R.id.menubar_sorting);
        // Reads the stored sort code so the label and mCurrentSortType match the saved choice
        // before any popup exists.
        setSortText();

        //        전송중 ======================
        mTransferCompleteView = findViewById(R.id.transfer_complete_layout);
        mTransferringView = findViewById(R.id.transferring_layout);
        mTransferCompleteView.setOnClickListener(this);
        mTransferringView.setOnClickListener(this);

        //        백업
        mBackupHelpView = findViewById(R.id.backup_help_layout);

//        마이그레이션 완료 또는 서비스 종료 시 백업 안내 레이아웃을 숨긴다
        if(UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext)
           || UBUtils.mUboxServiceEnd) {
            mBackupHelpView.setVisibility(View.GONE);
        }

        findViewById(R.id.backup_setting_btn).setOnClickListener(this);

        mTransferState = (TextView) findViewById(R.id.transfer_state);
        mTransferStateTime = (TextView) findViewById(R.id.transfer_state_time);
        mTransferStateIng = (TextView) findViewById(R.id.transfer_state_ing);
        mTransferStateCount = (TextView) findViewById(R.id.transfer_state_count);
        mTransferImage = (ImageView) findViewById(R.id.transfer_state_ani);

//        폰트 변경
        UBFontUtils.setGlobalFont(mContext, mView);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void onClick(View v) {

        // Every registered child ends up here, including the list/grid buttons, sort area,
        // select-all controls, transfer strips and backup setting button. The activity tells them
        // apart only by view id, and clicks made before setOnActionListener are dropped.
        if (mActionListener != null) {
            mActionListener.onClickListener(v.getId());
        }
    }

    public void setOnActionListener(ActivityClickListener actionListener) {

        mActionListener = actionListener;
    }

    //    정렬 버튼에 대한 처리 부분 ====================================================
    public void setOnMenuInfoListener(UBMenuInfoListener listener) {

        mMenuInterface = listener;
    }

    public void popupInit() {

        // The popup offers five entries; SORT_OLDEST is not among them, though the callback below
        // still maps it.
        final SortMenu[] msgArray = new SortMenu[]{SortMenu.SORT_NEWEST, SortMenu.SORT_NAME, SortMenu.SORT_SIZE, SortMenu.SORT_TYPE, SortMenu.SORT_LIKE};

        if (msgArray != null && msgArray.length >= 1) {

            if (this.mSortPopup == null) {
                // A new popup is seeded with the stored sort code (fallback "R"), while an
                // existing one is reset with mCurrentSortType; setSortBtn updates mCurrentSortType
                // after each choice, so the two track each other.
                this.mSortPopup = new UBCommonSortPopup(mContext, msgArray, MyMediaSort.getSort(mContext, 11, "R"));
            } else {
                this.mSortPopup.reset(msgArray, mCurrentSortType);
            }

            // The listener is replaced on every popupInit call, so only the latest callback is
            // active.
            this.mSortPopup.setSortPopupClickListener(new SortPopupClickListener() {

                @Override
                public void onClick(SortMenu sortName) {

                    String sortCode = null;

                    Log.print("", "sort msg : " + sortName);
                    // Without a menu-info listener the choice is discarded: the popup stays open,
                    // nothing is saved and the label is unchanged.
                    if (mMenuInterface == null) {
                        UBLog.e("", "mMenuInterface not assigned");
                        return;
                    }
                    mSortPopup.hide();
                    // Maps the chosen entry to the one-letter code that setSortText reads back,
                    // for example SORT_SIZE gives "S". An entry not listed here leaves sortCode
                    // null, and that null is then saved and forwarded.
                    if (SortMenu.SORT_NEWEST.equals(sortName)) {
                        sortCode = "R";
                    } else if (SortMenu.SORT_NAME.equals(sortName)) {
                        sortCode = "N";

                    } else if (SortMenu.SORT_SIZE.equals(sortName)) {
                        sortCode = "S";

                    } else if (SortMenu.SORT_TYPE.equals(sortName)) {
                        sortCode = "K";

                    } else if (SortMenu.SORT_LIKE.equals(sortName)) {
                        sortCode = "F";

                    } else if (SortMenu.SORT_OLDEST.equals(sortName)) {
                        sortCode = "O";
                    }

                    // Order matters: the code is saved first so a later popupInit or setSortText
                    // sees it, then the label is updated, then the listener is told to re-sort.
                    // Passing isCloud false keeps the sort area clickable.
                    MyMediaSort.save(mContext, 11, sortCode);
                    UBExplorerMenuLayout.this.setSortBtn(sortName, false);
                    UBExplorerMenuLayout.this.mMenuInterface.onClickedSortButton(sortCode);
                }
            });
        }
    }

    public void setSortBtn(SortMenu sortMenu, boolean isCloud) {

        // 정렬 값이 없으면 현재 값, 그것도 없으면 최신순을 기본으로 사용
        if (sortMenu == null) {
            sortMenu = mCurrentSortType;
            if (sortMenu == null) {
                sortMenu = SortMenu.SORT_NEWEST;
            }
        }
        mCurrentSortType = sortMenu;

        if (mCurrentSortType == SortMenu.SORT_LIKE) {
            mSortingText.setText(mContext.getString(R.string.ub_like));
        } else if (mCurrentSortType == SortMenu.SORT_NAME) {
            mSortingText.setText(mContext.getString(R.string.ub_name));
        } else if (mCurrentSortType == SortMenu.SORT_NEWEST) {
            mSortingText.setText(mContext.getString(R.string.ub_newest));
        } else if (mCurrentSortType == SortMenu.SORT_SIZE) {
            mSortingText.setText(mContext.getString(R.string.ub_size));
        } else if (mCurrentSortType == SortMenu.SORT_TYPE) {
            mSortingText.setText(mContext.getString(R.string.ub_type));
        } else if (mCurrentSortType == SortMenu.SORT_OLDEST) {
            mSortingText.setText(mContext.getString(R.string.ub_oldest));
        }
        // In cloud mode the background is disabled and the label's click listener removed, but the
        // text colour stays the same, unlike enableSorting, which also dims it.
        if (isCloud) {
            this.mSortBG.setEnabled(false);
            this.mSortingText.setOnClickListener(null);
        } else {
            this.mSortBG.setEnabled(true);
            this.mSortingText.setOnClickListener(this);
        }
    }

    public void showPopup() {

        if (this.mSortPopup != null) {
            this.mSortPopup.show("sort");
        }
    }

    /**
     * Unlike setSortBtn, this also attaches or detaches the background's own listener. It switches
     * the label between solid gray and the same gray at about half opacity (alpha 0x80).
     */
    public void enableSorting(final boolean enable) {

        if (enable) {
            this.mSortBG.setEnabled(true);
            this.mSortBG.setOnClickListener(this);
            this.mSortingText.setOnClickListener(this);
            this.mSortingText.setTextColor(Color.parseColor("#333333"));
        } else {
            this.mSortBG.setEnabled(false);
            this.mSortBG.setOnClickListener(null);
            this.mSortingText.setOnClickListener(null);
            this.mSortingText.setTextColor(Color.parseColor("#80333333"));
        }
    }

    //    Explorer Transfer Menu ============================================
    public void setTransferLayout(int type, String... args) {

        // Clears all four status views first, so after the call only the views chosen for this
        // type remain visible; a type outside 0 to 7 leaves everything hidden.
        mTransferringView.setVisibility(View.GONE);
        mTransferCompleteView.setVisibility(View.GONE);
        mBackupHelpView.setVisibility(View.GONE);
        mPopupHelpLayout.setVisibility(View.GONE);

        // After migration or service end, backup and upload states show nothing, but downloading
        // and manual upload/download completion still display. For example, type 1 with args
        // {"Downloading", "3/10"} still shows the in-progress strip.
        if ((UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext) || UBUtils.mUboxServiceEnd) &&
            (type == UBExplorerMenuLayout.TRANSFER_AUTO_BACKUP_COMPLETED ||
             type == UBExplorerMenuLayout.TRANSFER_AUTO_BACKUP_HELP ||
             type == UBExplorerMenuLayout.TRANSFER_AUTO_BACKUP_SET ||
             type == UBExplorerMenuLayout.TRANSFER_AUTO_BACKUP_ING ||
             type == UBExplorerMenuLayout.TRANSFER_UPLOADING)) {

            return;
        }

        switch (type) {
            case TRANSFER_AUTO_BACKUP_SET:
            case TRANSFER_AUTO_BACKUP_COMPLETED:
            case TRANSFER_MANUAL_UPLOAD_COMPLETED:
            case TRANSFER_MANUAL_DOWNLOAD_COMPLETED:
                mTransferCompleteView.setVisibility(View.VISIBLE);
                // args[0] is the status text and args[1] the time; a missing entry clears its
                // field rather than leaving old text behind.
                if (args != null && args.length > 0) {
                    mTransferState.setText(args[0]);
                    if (args.length > 1) {
                        mTransferStateTime.setText(args[1]);
                    } else {
                        mTransferStateTime.setText("");
                    }
                } else {
                    mTransferState.setText("");
                    mTransferStateTime.setText("");
                }

                break;

            case TRANSFER_AUTO_BACKUP_HELP:

                // Any non-zero auto-backup file type counts as on, and then the prompt stays
                // hidden.
                boolean backupOn = getAutoBackupState(mContext);

                if (backupOn) {
//                  자동 백업 켜지면 안내 레이아웃 없어짐
                    mBackupHelpView.setVisibility(View.GONE);

                    if (mPopupHelpLayout != null) {
                        mPopupHelpLayout.setVisibility(View.GONE);
                    }
                } else {

//                  백업 안내 레이아웃일 때
                    if (mTransferCompleteView.getVisibility() != View.VISIBLE
                        && mTransferringView.getVisibility() != View.VISIBLE) {

                        if (mMenuLayout != null && mMenuLayout.getVisibility() == View.VISIBLE) {
                            /*
                             * 사용자가 백업 설정을 하지 않을 경우
                             * 백업 안내 메뉴 표시
                             */
                            mBackupHelpView.setVisibility(View.VISIBLE);

                            // The help popup appears only until the user has closed it, as
                            // recorded in preferences.
                            if (!UBPrefPhoneShared.getHomeBackupHelpPopupClose(mContext)) {
                                mPopupHelpLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        /*
                          백업 설정 버튼 선택 해제
                         */
                        if (findViewById(R.id.backup_setting_btn) != null) {
                            findViewById(R.id.backup_setting_btn).setSelected(false);
                        }
                    }
                }
                break;
            case TRANSFER_UPLOADING:
            case TRANSFER_DOWNLOADING:
            case TRANSFER_AUTO_BACKUP_ING:
                mTransferringView.setVisibility(View.VISIBLE);
                // The transfer image's drawable must be an AnimationDrawable or null, otherwise
                // this cast throws.
                AnimationDrawable animationDrawable = (AnimationDrawable) mTransferImage.getDrawable();

                // The animation runs only when both a status text and a count are given. For
                // example, {"Uploading", "2/5"} starts it, while {"Uploading"} or no args stop it
                // and clear the count.
                if (args != null && args.length > 0) {

                    mTransferStateIng.setText(args[0]);

                    if (args.length > 1) {
                        mTransferStateCount.setText(args[1]);
                        if (animationDrawable != null && animationDrawable.isRunning() == false) {
                            animationDrawable.start();
                        }
                    } else {
                        mTransferStateCount.setText("");
                        if (animationDrawable != null && animationDrawable.isRunning() == true) {
                            animationDrawable.stop();
                        }
                    }
                } else {
                    mTransferStateIng.setText("");
                    mTransferStateCount.setText("");
                    if (animationDrawable != null && animationDrawable.isRunning() == true) {
                        animationDrawable.stop();
                    }
                }
                break;
        }
    }

    public View getMenuLayout() {

        return mMenuLayout;
    }

    @Override
    public void setVisibility(int visibility) {

        // Only the main menu bar follows the requested visibility; the transfer strips keep their
        // state, and only the backup prompt is recomputed below.
        mMenuLayout.setVisibility(visibility);

        boolean backupOn = getAutoBackupState(mContext);

        // With backup on, only the help popup is hidden; mBackupHelpView is left as it was.
        if (backupOn) {

//                  자동 백업 켜지면 안내 레이아웃 없어짐
            if (mPopupHelpLayout != null)
                mPopupHelpLayout.setVisibility(View.GONE);
        } else {
            // With backup off, the prompt shows only when the bar becomes visible and no transfer
            // strip is showing, so a running or finished transfer takes priority over the prompt.
            if (visibility == View.VISIBLE) {
                if (mTransferCompleteView.getVisibility() != View.VISIBLE
                    && mTransferringView.getVisibility() != View.VISIBLE) {
                    mBackupHelpView.setVisibility(View.VISIBLE);
                    if (!UBPrefPhoneShared.getHomeBackupHelpPopupClose(mContext)) {

                        if (mPopupHelpLayout != null)
                            mPopupHelpLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    mBackupHelpView.setVisibility(View.GONE);
                    if (mPopupHelpLayout != null)
                        mPopupHelpLayout.setVisibility(View.GONE);
                }
            } else {
                mBackupHelpView.setVisibility(View.GONE);
                if (mPopupHelpLayout != null)
                    mPopupHelpLayout.setVisibility(View.GONE);
            }
        }

        // 마이그레이션 완료 또는 서비스 종료 시 백업 안내를 숨긴다
        if((UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext)
            || UBUtils.mUboxServiceEnd)) {

            mBackupHelpView.setVisibility(View.GONE);
            mPopupHelpLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A count of 1 marks the list button; any other count, including 0, marks the grid button.
     */
    public void selectColumnImage(int columnCount) {

        if (columnCount == 1) {
            mListTypeButton.setSelected(true);
            mGridTypeButton.setSelected(false);

        } else {
            mGridTypeButton.setSelected(true);
            mListTypeButton.setSelected(false);
        }
    }

    /**
     * Only a stored file type of 0 means auto-backup is off.
     */
    public static boolean getAutoBackupState(Context context) {

        if (UBPrefPhoneShared.getAutoBackupFileType(context) == 0) {
            return false;
        }
        return true;
    }

    public void setPopupHelpLayout(View v) {

        // The view is owned outside this layout, and only its visibility is driven here; it is
        // hidden immediately after migration or service end.
        mPopupHelpLayout = (LinearLayout) v;
        if(UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext)
           || UBUtils.mUboxServiceEnd) {
            mPopupHelpLayout.setVisibility(View.GONE);
        }
    }

    //   메뉴바 활성, 비활성의 따른 처리부분 =====================================================
    public void setVisibleSelectModeLayout(boolean isSelectModeLayout) {

        // Select mode swaps the main bar for the select-all bar and hides the help popup, but
        // mBackupHelpView keeps its visibility.
        if (isSelectModeLayout) {
//      전체선택  메뉴바
            mSelectModeView.setVisibility(View.VISIBLE);
            mMenuLayout.setVisibility(View.GONE);

//    백업메뉴바
            mPopupHelpLayout.setVisibility(View.GONE);
        } else {

//          전체선택  메뉴바
            mSelectModeView.setVisibility(View.GONE);
            mMenuLayout.setVisibility(View.VISIBLE);

            // Leaving select mode restores the prompt only when backup is off, the popup was never
            // closed and no transfer strip shows; otherwise the prompt views keep whatever
            // visibility they had.
            boolean backupState = getAutoBackupState(mContext);

//            자동 백업 미설정이고 안내 팝업을 닫지 않은 경우
            if (!backupState
                && UBPrefPhoneShared.getHomeBackupHelpPopupClose(mContext) == false) {

                if (mTransferCompleteView.getVisibility() != View.VISIBLE
                    && mTransferringView.getVisibility() != View.VISIBLE) {

                    if (UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext)
                        || UBUtils.mUboxServiceEnd) {

                        mBackupHelpView.setVisibility(View.GONE);
                        mPopupHelpLayout.setVisibility(View.GONE);
                    } else {
                        mBackupHelpView.setVisibility(View.VISIBLE);
                        mPopupHelpLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    //  전체선택 가능한 메뉴바에서만 전체선택 핸들링하는 부분을 처리하기 위해=====================================
    public void setTextSelectAll(final String text) {

        mSelectAllText.setText(text);
    }

    public void setSelectAllState(final boolean stateAllSelect) {

        // Both views are looked up by id on each call, and the select-all button found must be a
        // UBImageButton.
        final UBImageButton selectAll = (UBImageButton) findViewById(R.id.select_all_btn);

        final TextView mSelectAllText = (TextView) findViewById(R.id.select_all_text);

        selectAll.setCheckState(stateAllSelect);
        mSelectAllText.setSelected(stateAllSelect);

        if (stateAllSelect == false) {
            setTextSelectAll(mContext.getResources().getString(R.string.select_all));
        } else {
            setTextSelectAll(mContext.getResources().getString(R.string.deselect_all));
        }
    }

    /**
     * In this byte variant, only ListView.CHOICE_MODE_MULTIPLE (2) counts as all selected. For
     * example, CHOICE_MODE_SINGLE (1) unchecks the button and shows the select-all label.
     */
    public void setSelectAllState(final byte stateAllSelect) {

        final UBImageButton selectAll = (UBImageButton) findViewById(R.id.select_all_btn);

        final TextView mSelectAllText = (TextView) findViewById(R.id.select_all_text);

        selectAll.setCheckState((stateAllSelect == ListView.CHOICE_MODE_MULTIPLE ? true : false));

        mSelectAllText.setSelected((stateAllSelect == ListView.CHOICE_MODE_MULTIPLE ? true : false));

        if (stateAllSelect != ListView.CHOICE_MODE_MULTIPLE) {
            setTextSelectAll(mContext.getResources().getString(R.string.select_all));
        } else {
            setTextSelectAll(mContext.getResources().getString(R.string.deselect_all));
        }
    }

//    정렬시 기능 ===================================================================================

    private void setSortText() {

        // "R" is the fallback when nothing is stored. An unknown code leaves both mCurrentSortType
        // and the label unchanged, which at startup means SORT_NEWEST and whatever text the layout
        // defined.
        String sort = MyMediaSort.getSort(mContext, 11, "R");

        if (sort.equals("R")) {
            mCurrentSortType = SortMenu.SORT_NEWEST;
            mSortingText.setText(mContext.getString(R.string.ub_newest));
        } else if (sort.equals("N")) {
            mCurrentSortType = SortMenu.SORT_NAME;
            mSortingText.setText(mContext.getString(R.string.ub_name));
        } else if (sort.equals("S")) {
            mCurrentSortType = SortMenu.SORT_SIZE;
            mSortingText.setText(mContext.getString(R.string.ub_size));
        } else if (sort.equals("K")) {
            mCurrentSortType = SortMenu.SORT_TYPE;
            mSortingText.setText(mContext.getString(R.string.ub_type));
        } else if (sort.equals("F")) {
            mCurrentSortType = SortMenu.SORT_LIKE;
            mSortingText.setText(mContext.getString(R.string.ub_like));
        } else if (sort.equals("O")) {
            mCurrentSortType = SortMenu.SORT_OLDEST;
            mSortingText.setText(mContext.getString(R.string.ub_oldest));
        }
    }
}
