/*
 * Keeps the device backup records in memory for the four data categories (contact, call, message,
 * calendar), in one shared instance obtained through getInstance. Records live in two separate
 * stores: per-category lists of groups keyed by model name, and flat per-category lists split into
 * manual and auto by addMenualAutoBackupList. The group lists feed restore-size, newest-date,
 * selection and removal-flag operations, and those operations reorder the lists in place. A group
 * caches the newest date of its entries, and that date only changes when sortListDataFromDate
 * runs, so group ordering depends on when that was last called.
 */
package lg.uplusbox.UBoxTools.backup.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lg.uplusbox.UBoxTools.backup.data.info.UTDeviceBackupInfo;

public class UTDeviceDataManager {

	/**
	 * Created on the first getInstance call and set back to null by onDestroy, so the next
	 * getInstance builds a fresh, empty manager.
	 */
	static private UTDeviceDataManager instance;

	public static final String BACKUP_DATA_INTENT_TITLE = "title";
	public static final String BACKUP_DATA_TYPE_CONTACT = "contact";
	public static final String BACKUP_DATA_TYPE_CALLLIST = "call";
	public static final String BACKUP_DATA_TYPE_MESSAGE = "message";
	public static final String BACKUP_DATA_TYPE_CALENDAR = "calendar";
	/**
	 * The int codes 0 to 3 line up with the four data type strings above: getDataBackupType turns
	 * a string into one of them, and getServerType(int) turns one of them into a server type
	 * string.
	 */
	public static final int BACKUP_DATA_CONTACT = 0;
	public static final int BACKUP_DATA_CALL_HISTORY = 1;
	public static final int BACKUP_DATA_MESSAGE = 2;
	public static final int BACKUP_DATA_CALENDAR = 3;
	
	public static final String BACKUP_DATA_INTENT_DATATYPE_NAME = "type";
	
	/**
	 * Grouped store, one list per category; each element holds the records of one model name.
	 * These are filled through addBackupData and cleared only by removeBackupDateAll.
	 */
	private ArrayList<DeviceDataBackupGroup> mAddressBackupList = new ArrayList<DeviceDataBackupGroup>();
	private ArrayList<DeviceDataBackupGroup> mCallListBackupList = new ArrayList<DeviceDataBackupGroup>();
	private ArrayList<DeviceDataBackupGroup> mMessageBackupList = new ArrayList<DeviceDataBackupGroup>();
	private ArrayList<DeviceDataBackupGroup> mCalendarBackupList = new ArrayList<DeviceDataBackupGroup>();
	
	/**
	 * Flat store, filled only by addMenualAutoBackupList; each category has one list for records
	 * whose backupType is "20030002" and one list for all other records.
	 */
	private ArrayList<UTDeviceBackupInfo> mContactMenualBackupList = new ArrayList<UTDeviceBackupInfo>();
	private ArrayList<UTDeviceBackupInfo> mContactAutoBackupList = new ArrayList<UTDeviceBackupInfo>();
	private ArrayList<UTDeviceBackupInfo> mCallHistoryMenualBackupList = new ArrayList<UTDeviceBackupInfo>();
	private ArrayList<UTDeviceBackupInfo> mCallHistoryAutoBackupList = new ArrayList<UTDeviceBackupInfo>();
	private ArrayList<UTDeviceBackupInfo> mMessageMenualBackupList = new ArrayList<UTDeviceBackupInfo>();
	private ArrayList<UTDeviceBackupInfo> mMessageAutoBackupList = new ArrayList<UTDeviceBackupInfo>();
	private ArrayList<UTDeviceBackupInfo> mCalendarMenualBackupList = new ArrayList<UTDeviceBackupInfo>();
	private ArrayList<UTDeviceBackupInfo> mCalendarAutoBackupList = new ArrayList<UTDeviceBackupInfo>();
	
