/*
 * Converts contacts between the Android contacts provider and vCard 2.1 text, in both directions.
 * On export, a getContactListAsVcard overload walks the raw contacts and resets the shared
 * contactData for each one. It fills that record from each data row through the set*Fields
 * methods, chosen by MIME type, and renders it with makeContactAsVcardFomat. It then sends the
 * cards in batches to the handler given to setHander. On import, extractContactFormVcard parses
 * one card into the same contactData, and importContact writes a CdContactData as one applyBatch
 * under the account given to setAccountInfo. Instance fields carry the record and the organization
 * parse state between calls, so each contact is finished before the next one starts.
 */
package lg.uplusbox.ContactDiary.contact.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lg.uplusbox.ContactDiary.common.CdUtils;
import lg.uplusbox.ContactDiary.contact.data.CdContactUpDownManager;
import lg.uplusbox.ContactDiary.contact.data.CdContactVcardInfo;
import lg.uplusbox.ContactDiary.network.CdHostApis;
import lg.uplusbox.Utils.UBLog;

public class CdContactsManager {

    static final String NL = "\r\n";
    /**
     * A line break followed by one space. extractContactFormVcard removes every occurrence of it
     * from a PHOTO value before turning that value into bytes.
     */
    public static final String PHOTO_END = "\r\n ";
    /**
     * Tested with matches(), so the whole line must be BEGIN:VCARD, in any letter case. Leading
     * lines of that form are skipped at the start of a parse.
     */
    static final Pattern BEGIN_PATTERN = Pattern.compile("BEGIN:VCARD",
            Pattern.CASE_INSENSITIVE);
    /**
     * Splits a content line at its first colon, because the first group cannot contain one. Group
     * 1 is the property name with its parameters, and group 2 is the value, colons and all.
     * Example: "N;CHARSET=UTF-8:A::C" gives the name part "N;CHARSET=UTF-8" and the value "A::C".
     */
    static final Pattern PROP_PATTERN = Pattern.compile("([^:]+):(.*)");
    /**
     * Each find() takes one semicolon-separated token. Group 1 is the token name and group 3 is
     * the optional text after '='. Example: "ADR;HOME;ENCODING=QUOTED-PRINTABLE" gives ADR, then
     * HOME with no value, then ENCODING with QUOTED-PRINTABLE.
     */
    static final Pattern PROP_PARAM_PATTERN =
            Pattern.compile("([^;=]+)(=([^;]+))?(;|$)");
    /**
     * Matches a whole line made only of base64 alphabet characters, with at most two trailing '='
     * pads and optional surrounding whitespace. The BASE64 branch of the parser uses it to decide
     * whether the next line still belongs to the value.
     */
    static final Pattern BASE64_PATTERN = Pattern.compile("\\s*([a-zA-Z0-9+/]+={0,2})\\s*$");
    /**
     * Two alternatives. The first splits "last, first" at the first comma into groups 2 and 3. The
     * second splits lazily before the final whitespace-separated word, giving groups 5 and 6.
     */
    static final Pattern NAME_PATTERN =
            Pattern.compile("(([^,]+),(.*))|((.*?)\\s+(\\S+))");

    /**
     * Shared instance handed out by getInstance. destroy only clears this reference.
     */
    private static CdContactsManager instance=null;

    /**
     * Order matches names[0] to names[4] as filled by setStructureName. importContact pairs each
     * names index with the key at the same position.
     */
    private static final String STRUCTURED_NAME_KEYS[] = { StructuredName.GIVEN_NAME,
            StructuredName.MIDDLE_NAME, StructuredName.FAMILY_NAME, StructuredName.SUFFIX,
            StructuredName.PREFIX };

    /**
     * vCard property names for IM protocols. formatIM writes them and the parser reads them back
     * by index, with index 9 standing for the custom protocol.
     */
    static final String[] PROTO = { "X-AIM", "X-MSN", "X-YAHOO", "X-SKYPE",
            "X-QQ", "X-GOOGLE-TALK", "X-ICQ", "X-JABBER", "X-NETMEETING",
            "X-CUSTOM"};

    /**
     * Used by the timestamp queries that pick aggregate contacts changed after a given time.
     */
    private static final String[] CONTACT_PROJECTION = new String[] {
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP
    };
    /**
     * Columns read for each raw contact. The account and sync values become the X-CUSTOM-UID,
     * X-CUSTOM-MODCNT and X-CUSTOM-SYNC lines of its card.
     */
    private static final String[] CONTACT_RAW_PROJECTION = new String[] {
            ContactsContract.RawContacts._ID,
            ContactsContract.RawContacts.ACCOUNT_NAME,
            ContactsContract.RawContacts.ACCOUNT_TYPE,
            ContactsContract.RawContacts.CONTACT_ID,
            ContactsContract.RawContacts.DELETED,
            ContactsContract.RawContacts.SOURCE_ID,
            ContactsContract.RawContacts.VERSION,
            ContactsContract.RawContacts.DIRTY,
            ContactsContract.RawContacts.SYNC1,
            ContactsContract.RawContacts.SYNC2,
            ContactsContract.RawContacts.SYNC3,
            ContactsContract.RawContacts.SYNC4
    };
    /**
     * sendHandleMessage posts a progress update only when the computed percentage is greater than
     * this value.
     */
    private float nPriCount = 0;
    private Context mContext = null;
    private String accountName = null;
    private String accountType = null;

    /**
     * Batch size for export. Once the count passes this limit, the cards collected so far are sent
     * to the handler and the list is cleared.
     */
    private int mMaxLimitContact = 200;

    /**
     * Set by stopUploadContact. The export loops check it before each contact, clear it, and
     * return true at once.
     */
    private boolean isStopUpload = false;
    /**
     * The one record that is being built on export or filled on parse. extractContactFormVcard
     * returns this same object, so a caller that keeps it sees it change on the next parse or
     * export.
     */
    CdContactData contactData = null;
    CdContactData contactDataList = null;
    /**
     * Cache from group title to group row id. It starts empty, so it holds existing provider
     * groups only after setGroupHashMap has run. Until then, addContactGroup creates a group for
     * each title it has not yet seen.
     */
    HashMap<String,String> mGroupList = new HashMap<String, String>();
    /**
     * This field and the five below carry organization state across parseOrgField calls, because
     * ORG and TITLE arrive on separate lines. They are reset once both have been seen and an
     * OrgData has been stored.
     */
    private int orgSubType = Organization.TYPE_OTHER;
    private String orgLabel = null;
    private String mTitle = null;
    private String mCompany = null;
    private boolean isSetTitle = false;
    private boolean isSetCompany = false;

    Hashtable<String,handleProp> propHandlers;
    /**
     * Receives the progress and batch messages. sendHandleMessage checks it for null before
     * posting.
     */
    private Handler mHander;

    /**
     * The context is used for every provider query and batch in this class.
     */
    public CdContactsManager(Context context)  {
        mContext = context;
    }

    public CdContactsManager(String vcard) {
        new BufferedReader(new StringReader(vcard));
    }

    /**
     * Creates the instance on the first call only. Later calls ignore their context argument, so
     * the first context stays in use until destroy clears the instance.
     */
    public static CdContactsManager getInstance(Context context) {
        if (instance == null) {
            instance = new CdContactsManager(context);

        }
        return instance;
    }

    /**
     * Only clears the static reference, so the next getInstance call builds a new instance with
     * the context it is given. Objects already handed out keep working.
     */
    public void destroy() {
        instance = null;
    }

    /**
     * Resets the shared record before each contact or card. This matters because the set*Fields
     * methods stop adding entries once their lists reach a cap, and entries left from a previous
     * contact would count against that cap.
     */
    public void initBackData() {
        if(contactData != null) {
            contactData.initContactData();
        } else {
            contactData = new CdContactData();
        }
    }

    // PHONE
    private void formatPhone(Appendable formatted,
                             CdContactData.RowData phone) throws IOException {
        // Writes one TEL line: the name, ";PREF" when the number is preferred, type tokens, then
        // the trimmed number. Example: a preferred mobile number 01012345678 becomes
        // "TEL;PREF;MOBILE:01012345678". A type not listed in the switch gets no type token.
        // Compound types such as FAX;WORK are written as token pairs, and parseNumberField maps
        // them back.
        formatted.append("TEL");

        if ( phone.preferred )
            formatted.append(";PREF");

        switch ( phone.type ) {
            case Phone.TYPE_CUSTOM:
                // The custom label is appended as its own parameter right after CUSTOM, where the
                // parse helpers pick it up as the next unrecognised token.
                formatted.append(";CUSTOM");
                if ( phone.customLabel != null )
                    formatted.append(";").append(phone.customLabel);
                break;
            case Phone.TYPE_ASSISTANT:
                formatted.append(";ASSISTANT");
                break;
            case Phone.TYPE_CALLBACK:
                formatted.append(";CALLBACK");
                break;
            case Phone.TYPE_CAR:
                formatted.append(";CAR");
                break;
            case Phone.TYPE_COMPANY_MAIN:
                formatted.append(";COMPANY;MAIN");
                break;
            case Phone.TYPE_FAX_HOME:
                formatted.append(";FAX;HOME");
                break;
            case Phone.TYPE_HOME:
                formatted.append(";HOME");
                break;
            case Phone.TYPE_ISDN:
                formatted.append(";ISDN");
                break;
            case Phone.TYPE_MAIN:
                formatted.append(";MAIN");
                break;
            case Phone.TYPE_MMS:
                formatted.append(";MMS");
                break;
            case Phone.TYPE_MOBILE:
                formatted.append(";MOBILE");
                break;
            case Phone.TYPE_OTHER:
                formatted.append(";OTHER");
                break;
            case Phone.TYPE_OTHER_FAX:
                formatted.append(";OTHER;FAX");
                break;
            case Phone.TYPE_PAGER:
                formatted.append(";PAGER");
                break;
            case Phone.TYPE_RADIO:
                formatted.append(";RADIO");
                break;
            case Phone.TYPE_TELEX:
                formatted.append(";TELEX");
                break;
            case Phone.TYPE_TTY_TDD:
                formatted.append(";TTY;TDO");
                break;
            case Phone.TYPE_WORK_MOBILE:
                formatted.append(";WORK;MOBILE");
                break;
            case Phone.TYPE_WORK_PAGER:
                formatted.append(";WORK;PAGER");
                break;
            case Phone.TYPE_FAX_WORK:
                formatted.append(";FAX;WORK");
                break;
            case Phone.TYPE_WORK:
                formatted.append(";WORK");
                break;
        }

        // phone.data must be non-null, because trim() is called on it.
        formatted.append(":").append(phone.data.trim()).append("\r\n");
    }


    // EMAIL

    private void formatEmail(Appendable formatted,
                             CdContactData.RowData email) throws IOException {
        formatted.append("EMAIL");

        if ( email.preferred )
            formatted.append(";PREF");

        switch ( email.type ) {
            case Email.TYPE_CUSTOM:
                formatted.append(";CUSTOM");
                if ( email.customLabel != null )
                    formatted.append(";").append(email.customLabel);
                break;
            case Email.TYPE_HOME:
                formatted.append(";HOME");
                break;
            case Email.TYPE_WORK:
                formatted.append(";WORK");
                break;
            case Email.TYPE_OTHER:
                formatted.append(";OTHER");
                break;
            case Email.TYPE_MOBILE:
                formatted.append(";MOBILE");
                break;
        }

        formatted.append(":").append(email.data.trim()).append("\r\n");
    }

    /**
     * Writes an ADR line with the same PREF and type tokens as the other list fields. The value
     * part is written only when data is non-null.
     */
    private void formatAddr(Appendable formatted,
                            CdContactData.RowData addr) throws IOException {
        formatted.append("ADR");

        if ( addr.preferred )
            formatted.append(";PREF");

        switch ( addr.type ) {
            case StructuredPostal.TYPE_CUSTOM:
                formatted.append(";CUSTOM");
                if ( addr.customLabel != null )
                    formatted.append(";").append(addr.customLabel);
                break;
            case StructuredPostal.TYPE_HOME:
                formatted.append(";HOME");
                break;
            case StructuredPostal.TYPE_WORK:
                formatted.append(";WORK");
                break;
            case StructuredPostal.TYPE_OTHER:
                formatted.append(";OTHER");
                break;
        }
        // The value was already quoted-printable encoded in setAddressFields, which is why the
        // encoding parameters are declared here. Each ", " in the formatted address becomes ";" so
        // the parts look like vCard address components. Example: "Seoul, Korea" becomes
        // "Seoul;Korea". parseAdrField turns ';' back into ", ".
        if (addr.data != null){
            formatted.append(";CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE");
            formatted.append(":").append(addr.data.replace(", ", ";").trim()).append("\r\n");
        }
    }

