/*
 * Builds request URIs for a backup server and runs each request as an AsyncTask. Each task's
 * doInBackground fetches an XML reply, parses it with UTXMLParser and turns its ERROR_CODE tag
 * into a ServerResult code, which onPostExecute hands to the caller's UBoxServerInterface. The
 * upload and download entry points store their handler, form map and data info in instance fields,
 * and the task reads those fields later on its background thread, so a second call made before a
 * task reads them changes what that task sees. Results also land in other singletons: notice text
 * and the retry flag in UTBackupProcessManager, model support in UTBackupSettingManager, backup
 * lists in UTDeviceDataManager and UTAppDataManager, and regular backup settings in the static
 * regularBackupServerInfo.
 */
package lg.uplusbox.UBoxTools.backup.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;
import lg.uplusbox.UBoxTools.backup.data.UTAppDataManager;
import lg.uplusbox.UBoxTools.backup.data.UTBackupProcessManager;
import lg.uplusbox.UBoxTools.backup.data.UTBackupSettingManager;
import lg.uplusbox.UBoxTools.backup.data.UTBackupSettingManager.SupportInfo;
import lg.uplusbox.UBoxTools.backup.data.UTDeviceDataManager;
import lg.uplusbox.UBoxTools.backup.data.UTDeviceDataManager.DeviceDataBackupGroup;
import lg.uplusbox.UBoxTools.backup.data.info.UTAppBackupInfo;
import lg.uplusbox.UBoxTools.backup.data.info.UTDataInfo;
import lg.uplusbox.UBoxTools.backup.data.info.UTDeviceBackupInfo;
import lg.uplusbox.UBoxTools.backup.data.info.UTRegularBackupInfo;
import lg.uplusbox.UBoxTools.backup.network.UTXMLParser.XMLDataSet;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Shared through getinstance, but the constructor is public, so callers can also make separate
 * instances; mContext and mInterface are not declared here and come from UTServerManager.
 */
public class UTBackupServerManager extends UTServerManager
{
	/**
	 * Tag looked up in every parsed reply; several tasks treat a reply without this tag as a
	 * success.
	 */
	public static final String BACKUP_XML_TAG_CODE = "ERROR_CODE";

	/**
	 * Generic failure code, used when a reply cannot be parsed or a support list has no rows.
	 */
	public static final String BACKUP_CODE_ERROR_ETC = "9999";
	/**
	 * Success code, compared as a string both with ERROR_CODE values and with raw upload replies.
	 */
	public static final String BACKUP_CODE_SUCESS_DATA = "0";
	
	/**
	 * Number of multipart attempts in BackupUploadTask; BackupUploadTaskWithOutUI uses its own
	 * literal 3 in its loop.
	 */
	private static final int RETRY_COUNT = 3;
	
	/**
	 * Created on the first getinstance call with that call's context; later contexts are ignored.
	 */
	private static UTBackupServerManager mUTBackupServerManager = null;
	/**
	 * Item being uploaded by BackupUploadTask; it receives the FILE_ID and UPDD_ID the server
	 * assigns before the multipart upload starts.
	 */
	private UTDataInfo mDataInfo;
	
	/**
	 * Endpoint names on an UPDD host, picked by index in getBackupUPDDUrl: 0 upload, 1 delete, 2
	 * download. Callers pass the raw index, so the order must not change.
	 */
	private static final String[] BACKUP_UPDD_API =
	{
		"up.jsp",
		"del.jsp",
		"down.jsp",
	};
	
	/**
	 * Passed with every GET and POST to the UTNetworkManager helpers; it holds the ERROR_CODE tag
	 * the tasks look up, with a %d slot for a code and a %s slot for a message.
	 */
	public static final String XML_ERROR_FORMAT = 
			"<RESULT><ERROR_CODE>%d</ERROR_CODE><ERROR_MSG>%s</ERROR_MSG></RESULT>";
	
	/**
	 * Tags read from each ROW of support.xml, in this order; SupportListTask maps each tag to a
	 * data type and a category.
	 */
	private static final String[] BACKUP_SUPPORT_LIST =
	{
        "ADDR",
        "HISTORY",
        "MSG",
        "CALENDAR",
        "APP"
	};
	
	/**
	 * Multipart form fields for uploads. The caller's map is stored, not copied, and the upload
	 * tasks put FILE_ID, UPDD_ID and the search values into it, so the caller's map holds those
	 * keys afterwards.
	 */
	private HashMap<String, String> mParams;
    /**
     * Replaced only by a RegularBackupInfoTask whose reply has no ERROR_CODE; after any other
     * reply it keeps its previous value, which may still be null.
     */
    public static UTRegularBackupInfo regularBackupServerInfo = null;

	/**
	 * Progress handler handed to the multipart upload helper and the download helper.
	 */
	private Handler mHandler;
    
    /**
     * Returns the one shared instance, creating it with the given context on the first call only.
     */
    public static UTBackupServerManager getinstance(Context context)
    {
    	if(mUTBackupServerManager == null)
    	{
    		mUTBackupServerManager = new UTBackupServerManager(context);
    	}

    	return mUTBackupServerManager;
    }

    public UTBackupServerManager(Context context)
    {
        super(context);
    }

    /**
     * Fetches notice.xml with GET; on success the BEGIN, END, TITLE and MSG values go to
     * UTBackupProcessManager, and the listener receives only the code.
     */
    public void requestServerNotice(UBoxServerInterface serverInterface)
    {
    	// Every request stores its listener in the one shared mInterface, and each task delivers
    	// its result to the listener captured when that task was started. onPostExecute runs on
    	// the UI thread.
    	this.mInterface = serverInterface;

    	final UBoxServerInterface listener = serverInterface;
    	new ServerNoticeTask()
    	{
    		@Override
    		public void onPostExecute(ServerResult result)
    		{
    			// With a null listener the result is dropped, but the task's side effects on the
    			// managers still take place.
    			if(listener != null)
    			{
    				// Only BackupUploadTask sets result.msg; the other tasks set only the code.
    				listener.onResponseData(result.code, result.msg);
    			}
    		}
    	}.execute();
    }
    
    /**
     * Loads support.xml and registers each model's supported backup categories in
     * UTBackupSettingManager before the listener is called.
     */
    public void requestSupportList(UBoxServerInterface serverInterface)
    {
    	this.mInterface = serverInterface;

    	final UBoxServerInterface listener = serverInterface;
    	new SupportListTask()
    	{
    		@Override
    		public void onPostExecute(ServerResult result)
    		{
    			if(listener != null)
    			{
    				listener.onResponseData(result.code, result.msg);
    			}
    		}
    	}.execute();
    }
    
