/*
 * Keeps an in-memory registry of discovered network media devices, which device add and remove
 * events fill and empty, and tells UI adapters when it changes. Every device goes into
 * mAllDeviceList. Media servers (types 0 and 4) also go into the whole server list, and into the
 * local server list when their connection type is DLNA or local gateway. Each Vector is guarded by
 * synchronizing on that Vector, and most readers clone it under the lock and then scan the copy.
 * Observer callbacks are posted through a Handler, and devices whose friendly name is "U+TV" get
 * generated names and are kept grouped by the last octet of their address.
 */
package com.priralio.uplusboxmediamobile.managers;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Handler;

import com.priralio.uplusboxmediamobile.dlna.IDeviceUpdateEventListener;
import com.priralio.uplusboxmediamobile.messages.COneCPDeviceDescr;
import com.priralio.uplusboxmediamobile.utils.LogUtils;

import java.util.Iterator;
import java.util.Vector;

/**
 * Lists change through the two listener callbacks near the end and through the bulk methods
 * removeDLNADeviceList and resetData. The getters hand out the live vectors, so callers can change
 * them too.
 */
public class DeviceListManager implements IDeviceUpdateEventListener {

    /**
     * Broadcast action sent by onDeviceRemoved, with the removed id in the "deviceID" extra.
     */
    public final static String INTENT_ACTION_ONDEVICEREMOVED = "com.insprit.smartict.manager.DeviceListManager.onDeviceRemoved";
    public final static String RDP_PC_TAG = "<RDP_PC>";
    private String mLocalDMRDeviceId;
    private String mLocalDMSDeviceId;
    private String mLocalGatewayId = null;
    private String mHomeGatewayId = null;
    private String mLocalAccessGatewayId = null;
	/**
	 * Every known device, in arrival order except where sortUTVDeviceList places U+TV entries.
	 * Code synchronizes on this field's current object, so it must keep pointing at one Vector;
	 * sortUTVDeviceList returns the Vector it was given, which keeps the reassignments in
	 * addDeviceToDeviceList on the same monitor.
	 */
	private Vector<COneCPDeviceDescr> mAllDeviceList = new Vector<COneCPDeviceDescr>();
	/**
	 * Media servers reached over DLNA or the local gateway. An equal descriptor added again
	 * replaces the old one in place.
	 */
	private Vector<COneCPDeviceDescr> mLocalMediaServerList = new Vector<COneCPDeviceDescr>();
	/**
	 * All media servers (types 0 and 4), whatever their connection type. It uses the same U+TV
	 * placement as mAllDeviceList.
	 */
	private Vector<COneCPDeviceDescr> mWholeMediaServerList = new Vector<COneCPDeviceDescr>();
    /**
     * Each list has one observer slot. A new registration replaces the previous observer, and the
     * release methods set it to null.
     */
    private DataSetObserver mLocalMediaServerDataSetObserver = null;
    private DataSetObserver mWholeMediaServerDataSetObserver = null;
    private ApplicationSettingManager mAppSettingManager = null;

    /**
     * Last descriptor with local connection type and device type 0 passed to
     * addDeviceToDeviceList.
     */
    private COneCPDeviceDescr mLocalDMS;

    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that constructs
     * the singleton, so every posted onChanged runs on that thread.
     */
    private Handler handler = new Handler();
    private static DeviceListManager __instance;

	private static final boolean LOG = true;
	private static final String TAG = "DeviceListManager";

	private Context mContext;

    private static final String TV[] = {"tv", "xcanvas" , "pavv", "infinia", "47lw"};
	
    private static final String PC[] = { "pc" }; 
    
	/**
	 * The stored home gateway id is read once here; getMediaServerDeviceIDs compares the requested
	 * gateway id against it.
	 */
	private DeviceListManager(final Context context) {
		this.mContext = context;
        mAppSettingManager = ApplicationSettingManager.getInstance(context);
        mHomeGatewayId = mAppSettingManager.getMyGatewayID();
	}

	/**
	 * Lazy and unsynchronized. The first caller's Context is the one kept, and later context
	 * arguments are ignored.
	 */
	public static DeviceListManager getInstance(Context context) {
		if (__instance == null) {
            __instance = new DeviceListManager(context);
        }
		return __instance;
	}

    /**
     * Also registers the observer that is told when the local server list changes. The lock is
     * held only for the return, so the caller gets the live Vector and must synchronize on it
     * while iterating if events may arrive meanwhile.
     */
    public Vector<COneCPDeviceDescr> getLocalMediaServerList(DataSetObserver dataSetObserver) {

        LogUtils.i(LOG, TAG, "[DEVLIST:PERF] getLocalMediaServerList: Obj:" + dataSetObserver);
        mLocalMediaServerDataSetObserver = dataSetObserver;

        synchronized (mLocalMediaServerList) {
            return mLocalMediaServerList;
        }
    }

