/*
 * Integer result codes for device data processing: 0 means success, and 1 to 6 name failure kinds,
 * from unknown and cancel to a missing-data case.
 */
package lg.uplusbox.UBoxTools.backup.data.process;

public class UTDeviceInfoProcessError {

	public static final int ERROR_SUCCESS						= 0;
	
	public static final int ERROR_UNKNOWN						= 1;
	public static final int ERROR_CANCEL						= 2;
	public static final int ERROR_CONNECTION_FAIL				= 3;		// Connection Error
	public static final int ERROR_FAIL							= 4;		
	public static final int ERROR_WIFI_CONNECTION_FAIL			= 5;
	
	public static final int ERROR_HAVE_NOT_DATA					= 6;
	
}
