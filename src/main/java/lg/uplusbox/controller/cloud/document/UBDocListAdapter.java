/*
 * Turns a list of cloud document entries into ListView rows, and the mode passed to the
 * constructor picks the row layout. Mode 1 shows rows of up to three document-kind cells, mode 2
 * shows folder and file rows of one folder, and modes 0 and 3 show plain file rows. Each row
 * builder binds its views and then wires clicks through onDocumentListItemClick, which forwards
 * them to the registered onDocumentItemClickListener. Check mode, switched by setCheckBoxState,
 * swaps the more-menu for a checkbox. Select-all and per-row checks update the items' checked
 * flags and the static counters and checked lists held on UBBaseFragmentDoc.
 */
package lg.uplusbox.controller.cloud.document;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.adapter.UBAdapterUtil;
import lg.uplusbox.controller.cloud.video.UBFragmentVideo;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsDocumentListAllFileFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsDocumentListFolderFileFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsDocumentListKindFileInfoSet;

@SuppressWarnings("deprecation")
public class UBDocListAdapter<T> extends ArrayAdapter<T> {
    /**
     * Click kinds passed to the listener as listItemType. The long-click handler always reports
     * CLICK_TYPE_LONG, whatever kind the view was wired with.
     */
    public static final byte CLICK_TYPE_EXT           	= 0;
    public static final byte CLICK_TYPE_FOLDER        	= 1;
    public static final byte CLICK_TYPE_FILE          	= 2;
    public static final byte CLICK_TYPE_MORE          	= 3;
    public static final byte CLICK_TYPE_CHECK           = 4;
    public static final byte CLICK_TYPE_LONG			= 5;
    
    private onDocumentItemClickListener		mDocumentItemClickListener;

    /**
     * Cell containers of a kind row, in order. Index i is bound from getTypeData(i), and in mode 1
     * the click handler forwards only clicks from these ids.
     */
    private final int[] ITEM_RES_THREE = {
			R.id.t_first_item,
			R.id.t_second_item,
			R.id.t_third_item
	};

	private LayoutInflater mInflater;
	/**
	 * Only one of these two lists is set, chosen by the constructor used; the other stays null.
	 * The one that is set refers to the same list object handed to the ArrayAdapter superclass.
	 */
	private ArrayList<UBMsDocumentListAllFileFileInfoSet> mDocumentAllList = null;
	private ArrayList<UBMsDocumentListFolderFileFileInfoSet> mDocumentFolderList = null;
	/**
	 * Selects the row layout in getView: 1 is the kind grid, 2 is the folder listing, 0 or 3 is
	 * the file list. Any other value draws nothing.
	 */
	private int mType;
    private int mExtApp;
	private Context mContext;
	/**
	 * When true, rows show checkboxes instead of the more-menu, long clicks are not forwarded, and
	 * in mode 2 more-button clicks are not forwarded either.
	 */
	private boolean mCheckMode;
	private boolean mSelectAll;
	
	/**
	 * Highest position animated so far. Together with positionsMapper it keeps the fade-in from
	 * replaying when the user scrolls back up.
	 */
	private int LastPosition = -1;
	protected static final long ANIM_DEFAULT_SPEED = 500;
	protected long animDuration;
	
	/**
	 * getView and getFileItemView overwrite these three fields with getItem(position), so the
	 * initial instances only matter until a row of that mode is first bound.
	 */
	UBMsDocumentListAllFileFileInfoSet AllFiledata = new UBMsDocumentListAllFileFileInfoSet();
	UBMsDocumentListKindFileInfoSet Typedata = new UBMsDocumentListKindFileInfoSet();
	UBMsDocumentListFolderFileFileInfoSet Folderdata = new UBMsDocumentListFolderFileFileInfoSet();
	
	/**
	 * Keyed by adapter position; true once the row at that position has run its fade-in.
	 */
	private SparseBooleanArray positionsMapper;
	
