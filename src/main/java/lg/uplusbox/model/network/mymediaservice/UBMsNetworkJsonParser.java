/*
 * Turns the JSON body of each media-service response into a result object whose class is chosen by
 * the requesting Apis value. readJsonStream is the entry point: createDataSet picks the result
 * class. The polling api's body is then read whole with org.json and kept as text, while any other
 * body is streamed through an android.util.JsonReader by readResponse into one read method per
 * response shape. Those methods walk the top-level object one field at a time, store typed values
 * under DataSet ordinals with setHash, and hand arrays to readUBMsArrayListDataSetArray, which
 * picks a per-element reader by api; most element readers delegate to
 * startParsingValueInfoSetParsms. A bad field is logged and skipped by its own catch, while a
 * failure that escapes the read methods replaces the result code with RES_PARSING_ERROR. Every
 * method is static and the class holds no fields; apart from logging and closing the stream, the
 * only outside effect is the notice position set by checkNotieListAdminPopupTypeAble.
 */
package lg.uplusbox.model.network.mymediaservice;

import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.model.network.UBInfoSet;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBNetworksNoticePosValue;
import lg.uplusbox.model.network.UBSparseArray;
import lg.uplusbox.model.network.mymediaservice.UBMsHost.Apis;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.DataSet;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkParams.InfoSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsArrayListDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsDeltaFileDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngFolderMetaInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngFolderRootDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngOperShareSmsDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsFileMngUpdownCountDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsInfoDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsMetaInfoPhotoPersonDupNameDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsMetaListPhotoDateDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsMetaListPhotoPersonDetailDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsMetaPhotoLocationDetailDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsMetaRecogPhotoFaceDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsMoviePlayInfoLastPosDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsMusicListExistenceDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsMusicMyAlbumTuneListDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsNoticeListAdminDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsNoticeListAlarmDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsNoticeListBublePopupDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsNoticeListMainBannerDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsPhotoAutoEditDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsPhotoEnhanceDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsPhotoRecentDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsPollingApiDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsUBoxEtcGiftUploadDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsUBoxUploadFileIdSetDataSet;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsYesNoDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsCloudMusicTuneFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsDocumentListAllFileFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsDocumentListFolderFileFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsDocumentListKindFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsDocumentListRecentFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsExplorerFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngFileMetaInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngFolderInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngListFolderInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsFileMngSearchFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMetaListPhotoFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMetaListPhotoLocationFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMetaListPhotoPersonDetailInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMetaListPhotoPersonFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListAutoUploadInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMovieListShootDateInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMusicListAlbumFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMusicListArtistFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMusicListExistenceResultInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMusicListFolderFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMusicMyAlbumInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMusicMyAlbumTuneListMusicInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsNoticeListBublePopupInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsNoticeListMainBannerInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsNoticeListMainNoticeInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsPhotoListFolderFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsPhotoListShootDateFileInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsTrashListFolderFileTrashBinInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxEtcAppInstallInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxEtcAppVersionInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxEtcUploadFileIdGetInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxNoticeListAdminInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxNoticeListAlarmInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxNoticeListMainAdInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxNoticeListPopupInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsUBoxNoticeListRecomAppInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsYoutubeOauthParamsInfoSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsYoutubeUploadVideoInfoSet;

import org.json.JSONObject;

/**
 * Raw types are suppressed because every info-set reader passes plain Enum[] arrays of keys to
 * startParsingValueInfoSetParsms.
 */
