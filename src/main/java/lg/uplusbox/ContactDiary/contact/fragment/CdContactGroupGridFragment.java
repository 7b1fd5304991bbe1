/*
 * Shows contact groups in a grid and forwards item taps to a listener supplied by the caller.
 * newInstance stores the list, listener, context, upload index and mode in static fields, which
 * onCreateView hands to a new grid adapter, so newInstance must run before the view is created and
 * all instances share that state. setGroupList later pushes a new list and mode into the existing
 * adapter, so it works only after onCreateView has built that adapter.
 */
package lg.uplusbox.ContactDiary.contact.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import lg.uplusbox.ContactDiary.contact.activity.CdContactGroupListActivity;
import lg.uplusbox.ContactDiary.contact.adapter.CdContactGroupGridAdapter;
import lg.uplusbox.ContactDiary.contact.data.CdContactUpDownManager;
import lg.uplusbox.ContactDiary.dataset.CdContactGroupInfoSet;
import lg.uplusbox.R;

public class CdContactGroupGridFragment extends Fragment implements
		AdapterView.OnItemClickListener {

	private GridView mGridView = null;
	private static Context mContext = null;
	CdContactGroupGridAdapter mGroupGridAdapter;
	private static ArrayList<CdContactGroupInfoSet> mGroupList = null;
	private static View.OnClickListener mOnClickListener = null;
	private CdContactUpDownManager mContactUpDownManager;
	/**
	 * Compared against CdContactGroupListActivity.DOWNLOAD_MODE when an item is tapped.
	 */
	private static int mUpDownMode = 0;
	private static int nUploadIndex = 0;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

	private ListView mListView;
    private ListAdapter mAdapter;
	
	public static Fragment newInstance(Context context,
			ArrayList<CdContactGroupInfoSet> groupList, View.OnClickListener onClickListener, int uploadIndex, int downloadMode) {
		mGroupList = groupList;
		mOnClickListener = onClickListener;
		mContext = context;
		nUploadIndex = uploadIndex;
		mUpDownMode = downloadMode;
        return Fragment.instantiate(context, CdContactGroupGridFragment.class.getName());
	}

    /**
     * Passes a new group list and download mode to the existing grid adapter.
     * */
    public void setGroupList(ArrayList<CdContactGroupInfoSet> groupList, int mode){
        mGroupList = groupList;
        // Updates the static mode as well, so a later onCreateView builds its adapter with this
        // mode.
        mUpDownMode = mode;

        // Throws NullPointerException if called before onCreateView has created the adapter.
        mGroupGridAdapter.setDownloadMode(mUpDownMode);
        mGroupGridAdapter.setGroupList(groupList);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Uses the activity this fragment is currently attached to.
		mContactUpDownManager = new CdContactUpDownManager(getActivity());
		View view = inflater.inflate(R.layout.cd_contact_group_list_grid_body, container, false);

		mGridView = (GridView) view.findViewById(R.id.cd_contact_group_grid_view);
		mGridView.setOnItemClickListener(this);
		/*GridView Item에 대한 Adpater*/
		mGroupGridAdapter = new CdContactGroupGridAdapter(getActivity(),
				R.layout.cd_contact_group_grid_item, mGroupList, mOnClickListener, mUpDownMode, nUploadIndex);
		mGridView.setAdapter(mGroupGridAdapter);

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	    
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clears the static context so it does not keep referring to the activity after this
		// fragment detaches.
		mContext = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item view's tag must be the adapter's ViewHolder, and the listener receives that
		// holder's grid layout view rather than the cell passed in here.
		CdContactGroupGridAdapter.ViewHolder holder = (CdContactGroupGridAdapter.ViewHolder) view.getTag();
		// The selection is marked only in download mode; in any other mode the tap is only
		// forwarded.
		if (mUpDownMode == CdContactGroupListActivity.DOWNLOAD_MODE)
			mGroupGridAdapter.setSelectItem(position);
		mOnClickListener.onClick(holder.mGridViewLayout);
	}

}
