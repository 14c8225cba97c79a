/*
 * Drives the Find tab and its article screen under Robolectric against the stub server held by the
 * test base. Helpers open the tab from FoundationActivity, reach the FindAdapter behind the
 * XListView, open an article, report the WebView as loaded and sign in. Each later helper builds
 * on the earlier ones. The tests cover paging through the footer, the offline copy, failed or
 * empty pages, comments, likes, the shelf and channel management. Tests that change server.state()
 * put the original data back in a finally block, so the tests that follow see the seed.
 */
package com.lormetro.reader.find;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.lormetro.reader.R;
import com.lormetro.reader.ReaderTestBase;
import com.lormetro.reader.core.ui.ReadActivity;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.find.adapter.FindAdapter;
import com.lormetro.reader.foundation.FoundationActivity;
import com.lormetro.reader.widget.xlist.XListView;
import com.lormetro.stub.server.StubState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FindTest extends ReaderTestBase {

    private static FoundationActivity openFindTab() {
        // setupActivity runs the full lifecycle. After the tab click, idle() lets the posted
        // main-thread work run before the caller looks at the list.
        FoundationActivity home = Robolectric.setupActivity(FoundationActivity.class);
        home.findViewById(R.id.tv_tab_find).performClick();
        idle();
        return home;
    }

    private static FindAdapter feed(Activity home) {
        XListView xlv = home.findViewById(R.id.xlv);
        // XListView wraps its adapter in a HeaderViewListAdapter for the header and footer.
        // Unwrapping it means getCount counts article rows only.
        return (FindAdapter) ((HeaderViewListAdapter) xlv.getAdapter()).getWrappedAdapter();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static RecyclerView comments(Activity article) {
        return article.findViewById(R.id.rv_comment);
    }

    /** The WebView reports the page loaded; the screen then asks for the detail and the comments. */
    private static void pageLoaded(FindBookActivity article) {
        WebView web = article.findViewById(R.id.sv_main);
        // The shadow WebView does not run a page, so the test calls the client's onPageFinished
        // itself with the last URL it was given. The wait then needs the comment bar shown and at
        // least one comment row.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        waitFor(() -> article.findViewById(R.id.comment).getVisibility() == View.VISIBLE
                && comments(article).getAdapter().getItemCount() > 0);
    }

    private static FindBookActivity openArticle(FoundationActivity home, int row) {
        // The row must exist before getView can build it. Clicking the row starts
        // FindBookActivity, and the intent it sent is replayed to build the article screen.
        waitFor(() -> feed(home).getCount() > row);
        feed(home).getView(row, null, home.findViewById(R.id.xlv)).performClick();
        FindBookActivity article = Robolectric.buildActivity(FindBookActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        pageLoaded(article);
        return article;
    }

    /** A gated tap asks to log in; signing in with QQ reloads the page. */
    private static void logIn(FindBookActivity article) {
        article.findViewById(R.id.ed_comment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_qq).performClick();
        // The token appearing together with an emptied comment list shows that sign-in finished
        // and the reload began. pageLoaded then waits for the list to fill again.
        waitFor(() -> !SharedPreUtils.getInstance().getString("token").isEmpty() && comments(article).getAdapter().getItemCount() == 0);
        pageLoaded(article);
    }

    private static List<String> titles(RecyclerView rv) {
        List<String> l = new ArrayList<>();
        // Only attached children are read, so the list covers rows laid out on screen, not every
        // item in the adapter.
        for (int i = 0; i < rv.getChildCount(); i++) l.add(text(rv.getChildAt(i), R.id.tv_added));
        return l;
    }

    @Test
    public void findTabListsArticlesAndLoadsTheNextPage() {
        FoundationActivity home = openFindTab();
        // The first page holds 20 articles. A footer click loads page two, bringing the count to
        // 23, and the footer then shows its no-more-data text.
        waitFor(() -> feed(home).getCount() == 20);
        View first = feed(home).getView(0, null, home.findViewById(R.id.xlv));
        assertEquals("断剑少年：一个关于坚持的故事", text(first, R.id.tv_Name));
        assertEquals("青云剑歌", text(first, R.id.tv_Title));
        home.findViewById(R.id.ll_xlist_footer).performClick();
        waitFor(() -> feed(home).getCount() == 23);
        assertEquals("没有更多数据了", text(home, R.id.tv_xlist_footer));
    }

    @Test
    public void offlineFeedShowsTheCachedCopy() {
        FoundationActivity online = openFindTab();
        waitFor(() -> feed(online).getCount() == 20);
        online.findViewById(R.id.ll_xlist_footer).performClick();
        waitFor(() -> feed(online).getCount() == 23); // the copy stays the feed's first page
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app treats the device as offline. A second Find tab opened
        // now must show 20 rows, not the 23 of the live list.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(20, feed(openFindTab()).getCount());
    }

    @Test
    public void aFailedOrEmptyNextPageKeepsTheRowsAndTheFooter() {
        FoundationActivity home = openFindTab();
        waitFor(() -> feed(home).getCount() == 20);
        // Kept so the finally block can restore the seed for later tests.
        List<StubState.Article> articles = server.state().seed.articles;
        server.state().seed.articles = null; // the server fails the next page
        try {
            home.findViewById(R.id.ll_xlist_footer).performClick();
            waitFor(() -> "网络不可用，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
            // After the failure the footer goes back to its tap-to-load text, so the user can
            // retry.
            assertEquals("点击加载更多", text(home, R.id.tv_xlist_footer));
            // With exactly 20 articles, page two comes back empty. The footer is then hidden and
            // the 20 rows stay.
            server.state().seed.articles = new ArrayList<>(articles.subList(0, 20)); // page 2 is now empty
            home.findViewById(R.id.ll_xlist_footer).performClick();
            waitFor(() -> home.findViewById(R.id.ll_xlist_footer).getVisibility() == View.GONE);
            assertEquals(20, feed(home).getCount());
        } finally {
            server.state().seed.articles = articles;
        }
    }

    @Test
    public void anOfflinePullToRefreshLetsTheListLoadMoreOnceOnline() {
        FoundationActivity home = openFindTab();
        waitFor(() -> feed(home).getCount() == 20);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        pull(home.findViewById(R.id.xlv), 50, 10, 40);
        // Read without waitFor: the offline toast shows right after the pull gesture.
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(network);
        // Once the network is back, the footer must still load page two, so the offline refresh
        // must not block further loading.
        home.findViewById(R.id.ll_xlist_footer).performClick();
        waitFor(() -> feed(home).getCount() == 23);
    }

    @Test
    public void articleOpensWithItsComments() {
        FindBookActivity article = openArticle(openFindTab(), 1);
        // Row 1 of the feed is article 2 in the stub. tv_new_msg shows the comment total as text.
        int total = server.state().article(2).comments.size();
        assertEquals("十年后收到的一封信", text(article, R.id.tv_title));
        assertEquals(total, comments(article).getAdapter().getItemCount());
        assertEquals(String.valueOf(total), text(article, R.id.tv_new_msg));
    }

    private static void post(FindBookActivity article, String comment) {
        int before = comments(article).getAdapter().getItemCount();
        article.findViewById(R.id.ed_comment).performClick();
        // idle() lets the input dialog show before it is fetched as the latest dialog.
        idle();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.ed_comment)).setText(comment);
        input.findViewById(R.id.tv_send).performClick();
        // Waits for exactly one more comment than before, which shows the server accepted the post
        // and the list was redrawn.
        waitFor(() -> comments(article).getAdapter().getItemCount() == before + 1);
        idle();
    }

    @Test
    public void postedCommentAppearsAtTheTop() {
        FindBookActivity article = openArticle(openFindTab(), 0);
        logIn(article);
        int before = comments(article).getAdapter().getItemCount();
        post(article, "想知道断剑的来历");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Child 0 is the top row, so the new comment must come first.
        assertEquals("想知道断剑的来历", text(comments(article).getChildAt(0), R.id.tv_comment));
        assertEquals(String.valueOf(before + 1), text(article, R.id.tv_new_msg));
    }

    @Test
    public void signingInAfterAPageOfCommentsShowsTheFirstPageAgain() {
        List<StubState.Comment> comments = server.state().article(1).comments, saved = new ArrayList<>(comments);
        // The loop runs from the current size up to index 20, leaving 21 comments. For example, 3
        // existing comments get 18 more. Each cid starts from 9000 so it does not clash with the
        // seeded ones.
        for (int i = comments.size(); i <= 20; i++) { // 21 comments: two pages of 20
            StubState.Comment c = new StubState.Comment();
            c.cid = 9000 + i;
            c.content = "第" + i + "条";
            comments.add(c);
        }
        try {
            FindBookActivity article = openArticle(openFindTab(), 0);
            logIn(article);
            // The reload after sign-in must replace the list with page one's 20 comments rather
            // than add to what was already loaded.
            assertEquals(20, comments(article).getAdapter().getItemCount());
        } finally {
            comments.clear();
            comments.addAll(saved);
        }
    }

    @Test
    public void likeAddsOneToTheArticleAndAComment() {
        FindBookActivity article = openArticle(openFindTab(), 2);
        logIn(article);
        StubState.Article a = server.state().article(3);
        // The counts are read from the stub before the taps, so each can be checked for an
        // increase of exactly one.
        int likes = a.like_number, commentLikes = a.comments.get(0).like_number;
        article.findViewById(R.id.view).performClick();
        // Asserted without waiting: the on-screen count rises as soon as the like is tapped.
        assertEquals(String.valueOf(likes + 1), text(article, R.id.tv_number));
        View row = comments(article).getChildAt(0);
        row.findViewById(R.id.view).performClick();
        assertEquals(String.valueOf(commentLikes + 1), text(row, R.id.tv_number));
        // The server-side counts are checked separately, because the requests finish later.
        waitFor(() -> a.like_number == likes + 1 && a.comments.get(0).like_number == commentLikes + 1);

        // Posting redraws the list; the liked comment keeps its new count.
        post(article, "赞过再评");
        // The new comment takes index 0, which pushes the liked comment down to index 1.
        assertEquals(String.valueOf(commentLikes + 1), text(comments(article).getChildAt(1), R.id.tv_number));
    }

    @Test
    public void novelGoesOnTheShelfAndOpensInTheReader() {
        FindBookActivity article = openArticle(openFindTab(), 1);
        logIn(article);
        article.findViewById(R.id.tv_add).performClick();
        // The button is disabled only once the request succeeds, so its disabled state marks the
        // server's answer.
        waitFor(() -> !article.findViewById(R.id.tv_add).isEnabled()); // after the server took it
        assertEquals("已加入书架", text(article, R.id.tv_add));
        article.findViewById(R.id.tv_read).performClick();
        // The reader is started by intent, so the test checks the next started activity's class
        // name.
        assertEquals(ReadActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedShelfRequestIsReported() {
        FindBookActivity article = openArticle(openFindTab(), 0);
        logIn(article);
        List<StubState.Book> books = server.state().seed.books;
        // A null books list makes the stub fail the request. The button must stay enabled
        // afterwards so the user can try again.
        server.state().seed.books = null; // the server fails the request
        try {
            article.findViewById(R.id.tv_add).performClick();
            waitFor(() -> "加入失败".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(true, article.findViewById(R.id.tv_add).isEnabled());
        } finally {
            server.state().seed.books = books;
        }
    }

    @Test
    public void channelsAreAddedRemovedAndReordered() {
        FoundationActivity home = openFindTab();
        home.findViewById(R.id.btn_add).performClick();
        ActivityController<ChannelmanagementActivity> controller =
                Robolectric.buildActivity(ChannelmanagementActivity.class, shadowOf(home).getNextStartedActivity());
        // The device id is set on the activity's TelephonyManager before setup() runs onCreate, so
        // it is in place for the screen's first request.
        shadowOf((TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("find-channels");
        ChannelmanagementActivity screen = controller.setup().get();
        RecyclerView added = screen.findViewById(R.id.rc_channel), male = screen.findViewById(R.id.rc_addboychannel);
        // Three channels start out added. Tapping 历史 in the male list moves it to the added list,
        // and tapping 热门 in the added list moves it back.
        waitFor(() -> titles(added).size() == 3);
        male.getChildAt(titles(male).indexOf("历史")).performClick();
        waitFor(() -> titles(added).contains("历史"));
        added.getChildAt(titles(added).indexOf("热门")).performClick();
        waitFor(() -> titles(male).contains("热门"));
        assertEquals("[玄幻, 言情, 历史]", titles(added).toString());
        // long-press 玄幻 and drag it past 言情: the new order goes to the server
        View first = added.getChildAt(0);
        float x = first.getWidth() / 2f, y = first.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        added.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding the pointer down for 600 ms of looper time passes the platform's long-press
        // timeout, which starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        for (int i = 1; i <= 4; i++) {
            // Four moves of 0.35 item widths each carry 玄幻 1.4 widths to the right, past 言情 in the
            // second slot.
            added.dispatchTouchEvent(MotionEvent.obtain(t, t + 600 + i, MotionEvent.ACTION_MOVE, x + first.getWidth() * 0.35f * i, y, 0));
        }
        // The stub must end up with the channel ids in this order under the "dfind-channels" key.
        waitFor(() -> "[4, 2, 3]".equals(server.state().addedChannels("dfind-channels").toString()));
    }
}
