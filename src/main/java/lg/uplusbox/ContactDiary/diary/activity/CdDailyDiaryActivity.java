/*
 * Shows one day's diary: the photos shot that day and a timeline of contact entries (name, number,
 * type, call type, duration) for the same day. onCreate reads the day from the "date" extra and
 * asks for that day's photo list. The photo listener stores the result and then always requests
 * the diary for the day's full time range. The diary listener builds the sectioned timeline, then
 * calls setPhotos, which picks a thumbnail frame, starts the downloads and hides the progress.
 * Title-bar arrows and horizontal swipes move mCurDate by one day and reload, never going past the
 * today value fixed at creation.
 */
package lg.uplusbox.ContactDiary.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import lg.uplusbox.ApplicationPool;
import lg.uplusbox.ContactDiary.common.CdCommonTitleBarCloseButtonLayout;
import lg.uplusbox.ContactDiary.common.CdDiaryBaseActivity;
import lg.uplusbox.ContactDiary.common.scrollableview.CanScrollVerticallyDelegate;
import lg.uplusbox.ContactDiary.common.scrollableview.OnScrollChangedListener;
import lg.uplusbox.ContactDiary.common.scrollableview.ScrollableLayout;
import lg.uplusbox.ContactDiary.dataset.CdDiaryDataSet;
import lg.uplusbox.ContactDiary.dataset.CdShowDailyDiaryInfoSet;
import lg.uplusbox.ContactDiary.diary.adapter.CdDailyDiaryAdapter;
import lg.uplusbox.ContactDiary.diary.content.CdTimeLine;
import lg.uplusbox.ContactDiary.network.CdContentThread;
import lg.uplusbox.ContactDiary.network.CdHost;
import lg.uplusbox.ContactDiary.network.CdNetworkResp;
import lg.uplusbox.R;
import lg.uplusbox.Utils.UBFontUtils;
import lg.uplusbox.Utils.UBLog;
import lg.uplusbox.Utils.UBUtils;
import lg.uplusbox.controller.cloud.UBCloudActivity;
import lg.uplusbox.controller.galleryviewer.UBGalleryViewerActivity;
import lg.uplusbox.model.network.UBMNetworkContentsListener;
import lg.uplusbox.model.network.UBMNetworkError;
import lg.uplusbox.model.network.UBNetworkResp;
import lg.uplusbox.model.network.mymediaservice.UBMsContents;
import lg.uplusbox.model.network.mymediaservice.UBMsHost;
import lg.uplusbox.model.network.mymediaservice.UBMsNetworkResp;
import lg.uplusbox.model.network.mymediaservice.dataset.UBMsDeltaFileDataSet;
import lg.uplusbox.model.network.mymediaservice.infoset.UBMsPhotoListShootDateFileInfoSet;
import lg.uplusbox.model.preferences.UBPrefPhoneShared;
import lg.uplusbox.model.statistics.UBCombineLogCmd;
import lg.uplusbox.model.statistics.UBCombineLogMgr;

public class CdDailyDiaryActivity extends CdDiaryBaseActivity implements View.OnClickListener {
   /**
    * Request codes let onActivityResult tell a return from the gallery viewer apart from a return
    * from the cloud screen.
    */
   private static final int VIWER_REQUEST_CODE = 2016;
   private static final int CLOUD_REQUEST_CODE = 2017;
   /**
    * Appended to a yyyy-MM-dd date to build the inclusive start and end of the day sent to the
    * diary request, giving "yyyy-MM-dd 00:00:00" and "yyyy-MM-dd 23:59:59".
    */
   private static final String DAY_START_TIME = " 00:00:00";
   private static final String DAY_END_TIME = " 23:59:59";

   private CdCommonTitleBarCloseButtonLayout mTitleBar;
   private ScrollableLayout mScrollableLayout;
   private ListView listView;
   private CdDailyDiaryAdapter adapter;
   private LinearLayout mDiaryView, mPhotoView, photoOne, photoTwo, photoThreeMore, photoMore;
   private LinearLayout noData, mListHeader;
   private FrameLayout lastPhoto;
   private View lastPhotoSeparator;
   private ImageView photoOne1, photoTwo1, photoTwo2, photoThreeMore1, photoThreeMore2, photoThreeMore3, photoThreeMore4;
   private TextView photoCountText, noDataDateText;
   /**
    * Filled by the photo listener and read by setPhotos and the viewer launch; the viewer gets a
    * copy, not this list.
    */
   private ArrayList<UBMsPhotoListShootDateFileInfoSet> mPhotoList;
   /**
    * Server-supplied total count shown as text; reset to an empty string before each photo
    * request, so a failed request leaves the count blank.
    */
   private String mPhotoTotalCount;
   private GestureDetector mGestureDetector;
   /**
    * Both are yyyy-MM-dd strings compared with equals; mToday is computed once in onCreate and not
    * refreshed while the screen stays open.
    */
   private String mCurDate, mToday;

