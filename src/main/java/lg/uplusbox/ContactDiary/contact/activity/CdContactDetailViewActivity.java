/*
 * Shows one contact's details fetched from the server by sequence number. onCreate reads the
 * contact_seq extra, locks touch behind a progress indicator and starts the request. The listener
 * parses the first returned vCard, setContactDetailItem flattens it into mContactDetailLIst, and
 * only after that does initialLayout build the title bar, header and list, so layout setup depends
 * on the parsed fields being set first. onClick handles the back button, dialing a number from a
 * list row, and opening the call diary for the first phone number.
 */
package lg.uplusbox.ContactDiary.contact.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import lg.uplusbox.ContactDiary.common.CdBaseActivity;
import lg.uplusbox.ContactDiary.common.CdCommonTitleBarLayout;
import lg.uplusbox.ContactDiary.common.CdUtils;
import lg.uplusbox.ContactDiary.contact.adapter.CdContactDetailListAdapter;
import lg.uplusbox.ContactDiary.contact.data.CdContactDetailListItem;
import lg.uplusbox.ContactDiary.contact.util.CdContactData;
import lg.uplusbox.ContactDiary.contact.util.CdContactsManager;
import lg.uplusbox.ContactDiary.dataset.CdContactAddrDataSet;
import lg.uplusbox.ContactDiary.dataset.CdContactAddrVcardInfoSet;
import lg.uplusbox.ContactDiary.diary.activity.CdHistoryScrollTabActivity;
import lg.uplusbox.ContactDiary.network.CdContentThread;
import lg.uplusbox.ContactDiary.network.CdHost;
import lg.uplusbox.ContactDiary.network.CdNetworkResp;
import lg.uplusbox.R;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.permission.UBPermission;
import lg.uplusbox.permission.UBRequestPermissionActivity;

