/*
 * Lets the user write a usage inquiry with a title, email, body and category, checks the input and
 * sends it through UBMsContents. The reply comes back to mUserInquiryListener, which saves the
 * email and clears the drafts only when the server reports success. One handler, InquiryOnClick,
 * dispatches on the clicked view id. Category buttons keep exactly one button selected and set
 * mInquiryCode. Drafts are held in static fields, so they outlive this activity instance for as
 * long as the process lives, and onCreate restores them.
 */
package lg.uplusbox.controller.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.controller.Common.CommonSimpleTitleBarLayout;
import lg.uplusbox.controller.UBBaseActivity;
import lg.uplusbox.model.loginMgr.OneIdMgr;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkDataSet;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.preferences.UBPrefCommon;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;

public class UseInfoInquiryActivity extends UBBaseActivity {
    private EditText mTitle;
    private EditText mContents;
    private EditText mEmail;
    private ImageButton mSelectInquiryBtn;
    /**
     * Prefilled from the One ID or the saved preference. At send time it is replaced with the
     * email field's text, and the listener persists it only after the server reports success.
     */
    private String mSavedEmail;
    private Button mMembershipInquiry;
    private Button mServiceBarrierInquiry;
    private Button mProductApplyRefundInquiry;
    private Button mEtcInquiry;
    private ImageButton mInquiryList;
    /**
     * onCreate sets this to "D1" through setDefaultDispChecked, so it already holds a code before
     * any send can run.
     */
    private String mInquiryCode = null;
    // 임시 저장용 static 변수 (프로세스가 살아있는 동안 유지된다.)
    private static String mTempSavedTitle;
    /**
     * The temp-save button writes both drafts together. Only a successful send clears them, again
     * together.
     */
    private static String mTempSavedMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Later toasts and preference writes use this application context instead of the activity
        // itself.
        mContext = getApplicationContext();
        setContentView(R.layout.use_info_inquiry_activity);
        // Must come after setContentView, because the view tree under user_inquiry only exists
        // once the layout is inflated.
        UBFontUtils.setGlobalFont(mContext, (ViewGroup) findViewById(R.id.user_inquiry));