    // MESSENGER

    private void formatIM(Appendable formatted,
                          CdContactData.RowData im) throws IOException {
        // The property name itself carries the protocol, taken from PROTO, rather than a TYPE
        // parameter. Example: an ICQ account becomes "X-ICQ:12345".
        switch ( im.type ) {
            case CommonDataKinds.Im.PROTOCOL_AIM:
                formatted.append(PROTO[0]);
                break;
            case CommonDataKinds.Im.PROTOCOL_MSN:
                formatted.append(PROTO[1]);
                break;
            case CommonDataKinds.Im.PROTOCOL_YAHOO:
                formatted.append(PROTO[2]);
                break;
            case CommonDataKinds.Im.PROTOCOL_SKYPE:
                formatted.append(PROTO[3]);
                break;
            case CommonDataKinds.Im.PROTOCOL_QQ:
                formatted.append(PROTO[4]);
                break;
            case CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK:
                formatted.append(PROTO[5]);
                break;
            case CommonDataKinds.Im.PROTOCOL_ICQ:
                formatted.append(PROTO[6]);
                break;
            case CommonDataKinds.Im.PROTOCOL_JABBER:
                formatted.append(PROTO[7]);
                break;
            case CommonDataKinds.Im.PROTOCOL_NETMEETING:
                formatted.append(PROTO[8]);
                break;
            case CommonDataKinds.Im.PROTOCOL_CUSTOM:
                // The custom protocol name follows as a parameter. The parser's X-CUSTOM branch
                // reads it back as the first parameter and stores it as the label.
                formatted.append(PROTO[9]);
                if ( im.customLabel != null )
                    formatted.append(";").append(im.customLabel);
                break;
        }

        formatted.append(":").append(im.data.trim()).append("\r\n");
    }

    // ORG & TITLE

    private void formatOrg(Appendable formatted,
                           CdContactData.OrgData org) throws IOException {
        // Writes ORG and TITLE as a pair. When only one of company or title is set, an empty line
        // is written for the other, because parseOrgField stores an organization only after both
        // properties have been read. Example: company "Sales" with no title gives "ORG:Sales"
        // followed by "TITLE:". When both are null, nothing is written.
        if ( org.company != null ) {
            formatted.append("ORG");
            formatted.append(":").append(org.company.trim()).append("\r\n");
            if ( org.title == null )
                formatted.append("TITLE:").append("\r\n");
        }

        if ( org.title != null ) {
            if ( org.company == null )
                formatted.append("ORG:").append("\r\n");

            formatted.append("TITLE");
            formatted.append(":").append(org.title.trim()).append("\r\n");
        }
    }

    // WEBSITE

    private void formatWeb(Appendable formatted,
                           CdContactData.RowData web) throws IOException {
        // No type parameter is written. The parser reads every URL back as Website.TYPE_CUSTOM
        // with no label.
        formatted.append("URL");
        formatted.append(":").append(web.data.trim()).append("\r\n");
    }

    // EVENT

    private void formatEvent(Appendable formatted,
                             CdContactData.RowData event) throws IOException {
        // Events use a private property name with PREF and type tokens. Example: a birthday stored
        // as 1990-01-01 becomes "X-CUSTOM-EVENT;BIRTHDAY:1990-01-01". The date is written exactly
        // as setEventFields read it from START_DATE.
        formatted.append("X-CUSTOM-EVENT");

        if ( event.preferred )
            formatted.append(";PREF");

        switch ( event.type ) {
            case ContactsContract.CommonDataKinds.Event.TYPE_CUSTOM:
                formatted.append(";CUSTOM");
                if ( event.customLabel != null )
                    formatted.append(";").append(event.customLabel);
                break;
            case ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY:
                formatted.append(";ANNIVERSARY");
                break;
            case ContactsContract.CommonDataKinds.Event.TYPE_OTHER:
                formatted.append(";OTHER");
                break;
            case ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY:
                formatted.append(";BIRTHDAY");
                break;
        }

        formatted.append(":").append(event.data.trim()).append("\r\n");
    }

    // RELATION

    private void formatRelation(Appendable formatted,
                                CdContactData.RowData relation) throws IOException {
        // Relations are written without PREF. The name value was quoted-printable encoded in
        // setRelationFields, so the encoding parameters are added after the type tokens.
        formatted.append("X-CUSTOM-RELATION");
        switch ( relation.type ) {
            case ContactsContract.CommonDataKinds.Relation.TYPE_CUSTOM:
                formatted.append(";CUSTOM");
                if ( relation.customLabel != null )
                    formatted.append(";").append(relation.customLabel);
                break;
            case ContactsContract.CommonDataKinds.Relation.TYPE_ASSISTANT:
                formatted.append(";ASSISTANT");
                break;
            case ContactsContract.CommonDataKinds.Relation.TYPE_BROTHER:
                formatted.append(";BROTHER");
                break;
            case ContactsContract.CommonDataKinds.Relation.TYPE_CHILD:
                formatted.append(";CHILD");
                break;
            case ContactsContract.CommonDataKinds.Relation.TYPE_DOMESTIC_PARTNER:
                formatted.append(";DOMESTIC_PARTNER");
                break;
            case ContactsContract.CommonDataKinds.Relation.TYPE_FATHER:
                formatted.append(";FATHER");
                break;
            case ContactsContract.CommonDataKinds.Relation.TYPE_FRIEND:
                formatted.append(";FRIEND");
                break;
            case ContactsContract.CommonDataKinds.Relation.TYPE_MANAGER:
                formatted.append(";MANAGER");
                break;
            case ContactsContract.CommonDataKinds.Relation.TYPE_MOTHER:
                formatted.append(";MOTHER");
                break;
            case ContactsContract.CommonDataKinds.Relation.TYPE_PARENT:
                formatted.append(";PARENT");
                break;
            case ContactsContract.CommonDataKinds.Relation.TYPE_PARTNER:
                formatted.append(";PARTNER");
                break;
            case ContactsContract.CommonDataKinds.Relation.TYPE_REFERRED_BY:
                formatted.append(";REFERRED_BY");
                break;
            case ContactsContract.CommonDataKinds.Relation.TYPE_RELATIVE:
                formatted.append(";RELATIVE");
                break;
            case ContactsContract.CommonDataKinds.Relation.TYPE_SISTER:
                formatted.append(";SISTER");
                break;
            case ContactsContract.CommonDataKinds.Relation.TYPE_SPOUSE:
                formatted.append(";SPOUSE");
                break;
        }

        formatted.append(";CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE");
        formatted.append(":").append(relation.data.trim()).append("\r\n");
    }

    /**
     * Writes nothing for a null or empty value. When isPrintable is true, the caller must already
     * have quoted-printable encoded val, because only the parameters are added here.
     */
    private void appendField(Appendable out,
                             String name, String val, boolean isPrintable) throws IOException {
        if ( val != null && val.length() > 0 )
            out.append(name)
                    .append(isPrintable ? ";CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE" : "")
                    .append(":").append(val).append("\r\n");
    }

    /**
     * Requires contactData to exist, so initBackData must run first. Each value is copied
     * unchanged, except that a non-empty sync2 is first passed through CdUtils.convertStringToHex;
     * a null or empty sync2 is kept as it is.
     */
    public void setSyncContactInfo(String sourceID,String accountName,String accountType,
                                   String version,String sync1,String sync2,String sync3,String sync4,String rowID) {

        contactData.sourceID = sourceID;
        contactData.accountName = accountName;
        contactData.accountType = accountType;
        contactData.version = version;
        contactData.sync1 = sync1;

        if (sync2 != null && sync2.length() > 0) {
            contactData.sync2 = CdUtils.convertStringToHex(sync2);
        } else {
            contactData.sync2 = sync2;
        }
        contactData.sync3 = sync3;
        contactData.sync4 = sync4;
        contactData.rowID = rowID;
    }

    /**
     * Every part goes through QuotedPrintable.encode, matching the ENCODING parameters that
     * makeContactAsVcardFomat writes for FN, N and the phonetic fields. names[0] to names[4]
     * follow STRUCTURED_NAME_KEYS order, which importContact relies on. A later StructuredName row
     * overwrites an earlier one.
     */
    public void setStructureName(Cursor cur) {
        contactData.displayName = QuotedPrintable.encode(cur.getString(cur.getColumnIndex(StructuredName.DISPLAY_NAME)));

        contactData.names[0] = QuotedPrintable.encode(cur.getString(cur.getColumnIndex(StructuredName.GIVEN_NAME)));
        contactData.names[1] = QuotedPrintable.encode(cur.getString(cur.getColumnIndex(StructuredName.MIDDLE_NAME)));
        contactData.names[2] = QuotedPrintable.encode(cur.getString(cur.getColumnIndex(StructuredName.FAMILY_NAME)));
        contactData.names[3] = QuotedPrintable.encode(cur.getString(cur.getColumnIndex(StructuredName.SUFFIX)));
        contactData.names[4] = QuotedPrintable.encode(cur.getString(cur.getColumnIndex(StructuredName.PREFIX)));

        contactData.phoneticGivenName = QuotedPrintable.encode(cur.getString(cur.getColumnIndex(StructuredName.PHONETIC_GIVEN_NAME)));
        contactData.phoneticMiddleName = QuotedPrintable.encode(cur.getString(cur.getColumnIndex(StructuredName.PHONETIC_MIDDLE_NAME)));
        contactData.phoneticFamilyName = QuotedPrintable.encode(cur.getString(cur.getColumnIndex(StructuredName.PHONETIC_FAMILY_NAME)));
    }

    /**
     * Keeps at most ten phone numbers per contact. Once the list has ten entries, further rows
     * return here without being read.
     */
    public void setPhoneFields(Cursor cur) {
        String customLabel = null;

        if (contactData.getPhones() != null && contactData.getPhones().size() >= 10) {
            return;
        }

        int selectedColumn = cur.getColumnIndex(Phone.NUMBER);
        int selectedColumnType = cur.getColumnIndex(Phone.TYPE);
        int preferredColumn = cur.getColumnIndex(Data.IS_SUPER_PRIMARY);

        int phoneType = cur.getInt(selectedColumnType);

        // The number goes through CdUtils.createStrAsJsonFormat, then every '-' is removed, so
        // hyphen separators do not reach the card.
        String data = CdUtils.createStrAsJsonFormat(cur.getString(selectedColumn)).replaceAll("-", "");
        // Preferred means IS_SUPER_PRIMARY is non-zero, and it becomes the PREF token in
        // formatPhone.
        boolean preferred = cur.getInt(preferredColumn) !=0;

        // Type 0 is the provider's TYPE_CUSTOM, the only case where a label is read.
        if(phoneType == 0){
            customLabel = CdUtils.createStrAsJsonFormat(cur.getString(cur.getColumnIndex(Phone.LABEL)));
        }
        contactData.setPhones(new CdContactData.RowData(phoneType, data, preferred, customLabel));
    }

    /**
     * Keeps at most ten addresses. A label is read only for type 0, which is the custom type.
     */
    public void setEmailFields(Cursor cur) {
        String customLabel = null;

        if(contactData.getEmails() != null && contactData.getEmails().size() >= 10) {
            return;
        }

        int selectedColumn = cur.getColumnIndex(Email.ADDRESS);
        int selectedColumnType = cur.getColumnIndex(Email.TYPE);
        int preferredColumn = cur.getColumnIndex(Data.IS_SUPER_PRIMARY);

        int emailType = cur.getInt(selectedColumnType);
        String email = CdUtils.createStrAsJsonFormat(cur.getString(selectedColumn));
        boolean preferred = cur.getInt(preferredColumn) !=0;

        if(emailType == 0){
            customLabel = CdUtils.createStrAsJsonFormat(cur.getString(cur.getColumnIndex(Email.LABEL)));
        }

        contactData.setEmails(new CdContactData.RowData(emailType, email, preferred,customLabel));
    }

