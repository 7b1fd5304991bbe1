/*
 * Saves and reads the logged-in member's details, which live in UBPrefCommon and UBPrefPhoneShared
 * preferences. The two data-set overloads of set map their fields and pass them to the first set.
 * That method stores the imory id encrypted through Crypto.encryptAES when the call succeeds and
 * records this in an encryption flag. getImoryId and getNotEncodedImoryId check that flag and
 * decrypt before returning. deleteAll removes the member_info provider rows and clears the stored
 * fields, session id and user id.
 */
package lg.uplusbox.model.database;

import android.content.Context;
import android.text.TextUtils;

import lg.uplusbox.Utils.Crypto;
import lg.uplusbox.model.network.cloudauth.dataset.UBCaLoginDataSet;
import lg.uplusbox.model.network.mymedia.dataset.OneIdImoryIdDataSet;
import lg.uplusbox.model.preferences.UBPrefCommon;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UBoxMemberInfoDbApi {

    private static boolean CRYPTO;
    private static boolean LOG;

    /**
     * 회원정보와 관련된 모든 것을 지운다.
     */
    public static void deleteAll(Context context) {
        try {
            // The delete failing does not stop the preference clearing that follows.
            context.getContentResolver().delete(LgImoryColumns.MemberInfoColumns.CONTENT_URI, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        UBPrefCommon.setUserInfoImoryId(context, null);
        UBPrefCommon.setUserInfoUserId(context, null);
        UBPrefCommon.setUserInfoUserName(context, null);
        UBPrefCommon.setUserInfoNickName(context, null);
        UBPrefCommon.setUserInfoIsAdult(context, null);
        UBPrefPhoneShared.setSessionID(context, null);
        UBPrefPhoneShared.setUserID(context, null);
    }

    /**
     * 회원정보를 저장한다.
     */
    public static void set(Context context, String imoryId, String userId, String userName,
                           String nickName, boolean isAdult, String sessionID) {
        try {
            // The flag is set only after encryptAES returns, so a thrown exception skips it.
            imoryId = Crypto.encryptAES(imoryId, null);
            UBPrefPhoneShared.setEncryptImoryId(context, true);
        } catch (Exception e) {
            // 암호화에 실패하면 평문으로 저장한다.
        }

        UBPrefCommon.setUserInfoImoryId(context, imoryId);
        UBPrefCommon.setUserInfoUserId(context, userId);
        UBPrefCommon.setUserInfoUserName(context, userName);
        UBPrefCommon.setUserInfoNickName(context, nickName);
        // Stored as the string "true" or "false", which getIsAdult compares case-insensitively.
        UBPrefCommon.setUserInfoIsAdult(context, String.valueOf(isAdult));
        UBPrefCommon.setUserLastLoginTime(context);
        UBPrefPhoneShared.setSessionID(context, sessionID);
        UBPrefPhoneShared.setUserID(context, userId);
        // Every save also records the login time and turns family mode off.
        UBPrefPhoneShared.setIsFamilyMode(context, false);
    }

    /**
     * 회원정보를 저장한다.
     */
    public static void set(Context context, UBCaLoginDataSet dataSet) {
        if (dataSet != null) {
            boolean adult = true;
            String adultCheck = dataSet.getAdultResult();
            // Exact, case-sensitive match: "Y" gives adult, while "y", "N" or any other text gives
            // false.
            if (adultCheck.compareTo("Y") == 0) {
                adult = true;
            } else {
                adult = false;
            }

            set(context, dataSet.getImoryId(),
                    dataSet.getUserId(), dataSet.getUserName(), dataSet.getNickName(), adult, dataSet.getSessionId());
        }
    }

    /**
     * 회원정보를 저장한다.
     */
    public static void set(Context context, OneIdImoryIdDataSet dataSet) {
        if (dataSet != null) {
            boolean adult = true;
            adult = dataSet.getAdultAuth();

            set(context, dataSet.getImoryID(), dataSet.getOneId(), dataSet.getUserName(),
                    dataSet.getNickName(), adult, UBPrefPhoneShared.getDasSSOKey(context));
        }
    }

    /**
     * 성인 여부를 저장한다
     *
     * @param isAdult true: 성인; false: 일반
     */
    public static void setIsAdult(Context context, boolean isAdult) {
        // Writes the same string form as set.
        UBPrefCommon.setUserInfoIsAdult(context, String.valueOf(isAdult));
    }

    /**
     * 회원아이디를 반환한다.
     *
     * @return 회원아이디
     */
    public static String getUserId(Context context) {
        return UBPrefCommon.getUserInfoUserId(context);
    }

    /**
     * 회원 성명을 반환한다.
     *
     * @return 회원 성명
     */
    public static String getUserName(Context context) {
        return UBPrefCommon.getUserInfoUserName(context);
    }

    /**
     * 회원 서비스 아이디를 반환한다.
     *
     * @return 회원 서비스 아이디
     */
    public static String getNotEncodedImoryId(Context context) {
        String imoryId = UBPrefCommon.getUserInfoImoryId(context);

        // Null or empty values, and values saved while the flag was false, are returned exactly as
        // stored.
        if ((true == TextUtils.isEmpty(imoryId)) || (false == UBPrefPhoneShared.getEncryptImoryId(context))) {
            return imoryId;
        }

        String result = null;
        try {
            imoryId = Crypto.decryptAES(imoryId, null);
            result = imoryId;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stays null when decryption throws, so a failure returns null rather than the stored
        // text.
        return result;
    }

    /**
     * 회원 서비스 아이디를 반환한다.
     *
     * @return 회원 서비스 아이디
     */
    public static String getImoryId(Context context) {
        // Takes the same steps and gives the same result as getNotEncodedImoryId.
        String imoryId = UBPrefCommon.getUserInfoImoryId(context);

        if ((true == TextUtils.isEmpty(imoryId)) || (false == UBPrefPhoneShared.getEncryptImoryId(context))) {
            return imoryId;
        }

        String result = null;
        try {
            imoryId = Crypto.decryptAES(imoryId, null);
            result = imoryId;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 성인여부를 반환한다.
     *
     * @return true: 성인; false: 일반
     */
    public static boolean getIsAdult(Context context) {
        // A null or unset value gives false.
        return "true".equalsIgnoreCase(UBPrefCommon.getUserInfoIsAdult(context));
    }

    /**
     * 회원으로 로그인한 적이 있는지 여부를 반환한다.
     *
     * @return true: 로그인 기록이 있다; false: 로그인 기록이 없다
     */
    public static boolean didLogin(Context context) {
        // False when no id is stored and also when decryption fails, since both cases yield null
        // or empty.
        return (false == TextUtils.isEmpty(getNotEncodedImoryId(context)));
    }

    public static void setUserId(Context context, String userId) {
        // Updates only the UBPrefCommon user id. The UBPrefPhoneShared user id, which set also
        // writes, is left unchanged.
        UBPrefCommon.setUserInfoUserId(context, userId);
    }
}
