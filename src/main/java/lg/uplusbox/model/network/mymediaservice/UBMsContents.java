/*
 * Builds and dispatches requests for a media-storage service. Each public method creates a fresh
 * UBMsHostApis bound to one Apis entry, fills that request's UBSparseArray with values keyed by
 * ReqParams ordinals, and passes both to sendNetworkCommand. sendNetworkCommand uses retType to
 * choose a listener-based call (requestListener) or a direct call (requestReturn). On the direct
 * path it first refuses to send when the device is in airplane mode or has no active network.
 * Callers reach the methods through the getInstance singleton, and the instance state they read is
 * the application Context in mContext. Non-positive ids and page bounds are mostly sent as empty
 * strings, other numbers become text, and lists and uiType go into their slots unconverted.
 */
package lg.uplusbox.model.network.mymediaservice;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.model.network.UBContents;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBMNetworkResp;
import lg.uplusbox.model.network.UBSparseArray;
import lg.uplusbox.model.network.mymediaservice.UBMsHost.Apis;
import lg.uplusbox.model.network.mymediaservice.UBMsHostApis.ReqParams;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMusicMyAlbumAddInfoSet;

/** 
 * UA UBMsContents class
 * UA UBMyMedia Service 통신을 위한 인터페이스 제공
 * UA UBMsNetwork 에 정상적인 데이터를 넘기기 위한 모듈, 전처리 모듈
 * UA UBMsNetwork 의 결과 Resp 받기 전의 모듈 
 * 
 * */

public class UBMsContents extends UBContents {
	/**
	 * Holds the instance handed out by getInstance. It stays null until the first call and this
	 * class never clears it.
	 */
	private static UBMsContents mSelf = null;
	
	/**
	 * Creates the instance when mSelf is null and otherwise returns the stored one. The Context
	 * passed on later calls is ignored, so every request uses the context from the call that
	 * created the instance.
	 */
	public static UBMsContents getInstance(Context context) {
		if(mSelf == null) {
			synchronized (UBMsContents.class) {
				mSelf = new UBMsContents(context);
				UBLog.d("uboxnetwork", "Create");
			}	
		}
		return mSelf;
	}
	