    /**
     * Keeps at most five IM entries. The protocol column is read as a string and parsed, so a null
     * or non-numeric value makes parseInt throw.
     */
    public void setImFields(Cursor cur) {
        String imData = null;
        String customLabel = null;

        if(contactData.getIms() != null && contactData.getIms().size() >= 5) {
            return;
        }

        int selectedColumnProtocal = cur.getColumnIndex(CommonDataKinds.Im.PROTOCOL);
        String nTempProtocol = cur.getString(selectedColumnProtocal);
        int imProtocol = Integer.parseInt(nTempProtocol);

        int selectedColumn = cur.getColumnIndex(Im.DATA);
        int preferredColumn = cur.getColumnIndex(Data.IS_SUPER_PRIMARY);

        imData = CdUtils.createStrAsJsonFormat(cur.getString(selectedColumn));
        boolean preferred = cur.getInt(preferredColumn) !=0;

        // -1 is Im.PROTOCOL_CUSTOM. Its protocol name goes into the label slot, and formatIM
        // writes it after X-CUSTOM.
        if(imProtocol == -1){
            customLabel = CdUtils.createStrAsJsonFormat(cur.getString(cur.getColumnIndex(Im.CUSTOM_PROTOCOL)));
        }

        contactData.setIms(new CdContactData.RowData(imProtocol, imData, preferred, customLabel));
    }

    /**
     * Keeps at most ten postal addresses. The formatted address is quoted-printable encoded here
     * rather than when it is written, and preferred is stored as false.
     */
    public void setAddressFields(Cursor cur) {
        String customLabel = null;

        if(contactData.getAddrs() != null && contactData.getAddrs().size() >= 10) {
            return;
        }

        int selectedColumn = cur.getColumnIndex(StructuredPostal.FORMATTED_ADDRESS);
        int selectedColumnType = cur.getColumnIndex(StructuredPostal.TYPE);

        int addressType = cur.getInt(selectedColumnType);
        String addressData = QuotedPrintable.encode(cur.getString(selectedColumn));
        if(addressType == 0){
            customLabel = CdUtils.createStrAsJsonFormat(cur.getString(cur.getColumnIndex(StructuredPostal.LABEL)));
        }
        contactData.setAddrs(new CdContactData.RowData(addressType, addressData, false, customLabel));
    }

    /**
     * Raw photo bytes. makeContactAsVcardFomat base64-encodes them, and a later Photo row replaces
     * an earlier one.
     */
    public void setPhotoField(Cursor cur) {
        contactData.photo = cur.getBlob(cur.getColumnIndex(Photo.PHOTO));
    }

    /**
     * Keeps at most five websites. The type and label are stored, but formatWeb writes only the
     * URL.
     */
    public void setWebFields(Cursor cur) {
        String customLabel = null;

        if(contactData.getWebsites() != null && contactData.getWebsites().size() >= 5) {
            return;
        }

        int selectedColumn = cur.getColumnIndex(Website.URL);
        int selectedColumnType = cur.getColumnIndex(Website.TYPE);

        int webType = cur.getInt(selectedColumnType);
        String webData = CdUtils.createStrAsJsonFormat(cur.getString(selectedColumn));
        if(webType == 0){
            customLabel = CdUtils.createStrAsJsonFormat(cur.getString(cur.getColumnIndex(Website.LABEL)));
        }
        contactData.setWebsites(new CdContactData.RowData(webType, webData, false, customLabel));
    }

    /**
     * A single nickname. A later Nickname row overwrites an earlier one.
     */
    public void setNickNameFields(Cursor cur) {
        String nick = QuotedPrintable.encode(cur.getString(cur.getColumnIndex(Nickname.NAME)));
        contactData.nickName = nick;
    }

    /**
     * Membership rows carry only a group id, so the group's title is looked up in Groups and
     * stored encoded. Only one group is kept, so the last membership row read wins. The lookup
     * cursor is closed here.
     */
    public void setGroupFields(Cursor cursor,ContentResolver cResolver) {
        String groupID = cursor.getString(cursor.getColumnIndex(GroupMembership.GROUP_ROW_ID));
        Cursor groupCur = cResolver.query(Groups.CONTENT_URI, null,
                Groups._ID + "= ?", new String[]{groupID}, null);

        if((groupCur != null)) {
            if(groupCur.moveToFirst()){
                contactData.group = QuotedPrintable.encode(groupCur.getString(groupCur.getColumnIndex(Groups.TITLE)));
            }
            if(!groupCur.isClosed()){
                groupCur.close();
            }
        }
    }

    /**
     * Keeps at most five events. The start date is stored without encoding, and the label is read
     * only for the custom type 0.
     */
    public void setEventFields(Cursor cur) {
        String customLabel = null;

        if(contactData.getEvents() != null && contactData.getEvents().size() >= 5) {
            return;
        }

        int selectedColumn = cur.getColumnIndex(Event.START_DATE);
        int selectedColumnType = cur.getColumnIndex(Event.TYPE);

        int eventType = cur.getInt(selectedColumnType);

        String eventData = cur.getString(selectedColumn);
        if(eventType == 0){
            customLabel = CdUtils.createStrAsJsonFormat(cur.getString(cur.getColumnIndex(Event.LABEL)));
        }
        contactData.setEvents(new CdContactData.RowData(eventType, eventData, false, customLabel));
    }

    /**
     * Keeps at most five relations. The related name is quoted-printable encoded, matching the
     * parameters formatRelation writes.
     */
    public void setRelationFields(Cursor cur) {
        String customLabel = null;

        if(contactData.getRelations() != null && contactData.getRelations().size() >= 5) {
            return;
        }

        int selectedColumn = cur.getColumnIndex(Relation.NAME);
        int selectedColumnType = cur.getColumnIndex(Relation.TYPE);

        int relationType = cur.getInt(selectedColumnType);
        String relationData = QuotedPrintable.encode(cur.getString(selectedColumn));
        if(relationType == 0){
            customLabel = CdUtils.createStrAsJsonFormat(cur.getString(cur.getColumnIndex(Relation.LABEL)));
        }
        new CdContactData.RowData(relationType, relationData, false, customLabel);
        contactData.setRelations(new CdContactData.RowData(relationType, relationData, false, customLabel));
    }

    /**
     * Keeps only the first organization row, because any later row finds one entry already in the
     * list. Company and title go through CdUtils.createStrAsJsonFormat.
     */
    public void setOrganizationFields(Cursor cur) {
        String customLabel = null;

        if(contactData.getOrgs() != null && contactData.getOrgs().size() >= 1) {
            return;
        }

        int compayColumn = cur.getColumnIndex(Organization.COMPANY);
        int selectedColumn = cur.getColumnIndex(Organization.TITLE);
        int selectedColumType = cur.getColumnIndex(Organization.TYPE);

        String company = CdUtils.createStrAsJsonFormat(cur.getString(compayColumn));
        String mTitle = CdUtils.createStrAsJsonFormat(cur.getString(selectedColumn));
        int type = cur.getInt(selectedColumType);
        if(type == 0){
            customLabel = CdUtils.createStrAsJsonFormat(cur.getString(cur.getColumnIndex(Organization.LABEL)));
        }
        CdContactData.OrgData orgData = new  CdContactData.OrgData(type,mTitle,company,customLabel);

        contactData.setOrgs(orgData);
    }

    /**
     * A single note, quoted-printable encoded. A later Note row overwrites an earlier one.
     */
    public void setNoteFields(Cursor cursor) {
        String note = QuotedPrintable.encode(cursor.getString(cursor.getColumnIndex(Note.NOTE)));
        contactData.notes = note;
    }

    /**
     * Writes the current contactData as one vCard 2.1 block, in a fixed order: sync fields, names,
     * emails, phones, organization, addresses, IMs, note, nickname, group, URLs, events,
     * relations, photo. It writes nothing when no record exists. Each line ends in CRLF.
     */
    public void makeContactAsVcardFomat(Appendable vCardBuff) throws IOException {
        if (contactData == null ) {
            return;
        } else {
            vCardBuff.append("BEGIN:VCARD").append("\r\n");
            vCardBuff.append("VERSION:2.1").append("\r\n"); /* fixed version to 2.1*/

            /* for sync val*/
            appendField(vCardBuff, "X-CUSTOM-UID", contactData.rowID, false);
            // Carries the raw contact's VERSION, taken from setSyncContactInfo.
            appendField(vCardBuff, "X-CUSTOM-MODCNT", contactData.version, false);

            // Seven sync fields, each trimmed, with null written as empty and every field followed
            // by ';'. Example: only accountName "a" and accountType "t" set gives
            // "X-CUSTOM-SYNC:;a;t;;;;;".
            vCardBuff.append("X-CUSTOM-SYNC");
            vCardBuff.append(":").append((contactData.sourceID != null)           ? contactData.sourceID.trim()      : "").append(";")
                    .append((contactData.accountName != null)       ? contactData.accountName.trim()   : "").append(";")
                    .append((contactData.accountType != null)       ? contactData.accountType.trim()   : "").append(";")
                    .append((contactData.sync1 != null)             ? contactData.sync1.trim()         : "").append(";")
                    .append((contactData.sync2 != null)             ? contactData.sync2.trim()         : "").append(";")
                    .append((contactData.sync3 != null)             ? contactData.sync3.trim()         : "").append(";")
                    .append((contactData.sync4 != null)             ? contactData.sync4.trim()         : "").append(";")
                    .append("\r\n");
            /* for sync val*/

            appendField(vCardBuff, "FN", contactData.displayName, true);
            // The five name parts are each preceded by ':' rather than ';', and ":;" closes the
            // line. extractContactFormVcard splits the value on ':' to recover them. Example:
            // names {A, null, C, null, null} give "...:A::C:::;". The extra ";" element this
            // produces is what importContact drops with its length - 1.
            vCardBuff.append("N");
            vCardBuff.append(";CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE");
            for ( String name : contactData.names )
                vCardBuff.append(":").append((name != null) ? name.trim() : "");
            vCardBuff.append(":").append(";").append("\r\n");

            appendField(vCardBuff, "X-PHONETIC-FIRST-NAME", contactData.phoneticFamilyName, true);
            appendField(vCardBuff, "X-PHONETIC-MIDDLE-NAME", contactData.phoneticMiddleName, true);
            appendField(vCardBuff, "X-PHONETIC-LAST-NAME", contactData.phoneticGivenName, true);

            // The email, phone and organization lists are null-checked before their loops run.
            if ( contactData.emails != null ) {
                for ( CdContactData.RowData email : contactData.emails )
                    formatEmail(vCardBuff, email);
            }

            if ( contactData.phones != null ) {
                for ( CdContactData.RowData phone : contactData.phones )
                    formatPhone(vCardBuff, phone);
            }

            if ( contactData.orgs != null) {
                for ( CdContactData.OrgData org : contactData.orgs )
                    formatOrg(vCardBuff, org);
            }

            for ( CdContactData.RowData addr : contactData.addrs )
                formatAddr(vCardBuff, addr);

            for ( CdContactData.RowData im : contactData.ims )
                formatIM(vCardBuff, im);

            appendField(vCardBuff, "NOTE", contactData.notes, true);

            appendField(vCardBuff, "X-CUSTOM-NICKNAME", contactData.nickName, true);

            appendField(vCardBuff, "X-CUSTOM-GROUP", contactData.group, true);

            for ( CdContactData.RowData web : contactData.websites )
                formatWeb(vCardBuff, web);

            if ( contactData.events != null )
                for ( CdContactData.RowData event : contactData.events )
                    formatEvent(vCardBuff, event);

            if ( contactData.relations != null )
                for ( CdContactData.RowData relation : contactData.relations )
                    formatRelation(vCardBuff, relation);

            // Base64.DEFAULT breaks the encoded text into lines, so the value spans several
            // physical lines. The extra empty line after it ends the value for the BASE64 reader
            // in extractContactFormVcard, which stops at an empty line.
            if ( contactData.photo != null ) {
                vCardBuff.append("PHOTO;TYPE=JPEG;ENCODING=BASE64:");
                String mPhoto = Base64.encodeToString(contactData.photo, Base64.DEFAULT);
                vCardBuff.append(mPhoto.trim());
                vCardBuff.append("\r\n");
                vCardBuff.append("\r\n");
            }

            vCardBuff.append("END:VCARD").append("\r\n");
        }

    }

