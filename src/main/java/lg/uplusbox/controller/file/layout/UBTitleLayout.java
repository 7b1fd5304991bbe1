/*
 * A title bar controller that finds its views inside a given layout view, sets them up by activity
 * type and forwards button clicks to one registered listener. The constructor runs init, which
 * looks up the views, hides the explorer select and new-folder shortcut buttons, applies the font
 * and type-specific text, then registers itself as click listener on each button it found.
 * setSelectMode and setVisibleGnb switch visibility of the navigation buttons, spacer,
 * selected-items text, close button and explorer shortcut row between normal and selection modes.
 * A phone preference flag, read in init, onClick and setSelectMode, keeps the new-folder button
 * hidden and inert.
 */
package lg.uplusbox.controller.file.layout;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import lg.uplusbox.R;
import lg.uplusbox.controller.base.UBCommonBaseActivity.UBActivityType;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBTitleLayout extends UBBaseLayout
        implements View.OnClickListener
{
    public View mRootLayout = null;
    /**
     * Looked up only for non-upload types, so for the upload activity this and mRootButton stay
     * null.
     */
    public ImageButton mGnbButton = null;
    public ImageButton mRootButton = null;
    public TextView mTitleText = null;

    private TextView mSelectedItemsText = null;
    private View mEmptyView = null;
    private ImageButton mSearchButton = null;
    private ImageButton mCloseButton = null;

    /* Explorer Shortcut Title*/
    public LinearLayout mExplorerTitle = null;
    public ImageButton mExTitleSelect = null;
    public ImageButton mExTitleNewFolder = null;
    public ImageButton mExTitleSearch = null;

    /**
     * Null until setUBTitleLayoutLietener is called; onClick drops every click while it is null.
     */
    private UBTitleLayoutListener mTitleLayoutListener = null;

    public UBTitleLayout(Context context, View view, UBActivityType type)
    {
        super(context, view, type);
        // Views are looked up and listeners wired only here, once per instance.
        init();
    }

    protected void init()
    {
        // Without a root view every view field stays null and no click listener is registered.
        if (mView == null)
        {
            return;
        }

        mRootLayout = findViewById(R.id.root_title_layout);
        mTitleText= (TextView) findViewById(R.id.title_text);
        mSelectedItemsText = (TextView) findViewById(R.id.selected_items_text);
        mEmptyView = findViewById(R.id.empty_area);
        mExplorerTitle = (LinearLayout) findViewById(R.id.explorer_home_title);
        mExTitleSelect = (ImageButton) findViewById(R.id.explorer_home_title_select);
        mExTitleSelect.setVisibility(View.GONE);
        mExTitleNewFolder = (ImageButton) findViewById(R.id.explorer_home_title_new_folder);
        mExTitleNewFolder.setVisibility(View.GONE);
        mExTitleSearch = (ImageButton) findViewById(R.id.explorer_home_title_search);

        setFontType(mContext, 1, mTitleText, mSelectedItemsText);

        // The upload screen fixes its own title, shows the selected-items text from the start and
        // shows the close button; GNB, search and back are never looked up, so they get no
        // listeners.
        if (mType == UBActivityType.UB_UPLOAD_ACTIVITY)
        {
            mTitleText.setText(R.string.ub_upload_all_file);
            mSelectedItemsText.setVisibility(View.VISIBLE);
            mCloseButton = (ImageButton) findViewById(R.id.close_button);
            if(mCloseButton != null)
                mCloseButton.setVisibility(View.VISIBLE);

        }
        else
        {
            // Only the explorer gets the app name here; other types keep the layout's text until
            // setTitleText is called.
            if(mType == UBActivityType.UB_EXPLORER_ACTIVITY)
                mTitleText.setText(R.string.app_name);

            mGnbButton = (ImageButton) findViewById(R.id.btn_gnb);
            mSearchButton = (ImageButton) findViewById(R.id.search_button);
            mCloseButton = (ImageButton) findViewById(R.id.close_button);

            mRootButton = (ImageButton) findViewById(R.id.btn_back);

            // Fixed opaque ARGB background, applied only to non-upload title bars.
            if(mRootLayout != null)
                mRootLayout.setBackgroundColor(0xFF78C4C0);
        }

        // Each button that exists in the layout gets this object as listener, so onClick is the
        // single dispatch point for all of them.
        if (mRootButton != null)
        {
            mRootButton.setOnClickListener(this);
        }
        if(mGnbButton != null)
            mGnbButton.setOnClickListener(this);
        if(mSearchButton != null)
            mSearchButton.setOnClickListener(this);
        if(mCloseButton != null)
            mCloseButton.setOnClickListener(this);
        if(mExTitleSelect != null)
            mExTitleSelect.setOnClickListener(this);
        if(mExTitleNewFolder != null)
            mExTitleNewFolder.setOnClickListener(this);
        if(mExTitleSearch != null)
            mExTitleSearch.setOnClickListener(this);

        // Re-hides the new-folder button after the listeners are set, once the migration flag is
        // set. Both shortcut buttons were already hidden where they were looked up.
        if( UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext) ) {
            findViewById(R.id.explorer_home_title_new_folder).setVisibility(View.GONE);
        }
    }

    @Override
    protected void destroy() { }

    @Override
    public void onClick(View view)
    {
        if(mTitleLayoutListener == null)
            return;

        switch (view.getId())
        {
            case R.id.btn_gnb:
                mTitleLayoutListener.onClickedGNBButton();
                break;
            case R.id.btn_back:
                mTitleLayoutListener.onClickedBackButton();
                break;
            case R.id.search_button:
                mTitleLayoutListener.onClickedSearchButton();
                break;
            case R.id.close_button:
                mTitleLayoutListener.onClickedCloseButton();
                break;
            case R.id.explorer_home_title_select:
                // The shortcut callbacks receive the button's parent, the shortcut row container,
                // rather than the button itself.
                mTitleLayoutListener.onClickedExTitleSelect((View)view.getParent());
                break;
            case R.id.explorer_home_title_new_folder:
                // Even if the button were made visible elsewhere, a click does nothing once the
                // migration flag is set.
                if( !UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext) ) {
                    mTitleLayoutListener.onClickedExTitleNewFolder((View) view.getParent());
                }
                break;
            case R.id.explorer_home_title_search:
                mTitleLayoutListener.onClickedExTitleSearch((View)view.getParent());
                break;
        }
    }




    /**
     * Only hides: passing true never makes the GNB or back button visible again. The empty spacer
     * is always shown for explorer-type screens, otherwise shown only when hiding (false) and gone
     * when true. The whole method does nothing when mGnbButton is null, as on the upload screen.
     */
    public void setVisibleGnb(boolean visibleGNB)
    {
        if (mGnbButton != null)
        {
            if (!visibleGNB)
            {
                mGnbButton.setVisibility(View.GONE);
                mRootButton.setVisibility(View.GONE);
            }
            if (mEmptyView != null)
            {
                if(isExplorerType()) {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
                else
                {
                    if(!visibleGNB) {
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        mEmptyView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * String and Spanned are both CharSequence and reach the same setText; any other object,
     * including null, leaves the text unchanged.
     */
    public void setSelectText(Object objText)
    {
        if (objText instanceof String)
        {
            mSelectedItemsText.setText((String) objText);
        }
        else if (objText instanceof Spanned)
        {
            mSelectedItemsText.setText((Spanned) objText);
        }
        else if (objText instanceof CharSequence)
        {
            mSelectedItemsText.setText((CharSequence) objText);
        }
    }

    /**
     * Entering select mode hides GNB and back through setVisibleGnb(false) and shows the
     * selected-items text and close button; leaving it does not restore the buttons hidden by
     * setVisibleGnb.
     */
    public void setSelectMode(boolean isSelectMode)
    {
        if (isSelectMode)
        {
            setVisibleGnb(false);
            if (mSelectedItemsText != null)
            {
                mSelectedItemsText.setVisibility(View.VISIBLE);
            }
            if(mCloseButton != null)
            {
                mCloseButton.setVisibility(View.VISIBLE);
            }

            if(mType == UBActivityType.UB_EXPLORER_ACTIVITY)
            {
                if(mExplorerTitle != null)
                    mExplorerTitle.setVisibility(View.GONE);
            }
        }
        else
        {
            if (mSelectedItemsText != null)
            {
                // 탐색기에만 GONE / 나머지는 invisible
                if(isExplorerType())
                {
                    mSelectedItemsText.setVisibility(View.GONE);
                }
                else
                {
                    // INVISIBLE keeps the text's space in the bar, while GONE in the explorer lets
                    // the row collapse.
                    mSelectedItemsText.setVisibility(View.INVISIBLE);
                }
            }
            if(mCloseButton != null)
            {
                mCloseButton.setVisibility(View.GONE);
            }

            if(mType == UBActivityType.UB_EXPLORER_ACTIVITY)
            {
                TextView title = mTitleText;
                if(mExplorerTitle != null)
                {

                    mExplorerTitle.setVisibility(View.VISIBLE);
                    // Showing the row does not change its children, and with the flag set the
                    // new-folder button is forced hidden again each time the row returns.
                    if( UBPrefPhoneShared.getGoogleOneMigrationComplete(mContext) ) {
                        mExTitleNewFolder.setVisibility(View.GONE);
                    }
                }
            }

        }
    }

    /**
     * Callbacks for the title bar; onClick maps each button id to one of them, and the three
     * ExTitle methods are given the button's parent view.
     */
    public interface UBTitleLayoutListener
    {
        void onClickedGNBButton();
        void onClickedRootButton();
        void onClickedBackButton();
        void onClickedSearchButton();
        void onClickedCloseButton();
        void onClickedUploadButton();

        void onClickedExTitleSelect(View mComparatorView);
        void onClickedExTitleNewFolder(View mComparatorView);
        void onClickedExTitleSearch(View mComparatorView);
    }

    /**
     * Replaces any earlier listener; passing null turns click dispatch off.
     */
    public void setUBTitleLayoutLietener(UBTitleLayoutListener mTitleListener)
    {
        mTitleLayoutListener = mTitleListener;
    }

    /**
     * Does nothing if the layout had no title text view.
     */
    public void setTitleText(String title)
    {
        if(mTitleText != null)
            mTitleText.setText(title);
    }
}