    /**
     * The arguments become method[0..3] in BackupListTask, where API is sent as SEARCH_TYPE,
     * SESSION_ID as SEARCH_KEY and userId as USER_ID.
     */
    public void requestBackupList(UBoxServerInterface serverInterface, String memoryId, String API, String SESSION_ID, String userId)
    {
    	this.mInterface = serverInterface;

    	final UBoxServerInterface listener = serverInterface;
    	new BackupListTask()
    	{
    		@Override
    		public void onPostExecute(ServerResult result)
    		{
    			if(listener != null)
    			{
    				listener.onResponseData(result.code, result.msg);
    			}
    		}
    	}.execute(memoryId, API, SESSION_ID, userId);
    }

    /**
     * deviceId is URL-encoded into the ConfigSave select query; the listener gets 0 only when the
     * reply has no ERROR_CODE tag.
     */
    public void requestGetRegularBackupInfo(UBoxServerInterface serverInterface, String deviceId)
    {
    	this.mInterface = serverInterface;

    	final UBoxServerInterface listener = serverInterface;
    	new RegularBackupInfoTask()
    	{
    		@Override
    		public void onPostExecute(ServerResult result)
    		{
    			if(listener != null)
    			{
    				listener.onResponseData(result.code, result.msg);
    			}
    		}
    	}.execute(deviceId );
    }

    /**
     * deviceId is encoded, but pushType and pushTime go into the query as given, so they must
     * already be safe inside a URL query.
     */
    public void requestSetRegularBackupInfo(UBoxServerInterface serverInterface, String deviceId, String pushType, String pushTime)
    {
    	this.mInterface = serverInterface;

    	final UBoxServerInterface listener = serverInterface;
    	new RegularBackupUpdateTask()
    	{
    		@Override
    		public void onPostExecute(ServerResult result)
    		{
    			if(listener != null)
    			{
    				listener.onResponseData(result.code, result.msg);
    			}
    		}
    	}.execute(deviceId, pushType, pushTime );
    }
    
    
    
    /**
     * Upload without a timeout or buffer size and without updating a UTDataInfo; the task sends
     * imoryId, localPath, API, SESSION_ID and userId as method[0..4] and reads mParams and
     * mHandler when it runs.
     */
    public void uploadBackupFile(UBoxServerInterface serverInterface, HashMap<String, String> queryParamMap, Handler handler, String imoryId, String localPath, String API, String SESSION_ID, String userId)
    {
    	this.mInterface = serverInterface;
    	this.mParams = queryParamMap;
    	this.mHandler = handler;
    	
    	final UBoxServerInterface listener = serverInterface;
    	new BackupUploadTaskWithOutUI() {
    		@Override
    		public void onPostExecute(ServerResult result)
    		{
    			if(listener != null)
    			{
    				listener.onResponseData(result.code, result.msg);
    			}
    		}
    	}.execute(imoryId, localPath, API, SESSION_ID, userId);
    }
    
    /**
     * timeout and bufferSize travel to the task as decimal strings and are parsed back with
     * Integer.parseInt. For example, timeout 30000 and buffer 8192 become method[2] "30000" and
     * method[3] "8192".
     */
    public void uploadBackupFile(UBoxServerInterface serverInterface, HashMap<String, String> queryParamMap, Handler handler, String imoryId, String localPath, UTDataInfo dataInfo, int timeout, int bufferSize, String API, String SESSION_ID, String userId)
    {
    	this.mInterface = serverInterface;
    	this.mParams = queryParamMap;
    	this.mHandler = handler;
    	this.mDataInfo = dataInfo;
    	final UBoxServerInterface listener = serverInterface;
    	new BackupUploadTask()
    	{
    		@Override
    		public void onPostExecute(ServerResult result)
    		{
    			if(listener != null)
    			{
    				listener.onResponseData(result.code, result.msg);
    			}
    		}
    	}.execute(imoryId, localPath, String.format("%d", timeout), String.format("%d", bufferSize), API, SESSION_ID, userId);
    }
    
    /**
     * The execute order differs from the parameter order: imoryId 0, fileId 1, svsDetail2 2,
     * localPath 3, timeout 4, bufferSize 5, UPDDId 6, API 7, SESSION_ID 8, userId 9.
     * BackupDownloadTask depends on these positions.
     */
    public void downloadBackupFile(
    		UBoxServerInterface serverInterface,
    		Handler 			handler, 
    		String 				imoryId, 
    		String 				fileId, 
    		String 				UPDDId, 
    		String 				svsDetail2, 
    		String 				localPath, 
    		int 				timeout, 
    		int 				bufferSize, 
    		String 				API, 
    		String 				SESSION_ID, 
    		String 				userId)
    {
    	this.mInterface = serverInterface;
    	this.mHandler = handler;

    	final UBoxServerInterface listener = serverInterface;
    	new BackupDownloadTask()
    	{
    		@Override
    		public void onPostExecute(ServerResult result)
    		{
    			if(listener != null)
    			{
    				listener.onResponseData(result.code, result.msg);
    			}
    		}
    	}.execute(imoryId, fileId, svsDetail2, localPath, String.format("%d", timeout), String.format("%d", bufferSize), UPDDId, API, SESSION_ID, userId);
    }
    
    /**
     * Executes with imoryId, fileId, svsDetail2 and UPDDId at positions 0 to 3, then the three
     * search values. BackupDeleteTask reorders them into getBackupDeleteUri's argument order.
     */
    public void deleteBackupFile(UBoxServerInterface serverInterface, String imoryId, String fileId, String UPDDId, String svsDetail2, String API, String SESSION_ID, String userId)
    {
    	this.mInterface = serverInterface;
    	final UBoxServerInterface listener = serverInterface;
    	new BackupDeleteTask()
    	{
    		@Override
    		public void onPostExecute(ServerResult result)
    		{
    			if(listener != null)
    			{
    				listener.onResponseData(result.code, result.msg);
    			}
    		}
    	}.execute(imoryId, fileId, svsDetail2, UPDDId, API, SESSION_ID, userId);
    }

    private URI getNoticeUri()
    {
    	return URI.create(String.format("%s/backup/notice.xml", getBackupServerDomain()));
    }
    
    private URI getSupportUri()
    {
    	return URI.create(String.format("%s/backup/support.xml", getBackupServerDomain()));
    }

    /**
     * Builds the server.jsp BACKUP query that an upload sends first to learn the FILE_ID and
     * UPDD_ID; the search values are inserted as given, without encoding.
     */
    private URI getBackupInfoUri(String memoryId, String searchType, String searchKey, String userId)
    {
    	return URI.create(String.format("%s/backup/server.jsp?p0=BACKUP&pcnt=2&SEARCH_TYPE=%s&SEARCH_KEY=%s&USER_ID=%s", 
    			getBackupServerDomain(), searchType, searchKey, userId));
    }
    
