/*
 * Adapts a mixed list of header rows and folder rows for the auto-backup folder picker. The
 * checked folders are stored as paths in phone preferences, not in the items. Each bind and each
 * toggle reads those preferences again; a toggle writes the full path list back and redraws. A
 * registered listener receives row taps and is told whether every folder is now checked. Two
 * position sets compare the folders checked at creation with those seen checked while binding, so
 * the caller can learn whether any folder was added.
 */
package lg.uplusbox.controller.setting.AutoBackup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.adapter.UBAdapterUtil;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBAutoBackupFolderListAdapter extends ArrayAdapter<UBFolderItem> {
	private static final int TYPE_FOLDER = 0;
	/**
	 * Rows whose header name is set use the separator layout, and all others are folder rows.
	 */
	private static final int TYPE_SEPARATOR = 1;

	private ArrayList<UBFolderItem> mList;
	private String[] mCheckedFolderPath;

	private Context mContext;
	private onFolderItemClickListener mFolderItemClickListener;
	/**
	 * List positions whose paths were saved as checked when the adapter was built.
	 */
	private HashSet<Integer> initCheckPosition = new HashSet<Integer>();
	/**
	 * Positions that isCheck has found checked since then, filled as a side effect of binding and
	 * toggling.
	 */
	private HashSet<Integer> lastCheckPosition = new HashSet<Integer>();

	public interface onFolderItemClickListener {
		public void onFolderItemClick(int position);

		public void onFolderItemAllCheck(boolean check);
	}

	public UBAutoBackupFolderListAdapter(Context context, int resource,	
			ArrayList<UBFolderItem> list) {
		super(context, resource, list);
		mContext = context;
		mList = list;
		setFolderPosition();
	}

	@Override
	public int getViewTypeCount() {
		// With two view types, ListView recycles header rows and folder rows separately, so a
		// convertView always matches the type being bound.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isCheckHeader(getItem(position)) ? TYPE_SEPARATOR : TYPE_FOLDER;
	}

	@Override
	public UBFolderItem getItem(int position) {
		return mList.get(position);
	}

	public boolean isCheckHeader(UBFolderItem itemData) {

		if (itemData == null) {
			return false;
		}
		return itemData.getHeaderName() != "" ? true : false;
	}

	public void addData(UBFolderItem object) {
		add(object);
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		UBFolderItem folderItemData = getItem(position);
		int viewType = getItemViewType(position);
		switch (viewType) {
		case TYPE_FOLDER:
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				convertView = inflater.inflate(R.layout.ub_autobackup_folder_list_item, parent, false);
			}

			String path = folderItemData.getFolderPath();
			TextView folderName = (TextView) UBAdapterUtil.getAdapterView(convertView, R.id.folder_name);
			TextView folderPath = (TextView) UBAdapterUtil.getAdapterView(convertView, R.id.folder_path);
			CheckBox checkBox = (CheckBox) UBAdapterUtil.getAdapterView(convertView, R.id.folder_check_box);

			// Splits at the last slash: "/storage/DCIM/Camera" shows the name "Camera" over
			// "/storage/DCIM/". A path with no slash gives lastIndexOf -1, so the whole path
			// becomes the name and the parent text is empty.
			String folder = path.substring(path.lastIndexOf("/") + 1);
			String absolutePath = path.substring(0, path.lastIndexOf("/") + 1);

			folderPath.setText(absolutePath);
			// Reads the saved selection and records this position as seen checked.
			if (isCheck(path, position)) {
				checkBox.setChecked(true);
				folderPath.setEnabled(true);
			} else {
				checkBox.setChecked(false);
				folderPath.setEnabled(false);
			}

			// The listener is attached again on every bind because recycled rows change position.
			onFolderListClick(convertView, position);

			folderName.setText(folder);
			break;
		case TYPE_SEPARATOR:
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				convertView = inflater.inflate(R.layout.ub_autobackup_folder_select_header, parent, false);
			}
			TextView headerTitle = (TextView) UBAdapterUtil.getAdapterView(convertView, R.id.folder_list_header);

			headerTitle.setText(folderItemData.getHeaderName());
			break;

		}
		UBFontUtils.setGlobalFont(mContext, convertView);
		return convertView;
	}


	/**
	 * not all check, 개별선택시 true, false일때 모두 포함됨.
	 */
	public void setChecked(int position) {
		// Starts from the paths cached by the last preference read, then adds or removes exactly
		// one path.
		ArrayList<String> folderList = new ArrayList<String>();
		if (mCheckedFolderPath != null)
			folderList.addAll(Arrays.asList(mCheckedFolderPath));

		// Reads the saved state again to decide which way the toggle goes.
		boolean checkPosition = isCheck(mList.get(position).getFolderPath(), position);

		if (checkPosition) {
			folderList.remove(mList.get(position).getFolderPath());
		} else {
			folderList.add(mList.get(position).getFolderPath());
		}
		UBPrefPhoneShared.setAutoBackupFolderPath(mContext, folderList);

		// The listener must be set before this runs. Example: with 4 folder rows and 3 saved
		// paths, checking the fourth gives a list size of 4, which equals 4 and reports all
		// checked.
		if (folderList.size() == getAllFolderListSize()) {
			mFolderItemClickListener.onFolderItemAllCheck(true);
		} else {
			mFolderItemClickListener.onFolderItemAllCheck(false);
		}

		notifyDataSetChanged();
	}

	// number of folder items, headers excluded
	private int getAllFolderListSize() {
		int count = 0;
		for (UBFolderItem item : mList) {
			if (item.getHeaderName() == "") {
				count++;
			}
		}
		return count;
	}

	public void setItemAllCheck(boolean check) {
		String path;
		ArrayList<String> allCheckedFolderList = new ArrayList<String>();
		for (int i = 0; i < mList.size(); i++) {
			path = mList.get(i).getFolderPath();
			// Checking collects every folder path. Unchecking removes paths from a list that
			// starts empty, so the saved list ends up empty.
			if (path != "") {
				if (check) {
					allCheckedFolderList.add(path);
				} else {
					allCheckedFolderList.remove(path);
				}
			}
		}
		// Replaces the whole saved selection rather than merging into it.
		UBPrefPhoneShared.setAutoBackupFolderPath(mContext, allCheckedFolderList);
		notifyDataSetChanged();
	}

	private void setFolderPosition(){
		mCheckedFolderPath = UBPrefPhoneShared.getAutoBackupFolderPath(mContext);
		// Records each list position whose path appears in the saved selection, so a path listed
		// twice marks both of its positions.
		if(mCheckedFolderPath != null){
			for (int i = 0; i < mList.size(); i++) {
				for (String folderPath : mCheckedFolderPath) {
					if(folderPath.equals(mList.get(i).getFolderPath())){
						initCheckPosition.add(i);
					}
				}
			}
		}
	}

	private boolean isCheck(String folderPath, int position) {
		// Reads the saved paths on every call, so a change written by setChecked or
		// setItemAllCheck shows on the next bind.
		mCheckedFolderPath = UBPrefPhoneShared.getAutoBackupFolderPath(mContext);
		if (mCheckedFolderPath != null) {
			int size = mCheckedFolderPath.length;
			if (mCheckedFolderPath != null && size > 0) {
				for (int i = 0; i < size; i++) {
					if (mCheckedFolderPath[i].equals(folderPath)) {
						// Side effect that isFolderChange depends on.
						lastCheckPosition.add(position);
						return true;
					}
				}
			}
			return false;
		}
		return false;
	}
	
	public boolean isFolderChange(){
		// Example: with initial positions {2,5}, a user who checks position 7 leaves {2,5,7} seen,
		// and removing the initial set gives {7}, so the result is true. Only unchecking 5 leaves
		// {2}, which minus {2,5} is empty, so the result is false.
		lastCheckPosition.removeAll(initCheckPosition);
		boolean isAdd = lastCheckPosition.size() > 0 ? true : false;
		UBLog.b(null, "isAdd : "+isAdd);
		// Empties both sets, so a second call compares against no initial positions.
		lastCheckPosition.clear();
		initCheckPosition.clear();
		return isAdd;
	}

	public void setOnFolderItemClickListener(onFolderItemClickListener onItemListener) {
		mFolderItemClickListener = onItemListener;
	}

	public void onFolderListClick(View parentView, final int position) {

		parentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mFolderItemClickListener != null) {
					mFolderItemClickListener.onFolderItemClick(position);

				}
			}
		});

	}

}