	/**
	 * Builds a new list, so adding to or removing from the result leaves the stored lists
	 * unchanged, although the record objects themselves are shared. Manual records are appended
	 * before auto ones, and because Collections.sort is stable, a manual and an auto record with
	 * equal dates keep that order.
	 */
	public ArrayList<UTDeviceBackupInfo> getContactAllBackupList() {
		ArrayList<UTDeviceBackupInfo> backupList = new ArrayList<UTDeviceBackupInfo>();
		backupList.addAll(mContactMenualBackupList);
		backupList.addAll(mContactAutoBackupList);
		Collections.sort(backupList, new DateDescCompare());
		return backupList;
	}
	
	/**
	 * Sorts the stored list in place, newest first, and returns the live list itself, so a
	 * position the caller reads from it matches the index that removeContactMenualBackupList
	 * expects.
	 */
	public ArrayList<UTDeviceBackupInfo> getContactMenualBackupList() {
		Collections.sort(mContactMenualBackupList, new DateDescCompare());
		return mContactMenualBackupList;
	}
	/**
	 * Returns the size left after removal, so a caller can tell when the list is empty; pos must
	 * be inside the list or ArrayList.remove throws.
	 */
	public int removeContactMenualBackupList(int pos) {
		mContactMenualBackupList.remove(pos);
		return mContactMenualBackupList.size();
	}
	public ArrayList<UTDeviceBackupInfo> getContactAutoBackupList() {
		Collections.sort(mContactAutoBackupList, new DateDescCompare());
		return mContactAutoBackupList;
	}
	public int removeContactAutoBackupList(int pos) {
		mContactAutoBackupList.remove(pos);
		return mContactAutoBackupList.size();
	}
	public ArrayList<UTDeviceBackupInfo> getCallHistoryAllBackupList() {
		ArrayList<UTDeviceBackupInfo> backupList = new ArrayList<UTDeviceBackupInfo>();
		backupList.addAll(mCallHistoryMenualBackupList);
		backupList.addAll(mCallHistoryAutoBackupList);
		Collections.sort(backupList, new DateDescCompare());
		return backupList;
	}
	public ArrayList<UTDeviceBackupInfo> getCallHistoryMenualBackupList() {
		Collections.sort(mCallHistoryMenualBackupList, new DateDescCompare());
		return mCallHistoryMenualBackupList;
	}
	public int removeCallHistoryMenualBackupList(int pos) {
		mCallHistoryMenualBackupList.remove(pos);
		return mCallHistoryMenualBackupList.size();
	}
	public ArrayList<UTDeviceBackupInfo> getCallHistoryAutoBackupList() {
		Collections.sort(mCallHistoryAutoBackupList, new DateDescCompare());
		return mCallHistoryAutoBackupList;
	}
	public int removeCallHistoryAutoBackupList(int pos) {
		mCallHistoryAutoBackupList.remove(pos);
		return mCallHistoryAutoBackupList.size();
	}
	public ArrayList<UTDeviceBackupInfo> getMessageAllBackupList() {
		ArrayList<UTDeviceBackupInfo> backupList = new ArrayList<UTDeviceBackupInfo>();
		backupList.addAll(mMessageMenualBackupList);
		backupList.addAll(mMessageAutoBackupList);
		Collections.sort(backupList, new DateDescCompare());
		return backupList;
	}
	public ArrayList<UTDeviceBackupInfo> getMessageMenualBackupList() {
		Collections.sort(mMessageMenualBackupList, new DateDescCompare());
		return mMessageMenualBackupList;
	}
	public int removeMessageMenualBackupList(int pos) {
		mMessageMenualBackupList.remove(pos);
		return mMessageMenualBackupList.size();
	}
	public ArrayList<UTDeviceBackupInfo> getMessageAutoBackupList() {
		Collections.sort(mMessageAutoBackupList, new DateDescCompare());
		return mMessageAutoBackupList;
	}
	public int removeMessageAutoBackupList(int pos) {
		mMessageAutoBackupList.remove(pos);
		return mMessageAutoBackupList.size();
	}
	public ArrayList<UTDeviceBackupInfo> getCalendarAllBackupList() {
		ArrayList<UTDeviceBackupInfo> backupList = new ArrayList<UTDeviceBackupInfo>();
		backupList.addAll(mCalendarMenualBackupList);
		backupList.addAll(mCalendarAutoBackupList);
		Collections.sort(backupList, new DateDescCompare());
		return backupList;
	}
	public ArrayList<UTDeviceBackupInfo> getCalendarMenualBackupList() {
		Collections.sort(mCalendarMenualBackupList, new DateDescCompare());
		return mCalendarMenualBackupList;
	}
	public int removeCalendarMenualBackupList(int pos) {
		mCalendarMenualBackupList.remove(pos);
		return mCalendarMenualBackupList.size();
	}
	public ArrayList<UTDeviceBackupInfo> getCalendarAutoBackupList() {
		Collections.sort(mCalendarAutoBackupList, new DateDescCompare());
		return mCalendarAutoBackupList;
	}
	public int removeCalendarAutoBackupList(int pos) {
		mCalendarAutoBackupList.remove(pos);
		return mCalendarAutoBackupList.size();
	}
		
