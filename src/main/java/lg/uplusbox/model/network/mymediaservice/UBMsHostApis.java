/*
 * Builds the request parameters for the media-service host APIs. The caller fills a parameter set
 * whose slots are indexed by ReqParams ordinals. doRequest, an override of UBMsNetwork, then turns
 * the entries the selected API needs into name-value pairs. It first reads the UI type, then sets
 * up the common request info based on whether a session id was supplied, then adds the notice
 * position, and finally runs one switch case per API. List-valued entries become one pair per
 * element under a repeated name. Any exception while building makes doRequest return false, while
 * an API with no case only logs an error and still returns true.
 */
package lg.uplusbox.model.network.mymediaservice;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.model.network.UBNameValuePair;
import lg.uplusbox.model.network.UBNetworksNoticePosValue;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsMusicMyAlbumAddInfoSet;

/**
 * Declares no fields of its own: it reads mRequestParamSet and mHostApi and writes mNameValuePairs
 * and mUIType, all inherited from the UBMsNetwork chain.
 */
public class UBMsHostApis extends UBMsNetwork {
	/**
	 * Request parameter set list
	 */
	public enum ReqParams {
		/**
		 * Each constant's ordinal is the index of its slot in mRequestParamSet, because the
		 * constructor passes ReqParams.values() and every lookup uses ordinal(). name() is the key
		 * sent to the server, so renaming a constant changes the request. Slot types vary: most
		 * hold a String, uiType holds an Integer, and several hold ArrayLists.
		 */
		sessiontype, 
		sessionid, 
		userid, 								// common
		appver, 
		sid, 
		devinfo, 
		osinfo, 
		nwinfo, 
		devmodel,
		carriertype,					// common add 
		authId,
				
		///////////// notice
		noticepos,
				
		///////////// common
		folderid, 
		startno, 
		endno, 									// file list - common
		clusterid, 
		clusterids, 						// 클러스터 id
		orderkind,
		orderdateformat, 				// video list
		fi_id,
		clustername, 						 // photo - face clustername
		faceid,									// photo - get face photo list
		faceids, 								// set , modify 에 사용되는 id 배열.
		sort, 									// video - movie recent watch sort(last,rand,my)
		boxtype, 								// listK:키즈 전용, listA:무료 전용, listP:유료 전용, listF:FAN 전용, list전체
		searchkey,
		searchvalue,
		
		///////////// etc
		askemail,
		asktitle,
		askcontents,
		asksrvtypecd,
		giftid,
		category, 							//file type(type) photo에서 사용
		sdkversion,							// sdk version naver
		ctn,										// 고객 전화번호
		content,								// 분석할 내용
		
		///////////// file mng 
		fileid,
		ftype,									// favorite set type
		uploadno,								// get next uploadno
		
		///////////// share mng 	
		fromemail,							// gift parameter
		toemails,								// gift parameter
		chk,										// gift parameter		
		gifttitle,							// gift parameter
		giftmsg,								// gift parameter
		flags,									// gift parameter
		fids,										// gift parameter
		ftypes,									// gift parameter
		rcvtype,								// gift parameter
		reqpath,								// gift parameter
		filename,								// operation search parameter
		fileids, 
		folderids,
		
		////////////////Video VOD 예약어
		channelcode,
		contentid,
		contentname,
		contentimg,
		contenturl,
		duration,
		
		///////////////movie play last pos
		movieid,
		enctype,
		orghash,
		lastpos,
		status,
		temphash,
		osversion,
		
		///////////////music 
		musicid,
		albumname,
		albumtype,
		musictype,
		/**
		 * Holds an ArrayList<UBMsMusicMyAlbumAddInfoSet> for the album-add and tune-add cases,
		 * where each entry is expanded field by field.
		 */
		list,
		albumid,
		changealbumname,
		toalbumid,
		sortseq,
		tosortseq,
		cmid,
		svctype,
		
		///////////////notice
		position,
		defaultyn,
		noticetype,
		
		///////////////notice bubble popup
		customortype,
		noticeno,
		okflag,
		type,
		flag,
		now,
		evtyn,
		istapp,
		
		///////////////notice main banner
		noticecnt,
		
		///////////////meta info
		location,
		startcoordx,
		startcoordy,
		endcoordx,
		endcoordy,
		enhance,
		autoyn,
		
		///////////////plan change
		ownersessiontype, // owner of plan change sessiontype
		ownersessionid, // owner of plan change sessionid
		owneruserid, // owner of plan change userid
		copytype, // copy process type(comma wedged type-code(naver photo img,etc,...: after naver photo callback)
		reqtime, // copy process request time(params of copy process)
		foldercnt, // folder cnt parmas of copy process
		filecnt, // file cnt parmas of copy process
		catsubtype, // filetype
		
