/*
 * Reports the phone's network state through Android's ConnectivityManager and WifiManager. It
 * gives which link is up (Wi-Fi preferred over mobile), the Wi-Fi gateway and SSID, and the
 * device's active IP address. A single instance is kept in a static field and reused; it holds the
 * Context from the first getInstance call and the latest result of checkCurrentConnection. Wi-Fi
 * addresses arrive from Android as integers and are turned into dotted text by toAddressString.
 * Each query fetches the system services again, so results follow the network as it is at the time
 * of the call.
 */
package com.priralio.uplusboxmediamobile.managers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.priralio.uplusboxmediamobile.utils.LogUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 
 * @Class Name 		: ConnectionManager
 * @Description 	: wifi(AP), 3g(phone) 등의 네트워크 연결 상태를 체크하는 매니저 클래스
 */
public class ConnectionManager extends AbstractManager{
	
	/**
	 * Passed as the first LogUtils argument by every log call here except those in
	 * getActiveIpAddr, which pass true directly.
	 */
	private static final boolean LOG = true;
	private Context mContext;
	/**
	 * Reset and then set by each checkCurrentConnection call; starts as CONNECTION_MODE_NULL.
	 */
	private EConnectionMode mCurrentConnectionType;

	private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

	private static final String TEST_DEFAULT_GWADDR = null;

	private static ConnectionManager instance;

	/**
	 * @Description : Singleton을 위한 getInstance메서드
	 */
	public static ConnectionManager getInstance(Context mContext) {
		// The first call creates the instance with its Context; later calls return that instance
		// and ignore the Context they pass.
		if (instance == null)
			instance = new ConnectionManager(mContext);
		return instance;
	}

	private ConnectionManager(Context mContext) {
		this.mContext = mContext;
		mCurrentConnectionType = EConnectionMode.CONNECTION_MODE_NULL;
	}
	
	/**
	 * 네트워크 연결상태 체크 (wifi or 3g)
	 * @return EConnectionMode { wifi, 3g, null }
	 */
	public EConnectionMode checkCurrentConnection() 
	{
		//기본 값 설정 (연결 상태 없음 ) 
		mCurrentConnectionType = EConnectionMode.CONNECTION_MODE_NULL;

		// wifi and mobile 객체 생성 
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		LogUtils.d(LOG, "ConnectionManager", "roundmid >>>>> wifi is null? " + (wifi == null));
		LogUtils.d(LOG, "ConnectionManager", "roundmid >>>>> mobile is null? " + (mobile == null));

		// With neither network type known to the system, no connection is reported.
		if (wifi == null && mobile == null) {			
			return mCurrentConnectionType;
		}

		// if wifi connect
		if (wifi != null && wifi.isConnected()) {
			// Wi-Fi is checked first, so when both Wi-Fi and mobile are connected the result is
			// CONNECTION_MODE_WIFI.
			LogUtils.d(LOG, "ConnectionManager", "roundmid >>>>> wifi is connected? " + (wifi.isConnected()));
			mCurrentConnectionType = EConnectionMode.CONNECTION_MODE_WIFI;
			return mCurrentConnectionType;
		}

		// if mobile connect
		if (mobile != null && mobile.isConnected()) {
			LogUtils.d(LOG, "ConnectionManager", "roundmid >>>>> mobile is connected? " + (mobile.isConnected()));
			mCurrentConnectionType = EConnectionMode.CONNECTION_MODE_3G;
			return mCurrentConnectionType;
		}else{
			// Neither link is connected, for example Wi-Fi present but off and mobile data down;
			// the field already holds CONNECTION_MODE_NULL from the reset at the top.
			return EConnectionMode.CONNECTION_MODE_NULL;
		}
	}

	
	/**
	 * Gives the Wi-Fi DHCP gateway as dotted text. It returns null when Wi-Fi is missing or not
	 * connected, or when WifiManager or its DhcpInfo is unavailable, so a mobile-only connection
	 * never yields a gateway here.
	 */
	public String getDefaultGatewayAddress() {
		if (TEST_DEFAULT_GWADDR != null)
			return TEST_DEFAULT_GWADDR;

		ConnectivityManager conMgr = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		LogUtils.e(LOG, "ConnectionManager", "getDefaultGatewayAddress() >>>>> ni is null? " + (ni == null));
		if (ni != null) {
			LogUtils.e(LOG, "ConnectionManager", "getDefaultGatewayAddress() >>>>> !ni.isConnected() : " + !ni.isConnected());
			LogUtils.e(LOG, "ConnectionManager", "getDefaultGatewayAddress() >>>>> !ni.isConnectedOrConnecting() : " + !ni.isConnectedOrConnecting());
		}
		
		// Needs a full connection: a link that is still connecting (isConnectedOrConnecting true
		// but isConnected false) gives null.
		if (ni == null || !ni.isConnected()) {
			return null;
		}
		
		WifiManager wifiMgr = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
		LogUtils.e(LOG, "ConnectionManager", "getDefaultGatewayAddress() >>>>> wifiMgr is null? " + (wifiMgr == null));
		if (wifiMgr == null)
			return null;
		
		DhcpInfo dhcpInfo = wifiMgr.getDhcpInfo();
		LogUtils.e(LOG, "ConnectionManager", "getDefaultGatewayAddress() >>>>> dhcpInfo is null? " + (dhcpInfo == null));
		if (dhcpInfo == null)
			return null;
		
		return toAddressString(dhcpInfo.gateway);
	}
	