	// backupType "20030002" is a manual backup, anything else goes to the auto list
	public void addMenualAutoBackupList(String serverType, String backupId, String dataName, String backupType,
			long date, String modelName, String path, long fileSize, int deviceSeq) {
		UTDeviceBackupInfo info = new UTDeviceBackupInfo(backupId, dataName, backupType, 
				date, modelName, path, fileSize, deviceSeq);
		// The server type is matched without regard to case, and a value outside the four known
		// codes builds the record but stores it nowhere.
		if (serverType.equalsIgnoreCase("1005")) {
			if (backupType.equalsIgnoreCase("20030002")) {
				mContactMenualBackupList.add(info);
			} else {
				mContactAutoBackupList.add(info);
			}
		} else if (serverType.equalsIgnoreCase("1006")) {
			if (backupType.equalsIgnoreCase("20030002")) {
				mCallHistoryMenualBackupList.add(info);
			} else {
				mCallHistoryAutoBackupList.add(info);
			}
		} else if (serverType.equalsIgnoreCase("1007")) {
			if (backupType.equalsIgnoreCase("20030002")) {
				mMessageMenualBackupList.add(info);
			} else {
				mMessageAutoBackupList.add(info);
			}
		} else if (serverType.equalsIgnoreCase("1010")) {
			if (backupType.equalsIgnoreCase("20030002")) {
				mCalendarMenualBackupList.add(info);
			} else {
				mCalendarAutoBackupList.add(info);
			}
		}
	}
	
	/**
	 * Clears only the flat manual and auto lists; the grouped lists are untouched, so
	 * checkRestoreData and getRestoreDataSize still see their data.
	 */
	public void removeAllMenualAutoBackupList() {
		mContactMenualBackupList.clear();
		mContactAutoBackupList.clear();
		mCallHistoryMenualBackupList.clear();
		mCallHistoryAutoBackupList.clear();
		mMessageMenualBackupList.clear();
		mMessageAutoBackupList.clear();
		mCalendarMenualBackupList.clear();
		mCalendarAutoBackupList.clear();
	}
	
    public static UTDeviceDataManager getInstance() {

        if (instance == null) instance = new UTDeviceDataManager();

        return instance;
    }
    
    /**
     * For each category, takes the combined size of every record in the group whose cached date is
     * newest, then adds the four values. Example: newest contact group sizes 100 + 50 and newest
     * message group size 30 give 180. Empty categories add 0. Each group list is reordered as a
     * side effect.
     */
    public long getRestoreDataSize() {
    	long restoreSize = 0;
    	restoreSize = restoreSize + getLastDateFileSize(mAddressBackupList);
		restoreSize = restoreSize + getLastDateFileSize(mCallListBackupList);
		restoreSize = restoreSize + getLastDateFileSize(mMessageBackupList);
		restoreSize = restoreSize + getLastDateFileSize(mCalendarBackupList);
    	return restoreSize;
    }
    
