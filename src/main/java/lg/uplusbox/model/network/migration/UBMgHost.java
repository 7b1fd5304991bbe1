/*
 * Holds the migration server's base address, timeouts and result codes. It also lists the API
 * paths with their method codes. The timeouts are 25 * 1000 ms, that is 25 seconds each for
 * connection and socket.
 */
package lg.uplusbox.model.network.migration;

import lg.uplusbox.model.network.UBNetworkHosts;

public final class UBMgHost extends UBNetworkHosts {

	public static final String API_DOMAIN_BIZ = "https://openapi.cloudbox.example/restapi";
	public static final String API_DOMAIN_DEV = "";
	public static final String API_DOMAIN_VER = "";

	public static String API_PROJECT_VERSION = "";
	public static String mApiDomain = API_DOMAIN_BIZ;

	protected static final int HTTP_CONNECTION_TIME_OUT = 25 * 1000;
	protected static final int HTTP_SOCKET_TIME_OUT = 25 * 1000;

	public static final String RES_SUCCESS_STR = "Success";
	public static final int RES_SUCCESS = 0;
	public static final int RES_ERROR_DATABASE = 1000;
	public static final int RES_ERROR_SYSTEM = 9999;

	/**
	 * Each URL is built from API_PROJECT_VERSION when Apis is first initialized. Changing
	 * API_PROJECT_VERSION after that leaves getUrl unchanged. With the empty default, the first
	 * path is simply "/user/migration".
	 */
	public enum Apis {
		setUserMigration(API_PROJECT_VERSION + "/user/migration", (byte) 2),
		setSsoUserMigration(API_PROJECT_VERSION + "/sso/user/migration", (byte) 2),

		None("NONE", (byte) 0);

		private String mUrl = "";
		private byte mRestfulMethod = 0;

		Apis(String url, byte method) {
			mUrl = url;
			mRestfulMethod = method;
		}

		public String getUrl() {
			return mUrl;
		}

		public byte getHttpMethod() {
			return mRestfulMethod;
		}
	}

}