@SuppressWarnings({"rawtypes"})
public class UBMsNetworkJsonParser {
	// Returns the object built by createDataSet for api, filled from in, and then closes in. The
	// polling api takes a separate path because its list is kept as JSON text instead of being
	// parsed into info sets. For any other api, a null in leaves the object unfilled. A null
	// object, which is what createDataSet returns for an api it has no case for, is returned as
	// null without reading. Exceptions thrown while parsing are caught, and they turn the result
	// code into RES_PARSING_ERROR with a fixed user-facing msg.
	public static UBMNetworkDataSet readJsonStream(InputStream in, Apis api) throws IOException {
		// This is the wall-clock start for the timing log at the end only; for example, a start of
		// 1000 and an end of 1042 logs "parsing delta = 42 ms".
		long startTime = System.currentTimeMillis();
		UBMNetworkDataSet dataSet = createDataSet(api);
		// The polling body is read whole into one string so that org.json can look up code, msg
		// and list by key, whatever their order in the body.
		if(api == Apis.getPollingApiDataList){
			BufferedReader reader = null;
			try {
				// The bytes are decoded as UTF-8, the same charset the streaming branch uses.
				reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				StringBuilder jsonString = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) jsonString.append(line);
				JSONObject jObject = new JSONObject(jsonString.toString());
				// getInt throws when code is missing or not numeric. That exception lands in the
				// catch below, so the result then carries the parsing error instead.
				dataSet.setHash(DataSet.code.ordinal(), jObject.getInt(DataSet.code.toString()));
				dataSet.setHash(DataSet.msg.ordinal(), jObject.getString(DataSet.msg.toString()));
				
				// The list value, of whatever JSON type, is nested as {"result":{"list":...}} and
				// passed on as text. For example, a body {"code":0,"msg":"ok","list":[1,2]} gives
				// setList the string {"result":{"list":[1,2]}}. A body with no list makes get
				// throw after code and msg are already stored, and the catch then overwrites both.
				JSONObject listObject = new JSONObject().put("list", jObject.get(DataSet.list.toString()));
				JSONObject resultObject = new JSONObject().put("result", listObject);
				((UBMsPollingApiDataSet)dataSet).setList(resultObject.toString());
			} catch (Exception e) {
				// Whatever code and msg were stored before the failure are replaced, so a caller
				// sees only RES_PARSING_ERROR and the fixed message, never a half-read success
				// code.
				UBLog.printStackTrace("uboxnetwork", e);
				dataSet.setHash(DataSet.code.ordinal(), UBMsHost.RES_PARSING_ERROR);
				dataSet.setHash(DataSet.msg.ordinal(), "네트워크 상태가 불안정합니다.\n잠시 후 다시 시도해 주세요.");
			}
		}
		else{
			// With a null stream nothing is read, and the object keeps the initial state
			// createDataSet gave it.
			if(in != null){
				JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
				try {
					// An unsupported api leaves dataSet null, so readResponse is not called and
					// null is what this method returns.
					if(dataSet!=null) readResponse(reader, api, dataSet);
				} catch (Exception e) {
					// Only an exception that gets past the per-field catches of the read methods
					// arrives here. One example is a body that is a JSON array or bare text, where
					// the first beginObject throws before any field loop starts.
					UBLog.printStackTrace("uboxnetwork", e);
					dataSet.setHash(DataSet.code.ordinal(), UBMsHost.RES_PARSING_ERROR);
					dataSet.setHash(DataSet.msg.ordinal(), "네트워크 상태가 불안정합니다.\n잠시 후 다시 시도해 주세요.");
				} finally {
					// Closing the JsonReader also closes the InputStreamReader it wraps, and the
					// finally runs whether parsing succeeded or not.
					reader.close();
				}
			}
		}
		// On the polling branch the BufferedReader is never closed, so this is the only close that
		// path gets. A failing close is only logged, so it never changes the returned result.
		if(in != null){
			try {
				in.close();
			} catch (Exception e) {
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		// The log line names the api and the elapsed milliseconds measured from startTime. The
		// measurement includes stream closing as well as parsing.
		UBLog.d("uboxnetwork", api.name()+", parsing delta = "+(System.currentTimeMillis()-startTime)+" ms");
		return dataSet;
	}
	
	
	// Looks only at the first notice of data. When gInfo is non-empty and that notice's popup
	// type, trimmed, equals "ABLE" exactly, a notice position chosen by gInfo is recorded through
	// UBNetworksNoticePosValue.set. For example, gInfo "C" with a first notice whose popuptype is
	// " ABLE " sets NOTICE_POS_MS_CLOUD. The same notice in second place has no effect, and "able"
	// in lower case matches nothing.
	public static void checkNotieListAdminPopupTypeAble(UBMNetworkDataSet data, String gInfo) {
		
		// The checks short-circuit from left to right. An empty gInfo, a null data, a null or
		// empty notice list, or a null first element therefore returns before getPopupType is
		// reached.
		if (!TextUtils.isEmpty(gInfo) && data != null && data.getNotice() != null && data.getNotice().size() > 0 && data.getNotice().get(0) != null) {			
			// getPopupType() must be non-null here because trim() is called on it directly. The
			// notice list holds the element type that readUBNetworkNoticeArray fills through setNotice.
			String popupType = data.getNotice().get(0).getPopupType().trim();
			// The six gInfo codes are compared with equals, so a match must be exact and in the
			// same case; "ma" or "MA " sets nothing. A gInfo outside the six still reaches the log
			// line below, which then records a position that was never set.
			if (!TextUtils.isEmpty(popupType) && "ABLE".equals(popupType)) {
				if ("MA".equals(gInfo)) {
					UBNetworksNoticePosValue.set(UBNetworksNoticePosValue.NOTICE_POS_MS_MAIN);
				} else if ("C".equals(gInfo)) {
					UBNetworksNoticePosValue.set(UBNetworksNoticePosValue.NOTICE_POS_MS_CLOUD);
				}else if ("L".equals(gInfo)) {
					UBNetworksNoticePosValue.set(UBNetworksNoticePosValue.NOTICE_POS_MS_SPOTV_LIVE);
				} else if ("SL".equals(gInfo)) {
					UBNetworksNoticePosValue.set(UBNetworksNoticePosValue.NOTICE_POS_MS_SHARELIVE);
				} else if ("VS".equals(gInfo)) {
					UBNetworksNoticePosValue.set(UBNetworksNoticePosValue.NOTICE_POS_MS_VIDEO_STORE);
				} else if ("MS".equals(gInfo)) {
					UBNetworksNoticePosValue.set(UBNetworksNoticePosValue.NOTICE_POS_MS_MUSIC_STORE);
				}
				
				UBLog.d("uboxnetwork", "isNoticeListAdminPopupTypeAble set bit :" + gInfo);
			}
		}
	}
	

	// Picks the result class for api. The choice must fit what readResponse's reader for the same
	// api writes, and readJsonStream casts the polling result to UBMsPollingApiDataSet, so an api
	// added to one switch needs a matching case in the other. Class and reader do not pair one to
	// one. For example, getFileMngFolderRoot and getFileMngUpdownCount get different classes, yet
	// both are filled by readUBMsFileMngDataSet. An api with no case logs and returns null.
	private static UBMNetworkDataSet createDataSet(Apis api){
		UBMNetworkDataSet dataSet = null;
		switch(api){
		// These apis answer with a single nested object, which readUBMsInfoDataSet stores in the
		// onlyoneitem slot.
		case getUBoxEtcAppInstall:
		case getFileMngMetainfo:
		case getUBoxYoutubeOauth:
			dataSet = new UBMsInfoDataSet();
			break;
		// These are folder and date listings whose responses carry restime and totalcount beside a
		// file array; readUBMsDeltaFileDataSet fills them.
		case getPhotoListFolderFile:
		case getPhotoListShootDate:
		case getMovieListFolderFile:
		case getMovieListRecentWatch:
		case getMusicListFolderFile:
		case getMovieListShootDate:
		case getMusicListTune:
		case getFileMngListExplorer:
		case getDocumentListAllFile:
		case getDocumentListFolderFile:
			dataSet = new UBMsDeltaFileDataSet();
			break;
		// These are listings with a file array and no paging fields; readUBMsFileDataSet fills
		// them.
		case getMovieListRecentUpload:
		case getDocumentListRecentFile:
		case getFileMngOperSearch:
		case getMusicListAlbum:
		case getMusicListArtist:
		case getDocumentListKind:
		case getUploadFileId:
			dataSet = new UBMsFileDataSet();
			break;
		// Each of these responses carries one list under one of several field names, and
		// readUBMsArrayListDataSet stores that list in the arraylist slot.
		case getMusicMyAlbumList:
		case getFileMngFolderSize:
		case getFileMngListFolder:
		case getTrashListFolderFile:
		case getNoticeListPopup:
		case getNoticeListMainAd:
		case getNoticeListAdList:
		case getNoticeListRecomApp:
		case setUBoxYoutubeUploadVideo:
			dataSet = new UBMsArrayListDataSet();
			break;
		// Admin notices get their own class because their notice array is stored under the notice
		// slot instead of through setNotice.
		case getNoticeListAdmin:
			dataSet = new UBMsNoticeListAdminDataSet();
			break;
		case getNoticeListBubblePopup:
			dataSet=new UBMsNoticeListBublePopupDataSet();
			break;
		case getNoticeListAlarmGet:
			dataSet = new UBMsNoticeListAlarmDataSet();
			break;
		// These are write requests whose responses are read only for code, msg, detail and notice,
		// so the base class is enough.
		case setPhotoAutoEdit:
		case setMoviePlayInfoLastposSet:
		case setMusicMyAlbumTuneAdd:
		case setUBoxEtcLogCombine:
		case setMusicMyAlbumAdd:
		case setMusicMyAlbumTuneOrderSet:
		case setMusicMyAlbumTuneDel:
		case setMusicMyAlbumDel:
		case setMusicMyAlbumMod:
		case setFileMngMemoSet:
		case setFileMngFavoriteSet:
		case setNoticeListAlarmSet:
		case setUBoxEtcCustomer:
		case setUBoxEtcLogLive:
		case setMetaSetPhotoDuplicateComplete:
		case setMetaRecogPhotoFaceRename:
		case setMetaRecogPhotoFaceAdd:
		case setMetaRecogPhotoLocation:
		case setMetaRecogPhotoFace:
			dataSet = new UBMNetworkDataSet();
			break;
		case setPhotoEnhance:
			dataSet = new UBMsPhotoEnhanceDataSet();
			break;
		case getPhotoRecent:
			dataSet = new UBMsPhotoRecentDataSet();
			break;
		case getPhotoAutoEdit:
			dataSet = new UBMsPhotoAutoEditDataSet();
			break;
		case getFileMngFolderRoot:
			dataSet = new UBMsFileMngFolderRootDataSet();
			break;
		case getFileMngFolderMetainfo:
			dataSet = new UBMsFileMngFolderMetaInfoDataSet();
			break;
		case setFileMngOperShareSms:
			dataSet = new UBMsFileMngOperShareSmsDataSet();
			break;
		case getFileMngUpdownCount:
			dataSet = new UBMsFileMngUpdownCountDataSet();
			break;
		case getMoviePlayInfoLastposGet:
			dataSet = new UBMsMoviePlayInfoLastPosDataSet();
			break;
		case getMusicListExistence:
			dataSet = new UBMsMusicListExistenceDataSet();
			break;
		case getMusicMyAlbumTuneList:
			dataSet = new UBMsMusicMyAlbumTuneListDataSet();
			break;
		case setUploadFileId:
			dataSet = new UBMsUBoxUploadFileIdSetDataSet();
			break;
		case setUBoxEtcGiftUpload:
			dataSet = new UBMsUBoxEtcGiftUploadDataSet();
			break;
		// This api uses the same class as the first group, and readResponse sends it to the same
		// readUBMsInfoDataSet reader.
		case getUBoxEtcAppVersion:
			dataSet = new UBMsInfoDataSet();
			break;
		case getMovieListShareYn:
			dataSet = new UBMsYesNoDataSet();
			break;
		case getPollingApiDataList:
			dataSet = new UBMsPollingApiDataSet();
			break;
		case getNoticeListMainBanner:
			dataSet = new UBMsNoticeListMainBannerDataSet();
			break;
		// The three face merge, move and remove requests share one class that holds cluster name,
		// id and counts.
		case setMetaRecogPhotoFaceMerge:
		case setMetaRecogPhotoFaceMove:
		case setMetaRecogPhotoFaceRemove:
			dataSet = new UBMsMetaRecogPhotoFaceDataSet();
			break;
		case getMetaInfoPhotoPersonDupName:
			dataSet = new UBMsMetaInfoPhotoPersonDupNameDataSet();
			break;
		case getMetaListPhotoLocationDetail:
			dataSet = new UBMsMetaPhotoLocationDetailDataSet();
			break;
		case getMetaListPhotoPersonDetail:
			dataSet = new UBMsMetaListPhotoPersonDetailDataSet();
			break;
		case getMetaListPhotoDate:
			dataSet = new UBMsMetaListPhotoDateDataSet();
			break;
		// These meta lists reuse the delta class, but readResponse sends them to
		// readUBMsMetaDeltaFileDataSet, not the delta reader.
		case getMetaListPhotoDuplicate:
		case getMetaListPhotoLocation:
		case getMetaListPhotoPerson:
			dataSet = new UBMsDeltaFileDataSet();
			break;
		
		// An unknown api leaves dataSet null; readJsonStream then returns null without reading the
		// body.
		default:
			UBLog.d("uboxnetwork", "not supported UBMsNetwork Apis.. plz,check UBMsHost.Apis....");
			break;
		}
		return dataSet;
	}
	
	// Sends the stream to the reader that knows the top-level fields for api. Each reader expects
	// the body to be one JSON object and consumes it through the closing brace, and dest must be
	// the object createDataSet made for the same api. An api with no case here only logs and
	// leaves the stream unread, so dest keeps its initial values.
	private static void readResponse(JsonReader reader, Apis api, UBMNetworkDataSet dest) throws IOException {
		switch(api){
		case getUBoxEtcAppInstall:
		case getFileMngMetainfo:
		case getUBoxYoutubeOauth:
			readUBMsInfoDataSet(reader, api, dest);
			break;
		case getPhotoListFolderFile:
		case getPhotoListShootDate:
		case getMovieListFolderFile:
		case getMovieListRecentWatch:
		case getMusicListFolderFile:
		case getMovieListShootDate:
		case getMusicListTune:
		case getFileMngListExplorer:
		case getDocumentListAllFile:
		case getDocumentListFolderFile:
			readUBMsDeltaFileDataSet(reader, api, dest);
			break;
		case getMovieListRecentUpload:
		case getDocumentListRecentFile:
		case getFileMngOperSearch:
		case getMusicListAlbum:
		case getMusicListArtist:
		case getDocumentListKind:
		case getUploadFileId:
			readUBMsFileDataSet(reader, api, dest);
			break;
		case getMusicMyAlbumList:
		case getFileMngFolderSize:
		case getFileMngListFolder:
		case getTrashListFolderFile:
		case getNoticeListPopup:
		case getNoticeListMainAd:
		case getNoticeListAdList:
		case getNoticeListRecomApp:
		case setUBoxYoutubeUploadVideo:
			readUBMsArrayListDataSet(reader, api, dest);
			break;
		// The alarm and bubble popup apis share this reader even though createDataSet gives them
		// different classes. The reader fills whichever of bublepopup, bannerfooter and alarm the
		// body carries.
		case getNoticeListAlarmGet:
		case getNoticeListBubblePopup:
			readUBMsNoticeListDataSet(reader, api, dest);
			break;
		case getNoticeListAdmin:
			readUBMsNoticeListAdminDataSet(reader, api, dest);
			break;
		case getMovieListShareYn:
			readUBMsYesNoDataSet(reader, api, dest);
			break;
		case setPhotoAutoEdit:
		case setMoviePlayInfoLastposSet:
		case setMusicMyAlbumTuneAdd:
		case setUBoxEtcLogCombine:
		case setMusicMyAlbumAdd:
		case setMusicMyAlbumTuneOrderSet:
		case setMusicMyAlbumTuneDel:
		case setMusicMyAlbumDel:
		case setMusicMyAlbumMod:
		case setFileMngMemoSet:
		case setFileMngFavoriteSet:
		case setNoticeListAlarmSet:
		case setUBoxEtcCustomer:
		case setUBoxEtcLogLive:
		case setMetaSetPhotoDuplicateComplete:
		case setMetaRecogPhotoFaceRename:
		case setMetaRecogPhotoFaceAdd:
		case setMetaRecogPhotoLocation:
		case setMetaRecogPhotoFace:
			readUBNetworkDataSet(reader, api, dest);
			break;
		case setPhotoEnhance:
			readUBMsPhotoEnhanceDataSet(reader, api, dest);
			break;
		case getPhotoRecent:
			readUBMsPhotoRecentDataSet(reader, api, dest);
			break;
		case getPhotoAutoEdit:
			readUBMsPhotoAutoEditDataSet(reader, api, dest);
			break;
		// These three file-management apis share one reader that knows the union of their fields,
		// and each response fills only the fields it actually has.
		case getFileMngFolderRoot:
		case getFileMngUpdownCount:
		case setFileMngOperShareSms:
			readUBMsFileMngDataSet(reader, api, dest);
			break;
		case getFileMngFolderMetainfo:
			readUBMsFileMngFolderMetaInfoDataSet(reader, api, dest);
			break;
		case getMoviePlayInfoLastposGet:
			readUBMovieDataSet(reader, api, dest);
			break;
		case getMusicListExistence:
		case getMusicMyAlbumTuneList:
			readUBMusicDataSet(reader, api, dest);
			break;
		case getUBoxEtcAppVersion:
			readUBMsInfoDataSet(reader, api, dest);
			break;
		case setUBoxEtcGiftUpload:
			readUBMsUBoxEtcDataSet(reader, api, dest);
			break;
		case setUploadFileId:
			readUBMsUBoxUploadFileIdSetDataSet(reader, api, dest);
			break;
		case getNoticeListMainBanner:
			readUBMsNoticeListMainBannerDataSet(reader, api, dest);
			break;
		case setMetaRecogPhotoFaceMerge:
		case setMetaRecogPhotoFaceMove:
		case setMetaRecogPhotoFaceRemove:
			readUBMsMetaRecogPhotoFaceDataSet(reader, api, dest);
			break;
		case getMetaInfoPhotoPersonDupName:
			readUBMsMetaInfoPhotoPersonDupNameDataSet(reader, api, dest);
			break;
		// The six meta photo lists share a reader; the element type of their file arrays is then
		// chosen per api in readUBMsArrayListDataSetArray.
		case getMetaListPhotoLocationDetail:
		case getMetaListPhotoPersonDetail:
		case getMetaListPhotoDate:
		case getMetaListPhotoDuplicate:
		case getMetaListPhotoLocation:
		case getMetaListPhotoPerson:
			readUBMsMetaDeltaFileDataSet(reader, api, dest);
			break;
		default:
			UBLog.d("uboxnetwork", "not supported UBMsNetwork Apis.. plz,check UBMsHost.Apis....");
			break;
		}
	}
	
	// Reads the common envelope: code as an int, msg and detail as strings, and notice as a list
	// of admin notices handed to setNotice; all other fields are skipped. This loop is the
	// template for every read method below. A field is stored only when its name matches and its
	// value is not JSON null, so {"msg":null} leaves msg unchanged, and skipValue discards an
	// unknown field whole, nested objects included.
	private static void readUBNetworkDataSet(JsonReader reader, Apis api, UBMNetworkDataSet dest) throws IOException {
		reader.beginObject();
		while(reader.hasNext()){
			// Each field has its own try, so one bad value does not stop the rest. For example,
			// "code":1.5 makes nextInt throw NumberFormatException without consuming the number;
			// the catch then skips it, and the next field is read normally.
			try {
				String name = reader.nextName();
				if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.code.ordinal(), reader.nextInt());
				}else if(name.equals(DataSet.msg.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.msg.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.detail.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.detail.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL){
					// Notices go through setNotice, not setHash, so they are stored apart from the
					// DataSet slots.
					dest.setNotice(readUBNetworkNoticeArray(reader));
				}else {
					reader.skipValue();
				}
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
	}
	
	// Reads a JSON array of notice objects in order, and an empty array gives an empty list rather
	// than null. An element that is not an object makes beginObject throw, and that exception
	// leaves this method for the caller's per-field catch.
	private static ArrayList<UBMsUBoxNoticeListAdminInfoSet> readUBNetworkNoticeArray(JsonReader reader) throws IOException {
		ArrayList<UBMsUBoxNoticeListAdminInfoSet> notices = new ArrayList<UBMsUBoxNoticeListAdminInfoSet>();
		reader.beginArray();
		while (reader.hasNext()) {
			notices.add(readUBNetworkNotice(reader));
		}
		reader.endArray();
		return notices;
	}
	
	// Builds one notice from no (as an int) and from popupposition, popuptype, ispop, title and
	// text (as strings). Fields that are null or unknown are skipped, so their setters are never
	// called.
	private static UBMsUBoxNoticeListAdminInfoSet readUBNetworkNotice(JsonReader reader) throws IOException {
		UBMsUBoxNoticeListAdminInfoSet notice = new UBMsUBoxNoticeListAdminInfoSet();
		reader.beginObject();
		while(reader.hasNext()){
			try {
				String name = reader.nextName();
				if(name.equals(InfoSet.no.name()) && reader.peek() != JsonToken.NULL){
					notice.setNo(reader.nextInt());
				}else if(name.equals(InfoSet.popupposition.name()) && reader.peek() != JsonToken.NULL){
					notice.setPopupPosition(reader.nextString());
				}else if(name.equals(InfoSet.popuptype.name()) && reader.peek() != JsonToken.NULL){
					notice.setPopupType(reader.nextString());
				}else if(name.equals(InfoSet.ispop.name()) && reader.peek() != JsonToken.NULL){
					notice.setIsPop(reader.nextString());
				} else if(name.equals(InfoSet.title.name()) && reader.peek() != JsonToken.NULL){
					notice.setTitle(reader.nextString());
				}else if(name.equals(InfoSet.text.name()) && reader.peek() != JsonToken.NULL){
					// Double bars in the text become line breaks; for example, "Line one||Line
					// two" is stored as "Line one\nLine two". readUBMsUBoxNoticeListAdminInfoSet
					// reads the same field without this step.
					notice.setText(reader.nextString().replace("||", "\n"));
				}else{
					reader.skipValue();
				}
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
		return notice;
	}
	
	// Reads the envelope plus failedfileid, an array of file ids stored as a list of longs under
	// the failedfileid slot.
	private static void readUBMsPhotoEnhanceDataSet(JsonReader reader, Apis api, UBMNetworkDataSet dest) throws IOException {
		reader.beginObject();
		while(reader.hasNext()){
			try {
				String name = reader.nextName();
				if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.code.ordinal(), reader.nextInt());
				}else if(name.equals(DataSet.msg.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.msg.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.detail.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.detail.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.failedfileid.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.failedfileid.ordinal(), readUBMsPhotoEnhanceDataSetArray(reader));
				}else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL){
					dest.setNotice(readUBNetworkNoticeArray(reader));
				}else {
					reader.skipValue();
				}
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
	}
	
	// Collects an array of longs in order; for example, [3,7] gives a list of 3 and 7, and []
	// gives an empty list. Android's nextLong also accepts a quoted number such as "3". Any other
	// element type throws, which leaves the method.
	private static ArrayList<Long> readUBMsPhotoEnhanceDataSetArray(JsonReader reader) throws IOException {
		ArrayList<Long> okfiles = new ArrayList<Long>();
		reader.beginArray();
		while (reader.hasNext()) {
			okfiles.add(reader.nextLong());
		}
		reader.endArray();
		return okfiles;
	}

	// This response describes a single file at the top level instead of in an array. id, size and
	// parentid are read as longs; every other listed field, dates and yes/no flags included, is
	// kept as a string.
	private static void readUBMsPhotoRecentDataSet(JsonReader reader, Apis api, UBMNetworkDataSet dest) throws IOException {
		reader.beginObject();
		while(reader.hasNext()){
			try {
				String name = reader.nextName();
				if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.code.ordinal(), reader.nextInt());
				}else if(name.equals(DataSet.msg.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.msg.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.detail.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.detail.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.id.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.id.ordinal(), reader.nextLong());
				}else if(name.equals(DataSet.size.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.size.ordinal(), reader.nextLong());
				}else if(name.equals(DataSet.regdate.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.regdate.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.filepath.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.filepath.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.name.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.name.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.thumbpath.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.thumbpath.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.memo.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.memo.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.memoregdate.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.memoregdate.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.favoriteyn.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.favoriteyn.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.enhance.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.enhance.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.parentid.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.parentid.ordinal(), reader.nextLong());
				}else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL){
					dest.setNotice(readUBNetworkNoticeArray(reader));
				}else {
					reader.skipValue();
				}
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
	}

	// Besides the envelope, only autoyn is read, and it is kept as a string.
	private static void readUBMsPhotoAutoEditDataSet(JsonReader reader, Apis api, UBMNetworkDataSet dest) throws IOException {
		reader.beginObject();
		while(reader.hasNext()){
			try {
				String name = reader.nextName();
				if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.code.ordinal(), reader.nextInt());
				}else if(name.equals(DataSet.msg.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.msg.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.detail.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.detail.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.autoyn.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.autoyn.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL){
					dest.setNotice(readUBNetworkNoticeArray(reader));
				}else {
					reader.skipValue();
				}
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
	}

	// Builds one folder entry: level as an int, id and parentid as longs, name as a string, and
	// fullcode split into a list of longs.
	private static UBMsFileMngListFolderInfoSet readUBMsFileMngListFolderInfoSet(JsonReader reader) throws IOException {
		UBMsFileMngListFolderInfoSet infoSet = new UBMsFileMngListFolderInfoSet();
		reader.beginObject();
		while(reader.hasNext()){
			try {
				String name = reader.nextName();
				if(name.equals(InfoSet.level.name()) && reader.peek() != JsonToken.NULL){
					infoSet.setLevel(reader.nextInt());
				}
				else if(name.equals(InfoSet.id.name()) && reader.peek() != JsonToken.NULL){
					infoSet.setId(reader.nextLong());
				}
				else if(name.equals(InfoSet.name.name()) && reader.peek() != JsonToken.NULL){
					infoSet.setName(reader.nextString());
				}
				else if(name.equals(InfoSet.parentid.name()) && reader.peek() != JsonToken.NULL){
					infoSet.setParentId(reader.nextLong());
				}
				else if(name.equals(InfoSet.fullcode.name()) && reader.peek() != JsonToken.NULL){
					// fullcode is a semicolon-separated list of ids. "10;20;;30;" splits into 10,
					// 20, an empty piece and 30, because split already drops trailing empty
					// pieces; the isEmpty check drops the inner empty piece, and a leading ";"
					// gives one too. A piece that is not a number makes parseLong throw, so
					// setFullCode is not called for that field.
					String[] strFCodes = reader.nextString().split(";");
					ArrayList<Long> fCodes = new ArrayList<Long>();
					for(String strFCode : strFCodes) if(!TextUtils.isEmpty(strFCode)) fCodes.add(Long.parseLong(strFCode));
					infoSet.setFullCode(fCodes);
				}
				else {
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

	// Reads the envelope, restime and totalcount, both kept as strings, plus a file array. With
	// Android's JsonReader, a numeric totalcount of 120 is stored as the text "120".
	private static void readUBMsDeltaFileDataSet(JsonReader reader, Apis api, UBMNetworkDataSet dest) throws IOException {
		reader.beginObject();
		while(reader.hasNext()){
			try {
				String name = reader.nextName();
				if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.code.ordinal(), reader.nextInt());
				}else if(name.equals(DataSet.msg.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.msg.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.detail.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.detail.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.restime.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.restime.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.totalcount.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.totalcount.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.file.name()) && reader.peek() != JsonToken.NULL){
					// Every api that readResponse sends here has its own case, and all of those
					// cases make the same call. The element type is actually decided inside
					// readUBMsArrayListDataSetArray from the same api value.
					switch(api){
					case getPhotoListFolderFile:
						dest.setHash(DataSet.file.ordinal(), readUBMsArrayListDataSetArray(reader, api));
						break;
					case getPhotoListShootDate:
						dest.setHash(DataSet.file.ordinal(), readUBMsArrayListDataSetArray(reader, api));
						break;	
					case getMovieListFolderFile:
					case getMovieListRecentWatch:
						dest.setHash(DataSet.file.ordinal(), readUBMsArrayListDataSetArray(reader, api));
						break;
					case getMovieListShootDate:
						dest.setHash(DataSet.file.ordinal(), readUBMsArrayListDataSetArray(reader, api));
						break;
					case getMusicListTune:
						dest.setHash(DataSet.file.ordinal(), readUBMsArrayListDataSetArray(reader, api));
						break;
					case getFileMngListExplorer:
						dest.setHash(DataSet.file.ordinal(), readUBMsArrayListDataSetArray(reader, api));
						break;
					case getMusicListFolderFile:
						dest.setHash(DataSet.file.ordinal(), readUBMsArrayListDataSetArray(reader, api));
						break;
					case getDocumentListAllFile:
						dest.setHash(DataSet.file.ordinal(), readUBMsArrayListDataSetArray(reader, api));
						break;
					case getDocumentListFolderFile:
						dest.setHash(DataSet.file.ordinal(), readUBMsArrayListDataSetArray(reader, api));
						break;
					default:
						UBLog.d("uboxnetwork", "not supported UBMsNetwork Apis.. plz,check UBMsHost.Apis....");
						break;
					}
				}else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL){
					dest.setNotice(readUBNetworkNoticeArray(reader));
				}else {
					reader.skipValue();
				}
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
	}
	
	// Reads one photo folder entry. gbn, width and height are read as ints and id, parentid and
	// size as longs; any other key in the info set's elements is stored as a string.
	private static UBMsPhotoListFolderFileInfoSet readUBMsPhotoListFolderFileInfoSet(JsonReader reader) throws IOException {
		UBMsPhotoListFolderFileInfoSet infoSet = new UBMsPhotoListFolderFileInfoSet();
		Enum[] elements = infoSet.getElements();
		Enum[] intElements = {InfoSet.gbn, InfoSet.width, InfoSet.height};
		Enum[] longElements = {InfoSet.id, InfoSet.parentid, InfoSet.size};
		Enum[] booleanElements = {};
		startParsingValueInfoSetParsms(reader, infoSet.getHashSet(), elements, intElements, longElements, booleanElements);
		return infoSet;
	}
	
	// Reads one photo of a shoot-date listing. fileid, size and folderid are longs and all other
	// elements are strings; no field is read as an int.
	private static UBMsPhotoListShootDateFileInfoSet readUBMsPhotoListShootDateFileInfoSet(JsonReader reader) throws IOException {
		UBMsPhotoListShootDateFileInfoSet infoSet = new UBMsPhotoListShootDateFileInfoSet();
		Enum[] elements = infoSet.getElements();
		Enum[] intElements = {};
		Enum[] longElements = {InfoSet.fileid, InfoSet.size, InfoSet.folderid};
		Enum[] booleanElements = {};
		startParsingValueInfoSetParsms(reader, infoSet.getHashSet(), elements, intElements, longElements, booleanElements);
		return infoSet;
	}

	// Shared by the movie folder and recent-watch listings. gbn and playtime are ints; id,
	// parentid, size and smiid are longs.
	private static UBMsMovieListFileInfoSet readUBMsMovieListFileInfoSet(JsonReader reader) throws IOException{
		UBMsMovieListFileInfoSet infoSet = new UBMsMovieListFileInfoSet();
		Enum[] elements = infoSet.getElements();
		Enum[] intElements = {InfoSet.gbn, InfoSet.playtime};
		Enum[] longElements = {InfoSet.id, InfoSet.parentid, InfoSet.size, InfoSet.smiid};
		Enum[] booleanElements = {};
		startParsingValueInfoSetParsms(reader, infoSet.getHashSet(), elements, intElements, longElements, booleanElements);
		return infoSet;
	}
	
	// Reads one movie of a shoot-date listing. playtime is an int; fileid, size, smiid and
	// folderid are longs.
	private static UBMsMovieListShootDateInfoSet readUBMsMovieListShootDateInfoSet(JsonReader reader) throws IOException {
		UBMsMovieListShootDateInfoSet infoSet = new UBMsMovieListShootDateInfoSet();
		Enum[] elements = infoSet.getElements();
		Enum[] intElements = {InfoSet.playtime};
		Enum[] longElements = {InfoSet.fileid, InfoSet.size, InfoSet.smiid, InfoSet.folderid};
		Enum[] booleanElements = {};
		startParsingValueInfoSetParsms(reader, infoSet.getHashSet(), elements, intElements, longElements, booleanElements);
		return infoSet;
	}

	// Reads playback details for one movie. lastpos is an int, the address and hash fields are
	// strings, and channels is an array handed to readUBMsArrayListDataSetArray with this same
	// api.
	private static void readUBMovieDataSet(JsonReader reader, Apis api, UBMNetworkDataSet dest) throws IOException {
		reader.beginObject();
		while(reader.hasNext()){
			try {
				String name = reader.nextName();
				if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.code.ordinal(), reader.nextInt());
				}else if(name.equals(DataSet.msg.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.msg.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.detail.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.detail.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.lastpos.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.lastpos.ordinal(), reader.nextInt());
				}else if(name.equals(DataSet.url.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.url.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.orghash.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.orghash.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.srcpath.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.srcpath.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.downurl.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.downurl.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.hurl.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.hurl.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.lurl.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.lurl.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.expiredtime.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.expiredtime.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.thumb.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.thumb.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.channels.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.channels.ordinal(), readUBMsArrayListDataSetArray(reader, api));
				}else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL){
					dest.setNotice(readUBNetworkNoticeArray(reader));
				}else {
					reader.skipValue();
				}
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
	}

	// Reads one music track. playtime is an int; id, size and curfolderid are longs.
	private static UBMsCloudMusicTuneFileInfoSet readUBMsCloudMusicTuneFileInfoSet(JsonReader reader) throws IOException {
		UBMsCloudMusicTuneFileInfoSet infoSet = new UBMsCloudMusicTuneFileInfoSet();
		Enum[] elements = infoSet.getElements();
		Enum[] intElements = {InfoSet.playtime};
		Enum[] longElements = {InfoSet.id, InfoSet.size, InfoSet.curfolderid};
		Enum[] booleanElements = {};
		startParsingValueInfoSetParsms(reader, infoSet.getHashSet(), elements, intElements, longElements, booleanElements);
		return infoSet;
	}
	
	// Reads the envelope and one file array. Its elements are typed by api in
	// readUBMsArrayListDataSetArray; for example, getMusicListAlbum yields album infos and
	// getUploadFileId yields upload file id infos.
	private static void readUBMsFileDataSet(JsonReader reader, Apis api, UBMNetworkDataSet dest) throws IOException {
		reader.beginObject();
		while(reader.hasNext()){
			try {
				String name = reader.nextName();
				if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.code.ordinal(), reader.nextInt());
				}else if(name.equals(DataSet.msg.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.msg.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.detail.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.detail.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.file.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.file.ordinal(), readUBMsArrayListDataSetArray(reader, api));
				}else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL){
					dest.setNotice(readUBNetworkNoticeArray(reader));
				}else {
					reader.skipValue();
				}
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
	}

	// Reads one artist entry. songcnt and albumcnt are ints and every other element is a string.
	private static UBMsMusicListArtistFileInfoSet readUBMsMusicListArtistFileInfoSet(JsonReader reader) throws IOException {
		UBMsMusicListArtistFileInfoSet infoSet = new UBMsMusicListArtistFileInfoSet();
		Enum[] elements = infoSet.getElements();
		Enum[] intElements = {InfoSet.songcnt, InfoSet.albumcnt};
		Enum[] longElements = {};
		Enum[] booleanElements = {};
		startParsingValueInfoSetParsms(reader, infoSet.getHashSet(), elements, intElements, longElements, booleanElements);
		return infoSet;
	}
	
	// Reads one album entry; only songcnt is read as an int.
	private static UBMsMusicListAlbumFileInfoSet readUBMsMusicListAlbumFileInfoSet(JsonReader reader) throws IOException{
		UBMsMusicListAlbumFileInfoSet infoSet = new UBMsMusicListAlbumFileInfoSet();
		Enum[] elements = infoSet.getElements();
		Enum[] intElements = {InfoSet.songcnt};
		Enum[] longElements = {};
		Enum[] booleanElements = {};
		startParsingValueInfoSetParsms(reader, infoSet.getHashSet(), elements, intElements, longElements, booleanElements);
		return infoSet;
	}

	// Shared by the existence check and the album tune list. The existence response carries its
	// array under result and the tune list under music. Both arrays go through
	// readUBMsArrayListDataSetArray with the same api, so the element type follows api, not the
	// field name. buyurl and payurl are kept as strings.
	private static void readUBMusicDataSet(JsonReader reader, Apis api, UBMNetworkDataSet dest) throws IOException {
		reader.beginObject();
		while(reader.hasNext()){
			try {
				String name = reader.nextName();
				if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.code.ordinal(), reader.nextInt());
				}else if(name.equals(DataSet.msg.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.msg.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.detail.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.detail.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.buyurl.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.buyurl.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.payurl.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.payurl.ordinal(), reader.nextString());
				}else if(name.equals(DataSet.result.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.result.ordinal(), readUBMsArrayListDataSetArray(reader, api));
				}else if(name.equals(DataSet.music.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.music.ordinal(), readUBMsArrayListDataSetArray(reader, api));
				}
				else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL){
					dest.setNotice(readUBNetworkNoticeArray(reader));
				}else {
					reader.skipValue();
				}
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
	}

	// Reads one result of the existence check; musicid is read as a long.
	private static UBMsMusicListExistenceResultInfoSet readUBMsMusicListExistenceResultInfoSet(JsonReader reader) throws IOException {
		UBMsMusicListExistenceResultInfoSet infoSet = new UBMsMusicListExistenceResultInfoSet();
		Enum[] elements = infoSet.getElements();
		Enum[] intElements = {};
		Enum[] longElements = {InfoSet.musicid};
		Enum[] booleanElements = {};
		startParsingValueInfoSetParsms(reader, infoSet.getHashSet(), elements, intElements, longElements, booleanElements);
		return infoSet;
	}

	// Reads one user album; musiccount is read as an int.
	private static UBMsMusicMyAlbumInfoSet readUBMsMusicMyAlbumInfoSet(JsonReader reader) throws IOException {
		UBMsMusicMyAlbumInfoSet infoSet = new UBMsMusicMyAlbumInfoSet();
		Enum[] elements = infoSet.getElements();
		Enum[] intElements = {InfoSet.musiccount};
		Enum[] longElements = {};
		Enum[] booleanElements = {};
		startParsingValueInfoSetParsms(reader, infoSet.getHashSet(), elements, intElements, longElements, booleanElements);
		return infoSet;
	}
	
	// All three typed lists are empty, so every matched element of a tune entry is stored as a
	// string, numbers included as their text.
	private static UBMsMusicMyAlbumTuneListMusicInfoSet readUBMsMusicMyAlbumTuneListMusicInfoSet(JsonReader reader) throws IOException{
		UBMsMusicMyAlbumTuneListMusicInfoSet infoSet = new UBMsMusicMyAlbumTuneListMusicInfoSet();
		Enum[] elements = infoSet.getElements();
		Enum[] intElements = {};
		Enum[] longElements = {};
		Enum[] booleanElements = {};
		startParsingValueInfoSetParsms(reader, infoSet.getHashSet(), elements, intElements, longElements, booleanElements);
		return infoSet;
	}

	// Reads one music folder entry. gbn and playtime are ints; id, parentid and size are longs.
	private static UBMsMusicListFolderFileInfoSet readUBMsMusicListFolderFileInfoSet(JsonReader reader) throws IOException{
		UBMsMusicListFolderFileInfoSet infoSet = new UBMsMusicListFolderFileInfoSet();
		Enum[] elements = infoSet.getElements();
		Enum[] intElements = {InfoSet.gbn, InfoSet.playtime};
		Enum[] longElements = {InfoSet.id, InfoSet.parentid, InfoSet.size};
		Enum[] booleanElements = {};
		startParsingValueInfoSetParsms(reader, infoSet.getHashSet(), elements, intElements, longElements, booleanElements);
		return infoSet;
	}
	
	// Reads one entry of the all-documents listing. id, size and parentid are longs and no field
	// is read as an int.
	private static UBMsDocumentListAllFileFileInfoSet readUBMsDocumentListAllFileFileInfoSet(JsonReader reader) throws IOException {
		UBMsDocumentListAllFileFileInfoSet infoSet = new UBMsDocumentListAllFileFileInfoSet();
		Enum[] elements = infoSet.getElements();
		Enum[] intElements = {};
		Enum[] longElements = {InfoSet.id, InfoSet.size, InfoSet.parentid};
		Enum[] booleanElements = {};
		startParsingValueInfoSetParsms(reader, infoSet.getHashSet(), elements, intElements, longElements, booleanElements);
		return infoSet;
	}
	
	// Same long fields as the all-documents entry, with gbn added as an int.
	private static UBMsDocumentListFolderFileFileInfoSet readUBMsDocumentListFolderFileFileInfoSet(JsonReader reader) throws IOException {
		UBMsDocumentListFolderFileFileInfoSet infoSet = new UBMsDocumentListFolderFileFileInfoSet();
        Enum[] elements = infoSet.getElements();
        Enum[] intElements = {InfoSet.gbn};
        Enum[] longElements = {InfoSet.id, InfoSet.size, InfoSet.parentid};
        Enum[] booleanElements = {};		
        startParsingValueInfoSetParsms(reader, infoSet.getHashSet(), elements, intElements, longElements, booleanElements);
        return infoSet;
	}
	
	// Reads one document-kind entry; only count is read as an int.
	private static UBMsDocumentListKindFileInfoSet readUBMsDocumentListKindFileInfoSet(JsonReader reader) throws IOException {
		UBMsDocumentListKindFileInfoSet infoset = new UBMsDocumentListKindFileInfoSet();
        Enum[] elements = infoset.getElements();
        Enum[] intElements = {InfoSet.count};
        Enum[] longElements = {};
        Enum[] booleanElements = {};            
        startParsingValueInfoSetParsms(reader, infoset.getHashSet(), elements, intElements, longElements, booleanElements);
        return infoset;
	}
	
	// Reads one recent document. Its ids and sizes use different keys from the other document
	// lists, contentid and docsize, both read as longs.
	private static UBMsDocumentListRecentFileInfoSet readUBMsDocumentListRecentFileInfoSet(JsonReader reader) throws IOException {
		UBMsDocumentListRecentFileInfoSet infoSet = new UBMsDocumentListRecentFileInfoSet();
		Enum[] elements = infoSet.getElements();
		Enum[] intElements = {};
		Enum[] longElements = {InfoSet.contentid, InfoSet.docsize};
		Enum[] booleanElements = {};
		startParsingValueInfoSetParsms(reader, infoSet.getHashSet(), elements, intElements, longElements, booleanElements);
		return infoSet;
	}
	
	// Reads one trash bin entry. gbn and category are ints, while id and size are longs.
	private static UBMsTrashListFolderFileTrashBinInfoSet readUBMsTrashListFolderFileTrashBinInfoSet(JsonReader reader) throws IOException {
		UBMsTrashListFolderFileTrashBinInfoSet infoset = new UBMsTrashListFolderFileTrashBinInfoSet();
        Enum[] elements = infoset.getElements();
        Enum[] intElements = {InfoSet.gbn, InfoSet.category};
        Enum[] longElements = {InfoSet.id, InfoSet.size};
        Enum[] booleanElements = {};
        startParsingValueInfoSetParsms(reader, infoset.getHashSet(), elements, intElements, longElements, booleanElements);
        return infoset;
	}
	
	// Reads one explorer entry. gbn and category are ints; id, parentid and size are longs.
	private static UBMsExplorerFileInfoSet readUBMsExplorerFileInfoSet(JsonReader reader) throws IOException {
		UBMsExplorerFileInfoSet infoset = new UBMsExplorerFileInfoSet();
		Enum[] elements = infoset.getElements();
		Enum[] intElements = {InfoSet.gbn, InfoSet.category};
		Enum[] longElements = {InfoSet.id, InfoSet.parentid, InfoSet.size};
		Enum[] booleanElements = {};
		startParsingValueInfoSetParsms(reader, infoset.getHashSet(), elements, intElements, longElements, booleanElements);
		return infoset;
	}

	// Reads metadata for one folder, given as fields at the top level. id and size are read as
	// longs; fullpath, regdate, moddate and status are kept as strings.
	private static void readUBMsFileMngFolderMetaInfoDataSet(JsonReader reader, Apis api, UBMNetworkDataSet dest) throws IOException {
		reader.beginObject();
		while(reader.hasNext()){
			try {
				String name = reader.nextName();
				if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.code.ordinal(), reader.nextInt());
				}
				else if(name.equals(DataSet.msg.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.msg.ordinal(), reader.nextString());
				}
				else if(name.equals(DataSet.detail.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.detail.ordinal(), reader.nextString());
				}
				else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL){
					dest.setNotice(readUBNetworkNoticeArray(reader));
				}
				else if(name.equals(DataSet.id.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.id.ordinal(), reader.nextLong());
				} 
				else if(name.equals(DataSet.size.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.size.ordinal(), reader.nextLong());
				} 
				else if(name.equals(DataSet.fullpath.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.fullpath.ordinal(), reader.nextString());
				} 
				else if(name.equals(DataSet.regdate.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.regdate.ordinal(), reader.nextString());
				} 
				else if(name.equals(DataSet.moddate.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.moddate.ordinal(), reader.nextString());
				} 
				else if(name.equals(DataSet.status.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.status.ordinal(), reader.nextString());
				} 
				else {
					reader.skipValue();
				}
				
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
	}


	// Reads the file object of the file meta info response. playtime is read with nextLong here,
	// whereas the list readers read it with nextInt. The download sizes and smiid are longs too;
	// category, depth, width, height and bitrate are ints.
	private static UBMsFileMngFileMetaInfoSet readUBMsMetaFileInfoSet(JsonReader reader) throws IOException{
		UBMsFileMngFileMetaInfoSet infoSet = new UBMsFileMngFileMetaInfoSet();
		Enum[] elements = infoSet.getElements();
        Enum[] intElements = {InfoSet.category, InfoSet.depth, InfoSet.width, InfoSet.height, InfoSet.bitrate};
        Enum[] longElements = {InfoSet.id, InfoSet.size, InfoSet.playtime, InfoSet.dnsize3g, InfoSet.dnsize4g, InfoSet.dnsizedvd, InfoSet.dnsizehigh, InfoSet.smiid};
        Enum[] booleanElements = {};
		startParsingValueInfoSetParsms(reader, infoSet.getHashSet(), elements, intElements, longElements, booleanElements);
		return infoSet;
	}
	
	// Shared by the folder root, up/down count and SMS share apis, so it knows the union of their
	// fields. totalsize and folderid are read as longs, and uploadcnt and downloadcnt as ints.
	// fileids is an array handed to readUBMsArrayListDataSetArray with this api.
	private static void readUBMsFileMngDataSet(JsonReader reader, Apis api, UBMNetworkDataSet dest) throws IOException {
		reader.beginObject();
		while(reader.hasNext()){
			try {
				String name = reader.nextName();
				if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.code.ordinal(), reader.nextInt());
				}
				else if(name.equals(DataSet.msg.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.msg.ordinal(), reader.nextString());
				}
				else if(name.equals(DataSet.detail.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.detail.ordinal(), reader.nextString());
				}
				else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL){
					dest.setNotice(readUBNetworkNoticeArray(reader));
				}
				else if(name.equals(DataSet.totalsize.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.totalsize.ordinal(), reader.nextLong());
				}
				else if(name.equals(DataSet.url.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.url.ordinal(), reader.nextString());
				}
				else if(name.equals(DataSet.text.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.text.ordinal(), reader.nextString());
				}
				else if(name.equals(DataSet.encgiftid.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.encgiftid.ordinal(), reader.nextString());
				}
				else if(name.equals(DataSet.fileids.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.fileids.ordinal(), readUBMsArrayListDataSetArray(reader, api));
				}
				else if(name.equals(DataSet.folderid.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.folderid.ordinal(), reader.nextLong());
				}
				else if(name.equals(DataSet.uploadcnt.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.uploadcnt.ordinal(), reader.nextInt());
				}
				else if(name.equals(DataSet.downloadcnt.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.downloadcnt.ordinal(), reader.nextInt());
				}
				else {
					reader.skipValue();
				}
				
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
	}
	// Reads one folder size entry; folderid and foldersize are both longs.
	private static UBMsFileMngFolderInfoSet readUBMsFileMngFolderInfoSet(JsonReader reader) throws IOException{
		UBMsFileMngFolderInfoSet infoSet = new UBMsFileMngFolderInfoSet();
		Enum[] elements = infoSet.getElements();
		Enum[] intElements = {};
		Enum[] longElements = {InfoSet.folderid, InfoSet.foldersize};
		Enum[] booleanElements = {};
		startParsingValueInfoSetParsms(reader, infoSet.getHashSet(), elements, intElements, longElements, booleanElements);
		return infoSet;
	}
	
	// Reads one search hit. gbn, category, width and height are ints; id, size and parentid are
	// longs.
	private static UBMsFileMngSearchFileInfoSet readUBMsFileMngSearchFileInfoSet(JsonReader reader) throws IOException{
		UBMsFileMngSearchFileInfoSet infoSet = new UBMsFileMngSearchFileInfoSet();
		Enum[] elements = infoSet.getElements();
		Enum[] intElements = {InfoSet.gbn, InfoSet.category, InfoSet.width, InfoSet.height};
		Enum[] longElements = {InfoSet.id, InfoSet.size, InfoSet.parentid};
		Enum[] booleanElements = {};
		startParsingValueInfoSetParsms(reader, infoSet.getHashSet(), elements, intElements, longElements, booleanElements);
		return infoSet;
	}

	// Reads the gift upload result. savefail and savesuccess are kept as strings and folderid is
	// read as a long.
	private static void readUBMsUBoxEtcDataSet(JsonReader reader, Apis api, UBMNetworkDataSet dest) throws IOException {
		reader.beginObject();
		while(reader.hasNext()){
			try {
				String name = reader.nextName();
				if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.code.ordinal(), reader.nextInt());
				}
				else if(name.equals(DataSet.msg.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.msg.ordinal(), reader.nextString());
				}
				else if(name.equals(DataSet.detail.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.detail.ordinal(), reader.nextString());
				}
				else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL){
					dest.setNotice(readUBNetworkNoticeArray(reader));
				}
				else if(name.equals(DataSet.savefail.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.savefail.ordinal(), reader.nextString());
				}
				else if(name.equals(DataSet.savesuccess.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.savesuccess.ordinal(), reader.nextString());
				}
				else if(name.equals(DataSet.folderid.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.folderid.ordinal(), reader.nextLong());
				}
				else {
					reader.skipValue();
				}
				
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
	}
	