	public ArrayList<DeviceDataBackupGroup> getAddressBackupList() {
		return mAddressBackupList;
	}
	
	public ArrayList<DeviceDataBackupGroup> getCallListBackupList() {
		return mCallListBackupList;
	}
	
	public ArrayList<DeviceDataBackupGroup> getMessageBackupList() {
		return mMessageBackupList;
	}
	
	public ArrayList<DeviceDataBackupGroup> getCalendarBackupList() {
		return mCalendarBackupList;
	}
	
	/**
	 * Returns the live grouped list for a data type string, compared case-sensitively, or null for
	 * any other string.
	 */
	public ArrayList<DeviceDataBackupGroup> getDataBackupList(String dataType) {
		if (dataType.equals(BACKUP_DATA_TYPE_CONTACT)) {
			return getAddressBackupList();
		} else if (dataType.equals(BACKUP_DATA_TYPE_CALLLIST)) {
			return getCallListBackupList();
		} else if (dataType.equals(BACKUP_DATA_TYPE_MESSAGE)) {
			return getMessageBackupList();
		} else if (dataType.equals(BACKUP_DATA_TYPE_CALENDAR)) {
			return getCalendarBackupList();
		}
		return null;
	}
	
	/**
	 * Uses exact equals, unlike addMenualAutoBackupList, so "1005" matches but a differently cased
	 * value returns null.
	 */
	public ArrayList<DeviceDataBackupGroup> getDataBackupListFromServerType(String serverType) {
		if (serverType.equals("1005")) {
			return getAddressBackupList();
		} else if (serverType.equals("1006")) {
			return getCallListBackupList();
		} else if (serverType.equals("1007")) {
			return getMessageBackupList();
		} else if (serverType.equals("1010")) {
			return getCalendarBackupList();
		}
		return null;
	}
	
	public int getDataBackupType(String dataType) {
		// Any unrecognised data type falls through to BACKUP_DATA_CONTACT (0) rather than
		// signalling an error.
		int backupType = BACKUP_DATA_CONTACT;
		if (dataType.equals(BACKUP_DATA_TYPE_CONTACT)) {
			backupType = BACKUP_DATA_CONTACT;
		} else if (dataType.equals(BACKUP_DATA_TYPE_CALLLIST)) {
			backupType = BACKUP_DATA_CALL_HISTORY;
		} else if (dataType.equals(BACKUP_DATA_TYPE_MESSAGE)) {
			backupType = BACKUP_DATA_MESSAGE;
		} else if (dataType.equals(BACKUP_DATA_TYPE_CALENDAR)) {
			backupType = BACKUP_DATA_CALENDAR;
		}
		return backupType;
	}
    
    public String getServerType(String dataType) {
    	if (dataType.equals(BACKUP_DATA_TYPE_CONTACT)) {
			return "1005";
		} else if (dataType.equals(BACKUP_DATA_TYPE_CALLLIST)) {
			return "1006";
		} else if (dataType.equals(BACKUP_DATA_TYPE_MESSAGE)) {
			return "1007";
		} else if (dataType.equals(BACKUP_DATA_TYPE_CALENDAR)) {
			return "1010";
		}
    	return null;
    }
    
	/**
	 * Adds up the entry counts of every group, so two groups holding 3 and 2 records give 5.
	 */
	public int getBackupDataCount(List<DeviceDataBackupGroup> backupList) {
		int size = 0;
		for (int i = 0; i < backupList.size(); i++) {
			size += backupList.get(i).getListData().size();
		}
		return size;
	}
	
