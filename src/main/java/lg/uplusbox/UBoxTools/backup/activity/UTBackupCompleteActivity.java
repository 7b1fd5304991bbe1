/*
 * Shows the outcome of a restore run, read from the restore-complete record held by the shared
 * mBackupProcessManager. onCreate sets the title image and fills a free/used/total storage line.
 * It then builds the data section and the app section from that record and wires the single OK
 * button. Data results are put into a fixed type order and written into text views the layout
 * already holds, while app results become newly inflated rows. The stored result lists are cleared
 * both when OK is pressed and in onDestroy, so they do not carry over to a later visit.
 */
package lg.uplusbox.UBoxTools.backup.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager;

public class UTBackupCompleteActivity extends UTBackupActivity {
	
//	$_Overide_-----------------------------------------------------------------------$//
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ut_backup_complete);
		
		// set header 셋팅
		ImageView btnTitle = (ImageView)findViewById(R.id.backup_title_image);
		
		if( btnTitle != null )
			btnTitle.setImageResource(R.drawable.title_restore_complete);
		
		// Used space is derived rather than queried: with 64 GB total and 20 GB available, the
		// third value passed is 44 GB.
		long totalMemorySize = UTUtils.getTotalInternalMemorySize();
		long availableMemorySize = UTUtils.getAvailableMemorySize();
		
		setSpaceText(availableMemorySize, totalMemorySize, totalMemorySize-availableMemorySize);
		setCompleteInfo();
		
		// 확인 버튼 OnClick시 구현하기 위한 셋팅
		RelativeLayout btn = (RelativeLayout)findViewById(R.id.common_bottom_button);
		// The bar and its one-button row are made visible here, and these views are used without
		// null checks, so the layout must contain these ids.
		btn.setVisibility(View.VISIBLE);
		LinearLayout btnLinearLayout = (LinearLayout)findViewById(R.id.common_button_type_one);
		btnLinearLayout.setVisibility(View.VISIBLE);
		
		Button okButton = (Button)findViewById(R.id.common_button_one);
		okButton.setText(R.string.backup_button_name_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Releases the wake lock and empties the stored results before closing the screen.
				UTUtils.releaseWakeLock();
				mBackupProcessManager.getRestoreCompleteInfo().removeAllListData();
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the results again for exits that do not go through the OK button.
		mBackupProcessManager.getRestoreCompleteInfo().removeAllListData();
	}
	
