/*
 * Keeps the in-memory app lists behind the app backup and restore screens: server-side backups,
 * launcher apps found on the device, a work queue and a restore queue, all held by one shared
 * instance from getInstance. Device lists are rebuilt by querying the package manager for launcher
 * activities. Each package's label, version, APK path and size are read, long strings are cut to
 * byte limits, and each app is tagged as a store app or not, using the list loaded from a content
 * provider in the constructor. Callers fill the lists through the add methods, mark entries with
 * setWork and a status, then read counts, sizes and positions back. Every list is sorted in place
 * by comparators chosen from a SortType, and some sorts remember the chosen type for later
 * resorting.
 */
package lg.uplusbox.UBoxTools.backup.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lg.uplusbox.R;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.info.UTAppBackupInfo;
import lg.uplusbox.UBoxTools.backup.data.info.UTAppBackupInfo.APP_PROCESS_STATUS;
import lg.uplusbox.UBoxTools.backup.dialog.UTSortDialog.SortType;
import lg.uplusbox.Utils.UBLog;

public class UTAppDataManager {
	
	// 저장 시 최대 Byte 수
	private static final int APP_NAME_MAX_BYTE = 96;
	/**
	 * Byte limits, counted in UTF-8, for the package name and version name, alongside the name
	 * limit above; a longer value keeps only its first bytes up to the limit.
	 */
	private static final int APP_PACKAGE_NAME_MAX_BYTE = 96;
	private static final int APP_VERSION_NAME_MAX_BYTE = 28;
	public static final int BACKUP_APP_AUTH_TYPE_CTN = 1;
	public static final int BACKUP_APP_AUTH_TYPE_GMAIL = 2;

	/**
	 * Content provider queried by getUPlusStoreApp; the UPLUS_APP_* names below are the columns
	 * read from each of its rows.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://android.lgt.appstore/items");
	
	// UPlus Apps
	public static final String UPLUS_APP_ROWINDEX = "rowIndex";
	public static final String UPLUS_APP_PID_PK = "pid";
	public static final String UPLUS_APP_TITLE = "appTitle";
	public static final String UPLUS_APP_PACKAGENAME = "packageName";
	public static final String UPLUS_APP_VERSION = "version";
	public static final String UPLUS_APP_PUBDATE = "pubDate";
	public static final String UPLUS_APP_ISDOWN = "isDown";

	/**
	 * One row of the store provider, with every column kept as a string; only packageName is read
	 * in this class, by isUPlusStoreApp. It is an inner, non-static class, so each instance is
	 * tied to the manager that created it.
	 */
	public class UPlusApplicationInfo {
		public String rowIndex;
		public String pid;
		public String appTitle;
		public String packageName;
		public String version;
		public String pubDate;
		public String isDown;
	}
	
	private static final int APP_VERSION_CODE_MAX_BYTE = 20;
	
	/**
	 * Single shared instance, created lazily by getInstance and cleared by onDestroy.
	 */
	private static UTAppDataManager instance = null;
	
	private Context mContext;	
	/**
	 * mAppBackupList holds backup entries, and mAppDeviceList is rebuilt by getInstalledAppList.
	 * The Backup and Restore device lists are rebuilt together by updateInstalledAppList, while
	 * the work and restore lists are queues the caller fills one entry at a time. Entries are
	 * shared references, so setWork on an entry changes the same object in every list that holds
	 * it.
	 */
	private List<UTAppBackupInfo> mAppBackupList = new ArrayList<UTAppBackupInfo>();
	private List<UTAppBackupInfo> mAppDeviceList = new ArrayList<UTAppBackupInfo>();
	private List<UTAppBackupInfo> mAppDeviceListBackup = new ArrayList<UTAppBackupInfo>();
	private List<UTAppBackupInfo> mAppDeviceListRestore = new ArrayList<UTAppBackupInfo>();
	private List<UTAppBackupInfo> mAppWorkList = new ArrayList<UTAppBackupInfo>();
	private List<UPlusApplicationInfo>  mUPlusAppList = new ArrayList<UPlusApplicationInfo>();
	private List<UTAppBackupInfo> mAppRestoreList = new ArrayList<UTAppBackupInfo>();
	

	/**
	 * Remembered sort types, reused when entries are added or removed later; the backup type is
	 * also overwritten by the working-list and restore-list sorts.
	 */
	private SortType mAppBackupListSortType = SortType.DateDESC;
	private SortType mAppDeviceListSortType = SortType.DateDESC;

	/**
	 * Loads the store app list once at construction, so isUPlusStoreApp only sees apps that are in
	 * the provider at that moment.
	 */
	public UTAppDataManager(Context context) {
		mContext = context;
		getUPlusStoreApp();
	}
	
	/**
	 * Lazy singleton without synchronization; the first caller's context is kept, and later
	 * contexts are ignored until onDestroy clears the instance.
	 */
	public static UTAppDataManager getInstance(Context context) {
		if (instance == null) {
			instance = new UTAppDataManager(context);
		}
		return instance;
	}
	