	/**
	 * Counts every record in every group, whether or not it is flagged for removal.
	 */
	public int getRemoveBackupDateCount(List<DeviceDataBackupGroup> backupList) {
		int size = 0;
		for (int i = 0; i < backupList.size(); i++) {
			size += backupList.get(i).getListData().size();
		}
		return size;
	}
	
	/**
	 * Sorts each group first so that each cached date is current, then orders the groups by that
	 * date; the first record of the first group is then the newest overall. The list and every
	 * group must be non-empty, and the caller's list is left reordered.
	 */
	public UTDeviceBackupInfo getBackupInfoLastDate(List<DeviceDataBackupGroup> backupList) {
		
		for (int i = 0; i < backupList.size(); i++) {
			backupList.get(i).sortListDataFromDate();
		}
		
		Collections.sort(backupList, new GroupDescCompare());
		return backupList.get(0).getListData().get(0);
	}
	
	public long getLastDateDeviceData() {
		// Starts from the contact date and replaces it with any later one from the other
		// categories; an empty category yields 0, so with dates 0, 40, 25 and 10 the result is 40.
		long date1 = getLastDateDeviceData(mAddressBackupList);
		long date2 = getLastDateDeviceData(mCallListBackupList);
		if (date2 > date1) {
			date1 = date2;
		}
		
		date2 = getLastDateDeviceData(mMessageBackupList);
		if (date2 > date1) {
			date1 = date2;
		}
		
		date2 = getLastDateDeviceData(mCalendarBackupList);
		if (date2 > date1) {
			date1 = date2;
		}
		return date1;
	}
	
	public long getLastDate() {
		// Merges all eight flat lists into a new list and reads index 0, so at least one flat
		// record must exist or get(0) throws.
		ArrayList<UTDeviceBackupInfo> dataList = new ArrayList<UTDeviceBackupInfo>();
		dataList.addAll(mContactMenualBackupList);
		dataList.addAll(mContactAutoBackupList);
		dataList.addAll(mCallHistoryMenualBackupList);
		dataList.addAll(mCallHistoryAutoBackupList);
		dataList.addAll(mMessageMenualBackupList);
		dataList.addAll(mMessageAutoBackupList);
		dataList.addAll(mCalendarMenualBackupList);
		dataList.addAll(mCalendarAutoBackupList);
		Collections.sort(dataList, new DateDescCompare());
		
		UTDeviceBackupInfo info = dataList.get(0);
		return info.getDate();
	}
	
	public UTDeviceBackupInfo getLastDateBackupList() {
		ArrayList<UTDeviceBackupInfo> dataList = new ArrayList<UTDeviceBackupInfo>();
		dataList.addAll(mContactMenualBackupList);
		dataList.addAll(mContactAutoBackupList);
		dataList.addAll(mCallHistoryMenualBackupList);
		dataList.addAll(mCallHistoryAutoBackupList);
		dataList.addAll(mMessageMenualBackupList);
		dataList.addAll(mMessageAutoBackupList);
		dataList.addAll(mCalendarMenualBackupList);
		dataList.addAll(mCalendarAutoBackupList);
		Collections.sort(dataList, new DateDescCompare());
		
		// Same merge as getLastDate, but returns null instead of reading index 0 when no flat
		// record exists.
		if (dataList.size() > 0) {
			return dataList.get(0);
		}
		return null;
	}
	
	public long getLastDateDeviceData(List<DeviceDataBackupGroup> backupList) {
		// Returns 0 for an empty list so that getLastDateDeviceData() can compare categories
		// without special cases.
		if (backupList.size() > 0) {
			UTDeviceBackupInfo infoData = getBackupInfoLastDate(backupList);
			return infoData.getDate();
		} else {
			return 0;
		}		
	}
	
	/**
	 * Sums every record in every group, unlike getLastDateFileSize, which covers only the newest
	 * group.
	 */
	public long getDataFileSize(List<DeviceDataBackupGroup> backupList) {
		long fileSize = 0;
		for (int i = 0; i < backupList.size(); i++) {
			fileSize += backupList.get(i).getDataFileSize();
		}
		return fileSize;
	}
	
