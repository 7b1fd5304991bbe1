/*
 * Sends an actStatistics request to the M server carrying the imory ID, phone number, current time
 * and menu type. The URI is built on the caller's thread, and the HTTP query runs on a new thread
 * whose result is discarded.
 */
package lg.uplusbox.model.statistics;

import android.content.Context;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;

import lg.uplusbox.Utils.UBDomainUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;

public class UBactStatisticsApi {
	/**
	 * actStatistics
	 * @param context 
	 * @param menueType "01" 클라우드 자동백업,배경화면 설정에서 바로 접근인 경우(앱스타트 카운트)  "02" 상대방이 보낸 이미지/패턴/전화번호 링크 클릭 카운트 "03" 가입메일에서 링크 클릭 카운트" "04" 외부에서 우플박스 배경화면 설정안내에서 클릭해서 배경화면 설정 안으로 접근한 경우 "05" 이벤트페이지에서 배경화면 이벤트 클릭해서 접근한 경우
	 */
	public static void checkStatisticsLog( Context context, String menueType ) {
		// Copied into a final local so that the anonymous Runnable below can capture it.
		final Context context_ = context;
		String imoryId = UBUtils.getMyImoryId( context, true );
		String inputCtn = UBUtils.getCTNNumber( context );
		// When getCTNNumber returns null, a fixed digit string is sent instead, so the inputCtn
		// parameter is never the text "null".
		if( inputCtn == null ) inputCtn = "010000000000";
		long curTime = System.currentTimeMillis();
		Date date = new Date( curTime );
		// The hour follows the day digits with no separator, for example the date digits followed
		// directly by 15:04:05, and the time is in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat( "yyyyMMddHH:mm:ss" );
		String reqTime = sdf.format( date );
		// The values are inserted without URL encoding, so a space or other character illegal in a
		// URI makes URI.create throw before any thread starts.
		final URI uri = URI.create( String.format( "http://%s/newmserver.im?cmd=actStatistics&imoryId=%s&inputCtn=%s&reqTime=%s&menuType=%s",
				UBDomainUtils.getMServerDomain(),
				imoryId,
				inputCtn,
				reqTime,
				menueType) );
		UBLog.d("actStatistics" , "uri :"+ uri.toString());
		new Thread( new Runnable()
		{
			public void run()
			{
				UBUtils.queryXml( context_, uri );
			}
		} ).start();
	}
}
