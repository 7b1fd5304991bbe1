/*
 * Binds trash-bin entries (folders and files) to list rows and forwards clicks on a row's
 * checkbox, body, restore and delete views to one registered listener. Each row shows either a
 * checkbox (selection mode) or restore/delete buttons. Selection state lives in check slot 0 of
 * each entry, while the running totals (checked counts, checked size, checked id lists) are static
 * fields of UBTrashActivity. setSelectAll rebuilds those totals from scratch, and
 * check/CheckToggle adjust them one entry at a time. The adapter keeps the list it was given, so
 * getCount and the selection methods read that same list.
 */
package lg.uplusbox.controller.trash;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.adapter.UBAdapterUtil;
import lg.uplusbox.controller.cloud.document.UBBaseFragmentDoc;
import lg.uplusbox.controller.galleryviewer.imagefetcher.UBImageFetcher;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsTrashListFolderFileTrashBinInfoSet;

public class UBTrashListAdapter extends ArrayAdapter<UBMsTrashListFolderFileTrashBinInfoSet> 
{
	/**
	 * Passed as typeId to onListItemClick so the listener can tell which of the four row views was
	 * clicked.
	 */
	public final static byte CLICK_TYPE_CHECK = 2;
	public final static byte CLICK_TYPE_ROW = 3;
	public final static byte CLICK_TYPE_RESTORE = 4;
	public final static byte CLICK_TYPE_DELETE = 5;

	private LayoutInflater mInflater;
	private Context mContext;

	/**
	 * Overwritten on every getView call, so they only refer to the row bound most recently.
	 */
	private TextView fileName;
	private TextView date;
	private TextView size;
	private TextView line;
	private LinearLayout mRDSet;

	/**
	 * onClick calls this listener directly, so it has to be set before rows can be clicked.
	 */
	private onTrashItemClickListener mTrashItemClickListener;
	/**
	 * When true, rows show checkboxes and hide the restore/delete button set.
	 */
	private boolean mCheckBoxState;
	private int category;
	private int paddingPx=0;
	private int paddingPy=0;

	/**
	 * Thumbnail backgrounds for non-document files, chosen by position % 5; for example position 7
	 * uses index 2 and position 10 uses index 0.
	 */
	public int[] BgColors = new int[]{
			0xFFB3B3B3,
			0xFFAAADBA,
			0xFFA1AFBA,
			0xFFACB39B,
			0xFFC1B6A6,
	};




	/**
	 * pos carries the entry's getrealPos value and itemPos the adapter position of the row.
	 */
	public static interface onTrashItemClickListener {
		public void onListItemClick( int typeId, View v, int pos, int itemPos, UBMsTrashListFolderFileTrashBinInfoSet obj);
	}

	public void setOnTrashItemClickListener( onTrashItemClickListener trashItemClickListener){
		mTrashItemClickListener = trashItemClickListener;
	}

	/**
	 * Leaving selection mode also clears every check and zeroes the UBTrashActivity totals through
	 * setSelectAll(false).
	 */
	public void setCheckBoxState(boolean checkBoxState){
		mCheckBoxState = checkBoxState;
		if( checkBoxState == false)
			setSelectAll(false);
		notifyDataSetChanged();
	}

	/**
	 * Totals and id lists are zeroed first so the state never keeps earlier selections; with
	 * checked true, checkAndUncheck then adds every entry back.
	 */
	public void setSelectAll(boolean checked){
		UBTrashActivity.mCheckedSize = 0;
		UBTrashActivity.mCheckFileCount = 0;
		UBTrashActivity.mCheckFolderCount = 0;
		UBTrashActivity.mCheckedFileList.clear(); 
		UBTrashActivity.mCheckedFolderList.clear();

		if( checked){
			checkAndUncheck(true);
			UBTrashActivity.mTotalItemCount = mTrashAllList.size();
		}else
			checkAndUncheck(false);

		notifyDataSetChanged();
	}