	/**
	 * Skips entries whose package is this app itself, so the backup list never offers the running
	 * app.
	 */
	public void addBackupAppData(String appId, String deviceId, long date, long installDate, String appName,
			String packageName, int versionCode, String versionName, String path, long size, int isStore, String auth) {
		// 자기 자신의 앱은 추가하지 않음
		if (!mContext.getApplicationInfo().packageName.equals(packageName)) {
    		UTAppBackupInfo appInfo = new UTAppBackupInfo(appId, deviceId, date, installDate, appName, packageName, versionCode, versionName, path, size, isStore, auth);
			mAppBackupList.add(appInfo);
		}
	}
	
	public void addDeviceAppData(String appId, String deviceId, long installDate, String appName, String packageName,
			int versionCode, String versionName, String path, long size, int isStore, String auth) {

		// Device entries get 0 as the backup date, so DateDESC finds them all equal, and the
		// stable Collections.sort leaves them in insertion order.
		UTAppBackupInfo appInfo = new UTAppBackupInfo(appId, deviceId, 0, installDate, appName, packageName, versionCode,
				versionName, path, size, isStore, auth);
		mAppDeviceList.add(appInfo);
	}
	
	public void addDeviceAppDataBackup(String appId, String deviceId, long installDate, String appName, String packageName,
			int versionCode, String versionName, String path, long size, int isStore, String auth) {

		UTAppBackupInfo appInfo = new UTAppBackupInfo(appId, deviceId, 0, installDate, appName, packageName, versionCode,
				versionName, path, size, isStore, auth);
		mAppDeviceListBackup.add(appInfo);
	}
	
	public void addDeviceAppDataRestore(String appId, String deviceId, long installDate, String appName, String packageName,
			int versionCode, String versionName, String path, long size, int isStore, String auth) {

		UTAppBackupInfo appInfo = new UTAppBackupInfo(appId, deviceId, 0, installDate, appName, packageName, versionCode,
				versionName, path, size, isStore, auth);
		mAppDeviceListRestore.add(appInfo);
	}
	
	/**
	 * This overload resorts the whole list by the remembered device sort type after each insert,
	 * so the list stays ordered.
	 */
	public void addDeviceAppData(UTAppBackupInfo serverApp) {
		mAppDeviceList.add(serverApp);
		sortAppListData(mAppDeviceList, mAppDeviceListSortType);
	}
	
	/**
	 * The sort type comes from the caller and is not remembered.
	 */
	public void addWorkAppData(UTAppBackupInfo serverApp, SortType sortType) {
		mAppWorkList.add(serverApp);
		sortAppListData(mAppWorkList, sortType);
	}
	
	public void addRestoreAppData(UTAppBackupInfo serverApp, SortType sortType) {
		mAppRestoreList.add(serverApp);
		sortAppListData(mAppRestoreList, sortType);
	}
	
	/**
	 * Removes the first element equal to appInfo; nothing changes if it is absent.
	 */
	public void removeAppData(List<UTAppBackupInfo> appList, UTAppBackupInfo appInfo) {
		appList.remove(appInfo);
	}
	
	public void removeAllAppData(List<UTAppBackupInfo> appList) {
		// Removing a list's own contents from itself empties it, the same result as clear().
		appList.removeAll(appList);
	}
	
	/**
	 * Walks from the end so that removing an element never shifts an index still to be visited.
	 * Checked entries (isWork) are dropped and unchecked ones are counted; for example, five
	 * entries with two checked leaves three and returns 3. The list is then resorted by the
	 * remembered backup type.
	 */
	public int removeBackupAppData() {
		int updateCount = 0;
		for (int i = mAppBackupList.size() - 1; i >= 0; i--) {
			UTAppBackupInfo appInfo = mAppBackupList.get(i);
			if (appInfo.isWork()) {
				mAppBackupList.remove(appInfo);
			} else {
				updateCount++;
			}
		}
		
		sortAppListData(mAppBackupList, mAppBackupListSortType);
		
		return updateCount;
	}
	
	/**
	 * Removes deleteData only when it is checked, resorts the list, and returns 0 in every case.
	 */
	public int removeBackupAppData(UTAppBackupInfo deleteData) {
		
		if (deleteData.isWork()) {
			mAppBackupList.remove(deleteData);
		}
		
		sortAppListData(mAppBackupList, mAppBackupListSortType);
		
		return 0;
	}
	
