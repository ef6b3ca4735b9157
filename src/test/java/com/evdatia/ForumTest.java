/*
 * End-to-end checks of the forum screens against the forum server: listing and paging posts,
 * opening a post with its replies, replying, deleting, writing a post, and the parser's empty
 * cases. Each test drives the real activities, waits with idleUntil for the request results, and
 * reads the outcome from views, adapters and the latest toast. The titles, counts and messages
 * expected here are the server's data.
 */
package com.evdatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beltebex.JsonDatas.JsonTieZi;
import com.beltebex.activity.ActivityGenTie;
import com.beltebex.activity.ActivityTeizi;
import com.beltebex.activity.ActivityWriteTie;
import com.beltebex.bean.Bean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ForumTest extends AppTestBase {

    private static ActivityTeizi openForum() throws InterruptedException {
        // The screen's adapter only appears after the first page has loaded, hence the wait.
        ActivityTeizi forum = Robolectric.setupActivity(ActivityTeizi.class);
        idleUntil(() -> list(forum).getAdapter() != null);
        return forum;
    }

    /**
     * Linear search by title; it returns -1 when the title is absent, which the tests use to show
     * that a post is gone.
     */
    private static int row(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((Bean) list.getAdapter().getItem(i)).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    private static ActivityGenTie openPost(String title) throws InterruptedException {
        ActivityTeizi forum = openForum();
        list(forum).performItemClick(null, row(list(forum), title), 0);
        // The Intent the forum started is built into a real activity, so its extras reach
        // ActivityGenTie.
        ActivityGenTie post = Robolectric.buildActivity(ActivityGenTie.class, shadowOf(forum).getNextStartedActivity()).setup().get();
        idleUntil(() -> list(post).getAdapter() != null);
        return post;
    }

    /** Pull down: a new adapter with page 1; pull up from the last row: the next page appended. */
    private static void pullBothWays(android.app.Activity screen) throws InterruptedException {
        ListView list = list(screen);
        ListAdapter first = list.getAdapter();
        assertEquals(5, first.getCount());
        pull(screen, 300);
        // A pull down swaps in a new adapter rather than refilling the old one, so a change of
        // identity shows the reload.
        idleUntil(() -> list.getAdapter() != first);
        assertEquals(5, list.getAdapter().getCount());
        // A pull up counts only when the last row is visible, so the list is scrolled there first.
        list.setSelection(4);
        pull(screen, -300);
        idleUntil(() -> list.getAdapter().getCount() > 5);
        list.setSelection(list.getAdapter().getCount() - 1);
        pull(screen, -300); // past the last page
        idleUntil(() -> "暂无根多数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void forumLoadsItsFirstPageReloadsItAndAppendsTheNext() throws Exception {
        pullBothWays(openForum());
    }

    @Test
    public void aPostOpensWithItsHeaderAndRepliesPaged() throws Exception {
        ActivityGenTie post = openPost("冬天续航掉得厉害");
        assertEquals("零下五度续航只剩六成，大家怎么办？", ((TextView) post.findViewById(R.id.info)).getText().toString());
        assertEquals("阿杰", ((TextView) post.findViewById(R.id.user_name)).getText().toString());
        assertEquals("6跟帖", ((TextView) post.findViewById(R.id.count)).getText().toString());
        assertEquals("我换了热泵版，好多了。", ((Bean) list(post).getAdapter().getItem(0)).getContent());
        pullBothWays(post);
        // A reload of page 1 plus one appended page gives six replies, matching the header's 6跟帖.
        assertEquals(6, list(post).getAdapter().getCount());
    }

    @Test
    public void aPullUpAfterAFailedFirstLoadShowsReplies() throws Exception {
        ActivityTeizi forum = openForum();
        list(forum).performItemClick(null, row(list(forum), "冬天续航掉得厉害"), 0);
        ConnectivityManager network = (ConnectivityManager) forum.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // With no active network, httpGet returns null before connecting, so the first page never
        // loads.
        shadowOf(network).setActiveNetworkInfo(null); // the first page fails
        ActivityGenTie post = Robolectric.buildActivity(ActivityGenTie.class, shadowOf(forum).getNextStartedActivity()).setup().get();
        // The loading dialog closing marks the end of the failed request.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(network).setActiveNetworkInfo(connected);
        // With no adapter the list counts as empty, so this pull up already meets the bottom
        // condition.
        pull(post, -300);
        idleUntil(() -> list(post).getAdapter() != null);
    }

    @Test
    public void aReplyNeedsTextThenShowsFirstAndCounts() throws Exception {
        login("2");
        ActivityGenTie post = openPost("周末去哪里充电？");
        TextView count = post.findViewById(R.id.count);
        assertEquals("2跟帖", count.getText().toString());
        post.findViewById(R.id.send).performClick();
        // Checked right after the click, without idling, so this refusal needs no request.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        EditText text = post.findViewById(R.id.send_msg);
        shadowOf(post).setCurrentFocus(text); // the reply field has the keyboard
        text.setText("我也去过，很方便");
        post.findViewById(R.id.send).performClick();
        // Waits on the header count, which moves from 2 to 3 only after the server accepts the
        // reply.
        idleUntil(() -> "3跟帖".equals(count.getText().toString()));
        assertEquals("跟帖成功", ShadowToast.getTextOfLatestToast());
        // The new reply is expected at the top of the list.
        assertEquals("我也去过，很方便", ((Bean) list(post).getAdapter().getItem(0)).getContent());
    }

    private static void delete(ActivityTeizi forum, String title) {
        ListView list = list(forum);
        // Calls the long-click listener directly with the row index; the dialog it opens is then
        // the latest one.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row(list, title), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content frame holds MyListDiaLog's LinearLayout: row 0 is the title and row
        // 1 the first choice.
        ViewGroup rows = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(title, ((TextView) rows.getChildAt(0)).getText().toString());
        rows.getChildAt(1).performClick();
    }

    @Test
    public void onlyTheAuthorDeletesAPost() throws Exception {
        login("3");
        ActivityController<ActivityTeizi> controller = Robolectric.buildActivity(ActivityTeizi.class).setup();
        ActivityTeizi forum = controller.get();
        idleUntil(() -> list(forum).getAdapter() != null);
        delete(forum, "冬天续航掉得厉害");
        idleUntil(() -> "您无权限删除该帖子".equals(ShadowToast.getTextOfLatestToast()));
        // A refused delete leaves the row in place.
        assertTrue(row(list(forum), "冬天续航掉得厉害") >= 0);

        delete(forum, "换轮胎推荐");
        controller.pause().resume(); // the screen reloads while the delete is under way
        // The row must stay gone even after the reload, so the delete has to finish and be applied
        // on the server.
        idleUntil(() -> row(list(forum), "换轮胎推荐") < 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void writingAPostNeedsALoginThenItShowsFirst() throws Exception {
        ActivityController<ActivityTeizi> controller = Robolectric.buildActivity(ActivityTeizi.class).setup();
        ActivityTeizi forum = controller.get();
        // Without a login, the button only shows a toast and starts nothing.
        forum.findViewById(R.id.user_exit_btn).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        login("1");
        // Paused and resumed so the screen reads the new login before the button is tried again.
        controller.pause().resume();
        forum.findViewById(R.id.user_exit_btn).performClick();
        ActivityWriteTie write = Robolectric.buildActivity(ActivityWriteTie.class, shadowOf(forum).getNextStartedActivity()).setup().get();
        write.findViewById(R.id.send).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.write_title)).setText("充电卡 & 积分");
        ((EditText) write.findViewById(R.id.write_content)).setText("积分能换电费吗？");
        write.findViewById(R.id.send).performClick();
        // ActivityWriteTie finishes only on code "1", so isFinishing marks success.
        idleUntil(write::isFinishing);
        assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());

        controller.pause().resume();
        // After the reload, the new post must be the first row, with its ampersand intact.
        idleUntil(() -> row(list(forum), "充电卡 & 积分") == 0);
    }

    @Test
    public void parsingKeepsNoListWithoutDataAndAnEmptyOneForNoRows() {
        JsonTieZi json = new JsonTieZi();
        // A failure answer without data gives a Bean whose list stays null.
        assertNull(json.parseTieZi(null, "{\"code\":\"0\",\"message\":\"缺少参数：p\"}").getList());
        Bean none = json.parseGenTie(null, "{\"data\":{\"rows\":0,\"total\":0,\"follow_list\":[]}}");
        // rows 0 with an empty follow_list gives an empty list, not null.
        assertTrue(none.getList().isEmpty());
        assertEquals("0", none.getRow());
        // A null body, as httpGet returns on any failure, also leaves the list null.
        assertNull(json.parseTieZi(null, null).getList());
    }
}
