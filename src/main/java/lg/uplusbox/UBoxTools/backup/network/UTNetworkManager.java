/*
 * Performs the backup feature's HTTP traffic with HttpURLConnection: fetching short text replies,
 * downloading files with progress, and uploading files as multipart/form-data POSTs. Each public
 * method opens its own connection, configures it before connecting, reads the status code, and
 * turns the body or failure into a String result; most transfers return small codes such as "-1",
 * "-2", "-3" or "-4", while the media methods return text built from a caller-supplied format.
 * Cancellation is cooperative through static flags that a caller sets and the transfer loops poll
 * between chunks. The uploads share getHttpURLConnection, writeFormField, writeFileField and
 * getBytesFromInputStream, and some keep their connection in the static Multipartconn or URLconn
 * fields rather than a local.
 */
package lg.uplusbox.UBoxTools.backup.network;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import lg.uplusbox.UBoxTools.BRService.Util.UTBRSUtil;
import lg.uplusbox.UBoxTools.backup.common.UTUtils;
import lg.uplusbox.UBoxTools.backup.data.transfer.UTDataTransferServerInterface;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

/**
 * Stateless apart from the static cancel flags and connection fields, so every method is static
 * and callers never instantiate it.
 */
public class UTNetworkManager
{
	/**
	 * Building blocks of the multipart body: each part opens with "--*****" + CRLF, and the body
	 * ends with "--*****--" + CRLF after the file bytes.
	 */
	public static final String HTTP_MULTIPART_TWOHYPHENS = "--";
	public static final String HTTP_MULTIPART_CRLF = "\r\n";
	public static final String HTTP_MULTIPART_BIUNDARY = "*****";

	/**
	 * Sent as the "http.useragent" or "User-agent" request header by the download and text
	 * requests.
	 */
	public static final String HTTP_PROTOCOL_PARAM_USER_AGENT = "NSPlayer";

	/**
	 * Every timeout is 30000 ms (30 s), used in milliseconds for both connect and read timeouts.
	 */
	public static final int HTTP_TIMEOUT_DEFAULT = 30000;
	public static final int HTTP_TIMEOUT_CONNECTION_MEDIA = 30000;
	public static final int HTTP_TIMEOUT_READ_MEDIA = 30000;
	public static final int HTTP_TIMEOUT_MEDIA = 30000;
	public static final int HTTP_TIMEOUT_READ = 30000;
	public static final int HTTP_TIMEOUT_MULTIPART = 30000;

	/**
	 * Number of attempts the text fetchers make before giving up on a non-200 reply or an
	 * exception.
	 */
	private final static int RETRY_COUNT = 3;
	/**
	 * 16384 bytes: both the chunk size for chunked streaming mode and the largest slice of a file
	 * read per upload write.
	 */
	private final static int CHUNK_STREAM_SIZE = 16384;
	/**
	 * 0x00080000 = 524288 bytes; the initial size and growth step of the buffer in
	 * getBytesFromInputStream.
	 */
	private final static int ONE_CLUSTER_SIZE = 0x00080000;

	/**
	 * Holds the connection of the most recent multipart upload made by the backupId/dtServer or
	 * Handler/uniqueID overloads; those methods read the connection back from this field, and some
	 * set it to null on cancel or exit.
	 */
	public static URLConnection Multipartconn;
	/**
	 * Holds the connection of the most recent call to downloadFileFromHttpPostAPIMedia.
	 */
	public static URLConnection URLconn;

	/**
	 * Shared cancel request for the non-media transfers; updwonLoadCancel sets it, and whichever
	 * transfer notices it resets it to false and returns "-2", so one request cancels at most one
	 * transfer.
	 */
	static boolean mUpDownloadCancel = false;