	/**
	 * Rebuilds mAppDeviceList from launcher activities. A value of 0 leaves out system packages
	 * and this app, and 1 leaves out only this app. Any other value adds nothing, so an emptied
	 * list is returned. An app with several launcher activities is looked up once per activity and
	 * can be added more than once.
	 */
	public List<UTAppBackupInfo> getInstalledAppList(int isSetBackupData) {
		
		removeAllAppData(mAppDeviceList); // 내앱 데이터 초기화
		PackageManager pm = mContext.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		
		// Only packages with a MAIN/LAUNCHER activity are seen; apps without a launcher entry
		// never appear.
		List<ResolveInfo> apps = mContext.getPackageManager().queryIntentActivities(intent, 0);
		int numApps = (null == apps ? 0 : apps.size());
		
		// Read once before the loop, so every entry built below carries the same account string.
		String appAuth = getAuthData(0);
		
		for (int checksystem = 0; checksystem < numApps; checksystem++) {
			try {
				String sname;
				String spkg;
				long sinstallDate;
				String sversionName;
				int sversionCode;
				String spath;
				long ssize = 0;
				int sisStore = 0;
				
				// Throws NameNotFoundException if the package went away after the query; the catch
				// at the bottom skips just that activity.
				PackageInfo packageInfo = pm.getPackageInfo(apps.get(checksystem).activityInfo.packageName, 0);
				
				if (isSetBackupData == 0) {
					
					if(!isSystemPackage(packageInfo) && !isMyPackage(packageInfo)) {
						// lastUpdateTime is stored as the install date, so updating an app moves
						// it forward in INSTALLDATEDESC order.
						sinstallDate = packageInfo.lastUpdateTime;
						sname = packageInfo.applicationInfo.loadLabel(mContext.getPackageManager()).toString();
						spkg = packageInfo.packageName;
						sversionCode = packageInfo.versionCode;
						sversionName = packageInfo.versionName;
						spath = packageInfo.applicationInfo.sourceDir;
						ssize = UTUtils.getFileSize(spath);
						sisStore = isUPlusStoreApp(spkg);
						
						try {
							// 최대 Byte 수를 넘는 값은 잘라서 저장
							if (sname != null && sname.getBytes("UTF-8").length > APP_NAME_MAX_BYTE) {
								// Example: a label of 40 Korean characters is 120 UTF-8 bytes,
								// which is over 96. Its first 96 bytes are decoded back with the
								// platform charset, which is UTF-8 on Android, leaving 32
								// characters.
								byte[] bytes = sname.getBytes("UTF-8");
								sname = new String(bytes, 0, APP_NAME_MAX_BYTE);
							}
							
							if (spkg != null && spkg.getBytes("UTF-8").length > APP_PACKAGE_NAME_MAX_BYTE) {
								byte[] bytes = spkg.getBytes("UTF-8");
								spkg = new String(bytes, 0, APP_PACKAGE_NAME_MAX_BYTE);
							}
							
							if (sversionName != null && sversionName.getBytes("UTF-8").length > APP_VERSION_NAME_MAX_BYTE) {
								byte[] bytes = sversionName.getBytes("UTF-8");
								sversionName = new String(bytes, 0, APP_VERSION_NAME_MAX_BYTE);
							}
							
						} catch (UnsupportedEncodingException e) {
							// UTF-8 support is required on every Java platform, so this path is
							// not expected; if it is taken, the values are kept as read.
							e.printStackTrace();
						}
						
						// mnt/asec 경로에 설치된 앱은 제외
						if(spath.contains("mnt/asec")){
							continue;
						}
						
						// lgpocketphoto 앱은 제외
						if(spkg.equals("com.lge.media.lgpocketphoto")){
							continue;
						}
						
						// Uses the overload that does not sort, so the list is sorted once after
						// the loop instead of after each add.
						addDeviceAppData(null, null, sinstallDate, sname, spkg, sversionCode, sversionName, spath, ssize, sisStore, appAuth);
					}
					
				} else if (isSetBackupData == 1) {
					
					// Same steps as the branch above, except that system packages are kept.
					if(!isMyPackage(packageInfo)){
						sinstallDate = packageInfo.lastUpdateTime;
						sname = packageInfo.applicationInfo.loadLabel(mContext.getPackageManager()).toString();
						spkg = packageInfo.packageName;
						sversionCode = packageInfo.versionCode;
						sversionName = packageInfo.versionName;
						spath = packageInfo.applicationInfo.sourceDir;
						ssize = UTUtils.getFileSize(spath);
						sisStore = isUPlusStoreApp(spkg);
						
						try {
							// 최대 Byte 수를 넘는 값은 잘라서 저장
							if (sname != null && sname.getBytes("UTF-8").length > APP_NAME_MAX_BYTE) {
								byte[] bytes = sname.getBytes("UTF-8");
								sname = new String(bytes, 0, APP_NAME_MAX_BYTE);
							}
							
							if (spkg != null && spkg.getBytes("UTF-8").length > APP_PACKAGE_NAME_MAX_BYTE) {
								byte[] bytes = spkg.getBytes("UTF-8");
								spkg = new String(bytes, 0, APP_PACKAGE_NAME_MAX_BYTE);
							}
							
							if (sversionName != null && sversionName.getBytes("UTF-8").length > APP_VERSION_NAME_MAX_BYTE) {
								byte[] bytes = sversionName.getBytes("UTF-8");
								sversionName = new String(bytes, 0, APP_VERSION_NAME_MAX_BYTE);
							}
							
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						
						// mnt/asec 경로에 설치된 앱은 제외
						if(spath.contains("mnt/asec")){
							continue;
						}
						
						// lgpocketphoto 앱은 제외
						if(spkg.equals("com.lge.media.lgpocketphoto")){
							continue;
						}
						
						addDeviceAppData(null, null, sinstallDate, sname, spkg, sversionCode, sversionName, spath, ssize, sisStore, appAuth);
					}
				}
				
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		// Sorts with the remembered device type and stores that type again.
		sortDeviceAppListData(mAppDeviceListSortType);
		
		UBLog.e("", "######## mAppDeviceList : " + mAppDeviceList.size());
		return mAppDeviceList;
	}
	
	
	/**
	 * Rebuilds both device lists in one pass. mAppDeviceListRestore gets every launcher app except
	 * this app, APKs under mnt/asec and the one excluded package, and mAppDeviceListBackup gets
	 * the same set minus system packages. Both are then sorted by DateDESC, not by the remembered
	 * type.
	 */
	public void updateInstalledAppList()
	{
		//앱리스트 업데이트하기전에 이전의 정보 모두 클리어
		removeAllAppData(mAppDeviceListBackup);
		removeAllAppData(mAppDeviceListRestore);
		
		PackageManager pm = mContext.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		
		List<ResolveInfo> apps = mContext.getPackageManager().queryIntentActivities(intent, 0);
		int numApps = (null == apps ? 0 : apps.size());
		
		String appAuth = getAuthData(0);
		
		for (int checksystem = 0; checksystem < numApps; checksystem++)
		{
			try
			{
				String sname;
				String spkg;
				long sinstallDate;
				String sversionName;
				int sversionCode;
				String spath;
				long ssize = 0;
				int sisStore = 0;
				
				PackageInfo packageInfo = pm.getPackageInfo(apps.get(checksystem).activityInfo.packageName, 0);
				
				// Every field, the file size included, is read before the own-package check below,
				// so this app's APK is measured too.
				sinstallDate = packageInfo.lastUpdateTime;
				sname = packageInfo.applicationInfo.loadLabel(mContext.getPackageManager()).toString();
				spkg = packageInfo.packageName;
				sversionCode = packageInfo.versionCode;
				sversionName = packageInfo.versionName;
				spath = packageInfo.applicationInfo.sourceDir;
				ssize = UTUtils.getFileSize(spath);
				sisStore = isUPlusStoreApp(spkg);
				
				try {
					// 최대 Byte 수를 넘는 값은 잘라서 저장
					if (sname != null && sname.getBytes("UTF-8").length > APP_NAME_MAX_BYTE) {
						byte[] bytes = sname.getBytes("UTF-8");
						sname = new String(bytes, 0, APP_NAME_MAX_BYTE);
					}
					
					if (spkg != null && spkg.getBytes("UTF-8").length > APP_PACKAGE_NAME_MAX_BYTE) {
						byte[] bytes = spkg.getBytes("UTF-8");
						spkg = new String(bytes, 0, APP_PACKAGE_NAME_MAX_BYTE);
					}
					
					if (sversionName != null && sversionName.getBytes("UTF-8").length > APP_VERSION_NAME_MAX_BYTE) {
						byte[] bytes = sversionName.getBytes("UTF-8");
						sversionName = new String(bytes, 0, APP_VERSION_NAME_MAX_BYTE);
					}
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				if(isMyPackage(packageInfo)){
					continue;
				}

				// mnt/asec 경로에 설치된 앱은 제외
				if(spath.contains("mnt/asec")){
					continue;
				}
				
				// lgpocketphoto 앱은 제외
				if(spkg.equals("com.lge.media.lgpocketphoto")){
					continue;
				}
				
				// System apps go only to the restore list.
				if(!isSystemPackage(packageInfo)){
					addDeviceAppDataBackup(null, null, sinstallDate, sname, spkg, sversionCode, sversionName, spath, ssize, sisStore, appAuth);
				}
				
				addDeviceAppDataRestore(null, null, sinstallDate, sname, spkg, sversionCode, sversionName, spath, ssize, sisStore, appAuth);
				
			}
			catch (NameNotFoundException e)
			{
				e.printStackTrace();
			}
		}
		
		sortDeviceAppListData2();
		
		UBLog.d("", "mAppDeviceListBackup.size: "+mAppDeviceListBackup.size() + " mAppDeviceListRestore.size: "+mAppDeviceListRestore.size());
		
	}
	
	
	/**
	 * These getters return the live lists, not copies, so callers that change them change the
	 * manager's state.
	 */
	public List<UTAppBackupInfo> getAppBackupList() {
		return mAppBackupList;
	}
	
	public List<UTAppBackupInfo> getAppRestoreList() {
		return mAppRestoreList;
	}
	
	public void removeAppBackupList() {
		mAppBackupList.clear();
	}
	
	public List<UTAppBackupInfo> getAppDeviceList() {
		return mAppDeviceList;
	}
	
	public List<UTAppBackupInfo> getmAppDeviceListBackup() {
		return mAppDeviceListBackup;
	}
	
	public List<UTAppBackupInfo> getAppDeviceListRestore() {
		return mAppDeviceListRestore;
	}
	
	public List<UTAppBackupInfo> getAppWorkList() {
		return mAppWorkList;
	}
	
	public SortType getAppBackupListSortType() {
		return mAppBackupListSortType;
	}
	
	public SortType getAppDeviceListSortType() {
		return mAppDeviceListSortType;
	}
	
	/**
	 * Clears the work queue, then queues each entry of deviceAppList that is not flagged as a
	 * backup app, marking it checked and waiting. The queued objects are the same ones held in
	 * deviceAppList.
	 */
	public void setAllWork(List<UTAppBackupInfo> deviceAppList) {
		removeAllAppData(mAppWorkList);
		for (int i = 0; i < deviceAppList.size(); i++) {
			if (!deviceAppList.get(i).getIsBackupApp()) {
				deviceAppList.get(i).setWork(true);
				deviceAppList.get(i).setStatus(APP_PROCESS_STATUS.wait);
				mAppWorkList.add(deviceAppList.get(i));
			}
		}
	}
	
	/**
	 * Sets every backup entry's checked flag and status (work when checked, none when not).
	 * Returns how many are checked: the list size, or 0.
	 */
	public int allCheckBackupApp(boolean isCheck) {
		int checkCount = 0;
		for (int i = 0; i < mAppBackupList.size(); i++) {
			UTAppBackupInfo backupAppinfo = mAppBackupList.get(i);
			backupAppinfo.setWork(isCheck);
			if (isCheck) {
				backupAppinfo.setStatus(APP_PROCESS_STATUS.work);
			} else {
				backupAppinfo.setStatus(APP_PROCESS_STATUS.none);
			}
		}
		if (!isCheck) {
			checkCount = 0;
		} else {
			checkCount = mAppBackupList.size();
		}
		return checkCount;
	}
	
	public int allCheckDeviceApp(boolean isCheck) {
		int checkCount = 0;
		for (int i = 0; i < mAppDeviceList.size(); i++) {
			UTAppBackupInfo deviceAppinfo = mAppDeviceList.get(i);
			deviceAppinfo.setWork(isCheck);
			if (isCheck) {
				deviceAppinfo.setStatus(APP_PROCESS_STATUS.work);
			} else {
				deviceAppinfo.setStatus(APP_PROCESS_STATUS.none);
			}
		}
		if (!isCheck) {
			checkCount = 0;
		} else {
			checkCount = mAppDeviceList.size();
		}
		return checkCount;
	}
	
	public int allCheckDeviceAppForBackup(boolean isCheck) {
		int checkCount = 0;
		for (int i = 0; i < mAppDeviceListBackup.size(); i++) {
			UTAppBackupInfo deviceAppinfo = mAppDeviceListBackup.get(i);
			deviceAppinfo.setWork(isCheck);
			if (isCheck) {
				deviceAppinfo.setStatus(APP_PROCESS_STATUS.work);
			} else {
				deviceAppinfo.setStatus(APP_PROCESS_STATUS.none);
			}
		}
		if (!isCheck) {
			checkCount = 0;
		} else {
			checkCount = mAppDeviceListBackup.size();
		}
		return checkCount;
	}
	
	/**
	 * Unlike the other check-all methods, this sets only the checked flag and leaves each status
	 * as it was.
	 */
	public int allCheckRestoreApp(boolean isCheck) {
		for (int i = 0; i < mAppRestoreList.size(); i++)
			mAppRestoreList.get(i).setWork(isCheck);
		if (!isCheck)
			return 0;
		else
			return mAppRestoreList.size();
	}
	
	/**
	 * Scans from the end and stops at the first unchecked entry; an empty list counts as all
	 * checked and returns true.
	 */
	public boolean isAllCheckBackupApp() {
		boolean isCheck = true;
		for (int i = mAppBackupList.size() - 1; i >= 0; i--) {
			if (!mAppBackupList.get(i).isWork()) {
				isCheck = false;
				break;
			}
		}
		return isCheck;
	}
	
	public boolean isAllCheckDeviceApp() {
		boolean isCheck = true;
		for (int i = mAppDeviceList.size() - 1; i >= 0; i--) {
			if (!mAppDeviceList.get(i).isWork()) {
				isCheck = false;
				break;
			}
		}
		return isCheck;
	}
	
	/**
	 * Sums file sizes in a long; getBackupDataSize sums the same list into an int.
	 */
	public long getAllSizeBackupList() {
		long allSize = 0;
		for (int i = 0; i < mAppBackupList.size(); i++) {
			allSize += mAppBackupList.get(i).getFileSize();
		}
		return allSize;
	}
	
	/**
	 * Resorts mAppBackupList in place by DateDESC without changing mAppBackupListSortType, so the
	 * shared list stays in date order afterwards. Returns the first entry's date, or 0 when the
	 * list is empty.
	 */
	public long getLastDateBackupList() {
		long lastDate = 0;
		if (mAppBackupList.size() > 0) {
			sortAppListData(mAppBackupList, SortType.DateDESC);
			lastDate = mAppBackupList.get(0).getDate();
		}
		return lastDate;
	}
	
	/**
	 * Counts unchecked, non-cancelled entries before the first checked one, and never counts the
	 * last index. Example: [unchecked, cancelled, unchecked, checked] gives 2. With nothing
	 * checked, [unchecked, unchecked, unchecked] also gives 2.
	 */
	public int getAppWorkPos() {
		int appWorkPos = 0;
		UTAppBackupInfo appInfo;
		for(int i = 0; i < mAppWorkList.size(); i++)
		{
			appInfo = mAppWorkList.get(i);
			if(appInfo.isWork()) {
				break;	
			} else {
				if (appInfo.getStatus() != APP_PROCESS_STATUS.cancel) {
					if(i != mAppWorkList.size() - 1)
						appWorkPos += 1;
				}
			}
		}
		return appWorkPos;
	}
	
	/**
	 * Number of queued entries whose status is not cancel.
	 */
	public int getAppWorkTotalCount() {
		int appWorkTotalCount = 0;
		UTAppBackupInfo appInfo;
		for (int i = 0; i < mAppWorkList.size(); i++)
		{
			appInfo = mAppWorkList.get(i);
			if (appInfo.getStatus() != APP_PROCESS_STATUS.cancel)
				appWorkTotalCount += 1;
		}
		return appWorkTotalCount;
	}
	/**
	 * Number of queued entries that are still checked.
	 */
	public int getAppWorkCount()
	{
		int appWorkCount = 0;
		UTAppBackupInfo appInfo;
		for(int i = 0; i < mAppWorkList.size(); i++)
		{
			appInfo = mAppWorkList.get(i);
			if(appInfo.isWork())
				appWorkCount += 1;
		}
		return appWorkCount;
	}
	/**
	 * Accumulates in an int through the implicit narrowing of the compound assignment, unlike the
	 * long sum in getAllSizeBackupList.
	 */
	public int getBackupDataSize()
	{
		int totalBackupSize = 0;
		UTAppBackupInfo backupInfo;
		for(int i = 0; i < mAppBackupList.size(); i++)
		{
			backupInfo = mAppBackupList.get(i);
			totalBackupSize += backupInfo.getFileSize(); // file size  byte
		}
		return totalBackupSize;
		
	}
	/**
	 * Same int summing, over mAppDeviceList.
	 */
	public int getInstalledAppSize(){
		int totalInstalledAppSize = 0;
		UTAppBackupInfo backupInfo;
		for(int i = 0; i < mAppDeviceList.size(); i++)
		{
			backupInfo = mAppDeviceList.get(i);
			totalInstalledAppSize += backupInfo.getFileSize(); // file size  byte
		}
		return totalInstalledAppSize;	
	}
	
	/**
	 * Returns the index of the latest date, not the date itself. Ties keep the earlier index
	 * because the test is strict. An empty list returns 0, as does a list whose first entry is the
	 * latest. Example: dates [5, 9, 9] give 1.
	 */
	public int getLastBackupDate(List<UTAppBackupInfo> applist)
	{
		long maxDate = 0;
		int maxDateIndex = 0;
		long date = 0;
		UTAppBackupInfo backupinfo;
		
		if(applist.size() > 0)
		{
			//First applist 
			backupinfo = applist.get(0);
			date = backupinfo.getDate();
			maxDate = date;			
			for(int i = 1; i < applist.size(); i++)
			{
				backupinfo = applist.get(i);
				date = backupinfo.getDate();
				if(maxDate < date)
				{
					maxDate = date;
					maxDateIndex = i;
				}				
			}
		}
		
		return maxDateIndex;		
	}
	
	/**
	 * Formatted date of the first backup entry with this package name, or the "none" string
	 * resource when nothing matches; pkg must not be null.
	 */
	public String getBackupAppDate(String pkg) {
		UTAppBackupInfo backupAppinfo;
		for(int i = 0; i < mAppBackupList.size(); i++)
		{
			backupAppinfo = mAppBackupList.get(i);
			if(pkg.equals(backupAppinfo.getPackageName())) {
				return UTUtils.getDateFormat(backupAppinfo.getDate());
			}
		}
		return mContext.getString(R.string.backup_default_none_backup);
	}
	
	/**
	 * Sums every queued entry's size, cancelled entries included.
	 */
	public long getAllSizeWorkingApp()
	{
		long allSize = 0;
		UTAppBackupInfo deviceAppinfo;
		for(int i = 0; i < mAppWorkList.size(); i++)
		{
			deviceAppinfo = mAppWorkList.get(i);			
			allSize += deviceAppinfo.getFileSize(); // file size  byte
		}
		return allSize;
		
	}
	
	public long getAllSizeRestoreApp() {
		long allSize = 0;
		UTAppBackupInfo serverAppinfo;
		for(int i = 0; i < mAppRestoreList.size(); i++)
		{
			serverAppinfo = mAppRestoreList.get(i);			
			allSize += serverAppinfo.getFileSize(); // file size  byte
		}
		return allSize;
	}
	
	/**
	 * Stores the type so that later inserts and removals resort the backup list the same way.
	 */
	public void sortBackupAppListData(SortType sortType) {
		mAppBackupListSortType = sortType;
		sortAppListData(mAppBackupList, sortType);
	}
	/**
	 * Sorts the work queue but records the type as the backup list's type, so the next backup-list
	 * resort follows it.
	 */
	public void sortBackupAppWorkingListData(SortType sortType)
	{
		mAppBackupListSortType = sortType;
		sortAppListData(mAppWorkList, sortType);	
	}
	
	public void sortDeviceAppListData(SortType sortType) {
		mAppDeviceListSortType = sortType;
		sortAppListData(mAppDeviceList, sortType);
	}
	
	/**
	 * Always sorts by DateDESC and leaves mAppDeviceListSortType unchanged.
	 */
	public void sortDeviceAppListData2(){
		sortAppListData(mAppDeviceListBackup, SortType.DateDESC);
		sortAppListData(mAppDeviceListRestore, SortType.DateDESC);
	}
	
	/**
	 * Writes the same field as sortDeviceAppListData, so both device-list families share one
	 * remembered type.
	 */
	public void sortDeviceAppListData2(SortType sortType) {
		mAppDeviceListSortType = sortType;
		sortAppListData(mAppDeviceListBackup, sortType);
		sortAppListData(mAppDeviceListRestore, sortType);
	}
	
	public void sortBackupAppRestoreListData(SortType sortType) {
		mAppBackupListSortType = sortType;
		sortAppListData(mAppRestoreList, sortType);
	}
	
	/**
	 * INSTALLDATEDESC is tested on its own before the else-if chain, which then matches nothing,
	 * so at most one sort runs for any type. Types outside these six leave the list as it is. An
	 * exception from a comparator, such as a null name in a name sort, is printed and not
	 * rethrown.
	 */
	private void sortAppListData(List<UTAppBackupInfo> appList, SortType sortType) {
		try {
			if (sortType.equals(SortType.INSTALLDATEDESC)) {
				Collections.sort(appList, new InstallDateDescCompare());
			}
			if (sortType.equals(SortType.DateDESC)) {
				Collections.sort(appList, new DateDescCompare());
			} else if (sortType.equals(SortType.SizeASC)) {
				Collections.sort(appList, new SizeAscCompare());
			} else if (sortType.equals(SortType.SizeDESC)) {
				Collections.sort(appList, new SizeDescCompare());
			} else if (sortType.equals(SortType.NameASC)) {
				Collections.sort(appList, new NameAscCompare());
			} else if (sortType.equals(SortType.NameDESC)) {
				Collections.sort(appList, new NameDescCompare());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * True when the FLAG_SYSTEM bit is set in the application flags.
	 */
	private boolean isSystemPackage(PackageInfo pkgInfo) {
		return ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) ? true : false;
	}

	/**
	 * Finds the first backup entry with the same package and compares version names as plain
	 * strings. It returns true when the installed version sorts at or before the backup's.
	 * Example: installed "1.10" against backup "1.9" returns true, because '1' sorts before '9'.
	 */
	private boolean isBackupPackage(PackageInfo pkgInfo) {
		for (int i = 0; i < mAppBackupList.size(); i++) {
			UTAppBackupInfo blInfo = mAppBackupList.get(i);
			
			if(pkgInfo.packageName.equals(blInfo.getPackageName()))
			{
				return pkgInfo.versionName.compareTo(blInfo.getVersionName()) <= 0;
			}
		}
		return false;
	}
	
	/**
	 * Matches by package name against this app's own ApplicationInfo.
	 */
	private boolean isMyPackage(PackageInfo pkgInfo)
	{
		ApplicationInfo appInfo = mContext.getApplicationInfo();
				
		if (pkgInfo.packageName.equals(appInfo.packageName))
			return true;
		else
			return false;
	}
	
	/**
	 * uplus store 앱인지 체크한다.
	 * 			- uplus store 앱인 경우는 1, 그 외는 2
	 * */
	public int isUPlusStoreApp(String appPackage)
	{
		// Linear scan of the list loaded at construction; when the store is absent that list is
		// empty, so every package gets 2.
		for (int i = 0; i < mUPlusAppList.size(); i++)
		{
			if(appPackage.equals(mUPlusAppList.get(i).packageName))
			return 1;
		}
		return 2;
	}
	
	/**
	 * auth data를 가져온다.
	 * */
	private String getAuthData(int authType)
	{	
		// authType is not consulted; the account string is fetched from the settings manager on
		// each call.
		return UTBackupSettingManager.getInstance(mContext).getGoogleAccountString();
	}
	
	/**
	 * UPLUS store에 설치한 대상 앱리스트 가져오기
	 * */
	public void getUPlusStoreApp()
	{		
		// Nothing is queried when the store is absent. Rows are appended without clearing the list
		// first, so calling this again adds duplicates.
		if(UTUtils.isUplusStore(mContext))
		{
			UPlusApplicationInfo appInfo = null;
			// A null cursor ends the loop at once; getColumnIndexOrThrow throws
			// IllegalArgumentException if a row lacks any of these columns.
			Cursor cur = mContext.getContentResolver().query(CONTENT_URI, null, null, null, null);
			
			while((cur != null) && cur.moveToNext())
			{
				appInfo = new UPlusApplicationInfo();
				
				appInfo.rowIndex = cur.getString(cur.getColumnIndexOrThrow(UPLUS_APP_ROWINDEX));
				appInfo.pid = cur.getString(cur.getColumnIndexOrThrow(UPLUS_APP_PID_PK));
				appInfo.appTitle = cur.getString(cur.getColumnIndexOrThrow(UPLUS_APP_TITLE));
				appInfo.packageName = cur.getString(cur.getColumnIndexOrThrow(UPLUS_APP_PACKAGENAME));
				appInfo.version = cur.getString(cur.getColumnIndexOrThrow(UPLUS_APP_VERSION));
				appInfo.pubDate = cur.getString(cur.getColumnIndexOrThrow(UPLUS_APP_PUBDATE));
				appInfo.isDown = cur.getString(cur.getColumnIndexOrThrow(UPLUS_APP_ISDOWN));
				mUPlusAppList.add(appInfo);
			}
		}
	}
	
	/**
	 * Only drops the static reference, so lists already held by callers stay usable; the next
	 * getInstance builds a new manager and reloads the store list.
	 */
	public void onDestroy(){
		
		instance = null;
	}
	
	/**
	 * Latest install (last update) time first; equal times compare as 0.
	 */
	public class InstallDateDescCompare implements Comparator<UTAppBackupInfo> {
		@Override
		public int compare(UTAppBackupInfo left, UTAppBackupInfo right) {
			if (left.getinstallDate() > right.getinstallDate()) {
				return -1;
			} else if (left.getinstallDate() < right.getinstallDate()) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	/**
	 * Newest backup date first; a null on either side compares as equal.
	 */
	public class DateDescCompare implements Comparator<UTAppBackupInfo> {
		@Override
		public int compare(UTAppBackupInfo left, UTAppBackupInfo right) {
			if (left == null || right == null) {
				return 0;
			}
				
			if (left.getDate() > right.getDate()) {
				return -1;
			} else if (left.getDate() < right.getDate()) {
				return 1;
			} else {
				return 0;
			}
		}
	}
	
	/**
	 * Smallest file first; equal sizes compare as 0.
	 */
	public class SizeAscCompare implements Comparator<UTAppBackupInfo> {
		@Override
		public int compare(UTAppBackupInfo left, UTAppBackupInfo right) {
			if (left.getFileSize() > right.getFileSize()) {
				return 1;
			} else if (left.getFileSize() < right.getFileSize()) {
				return -1;
			} else {
				return 0; 
			}
		}
	}
	
	public class SizeDescCompare implements Comparator<UTAppBackupInfo> {

		@Override
		public int compare(UTAppBackupInfo left, UTAppBackupInfo right) {
			if (left.getFileSize() > right.getFileSize()) {
				return -1;
			} else if (left.getFileSize() < right.getFileSize()) {
				return 1;
			} else {
				return 0;
			}
		}
		
	}
	
	/**
	 * Case-insensitive by lowercasing with the default locale; a null name throws, and
	 * sortAppListData catches it.
	 */
	public class NameAscCompare implements Comparator<UTAppBackupInfo> {

		@Override
		public int compare(UTAppBackupInfo left, UTAppBackupInfo right) {

			// comparison using case insensitive
			String leftName = left.getName().toLowerCase();
			String rightName = right.getName().toLowerCase();
			return leftName.compareTo(rightName);
		}

	}
	
	/**
	 * Reverse of NameAscCompare, made by swapping the operands.
	 */
	public class NameDescCompare implements Comparator<UTAppBackupInfo> {
		@Override
		public int compare(UTAppBackupInfo left, UTAppBackupInfo right) {
			// comparison using case insensitive
			String leftName = left.getName().toLowerCase();
			String rightName = right.getName().toLowerCase();
			return rightName.compareTo(leftName);
		}

	}
}