	/**
	 * Stores the list by reference and publishes its size to UBTrashActivity.mTotalItemCount.
	 */
	public UBTrashListAdapter(Context context, int resource, ArrayList<UBMsTrashListFolderFileTrashBinInfoSet> items) 
	{
		super(context, resource, items);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		mContext = context;
		mTrashAllList = items;
		UBTrashActivity.mTotalItemCount = mTrashAllList.size();

        mImageFetcher = UBImageFetcher.getInstanceCloudStorage(mContext, false);
       

	}


	private ArrayList<UBMsTrashListFolderFileTrashBinInfoSet> mTrashAllList = null;
	/**
	 * Holds the entry being bound and is replaced on each getView call.
	 */
	UBMsTrashListFolderFileTrashBinInfoSet  mTrashData = new UBMsTrashListFolderFileTrashBinInfoSet();
	UBImageFetcher mImageFetcher;


	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// With an empty list this returns null instead of a row view.
		int nCount = getCount();

		if ( nCount <= 0 )
			return null;

		mTrashData = getItem(position);
		View v = null;

		// A recycled view is reused only when its id is the row root's id; otherwise a fresh row
		// is inflated.
		if( convertView != null && convertView.getId() == R.id.trash_list_item ) {
			v = convertView;
		} else 
			v=LayoutInflater.from(mContext).inflate(R.layout.trash_list_item, parent, false);

		// 전체 폰트 설정
		UBFontUtils.setGlobalFont( mContext, v );

		LinearLayout ModifyMore = (LinearLayout) UBAdapterUtil.getAdapterView(v, R.id.trash_list_item_linear);
		final CheckBox mcheckbox = (CheckBox) UBAdapterUtil.getAdapterView(v, R.id.item_check);
		FrameLayout thumbLayout = (FrameLayout) UBAdapterUtil.getAdapterView(v, R.id.thumb_layout);
		final ImageView defaultImg = (ImageView) UBAdapterUtil.getAdapterView(v, R.id.default_img);
		fileName = (TextView) UBAdapterUtil.getAdapterView(v, R.id.name);
		date = (TextView) UBAdapterUtil.getAdapterView(v, R.id.date);
		size = (TextView) UBAdapterUtil.getAdapterView(v, R.id.size);
		line = (TextView) UBAdapterUtil.getAdapterView(v, R.id.size_line);
		mRDSet = (LinearLayout) UBAdapterUtil.getAdapterView(v, R.id.RDset);

		ImageButton reStore = (ImageButton) UBAdapterUtil.getAdapterView(v, R.id.restore_btn);
		ImageButton delete = (ImageButton) UBAdapterUtil.getAdapterView(v, R.id.delete_btn);

		// Size and divider start hidden and are shown only for files, so a recycled row does not
		// keep a file's size on a folder.
		size.setVisibility(View.GONE);
		line.setVisibility(View.GONE);

		if ( mCheckBoxState ) {
			ModifyMore.setBackgroundResource(R.drawable.setting_list_item_bg_color);
			mcheckbox.setVisibility(View.VISIBLE);
			mRDSet.setVisibility(View.GONE);
		}
		else {
			ModifyMore.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			mcheckbox.setVisibility(View.GONE);
			mRDSet.setVisibility(View.VISIBLE);
		}
		

		if ( mTrashData != null )
		{

			// The checkbox mirrors check slot 0, the same slot that isChecked and check use.
			if ( mTrashData.isChecked(0) )
				mcheckbox.setChecked(true);
			else
				mcheckbox.setChecked(false);

			int padding= (int) mContext.getResources().getDimension(R.dimen.common_10px);


			category = mTrashData.getCategory();
			// Padding is reset before either branch applies its own values.
			paddingPx=paddingPy=0;
			defaultImg.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);

