package lg.uplusbox.controller.Common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

/**
 * A extended arrayadapter class.
 * Support a checkbox with list items.
 */
public class CheckedArrayAdapter<T> extends ThumbnailArrayAdapter<T> {

	/**
	 * A listener class for know to checkbox level.
	 * Please see a CheckedArrayAdapter's function like a setOnItemCheckedListener();
	 */
	public interface OnItemCheckChangedListener {
		void onItemCheckChanged(CheckedArrayAdapter<?> adapter,int position, boolean isChecked);
		void onItemCheckChangedAll(CheckedArrayAdapter<?> adapter,boolean isCheckedAll);
	}
	
	// 체크 가능 여부 리스너
	public interface OnItemCheckableListener{
		boolean isCheckable (int pos, boolean toBeChecked);
	}
	
	

	/* CheckBox 초기 상태 정의*/
	private ArrayList<Boolean> mCheckedList		= new ArrayList<>();
	private boolean mDefaultCheck				= false;
	private boolean mIsCheckMode				= false;
	protected OnItemCheckChangedListener   mItemCheckChagnedListener;
	protected OnItemCheckableListener		mItemCheckableLisetner;



	public CheckedArrayAdapter(Context context, int resource) {
		super(context, resource);
		createCheckedList(0);
	}

	/**
	 * Constructor
	 * <p>
	 * 생정자
	 *
	 * @param context                A context to be applied.
	 * @param resource               The resource ID for a layout file containing a TextView to use when instantiating views.
	 * @param textViewResourceId A textview's resource id.
	 */
	public CheckedArrayAdapter(Context context, int resource, int textViewResourceId) {
		super(context, resource, textViewResourceId);

		createCheckedList(0);
	}
	