		///////////////noticecenter
		appname,
		devicetype,
		os,
		
		categoryid,
		seriesid,
		id,
		date,
		
		///////////////oAuth
		accesstoken,
		tokentype,
		expiresin,
		refreshtoken,
		/**
		 * Holds an ArrayList<String> for setUBoxYoutubeUploadVideo, and each element becomes a
		 * separate arrFiid pair.
		 */
		arrFiid,
		title,
		description,
		privacystatus,
		arrTag,
		
		///////////////Polling 
		nettelco,
		appversion,
		onapplogin,
		nologintime,
		moveflg,
		roomid,
		override,
		
		////// UI TYPE
		uiType,
		
	}
	
	/**
	 * 기타 API에서 호출하는 setUBoxEtcLogCombine() Method에서만 사용하는 param Set List
	 */
	public enum  UBMsApiEtcLogCombineReqParams {
		/**
		 * Only setUBoxEtcLogCombine compares against these constants. There, sessiontype,
		 * sessionid and userid are sent only when non-empty, and every other element of the set is
		 * sent as it is.
		 */
		sessiontype, 
		sessionid, 
		userid, 								// common
		appver, 
		sid, 
		devinfo, 
		osinfo, 
		nwinfo, 
		devmodel,
		carriertype,					// common add 
		svcname, 
		svctype, 
		svcdetail, 
		svcdepth1, 
		svcdepth2,
		svcdepth3, 
		svcdepth4, 
		svcdepth5, 
		svcdepth6, 
		svccallertype, 
		svcsubname, 
		svcclass, 
		count, 
		macaddr, 
		appbuildtime, 							// photo common
		sharedtype, 							// photo enhance
		autobackupflag, 					// photo enhance
		contentname, 						 // video 시청하기
		photourl, 								// photo view log
		traceid, 								//  photo report
		fileid, 									//  gift
		filename, 								// gift
		filesize, 								// gift
		filepath, 								// gift
		fileext, 								 // gift
		loggubun, 								// photo metadata 
		clustercnt,						 			// photo metadata
		clustercnt1						// photo metadata
	}
	
	/**
	 * Adds one pair per given constant, in argument order, when the slot value cast to String is
	 * neither null nor empty. For example, startno "1" and endno "" add only startno=1. A slot
	 * holding a non-String value throws ClassCastException, which doRequest's catch turns into a
	 * false result.
	 */
	private void addNameValuePairsNotEmpty(ReqParams ... params) {
		for (ReqParams param : params) {
			if (!TextUtils.isEmpty(
						(String)mRequestParamSet.get(param.ordinal()))) {
				mNameValuePairs.add(new UBNameValuePair(
										param.name(), 
										(String)mRequestParamSet.get(param.ordinal())));
			}
		}
	}

	/**
	 * Gives the parameter set one slot per ReqParams constant. The api argument goes to
	 * UBMsNetwork, and doRequest chooses its case by mHostApi.
	 */
	public UBMsHostApis(Context context, UBMsHost.Apis api) {
		super(context, api, ReqParams.values());
	}
	
