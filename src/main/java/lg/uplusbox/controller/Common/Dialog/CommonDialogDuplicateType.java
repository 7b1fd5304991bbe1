/*
 * Shows a list of duplicate items with Overwrite and Skip buttons and a checkbox that applies the
 * choice to all of them. The pressed button is reported through DialogDuplicateTypeListener.
 * dismiss clears the adapter, which drops its rows and cached thumbnails.
 */
package lg.uplusbox.controller.Common.Dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBUtils;

/**
 * 중복 파일 덮어쓰기/건너뛰기 선택 다이얼로그
 */
public class CommonDialogDuplicateType extends BaseVariableDialog {

	private CommonDialogDuplicateAdapter<DialogDuplicateDataSet> mAdapter;
	private ListView mListView;
	private CheckBox mCheckBox;
	private TextView mTextView;
	private DialogDuplicateTypeListener mOnClickListener;
	static final int BUTTON_RESOURCEID[] = {
				R.string.common_dialog_button_overwrite,
				R.string.common_dialog_button_skip,
			};	
	
	public CommonDialogDuplicateType(Context context, int theme, ArrayList<DialogDuplicateDataSet> list) {
		super(context, theme, R.string.common_dialog_duplicate_notice, BUTTON_RESOURCEID);
		init(list);
	}
	
	private void init(ArrayList<DialogDuplicateDataSet> list) {

		createBody(BodyType.DuplicateType);
		
		mListView = (ListView) getBodyLayout().findViewById(R.id.dialog_duplicate_listview);
		mCheckBox = (CheckBox) getBodyLayout().findViewById(R.id.dialog_duplicate_checkbox);
		mTextView = (TextView) getBodyLayout().findViewById(R.id.dialog_duplicate_textview);
		// Tapping the label toggles the checkbox, reading its current state through isChecked
		// first.
		mTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if ( v.getId() == R.id.dialog_duplicate_textview ) {
					boolean wasChecked = isChecked();
					if(mCheckBox != null) {
						mCheckBox.setChecked( !wasChecked );
					}
				}
			}
		});
		
		int dpi = getdpi(); //--- 160:mdpi 240:hdpi
		if(dpi == DisplayMetrics.DENSITY_MEDIUM && UBUtils.isSpDisplayModel()){
		}
		
		// With a null list no adapter is created, so later setData and dismiss calls leave the
		// list alone.
		if(list != null){
			mAdapter = new CommonDialogDuplicateAdapter<DialogDuplicateDataSet>(mContext, 0, list);
			mListView.setAdapter(mAdapter);	
		}
	}
	
	public void setData(ArrayList<DialogDuplicateDataSet> list ) {
		
		if(mAdapter != null){
			mAdapter.setData(list);
		}
	}
	
	/**
	 * 일괄대응 체크 선택 여부 확인
	 * 
	 * @return boolean
	 */
	public boolean isChecked(){
		if(mCheckBox != null){
			return mCheckBox.isChecked();
		}
		return false;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		
		if(mAdapter != null) {
			// clear drops the adapter's rows, holders and cached bitmaps; once mAdapter is nulled,
			// later setData calls do nothing.
			mAdapter.clear();
			mAdapter = null;
		}
	}
	
	@Override
	protected void OnClick(int resID) {
		// Without a listener, neither button dismisses the dialog.
		if(mOnClickListener != null){
			switch (resID) {
			case R.string.common_dialog_button_overwrite:
				{
					// A checked box means the answer covers every duplicate, so overwriteMultiple
					// is called; otherwise overwriteSingle covers only the current one.
					if(isChecked()){
						mOnClickListener.overwriteMultiple();
					}else{
						mOnClickListener.overwriteSingle();
					}
					dismiss();
				}
				break;
			case R.string.common_dialog_button_skip:
				{
					// Skip reports cancel whatever the checkbox state.
					mOnClickListener.cancel();
					dismiss();
				}
				break;
			}
			
		}
	}
	
	public void setDialogListener(DialogDuplicateTypeListener listener) {
		mOnClickListener = listener;
	}
	
	public interface DialogDuplicateTypeListener{
		public void overwriteSingle();
		
		public void overwriteMultiple();
		
		public void cancel();
	}
	
}
