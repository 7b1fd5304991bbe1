/*
 * Prepares a music-box track for streaming in the background: it fetches the track's catalogue
 * details, optionally checks the free-play allowance, requests a streaming session, and writes the
 * URL, keys and sample flags into the shared MusicPlaybackDataSet. doInBackground returns true or
 * false and records a numeric code in mError at each failure point. onPostExecute passes data,
 * result and code to the listener unless cancel ran first. Items that are not music-box type
 * succeed at once without any network call.
 */
package lg.uplusbox.controller.MusicPlayer;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import lg.uplusbox.Utils.TimeStamp;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.musicbox.MusicBoxServerApi;
import lg.uplusbox.controller.store.StoreUtils;
import lg.uplusbox.model.network.mymedia.dataset.MusicBoxCheckFreePlayCount;
import lg.uplusbox.model.network.mymedia.dataset.MusicBoxContentsListDataSet;
import lg.uplusbox.model.network.mymedia.dataset.MusicBoxContentsListMemberDataSet;
import lg.uplusbox.model.network.mymedia.dataset.MusicBoxStreamingUrlResultSet;

public class MusicBoxStreamUrlLoader extends AsyncTask<Object, Integer, Boolean> {

    public interface OnPrepareListener {
        public void onPrepareCompleted(MusicPlaybackDataSet data, boolean isSuccess, int errorType);
    }

    /**
     * 1000 is both the starting value and the generic code for unavailable streaming, so a
     * successful run also reports 1000.
     */
    private int mError = 1000;

    private Context mCxt;
    private OnPrepareListener mListener;
    private MusicPlaybackDataSet mData;
    private String mImoryId;
    private boolean mIsCanceled;
    private boolean mBlockAnotherDevice = false;
    private boolean mForceSampleMode = false;

    /**
     * The cookie is kept as mImoryId, and an empty value makes the request logged out, which skips
     * the free-play check and forces sample playback.
     */
    public MusicBoxStreamUrlLoader(Context ctx, MusicPlaybackDataSet data, String cookie) {
        mCxt = ctx;
        mData = data;
        mImoryId = cookie;
    }
    public void setForceSampleMode(boolean forceSampleMode) {
        mForceSampleMode = forceSampleMode;
    }
    public void blockAnotherDevice() {
        mBlockAnotherDevice = true;
    }
    /**
     * Clearing the listener as well as setting the flag means no completion reaches the caller,
     * however the task finishes.
     */
    public void cancel() {
        mIsCanceled = true;
        setOnPrepareListener(null);
        super.cancel(true);
    }