	/**
	 * The steps run in a fixed order (UI type, common request info, notice position, per-API
	 * parameters), so any pairs from the earlier steps come before the API pairs. The exception is
	 * setUBoxEtcLogCombine, which clears the list first.
	 */
	@Override
	protected boolean doRequest() {
		// Stays true unless an exception is thrown. An API that reaches the default case also
		// leaves it true.
		boolean bResult = true;
		try{
			
			/////////////// 
			//ui type
			if(mRequestParamSet.get(ReqParams.uiType.ordinal()) != null) {
				// This slot holds an Integer, unlike the String slots around it, and is copied
				// only when set, so mUIType otherwise keeps its current value.
				mUIType = (Integer) mRequestParamSet.get(ReqParams.uiType.ordinal());
			}
			
			
			///////////////
			// setting commom session info. 
			if(mRequestParamSet.get(ReqParams.sessionid.ordinal()) != null) {
				// A non-null session id selects createRequestInfos(false). Only null is tested, so
				// an empty string still counts as a supplied session.
				createRequestInfos(false);
			}else {
				createRequestInfos(true);
			}
			
			///////////////
			// 1. notice pos setting ("PASS" is sent when the position's flag is set)
			if (!TextUtils.isEmpty(
					(String)mRequestParamSet.get(ReqParams.noticepos.ordinal()))) {
				
				// Only reached when the position code is non-empty, so no pair is added for a
				// missing or empty noticepos.
				String strPos = (String)mRequestParamSet.get(
										ReqParams.noticepos.ordinal());
				// Stays false for any code other than MA, C, VS and MS, and such codes are then
				// sent unchanged.
				boolean bNoticeEmpty = false;
				// Each known code reads its own flag: MA reads NOTICE_POS_MS_MAIN, C reads
				// NOTICE_POS_MS_CLOUD, VS reads NOTICE_POS_MS_VIDEO_STORE, and MS reads
				// NOTICE_POS_MS_MUSIC_STORE.
				if ("MA".equals(strPos)) bNoticeEmpty = UBNetworksNoticePosValue.get(UBNetworksNoticePosValue.NOTICE_POS_MS_MAIN);
				else if ("C".equals(strPos)) bNoticeEmpty = UBNetworksNoticePosValue.get(UBNetworksNoticePosValue.NOTICE_POS_MS_CLOUD);
				else if ("VS".equals(strPos)) bNoticeEmpty = UBNetworksNoticePosValue.get(UBNetworksNoticePosValue.NOTICE_POS_MS_VIDEO_STORE);
				else if ("MS".equals(strPos)) bNoticeEmpty = UBNetworksNoticePosValue.get(UBNetworksNoticePosValue.NOTICE_POS_MS_MUSIC_STORE);
				// Sends PASS in place of the code when its flag is true. For example, strPos "C"
				// with the cloud flag set gives noticepos=PASS; with the flag clear it gives
				// noticepos=C.
				mNameValuePairs.add(new UBNameValuePair(
										ReqParams.noticepos.name(), 
										bNoticeEmpty?"PASS":(String)mRequestParamSet.get(ReqParams.noticepos.ordinal())));
			}
			
			///////////////
			// 2. each API setting
			switch(mHostApi) {
			case getPhotoRecent:
				break;
				
			case setMetaRecogPhotoLocation:
				break;
			case setMetaRecogPhotoFace:
				break;
			// fileids must hold a non-null ArrayList<String>, since size() is called unchecked.
			// Each id becomes its own pair, so ["a","b"] gives fileids=a and fileids=b, followed
			// by enhance if it is non-empty.
			case setPhotoEnhance:
				{
					// the file ids
					ArrayList<String> fileids = 
						(ArrayList<String>)mRequestParamSet.get(ReqParams.fileids.ordinal());
					if (fileids.size() > 0) {
						for (String id : fileids) {
							mNameValuePairs.add(new UBNameValuePair(
															ReqParams.fileids.name(), 
															id));
						}
					}
					addNameValuePairsNotEmpty(ReqParams.enhance);
				}
				break;
			case getPhotoListFolderFile:
				addNameValuePairsNotEmpty(ReqParams.folderid, 
										ReqParams.startno, 
										ReqParams.endno, 
										ReqParams.orderkind);
				break;
			// Adds the three session fields explicitly, skipping empty ones, before the paging and
			// search fields.
			case getPhotoListShootDate:
				addNameValuePairsNotEmpty(ReqParams.sessiontype, 
										ReqParams.sessionid, 
										ReqParams.userid);
				addNameValuePairsNotEmpty(ReqParams.startno, 
										ReqParams.endno, 
										ReqParams.searchvalue);
				break;
			case setFileMngMemoSet:
				addNameValuePairsNotEmpty(ReqParams.content,
										ReqParams.fileid);
				break;
			case setFileMngFavoriteSet:
				addNameValuePairsNotEmpty(ReqParams.fileid,
										ReqParams.ftype);
				break;
			case getFileMngFolderSize:
				{
					// The folderids list must be non-null. Its Long elements are converted with
					// Long.toString, so [7, 9] gives folderids=7 and folderids=9.
					ArrayList<Long> folderids = 
						(ArrayList<Long>)mRequestParamSet.get(
														ReqParams.folderids.ordinal());
					if(folderids.size() > 0){
						for(Long id : folderids){
							mNameValuePairs.add(new UBNameValuePair(
															ReqParams.folderids.name(), 
															Long.toString(id)));
						}
					}
				}
				break;				
			case getFileMngListExplorer:
				addNameValuePairsNotEmpty(ReqParams.folderid, 
										ReqParams.startno, 
										ReqParams.endno, 
										ReqParams.orderkind);
				break;
			case setMetaSetPhotoDuplicateComplete:
				{
					// The loop unboxes each element to long, so a null element throws just as a
					// null list does, and doRequest then returns false.
					ArrayList<Long> fileids = 
						(ArrayList<Long>) mRequestParamSet.get(
													ReqParams.fileids.ordinal());
					if (fileids.size() > 0) {
						for (long id : fileids) {
							mNameValuePairs.add(new UBNameValuePair(
															ReqParams.fileids.name(), 
															String.valueOf(id)));
						}
					}
				}
				break;
			case getMetaListPhotoDate:
				addNameValuePairsNotEmpty(ReqParams.orderkind, 
										ReqParams.startno, 
										ReqParams.endno, 
										ReqParams.orderdateformat);
				break;
			case getMetaListPhotoLocation:
				addNameValuePairsNotEmpty(ReqParams.startno, 
										ReqParams.endno);
					break;
			case getMusicListExistence:
				{
					// A non-null list of Long is required here. Each id is sent as a separate
					// musicid pair.
					ArrayList<Long> musicids = 
						(ArrayList<Long>)mRequestParamSet.get(ReqParams.musicid.ordinal());
					if (musicids.size() > 0) {
						for (long id : musicids) {
							mNameValuePairs.add(new UBNameValuePair(
															ReqParams.musicid.name(), 
															Long.toString(id)));
						}
					}
				}
				break;
				
			case getMetaListPhotoPerson:
				addNameValuePairsNotEmpty(ReqParams.startno, 
										ReqParams.endno, 
										ReqParams.moveflg);
				break;
				
			case getMetaListPhotoPersonDetail:
				addNameValuePairsNotEmpty(ReqParams.startno, 
										ReqParams.endno);
				// clusterid is added without the empty check, so a null or empty id is still sent
				// as a pair, unlike the paging fields before it.
				mNameValuePairs.add(new UBNameValuePair(ReqParams.clusterid.name(), 
													(String)mRequestParamSet.get(ReqParams.clusterid.ordinal())));
				break;
			case getMetaListPhotoLocationDetail:
				addNameValuePairsNotEmpty(ReqParams.startno, 
										ReqParams.endno, 
										ReqParams.location);
				break;
			case getMovieListFolderFile:
				// As in getPhotoListShootDate, the session fields are added explicitly before the
				// folder and paging fields, and empty ones are skipped.
				addNameValuePairsNotEmpty(ReqParams.sessiontype, 
										ReqParams.sessionid, 
										ReqParams.userid);
				addNameValuePairsNotEmpty(ReqParams.folderid, 
										ReqParams.startno, 
										ReqParams.endno,
										ReqParams.orderkind);
				break;
			case getMoviePlayInfoLastposGet:
				addNameValuePairsNotEmpty(ReqParams.movieid,
										ReqParams.enctype, 
										ReqParams.orghash);
				break;
			// Adds the same three keys as the lastpos get request, plus the position, status and
			// temphash fields being stored.
			case setMoviePlayInfoLastposSet:
				addNameValuePairsNotEmpty(ReqParams.movieid,
										ReqParams.enctype, 
										ReqParams.orghash,
										ReqParams.lastpos,
										ReqParams.status,
										ReqParams.temphash);
				break;
			case getMovieListShootDate:
				addNameValuePairsNotEmpty(ReqParams.startno, 
										ReqParams.endno, 
										ReqParams.orderkind);
				break;
			case getMovieListRecentUpload:
				addNameValuePairsNotEmpty(ReqParams.startno, 
										ReqParams.endno,
										ReqParams.date);
				break;
			case getMovieListRecentWatch:
				addNameValuePairsNotEmpty(ReqParams.boxtype, 
										ReqParams.startno, 
										ReqParams.endno,
										ReqParams.sort);
				break;
			case getMovieListShareYn:
				{
					// Here the fileid slot holds an ArrayList<Long>, not the String used by
					// setFileMngMemoSet and others. Each id is sent as its own fileid pair.
					ArrayList<Long> fileids = 
						(ArrayList<Long>)mRequestParamSet.get(ReqParams.fileid.ordinal());
					if (fileids.size() > 0) {
						for (long id : fileids) {
							mNameValuePairs.add(new UBNameValuePair(
															ReqParams.fileid.name(), 
															Long.toString(id)));
						}
					}
				}
				break;
			// searchkey and searchvalue are optional and skipped when empty, which leaves only the
			// paging and order fields.
			case getMusicListTune:
				addNameValuePairsNotEmpty(ReqParams.searchkey, 
										ReqParams.searchvalue, 
										ReqParams.startno, 
										ReqParams.endno,
										ReqParams.orderkind);
				break;
			case getMusicListArtist:
				addNameValuePairsNotEmpty(ReqParams.startno, 
										ReqParams.endno);
				break;
			case getMusicListAlbum:
				addNameValuePairsNotEmpty(ReqParams.startno, 
										ReqParams.endno);
				break;
			case getMusicMyAlbumList:
				addNameValuePairsNotEmpty(ReqParams.albumtype, 
										ReqParams.startno, 
										ReqParams.endno);
				break;
			case setMusicMyAlbumDel:
				{
					ArrayList<String> albumids = 
						(ArrayList<String>)mRequestParamSet.get(ReqParams.albumid.ordinal());
					// Unlike most list cases, a null or empty albumid list is accepted here and
					// simply adds no pairs.
					if (albumids!=null && albumids.size() > 0) {
						for (String id : albumids) {
							mNameValuePairs.add(new UBNameValuePair(
															ReqParams.albumid.name(), 
															id));
						}
					}
				}
				break;
			case setMusicMyAlbumMod:
				addNameValuePairsNotEmpty(ReqParams.albumid, 
										ReqParams.changealbumname);
				break;
			case setMusicMyAlbumAdd:
				{
					// The album-level fields come before all the per-track fields.
					addNameValuePairsNotEmpty(ReqParams.albumname,
											ReqParams.albumtype,
											ReqParams.musictype);
					// array list
					ArrayList<UBMsMusicMyAlbumAddInfoSet> infosets 
						= (ArrayList<UBMsMusicMyAlbumAddInfoSet>)mRequestParamSet.get(ReqParams.list.ordinal());
					
					if (infosets!=null && infosets.size() > 0) {
						for (UBMsMusicMyAlbumAddInfoSet set : infosets) {
							// Adds 21 pairs per track, from musicid to dcid, named after
							// UBMsNetworkParams.InfoSet constants. Values are sent as returned,
							// with no empty check, so two tracks give 42 pairs with the names
							// repeated.
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.musicid.name(), set.getMusicId()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.musictitle.name(), set.getMusicTitle()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.musicalbumid.name(), set.getMusicAlbumId()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.musicalbumname.name(), set.getMusicAlbumName()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.musicartistid.name(), set.getMusicArtistId()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.musicartistname.name(), set.getMusicArtistName()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.gradecd.name(), set.getGradeCd()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.playtime.name(), set.getPlayTime()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.musicvideoyn.name(), set.getMusicVideoYn()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.musicvideopid.name(), set.getMusicVideoPId()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.lyricyn.name(), set.getLyricYn()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.thumbimg.name(), set.getThumbImg()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.playerimg.name(), set.getPlayerImg()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.datasource.name(), set.getDataSource()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.filesize.name(), set.getFileSize()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.filename.name(), set.getFileName()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.filepath.name(), set.getFilePath()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.pid.name(), set.getPId()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.price.name(), set.getPrice()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.dbid.name(), set.getDBId()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.dcid.name(), set.getDCId()));
						}
					}
				}
				break;
			case getMusicMyAlbumTuneList:
				addNameValuePairsNotEmpty(ReqParams.albumid, 
										ReqParams.startno,
										ReqParams.endno);
				break;
			case setMusicMyAlbumTuneDel:
				{
					addNameValuePairsNotEmpty(ReqParams.albumid);
					// For this API the musicid slot holds ArrayList<String>, whereas
					// getMusicListExistence reads it as ArrayList<Long>. The caller must store the
					// type the selected API expects.
					ArrayList<String> cmids = 
						(ArrayList<String>)mRequestParamSet.get(ReqParams.musicid.ordinal());
					if (cmids!=null && cmids.size() > 0) {
						for (String mid : cmids) {
							mNameValuePairs.add(new UBNameValuePair(
															ReqParams.musicid.name(), 
															mid));
						}
					}
				}
				break;
			case setMusicMyAlbumTuneOrderSet:
				// sortseq and tosortseq carry the track's current and target positions within the
				// album.
				addNameValuePairsNotEmpty(ReqParams.albumid, 
										ReqParams.sortseq, 
										ReqParams.tosortseq);
				break;
			case setMusicMyAlbumTuneAdd:
				{
					addNameValuePairsNotEmpty(ReqParams.albumid);
					// array list
					ArrayList<UBMsMusicMyAlbumAddInfoSet> infosets 
						= (ArrayList<UBMsMusicMyAlbumAddInfoSet>)mRequestParamSet.get(ReqParams.list.ordinal());
					if (infosets!=null && infosets.size() > 0) {
						for (UBMsMusicMyAlbumAddInfoSet set : infosets) {
							// Mirrors setMusicMyAlbumAdd but inserts musictype after musicid,
							// giving 22 pairs per track. albumid is the only album-level field.
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.musicid.name(), set.getMusicId()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.musictype.name(), set.getMusicType()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.musictitle.name(), set.getMusicTitle()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.musicalbumid.name(), set.getMusicAlbumId()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.musicalbumname.name(), set.getMusicAlbumName()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.musicartistid.name(), set.getMusicArtistId()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.musicartistname.name(), set.getMusicArtistName()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.gradecd.name(), set.getGradeCd()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.playtime.name(), set.getPlayTime()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.musicvideoyn.name(), set.getMusicVideoYn()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.musicvideopid.name(), set.getMusicVideoPId()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.lyricyn.name(), set.getLyricYn()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.thumbimg.name(), set.getThumbImg()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.playerimg.name(), set.getPlayerImg()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.datasource.name(), set.getDataSource()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.filesize.name(), set.getFileSize()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.filename.name(), set.getFileName()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.filepath.name(), set.getFilePath()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.pid.name(), set.getPId()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.price.name(), set.getPrice()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.dbid.name(), set.getDBId()));
							mNameValuePairs.add(new UBNameValuePair(UBMsNetworkParams.InfoSet.dcid.name(), set.getDCId()));
						}
					}
				}
				break;
			case getMusicListFolderFile:
				addNameValuePairsNotEmpty(ReqParams.folderid, 
										ReqParams.startno, 
										ReqParams.endno, 
										ReqParams.orderkind);
				break;
			case setFileMngOperShareSms:
				{
					addNameValuePairsNotEmpty(ReqParams.category,
											ReqParams.gifttitle,
											ReqParams.giftmsg,
											ReqParams.rcvtype,
											ReqParams.reqpath);
					
					// fids must be a non-null ArrayList<String>. The gift fields added before it
					// are optional and skipped when empty.
					ArrayList<String> fids = (ArrayList<String>)mRequestParamSet.get(ReqParams.fids.ordinal());
					if(fids.size() > 0){
						for(String id : fids){
							mNameValuePairs.add(new UBNameValuePair(
											ReqParams.fids.name(), 
											id));
						}
					}
				}
				break;
			case getPhotoAutoEdit:
				break;
			case setPhotoAutoEdit:
				addNameValuePairsNotEmpty(ReqParams.autoyn);
				break;
			case getFileMngListFolder:
				addNameValuePairsNotEmpty(ReqParams.startno,
									ReqParams.endno, 
									ReqParams.folderid);
				break;
			case getFileMngFolderMetainfo:
				addNameValuePairsNotEmpty(ReqParams.folderid);
				break;
			case getFileMngFolderRoot:
				addNameValuePairsNotEmpty(ReqParams.sessiontype, 
										ReqParams.sessionid, 
										ReqParams.userid);
				break;
			case getDocumentListFolderFile:
				addNameValuePairsNotEmpty(ReqParams.folderid, 
										ReqParams.startno, 
										ReqParams.endno, 
										ReqParams.orderkind);
				break;
			case getDocumentListAllFile:
				addNameValuePairsNotEmpty(ReqParams.searchkey, 
										ReqParams.searchvalue, 
										ReqParams.startno, 
										ReqParams.endno,
										ReqParams.orderkind);
				break;
			case getDocumentListKind:
				addNameValuePairsNotEmpty(ReqParams.startno, 
										ReqParams.endno);
				break;
			case getDocumentListRecentFile:
				addNameValuePairsNotEmpty(ReqParams.startno, 
										ReqParams.endno,
										ReqParams.orderkind);
				break;		
			case getFileMngOperSearch:
				addNameValuePairsNotEmpty(ReqParams.filename, 
										ReqParams.startno, 
										ReqParams.endno);
				break;
			case getNoticeListPopup:
				addNameValuePairsNotEmpty(ReqParams.devicetype,
										ReqParams.position);
				break;
			case getNoticeListBubblePopup:
				// type is fixed to B for this API rather than read from the set, and it precedes
				// the optional flags.
				mNameValuePairs.add(new UBNameValuePair(
											ReqParams.type.name(), 
											"B"));
				addNameValuePairsNotEmpty(ReqParams.flag, 
										ReqParams.now,
										ReqParams.evtyn,
										ReqParams.istapp);
				break;
			case getNoticeListAdmin:
				break;
			case setNoticeListAlarmSet:
				addNameValuePairsNotEmpty(ReqParams.customortype, 
										ReqParams.noticeno,
										ReqParams.okflag);
				break;
			case getNoticeListAlarmGet:
				addNameValuePairsNotEmpty(ReqParams.customortype);
				break;
			case getNoticeListMainBanner:
			{
				addNameValuePairsNotEmpty(ReqParams.noticecnt);
				// noticetype is fixed to A and is added after noticecnt regardless of the set's
				// noticetype slot.
				mNameValuePairs.add(new UBNameValuePair(
											ReqParams.noticetype.name(), 
											"A"));
			}
				break;
			case getFileMngMetainfo:
				addNameValuePairsNotEmpty(ReqParams.fileid,ReqParams.category);
				break;
			case getTrashListFolderFile:
				addNameValuePairsNotEmpty(ReqParams.startno, 
										ReqParams.endno, 
										ReqParams.orderkind);
				break;
			case getFileMngUpdownCount:
				break;
			case setMetaRecogPhotoFaceAdd:
			{
				// clustername is optional, but faceids must be a non-null list of Longs, each sent
				// as its own faceids pair.
				addNameValuePairsNotEmpty(ReqParams.clustername);
				ArrayList<Long> ids = 
					(ArrayList<Long>)mRequestParamSet.get(ReqParams.faceids.ordinal());
				if(ids.size() > 0){
					for(long id : ids){
						mNameValuePairs.add(new UBNameValuePair(
												ReqParams.faceids.name(), 
												String.valueOf(id)));
					}
				}
			}
				break;
			case setMetaRecogPhotoFaceMerge:
			{
				// Same pattern as the face add, but the ids come from the clusterids slot and are
				// sent under that name.
				addNameValuePairsNotEmpty(ReqParams.clustername);
				ArrayList<Long> ids = 
					(ArrayList<Long>)mRequestParamSet.get(ReqParams.clusterids.ordinal());
				if(ids.size() > 0){
					for(long id : ids){
						mNameValuePairs.add(new UBNameValuePair(
												ReqParams.clusterids.name(), 
												String.valueOf(id)));
					}
				}
			}
				break;
			case setMetaRecogPhotoFaceMove:
			{
				// The target clusterid is optional. The face ids come from the faceids slot and
				// must be non-null.
				addNameValuePairsNotEmpty(ReqParams.clusterid);
				ArrayList<Long> ids=
					(ArrayList<Long>)mRequestParamSet.get(ReqParams.faceids.ordinal());
				if(ids.size() > 0){
					for(long id : ids){
						mNameValuePairs.add(new UBNameValuePair(
												ReqParams.faceids.name(), 
												String.valueOf(id)));
					}
				}
			}
				break;
			case setMetaRecogPhotoFaceRemove:
			{
				// Sends only the face ids, which must be non-null, with no cluster fields.
				ArrayList<Long> ids = 
					(ArrayList<Long>)mRequestParamSet.get(ReqParams.faceids.ordinal());
				if(ids.size() > 0){
					for(long id : ids){
						mNameValuePairs.add(new UBNameValuePair(
												ReqParams.faceids.name(), 
												String.valueOf(id)));
					}
				}
			}
				break;
			case setMetaRecogPhotoFaceRename:
				addNameValuePairsNotEmpty(ReqParams.clusterid, ReqParams.clustername);
				break;			
			case getMetaInfoPhotoPersonDupName:
				addNameValuePairsNotEmpty(ReqParams.clustername);
				break;		
			case getNoticeListRecomApp:
				// The type slot is read from the set here, unlike getNoticeListBubblePopup, which
				// fixes it to B.
				addNameValuePairsNotEmpty(ReqParams.type);
				break;
			case getNoticeListMainAd:
				addNameValuePairsNotEmpty(ReqParams.os);
				break;
				
			case getNoticeListAdList:
				addNameValuePairsNotEmpty(ReqParams.os,
										ReqParams.position,
										ReqParams.defaultyn);
				break;
				
			case getUBoxEtcAppInstall:
				break;
			case getUBoxEtcAppVersion:
				addNameValuePairsNotEmpty(ReqParams.appname);
				break;
			case setUBoxEtcCustomer:
				addNameValuePairsNotEmpty(ReqParams.askemail, 
										ReqParams.asktitle, 
										ReqParams.askcontents, 
										ReqParams.asksrvtypecd);
				break;
			case setUBoxEtcLogLive:
				addNameValuePairsNotEmpty(ReqParams.ctn,
										ReqParams.content);
				break;
			case setUBoxEtcGiftUpload:
				addNameValuePairsNotEmpty(ReqParams.giftid,
										ReqParams.category);
				break;

			case setUBoxEtcLogCombine:
				{
					// Clearing drops every pair added before this point, including noticepos and
					// anything createRequestInfos placed in mNameValuePairs. The request then
					// carries only the elements added below.
					mNameValuePairs.clear(); // clear the name-value list, request facts of session info.
				
					// Walks the set's elements in order. The three session fields are matched by
					// identity against UBMsApiEtcLogCombineReqParams and skipped when empty. Every
					// other element is sent even when its value is null. Each value is cast to
					// String, so a non-String entry throws and ends in false.
					for(Enum<?> param : mRequestParamSet.getElements()) {
						
						if((param == UBMsApiEtcLogCombineReqParams.sessiontype) || 
							(param == UBMsApiEtcLogCombineReqParams.sessionid) || 
							(param == UBMsApiEtcLogCombineReqParams.userid)) {
							if (!TextUtils.isEmpty((String)mRequestParamSet.get(param.ordinal()))) {
								mNameValuePairs.add(new UBNameValuePair(
										param.name(), 
										(String)mRequestParamSet.get(param.ordinal())));
							} 
						}else {
							mNameValuePairs.add(new UBNameValuePair(
									param.name(), 
									(String)mRequestParamSet.get(param.ordinal())));
						}
						
					}					
					break;
				}
			case setUploadFileId: 
			{
				// the file ids
				ArrayList<String> fileids = (ArrayList<String>)mRequestParamSet.get(ReqParams.fileids.ordinal());
				// fileids must be a non-null list of Strings. Each id becomes a separate fileids
				// pair.
				if (fileids.size() > 0) {
					for (String id : fileids) {
						mNameValuePairs.add(new UBNameValuePair(ReqParams.fileids.name(), id));
					}
				}	
			}
				break;
			case getUploadFileId:
				addNameValuePairsNotEmpty(ReqParams.uploadno);
				break;
			case getUBoxYoutubeOauth:
			{
				// All three fields are optional and are added in this order only when non-empty.
				addNameValuePairsNotEmpty(ReqParams.svctype,
											ReqParams.position,
											ReqParams.noticetype);
				
				break;
			}
			case setUBoxYoutubeUploadVideo:
			{
				// The service, token and video fields are optional, and each non-empty one is
				// added in this order before the file ids and tags.
				addNameValuePairsNotEmpty(ReqParams.svctype,
											ReqParams.position,
											ReqParams.noticetype,
											
											ReqParams.accesstoken,
											ReqParams.tokentype,
											ReqParams.expiresin,
											ReqParams.refreshtoken,
											
											ReqParams.title,
											ReqParams.description,
											ReqParams.privacystatus);
				// the file ids
				ArrayList<String> arrFiid = (ArrayList<String>)mRequestParamSet.get(ReqParams.arrFiid.ordinal());
				// arrFiid must be set, because size() is called without a null check. arrTag below
				// may be null and then adds no tags.
				if (arrFiid.size() > 0) {
					for (String id : arrFiid) {
						mNameValuePairs.add(new UBNameValuePair(ReqParams.arrFiid.name(), id));
					}
				}	
				
				// the tags
				ArrayList<String> arrTag = (ArrayList<String>)mRequestParamSet.get(ReqParams.arrTag.ordinal());
				if (arrTag != null && arrTag.size() > 0) {
					for (String tag : arrTag) {
						mNameValuePairs.add(new UBNameValuePair(ReqParams.arrTag.name(), tag));
					}
				}	
				break;
			}
			
			case getPollingApiDataList:
			{
				// All four polling fields are added without an empty check, so an unset slot still
				// produces a pair whose value is null.
				mNameValuePairs.add(new UBNameValuePair(ReqParams.nettelco.name(), 
						(String)mRequestParamSet.get(ReqParams.nettelco.ordinal())));

				mNameValuePairs.add(new UBNameValuePair(ReqParams.appversion.name(), 
						(String)mRequestParamSet.get(ReqParams.appversion.ordinal())));
				
				mNameValuePairs.add(new UBNameValuePair(ReqParams.onapplogin.name(), 
						(String)mRequestParamSet.get(ReqParams.onapplogin.ordinal())));
				
				mNameValuePairs.add(new UBNameValuePair(ReqParams.nologintime.name(), 
						(String)mRequestParamSet.get(ReqParams.nologintime.ordinal())));
				break;
			}
			
			default: 
				// An API with no case is only logged. bResult stays true, so the request goes
				// ahead with the common and notice pairs alone.
				UBLog.e("uboxnetwork", "Not defined hostapi.....plz, check api.");
				break;
			}
		} catch (Exception e) {
			// Any exception, such as a slot of the wrong type or a missing list, is printed and
			// reported as false instead of propagating to the caller.
			e.printStackTrace();
			bResult = false;
		}
		return bResult;
	}

}
