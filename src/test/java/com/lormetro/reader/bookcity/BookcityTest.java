/*
 * Robolectric tests that drive the book city and book details screens through their views against
 * the test server, checking both the screen and the server's stored data. Helpers reach channel
 * pages through the fragment tree, tap filter labels, sign in through the login dialog, write
 * rated comments and pull the book list up. until advances 50 ms of looper time per poll, so
 * frames, pagers and dialogs lay out while requests answer on their own threads. Tests that add
 * books or a refusal to the shared server remove them in finally, because the server outlives each
 * test.
 */
package com.lormetro.reader.bookcity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lormetro.reader.R;
import com.lormetro.reader.ReaderTestBase;
import com.lormetro.reader.bookcity.activity.AllcommentsActivity;
import com.lormetro.reader.bookcity.activity.DetailsActivity;
import com.lormetro.reader.bookcity.faagment.BookcityFragment;
import com.lormetro.reader.bookcity.faagment.TabBookcityFragment;
import com.lormetro.reader.core.ui.ReadActivity;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.foundation.FoundationActivity;
import com.lormetro.reader.search.SearchTabFragment;
import com.lormetro.reader.search.activity.BookSearchActivity;
import com.lormetro.reader.util.mRatingBar.mRatingBar;
import com.lormetro.reader.widget.TitleView;
import com.lormetro.stub.server.StubState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookcityTest extends ReaderTestBase {
    /**
     * Set by start, so a test can move the activity it opened through later lifecycle steps.
     */
    private ActivityController<? extends Activity> controller;

    /** Waits with frames running, so pagers, lists and dialogs lay out. */
    private static void until(BooleanSupplier c) {
        waitFor(() -> {
            // 50 ms per poll lets delayed posts and frame callbacks run, which a plain idle()
            // would leave queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return c.getAsBoolean();
        });
    }

    /** Gives a request that may be under way time to answer. */
    private static void pause() {
        // The wait is in real time, not looper time, so server threads get 300 ms to answer while
        // the looper keeps stepping.
        long end = System.currentTimeMillis() + 300;
        until(() -> System.currentTimeMillis() > end);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View row(Activity a, int i) {
        // getChildAt counts laid-out children, so row 0 is the first row on screen, not
        // necessarily adapter position 0.
        return ((RecyclerView) a.findViewById(R.id.rv_comment)).getChildAt(i);
    }

    private static int count(Activity a, int list) {
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    private Activity start(Intent intent, Class<? extends Activity> type) {
        // Checks that the intent the app built targets the expected activity before building that
        // activity from it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    private static Fragment find(FragmentManager fm, Class<?> type) {
        // Returns the first fragment of that type, or null.
        for (Fragment f : fm.getFragments()) if (type.isInstance(f)) return f;
        return null;
    }

    /** The first channel page of the book city, reached from the app's start. */
    private static View openBookCity(FoundationActivity main) {
        main.findViewById(R.id.tv_tab_city).performClick();
        until(() -> ((TabLayout) main.findViewById(R.id.tab_layout)).getTabCount() == 3);
        View[] page = new View[1];
        // Retries until page 0 exists and both its book list and its label row are filled; the
        // result is assigned through the array because a lambda cannot assign a local.
        until(() -> (page[0] = channelPage(main, "0")) != null
                && ((RecyclerView) page[0].findViewById(R.id.rv_bookcity)).getChildCount() > 0
                && ((TabLayout) page[0].findViewById(R.id.tab_Labels)).getTabCount() > 0);
        return page[0];
    }

    /** The view of the book city's channel page at that index, as shown now. */
    private static View channelPage(FoundationActivity main, String index) {
        Fragment city = find(find(main.getSupportFragmentManager(), SearchTabFragment.class).getChildFragmentManager(), BookcityFragment.class);
        for (Fragment f : city.getChildFragmentManager().getFragments()) {
            // Pages are told apart by the String argument index; null means that page has no
            // fragment yet.
            if (f instanceof TabBookcityFragment && index.equals(f.getArguments().getString("index"))) return f.getView();
        }
        return null;
    }

    /** Taps the label of that name in a row of book-city filters. */
    private static void label(TabLayout row, String name) {
        for (int i = 0; i < row.getTabCount(); i++) {
            View label = row.getTabAt(i).getCustomView();
            // The tab view is the custom view's parent, and tapping it selects the tab; every tab
            // with a matching label is tapped.
            if (text(label, R.id.tv_lables).equals(name)) ((View) label.getParent()).performClick();
        }
    }

    /** A finger pulls the end of the book list up, past the footer, and lets go. */
    private static void pullUp(View page) {
        RecyclerView books = page.findViewById(R.id.rv_bookcity);
        // Scrolling to the last item and waiting until the list cannot scroll further puts the end
        // of the list where an upward pull starts loading.
        books.scrollToPosition(books.getAdapter().getItemCount() - 1);
        until(() -> !books.canScrollVertically(1));
        View refresh = page.findViewById(R.id.refreshLayout);
        // Starts 10 px above the bottom and moves in ten steps of -40 px, 400 px upward in all.
        pull(refresh, refresh.getWidth() / 2f, refresh.getHeight() - 10, -40);
    }

    private DetailsActivity openDetails(int bookId) {
        FoundationActivity main = Robolectric.setupActivity(FoundationActivity.class);
        // Under Robolectric, DetailsActivity.startActivity only records an intent; start then
        // builds the activity from it.
        DetailsActivity.startActivity(main, bookId);
        DetailsActivity d = (DetailsActivity) start(shadowOf(main).getNextStartedActivity(), DetailsActivity.class);
        // Waits for the first comment row and for the similar-books list, both filled by the
        // page's requests.
        until(() -> row(d, 0) != null && ((RecyclerView) d.findViewById(R.id.rv_similarbook)).getChildCount() > 0);
        return d;
    }

    /** A new user taps something that needs a login and signs in with WeChat. */
    private static void login(View needsLogin) {
        needsLogin.performClick();
        until(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_weixin).performClick();
        // A non-empty token in SharedPreUtils marks the login as done.
        until(() -> !SharedPreUtils.getInstance().getString("token").isEmpty());
    }

    /** Writes a comment in ConnmentDialog, touching the third star. */
    private static void writeComment(View opener, String content) {
        opener.performClick();
        // One 50 ms step lets the dialog show and lay out, so the rating bar has a width.
        until(() -> true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_comment)).setText(content);
        mRatingBar bar = dialog.findViewById(R.id.bar_star);
        // The middle of five stars and four gaps falls in the third slot: width 164 with 28 px
        // stars and 6 px gaps gives x = 82, 82 / 34 = 2.41, ceil 3. The bar must be clickable for
        // the touch to count.
        float x = bar.getWidth() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        dialog.findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void bookCityShowsChannelsAndBooksAndAFilterNarrowsThem() {
        FoundationActivity main = Robolectric.setupActivity(FoundationActivity.class);
        View page = openBookCity(main);
        TabLayout channels = main.findViewById(R.id.tab_layout);
        assertEquals("男生", channels.getTabAt(0).getText().toString());
        assertEquals("出版", channels.getTabAt(2).getText().toString());
        RecyclerView books = page.findViewById(R.id.rv_bookcity);
        assertEquals(2, books.getAdapter().getItemCount());
        main.findViewById(R.id.tv_search).performClick();
        assertEquals(BookSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        label(page.findViewById(R.id.tab_Labels), "悬疑");
        // Both the adapter count and the laid-out rows must drop to 1, so the single row shown is
        // the filtered book.
        until(() -> books.getAdapter().getItemCount() == 1 && books.getChildCount() == 1);
        assertEquals("夜半钟声", text(books.getChildAt(0), R.id.tv_brief));
        books.getChildAt(0).performClick();
        // Tapping the book passes its id as the BookId extra.
        assertEquals(4, shadowOf(main).getNextStartedActivity().getIntExtra("BookId", -1));
    }

    @Test
    public void aFilterThenLoadMoreShowsEachPageOnce() {
        ShadowChoreographer.setPaused(true); // frames follow the clock, as on a device
        List<StubState.Book> added = new ArrayList<>();
        Gson gson = new Gson();
        for (int i = 0; i < 45; i++) {
            // A Gson round trip makes a deep copy of book 1, so changing id and channel leaves
            // book 1 itself unchanged.
            StubState.Book b = gson.fromJson(gson.toJson(server.state().book(1)), StubState.Book.class);
            b.id = 1000 + i;
            b.channel = 0; // outside 男生's own list, so the answer to 玄幻 stands apart
            added.add(b);
        }
        synchronized (server.state()) {
            server.state().seed.books.addAll(added); // 46 books of 玄幻: pages of 20, 20 and 6
        }
        try {
            View page = openBookCity(Robolectric.setupActivity(FoundationActivity.class));
            RecyclerView books = page.findViewById(R.id.rv_bookcity);
            label(page.findViewById(R.id.tab_Labels), "玄幻");
            waitFor(() -> { // frame by frame: the answer comes while the header still opens
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                return books.getAdapter().getItemCount() >= 20;
            });
            pause();
            // After a further 300 ms, the count must still be 20, showing the first page was not
            // added twice.
            assertEquals(20, books.getAdapter().getItemCount());
            // Each pull past the end should add exactly one page: 20 more, then the last 6.
            pullUp(page);
            until(() -> books.getAdapter().getItemCount() == 40);
            pullUp(page);
            until(() -> books.getAdapter().getItemCount() == 46);

            // Another filter: page 1 is asked for once.
            synchronized (server.state()) { // the server answers only once the header has opened
                label(page.findViewById(R.id.tab_Labels2), "全部");
                // 60 frames of 16 ms give about 960 ms of looper time while the lock is held.
                for (int i = 0; i < 60; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            }
            pause();
            // The list must show a single first page of 20, neither two copies nor the earlier 46.
            assertEquals(20, books.getAdapter().getItemCount());
        } finally {
            synchronized (server.state()) {
                // Removes the 45 copies so that other tests see only the seeded books.
                server.state().seed.books.removeAll(added);
            }
        }
    }

    @Test
    public void aChannelKeepsItsLabelsAndListWhenShownAgain() {
        FoundationActivity main = Robolectric.setupActivity(FoundationActivity.class);
        View page = openBookCity(main);
        RecyclerView books = page.findViewById(R.id.rv_bookcity);
        // Picks a label in the second filter row, narrowing the list to one book.
        label(page.findViewById(R.id.tab_Labels1), "灵异");
        until(() -> books.getAdapter().getItemCount() == 1);
        TabLayout channels = main.findViewById(R.id.tab_layout);
        // Visits the other two channels and returns to the first, pausing on each so its page is
        // created and loaded.
        for (int i : new int[]{1, 2, 0}) {
            channels.getTabAt(i).select();
            pause();
        }
        // The page view is looked up again because returning to the channel may have rebuilt it.
        View shown = channelPage(main, "0");
        TabLayout row = shown.findViewById(R.id.tab_Labels1);
        assertEquals("灵异", text(row.getTabAt(row.getSelectedTabPosition()).getCustomView(), R.id.tv_lables));
        assertEquals(1, ((RecyclerView) shown.findViewById(R.id.rv_bookcity)).getAdapter().getItemCount());
    }

    @Test
    public void detailsShowBookReadersRelatedCommentsAndStartReadingAndShare() {
        DetailsActivity d = openDetails(1);
        assertEquals("青云剑歌", text(d.getWindow().getDecorView(), R.id.tv_title));
        assertTrue(count(d, R.id.rv_photo) >= 2);
        assertEquals(3, count(d, R.id.rv_similarbook));
        // The comment list holds as many rows as the server stores for book 1.
        assertEquals(server.state().book(1).comments.size(), count(d, R.id.rv_comment));

        d.findViewById(R.id.tv_read).performClick();
        assertEquals(ReadActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

        d.findViewById(R.id.ibt_title_right).performClick();
        // One step lets the share dialog appear before its first share target is tapped.
        until(() -> true);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_share)).getChildAt(0).performClick();
        // String.valueOf turns a missing toast into "null" instead of failing on trim.
        until(() -> "分享成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()).trim()));
    }

    @Test
    public void commentWithStarsAppearsInDetailsAndOnAllComments() {
        DetailsActivity d = openDetails(2);
        // Tapping write comment as a new user asks for a login first.
        login(d.findViewById(R.id.rl_writecomment));
        int n = 0;
        // Writes comments until the show-all button appears, at most six; n ends as the number
        // written.
        do {
            String content = "第" + (++n) + "条书评";
            writeComment(d.findViewById(R.id.rl_writecomment), content);
            // Each new comment must show on top with the three stars touched in writeComment, and
            // must be stored first on the server with star 3.
            until(() -> text(row(d, 0), R.id.tv_comment).equals(content));
            assertEquals(3f, ((mRatingBar) row(d, 0).findViewById(R.id.bar_star)).getStar(), 0);
            StubState.Comment saved = server.state().book(2).comments.get(0);
            assertEquals(content, saved.content);
            assertEquals(3f, saved.star, 0);
        } while (d.findViewById(R.id.btn_look).getVisibility() != View.VISIBLE && n < 6);

        d.findViewById(R.id.btn_look).performClick();
        Activity all = start(shadowOf(d).getNextStartedActivity(), AllcommentsActivity.class);
        // The total is read from the server after all the writes, so the title and count include
        // the new comments.
        int total = server.state().book(2).comments.size();
        until(() -> row(all, 0) != null);
        assertEquals("全部评论(" + total + "条)", ((TitleView) all.findViewById(R.id.title_view)).getTitle());
        assertEquals(total, count(all, R.id.rv_comment));
        assertEquals("第" + n + "条书评", text(row(all, 0), R.id.tv_comment));
    }

    @Test
    public void newUserLikesAndAddsACommentOnAllComments() {
        FoundationActivity main = Robolectric.setupActivity(FoundationActivity.class);
        Activity all = start(new Intent(main, AllcommentsActivity.class).putExtra("BookId", "1"), AllcommentsActivity.class);
        login(all.findViewById(R.id.ed_comment));
        // After the login, the login dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        until(() -> row(all, 0) != null);
        String liked = text(row(all, 0), R.id.tv_comment);
        // The expected count is read from the server before the tap: one more than the stored
        // likes.
        String likes = String.valueOf(server.state().book(1).comments.get(0).like_number + 1);
        row(all, 0).findViewById(R.id.view).performClick();

        writeComment(all.findViewById(R.id.ed_comment), "全部评论页写的");
        // The new comment takes row 0 and pushes the liked comment to row 1, which must show the
        // added like.
        until(() -> text(row(all, 0), R.id.tv_comment).equals("全部评论页写的") && row(all, 1) != null);
        assertEquals("全部评论页写的", server.state().book(1).comments.get(0).content);
        assertEquals(liked, text(row(all, 1), R.id.tv_comment));
        assertEquals(likes, text(row(all, 1), R.id.tv_number));
    }

    @Test
    public void aRefusedCommentOnAllCommentsEndsItsProgress() {
        FoundationActivity main = Robolectric.setupActivity(FoundationActivity.class);
        Activity all = start(new Intent(main, AllcommentsActivity.class).putExtra("BookId", "1"), AllcommentsActivity.class);
        login(all.findViewById(R.id.ed_comment));
        until(() -> row(all, 0) != null);
        // Makes the server answer comment-add with status false and this message; heal in finally
        // clears it.
        failPath("book/fiction/comment-add", "评论功能维护中");
        try {
            writeComment(all.findViewById(R.id.ed_comment), "维护时写的");
            // The latest dialog after sending is taken as the progress dialog; it must close, and
            // the server's message must show as a toast.
            Dialog progress = ShadowDialog.getLatestDialog();
            until(() -> !progress.isShowing());
            assertEquals("评论功能维护中", ShadowToast.getTextOfLatestToast());
        } finally {
            heal();
        }
    }

    @Test
    public void likeAddsOneOnlyOnce() {
        DetailsActivity d = openDetails(4);
        StubState.Comment c = server.state().book(4).comments.get(0);
        int before = c.like_number;
        // Tapping like as a new user brings up the login; the tap after the login is the one that
        // counts.
        login(row(d, 0).findViewById(R.id.view));
        row(d, 0).findViewById(R.id.view).performClick();
        // The count rises on screen at once; the server's stored count is then awaited.
        assertEquals(String.valueOf(before + 1), text(row(d, 0), R.id.tv_number));
        until(() -> c.like_number == before + 1);

        // Back on the screen the comments reload; a second tap adds nothing.
        controller.pause().resume();
        pause();
        row(d, 0).findViewById(R.id.view).performClick();
        pause();
        assertEquals(String.valueOf(before + 1), text(row(d, 0), R.id.tv_number));
        // The details content is still shown, not the retry view.
        assertTrue(d.findViewById(R.id.scrollView).isShown());
        assertEquals(before + 1, c.like_number);
    }

    @Test
    public void noBookFinishesAndARefusedCommentOffersARetry() {
        FoundationActivity main = Robolectric.setupActivity(FoundationActivity.class);
        // Without a book id in the intent, DetailsActivity finishes during setup.
        assertTrue(Robolectric.buildActivity(DetailsActivity.class, new Intent(main, DetailsActivity.class)).setup().get().isFinishing());

        // A non-empty token that the server does not recognise lets the comment dialog open
        // without logging in.
        SharedPreUtils.getInstance().putString("token", "expired");
        DetailsActivity d = openDetails(1);
        int comments = server.state().book(1).comments.size();
        // Whitespace-only content is refused on the screen with a toast, and the dialog stays open
        // for the next attempt.
        writeComment(d.findViewById(R.id.rl_writecomment), "  ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

        // The server no longer knows the login: the page offers a retry, which reloads it whole.
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_comment)).setText("过期登录写的");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_send).performClick();
        until(() -> d.findViewById(R.id.btn_refresh_retry).isShown());
        // The rejected comment was not stored.
        assertEquals(comments, server.state().book(1).comments.size());
        // Reader count before the retry, used to check that the reload rebuilds the same list.
        int readers = count(d, R.id.rv_photo);
        d.findViewById(R.id.btn_refresh_retry).performClick();
        until(() -> d.findViewById(R.id.scrollView).isShown()
                && ((RecyclerView) d.findViewById(R.id.rv_photo)).getChildCount() == readers);
        assertEquals(readers, count(d, R.id.rv_photo));
    }

    @Test
    public void vipDownloadsTheWholeBookFromDetails() {
        // Clears the book cache, so the final check sees only files this download wrote.
        com.lormetro.reader.core.util.FileUtils.deleteFile(com.lormetro.reader.core.util.ReaderConfig.BOOK_CACHE_PATH);
        synchronized (server.state()) {
            // A 30-day VIP user is signed in on the server under its lock, and its token and
            // vip_date are stored locally.
            StubState.User u = server.state().signIn("details-vip", "wechat", null, null, "1");
            u.vip_days = 30;
            SharedPreUtils.getInstance().putString("token", u.token);
            SharedPreUtils.getInstance().putString("vip_date", "1");
        }
        DetailsActivity d = openDetails(2);
        d.findViewById(R.id.tv_download).performClick();
        // The download tap only records a service start, and Robolectric does not run services by
        // itself. The test therefore builds DownloadService from that intent and delivers
        // onStartCommand with flags 0 and start id 1.
        until(() -> shadowOf(d.getApplication()).peekNextStartedService() != null);
        Robolectric.buildService(com.lormetro.reader.core.service.DownloadService.class,
                shadowOf(d.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        until(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        // The cache folder named by book id 2 must contain files.
        assertTrue(new java.io.File(com.lormetro.reader.core.util.ReaderConfig.BOOK_CACHE_PATH + "2").list().length > 0);
    }
}
