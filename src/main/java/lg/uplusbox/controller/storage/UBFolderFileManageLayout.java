/*
 * Binds the folder and file picker panel. It finds the title, path, button and list views in the
 * given root view and forwards each button tap and list tap to one UBFolderFileManageListener.
 * createAdapter and setData build a UBFolderFileManagingArrayAdapter on the caller's list the
 * first time and append to it afterwards. isExistsFolder and createNewFolderName scan that
 * adapter's items to check and propose folder names. clear and destroy detach the adapter, so the
 * next data call builds a fresh one.
 */
package lg.uplusbox.controller.storage;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.controller.file.dataSet.UBCommonFileInfoSet;
import lg.uplusbox.controller.file.layout.UBBaseLayout;

public class UBFolderFileManageLayout extends UBBaseLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Button
	 */
	private ImageButton mCloseBtn = null;
	public ImageButton mbackBtn = null;
	
	private TextView mCurrentFullPath = null;
	private TextView mCurrentFolderView = null;

	public TextView mNewFolderBtn = null;
	public TextView mCancelBtn = null;
	public TextView mExecuteBtn = null;
	public ImageView mFolderIcon = null;

	private ListView mListView = null;

	/**
	 * Data
	 */
	private UBFolderFileManagingArrayAdapter mAdapter = null;

	/**
	 * Listener 
	 */
	private UBFolderFileManageListener mListener = null;
	
	/**
	 * Context 
	 */
	private Context mContext = null;

	/**
	 * Empty View
	 */
	public View mEmptyView = null;
	
	/**
	 * Constructor
	 * @param context
	 * @param view
	 */
	public UBFolderFileManageLayout(Context context, View view) {
		super(context, view);
		mContext = context;
		init();
	}

	@Override
	protected void init() {
		mCloseBtn = (ImageButton) mView.findViewById(R.id.exit_btn);
		mbackBtn = (ImageButton) mView.findViewById(R.id.back_button);

		
		mCurrentFullPath = (TextView) mView.findViewById(R.id.current_full_path);
		mCurrentFolderView = (TextView) mView.findViewById(R.id.current_folder_name_text);
		
		mNewFolderBtn = (TextView) mView.findViewById(R.id.new_folder_text);
		mCancelBtn = (TextView) mView.findViewById(R.id.cancel);
		mExecuteBtn = (TextView) mView.findViewById(R.id.execute);

		mListView = (ListView) mView.findViewById(R.id.list_view);
		
		mFolderIcon = (ImageView) mView.findViewById(R.id.folder_icon);
		
		mEmptyView = mView.findViewById(R.id.empty_view);

		mCloseBtn.setOnClickListener(this);
		mbackBtn.setOnClickListener(this);
		mNewFolderBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		mExecuteBtn.setOnClickListener(this);

		mListView.setOnItemClickListener(this);

		mFolderIcon.setOnClickListener(this);
		
		// Selecting the path view lets a marquee-ellipsized TextView scroll long paths.
		mCurrentFullPath.setSelected(true);
		
		// Called last because it touches mbackBtn, mEmptyView and mFolderIcon, which are only
		// assigned above.
		handleEmptyView(true);
	}

	/* (non-Javadoc)
	 * @see lg.uplusbox.controller.file.layout.UBBaseLayout#destroy()
	 */
	@Override
	protected void destroy() {
		mListView.setAdapter(null);
		mListener = null;
		mAdapter = null;
	}

	@Override
	public void onClick(View v) {
		// Until setOnClicklistener is called, and again after destroy, taps are ignored.
		if (mListener == null) {
			return;
		}

		switch (v.getId()) {
		case R.id.exit_btn:
			mListener.onClickedExitBtn();
			break;

		case R.id.back_button:
			mListener.onClickedBackBtn();
			break;

		// Tapping the folder icon acts like the back button; handleEmptyView(false) detaches this
		// listener to turn that off.
		case R.id.folder_icon:
			mListener.onClickedBackBtn();
			break;

		case R.id.new_folder_text:
			mListener.onClickedNewFolderBtn();
			break;
		case R.id.cancel:
			mListener.onClickedCancelBtn();
			break;
		case R.id.execute:
			mListener.onClickedExecuteBtn();
			break;
		}
	}

	public void setOnClicklistener(UBFolderFileManageListener listener) {
		mListener = listener;
	}

	public void setCurrentFolder(String path) {
		mCurrentFolderView.setText(path);
	}

	public String getCurrentFolder() {
		return (String) mCurrentFolderView.getText();
	}

	public void setExecuteText(String msg) {
		mExecuteBtn.setText(msg);
	}

	public void setCurrentFullPath(String path) {
		mCurrentFullPath.setText(path);
	}

	public void createAdapter(ArrayList<Object> mArrayDataSetList) {
		// The first call wraps the caller's list as the adapter's backing list. Later calls append
		// items through addAll, so callers that want to replace the contents must clear first.
		if (mAdapter == null) {
			mAdapter = new UBFolderFileManagingArrayAdapter(mContext, R.layout.ub_folder_file_managing_list_item, mArrayDataSetList);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.addAll(mArrayDataSetList);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mListener != null && mAdapter != null) {
			Object item = mAdapter.getItem(position);
			mListener.onClickedListItem(item);
		}
	}

	public void adapterClear() {
		// Only forgets the adapter reference; the list view keeps showing the old adapter until
		// createAdapter sets a new one.
		mAdapter = null;
	}

	public void setData(final ArrayList<Object> data) {
		createAdapter(data);
	}

	public void updateData() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	public void clear() {
		mListView.setAdapter(null);
		mAdapter = null;
	}
	
	/**
	 * 현재 리스트에 동일한 이름이 폴더가 있는지 판단
	 * @param folderName
	 * @return
	 */
	public boolean isExistsFolder(String folderName) {
		// Only UBCommonFileInfoSet items are compared. Plain String items never count as a match,
		// and the comparison is case-sensitive.
		if(mAdapter == null || mAdapter.getCount() == 0) {
			return false;
		}
		
		for(int i=0; i<mAdapter.getCount(); i++) {
			Object data = mAdapter.getItem(i);
			if(data instanceof UBCommonFileInfoSet) {
				UBCommonFileInfoSet set = (UBCommonFileInfoSet) data;
				if(folderName.equals(set.getName())) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * 신규폴더명 생성
	 * @return
	 */
	public String createNewFolderName() {
		// Collects the numeric suffixes of items named as the base name followed by digits, from
		// both String and UBCommonFileInfoSet items. It returns the base plus the smallest
		// positive number not among them.
		String originalName = mContext.getResources().getString(R.string.new_folder);
		
		ArrayList<Integer> duplicateChecker = new ArrayList<Integer>();
		if(mAdapter != null && mAdapter.getCount() != 0) {
			for(int i=0; i<mAdapter.getCount(); i++) {
				Object data = mAdapter.getItem(i);
				String targetName = null;
				if(data instanceof String) {
					targetName = (String) data;
					if(targetName.startsWith(originalName) && targetName.length()>originalName.length()) {
						targetName = targetName.substring(originalName.length(), targetName.length());
						try {
							// Suffixes that are not integers, such as letters after the base name,
							// throw and are skipped.
							int index = Integer.valueOf(targetName);
							duplicateChecker.add(Integer.valueOf(index));
						} catch (Exception e) {}
					}
				} else if(data instanceof UBCommonFileInfoSet) {
					UBCommonFileInfoSet cloudDataSet = (UBCommonFileInfoSet) data;
					if(cloudDataSet.getName().startsWith(originalName) && cloudDataSet.getName().length()>originalName.length()) {
						targetName = cloudDataSet.getName().substring(originalName.length(), cloudDataSet.getName().length());
						try {
							int index = Integer.valueOf(targetName);
							duplicateChecker.add(Integer.valueOf(index));
						} catch (Exception e) {}
					}
				}
			}
		
			if(duplicateChecker.size() > 0) {
				int newFolderIndex = 1;
				// Example: suffixes [1, 3, 2] move the index to 2 at the first entry and to 3 at
				// the last, then a restart finds 3 and gives 4. A final pass with no match returns
				// the base plus 4.
				for(int i=0; i<duplicateChecker.size(); i++) {
					if(duplicateChecker.get(i) == newFolderIndex) {
						newFolderIndex += 1;
						// restart the scan from the first entry
						if(i != 0) {
							// No restart is needed at i == 0, since no earlier entry could have
							// been passed over.
							i = -1;
						}
					}
				}
				return originalName+newFolderIndex;
			} else {
				return originalName+1;
			}
		}
		
		// A missing or empty adapter gives the base name plus 1.
		return originalName+1;
	}
	
	public void handleEmptyView(boolean isHidden) {
		// Both branches keep the empty view gone. false hides the back button and detaches the
		// folder icon listener; true shows the button and reattaches the listener.
		if(!isHidden) {
			mbackBtn.setVisibility(View.INVISIBLE);
			mEmptyView.setVisibility(View.GONE);
			mFolderIcon.setOnClickListener(null);
		} else {
			mbackBtn.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
			mFolderIcon.setOnClickListener(this);
		}
	}

}
