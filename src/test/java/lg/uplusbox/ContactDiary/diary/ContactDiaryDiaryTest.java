package lg.uplusbox.ContactDiary.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;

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
import lg.uplusbox.ContactDiary.dataset.CdShowDailyDiaryInfoSet;
import lg.uplusbox.ContactDiary.diary.activity.CdCalendarTabActivity;
import lg.uplusbox.ContactDiary.diary.activity.CdDiaryUploadActivity;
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
}
