/*
 * Builds the JSON request body for each contact-diary and address-book API. createRequestInfos,
 * from CdNetwork, first writes the shared member block into mJSONObject. doRequest then switches
 * on mHostApi and adds that API's own part, taken from mRequestParamSet. It reads each slot by a
 * ReqParams ordinal and writes it under the same constant's name(), so one enum fixes both the
 * slot index and the JSON key. Any failure while building, including a wrong value type in a slot,
 * makes doRequest return false.
 */
package lg.uplusbox.ContactDiary.network;

import android.content.Context;

import lg.uplusbox.Utils.UBLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class CdHostApis extends CdNetwork {
    /**
     * 서버 API에서 사용되는 요청변수이름을 규칙대로 정의하여 관리 함.
     */
    public enum ReqParams {
        sessiontype,sessionid,userid,devinfo,osinfo,nwinfo,devmodel,carriertype,appver,
        sid,fromdate,todate,reg_month,type,call_type,ordertype,
        datetype,filtertype,number,frommonth,tomonth,features,
        name,title,body,mime_type,datetime,duration,
        device_id,device_name,diary_seq,
        diaryvo,group,contact,duplicateCollection,duplicate,
        groupname,groupseq,contactseq,updatetime,
    }

    /**
     * Top-level keys of the request body; member is written by createRequestInfos, the others by
     * the cases below.
     */
    static final String MEMBER = "member";
    static final String DIARY_VO = "diaryvo";
    static final String GROUP = "group";
    static final String CONTACT = "contact";
    static final String DUPLICATIONCOLLECTION = "duplicateCollection";

    public CdHostApis(Context context, CdHost.Apis hostApi) {
        // Passes every ReqParams constant to the base class together with the chosen API.
        super(context, hostApi, ReqParams.values());
    }

    /**
     * 호스트 Api 별 요청파라미터 정의.
     * @return boolean
     */
    @Override
    protected boolean doRequest() {
        boolean isSuccess = true;
        // One fresh nested object per call, shared by whichever case runs; despite its name it is
        // placed under group, contact or duplicateCollection as well as diaryvo.
        JSONObject mDiaryvo = new JSONObject();
        try{
            //요청정보 입력.
            createRequestInfos();
            switch(mHostApi){
                case groupcudgroupi:
                    // Gives a body shaped like {"member":{...},"group":{"groupname":"..."}}.
                    // Org.json's put drops a key whose value is null, so an unset slot leaves that
                    // field out.
                    mDiaryvo.put(ReqParams.groupname.name(),(String)mRequestParamSet.get(ReqParams.groupname.ordinal()));
                    mJSONObject.put(GROUP,mDiaryvo);
                    break;
                case groupcudgroupu:
                    mDiaryvo.put(ReqParams.groupseq.name(),(String)mRequestParamSet.get(ReqParams.groupseq.ordinal()));
                    mDiaryvo.put(ReqParams.groupname.name(),(String)mRequestParamSet.get(ReqParams.groupname.ordinal()));
                    mJSONObject.put(GROUP,mDiaryvo);
                    break;
                case groupcudgroupd:
                    mDiaryvo.put(ReqParams.groupseq.name(),(String)mRequestParamSet.get(ReqParams.groupseq.ordinal()));
                    mJSONObject.put(GROUP,mDiaryvo);
                    break;
                // This API sends only the member block.
                case groupsgroupi:
                    break;
                case addresscudcontacti:
                    // These array slots are prepared by the caller and put into the body
                    // unchanged.
                    JSONArray groupData = (JSONArray)mRequestParamSet.get(ReqParams.group.ordinal());
                    JSONArray contactData = (JSONArray)mRequestParamSet.get(ReqParams.contact.ordinal());
                    mJSONObject.put(GROUP, groupData);
                    mJSONObject.put(CONTACT,contactData);
                    break;
                case addresscudcontactd:
                    JSONArray contactList = (JSONArray)mRequestParamSet.get(ReqParams.contact.ordinal());
                    mJSONObject.put(CONTACT,contactList);
                    break;
                case addresscontacti:
                    mDiaryvo.put(ReqParams.groupseq.name(),(String)mRequestParamSet.get(ReqParams.groupseq.ordinal()));
                    mJSONObject.put(GROUP,mDiaryvo);
                    break;
                case addresscontactv:
                    mDiaryvo.put(ReqParams.contactseq.name(),(String)mRequestParamSet.get(ReqParams.contactseq.ordinal()));
                    mJSONObject.put(CONTACT,mDiaryvo);
                    break;
                case addressconfirm:
                    contactList = (JSONArray)mRequestParamSet.get(ReqParams.contact.ordinal());
                    mJSONObject.put(CONTACT,contactList);
                    break;
                case addressduplicatel:
                    mDiaryvo.put(ReqParams.groupseq.name(),(String)mRequestParamSet.get(ReqParams.groupseq.ordinal()));
                    mJSONObject.put(GROUP,mDiaryvo);
                    break;
                case addresscudduplicatem:
                    JSONArray duplicateColArray = (JSONArray)mRequestParamSet.get(ReqParams.duplicateCollection.ordinal());
                    mJSONObject.put(DUPLICATIONCOLLECTION, duplicateColArray);
                    break;
                case addressdownloadl:
                    mDiaryvo.put(ReqParams.groupseq.name(),(String)mRequestParamSet.get(ReqParams.groupseq.ordinal()));
                    mJSONObject.put(GROUP,mDiaryvo);
                    // Reuses the contactData variable declared in the addresscudcontacti case,
                    // which is legal because the switch body is one scope.
                    contactData = (JSONArray)mRequestParamSet.get(ReqParams.contact.ordinal());
                    mJSONObject.put(CONTACT,contactData);
                    break;
                case addressmergerv:
                    // The contact slot is read into duplicateColArray here; the result is
                    // {"duplicateCollection":{"duplicate":{...},"contact":[...]}}.
                    JSONObject duplicate = (JSONObject)mRequestParamSet.get(ReqParams.duplicate.ordinal());
                    duplicateColArray = (JSONArray)mRequestParamSet.get(ReqParams.contact.ordinal());
                    mDiaryvo.put(ReqParams.duplicate.name(),duplicate);
                    mDiaryvo.put(ReqParams.contact.name(),duplicateColArray);
                    mJSONObject.put(DUPLICATIONCOLLECTION, mDiaryvo);
                    break;
                case entrydiary:
                    // Body becomes
                    // {"member":{...},"diaryvo":{"fromdate":...,"todate":...,"reg_month":...}},
                    // with any unset slot omitted.
                    mDiaryvo.put(ReqParams.fromdate.name(),(String)mRequestParamSet.get(ReqParams.fromdate.ordinal()));
                    mDiaryvo.put(ReqParams.todate.name(),(String)mRequestParamSet.get(ReqParams.todate.ordinal()));
                    mDiaryvo.put(ReqParams.reg_month.name(),(String)mRequestParamSet.get(ReqParams.reg_month.ordinal()));
                    mJSONObject.put(DIARY_VO, mDiaryvo);
                    break;
                case showcontact:
                    mDiaryvo.put(ReqParams.ordertype.name(),(String)mRequestParamSet.get(ReqParams.ordertype.ordinal()));
                    mDiaryvo.put(ReqParams.datetype.name(),(String)mRequestParamSet.get(ReqParams.datetype.ordinal()));
                    mJSONObject.put(DIARY_VO, mDiaryvo);
                    break;
                case showdailydiary:
                    mDiaryvo.put(ReqParams.fromdate.name(),(String)mRequestParamSet.get(ReqParams.fromdate.ordinal()));
                    mDiaryvo.put(ReqParams.todate.name(),(String)mRequestParamSet.get(ReqParams.todate.ordinal()));
                    mJSONObject.put(DIARY_VO, mDiaryvo);
                    break;
                case showhistory:
                    mDiaryvo.put(ReqParams.name.name(),(String)mRequestParamSet.get(ReqParams.name.ordinal()));
                    mDiaryvo.put(ReqParams.number.name(),(String)mRequestParamSet.get(ReqParams.number.ordinal()));
                    mDiaryvo.put(ReqParams.fromdate.name(),(String)mRequestParamSet.get(ReqParams.fromdate.ordinal()));
                    mDiaryvo.put(ReqParams.todate.name(),(String)mRequestParamSet.get(ReqParams.todate.ordinal()));
                    mDiaryvo.put(ReqParams.filtertype.name(),(String)mRequestParamSet.get(ReqParams.filtertype.ordinal()));
                    mJSONObject.put(DIARY_VO, mDiaryvo);
                    break;
                case showmanycontact:
                    mDiaryvo.put(ReqParams.name.name(),(String)mRequestParamSet.get(ReqParams.name.ordinal()));
                    mDiaryvo.put(ReqParams.number.name(),(String)mRequestParamSet.get(ReqParams.number.ordinal()));
                    mDiaryvo.put(ReqParams.frommonth.name(),(String)mRequestParamSet.get(ReqParams.frommonth.ordinal()));
                    mDiaryvo.put(ReqParams.tomonth.name(),(String)mRequestParamSet.get(ReqParams.tomonth.ordinal()));
                    mJSONObject.put(DIARY_VO, mDiaryvo);
                    break;
                case showoftencontact:
                    mDiaryvo.put(ReqParams.reg_month.name(),(String)mRequestParamSet.get(ReqParams.reg_month.ordinal()));
                    mJSONObject.put(DIARY_VO, mDiaryvo);
                    break;
                case callsmsi:
                    // For these three APIs diaryvo holds a caller-built array, not the shared
                    // object built in the other cases.
                    JSONArray data = (JSONArray)mRequestParamSet.get(ReqParams.diaryvo.ordinal());
                    mJSONObject.put(DIARY_VO, data);
                    break;
                case callsmsd:
                    data = (JSONArray)mRequestParamSet.get(ReqParams.diaryvo.ordinal());
                    mJSONObject.put(DIARY_VO, data);
                    break;
                case friendd:
                    data = (JSONArray)mRequestParamSet.get(ReqParams.diaryvo.ordinal());
                    mJSONObject.put(DIARY_VO, data);
                    break;
                default:
                    // An unmatched API is only logged; isSuccess stays true and the body carries
                    // just the member block.
                    UBLog.e("uboxnetwork","Not defined hostapi.....plz, check api.");
                    break;
            }
        }catch(Exception e){
            // Catches JSONException, ClassCastException from a wrong slot type, and
            // NullPointerException alike, turning each into a false return.
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }
}