	public long getLastDateFileSize(List<DeviceDataBackupGroup> backupList) {
		long fileSize = 0;
		if (backupList.size() > 0) {
			// Orders by each group's cached date without re-sorting the groups' entries, so a
			// group appended to after its last sort is placed by its older cached date.
			Collections.sort(backupList, new GroupDescCompare());
			fileSize = backupList.get(0).getDataFileSize();
		} 
		return fileSize;
	}
	
	/**
	 * Exactly the group at groupPosition receives childPosition and every other group is reset to
	 * -1; if groupPosition is out of range, every group ends up at -1.
	 */
	public void setSelectListItem(List<DeviceDataBackupGroup> backupList, int groupPosition, int childPosition) {
		for (int i = 0; i < backupList.size(); i++) {
			if (groupPosition == i) {
				backupList.get(i).setSelectPosition(childPosition);
			} else {
				backupList.get(i).setSelectPosition(-1);
			}
		}
	}
	
	public UTDeviceBackupInfo getBackupData(String backupId, String dataName, String backupType, long date,
			String modelName, String path, long fileSize, int deviceSeq) {
		return new UTDeviceBackupInfo(backupId, dataName,backupType, date,
				modelName, path, fileSize, deviceSeq);
	}
	
	/**
	 * Finds the group whose name equals modelName and appends to it, or creates a group when none
	 * matches. A new group is built through the sorting constructor, so its date is set at once;
	 * appending to an existing group leaves its cached date and order as they were.
	 */
	public UTDeviceBackupInfo addBackupData(List<DeviceDataBackupGroup> backupList, String backupId, String dataName, String backupType,
			long date, String modelName, String path, long fileSize, int deviceSeq) {

		DeviceDataBackupGroup group = null;
		try {
			for (int i = 0; i < backupList.size(); i++) {
				if (backupList.get(i).getGroupName().equals(modelName)) {
					group = backupList.get(i);
					break;
				}
			}
		}
		catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		UTDeviceBackupInfo info = new UTDeviceBackupInfo(backupId, dataName, backupType, date,
				modelName, path, fileSize, deviceSeq);
		if (group == null) {
			ArrayList<UTDeviceBackupInfo> groupList = new ArrayList<UTDeviceBackupInfo>();
			groupList.add(info);
			group = new DeviceDataBackupGroup(info.getModelName(), groupList);
			backupList.add(group);
		} else {
			group.addDeviceBackupInfo(info);
		}
		// The returned record is the same object that was stored, so later setRemove calls on it
		// affect the stored record.
		return info;
	}
	
	/**
	 * Removes the first record in the matching group that equals removeInfo under its equals
	 * method. Nothing happens if no group has that model name, and a group emptied this way stays
	 * in the list.
	 */
	public void removeBackupDataInfo(List<DeviceDataBackupGroup> backupList, UTDeviceBackupInfo removeInfo) {
		DeviceDataBackupGroup group = null;
		for (int i = 0; i < backupList.size(); i++) {
			if (backupList.get(i).getGroupName().equals(removeInfo.getModelName())) {
				group = backupList.get(i);
				break;
			}
		}
		if (group != null) {
			group.getListData().remove(removeInfo);
		}
	}
	