	// Reads the version object. With all typed lists empty, every matched element, a numeric
	// version code included, is stored as a string.
	private static UBMsUBoxEtcAppVersionInfoSet readUBMsUBoxEtcAppVersionInfoSet(JsonReader reader) throws IOException{
        UBMsUBoxEtcAppVersionInfoSet infoSet = new UBMsUBoxEtcAppVersionInfoSet();
        Enum[] elements = infoSet.getElements();
        Enum[] intElements = {};
        Enum[] longElements = {};
        Enum[] booleanElements = {};
        startParsingValueInfoSetParsms(reader, infoSet.getHashSet(), elements, intElements, longElements, booleanElements);
        return infoSet;
    }
	
	// Reads the install info object. As with the version reader, every matched element is kept as
	// a string.
	private static UBMsUBoxEtcAppInstallInfoSet readUBMsUBoxEtcAppInstallInfoSet(JsonReader reader) throws IOException{
        UBMsUBoxEtcAppInstallInfoSet infoSet = new UBMsUBoxEtcAppInstallInfoSet();
        Enum[] elements = infoSet.getElements();
        Enum[] intElements = {};
        Enum[] longElements = {};
        Enum[] booleanElements = {};
        startParsingValueInfoSetParsms(reader, infoSet.getHashSet(), elements, intElements, longElements, booleanElements);
        return infoSet;
    }

