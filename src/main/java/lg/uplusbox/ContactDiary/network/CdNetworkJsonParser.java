/*
 * Parses a JSON response body into a dataset object chosen by the API that was called.
 * readJsonStream first asks createDataSet for an empty container that matches the Apis value. It
 * then passes the same value to readResponse, which picks one root-object reader. Each root reader
 * stores code, msg and any list payload in the dataset under the ordinal of a CdNetworkParams key,
 * and hands each array element to a per-item reader. All readers share one forward-only
 * JsonReader, so each must consume exactly one value per member name; that is why every unmatched,
 * null or failing member ends in skipValue.
 */
package lg.uplusbox.ContactDiary.network;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import lg.uplusbox.ContactDiary.dataset.CdContactAddrDataSet;
import lg.uplusbox.ContactDiary.dataset.CdContactAddrDownloadInfoSet;
import lg.uplusbox.ContactDiary.dataset.CdContactAddrInfoSet;
import lg.uplusbox.ContactDiary.dataset.CdContactAddrListInfoSet;
import lg.uplusbox.ContactDiary.dataset.CdContactAddrSeqInfoSet;
import lg.uplusbox.ContactDiary.dataset.CdContactAddrVcardInfoSet;
import lg.uplusbox.ContactDiary.dataset.CdContactDuplicateDataSet;
import lg.uplusbox.ContactDiary.dataset.CdContactDuplicateInfoSet;
import lg.uplusbox.ContactDiary.dataset.CdContactDuplicatedContactInfoSet;
import lg.uplusbox.ContactDiary.dataset.CdContactGroupDataSet;
import lg.uplusbox.ContactDiary.dataset.CdContactGroupInfoSet;
import lg.uplusbox.ContactDiary.dataset.CdContactGroupSeqInfoSet;
import lg.uplusbox.ContactDiary.dataset.CdDiaryDataSet;
import lg.uplusbox.ContactDiary.dataset.CdEntryDiaryExInfoSet;
import lg.uplusbox.ContactDiary.dataset.CdEntryDiaryInfoSet;
import lg.uplusbox.ContactDiary.dataset.CdShowContactInfoSet;
import lg.uplusbox.ContactDiary.dataset.CdShowDailyDiaryInfoSet;
import lg.uplusbox.ContactDiary.dataset.CdShowHistoryInfoSet;
import lg.uplusbox.ContactDiary.dataset.CdShowManyContactInfoSet;
import lg.uplusbox.ContactDiary.dataset.CdShowOftenContactInfoSet;
import lg.uplusbox.ContactDiary.network.CdHost.Apis;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.model.network.UBMNetworkDataSet;

/**
 * Has only static methods and no fields, so the only state shared between calls is the JsonReader
 * that one call passes down through the readers.
 */