   @Override
   protected void onStart() {
      super.onStart();

      // Sends a usage log each time the screen becomes visible, not only on first creation.
      UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_DIARY_DAILY_DIARY);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Every parser below expects the extra in yyyy-MM-dd form.
      mCurDate = getIntent().getStringExtra("date");
      mToday = getToday();

      // With no date there is nothing to show, so the activity closes before inflating any layout.
      if (TextUtils.isEmpty(mCurDate)) {
         finish();
         return;
      }

      setContentView(R.layout.cd_daily_diary_activity);

      UBFontUtils.setGlobalFont(this, getWindow().getDecorView());

      // The title bar sends its close, left and right clicks to this activity's onClick, which
      // tells them apart by view id.
      mTitleBar = new CdCommonTitleBarCloseButtonLayout(this, CdCommonTitleBarCloseButtonLayout.BROWSER_TYPE);
      mTitleBar.setCurrentText(getDateString(mCurDate));
      mTitleBar.setCloseBtnClickListener(this);
      mTitleBar.setLeftBtnClickListener(this);
      mTitleBar.setRightBtnClickListener(this);

      mScrollableLayout = (ScrollableLayout) findViewById(R.id.scrollable_layout);

      photoOne1 = (ImageView) findViewById(R.id.photo_one_1); photoOne1.setOnClickListener(this);
      photoTwo1 = (ImageView) findViewById(R.id.photo_two_1); photoTwo1.setOnClickListener(this);
      photoTwo2 = (ImageView) findViewById(R.id.photo_two_2); photoTwo2.setOnClickListener(this);
      photoThreeMore1 = (ImageView) findViewById(R.id.photo_three_more_1); photoThreeMore1.setOnClickListener(this);
      photoThreeMore2 = (ImageView) findViewById(R.id.photo_three_more_2); photoThreeMore2.setOnClickListener(this);
      photoThreeMore3 = (ImageView) findViewById(R.id.photo_three_more_3); photoThreeMore3.setOnClickListener(this);
      photoThreeMore4 = (ImageView) findViewById(R.id.photo_three_more_4); photoThreeMore4.setOnClickListener(this);

      photoOne = (LinearLayout) findViewById(R.id.photo_one);
      photoTwo = (LinearLayout) findViewById(R.id.photo_two);
      photoThreeMore = (LinearLayout) findViewById(R.id.photo_three_more);
      lastPhoto = (FrameLayout) findViewById(R.id.last_photo);
      lastPhotoSeparator = findViewById(R.id.last_photo_separator);
      photoMore = (LinearLayout) findViewById(R.id.photo_more); photoMore.setOnClickListener(this);
      (findViewById(R.id.photo_more_img)).setOnClickListener(this);

      listView = (ListView) findViewById(R.id.listView);
      mPhotoView = (LinearLayout) findViewById(R.id.photoView);
      mDiaryView = (LinearLayout) findViewById(R.id.diaryView);

      mListHeader = (LinearLayout) findViewById(R.id.listHeader);

      photoCountText = (TextView) findViewById(R.id.photoCount);
      noDataDateText = (TextView) findViewById(R.id.nodata_title);
      noData = (LinearLayout) findViewById(R.id.no_data);

      // Fed every touch from dispatchTouchEvent, so a horizontal fling anywhere on the screen
      // changes the day.
      mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
         private static final int SWIPE_MIN_DISTANCE = 120;
         private static final int SWIPE_THRESHOLD_VELOCITY = 200;
         private static final int SWIPE_MAX_OFF_PATH = 250;

