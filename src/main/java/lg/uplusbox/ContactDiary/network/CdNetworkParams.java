/*
 * Holds date-format patterns for request values and two enums whose constants name the fields of
 * contact-diary data and of its server responses.
 */
package lg.uplusbox.ContactDiary.network;

public class CdNetworkParams {
    /**
     * SimpleDateFormat-style patterns: a full date as four-digit year, month and day joined by
     * hyphens, and a year-month form.
     */
    public static String REQ_DATE_TIME_FORMT = "yyyy-MM-dd";
    public static String REQ_MONTH_FORMAT = "yyyy-MM";

    /**
     * Constant names keep exact field spelling, including mixed case such as isChecked, so
     * renaming a constant changes what its name() returns.
     */
    public enum InfoSet
    {
        datetime,
        dailycallcnt,
        dailysmscnt,
        number,
        name,
        monthlycallcnt,
        monthlysmscnt,
        monthlycnt,
        type,
        call_type,
        duration,
        mime_type,
        subtotalcnt,
        lastcontacttime,
        monthlycallduration,
        selectmonth,
        diary_seq,
        smsbody,
        groupseq,
        groupname,
        groupcount,
        updatetime,
        contact,
        contactseq,
        contactid,
        fullname,
        tel,
        email,
        checked,
        duplicateseq,
        duplicatetype,
        duplicatename,
        duplicatecount,
        duplicate,
        isChecked,
        photo,
    }

    /**
     * 데이터로 받을 때 사용되는  dataSet을 관리함.
     */
    public enum DataSet
    {
        code,
        msg,
        diaryvo,
        monthcntvo,
        totalcnt,
        totalduration,
        group,
        duplicateseq,
        duplicatetype,
        duplicatename,
        duplicatecount,
        contact,
        duplicateCollection,
        duplicate,
        lastcontacttime,
        lastuploaddate
    }

}