    /**
     * Same BACKUP query as getBackupInfoUri, without the memory id argument, open to other
     * callers.
     */
    public URI getBackupInfoUri2(String searchType, String searchKey, String userId)
    {
    	return URI.create(String.format("%s/backup/server.jsp?p0=BACKUP&pcnt=2&SEARCH_TYPE=%s&SEARCH_KEY=%s&USER_ID=%s", 
    			getBackupServerDomain(), searchType, searchKey, userId));
    }
    
    /**
     * For example, page "2" with svsDetail2 "20020001" yields
     * ...p0=LIST&p2=2&pcnt=3&CTN=...&SVC_GUBUN=&SVC_DETAIL2=20020001&NET_TYPE=..., followed by the
     * search values. SVC_GUBUN is empty because getDeviceOnfoParams receives "" here.
     */
    private URI getBackupListUri(String memoryId, String page, String svsDetail2, String searchType, String searchKey, String userId)
    {
    	return URI.create(String.format("%s/backup/server.jsp?p0=LIST&p2=%s&pcnt=3&%s&SEARCH_TYPE=%s&SEARCH_KEY=%s&USER_ID=%s", 
    			getBackupServerDomain(), page, getDeviceOnfoParams("", svsDetail2), searchType, searchKey, userId));
    }
    
    /**
     * The one-argument URLEncoder.encode uses the platform default charset.
     */
    private URI getRegularBackupInfoUri(  String deviceId )
    {
    	return URI.create(String.format("%s/backup/ConfigSave.jsp?p0=%s&p1=%s", 
    			getBackupServerDomain(), "select", URLEncoder.encode(deviceId)));
    }

    private URI getRegularBackupUpdateUri(  String deviceId, String pushType, String pushTime )
    {
    	return URI.create(String.format("%s/backup/ConfigSave.jsp?p0=%s&p1=%s&p2=%s&p3=%s", 
    			getBackupServerDomain(), "update", URLEncoder.encode(deviceId), pushType, pushTime));
    }
    
    /**
     * Deletion goes to del.jsp (index 1) on the UPDD host taken from the file's list entry, not to
     * the main backup domain; svsGubun fills SVC_GUBUN and SVC_DETAIL2 is fixed.
     */
    private URI getBackupDeleteUri(String UPDDId, String memoryId, String fileId, String svsGubun, String searchType, String searchKey, String userId)
    {
    	return URI.create(String.format("%s?FILE_ID=%s&%s&SEARCH_TYPE=%s&SEARCH_KEY=%s&USER_ID=%s", 
    			getBackupUPDDUrl(UPDDId, 1), fileId, getDeviceOnfoParams(svsGubun, "20030002"), searchType, searchKey, userId));
    }
    
    /**
     * Targets up.jsp (index 0) with only the search values; the upload tasks call getBackupUPDDUrl
     * directly and send the search values as form fields instead.
     */
    private URI getBackupUpUri(String UPDDId, String memoryId, String searchType, String searchKey, String userId)
    {
    	return URI.create(String.format("%s?SEARCH_TYPE=%s&SEARCH_KEY=%s&USER_ID=%s", getBackupUPDDUrl(UPDDId, 0), searchType, searchKey, userId));
    }
	
    /**
     * Same shape as the delete URI but targets down.jsp (index 2) on the file's UPDD host.
     */
    private URI getBackupDownloadUri(String UPDDId, String memoryId, String fileId, String svsGubun, String searchType, String searchKey, String userId)
    {
    	return URI.create(String.format("%s?FILE_ID=%s&%s&SEARCH_TYPE=%s&SEARCH_KEY=%s&USER_ID=%s", 
    			getBackupUPDDUrl(UPDDId, 2), fileId, getDeviceOnfoParams(svsGubun, "20030002"), searchType, searchKey, userId));
    }
    
    public String getBackupUPDDUrl(String UPDDHost, int index)
    {
    	return String.format("https://%s/backup/%s", UPDDHost, BACKUP_UPDD_API[index]);
    }
    
