/*
 * Shows the device's model name and OS version, lists the backup items it cannot handle, and fills
 * a table of up to four other supported models with O or X marks for each data type. onCreate sets
 * the title image and then calls setMyDeviceSupportInfo. That method looks up or registers this
 * model in the inherited setting manager and finally calls setOtherSupportList. Table cells are
 * found by building view id names at runtime.
 */
package lg.uplusbox.UBoxTools.backup.activity;

import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager;
import lg.uplusbox.UBoxTools.backup.data.UTBackupSettingManager;
import lg.uplusbox.Utils.UBLog;

public class UTBackupSupportActivity extends UTBackupActivity{
	
	private ArrayList<UTBackupSettingManager.SupportInfo> mOtherSupportedList = new ArrayList<UTBackupSettingManager.SupportInfo>();
	
	private String mModelName;
	
	/**
	 * Number of other-model rows the layout provides; any models beyond this count are not shown.
	 */
	private final int SUPPORTLISTSIZE = 4;
	
	
	public UTBackupSupportActivity() {
		// Read once at construction and used both for lookup and for display.
		mModelName = Build.MODEL;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ImageView image = (ImageView)findViewById(R.id.backup_title_image);
		if(image != null){
			image.setBackgroundResource(R.drawable.title_device_info);
		}
		
		setMyDeviceSupportInfo();
	}
	
	private void setMyDeviceSupportInfo(){
		// 모델이름 과 버전
		UTBackupSettingManager.SupportInfo supportInfo = mSettingManager.getSupportedInfo(mModelName);
		
		TextView modelTextView = (TextView)findViewById(R.id.mydevice_model);
		modelTextView.setText("-모델이름 : " + mModelName);
		
		TextView osTextView = (TextView)findViewById(R.id.mydevice_os);
		osTextView.setText("-OS 버전 : " + Build.VERSION.RELEASE);
		
		TextView backupTextView = (TextView)findViewById(R.id.mydevice_backup);
		TextView restoreTextView = (TextView)findViewById(R.id.mydevice_restore);
		
		// An unknown model is registered with four data types marked unsupported and apps marked
		// supported. The loop below therefore reports those four as unavailable wherever their
		// titles resolve.
		if(supportInfo == null){
			supportInfo = mSettingManager.addSupportInfo(mModelName);
			supportInfo.addSupportDataInfo("data", "contact", false);
			supportInfo.addSupportDataInfo("data", "call", false);
			supportInfo.addSupportDataInfo("data", "message", false);
			supportInfo.addSupportDataInfo("data", "calendar", false);
			supportInfo.addSupportDataInfo("app", "app", true);
		}
		
			String displayText = "";
			
			LinearLayout layout = (LinearLayout)findViewById(R.id.group_data_text);
			
			List<UTBackupSettingManager.SupportDataInfo> supportlist = supportInfo.getSupportList();
			
			String disableBackupItems = "";
			
			for(int i = 0; i < supportlist.size(); i++){
				
				// The entry's group type is turned into a group index, and its type into a list
				// item whose title is displayed. Entries with no matching item are skipped.
				UTBackupSettingManager.SupportDataInfo supportDataInfo = supportlist.get(i);
				
				// 그룹 타입과 타입으로 부터 listItem이름 조회
				UTBackupProcessManager.BackupListGroup groupInfo = mBackupProcessManager.getListData()
						.get(mBackupProcessManager.getListGroupIndex(supportlist.get(i).getGroupType()));
				UTBackupProcessManager.BackupListInfo listInfo = null;
				
				if(groupInfo != null){
					listInfo = groupInfo.getBackupInfo(supportlist.get(i).getType());
				}
					
				if(listInfo != null){
					displayText = listInfo.getTitle() + " : ";
					
					if(!supportDataInfo.isSupported()){
						disableBackupItems += listInfo.getTitle() + ", ";
					}
				}
				
			}
			
			// Titles are joined with ", " and the trailing separator is cut by dropping two
			// characters, so "A, B, " becomes "A, B". The same text is shown for both backup and
			// restore.
			if(disableBackupItems.length() > 2){
				backupTextView.setText("- 백업 불가능한 항목 : " + disableBackupItems.substring(0, disableBackupItems.length() - 2));
				restoreTextView.setText("- 복원 불가능한 항목 : " + disableBackupItems.substring(0, disableBackupItems.length() - 2));
			}else{
				backupTextView.setText("- 백업 불가능한 항목 : " + "없음");
				restoreTextView.setText("- 복원 불가능한 항목 : " + "없음");
			}
		
		setOtherSupportList();
	}

	private void setOtherSupportList(){
		// 기타 지원 단말
		// 지원유무를 표시
		List<UTBackupSettingManager.SupportInfo> supportedList = mSettingManager.getSupportedList();
		
		// Takes the first min(size, SUPPORTLISTSIZE) models. Their names go to views looked up by
		// the names model_name_01 through model_name_04, so the layout must define those ids.
		if(supportedList.size() <= SUPPORTLISTSIZE){
			for(int i = 0; i < supportedList.size(); i++){
				
				mOtherSupportedList.add(supportedList.get(i));
				
				int resID = getApplicationContext().getResources().getIdentifier("model_name_0" + (i+1), "id", getPackageName());
				UBLog.e("", "resID : " + resID);
				UBLog.e("", "name : " + "model_name_0" + (i+1));
				
				TextView modelName = (TextView)findViewById(resID);
				modelName.setText(supportedList.get(i).getModelName());
			}
		}else{
			for(int i = 0; i < SUPPORTLISTSIZE; i++){
				
				mOtherSupportedList.add(supportedList.get(i));
				
				int resID = getApplicationContext().getResources().getIdentifier("model_name_0" + (i+1), "id", getPackageName());
				UBLog.e("", "resID : " + resID);
				UBLog.e("", "name : " + "model_name_0" + (i+1));
				
				TextView modelName = (TextView)findViewById(resID);
				modelName.setText(supportedList.get(i).getModelName());
			}
		}
		
		// For each shown model, every non-app entry sets the cell named model_<type>_0<row> to O
		// or X; for example, model_contact_02 holds the second model's contact support. App
		// entries have no cell.
		for(int i = 0; i < mOtherSupportedList.size(); i++){
			List<UTBackupSettingManager.SupportDataInfo> supportList = mOtherSupportedList.get(i).getSupportList();
			
			for(int j = 0; j < supportList.size(); j++){
				String fieldTypeText = supportList.get(j).getType();
				String name = "model_" + fieldTypeText + "_0" + (i + 1);
				int resID = 0;
				
				if(!supportList.get(j).getType().equals("app")){
					resID = getApplicationContext().getResources().getIdentifier(name, "id", getPackageName());
					
					UBLog.e("", "name : " + "model_" + supportList.get(j).getType() + "_0" + (i + 1));
					
					TextView data = (TextView)findViewById(resID);
					
					UBLog.e("", "resID : " + resID);
					UBLog.e("", "data : " + data);
					
					if(supportList.get(j).isSupported()){
						data.setText("O");
					}else{
						data.setText("X");
					}
				}
			}
		}
		
	}
}
