/*
 * Wraps an Android ListView that shows folders and files, with optional multi-select and grid
 * layouts. Items from add() are staged in separate folder and file lists. arrangeList() appends
 * them to mTotalArrayList, the list the adapter displays. In grids it also inserts empty filler
 * entries after the folders. updateAdapter() builds a UBListArrayAdapter over that list and wires
 * listeners by column count: ListView item listeners for one column, per-view listeners set on the
 * adapter for several columns. mSelectedView carries a menu button's selected state until a popup
 * or quick menu dismissal resets it.
 */
package lg.uplusbox.controller.file.listView;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.Common.OnWrappedScrollListener;
import lg.uplusbox.controller.Common.QuickActionMenu.UBQuickListMenu;
import lg.uplusbox.controller.file.adapter.UBListArrayAdapter;
import lg.uplusbox.controller.file.dataSet.UBListItemDataSet;
import lg.uplusbox.controller.file.holder.UBListItemHolder;
import lg.uplusbox.controller.file.listener.UBListClickedListener;
import lg.uplusbox.controller.file.popup.UBPopupView;
import lg.uplusbox.controller.file.widget.UBImageButton;

public class UBListView implements UBPopupView.OnPopupDismissListener, UBQuickListMenu.OnDismissListener
{
  /**
   * When true, positions from the ListView item listeners are reduced by one before indexing
   * mTotalArrayList, to skip one extra row ahead of the data.
   */
  public boolean mIsUsedPullToRefresh = false;

  private boolean mIsLoading = false;

  /**
   * Tracks whether the footer is attached, so setVisibleFooter adds or removes it at most once per
   * change.
   */
  private boolean mIsVisibleFooter = false;

  /**
   * When false, setVisibleFooter does nothing.
   */
  private boolean mIsUsedFooter = true;

  /**
   * Selection mode; passed to each new adapter and changes how taps and long presses are handled.
   */
  private boolean mIsCheckMode = false;

  /**
   * When true in selection mode, tapping a folder does not toggle its check; the tap is still
   * reported to the listener.
   */
  private boolean mIsPossibleEnteringFolderInSelectMode = false;

  /**
   * Decides whether single-column layouts register the item long-click listener.
   */
  private boolean mIsUsedLongClick = true;

  /**
   * Displayed list in the order folders, filler entries, files; ListView positions and holder
   * indices index into it.
   */
  private ArrayList<UBListItemDataSet> mTotalArrayList = new ArrayList<UBListItemDataSet>();

  /**
   * Staging lists filled by add() and merged into mTotalArrayList by arrangeList().
   */
  private ArrayList<UBListItemDataSet> mFolderArrayList = new ArrayList<UBListItemDataSet>();

  private ArrayList<UBListItemDataSet> mFileArrayList = new ArrayList<UBListItemDataSet>();

  private UBListArrayAdapter mListArrayAdapter = null;

  private Activity mActivity = null;

  private View mFooterView = null;

  private ListView mListView = null;

  /**
   * Menu button currently shown as selected; onDismissPopup resets it and sets this back to null.
   */
  private UBImageButton mSelectedView = null;

  private Thread mThread = null;

  private UBListClickedListener mOnItemSelectedListener = null;

