/*
 * Keeps the auto-login id and password, moving them once from the account table of the content
 * provider into UBPrefCommon preferences. The flag read by getUserInfoUseCheck marks that move as
 * done. While it is false, getAutoLoginAccount and isPwEncrypted read the table's first row, and
 * getAutoLoginAccount then copies the values into preferences and sets the flag, so later reads
 * come from preferences. setAutoLogin writes new values straight to preferences, and deleteAll
 * clears the table along with the stored id, password and encryption flag.
 */
package lg.uplusbox.model.database;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import lg.uplusbox.model.preferences.UBPrefCommon;

/**
 * 로그인 account 정보를 가져오고 저장하는 역할을 한다.
 */
public class LoginAccountDbApi {

    /**
     * Plain holder. Either field may be null when nothing was saved or when the two save flags
     * were not both 1.
     */
    public static class LoginAccount {
        public String id;
        public String pw;
    }

    /**
     * 자동로그인정보를 지운다.
     */
    public static void deleteAll(Context context) {

        try {
            context.getContentResolver().delete(LgImoryColumns.AccountColumns.CONTENT_URI, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Preferences are cleared even when the provider delete throws. The use-check flag is left
        // as it is.
        UBPrefCommon.setUserInfoAccountId(context, null);
        UBPrefCommon.setUserInfoAccountPw(context, null);
        UBPrefCommon.setUserInfoAccountPwEncrypt(context, 0);
    }

    /**
     * 자동로그인(아이디/패스워드)을 설정한다.
     *
     * @param id 아이디
     * @param pw 패스워드
     */
    public static void setAutoLogin(Context context, String id, String pw) {
        // Clears the old values first, so an empty id or password leaves no auto-login stored
        // instead of keeping the previous one.
        deleteAll(context);

        if (!(TextUtils.isEmpty(id)) && !(TextUtils.isEmpty(pw))) {
            UBPrefCommon.setUserInfoAccountId(context, id);
            UBPrefCommon.setUserInfoAccountPw(context, pw);
            // The encryption flag is written as 1 for any value passed in. The use-check flag is
            // set so that later reads skip the table.
            UBPrefCommon.setUserInfoAccountPwEncrypt(context, 1);
            UBPrefCommon.setUserInfoUseCheck(context, true);
        }
    }

    /**
     * 자동로그인 정보를 모두 삭제한다.
     */
    public static void resetAutoLogin(Context context) {
        deleteAll(context);
    }

    /**
     * 자동로그인 유효성 여부를 반환한다.
     *
     * @return 자동 로그인 가능 여부
     */
    public static boolean isAutoLoginAvailable(Context context) {

        String userInfoAddress1;
        String userInfoAddress2;

        // Before migration this calls getAutoLoginAccount, which performs the migration as a side
        // effect.
        if (false == UBPrefCommon.getUserInfoUseCheck(context)) {
            LoginAccount account = getAutoLoginAccount(context);
            if (account != null) {
                userInfoAddress1 = account.id;
                userInfoAddress2 = account.pw;
            } else {
                return false;
            }
        } else {
            userInfoAddress1 = UBPrefCommon.getUserInfoAccountId(context);
            userInfoAddress2 = UBPrefCommon.getUserInfoAccountPw(context);
        }


        if (TextUtils.isEmpty(userInfoAddress1) || TextUtils.isEmpty(userInfoAddress2)) {
            return false;
        }

        return true;
    }

    /**
     * 자동로그인 정보를 반환한다.
     *
     * @return 자동로그인 정보 객체
     */
    public static LoginAccount getAutoLoginAccount(Context context) {
        LoginAccount account = new LoginAccount();
        boolean flag = false;
        // This default stays when the table is empty or the read throws before reaching the
        // column, so in those cases the migrated encryption flag becomes 1.
        int passwordEncrypted = 1;

        if (false == UBPrefCommon.getUserInfoUseCheck(context)) {
            Cursor cursor = context.getContentResolver().query(LgImoryColumns.AccountColumns.CONTENT_URI, null, null, null, null);

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int fistIndex = cursor.getInt(cursor.getColumnIndex(LgImoryColumns.AccountColumns.ACCOUNT_SAVE));
                        int secondIndex = cursor.getInt(cursor.getColumnIndex(LgImoryColumns.AccountColumns.PW_SAVE_COLUMN));
                        passwordEncrypted = cursor.getInt(cursor.getColumnIndex(LgImoryColumns.AccountColumns.PW_ENCRYPTED_COLUMN));

                        // Example: account_save 1 with password_save 0 gives flag false, so id and
                        // pw stay null, and null is what gets copied into preferences.
                        flag = (fistIndex == 1);
                        flag = flag && (secondIndex == 1);
                        if (flag) {
                            try {
                                String idValue = cursor.getString(cursor.getColumnIndex(LgImoryColumns.AccountColumns.ACCOUNT));
                                String pwValue = cursor.getString(cursor.getColumnIndex(LgImoryColumns.AccountColumns.PW_COLUMN));
                                account.id = idValue;
                                account.pw = pwValue;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // DB 값을 preference 로 옮기고 이후에는 preference 를 사용한다.
                    cursor.close();
                    // Runs even after a read error, so the flag is set and the table is not
                    // consulted again. A null cursor skips this whole block, which leaves the flag
                    // false for the next call.
                    UBPrefCommon.setUserInfoAccountId(context, account.id);
                    UBPrefCommon.setUserInfoAccountPw(context, account.pw);
                    UBPrefCommon.setUserInfoAccountPwEncrypt(context, passwordEncrypted);
                    UBPrefCommon.setUserInfoUseCheck(context, true);
                }

            }
        } else {
            account.id = UBPrefCommon.getUserInfoAccountId(context);
            account.pw = UBPrefCommon.getUserInfoAccountPw(context);
        }
        // Never null, so callers must check the fields themselves.
        return account;
    }


    /**
     * pw 의 암호화 여부를 반환한다.
     *
     * @return 암호화 여부
     */
    public static boolean isPwEncrypted(Context context) {
        boolean encrypted = false;


        // Unlike getAutoLoginAccount, this reads the table without migrating anything. An empty
        // table or a read error yields false.
        if (false == UBPrefCommon.getUserInfoUseCheck(context)) {


            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(LgImoryColumns.AccountColumns.CONTENT_URI, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        encrypted = 1 == cursor.getInt(cursor.getColumnIndex(LgImoryColumns.AccountColumns.PW_ENCRYPTED_COLUMN));
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            encrypted = UBPrefCommon.getUserInfoAccountPwEncrypt(context) == 1;
        }

        return encrypted;
    }
}
