/*
 * Robolectric tests of the cooperation, QR promotion and comment screens. They run against the
 * server inherited from AppTestBase, whose seeded data and received comments the tests read and
 * change. Server data arrives after a screen starts, so each such check waits with idleUntil on a
 * condition that holds only once the answer is shown. Buttons that hand off to another app open a
 * chooser, so the real intent is read from its EXTRA_INTENT.
 */
package com.evdatia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beltebex.Untils.SharedUtil;
import com.beltebex.Untils.URLS;
import com.beltebex.activity.ActivityErWeiMa;
import com.beltebex.activity.ActivityHeZuo;
import com.beltebex.activity.ActivityWriteAcess;
import com.beltebex.bean.ServeBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PagesTest extends AppTestBase {

    @Test
    public void cooperationShowsItsDetailsAndCallsOrMails() throws Exception {
        ActivityHeZuo page = Robolectric.setupActivity(ActivityHeZuo.class);
        TextView tel = page.findViewById(R.id.tel);
        // The number is filled in only when the server's answer arrives, so reading it earlier
        // would see an empty field.
        idleUntil(() -> tel.length() > 0);
        assertEquals("400-800-1234", tel.getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.info)).getText().toString().startsWith("我们欢迎充电运营商"));

        // Tapping the phone row starts ACTION_CALL with a tel: URI built from the number shown.
        page.findViewById(R.id.tel_linea).performClick();
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());

        page.findViewById(R.id.email_linea).performClick();
        Intent mail = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"coop@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void anEmptyTelHidesItsRow() throws Exception {
        // Index 1 of coop is the tel. It is blanked for this test only and put back in finally,
        // even when an assertion fails, so the server's data is left as it was.
        String tel = server.coop[1];
        server.coop[1] = "";
        try {
            ActivityHeZuo page = Robolectric.setupActivity(ActivityHeZuo.class);
            View email = page.findViewById(R.id.email);
            // The email field being shown and filled proves the answer has been applied before the
            // tel row is checked.
            idleUntil(() -> email.isShown() && ((TextView) email).length() > 0);
            assertEquals(View.GONE, page.findViewById(R.id.tel_linea).getVisibility());
        } finally {
            server.coop[1] = tel;
        }
    }

    @Test
    public void qrPageLoadsThePromotionAndSharesIt() {
        ActivityErWeiMa page = Robolectric.setupActivity(ActivityErWeiMa.class);
        assertEquals(URLS.TUIGUANG, shadowOf((WebView) page.findViewById(R.id.erweima)).getLastLoadedUrl());
        page.findViewById(R.id.tuiguang_share).performClick();
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(URLS.TUIGUANG));
    }

    /**
     * Builds a fresh page from the intent on every call, types the text and presses submit.
     * Callers then check the toast or whether the page is finishing.
     */
    private static ActivityWriteAcess commentOn(Intent intent, String text) {
        ActivityWriteAcess page = Robolectric.buildActivity(ActivityWriteAcess.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.comit_editText)).setText(text);
        page.findViewById(R.id.comit_btn).performClick();
        return page;
    }

    @Test
    public void aShopCommentNeedsTextAndAUser() throws Exception {
        Intent shop = new Intent(RuntimeEnvironment.getApplication(), ActivityWriteAcess.class).putExtra("flag", 1).putExtra("sid", "12");
        // A comment of one space is refused with a toast right away, with no wait, so whitespace
        // alone counts as empty.
        commentOn(shop, " ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

        // With no user id stored the submission fails. The failure toast appears once the request
        // returns, and the page stays open.
        ActivityWriteAcess refused = commentOn(shop, "服务很好");
        idleUntil(() -> ShadowToast.getTextOfLatestToast().equals("评论失败，请重新评论"));
        assertFalse(refused.isFinishing());

        // With user id 1 stored, the same comment is accepted, so the page finishes and shows the
        // success toast.
        SharedUtil.getInstance(refused).setUserId("1");
        ActivityWriteAcess stored = commentOn(shop, "服务很好");
        idleUntil(stored::isFinishing);
        assertEquals("提交评论成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderCommentIsStoredWithTheRatingShown() throws Exception {
        Intent order = new Intent(RuntimeEnvironment.getApplication(), ActivityWriteAcess.class)
                .putExtra("flag", 2).putExtra("sss", new ServeBean("1", "5", "30"));
        ActivityWriteAcess page = Robolectric.buildActivity(ActivityWriteAcess.class, order).setup().get();
        ((RatingBar) page.findViewById(R.id.comit_ratingBar)).setRating(4);
        ((EditText) page.findViewById(R.id.comit_editText)).setText("师傅很专业");
        page.findViewById(R.id.comit_btn).performClick();
        idleUntil(page::isFinishing);
        assertEquals("提交评论成功", ShadowToast.getTextOfLatestToast());
        // The rating reaches the server as a float's text, so a rating of 4 is sent as "4.0". The
        // newest received comment is the last entry in comments.
        assertEquals("4.0", server.comments.get(server.comments.size() - 1).get("comment_star"));

        ActivityWriteAcess unrated = commentOn(order, "准时到达");
        idleUntil(unrated::isFinishing);
        // A new page whose rating was never touched sends 0.0.
        assertEquals("0.0", server.comments.get(server.comments.size() - 1).get("comment_star"));
    }
}