	/**
	 * Sends a GET and returns the reply body with CR and LF removed, retrying up to RETRY_COUNT
	 * times on a non-200 status or an exception. On failure it returns errorXmlFormat filled with
	 * 99999 and the status code, or an empty code if none was received; with a null errorXmlFormat
	 * failure yields null.
	 */
	static public String getStringFromHttpGet(URI uri, int connTimeout, final String errorXmlFormat)
	{
		UBLog.d("uboxnetwork", "url :" + uri.toString());
		String responseString  = null;
		String responseIdentity = null;
		int responseCode = 0;

		try {
			// The URI is converted through its string form so that java.net.URL parses it; a URI
			// that is not a valid URL throws here and the outer catch returns null.
			URL myurl = new URL(String.format("%s", uri.toString()));

			UBLog.d("uboxnetwork", "myurl : " + myurl.toString());

			URLConnection urlConn = myurl.openConnection();
			// HTTPS connections get the app's SSL setup from UBUtils before any request property
			// is set.
			if(urlConn instanceof HttpsURLConnection)
			{
				UBUtils.setDefaultSSL(urlConn);
			}

			urlConn.setConnectTimeout(connTimeout);
			urlConn.setReadTimeout(connTimeout);
			((HttpURLConnection) urlConn).setRequestMethod("GET");
			urlConn.setRequestProperty("Accept", "*/*;");
			// Dumps the request headers to the log; getRequestProperties is only allowed before
			// the connection is made, so this must stay ahead of getResponseCode.
			for(final String key : urlConn.getRequestProperties().keySet())
			{
				if(key != null)
				{
					for(String val : urlConn.getRequestProperties().get(key))
					{
						UBLog.d("uboxnetwork", key + ":" + val);
					}
				}
			}

		    InputStream is = null;
		    byte[] xmlData = null;

			// The loop leaves early only on a successful read or, for notice.xml, on the first
			// non-200 status; exceptions are printed and the next attempt repeats getResponseCode
			// on the same connection.
			for(int retry = 0; retry < RETRY_COUNT; retry++)
			{
				try	{
					// The first getResponseCode call performs the actual connect and request.
					responseCode = ((HttpURLConnection) urlConn).getResponseCode();
					if(responseCode == HttpURLConnection.HTTP_OK)
					{
						is = urlConn.getInputStream();

						xmlData = getBytesFromInputStream(is);
						// Decoded with the platform default charset and flattened to one line, so
						// callers parse it without line breaks.
						responseIdentity = new String(xmlData);
						responseIdentity = responseIdentity.replace("\r","");
						responseIdentity = responseIdentity.replace("\n","");

						if(responseIdentity != null)
						{
							UBLog.d("uboxnetwork", "length :" + xmlData.length + ", response : " + responseIdentity);
							break;
						}
					}
					else
					{
						// A non-200 status records an error result carrying that status, which a
						// later successful attempt overwrites.
						if(errorXmlFormat != null)
							responseString = String.format(errorXmlFormat, 99999, ""+responseCode);

						// For notice.xml URLs a non-200 status is final and no further attempts
						// are made.
						if (uri.toString().contains("notice.xml"))
							break;
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}

			// A body read on any attempt wins over an error result recorded on an earlier attempt.
			if(responseIdentity != null)
			{
				responseString = responseIdentity;
			}

			// Reached when every attempt threw before a status was recorded; the code part of the
			// format is left empty.
			if(responseString == null && errorXmlFormat != null)
			{
				responseString = String.format(errorXmlFormat, 99999, "");
			}

		    // The stream is closed only after the loop, so only the stream from the last
		    // successful attempt is closed.
		    if(is != null)
		    	is.close();
		    ((HttpURLConnection) urlConn).disconnect();
		}catch(Exception e)
		{
			e.printStackTrace();

		}

		return responseString;
	}

	/**
	 * Same flow as getStringFromHttpGet but with method POST, a fixed HTTP_TIMEOUT_DEFAULT for
	 * both timeouts and the NSPlayer user-agent header; no request body is written.
	 */
	static public String getStringFromHttpPost(URI uri, int connTimeout, final String errorXmlFormat)
	{
		UBLog.d("uboxnetwork", "url :" + uri.toString());
		String responseString  = null;
		String responseIdentity = null;
		int responseCode = 0;

		try {
			URL myurl = new URL(String.format("%s", uri.toString()));

			UBLog.d("uboxnetwork", "myurl : " + myurl.toString());

			URLConnection urlConn = myurl.openConnection();
			if(urlConn instanceof HttpsURLConnection)
			{
				UBUtils.setDefaultSSL(urlConn);
			}

			urlConn.setConnectTimeout(HTTP_TIMEOUT_DEFAULT);
			urlConn.setReadTimeout(HTTP_TIMEOUT_DEFAULT);
			((HttpURLConnection) urlConn).setRequestMethod("POST");
			urlConn.setRequestProperty("Accept", "*/*;");
			urlConn.setRequestProperty("http.useragent", HTTP_PROTOCOL_PARAM_USER_AGENT);

			for(final String key : urlConn.getRequestProperties().keySet())
			{
				if(key != null)
				{
					for(String val : urlConn.getRequestProperties().get(key))
					{
						UBLog.d("uboxnetwork", key + ":" + val);
					}
				}
			}

		    InputStream is = null;
		    byte[] xmlData = null;

			for(int retry = 0; retry < RETRY_COUNT; retry++)
			{
				try	{
					responseCode = ((HttpURLConnection) urlConn).getResponseCode();
					if(responseCode == HttpURLConnection.HTTP_OK)
					{
						is = urlConn.getInputStream();

						xmlData = getBytesFromInputStream(is);
						responseIdentity = new String(xmlData);
						responseIdentity = responseIdentity.replace("\r","");
						responseIdentity = responseIdentity.replace("\n","");

						if(responseIdentity != null)
						{
							UBLog.d("uboxnetwork", "length :" + xmlData.length + ", response : " + responseIdentity);
							break;
						}
					}
					else
					{
						if(errorXmlFormat != null)
							responseString = String.format(errorXmlFormat, 99999, ""+responseCode);

						if (uri.toString().contains("notice.xml"))
							break;
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}

			if(responseIdentity != null)
			{
				responseString = responseIdentity;
			}

			if(responseString == null && errorXmlFormat != null)
			{
				responseString = String.format(errorXmlFormat, 99999, "");
			}

		    if(is != null)
		    	is.close();

		    ((HttpURLConnection) urlConn).disconnect();
		}catch(Exception e)
		{
			e.printStackTrace();

		}

		// Repeated after the outer try so that an exception thrown before the retry loop (bad URL,
		// failed open) still yields the formatted error when errorXmlFormat is non-null.
		if(responseString == null && errorXmlFormat != null)
		{		
			responseString = String.format(errorXmlFormat, 99999, "");		
		}
		UBLog.d("uboxnetwork", "xmlData : " + responseString);
		return responseString;
	}

	/**
	 * Requests cancellation of whichever non-media transfer next checks mUpDownloadCancel.
	 */
	public static void updwonLoadCancel()
	{

		mUpDownloadCancel = true;
	}
	/**
	 * Lets a caller set or clear the shared cancel request directly, for example to drop a stale
	 * request before starting a new transfer.
	 */
	public static void setUpDwonCancel(boolean bCancel)
	{
		mUpDownloadCancel = bCancel;
	}

	public static boolean getUpDwonCancel()
	{
		return mUpDownloadCancel;
	}

	/**
	 * POSTs to uri and, on a 200 reply with Content-Length above 500, streams the body into
	 * filePath while reporting percent progress to dtServer. Returns null when the file was
	 * written, the flattened body text for short replies, "-1" for a non-200 status, "-2" on
	 * cancel, "-3" on ConnectException and "-4" on any other IOException.
	 */
	public static String downloadFileFromHttpPostAPI(String deviceId, URI uri, int connTimeout, UTDataTransferServerInterface dtServer, String filePath , String type)
	{
		UBLog.d("uboxnetwork", "url :" + uri.toString());

		// A cancel requested before the call starts is consumed here, so the transfer never opens
		// a connection.
		if(mUpDownloadCancel == true)
		{
			mUpDownloadCancel = false;
			return "-2";
		}

		String responseString  = null;
		int responseCode = 0;
		long totalBytes = 0;

		try {
			URL myurl = new URL(String.format("%s", uri.toString()));

			UBLog.d("uboxnetwork", "myurl : " + myurl.toString());

			URLConnection urlConn = myurl.openConnection();
			if(urlConn instanceof HttpsURLConnection)
			{
				UBUtils.setDefaultSSL(urlConn);
			}

			urlConn.setConnectTimeout(connTimeout);
			// The read timeout is fixed at HTTP_TIMEOUT_READ whatever connTimeout is; connTimeout
			// only limits connecting.
			urlConn.setReadTimeout(HTTP_TIMEOUT_READ);
			((HttpURLConnection) urlConn).setRequestMethod("POST");
			urlConn.setRequestProperty("Accept", "*/*;");
			urlConn.setRequestProperty("http.useragent", HTTP_PROTOCOL_PARAM_USER_AGENT);

			for(final String key : urlConn.getRequestProperties().keySet())
			{
				if(key != null)
				{
					for(String val : urlConn.getRequestProperties().get(key))
					{
						UBLog.d("uboxnetwork", key + ":" + val);
					}
				}
			}

			BufferedInputStream is = null;
			BufferedOutputStream os = null;
		    File tempFile = null;

		    try
		    {
		    	urlConn.setDoOutput(true);

		    	responseCode = ((HttpURLConnection) urlConn).getResponseCode();
		    	if(responseCode == HttpURLConnection.HTTP_OK)
				{
		    		UBLog.d("uboxnetwork", "[response.getStatusLine().getStatusCode() == 200]");
		    		// getContentLength returns -1 when the server sends no Content-Length, which
		    		// fails the next test and sends the reply down the text branch.
		    		totalBytes = urlConn.getContentLength(); // 총 받아야 하는 데이터

					UTBRSUtil.LogD("[totalBytes:" + totalBytes + "]");

		    		// Replies of 500 bytes or fewer, or of unknown length, are treated as a text
		    		// response instead of file content, and no file is created for them.
		    		if(totalBytes > 500)
		    		{
		    			is = new BufferedInputStream(urlConn.getInputStream());

		    			tempFile = new File(filePath);
		    	        // Any existing file is removed first so the download never appends to
		    	        // stale content.
		    	        if(tempFile.exists()) tempFile.delete();
		    	        tempFile.createNewFile();

		    	        os = new BufferedOutputStream(new FileOutputStream(tempFile));

		    	        long readBytes = 0;

		    	        if (dtServer != null)
							dtServer.onProgress(deviceId, type, 0);

		    	        int persent = 0;
		    	        int first_persent = 0;

		    	        byte[] buf = new byte[1024];
		                // Reads until exactly Content-Length bytes have arrived; the loop cannot
		                // detect a body longer than announced.
		                while(totalBytes > readBytes)
		                {
		        			// The cancel flag is checked before each 1024-byte read, so a cancel
		        			// takes effect within one chunk; the flag is reset before returning
		        			// "-2".
		        			if(mUpDownloadCancel == true)
		        			{
		        				os.close();
		        				is.close();
		        				mUpDownloadCancel = false;
		        				((HttpURLConnection) urlConn).disconnect();
		        				return "-2";
		        			}

		                	int len = is.read(buf);
		                	// An early end of stream is turned into an IOException so the outer
		                	// catch reports "-4" rather than looping on a negative length.
		                	if(len < 0) throw new IOException("stream ended before content length");
		                	readBytes += len;
		                	os.write(buf, 0, len);

							if (dtServer != null)
							{
								// Float percent truncated to int, e.g. 512000 of 1024000 bytes
								// gives 50; onProgress fires only when the integer value changes,
								// so at most about 100 calls per file.
								persent = (int)((float)readBytes / (float)totalBytes * 100.0f);
								if(first_persent != persent)
								{
									dtServer.onProgress(deviceId, type, persent);
									first_persent = persent;
								}
							}

		                }

						// Guarantees a final 100 report even if the last chunk did not push the
						// truncated percent to exactly 100.
						if (dtServer != null && first_persent != 100)
							dtServer.onProgress(deviceId, type, 100);

		                os.flush();

		                // Null signals a written file, unlike the Handler overload, which returns
		                // "0".
		                responseString = null;
		    		}
		    		else
		    		{
		    			byte[] xmlData = getBytesFromInputStream(urlConn.getInputStream());
		    			responseString = new String(xmlData);
						responseString = responseString.replace("\r","");
						responseString = responseString.replace("\n","");
		    		}

					UBLog.d("uboxnetwork", "[xmlData:" + responseString + "]");
				}
		    	else
		    	{
		    		responseString = "-1";
					UBLog.d("uboxnetwork", "[UTNetworkError.UNKNOWN]");
		    	}
		    }
		    catch(ConnectException e)
		    {
		    	// ConnectException is a subclass of IOException, so it must be caught first to
		    	// keep its own "-3" code.
		    	responseString = "-3";
		    	e.printStackTrace();
				UBLog.d("uboxnetwork", "[UTNetworkError.CONNECTION_FAIL]");
		    }
		    catch(IOException e)
		    {
		    	responseString = "-4";
				UBLog.d("uboxnetwork", "[UTNetworkError.SOCKET_TIME_OUT]");
		    	e.printStackTrace();
		    }
		    finally
		    {
		    	// Closing the file before the connection is released; close failures are ignored
		    	// so the status already chosen is returned.
		    	try {
					if (os != null) os.close();
					if (is != null) is.close();
				} catch (IOException e) {
					// close failures are ignored
				}

		    }

			try {
		    	((HttpURLConnection) urlConn).disconnect();
		    }
		    catch(Exception e)
		    {
		    	e.printStackTrace();
		    }
		}catch(Exception e)
		{
			e.printStackTrace();
		}

		return responseString;
	}
	
	/**
	 * Handler-based twin of the dtServer download: same POST, 500-byte threshold and 1024-byte
	 * read loop, but progress goes through UTUtils.sendHandleMessage and a written file yields
	 * "0". Network errors map to "-3" (connect failure, array index error) or "-4" (socket
	 * failure, timeout), other I/O errors to "-1", and cancellation to "-2".
	 */
	public static String downloadFileFromHttpPostAPI(URI uri, int connTimeout, Handler mHandler, String filePath , int uniqueID, int progressMsg)
	{
		UBLog.d("uboxnetwork", "url :" + uri.toString());

		if(mUpDownloadCancel == true)
		{
			mUpDownloadCancel = false;
			return "-2";
		}

		// Starts as "-1" so an exception outside the inner try still returns a failure code.
		String responseString  = "-1";
		int responseCode = 0;
		long totalBytes = 0;

		try {
			URL myurl = new URL(String.format("%s", uri.toString()));

			UBLog.d("uboxnetwork", "myurl : " + myurl.toString());

			URLConnection urlConn = myurl.openConnection();
			if(urlConn instanceof HttpsURLConnection)
			{
				UBUtils.setDefaultSSL(urlConn);
			}

			urlConn.setConnectTimeout(connTimeout);
			urlConn.setReadTimeout(HTTP_TIMEOUT_READ);
			((HttpURLConnection) urlConn).setRequestMethod("POST");
			urlConn.setRequestProperty("Accept", "*/*;");
			urlConn.setRequestProperty("http.useragent", HTTP_PROTOCOL_PARAM_USER_AGENT);

			for(final String key : urlConn.getRequestProperties().keySet())
			{
				if(key != null)
				{
					for(String val : urlConn.getRequestProperties().get(key))
					{
						UBLog.d("uboxnetwork", key + ":" + val);
					}
				}
			}

			BufferedInputStream is = null;
			BufferedOutputStream os = null;
		    File tempFile = null;

		    try
		    {
		    	responseCode = ((HttpURLConnection) urlConn).getResponseCode();
		    	if(responseCode == HttpURLConnection.HTTP_OK)
				{
		    		totalBytes = urlConn.getContentLength(); // 총 받아야 하는 데이터

		    		if(totalBytes > 500)
		    		{
		    			is = new BufferedInputStream(urlConn.getInputStream());

		    			tempFile = new File(filePath);
		    	        if(tempFile.exists()) tempFile.delete();
		    	        tempFile.createNewFile();

		    	        os = new BufferedOutputStream(new FileOutputStream(tempFile));

		    	        long readBytes = 0;

		    	        if (mHandler != null)
		    	        {
		    	        	// An initial 0% message is sent before the first byte is read, so the
		    	        	// receiver can show the transfer as started.
		    	        	UTUtils.sendHandleMessage(mHandler, uniqueID, progressMsg, 2, 0);
						}

		    	        int persent = 0;
		    	        int first_persent = 0;

		    	        byte[] buf = new byte[1024];
		                while(totalBytes > readBytes)
		                {
		        			if(mUpDownloadCancel == true)
		        			{
		        				os.close();
		        				is.close();

		        				UBLog.d("uboxnetwork", "@@@@@@@@ Before ShutDown");
		        				((HttpURLConnection) urlConn).disconnect();
		        				UBLog.d("uboxnetwork", "@@@@@@@@ After ShutDown");

		        				mUpDownloadCancel = false;
		        				UBLog.d("uboxnetwork", "@@@@@@@@ return CANCEL_CODE");
		        				return "-2";
		        			}

		                	int len = is.read(buf);
		                	readBytes += len;
		                	os.write(buf, 0, len);

		                	if (mHandler != null)
		                	{
		                		// Percent is recomputed after every chunk, e.g. 307200 of 1024000
		                		// bytes gives 30, and a message is sent only when the integer
		                		// value changes.
		                		persent = (int)((float)readBytes / (float)totalBytes * 100.0f);
		                		if(first_persent != persent)
		                		{
		                			UTUtils.sendHandleMessage(mHandler, uniqueID, progressMsg, 2, persent);
		                			first_persent = persent;
		                		}
		                	}

		                }

				        if (mHandler != null && first_persent != 100)
				        {
				        	UTUtils.sendHandleMessage(mHandler, uniqueID, progressMsg, 2, 100);
				        }

		                os.flush();

		                responseString = "0";
		    		}
		    		else
		    		{
		    			byte[] xmlData = getBytesFromInputStream(urlConn.getInputStream());
		    			responseString = new String(xmlData);
		    			responseString = responseString.replace("\r","");
		    			responseString = responseString.replace("\n","");
		    		}
				}
		    	else
		    	{
		    		responseString = "-1";
		    	}
		    }
		    catch(ConnectException e)
		    {
		    	responseString = "-3";
		    	e.printStackTrace();
		    }
		    catch(SocketException e)
		    {
		    	// SocketException and SocketTimeoutException both report "-4", while
		    	// ConnectException, though a SocketException, is caught earlier as "-3".
		    	responseString = "-4";
		    	e.printStackTrace();

		    }
		    catch(SocketTimeoutException e)
		    {
		    	responseString = "-4";
		    	e.printStackTrace();
		    }
		    catch(IOException e)
		    {
		    	responseString = "-1";
		    	e.printStackTrace();
		    }
		    catch(ArrayIndexOutOfBoundsException e)
		    {
		    	responseString = "-3";
		    	e.printStackTrace();
		    }
		    finally
		    {
		    	try {
					if (os != null) os.close();
					if (is != null) is.close();
				} catch (IOException e) {
					// close failures are ignored
				}

		    }

			try {
		    	((HttpURLConnection) urlConn).disconnect();
		    }
		    catch(Exception e)
		    {
		    	e.printStackTrace();
		    }
		}catch(Exception e)
		{
			e.printStackTrace();
		}

		// A cancel requested while the request was failing or finishing still wins, so the caller
		// sees "-2" and the flag is reset.
		if(mUpDownloadCancel == true)
		{
			mUpDownloadCancel = false;
			return "-2";
		}

		return responseString;
	}


	/**
	 * Uploads filePath as a multipart POST with every mvalue entry as a URL-encoded form field
	 * followed by a "FILE" part. Returns the flattened reply body on 200, the status code as a
	 * decimal string otherwise, "-2" for a pending cancel, "-3" for connect or host failures, "-4"
	 * for other socket errors or timeouts, and "-1" for anything else.
	 */
	public static String sendMultipartPost(String url, HashMap<String, String> mvalue, String filePath, Handler mHandler) throws IOException
	{
		String responseString  = null;
	    FileInputStream fileInputStream = null;
	    DataOutputStream outputStream = null;

	    if(mUpDownloadCancel == true)
		{
			mUpDownloadCancel = false;
			return "-2";
		}

		try
		{
			// The connection comes back preconfigured for chunked multipart POST, so connect and
			// getOutputStream can follow directly.
			URLConnection urlConn = getHttpURLConnection(url);
			urlConn.connect();
			outputStream = new DataOutputStream(urlConn.getOutputStream());

			// Form fields are written before the file part; the boundary framing requires each
			// part to be complete before the next begins.
			Set<String> key = mvalue.keySet();
			for (Iterator<String> i = key.iterator(); i.hasNext();)
			{
				String keyName = i.next();
				String valueName = null;

				if (mvalue.get(keyName) != null)
					valueName = URLEncoder.encode(mvalue.get(keyName));

				writeFormField(outputStream, keyName, valueName);
			}

			fileInputStream = new FileInputStream(filePath);
			writeFileField(outputStream, "FILE", UTUtils.getFileNamei(filePath),"application/octet-stream");

			// Copies the file in slices of at most 16384 bytes sized by available(); e.g. a
			// 40000-byte file goes out as 16384, 16384 and 7232 bytes, then available() is 0, the
			// read of 0 bytes returns 0 and the loop stops.
			int bytesAvailable = fileInputStream.available();
			bytesAvailable = Math.min(bytesAvailable, CHUNK_STREAM_SIZE);
			byte[] buffer = new byte[bytesAvailable];
			int bytesRead = fileInputStream.read(buffer, 0, bytesAvailable);
			while (bytesRead > 0)
			{
				outputStream.write(buffer, 0, bytesAvailable);
				bytesAvailable = fileInputStream.available();
				bytesAvailable = Math.min(bytesAvailable, CHUNK_STREAM_SIZE);
				bytesRead = fileInputStream.read(buffer, 0, bytesAvailable);
			}

			// The CRLF ends the file part and the closing "--*****--" line ends the body; both
			// must follow the last file byte.
			outputStream.writeBytes(HTTP_MULTIPART_CRLF);
			outputStream.writeBytes(HTTP_MULTIPART_TWOHYPHENS + HTTP_MULTIPART_BIUNDARY + HTTP_MULTIPART_TWOHYPHENS + HTTP_MULTIPART_CRLF);

			fileInputStream.close();
			outputStream.flush();
			outputStream.close();

			HttpURLConnection httpConn = (HttpURLConnection) urlConn;
			// The status is requested only after the body stream is closed, since with chunked
			// streaming the request is not finished until then.
			int responseCode = httpConn.getResponseCode();

			if (responseCode == HttpURLConnection.HTTP_OK)
			{
				byte[] xmlData = getBytesFromInputStream(urlConn.getInputStream());
				responseString = new String(xmlData);
				responseString = responseString.replace("\r","");
				responseString = responseString.replace("\n","");

			}
			else
			{
				// Non-200 status codes are returned as plain numbers, which callers must tell
				// apart from both body text and the negative codes.
				responseString = String.format("%d", responseCode);
				Log.e("UTNetworkManager", "[sendMultipartPost] responseCode = "
						+ responseCode);
			}

			((HttpURLConnection) urlConn).disconnect();
		}
		catch (ConnectException e1)
		{
			responseString = "-3";
			e1.printStackTrace();
		}
		catch (UnknownHostException e1)
		{
			responseString = "-3";
			e1.printStackTrace();
		}
		catch (SocketException e)
		{
			responseString = "-4";
			e.printStackTrace();
		}
		catch (SocketTimeoutException e1)
		{
			responseString = "-4";
			e1.printStackTrace();
		}
		catch (IOException e2)
		{
			responseString = "-1";
			e2.printStackTrace();
		}
		catch (Exception e3)
		{
			responseString = "-1";
			e3.printStackTrace();
		}

		return responseString;
	}

	/**
	 * Same multipart upload as above but reports progress to dtServer under backupId and type,
	 * keeps the connection in Multipartconn, and polls mUpDownloadCancel between form fields and
	 * after every file chunk. 0 is reported before the first write, and 100 is reported only once
	 * the server has answered 200.
	 */
	public static String sendMultipartPost(String url, String backupId, HashMap<String, String> mvalue, String filePath,	UTDataTransferServerInterface dtServer, String type)
	{
		String responseString  = null;
	    FileInputStream fileInputStream = null;
	    DataOutputStream outputStream = null;

	    if(mUpDownloadCancel == true)
		{
			mUpDownloadCancel = false;
			return "-2";
		}

		try
		{
			// Stored in the shared field, so the connection can be reached through Multipartconn
			// while the upload runs.
			Multipartconn = getHttpURLConnection(url);
			Multipartconn.connect();
			outputStream = new DataOutputStream(Multipartconn.getOutputStream());

			Set<String> iterator = mvalue.keySet();

			for (Iterator<String> i = iterator.iterator(); i.hasNext();)
			{

				// Cancel is honoured between form fields, before any file bytes are sent.
				if(mUpDownloadCancel == true)
				{
					outputStream.close();
					((HttpURLConnection)Multipartconn).disconnect();

					mUpDownloadCancel = false;
					return "-2";
				}

				String keyName = i.next();
				String valueName = null;

				if (mvalue.get(keyName) != null)
					valueName = URLEncoder.encode(mvalue.get(keyName));

				writeFormField(outputStream, keyName, valueName);
			}

			fileInputStream = new FileInputStream(filePath);
			writeFileField(outputStream, "FILE", UTUtils.getFileNamei(filePath),"application/octet-stream");

			// available() on a FileInputStream gives the unread file size, so it serves as the
			// total for the percent calculation.
			int totalBytes = fileInputStream.available();
			int bytesAvailable = fileInputStream.available();
			bytesAvailable = Math.min(bytesAvailable, CHUNK_STREAM_SIZE);
			byte[] buffer = new byte[bytesAvailable];
			int bytesRead = fileInputStream.read(buffer, 0, bytesAvailable);

			if (dtServer != null)
			{
				UTBRSUtil.LogI("[primaryKey:" + backupId + "][persent:0]");
				dtServer.onProgress(backupId, type, 0);
			}

			long readBytes = 0;
			int oldPersent = 0;
			int persent = 0;


			while (bytesRead > 0)
			{
				outputStream.write(buffer, 0, bytesAvailable);

				bytesAvailable = fileInputStream.available();
				bytesAvailable = Math.min(bytesAvailable, CHUNK_STREAM_SIZE);
				bytesRead = fileInputStream.read(buffer, 0, bytesAvailable);

				readBytes = readBytes + bytesRead;

				if (dtServer != null)
				{
					// Truncated float percent, e.g. 20000 of 40000 bytes gives 50.
					persent = (int)((float)readBytes / (float)totalBytes * 100.0f);

					if(oldPersent != persent)
					{
						// 100 is held back here and sent only after a 200 reply, so the receiver
						// never sees completion for an upload the server rejected.
						if (persent != 100)
						{
							UTBRSUtil.LogI("[primaryKey:" + backupId + "][persent:" + persent + "]");
							dtServer.onProgress(backupId, type, persent);
							oldPersent = persent;
						}
					}
				}

				// After each chunk a pending cancel closes both streams, drops the connection,
				// clears Multipartconn and resets the flag before returning "-2".
				if(mUpDownloadCancel == true)
				{
					fileInputStream.close();
					outputStream.close();
					((HttpURLConnection)Multipartconn).disconnect();
					Multipartconn = null;

					mUpDownloadCancel = false;
					return "-2";
				}
			}

			outputStream.writeBytes(HTTP_MULTIPART_CRLF);
			outputStream.writeBytes(HTTP_MULTIPART_TWOHYPHENS + HTTP_MULTIPART_BIUNDARY + HTTP_MULTIPART_TWOHYPHENS + HTTP_MULTIPART_CRLF);

			fileInputStream.close();
			outputStream.flush();
			outputStream.close();

			HttpURLConnection httpConn = (HttpURLConnection) Multipartconn;
			int responseCode = httpConn.getResponseCode();


			if (responseCode == HttpURLConnection.HTTP_OK)
			{
				byte[] xmlData = getBytesFromInputStream(Multipartconn.getInputStream());
				responseString = new String(xmlData);
				responseString = responseString.replace("\r","");
				responseString = responseString.replace("\n","");

				if (dtServer != null)
				{
					UTBRSUtil.LogI("[primaryKey:" + backupId + "][persent:100]");
					dtServer.onProgress(backupId, type, 100);
				}
			}
			else
			{
				responseString = String.format("%d", responseCode);

				Log.e("UTNetworkManager", "[sendMultipartPost] responseCode = "	+ responseCode);
			}

		    ((HttpURLConnection) Multipartconn).disconnect();

		}
		catch (ConnectException e1)
		{
			responseString = "-3";
			e1.printStackTrace();
		}
		catch (UnknownHostException e1)
		{
			responseString = "-3";
			e1.printStackTrace();
		}
		catch (SocketException e)
		{
			responseString = "-4";
			e.printStackTrace();
		}
		catch (SocketTimeoutException e1)
		{
			responseString = "-4";
			e1.printStackTrace();
		}
		catch (IOException e2)
		{
			responseString = "-1";
			e2.printStackTrace();
		}
		catch (Exception e3)
		{
			responseString = "-1";
			e3.printStackTrace();
		}

		return responseString;
	}
	
	/**
	 * Handler-based multipart upload that adds a file-existence check ("-6" if missing) and maps a
	 * failed chunk write to "-1"; progress messages go through UTUtils.sendHandleMessage. The
	 * finally block always closes the streams, disconnects and clears Multipartconn, and
	 * IOException is declared because those closes are not guarded.
	 */
	public static String sendMultipartPost(String url, HashMap<String, String> mvalue, String filePath, Handler mHandler, int uniqueID, int progressMsg) throws IOException
	{
	    FileInputStream fileInputStream = null;

	    DataOutputStream outputStream = null;

		try
		{
		    // The pending-cancel check sits inside the try, so even this early return passes
		    // through the finally block.
		    if(mUpDownloadCancel == true)
			{
				mUpDownloadCancel = false;
		    	return "-2";
			}

			Multipartconn = getHttpURLConnection(url);

			Multipartconn.connect();

			outputStream = new DataOutputStream(Multipartconn.getOutputStream());
			Set<String> iterator = mvalue.keySet();
			for (Iterator<String> i = iterator.iterator(); i.hasNext();)
			{
				if(mUpDownloadCancel == true)
				{
					outputStream.close();
					((HttpURLConnection)Multipartconn).disconnect();

					mUpDownloadCancel = false;
			    	return "-2";
				}
				String keyName = i.next();
				String valueName = null;

				if (mvalue.get(keyName) != null)
					valueName = URLEncoder.encode(mvalue.get(keyName));

				writeFormField(outputStream, keyName, valueName);
			}
			// Checked after the form fields are written, so a missing file abandons a request
			// whose body is already partly sent.
			if (!UTBRSUtil.isExistFile(filePath)) {
				Log.d("", "jdoe UTNetworkError.FILE_NOT_FOUND");
				outputStream.close();
				if(Multipartconn != null)
					((HttpURLConnection)Multipartconn).disconnect();
		    	return "-6";
			}
			fileInputStream = new FileInputStream(filePath);
			writeFileField(outputStream, "FILE", UTUtils.getFileNamei(filePath),"application/octet-stream");

			int totalBytes = fileInputStream.available();
			int bytesAvailable = fileInputStream.available();
			bytesAvailable = Math.min(bytesAvailable, CHUNK_STREAM_SIZE);
			byte[] buffer = new byte[bytesAvailable];

			int bytesRead = fileInputStream.read(buffer, 0, bytesAvailable);
			
			if (mHandler != null)
				UTUtils.sendHandleMessage(mHandler, uniqueID, progressMsg, 2, 0);

			long readBytes = 0;
			int oldPersent = 0;
			int persent = 0;
			while (bytesRead > 0)
			{
				// A write failure ends the upload with "-1" immediately instead of propagating to
				// the outer catches.
				try
				{
					outputStream.write(buffer, 0, bytesAvailable);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					fileInputStream.close();
					outputStream.close();

					if(Multipartconn != null)
						((HttpURLConnection)Multipartconn).disconnect();
					Multipartconn = null;

					return "-1";
				}
				bytesAvailable = fileInputStream.available();
				bytesAvailable = Math.min(bytesAvailable, CHUNK_STREAM_SIZE);
				bytesRead = fileInputStream.read(buffer, 0, bytesAvailable);

				readBytes = readBytes + bytesRead;

				if (mHandler != null)
				{
					persent = (int)((float)readBytes / (float)totalBytes * 100.0f);
					
					if(oldPersent != persent)
					{
						// Values above 100 are never sent as progress.
						if (persent <= 100)
						{
							UTUtils.sendHandleMessage(mHandler, uniqueID, progressMsg, 2, persent);
							
							oldPersent = persent;
						}
					}
				}

				if(mUpDownloadCancel == true)
				{
					fileInputStream.close();
					outputStream.close();

					if(Multipartconn != null)
						((HttpURLConnection)Multipartconn).disconnect();
					Multipartconn = null;
					mUpDownloadCancel = false;

			    	return "-2";
				}
			}

			outputStream.writeBytes(HTTP_MULTIPART_CRLF);
			outputStream.writeBytes(HTTP_MULTIPART_TWOHYPHENS + HTTP_MULTIPART_BIUNDARY + HTTP_MULTIPART_TWOHYPHENS + HTTP_MULTIPART_CRLF);

			outputStream.flush();
			HttpURLConnection httpConn  = (HttpURLConnection)Multipartconn;
			int responseCode = httpConn.getResponseCode();

			String Responseline = "1";
				
				
			// Completion is signalled once a status code exists, whatever it is, and the 100 ms
			// pause gives the handler's thread a moment before the reply is read.
			if (mHandler != null)
			{
				UTUtils.sendHandleMessage(mHandler, uniqueID, progressMsg, 2, 100);
				Thread.sleep(100);
			}
			else
				Log.d("UTNetworkManager", "handler null null ");
			
			// Both branches return from inside the try, so the finally block below still runs
			// before the caller gets the value.
			if(responseCode == HttpURLConnection.HTTP_OK)
			{
				byte[] xmlData = getBytesFromInputStream(Multipartconn.getInputStream());
				Responseline = new String(xmlData);
				Responseline = Responseline.replace("\r","");
				Responseline = Responseline.replace("\n","");
				
				return Responseline;
			}
			else
			{
				Responseline = String.format("%d", responseCode);
				Log.e("UTNetworkManager", "[sendMultipartPost] responseCode = "+ responseCode);
				
				return Responseline;
			}
		}
		catch(ConnectException e1)
		{
			e1.printStackTrace();
	    	return "-3";
		}
		catch(UnknownHostException e1)
		{
			e1.printStackTrace();
	    	return "-3";
		}
		catch(SocketException e)
		{
			e.printStackTrace();
	    	return "-4";
		}
		catch(SocketTimeoutException e1)
		{
			e1.printStackTrace();
	    	return "-4";
		}
		catch(IOException e2)
		{
			e2.printStackTrace();
	    	return "-1";
		}
		catch(Exception e3)
		{
			e3.printStackTrace();
	    	return "-1";
		}
		finally
		{

			if (fileInputStream != null)
				fileInputStream.close();
			
			if(outputStream != null)
				outputStream.close();

			if(Multipartconn != null)
				((HttpURLConnection)Multipartconn).disconnect();
			Multipartconn = null;
		}
	}
	

	/**
	 * Opens path as a POST multipart connection with input and output enabled, caches off, the
	 * "*****" boundary in Content-Type, HTTP_TIMEOUT_MULTIPART timeouts and chunked streaming.
	 * Callers may still change timeouts or add headers, but only before connect().
	 */
	public static URLConnection getHttpURLConnection(String path)
	throws IOException
	{
		URLConnection urlConn = new URL(path).openConnection();
		if(urlConn instanceof HttpsURLConnection)
		{
			UBUtils.setDefaultSSL(urlConn);
		}

		urlConn.setDoInput(true);
		urlConn.setDoOutput(true);
		urlConn.setUseCaches(false);
		((HttpURLConnection) urlConn).setRequestMethod("POST");
		urlConn.setRequestProperty("Accept", "image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/x-shockwave-flash, */*");
		urlConn.setRequestProperty("Accept-Language", "ko");
		urlConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + HTTP_MULTIPART_BIUNDARY);
		urlConn.setRequestProperty("Accept-Encoding", "gzip, deflate");
		urlConn.setReadTimeout(HTTP_TIMEOUT_MULTIPART);
		urlConn.setConnectTimeout(HTTP_TIMEOUT_MULTIPART);
		((HttpURLConnection) urlConn).setChunkedStreamingMode(CHUNK_STREAM_SIZE);
		return urlConn;
	}

	/**
	 * Reads the whole stream into memory in 8192-byte reads and returns an array sized exactly to
	 * the bytes read; an empty stream yields a zero-length array.
	 */
	public static byte[] getBytesFromInputStream(InputStream is)
	{
		byte[] totalBuffer = new byte[ONE_CLUSTER_SIZE];
		byte[] readBuffer = new byte[8192];
		int totalBufferLengh = 0;
		int readBytes = -1;

		try
		{
			while(true)
			{
				readBytes = is.read(readBuffer);
				if(readBytes < 0) break;

				totalBufferLengh += readBytes;
				// Grows by one cluster when a read would overflow; since a read never exceeds 8192
				// bytes, one step is enough, e.g. 520000 bytes held plus 8192 read makes 528192 >
				// 524288, so a 1048576-byte buffer receives the first 520000 bytes.
				if(totalBufferLengh > totalBuffer.length)
				{
					byte[] expandBuffer = new byte[totalBuffer.length + ONE_CLUSTER_SIZE];
					System.arraycopy(totalBuffer, 0, expandBuffer, 0, totalBufferLengh - readBytes);
					totalBuffer = expandBuffer;
				}

				// The new bytes land right after those already held, at offset total minus this
				// read.
				System.arraycopy(readBuffer, 0, totalBuffer, totalBufferLengh - readBytes, readBytes);
			}
		}
		catch(IOException e) {e.printStackTrace();}

		byte[] tmpBuffer = new byte[totalBufferLengh];
		System.arraycopy(totalBuffer, 0, tmpBuffer, 0, totalBufferLengh);

		return tmpBuffer;
	}

	/**
	 * Writes one form-data part: boundary line, Content-Disposition with the field name, a blank
	 * line, the value and a closing CRLF. Exceptions are printed and swallowed, so a failed write
	 * is not seen by the caller here.
	 */
	public static void writeFormField(DataOutputStream httpOut, String fieldName, String fieldValue)
	{
		try
		{
			httpOut.writeBytes(HTTP_MULTIPART_TWOHYPHENS + HTTP_MULTIPART_BIUNDARY + HTTP_MULTIPART_CRLF);
			httpOut.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\"" + HTTP_MULTIPART_CRLF);
			httpOut.writeBytes(HTTP_MULTIPART_CRLF);
			httpOut.writeBytes(fieldValue);
			httpOut.writeBytes(HTTP_MULTIPART_CRLF);
		}
		catch (Exception e) {e.printStackTrace();}
	}

	/**
	 * Writes only the header of a file part (boundary, disposition with filename, Content-Type,
	 * blank line); the caller must then write the file bytes and the closing CRLF and boundary.
	 */
	public static void writeFileField(DataOutputStream httpOut,
			String fieldName, String fieldValue, String fileType)
	{
		try
		{
			httpOut.writeBytes(HTTP_MULTIPART_TWOHYPHENS + HTTP_MULTIPART_BIUNDARY + HTTP_MULTIPART_CRLF);
			httpOut.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\"" + ";filename=\"" + fieldValue + "\"" + HTTP_MULTIPART_CRLF);
			httpOut.writeBytes("Content-Type: " + fileType + HTTP_MULTIPART_CRLF);
			httpOut.writeBytes(HTTP_MULTIPART_CRLF);
		}
		catch (Exception e) {e.printStackTrace();}
	}

	/**
	 * Returns the disposition header, blank line and value of a form field as one string, without
	 * boundary lines.
	 */
	public static String setValue(final String keyName, final String valueName)
	{
		return "Content-Disposition: form-data; name=\"" + keyName + "\"\r\n\r\n" + valueName;
	}

	/**
	 * Returns the disposition header of a file part naming keyName and filePath, ending in a
	 * single CRLF.
	 */
	public static String setFile(final String keyName, final String filePath)
	{
		return "Content-Disposition: form-data; name=\"" + keyName + "\"; filename=\"" + filePath + "\"\r\n";
	}
	///////////////////////////////////////////////////////////////////////////////
	//MEDIA

	public static boolean mmediaDownloadCancel = false;
	/**
	 * Cancel flags for the media transfers, separate from mUpDownloadCancel; the media methods
	 * only read them, so a caller must clear a flag with setmediaUpCancel(false) or
	 * setmediaDownCancel(false), or every later transfer returns USER_CANCEL at once.
	 */
	public static boolean mmediaUploadCancel = false;

	/**
	 * Uploads sourceFile as multipart form data with an Authorization header from stored session
	 * data and can resume by skipping the first cur_file_size bytes. Results are text built from
	 * errorFormat with 99999 and a reason ("default" on exceptions, "USER_CANCEL" on cancel, or
	 * the status code), or the flattened body on a 200 reply; an I/O error while reading the
	 * status or body propagates to the caller.
	 */
	public static String sendMultipartPostMedia(Context ctx, final String urlString, HashMap<String, String> requestValues, String sourceFile, String dataType, Handler handler, int uniqueID, int msgWhat,  String cur_file_size, final String errorFormat) throws IOException
	{
		DataOutputStream dos = null;
		FileInputStream fIs = null;
		String boundary = HTTP_MULTIPART_BIUNDARY;
		int bufferSize;
		byte[] buffer;
		int maxBufferSize = 16*1024;
		// Every exception path inside the main try returns this preformatted "default" result.
		String strResultCode = String.format(errorFormat, 99999, "default");

		if(mmediaUploadCancel == true)
		{
			return String.format(errorFormat, 99999, "USER_CANCEL");		
		}


		long readBytes = 0;
		int oldPercent = 0;
		int percent_prg = 0;
		int persent = 0;

		URLConnection conn = null;
		try
		{
			conn = getHttpURLConnection(urlString);

			// Replaces the multipart timeouts set by getHttpURLConnection; this works because the
			// connection is not yet connected.
			conn.setReadTimeout(HTTP_TIMEOUT_READ_MEDIA);
			conn.setConnectTimeout(HTTP_TIMEOUT_CONNECTION_MEDIA);

			// OneID users send "InnerBearer <session>,<user id>,v20p" and others "BeforeBearer
			// <session>,v20p"; the header must be set before connect().
			if(OneIdMgr.isOneIdUser(ctx)) {
				conn.setRequestProperty("Authorization", "InnerBearer "+UBPrefPhoneShared.getSessionId(ctx, UBCaEnums.CLOUDAUTH_SERVER_21) + "," + UBPrefPhoneShared.getUserID(ctx) +",v20p");
			} else {
				conn.setRequestProperty("Authorization", "BeforeBearer "+UBPrefPhoneShared.getSessionId(ctx, UBCaEnums.CLOUDAUTH_SERVER_21)+",v20p");
			}

			conn.connect();
			
			dos = new DataOutputStream(conn.getOutputStream());
			Set<String> iterator = requestValues.keySet();

			for (Iterator<String> i = iterator.iterator(); i.hasNext();)
			{
				String keyName = i.next();
				String valueName = requestValues.get(keyName);

				if (valueName != null)
				{
					// Explicit UTF-8 encoding gives ASCII output for writeBytes; null values are
					// passed through unencoded.
					valueName = URLEncoder.encode(valueName, "UTF-8");
					UBLog.d(null, keyName+" : "+valueName);
				}
				writeFormField(dos, keyName, valueName);
			}

			// Total size comes from the file length, not available(), so the percent is relative
			// to the whole file including any bytes skipped for resume.
			long totalBytes = new File(sourceFile).length();

			UBLog.d("", "tFile.length() : " + totalBytes);
			fIs = new FileInputStream(sourceFile);

			writeFileField(dos, "upload_file", UTUtils.getFileNamei(sourceFile),"application/octet-stream");
		
			// Buffer sized to at most 16 KiB (maxBufferSize); later reads recompute bufferSize
			// from available() but never exceed this length.
			bufferSize = Math.min(fIs.available(), maxBufferSize);
			buffer = new byte[bufferSize];

			UBLog.d("", "cur_file_size : " + cur_file_size);
					
			
			// Resume: e.g. cur_file_size "262144" skips the first 262144 bytes and starts
			// readBytes at 262144, so a 1048576-byte file begins reporting at 25%; "0", negatives
			// and null send the whole file.
			if(cur_file_size != null)
			{
				if(Long.valueOf(cur_file_size) > 0)
				{
					long llcur_file_size = Long.valueOf(cur_file_size);

					fIs.skip(llcur_file_size);
					readBytes += llcur_file_size;
				}
			}	
			UBLog.d("", "readBytes : " + readBytes);

			if(handler != null)
			{
				String updataString = dataType + "/" + String.valueOf(1);

				
			}	
			
			
			while(true)
			{
				int nlen = fIs.read(buffer, 0, bufferSize);

				if(nlen > 0)
				{
					// A cancel stops sending but still finishes the multipart body below, so the
					// request completes and the result is overridden with USER_CANCEL afterwards.
					if(mmediaUploadCancel == true)
					{
						break;
					}
					else
					{
						dos.write(buffer, 0, nlen);
								
						readBytes = readBytes + nlen;
						bufferSize = Math.min(fIs.available(), maxBufferSize);

						
						if (null != handler)
						{
							// Integer percent, e.g. 524288 of 1048576 bytes gives 50; stepPersent
							// counts 128 KiB steps (524288 / 131072 = 4), so a log entry is
							// written when either value changes.
							persent = (int)((readBytes * 100) / totalBytes);
							int stepPersent = (int)(readBytes / (128 * 1024));
							if(oldPercent != persent || stepPersent != percent_prg)
							{
								String updataString = dataType + "/" + String.valueOf(persent);
																		
								oldPercent = persent;
								
								percent_prg = stepPersent;
								UBLog.d("", "UBoxPhonetoCloud : " + UTUtils.getFileNamei(sourceFile) +" ::: "+ persent +"%");
							}
						}
					}
				}
				else
				{
					break;
				}

				// Stops as soon as the byte count reaches the file size, so a file growing during
				// upload is cut at its earlier length.
				if(readBytes == totalBytes)
				{
					break;
				}
			}

			// Closing line of the multipart body, written after the loop on both the normal and
			// cancelled paths.
			dos.writeBytes("\r\n");
			dos.writeBytes("--" + boundary + "--\r\n");
			dos.flush();

			if (handler != null)
			{
				if(mmediaUploadCancel == true)
				{
					strResultCode = String.format(errorFormat, 99999, "USER_CANCEL");				
				}
				else
				{
					String updataString = dataType + "/" + String.valueOf(100);

					
				}
			}
			else
			{
				Log.d("", "handler null");
			}
		}
		catch(UnknownHostException e)
		{
			e.printStackTrace();
			return strResultCode;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return strResultCode;
		}
		finally
		{
			// Closing dos ends the chunked request body, which is why the status is read only
			// after this finally.
			if (fIs != null)
				fIs.close();
			if(dos != null)
				dos.close();
		}

		// Read outside the try, so an IOException here propagates to the caller through the throws
		// clause.
		int responseCode = ((HttpURLConnection) conn).getResponseCode();

		if(responseCode == HttpURLConnection.HTTP_OK && mmediaUploadCancel == false)
		{
			byte[] xmlData = getBytesFromInputStream(conn.getInputStream());
			strResultCode = new String(xmlData);
			strResultCode = strResultCode.replace("\r","");
			strResultCode = strResultCode.replace("\n","");
		}
		else
		{
			// With a cancel in progress a non-200 status is not reported; the final check turns
			// the result into USER_CANCEL.
			if(mmediaUploadCancel == false)
			{
				strResultCode = String.format(errorFormat, 99999, ""+responseCode);
				Log.e("UTNetworkManager", "[sendMultipartPost] responseCode = "+ responseCode);
			}
		}

		if(mmediaUploadCancel == true)
			strResultCode = String.format(errorFormat, 99999, "USER_CANCEL");

		return strResultCode;
	}

	public static void setmediaDownCancel(boolean bCancel)
	{
		mmediaDownloadCancel = bCancel;
	}

	public static void setmediaUpCancel(boolean bCancel)
	{
		mmediaUploadCancel = bCancel;
	}

	public static boolean getmediaUpCancel()
	{
		return mmediaUploadCancel;
	}

	/**
	 * Downloads urlString into filepath with resume support: existing bytes are kept and requested
	 * again from that offset with a Range header. Returns errorFormat filled with 10000 and "skip"
	 * when the file already has nDownloadSize bytes, 10000 and "default" after a 200 or 206
	 * stream, the flattened error body or status for other statuses, USER_CANCEL on cancel, and
	 * "-1", "-3" or "-4" on exceptions.
	 */
	public static String downloadFileFromHttpPostAPIMedia(Context ctx, String urlString, int connTimeout, Handler handler, String filepath, String dataType, int uniqueID, int msgWhat, long nDownloadSize, final String errorFormat)
	{
		String strResultCode = String.format(errorFormat, 99999, "default");	
		long recvBytes = 0;

		// URLs without an http or https scheme are rejected before any file is opened.
		if (!urlString.contains("http://") && !urlString.contains("https://")) {
			return String.format(errorFormat, 99999, "download_path_error");
		}	
		if(mmediaDownloadCancel == true)
		{
			return String.format(errorFormat, 99999, "USER_CANCEL");			
		}


		URL myurl = null;				
		int responseStatus = -1;
		RandomAccessFile downloadStream = null;
		BufferedInputStream fStream = null;
		int oldPercent = 0;
		
		try {			
			myurl = new URL(urlString);
			// "rw" mode creates the file if absent and keeps existing content, which is what makes
			// resuming possible.
			downloadStream = new RandomAccessFile(filepath, "rw");
			
			recvBytes = downloadStream.length();
			// e.g. a file already holding 1000000 bytes with nDownloadSize 1000000 returns "skip"
			// without contacting the server.
			if(recvBytes >= nDownloadSize)
			{
				Log.d("", "rcvdSize: " + recvBytes + " filesize: " + nDownloadSize);
				strResultCode = String.format(errorFormat, 10000, "skip");					
				
				downloadStream.close();
				return strResultCode;					
			}
			else
			{
				// Positions writing right after the bytes already on disk.
				downloadStream.seek(recvBytes);
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try
		{
			URLconn = myurl.openConnection();
			if(URLconn instanceof HttpsURLConnection)
			{
				UBUtils.setDefaultSSL(URLconn);
			}

			if(OneIdMgr.isOneIdUser(ctx)) {
				URLconn.setRequestProperty("Authorization",
						"InnerBearer " + UBPrefPhoneShared.getSessionId(ctx, UBCaEnums.CLOUDAUTH_SERVER_21)+ 		
								"," + UBPrefPhoneShared.getUserID(ctx) +      			
								",v20p");
			} else {
				URLconn.setRequestProperty("Authorization",
						"BeforeBearer " + UBPrefPhoneShared.getSessionId(ctx, UBCaEnums.CLOUDAUTH_SERVER_21) +
								",v20p");
			}

			URLconn.setDoInput(true);
			URLconn.setReadTimeout(HTTP_TIMEOUT_READ_MEDIA);
			URLconn.setConnectTimeout(HTTP_TIMEOUT_CONNECTION_MEDIA);
			URLconn.setRequestProperty("User-agent", HTTP_PROTOCOL_PARAM_USER_AGENT);
			// Only a partially downloaded file asks for a range, e.g. "bytes=300000-" when 300000
			// bytes are on disk.
			if(recvBytes > 0)
				URLconn.setRequestProperty("Range", "bytes=" + String.valueOf(recvBytes) + "-");

			((HttpURLConnection) URLconn).setInstanceFollowRedirects(true);

			// All headers and timeouts must be set before this call.
			URLconn.connect();

			responseStatus = ((HttpURLConnection) URLconn).getResponseCode();
			((HttpURLConnection) URLconn).getResponseMessage();

			// 206 is the expected reply to a ranged request and 200 to a full one; any other
			// status returns at once with the server's error body.
			if (responseStatus == HttpURLConnection.HTTP_OK
					|| responseStatus == HttpURLConnection.HTTP_PARTIAL) {
				strResultCode = String.format(errorFormat, 10000, "default");				
			} else {

				// getErrorStream can be null, which ends in the catch and returns the formatted
				// status code instead.
				byte[] xmlData;				
				try {
					xmlData = getBytesFromInputStream(((HttpURLConnection) URLconn)
							.getErrorStream());

					strResultCode = new String(xmlData);
					strResultCode = strResultCode.replace("\r", "");
					strResultCode = strResultCode.replace("\n", "");
				} catch (Exception e) {
					strResultCode = String.format(errorFormat, 99999, ""+responseStatus);
					e.printStackTrace();
				}
				return strResultCode;
			}

			// A 200 to a ranged request means the server sent the whole file, so the partial file
			// is truncated and counting restarts at zero; RandomAccessFile.setLength also moves
			// the write position back to 0.
			if (responseStatus == HttpURLConnection.HTTP_OK && recvBytes > 0) {
				downloadStream.setLength(0);
				recvBytes = 0;
			}

			fStream = new BufferedInputStream(URLconn.getInputStream());
			
			Map<String, List<String>> header = URLconn.getHeaderFields();
			if (header != null)
			{
				for (String key : header.keySet())
				{
					if (key != null)
					{
						List<String> values = header.get(key);

						for (int i = 0 ;i < values.size() ; i ++)
						{
						}
					}
				}							
			}

			// 400 KiB read buffer; each read may return fewer bytes.
			byte[] buffer = new byte[1024*400];
			int len = 0;
			int bufferIndex = 0;

			if(handler != null)
			{
				String status = dataType + "/"+ String.valueOf(1);

				
			}	
			
			while ((len = fStream.read(buffer)) > 0) {
				
				// Checked after a chunk has been read but before it is written, so a cancel
				// discards that chunk.
				if(mmediaDownloadCancel == true)
				{
					break;
				}

				recvBytes += len;
				downloadStream.write(buffer, 0, len);		

				if (null != handler)
				{					
					String status = "";
					// Percent of nDownloadSize including bytes from earlier attempts, e.g. 300000
					// on disk plus 409600 received of 1000000 gives 70.
					bufferIndex =  (int) (100*recvBytes / nDownloadSize);
					if(oldPercent != bufferIndex)
					{

						status  = dataType + "/" + String.valueOf(bufferIndex);									
						oldPercent = bufferIndex;

						
					}
				}
				Thread.sleep(1);
			}

			// A cancelled download keeps the bytes already written, so a later call can resume
			// from them.
			if(mmediaDownloadCancel == true)
				strResultCode = String.format(errorFormat, 99999, "USER_CANCEL");
			if (handler != null)
			{
				if(mmediaDownloadCancel == true)
					strResultCode = String.format(errorFormat, 99999, "USER_CANCEL");
				else
				{
					String status = dataType + "/" + String.valueOf(100);

					
				}
			}
		}
		catch (UnknownHostException e1)
		{
			// Host and connect failures map to "-3", timeouts and socket errors to "-4", and other
			// failures to "-1"; these plain codes replace the formatted result.
			strResultCode = "-3";
			e1.printStackTrace();
		}
		catch (ConnectException e1)
		{
			strResultCode = "-3";
			e1.printStackTrace();
		}
		catch (SocketTimeoutException e1)
		{
			strResultCode = "-4";
			e1.printStackTrace();
		}
		catch (SocketException e)
		{
			strResultCode = "-4";
			e.printStackTrace();
		}
		catch (IOException e)
		{
			strResultCode = "-1";
			e.printStackTrace();
		}
		catch (Exception e) {
			strResultCode = "-1";
			e.printStackTrace();
		}
		finally
		{			
			try {
				if(downloadStream != null)
					downloadStream.close();
				if (fStream != null)
					fStream.close();
				
				UBLog.d("", "finally  responseCode : " + responseStatus);

				File tFile = new File(filepath);

				UBLog.d("", "tFile.length() : " + tFile.length());

				// A zero-length file is deleted so that a failed first attempt leaves nothing
				// behind to resume from.
				if(tFile.length() == 0)
					tFile.delete();
			} catch (Exception e) {
				strResultCode = "-1";
				e.printStackTrace();
			}
		}
		return strResultCode;

	}

}
