package lg.uplusbox.controller.cloud.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lg.uplusbox.R;
import lg.uplusbox.TestSteps;
import lg.uplusbox.controller.cloud.VideoSteps;
import standin.server.Store;

/** Job 18: smart encoding of a cloud video asked from the player, its completion and its deletion. */
@RunWith(RobolectricTestRunner.class)
public class SmartEncodingTest {

    @Test
    public void encodingIsRequestedCompletedAndDeleted() throws Exception {
        TestSteps.logIn();
        Store store = TestSteps.server().store();
        Store.User u = store.user("tester");
        store.addFile(u, u.rootId, "c.mp4", new byte[] {1, 2, 3});
        UBVideoPlayerActivity p = Robolectric.buildActivity(UBVideoPlayerActivity.class, VideoSteps.playerIntent("c.mp4")).setup().get();
        View none = p.findViewById(R.id.player_smart_enc_none);
        View ing = p.findViewById(R.id.player_smart_enc_ing);
        View done = p.findViewById(R.id.player_smart_enc_complete);
        TextView label = p.findViewById(R.id.player_smart_encoding_text);
        assertTrue(TestSteps.waitUntil(() -> none.getVisibility() == View.VISIBLE));

        // Ask: the popup's OK twice (the second page tells where the copy goes).
        p.findViewById(R.id.player_smart_encoding).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("동영상 변환", ((TextView) ask.findViewById(R.id.ub_smart_enc_popup_title)).getText().toString());
        ask.findViewById(R.id.smart_enc_ok_n_trash).performClick();
        TestSteps.waitUntil(() -> ((TextView) ask.findViewById(R.id.smart_enc_popup_body)).getText().toString().contains("클라우드"));
        ask.findViewById(R.id.smart_enc_ok_n_trash).performClick();
        assertTrue(TestSteps.waitUntil(() -> ing.getVisibility() == View.VISIBLE));
        assertTrue(ShadowToast.showedToast("스마트인코딩을 시작합니다."));

        // Tapping the running encoding asks its state again: now done.
        p.findViewById(R.id.player_smart_encoding).performClick();
        assertTrue(TestSteps.waitUntil(() -> done.getVisibility() == View.VISIBLE));
        assertTrue(ShadowToast.showedToast("스마트인코딩이 완료되었습니다."));
        assertEquals("스마트인코딩 삭제", label.getText().toString());

        // Delete the encoded copy: back to none.
        p.findViewById(R.id.player_smart_encoding).performClick();
        Dialog del = ShadowDialog.getLatestDialog();
        assertEquals("동영상 삭제", ((TextView) del.findViewById(R.id.ub_smart_enc_popup_title)).getText().toString());
        del.findViewById(R.id.smart_enc_ok_n_trash).performClick();
        // The list reload the completion started also shows "none" for a moment: wait for the deletion's notice too.
        assertTrue(TestSteps.waitUntil(() -> ShadowToast.showedToast("인코딩 화질을 삭제 하였습니다.") && none.getVisibility() == View.VISIBLE));
        assertEquals("스마트인코딩", label.getText().toString());
    }
}
