/*
 * Shows the device model and lists the data types the device cannot back up or restore. onCreate
 * first sets both notices to their base strings. checkAllSupported then walks every group that
 * mBackupProcessManager returns, collects the items flagged as unsupported, and maps known type
 * keys to display names. It builds a single comma-separated string and appends it to both notices,
 * so it must run after both text views are found.
 */
package lg.uplusbox.UBoxTools.backup.activity;

import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager;
import lg.uplusbox.Utils.UBLog;

public class UTBackupDeviceInfoActivity extends UTBackupActivity {

	/**
	 * Starts with a single space, which separates the collected names from the notice prefix.
	 */
	private String mBackupNotSupport = " ";
	private String mRestoreNotSupport = " ";
	
	TextView mBackupNotSupportText;
	TextView mRestoreNotSupportText;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.ut_backup_device_info);
        
        ((ImageView)findViewById(R.id.backup_title_image)).setImageResource(R.drawable.title_app_backup_manager);
        
        mBackupNotSupportText = (TextView) findViewById(R.id.backup_not_support);
        mBackupNotSupportText.setText(getString(R.string.backup_message_backup_not_support));
        
        mRestoreNotSupportText = (TextView) findViewById(R.id.restore_not_support);
        mRestoreNotSupportText.setText(getString(R.string.backup_message_restore_not_support));
        
        ((TextView)findViewById(R.id.device_model)).setText("모델명 : " + Build.MODEL);
        
        checkAllSupported();
    }
    
    private void checkAllSupported(){
    	// The list is untyped, so each element is cast to BackupListGroup below.
    	ArrayList mListData = mBackupProcessManager.getListData(); 
    	for(int i = 0; i < mListData.size(); i++){
    		UTBackupProcessManager.BackupListGroup group = (UTBackupProcessManager.BackupListGroup) mListData.get(i);
    		UBLog.e("", "Type : "+group.getType());
    		for(int k = 0; k < group.getListData().size(); k++){
    			UTBackupProcessManager.BackupListInfo item = group.getListData().get(k);
    			// Entries titled "button" are skipped even when unsupported, so only real data
    			// types reach the notice.
    			if(item.isSupported() == false && 
    					!item.getTitle().equals("button")){
        			String str = item.getType();
        			// Known keys become display names; any other key is shown as the raw type
        			// string.
        			if(str.equals("contact")){
        				str = "주소록";
        			}else if(str.equals("call")){
        				str = "통화목록";
        			}else if(str.equals("message")){
        				str = "메세지";
        			}else if(str.equals("calendar")){
        				str = "캘린더";
        			}else if(str.equals("bookmark")){
        				str = "웹북마크";
        			}else if(str.equals("app")){
        				str = "앱";
        			}
        			mBackupNotSupport += str+", ";
        		}
        	}
    	}
    	// Drops the last character, which is the trailing space of the final ", " separator. For
    	// example, " 앱, " becomes " 앱,". When nothing is unsupported, " " becomes an empty string.
    	mBackupNotSupport = mBackupNotSupport.substring(0, mBackupNotSupport.length()-1);
    	// One support flag per item covers both backup and restore.
    	mRestoreNotSupport = mBackupNotSupport;
    	
    	mBackupNotSupportText.setText(getString(R.string.backup_message_backup_not_support) + mBackupNotSupport);
    	mRestoreNotSupportText.setText(getString(R.string.backup_message_restore_not_support) + mRestoreNotSupport);
    }
}
