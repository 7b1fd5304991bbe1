/*
 * Base class for the backup network managers. It holds the context, the settings manager and the
 * UBoxServerInterface listener that subclasses report results through, and it chooses the backup
 * server domain. getBackupServerDomain prefers a domain saved in preferences and falls back to a
 * constant picked by the build setting.
 */
package lg.uplusbox.UBoxTools.backup.network;

import android.content.Context;
import android.text.TextUtils;

import lg.uplusbox.UBBuildConfig;
import lg.uplusbox.UBoxTools.backup.data.UTBackupSettingManager;
import lg.uplusbox.model.preferences.UBPrefCommon;

public class UTServerManager {

	public static final String SERVER_BACKUP_DOMAIN_CHECK = "";
	
	/** Backup Release Domain */
	public final static String SERVER_BACKUP_DOMAIN = "https://backup-server.example";
	/** Backup Dev Domain */
	public final static String SERVER_BACKUP_DOMAIN_DEV = "";

	protected Context mContext;

	/**
	 * Each subclass request sets this field, and the request reads it when it completes.
	 */
	protected UBoxServerInterface mInterface = null;
	private UTBackupSettingManager mSettingManager;

	/**
	 * 생성자
	 *
	 * @param context
	 */
	public UTServerManager(Context context) {
		mContext = context;
		mSettingManager = UTBackupSettingManager.getInstance(mContext);
	}

	public interface UBoxServerInterface {
		public void onResponseData(String code, String msg);
	}

	
	/**
	 * Backup Server Domain 가져오기
	 */
	protected String getBackupServerDomain(){
		
		String serverDomain = UBPrefCommon.getNetworkHostDomain(mContext, 6);
		
		// A null or empty saved domain falls through to the build-selected constant.
		if(TextUtils.isEmpty(serverDomain)){
			// Build setting 1 selects the release domain; any other value selects the dev domain.
			if(UBBuildConfig.NETWORK_HOST_SET == 1){
				serverDomain = SERVER_BACKUP_DOMAIN;
			}else{
				serverDomain = SERVER_BACKUP_DOMAIN_DEV;
			}
		}
		
		return serverDomain;
	}
	
	/**
	 * requestResult객체
	 * 
	 */
	public class ServerResult {
		/**
		 * ServerResult is an inner, non-static class, so it is created from within a manager
		 * instance, as the subclass tasks do.
		 */
		public String code;
		public String msg;
	}


}