public class CdNetworkJsonParser {
	/**
	 * Returns null when createDataSet has no case for hostApis, because the null check then skips
	 * parsing entirely. Otherwise it returns the dataset even when parsing failed, holding
	 * whatever was stored before the failure plus the error pair written by the catch. IOException
	 * can still escape from creating or closing the reader.
	 */
	public static UBMNetworkDataSet readJsonStream(InputStream in , Apis hostApis , int innerTransactionId) throws IOException {
		
		UBMNetworkDataSet dataset = createDataSet(hostApis);
		// The bytes are always decoded as UTF-8, whatever charset the response may have declared.
		JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
		try{ 
			if(dataset != null) {
				readResponse(reader, hostApis, dataset, innerTransactionId);
			}
		}catch(Exception e){
			UBLog.printStackTrace("uboxnetwork", e);
			// Any exception from readResponse lands here. A response that breaks off midway
			// therefore still yields a dataset whose code is overwritten with 19999, while list
			// fields stored earlier stay in place.
			dataset.setHash(UBMNetworkDataSet.Params.code.ordinal(), 19999);
			// A fixed message string replaces any msg the server sent, so code and msg stay
			// consistent with each other.
			dataset.setHash(UBMNetworkDataSet.Params.msg.ordinal(), "\ub124\ud2b8\uc6cc\ud06c \uc0c1\ud0dc\uac00 \ubd88\uc548\uc815\ud569\ub2c8\ub2e4.\n\uc7a0\uc2dc \ud6c4 \ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694.");
		}finally{
			// Closing the JsonReader also closes the InputStreamReader it wraps, and through it
			// the stream in.
			reader.close();
		}
		// in is closed once more on its own. A failure here is only logged, so the dataset is
		// still returned.
		if(in != null) {
			try {
				in.close();				
			} catch(Exception e) {
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		return dataset;
	}
	
	/**
	 * Chooses the container whose shape fits what readResponse will store for hostApis. The two
	 * switches must list the same constants, because a constant missing here yields null and no
	 * parsing at all. Generic arguments are erased at run time, so they only record which info-set
	 * type the contact or group list holds.
	 */
	private static UBMNetworkDataSet createDataSet(Apis hostApis) {
		UBMNetworkDataSet dataset = null;
		switch(hostApis)
		{
		case callsmsi:
		case friendd:
		case callsmsd:
		case addresscudcontactd:
		case groupcudgroupu:
		case groupcudgroupd: 
			// These APIs return status only, so the plain base dataset that holds code and msg is
			// enough.
			dataset = new UBMNetworkDataSet();
			break;
		case entrydiary:
		case showdailydiary:
		case showcontact:
		case showhistory:
		case showmanycontact:
		case showoftencontact:
			// All six diary APIs share one container; the element type of their diaryvo list is
			// decided later by the switch in readCdInfoListDataSet.
			dataset = new CdDiaryDataSet();
			break;
		case groupsgroupi:
			dataset = new CdContactGroupDataSet<CdContactGroupInfoSet>();
			break;
		case groupcudgroupi:
			dataset = new CdContactGroupDataSet<CdContactGroupSeqInfoSet>();
			break;
		case addresscontacti:
			dataset = new CdContactAddrDataSet<CdContactAddrListInfoSet>();
			break;
		case addresscontactv:
			dataset = new CdContactAddrDataSet<CdContactAddrVcardInfoSet>();
			break;
		case addressconfirm:
			dataset = new CdContactAddrDataSet<CdContactAddrSeqInfoSet>();
			break;
		case addressdownloadl:
			dataset = new CdContactAddrDataSet<CdContactAddrDownloadInfoSet>();
			break;
		case addressduplicatel:
		case addresscudduplicatem:
			// Both duplicate APIs share this container type, and readResponse also sends both to
			// the same reader.
			dataset = new CdContactDuplicateDataSet<CdContactDuplicateInfoSet>();
			break;
		case addresscudcontacti:
			dataset = new CdContactAddrDataSet<CdContactAddrInfoSet>();
			break;
			// Unlisted constants are logged and fall through, so the method returns null.
			default:
				UBLog.d("uboxnetwork",  "not supported CdNetwork Apis.. plz,check CdHost.Apis....");
		}
		return dataset;
	}
	/**
	 * Picks a root reader by hostApis. Every root reader begins with beginObject, so a body that
	 * is not a JSON object throws, and readJsonStream's catch records the error. A constant with
	 * no case here only logs and leaves the dataset as created.
	 */
	private static void readResponse(JsonReader reader , Apis hostApis ,UBMNetworkDataSet dataset, int innerTransactionId) throws IOException {
		switch(hostApis)
		{
		case callsmsi:
		case friendd:
		case callsmsd:
		case addresscudcontactd:
		case groupcudgroupu:
		case groupcudgroupd:
			readUBNetworkDataSet(reader, hostApis, dataset);
			break;
		case entrydiary:
		case showdailydiary:
		case showcontact:
		case showhistory:
		case showmanycontact:
		case showoftencontact:
			readCdInfoListDataSet(reader, hostApis, dataset);
			break;
		case groupcudgroupi:
		case groupsgroupi:
			readCdContactGroupDataSet(reader, hostApis, dataset);
			break;

		case addresscontacti:
		case addresscontactv:
		case addressconfirm:
		case addressdownloadl:
		case addresscudcontacti:
			readCdContactAddrDataSet(reader, hostApis, dataset);
			break;
		case addresscudduplicatem:
		case addressduplicatel:
			readCdContactDuplicateDataSet(reader, hostApis, dataset);
			break;
			default:
				UBLog.d("uboxnetwork",  "not supported CdNetwork Apis.. plz,check CdHost.Apis....");
		}
	}

	/**
	 * Reads a root object that carries only status: code as an int and msg as a string. For
	 * {"code":0,"msg":"ok","extra":[1,2]} the hash gets code 0 and msg "ok", and the whole array
	 * under extra is skipped.
	 */
	private static void readUBNetworkDataSet( JsonReader reader , Apis hostApis  , UBMNetworkDataSet dataset) throws IOException
	{
		  reader.beginObject();
		  while (reader.hasNext()) {
			try{
			  String name = reader.nextName();
			  // When the value is null the condition fails and control reaches the else branch,
			  // whose skipValue consumes the null, so this reader leaves code unset.
			  if(name.equals(CdNetworkParams.DataSet.code.name()) && reader.peek() != JsonToken.NULL){
					dataset.setHash(CdNetworkParams.DataSet.code.ordinal(), reader.nextInt());
			  }else if(name.equals(CdNetworkParams.DataSet.msg.name()) && reader.peek() != JsonToken.NULL){
					dataset.setHash(CdNetworkParams.DataSet.msg.ordinal(), reader.nextString());
			  }else{
				  reader.skipValue();
			  }
			}catch(Exception e) {
				  reader.skipValue();
				  UBLog.printStackTrace("uboxnetwork", e);
			}
		  }
		  reader.endObject();
	}
	
	/**
	 * Reads the root object shared by the diary APIs: code, msg, four summary strings, and two
	 * list members whose element type depends on hostApis. Summary members are kept as strings
	 * even when the JSON holds numbers, because nextString also accepts number tokens.
	 */
	private static void readCdInfoListDataSet( JsonReader reader , Apis hostApis  , UBMNetworkDataSet dataset) throws IOException
	{
		  reader.beginObject();
		  while (reader.hasNext()) {
			try{
			  String name = reader.nextName();
			  if(name.equals(CdNetworkParams.DataSet.code.name()) && reader.peek() != JsonToken.NULL){
					dataset.setHash(CdNetworkParams.DataSet.code.ordinal(), reader.nextInt());
			  }else if(name.equals(CdNetworkParams.DataSet.msg.name()) && reader.peek() != JsonToken.NULL){
					dataset.setHash(CdNetworkParams.DataSet.msg.ordinal(), reader.nextString());
			  }else if(name.equals(CdNetworkParams.DataSet.totalcnt.name()) && reader.peek() != JsonToken.NULL){
					// For example "totalcnt":12 is stored as the string "12" under the totalcnt
					// ordinal.
					dataset.setHash(CdNetworkParams.DataSet.totalcnt.ordinal(), reader.nextString());
			  }else if(name.equals(CdNetworkParams.DataSet.totalduration.name()) && reader.peek() != JsonToken.NULL){
					dataset.setHash(CdNetworkParams.DataSet.totalduration.ordinal(), reader.nextString());
			  }else if(name.equals(CdNetworkParams.DataSet.lastcontacttime.name()) && reader.peek() != JsonToken.NULL){
					dataset.setHash(CdNetworkParams.DataSet.lastcontacttime.ordinal(), reader.nextString());
			  }else if(name.equals(CdNetworkParams.DataSet.lastuploaddate.name()) && reader.peek() != JsonToken.NULL){
					dataset.setHash(CdNetworkParams.DataSet.lastuploaddate.ordinal(), reader.nextString());
			  }else if(name.equals(CdNetworkParams.DataSet.diaryvo.name()) && reader.peek() != JsonToken.NULL){
					// diaryvo holds an array. Each diary API has its own element reader here, and
					// the resulting ArrayList is stored under the diaryvo ordinal.
					switch(hostApis)
					{
					case entrydiary:
						dataset.setHash(CdNetworkParams.DataSet.diaryvo.ordinal(), readCdEntyDiaryInfoArray(reader));
						break;
					case showdailydiary:
						dataset.setHash(CdNetworkParams.DataSet.diaryvo.ordinal(), readCdShowDailyDiaryInfoArray(reader));
						break;
					case showcontact:
						dataset.setHash(CdNetworkParams.DataSet.diaryvo.ordinal(), readCdShowContactInfoArray(reader));
						break;
					case showhistory:
						dataset.setHash(CdNetworkParams.DataSet.diaryvo.ordinal(), readCdShowHistoryInfoArray(reader));
						break;
					case showmanycontact:
						dataset.setHash(CdNetworkParams.DataSet.diaryvo.ordinal(), readCdShowManyContactInfoArray(reader));
						break;
					case showoftencontact:
						dataset.setHash(CdNetworkParams.DataSet.diaryvo.ordinal(), readCdShowOftenContactInfoArray(reader));
						break;
						default:
							UBLog.d("uboxnetwork",  "not supported CdNetwork Apis.. plz,check CdHost.Apis....");
					}
			  }else if(name.equals(CdNetworkParams.DataSet.monthcntvo.name()) && reader.peek() != JsonToken.NULL){
					// Only entrydiary reads monthcntvo. For the other diary APIs the default
					// branch leaves the array unread; the next nextName call then throws on it,
					// and the catch below skips it.
					switch(hostApis)
					{
					case entrydiary:
						dataset.setHash(CdNetworkParams.DataSet.monthcntvo.ordinal(), readCdEntyDiaryExInfoArray(reader));
						break;
						default:
							UBLog.d("uboxnetwork",  "not supported CdNetwork Apis.. plz,check CdHost.Apis....");
					}
			  }
			  else{
				  reader.skipValue();
			  }
			}catch(Exception e) {
				  reader.skipValue();
				  UBLog.printStackTrace("uboxnetwork", e);
			}
		  }
		  reader.endObject();
	}
	/**
	 * Reads one object per array element. There is no per-element catch, so an exception from any
	 * element ends the whole array read, and the caller stores nothing under diaryvo.
	 */
	private static ArrayList<CdShowManyContactInfoSet> readCdShowManyContactInfoArray(JsonReader reader) throws IOException 
	{
		ArrayList<CdShowManyContactInfoSet> infoList = new ArrayList<CdShowManyContactInfoSet>();
		  reader.beginArray();
		  while (reader.hasNext()) {
			  infoList.add(CdShowManyContactInfo(reader));
		  }
		  reader.endArray();
		  return infoList;
	}
	/**
	 * Builds one item from an object, keeping selectmonth, monthlysmscnt and monthlycallduration
	 * as strings. Members that are absent or null leave the matching field as the new info set
	 * starts it.
	 */
	public static CdShowManyContactInfoSet CdShowManyContactInfo(JsonReader reader) throws IOException
	{
		CdShowManyContactInfoSet infoset = new CdShowManyContactInfoSet();
		  reader.beginObject();
		  while (reader.hasNext()) {
			try { 
			  String name = reader.nextName();
			  if(name.equals(CdNetworkParams.InfoSet.selectmonth.name()) && reader.peek() != JsonToken.NULL){
				  infoset.setSelectMonth(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.monthlysmscnt.name()) && reader.peek() != JsonToken.NULL){
				  infoset.setMonthlySmsCnt(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.monthlycallduration.name()) && reader.peek() != JsonToken.NULL){
				  infoset.setMonthlyCallDuration(reader.nextString());
			  }else{
				  reader.skipValue();
			  }
			}catch(Exception e) {
				  reader.skipValue();
				  UBLog.printStackTrace("uboxnetwork", e);
			}
		  }
		  reader.endObject();
		return infoset; 
	}

	/**
	 * Same strict array pattern as the other diary lists: an element that throws stops the list,
	 * and nothing is stored for it.
	 */
	private static ArrayList<CdShowOftenContactInfoSet> readCdShowOftenContactInfoArray(JsonReader reader) throws IOException 
	{
		ArrayList<CdShowOftenContactInfoSet> infoList = new ArrayList<CdShowOftenContactInfoSet>();
		  reader.beginArray();
		  while (reader.hasNext()) {
			  infoList.add(CdShowOftenContactInfo(reader));
		  }
		  reader.endArray();
		  return infoList;
	}
	/**
	 * Keeps name, number and the monthly call and SMS counts from one object. A repeated member
	 * overwrites the earlier value, because each match calls the setter again.
	 */
	public static CdShowOftenContactInfoSet CdShowOftenContactInfo(JsonReader reader) throws IOException
	{
		CdShowOftenContactInfoSet infoset = new CdShowOftenContactInfoSet();
		  reader.beginObject();
		  while (reader.hasNext()) {
				try {
			  String name = reader.nextName();
			  if(name.equals(CdNetworkParams.InfoSet.name.name()) && reader.peek() != JsonToken.NULL){
				  infoset.setName(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.number.name()) && reader.peek() != JsonToken.NULL){
				  infoset.setNumber(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.monthlycallcnt.name()) && reader.peek() != JsonToken.NULL){
				  infoset.setMonthlyCallCnt(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.monthlysmscnt.name()) && reader.peek() != JsonToken.NULL){
				  infoset.setMonthlySmsCnt(reader.nextString());
			  }else{
				  reader.skipValue();
			  }
			}catch(Exception e) {
				  reader.skipValue();
				  UBLog.printStackTrace("uboxnetwork", e);
			}
		  }
		  reader.endObject();
		return infoset; 
	}
	/**
	 * Collects history entries in the order the server sends them.
	 */
	private static ArrayList<CdShowHistoryInfoSet> readCdShowHistoryInfoArray(JsonReader reader) throws IOException 
	{
		ArrayList<CdShowHistoryInfoSet> infoList = new ArrayList<CdShowHistoryInfoSet>();
		  reader.beginArray();
		  while (reader.hasNext()) {
			  infoList.add(CdShowHistoryInfo(reader));
		  }
		  reader.endArray();
		  return infoList;
	}
	/**
	 * Reads one history entry. datetime is stored through setDate. The null checks send a null
	 * value to the else branch, where skipValue consumes it.
	 */
	public static CdShowHistoryInfoSet CdShowHistoryInfo(JsonReader reader) throws IOException
	{
		CdShowHistoryInfoSet infoset = new CdShowHistoryInfoSet();
		  reader.beginObject();
		  while (reader.hasNext()) {
				try {
			  String name = reader.nextName();
			  if(name.equals(CdNetworkParams.InfoSet.type.name()) && reader.peek() != JsonToken.NULL){
				  infoset.setType(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.call_type.name()) && reader.peek() != JsonToken.NULL){
				  infoset.setCallType(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.datetime.name()) && reader.peek() != JsonToken.NULL){
				  infoset.setDate(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.diary_seq.name()) && reader.peek() != JsonToken.NULL){
				  infoset.setDiarySeq(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.duration.name()) && reader.peek() != JsonToken.NULL){
				  infoset.setDuration(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.mime_type.name()) && reader.peek() != JsonToken.NULL){
				  infoset.setMimeType(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.smsbody.name()) && reader.peek() != JsonToken.NULL){
				  infoset.setSmsBody(reader.nextString());
			  }
			  else{
				  reader.skipValue();
			  }
			}catch(Exception e) {
				  reader.skipValue();
				  UBLog.printStackTrace("uboxnetwork", e);
			}
		  }
		  reader.endObject();
		return infoset; 
	}
	
	/**
	 * Strict array reader: the value must be a JSON array, or beginArray throws and the
	 * field-level catch in readCdInfoListDataSet skips it.
	 */
	private static ArrayList<CdShowContactInfoSet> readCdShowContactInfoArray(JsonReader reader) throws IOException 
	{
		ArrayList<CdShowContactInfoSet> infoList = new ArrayList<CdShowContactInfoSet>();
		  reader.beginArray();
		  while (reader.hasNext()) {
			  infoList.add(CdShowContactInfo(reader));
		  }
		  reader.endArray();
		  return infoList;
	}
	/**
	 * Keeps name, number, subtotalcnt, duration and lastcontacttime for one contact. Unknown
	 * members such as nested objects are skipped whole by skipValue.
	 */
	public static CdShowContactInfoSet CdShowContactInfo(JsonReader reader) throws IOException
	{
		CdShowContactInfoSet infoset = new CdShowContactInfoSet();
		  reader.beginObject();
		  while (reader.hasNext()) {
				try {
			  String name = reader.nextName();
			  if(name.equals(CdNetworkParams.InfoSet.name.name()) && reader.peek() != JsonToken.NULL){
				  infoset.setName(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.number.name()) && reader.peek() != JsonToken.NULL){
				  infoset.setNumber(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.subtotalcnt.name()) && reader.peek() != JsonToken.NULL){
				  infoset.setSubTotalCnt(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.duration.name()) && reader.peek() != JsonToken.NULL){
				  infoset.setDuration(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.lastcontacttime.name()) && reader.peek() != JsonToken.NULL){
				  infoset.setLastContactTime(reader.nextString());
			  }else{
				  reader.skipValue();
			  }
			}catch(Exception e) {
				  reader.skipValue();
				  UBLog.printStackTrace("uboxnetwork", e);
			}
		  }
		  reader.endObject();
		return infoset; 
	}

	/**
	 * Builds the list stored under diaryvo for showdailydiary.
	 */
	private static ArrayList<CdShowDailyDiaryInfoSet> readCdShowDailyDiaryInfoArray(JsonReader reader) throws IOException 
	{
		ArrayList<CdShowDailyDiaryInfoSet> infoList = new ArrayList<CdShowDailyDiaryInfoSet>();
		  reader.beginArray();
		  while (reader.hasNext()) {
			  infoList.add(CdShowDailyDiaryInfo(reader));
		  }
		  reader.endArray();
		  return infoList;
	}
	
	/**
	 * Reads one daily entry with seven string fields. datetime goes to setDate here as well,
	 * matching the history reader.
	 */
	public static CdShowDailyDiaryInfoSet CdShowDailyDiaryInfo(JsonReader reader) throws IOException
	{
		CdShowDailyDiaryInfoSet infoset = new CdShowDailyDiaryInfoSet();
		  reader.beginObject();
		  while (reader.hasNext()) {
				try {
			  String name = reader.nextName();
			  if(name.equals(CdNetworkParams.InfoSet.name.name()) && reader.peek() != JsonToken.NULL){
				  infoset.setName(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.number.name()) && reader.peek() != JsonToken.NULL){
				  infoset.setNumber(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.type.name()) && reader.peek() != JsonToken.NULL){
				  infoset.setType(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.call_type.name()) && reader.peek() != JsonToken.NULL){
				  infoset.setCallType(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.duration.name()) && reader.peek() != JsonToken.NULL){
				  infoset.setDuration(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.mime_type.name()) && reader.peek() != JsonToken.NULL){
				  infoset.setMimeType(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.datetime.name()) && reader.peek() != JsonToken.NULL){
				  infoset.setDate(reader.nextString());
			  }
			  else{
				  reader.skipValue();
			  }
			}catch(Exception e) {
				  reader.skipValue();
				  UBLog.printStackTrace("uboxnetwork", e);
			}
		  }
		  reader.endObject();
		return infoset; 
	}

	/**
	 * Builds the diaryvo list for entrydiary; the same API also fills monthcntvo through
	 * readCdEntyDiaryExInfoArray.
	 */
	private static ArrayList<CdEntryDiaryInfoSet> readCdEntyDiaryInfoArray(JsonReader reader) throws IOException 
	{
		ArrayList<CdEntryDiaryInfoSet> infoList = new ArrayList<CdEntryDiaryInfoSet>();
		  reader.beginArray();
		  while (reader.hasNext()) {
			  infoList.add(CdEntryDiaryInfo(reader));
		  }
		  reader.endArray();
		  return infoList;
	}
	/**
	 * Reads datetime and the daily call and SMS counts for one entry. datetime goes to
	 * setDateTime, unlike the history and daily readers.
	 */
	public static CdEntryDiaryInfoSet CdEntryDiaryInfo(JsonReader reader) throws IOException
	{
		CdEntryDiaryInfoSet infoset = new CdEntryDiaryInfoSet();
		  reader.beginObject();
		  while (reader.hasNext()) {
				try {
			  String name = reader.nextName();
			  if(name.equals(CdNetworkParams.InfoSet.datetime.name()) && reader.peek() != JsonToken.NULL){
				  infoset.setDateTime(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.dailycallcnt.name()) && reader.peek() != JsonToken.NULL){
				  infoset.setDailyCallCnt(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.dailysmscnt.name()) && reader.peek() != JsonToken.NULL){
				  infoset.setDailySmsCnt(reader.nextString());
			  }
			  else{
				  reader.skipValue();
			  }
			}catch(Exception e) {
				  reader.skipValue();
				  UBLog.printStackTrace("uboxnetwork", e);
			}
		  }
		  reader.endObject();
		return infoset; 
	}
	
	/**
	 * Builds the monthcntvo list, which only entrydiary reads.
	 */
	private static ArrayList<CdEntryDiaryExInfoSet> readCdEntyDiaryExInfoArray(JsonReader reader) throws IOException 
	{
		ArrayList<CdEntryDiaryExInfoSet> infoList = new ArrayList<CdEntryDiaryExInfoSet>();
		  reader.beginArray();
		  while (reader.hasNext()) {
			  infoList.add(CdEntryDiaryExInfo(reader));
		  }
		  reader.endArray();
		  return infoList;
	}
	/**
	 * Keeps number, name and monthlycnt for one item. The order of members in the JSON does not
	 * matter, because each name is matched on its own.
	 */
	public static CdEntryDiaryExInfoSet CdEntryDiaryExInfo(JsonReader reader) throws IOException
	{
		CdEntryDiaryExInfoSet infoset = new CdEntryDiaryExInfoSet();
		  reader.beginObject();
		  while (reader.hasNext()) {
				try {
			  String name = reader.nextName();
			  if(name.equals(CdNetworkParams.InfoSet.number.name()) && reader.peek() != JsonToken.NULL){
				  infoset.setNumber(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.name.name()) && reader.peek() != JsonToken.NULL){
				  infoset.setName(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.monthlycnt.name()) && reader.peek() != JsonToken.NULL){
				  infoset.setMonthlyCnt(reader.nextString());
			  }
			  else{
				  reader.skipValue();
			  }
			}catch(Exception e) {
				  reader.skipValue();
				  UBLog.printStackTrace("uboxnetwork", e);
			}
		  }
		  reader.endObject();
		return infoset; 
	}
	
	/**
	 * Root reader for the two group APIs. groupsgroupi stores full group records under the group
	 * ordinal, and groupcudgroupi stores only sequence records under the same ordinal.
	 */
	private static void readCdContactGroupDataSet( JsonReader reader , Apis hostApis  , UBMNetworkDataSet dataset) throws IOException
	{
		  reader.beginObject();
		  while (reader.hasNext()) {
				try {
			  String name = reader.nextName();
			  if(name.equals(CdNetworkParams.DataSet.code.name()) && reader.peek() != JsonToken.NULL){
					dataset.setHash(CdNetworkParams.DataSet.code.ordinal(), reader.nextInt());
			  }else if(name.equals(CdNetworkParams.DataSet.msg.name()) && reader.peek() != JsonToken.NULL){
					dataset.setHash(CdNetworkParams.DataSet.msg.ordinal(), reader.nextString());
			  }
			  else if(name.equals(CdNetworkParams.DataSet.group.name()) && reader.peek() != JsonToken.NULL){
					switch(hostApis)
					{
					case groupsgroupi:
						// The group list reader also accepts a single object in place of an array;
						// see readCdContactGroupInfoArray.
						dataset.setHash(CdNetworkParams.DataSet.group.ordinal(), readCdContactGroupInfoArray(reader));
						break;
					case groupcudgroupi:
						dataset.setHash(CdNetworkParams.DataSet.group.ordinal(), readCdContactGroupSeqArrayListInfoSet(reader));
						break;
						default:
							UBLog.d("uboxnetwork",  "not supported CdNetwork Apis.. plz,check CdNetwork.Apis....");
					}
			  }
			  else{
				  reader.skipValue();
			  }
			}catch(Exception e) {
				  reader.skipValue();
				  UBLog.printStackTrace("uboxnetwork", e);
			}
		  }
		  reader.endObject();
	}

	private static void readCdContactContactDataSet( JsonReader reader , Apis hostApis  , UBMNetworkDataSet dataset) throws IOException
	{
		  reader.beginObject();
		  while (reader.hasNext()) {
				try {
			  String name = reader.nextName();
			  if(name.equals(CdNetworkParams.DataSet.code.name()) && reader.peek() != JsonToken.NULL){
					dataset.setHash(CdNetworkParams.DataSet.code.ordinal(), reader.nextInt());
			  }else if(name.equals(CdNetworkParams.DataSet.msg.name()) && reader.peek() != JsonToken.NULL){
					dataset.setHash(CdNetworkParams.DataSet.msg.ordinal(), reader.nextString());
			  }
			  else if(name.equals(CdNetworkParams.DataSet.contact.name()) && reader.peek() != JsonToken.NULL){
					switch(hostApis)
					{
					case addresscontacti:
						dataset.setHash(CdNetworkParams.DataSet.contact.ordinal(), readCdContactAddrInfoArray(reader));
						break;
					case addresscontactv:
						dataset.setHash(CdNetworkParams.DataSet.contact.ordinal(), readCdContactAdrVcardInfoSet(reader));
						break;
					case addressconfirm:
						dataset.setHash(CdNetworkParams.DataSet.contact.ordinal(), readCdContactAddrSeqInfoSet(reader));
						break;
					case addresscudcontacti:
						dataset.setHash(CdNetworkParams.DataSet.contact.ordinal(), readCdContactAddrListInfoArray(reader));
						break;
						default:
							UBLog.d("uboxnetwork",  "not supported CdNetwork Apis.. plz,check CdNetwork.Apis....");
					}
			  }
			  else{
				  reader.skipValue();
			  }
			}catch(Exception e) {
				  reader.skipValue();
				  UBLog.printStackTrace("uboxnetwork", e);
			}
		  }
		  reader.endObject();
	}

	/**
	 * Fills an info set supplied by the caller instead of creating one, because
	 * readCdDuplicateCollDataArray also attaches a contact list to the same entry. None of these
	 * members is checked for NULL: nextString throws on a null, and the catch's skipValue consumes
	 * it, leaving the field unset.
	 */
	public static void readCdContactDuplicateInfoSet(JsonReader reader, CdContactDuplicateInfoSet infoSet) throws IOException
	{
		  reader.beginObject();
		  while (reader.hasNext()) {
				try {
			  String name = reader.nextName();
			  if(name.equals(CdNetworkParams.InfoSet.duplicateseq.name())){
				  // The checked flag is cleared only when duplicateseq appears, and before its
				  // value is read, so it is cleared even if that read then fails.
				  infoSet.setChecked(false);
				  infoSet.setContactDuplicateSeq(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.duplicatetype.name())){
				  infoSet.setContactDuplicateType(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.duplicatename.name())){
				  infoSet.setContactDuplicateName(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.duplicatecount.name())){
				  infoSet.setContactDuplicateCount(reader.nextString());
			  }
			  else{
				  reader.skipValue();
			  }
			}catch(Exception e) {
				  reader.skipValue();
				  UBLog.printStackTrace("uboxnetwork", e);
			}
		  }
		  reader.endObject();
	}	
	/**
	 * Keeps only groupseq from each object and skips every other member.
	 */
	private static CdContactGroupSeqInfoSet readCdContactGroupSeqInfoSet(JsonReader reader) throws IOException
	{
		CdContactGroupSeqInfoSet infoset = new CdContactGroupSeqInfoSet();
		  reader.beginObject();
		  while (reader.hasNext()) {
				try {
			  String name = reader.nextName();
			  if(name.equals(CdNetworkParams.InfoSet.groupseq.name())){
				  infoset.setContactGroupSeq(reader.nextString());
			  }else{
				  reader.skipValue();
			  }
			}catch(Exception e) {
				  reader.skipValue();
				  UBLog.printStackTrace("uboxnetwork", e);
			}
		  }
		  reader.endObject();
		return infoset; 
	}
	/**
	 * Each element has its own catch, so an element that throws is skipped and the loop goes on
	 * with the rest. The diary array readers do not do this.
	 */
	private static ArrayList<CdContactGroupSeqInfoSet> readCdContactGroupSeqArrayListInfoSet(JsonReader reader) throws IOException 
	{
		ArrayList<CdContactGroupSeqInfoSet> infoList = new ArrayList<CdContactGroupSeqInfoSet>();
		
		  reader.beginArray();
		  while (reader.hasNext()) {
			  try{
				  infoList.add(readCdContactGroupSeqInfoSet(reader));
			  }catch(Exception e) {
				  reader.skipValue();
				  UBLog.printStackTrace("uboxnetwork", e);
			  }
		  }
		  
		  reader.endArray();
		  
		  return infoList;
	}
	
	/**
	 * Reads groupseq, groupname, groupcount and updatetime as strings, with no NULL checks; a null
	 * value throws in nextString and the catch skips it.
	 */
	private static CdContactGroupInfoSet readCdContactGroupInfoSet(JsonReader reader) throws IOException
	{
		CdContactGroupInfoSet infoset = new CdContactGroupInfoSet();
		  reader.beginObject();
		  while (reader.hasNext()) {
				try {
			  String name = reader.nextName();
			  if(name.equals(CdNetworkParams.InfoSet.groupseq.name())){
				  infoset.setContactGroupSeq( reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.groupname.name())){
				  infoset.setContactGroupName(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.groupcount.name())){
				  infoset.setContactGroupCount(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.updatetime.name())){
				  infoset.setContactUpdateTime(reader.nextString());
			  }else{
				  reader.skipValue();
			  }
			}catch(Exception e) {
				  reader.skipValue();
				  UBLog.printStackTrace("uboxnetwork", e);
			}
		  }
		  reader.endObject();
		return infoset; 
	}

	private static ArrayList<CdContactGroupInfoSet> readCdContactGroupInfoArray(JsonReader reader) throws IOException 
	{
		ArrayList<CdContactGroupInfoSet> infoList = new ArrayList<CdContactGroupInfoSet>();
		
		try{
			// When the next token is an object, beginArray throws without consuming anything, so
			// the catch below can still read that object from its start and return a one-item
			// list.
			reader.beginArray();
			while (reader.hasNext()) {
				infoList.add(readCdContactGroupInfoSet(reader));
			}
			reader.endArray();
		}catch (Exception e){
			// the server may send a single object instead of an array
			infoList.add(readCdContactGroupInfoSet(reader));
		}
		return infoList;
	}
	
	/**
	 * Root reader for the five address APIs. Each stores its list under the same contact ordinal,
	 * with the element type matching the generic argument chosen in createDataSet for that API.
	 */
	private static void readCdContactAddrDataSet( JsonReader reader , Apis hostApis  , UBMNetworkDataSet dataset) throws IOException
	{
		  reader.beginObject();
		  while (reader.hasNext()) {
				try {
			  String name = reader.nextName();
			  if(name.equals(CdNetworkParams.DataSet.code.name()) && reader.peek() != JsonToken.NULL){
					dataset.setHash(CdNetworkParams.DataSet.code.ordinal(), reader.nextInt());
			  }else if(name.equals(CdNetworkParams.DataSet.msg.name()) && reader.peek() != JsonToken.NULL){
					dataset.setHash(CdNetworkParams.DataSet.msg.ordinal(), reader.nextString());
			  }
			  else if(name.equals(CdNetworkParams.DataSet.contact.name()) && reader.peek() != JsonToken.NULL){
					switch(hostApis)
					{
					case addresscontacti:
						// addresscontacti uses the list reader that also accepts a single object
						// in place of an array.
						dataset.setHash(CdNetworkParams.DataSet.contact.ordinal(), readCdContactAddrListInfoArray(reader));
						break;
					case addresscudcontacti:
						dataset.setHash(CdNetworkParams.DataSet.contact.ordinal(), readCdContactAddrInfoArray(reader));
						UBLog.d("uboxnetwork",  "not supported CdNetwork Apis.. plz,check CdNetwork.Apis....");
						break;
					case addressconfirm:
						// addressconfirm uses a strict array reader, so a lone object here throws
						// and is skipped by the catch below.
						dataset.setHash(CdNetworkParams.DataSet.contact.ordinal(), readCdContactAddrSeqInfoArray(reader));
						break;
					case addressdownloadl:
						// The download list catches each element separately, so one bad element
						// does not lose the others.
						dataset.setHash(CdNetworkParams.DataSet.contact.ordinal(), readCdContactAddrDownloadListArray(reader));
						break;
					case addresscontactv:
						dataset.setHash(CdNetworkParams.DataSet.contact.ordinal(), readCdContactAddrVcardListInfoArray(reader));
						break;
					default:
						UBLog.d("uboxnetwork",  "not supported CdNetwork Apis.. plz,check CdNetwork.Apis....");
					}
			  }
			  else{
				  reader.skipValue();
			  }
			}catch(Exception e) {
				  reader.skipValue();
				  UBLog.printStackTrace("uboxnetwork", e);
			}
		  }
		  reader.endObject();
	}

	/**
	 * Root reader for the duplicate APIs. Apart from code and msg, it keeps only
	 * duplicateCollection, an array of groups that each pair one duplicate summary with the
	 * contacts it covers.
	 */
	private static void readCdContactDuplicateDataSet(JsonReader reader, Apis hostApis, UBMNetworkDataSet dataset) throws IOException
	{
		  reader.beginObject();
		  while (reader.hasNext()) {
				try {
			  String name = reader.nextName();
			  if(name.equals(CdNetworkParams.DataSet.code.name()) && reader.peek() != JsonToken.NULL){
					dataset.setHash(CdNetworkParams.DataSet.code.ordinal(), reader.nextInt());
			  }else if(name.equals(CdNetworkParams.DataSet.msg.name()) && reader.peek() != JsonToken.NULL){
					dataset.setHash(CdNetworkParams.DataSet.msg.ordinal(), reader.nextString());
			  }
			  else if(name.equals(CdNetworkParams.DataSet.duplicateCollection.name()) && reader.peek() != JsonToken.NULL){
				  dataset.setHash(CdNetworkParams.DataSet.duplicateCollection.ordinal(), readCdDuplicateCollDataArray(reader));
			  }
			  else{
				  reader.skipValue();
			  }
			}catch(Exception e) {
				  reader.skipValue();
				  UBLog.printStackTrace("uboxnetwork", e);
			}
		  }
		  reader.endObject();
	}
	/**
	 * Each array element is an object whose duplicate and contact members are both optional. An
	 * entry is added even if it has neither. There is no inner catch: any exception ends the
	 * element loop, and the catch skips one value before endArray.
	 */
	public static ArrayList<CdContactDuplicateInfoSet> readCdDuplicateCollDataArray(JsonReader reader) throws IOException {
		ArrayList<CdContactDuplicateInfoSet> dataList = new ArrayList<CdContactDuplicateInfoSet>();	
		try{
			reader.beginArray();
			while(reader.hasNext()){
				reader.beginObject();
				CdContactDuplicateInfoSet datainfo = new CdContactDuplicateInfoSet();
				while (reader.hasNext()) {
					String name = reader.nextName();
					// For example {"duplicate":{"duplicateseq":"5"},"contact":[{...},{...}]}
					// yields one CdContactDuplicateInfoSet with seq "5", unchecked, and a two-item
					// contact list.
					if (name.equals(CdNetworkParams.DataSet.duplicate.name()) && reader.peek() != JsonToken.NULL) {
						readCdContactDuplicateInfoSet(reader, datainfo);
					} else if (name.equals(CdNetworkParams.DataSet.contact.name()) && reader.peek() != JsonToken.NULL) {
						datainfo.setContactAddList(reasdCdContactDuplicatedContactListInfoArray(reader));
					} else {
						reader.skipValue();
					}
				}
				dataList.add(datainfo);
				reader.endObject();
			}
		}catch(Exception e){
			reader.skipValue();
		}
		reader.endArray();
		return dataList;		
	}
	/**
	 * Accepts either an array or a single object, like the group reader. Inside an array each
	 * element that throws is skipped and logged on its own.
	 */
	private static ArrayList<CdContactAddrInfoSet> readCdContactAddrInfoArray(JsonReader reader) throws IOException 
	{
		ArrayList<CdContactAddrInfoSet> infoList = new ArrayList<CdContactAddrInfoSet>();
		
		try{
			reader.beginArray();
			while (reader.hasNext()) {
				try{
					infoList.add(readCdContactAdrInfoSet(reader));
				}catch(Exception e) {
					reader.skipValue();
					UBLog.printStackTrace("uboxnetwork", e);
				}
			}
			reader.endArray();
		}catch (Exception e){
			infoList.add(readCdContactAdrInfoSet(reader));
		}
		return infoList;
	}
	/**
	 * Reads contactseq, updatetime and contactid. Without NULL checks, a null value throws in
	 * nextString and the catch skips it, so that field stays unset.
	 */
	private static CdContactAddrInfoSet readCdContactAdrInfoSet(JsonReader reader) throws IOException
	{
		CdContactAddrInfoSet infoset = new CdContactAddrInfoSet();
		  reader.beginObject();
		  while (reader.hasNext()) {
				try {
			  String name = reader.nextName();
			  if(name.equals(CdNetworkParams.InfoSet.contactseq.name())){
				  infoset.setContactAddrSeq(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.updatetime.name())){
				  infoset.setContactAddrUpdateTime(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.contactid.name())){
				  infoset.setContactAddrId(reader.nextString());
			  }
			  else{
				  reader.skipValue();
			  }
			}catch(Exception e) {
				  reader.skipValue();
				  UBLog.printStackTrace("uboxnetwork", e);
			}
		  }
		  reader.endObject();
		return infoset; 
	}
	private static CdContactDuplicateInfoSet readCdContactDuplicateInfoSett(JsonReader reader) throws IOException
	{
		CdContactDuplicateInfoSet infoset = new CdContactDuplicateInfoSet();
		  reader.beginObject();
		  while (reader.hasNext()) {
				try {
			  String name = reader.nextName();
			  if(name.equals(CdNetworkParams.InfoSet.duplicateseq.name())){
				  infoset.setContactDuplicateSeq(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.duplicatetype.name())){
				  infoset.setContactDuplicateType(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.duplicatename.name())){
				  infoset.setContactDuplicateName(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.duplicatecount.name())){
				  infoset.setContactDuplicateCount(reader.nextString());
			  }
			  else{
				  reader.skipValue();
			  }
			}catch(Exception e) {
				  reader.skipValue();
				  UBLog.printStackTrace("uboxnetwork", e);
			}
		  }
		  reader.endObject();
		return infoset; 
	}
	/**
	 * Elements that throw are skipped without logging, so one bad contact does not drop the rest
	 * of the group.
	 */
	private static ArrayList<CdContactDuplicatedContactInfoSet> reasdCdContactDuplicatedContactListInfoArray(JsonReader reader) throws IOException {
		ArrayList<CdContactDuplicatedContactInfoSet> infoList = new ArrayList<CdContactDuplicatedContactInfoSet>();
		reader.beginArray();
		while (reader.hasNext()) {
			try {
				infoList.add(readCdContactDuplicatedContactInfoSet(reader));
			} catch (Exception e) {
				reader.skipValue();				
			}
		}
		reader.endArray();
		return infoList;
	}
	/**
	 * Each contact that carries contactseq is marked checked, the opposite of the group summary,
	 * which readCdContactDuplicateInfoSet marks unchecked. The flag is set before the value is
	 * read.
	 */
	private static CdContactDuplicatedContactInfoSet readCdContactDuplicatedContactInfoSet(JsonReader reader) throws IOException {
		CdContactDuplicatedContactInfoSet infoSet = new CdContactDuplicatedContactInfoSet();
		reader.beginObject();
		while (reader.hasNext()){
			try {
				String name = reader.nextName();
				if (name.equals(CdNetworkParams.InfoSet.contactseq.name())) {
					infoSet.setChecked(true);
					infoSet.setContactSeq(reader.nextString());
				} else if (name.equals(CdNetworkParams.InfoSet.tel.name())) {
					infoSet.setContactTel(reader.nextString());
				} else if (name.equals(CdNetworkParams.InfoSet.fullname.name())) {
					infoSet.setContactFullName(reader.nextString());
				} else if (name.equals(CdNetworkParams.InfoSet.email.name())) {
					infoSet.setContactEmail(reader.nextString());
				} else if (name.equals(CdNetworkParams.InfoSet.photo.name())) {
					infoSet.setContactPhoto(reader.nextString());
				} else {
					reader.skipValue();
				}
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
		return infoSet;
	}
	/**
	 * Accepts an array or a single object. Inside an array there is no per-element catch, so an
	 * element that throws sends control to the fallback catch.
	 */
	private static ArrayList<CdContactAddrListInfoSet> readCdContactAddrListInfoArray(JsonReader reader) throws IOException 
	{
		ArrayList<CdContactAddrListInfoSet> infoList = new ArrayList<CdContactAddrListInfoSet>();

		try{
			reader.beginArray();
			while (reader.hasNext()) {
			
					infoList.add(readCdContactAdrListInfoSet(reader));
			}
			reader.endArray();
		}catch (Exception e){
			infoList.add(readCdContactAdrListInfoSet(reader));
		}
		
		return infoList;
	}
	
	
	/**
	 * Strict reader: the value must be an array, and an element that throws ends the whole read.
	 * The exception then reaches the member-level catch in readCdContactAddrDataSet.
	 */
	private static ArrayList<CdContactAddrSeqInfoSet> readCdContactAddrSeqInfoArray(JsonReader reader) throws IOException
	{
		ArrayList<CdContactAddrSeqInfoSet> infoList = new ArrayList<CdContactAddrSeqInfoSet>();
		reader.beginArray();
		while (reader.hasNext()) {
			infoList.add(readCdContactAddrSeqInfoSet(reader));
		}
		reader.endArray();
		return infoList;
	}

	/**
	 * Keeps contactseq and updatetime for each confirmed contact.
	 */
	private static CdContactAddrSeqInfoSet readCdContactAddrSeqInfoSet(JsonReader reader) throws IOException
	{
		CdContactAddrSeqInfoSet infoset = new CdContactAddrSeqInfoSet();
		  reader.beginObject();
		  while (reader.hasNext()) {
				try {
			  String name = reader.nextName();
			  if(name.equals(CdNetworkParams.InfoSet.contactseq.name())){
				  infoset.setContactAddrSeq(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.updatetime.name())){
				  infoset.setContactAddrUpdateTime(reader.nextString());
			  }
			  else{
				  reader.skipValue();
			  }
			}catch(Exception e) {
				  reader.skipValue();
				  UBLog.printStackTrace("uboxnetwork", e);
			}
		  }
		  reader.endObject();
		return infoset; 
	}
	
	/**
	 * Reads contactseq, fullname, tel and photo from one contact object, with no NULL checks.
	 */
	private static CdContactAddrListInfoSet readCdContactAdrListInfoSet(JsonReader reader) throws IOException
	{
		CdContactAddrListInfoSet infoset = new CdContactAddrListInfoSet();
		  reader.beginObject();
		  while (reader.hasNext()) {
				try {
			  String name = reader.nextName();
			  if(name.equals(CdNetworkParams.InfoSet.contactseq.name())){
				  infoset.setContactAddrSeq(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.fullname.name())){
				  infoset.setContactAddrUpdateTime(reader.nextString());	
			  }else if(name.equals(CdNetworkParams.InfoSet.tel.name())){
				  infoset.setContactAddrId(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.photo.name())){
				  infoset.setContactPhoto(reader.nextString());
			  }
			  else{
				  reader.skipValue();
			  }
			}catch(Exception e) {
				  reader.skipValue();
				  UBLog.printStackTrace("uboxnetwork", e);
			}
		  }
		  reader.endObject();
		return infoset; 
	}
	
	
	/**
	 * Same array-or-single-object handling as readCdContactAddrListInfoArray, applied to vcard
	 * records.
	 */
	private static ArrayList<CdContactAddrVcardInfoSet> readCdContactAddrVcardListInfoArray(JsonReader reader) throws IOException 
	{
		ArrayList<CdContactAddrVcardInfoSet> infoList = new ArrayList<CdContactAddrVcardInfoSet>();

		try{
			reader.beginArray();
			while (reader.hasNext()) {
			
				infoList.add(readCdContactAdrVcardInfoSet(reader));
			}
			reader.endArray();
		}catch (Exception e){
			infoList.add(readCdContactAdrVcardInfoSet(reader));
		}
		
		return infoList;
	}
	

	/**
	 * Strict about the outer array, but each element that throws is skipped on its own. Failures
	 * here print through printStackTrace rather than UBLog.
	 */
	private static ArrayList<CdContactAddrDownloadInfoSet> readCdContactAddrDownloadListArray(JsonReader reader) throws IOException 
	{
		ArrayList<CdContactAddrDownloadInfoSet> infoList = new ArrayList<CdContactAddrDownloadInfoSet>();
		reader.beginArray();
		while (reader.hasNext()) {		
			try{
				infoList.add(readCdContactAdrDownloadInfoSet(reader));	
			}catch (Exception e){
				reader.skipValue();
				e.printStackTrace();
			}
		}		
		reader.endArray();
		return infoList;
	}	
	
	/**
	 * The string under the InfoSet contact key goes to setContactAddrVcard; contactseq and
	 * updatetime are kept next to it.
	 */
	private static CdContactAddrVcardInfoSet readCdContactAdrVcardInfoSet(JsonReader reader) throws IOException
	{
		CdContactAddrVcardInfoSet infoset = new CdContactAddrVcardInfoSet();
		  reader.beginObject();
		  while (reader.hasNext()) {
				try {
			  String name = reader.nextName();
			  if(name.equals(CdNetworkParams.InfoSet.contact.name())){
				  infoset.setContactAddrVcard(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.contactseq.name())){
				  infoset.setContactAddrSeq(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.updatetime.name())){
				  infoset.setContactAddrUpdateTime(reader.nextString());
			  }
			  else{
				  reader.skipValue();
			  }
			}catch(Exception e) {
				  reader.skipValue();
				  UBLog.printStackTrace("uboxnetwork", e);
			}
		  }
		  reader.endObject();
		return infoset; 
	}
	/**
	 * Like the vcard reader but also keeps type, and stores updatetime through
	 * setContactUpdateTime. A null in any of these members is skipped by the catch.
	 */
	private static CdContactAddrDownloadInfoSet readCdContactAdrDownloadInfoSet(JsonReader reader) throws IOException
	{
		CdContactAddrDownloadInfoSet infoset = new CdContactAddrDownloadInfoSet();
		  reader.beginObject();
		  while (reader.hasNext()) {
				try {
			  String name = reader.nextName();
			  if(name.equals(CdNetworkParams.InfoSet.contact.name())){
				  infoset.setContactAddrVcard(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.contactseq.name())){
				  infoset.setContactAddrSeq(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.type.name())){
				  infoset.setContactAddrType(reader.nextString());
			  }else if(name.equals(CdNetworkParams.InfoSet.updatetime.name())){
				  infoset.setContactUpdateTime(reader.nextString());
			  }
			  else{
				  reader.skipValue();
			  }
			}catch(Exception e) {
				  reader.skipValue();
				  UBLog.printStackTrace("uboxnetwork", e);
			}
		  }
		  reader.endObject();
		return infoset; 
	}
}