         @Override
         public boolean onFling(MotionEvent e1, MotionEvent e2,
             float velocityX, float velocityY) {
            try {
               // A fling that drifts more than 250 px vertically is treated as a scroll, not a day
               // swipe.
               if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                  return false;

               // right to left swipe
               if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                   && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                  // Only the view id matters to onClick, so a swipe acts exactly like tapping the
                  // arrow. For example, moving from x 400 to x 250 (150 px, over 120) faster than
                  // 200 px/s goes to the next day.
                  onClick(findViewById(R.id.right_button));

                  return true;
               } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                   && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                  onClick(findViewById(R.id.left_button));

                  return true;
               }
            } catch (Exception e) {
               // Any exception while reading the events is logged and the fling is reported as
               // unhandled.
               e.printStackTrace();
            }

            return false;
         }
      });

      // Tells ScrollableLayout whether the inner list can still scroll; while the scroll bar is
      // disabled it always answers true.
      mScrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
         @Override
         public boolean canScrollVertically(int direction) {
            return !mScrollableLayout.isVerticalScrollBarEnabled()
                || listView != null && listView.canScrollVertically(direction);
         }
      });
      mScrollableLayout.setOnScrollChangedListener(new OnScrollChangedListener() {
         @Override
         public void onScrollChanged(int l, int t, int oldtop) {
            // The header follows downward movement but does not move back on upward scroll. With l
            // 100 and oldtop 40 it shifts by 60, while the photo area shifts by 100/2 = 50
            // (integer division) for a parallax effect.
            float mTransY = 0;

            if (l < oldtop) {
               mTransY = 0;
            } else {
               mTransY = l - oldtop;
            }
            mListHeader.setTranslationY(mTransY);
            mPhotoView.setTranslationY(l / 2);

         }
      });

      // Both areas stay hidden until the network results arrive; the diary listener and setPhotos
      // decide their visibility.
      mPhotoView.setVisibility(View.GONE);
      mDiaryView.setVisibility(View.GONE);
      mPhotoList = new ArrayList<UBMsPhotoListShootDateFileInfoSet>();

      // No day after today may be shown, so the next-day arrow starts disabled on today.
      if (mCurDate.equals(mToday)) {
         mTitleBar.setRightBtnEnabled(false);
      } else {
         mTitleBar.setRightBtnEnabled(true);
      }

      // Asks for items 0 to 5 of the day's photos; when a fifth item comes back, selectPhotoFrame
      // shows the "more" button.
      getGalleryListShootDate(0, 5, mCurDate);
   }

   /**
    * 사진 갯수를 확인해서 위젯을 그려준다.
    * @return photo layout 높이값
    */
   private int selectPhotoFrame(int photoSize) {
      // Every frame and bitmap is reset first, so tiles from the previously shown day never
      // remain. The result is the frame's dimen height plus the 77px dimen plus one, or 0 when
      // there are no photos.
      int photoFrameHeight = 0;

      photoOne.setVisibility(View.GONE);
      photoTwo.setVisibility(View.GONE);
      photoThreeMore.setVisibility(View.GONE);
      lastPhotoSeparator.setVisibility(View.GONE);
      lastPhoto.setVisibility(View.GONE);
      photoMore.setVisibility(View.GONE);
      photoOne1.setImageBitmap(null);
      photoTwo1.setImageBitmap(null);
      photoTwo2.setImageBitmap(null);
      photoThreeMore1.setImageBitmap(null);
      photoThreeMore2.setImageBitmap(null);
      photoThreeMore3.setImageBitmap(null);
      photoThreeMore4.setImageBitmap(null);

      // One photo uses the single frame, two use the pair frame, and three or more share the grid
      // frame. The grid's fourth tile and separator appear only from four photos, and the "more"
      // button only from five.
      switch (photoSize) {
         case 0:
         {
            break;
         }

         case 1:
         {
            photoOne.setVisibility(View.VISIBLE);
            photoFrameHeight = (int)mContext.getResources().getDimension(R.dimen.common_400px);
            photoFrameHeight += (int)mContext.getResources().getDimension(R.dimen.common_77px);
            break;
         }

         case 2:
         {
            photoTwo.setVisibility(View.VISIBLE);
            photoFrameHeight = (int)mContext.getResources().getDimension(R.dimen.common_360px);
            photoFrameHeight += (int)mContext.getResources().getDimension(R.dimen.common_77px);
            break;
         }

         case 3:
         {
            photoThreeMore.setVisibility(View.VISIBLE);
            photoFrameHeight = (int)mContext.getResources().getDimension(R.dimen.common_626px);
            photoFrameHeight += (int)mContext.getResources().getDimension(R.dimen.common_77px);
            // With exactly three photos the grid's fourth tile and its separator stay hidden.
            lastPhotoSeparator.setVisibility(View.GONE);
            lastPhoto.setVisibility(View.GONE);
            break;
         }

         case 4:
         {
            photoThreeMore.setVisibility(View.VISIBLE);
            photoFrameHeight = (int)mContext.getResources().getDimension(R.dimen.common_626px);
            photoFrameHeight += (int)mContext.getResources().getDimension(R.dimen.common_77px);
            lastPhotoSeparator.setVisibility(View.VISIBLE);
            lastPhoto.setVisibility(View.VISIBLE);
            break;
         }

         default:
         {
            photoThreeMore.setVisibility(View.VISIBLE);
            photoFrameHeight = (int)mContext.getResources().getDimension(R.dimen.common_626px);
            photoFrameHeight += (int)mContext.getResources().getDimension(R.dimen.common_77px);
            lastPhotoSeparator.setVisibility(View.VISIBLE);
            lastPhoto.setVisibility(View.VISIBLE);
            photoMore.setVisibility(View.VISIBLE);
            break;
         }
      }

      // The extra pixel is added only when a frame is shown, so an empty day still returns 0 and
      // allows no header scroll.
      if (photoFrameHeight > 0) {
         ++photoFrameHeight;
      }

      return photoFrameHeight;
   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent ev) {
      // The gesture detector gets first look at each touch; a fling it consumes never reaches the
      // child views.
      if (mGestureDetector.onTouchEvent(ev)) {
         return true;
      } else {
         return super.dispatchTouchEvent(ev);
      }
   }

   @Override
   public void onBackPressed() {
      // The close button also routes here, so both exits drop pending requests before finishing
      // with the slide-out animation.
      removeNetworkAll();
      finish();
      overridePendingTransition(R.anim.hold, R.anim.push_out_to_bottom);
   }

   @Override
   public void onClick(View view) {
      // i stays null except for thumbnail taps; startPos is the index into mPhotoList where the
      // viewer opens.
      Intent i = null;
      int startPos = 0;

      switch (view.getId()) {
         case R.id.left_button:
            // Going back has no lower bound; only the forward direction is limited by today.
            mCurDate = getPrevDate(mCurDate);

            if (mCurDate.equals(mToday)) {
               mTitleBar.setRightBtnEnabled(false);
            } else {
               mTitleBar.setRightBtnEnabled(true);
            }
            mTitleBar.setCurrentText(getDateString(mCurDate));

            getGalleryListShootDate(0, 5, mCurDate);

            break;
         case R.id.right_button:

            // Needed even though the button is disabled on today, because a swipe calls onClick
            // directly and bypasses the disabled state.
            if (mToday.equals(mCurDate)) {
               return;
            }
            mCurDate = getNextDate(mCurDate);

            if (mCurDate.equals(mToday)) {
               mTitleBar.setRightBtnEnabled(false);
            } else {
               mTitleBar.setRightBtnEnabled(true);
            }
            mTitleBar.setCurrentText(getDateString(mCurDate));
            getGalleryListShootDate(0, 5, mCurDate);

            break;
         case R.id.close_button:
            onBackPressed();
            break;
         // Each tile maps to its list index: the first tile of any frame opens at 0, the second at
         // 1, and grid tiles three and four at 2 and 3.
         case R.id.photo_one_1:
         case R.id.photo_two_1:
         case R.id.photo_three_more_1:
            i = new Intent(this, UBGalleryViewerActivity.class);
            startPos = 0;

            UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_DIARY_DAILY_DIARY_PHOTO_CLICK);
            break;
         case R.id.photo_two_2:
         case R.id.photo_three_more_2:
            i = new Intent(this, UBGalleryViewerActivity.class);
            startPos = 1;

            UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_DIARY_DAILY_DIARY_PHOTO_CLICK);
            break;
         case R.id.photo_three_more_3:
            i = new Intent(this, UBGalleryViewerActivity.class);
            startPos = 2;

            UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_DIARY_DAILY_DIARY_PHOTO_CLICK);
            break;
         case R.id.photo_three_more_4:
            i = new Intent(this, UBGalleryViewerActivity.class);
            startPos = 3;

            UBCombineLogMgr.getInstance(this).send(UBCombineLogCmd.Command.CMD_DIARY_DAILY_DIARY_PHOTO_CLICK);
            break;
         case R.id.photo_more:
         case R.id.photo_more_img:
            Intent cloudIntent = new Intent(this, UBCloudActivity.class);

            // The cloud screen gets the day in yyyyMMdd form, with the dashes removed.
            cloudIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            cloudIntent.putExtra("UB_ACTION_CLOUD_INIT_TAB", (byte)0);
            cloudIntent.putExtra("date", mCurDate.replace("-", ""));
            startActivityForResult(cloudIntent, CLOUD_REQUEST_CODE);
            break;
         default:
            break;
      }

      if (i != null) {
         // The viewer receives sort, root folder id, start index and type as extras, plus the
         // photo list through the application object.
         i.putExtra("current_sort", "R");
         i.putExtra("folder_id", String.valueOf(UBPrefPhoneShared.getCloudRootFolderID(this)));
         i.putExtra("image_start_pos", startPos);
         i.putExtra("current_type", 3);

         ApplicationPool pool = (ApplicationPool)getApplicationContext();
         // A copy is handed over so that a later clear() of mPhotoList by the photo listener does
         // not change the list the viewer is showing.
         ArrayList<UBMsPhotoListShootDateFileInfoSet> newList = new ArrayList<UBMsPhotoListShootDateFileInfoSet>(mPhotoList);
         pool.putExtra("data_list", i, newList);
         startActivityForResult(i, VIWER_REQUEST_CODE);

         // Combine Logging.
         UBCombineLogMgr.getInstance(CdDailyDiaryActivity.this).send(UBCombineLogCmd.Command.CMD_DIARY_DAILY_DIARY_PHOTO_VIEWER);
      }
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);

      // Returning from the viewer reloads only when it reports a changed list; returning from the
      // cloud screen always reloads.
      if (requestCode == VIWER_REQUEST_CODE) {
         if (data != null) {
            boolean isChangeStatus = data.getBooleanExtra("KEY_DATA_LIST_CHANGE", false);

            if(isChangeStatus) {
               getGalleryListShootDate(0, 5, mCurDate);
            }
         }
      } else if (requestCode == CLOUD_REQUEST_CODE) {
         getGalleryListShootDate(0, 5, mCurDate);
      }
   }

   /**
    * Gallery Photo data load
    */
   public void getGalleryListShootDate(int startNo, int endNo, String searchDate) {
      // The photo API takes the day without dashes, the same yyyyMMdd form passed to the cloud
      // screen.
      String searchvalue = searchDate.replaceAll("-", "");

      mPhotoTotalCount = "";
      showLoadingProgress();

      UBLog.d(null, "getGalleryListShootDate()");
      // The result arrives in mUBMNetworkContentsListener; the response is registered with
      // addUBMNetwork so removeNetworkAll can drop it.
      UBNetworkResp netResp = UBMsContents.getInstance(this).getPhotoListShootDate(1, mUBMNetworkContentsListener, startNo, endNo, searchvalue, "PASS");

      addUBMNetwork(netResp);
   }

   /**
    * Handles the photo list response and always chains the diary request afterwards, so the
    * progress shown at request time is hidden only after both calls finish.
    */
   UBMNetworkContentsListener mUBMNetworkContentsListener = new UBMNetworkContentsListener() {
      @SuppressWarnings("unchecked")
      @Override
      public void onUBNetworkContents(UBMsNetworkResp netDataSet) {
         super.onUBNetworkContents(netDataSet);

         if (netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
            if (netDataSet.getHostApi() == UBMsHost.Apis.getPhotoListShootDate) {
               UBMsDeltaFileDataSet<UBMsPhotoListShootDateFileInfoSet> dataset = (UBMsDeltaFileDataSet<UBMsPhotoListShootDateFileInfoSet>) netDataSet.getDataSet();

               if (dataset != null) {
                  if (dataset.getCode() == UBMsHost.RES_SUCCESS) {
                     mPhotoTotalCount = dataset.getTotalCount();
                     UBLog.e("ksh", "mPhotoTotalCount = " + mPhotoTotalCount);

                     ArrayList<UBMsPhotoListShootDateFileInfoSet> dataList = dataset.getFileList();
                     UBMsPhotoListShootDateFileInfoSet info;

                     // On success the stored list is replaced by exactly the returned items, in
                     // server order; the first one feeds tile one.
                     mPhotoList.clear();
                     for (int i = 0; i < dataList.size(); i++) {
                        info = dataList.get(i);
                        UBLog.e("ksh", info.getThumbPath());
                        mPhotoList.add(info);
                     }

                  } else {
                     Toast.makeText(CdDailyDiaryActivity.this, dataset.getMsg(), Toast.LENGTH_SHORT).show();
                  }
               }
            }
         } else {
            // The error enum's ordinal indexes the shared message table to pick the toast text.
            Toast.makeText(CdDailyDiaryActivity.this, UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()], Toast.LENGTH_SHORT).show();
         }

         // Runs on success and failure alike, so the diary and photo areas are always refreshed
         // together.
         requestShowDailyDiaryData(CdDailyDiaryActivity.this, mCurDate + CdDailyDiaryActivity.DAY_START_TIME, mCurDate + CdDailyDiaryActivity.DAY_END_TIME);
      }
   };

   /**
    * Turns the day's diary records into CdTimeLine rows and sections, then refreshes the photo
    * area in every case.
    */
   private UBMNetworkContentsListener mShowDailyDiaryListener = new UBMNetworkContentsListener() {
      @Override
      public void onUBNetworkContents(CdNetworkResp netDataSet) {
         super.onUBNetworkContents(netDataSet);

         if (netDataSet.getError() == UBMNetworkError.Err.SUCCESS) {
            CdDiaryDataSet dataset = (CdDiaryDataSet) netDataSet.getDataSet();

            if ((dataset != null) && (dataset.getCode() == CdHost.RES_SUCCESS)) {
               ArrayList<CdShowDailyDiaryInfoSet> dataList = dataset.getShowDailyDiaryInfoList();
               ArrayList<CdTimeLine> timeList = new ArrayList<CdTimeLine>();
               ArrayList<TimeData> showTimeList = new ArrayList<TimeData>();
               ArrayList<TimeData> selctionShowTimeList = new ArrayList<TimeData>();

               if (dataList != null) {
                  CdTimeLine data;

                  for (int i = 0; i < dataList.size(); i++) {
                     data = new CdTimeLine();
                     data.setName(dataList.get(i).getName());
                     data.setNumber(dataList.get(i).getNumber());
                     data.setTime(dataList.get(i).getDate());
                     data.setDataType(dataList.get(i).getType());
                     data.setCallType(dataList.get(i).getCallType());
                     data.setDuration(dataList.get(i).getDuration());
                     // The record's date is used as both the row time and its section title; rows
                     // that share a title fall under one section.
                     data.setSectionTitle(dataList.get(i).getDate());

                     timeList.add(data);
                  }

                  if (timeList.size() > 0) {
                     // The list is reversed before the positions are taken, so each section index
                     // refers to the reversed order the adapter receives.
                     Collections.reverse(timeList);

                     // selection view를 그리기 위해 date를 추출한다.
                     for (int i = 0; i < timeList.size(); i++) {
                        // Each TimeData pairs a row's index in the reversed list with its section
                        // title.
                        showTimeList.add(new TimeData(i, timeList.get(i).getSectionTitle()));
                     }

                     // date를 중복체크해서 제거한다.
                     Set<String> SelectionSet = new HashSet<String>();

                     // HashSet.add returns false for a title already seen, so only the first row
                     // of each title survives. For example, titles [A, A, B] leave TimeData(0, A)
                     // and (2, B) as section starts.
                     Iterator<TimeData> it = showTimeList.iterator();
                     TimeData member;

                     while (it.hasNext()) {
                        member = it.next();

                        if (!SelectionSet.add(member.getDate())) {
                           it.remove();
                        }
                     }
                     selctionShowTimeList.addAll(showTimeList);
                     setTimeLine(selctionShowTimeList, timeList);
                  }
                  // The diary area is shown whenever the list exists, including an empty list, in
                  // which case no timeline is set.
                  mDiaryView.setVisibility(View.VISIBLE);
                  noData.setVisibility(View.GONE);

               } else {
                  // A missing list hides the diary; the "no data" panel appears only when there
                  // are no photos either.
                  mDiaryView.setVisibility(View.GONE);

                  if (mPhotoList.size() > 0) {
                     noData.setVisibility(View.GONE);
                  } else {
                     // The panel's title is the formatted day followed by a Korean suffix.
                     noDataDateText.setText(getDateString(mCurDate) + "에");
                     noData.setVisibility(View.VISIBLE);
                  }
               }
            } else {
               // When the dataset itself is null the toast text is null.
               Toast.makeText(CdDailyDiaryActivity.this, (dataset != null ? dataset.getMsg() : null), Toast.LENGTH_SHORT).show();
               mDiaryView.setVisibility(View.GONE);
            }

         } else {
            Toast.makeText(CdDailyDiaryActivity.this, UBMNetworkError.UBNetworkError_MSG[netDataSet.getError().ordinal()], Toast.LENGTH_SHORT).show();
         }

         // Called after the diary visibility is final, because setPhotos reads it to decide how
         // far the header may scroll.
         setPhotos(mPhotoList, mPhotoTotalCount);
         hideLoadingProgress();
      }
   };

   /**
    * The diary response arrives in mShowDailyDiaryListener and is registered like the photo
    * request.
    */
   private void requestShowDailyDiaryData(Activity activity, String startDate, String endDate) {
      addUBMNetwork(CdContentThread.getInstance(activity).showDailyDiary(mShowDailyDiaryListener, startDate, endDate));
   }

   /**
    * 입력된 날짜의 다음날짜를 구한다.
    */
   private String getNextDate(String date) {
      // Calendar.add handles month and year rollover, so the last day of a month moves to the 1st
      // of the next. If parsing fails, the calendar keeps the current time and the method returns
      // tomorrow's date.
      String nextDate = date;
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
      Calendar c = Calendar.getInstance();

      try {
         c.setTime(format.parse(nextDate));

      } catch (ParseException e) {
         e.printStackTrace();
      }

      c.add(Calendar.DATE, 1);

      nextDate = format.format(c.getTime());

      return nextDate;
   }

   /**
    * 입력된 날짜의 전날짜를 구한다.
    */
   private String getPrevDate(String date) {
      // Same steps as getNextDate with -1, so the 1st of a month becomes the last day of the
      // previous month. A parse failure yields yesterday's date.
      String nextDate = date;
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
      Calendar c = Calendar.getInstance();

      try {
         c.setTime(format.parse(nextDate));

      } catch (ParseException e) {
         e.printStackTrace();
      }

      c.add(Calendar.DATE, -1);

      nextDate = format.format(c.getTime());

      return nextDate;
   }

   /**
    * 오늘 날짜를 구한다.
    */
   private String getToday() {
      // Uses the device's default time zone, the same one the date parsers use, so the comparisons
      // with mCurDate line up.
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
      Date date = new Date();

      return format.format(date);
   }

   public void setPhotos(ArrayList<UBMsPhotoListShootDateFileInfoSet> photos, String cnt) {
      UBLog.e("ksh", String.format("photo 갯수 : %d", photos.size()));

      // Shows the server's total count string as is, which may be larger than the number of tiles
      // shown.
      photoCountText.setText(cnt);
      // The returned frame height becomes the header's scroll range.
      int offset = selectPhotoFrame(photos.size());

      // With the diary hidden there is nothing to scroll under the header, so scrolling is locked
      // at 0.
      if(mDiaryView.getVisibility() == View.GONE) {
         mScrollableLayout.setMaxScrollY(0);
      } else {
         mScrollableLayout.setMaxScrollY(offset);
      }

      if (photos.size() > 0) {
         mPhotoView.setVisibility(View.VISIBLE);
      } else {
         mPhotoView.setVisibility(View.GONE);
      }

      // Starts one download per visible tile, matching the frame chosen above. From four photos
      // only the first four are fetched, and the downloads run in parallel on the thread pool.
      switch (photos.size()) {
         case 0:
         {
            break;
         }
         case 1:
         {
            new ImageDownloadAsync(photos.get(0), photoOne1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            break;
         }
         case 2:
         {
            new ImageDownloadAsync(photos.get(0), photoTwo1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            new ImageDownloadAsync(photos.get(1), photoTwo2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            break;
         }
         case 3:
         {
            new ImageDownloadAsync(photos.get(0), photoThreeMore1).executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR);
            new ImageDownloadAsync(photos.get(1), photoThreeMore2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            new ImageDownloadAsync(photos.get(2), photoThreeMore3).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            break;
         }
         default:
         {
            new ImageDownloadAsync(photos.get(0), photoThreeMore1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            new ImageDownloadAsync(photos.get(1), photoThreeMore2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            new ImageDownloadAsync(photos.get(2), photoThreeMore3).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            new ImageDownloadAsync(photos.get(3), photoThreeMore4).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            break;
         }
      }

      // Header view 변경
      mScrollableLayout.resetScroll();
   }

   /**
    * Downloads one photo's thumbnail off the UI thread and puts it into the ImageView chosen when
    * the task was created.
    */
   private class ImageDownloadAsync extends AsyncTask<Object, Object, Bitmap> {
      UBMsPhotoListShootDateFileInfoSet photo;
      ImageView photoView;
      ProgressBar progress;

      public ImageDownloadAsync(UBMsPhotoListShootDateFileInfoSet Set, ImageView target) {
         photo = Set;
         photoView = target;

         UBLog.e("ksh", Set.getThumbPath());
      }

      @Override
      protected void onPreExecute() {
      }

      /**
       * download image in background thread.
       * @return downloaded bitmap
       */
      @Override
      protected Bitmap doInBackground(Object... params) {
         Bitmap bitmap;

         try {
            // Tries the thumbnail path first; only if that yields no bitmap does it ask for a
            // 200x200 resize URL by file id and download that.
            bitmap = UBUtils.downloadImageFile(mContext, null, photo.getThumbPath());

            if (bitmap == null) {
               String resizeURL = UBUtils.getResizeUrlNonThread(mContext, String.valueOf(photo.getFileId()), 200, 200);

               if (resizeURL != null) {
                  bitmap = UBUtils.downloadImageFile(mContext, null, resizeURL);
               }
            }
         } catch(OutOfMemoryError e) {
            bitmap = null;
         }

         return bitmap;
      }

      /**
       * display downloaded bitmap
       */
      @Override
      protected void onPostExecute(Bitmap bitmap) {
         // Runs on the UI thread; a null bitmap clears the tile.
         photoView.setImageBitmap(bitmap);
      }
   }

   private void setTimeLine(ArrayList<TimeData> selctionTimeList, ArrayList<CdTimeLine> data) {

      // Either list being null leaves the current adapter in place.
      if (null == selctionTimeList || null == data) {
         return;
      }

      // The old adapter is cleared only when it still holds rows, then always replaced by a new
      // one below.
      if (adapter != null && adapter.getCount() > 0) {
         adapter.clearList();
         adapter = null;
      }

      ArrayList<CdDailyDiaryAdapter.Section> sections = new ArrayList<CdDailyDiaryAdapter.Section>();
      for (int i = 0; i < selctionTimeList.size(); i++) {
         // Each section starts at the row index recorded for the first occurrence of its title.
         sections.add(new CdDailyDiaryAdapter.Section(selctionTimeList.get(i).getRealPos(), selctionTimeList.get(i).getDate()));
      }
      // The sized array lets toArray fill it directly instead of allocating another.
      CdDailyDiaryAdapter.Section[] dummy = new CdDailyDiaryAdapter.Section[sections.size()];

      adapter = new CdDailyDiaryAdapter(this, R.layout.cd_daily_diary_list_section,
          R.layout.cd_daily_diary_list_item, data);
      // setSection
      adapter.setSections(sections.toArray(dummy));

      listView.setAdapter(adapter);
   }

   /**
    * Pairs a row position in the reversed timeline with the section title found there; used only
    * to build the adapter's sections.
    */
   public class TimeData {
      int mRealPos;
      String mDate;

      public TimeData(int pos, String date) {
         mRealPos = pos;
         mDate = date;
      }

      public int getRealPos() {
         return mRealPos;
      }

      public String getDate() {
         return mDate;
      }
   }

   /**
    * Converts yyyy-MM-dd into the Korean display form "yyyy년 MM월 dd일" used by the title bar and
    * the no-data panel. If parsing fails it returns the input unchanged; being static, it needs no
    * activity instance.
    */
   public static String getDateString(String date) {
      String result = date;

      try {
         Date d = (new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA)).parse(date);

         result = (new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA)).format(d);
      } catch (ParseException e) {
         e.printStackTrace();
      }

      return result;
   }
}