    /**
     * Parses one vCard from the reader into the reset shared record and returns that record. An
     * empty reader returns the freshly reset record. If the reader ends before an END:VCARD line,
     * the result is null. Properties it does not know are ignored, and a repeated single-valued
     * property overwrites the earlier one.
     */
    public CdContactData extractContactFormVcard(BufferedReader vCard) throws IOException {
        String line, val = null;
        Matcher pm;

        String prop, propName;

        this.initBackData();

        Vector <String> propVec;
        String encording = null;

        line = vCard.readLine();
        if (line == null) {
            return contactData;
        }
        // Skips leading BEGIN:VCARD lines. The first other line is then thrown away by the
        // readLine at the top of the next loop; in cards from makeContactAsVcardFomat, that is the
        // VERSION line.
        while ( BEGIN_PATTERN.matcher(line).matches() ) {
            line = vCard.readLine();

            // Each vCard must start with BEGIN:VCARD
            if (line == null) return null;
        }
        while ( line != null ) {
            line = vCard.readLine();

            // Each vCard should pass with END:VCARD
            if ( line == null ) return null;

            // Lines without a colon are skipped, such as leftover wrapped text.
            pm = PROP_PATTERN.matcher(line);

            // Ignore line not to comply with spec of vCard
            if ( !(pm.matches()) ) continue;

            prop = pm.group(1);
            // The value starts as raw text and is decoded below only if an ENCODING parameter asks
            // for it.
            val = pm.group(2);
            // Each vCard must pass with END:VCARD
            if (prop.equalsIgnoreCase("END") && val.equalsIgnoreCase("VCARD"))
                return contactData;


            Matcher ppm = PROP_PARAM_PATTERN.matcher(prop);

            if ( !ppm.find() ) continue;

            // The first token is the property name, upper-cased so the dispatch below can compare
            // it exactly.
            propName = ppm.group(1).toUpperCase();

            propVec = new Vector <String> ();
            encording = "";
            String charSet = "UTF-8";

            // The remaining tokens become "NAME" or "NAME=VALUE" strings in propVec, kept in their
            // original order because the parse helpers depend on token order. Example:
            // "TEL;PREF;MOBILE" gives propName TEL and propVec [PREF, MOBILE]. Only the ENCODING
            // parameter is also kept separately.
            while ( ppm.find() ) {
                String param = ppm.group(1);
                String paramVal = ppm.group(3);

                propVec.add(param + ((paramVal != null) ? "=" + paramVal : ""));
                if(param.equalsIgnoreCase("ENCODING")) {
                    encording = paramVal;
                }
            }

            // Quoted-printable values are decoded as UTF-8. If decoding fails, the undecoded value
            // is kept and a log line is written.
            if(encording.equalsIgnoreCase("QUOTED-PRINTABLE")) {
                try {
                    val = QuotedPrintable.decode(val.getBytes(charSet),"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    UBLog.d("cdsync", "encording Error");
                }
            } else if (encording.equalsIgnoreCase("BASE64")) {
                StringBuffer tempVal = new StringBuffer(val);
                boolean isFinish = true;
                do {
                    line = vCard.readLine();
                    if( line == null || line.length() == 0 || BASE64_PATTERN.matcher(line).matches() == false) {
                        isFinish = false;
                    }
                    tempVal.append(line);
                }while(isFinish);
                Base64Coder.decodeInPlace(tempVal);
                val = tempVal.toString();
            }

            // Each recognised name either fills a single-valued field or adds to a list through
            // the set* methods of CdContactData. For X-CUSTOM, the custom IM is stored as
            // preferred, and the first parameter, which formatIM writes as the protocol name,
            // becomes its label. Names not listed are dropped.
            if      (propName.equals("FN"))
                contactData.displayName = val;
            else if (propName.equals("X-CUSTOM-NICKNAME"))
                contactData.nickName = val;
            else if (propName.equals("NOTE"))
                contactData.notes = val;
            else if (propName.equals("X-PHONETIC-FIRST-NAME"))
                contactData.phoneticFamilyName = val;
            else if (propName.equals("X-PHONETIC-MIDDLE-NAME"))
                contactData.phoneticMiddleName = val;
            else if (propName.equals("X-PHONETIC-LAST-NAME"))
                contactData.phoneticGivenName = val;
            else if (propName.equals("X-CUSTOM-UID")) {
                contactData.rowID = val;
            } else if (propName.equals("N")) {
                // Mirrors the N writer. Example: after decoding, "A::C:::;" splits into [A, "", C,
                // "", "", ";"], and importContact uses the first five elements.
                String nameParts[] = val.split(":");
                contactData.names = nameParts;
            } else if (propName.equals(PROTO[0]))
                contactData.setIms(new CdContactData.RowData(CommonDataKinds.Im.PROTOCOL_AIM, val, false, null));
            else if (propName.equals(PROTO[1]))
                contactData.setIms(new CdContactData.RowData(CommonDataKinds.Im.PROTOCOL_MSN, val, false, null));
            else if (propName.equals(PROTO[2]))
                contactData.setIms(new CdContactData.RowData(CommonDataKinds.Im.PROTOCOL_YAHOO, val, false, null));
            else if (propName.equals(PROTO[3]))
                contactData.setIms(new CdContactData.RowData(CommonDataKinds.Im.PROTOCOL_SKYPE, val, false, null));
            else if (propName.equals(PROTO[4]))
                contactData.setIms(new CdContactData.RowData(CommonDataKinds.Im.PROTOCOL_QQ, val, false, null));
            else if (propName.equals(PROTO[5]))
                contactData.setIms(new CdContactData.RowData(CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK, val, false, null));
            else if (propName.equals(PROTO[6]))
                contactData.setIms(new CdContactData.RowData(CommonDataKinds.Im.PROTOCOL_ICQ, val, false, null));
            else if (propName.equals(PROTO[7]))
                contactData.setIms(new CdContactData.RowData(CommonDataKinds.Im.PROTOCOL_JABBER, val, false, null));
            else if (propName.equals(PROTO[8]))
                contactData.setIms(new CdContactData.RowData(CommonDataKinds.Im.PROTOCOL_NETMEETING, val, false, null));
            else if (propName.equals(PROTO[9]))
                contactData.setIms(new CdContactData.RowData(CommonDataKinds.Im.PROTOCOL_CUSTOM, val, true,
                        propVec.isEmpty() ? null : propVec.get(0)));
            else if (propName.equals("TITLE") || propName.equals("ORG")) {
                val.split(";");
                // ORG and TITLE both go to parseOrgField, which waits until it has both before it
                // stores an organization.
                parseOrgField(propName, propVec, val);
            } else if (propName.equals("TEL")) {
                parseNumberField(propVec,val);
            }
            else if (propName.equals("EMAIL")) {
                parseEmailField(propVec,val);
            }
            else if (propName.equals("ADR")) {
                parseAdrField(propVec,val);
            }
            else if(propName.equals("X-CUSTOM-EVENT")){
                parseEventField(propVec,val);
            }
            else if(propName.equals("X-CUSTOM-RELATION")){
                parseRelationField(propVec, val);
            }else if (propName.equals("X-CUSTOM-GROUP")){
                // The group title is kept as text. importContact resolves it to a group id through
                // addContactGroup.
                contactData.group = val;
            } else if (propName.equals("URL")){
                // URLs carry no type on the card, so every URL is stored as TYPE_CUSTOM with no
                // label.
                contactData.setWebsites(new CdContactData.RowData(Website.TYPE_CUSTOM,
                        val, false, null));
            } else if (propName.equals("PHOTO")) {
                // Each char of the value is narrowed to one byte, keeping its low eight bits.
                val = val.replaceAll(PHOTO_END,"");
                byte[] photo = new byte[val.length()];
                for(int i=0;i<photo.length;i++) {
                    photo[i] = (byte)val.charAt(i);
                }
                contactData.photo = photo;
            }
        }
        return contactData;
    }

    /**
     * Parameters set the organization type. Any unrecognised token seen while the type is CUSTOM
     * becomes the label. The value fills the title or the company, depending on which property it
     * came from. Once both have been seen since the last store, one OrgData is added and the
     * pending state is cleared. Example: "ORG:Sales" followed by "TITLE:Lead" adds
     * OrgData(TYPE_OTHER, "Lead", "Sales", null).
     */
    private void parseOrgField(String propName, Vector <String> propVec, String val) {
        for ( String prop : propVec ) {
            if (prop.equalsIgnoreCase("CUSTOM"))
                orgSubType = Organization.TYPE_CUSTOM;
            else if (prop.equalsIgnoreCase("WORK"))
                orgSubType = Organization.TYPE_WORK;
            else if(orgSubType == Organization.TYPE_CUSTOM) {
                orgLabel = prop;
            }
        }
        if(propName.equals("TITLE")) {
            mTitle = val;
            isSetTitle = true;
        } else {
            mCompany = val;
            isSetCompany = true;
        }
        if(isSetTitle == true && isSetCompany == true) {
            contactData.setOrgs(new CdContactData.OrgData(orgSubType, mTitle,mCompany,orgLabel));
            isSetCompany = false;
            isSetTitle = false;
            orgLabel = null;
            mCompany = null;
            orgSubType = Organization.TYPE_OTHER;
        }
    }

    /**
     * Maps phone tokens back to a type, and the result depends on token order. Example: "FAX;WORK"
     * sets FAX_HOME, then WORK turns it into FAX_WORK. "OTHER;FAX" gives OTHER_FAX, "WORK;MOBILE"
     * gives WORK_MOBILE, and "COMPANY;MAIN" keeps COMPANY_MAIN. Together these mirror the token
     * pairs that formatPhone writes. With no recognised token, the type stays at its starting
     * value, TYPE_ASSISTANT.
     */
    private void parseNumberField(Vector <String> propVec,String val){

        String label = null;
        int subtype = Phone.TYPE_ASSISTANT;
        boolean preferred = false;
        for ( String prop : propVec ) {
            if (prop.equalsIgnoreCase("ASSISTANT"))
                subtype = Phone.TYPE_ASSISTANT;
            else if (prop.equalsIgnoreCase("CALLBACK"))
                subtype = Phone.TYPE_CALLBACK;
            else if (prop.equalsIgnoreCase("CAR"))
                subtype = Phone.TYPE_CAR;
            else if (prop.equalsIgnoreCase("COMPANY"))
                subtype = Phone.TYPE_COMPANY_MAIN;
            else if (prop.equalsIgnoreCase("FAX")) {
                // FAX becomes OTHER_FAX only when OTHER came first; otherwise it becomes FAX_HOME.
                // The WORK check that follows is placed before the plain WORK branch, so that a
                // WORK after FAX_HOME produces FAX_WORK instead of plain WORK.
                if (subtype==Phone.TYPE_OTHER) {
                    subtype = Phone.TYPE_OTHER_FAX;
                } else {
                    subtype = Phone.TYPE_FAX_HOME;
                }
            }
            else if (subtype==Phone.TYPE_FAX_HOME&&prop.equalsIgnoreCase("WORK"))
                subtype = Phone.TYPE_FAX_WORK;
            else if (prop.equalsIgnoreCase("HOME")){
                // Keeps FAX_HOME when HOME follows FAX, so "FAX;HOME" is not downgraded to HOME.
                if (subtype != Phone.TYPE_FAX_HOME) {
                    subtype = Phone.TYPE_HOME;
                }
            }
            else if (prop.equalsIgnoreCase("ISDN"))
                subtype = Phone.TYPE_ISDN;
            else if (prop.equalsIgnoreCase("MAIN")) {
                // Keeps COMPANY_MAIN when MAIN follows COMPANY.
                if (subtype != Phone.TYPE_COMPANY_MAIN) {
                    subtype = Phone.TYPE_MAIN;
                }
            }
            else if (prop.equalsIgnoreCase("MMS"))
                subtype = Phone.TYPE_MMS;
            else if (prop.equalsIgnoreCase("MOBILE")) {
                // MOBILE and PAGER after WORK become their work variants. Any other order gives
                // the plain type.
                if (subtype==Phone.TYPE_WORK) {
                    subtype = Phone.TYPE_WORK_MOBILE;
                } else {
                    subtype = Phone.TYPE_MOBILE;
                }
            }
            else if (prop.equalsIgnoreCase("OTHER"))
                subtype = Phone.TYPE_OTHER;
            else if (prop.equalsIgnoreCase("PAGER")){
                if (subtype == Phone.TYPE_WORK) {
                    subtype = Phone.TYPE_WORK_PAGER;
                } else {
                    subtype = Phone.TYPE_PAGER;
                }
            }
            else if (prop.equalsIgnoreCase("RADIO"))
                subtype = Phone.TYPE_RADIO;
            else if (prop.equalsIgnoreCase("TELEX"))
                subtype = Phone.TYPE_TELEX;
            else if (prop.equalsIgnoreCase("TTY"))
                subtype = Phone.TYPE_TTY_TDD;
            else if (prop.equalsIgnoreCase("WORK")){
                subtype = Phone.TYPE_WORK;
            }else if (prop.equalsIgnoreCase("CUSTOM")) {
                subtype = Phone.TYPE_CUSTOM;
            } else if(subtype == Phone.TYPE_CUSTOM) {
                // Once the type is CUSTOM, each later token that matches no type is stored as the
                // label, and the last such token wins.
                label = prop;
            }
        }
        contactData.setPhones(new CdContactData.RowData(subtype,val,preferred,label));

    }

    /**
     * The address type starts as OTHER, and PREF sets preferred.
     */
    private void parseAdrField(Vector <String> propVec, String val) {

        boolean preferred = false;
        String label = null;
        int subtype = StructuredPostal.TYPE_OTHER;
        for ( String prop : propVec ) {
            if (prop.equalsIgnoreCase("WORK"))
                subtype = StructuredPostal.TYPE_WORK;
            else if (prop.equalsIgnoreCase("HOME"))
                subtype = StructuredPostal.TYPE_HOME;
            else if (prop.equalsIgnoreCase("PREF"))
                preferred = true;
            else if (prop.equalsIgnoreCase("CUSTOM")) {
                subtype = StructuredPostal.TYPE_CUSTOM;
            } else if(subtype == StructuredPostal.TYPE_CUSTOM) {
                label = prop;
            }
        }
        String addressFields[] = val.split(";");
        StringBuffer addressBuf = new StringBuffer(val.length());
        if ( addressFields.length > 2 ) {
            addressBuf.append(addressFields[2]);

            int maxLen = Math.min(7, addressFields.length);
            for ( int i = 3; i < maxLen; i++ )
                addressBuf.append(", ").append(addressFields[i]);
        }

        // Reverses formatAddr by turning each ';' into ", ". Example: "Seoul;Korea" becomes
        // "Seoul, Korea", which is stored as the formatted address.
        String address = val.replace(";", ", ");
        contactData.setAddrs(new CdContactData.RowData(subtype,address,preferred,label));

    }

    /**
     * The email type starts as HOME when no type token is given. PREF sets preferred, and after
     * CUSTOM an unrecognised token becomes the label.
     */
    private void parseEmailField(Vector <String> propVec,String val){
        boolean preferred = false;
        String label = null;
        int subtype = Email.TYPE_HOME;
        for ( String prop : propVec ) {
            if      (prop.equalsIgnoreCase("PREF"))
                preferred = true;
            else if (prop.equalsIgnoreCase("WORK"))
                subtype = Email.TYPE_WORK;
            else if (prop.equalsIgnoreCase("OTHER"))
                subtype = Email.TYPE_OTHER;
            else if (prop.equalsIgnoreCase("MOBILE"))
                subtype = Email.TYPE_MOBILE;
            else if (prop.equalsIgnoreCase("CUSTOM")) {
                subtype = Email.TYPE_CUSTOM;
            } else if(subtype == Email.TYPE_CUSTOM) {
                label = prop;
            }
        }
        contactData.setEmails(new CdContactData.RowData(subtype,val,preferred,label));
    }


    /**
     * The event type starts as OTHER. PREF sets preferred, and the value is stored as the start
     * date text.
     */
    private void parseEventField(Vector <String> propVec,String val){
        boolean preferred = false;
        String label = null;
        int subtype = Event.TYPE_OTHER;
        for ( String prop : propVec ) {
            if      (prop.equalsIgnoreCase("PREF"))
                preferred = true;
            else if (prop.equalsIgnoreCase("ANNIVERSARY"))
                subtype = Event.TYPE_ANNIVERSARY;
            else if (prop.equalsIgnoreCase("BIRTHDAY"))
                subtype = Event.TYPE_BIRTHDAY;
            else if (prop.equalsIgnoreCase("CUSTOM")) {
                subtype = Event.TYPE_CUSTOM;
            } else if(subtype == Event.TYPE_CUSTOM) {
                label = prop;
            }
        }
        contactData.setEvents(new CdContactData.RowData(subtype,val,preferred,label));
    }


    /**
     * The relation type starts as ASSISTANT and is changed by the first matching token. The value
     * is stored as the related person's name.
     */
    private void parseRelationField(Vector <String> propVec,String val){
        boolean preferred = false;
        String label = null;
        int subtype = Relation.TYPE_ASSISTANT;
        for ( String prop : propVec ) {
            if      (prop.equalsIgnoreCase("ASSISTANT"))
                subtype = Relation.TYPE_ASSISTANT;
            else if (prop.equalsIgnoreCase("BROTHER"))
                subtype = Relation.TYPE_BROTHER;
            else if (prop.equalsIgnoreCase("CHILD"))
                subtype = Relation.TYPE_CHILD;
            else if (prop.equalsIgnoreCase("DOMESTIC_PARTNER"))
                subtype = Relation.TYPE_DOMESTIC_PARTNER;
            else if (prop.equalsIgnoreCase("FATHER"))
                subtype = Relation.TYPE_FATHER;
            else if (prop.equalsIgnoreCase("FRIEND"))
                subtype = Relation.TYPE_FRIEND;
            else if (prop.equalsIgnoreCase("MANAGER"))
                subtype = Relation.TYPE_MANAGER;
            else if (prop.equalsIgnoreCase("MOTHER"))
                subtype = Relation.TYPE_MOTHER;
            else if (prop.equalsIgnoreCase("PARENT"))
                subtype = Relation.TYPE_PARENT;
            else if (prop.equalsIgnoreCase("PARTNER"))
                subtype = Relation.TYPE_PARTNER;
            else if (prop.equalsIgnoreCase("REFERRED_BY"))
                subtype = Relation.TYPE_REFERRED_BY;
            else if (prop.equalsIgnoreCase("RELATIVE"))
                subtype = Relation.TYPE_RELATIVE;
            else if (prop.equalsIgnoreCase("SISTER"))
                subtype = Relation.TYPE_SISTER;
            else if (prop.equalsIgnoreCase("SPOUSE"))
                subtype = Relation.TYPE_SPOUSE;
            else if (prop.equalsIgnoreCase("CUSTOM")) {
                subtype = Relation.TYPE_CUSTOM;
            } else if(subtype == Relation.TYPE_CUSTOM) {
                label = prop;
            }
        }
        contactData.setRelations(new CdContactData.RowData(subtype,val,preferred,label));
    }

    /**
     * Counts the non-deleted raw contacts. The result is 0 when the cursor is null or the provider
     * refuses access with a SecurityException.
     */
    public static long getContactCount(Context context) {
        Cursor cur = null;
        long cnt = 0;
        try {
            cur = context.getContentResolver().query(RawContacts.CONTENT_URI, null, RawContacts.DELETED + "= 0",
                    null, null);
            if(cur != null) {
                cnt =  cur.getCount();
                cur.close();
            }
        } catch (SecurityException e) {
            return 0;
        }
        return cnt;
    }

    /**
     * Counts aggregate contacts whose last-updated timestamp is later than lastModify, using the
     * same comparison as the incremental export. The result is 0 when access is refused.
     */
    public static long getContactCurrrnUpoadCount(Context context, long lastModify) {
        Cursor cur = null;
        long cnt = 0;
        try {
            cur = context.getContentResolver().query(Contacts.CONTENT_URI, CONTACT_PROJECTION,
                    Contacts.CONTACT_LAST_UPDATED_TIMESTAMP +"> ?",
                    new String[]{String.valueOf(lastModify)}, null);
            if(cur != null) {
                cnt =  cur.getCount();
                cur.close();
            }
        } catch (SecurityException e) {
            return 0;
        }
        return cnt;
    }

    /**
     * Full export. It walks every non-deleted raw contact, builds a card for each one, and sends
     * the cards to the handler in batches. It returns false when there are no raw contacts, or
     * when an exception ends the walk after a final message flagged with isException 1. It returns
     * true when the walk finishes, or when stopUploadContact was called.
     */
    public boolean getContactListAsVcard() {
        ContentResolver contentResolver = mContext.getContentResolver();
        ArrayList<CdContactVcardInfo> vCardList = new ArrayList<CdContactVcardInfo>();
        int mPosition = 0, nCount = 0;
        boolean result = false;

        isStopUpload = false;
        Cursor allContacts = contentResolver.query(

                RawContacts.CONTENT_URI, CONTACT_RAW_PROJECTION,
                RawContacts.DELETED + "= 0", null, null);

        if ((allContacts == null) || (!allContacts.moveToFirst())) {
            return result;
        }
        float mMax = allContacts.getCount();
        // One percent of the total. Example: with 400 raw contacts this is 4.0, so a count of 100
        // reports 25 percent.
        float percent = mMax / 100.0f;

        try {

            do {
                if(isStopUpload) {
                    this.isStopUpload = false;
                    return true;
                }
                // Progress is reported before the count is increased, so the first contact reports
                // 0.
                sendHandleMessage(percent, nCount + mPosition);
                nCount++;
                // A batch is flushed once the count passes the limit, before the current contact
                // is added. Example: with a limit of 200, the 201st contact sends the 200 cards
                // collected so far, resets the count and moves the progress offset to 200.
                if(nCount > mMaxLimitContact){

                    nCount = 0;
                    mPosition += mMaxLimitContact;
                    // First argument 0 marks a partial batch. The list is copied before sending,
                    // so clearing it here leaves the sent batch intact.
                    sendCompleteExtractHandleMessage(0, vCardList, 0);
                    vCardList.clear();
                }

                StringWriter vcard = new StringWriter();
                String accountName = allContacts.getString(allContacts.getColumnIndex(RawContacts.ACCOUNT_NAME));
                String accountType = allContacts.getString(allContacts.getColumnIndex(RawContacts.ACCOUNT_TYPE));
                String version = allContacts.getString(allContacts.getColumnIndex(RawContacts.VERSION));
                String sync1 = allContacts.getString(allContacts.getColumnIndex(RawContacts.SYNC1));
                String sync2 = allContacts.getString(allContacts.getColumnIndex(RawContacts.SYNC2));
                String sync3 = allContacts.getString(allContacts.getColumnIndex(RawContacts.SYNC3));
                String sync4 = allContacts.getString(allContacts.getColumnIndex(RawContacts.SYNC4));
                String sourceID = allContacts.getString(allContacts.getColumnIndex(RawContacts.SOURCE_ID));

                String rowID = allContacts.getString(allContacts.getColumnIndex(RawContacts._ID));

                allContacts.getString(allContacts
                        .getColumnIndex(RawContacts.CONTACT_ID));
                Cursor vcardcur = contentResolver.query(
                        Data.CONTENT_URI,
                        null,
                        Data.RAW_CONTACT_ID + " = ?",
                        new String[]{rowID}, null);

                // Raw contacts with no data rows produce no card.
                if ((vcardcur == null) || (!vcardcur.moveToFirst())) {
                    continue;
                }
                // Raw contacts under the account name tested here are left out of the export.
                if(accountName != null && accountName.equals("TContacts")){
                    continue;
                }
                // The record must be reset and its sync fields set before the data rows are read,
                // because the set*Fields caps count the entries already in the lists.
                initBackData();
                setSyncContactInfo(sourceID, accountName, accountType,version, sync1, sync2, sync3, sync4,rowID);
                // Each data row goes to the setter for its MIME type. Rows of other types are
                // ignored.
                do {
                    String mimeType = vcardcur.getString(vcardcur.getColumnIndex(Data.MIMETYPE));

                    if ( mimeType != null ) {
                        if (mimeType.equals(StructuredName.CONTENT_ITEM_TYPE)){
                            setStructureName(vcardcur);
                        } else if ( mimeType.equals(Phone.CONTENT_ITEM_TYPE) ) {
                            setPhoneFields(vcardcur);
                        } else if ( mimeType.equals(Email.CONTENT_ITEM_TYPE) ) {
                            setEmailFields(vcardcur);
                        } else if (mimeType.equals(Event.CONTENT_ITEM_TYPE)) {
                            setEventFields(vcardcur);
                        } else if (mimeType.equals(Im.CONTENT_ITEM_TYPE)) {
                            setImFields(vcardcur);
                        } else if (mimeType.equals(Relation.CONTENT_ITEM_TYPE)) {
                            setRelationFields(vcardcur);
                        } else if (mimeType.equals(Note.CONTENT_ITEM_TYPE)) {
                            setNoteFields(vcardcur);
                        } else if (mimeType.equals(Organization.CONTENT_ITEM_TYPE)) {
                            setOrganizationFields(vcardcur);
                        } else if (mimeType.equals(Website.CONTENT_ITEM_TYPE)){
                            setWebFields(vcardcur);
                        } else if (mimeType.equals(Nickname.CONTENT_ITEM_TYPE)){
                            setNickNameFields(vcardcur);
                        } else if (mimeType.equals(GroupMembership.CONTENT_ITEM_TYPE)){
                            setGroupFields(vcardcur,contentResolver);
                        } else if (mimeType.equals(StructuredPostal.CONTENT_ITEM_TYPE)){
                            setAddressFields(vcardcur);
                        } else if (mimeType.equals(Photo.CONTENT_ITEM_TYPE)){
                            setPhotoField(vcardcur);
                        }
                    }
                } while (vcardcur.moveToNext());
                vcardcur.close();

                /* vCard getter*/

                try {
                    CdContactVcardInfo vcardData = new CdContactVcardInfo();
                    makeContactAsVcardFomat(vcard);

                    // The raw contact id is sent with the card, so each uploaded card can be
                    // matched back to its row.
                    vcardData.contactSeq = rowID;
                    vcardData.contactVcard = vcard.toString();
                    vCardList.add(vcardData);
                    vcard.close();
                } catch (IOException e) {
                }
            } while (allContacts.moveToNext());

        } catch (Exception e) {
            sendCompleteExtractHandleMessage(1, vCardList, 1);
            return result;
        } finally {
            if (allContacts != null && !allContacts.isClosed()){
                allContacts.close();
            }
        }

        // The final message carries the cards left over after the last flush, with first argument
        // 1 to mark the end.
        sendCompleteExtractHandleMessage(1, vCardList, 0);
        result = true;
        return result;
    }

    /**
     * The same walk as the no-argument overload, but without the stop check or exception handling.
     * nPosition offsets the reported progress. Full batches are sent to the handler, and the cards
     * left after the last flush are returned. The result is null when no raw contacts exist.
     */
    public ArrayList<CdContactVcardInfo> getContactListAsVcard(int nPosition) {
        int nCount = 0;
        int nPos =  0;
        ContentResolver contentResolver = mContext.getContentResolver();
        Cursor allContacts = contentResolver.query(

                RawContacts.CONTENT_URI, CONTACT_RAW_PROJECTION,
                RawContacts.DELETED + "= 0", null, null);
        ArrayList<CdContactVcardInfo> vCardList = new ArrayList<CdContactVcardInfo>();
        nPos = nPosition;
        if ((allContacts == null) || (!allContacts.moveToFirst())) {
            return null;
        }
        float mMax = allContacts.getCount();
        float percent = mMax / 100.0f;

        do {

            sendHandleMessage(percent, nCount + nPos);
            nCount++;
            if(nCount > mMaxLimitContact){

                nCount = 0;
                nPos += mMaxLimitContact;
                sendCompleteExtractHandleMessage(0, vCardList,0);
                vCardList.clear();
            }

            StringWriter vcard = new StringWriter();
            String accountName = allContacts.getString(allContacts.getColumnIndex(RawContacts.ACCOUNT_NAME));
            String accountType = allContacts.getString(allContacts.getColumnIndex(RawContacts.ACCOUNT_TYPE));

            String version = allContacts.getString(allContacts.getColumnIndex(RawContacts.VERSION));
            String sync1 = allContacts.getString(allContacts.getColumnIndex(RawContacts.SYNC1));
            String sync2 = allContacts.getString(allContacts.getColumnIndex(RawContacts.SYNC2));
            String sync3 = allContacts.getString(allContacts.getColumnIndex(RawContacts.SYNC3));
            String sync4 = allContacts.getString(allContacts.getColumnIndex(RawContacts.SYNC4));
            String sourceID = allContacts.getString(allContacts.getColumnIndex(RawContacts.SOURCE_ID));

            String rowID = allContacts.getString(allContacts.getColumnIndex(RawContacts._ID));

            allContacts.getString(allContacts
                    .getColumnIndex(RawContacts.CONTACT_ID));
            Cursor vcardcur = contentResolver.query(
                    Data.CONTENT_URI,
                    null,
                    Data.RAW_CONTACT_ID + " = ?",
                    new String[] { rowID }, null);
            if((vcardcur == null) || (!vcardcur.moveToFirst())) {
                continue;
            }
            if(accountName != null && accountName.equals("TContacts")){
                continue;
            }
            initBackData();
            setSyncContactInfo(sourceID, accountName, accountType,version,sync1, sync2, sync3, sync4,rowID);
            do {
                String mimeType = vcardcur.getString(vcardcur.
                        getColumnIndex(Data.MIMETYPE));

                if ( mimeType != null ) {
                    if ( mimeType.equals(StructuredName.CONTENT_ITEM_TYPE)){
                        setStructureName(vcardcur);
                    } else if ( mimeType.equals(Phone.CONTENT_ITEM_TYPE) ) {
                        setPhoneFields(vcardcur);
                    } else if ( mimeType.equals(Email.CONTENT_ITEM_TYPE) ) {
                        setEmailFields(vcardcur);
                    } else if (mimeType.equals(Event.CONTENT_ITEM_TYPE)) {
                        setEventFields(vcardcur);
                    } else if (mimeType.equals(Im.CONTENT_ITEM_TYPE)) {
                        setImFields(vcardcur);
                    } else if (mimeType.equals(Relation.CONTENT_ITEM_TYPE)) {
                        setRelationFields(vcardcur);
                    } else if (mimeType.equals(Note.CONTENT_ITEM_TYPE)) {
                        setNoteFields(vcardcur);
                    } else if (mimeType.equals(Organization.CONTENT_ITEM_TYPE)) {
                        setOrganizationFields(vcardcur);
                    } else if (mimeType.equals(Website.CONTENT_ITEM_TYPE)){
                        setWebFields(vcardcur);
                    } else if (mimeType.equals(Nickname.CONTENT_ITEM_TYPE)){
                        setNickNameFields(vcardcur);
                    } else if (mimeType.equals(GroupMembership.CONTENT_ITEM_TYPE)){
                        setGroupFields(vcardcur,contentResolver);
                    } else if (mimeType.equals(StructuredPostal.CONTENT_ITEM_TYPE)){
                        setAddressFields(vcardcur);
                    } else if (mimeType.equals(Photo.CONTENT_ITEM_TYPE)){
                        setPhotoField(vcardcur);
                    }
                }
            } while (vcardcur.moveToNext());
            vcardcur.close();


            /* vCard getter*/

            try {
                CdContactVcardInfo vcardData = new CdContactVcardInfo();
                makeContactAsVcardFomat(vcard);

                vcardData.contactSeq = rowID;
                vcardData.contactVcard = vcard.toString();
                vCardList.add(vcardData);
                vcard.close();
            } catch (IOException e) {
            }
        } while (allContacts.moveToNext());
        allContacts.close();

        return vCardList;
    }

    /**
     * Incremental export. On API levels above 17, it selects aggregate contacts updated after
     * lastModify and then exports their non-deleted raw contacts. On older levels, which lack the
     * timestamp column, it selects every non-deleted raw contact. Batching, stop handling and
     * return values follow the no-argument overload.
     */
    public boolean getContactListAsVcard(long lastModify) {
        ContentResolver contentResolver = mContext.getContentResolver();
        ArrayList<CdContactVcardInfo> vCardList = new ArrayList<CdContactVcardInfo>();
        String.valueOf(CdHostApis.ReqParams.contact);
        Cursor allContacts = null;
        int mPosition = 0, nCount = 0;
        boolean result = false;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            allContacts = contentResolver.query(
                    Contacts.CONTENT_URI, CONTACT_PROJECTION,
                    Contacts.CONTACT_LAST_UPDATED_TIMESTAMP +"> ?",
                    new String[]{String.valueOf(lastModify)}, null);
        } else {
            allContacts = contentResolver.query(

                    RawContacts.CONTENT_URI, CONTACT_RAW_PROJECTION,
                    RawContacts.DELETED + "= 0", null, null);
        }
        this.isStopUpload = false;
        if ((allContacts == null) || (!allContacts.moveToFirst())) {
            return result;
        }
        float mMax = allContacts.getCount();
        float percent = mMax / 100.0f;

        try {

            do {
                // On the older path this cursor holds raw contacts, so _ID is a raw contact id.
                // That is why the query below matches it against RawContacts._ID rather than
                // CONTACT_ID.
                final String contactId = allContacts.getString(allContacts.getColumnIndex(Contacts._ID));
                // rawContacts 에서 contact_Id 에 해당하는 값 읽기
                Cursor rawContactCur = contentResolver.query(RawContacts.CONTENT_URI, CONTACT_RAW_PROJECTION,
                        (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 ? RawContacts.CONTACT_ID : RawContacts._ID)
                                + "=" + contactId + " And " + RawContacts.DELETED + "=0", null, null);

                if ((rawContactCur != null) && (rawContactCur.moveToFirst())) {

                    do {
                        // The count is taken per raw contact. Unlike the other overloads, the
                        // flush happens when the count reaches the limit. Example: the 200th raw
                        // contact sends the 199 cards collected before it.
                        nCount++;
                        if(this.isStopUpload) {
                            this.isStopUpload = false;
                            return true;
                        }
                        sendHandleMessage(percent, nCount + mPosition);
                        if(mMaxLimitContact <= nCount) {
                            nCount = 0;
                            mPosition += mMaxLimitContact;
                            sendCompleteExtractHandleMessage(0, vCardList, 0);
                            vCardList.clear();
                        }

                        StringWriter vcard = new StringWriter();
                        String accountName = rawContactCur.getString(rawContactCur.getColumnIndex(RawContacts.ACCOUNT_NAME));
                        String accountType = rawContactCur.getString(rawContactCur.getColumnIndex(RawContacts.ACCOUNT_TYPE));

                        String version = rawContactCur.getString(rawContactCur.getColumnIndex(RawContacts.VERSION));
                        String sync1 = rawContactCur.getString(rawContactCur.getColumnIndex(RawContacts.SYNC1));
                        String sync2 = rawContactCur.getString(rawContactCur.getColumnIndex(RawContacts.SYNC2));
                        String sync3 = rawContactCur.getString(rawContactCur.getColumnIndex(RawContacts.SYNC3));
                        String sync4 = rawContactCur.getString(rawContactCur.getColumnIndex(RawContacts.SYNC4));
                        String sourceID = rawContactCur.getString(rawContactCur.getColumnIndex(RawContacts.SOURCE_ID));

                        String rowID = rawContactCur.getString(rawContactCur.getColumnIndex(RawContacts._ID));

                        rawContactCur.getString(rawContactCur
                                .getColumnIndex(RawContacts.CONTACT_ID));
                        Cursor vcardcur = contentResolver.query(
                                Data.CONTENT_URI,
                                null,
                                Data.RAW_CONTACT_ID + " = ?",
                                new String[]{rowID}, null);

                        if ((vcardcur == null) || (!vcardcur.moveToFirst())) {
                            continue;
                        }
                        if (accountName != null && accountName.equals("TContacts")) {
                            continue;
                        }
                        initBackData();
                        setSyncContactInfo(sourceID, accountName, accountType, version, sync1, sync2, sync3, sync4, rowID);
                        do {
                            String mimeType = vcardcur.getString(vcardcur.getColumnIndex(Data.MIMETYPE));

                            if (mimeType != null) {
                                if (mimeType.equals(StructuredName.CONTENT_ITEM_TYPE)) {
                                    setStructureName(vcardcur);
                                } else if (mimeType.equals(Phone.CONTENT_ITEM_TYPE)) {
                                    setPhoneFields(vcardcur);
                                } else if (mimeType.equals(Email.CONTENT_ITEM_TYPE)) {
                                    setEmailFields(vcardcur);
                                } else if (mimeType.equals(Event.CONTENT_ITEM_TYPE)) {
                                    setEventFields(vcardcur);
                                } else if (mimeType.equals(Im.CONTENT_ITEM_TYPE)) {
                                    setImFields(vcardcur);
                                } else if (mimeType.equals(Relation.CONTENT_ITEM_TYPE)) {
                                    setRelationFields(vcardcur);
                                } else if (mimeType.equals(Note.CONTENT_ITEM_TYPE)) {
                                    setNoteFields(vcardcur);
                                } else if (mimeType.equals(Organization.CONTENT_ITEM_TYPE)) {
                                    setOrganizationFields(vcardcur);
                                } else if (mimeType.equals(Website.CONTENT_ITEM_TYPE)) {
                                    setWebFields(vcardcur);
                                } else if (mimeType.equals(Nickname.CONTENT_ITEM_TYPE)) {
                                    setNickNameFields(vcardcur);
                                } else if (mimeType.equals(GroupMembership.CONTENT_ITEM_TYPE)) {
                                    setGroupFields(vcardcur, contentResolver);
                                } else if (mimeType.equals(StructuredPostal.CONTENT_ITEM_TYPE)) {
                                    setAddressFields(vcardcur);
                                } else if (mimeType.equals(Photo.CONTENT_ITEM_TYPE)) {
                                    setPhotoField(vcardcur);
                                }
                            }
                        } while (vcardcur.moveToNext());
                        vcardcur.close();

                        /* vCard getter*/

                        try {
                            CdContactVcardInfo vcardData = new CdContactVcardInfo();
                            makeContactAsVcardFomat(vcard);

                            vcardData.contactSeq = rowID;
                            vcardData.contactVcard = vcard.toString();
                            vCardList.add(vcardData);
                            vcard.close();
                        } catch (IOException e) {
                        }
                    } while (rawContactCur.moveToNext());
                    rawContactCur.close();
                }
            } while (allContacts.moveToNext());

        } catch (Exception e) {
            sendCompleteExtractHandleMessage(1, vCardList, 1);
            return result;
        } finally {
            if (allContacts != null && !allContacts.isClosed()){
                allContacts.close();
            }
        }

        sendCompleteExtractHandleMessage(1, vCardList, 0);
        result = true;
        return result;
    }

