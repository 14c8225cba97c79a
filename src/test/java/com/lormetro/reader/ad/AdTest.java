/*
 * Robolectric tests of the ad paths against the test server. They cover the launch screen's ad and
 * its hand-off to the main screen, the ad on a book city topic page and its click report, and the
 * fallback to a cached ad, or straight to the main screen, when the server has no ad. A last test
 * makes a storage round trip through reflection. The server counters viewReports and clickReports
 * are read before each action and then awaited at one more, so counts left by earlier tests do not
 * matter.
 */
package com.lormetro.reader.ad;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.lormetro.reader.BuildConfig;
import com.lormetro.reader.R;
import com.lormetro.reader.ReaderTestBase;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.foundation.FoundationActivity;
import com.lormetro.reader.foundation.SplashActivity;
import com.lormetro.reader.search.SearchTabFragment;
import com.lormetro.reader.user.ReadWebViewActivity;
import com.lormetro.reader.util.JsInterrupter;
import com.tencent.android.tpush.stat.b.b;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdTest extends ReaderTestBase {

    private static SplashActivity launch() {
        // Resolving the launcher intent checks that SplashActivity is the declared entry point,
        // not merely a class that can be started.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(BuildConfig.APPLICATION_ID);
        assertEquals(SplashActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0).activityInfo.name);
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    private static ShadowWebView adWeb(SplashActivity splash) {
        WebView web = splash.findViewById(R.id.splash_ad).findViewById(R.id.ad_view);
        return shadowOf(web);
    }

    private static String nextStarted(SplashActivity splash) {
        // getNextStartedActivity consumes the recorded intent, so each call sees only activities
        // started since the previous call.
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void bootPageShowsTheServersAdThenTheMainScreen() {
        int views = server.viewReports();
        SplashActivity splash = launch();
        // The ad arrives through loadData after a request completes, so the test waits on the last
        // loaded data instead of asserting at once.
        waitFor(() -> adWeb(splash).getLastLoadData() != null);
        assertTrue(adWeb(splash).getLastLoadData().data.contains("新书推荐：夜半钟声"));
        waitFor(() -> server.viewReports() == views + 1);
        // No activity has started yet while the ad is on screen.
        assertNull(nextStarted(splash));

        // After 3000 ms of looper time, the splash must have started FoundationActivity and be
        // finishing.
        idleFor(3000);
        assertEquals(FoundationActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());

        // A link in the ad opens in the browser, not in the ad's own view with its wnAdCall bridge.
        WebView web = splash.findViewById(R.id.splash_ad).findViewById(R.id.ad_view);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/book"));
        Intent open = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/book", open.getDataString());
        // The link was not loaded into the ad's web view itself.
        assertNull(shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void topicPageShowsItsAdAndReportsAClick() {
        FoundationActivity main = Robolectric.setupActivity(FoundationActivity.class);
        int views = server.viewReports(), clicks = server.clickReports();
        main.findViewById(R.id.tv_tab_city).performClick();
        // Each tap is followed by 100 ms of looper time, so fragment transactions and their views
        // settle before the next lookup through top.
        idleFor(100);
        top(main).findViewById(R.id.tv_topic).performClick();
        idleFor(100);
        top(main).findViewById(R.id.tv_type1).performClick();
        idleFor(100);
        ShadowWebView web = shadowOf((WebView) top(main).findViewById(R.id.iv_type).findViewById(R.id.ad_view));
        waitFor(() -> web.getLastLoadData() != null);
        String page = web.getLastLoadData().data;
        assertTrue(page.contains("新书推荐：夜半钟声"));
        waitFor(() -> server.viewReports() == views + 1);

        // the page's script: onclick='wnAdCall.adIntent(JSON.stringify({...}))'
        String call = page.substring(page.indexOf("stringify(") + 10, page.indexOf("))'"));
        ((JsInterrupter) web.getJavascriptInterface("wnAdCall")).adIntent(call);
        waitFor(() -> server.clickReports() == clicks + 1);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ReadWebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("新书推荐：夜半钟声", open.getStringExtra("TITLE"));
    }

    /** The page on top of the book city tab. */
    private static View top(FoundationActivity main) {
        // The last child fragment of SearchTabFragment is taken as the page on top; a missing tab
        // ends in an AssertionError.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof SearchTabFragment) {
                List<Fragment> pages = tab.getChildFragmentManager().getFragments();
                return pages.get(pages.size() - 1).getView();
            }
        }
        throw new AssertionError("no book city tab");
    }

    private static void idleFor(long ms) {
        // Advances the paused main looper's clock by ms and runs every task due within that span,
        // unlike idle(), which runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void whenTheAdServerFailsTheCachedAdIsShownElseTheMainScreenAtOnce() {
        // The seeded ad is removed so the server has none to give, and is restored in finally for
        // later tests that share the server.
        JsonObject ad = server.state().seed.ad;
        server.state().seed.ad = null;
        try {
            SplashActivity first = launch();
            // With no ad, the splash finishes and opens the main screen without the timed wait.
            waitFor(first::isFinishing);
            assertEquals(FoundationActivity.class.getName(), nextStarted(first));

            // A stored AD_DATA answer stands in when the server gives no ad; its rich_html is what
            // the web view loads.
            SharedPreUtils.getInstance().putString("AD_DATA", "{\"err_code\":0,\"list\":[{\"targetid\":7,\"rich_html\":\"<b>上次的广告</b>\"}]}");
            SplashActivity second = launch();
            waitFor(() -> adWeb(second).getLastLoadData() != null);
            assertEquals("<b>上次的广告</b>", adWeb(second).getLastLoadData().data);
            // Showing a cached ad keeps the splash open.
            assertFalse(second.isFinishing());
        } finally {
            server.state().seed.ad = ad;
        }
    }

    @Test
    public void pushIdIsWrittenToItsFileAndReadBack() throws Exception {
        b storage = new b(RuntimeEnvironment.getApplication(), 2100);
        // Reaches the private methods a(String) and c() by reflection; the string passed to a must
        // come back from c.
        Method write = b.class.getDeclaredMethod("a", String.class);
        Method read = b.class.getDeclaredMethod("c");
        write.setAccessible(true);
        read.setAccessible(true);
        write.invoke(storage, "mid-123");
        assertEquals("mid-123", read.invoke(storage));
    }
}
