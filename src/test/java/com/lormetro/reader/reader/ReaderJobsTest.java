/*
 * Drives the reader app under Robolectric against a stub server, from a cold start of
 * FoundationActivity through ReadActivity, CategoryActivity and DownloadService. Tests seed and
 * check the server's shelf through putOnShelf and shelf, keyed by the owner string, which each
 * test starts from a new device id and signIn switches to a user account. Helpers follow the next
 * started intent into the screen it names and tap the page view at a fraction of its width. They
 * then wait for text in the page's content description. Server faults are injected with failPath
 * and cleared with heal inside finally blocks, so a failed assertion still clears them.
 */
package com.lormetro.reader.reader;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lormetro.reader.R;
import com.lormetro.reader.ReaderTestBase;
import com.lormetro.reader.core.model.bean.CollBookBean;
import com.lormetro.reader.core.model.local.BookRepository;
import com.lormetro.reader.core.service.DownloadService;
import com.lormetro.reader.core.ui.CategoryActivity;
import com.lormetro.reader.core.ui.ReadActivity;
import com.lormetro.reader.core.util.FileUtils;
import com.lormetro.reader.core.util.ReaderConfig;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.foundation.FoundationActivity;
import com.lormetro.reader.user.RechargeActivity;
import com.lormetro.stub.server.StubState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Shelf, reader, contents and whole-book download, from the app's start as a new user. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h240dp") // small screen: chapter one takes two pages
public class ReaderJobsTest extends ReaderTestBase {

    /**
     * Static so it keeps counting across the tests of this class; each test gets a number no
     * earlier test used, so a device id and shelf no earlier test wrote to.
     */
    private static int phones;
    /**
     * Starts as "d" plus the device id and becomes "u" plus the uid after signIn; every shelf
     * helper reads and writes this key.
     */
    private String owner; // this phone's (or user's) shelf on the server