			// Gbn 1 entries get the folder icon and are counted as folders in the selection
			// totals; every other value takes the file branch, which shows the size.
			if ( mTrashData.getGbn() == 1 ) {
				defaultImg.setImageResource(R.drawable.icon_folder_research);
				paddingPx= (int) mContext.getResources().getDimension(R.dimen.common_22px);
				paddingPy= (int) mContext.getResources().getDimension(R.dimen.common_29px);
				defaultImg.setPadding(paddingPx, paddingPy, paddingPx, paddingPy);
				defaultImg.setBackgroundColor(Color.WHITE);
			}
			else {
				size.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
				paddingPx= (int) mContext.getResources().getDimension(R.dimen.common_25px);
				paddingPy= (int) mContext.getResources().getDimension(R.dimen.common_25px);
				defaultImg.setPadding(paddingPx, paddingPy, paddingPx, paddingPy);
				// Thumbnail margins are cleared for file rows.
				LinearLayout.LayoutParams pamrams = (LinearLayout.LayoutParams)thumbLayout.getLayoutParams();
				pamrams.topMargin = 0;
				pamrams.bottomMargin = 0;
				pamrams.leftMargin = 0;
				thumbLayout.setLayoutParams(pamrams);
                // Categories 1, 2 and 3 use fixed icons, 5 picks an icon from the file extension,
                // and anything else gets a plain white drawable.
                switch( category ) {
                    case 1:
                        defaultImg.setImageResource( R.drawable.thumbnail_icon_photo );
                        break;
                    case 2:
                        defaultImg.setImageResource( R.drawable.thumbnail_icon_music );
                        break;
                    case 3:
                        defaultImg.setImageResource( R.drawable.thumbnail_icon_movie );
                        break;
                    case 5:
                        String type = "";
                        String name = mTrashData.getName();
                        // The extension is the text after the last dot, so "a.tar.gz" gives "gz";
                        // with no dot, lastIndexOf gives -1, the start becomes 0, and the whole
                        // name is used. For gbn other than 2, type stays empty.
                        if(mTrashData.getGbn() == 2){
                            try {
                                type = name.substring(name.lastIndexOf(".") + 1, name.length());
                            }catch (StringIndexOutOfBoundsException e){
                                type = "NoExt";
                            }
                        }

                        defaultImg.setImageResource( UBBaseFragmentDoc.getFileIcon(type) );
                        break;
                    default:
                        defaultImg.setImageResource( R.drawable.common_list_item_bg_white );
                        break;
                }
                // Category 5 rows use a fully transparent background (alpha 0) instead of the
                // palette.
                if(category != 5){
                	defaultImg.setBackgroundColor(BgColors[position%5]);
                	thumbLayout.setBackgroundColor(BgColors[position%5]);
                }else{
                	defaultImg.setBackgroundColor(0x00ffffff);
                	thumbLayout.setBackgroundColor(0x00ffffff);
                }
			}

			fileName.setText(mTrashData.getName());
			date.setText(UBUtils.setFormattedDateKr(mTrashData.getRegdate()));
			// The numeric size is turned into a string before byteToQuotaString formats it.
			size.setText(UBUtils.byteToQuotaString(mTrashData.getSize()+""));

