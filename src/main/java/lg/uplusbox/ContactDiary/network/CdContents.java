/*
 * Builds the requests for the contact-diary service. Each public method picks one CdHost.Apis
 * endpoint and wraps it in a new CdHostApis. It fills that object's parameter list and passes all
 * three, with the caller's listener, to sendNetworkCommand. Whether and how a request goes out is
 * left to the subclass that implements sendNetworkCommand, and its return value is handed back
 * unchanged. A fresh network object is made on every call, so no request state carries over
 * between calls; the only stored state is the context.
 */
package lg.uplusbox.ContactDiary.network;

import android.content.Context;

import lg.uplusbox.model.network.UBContents;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBSparseArray;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CdContents extends UBContents {

    public CdContents(Context context) {
        // Keeps the application context, which lives as long as the process, instead of the
        // context passed in. mContext is inherited, and every request method reads it to build its
        // network object. A null context fails here with a NullPointerException.
        mContext = context.getApplicationContext();
    }

    /**
     * Creates a group. The name goes into the groupname slot of the parameter list; slots are
     * indexed by ReqParams ordinal, so the slot positions follow that enum's declaration order.
     */
    public CdNetworkResp addContactGroup(UBMNetworkContentsListener callback, String groupName){
        CdNetwork network = new CdHostApis(mContext, CdHost.Apis.groupcudgroupi);
        UBSparseArray params = network.getRequestParamList();
        params.set(CdHostApis.ReqParams.groupname.ordinal(), groupName);
        return sendNetworkCommand(callback, network, params);
    }

    /**
     * Renames a group: the groupseq slot selects which group to change, and the groupname slot
     * carries the new name.
     */
    public CdNetworkResp updateContactGroup(UBMNetworkContentsListener callback, String groupSeq, String groupName){
        CdNetwork network = new CdHostApis(mContext, CdHost.Apis.groupcudgroupu);
        UBSparseArray params = network.getRequestParamList();
        params.set(CdHostApis.ReqParams.groupseq.ordinal(), groupSeq);
        params.set(CdHostApis.ReqParams.groupname.ordinal(), groupName);
        return sendNetworkCommand(callback, network, params);
    }


    /**
     * Deletes by sequence alone; no name is sent.
     */
    public CdNetworkResp deleteContactGroup(UBMNetworkContentsListener callback, String groupSequence){
        CdNetwork network = new CdHostApis(mContext, CdHost.Apis.groupcudgroupd);
        UBSparseArray params = network.getRequestParamList();
        params.set(CdHostApis.ReqParams.groupseq.ordinal(), groupSequence);
        return sendNetworkCommand(callback, network, params);
    }

    /**
     * Sets no slots and passes the list from getRequestParamList as it is. In CdContentThread a
     * request is sent only if that list is not null.
     */
    public CdNetworkResp getContactGroupList(UBMNetworkContentsListener callback){
        CdNetwork network = new CdHostApis(mContext, CdHost.Apis.groupsgroupi);
        UBSparseArray params = network.getRequestParamList();
        return sendNetworkCommand(callback, network, params);
    }


    /**
     * The group and contact arrays go into separate slots of the same request.
     */
    public CdNetworkResp addContact(UBMNetworkContentsListener callback,
                                    JSONArray group, JSONArray contact){
        CdNetwork network = new CdHostApis(mContext, CdHost.Apis.addresscudcontacti);
        UBSparseArray params = network.getRequestParamList();
        params.set(CdHostApis.ReqParams.group.ordinal(), group);
        params.set(CdHostApis.ReqParams.contact.ordinal(), contact);

        return sendNetworkCommand(callback, network, params);
    }

    /**
     * Only the contact slot is set, holding the contacts to delete.
     */
    public CdNetworkResp deleteContact(UBMNetworkContentsListener callback, JSONArray contact){
        CdNetwork network = new CdHostApis(mContext, CdHost.Apis.addresscudcontactd);
        UBSparseArray params = network.getRequestParamList();
        params.set(CdHostApis.ReqParams.contact.ordinal(), contact);
        return sendNetworkCommand(callback, network, params);
    }

    /**
     * The group sequence is the only parameter, placed in the groupseq slot.
     */
    public CdNetworkResp getContactList(UBMNetworkContentsListener callback, String groupSequence){
        CdNetwork network = new CdHostApis(mContext, CdHost.Apis.addresscontacti);
        UBSparseArray params = network.getRequestParamList();
        params.set(CdHostApis.ReqParams.groupseq.ordinal(), groupSequence);
        return sendNetworkCommand(callback, network, params);
    }

    /**
     * The contact is picked by its sequence in the contactseq slot.
     */
    public CdNetworkResp getDetailedContact(UBMNetworkContentsListener callback, String contactSequence){
        CdNetwork network = new CdHostApis(mContext, CdHost.Apis.addresscontactv);
        UBSparseArray params = network.getRequestParamList();
        params.set(CdHostApis.ReqParams.contactseq.ordinal(), contactSequence);
        return sendNetworkCommand(callback, network, params);

    }

    /**
     * The given contacts go to the addressconfirm endpoint in the contact slot.
     */
    public CdNetworkResp getConfirmedContactList(UBMNetworkContentsListener callback, JSONArray contact){
        CdNetwork network = new CdHostApis(mContext, CdHost.Apis.addressconfirm);
        UBSparseArray params = network.getRequestParamList();
        params.set(CdHostApis.ReqParams.contact.ordinal(), contact);
        return sendNetworkCommand(callback, network, params);

    }

    /**
     * Sends the group sequence to the addressduplicatel endpoint.
     */
    public CdNetworkResp getDuplicatedContactList(UBMNetworkContentsListener callback, String groupSeq){
        CdNetwork network = new CdHostApis(mContext, CdHost.Apis.addressduplicatel);
        UBSparseArray params = network.getRequestParamList();
        params.set(CdHostApis.ReqParams.groupseq.ordinal(), groupSeq);
        return sendNetworkCommand(callback, network, params);
    }

    /**
     * The collection goes into the duplicateCollection slot, which no other method in this class
     * fills.
     */
    public CdNetworkResp setDuplicatedContact(UBMNetworkContentsListener callback, JSONArray collection){
        CdNetwork network = new CdHostApis(mContext, CdHost.Apis.addresscudduplicatem);
        UBSparseArray params = network.getRequestParamList();
        params.set(CdHostApis.ReqParams.duplicateCollection.ordinal(), collection);
        return sendNetworkCommand(callback, network, params);
    }

    /**
     * Sends a group sequence and a contact array together to the addressdownloadl endpoint.
     */
    public CdNetworkResp downloadContactList(UBMNetworkContentsListener callback, String groupSequence, JSONArray contact){
        CdNetwork network = new CdHostApis(mContext, CdHost.Apis.addressdownloadl);
        UBSparseArray params = network.getRequestParamList();
        params.set(CdHostApis.ReqParams.groupseq.ordinal(), groupSequence);
        params.set(CdHostApis.ReqParams.contact.ordinal(), contact);
        return sendNetworkCommand(callback, network, params);
    }

    /**
     * Uses the addressmergerv endpoint. It is the only method here that takes a JSONObject, which
     * goes into the duplicate slot alongside the contact array.
     */
    public CdNetworkResp getDuplicatedContact(UBMNetworkContentsListener callback, JSONObject duplicate, JSONArray contact){
        CdNetwork network = new CdHostApis(mContext, CdHost.Apis.addressmergerv);
        UBSparseArray params = network.getRequestParamList();
        params.set(CdHostApis.ReqParams.duplicate.ordinal(), duplicate);
        params.set(CdHostApis.ReqParams.contact.ordinal(), contact);
        return sendNetworkCommand(callback, network, params);
    }

    /**
     * The start and end times fill fromdate and todate. diaryMonth fills reg_month, the same slot
     * showOftenContact sets.
     */
    public CdNetworkResp entryDiary(UBMNetworkContentsListener callback, String startTime, String endTime, String diaryMonth){
        CdNetwork network = new CdHostApis(mContext, CdHost.Apis.entrydiary);
        UBSparseArray params = network.getRequestParamList();
        params.set(CdHostApis.ReqParams.fromdate.ordinal(), startTime);
        params.set(CdHostApis.ReqParams.todate.ordinal(), endTime);
        params.set(CdHostApis.ReqParams.reg_month.ordinal(), diaryMonth);
        return sendNetworkCommand(callback, network, params);
    }

    /**
     * Uses the same date-range slots as entryDiary, without a month.
     */
    public CdNetworkResp showDailyDiary(UBMNetworkContentsListener callback, String startTime, String endTime){
        CdNetwork network = new CdHostApis(mContext, CdHost.Apis.showdailydiary);
        UBSparseArray params = network.getRequestParamList();
        params.set(CdHostApis.ReqParams.fromdate.ordinal(), startTime);
        params.set(CdHostApis.ReqParams.todate.ordinal(), endTime);
        return sendNetworkCommand(callback, network, params);
    }

    /**
     * Both values are passed through as given; nothing here checks what orderType or dateType
     * hold.
     */
    public CdNetworkResp showContact(UBMNetworkContentsListener callback, String orderType, String dateType){
        CdNetwork network = new CdHostApis(mContext, CdHost.Apis.showcontact);
        UBSparseArray params = network.getRequestParamList();
        params.set(CdHostApis.ReqParams.ordertype.ordinal(), orderType);
        params.set(CdHostApis.ReqParams.datetype.ordinal(), dateType);
        return sendNetworkCommand(callback, network, params);
    }

    /**
     * Fills the most slots of any method here: name, number, the date range, and filtertype, which
     * takes historyType.
     */
    public CdNetworkResp showHistory(UBMNetworkContentsListener callback, String name, String number, String startTime, String endTime, String historyType){
        CdNetwork network = new CdHostApis(mContext, CdHost.Apis.showhistory);
        UBSparseArray params = network.getRequestParamList();
        params.set(CdHostApis.ReqParams.name.ordinal(), name);
        params.set(CdHostApis.ReqParams.number.ordinal(), number);
        params.set(CdHostApis.ReqParams.fromdate.ordinal(), startTime);
        params.set(CdHostApis.ReqParams.todate.ordinal(), endTime);
        params.set(CdHostApis.ReqParams.filtertype.ordinal(), historyType);
        return sendNetworkCommand(callback, network, params);
    }

    /**
     * Unlike showHistory, the start and end values go into the frommonth and tomonth slots, not
     * fromdate and todate.
     */
    public CdNetworkResp showManyContact(UBMNetworkContentsListener callback, String name, String number, String startTime, String endTime){
        CdNetwork network = new CdHostApis(mContext, CdHost.Apis.showmanycontact);
        UBSparseArray params = network.getRequestParamList();
        params.set(CdHostApis.ReqParams.name.ordinal(), name);
        params.set(CdHostApis.ReqParams.number.ordinal(), number);
        params.set(CdHostApis.ReqParams.frommonth.ordinal(), startTime);
        params.set(CdHostApis.ReqParams.tomonth.ordinal(), endTime);
        return sendNetworkCommand(callback, network, params);
    }

    /**
     * callSmsI and callSmsD differ only in their endpoint; both put the array into the diaryvo
     * slot.
     */
    public CdNetworkResp callSmsI(UBMNetworkContentsListener callback, JSONArray collection){
        CdNetwork network = new CdHostApis(mContext, CdHost.Apis.callsmsi);
        UBSparseArray params = network.getRequestParamList();
        params.set(CdHostApis.ReqParams.diaryvo.ordinal(), collection);
        return sendNetworkCommand(callback, network, params);
    }

    public CdNetworkResp callSmsD(UBMNetworkContentsListener callback, JSONArray collection){
        CdNetwork network = new CdHostApis(mContext, CdHost.Apis.callsmsd);
        UBSparseArray params = network.getRequestParamList();
        params.set(CdHostApis.ReqParams.diaryvo.ordinal(), collection);
        return sendNetworkCommand(callback, network, params);
    }

    /**
     * The contact array goes into diaryvo, the same slot the call and SMS methods use, not the
     * contact slot.
     */
    public CdNetworkResp friendD(UBMNetworkContentsListener callback, JSONArray contact){
        CdNetwork network = new CdHostApis(mContext, CdHost.Apis.friendd);
        UBSparseArray params = network.getRequestParamList();
        params.set(CdHostApis.ReqParams.diaryvo.ordinal(), contact);
        return sendNetworkCommand(callback, network, params);
    }

    /**
     * Only reg_month is set.
     */
    public CdNetworkResp showOftenContact(UBMNetworkContentsListener callback, String month){
        CdNetwork network = new CdHostApis(mContext, CdHost.Apis.showoftencontact);
        UBSparseArray params = network.getRequestParamList();
        params.set(CdHostApis.ReqParams.reg_month.ordinal(), month);
        return sendNetworkCommand(callback, network, params);
    }



    /**
     * Each public method returns this result unchanged, so a null here, such as CdContentThread
     * gives for null params, reaches the caller.
     */
    protected abstract CdNetworkResp sendNetworkCommand(UBMNetworkContentsListener callback, CdNetwork network, UBSparseArray params);
}