	/**
	 * Runs the same Wi-Fi checks as getDefaultGatewayAddress, then returns the SSID exactly as
	 * WifiInfo reports it, with no trimming.
	 */
	public String getConnectedSSID() {
		
		ConnectivityManager conMgr = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);		
		NetworkInfo ni = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if (ni == null || !ni.isConnected()) {
			return null;
		}
		
		WifiManager wifiMgr = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
		if (wifiMgr == null)
			return null;
		
		WifiInfo conInfo = wifiMgr.getConnectionInfo();
		if (conInfo == null)
			return null;
		
		return conInfo.getSSID();
	}
	

	private String toAddressString(int addr) {
		StringBuffer buf = new StringBuffer();
		buf.append(addr & 0xff).append('.').
		append((addr >>>= 8) & 0xff).append('.').
		append((addr >>>= 8) & 0xff).append('.').
		append((addr >>>= 8) & 0xff);

		return buf.toString();
	}
	

	/**
	 * 
	 * Return the device IP address (wifi first, otherwise the first non-loopback, non-usb interface).
	 * if no address is available, return null
	 * 
	 * @return String IP address
	 */
	public String getActiveIpAddr() {

		ConnectivityManager conMgr = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);


		if (ni != null && ni.isConnected()) {
			WifiManager myWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			if (myWifiManager != null) {
				WifiInfo myWifiInfo = myWifiManager.getConnectionInfo();
				if (myWifiInfo != null) {
					// While Wi-Fi is connected, its address is returned straight away and no other
					// interface is examined.
					String ipaddress = toAddressString(myWifiInfo.getIpAddress());
					LogUtils.i(true, "NET", "NETIF: ActiveIpAddr is " + ipaddress);
					return ipaddress;
				}
			}
		}

		                
		// The mobile NetworkInfo is fetched only for the log line below; the search that follows
		// goes by network interface, not by network type.
		ni = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		LogUtils.i(true, "NET", "NETIF: 3g Network Info is " + ni);
		try {
			// If getLocalHost throws, the catch below ends the search and the method returns null
			// before any interface is checked.
			InetAddress inetAddress = InetAddress.getLocalHost();
			LogUtils.i(true, "NET", "NETIF: LocalHost is " + inetAddress.getHostAddress());
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while(en.hasMoreElements()) {
				NetworkInterface networkInterface = en.nextElement();	
				LogUtils.i(true, "NET", "NETIF: NetworkInterface: " + networkInterface);		                	
				// Interfaces whose display name starts with "usb" are skipped.
				if(networkInterface.getDisplayName().startsWith("usb")){
					LogUtils.i(true, "NET", "NETIF: NetworkInterface: skip");	
					continue;
				}
				Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
				// Only the first address of each interface is examined. If that address is
				// loopback, the whole interface is passed over even when it has further addresses,
				// and the address returned may be IPv4 or IPv6, whichever comes first.
				if(inetAddresses.hasMoreElements()) {
					InetAddress activeIP = inetAddresses.nextElement();
					if(activeIP != null) {		                   		
						if(!activeIP.isLoopbackAddress()) {
							String ipaddress = activeIP.getHostAddress();
							LogUtils.i(true, "NET", "NETIF: ActiveIpAddr is " + ipaddress);
							return ipaddress;
						}
					}
				}				
			}
		} catch( Exception e) {
			// Any exception during the search is printed, and the method falls through to return
			// null.
			e.printStackTrace();             	
		}
		return null;
	}

	
	/**
	 * @Description : 현재 커넥션 정보를 알기위한 enum
	 */
	public enum EConnectionMode {
		/**
		 * Of these values, checkCurrentConnection only ever produces CONNECTION_MODE_WIFI,
		 * CONNECTION_MODE_3G and CONNECTION_MODE_NULL.
		 */
		CONNECTION_MODE_TCP,
		CONNECTION_MODE_HP,				// HTC Portable Wifi
		CONNECTION_MODE_3G,
		CONNECTION_MODE_WIFI,
		CONNECTION_MODE_WIFIDIRECT,
		CONNECTION_MODE_NULL,
		CONNECTION_MODE_MAX		
	};
	
	@Override
	void deactivateManager() {
		
	}
}