public class CdContactDetailViewActivity extends CdBaseActivity implements
		View.OnClickListener {

	/**
	 * Display name from the parsed vCard; used as the title and passed as both name extras to the
	 * call diary.
	 */
	String mFullName;
	ImageView mPhotoImageView, mCallDiaryImageView;
	View mHeaderLayout;
	LinearLayout mCallDaryLayout;
	TextView mCallDiaryTextView;
	private View view;

	ListView mListView;
	CdCommonTitleBarLayout mTitleBar;

	/**
	 * Rows in display order; filled once by setContactDetailItem and handed to the adapter in
	 * initialLayout.
	 */
	ArrayList<CdContactDetailListItem> mContactDetailLIst = new ArrayList<CdContactDetailListItem>();
	/**
	 * Raw photo bytes from the vCard; null selects the default profile image.
	 */
	private byte[] mPhoto;

	/**
	 * Only a SUCCESS network result whose dataset is non-null, carries RES_SUCCESS and holds at
	 * least one vCard leads to parsing and building the screen; every other outcome shows a toast.
	 */
	private UBMNetworkContentsListener mContactDetailVIewListener = new UBMNetworkContentsListener() {

		@Override
		public void onUBNetworkContents(CdNetworkResp netDataSet) {
			if (netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
				CdContactAddrDataSet<CdContactAddrVcardInfoSet> cdContactDetailData = (CdContactAddrDataSet) netDataSet
						.getDataSet();

				if (cdContactDetailData != null) {
					if (cdContactDetailData.getCode() == CdHost.RES_SUCCESS) {
						ArrayList<CdContactAddrVcardInfoSet> vCardContact = cdContactDetailData
								.getContactAddList();

						if (vCardContact != null && vCardContact.size() > 0) {
							CdContactsManager parseContact = new CdContactsManager(
									mContext);
							// Only the first vCard entry is read; any further entries are ignored.
							BufferedReader mBufReader = new BufferedReader(

									new StringReader(vCardContact.get(0)
											.getContactAddrVcard()));

							// If parsing throws, the stack trace is printed and no layout is
							// built, leaving the bare content view.
							try {
								CdContactData contactData = parseContact
										.extractContactFormVcard(mBufReader);
								setContactDetailItem(contactData);

								initialLayout();

							} catch (IOException e) {
								e.printStackTrace();
							}

						} else {
							Toast.makeText(CdContactDetailViewActivity.this,
									"데이터가 존재 하지 않습니다.", Toast.LENGTH_SHORT)
									.show();

							// With no vCard returned, the screen shows a message and closes
							// itself.
							onBackPressed();

						}

					} else {
						Toast.makeText(CdContactDetailViewActivity.this,
								R.string.cd_contact_server_error,
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(CdContactDetailViewActivity.this,
							"No Response", Toast.LENGTH_SHORT).show();
				}

			} else {
				// The error enum's ordinal indexes the message array, so the array order must
				// match the enum order.
				Toast.makeText(
						CdContactDetailViewActivity.this,
						"error:"
								+ UBMNetworkError.UBNetworkError_MSG[netDataSet
										.getError().ordinal()],
						Toast.LENGTH_SHORT).show();
			}
			// Reached on every branch, so the touch lock set in onCreate is released whatever the
			// outcome.
			hideLoadingProgress();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cd_contact_detail_view_activity);

		Intent mItent = getIntent();
		// Stays null when there is no intent or no extra, and is passed on to the request
		// unchanged.
		String mContactSeq = null;
		if (mItent != null) {
			mContactSeq = mItent.getStringExtra("contact_seq");
		}

		// Touch stays locked until the listener calls hideLoadingProgress.
		showLoadingProgressWithTouchLock();
		addUBMNetwork(CdContentThread.getInstance(this).getDetailedContact(
				mContactDetailVIewListener, mContactSeq));
	};

	private void initialLayout() {

		mTitleBar = new CdCommonTitleBarLayout(this);
		mTitleBar.setTitleTheme(CdCommonTitleBarLayout.THEME_BRIGHT);
		mTitleBar.setTitle(mFullName);
		mTitleBar.setBackBtnClickListener(this);

		mListView = (ListView) findViewById(R.id.list_view);

		// Inflated without a parent; the photo and call diary views are looked up on this header
		// rather than on the activity layout.
		mHeaderLayout = getLayoutInflater().inflate(
				R.layout.cd_contact_detail_header_layout, null, false);
		mPhotoImageView = (ImageView) mHeaderLayout
				.findViewById(R.id.photo_image_view);
		mCallDaryLayout = (LinearLayout) mHeaderLayout
				.findViewById(R.id.call_diary_layout);
		mCallDiaryImageView = (ImageView) mHeaderLayout
				.findViewById(R.id.call_diary_imageview);
		mCallDiaryTextView = (TextView) mHeaderLayout
				.findViewById(R.id.call_diary_textview);

		// A vCard photo is decoded and cropped to a circle, while the default image is shown
		// unmodified.
		if (mPhoto != null) {
			Bitmap mPhotoBitmap = BitmapFactory.decodeByteArray(mPhoto, 0,
					mPhoto.length);
			mPhotoImageView.setImageBitmap(CdUtils
					.getCircleBitmap(mPhotoBitmap));
		} else {
			BitmapDrawable drawable = (BitmapDrawable) mContext.getResources()
					.getDrawable(R.drawable.cd_profile_image_default_01);

			Bitmap mPhotoBitmap = drawable.getBitmap();

			mPhotoImageView.setImageBitmap(mPhotoBitmap);
		}
		mPhotoImageView.invalidate();

		// Added as a non-selectable header before setAdapter, the order older ListView versions
		// require.
		mListView.addHeaderView(mHeaderLayout, null, false);

		// The activity is passed as click listener, so row buttons such as call_button reach
		// onClick.
		CdContactDetailListAdapter mAdapter = new CdContactDetailListAdapter(
				this, R.layout.cd_contact_detail_item, mContactDetailLIst, this);

		mListView.setAdapter(mAdapter);

		if (mContactDetailLIst != null) {
			// Index 0 exists because setContactDetailItem always adds either the phones or the
			// empty-phone placeholder, followed by the spacer row.
			CdContactDetailListItem contactItem = mContactDetailLIst.get(0);

			// call diary is only available when the first item is a phone number
			if (contactItem.getFieldType() == CdContactDetailListItem.NUMBER_FIELD) {
				// The first number is kept in the tag and read back when the call diary is opened.
				mCallDaryLayout.setTag(contactItem.getData());
				mCallDaryLayout.setEnabled(true);
				mCallDiaryImageView.setEnabled(true);
				mCallDiaryTextView.setEnabled(true);

			} else {
				mCallDaryLayout.setEnabled(false);
				mCallDiaryImageView.setEnabled(false);
				mCallDiaryTextView.setEnabled(false);
			}
		} else {
			mCallDaryLayout.setEnabled(false);
			mCallDiaryImageView.setEnabled(false);
			mCallDiaryTextView.setEnabled(false);
		}

		// Registered in both states; while disabled the layout does not react to taps.
		mCallDaryLayout.setOnClickListener(this);

	}

	/**
	 * Builds rows in a fixed order: phones, or one EMPTY_NUMBER_FIELD placeholder when there are
	 * none, then an EMPTY_FIELD spacer, emails, addresses, group, nickname, notes, relations,
	 * events, websites, IMs and organisations. For example, a contact with two phones and one
	 * email yields phone, phone, spacer, email.
	 */
	private void setContactDetailItem(CdContactData contactData) {
		mFullName = contactData.displayName;
		mPhoto = contactData.photo;

		if (contactData.getPhones().size() < 1) {
			addEmptyDetailItem(CdContactDetailListItem.EMPTY_NUMBER_FIELD);
		} else {
			addContactDetailItem(contactData.getPhones(),
					CdContactDetailListItem.NUMBER_FIELD);
		}

		addEmptyDetailItem(CdContactDetailListItem.EMPTY_FIELD);

		addContactDetailItem(contactData.getEmails(),
				CdContactDetailListItem.EMAIL_FIELD);

		addContactDetailItem(contactData.getAddrs(),
				CdContactDetailListItem.POSTAL_FIELD);

		// Single-valued fields are added only when non-null and non-empty, labelled with fixed
		// text through setTypeStr instead of a numeric type.
		if (contactData.group != null && !contactData.group.equals("")) {
			CdContactDetailListItem cdContactDetailItem = new CdContactDetailListItem();
			cdContactDetailItem.setTypeStr("그룹");
			cdContactDetailItem.setData(contactData.group);
			cdContactDetailItem.setFieldType(CdContactDetailListItem.GROUP_FIELD);
			mContactDetailLIst.add(cdContactDetailItem);
		}

		if (contactData.nickName != null && !contactData.nickName.equals("")) {
			CdContactDetailListItem cdContactDetailItem = new CdContactDetailListItem();
			cdContactDetailItem.setTypeStr("닉네임");
			cdContactDetailItem.setData(contactData.nickName);
			cdContactDetailItem.setFieldType(CdContactDetailListItem.NICKNAME_FIELD);
			mContactDetailLIst.add(cdContactDetailItem);
		}

		if (contactData.notes != null && !contactData.notes.equals("")) {
			CdContactDetailListItem cdContactDetailItem = new CdContactDetailListItem();
			cdContactDetailItem.setTypeStr("노트");
			cdContactDetailItem.setData(contactData.notes);
			cdContactDetailItem.setFieldType(CdContactDetailListItem.NOTE_FIELD);
			mContactDetailLIst.add(cdContactDetailItem);
		}

		addContactDetailItem(contactData.getRelations(),
				CdContactDetailListItem.RELATION_FIELD);
		addContactDetailItem(contactData.getEvents(),
				CdContactDetailListItem.EVENT_FIELD);
		addContactDetailItem(contactData.getWebsites(),
				CdContactDetailListItem.WEB_FIELD);
		addContactDetailItem(contactData.getIms(), CdContactDetailListItem.IM_FIELD);
		addContactOrgItem(contactData.getOrgs(),
				CdContactDetailListItem.ORG_FIELD);

		// drop a trailing empty-phone placeholder
		if (mContactDetailLIst.get(mContactDetailLIst.size() - 1).getFieldType() == CdContactDetailListItem.EMPTY_NUMBER_FIELD) {
			// Removes the last row only when it is the empty-phone placeholder.
			mContactDetailLIst.remove(mContactDetailLIst.size() - 1);
		}
	}

	/**
	 * Adds one row per entry, copying its type and data; a null or empty list adds nothing.
	 */
	private void addContactDetailItem(List<CdContactData.RowData> rowDataList, int fieldType) {

		if (rowDataList != null && rowDataList.size() > 0) {
			for (CdContactData.RowData rowData : rowDataList) {
				CdContactDetailListItem contactdetailItem = new CdContactDetailListItem();
				contactdetailItem.setType(rowData.type);
				contactdetailItem.setData(rowData.data);
				contactdetailItem.setFieldType(fieldType);
				mContactDetailLIst.add(contactdetailItem);
			}
		}
	}

	/*
	 * 회사명과 직책명은 두줄로 표시하고 직책명도 회사명 타입과 같은 타입으로 처리한다
	 */
	private void addContactOrgItem(List<CdContactData.OrgData> rowDataList, int fieldType) {

		// Each organisation adds two rows: the company under fieldType, then its title as
		// TITLE_FIELD, both carrying the same type.
		if (rowDataList != null && rowDataList.size() > 0) {
			for (CdContactData.OrgData rowData : rowDataList) {
				CdContactDetailListItem contactdetailItem = new CdContactDetailListItem();
				contactdetailItem.setType(rowData.type);
				contactdetailItem.setData(rowData.company);
				contactdetailItem.setFieldType(fieldType);
				mContactDetailLIst.add(contactdetailItem);

				CdContactDetailListItem mContactTitlelItem = new CdContactDetailListItem();
				mContactTitlelItem.setType(rowData.type);
				mContactTitlelItem.setData(rowData.title);
				mContactTitlelItem
						.setFieldType(CdContactDetailListItem.TITLE_FIELD);
				mContactDetailLIst.add(mContactTitlelItem);
			}
		}
	}

	private void addEmptyDetailItem(int fieldType) {
		CdContactDetailListItem contactdetailItem = new CdContactDetailListItem();
		// Placeholder rows carry type 0 and empty data, so only the field type tells them apart.
		contactdetailItem.setType(0);
		contactdetailItem.setData("");
		contactdetailItem.setFieldType(fieldType);
		mContactDetailLIst.add(contactdetailItem);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_button:
			onBackPressed();
			break;

		case R.id.call_button:

			// The number comes from the tapped view's tag, e.g. 1234 becomes the URI tel:1234.
			String nTel = (String) view.getTag();
			nTel = String.format("tel:%s", nTel);
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse(nTel));
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

			// The call starts only when CALL_PHONE is already granted; otherwise the tap has no
			// effect.
			if (ContextCompat.checkSelfPermission(mContext,
					Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
				
				 startActivity(intent);

			}

			break;

		case R.id.call_diary_layout:
			// The tag holds the first phone number stored in initialLayout.
			String ntel = (String) mCallDaryLayout.getTag();
			Intent i = new Intent(this, CdHistoryScrollTabActivity.class);
			i.putExtra("name", mFullName);
			i.putExtra("dpName", mFullName);
			i.putExtra("number", ntel);

			// Without SMS permission the intent is stored through saveIntent and READ_SMS is
			// requested with the history-view request code; otherwise the diary opens directly.
			if (UBPermission.isAcceptedSMSPermission(this) == false) {
				UBRequestPermissionActivity.saveIntent(i);
				ActivityCompat.requestPermissions(
						this,
						new String[] { Manifest.permission.READ_SMS },
						UBPermission.UB_ENTER_HISTORYVIEW_PERMISSION_REQUEST_CODE);

			} else {
				startActivity(i);
			}

			break;
		default:
			break;
		}
	};

}