    public Vector<COneCPDeviceDescr> getLocalMediaServerList() {
        LogUtils.i(LOG, TAG, "[DEVLIST:PERF] getLocalMediaServerList: Obj:& ServerCount : "+mLocalMediaServerList.size());

        synchronized (mLocalMediaServerList) {
            return mLocalMediaServerList;
        }
    }

    public int getLocalMediaServerListCount() {
        LogUtils.i(LOG, TAG, "[DEVLIST:PERF] getLocalMediaServerListCount");

        synchronized (mLocalMediaServerList) {
            return mLocalMediaServerList.size();
        }
    }

    public void releaseLocalMediaServerDataSetObserver() {
        mLocalMediaServerDataSetObserver = null;
    }

    /**
     * Registers the whole-list observer, replacing any earlier one. Like the local getter, it
     * returns the live Vector, not a copy.
     */
    public Vector<COneCPDeviceDescr> getWholeMediaServerList(DataSetObserver dataSetObserver) {
        mWholeMediaServerDataSetObserver = dataSetObserver;

        synchronized (mWholeMediaServerList) {
            return mWholeMediaServerList;
        }
    }

    public Vector<COneCPDeviceDescr> getWholeMediaServerList() {
        LogUtils.i(LOG, TAG, "[DEVLIST:PERF] getWholeMediaServerList: Obj:& ServerCount : "+mAllDeviceList.size());

        synchronized (mWholeMediaServerList) {
            return mWholeMediaServerList;
        }
    }

    public void releaseWholeMediaServerDataSetObserver() {
        mWholeMediaServerDataSetObserver = null;
    }

    /**
     * Snapshots mAllDeviceList under its lock and scans the copy, so adds and removes on other
     * threads can't disturb the iteration. It keeps renderers (type 1) and then drops entries that
     * have neither an id nor an address.
     */
    public Vector<COneCPDeviceDescr> getRemoteRendererPopupDeviceList() {
        Vector<COneCPDeviceDescr> popupDeviceList = new Vector<COneCPDeviceDescr>();
        Iterator<COneCPDeviceDescr> iterator = null;

        synchronized (mAllDeviceList) {
            Vector<COneCPDeviceDescr> 	localDeviceList = (Vector<COneCPDeviceDescr>) mAllDeviceList.clone();
            iterator = localDeviceList.iterator();
        }

        while (iterator.hasNext()) {
            COneCPDeviceDescr deviceDescr = iterator.next();
            // renderer (DMR)
            if (deviceDescr.nDeviceType == 1) {
                popupDeviceList.add(deviceDescr);
            }
        }
        return sortDeviceListByConnectionType(popupDeviceList);
    }

    private void filterOutRemoteRenderer(Vector<COneCPDeviceDescr> list) {
        Vector<COneCPDeviceDescr> 	cloneList = (Vector<COneCPDeviceDescr>) list.clone();

        for (COneCPDeviceDescr deviceDescr : cloneList) {
            list.remove(deviceDescr);
        }
    }

    private boolean isTVorPC(String modelName) {
        if (modelName == null) {
            return true; // considered as tv
        }

        String lowerModelName = modelName.toLowerCase();

        for (int i = 0; i < TV.length; i++) {
            if (lowerModelName.contains(TV[i])) {
                return true;
            }
        }

        for (int i = 0; i < PC.length; i++) {
            if (lowerModelName.contains(PC[i])) {
                return true;
            }
        }

        return false;
    }

    private DataSetObserver mRemotePopupDeviceDataSetObserver = null;
    private DataSetObserver mUploadPopupDeviceDataSetObserver = null;

    public void setRemotePopupDeviceDataSetObserver(DataSetObserver iObserver) {
        mRemotePopupDeviceDataSetObserver = iObserver;
    }

    public void setUploadPopupDeviceDataSetObserver(DataSetObserver iObserver) {
        mUploadPopupDeviceDataSetObserver = iObserver;
    }