  /**
   * Handles clicks on views the adapter wires up: check button, menu button, menu area and grid
   * item roots.
   */
  private View.OnClickListener mViewOnClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      if (v instanceof UBImageButton)
      {
        UBImageButton view = (UBImageButton) v;
        // 체크버튼
        if (v.getId() == R.id.list_check_button)
        {
          view.setCheckState(!view.isChecked());
          // The check button's tag holds its row root, whose selected state is kept equal to the
          // check state.
          View rootView = (View) view.getTag();
          if (rootView != null)
          {
            rootView.setSelected(view.isChecked());
          }

          // 어댑터에 체크상태를 추가한다.
          mListArrayAdapter.setCheck(view.getIndex(), view.isChecked());

          if (mOnItemSelectedListener != null)
          {
            mOnItemSelectedListener.onItemChecked();
            // With more than one column, the check change is also reported as a click carrying the
            // parent view's tag.
            if ((mListArrayAdapter != null) 
                && (mListArrayAdapter.getColumnCount() > 1) 
                && (v.getParent() != null && ((View) v.getParent()).getTag() != null))
            {
              mOnItemSelectedListener.onItemClicked(((View) v.getParent()).getTag());
            }
          }
        }
        // 메뉴버튼
        else if (v.getId() == R.id.menu_button)
        {
          if (mOnItemSelectedListener != null)
          {
            mOnItemSelectedListener.onMenuButtonClicked(v);
          }
        }
      }
      // 메뉴영역
      else if (v.getId() == R.id.menu_layout)
      {
        // A tap on the menu area is forwarded to the menu button inside it. The button is
        // remembered so onDismissPopup can reset it.
        UBImageButton view = (UBImageButton) v.findViewById(R.id.menu_button);
        view.setSelected(!view.isSelected());
        mSelectedView = view;

        if (mOnItemSelectedListener != null)
        {
          mOnItemSelectedListener.onMenuButtonClicked(view);
        }
      }
      // 썸네일 썸네일영역
      else if (v.getId() == R.id.grid_item_root || v.getId() == R.id.grid_item_root_parent)
      {
        if (mOnItemSelectedListener != null)
        {
          // 선택 모드일 때
          if (mIsCheckMode)
          {
            UBImageButton view = (UBImageButton) v.findViewById(R.id.list_check_button);

            view.setCheckState(!view.isChecked());
            // 어댑터의 체크 설정
            mListArrayAdapter.setCheck(view.getIndex(), view.isChecked());
          }
          mOnItemSelectedListener.onItemClicked(v.getTag());
        }
      }
    }
  };

  /**
   * Grid long press: the view's tag is a UBListItemHolder whose index selects the data set.
   * Returning true consumes the event.
   */
  private View.OnLongClickListener mViewOnLongClickListener = new View.OnLongClickListener()
  {

    @Override
    public boolean onLongClick(View v)
    {
      // 썸네일 썸네일영역
      if (v.getId() == R.id.grid_item_root || v.getId() == R.id.grid_item_root_parent)
      {
        if (mOnItemSelectedListener != null)
        {
          UBListItemHolder holder = (UBListItemHolder) v.getTag();
          mOnItemSelectedListener.onItemLongClicked(mTotalArrayList.get(holder.getIndex()), v);
        }

      }
      return true;
    }

  };

  /**
   * Single-column item tap, resolved against mTotalArrayList by position.
   */
  private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
  {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
      if (mIsUsedPullToRefresh)
      {
        // Example: with pull-to-refresh on, a tap at position 1 maps to index 0.
        --position;
      }
      UBListItemDataSet data = mTotalArrayList.get(position);
      
      // 선택 모드일 때
      if (mIsCheckMode)
      {
        UBListItemHolder holder = (UBListItemHolder) view.getTag();
        
        // When the row itself has no holder tag, the holder is read from the inner root view
        // matching the column count.
        if (holder == null) 
        {
          View rootView = null;
          if (mListArrayAdapter.getColumnCount() > 1) 
          {
            rootView = view.findViewById(R.id.grid_item_root);
          }
          else
          {
            rootView = view.findViewById(R.id.list_item_root);
          }
          holder = (UBListItemHolder)rootView.getTag();
        }
        // 폴더진입 불가능일 때
        if (!mIsPossibleEnteringFolderInSelectMode || !data.isFolderType())
        {
          // 선택된 아이템일 때
          if (holder.mCheckButton.isChecked())
          {
            holder.mCheckButton.setCheckState(false);
          }
          else
          {
            holder.mCheckButton.setCheckState(true);
          }
          // 어댑터의 체크 설정
          mListArrayAdapter.setCheck(position, holder.mCheckButton.isChecked());
        }

        if (mOnItemSelectedListener != null)
        {
          mOnItemSelectedListener.onItemClicked(data);
        }
      }
      // 아닐 때
      else
      {
        if (mOnItemSelectedListener != null)
        {
          mOnItemSelectedListener.onItemClicked(data);
        }
      }
    }
  };

  /**
   * Outside selection mode a long press marks the item checked in the data set, the button and the
   * adapter. In both modes it then reports the item with its menu button.
   */
  private AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener()
  {
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
      if (mIsUsedPullToRefresh)
      {
        --position;
      }
      
      UBListItemDataSet data = mTotalArrayList.get(position);
      UBLog.e("", "@@@ long click position : "+position + ", item:"+data);
      
      // 선택 모드가 아닐 때
      if (!mIsCheckMode)
      {
        UBListItemHolder holder = (UBListItemHolder) view.getTag();
        if (holder == null) 
        {
          if (mListArrayAdapter.getColumnCount() > 1) 
          {
            // view is reassigned here, so the later search for the menu button runs inside this
            // inner root.
            view = view.findViewById(R.id.grid_item_root);
          }
          else
          {
            view = view.findViewById(R.id.list_item_root);
          }
          holder = (UBListItemHolder)view.getTag();
        }
        
        data.setCheck(true);
        holder.mCheckButton.setCheckState(true);
        
        // 어댑터의 체크 설정
        mListArrayAdapter.setCheck(position, holder.mCheckButton.isChecked());
      }
      
      if (mOnItemSelectedListener != null)
      {
        mOnItemSelectedListener.onItemLongClicked(data, view.findViewById(R.id.menu_button));
      }
      // Returning true consumes the long press so the ListView does not also deliver a click.
      return true;
    }

  };

  private OnWrappedScrollListener mScrollListener = new OnWrappedScrollListener(
      new AbsListView.OnScrollListener()
      {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount)
        {

        }

      });

  /**
   * Sets a transparent background and a one-pixel solid divider. isLongClick controls
   * single-column long-press handling.
   */
  public UBListView(Activity activity, ListView listview, boolean isLongClick)
  {
    mListView = listview;
    // 배경을 투명하게 처리한다.
    mListView.setBackgroundResource(R.color.transparent);
    mListView.setDivider(new ColorDrawable(Color.rgb(0xe5, 0xe5, 0xe5)));
    mListView.setDividerHeight(1);
    
    mIsUsedLongClick = isLongClick;
    init(activity);
  }

  /**
   * Only menu buttons are accepted; their selected state is toggled and remembered for
   * onDismissPopup.
   */
  public void setSelectedView(View v)
  {
    if (v instanceof UBImageButton && v.getId() == R.id.menu_button)
    {
      final UBImageButton view = (UBImageButton) v;
      view.setSelected(!view.isSelected());
      mSelectedView = view;
    }
  }

  /**
   * Treats the remembered button's tag as a data set and unchecks it, then clears the button's
   * selected state.
   */
  @Override
  public void onDismissPopup()
  {
    if (mSelectedView != null)
    {
      UBListItemDataSet data = (UBListItemDataSet) mSelectedView.getTag();
      if (data != null)
      {
        data.setCheck(false);
      }
      mSelectedView.setSelectState(false);
      mSelectedView = null;
    }
  }

  /**
   * 리스트의 푸터 뷰 설정
   */
  public void setFooterView(View v)
  {
    mFooterView = v;
  }

  /**
   * 리스트뷰를 초기화한다.
   */
  protected void init(Activity activity)
  {
    // 액티비티를 셋팅한다.
    mActivity = activity;

    try
    {
      setFooterView(mActivity.getLayoutInflater()
          .inflate(R.layout.footer_list_item_layout, null));
    }
    catch (NullPointerException e)
    {
      e.printStackTrace();
    }
  }

  /** 전체 리스트를 클리어한다. */
  public void clearTotalArray()
  {
    mTotalArrayList.clear();
  }
  
  /**
   * 여러 열일 때 폴더 뒤를 3의 배수가 되도록 빈 항목으로 채우고, 1열일 때는 그 빈 항목을 제거한다.
   */
  public void makeColumnForDummy(int column)
  {
    boolean isMadeDummy = false;
    int index = 0;
    for (index = 0; index < mTotalArrayList.size(); index++)
    {
      if (mTotalArrayList.get(index).getItemType() == UBListItemDataSet.TYPE_UB_FOLDER)
      {
        if ((index + 1) < mTotalArrayList.size() && mTotalArrayList.get(index + 1).getItemType() != UBListItemDataSet.TYPE_UB_FOLDER)
        {
          if (column > 1 && mTotalArrayList.get(index + 1).getItemType() != UBListItemDataSet.TYPE_UB_DUMMY)
          {
            isMadeDummy = true;
            break;
          }
          if (column <= 1 && mTotalArrayList.get(index + 1).getItemType() == UBListItemDataSet.TYPE_UB_DUMMY)
          {
            isMadeDummy = true;
            break;
          }
        }
      }
    }
    
    if (!isMadeDummy)
    {
      // Also reached when the folders are last, there are no folders, or the fillers already match
      // the column mode.
      return;
    }

    int result = 3 - ((index + 1) % 3);
    if (result > 0 && result < 3)
    {
      while(result != 0)
      {
        if (column > 1)
        {
          mTotalArrayList.add(index + 1, new UBListItemDataSet());
        }
        else
        {
          mTotalArrayList.remove(index + 1);
        }
        --result;
      }
    }
  }

  /**
   * Appends staged folders, then fillers, then staged files. Nothing is cleared first, so calling
   * it again without clearTotalArray or clear duplicates entries.
   */
  public void arrangeList(int column)
  {
    if (mFolderArrayList.size() > 0)
    {
      mTotalArrayList.addAll(mFolderArrayList);

      if (column > 1)
      {
        // Only 1 or 2 fillers are added. With 3 columns, 4 folders give 3 - 1 = 2 fillers; 6
        // folders give 3, so none are added.
        int result = column - (mFolderArrayList.size() % column);

        UBLog.e("", "@@@ arrangeList 1 size:"+mTotalArrayList.size() +", result:"+result);
        if (result > 0 && result < 3)
        {
          while (result != 0)
          {
            mTotalArrayList.add(new UBListItemDataSet());
            --result;
          }
        }
        UBLog.e("", "@@@ arrangeList 2 size:"+mTotalArrayList.size());
      }
    }
      
    if (mFileArrayList.size() > 0)
    {
      mTotalArrayList.addAll(mFileArrayList);
    }
  }

  /**
   * 어댑터를 갱신한다.
   */
  public void updateAdapter(int column)
  {
    if (mListArrayAdapter != null)
    {
      mListArrayAdapter.clear();
      mListArrayAdapter.cancelLazyAsync();
    }

    arrangeList(column);
    mListArrayAdapter = new UBListArrayAdapter(mActivity, R.layout.list_empty_layout,
        mTotalArrayList, mIsCheckMode, column);
    mListArrayAdapter.setOnClickListener(mViewOnClickListener);
    
    // 여러 열인 경우
    if (column > 1)
    {
      mListView.setDividerHeight(0);
      mListArrayAdapter.setOnLongClickListener(mViewOnLongClickListener);
      mListView.setOnItemLongClickListener(null);
      mListView.setOnItemClickListener(null);
      mListView.setLongClickable(false);
    }
    else
    {
      mListView.setDividerHeight(1);
      mListView.setOnItemClickListener(mOnItemClickListener);
      mListView.setLongClickable(true);
      if (mIsUsedLongClick)
      {
        mListView.setOnItemLongClickListener(mOnItemLongClickListener);
      }
    }
    mListView.setAdapter(mListArrayAdapter);
  }
  
  /**
   * Rebuilds the adapter for a new column count from the existing list, adjusting fillers without
   * re-merging the staged lists.
   */
  public void updateAdapterForColumn(int column)
  {
    if (mListArrayAdapter != null)
    {
      mListArrayAdapter.cancelLazyAsync();
    }

    makeColumnForDummy(column);
    
    mListArrayAdapter = new UBListArrayAdapter(mActivity, R.layout.list_item_layout,
        mTotalArrayList, mIsCheckMode, column);
    mListArrayAdapter.setOnClickListener(mViewOnClickListener);
    
    // 여러 열인 경우
    if (column > 1)
    {
      mListView.setDividerHeight(0);
      mListArrayAdapter.setOnLongClickListener(mViewOnLongClickListener);
      mListView.setOnItemLongClickListener(null);
      mListView.setOnItemClickListener(null);
      mListView.setLongClickable(false);
    }
    else
    {
      mListView.setDividerHeight(1);
      mListView.setOnItemClickListener(mOnItemClickListener);
      mListView.setLongClickable(true);
      if (mIsUsedLongClick)
      {
        mListView.setOnItemLongClickListener(mOnItemLongClickListener);
      }
    }
    // The adapter is detached before the new one is attached.
    mListView.setAdapter(null);
    mListView.setAdapter(mListArrayAdapter);
  }

  /**
   * Merges staged items into the displayed list without creating a new adapter.
   */
  public void addAdapter(int column)
  {
    arrangeList(column);
  }
  

  /**
   * 아이템 클릭 리스너를 등록한다.
   */
  public void setOnItemSelectedListener(UBListClickedListener listItemClicked)
  {
    mOnItemSelectedListener = listItemClicked;
  }
  
  /**
   * synchronized guards the footer flag when called from several threads.
   */
  public synchronized void setVisibleFooter(boolean isVisible)
  {
    if (mFooterView == null || !mIsUsedFooter)
      return;

    if (isVisible)
    {
      if (!mIsVisibleFooter)
      {
        mListView.addFooterView(mFooterView);
      }
      mIsVisibleFooter = true;
    }
    else
    {
      if (mIsVisibleFooter)
      {
        mListView.removeFooterView(mFooterView);
      }
      mIsVisibleFooter = false;
    }
  }

  /**
   * 어댑터를 반환한다.
   */
  public UBListArrayAdapter getAdapter()
  {
    return mListArrayAdapter;
  }

  /** 리스트뷰의 데이타를 삭제한다. */
  public void clear()
  {
    mTotalArrayList.clear();
    mFolderArrayList.clear();
    mFileArrayList.clear();
    if (mListArrayAdapter != null)
    {
      mListArrayAdapter.clear();
    }
  }

  /**
   * 리스트뷰의 사이즈를 반환한다.
   */
  public int size()
  {
    return mTotalArrayList.size();
  }

  public void add(UBListItemDataSet data)
  {
    if (data.isFolderType())
    {
      mFolderArrayList.add(data);
    }
    else
    {
      mFileArrayList.add(data);
    }
  }

  public void clearFolderArrayList()
  {
    mFolderArrayList.clear();
  }
  
  public void clearFileArrayList()
  {
    mFileArrayList.clear();
  }

  /**
   * Does not notify the adapter. It posts a scroll to selectedPosition with its top at top minus
   * the list's top padding, run after pending layout work.
   */
  public void notifyDataSetChanged(final int selectedPosition, final int top)
  {
    mListView.post(new Runnable()
    {
      @Override
      public void run()
      {
        mListView.setSelectionFromTop(selectedPosition, top - mListView.getPaddingTop());
      }
    });
  }

  public void notifyDataSetChanged()
  {
    if (mListArrayAdapter != null)
    {
      mListArrayAdapter.notifyDataSetChanged();
    }
  }
  
  public void notifyDataSetChangedAll()
  {
    if (mListArrayAdapter != null)
    {
      mListArrayAdapter.notifyDataSetChanged();
    }
    
  }

  /**
   * Selection mode always removes the item long-click listener. Leaving it restores the listener
   * only when the adapter is absent or single-column.
   */
  public void setCheckMode(boolean checkMode)
  {
    mIsCheckMode = checkMode;
    if (mListArrayAdapter != null)
    {
      mListArrayAdapter.setCheckMode(mIsCheckMode);
    }
    if (mIsCheckMode)
    {
      mListView.setOnItemLongClickListener(null);
    }
    else 
    {
      if (mListArrayAdapter != null && mListArrayAdapter.getColumnCount() > 1)
      {
        mListView.setOnItemLongClickListener(null);
      }
      else
      {
        mListView.setOnItemLongClickListener(mOnItemLongClickListener);
      }
    }
  }

  /**
   * 전체 선택설정을 한다.
   */
  public void setSelectAll(boolean isAllChecked)
  {
    if (mListArrayAdapter != null)
    {
      mListArrayAdapter.setSelectAll(isAllChecked);
    }
  }

  /**
   * Requires an adapter; calling it before updateAdapter or after destroy throws
   * NullPointerException.
   */
  public boolean isSelectedAll()
  {
    return mListArrayAdapter.isSelectedAll();
  }

  /**
   * Returns 1 when there is no adapter; otherwise the adapter's state value.
   */
  public int getSelectedAllState()
  {
    int state = 1;
    if (mListArrayAdapter != null)
    {
      state = mListArrayAdapter.getSelectedAllState();
    }
    return state;
  }

  /**
   * Counts checked folder entries in the displayed list; getSelectedFileCount counts every other
   * checked entry.
   */
  public int getSelectedFolderCount()
  {
    int selectedCount = 0;
    for (UBListItemDataSet data : mTotalArrayList)
    {
      if (data.isChecked())
      {
        if (data.isFolderType())
        {
          ++selectedCount;
        }
      }
    }
    return selectedCount;
  }

  public int getSelectedFileCount()
  {
    int selectedCount = 0;
    for (UBListItemDataSet data : mTotalArrayList)
    {
      if (data.isChecked())
      {
        if (!data.isFolderType())
        {
          ++selectedCount;
        }
      }
    }
    return selectedCount;
  }

  public int getFirstVisiblePosition()
  {
    return mListView.getFirstVisiblePosition();
  }

  public int getLastVisiblePosition()
  {
    return mListView.getLastVisiblePosition();
  }

  public View getChildAt(int index)
  {
    return mListView.getChildAt(index);
  }

  public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener)
  {
    mListView.setOnScrollListener(onScrollListener);
  }

  /**
   * @return the listView
   */
  public ListView getListView()
  {
    return mListView;
  }

  /**
   * Returns the live displayed list, so changes to it affect what the adapter shows.
   */
  public ArrayList<UBListItemDataSet> getDataArray()
  {
    return mTotalArrayList;
  }
  
  public ArrayList<UBListItemDataSet> getFolderArray()
  {
    return mFolderArrayList;
  }
  
  /** 선택모드에서 폴터진입 가능여부 설정한다. */
  public void setEnterFolderInSelectModeVar(boolean enable)
  {
    mIsPossibleEnteringFolderInSelectMode = enable;
  }
  
  /** 어댑터 사용이 종료 될 때 */
  public void destroy()
  {
    mListArrayAdapter = null;
    mListView.setAdapter(null);
  }

  /**
   * Quick-menu dismissal is handled the same way as popup dismissal.
   */
  @Override
  public void onDismiss()
  {
    onDismissPopup();
  }

  /**
   * Assumes the ListView's layout params are MarginLayoutParams. The float is truncated and
   * replaces all four margins.
   */
  public void setBottomMargin(float margin)
  {
    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mListView.getLayoutParams();
    mlp.setMargins(0, 0, 0, (int) margin);
    mListView.setLayoutParams(mlp);
    mListView.requestLayout();
  }
  
  /**
   * Sets left, right and bottom padding to zero; the top padding also offsets
   * notifyDataSetChanged(int, int).
   */
  public void setTopPadding(float padding)
  {
    mListView.setPadding(0, (int)padding, 0, 0);
    mListView.requestLayout();
  }
  
  
}
