/*
 * Tests searching from the book city tab and from the separate search screen, against the stub
 * server's seeded books. The city tab holds a stack of child fragments: view finds the
 * SearchTabFragment and looks ids up in its top child, so after each click lookups follow the
 * navigation. frames moves the main looper's clock so fragment changes and posted work run. Rows
 * are read by joining the texts of every TextView in each adapter view. Tests assert on those
 * strings, on saved preferences and on the ReadActivity intent.
 */
package com.lormetro.reader.search;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lormetro.reader.R;
import com.lormetro.reader.ReaderTestBase;
import com.lormetro.reader.core.model.bean.CollBookBean;
import com.lormetro.reader.core.ui.ReadActivity;
import com.lormetro.reader.core.util.SharedPreUtils;
import com.lormetro.reader.foundation.FoundationActivity;
import com.lormetro.reader.search.activity.BookDetailActivity;
import com.lormetro.reader.search.activity.BookSearchActivity;
import com.lormetro.stub.server.StubState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends ReaderTestBase {

    /**
     * Set by cityTab; view and click need it.
     */
    private FoundationActivity main;

    private static void frames() {
        // Advances the looper clock 100 ms, running every task due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** From the app's start to the book city tab. */
    private void cityTab() {
        main = Robolectric.setupActivity(FoundationActivity.class);
        main.findViewById(R.id.tv_tab_city).performClick();
        frames();
    }

    /** The page on top of the search tab. */
    private View view(int id) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof SearchTabFragment) {
                List<Fragment> pages = tab.getChildFragmentManager().getFragments();
                // The last child fragment is the page most recently shown.
                return pages.get(pages.size() - 1).getView().findViewById(id);
            }
        }
        throw new AssertionError("no search tab");
    }

    private void click(int id) {
        view(id).performClick();
        frames();
    }

    private static long count(ListView list, String word) {
        // Counts rows that contain the word at least once, not how often it appears.
        return rows(list).stream().filter(r -> r.contains(word)).count();
    }

    private BookSearchActivity bookSearch() {
        cityTab();
        click(R.id.tv_search);
        // The search button starts a separate activity; it is built from the intent the tab
        // started.
        return Robolectric.buildActivity(BookSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void imeSearch(EditText et, String text) {
        et.setText(text);
        // Calls the editor action directly, as the keyboard's search key would, without an input
        // method.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Each row's texts as the list draws it, also rows scrolled out of sight. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // Building each position with a null convertView includes rows off screen and any header
        // or footer rows.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(text(list.getAdapter().getView(i, null, list)));
        return out;
    }

    private static String text(View v) {
        // Each text is followed by a space, so one label "青云" reads as "青云 ".
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder b = new StringBuilder();
        // Children are visited depth-first in order; a view that is neither text nor group adds
        // nothing.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            b.append(text(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    private static void assertReads(android.app.Activity from, String name) {
        Intent read = shadowOf(from).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        // The book is passed in the "extra_coll_book" extra.
        assertEquals(name, ((CollBookBean) read.getParcelableExtra("extra_coll_book")).getName());
    }

    @Test
    public void keywordFindsOnlyMatchesKeepsHistoryAndOpensReader() {
        BookSearchActivity a = bookSearch();
        // Waits for the suggestion list so the page has loaded before searching.
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.rv_search)).getAdapter().getItemCount() > 0);
        ListView lv = a.findViewById(R.id.lv);
        imeSearch(a.findViewById(R.id.ed_search), "青云");
        waitFor(() -> lv.getCount() > 0);
        assertEquals(1, lv.getCount());
        assertTrue(rows(lv).get(0).contains("青云剑歌"));
        lv.performItemClick(null, 0, 0);
        assertReads(a, "青云剑歌");
        // Opening a result also stores "3" under chapter_update.
        assertEquals("3", SharedPreUtils.getInstance().getString("chapter_update"));
        // A new search screen reads the saved history back as its labels.
        BookSearchActivity again = Robolectric.buildActivity(BookSearchActivity.class).setup().get();
        assertEquals("青云 ", text(again.findViewById(R.id.labels)));
    }

    @Test
    public void aResultWithoutABriefShows() {
        Gson gson = new Gson();
        // The Gson round trip gives a separate copy, so editing it leaves the seeded book 2
        // unchanged.
        StubState.Book b = gson.fromJson(gson.toJson(server.state().book(2)), StubState.Book.class);
        b.id = 950;
        b.bookname = "无简介的书";
        b.brief = null;
        server.state().seed.books.add(b);
        try {
            BookSearchActivity a = bookSearch();
            ListView lv = a.findViewById(R.id.lv);
            imeSearch(a.findViewById(R.id.ed_search), "无简介");
            waitFor(() -> lv.getCount() > 0);
            // The name followed by a space must be the row's first text, so a row without a brief
            // still shows the name first.
            assertTrue(rows(lv).get(0).startsWith("无简介的书 "));
        } finally {
            server.state().seed.books.remove(b);
        }
    }

    @Test
    public void emptyKeywordIsRefusedAndHistoryKeepsWholeKeywords() {
        BookSearchActivity a = bookSearch();
        // A keyword of spaces only counts as empty.
        imeSearch(a.findViewById(R.id.ed_search), "  ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.line_result).getVisibility());
        for (String k : new String[]{"青云", "云", "青云"}) imeSearch(a.findViewById(R.id.ed_search), k);
        // Trace: "青云" gives "青云,", "云" gives "云,青云,", and the repeat "青云" adds nothing, so it is
        // neither stored twice nor moved to the front.
        assertEquals("云,青云,", SharedPreUtils.getInstance().getString("History"));
    }

    @Test
    public void searchTabFindsBooksAndOpensReader() {
        cityTab();
        click(R.id.tv_topic);
        click(R.id.tv_search);
        // The bottom tab bar is hidden while the search page is shown.
        assertEquals(View.GONE, main.findViewById(R.id.ll_tab).getVisibility());
        imeSearch((EditText) view(R.id.et_search), "苏晚晴");
        ListView lv = (ListView) view(R.id.lv);
        waitFor(() -> lv.getCount() > 0);
        String row = rows(lv).get(0);
        assertEquals(1, lv.getCount());
        // The row shows the book's "现言" label and not "都市小说".
        assertTrue(row, row.contains("雾港来信") && row.contains("现言") && !row.contains("都市小说"));
        lv.getAdapter().getView(0, null, lv).performClick();
        assertReads(main, "雾港来信");
        // The first back returns to the topic page, the second to the city page.
        main.onBackPressed();
        frames();
        assertTrue(view(R.id.tv_type1).isShown());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_tab).getVisibility());
        main.onBackPressed();
        frames();
        assertTrue(view(R.id.tv_topic).isShown());
    }

    @Test
    public void topicShowsBooksAndCategoriesAndCategoryPages() {
        cityTab();
        click(R.id.tv_topic);
        click(R.id.tv_type1);
        waitFor(() -> ((RecyclerView) view(R.id.rv_type)).getAdapter().getItemCount() > 0);
        String newest = text(view(R.id.rv_weekly)), popular = text(view(R.id.rv_person));
        assertTrue(newest.contains("青云剑歌") && newest.contains("夜半钟声") && !newest.contains("雾港来信"));
        assertTrue(popular.contains("青云剑歌") && popular.contains("夜半钟声") && !popular.contains("长河旧事"));
        // Each category shows its book count before the extra books are added.
        assertEquals("玄幻小说 1本 都市小说 0本 ", text(view(R.id.rv_type)));

        List<StubState.Book> books = server.state().seed.books, extra = new ArrayList<>();
        Gson gson = new Gson();
        // 24 copies of the first book with ids 900 to 923, plus the original, make 25 matching
        // books.
        for (int i = 0; i < 24; i++) {
            StubState.Book b = gson.fromJson(gson.toJson(books.get(0)), StubState.Book.class);
            b.id = 900 + i;
            b.bookname = "玄幻新书" + i;
            extra.add(b);
        }
        books.addAll(extra);
        try {
            click(R.id.tv_type_all);
            RecyclerView hot = (RecyclerView) view(R.id.rv);
            // Two category entries.
            waitFor(() -> hot.getChildCount() == 2);
            hot.getChildAt(0).performClick();
            frames();
            ListView xlv = (ListView) view(R.id.xlv);
            waitFor(() -> xlv.getCount() > 0);
            // The first page holds 20 books.
            assertEquals(20, count(xlv, "玄幻"));
            click(R.id.ll_xlist_footer);
            // The footer loads the next page, bringing the total to 25.
            waitFor(() -> count(xlv, "玄幻") == 25);
            frames();
            // The list has two rows before the 25 books and one after them.
            assertEquals(2 + 25 + 1, xlv.getCount());
            main.onBackPressed(); // back to the category page: the tab bar stays hidden
            frames();
            assertEquals(View.GONE, main.findViewById(R.id.ll_tab).getVisibility());
        } finally {
            books.removeAll(extra);
        }
    }

    @Test
    public void hotBookDetailShowsTheBookAndStartsReading() {
        cityTab();
        click(R.id.tv_topic);
        ListView hot = (ListView) view(R.id.lv);
        waitFor(() -> hot.getCount() > 0);
        // trim drops the space that text adds after the name.
        String name = rows(hot).get(0).trim();
        hot.performItemClick(null, 0, 0);
        BookDetailActivity d = Robolectric.buildActivity(BookDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> ((RecyclerView) d.findViewById(R.id.rv)).getAdapter().getItemCount() > 0);
        assertEquals(name, ((TextView) d.findViewById(R.id.book_name)).getText().toString());
        assertTrue(text(d.findViewById(R.id.book_type_sums)).contains("万字"));
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_bottem).getVisibility());
        d.findViewById(R.id.tv_read).performClick();
        assertReads(d, name);
    }

    @Test
    public void unknownBookDetailShowsTheServersErrorWithRetry() {
        // No seeded book has id 999.
        BookDetailActivity d = Robolectric.buildActivity(BookDetailActivity.class, new Intent().putExtra("BookId", 999)).setup().get();
        waitFor(() -> d.findViewById(R.id.btn_refresh_retry).isShown());
        assertEquals("书籍不存在 ", text(d.findViewById(R.id.tv_refresh_error)));
        assertFalse(d.findViewById(R.id.ll_bottem).isShown());
    }
}
