/*
 * Sends an updateAppDailyReport command with a fixed event sequence and the caller's cntKind to
 * the V server domain. It logs the URI, then runs the query on a new thread, so sendLog returns
 * before the request finishes and the reply is only logged.
 */
package lg.uplusbox.model.statistics;

import android.content.Context;

import java.net.URI;

import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;

public class UBUpdateAppDailyReportApi {
	public static final String COUNT_LAUNCH = "1";
	public static final String COUNT_U_STORE = "2";
	public static final String COUNT_PLAY_STORE = "3";
	public static void sendLog( Context context, String cntKind)
	{
		// cntKind is inserted unencoded, so characters that are illegal in a URI make URI.create
		// throw IllegalArgumentException on the calling thread.
		final URI uri = URI.create( String.format( "http://%s/newvserver.im?cmd=updateAppDailyReport&appEventSeq=%s&cntKind=%s",
				UBDomainUtils.getVServerDomain(),
				"2121",
				cntKind ) );
		UBLog.d("UBUpdateAppDailyReportApi", "uri :"+ uri.toString());	
		new Thread( new Runnable()
		{
			public void run()
			{
				UBLog.d( "", "queryXML  : " + UBUtils.queryXml( context, uri ) );
			}
		} ).start();
	}
}