    /**
     * Inserts one contact as a single applyBatch. Index 0 inserts the raw contact under the
     * account set by setAccountInfo, and every data insert back-references that index for its raw
     * contact id. The result is the new raw contact id, or 0 when the batch throws one of the
     * caught exceptions.
     */
    public int importContact(CdContactData mData) {
        int nRowID = 0;
        boolean isAddStructureName = false;
        ArrayList<ContentProviderOperation> ops =
                new ArrayList<ContentProviderOperation>();
        ContentProviderOperation.Builder op = ContentProviderOperation
                .newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, accountType)
                .withValue(RawContacts.ACCOUNT_NAME, accountName);
        ops.add(op.build());

        op = ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                        0)
                .withValue(ContactsContract.Data.MIMETYPE,
                        StructuredName.CONTENT_ITEM_TYPE);
        // One StructuredName insert gathers the display name, the name parts and the phonetic
        // names.
        if (mData.displayName != null
                && !mData.displayName.equals("")) {
            isAddStructureName = true;
            op.withValue(StructuredName.DISPLAY_NAME, mData.displayName);

        }
        if (mData.names != null && mData.names.length > 0) {
            // The last element is left out. The N value written by makeContactAsVcardFomat ends in
            // ":;", so splitting it gives one element past the name parts. No more than the five
            // STRUCTURED_NAME_KEYS are used.
            int nMaxLength = mData.names.length - 1;

            if (nMaxLength > STRUCTURED_NAME_KEYS.length) {
                nMaxLength = STRUCTURED_NAME_KEYS.length;
            }

            if (nMaxLength > 0) {

                for (int i = 0; i < nMaxLength; i++) {
                    if (mData.names[i] != null
                            && !mData.names[i].equals("")) {
                        isAddStructureName = true;
                        op.withValue(STRUCTURED_NAME_KEYS[i],
                                mData.names[i]);
                    }
                }
            }
        }

        //  phonetic
        if (mData.phoneticFamilyName != null
                && !mData.phoneticFamilyName.equals("")) {
            isAddStructureName = true;
            op.withValue(StructuredName.PHONETIC_FAMILY_NAME,
                    mData.phoneticFamilyName);
        }

        if (mData.phoneticGivenName != null
                && !mData.phoneticGivenName.equals("")) {
            isAddStructureName = true;
            op.withValue(StructuredName.PHONETIC_GIVEN_NAME,
                    mData.phoneticGivenName);
        }
        if (mData.phoneticMiddleName != null
                && !mData.phoneticMiddleName.equals("")) {
            isAddStructureName = true;
            op.withValue(StructuredName.PHONETIC_MIDDLE_NAME,
                    mData.phoneticMiddleName);
        }
        // The name row is added only when at least one name field was non-empty, so no empty name
        // row is inserted.
        if (isAddStructureName == true) {
            ops.add(op.build());
        }
        CdContactData.RowData phoneData;
        if (mData.getPhones() != null && mData.getPhones().size() > 0) {
            for (Iterator<CdContactData.RowData> phoneItr = mData.getPhones().iterator();
                 phoneItr.hasNext();) {

                phoneData = phoneItr.next();
                ops.add(addContactPhone(phoneData).build());
            }
        }

        CdContactData.RowData emailData;
        if (mData.getEmails() != null && mData.getEmails().size() > 0) {
            for (Iterator<CdContactData.RowData> emailItr = mData.getEmails().iterator();
                 emailItr.hasNext();) {

                emailData = emailItr.next();
                ops.add(addContactEmail(emailData).build());
            }
        }
        CdContactData.RowData addrData;
        if (mData.getAddrs() != null && mData.getAddrs().size() > 0) {
            for (Iterator<CdContactData.RowData> addrItr = mData.getAddrs().iterator();
                 addrItr.hasNext();) {

                addrData = addrItr.next();
                ops.add(addContactAddr(addrData).build());
            }
        }
        CdContactData.RowData eventData;
        if (mData.getEvents() != null && mData.getEvents().size() > 0) {
            for (Iterator<CdContactData.RowData> eventItr = mData.getEvents().iterator();
                 eventItr.hasNext();) {

                eventData = eventItr.next();
                ops.add(addContactEvnet(eventData).build());
            }
        }
        CdContactData.RowData imData;
        if (mData.getIms() != null && mData.getIms().size() > 0) {
            for (Iterator<CdContactData.RowData> imItr = mData.getIms().iterator();
                 imItr.hasNext();) {

                imData = imItr.next();
                ops.add(addContactIm(imData).build());
            }
        }
        CdContactData.OrgData orgData;
        if (mData.getOrgs() != null && mData.getOrgs().size() > 0) {
            for (Iterator<CdContactData.OrgData> orgItr = mData.getOrgs().iterator();
                 orgItr.hasNext();) {

                orgData = orgItr.next();
                ops.add(addContactOrg(orgData).build());
            }
        }
        CdContactData.RowData relationData;
        if (mData.getRelations() != null && mData.getRelations().size() > 0) {
            for (Iterator<CdContactData.RowData> relationItr = mData.getRelations().iterator();
                 relationItr.hasNext();) {

                relationData = relationItr.next();
                ops.add(addContactRelation(relationData).build());
            }
        }
        CdContactData.RowData webData;
        if (mData.getWebsites() != null && mData.getWebsites().size() > 0) {
            for (Iterator<CdContactData.RowData> webItr = mData.getWebsites().iterator();
                 webItr.hasNext();) {

                webData = webItr.next();
                ops.add(addContactWebsite(webData).build());
            }
        }
        if (mData.nickName != null
                && !mData.nickName.equals("")) {
            ops.add(addContactNickName(mData.nickName).build());
        }
        if (mData.notes != null
                && !mData.notes.equals("")) {
            ops.add(addContactNote(mData.notes).build());
        }
        if (mData.photo != null
                && mData.photo.length > 0) {
            ops.add(addContactPhoto(mData.photo).build());
        }
        // addContactGroup may create the group in its own batch first, so that group exists before
        // this batch runs.
        if (mData.group != null) {
            ops.add(addContactGroup(mData.group).build());
        }

        ContentProviderResult[] cpResult;
        ContentProviderResult cpResultItem;
        try {
            cpResult = mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY,
                    ops);
            // The first result belongs to the raw contact insert, and the last segment of its URI
            // is the new row id.
            cpResultItem = cpResult[0];
            nRowID = Integer.parseInt(cpResultItem.uri.getLastPathSegment());
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
        return nRowID;
    }

    /**
     * Each non-empty argument replaces op with a new single-field builder, in this order: display
     * name, names[0] to names[4], then phonetic family, given and middle. The builder for the last
     * non-empty field is returned, and the result is null when all are empty.
     */
    private ContentProviderOperation.Builder addContactStructuredName(String mDisplayName,
                                                                      String[] mNames,
                                                                      String mPhoneticFNAME,
                                                                      String mPhoneticMNAME,
                                                                      String mPhoneticGNAME) {

        ContentProviderOperation.Builder op = null;

        if (mDisplayName != null && !mDisplayName.equals("")) {

            op = ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            StructuredName.RAW_CONTACT_ID,
                            0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(StructuredName.DISPLAY_NAME, mDisplayName);

        }

        if (mNames != null) {
            if (mNames[0] != null && !mNames[0].equals("")) {
                op = ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(
                                StructuredName.RAW_CONTACT_ID,
                                0)
                        .withValue(ContactsContract.Data.MIMETYPE,
                                StructuredName.CONTENT_ITEM_TYPE)
                        .withValue(StructuredName.GIVEN_NAME, mNames[0]);
            }
            if (mNames[1] != null && !mNames[1].equals("")) {
                op = ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValue(ContactsContract.Data.MIMETYPE,
                                StructuredName.CONTENT_ITEM_TYPE)
                        .withValue(StructuredName.MIDDLE_NAME, mNames[1]);
            }
            if (mNames[2] != null && !mNames[2].equals("")) {
                op = ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValue(ContactsContract.Data.MIMETYPE,
                                StructuredName.CONTENT_ITEM_TYPE)
                        .withValue(StructuredName.FAMILY_NAME, mNames[2]);
            }
            if (mNames[3] != null && !mNames[3].equals("")) {
                op = ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValue(ContactsContract.Data.MIMETYPE,
                                StructuredName.CONTENT_ITEM_TYPE)
                        .withValue(StructuredName.SUFFIX, mNames[3]);
            }
            if (mNames[4] != null && !mNames[4].equals("")) {
                op = ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValue(ContactsContract.Data.MIMETYPE,
                                StructuredName.CONTENT_ITEM_TYPE)
                        .withValue(StructuredName.PREFIX, mNames[4]);
            }
        }

        //  phonetic
        if (mPhoneticFNAME != null
                && !mPhoneticFNAME.equals("")) {
            op = ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                            0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(StructuredName.PHONETIC_FAMILY_NAME,
                            mPhoneticFNAME);
        }

        if (mPhoneticGNAME != null
                && !mPhoneticGNAME.equals("")) {
            op = ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                            0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(StructuredName.PHONETIC_GIVEN_NAME,
                            mPhoneticGNAME);
        }

        if (mPhoneticMNAME != null
                && !mPhoneticMNAME.equals("")) {
            op = ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                            0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(StructuredName.PHONETIC_MIDDLE_NAME,
                            mPhoneticMNAME);
        }

        return op;
    }

    /**
     * Builds a phone data insert for the raw contact at batch index 0. The label is written only
     * for TYPE_CUSTOM.
     */
    private ContentProviderOperation.Builder addContactPhone(CdContactData.RowData phoneData){

        ContentProviderOperation.Builder op;
        if (phoneData.type == Phone.TYPE_CUSTOM) {
            op = ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(
                            Phone.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                    .withValue(Phone.NUMBER, phoneData.data)
                    .withValue(Phone.TYPE, phoneData.type)
                    .withValue(Phone.LABEL, phoneData.customLabel);

        } else {
            op = ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Phone.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE,
                            Phone.CONTENT_ITEM_TYPE)
                    .withValue(Phone.NUMBER, phoneData.data)
                    .withValue(Phone.TYPE, phoneData.type);
        }
        return op;
    }

    /**
     * Builds an email insert. The label is written only for TYPE_CUSTOM.
     */
    private ContentProviderOperation.Builder addContactEmail(CdContactData.RowData emailData){
        ContentProviderOperation.Builder op;
        if (emailData.type == Email.TYPE_CUSTOM) {
            op = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(Email.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
                    .withValue(Email.ADDRESS, emailData.data)
                    .withValue(Email.TYPE, emailData.type)
                    .withValue(Email.LABEL, emailData.customLabel);
        } else {
            op = ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(Email.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE,
                            Email.CONTENT_ITEM_TYPE)
                    .withValue(Email.ADDRESS, emailData.data)
                    .withValue(Email.TYPE, emailData.type);
        }
        return op;
    }


    /**
     * Builds a postal insert that stores the whole address as FORMATTED_ADDRESS. The label is
     * written only for TYPE_CUSTOM.
     */
    private ContentProviderOperation.Builder addContactAddr(CdContactData.RowData addrData){

        ContentProviderOperation.Builder op;
        if (addrData.type == StructuredPostal.TYPE_CUSTOM) {
            op = ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            StructuredPostal.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE,
                            StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(StructuredPostal.FORMATTED_ADDRESS,
                            addrData.data)
                    .withValue(StructuredPostal.TYPE, addrData.type)
                    .withValue(StructuredPostal.LABEL,
                            addrData.customLabel);
        } else {
            op = ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            StructuredPostal.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE,
                            StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(StructuredPostal.FORMATTED_ADDRESS,
                            addrData.data)
                    .withValue(StructuredPostal.TYPE, addrData.type);
        }
        return op;
    }

    /**
     * Builds an event insert with the date text as START_DATE. The label is written only for
     * TYPE_CUSTOM.
     */
    private ContentProviderOperation.Builder addContactEvnet(CdContactData.RowData eventData){
        ContentProviderOperation.Builder op ;
        if (eventData.type == Event.TYPE_CUSTOM) {
            op = ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Event.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE)
                    .withValue(Event.START_DATE, eventData.data)
                    .withValue(Event.TYPE, eventData.type)
                    .withValue(Event.LABEL,
                            eventData.customLabel);
        } else {
            op = ContentProviderOperation
                    .newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Event.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE,
                            Event.CONTENT_ITEM_TYPE)
                    .withValue(Event.START_DATE, eventData.data)
                    .withValue(Event.TYPE, eventData.type);
        }
        return op;
    }

    /**
     * Builds an IM insert whose type field is the protocol. For the custom protocol, the label is
     * stored as CUSTOM_PROTOCOL.
     */
    private ContentProviderOperation.Builder addContactIm(CdContactData.RowData imData){
        ContentProviderOperation.Builder op ;
        if (imData.type == Im.PROTOCOL_CUSTOM) {
            op = ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Im.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE, Im.CONTENT_ITEM_TYPE)
                    .withValue(Im.DATA, imData.data)
                    .withValue(Im.PROTOCOL, imData.type)
                    .withValue(Im.CUSTOM_PROTOCOL,
                            imData.customLabel);
        } else {
            op = ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Im.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE,
                            Im.CONTENT_ITEM_TYPE)
                    .withValue(Im.DATA, imData.data)
                    .withValue(Im.PROTOCOL, imData.type);
        }
        return op;
    }


    /**
     * Builds an organization insert with company and title only. The type and label in OrgData are
     * not written.
     */
    private ContentProviderOperation.Builder addContactOrg(CdContactData.OrgData orgData){
        ContentProviderOperation.Builder op ;
        op = ContentProviderOperation
                .newInsert(Data.CONTENT_URI)
                .withValueBackReference(Organization.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE,
                        Organization.CONTENT_ITEM_TYPE)
                .withValue(Organization.COMPANY, orgData.company)
                .withValue(Organization.TITLE, orgData.title);
        return op;
    }

    /**
     * Builds a relation insert with the value as NAME. The label is written only for TYPE_CUSTOM.
     */
    private ContentProviderOperation.Builder addContactRelation(CdContactData.RowData relationData){
        ContentProviderOperation.Builder op ;
        if (relationData.type == Relation.TYPE_CUSTOM) {
            op = ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Relation.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE,
                            Relation.CONTENT_ITEM_TYPE)
                    .withValue(Relation.NAME,
                            relationData.data)
                    .withValue(Relation.TYPE, relationData.type)
                    .withValue(Relation.LABEL,
                            relationData.customLabel);
        } else {
            op = ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Relation.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE,
                            Relation.CONTENT_ITEM_TYPE)
                    .withValue(Relation.NAME,
                            relationData.data)
                    .withValue(Relation.TYPE, relationData.type);
        }
        return op;
    }

    /**
     * Builds a website insert with the URL only.
     */
    private ContentProviderOperation.Builder addContactWebsite(CdContactData.RowData webData){
        ContentProviderOperation.Builder op ;
        op = ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Website.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE,
                        Website.CONTENT_ITEM_TYPE)
                .withValue(Website.URL, webData.data);
        return op;
    }

    private ContentProviderOperation.Builder addContactNote(String note){
        ContentProviderOperation.Builder op ;
        op = ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Note.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE,
                        Note.CONTENT_ITEM_TYPE)
                .withValue(Note.NOTE, note);
        return op;
    }

    private ContentProviderOperation.Builder addContactNickName(String nickName){
        ContentProviderOperation.Builder op ;
        op = ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Nickname.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE,
                        Nickname.CONTENT_ITEM_TYPE)
                .withValue(Nickname.NAME, nickName);
        return op;
    }

    /**
     * Stores the photo bytes as they are in the PHOTO column.
     */
    private ContentProviderOperation.Builder addContactPhoto(byte[] mPhoto){
        ContentProviderOperation.Builder op ;
        op = ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Photo.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE,
                        Photo.CONTENT_ITEM_TYPE)
                .withValue(Photo.PHOTO, mPhoto);
        return op;
    }

    /**
     * Resolves the group title to a row id through mGroupList. On a miss, it creates the group
     * with makeNewContactGroup and caches the new id, so later contacts in the same group reuse
     * it.
     */
    private ContentProviderOperation.Builder addContactGroup(String mGroup){
        ContentProviderOperation.Builder op;
        String nGroupID = null;
        if(mGroupList == null){
            setGroupHashMap();
        }

        if(mGroupList != null){
            nGroupID = mGroupList.get(mGroup);
        }

        if(nGroupID == null){
            nGroupID = makeNewContactGroup(mGroup);
            mGroupList.put(mGroup, nGroupID);
        }

        op = ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(GroupMembership.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE,
                        GroupMembership.CONTENT_ITEM_TYPE)
                .withValue(GroupMembership.GROUP_ROW_ID,nGroupID);
        return op;
    }

    /**
     * True when AccountManager reports at least one account of the account type queried here.
     */
    public boolean isGoggleAccountExist(){
        boolean isGoogleAccount = false;
        Account accounts[] = null;
        accounts = AccountManager.get(mContext).getAccountsByType("com.google");
        if(accounts.length > 0){
            isGoogleAccount = true;
        }
        return isGoogleAccount;
    }

    public void setHander(Handler mHander){
        this.mHander = mHander;
    }

    /**
     * The percentage is nCount divided by one percent of the total. Example: with a total of 400
     * (percent 4.0), a count of 101 gives 25.25, which is sent as 25. A message is posted only
     * when a handler is set and the percentage exceeds nPriCount.
     */
    private void sendHandleMessage(float percent, float nCount){
        float nProgressStatus = nCount / percent;
        int mProgressStatus = (int) nProgressStatus;

        if (nPriCount < mProgressStatus) {
            if (mHander != null) {
                UBLog.d("cdsync", "CONTACT_PROGRESS_UPDATE = " + String.valueOf(nProgressStatus));
                CdUtils.sendHandleMessage(mHander, mProgressStatus, 0,
                        CdContactUpDownManager.CdContactUpDownHandler.CONTACT_PROGRESS_UPDATE, null);
            }
        }
    }

    /**
     * The account is used by importContact for new raw contacts and by makeNewContactGroup for new
     * groups.
     */
    public void setAccountInfo(String accountName,String accountTyp){
        this.accountName = accountName;
        this.accountType = accountTyp;
    }

    /**
     * Sends a copy of the list, so the caller can clear its own list right away. The first
     * argument is 0 for a partial batch and 1 for the final one. isException is 1 when an
     * exception ended the export.
     */
    private void sendCompleteExtractHandleMessage(int mDataExtractComplete, ArrayList<CdContactVcardInfo> vCardList, int isException){
        ArrayList<CdContactVcardInfo> mSendvCardList = new ArrayList<CdContactVcardInfo>();
        mSendvCardList.addAll(vCardList);
        CdUtils.sendHandleMessage(mHander, mDataExtractComplete, isException,
                CdContactUpDownManager.CdContactUpDownHandler.CONTACT_DATA_EXTRACT_COMPLETE, mSendvCardList);
    }

    /**
     * Maps each non-deleted raw contact id to its aggregate contact id. The result is null when
     * there are no such rows.
     */
    public HashMap<String,String> getRawContactHashMap() {
        ContentResolver contentResolver = mContext.getContentResolver();
        HashMap<String,String> rowContactList = new HashMap<String, String>();
        String mRowProjection[] = {RawContacts._ID, RawContacts.CONTACT_ID};
        Cursor allContacts = contentResolver.query(

                RawContacts.CONTENT_URI, mRowProjection,
                RawContacts.DELETED + "= 0", null, null);

        if ((allContacts == null) || (!allContacts.moveToFirst())) {
            return null;
        }
        allContacts.getCount();

        do {

            rowContactList.put(allContacts.getString(allContacts.getColumnIndex(RawContacts._ID)),
                    allContacts.getString(allContacts.getColumnIndex(RawContacts.CONTACT_ID)));
        } while (allContacts.moveToNext());
        allContacts.close();

        return rowContactList;
    }

    /**
     * Rebuilds the title-to-id map from non-deleted groups. When two groups share a title, the row
     * read later wins. When there are no groups, the map is left empty.
     */
    public void setGroupHashMap() {
        if(mGroupList == null){
            mGroupList = new HashMap<String, String>();
        } else {
            mGroupList.clear();
        }

        ContentResolver contentResolver = mContext.getContentResolver();
        Cursor allGroups = contentResolver.query(
                Groups.CONTENT_URI, null, Groups.DELETED + "= 0",
                null, null);

        if ((allGroups == null) || (!allGroups.moveToFirst())) {
            return;
        }

        do {
            mGroupList.put(allGroups.getString(allGroups.getColumnIndex(Groups.TITLE)),
                    allGroups.getString(allGroups.getColumnIndex(Groups._ID)));
        } while (allGroups.moveToNext());
        if(allGroups != null && !allGroups.isClosed()){
            allGroups.close();
        }
    }

    /**
     * Creates a visible group with the given title under the current account in its own batch. The
     * result is the new group's row id, or null when the insert fails.
     */
    private String makeNewContactGroup(String mGroupTitle){
        String mGroupID = null;
        ArrayList<ContentProviderOperation> opsGroup =
                new ArrayList<ContentProviderOperation>();
        // Creating new group
        opsGroup.add(ContentProviderOperation
                .newInsert(Groups.CONTENT_URI)
                .withValue(Groups.TITLE, mGroupTitle)
                .withValue(Groups.GROUP_VISIBLE, true)
                .withValue(Groups.ACCOUNT_NAME, accountName)
                .withValue(Groups.ACCOUNT_TYPE, accountType)
                .build());

        try {
            ContentProviderResult[] resGroup = mContext.getContentResolver().applyBatch(
                    ContactsContract.AUTHORITY, opsGroup);
            mGroupID = resGroup[0].uri.getLastPathSegment();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mGroupID;
    }

    /**
     * Deletes the raw contact with the given id. Errors are printed and not rethrown. The provider
     * may keep the row flagged DELETED, which the DELETED = 0 filters in this class exclude.
     */
    public void deleteContact(String rowID) {
        try {
            ContentResolver contentResolver = mContext.getContentResolver();

            ArrayList<ContentProviderOperation> ops =
                    new ArrayList<ContentProviderOperation>();
            String args[] = {rowID};
            ops.add(ContentProviderOperation.newDelete(RawContacts.CONTENT_URI)
                    .withSelection(RawContacts._ID + "=?", args)
                    .build());
            contentResolver.applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parser callback with the same arguments as the parse*Field helpers: the property name, its
     * parameter tokens in order, and the decoded value.
     */
    interface handleProp {
        void parseProp(String propName, Vector <String> propVec, String val);
    }

    /**
     * Only sets a flag. The export loops act on it before their next contact, so the contact in
     * progress is finished first.
     */
    public void stopUploadContact() {
        isStopUpload = true;
    }
}
