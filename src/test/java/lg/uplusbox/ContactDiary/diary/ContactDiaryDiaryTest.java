package lg.uplusbox.ContactDiary.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.UBoxTools.CallLogTable;
import lg.uplusbox.ContactDiary.common.CdEntryActivity;
import lg.uplusbox.ContactDiary.dataset.CdDiaryDataSet;
import lg.uplusbox.ContactDiary.dataset.CdShowHistoryInfoSet;
import lg.uplusbox.ContactDiary.dataset.CdShowDailyDiaryInfoSet;
import lg.uplusbox.ContactDiary.diary.activity.CdCalendarTabActivity;
import lg.uplusbox.ContactDiary.diary.activity.CdDiaryUploadActivity;
import lg.uplusbox.ContactDiary.diary.activity.CdHistoryScrollTabActivity;
import lg.uplusbox.ContactDiary.diary.adapter.CdHistoryAdapter;
import lg.uplusbox.ContactDiary.network.CdContentThread;
import lg.uplusbox.ContactDiary.network.CdNetworkResp;
import lg.uplusbox.model.network.UBMNetworkContentsListener;

/** Job 55: the phone's call log goes up from the diary calendar and comes back as that day's diary. */
@RunWith(RobolectricTestRunner.class)
public class ContactDiaryDiaryTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSteps.logIn();
    }

    @Test
    public void callLogUploadedFromTheCalendarShowsInTheDailyDiary() throws Exception {
        Calendar when = Calendar.getInstance();
        when.set(2024, Calendar.MARCH, 5, 12, 30, 0);
        CallLogTable calls = CallLogTable.install();
        calls.add("01077778888", CallLog.Calls.OUTGOING_TYPE, when.getTimeInMillis(), 95);

        CdEntryActivity entry = Robolectric.buildActivity(CdEntryActivity.class, new Intent(app, CdEntryActivity.class)
                .putExtra("where", CdCalendarTabActivity.class.getName())).setup().get();
        Intent calendar = TestSteps.waitForStart(entry);
        assertNotNull(calendar);
        assertEquals(CdCalendarTabActivity.class.getName(), calendar.getComponent().getClassName());

        CdCalendarTabActivity screen = Robolectric.buildActivity(CdCalendarTabActivity.class, calendar).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.upload_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_two2).performClick();
        Intent upload = shadowOf(screen).getNextStartedActivity();
        assertEquals(CdDiaryUploadActivity.class.getName(), upload.getComponent().getClassName());

        Robolectric.buildActivity(CdDiaryUploadActivity.class, upload).setup();
        assertTrue(TestSteps.waitUntil(() -> !CdDiaryUploadActivity.isUploadRunning));

        AtomicReference<CdDiaryDataSet> day = new AtomicReference<>();
        CdContentThread.getInstance(app).showDailyDiary(new UBMNetworkContentsListener() {
            @Override
            public void onUBNetworkContents(CdNetworkResp resp) {
                day.set((CdDiaryDataSet) resp.getDataSet());
            }
        }, "2024-03-05", "2024-03-06");
        assertTrue(TestSteps.waitUntil(() -> day.get() != null));
        CdShowDailyDiaryInfoSet call = day.get().getShowDailyDiaryInfoList().get(0);
        assertEquals("01077778888", call.getNumber());
        assertEquals(95, call.getDuration());
    }

    @Test
    public void historyHeadersStandAboveTheirDaysRows() throws Exception {
        CallLogTable calls = CallLogTable.install();
        Calendar when = Calendar.getInstance();
        when.set(2024, Calendar.APRIL, 10, 9, 0, 0);
        calls.add("01055556666", CallLog.Calls.OUTGOING_TYPE, when.getTimeInMillis(), 30);
        when.set(2024, Calendar.APRIL, 11, 8, 0, 0);
        calls.add("01055556666", CallLog.Calls.INCOMING_TYPE, when.getTimeInMillis(), 40);
        when.set(2024, Calendar.APRIL, 11, 10, 0, 0);
        calls.add("01055556666", CallLog.Calls.OUTGOING_TYPE, when.getTimeInMillis(), 50);

        CdEntryActivity entry = Robolectric.buildActivity(CdEntryActivity.class, new Intent(app, CdEntryActivity.class)
                .putExtra("where", CdCalendarTabActivity.class.getName())).setup().get();
        CdCalendarTabActivity calendar = Robolectric.buildActivity(CdCalendarTabActivity.class, TestSteps.waitForStart(entry)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        calendar.findViewById(R.id.upload_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_two2).performClick();
        Robolectric.buildActivity(CdDiaryUploadActivity.class, shadowOf(calendar).getNextStartedActivity()).setup();
        assertTrue(TestSteps.waitUntil(() -> !CdDiaryUploadActivity.isUploadRunning));

        // The server sends the history oldest first; the screen lists the newest day first.
        entry = Robolectric.buildActivity(CdEntryActivity.class, new Intent(app, CdEntryActivity.class)
                .putExtra("where", CdHistoryScrollTabActivity.class.getName())
                .putExtra("name", "").putExtra("number", "01055556666").putExtra("dpName", "01055556666")).setup().get();
        CdHistoryScrollTabActivity history = Robolectric.buildActivity(CdHistoryScrollTabActivity.class, TestSteps.waitForStart(entry)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = history.findViewById(R.id.cd_diary_history_listview);
        assertTrue(TestSteps.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5));
        ListAdapter rows = list.getAdapter();
        // Each header is the day of the rows below it.
        String day = null;
        for (int i = 0; i < rows.getCount(); i++) {
            Object row = rows.getItem(i);
            if (row instanceof CdHistoryAdapter.Section) {
                day = ((CdHistoryAdapter.Section) row).getTitle().toString();
            } else {
                assertEquals(day, ((CdShowHistoryInfoSet) row).getDate().substring(0, 10).replace("-", "."));
            }
        }
        assertEquals("2024.04.11", ((CdHistoryAdapter.Section) rows.getItem(0)).getTitle());
    }
}