	/**
	 * Sets up none of this class's fields. getView reads positionsMapper, which only the other two
	 * constructors create.
	 */
	public UBDocListAdapter(Context context, int layout, int textViewResourceId,
			List<T> objects) {
		super(context, layout, textViewResourceId, objects);
	}

	
	/**
	 * Stores the list as mDocumentAllList for modes 0, 1 and 3. The checking methods of modes 0
	 * and 3 read its elements as all-file info sets. The SparseBooleanArray size is only an
	 * initial capacity.
	 */
	@SuppressWarnings("unchecked")
	public UBDocListAdapter(Context context, int layout, ArrayList<T> list,
			int type) {
		super(context, layout, list);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mType = type;
		mDocumentAllList = (ArrayList<UBMsDocumentListAllFileFileInfoSet>)list;
		positionsMapper = new SparseBooleanArray(mDocumentAllList.size());
	}

	/**
	 * Folder-listing constructor for mode 2. The list is kept as mDocumentFolderList, which
	 * setCheckBoxState(…, 2) and the mode-2 checking methods require.
	 */
	@SuppressWarnings("unchecked")
	public UBDocListAdapter(Context context, int layout, ArrayList<T> list,
			boolean isFolder, int type, int extension) {
		super(context, layout, list);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mType = type;
		mExtApp = extension;
		mDocumentFolderList = (ArrayList<UBMsDocumentListFolderFileFileInfoSet> )list;
		positionsMapper = new SparseBooleanArray(mDocumentFolderList.size());
	}

	public void setOnDocumentItemClickListener(onDocumentItemClickListener listener) {
		mDocumentItemClickListener = listener;
	}

	/**
	 * listViewType is the adapter's mType and listItemType is a CLICK_TYPE_* value. groupPosition
	 * is the item's getRealPos() and childPosition is the adapter position.
	 */
	public interface onDocumentItemClickListener {
		public void onListItemClick(int listViewType, int listItemType, View v, int groupPosition, int childPosition, Object object);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// An empty adapter hands back no row view.
		if (getCount() <= 0)
			return null;

		if (mType == 1){	//종류별
            Typedata = (UBMsDocumentListKindFileInfoSet)getItem(position);
            convertView = getTypeThirdItemView(position, convertView, parent, Typedata);
        } else if (mType == 2) {
            Folderdata = (UBMsDocumentListFolderFileFileInfoSet)getItem(position);
			// A gbn of 1 draws a folder row and 2 draws a file row. Any other value returns
			// convertView as it was passed in, unbound.
			switch(Folderdata.getGbn()){
			case 1:
				convertView = getFolderTwoItemView(position, convertView, parent, Folderdata);
				break;
			case 2:
				convertView = getFileItemView(position, convertView, parent);
				break;
			default:
				break;
			}
        } else if (mType == 0 || mType == 3) {
            AllFiledata = (UBMsDocumentListAllFileFileInfoSet)getItem(position);
            convertView = getFileItemView(position, convertView, parent);
        }
		
		// Animates a row only if it was never animated and lies below every row animated so far.
		if (convertView != null && !positionsMapper.get(position)	&& position > LastPosition) {
			// The int cast applies to speed alone, so any speed whose integer part is 0 falls back
			// to the 500 ms default. Otherwise the duration is 15000 times 1/speed, and the check
			// below caps the result at 500 ms.
			animDuration = (int) UBFragmentVideo.speed	== 0 ? ANIM_DEFAULT_SPEED : (long) ((1 / UBFragmentVideo.speed) * (ANIM_DEFAULT_SPEED * 30));

			LastPosition = position;
			
			if ( animDuration > ANIM_DEFAULT_SPEED)
				animDuration = ANIM_DEFAULT_SPEED;
				
			Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.fade_in_accelerate_interpolator);
			anim.setDuration(animDuration);
			convertView.startAnimation(anim);

			positionsMapper.put(position, true);

		}