	public void removeBackupDateAll() {
		// Empties both the grouped lists and the flat lists, unlike removeAllMenualAutoBackupList,
		// which clears only the flat ones.
		mAddressBackupList.removeAll(mAddressBackupList);
		mCallListBackupList.removeAll(mCallListBackupList);
		mMessageBackupList.removeAll(mMessageBackupList);
		mCalendarBackupList.removeAll(mCalendarBackupList);
		
		mContactMenualBackupList.removeAll(mContactMenualBackupList);
		mContactAutoBackupList.removeAll(mContactAutoBackupList);
		mCallHistoryMenualBackupList.removeAll(mCallHistoryMenualBackupList);
		mCallHistoryAutoBackupList.removeAll(mCallHistoryAutoBackupList);
		mMessageMenualBackupList.removeAll(mMessageMenualBackupList);
		mMessageAutoBackupList.removeAll(mMessageAutoBackupList);
		mCalendarMenualBackupList.removeAll(mCalendarMenualBackupList);
		mCalendarAutoBackupList.removeAll(mCalendarAutoBackupList);
	}
	
	/**
	 * Walks groups and records from the end so that removing an element does not shift the indexes
	 * still to be visited. Example: a group of 3 with 2 flagged records goes 3 to 2 to 1, is kept
	 * and re-sorted, and adds 2 to the returned count; a group whose records are all flagged
	 * reaches 0 and is dropped.
	 */
	public int removeBackupData(List<DeviceDataBackupGroup> backupList) {
		int removeCount = 0;
		DeviceDataBackupGroup data;
		int size;

		for (int i = backupList.size() - 1; i >= 0; i--) {
			data = backupList.get(i);
			size = data.getListData().size();
			for (int j = backupList.get(i).getListData().size() - 1; j >= 0; j--) {
				if (data.getListData().get(j).isRemove()) {
					size = data.removeDeviceBackupInfo(j);
					removeCount++;
				}
			}
			if (size == 0) {
				backupList.remove(i);
			} else {
				// Re-sorting refreshes the group's cached date after the removals, which the group
				// sort below relies on.
				data.sortListDataFromDate();
			}
		}
		Collections.sort(backupList, new GroupDescCompare());
		
		return removeCount;
	}
	
	/**
	 * Out-of-range indexes are ignored silently instead of throwing, so a stale position from the
	 * view leaves the data unchanged.
	 */
	public void removeBackupDateCheck(List<DeviceDataBackupGroup> backupList, int groudIdx, int childIdx, boolean isRemove) {
		if (backupList.size() > groudIdx) {
			if (backupList.get(groudIdx).getListData().size() > childIdx) {
				backupList.get(groudIdx).getListData().get(childIdx).setRemove(isRemove);
			}
		}
	}
	