	/**
	 * The result reports only whether the entry left mAllDeviceList. If serverId is not found
	 * there, nothing is removed from any list and no observer fires. Each Vector.remove matches
	 * through the descriptor's equals.
	 */
	private boolean removeDeviceFromDeviceList(String gwId, String serverId) {
        boolean isRemoved = false;
        boolean isAllDeviceRemoved = false;
        boolean isLocalDeviceRemoved = false;

        COneCPDeviceDescr deviceDescr = findDeviceDescr(serverId);
        if (deviceDescr == null) {
            return isRemoved;
        }

        synchronized (mAllDeviceList) {
            isRemoved = mAllDeviceList.remove(deviceDescr);
            LogUtils.i(LOG, TAG, "removeDeviceFromDeviceList() >>>>> mAllDeviceList.remove()" + serverId + " is removed ? " + isRemoved + ".");
        }

        synchronized (mWholeMediaServerList) {
            isAllDeviceRemoved = mWholeMediaServerList.remove(deviceDescr);
            LogUtils.i(LOG, TAG, "removeDeviceFromDeviceList() >>>>> mWholeMediaServerList.remove()" + serverId + " is removed ? " + isAllDeviceRemoved + ".");
        }

        if (isAllDeviceRemoved) {
            LogUtils.i(LOG, TAG, "PERF DevListMgr remove WholeDevice");

            // Posted tasks check the observer again because a release call may set it to null
            // between posting and running.
            if (null != mWholeMediaServerDataSetObserver) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (null != mWholeMediaServerDataSetObserver) {
                            mWholeMediaServerDataSetObserver.onChanged();
                        }

                    }
                });
            }

        }

        // The local list is handled separately from the whole list because a DLNA or local-gateway
        // server sits in both, and each list's observer fires only if that list actually lost the
        // entry.
        synchronized (mLocalMediaServerList) {
            isLocalDeviceRemoved = mLocalMediaServerList.remove(deviceDescr);
            LogUtils.i(LOG, TAG, "removeDeviceFromDeviceList() >>>>> mLocalMediaServerList.remove()" + serverId + " is removed ? " + isLocalDeviceRemoved + ".");
        }
        if (isLocalDeviceRemoved) {
            if (null != mLocalMediaServerDataSetObserver) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (null != mLocalMediaServerDataSetObserver) {
                            mLocalMediaServerDataSetObserver.onChanged();
                        }

                    }
                });
            }

        }
        // media server (DMS)
        if (deviceDescr.nDeviceType == 0) {
            LogUtils.i(LOG, TAG, "[DEVLIST:POPUP] DMS DEVICE REMOVED: " + mRemotePopupDeviceDataSetObserver);
            if (null != mRemotePopupDeviceDataSetObserver) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (null != mRemotePopupDeviceDataSetObserver) {
                            mRemotePopupDeviceDataSetObserver.onChanged();
                        }
                    }
                });
            }
        }

        // renderer (DMR)
        if (deviceDescr.nDeviceType == 1) {
            LogUtils.i(LOG, TAG, "[DEVLIST:POPUP] DMR DEVICE REMOVED: :"+mUploadPopupDeviceDataSetObserver);
            if (null != mUploadPopupDeviceDataSetObserver) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (null != mUploadPopupDeviceDataSetObserver) {
                            mUploadPopupDeviceDataSetObserver.onChanged();
                        }
                    }
                });
            }
        }



        return isRemoved;
    }



    /**
     * Starts false, and only the address test can make it true. The port and serial-number tests
     * can only turn true into false, and each is skipped when either side lacks the value.
     * Example: same address with ports "8080" and "8081" gives false. Same address with one port
     * empty leaves the serials to decide. Two empty addresses give false whatever the ports and
     * serials are.
     */
    private boolean checkSameRealDevice(final COneCPDeviceDescr d1,
            final COneCPDeviceDescr d2) {
        boolean sameDevceFound = false;

        if (d1 == null || d2 == null) {
            return sameDevceFound;
        }

        // 1. check SSDP IP address and port ?
        // 2. check the serial-number in UPnP device element ?

        // is SSDP IP address same ?
        if (d1.pRemoteAddress != null && d1.pRemoteAddress.length() != 0 && d2.pRemoteAddress != null && d2.pRemoteAddress.length() != 0) {
            sameDevceFound = d1.pRemoteAddress.equals(d2.pRemoteAddress);
        }

        // is SSDP IP port same ?
        if (d1.pRemotePort != null && d1.pRemotePort.length() != 0 && d2.pRemotePort != null && d2.pRemotePort.length() != 0) {
            if (sameDevceFound == true) {
                sameDevceFound = d1.pRemotePort.equals(d2.pRemotePort);
            }
        }

        // is UPnP serial-number same ?
        if (d1.pSerialNumber != null && d1.pSerialNumber.length() != 0 && d2.pSerialNumber != null && d2.pSerialNumber.length() != 0) {
            if (sameDevceFound == true) {
                sameDevceFound = d1.pSerialNumber.equals(d2.pSerialNumber);
            }
        }

        return sameDevceFound;

    }

    /**
     * Returns the first entry in a snapshot of mAllDeviceList that checkSameRealDevice judges to
     * be the same hardware, or null. Entries whose pDeviceID equals checkDevice's are skipped, so
     * a device is never matched against its own record.
     */
    public COneCPDeviceDescr FindSameRealDevice(final COneCPDeviceDescr checkDevice) {

        boolean sameDevceFound = false;
        COneCPDeviceDescr deviceDescrFoundExisted = null;

        if (checkDevice == null) {
            return deviceDescrFoundExisted;
        }

        Iterator<COneCPDeviceDescr> iterator = null;
        synchronized (mAllDeviceList) {
            Vector<COneCPDeviceDescr> allDeviceList = (Vector<COneCPDeviceDescr>) mAllDeviceList.clone();
            iterator = allDeviceList.iterator();
        }

        // The iterator is never null after the snapshot, so the loop ends through the break when
        // the copy is used up or a match is found.
        while (iterator != null) {

            if (!iterator.hasNext()) {
                break;
            }
            COneCPDeviceDescr deviceDescrFromList = iterator.next();

            if (deviceDescrFromList.pDeviceID != null) {
                // is same device id, just continue for nothing to be checked.
                if (checkDevice.pDeviceID.equals(deviceDescrFromList.pDeviceID) == true) {
                    continue;
                }
            }

            // to check more android upnp property for the same device.
            sameDevceFound = checkSameRealDevice(checkDevice, deviceDescrFromList);

            if (sameDevceFound == true) {
                deviceDescrFoundExisted = deviceDescrFromList;
                break;
            }

        }

        return deviceDescrFoundExisted;
    }

    /**
     * Stores the nickname under pDeviceID. A null or empty nickname stores pFriendlyName instead,
     * so a stored entry always exists after this call.
     */
    private void setNickNameOfSameDeviceDepth(final COneCPDeviceDescr deviceDescr, final String nickName) {
        if (nickName != null && nickName.length() != 0) {
            mAppSettingManager.setDeviceNickname(deviceDescr.pDeviceID, nickName);
        } else {
            mAppSettingManager.setDeviceNickname(deviceDescr.pDeviceID, deviceDescr.pFriendlyName);
        }
    }

    /**
     * Stores the nick name of the device; an empty nick name falls back to
     * the friendly name.
     * 
     * @param deviceDescr
     * @param nickName
     */
    public void setNickNameOfSameDevice(final COneCPDeviceDescr deviceDescr, final String nickName) {
        setNickNameOfSameDeviceDepth(deviceDescr, nickName);
    }

    public String getNickNameOfSameDevice(final COneCPDeviceDescr deviceDescr) {
        return mAppSettingManager.getDeviceNickname(deviceDescr.pDeviceID, deviceDescr.pNickname);
    }

    /**
     * Does no duplicate check on mAllDeviceList; onDeviceAdd removes any entry with the same id
     * before calling this. A null descriptor is ignored.
     */
    private void addDeviceToDeviceList(COneCPDeviceDescr deviceDescr) {
        if (deviceDescr == null) {
            return;
        }

        final String uTVTag = "U+TV";
        // These two nickname constants are compared with the first entry of a list to pick where
        // the U+TV search starts.
        final String comparisonList = "\ubaa8\ub4e0\uc7a5\uce58";
        final String friendlyName = "\ub0b4\ud734\ub300\ud3f0";
        // Start offsets: 2 when the first entry's nickname equals friendlyName, 3 when it equals
        // comparisonList, and 0 otherwise.
        int myPhoneNumber = 2;
        int fullTvNumber = 3;
        int startNumber = 0;

        ApplicationSettingManager.getInstance(mContext);
        final int PROTO = deviceDescr.getConnectionType();

        // For a local connection, a type-0 device is remembered as mLocalDMS and the local server
        // observer is posted here. The local list itself is only filled further down, and only for
        // DLNA and local-gateway connections.
        if (PROTO == COneCPDeviceDescr.DEVICE_CONNECTION_TYPE_LOCAL) {
            if (deviceDescr.nDeviceType == 0) {
                LogUtils.d(LOG, TAG, "Add Local DMS");
                mLocalDMS = deviceDescr;
            }
            if (null != mLocalMediaServerDataSetObserver) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (null != mLocalMediaServerDataSetObserver) {
                            mLocalMediaServerDataSetObserver.onChanged();
                        }

                    }
                });
            }
        }
        // The nickname is resolved from settings, with the friendly name as the fallback, before
        // any placement. The U+TV checks and the start-offset test both compare pNickname values.
        deviceDescr.pNickname = mAppSettingManager.getDeviceNickname(deviceDescr.pDeviceID, deviceDescr.pFriendlyName);

        synchronized (mAllDeviceList) {
            // Example: if the first entry's nickname equals comparisonList, startNumber is 3, and
            // a list of 3 or fewer entries simply gets the device appended.
            if (mAllDeviceList.size() > 0) {

                if (mAllDeviceList.get(0).pNickname.equals(comparisonList)) {
                    startNumber = fullTvNumber;
                } else if (mAllDeviceList.get(0).pNickname.equals(friendlyName)) {
                    startNumber = myPhoneNumber;
                }

                mAllDeviceList = sortUTVDeviceList(mAllDeviceList, deviceDescr, startNumber);
            } else {
                // On an empty list sortUTVDeviceList is skipped, so a U+TV device is named here.
                if (deviceDescr.pNickname != null && deviceDescr.pNickname.equals(uTVTag)) {
                    deviceDescr.pNickname = generationUPTVName(deviceDescr);
                }
                mAllDeviceList.add(deviceDescr);

            }
        }

        //////////////////////////// Observer
        if ((deviceDescr.nDeviceType == 1) && (null != mUploadPopupDeviceDataSetObserver)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mUploadPopupDeviceDataSetObserver) {
                        mUploadPopupDeviceDataSetObserver.onChanged();
                    }
                }
            });
        }

        // Types 0 and 4 are treated as media servers; other types stay only in mAllDeviceList.
        if (deviceDescr.nDeviceType == 0 || deviceDescr.nDeviceType == 4) {

            //////////////////////////// LOCAL MEDIA SERVER
            if ((PROTO == COneCPDeviceDescr.DEVICE_CONNECTION_TYPE_LOCAL_GATEWAY) || (PROTO == COneCPDeviceDescr.DEVICE_CONNECTION_TYPE_DLNA)) {
                synchronized (mLocalMediaServerList) {
                    LogUtils.i(LOG, TAG, "addDeviceToDeviceList() >>>>> mLocalMediaServerList added !!!" + " device id = " + deviceDescr.pDeviceID + ", friendly name = " + deviceDescr.pFriendlyName);
                    // contains and indexOf use the descriptor's equals. An equal entry is
                    // overwritten at its own index, so list order is kept.
                    if (mLocalMediaServerList.contains(deviceDescr)) {
                        // Replace by new deviceDescr.
                        final int location = mLocalMediaServerList.indexOf(deviceDescr);
                        mLocalMediaServerList.setElementAt(deviceDescr, location);
                    } else {
                        mLocalMediaServerList.add(deviceDescr);
                    }
                }
                if (null != mLocalMediaServerDataSetObserver) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (null != mLocalMediaServerDataSetObserver) {
                                mLocalMediaServerDataSetObserver.onChanged();
                            }

                        }
                    });
                }

                LogUtils.i(LOG, TAG, "[DEVLIST:PERF] addDevice to LOCAL " + deviceDescr.pFriendlyName+", Obj:"+mLocalMediaServerDataSetObserver);
            }
            //////////////////////////// WHOLE MEDIA SERVER
            synchronized (mWholeMediaServerList) {

                LogUtils.i(LOG, TAG, "addDeviceToDeviceList() >>>>> mWholeMediaServerList added !!!" + " device id = " + deviceDescr.pDeviceID + ", friendly name = " + deviceDescr.pFriendlyName);

                if (mWholeMediaServerList.contains(deviceDescr)) {
                    // Replace by new deviceDescr.
                    final int location = mWholeMediaServerList.indexOf(deviceDescr);
                    mWholeMediaServerList.setElementAt(deviceDescr, location);
                } else {
                    // The start offset is worked out again from this list's first entry, and reset
                    // to 0 otherwise, because startNumber may still hold the value chosen for
                    // mAllDeviceList.
                    if (mWholeMediaServerList.size() > 0) {
                        if (mWholeMediaServerList.get(0).pNickname.equals(comparisonList)) {
                            startNumber = fullTvNumber;
                        } else if (mWholeMediaServerList.get(0).pNickname.equals(friendlyName)) {
                            startNumber = myPhoneNumber;
                        } else {
                            startNumber = 0;
                        }
                        mWholeMediaServerList = sortUTVDeviceList(mWholeMediaServerList, deviceDescr, startNumber);
                    } else {
                        if (deviceDescr.pNickname != null && deviceDescr.pNickname.equals(uTVTag)) {
                            deviceDescr.pNickname = generationUPTVName(deviceDescr);
                        }
                        mWholeMediaServerList.add(deviceDescr);
                    }
                }
            }

            if (null != mWholeMediaServerDataSetObserver) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (null != mWholeMediaServerDataSetObserver) {
                            mWholeMediaServerDataSetObserver.onChanged();
                        }

                    }
                });
            }
            // Adding a media server also notifies both popup observers, since popups may show
            // servers as well.
            if (null != mRemotePopupDeviceDataSetObserver) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (null != mRemotePopupDeviceDataSetObserver) {
                            mRemotePopupDeviceDataSetObserver.onChanged();
                        }


                    }
                });
            }
            if (null != mUploadPopupDeviceDataSetObserver) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (null != mUploadPopupDeviceDataSetObserver) {
                            mUploadPopupDeviceDataSetObserver.onChanged();
                        }


                    }
                });
            }

        }
    }
    /**
     * Inserts deviceDescr and always returns the deviceList it was given. The device is appended
     * when its nickname is not the raw "U+TV" tag or when startIdx is at or past the end.
     * Otherwise the scan starts at startIdx.
     */
    private Vector<COneCPDeviceDescr> sortUTVDeviceList(Vector<COneCPDeviceDescr> deviceList, COneCPDeviceDescr deviceDescr, int startIdx){
        // 입력된 시작 번호를 기반으로 시작
        int locationNum = startIdx;
        final String uTVTag = "U+TV";

        LogUtils.e(LOG, TAG, "startIdx = "+startIdx+", deviceDescr = " + deviceDescr.pNickname);

        // Example: startIdx 3 on a list of 3 entries means there is nothing to scan, so the device
        // is appended, named first if it is a U+TV.
        if(startIdx >= deviceList.size()){
            if (deviceDescr.pNickname != null && deviceDescr.pNickname.equals(uTVTag)) {
                deviceDescr.pNickname = generationUPTVName(deviceDescr);
            }
            deviceList.add(deviceDescr);
        } else {
            if (deviceList.isEmpty()) {
                deviceList.add(deviceDescr);
                return deviceList;
            }
            if (deviceDescr.pNickname != null && deviceDescr.pNickname.equals(uTVTag)) {

                // The scan keeps devices whose friendly name is U+TV together as a group, ordered
                // by the last octet of their address.
                while (locationNum < deviceList.size()) {
                    COneCPDeviceDescr listDeviceDescr = deviceList.get(locationNum);

                    LogUtils.e(LOG, TAG, "location = " + locationNum + ", device = " + listDeviceDescr.pNickname);
                    // Reaching an entry that is not a U+TV by friendly name means the group has
                    // ended, so the new device is inserted just before that entry.
                    if (!listDeviceDescr.pFriendlyName.equals(uTVTag)) {
                        LogUtils.e(LOG, TAG, "2 location = " + locationNum + ", device = " + listDeviceDescr.pNickname + ", pRemoteAddress" + listDeviceDescr.pRemoteAddress);

                        if (deviceDescr.pNickname != null && deviceDescr.pNickname.equals(uTVTag)) {
                            deviceDescr.pNickname = generationUPTVName(deviceDescr);
                        }
                        deviceList.insertElementAt(deviceDescr, locationNum);
                        
                        return deviceList;
                    } else {
                        String deviceIp = deviceDescr.pRemoteAddress;
                        String chekIp = deviceIp.substring(deviceIp.lastIndexOf(".") + 1);
                        String listDeviceIp = listDeviceDescr.pRemoteAddress;
                        String listCheckIp = listDeviceIp.substring(listDeviceIp.lastIndexOf(".") + 1);
                        // Example: the group from startIdx holds octets 21 and 23 and the new
                        // octet is 22. 22 <= 21 is false, so the scan advances. The next entry's
                        // nickname is its generated name "u+tv G3", not the raw tag, so 22 is
                        // inserted there, giving 21, 22, 23.
                        if (Integer.parseInt(chekIp) <= Integer.parseInt(listCheckIp)) {
                            LogUtils.e(LOG, TAG, "location = " + locationNum);
                            deviceDescr.pNickname = generationUPTVName(deviceDescr);
                            deviceList.insertElementAt(deviceDescr, locationNum);

                            return deviceList;
                        } else {
                            locationNum++;
                            // If the scan passes the last entry, the device is appended.
                            if (locationNum == deviceList.size()) {
                                LogUtils.e(LOG, TAG, "location 1 = " + locationNum);
                                deviceDescr.pNickname = generationUPTVName(deviceDescr);
                                deviceList.add(deviceDescr);

                                return deviceList;
                            } else {
                                // When the next entry's nickname differs from the raw tag, the
                                // device is inserted there without comparing that entry's octet.
                                // Otherwise the loop goes on and compares against that entry.
                                if (locationNum < deviceList.size()) {
                                    COneCPDeviceDescr nextUpTvDeviceDescr = deviceList.get(locationNum);
                                    if (!nextUpTvDeviceDescr.pNickname.equals(uTVTag)) {
                                        deviceDescr.pNickname = generationUPTVName(deviceDescr);
                                        deviceList.insertElementAt(deviceDescr, locationNum);

                                        return deviceList;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                deviceList.add(deviceDescr);

                return deviceList;
            }
        }
        return deviceList;
    }
    /**
     * Only a friendly name exactly equal to "U+TV" gets a generated name. Any other device keeps
     * its current pNickname, as does one with no dot in its address or any exception, such as a
     * non-numeric octet.
     */
    private String generationUPTVName(COneCPDeviceDescr deviceDescr) {
        try {
            final String uTVTag = "U+TV";
            final String uTVGTag = "u+tv G";
            if (deviceDescr.pFriendlyName.equals(uTVTag)) {
                String deviceIp = deviceDescr.pRemoteAddress;
                int locationId = deviceIp.lastIndexOf(".");
                if (locationId < 0) {
                    return deviceDescr.pNickname;
                }
                String idString = deviceDescr.pRemoteAddress.substring(locationId + 1);
                String mName = uTVGTag;
                // Last octet 21 gives "u+tv G", and 22 to 25 append the second digit, so 23 gives
                // "u+tv G3". Any other numeric octet gives plain "u+tv G".
                if (Integer.parseInt(idString) >= 21 && Integer.parseInt(idString) <= 25) {
                    if (idString.equals("21")) {
                        mName += "";
                    } else {
                        mName += idString.substring(1);
                    }
                }
                return mName;
            } else {
                return deviceDescr.pNickname;
            }
        } catch (Exception e) {
            return deviceDescr.pNickname;
        }
    }

    /**
     * IDeviceUpdateEventListener
     *
     */
    @Override
    public void onDeviceAdd(String gwId, COneCPDeviceDescr deviceDescr) {
		// A null descriptor is ignored. Otherwise the device is marked as a DLNA connection and
		// its gateway id is cleared before it is stored.
		if (deviceDescr == null) {
			return;
		}
		
		// DLNA connection
		deviceDescr.setConnectionType(COneCPDeviceDescr.DEVICE_CONNECTION_TYPE_DLNA);
		
		deviceDescr.mGatewayId = null;
		
		LogUtils.i(LOG, TAG, "[DEVLIST:PERF] DevListMgr.onDeviceAdd: GWID: "+gwId+", DeviceDescr: " + deviceDescr);
        // Removing by id first makes a re-announced device replace its old entry instead of being
        // added twice. Removal notifications are posted before the addition ones.
        removeDeviceFromDeviceList(gwId, deviceDescr.pDeviceID);
    	addDeviceToDeviceList(deviceDescr);
	}
	
	@Override
	public void onDeviceRemoved(String gwId, String serverID) {

        LogUtils.e(LOG, TAG, "[DEVLIST:PERF] DevListMgr.onDeviceRemoved: "+gwId +", " + serverID);
        // The broadcast goes out only when the id was found in mAllDeviceList and removed from it.
        if (removeDeviceFromDeviceList(gwId, serverID)) {
            Intent intent = new Intent(INTENT_ACTION_ONDEVICEREMOVED);
            intent.putExtra("deviceID", serverID);
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * Returns the first entry in a snapshot of mAllDeviceList whose pDeviceID equals deviceId, or
     * null. A null deviceId yields null because equals(null) is false.
     */
    public COneCPDeviceDescr findDeviceDescrWithDMSInDeviceList(String deviceId) {
        Iterator<COneCPDeviceDescr> iterator = null;

        synchronized (mAllDeviceList) {
            Vector<COneCPDeviceDescr> 	localDeviceList = (Vector<COneCPDeviceDescr>) mAllDeviceList.clone();
            iterator = localDeviceList.iterator();
        }

        while (iterator.hasNext()) {
            COneCPDeviceDescr deviceDescr = iterator.next();
            if (deviceDescr.pDeviceID.equals(deviceId)) {
                return deviceDescr;
            }
        }
        return null;
    }

    /**
     * Same id lookup as findDeviceDescrWithDMSInDeviceList, scanned over a snapshot so it never
     * holds the lock while comparing. removeDeviceFromDeviceList depends on it.
     */
    public COneCPDeviceDescr findDeviceDescr(String deviceId) {
        Iterator<COneCPDeviceDescr> iterator = null;

        synchronized (mAllDeviceList) {
            Vector<COneCPDeviceDescr> 	localDeviceList = (Vector<COneCPDeviceDescr>) mAllDeviceList.clone();
            iterator = localDeviceList.iterator();
        }

        while (iterator.hasNext()) {
            COneCPDeviceDescr deviceDescr = iterator.next();
            if (deviceDescr.pDeviceID.equals(deviceId)) {
                return deviceDescr;
            }
        }
        return null;
    }


    public COneCPDeviceDescr findDeviceDescrFromURL(String resURL) {
        Iterator<COneCPDeviceDescr> iterator = null;

        synchronized (mAllDeviceList) {
            Vector<COneCPDeviceDescr> 	localDeviceList = (Vector<COneCPDeviceDescr>) mAllDeviceList.clone();
            iterator = localDeviceList.iterator();
        }

        while (iterator.hasNext()) {
            COneCPDeviceDescr deviceDescr = iterator.next();
            if (null != resURL && resURL.contains(deviceDescr.pRemoteAddress)) {
                return deviceDescr;
            }

        }
        return null;
    }

    /**
     * A null GWID, or one matching neither the local nor the home gateway id, yields an empty
     * array. Example: whole-list ids [A, ALL, B], local DMS id L and isNeedContentDMS true give
     * [L, A, B].
     */
    public String[] getMediaServerDeviceIDs(String GWID, boolean isNeedContentDMS) {
        Vector<String> remoteMediaServerList = new Vector<String>();
        Iterator<COneCPDeviceDescr> iterator = null;

        if (GWID == null) {
            return new String[0];
        }
        if (GWID.equals(mLocalGatewayId)) {

            // put logic-self also if need
            if (mLocalDMSDeviceId != null && isNeedContentDMS == true) {
                remoteMediaServerList.add(mLocalDMSDeviceId);
            }

            synchronized (mWholeMediaServerList) {
                Vector<COneCPDeviceDescr> mediaServerList = (Vector<COneCPDeviceDescr>) mWholeMediaServerList.clone();
                iterator = mediaServerList.iterator();
            }

            while (iterator.hasNext()) {
                COneCPDeviceDescr deviceDescr = iterator.next();
                // The local DMS itself and entries with id "ALL" are always left out.
                if (deviceDescr.pDeviceID == null || deviceDescr.pDeviceID.equals(mLocalDMSDeviceId) || deviceDescr.pDeviceID.equals("ALL")) {
                    continue;
                }
                remoteMediaServerList.add(deviceDescr.pDeviceID);
            }
        } else if (GWID.equals(mHomeGatewayId)) {
            // put logic-self also if need
            if (mLocalDMSDeviceId != null && isNeedContentDMS == true) {
                remoteMediaServerList.add(mLocalDMSDeviceId);
            }

            synchronized (mWholeMediaServerList) {
                Vector<COneCPDeviceDescr> mediaServerList = (Vector<COneCPDeviceDescr>) mWholeMediaServerList.clone();
                iterator = mediaServerList.iterator();
            }

            while (iterator.hasNext()) {
                COneCPDeviceDescr deviceDescr = iterator.next();
                if (deviceDescr.pDeviceID == null || deviceDescr.pDeviceID.equals(mLocalDMSDeviceId) || deviceDescr.pDeviceID.equals("ALL")) {
                    continue;
                }
                remoteMediaServerList.add(deviceDescr.pDeviceID);
            }
        }

        return remoteMediaServerList.toArray(new String[remoteMediaServerList.size()]);
    }

	/**
	 * Only DLNA entries leave mAllDeviceList, and the loop runs over a clone so removing doesn't
	 * disturb it. Both server lists are cleared completely.
	 */
	public void removeDLNADeviceList() {
		synchronized (mAllDeviceList) {
			Vector<COneCPDeviceDescr> cloneList = (Vector<COneCPDeviceDescr>) mAllDeviceList.clone();
			for (COneCPDeviceDescr deviceDescr : cloneList) {
				// DLNA connection
				if (deviceDescr.getConnectionType() == COneCPDeviceDescr.DEVICE_CONNECTION_TYPE_DLNA) {
					mAllDeviceList.remove(deviceDescr);
				}
			}
		}

		synchronized (mLocalMediaServerList) {
			mLocalMediaServerList.clear();
		}
		
		synchronized (mWholeMediaServerList) {
			mWholeMediaServerList.clear();
		}

        // These observers are called directly on the calling thread, not posted through the
        // handler.
        if (mWholeMediaServerDataSetObserver != null) {
            mWholeMediaServerDataSetObserver.onChanged();
        }
        if (mLocalMediaServerDataSetObserver != null) {
            mLocalMediaServerDataSetObserver.onChanged();
        }
	}

	/**
	 * Clears the gateway and device ids, all three lists and the two list observers. The popup
	 * observers stay registered.
	 */
	public void resetData() {
        mLocalGatewayId = null;
        mHomeGatewayId = null;
		mLocalDMSDeviceId = null;
		mLocalDMRDeviceId = null;

		synchronized (mAllDeviceList) {
			mAllDeviceList.clear();
		}

		synchronized (mLocalMediaServerList) {
			mLocalMediaServerList.clear();
		}
		
		synchronized (mWholeMediaServerList) {
			mWholeMediaServerList.clear();
		}
		
		mLocalMediaServerDataSetObserver = null;
		mWholeMediaServerDataSetObserver = null;
	}

    /**
     * Builds a new Vector in the same order, leaving out entries whose pDeviceID and
     * pRemoteAddress are both null. The input list is not modified.
     */
    private Vector<COneCPDeviceDescr> sortDeviceListByConnectionType(Vector<COneCPDeviceDescr> list) {

        Vector<COneCPDeviceDescr> localList = new Vector<COneCPDeviceDescr>();

        Vector<COneCPDeviceDescr>   cloneList = (Vector<COneCPDeviceDescr>) list.clone();

        for (COneCPDeviceDescr deviceDescr : cloneList) {
            LogUtils.d(LOG, TAG , "Device ID : " + deviceDescr.pDeviceID + " Friendly Name : " + deviceDescr.pFriendlyName + " Remote Address : " + deviceDescr.pRemoteAddress);
            if (deviceDescr.pDeviceID != null || deviceDescr.pRemoteAddress != null) {
                localList.add(deviceDescr);
            }
        }

        return localList;
	}

}