		return convertView;
	}
	
	public View getFolderTwoItemView(int position, View convertView, ViewGroup parent, UBMsDocumentListFolderFileFileInfoSet folder_data) {
		
		View itemView = convertView;

		// Rows of different layouts share the ListView's recycle pool. A recycled view is reused
		// only if its id marks it as a folder row; otherwise a fresh row is inflated.
		if (itemView == null || !(itemView.getId() == R.id.doc_cloud_folder_list_item)) {
			itemView = LayoutInflater.from(mContext).inflate(R.layout.cloudlist_doc_folder_one_item, parent, false);
		}
		// The font is reapplied on every bind, recycled rows included.
		UBFontUtils.setGlobalFont(mContext, itemView);

		LinearLayout mM_Self 		= (LinearLayout) UBAdapterUtil.getAdapterView(itemView, R.id.doc_cloud_list_item_self);
		ImageView mM_Icon_Img   	= (ImageView)    UBAdapterUtil.getAdapterView(itemView, R.id.folder_icon);
		CheckBox mM_ItemCheck 	    = (CheckBox)    UBAdapterUtil.getAdapterView(itemView, R.id.item_check);
		TextView mM_Name        	= (TextView)     UBAdapterUtil.getAdapterView(itemView, R.id.name); 
		Button mM_Menu_more			= (Button)		 UBAdapterUtil.getAdapterView(itemView, R.id.menu_more_btn);
		
		mM_ItemCheck.setVisibility(View.GONE);
		
		// Entry 0 of the item supplies the name and decides whether the checkbox state is
		// refreshed. The checked state itself comes from isChecked(0) on the row item.
		UBMsDocumentListFolderFileFileInfoSet mData = folder_data.getFolderData(0);
		
			mM_Icon_Img.setImageResource(R.drawable.icon_folder_doc);
		
		// Visibility is set on every bind, because a recycled row may have been drawn in the other
		// mode.
		if (mCheckMode) {
			mM_ItemCheck.setVisibility(View.VISIBLE);
			mM_Menu_more.setVisibility(View.GONE);
		}else{
			mM_ItemCheck.setVisibility(View.GONE);
			mM_Menu_more.setVisibility(View.VISIBLE);
		}
		
		if (mData != null) {
			if (folder_data.isChecked(0))
				mM_ItemCheck.setChecked(true);
			else
				mM_ItemCheck.setChecked(false);
		} 
		
		if (mData != null)
			mM_Name.setText(mData.getName());

		// Listeners are replaced on every bind, so a recycled view reports this row's position and
		// data, not those of the row it last showed.
		onDocumentListItemClick(mType,CLICK_TYPE_CHECK, mM_ItemCheck,folder_data.getRealPos(), position, mData);
		onDocumentListItemClick(mType,CLICK_TYPE_FOLDER, mM_Self,folder_data.getRealPos(), position, mData);
		onDocumentListItemClick(mType,CLICK_TYPE_MORE, mM_Menu_more,folder_data.getRealPos(), position, mData);
		
		return itemView;
	}
	
	public View getTypeThirdItemView(int position, View convertView, ViewGroup parent,
							  UBMsDocumentListKindFileInfoSet folder_data) {

		View itemView = convertView;

		// Same layout-id reuse check as the folder row, here for the three-cell kind row.
		if (itemView == null
				|| !(itemView.getId() == R.id.document_cloud_third_list))
			itemView = LayoutInflater.from(mContext).inflate(
					R.layout.ub_document_type_third_item, parent, false);
		
		UBFontUtils.setGlobalFont(mContext, itemView);

		// Each row holds up to three kind cells. A cell is shown and bound only when
		// getTypeData(i) returns data, and a cell without data is hidden.
		for (int i = 0; i < ITEM_RES_THREE.length; i++) {

			View nView = UBAdapterUtil.getAdapterView(itemView,	ITEM_RES_THREE[i]);
	         LinearLayout mM_Type 	    = (LinearLayout) UBAdapterUtil.getAdapterView(nView, R.id.document_cloud_list_type);
	         ImageView mM_Icon_Img 	 	= (ImageView) UBAdapterUtil.getAdapterView(nView, R.id.Ext_icon_img);
	         TextView mM_Countfile       = (TextView)   UBAdapterUtil.getAdapterView(nView, R.id.filecount);
			 
			 UBMsDocumentListKindFileInfoSet TypeData = folder_data
					.getTypeData(i);

			 if (TypeData != null) {
				 nView.setVisibility(View.VISIBLE);
				 mM_Icon_Img.setImageResource(UBBaseFragmentDoc.getTypeIcon(TypeData.getKind()));
				 // Concatenating with a string makes setText take the CharSequence overload rather
				 // than the int overload, which would be read as a resource id.
				 mM_Countfile.setText("" + TypeData.getCount() + "");

				onDocumentListItemClick(mType, CLICK_TYPE_EXT,nView, folder_data.getRealPos(),position, TypeData);
			} else {
				// INVISIBLE, unlike GONE, keeps the empty cell's space, so the filled cells keep
				// their place in a partly filled last row.
				nView.setVisibility(View.INVISIBLE);
			}

		}

		return itemView;

	}
	
	/**
	 * Unlike the other row builders, this method fetches its own item from getItem(position) and
	 * casts it according to mType.
	 */
	public View getFileItemView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;

		if (itemView == null	|| !(itemView.getId() == R.id.document_cloud_list_item)) {
			itemView = LayoutInflater.from(mContext).inflate(R.layout.ub_document_file_one_item, parent, false);
		}
	
		UBFontUtils.setGlobalFont(mContext, itemView);
		
         LinearLayout mM_Self           = (LinearLayout) UBAdapterUtil.getAdapterView(itemView, R.id.document_cloud_list_item);
         CheckBox mM_Check             	= (CheckBox) UBAdapterUtil.getAdapterView(itemView, R.id.DocItemCheck);
         ImageView mM_Icon_Img 	 		= (ImageView) UBAdapterUtil.getAdapterView(itemView, R.id.Doc_icon_img);
         TextView mM_Title 				= (TextView)     UBAdapterUtil.getAdapterView(itemView, R.id.name);
         TextView mM_Reg_Date 			= (TextView)     UBAdapterUtil.getAdapterView(itemView, R.id.date);
         TextView mM_Size				= (TextView)     UBAdapterUtil.getAdapterView(itemView, R.id.filesize);
		LinearLayout mM_Menu_more		= (LinearLayout) UBAdapterUtil.getAdapterView(itemView, R.id.moreBtn_area);
		Button mM_Menu_more_btn			= (Button)		 UBAdapterUtil.getAdapterView(itemView, R.id.menu_more_btn);
		
         if (mType == 0 || mType == 3) {
             AllFiledata = (UBMsDocumentListAllFileFileInfoSet)getItem(position);
             if (mCheckMode) {
				 mM_Check.setVisibility(View.VISIBLE);
				 mM_Menu_more.setVisibility(View.GONE);
			 }else{
				 mM_Check.setVisibility(View.GONE);
				 mM_Menu_more.setVisibility(View.VISIBLE);
			 }

			 if (AllFiledata != null) {
				 if (AllFiledata.isChecked(0))
					 mM_Check.setChecked(true);
				 else
					 mM_Check.setChecked(false);
				
				 mM_Icon_Img.setImageResource(UBBaseFragmentDoc.getFileIcon(AllFiledata.getFileName()));
				 mM_Title.setText(AllFiledata.getFileName());
				 mM_Reg_Date.setText(UBUtils.setFormattedDateKr(AllFiledata.getRegdate()));
				 mM_Size.setText(UBUtils.byteToQuotaString(""+AllFiledata.getSize()));
				 
				 onDocumentListItemClick(mType,CLICK_TYPE_CHECK, mM_Check,	AllFiledata.getRealPos(), position, AllFiledata);
				 onDocumentListItemClick(mType,CLICK_TYPE_FILE, mM_Self,	AllFiledata.getRealPos(), position, AllFiledata);
				 // Both the more button and the area around it are wired as CLICK_TYPE_MORE. In
				 // modes 0 and 3 the click handler forwards only ids in its list, and moreBtn_area
				 // is not among them.
				 onDocumentListItemClick(mType,CLICK_TYPE_MORE, mM_Menu_more_btn,	AllFiledata.getRealPos(), position, AllFiledata);
				 onDocumentListItemClick(mType,CLICK_TYPE_MORE, mM_Menu_more,	AllFiledata.getRealPos(), position, AllFiledata);
			    	}
			}
			 else if (mType == 2) {
                 Folderdata = (UBMsDocumentListFolderFileFileInfoSet)getItem(position);
                 if (mCheckMode) {
                     mM_Check.setVisibility(View.VISIBLE);
						mM_Menu_more.setVisibility(View.GONE);
                 }else{
                     mM_Check.setVisibility(View.GONE);
						mM_Menu_more.setVisibility(View.VISIBLE);
                 }

                 if (Folderdata != null) {
                     if (Folderdata.isChecked(0))
                         mM_Check.setChecked(true);
                     else
                         mM_Check.setChecked(false);
					 mM_Icon_Img.setImageResource(UBBaseFragmentDoc.getFileIcon(Folderdata.getName()));
                     mM_Title.setText(Folderdata.getName());
                     mM_Reg_Date.setText(UBUtils.setFormattedDateKr(Folderdata.getRegdate()));
                     mM_Size.setText(UBUtils.byteToQuotaString(""+Folderdata.getSize()));
                     }
                 // In mode 2 the listeners are wired after the null check, using Folderdata's real
                 // position.
                 onDocumentListItemClick(mType,CLICK_TYPE_CHECK, mM_Check,	Folderdata.getRealPos(), position, Folderdata);
                 onDocumentListItemClick(mType,CLICK_TYPE_FILE, mM_Self,	Folderdata.getRealPos(), position, Folderdata);
                 onDocumentListItemClick(mType,CLICK_TYPE_MORE, mM_Menu_more_btn,	Folderdata.getRealPos(), position, Folderdata);
 					onDocumentListItemClick(mType,CLICK_TYPE_MORE, mM_Menu_more,	Folderdata.getRealPos(), position, Folderdata);
             }
         if (itemView == null) {

            UBLog.w(null, "what?");
		}

		return itemView;
	}
	
     /**
      * Copies the arguments into final locals for the anonymous listeners, then replaces any click
      * and long-click listener already on v. The listener field is read at click time, so it may
      * be set after rows are bound.
      */
     public void onDocumentListItemClick(int listViewType, int listItemType,View v, int realPosition, int position_num, final Object item) {

    final int position 	= position_num;
    final int realpos 	= realPosition;

    final int viewMode = listViewType;
    final int itemType = listItemType;

    final Object data = item;

    final View V = v;

    v.setOnClickListener(new View.OnClickListener() {

    @Override
    public void onClick(View v) {
        if (mDocumentItemClickListener == null)
            return;

        // Forwarding depends on both the mode and the id of the view that was clicked. An id not
        // listed for the current mode is dropped silently.
        switch (viewMode) {
        case 1:
            switch (v.getId()) {
            case R.id.t_first_item:
            case R.id.t_second_item:
            case R.id.t_third_item:
                mDocumentItemClickListener.onListItemClick(viewMode, itemType, V,realpos, position, data);
                break;
            }
            break;
        case 0:
        case 3:
            switch (v.getId()) {
            case R.id.document_cloud_list_item:
            case R.id.DocItemCheck:
            case R.id.menu_more_btn:
                mDocumentItemClickListener.onListItemClick(viewMode, itemType, V,realpos, position, data);
                break;
            }
            break;
        case 2:
            switch (v.getId()) {
            case R.id.document_cloud_list_item:
            case R.id.doc_cloud_list_item_self:
            case R.id.item_check:
            case R.id.DocItemCheck:
                mDocumentItemClickListener.onListItemClick(viewMode, itemType, V,realpos, position, data);
                break;
            // In check mode, taps on the more button in a folder listing are ignored, so only
            // selection clicks get through.
            case R.id.menu_more_btn:
                if(!mCheckMode){
                    mDocumentItemClickListener.onListItemClick(viewMode, itemType, V,realpos, position, data);
                }
                break;
            }
            break;
        }

    }

    });


    // Returns true in every case, so the long press is always consumed and never falls through to
    // a normal click. It is forwarded only from the row body or the more button, and only outside
    // check mode.
    v.setOnLongClickListener(new View.OnLongClickListener() {
    @Override
    public boolean onLongClick(View v) {

              if (mDocumentItemClickListener == null)
                   return true;  

              switch(v.getId()){
              case R.id.document_cloud_list_item:
            case R.id.doc_cloud_list_item_self:          
              case R.id.menu_more_btn:
                  if(!mCheckMode){
					  mDocumentItemClickListener.onListItemClick(viewMode, CLICK_TYPE_LONG, V,realpos, position, data);
                  }
              	break;
              default:
              	break;
              }


             return true;

           }

         });


       }
	
	/**
	 * The type argument, not mType, picks which list sizes TotalItemCount. Type 1 leaves
	 * TotalItemCount as it was. Leaving check mode clears every check and then resets the shared
	 * counters.
	 */
	public void setCheckBoxState(boolean checked, int type) {
		mCheckMode = checked;

        if (mCheckMode) {
            switch(type){
            case 2:
                // Requires the folder constructor; with the other constructor mDocumentFolderList
                // is null.
                UBBaseFragmentDoc.TotalItemCount = mDocumentFolderList.size();
                break;
            case 3:
                UBBaseFragmentDoc.TotalItemCount = mDocumentAllList.size();
                break;
            case 1:
                break;
            case 0:
                UBBaseFragmentDoc.TotalItemCount = mDocumentAllList.size();
                break;
            }

        } else {
			setSelectAll(false);
            UBBaseFragmentDoc.CheckItemInit();
		}

		// Rebinding the visible rows makes the checkbox and more-menu visibility follow the new
		// mode.
		this.notifyDataSetChanged();
	}

	/**
	 * Writes the flags and counters, then redraws the rows.
	 */
	public void setSelectAll(boolean checked) {

		mSelectAll = checked;
		if (mSelectAll) {
			checkAndUncheck(true);
		} else {
			checkAndUncheck(false);
		}
		
		notifyDataSetChanged();

	}

	/**
	 * Sets every entry's flag and rebuilds the shared counters and checked lists for the current
	 * mode. An empty list returns early with the shared state untouched, and mode 1 has no case.
	 */
	private void checkAndUncheck(boolean check) {
        switch (mType) {
            case 2:
                if (mDocumentFolderList.size() <= 0)
                    return;
                // Counters and the list are reset first so a repeated select-all does not count
                // items twice.
                UBBaseFragmentDoc.TotalItemCount = mDocumentFolderList.size();
                UBBaseFragmentDoc.mCheckedFileItem = 0;
                UBBaseFragmentDoc.mCheckedFolderItem = 0;
                UBBaseFragmentDoc.mCheckedDocFolderList.clear();

                // Each data entry of each item is visited. A gbn of 2 counts as a file and
                // anything else as a folder, and the item is added to the checked list once per
                // entry visited.
                for (int i = 0; i < mDocumentFolderList.size(); i++) {
							for (int j = 0; j <	mDocumentFolderList.get(i).getDataCount(); j++) {
								
						if(mDocumentFolderList.get(i).getGbn() == 2){
							if (check) {
								mDocumentFolderList.get(i).setChecked(j, check);
								UBBaseFragmentDoc.mCheckedFileItem += 1;
								UBBaseFragmentDoc.mCheckedDocFolderList.add(mDocumentFolderList.get(i));

							} else {
								mDocumentFolderList.get(i).setChecked(j, check);
							}
						}else{
							if (check) {
								mDocumentFolderList.get(i).setChecked(j, check);
								UBBaseFragmentDoc.mCheckedFolderItem += 1;
								UBBaseFragmentDoc.mCheckedDocFolderList.add(mDocumentFolderList.get(i));

							} else {
								UBBaseFragmentDoc.mCheckedFolderItem += 1;
								mDocumentFolderList.get(i).setChecked(j, check);
                        }
                    }
                }
							}
                 // When unchecking, the counters and list end at zero whatever the loop counted.
                 if(!check){

							UBBaseFragmentDoc.mCheckedFileItem = 0;
							UBBaseFragmentDoc.mCheckedFolderItem = 0;
							UBBaseFragmentDoc.mCheckedDocFolderList.clear();

						}
                break;
            case 3:
                if (mDocumentAllList.size() <= 0){
                    return;
                }
                // Modes 3 and 0 behave the same. The file count is set straight to the list size,
                // so 5 items give 5, and each entry's flag is then written.
                UBBaseFragmentDoc.mCheckedDocAllList.clear();
                if (check) {
                    UBBaseFragmentDoc.mCheckedFileItem = mDocumentAllList.size();
                } else {
                    UBBaseFragmentDoc.mCheckedFileItem = 0;
                }
                for (int i = 0; i < mDocumentAllList.size(); i++) {
                    for (int j = 0; j < mDocumentAllList.get(i).getDataCount(); j++) {
                        mDocumentAllList.get(i).setChecked(j, check);
                        if (check) {
                            UBBaseFragmentDoc.mCheckedDocAllList.add(mDocumentAllList.get(i));
                        }
                    }
                }
                break;
            case 0:

                if (mDocumentAllList.size() <= 0){
                    return;
                }
                UBBaseFragmentDoc.mCheckedDocAllList.clear();
                if (check) {
                    UBBaseFragmentDoc.mCheckedFileItem = mDocumentAllList.size();
                } else {
                    UBBaseFragmentDoc.mCheckedFileItem = 0;
                }
                for (int i = 0; i < mDocumentAllList.size(); i++) {
                    for (int j = 0; j < mDocumentAllList.get(i).getDataCount(); j++) {
                        mDocumentAllList.get(i).setChecked(j, check);
                        if (check) {
                            UBBaseFragmentDoc.mCheckedDocAllList.add(mDocumentAllList.get(i));
                        }
                    }
                }
                break;
        }
    }
	
	/**
	 * Reads the current flag through isChecked and writes the opposite, so the shared counters
	 * move by exactly one.
	 */
	public void checkToggle(int position) {
		if (isChecked(position))
			check(position, false);
		else
			check(position, true);
	}
	
	/**
	 * Mode 2 reads an empty folder list as unchecked. Modes 0 and 3 look the position up directly,
	 * and mode 1 always gives false.
	 */
	public boolean isChecked(int position) {
		return checkDataStatus(1, position, false);
	}

	/**
	 * A negative position is ignored. A position at or past the list size would make ArrayList.get
	 * throw.
	 */
	public void check(int position, boolean checked) {
		if (position < 0)
			return;
		checkDataStatus(0, position, checked);
	}

	/**
	 * Status 0 writes entry 0's flag and updates the shared counters; status 1 reads entry 0's
	 * flag. Only reads return a meaningful value, and writes fall through to false.
	 */
	private boolean checkDataStatus(int status, int position, boolean checked) {

        switch (mType) {
            case 2:
                if (mDocumentFolderList.size() <= 0)
                    return false;
						if (mDocumentFolderList.get(position).getGbn() == 2) {
								
                    if (status == 0) {
                        mDocumentFolderList.get(position).setChecked(0, checked);
													// A gbn of 2 is tallied as a file (listType 2), and
													// any other gbn as a folder (listType 1).
													getCheckItems(mType, 2, position, checked);
                    } else if (status == 1) {
                        return mDocumentFolderList.get(position).isChecked(0);
							}				
								} else {

                    if (status == 0) {
                        mDocumentFolderList.get(position).setChecked(0, checked);
													getCheckItems(mType, 1, position, checked);
												} else if (status == 1) {
											return mDocumentFolderList.get(position).isChecked(0);
							}

						}
                break;
            case 3:
            case 0:

                if (status == 0) {
                    mDocumentAllList.get(position).setChecked(0, checked);
								// Items in modes 0 and 3 are always tallied as files.
								getCheckItems(mType, 2, position, checked);
                } else if (status == 1) {
						return mDocumentAllList.get(position).isChecked(0);
                }
                break;
        }



		return false;
	}
		
     /**
      * Moves a counter by one and adds the item to, or removes it from, the matching static list.
      * Counters stay equal to the flags only if every call really flips a flag, as checkToggle
      * ensures.
      */
     private void getCheckItems(int type, int listType, int position, boolean checked) {

       switch (listType) {
         case 2:

         	// Type 0 or 3 uses the all-file list and type 2 the folder list. A file tally for type
         	// 1 changes nothing.
         	if (type != 0 && type != 3) {
         		if (type == 2) {
         			if (checked) {
							UBBaseFragmentDoc.mCheckedFileItem++;
							UBBaseFragmentDoc.mCheckedDocFolderList
									.add(mDocumentFolderList.get(position));
         			} else {
							UBBaseFragmentDoc.mCheckedFileItem--;
							UBBaseFragmentDoc.mCheckedDocFolderList
									.remove(mDocumentFolderList.get(position));
         			}
         		}
         	} else {
         		if (checked) {
						UBBaseFragmentDoc.mCheckedFileItem++;
 							UBBaseFragmentDoc.mCheckedDocAllList.add(mDocumentAllList.get(position));
         		} else {
						UBBaseFragmentDoc.mCheckedFileItem--;
						UBBaseFragmentDoc.mCheckedDocAllList.remove(mDocumentAllList.get(position));
         		}
         	}

         	break;

         // Folder tallies always come from mDocumentFolderList, so only mode 2 reaches this case.
         case 1:
         	if (checked) {
					UBBaseFragmentDoc.mCheckedFolderItem++;
					UBBaseFragmentDoc.mCheckedDocFolderList.add(mDocumentFolderList.get(position));
         	} else {
					UBBaseFragmentDoc.mCheckedFolderItem--;
					UBBaseFragmentDoc.mCheckedDocFolderList.remove(mDocumentFolderList.get(position));
         	}
         	break;
         }
     }

}