	/**
	 * Looks only at the grouped lists; records held only in the flat manual and auto lists do not
	 * count as restorable.
	 */
	public boolean checkRestoreData() {
		if (mAddressBackupList.size() > 0) {
			return true;
		}
		else if (mCallListBackupList.size() > 0) {
			return true;
		}
		else if (mMessageBackupList.size() > 0) {
			return true;
		}
		else if (mCalendarBackupList.size() > 0) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Reads the size of the first record of the first group, so the answer is the newest record's
	 * size only if the list was last ordered by removeBackupData, getBackupInfoLastDate or
	 * getLastDateFileSize.
	 */
	public long getDeviceBackupDataSize(String dataType) {
		ArrayList<DeviceDataBackupGroup> backupList = getDataBackupList(dataType);
		if (backupList != null && backupList.size() > 0) {
			DeviceDataBackupGroup group = backupList.get(0);
			return group.getListData().get(0).getFileSize();
		} else {
			return 0;
		}
	}
	
	/**
	 * Inner class, so each group is tied to the manager instance that created it. listData is held
	 * by reference, not copied, and selectPosition is -1 when nothing is selected.
	 */
	public class DeviceDataBackupGroup {
		private String groupName;
		private ArrayList<UTDeviceBackupInfo> listData;
		private long date;
		private int selectPosition;
		
		/**
		 * This constructor does not sort, so date stays 0 until sortListDataFromDate is called.
		 */
		public DeviceDataBackupGroup(String groupName) {
			this.groupName = groupName;
			this.listData = new ArrayList<UTDeviceBackupInfo>();
			setSelectPosition(-1);
		}
		
		public DeviceDataBackupGroup(String groupName, ArrayList<UTDeviceBackupInfo> listData) {
			this.groupName = groupName;
			// Keeps the caller's list itself, so later changes to that list show up in the group.
			this.listData = listData;
			sortListDataFromDate();
			setSelectPosition(-1);
		}
		
		public void addDeviceBackupInfo(UTDeviceBackupInfo info) {
			listData.add(info);
		}
		
		/**
		 * A position at or past the end is ignored, and the size returned either way lets
		 * removeBackupData decide whether to drop the group.
		 */
		public int removeDeviceBackupInfo(int pos) {
			if (listData.size() > pos) {
				listData.remove(pos);
			}
			return listData.size();
		}
		
		public long getDataFileSize() {
			long fileSize = 0;
			for (int i = 0; i < listData.size(); i++) {
				fileSize += listData.get(i).getFileSize();
			}
			return fileSize;
		}
		
		public String getGroupName() {
			return groupName;
		}

		public ArrayList<UTDeviceBackupInfo> getListData() {
			return listData;
		}
		
		public long getDate() {
			return date;
		}
		
		/**
		 * Sorts newest first and caches the first record's date as the group date; the list must
		 * hold at least one record, or get(0) throws.
		 */
		public void sortListDataFromDate() {
			Collections.sort(listData, new DateDescCompare());
			this.date = listData.get(0).getDate();
		}

		public void setSelectPosition(int selectPosition) {
			this.selectPosition = selectPosition;
		}
		
		public int getSelectPosition() {
			return selectPosition;
		}
	}
	
	public class GroupDescCompare implements Comparator<DeviceDataBackupGroup> {
		/**
		 * Orders groups newest first by cached date and returns 0 on ties, so the stable
		 * Collections.sort keeps tied groups in their current order.
		 */
		public int compare(DeviceDataBackupGroup lhs, DeviceDataBackupGroup rhs) {
			if (lhs.getDate() > rhs.getDate()) {
				return -1;
			} else if (lhs.getDate() < rhs.getDate()) {
				return 1;
			} else {
				return 0;
			}
		}	
	}
	
	public class DateDescCompare implements Comparator<UTDeviceBackupInfo> {
		/**
		 * Orders records newest first, so dates 5, 9 and 7 sort to 9, 7, 5.
		 */
		public int compare(UTDeviceBackupInfo lhs, UTDeviceBackupInfo rhs) {
			if (lhs.getDate() > rhs.getDate()) {
				return -1;
			} else if (lhs.getDate() < rhs.getDate()) {
				return 1;
			} else {
				return 0;
			}
		}	
	}
	
	public class DateDescCompare2 implements Comparator<UTDeviceBackupInfo> {
		/**
		 * Reverses DateDescCompare, so dates 5, 9 and 7 sort to 5, 7, 9.
		 */
		public int compare(UTDeviceBackupInfo lhs, UTDeviceBackupInfo rhs) {
			if (lhs.getDate() > rhs.getDate()) {
				return 1;
			} else if (lhs.getDate() < rhs.getDate()) {
				return -1;
			} else {
				return 0;
			}
		}	
	}
	
	/**
	 * Only drops the static reference; callers still holding the old instance or its lists keep
	 * seeing the old data.
	 */
	public void onDestroy() {
		instance = null;
	}
	
	public String getDataType(int value) {
		return "1999";
	}
	
	/**
	 * Uses the same code table as getServerType(String) but is keyed by the int constants, and
	 * returns null for a value outside 0 to 3.
	 */
	public String getServerType(int value) {
		if (value == BACKUP_DATA_CONTACT) {
			return "1005";
		} else if (value == BACKUP_DATA_CALL_HISTORY) {
			return "1006";
		} else if (value == BACKUP_DATA_MESSAGE) {
			return "1007";
		} else if (value == BACKUP_DATA_CALENDAR) {
			return "1010";
		} else {
			return null;
		}
	}
	
}