	// Unlike the other readers, this one stores the notice array as a list of admin notice info
	// sets under the notice slot and never calls setNotice. Those elements come from
	// readUBMsUBoxNoticeListAdminInfoSet, so their text is not converted from "||" to line breaks.
	private static void readUBMsNoticeListAdminDataSet(JsonReader reader, Apis api, UBMNetworkDataSet dest) throws IOException {
		reader.beginObject();
		while(reader.hasNext()){
			try {
				String name = reader.nextName();
				if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.code.ordinal(), reader.nextInt());
				}
				else if(name.equals(DataSet.msg.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.msg.ordinal(), reader.nextString());
				}
				else if(name.equals(DataSet.detail.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.detail.ordinal(), reader.nextString());
				}
				else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.notice.ordinal(), readUBMsArrayListDataSetArray(reader, api));
				}
				  else {
					reader.skipValue();
				}
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
	}
	
	// Reads the main banner response: bannerfooter is a list of banners and alarm is a list of
	// main-notice entries (noticeseq and titletxt). notice goes to setNotice as usual.
	private static void readUBMsNoticeListMainBannerDataSet(JsonReader reader, Apis api, UBMNetworkDataSet dest) throws IOException {
		reader.beginObject();
		while(reader.hasNext()){
			try {
				String name = reader.nextName();
				if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.code.ordinal(), reader.nextInt());
				}
				else if(name.equals(DataSet.msg.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.msg.ordinal(), reader.nextString());
				}
				else if(name.equals(DataSet.detail.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.detail.ordinal(), reader.nextString());
				}
				else if(name.equals(DataSet.bannerfooter.name()) && reader.peek() != JsonToken.NULL){
					// Banner entries here go through readUBMsNoticeListMainBannerInfoSetSetArray.
					// readUBMsNoticeListDataSet reads the same field with
					// readUBMsNoticeListMainBannerInfoSetArray, which builds an identical list.
					dest.setHash(DataSet.bannerfooter.ordinal(), readUBMsNoticeListMainBannerInfoSetSetArray(reader));
				}
				else if(name.equals(DataSet.alarm.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.alarm.ordinal(), readUBMsNoticeListMainNoticeInfoSetSetArray(reader));
				}
				else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL){
					dest.setNotice(readUBNetworkNoticeArray(reader));
				} else {
					reader.skipValue();
				}
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
	}
	
	// Shared by the alarm and bubble popup apis. bublepopup and alarm are single objects, while
	// bannerfooter is an array. The alarm field here is one alarm object, whereas in the main
	// banner response it is an array of notice entries.
	private static void readUBMsNoticeListDataSet(JsonReader reader, Apis api, UBMNetworkDataSet dest) throws IOException {
		reader.beginObject();
		while(reader.hasNext()){
			try {
				String name = reader.nextName();
				if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.code.ordinal(), reader.nextInt());
				}
				else if(name.equals(DataSet.msg.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.msg.ordinal(), reader.nextString());
				}
				else if(name.equals(DataSet.detail.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.detail.ordinal(), reader.nextString());
				}
				else if(name.equals(DataSet.bublepopup.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.bublepopup.ordinal(), readUBMsNoticeListBublePopupInfoSet(reader));
				}
				else if(name.equals(DataSet.bannerfooter.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.bannerfooter.ordinal(), readUBMsNoticeListMainBannerInfoSetArray(reader));
				}
				else if(name.equals(DataSet.alarm.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.alarm.ordinal(), readUBMsUBoxNoticeListAlarmInfoSet(reader));
				}
				else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL){
					// Fields are handled in stream order, so this check sees only a code that came
					// before notice in the body. Only RES_SUCCESS_ADMIN_NOTICE turns the array
					// into setNotice admin notices. Otherwise, getNoticeListMainBanner would store
					// main-notice entries under the notice slot, and any other api reaches the
					// logging default.
					if(dest.getCode()==UBMsHost.RES_SUCCESS_ADMIN_NOTICE)
						dest.setNotice(readUBNetworkNoticeArray(reader));
					else{
						switch(api){
						case getNoticeListMainBanner:
							dest.setHash(DataSet.notice.ordinal(), readUBMsNoticeListMainNoticeInfoSetSetArray(reader));
							break;
						default:
							UBLog.d("uboxnetwork", "not supported MrNetwork Apis.. plz,check OaHost.Apis....");
							break;
						}
					}
				} 
				else {
					reader.skipValue();
				}
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
	}
	
	// Same shape as readUBNetworkNoticeArray, but each element goes through
	// readUBMsUBoxNoticeListAdminInfoSet, so the notice text is kept unchanged.
	private static ArrayList<UBMsUBoxNoticeListAdminInfoSet> readUBMsUBoxNoticeListAdminInfoSetArray(JsonReader reader) throws IOException {
		ArrayList<UBMsUBoxNoticeListAdminInfoSet> notices = new ArrayList<UBMsUBoxNoticeListAdminInfoSet>();
		reader.beginArray();
		while (reader.hasNext()) {
			notices.add(readUBMsUBoxNoticeListAdminInfoSet(reader));
		}
		reader.endArray();
		return notices;
	}
	
	// Reads the same six notice fields as readUBNetworkNotice, but stores text exactly as sent,
	// with "||" left in place. readUBMsArrayListDataSetArray uses it for the elements of
	// getNoticeListAdmin.
	private static UBMsUBoxNoticeListAdminInfoSet readUBMsUBoxNoticeListAdminInfoSet(JsonReader reader) throws IOException {
		UBMsUBoxNoticeListAdminInfoSet notice = new UBMsUBoxNoticeListAdminInfoSet();
		reader.beginObject();
		while(reader.hasNext()){
			try {
				String name = reader.nextName();
				if(name.equals(InfoSet.no.name()) && reader.peek() != JsonToken.NULL){
					notice.setNo(reader.nextInt());
				}else if(name.equals(InfoSet.popupposition.name()) && reader.peek() != JsonToken.NULL){
					notice.setPopupPosition(reader.nextString());
				}else if(name.equals(InfoSet.popuptype.name()) && reader.peek() != JsonToken.NULL){
					notice.setPopupType(reader.nextString());
				}else if(name.equals(InfoSet.ispop.name()) && reader.peek() != JsonToken.NULL){
					notice.setIsPop(reader.nextString());
				} else if(name.equals(InfoSet.title.name()) && reader.peek() != JsonToken.NULL){
					notice.setTitle(reader.nextString());
				}else if(name.equals(InfoSet.text.name()) && reader.peek() != JsonToken.NULL){
					notice.setText(reader.nextString());
				}else{
					reader.skipValue();
				}
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
		return notice;
	}
	
	// Reads one popup notice. no is an int; the yes/no flags isroll, ispop and isimg, and the link
	// fields, are kept as strings.
	private static UBMsUBoxNoticeListPopupInfoSet readUBMsUBoxNoticeListPopupInfoSet(JsonReader reader) throws IOException {
		UBMsUBoxNoticeListPopupInfoSet notice = new UBMsUBoxNoticeListPopupInfoSet();
		reader.beginObject();
		while(reader.hasNext()){
			try {
				String name = reader.nextName();
				if(name.equals(InfoSet.no.name()) && reader.peek() != JsonToken.NULL){
					notice.setNo(reader.nextInt());
				}else if(name.equals(InfoSet.popupposition.name()) && reader.peek() != JsonToken.NULL){
					notice.setPopupPosition(reader.nextString());
				}else if(name.equals(InfoSet.isroll.name()) && reader.peek() != JsonToken.NULL){
					notice.setIsRoll(reader.nextString());
				}else if(name.equals(InfoSet.ispop.name()) && reader.peek() != JsonToken.NULL){
					notice.setIsPop(reader.nextString());
				}else if(name.equals(InfoSet.isimg.name()) && reader.peek() != JsonToken.NULL){
					notice.setIsImg(reader.nextString());
				} else if(name.equals(InfoSet.title.name()) && reader.peek() != JsonToken.NULL){
					notice.setTitle(reader.nextString());
				}else if(name.equals(InfoSet.text.name()) && reader.peek() != JsonToken.NULL){
					notice.setText(reader.nextString());
				}else if(name.equals(InfoSet.textlink.name()) && reader.peek() != JsonToken.NULL){
					notice.setTextLink(reader.nextString());
				}else if(name.equals(InfoSet.fulltextlink.name()) && reader.peek() != JsonToken.NULL){
					notice.setFullTextLink(reader.nextString());
				}
				else if(name.equals(InfoSet.linktype.name()) && reader.peek() != JsonToken.NULL){
					notice.setLinkType(reader.nextString());
				}
				else if(name.equals(InfoSet.imglink.name()) && reader.peek() != JsonToken.NULL){
					notice.setImgLink(reader.nextString());
				}
				
				else{
					reader.skipValue();
				}
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
		return notice;
	}
	
	// Reads the bubble popup object field by field. Every field is a string, including the five
	// file paths, the eight numbered messages and regdate; null and unknown fields are skipped.
	private static UBMsNoticeListBublePopupInfoSet readUBMsNoticeListBublePopupInfoSet(JsonReader reader) throws IOException {
		UBMsNoticeListBublePopupInfoSet popup = new UBMsNoticeListBublePopupInfoSet();
		reader.beginObject();
		while(reader.hasNext()){
			try {
				String name = reader.nextName();
				if(name.equals(InfoSet.name.name()) && reader.peek() != JsonToken.NULL){
					popup.setName(reader.nextString());
				}else if(name.equals(InfoSet.eventtext.name()) && reader.peek() != JsonToken.NULL){
					popup.setEventText(reader.nextString());
				}else if(name.equals(InfoSet.filefullpath1.name()) && reader.peek() != JsonToken.NULL){
					popup.setFileFullPath1(reader.nextString());
				}else if(name.equals(InfoSet.filefullpath2.name()) && reader.peek() != JsonToken.NULL){
					popup.setFileFullPath2(reader.nextString());
				}else if(name.equals(InfoSet.filefullpath3.name()) && reader.peek() != JsonToken.NULL){
					popup.setFileFullPath3(reader.nextString());
				}else if(name.equals(InfoSet.filefullpath4.name()) && reader.peek() != JsonToken.NULL){
					popup.setFileFullPath4(reader.nextString());
				}else if(name.equals(InfoSet.filefullpath5.name()) && reader.peek() != JsonToken.NULL){
					popup.setFileFullPath5(reader.nextString());
				}else if(name.equals(InfoSet.eventlink.name()) && reader.peek() != JsonToken.NULL){
					popup.setEventLink(reader.nextString());
				}else if(name.equals(InfoSet.weblink.name()) && reader.peek() != JsonToken.NULL){
					popup.setWebLink(reader.nextString());
				}else if(name.equals(InfoSet.playlink.name()) && reader.peek() != JsonToken.NULL){
					popup.setPlayLink(reader.nextString());
				}else if(name.equals(InfoSet.upluslink.name()) && reader.peek() != JsonToken.NULL){
					popup.setUplusLink(reader.nextString());
				}else if(name.equals(InfoSet.regdate.name()) && reader.peek() != JsonToken.NULL){
					popup.setRegdate(reader.nextString());
				}else if(name.equals(InfoSet.popuptype.name()) && reader.peek() != JsonToken.NULL){
					popup.setPopupType(reader.nextString());
				}else if(name.equals(InfoSet.devicetype.name()) && reader.peek() != JsonToken.NULL){
					popup.setDeviceType(reader.nextString());
				}else if(name.equals(InfoSet.msg1.name()) && reader.peek() != JsonToken.NULL){
					popup.setMsg1(reader.nextString());
				}else if(name.equals(InfoSet.msg2.name()) && reader.peek() != JsonToken.NULL){
					popup.setMsg2(reader.nextString());
				}else if(name.equals(InfoSet.msg3.name()) && reader.peek() != JsonToken.NULL){
					popup.setMsg3(reader.nextString());
				}else if(name.equals(InfoSet.msg4.name()) && reader.peek() != JsonToken.NULL){
					popup.setMsg4(reader.nextString());
				}else if(name.equals(InfoSet.msg5.name()) && reader.peek() != JsonToken.NULL){
					popup.setMsg5(reader.nextString());
				}else if(name.equals(InfoSet.msg6.name()) && reader.peek() != JsonToken.NULL){
					popup.setMsg6(reader.nextString());
				}else if(name.equals(InfoSet.msg7.name()) && reader.peek() != JsonToken.NULL){
					popup.setMsg7(reader.nextString());
				}else if(name.equals(InfoSet.msg8.name()) && reader.peek() != JsonToken.NULL){
					popup.setMsg8(reader.nextString());
				}
				else{
					reader.skipValue();
				}
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
		return popup;
	}
	
	// Reads a banner array in order, giving an empty list for []. readUBMsNoticeListDataSet uses
	// it for bannerfooter.
	private static ArrayList<UBMsNoticeListMainBannerInfoSet> readUBMsNoticeListMainBannerInfoSetArray(JsonReader reader) throws IOException {
		ArrayList<UBMsNoticeListMainBannerInfoSet> banners = new ArrayList<UBMsNoticeListMainBannerInfoSet>();
		reader.beginArray();
		while (reader.hasNext()) {
			banners.add(readUBMsNoticeListMainBannerInfoSet(reader));
		}
		reader.endArray();
		return banners;
	}
	// Builds the same banner list as the method above; readUBMsNoticeListMainBannerDataSet uses it
	// for bannerfooter.
	private static ArrayList<UBMsNoticeListMainBannerInfoSet> readUBMsNoticeListMainBannerInfoSetSetArray(JsonReader reader) throws IOException {
		ArrayList<UBMsNoticeListMainBannerInfoSet> banners = new ArrayList<UBMsNoticeListMainBannerInfoSet>();
		reader.beginArray();
		while (reader.hasNext()) {
			banners.add(readUBMsNoticeListMainBannerInfoSet(reader));
		}
		reader.endArray();
		return banners;
	}
	// Reads one banner. Every field is a string, including bublepopupyn and bannerlinktype, and
	// each one is handed to its own setter.
	private static UBMsNoticeListMainBannerInfoSet readUBMsNoticeListMainBannerInfoSet(JsonReader reader) throws IOException {
		UBMsNoticeListMainBannerInfoSet banner = new UBMsNoticeListMainBannerInfoSet();
		reader.beginObject();
		while(reader.hasNext()){
			try {
				String name = reader.nextName();
				if(name.equals(InfoSet.bannertext.name()) && reader.peek() != JsonToken.NULL){
					banner.setBannerText(reader.nextString());
				}
				else if(name.equals(InfoSet.filenm.name()) && reader.peek() != JsonToken.NULL){
					banner.setFilenNm(reader.nextString());
				} 
				else if(name.equals(InfoSet.filefullpath.name()) && reader.peek() != JsonToken.NULL){
					banner.setFileFullPath(reader.nextString());
				} 
				else if(name.equals(InfoSet.bannerlink.name()) && reader.peek() != JsonToken.NULL){
					banner.setBannerLink(reader.nextString());
				} 
				else if(name.equals(InfoSet.bublepopupyn.name()) && reader.peek() != JsonToken.NULL){
					banner.setBubblePopupYn(reader.nextString());
				} 
				else if(name.equals(InfoSet.bannerlinktype.name()) && reader.peek() != JsonToken.NULL){
					banner.setBannerLinkType(reader.nextString());
				} 
				else if(name.equals(InfoSet.ustorelink.name()) && reader.peek() != JsonToken.NULL){
					banner.setUstoreLink(reader.nextString());
				} 
				else if(name.equals(InfoSet.playstorelink.name()) && reader.peek() != JsonToken.NULL){
					banner.setPlaystoreLink(reader.nextString());
				} 
				else {
					reader.skipValue();
				}
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
		return banner;
	}
	
	// Reads an array of main-notice entries in order; the list name says banners, but the elements
	// are notice entries.
	private static ArrayList<UBMsNoticeListMainNoticeInfoSet> readUBMsNoticeListMainNoticeInfoSetSetArray(JsonReader reader) throws IOException {
		ArrayList<UBMsNoticeListMainNoticeInfoSet> banners = new ArrayList<UBMsNoticeListMainNoticeInfoSet>();
		reader.beginArray();
		while (reader.hasNext()) {
			banners.add(readUBMsNoticeListMainNoticeInfoSet(reader));
		}
		reader.endArray();
		return banners;
	}
	
	// Reads one main-notice entry: noticeseq as an int and titletxt as a string.
	private static UBMsNoticeListMainNoticeInfoSet readUBMsNoticeListMainNoticeInfoSet(JsonReader reader) throws IOException {
		UBMsNoticeListMainNoticeInfoSet banner = new UBMsNoticeListMainNoticeInfoSet();
		reader.beginObject();
		while(reader.hasNext()){
			try {
				String name = reader.nextName();
				if(name.equals(InfoSet.noticeseq.name()) && reader.peek() != JsonToken.NULL){
					banner.setNoticeSeq(reader.nextInt());
				}
				else if(name.equals(InfoSet.titletxt.name()) && reader.peek() != JsonToken.NULL){
					banner.setTitleTxt(reader.nextString());
				} 				
				else {
					reader.skipValue();
				}
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
		return banner;
	}

	// Reads one alarm object. Every field is a string, noticeNo and screenNo included, so a
	// numeric noticeNo such as 7 is stored as "7".
	private static UBMsUBoxNoticeListAlarmInfoSet readUBMsUBoxNoticeListAlarmInfoSet(JsonReader reader) throws IOException {
		UBMsUBoxNoticeListAlarmInfoSet alarm = new UBMsUBoxNoticeListAlarmInfoSet();
		reader.beginObject();
		while(reader.hasNext()){
			try {
				String name = reader.nextName();
				if(name.equals(InfoSet.noticeNo.name()) && reader.peek() != JsonToken.NULL){
					alarm.setNoticeNo(reader.nextString());
				}else if(name.equals(InfoSet.title.name()) && reader.peek() != JsonToken.NULL){
					alarm.setTitle(reader.nextString());
				}else if(name.equals(InfoSet.contents.name()) && reader.peek() != JsonToken.NULL){
					alarm.setContents(reader.nextString());
				}else if(name.equals(InfoSet.popTitle.name()) && reader.peek() != JsonToken.NULL){
					alarm.setPopTitle(reader.nextString());
				}else if(name.equals(InfoSet.popContents.name()) && reader.peek() != JsonToken.NULL){
					alarm.setPopContents(reader.nextString());
				} else if(name.equals(InfoSet.screenNo.name()) && reader.peek() != JsonToken.NULL){
					alarm.setScreenNo(reader.nextString());
				}else{
					reader.skipValue();
					
				}
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
		return alarm;
	}
	
	// Reads the envelope plus one list stored in the arraylist slot. The list may arrive under
	// mainad, app, trashbin, popup, myalbums, files or folder, and its element type is picked by
	// api. If a body carried two of these keys, the later one in the stream would replace the
	// earlier in that slot.
	private static void readUBMsArrayListDataSet(JsonReader reader, Apis api, UBMNetworkDataSet dest) throws IOException {
		reader.beginObject();
		while(reader.hasNext()){
			try {
				String name = reader.nextName();
				if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.code.ordinal(), reader.nextInt());
				}
				else if(name.equals(DataSet.msg.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.msg.ordinal(), reader.nextString());
				}
				else if(name.equals(DataSet.detail.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.detail.ordinal(), reader.nextString());
				}
				else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL){
					dest.setNotice(readUBNetworkNoticeArray(reader));
				}
				else if(name.equals(DataSet.mainad.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.arraylist.ordinal(),  readUBMsArrayListDataSetArray(reader, api));
				} else if(name.equals(DataSet.app.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.arraylist.ordinal(),  readUBMsArrayListDataSetArray(reader, api));
				}else if(name.equals(DataSet.trashbin.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.arraylist.ordinal(),  readUBMsArrayListDataSetArray(reader, api));
				}  else if(name.equals(DataSet.popup.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.arraylist.ordinal(),  readUBMsArrayListDataSetArray(reader, api));
				}  else if(name.equals(DataSet.myalbums.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.arraylist.ordinal(),  readUBMsArrayListDataSetArray(reader, api));
				} else if(name.equals(DataSet.files.name()) && reader.peek() != JsonToken.NULL){
					// files is read only for the YouTube upload api; its elements become upload
					// video info sets.
					if(api == Apis.setUBoxYoutubeUploadVideo){
						dest.setHash(DataSet.arraylist.ordinal(),  readUBMsArrayListDataSetArray(reader, api));
					}
				} else if(name.equals(DataSet.folder.name()) && reader.peek() != JsonToken.NULL){
					// Both folder apis make the same call. The api passed along still tells the
					// element reader apart: folder list entries for getFileMngListFolder, folder
					// sizes for getFileMngFolderSize.
					if(api == Apis.getFileMngListFolder){
						dest.setHash(DataSet.arraylist.ordinal(),  readUBMsArrayListDataSetArray(reader, api));
					}else if(api == Apis.getFileMngFolderSize) {
						dest.setHash(DataSet.arraylist.ordinal(),  readUBMsArrayListDataSetArray(reader, api));
					}
				} else {
					reader.skipValue();
				}
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
	}
	
	// Reads an array and turns each element into an info set chosen by api; an empty array gives
	// an empty list. The api is fixed for the whole array, so every element has the same type. For
	// example, getNoticeListAdmin gives admin notices with their text unconverted, and
	// getMetaListPhotoDate and getMetaListPhotoDuplicate share one element reader.
	private static ArrayList<UBInfoSet> readUBMsArrayListDataSetArray(JsonReader reader, Apis api) throws IOException {
		ArrayList<UBInfoSet> infoSets = new ArrayList<UBInfoSet>();
		reader.beginArray();
		while (reader.hasNext()) {
			switch(api){
			case getPhotoListFolderFile:
				infoSets.add(readUBMsPhotoListFolderFileInfoSet(reader));
				break;
			case getPhotoListShootDate:
				infoSets.add(readUBMsPhotoListShootDateFileInfoSet(reader));
				break;
			case getMovieListFolderFile:
			case getMovieListRecentWatch:
				infoSets.add(readUBMsMovieListFileInfoSet(reader));
				break;
			case getMovieListShootDate:
				infoSets.add(readUBMsMovieListShootDateInfoSet(reader));
				break;
			case getMusicListTune:
				infoSets.add(readUBMsCloudMusicTuneFileInfoSet(reader));
				break;
			case getMusicListArtist:
				infoSets.add(readUBMsMusicListArtistFileInfoSet(reader));
				break;
			case getMusicListAlbum:
				infoSets.add(readUBMsMusicListAlbumFileInfoSet(reader));
				break;
			case getMusicListExistence:
				infoSets.add(readUBMsMusicListExistenceResultInfoSet(reader));
				break;
			case getMusicMyAlbumList:
				infoSets.add(readUBMsMusicMyAlbumInfoSet(reader));
				break;
			case getMusicMyAlbumTuneList:
				infoSets.add(readUBMsMusicMyAlbumTuneListMusicInfoSet(reader));
				break;
			case getMusicListFolderFile:
				infoSets.add(readUBMsMusicListFolderFileInfoSet(reader));
				break;
			case getDocumentListAllFile:
				infoSets.add(readUBMsDocumentListAllFileFileInfoSet(reader));
				break;	
			case getDocumentListFolderFile:
				infoSets.add(readUBMsDocumentListFolderFileFileInfoSet(reader));
				break;
			case getDocumentListKind:
				infoSets.add(readUBMsDocumentListKindFileInfoSet(reader));
				break;
			case getDocumentListRecentFile:
				infoSets.add(readUBMsDocumentListRecentFileInfoSet(reader));
				break;
			case getTrashListFolderFile:
				infoSets.add(readUBMsTrashListFolderFileTrashBinInfoSet(reader));
				break;
			case getFileMngListExplorer:
				infoSets.add(readUBMsExplorerFileInfoSet(reader));
				break;
			case getFileMngFolderSize:
				infoSets.add(readUBMsFileMngFolderInfoSet(reader));
				break;
			case getNoticeListAdmin:
				infoSets.add(readUBMsUBoxNoticeListAdminInfoSet(reader));
				break;
			case getFileMngListFolder:
				infoSets.add(readUBMsFileMngListFolderInfoSet(reader));
				break;
			case getFileMngOperSearch:
				infoSets.add(readUBMsFileMngSearchFileInfoSet(reader));
				break;
			case getNoticeListPopup:
				infoSets.add(readUBMsUBoxNoticeListPopupInfoSet(reader));
				break;
			case getNoticeListAdList:			
			case getNoticeListMainAd: 
				infoSets.add(readUBMsUBoxNoticeListMainAdInfoSet(reader));
				break;
			case getNoticeListRecomApp:
				infoSets.add(readUBMsUBoxNoticeListRecomAppInfoSet(reader));
				break;
			case getMovieListRecentUpload:
				infoSets.add(readUBMsMovieListAutoUploadInfoSet(reader));
				break;
			case getUploadFileId:
				infoSets.add(readUBMsUBoxEtcUploadFileIdGetInfoSet(reader));
				break;
			case setUBoxYoutubeUploadVideo:
				infoSets.add(readUBMsYoutubeUploadVideoInfoSet(reader));
				break;
			case getMetaListPhotoDuplicate:
			case getMetaListPhotoDate:
				infoSets.add(readUBMsMetaListPhotoFileInfoSet(reader));
				break;
			case getMetaListPhotoLocation:
			case getMetaListPhotoLocationDetail:
				infoSets.add(readUBMsMetaListPhotoLocationFileInfoSet(reader));
				break;
			case getMetaListPhotoPerson:
				infoSets.add(readUBMsMetaListPhotoPersonFileInfoSet(reader));
				break;
			case getMetaListPhotoPersonDetail:
				infoSets.add(readUBMsMetaListPhotoPersonDetailInfoSet(reader));
				break;
			// For an api with no case, each element is skipped after a log line, so the array is
			// still consumed to its end and the list comes back empty.
			default:
				UBLog.d("uboxnetwork", "not supported readUBMsArrayListDataSetArray Apis.. plz,check UBMsHost.Apis....");
				reader.skipValue();
				break;
			
			}
			
		}
		reader.endArray();
		return infoSets;
	}
		
	// Reads one main ad or ad list entry; with no typed keys, every matched element is kept as a
	// string.
	private static UBMsUBoxNoticeListMainAdInfoSet readUBMsUBoxNoticeListMainAdInfoSet(JsonReader reader) throws IOException {
		UBMsUBoxNoticeListMainAdInfoSet infoSet = new UBMsUBoxNoticeListMainAdInfoSet();
		Enum[] elements = infoSet.getElements();
		Enum[] intElements = {};
		Enum[] longElements = {};
		Enum[] booleanElements = {};
		startParsingValueInfoSetParsms(reader, infoSet.getHashSet(), elements, intElements, longElements, booleanElements);
		return infoSet;
	}
	
	// Reads one recommended app; only category is read as an int.
	private static UBMsUBoxNoticeListRecomAppInfoSet readUBMsUBoxNoticeListRecomAppInfoSet(JsonReader reader) throws IOException {
		UBMsUBoxNoticeListRecomAppInfoSet infoSet = new UBMsUBoxNoticeListRecomAppInfoSet();
		Enum[] elements = infoSet.getElements();
		Enum[] intElements = {InfoSet.category};
		Enum[] longElements = {};
		Enum[] booleanElements = {};
		startParsingValueInfoSetParsms(reader, infoSet.getHashSet(), elements, intElements, longElements, booleanElements);
		return infoSet;
	}
	
	// Reads the envelope plus one nested object stored in the onlyoneitem slot. The object's type
	// follows the field name: version, file, installInfo or getAuthParams. If more than one of
	// these appeared, the later one in the stream would replace the earlier.
	private static void readUBMsInfoDataSet(JsonReader reader, Apis api, UBMNetworkDataSet dest) throws IOException {
		reader.beginObject();
		while(reader.hasNext()){
			try {
				String name = reader.nextName();
				if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.code.ordinal(), reader.nextInt());
				}
				else if(name.equals(DataSet.msg.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.msg.ordinal(), reader.nextString());
				}
				else if(name.equals(DataSet.detail.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.detail.ordinal(), reader.nextString());
				}
				else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL){
					dest.setNotice(readUBNetworkNoticeArray(reader));
				}
				else if(name.equals(DataSet.version.name()) && reader.peek() != JsonToken.NULL){
					// The field is named version, but the value stored is the whole version
					// object, not a single string.
					dest.setHash(DataSet.onlyoneitem.ordinal(), readUBMsUBoxEtcAppVersionInfoSet(reader));
				}
				else if(name.equals(DataSet.file.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.onlyoneitem.ordinal(), readUBMsMetaFileInfoSet(reader));
				}
				else if(name.equals(DataSet.installInfo.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.onlyoneitem.ordinal(), readUBMsUBoxEtcAppInstallInfoSet(reader));
				}
				else if(name.equals(DataSet.getAuthParams.name()) && reader.peek() != JsonToken.NULL){
					// getAuthParams is read only for the YouTube OAuth api.
					if(api == Apis.getUBoxYoutubeOauth){
						dest.setHash(DataSet.onlyoneitem.ordinal(), readUBMsYoutubeOauthParamsInfoSet(reader));
					}
				}
				else {
					reader.skipValue();
				}
				
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
	}
	
	// Reads one recently uploaded movie; category is an int, and id and parentid are longs.
	private static UBMsMovieListAutoUploadInfoSet readUBMsMovieListAutoUploadInfoSet(JsonReader reader) throws IOException {
		UBMsMovieListAutoUploadInfoSet infoSet = new UBMsMovieListAutoUploadInfoSet();
		Enum[] elements = infoSet.getElements();
		Enum[] intElements = {InfoSet.category};
		Enum[] longElements = {InfoSet.id, InfoSet.parentid};
		Enum[] booleanElements = {};
		startParsingValueInfoSetParsms(reader, infoSet.getHashSet(), elements, intElements, longElements, booleanElements);
		return infoSet;
	}
	
	// Reads a single yes/no answer into the yesorno slot. shareyn, recoguseyn and changed all feed
	// that one slot, so if more than one is present the last in the stream wins.
	private static void readUBMsYesNoDataSet(JsonReader reader, Apis api, UBMNetworkDataSet dest) throws IOException {
		reader.beginObject();
		while(reader.hasNext()){
			try {
				String name = reader.nextName();
				if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.code.ordinal(), reader.nextInt());
				}
				else if(name.equals(DataSet.msg.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.msg.ordinal(), reader.nextString());
				}
				else if(name.equals(DataSet.detail.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.detail.ordinal(), reader.nextString());
				}
				else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL){
					dest.setNotice(readUBNetworkNoticeArray(reader));
				}
				else if(name.equals(DataSet.shareyn.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.yesorno.ordinal(), reader.nextString());
				}
				else if(name.equals(DataSet.recoguseyn.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.yesorno.ordinal(), reader.nextString());
				}
				else if(name.equals(DataSet.changed.name()) && reader.peek() != JsonToken.NULL){
					// changed is an integer that is turned into a flag: 1 becomes "Y", and any
					// other value, such as 0, 2 or -1, becomes "N".
					int changed = reader.nextInt();
					if(changed == 1) dest.setHash(DataSet.yesorno.ordinal(), "Y");
					else dest.setHash(DataSet.yesorno.ordinal(), "N");
				}
				else {
					reader.skipValue();
				}
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
	}
	
	// Reads the OAuth parameter object with every matched element kept as a string.
	private static UBMsYoutubeOauthParamsInfoSet readUBMsYoutubeOauthParamsInfoSet(JsonReader reader) throws IOException{
		UBMsYoutubeOauthParamsInfoSet infoSet = new UBMsYoutubeOauthParamsInfoSet();
		Enum[] elements = infoSet.getElements();
		Enum[] intElements = {};
		Enum[] longElements = {};
		Enum[] booleanElements = {};
		startParsingValueInfoSetParsms(reader, infoSet.getHashSet(), elements, intElements, longElements, booleanElements);
		return infoSet;
	}
	
	// Reads one uploaded video entry with every matched element kept as a string.
	private static UBMsYoutubeUploadVideoInfoSet readUBMsYoutubeUploadVideoInfoSet(JsonReader reader) throws IOException{
		UBMsYoutubeUploadVideoInfoSet infoSet = new UBMsYoutubeUploadVideoInfoSet();
		Enum[] elements = infoSet.getElements();
		Enum[] intElements = {};
		Enum[] longElements = {};
		Enum[] booleanElements = {};
		startParsingValueInfoSetParsms(reader, infoSet.getHashSet(), elements, intElements, longElements, booleanElements);
		return infoSet;
	}
	
	// Reads one upload file id entry. category and playtime are ints; id, parentid and size are
	// longs.
	private static UBMsUBoxEtcUploadFileIdGetInfoSet readUBMsUBoxEtcUploadFileIdGetInfoSet(JsonReader reader) throws IOException{
        UBMsUBoxEtcUploadFileIdGetInfoSet infoSet = new UBMsUBoxEtcUploadFileIdGetInfoSet();
        Enum[] elements = infoSet.getElements();
        Enum[] intElements = {InfoSet.category, InfoSet.playtime};
        Enum[] longElements = {InfoSet.id, InfoSet.parentid, InfoSet.size};
        Enum[] booleanElements = {};
        startParsingValueInfoSetParsms(reader, infoSet.getHashSet(), elements, intElements, longElements, booleanElements);
        return infoSet;
    }

	// Fills hashSet from one JSON object. A field is stored under the ordinal of the element whose
	// name it matches, provided its value is not null. It is read as an int if its name is in
	// intElements, else a long if in longElements, else a boolean if in booleanElements, else a
	// string. For example, with elements id and name and longElements holding id,
	// {"id":42,"name":null,"x":1} stores 42 at id's ordinal and skips both name and x.
	private static void startParsingValueInfoSetParsms(JsonReader reader, UBSparseArray hashSet,
			Enum[] elements, Enum[] intElements, Enum[] longElements,
			Enum[] booleanElements) throws IOException {
		reader.beginObject();
		while(reader.hasNext()){
			try {
				String name = reader.nextName();
				// The flag is set once the value has been consumed. It ends the element loop and
				// keeps the check after the loop from skipping a value that is already gone.
				boolean skipPass = false;
				for(Enum element : elements){
					if(skipPass) break;
					// Typed lists are matched by name() only, so an entry applies to any element
					// with the same name, whatever enum the element belongs to.
					if(name.equals(element.name()) && reader.peek() != JsonToken.NULL){
						if(intElements.length>0){
							for(Enum intElement : intElements){
								if(name.equals(intElement.name())){
									// Android's nextInt also accepts a quoted number such as "12".
									// A fraction such as 1.5, or an out-of-range value, throws
									// NumberFormatException, which the catch below handles.
									hashSet.set(element.ordinal(), reader.nextInt());
									skipPass = true;
									break;
								}
							}
						}
						if(!skipPass && longElements.length>0){
							for(Enum longElement : longElements){
								if(name.equals(longElement.name())){
									hashSet.set(element.ordinal(), reader.nextLong());
									skipPass = true;
									break;
								}
							}
						}
						if(!skipPass && booleanElements.length > 0){
							for(Enum booleanElement : booleanElements){
								if(name.equals(booleanElement.name())){
									hashSet.set(element.ordinal(), reader.nextBoolean());
									skipPass = true;
									break;
								}
							}
						}
						if(!skipPass){
							// Every name not in a typed list ends up here. nextString returns a
							// number's text, so "width":100 with width untyped is stored as "100".
							// A nested object or array makes nextString throw, and the catch then
							// skips it.
							hashSet.set(element.ordinal(), reader.nextString());
							skipPass = true;
							break;
						}
					}
				}
				// Reached for names that are not in elements and for null values, which fail the
				// peek test on every element.
				if(!skipPass){
					reader.skipValue();
				}
			} catch (Exception e) {
				// The value that failed is skipped and logged, and the loop goes on with the next
				// field of the same object.
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
	}

	
	// Reads the envelope plus uploadno, which is read as a long.
	private static void readUBMsUBoxUploadFileIdSetDataSet(JsonReader reader, Apis api, UBMNetworkDataSet dest) throws IOException {
		reader.beginObject();
		while(reader.hasNext()){
			try {
				String name = reader.nextName();
				if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.code.ordinal(), reader.nextInt());
				}
				else if(name.equals(DataSet.msg.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.msg.ordinal(), reader.nextString());
				}
				else if(name.equals(DataSet.detail.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.detail.ordinal(), reader.nextString());
				}
				else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL){
					dest.setNotice(readUBNetworkNoticeArray(reader));
				}
				else if(name.equals(DataSet.uploadno.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.uploadno.ordinal(), reader.nextLong());
				}
				else {
					reader.skipValue();
				}
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
	}
	
	// Reads a meta photo listing. It has no detail field, unlike the other envelopes, and adds
	// restime and location as strings, dupcount as an int, and clusterid as a long, along with
	// clustername. file is an array whose element type follows api.
	private static void readUBMsMetaDeltaFileDataSet(JsonReader reader, Apis api, UBMNetworkDataSet dest) throws IOException {
		reader.beginObject();
		while(reader.hasNext()){
			try {
				String name = reader.nextName();
				if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.code.ordinal(), reader.nextInt());
				}
				else if(name.equals(DataSet.msg.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.msg.ordinal(), reader.nextString());
				}
				else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL){
					dest.setNotice(readUBNetworkNoticeArray(reader));
				}
				else if(name.equals(DataSet.restime.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.restime.ordinal(), reader.nextString());
				} 
				else if(name.equals(DataSet.dupcount.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.dupcount.ordinal(), reader.nextInt());
				} 
				else if(name.equals(DataSet.location.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.location.ordinal(), reader.nextString());
				} 
				else if(name.equals(DataSet.clusterid.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.clusterid.ordinal(), reader.nextLong());
				} 
				else if(name.equals(DataSet.clustername.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.clustername.ordinal(), reader.nextString());
				} 
				else if(name.equals(DataSet.file.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.file.ordinal(), readUBMsArrayListDataSetArray(reader, api));
				} 
				else {
					reader.skipValue();
				}
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
	}
	
	// Reads the duplicate-name check: duplicateyn is kept as a string and clusterid is read as a
	// long.
	private static void readUBMsMetaInfoPhotoPersonDupNameDataSet(JsonReader reader, Apis api, UBMNetworkDataSet dest) throws IOException {
		reader.beginObject();
		while(reader.hasNext()){
			try {
				String name = reader.nextName();
				if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.code.ordinal(), reader.nextInt());
				}
				else if(name.equals(DataSet.msg.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.msg.ordinal(), reader.nextString());
				}
				else if(name.equals(DataSet.detail.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.detail.ordinal(), reader.nextString());
				}
				else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL){
					dest.setNotice(readUBNetworkNoticeArray(reader));
				}
				else if(name.equals(DataSet.duplicateyn.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.duplicateyn.ordinal(), reader.nextString());
				} 
				else if(name.equals(DataSet.clusterid.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.clusterid.ordinal(), reader.nextLong());
				} 
				else {
					reader.skipValue();
				}
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
	}
	
	// Fields not in the info set's elements are skipped, and a null morecount leaves that slot
	// untouched, so it does not become zero.
	private static UBMsMetaListPhotoFileInfoSet readUBMsMetaListPhotoFileInfoSet(JsonReader reader) throws IOException{
        UBMsMetaListPhotoFileInfoSet infoSet = new UBMsMetaListPhotoFileInfoSet();
        Enum[] elements = infoSet.getElements();
        // Shared element layout for the duplicate and date meta lists. morecount is an
        // int; clusterid and faceid are longs.
        Enum[] intElements = {InfoSet.gbn, InfoSet.width, InfoSet.height, InfoSet.morecount};
        Enum[] longElements = {InfoSet.id, InfoSet.parentid, InfoSet.size, InfoSet.clusterid, InfoSet.faceid};
        Enum[] booleanElements = {};
        startParsingValueInfoSetParsms(reader, infoSet.getHashSet(), elements, intElements, longElements, booleanElements);
        return infoSet;
    }
	
	// Shared by the location list and location detail apis. It uses the same int and long keys as
	// the duplicate and date element reader above.
	private static UBMsMetaListPhotoLocationFileInfoSet readUBMsMetaListPhotoLocationFileInfoSet(JsonReader reader) throws IOException{
        UBMsMetaListPhotoLocationFileInfoSet infoSet = new UBMsMetaListPhotoLocationFileInfoSet();
        Enum[] elements = infoSet.getElements();
        Enum[] intElements = {InfoSet.gbn, InfoSet.width, InfoSet.height, InfoSet.morecount};
        Enum[] longElements = {InfoSet.id, InfoSet.parentid, InfoSet.size, InfoSet.clusterid, InfoSet.faceid};
        Enum[] booleanElements = {};
        startParsingValueInfoSetParsms(reader, infoSet.getHashSet(), elements, intElements, longElements, booleanElements);
        return infoSet;
    }
	
	// Reads the result of a face merge, move or remove. clustername is a string, clusterid a long,
	// and clustercnt and clustercnt1 ints.
	private static void readUBMsMetaRecogPhotoFaceDataSet(JsonReader reader, Apis api, UBMNetworkDataSet dest) throws IOException {
		reader.beginObject();
		while(reader.hasNext()){
			try {
				String name = reader.nextName();
				if(name.equals(DataSet.code.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.code.ordinal(), reader.nextInt());
				}
				else if(name.equals(DataSet.msg.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.msg.ordinal(), reader.nextString());
				}
				else if(name.equals(DataSet.detail.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.detail.ordinal(), reader.nextString());
				}
				else if(name.equals(DataSet.notice.name()) && reader.peek() != JsonToken.NULL){
					dest.setNotice(readUBNetworkNoticeArray(reader));
				}
				else if(name.equals(DataSet.clustername.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.clustername.ordinal(), reader.nextString());
				}
				else if(name.equals(DataSet.clusterid.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.clusterid.ordinal(), reader.nextLong());
				}
				else if(name.equals(DataSet.clustercnt.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.clustercnt.ordinal(), reader.nextInt());
				}
				else if(name.equals(DataSet.clustercnt1.name()) && reader.peek() != JsonToken.NULL){
					dest.setHash(DataSet.clustercnt1.ordinal(), reader.nextInt());
				}
				else {
					reader.skipValue();
				}
			} catch (Exception e) {
				reader.skipValue();
				UBLog.printStackTrace("uboxnetwork", e);
			}
		}
		reader.endObject();
	}
	
	// Reads one person entry. clustercount, not morecount, is read as an int, and clusterid is a
	// long.
	private static UBMsMetaListPhotoPersonFileInfoSet readUBMsMetaListPhotoPersonFileInfoSet(JsonReader reader) throws IOException{
        UBMsMetaListPhotoPersonFileInfoSet infoSet = new UBMsMetaListPhotoPersonFileInfoSet();
        Enum[] elements = infoSet.getElements();
        Enum[] intElements = {InfoSet.gbn, InfoSet.width, InfoSet.height, InfoSet.clustercount};
        Enum[] longElements = {InfoSet.id, InfoSet.parentid, InfoSet.size, InfoSet.clusterid};
        Enum[] booleanElements = {};
        startParsingValueInfoSetParsms(reader, infoSet.getHashSet(), elements, intElements, longElements, booleanElements);
        return infoSet;
    }
	
	// Reads one photo of a person's detail list. morecount is an int and faceid a long; clusterid
	// is not in either typed list, so it is stored as a string if it appears among the elements.
	private static UBMsMetaListPhotoPersonDetailInfoSet readUBMsMetaListPhotoPersonDetailInfoSet(JsonReader reader) throws IOException{
        UBMsMetaListPhotoPersonDetailInfoSet infoSet = new UBMsMetaListPhotoPersonDetailInfoSet();
        Enum[] elements = infoSet.getElements();
        Enum[] intElements = {InfoSet.gbn, InfoSet.width, InfoSet.height, InfoSet.morecount};
        Enum[] longElements = {InfoSet.id, InfoSet.parentid, InfoSet.size, InfoSet.faceid};
        Enum[] booleanElements = {};
        startParsingValueInfoSetParsms(reader, infoSet.getHashSet(), elements, intElements, longElements, booleanElements);
        return infoSet;
    }
}