			// Listeners are attached again on each bind so that a recycled view reports the
			// positions and entry of its current row.
			onTrashItemClick( CLICK_TYPE_CHECK, mcheckbox, mTrashData.getrealPos(), position, mTrashData );
			onTrashItemClick( CLICK_TYPE_ROW, ModifyMore, mTrashData.getrealPos(), position, mTrashData );
			onTrashItemClick( CLICK_TYPE_RESTORE, reStore, mTrashData.getrealPos(), position, mTrashData );
			onTrashItemClick( CLICK_TYPE_DELETE, delete, mTrashData.getrealPos(), position, mTrashData );
		}

		return v;


	}
	/*  Adapter -> Activity Event Throw */
	public void onTrashItemClick( final int clickType, View btn, final int pos, final int itemPos, final UBMsTrashListFolderFileTrashBinInfoSet Obj )
	{
		btn.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) 
			{

				// Clicks are ignored while no list is held.
				if ( mTrashAllList == null )
					return;

				int id = v.getId();
				// 클릭 예외처리 
				switch( id ) {
				case R.id.delete_btn:
				case R.id.item_check:
				case R.id.restore_btn:
				case R.id.trash_list_item_linear:
					mTrashItemClickListener.onListItemClick(clickType, v, pos, itemPos, Obj);
					break;
				}
			}
		});
	}

	/**
	 * Sets every check slot (up to getDataCount) of every entry. When checking, each entry adds
	 * its id, its size and one count to the folder or file totals. When unchecking, only the
	 * counts are zeroed, because setSelectAll has already cleared the lists and the size.
	 */
	private void checkAndUncheck(boolean checked){
		if( mTrashAllList.size() <= 0 )return;
		for( int i = 0 ; i < mTrashAllList.size() ; i++ ){

			for( int j = 0 ; j < mTrashAllList.get(i).getDataCount(); j++ ){
				mTrashAllList.get(i).setChecked( j , checked);
			}

			if(checked == true){ //select All
				if( mTrashAllList.get(i).getGbn() == 1  ){
					UBTrashActivity.mCheckFolderCount++;
					UBTrashActivity.mCheckedFolderList.add(mTrashAllList.get(i).getId()+"");
					UBTrashActivity.mCheckedSize+=(mTrashAllList.get(i).getSize() * 1);
				}else {
					UBTrashActivity.mCheckFileCount++;
					UBTrashActivity.mCheckedFileList.add(mTrashAllList.get(i).getId()+"");
					UBTrashActivity.mCheckedSize+=(mTrashAllList.get(i).getSize() * 1);
				}
			}else{ //unselectAll
				UBTrashActivity.mCheckFolderCount = 0;
				UBTrashActivity.mCheckFileCount = 0;
			}

		}
	}

	
	/**
	 * Flips check slot 0, so the totals always move in step with the checkbox state.
	 */
	public void CheckToggle(int position){
		if( isChecked(position) ){
			check(position, false);
		}else {
			check(position, true);
		}
	}

	public boolean isChecked(int position){
		return checkDataStatus(1, position, false);
	}

	public void check(int position, boolean checked){
		// Negative positions are ignored; a position past the end makes ArrayList.get throw
		// IndexOutOfBoundsException.
		if( position < 0 ) return ;
		checkDataStatus(0, position, checked);
	}

	/**
	 * With choice 0 this writes check slot 0 and updates the totals. Any other choice only reads
	 * slot 0, and then checked is ignored.
	 */
	private boolean checkDataStatus( int choice, int position, boolean checked){

		if( choice == 0 ){
			mTrashAllList.get(position).setChecked(0, checked);
			getCheckItems( mTrashAllList.get(position).getGbn(), position,  checked);
		}else {
			return mTrashAllList.get(position).isChecked(0);
		}

		// The write path (choice 0) always returns false.
		return false;
	}

	/**
	 * For gbn 2 the file totals change, for gbn 1 the folder totals, and any other gbn leaves them
	 * as they are. For example, checking a 2048-byte file adds 1 to mCheckFileCount, adds 2048 to
	 * mCheckedSize and adds its id string; unchecking reverses all three. Checking an entry that
	 * is already checked counts it a second time, which is why CheckToggle reads the current state
	 * first.
	 */
	private void getCheckItems(int gbn, int position, boolean checked){

		switch( gbn ){
		case 2 :
			if( checked == true ){
				UBTrashActivity.mCheckFileCount++;
				UBTrashActivity.mCheckedSize+= mTrashAllList.get(position).getSize();
				UBTrashActivity.mCheckedFileList.add(mTrashAllList.get(position).getId()+"");
			}else{
				UBTrashActivity.mCheckFileCount--;
				UBTrashActivity.mCheckedSize-= mTrashAllList.get(position).getSize();
				UBTrashActivity.mCheckedFileList.remove(mTrashAllList.get(position).getId()+"");
			}
			break;

		case 1:
			if( checked == true ){
				UBTrashActivity.mCheckFolderCount++;
				UBTrashActivity.mCheckedSize+= mTrashAllList.get(position).getSize();
				UBTrashActivity.mCheckedFolderList.add(mTrashAllList.get(position).getId()+"");
			}else{
				UBTrashActivity.mCheckFolderCount--;
				UBTrashActivity.mCheckedSize-= mTrashAllList.get(position).getSize();
				UBTrashActivity.mCheckedFolderList.remove(mTrashAllList.get(position).getId()+"");
			}
			break;

		}

	}

	

	@Override
	public int getCount() {
		// The count comes from the list given to the constructor.
		return mTrashAllList.size();
	}

}
