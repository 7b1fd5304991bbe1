/*
 * Keeps one Boolean selection flag per adapter item in mSelectionList, so each position has its
 * own checked state. Each add, insert, remove and clear here updates that list along with the base
 * adapter, which keeps the flag indexes matched to the item positions. A selection change first
 * passes an optional selectable listener that can refuse it, then tells the select-changed
 * listener. Leaving select mode clears every flag. refresh redraws the list only when the caller
 * asks for it.
 */
package lg.uplusbox.controller.Common;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SelectedArrayAdapter<T> extends ThumbnailArrayAdapter<T> {

	/**
	 * Flag given to entries added without an explicit selection; only clear(true) puts it back to
	 * false.
	 */
	private boolean mDefaultSelection = false;

	protected OnItemSelectChangedListener mItemSelectChangedListener;
	protected OnItemSelectableListener 		mItemSelectableLisetner;
	protected OnSelectModeChangedListener mSelectModeChangedListener;

	/**
	 * Index i holds the checked state of item i; its size must match getCount(), or isSelected and
	 * getSelectedItems throw IndexOutOfBoundsException. clear() replaces it with a new object.
	 */
	public ArrayList<Boolean> mSelectionList = new ArrayList<Boolean>();
	private boolean mIsSelectMode = false;

	// 상세페이지인지
	private boolean mIsDetailMode = false;

	public interface OnItemSelectChangedListener
	{
		public void onItemSelectChanged(SelectedArrayAdapter<?> adapter, int position, boolean isChecked);
		public void onAllItemSelected(SelectedArrayAdapter<?> adapter, boolean isChecked);
	}

	public interface OnItemSelectableListener
	{
		/**
		 * Receives the position's current flag, not the requested one, and is asked only when a
		 * position is being checked.
		 */
		public boolean isSelectable(int position, boolean isChecked );
	}

	public interface OnSelectModeChangedListener
	{
		public void onSelectModeChanged(boolean isSelectMode);
	}

	public SelectedArrayAdapter(Context context, int layoutResourceId) {
		super(context, layoutResourceId);
		createSelectionList(0);
	}

	public SelectedArrayAdapter(Context context, int layoutResourceId, int textViewResourceId) {
		super(context, layoutResourceId, textViewResourceId);
		createSelectionList(0);
	}

	public SelectedArrayAdapter(Context context, int layoutResourceId, int textViewResourceId, List<T> objects) {
		super(context, layoutResourceId, textViewResourceId, objects);
		createSelectionList(objects.size());
	}

	public SelectedArrayAdapter(Context context, int layoutResourceId, int textViewResourceId, T[] objects) {
		super(context, layoutResourceId, textViewResourceId, objects);
		createSelectionList(objects.length);
	}

	public SelectedArrayAdapter(Context context, int layoutResourceId, List<T> objects) {
		super(context, layoutResourceId, objects);
		createSelectionList(objects.size());
	}

	public SelectedArrayAdapter(Context context, int layoutResourceId, T[] objects) {
		super(context, layoutResourceId, objects);
		createSelectionList(objects.length);
	}

	/**
	 * Builds a list of the given size, with every entry set to mDefaultSelection.
	 */
	private void createSelectionList(int  size)
	{
		mSelectionList = new ArrayList<Boolean>(size);
		for(int i = 0; i < size; ++ i)
			mSelectionList.add(mDefaultSelection);
	}

	@Override
	public void add(T object) {
		// The flag is added before the base call, so a redraw that the base call triggers already
		// finds a flag for the new position.
		mSelectionList.add(mDefaultSelection);
		super.add(object);
	}

	public void add(T object, boolean defaultSelection) {
		mSelectionList.add(defaultSelection);
		super.add(object);
	}

	public void add(T object, boolean defaultSelection, ThumbnailArrayAdapter<T>.Thumbnail thumbnail) {
		mSelectionList.add(defaultSelection);
		super.add(object, thumbnail);
	}

	public void add(ArrayList<T> objects) {
		// Notifications are off during the loop so the list is redrawn once, by the final
		// notifyDataSetChanged, instead of once per item.
		this.setNotifyOnChange(false);
		for (T object : objects) {
			mSelectionList.add(mDefaultSelection);
			super.add(object);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * When isNotifyDataChange is false, notifications are suppressed and turned back on without a
	 * redraw, so the caller must refresh; when true, each base add may notify on its own.
	 */
	public void add(ArrayList<T> objects, boolean isNotifyDataChange) {
		if (isNotifyDataChange == false)
			this.setNotifyOnChange(false);
		for (T object : objects) {
			mSelectionList.add(mDefaultSelection);
			super.add(object);
		}
		if (isNotifyDataChange == false)
			this.setNotifyOnChange(true);
	}

	@Override
	public void insert(T object, int index) {
		// Valid indexes are 0 to size, as with List.add(int, E); the flag goes in at the same
		// index as the item.
		mSelectionList.add(index, mDefaultSelection);
		super.insert(object, index);
	}

	public void insert(T object, int index, boolean defaultSelection) {
		mSelectionList.add(index, defaultSelection);
		super.insert(object, index);
	}

	public void insert(T object, int index, boolean defaultSelection, ThumbnailArrayAdapter.Thumbnail thumbnail) {
		mSelectionList.add(index, defaultSelection);
		super.insert(object, index, thumbnail);
	}

	@Override
	public void remove(T object) {
		// getPosition gives -1 for an absent object, so both lists stay untouched; with
		// duplicates, only the first match's flag and item are removed.
		int index = getPosition(object);
		if (index < 0) return;
		mSelectionList.remove(index);
		super.remove(object, true);
	}

	/**
	 * The boolean goes to the base remove as its notify argument.
	 */
	public void remove(boolean defaultSelection, T object) {
		int index = getPosition(object);
		if (index < 0) return;
		mSelectionList.remove(index);
		super.remove(object, defaultSelection);
	}

	@Override
	public void remove(T object, boolean isNotifyDataChanged) {
		// Unlike the other removes, this one still calls the base remove when the object is
		// absent, and then drops no flag.
		int index = getPosition(object);
		if (index >= 0)
			mSelectionList.remove(index);
		super.remove(object, isNotifyDataChanged);
	}

	@Override
	public void clear() {
		// A new list is assigned, so any reference still held to the old public list keeps the old
		// flags.
		mSelectionList = new ArrayList<Boolean>();
		super.clear();
	}

	/**
	 * Resetting the modes here does not call the select-mode listener.
	 */
	public void clear(boolean isResetAllModes) {
		if (true == isResetAllModes)
		{
			mDefaultSelection = false;
			mIsSelectMode = false;
			mIsDetailMode = false;
		}
		this.clear();
	}

	public void setDefaultSelection(boolean defaultSelection)
	{
		mDefaultSelection = defaultSelection;
	}

	public boolean isSelectMode()
	{
		return mIsSelectMode;
	}

	public void setSelectMode(boolean isSelectMode, boolean isRefresh)
	{
		// Returns early when the mode is unchanged, so the listener is not told the same mode
		// twice.
		if(mIsSelectMode == isSelectMode) {
			return;
		}
		mIsSelectMode = isSelectMode;
		// When leaving select mode, all flags are cleared first, so onAllItemSelected(false) fires
		// before onSelectModeChanged.
		if (false == mIsSelectMode)
			deselectAll(false);
		if(mSelectModeChangedListener != null)
			mSelectModeChangedListener.onSelectModeChanged(mIsSelectMode);
		refresh(isRefresh);
	}

	public ArrayList<T> getSelectedItems()
	{
		ArrayList<T> items = new ArrayList<T>();
		int count = getCount();
		for (int position = 0; position < count ; ++ position)
			if ( true == isSelected(position))
				items.add(getItem(position));
		return items;
	}

	public int getSelectedCount()
	{
		int count = 0;
		int size = getCount();
		for (int position = 0; position < size ; ++ position)
			if ( true == isSelected(position))
				count++;
		return count;
	}

	public void setSelectModeToggle(boolean isRefresh)
	{
		setSelectMode(!mIsSelectMode,isRefresh);
	}

	/**
	 * Sets every flag directly, skipping the selectable check and the per-item callbacks;
	 * onAllItemSelected fires once.
	 */
	public void selectAll(boolean isRefresh )
	{
		int size = mSelectionList.size();
		for (int i = 0; i < size; ++ i)
			mSelectionList.set(i, true);

		if (null != mItemSelectChangedListener)
			mItemSelectChangedListener.onAllItemSelected(SelectedArrayAdapter.this, true);

		refresh(isRefresh);
	}

	/**
	 * Goes through select with notices on, so each of the first limit items can be refused and
	 * each fires onItemSelectChanged. onAllItemSelected(true) still fires even if some were
	 * refused. Example: 10 items, limit 3 → positions 0 to 2.
	 */
	public void selectAll(boolean isRefresh, int limit )
	{
		int size = mSelectionList.size();
		for (int i = 0; i < size && i < limit; ++ i)
			select(i,true,false,true);

		if (null != mItemSelectChangedListener)
			mItemSelectChangedListener.onAllItemSelected(SelectedArrayAdapter.this, true);

		refresh(isRefresh);
	}

	public void deselectAll(boolean isRefresh)
	{
		int size = mSelectionList.size();
		for (int i = 0; i < size; ++ i)
			mSelectionList.set(i, false);

		if (null != mItemSelectChangedListener)
			mItemSelectChangedListener.onAllItemSelected(SelectedArrayAdapter.this, false);

		refresh(isRefresh);
	}

	/**
	 * Unchecking is always allowed. Checking is refused only when a listener is set and returns
	 * false.
	 */
	private boolean isSelectable(int position, boolean isChecked)
	{
		return mItemSelectableLisetner != null && isChecked == true
				? mItemSelectableLisetner.isSelectable(position, isSelected(position))
				: true;
	}

	public void select(int position, boolean isRefresh)
	{
		select(position, true, isRefresh);
	}
	public void deselect(int position, boolean isRefresh)
	{
		select(position, false, isRefresh);
	}
	public void selectToggle(int position, boolean isRefresh)
	{
		select(position, !isSelected(position), isRefresh);
	}
	public void select(int position, boolean isChecked, boolean isRefresh)
	{
		select(position,isChecked,isRefresh, true);
	}
	/**
	 * The redraw happens before the notice. The listener gets the resulting flag, so a refused
	 * check on an unchecked row reports false.
	 */
	public void select(int position, boolean isChecked, boolean isRefresh, boolean isNotice)
	{
		{
			if (isSelectable(position, isChecked))
				mSelectionList.set(position, isChecked);
			refresh(isRefresh);
			if(isNotice){
				if (null != mItemSelectChangedListener)
					mItemSelectChangedListener.onItemSelectChanged(SelectedArrayAdapter.this, position, isSelected(position));
				}
		}
	}

	// Clears all selections without notifying listeners or refreshing
	public void deselectAll()
	{
		int size = mSelectionList.size();
		for (int i = 0; i < size; ++ i)
			mSelectionList.set(i, false);
	}

	/**
	 * Writes the flag directly, skipping the selectable check and the listeners, and always
	 * redraws.
	 */
	public void selectRefresh(int position, boolean isChecked)
	{
		mSelectionList.set(position, isChecked);
		refresh(true);
	}

	public boolean isSelected(int position)
	{
		return mSelectionList.get(position);
	}

	public boolean isDetailMode()
	{
		return mIsDetailMode;
	}

	public void setDetailMode(boolean isDetailMode)
	{
		// Only stored; nothing in this class reads the flag.
		if (mIsDetailMode == isDetailMode)
			return;
		mIsDetailMode = isDetailMode;
	}


	public boolean hasSelectedItem()
	{
		for(Boolean isChecked : mSelectionList)
			if (isChecked == true)
				return true;
		return false;
	}

	/**
	 * Returns -1 when no flag is set.
	 */
	public int getFirstSelectedItemPosition()
	{
		int size  = mSelectionList.size();
		for(int i = 0; i< size ; ++ i)
			if (mSelectionList.get(i) == true)
				return i;
		return -1;
	}

	/**
	 * Redraws only on request; with false, the caller is responsible for calling
	 * notifyDataSetChanged later.
	 */
	protected void refresh(boolean isRefresh)
	{
		if (true == isRefresh)
			SelectedArrayAdapter.this.notifyDataSetChanged();
	}

	public void setOnItemSelectedListener(OnItemSelectChangedListener listner)
	{
		mItemSelectChangedListener = listner;
	}
	public void setOnItemSelectableLisetner(OnItemSelectableListener listner)
	{
		mItemSelectableLisetner = listner;
	}

	public void setOnSelectModeChangedListener(OnSelectModeChangedListener listener)
	{
		mSelectModeChangedListener = listener;
	}
}