	/**
	 * Private, so instances come only from getInstance. Keeping getApplicationContext() instead of
	 * the given context stops a long-lived singleton from holding on to an Activity or another
	 * short-lived context. This context later drives the airplane-mode and network checks and is
	 * passed to each UBMsHostApis.
	 */
	private UBMsContents(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * Sends one prepared request and returns what the caller gets back at once. With RET_THREAD
	 * the response carries only the error code from requestListener and null data, so results must
	 * arrive through listener. With RET_NON_THREAD it is whatever requestReturn produced. A null
	 * list returns null without sending, and an unknown retType also returns null after logging.
	 * netWork must not be null, because its id is logged on every path that reaches the list
	 * check.
	 */
	protected UBMNetworkResp sendNetworkCommand(int retType, UBMNetworkContentsListener listener, UBMsNetwork netWork, UBSparseArray list) {
		UBMNetworkResp resp = null;
		UBMNetworkError.Err networkErr = UBMNetworkError.Err.SUCCESS;
		int mUiType = -1;
		
		// The uiType slot must hold an Integer, since the cast throws ClassCastException on any
		// other type; the public methods set it from an int, which autoboxes. For example,
		// getFileMngMetainfo with uiType 3 on RET_THREAD gets a response built here carrying 3,
		// and a request with no uiType slot gets -1.
		if(list != null && list.get(ReqParams.uiType.ordinal()) != null) {
			mUiType = (Integer)list.get(ReqParams.uiType.ordinal());
		}
		
		// retType 1: result through the listener, 2: result returned directly
		if(retType == RET_NON_THREAD) {
			// Only the direct path checks connectivity first, returning an error response with no
			// data instead of calling requestReturn. Airplane mode is tested before the no-network
			// case, so a device in airplane mode reports AIR_PLANE_MODE rather than
			// NETWORK_DISCONNECTED. The listener path is sent without either check.
			if(UBUtils.isAirPlane(mContext)) {
				return new UBMsNetworkResp(UBMNetworkError.Err.AIR_PLANE_MODE, netWork, null, mUiType);
			} else if(UBUtils.getActiveNetworkStatus(mContext) == UBUtils.NETWORK_NONE) {
				return new UBMsNetworkResp(UBMNetworkError.Err.NETWORK_DISCONNECTED, netWork, null, mUiType);
			}
		}

		if(list != null) {
			if(retType == RET_THREAD) {
				// requestListener returns an error code right away. The response built next wraps
				// that code with null data, so it only reports whether the request was handed off,
				// and any result data must come through listener.
				networkErr = netWork.requestListener(list, listener);
				resp = new UBMsNetworkResp(networkErr, netWork, null, mUiType);	// data result 

			} else if(retType == RET_NON_THREAD) {
				// The response from requestReturn is passed back unchanged, with its own error
				// code and data. The uiType read above is not applied to it.
				resp = netWork.requestReturn(list);

			} else {
				UBLog.e("uboxnetwork", "invalid retTyle :" + retType);
			}

			// Only the listener path can change networkErr, so this branch reflects the hand-off
			// result of requestListener. It only logs and leaves resp as it is.
			if(networkErr == UBMNetworkError.Err.SUCCESS) {
				UBLog.d("uboxnetwork", "networkId :" + netWork.getId() + ", send network request.. ");
			} else {
				UBLog.e("uboxnetwork", "networkId :" + netWork.getId() + ", send network request not working.. ");
			}
		} else {
			// Without a parameter list nothing is sent and resp stays null. Callers therefore have
			// to handle a null return as well as error responses.
			UBLog.e(null , "networkId :" + netWork.getId() + ", setRequestParams is null..");
		}

		return resp;
	}

	/**
	 * Sends the file ids for the enhance operation together with the enhance value as given.
	 * fileIds goes into its slot as an ArrayList rather than being joined into a string here.
	 */
	public UBMNetworkResp setPhotoEnhance(int retType, UBMNetworkContentsListener listener, ArrayList<String> fileIds, String enhance, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.setPhotoEnhance);
		UBSparseArray list = netWork.getRequestParamList();
		
		// Every builder here except setUBoxEtcLogCombine, which takes a caller-built list, puts
		// deviceId into the noticepos slot.
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.fileids.ordinal(), fileIds);
		list.set(ReqParams.enhance.ordinal(), enhance);

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Requests recent photos. Nothing beyond the device id is sent.
	 */
	public UBMNetworkResp getPhotoRecent(int retType, UBMNetworkContentsListener listener, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getPhotoRecent);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Builds the request that stores the photo auto-edit setting for this device.
	 */
	public UBMNetworkResp setPhotoAutoEdit(int retType, UBMNetworkContentsListener listener, boolean autoyn, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.setPhotoAutoEdit);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		// The boolean is sent as a flag string, true as "Y" and false as "N", so this slot is
		// always filled.
		if(autoyn) {
			list.set(ReqParams.autoyn.ordinal(), "Y");
		} else {
			list.set(ReqParams.autoyn.ordinal(), "N");
		}

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Counterpart request to setPhotoAutoEdit on the getPhotoAutoEdit API. Only the device id is
	 * sent.
	 */
	public UBMNetworkResp getPhotoAutoEdit(int retType, UBMNetworkContentsListener listener, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getPhotoAutoEdit);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Lists photos in one folder, one page at a time. startNo and endNo bound the page, and
	 * orderKind is passed through untouched.
	 */
	public UBMNetworkResp getPhotoListFolderFile(int retType, UBMNetworkContentsListener listener, long folderId, int startNo, int endNo, String orderKind, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getPhotoListFolderFile);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		// A folderId of 0 or below is sent as an empty string rather than "0", and the page bounds
		// below follow the same rule. For example, folderId 0, startNo 1 and endNo 50 give "", "1"
		// and "50", and startNo -1 gives "".
		list.set(ReqParams.folderid.ordinal(), folderId <= 0 ? "" : Long.toString(folderId));
		list.set(ReqParams.startno.ordinal(), startNo <= 0 ? "" : Integer.toString(startNo));
		list.set(ReqParams.endno.ordinal(), endNo <= 0 ? "" : Integer.toString(endNo));
		list.set(ReqParams.orderkind.ordinal(), orderKind);

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Shoot-date photo list filtered by searchValue. Unlike the overload below it sends no session
	 * fields or uiType, so responses built in sendNetworkCommand carry uiType -1.
	 */
	public UBMNetworkResp getPhotoListShootDate(int retType, UBMNetworkContentsListener listener, int startNo, int endNo, String searchValue, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getPhotoListShootDate);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.searchvalue.ordinal(), searchValue);
		list.set(ReqParams.startno.ordinal(), startNo <= 0 ? "" : Integer.toString(startNo));
		list.set(ReqParams.endno.ordinal(), endNo <= 0 ? "" : Integer.toString(endNo));

		return sendNetworkCommand(retType, listener, netWork, list);
	}
	
	/**
	 * Overload of the shoot-date list that also fills the sessiontype, sessionid and userid slots
	 * and tags the request with uiType. It leaves searchvalue unset.
	 */
	public UBMNetworkResp getPhotoListShootDate(int retType, UBMNetworkContentsListener listener, String sessionType, String sessionId, String userId, int startNo, int endNo, String deviceId, int uiType) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getPhotoListShootDate);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.startno.ordinal(), startNo <= 0 ? "" : Integer.toString(startNo));
		list.set(ReqParams.endno.ordinal(), endNo <= 0 ? "" : Integer.toString(endNo));
		list.set(ReqParams.sessiontype.ordinal(), sessionType);
		list.set(ReqParams.sessionid.ordinal(), sessionId);
		list.set(ReqParams.userid.ordinal(), userId);
	
		// uiType is stored as a boxed Integer, the type sendNetworkCommand casts the slot to
		// before copying it into the response.
		list.set(ReqParams.uiType.ordinal(), uiType);

	
		return sendNetworkCommand(retType, listener, netWork, list);
	}
	
	/**
	 * Uses the same folderId, paging and orderKind rules as getPhotoListFolderFile, but targets
	 * the movie folder-file API.
	 */
	public UBMNetworkResp getMovieListFolderFile(int retType, UBMNetworkContentsListener listener, long folderId, int startNo, int endNo, String orderKind, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getMovieListFolderFile);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.folderid.ordinal(), folderId <= 0 ? "" : Long.toString(folderId));
		list.set(ReqParams.startno.ordinal(), startNo <= 0 ? "" : Integer.toString(startNo));
		list.set(ReqParams.endno.ordinal(), endNo <= 0 ? "" : Integer.toString(endNo));
		list.set(ReqParams.orderkind.ordinal(), orderKind);

		return sendNetworkCommand(retType, listener, netWork, list);
	}
	
	/**
	 * Session-aware overload of the movie folder-file list. The folder, paging and order slots
	 * follow the plain overload's rules, with the session fields and uiType added on top.
	 */
	public UBMNetworkResp getMovieListFolderFile(int retType, UBMNetworkContentsListener listener, String sessionType, String sessionId, String userId, long folderId, int startNo, int endNo, String orderKind, String deviceId, int uiType) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getMovieListFolderFile);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.folderid.ordinal(), folderId <= 0 ? "" : Long.toString(folderId));
		list.set(ReqParams.startno.ordinal(), startNo <= 0 ? "" : Integer.toString(startNo));
		list.set(ReqParams.endno.ordinal(), endNo <= 0 ? "" : Integer.toString(endNo));
		list.set(ReqParams.orderkind.ordinal(), orderKind);
		
		list.set(ReqParams.sessiontype.ordinal(), sessionType);
		list.set(ReqParams.sessionid.ordinal(), sessionId);
		list.set(ReqParams.userid.ordinal(), userId);
	
		list.set(ReqParams.uiType.ordinal(), uiType);

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Sends a movie's last playback position. A movieId of 0 or below becomes "", while encType,
	 * orgHash, lastPos, status and tempHash go out as passed with no format check here.
	 */
	public UBMNetworkResp setMoviePlayInfoLastposSet(int retType, UBMNetworkContentsListener listener, long movieId, String encType, String orgHash, String lastPos, String status, String tempHash, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.setMoviePlayInfoLastposSet);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.movieid.ordinal(), movieId <= 0 ? "" : Long.toString(movieId));
		list.set(ReqParams.enctype.ordinal(), encType);
		list.set(ReqParams.orghash.ordinal(), orgHash);
		list.set(ReqParams.lastpos.ordinal(), lastPos); 
		list.set(ReqParams.status.ordinal(), status);
		list.set(ReqParams.temphash.ordinal(), tempHash);

		return sendNetworkCommand(retType, listener, netWork, list);
	}
	
	/**
	 * Fills the same movieid, enctype and orghash slots as setMoviePlayInfoLastposSet, with the
	 * same movieId rule, to read the stored position back.
	 */
	public UBMNetworkResp getMoviePlayInfoLastposGet(int retType, UBMNetworkContentsListener listener, long movieId, String encType, String orgHash, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getMoviePlayInfoLastposGet);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.movieid.ordinal(), movieId <= 0 ? "" : Long.toString(movieId));
		list.set(ReqParams.enctype.ordinal(), encType);
		list.set(ReqParams.orghash.ordinal(), orgHash);

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Movie list by shoot date, with paging and orderKind only. orderKind is a String here,
	 * whereas getMetaListPhotoDate takes an int and converts it.
	 */
	public UBMNetworkResp getMovieListShootDate(int retType, UBMNetworkContentsListener listener, int startNo, int endNo, String orderKind, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getMovieListShootDate);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.startno.ordinal(), startNo <= 0 ? "" : Integer.toString(startNo));
		list.set(ReqParams.endno.ordinal(), endNo <= 0 ? "" : Integer.toString(endNo));
		list.set(ReqParams.orderkind.ordinal(), orderKind);

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Recently uploaded movies, paged. date is sent in whatever form the caller supplies, with no
	 * parsing here.
	 */
	public UBMNetworkResp getMovieListRecentUpload(int retType, UBMNetworkContentsListener listener, int startNo, int endNo, String date, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getMovieListRecentUpload);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.startno.ordinal(), startNo <= 0 ? "" : Integer.toString(startNo));
		list.set(ReqParams.endno.ordinal(), endNo <= 0 ? "" : Integer.toString(endNo));
		list.set(ReqParams.date.ordinal(), date);

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Asks for the share flag of several movies. The ArrayList<Long> goes into the fileid slot,
	 * which getFileMngMetainfo fills with a single id string instead.
	 */
	public UBMNetworkResp getMovieListShareYn(int retType, UBMNetworkContentsListener listener, ArrayList<Long> fileIds, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getMovieListShareYn);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.fileid.ordinal(), fileIds);

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Recently watched movies, paged, with an optional sort.
	 */
	public UBMNetworkResp getMovieListRecentWatch(int retType, UBMNetworkContentsListener listener, int startNo, int endNo, int sort, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getMovieListRecentWatch);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.startno.ordinal(), startNo <= 0 ? "" : Integer.toString(startNo));
		list.set(ReqParams.endno.ordinal(), endNo <= 0 ? "" : Integer.toString(endNo));
		// -1 means no sort, and the slot is then set to null instead of a string. Any other value,
		// including 0 and other negatives, is sent as decimal text, so sort 2 becomes "2".
		if(sort != -1) {
			list.set(ReqParams.sort.ordinal(), String.valueOf(sort));
		} else {
			list.set(ReqParams.sort.ordinal(), null);
		}

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Searches tunes by a searchKey and searchValue pair. Both strings go out unchanged, and the
	 * paging rule turns non-positive bounds into empty strings.
	 */
	public UBMNetworkResp getMusicListTune(int retType, UBMNetworkContentsListener listener, String searchKey, String searchValue, int startNo, int endNo, String orderKind, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getMusicListTune);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.searchkey.ordinal(), searchKey);
		list.set(ReqParams.searchvalue.ordinal(), searchValue);
		list.set(ReqParams.startno.ordinal(), startNo <= 0 ? "" : Integer.toString(startNo));
		list.set(ReqParams.endno.ordinal(), endNo <= 0 ? "" : Integer.toString(endNo));
		list.set(ReqParams.orderkind.ordinal(), orderKind);

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Artist list, paged only.
	 */
	public UBMNetworkResp getMusicListArtist(int retType, UBMNetworkContentsListener listener, int startNo, int endNo, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getMusicListArtist);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.startno.ordinal(), startNo <= 0 ? "" : Integer.toString(startNo));
		list.set(ReqParams.endno.ordinal(), endNo <= 0 ? "" : Integer.toString(endNo));

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Album list, paged only. It fills the same slots as getMusicListArtist under a different Apis
	 * entry.
	 */
	public UBMNetworkResp getMusicListAlbum(int retType, UBMNetworkContentsListener listener, int startNo, int endNo, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getMusicListAlbum);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.startno.ordinal(), startNo <= 0 ? "" : Integer.toString(startNo));
		list.set(ReqParams.endno.ordinal(), endNo <= 0 ? "" : Integer.toString(endNo));

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Checks several music ids in one request. The ids are placed in the musicid slot as a list of
	 * Long.
	 */
	public UBMNetworkResp getMusicListExistence(int retType, UBMNetworkContentsListener listener, ArrayList<Long> musicIds, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getMusicListExistence);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.musicid.ordinal(), musicIds);

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Convenience overload that passes uiType 0. Responses built in sendNetworkCommand then carry
	 * 0 rather than the -1 used when no uiType slot is set.
	 */
	public UBMNetworkResp getMusicMyAlbumList(int retType, UBMNetworkContentsListener listener, String albumType, int startNo, int endNo, String deviceId) {
		return getMusicMyAlbumList(retType, listener, albumType, startNo, endNo, deviceId, 0);
	}
	
	/**
	 * Lists albums of one albumType, paged, and tags the request with uiType.
	 */
	public UBMNetworkResp getMusicMyAlbumList(int retType, UBMNetworkContentsListener listener, String albumType, int startNo, int endNo, String deviceId, int uiType) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getMusicMyAlbumList);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.albumtype.ordinal(), albumType);
		list.set(ReqParams.startno.ordinal(), startNo <= 0 ? "" : Integer.toString(startNo));
		list.set(ReqParams.endno.ordinal(), endNo <= 0 ? "" : Integer.toString(endNo));
		list.set(ReqParams.uiType.ordinal(), uiType);

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Sends albumId to pick the album and changeAlbumName in the changealbumname slot, both as
	 * given.
	 */
	public UBMNetworkResp setMusicMyAlbumMod(int retType, UBMNetworkContentsListener listener, String albumId, String changeAlbumName, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.setMusicMyAlbumMod);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.albumid.ordinal(), albumId);
		list.set(ReqParams.changealbumname.ordinal(), changeAlbumName);

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Deletes albums in bulk. A list of ids goes into the albumid slot, which single-album methods
	 * such as setMusicMyAlbumMod fill with one String, so the slot's value type depends on the
	 * API.
	 */
	public UBMNetworkResp setMusicMyAlbumDel(int retType, UBMNetworkContentsListener listener, ArrayList<String> albumIds, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.setMusicMyAlbumDel);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.albumid.ordinal(), albumIds);

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Creates an album from albumName and albumType together with its initial tracks. The
	 * UBMsMusicMyAlbumAddInfoSet entries of infoList go into the list slot unconverted.
	 */
	public UBMNetworkResp setMusicMyAlbumAdd(int retType, UBMNetworkContentsListener listener, String albumName, String albumType, ArrayList<UBMsMusicMyAlbumAddInfoSet> infoList, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.setMusicMyAlbumAdd);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.albumname.ordinal(), albumName);
		list.set(ReqParams.albumtype.ordinal(), albumType);
		list.set(ReqParams.list.ordinal(), infoList);

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Adds tracks using the same list slot and element type as setMusicMyAlbumAdd. The album is
	 * identified by albumId instead of a name and type.
	 */
	public UBMNetworkResp setMusicMyAlbumTuneAdd(int retType, UBMNetworkContentsListener listener, String albumId, ArrayList<UBMsMusicMyAlbumAddInfoSet> infoList, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.setMusicMyAlbumTuneAdd);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.albumid.ordinal(), albumId);
		list.set(ReqParams.list.ordinal(), infoList);

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Pages through the tracks of one album identified by albumId.
	 */
	public UBMNetworkResp getMusicMyAlbumTuneList(int retType, UBMNetworkContentsListener listener, String albumId, int startNo, int endNo, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getMusicMyAlbumTuneList);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.albumid.ordinal(), albumId);
		list.set(ReqParams.startno.ordinal(), startNo <= 0 ? "" : Integer.toString(startNo));
		list.set(ReqParams.endno.ordinal(), endNo <= 0 ? "" : Integer.toString(endNo));

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Removes tracks from an album. Here the musicid slot holds String ids, whereas
	 * getMusicListExistence puts Long ids in the same slot.
	 */
	public UBMNetworkResp setMusicMyAlbumTuneDel(int retType, UBMNetworkContentsListener listener, String albumId, ArrayList<String> musicIds, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.setMusicMyAlbumTuneDel);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.albumid.ordinal(), albumId);
		list.set(ReqParams.musicid.ordinal(), musicIds);

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Reorders album tracks by sending sortSeq and tosortSeq as given strings. No range check is
	 * done here.
	 */
	public UBMNetworkResp setMusicMyAlbumTuneOrderSet(int retType, UBMNetworkContentsListener listener, String albumId, String sortSeq, String tosortSeq, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.setMusicMyAlbumTuneOrderSet);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.albumid.ordinal(), albumId);
		list.set(ReqParams.sortseq.ordinal(), sortSeq);
		list.set(ReqParams.tosortseq.ordinal(), tosortSeq);

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Music version of the folder-file list, with the same folderId, paging and orderKind rules as
	 * the photo and movie versions.
	 */
	public UBMNetworkResp getMusicListFolderFile(int retType, UBMNetworkContentsListener listener, long folderId, int startNo, int endNo, String orderKind, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getMusicListFolderFile);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.folderid.ordinal(), folderId <= 0 ? "" : Long.toString(folderId));
		list.set(ReqParams.startno.ordinal(), startNo <= 0 ? "" : Integer.toString(startNo));
		list.set(ReqParams.endno.ordinal(), endNo <= 0 ? "" : Integer.toString(endNo));
		list.set(ReqParams.orderkind.ordinal(), orderKind);

		return sendNetworkCommand(retType, listener, netWork, list);
	}
	
	public UBMNetworkResp getDocumentListAllFile(int retType, UBMNetworkContentsListener listener, String type, String data, int startNo, int endNo, String orderKind, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getDocumentListAllFile);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		// type and data go into the searchkey and searchvalue slots, the same pair
		// getMusicListTune fills.
		list.set(ReqParams.searchkey.ordinal(), type);
		list.set(ReqParams.searchvalue.ordinal(), data);
		list.set(ReqParams.startno.ordinal(), startNo <= 0 ? "" : Integer.toString(startNo));
		list.set(ReqParams.endno.ordinal(), endNo <= 0 ? "" : Integer.toString(endNo));
		list.set(ReqParams.orderkind.ordinal(), orderKind);

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Document folder-file list using the shared folder and paging rules.
	 */
	public UBMNetworkResp getDocumentListFolderFile(int retType, UBMNetworkContentsListener listener, long folderId, int startNo, int endNo, String orderKind, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getDocumentListFolderFile);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.folderid.ordinal(), folderId <= 0 ? "" : Long.toString(folderId));
		list.set(ReqParams.startno.ordinal(), startNo <= 0 ? "" : Integer.toString(startNo));
		list.set(ReqParams.endno.ordinal(), endNo <= 0 ? "" : Integer.toString(endNo));
		list.set(ReqParams.orderkind.ordinal(), orderKind);

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Document kinds, paged only.
	 */
	public UBMNetworkResp getDocumentListKind(int retType, UBMNetworkContentsListener listener, int startNo, int endNo, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getDocumentListKind);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.startno.ordinal(), startNo <= 0 ? "" : Integer.toString(startNo));
		list.set(ReqParams.endno.ordinal(), endNo <= 0 ? "" : Integer.toString(endNo));

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Trash contents, paged with an order. No folder is sent.
	 */
	public UBMNetworkResp getTrashListFolderFile(int retType, UBMNetworkContentsListener listener, int startNo, int endNo, String orderKind, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getTrashListFolderFile);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.startno.ordinal(), startNo <= 0 ? "" : Integer.toString(startNo));
		list.set(ReqParams.endno.ordinal(), endNo <= 0 ? "" : Integer.toString(endNo));
		list.set(ReqParams.orderkind.ordinal(), orderKind);

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Explorer-style folder listing. Besides the usual folder, paging and order slots, it sends
	 * reqTime, folderCnt and fileCnt as the caller's strings.
	 */
	public UBMNetworkResp getFileMngListExplorer(int retType, UBMNetworkContentsListener listener, long folderId, int startNo, int endNo, String orderKind, String reqTime, String folderCnt, String fileCnt, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getFileMngListExplorer);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.folderid.ordinal(), folderId <= 0 ? "" : Long.toString(folderId));
		list.set(ReqParams.startno.ordinal(), startNo <= 0 ? "" : Integer.toString(startNo));
		list.set(ReqParams.endno.ordinal(), endNo <= 0 ? "" : Integer.toString(endNo));
		list.set(ReqParams.orderkind.ordinal(), orderKind);
		list.set(ReqParams.reqtime.ordinal(), reqTime);
		// For this API the category is always the fixed text "6", whatever the arguments.
		list.set(ReqParams.category.ordinal(), Integer.toString(6));
		list.set(ReqParams.foldercnt.ordinal(), folderCnt);
		list.set(ReqParams.filecnt.ordinal(), fileCnt);

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Requests metadata for one file and tags the request with uiType.
	 */
	public UBMNetworkResp getFileMngMetainfo(int retType, UBMNetworkContentsListener listener, long fileId, int category, String deviceId, int uiType) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getFileMngMetainfo);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		// The file id is converted without the non-positive check used for folder ids, so 0 is
		// sent as "0".
		list.set(ReqParams.fileid.ordinal(), Long.toString(fileId));
		// A category of 0 or below falls back to 1. For example, category 0 stores 1 and category
		// 4 stores "4".
		list.set(ReqParams.category.ordinal(), category <= 0 ? Integer.valueOf(1) : Integer.toString(category));
		list.set(ReqParams.uiType.ordinal(), uiType);

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Asks for the sizes of several folders at once through the folderids list slot.
	 */
	public UBMNetworkResp getFileMngFolderSize(int retType, UBMNetworkContentsListener listener, ArrayList<Long> folderIds, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getFileMngFolderSize);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.folderids.ordinal(), folderIds);

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Searches files by name with paging. fileName goes out unchanged.
	 */
	public UBMNetworkResp getFileMngOperSearch(int retType, UBMNetworkContentsListener listener, String fileName, int startNo, int endNo, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getFileMngOperSearch);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.filename.ordinal(), fileName);
		list.set(ReqParams.startno.ordinal(), startNo <= 0 ? "" : Integer.toString(startNo));
		list.set(ReqParams.endno.ordinal(), endNo <= 0 ? "" : Integer.toString(endNo));

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Builds the share request for the listed files with a title, message and request path. It
	 * also tags the request with uiType.
	 */
	public UBMNetworkResp setFileMngOperShareSms(int retType, UBMNetworkContentsListener listener, int category, String giftTitle, String giftMsg, String noGiftType, String reqPath, ArrayList<String> fileIds, String deviceId, int uiType) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.setFileMngOperShareSms);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.category.ordinal(), Integer.toString(category));
		list.set(ReqParams.gifttitle.ordinal(), giftTitle);
		list.set(ReqParams.giftmsg.ordinal(), giftMsg);
		// noGiftType goes into the rcvtype slot and, below, fileIds goes into fids, so the
		// parameter names differ from the slot names.
		list.set(ReqParams.rcvtype.ordinal(), noGiftType);
		list.set(ReqParams.reqpath.ordinal(), reqPath);
		list.set(ReqParams.fids.ordinal(), fileIds);
		list.set(ReqParams.uiType.ordinal(), uiType);

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Attaches a memo to one file. The id is converted without a non-positive check.
	 */
	public UBMNetworkResp setFileMngMemoSet(int retType, UBMNetworkContentsListener listener, long fileId, String memo, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.setFileMngMemoSet);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.fileid.ordinal(), Long.toString(fileId));
		// The memo is trimmed first, so "  note  " is sent as "note". memo must not be null,
		// because trim() on null throws NullPointerException before anything is sent.
		list.set(ReqParams.content.ordinal(), memo.trim());

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Sends favoriteFlag for one file in the ftype slot, exactly as given.
	 */
	public UBMNetworkResp setFileMngFavoriteSet(int retType, UBMNetworkContentsListener listener, long fileId, String favoriteFlag, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.setFileMngFavoriteSet);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.fileid.ordinal(), Long.toString(fileId));
		list.set(ReqParams.ftype.ordinal(), favoriteFlag);

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Lists sub-folders of one folder, paged. This is the only builder that fills the device id
	 * after the other slots.
	 */
	public UBMNetworkResp getFileMngListFolder(int retType, UBMNetworkContentsListener listener, long folderId, int startNo, int endNo, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getFileMngListFolder);
		UBSparseArray sparseIntArray = netWork.getRequestParamList();

		sparseIntArray.set(ReqParams.folderid.ordinal(), folderId <= 0 ? "" : String.valueOf(folderId));
		// Unlike the other list builders, non-positive page bounds become "0" here instead of "",
		// while folderId still becomes "" when 0 or below. For example, startNo 0, endNo 0 and
		// folderId 12 give "0", "0" and "12".
		sparseIntArray.set(ReqParams.startno.ordinal(), startNo <= 0 ? "0": Integer.toString(startNo));
		sparseIntArray.set(ReqParams.endno.ordinal(), endNo <= 0 ? "0": Integer.toString(endNo));
		
		sparseIntArray.set(ReqParams.noticepos.ordinal(), deviceId);

		return sendNetworkCommand(retType, listener, netWork, sparseIntArray);
	}

	/**
	 * Root folder request that carries only the device id.
	 */
	public UBMNetworkResp getFileMngFolderRoot(int retType, UBMNetworkContentsListener listener, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getFileMngFolderRoot);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		return sendNetworkCommand(retType, listener, netWork, list);
	}
	
	/**
	 * Root folder request that also fills sessiontype, sessionid and userid. strUserId goes into
	 * the userid slot.
	 */
	public UBMNetworkResp getFileMngFolderRoot(int retType, UBMNetworkContentsListener listener, String sessionType, String sessionId, String strUserId, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getFileMngFolderRoot);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		list.set(ReqParams.sessiontype.ordinal(), sessionType);
		list.set(ReqParams.sessionid.ordinal(), sessionId);
		list.set(ReqParams.userid.ordinal(), strUserId);
		
		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Requests metadata for one folder and tags the request with uiType.
	 */
	public UBMNetworkResp getFileMngFolderMetainfo(int retType, UBMNetworkContentsListener listener, long folderId, int uiType, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getFileMngFolderMetainfo);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		// Uses String.valueOf with no check, so folderId 0 or a negative id is sent as its digits
		// instead of the empty string the list builders use.
		list.set(ReqParams.folderid.ordinal(), String.valueOf(folderId));
		list.set(ReqParams.uiType.ordinal(), uiType);

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Up and down count request that carries only the device id.
	 */
	public UBMNetworkResp getFileMngUpdownCount(int retType, UBMNetworkContentsListener listener, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getFileMngUpdownCount);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		return sendNetworkCommand(retType, listener, netWork, list);
	}
	
	/**
	 * Admin notice list that carries only the device id.
	 */
	public UBMNetworkResp getNoticeListAdmin(int retType, UBMNetworkContentsListener listener, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getNoticeListAdmin);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		return sendNetworkCommand(retType, listener, netWork, list);
	}
	
	/**
	 * Popup notice list with a filtered position and a devicetype that has a default.
	 */
	public UBMNetworkResp getNoticeListPopup(int retType, UBMNetworkContentsListener listener, String position, String devicetype, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getNoticeListPopup);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		// position is forwarded only when it is non-empty and not one of "P", "V", "M" or "D".
		// Those four letters, an empty string and null are all sent as "", so "X" is sent as "X"
		// and "P" as "".
		if(!TextUtils.isEmpty(position) && !"P".equals(position) && !"V".equals(position) && !"M".equals(position)
				&& !"D".equals(position)) {
			list.set(ReqParams.position.ordinal(), position);
		} else {
			list.set(ReqParams.position.ordinal(), "");
		}
		
		// An empty or null devicetype defaults to "A".
		if(TextUtils.isEmpty(devicetype)) {
			list.set(ReqParams.devicetype.ordinal(), "A");
		} else {
			list.set(ReqParams.devicetype.ordinal(), devicetype);
		}
		
		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Bubble popup notices. flag, now, evtyn and istapp pass through as strings without checks.
	 */
	public UBMNetworkResp getNoticeListBubblePopup(int retType, UBMNetworkContentsListener listener, String flag, String now, String evtyn, String istapp, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getNoticeListBubblePopup);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.flag.ordinal(), flag);
		list.set(ReqParams.now.ordinal(), now);
		list.set(ReqParams.evtyn.ordinal(), evtyn);
		list.set(ReqParams.istapp.ordinal(), istapp);
		
		return sendNetworkCommand(retType, listener, netWork, list);

	}
	
	public UBMNetworkResp getNoticeListMainBanner(int retType, UBMNetworkContentsListener listener, int noticecnt, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getNoticeListMainBanner);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		// noticecnt is converted even when it is 0 or negative, so 0 is sent as "0".
		list.set(ReqParams.noticecnt.ordinal(), Integer.toString(noticecnt));

		return sendNetworkCommand(retType, listener, netWork, list);
	}
	
	/**
	 * Sends an alarm setting for one notice, with the three ints sent as decimal text and no range
	 * check. It uses Apis.setNoticeListAlarmSet, while getNoticeListAlarm uses
	 * getNoticeListAlarmGet.
	 */
	public UBMNetworkResp setNoticeListAlarm(int retType, UBMNetworkContentsListener listener, int customortype, int noticeNo, int okFlag, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.setNoticeListAlarmSet);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.customortype.ordinal(), Integer.toString(customortype));
		list.set(ReqParams.noticeno.ordinal(), Integer.toString(noticeNo));
		list.set(ReqParams.okflag.ordinal(), Integer.toString(okFlag));

		return sendNetworkCommand(retType, listener, netWork, list);
	}
	
	/**
	 * Reads alarm notices for one customortype, sent as its decimal text.
	 */
	public UBMNetworkResp getNoticeListAlarm(int retType, UBMNetworkContentsListener listener, int customortype, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getNoticeListAlarmGet);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.customortype.ordinal(), Integer.toString(customortype));

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	public UBMNetworkResp getNoticeListMainAd(int retType, UBMNetworkContentsListener listener, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getNoticeListMainAd);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		// For this request the os slot is always "A".
		list.set(ReqParams.os.ordinal(), "A");

		return sendNetworkCommand(retType, listener, netWork, list);
	}
	
	/**
	 * Recommended apps of the given type, sent unchanged.
	 */
	public UBMNetworkResp getNoticeListRecomApp(int retType, UBMNetworkContentsListener listener, String type, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getNoticeListRecomApp);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.type.ordinal(), type);

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Asks for version information of the app named appName.
	 */
	public UBMNetworkResp getUBoxEtcAppVersion(int retType, UBMNetworkContentsListener listener, String appName, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getUBoxEtcAppVersion);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.appname.ordinal(), appName);

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Install information request that carries only the device id.
	 */
	public UBMNetworkResp getUBoxEtcAppInstall(int retType, UBMNetworkContentsListener listener, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getUBoxEtcAppInstall);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Customer inquiry. email, title, contents and askSrvTypeCd go into the askemail, asktitle,
	 * askcontents and asksrvtypecd slots unchanged.
	 */
	public UBMNetworkResp setUBoxEtcCustomer(int retType, UBMNetworkContentsListener listener, String email, String title, String contents, String askSrvTypeCd, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.setUBoxEtcCustomer);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.askemail.ordinal(), email);
		list.set(ReqParams.asktitle.ordinal(), title);
		list.set(ReqParams.askcontents.ordinal(), contents);
		list.set(ReqParams.asksrvtypecd.ordinal(), askSrvTypeCd);

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Sends phoneNum in the ctn slot and requestUrl in the content slot, the same slot
	 * setFileMngMemoSet uses for its memo.
	 */
	public UBMNetworkResp setUBoxEtcLogLive(int retType, UBMNetworkContentsListener listener, String phoneNum, String requestUrl, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.setUBoxEtcLogLive);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.ctn.ordinal(), phoneNum);
		list.set(ReqParams.content.ordinal(), requestUrl);

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Sends giftId as given and category as decimal text.
	 */
	public UBMNetworkResp setUBoxEtcGiftUpload(int retType, UBMNetworkContentsListener listener, String giftId, int category, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.setUBoxEtcGiftUpload);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.giftid.ordinal(), giftId);
		list.set(ReqParams.category.ordinal(), Integer.toString(category));

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Takes a list built by the caller instead of the request's own getRequestParamList, and adds
	 * nothing to it, so any device id or other parameter must already be present. A null list
	 * makes sendNetworkCommand return null, although the direct path still returns an offline
	 * error first when there is no connection.
	 */
	public UBMNetworkResp setUBoxEtcLogCombine(int retType, UBMNetworkContentsListener listener, UBSparseArray list) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.setUBoxEtcLogCombine);
		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Sends the upload file ids as a list in the fileids slot.
	 */
	public UBMNetworkResp setUploadFileId(int retType, UBMNetworkContentsListener listener, ArrayList<String> fileIds, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.setUploadFileId);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.fileids.ordinal(), fileIds);

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Looks up upload file ids for the given uploadno.
	 */
	public UBMNetworkResp getUploadFileId(int retType, UBMNetworkContentsListener listener, String uploadno, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getUploadFileId);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.uploadno.ordinal(), uploadno);

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * svcType and position are sent as given, without the filtering getNoticeListPopup applies to
	 * position. The noticetype slot is always "A".
	 */
	public UBMNetworkResp getUBoxYoutubeOauth(int retType, UBMNetworkContentsListener listener, String deviceId, String svcType, String position) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getUBoxYoutubeOauth);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.svctype.ordinal(), svcType);
		list.set(ReqParams.position.ordinal(), position);
		list.set(ReqParams.noticetype.ordinal(), "A");

		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Sends the token fields accessToken, tokenType, expiresIn and refreshToken together with the
	 * file ids, title, description, privacy status and tags. None of them is checked or converted
	 * here, and arrFiid and arrTag go into their slots as lists.
	 */
	public UBMNetworkResp setUBoxYoutubeUploadVideo(int retType, UBMNetworkContentsListener listener, String deviceId,
			String svcType, String position, String accessToken,
			String tokenType, String expiresIn, String refreshToken,
			ArrayList<String> arrFiid, String title, String description,
			String privacystatus, ArrayList<String> arrTag) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.setUBoxYoutubeUploadVideo);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.svctype.ordinal(), svcType);
		list.set(ReqParams.position.ordinal(), position);
		// Uses the same fixed noticetype as getUBoxYoutubeOauth.
		list.set(ReqParams.noticetype.ordinal(), "A");

		list.set(ReqParams.accesstoken.ordinal(), accessToken);
		list.set(ReqParams.tokentype.ordinal(), tokenType);
		list.set(ReqParams.expiresin.ordinal(), expiresIn);
		list.set(ReqParams.refreshtoken.ordinal(), refreshToken);
		list.set(ReqParams.arrFiid.ordinal(), arrFiid);
		list.set(ReqParams.title.ordinal(), title);
		list.set(ReqParams.description.ordinal(), description);
		list.set(ReqParams.privacystatus.ordinal(), privacystatus);
		list.set(ReqParams.arrTag.ordinal(), arrTag);

		return sendNetworkCommand(retType, listener, netWork, list);

	}

	
	/**
	 * Photo list grouped by date, paged, with an int order and a caller-supplied date format
	 * string.
	 */
	public UBMNetworkResp getMetaListPhotoDate(int retType, UBMNetworkContentsListener listener, int startNo, int endNo, int orderKind, String orderDateFormat, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getMetaListPhotoDate);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.startno.ordinal(), startNo <= 0 ? "" : Integer.toString(startNo));
		list.set(ReqParams.endno.ordinal(), endNo <= 0 ? "" : Integer.toString(endNo));
		// orderKind is an int turned into text with no check, so 0 is sent as "0".
		list.set(ReqParams.orderkind.ordinal(), String.valueOf(orderKind));
		list.set(ReqParams.orderdateformat.ordinal(), orderDateFormat);

		return sendNetworkCommand(retType, listener, netWork, list);
	}
	
	/**
	 * Duplicate photo groups, paged.
	 */
	public UBMNetworkResp getMetaListPhotoDuplicate(int retType, UBMNetworkContentsListener listener, int startNo, int endNo, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getMetaListPhotoDuplicate);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.startno.ordinal(), startNo <= 0 ? "" : Integer.toString(startNo));
		list.set(ReqParams.endno.ordinal(), endNo <= 0 ? "" : Integer.toString(endNo));

		return sendNetworkCommand(retType, listener, netWork, list);
	}
	
	/**
	 * Photo locations, paged.
	 */
	public UBMNetworkResp getMetaListPhotoLocation(int retType, UBMNetworkContentsListener listener, int startNo, int endNo, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getMetaListPhotoLocation);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.startno.ordinal(), startNo <= 0 ? "" : Integer.toString(startNo));
		list.set(ReqParams.endno.ordinal(), endNo <= 0 ? "" : Integer.toString(endNo));

		return sendNetworkCommand(retType, listener, netWork, list);
	}
	
	/**
	 * Photos at one location, paged. location is sent unchanged.
	 */
	public UBMNetworkResp getMetaListPhotoLocationDetail(int retType, UBMNetworkContentsListener listener, int startNo, int endNo, String location, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getMetaListPhotoLocationDetail);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.startno.ordinal(), startNo <= 0 ? "" : Integer.toString(startNo));
		list.set(ReqParams.endno.ordinal(), endNo <= 0 ? "" : Integer.toString(endNo));
		list.set(ReqParams.location.ordinal(), location);

		return sendNetworkCommand(retType, listener, netWork, list);
	}
	
	/**
	 * Person clusters, paged, with an optional recognition flag.
	 */
	public UBMNetworkResp getMetaListPhotoPerson(int retType, UBMNetworkContentsListener listener, int startNo, int endNo, int isRecogYn, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getMetaListPhotoPerson);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.startno.ordinal(), startNo <= 0 ? "" : Integer.toString(startNo));
		list.set(ReqParams.endno.ordinal(), endNo <= 0 ? "" : Integer.toString(endNo));
		// Only isRecogYn equal to 1 is sent, as "1". Any other value, including 0, leaves moveflg
		// as "".
		list.set(ReqParams.moveflg.ordinal(), isRecogYn == 1 ? Integer.toString(isRecogYn) : "");

		return sendNetworkCommand(retType, listener, netWork, list);
	}
	
	public UBMNetworkResp getMetaListPhotoPersonDetail(int retType, UBMNetworkContentsListener listener, int startNo, int endNo, long clusterId, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getMetaListPhotoPersonDetail);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.startno.ordinal(), startNo <= 0 ? "" : Integer.toString(startNo));
		list.set(ReqParams.endno.ordinal(), endNo <= 0 ? "" : Integer.toString(endNo));
		// clusterId goes out through String.valueOf without the non-positive check, so 0 becomes
		// "0".
		list.set(ReqParams.clusterid.ordinal(), String.valueOf(clusterId));

		return sendNetworkCommand(retType, listener, netWork, list);
	}
	
	/**
	 * Checks the given cluster names for duplicates and tags the request with uiType.
	 */
	public UBMNetworkResp getMetaInfoPhotoPersonDupName(int retType, UBMNetworkContentsListener listener, String clusterNames, int uiType, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getMetaInfoPhotoPersonDupName);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.clustername.ordinal(), clusterNames);
		list.set(ReqParams.uiType.ordinal(), uiType);

		return sendNetworkCommand(retType, listener, netWork, list);
	}
	
	/**
	 * Location recognition request that carries only the device id.
	 */
	public UBMNetworkResp setMetaRecogPhotoLocation(int retType, UBMNetworkContentsListener listener, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.setMetaRecogPhotoLocation);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		return sendNetworkCommand(retType, listener, netWork, list);
	}
	
	/**
	 * Face recognition request that carries only the device id.
	 */
	public UBMNetworkResp setMetaRecogPhotoFace(int retType, UBMNetworkContentsListener listener, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.setMetaRecogPhotoFace);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		return sendNetworkCommand(retType, listener, netWork, list);
	}
	
	/**
	 * Merges clusters. Their ids go into clusterids as a list, with clusterName sent alongside.
	 */
	public UBMNetworkResp setMetaRecogPhotoFaceMerge(int retType, UBMNetworkContentsListener listener, ArrayList<Long> clusterIds, String clusterName, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.setMetaRecogPhotoFaceMerge);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.clusterids.ordinal(), clusterIds);
		list.set(ReqParams.clustername.ordinal(), clusterName);
		
		return sendNetworkCommand(retType, listener, netWork, list);
	}
	
	/**
	 * Sends a faceids list together with a clusterName.
	 */
	public UBMNetworkResp setMetaRecogPhotoFaceAdd(int retType, UBMNetworkContentsListener listener, ArrayList<Long> faceIds, String clusterName, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.setMetaRecogPhotoFaceAdd);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.faceids.ordinal(), faceIds);
		list.set(ReqParams.clustername.ordinal(), clusterName);
		
		return sendNetworkCommand(retType, listener, netWork, list);
	}
	
	/**
	 * Moves the listed faces to cluster clusterId. The id is converted without a non-positive
	 * check.
	 */
	public UBMNetworkResp setMetaRecogPhotoFaceMove(int retType, UBMNetworkContentsListener listener, ArrayList<Long> faceIds, long clusterId, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.setMetaRecogPhotoFaceMove);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.faceids.ordinal(), faceIds);
		list.set(ReqParams.clusterid.ordinal(), String.valueOf(clusterId));
		
		return sendNetworkCommand(retType, listener, netWork, list);
	}
	
	/**
	 * Sends only the faceids list and the device id.
	 */
	public UBMNetworkResp setMetaRecogPhotoFaceRemove(int retType, UBMNetworkContentsListener listener, ArrayList<Long> faceIds, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.setMetaRecogPhotoFaceRemove);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.faceids.ordinal(), faceIds);
		
		return sendNetworkCommand(retType, listener, netWork, list);
	}
	
	
	
	/**
	 * Sends the cluster id as text, with no non-positive check, plus the clusterName as given.
	 */
	public UBMNetworkResp setMetaRecogPhotoFaceRename(int retType, UBMNetworkContentsListener listener, String clusterName, long clusterId, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.setMetaRecogPhotoFaceRename);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.clusterid.ordinal(), String.valueOf(clusterId));
		list.set(ReqParams.clustername.ordinal(), clusterName);
		
		return sendNetworkCommand(retType, listener, netWork, list);
	}
	
	/**
	 * Marks duplicate photo handling done for the listed files, sent as a list in the fileids
	 * slot.
	 */
	public UBMNetworkResp setMetaSetPhotoDuplicateComplete(int retType, UBMNetworkContentsListener listener, String memo, ArrayList<Long> fileIds, String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.setMetaSetPhotoDuplicateComplete);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		list.set(ReqParams.fileids.ordinal(), fileIds);
		
		return sendNetworkCommand(retType, listener, netWork, list);
	}

	/**
	 * Polling request. nettelco, appversion, onapplogin and nologintime are strings passed as
	 * given.
	 */
	public UBMNetworkResp getPollingApiDataList(int retType, UBMNetworkContentsListener listener, String nettelco, String appversion, String onapplogin,String nologintime ,String deviceId) {
		UBMsNetwork netWork = new UBMsHostApis(mContext, Apis.getPollingApiDataList);
		UBSparseArray list = netWork.getRequestParamList();
		
		list.set(ReqParams.nettelco.ordinal(), nettelco);
		list.set(ReqParams.appversion.ordinal(), appversion);
		list.set(ReqParams.onapplogin.ordinal(), onapplogin);
		list.set(ReqParams.nologintime.ordinal(), nologintime);
		list.set(ReqParams.noticepos.ordinal(), deviceId);
		
		return sendNetworkCommand(retType, listener, netWork, list);
	}
	
}