        CommonSimpleTitleBarLayout titleBarLayout = new CommonSimpleTitleBarLayout(UseInfoInquiryActivity.this, 2);
        titleBarLayout.setBackTitle(getResources().getString(R.string.ub_setting_help));
        titleBarLayout.setBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UseInfoInquiryActivity.this.finish();
            }
        });

        // One ID 사용자는 One ID를, 아니면 저장된 이메일 주소를 사용한다.
        if(OneIdMgr.isOneIdUser(UseInfoInquiryActivity.this)) {
            mSavedEmail = UBPrefPhoneShared.getOneID(UseInfoInquiryActivity.this);
        } else {
            mSavedEmail = UBPrefCommon.getSavedEmailAddr(UseInfoInquiryActivity.this);
        }
        mTitle = (EditText) findViewById(R.id.inquiry_title_edit);

        mEmail = (EditText) findViewById(R.id.inquiry_email_edit);
        mEmail.setText(mSavedEmail);

        mContents = (EditText) findViewById(R.id.inquiry_contents_edit);

        mSelectInquiryBtn = (ImageButton) findViewById(R.id.inquiry_info);
        mSelectInquiryBtn.setClickable(false);

        mMembershipInquiry = (Button) findViewById(R.id.inquiry_membership_info);
        mServiceBarrierInquiry = (Button) findViewById(R.id.inquiry_service_barrier);
        mProductApplyRefundInquiry = (Button) findViewById(R.id.inquiry_product_apply_and_refund);
        mEtcInquiry = (Button) findViewById(R.id.inquiry_etc);


        mInquiryList = (ImageButton) findViewById(R.id.inquiry_list);

        // 이전에 저장해놓았던것이 있으면 보여준다.
        mTitle.setText(mTempSavedTitle);
        mContents.setText(mTempSavedMessage);

        // All three fields share one listener. It returns false so the touch still reaches the
        // EditText for focus and cursor handling.
        mTitle.setOnTouchListener(mTouchListener);
        mEmail.setOnTouchListener(mTouchListener);
        mContents.setOnTouchListener(mTouchListener);
        // Without this call no category button would show as selected.
        setDefaultDispChecked();

    }

    /**
     * The touched field loses its hint if it is empty. The other two fields get their prompt hint
     * back if they are empty. For example, touching an empty title while email and body are also
     * empty sets the title hint to "", the email hint to plz_email and the body hint to
     * plz_bodyText. Fields that hold text keep whatever hint they had.
     */
    View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent arg1) {
            switch (view.getId()) {
                case R.id.inquiry_title_edit: {
                    if (mTitle.getText().toString().length() == 0) {
                        mTitle.setHint("");
                    }
                    if (mEmail.getText().toString().length() == 0) {
                        mEmail.setHint(getResources().getString(R.string.plz_email));
                    }
                    if (mContents.getText().toString().length() == 0) {
                        mContents.setHint(getResources().getString(R.string.plz_bodyText));
                    }
                }
                break;
                case R.id.inquiry_email_edit: {
                    if (mEmail.getText().toString().length() == 0) {
                        mEmail.setHint("");
                    }
                    if (mContents.getText().toString().length() == 0) {
                        mContents.setHint(getResources().getString(R.string.plz_bodyText));
                    }
                    if (mTitle.getText().toString().length() == 0) {
                        mTitle.setHint(getResources().getString(R.string.plz_title));
                    }
                }
                break;
                case R.id.inquiry_contents_edit: {
                    if (mContents.getText().toString().length() == 0) {
                        mContents.setHint("");
                    }
                    if (mTitle.getText().toString().length() == 0) {
                        mTitle.setHint(getResources().getString(R.string.plz_title));
                    }
                    if (mEmail.getText().toString().length() == 0) {
                        mEmail.setHint(getResources().getString(R.string.plz_email));
                    }
                }
                break;
            }
            return false;
        }
    };

    /**
     * Leaves the same state as pressing the membership button: code "D1", with that button
     * selected and the other three not.
     */
    public void setDefaultDispChecked() {
        mInquiryCode = "D1";
        mMembershipInquiry.setSelected(true);
        mServiceBarrierInquiry.setSelected(false);
        mProductApplyRefundInquiry.setSelected(false);
        mEtcInquiry.setSelected(false);
    }

    /**
     * Handles the category, list, send, temp-save and cancel buttons by view id. Each category
     * case sets one code and selects only its own button. Ids not listed are ignored.
     */
    public void InquiryOnClick(View v) {
        switch (v.getId()) {
            // 이용문의 분류 버튼 1) 회원정보, 2) 서비스장애, 3) 서비스 신청및 과금, 4) 기타
            case R.id.inquiry_membership_info: {
                mInquiryCode = "D1";
                mMembershipInquiry.setSelected(true);
                mServiceBarrierInquiry.setSelected(false);
                mProductApplyRefundInquiry.setSelected(false);
                mEtcInquiry.setSelected(false);
            }
            break;
            case R.id.inquiry_service_barrier: {
                mInquiryCode = "C12";
                mMembershipInquiry.setSelected(false);
                mServiceBarrierInquiry.setSelected(true);
                mProductApplyRefundInquiry.setSelected(false);
                mEtcInquiry.setSelected(false);
            }
            break;
            case R.id.inquiry_product_apply_and_refund: {
                mInquiryCode = "C1";
                mMembershipInquiry.setSelected(false);
                mServiceBarrierInquiry.setSelected(false);
                mProductApplyRefundInquiry.setSelected(true);
                mEtcInquiry.setSelected(false);
            }
            break;
            case R.id.inquiry_etc: {
                mInquiryCode = "G1";
                mMembershipInquiry.setSelected(false);
                mServiceBarrierInquiry.setSelected(false);
                mProductApplyRefundInquiry.setSelected(false);
                mEtcInquiry.setSelected(true);
            }
            break;
            // 이용문의 목록 버튼은 현재 화면을 닫는다.
            case R.id.inquiry_list: {
                finish();
            }
            break;
            // 문의 내용 전송
            case R.id.inquiry_send_btn: {
                // Reading the field means the user's edits override the stored address. The
                // listener later saves this value.
                mSavedEmail = mEmail.getText().toString();

                String desc = mContents.getText().toString();
                String customTitle = mTitle.getText().toString();

                // An empty title is replaced with the field's current hint text. The touch
                // listener may have set that hint to the title prompt or to an empty string.
                if (TextUtils.isEmpty(customTitle) == true) {
                    customTitle = mTitle.getHint().toString();
                }

                // The checks run in order: empty email, then email format, then empty body. The
                // first one that fails shows a toast and breaks out, so nothing is sent.
                if (TextUtils.isEmpty(mSavedEmail) == true) {
                    Toast.makeText(mContext, getResources().getString(R.string.plz_emails), Toast.LENGTH_SHORT).show();
                    break;
                }
                // 이메일 주소 형식 체크
                if (mSavedEmail.contains("@") == false || mSavedEmail.startsWith("@") == true || mSavedEmail.endsWith("@") == true) {
                    // Reached for "ab", "@ab" or "ab@". "a@b" passes, because only the presence
                    // and position of '@' are checked.
                    Toast.makeText(mContext, getResources().getString(R.string.email_ntype_rewrite), Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(desc) == true) {
                    Toast.makeText(mContext, getResources().getString(R.string.nothing_body_write_plz), Toast.LENGTH_SHORT).show();
                    break;
                }

                // The request is handed to addUBMNetwork, and its result arrives in
                // mUserInquiryListener. The drafts and the stored email are left unchanged here.
                UBMsContents mUBMsContents = UBMsContents.getInstance(getApplicationContext());
                addUBMNetwork(mUBMsContents.setUBoxEtcCustomer(1, mUserInquiryListener, mSavedEmail, customTitle, desc,
                        mInquiryCode, "MA"));
            }
            break;
            // 임시 저장 이벤트 처리
            case R.id.inquiry_tmp_save_btn: {
                // Both fields are stored even when empty. Temp-saving with empty fields therefore
                // wipes any earlier draft, and the else branch shows the nothing-written toast.
                mTempSavedMessage = mContents.getText().toString();

                mTempSavedTitle = mTitle.getText().toString();

                if (!TextUtils.isEmpty(mTempSavedMessage) || !TextUtils.isEmpty(mTempSavedTitle)) {
                    Toast.makeText(mContext, getResources().getString(R.string.temp_saved), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.nothing_body_write_plz), Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.inquiry_cancel_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Listeners for UserInquiry Act.
     */
    UBMNetworkContentsListener mUserInquiryListener = new UBMNetworkContentsListener() {
        @Override
        public void onUBNetworkContents(UBMsNetworkResp netDataSet) {
            super.onUBNetworkContents(netDataSet);
            UBLog.i(null, "netDataSet.getError():" + netDataSet.getError());
            UBLog.i(null, "netDataSet.getApi():" + netDataSet.getHostApi().name());
            switch (netDataSet.getHostApi()) {
                case setUBoxEtcCustomer:
                    // There are three outcomes: a network error shows its mapped message, success
                    // with no dataset shows send_fail, and otherwise the server code in the
                    // dataset decides.
                    if (netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
                        UBMNetworkDataSet dataset = netDataSet.getDataSet();
                        if (dataset == null) {
                            Toast.makeText(UseInfoInquiryActivity.this.mContext, R.string.send_fail, Toast.LENGTH_SHORT).show();
                            UBLog.e(null, "dataset is null ");
                        } else {
                            UBLog.d(null, "dataset.getCode():" + dataset.getCode());
                            UBLog.d(null, "dataset.getMsg() :" + dataset.getMsg());

                            // 이용문의 데이터 전송 후 정상 수신 이후에 사용자 입력 이메일 주소 저장 처리하기 위함
                            // 이메일 주소 저장
                            if (dataset.getCode() == UBMsHost.RES_SUCCESS) {
                                UBPrefCommon.saveEmailAddr(UseInfoInquiryActivity.this.mContext, mSavedEmail);
                                // Clearing the static drafts stops the next inquiry screen from
                                // restoring text that has just been sent.
                                mTempSavedTitle = null;
                                mTempSavedMessage = null;
                                Toast.makeText(UseInfoInquiryActivity.this.mContext, "문의하신 내용이 접수되었습니다.", Toast.LENGTH_SHORT).show();
                                UseInfoInquiryActivity.this.finish();
                            } else if (dataset.getCode() == UBMsHost.RES_SUCCESS_ADMIN_NOTICE) {
                                UBLog.d(null, "dataset.getNotice() :" + dataset.getNotice().toString());
                            } else {
                                // Any other server code shows a failure toast. The screen, drafts
                                // and stored email are left as they are, so the user can press
                                // send again.
                                Toast.makeText(UseInfoInquiryActivity.this.mContext, "문의하신 내용을 전송하지 못하였습니다. 잠시후 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // The message array is indexed by the error's enum ordinal, so its order
                        // has to match the declaration order of UBMNetworkError.Err.
                        String error = UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()];
                        Toast.makeText(UseInfoInquiryActivity.this.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