    /**
     * Returns a query fragment with no leading or trailing ampersand, so callers put one on each
     * side. Only the CTN is encoded; the network meta values are appended as they are.
     */
    private String getDeviceOnfoParams( String svsGubun, String svsDetailGubun )
    {
    	StringBuffer params = new StringBuffer();
    	
    	UTBackupSettingManager backupSettingManager =  UTBackupSettingManager.getInstance(mContext);
    	// The CTN from the network meta info is encrypted by UBUtils; a null result becomes "", so
    	// the query then reads "CTN=&SVC_GUBUN=...".
    	String insensitivityCTN = UBUtils.getEncryptCTN(mContext, backupSettingManager.getNetworkMetaInfo().getCtn());
    	
    	if(insensitivityCTN == null)
    	{
    		insensitivityCTN = "";
    	}
    	else
    	{
    		try {
				// UTF-8 encoding lets the encrypted value sit inside a query; if encoding fails,
				// the unencoded value is kept.
				insensitivityCTN = URLEncoder.encode(insensitivityCTN, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
    	}

    	params.append("CTN="+insensitivityCTN)
		  .append("&SVC_GUBUN="+svsGubun)
		  .append("&SVC_DETAIL2="+svsDetailGubun)
		  .append("&NET_TYPE="+backupSettingManager.getNetworkMetaInfo().getNetType())
		  .append("&NET_TELCO="+backupSettingManager.getNetworkMetaInfo().getTelecom())
		  .append("&DEVICE_TYPE="+backupSettingManager.getNetworkMetaInfo().getDeviceType())
		  .append("&UBOX_APP_VERSION="+backupSettingManager.getNetworkMetaInfo().getUboxVersion())
		  .append("&OS_VERSION="+backupSettingManager.getNetworkMetaInfo().getOsVersion());

    	return params.toString();
    }
    
    /**
     * GETs notice.xml and stores the notice fields in UTBackupProcessManager when the reply
     * carries no error code or the code 0.
     */
    @SuppressWarnings("unused")
	private class ServerNoticeTask extends AsyncTask<String, Void, ServerResult>
    {
    	@Override
    	protected ServerResult doInBackground(String... method)
    	{
    		ServerResult result = new ServerResult();
    		URI uri = getNoticeUri();
    		// 30000 is passed as the helper's timeout, and XML_ERROR_FORMAT is passed along as its
    		// error template.
    		String response = UTNetworkManager.getStringFromHttpGet(uri, 30000, XML_ERROR_FORMAT);

    		UTBRSUtil.LogNetwork("[ServerNoticeTask][uri:"+uri+"]");
    		UTBRSUtil.LogNetwork("[ServerNoticeTask][result:"+response+"]");
    		
    		UTXMLParser xmlParser = new UTXMLParser();
    		XMLDataSet dataSet = xmlParser.parse(response);
    		
    		if(dataSet != null)
    		{
    			XMLDataSet errorSet = dataSet.getXMLDataSetFromTagName(BACKUP_XML_TAG_CODE);
    			
    			// A reply without an ERROR_CODE tag counts as success, the same as one whose
    			// ERROR_CODE is "0".
    			if(errorSet == null)
    			{
    				result.code = BACKUP_CODE_SUCESS_DATA;
    			}
    			else
    			{
    				result.code = errorSet.getTagValue();
    			}

    			if(result.code.equals(BACKUP_CODE_SUCESS_DATA) == true)
    			{
    				String tagStart = dataSet.getXMLDataSetFromTagName("BEGIN").getTagValue();
    				String tagEnd = dataSet.getXMLDataSetFromTagName("END").getTagValue();
    				String tagTitle = dataSet.getXMLDataSetFromTagName("TITLE").getTagValue();
    				String tagMessage = dataSet.getXMLDataSetFromTagName("MSG").getTagValue();

                    UTBackupProcessManager.getInstance(mContext).setServerNotiInfo( tagStart, tagEnd, tagTitle, tagMessage );
                }
    		}
    		
    		return result;
    	}
    }

    /**
     * GETs support.xml and turns each ROW into a SupportInfo with one entry per category tag.
     */
    @SuppressWarnings("unused")
    private class SupportListTask extends AsyncTask<String, Void, ServerResult>
    {
     	@Override
    	protected ServerResult doInBackground(String... method)
    	{
    		ServerResult result = new ServerResult();
    		URI uri = getSupportUri();
    		String response = UTNetworkManager.getStringFromHttpGet(uri, 30000, XML_ERROR_FORMAT);

    		UTBRSUtil.LogNetwork("[SupportListTask][uri:"+uri+"]");
    		UTBRSUtil.LogNetwork("[SupportListTask][result:"+response+"]");
    		
    		UTXMLParser xmlParser = new UTXMLParser();
    		XMLDataSet dataSet = xmlParser.parse(response);
    		// Created before parsing so that the size check below still works when parsing fails.
    		ArrayList<XMLDataSet> dataSetList = new ArrayList<XMLDataSet>();
    		
    		if(dataSet != null)
    		{
    			XMLDataSet errorSet = dataSet.getXMLDataSetFromTagName(BACKUP_XML_TAG_CODE);
    			
    			if(errorSet == null)
    			{
    				result.code = BACKUP_CODE_SUCESS_DATA;
    			}
    			else
    			{
    				result.code = errorSet.getTagValue();
    			}
    			
    			if(result.code.equals(BACKUP_CODE_SUCESS_DATA) == true)
    			{
					dataSet.getXMLDataListFromTagName(dataSetList, "ROW");
    			}
    		}

    		// An empty row list, from a parse failure, an error code or zero ROW tags, turns the
    		// code into 9999 and replaces any code the server sent. For example, an ERROR_CODE of
    		// 5 ends as 9999.
    		if(dataSetList.size() > 0)
    		{
    	    	for(int i = 0; i < dataSetList.size(); i++)
    	    	{
		    		UTBackupSettingManager backupSettingManager =  UTBackupSettingManager.getInstance(mContext);
		    		
		    		XMLDataSet current = dataSetList.get(i);
		    		String model = current.getXMLDataSetFromTagName("MODEL").getTagValue();
		    		// One SupportInfo per MODEL value; the category loop below adds its entries.
		    		SupportInfo supportInfo = backupSettingManager.addSupportInfo(model);
		    		
		    		for (int j = 0; j < BACKUP_SUPPORT_LIST.length; j++)
		    		{
		    			String support = current.getXMLDataSetFromTagName(BACKUP_SUPPORT_LIST[j]).getTagValue();
		    			// A category whose tag has no value is not recorded for that model.
		    			if (support != null)
		    			{
			    			boolean supportFlag = false;
			    			String dataType = "data";
			    			String category = "contact";

		    				// Only the value 1 means supported: "0" or "2" give false, and a
		    				// non-numeric value throws NumberFormatException.
		    				supportFlag = Integer.parseInt(support) == 1;
		    				// APP becomes data type "app" with category "app"; the other tags keep
		    				// "data" and map to contact, call, message and calendar.
		    				if (BACKUP_SUPPORT_LIST[j].equals("APP"))
		    				{
		    					dataType = "app";
		    					category = "app";
		    				}
		    				else if (BACKUP_SUPPORT_LIST[j].equals("ADDR"))
		    				{
		    					category = "contact";
		    				}
		    				else if (BACKUP_SUPPORT_LIST[j].equals("HISTORY"))
		    				{
		    					category = "call";
		    				}
		    				else if (BACKUP_SUPPORT_LIST[j].equals("MSG"))
		    				{
		    					category = "message";
		    				}
		    				else if (BACKUP_SUPPORT_LIST[j].equals("CALENDAR"))
		    				{
		    					category = "calendar";
		    				}
		    				
		    				supportInfo.addSupportDataInfo(dataType, category, supportFlag);
		    			}
		    		}
    	    	}
    		}
    		else
    		{
    	    	result.code = BACKUP_CODE_ERROR_ETC;
    		}
    		
    		return result;
    	}
    }
    
    /**
     * POSTs two LIST pages, rebuilds the device and app backup lists from their ROW entries and
     * reports the last parsed page's code.
     */
    @SuppressWarnings("unused")
	private class BackupListTask extends AsyncTask<String, Void, ServerResult>
    {
    	@Override
    	protected ServerResult doInBackground(String... method)
    	{
    		ServerResult result = new ServerResult();
    		// Rows of both list pages are collected into one list.
    		URI uriMMS = getBackupListUri(method[0], "1", "20020001", method[1], method[2], method[3]);
    		// Page 1 request; method[0] is the memory id and method[1..3] are the search type, key
    		// and user id.
    		String responseM = UTNetworkManager.getStringFromHttpPost(uriMMS, 30000, XML_ERROR_FORMAT);
    		UTBRSUtil.LogNetwork("[BackupListTask][uri:"+uriMMS+"]");
    		UTBRSUtil.LogNetwork("[BackupListTask][result:"+responseM+"]");
    		
    		UTXMLParser xmlParser = new UTXMLParser();
    		XMLDataSet dataSetM = xmlParser.parse(responseM);
    		ArrayList<XMLDataSet> dataSetList = new ArrayList<XMLDataSet>();
    		
    		if(dataSetM != null)
    		{
    			// The code is reset to success whenever a page parses, so page 2's outcome
    			// overwrites page 1's. For example, page 1 returning ERROR_CODE 100 and page 2
    			// parsing cleanly ends with "0"; if page 2 does not parse, page 1's code stays.
    			result.code = BACKUP_CODE_SUCESS_DATA;
    			XMLDataSet resultCode = dataSetM.getXMLDataSetFromTagName(BACKUP_XML_TAG_CODE);
    			
    			if(resultCode == null)
    			{
    				dataSetM.getXMLDataListFromTagName(dataSetList, "ROW");
    			}
    			else
    			{
        			result.code = resultCode.getTagValue();
    			}
    		}
    		
    		// Same request as page 1 except p2=2.
    		URI uri = getBackupListUri(method[0], "2", "20020001", method[1], method[2], method[3]);
    		String response = UTNetworkManager.getStringFromHttpPost(uri, 30000, XML_ERROR_FORMAT);
    		UTBRSUtil.LogNetwork("[BackupListTask][uri:"+uri+"]");
    		UTBRSUtil.LogNetwork("[BackupListTask][result:"+response+"]");
    		
    		XMLDataSet dataSet = xmlParser.parse(response);
    		
    		if(dataSet != null)
    		{
    			result.code = BACKUP_CODE_SUCESS_DATA;
    			XMLDataSet resultCode = dataSet.getXMLDataSetFromTagName(BACKUP_XML_TAG_CODE);
    			
    			if(resultCode == null)
    			{
    				dataSet.getXMLDataListFromTagName(dataSetList, "ROW");
    			}
    			else
    			{
        			result.code = resultCode.getTagValue();
    			}
    		}

		    // Both lists are cleared before rows are added, even if neither page parsed, in which
		    // case they are left empty.
		    UTDeviceDataManager deviceDataManager = UTDeviceDataManager.getInstance(); 
            deviceDataManager.removeBackupDateAll();
            
            UTAppDataManager appDataManager = UTAppDataManager.getInstance(mContext);
            appDataManager.removeAppBackupList();

	    	for(int i = 0; i < dataSetList.size(); i++)
	    	{
	    		XMLDataSet current = dataSetList.get(i);
	    		// Each row must carry FILE_ID, UPDD_ID and the other fields read here; BACKUP_DATE
	    		// and FILE_SIZE are parsed below as long values.
	    		String fileId = current.getXMLDataSetFromTagName("FILE_ID").getTagValue();
	    		String upddId = current.getXMLDataSetFromTagName("UPDD_ID").getTagValue();
	    		
	    		String fileName = current.getXMLDataSetFromTagName("FILE_NAME").getTagValue();
	    		String fileSize = current.getXMLDataSetFromTagName("FILE_SIZE").getTagValue();
	    		String backupDate = current.getXMLDataSetFromTagName("BACKUP_DATE").getTagValue();
	    		String backupType = current.getXMLDataSetFromTagName("BACKUP_TYPE").getTagValue();
	    		String category = current.getXMLDataSetFromTagName("CATEGORY").getTagValue();
	    		String subCategory = current.getXMLDataSetFromTagName("SUB_CATEGORY").getTagValue();

	    		if (category.equals("1")) // category == 1 device backup.
	    		{
		    		String model = current.getXMLDataSetFromTagName("MODEL").getTagValue();
		    		
		    		String dataCount = current.getXMLDataSetFromTagName("DATA_CNT").getTagValue();
		    		// A row without DATA_CNT counts as 0 items.
		    		if(dataCount == null)
		    		{
		    			dataCount = "0";
		    		}
		    		
		    		// SUB_CATEGORY selects the device group list; an unknown value returns null,
		    		// which is logged, and the row is then added only to the manual and auto list
		    		// below.
		    		ArrayList<DeviceDataBackupGroup> backupGroup = deviceDataManager.getDataBackupListFromServerType(subCategory);
		    		
                    if(backupGroup == null)
                    {
                    	Log.e("UTBackupServerManager", "SUB_CATEGORY = "+subCategory);
                    }
                    else
                    {
			    		deviceDataManager.addBackupData(
			    			backupGroup, 
			    			fileId, 
			    			upddId,
			    			backupType,
			    			Long.parseLong(backupDate), 
			    			model, 
			    			fileName, 
			    			Long.parseLong(fileSize),
			    			Integer.parseInt(dataCount)
			    		);
                    }

		    		// Called for every device row, whether or not a group was found above.
		    		deviceDataManager.addMenualAutoBackupList(
                			subCategory, 
                			fileId, 
                			upddId,
                			backupType,
			    			Long.parseLong(backupDate), 
			    			model, 
			    			fileName, 
			    			Long.parseLong(fileSize),
			    			Integer.parseInt(dataCount));
	    		}
	    		else if(category.equals("2")) // category == 2 app backup.
	    		{
	    			String appName = current.getXMLDataSetFromTagName("APP_NAME").getTagValue();
		    		String appType = current.getXMLDataSetFromTagName("AUTH_TYPE").getTagValue();
		    		String appUID = current.getXMLDataSetFromTagName("AUTH_DATA").getTagValue();
		    		String installDate = current.getXMLDataSetFromTagName("INSTALL_DATE").getTagValue();
		    		String appVersion = current.getXMLDataSetFromTagName("VERSION").getTagValue();
		    		String packageName = current.getXMLDataSetFromTagName("PACKAGE").getTagValue();
		    		
		    		// VERSION holds "name|code". For example, "2.1.0|45" gives versionName "2.1.0"
		    		// and versionCode "45"; with no bar, or with a bar at index 0, the whole
		    		// string is the name and the code is "0".
		    		int append = appVersion.indexOf("|");
		    		String versionName = appVersion;
		    		String versionCode = "0";
		    		
		    		if (append > 0)
		    		{
		    			versionName = appVersion.substring(0, append);
		    			append++;
		    			versionCode = appVersion.substring(append, appVersion.length());
		    		}
		    		
		    		appDataManager.addBackupAppData(fileId, 
                    		upddId, 
                    		Long.parseLong(backupDate), 
                    		Long.parseLong(installDate), 
                    		appName, 
                    		packageName, 
                    		Integer.parseInt(versionCode), 
                    		versionName, 
                    		fileName, 
                    		Long.parseLong(fileSize), 
                    		Integer.parseInt(appType), 
                    		appUID);
 		
	    		}
	    	}

		    // Logs the size of the rebuilt app list.
		    UBLog.e( "", "After backupList Size : " + appDataManager.getAppBackupList().size());  
    		return result;
    	}
    }
    
	/**
	 * POSTs the ConfigSave select query and, when the reply has no ERROR_CODE, fills a new
	 * regularBackupServerInfo from the five cycle tags.
	 */
	@SuppressWarnings("unused")
    private class RegularBackupInfoTask extends AsyncTask<String, Void, ServerResult>
    {
    	@Override
    	protected ServerResult doInBackground(String... params)
    	{
    		ServerResult result = new ServerResult();
    	    // Stays 9999 unless a reply is parsed.
    	    result.code = BACKUP_CODE_ERROR_ETC ;

    		URI uri = getRegularBackupInfoUri( params[ 0 ] );
    		UTBRSUtil.LogNetwork("RegularBackupInfoTask uri : "+uri);
    		String response = UTNetworkManager.getStringFromHttpPost(uri, 30000, XML_ERROR_FORMAT);
    		
    		UTBRSUtil.LogNetwork("RegularBackupInfoTask result : "+response);
    		
    		UTXMLParser xmlParser = new UTXMLParser();
    		XMLDataSet dataSet = xmlParser.parse(response);
    		try
    		{
    			if(dataSet != null)
    			{
    	    		// Any ERROR_CODE present, even "0", is returned as is and leaves
    	    		// regularBackupServerInfo unchanged.
    	    		if(dataSet.getXMLDataSetFromTagName(BACKUP_XML_TAG_CODE) != null)
    	    		{
    	    			result.code = dataSet.getXMLDataSetFromTagName(BACKUP_XML_TAG_CODE).getTagValue(); 
    	    		}
    	    		else
    	    		{
    	    			result.code = BACKUP_CODE_SUCESS_DATA; 
    					// Assigned before the tags are read, so the static field already points to
    					// the new object while its setters run.
    					regularBackupServerInfo = new UTRegularBackupInfo();
    					String addrCycle =  dataSet.getXMLDataSetFromTagName("ADDR").getTagValue();
    					String hisCycle =  dataSet.getXMLDataSetFromTagName("HISTORY").getTagValue();
    					String msgCycle =  dataSet.getXMLDataSetFromTagName("MSG").getTagValue();
    					String carCycle =  dataSet.getXMLDataSetFromTagName("CALENDAR").getTagValue();
    					String netUse =  dataSet.getXMLDataSetFromTagName("WIFI").getTagValue();
    					// Values are set in order: contact, call history, message, calendar, then
    					// the WIFI network value, each parsed as an int.
    					regularBackupServerInfo.setContactCycle( Integer.parseInt(addrCycle) );
    					regularBackupServerInfo.setCallHistoryCycle( Integer.parseInt(hisCycle) );
    					regularBackupServerInfo.setMessageCycle( Integer.parseInt(msgCycle) );
    					regularBackupServerInfo.setCalendarCycle( Integer.parseInt(carCycle) );
    					regularBackupServerInfo.setNetworkValue( Integer.parseInt(netUse) );
    		    		UTBRSUtil.LogNetwork("Regular Backup Info Set Complete");
    	    		}

    			}
    			else
    			{
    				UTBRSUtil.LogNetwork("dataSet == null");
		    		result.code = BACKUP_CODE_ERROR_ETC ;
    			}
    		}catch( NullPointerException e )
		    {
    			// A NullPointerException, for example from a missing tag, ends with the string
    			// code "null", which is different from 9999.
    			UBLog.d("","RegularBackupInfoTask doInBackground e : "+e);
    			result.code = "null" ;
		    } 
    		return result;
    	}
    }
    
    /**
     * POSTs the ConfigSave update query and returns the reply's ERROR_CODE, or 9999 when the reply
     * does not parse.
     */
    @SuppressWarnings("unused")
    private class RegularBackupUpdateTask extends AsyncTask<String, Void, ServerResult>
    {
    	@Override
    	protected ServerResult doInBackground(String... params)
    	{
    		ServerResult result = new ServerResult();
 
    		URI uri = getRegularBackupUpdateUri( params[ 0 ], params[ 1 ], params[ 2 ] );
    		UTBRSUtil.LogNetwork("RegularBackupUpdateTask uri : "+uri);
    		String response = UTNetworkManager.getStringFromHttpPost(uri, 30000, XML_ERROR_FORMAT);
    		
    		UTBRSUtil.LogNetwork("RegularBackupUpdateTask result : "+response);
    		
    		UTXMLParser xmlParser = new UTXMLParser();
    		XMLDataSet dataSet = xmlParser.parse(response);
    		
    		if(dataSet != null)
    		{
    			UBLog.d("", "#################### Code : " + dataSet.getXMLDataSetFromTagName(BACKUP_XML_TAG_CODE).getTagValue());
    			// The update reply is expected to carry ERROR_CODE; its value is returned
    			// unchanged.
    			result.code = dataSet.getXMLDataSetFromTagName(BACKUP_XML_TAG_CODE).getTagValue(); 

    		}
    		else
    		{
    			result.code = BACKUP_CODE_ERROR_ETC ;
    		}
    		return result;
    	}
    }
    
    /**
     * POSTs to del.jsp on the file's UPDD host and returns the reply's ERROR_CODE.
     */
    @SuppressWarnings("unused")
    private class BackupDeleteTask extends AsyncTask<String, Void, ServerResult>
    {
    	@Override
    	protected ServerResult doInBackground(String... params)
    	{
    		ServerResult result = new ServerResult();
    		
    		// Maps the execute order to the URI builder: params[3] is the UPDD host, params[0] the
    		// memory id, params[1] the file id, params[2] the SVC_GUBUN value, and params[4..6]
    		// the search values.
    		URI uri = getBackupDeleteUri(params[3], params[0], params[1], params[2], params[4], params[5], params[6]);
    		String response = UTNetworkManager.getStringFromHttpPost(uri, 30000, XML_ERROR_FORMAT);

    		UTBRSUtil.LogNetwork("[BackupDeleteTask][uri:"+uri+"]");
    		UTBRSUtil.LogNetwork("[BackupDeleteTask][result:"+response+"]");
    		
    		UTXMLParser xmlParser = new UTXMLParser();
    		XMLDataSet dataSet = xmlParser.parse(response);
    		
    		if(dataSet != null)
    		{
    			result.code = dataSet.getXMLDataSetFromTagName(BACKUP_XML_TAG_CODE).getTagValue();
    		}
    		else
    		{
    			// A reply that does not parse gives an empty code rather than 9999.
    			result.code = "";
    		}
    		
    		return result;
    	}
    }
    
    /**
     * Two-step upload: a BACKUP query obtains FILE_ID and UPDD_ID, then a multipart POST sends the
     * file at method[1] to up.jsp on that host.
     */
    @SuppressWarnings("unused")
	private class BackupUploadTaskWithOutUI extends AsyncTask<String, Void, ServerResult>
    {
    	@Override
    	protected ServerResult doInBackground(String... method)
    	{
    		ServerResult result = new ServerResult();
    		
    		try
    		{
	    		URI uri = getBackupInfoUri(method[0], method[2] ,method[3], method[4]);
	    		// Stays empty when the first reply does not parse.
	    		String code = "";
	    		String response = UTNetworkManager.getStringFromHttpPost(uri, 30000, XML_ERROR_FORMAT);
	
	    		UTBRSUtil.LogNetwork("[BackupUploadTaskWithOutUI][uri:"+uri+"]");
	    		UTBRSUtil.LogNetwork("[BackupUploadTaskWithOutUI][result:"+response+"]");
	    		
	    		UTXMLParser xmlParser = new UTXMLParser();
	    		XMLDataSet dataSet =xmlParser.parse(response);
	    		
	    		if(dataSet != null)
	    		{
	    			code = dataSet.getXMLDataSetFromTagName(BACKUP_XML_TAG_CODE).getTagValue();
			
					if(code.equals(BACKUP_CODE_SUCESS_DATA) == true)
					{
						String fileId = dataSet.getXMLDataSetFromTagName("FILE_ID").getTagValue();
						String upddId = dataSet.getXMLDataSetFromTagName("UPDD_ID").getTagValue();
		
						// Added to the shared mParams map so that the multipart form carries the
						// ids and search values.
						mParams.put("IMORY_ID", method[0]);
						mParams.put("FILE_ID", fileId);
						mParams.put("UPDD_ID", upddId);
						
						mParams.put("SEARCH_TYPE", method[2]);
						mParams.put("SEARCH_KEY", method[3]);
						mParams.put("USER_ID", method[4]);
						
						// Up to three attempts: null, "-3" or "-4" disconnects the helper's static
						// Multipartconn and tries again, and any other reply ends the loop. After
						// three failures, response holds the last failed value.
						for(int i = 0 ; i < 3 ; i++)
						{
							response = UTNetworkManager.sendMultipartPost(getBackupUPDDUrl(upddId, 0), mParams, method[1], mHandler);
							
							if(response == null || response.equalsIgnoreCase("-3") || response.equalsIgnoreCase("-4"))
							{
								UTBRSUtil.LogI("CONNECTION_FAIL or SOCKET_TIME_OUT retry count :" +i);
								((HttpURLConnection)UTNetworkManager.Multipartconn).disconnect();
								
								if(response != null)
								{
									UTBRSUtil.LogI("error result : "+response);
								}
							}
							else 
							{
								UTBRSUtil.LogI("result : "+response);
								break;
							}
						}

						UTBRSUtil.LogNetwork("[BackupUploadTaskWithOutUI][uri:"+getBackupUPDDUrl(upddId, 0)+"]");
						UTBRSUtil.LogNetwork("[BackupUploadTaskWithOutUI][result:"+response+"]");
						
						// The final reply is parsed as XML; if the parser returns null, for
						// example for a raw failure value, the code keeps the "0" from the first
						// step.
						dataSet = xmlParser.parse(response);
						
						if(dataSet != null)
						{
							code = dataSet.getXMLDataSetFromTagName(BACKUP_XML_TAG_CODE).getTagValue();
						}
					}
	    		}
	    		
	    		result.code = code;
    		}catch (IOException e)
    		{
				// Any IOException from the helpers becomes "-3".
				result.code = "-3";
				e.printStackTrace();
			}
    		return result;
    	}
    }
    
    /**
     * Same two-step upload as BackupUploadTaskWithOutUI, with a timeout and buffer size, with ids
     * copied onto mDataInfo, with the mIsStartRetry flag kept up to date, and with exceptions
     * mapped to codes.
     */
    @SuppressWarnings("unused")
	private class BackupUploadTask extends AsyncTask<String, Void, ServerResult>
    {
    	@Override
    	protected ServerResult doInBackground(String... method)
    	{
    		ServerResult result = new ServerResult();
    		// Starts at "-1" with msg "Exception"; a normal finish sets msg to null, and the catch
    		// blocks set the exception name.
    		result.code = "-1";
    		String exception = "Exception";
			try {
	    		// Positions in method: 0 imoryId, 1 localPath, 2 timeout, 3 bufferSize, 4 to 6 the
	    		// search type, key and user id.
	    		URI uri = getBackupInfoUri(method[0],  method[4] ,method[5], method[6]);
	    		String response = UTNetworkManager.getStringFromHttpPost(uri, 30000, XML_ERROR_FORMAT);

	    		UBLog.d("","[BackupUploadTask][uri:"+uri+"]");
	    		UBLog.d("","[BackupUploadTask][result:"+response+"]");
	    		
	    		UTXMLParser xmlParser = new UTXMLParser();
	    		XMLDataSet dataSet = xmlParser.parse(response);
	    		UBLog.d( "", " ############# UTBackupProcessManager.getInstance(mContext).mIsStartRetry : " +  UTBackupProcessManager.getInstance(mContext).mIsStartRetry );
	    		if(dataSet != null)
	    		{
	    			result.code = dataSet.getXMLDataSetFromTagName(BACKUP_XML_TAG_CODE).getTagValue();
	    			if(result.code.equals(BACKUP_CODE_SUCESS_DATA) == true)
					{
	    				String fileId = dataSet.getXMLDataSetFromTagName("FILE_ID").getTagValue();
	    				String upddId = dataSet.getXMLDataSetFromTagName("UPDD_ID").getTagValue();
	    				mParams.put("FILE_ID", fileId);
						mParams.put("UPDD_ID", upddId);
						
						mParams.put("SEARCH_TYPE", method[4]);
						mParams.put("SEARCH_KEY", method[5]);
						mParams.put("USER_ID", method[6]);
						
						// The assigned ids are stored on the Device or App info; any other data
						// type is left unchanged.
						if(mDataInfo.getDataType() == UTDataInfo.DATA_INFO_TYPE.Device)
						{
							UTDeviceBackupInfo tmpBackupInfo = (UTDeviceBackupInfo)mDataInfo;
							tmpBackupInfo.setFileID(fileId);

							tmpBackupInfo.setUPDD(upddId);
						}
						else if(mDataInfo.getDataType() ==  UTDataInfo.DATA_INFO_TYPE.App)
						{
							UTAppBackupInfo tmpAppBackupInfo = (UTAppBackupInfo)mDataInfo;
							tmpAppBackupInfo.setFileID(fileId);
							tmpAppBackupInfo.setUPDD(upddId);
						}
					
						// mIsStartRetry is set true before each attempt and cleared after each
						// failed one.
						for(int i = 0 ; i < RETRY_COUNT ; i++)
						{
							UTBackupProcessManager.getInstance(mContext).mIsStartRetry = true;
							response = UTNetworkManager.sendMultipartPost(getBackupUPDDUrl(upddId, 0), mParams, method[1], mHandler, Integer.parseInt(method[2]), Integer.parseInt(method[3]));

							if(response == null || response.equalsIgnoreCase("-3") || response.equalsIgnoreCase("-4"))
							{
								UBLog.i("","CONNECTION_FAIL or SOCKET_TIME_OUT retry count :" +i);

								UBLog.i("","###### Init mIsStartRetyr = false"); 
								UTBackupProcessManager.getInstance(mContext).mIsStartRetry = false;
								
								if(UTNetworkManager.Multipartconn != null)
								{
									((HttpURLConnection)UTNetworkManager.Multipartconn).disconnect();
								}
								
								if(response != null)
								{								
									UBLog.i("","error result : "+response);
								}
							}
							else 
							{
								UBLog.i("","result : "+response);
								break;
							}
						}

						UBLog.i("","[BackupUploadTask][uri:"+getBackupUPDDUrl(upddId, 0)+"]");
						UBLog.i("","[BackupUploadTask][result:"+response+"]");
						// Raw failure values -1, -2, -3, -4, -6 and 503 are returned directly as
						// the code, without XML parsing. For example, three "-4" attempts return
						// "-4".
						if(response.equals(BACKUP_CODE_SUCESS_DATA) == false &&
								( response.equals("-1") || response.equals("-2") || response.equals("-3") 
										|| response.equals("-4") || response.equals("-6")
										|| response.equals("503")))
						{
							UBLog.i("","###### Init mIsStartRetyr = false"); 
							UTBackupProcessManager.getInstance(mContext).mIsStartRetry = false;
							result.code = response; 
							return result;
						}

						// Any other reply is parsed; if it does not parse, the code stays "0",
						// taken from the first step's ERROR_CODE.
						dataSet = xmlParser.parse(response);
						
						if(dataSet != null)
						{
							result.code = dataSet.getXMLDataSetFromTagName(BACKUP_XML_TAG_CODE).getTagValue();
						}
					}
	    		}
	    		// Cleared on every normal finish, including when the first step returned an error
	    		// code.
	    		UBLog.i("","###### Init mIsStartRetyr = false"); 
	    		UTBackupProcessManager.getInstance(mContext).mIsStartRetry = false;
	    		exception = null;
			} catch (ConnectTimeoutException e) {
				result.code = "-4";
				exception = "ConnectTimeoutException";
				e.printStackTrace();
			} catch (ConnectException e) {
				result.code = "-3";
				exception = "ConnectException";
				e.printStackTrace();
			} catch (SocketException e) {
				result.code = "-4";
				exception = "SocketException";
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				result.code = "-4";
				exception = "SocketTimeoutException";
				e.printStackTrace();
			} catch (IOException e) {
				result.code = "-3";
				exception = "IOException";
				e.printStackTrace();
			} catch (ArrayIndexOutOfBoundsException e) {
				// Gives "-3" with a null msg, the same msg as a normal finish.
				e.printStackTrace();
				result.code = "-3";
				exception = null;
			} catch(Exception e) {
				// Any other exception gives "-3" and keeps msg "Exception".
				result.code = "-3";
			}
			result.msg = exception;

    		return result;
    	}
    }
    
	/**
	 * Downloads the file to method[3] through the network helper, then reports the reply's
	 * ERROR_CODE or the helper's raw failure value.
	 */
	@SuppressWarnings("unused")
    private class BackupDownloadTask extends AsyncTask<String, Void, ServerResult>
    {
		@Override
    	protected ServerResult doInBackground(String... method)
    	{
			UBLog.d("","=============> [BackupDownloadTask]doInBackground");
			// Both APK install flags are reset before every download.
			UTBackupProcessManager.getInstance(mContext).setGoogleApkInstalling(false);
            UTBackupProcessManager.getInstance(mContext).setApkInstallComplete(false);
        	
			ServerResult result = new ServerResult();
    		String code = "0";
    		// method[6] is the UPDD host, method[0] to [2] the memory id, file id and SVC_GUBUN
    		// value, and method[7] to [9] the search values.
    		URI uri = getBackupDownloadUri(method[6], method[0], method[1], method[2], method[7], method[8], method[9]);
    		
    		UTBackupProcessManager.getInstance(mContext).mIsStartRetry = true;
			// localPath is method[3]; the timeout and buffer size are parsed back from method[4]
			// and method[5].
			String respone = UTNetworkManager.downloadFileFromHttpPostAPI(uri, 30000, mHandler, method[3], Integer.parseInt(method[4]), Integer.parseInt(method[5]));

    		UTBRSUtil.LogNetwork("[BackupDownloadTask][uri:"+uri+"]");
    		UTBRSUtil.LogNetwork("[BackupDownloadTask][result:"+respone+"]");
    		
    		// "-2", "-3" and "-4" are returned directly with the retry flag cleared; "-1"
    		// continues to the parser first.
    		if(respone.equals("-2") || respone.equals("-3") || respone.equals("-4"))
    		{
    			UTBackupProcessManager.getInstance(mContext).mIsStartRetry = false;
    			result.code = respone;
    			return result;
    		}
    		
    		UBLog.d("","[BackupDownloadTask] result : "+respone);
    		UTXMLParser xmlParser = new UTXMLParser();
    		XMLDataSet dataSet = xmlParser.parse(respone);

    		// code starts as "0", so a reply that neither parses nor equals "-1" is reported as
    		// success.
    		if(dataSet != null)
    		{
    			code = dataSet.getXMLDataSetFromTagName(BACKUP_XML_TAG_CODE).getTagValue();
    		}
    		else if(dataSet == null && respone.equals("-1"))
    		{
    			code = "-1";
    		}
    		UBLog.d("","[BackupDownloadTask] code : "+code);

    		// Cleared once the download result has been worked out, unless the early failure
    		// return above already did it.
    		UTBackupProcessManager.getInstance(mContext).mIsStartRetry = false;
    		result.code = code;
    		return result;
    	}
    }
}