	/**
	 * Constructor
	 * <p>
	 * 생정자
	 *
	 * @param context                The context to be applied.
	 * @param resource          The resource ID for a layout file containing a TextView to use when instantiating views.
	 * @param textViewResourceId A textview's resource id.
	 * @param objects           The objects to represent in the ListView.
	 */
	public CheckedArrayAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
		super(context, resource, textViewResourceId, objects);
		createCheckedList(objects.size());
	}

	/**
	 * Constructor
	 * <p>
	 * 생정자
	 *
	 * @param context                The context to be applied.
	 * @param resource          The resource ID for a layout file containing a TextView to use when instantiating views.
	 * @param textViewResourceId A textview's resource id.
	 * @param objects           The objects to represent in the ListView.
	 */
	public CheckedArrayAdapter(Context context, int resource, int textViewResourceId, T[] objects) {
		super(context, resource, textViewResourceId, objects);
		createCheckedList(objects.length);
	}

	/**
	 * Constructor
	 * <p>
	 * 생정자
	 *
	 * @param context                The context to be applied.
	 * @param resource          The resource ID for a layout file containing a TextView to use when instantiating views.
	 * @param objects           The objects to represent in the ListView.
	 */
	public CheckedArrayAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
		createCheckedList(objects.size());
	}

	/**
	 * Constructor
	 * <p>
	 * 생정자
	 *
	 * @param context                The context to be applied.
	 * @param resource          The resource ID for a layout file containing a TextView to use when instantiating views.
	 * @param objects           The objects to represent in the ListView.
	 */
	public CheckedArrayAdapter(Context context, int resource, T[] objects) {
		super(context, resource, objects);
		createCheckedList(objects.length);
	}

	/**
	 * mCheckedList runs parallel to the adapter items: index i holds the flag of item i. Every
	 * add, insert, remove and clear below keeps the two in step. At construction mDefaultCheck is
	 * still false, so initial items start unchecked.
	 */
	private void createCheckedList(int nSize) {
		mCheckedList = new ArrayList<>(nSize);

		for (int i = 0; i < nSize; ++i) {
			mCheckedList.add(mDefaultCheck);
		}
	}
	
	// add 오버라이드
	@Override
	public void add(T object) {
		
		// The flag is added before super.add, so when the superclass notifies and rows are
		// rebuilt, isChecked already has an entry for the new item.
		mCheckedList.add(mDefaultCheck);
		super.add(object);
	}
	
	public void add(T object, boolean isChecked) {
	
		mCheckedList.add(isChecked);
		super.add(object);
	}

	public void add(ArrayList<T> list) {
		// Per-item notification is suppressed during the batch; notifyDataSetChanged turns it back
		// on and tells the view of the new items once.
		setNotifyOnChange(false);
		for(T item : list) {
			mCheckedList.add(mDefaultCheck);
			super.add(item);
		}
		notifyDataSetChanged();
	}

	@Override
	public void insert(T object, int index) {
		// An out-of-range index throws here, before the item is inserted, so the two lists stay
		// aligned.
		mCheckedList.add(index, mDefaultCheck);
		super.insert(object, index);
	}
	
	public void insert(T object, int index, boolean isChecked) {
		mCheckedList.add(index, isChecked);
		super.insert(object, index);
	}

	/**
	 * 항목을 삭제할 때, 선택상태 데이터도 같이 감.
	 */
	@Override
	public void remove(T object) {
		// With duplicate items, getPosition and super.remove both act on the first equal item, so
		// the flag that is removed is the matching one.
		int index = getPosition(object);
		if (index < 0 ) {
			return;
		}
		mCheckedList.remove(index);
		super.remove(object);
	}
	
	/**
	 * 어댑터 리스트 클리어 오버라이딩 함수
	 */
	@Override
	public void clear(){
		
		// 어레이 리스트 초기화
		mCheckedList = new ArrayList<>();
		
		//부모 어댑터 관련 데이터 클리어
		super.clear();
	}
	
	/**
	 * Clear data to be applied.
	 * 
	 * @param isInitializeDefaultCheckedVar
	 * 					: Defualt check status, When param is true, check status clear. 
	 * 
	 * # true: check status clear\n
	 * # false: not clear
	 */
	public void clear(boolean isInitializeDefaultCheckedVar){
		if(true == isInitializeDefaultCheckedVar){
			mDefaultCheck = false;
			mIsCheckMode = false;
		}
		
		clear();
	}

	public void setDefaultChecked(boolean isChecked) {
		mDefaultCheck = isChecked;
	}

	public boolean isCheckMode() {
		return mIsCheckMode;
	}
	
	public void setCheckMode(boolean isInCheckMode, boolean isNotify) {
		mIsCheckMode = isInCheckMode;

		// Uncheck all item.
		if (mIsCheckMode == false) {
			// Leaving check mode unchecks every item, which also fires
			// onItemCheckChangedAll(false).
			uncheckAll(false);
		}

		refresh(isNotify);
	}
	
	
	public ArrayList<T> getCheckedItems(){
		ArrayList<T> checkedList = new ArrayList<>();
		for(int i = 0, nMax = getCount(); i < nMax; ++i) {
			if (true == isChecked(i)) {
				checkedList.add(getItem(i));
			}
		}
		return checkedList;
	}
	
	public int getCheckedCount() {
		int count = 0;

		for(int i = 0, nMax = getCount(); i < nMax; ++i) {
			if (true == isChecked(i)) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Change Check Mode like Normal to Check.
	 * 
	 * @param nNotify
	 */
	public void setCheckModeToggle(boolean nNotify) {
		setCheckMode(!mIsCheckMode, nNotify);
	}

	public void checkAll(boolean nNotify) {
		// Each item still goes through isCheckable, so items the listener refuses stay unchecked,
		// yet the all-checked callback still reports true. No per-item callback is fired.
		for(int i = 0; i < mCheckedList.size(); i++) {
			check(i, true);
		}

		if (null != mItemCheckChagnedListener) {
			mItemCheckChagnedListener.onItemCheckChangedAll(this,true);
		}

		refresh(nNotify);
	}

	public void uncheckAll(boolean nNotify) {
		for(int i = 0; i < mCheckedList.size(); i++) {
			// Unchecking never consults the checkable listener; isCheckable asks it only when
			// checking.
			check(i, false);
		}

		if (null != mItemCheckChagnedListener) {
			mItemCheckChagnedListener.onItemCheckChangedAll(this, false);
		}

		refresh(nNotify);
	}

	public void checkToggle(int position, View rootView, int checkBoxID) {

		if (rootView != null) {
			CheckBox checkBox = (CheckBox) rootView.findViewById(checkBoxID);
			checkToggle(position, checkBox);
		}
	}
    public void checkToggle(int position,ViewGroup rootView) {

        if (rootView != null) {
            for (int i = 0, nMax = rootView.getChildCount(); i < nMax; ++i) {
                // Only direct children are searched, and only the first CheckBox found is toggled.
                // A nested CheckBox is not reached.
                if (rootView.getChildAt(i) instanceof CheckBox) {
                    CheckBox checkBox = (CheckBox) rootView.getChildAt(i);
                    checkToggle(position, checkBox);
                    break;
                }
            }
        }
    }
	public void checkToggle(int position,CheckBox checkBox) {

		if (checkBox != null) {
			// 체크 가능 여부 확인 후 설정
			check(!isChecked(position), position, checkBox);
		}
	}
	// 체크 가능 여부 확인
	private boolean isCheckable (int position, boolean isChecked){
		// The listener receives the item's current flag, not the requested value; when it is
		// called, that flag is the opposite of the request.
		if(mItemCheckableLisetner != null && isChecked ){
			// true 일때 check 가능하다
			return mItemCheckableLisetner.isCheckable(position,isChecked(position));
		}else{
			// listener 없을때 
			return true;
		}
	}
	public void check(int position, boolean isChecked) {
		if (isCheckable(position, isChecked)) { 
			mCheckedList.set(position, isChecked);
		}
	}
	// 뷰에 체크 반영 
	public void check(boolean isChecked, int position, CheckBox checkBox) {

		if (isCheckable(position, isChecked)) { 
			mCheckedList.set(position, isChecked);
			if ( null != checkBox)
				checkBox.setChecked(isChecked);
		}

		// The listener is called even when the change was refused, and it reports the flag
		// actually stored.
		if (null != mItemCheckChagnedListener) {
			mItemCheckChagnedListener.onItemCheckChanged(this,position,isChecked(position));
		}
	}

	public boolean isChecked(int position) {
		// position must be below the item count, otherwise this throws.
		return mCheckedList.get(position);
	}

	/**
	 * Returns whether at least one of the checkbox found was checked.
	 * @return boolean : false means all checkbox not checked; true means at least one of checkbox was checked.
	 */
	public boolean hasChecked() {
		for(Boolean check : mCheckedList) {
			if(check) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Return index position to find at a first attribute.
	 * @return  int : -1 means all checkbox not checked; Return minus one value.
	 */
	public int getFirstCheckedItemPosition() {
		int nCount = mCheckedList.size();
		for (int i = 0; i < nCount; ++i) {
			if (mCheckedList.get(i) == true) {
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * Request when to refresh data.
	 * 
	 * @param isRefresh 
	 * 			If value is true then invalidate the data set.
	 */
	protected void refresh(boolean isRefresh) {
		if (isRefresh) {
			// Invalidated rather than changed, so the attached view treats the whole data set as
			// no longer valid.
			notifyDataSetInvalidated();
		}
	}
	
	/**
	 * Sets the listener for check status changes.
	 * 
	 * @param itemCheckLisetner
	 */
	public void setOnItemCheckedListener(OnItemCheckChangedListener itemCheckLisetner) {
		mItemCheckChagnedListener = itemCheckLisetner;
	}

	/**
	 * A Listener function to control checkable status. 
	 * 
	 * @param listener
	 */
	public void setOnItemCheckableLisetner(OnItemCheckableListener listener){
		mItemCheckableLisetner = listener;
	}
	private AdapterView.OnItemClickListener mItemAutoChecker = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The row view must be a ViewGroup, or this cast throws.
			checkToggle(position,(ViewGroup)view);
		}
	};
	public AdapterView.OnItemClickListener getAutoCheckerByClickEvent(){
		return mItemAutoChecker;
	}

}