//	$_Inner Function_----------------------------------------------------------------$//
	
	private void setSpaceText( long freeSize, long totalSize, long usedSize ){
		/******************************************
		 * 함수명       : setSpaceText()
		 * 기  능       : 공간 확인 텍스트 값 셋팅
		 * 인      자   : (long)freeSize->가용메모리공간, (long)totalSize-> 전체메모리공간, (long)usedSize -> 이미 사용한 메모리공간     
		 * Return 정보 : 없음 
		********************************************/
		
		TextView space = (TextView)findViewById(R.id.backup_space);
		// The strings are formatted only when the target view exists, so a layout without
		// backup_space makes this method do nothing.
		String total = "";
		String usedString = "";
		String freeString = "";
		if ( space != null )
		{
			freeString = UTUtils.getSizeString(freeSize);
			usedString = UTUtils.getSizeString(usedSize);
			total = UTUtils.getSizeString(totalSize);


			// The format resource receives free, used and total in that order.
			String freeSpace = getString( R.string.backup_default_phone_space, freeString, usedString, total );
			space.setText(freeSpace);
		}
	}
	
	/**
	 * Data results fill the existing group_data_text views, and app results become rows in
	 * group_app_text. Successful apps share one comma-joined row, and each failed app gets its own
	 * row.
	 */
	private void setCompleteInfo()
	{
		UTBackupProcessManager.RestoreComplete restoreComplete = mBackupProcessManager.getRestoreCompleteInfo();
		LinearLayout groupDataParent = (LinearLayout)findViewById(R.id.group_data_text);
		setCompleteInfoView(groupDataParent, restoreComplete.getDataList(),"data");
		
		LinearLayout groupAppParent = (LinearLayout)findViewById(R.id.group_app_text);
		List <UTBackupProcessManager.RestoreCompleteAppInfo> appList = restoreComplete.getAppList();
		
		LayoutInflater inflater = (LayoutInflater)getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		String titleName = "";
		//성공한 앱은 제목을 한 줄로 묶어 출력하고, 실패한 앱은 각각 한 줄씩 출력한다.
		View child = null;
		int numSucess = 0;
		int numFail = 0;
		TextView tv = null;
		TextView desc = null;
		// This first pass only gathers successful titles. Each iteration inflates a row, so tv and
		// desc end up pointing at the last row inflated, which is the one reused for the combined
		// success row below.
		for(int i = 0; i < appList.size(); i++)
		{
			UTBackupProcessManager.RestoreCompleteAppInfo appInfo = appList.get(i);
			child = inflater.inflate( R.layout.ut_list_backup_default, null );
			tv = (TextView) child.findViewById( R.id.listItem_title ); 
			desc = (TextView) child.findViewById(R.id.listItem_description);
			if(appInfo.getCompleteType() == UTBackupProcessManager.RestoreComplete.RESTORE_COMPLETE_TYPE_SUCCESS)
			{
				numSucess++;
				// Every title is followed by a comma, and the last one is cut off when the text is
				// set, so titles A and B give "A,B".
				titleName = titleName + appInfo.getTitle() + ",";
			}
		}

		if(titleName.equals("") && titleName.length() <= 0)
		{
			//복원완료된 제목이 없다.
		}
		else
		{
			// From here numSucess counts rows, not apps: the combined row sits at index 0, so
			// three successful apps still count as 1.
			numSucess = 1;
			tv.setText(titleName.substring(0, titleName.length()-1));
			desc.setText("설치완료");
			groupAppParent.addView( child, 0 );
		}
		
		for(int i =0; i < appList.size(); i++)
		{
			UTBackupProcessManager.RestoreCompleteAppInfo appInfo = appList.get(i);
			child = inflater.inflate( R.layout.ut_list_backup_default, null );
			tv = (TextView) child.findViewById( R.id.listItem_title ); 
			desc = (TextView) child.findViewById(R.id.listItem_description);
			if(appInfo.getCompleteType() != UTBackupProcessManager.RestoreComplete.RESTORE_COMPLETE_TYPE_SUCCESS)
			{
				numFail++;

				String messageX = "";
				// Each known failure code maps to its own message, and any other code falls
				// through to the generic failure text.
				if(appInfo.getCompleteType() == UTBackupProcessManager.RestoreComplete.RESTORE_COMPLETE_TYPE_SERVER_ERROR)
				{
					messageX = "네트워크 오류로 설치 중단";
				}
				else if(appInfo.getCompleteType() == UTBackupProcessManager.RestoreComplete.RESTORE_COMPLETE_TYPE_AUTH_ERROR)
				{
					messageX = "Google ID 불일치로 설치 불가";
				}
				else if(appInfo.getCompleteType() == UTBackupProcessManager.RestoreComplete.MESSAGE_DESCRIPTION_UPLUS_INSTALL_FAIL)
				{
					messageX = getString(R.string.backup_message_uplusinstall_fail);
				}
				else if(appInfo.getCompleteType() == UTBackupProcessManager.RestoreComplete.RESTORE_COMPLETE_TYPE_INSTALL_ERROR)
				{
					messageX = "설치 오류로 설치 중단";
				}
				else
				{
					messageX = "기타 오류로 인한 실패";
				}
				tv.setText(appInfo.getTitle());
				desc.setText(messageX);
				// Failures go after the success row. With a success row, the first failure lands
				// at index 1 and the next at 2; without one, numSucess is 0 and they start at
				// index 0.
				groupAppParent.addView( child, numSucess + numFail -1);
			}
		}
	}
	
	/**
	 * Returns entries in the order contact, call, message, calendar, taking the first entry whose
	 * type matches each. Entries of other types are dropped, and any itemType other than "data"
	 * yields an empty list.
	 */
	private ArrayList <UTBackupProcessManager.RestoreCompleteInfo> getResultListSort(List <UTBackupProcessManager.RestoreCompleteInfo> list, String itemType){
		ArrayList <String> itemSortList = new ArrayList <String>();
		if(itemType.equals("data"))
		{
			itemSortList.add("contact");
			itemSortList.add("call");
			itemSortList.add("message");
			itemSortList.add("calendar");
		}

		ArrayList <UTBackupProcessManager.RestoreCompleteInfo> resultList = new ArrayList <UTBackupProcessManager.RestoreCompleteInfo>();
		UTBackupProcessManager.RestoreCompleteInfo info;
		for(int i =0; i < itemSortList.size(); i++)
		{
			for(int j =0; j < list.size(); j++)
			{
				info = list.get(j);
				if(itemSortList.get(i).equals(info.getType()))
				{
					resultList.add(info);
					// The break keeps one entry per type, so a second "call" entry is never shown.
					break;
				}
			}
		}

		return resultList;
	}
	
	/**
	 * Writes one line of text per result into the parent's existing children, by position, instead
	 * of inflating new views. It returns early on a null list or parent.
	 */
	private void setCompleteInfoView(LinearLayout parent, List <UTBackupProcessManager.RestoreCompleteInfo> list, String type){
		
		if(list == null || parent == null) return;
		
		list = getResultListSort(list, type);
		
		int childIndex = 0;
		for(int i = 0; i < list.size(); i++)
		{
			UTBackupProcessManager.RestoreCompleteInfo info = list.get(i);
			// Entries titled "button" are skipped without advancing childIndex, so the next result
			// takes that child slot.
			if(!info.getTitle().equals("button"))
			{
				TextView child = (TextView) parent.getChildAt( childIndex );
				String text = "";
				if ( info.getCompleteType() == UTBackupProcessManager.RestoreComplete.RESTORE_COMPLETE_TYPE_SUCCESS )
				{
					// Shows the maximum first, then the restored count: a max of 120 and a count
					// of 118 gives "title : 120개 중 118개 복원 완료".
					text = String.format("%s : %d개 중 %d개 복원 완료", info.getTitle(), info.getMaxCount(), info.getCount());
				}
				else if ( info.getCompleteType() == UTBackupProcessManager.RestoreComplete.RESTORE_COMPLETE_TYPE_CANCEL )
				{
					text = String.format("%s : 복원 취소", info.getTitle());
				}
				else if( info.getCompleteType() == UTBackupProcessManager.RestoreComplete.RESTORE_COMPLETE_TYPE_NONE)
				{
					text = String.format("%s : 복원 할 데이터 없음", info.getTitle());
				}
				else if( info.getCompleteType() == UTBackupProcessManager.RestoreComplete.RESTORE_COMPLETE_TYPE_NOT_SUPPORTED )
				{
					text = String.format("%s : 미 지원 단말로 복원 불가", info.getTitle());
				}
				else if( info.getCompleteType() == UTBackupProcessManager.RestoreComplete.RESTORE_COMPLETE_TYPE_SERVER_ERROR )
				{
					text = String.format("%s : 네트워크 오류로 인한 실패", info.getTitle());
				}
				else if( info.getCompleteType() == UTBackupProcessManager.RestoreComplete.RESTORE_COMPLETE_TYPE_HAVE_NOT_DATA )
				{
					text = String.format("%s : 백업된 데이터가 없어 복원 불가", info.getTitle());
				}
				else
				{
					text = String.format("%s : 기타 오류로 인한 실패", info.getTitle());
				}
				// When the parent has fewer children than results, getChildAt returns null past
				// the end and the extra texts are not shown.
				if ( child != null )
					child.setText( text );
				childIndex++;
			}
		}
	}
	
}