    @Before
    public void newPhone() {
        // Pre-increment, so the first test runs as "reader-phone-1".
        String device = "reader-phone-" + (++phones);
        // The app reads its device id from TelephonyManager, so it must be set before any activity
        // starts.
        shadowOf(app().getSystemService(TelephonyManager.class)).setDeviceId(device);
        owner = "d" + device;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signed in as a login would leave it; VIP only when a test sets it. */
    private void signIn(int vipDays) {
        // Locks the shared state object so the sign-in and the preference writes happen as one
        // step against any other thread holding the same lock.
        synchronized (server.state()) {
            // The openid carries the phone number, so each test signs in as a different user.
            StubState.User u = server.state().signIn("reader-openid-" + phones, "wechat", null, null, "1");
            u.vip_days = vipDays;
            owner = "u" + u.uid;
            SharedPreUtils.getInstance().putString("token", u.token);
            // Any positive day count stores "1", zero or less stores "0".
            SharedPreUtils.getInstance().putString("vip_date", vipDays > 0 ? "1" : "0");
        }
    }

    private void onShelf(int nid, int chapterId) {
        synchronized (server.state()) {
            server.state().putOnShelf(owner, nid, chapterId);
        }
    }

    /**
     * Returns 0 when the book is not on the shelf, which the delete test relies on.
     */
    private int shelfChapter(int nid) {
        synchronized (server.state()) {
            for (StubState.ShelfItem it : server.state().shelf(owner)) if (it.nid == nid) return it.chapter_id;
        }
        return 0;
    }

    private ListView startShelf(int books) {
        FoundationActivity main = Robolectric.buildActivity(FoundationActivity.class).setup().get();
        ListView lv = main.findViewById(R.id.lv);
        // The adapter counts a footer row as well, so one book gives a count of 2.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == books + 1); // + footer
        return lv;
    }

    private static View row(ListView lv, int i) {
        // Passing a null convertView builds a new view from the adapter's current data rather than
        // reading what is on screen.
        return lv.getAdapter().getView(i, null, lv);
    }

    private static String rowText(ListView lv, int id) {
        // Always reads row 0; the id only picks which text view in that row.
        return ((TextView) row(lv, 0).findViewById(id)).getText().toString();
    }

    private static <T extends Activity> ActivityController<T> startNext(Class<T> type) {
        // Consumes the queued intent, checks its target class, then builds that activity with the
        // same intent so its extras arrive.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static ActivityController<ReadActivity> openFirstBook(ListView lv, String text) {
        lv.performItemClick(row(lv, 0), 0, 0);
        ActivityController<ReadActivity> reader = startNext(ReadActivity.class);
        waitFor(() -> page(reader.get()).contains(text));
        return reader;
    }

    private static String page(Activity reader) {
        // String.valueOf turns a missing description into "null", so contains checks fail until
        // the page is drawn instead of throwing.
        return String.valueOf(reader.findViewById(R.id.pv_read).getContentDescription());
    }

    /** Taps the page at xPart of its width (middle: the menu), then waits for text if given. */
    private static void tap(Activity reader, float xPart, String text) {
        View pv = reader.findViewById(R.id.pv_read);
        // The tests use 0.9 to turn forward, 0.1 to turn back and 0.5 to open the menu.
        float x = pv.getWidth() * xPart;
        // Down at 0 ms and up at 50 ms at the same point makes a tap, not a drag; y stays at 100.
        pv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 100, 0));
        pv.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, 100, 0));
        if (text != null) waitFor(() -> page(reader).contains(text));
    }

    @Test
    public void shelfListsTheBooksAndRefreshes() {
        onShelf(2, 202);
        ListView lv = startShelf(1);
        assertEquals("雾港来信", rowText(lv, R.id.tv_book_name));
        // Shelf chapter 202 shows as the second chapter's title.
        assertEquals("第二章 咖啡馆", rowText(lv, R.id.tv_book_read));
        // Added after the list has loaded, so it only appears once the list is refreshed.
        onShelf(3, 301);
        View refresh = lv.getRootView().findViewById(R.id.refreshLayout);
        pull(refresh, refresh.getWidth() / 2f, 10, 40); // the list pulled down
        // Two books plus the footer.
        waitFor(() -> lv.getAdapter().getCount() == 3);
        // Row 0 now holds the book added second.
        assertEquals("长河旧事", rowText(lv, R.id.tv_book_name));
    }

    @Test
    public void pagesTurnIntoTheNextChapterAndTheBookReopensThere() {
        onShelf(1, 101);
        ListView lv = startShelf(1);
        ActivityController<ReadActivity> reader = openFirstBook(lv, "第一章 断剑");
        ReadActivity r = reader.get();
        // On the small screen chapter one has two pages, so the first forward tap stays in chapter
        // one and the second enters chapter two.
        tap(r, 0.9f, "他把断剑擦干净");
        tap(r, 0.9f, "第二章 夜半剑鸣");
        // Entering chapter two makes the app report it, moving the server's shelf chapter from 101
        // to 102.
        waitFor(() -> shelfChapter(1) == 102); // book-reading-add
        tap(r, 0.1f, "他把断剑擦干净"); // back to chapter one's last page
        tap(r, 0.9f, "第二章 夜半剑鸣");
        tap(r, 0.9f, "带我去哪里");
        // The first reader is destroyed so the second one must find the reading position on its
        // own.
        reader.pause().stop().destroy();

        // The bean carries only the id, so the reopened reader gets no chapter from its caller.
        CollBookBean book = new CollBookBean();
        book.set_id(1);
        ReadActivity.startActivity(lv.getContext(), book);
        ReadActivity again = startNext(ReadActivity.class).get();
        waitFor(() -> page(again).contains("带我去哪里"));
    }

    @Test
    public void contentsJumpToAChapter() {
        onShelf(1, 101);
        ReadActivity r = openFirstBook(startShelf(1), "第一章 断剑").get();
        tap(r, 0.5f, null);
        r.findViewById(R.id.tv_category).performClick();
        // Peek leaves the intent queued for startNext and keeps a copy to pass back as the request
        // in receiveResult.
        Intent request = shadowOf(app()).peekNextStartedActivity();
        CategoryActivity contents = startNext(CategoryActivity.class).get();
        ListView rv = contents.findViewById(R.id.rv);
        // The book has three chapters.
        waitFor(() -> rv.getAdapter().getCount() == 3);
        // Position 2 is the third chapter.
        rv.performItemClick(rv.getAdapter().getView(2, null, rv), 2, 2);
        assertTrue(contents.isFinishing());
        // Robolectric does not hand one activity's result to another, so the contents screen's
        // result is delivered here by hand.
        shadowOf(r).receiveResult(request, shadowOf(contents).getResultCode(), shadowOf(contents).getResultIntent());
        waitFor(() -> page(r).contains("第三章 出山"));
    }

    @Test
    public void bookIsDeletedFromTheShelf() {
        onShelf(3, 301); // read before signing in: the sign-in syncs it to the user's shelf
        signIn(0);
        ListView lv = startShelf(1);
        // For a signed-in user this button opens a confirm dialog to remove the book.
        row(lv, 0).findViewById(R.id.tv_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // A count of 1 is the footer alone: the shelf is empty.
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertEquals(0, shelfChapter(3));
        assertTrue(lv.getRootView().findViewById(R.id.tv_refresh_empty).isShown());
    }

    @Test
    public void nonVipUserGetsTheVipOfferInsteadOfADownload() {
        onShelf(4, 401);
        ReadActivity r = openFirstBook(startShelf(1), "第一章 第十三响").get();
        tap(r, 0.5f, null);
        r.findViewById(R.id.tv_download).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.findViewById(R.id.ll_no_vip).isShown());
        tips.findViewById(R.id.tv_to_vip).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // After the queue runs, no download service has been requested.
        idle();
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void vipDownloadArrivesAndUnpacksAndARepeatDropsTheTask() {
        // Removes a zip a previous run may have left, so this test downloads afresh.
        FileUtils.deleteFile(ReaderConfig.BOOK_CACHE_PATH + "4.zip");
        signIn(30);
        onShelf(4, 401);
        ReadActivity r = openFirstBook(startShelf(1), "第一章 第十三响").get();
        tap(r, 0.5f, null);
        r.findViewById(R.id.tv_download).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_downing).isShown());
        // Robolectric only records the service start; the test builds the service from that intent
        // and runs its start command itself.
        waitFor(() -> shadowOf(app()).peekNextStartedService() != null);
        ServiceController<DownloadService> service = Robolectric
                .buildService(DownloadService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        // The unpacked chapter file proves the zip was extracted into the book's folder.
        assertTrue(new File(ReaderConfig.BOOK_CACHE_PATH + "4", "403.txt").exists());
        tap(r, 0.5f, null); // again: the zip is there, the task is dropped
        r.findViewById(R.id.tv_download).performClick();
        waitFor(() -> "已下载".equals(ShadowToast.getTextOfLatestToast()));
        // A repeat request with the zip present removes the task record for book 4.
        assertNull(BookRepository.getInstance().getDownloadTask(4));
        service.destroy();
    }

    /** Keeps the main looper running for a second, so that a looping task would show. */
    private static void aSecond() {
        // The end time is fixed once, so the wait lasts a second of wall-clock time whatever
        // waitFor does per loop.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void failedDownloadsEndSoTheNextTryUnpacks() {
        // Removes both the zip and the unpacked folder so the final check can only pass after a
        // fresh unpack.
        FileUtils.deleteFile(ReaderConfig.BOOK_CACHE_PATH + "3.zip");
        FileUtils.deleteFile(ReaderConfig.BOOK_CACHE_PATH + "3");
        signIn(30);
        onShelf(3, 301);
        ReadActivity r = openFirstBook(startShelf(1), "第一章 渡口").get();
        try {
            failPath("book/fiction/book-zip", null); // the network fails
            tap(r, 0.5f, null);
            r.findViewById(R.id.tv_download).performClick();
            waitFor(() -> shadowOf(app()).peekNextStartedService() != null);
            ServiceController<DownloadService> service = Robolectric
                    .buildService(DownloadService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
            // Waits for the start toast and for callsDone, so the failed request has finished
            // before toasts are counted.
            waitFor(() -> "已开始下载".equals(ShadowToast.getTextOfLatestToast()) && callsDone());
            // A download that restarted itself would show another toast within the next second.
            int toasts = ShadowToast.shownToastCount();
            aSecond();
            assertEquals("not started again", toasts, ShadowToast.shownToastCount());

            heal();
            failPath("book/fiction/book-zip", "服务器繁忙"); // an answer that is no zip
            tap(r, 0.5f, null);
            r.findViewById(R.id.tv_download).performClick();
            // Any new toast will do, since the failure's wording comes from the app.
            waitFor(() -> ShadowToast.shownToastCount() > toasts && callsDone());
            heal();
            tap(r, 0.5f, null);
            r.findViewById(R.id.tv_download).performClick();
            // The third try, with the server healed, must succeed after two failures.
            waitFor(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(new File(ReaderConfig.BOOK_CACHE_PATH + "3", "303.txt").exists());
            service.destroy();
        } finally {
            heal();
        }
    }

    @Test
    public void aFailedShelfUpdateDoesNotCrashTheReader() {
        onShelf(1, 101);
        ReadActivity r = openFirstBook(startShelf(1), "第一章 断剑").get();
        List<Throwable> crashes = new ArrayList<>();
        // Crashes on this thread are collected instead of ending the test; the finally block
        // restores the default.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            // The shelf update sent on reaching chapter two will fail.
            failPath("user/user/book-reading-add", null);
            tap(r, 0.9f, "他把断剑擦干净");
            tap(r, 0.9f, "第二章 夜半剑鸣");
            aSecond();
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            heal();
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
    }

    @Test
    public void aRefusedLoginFromTheShelfClosesTheLoading() {
        onShelf(3, 301);
        ListView lv = startShelf(1);
        try {
            failPath("user/login/signin", "登录参数错误");
            row(lv, 0).findViewById(R.id.tv_add).performClick(); // no login yet: the login dialog
            ShadowDialog.getLatestDialog().findViewById(R.id.iv_weixin).performClick();
            waitFor(() -> "登录参数错误".equals(ShadowToast.getTextOfLatestToast()));
            // The latest dialog is the loading one shown during login; it must be closed after the
            // refusal.
            assertFalse("the loading dialog is closed", ShadowDialog.getLatestDialog().isShowing());
        } finally {
            heal();
        }
    }
}
