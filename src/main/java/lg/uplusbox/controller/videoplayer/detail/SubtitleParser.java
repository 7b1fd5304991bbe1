/*
 * Loads a subtitle file from a local path or an http(s) URL, detects its encoding and format, and
 * parses SAMI or SRT cues into a map sorted by start millisecond. The getCaption methods query
 * that map around a playback position. Phase drives the steps: it clears the map, buffers the
 * source in a CopyInputStream, then replays fresh copies to check for a byte order mark, try UTF-8
 * decoding, detect the format from the first line, and parse. characterset is shared state that
 * Phase sets and that getSubFormat, parseSAMI and parseSRT read, so those methods must run after
 * it is set.
 */
package lg.uplusbox.controller.videoplayer.detail;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.cloudauth.UBCaEnums;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class SubtitleParser {

	/**
	 * Keys are caption start times in ms. An entry with an empty string clears the caption from
	 * its time onward.
	 */
	private SortedMap<Long, DataSmi> mData;	// 자막 정보

    public String characterset= "UTF-8";
    public int nMaxLineCount = 2;
    /**
     * Static, so one window width applies to every parser. At 100, a lookup covers 50 ms on either
     * side of the position.
     */
    public static long offSet = 100;

	/**
	 * Last SYNC start time found by parseSAMI. It carries across lines, so text on later lines
	 * attaches to the most recent sync. It is reset at the start of each parse.
	 */
	public long mTime = -1;
	/**
	 * Matches a clean SRT timestamp such as 00:01:02,345 with nothing around it.
	 */
	private Pattern pattern = Pattern.compile("^([0-9]{1,2})\\:([0-9]{1,2})\\:([0-9]{1,2})\\,([0-9]{1,3})$");

	public SubtitleParser() {
		mData = new TreeMap<Long, DataSmi>();
	}

	public SortedMap<Long, DataSmi> getSubTitleMap (){
		return mData;
	}

	public void setSubTitleMap (SortedMap<Long, DataSmi> data){
		this.mData = data;
	}

	//자막데이터 반환
	public String getCaption(long millisecondsElapsed) {

		// At 10000 ms the window is [9950, 10050), since subMap excludes the upper key. The text
		// of the latest start inside that window is returned, or null if the window holds nothing.
		long offSetHalf = offSet / 2;
		/* 리턴받은 캡션값 복사가 아닌 값에 대한참조 */
		SortedMap<Long,DataSmi> sub = this.mData.subMap(millisecondsElapsed - offSetHalf,
				millisecondsElapsed + offSetHalf);
		if (sub.isEmpty())
			return null;
		else {
			Object[] subArray = sub.keySet().toArray();
			return this.mData.get(subArray[subArray.length - 1]).strSmi;
		}

	}

	/**
	 * Uses the same window, but when it is empty it retries a window reaching 50 ms further
	 * forward, [t-50, t+100). The loop ends on the last entry in the window. When an array is
	 * given, that entry's line count is written to nLineNumber[0].
	 */
	public DataSmi getCaption(long millisecondsElapsed, int[] nLineNumber){

		long offSetHalf = offSet / 2;

		SortedMap<Long,DataSmi> sub = this.mData.subMap(millisecondsElapsed - offSetHalf,
				millisecondsElapsed + offSetHalf);
		if (sub.isEmpty())
		{
			sub = this.mData.subMap(millisecondsElapsed - offSetHalf,

				millisecondsElapsed + offSetHalf * 2);
			if(sub.isEmpty())
				return null;
		}

		Object[] subArray = sub.keySet().toArray();
		DataSmi data = new DataSmi();
		for( int i = 0 ; i< subArray.length ; i++)
		{
			data = this.mData.get(Long.valueOf(subArray[i].toString()));
			if(nLineNumber != null)
			{
				nLineNumber[0] = data.nLineNumber;
			}
		}

		return data;
	}

	//url링크를 통해 inputstream 변환
	private static InputStream openUrlStream(final String urlString , Context context) throws IOException {
		InputStream stream = null;

		try {
			URL ustrUrl = new URL(urlString);
			URLConnection ustrConn = ustrUrl.openConnection();

			if(ustrConn instanceof HttpsURLConnection)
			{
				UBUtils.setDefaultSSL(ustrConn);
			}

			if( OneIdMgr.isOneIdUser(context) ) {
				ustrConn.setRequestProperty("Authorization",  "InnerBearer " + UBPrefPhoneShared.getSessionId(context, UBCaEnums.CLOUDAUTH_SERVER_21) + "," + UBPrefPhoneShared.getUserID(context) + ",v20p");
			} else {
				ustrConn.setRequestProperty("Authorization", "BeforeBearer " + UBPrefPhoneShared.getSessionId(context, UBCaEnums.CLOUDAUTH_SERVER_21) + ",v20p");
			}


			ustrConn.setConnectTimeout(20000);
			ustrConn.setReadTimeout(50000);
			ustrConn.setDoInput(true);

			((HttpURLConnection)ustrConn).setRequestMethod("GET");
			ustrConn.setRequestProperty("User-agent","NSPlayer");

			if (((HttpURLConnection)ustrConn).getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				stream = ustrConn.getInputStream();
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}


		return stream;
	}

	/**
	 * Returns false only when no stream could be opened. A missing local file throws
	 * FileNotFoundException instead. In every other case it returns true, even if nothing was
	 * parsed.
	 */
	public boolean Phase(String strFilename, Context context) throws IOException {
		//Phase를 호출할 때마다 mData를 새로받으므로 전에 저장된 데이터가 남아있으면 안된다.
		//따라서 여기서 비워준다.
		this.mData.clear();

		InputStream is = null;
		CopyInputStream mCopy = null;
		boolean result = true;

		if (strFilename.matches("(?i)http.*")) {
			is = openUrlStream(strFilename,context);
		}
		else {
			is = new FileInputStream(strFilename);
		}

		if (is == null)
			return false;

		// Each detection step reads and closes the stream it is given, so the source is read only
		// once and replayed from memory.
		mCopy = new CopyInputStream(is);

		characterset= getCharacterset(mCopy.getCopy());

		// 문자집합이 UTF-8일때
		if( characterset.equalsIgnoreCase ("UTF-8") )
			characterset = getCharsetDecoder(mCopy.getCopy());

		// An unknown format (-1) is parsed as SAMI. The first pass keeps only KRCC paragraphs. If
		// that produces nothing, a second pass takes every paragraph. Its return value is not
		// needed because parseSAMI fills mData in place.
		switch ( getSubFormat(mCopy.getCopy() ) ){
			case SubtitleFormat.SUBTITLE_SAMI:
				mData = parseSAMI(mCopy.getCopy(),true);
				if(mData.size() == 0)
					parseSAMI(mCopy.getCopy(), false);
				break;
			case SubtitleFormat.SUBTITLE_SRT:
				parseSRT(mCopy.getCopy());
				break;
			default:
				mData = parseSAMI(mCopy.getCopy(),true);
				if(mData.size() == 0)
					parseSAMI(mCopy.getCopy(), false);
				break;
		}

		is.close();
		mCopy.close();

		return result;
	}

	//형식
	public String getCharacterset(InputStream is) throws IOException {

		String result = SubtitleCharacterSet.UTF_8;

		byte[] buffer = new byte[3];
		Map<Charset, int[]> charsetBomsMap = new HashMap<Charset, int[]>();
		charsetBomsMap.put( Charset.forName( "UTF-16LE" ), new int[] { 0xFF, 0xFE } );
		charsetBomsMap.put( Charset.forName( "UTF-16BE" ), new int[] { 0xFE, 0xFF } );
		charsetBomsMap.put( Charset.forName( "UTF-8" ), new int[] { 0xef, 0xbb, 0xbf } );

		is.read(buffer);

		Charset theCharset = null;
		for( Charset charset : charsetBomsMap.keySet() )
        {
            int[] bom = charsetBomsMap.get( charset );

            if ( testForBOM( bom, buffer ) )
            {
                theCharset = charset;
                break;
            }
        }

		if( theCharset != null  )
			result = theCharset.name();
		if(result.equals("UTF-16BE") || result.equals("UTF-16LE"))
			result =SubtitleCharacterSet.UNICODE;

		is.close();

		return result;
	}

	/**
	 * For the ByteArrayInputStream that Phase passes in, available() is all the remaining bytes. A
	 * decoder from newDecoder reports malformed input by throwing, which selects EUC-KR.
	 */
	public String getCharsetDecoder(InputStream is )
	{
		String result = SubtitleCharacterSet.UTF_8;

		try
		{
			byte[] res = new byte[is.available()];
			is.read(res);
			CharsetDecoder d = Charset.forName (SubtitleCharacterSet.UTF_8).newDecoder();
			try
			{
			     d.decode (ByteBuffer.wrap(res));
			}
			catch (CharacterCodingException e)
			{
				e.printStackTrace();
				 // UTF-8 decoding error, must not be UTF-8
				result = SubtitleCharacterSet.EUC_KR;
			}
		}
		catch ( Exception e)
		{
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Bytes are signed in Java, so 0xEF reads as -17. Masking with 0xFF restores 0 to 255 before
	 * comparing.
	 */
	private boolean testForBOM( int[] bom, byte[] buffer )
    {
        boolean isAMatch = true;

        for ( int i = 0 ; i < bom.length ; ++i )
        {
            if ( bom[i] != (buffer[i] & 0xFF) )
            {
                isAMatch = false;
                break;
            }
        }

        return isAMatch;
    }

	//자막 형식 구분
	public int getSubFormat(InputStream is) throws IOException{
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, characterset));
		String strLine, strLow;
		int nRetVal = -1;

		strLine = reader.readLine();

		while( strLine != null && strLine.equals("") && strLine.equals("") ){
			strLine = reader.readLine();
		}

		if( strLine == null)
		{
			is.close();
			reader.close();
			return nRetVal;
		}

		strLow = strLine.toUpperCase();

		if(strLow.equalsIgnoreCase("<SAMI>")){
			nRetVal = SubtitleFormat.SUBTITLE_SAMI;
		}else if(strLine.equals("1") || strLine.endsWith("1")){
			nRetVal = SubtitleFormat.SUBTITLE_SRT;
		}

		is.close();
		reader.close();
		return nRetVal;

	}

	//SMI type 파싱
	public SortedMap<Long,DataSmi> parseSAMI(InputStream is, boolean bOnlyKrcc) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, characterset));
		String strLine;
		String strLow;
		boolean bP = false;
		DataSmi data;

		mTime = -1;
		int nIndex = 0;
		int i;

		char c;
		String strRun = "";
		String strCaption = "";

		int step;

		int nLineCount = 0;

		while ((strLine = reader.readLine()) != null) {
			strLow = strLine.toLowerCase();

			//start~atEnd까지는 데이터 가져오기
			if(!bOnlyKrcc||bP|| strLow.matches(".*<p class=krcc>.*"))
			{
				// Each new paragraph feeds the previous paragraph's line count into the running
				// maximum, then resets the count to 1.
				if(!bOnlyKrcc||strLow.matches(".*<p class=krcc>.*"))
				{
					if(strLow.matches(".*<p class=krcc>.*"))
						bP = true;
					if(nMaxLineCount < nLineCount)
						nMaxLineCount = nLineCount;
					nLineCount = 1;
				}
			}
			else
				continue;

			// &nbsp marks a blank caption and ends the paragraph, so later lines are skipped until
			// the next krcc opens one.
			if(strLow.contains("&nbsp"))
				bP= false;

			// br tags become line breaks, and class and font markup is removed. Any remaining tags
			// are dropped by the scanner below.
			String strTemp = strLine.replaceAll("(?i)<br>", "\n")
					.replaceAll("(?i)</br>", "\n")
					.replaceAll("(?i)<p class=krcc>", "")
					.replaceAll("(?i)<p class=encc>", "")
					.replaceAll("(?i)font color=", "").replaceAll("(?i)</font>", "")
					.trim();
			nIndex = 0;

			if(!bOnlyKrcc||bP)
				if(strTemp.contains("\n"))
				{
					String[] temp = strTemp.split("\n");
					nLineCount+= temp.length -1;
				}

			data = new DataSmi();
			data.nLineNumber = nLineCount;
			data.nTime = -1;
			strCaption = "";
			strRun = "";

			nIndex = 0;
			step = 0;

			// Steps 0 to 10 match "sync start=" after the first character, the tag's <. Step 11
			// collects digits until > sets mTime. Step 100 copies text, and 101 skips the inside
			// of other tags. For example, "<SYNC Start=1500><P>Hi" gives mTime 1500 and caption
			// "Hi". A line with no tag is copied from its first character.
			for (i = strTemp.length(); i != 0; --i, ++nIndex) {
				char o = strTemp.charAt(nIndex);
				c = Character.toLowerCase(o);

				try {
					if (c == 's' && step == 0 && nIndex != 0) {
						++step;
					} else if (c == 'y' && step == 1) {
						++step;
					} else if (c == 'n' && step == 2) {
						++step;
					} else if (c == 'c' && step == 3) {
						++step;
					} else if (c == ' ' && step == 4) {
						++step;
					} else if (c == 's' && step == 5) {
						++step;
					} else if (c == 't' && step == 6) {
						++step;
					} else if (c == 'a' && step == 7) {
						++step;
					} else if (c == 'r' && step == 8) {
						++step;
					} else if (c == 't' && step == 9) {
						++step;
					} else if (c == '=' && step == 10) {
						++step;
					} else if (c == '>' && step == 11) {
						mTime = Integer.valueOf(Integer.parseInt(strRun));
						step = 100;
					} else if (step == 11) {
						strRun += c;
						step = 11;
					} else if (c == '>'){
						data.nTime = 0;
						step = 100;
					} else if (c == '<' && step == 100) {
						step = 101;
					} else if (c == '>' && step == 101) {
						step = 100;
					} else if (c != '<' && nIndex == 0) {
						strCaption += o;
						step = 100;
					} else if (step == 100) {
						strCaption += o;
						step = 100;
					}

				} catch (Exception e) {
				}
			}


			// Only text seen after some sync is stored. Text for a time that already has an entry
			// is appended after a line break, and its line count goes up by one.
			if(mTime >= 0) {
				if (strCaption.length() > 0) {
					if (!bOnlyKrcc||bP)
					{
						if (mData.get(new Long(mTime)) != null){
							data = mData.get(new Long(mTime));
							data.strSmi += "\n";
							data.nLineNumber = data.nLineNumber + 1;
						}
					}
					// A caption that was only &nbsp; is stored as an empty string, which clears
					// the display from that time.
					strCaption = strCaption.replaceAll("(?i)&nbsp;", "");
					data.nTime = mTime;
					data.strSmi += strCaption;
					mData.put(new Long(mTime), data);
				}
			}
		}
		is.close();
		reader.close();

		return this.mData;
	}

	//SRT type 파싱
	public SortedMap<Long,DataSmi> parseSRT(InputStream is) throws IOException {
		LineNumberReader reader = new LineNumberReader(new InputStreamReader(is, characterset));
		String strLine, strBuffer;
		DataSmi data;

		while ((strLine = reader.readLine()) != null) {
			long startTime = 0;
			long endTime = 0;

			// 공백 라인이면 skip
			if(strLine.equals("")){
				strLine = reader.readLine();
				while(strLine != null){
					if(strLine.trim().equals("")){
						strLine = reader.readLine();
					}else {
						break;
					}
				}
			}

			// 시간 라인
			strLine = reader.readLine();
			if(TextUtils.isEmpty(strLine)) {
				break;
			}
			String strTimeLine = strLine;

			// 자막 본문
			strBuffer = "";
			while ((strLine = reader.readLine()) != null) {
				if( strLine.trim().equals("")){
					break;
				}else{
					strBuffer += strLine +"\n";
				}
			}

			// 자막 정보 Map에 담기
			startTime = getTime(strTimeLine.split("-->")[0]);
			endTime = getTime(strTimeLine.split("-->")[1]);

			int nLineCnt = 0;
			// Counts line breaks beyond the first, so "a\nb\n" gives 1. split drops trailing empty
			// strings.
			nLineCnt = strBuffer.split("\n").length -1;
			nLineCnt+=0;

			// If an entry starts within 100 ms, the cue takes that entry's start time and replaces
			// it. For example, a previous cue's empty end marker at 5000 followed by a cue at 5040
			// leaves the new text stored at 5000.
			SortedMap<Long, DataSmi> sub = this.mData.subMap(startTime - 100,
					startTime + 100);

			// 가까운 시간에 이미 자막이 있으면 그 자막의 시작 시간을 사용
			if(!sub.isEmpty())
			{
				Object[] subArray = sub.keySet().toArray();
				DataSmi data_temp = new DataSmi();
				for (int i = 0; i < subArray.length; i++)
					data_temp = this.mData.get(subArray[i]);
				startTime = data_temp.nTime;
			}
			data = new DataSmi();
			data.strSmi = strBuffer;
			data.nTime = startTime;
			data.nLineNumber = nLineCnt;

			// Marks bold, italic or font markup so the display can render the text as HTML.
			if( strBuffer.contains("<b>") || strBuffer.contains("<i>") || strBuffer.contains("<B>") || strBuffer.contains("<I>") || strBuffer.contains("<font") || strBuffer.contains("<Font"))
			{
				data.bUseHtml = true;
			}

			mData.put(new Long(startTime), data);

			data = new DataSmi();
			data.strSmi = "";
			data.nTime = endTime;
			data.nLineNumber = 1;

			mData.put(new Long(endTime), data);

		}
		is.close();
		reader.close();
		return this.mData;
	}

	//srt type 파싱시 시간변환
	private long getTime(String strTime) {
		long nGetTime = 0;
		try  {
			String strTime2 = strTime;

			String[] data;
			if(!pattern.matcher(strTime).find())
				strTime2 = strTime.replaceAll("[^0-9:,]*$","");

			data = strTime2.split(":");
			long hour = Long.parseLong(data[0].trim());
			long min = Long.parseLong(data[1].trim());

			data = data[2].split(",");
			long nSec = Long.parseLong(data[0].trim());
			long nMsec = Long.parseLong(data[1].trim());

			nGetTime = hour*60*60*1000 + (min*60*1000) + (nSec*1000) + (nMsec);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return nGetTime;
	}

	/**
	 * One caption entry: start ms, text (empty clears the display), line count, and an HTML flag.
	 * The class is non-static, so each instance belongs to a parser.
	 */
	public class DataSmi {
		public long nTime = 0;
		public String strSmi = "";
		public int nLineNumber = 0;
		public boolean bUseHtml = false;

		DataSmi() {
		}
	}

	//자막파싱 형식
	public class SubtitleFormat {
		public final static int SUBTITLE_SAMI = 0;
		public final static int SUBTITLE_SRT = 1;
		public final static int SUBTITLE_UNKNOWN = -1;
	}

	//자막캐릭터셋 형식
	public class SubtitleCharacterSet {
		public final static String UTF_8 = "UTF-8";
		public final static String UNICODE = "UTF-16";
		public final static String EUC_KR = "euc-kr";

	}

	/**
	 * Starts at 2, and only parseSAMI raises it, to the largest paragraph line count seen.
	 */
	public int getMaxLineCount()
	{
		return nMaxLineCount;
	}
}