    public void setOnPrepareListener(OnPrepareListener l) {
        mListener = l;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        // The foreign-access check runs before anything else and fails with 1015 before the cancel
        // flag or the data is examined.
        if(StoreUtils.isMusicStoreAccessDeniedForeign(mCxt)) {
            mError = 1015;
            return false;
        }

        if (mIsCanceled) {
            return false;
        }

        // Null data sets 1005 and falls through to the final return false.
        if (null == mData) {
            mError = 1005;
        } else if (!mData.isMusicBoxType()) {
            return true;
        }
        else {
            // The detail lookup is parsed as type 602 and only its first member is used, and that
            // member's CMS ids and price feed the stream request. An empty, ERR|-prefixed,
            // unparsed or memberless reply fails with 1004.
            String url = MusicBoxServerApi.getMusicDetailInfo(mData.getId());
            String xmlResult = UBUtils.queryXml(mCxt, url );
            if( !TextUtils.isEmpty( xmlResult ) && !xmlResult.startsWith("ERR|")) {
                MusicBoxContentsListDataSet ds =
                        (MusicBoxContentsListDataSet) MusicBoxServerApi
                        .getResultDataSetParseXml(
                                602,
                                xmlResult );

                if( ds != null && ds.isSuccess() ) {
                    MusicBoxContentsListMemberDataSet member = ds.getMemberDataSet(0);

                    if( member != null ) {
                        mData.setCmsPid(member.getPid());
                        mData.setCmsPrice(member.getPrice());
                        mData.setCmsDbId(member.getDbid());
                        mData.setCmsDcId(member.getDcid());
                    }
                    else {
                        mError = 1004;
                        return false;
                    }
                }
                else {
                    mError = 1004;
                    return false;
                }
            }
            else {
                mError = 1004;
                return false;
            }

            String imoryId = null;
            // The free-play check runs only for logged-in, non-forced requests on items whose
            // album id is -3. Passing it is what leaves imoryId non-null, which later flags the
            // stream request as free music and marks the data as free music.
            boolean needFreeMusicCount = !mForceSampleMode
                    && !TextUtils.isEmpty(mImoryId)
                    && -3L == mData.getDbAlbumId();
            if(needFreeMusicCount) {//check need free music count
                imoryId = mImoryId;
                url = MusicBoxServerApi.getFreeMusicPlayCount(imoryId, mData.getId());
                xmlResult = UBUtils.queryXml(mCxt, url);

                if (TextUtils.isEmpty(xmlResult) || xmlResult.startsWith("ERR|")) {
                    mError = 1012;
                    return false;
                }
                else {
                    MusicBoxCheckFreePlayCount ds =
                            (MusicBoxCheckFreePlayCount)
                            MusicBoxServerApi.getResultDataSetParseXml(
                                    401,
                                    xmlResult);

                    if (ds == null || ! ds.isValid()) {
                        mError = 1012;
                        return false;
                    }
                    else {
                        mData.setFreeMusicCount(ds.getTotalCount(), ds.getCurrCount());
                        // Example: total 3 and current 3 means the allowance is used up and gives
                        // 1013, while total 3 and current 2 continues.
                        if(mData.getFreeMusicTotalCount() <= mData.getFreeMusicCurrCount()) {
                            mError = 1013;
                            return false;
                        }
                    }
                }
            }

            // Falls back to the MAC address when no CTN number is available.
            String deviceId = UBUtils.getCTNNumber(mCxt);
            if (deviceId == null)
                deviceId = UBUtils.getMacAddr( mCxt, true );
	    
	        String query = null;
            try {
                // The title is encoded as EUC-KR, and if that charset is unsupported the query
                // becomes empty instead of failing the request.
                query = URLEncoder.encode(mData.getTitle(), "euc-kr");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
                query = "";
            }
            url = MusicBoxServerApi.getMusicStreamingUrl(
                    mCxt,
                    mImoryId,
                    mData.getId(),
                    mData.getCmsPid(),
                    mData.getCmsPrice(),
                    mData.getCmsDbId(),
                    mData.getCmsDcId(),
                    query,
                    !TextUtils.isEmpty(imoryId),
                    deviceId,
                    mBlockAnotherDevice );

            TimeStamp.init(false);
            TimeStamp.msg("stream url request start");
            if(url != null) {
                // All whitespace is stripped from the built URL before it is requested.
                url = url.replaceAll("\\p{Space}","");
            }
            xmlResult = UBUtils.queryXml(mCxt, url);
            TimeStamp.msg("stream url request end");
            // Reply mapping: an empty or unparsed reply gives 1007 and an ERR| reply gives 1011.
            // When streaming is unavailable the code is 1008 for a session conflict, 1009 for no
            // license and otherwise 1000, and a reply without a URL also gives 1007.
            if (TextUtils.isEmpty(xmlResult)) {
                mError = 1007;
                return false;
            }
            else if( xmlResult.startsWith("ERR|")) {
                mError = 1011;
                return false;
            }
            else {
                MusicBoxStreamingUrlResultSet ds =
                        (MusicBoxStreamingUrlResultSet)
                        MusicBoxServerApi.getResultDataSetParseXml(
                                700,
                                xmlResult);
                if(ds == null) {
                    mError = 1007;
                    return false;
                }
                else if(!ds.isStreammingAvailable()) {
                    if(ds.isStreamingSessionConflicted())
                        mError = 1008;
                    else if(ds.isStreamingNoLicense())
                        mError = 1009;
                    else
                        mError = 1000;

                    return false;
                }
                else if(ds != null && ds.getStreamingUrl() != null) {
                    boolean isSample;

                    //정액제유저, 뮤직데이터이용자 의 경우 로그인해도 무료음원으로재생하지않음
                    if(!TextUtils.isEmpty(mImoryId) && !mForceSampleMode) {
                        if(ds.isFlatRateSubscriber()
                                || ds.isMusicDataFreeSubscriber()) {
                            imoryId = null;
                            isSample = false;
                        }else{
                            isSample = TextUtils.isEmpty(imoryId);
                        }
                    } else {
                        isSample = true;
                    }

                    String streamingUrl = ds.getStreamingUrl();
                    String authKey = ds.getAuthKey();
                    String uid = ds.getUid();
                    String datasource = null;

                    try {
                        // The data source appends command, authKey and uid as EUC-KR-encoded query
                        // parameters, and an encoding failure gives 1006.
                        datasource = streamingUrl + "?command=STREAM";
                        datasource += "&authKey=" + URLEncoder.encode(authKey, "euc-kr");
                        datasource += "&uid=" + URLEncoder.encode(uid, "euc-kr");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mError = 1006;
                        return false;
                    }

                    // Only a successful run writes these fields; before this point mData receives
                    // only the CMS fields and the free-play counts.
                    mData.setAuthKey(authKey);
                    mData.setUid(uid);
                    mData.setDataSource(datasource);
                    mData.setStreamingAddr(streamingUrl);
                    mData.setSampleChecked(true);
                    mData.setSample(isSample);
                    mData.setFreeMusic(imoryId);
                    return true;
                }
                else {
                    mError = 1007;
                    return false;
                }
            }
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // A cancelled task delivers nothing, whatever its result.
        if (mIsCanceled)
            return;

        if (null != mListener) {
            mListener.onPrepareCompleted(mData, result, mError);
        }
    }
}
